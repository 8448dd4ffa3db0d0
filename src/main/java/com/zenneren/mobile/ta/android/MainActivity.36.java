package com.zenneren.mobile.ta.android;
import android.graphics.Color;
import android.graphics.Typeface;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.json.Address;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.json.config.LayerFeature;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;

/**
 * Main screen activity. It receives text-to-speech init and Maps SDK init callbacks, and builds
 * the map legend and marker announcement rules.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {

    public ImageView activeRouteDriveModeIcon;

    public RelativeLayout favoriteArrowLayout;
    public ImageView closeIcon2;

    public ArrayList<Address> addresses;

    public com.zenneren.mobile.ta.android.json.Location location = null;
    public final ArrayList<LayerFeature> layerFeatures = new ArrayList<>();

    /**
     * Rebuilds the legend from a string with rows split by "|", items in a row by "^", and each
     * item written as "image,label". For example, "#FF0000,Closed^dashed_indicator.png,Detour"
     * gives one centred row holding two items.
     */
    public final void populateLegend(LinearLayout linearLayoutLegend, String string) {

        try {
            ConfigTheme theme = MyApplication.getInstance().configTheme;
            String foregroundColor = theme.getColor().getForegroundColor();
            String fontFamily = theme.getFont().getPrimaryFontFamily();
            int footnoteFontSize = theme.getFont().getFootnoteFontSize();

            // A null or empty string leaves the current legend untouched.
            if (linearLayoutLegend != null && string != null && !string.isEmpty()) {
                // The old views are cleared first so that repeated calls do not stack duplicate
                // rows.
                linearLayoutLegend.removeAllViews();
                String[] firstDelimitedArray = string.split("\\|");
                for (int i = 0; i < firstDelimitedArray.length; i++) {
                    String eachRow = firstDelimitedArray[i];
                    // Empty segments such as the one in "a||b" are skipped, so they add no blank
                    // row.
                    if (eachRow != null && !eachRow.isEmpty()) {
                        String[] secondDelimitedArray = eachRow.split("\\^");

                        LinearLayout linearlayout = new LinearLayout(MainActivity.this);
                        linearlayout.setOrientation(LinearLayout.HORIZONTAL);
                        linearlayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);

                        for (int j = 0; j < secondDelimitedArray.length; j++) {
                            String eachIndex = secondDelimitedArray[j];
                            if (eachIndex != null && !eachIndex.isEmpty()) {
                                String[] thirdDelimitedArray = eachIndex.split(",");
                                LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                                View rowItemView = inflater.inflate(R.layout.item_legend, null);

                                ImageView colorImageView = (ImageView) rowItemView.findViewById(R.id.iv_legend_color);
                                TextView nameTextView = (TextView) rowItemView.findViewById(R.id.tv_legend_name);
                                RelativeLayout dashedLayout = (RelativeLayout) rowItemView.findViewById(R.id.rl_dash_line);
                                NetworkImageView legendImageView = (NetworkImageView) rowItemView.findViewById(R.id.nv_legend_image);
                                if (thirdDelimitedArray.length > 0 && thirdDelimitedArray[0] != null) {
                                    // Any value containing "#" is read as a colour.
                                    // Color.parseColor throws on a bad value. The outer catch then
                                    // stops the build, and rows added so far stay shown.
                                    if (thirdDelimitedArray[0].contains("#")) {
                                        //set color
                                        dashedLayout.setVisibility(View.GONE);
                                        colorImageView.setVisibility(View.VISIBLE);
                                        colorImageView.setBackgroundColor(Color.parseColor(thirdDelimitedArray[0].trim()));
                                    } else if (thirdDelimitedArray[0].equalsIgnoreCase("dashed_indicator.png")) {
                                        dashedLayout.setVisibility(View.VISIBLE);
                                        colorImageView.setVisibility(View.GONE);
                                    } else if (thirdDelimitedArray[0].equalsIgnoreCase("ic_layer_aerodrome.png")) {
                                        //air field
                                        dashedLayout.setVisibility(View.GONE);
                                        colorImageView.setVisibility(View.VISIBLE);
                                        colorImageView.setImageResource(R.drawable.ic_layer_aerodrome);
                                        colorImageView.setBackgroundColor(getResources().getColor(R.color.white));
                                    } else if (Utilities.legendImageMapping.containsKey(thirdDelimitedArray[0])) {
                                        dashedLayout.setVisibility(View.GONE);
                                        colorImageView.setVisibility(View.VISIBLE);
                                        colorImageView.setImageResource(Utilities.legendImageMapping.get(thirdDelimitedArray[0]));
                                        colorImageView.setBackgroundColor(getResources().getColor(R.color.white));
                                    } else {
                                        dashedLayout.setVisibility(View.VISIBLE);
                                        colorImageView.setVisibility(View.GONE);
                                        // An unknown name is treated as a file under the shared
                                        // images path and loaded through the app's image loader.
                                        legendImageView.setImageUrl("https://images.example/resources/shared/images/" + thirdDelimitedArray[0], MyApplication.getInstance().getImageLoader());
                                    }
                                }
                                if (thirdDelimitedArray.length > 1 && thirdDelimitedArray[1] != null) {
                                    String legendTextName = thirdDelimitedArray[1].trim();

                                    // In a non-default language, the label is used as a key into
                                    // the translated traffic status strings. It falls back to the
                                    // raw text when no key matches.
                                    if (Utilities.isCurrentLanguageDefault()) {
                                        nameTextView.setText(legendTextName);
                                    } else {
                                        if (trafficStatusLabelResIds.containsKey(legendTextName)) {
                                            nameTextView.setText(getString(trafficStatusLabelResIds.get(legendTextName)));
                                        } else {
                                            nameTextView.setText(legendTextName);
                                        }
                                    }

                                    nameTextView.setTextColor(Color.parseColor(foregroundColor));
                                    // The font file must exist as "fonts/<family>.ttf" in assets.
                                    // Otherwise this throws, and the outer catch stops the legend
                                    // build.
                                    nameTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"));
                                    nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, footnoteFontSize);
                                }

                                linearlayout.addView(rowItemView);
                            }
                        }
                        linearLayoutLegend.addView(linearlayout);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the truck rest area radius for the given speed (in m/s), scaled by the announcement sensitivity.
     */
    public final double getTruckRestAreaRadius(float speed, boolean hasDirection) {

        // m/s to km/h. For example, 20 m/s becomes 72 km/h, which falls in the up-to-100 band with
        // a default of 3000.
        float speedInKmph = speed * 3.6f;
        double truckRestAreaRadius;

        if (speedInKmph <= 0.1) {
            truckRestAreaRadius = TAConfigurations.getFloat("TruckRestAreaStillRadius", 500);

        } else if (speedInKmph <= 60) {
            truckRestAreaRadius = hasDirection
                    ? TAConfigurations.getFloat("TruckRestAreaNoDirectionLocalRadius", 1000)
                    : TAConfigurations.getFloat("TruckRestAreaDirectionLocalRadius", 1000);

        } else if (speedInKmph <= 100) {
            truckRestAreaRadius = hasDirection
                    ? TAConfigurations.getFloat("TruckRestAreaNoDirectionHwyRadius", 3000)
                    : TAConfigurations.getFloat("TruckRestAreaDirectionHwyRadius", 3000);

        } else {
            truckRestAreaRadius = speedInKmph > 100
                    ? TAConfigurations.getFloat("TruckRestAreaHwyExpressRadius", 5_000)
                    : TAConfigurations.getFloat("TruckRestAreaStillRadius", 500);
        }

        String[] sensitivityValues = getResources().getStringArray(R.array.announcement_sensitivity_value_arrays);
        // When no sensitivity is stored, the first array entry is used, and that entry applies no
        // scaling.
        String selectedSensitivity = TAConfigurations.getString("AnnouncementSensitivity", sensitivityValues[0]);

        //Medium
        if (selectedSensitivity.equals(sensitivityValues[1])) {
            // For example, the 3000 default becomes 3750 at medium, or 4500 at high.
            truckRestAreaRadius *= 1.25;

            //High
        } else if (selectedSensitivity.equals(sensitivityValues[2])) {
            truckRestAreaRadius *= 1.5;
        }

        return truckRestAreaRadius;
    }

    /**
     * Used to check whether the TTS / IVR field is declared for a specific marker
     *
     * @param position The position of the marker
     * @return false if the matching layer's TTS and IVR fields are both empty, otherwise true.
     */
    public final boolean shouldAnnounceLayer(int position) {
        // Announcing is on by default. It stays on when there is no key, no matching layer, or a
        // match with missing parameters.
        String layerId = getLayerKey(position);

        boolean announce = true;
        if (layerFeatures != null && layerId != null) {
            for (LayerFeature layerFeature : layerFeatures) {
                if (layerFeature != null
                        && layerFeature.getDetail() != null
                        && layerFeature.getDetail().getLayer() != null
                        && layerFeature.getDetail().getLayer().getLayerTitle() != null
                        && layerFeature.getDetail().getLayer().getLayerId().equalsIgnoreCase(layerId)
                        && layerFeature.getDetail().getLayer().getLayerParameters() != null
                        && layerFeature.getDetail().getLayer().getLayerParameters().getMarkerivrField() != null
                        && layerFeature.getDetail().getLayer().getLayerParameters().getMarkerttsField() != null) {

                    // Announcing is turned off only when both the IVR field and the TTS field are
                    // empty. One non-empty field keeps it on.
                    if (layerFeature.getDetail().getLayer().getLayerParameters().getMarkerivrField().isEmpty()
                            && layerFeature.getDetail().getLayer().getLayerParameters().getMarkerttsField().isEmpty()) {
                        announce = false;
                    }
                    // The first matching layer decides the result, so later duplicates with the
                    // same id are ignored.
                    break;
                }
            }
        }

        return announce;
    }
}

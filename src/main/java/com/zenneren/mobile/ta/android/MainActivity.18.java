package com.zenneren.mobile.ta.android;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.LatLng;
import com.zenneren.mobile.ta.android.cache.CurrentLocation;
import com.zenneren.mobile.ta.android.cache.CurrentRoute;
import com.zenneren.mobile.ta.android.json.My511Camera;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.managers.LocationUpdatesService;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Main screen with the map, route panel, camera list and layer toggles.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {
    public LinearLayout layerContainer;
    public Animation animation;
    public LinearLayout bottomPanel;
    public SwitchCompat toggleSwitch;
    public LinearLayout favoriteRoutesLayout;
    public LinearLayout routeAddsOnContainer;
    public TextView bodyTextOne;
    public TextView bodyTextTwo;
    public TextView footnoteTextOne;
    public TextView bodyTextThree;
    public TextView destinationText;
    public TextView bodyTextFour;
    public SwitchCompat groupLayerSwitch;
    public TextView etaText;
    public LinearLayout secondaryLayout;
    public ImageView cameraIcon;
    public ImageView alertIcon5;
    public ScrollView emptyCameraView;
    public ImageView currentLocationIcon;
    public ImageView layerIcon2;
    public ImageView headerIcon;
    public RelativeLayout alertListLayout;
    public RelativeLayout cameraPanel2;
    public RelativeLayout parkingPanel;
    public ListView cameraList;
    public LinearLayout notificationsView;
    public TextView activeRouteTitle;
    public CameraListAdapter cameraAdapter;
    public LinearLayout optionsLayout;
    public TextView durationText;
    public TextView routeAddsOnText;
    public TextView distanceText2;
    public TextView alertTitleText;
    public TextView alertCountText;
    public ImageView closeIcon2;
    public ImageView cameraImageHolder;
    public ImageView markerIcon;
    public ImageView layerIconView;
    public TextView markerWebDetailTitle;
    public RelativeLayout markerWebDetailLayout;
    public AutoCompleteTextView searchInput;
    public WebView webView;
    public com.zenneren.mobile.ta.android.json.Location selectedLocation = null;
    public int searchState = 0;
    public boolean isListShown;
    public final ArrayList<NotificationData> notifications;

    /**
     * Broadcast receiver used to get user location.
     */
    public class LocationReceiver extends BroadcastReceiver {
        public LocationReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without a location extra are ignored.
            Location location = intent.getParcelableExtra(LocationUpdatesService.EXTRA_LOCATION);
            if (location != null) {
                Logger.i("BroadcastReceiver", "lat:" + location.getLatitude() + ",lng:" + location.getLongitude());
                forwardLocation(MainActivity.this, location);
            }
        }
    }


    /**
     * Builds a localized duration, with "1" taking the singular unit strings. For example, 61
     * gives "1 hour 1 min", 125 gives "2 hours 5 mins" and 120 gives "2 hours". Zero and negative
     * values fall into the "min" branch, so 0 gives "0 min".
     */
    public final String formatDuration(int mins) {
        Log.d("ETA", "mins:" + mins);
        if (mins >= 60) {
            int hours = mins / 60;
            int remainingMins = mins % 60;

            if (hours == 1) { // 1 hour
                if (remainingMins == 0)
                    return "1 " + getString(R.string.hour);
                else if (remainingMins == 1)
                    return "1 " + getString(R.string.hour) + " 1 " + getString(R.string.min);
                else
                    return "1 " + getString(R.string.hour) + " " + remainingMins + " " + getString(R.string.mins);
            } else { // more than 1 hour (e.g., 2 hours)
                if (remainingMins == 0)
                    return hours + " " + getString(R.string.hours);
                else if (remainingMins == 1)
                    return hours + " " + getString(R.string.hours) + " 1 " + getString(R.string.min);
                else
                    return hours + " " + getString(R.string.hours) + " " + remainingMins + " " + getString(R.string.mins);
            }
        } else { // less than 1 hour
            // Zero and negative values use the singular unit as well.
            if (mins <= 1)
                return mins + " " + getString(R.string.min);
            else
                return mins + " " + getString(R.string.mins);
        }
    }
    public final void initCameraList() {
        groupFavouriteCameras();

        cameraList.setEmptyView(emptyCameraView);
        cameraAdapter = buildCameraAdapter();
        cameraList.setAdapter(cameraAdapter);
        cameraList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // The position is checked against the current camera groups before the cast,
                // because the list may have changed since the row was drawn.
                if (position < getCameraGroups(MainActivity.this).size()) {
                    // get camera
                    ArrayList<My511Camera> cameras = (ArrayList<My511Camera>) getCameraGroups(MainActivity.this).get(position);
                    if (cameras.size() > 0) {
                        // Only the first camera in the group sets where the map moves. It is
                        // centred on that camera at zoom 15.
                        My511Camera camera = cameras.get(0);
                        if (camera != null) {
                            moveMapToLocation(new LatLng(camera.getLatitude(), camera.getLongitude()), 15f);
                        }
                    }
                }
            }
        });
    }

    public final void showTowzonePopup(String towzoneDetailJson) {
        if (towzoneDetailJson != null) {
            String ITEM = towzoneDetailJson;
            try {

                String content = Utilities.loadDataFromAsset(this, "template/towzone.html");
                layerIconView.setImageResource(R.drawable.ic_layer_towzone);
                markerWebDetailTitle.setText(getString(R.string.towzone_pop_up_title));
                // Backslashes are doubled before quotes are escaped. In the other order, the
                // backslash added in front of each quote would be doubled too, and the JavaScript
                // string literal would end early.
                ITEM = ITEM.replace("\\", "\\\\");
                if (content != null) {
                    // The placeholder is replaced together with its surrounding single quotes, so
                    // the JSON is embedded as one double-quoted script string.
                    content = content.replace("'$<ITEM>'","\"" + ITEM.replace("\"", "\\\"") + "\"");
                    // The template may use any of three placeholder spellings for the language
                    // code, and all of them get the same value.
                    content = content.replace("$<lang_code>",  Utilities.getCurrentLanguageCode());
                    content = content.replace("[langCode]", Utilities.getCurrentLanguageCode());
                    content = content.replace("$<LANG>",  Utilities.getCurrentLanguageCode());

                    if (webView != null) {
                        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The panel is shown even when the JSON is null or loading the template threw, so the web
        // view keeps whatever it showed before.
        if (markerWebDetailLayout != null) {
            markerWebDetailLayout.setVisibility(View.VISIBLE);
            hideListFromAccessibility();
        }
    }

    /**
     * Applies the configured theme colours, fonts and sizes to the panels and labels. It returns
     * without styling anything when no theme is loaded and none can be reinitialised.
     * Color.parseColor throws on a malformed colour string, and a font family with no matching
     * "fonts/<family>.ttf" asset fails in createFromAsset.
     */
    public final void applyTheme3() {
        if (MyApplication.getInstance().configTheme == null) {
            if (!Utilities.reinitCurrentTheme()) {
                return;
            } // end if
        } // end if

        ConfigTheme configTheme = MyApplication.getInstance().configTheme;
        String primaryColor = configTheme.getColor().getPrimaryColor();
        configTheme.getColor().getSecondaryColor();
        String primaryBGColor = configTheme.getColor().getPrimaryBackgroundColor();
        String secondaryBGColor = configTheme.getColor().getSecondaryBackgroundColor();
        String textForegroundColor = configTheme.getColor().getForegroundColor();

        String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
        configTheme.getFont().getSecondaryFontFamily();
        int fontSizeM = configTheme.getFont().getBodyFontSize();
        configTheme.getFont().getTitleFontSize();
        int fontSizeS = configTheme.getFont().getFootnoteFontSize();

        // Set card background colors
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Subtracting 0x41000000 lowers only the alpha byte. An opaque #RRGGBB colour has alpha
        // 0xFF, so it becomes 0xBE, about 75% opaque, and the map stays visible behind the panel.
        // This needs the parsed alpha to be at least 0x41, or the subtraction borrows and changes
        // the colour.
        gradientDrawable.setColor(Color.parseColor(primaryBGColor) - 0x41000000); // Background color
        gradientDrawable.setCornerRadius(Convert.dpToPx(10));
        bottomPanel.setBackground(gradientDrawable);

        GradientDrawable gradientDrawbale2 = new GradientDrawable();
        gradientDrawbale2.setColor(Color.parseColor(primaryBGColor)); // Background color
        gradientDrawbale2.setCornerRadius(Convert.dpToPx(10));
        favoriteRoutesLayout.setBackground(gradientDrawbale2);

        GradientDrawable gradientDrawable3 = new GradientDrawable();
        gradientDrawable3.setColor(Color.parseColor(primaryBGColor)); // Background color
        gradientDrawable3.setCornerRadius(Convert.dpToPx(10));
        routeAddsOnContainer.setBackground(gradientDrawable3);

        GradientDrawable gradientDrawable4 = new GradientDrawable();
        gradientDrawable4.setColor(Color.parseColor(secondaryBGColor)); // Background color
        gradientDrawable4.setCornerRadius(Convert.dpToPx(10));
        alertListLayout.setBackground(gradientDrawable4);

        GradientDrawable gradientDrawable5 = new GradientDrawable();
        gradientDrawable5.setColor(Color.parseColor(secondaryBGColor)); // Background color
        gradientDrawable5.setCornerRadius(Convert.dpToPx(10));
        cameraPanel2.setBackground(gradientDrawable5);

        GradientDrawable gradientDrawable6 = new GradientDrawable();
        gradientDrawable6.setColor(Color.parseColor(secondaryBGColor)); // Background color
        gradientDrawable6.setCornerRadius(Convert.dpToPx(10));
        parkingPanel.setBackground(gradientDrawable6);

        cameraIcon.setColorFilter(Color.parseColor(primaryColor));
        alertIcon5.setColorFilter(Color.parseColor(primaryColor));
        currentLocationIcon.setColorFilter(Color.parseColor(primaryColor));
        layerIcon2.setColorFilter(Color.parseColor(textForegroundColor));

        bodyTextTwo.setTextColor(Color.parseColor(textForegroundColor));
        // Every label uses the primary font family in bold. Body labels take the body size and
        // footnote labels take the footnote size, both in dp.
        bodyTextTwo.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        bodyTextTwo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizeM);

        bodyTextThree.setTextColor(Color.parseColor(textForegroundColor));
        bodyTextThree.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        bodyTextThree.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizeM);

        bodyTextFour.setTextColor(Color.parseColor(textForegroundColor));
        bodyTextFour.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        bodyTextFour.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizeM);

        bodyTextOne.setTextColor(Color.parseColor(textForegroundColor));
        bodyTextOne.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        bodyTextOne.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizeM);

        footnoteTextOne.setTextColor(Color.parseColor(textForegroundColor));
        footnoteTextOne.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        footnoteTextOne.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizeS);

        destinationText.setTextColor(Color.parseColor(textForegroundColor));
        destinationText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        destinationText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizeS);

        etaText.setTextColor(Color.parseColor(textForegroundColor));
        etaText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        etaText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizeS);


        GradientDrawable gradientDrawable11 = new GradientDrawable();
        // This panel has a 2dp outline in the foreground colour and no fill.
        gradientDrawable11.setStroke(Convert.dpToPx(2), Color.parseColor(textForegroundColor));
        gradientDrawable11.setCornerRadius(Convert.dpToPx(6));
        notificationsView.setBackground(gradientDrawable11);

        routeAddsOnText.setTextColor(Color.parseColor(textForegroundColor));
        routeAddsOnText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        routeAddsOnText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizeM);

        alertTitleText.setTextColor(Color.parseColor(textForegroundColor));
        alertTitleText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        alertTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizeM);

        alertCountText.setTextColor(Color.parseColor(textForegroundColor));
        alertCountText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        alertCountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizeM);

        closeIcon2.setColorFilter(Color.parseColor(textForegroundColor));
        cameraImageHolder.setColorFilter(Color.parseColor(textForegroundColor));
    }

    public final void updateRouteInfo() {
        // The labels are updated only when searchState is 2. In any other state they keep their
        // previous text.
        if (searchState == 2) {
            Location currentLocation = CurrentLocation.getInstance().getCurrentLocation();
            double totalDistance = CurrentRoute.getInstance().getTotalLength();
            double totalDistanceFromCurrentLocation = CurrentRoute.getInstance().getTotalDirectDistance();
            double crowFlightDistance = Utilities.getDistance(
                    new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()),
                    CurrentRoute.getInstance().getDestinationPoint()) / 1000.0;
            // The straight-line distance is converted before it is used in both ratios below, so
            // the distance and the time follow the same unit setting.
            if (!TAConfigurations.getBoolean("metric_system_enabled", true)) {
                // kilometres to miles
                crowFlightDistance *= 0.621371;
            }
            if (totalDistanceFromCurrentLocation > 0) {
                // The full route length is scaled by how much straight-line distance is left. For
                // example, a 20 route over a 10 direct distance with 5 left gives 10. When the
                // direct distance is not positive, the full length is shown unscaled.
                totalDistance = (totalDistance * crowFlightDistance) / totalDistanceFromCurrentLocation;
            }
            // Locale.CANADA keeps a period as the decimal separator whatever the device locale is.
            // For example, 12.345 is shown as "12.35 km".
            String units = TAConfigurations.getBoolean("metric_system_enabled", true) ?
                    String.format(Locale.CANADA, "%.2f", totalDistance) + " km" :
                    String.format(Locale.CANADA, "%.2f", totalDistance) + " mi";
            distanceText2.setText(getString(R.string.around_distance, units));
            // Time left uses the same ratio as the distance. For example, 5 left of 10 direct with
            // a 30-minute trip gives 15 minutes, and the cast truncates the fraction.
            int totalMins = (int) ((crowFlightDistance * CurrentRoute.getInstance().getTravelTimeMins()) / totalDistanceFromCurrentLocation);
            String remaining = getRemainingTime(totalMins);
            durationText.setText(getString(R.string.duration_left, remaining));
            String arrivalAt = Utilities.getArrivalTime(totalMins);
            activeRouteTitle.setText(getString(R.string.arrive_at_time, arrivalAt));
        }
    }

    /**
     * Adds the truck restriction row to the layer panel, but only when the feature flag is on.
     * When the flag is off, groupLayerSwitch is not reassigned.
     */
    public final void addTruckRestrictionLayer(String primaryColor, String primaryFontFamily, int fontSizeM,
                                          ColorStateList thumbTintColorList, ColorStateList trackTintColorList, DetailLayer prefLayerData) {
        if (TAConfigurations.getBoolean("enable_feature_truck_restriction", false)) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_layer, null);

            ImageView iconView = view.findViewById(R.id.iv_layer_type);
            TextView nameView = view.findViewById(R.id.tv_layer_name);
            groupLayerSwitch = view.findViewById(R.id.sw_layer_toggle);

            //Set truck Restriction Layer icon dynamic
            if (prefLayerData != null && prefLayerData.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(prefLayerData.getLayerIcon())) {
                iconView.setImageResource(Utilities.titleIconMapping.get(prefLayerData.getLayerIcon()));
            } else {
                iconView.setImageResource(R.drawable.ic_layer_truck_restriction);
            }

            // The configured title is shown only in the default language. Other languages use the
            // localized string resource.
            if(prefLayerData != null && prefLayerData.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()){
                nameView.setText(prefLayerData.getLayerTitle());
            }else{
                nameView.setText(R.string.truck_restriction_layer_name);
            }

            // The row's tag falls back to "truck_restriction" when no layer id is configured. The
            // switch below is always tagged "truck_restriction".
            if (prefLayerData != null && prefLayerData.getLayerId() != null)
                view.setTag(prefLayerData.getLayerId());
            else view.setTag("truck_restriction");

            nameView.setTextColor(Color.parseColor(primaryColor));
            nameView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizeM);

            groupLayerSwitch.setTag("truck_restriction"); // Tag identifier


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                groupLayerSwitch.setThumbTintList(thumbTintColorList);
                groupLayerSwitch.setTrackTintList(trackTintColorList);
            } else {
                // Older versions: tint the drawables directly
                groupLayerSwitch.getThumbDrawable().setTintList(thumbTintColorList);
                groupLayerSwitch.getTrackDrawable().setTintList(trackTintColorList);
            }

            // The config value is passed as the default for the stored toggle key, so it only
            // takes effect until the user changes the toggle.
            boolean defValue = TAConfigurations.getBoolean("layer_truck_restriction_toggle_default", true);
            initLayerToggle(groupLayerSwitch, "layer_truck_restriction_toggle", defValue);

            // The whole row reacts to taps, not only the switch, and it is handed the truck
            // restriction switch and the same toggle key.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forwardHighlight(MainActivity.this, v, getTruckRestrictionSwitch(MainActivity.this), "layer_truck_restriction_toggle");
                }
            });

            // Add switch to panel
            layerContainer.addView(view);
        } // end if ("enable_feature_truck_restriction"...)
    }

    /**
     * Initiates get Evacuation Points.
     *
     * @param latitude
     * @param longitude
     * @param zoomLevel
     */
    public final void fetchEvacuationPoints(double latitude, double longitude, final float zoomLevel, Response.Listener successListener, Response.ErrorListener errorListener) throws Exception {
        // The configured template has its $<...> placeholders turned into format arguments first,
        // and latitude and longitude then fill them in that order.
        String template = MapUtilities.constructMarkerPolylineUrl(TAConfigurations.getString("evacuationroutes_marker_long_press_url_key",
                "https://ta511-test.example/ext_api/ga511/evacuation_point/v1/get?api_key=$<api_key>&lat=$<latitude>&lng=$<longitude>"));
        // Locale.ENGLISH keeps coordinates written with a period as the decimal separator in the
        // URL, whatever the device locale is.
        String url = String.format(Locale.ENGLISH, template,
                latitude,
                longitude);
        ServerDelegate.volleyStringRequest(Request.Method.GET,
                url, "", successListener, errorListener);
    }

} // end class

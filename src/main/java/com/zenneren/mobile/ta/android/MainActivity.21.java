package com.zenneren.mobile.ta.android;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.json.RecentAlert;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.json.config.LayerFeature;
import com.zenneren.mobile.ta.android.managers.PublicRestAreaManager;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * activity for main screen
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {

    public ImageView alertIcon2;
    public ImageView publicRestAreaIcon;
    public LinearLayout layerListLayout;
    public ImageView headerIcon;
    public ImageView nextAlertButton;
    public ImageView alertIcon;
    public ImageView alertBadge;
    public TextView fullMarkerDetailsTitle;
    public ImageView loadingIconView;
    public TextView emptyRecentAlertTitle;
    public TextToSpeech textToSpeech;
    public TextView emptyRecentAlertHint;
    public TextView layerStatusView;
    public TextView emptyStateText;
    public TextView emptyStateText2;
    public ImageView alertIcon3;
    public TextView recentAlertHeaderTitle;
    public CardView cameraCardView;
    public ImageView hintImage;
    public LinearLayout layerContainer;
    public Animation recentAlertScaleUpAnim;
    public ArrayList<RecentAlert> recentAlerts;
    public Animation recentAlertScaleDownAnim;
    public SwitchCompat referenceLayerToggle;
    public TextView fullMarkerDetailsSubtitle;
    public SwitchCompat tollToggle;
    public TextView notificationLabel;
    public PublicRestAreaManager.PublicRestListener publicRestListener;
    public ImageView closeButtonIcon;
    public SwitchCompat weatherRadarToggle;
    public LinearLayout bottomPanel;
    public SwitchCompat speedCamToggle;
    public SwitchCompat layerToggle2;
    public TextView statusText;
    public ImageView groupLayerIconBackground;
    public ImageView layerIconView;
    public TextView markerWebDetailTitle;
    public LinearLayout alertNavLayout;
    public RelativeLayout markerWebDetailLayout;
    public LinearLayout emptyRecentAlertLayout;
    public SwitchCompat railCrossingToggle;
    public RelativeLayout loadingOverlay;
    public RelativeLayout alertDetailLayout;
    public SwitchCompat layerToggle1;
    public WebView webView;
    public RelativeLayout alertsPanel;
    public RelativeLayout accountPanel;
    public com.zenneren.mobile.ta.android.json.Location currentLocation = null;
    public Long pendingId = null;
    //state of recent alert for search
    public int searchState = 0;
    /**
     * Final, so the list is filled in place and never replaced.
     */
    public final ArrayList<LayerFeature> layerFeatures = new ArrayList<>();
    public int incidentRadiusBase;
    public StringRequest layerRequest;

    /**
     * Builds the pulse for the recent-alert icon. Each animation starts the other when it ends, so
     * the icon scales up and down in a loop until isRecentAlertPaused returns true.
     */
    public final void initRecentAlertAnimations() {
        recentAlertScaleUpAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.recent_alert_scale_up_anim);
        recentAlertScaleDownAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.recent_alert_scale_down_anim);
        //Setting fillAfter as false, will make the imageview start from the initial Y coordinates
        recentAlertScaleUpAnim.setFillAfter(false);
        recentAlertScaleDownAnim.setFillAfter(false);

        recentAlertScaleUpAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once paused, the loop stops at the end of the current half. Starting either
                // animation again resumes it.
                if (!MainActivity.isRecentAlertPaused(MainActivity.this)) {
                    MainActivity.getAlertIconView(MainActivity.this).startAnimation(MainActivity.getScaleDownAnimation(MainActivity.this));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        recentAlertScaleDownAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!MainActivity.isRecentAlertPaused(MainActivity.this)) {
                    MainActivity.getAlertIconView(MainActivity.this).startAnimation(MainActivity.getScaleUpAnimation(MainActivity.this));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Adds the weather radar row to the layer list, only when "enable_feature_weatherradar" is
     * set. It is off by default. The DetailLayer may be null, and each of its fields falls back
     * separately.
     */
    public final void addWeatherRadarLayerToggle(String primaryTextColor, String primaryFontName, int bodyFontSize, ColorStateList switchThumbTint, ColorStateList switchTrackTint, DetailLayer l) {
        if (TAConfigurations.getBoolean("enable_feature_weatherradar", false)) {
            View item = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            ImageView icon = item.findViewById(R.id.iv_layer_type);
            TextView name = item.findViewById(R.id.tv_layer_name);

            weatherRadarToggle = item.findViewById(R.id.sw_layer_toggle);

            // Add icon to "Show Weather Alert"
            if (l != null && l.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(l.getLayerIcon())) {
                // Only icon names present in titleIconMapping are used, so an unknown name gets
                // the default icon instead of a failed lookup.
                icon.setImageResource(Utilities.titleIconMapping.get(l.getLayerIcon()));
            } else {
                icon.setImageResource(R.drawable.ic_layer_weatheralert);
            }

            // Add title to "Show Weather Alert"
            if (l != null && l.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                name.setText(l.getLayerTitle());
            } else {
                name.setText(R.string.weather_alerts_layer_name);
            }

            if (l != null && l.getLayerId() != null) {
                item.setTag(l.getLayerId());
            } else {
                item.setTag("weatherradar");
            }
            name.setTextColor(Color.parseColor(primaryTextColor));
            // The theme's font name must match a file at assets/fonts/<name>.ttf.
            name.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontName + ".ttf"), Typeface.BOLD);
            name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
            // The row tag may be the configured layer id, but the switch tag is always
            // "weatherradar".
            weatherRadarToggle.setTag("weatherradar");
            // From API 23 the tint lists are set on the switch itself. Older versions tint the
            // thumb and track drawables directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                weatherRadarToggle.setThumbTintList(switchThumbTint);
                weatherRadarToggle.setTrackTintList(switchTrackTint);
            } else {
                weatherRadarToggle.getThumbDrawable().setTintList(switchThumbTint);
                weatherRadarToggle.getTrackDrawable().setTintList(switchTrackTint);
            }

            // The switch state is kept under "layer_weatherradar_toggle". When nothing is stored,
            // it defaults to on unless configuration says otherwise.
            initLayerToggle(weatherRadarToggle, "layer_weatherradar_toggle", TAConfigurations.getBoolean("layer_weatherradar_toggle_default", true));

            item.setOnClickListener(v -> MainActivity.forwardHighlight(MainActivity.this, v, MainActivity.getWeatherRadarSwitch(MainActivity.this), "layer_weatherradar_toggle"));

            layerContainer.addView(item);
        }
    }

    /**
     * initialize views for recent alert including icon and empty layout
     */
    public final void initRecentAlertViews() {
        //panel for recent alert
        alertsPanel = findViewById(R.id.rl_recent_alert);
        cameraCardView = findViewById(R.id.cv_recent_alert_popup);
        hintImage = findViewById(R.id.iv_recent_alert_bg);
        recentAlertHeaderTitle = findViewById(R.id.tv_recent_alert_header_title);
        alertNavLayout = findViewById(R.id.ll_recent_alert_content);
        emptyRecentAlertLayout = findViewById(R.id.ll_empty_recent_alert);
        alertDetailLayout = findViewById(R.id.rl_recent_alert_header);
        //initialize views and add click listeners
        accountPanel = findViewById(R.id.rl_recent_alert_icon);
        // The recent-alert icon is enabled by default and shown only while searchState is 0.
        if (TAConfigurations.getBoolean("enable_recent_alert", true)) {
            if (searchState == 0) {
                //show recent alert icon
                accountPanel.setVisibility(View.VISIBLE);
            } else {
                //hide recent alert icon when in search mode
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) accountPanel.getLayoutParams();
                // Besides being hidden, the icon's slot is narrowed to 10 dp. Both hiding branches
                // do this the same way.
                layoutParams.width = Convert.dpToPx(10);
                accountPanel.setLayoutParams(layoutParams);
                accountPanel.setVisibility(View.GONE);
            }
        } else {
            //hide recent alert icon
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) accountPanel.getLayoutParams();
            layoutParams.width = Convert.dpToPx(10);
            accountPanel.setLayoutParams(layoutParams);
            accountPanel.setVisibility(View.GONE);
        }
        alertBadge = findViewById(R.id.iv_recent_alert_on);
        alertIcon2 = findViewById(R.id.iv_recent_alert);
        publicRestAreaIcon = findViewById(R.id.iv_recent_alert_close);
        loadingIconView = findViewById(R.id.iv_recent_alert_header_icon);
        headerIcon = findViewById(R.id.iv_recent_alert_header_previous);
        nextAlertButton = findViewById(R.id.iv_recent_alert_header_next);
        emptyRecentAlertTitle = findViewById(R.id.tv_empty_recent_alert_title);
        emptyRecentAlertHint = findViewById(R.id.tv_empty_recent_alert_hint);
        layerStatusView = findViewById(R.id.tv_recent_alert_from_date);
        emptyStateText = findViewById(R.id.tv_recent_alert_to_date);
        emptyStateText2 = findViewById(R.id.tv_recent_alert_content);

        //close recent alert panel when close button is pressed
        publicRestAreaIcon.setOnClickListener(v -> {
            MainActivity.getStopPanel(MainActivity.this).setVisibility(View.GONE);
            MainActivity.onRecentAlertPanelClosed(MainActivity.this);
        });

        //open recent alerts when recent alert icon is pressed
        alertIcon2.setOnClickListener(v -> {
            MainActivity.openRecentAlerts(MainActivity.this);
        });
        //move to previous alert when previous button is pressed
        headerIcon.setOnClickListener(v -> {
            // With a null list or fewer than two alerts, the previous and next buttons do nothing.
            if (MainActivity.getRecentAlertList(MainActivity.this) != null && MainActivity.getRecentAlertList(MainActivity.this).size() > 1) {

                if (MainActivity.getAlertIndex(MainActivity.this) == 0) {
                    //wrap around to the last alert
                    MainActivity.setAlertIndex(MainActivity.this, MainActivity.getRecentAlertList(MainActivity.this).size() - 1);
                } else {
                    MainActivity.setAlertIndex(MainActivity.this, MainActivity.getAlertIndex(MainActivity.this) - 1);
                }
                //update UI
                MainActivity.displayRecentAlert(MainActivity.this,
                        (RecentAlert) MainActivity.getRecentAlertList(MainActivity.this).get(MainActivity.getAlertIndex(MainActivity.this)));
            }
        });
        //move to next alert when next button is pressed
        nextAlertButton.setOnClickListener(v -> {
            if (MainActivity.getRecentAlertList(MainActivity.this) != null && MainActivity.getRecentAlertList(MainActivity.this).size() > 1) {
                if (MainActivity.getAlertIndex(MainActivity.this) == MainActivity.getRecentAlertList(MainActivity.this).size() - 1) {
                    //wrap around to the first alert
                    MainActivity.setAlertIndex(MainActivity.this, 0);
                } else {
                    MainActivity.setAlertIndex(MainActivity.this, MainActivity.getAlertIndex(MainActivity.this) + 1);
                }
                //update UI
                MainActivity.displayRecentAlert(MainActivity.this,
                        (RecentAlert) MainActivity.getRecentAlertList(MainActivity.this).get(MainActivity.getAlertIndex(MainActivity.this)));
            }
        });

        //initialize animations for recent alerts
        initRecentAlertAnimations();

        //load recent alerts from settings
        loadRecentAlerts();
        //update recent alert icon
        updateRecentAlertIcon();
    }

    /**
     * display location details when marker icons are pressed
     * @param html item inserted into the html page
     * @param pageName name of html page to be loaded
     * @param title title to be loaded on marker header
     * @param markerDrawableId image shown as header icon
     *
     */
    public final void showWebAlertPopup(String html, String pageName, String title, int markerDrawableId) {
        // When html or pageName is null, no page is loaded, but the popup below is still made
        // visible with whatever it showed before.
        if (html != null && pageName != null) {
            // Backslashes must be doubled before double quotes are escaped below. In the other
            // order, the backslash added in front of each quote would be doubled too, and the
            // quote would end the JavaScript string early.
            html = html.replace("\\", "\\\\");
            try {
                String template = Utilities.loadDataFromAsset(this, pageName);

                // The header icon and title are set even when the template asset turns out to be
                // null.
                layerIconView.setImageResource(markerDrawableId);

                if (title != null) {
                    markerWebDetailTitle.setText(title);
                }

                if (template != null) {
                    // The placeholder is matched together with its single quotes and replaced by a
                    // double-quoted literal. Because of this, html only needs its double quotes
                    // escaped, not its single quotes.
                    template = template.replace("'$<ITEM>'", "\"" + html.replace("\"", "\\\"") + "\"");
                    // Replace language code placeholders with the current language code
                    template = template.replace("$<lang_code>", Utilities.getCurrentLanguageCode())
                            .replace("[langCode]", Utilities.getCurrentLanguageCode())
                            .replace("$<LANG>", Utilities.getCurrentLanguageCode());
                    if (webView != null) {
                        webView.loadDataWithBaseURL(null, template, "text/html", "utf-8", null);
                    }
                }

            } catch (Exception e) {e.printStackTrace();}
        }

        if (markerWebDetailLayout != null) {
            markerWebDetailLayout.setVisibility(View.VISIBLE);
            // Resize popup for the current orientation
            if (loadingOverlay != null) {
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                float dp = metrics.density;

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) (loadingOverlay.getLayoutParams());
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // A title of "Weather Alert", in any letter case, gets a fixed-size popup
                    // anchored to the top. Other titles wrap their content and are centered.
                    if ("Weather Alert".equalsIgnoreCase(title)) {
                        // Height is a third of the screen height, e.g. 1920 px high gives 640 px.
                        // The margin is 20 dp, which is 40 px at density 2.0.
                        params.height = getResources().getDisplayMetrics().heightPixels / 3;
                        params.removeRule(RelativeLayout.CENTER_IN_PARENT);
                        int margin = (int) (20.0f * dp);
                        params.setMargins(margin, margin, margin, 0);
                    } else {
                        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        int margin = (int) (20.0f * dp);
                        params.setMargins(margin, 0, margin, 0);
                    }
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if ("Weather Alert".equalsIgnoreCase(title)) {
                        // In landscape the width comes from the display height minus 40 dp, and
                        // the height is a third of the display width.
                        params.width = getResources().getDisplayMetrics().heightPixels - Convert.dpToPx(40);
                        params.height = getResources().getDisplayMetrics().widthPixels / 3;
                        params.removeRule(RelativeLayout.CENTER_IN_PARENT);
                        int margin = (int) (20.0f * dp);
                        params.setMargins(margin, margin, margin, margin);
                    } else {
                        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        int margin = (int) (20.0f * dp);
                        params.setMargins(margin, 0, margin, 0);
                    }
                }
            }
            hideListFromAccessibility();
        }
    }

    /**
     * apply colors and fonts from themes to non web ui elements for recent alerts
     */
    public final void applyRecentAlertTheme() {
        //initialize configtheme from current theme configs if not initialized
        if (MyApplication.getInstance().configTheme == null) {
            if (!Utilities.reinitCurrentTheme()) {
                return;
            }
        }
        ConfigTheme configTheme = MyApplication.getInstance().configTheme;
        //get values for fonts and colors from configuration file
        String foregroundColor = configTheme.getColor().getForegroundColor();
        String backgroundColor = configTheme.getColor().getPrimaryBackgroundColor();
        String colorTertiary = configTheme.getColor().getTertiaryColor();
        String fontNameString = configTheme.getFont().getPrimaryFontFamily();
        int fontSize = configTheme.getFont().getBodyFontSize();

        // Color.parseColor gives an opaque ARGB int, and adding 0x7f000000 wraps past the int
        // range and lowers the alpha. For example, "#112233" parses to 0xFF112233, and adding
        // gives 0x7E112233, about half transparent. A color that already has alpha 0x00 ends up at
        // 0x7F.
        emptyRecentAlertLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(backgroundColor) + 0x7f000000));
        alertNavLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(backgroundColor) + 0x7f000000));
        alertDetailLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(backgroundColor) + 0x7f000000));

        // When incidentRadiusBase is 2, the icon uses a fixed color resource instead of the
        // theme's tertiary color.
        if (incidentRadiusBase == 2) {
            alertIcon2.setColorFilter(getResources().getColor(R.color.recent_alert_anim_icon_tint_color));
        } else {
            alertIcon2.setColorFilter(Color.parseColor(colorTertiary));
        }

        loadingIconView.setColorFilter(Color.parseColor(foregroundColor));
        ImageView emptyRecentAlertIconView = findViewById(R.id.iv_empty_recent_alert_icon);
        emptyRecentAlertIconView.setColorFilter(Color.parseColor(backgroundColor));
        emptyRecentAlertTitle.setTextColor(Color.parseColor(backgroundColor));
        emptyRecentAlertTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontNameString + ".ttf"), Typeface.BOLD);
        emptyRecentAlertTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);

        emptyRecentAlertHint.setTextColor(Color.parseColor(backgroundColor));
        emptyRecentAlertHint.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontNameString + ".ttf"), Typeface.BOLD);
        emptyRecentAlertHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);

        layerStatusView.setTextColor(Color.parseColor(foregroundColor));
        layerStatusView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontNameString + ".ttf"));
        layerStatusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);

        emptyStateText.setTextColor(Color.parseColor(foregroundColor));
        emptyStateText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontNameString + ".ttf"));
        emptyStateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);

        emptyStateText2.setTextColor(Color.parseColor(foregroundColor));
        emptyStateText2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontNameString + ".ttf"));
        emptyStateText2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        // Lets long alert text scroll inside the text view.
        emptyStateText2.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Same alpha arithmetic as the panel tints: the opaque foreground color wraps to alpha
        // 0x7E, so the previous and next arrows are drawn half transparent.
        headerIcon.setColorFilter(Color.parseColor(foregroundColor) + 0x7f000000);
        nextAlertButton.setColorFilter(Color.parseColor(foregroundColor) + 0x7f000000);
    }

    /**
     * Adds the weight restrictions row, only when "enable_feature_weightrestrictions" is set. It
     * follows the same fallback rules as the weather radar row, and the switch tag is always
     * "weightrestrictions".
     */
    public final void addWeightRestrictionsLayerToggle(String primaryTextColor, String primaryFontName, int bodyFontSize, ColorStateList switchThumbTint, ColorStateList switchTrackTint, DetailLayer l) {
        if (TAConfigurations.getBoolean("enable_feature_weightrestrictions", false)) {
            View item = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            ImageView icon = item.findViewById(R.id.iv_layer_type);
            TextView name = item.findViewById(R.id.tv_layer_name);

            layerToggle2 = item.findViewById(R.id.sw_layer_toggle);

            // Add icon to "Show Weight Restrictions"
            if (l != null && l.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(l.getLayerIcon())) {
                icon.setImageResource(Utilities.titleIconMapping.get(l.getLayerIcon()));
            } else {
                icon.setImageResource(R.drawable.ic_layer_bordercrossing);
            }

            // Add title to "Show Weight Restrictions"
            if (l != null && l.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                name.setText(l.getLayerTitle());
            } else {
                name.setText(R.string.weight_restriction_layer_name);
            }

            if (l != null && l.getLayerId() != null) {
                item.setTag(l.getLayerId());
            } else {
                item.setTag("weightrestrictions");
            }
            name.setTextColor(Color.parseColor(primaryTextColor));
            name.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontName + ".ttf"), Typeface.BOLD);
            name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
            layerToggle2.setTag("weightrestrictions");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                layerToggle2.setThumbTintList(switchThumbTint);
                layerToggle2.setTrackTintList(switchTrackTint);
            } else {
                layerToggle2.getThumbDrawable().setTintList(switchThumbTint);
                layerToggle2.getTrackDrawable().setTintList(switchTrackTint);
            }

            // State is kept under "layer_weightrestrictions_toggle" and defaults to on.
            initLayerToggle(layerToggle2, "layer_weightrestrictions_toggle", TAConfigurations.getBoolean("layer_weightrestrictions_toggle_default", true));

            item.setOnClickListener(v -> MainActivity.forwardHighlight(MainActivity.this, v, MainActivity.getWeightRestrictionsSwitch(MainActivity.this), "layer_weightrestrictions_toggle"));

            layerContainer.addView(item);
        }
    }

    /**
     * Get title of marker popover
     * @param markerPopOverName name of marker title
     * @return marker popover title
     *
     */
    public final String getMarkerPopoverTitle2(String markerPopOverName) {
        // Outside the default language this always returns null, so callers fall back to their own
        // title.
        if (!Utilities.isCurrentLanguageDefault()) {
            return null;
        }
        if (layerFeatures != null && markerPopOverName != null) {
            for (LayerFeature layerFeature : layerFeatures) {
                // Layer names are compared without regard to case, and only the first match
                // counts.
                if (layerFeature != null && layerFeature.getLayerName() != null && layerFeature.getLayerName().equalsIgnoreCase(markerPopOverName)) {
                    if (layerFeature.getDetail() != null && layerFeature.getDetail().getLayer() != null &&
                        layerFeature.getDetail().getLayer().getLayerParameters() != null &&
                        layerFeature.getDetail().getLayer().getLayerParameters().getMarkerPopoverTitle() != null) {
                        return layerFeature.getDetail().getLayer().getLayerParameters().getMarkerPopoverTitle();
                    } else {
                        // A matching layer without a popover title ends the search, so later
                        // layers with the same name are never checked.
                        break;
                    }
                }
            }
        }
        return null;
    }

    /**
     * load recent alerts from settings into arraylist
     */
    public final void loadRecentAlerts() {
        // Alerts are stored as a JSON array under "recent_alert_messages".
        String recentAlertString = TAConfigurations.getString("recent_alert_messages", "");
        // If getString returns null, recentAlerts keeps its previous value, which may still be
        // null.
        if (recentAlertString != null) {
            try {
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<RecentAlert>>(){}.getType();
                recentAlerts = gson.fromJson(recentAlertString, listType);
                // Gson returns null for the empty default string, so this gives an empty list
                // rather than null.
                if (recentAlerts == null) {
                    recentAlerts = new ArrayList<>();
                }
            } catch (Exception e) {
                recentAlerts = new ArrayList<>();
            }
        }
    }
}

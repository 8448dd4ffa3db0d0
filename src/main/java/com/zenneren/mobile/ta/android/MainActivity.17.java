package com.zenneren.mobile.ta.android;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.androidmapsextensions.SupportMapFragment;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.adapters.WeatherRadarFragmentAdapter;
import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.json.CombineRoute;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.RouteETA;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.json.UpdateNotificationsRequest;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.managers.WeightRestrictionManager;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;
import java.util.TimeZone;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {

    public final ArrayList<NotificationData> notifications;
    public final ArrayList<CombineRoute> combineRoutes;

    public AudioManager.OnAudioFocusChangeListener audioFocusListener;
    public TimePicker timePicker;
    public LinearLayout layerContainer;
    public LinearLayout addWayPointPopup;
    public Button actionButton;

    public com.zenneren.mobile.ta.android.json.Location location = null;

    public Animation recentAlertScaleUpAnim;

    public DrawerMenuAdapter advancedMonitorAdapter;
    public WeatherRadarFragmentAdapter weatherRadarAdapter;

    public SupportMapFragment mapFragment;
    public WebView webView;

    public ImageView menuButton;
    public ImageView layerIcon;
    public ImageView pauseResumeIcon;
    public ImageView adapterIcon;
    public ImageView driveModeGroupBackgroundIcon;
    public ImageView headerIcon;
    public ImageView statusIcon;
    public View advanceMonitorDivider;
    public TextView advancedMonitorTitle;
    public AppCompatTextView advanceMonitorHintText;
    public RelativeLayout dayPickerRow;
    public RelativeLayout advancedMonitorLayout;
    public RelativeLayout infoPanelLayout;
    public LinearLayout alertTimesLayout;
    public SwitchCompat activeToggle;
    public SwitchCompat tollToggle;
    public SwitchCompat mondaySwitch;
    public SwitchCompat tuesdaySwitch;
    public SwitchCompat wednesdaySwitch;
    public SwitchCompat thursdaySwitch;
    public SwitchCompat fridaySwitch;
    public SwitchCompat saturdaySwitch;
    public SwitchCompat sundaySwitch;
    public SwitchCompat truckRestAreaToggle;
    public SwitchCompat truckParkingToggle;
    public ImageView expandArrowImage;
    public LinearLayout layerListLayout;
    public ImageView layerIconView;
    public AppCompatImageView closeButtonIcon;
    public AppCompatImageView alertImageView;
    public ImageView nextAlertButton2;
    public TextView my511CameraTab;
    public TextView countText;
    public LinearLayout cameraListLayout;
    public TextView markerWebDetailTitle;
    public RelativeLayout markerWebDetailLayout;
    public View drawerHeaderView;
    public View alertPanel2;
    public RelativeLayout bottomPanel5;
    public RelativeLayout bodyPanel;
    public ImageView expandArrow;
    public TextView emptyCamerasTitle;
    public TextView addressText2;
    public TextView favoriteCamerasDescriptionContent;
    public TextView emptyRoutesTitle;
    public TextView addRouteHeaderText;
    public TextView favoriteRoutesDescriptionContent;
    public TextView durationText2;
    public TextView alertsHeaderText;
    public TextView bottomText;
    public ImageView camerasIcon;
    public TextView footnoteValue;
    public ImageView footnoteIconB;
    public WeightRestrictionManager.WeightRestrictionListener weightRestrictionListener;

    public final void addTruckParkingLayer(final String fontColor, final String primaryFontFamily, final int bodyFontSize, ColorStateList thumbStates, ColorStateList seekBarStates, final DetailLayer layer) {
        // check feature flag for truck parking layer
        boolean isTruckParkingLayerEnabled = TAConfigurations.getBoolean("enable_feature_truck_parking", false);
        // When the flag is off, no row is added and truckParkingToggle is left as it was, possibly
        // null.
        if (isTruckParkingLayerEnabled){
            LayoutInflater inflater = LayoutInflater.from(this);
            // Inflating with a null parent drops the layout_* attributes of the item's root.
            // addView later gives the row the container's default layout params.
            View layerItem = inflater.inflate(R.layout.item_layer, null);
            ImageView ivLayerType = layerItem.findViewById(R.id.iv_layer_type);
            TextView tvLayerName = layerItem.findViewById(R.id.tv_layer_name);
            truckParkingToggle = layerItem.findViewById(R.id.sw_layer_toggle);
            // A configured icon is used only when Utilities.titleIconMapping knows its key.
            // Otherwise the built-in truck parking drawable is shown.
            if(layer != null && layer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(layer.getLayerIcon()))
                ivLayerType.setImageResource(Utilities.titleIconMapping.get(layer.getLayerIcon()));
            else
                ivLayerType.setImageResource(R.drawable.ic_layer_truck_parking);

            // The configured title is used only in the default language. Every other language
            // falls back to the localized string resource.
            if(layer != null && layer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault())
                tvLayerName.setText(layer.getLayerTitle());
            else
                tvLayerName.setText(R.string.truck_parking_layer_name);

            // The row tag is the configured layer ID when there is one. The switch tag below is
            // always "truck_parking", so the two can differ.
            if (layer != null && layer.getLayerId() != null)
                layerItem.setTag(layer.getLayerId());
            else
                layerItem.setTag("truck_parking");

            // Font
            tvLayerName.setTextColor(Color.parseColor(fontColor));
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/"+primaryFontFamily+".ttf");
            tvLayerName.setTypeface(typeface, Typeface.BOLD);
            tvLayerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
            // config switch
            truckParkingToggle.setTag("truck_parking");
            // From API 23 the switch takes tint lists directly. Older versions tint the thumb and
            // track drawables themselves.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                truckParkingToggle.setThumbTintList(thumbStates);
                truckParkingToggle.setTrackTintList(seekBarStates);

            } else {
                truckParkingToggle.getThumbDrawable().setTintList(thumbStates);
                truckParkingToggle.getTrackDrawable().setTintList(seekBarStates);
            }
            // The stored preference key decides the initial state. The config default, or true
            // when the config has none, applies when nothing is stored yet.
            initLayerToggle(truckParkingToggle, "layer_truck_parking_toggle", TAConfigurations.getBoolean("layer_truck_parking_toggle_default", true));
            layerItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the row is forwarded to the switch, which is looked up
                    // at click time rather than captured here.
                    forwardHighlight(MainActivity.this, v, getTruckParkingToggle(MainActivity.this), "layer_truck_parking_toggle");
                }
            });
            // Rows are appended in call order, so the order of the add*Layer calls sets the order
            // of the layer list.
            layerContainer.addView(layerItem);
        }
    }

    // Fetch eta from the response of request for routePolyline
    public final void fetchRouteEta(RouteProfile profile) {
        // A null profile sends no request.
        if (profile != null){
            ServerDelegate.getETARequest(profile.getRoutePolyline(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Gson gson = new Gson();
                    RouteETA routeETA = gson.fromJson(response, RouteETA.class);
                    // The ETA is set asynchronously, so a caller reading the profile right after
                    // fetchRouteEta still sees the previous value.
                    profile.setRouteETA(routeETA);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
        }
    }

    public final void setupDriveModeGroupLayer(){
        RelativeLayout rlDriveGroupLayer = findViewById(R.id.rl_drive_mode_group_layer);
        boolean isGroupLayerEnable = TAConfigurations.getBoolean("enable_feature_group_layers",false);
        boolean isModeSwitchEnable = TAConfigurations.getBoolean("enable_feature_mode_switch_in_drive_mode",false);
        // The drive-mode group row appears only when both feature flags are on.
        if(isGroupLayerEnable && isModeSwitchEnable){
            rlDriveGroupLayer.setVisibility(View.VISIBLE);
        }else{
            rlDriveGroupLayer.setVisibility(View.GONE);
        }
        adapterIcon = findViewById(R.id.iv_drive_mode_group_layer);
        driveModeGroupBackgroundIcon = findViewById(R.id.iv_drive_mode_group_layer_bg);
        // alertImageView must already be bound before this runs. Tapping it hides the popup and
        // cancels its pending auto-hide.
        this.alertImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getPopupLayout(MainActivity.this).setVisibility(View.GONE);
                // getHandler() is null while the popup is not attached to a window. Removal only
                // works if getHidePopupRunnable returns the same Runnable instance that was
                // posted.
                if (getPopupLayout(MainActivity.this).getHandler() != null) {
                    getPopupLayout(MainActivity.this).getHandler().removeCallbacks(getHidePopupRunnable(MainActivity.this));
                }
            }
        });
        rlDriveGroupLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDriveModeGroupLayerClick(MainActivity.this);
            }
        });
    }

    public final void showRoadConditionPopup(String wktMultiLinestring) {
        if (wktMultiLinestring != null) {
            try {
                String xml = Utilities.loadDataFromAsset(this, "template/road_condition.html");
                layerIconView.setImageResource(R.drawable.ic_layer_road_condition);
                markerWebDetailTitle.setText(getString(R.string.road_condition_pop_up_title));
                // need to escape slash in WKT String
                String escapedString = wktMultiLinestring.replace("\\", "\\\\").replace("\"", "\\\"");
                if (xml != null) {
                    String str = '"'+escapedString+'"';
                    // The placeholder is matched together with its surrounding single quotes. The
                    // escaped WKT, now wrapped in double quotes, therefore takes its place as a
                    // complete double-quoted string literal in the template.
                    xml = xml.replace("'$<ITEM>'", str);
                    // The template may use any of three spellings for the language code, and all
                    // of them are replaced.
                    xml = xml.replace("$<lang_code>", Utilities.getCurrentLanguageCode());
                    xml = xml.replace("[langCode]", Utilities.getCurrentLanguageCode());
                    xml = xml.replace("$<LANG>", Utilities.getCurrentLanguageCode());
                    if (webView != null){
                        // With a null base URL, WebView loads the page as about:blank. References
                        // in the template cannot resolve against app assets or a server origin.
                        webView.loadDataWithBaseURL((String) null, xml, "text/html", "utf-8", (String) null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The detail panel is shown even when the WKT is null or loading failed. In that case the
        // web view keeps whatever it showed before.
        if(markerWebDetailLayout != null) {
            markerWebDetailLayout.setVisibility(View.VISIBLE);
            hideListFromAccessibility();
        }
    }

    public final void applyConfigTheme(){
        // With ||, reinitCurrentTheme runs only when configTheme is null. When it returns true,
        // the body reads configTheme again and relies on that call having set it.
        if(MyApplication.getInstance().configTheme != null || Utilities.reinitCurrentTheme() ){
            ConfigTheme configTheme = MyApplication.getInstance().configTheme;
            // None of the colour or font lookups below is guarded. One unparseable colour string
            // or a missing font asset throws out of the method and leaves the remaining views
            // unstyled.
            String primaryColor = configTheme.getColor().getPrimaryColor();
            String secondColor = configTheme.getColor().getSecondaryColor();
            String primaryBackground = configTheme.getColor().getPrimaryBackgroundColor();
            String secondBackground = configTheme.getColor().getSecondaryBackgroundColor();
            String foregroundColor = configTheme.getColor().getForegroundColor();
            String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
            String secondFontFamily = configTheme.getFont().getSecondaryFontFamily();
            int bodyFontSize = configTheme.getFont().getBodyFontSize();
            int titleFontSize = configTheme.getFont().getTitleFontSize();
            int footnoteFontSize =  configTheme.getFont().getFootnoteFontSize();
            int radius = 10;
            float dp = Convert.dpToPx(radius);

            // rounded top corners only
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor(primaryBackground));
            // The eight radii are x/y pairs for top-left, top-right, bottom-right and bottom-left.
            // Only the first two corners get the 10 dp radius.
            drawable.setCornerRadii(new float[]{dp,dp,dp,dp,0,0,0,0});
            alertPanel2.setBackground(drawable);

            GradientDrawable section4Background = new GradientDrawable();
            section4Background.setColor(Color.parseColor(foregroundColor));
            bottomPanel5.setBackground(section4Background);

            GradientDrawable section12Background = new GradientDrawable();
            section12Background.setColor(Color.parseColor(foregroundColor));
            bodyPanel.setBackground(section12Background);

            my511CameraTab.setTextColor(Color.parseColor(foregroundColor));
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/"+primaryFontFamily+".ttf");
            my511CameraTab.setTypeface(typeface, Typeface.BOLD);
            my511CameraTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

            countText.setTextColor(Color.parseColor(foregroundColor));
            Typeface typeface1 = Typeface.createFromAsset(getAssets(), "fonts/"+primaryFontFamily+".ttf");
            countText.setTypeface(typeface1, Typeface.BOLD);
            countText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

            // Adding 0x7F000000 to the packed ARGB int only changes the alpha byte, because any
            // carry past bit 31 is dropped. An opaque "#336699" parses to 0xFF336699, and the sum
            // wraps to 0x7E336699, which is about half transparent. A colour given with alpha 00
            // ends up with alpha 0x7F instead.
            cameraListLayout.setBackgroundColor(Color.parseColor(secondColor) + 0x7F000000);
            alertTimesLayout.setBackgroundColor(Color.parseColor(secondColor) + 0x7F000000);

            expandArrow.setColorFilter(Color.parseColor(foregroundColor));

            emptyCamerasTitle.setTextColor(Color.parseColor(foregroundColor));
            Typeface typefaceTitle = Typeface.createFromAsset(getAssets(), "fonts/"+primaryFontFamily+".ttf");
            emptyCamerasTitle.setTypeface(typefaceTitle, Typeface.BOLD);
            emptyCamerasTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleFontSize);

            addressText2.setTextColor(Color.parseColor(foregroundColor));
            // addressText2 and the description below reuse the camera title's typeface rather than
            // loading the font again.
            addressText2.setTypeface(typefaceTitle, Typeface.BOLD);
            addressText2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,bodyFontSize);

            favoriteCamerasDescriptionContent.setTextColor(Color.parseColor(foregroundColor));
            favoriteCamerasDescriptionContent.setTypeface(typefaceTitle);
            favoriteCamerasDescriptionContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP,bodyFontSize);

            emptyRoutesTitle.setTextColor(Color.parseColor(foregroundColor));
            Typeface typefaceTitle1 = Typeface.createFromAsset(getAssets(), "fonts/"+primaryFontFamily+".ttf");
            emptyRoutesTitle.setTypeface(typefaceTitle1, Typeface.BOLD);
            emptyRoutesTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleFontSize);

            addRouteHeaderText.setTextColor(Color.parseColor(foregroundColor));
            addRouteHeaderText.setTypeface(typefaceTitle1, Typeface.BOLD);
            addRouteHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,bodyFontSize);

            favoriteRoutesDescriptionContent.setTextColor(Color.parseColor(foregroundColor));
            favoriteRoutesDescriptionContent.setTypeface(typefaceTitle1);
            favoriteRoutesDescriptionContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP,bodyFontSize);

            GradientDrawable durationBackground = new GradientDrawable();
            durationBackground.setColor(Color.parseColor(primaryColor));
            durationBackground.setCornerRadius(Convert.dpToPx(radius));
            durationText2.setBackground(durationBackground);
            durationText2.setTextColor(Color.parseColor(primaryBackground));
            Typeface typefaceDur = Typeface.createFromAsset(getAssets(), "fonts/"+primaryFontFamily+".ttf");
            durationText2.setTypeface(typefaceDur);
            durationText2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,bodyFontSize);

            GradientDrawable alertsHeaderBackground = new GradientDrawable();
            alertsHeaderBackground.setColor(Color.parseColor(primaryColor));
            alertsHeaderBackground.setCornerRadius(Convert.dpToPx(radius));
            alertsHeaderText.setBackground(alertsHeaderBackground);
            alertsHeaderText.setTextColor(Color.parseColor(primaryBackground));
            Typeface typefaceAlertHeader = Typeface.createFromAsset(getAssets(), "fonts/"+primaryFontFamily+".ttf");
            alertsHeaderText.setTypeface(typefaceAlertHeader);
            alertsHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,bodyFontSize);

            bottomText.setTextColor(Color.parseColor(foregroundColor));
            Typeface typeface4 = Typeface.createFromAsset(getAssets(), "fonts/"+primaryFontFamily+".ttf");
            bottomText.setTypeface(typeface4);
            bottomText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, footnoteFontSize);

            camerasIcon.setColorFilter(Color.parseColor(foregroundColor));

            footnoteValue.setTextColor(Color.parseColor(foregroundColor));
            Typeface typeface5 = Typeface.createFromAsset(getAssets(), "fonts/"+primaryFontFamily+".ttf");
            footnoteValue.setTypeface(typeface5);
            footnoteValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, footnoteFontSize);

            footnoteIconB.setColorFilter(Color.parseColor(foregroundColor));
        }
    }

    // Update changes to and refresh ui
    public final void updateAdvanceMonitor(boolean isActive, int routeId, int advId){
        // This catch only covers building and queuing the request, for example a null time picker.
        // The response and error callbacks run later, outside it.
        try{
            Gson gson = new Gson();
            UpdateNotificationsRequest request = new UpdateNotificationsRequest();
            request.setActive(isActive);
            request.setAdvMonId(advId);
            request.setDeviceId(TAContext.getHashedDeviceID());
            request.setAppId(TAConfigurations.getInt(APIResource.KEY_APP_ID, 1));
            request.setRouteId(routeId);
            // Departure time is sent as zero-padded 24-hour "HH:mm", so 7 and 5 give "07:05".
            request.setDepartureTime(String.format("%02d", timePicker.getCurrentHour())+":"+String.format("%02d", timePicker.getCurrentMinute()));
            StringBuilder stringBuilder = new StringBuilder();
            // Day codes run 1 for Monday through 7 for Sunday and are appended in that order, with
            // "," passed as the separator.
            stringBuilder = appendIfChecked(stringBuilder, mondaySwitch, "1", ",");
            stringBuilder = appendIfChecked(stringBuilder, tuesdaySwitch, "2", ",");
            stringBuilder = appendIfChecked(stringBuilder, wednesdaySwitch, "3", ",");
            stringBuilder = appendIfChecked(stringBuilder, thursdaySwitch, "4", ",");
            stringBuilder = appendIfChecked(stringBuilder, fridaySwitch, "5", ",");
            stringBuilder = appendIfChecked(stringBuilder, saturdaySwitch, "6", ",");
            stringBuilder = appendIfChecked(stringBuilder, sundaySwitch, "7", ",");
            request.setDaysOfWeek(stringBuilder.toString());
            // The departure time is sent with the device's default zone ID, so it is read in the
            // phone's local time.
            request.setTimezone(TimeZone.getDefault().getID());
            // This is logged before the request is queued, so it is recorded even when the update
            // later fails.
            ClickStreamV2.logEvent("Advanced Monitoring - [Create...]", "Value:", request.toString());
            String json = gson.toJson(request);
            // The URL is built as base_url + app_identifier + update path + "?" + the API key
            // parameter. The key travels in the query string, and the built-in default base is
            // used when none is configured.
            ServerDelegate.volleyJsonObjectRequest(Request.Method.PUT, TAConfigurations.getString("base_url", "https://transit-api.example/ext_api/") +
                            TAConfigurations.getString("app_identifier", "") + APIResource.URL_UPDATE_ADVANCE_MONITOR + "?" +
                            APIResource.KEY_API_KEY + "=" + TAConfigurations.getString(APIResource.KEY_API_KEY, ""), json,
                    new Response.Listener<JSONObject>() {
                        public void onResponse(JSONObject v) {
                            Logger.d("updateAdvanceMonitor", "response=" + v.toString());
                            // The local notification is refreshed from the time picker and day
                            // switches as they are when the response arrives, not from the request
                            // that was sent. Edits made while the request is in flight are what
                            // get stored.
                            if (getSelectedNotification(MainActivity.this) != null){
                                getSelectedNotification(MainActivity.this).setDepartureTime(String.format("%02d", getTimePicker(MainActivity.this).getCurrentHour())+":"+String.format("%02d", getTimePicker(MainActivity.this).getCurrentMinute()));

                                StringBuilder stringBuilder = appendSwitchText(MainActivity.this, new StringBuilder(), getMondaySwitch(MainActivity.this), "1", ",");
                                stringBuilder = appendSwitchText(MainActivity.this, stringBuilder, getTuesdaySwitch(MainActivity.this), "2", ",");
                                stringBuilder = appendSwitchText(MainActivity.this, stringBuilder, getWednesdaySwitch(MainActivity.this), "3", ",");
                                stringBuilder = appendSwitchText(MainActivity.this, stringBuilder, getThursdaySwitch(MainActivity.this), "4", ",");
                                stringBuilder = appendSwitchText(MainActivity.this, stringBuilder, getFridaySwitch(MainActivity.this), "5", ",");
                                stringBuilder = appendSwitchText(MainActivity.this, stringBuilder, getSaturdaySwitch(MainActivity.this), "6", ",");
                                stringBuilder = appendSwitchText(MainActivity.this, stringBuilder, getSundaySwitch(MainActivity.this), "7", ",");
                                getSelectedNotification(MainActivity.this).setDaysOfWeek(stringBuilder.toString());

                                getSelectedNotification(MainActivity.this).setActive(getActiveSwitch(MainActivity.this).isChecked());
                                if (getFavouriteAdapter(MainActivity.this) != null)
                                    getFavouriteAdapter(MainActivity.this).notifyDataSetChanged();
                            }
                            if (getAdvanceMonitorPopup(MainActivity.this) != null) {
                                getAdvanceMonitorPopup(MainActivity.this).setVisibility(View.GONE);
                            }
                            showMessage(MainActivity.this, getString(R.string.update_alert_successfully));
                        }
                    },
                    new Response.ErrorListener(){
                        public void onErrorResponse(VolleyError error){
                            Logger.d("updateAdvanceMonitor", "error="+error.toString());
                            showMessage(MainActivity.this, getString(R.string.failed_update_alert));
                        }
                    });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public final void addTruckRestAreaLayer(final String fontColor, final String primaryFontFamily, final int bodyFontSize, ColorStateList thumbStates, ColorStateList seekBarStates, final DetailLayer layer) {
        // check feature flag for truck rest area layer
        boolean isTruckRestAreaLayerEnabled = TAConfigurations.getBoolean("enable_feature_truck_rest_area", false);
        // When the flag is off, no row is added and truckRestAreaToggle is left as it was,
        // possibly null.
        if (isTruckRestAreaLayerEnabled){
            LayoutInflater inflater = LayoutInflater.from(this);
            View layerItem = inflater.inflate(R.layout.item_layer, null);
            ImageView ivLayerType = layerItem.findViewById(R.id.iv_layer_type);
            TextView tvLayerName = layerItem.findViewById(R.id.tv_layer_name);
            truckRestAreaToggle = layerItem.findViewById(R.id.sw_layer_toggle);
            // A configured icon is used only when its key is in Utilities.titleIconMapping.
            // Otherwise the truck rest drawable is shown.
            if(layer != null && layer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(layer.getLayerIcon()))
                ivLayerType.setImageResource(Utilities.titleIconMapping.get(layer.getLayerIcon()));
            else
                ivLayerType.setImageResource(R.drawable.ic_layer_truck_rest);

            // The configured title is used only in the default language. Otherwise the localized
            // string resource is shown.
            if(layer != null && layer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault())
                tvLayerName.setText(layer.getLayerTitle());
            else
                tvLayerName.setText(R.string.truck_rest_layer_name);

            // The row tag falls back to "truck_rest_area", which matches the switch tag set below.
            if (layer != null && layer.getLayerId() != null)
                layerItem.setTag(layer.getLayerId());
            else
                layerItem.setTag("truck_rest_area");

            // Font
            tvLayerName.setTextColor(Color.parseColor(fontColor));
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/"+primaryFontFamily+".ttf");
            tvLayerName.setTypeface(typeface, Typeface.BOLD);
            tvLayerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
            // config switch
            truckRestAreaToggle.setTag("truck_rest_area");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                truckRestAreaToggle.setThumbTintList(thumbStates);
                truckRestAreaToggle.setTrackTintList(seekBarStates);

            } else {
                truckRestAreaToggle.getThumbDrawable().setTintList(thumbStates);
                truckRestAreaToggle.getTrackDrawable().setTintList(seekBarStates);
            }
            // The stored toggle state wins. The config default, or true, applies when nothing is
            // stored yet.
            initLayerToggle(truckRestAreaToggle, "layer_truck_rest_area_toggle", TAConfigurations.getBoolean("layer_truck_rest_area_toggle_default", true));
            layerItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row taps are forwarded to the switch, which is looked up at click time.
                    forwardHighlight(MainActivity.this, v, getTruckRestAreaToggle(MainActivity.this), "layer_truck_rest_area_toggle");
                }
            });
            // This row lands after any layers already added to layerContainer.
            layerContainer.addView(layerItem);
        }
    }

}

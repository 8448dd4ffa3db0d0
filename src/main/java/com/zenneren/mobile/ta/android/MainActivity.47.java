package com.zenneren.mobile.ta.android;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Polyline;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.OverlappedMarkerData;
import com.zenneren.mobile.ta.android.json.ResponseRouteSelection;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.json.config.LayerFeature;
import com.zenneren.mobile.ta.android.managers.WeatherAlertManager;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {
    public ConstraintLayout savedFavLayout;
    public ImageView tripPlanningBackBtn;
    public SwitchCompat advancedMonitorSwitch;
    public ImageView driveModeIcon;
    public TextView addAlertsActivateLabel;
    public TextView addAlertsRepeatLabel;
    public TextView addAlertsRepeatContent;
    public TextView addAlertsRepeatMondayLabel;
    public TextView addAlertsRepeatTuesdayLabel;
    public TextView addAlertsRepeatWednesdayLabel;
    public TextView addAlertsRepeatThursdayLabel;
    public TextView addAlertsRepeatFridayLabel;
    public TextView addAlertsRepeatSaturdayLabel;
    public TextView addAlertsRepeatSundayLabel;
    public TextView addAlertsSaveButton;
    public ImageView alertIcon;
    public ImageView closeButtonIcon;
    public LinearLayout layerContainer;
    public RelativeLayout alertPanel;
    public SwitchCompat activateAlertSwitch;
    public MenuAdapter advancedMonitorAdapter;
    public SwitchCompat mondaySwitch;
    public RelativeLayout rightPanelLayout;
    public SwitchCompat tuesdaySwitch;
    public SwitchCompat wednesdaySwitch;
    public SwitchCompat thursdaySwitch;
    public SwitchCompat fridaySwitch;
    public SwitchCompat saturdaySwitch;
    public SwitchCompat sundaySwitch;
    public LinearLayout bottomFabsLayout;
    public LinearLayout addWayPointPopup;
    public TextView firstLabel;
    public TextView secondLabel;
    public TextView statusTextView;
    public ImageView driveModeBack;
    public GoogleMap secondaryMap;
    public RelativeLayout rightPanelLayout2;
    public ImageView backButtonImage;
    public LinearLayout addAlertsPopup;
    public TextView activeRouteExit;
    public ResponseRouteSelection routeSelection;
    public LinearLayout addAlertsDivider7days;
    public LinearLayout addAlertsRepeatButton;
    public RelativeLayout addAlertsActivatePanel;
    public RelativeLayout addAlertsRepeatPanel;
    public SwitchCompat layerToggle3;
    public LinearLayout layerListLayout;
    public AlertListAdapter2 alertAdapter2;
    public LinearLayout thumbnailContainer;
    public ImageView autoRotateIcon;
    public FrameLayout contentFrame;
    public TextView alertRemainderTimes;
    public TimePicker timePicker;
    public LinearLayout logoutLayout;
    public WeatherAlertManager.WeatherAlertListener weatherAlertListener;
    public PanelController panelController;
    public LinearLayout bottomSheetLayout;
    public RelativeLayout driveModeTips;
    public RelativeLayout rightDrivePanelLayout;
    public LinearLayout accountManagementLayout;
    public AutoCompleteTextView originInput;
    public AutoCompleteTextView destinationInput;
    public TextView addressText2;
    public TextView durationText2;
    public TextView addAlertsTitle;
    public RelativeLayout autoControlLayout;
    public TextView refreshTimeRemaining;
    public com.zenneren.mobile.ta.android.json.Location currentLocation = null;
    public ArrayList<String> directions = null;
    public int selectedRouteIndex = 0;
    public Polyline routePolyline2 = null;
    public final ArrayList<LayerFeature> layerFeatures = new ArrayList<>();
    public StringRequest layerRequest;
    public final ArrayList<NotificationData> notifications;
    public final ArrayList<OverlappedMarkerData> overlappedMarkers;

    public final void hideSearchPanel() {
       // Acts only while the panel is visible, so a repeated call leaves the FABs and back button
       // as they are.
       if (rightPanelLayout.getVisibility() == View.VISIBLE) {
            rightPanelLayout.setVisibility(View.GONE);
            bottomFabsLayout.setVisibility(View.VISIBLE);
            backButtonImage.setVisibility(View.VISIBLE);
            // Hides the keyboard and clears focus from both inputs so that neither can reopen it.
            hideKeyboard();
           destinationInput.clearFocus();
           originInput.clearFocus();
       }
    }

    public final boolean isFavouriteRoute(String title){
        // A null list or null title gives false. The match is exact and case-sensitive on the
        // route name, and null entries are skipped.
        if (CurrentFavouriteLists.getInstance().getFavouriteRoutes() != null && title != null){
            for (RouteProfile route : CurrentFavouriteLists.getInstance().getFavouriteRoutes()){
                if (route != null && route.getName() != null && route.getName().equals(title))
                    return true;
            }
        }
        return false;
    }

    public final void applyThemeToButtons(){
        // The reinit is only attempted when no theme is loaded. If it fails, nothing is styled.
        if (MyApplication.getInstance().configTheme == null && !Utilities.reinitCurrentTheme()){
            return;
        }
        ConfigTheme theme = MyApplication.getInstance().configTheme;
        String primaryColor = theme.getColor().getPrimaryColor(); // HEX
        String secondaryColor = theme.getColor().getSecondaryColor(); // HEX
        String primaryBackgroundColor = theme.getColor().getPrimaryBackgroundColor(); // HEX
        String secondaryBackgroundColor = theme.getColor().getSecondaryBackgroundColor(); // HEX
        String foregroundColor = theme.getColor().getForegroundColor(); // HEX
        String primaryFontFamily = theme.getFont().getPrimaryFontFamily();
        String secondaryFontFamily = theme.getFont().getSecondaryFontFamily();
        int bodyFontSize = theme.getFont().getBodyFontSize();
        int headlineFontSize = theme.getFont().getTitleFontSize();
        int footNoteFontSize = theme.getFont().getFootnoteFontSize();
        GradientDrawable drawable = new GradientDrawable();
        // Color.parseColor throws IllegalArgumentException for a value that is not a valid colour
        // string.
        drawable.setColor(Color.parseColor(primaryBackgroundColor));
        // Converts 10 dp to pixels, so the corner radius scales with screen density.
        drawable.setCornerRadius(Convert.dpToPx(10));
        addWayPointPopup.setBackground(drawable);
        firstLabel.setTextColor(Color.parseColor(foregroundColor));
        // Fonts load from assets/fonts/<family>.ttf. createFromAsset throws if that file is
        // absent.
        firstLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
        firstLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        GradientDrawable drawable2 = new GradientDrawable();
        drawable2.setStroke(Convert.dpToPx(2), Color.parseColor(foregroundColor));
        drawable2.setCornerRadius(Convert.dpToPx(6));
        secondLabel.setBackground(drawable2);
        secondLabel.setTextColor(Color.parseColor(foregroundColor));
        secondLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
        secondLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        GradientDrawable drawable3 = new GradientDrawable();
        drawable3.setStroke(Convert.dpToPx(2), Color.parseColor(primaryColor));
        drawable3.setCornerRadius(Convert.dpToPx(6));
        statusTextView.setBackground(drawable3);
        statusTextView.setTextColor(Color.parseColor(primaryColor));
        statusTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
        statusTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
    }

    public final void clearRouteMarkers(){
        MapUtilities.clearMarker(this, CurrentMapObjects.getInstance().getWayPointMapStartMarker());
        MapUtilities.clearMarker(this, CurrentMapObjects.getInstance().getWayPointMapEndMarker());
        MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWayPointMapWayPointMarkers());
        drawWayPointMarkers(true);
        drawStartAndDestinationPin(true);
        // Guards against a missing route list or a selected index past its end. Markers are still
        // redrawn, but no zoom or polyline is drawn.
        if (routeSelection.getRoutes()==null || selectedRouteIndex >= routeSelection.getRoutes().size()) return;
        // Zooms to the selected route first, then draws its polyline. The returned polyline is
        // kept so the next call can pass it back in.
        MapUtilities.zoomPanIntoMapSmallPadding(this, secondaryMap, routeSelection.getRoutes().get(selectedRouteIndex).getDecodedPolylines());
        routePolyline2 = drawRouteOverlap(routeSelection.getRoutes().get(selectedRouteIndex).getDecodedPolylines(), routePolyline2, secondaryMap);
    }

    public final void addMessageSignsLayer(String foreGroundColor,String fontFamily, int bodyFontSize, ColorStateList thumbColor, ColorStateList trackColor, DetailLayer detailLayer) {
        // The row is added only when the message signs feature is enabled, even if the layer list
        // contains it.
        if (TAConfigurations.getBoolean("enable_feature_message_signs", false)) {
            // Inflating with a null parent drops the layout_* attributes of the item's root.
            // addView then applies the container's default layout params.
            View vgLayer = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            ImageView ivLayerType = (ImageView) vgLayer.findViewById(R.id.iv_layer_type);
            TextView tvLayerName = (TextView) vgLayer.findViewById(R.id.tv_layer_name);
            // This field is overwritten each time the row is built, so it refers to the most
            // recently inflated switch.
            layerToggle3 = (SwitchCompat) vgLayer.findViewById(R.id.sw_layer_toggle);

            // A configured icon is used only if titleIconMapping knows it. Otherwise the built-in
            // message sign icon is used.
            if (detailLayer != null && detailLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(detailLayer.getLayerIcon())) {
                ivLayerType.setImageResource(Utilities.titleIconMapping.get(detailLayer.getLayerIcon()));

            } else {
                ivLayerType.setImageResource(R.drawable.ic_layer_message_sign);
            }
            // The configured title is shown only in the default language. Other languages use the
            // localized string resource.
            if (detailLayer != null && detailLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                tvLayerName.setText(detailLayer.getLayerTitle());
            } else {
                tvLayerName.setText(R.string.message_signs_layer_name);
            }

            // The row tag is the configured layer id when there is one. The switch tag below is
            // always "message_signs", whatever the row tag is.
            if (detailLayer != null && detailLayer.getLayerId() != null) {
                vgLayer.setTag(detailLayer.getLayerId());
            } else
                vgLayer.setTag("message_signs");

            tvLayerName.setTextColor(Color.parseColor(foreGroundColor));
            tvLayerName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
            tvLayerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
            layerToggle3.setTag("message_signs");
            // setThumbTintList/setTrackTintList exist only from API 23. Older devices tint the
            // switch drawables directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                layerToggle3.setThumbTintList(thumbColor);
                layerToggle3.setTrackTintList(trackColor);
            } else {
                layerToggle3.getThumbDrawable().setTintList(thumbColor);
                layerToggle3.getTrackDrawable().setTintList(trackColor);
            }

            // Restores the switch from the "layer_message_signs_toggle" preference. It defaults to
            // on when the config does not say otherwise.
            initLayerToggle(layerToggle3, "layer_message_signs_toggle", TAConfigurations.getBoolean("layer_message_signs_toggle_default", true));

            vgLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap anywhere on the row is forwarded to the layer toggle under the same
                    // preference key, so the row and the switch act on one setting.
                    forwardHighlight(MainActivity.this, v, getLayerToggle(MainActivity.this), "layer_message_signs_toggle");
                }
            });

            layerContainer.addView(vgLayer);
        }
    }

    public final void handleCameraError(VolleyError error){
        // A null error is ignored, with no log and no message.
        if (error != null) {
            Log.d("511Cameras", "Error: " + error.getMessage());
            NetworkResponse response = error.networkResponse;
            if (response != null) {
                // The raw server response body is decoded as UTF-8 and shown to the user as is.
                String errorString = new String(response.data, StandardCharsets.UTF_8);
                showToastMessage(errorString);
            }else
                showToastMessage(getString(R.string.network_error_retry));
        }
    }

    public final void loadLayerStates() {
        // Applies each layer's stored enabled state. Each key here must match the identifier that
        // isLayerEnabled and updateLayer use for that layer.
        updateLayer("incident", isLayerEnabled("incident"));
        updateLayer("camera", isLayerEnabled("camera"));
        updateLayer("ferry", isLayerEnabled("ferry"));
        updateLayer("border_wait_times", isLayerEnabled("border_wait_times"));
        updateLayer("message_signs", isLayerEnabled("message_signs"));
        updateLayer("snowplow", isLayerEnabled("snowplow"));
        updateLayer("express_lanes", isLayerEnabled("express_lanes"));
        updateLayer("aerodrome", isLayerEnabled("aerodrome"));
        updateLayer("infocenter", isLayerEnabled("infocenter"));
        updateLayer("towyard", isLayerEnabled("towyard"));
        updateLayer("roadwork", isLayerEnabled("roadwork"));
        updateLayer("construction", isLayerEnabled("construction"));
        updateLayer("closures", isLayerEnabled("closures"));
        updateLayer("special_events", isLayerEnabled("special_events"));
        updateLayer("weatheralert", isLayerEnabled("weatheralert"));
        updateLayer("weatherIncident", isLayerEnabled("weatherIncident"));
        updateLayer("truck_parking", isLayerEnabled("truck_parking"));
        updateLayer("truck_restriction", isLayerEnabled("truck_restriction"));
        updateLayer("seasonal_load", isLayerEnabled("seasonal_load"));
        updateLayer("truck_inspection", isLayerEnabled("truck_inspection"));
        updateLayer("truck_rest_area", isLayerEnabled("truck_rest_area"));
        updateLayer("roundabout", isLayerEnabled("roundabout"));
        updateLayer("public_rest_area", isLayerEnabled("public_rest_area"));
        updateLayer("rest_area", isLayerEnabled("rest_area"));
        updateLayer("track_my_plow", isLayerEnabled("track_my_plow"));
    }

    public final void handleLoginLogout() {

        String token = MyApplication.getInstance().getToken();

        // An empty token means logged out, so this opens the login screen. The logout branch
        // resets the token to "", so the next call comes back here.
        if (token.isEmpty()) {
            // If the token is empty, log in
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }  else {
            // If the token is not empty, log out
            MyApplication.getInstance().setToken("");

            // Account-backed cameras and routes are replaced with empty lists so nothing from the
            // logged-out account stays in the favourites.
            CurrentFavouriteLists.getInstance().setMy511Cameras(new ArrayList<>());
            CurrentFavouriteLists.getInstance().setRemote511Routes(new ArrayList<>());

            // The adapter is notified so any list showing the cleared favourites redraws.
            if (advancedMonitorAdapter != null) {
                advancedMonitorAdapter.notifyDataSetChanged();
            }

            if (logoutLayout != null && bottomSheetLayout != null){
                logoutLayout.setVisibility(View.GONE);
                bottomSheetLayout.setVisibility(View.VISIBLE);
            }

            // The account panel is hidden only when the My 511 feature is enabled. Otherwise it is
            // left as it is.
            if (accountManagementLayout != null && TAConfigurations.getBoolean("enable_feature_my_511", false)){
                accountManagementLayout.setVisibility(View.GONE);

            }
            showToastMessage(getString(R.string.successfully_logout));
        }
    }

    public final void buildLayerList(){
        if (layerContainer == null) return;
        String string = TAConfigurations.getString("feature", "");
        // The list is cleared before parsing. If an entry throws, the features added before it
        // stay in the list and the rest are dropped; both catch blocks only log.
        layerFeatures.clear();
        try {
            JSONObject jsonObject = new JSONObject(string);
            Iterator<String> keysIterator = jsonObject.keys();

            while (keysIterator.hasNext()) {
                String key = keysIterator.next();
                String layerString = jsonObject.getString(key);

                LayerFeature layerFeature = new Gson().fromJson(layerString, LayerFeature.class);
                // Only enabled features that have a detail with a layer are kept. The JSON key
                // becomes the layer name, and the switch below matches on that name.
                if (layerFeature != null && layerFeature.getDetail() != null && layerFeature.getDetail().getLayer() != null && layerFeature.getDetail().isEnabled()){
                    layerFeature.setLayerName(key);
                    layerFeatures.add(layerFeature);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }

        if (layerFeatures.size() > 0){
            Collections.sort(layerFeatures, new Comparator<LayerFeature>() {
                @Override
                public int compare(LayerFeature layerFeature, LayerFeature layerFeature2) {
                    if (layerFeature != null && layerFeature.getDetail() != null && layerFeature.getDetail().getLayer() != null
                        && layerFeature2 != null && layerFeature2.getDetail() != null && layerFeature2.getDetail().getLayer() != null)
                        return layerFeature.getDetail().getLayer().getLayerOrder() - layerFeature2.getDetail().getLayer().getLayerOrder();
                    return 0;
                }
            });
        }

        // If the theme cannot be restored, the method returns before removeAllViews, so the rows
        // from the previous build stay on screen. The sorted layerFeatures list is still updated.
        if (MyApplication.getInstance().configTheme == null && !Utilities.reinitCurrentTheme()){
            return;
        }
        ConfigTheme theme = MyApplication.getInstance().configTheme;
        String primaryColor = theme.getColor().getPrimaryColor(); // HEX
        String secondaryColor = theme.getColor().getSecondaryColor(); // HEX
        String foregroundColor = theme.getColor().getForegroundColor(); // HEX
        String primaryFontFamily = theme.getFont().getPrimaryFontFamily();
        int bodyFontSize = theme.getFont().getBodyFontSize();

        int onColor;
        if (theme.getColor().getToggleOnColor() != null && !theme.getColor().getToggleOnColor().isEmpty()){
            onColor = Color.parseColor(theme.getColor().getToggleOnColor());
        }
        else
        {
            onColor = getResources().getColor(R.color.default_toggle_on_color);
        }

        int offColor;
        if (theme.getColor().getToggleOffColor() != null && !theme.getColor().getToggleOffColor().isEmpty()){
            offColor = Color.parseColor(theme.getColor().getToggleOffColor());
        }
        else
        {
            offColor = getResources().getColor(R.color.default_toggle_off_color);
        }

        // A ColorStateList returns the first state set that matches. Disabled is listed first, so
        // a disabled toggle shows the on colour even when unchecked. The empty set matches
        // everything and must stay last, or it would hide the entries after it.
        ColorStateList thumbColor = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        new int[] {android.R.attr.state_checked},
                        new int[]{}
                },
                new int[] {
                        onColor,
                        onColor,
                        offColor
                }
        );

        ColorStateList trackColor = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        new int[] {android.R.attr.state_checked},
                        new int[]{}
                },
                new int[] {
                        onColor + 0x4F000000,   // translucent variant of the toggle colour
                        onColor + 0x4F000000,
                        offColor + 0x4F000000
                }
        );

        // Rows are rebuilt from scratch on each call. Without this, calling the method again would
        // add duplicate rows.
        layerContainer.removeAllViews();
        DetailLayer layer = null;
        for (LayerFeature layerFeature : layerFeatures){
            if (layerFeature == null || layerFeature.getLayerName() == null)
                continue;
            // layer is declared outside the loop and is only reassigned when a detail exists.
            // Every entry kept by the parse above has one, so each row gets its own layer.
            if (layerFeature.getDetail() != null)
                layer = layerFeature.getDetail().getLayer();
            // Names must match the config keys exactly, including case. Unknown names add no row.
            // "Welcome Centers" and "Aerodrome" also need their visibility flag.
            switch (layerFeature.getLayerName()){
                case "Construction":
                    addConstructionLayer(foregroundColor, primaryFontFamily, bodyFontSize, thumbColor, trackColor, layer);
                    break;
                case "Road Condition":
                    addRoadConditionLayer(foregroundColor, primaryFontFamily, bodyFontSize, thumbColor, trackColor, layer);
                    break;
                case "Seasonal Loads":
                    addSeasonalLoadLayer(foregroundColor, primaryFontFamily, bodyFontSize, thumbColor, trackColor, layer);
                    break;
                case "Weight Restrictions":
                    addWeightRestrictionsLayerToggle(foregroundColor, primaryFontFamily, bodyFontSize, thumbColor, trackColor, layer);
                    break;
                case "Evacuation Routes":
                    addEvacuationLayer(foregroundColor, primaryFontFamily, bodyFontSize, thumbColor, trackColor, layer);
                    break;
                case "Tow Zone":
                    addTowzoneLayerItem(foregroundColor, primaryFontFamily, bodyFontSize, thumbColor, trackColor, layer);
                    break;
                case "Truck Rest Area":
                    addTruckRestAreaLayer(foregroundColor, primaryFontFamily, bodyFontSize, thumbColor, trackColor, layer);
                    break;
                case "Welcome Centers":
                    if (TAConfigurations.getBoolean("infocenter_visibility", false))
                        addInfoCenterLayer(foregroundColor, primaryFontFamily, bodyFontSize, thumbColor, trackColor, layer);
                    break;
                case "Roadwork":
                    addRoadworkLayer(foregroundColor, primaryFontFamily, bodyFontSize, thumbColor, trackColor, layer);
                    break;
                case "Border Crossing":
                    addBorderCrossingLayer(foregroundColor, primaryFontFamily, bodyFontSize, thumbColor, trackColor, layer);
                    break;
                case "Public Rest Area":
                    addPublicRestAreaLayer(foregroundColor, primaryFontFamily, bodyFontSize, thumbColor, trackColor, layer);
                    break;
                case "Aerodrome":
                    if (TAConfigurations.getBoolean("aerodrome_visibility", false))
                        addLayerToggle(foregroundColor, primaryFontFamily, bodyFontSize, thumbColor, trackColor, layer);
                    break;
                case "Express Lanes":
                    addExpressLanesLayer(foregroundColor, primaryFontFamily, bodyFontSize, thumbColor, trackColor, layer);
                    break;
                case "Weather Incident":
                    addWeatherIncidentLayer(foregroundColor, primaryFontFamily, bodyFontSize, thumbColor, trackColor, layer);
                    break;
                case "Border Wait Times":
                    addBorderWaitTimesLayer(foregroundColor, primaryFontFamily, bodyFontSize, thumbColor, trackColor, layer);
                    break;
                case "Rest Area":
                    addRestAreaLayer(foregroundColor, primaryFontFamily, bodyFontSize, thumbColor, trackColor, layer);
                    break;
                case "Incidents":
                    addIncidentLayerView(foregroundColor, primaryFontFamily, bodyFontSize, thumbColor, trackColor, layer);
                    break;
                case "Traffic":
                    addTrafficLayerItem(foregroundColor, primaryFontFamily, bodyFontSize, thumbColor, trackColor, layer);
                    break;
                case "Ferries":
                    addFerryLayerToggle(foregroundColor, primaryFontFamily, bodyFontSize, thumbColor, trackColor, layer);
                    break;
                case "Snowplow":
                    addSnowplowLayerItem(foregroundColor, primaryFontFamily, bodyFontSize, thumbColor, trackColor, layer);
                    break;
                case "Weather Radar":
                    addWeatherRadarLayerToggle(foregroundColor, primaryFontFamily, bodyFontSize, thumbColor, trackColor, layer);
                    break;
                case "Mileposts":
                    addMilepostLayerItem(foregroundColor, primaryFontFamily, bodyFontSize, thumbColor, trackColor, layer);
                    break;
                case "Truck Restrictions":
                    addTruckRestrictionLayer(foregroundColor, primaryFontFamily, bodyFontSize, thumbColor, trackColor, layer);
                    break;
                case "Track My Plow":
                    addTrackMyPlowLayer(foregroundColor, primaryFontFamily, bodyFontSize, thumbColor, trackColor, layer);
                    break;
                case "Closures":
                    addClosuresLayer(foregroundColor, primaryFontFamily, bodyFontSize, thumbColor, trackColor, layer);
                    break;
                case "Weather Alerts":
                    addWeatherAlertLayer(foregroundColor, primaryFontFamily, bodyFontSize, thumbColor, trackColor, layer);
                    break;
                case "Roundabouts":
                    addRoundaboutLayer(foregroundColor, primaryFontFamily, bodyFontSize, thumbColor, trackColor, layer);
                    break;
                case "Truck Parking":
                    addTruckParkingLayer(foregroundColor, primaryFontFamily, bodyFontSize, thumbColor, trackColor, layer);
                    break;
                case "Inspection Stations":
                    addTruckInspectionLayer(foregroundColor, primaryFontFamily, bodyFontSize, thumbColor, trackColor, layer);
                    break;
                case "Camera":
                    addCameraLayer(foregroundColor, primaryFontFamily, bodyFontSize, thumbColor, trackColor, layer);
                    break;
                case "Message Signs":
                    addMessageSignsLayer(foregroundColor, primaryFontFamily, bodyFontSize, thumbColor, trackColor, layer);
                    break;
                case "Special Events":
                    addSpecialEventsLayer(foregroundColor, primaryFontFamily, bodyFontSize, thumbColor, trackColor, layer);
                    break;
                default:
                    break;
            }
        }
    }

    public final void showLoadingOverlay(){
        alertPanel.setVisibility(View.VISIBLE);
        // Hides the list behind the overlay from accessibility services while the overlay is up.
        hideListFromAccessibility();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // putSerializable requires ConfigTheme to be Serializable. The theme is saved under
        // "config_theme".
        outState.putSerializable("config_theme", MyApplication.getInstance().configTheme);
    }

    /**
     * isCancelAble controls whether back or an outside tap can dismiss the dialog. The dialog also
     * closes after the button is pressed.
     */
    public void showDialog(String title, String msg, String yesLabel, DialogInterface.OnClickListener onClick, boolean isCancelAble) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle(title);
        builder1.setCancelable(isCancelAble);
        builder1.setMessage(msg);

        builder1.setPositiveButton(yesLabel, onClick);

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Same as the single-button form, with a negative button added. Either listener may be null,
     * in which case that button only closes the dialog.
     */
    public final void showDialog(String title, String msg, CharSequence yesLabel, DialogInterface.OnClickListener onClick, CharSequence noLabel, DialogInterface.OnClickListener onClick2, boolean isCancelAble) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle(title);
        builder1.setCancelable(isCancelAble);
        builder1.setMessage(msg);

        builder1.setPositiveButton(yesLabel, onClick);
        builder1.setNegativeButton(noLabel, onClick2);

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    public static ArrayList getRouteNames(MainActivity mainActivity) {
        // Returns the live field, not a copy. It is null until directions are set.
        return mainActivity.directions;
    }

    public static AlertListAdapter2 getFavouriteAdapter(MainActivity mainActivity) {
        return mainActivity.alertAdapter2;
    }

    /**
     * An index into routeSelection.getRoutes(). It is not checked against that list here.
     */
    public static int getSelectedRouteIndex(MainActivity mainActivity) {
        return mainActivity.selectedRouteIndex;
    }

    public static void setRouteRequest(MainActivity activity, StringRequest request) {
        // Stores the request so the activity keeps a handle on the layer request that is in
        // flight.
        activity.layerRequest = request;
    }
}

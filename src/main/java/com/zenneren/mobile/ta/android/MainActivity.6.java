package com.zenneren.mobile.ta.android;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.zenneren.mobile.ta.android.cache.CurrentLocation;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.cache.CurrentRoute;
import com.zenneren.mobile.ta.android.json.My511Camera;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.managers.AerodromesManager;
import com.zenneren.mobile.ta.android.managers.BorderCrossingManager;
import com.zenneren.mobile.ta.android.managers.BorderWaitTimesManager;
import com.zenneren.mobile.ta.android.managers.ClosuresManager;
import com.zenneren.mobile.ta.android.managers.ConstructionManager;
import com.zenneren.mobile.ta.android.managers.EvacuationRoutesManager;
import com.zenneren.mobile.ta.android.managers.ExpressLanesManager;
import com.zenneren.mobile.ta.android.managers.FerryManager;
import com.zenneren.mobile.ta.android.managers.MessageSignsManager;
import com.zenneren.mobile.ta.android.managers.PublicRestAreaManager;
import com.zenneren.mobile.ta.android.managers.RestAreaManager;
import com.zenneren.mobile.ta.android.managers.RoadWorkManager;
import com.zenneren.mobile.ta.android.managers.RoundaboutManager;
import com.zenneren.mobile.ta.android.managers.SeasonalLoadManager;
import com.zenneren.mobile.ta.android.managers.SnowPlowManager;
import com.zenneren.mobile.ta.android.managers.SpecialEventManager;
import com.zenneren.mobile.ta.android.managers.TowYardManager;
import com.zenneren.mobile.ta.android.managers.TowZoneManager;
import com.zenneren.mobile.ta.android.managers.TrackMyPlowManager;
import com.zenneren.mobile.ta.android.managers.TrafficCameraManager;
import com.zenneren.mobile.ta.android.managers.TrafficIncidentManager;
import com.zenneren.mobile.ta.android.managers.TruckInspectionManager;
import com.zenneren.mobile.ta.android.managers.TruckParkingManager;
import com.zenneren.mobile.ta.android.managers.TruckRestManager;
import com.zenneren.mobile.ta.android.managers.TruckRestrictionManager;
import com.zenneren.mobile.ta.android.managers.WeatherAlertManager;
import com.zenneren.mobile.ta.android.managers.WeatherIncidentManager;
import com.zenneren.mobile.ta.android.managers.WeightRestrictionManager;
import com.zenneren.mobile.ta.android.managers.WelcomeCenterManager;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;

/**
 * This is the map screen. It also receives the TextToSpeech init callback and the Maps SDK
 * initialized callback.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {
    public TextView statusText;
    public ImageView panelIcon;
    public RelativeLayout mapViewLayout;
    public AnimatorSet routePanelFadeIn;
    public ImageView followMeButton;
    public AnimatorSet bottomInAnimator;
    public AnimatorSet animatorSet;
    public ImageView hintImage;
    public Marker currentLocationMarker;
    public LinearLayout layerContainer;
    public AnimatorSet animatorSet2;
    public Animation alertAnimation;
    public View advanceMonitorDivider;
    public SwitchCompat toggleSwitch;
    public SwitchCompat activeMonitorToggle;
    public ImageView actionIcon;
    public GoogleMap googleMap;
    public ListItemAdapter listAdapter;
    public LinearLayout panelLayout;
    public LinearLayout listLayout;
    public SwitchCompat settingSwitch;
    public LinearLayout controlPanel2;
    public LinearLayout contentLayout;
    public LinearProgressIndicator loadingIndicator;
    /**
     * The sum of milliseconds spent driving fast, used by auto drive mode.
     */
    public long lastTimestamp = 0L;
    /**
     * The previous fast fix in the current chain. It is null when no chain is running.
     */
    public Location lastLocation = null;
    /**
     * The latest fix, whatever its speed.
     */
    public Location lastLocation2 = null;
    public com.zenneren.mobile.ta.android.json.Location savedLocation = null;
    /**
     * When this is 2, adjustControlPanelMargin uses the smaller portrait top margin.
     */
    public int searchState = 0;
    public boolean hintDismissed;
    public final ArrayList<ArrayList<My511Camera>> cameraGroups;

    /**
     * This handles each new location fix in order. It stores the fix, runs the spoken auto-alert
     * checks, moves the location marker and the camera, counts time toward auto drive mode, and
     * finally refreshes the route info.
     */
    public final void updateLocation(Location location){

        lastLocation2 = location;

        // The shared CurrentLocation is set before the alert checks and map updates below run.
        CurrentLocation.getInstance().setCurrentLocation(location);


        // handle auto play road condition
        if (TAConfigurations.getBoolean("enable_auto_alert_mode", true)) {
            // incident
            if (TAConfigurations.getBoolean("enable_feature_incident", false)
                    && TAConfigurations.getBoolean("enable_feature_auto_alert_incident", false)
                    && TAConfigurations.getBoolean("auto_alert_incident_toggle", true)
                    && !TAConfigurations.getString("org_auto_play", "ALL").trim().isEmpty()) {
                this.checkAndPlayIncident(location);
            }

            //truck rest area
            if (TAConfigurations.getBoolean("enable_feature_truck_rest_area", false)
                    && TAConfigurations.getBoolean("enable_feature_auto_alert_truck_rest_area", false)
                    && TAConfigurations.getBoolean("auto_alert_truck_rest_toggle", true)
                    && !TAConfigurations.getString("org_auto_play", "ALL").trim().isEmpty()) {
                // Unlike incidents, snow plows and weather alerts, the rest-area alerts also need
                // their group layer to be enabled.
                if (this.isGroupLayerEnabled("truck_rest_area")) {

                    this.checkAndPlayTruckRestArea(location);
                }

            }

            //public rest area
            if (TAConfigurations.getBoolean("enable_feature_public_rest_area", false)
                    && TAConfigurations.getBoolean("enable_feature_auto_alert_public_rest_area", false)
                    && TAConfigurations.getBoolean("auto_alert_public_rest_toggle", true)
                    && !TAConfigurations.getString("org_auto_play", "ALL").trim().isEmpty()) {
                if (this.isGroupLayerEnabled("public_rest_area")) {
                    this.checkAndPlayPublicRestArea(location);
                }

            }

            //snow plow
            if (TAConfigurations.getBoolean("enable_feature_snowplow", false)
                    && TAConfigurations.getBoolean("enable_feature_auto_alert_snowplow", false)
                    && TAConfigurations.getBoolean("auto_alert_snowplow_toggle", true)
                    && !TAConfigurations.getString("org_auto_play", "ALL").trim().isEmpty()) {
                this.checkAndPlaySnowPlow(location);
            }

            // weather alert
            if (TAConfigurations.getBoolean("enable_feature_weatheralert", false)
                    && TAConfigurations.getBoolean("enable_feature_auto_alert_weather_alert", false)
                    && TAConfigurations.getBoolean("auto_alert_weather_alert_toggle", true)
                    && !TAConfigurations.getString("org_auto_play", "ALL").trim().isEmpty()) {
                this.checkAndPlayWeatherAlert(location);
            }
        }

        //move map

        if(CurrentMapObjects.getInstance().getMyLocationMarker() != null){
            Logger.i("onLocationChange", "getMyLocationMarker not null");
            if(followMeButton.isSelected()){
                // The 3D follow view is used only while a route is active and the feature flag is
                // on. Otherwise following just pans to the fix.
                if(CurrentRoute.getInstance().isRouteActive() &&
                        TAConfigurations.getBoolean("enable_feature_follow_me_3d", false)){
                    MapUtilities.followMyLocationMarker(
                            location,
                            CurrentMapObjects.getInstance().getMyLocationMarker()
                    );

                    CameraPosition oldPos = googleMap.getCameraPosition();

                    // The camera points along the direction of travel and keeps the current zoom,
                    // so following does not undo the user's zoom.
                    CameraPosition pos = new CameraPosition.Builder()
                            .target(new LatLng(location.getLatitude(), location.getLongitude()))
                            .bearing(location.getBearing()).zoom(oldPos.zoom).tilt(90f)
                            .build();

                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(pos));
                }else {
                    MapUtilities.updateMyLocationMarker(
                            location,
                            CurrentMapObjects.getInstance().getMyLocationMarker()
                    );

                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(
                            new LatLng(location.getLatitude(), location.getLongitude())
                    );
                    googleMap.animateCamera(cameraUpdate);
                }

            }else{
                MapUtilities.updateMyLocationMarker(
                        location,
                        CurrentMapObjects.getInstance().getMyLocationMarker()
                );
            }
        }else{
            // A zero bearing gets a plain icon held in the currentLocationMarker field. Any other
            // bearing gets a rotated marker stored in CurrentMapObjects. Once that marker exists,
            // every later fix goes through the branch above, even one whose bearing is zero again.
            if((double) location.getBearing() == 0) {
                Logger.i("onLocationChange", "location.getBearing() == 0");
                if (currentLocationMarker != null) {
                    currentLocationMarker.setPosition(new LatLng(location.getLatitude(),location.getLongitude()));
                    if(followMeButton.isSelected()){

                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(
                                new LatLng(location.getLatitude(), location.getLongitude())
                        );
                        googleMap.animateCamera(cameraUpdate);
                    }
                } else {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.flat(false);
                    markerOptions.anchor(0.5f, 0.5f);
                    markerOptions.icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_current_location_red));
                    markerOptions.position(new LatLng(location.getLatitude(),location.getLongitude()));
                    currentLocationMarker = googleMap.addMarker(markerOptions);
                    if (followMeButton.isSelected()) {

                        // Zoom 10.1 is applied only when the marker is first created. Later fixes
                        // on the path above pan without changing the zoom.
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                                new LatLng(location.getLatitude(),  location.getLongitude()),
                                10.1f);

                        googleMap.animateCamera(cameraUpdate);

                    }
                }
            }else{
                Logger.i("onLocationChange", "other case");
                // The plain marker is removed before the rotated one is added, so the two are
                // never on the map together. The rotated marker can only be added while
                // CurrentMapObjects holds none, so an earlier one is never left behind.
                if(currentLocationMarker != null){
                    currentLocationMarker.remove();
                    currentLocationMarker = null;
                }
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.flat(false);
                markerOptions.anchor(0.5f, 0.5f);
                markerOptions.icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.ic_current_location_red_n));
                markerOptions.position(new LatLng(location.getLatitude(),location.getLongitude()));
                markerOptions.rotation(location.getBearing());
                // This marker is stored in CurrentMapObjects, not in currentLocationMarker. That
                // is what sends later fixes into the branch at the top of this block.
                CurrentMapObjects.getInstance().setMyLocationMarker(googleMap.addMarker(markerOptions));

                if(followMeButton.isSelected()){

                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                            new LatLng(location.getLatitude(),  location.getLongitude()),
                            10.1f);

                    googleMap.animateCamera(cameraUpdate);
                }
            }
        }



        if (TAConfigurations.getBoolean("enable_feature_drive_mode", true)
                && TAConfigurations.getBoolean("enable_auto_drive_mode", true)) {
            if (advanceMonitorDivider != null) {
                // The counting only runs while this view is not visible, so the panel is not shown
                // again on top of itself.
                if (advanceMonitorDivider.getVisibility() != View.VISIBLE) {
                    //here location is current location
                    float speed = location.getSpeed();
                    // Auto drive mode needs more than 20 seconds of driving faster than 15 km/h.
                    // The time is summed from the gaps between consecutive fast fixes, and the
                    // route panel opens once the sum reaches 20 seconds.
                    if ((double) speed >= 0.0) {
                        // m/s to km/h
                        double speed_mile = (double) speed * 3.6;
                        if (speed_mile > 15.0) {
                            if (lastLocation != null) {
                                // Location.getTime() is in epoch milliseconds, so this gap and
                                // lastTimestamp are both in milliseconds.
                                long time_interval = location.getTime() - lastLocation.getTime();
                                lastTimestamp = lastTimestamp + time_interval;
                                // 60 * 1000L / 3 = 20000 ms. With fixes one second apart, about
                                // twenty consecutive fast fixes reach it.
                                if (lastTimestamp >= 60 * 1000L / 3) {
                                    // Both values are reset before the panel is shown, so the next
                                    // count starts from zero.
                                    lastTimestamp = 0;
                                    lastLocation = null;
                                    if (advanceMonitorDivider != null) showRoutePanel();
                                } else {
                                    lastLocation = location;
                                }
                            } else {
                                lastLocation = location;
                            }
                        } else {
                            // A slow fix clears only lastLocation, so the next fast fix starts a
                            // new chain of gaps.
                            lastLocation = null;
                        }
                    }
                }
            }
        }

        updateRouteInfo();
    }

    /**
     * Orientation 1 is Configuration.ORIENTATION_PORTRAIT. Portrait gives a 30 dp top margin when
     * searchState is 2 and 146 dp otherwise. Landscape always gives 10 dp, whatever the
     * searchState.
     */
    public final void adjustControlPanelMargin() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) controlPanel2.getLayoutParams();
        if (this.getResources().getConfiguration().orientation == 1) {
            if (searchState == 2) {
                layoutParams.topMargin = Convert.dpToPx(30);
            } else {
                layoutParams.topMargin = Convert.dpToPx(146);
            }
        } else if (searchState == 2) {
            layoutParams.topMargin = Convert.dpToPx(10);
        } else {
            layoutParams.topMargin = Convert.dpToPx(10);
        }

        // The changed params are set back on the view so the new margin takes effect.
        controlPanel2.setLayoutParams(layoutParams);
    }

    /**
     * This clears hintDismissed each time the hint is shown again. alertAnimation must already be
     * set before this is called.
     */
    public final void showHint(){
        hintDismissed = false;
        hintImage.setVisibility(View.VISIBLE);
        hintImage.startAnimation(alertAnimation);
    }

  // add roundabout in the layer container

    public final void addRoundaboutLayer(String fontTypeColorRound,String fontTypeRound,int fontTypeSizeRound,ColorStateList stateList,ColorStateList stateListBackground,DetailLayer layer) {
        // Nothing is added unless the roundabout feature is on. Each call adds another row and
        // replaces activeMonitorToggle with that row's switch.
        if (TAConfigurations.getBoolean("enable_feature_roundabout", false)) {
            LayoutInflater inflater = LayoutInflater.from(this);
            // The row is inflated without a parent, so the layout params on the root of item_layer
            // are not applied before addView.
            View rowLayer = inflater.inflate(R.layout.item_layer, null);
            ImageView type = rowLayer.findViewById(R.id.iv_layer_type);
            TextView name = rowLayer.findViewById(R.id.tv_layer_name);
            activeMonitorToggle = rowLayer.findViewById(R.id.sw_layer_toggle);

            // When the layer is null or has no mapped icon, the built-in roundabout icon is used.
            if (layer != null && layer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(layer.getLayerIcon())) {
                type.setImageResource(Utilities.titleIconMapping.get(layer.getLayerIcon()));
            } else {
                type.setImageResource(R.drawable.ic_layer_roundabout);
            }

            // The row tag is the layer id when there is one, but the switch tag below is always
            // "roundabout".
            if (layer != null && layer.getLayerId() != null) {
                rowLayer.setTag(layer.getLayerId());
            } else {
                rowLayer.setTag("roundabout");
            }

            // The configured title is used only in the default language. Other languages get the
            // localized string resource.
            if (layer != null && layer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                name.setText(layer.getLayerTitle());
            } else {
                name.setText(R.string.roundabout_layer_name);
            }

            //--- set text color
            name.setTextColor(Color.parseColor(fontTypeColorRound));

            //--- set text font
            Typeface face = Typeface.createFromAsset(getAssets(),
                    "fonts/" + fontTypeRound + ".ttf");
            name.setTypeface(face, Typeface.BOLD);

            //--- set text size
            name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontTypeSizeRound);

            activeMonitorToggle.setTag("roundabout");
            // From API 23 the tints are set on the switch itself. Below that, they are applied to
            // its thumb and track drawables.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activeMonitorToggle.setThumbTintList(stateList);
                activeMonitorToggle.setTrackTintList(stateListBackground);
            } else {
                activeMonitorToggle.getThumbDrawable().setTintList(stateList);
                activeMonitorToggle.getTrackDrawable().setTintList(stateListBackground);
            }
            // The switch starts from the saved layer_roundabout_toggle value, falling back to the
            // configured default.
            initLayerToggle(activeMonitorToggle, "layer_roundabout_toggle", TAConfigurations.getBoolean("layer_roundabout_toggle_default", true));
            // A tap anywhere on the row is passed on to the roundabout switch, under the same
            // preference key.
            rowLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forwardHighlight(MainActivity.this, v, getRoundaboutSwitch(MainActivity.this), "layer_roundabout_toggle");
                }
            });
            layerContainer.addView(rowLayer);
        }
    }

    /**
     * Each enabled feature whose manager has not finished loading makes this method return without
     * doing anything, and disabled features are skipped. The indicator is hidden only on the call
     * where every enabled manager reports done. Nothing here retries, so a later call is needed
     * for the indicator to go away. The order of the checks does not change the result.
     */
    public final void hideLoadingWhenReady() {
        if(TAConfigurations.getBoolean("enable_feature_incident", false) &&
                !TrafficIncidentManager.getInstance()
                        .isFinishLoading()){
            return;
        }else{
            if(TAConfigurations.getBoolean("enable_feature_camera", false) &&
                    !TrafficCameraManager.getInstance()
                            .isFinishLoading()){
                return;
            }else{
                if(TAConfigurations.getBoolean("enable_feature_ferry", false) &&
                        !FerryManager.getInstance().isFinishLoading()){
                    return;
                }else{
                    if(TAConfigurations.getBoolean("enable_feature_border_wait_times", false) &&
                            !BorderWaitTimesManager.getInstance().isFinishLoading()){
                        return;
                    }else{
                        if(TAConfigurations.getBoolean("enable_feature_bordercrossing", false) &&
                                !BorderCrossingManager.getInstance().isFinishLoading()){
                            return;
                        }else{
                            if(TAConfigurations.getBoolean("enable_feature_weightrestrictions", false) &&
                                    !WeightRestrictionManager.getInstance().isFinishLoading()){
                                return;
                            }else{
                                if(TAConfigurations.getBoolean("enable_feature_message_signs", false) &&
                                        !MessageSignsManager.getInstance().isFinishLoading()){
                                    return;
                                }else{
                                    if(TAConfigurations.getBoolean("enable_feature_snowplow", false) &&
                                            !SnowPlowManager.getInstance().isFinishLoading()){
                                        return;
                                    }else{
                                        if(TAConfigurations.getBoolean("enable_feature_express_lanes", false) &&
                                                !ExpressLanesManager.getInstance().isFinishLoading()){
                                            return;
                                        }else{
                                            if(TAConfigurations.getBoolean("enable_feature_aerodrome", false) &&
                                                    !AerodromesManager.getInstance().isFinishLoading()){
                                                return;
                                            }else{
                                                if(TAConfigurations.getBoolean("enable_feature_infocenter", false) &&
                                                        !WelcomeCenterManager.getInstance().isFinishLoading()){
                                                    return;
                                                }else{
                                                    if(TAConfigurations.getBoolean("enable_feature_towyard", false) &&
                                                            !TowYardManager.getInstance().isFinishLoading()){
                                                        return;
                                                    }else{

                                                        if(TAConfigurations.getBoolean("enable_feature_towzone", false) &&
                                                                !TowZoneManager.getInstance().isFinishLoading()){
                                                            return;
                                                        }else{
                                                            if(TAConfigurations.getBoolean("enable_feature_evacuationroutes", false) &&
                                                                    !EvacuationRoutesManager.getInstance().isFinishLoading()){
                                                                return;
                                                            }else{
                                                                if(TAConfigurations.getBoolean("enable_feature_roadwork", false) &&
                                                                        !RoadWorkManager.getInstance().isFinishLoading()){
                                                                    return;
                                                                }else{
                                                                    if(TAConfigurations.getBoolean("enable_feature_construction", false) &&
                                                                            !ConstructionManager.getInstance().isFinishLoading()){
                                                                        return;
                                                                    }else{
                                                                        if(TAConfigurations.getBoolean("enable_feature_closures", false) &&
                                                                                !ClosuresManager.getInstance().isFinishLoading()){
                                                                            return;
                                                                        }else{
                                                                            if(TAConfigurations.getBoolean("enable_feature_special_events", false) &&
                                                                                    !SpecialEventManager.getInstance().isFinishLoading()){
                                                                                return;
                                                                            }else{
                                                                                if(TAConfigurations.getBoolean("enable_feature_weatheralert", false) &&
                                                                                        !WeatherAlertManager.getInstance().isFinishLoading()){
                                                                                    return;
                                                                                }else{

                                                                                    if(TAConfigurations.getBoolean("enable_feature_weatherIncident", false) &&
                                                                                            !WeatherIncidentManager.getInstance().isFinishLoading()){
                                                                                        return;
                                                                                    }else{
                                                                                        if(TAConfigurations.getBoolean("enable_feature_truck_parking", false) &&
                                                                                                !TruckParkingManager.getInstance().isFinishLoading()){
                                                                                            return;
                                                                                        }else{
                                                                                            if(TAConfigurations.getBoolean("enable_feature_truck_restriction", false) &&
                                                                                                    !TruckRestrictionManager.getInstance().isFinishLoading()){
                                                                                                return;
                                                                                            }else{
                                                                                                if(TAConfigurations.getBoolean("enable_feature_seasonal_load", false) &&
                                                                                                        !SeasonalLoadManager.getInstance().isFinishLoading()){
                                                                                                    return;
                                                                                                }else{
                                                                                                    if(TAConfigurations.getBoolean("enable_feature_truck_inspection", false) &&
                                                                                                            !TruckInspectionManager.getInstance().isFinishLoading()){
                                                                                                        return;
                                                                                                    }else{
                                                                                                        if(TAConfigurations.getBoolean("enable_feature_truck_rest_area", false) &&
                                                                                                                !TruckRestManager.getInstance().isFinishLoading()){
                                                                                                            return;
                                                                                                        }else{
                                                                                                            if(TAConfigurations.getBoolean("enable_feature_roundabout", false) &&
                                                                                                                    !RoundaboutManager.getInstance().isFinishLoading()){
                                                                                                                return;
                                                                                                            }else{
                                                                                                                if(TAConfigurations.getBoolean("enable_feature_public_rest_area", false) &&
                                                                                                                        !PublicRestAreaManager.getInstance().isFinishLoading()){
                                                                                                                    return;
                                                                                                                }else{
                                                                                                                    if(TAConfigurations.getBoolean("enable_feature_rest_area", false) &&
                                                                                                                            !RestAreaManager.getInstance().isFinishLoading()){
                                                                                                                        return;
                                                                                                                    }else{
                                                                                                                        if(TAConfigurations.getBoolean("enable_feature_track_my_plow", false) &&
                                                                                                                                !TrackMyPlowManager.getInstance().isFinishLoading()){
                                                                                                                            return;
                                                                                                                        }else{

                                                                                                                            // This runs only once all enabled layers have
                                                                                                                            // loaded, so the refresh sees complete data.
                                                                                                                            if(TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)){
                                                                                                                                this.refreshInBackground();
                                                                                                                            }
                                                                                                                            // loadingIndicator may be null, so it is checked
                                                                                                                            // before use.
                                                                                                                            if(loadingIndicator != null) {
                                                                                                                                loadingIndicator.setVisibility(View.GONE);
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }

                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }





    /**
     * This must run after mapViewLayout and advanceMonitorDivider exist, because both are used
     * without a null check.
     */
    public final void initAnimators() {
        float distance = 8000;
        // The camera distance is scaled by screen density so a rotation looks the same on every
        // screen. For example, density 2.0 gives 2.0 × 8000 = 16000 px.
        float scale = getResources().getDisplayMetrics().density*distance;
        mapViewLayout.setCameraDistance(scale);
        advanceMonitorDivider.setCameraDistance(scale);

        routePanelFadeIn = (AnimatorSet) AnimatorInflater.loadAnimator(this,R.animator.top_out_animation);
        bottomInAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this,R.animator.bottom_in_animation);
        animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(this,R.animator.top_out_animation_reverse);
        animatorSet2 = (AnimatorSet) AnimatorInflater.loadAnimator(this,R.animator.bottom_in_animation_reverse);
        // The map and the route panel swap visibility only when the animation ends. Until then
        // both stay on screen, so each can animate.
        bottomInAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                getMapViewLayout(MainActivity.this).setVisibility(View.GONE);
                getRoutePanelView(MainActivity.this).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // This is the reverse of the listener above. It shows the map again and hides the route
        // panel when the animation ends.
        animatorSet2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                getMapViewLayout(MainActivity.this).setVisibility(View.VISIBLE);
                getRoutePanelView(MainActivity.this).setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    // returns the part after the last "--", or "1" when there is none
    public final String extractSuffix(String val) {
        if (val == null) {
            return "1";
        }
        // For example, "a--b--3" gives "3", "abc--" gives "", and "abc" gives "1".
        int searchPlace = val.lastIndexOf("--");
        if (searchPlace != -1) {
                return val.substring(searchPlace + 2);
            }

        return "1";
    }

}

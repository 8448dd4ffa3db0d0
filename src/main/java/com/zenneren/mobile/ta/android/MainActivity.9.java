package com.zenneren.mobile.ta.android;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.appcompat.widget.SwitchCompat;
import com.android.volley.toolbox.StringRequest;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.TileOverlay;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;

/**
 * Main screen containing mapView and different menu
 * item.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {
    /** Session token for place autocomplete requests. */
    public AutocompleteSessionToken placesSessionToken;
    /** GoogleMap object reference for code reuse. */
    public GoogleMap googleMap;
    /** Adapter for the layer list. */
    public WayPointAdapter layerAdapter;
    /** Tile overlay for the road condition layer. */
    public TileOverlay roadConditionOverlay;
    /** Tile overlay for the traffic layer. */
    public TileOverlay trafficOverlay;
    /** Tile overlay for the milepost layer. */
    public TileOverlay milepostOverlay;
    /** Tile overlay for the track my plow layer. */
    public TileOverlay snowPlowOverlay;
    public ImageView weatherRadarDownNodesImage;
    /** LinearLayout for showing the traffic legend background. */
    public LinearLayout trafficLegendLayout;
    /**
     * Layout for showing the road condition legend image
     */
    public LinearLayout roadConditionLegendLayout;
    /**
     * Layout for showing the tow zone message.
     */
    public LinearLayout helpSection;
    public StringRequest stringRequest;

    /**
     * Toggles the selected layer switch to ON or OFF and
     * clears or redraws the corresponding items on the map.
     *
     * @param layerSwitchContainerLayout The view containing the layer switch.
     * @param layerSwitch The layer switch to be toggled.
     * @param sharedPreferenceKey   The shared preference key to be toggled.
     */
   public final void toggleLayer(View layerSwitchContainerLayout, SwitchCompat layerSwitch, String sharedPreferenceKey) {
        // Turning a layer off only clears what it drew. It does not switch off any other layer.
        if (layerSwitch.isChecked()) {
            if (layerSwitch.getTag().equals("road_condition")) {
                // The road condition legend is hidden as soon as the layer is turned off.
                roadConditionLegendLayout.setVisibility(View.GONE);
                if (roadConditionOverlay != null) {
                    // The overlay is kept and its tile cache is cleared, so the map requests the
                    // tiles again. Tiles already drawn for the old state are not reused.
                    roadConditionOverlay.clearTileCache();
                }
                // Aerodrome markers belong to the road condition layer only when the associated
                // layer id equals "aerodrome", ignoring case, and the aerodrome layer's own
                // visibility is false. With the default of true, they are left alone, since the
                // aerodrome layer then owns them.
                boolean featureDataLayerId = TAConfigurations.getString("road_condition_feature_data_associated_layer_ids", "").equalsIgnoreCase("aerodrome");

                if (featureDataLayerId && !TAConfigurations.getBoolean("aerodrome_visibility", true)) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getAerodromeMarkers());
                }
            } else if (layerSwitch.getTag().equals("weatherradar")) {
                // The weather radar is hidden rather than torn down.
                hideWeatherRadar();
            } else if (layerSwitch.getTag().equals("towzone")) {
                // The tow zone message goes away with its polylines.
                this.helpSection.setVisibility(View.GONE);
                MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getTowZonePolylines());
                boolean featureDataLayerId = TAConfigurations.getString("towzone_associated_layer_ids", "").equalsIgnoreCase("towyard");
                if (featureDataLayerId && !TAConfigurations.getBoolean("towyard_visibility", true)) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTowYardMarkers());
                }
            } else if (layerSwitch.getTag().equals("evacuationroutes")) {
                MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getEvacuationRoutesPolylines());
            } else if (layerSwitch.getTag().equals("traffic")) {
                // The traffic legend is hidden whichever traffic mechanism is in use.
                trafficLegendLayout.setVisibility(View.GONE);
                // Traffic comes from a tile overlay only when map tiles are enabled and a traffic
                // tile URL is set. Otherwise, the map's built-in traffic layer is used. The
                // turn-on branch uses the same test, so both directions act on the same mechanism.
                if (TAConfigurations.getBoolean("enable_map_tiles", false) && !TAConfigurations.getString("android_traffic_tiles_url", "").isEmpty()) {
                    if (trafficOverlay != null) {
                        trafficOverlay.clearTileCache();
                    }
                } else {
                    // There is no map before it is ready, and then there is nothing to switch off.
                    if (googleMap != null) {
                        googleMap.setTrafficEnabled(false);
                    }
                }
            } else if (layerSwitch.getTag().equals("milepost")) {
                if (milepostOverlay != null) {
                    milepostOverlay.clearTileCache();
                }
            } else if (layerSwitch.getTag().equals("camera")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getCameraMarkers());
            } else if (layerSwitch.getTag().equals("incident")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getIncidentMarkers());
            } else if (layerSwitch.getTag().equals("snowplow")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getSnowPlowMarkers());
            } else if (layerSwitch.getTag().equals("express_lanes")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getExpressLanesMarkers());
            } else if (layerSwitch.getTag().equals("aerodrome")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getAerodromeMarkers());
            } else if (layerSwitch.getTag().equals("infocenter")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWelcomeCenterMarkers());
            } else if (layerSwitch.getTag().equals("roadwork")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getRoadWorkMarkers());
            } else if (layerSwitch.getTag().equals("construction")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getConstructionMarkers());
            } else if (layerSwitch.getTag().equals("closures")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getClosureMarkers());
            } else if (layerSwitch.getTag().equals("special_events")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getSpecialEventMarkers());
            } else if (layerSwitch.getTag().equals("weatheralert")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWeatherAlertMarkers());
            } else if (layerSwitch.getTag().equals("weatherIncident")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWeatherIncidentMarkers());
            } else if (layerSwitch.getTag().equals("ferry")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getFerryMarkers());
            } else if (layerSwitch.getTag().equals("border_wait_times")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getBorderWaitTimeMarkers());
            } else if (layerSwitch.getTag().equals("bordercrossing")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getBorderCrossingMarkers());
            } else if (layerSwitch.getTag().equals("weightrestrictions")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWeightRestrictionMarkers());
            } else if (layerSwitch.getTag().equals("message_signs")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getMessageSignMarkers());
            } else if (layerSwitch.getTag().equals("truck_parking")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTruckParkingMarkers());
            } else if (layerSwitch.getTag().equals("truck_restriction")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTruckRestrictionMarkers());
            } else if (layerSwitch.getTag().equals("truck_rest_area")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTruckRestMarkers());
            } else if (layerSwitch.getTag().equals("seasonal_load")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getSeasonalLoadMarkers());
            } else if (layerSwitch.getTag().equals("truck_inspection")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTruckInspectionMarkers());
            } else if (layerSwitch.getTag().equals("roundabout")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getRoundaboutMarkers());
            } else if (layerSwitch.getTag().equals("public_rest_area")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getPublicRestMarkers());
            } else if (layerSwitch.getTag().equals("rest_area")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getRestAreaMarkers());
            } else if (layerSwitch.getTag().equals("track_my_plow")){
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTrackMyPlowMarkers());
                // The breadcrumb data is dropped along with the markers, so it is not kept once
                // the layer is off.
                CurrentMapObjects.getInstance().setCurrentSnowPlowBreadCrumbData(null);
                // The plow tile overlay is refreshed in the same step, so the tiles and the
                // markers change together.
                if (snowPlowOverlay != null) {
                    snowPlowOverlay.clearTileCache();
                }
            }
        } else {
            // Turning a layer on. Road condition, traffic and tow zone are kept mutually
            // exclusive. Turning on one of them turns off the other two and hides their legend or
            // help section.
            if (layerSwitch.getTag().equals("road_condition")) {
                trafficLegendLayout.setVisibility(View.GONE);
                roadConditionLegendLayout.setVisibility(View.VISIBLE);
                // The tow zone layer is turned off only when the help section exists.
                if (helpSection != null) {
                    helpSection.setVisibility(View.GONE);
                    turnOffTowZoneLayer();
                }
                if (roadConditionOverlay != null) {
                    // Clearing the cache again on turn-on makes the overlay fetch fresh tiles
                    // rather than show cached ones.
                    roadConditionOverlay.clearTileCache();
                }
                // This runs after this layer's legend is shown. Turning traffic off must not hide
                // the road condition legend made visible just above.
                turnOffTrafficLayer();
                boolean featureDataLayerId = TAConfigurations.getString("road_condition_feature_data_associated_layer_ids", "").equalsIgnoreCase("aerodrome");

                // The same condition as when turning off, so the aerodrome markers drawn here are
                // exactly the ones cleared when road condition is turned off.
                if (featureDataLayerId && !TAConfigurations.getBoolean("aerodrome_visibility", true)) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getAerodromeMarkers());
                    // Draw the overlapped markers on map.
                    String title = getMarkerPopoverTitle2("Aerodromes");
                    // The popover title from the layer configuration wins. The string resource is
                    // used only when no title is configured.
                    title = title == null ? getString(R.string.road_condition_pop_up_title) : title;
                    MapUtilities.drawAerodromesMarkers(
                            this,
                            googleMap,
                            title,
                            CurrentServerResponses.getInstance().getAerodromes());
                }
            } else if (layerSwitch.getTag().equals("weatherradar")) {
                // The weather radar is set up again each time it is turned on.
                setupWeatherRadar();
            } else if (layerSwitch.getTag().equals("towzone")) {
                trafficLegendLayout.setVisibility(View.GONE);
                roadConditionLegendLayout.setVisibility(View.GONE);
                // The help section shows the tow zone message while the layer is on.
                helpSection.setVisibility(View.VISIBLE);
                // Old polylines are removed before drawing, so repeated toggles do not stack
                // copies.
                MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getTowZonePolylines());
                // Draw the overlapped markers on map.
                String title = findLayerTitle("towzone");
                title = title == null ? getString(R.string.towzone_pop_up_title) : title;
                MapUtilities.drawTowZonePolylines(
                        this,
                        googleMap,
                        title,
                        CurrentServerResponses.getInstance().getTowZones());
                // Traffic and road condition are turned off after the tow zone is drawn. This
                // keeps the three layers exclusive.
                turnOffTrafficLayer();
                disableRoadConditionLayer();
                // Tow yard markers are drawn with the tow zone only when the associated layer id
                // is "towyard", ignoring case, and the tow yard layer's own visibility is false.
                boolean featureDataLayerId = TAConfigurations.getString("towzone_associated_layer_ids", "").equalsIgnoreCase("towyard");
                if (featureDataLayerId && !TAConfigurations.getBoolean("towyard_visibility", true)) {
                    // Cleared first, so the markers drawn next are the only tow yard markers.
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTowYardMarkers());
                    // Draw the overlapped markers on map.
                    title = getMarkerPopoverTitle2("Tow yard");
                    title = title == null ? getString(R.string.towyard_pop_up_title) : title;
                    MapUtilities.drawTowYardMarkers(
                            this,
                            googleMap,
                            title,
                            CurrentServerResponses.getInstance().getTowYards());
                }
            } else if (layerSwitch.getTag().equals("evacuationroutes")) {
                // Old evacuation route polylines are removed before the new ones are drawn.
                MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getEvacuationRoutesPolylines());
                // Draw the overlapped markers on map.
                String title = getMarkerPopoverTitle2("Evacuation Routes");
                title = title == null ? getString(R.string.evacuation_routes_pop_up_title) : title;
                MapUtilities.drawEvacuationRoutesPolylines(
                        this,
                        googleMap,
                        title,
                        CurrentServerResponses.getInstance().getEvacuationRoutes());
            } else if (layerSwitch.getTag().equals("traffic")) {
                // The traffic legend replaces the road condition legend, and the tow zone is
                // turned off when its section exists.
                trafficLegendLayout.setVisibility(View.VISIBLE);
                roadConditionLegendLayout.setVisibility(View.GONE);
                if (helpSection != null) {
                    helpSection.setVisibility(View.GONE);
                    turnOffTowZoneLayer();
                }
                disableRoadConditionLayer();
                // The same test as when turning off. Changing one without the other would leave
                // traffic stuck on or off.
                if (TAConfigurations.getBoolean("enable_map_tiles", false) && !TAConfigurations.getString("android_traffic_tiles_url", "").isEmpty()) {
                    if (trafficOverlay != null) {
                        trafficOverlay.clearTileCache();
                    }
                } else {
                    if (googleMap != null) {
                        // The built-in traffic layer is used when no traffic tiles are configured.
                        // A null map leaves traffic unchanged.
                        googleMap.setTrafficEnabled(true);
                    }
                }
            } else if (layerSwitch.getTag().equals("milepost")) {
                if (milepostOverlay != null) {
                    milepostOverlay.clearTileCache();
                }
            } else if (TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                // Overlapped markers are redrawn by the refresh at the end of this method.
            } else {
                // Reached only when the overlapped-marker flag is off. Each layer clears its own
                // markers before drawing, so toggling on twice does not leave duplicate markers on
                // the map.
                if (layerSwitch.getTag().equals("camera")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getCameraMarkers());
                    // Draw the overlapped markers on map.
                    String title = getMarkerPopoverTitle2("Camera");
                    title =title == null ? getString(R.string.camera) : title;
                    MapUtilities.drawAmaCameraMarkers(
                            this,
                            googleMap,
                            title,
                            CurrentServerResponses.getInstance().getAmaCameras());
                } else if (layerSwitch.getTag().equals("incident")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getIncidentMarkers());
                    // Draw the overlapped markers on map.
                    MapUtilities.drawIncidentMarkers(
                            this,
                            googleMap,
                            CurrentServerResponses.getInstance().getIncidents());
                } else if (layerSwitch.getTag().equals("snowplow")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getSnowPlowMarkers());
                    // Draw the overlapped markers on map.
                    String title = getMarkerPopoverTitle2("Snowplow");
                    title = title == null ? getString(R.string.snowplow_layer_name) : title;
                    MapUtilities.drawSnowPlowMarkers(
                            this,
                            googleMap,
                            title,
                            CurrentServerResponses.getInstance().getSnowPlows());
                } else if (layerSwitch.getTag().equals("express_lanes")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getExpressLanesMarkers());
                    // Draw the overlapped markers on map.
                    String title = getMarkerPopoverTitle2("Express Lanes");
                    title = title == null ? getString(R.string.express_lanes_layer_name) : title;
                    MapUtilities.drawExpressLanesMarkers(
                            this,
                            googleMap,
                            title,
                            CurrentServerResponses.getInstance().getExpressLanes());
                } else if (layerSwitch.getTag().equals("aerodrome")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getAerodromeMarkers());
                    // Draw the overlapped markers on map.
                    String title = getMarkerPopoverTitle2("Aerodromes");
                    title = title == null ? getString(R.string.road_condition_pop_up_title) : title;
                    MapUtilities.drawAerodromesMarkers(
                            this,
                            googleMap,
                            title,
                            CurrentServerResponses.getInstance().getAerodromes());
                } else if (layerSwitch.getTag().equals("infocenter")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWelcomeCenterMarkers());
                    // Draw the overlapped markers on map.
                    String title = getMarkerPopoverTitle2("Welcome Centers");
                    title = title == null ? getString(R.string.welcomecenter_marker_name) : title;
                    MapUtilities.drawWelcomeCenterMarkers(
                            this,
                            googleMap,
                            title,
                            CurrentServerResponses.getInstance().getWelcomeCenters());
                } else if (layerSwitch.getTag().equals("roadwork")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getRoadWorkMarkers());
                    // Draw the overlapped markers on map.
                    MapUtilities.drawRoadWorkMarkers(
                            this,
                            googleMap,
                            CurrentServerResponses.getInstance().getRoadWorks());
                } else if (layerSwitch.getTag().equals("construction")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getConstructionMarkers());
                    // Draw the overlapped markers on map.
                    MapUtilities.drawConstructionMarkers(
                            this,
                            googleMap,
                            CurrentServerResponses.getInstance().getConstructions());
                } else if (layerSwitch.getTag().equals("closures")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getClosureMarkers());
                    // Draw the overlapped markers on map.
                    MapUtilities.drawClosureMarkers(
                            this,
                            googleMap,
                            CurrentServerResponses.getInstance().getClosures());
                } else if (layerSwitch.getTag().equals("special_events")) {
                    // The marker list is cleared, and then the list from the same source is passed
                    // to be shown.
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getSpecialEventMarkers());
                    // Show markers on map.
                    MapUtilities.showMarkers(CurrentMapObjects.getInstance().getSpecialEventMarkers());
                } else if (layerSwitch.getTag().equals("weatheralert")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWeatherAlertMarkers());
                    // Draw the overlapped markers on map.
                    String title = getMarkerPopoverTitle2("Weather Alerts");
                    title = title == null ? getString(R.string.weather_alerts_layer_name) : title;
                    MapUtilities.drawWeatherAlertMarkers(
                            this,
                            googleMap,
                            title,
                            CurrentServerResponses.getInstance().getWeatherAlerts());
                } else if (layerSwitch.getTag().equals("weatherIncident")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWeatherIncidentMarkers());
                    // Draw the overlapped markers on map.
                    String title = getMarkerPopoverTitle2("Weather Incident");
                    title = title == null ? getString(R.string.weather_incident_layer_name) : title;
                    MapUtilities.drawWeatherIncidentMarkers(
                            this,
                            googleMap,
                            title,
                            CurrentServerResponses.getInstance().getWeatherIncidents());
                } else if (layerSwitch.getTag().equals("ferry")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getFerryMarkers());
                    // Draw the overlapped markers on map.
                    String title = getMarkerPopoverTitle2("Ferries");
                    title = title == null ? getString(R.string.ferry_layer_name) : title;
                    MapUtilities.drawFerryMarkers(
                            this,
                            googleMap,
                            title,
                            CurrentServerResponses.getInstance().getFerries());
                } else if (layerSwitch.getTag().equals("border_wait_times")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getBorderWaitTimeMarkers());
                    // Draw the overlapped markers on map.
                    String title = getMarkerPopoverTitle2("Border Wait Times");
                    title = title == null ? getString(R.string.border_wait_times_layer_name) : title;
                    MapUtilities.drawBorderWaitTimeMarkers(
                            this,
                            googleMap,
                            title,
                            CurrentServerResponses.getInstance().getBorderWaitTime());
                } else if (layerSwitch.getTag().equals("bordercrossing")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getBorderCrossingMarkers());
                    // Draw the overlapped markers on map.
                    String title = getMarkerPopoverTitle2("Border Crossing");
                    title = title == null ? getString(R.string.border_crossings_layer_name) : title;
                    MapUtilities.drawBorderCrossingMarkers(
                            this,
                            googleMap,
                            title,
                            CurrentServerResponses.getInstance().getBorderCrossings());
                } else if (layerSwitch.getTag().equals("weightrestrictions")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWeightRestrictionMarkers());
                    // Draw the overlapped markers on map.
                    String title = getMarkerPopoverTitle2("Weight Restrictions");
                    title = title == null ? getString(R.string.weight_restriction_layer_name) : title;
                    MapUtilities.drawWeightRestrictionMarkers(
                            this,
                            googleMap,
                            title,
                            CurrentServerResponses.getInstance().getWeightRestrictions());
                } else if (layerSwitch.getTag().equals("message_signs")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getMessageSignMarkers());
                    // Draw the overlapped markers on map.
                    String title = getMarkerPopoverTitle2("Message Signs");
                    title = title == null ? getString(R.string.message_signs_layer_name) : title;
                    MapUtilities.drawMessageSignMarkers(
                            this,
                            googleMap,
                            title,
                            CurrentServerResponses.getInstance().getMessageSignsArrayList());
                } else if (layerSwitch.getTag().equals("truck_parking")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTruckParkingMarkers());
                    // Draw the overlapped markers on map.
                    String title = getMarkerPopoverTitle2("Truck Parking");
                    title = title == null ? getString(R.string.truck_parking_layer_name) : title;
                    MapUtilities.drawTruckParkingMarkers(this, googleMap, title, CurrentServerResponses.getInstance().getTruckParkings());
                } else if (layerSwitch.getTag().equals("truck_restriction")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTruckRestrictionMarkers());
                    // Draw the overlapped markers on map.
                    String title = getMarkerPopoverTitle2("Truck Restriction");
                    title = title == null ? getString(R.string.truck_restriction) : title;
                    MapUtilities.drawTruckRestrictionMarkers(this, googleMap, title, CurrentServerResponses.getInstance().getTruckRestrictions());
                } else if (layerSwitch.getTag().equals("truck_rest_area")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTruckRestMarkers());
                    // Draw the overlapped markers on map.
                    MapUtilities.drawTruckRestMarkers(this, googleMap, CurrentServerResponses.getInstance().getTruckRests());
                } else if (layerSwitch.getTag().equals("truck_inspection")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTruckInspectionMarkers());
                    // Draw the overlapped markers on map.
                    String title = getMarkerPopoverTitle2("Truck Inspection");
                    title = title == null ? getString(R.string.truck_inspection) : title;
                    MapUtilities.drawInspectionMarkers(this, googleMap, title, CurrentServerResponses.getInstance().getTruckInspections());
                } else if (layerSwitch.getTag().equals("seasonal_load")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getSeasonalLoadMarkers());
                    // Draw the overlapped markers on map.
                    String title = getMarkerPopoverTitle2("Seasonal Loads");
                    title = title == null ? getString(R.string.seasonal_load_layer_name) : title;
                    MapUtilities.drawSeasonalLoadMarkers(this, googleMap, title, CurrentServerResponses.getInstance().getSeasonalLoads());
                } else if (layerSwitch.getTag().equals("roundabout")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getRoundaboutMarkers());
                    // Draw the overlapped markers on map.
                    String title = getMarkerPopoverTitle2("Roundabout");
                    title = title == null ? getString(R.string.roundabout_layer_name) : title;
                    MapUtilities.drawRoundaboutMarkers(this, googleMap, title, CurrentServerResponses.getInstance().getRoundabouts());
                } else if (layerSwitch.getTag().equals("public_rest_area")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getPublicRestMarkers());
                    // Draw the overlapped markers on map.
                    MapUtilities.drawPublicRestMarkers(this, googleMap, CurrentServerResponses.getInstance().getPublicRests());
                } else if (layerSwitch.getTag().equals("rest_area")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getRestAreaMarkers());
                    // Draw the overlapped markers on map.
                    MapUtilities.drawRestAreaMarkers(this, googleMap, CurrentServerResponses.getInstance().getRestAreas());
                } else if (layerSwitch.getTag().equals("track_my_plow")){
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTrackMyPlowMarkers());
                    // Draw the overlapped markers on map.
                    String title = getMarkerPopoverTitle2("Track My Plow");
                    title = title == null ? getString(R.string.track_my_plow_layer_name) : title;
                    MapUtilities.drawTrackMyPlowMarkers(this, googleMap, title, CurrentServerResponses.getInstance().getTrackMyPlowMarkers());
                }
            }
        }

        // Update the shared preference for on/off state.
        TAConfigurations.setBoolean(sharedPreferenceKey,!layerSwitch.isChecked());
        // The switch is set from the preference rather than toggled, so the switch and the
        // preference end up the same.
        layerSwitch.setChecked(TAConfigurations.getBoolean(sharedPreferenceKey, true));
        // A null container is allowed. Only the accessibility text is skipped then.
        if (layerSwitchContainerLayout != null) {
            // The container's content description is read aloud by screen readers, for example
            // "Traffic On". It uses the switch state after it was set from the preference. If no
            // title is found for the tag, the old description is left in place.
            String title = findLayerTitle(layerSwitch.getTag().toString());
            if (title != null) {
                layerSwitchContainerLayout.setContentDescription(title + " " + ((layerSwitch.isChecked())? getString(R.string.on) : getString(R.string.off)));
            }
        }
        // This runs last, after the new on/off state has been stored. When the overlapped-marker
        // flag is on, it is the only redraw path for the ordinary marker layers turned on above.
        // Those layers are cleared when turned off regardless of the flag.
        if (TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
            refreshInBackground();
        }
    }
}

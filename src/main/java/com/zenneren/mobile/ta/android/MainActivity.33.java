package com.zenneren.mobile.ta.android;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.TileOverlay;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.CombineRoute;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import java.util.Locale;

/**
 * Map screen. The part shown here switches the map layers on and off and builds the tow zone point
 * request.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {
    public TextView activeRouteExit;
    public GoogleMap googleMap;
    public ImageView layerIcon2;

    public CombineRoute combinedRoute;
    /**
     * These overlays may be null, for example when tile mode is not in use. Every use in this
     * class checks for that first.
     */
    public TileOverlay trafficOverlay;
    public TileOverlay roadConditionOverlay;
    public TileOverlay snowPlowOverlay;

    public RelativeLayout loggedInSection;
    public LinearLayout helpSection;
    public LinearLayout trafficLegendLayout;
    public LinearLayout roadConditionLegendLayout;
    public StringRequest layerRequest;

    /**
     * Turns one map layer on (value true) or off (value false), keyed by the layer id string. Keys
     * that match no branch do nothing. Each marker or polyline layer clears what it already drew
     * before drawing again, so checking a layer twice does not stack duplicate markers.
     */
    public final void updateLayer(String layerKey, boolean value) {
        // A null key is ignored rather than failing on the equals calls below.
        if (layerKey == null)
            return;

        if (value) {//true layer is checked
            // Road condition, evacuation routes, tow zone and traffic each switch off some of the
            // others when checked. Checking any of them leaves the marker layers further down
            // untouched.
            if (layerKey.equals("road_condition")) {
                //only road conditions should be visible
                trafficLegendLayout.setVisibility(View.GONE);
                roadConditionLegendLayout.setVisibility(View.VISIBLE);

                //disable other layers
                turnOffTrafficLayer();

                // helpSection holds the tow zone legend shown in the towzone branch. The tow zone
                // layer is only turned off when that section exists.
                if (helpSection != null) {
                    helpSection.setVisibility(View.GONE);
                    //disable towzone layer
                    turnOffTowZoneLayer();
                }

                if (roadConditionOverlay != null) {
                    // Clearing the tile cache makes the map request this overlay's tiles again, so
                    // they reflect the new layer state instead of cached images.
                    roadConditionOverlay.clearTileCache();
                }

                // Aerodromes are drawn together with road conditions only when the config links
                // them to this layer and their own visibility key is explicitly false. A missing
                // link key reads as "" and never matches. A missing visibility key defaults to
                // true, which skips this step.
                if (TAConfigurations.getString("road_condition_feature_data_associated_layer_ids", "").equalsIgnoreCase("aerodrome") && !TAConfigurations.getBoolean("aerodrome_visibility", true)) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getAerodromeMarkers());
                    // Popover titles come from getMarkerPopoverTitle2 first. When it returns null,
                    // a string resource is used instead. The same fallback is repeated for every
                    // titled layer below.
                    String aerodromePopUpTitle = getMarkerPopoverTitle2("Aerodromes");
                    if (aerodromePopUpTitle == null) {
                        aerodromePopUpTitle = getString(R.string.road_condition_pop_up_title);
                    }
                    MapUtilities.drawAerodromesMarkers(this, googleMap, aerodromePopUpTitle, CurrentServerResponses.getInstance().getAerodromes());
                }
            } else if (layerKey.equals("evacuationroutes")) {
                trafficLegendLayout.setVisibility(View.GONE);
                //only show evacuation routes polylines
                turnOffTrafficLayer();
                // Same guard as for road condition: tow zones are turned off only when the help
                // section exists.
                if (helpSection != null) {
                    helpSection.setVisibility(View.GONE);
                    //disable towzone layer
                    turnOffTowZoneLayer();
                }
                // Road condition is disabled only when its legend layout exists. Without the
                // legend, a road condition layer stays on alongside evacuation routes.
                if (roadConditionLegendLayout != null) {
                    roadConditionLegendLayout.setVisibility(View.GONE);
                    disableRoadConditionLayer();
                }
                MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getEvacuationRoutesPolylines());
                String evacuationRoutePopUpTitle = getMarkerPopoverTitle2("Evacuation Routes");
                if (evacuationRoutePopUpTitle == null) {
                    evacuationRoutePopUpTitle = getString(R.string.evacuation_routes_pop_up_title);
                }
                MapUtilities.drawEvacuationRoutesPolylines(this, googleMap, evacuationRoutePopUpTitle, CurrentServerResponses.getInstance().getEvacuationRoutes());
            } else if (layerKey.equals("weatherradar")) {
                // The weather radar setup is delegated entirely to setupWeatherRadar. Checking it
                // turns off no other layer and touches no legend.
                setupWeatherRadar();
            } else if (layerKey.equals("towzone")) {
                trafficLegendLayout.setVisibility(View.GONE);
                roadConditionLegendLayout.setVisibility(View.GONE);
                helpSection.setVisibility(View.VISIBLE);//show legend en la layer towzone
                MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getTowZonePolylines());

                String towzoneClickEventTitle = getMarkerPopoverTitle2("Tow Zone");
                if (towzoneClickEventTitle == null) {
                    towzoneClickEventTitle = getString(R.string.towzone_pop_up_title);
                }
                MapUtilities.drawTowZonePolylines(this, googleMap, towzoneClickEventTitle, CurrentServerResponses.getInstance().getTowZones());
                // This uses the same linking rule as aerodromes under road condition. Tow yards
                // are redrawn here only when linked to towzone and their own visibility key is set
                // to false.
                if (TAConfigurations.getString("towzone_associated_layer_ids", "").equalsIgnoreCase("towyard") && !TAConfigurations.getBoolean("towyard_visibility", true)) {
                    //redraw towyard along with towzones if its visibility key is disabled
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTowYardMarkers());
                    String towyardPopUpTitle = getMarkerPopoverTitle2("Tow Yard");
                    if (towyardPopUpTitle == null) {
                        towyardPopUpTitle = getString(R.string.towyard_pop_up_title);
                    }
                    MapUtilities.drawTowYardMarkers(this, googleMap, towyardPopUpTitle, CurrentServerResponses.getInstance().getTowYards());
                }

                //disable other layers
                turnOffTrafficLayer();
                disableRoadConditionLayer();

            } else if (layerKey.equals("traffic")) {
                // Only the traffic legend stays visible. The road condition legend and the tow
                // zone help section are hidden, and both of those layers are disabled.
                trafficLegendLayout.setVisibility(View.VISIBLE);
                roadConditionLegendLayout.setVisibility(View.GONE);

                if (helpSection != null) {
                    helpSection.setVisibility(View.GONE);
                }
                disableRoadConditionLayer();
                turnOffTowZoneLayer();

                // Tile mode needs both the enable flag and a non-empty traffic tile URL. Otherwise
                // the map's built-in traffic layer is used, which needs googleMap to be set.
                if (TAConfigurations.getBoolean("enable_map_tiles", false) && !TAConfigurations.getString("android_traffic_tiles_url", "").isEmpty()) {//tiles
                    if (trafficOverlay != null) {
                        trafficOverlay.clearTileCache();
                    }
                } else if (googleMap != null) {
                    googleMap.setTrafficEnabled(true);
                }
            } else if (layerKey.equals("infocenter")) {
                // From here on each layer only clears and redraws its own markers. Checking one
                // does not affect any other layer or legend.
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWelcomeCenterMarkers());
                String welcomeCenterClickEventTitle = getMarkerPopoverTitle2("Welcome Centers");
                if (welcomeCenterClickEventTitle == null) {
                    welcomeCenterClickEventTitle = getString(R.string.welcomecenter_marker_name);
                }
                MapUtilities.drawWelcomeCenterMarkers(this, googleMap, welcomeCenterClickEventTitle, CurrentServerResponses.getInstance().getWelcomeCenters());
            } else if (layerKey.equals("camera")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getCameraMarkers());
                String cameraPopUpTitle = getMarkerPopoverTitle2("Camera");
                if (cameraPopUpTitle == null) {
                    cameraPopUpTitle = getString(R.string.camera);
                }
                MapUtilities.drawAmaCameraMarkers(this, googleMap, cameraPopUpTitle, CurrentServerResponses.getInstance().getAmaCameras());
            } else if (layerKey.equals("incident")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getIncidentMarkers());
                MapUtilities.drawIncidentMarkers(this, googleMap, CurrentServerResponses.getInstance().getIncidents());
            } else if (layerKey.equals("snowplow")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getSnowPlowMarkers());
                String snowplowPopUpTitle = getMarkerPopoverTitle2("Snowplow");
                if (snowplowPopUpTitle == null) {
                    snowplowPopUpTitle = getString(R.string.snowplow_layer_name);
                }
                MapUtilities.drawSnowPlowMarkers(this, googleMap, snowplowPopUpTitle, CurrentServerResponses.getInstance().getSnowPlows());
            } else if (layerKey.equals("express_lanes")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getExpressLanesMarkers());
                String expressLaneTitle = getMarkerPopoverTitle2("Express Lanes");
                if (expressLaneTitle == null) {
                    expressLaneTitle = getString(R.string.express_lanes_layer_name);
                }
                MapUtilities.drawExpressLanesMarkers(this, googleMap, expressLaneTitle, CurrentServerResponses.getInstance().getExpressLanes());
            } else if (layerKey.equals("aerodrome")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getAerodromeMarkers());
                String aerodromePopUpTitle = getMarkerPopoverTitle2("Aerodromes");
                if (aerodromePopUpTitle == null) {
                    aerodromePopUpTitle = getString(R.string.road_condition_pop_up_title);
                }
                // The same aerodrome drawing as the road condition link, here checked directly as
                // its own layer.
                MapUtilities.drawAerodromesMarkers(this, googleMap, aerodromePopUpTitle, CurrentServerResponses.getInstance().getAerodromes());
            } else if (layerKey.equals("roadwork")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getRoadWorkMarkers());
                MapUtilities.drawRoadWorkMarkers(this, googleMap, CurrentServerResponses.getInstance().getRoadWorks());
            } else if (layerKey.equals("construction")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getConstructionMarkers());
                MapUtilities.drawConstructionMarkers(this, googleMap, CurrentServerResponses.getInstance().getConstructions());
            } else if (layerKey.equals("closures")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getClosureMarkers());
                MapUtilities.drawClosureMarkers(this, googleMap, CurrentServerResponses.getInstance().getClosures());
            } else if (layerKey.equals("special_events")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getSpecialEventMarkers());
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getSpecialEventMarkers());
            } else if (layerKey.equals("weatheralert")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWeatherAlertMarkers());
                String weatherAlertsPopUpTitle = getMarkerPopoverTitle2("Weather Alerts");
                if (weatherAlertsPopUpTitle == null) {
                    weatherAlertsPopUpTitle = getString(R.string.weather_alerts_layer_name);
                }
                MapUtilities.drawWeatherAlertMarkers(this, googleMap, weatherAlertsPopUpTitle, CurrentServerResponses.getInstance().getWeatherAlerts());
            } else if (layerKey.equals("weatherIncident")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWeatherIncidentMarkers());
                String weatherIncidentPopUpTitle = getMarkerPopoverTitle2("Weather Incident");
                if (weatherIncidentPopUpTitle == null) {
                    weatherIncidentPopUpTitle = getString(R.string.weather_incident_layer_name);
                }
                MapUtilities.drawWeatherIncidentMarkers(this, googleMap, weatherIncidentPopUpTitle, CurrentServerResponses.getInstance().getWeatherIncidents());
            } else if (layerKey.equals("ferry")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getFerryMarkers());
                String ferryPopUpTitle = getMarkerPopoverTitle2("Ferries");
                if (ferryPopUpTitle == null) {
                    ferryPopUpTitle = getString(R.string.ferry_layer_name);
                }
                MapUtilities.drawFerryMarkers(this, googleMap, ferryPopUpTitle, CurrentServerResponses.getInstance().getFerries());
            } else if (layerKey.equals("border_wait_times")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getBorderWaitTimeMarkers());
                String borderWaitTimePopUpTitle = getMarkerPopoverTitle2("Border Wait Times");
                if (borderWaitTimePopUpTitle == null) {
                    borderWaitTimePopUpTitle = getString(R.string.border_wait_times_layer_name);
                }
                MapUtilities.drawBorderWaitTimeMarkers(this, googleMap, borderWaitTimePopUpTitle, CurrentServerResponses.getInstance().getBorderWaitTime());
            } else if (layerKey.equals("bordercrossing")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getBorderCrossingMarkers());
                String borderCrossingPopUpTitle = getMarkerPopoverTitle2("Border Crossing");
                if (borderCrossingPopUpTitle == null) {
                    borderCrossingPopUpTitle = getString(R.string.border_crossings_layer_name);
                }
                MapUtilities.drawBorderCrossingMarkers(this, googleMap, borderCrossingPopUpTitle, CurrentServerResponses.getInstance().getBorderCrossings());
            } else if (layerKey.equals("weightrestrictions")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWeightRestrictionMarkers());
                String weightRestrictionPopUpTitle = getMarkerPopoverTitle2("Weight Restrictions");
                if (weightRestrictionPopUpTitle == null) {
                    weightRestrictionPopUpTitle = getString(R.string.weight_restriction_layer_name);
                }
                MapUtilities.drawWeightRestrictionMarkers(this, googleMap, weightRestrictionPopUpTitle, CurrentServerResponses.getInstance().getWeightRestrictions());
            } else if (layerKey.equals("message_signs")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getMessageSignMarkers());
                String messageSignPopUpTitle = getMarkerPopoverTitle2("Message Signs");
                if (messageSignPopUpTitle == null) {
                    messageSignPopUpTitle = getString(R.string.message_signs_layer_name);
                }
                MapUtilities.drawMessageSignMarkers(this, googleMap, messageSignPopUpTitle, CurrentServerResponses.getInstance().getMessageSignsArrayList());
            } else if (layerKey.equals("truck_parking")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTruckParkingMarkers());
                String truckParkingPopUpTitle = getMarkerPopoverTitle2("Truck Parking");
                if (truckParkingPopUpTitle == null) {
                    truckParkingPopUpTitle = getString(R.string.truck_parking_layer_name);
                }
                MapUtilities.drawTruckParkingMarkers(this, googleMap, truckParkingPopUpTitle, CurrentServerResponses.getInstance().getTruckParkings());
            } else if (layerKey.equals("truck_restriction")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTruckRestrictionMarkers());
                String truckRestrictionPopUpTitle = getMarkerPopoverTitle2("Truck Restriction");
                if (truckRestrictionPopUpTitle == null) {
                    truckRestrictionPopUpTitle = getString(R.string.truck_restriction);
                }
                MapUtilities.drawTruckRestrictionMarkers(this, googleMap, truckRestrictionPopUpTitle, CurrentServerResponses.getInstance().getTruckRestrictions());
            } else if (layerKey.equals("truck_rest_area")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTruckRestMarkers());
                MapUtilities.drawTruckRestMarkers(this, googleMap, CurrentServerResponses.getInstance().getTruckRests());
            } else if (layerKey.equals("seasonal_load")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getSeasonalLoadMarkers());
                String seasonalLoadPopUpTitle = getMarkerPopoverTitle2("Seasonal Loads");
                if (seasonalLoadPopUpTitle == null) {
                    seasonalLoadPopUpTitle = getString(R.string.seasonal_load_layer_name);
                }
                MapUtilities.drawSeasonalLoadMarkers(this, googleMap, seasonalLoadPopUpTitle, CurrentServerResponses.getInstance().getSeasonalLoads());
            } else if (layerKey.equals("truck_inspection")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTruckInspectionMarkers());
                String truckInspectionPopUpTitle = getMarkerPopoverTitle2("Truck Inspection");
                if (truckInspectionPopUpTitle == null) {
                    truckInspectionPopUpTitle = getString(R.string.truck_inspection);
                }
                MapUtilities.drawInspectionMarkers(this, googleMap, truckInspectionPopUpTitle, CurrentServerResponses.getInstance().getTruckInspections());
            } else if (layerKey.equals("roundabout")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getRoundaboutMarkers());
                String roundaboutPopUpTitle = getMarkerPopoverTitle2("Roundabout");
                if (roundaboutPopUpTitle == null) {
                    roundaboutPopUpTitle = getString(R.string.roundabout_layer_name);
                }
                MapUtilities.drawRoundaboutMarkers(this, googleMap, roundaboutPopUpTitle, CurrentServerResponses.getInstance().getRoundabouts());
            } else if (layerKey.equals("public_rest_area")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getPublicRestMarkers());
                MapUtilities.drawPublicRestMarkers(this, googleMap, CurrentServerResponses.getInstance().getPublicRests());
            } else if (layerKey.equals("rest_area")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getRestAreaMarkers());
                MapUtilities.drawRestAreaMarkers(this, googleMap, CurrentServerResponses.getInstance().getRestAreas());

            } else if (layerKey.equals("track_my_plow")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTrackMyPlowMarkers());
                String trackMyPlowPopupTitle = getMarkerPopoverTitle2("Track My Plow");
                if (trackMyPlowPopupTitle == null) {
                    trackMyPlowPopupTitle = getString(R.string.track_my_plow_layer_name);
                }
                MapUtilities.drawTrackMyPlowMarkers(this, googleMap, trackMyPlowPopupTitle, CurrentServerResponses.getInstance().getTrackMyPlowMarkers());

            }
        } else {//uncheck layers
            // Unchecking road condition only hides its legend and refreshes its tiles. Aerodromes
            // are removed under the same config condition that drew them alongside road
            // conditions, so a separately checked aerodrome layer is left alone when the link is
            // off.
            if (layerKey.equals("road_condition")) {
                roadConditionLegendLayout.setVisibility(View.GONE);
                if (roadConditionOverlay != null) {
                    roadConditionOverlay.clearTileCache();
                }
                if (TAConfigurations.getString("road_condition_feature_data_associated_layer_ids", "").equalsIgnoreCase("aerodrome") && !TAConfigurations.getBoolean("aerodrome_visibility", true)) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getAerodromeMarkers());
                }

            } else {
                // Every key other than road_condition ends up here. Unknown keys match no branch
                // and change nothing.
                if (layerKey.equals("weatherradar")) {
                    // Weather radar removal is delegated entirely to hideWeatherRadar2.
                    hideWeatherRadar2();
                } else if (layerKey.equals("towzone")) {
                    helpSection.setVisibility(View.GONE);
                    //clear towzones and towyard
                    if (CurrentMapObjects.getInstance().getTowZonePolylines().size() > 0) {
                        MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getTowZonePolylines());
                    }
                    // Tow yards are removed only under the same linking rule used when they were
                    // drawn with tow zones.
                    if (TAConfigurations.getString("towzone_associated_layer_ids", "").equalsIgnoreCase("towyard") && !TAConfigurations.getBoolean("towyard_visibility", true)) {
                        MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTowYardMarkers());
                    }
                } else if (layerKey.equals("evacuationroutes")) {
                    // As with tow zones, clearing is skipped when no evacuation polylines exist.
                    if (CurrentMapObjects.getInstance().getEvacuationRoutesPolylines().size() > 0) {
                        //clear evacuation polylines
                        MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getEvacuationRoutesPolylines());
                    }
                } else if (layerKey.equals("traffic")) {
                    // This uses the same tile-mode test as checking the layer, so it undoes
                    // whichever traffic display was turned on. Changing the config keys between
                    // check and uncheck would make it undo the other mode.
                    trafficLegendLayout.setVisibility(View.GONE);
                    if (TAConfigurations.getBoolean("enable_map_tiles", false) && !TAConfigurations.getString("android_traffic_tiles_url", "").isEmpty()) {//tiles
                        if (trafficOverlay != null) {
                            trafficOverlay.clearTileCache();
                        }
                    } else if (googleMap != null) {
                        googleMap.setTrafficEnabled(false);
                    }
                } else if (layerKey.equals("camera")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getCameraMarkers());
                } else if (layerKey.equals("incident")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getIncidentMarkers());
                } else if (layerKey.equals("snowplow")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getSnowPlowMarkers());
                } else if (layerKey.equals("express_lanes")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getExpressLanesMarkers());
                } else if (layerKey.equals("aerodrome")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getAerodromeMarkers());
                } else if (layerKey.equals("roadwork")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getRoadWorkMarkers());
                } else if (layerKey.equals("construction")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getConstructionMarkers());
                } else if (layerKey.equals("closures")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getClosureMarkers());
                } else if (layerKey.equals("infocenter")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWelcomeCenterMarkers());
                } else if (layerKey.equals("special_events")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getSpecialEventMarkers());
                } else if (layerKey.equals("weatheralert")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWeatherAlertMarkers());
                } else if (layerKey.equals("weatherIncident")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWeatherIncidentMarkers());
                } else if (layerKey.equals("ferry")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getFerryMarkers());
                } else if (layerKey.equals("border_wait_times")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getBorderWaitTimeMarkers());
                } else if (layerKey.equals("bordercrossing")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getBorderCrossingMarkers());
                } else if (layerKey.equals("weightrestrictions")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWeightRestrictionMarkers());
                } else if (layerKey.equals("message_signs")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getMessageSignMarkers());
                } else if (layerKey.equals("truck_parking")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTruckParkingMarkers());
                } else if (layerKey.equals("truck_restriction")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTruckRestrictionMarkers());
                } else if (layerKey.equals("truck_rest_area")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTruckRestMarkers());
                } else if (layerKey.equals("seasonal_load")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getSeasonalLoadMarkers());
                } else if (layerKey.equals("truck_inspection")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTruckInspectionMarkers());
                } else if (layerKey.equals("roundabout")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getRoundaboutMarkers());
                } else if (layerKey.equals("public_rest_area")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getPublicRestMarkers());
                } else if (layerKey.equals("rest_area")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getRestAreaMarkers());

                } else if (layerKey.equals("track_my_plow")) {
                    // Besides removing the markers, unchecking this layer drops the stored
                    // breadcrumb data and refreshes the snow plow overlay tiles. That keeps a
                    // later check from starting with stale breadcrumbs.
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTrackMyPlowMarkers());
                    //clear user breadcrumb data, if exists
                    CurrentMapObjects.getInstance().setCurrentSnowPlowBreadCrumbData(null);
                    // Every overlay field may be null, and each use checks for that before
                    // clearing tiles.
                    if (snowPlowOverlay != null) {
                        snowPlowOverlay.clearTileCache();
                    }
                }
            }
        }
    }

    /**
     * Requests the tow zone at a map point and hands the raw string response to the given
     * listeners. The URL template comes from the config key, with a built-in default when the key
     * is absent. The template is passed through constructMarkerPolylineUrl before the coordinates
     * are filled in.
     */
    public final void requestTowZoneAtPoint(double current_latitude, double current_longitude,
                                            float zoom_level,
                                            Response.Listener responseListener,
                                            Response.ErrorListener errorListener) throws Exception {

        //server request
        String url = MapUtilities.constructMarkerPolylineUrl(TAConfigurations.getString("towzone_marker_long_press_url_key",
                "https://ta511.example/ext_api/on511/towzone_point/v1/get?api_key=$<api_key>&lat=$<latitude>&lng=$<longitude>"));

        // The URL is used as a format string, with latitude first and longitude second, so the
        // constructed template must take them in that order. Locale.ENGLISH keeps a dot as the
        // decimal separator. For example, 43.65 would otherwise be written as "43,65" under a
        // French default locale and break the query. The empty string is passed as the request
        // body argument for this GET.
        ServerDelegate.volleyStringRequest(Request.Method.GET, String.format(Locale.ENGLISH,
                url,
                current_latitude, current_longitude),
                "", responseListener, errorListener);
    }

}

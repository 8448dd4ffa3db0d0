package com.zenneren.mobile.ta.android;

import android.location.Location;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.DestinationProfile;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.managers.AerodromesManager;
import com.zenneren.mobile.ta.android.managers.BorderCrossingManager;
import com.zenneren.mobile.ta.android.managers.BorderWaitTimesManager;
import com.zenneren.mobile.ta.android.managers.ClosuresManager;
import com.zenneren.mobile.ta.android.managers.ConstructionManager;
import com.zenneren.mobile.ta.android.managers.EvacuationRoutesManager;
import com.zenneren.mobile.ta.android.managers.ExpressLanesManager;
import com.zenneren.mobile.ta.android.managers.FerryManager;
import com.zenneren.mobile.ta.android.managers.LocationManager;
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
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import java.util.ArrayList;

/**
 * Main map screen. Each data manager reports changes through one of the listener fields below, and
 * that listener decides, from configuration and the current screen state, whether to redraw its
 * layer. The activity is also the TextToSpeech init listener and the Maps SDK initialized
 * callback.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {

    /**
     * This is the app's JSON Location type, not android.location.Location, which is what the
     * location listener receives. The two are not interchangeable.
     */
    public com.zenneren.mobile.ta.android.json.Location selectedLocation = null;

    /**
     * These listener fields have no initializer; initListeners assigns them.
     */
    public TrafficCameraManager.TrafficCameraListener trafficCameraListener;
    public TruckParkingManager.TruckParkingListener truckParkingListener;
    public TruckRestrictionManager.TruckRestrictionListener truckRestrictionListener;
    public TruckRestManager.TruckRestListener truckRestListener;
    public PublicRestAreaManager.PublicRestListener publicRestListener;
    public RestAreaManager.RestAreaListener restAreaListener;

    public LocationManager.LocationListener locationListener;
    public SnowPlowManager.SnowPlowListener snowPlowListener;
    public TrackMyPlowManager.TrackMyPlowListener trackMyPlowListener;
    public TruckInspectionManager.TruckInspectionListener truckInspectionListener;
    public SeasonalLoadManager.SeasonalLoadListener seasonalLoadListener;
    public RoundaboutManager.RoundaboutListener roundaboutListener;
    public FerryManager.FerryListener ferryListener;
    public BorderWaitTimesManager.BorderWaitTimesListener borderWaitTimesListener;
    public BorderCrossingManager.BorderCrossingListener borderCrossingListener;
    public WeightRestrictionManager.WeightRestrictionListener weightRestrictionListener;
    public MessageSignsManager.MessageSignsListener messageSignsListener;
    public ExpressLanesManager.ExpressLanesListener expressLanesListener;
    public AerodromesManager.AerodromesListener aerodromesListener;
    public WelcomeCenterManager.WelcomeCenterListener welcomeCenterListener;
    public TowZoneManager.TowZoneListener towZoneListener;
    public TowYardManager.TowYardListener towYardListener;
    public EvacuationRoutesManager.EvacuationRoutesListener evacuationRoutesListener;
    public RoadWorkManager.RoadWorkListener roadWorkListener;
    public ConstructionManager.ConstructionListener constructionListener;
    public ClosuresManager.ClosureListener closureListener;
    public SpecialEventManager.SpecialEventListener specialEventListener;
    public WeatherAlertManager.WeatherAlertListener weatherAlertListener;
    public WeatherIncidentManager.WeatherIncidentListener weatherIncidentListener;
    public TrafficIncidentManager.TrafficIncidentListener trafficIncidentListener;

    public View.OnClickListener clickListener3;
    public LinearLayout avoidHighwayLayout;
    public RelativeLayout addRoutePanel;
    public ImageView addWayPointIcon;
    public ImageView headerIcon2;
    public DestinationProfile destinationProfile;
    public ViewPager2 pager;

    public final ArrayList<NotificationData> notifications;

    /**
     * Creates the location listener and the per-layer listeners that redraw map markers
     * whenever a manager reports changed data.
     */
    public final void initListeners() {


        // Location updates are forwarded as received. Unlike the layer listeners, no feature flag,
        // page index or layer check applies.
        locationListener = new LocationManager.LocationListener() {

            @Override
            public void locationChanged(Location location) {
                handleLocationChanged(MainActivity.this, location);
            }
        };



        // This listener sets the pattern every marker layer below follows: feature flag, optional
        // pan refresh, toggle and page and layer gate, then either a clear and redraw of this
        // layer alone or an overlapped-marker redraw.
        trafficCameraListener = new TrafficCameraManager.TrafficCameraListener() {

            @Override
            public void trafficCameraChanged() {

                // Cameras and traffic incidents are the only layers treated as enabled when their
                // feature key is missing (default true). Every other layer here defaults to false
                // and stays off unless its key is set.
                if (TAConfigurations.getBoolean("enable_feature_camera", true)) {
                    // The pan refresh fires as soon as the feature flag is on. It runs before, and
                    // regardless of, the layer toggle, page and layer-enabled checks below, so it
                    // runs even when this layer is hidden or another page is showing.
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        triggerMapPanRefresh(MainActivity.this);
                    }

                    // The toggle is read in three steps: the user's stored toggle, then the
                    // configured default toggle, then true. So a layer with neither key set counts
                    // as on. Redrawing also requires pager page 0 and isLayerEnabled. On any other
                    // page the change is not drawn here.
                    if (TAConfigurations.getBoolean("layer_camera_toggle", TAConfigurations.getBoolean("layer_camera_toggle_default", true)) &&
                            currentPageIndex(MainActivity.this) == 0 && isLayerEnabled(MainActivity.this, "camera")) {

                        // With enable_feature_overlapped_marker on, this layer is not drawn by
                        // itself; redrawOverlappedMarkers redraws the overlapping layers together.
                        // If map pan refresh is also on, this listener calls neither, so
                        // triggerMapPanRefresh above is the only call made for the change.
                        if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {

                            // The old markers are cleared before the new ones are drawn, so each
                            // change replaces the layer instead of adding a second set. Keep this
                            // order when editing any of the listeners below.
                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getCameraMarkers());
                            String popUpUniqueName;
                            // The configured display name becomes the popup name. Only a null
                            // result falls back to the bundled string, so a non-null empty name is
                            // kept as it is. The same fallback pattern repeats in every listener
                            // that passes a popup name.
                            String tmp = findLayerDisplayName(MainActivity.this, "Camera");
                            popUpUniqueName = ((tmp == null) ? getString(com.zenneren.mobile.ta.android.R.string.camera) : tmp);
                            MapUtilities.drawAmaCameraMarkers(MainActivity.this, getMapControl(MainActivity.this), popUpUniqueName, CurrentServerResponses.getInstance().getAmaCameras());

                        } else {
                            // In overlapped mode with pan refresh off, this is the only redraw
                            // triggered for the change.
                            if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                redrawOverlappedMarkers(MainActivity.this);
                            }
                        }
                    }
                }
            }

        };




        // Truck parking follows the camera pattern, keyed on truck_parking. It is off unless
        // enable_feature_truck_parking is set.
        truckParkingListener = new TruckParkingManager.TruckParkingListener() {

            @Override
            public void truckParkingChanged() {

                if (TAConfigurations.getBoolean("enable_feature_truck_parking", false)) {

                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        triggerMapPanRefresh(MainActivity.this);
                    }

                    if (TAConfigurations.getBoolean("layer_truck_parking_toggle", TAConfigurations.getBoolean("layer_truck_parking_toggle_default", true)) &&
                            currentPageIndex(MainActivity.this) == 0 && isLayerEnabled(MainActivity.this, "truck_parking")) {

                        if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {

                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTruckParkingMarkers());
                            String popUpUniqueName;
                            String tmp = findLayerDisplayName(MainActivity.this, "Truck Parking");
                            popUpUniqueName = ((tmp == null) ? getString(com.zenneren.mobile.ta.android.R.string.truck_parking_layer_name) : tmp);
                            MapUtilities.drawTruckParkingMarkers(MainActivity.this, getMapControl(MainActivity.this), popUpUniqueName, CurrentServerResponses.getInstance().getTruckParkings());
                        } else {
                            if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                redrawOverlappedMarkers(MainActivity.this);
                            }
                        }
                    }
                }
            }

        };




        // Truck restrictions follow the same pattern, keyed on truck_restriction, with default
        // false.
        truckRestrictionListener = new TruckRestrictionManager.TruckRestrictionListener() {

            @Override
            public void truckRestrictionChanged() {

                if (TAConfigurations.getBoolean("enable_feature_truck_restriction", false)) {

                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        triggerMapPanRefresh(MainActivity.this);
                    }

                    if (TAConfigurations.getBoolean("layer_truck_restriction_toggle", TAConfigurations.getBoolean("layer_truck_restriction_toggle_default", true)) &&
                            currentPageIndex(MainActivity.this) == 0 && isLayerEnabled(MainActivity.this, "truck_restriction")) {
                        if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {

                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTruckRestrictionMarkers());
                            String popUpUniqueName;
                            String tmp = findLayerDisplayName(MainActivity.this, "Truck Restriction");
                            popUpUniqueName = ((tmp == null) ? getString(com.zenneren.mobile.ta.android.R.string.truck_restriction) : tmp);

                            MapUtilities.drawTruckRestrictionMarkers(MainActivity.this, getMapControl(MainActivity.this), popUpUniqueName, CurrentServerResponses.getInstance().getTruckRestrictions());

                        } else {
                            if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                redrawOverlappedMarkers(MainActivity.this);
                            }
                        }
                    }
                }
            }
        };


        // Truck rest areas follow the pattern, keyed on truck_rest_area. No popup name is looked
        // up; the draw call gets only the map and the data.
        truckRestListener = new TruckRestManager.TruckRestListener() {

            @Override
            public void truckRestChanged() {

                if (TAConfigurations.getBoolean("enable_feature_truck_rest_area", false)) {

                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        triggerMapPanRefresh(MainActivity.this);
                    }

                    if (TAConfigurations.getBoolean("layer_truck_rest_area_toggle", TAConfigurations.getBoolean("layer_truck_rest_area_toggle_default", true)) &&
                            currentPageIndex(MainActivity.this) == 0 && isLayerEnabled(MainActivity.this, "truck_rest_area")) {

                        if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {

                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTruckRestMarkers());
                            MapUtilities.drawTruckRestMarkers(MainActivity.this, getMapControl(MainActivity.this), CurrentServerResponses.getInstance().getTruckRests());
                        } else {
                            if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                redrawOverlappedMarkers(MainActivity.this);
                            }
                        }
                    }
                }
            }
        };



        // Public rest areas follow the pattern, keyed on public_rest_area, and also draw without a
        // popup name.
        publicRestListener = new PublicRestAreaManager.PublicRestListener() {

            @Override
            public void publicRestChanged() {

                if (TAConfigurations.getBoolean("enable_feature_public_rest_area", false)) {

                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        triggerMapPanRefresh(MainActivity.this);
                    }

                    if (TAConfigurations.getBoolean("layer_public_rest_area_toggle", TAConfigurations.getBoolean("layer_public_rest_area_toggle_default", true)) &&
                            currentPageIndex(MainActivity.this) == 0 && isLayerEnabled(MainActivity.this, "public_rest_area")) {

                        if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {

                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getPublicRestMarkers());
                            MapUtilities.drawPublicRestMarkers(MainActivity.this, getMapControl(MainActivity.this), CurrentServerResponses.getInstance().getPublicRests());
                        } else {
                            if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                redrawOverlappedMarkers(MainActivity.this);
                            }
                        }
                    }
                }
            }
        };


        // Rest areas follow the pattern, keyed on rest_area, and draw without a popup name. The
        // three rest layers use separate flags and can be enabled independently.
        restAreaListener = new RestAreaManager.RestAreaListener() {

            @Override
            public void restAreaChanged() {

                if (TAConfigurations.getBoolean("enable_feature_rest_area", false)) {

                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        triggerMapPanRefresh(MainActivity.this);
                    }

                    if (TAConfigurations.getBoolean("layer_rest_area_toggle", TAConfigurations.getBoolean("layer_rest_area_toggle_default", true)) &&
                            currentPageIndex(MainActivity.this) == 0 && isLayerEnabled(MainActivity.this, "rest_area")) {

                        if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {

                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getRestAreaMarkers());
                            MapUtilities.drawRestAreaMarkers(MainActivity.this, getMapControl(MainActivity.this), CurrentServerResponses.getInstance().getRestAreas());
                        } else {
                            if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                redrawOverlappedMarkers(MainActivity.this);
                            }
                        }
                    }
                }
            }
        };

        // Track My Plow follows the pattern, keyed on track_my_plow. Its data is read from
        // getTrackMyPlowMarkers() on the server response cache, not from the map object cache that
        // was just cleared.
        trackMyPlowListener = new TrackMyPlowManager.TrackMyPlowListener() {
            @Override
            public void trackMyPlowChanged() {
                if (TAConfigurations.getBoolean("enable_feature_track_my_plow", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        triggerMapPanRefresh(MainActivity.this);
                    }
                    if (TAConfigurations.getBoolean("layer_track_my_plow_toggle", TAConfigurations.getBoolean("layer_track_my_plow_toggle_default", true)) &&
                            currentPageIndex(MainActivity.this) == 0 && isLayerEnabled(MainActivity.this, "track_my_plow")) {
                        if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTrackMyPlowMarkers());
                            String popUpUniqueName;
                            String tmp = findLayerDisplayName(MainActivity.this, "Track My Plow");
                            popUpUniqueName = ((tmp == null) ? getString(com.zenneren.mobile.ta.android.R.string.track_my_plow_layer_name) : tmp);

                            MapUtilities.drawTrackMyPlowMarkers(MainActivity.this, getMapControl(MainActivity.this), popUpUniqueName, CurrentServerResponses.getInstance().getTrackMyPlowMarkers());
                        } else {
                            if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                redrawOverlappedMarkers(MainActivity.this);
                            }
                        }
                    }
                }
            }
        };

        // Snowplows follow the pattern, keyed on snowplow. The "Snowplow" display name is separate
        // from Track My Plow, so the two layers can carry different popup names.
        snowPlowListener = new SnowPlowManager.SnowPlowListener() {
            @Override
            public void snowplowChanged() {

                if (TAConfigurations.getBoolean("enable_feature_snowplow", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                        triggerMapPanRefresh(MainActivity.this);

                    // The snowplow gate puts && at the start of the continued line; the conditions
                    // and their order are the same as in the camera listener.
                    if (TAConfigurations.getBoolean("layer_snowplow_toggle", TAConfigurations.getBoolean("layer_snowplow_toggle_default", true))
                            && currentPageIndex(MainActivity.this) == 0 && isLayerEnabled(MainActivity.this, "snowplow")) {


                        if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getSnowPlowMarkers());
                            String popUpUniqueName;
                            String tmp = findLayerDisplayName(MainActivity.this, "Snowplow");
                            popUpUniqueName = ((tmp == null) ? getString(com.zenneren.mobile.ta.android.R.string.snowplow_layer_name) : tmp);
                            MapUtilities.drawSnowPlowMarkers(MainActivity.this, getMapControl(MainActivity.this), popUpUniqueName, CurrentServerResponses.getInstance().getSnowPlows());

                        } else {
                            if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                                redrawOverlappedMarkers(MainActivity.this);
                        }

                    }
                }
            }
        };

        // Seasonal loads follow the pattern, keyed on seasonal_load. The popup name is resolved
        // before the markers are cleared; the clear still comes before the draw.
        seasonalLoadListener = new SeasonalLoadManager.SeasonalLoadListener() {
            @Override
            public void seasonalLoadChanged() {
                if (TAConfigurations.getBoolean("enable_feature_seasonal_load", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                        triggerMapPanRefresh(MainActivity.this);

                    if (TAConfigurations.getBoolean("layer_seasonal_load_toggle", TAConfigurations.getBoolean("layer_seasonal_load_toggle_default", true))
                            && currentPageIndex(MainActivity.this) == 0 && isLayerEnabled(MainActivity.this, "seasonal_load")) {

                        if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                            String popUpUniqueName;
                            String tmp = findLayerDisplayName(MainActivity.this, "Seasonal Loads");
                            popUpUniqueName = ((tmp == null) ? getString(com.zenneren.mobile.ta.android.R.string.seasonal_load_layer_name) : tmp);
                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getSeasonalLoadMarkers());
                            MapUtilities.drawSeasonalLoadMarkers(MainActivity.this, getMapControl(MainActivity.this), popUpUniqueName, CurrentServerResponses.getInstance().getSeasonalLoads());

                        } else {
                            if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                                redrawOverlappedMarkers(MainActivity.this);
                        }

                    }
                }

            }
        };

        // Roundabouts follow the pattern, keyed on roundabout, with default false.
        roundaboutListener = new RoundaboutManager.RoundaboutListener() {
            @Override
            public void roundaboutChanged() {
                if (TAConfigurations.getBoolean("enable_feature_roundabout", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                        triggerMapPanRefresh(MainActivity.this);

                    if (TAConfigurations.getBoolean("layer_roundabout_toggle", TAConfigurations.getBoolean("layer_roundabout_toggle_default", true))
                            && currentPageIndex(MainActivity.this) == 0 && isLayerEnabled(MainActivity.this, "roundabout")) {


                        if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getRoundaboutMarkers());

                            String popUpUniqueName;
                            String tmp = findLayerDisplayName(MainActivity.this, "Roundabout");
                            popUpUniqueName = ((tmp == null) ? getString(com.zenneren.mobile.ta.android.R.string.roundabout_layer_name) : tmp);
                            MapUtilities.drawRoundaboutMarkers(MainActivity.this, getMapControl(MainActivity.this), popUpUniqueName, CurrentServerResponses.getInstance().getRoundabouts());

                        } else {
                            if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                                redrawOverlappedMarkers(MainActivity.this);
                        }

                    }
                }

            }
        };

        // Truck inspections follow the pattern, keyed on truck_inspection. They are drawn with
        // drawInspectionMarkers, whose name does not include "Truck".
        truckInspectionListener = new TruckInspectionManager.TruckInspectionListener() {
            @Override
            public void truckInspectionChanged() {
                if (TAConfigurations.getBoolean("enable_feature_truck_inspection", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                        triggerMapPanRefresh(MainActivity.this);

                    if (TAConfigurations.getBoolean("layer_truck_inspection_toggle", TAConfigurations.getBoolean("layer_truck_inspection_toggle_default", true))
                            && currentPageIndex(MainActivity.this) == 0 && isLayerEnabled(MainActivity.this, "truck_inspection")) {


                        if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTruckInspectionMarkers());
                            String popUpUniqueName;
                            String tmp = findLayerDisplayName(MainActivity.this, "Truck Inspection");
                            popUpUniqueName = ((tmp == null) ? getString(com.zenneren.mobile.ta.android.R.string.truck_inspection) : tmp);
                            MapUtilities.drawInspectionMarkers(MainActivity.this, getMapControl(MainActivity.this), popUpUniqueName, CurrentServerResponses.getInstance().getTruckInspections());

                        } else {
                            if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                                redrawOverlappedMarkers(MainActivity.this);
                        }

                    }
                }
            }
        };

        // Ferries follow the pattern, keyed on ferry. The display name is looked up as "Ferries",
        // so the configured layer name must match that string, not "Ferry".
        ferryListener = new FerryManager.FerryListener() {
            @Override
            public void ferryChanged() {
                if (TAConfigurations.getBoolean("enable_feature_ferry", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                        triggerMapPanRefresh(MainActivity.this);

                    if (TAConfigurations.getBoolean("layer_ferry_toggle", TAConfigurations.getBoolean("layer_ferry_toggle_default", true))
                            && currentPageIndex(MainActivity.this) == 0 && isLayerEnabled(MainActivity.this, "ferry")) {

                        if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {

                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getFerryMarkers());
                            String popUpUniqueName;
                            String tmp = findLayerDisplayName(MainActivity.this, "Ferries");
                            popUpUniqueName = ((tmp == null) ? getString(com.zenneren.mobile.ta.android.R.string.ferry_layer_name) : tmp);
                            MapUtilities.drawFerryMarkers(MainActivity.this, getMapControl(MainActivity.this), popUpUniqueName, CurrentServerResponses.getInstance().getFerries());
                        } else {
                            if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                                redrawOverlappedMarkers(MainActivity.this);
                        }
                    }
                }
            }
        };

        // Border wait times follow the pattern, keyed on border_wait_times, and read the
        // getBorderWaitTime() response list.
        borderWaitTimesListener = new BorderWaitTimesManager.BorderWaitTimesListener() {
            @Override
            public void borderWaitTimesChanged() {
                if (TAConfigurations.getBoolean("enable_feature_border_wait_times", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                        triggerMapPanRefresh(MainActivity.this);

                    if (TAConfigurations.getBoolean("layer_border_wait_times_toggle", TAConfigurations.getBoolean("layer_border_wait_times_toggle_default", true))
                            && currentPageIndex(MainActivity.this) == 0 && isLayerEnabled(MainActivity.this, "border_wait_times")) {

                        if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {

                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getBorderWaitTimeMarkers());
                            String popUpUniqueName;
                            String tmp = findLayerDisplayName(MainActivity.this, "Border Wait Times");
                            popUpUniqueName = ((tmp == null) ? getString(com.zenneren.mobile.ta.android.R.string.border_wait_times_layer_name) : tmp);
                            MapUtilities.drawBorderWaitTimeMarkers(MainActivity.this, getMapControl(MainActivity.this), popUpUniqueName, CurrentServerResponses.getInstance().getBorderWaitTime());
                        } else {
                            if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                                redrawOverlappedMarkers(MainActivity.this);
                        }
                    }
                }
            }
        };

        // Border crossings follow the pattern. Their keys are spelled "bordercrossing" with no
        // underscore, unlike border_wait_times, and the display name is looked up as "Border
        // Crossing".
        borderCrossingListener = new BorderCrossingManager.BorderCrossingListener() {
            @Override
            public void borderCrossingChanged() {
                if (TAConfigurations.getBoolean("enable_feature_bordercrossing", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                        triggerMapPanRefresh(MainActivity.this);

                    if (TAConfigurations.getBoolean("layer_bordercrossing_toggle", TAConfigurations.getBoolean("layer_bordercrossing_toggle_default", true))
                            && currentPageIndex(MainActivity.this) == 0 && isLayerEnabled(MainActivity.this, "bordercrossing")) {

                        if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getBorderCrossingMarkers());
                            String popUpUniqueName;
                            String tmp = findLayerDisplayName(MainActivity.this, "Border Crossing");
                            popUpUniqueName = ((tmp == null) ? getString(com.zenneren.mobile.ta.android.R.string.border_crossings_layer_name) : tmp);
                            MapUtilities.drawBorderCrossingMarkers(MainActivity.this, getMapControl(MainActivity.this), popUpUniqueName, CurrentServerResponses.getInstance().getBorderCrossings());

                        } else {
                            if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                                redrawOverlappedMarkers(MainActivity.this);
                        }
                    }
                }
            }
        };

        // Weight restrictions follow the pattern. The keys use "weightrestrictions" as one word,
        // and the display name is "Weight Restrictions".
        weightRestrictionListener = new WeightRestrictionManager.WeightRestrictionListener() {
            @Override
            public void weightRestrictionChanged() {

                if (TAConfigurations.getBoolean("enable_feature_weightrestrictions", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                        triggerMapPanRefresh(MainActivity.this);

                    if (TAConfigurations.getBoolean("layer_weightrestrictions_toggle", TAConfigurations.getBoolean("layer_weightrestrictions_toggle_default", true))
                            && currentPageIndex(MainActivity.this) == 0 && isLayerEnabled(MainActivity.this, "weightrestrictions")) {


                        if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWeightRestrictionMarkers());
                            String popUpUniqueName;
                            String tmp = findLayerDisplayName(MainActivity.this, "Weight Restrictions");
                            popUpUniqueName = ((tmp == null) ? getString(com.zenneren.mobile.ta.android.R.string.weight_restriction_layer_name) : tmp);
                            MapUtilities.drawWeightRestrictionMarkers(MainActivity.this, getMapControl(MainActivity.this), popUpUniqueName, CurrentServerResponses.getInstance().getWeightRestrictions());

                        } else {
                            if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                                redrawOverlappedMarkers(MainActivity.this);
                        }

                    }
                }
            }
        };

        // Message signs follow the pattern, keyed on message_signs, and draw from the ArrayList
        // form of the message sign response.
        messageSignsListener = new MessageSignsManager.MessageSignsListener() {
            @Override
            public void messageSignsChanged() {
                if (TAConfigurations.getBoolean("enable_feature_message_signs", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                        triggerMapPanRefresh(MainActivity.this);

                    if (TAConfigurations.getBoolean("layer_message_signs_toggle", TAConfigurations.getBoolean("layer_message_signs_toggle_default", true))
                            && currentPageIndex(MainActivity.this) == 0 && isLayerEnabled(MainActivity.this, "message_signs")) {
                        if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getMessageSignMarkers());
                            String popUpUniqueName;
                            String tmp = findLayerDisplayName(MainActivity.this, "Message Signs");
                            popUpUniqueName = ((tmp == null) ? getString(com.zenneren.mobile.ta.android.R.string.message_signs_layer_name) : tmp);
                            MapUtilities.drawMessageSignMarkers(MainActivity.this, getMapControl(MainActivity.this), popUpUniqueName, CurrentServerResponses.getInstance().getMessageSignsArrayList());
                        } else {
                            if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                                redrawOverlappedMarkers(MainActivity.this);
                        }
                    }
                }
            }
        };


        // Express lanes follow the pattern, keyed on express_lanes. The display name is looked up
        // as "Express lanes" with a lowercase "l".
        expressLanesListener = new ExpressLanesManager.ExpressLanesListener() {
            @Override
            public void expressLanesChanged() {

                if (TAConfigurations.getBoolean("enable_feature_express_lanes", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                        triggerMapPanRefresh(MainActivity.this);

                    if (TAConfigurations.getBoolean("layer_express_lanes_toggle", TAConfigurations.getBoolean("layer_express_lanes_toggle_default", true))
                            && currentPageIndex(MainActivity.this) == 0 && isLayerEnabled(MainActivity.this, "express_lanes")) {


                        if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getExpressLanesMarkers());
                            String popUpUniqueName;
                            String tmp = findLayerDisplayName(MainActivity.this, "Express lanes");
                            popUpUniqueName = ((tmp == null) ? getString(com.zenneren.mobile.ta.android.R.string.express_lanes_layer_name) : tmp);
                            MapUtilities.drawExpressLanesMarkers(MainActivity.this, getMapControl(MainActivity.this), popUpUniqueName, CurrentServerResponses.getInstance().getExpressLanes());

                        } else {
                            if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                                redrawOverlappedMarkers(MainActivity.this);
                        }
                    }
                }
            }
        };


        // Aerodromes put a visibility switch between the feature flag and the layer checks; see
        // the branch below.
        aerodromesListener = new AerodromesManager.AerodromesListener() {
            @Override
            public void aerodromesChanged() {

                if (TAConfigurations.getBoolean("enable_feature_aerodrome", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                        triggerMapPanRefresh(MainActivity.this);

                    // aerodrome_visibility (default true) picks how aerodromes appear. When true
                    // they are their own layer. When false they appear only under the road
                    // condition layer, and only if
                    // road_condition_feature_data_associated_layer_ids equals "aerodrome" as a
                    // whole string, ignoring case. A value listing several ids does not match, and
                    // then nothing is drawn.
                    if (TAConfigurations.getBoolean("aerodrome_visibility", true)) {
                        if (TAConfigurations.getBoolean("layer_aerodrome_toggle", TAConfigurations.getBoolean("layer_aerodrome_toggle_default", true))
                                && currentPageIndex(MainActivity.this) == 0 && isLayerEnabled(MainActivity.this, "aerodrome")) {

                            if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {

                                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getAerodromeMarkers());
                                String popUpUniqueName;
                                // Even on its own layer, the aerodrome popup takes the "Road
                                // Condition" display name and the road condition title string.
                                // Renaming that layer therefore renames the aerodrome popups too.
                                String tmp = findLayerDisplayName(MainActivity.this, "Road Condition");
                                popUpUniqueName = ((tmp == null) ? getString(com.zenneren.mobile.ta.android.R.string.road_condition_pop_up_title) : tmp);
                                MapUtilities.drawAerodromesMarkers(MainActivity.this, getMapControl(MainActivity.this), popUpUniqueName, CurrentServerResponses.getInstance().getAerodromes());
                            } else {
                                if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                                    redrawOverlappedMarkers(MainActivity.this);
                            }
                        }
                    } else if (TAConfigurations.getString("road_condition_feature_data_associated_layer_ids", "").equalsIgnoreCase("aerodrome") &&
                            TAConfigurations.getBoolean("layer_road_condition_toggle", TAConfigurations.getBoolean("layer_road_condition_toggle_default", true))
                                    && currentPageIndex(MainActivity.this) == 0 && isLayerEnabled(MainActivity.this, "road_condition")) {

                        // The road-condition path always clears and draws directly. It never
                        // checks enable_feature_overlapped_marker, so aerodromes shown this way
                        // stay out of the overlapped-marker redraw.
                        MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getAerodromeMarkers());
                        String popUpUniqueName;
                        String tmp = findLayerDisplayName(MainActivity.this, "Road Condition");
                        popUpUniqueName = ((tmp == null) ? getString(com.zenneren.mobile.ta.android.R.string.road_condition_pop_up_title) : tmp);
                        MapUtilities.drawAerodromesMarkers(MainActivity.this, getMapControl(MainActivity.this), popUpUniqueName, CurrentServerResponses.getInstance().getAerodromes());

                    }
                }
            }
        };

        // Welcome centers follow the pattern, but their keys and layer id use "infocenter" while
        // the display name is looked up as "Welcome Centers".
        welcomeCenterListener = new WelcomeCenterManager.WelcomeCenterListener() {
            @Override
            public void welcomeCenterChanged() {

                if (TAConfigurations.getBoolean("enable_feature_infocenter", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                        triggerMapPanRefresh(MainActivity.this);

                    if (TAConfigurations.getBoolean("layer_infocenter_toggle", TAConfigurations.getBoolean("layer_infocenter_toggle_default", true))
                            && currentPageIndex(MainActivity.this) == 0 && isLayerEnabled(MainActivity.this, "infocenter")) {

                        if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                            String popUpUniqueName;
                            String tmp = findLayerDisplayName(MainActivity.this, "Welcome Centers");
                            popUpUniqueName = ((tmp == null) ? getString(com.zenneren.mobile.ta.android.R.string.welcomecenter_marker_name) : tmp);
                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWelcomeCenterMarkers());
                            // The welcome center clear happens after the name lookup but still
                            // before the draw, so the old markers are replaced rather than
                            // duplicated.
                            MapUtilities.drawWelcomeCenterMarkers(MainActivity.this, getMapControl(MainActivity.this), popUpUniqueName, CurrentServerResponses.getInstance().getWelcomeCenters());
                        } else {
                            if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                                redrawOverlappedMarkers(MainActivity.this);
                        }
                    }
                }
            }
        };


        // Tow zones add a visibility switch and draw polylines, so they use clearPolylines rather
        // than clearMarkers.
        towZoneListener = new TowZoneManager.TowZoneListener() {
            @Override
            public void towZoneChanged() {
                if (TAConfigurations.getBoolean("enable_feature_towzone", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                        triggerMapPanRefresh(MainActivity.this);

                    // With towzone_visibility false, this listener can still trigger the pan
                    // refresh above but never draws. Tow zones are polylines, so there is no
                    // overlapped-marker branch. Whenever the checks pass, the polylines are
                    // cleared and redrawn.
                    if (TAConfigurations.getBoolean("towzone_visibility", true)) {
                        if (TAConfigurations.getBoolean("layer_towzone_toggle", TAConfigurations.getBoolean("layer_towzone_toggle_default", true))
                                && currentPageIndex(MainActivity.this) == 0 && isLayerEnabled(MainActivity.this, "towzone")) {

                            MapUtilities.clearPolylines(MainActivity.this, CurrentMapObjects.getInstance().getTowZonePolylines());
                            String popUpUniqueName;
                            String tmp = findLayerDisplayName(MainActivity.this, "Tow Zone");
                            popUpUniqueName = ((tmp == null) ? getString(com.zenneren.mobile.ta.android.R.string.towzone_pop_up_title) : tmp);
                            // Tow zone popups fall back to the tow zone pop-up title when no "Tow
                            // Zone" display name is configured.
                            MapUtilities.drawTowZonePolylines(MainActivity.this, getMapControl(MainActivity.this), popUpUniqueName, CurrentServerResponses.getInstance().getTowZones());

                        }
                    }
                }
            }
        };

        // Evacuation routes have the same structure as tow zones: a feature flag, a visibility
        // switch, then a polyline clear and redraw.
        evacuationRoutesListener = new EvacuationRoutesManager.EvacuationRoutesListener() {
            @Override
            public void evacuationRoutesChanged() {
                if (TAConfigurations.getBoolean("enable_feature_evacuationroutes", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                        triggerMapPanRefresh(MainActivity.this);

                    // Same as tow zones: evacuationroutes_visibility (default true) must be on for
                    // anything to draw. The routes are polylines, so they are always cleared and
                    // redrawn directly, whatever the overlapped-marker flag says.
                    if (TAConfigurations.getBoolean("evacuationroutes_visibility", true)) {
                        if (TAConfigurations.getBoolean("layer_evacuationroutes_toggle", TAConfigurations.getBoolean("layer_evacuationroutes_toggle_default", true))
                                && currentPageIndex(MainActivity.this) == 0 && isLayerEnabled(MainActivity.this, "evacuationroutes")) {

                            MapUtilities.clearPolylines(MainActivity.this, CurrentMapObjects.getInstance().getEvacuationRoutesPolylines());
                            String popUpUniqueName;
                            String tmp = findLayerDisplayName(MainActivity.this, "Evacuation Routes");
                            popUpUniqueName = ((tmp == null) ? getString(com.zenneren.mobile.ta.android.R.string.evacuation_routes_pop_up_title) : tmp);
                            // Evacuation route popups fall back to their pop-up title string when
                            // no "Evacuation Routes" display name is configured.
                            MapUtilities.drawEvacuationRoutesPolylines(MainActivity.this, getMapControl(MainActivity.this), popUpUniqueName, CurrentServerResponses.getInstance().getEvacuationRoutes());

                        }
                    }
                }
            }
        };

        // Tow yards draw only in the inverted case handled below. Their feature flag still
        // controls the pan refresh on its own.
        towYardListener = new TowYardManager.TowYardListener() {
            @Override
            public void towYardChanged() {
                if (TAConfigurations.getBoolean("enable_feature_towyard", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                        triggerMapPanRefresh(MainActivity.this);

                    // Tow yards are drawn only as part of the tow zone layer when not shown on their own
                    if (!TAConfigurations.getBoolean("towyard_visibility", true)) {
                        // Drawing here needs towzone_associated_layer_ids to equal "towyard" as a
                        // whole string, ignoring case. The yards then follow the tow zone toggle,
                        // the "towzone" layer check and page 0, not a towyard layer of their own.
                        // While towyard_visibility is true (the default), this listener only does
                        // the optional pan refresh and draws nothing.
                        if (TAConfigurations.getString("towzone_associated_layer_ids", "").equalsIgnoreCase("towyard") &&
                                TAConfigurations.getBoolean("layer_towzone_toggle", TAConfigurations.getBoolean("layer_towzone_toggle_default", true))
                                        && currentPageIndex(MainActivity.this) == 0 && isLayerEnabled(MainActivity.this, "towzone")) {

                            if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTowYardMarkers());
                                String popUpUniqueName;
                                String tmp = findLayerDisplayName(MainActivity.this, "Tow Yard");
                                popUpUniqueName = ((tmp == null) ? getString(com.zenneren.mobile.ta.android.R.string.towyard_pop_up_title) : tmp);
                                // Tow yard popups use the "Tow Yard" display name even though the
                                // yards are shown under the tow zone layer.
                                MapUtilities.drawTowYardMarkers(MainActivity.this, getMapControl(MainActivity.this), popUpUniqueName, CurrentServerResponses.getInstance().getTowYards());
                            } else {
                                if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                                    redrawOverlappedMarkers(MainActivity.this);
                            }

                        }
                    }
                }
            }
        };

        // Road work follows the marker pattern, keyed on roadwork, and draws without a popup name.
        roadWorkListener = new RoadWorkManager.RoadWorkListener() {
            @Override
            public void roadWorkChanged() {
                if (TAConfigurations.getBoolean("enable_feature_roadwork", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                        triggerMapPanRefresh(MainActivity.this);

                    if (TAConfigurations.getBoolean("layer_roadwork_toggle", TAConfigurations.getBoolean("layer_roadwork_toggle_default", true))
                            && currentPageIndex(MainActivity.this) == 0 && isLayerEnabled(MainActivity.this, "roadwork")) {

                        if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {

                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getRoadWorkMarkers());
                            // Road work markers are replaced as a whole: the cached road work
                            // markers are cleared, then redrawn from the road work response.
                            MapUtilities.drawRoadWorkMarkers(MainActivity.this, getMapControl(MainActivity.this), CurrentServerResponses.getInstance().getRoadWorks());
                        } else {
                            if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                                redrawOverlappedMarkers(MainActivity.this);
                        }
                    }
                }
            }
        };

        // Construction follows the marker pattern, keyed on construction, and draws without a
        // popup name.
        constructionListener = new ConstructionManager.ConstructionListener() {
            @Override
            public void constructionChanged() {
                if (TAConfigurations.getBoolean("enable_feature_construction", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                        triggerMapPanRefresh(MainActivity.this);

                    if (TAConfigurations.getBoolean("layer_construction_toggle", TAConfigurations.getBoolean("layer_construction_toggle_default", true))
                            && currentPageIndex(MainActivity.this) == 0 && isLayerEnabled(MainActivity.this, "construction")) {

                        if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {

                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getConstructionMarkers());
                            MapUtilities.drawConstructionMarkers(MainActivity.this, getMapControl(MainActivity.this), CurrentServerResponses.getInstance().getConstructions());

                        } else {
                            if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                                redrawOverlappedMarkers(MainActivity.this);
                        }

                    }
                }
            }
        };

        // Closures follow the marker pattern, keyed on closures. The listener interface is
        // ClosureListener (singular), while the manager is ClosuresManager.
        closureListener = new ClosuresManager.ClosureListener() {
            @Override
            public void closureChanged() {
                if (TAConfigurations.getBoolean("enable_feature_closures", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                        triggerMapPanRefresh(MainActivity.this);

                    if (TAConfigurations.getBoolean("layer_closures_toggle", TAConfigurations.getBoolean("layer_closures_toggle_default", true))
                            && currentPageIndex(MainActivity.this) == 0 && isLayerEnabled(MainActivity.this, "closures")) {

                        if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {

                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getClosureMarkers());
                            MapUtilities.drawClosureMarkers(MainActivity.this, getMapControl(MainActivity.this), CurrentServerResponses.getInstance().getClosures());
                        } else {
                            if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                                redrawOverlappedMarkers(MainActivity.this);
                        }

                    }
                }
            }
        };

        // Special events follow the marker pattern, keyed on special_events, and draw without a
        // popup name.
        specialEventListener = new SpecialEventManager.SpecialEventListener() {
            @Override
            public void specialEventChanged() {
                if (TAConfigurations.getBoolean("enable_feature_special_events", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                        triggerMapPanRefresh(MainActivity.this);

                    if (TAConfigurations.getBoolean("layer_special_events_toggle", TAConfigurations.getBoolean("layer_special_events_toggle_default", true))
                            && currentPageIndex(MainActivity.this) == 0 && isLayerEnabled(MainActivity.this, "special_events")) {

                        if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {

                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getSpecialEventMarkers());
                            MapUtilities.drawSpecialEventMarkers(MainActivity.this, getMapControl(MainActivity.this), CurrentServerResponses.getInstance().getSpecialEvents());
                        } else {
                            if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                                redrawOverlappedMarkers(MainActivity.this);
                        }

                    }
                }
            }
        };

        // Weather alerts follow the pattern, keyed on weatheralert as one word, with the display
        // name "Weather Alerts".
        weatherAlertListener = new WeatherAlertManager.WeatherAlertListener() {
            @Override
            public void weatherAlertChanged() {
                if (TAConfigurations.getBoolean("enable_feature_weatheralert", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                        triggerMapPanRefresh(MainActivity.this);

                    if (TAConfigurations.getBoolean("layer_weatheralert_toggle", TAConfigurations.getBoolean("layer_weatheralert_toggle_default", true))
                            && currentPageIndex(MainActivity.this) == 0 && isLayerEnabled(MainActivity.this, "weatheralert")) {

                        if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWeatherAlertMarkers());

                            String popUpUniqueName;
                            String tmp = findLayerDisplayName(MainActivity.this, "Weather Alerts");
                            popUpUniqueName = ((tmp == null) ? getString(com.zenneren.mobile.ta.android.R.string.weather_alerts_layer_name) : tmp);

                            MapUtilities.drawWeatherAlertMarkers(MainActivity.this, getMapControl(MainActivity.this), popUpUniqueName, CurrentServerResponses.getInstance().getWeatherAlerts());

                        } else {
                            if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                                redrawOverlappedMarkers(MainActivity.this);
                        }
                    }
                }
            }
        };

        // Weather incidents follow the pattern. The keys and layer id use the mixed-case
        // "weatherIncident", unlike the lowercase keys used elsewhere.
        weatherIncidentListener = new WeatherIncidentManager.WeatherIncidentListener() {
            @Override
            public void weatherIncidentChanged() {
                if (TAConfigurations.getBoolean("enable_feature_weatherIncident", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                        triggerMapPanRefresh(MainActivity.this);

                    if (TAConfigurations.getBoolean("layer_weatherIncident_toggle", TAConfigurations.getBoolean("layer_weatherIncident_toggle_default", true))
                            && currentPageIndex(MainActivity.this) == 0 && isLayerEnabled(MainActivity.this, "weatherIncident")) {

                        if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWeatherIncidentMarkers());
                            String popUpUniqueName;
                            String tmp = findLayerDisplayName(MainActivity.this, "Weather Incident");
                            popUpUniqueName = ((tmp == null) ? getString(com.zenneren.mobile.ta.android.R.string.weather_incident_layer_name) : tmp);
                            MapUtilities.drawWeatherIncidentMarkers(MainActivity.this, getMapControl(MainActivity.this), popUpUniqueName, CurrentServerResponses.getInstance().getWeatherIncidents());

                        } else {
                            if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                                redrawOverlappedMarkers(MainActivity.this);
                        }

                    }
                }
            }
        };

        // Traffic incidents are enabled by default (enable_feature_incident defaults to true). The
        // layer id is "incident", and the draw call takes no popup name.
        trafficIncidentListener = new TrafficIncidentManager.TrafficIncidentListener() {
            @Override
            public void trafficIncidentChanged() {
                if (TAConfigurations.getBoolean("enable_feature_incident", true)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                        triggerMapPanRefresh(MainActivity.this);

                    if (TAConfigurations.getBoolean("layer_incident_toggle", TAConfigurations.getBoolean("layer_incident_toggle_default", true))
                            && currentPageIndex(MainActivity.this) == 0 && isLayerEnabled(MainActivity.this, "incident")) {

                        if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {

                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getIncidentMarkers());
                            // Incident markers are replaced as a whole on each change, from the
                            // incident response list.
                            MapUtilities.drawIncidentMarkers(MainActivity.this, getMapControl(MainActivity.this), CurrentServerResponses.getInstance().getIncidents());
                        } else {
                            if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false))
                                redrawOverlappedMarkers(MainActivity.this);
                        }

                    }
                }
            }
        };

    }

}

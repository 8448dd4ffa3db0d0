package com.zenneren.mobile.ta.android;
import android.speech.tts.TextToSpeech;
import android.widget.LinearLayout;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.TileOverlay;
import com.androidmapsextensions.TileOverlayOptions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.UrlTileProvider;
import com.zenneren.mobile.ta.android.json.NotificationData;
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
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Main map screen. It holds one listener slot per map layer manager, and the road-condition tile
 * overlay that is built from configuration flags.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {

    public final ArrayList<NotificationData> notifications;
    public GoogleMap googleMap;
    public TileOverlay roadConditionOverlay;
    public LinearLayout linearLayout;

    public FerryManager.FerryListener ferryListener;
    public BorderWaitTimesManager.BorderWaitTimesListener borderWaitTimesListener;
    public BorderCrossingManager.BorderCrossingListener borderCrossingListener;
    public WeightRestrictionManager.WeightRestrictionListener weightRestrictionListener;
    public MessageSignsManager.MessageSignsListener messageSignsListener;
    public SnowPlowManager.SnowPlowListener snowPlowListener;
    public ExpressLanesManager.ExpressLanesListener expressLanesListener;
    public AerodromesManager.AerodromesListener aerodromesListener;
    public WelcomeCenterManager.WelcomeCenterListener welcomeCenterListener;
    public TowYardManager.TowYardListener towYardListener;
    public TowZoneManager.TowZoneListener towZoneListener;
    public EvacuationRoutesManager.EvacuationRoutesListener evacuationRoutesListener;
    public RoadWorkManager.RoadWorkListener roadWorkListener;
    public ConstructionManager.ConstructionListener constructionListener;
    public TruckParkingManager.TruckParkingListener truckParkingListener;
    public TruckRestrictionManager.TruckRestrictionListener truckRestrictionListener;
    public TruckRestManager.TruckRestListener truckRestListener;
    public TruckInspectionManager.TruckInspectionListener truckInspectionListener;
    public RoundaboutManager.RoundaboutListener roundaboutListener;
    public SeasonalLoadManager.SeasonalLoadListener seasonalLoadListener;
    public TrafficIncidentManager.TrafficIncidentListener trafficIncidentListener;
    public TrafficCameraManager.TrafficCameraListener trafficCameraListener;
    public ClosuresManager.ClosureListener closureListener;
    public SpecialEventManager.SpecialEventListener specialEventListener;
    public WeatherAlertManager.WeatherAlertListener weatherAlertListener;
    public WeatherIncidentManager.WeatherIncidentListener weatherIncidentListener;

    public TrackMyPlowManager.TrackMyPlowListener trackMyPlowListener;
    public PublicRestAreaManager.PublicRestListener publicRestListener;
    public RestAreaManager.RestAreaListener restAreaListener;

    /**
     * Fans one refresh out to every layer listener, always in this fixed order. A null slot just
     * means no listener is registered and is skipped. A listener that throws stops the ones after
     * it from being called.
     */
    public final void notifyListeners() {
        if (ferryListener != null) {
            ferryListener.ferryChanged();
        }

        if (borderWaitTimesListener != null) {
            borderWaitTimesListener.borderWaitTimesChanged();
        }

        if (borderCrossingListener != null) {
            borderCrossingListener.borderCrossingChanged();
        }

        if (weightRestrictionListener != null) {
            weightRestrictionListener.weightRestrictionChanged();
        }

        if (messageSignsListener != null) {
            messageSignsListener.messageSignsChanged();
        }

        if (snowPlowListener != null) {
            snowPlowListener.snowplowChanged();
        }

        if (expressLanesListener != null) {
            expressLanesListener.expressLanesChanged();
        }

        if (aerodromesListener != null) {
            aerodromesListener.aerodromesChanged();
        }

        if (welcomeCenterListener != null) {
            welcomeCenterListener.welcomeCenterChanged();
        }

        if (towYardListener != null) {
            towYardListener.towYardChanged();
        }

        if (towZoneListener != null) {
            towZoneListener.towZoneChanged();
        }

        if (evacuationRoutesListener != null) {
            evacuationRoutesListener.evacuationRoutesChanged();
        }

        if (roadWorkListener != null) {
            roadWorkListener.roadWorkChanged();
        }

        if (constructionListener != null) {
            constructionListener.constructionChanged();
        }

        if (truckParkingListener != null) {
            truckParkingListener.truckParkingChanged();
        }

        if (truckRestrictionListener != null) {
            truckRestrictionListener.truckRestrictionChanged();
        }

        if (truckRestListener != null) {
            truckRestListener.truckRestChanged();
        }

        if (truckInspectionListener != null) {
            truckInspectionListener.truckInspectionChanged();
        }

        if (roundaboutListener != null) {
            roundaboutListener.roundaboutChanged();
        }

        if (seasonalLoadListener != null) {
            seasonalLoadListener.seasonalLoadChanged();
        }

        if (trafficIncidentListener != null) {
            trafficIncidentListener.trafficIncidentChanged();
        }

        if (trafficCameraListener != null) {
            trafficCameraListener.trafficCameraChanged();
        }

        if (closureListener != null) {
            closureListener.closureChanged();
        }

        if (specialEventListener != null) {
            specialEventListener.specialEventChanged();
        }

        if (weatherAlertListener != null) {
            weatherAlertListener.weatherAlertChanged();
        }

        if (weatherIncidentListener != null) {
            weatherIncidentListener.weatherIncidentChanged();
        }

        if (trackMyPlowListener != null) {
            trackMyPlowListener.trackMyPlowChanged();
        }

        if (publicRestListener != null) {
            publicRestListener.publicRestChanged();
        }

        if (restAreaListener != null) {
            restAreaListener.restAreaChanged();
        }
    }

    /**
     * Needs googleMap to be set whenever both flags are on, otherwise the addTileOverlay call
     * fails. Each call adds a new overlay and replaces the reference. With either flag off, the
     * reference becomes null, so callers must null-check roadConditionOverlay.
     */
    public final void updateRoadConditionOverlay() {
        if (TAConfigurations.getBoolean("enable_map_tiles", false) && TAConfigurations.getBoolean("enable_feature_road_conditions", false)) {
            // Tiles are 256 by 256 pixels, the standard web map tile size.
            UrlTileProvider tileProvider = new UrlTileProvider(256, 256) {
                public final boolean isRoadConditionTileVisible(int x, int y, int zoom) {
                    // The tile is only displayed if it is toggled on UI, and the attribute "on" in "filter_layers" section is "true".
                    return TAConfigurations.getBoolean("layer_road_condition_toggle", TAConfigurations.getBoolean("layer_road_condition_toggle_default", true))
                            && MainActivity.isLayerEnabled(MainActivity.this, "road_condition");
                }

                @Override
                public URL getTileUrl(int x, int y, int zoom) {
                    // The template takes three %d placeholders that formTileURL fills from the
                    // tile position. The default is used only when the setting is absent.
                    String roadConditionURL = Utilities.reconstructWebUrl(TAConfigurations.getString("android_road_condition_tiles_url",
                            "https://traffic.example/map/mapWta/%d/%d/%d"));

                    // An empty URL after reconstruction turns the layer off: every tile returns
                    // null, and the map draws nothing for a null tile URL.
                    if (roadConditionURL.isEmpty()) {
                        return null;
                    }

                    String formattedURL = Utilities.formTileURL(roadConditionURL, x, y, zoom);

                    // Visibility is checked for each tile request, not when the overlay is added.
                    // Turning the toggle or the "road_condition" layer off stops new tiles from
                    // loading without rebuilding the overlay.
                    if (!isRoadConditionTileVisible(x, y, zoom)) {
                        return null;
                    }

                    if (formattedURL != null) {
                        try {
                            return new URL(formattedURL);
                        } catch (MalformedURLException e) {
                            // A bad URL from configuration is a setup error that would repeat for
                            // every tile. It is rethrown rather than skipped, so it is not
                            // silently hidden as an empty map.
                            throw new AssertionError(e);
                        }
                    } else {
                        return null;
                    }
                }
            };

            // The overlay is attached even when the URL is empty or the layer is toggled off.
            // Those cases are handled per tile in getTileUrl.
            roadConditionOverlay = googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider));
            // Tile overlays with a higher z-index draw above lower ones. The default of 1 places
            // this layer above overlays left at 0.
            roadConditionOverlay.setZIndex(TAConfigurations.getInt("android_road_condition_tiles_z_index", 1));
        } else {
            // Clearing the reference marks the road-condition layer as unavailable under the
            // current configuration.
            roadConditionOverlay = null;
        }
    }
}

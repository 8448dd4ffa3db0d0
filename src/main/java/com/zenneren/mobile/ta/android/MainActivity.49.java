package com.zenneren.mobile.ta.android;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.android.volley.toolbox.StringRequest;
import com.androidmapsextensions.ClusteringSettings;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.TileOverlay;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.json.Address;
import com.zenneren.mobile.ta.android.json.DestinationProfile;
import com.zenneren.mobile.ta.android.json.ResponseRouteSelection;
import com.zenneren.mobile.ta.android.json.Routes;
import com.zenneren.mobile.ta.android.json.WayPoints;
import com.zenneren.mobile.ta.android.managers.AerodromesManager;
import com.zenneren.mobile.ta.android.managers.BorderCrossingManager;
import com.zenneren.mobile.ta.android.managers.BorderWaitTimesManager;
import com.zenneren.mobile.ta.android.managers.ConstructionManager;
import com.zenneren.mobile.ta.android.managers.EvacuationRoutesManager;
import com.zenneren.mobile.ta.android.managers.ExpressLanesManager;
import com.zenneren.mobile.ta.android.managers.FerryManager;
import com.zenneren.mobile.ta.android.managers.LocationUpdatesService;
import com.zenneren.mobile.ta.android.managers.MessageSignsManager;
import com.zenneren.mobile.ta.android.managers.RoadWorkManager;
import com.zenneren.mobile.ta.android.managers.SnowPlowManager;
import com.zenneren.mobile.ta.android.managers.TowYardManager;
import com.zenneren.mobile.ta.android.managers.TowZoneManager;
import com.zenneren.mobile.ta.android.managers.WelcomeCenterManager;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;

/**
 * Main map screen. It holds the views, map layer overlays, per-layer listeners and route state,
 * and acts as both the text-to-speech init listener and the Maps SDK init callback.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {
    public final DisplayMetrics displayMetrics = new DisplayMetrics();
    public final ArrayList<WayPoints> wayPoints = new ArrayList<>();
    public GoogleMap googleMap;
    public GoogleMap secondaryMap;
    public boolean isLayerMenuVisible = false;
    public RelativeLayout activeRouteDriveModeLayout,driveModeLayout;
    public TextView closureAlertContent, secondLabel, durationText, distanceText, accessText, advancedRoutesText, addWayPointText, addWayPointText2, customLabelDirection, alertTitleTextA, alertTitleTextB, alertDetailTextD, alertDetailTextE, alertDetailTextF, driveModeTitle, advancedMonitorTitle, statusText, activeRouteText, camerasText, alertsText;
    public AppCompatImageView compassImage;
    public RelativeLayout loggedInSection, alertsOverlayLayer;
    public LinearLayout logoutLayout,  bottomSheetLayout;
    public ListView favouriteRouteList;
    public ListView alertList;
    public FrameLayout contentFrame;
    public RelativeLayout errorOverlay;
    public RelativeLayout closureAlertLayout;
    public LinearLayout emptyNotificationsView;
    public LinearProgressIndicator loadingIndicator;
    public RelativeLayout activeRouteLayout, addWayPointPopup;
    public RelativeLayout alertHeaderLayout;
    public FerryManager.FerryListener ferryListener;
    public BorderWaitTimesManager.BorderWaitTimesListener borderWaitTimesListener;
    public MessageSignsManager.MessageSignsListener messageSignsListener;
    public SnowPlowManager.SnowPlowListener snowPlowListener;
    public ConstructionManager.ConstructionListener constructionListener;
    public ClusteringSettings clusteringSettings;
    public RoadWorkManager.RoadWorkListener roadWorkListener;
    public TowYardManager.TowYardListener towYardListener;
    public EvacuationRoutesManager.EvacuationRoutesListener evacuationRoutesListener;
    public TowZoneManager.TowZoneListener towZoneListener;
    public ExpressLanesManager.ExpressLanesListener expressLanesListener;
    public AerodromesManager.AerodromesListener aerodromesListener;
    public BorderCrossingManager.BorderCrossingListener borderCrossingListener;
    public WelcomeCenterManager.WelcomeCenterListener welcomeCenterListener;
    public TileOverlay trafficOverlay,milepostOverlay,roadConditionOverlay,snowPlowOverlay;
    public LinearLayout lastUpdatedCameraLayout,camerasFilterLayout, trafficLegendLayout, roadConditionLegendLayout, weatherRadarLayout, bottomContainer2, bottomLayout, autoAlertLayout, autoTogglesLayout, autoAlertTipLayout, expressLayout, addWayPointDescriptionLayout, bridgeLayout;
    public AutoCompleteTextView originInput;
    public AutoCompleteTextView activeInput;
    public AutoCompleteTextView destinationInput;
    public ImageView addWayPointIcon, avoidHighwayIcon, avoidTollIcon, compassIcon, cameraImage, backButtonImage, followMeButton;
    public Button actionButton2;
    public AudioManager audioManager;
    public AudioManager.OnAudioFocusChangeListener audioFocusListener;
    public SwitchCompat autoDimSwitch2,laneSwitch, avoidHighwaySwitch2, avoidTollSwitch2, autoAlertSwitch2, roadConditionSwitch, milepostSwitch, favoriteArrowSwitch, borderWaitSwitch, borderCrossingSwitch, weatherRadarToggle, layerToggle, layerToggle2, evacuationRoutesToggle, favoriteRoutesToggle, avoidTollSwitch, avoidHighwaySwitch;
    public RelativeLayout favoriteArrowLayout, cameraPanel, overlappedMarkerPopup;
    public WayPointAdapter layerAdapter;
    public View rootView;
    public int selectedPosition = 0;
    public ImageView expandIcon;
    public int selectedRouteIndex = 0;
    public LinearLayout bottomPanel2;
    public RelativeLayout rightPanelLayout;
    public TextView countText,headerText;
    public RelativeLayout activeRouteTabLayout;
    public RelativeLayout camerasTabLayout;
    public RelativeLayout alertsTabLayout;
    public RelativeLayout closureAlertTabLayout;
    public DestinationProfile originProfile;
    public DestinationProfile destinationProfile;
    public ResponseRouteSelection routeSelectionResponse;
    public ArrayList<Routes> routes;
    /**
     * Stays null until route names are filled in, so readers must check for null rather than only
     * for an empty list.
     */
    public ArrayList<String> routeNames = null;
    public int cameraMoveState = -1;
    public ArrayList<Address> addressSuggestions;
    public StringRequest layerRequest;
    public ConstraintLayout weatherRadarLayout1;

    public LinearLayout layerListLayout;
    public LinearLayout footerLayout;
    public LinearLayout bottomPanel1;

    public LinearLayout driveModeAlertsContainer;

    public View.OnClickListener clickListener;
    public View.OnClickListener clickListener2;

    /**
     * Shows a message that there is no tow zone data to display.
     */
    public final void showEmptyTowZone() {
        showAlert(this.getString(R.string.empty_towzone));
    }

    public final void setupTrafficCallButton() {
        advancedMonitorTitleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                ClickStreamV2.logGoogleAnalyticEvent(ClickStreamV2.app_drive_mode_call_traffic_center_icon);
                // Falls back to "511" when the configuration has no phonenumber_to_dial entry. A
                // null or empty configured value places no call, but the analytics event above is
                // still logged.
                String phoneNumber = TAConfigurations.getString("phonenumber_to_dial", "511");
                if (phoneNumber != null && !phoneNumber.isEmpty())
                    Utilities.makeACall(it.getContext(), phoneNumber);
            }
        });
    }


    // Maps a layer index to the key of that layer, or null for an unknown index
    public final String getLayerKey(int layerIndex) {
        // Indices are not contiguous. Values in the gaps, such as 5 to 9, 19, 20 and 28 to 65,
        // fall to default and return null, so callers must handle null. The returned keys are
        // matched as they stand, including the mixed-case "weatherIncident".
        switch (layerIndex) {

            case 4:
                return "incident";
            case 10:
                return "camera";
            case 11:
                return "ferry";
            case 12:
                return "border_wait_times";
            case 13:
                return "message_signs";
            case 14:
                return "snowplow";
            case 15:
                return "truck_parking";
            case 16:
                return "truck_restriction";
            case 17:
                return "roadwork";
            case 18:
                return "construction";
            case 21:
                return "truck_inspection";
            case 22:
                return "truck_rest_area";
            case 23:
                return "seasonal_load";
            case 24:
                return "roundabout";
            case 25:
                return "track_my_plow";
            case 26:
                return "public_rest_area";
            case 27:
                return "rest_area";
            case 66:
                return "closures";
            case 67:
                return "special_events";
            case 68:
                return "weatheralert";
            case 69:
                return "weatherIncident";
            case 70:
                return "express_lanes";
            case 71:
                return "aerodrome";
            case 72:
                return "towzone";
            case 73:
                return "towyard";
            case 74:
                return "infocenter";
            case 75:
                return "bordercrossing";
            case 76:
                return "weightrestrictions";
            default:
                return null;
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The context is wrapped with the app locale before it reaches super, so resources loaded
        // by this activity resolve in that locale rather than the device default.
        super.attachBaseContext(Utilities.setLocaleOnAttach(newBase));
    }



    @Override
    public void onPause() {
        super.onPause();
    }

    public final void emptyHook() {

    }

    @Override
    public void onFeatureChanged(){

    }

    @Override
    public void onBrandInfoChanged(){}

    // True when mapBounds1 lies entirely inside bounds
    public final boolean isBoundsWithin(LatLngBounds bounds, LatLngBounds mapBounds1) {
        // Returns false if either argument is null. The edges are inclusive, so a mapBounds1 equal
        // to bounds counts as within. Example: bounds from (40,-80) to (50,-70) contains (42,-78)
        // to (48,-72) but not (42,-78) to (51,-72), because 51 is above the northern edge of 50.
        return bounds != null && mapBounds1 != null && mapBounds1.northeast.latitude <= bounds.northeast.latitude && mapBounds1.northeast.longitude <= bounds.northeast.longitude && mapBounds1.southwest.latitude >= bounds.southwest.latitude && mapBounds1.southwest.longitude >= bounds.southwest.longitude;
    }

    /**
     * Shows a message that there are no evacuation routes to display.
     */
    public final void showEmptyEvacuationRoutes() {
        showAlert(this.getString(R.string.empty_evacuation_route));
    }

    public final void abandonAudioFocus2()
    {
        // Needs audioManager and audioFocusListener to be assigned first. A null audioManager
        // throws here. The listener should be the same instance used when focus was requested, so
        // the request it identifies can be released.
        this.audioManager.abandonAudioFocus(this.audioFocusListener);
    }

    @Override
    public void onThemeChanged(){
        // A theme change rebuilds the widgets so their colours and drawables pick up the new
        // theme.
        setupWidgets();
    }


    public final boolean coordinatesEqual(double lat1, double lng1, double lat2, double lng2)
    {
        // Uses Double.compare rather than ==, so the test is exact with no tolerance. NaN counts
        // as equal to NaN, and 0.0 and -0.0 count as different. Points a fraction of a degree
        // apart, such as 45.0 and 45.0000001, are not equal.
        return Double.compare(lat1,lat2) == 0 && Double.compare(lng1,lng2) ==  0;
    }

    /**
     * Inner, non-static receiver, so it holds a reference to this activity and forwards each fix
     * straight to its updateLocation.
     */
    public class LocationReceiver extends BroadcastReceiver {
        public LocationReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the location stored under LocationUpdatesService.EXTRA_LOCATION. A broadcast
            // without that extra yields null and is ignored below.
            Location location = intent.getParcelableExtra(LocationUpdatesService.EXTRA_LOCATION);
            if (location != null) {
                Logger.i("BroadcastReceiver", "lat:" + location.getLatitude() + ",lng:" + location.getLongitude());
                updateLocation(location);
            }
        }
    }

}

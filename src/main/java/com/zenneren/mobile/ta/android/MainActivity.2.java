package com.zenneren.mobile.ta.android;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.androidmapsextensions.ClusteringSettings;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Polyline;
import com.androidmapsextensions.SupportMapFragment;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.Address;
import com.zenneren.mobile.ta.android.json.CombineRoute;
import com.zenneren.mobile.ta.android.json.DestinationProfile;
import com.zenneren.mobile.ta.android.json.My511Camera;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.OverlappedMarkerData;
import com.zenneren.mobile.ta.android.json.WayPoints;
import com.zenneren.mobile.ta.android.json.XYZCoordinate;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.json.config.GroupLayer;
import com.zenneren.mobile.ta.android.json.config.LayerFeature;
import com.zenneren.mobile.ta.android.json.config.MenuItem;
import com.zenneren.mobile.ta.android.managers.AerodromesManager;
import com.zenneren.mobile.ta.android.managers.BorderCrossingManager;
import com.zenneren.mobile.ta.android.managers.BorderWaitTimesManager;
import com.zenneren.mobile.ta.android.managers.ClosuresManager;
import com.zenneren.mobile.ta.android.managers.ConstructionManager;
import com.zenneren.mobile.ta.android.managers.EvacuationRoutesManager;
import com.zenneren.mobile.ta.android.managers.ExpressLanesManager;
import com.zenneren.mobile.ta.android.managers.FerryManager;
import com.zenneren.mobile.ta.android.managers.LocationUpdatesService;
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
import com.zenneren.mobile.ta.android.managers.WeatherRadarManager;
import com.zenneren.mobile.ta.android.managers.WeightRestrictionManager;
import com.zenneren.mobile.ta.android.managers.WelcomeCenterManager;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;

/**
 * Main map screen. It also acts as the text-to-speech init listener and as the callback for Maps
 * SDK initialization.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {

    public AutoCompleteTextView activeInput;
    public AutoCompleteTextView originInput;
    public AutoCompleteTextView destinationInput;
    public AddressAdapter autoCompleteAdapter;
    public DirectionsAdapter directionsAdapter;
    public ArrayList<Address> addresses = new ArrayList<>();
    public AutocompleteSessionToken placesSessionToken;
    public DestinationProfile destinationProfile;
    public DestinationProfile destinationProfile2;
    public ScrollView searchResultsScroll;
    public LinearLayout advancedRoutesLayout;
    public ListView addressListView;

    public SwitchCompat milepostSwitch;
    public LinearLayout layerContainer;
    public LinearLayout controlsPanel;
    public LinearLayout emptyNotificationsView;
    public RelativeLayout alertsPanel;
    public LinearLayout emptyRecentAlertLayout;
    public RelativeLayout bodyPanel;
    public RelativeLayout mapOverlay;
    public TextView emptyCamerasTitle;

    public RelativeLayout alertDetailLayout;

    public TextView favoriteCamerasDescriptionContent;

    public TextView addressText2;
    public TextView durationText2;
    public TextView addAlertsSaveButton;

    public ClusteringSettings clusteringSettings;

    public RelativeLayout accountPanel;
    public TextView userNameText;
    public TextView titleText;
    public SwitchCompat speedCamToggle;
    public SwitchCompat alertSwitch2;
    public SwitchCompat cameraToggle2;

    public RelativeLayout errorOverlay;

    public ImageView iconBackgroundE;
    public LinearLayout layerListLayout;

    public WebView webView;

    public TextView addAlertsTitle;

    public TextView addAlertsDivider;

    public GoogleMap googleMap;

    public WeatherRadarManager weatherRadarManager;
    public WeatherIncidentManager.WeatherIncidentListener weatherIncidentListener;

    public int currentMode = 0;

    public final DisplayMetrics displayMetrics = new DisplayMetrics();

    public ImageView alertIcon2;
    public ImageView alertIcon;
    public ImageView layerIcon;
    public ImageView closeIcon3;

    public boolean flag = false;

    public boolean isFullscreen = false;

    public LinearProgressIndicator loadingIndicator;

    public LocationUpdatesService locationService = null;
    public boolean isServiceBound = false;
    public long lastTimestamp = 0L;
    public Location lastLocation = null;
    public Location lastLocation2 = null;
    public com.zenneren.mobile.ta.android.json.Location currentLocation = null;
    public com.zenneren.mobile.ta.android.json.Location destinationLocation = null;

    public RelativeLayout loadingOverlay;
    public com.zenneren.mobile.ta.android.json.Location lastWeatherLocation = null;

    public long lastRefreshTime = 0L;
    public Runnable refreshTask = null;

    public SupportMapFragment mapFragment;

    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * activity.
     */
    public final Handler handler2 = new Handler();
    public final ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
    public boolean audioFocusActive = false;
    public final ArrayList<WayPoints> wayPoints = new ArrayList<WayPoints>();
    public ArrayList<String> directions = null;

    public int selectedRouteIndex = 0;
    public int cameraMoveState = -1;

    public JsonObjectRequest pendingJsonRequest = null;

    public Long pendingId = null;

    public int searchState = 0;

    public Polyline routePolyline = null;
    public Polyline alternateRoutePolyline = null;
    public Handler handler3 = null;

    public Runnable hideProgressRunnable = null;
    public Handler handler = null;

    public Runnable panRefreshTask = null;
    public LatLng lastPanCenter = null;

    public final ArrayList<GroupLayer> groupLayers = new ArrayList<GroupLayer>();
    public int currentGroupIndex = 0;
    public final ArrayList<LayerFeature> layerFeatures = new ArrayList<LayerFeature>();
    public ServiceConnection locationServiceConnection = null;
    public int activeLayerIndex = -1;
    public int drawerAnimIndex = 0;
    public Runnable cameraIdleTask = null;
    public final Handler cameraIdleHandler = new Handler();

    public final int baseInterval = 30;
    public boolean isAutocompleteActive = false;
    public int autocompleteRequestCount = 0;
    public int autocompleteResponseCount = 0;
    public StringRequest pendingStringRequest = null;
    public int listHeight = 0;
    public int listWidth = 0;
    public final ArrayList<ArrayList<My511Camera>> cameraGroups = new ArrayList<>();
    public final ArrayList<Integer> cameraGroupIndexes = new ArrayList<>();
    public View.OnClickListener primaryClickListener = null;
    public View.OnClickListener secondaryClickListener = null;
    public View.OnClickListener tertiaryClickListener = null;
    public View.OnClickListener quaternaryClickListener = null;
    public int routeCounter = 0;
    public final ArrayList<CombineRoute> combineRoutes = new ArrayList<>();
    public CombineRoute selectedCombineRoute = null;
    public final ArrayList<NotificationData> notifications = new ArrayList<>();
    public NotificationData selectedNotification = null;
    public final ArrayList<OverlappedMarkerData> overlappedMarkers = new ArrayList<>();

    /**
     * Receives location broadcasts and forwards them to the activity. Intents without a location
     * extra are dropped.
     */
    public class LocationReceiver extends BroadcastReceiver {
        public LocationReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            Location location = (Location) intent.getParcelableExtra(LocationUpdatesService.EXTRA_LOCATION);
            if (location != null) {

                Logger.i("BroadcastReceiver", "lat:" + location.getLatitude() + ",lng:" + location.getLongitude());

                forwardLocation(MainActivity.this, location);
            }
        }
    }

    /**
     * Adds the milepost row to the layer list, only when "enable_feature_milepost" is on. The
     * color must be a string Color.parseColor accepts. fontName must name a file under
     * assets/fonts with a .ttf extension. Each call replaces the milepostSwitch reference.
     */
    public final void addMilepostLayerItem(String color, String fontName, int fontSize, ColorStateList thumbStates, ColorStateList trackStates, DetailLayer detailLayer) {
        if (TAConfigurations.getBoolean("enable_feature_milepost", false)) {

            View root = LayoutInflater.from(this).inflate(R.layout.item_layer, null);

            ImageView leadingIcon = root.findViewById(R.id.iv_layer_type);
            TextView titleLabel = root.findViewById(R.id.tv_layer_name);
            milepostSwitch = root.findViewById(R.id.sw_layer_toggle);

            // The configured icon is used only when its key is present in the icon mapping.
            // Otherwise the built-in milepost icon is shown.
            if (detailLayer != null && detailLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(detailLayer.getLayerIcon())) {
                leadingIcon.setImageResource(Utilities.titleIconMapping.get(detailLayer.getLayerIcon()));
            } else {
                leadingIcon.setImageResource(R.drawable.ic_layer_milepost);
            }

            // The configured title is used only in the default language. Other languages fall back
            // to the localized string resource.
            if (detailLayer != null && detailLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                titleLabel.setText(detailLayer.getLayerTitle());
            } else {
                titleLabel.setText(R.string.milepost_layer_name);
            }

            // The row is tagged with the configured layer id when there is one. The switch below
            // is always tagged "milepost" regardless.
            if (detailLayer != null && detailLayer.getLayerId() != null) {
                root.setTag(detailLayer.getLayerId());
            } else {
                root.setTag("milepost");
            }

            titleLabel.setTextColor(Color.parseColor(color));

            Typeface mTypeFace = Typeface.createFromAsset(getAssets(), "fonts/" + fontName + ".ttf");
            titleLabel.setTypeface(mTypeFace, Typeface.BOLD);
            titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);

            milepostSwitch.setTag("milepost");

            // From API 23 the tint lists are set on the switch itself. Older versions tint the
            // thumb and track drawables directly.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                milepostSwitch.setThumbTintList(thumbStates);
            } else {
                ((SwitchCompat) milepostSwitch).getThumbDrawable().setTintList(thumbStates);
            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                milepostSwitch.setTrackTintList(trackStates);
            } else {
                ((SwitchCompat) milepostSwitch).getTrackDrawable().setTintList(trackStates);
            }

            // The toggle state is stored under "layer_milepost_toggle". When nothing is
            // configured, it starts on.
            initLayerToggle(milepostSwitch, "layer_milepost_toggle", TAConfigurations.getBoolean("layer_milepost_toggle_default", true));

            // Tapping anywhere on the row goes through forwardHighlight with the milepost switch,
            // not just tapping the switch.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forwardHighlight(MainActivity.this, v, getMilepostSwitch(MainActivity.this), "layer_milepost_toggle");
                }
            });

            layerContainer.addView(root);
        }
    }


    /**
     * Opens the layer panel, switches the button to its "on" image and description, and hides the
     * other panels from accessibility.
     */
    public final void showLayerControls() {
        layerContainer.setVisibility(View.VISIBLE);
        iconBackgroundE.setVisibility(View.VISIBLE);
        alertIcon.setImageResource(R.drawable.btn_layer_on);
        alertIcon.setContentDescription(getString(R.string.layer_controls_open));
        hidePanelsFromAccessibility();
    }

    /**
     * Restarts the progress timeout, shows the progress indicator and refreshes every enabled feed.
     */
    public final void refreshAllFeeds() {
        // The hide-progress task is re-posted only when both the handler and the runnable exist.
        // Removing it first leaves a single pending hide. With the default of 10 seconds, the
        // indicator hides 10 × 1000 = 10000 ms after the latest refresh.
        if (handler3 != null && hideProgressRunnable != null) {
            handler3.removeCallbacks(hideProgressRunnable);
            handler3.postDelayed(hideProgressRunnable, TAConfigurations.getInt("moving_progress_timeout_secs", 10) * 1000);
        }
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.VISIBLE);
        }

        // Each feed is gated by its own flag, which defaults to false. A feature absent from the
        // configuration is never refreshed here.
        if (TAConfigurations.getBoolean("enable_feature_incident", false)) {
            TrafficIncidentManager.getInstance().immediatelyRefresh();
        }

        if (TAConfigurations.getBoolean("enable_feature_camera", false)) {
            TrafficCameraManager.getInstance().immediatelyRefresh();
        }

        if (TAConfigurations.getBoolean("enable_feature_ferry", false)) {
            FerryManager.getInstance().immediatelyRefresh();
        }
        if (TAConfigurations.getBoolean("enable_feature_border_wait_times", false)) {
            BorderWaitTimesManager.getInstance().immediatelyRefresh();
        }
        if (TAConfigurations.getBoolean("enable_feature_bordercrossing", false)) {
            BorderCrossingManager.getInstance().immediatelyRefresh();
        }

        if (TAConfigurations.getBoolean("enable_feature_weightrestrictions", false)) {
            WeightRestrictionManager.getInstance().immediatelyRefresh();
        }

        if (TAConfigurations.getBoolean("enable_feature_message_signs", false)) {
            MessageSignsManager.getInstance().immediatelyRefresh();
        }

        if (TAConfigurations.getBoolean("enable_feature_snowplow", false)) {
            SnowPlowManager.getInstance().immediatelyRefresh();
        }

        if (TAConfigurations.getBoolean("enable_feature_express_lanes", false)) {
            ExpressLanesManager.getInstance().immediatelyRefresh();
        }

        if (TAConfigurations.getBoolean("enable_feature_aerodrome", false)) {
            AerodromesManager.getInstance().immediatelyRefresh();
        }

        if (TAConfigurations.getBoolean("enable_feature_infocenter", false)) {
            WelcomeCenterManager.getInstance().immediatelyRefresh();
        }

        if (TAConfigurations.getBoolean("enable_feature_towyard", false)) {
            TowYardManager.getInstance().immediatelyRefresh();
        }

        if (TAConfigurations.getBoolean("enable_feature_towzone", false)) {
            TowZoneManager.getInstance().immediatelyRefresh();
        }

        if (TAConfigurations.getBoolean("enable_feature_evacuationroutes", false)) {
            EvacuationRoutesManager.getInstance().immediatelyRefresh();
        }

        if (TAConfigurations.getBoolean("enable_feature_roadwork", false)) {
            RoadWorkManager.getInstance().immediatelyRefresh();
        }

        if (TAConfigurations.getBoolean("enable_feature_construction", false)) {
            ConstructionManager.getInstance().immediatelyRefresh();
        }

        if (TAConfigurations.getBoolean("enable_feature_closures", false)) {
            ClosuresManager.getInstance().immediatelyRefresh();
        }

        if (TAConfigurations.getBoolean("enable_feature_special_events", false)) {
            SpecialEventManager.getInstance().immediatelyRefresh();
        }

        if (TAConfigurations.getBoolean("enable_feature_weatheralert", false)) {
            WeatherAlertManager.getInstance().immediatelyRefresh();
        }

        if (TAConfigurations.getBoolean("enable_feature_weatherIncident", false)) {
            WeatherIncidentManager.getInstance().immediatelyRefresh();
        }

        if (TAConfigurations.getBoolean("enable_feature_truck_parking", false)) {
            TruckParkingManager.getInstance().immediatelyRefresh();
        }

        if (TAConfigurations.getBoolean("enable_feature_truck_restriction", false)) {
            TruckRestrictionManager.getInstance().immediatelyRefresh();
        }

        if (TAConfigurations.getBoolean("enable_feature_seasonal_load", false)) {
            SeasonalLoadManager.getInstance().immediatelyRefresh();
        }

        if (TAConfigurations.getBoolean("enable_feature_truck_inspection", false)) {
            TruckInspectionManager.getInstance().immediatelyRefresh();
        }

        if (TAConfigurations.getBoolean("enable_feature_truck_rest_area", false)) {
            TruckRestManager.getInstance().immediatelyRefresh();
        }

        if (TAConfigurations.getBoolean("enable_feature_roundabout", false)) {
            RoundaboutManager.getInstance().immediatelyRefresh();
        }

        if (TAConfigurations.getBoolean("enable_feature_public_rest_area", false)) {
            PublicRestAreaManager.getInstance().immediatelyRefresh();
        }

        if (TAConfigurations.getBoolean("enable_feature_rest_area", false)) {
            RestAreaManager.getInstance().immediatelyRefresh();
        }

        if (TAConfigurations.getBoolean("enable_feature_track_my_plow", false)) {
            TrackMyPlowManager.getInstance().immediatelyRefresh();
        }

    }

    /**
     * Schedules a feed refresh after the map has been panned far enough. This only happens when
     * "enable_feature_map_pan_refresh" is on and the zoom is at least "pan_zoom_level" (default
     * 8). At lower zooms nothing is stored or scheduled.
     */
    public final void handleMapPanRefresh() {
        if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
            boolean needHandle = false;

            // The handler and runnable are created once and then reused. removeCallbacks below
            // only cancels a pending refresh if it gets this same runnable instance.
            if (handler == null) {
                handler = new Handler();
            }
            if (panRefreshTask == null) {
                panRefreshTask = new Runnable() {
                    @Override
                    public void run() {
                        triggerFeedRefresh(MainActivity.this);
                    }
                };
            }

            int panZoomLevel = TAConfigurations.getInt("pan_zoom_level", 8);
            long panDistanceMeters = TAConfigurations.getLong("pan_distance_meters", 10000L);

            Logger.d("pan", "panZoomLevel:" + panZoomLevel + ", map zoom:" + googleMap.getCameraPosition().zoom);

            if (googleMap.getCameraPosition().zoom >= panZoomLevel) {
                // The first qualifying camera move always triggers a refresh, because there is no
                // previous center yet.
                if (lastPanCenter == null) {
                    needHandle = true;
                } else {
                    LatLngBounds latLngOld = CurrentMapObjects.getInstance().getLatLngBounds();
                    LatLngBounds latLngNew = googleMap.getProjection().getVisibleRegion().latLngBounds;

                    // Only measure the pan distance when the new view is not inside the last requested bounds
                    if (!isBoundsWithin(latLngOld, latLngNew)) {
                        // Distance is in meters and is measured from the center of the last
                        // scheduled refresh. With the default of 10000, a refresh follows only
                        // once the center has drifted 10 km or more from that point.
                        double distance = Utilities.getDistance(lastPanCenter, googleMap.getCameraPosition().target);
                        if (distance >= panDistanceMeters) {
                            needHandle = true;
                        }
                        Logger.d("pan", "distance:" + distance + ", pan_distance_meters:" + panDistanceMeters);
                    }
                }

                // The visible bounds are stored on every qualifying call, not only when a refresh
                // is scheduled. The next call therefore compares against this view.
                CurrentMapObjects.getInstance().setLatLngBounds(googleMap.getProjection().getVisibleRegion().latLngBounds);

                if (googleMap != null) {
                    com.google.android.gms.maps.model.LatLng center = googleMap.getCameraPosition().target;
                    // Zoom is truncated to an int for the tile coordinate, so a zoom of 12.7 maps
                    // to tile level 12.
                    XYZCoordinate xyzCoordinate = Utilities.mappingXYCoordinates(center.latitude, center.longitude, (int) googleMap.getCameraPosition().zoom);
                    Logger.i("tile", "xyzCoordinate.x:" + xyzCoordinate.getX() + ", xyzCoordinate.y:" + xyzCoordinate.getY() + ", xyzCoordinate.z:" + xyzCoordinate.getZ());
                    CurrentMapObjects.getInstance().setXYZCoordinate(xyzCoordinate);
                }

                if (needHandle) {
                    // Debounce: each qualifying move cancels the pending refresh and re-posts it.
                    // A burst of pans yields one refresh, "pan_request_waiting_secs" after the
                    // last one. The default is 2 × 1000 = 2000 ms.
                    handler.removeCallbacks(panRefreshTask);
                    handler.postDelayed(panRefreshTask, TAConfigurations.getInt("pan_request_waiting_secs", 2) * 1000);
                    // The center is updated only when a refresh is scheduled. Small pans that do
                    // not trigger therefore add up toward the distance threshold.
                    lastPanCenter = googleMap.getCameraPosition().target;
                }
            }
        }
    }

    /**
     * Rebuilds the address list from the predictions. An empty response leaves an empty list.
     * getFullText(null) returns the text with no match styling applied.
     */
    private void onAutocompleteResults(FindAutocompletePredictionsResponse response) {
        addresses = new ArrayList<>(response.getAutocompletePredictions().size());
        for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
            Address address = new Address();
            address.setAddress(prediction.getFullText(null).toString());
            address.setPlaceId(prediction.getPlaceId());
            addresses.add(address);
        }
        if (autoCompleteAdapter != null) {
            autoCompleteAdapter.notifyDataSetChanged();
        }
        resizeAddressList();

        // The result list is shown again if either the list or its scroll container is currently
        // hidden.
        if (addressListView.getVisibility() == View.GONE || searchResultsScroll.getVisibility() == View.GONE) {
            updateSearchVisibility();
        }
    }

    /**
     * On an API error, a new session token is started so later queries do not reuse the old
     * session. Other exception types are ignored.
     */
    private void onAutocompleteFailed(Exception e) {
        if (e instanceof ApiException) {
            placesSessionToken = AutocompleteSessionToken.newInstance();
            ApiException apiException = (ApiException) e;
            int statusCode = apiException.getStatusCode();
            Log.e("AutoComplete", "Place not found: " + statusCode);
        }
    }

    /**
     * Saves the picked place as a recent destination and requests a route. When the destination
     * field is active, destinationProfile is updated. Any other active field updates
     * destinationProfile2. With no active input, no profile is saved, but the route is still
     * requested.
     */
    private void onPlaceFetched(FetchPlaceResponse response) {
        Place place = response.getPlace();
        Log.i("PlaceID", "Place found: " + place.getName());

        double lat = place.getLatLng().latitude;
        double lng = place.getLatLng().longitude;

        if (activeInput != null) {
            if (activeInput.equals(destinationInput)) {
                if (destinationProfile != null) {
                    destinationProfile.setLat(lat);
                    destinationProfile.setLog(lng);
                    // The recent-time stamp is wall-clock milliseconds, taken when the place
                    // arrives.
                    destinationProfile.setRecentTime(System.currentTimeMillis());
                    CurrentFavouriteLists.getInstance().addRecentlySearchedDestinations(destinationProfile);
                }
            } else {
                if (destinationProfile2 != null) {
                    destinationProfile2.setLat(lat);
                    destinationProfile2.setLog(lng);
                    destinationProfile2.setRecentTime(System.currentTimeMillis());
                    CurrentFavouriteLists.getInstance().addRecentlySearchedDestinations(destinationProfile2);
                }
            }
        }

        // Stale waypoints are cleared before routing, so the new route carries no stops from the
        // previous one.
        wayPoints.clear();

        requestRoute();
    }

    /**
     * Only API errors hide the error overlay. Any other failure leaves the screen as it is.
     */
    private void onPlaceFetchFailed(Exception exception) {
        if (exception instanceof ApiException) {
            ApiException apiException = (ApiException) exception;
            int statusCode = apiException.getStatusCode();
            Log.e("PlaceID", "Place not found: " + exception.getMessage());

            errorOverlay.setVisibility(View.GONE);
        }
    }
}

package com.zenneren.mobile.ta.android;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.androidmapsextensions.Polyline;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentLocation;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.cache.CurrentRoute;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.AddRouteProfileRequest;
import com.zenneren.mobile.ta.android.json.CombineRoute;
import com.zenneren.mobile.ta.android.json.EvacuationRoutes;
import com.zenneren.mobile.ta.android.json.Incidents;
import com.zenneren.mobile.ta.android.json.Mp3;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.Polylines;
import com.zenneren.mobile.ta.android.json.Remote511Route;
import com.zenneren.mobile.ta.android.json.RouteETA;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.json.Routes;
import com.zenneren.mobile.ta.android.managers.AlertsManager;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Main map screen. It turns a saved or searched route into the active route, saves routes to the
 * server, requests evacuation routes and adds the current-location marker.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {

    public RelativeLayout bottomPanel5;

    public AutoCompleteTextView originInput;
    public AutoCompleteTextView destinationInput;
    public Marker currentLocationMarker;
    public ImageView currentLocationIcon;

    public LayerListAdapter cameraListAdapter;

    public Button actionButton;

    public ScrollView emptyCameraView;

    public TextView statusText2;
    public TextView distanceText2;
    public TextView secondLabel;
    public TextView durationText;
    public TextView activeRouteTitle;
    public ImageView driveModeTipsIcon;
    public TextView closureAlertContent;

    public com.zenneren.mobile.ta.android.json.Location location = null;
    public ArrayList<String> directions = null;

    public int selectedRouteIndex = 0;
    public int searchState = 0;
    public Polyline routePolyline = null;

    public ArrayList<Routes> routes;

    public View dividerLine;
    public boolean hintDismissed;

    public GoogleMap googleMap;

    public ConstraintLayout weatherRadarLayout;

    public CombineRoute combinedRoute;

    public SwitchCompat autoDimSwitch2;

    public SwitchCompat autoDriveSwitch2;

    public SwitchCompat autoAlertSwitch2;

    public final ArrayList<NotificationData> notifications;

    /**
     * Activates a saved route profile. Without connectivity it only shows the connection dialog,
     * unless offline mode is enabled. Any exception is printed and the rest of the steps are
     * skipped.
     */
    public void activateRouteFromSavedRoutes(RouteProfile profile){
        if (TAConfigurations.getBoolean("enable_feature_weatherradar", false) && weatherRadarLayout != null) {
            hideWeatherRadar2();
        }

        if (!(Utilities.hasInternetConnectivity()) && !((TAConfigurations.getBoolean("EnableFeatureOfflineMode", false)))) {
            Utilities.showInternetConnectionDialog(this);
        } else {
            try {
                // The recent time is stamped before the favourite list is re-sorted, so any
                // ordering that reads it sees the new value.
                profile.setRecentTime(System.currentTimeMillis());
                Collections.sort(CurrentFavouriteLists.getInstance().getFavouriteRoutes());

                searchState = 2;
                originInput.setText("");
                destinationInput.setText("");
                directions = profile.getDirections();
                if (cameraListAdapter != null)
                    cameraListAdapter.notifyDataSetChanged();
                adjustControlPanelMargin();
                // This runs before any CurrentRoute field is set for the new route, so whatever it
                // clears cannot undo the new values.
                deactivateRoute();
                if (!TAConfigurations.getBoolean("CloseGetTraffic", false)) {
                    //play the checking traffic sound in a different thread
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            AlertsManager.getInstance().stopAndClearPlayer();
                            if (TAConfigurations.getBoolean("enable_feature_support_multilanguage", true) && Locale.getDefault().getLanguage().startsWith("fr"))
                                AlertsManager.getInstance().processMp3(new Mp3("rs_julie_checking_traffic_on_route_fr_v5.mp3"));
                            else if (TAConfigurations.getBoolean("enable_feature_support_multilanguage", true) && Locale.getDefault().getLanguage().startsWith("es"))
                                AlertsManager.getInstance().processMp3(new Mp3("rs_julie_checking_traffic_on_route_es_v5.mp3"));
                            else
                                AlertsManager.getInstance().processMp3(new Mp3("checking_traffic_on_route_v4.mp3"));
                        }
                    }).start();
                }

                CurrentRoute.getInstance().setActiveRouteID(profile.getProfile_id());
                CurrentRoute.getInstance().setActiveRouteName(profile.getName());
                CurrentRoute.getInstance().setRouteActive(true);

                // Coordinates are nullable. A point is rebuilt only when both of its halves are
                // present; otherwise the profile keeps whatever point it already had.
                if (profile.getStartLat() != null && profile.getStartLng() != null)
                    profile.setStartPoint(new LatLng(profile.getStartLat(), profile.getStartLng()));

                if (profile.getEndLat() != null && profile.getEndLng() != null)
                    profile.setDestinationPoint(new LatLng(profile.getEndLat(), profile.getEndLng()));

                // The stored encoded polyline is decoded once here. The same list then feeds
                // drawing, zooming and the traffic polylines.
                if (profile.getRoutePolyline() != null)
                    profile.setStoredPolylines(getPolylines(profile.getRoutePolyline()));

                // These are generic labels from resources, not real addresses.
                CurrentRoute.getInstance().setActiveRouteStartAddress(TAContext.getAppContext().getString(R.string.original_location));
                CurrentRoute.getInstance().setActiveRouteDestAddress(TAContext.getAppContext().getString(R.string.destination));
                CurrentRoute.getInstance().setStartPoint(profile.getStartPoint());
                CurrentRoute.getInstance().setDestinationPoint(profile.getDestinationPoint());
                CurrentRoute.getInstance().setPolylines(profile.getStoredPolylines());
                CurrentRoute.getInstance().setRouteType(profile.getRouteType());
                CurrentRoute.getInstance().setDirections(profile.getDirections());
                CurrentRoute.getInstance().setDistances(profile.getDistances());
                CurrentRoute.getInstance().setTimeActivated(System.currentTimeMillis());
                CurrentServerResponses.getInstance().setTrafficPolylines(profile.getStoredPolylines());

                if (TAConfigurations.getBoolean("enable_feature_incident", false)) {
                    //unset all played incidents
                    ArrayList<Incidents> incidentsList = new ArrayList<>();
                    // The shared list is copied while it is locked, and the flags are reset on the
                    // copy. This keeps the lock held only for the copy. Clearing the played flags
                    // lets incidents be announced again on the new route.
                    synchronized (CurrentServerResponses.getInstance().getIncidents()) {
                        incidentsList.addAll(CurrentServerResponses.getInstance().getIncidents());
                    }
                    for (Incidents incidents : incidentsList)
                        incidents.setPlayed(false);
                }
                hideKeyboard();

                // Old start, end and waypoint markers are removed before the new ones are drawn,
                // so the markers of two routes never show together.
                MapUtilities.clearMarker(this, CurrentMapObjects.getInstance().getStartMarker());
                MapUtilities.clearMarker(this, CurrentMapObjects.getInstance().getEndMarker());
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWayPointMarkers());

                MapUtilities.drawMarker(this, googleMap, R.drawable.ic_route_origin_map, CurrentRoute.getInstance().getStartPoint(), 2);
                MapUtilities.drawMarker(this, googleMap, R.drawable.ic_route_destination_map, CurrentRoute.getInstance().getDestinationPoint(), 3);

                // Zooming uses the decoded polylines, so they must be set on CurrentRoute above.
                MapUtilities.zoomPanIntoMapSmallPadding(this, googleMap, CurrentRoute.getInstance().getPolylines());

                // The previous polyline is passed in and the result is kept, so the next
                // activation can replace it.
                routePolyline = drawRouteOverlap(CurrentRoute.getInstance().getPolylines(), routePolyline, googleMap);
                advanceViewMode();

                // These texts stay empty until the ETA response fills them. On error they remain
                // empty and only the retry message is shown.
                distanceText2.setText("");
                durationText.setText("");
                activeRouteTitle.setText("");
                ServerDelegate.getETARequest(profile.getRoutePolyline(), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        RouteETA routeETA = gson.fromJson(response, RouteETA.class);
                        CurrentRoute.getInstance().setTotalLength(routeETA.getDistance());
                        CurrentRoute.getInstance().setTravelTimeMins(routeETA.getTravelTimeMins());
                        // The distance is divided by 1000, so it is taken as metres and turned
                        // into km. With imperial units it is converted to miles; for example 10 km
                        // becomes 6.21371 mi.
                        double distance = Utilities.getDistance(CurrentRoute.getInstance().getStartPoint(), CurrentRoute.getInstance().getDestinationPoint()) / 1000.0;
                        if (!TAConfigurations.getBoolean("metric_system_enabled", true))
                            distance *= 0.621371;
                        CurrentRoute.getInstance().setTotalDirectDistance(distance);
                        // Locale.CANADA makes the decimal separator a point; for example 12.345
                        // becomes "12.35 km".
                        String lengthMeasure = String.format(Locale.CANADA, "%.2f", CurrentRoute.getInstance().getTotalLength()) + (TAConfigurations.getBoolean("metric_system_enabled", true) ? " km" : " mi");
                        getDistanceText(MainActivity.this).setText(getString(R.string.around_distance, lengthMeasure));

                        String travelTime = getRemainingTime(routeETA.getTravelTimeMins());
                        getFerryText(MainActivity.this).setText(getString(R.string.duration_left, travelTime));
                        String arrivalTime = Utilities.getArrivalTime(routeETA.getTravelTimeMins());
                        getIncidentText(MainActivity.this).setText(getString(R.string.arrive_at_time, arrivalTime));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showNetworkError(MainActivity.this, getString(R.string.network_error_retry));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Activates the route at selectedRouteIndex from the last search. It does nothing when routes
     * is null or the index is past the end. Unlike saved routes, it does no connectivity check and
     * makes no ETA request, because the search result already carries the length and travel time.
     */
    public void activateRouteFromSearchRoutes(){
        if (routes != null && selectedRouteIndex < routes.size()) {
            Routes selectedRoute = routes.get(selectedRouteIndex);
            searchState = 2;

            originInput.setText("");
            destinationInput.setText("");
            directions = selectedRoute.getLegsInstructions();

            if (cameraListAdapter != null)
                cameraListAdapter.notifyDataSetChanged();
            adjustControlPanelMargin();
            deactivateRoute();

            if (!TAConfigurations.getBoolean("CloseGetTraffic", false)) {
                //play the checking traffic sound in a different thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AlertsManager.getInstance().stopAndClearPlayer();
                        if (TAConfigurations.getBoolean("enable_feature_support_multilanguage", true) && Locale.getDefault().getLanguage().startsWith("fr"))
                            AlertsManager.getInstance().processMp3(new Mp3("rs_julie_checking_traffic_on_route_fr_v5.mp3"));
                        else if (TAConfigurations.getBoolean("enable_feature_support_multilanguage", true) && Locale.getDefault().getLanguage().startsWith("es"))
                            AlertsManager.getInstance().processMp3(new Mp3("rs_julie_checking_traffic_on_route_es_v5.mp3"));
                        else
                            AlertsManager.getInstance().processMp3(new Mp3("checking_traffic_on_route_v4.mp3"));
                    }
                }).start();
            }
            // A searched route has no profile ID, so an empty ID is stored. The destination
            // address serves as its name.
            CurrentRoute.getInstance().setActiveRouteID("");
            CurrentRoute.getInstance().setActiveRouteName(selectedRoute.getDestinationAddress());
            CurrentRoute.getInstance().setRouteActive(true);

            CurrentRoute.getInstance().setActiveRouteStartAddress(TAContext.getAppContext().getString(R.string.original_location));
            CurrentRoute.getInstance().setActiveRouteDestAddress(TAContext.getAppContext().getString(R.string.destination));
            CurrentRoute.getInstance().setStartPoint(new LatLng(selectedRoute.getStartLat(), selectedRoute.getStartLng()));
            CurrentRoute.getInstance().setDestinationPoint(new LatLng(selectedRoute.getEndLat(), selectedRoute.getEndLng()));
            CurrentRoute.getInstance().setPolylines(selectedRoute.getDecodedPolylines());
            CurrentRoute.getInstance().setRouteType(selectedRoute.getRouteType());
            CurrentRoute.getInstance().setDirections(selectedRoute.getLegsInstructions());
            CurrentRoute.getInstance().setDistances(selectedRoute.getLegsLengthsKM());
            CurrentRoute.getInstance().setTimeActivated(System.currentTimeMillis());
            // The length is taken in the configured unit, so no conversion is needed before
            // formatting below.
            if (TAConfigurations.getBoolean("metric_system_enabled", true))
                CurrentRoute.getInstance().setTotalLength(selectedRoute.getLengthKM());
            else
                CurrentRoute.getInstance().setTotalLength(selectedRoute.getLengthMI());
            CurrentRoute.getInstance().setTravelTimeMins(selectedRoute.getTravelTimeMins());
            CurrentServerResponses.getInstance().setTrafficPolylines(selectedRoute.getDecodedPolylines());

            if (TAConfigurations.getBoolean("enable_feature_incident", false)) {
                //unset all played incidents
                ArrayList<Incidents> incidentsList = new ArrayList<>();
                synchronized (CurrentServerResponses.getInstance().getIncidents()) {
                    incidentsList.addAll(CurrentServerResponses.getInstance().getIncidents());
                }
                for (Incidents incidents : incidentsList)
                    incidents.setPlayed(false);
            }

            advanceViewMode();
            // Same straight-line distance as for saved routes: metres to km, then miles when
            // imperial.
            double distance = Utilities.getDistance(CurrentRoute.getInstance().getStartPoint(), CurrentRoute.getInstance().getDestinationPoint()) / 1000.0;
            if (!TAConfigurations.getBoolean("metric_system_enabled", true))
                distance *= 0.621371;
            CurrentRoute.getInstance().setTotalDirectDistance(distance);
            String lengthMeasure = String.format(Locale.CANADA, "%.2f", CurrentRoute.getInstance().getTotalLength())  + (TAConfigurations.getBoolean("metric_system_enabled", true) ? " km" : " mi");
            distanceText2.setText(getString(R.string.around_distance, lengthMeasure));

            String travelTime = getRemainingTime(selectedRoute.getTravelTimeMins());
            durationText.setText(getString(R.string.duration_left, travelTime));
            String arrivalTime = Utilities.getArrivalTime(selectedRoute.getTravelTimeMins());
            activeRouteTitle.setText(getString(R.string.arrive_at_time, arrivalTime));

            // Closure markers are drawn only when detection is enabled and the list for that kind
            // is non-null and non-empty.
            if (TAConfigurations.getBoolean("enable_closure_detection_on_route", false)) {
                if (routes.get(selectedRouteIndex).getClosuresOnRoad() != null && routes.get(selectedRouteIndex).getClosuresOnRoad().size() > 0)
                    MapUtilities.drawIncidentMarkers(this, googleMap, routes.get(selectedRouteIndex).getClosuresOnRoad());
                if (routes.get(selectedRouteIndex).getClosuresOnWinterRoads() != null && routes.get(selectedRouteIndex).getClosuresOnWinterRoads().size() > 0)
                    MapUtilities.drawRoadConditionClosureMarkers(this, googleMap, routes.get(selectedRouteIndex).getClosuresOnWinterRoads());
            }
        }
    }

    /**
     * Sends the current remote route to the server as a named route profile. When there is no
     * combined route or remote route, the request goes without a polyline or points, and
     * CurrentRoute's points are left untouched.
     */
    public void addProfileFromRemote(String routeName, Response.Listener listener, Response.ErrorListener errorListener) {
        Logger.i("startroutetag", "a");

        Gson gson = new Gson();
        AddRouteProfileRequest addRouteProfileRequest = new AddRouteProfileRequest();

        addRouteProfileRequest.setAppId(TAConfigurations.getInt(APIResource.KEY_APP_ID, 1));
        addRouteProfileRequest.setDeviceId(TAContext.getHashedDeviceID());
        addRouteProfileRequest.setName(routeName);

        LatLng startPoint = null;
        LatLng destinationPoint = null;
        if (combinedRoute != null && combinedRoute.getRemote511Route() != null) {
            List<String> polylineSegments = combinedRoute.getRemote511Route().getEncodedPolyline();

            List<Polylines> polylines = new ArrayList<>();
            if (polylineSegments != null && !polylineSegments.isEmpty()) {
                // Points of every non-empty segment are appended in order. Start is the first
                // point of the first usable segment, and destination is the last point of the last
                // one. Null or empty segments are skipped.
                List<Point> accrePoints = new ArrayList<>();
                for (int i = 0; i < polylineSegments.size(); i++) {
                    String polylineSegment = polylineSegments.get(i);
                    if (polylineSegment != null && !polylineSegment.isEmpty()) {
                        List<Point> points = Utilities.decodeGPSPointsForRoute(polylineSegment);
                        Polylines segmentPolyline = new Polylines();

                        // setPoints takes an array, so each segment's list is copied into one of
                        // the same length.
                        Point[] pointsArray = new Point[points.size()];
                        for (int j = 0; j < pointsArray.length; j++) {
                            pointsArray[j] = points.get(j);
                        }
                        accrePoints.addAll(points);
                        segmentPolyline.setPoints(pointsArray);
                        polylines.add(segmentPolyline);
                    }
                }
                if (accrePoints.size() > 0) {
                    // All segments are re-encoded as one overview polyline. It is sent with the
                    // request and also stored on CurrentRoute.
                    String routeData = Utilities.encodeGPSPointsForOverviewPolyline(accrePoints);
                    Point start = accrePoints.get(0);
                    Point destination = accrePoints.get(accrePoints.size() - 1);
                    startPoint = new LatLng(start.getLat(), start.getLog());
                    destinationPoint = new LatLng(destination.getLat(), destination.getLog());

                    addRouteProfileRequest.setRoutePolyline(routeData);
                    CurrentRoute.getInstance().setOverviewPolyline(routeData);
                }
            }

            if (startPoint != null) {
                addRouteProfileRequest.setStartLat(startPoint.latitude);
                addRouteProfileRequest.setStartLng(startPoint.longitude);
            }

            if (destinationPoint != null) {
                addRouteProfileRequest.setEndLat(destinationPoint.latitude);
                addRouteProfileRequest.setEndLng(destinationPoint.longitude);
            }

            // These are set even when null. When every segment was empty, both CurrentRoute points
            // end up null.
            CurrentRoute.getInstance().setStartPoint(startPoint);
            CurrentRoute.getInstance().setDestinationPoint(destinationPoint);
        }

        String jsonRequest = gson.toJson(addRouteProfileRequest);
        Logger.i("activateroute", "add_route_profile_request: " + jsonRequest);

        // URL is base URL, then app identifier, then route path, then the API key as a query
        // parameter; both listeners are passed straight through.
        ServerDelegate.volleyJsonObjectRequest(Request.Method.POST, TAConfigurations.getString("base_url", "https://ta511.example/ext_api/") + TAConfigurations.getString("app_identifier", "") + APIResource.URL_ADD_ROUTE + "?" + APIResource.KEY_API_KEY + "=" + TAConfigurations.getString(APIResource.KEY_API_KEY, ""), jsonRequest, listener, errorListener);
    }

    /**
     * Fetches evacuation routes around the given point and forwards the re-serialised response. A
     * null body, a parse exception or a null parsed object all end in the failure message.
     */
    public final void requestEvacuationRoutes(double latitude, double longitude, float zoomLevel) {
        Response.Listener<String> stringListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String responseString) {
                if (responseString != null) {
                    try {
                        Gson gson = new Gson();
                        EvacuationRoutes serverResponseObject = gson.fromJson(responseString, EvacuationRoutes.class);

                        if (serverResponseObject != null) {
                            // The polyline path is blanked before the object is serialised again,
                            // so the forwarded JSON carries it empty.
                            serverResponseObject.setPolylinePath("");

                            String response = gson.toJson(serverResponseObject);

                            forwardEvacuationRoutes(MainActivity.this, response);
                            // This return is the only way to skip the failure message below.
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //report the failure when no usable response came back
                showEvacuationFailure(MainActivity.this);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This URL template is only handed to the error handler; its placeholders are not
                // filled here.
                String baseURL = TAConfigurations.getString("evacuationroutes_marker_long_press_url_key", "https://ta511-test.example/ext_api/ga511/evacuation_point/v1/get?api_key=$<api_key>&lat=$<latitude>&lng=$<longitude>");
                Utilities.generalVolleyErrorHandler(MainActivity.this, error, baseURL);
            }
        };
        // If starting the request throws, neither listener runs and nothing is shown; the
        // exception is only printed.
        try {
            fetchEvacuationPoints(latitude, longitude, zoomLevel, stringListener, errorListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one row per remote route, in list order. The key "tv_title" must match the
     * from-array, and it maps to R.id.tv_title in the row layout.
     */
    public final RouteListAdapter createMy511RouteAdapter() {
        List<Map<String, String>> routeNamesMap = new ArrayList<>();
        ArrayList<Remote511Route> my511Routes = CurrentFavouriteLists.getInstance().getRemote511Routes();
        for (int index = 0; index < my511Routes.size(); index++) {
            Remote511Route remote511Route = my511Routes.get(index);
            Map<String, String> dictionary = new HashMap<>();
            dictionary.put("tv_title", remote511Route.getRouteName());
            routeNamesMap.add(dictionary);
        }
        return new RouteListAdapter(MainActivity.this, routeNamesMap, R.layout.layout_my_511_route_list_item, new String[]{"tv_title"}, new int[]{R.id.tv_title});
    }

    /**
     * No marker is added while the current location is unknown. The 0.5/0.5 anchor centres the
     * icon on the position, and flat(false) keeps it facing the camera.
     */
    public final void addCurrentLocationMarker() {
        if (CurrentLocation.getInstance().getCurrentLocation() != null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.flat(false);
            markerOptions.anchor(0.5f, 0.5f);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_current_location_red));
            markerOptions.position(new LatLng(CurrentLocation.getInstance().getCurrentLocation().getLatitude(), CurrentLocation.getInstance().getCurrentLocation().getLongitude()));
            currentLocationMarker = googleMap.addMarker(markerOptions);
        }
    }
}

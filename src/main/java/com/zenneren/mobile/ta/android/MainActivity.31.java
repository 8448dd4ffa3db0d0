package com.zenneren.mobile.ta.android;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.location.Geocoder;
import android.location.Location;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.androidmapsextensions.GoogleMap;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.cache.CurrentRoute;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.Address;
import com.zenneren.mobile.ta.android.json.DestinationProfile;
import com.zenneren.mobile.ta.android.json.EncodedMarker;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.OverlappedMarkerData;
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.Polylines;
import com.zenneren.mobile.ta.android.json.Remote511Route;
import com.zenneren.mobile.ta.android.json.Remote511RouteInstruction;
import com.zenneren.mobile.ta.android.json.ResponseRouteSelection;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.json.Routes;
import com.zenneren.mobile.ta.android.json.TowZone;
import com.zenneren.mobile.ta.android.json.WayPoints;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.PolylineEncoding;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The main activity of the application.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback
{
    /**
     * Object that keeps the Google Map View
     */
    public GoogleMap googleMap;

    public ArrayList<Address> addresses;

    public AddressAdapter autoCompleteAdapter;
    public FavoriteListAdapter favoriteAdapter;
    public AlertListAdapter alertAdapter;

    public ImageLoadingListener imageLoadingListener;

    public com.zenneren.mobile.ta.android.json.Location location = null;

    public final ArrayList<NotificationData> notifications;
    public final ArrayList<OverlappedMarkerData> overlappedMarkers;

    public AutoCompleteTextView originInput;
    public AutoCompleteTextView destinationInput;
    public AutoCompleteTextView activeInput;
    /**
     * Way points for the next route request, cleared when an address is geocoded.
     */
    public final ArrayList<WayPoints> wayPoints = new ArrayList<>();

    public ResponseRouteSelection routeSelection;

    /**
     * Index into routeSelection's route list that picks the route whose closures are shown.
     */
    public int selectedRouteIndex = 0;

    public AudioManager audioManager;
    public AudioManager.OnAudioFocusChangeListener audioFocusListener;

    /**
     * Overlay hidden when a geocoding lookup fails
     */
    public RelativeLayout errorOverlay;

    /**
     * Profile of the place searched in the destination input
     */
    public DestinationProfile destinationProfile = null;
    /**
     * Profile of the place searched in the other input
     */
    public DestinationProfile destinationProfile2 = null;

    /**
     * Destination search state; 0 while no search is active
     */
    public int searchState = 0;

    public ImageView alertIcon2;
    public LinearLayout controlPanel2;

    public RelativeLayout loggedInSection;
    public RelativeLayout activeRouteDriveModeLayout;
    public TextView activeRouteTitle;
    public TextView closureAlertContent;

    public LinearLayout expressLayout;

    public LinearLayout actionContainer2;

    public RelativeLayout closureAlertLayout;

    public TextView durationText;

    public TextView alertTitleText;

    public TextView alertCountText;

    public TextView alertDetailTextE;

    public ListView cameraList;

    public View dividerLine;

    /**
     * Displays the towzone information on long-press
     */
    public final void fetchTowZone(final double lat, final double lng, final float distance) {
        Response.Listener<String> listener = new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                boolean isOk = false;
                if (response != null) {
                    try {
                        Gson gson = new Gson();
                        TowZone towZone = gson.fromJson(response, TowZone.class);
                        if (towZone != null) {
                            // The tow zone is forwarded as JSON with its polyline path blanked. A
                            // null body, a parse failure or a null result all show the empty
                            // tow-zone view instead.
                            towZone.setPolylinePath("");
                            forwardTowZone(MainActivity.this, gson.toJson(towZone));
                            isOk = true;
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!isOk) {
                    forwardShowEmptyTowZone(MainActivity.this);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // The configured URL is used here only to describe the failed request to the
                // shared error handler.
                String categoryUrl =
                        TAConfigurations.getString("towzone_marker_long_press_url_key",
                                "https://api.example/ext_api/towzone_point/v1/get?api_key=$<api_key>&lat=$<latitude>&lng=$<longitude>");
                Utilities.generalVolleyErrorHandler(MainActivity.this, error, categoryUrl);
            }
        };
        try {
            // Exceptions thrown while building or sending the request are only printed, so neither
            // callback runs in that case.
            requestTowZoneAtPoint(lat, lng, distance, listener, errorListener);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds Recent search address adapter
     *
     * @return Built RecentSearchAdapter object
     */
    public final RecentSearchAdapter buildRecentSearchAdapter()
    {
        ArrayList<HashMap<String, Object>> data = new ArrayList<>();
        ArrayList<DestinationProfile> recentSearchList = CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations();
        for (int i = 0; i < recentSearchList.size(); i++) {
            DestinationProfile current = recentSearchList.get(i);
            HashMap<String, Object> map = new HashMap<>();
            // The "tv_address" key must match the from-array passed to the adapter, which binds it
            // to R.id.tv_address. Rows keep the order of the recent-search list.
            map.put("tv_address", current.getAddress());
            data.add(map);
        }

        return new RecentSearchAdapter(this, data, R.layout.item_search_list, new String[]{"tv_address"}, new int[]{R.id.tv_address});
    }

    /**
     * Checks whether a heading denotes eastbound travel
     *
     * @param heading known heading
     * @return whether the alert heading is eastbound
     */
    public final boolean isEastbound(final String heading)
    {
        boolean bRet = false;
        if (heading != null) {
            String eastboundString = getString(R.string.east);
            String compareHead = heading;
            // A null heading returns false. "east" and "eastbound" match in any case, "2" must
            // match exactly, and otherwise the lowercased heading must contain the localized east
            // string.
            if (compareHead.equalsIgnoreCase("east") || compareHead.equals("2") ||
                compareHead.equalsIgnoreCase("eastbound") || compareHead.toLowerCase().contains(eastboundString)) {
                bRet = true;
            }
        }
        return bRet;
    }

    /**************************************************************************************************
     *************************** Trip-Planning Route-Progress tracking code ***************************
     **************************************************************************************************/
    /**
     * Requests transient audio focus, retrying with ducking allowed if denied
     */
    public final boolean requestAudioFocusGrant()
    {
        int audioFocusGain = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
        // The volume is read before focus is requested and written back once focus is granted, so
        // the stream level stays the same after the grant.
        int result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, audioFocusGain);
        int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        Logger.d("audio_focus", "Request audio focus result:" + result);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Logger.d("audiotag", "AudioManager.AUDIOFOCUS_REQUEST_GRANTED");
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, 0);
            return true;
        }
        else {
            Logger.d("audiotag", "denied audio focus gain...");
            // The first request, which allows no ducking, was denied, so focus is requested again
            // allowing other audio to duck. The method returns false only if both requests are
            // denied.
            audioFocusGain = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;
            result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, audioFocusGain);
            Logger.d("audio_focus", "Second Request audio focus result:" + result);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, 0);
                Logger.d("audiotag", "second try: AudioManager.AUDIOFOCUS_REQUEST_GRANTED");
                return true;
            }
        }
        return false;
    }

    /**
     * Update indicators of nearby alerts and closures (routing)
     */
    public final void updateRoadClosureAlerts()
    {
        // Requires routeSelection to be non-null. The bounds check keeps selectedRouteIndex from
        // indexing past the route list.
        if (routeSelection.getRoutes() != null && selectedRouteIndex < routeSelection.getRoutes().size()) {
            // Closure counts pick the banner. Matching closures with no mismatching ones confirm a
            // closure. Any mismatching closure only makes one possible. With no closures of either
            // kind the banner is hidden.
            if (((Routes) routeSelection.getRoutes().get(selectedRouteIndex)).getNumOfRoadClosureMatchDirection() > 0
                    && ((Routes) routeSelection.getRoutes().get(selectedRouteIndex)).getNumOfRoadClosureNotMatchDirection() == 0) {
                closureAlertLayout.setVisibility(View.VISIBLE);
                closureAlertContent.setText(R.string.confirm_closure_alert_text);
            }
            else if (((Routes) routeSelection.getRoutes().get(selectedRouteIndex)).getNumOfRoadClosureMatchDirection() > 0
                    && ((Routes) routeSelection.getRoutes().get(selectedRouteIndex)).getNumOfRoadClosureNotMatchDirection() > 0) {
                closureAlertLayout.setVisibility(View.VISIBLE);
                closureAlertContent.setText(R.string.possible_closure_alert_text);
            }
            else if (((Routes) routeSelection.getRoutes().get(selectedRouteIndex)).getNumOfRoadClosureMatchDirection() == 0
                    && ((Routes) routeSelection.getRoutes().get(selectedRouteIndex)).getNumOfRoadClosureNotMatchDirection() > 0) {
                closureAlertLayout.setVisibility(View.VISIBLE);
                closureAlertContent.setText(R.string.possible_closure_alert_text);
            }
            else {
                closureAlertLayout.setVisibility(View.GONE);
            }

            // Road Closure
            if (((Routes) routeSelection.getRoutes().get(selectedRouteIndex)).getClosuresOnRoad() != null
                    && ((Routes) routeSelection.getRoutes().get(selectedRouteIndex)).getClosuresOnRoad().size() > 0) {

                // Old markers are cleared only when the new list is non-empty, so a route with no
                // closures keeps whatever markers were drawn before.
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getIncidentMarkers());
                MapUtilities.drawIncidentMarkers(this, googleMap,
                        ((Routes) routeSelection.getRoutes().get(selectedRouteIndex)).getClosuresOnRoad());
            }
            // Road condition closures
            if (((Routes) routeSelection.getRoutes().get(selectedRouteIndex)).getClosuresOnWinterRoads() != null &&
                    ((Routes) routeSelection.getRoutes().get(selectedRouteIndex)).getClosuresOnWinterRoads().size() > 0) {
                // clear previous closures markers
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getClosureMarkers());
                MapUtilities.drawRoadConditionClosureMarkers(this, googleMap,
                        ((Routes) routeSelection.getRoutes().get(selectedRouteIndex)).getClosuresOnWinterRoads());
            }
        }
    }
    /**************************************************************************************************
     *************************************** Trip-Planning [END] **************************************
     **************************************************************************************************/

    /**************************************************************************************************
     *********************************** PUBLIC UTILITIES [BEGIN] *************************************
     **************************************************************************************************/

    /**
     * Returns Human-readable address from Latitude-Longitude
     *
     * @param latLng The requested Latitude-Longitude
     * @return Human-readable address
     */
    public String getAddressFromLatLong(LatLng latLng)
    {
        String addressString = null;
        try {
            Geocoder currentGeocoder = new Geocoder(this);
            // Geocoder.getFromLocation is a synchronous lookup. Any failure, including an empty
            // result list, is caught and gives null.
            List<android.location.Address> addressList = currentGeocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            android.location.Address returnAddress = addressList.get(0);
            addressString = returnAddress.getAddressLine(0);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return addressString;
    }

    /**
     * Geocodes a human-readable address, stores the coordinates on the profile of the active input
     * and requests a route
     *
     * @param address Human-readable address
     */
    public void getLatLongFromGeocode(String address)
    {
        Geocoder coder = new Geocoder(this, Locale.getDefault());
        try {
            List<android.location.Address> addressList = coder.getFromLocationName(address, 1);
            if (addressList != null && addressList.size() > 0) {
                android.location.Address foundAddress = addressList.get(0);
                double latitude = foundAddress.getLatitude();
                double longitude = foundAddress.getLongitude();
                // Coordinates go to destinationProfile only when the destination input is active.
                // Any other active input updates destinationProfile2. A null profile is skipped,
                // but the route is still requested.
                if (activeInput != null) {
                    if (activeInput.equals(destinationInput)) {
                        if (destinationProfile != null) {
                            destinationProfile.setLat(latitude);
                            destinationProfile.setLog(longitude);
                            destinationProfile.setRecentTime(System.currentTimeMillis());
                            CurrentFavouriteLists.getInstance().addRecentlySearchedDestinations(destinationProfile);
                        }
                    }
                    else {
                        if (destinationProfile2 != null) {
                            destinationProfile2.setLat(latitude);
                            destinationProfile2.setLog(longitude);
                            destinationProfile2.setRecentTime(System.currentTimeMillis());
                            CurrentFavouriteLists.getInstance().addRecentlySearchedDestinations(destinationProfile2);
                        }
                    }
                }
                // Way points are cleared before each new route request. When the lookup finds no
                // match, nothing happens and no error is shown.
                wayPoints.clear();
                requestRoute();
            }
        }
        catch (Exception e) {
            Log.e("LatlngAddress", e.getMessage());
            // Only a thrown exception hides the overlay and shows the place error.
            errorOverlay.setVisibility(View.GONE);
            showGooglePlaceError();
        }
    }

    /**
     * Fetches the place with the given id and hands the result to the place callbacks
     *
     * @param place_id Id of the requested place
     */
    public void getLatLongFromPlaceId(final String place_id)
    {
        // Places is initialized once per process, and later calls reuse that setup.
        if (!Places.isInitialized()) {
            // Initialize Places
            Places.initialize(getApplicationContext(), MyApplication.getInstance().getApplicationContext()
                    .getString(R.string.google_maps_key));
        }

        PlacesClient placesClient = Places.createClient(MainActivity.this);
        // Only these fields are requested, so the fetched Place has no values for other fields.
        List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG,
                Place.Field.ADDRESS);
        // Construct a request object, passing the place ID and fields array.
        FetchPlaceRequest request = FetchPlaceRequest.newInstance(place_id, placeFields);
        // Task listeners run on the main thread by default, so the callbacks may touch views.
        placesClient.fetchPlace(request).addOnSuccessListener(response -> {
            MainActivity.this.onPlaceFetched(response);
        }).addOnFailureListener(e -> MainActivity.this.onPlaceFetchFailed(e));
    }

    /**
     * Gets the polylines in the map based on encoded polyline for a route
     *
     * @param encodedPolyline The requested encoded polyline for a route
     * @return Polylines for the path in the map
     */
    public ArrayList<Polylines> getPolylines(String encodedPolyline)
    {
        ArrayList<Polylines> allPolylines = new ArrayList<>();
        // A null or empty input, or a decode failure, gives an empty list. Otherwise the list
        // holds exactly one Polylines with every decoded point.
        if (encodedPolyline == null || encodedPolyline.isEmpty())
            return allPolylines;

        try {
            List<LatLng> decodePolyline = PolylineEncoding.decode(encodedPolyline);
            Polylines polylines = new Polylines();
            if (decodePolyline != null) {
                Point[] points = new Point[decodePolyline.size()];
                for (int i = 0; i < decodePolyline.size(); i++) {
                    LatLng latLng = decodePolyline.get(i);
                    points[i] = new Point();
                    points[i].setLat(latLng.latitude);
                    points[i].setLog(latLng.longitude);
                }
                polylines.setPoints(points);
                allPolylines.add(polylines);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return allPolylines;
    }

    /**
     * Get remaining time of a route
     *
     * @param totalMins Number of minutes
     * @return Remaining time for a route
     */
    public String getRemainingTime(int totalMins)
    {
        // Integer division and remainder split the minutes, e.g. 135 gives 2 h and 15 min, shown
        // as "2 h 15 min". Any value below 1, including zero and negatives, ends up as "1 min", so
        // a nearly finished route never shows zero.
        int hour = (int) totalMins / 60;
        int min = totalMins % 60;

        String remainingTime;
        if (hour < 1) {
            if (totalMins >= 1) {
                remainingTime = totalMins + " " + getString(R.string.min);
            }
            else {
                remainingTime = "1 " + getString(R.string.min);
            }
        }
        else {
            remainingTime = hour + " " + getString(R.string.h) + " " + min + " " + getString(R.string.min);
        }

        return remainingTime;
    }


    /**
     * Clears all markers and, when the tow-zone feature is on, the tow-zone polylines from the map view
     */
    public final void clearTowZoneMarkers()
    {
        MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getAllMarkers());
        if (TAConfigurations.getBoolean("enable_feature_towzone", false))
            MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getTowZonePolylines());

    }

    /**
     * Send request to road condition API server for details of a road condition marker or a group of
     * road condition markers
     * @param lat  - passed latitude
     * @param lng - passed longitude
     * @param distance - offset from point to include in search
     * @param listener - volley library listener for server response
     * @param errorListener - volley library listener for failure case
     * @throws Exception potential exception generated by Volley library
     */
    public final void fetchRoadConditions(final double lat, final double lng, final float distance,
                             Response.Listener listener,
                             Response.ErrorListener errorListener) throws Exception {
        String roadConditionUrl = TAConfigurations.getString("road_condition_detail_url",
                "https://roads.example/api/GetWinterRoadConditionByLatLng?format=json&lat=%f&lng=%f&distance=200&z=%d&key=roadcondition");
        // Locale.ENGLISH keeps a '.' decimal point in the coordinates whatever the device locale
        // is. The placeholders are filled in order as latitude, longitude, then distance truncated
        // to an int (12.9 becomes 12).
        String requestUrl = String.format(Locale.ENGLISH, Utilities.reconstructWebUrl(roadConditionUrl),
                lat, lng, (int) distance);
        // actual request, we do not use any request data in this case
        String token = "";
        // The request carries no token.
        ServerDelegate.volleyStringRequest(Request.Method.GET, requestUrl, token, listener, errorListener);
    }

    /**
     * Tints the alert icon with the theme's tertiary color
     */
    public final void applyThemeColor()
    {
        ConfigTheme theme = MyApplication.getInstance().configTheme;
        // If no theme is loaded, one attempt is made to rebuild it. If it is still missing, the
        // icon keeps its current tint.
        if (theme == null) {
            Utilities.reinitCurrentTheme();
            theme = MyApplication.getInstance().configTheme;
        }

        if (theme != null) {

            String primaryColor = theme.getColor().getTertiaryColor();
            // Color.parseColor throws IllegalArgumentException if the configured color string is
            // malformed.
            alertIcon2.setColorFilter(Color.parseColor(primaryColor));

        }
    }

    /**
     * UI Element. Shows a simple alert with the given message
     *
     * @param message - alert message
     */
    public final void showAlert(String message)
    {
        // A null message shows no dialog. The dialog cannot be cancelled, so only OK closes it.
        if (message != null) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setMessage(message).setCancelable(false).setPositiveButton(getString(R.string.OK), null);
            AlertDialog alert = builder1.create();
            alert.show();
        }
    }

    /**
     * UI Element. Clears the address suggestions
     */
    public final void clearDestinationSearch()
    {
        // Clear the adapter of all values
        addresses.clear();

        // Notify changes to the adapter
        if (autoCompleteAdapter != null)
            autoCompleteAdapter.notifyDataSetChanged();

        // Runs after the suggestions are emptied, so the list resizes and the search visibility
        // updates against the empty data.
        resizeAddressList();

        updateSearchVisibility();
    }

    /**
     * Builds favorite route adapter
     * @return Built FavouriteRouteAdapter object
     */
    public final FavouriteRouteAdapter buildFavouriteRouteAdapter()
    {
        ArrayList<HashMap<String, Object>> data = new ArrayList<>();
        // A raw list. Every entry must be a RouteProfile, or the cast throws.
        ArrayList list = CurrentFavouriteLists.getInstance().getFavouriteRoutes();
        for (int i = 0; i < list.size(); i++) {
            RouteProfile current = (RouteProfile) list.get(i);
            HashMap<String, Object> map = new HashMap<>();
            map.put("tv_address", current.getName());
            data.add(map);
        }

        return new FavouriteRouteAdapter(this, data, R.layout.item_search_list, new String[]{"tv_address"},
                new int[]{R.id.tv_address});
    }

    /**
     * Select the group layers which will be available on the map
     *
     * @param targetGroupName the info which shows if the layer is enabled
     * @return returns the boolean info for the layer
     */
    public final boolean isGroupLayerEnabled(final String targetGroupName)
    {
        final boolean enableFeatureGroupLayers = TAConfigurations.getBoolean("enable_feature_group_layers", false);
        if (enableFeatureGroupLayers) {
            final String groupLayerCurrentIds = TAConfigurations.getString("group_layers_current_layer_ids", "");
            // With the feature off, or no group ids configured, every layer counts as enabled.
            if (groupLayerCurrentIds == null || groupLayerCurrentIds.isEmpty()) {
                return true;
            }
            else {
                // This is a substring test, so a name that appears inside any configured id also
                // matches.
                return groupLayerCurrentIds.contains(targetGroupName);
            }
        }
        else {
            return true;
        }
    }

    /**** Routing ****/

    /**
     * Stores a My511 route as the active route
     */
    public final void storeRoute511(Remote511Route route511)
    {
        // A null route leaves the current route unchanged.
        if (route511 == null)
            return;
        CurrentRoute.getInstance().setActiveRouteID(route511.getRouteName());
        CurrentRoute.getInstance().setActiveRouteName(route511.getRouteName());
        CurrentRoute.getInstance().setRouteActive(true);
        CurrentRoute.getInstance().setMy511RouteActive(true);

        // Reformat the total distance
        if (TAConfigurations.getBoolean("MetricSystemEnabled", true)) {
            // The length is in metres and is shown with two decimals, e.g. 12345 m gives "12.35
            // km" and 16093.4 m gives "10.00 mi". The default locale decides the decimal
            // separator, so the text can contain a comma.
            CurrentRoute.getInstance().setTotalDistance(String
                    .format(Locale.getDefault(), "%.2f km", route511.getLengthMeters() / 1000.0));
        }
        else {
            CurrentRoute.getInstance().setTotalDistance(String
                    .format(Locale.getDefault(), "%.2f mi", route511.getLengthMeters() / 1609.34F));
        }

        LatLng start;
        LatLng dest;

        // set up addresses
        String encodedMarkers = route511.getEncodedMarkers();
        List<EncodedMarker> markers = null;
        // Both addresses are reset first, so if the marker JSON is empty, fails to parse or has
        // fewer than two entries, the missing address stays null. The first marker names the
        // origin and the second names the destination.
        CurrentRoute.getInstance().setOriginalAddress(null);
        CurrentRoute.getInstance().setDestinationAddress(null);
        if (encodedMarkers != null && !encodedMarkers.isEmpty()) {
            Gson gson = new Gson();
            try {
                Type locListType = new TypeToken<ArrayList<EncodedMarker>>(){}.getType();
                markers = gson.fromJson(encodedMarkers, locListType);
                if (markers != null && markers.size() > 0) {
                    EncodedMarker encodedMarker = markers.get(0);
                    if (encodedMarker != null) {
                        com.zenneren.mobile.ta.android.json.Location loc = encodedMarker.getLocation();
                        if (loc != null) {
                            CurrentRoute.getInstance().setOriginalAddress(loc.getName());
                        }
                    }
                    if (markers.size() > 1) {
                        encodedMarker = markers.get(1);
                        if (encodedMarker != null) {
                            com.zenneren.mobile.ta.android.json.Location loc =
                                    encodedMarker.getLocation();
                            if (loc != null) {
                                CurrentRoute.getInstance().setDestinationAddress(loc.getName());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        start = null;
        dest = null;
        ArrayList<Polylines> allPolylines = new ArrayList<>();

        ArrayList<String> encodedPolylines = route511.getEncodedPolyline();
        if (encodedPolylines != null && !encodedPolylines.isEmpty()) {
            ArrayList<Point> startDestPoints = new ArrayList<>();
            for (int i = 0; i < encodedPolylines.size(); i++) {
                String encodedPolyline = encodedPolylines.get(i);
                if (encodedPolyline != null && !encodedPolyline.isEmpty()) {
                    List<Point> points = Utilities.decodeGPSPointsForRoute(encodedPolyline);
                    Polylines polylineFragment = new Polylines();
                    Point[] pointArray = new Point[points.size()];
                    for (int j = 0; j < points.size(); j++) {
                        pointArray[j] = points.get(j);
                    }
                    startDestPoints.addAll(points);
                    polylineFragment.setPoints(pointArray);
                    allPolylines.add(polylineFragment);
                }
            }
            // The start is the first point of the first non-empty fragment and the destination is
            // the last point of the last one. The overview polyline is built from all fragments
            // joined in order. If no fragment has points, start and destination stay null.
            if (startDestPoints.size() > 0) {
                Point startPoint = startDestPoints.get(0);
                Point destPoint = startDestPoints.get(startDestPoints.size() - 1);
                start = new LatLng(startPoint.getLat(), startPoint.getLog());
                dest = new LatLng(destPoint.getLat(), destPoint.getLog());
                String encodedGPSPoints = Utilities.encodeGPSPointsForOverviewPolyline(startDestPoints);
                CurrentRoute.getInstance().setOverviewPolyline(encodedGPSPoints);
            }
        }

        CurrentRoute.getInstance().setActiveRouteStartAddress(
                TAContext.getAppContext().getString(R.string.original_location));
        CurrentRoute.getInstance().setActiveRouteDestAddress(
                TAContext.getAppContext().getString(R.string.destination));

        // Set Directions and Distances
        CurrentRoute.getInstance().setStartPoint(start);
        CurrentRoute.getInstance().setDestinationPoint(dest);
        CurrentRoute.getInstance().setPolylines(allPolylines);
        CurrentRoute.getInstance().setRouteType(0);

        ArrayList<String> directions = new ArrayList<>();
        ArrayList<Double> distances = new ArrayList<>();
        for (Remote511RouteInstruction instruction : route511.getInstructions()) {
            // Anything between '<' and '>' is removed non-greedily, e.g. "<b>Turn</b> left"
            // becomes "Turn left". Directions and distances are filled in step, so index i of each
            // list refers to the same instruction.
            directions.add(instruction.getInstruction().replaceAll("<(.*?)>", ""));
            distances.add(instruction.getLength());
        }
        CurrentRoute.getInstance().setDirections(directions);
        CurrentRoute.getInstance().setDistances(distances);

        CurrentRoute.getInstance().setTimeActivated(System.currentTimeMillis());
        // The same list object is passed here and to CurrentRoute.
        CurrentServerResponses.getInstance().setTrafficPolylines(allPolylines);
    }

    /* Show pop out for reason of delete route failed */
    public final void showDeleteRouteFailed(String reason)
    {
        String message = reason;

        // A null reason falls back to the generic message, and an empty brand name falls back to
        // the "attention" title.
        if (message == null) {
            message = getString(R.string.delete_route_failed);
        }
        String title = TAConfigurations.getString("BrandFullName", "");
        if (title.isEmpty()) {
            title = getString(R.string.attention);
        }

        new AlertDialog.Builder(MainActivity.this).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The click does nothing beyond the default dismissal of the dialog.
                        return;
                    }
                })
                .show();
    }

    /* Reset the destination and it's address label manually without removing history */
    public final void resetDestinations()
    {
        // Reset search mode
        searchState = 0;

        // Reset destination profiles
        destinationProfile = null;
        destinationProfile2 = null;

        // Reset text fields
        originInput.setText("");
        destinationInput.setText("");

        // Runs after the search state, profiles and text fields are reset, so the view mode
        // advances from a cleared state.
        advanceViewMode();
    }

    /**
     * SnowPlow
     * Radius used for snow plow checks, chosen by the current speed.
     *
     * @param location - the current location information
     * @return currentRadius - different influential range based on speeds
     */
    public final float getSnowPlowRadius(Location location)
    {
        final double MAX_LOW_SPEED = 60.0;
        final double MAX_MEDIUM_SPEED = 100.0;
        float currentRadius = 0.0f;
        if (location != null) {
            // get current speed
            double speed = location.getSpeed() * 3.6f;

            // get influential radius based on speed
            if (speed < MAX_LOW_SPEED) {
                currentRadius = TAConfigurations.getFloat(
                        "SnowPlowLowRadius", 1000.0f);
            }
            else if (speed < MAX_MEDIUM_SPEED) {
                currentRadius = TAConfigurations.getFloat(
                        "SnowPlowMedRadius", 3000.0f);
            }
            else {
                currentRadius = TAConfigurations.getFloat(
                        "SnowPlowHighRadius", 5000.0f);
            }
        }
        return currentRadius;
    }

    /**
     * Checks whether the requested map layer should be loaded onto the view.
     * It utilizes the remote configurations to ensure the layers are available.
     * It also utilizes the user's preferences to hide layers if needed.
     *
     * @param layer The abbreviated id name of the map layer
     * @return true or false
     */
    public final boolean isLayerEnabled(String layer)
    {
        if (layer == null)
            return false;

        // Keys are built from the layer id, e.g. "abc" reads "enable_feature_abc",
        // "layer_abc_toggle" and then "layer_abc_toggle_default". The user toggle defaults to true
        // when neither toggle key is set.
        boolean databaseFeatureLayer = TAConfigurations.getBoolean("enable_feature_" + layer, false);
        boolean layerToggledByUser = TAConfigurations.getBoolean("layer_" + layer + "_toggle", TAConfigurations.getBoolean("layer_" + layer + "_toggle_default", true));
        // Check if search is disabled, and filter layers by the selected group layers
        boolean isGroupLayerEnabled = isGroupLayerEnabled(layer);

        // Every layer is hidden while a destination search is active (searchState not 0), whatever
        // its other flags are.
        return (databaseFeatureLayer && layerToggledByUser && searchState == 0 && isGroupLayerEnabled);
    }
    /**************************************************************************************************
     *************************************** PUBLIC UTILITIES [END] ***********************************
     **************************************************************************************************/
}

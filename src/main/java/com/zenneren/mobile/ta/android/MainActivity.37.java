package com.zenneren.mobile.ta.android;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.OnMapReadyCallback;
import com.androidmapsextensions.Polyline;
import com.androidmapsextensions.SupportMapFragment;
import com.androidmapsextensions.TileOverlay;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenneren.mobile.ta.android.cache.CurrentLocation;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.DestinationProfile;
import com.zenneren.mobile.ta.android.json.FeedData;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.ResponseRouteSelection;
import com.zenneren.mobile.ta.android.json.Routes;
import com.zenneren.mobile.ta.android.json.WayPoints;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.managers.ConstructionManager;
import com.zenneren.mobile.ta.android.managers.LocationUpdatesService;
import com.zenneren.mobile.ta.android.managers.MapBoxManager;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.api.directions.v5.models.LegStep;
import com.mapbox.api.directions.v5.models.RouteOptions;
import com.mapbox.geojson.Point;
import com.mapbox.navigation.base.route.RouterCallback;
import com.mapbox.navigation.base.route.RouterFailure;
import com.mapbox.navigation.base.route.RouterOrigin;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

// Route requests, map setup, the border crossing layer row and marker clicks.
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {

    public SupportMapFragment mapFragment;
    public GoogleMap googleMap;
    public ConstructionManager.ConstructionListener constructionListener;

    public SwitchCompat weatherRadarToggle;
    public ConstraintLayout weatherRadarLayout;
    public SwitchCompat borderCrossingSwitch;
    public final ArrayList<NotificationData> notifications;

    public final Handler handler2 = new Handler();

    public final ArrayList<WayPoints> wayPoints = new ArrayList<>();

    public JsonObjectRequest pendingJsonRequest = null;
    public ResponseRouteSelection routeSelection;

    public Long pendingId = null;

    public Polyline routePolyline = null;


    public AutoCompleteTextView destinationInput;
    public Location lastLocation2 = null;

    public TileOverlay milepostOverlay;


    public ImageView firstIcon;

    public DestinationProfile destinationProfile;
    public DestinationProfile destinationProfile2;

    public RelativeLayout rightPanelLayout;


    public RelativeLayout errorOverlay;
    public TextView statusText4;


    public ListView addressListView;

    public com.zenneren.mobile.ta.android.json.Location savedLocation = null;


    public AnimatorSet animatorSet2;


    public int drawerAnimIndex = 0;

    public RouteListAdapter2 recentAdapter;

    public LinearLayout layerListLayout;

    public ImageView layerIcon;

    public TextView alertDetailTextC;
    public ListView directionsListView;
    public TextView roadConditionTipsText;
    public TextView markerWebDetailTitle;
    public ImageView driveModeGroupBackgroundIcon;
    public ImageView activeRouteDetailsIcon;

    public LinearLayout layerContainer;
    public LinearLayout borderCrossingLayer;

    public LocationUpdatesService locationService = null;


    //region Map Initialisation
    public final void initMap() {
        // Looks up the map fragment and, once the map is ready, stores it, attaches weather radar
        // if enabled, then refreshes route views and lists. Without the fragment nothing happens.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView);
        if (mapFragment != null) {
            mapFragment.getExtendedMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    setMap2(MainActivity.this, googleMap);
                    // Radar needs the map set just above, so this runs after setMap2.
                    if (TAConfigurations.getBoolean("enable_feature_weatherradar", false)) {
                        getWeatherRadarManager(MainActivity.this).setMap(getMapControl(MainActivity.this));
                    }


                    refreshRouteViews(MainActivity.this);

                    forwardRefreshList(MainActivity.this);
                }
            });
        }
    }

    //endregion

    public final void requestRoute() {

        // Starts a route search for the destination field. The radar is hidden first when that
        // feature is on.
        if (TAConfigurations.getBoolean("enable_feature_weatherradar", false) && weatherRadarLayout != null) {
            hideWeatherRadar2();
        }


        if (recentAdapter != null) {
            recentAdapter.notifyDataSetChanged();
        }

        updateRecentDestinationsHeight();
        // With an empty destination, no request is made. The field gets focus and the overlay is
        // hidden.
        if (destinationInput.getText().toString().isEmpty()) {
            destinationInput.requestFocus();
            errorOverlay.setVisibility(View.GONE);
        } else {
            // The "searching" text is set only when the overlay is not already visible, so a
            // message already showing is kept.
            if (errorOverlay.getVisibility() != View.VISIBLE) {
                if (statusText4 != null) {
                    statusText4.setText(getString(R.string.searching));
                }
                errorOverlay.setVisibility(View.VISIBLE);
            }
            // The previous route line and its start and end markers are removed before the new
            // search.
            if (routePolyline != null) {
                routePolyline.remove();
            }
            MapUtilities.clearMarker(this, CurrentMapObjects.getInstance().getStartMarker());
            MapUtilities.clearMarker(this, CurrentMapObjects.getInstance().getEndMarker());

            // The start comes from destinationProfile2 and the end from destinationProfile, each
            // falling back to the current location. If both profiles are null, start and end are
            // the same point.
            double startLat = null != destinationProfile2 ? destinationProfile2.getLat() : CurrentLocation.getInstance().getCurrentLocation().getLatitude();
            double startLng = null != destinationProfile2 ? destinationProfile2.getLog() : CurrentLocation.getInstance().getCurrentLocation().getLongitude();

            double endLat = null != destinationProfile ? destinationProfile.getLat() : CurrentLocation.getInstance().getCurrentLocation().getLatitude();
            double endLng = null != destinationProfile ? destinationProfile.getLog() : CurrentLocation.getInstance().getCurrentLocation().getLongitude();


            if (TAConfigurations.getBoolean("EnableMapBoxNavigation", false)) {

                // Only one Mapbox request is kept in flight. The previous id is cancelled so a
                // late answer cannot replace the routes for the newer search.
                if (pendingId != null) {
                    MapBoxManager.INSTANCE.getMapboxNavigation().cancelRouteRequest(pendingId);
                }
                if (routeSelection != null && routeSelection.getRoutes() != null) {
                    routeSelection.getRoutes().clear();
                    routeSelection = null;

                }

                ArrayList<Point> coordinates = new ArrayList<>();
                // Mapbox points take longitude first. The list is start, then end, and any way
                // points are then slipped in at index 1, so the final order is start, way points,
                // end.
                coordinates.add(Point.fromLngLat(startLng, startLat));
                coordinates.add(Point.fromLngLat(endLng, endLat));

                if (wayPoints != null && wayPoints.size() > 0) {

                    ArrayList<Point> points = new ArrayList<>();

                    for (WayPoints pointsData : wayPoints) {
                        points.add(Point.fromLngLat(pointsData.getLog(), pointsData.getLat()));
                    }
                    if (points.size() > 0) {
                        // Way points go between the start and the end point
                        coordinates.addAll(1, points);
                    }

                }
                MapBoxManager.INSTANCE.setCurrentCoordinates(coordinates);
                // The avoid-toll option falls back to "avoid_toll_road_default_value", which
                // defaults to true. The server branch below uses different default keys.
                pendingId = MapBoxManager.INSTANCE.findRoute(MainActivity.this, coordinates, TAConfigurations.getBoolean("route_options_avoid_toll", TAConfigurations.getBoolean("avoid_toll_road_default_value", true)), TAConfigurations.getBoolean("route_options_avoid_highway", false), new RouterCallback() {
                    @Override
                    public void onRoutesReady(@NotNull List<? extends DirectionsRoute> list, @NotNull RouterOrigin routerOrigin) {
                        try {
                            getWayPanel(MainActivity.this).setVisibility(View.GONE);
                            setLastTime(MainActivity.this, null);
                            ArrayList<Routes> routesList = new ArrayList<>();
                            for (DirectionsRoute route : list) {

                                Routes routes1 = new Routes();

                                // The typical duration, which includes traffic, fills the travel
                                // time, and the plain duration fills the no-traffic time. Seconds
                                // are rounded before conversion, so 754.6 s becomes 755 s. A null
                                // value leaves that field unset.
                                if (route.durationTypical() != null) {
                                    routes1.setTravelTimeMins(Utilities.convertSecondsToMinutes((int) Math.round(route.durationTypical())));
                                }
                                if (route.duration() != null) {
                                    routes1.setTravelTimeMinsNoTraffic(Utilities.convertSecondsToMinutes((int) Math.round(route.duration())));
                                }
                                if (route.distance() != null) {
                                    // Metres to kilometres, e.g. 12500 m gives 12.5 km.
                                    routes1.setLengthKM(route.distance() / 1000);
                                }

                                if (route.legs() != null && route.legs().size() > 0) {
                                    for (int j = 0; j < route.legs().size(); j++) {
                                        if (route.legs().get(j).steps() != null && route.legs().get(j).steps().size() > 0) {
                                            for (LegStep data : route.legs().get(j).steps()) {

                                                // Each step appends to three parallel lists. A
                                                // missing instruction and a missing geometry add an
                                                // empty string as a placeholder. Lengths are added
                                                // only for distances of zero or more.
                                                if (data.maneuver().instruction() != null && !data.maneuver().instruction().isEmpty()) {

                                                    if (data.distance() > 0) {

                                                        double lengthKm = data.distance() / 1000;

                                                        if (TAConfigurations.getBoolean("metric_system_enabled", true)) {


                                                            // String.format without a Locale uses the device's
                                                            // default locale, so the decimal separator can be a
                                                            // comma.
                                                            routes1.getLegsInstructions().add(data.maneuver().instruction() + "\n" + String.format("%.2f", lengthKm) + " " + "km");

                                                        } else {

                                                            // Miles per kilometre. For example, 1.5 km becomes
                                                            // 0.93 mi after two-decimal formatting.
                                                            double lengthMi = lengthKm * 0.621371;


                                                            routes1.getLegsInstructions().add(data.maneuver().instruction() + "\n" + String.format("%.2f", lengthMi) + " " + "mi");

                                                        }

                                                    } else if (data.distance() == 0.0) {

                                                        if (TAConfigurations.getBoolean("metric_system_enabled", true)) {
                                                            routes1.getLegsInstructions().add(data.maneuver().instruction() + "\n" + "0" + " " + "km");
                                                        } else {
                                                            routes1.getLegsInstructions().add(data.maneuver().instruction() + "\n" + "0" + " " + "mi");
                                                        }
                                                    }

                                                } else {
                                                    routes1.getLegsInstructions().add("");
                                                }
                                                if (data.geometry() != null && !data.geometry().isEmpty()) {
                                                    routes1.getPolylines().add(data.geometry());
                                                } else {
                                                    routes1.getPolylines().add("");
                                                }
                                                if (data.distance() > 0) {
                                                    routes1.getLegsLengthsKM().add(data.distance() / 1000);
                                                } else if (data.distance() == 0.0) {
                                                    routes1.getLegsLengthsKM().add(0.0);
                                                }
                                            }
                                        }
                                    }
                                }
                                routesList.add(routes1);
                            }
                            Log.d("route", "get map box route response:" + routesList.toString());
                            String startAddressMpBox = getStartProfile(MainActivity.this) != null ? getStartProfile(MainActivity.this).getAddress() : "";
                            String endAddressMpBox = getEndProfile(MainActivity.this) != null ? getEndProfile(MainActivity.this).getAddress() : "";
                            // Keep at most three routes
                            if (routesList.size() > 3) {
                                for (int i = routesList.size() - 1; i >= 3; i--) {
                                    routesList.remove(i);
                                }
                            }

                            for (int i = 0; i < routesList.size(); i++) {
                                Routes routes = routesList.get(i);
                                // Start, end and addresses are copied onto every route. The
                                // coordinates are the values captured when this request was built.
                                routes.setStartLat(startLat);
                                routes.setStartLng(startLng);
                                routes.setEndLat(endLat);
                                routes.setEndLng(endLng);
                                routes.setOriginalAddress(startAddressMpBox);
                                routes.setDestinationAddress(endAddressMpBox);
                                // The step polylines are decoded first. The overview polyline is
                                // encoded only when decoding produced sorted points.
                                routes.decodePolylines(routes.getPolylines());
                                if (routes.getSortedPoints() != null) {
                                    routes.setOverviewPolyline(Utilities.encodeGPSPointsForOverviewPolyline(routes.getSortedPoints()));
                                }
                            }

                            // The raw Mapbox routes and the converted routes are both stored on
                            // the manager before events are calculated across them.
                            MapBoxManager.INSTANCE.setCurrentMapBoxRoutes(list);
                            MapBoxManager.INSTANCE.setCurrentRoutes(routesList);
                            MapBoxManager.INSTANCE.calculateEventsOnAllRouts();

                            setRouteSelection(MainActivity.this, new ResponseRouteSelection());
                            getRouteSelection(MainActivity.this).setRoutes(routesList);
                            onRoutesLoaded(MainActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                            onRoutesLoaded(MainActivity.this);

                        }
                    }

                    @Override
                    public void onFailure(@NotNull List<RouterFailure> list, @NotNull RouteOptions routeOptions) {
                        Log.d("failure", "route failed");
                        setLastTime(MainActivity.this, null);
                        // The old routes are cleared before the selection is dropped. A failure
                        // shows a toast, while a cancel below only resets state.
                        if (getRouteSelection(MainActivity.this) != null) {
                            getRouteSelection(MainActivity.this).getRoutes().clear();
                            setRouteSelection(MainActivity.this, null);


                        }

                        getWayPanel(MainActivity.this).setVisibility(View.GONE);
                        showToast(MainActivity.this, getString(R.string.no_route_found_message));
                    }

                    @Override
                    public void onCanceled(@NotNull RouteOptions routeOptions, @NotNull RouterOrigin routerOrigin) {
                        Log.d("cancelled", "route cancelled");
                        setLastTime(MainActivity.this, null);
                        if (getRouteSelection(MainActivity.this) != null) {
                            getRouteSelection(MainActivity.this).getRoutes().clear();
                            setRouteSelection(MainActivity.this, null);


                        }
                        getWayPanel(MainActivity.this).setVisibility(View.GONE);

                    }
                });
            } else {
                // Only one server request is kept. The previous one is cancelled before a new one
                // is built.
                if (pendingJsonRequest != null) {
                    pendingJsonRequest.cancel();
                }


                Response.Listener<JSONObject> onResponse = new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        getWayPanel(MainActivity.this).setVisibility(View.GONE);
                        // The pending reference is cleared first. A null response then does
                        // nothing further, and onRoutesLoaded is not called.
                        setPendingRequest(MainActivity.this, null);

                        if (response != null) {
                            Log.d("route", "get route response:" + response.toString());

                            Gson gson = new GsonBuilder().serializeNulls().create();

                            try {
                                String startAddress = getStartProfile(MainActivity.this) != null ? getStartProfile(MainActivity.this).getAddress() : "";
                                String endAddress = getEndProfile(MainActivity.this) != null ? getEndProfile(MainActivity.this).getAddress() : "";

                                // Gson maps the whole JSON response onto ResponseRouteSelection. A
                                // parse error falls into the catch, which still calls
                                // onRoutesLoaded.
                                setRouteSelection(MainActivity.this, gson.fromJson(response.toString(), ResponseRouteSelection.class));
                                List<Routes> routes = getRouteSelection(MainActivity.this).getRoutes();
                                // Keep at most three routes
                                if (routes.size() > 3) {
                                    for (int i = routes.size() - 1; i >= 3; i--) {
                                        routes.remove(i);
                                    }
                                }
                                for (int i = 0; i < routes.size(); i++) {
                                    Routes routes1 = routes.get(i);
                                    routes1.setStartLat(startLat);
                                    routes1.setStartLng(startLng);

                                    routes1.setEndLat(endLat);
                                    routes1.setEndLng(endLng);
                                    routes1.setOriginalAddress(startAddress);
                                    routes1.setDestinationAddress(endAddress);


                                    routes1.decodePolylines(routes1.getPolylines());
                                    if (routes1.getSortedPoints() != null) {
                                        routes1.setOverviewPolyline(Utilities.encodeGPSPointsForOverviewPolyline(routes1.getSortedPoints()));
                                    }


                                }
                                // Fastest route first
                                Collections.sort(getRouteSelection(MainActivity.this).getRoutes(), new Comparator<Routes>() {
                                    @Override
                                    public int compare(Routes s1, Routes s2) {
                                        if (s1.getTravelTimeMins() < s2.getTravelTimeMins()) {
                                            return -1;
                                        }
                                        if (s1.getTravelTimeMins() > s2.getTravelTimeMins()) {
                                            return 1;
                                        }
                                        return 0;
                                    }
                                });
                                onRoutesLoaded(MainActivity.this);
                            } catch (Exception e) {
                                e.printStackTrace();
                                onRoutesLoaded(MainActivity.this);

                            }
                        }
                    }
                };

                Response.ErrorListener onError = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(
                            VolleyError error) {

                        setPendingRequest(MainActivity.this, null);
                        // On a network or server error, the selection is dropped and the error
                        // state is shown instead of a toast.
                        setRouteSelection(MainActivity.this, null);


                        getWayPanel(MainActivity.this).setVisibility(View.GONE);
                        showRouteErrorState(MainActivity.this);
                    }
                };


                try {

                    // Defaults for the server route request. Both are false unless configured.
                    boolean avoidHighwayDefaultValue = TAConfigurations.getBoolean("default_avoid_highway", false);
                    boolean avoidTollRoadDefaultValue = TAConfigurations.getBoolean("default_avoid_toll_road", false);


                    // Missing addresses are sent as empty strings rather than null.
                    String startAddress = (destinationProfile2 != null && destinationProfile2.getAddress() != null) ? destinationProfile2.getAddress() : "";
                    String endAddress = (destinationProfile != null && destinationProfile.getAddress() != null) ? destinationProfile.getAddress() : "";

                    double requestStartLat = null != destinationProfile2 ? destinationProfile2.getLat() : CurrentLocation.getInstance().getCurrentLocation().getLatitude();
                    double requestStartLng = null != destinationProfile2 ? destinationProfile2.getLog() : CurrentLocation.getInstance().getCurrentLocation().getLongitude();

                    double requestEndLat = null != destinationProfile ? destinationProfile.getLat() : CurrentLocation.getInstance().getCurrentLocation().getLatitude();
                    double requestEndLng = null != destinationProfile ? destinationProfile.getLog() : CurrentLocation.getInstance().getCurrentLocation().getLongitude();

                    pendingJsonRequest = ServerDelegate.getRouteSelection(lastLocation2, startAddress, endAddress, requestStartLat, requestStartLng, requestEndLat, requestEndLng, TAConfigurations.getBoolean("route_options_avoid_toll", avoidTollRoadDefaultValue), TAConfigurations.getBoolean("route_options_avoid_highway", avoidHighwayDefaultValue), wayPoints, true, onResponse, onError);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * Opens a camera screen or a layer detail for a tapped marker. Nothing happens unless both
     * strings are non-null.
     */
    public final void handleMarkerClick(String markerType, String markerId, int typeInt) {

        if ((markerType != null) && (markerId != null)) {
            // Type 10 is a camera. markerType is parsed as FeedData JSON, and markerId is passed
            // on as the camera data.
            if (typeInt == 10) {
                Log.i("map2", "is ama camera marker");
                Intent intent;
                if (TAConfigurations.getBoolean("enable_feature_group_camera", false)) {
                    intent = new Intent(MainActivity.this, NewTrafficCameraActivity.class);
                } else {
                    intent = new Intent(MainActivity.this, NewTrafficCameraNoGroupingActivity.class);
                }
                Gson gson = new GsonBuilder().serializeNulls().create();
                try {

                    FeedData feedData = gson.fromJson(markerType, FeedData.class);

                    intent.putExtra("camera_id", feedData.getMember());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                intent.putExtra("camera_data", markerId);
                startActivity(intent);
            } else {
                // markerId is preferred and markerType is the fallback. If both are empty, nothing
                // is shown.
                if (!markerId.isEmpty()) {
                    showLayerMarker(typeInt, markerId);
                } else if (!markerType.isEmpty()) {
                    showLayerMarker(typeInt, markerType);
                }
            }
        }
    }

    /**
     * Moves the camera without animation. A null location or a map not yet ready makes this a
     * no-op.
     */
    public void moveMapToLocation(LatLng location, float zoom) {
        if (location != null) {
            if (googleMap != null) {
                CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(location, zoom);
                googleMap.moveCamera(cu);
            }
        }
    }

    /**
     * Builds the border crossing row in the layer list, only when that feature is enabled.
     * blockColor must be a colour string Color.parseColor accepts, and blockFontName must name a
     * .ttf under assets/fonts, or those calls throw.
     */
    public final void addBorderCrossingLayer(String blockColor, String blockFontName, int blockFontSize, ColorStateList primaryThemeColor, ColorStateList lightThemeColor, DetailLayer borderLayer) {
        if (TAConfigurations.getBoolean("enable_feature_bordercrossing", false)) {

            View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.item_layer, null);
            ImageView ivLayerType = view.findViewById(R.id.iv_layer_type);
            TextView tvLayerName = view.findViewById(R.id.tv_layer_name);
            borderCrossingSwitch = (SwitchCompat) view.findViewById(R.id.sw_layer_toggle);
            // The configured icon is used only when it has an entry in titleIconMapping. Otherwise
            // the built-in border crossing icon is used.
            if (borderLayer != null && borderLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(borderLayer.getLayerIcon())) {
                ivLayerType.setImageResource(Utilities.titleIconMapping.get(borderLayer.getLayerIcon()));
            } else {
                ivLayerType.setImageResource(R.drawable.ic_layer_bordercrossing);

            }

            // The configured title is used only in the default language. Other languages get the
            // localized string resource.
            if (borderLayer != null && borderLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                tvLayerName.setText(borderLayer.getLayerTitle());

            } else {
                tvLayerName.setText(R.string.border_crossings_layer_name);

            }
            // The row tag is the configured layer id when present, while the switch below is
            // always tagged "bordercrossing".
            if (borderLayer != null && borderLayer.getLayerId() != null) {
                view.setTag(borderLayer.getLayerId());

            } else {
                view.setTag("bordercrossing");
            }
            tvLayerName.setTextColor(Color.parseColor(blockColor));
            tvLayerName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + blockFontName + ".ttf"), Typeface.BOLD);
            // The font size is taken in dip.
            tvLayerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, blockFontSize);

            borderCrossingSwitch.setTag("bordercrossing");
            // On API 23 and above the switch's tint lists are set. On older versions the thumb and
            // track drawables are tinted directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                borderCrossingSwitch.setThumbTintList(primaryThemeColor);
                borderCrossingSwitch.setTrackTintList(lightThemeColor);
            } else {
                borderCrossingSwitch.getThumbDrawable().setTintList(primaryThemeColor);
                borderCrossingSwitch.getTrackDrawable().setTintList(lightThemeColor);
            }
            // The switch state is read from "layer_bordercrossing_toggle" and defaults to the
            // config value, which is true when unset.
            initLayerToggle(borderCrossingSwitch, "layer_bordercrossing_toggle", TAConfigurations.getBoolean("layer_bordercrossing_toggle_default", true));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    forwardHighlight(MainActivity.this, view, getTowZoneSwitch(MainActivity.this), "layer_bordercrossing_toggle");
                }
            });
            layerContainer.addView(view);
        }
    }
}

package com.zenneren.mobile.ta.android;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.Response;
import com.androidmapsextensions.SupportMapFragment;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.AddRouteProfileResponse;
import com.zenneren.mobile.ta.android.json.Aerodromes;
import com.zenneren.mobile.ta.android.json.BorderCrossing;
import com.zenneren.mobile.ta.android.json.BorderWaitTimePort;
import com.zenneren.mobile.ta.android.json.Cameras;
import com.zenneren.mobile.ta.android.json.Closure;
import com.zenneren.mobile.ta.android.json.Construction;
import com.zenneren.mobile.ta.android.json.ExpressLanes;
import com.zenneren.mobile.ta.android.json.Ferry;
import com.zenneren.mobile.ta.android.json.Incidents;
import com.zenneren.mobile.ta.android.json.MessageSigns;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.RestArea;
import com.zenneren.mobile.ta.android.json.RoadWork;
import com.zenneren.mobile.ta.android.json.Roundabout;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.json.SeasonalLoad;
import com.zenneren.mobile.ta.android.json.Snowplow;
import com.zenneren.mobile.ta.android.json.SpecialEvent;
import com.zenneren.mobile.ta.android.json.TowYard;
import com.zenneren.mobile.ta.android.json.TrackMyPlow;
import com.zenneren.mobile.ta.android.json.TruckInspection;
import com.zenneren.mobile.ta.android.json.TruckParking;
import com.zenneren.mobile.ta.android.json.TruckRest;
import com.zenneren.mobile.ta.android.json.TruckRestriction;
import com.zenneren.mobile.ta.android.json.WeatherAlert;
import com.zenneren.mobile.ta.android.json.WeatherIncident;
import com.zenneren.mobile.ta.android.json.WeightRestriction;
import com.zenneren.mobile.ta.android.json.WelcomeCenters;
import com.zenneren.mobile.ta.android.utilities.Logger;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This activity receives text-to-speech init and Maps SDK init callbacks.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {

    /**
     * The list reference is final, so it can only be changed in place.
     */
    public final ArrayList<NotificationData> notifications = new ArrayList<>();
    public MediaPlayer mediaPlayer;
    public com.zenneren.mobile.ta.android.json.Location location = null;

    public RelativeLayout actionContainer;
    public SwitchCompat favouriteRoutesSwitch;
    public SwitchCompat recentAlertsSwitch;
    public ImageView layerIcon;
    public RecyclerView routeRecyclerView;
    public TextView alertCountText;

    public TextView headerText;
    public TextView subtitleText;
    public ImageView backIcon;
    public ImageView addRouteIcon;

    // Returns true when an item of another enabled layer lies at the given coordinates.
    public final boolean isNearOtherAlertType(String selectedAlertType, double lat, double lng) {
        // A null type returns false without checking any layer.
        if (selectedAlertType == null) return false;

        // Incidents
        if (isLayerEnabled("incident") && !selectedAlertType.equalsIgnoreCase("incident")) {
            for (Incidents incident : CurrentServerResponses.getInstance().getIncidents()) {
                // The first match in any layer returns at once, and later layers are not examined.
                if (incident != null && coordinatesEqual(lat, lng, incident.getLatitude(), incident.getLongitude())) return true;
            }
        }

        // Cameras
        if (isLayerEnabled("camera") && !selectedAlertType.equalsIgnoreCase("camera")) {
            for (Cameras camera : CurrentServerResponses.getInstance().getAmaCameras()) {
                if (camera != null && coordinatesEqual(lat, lng, camera.getLatitude(), camera.getLongitude())) return true;
            }
        }

        // Ferries
        if (isLayerEnabled("ferry") && !selectedAlertType.equalsIgnoreCase("ferry")) {
            for (Ferry ferry : CurrentServerResponses.getInstance().getFerries()) {
                if (ferry != null && coordinatesEqual(lat, lng, ferry.getLatitude(), ferry.getLongitude())) return true;
            }
        }

        // Border Wait Times
        if (isLayerEnabled("border_wait_times") && !selectedAlertType.equalsIgnoreCase("border_wait_times")) {
            // This is the only layer whose response and port list are null-checked. The other
            // lists are iterated directly, so their getters must not return null or the loop
            // throws.
            if (CurrentServerResponses.getInstance().getBorderWaitTime() != null && CurrentServerResponses.getInstance().getBorderWaitTime().getPort() != null) {
                for (BorderWaitTimePort port : CurrentServerResponses.getInstance().getBorderWaitTime().getPort()) {
                    if (port != null && coordinatesEqual(lat, lng, port.getLat(), port.getLng())) return true;
                }
            }
        }

        // Border Crossings
        if (isLayerEnabled("bordercrossing") && !selectedAlertType.equalsIgnoreCase("bordercrossing")) {
            for (BorderCrossing crossing : CurrentServerResponses.getInstance().getBorderCrossings()) {
                if (crossing != null && coordinatesEqual(lat, lng, crossing.getLatitude(), crossing.getLongitude())) return true;
            }
        }

        // Weight Restrictions
        if (isLayerEnabled("weightrestrictions") && !selectedAlertType.equalsIgnoreCase("weightrestrictions")) {
            for (WeightRestriction restriction : CurrentServerResponses.getInstance().getWeightRestrictions()) {
                if (restriction != null && coordinatesEqual(lat, lng, restriction.getLatitude(), restriction.getLongitude())) return true;
            }
        }

        // Message Signs
        if (isLayerEnabled("message_signs") && !selectedAlertType.equalsIgnoreCase("message_signs")) {
            for (MessageSigns sign : CurrentServerResponses.getInstance().getMessageSignsArrayList()) {
                if (sign != null && coordinatesEqual(lat, lng, sign.getLatitude(), sign.getLongitude())) return true;
            }
        }

        // SnowPlows
        if (isLayerEnabled("snowplow") && !selectedAlertType.equalsIgnoreCase("snowplow")) {
            for (Snowplow plow : CurrentServerResponses.getInstance().getSnowPlows()) {
                if (plow != null && coordinatesEqual(lat, lng, plow.getLatitude(), plow.getLongitude())) return true;
            }
        }

        // Express Lanes
        if (isLayerEnabled("express_lanes") && !selectedAlertType.equalsIgnoreCase("express_lanes")) {
            for (ExpressLanes lane : CurrentServerResponses.getInstance().getExpressLanes()) {
                if (lane != null && coordinatesEqual(lat, lng, lane.getLatitude(), lane.getLongitude())) return true;
            }
        }

        // Aerodromes
        if (isLayerEnabled("aerodrome") && !selectedAlertType.equalsIgnoreCase("aerodrome")) {
            for (Aerodromes aero : CurrentServerResponses.getInstance().getAerodromes()) {
                if (aero != null && coordinatesEqual(lat, lng, aero.getLatitude(), aero.getLongitude())) return true;
            }
        }

        // Welcome Centers
        if (isLayerEnabled("infocenter") && !selectedAlertType.equalsIgnoreCase("infocenter")) {
            for (WelcomeCenters center : CurrentServerResponses.getInstance().getWelcomeCenters()) {
                if (center != null && coordinatesEqual(lat, lng, center.getLatitude(), center.getLongitude())) return true;
            }
        }

        // TowYards
        if (isLayerEnabled("towyard") && !selectedAlertType.equalsIgnoreCase("towyard")) {
            for (TowYard yard : CurrentServerResponses.getInstance().getTowYards()) {
                if (yard != null && coordinatesEqual(lat, lng, yard.getLatitude(), yard.getLongitude())) return true;
            }
        }

        // RoadWorks
        if (isLayerEnabled("roadwork") && !selectedAlertType.equalsIgnoreCase("roadwork")) {
            for (RoadWork work : CurrentServerResponses.getInstance().getRoadWorks()) {
                if (work != null && coordinatesEqual(lat, lng, work.getLatitude(), work.getLongitude())) return true;
            }
        }

        // Constructions
        if (isLayerEnabled("construction") && !selectedAlertType.equalsIgnoreCase("construction")) {
            for (Construction construction : CurrentServerResponses.getInstance().getConstructions()) {
                if (construction != null && coordinatesEqual(lat, lng, construction.getLatitude(), construction.getLongitude())) return true;
            }
        }

        // Closures
        if (isLayerEnabled("closures") && !selectedAlertType.equalsIgnoreCase("closures")) {
            for (Closure closure : CurrentServerResponses.getInstance().getClosures()) {
                if (closure != null && coordinatesEqual(lat, lng, closure.getLatitude(), closure.getLongitude())) return true;
            }
        }

        // SpecialEvents
        if (isLayerEnabled("special_events") && !selectedAlertType.equalsIgnoreCase("special_events")) {
            for (SpecialEvent event : CurrentServerResponses.getInstance().getSpecialEvents()) {
                if (event != null && coordinatesEqual(lat, lng, event.getLatitude(), event.getLongitude())) return true;
            }
        }

        // WeatherAlert
        if (isLayerEnabled("weatheralert") && !selectedAlertType.equalsIgnoreCase("weatheralert")) {
            for (WeatherAlert alert : CurrentServerResponses.getInstance().getWeatherAlerts()) {
                if (alert != null && coordinatesEqual(lat, lng, alert.getLatitude(), alert.getLongitude())) return true;
            }
        }

        // WeatherIncident
        if (isLayerEnabled("weatherIncident") && !selectedAlertType.equalsIgnoreCase("weatherIncident")) {
            for (WeatherIncident incident : CurrentServerResponses.getInstance().getWeatherIncidents()) {
                if (incident != null && coordinatesEqual(lat, lng, incident.getLatitude(), incident.getLongitude())) return true;
            }
        }

        // TruckParking
        if (isLayerEnabled("truck_parking") && !selectedAlertType.equalsIgnoreCase("truck_parking")) {
            for (TruckParking parking : CurrentServerResponses.getInstance().getTruckParkings()) {
                if (parking != null && coordinatesEqual(lat, lng, parking.getLatitude(), parking.getLongitude())) return true;
            }
        }

        // TruckRestriction
        if (isLayerEnabled("truck_restriction") && !selectedAlertType.equalsIgnoreCase("truck_restriction")) {
            for (TruckRestriction restriction : CurrentServerResponses.getInstance().getTruckRestrictions()) {
                if (restriction != null && coordinatesEqual(lat, lng, restriction.getLatitude(), restriction.getLongitude())) return true;
            }
        }

        // SeasonalLoad
        if (isLayerEnabled("seasonal_load") && !selectedAlertType.equalsIgnoreCase("seasonal_load")) {
            for (SeasonalLoad seasonalLoad : CurrentServerResponses.getInstance().getSeasonalLoads()) {
                if (seasonalLoad != null && coordinatesEqual(lat, lng, seasonalLoad.getLatitude(), seasonalLoad.getLongitude())) return true;
            }
        }

        // TruckInspection
        if (isLayerEnabled("truck_inspection") && !selectedAlertType.equalsIgnoreCase("truck_inspection")) {
            for (TruckInspection inspection : CurrentServerResponses.getInstance().getTruckInspections()) {
                if (inspection != null && coordinatesEqual(lat, lng, inspection.getLatitude(), inspection.getLongitude())) return true;
            }
        }

        // TruckRest
        if (isLayerEnabled("truck_rest_area") && !selectedAlertType.equalsIgnoreCase("truck_rest_area")) {
            for (TruckRest rest : CurrentServerResponses.getInstance().getTruckRests()) {
                if (rest != null && coordinatesEqual(lat, lng, rest.getLatitude(), rest.getLongitude())) return true;
            }
        }

        // Roundabout
        if (isLayerEnabled("roundabout") && !selectedAlertType.equalsIgnoreCase("roundabout")) {
            for (Roundabout ro : CurrentServerResponses.getInstance().getRoundabouts()) {
                if (ro != null && coordinatesEqual(lat, lng, ro.getLatitude(), ro.getLongitude())) return true;
            }
        }

        // PublicRest
        if (isLayerEnabled("public_rest_area") && !selectedAlertType.equalsIgnoreCase("public_rest_area")) {
            // Public rest areas reuse the TruckRest type but are keyed "public_rest_area".
            // Selecting "truck_rest_area" still checks this list.
            for (TruckRest pr : CurrentServerResponses.getInstance().getPublicRests()) {
                if (pr != null && coordinatesEqual(lat, lng, pr.getLatitude(), pr.getLongitude())) return true;
            }
        }

        // RestArea
        if (isLayerEnabled("rest_area") && !selectedAlertType.equalsIgnoreCase("rest_area")) {
            for (RestArea ra : CurrentServerResponses.getInstance().getRestAreas()) {
                if (ra != null && coordinatesEqual(lat, lng, ra.getLatitude(), ra.getLongitude())) return true;
            }
        }

        // TrackMyPlow
        if (isLayerEnabled("track_my_plow") && !selectedAlertType.equalsIgnoreCase("track_my_plow")) {
            for (TrackMyPlow plow : CurrentServerResponses.getInstance().getTrackMyPlows()) {
                if (plow != null && coordinatesEqual(lat, lng, plow.getLatitude(), plow.getLongitude())) return true;
            }
        }

        // Also reached when every layer is disabled or every list is empty.
        return false;
    }

    /**
     * Starts at -1 and is overwritten with the route id after each successful add.
     */
    public int cameraMoveState = -1;

    public SupportMapFragment mapFragment;

    public final void handleAddRouteResponse(AddRouteProfileResponse result) {
        // A null result returns silently, while an error result shows its message. In both cases
        // nothing is saved and cameraMoveState keeps its value.
        if (result == null || result.hasError()) {
            if (result != null) {
                showToastMessage(result.getError_msg());
            }
            return;
        }
        // This is set before the local save and the remote refresh, so it holds the new id even if
        // the refresh fails.
        cameraMoveState = result.getRouteId();

        // The route id is passed as a string. The local save happens before the remote list is
        // fetched.
        CurrentFavouriteLists.getInstance().saveRemoteRouteToLocal(MainActivity.this, String.valueOf(result.getRouteId()));
        // The refresh runs asynchronously. The dialog below is shown right away, before the
        // callback has rebuilt the list.
        CurrentFavouriteLists.getInstance().updateFavouriteRoutes(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.d("getRouteList", "response=" + response);
                Gson gson = new Gson();

                try {
                    Type type = new TypeToken<List<RouteProfile>>() {
                    }.getType();
                    // The TypeToken asks for a List, and Gson builds an ArrayList for it, so the
                    // assignment holds. An empty response string yields null rather than an empty
                    // list.
                    ArrayList<RouteProfile> routes = gson.fromJson(response, type);
                    // The list is cleared before the null check. A null or empty response
                    // therefore leaves it empty and skips the cache merge, sort and adapter
                    // refresh. If fromJson throws, the clear has not run yet and the old list
                    // stays.
                    CurrentFavouriteLists.getInstance().getFavouriteRoutes().clear();
                    if (routes != null) {
                        for (RouteProfile route : routes) {
                            // The server value is in seconds and the recent time is in
                            // milliseconds, so 90 becomes 90000. The 1000L keeps the product in
                            // long arithmetic, so 1,700,000,000 gives 1,700,000,000,000 rather
                            // than overflowing int.
                            route.setRecentTime(route.getLastUpdatedTime() * 1000L);
                            // Only routes whose isIs_favorite() is false are added to the
                            // favourite route list.
                            if (!route.isIs_favorite()) {
                                CurrentFavouriteLists.getInstance().getFavouriteRoutes().add(route);
                            }
                        }
                        // Cached routes are merged after the server routes and before sorting, so
                        // the sorted order covers both.
                        CurrentFavouriteLists.getInstance().addCachedDataToFavouriteRoutes(MainActivity.this);

                        // The sort uses RouteProfile's natural ordering.
                        Collections.sort(CurrentFavouriteLists.getInstance().getFavouriteRoutes());
                        // The adapter may be null, and then the visible list is not refreshed.
                        if (getFavouriteRouteAdapter(MainActivity.this) != null) {
                            getFavouriteRouteAdapter(MainActivity.this).notifyDataSetChanged();

                            refreshFavouriteRoutes(MainActivity.this);
                        }

                        //auto show the route details
                        int newRouteId = result.getRouteId();
                        // The search runs after the merge and sort, so it finds the new route
                        // wherever it landed. If the route was left out above, no details are
                        // shown.
                        RouteProfile newRouteProfile = null;
                        for (RouteProfile routeProfile : CurrentFavouriteLists.getInstance().getFavouriteRoutes()) {
                            if (routeProfile != null && routeProfile.getId() == newRouteId) {
                                newRouteProfile = routeProfile;
                                break;
                            }
                        }
                        if (newRouteProfile != null) {
                            showRouteProfile(MainActivity.this, newRouteProfile);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        showDialog(getString(R.string.attention), getString(R.string.successfully_saved_route), getString(R.string.add_traffic_alerts), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The click runs these steps in order: hide recent alerts, begin adding alerts,
                // refresh the route list, set the notification to null, show the action container,
                // then finish.
                getRecentAlertsView(MainActivity.this).setVisibility(View.GONE);

                beginAddTrafficAlerts(MainActivity.this);

                if (getRouteListAdapter(MainActivity.this) != null) {
                    getRouteListAdapter(MainActivity.this).notifyDataSetChanged();
                }
                setNotification(MainActivity.this, null);

                getActionContainer(MainActivity.this).setVisibility(View.VISIBLE);

                finishAddTrafficAlerts(MainActivity.this);
            }
        }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog, and the route stays saved.
                dialog.dismiss();
            }
        }, false);
    }

}

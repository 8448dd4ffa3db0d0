package com.zenneren.mobile.ta.android.cache;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.MyApplication;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.json.DestinationProfile;
import com.zenneren.mobile.ta.android.json.My511Camera;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.Remote511Route;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.json.Routes;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user's favourites: device route profiles (server list plus the full route cached on the
 * device as "<profile_id>.json"), recent destinations (kept in TAConfigurations under
 * "RecentlySearchedDestinations"), My 511 cameras and routes (kept through MyApplication) and the
 * advanced-monitor notifications.
 */
public class CurrentFavouriteLists {

    private static CurrentFavouriteLists instance;

    private final ArrayList<RouteProfile> favouriteRoutes = new ArrayList<RouteProfile>();
    private ArrayList<DestinationProfile> recentlySearchedDestinations = new ArrayList<DestinationProfile>();
    private final ArrayList<DestinationProfile> recentSearches = new ArrayList<DestinationProfile>();
    private ArrayList<My511Camera> my511Cameras;
    private ArrayList<Remote511Route> remote511Routes;
    private ArrayList<NotificationData> notificationData = new ArrayList<NotificationData>();

    public static synchronized CurrentFavouriteLists getInstance() {
        if (instance == null) instance = new CurrentFavouriteLists();
        return instance;
    }

    //region route profiles
    public ArrayList<RouteProfile> getFavouriteRoutes() {
        return favouriteRoutes;
    }

    /**
     * Fetches this device's route profiles; the listener gets the raw JSON array.
     */
    public void updateFavouriteRoutes(Response.Listener<String> listener) {
        String url = ServerDelegate.extApiUrl(APIResource.URL_GET_ROUTE_LIST)
                + "&" + APIResource.KEY_DEVICE_ID + "=" + TAContext.getHashedDeviceID();
        ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("getRouteList", "error=" + error);
            }
        });
    }

    /**
     * Refreshes favouriteRoutes from the server: profiles flagged is_favorite are left out, the
     * locally cached route data is merged in and the list is sorted.
     */
    public void updateFavouriteRoutes(final Context context) {
        updateFavouriteRoutes(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.d("getRouteList", "response=" + response);
                try {
                    ArrayList<RouteProfile> routes = new Gson().fromJson(response, new TypeToken<List<RouteProfile>>() {
                    }.getType());
                    favouriteRoutes.clear();
                    if (routes != null) {
                        for (RouteProfile route : routes) {
                            route.setRecentTime(route.getLastUpdatedTime() * 1000L);
                            if (!route.isIs_favorite()) favouriteRoutes.add(route);
                        }
                        addCachedDataToFavouriteRoutes(context);
                        Collections.sort(favouriteRoutes);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills each profile with the directions, distances, type and addresses of its route as saved
     * on this device ("<profile_id>.json"); profiles without a local copy stay as they are.
     */
    public void addCachedDataToFavouriteRoutes(Context context) {
        Gson gson = new Gson();
        for (RouteProfile profile : favouriteRoutes) {
            if (profile.getProfile_id() == null) continue;
            File file = context.getFileStreamPath(profile.getProfile_id() + ".json");
            if (!file.exists()) continue;
            try {
                Routes cached = gson.fromJson(Utilities.readFromFile(context, file.getName()), Routes.class);
                if (cached == null) continue;
                profile.setDirections(cached.getLegsInstructions());
                profile.setDistances(cached.getLegsLengthsKM());
                profile.setRouteType(cached.getRouteType());
                profile.setOriginalAddress(cached.getOriginalAddress());
                profile.setDestinationAddress(cached.getDestinationAddress());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the full route of a newly saved profile on the device as "<name>.json".
     */
    public void saveRouteToLocal(Context context, Routes route, String name) {
        Utilities.writeToFile(context, new Gson().toJson(route).getBytes(Charset.forName("UTF-8")), name + ".json", true);
    }

    /**
     * Same as saveRouteToLocal for a My 511 route saved as a profile: the route data is taken from
     * CurrentRoute, which holds the route on screen.
     */
    public void saveRemoteRouteToLocal(Context context, String routeId) {
        CurrentRoute currentRoute = CurrentRoute.getInstance();
        Routes route = new Routes();
        if (currentRoute.getDirections() != null) route.setLegsInstructions(currentRoute.getDirections());
        if (currentRoute.getDistances() != null) route.setLegsLengthsKM(currentRoute.getDistances());
        route.setRouteType(currentRoute.getRouteType());
        route.setOverviewPolyline(currentRoute.getOverviewPolyline());
        route.setOriginalAddress(currentRoute.getOriginalAddress());
        route.setDestinationAddress(currentRoute.getDestinationAddress());
        if (currentRoute.getStartPoint() != null) {
            route.setStartLat(currentRoute.getStartPoint().latitude);
            route.setStartLng(currentRoute.getStartPoint().longitude);
        }
        if (currentRoute.getDestinationPoint() != null) {
            route.setEndLat(currentRoute.getDestinationPoint().latitude);
            route.setEndLng(currentRoute.getDestinationPoint().longitude);
        }
        saveRouteToLocal(context, route, routeId);
    }
    //endregion

    //region recent destinations
    public ArrayList<DestinationProfile> getRecentlySearchedDestinations() {
        return recentlySearchedDestinations;
    }

    public void setRecentlySearchedDestinations(ArrayList<DestinationProfile> recentlySearchedDestinations) {
        this.recentlySearchedDestinations = recentlySearchedDestinations;
    }

    /**
     * A destination already in the list (same address) is replaced, so it moves up with its new
     * time; the list is stored for the next start.
     */
    public void addRecentlySearchedDestinations(DestinationProfile destinationProfile) {
        for (int i = recentlySearchedDestinations.size() - 1; i >= 0; i--) {
            String address = recentlySearchedDestinations.get(i).getAddress();
            if (address != null && address.equals(destinationProfile.getAddress()))
                recentlySearchedDestinations.remove(i);
        }
        recentlySearchedDestinations.add(destinationProfile);
        Collections.sort(recentlySearchedDestinations);
        TAConfigurations.setString("RecentlySearchedDestinations", new Gson().toJson(recentlySearchedDestinations));
    }

    // The first ten recent destinations, rebuilt by the map screen.
    public ArrayList<DestinationProfile> getRecentSearches() {
        return recentSearches;
    }
    //endregion

    //region My 511
    public ArrayList<My511Camera> getMy511Cameras() {
        if (my511Cameras == null) {
            my511Cameras = new Gson().fromJson(MyApplication.getInstance().getMy511Cameras(), new TypeToken<ArrayList<My511Camera>>() {
            }.getType());
            if (my511Cameras == null) my511Cameras = new ArrayList<My511Camera>();
        }
        return my511Cameras;
    }

    public void setMy511Cameras(ArrayList<My511Camera> my511Cameras) {
        this.my511Cameras = my511Cameras;
        MyApplication.getInstance().setMy511Cameras(my511Cameras);
    }

    public ArrayList<Remote511Route> getRemote511Routes() {
        if (remote511Routes == null) {
            remote511Routes = new Gson().fromJson(MyApplication.getInstance().getMy511Routes(), new TypeToken<ArrayList<Remote511Route>>() {
            }.getType());
            if (remote511Routes == null) remote511Routes = new ArrayList<Remote511Route>();
        }
        return remote511Routes;
    }

    public void setRemote511Routes(ArrayList<Remote511Route> remote511Routes) {
        this.remote511Routes = remote511Routes;
        MyApplication.getInstance().setMy511Routes(remote511Routes);
        MyApplication.getInstance().setLastUpdateRouteTime(System.currentTimeMillis());
    }
    //endregion

    //region advanced-monitor notifications
    public ArrayList<NotificationData> getNotificationData() {
        return notificationData;
    }

    public void setNotificationData(ArrayList<NotificationData> notificationData) {
        this.notificationData = notificationData;
    }

    public int notificationsCountSetToRoute(int routeId) {
        int count = 0;
        if (notificationData != null) {
            for (NotificationData data : notificationData) {
                if (data != null && data.getRouteId() == routeId) count++;
            }
        }
        return count;
    }

    public boolean notificationSetToRouteExist(int routeId) {
        return notificationsCountSetToRoute(routeId) > 0;
    }
    //endregion
}

/*
 * Holds the state of one route search. findRoute builds a MapboxNavigation on first use and
 * requests driving-with-traffic routes. Callers then store the Mapbox routes and their Routes
 * counterparts through the setters. calculateEventsOnAllRouts attaches to each Routes the cached
 * events within 100 m of any of its points. The selected route, position and navigation flag are
 * only held here for other code to read back.
 */
package com.zenneren.mobile.ta.android.managers;

import android.content.Context;
import android.location.Location;

import com.mapbox.api.directions.v5.DirectionsCriteria;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.api.directions.v5.models.RouteOptions;
import com.mapbox.geojson.Point;
import com.mapbox.navigation.base.options.NavigationOptions;
import com.mapbox.navigation.base.route.RouterCallback;
import com.mapbox.navigation.core.MapboxNavigation;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.AllEvents;
import com.zenneren.mobile.ta.android.json.Routes;

import java.util.ArrayList;
import java.util.List;

/**
 * Mapbox route search (used when "EnableMapBoxNavigation" is on), written as a Kotlin-style object:
 * callers use MapBoxManager.INSTANCE. Keeps the last search's coordinates, the Mapbox routes, their
 * conversion to Routes and the route picked for navigation.
 */
public final class MapBoxManager
{
    /**
     * The instance is built when the class loads, so every caller shares it without any locking.
     */
    public static final MapBoxManager INSTANCE = new MapBoxManager();

    // An event closer than this to a point of a route counts as on that route.
    private static final float ON_ROUTE_METERS = 100f;

    /**
     * Created by the first findRoute and reused after that. Until then getMapboxNavigation returns
     * null.
     */
    private MapboxNavigation mapboxNavigation;
    private List<Point> currentCoordinates = new ArrayList<>();
    private List<DirectionsRoute> currentMapBoxRoutes = new ArrayList<>();
    private ArrayList<Routes> currentRoutes = new ArrayList<>();
    private DirectionsRoute currentSelectedRoute;
    /**
     * Starts at -1, a value no list index can take.
     */
    private int currentSelectedPosition = -1;
    private boolean navigationStart = false;

    private MapBoxManager()
    {
    }

    public MapboxNavigation getMapboxNavigation()
    {
        return mapboxNavigation;
    }

    /**
     * Requests driving routes (with alternatives) through the coordinates, start first and end last,
     * from the Directions API with the app's mapbox_access_token resource; returns the request id
     * that cancelRouteRequest takes.
     */
    public long findRoute(Context context, List<Point> coordinates, boolean avoidToll, boolean avoidHighway, RouterCallback callback)
    {
        String token = context.getString(R.string.mapbox_access_token);
        // Only the first call's context and token configure the navigation object; later tokens go
        // only into the route options.
        if (mapboxNavigation == null)
        {
            mapboxNavigation = new MapboxNavigation(new NavigationOptions.Builder(context.getApplicationContext()).accessToken(token).build());
        }
        // With avoidToll and avoidHighway both true, exclude becomes "toll,motorway". With both
        // false, no exclude option is sent.
        ArrayList<String> exclude = new ArrayList<>();
        if (avoidToll)
        {
            exclude.add(DirectionsCriteria.EXCLUDE_TOLL);
        }
        if (avoidHighway)
        {
            exclude.add(DirectionsCriteria.EXCLUDE_MOTORWAY);
        }
        // Full-overview polyline6 geometry with steps returns the whole route shape plus turn
        // steps. Alternatives let the callback receive more than one route.
        RouteOptions.Builder builder = RouteOptions.builder()
                .baseUrl("https://api.mapbox.com")
                .user("mapbox")
                .profile(DirectionsCriteria.PROFILE_DRIVING_TRAFFIC)
                .coordinates(coordinates)
                .alternatives(true)
                .steps(true)
                .geometries(DirectionsCriteria.GEOMETRY_POLYLINE6)
                .overview(DirectionsCriteria.OVERVIEW_FULL)
                .accessToken(token)
                .requestUuid("");
        if (!exclude.isEmpty())
        {
            builder.exclude(String.join(",", exclude));
        }
        return mapboxNavigation.requestRoutes(builder.build(), callback);
    }

    /**
     * Fills each current route's event lists and counts with the cached incidents, road works,
     * constructions, closures, weather alerts and cameras that lie on it.
     */
    public void calculateEventsOnAllRouts()
    {
        ArrayList<AllEvents> events = CurrentServerResponses.getInstance().getAllEvents();
        // A one-element array, because Location.distanceBetween writes the distance in metres into
        // results[0].
        float[] distance = new float[1];
        for (Routes route : currentRoutes)
        {
            // Called on every route, but a route with null sorted points then skips the count
            // setters below, so its counts keep their earlier values.
            route.initAllMarkers();
            if (route.getSortedPoints() == null)
            {
                continue;
            }
            for (AllEvents event : events)
            {
                // The first point within ON_ROUTE_METERS adds the event and breaks, so each event
                // is added to a route at most once. For example, points at 40 m and 90 m from one
                // event add it once, not twice.
                for (com.zenneren.mobile.ta.android.json.Point point : route.getSortedPoints())
                {
                    Location.distanceBetween(point.getLat(), point.getLog(), event.getLatitude(), event.getLongitude(), distance);
                    if (distance[0] <= ON_ROUTE_METERS)
                    {
                        markersOf(route, event.getEventType()).add(event);
                        break;
                    }
                }
            }
            // Counts are taken from the list sizes only after all events have been matched.
            route.setIncidentEvents(route.getIncidentMarkers().size());
            route.setRoadworkEvents(route.getRoadworkMarkers().size());
            route.setConstructionEvents(route.getConstructionMarkers().size());
            route.setClosureEvents(route.getClosureMarkers().size());
            route.setWeatherEvents(route.getWeatherMarkers().size());
            route.setCameraEvents(route.getCameraMarkers().size());
            // The total is the sum of the six lists; for example, 2 incidents plus 1 camera and
            // nothing else gives 3.
            route.setTotalEvents(route.getIncidentMarkers().size() + route.getRoadworkMarkers().size()
                    + route.getConstructionMarkers().size() + route.getClosureMarkers().size()
                    + route.getWeatherMarkers().size() + route.getCameraMarkers().size());
        }
    }

    // Event types as CurrentServerResponses.getAllEvents sets them.
    private ArrayList<AllEvents> markersOf(Routes route, int eventType)
    {
        // Any type code not listed in these cases falls to the default and lands in the incident
        // list.
        switch (eventType)
        {
            case 17: return route.getRoadworkMarkers();
            case 18: return route.getConstructionMarkers();
            case 66: return route.getClosureMarkers();
            case 68: return route.getWeatherMarkers();
            case 10: return route.getCameraMarkers();
            default: return route.getIncidentMarkers();
        }
    }

    public void setCurrentCoordinates(List<Point> currentCoordinates)
    {
        // The caller's list is kept as is, not copied, so the caller's later changes show here.
        this.currentCoordinates = currentCoordinates;
    }

    public List<DirectionsRoute> getCurrentMapBoxRoutes()
    {
        return currentMapBoxRoutes;
    }

    public void setCurrentMapBoxRoutes(List<? extends DirectionsRoute> currentMapBoxRoutes)
    {
        // Copying into a new ArrayList accepts a list of any DirectionsRoute subtype and detaches
        // the stored list from the caller's.
        this.currentMapBoxRoutes = new ArrayList<>(currentMapBoxRoutes);
    }

    public void setCurrentRoutes(ArrayList<Routes> currentRoutes)
    {
        // calculateEventsOnAllRouts changes these same Routes objects, so the caller's list sees
        // the new markers and counts.
        this.currentRoutes = currentRoutes;
    }

    public void setCurrentSelectedPosition(int currentSelectedPosition)
    {
        this.currentSelectedPosition = currentSelectedPosition;
    }

    public DirectionsRoute getCurrentSelectedRoute()
    {
        return currentSelectedRoute;
    }

    public void setCurrentSelectedRoute(DirectionsRoute currentSelectedRoute)
    {
        this.currentSelectedRoute = currentSelectedRoute;
    }

    public boolean isNavigationStart()
    {
        return navigationStart;
    }

    public void setNavigationStart(boolean navigationStart)
    {
        this.navigationStart = navigationStart;
    }
}

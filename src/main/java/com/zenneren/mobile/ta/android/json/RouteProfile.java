/*
 * Holds a saved route's ids, name, addresses, endpoints, polyline, directions, distances, ETA and
 * stored polylines, plus a recentTime stamp used only for ordering. Some fields are read-only,
 * some are write-only and some can be both read and set. Setters assign the given objects
 * directly, and list getters return the stored lists, so changes through either are shared with
 * the caller.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.android.gms.maps.model.LatLng;
import java.util.ArrayList;

/**
 * A saved route. lastUpdatedTime is in seconds, recentTime in milliseconds; the natural order is most
 * recently used first.
 */
public class RouteProfile implements Comparable<RouteProfile> {

    private int id;
    private String profile_id;
    private String name;
    private String originalAddress;
    private String destinationAddress;
    /**
     * The four endpoint coordinates are boxed Doubles and may be null. Unboxing a null one into a
     * double throws NullPointerException.
     */
    private Double startLat;
    private Double startLng;
    private Double endLat;
    private Double endLng;
    private String routePolyline;
    private int routeType;
    /**
     * totalDistance is a String, unlike the numeric values in distances.
     */
    private String totalDistance;
    /**
     * directions and distances are set separately; nothing here checks that their sizes match.
     */
    private ArrayList<String> directions;
    private ArrayList<Double> distances;
    /**
     * lastUpdatedTime and is_favorite have no setters and keep whatever they were filled with.
     */
    private long lastUpdatedTime;
    private boolean is_favorite;
    private RouteETA routeETA;
    /**
     * startPoint and destinationPoint are set apart from startLat/startLng and endLat/endLng, and
     * nothing here keeps the two sets in step.
     */
    private LatLng startPoint;
    private LatLng destinationPoint;
    private ArrayList<Polylines> storedPolylines;
    /**
     * recentTime has a setter but no getter, so only compareTo reads it.
     */
    private long recentTime;

    public int getId() {
        return id;
    }

    public String getProfile_id() {
        return profile_id;
    }

    public String getName() {
        return name;
    }

    public String getOriginalAddress() {
        return originalAddress;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public Double getStartLat() {
        return startLat;
    }

    public Double getStartLng() {
        return startLng;
    }

    public Double getEndLat() {
        return endLat;
    }

    public Double getEndLng() {
        return endLng;
    }

    public String getRoutePolyline() {
        return routePolyline;
    }

    public int getRouteType() {
        return routeType;
    }

    public String getTotalDistance() {
        return totalDistance;
    }

    public ArrayList<String> getDirections() {
        return directions;
    }

    public ArrayList<Double> getDistances() {
        return distances;
    }

    public long getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }

    public RouteETA getRouteETA() {
        return routeETA;
    }

    public LatLng getStartPoint() {
        return startPoint;
    }

    public LatLng getDestinationPoint() {
        return destinationPoint;
    }

    public ArrayList<Polylines> getStoredPolylines() {
        return storedPolylines;
    }

    @Override
    public int compareTo(RouteProfile other) {
        // The operands are swapped so that larger recentTime values sort first. For example, with
        // this = 5000 and other = 3000, Long.compare(3000, 5000) is -1 and this comes first.
        // Routes with the same stamp compare as 0, and a stable sort keeps them in their existing
        // order.
        return Long.compare(other.recentTime, recentTime);
    }

    public void setOriginalAddress(String originalAddress) {
        this.originalAddress = originalAddress;
    }

    public void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public void setDirections(ArrayList<String> directions) {
        this.directions = directions;
    }

    public void setDistances(ArrayList<Double> distances) {
        this.distances = distances;
    }

    public void setRouteETA(RouteETA routeETA) {
        this.routeETA = routeETA;
    }

    public void setStartPoint(LatLng startPoint) {
        this.startPoint = startPoint;
    }

    public void setDestinationPoint(LatLng destinationPoint) {
        this.destinationPoint = destinationPoint;
    }

    public void setStoredPolylines(ArrayList<Polylines> storedPolylines) {
        this.storedPolylines = storedPolylines;
    }

    public void setRecentTime(long recentTime) {
        this.recentTime = recentTime;
    }
}

/*
 * Holds the active route as one lazily created, process-wide set of fields that the map and
 * drive-mode screens read and write directly. Every setter only assigns, so nothing checks that
 * the fields agree with each other or clears an earlier route. A new route has to overwrite each
 * field it relies on. Until set, objects read as null, numbers as 0 and flags as false.
 */
package com.zenneren.mobile.ta.android.cache;

import com.google.android.gms.maps.model.LatLng;
import com.zenneren.mobile.ta.android.json.Polylines;

import java.util.ArrayList;

// State of the active route (saved, searched or My 511), shared by the map and drive-mode screens.
public class CurrentRoute {

    /**
     * Created on the first getInstance call; only that creation is synchronized, not the getters
     * and setters.
     */
    private static CurrentRoute instance;

    private LatLng startPoint;
    private LatLng destinationPoint;
    private String originalAddress;
    private String destinationAddress;
    private String activeRouteID;
    private String activeRouteName;
    private String activeRouteStartAddress;
    private String activeRouteDestAddress;
    /**
     * routeActive and my511RouteActive are separate flags; setting one leaves the other as it was.
     */
    private boolean routeActive;
    private boolean my511RouteActive;
    /**
     * A bare int with no named values defined in this class; callers decide what each number
     * means.
     */
    private int routeType;
    private ArrayList<Polylines> polylines;
    private String overviewPolyline;
    private ArrayList<String> directions;
    private ArrayList<Double> distances;
    private long timeActivated;
    /**
     * Three distance figures are kept side by side: one display String and two doubles. None is
     * computed from another here, so each one has to be set on its own.
     */
    private String totalDistance;
    private double totalLength;
    private double totalDirectDistance;
    private int travelTimeMins;

    public static synchronized CurrentRoute getInstance() {
        if (instance == null) instance = new CurrentRoute();
        return instance;
    }

    public LatLng getStartPoint() {
        return startPoint;
    }

    /**
     * The LatLng points are independent of the address strings; setting a point does not update
     * originalAddress or destinationAddress.
     */
    public void setStartPoint(LatLng startPoint) {
        this.startPoint = startPoint;
    }

    public LatLng getDestinationPoint() {
        return destinationPoint;
    }

    public void setDestinationPoint(LatLng destinationPoint) {
        this.destinationPoint = destinationPoint;
    }

    public void setOriginalAddress(String originalAddress) {
        this.originalAddress = originalAddress;
    }

    public void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public void setActiveRouteID(String activeRouteID) {
        this.activeRouteID = activeRouteID;
    }

    public void setActiveRouteName(String activeRouteName) {
        this.activeRouteName = activeRouteName;
    }

    public void setActiveRouteStartAddress(String activeRouteStartAddress) {
        this.activeRouteStartAddress = activeRouteStartAddress;
    }

    public void setActiveRouteDestAddress(String activeRouteDestAddress) {
        this.activeRouteDestAddress = activeRouteDestAddress;
    }

    public boolean isRouteActive() {
        return routeActive;
    }

    public void setRouteActive(boolean routeActive) {
        this.routeActive = routeActive;
    }

    public void setMy511RouteActive(boolean my511RouteActive) {
        this.my511RouteActive = my511RouteActive;
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public ArrayList<Polylines> getPolylines() {
        return polylines;
    }

    /**
     * Stores the caller's list object itself, so later changes the caller makes to that list show
     * up here as well.
     */
    public void setPolylines(ArrayList<Polylines> polylines) {
        this.polylines = polylines;
    }

    public void setOverviewPolyline(String overviewPolyline) {
        this.overviewPolyline = overviewPolyline;
    }

    /**
     * Stores the list reference the same way setPolylines does. directions and distances are set
     * separately, so nothing here keeps their sizes equal.
     */
    public void setDirections(ArrayList<String> directions) {
        this.directions = directions;
    }

    public void setDistances(ArrayList<Double> distances) {
        this.distances = distances;
    }

    public void setTimeActivated(long timeActivated) {
        this.timeActivated = timeActivated;
    }

    public void setTotalDistance(String totalDistance) {
        this.totalDistance = totalDistance;
    }

    public double getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(double totalLength) {
        this.totalLength = totalLength;
    }

    public double getTotalDirectDistance() {
        return totalDirectDistance;
    }

    public void setTotalDirectDistance(double totalDirectDistance) {
        this.totalDirectDistance = totalDirectDistance;
    }

    public int getTravelTimeMins() {
        return travelTimeMins;
    }

    public void setTravelTimeMins(int travelTimeMins) {
        this.travelTimeMins = travelTimeMins;
    }

    public String getOriginalAddress() {
        return originalAddress;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public int getRouteType() {
        return routeType;
    }

    public String getOverviewPolyline() {
        return overviewPolyline;
    }

    public ArrayList<String> getDirections() {
        return directions;
    }

    public ArrayList<Double> getDistances() {
        return distances;
    }
}

/*
 * Holds a server route's name, segment, length, marker string, polyline strings, instructions and
 * ETA. Only routeETA can be replaced.
 */
package com.zenneren.mobile.ta.android.json;

import java.util.ArrayList;
import java.util.List;

/**
 * A route saved on the 511 server. encodedMarkers holds a JSON array of EncodedMarker.
 */
public class Remote511Route {

    private String routeName;
    private String segmentId;
    private double lengthMeters;
    /**
     * This is a single String that callers must parse themselves; it is not a list of objects.
     */
    private String encodedMarkers;
    private ArrayList<String> encodedPolyline;
    private List<Remote511RouteInstruction> instructions;
    private RouteETA routeETA;

    public String getRouteName() {
        return routeName;
    }

    public String getSegmentId() {
        return segmentId;
    }

    public double getLengthMeters() {
        return lengthMeters;
    }

    public String getEncodedMarkers() {
        return encodedMarkers;
    }

    /**
     * The getter returns the stored list itself, so changing it changes this route.
     */
    public ArrayList<String> getEncodedPolyline() {
        return encodedPolyline;
    }

    public List<Remote511RouteInstruction> getInstructions() {
        return instructions;
    }

    public RouteETA getRouteETA() {
        return routeETA;
    }

    /**
     * This lets a freshly fetched ETA replace the one that came with the route.
     */
    public void setRouteETA(RouteETA routeETA) {
        this.routeETA = routeETA;
    }
}

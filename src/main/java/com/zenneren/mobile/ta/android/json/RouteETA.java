package com.zenneren.mobile.ta.android.json;

/**
 * Current travel time of a route, with and without traffic, and its distance in metres.
 */
public class RouteETA {

    private double distance;
    private int travelTimeMins;
    private int travelTimeMinsNoTraffic;

    public double getDistance() {
        return distance;
    }

    public int getTravelTimeMins() {
        return travelTimeMins;
    }

    public int getTravelTimeMinsNoTraffic() {
        return travelTimeMinsNoTraffic;
    }
}

package com.zenneren.mobile.ta.android.json;

import java.io.Serializable;

/**
 * A latitude/longitude pair ("log" is the longitude); not android.graphics.Point.
 */
public class Point implements Serializable {

    private double lat;
    private double log;

    public Point() {
    }

    /**
     * Takes the longitude first, then the latitude.
     */
    public Point(double log, double lat) {
        this.log = log;
        this.lat = lat;
    }

    public double getLat() {
        return lat;
    }

    public double getLog() {
        return log;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLog(double log) {
        this.log = log;
    }
}

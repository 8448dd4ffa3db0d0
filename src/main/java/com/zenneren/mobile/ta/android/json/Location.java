/*
 * Holds a point as lat and lng plus an optional name. Both coordinates can be changed, but name
 * has no setter.
 */
package com.zenneren.mobile.ta.android.json;

/**
 * The app's own location (not android.location.Location).
 */
public class Location {

    /**
     * An unset coordinate keeps the default 0.0, which cannot be told apart from a real zero.
     */
    private double lat;
    private double lng;
    private String name;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}

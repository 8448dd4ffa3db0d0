/*
 * Holds one stop as lat and log taken from a LatLng, plus an address that is filled in later.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.android.gms.maps.model.LatLng;

/**
 * An intermediate stop of a route ("log" is the longitude).
 */
public class WayPoints {

    private String address;
    private double lat;
    private double log;

    /**
     * Copies latitude into lat and longitude into log. A null latLng throws NullPointerException
     * here.
     */
    public WayPoints(LatLng latLng) {
        this.lat = latLng.latitude;
        this.log = latLng.longitude;
    }

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLog() {
        return log;
    }

    public void setAddress(String address) {
        // address stays null until this is called.
        this.address = address;
    }
}

/*
 * Groups a data string, a position, a layerID and a markerGroup number into one object, set
 * through setters. Nothing here checks the values or links them to each other.
 */
package com.zenneren.mobile.ta.android.json;

public class OverlappedMarkerData {

    private String data;
    private double Latitude;
    private double Longitude;
    private String layerID;
    /**
     * A primitive int, so it reads 0 until setMarkerGroup is called or a value is parsed.
     */
    private int markerGroup;

    public String getData() {
        return data;
    }

    public double getLatitude() {
        return Latitude;
    }

    public String getLayerID() {
        return layerID;
    }

    public double getLongitude() {
        return Longitude;
    }

    public int getMarkerGroup() {
        return markerGroup;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLayerID(String layerID) {
        this.layerID = layerID;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setMarkerGroup(int markerGroup) {
        this.markerGroup = markerGroup;
    }
}

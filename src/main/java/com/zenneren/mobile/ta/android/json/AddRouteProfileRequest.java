/*
 * Collects the values for one save-route call through setters only. Fields left unset keep Java
 * defaults: 0 for appId, 0.0 for the coordinates and null for the strings.
 */
package com.zenneren.mobile.ta.android.json;

/**
 * Request body for saving a route profile on the server; written by Gson.
 */
public class AddRouteProfileRequest {

    private int appId;
    private String deviceId;
    private String name;
    private String routePolyline;
    /**
     * The route's ends are held as four separate doubles rather than point objects; an unset end
     * remains 0.0, 0.0.
     */
    private double startLat;
    private double startLng;
    private double endLat;
    private double endLng;

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoutePolyline(String routePolyline) {
        this.routePolyline = routePolyline;
    }

    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public void setStartLng(double startLng) {
        this.startLng = startLng;
    }

    public void setEndLat(double endLat) {
        this.endLat = endLat;
    }

    public void setEndLng(double endLng) {
        this.endLng = endLng;
    }
}

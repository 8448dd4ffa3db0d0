/*
 * Three setter-only fields for one delete call; an unset appId or routeId stays 0 and an unset
 * deviceId stays null.
 */
package com.zenneren.mobile.ta.android.json;

/**
 * Request body for deleting a saved route.
 */
public class DeleteRouteRequest {

    private int appId;
    private String deviceId;
    private int routeId;

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }
}

package com.zenneren.mobile.ta.android.json;

/**
 * Request body for changing an advanced monitor.
 */
public class UpdateNotificationsRequest {

    private int advMonId;
    private int appId;
    private String deviceId;
    private int routeId;
    private String departureTime;
    private String daysOfWeek;
    private String timezone;
    private boolean active;

    @Override
    public String toString() {
        return "UpdateNotificationsRequest{advMonId=" + advMonId + ", appId=" + appId + ", deviceId=" + deviceId + ", routeId=" + routeId
                + ", departureTime=" + departureTime + ", daysOfWeek=" + daysOfWeek + ", timezone=" + timezone + ", active=" + active + "}";
    }

    public void setAdvMonId(int advMonId) {
        this.advMonId = advMonId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public void setDaysOfWeek(String daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}

/*
 * Holds one monitor's id, device, route, departure time, weekdays and active flag. Every field has
 * a setter, and all but deviceId have a getter.
 */
package com.zenneren.mobile.ta.android.json;

/**
 * One advanced monitor (scheduled traffic alert) of a saved route.
 */
public class NotificationData {

    /**
     * An unset int id stays 0.
     */
    private int advMonId;
    /**
     * deviceId can be set but has no getter, so nothing in this class ever returns it.
     */
    private String deviceId;
    private int routeId;
    /**
     * departureTime and daysOfWeek are free strings; nothing here checks their format.
     */
    private String departureTime;
    private String daysOfWeek;
    private boolean active;

    public int getAdvMonId() {
        return advMonId;
    }

    public int getRouteId() {
        return routeId;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getDaysOfWeek() {
        return daysOfWeek;
    }

    public boolean isActive() {
        return active;
    }

    public void setAdvMonId(int advMonId) {
        this.advMonId = advMonId;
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

    public void setActive(boolean active) {
        this.active = active;
    }
}

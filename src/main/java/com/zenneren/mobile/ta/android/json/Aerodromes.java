/*
 * Holds one location record read from JSON: an id, coordinates, area and roadway names, a
 * last-updated number, two status strings and an overlap flag. It is Serializable, so whole
 * instances can be placed in a Bundle or an Intent extra.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Aerodromes implements  Serializable{
    /**
     * Gson binds keys to field names exactly as written, so the JSON must use capitalised keys
     * such as AreaName and Latitude.
     */
    private int Id;
    private double Latitude;
    private double Longitude;
    private String AreaName;
    private String RoadwayName;
    private long LastUpdated;
    /**
     * Starts false. JSON without this key leaves it false, because Gson runs the no-argument
     * constructor and its field initialisers before filling fields.
     */
    private boolean isOverLapped = false;
    /**
     * Maps JSON keys that contain a space, which cannot be written as Java field names.
     */
    @SerializedName("Secondary Conditions")
    private String secondaryConditions;
    @SerializedName("Primary Status")
    private String primaryStatus;

    public Aerodromes(){}

    public String getAreaName() {
        return AreaName;
    }

    public int getId() {
        return Id;
    }

    public long getLastUpdated() {
        return LastUpdated;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public String getPrimaryStatus() {
        return primaryStatus;
    }

    public String getRoadwayName() {
        return RoadwayName;
    }

    public String getSecondaryConditions() {
        return secondaryConditions;
    }

    public boolean isOverLapped() {
        return isOverLapped;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setLastUpdated(long lastUpdated) {
        LastUpdated = lastUpdated;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setOverLapped(boolean overLapped) {
        isOverLapped = overLapped;
    }

    public void setPrimaryStatus(String primaryStatus) {
        this.primaryStatus = primaryStatus;
    }

    public void setRoadwayName(String roadwayName) {
        RoadwayName = roadwayName;
    }

    public void setSecondaryConditions(String secondaryConditions) {
        this.secondaryConditions = secondaryConditions;
    }
}

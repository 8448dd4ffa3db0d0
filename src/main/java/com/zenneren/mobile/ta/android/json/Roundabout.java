/*
 * Holds one record with a name, a location, a region, a type and a position. It has no identifier
 * and no time fields, so nothing here can tell two records with the same values apart.
 */
package com.zenneren.mobile.ta.android.json;

public class Roundabout {

    /**
     * Latitude and Longitude are primitive doubles and default to 0.0 when absent.
     */
    private double Latitude;
    private String Location;
    private double Longitude;
    private String Name;
    private String Region;
    private String Type;

    /**
     * Starts false on each instance and changes only through setOverLapped.
     */
    private boolean isOverLapped = false;

    public double getLatitude() {
        return Latitude;
    }

    public String getLocation() {
        return Location;
    }

    public double getLongitude() {
        return Longitude;
    }

    public String getName() {
        return Name;
    }

    public String getRegion() {
        return Region;
    }

    public String getType() {
        return Type;
    }

    public boolean isOverLapped() {
        return isOverLapped;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOverLapped(boolean overLapped) {
        isOverLapped = overLapped;
    }

    public void setRegion(String region) {
        Region = region;
    }

    public void setType(String type) {
        Type = type;
    }
}

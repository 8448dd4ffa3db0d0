/*
 * Holds one record made of names, a category, an event type, amenities, a mile marker, a roadway,
 * a website and a position, with plain accessors. It is Serializable, and its fields are Strings,
 * an int, doubles and a boolean, so Java serialization writes all of them.
 */
package com.zenneren.mobile.ta.android.json;

import java.io.Serializable;

public class RestArea implements Serializable {

    /**
     * Amenities arrive as a single String; any list within it is left for callers to split.
     */
    private String Amenities;
    private String Category;
    private String EventType;
    /**
     * An int here, not a String as in most sibling classes. The JSON value must parse as an
     * integer, and a missing key leaves 0.
     */
    private int Id;
    private double Latitude;
    private double Longitude;
    /**
     * Kept as text, so values that are not plain numbers pass through unchanged.
     */
    private String MileMarker;
    private String Name;
    private String Roadway;
    private String Website;

    /**
     * Starts false; only setOverLapped or a same-named JSON key changes it.
     */
    private boolean isOverLapped = false;

    public String getAmenities() {
        return Amenities;
    }

    public String getCategory() {
        return Category;
    }

    public String getEventType() {
        return EventType;
    }

    public int getId() {
        return Id;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public String getMileMarker() {
        return MileMarker;
    }

    public String getName() {
        return Name;
    }

    public String getRoadway() {
        return Roadway;
    }

    public String getWebsite() {
        return Website;
    }

    public boolean isOverLapped() {
        return isOverLapped;
    }

    public void setAmenities(String amenities) {
        Amenities = amenities;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public void setEventType(String eventType) {
        EventType = eventType;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setMileMarker(String mileMarker) {
        MileMarker = mileMarker;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOverLapped(boolean overLapped) {
        isOverLapped = overLapped;
    }

    public void setRoadway(String roadway) {
        Roadway = roadway;
    }

    public void setWebsite(String website) {
        Website = website;
    }
}

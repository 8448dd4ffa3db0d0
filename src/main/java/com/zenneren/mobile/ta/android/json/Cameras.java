/*
 * Holds one camera record: id, coordinates, roadway, name, description, two URL strings,
 * organization and member strings, a list of grouped views, a list of sensor entries and an
 * overlap flag. Apart from that flag, every field is null or 0.0 until set.
 */
package com.zenneren.mobile.ta.android.json;

import java.util.ArrayList;
import java.util.HashMap;

public class Cameras {
    /**
     * The id is a String here, while Aerodromes keeps an int id.
     */
    private String Id;
    private double Longitude;
    private double Latitude;
    private String RoadwayName;
    private String Name;
    private String Description;
    private String Url;
    private String VideoUrl;
    private String Organization;
    private String Member;
    /**
     * Null until set or read. getViews returns this same list, so changes a caller makes to it
     * also appear in this object.
     */
    private ArrayList<GroupedCameras> Views;
    /**
     * Each map is one sensor entry from string keys to string values; this class does not fix
     * which keys appear.
     */
    private ArrayList< HashMap<String, String> > SensorData;
    /**
     * Starts false and changes only through setOverLapped or a matching key.
     */
    private boolean isOverLapped = false;

    public String getDescription() {
        return Description;
    }

    public String getId() {
        return Id;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public String getMember() {
        return Member;
    }

    public String getName() {
        return Name;
    }

    public String getOrganization() {
        return Organization;
    }

    public String getRoadwayName() {
        return RoadwayName;
    }

    public ArrayList<HashMap<String, String>> getSensorData() {
        return SensorData;
    }

    public String getUrl() {
        return Url;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public ArrayList<GroupedCameras> getViews() {
        return Views;
    }

    public boolean isOverLapped() {
        return isOverLapped;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setMember(String member) {
        Member = member;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOrganization(String organization) {
        Organization = organization;
    }

    public void setOverLapped(boolean overLapped) {
        isOverLapped = overLapped;
    }

    public void setRoadwayName(String roadwayName) {
        RoadwayName = roadwayName;
    }

    public void setSensorData(ArrayList<HashMap<String, String>> sensorData) {
        SensorData = sensorData;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    public void setViews(ArrayList<GroupedCameras> views) {
        Views = views;
    }
}

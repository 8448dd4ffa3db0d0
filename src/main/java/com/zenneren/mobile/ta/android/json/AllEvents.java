/*
 * Plain holder for one event: coordinates, roadway, name, description, a URL string and an integer
 * event type, each with a getter and setter and no other logic.
 */
package com.zenneren.mobile.ta.android.json;

public class AllEvents {
    /**
     * Coordinates stay 0.0 when never set, and that cannot be told apart from a real zero value.
     */
    private double Longitude;
    private double Latitude;
    private String RoadwayName;
    private String Name;
    private String Description;
    private String Url;
    private int eventType;

    public String getDescription() {
        return Description;
    }

    public int getEventType() {
        return eventType;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public String getName() {
        return Name;
    }

    public String getRoadwayName() {
        return RoadwayName;
    }

    public String getUrl() {
        return Url;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setRoadwayName(String roadwayName) {
        RoadwayName = roadwayName;
    }

    public void setUrl(String url) {
        Url = url;
    }
}

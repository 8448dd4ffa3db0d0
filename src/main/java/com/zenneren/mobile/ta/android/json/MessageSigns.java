/*
 * Holds one record with an Id, a name, a roadway, a direction, a position, message text and an
 * update time. Values are stored without checks, and the overlap flag starts false.
 */
package com.zenneren.mobile.ta.android.json;

public class MessageSigns {

    private String DirectionOfTravel;
    /**
     * No annotation here, so under default naming only the exact key "Id" fills this field.
     */
    private String Id;
    /**
     * A boxed Long: it is null when the JSON omits it, and getLastUpdated returns that null as is.
     */
    private Long LastUpdated;
    private double Latitude;
    private double Longitude;
    /**
     * All message text is held as one String; this class does no splitting into separate lines or
     * entries.
     */
    private String Messages;
    private String Name;
    private String Roadway;

    private boolean isOverLapped = false;

    public String getDirectionOfTravel() {
        return DirectionOfTravel;
    }

    public String getId() {
        return Id;
    }

    public Long getLastUpdated() {
        return LastUpdated;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public String getMessages() {
        return Messages;
    }

    public String getName() {
        return Name;
    }

    public String getRoadway() {
        return Roadway;
    }

    public boolean isOverLapped() {
        return isOverLapped;
    }

    public void setDirectionOfTravel(String directionOfTravel) {
        DirectionOfTravel = directionOfTravel;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setLastUpdated(Long lastUpdated) {
        LastUpdated = lastUpdated;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setMessages(String messages) {
        Messages = messages;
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

}

/*
 * Holds one road-work record parsed from JSON, with getters and setters that store and return
 * values as given. It is Serializable, and its fields are Strings, longs, doubles and booleans, so
 * Java serialization writes all of them, including the isPlayed, playedTimestamp and isOverLapped
 * state. Only ID is renamed by annotation; the other fields use their own names as JSON keys under
 * Gson's default naming.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RoadWork implements Serializable {

    private String Description;
    private String DirectionOfTravel;
    /**
     * Event511Type is a field of its own, separate from EventType. Both are stored exactly as
     * read, and this class keeps no link between them.
     */
    private String Event511Type;
    private String EventType;
    /**
     * Accepts "ID" or "Id" on input and writes "ID". It is null if neither key appears.
     */
    @SerializedName(value = "ID", alternate = {"Id"})
    private String ID;
    /**
     * LastUpdated, PlannedEndDate and StartDate are primitive longs, so each reads 0 when its key
     * is missing. A 0 end date cannot be told apart from an absent one.
     */
    private long LastUpdated;
    private double Latitude;
    private double Longitude;
    private String Member;
    private String Organization;
    private long PlannedEndDate;
    private String RoadwayName;
    private long StartDate;

    /**
     * False and 0 on each new instance. The two setters are independent, so a caller that sets
     * played to true must set the timestamp separately.
     */
    private boolean isPlayed = false;
    private long playedTimestamp = 0;

    /**
     * Starts false and is changed only by setOverLapped or a same-named JSON key.
     */
    private boolean isOverLapped = false;

    public String getDescription() {
        return Description;
    }

    public String getDirectionOfTravel() {
        return DirectionOfTravel;
    }

    public String getEvent511Type() {
        return Event511Type;
    }

    public String getEventType() {
        return EventType;
    }

    public String getID() {
        return ID;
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

    public String getMember() {
        return Member;
    }

    public String getOrganization() {
        return Organization;
    }

    public long getPlannedEndDate() {
        return PlannedEndDate;
    }

    public long getPlayedTimestamp() {
        return playedTimestamp;
    }

    public String getRoadwayName() {
        return RoadwayName;
    }

    public long getStartDate() {
        return StartDate;
    }

    public boolean isOverLapped() {
        return isOverLapped;
    }

    public boolean isPlayed() {
        return isPlayed;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setDirectionOfTravel(String directionOfTravel) {
        DirectionOfTravel = directionOfTravel;
    }

    public void setEvent511Type(String event511Type) {
        Event511Type = event511Type;
    }

    public void setEventType(String eventType) {
        EventType = eventType;
    }

    public void setID(String ID) {
        this.ID = ID;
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

    public void setMember(String member) {
        Member = member;
    }

    public void setOrganization(String organization) {
        Organization = organization;
    }

    public void setOverLapped(boolean overLapped) {
        isOverLapped = overLapped;
    }

    public void setPlannedEndDate(long plannedEndDate) {
        PlannedEndDate = plannedEndDate;
    }

    public void setPlayed(boolean played) {
        isPlayed = played;
    }

    public void setPlayedTimestamp(long playedTimestamp) {
        this.playedTimestamp = playedTimestamp;
    }

    public void setRoadwayName(String roadwayName) {
        RoadwayName = roadwayName;
    }

    public void setStartDate(long startDate) {
        StartDate = startDate;
    }
}

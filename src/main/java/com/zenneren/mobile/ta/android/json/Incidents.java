/*
 * Holds one incident record parsed from JSON, with accessors that store and return values as
 * given. It is Serializable, and every field is a String, a primitive or a boolean, so Java
 * serialization carries the whole state. That state includes the isPlayed, playedTimestamp and
 * isOverLapped flags, which callers change after parsing.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Incidents implements Serializable {

    private String Description;
    private String DirectionOfTravel;
    private String EventType;
    /**
     * Filled from either "ID" or "Id" and written back as "ID". It stays null if neither key is
     * present.
     */
    @SerializedName(value = "ID", alternate = {"Id"})
    private String ID;
    /**
     * Primitive longs here and in StartDate default to 0 when the key is missing, so 0 cannot be
     * told apart from an absent value.
     */
    private long LastUpdated;
    private double Latitude;
    private double Longitude;
    private String Member;
    private String Organization;
    private long StartDate;

    /**
     * False and 0 on each new instance. setPlayed and setPlayedTimestamp are independent, so
     * marking a record played does not record when it happened unless the caller also sets the
     * time.
     */
    private boolean isPlayed = false;
    private long playedTimestamp = 0;

    /**
     * Starts false and is only read back through isOverLapped.
     */
    private boolean isOverLapped = false;

    public String getDescription() {
        return Description;
    }

    public String getDirectionOfTravel() {
        return DirectionOfTravel;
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

    public long getPlayedTimestamp() {
        return playedTimestamp;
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

    public void setPlayed(boolean played) {
        isPlayed = played;
    }

    public void setPlayedTimestamp(long playedTimestamp) {
        this.playedTimestamp = playedTimestamp;
    }

    public void setStartDate(long startDate) {
        StartDate = startDate;
    }
}

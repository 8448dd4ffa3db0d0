/*
 * Holds one closure record read from JSON together with local state. The data side carries comment
 * and description text, an id, a link id, two event-type strings, direction, organization, member,
 * roadway, primary and secondary coordinates, four long-valued times and the AutoTTSPlay flag.
 * isPlayed, playedTimestamp and isOverLapped start at false, 0 and false and change through their
 * setters.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class Closure {
    private String Comment;
    private String Description;
    private double Latitude;
    private double Longitude;
    /**
     * Reads the id from either the "ID" or the "Id" key; when written back out, Gson uses "ID".
     * For input {"Id":"A7"}, getID returns "A7".
     */
    @SerializedName(alternate = "Id", value = "ID")
    private String ID;
    private String LinkId;
    private String EventType;
    private String Event511Type;
    private String DirectionOfTravel;
    private String Organization;
    private String Member;
    private String RoadwayName;
    /**
     * Secondary coordinates stay 0.0 when the JSON omits them, so a missing point cannot be told
     * apart from a real zero.
     */
    private double LatitudeSecondary;
    private double LongitudeSecondary;


    /**
     * The four times are longs taken as-is; this class neither converts them nor checks their
     * order.
     */
    private long StartDate;
    private long PlannedEndDate;
    private long LastUpdated;
    private long Reported;

    /**
     * Filled from the AutoTTSPlay key, and false when that key is missing.
     */
    private boolean AutoTTSPlay;
    /**
     * isPlayed and the timestamp below change only through their setters or matching keys; a
     * playedTimestamp of 0 is its starting value.
     */
    private boolean isPlayed = false;
    private long playedTimestamp = 0;

    /**
     * Starts false and changes only through setOverLapped or a matching key.
     */
    private boolean isOverLapped = false;

    /**
     * Gson uses this no-argument constructor, so the field initialisers above run before the JSON
     * values are filled in.
     */
    public Closure(){}

    public String getComment() {
        return Comment;
    }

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

    public double getLatitudeSecondary() {
        return LatitudeSecondary;
    }

    public String getLinkId() {
        return LinkId;
    }

    public double getLongitude() {
        return Longitude;
    }

    public double getLongitudeSecondary() {
        return LongitudeSecondary;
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

    public long getReported() {
        return Reported;
    }

    public String getRoadwayName() {
        return RoadwayName;
    }

    public long getStartDate() {
        return StartDate;
    }

    public boolean isAutoTTSPlay() {
        return AutoTTSPlay;
    }

    public boolean isOverLapped() {
        return isOverLapped;
    }

    public boolean isPlayed() {
        return isPlayed;
    }

    public void setAutoTTSPlay(boolean autoTTSPlay) {
        AutoTTSPlay = autoTTSPlay;
    }

    public void setComment(String comment) {
        Comment = comment;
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

    public void setLatitudeSecondary(double latitudeSecondary) {
        LatitudeSecondary = latitudeSecondary;
    }

    public void setLinkId(String linkId) {
        LinkId = linkId;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setLongitudeSecondary(double longitudeSecondary) {
        LongitudeSecondary = longitudeSecondary;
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

    public void setReported(long reported) {
        Reported = reported;
    }

    public void setRoadwayName(String roadwayName) {
        RoadwayName = roadwayName;
    }

    public void setStartDate(long startDate) {
        StartDate = startDate;
    }
}

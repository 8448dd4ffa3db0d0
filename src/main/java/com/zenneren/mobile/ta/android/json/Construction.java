/*
 * Holds one construction record read from JSON with Gson, with plain getters and setters that
 * store and return values without checks. Under Gson's default naming each capitalized field name
 * is its JSON key. Only ID is renamed by annotation. Three more fields, isPlayed, playedTimestamp
 * and isOverLapped, start at fixed values and change only through their setters or matching JSON
 * keys.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class Construction {

    private String Comment;
    private String Description;
    private String DirectionOfTravel;
    private String EventType;
    /**
     * Written out as "ID" and read from either "ID" or "Id", so both spellings fill this field. If
     * one document holds both keys, Gson keeps the value read last.
     */
    @SerializedName(value = "ID", alternate = {"Id"})
    private String ID;
    /**
     * A primitive long, so a record without this key leaves it at 0 rather than null. The same
     * holds for PlannedEndDate, Reported and StartDate. Nothing here converts the numbers to any
     * time unit.
     */
    private long LastUpdated;
    private double Latitude;
    /**
     * The second coordinate pair defaults to 0.0 when the JSON omits it, like Latitude and
     * Longitude. A missing point therefore reads as 0.0, 0.0 and looks the same as a real point at
     * that position.
     */
    private double LatitudeSecondary;
    private String LinkId;
    private double Longitude;
    private double LongitudeSecondary;
    private String Member;
    private String Organization;
    private long PlannedEndDate;
    private long Reported;
    private String RoadwayName;
    private long StartDate;

    /**
     * Starts false, while playedTimestamp starts at 0. Nothing here ties the two together, so a
     * caller that marks a record played must also set the timestamp itself.
     */
    private boolean isPlayed = false;
    private long playedTimestamp = 0;

    /**
     * Starts false on every new instance. The class never reads it to decide anything of its own.
     */
    private boolean isOverLapped = false;

    public String getComment() {
        return Comment;
    }

    public String getDescription() {
        return Description;
    }

    public String getDirectionOfTravel() {
        return DirectionOfTravel;
    }

    public String getEventType() {
        return EventType;
    }

    /**
     * Returns null when the JSON held neither "ID" nor "Id".
     */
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

    public boolean isOverLapped() {
        return isOverLapped;
    }

    public boolean isPlayed() {
        return isPlayed;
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

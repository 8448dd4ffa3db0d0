/*
 * Holds one weather incident record mapped to JSON through Gson. It has the same descriptive,
 * coordinate and time fields as the alert class, but no event, effective time, styling or
 * polygons. Only ID has @SerializedName, so every other field is matched to a JSON key spelled
 * exactly like the field. Getters and setters read and write fields directly, and the played and
 * overlap flags change only through their own setters.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class WeatherIncident {
    /**
     * Input may use "ID" or "Id", and both fill this field; output writes "ID".
     */
    @SerializedName(value="ID",alternate={"Id"})
    private String ID;
    private String EventType;
    private String City;
    private String Comment;
    /**
     * Description, Latitude and Longitude have no lowercase alternates here, so Gson skips keys
     * such as "latitude" and the coordinates stay 0.0.
     */
    private String Description;
    private double Latitude;
    private double LatitudeSecondary;
    private double Longitude;
    private double LongitudeSecondary;
    private String Organization;
    private String Priority;
    private String Region;
    /**
     * LastUpdated, Reported, TimeStamp, StartDate and PlannedEndDate are stored as raw longs, and
     * a missing key leaves 0, which callers cannot tell apart from a real zero.
     */
    private long LastUpdated;
    private long Reported;
    private String RoadwayName;
    private long TimeStamp;
    private String Type;
    private String Url;
    private long StartDate;
    private long PlannedEndDate;
    private String Member;
    private String LinkId;
    
    /**
     * Not transient, so Gson also reads and writes isPlayed and playedTimestamp. A record built
     * from JSON without these keys starts unplayed, with a timestamp of 0.
     */
    private boolean isPlayed = false;
    private long playedTimestamp = 0;
    
    private boolean isOverLapped = false;
    /**
     * Declared after the flags, but Gson matches keys to fields by name, so this position does not
     * affect reading.
     */
    private String DirectionOfTravel;
    
    public String getCity() {
		return City;
	}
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
	public String getPriority() {
		return Priority;
	}
	public String getRegion() {
		return Region;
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
	public long getTimeStamp() {
		return TimeStamp;
	}
	public String getType() {
		return Type;
	}
	public String getUrl() {
		return Url;
	}
	public boolean isOverLapped() {
		return isOverLapped;
	}
	public boolean isPlayed() {
		return isPlayed;
	}
	public void setCity(String city) {
		this.City = city;
	}
	public void setComment(String comment) {
		this.Comment = comment;
	}
	public void setDescription(String description) {
		this.Description = description;
	}
	public void setDirectionOfTravel(String directionOfTravel) {
		this.DirectionOfTravel = directionOfTravel;
	}
	public void setEventType(String eventType) {
		this.EventType = eventType;
	}
	public void setID(String id) {
		this.ID = id;
	}
	public void setLastUpdated(long lastUpdated) {
		this.LastUpdated = lastUpdated;
	}
	public void setLatitude(double latitude) {
		this.Latitude = latitude;
	}
	public void setLatitudeSecondary(double latitudeSecondary) {
		this.LatitudeSecondary = latitudeSecondary;
	}
	public void setLinkId(String linkId) {
		this.LinkId = linkId;
	}
	public void setLongitude(double longitude) {
		this.Longitude = longitude;
	}
	public void setLongitudeSecondary(double longitudeSecondary) {
		this.LongitudeSecondary = longitudeSecondary;
	}
	public void setMember(String member) {
		this.Member = member;
	}
	public void setOrganization(String organization) {
		this.Organization = organization;
	}
	public void setOverLapped(boolean isOverLapped) {
		this.isOverLapped = isOverLapped;
	}
	public void setPlannedEndDate(long plannedEndDate) {
		this.PlannedEndDate = plannedEndDate;
	}
	/**
	 * Changes only the flag; the time has to be recorded separately with setPlayedTimestamp.
	 */
	public void setPlayed(boolean isPlayed) {
		this.isPlayed = isPlayed;
	}
	public void setPlayedTimestamp(long playedTimestamp) {
		this.playedTimestamp = playedTimestamp;
	}
	public void setPriority(String priority) {
		this.Priority = priority;
	}
	public void setRegion(String region) {
		this.Region = region;
	}
	public void setReported(long reported) {
		this.Reported = reported;
	}
	public void setRoadwayName(String roadwayName) {
		this.RoadwayName = roadwayName;
	}
	public void setStartDate(long startDate) {
		this.StartDate = startDate;
	}
	public void setTimeStamp(long timeStamp) {
		this.TimeStamp = timeStamp;
	}
	public void setType(String type) {
		this.Type = type;
	}
	public void setUrl(String url) {
		this.Url = url;
	}
	

	
}

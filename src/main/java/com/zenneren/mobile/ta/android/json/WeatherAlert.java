/*
 * Holds one weather alert record mapped to JSON through Gson, along with display styling and
 * per-record state. Gson matches each field to a JSON key spelled like the field; four fields add
 * @SerializedName, so a differently capitalised key is also accepted on input while the annotated
 * value is the name written on output. Beyond the alert data the record carries stroke and fill
 * styling, a list of polygon strings, and played and overlap flags that only their setters change.
 * Accessors read and write fields directly with no copying or validation.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WeatherAlert {
	/**
	 * On input Gson accepts either "ID" or "Id" and fills this same field from either key; on
	 * output it always writes "ID".
	 */
	@SerializedName(value="ID",alternate={"Id"})
	private String ID;
    private String EventType;
    private String City;
    private String Comment;
    /**
     * Accepts "Description" or "description" on input; every field without an annotation needs a
     * key whose case matches the field name exactly.
     */
    @SerializedName(value="Description",alternate={"description"})
    private String Description;
    private String DirectionOfTravel;
    /**
     * effective and event are declared in lowercase, so their JSON keys are lowercase too, unlike
     * most fields here.
     */
    private long effective;
    private String event;
    /**
     * The lowercase alternates for Latitude and Longitude let either spelling fill the same
     * primitives; if neither key is present the value stays 0.0.
     */
    @SerializedName(value="Latitude",alternate={"latitude"})
	private double Latitude;
    /**
     * The secondary coordinates have no alternate names, so only the exact keys LatitudeSecondary
     * and LongitudeSecondary fill them; otherwise they stay 0.0.
     */
    private double LatitudeSecondary;
    @SerializedName(value="Longitude",alternate={"longitude"})
    private double Longitude;
    private double LongitudeSecondary;
    private String Member;
    private String Organization;
    private String Priority;
    private String Region;
    /**
     * Time values are kept as raw longs with no conversion, and an absent key leaves 0.
     */
    private long LastUpdated;
    private long Reported;
    private String RoadwayName;
    private long TimeStamp;
    private String Type;
    private String Url;
    private long StartDate;
    private long PlannedEndDate;
    
    /**
     * Stroke width is stored as an int and the two opacities as floats, while the colours are
     * strings stored exactly as given, with no range or format check.
     */
    private int strokeWeight;
    private float strokeOpacity;
    private String strokeColor;
    
    private String fillColor;
    private float fillOpacity;
    
    /**
     * Stays null unless it is set or present in the input. getPolygons returns this same list, so
     * changes made through the returned reference alter this record.
     */
    private ArrayList<String> polygons;
    private String LinkId;
    
    /**
     * The played flag and its timestamp are independent: setPlayed never updates the timestamp,
     * and the timestamp setter never updates the flag. Neither field is transient, so Gson also
     * reads and writes them whenever matching keys exist.
     */
    private boolean isPlayed = false;
    private long playedTimestamp = 0;
    
    private boolean isOverLapped = false;
    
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
	public long getEffective() {
		return effective;
	}
	public String getEvent() {
		return event;
	}
	public String getEventType() {
		return EventType;
	}
	public String getFillColor() {
		return fillColor;
	}
	public float getFillOpacity() {
		return fillOpacity;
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
	public ArrayList<String> getPolygons() {
		return polygons;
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
	public String getStrokeColor() {
		return strokeColor;
	}
	public float getStrokeOpacity() {
		return strokeOpacity;
	}
	public int getStrokeWeight() {
		return strokeWeight;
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
	public void setEffective(long effective) {
		this.effective = effective;
	}
	public void setEvent(String event) {
		this.event = event;
	}
	public void setEventType(String eventType) {
		this.EventType = eventType;
	}
	public void setFillColor(String fillColor) {
		this.fillColor = fillColor;
	}
	public void setFillOpacity(float fillOpacity) {
		this.fillOpacity = fillOpacity;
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
	public void setPlayed(boolean isPlayed) {
		this.isPlayed = isPlayed;
	}
	public void setPlayedTimestamp(long playedTimestamp) {
		this.playedTimestamp = playedTimestamp;
	}
	/**
	 * Stores the caller's list itself, so later changes the caller makes to that list show up in
	 * this record.
	 */
	public void setPolygons(ArrayList<String> polygons) {
		this.polygons = polygons;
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
	public void setStrokeColor(String strokeColor) {
		this.strokeColor = strokeColor;
	}
	public void setStrokeOpacity(float strokeOpacity) {
		this.strokeOpacity = strokeOpacity;
	}
	public void setStrokeWeight(int strokeWeight) {
		this.strokeWeight = strokeWeight;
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

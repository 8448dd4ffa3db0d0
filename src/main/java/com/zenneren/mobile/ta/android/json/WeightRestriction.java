/*
 * Holds one weight restriction event: identifiers, description, roadway and direction, affected
 * lanes, a full-closure flag, primary and secondary coordinates and several long time values.
 * Every accessor reads or writes a single field with no validation or conversion. Strings may be
 * null, and the primitive coordinates and times read 0 when never set.
 */
package com.zenneren.mobile.ta.android.json;

public class WeightRestriction {
	private String Description;
	private String DirectionOfTravel;
	private String EventType;
	private String ID;
	/**
	 * The field is named IsFullClosure while its accessors are isFullClosure and setFullClosure.
	 * JavaBeans introspection therefore sees a property called fullClosure, whereas anything that
	 * maps fields by name sees IsFullClosure.
	 */
	private boolean IsFullClosure;
	private String LanesAffected;
	private long LastUpdated;
	private double Latitude;
	/**
	 * The secondary coordinates are independent of the primary pair; when never set they read 0.0
	 * and are not derived from Latitude and Longitude.
	 */
	private double LatitudeSecondary;
	private double Longitude;
	private double LongitudeSecondary;
	private String Organization;
	private long PlannedEndDate;
	private long Reported;
	private String RoadwayName;
	private long StartDate;
	/**
	 * Starts false and is changed only by setOverLapped; unlike the weather classes, this one has
	 * no played flag or timestamp.
	 */
	private boolean isOverLapped = false;
	
	public String getDescription() {
		return this.Description;
	}
	
	public String getDirectionOfTravel() {
		return this.DirectionOfTravel;
	}
	
	public String getEventType() {
		return this.EventType;
	}
	
	public String getID() {
		return this.ID;
	}
	
	public String getLanesAffected() {
		return this.LanesAffected;
	}
	
	public long getLastUpdated() {
		return this.LastUpdated;
	}
	
	public double getLatitude() {
		return this.Latitude;
	}
	
	public double getLatitudeSecondary() {
		return this.LatitudeSecondary;
	}
	
	public double getLongitude() {
		return this.Longitude;
	}
	
	public double getLongitudeSecondary() {
		return this.LongitudeSecondary;
	}
	
	public String getOrganization() {
		return this.Organization;
	}
	
	public long getPlannedEndDate() {
		return this.PlannedEndDate;
	}
	
	public long getReported() {
		return this.Reported;
	}
	
	public String getRoadwayName() {
		return this.RoadwayName;
	}
	
	public long getStartDate() {
		return this.StartDate;
	}
	
	public boolean isFullClosure() {
		return this.IsFullClosure;
	}
	
	public boolean isOverLapped() {
		return this.isOverLapped;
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

	/**
	 * Takes the parameter name fullClosure but writes IsFullClosure, the field that isFullClosure
	 * returns.
	 */
	public void setFullClosure(boolean fullClosure) {
		this.IsFullClosure = fullClosure;
	}

	public void setID(String id) {
		this.ID = id;
	}

	public void setLanesAffected(String lanesAffected) {
		this.LanesAffected = lanesAffected;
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

	public void setLongitude(double longitude) {
		this.Longitude = longitude;
	}

	public void setLongitudeSecondary(double longitudeSecondary) {
		this.LongitudeSecondary = longitudeSecondary;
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

	public void setReported(long reported) {
		this.Reported = reported;
	}

	public void setRoadwayName(String roadwayName) {
		this.RoadwayName = roadwayName;
	}

	public void setStartDate(long startDate) {
		this.StartDate = startDate;
	}
	
}

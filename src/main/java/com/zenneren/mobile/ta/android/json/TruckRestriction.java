/*
 * Holds one truck restriction point: county, location and roadway, four limit values for height,
 * speed, weight and width, a coordinate pair and an overlap flag. The limit values are stored as
 * strings exactly as set, so any units or numeric parsing are left to callers, and any of them may
 * be null.
 */
package com.zenneren.mobile.ta.android.json;

public class TruckRestriction {
	private String County;
	/**
	 * Latitude and Longitude are primitives, so a record whose position was never set reports 0.0
	 * for both instead of null, which cannot be told apart from a real point at zero.
	 */
	private double Latitude;
	private String Location;
	private double Longitude;
	private String RestrictionsHeight;
	private String RestrictionsSpeed;
	private String RestrictionsWeight;
	private String RestrictionsWidth;
	private String Roadway;
	/**
	 * Defaults to false and only setOverLapped changes it; it is separate from the restriction
	 * data and is not derived from the coordinates.
	 */
	private boolean isOverLapped = false;
	
	public String getCounty() {
		return this.County;
	}
	
	public double getLatitude() {
		return this.Latitude;
	}
	
	public String getLocation() {
		return this.Location;
	}
	
	public double getLongitude() {
		return this.Longitude;
	}
	
	public String getRestrictionsHeight() {
		return this.RestrictionsHeight;
	}
	
	public String getRestrictionsSpeed() {
		return this.RestrictionsSpeed;
	}
	
	public String getRestrictionsWeight() {
		return this.RestrictionsWeight;
	}
	
	public String getRestrictionsWidth() {
		return this.RestrictionsWidth;
	}
	
	public String getRoadway() {
		return this.Roadway;
	}
	
	public boolean isOverLapped() {
		return this.isOverLapped;
	}

	public void setCounty(String county) {
		this.County = county;
	}

	public void setLatitude(double latitude) {
		this.Latitude = latitude;
	}

	public void setLocation(String location) {
		this.Location = location;
	}

	public void setLongitude(double longitude) {
		this.Longitude = longitude;
	}

	public void setOverLapped(boolean isOverLapped) {
		this.isOverLapped = isOverLapped;
	}

	public void setRestrictionsHeight(String restrictionsHeight) {
		this.RestrictionsHeight = restrictionsHeight;
	}

	public void setRestrictionsSpeed(String restrictionsSpeed) {
		this.RestrictionsSpeed = restrictionsSpeed;
	}

	public void setRestrictionsWeight(String restrictionsWeight) {
		this.RestrictionsWeight = restrictionsWeight;
	}

	public void setRestrictionsWidth(String restrictionsWidth) {
		this.RestrictionsWidth = restrictionsWidth;
	}

	public void setRoadway(String roadway) {
		this.Roadway = roadway;
	}
	
}

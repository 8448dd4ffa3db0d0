/*
 * Holds one truck parking facility record as plain fields, with one getter and one setter for each
 * field; nothing is computed or validated. Space counts, open state and trend are kept as strings,
 * so callers that need numbers must parse them and allow for null. The coordinates are primitives,
 * so a record whose position was never set reads 0.0, 0.0 rather than null.
 */
package com.zenneren.mobile.ta.android.json;

public class TruckParking {
	private String Amenities;
	private String AvailableParkingSpaces;
	private String FacilityName;
	
	private double Latitude;
	private double Longitude;
	private String Name;
	private String Open;
	private String Roadway;
	private String TotalParkingSpaces;
	private String Trend;
	/**
	 * Starts false and is changed only through setOverLapped, since no other code here touches it,
	 * so whatever decides that records overlap must call the setter itself.
	 */
	private boolean isOverLapped = false;
	
	public String getAmenities() {
		return this.Amenities;
	}
	
	public String getAvailableParkingSpaces() {
		return this.AvailableParkingSpaces;
	}
	
	public String getFacilityName() {
		return this.FacilityName;
	}
	
	public double getLatitude() {
		return this.Latitude;
	}
	
	public double getLongitude() {
		return this.Longitude;
	}
	
	public String getName() {
		return this.Name;
	}
	
	public String getOpen() {
		return this.Open;
	}
	
	public String getRoadway() {
		return this.Roadway;
	}
	
	public String getTotalParkingSpaces() {
		return this.TotalParkingSpaces;
	}
	
	public String getTrend() {
		return this.Trend;
	}
	
	public boolean isOverLapped() {
		return this.isOverLapped;
	}

	public void setAmenities(String amenities) {
		this.Amenities = amenities;
	}

	public void setAvailableParkingSpaces(String availableParkingSpaces) {
		this.AvailableParkingSpaces = availableParkingSpaces;
	}

	public void setFacilityName(String facilityName) {
		this.FacilityName = facilityName;
	}

	public void setLatitude(double latitude) {
		this.Latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.Longitude = longitude;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public void setOpen(String open) {
		this.Open = open;
	}

	/**
	 * Replaces the flag outright rather than counting, so two callers that mark and clear it share
	 * the single value.
	 */
	public void setOverLapped(boolean isOverLapped) {
		this.isOverLapped = isOverLapped;
	}

	public void setRoadway(String roadway) {
		this.Roadway = roadway;
	}

	public void setTotalParkingSpaces(String totalParkingSpaces) {
		this.TotalParkingSpaces = totalParkingSpaces;
	}

	public void setTrend(String trend) {
		this.Trend = trend;
	}
	
}

/*
 * Carries one truck rest area record: descriptive fields as strings, a latitude/longitude pair as
 * doubles, and three mutable flags that sit beside the descriptive data. Every accessor reads or
 * writes one field directly with no checks, so a null string or a 0.0 coordinate passes through
 * unchanged. The played flag and its timestamp are separate fields, each changed only by its own
 * setter, so keeping them consistent is left to the caller.
 */
package com.zenneren.mobile.ta.android.json;

public class TruckRest {
	private String Accessible;
	private String Comments;
	private String Direction;
	private String FoodServices;
	private String Fuel;
	private double Latitude;
	private String Lavatory;
	private String Location;
	private double Longitude;
	private String Name;
	private String Open;
	private String Region;
	private String Roadway;
	private String Status;
	/**
	 * Despite its name this is a String field on the rest record, not an instance of the
	 * TruckParking class in this package.
	 */
	private String TruckParking;
	private String Type;
	/**
	 * Starts false, and setPlayed changes only this flag without touching playedTimestamp.
	 */
	private boolean isPlayed = false;
	/**
	 * Zero means never set; setPlayedTimestamp stores any long exactly as given, and nothing here
	 * fixes its unit.
	 */
	private long playedTimestamp = 0;
	/**
	 * Initialised to false and changed only through setOverLapped.
	 */
	private boolean isOverLapped = false;
	
	public String getAccessible() {
		return this.Accessible;
	}
	
	public String getComments() {
		return this.Comments;
	}
	
	public String getDirection() {
		return this.Direction;
	}
	
	public String getFoodServices() {
		return this.FoodServices;
	}
	
	public String getFuel() {
		return this.Fuel;
	}
	
	public double getLatitude() {
		return this.Latitude;
	}
	
	public String getLavatory() {
		return this.Lavatory;
	}
	
	public String getLocation() {
		return this.Location;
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
	
	public long getPlayedTimestamp() {
		return this.playedTimestamp;
	}
	
	public String getRegion() {
		return this.Region;
	}
	
	public String getRoadway() {
		return this.Roadway;
	}
	
	public String getStatus() {
		return this.Status;
	}
	
	public String getTruckParking() {
		return this.TruckParking;
	}
	
	public String getType() {
		return this.Type;
	}
	
	public boolean isOverLapped() {
		return this.isOverLapped;
	}
	
	public boolean isPlayed() {
		return this.isPlayed;
	}

	public void setAccessible(String accessible) {
		this.Accessible = accessible;
	}

	public void setComments(String comments) {
		this.Comments = comments;
	}

	public void setDirection(String direction) {
		this.Direction = direction;
	}

	public void setFoodServices(String foodServices) {
		this.FoodServices = foodServices;
	}

	public void setFuel(String fuel) {
		this.Fuel = fuel;
	}

	public void setLatitude(double latitude) {
		this.Latitude = latitude;
	}

	public void setLavatory(String lavatory) {
		this.Lavatory = lavatory;
	}

	public void setLocation(String location) {
		this.Location = location;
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

	public void setOverLapped(boolean isOverLapped) {
		this.isOverLapped = isOverLapped;
	}

	/**
	 * Clearing the flag back to false leaves the stored timestamp as it was.
	 */
	public void setPlayed(boolean isPlayed) {
		this.isPlayed = isPlayed;
	}

	public void setPlayedTimestamp(long playedTimestamp) {
		this.playedTimestamp = playedTimestamp;
	}

	public void setRegion(String region) {
		this.Region = region;
	}

	public void setRoadway(String roadway) {
		this.Roadway = roadway;
	}

	public void setStatus(String status) {
		this.Status = status;
	}


	public void setTruckParking(String truckParking) {
		this.TruckParking = truckParking;
	}

	public void setType(String type) {
		this.Type = type;
	}
	
}

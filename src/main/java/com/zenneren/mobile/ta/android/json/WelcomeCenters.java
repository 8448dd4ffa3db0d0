/*
 * Holds one welcome center record with an int id, a name, amenities text, a coordinate pair and an
 * overlap flag, exposed through plain getters and setters that perform no checks.
 */
package com.zenneren.mobile.ta.android.json;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so Java serialization writes all of them, including the
 * isOverLapped flag.
 */
public class WelcomeCenters implements Serializable {
	private int Id;
	private String Name;
	private String Amenities;
	
	private double Latitude;
	private double Longitude;
	private boolean isOverLapped = false;
	
	public String getAmenities() {
		return this.Amenities;
	}
	
	public int getId() {
		return this.Id;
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
	
	public boolean isOverLapped()
	{
		return this.isOverLapped;
	}

	public void setAmenities(String amenities) {
		this.Amenities = amenities;
	}

	public void setId(int id) {
		this.Id = id;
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
	
	public void setOverLapped(boolean isOverLapped)
	{
		this.isOverLapped = isOverLapped;
	}
	
}

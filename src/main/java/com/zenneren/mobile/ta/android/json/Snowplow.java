package com.zenneren.mobile.ta.android.json;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so serializing an instance needs no other Serializable
 * types.
 */
public class Snowplow implements Serializable
{
	/**
	 * Stored as a float, while speed and the coordinates are doubles.
	 */
	private float							bearing;
	private boolean						billable;
	private String						contractorName;
	/**
	 * Kept as a String, with no parsing or format check.
	 */
	private String						dateTime;
	private boolean						deicing;
	private double						latitude;
	private double						longitude;
	private boolean						paused;
	private boolean						plowing;
	private boolean						sanding;
	private double						speed;
	private String						vehicleID;
	private String						vehicleName;

	/**
	 * isPlayed, playedTimestamp and isOverLapped are local state and start at false, 0 and false.
	 * A playedTimestamp of 0 means no time has been recorded yet.
	 */
	private boolean isPlayed = false;
	/**
	 * A long, set only through setPlayedTimestamp. This class never changes it together with
	 * isPlayed, so callers must keep the two consistent.
	 */
	private long playedTimestamp = 0;
	private boolean isOverLapped = false;

	/**
	 * @return the bearing
	 */
	public float getBearing()
	{
		return bearing;
	}

	/**
	 * @return the contractorName
	 */
	public String getContractorName()
	{
		return contractorName;
	}

	/**
	 * @return the dateTime
	 */
	public String getDateTime()
	{
		return dateTime;
	}

	/**
	 * @return the latitude
	 */
	public double getLatitude()
	{
		return latitude;
	}

	/**
	 * @return the longitude
	 */
	public double getLongitude()
	{
		return longitude;
	}

	/**
	 * @return the playedTimestamp
	 */
	public long getPlayedTimestamp() {
		return playedTimestamp;
	}

	/**
	 * @return the speed
	 */
	public double getSpeed()
	{
		return speed;
	}

	/**
	 * @return the vehicleID
	 */
	public String getVehicleID()
	{
		return vehicleID;
	}

	/**
	 * @return the vehicleName
	 */
	public String getVehicleName()
	{
		return vehicleName;
	}

	/**
	 * @return the billable
	 */
	public boolean isBillable()
	{
		return billable;
	}

	/**
	 * @return the deicing
	 */
	public boolean isDeicing()
	{
		return deicing;
	}

	/**
	 * @return the isOverLapped
	 */
	public boolean isOverLapped() {
		return isOverLapped;
	}

	/**
	 * @return the paused
	 */
	public boolean isPaused()
	{
		return paused;
	}

	/**
	 * @return the isPlayed
	 */
	public boolean isPlayed() {
		return isPlayed;
	}

	/**
	 * @return the plowing
	 */
	public boolean isPlowing()
	{
		return plowing;
	}

	/**
	 * @return the sanding
	 */
	public boolean isSanding()
	{
		return sanding;
	}

	/**
	 * @param bearing
	 *            the bearing to set
	 */
	public void setBearing(float bearing)
	{
		this.bearing = bearing;
	}

	/**
	 * @param billable
	 *            the billable to set
	 */
	public void setBillable(boolean billable)
	{
		this.billable = billable;
	}

	/**
	 * @param contractorName
	 *            the contractorName to set
	 */
	public void setContractorName(String contractorName)
	{
		this.contractorName = contractorName;
	}

	/**
	 * @param dateTime
	 *            the dateTime to set
	 */
	public void setDateTime(String dateTime)
	{
		this.dateTime = dateTime;
	}

	/**
	 * @param deicing
	 *            the deicing to set
	 */
	public void setDeicing(boolean deicing)
	{
		this.deicing = deicing;
	}

	/**
	 * @param latitude
	 *            the latitude to set
	 */
	public void setLatitude(double latitude)
	{
		this.latitude = latitude;
	}

	/**
	 * @param longitude
	 *            the longitude to set
	 */
	public void setLongitude(double longitude)
	{
		this.longitude = longitude;
	}

	/**
	 * @param isOverLapped the isOverLapped to set
	 */
	public void setOverLapped(boolean isOverLapped) {
		this.isOverLapped = isOverLapped;
	}

	/**
	 * @param paused
	 *            the paused to set
	 */
	public void setPaused(boolean paused)
	{
		this.paused = paused;
	}

	/**
	 * @param isPlayed the isPlayed to set
	 */
	public void setPlayed(boolean isPlayed) {
		this.isPlayed = isPlayed;
	}

	/**
	 * @param playedTimestamp the playedTimestamp to set
	 */
	public void setPlayedTimestamp(long playedTimestamp) {
		this.playedTimestamp = playedTimestamp;
	}

	/**
	 * @param plowing
	 *            the plowing to set
	 */
	public void setPlowing(boolean plowing)
	{
		this.plowing = plowing;
	}

	/**
	 * @param sanding
	 *            the sanding to set
	 */
	public void setSanding(boolean sanding)
	{
		this.sanding = sanding;
	}

	/**
	 * @param speed
	 *            the speed to set
	 */
	public void setSpeed(double speed)
	{
		this.speed = speed;
	}

	/**
	 * @param vehicleID
	 *            the vehicleID to set
	 */
	public void setVehicleID(String vehicleID)
	{
		this.vehicleID = vehicleID;
	}

	/**
	 * @param vehicleName
	 *            the vehicleName to set
	 */
	public void setVehicleName(String vehicleName)
	{
		this.vehicleName = vehicleName;
	}
}

package com.zenneren.mobile.ta.android.json;

/**
 * Unlike Snowplow, this class is not Serializable, stores speed as an int and records lastUpdated
 * as a long instead of a date String.
 */
public class TrackMyPlow
{
	private String		direction;
	private long		lastUpdated;
	private double		latitude;
	private double		longitude;
	/**
	 * An int, so a fractional speed loses its fraction when assigned.
	 */
	private int			speed;
	/**
	 * Kept apart from lastUpdated; the class does not combine the two.
	 */
	private String		timeZone;
	private String		vehicleID;
	private String		vehicleType;
	/**
	 * zoneEN and zoneFR are independent Strings. The class does not fall back from one to the
	 * other when either is null.
	 */
	private String		zoneEN;
	private String		zoneFR;
	/**
	 * Starts false and is changed only through setOverLapped.
	 */
	private boolean		isOverLapped	= false;

	/**
	 * @return the direction
	 */
	public String getDirection()
	{
		return direction;
	}

	/**
	 * @return the lastUpdated
	 */
	public long getLastUpdated()
	{
		return lastUpdated;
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
	 * @return the speed
	 */
	public int getSpeed()
	{
		return speed;
	}

	/**
	 * @return the timeZone
	 */
	public String getTimeZone()
	{
		return timeZone;
	}

	/**
	 * @return the vehicleID
	 */
	public String getVehicleID()
	{
		return vehicleID;
	}

	/**
	 * @return the vehicleType
	 */
	public String getVehicleType()
	{
		return vehicleType;
	}

	/**
	 * @return the zoneEN
	 */
	public String getZoneEN()
	{
		return zoneEN;
	}

	/**
	 * @return the zoneFR
	 */
	public String getZoneFR()
	{
		return zoneFR;
	}

	/**
	 * @return the isOverLapped
	 */
	public boolean isOverLapped()
	{
		return isOverLapped;
	}

	/**
	 * @param direction
	 *            the direction to set
	 */
	public void setDirection(String direction)
	{
		this.direction = direction;
	}

	/**
	 * @param lastUpdated
	 *            the lastUpdated to set
	 */
	public void setLastUpdated(long lastUpdated)
	{
		this.lastUpdated = lastUpdated;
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
	 * @param isOverLapped
	 *            the isOverLapped to set
	 */
	public void setOverLapped(boolean isOverLapped)
	{
		this.isOverLapped = isOverLapped;
	}

	/**
	 * @param speed
	 *            the speed to set
	 */
	public void setSpeed(int speed)
	{
		this.speed = speed;
	}

	/**
	 * @param timeZone
	 *            the timeZone to set
	 */
	public void setTimeZone(String timeZone)
	{
		this.timeZone = timeZone;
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
	 * @param vehicleType
	 *            the vehicleType to set
	 */
	public void setVehicleType(String vehicleType)
	{
		this.vehicleType = vehicleType;
	}

	/**
	 * @param zoneEN
	 *            the zoneEN to set
	 */
	public void setZoneEN(String zoneEN)
	{
		this.zoneEN = zoneEN;
	}

	/**
	 * @param zoneFR
	 *            the zoneFR to set
	 */
	public void setZoneFR(String zoneFR)
	{
		this.zoneFR = zoneFR;
	}
}

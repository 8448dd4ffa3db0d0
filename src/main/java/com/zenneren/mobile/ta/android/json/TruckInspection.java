package com.zenneren.mobile.ta.android.json;

/**
 * Most field names start with capitals, so a name-based mapping expects capitalised keys.
 * isOverLapped is local state that starts false.
 */
public class TruckInspection
{
	private String	ContactInformation;
	private String	Direction;
	private String	Highway;
	/**
	 * Latitude and Longitude are primitives, so a missing value reads as 0 rather than null.
	 */
	private double	Latitude;
	/**
	 * Location is a free-text String, separate from the numeric coordinates.
	 */
	private String	Location;
	private double	Longitude;
	private String	Name;
	private String	Region;
	private boolean	isOverLapped	= false;

	/**
	 * @return the contactInformation
	 */
	public String getContactInformation()
	{
		return ContactInformation;
	}

	/**
	 * @return the direction
	 */
	public String getDirection()
	{
		return Direction;
	}

	/**
	 * @return the highway
	 */
	public String getHighway()
	{
		return Highway;
	}

	/**
	 * @return the latitude
	 */
	public double getLatitude()
	{
		return Latitude;
	}

	/**
	 * @return the location
	 */
	public String getLocation()
	{
		return Location;
	}

	/**
	 * @return the longitude
	 */
	public double getLongitude()
	{
		return Longitude;
	}

	/**
	 * @return the isOverLapped
	 */
	public boolean isOverLapped()
	{
		return isOverLapped;
	}

	/**
	 * @return the name
	 */
	public String getName()
	{
		return Name;
	}

	/**
	 * @return the region
	 */
	public String getRegion()
	{
		return Region;
	}

	/**
	 * @param contactInformation
	 *            the contactInformation to set
	 */
	public void setContactInformation(String contactInformation)
	{
		ContactInformation = contactInformation;
	}

	/**
	 * @param direction
	 *            the direction to set
	 */
	public void setDirection(String direction)
	{
		Direction = direction;
	}

	/**
	 * @param highway
	 *            the highway to set
	 */
	public void setHighway(String highway)
	{
		Highway = highway;
	}

	/**
	 * @param latitude
	 *            the latitude to set
	 */
	public void setLatitude(double latitude)
	{
		Latitude = latitude;
	}

	/**
	 * @param location
	 *            the location to set
	 */
	public void setLocation(String location)
	{
		Location = location;
	}

	/**
	 * @param longitude
	 *            the longitude to set
	 */
	public void setLongitude(double longitude)
	{
		Longitude = longitude;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name)
	{
		Name = name;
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
	 * @param region
	 *            the region to set
	 */
	public void setRegion(String region)
	{
		Region = region;
	}

}

/*
 * Holds one special event record: identity, type, description, comment, direction, roadway,
 * organization and member, two coordinate pairs and several long timestamps. Most fields are
 * capitalised so Gson's default naming binds them to same-named JSON keys, and the ID field also
 * accepts an alternate spelling. The three lowercase fields, isPlayed, playedTimestamp and
 * isOverLapped, have no JSON-specific handling here and start as false, 0 and false. Every method
 * only reads or writes one field.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class SpecialEvent
{
	private String		Comment;
	private String		Description;
	private String		DirectionOfTravel;
	private String		EventType;

	/**
	 * Gson reads the ID from either "ID" or "Id" and writes it back out under "ID".
	 */
	@SerializedName(value="ID", alternate={"Id"})
	private String		ID;
	private long		LastUpdated;
	private double		Latitude;
	/**
	 * The secondary coordinates are primitive doubles, so an event that never had them set reports
	 * 0.0 for both.
	 */
	private double		LatitudeSecondary;
	private String		LinkId;
	private double		Longitude;
	private double		LongitudeSecondary;
	private String		Member;
	private String		Organization;
	private long		PlannedEndDate;
	private long		Reported;
	private String		RoadwayName;
	private long		StartDate;
	/**
	 * Nothing here ties isPlayed to playedTimestamp; callers must set both, since marking an event
	 * played leaves the timestamp at 0 until setPlayedTimestamp is called.
	 */
	private boolean		isPlayed			= false;
	private long		playedTimestamp		= 0;
	private boolean		isOverLapped		= false;

	public String getComment()
	{
		return Comment;
	}
	public String getDescription()
	{
		return Description;
	}
	public String getDirectionOfTravel()
	{
		return DirectionOfTravel;
	}
	public String getEventType()
	{
		return EventType;
	}
	public String getID()
	{
		return ID;
	}
	public long getLastUpdated()
	{
		return LastUpdated;
	}
	public double getLatitude()
	{
		return Latitude;
	}
	public double getLatitudeSecondary()
	{
		return LatitudeSecondary;
	}
	public String getLinkId()
	{
		return LinkId;
	}
	public double getLongitude()
	{
		return Longitude;
	}
	public double getLongitudeSecondary()
	{
		return LongitudeSecondary;
	}
	public String getMember()
	{
		return Member;
	}
	public String getOrganization()
	{
		return Organization;
	}
	public long getPlannedEndDate()
	{
		return PlannedEndDate;
	}
	/**
	 * @return the playedTimestamp
	 */
	public long getPlayedTimestamp() {
		// Returns 0 until setPlayedTimestamp stores a value.
		return playedTimestamp;
	}

	public long getReported()
	{
		return Reported;
	}
	public String getRoadwayName()
	{
		return RoadwayName;
	}
	public long getStartDate()
	{
		return StartDate;
	}
	/**
	 * @return the isOverLapped
	 */
	public boolean isOverLapped() {
		return isOverLapped;
	}

	/**
	 * @return the isPlayed
	 */
	public boolean isPlayed() {
		return isPlayed;
	}

	public void setComment(String comment)
	{
		Comment = comment;
	}
	public void setDescription(String description)
	{
		Description = description;
	}
	public void setDirectionOfTravel(String directionOfTravel)
	{
		DirectionOfTravel = directionOfTravel;
	}
	public void setEventType(String eventType)
	{
		EventType = eventType;
	}
	/**
	 * The value stored here is the one Gson writes under the key "ID", whichever key it was read
	 * from.
	 */
	public void setID(String id)
	{
		ID = id;
	}
	public void setLastUpdated(long lastUpdated)
	{
		LastUpdated = lastUpdated;
	}
	public void setLatitude(double latitude)
	{
		Latitude = latitude;
	}
	public void setLatitudeSecondary(double latitudeSecondary)
	{
		LatitudeSecondary = latitudeSecondary;
	}
	public void setLinkId(String linkId)
	{
		LinkId = linkId;
	}
	public void setLongitude(double longitude)
	{
		Longitude = longitude;
	}
	public void setLongitudeSecondary(double longitudeSecondary)
	{
		LongitudeSecondary = longitudeSecondary;
	}
	public void setMember(String member)
	{
		Member = member;
	}
	public void setOrganization(String organization)
	{
		Organization = organization;
	}
	/**
	 * @param isOverLapped the isOverLapped to set
	 */
	public void setOverLapped(boolean isOverLapped) {
		this.isOverLapped = isOverLapped;
	}

	public void setPlannedEndDate(long plannedEndDate)
	{
		PlannedEndDate = plannedEndDate;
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
	public void setReported(long reported)
	{
		Reported = reported;
	}
	public void setRoadwayName(String roadwayName)
	{
		RoadwayName = roadwayName;
	}
	public void setStartDate(long startDate)
	{
		StartDate = startDate;
	}
}

package com.zenneren.mobile.ta.android.json.datalake;

/**
 * One hit from the data-lake feed. There are no SerializedName annotations, so Gson maps each JSON
 * key to the field with exactly the same name; renaming a field silently drops that value.
 */
public class DataLakeAPIHit {
	private String description;
	private String eventSubType;
	private String eventType;
	private String id;
	private String lanesAffected;
	/**
	 * This is a primitive long, so a missing key stays 0 and cannot be told apart from an explicit
	 * 0. The same applies to plannedEndDate, reported and startDate.
	 */
	private long lastUpdated;
	/**
	 * Named in the plural but holds a single DataLakeLocation. ClosuresManager reads its main
	 * location from here.
	 */
	private DataLakeLocation locations;
	private String name;
	private long plannedEndDate;
	private String recordType;
	private long reported;
	private long startDate;
	/**
	 * ClosuresManager uses this in preference to description whenever it is non-null.
	 */
	private String travelIqDescription;
	private String url;
	/**
	 * Gson matches the capitalised field name, so the JSON key must be "VideoUrl". The getter and
	 * setter still expose the property as videoUrl.
	 */
	private String VideoUrl;
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @return the eventSubType
	 */
	public String getEventSubType() {
		return eventSubType;
	}
	/**
	 * @return the eventType
	 */
	public String getEventType() {
		return eventType;
	}
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @return the lanesAffected
	 */
	public String getLanesAffected() {
		return lanesAffected;
	}
	/**
	 * @return the lastUpdated
	 */
	public long getLastUpdated() {
		return lastUpdated;
	}
	/**
	 * @return the locations
	 */
	public DataLakeLocation getLocations() {
		return locations;
	}
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @return the plannedEndDate
	 */
	public long getPlannedEndDate() {
		return plannedEndDate;
	}
	/**
	 * @return the recordType
	 */
	public String getRecordType() {
		return recordType;
	}
	/**
	 * @return the reported
	 */
	public long getReported() {
		return reported;
	}
	/**
	 * @return the startDate
	 */
	public long getStartDate() {
		return startDate;
	}
	/**
	 * @return the travelIqDescription
	 */
	public String getTravelIqDescription() {
		return travelIqDescription;
	}
	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * @return the videoUrl
	 */
	public String getVideoUrl() {
		return VideoUrl;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @param eventSubType the eventSubType to set
	 */
	public void setEventSubType(String eventSubType) {
		this.eventSubType = eventSubType;
	}
	/**
	 * @param eventType the eventType to set
	 */
	public void setEventType(String eventType) {
		this.eventType = eventType;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @param lanesAffected the lanesAffected to set
	 */
	public void setLanesAffected(String lanesAffected) {
		this.lanesAffected = lanesAffected;
	}
	/**
	 * @param lastUpdated the lastUpdated to set
	 */
	public void setLastUpdated(long lastUpdated) {
		this.lastUpdated = lastUpdated;
	}
	/**
	 * @param locations the locations to set
	 */
	public void setLocations(DataLakeLocation locations) {
		this.locations = locations;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @param plannedEndDate the plannedEndDate to set
	 */
	public void setPlannedEndDate(long plannedEndDate) {
		this.plannedEndDate = plannedEndDate;
	}
	/**
	 * @param recordType the recordType to set
	 */
	public void setRecordType(String recordType) {
		this.recordType = recordType;
	}
	/**
	 * @param reported the reported to set
	 */
	public void setReported(long reported) {
		this.reported = reported;
	}
	/**
	 * @param startDate the startDate to set
	 */
	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}
	/**
	 * @param travelIqDescription the travelIqDescription to set
	 */
	public void setTravelIqDescription(String travelIqDescription) {
		this.travelIqDescription = travelIqDescription;
	}
	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * @param videoUrl the videoUrl to set
	 */
	public void setVideoUrl(String videoUrl) {
		VideoUrl = videoUrl;
	}

	
}

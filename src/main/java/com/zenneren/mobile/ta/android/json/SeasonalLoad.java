package com.zenneren.mobile.ta.android.json;

/**
 * Field names start with capitals, so a mapper that matches by field name expects capitalised
 * keys. Renaming a field changes which key it reads.
 */
public class SeasonalLoad
{
    /**
     * Kept as a String, with no parsing or format check.
     */
    private String Date;
    private double Latitude;
    private double Longitude;
    private String RouteDescription;
    private String SegmentName;
    private String Status;

    /**
     * A local flag that starts false. Its lowercase name does not follow the capitalised style of
     * the other fields.
     */
    private boolean isOverLapped = false;

    /**
     * @return the date
     */
    public String getDate() {
        return Date;
    }

    /**
     * @return the latitude
     */
    public double getLatitude() {
        return Latitude;
    }

    /**
     * @return the longitude
     */
    public double getLongitude() {
        return Longitude;
    }

    /**
     * @return the routeDescription
     */
    public String getRouteDescription() {
        return RouteDescription;
    }

    /**
     * @return the segmentName
     */
    public String getSegmentName() {
        return SegmentName;
    }

    /**
     * @return the status
     */
    public String getStatus() {
        return Status;
    }

    /**
     * @return the isOverLapped
     */
    public boolean isOverLapped() {
        return isOverLapped;
    }

    /**
     * @param date the date to set
     */
    public void setDate(String date) {
        Date = date;
    }

    /**
     * @param latitude the latitude to set
     */
    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    /**
     * @param longitude the longitude to set
     */
    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    /**
     * @param isOverLapped the isOverLapped to set
     */
    public void setOverLapped(boolean isOverLapped) {
        this.isOverLapped = isOverLapped;
    }

    /**
     * @param routeDescription the routeDescription to set
     */
    public void setRouteDescription(String routeDescription) {
        RouteDescription = routeDescription;
    }

    /**
     * @param segmentName the segmentName to set
     */
    public void setSegmentName(String segmentName) {
        SegmentName = segmentName;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(String status) {
        Status = status;
    }

}

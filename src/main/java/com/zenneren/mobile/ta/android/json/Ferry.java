/*
 * Holds one record of names, an address, from and to strings, a status, a position and an update
 * time, with plain accessors. No value is checked or converted. The overlap flag is the only field
 * that has a set starting value.
 */
package com.zenneren.mobile.ta.android.json;

public class Ferry {

    private String AdditionalInformation;
    private String Address;
    private String From;
    /**
     * A boxed Long, unlike the primitive long in several sibling classes. It stays null when the
     * JSON lacks the key, so getLastUpdated then returns null, and unboxing that into a long
     * throws NullPointerException.
     */
    private Long LastUpdated;
    private double Latitude;
    private double Longitude;
    private String Name;
    private String Status;
    private String To;

    /**
     * Starts false; only setOverLapped or a same-named JSON key changes it.
     */
    private boolean isOverLapped = false;

    public String getAdditionalInformation() {
        return AdditionalInformation;
    }

    public String getAddress() {
        return Address;
    }

    public String getFrom() {
        return From;
    }

    public Long getLastUpdated() {
        return LastUpdated;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public String getName() {
        return Name;
    }

    public String getStatus() {
        return Status;
    }

    public String getTo() {
        return To;
    }

    public boolean isOverLapped() {
        return isOverLapped;
    }

    public void setAdditionalInformation(String additionalInformation) {
        AdditionalInformation = additionalInformation;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setFrom(String from) {
        From = from;
    }

    public void setLastUpdated(Long lastUpdated) {
        LastUpdated = lastUpdated;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOverLapped(boolean overLapped) {
        isOverLapped = overLapped;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setTo(String to) {
        To = to;
    }
}

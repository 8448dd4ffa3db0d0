/*
 * Holds a searched destination as an address, lat and log coordinates, and a recentTime stamp.
 * Setters fill it one field at a time. recentTime has no getter and is read only by compareTo to
 * order destinations.
 */
package com.zenneren.mobile.ta.android.json;

/**
 * A searched destination. The natural order is most recently searched first.
 */
public class DestinationProfile implements Comparable<DestinationProfile> {

    private String address;
    private double lat;
    private double log;
    private long recentTime;

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLog() {
        return log;
    }

    @Override
    public int compareTo(DestinationProfile other) {
        // The arguments are reversed so that larger stamps sort first. For example, if this has
        // 200 and other has 100, Long.compare(100, 200) is -1 and this comes first. An unset stamp
        // stays 0 and sorts last.
        return Long.compare(other.recentTime, recentTime);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLog(double log) {
        this.log = log;
    }

    public void setRecentTime(long recentTime) {
        this.recentTime = recentTime;
    }
}

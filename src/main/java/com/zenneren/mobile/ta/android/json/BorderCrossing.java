/*
 * Holds a feed position that is only read, plus an overlap flag that starts false and is the only
 * field with a setter.
 */
package com.zenneren.mobile.ta.android.json;

/**
 * One border-crossing marker from the feed.
 */
public class BorderCrossing {

    private double Latitude;
    private double Longitude;
    private boolean isOverLapped = false;

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public boolean isOverLapped() {
        return isOverLapped;
    }

    public void setOverLapped(boolean isOverLapped) {
        this.isOverLapped = isOverLapped;
    }
}

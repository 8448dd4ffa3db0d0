package com.zenneren.mobile.ta.android.json;

/**
 * One tow-yard marker from the feed; Zone holds the zone number as text.
 */
public class TowYard {

    private double Latitude;
    private double Longitude;
    private String Zone;
    private boolean isOverLapped = false;

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public String getZone() {
        return Zone;
    }

    public boolean isOverLapped() {
        return isOverLapped;
    }

    public void setOverLapped(boolean isOverLapped) {
        this.isOverLapped = isOverLapped;
    }
}

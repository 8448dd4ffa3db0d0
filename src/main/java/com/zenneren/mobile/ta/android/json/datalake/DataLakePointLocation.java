package com.zenneren.mobile.ta.android.json.datalake;

/**
 * A point of a data-lake location.
 */
public class DataLakePointLocation {

    private double lat;
    private double lon;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}

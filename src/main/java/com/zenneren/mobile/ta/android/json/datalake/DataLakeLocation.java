package com.zenneren.mobile.ta.android.json.datalake;

/**
 * The locations of a data-lake hit.
 */
public class DataLakeLocation {

    private DataLakeMainLocation main;

    public DataLakeMainLocation getMain() {
        return main;
    }
}

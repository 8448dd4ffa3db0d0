/*
 * Holds a hit's direction-of-travel strings and its point location.
 */
package com.zenneren.mobile.ta.android.json.datalake;

import java.util.List;

/**
 * The main location of a data-lake hit.
 */
public class DataLakeMainLocation {

    /**
     * A hit can carry several directions, so this is a list; it is null when absent.
     */
    private List<String> directionOfTravel;
    private DataLakePointLocation pointLocation;

    public List<String> getDirectionOfTravel() {
        return directionOfTravel;
    }

    public DataLakePointLocation getPointLocation() {
        return pointLocation;
    }
}

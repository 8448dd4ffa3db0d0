package com.zenneren.mobile.ta.android.json;

/**
 * One marker of a 511 route; the first names the origin, the second the destination.
 */
public class EncodedMarker {

    private Location location;

    public Location getLocation() {
        return location;
    }
}

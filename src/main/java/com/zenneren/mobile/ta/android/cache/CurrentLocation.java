/*
 * Keeps one process-wide Location: getInstance creates the single holder on its first call under
 * the class lock, and the setter replaces the value the getter returns, which is null until first
 * set.
 */
package com.zenneren.mobile.ta.android.cache;

import android.location.Location;

// Last device location reported to the map screen.
public class CurrentLocation {

    private static CurrentLocation instance;
    private Location currentLocation;

    public static synchronized CurrentLocation getInstance() {
        if (instance == null) instance = new CurrentLocation();
        return instance;
    }

    public Location getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(Location currentLocation) {
        this.currentLocation = currentLocation;
    }
}

/*
 * Reads and writes one boolean in the private "location_tracking" preferences file. The value
 * reads as false until it has been set.
 */
package com.zenneren.mobile.ta.android.managers;

import android.content.Context;

/**
 * Remembers in shared preferences whether LocationUpdatesService is requesting location updates.
 */
public class LocationTrackingPrefs {
    public static final String PREFS_NAME = "location_tracking";
    public static final String KEY_REQUESTING_LOCATION_UPDATES = "requesting_location_updates";

    public static boolean isRequestingLocationUpdates(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_REQUESTING_LOCATION_UPDATES, false);
    }

    public static void setRequestingLocationUpdates(Context context, boolean requestingLocationUpdates) {
        // apply() writes to disk in the background, but a following isRequestingLocationUpdates
        // call already sees the new value in memory.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_REQUESTING_LOCATION_UPDATES, requestingLocationUpdates).apply();
    }
}

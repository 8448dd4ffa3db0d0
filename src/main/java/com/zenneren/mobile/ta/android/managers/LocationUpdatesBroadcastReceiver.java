/*
 * Handles location-update broadcasts for one fixed action, pulls the Play services LocationResult
 * out of the intent, and passes each location in list order to this package's LocationManager
 * singleton.
 */
package com.zenneren.mobile.ta.android.managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.LocationResult;
import com.zenneren.mobile.ta.android.utilities.Logger;

import java.util.List;

/**
 * Receiver for handling location updates; forwards each received location to the LocationManager.
 */
public class LocationUpdatesBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // The constant is compared first, so a null action is simply ignored.
            if ("com.zenneren.mobile.ta.android.managers.action.PROCESS_UPDATES".equals(action)) {
                // extractResult returns null when the intent carries no location result; in that
                // case nothing is forwarded.
                LocationResult result = LocationResult.extractResult(intent);
                if (result != null) {
                    List<Location> locations = result.getLocations();
                    // A single broadcast can carry several batched locations, and each one is
                    // logged and forwarded separately.
                    for(Location currentLocation : locations){
                        Logger.i("broadcast","lat:" + currentLocation.getLatitude() + ",lng:" + currentLocation.getLongitude());
                        // LocationManager here is the class in this package, not the Android
                        // framework class; a null instance means the location is dropped.
                        LocationManager mgr = LocationManager.getInstance();
                        if(mgr != null){
                            mgr.onLocationChanged(currentLocation);
                        }
                    }
                }
            }
        }
    }
}

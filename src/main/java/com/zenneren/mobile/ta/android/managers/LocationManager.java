/*
 * Gives the app one shared location source. getInstance(Context) creates it, and start() registers
 * a broadcast PendingIntent with the fused provider and asks once for the provider's last cached
 * fix. Each fix that reaches onLocationChanged is saved as lastKnownLocation and then passed to
 * every registered listener in the order they were added. Null fixes are dropped before either
 * step. Listeners added after a fix only get later fixes; they can read the earlier one through
 * getLastKnownLocation.
 */
package com.zenneren.mobile.ta.android.managers;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.zenneren.mobile.ta.android.utilities.Logger;

import java.util.ArrayList;

/**
 * App-wide location source (not android.location.LocationManager). start() asks the fused location
 * provider for updates delivered to LocationUpdatesBroadcastReceiver, which calls onLocationChanged;
 * the last fix is kept and passed to every listener.
 */
public class LocationManager
{
    /**
     * This is the action of the broadcast intent built in start(). Because the intent is the same
     * on each call, repeated start() calls resolve to the same PendingIntent.
     */
    public static final String ACTION_PROCESS_UPDATES = "com.zenneren.mobile.ta.android.managers.action.PROCESS_UPDATES";

    public interface LocationListener
    {
        public void locationChanged(Location location);
    }

    private static LocationManager instance = null;
    private final Context context;
    private Location lastKnownLocation;
    private ArrayList<LocationListener> listeners = new ArrayList<>();

    private LocationManager(Context context)
    {
        // The application context is kept, not the caller's, so the singleton does not hold on to
        // an activity that called getInstance.
        this.context = context.getApplicationContext();
    }

    // Null until getInstance(Context) has created it.
    public static LocationManager getInstance()
    {
        return instance;
    }

    public static LocationManager getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (LocationManager.class)
            {
                if (instance == null)
                {
                    // Only the first call's context is used; later calls ignore their argument.
                    instance = new LocationManager(context);
                }
            }
        }
        return instance;
    }

    public void addListener(LocationListener listener)
    {
        // Null and duplicate listeners are skipped, so each listener gets exactly one call per
        // fix.
        if (listener != null && !listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    public void removeListener(LocationListener listener)
    {
        listeners.remove(listener);
    }

    public Location getLastKnownLocation()
    {
        return lastKnownLocation;
    }

    public void onLocationChanged(Location location)
    {
        if (location == null)
        {
            return;
        }
        lastKnownLocation = location;
        // The loop runs over a copy, so a listener may add or remove listeners inside
        // locationChanged without a ConcurrentModificationException.
        for (LocationListener listener : new ArrayList<>(listeners))
        {
            listener.locationChanged(location);
        }
    }

    // Requests high-accuracy updates every 2 s (at most every 1 s), as LocationUpdatesService does.
    // Without the location permission nothing is requested.
    @SuppressWarnings("deprecation")
    public void start()
    {
        try
        {
            FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(context);
            LocationRequest request = new LocationRequest();
            request.setInterval(2000L);
            request.setFastestInterval(1000L);
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            Intent intent = new Intent(context, LocationUpdatesBroadcastReceiver.class);
            intent.setAction(ACTION_PROCESS_UPDATES);
            // The provider adds the result to the intent, so it must be mutable from API 31.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            {
                flags |= PendingIntent.FLAG_MUTABLE;
            }
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across start()
            // calls rather than creating a second one.
            client.requestLocationUpdates(request, PendingIntent.getBroadcast(context, 0, intent, flags));
            client.getLastLocation().addOnSuccessListener(location -> {
                // The cached fix is used only while no fix has been stored yet, so a late reply
                // cannot overwrite a newer live update.
                if (location != null && lastKnownLocation == null)
                {
                    onLocationChanged(location);
                }
            });
        }
        catch (SecurityException e)
        {
            Logger.e("LocationManager", "no location permission: " + e);
        }
    }
}

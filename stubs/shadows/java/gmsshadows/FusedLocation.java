// Test-host stand-in for Google Play services' fused location provider (Play services is absent under Robolectric):
// each subscription is a listener on Android's LocationManager (GPS for high accuracy, else network), whose fixes
// Robolectric's ShadowLocationManager feeds (simulateLocation). Used by ShadowLocationServices and ShadowFusedLocationApi.
package gmsshadows;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.Priority;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

final class FusedLocation {
    private static final Map<Object, android.location.LocationListener> subscriptions = new HashMap<>();

    private FusedLocation() {}

    private static LocationManager locationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    static void checkPermission(Context context) {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            throw new SecurityException("Client must have ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission to perform any location operations.");
    }

    @SuppressWarnings("MissingPermission")
    static synchronized void subscribe(Context context, Object key, LocationRequest request, Looper looper, Consumer<Location> sink) {
        checkPermission(context);
        unsubscribe(context, key);
        android.location.LocationListener listener = sink::accept;
        subscriptions.put(key, listener);
        // Every priority but high accuracy, passive included, asks the network provider, whereas
        // Play services' passive priority starts no fixes of its own.
        String provider = request.getPriority() == Priority.PRIORITY_HIGH_ACCURACY ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        Looper l = looper != null ? looper : Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        // Only the interval and minimum distance reach LocationManager; the request's minimum
        // update interval, maximum delay and maximum update count are ignored, unlike in Play
        // services.
        locationManager(context).requestLocationUpdates(provider, request.getIntervalMillis(), request.getMinUpdateDistanceMeters(), listener, l);
    }

    static synchronized void unsubscribe(Context context, Object key) {
        android.location.LocationListener listener = subscriptions.remove(key);
        if (listener != null) locationManager(context).removeUpdates(listener);
    }

    static LocationResult result(Location location) { return LocationResult.create(Collections.singletonList(location)); }

    /** Delivers a fix the way Play services does: the LocationResult as an extra of the PendingIntent. */
    static Consumer<Location> toPendingIntent(Context context, PendingIntent intent) {
        return location -> {
            Intent fillIn = new Intent().putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", result(location));
            try {
                intent.send(context, 0, fillIn);
            } catch (PendingIntent.CanceledException e) {
                unsubscribe(context, intent);
            }
        };
    }

    @SuppressWarnings("MissingPermission")
    static Location lastLocation(Context context) {
        checkPermission(context);
        Location gps = locationManager(context).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location network = locationManager(context).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (gps == null) return network;
        return network == null || gps.getTime() >= network.getTime() ? gps : network;
    }
}

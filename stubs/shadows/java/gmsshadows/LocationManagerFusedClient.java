// Test-host stand-in for play-services-location's FusedLocationProviderClient (Play services is absent under
// Robolectric): answers from Android's LocationManager through FusedLocation.
package gmsshadows;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;

/**
 * Each update request subscribes through FusedLocation, keyed by the caller's callback, listener
 * or PendingIntent. Every call returns an already-finished Task.
 */
final class LocationManagerFusedClient implements FusedLocationProviderClient {
    private final Context context;

    LocationManagerFusedClient(Context context) { this.context = context.getApplicationContext(); }

    private static <T> Task<T> unsupported() { return Tasks.forException(new UnsupportedOperationException("not in the test-host fused location stand-in")); }

    /**
     * Returns null, where the real client has an API key.
     */
    @Override public ApiKey<Api.ApiOptions.NoOptions> getApiKey() { return null; }

    @Override public Task<Void> flushLocations() { return Tasks.forResult(null); }

    /**
     * Ignores the priority, request and token and returns the last known fix, unlike the real
     * client, which can obtain a fresh one.
     */
    @Override public Task<Location> getCurrentLocation(int priority, CancellationToken token) { return getLastLocation(); }

    @Override public Task<Location> getCurrentLocation(CurrentLocationRequest request, CancellationToken token) { return getLastLocation(); }

    @Override public Task<Location> getLastLocation() {
        try {
            return Tasks.forResult(FusedLocation.lastLocation(context));
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    @Override public Task<Location> getLastLocation(LastLocationRequest request) { return getLastLocation(); }

    @Override public Task<LocationAvailability> getLocationAvailability() { return unsupported(); }

    @Override public Task<Void> removeLocationUpdates(PendingIntent intent) { FusedLocation.unsubscribe(context, intent); return Tasks.forResult(null); }

    @Override public Task<Void> removeLocationUpdates(LocationCallback callback) { FusedLocation.unsubscribe(context, callback); return Tasks.forResult(null); }

    @Override public Task<Void> removeLocationUpdates(LocationListener listener) { FusedLocation.unsubscribe(context, listener); return Tasks.forResult(null); }

    @Override public Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent intent) {
        FusedLocation.subscribe(context, intent, request, Looper.getMainLooper(), FusedLocation.toPendingIntent(context, intent));
        return Tasks.forResult(null);
    }

    @Override public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        FusedLocation.subscribe(context, callback, request, looper, l -> callback.onLocationResult(FusedLocation.result(l)));
        return Tasks.forResult(null);
    }

    @Override public Task<Void> requestLocationUpdates(LocationRequest request, LocationListener listener, Looper looper) {
        FusedLocation.subscribe(context, listener, request, looper, listener::onLocationChanged);
        return Tasks.forResult(null);
    }

    @Override public Task<Void> requestLocationUpdates(LocationRequest request, Executor executor, LocationCallback callback) {
        FusedLocation.subscribe(context, callback, request, Looper.getMainLooper(), l -> executor.execute(() -> callback.onLocationResult(FusedLocation.result(l))));
        return Tasks.forResult(null);
    }

    @Override public Task<Void> requestLocationUpdates(LocationRequest request, Executor executor, LocationListener listener) {
        FusedLocation.subscribe(context, listener, request, Looper.getMainLooper(), l -> executor.execute(() -> listener.onLocationChanged(l)));
        return Tasks.forResult(null);
    }

    /**
     * Mock locations fail with UnsupportedOperationException here, while the real client accepts
     * them in mock mode.
     */
    @Override public Task<Void> setMockLocation(Location location) { return unsupported(); }

    @Override public Task<Void> setMockMode(boolean mockMode) { return unsupported(); }
}

// Robolectric shadow (test host only) for play-services-location 21.0.1's FusedLocationProviderApi implementation
// (LocationServices.FusedLocationApi, class zzau): the updates come from Android's LocationManager (FusedLocation)
// once the (stand-in) GoogleApiClient is connected.
package gmsshadows;

import android.os.Looper;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Both calls require a connected client and return an already-completed success result. Updates go
 * through FusedLocation, keyed by the callback.
 */
@Implements(className = "com.google.android.gms.internal.location.zzau")
public class ShadowFusedLocationApi {
    private static void checkConnected(GoogleApiClient client) {
        if (!client.isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
    }

    @Implementation
    protected PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationCallback callback, Looper looper) {
        checkConnected(client);
        FusedLocation.subscribe(RuntimeEnvironment.getApplication(), callback, request, looper, l -> callback.onLocationResult(FusedLocation.result(l)));
        return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.SUCCESS));
    }

    @Implementation
    protected PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationCallback callback) {
        checkConnected(client);
        FusedLocation.unsubscribe(RuntimeEnvironment.getApplication(), callback);
        return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.SUCCESS));
    }
}

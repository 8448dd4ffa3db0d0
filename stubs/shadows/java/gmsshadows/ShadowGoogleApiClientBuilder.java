// Robolectric shadow (test host only) for play-services-base's GoogleApiClient.Builder: Play services is absent, so
// build() gives a LocalGoogleApiClient, which connects at once to the stand-ins (fused location: FusedLocation).
package gmsshadows;

import com.google.android.gms.common.api.GoogleApiClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.List;

@Implements(GoogleApiClient.Builder.class)
public class ShadowGoogleApiClientBuilder {
    @RealObject private GoogleApiClient.Builder real;
    private final List<GoogleApiClient.ConnectionCallbacks> callbacks = new ArrayList<>();
    private final List<GoogleApiClient.OnConnectionFailedListener> failedListeners = new ArrayList<>();

    @Implementation
    protected GoogleApiClient.Builder addConnectionCallbacks(GoogleApiClient.ConnectionCallbacks callback) {
        callbacks.add(callback);
        return real;
    }

    @Implementation
    protected GoogleApiClient.Builder addOnConnectionFailedListener(GoogleApiClient.OnConnectionFailedListener listener) {
        failedListeners.add(listener);
        return real;
    }

    @Implementation
    protected GoogleApiClient build() { return new LocalGoogleApiClient(callbacks, failedListeners); }
}

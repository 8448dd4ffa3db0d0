// Robolectric shadow (test host only) for play-services-location's LocationServices: Play services is absent, so the
// fused location client answers from Android's LocationManager (LocationManagerFusedClient).
package gmsshadows;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(LocationServices.class)
public class ShadowLocationServices {
    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) { return new LocationManagerFusedClient(context); }

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) { return new LocationManagerFusedClient(activity); }
}

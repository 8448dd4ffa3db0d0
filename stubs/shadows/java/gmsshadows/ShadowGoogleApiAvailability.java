// Robolectric shadow (test host only) for play-services-base's GoogleApiAvailability: the device counts as having
// an up-to-date Google Play services.
package gmsshadows;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) { return ConnectionResult.SUCCESS; }

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) { return ConnectionResult.SUCCESS; }
}

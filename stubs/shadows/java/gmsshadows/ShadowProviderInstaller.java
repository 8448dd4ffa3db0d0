// Robolectric shadow (test host only) for play-services-base's ProviderInstaller: with Play services counted present
// and the JVM's security provider current, there is nothing to install.
package gmsshadows;

import android.content.Context;

import com.google.android.gms.security.ProviderInstaller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ProviderInstaller.class)
public class ShadowProviderInstaller {
    @Implementation
    protected static void installIfNeeded(Context context) {}
}

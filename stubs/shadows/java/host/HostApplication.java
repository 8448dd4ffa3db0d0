// Stand-in for a part of the Android host that Robolectric leaves out: before Application.onCreate, Android
// installs the content providers that the manifest declares (Firebase starts from its FirebaseInitProvider that way).
// Registered as the application in robolectric.properties; everything else is the app's own MyApplication.
package host;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.zenneren.mobile.ta.android.MyApplication;

public class HostApplication extends MyApplication {

    @Override
    public void onCreate() {
        try {
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
                ContentProvider provider = (ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance();
                provider.attachInfo(this, info);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}

// Stand-in for a part of the Android host that Robolectric leaves out: before Application.onCreate, Android
// installs the content providers that the manifest declares (Firebase starts from its FirebaseInitProvider that way).
// Android also sets a default handler for uncaught exceptions (it logs them; Crashlytics hands on to it and
// would end the JVM without one); here it prints them.
// Registered as the application in robolectric.properties; everything else is the app's own MyApplication.
package host;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.zenneren.mobile.ta.android.MyApplication;

public class HostApplication extends MyApplication {

    @Override
    public void onCreate() {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                System.err.println("FATAL EXCEPTION in thread " + thread.getName());
                e.printStackTrace();
            });
        }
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

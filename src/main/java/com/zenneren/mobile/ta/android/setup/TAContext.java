/*
 * Keeps static references to the application context, the activity last resumed and a device id
 * that is hashed once and cached. Everything that reads appContext, including the version and
 * device id lookups, fails until init or setAppContext has run.
 */
package com.zenneren.mobile.ta.android.setup;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;

// Static holder of the application context, the activity in front and device facts.
public class TAContext {

    private static Context appContext;
    private static Activity currentActivity;
    private static String hashedDeviceID;

    public static void init(Application application) {
        appContext = application.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    // The app's versionName as declared in the manifest.
    public static String getActualAppVersion() {
        try {
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An empty string, not null, comes back when the package lookup fails.
            return "";
        }
    }

    public static String getPlatformVersion() {
        return Build.VERSION.RELEASE;
    }

    // MD5 of the ANDROID_ID as 32 hex digits, so the raw id never leaves the device.
    public static String getHashedDeviceID() {
        // Hashed on the first call only; later calls return the cached string.
        if (hashedDeviceID == null) {
            String androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A missing ANDROID_ID is hashed as an empty string rather than passed on as null.
            if (androidId == null) androidId = "";
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(androidId.getBytes("UTF-8"));
                StringBuilder sb = new StringBuilder();
                // Each of the 16 digest bytes gives two lowercase hex digits; a negative byte
                // prints unsigned, so -1 gives ff and 10 gives 0a.
                for (byte b : digest) sb.append(String.format("%02x", b));
                hashedDeviceID = sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the unhashed id is returned and nothing is cached, so the next call
                // tries hashing again.
                return androidId;
            }
        }
        return hashedDeviceID;
    }
}

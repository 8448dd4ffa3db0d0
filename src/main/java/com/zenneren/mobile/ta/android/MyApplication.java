/*
 * Application object that sets up shared services at startup and holds state that screens reach
 * through the static instance. On create it initializes the setup context, installs the security
 * provider, loads configuration, then enables each analytics service only when its configuration
 * flag is true. It lazily builds one Volley request queue, image loader and bitmap cache shared by
 * all callers; HTTPS connections whose URL contains a fixed substring are checked against a
 * bundled certificate. The rest is get/set access to two private preference files holding the
 * token, user name, permission-explanation flags, refresh times and saved route and camera lists
 * as JSON.
 */
package com.zenneren.mobile.ta.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.analytics.GATracker;
import com.zenneren.mobile.ta.android.analytics.GATracker2;
import com.zenneren.mobile.ta.android.analytics.SiteCatalyst;
import com.zenneren.mobile.ta.android.json.AudioAlertElement;
import com.zenneren.mobile.ta.android.json.My511Camera;
import com.zenneren.mobile.ta.android.json.Remote511Route;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.MyLifecycleHandler;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import com.zenneren.mobile.ta.android.volley.LruBitmapCache;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;


public class MyApplication extends Application {

    public static final String TAG = MyApplication.class.getSimpleName();

    public boolean publicModeActive = false;

    public RequestQueue requestQueue;
    public ImageLoader imageLoader;

    public LruBitmapCache lruBitmapCache;

    /**
     * Assigned in onCreate and null until then, so code that runs earlier, such as
     * attachBaseContext, cannot rely on getInstance.
     */
    public static MyApplication instance = null;

    /**
     * Read by screens when they style themselves; it can be null, in which case
     * PermissionsActivity calls Utilities.reinitCurrentTheme before using it.
     */
    public ConfigTheme configTheme;

    public ArrayList<String> cachedNotifications = new ArrayList<String>();
    public AudioAlertElement lastAudioAlertElement = null;
    public ArrayList<AudioAlertElement> audioAlertElementArray = new ArrayList<AudioAlertElement>();
    public int alertPlaybackStatus = 0;
    public int alertPlaybackTunnel = 0;

    /**
     * Each stays null unless its enable flag was true during onCreate, so callers have to check
     * for null.
     */
    public static SiteCatalyst mSiteCatalyst;
    public static SiteCatalyst mSiteCatalystV2;

    /**
     * Does nothing before the queue is first built; otherwise cancels every queued request whose
     * tag equals the given one, for example TAG for requests added without a tag.
     */
    public void cancelPendingRequests(Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    /**
     * The queue and cache are forced into existence first because the loader is bound to both when
     * it is constructed; later calls return the same loader.
     */
    public ImageLoader getImageLoader() {
        getRequestQueue();
        getLruBitmapCache();
        if (imageLoader == null) {
            imageLoader = new ImageLoader(requestQueue, lruBitmapCache);
        }
        return imageLoader;
    }

    public LruBitmapCache getLruBitmapCache() {
        if (lruBitmapCache == null)
            lruBitmapCache = new LruBitmapCache();
        return lruBitmapCache;
    }

    /**
     * Returns the object stored by onCreate, or null if onCreate has not run yet.
     */
    public static synchronized MyApplication getInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // TAContext gets the raw base context before the locale wrapper is applied; any exception
        // is printed and the attach still completes.
        try {
            TAContext.setAppContext(newBase);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

        super.attachBaseContext(Utilities.setLocaleOnAttach(newBase));
    }

    @Override
    public void onCreate() {

        try {
            // Runs before super.onCreate and before instance is set; an exception is printed and
            // startup continues.
            TAContext.init(this);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

        super.onCreate();
        instance = this;

        try {

            // Updates the platform security provider when needed; any failure is printed and
            // startup goes on with the existing provider.
            ProviderInstaller.installIfNeeded(this);

        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

        // Called before the flag reads below; each of those defaults to false, so a service stays
        // off when its key is absent.
        TAConfigurations.getConfigurations();

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        if (TAConfigurations.getBoolean("enable_feature_google_analytics", false)) {
            GATracker.getInstance(this);
        }


        if (TAConfigurations.getBoolean("enable_feature_google_analytics2", false)) {
            GATracker2.getInstance(this);
        }

        if (TAConfigurations.getBoolean("enable_omniture_analytics", false)) {
            // The report suite id falls back to an empty string when omniture_id is not
            // configured.
            mSiteCatalyst = new SiteCatalyst.Builder(this)
                    .reportSuiteIds(TAConfigurations.getString("omniture_id", ""))
                    .build();
        }

        if (TAConfigurations.getBoolean("enable_omniture_analytics_v2", false)) {
            mSiteCatalystV2 = new SiteCatalyst.Builder(this).build();
        }

        // One handler instance receives lifecycle callbacks for every activity in the process.
        registerActivityLifecycleCallbacks(new MyLifecycleHandler());

        if (TAConfigurations.getBoolean("enable_feature_flurry_analytics", false)) {
            new FlurryAgent.Builder()
                    .withLogEnabled(false)
                    .build(this, TAConfigurations.getString("flurry_key", ""));
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * The queue is created only on the first call, and that call decides which network stack it
     * uses; later calls return the same queue.
     */
    public RequestQueue getRequestQueue() {
        HurlStack mHurlStack = new HurlStack() {

            @Override
            public HttpURLConnection createConnection(URL url) throws IOException {

                if (url != null) {

                    // Only a URL whose scheme is "https" takes this branch. Every other URL
                    // gets the default connection at the end. The cast below throws
                    // ClassCastException if the connection is not HTTPS.
                    if ("https".equalsIgnoreCase(url.getProtocol())) {

                        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) super.createConnection(url);

                        // The test is a substring match on the whole URL text, so host, path or
                        // query can trigger it; matching URLs get a socket factory whose only
                        // trust anchor is the certificate read from R.raw.ibi511, while other
                        // HTTPS URLs keep the system defaults.
                        if (url.toString().contains("example511")) {

                            // Trust only the bundled certificate for these hosts
                            try {
                                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                                getInstance().getAssets();
                                InputStream capublicIS = getInstance().getResources().openRawResource(R.raw.ibi511);
                                Certificate ca;
                                try {
                                    ca = cf.generateCertificate(capublicIS);
                                    System.out.println("ca=" + ((X509Certificate) ca).getSubjectDN());
                                } finally {
                                    capublicIS.close();
                                }

                                // Create a KeyStore containing our trusted CAs
                                String keyStoreType = KeyStore.getDefaultType();
                                KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                                // Loading with null creates an empty keystore; without this call
                                // setCertificateEntry throws KeyStoreException.
                                keyStore.load(null, null);
                                keyStore.setCertificateEntry("ca", ca);

                                // Create a TrustManager that trusts the CAs in our KeyStore
                                String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                                TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                                tmf.init(keyStore);

                                // Create an SSLContext that uses our TrustManager
                                SSLContext sc = SSLContext.getInstance("TLS");
                                sc.init(null, tmf.getTrustManagers(), new SecureRandom());
                                httpsURLConnection.setSSLSocketFactory(sc.getSocketFactory());

                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            } catch (KeyManagementException e) {
                                e.printStackTrace();
                            } catch (CertificateException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (KeyStoreException e) {
                                e.printStackTrace();
                            }
                        }

                        return httpsURLConnection;
                    }
                }

                return super.createConnection(url);
            }
        };

        if (requestQueue == null) {
            if (TAConfigurations.getString("base_url", "https://ta511.transit-info.example/ext_api/").contains("https://")) {
                requestQueue = Volley.newRequestQueue(getApplicationContext(), mHurlStack);
            } else {
                requestQueue = Volley.newRequestQueue(getApplicationContext());
            }
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so cancelPendingRequests(TAG) also cancels these
        // requests.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public String getToken() {
        // ta_user_info holds the account values and permission flags; commit writes to disk before
        // it returns.
        SharedPreferences prefs = getSharedPreferences("ta_user_info", MODE_PRIVATE);
        // Returns an empty string when no token has been stored.
        return prefs.getString("Token", "");
    }

    public void setToken(String token) {
        SharedPreferences sp = getSharedPreferences("ta_user_info", MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString("Token", token);
        e.commit();
    }

    public String getUserName() {
        SharedPreferences prefs = getSharedPreferences("ta_user_info", MODE_PRIVATE);
        // The key comes from a string resource, so the getter and setter stay paired only while
        // both use the same resource.
        return prefs.getString(getString(R.string.capital_user_name), "");
    }

    public void setUserName(String user_name) {
        SharedPreferences sp = getSharedPreferences("ta_user_info", MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString(getString(R.string.capital_user_name), user_name);
        e.commit();
    }

    public boolean isShowedPermissionExplanation() {
        SharedPreferences prefs = getSharedPreferences("ta_user_info", MODE_PRIVATE);
        // Defaults to false, so the explanation counts as not shown until the setter stores true.
        return prefs.getBoolean("permission_explanation_showed", false);
    }

    public void setShowedPermissionExplanation(boolean isShowed) {

        SharedPreferences sp = getSharedPreferences("ta_user_info", MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean("permission_explanation_showed", isShowed);
        e.commit();
    }
    public boolean isShowedBackgroundPermissionExplanation() {
        SharedPreferences prefs = getSharedPreferences("ta_user_info", MODE_PRIVATE);
        return prefs.getBoolean("BackgroundPermissionExplanationShowed", false);
    }

    public void setShowedBackgroundPermissionExplanation(boolean isShowed) {

        SharedPreferences sp = getSharedPreferences("ta_user_info", MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean("BackgroundPermissionExplanationShowed", isShowed);
        e.commit();
    }
    public boolean isShowedStoragePermissionExplanation() {
        SharedPreferences prefs = getSharedPreferences("ta_user_info", MODE_PRIVATE);
        return prefs.getBoolean("storage_permission_explanation_showed", false);
    }
    public void setShowedStoragePermissionExplanation(boolean isShowed) {

        SharedPreferences sp = getSharedPreferences("ta_user_info", MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean("storage_permission_explanation_showed", isShowed);
        e.commit();
    }
    public long getLastUpdateRouteTime() {
        // Refresh times and saved lists live in a second file, TAUserInfo, separate from
        // ta_user_info; 0 is returned when nothing was stored.
        SharedPreferences prefs = getSharedPreferences("TAUserInfo", MODE_PRIVATE);
        return prefs.getLong("last_update_route_time", 0L);
    }

    public void setLastUpdateRouteTime(long updateTime) {

        SharedPreferences sp = getSharedPreferences("TAUserInfo", MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putLong("last_update_route_time", updateTime);
        e.commit();
    }

    /**
     * Serializes the list with Gson to a JSON array and stores it through the String overload. A
     * null list leaves the stored value untouched; an empty list stores [], the same as the
     * getter's default.
     */
    public void setMy511Routes(ArrayList<Remote511Route> routeArrayList) {
        Gson gson = new Gson();

        if (routeArrayList != null) {
            setMy511Routes(gson.toJson(routeArrayList));
        }
    }

    public long getLastUpdateCameraTime() {
        SharedPreferences prefs = getSharedPreferences("TAUserInfo", MODE_PRIVATE);
        return prefs.getLong("last_update_camera_time", 0L);
    }

    public void setLastUpdateCameraTime(long updateTime) {

        SharedPreferences sp = getSharedPreferences("TAUserInfo", MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putLong("last_update_camera_time", updateTime);
        e.commit();
    }

    /**
     * Same steps as the route version: null is ignored, otherwise the JSON array text replaces
     * my_511_cameras.
     */
    public void setMy511Cameras(ArrayList<My511Camera> cameraArrayList) {
        Gson gson = new Gson();

        if (cameraArrayList != null) {
            setMy511Cameras(gson.toJson(cameraArrayList));
        }
    }

    /**
     * Returns the raw JSON text, or [] when nothing was stored, so a caller always gets array text
     * to parse.
     */
    public String getMy511Routes() {
        SharedPreferences prefs = getSharedPreferences("TAUserInfo", MODE_PRIVATE);
        return prefs.getString("my_511_routes", "[]");
    }

    public void setMy511Routes(String routeList) {

        SharedPreferences sp = getSharedPreferences("TAUserInfo", MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString("my_511_routes", routeList);
        e.commit();
    }

    public String getMy511Cameras() {
        SharedPreferences prefs = getSharedPreferences("TAUserInfo", MODE_PRIVATE);
        return prefs.getString("my_511_cameras", "[]");
    }

    public void setMy511Cameras(String cameraList) {

        SharedPreferences sp = getSharedPreferences("TAUserInfo", MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString("my_511_cameras", cameraList);
        e.commit();
    }

}

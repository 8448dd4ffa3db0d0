/*
 * Fetches remote configuration, compares each of its three JSON sections (brand info, features,
 * theme) with the raw text stored in TAConfigurations, and for each changed section parses it into
 * many flat preference keys and then notifies that section's listeners. A lazily created singleton
 * owns a Handler; start posts a task that runs the fetch and then checks whether a splash zip
 * needs downloading. The parsing helpers are static and share state only through TAConfigurations,
 * so their order matters: for each tile layer, applyToggleFeature runs first because
 * applyTileLayer reads the data key it has just written. loadConfigFileFromAsset and
 * initGlobalVariablesWithConfig fill the same keys from bundled assets or stored text without a
 * network call. parsingTheme turns the chosen skin into MyApplication.configTheme.
 */
package com.zenneren.mobile.ta.android.managers;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenneren.mobile.ibilib.ConfigOption;
import com.zenneren.mobile.ibilib.IBIConfig;
import com.zenneren.mobile.ibilib.IBIEnvironment;
import com.zenneren.mobile.ibilib.IBISecurity;
import com.zenneren.mobile.ta.android.MyApplication;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.json.config.DetailLayerParameters;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import com.zenneren.mobile.ta.android.volley.InputStreamVolleyRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {

    /**
     * Stays null until the first getInstance call creates it; every later call returns this same
     * object.
     */
    public static ConfigManager instance = null;

    /**
     * Delay in milliseconds for postDelayed. The fetch therefore runs on the handler's looper
     * almost at once, not inside the start call.
     */
    private static final long SHORT_CONFIG_FETCH_INTERVAL = 1L;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds
     * ConfigManager, which is the first caller of getInstance. That thread must have a looper or
     * construction throws.
     */
    public Handler handler = new Handler();

    /**
     * Posted by start. The fetch reply arrives through a callback, so unless loadConfig calls back
     * synchronously, the splash check that follows reads settings stored by earlier runs rather
     * than by this fetch.
     */
    public Runnable configFetchTask = new Runnable() {
        @Override
        public void run() {
            ConfigManager.this.getConfigInfo();
            ConfigManager.this.ensureSplashDownloaded();
        }
    };

    /**
     * Double-checked creation. The outer null test skips the lock once the instance exists. The
     * inner test stops two threads that both passed the outer test from each creating an instance.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }

        return instance;
    }

    /**
     * Set by downloadSplashZip and cleared in both Volley callbacks. While it is true,
     * ensureSplashDownloaded does not queue a second download of the zip.
     */
    public boolean splashDownloading = false;

    /**
     * Removing pending callbacks first means repeated calls leave at most one fetch queued, so
     * each call reschedules the fetch instead of stacking several.
     */
    public void start() {
        if (this.handler != null) {
            this.handler.removeCallbacks(this.configFetchTask);
            this.handler.postDelayed(this.configFetchTask, SHORT_CONFIG_FETCH_INTERVAL);
        }
    }

    public void stop() {
    }

    /**
     * Builds a ConfigOption from stored settings and the last known location, then passes the
     * server reply to the callback below. Nothing is sent unless the stored app version parses as
     * a double and the stored revision as an int, because parseDouble and parseInt throw before
     * loadConfig is reached.
     */
    public void getConfigInfo() {
        String apiKey = TAConfigurations.getString("config_server_api_key", "");
        String version = TAContext.getActualAppVersion();
        // Defaults to "0" before any reply has been applied; each successful reply writes its
        // revision back under this key.
        String revision = TAConfigurations.getString("revision", "0");

        Double latitude = 0.0;
        Double longitude = 0.0;
        LocationManager locationManager = LocationManager.getInstance();
        // Latitude and longitude stay 0.0 when there is no LocationManager instance or no last
        // known fix.
        if (locationManager != null && locationManager.getLastKnownLocation() != null) {
            latitude = locationManager.getLastKnownLocation().getLatitude();
            longitude = locationManager.getLastKnownLocation().getLongitude();
        }

        String deviceId = TAContext.getHashedDeviceID();

        String platform = "android_" + TAContext.getPlatformVersion();

        ConfigOption option = new ConfigOption();
        option.setApiKey(apiKey);
        // Goes through double parsing, so "4.10" and "4.1" both send 4.1. A version with two dots,
        // such as "4.1.2", throws NumberFormatException.
        option.setAppVersion(Double.parseDouble(version));
        option.setRevision(Integer.parseInt(revision));
        option.setLatitude(latitude);
        option.setLongitude(longitude);

        String environment = TAConfigurations.getString("config_url", "");
        // Only a config_url containing the substring cfg-dev selects staging. Every other value
        // selects production, including the empty default.
        IBIEnvironment ibiEnvironment = environment.contains("cfg-dev") ? IBIEnvironment.STAGING : IBIEnvironment.PRODUCTION;

        IBIConfig.loadConfig(option, deviceId, platform, ibiEnvironment,
                new Function2<String, String, Unit>() {
                    // Receives the raw reply text and an error string. A non-null error is logged
                    // and ends the callback with nothing stored, not even the revision.
                    @Override
                    public Unit invoke(String data, String error) {
                        // error should be the error string get from server
                        if (error != null) {
                            Log.d("TA511", "Failed to load configuration from server. " + error);
                            return null;
                        }

                        String brandInfo = "";
                        if (data != null && !data.isEmpty()) {
                            JSONObject objectJson = null;
                            try {
                                objectJson = new JSONObject(data);
                                // Only a status equal to SUCCESS, ignoring case, is applied.
                                // org.json's optString returns a nested object's JSON text, so
                                // data is accepted either as an object or as a string that holds
                                // JSON.
                                if (objectJson.optString("status", "").equalsIgnoreCase("SUCCESS")) {
                                    String dataStr = objectJson.optString("data", "");
                                    if (!dataStr.isEmpty()) {
                                        JSONObject dataJson = new JSONObject(dataStr);
                                        //check for feature update
                                        String feature = dataJson.optString("feature", "");
                                        brandInfo = dataJson.optString("brandInfo", "");
                                        String theme = dataJson.optString("theme", "");

                                        String revision = dataJson.optString("revision", "0");

                                        // currently stored settings
                                        String currentBrandInfo = TAConfigurations.getString("brand_info", "");
                                        String currentFeature = TAConfigurations.getString("feature", "");
                                        String currentTheme = TAConfigurations.getString("theme", "");

                                        // Written before the sections are compared, so the next
                                        // request carries this revision even when one of the
                                        // section parsers below throws.
                                        TAConfigurations.setString("revision", revision);

                                        // Change detection is an exact comparison against the
                                        // stored raw JSON text, so any difference in formatting or
                                        // key order counts as a change. The new text is saved
                                        // only after it parses. If parsing throws, the section
                                        // keeps its earlier text, so a later fetch tries it again,
                                        // and the remaining sections are still applied.
                                        if (!currentBrandInfo.equals(brandInfo)) {
                                            try {
                                                parsingBrandInfo(brandInfo);
                                                TAConfigurations.setString("brand_info", brandInfo);
                                                // Listeners run only after both the parsed keys and
                                                // the raw text are stored. They run on whatever
                                                // thread delivers this callback.
                                                notifyBrandInfoChanged();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if (!currentFeature.equals(feature)) {
                                            try {
                                                parsingFeature(feature);
                                                TAConfigurations.setString("feature", feature);
                                                notifyFeatureChanged();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if (!currentTheme.equals(theme)) {
                                            try {
                                                parsingTheme(theme);
                                                TAConfigurations.setString("theme", theme);
                                                notifyThemeChanged();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A malformed reply or data text lands here and skips all three
                                // sections. The revision is written only after the data text has
                                // parsed.
                                e.printStackTrace();
                            }
                        } else {
                            // Reached when data is null or empty and no error was given.
                            Logger.d("config", "data is not correct:" + data);
                        }

                        return null;
                    }
                });
    }

    /**
     * Queues a download only when four conditions all hold: brand assets are enabled, a zip URL is
     * stored, getSplashImagePath returns null for the current screen orientation, and no download
     * is already in flight.
     */
    public final void ensureSplashDownloaded() {
        boolean useSplash = TAConfigurations.getBoolean("enable_feature_brand_assets", false);
        if (useSplash) {
            String url = TAConfigurations.getString("splash_zip_url", "");
            String splashPath = Utilities.getSplashImagePath(
                    MyApplication.getInstance().getApplicationContext().getResources().getConfiguration().orientation
            );
            if (!url.isEmpty() && splashPath == null && !this.splashDownloading) {
                this.downloadSplashZip();
            }
        }
    }

    /**
     * Takes the URL from settings, not from a parameter, so a caller must store splash_zip_url
     * before calling. applyBrandAssets does this.
     */
    public final void downloadSplashZip() {
        String url = TAConfigurations.getString("splash_zip_url", "");
        this.splashDownloading = true;
        if (!url.isEmpty()) {
            InputStreamVolleyRequest request = new InputStreamVolleyRequest(Request.Method.GET, url,
                    new Response.Listener<byte[]>() {
                        @Override
                        public void onResponse(byte[] response) {
                            // Cleared before the bytes are handled, so a later
                            // ensureSplashDownloaded can retry even if writing or unzipping below
                            // fails.
                            ConfigManager.this.splashDownloading = false;
                            if (response != null) {
                                try {
                                    Context context = MyApplication.getInstance().getApplicationContext();
                                    // The file name is worked out again from the stored URL when
                                    // the response arrives. A URL ending in "/brand.zip" gives
                                    // name "brand.zip" and folder "brand". One ending in "/brand"
                                    // gives name "brand" and folder "splash". One ending in "/"
                                    // gives "splash.zip" and "splash".
                                    String url = TAConfigurations.getString("splash_zip_url", "");
                                    String name = null;
                                    String zipName = null;
                                    if (!url.isEmpty()) {
                                        int idx = url.lastIndexOf("/");
                                        // Rejects a URL whose last character is the slash, which
                                        // would leave an empty name.
                                        if (idx != -1 && idx < url.length() - 1) {
                                            name = url.substring(idx + 1);
                                            if (name != null) {
                                                idx = name.lastIndexOf(".");
                                                if (idx != -1) {
                                                    zipName = name.substring(0, idx);
                                                }
                                            }
                                        }
                                    }

                                    if (name == null) name = "splash.zip";

                                    if (zipName == null) zipName = "splash";

                                    Utilities.writeToFile(context, response, name, true);

                                    // getFileStreamPath resolves both the zip and the target
                                    // folder inside the app's private files directory. writeToFile
                                    // must therefore store the bytes there for unzip to find them.
                                    File zipFile = context.getFileStreamPath(name);
                                    File folder = context.getFileStreamPath(zipName);
                                    Utilities.unzip(zipFile, folder);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The flag is reset on failure too, so a later ensureSplashDownloaded call can
                    // queue the download again.
                    ConfigManager.this.splashDownloading = false;
                    Log.e("splash", "error:" + error.toString());
                }
            }, null);

            // Arguments are a 500000 ms initial timeout, 3 retries and a backoff multiplier of
            // 1.0. Volley adds the current timeout times the multiplier on each retry, so the
            // timeout doubles: 500000, then 1000000, 2000000 and 4000000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(500000, 3, 1.0f));
            MyApplication.getInstance().addToRequestQueue(request);
        }
    }

    //region brand info change
    public ArrayList<BrandInfoListener> brandInfoListeners = new ArrayList<BrandInfoListener>();

    /**
     * Implemented by code that must react after a new brand info section has been parsed and
     * stored.
     */
    public interface BrandInfoListener {
        void brandInfoChanged();
    }

    /**
     * contains compares with equals, so registering the same listener twice keeps a single entry,
     * and one remove call drops it.
     */
    public void addBrandInfoListener(BrandInfoListener listener) {
        if (!brandInfoListeners.contains(listener)) {
            brandInfoListeners.add(listener);
        }
    }

    public void removeBrandInfoListener(BrandInfoListener listener) {
        brandInfoListeners.remove(listener);
    }

    /**
     * Walks the live list with a for-each iterator. A listener must not add or remove listeners
     * from inside brandInfoChanged, or the iterator throws ConcurrentModificationException.
     */
    public final void notifyBrandInfoChanged() {
        for (BrandInfoListener listener : brandInfoListeners) {
            listener.brandInfoChanged();
        }
    }
    //endregion

    //region feature change
    public ArrayList<FeatureListener> featureListeners = new ArrayList<FeatureListener>();

    public interface FeatureListener {
        void featureChanged();
    }

    /**
     * Duplicate registrations are ignored, as with brand info listeners.
     */
    public void addFeatureListener(FeatureListener listener) {
        if (!featureListeners.contains(listener)) {
            featureListeners.add(listener);
        }
    }

    public void removeFeatureListener(FeatureListener listener) {
        featureListeners.remove(listener);
    }

    /**
     * Called after the feature keys and the raw feature text are stored. The same rule holds:
     * listeners must not change the list during the callback.
     */
    public final void notifyFeatureChanged() {
        for (FeatureListener listener : featureListeners) {
            listener.featureChanged();
        }
    }
    //endregion

    //region theme change
    public ArrayList<ThemeListener> themeListeners = new ArrayList<ThemeListener>();

    public interface ThemeListener {
        void themeChanged();
    }

    /**
     * Duplicate registrations are ignored, as with the other listener lists.
     */
    public void addThemeListener(ThemeListener listener) {
        if (!themeListeners.contains(listener)) {
            themeListeners.add(listener);
        }
    }

    public void removeThemeListener(ThemeListener listener) {
        themeListeners.remove(listener);
    }

    /**
     * Called after parsingTheme has replaced configTheme and the raw theme text is stored. The
     * list must not change during the callback.
     */
    public final void notifyThemeChanged() {
        for (ThemeListener listener : themeListeners) {
            listener.themeChanged();
        }
    }
    //endregion

    public static void loadConfigFileFromAsset() {
        // Each asset's text goes unchanged to setEncryptedString, and separately to decryptData
        // with IBIEnvironment.LOCAL, whose output is what gets parsed. A missing asset (null) is
        // skipped. Because one catch wraps all three, a failure on brand info also skips feature
        // and theme.
        try {
            String brandInfo = Utilities.loadDataFromAsset(TAContext.getAppContext(), "json/brand_configs.json");
            String feature = Utilities.loadDataFromAsset(TAContext.getAppContext(), "json/feature_configs.json");
            String theme = Utilities.loadDataFromAsset(TAContext.getAppContext(), "json/theme_configs.json");

            IBISecurity security = new IBISecurity();
            if (brandInfo != null) {
                TAConfigurations.setEncryptedString("brand_info", brandInfo);
                parsingBrandInfo(security.decryptData(brandInfo, IBIEnvironment.LOCAL));
            }
            if (feature != null) {
                TAConfigurations.setEncryptedString("feature", feature);
                parsingFeature(security.decryptData(feature, IBIEnvironment.LOCAL));
            }
            if (theme != null) {
                TAConfigurations.setEncryptedString("theme", theme);
                parsingTheme(security.decryptData(theme, IBIEnvironment.LOCAL));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds configTheme from the stored theme text without a network call. An empty stored
     * theme leaves configTheme as it was. parsingTheme reads the current dark mode, so calling
     * this again after a mode change selects the other skin.
     */
    public static void initGlobalVariablesWithConfig() {
        String theme = TAConfigurations.getString("theme", "");
        if (!theme.isEmpty()) {
            try {
                parsingTheme(theme);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies scalar brand settings into TAConfigurations. Each missing key falls back to a
     * built-in default, so a brand object that lacks a key resets that setting rather than keeping
     * its earlier value. Null input writes nothing; an empty string throws JSONException.
     */
    public static void parsingBrandInfo(String brandInfo) throws Exception {
        if (brandInfo == null) return;
        JSONObject brandInfoJson = new JSONObject(brandInfo);

        boolean enableFollowMeByDefault = brandInfoJson.optBoolean("enable_follow_me_by_default", true);
        TAConfigurations.setBoolean("enable_follow_me_by_default", enableFollowMeByDefault);

        String appIdentifier = brandInfoJson.optString("app_identifier", "ab511");
        TAConfigurations.setString("app_identifier", appIdentifier);

        String apiKey = brandInfoJson.optString("api_key", "");
        TAConfigurations.setString("api_key", apiKey);

        String feedbackEmail = brandInfoJson.optString("feedback_email", "feedback@mail.example");
        TAConfigurations.setString("feedback_email", feedbackEmail);

        String controlPanelCode = brandInfoJson.optString("control_panel_code", "8668");
        TAConfigurations.setString("control_panel_code", controlPanelCode);

        String resourceBaseUrl = brandInfoJson.optString("resource_base_url", "https://assets.example/resources/shared/common");
        TAConfigurations.setString("resource_base_url", resourceBaseUrl);

        boolean onboardingRegionSelection = brandInfoJson.optBoolean("onboarding_region_selection", false);
        TAConfigurations.setBoolean("onboarding_region_selection", onboardingRegionSelection);

        boolean onboardingLogin = brandInfoJson.optBoolean("onboarding_login", false);
        TAConfigurations.setBoolean("onboarding_login", onboardingLogin);

        boolean enableLanguageSetting = brandInfoJson.optBoolean("enable_multilanguage_support", false);
        // The server key enable_multilanguage_support is stored under a different name,
        // enable_feature_language_setting.
        TAConfigurations.setBoolean("enable_feature_language_setting", enableLanguageSetting);

        // default location info
        Float defLatitude = (float) brandInfoJson.optDouble("latitude_of_map_center", 53.54611);
        Float defLongitude = (float) brandInfoJson.optDouble("longitude_of_map_center", -113.49380);
        Float defSpan = (float) brandInfoJson.optDouble("default_span_of_map", 0.5);
        int delta = brandInfoJson.optInt("zoom_level_range_uncluster_marker", 1);

        // Values were narrowed from double to float above, so stored coordinates keep only about
        // seven significant digits.
        TAConfigurations.setFloat("default_lat", defLatitude);
        TAConfigurations.setFloat("default_lon", defLongitude);
        TAConfigurations.setFloat("default_span_of_map", defSpan);
        TAConfigurations.setInt("zoom_level_range_uncluster_marker", delta);


        // Android only
        String forceUpdateVersion = brandInfoJson.optString("force_update_version", "");
        // The force_update_version value holds an object, or its JSON text, with one entry per
        // platform. When the key is absent nothing is written and any earlier
        // force_update_min_version stays. When Android is missing from it, 1.0 is stored.
        if (!forceUpdateVersion.isEmpty()) {
            JSONObject forceUpdateVersionJson = new JSONObject(forceUpdateVersion);
            if (forceUpdateVersionJson != null) {
                Float androidVersion = (float) forceUpdateVersionJson.optDouble("Android", 1.0);
                TAConfigurations.setFloat("force_update_min_version", androidVersion);
            }
        }

        boolean recentAlert = brandInfoJson.optBoolean("enable_recent_alert", true);
        TAConfigurations.setBoolean("enable_recent_alert", recentAlert);

        int incremental = brandInfoJson.optInt("incremental_value_for_tap_and_zoom", 1);
        TAConfigurations.setInt("incremental_value_for_tap_and_zoom", incremental);

        Float uncluster = (float) brandInfoJson.optDouble("maximum_uncluster_zoom_level", 14.0);
        TAConfigurations.setFloat("maximum_uncluster_zoom_level", uncluster);


        // Android only
        String flurryKey = brandInfoJson.optString("flurry_key", "");
        // flurry_key is overwritten only by a non-empty Android entry, so an earlier key survives
        // when the server sends a blank one.
        if (!flurryKey.isEmpty()) {
            JSONObject flurryKeyJson = new JSONObject(flurryKey);
            if (flurryKeyJson != null) {
                String androidFlurryKey = flurryKeyJson.optString("Android", "");
                if (!androidFlurryKey.isEmpty()) {
                    TAConfigurations.setString("flurry_key", androidFlurryKey);
                }
            }
        }

        // apply configuration based on environment
        String environment = brandInfoJson.optString("environment", "staging");
        String webApiKey = brandInfoJson.optString("web_api_key", "");
        String baseUrl = brandInfoJson.optString("base_url", "");
        String webUrl = brandInfoJson.optString("web_url", "");
        String disclaimerUrl = brandInfoJson.optString("disclaimer_url", "");
        String privacyUrl = brandInfoJson.optString("privacy_url", "");
        String termsOfUseUrl = brandInfoJson.optString("terms_of_use_url", "");
        String loggingUrl = brandInfoJson.optString("logging_url", "");

        // Each URL field is an object keyed by environment name, and environment defaults to
        // staging. For example, environment "production" with {"staging":"s","production":""}
        // stores "s", because an empty production value falls back to staging.
        applyEnvironmentUrl(webApiKey, "web_api_key", environment);
        applyEnvironmentUrl(baseUrl, "base_url", environment);
        applyEnvironmentUrl(loggingUrl, "logging_url", environment);
        // Runs after base_url has been stored, so "host/api" becomes "host/api/". When base_url
        // was never set, the empty default also gets a slash and becomes "/".
        String baseUrlValue = TAConfigurations.getString("base_url", "");
        if (baseUrlValue != null && !baseUrlValue.endsWith("/")) {
            TAConfigurations.setString("base_url", baseUrlValue + "/");
        }

        applyEnvironmentUrl(webUrl, "web_url", environment);
        applyEnvironmentUrl(disclaimerUrl, "disclaimer_url", environment);
        applyEnvironmentUrl(privacyUrl, "privacy_url", environment);
        applyEnvironmentUrl(termsOfUseUrl, "terms_of_use_url", environment);
    }

    /**
     * Each feature is looked up by its display name and passed to a helper as JSON text. A helper
     * that throws ends the whole method, so features earlier in the list are applied and later
     * ones keep their stored keys.
     */
    public static void parsingFeature(String feature) throws Exception {
        if (feature == null) return;

        JSONObject featureJson = new JSONObject(feature);

        applyToggleFeature(featureJson.optString("Advertisement", ""), "enable_feature_advertisement", "advertisement_feature_data");
        applyToggleFeature(featureJson.optString("Menu", ""), "enable_feature_menu", "menu_feature_data");
        applyToggleFeature(featureJson.optString("My Favorite 511", ""), "enable_feature_my_511", "my_511_feature_data");
        applyToggleFeature(featureJson.optString("Disclaimer", ""), "enable_feature_disclaimer", "disclaimer_feature_data");
        applyRouteSearch(featureJson.optString("Route Search", ""));
        applyRecentSearch(featureJson.optString("Recent Search", ""));

        applyFeedback(featureJson.optString("Feedback", ""));
        applyBrandAssets(featureJson.optString("Brand Assets", ""));
        // Advertisement is read a second time here. applyToggleFeature above set
        // enable_feature_advertisement and its data, while applyAdsConfig sets enable_feature_ads
        // and the ad identifiers.
        applyAdsConfig(featureJson.optString("Advertisement", ""));

        applyToggleFeature(featureJson.optString("Voice Recording", ""), "enable_feature_voice_recording", "voice_recording_feature_data");
        applyToggleFeature(featureJson.optString("Group Layers", ""), "enable_feature_group_layers", "group_layers_feature_data");
        applyToggleFeature(featureJson.optString("Region Push Selection", ""), "enable_feature_region_selection", "region_selection_feature_data");
        applyDriveMode(featureJson);
        applyMapPanRefresh(featureJson);
        applyAlertManagement(featureJson);

        // Layer features
        applyToggleFeature(featureJson.optString("Traffic", ""), "enable_feature_traffic", "traffic_feature_data");
        // applyTileLayer reads the data key that the applyToggleFeature call just before it wrote.
        // That key is empty when the layer is disabled, so a disabled layer keeps its earlier tile
        // settings.
        applyTileLayer(TAConfigurations.getString("traffic_feature_data", ""), "android_traffic_tiles_url", "traffic_legend_detail", "layer_traffic_toggle_default", "android_traffic_tiles_z_index", null);
        applyToggleFeature(featureJson.optString("Road Condition", ""), "enable_feature_road_conditions", "road_condition_feature_data");
        applyTileLayer(TAConfigurations.getString("road_condition_feature_data", ""), "android_road_condition_tiles_url", "road_condition_legend_detail", "layer_road_condition_toggle_default", "android_road_condition_tiles_z_index", null);
        applyToggleFeature(featureJson.optString("Weather Radar", ""), "enable_feature_weatherradar", "weatherradar_feature_data");
        // Weather radar is the only tile layer that passes a refresh interval key; the others pass
        // null, so no interval is stored for them.
        applyTileLayer(TAConfigurations.getString("weatherradar_feature_data", ""), "android_weatherradar_tiles_url", "weatherradar_legend_detail", "layer_weatherradar_toggle_default", "android_weatherradar_tiles_z_index", "android_weatherradar_tiles_refresh_interval");
        applyToggleFeature(featureJson.optString("Mileposts", ""), "enable_feature_milepost", "milepost_feature_data");
        applyTileLayer(TAConfigurations.getString("milepost_feature_data", ""), "android_milepost_tiles_url", "milepost_legend_detail", "layer_milepost_toggle_default", "android_milepost_tiles_z_index", null);

        // These two helpers, like drive mode, map pan and alert management, take the whole feature
        // object and find their own entry in it.
        applyTts(featureJson);
        applyIvr(featureJson);

        // marker features
        applyMarkerFeature(featureJson.optString("Camera", ""), "camera");
        // camera_feature_data is non-empty only when Camera is enabled. So
        // enable_feature_group_camera is written only for an enabled camera feature and otherwise
        // keeps its earlier value.
        String cameraFeature = TAConfigurations.getString("camera_feature_data", "");
        if (cameraFeature != null && !cameraFeature.isEmpty()) {
            JSONObject cameraFeatureJson = new JSONObject(cameraFeature);
            boolean isGroupCameraFeed = cameraFeatureJson.optBoolean("is_group_feed", false);
            TAConfigurations.setBoolean("enable_feature_group_camera", isGroupCameraFeed);
        }

        applyMarkerFeature(featureJson.optString("Incidents", ""), "incident");
        applyMarkerFeature(featureJson.optString("Snowplow", ""), "snowplow");
        applyMarkerFeature(featureJson.optString("Construction", ""), "construction");

        applyMarkerFeature(featureJson.optString("Closures", ""), "closures");
        applyMarkerFeature(featureJson.optString("Special Events", ""), "special_events");
        applyMarkerFeature(featureJson.optString("Weather Alerts", ""), "weatheralert");
        applyMarkerFeature(featureJson.optString("Roadwork", ""), "roadwork");
        applyMarkerFeature(featureJson.optString("Truck Rest Area", ""), "truck_rest_area");
        applyMarkerFeature(featureJson.optString("Inspection Stations", ""), "truck_inspection");
        applyMarkerFeature(featureJson.optString("Roundabouts", ""), "roundabout");
        applyMarkerFeature(featureJson.optString("Seasonal Loads", ""), "seasonal_load");
        applyMarkerFeature(featureJson.optString("Ferries", ""), "ferry");
        applyMarkerFeature(featureJson.optString("Message Signs", ""), "message_signs");
        applyMarkerFeature(featureJson.optString("Truck Parking", ""), "truck_parking");
        applyMarkerFeature(featureJson.optString("Truck Restrictions", ""), "truck_restriction");
        applyMarkerFeature(featureJson.optString("Border Wait Times", ""), "border_wait_times");
        applyMarkerFeature(featureJson.optString("Border Crossing", ""), "bordercrossing");
        applyMarkerFeature(featureJson.optString("Public Rest Area", ""), "public_rest_area");
        applyMarkerFeature(featureJson.optString("Rest Area", ""), "rest_area");
        applyMarkerFeature(featureJson.optString("Track My Plow", ""), "track_my_plow");
        applyMarkerFeature(featureJson.optString("Weather Incident", ""), "weatherIncident");
        applyMarkerFeature(featureJson.optString("Express Lanes", ""), "express_lanes");
        applyMarkerFeature(featureJson.optString("Aerodrome", ""), "aerodrome");
        applyMarkerFeature(featureJson.optString("Tow Zone", ""), "towzone");
        applyMarkerFeature(featureJson.optString("Tow Yard", ""), "towyard");
        applyMarkerFeature(featureJson.optString("Welcome Centers", ""), "infocenter");
        applyMarkerFeature(featureJson.optString("Evacuation Routes", ""), "evacuationroutes");
        applyMarkerFeature(featureJson.optString("Weight Restrictions", ""), "weightrestrictions");
    }

    /**
     * Template holds one entry per skin name, and Dark_Mode_Skin or Light_Mode_Skin picks the
     * entry for the current mode. For example, in dark mode with Dark_Mode_Skin "night",
     * current_theme becomes the JSON text of Template.night. current_theme is stored even when
     * empty, but configTheme is replaced only for non-empty text.
     */
    public static void parsingTheme(String theme) throws Exception {
        if (theme == null) return;

        JSONObject themeJson = new JSONObject(theme);

        JSONObject template = null;
        String templateStr = themeJson.optString("Template", "");
        if (!templateStr.isEmpty()) {
            template = new JSONObject(templateStr);
        }


        String skin = "";
        if (Utilities.isDarkMode()) {
            skin = themeJson.optString("Dark_Mode_Skin", "");
        } else {
            skin = themeJson.optString("Light_Mode_Skin", "");
        }

        if (template != null && !skin.isEmpty()) {
            // current theme
            String currentTheme = template.optString(skin, "");

            TAConfigurations.setString("current_theme", currentTheme);

            if (!currentTheme.isEmpty()) {
                Gson gson = new GsonBuilder()
                        .serializeNulls()
                        .create();
                MyApplication.getInstance().configTheme = gson.fromJson(currentTheme, ConfigTheme.class);

            }
        }
    }

    /**
     * Reads detail.is_enabled and stores the whole detail text under dataKey only when it is true.
     * Layer key names derive from dataKey: "traffic_feature_data" gives
     * "traffic_feature_data_associated_layer_ids". A missing feature or detail disables the
     * feature and clears its data but leaves both layer keys untouched.
     */
    public static void applyToggleFeature(String feature, String enableKey, String dataKey) throws JSONException {
        if (feature == null || enableKey == null) return;

        String associatedLayer = dataKey + "_associated_layer_ids";
        String conflictLayer = dataKey + "_conflict_layer_ids";

        String detailStr = "";
        if (!feature.isEmpty()) {
            JSONObject featureJson = new JSONObject(feature);
            detailStr = featureJson.optString("detail", "");

            if (!detailStr.isEmpty()) {
                JSONObject detailJson = new JSONObject(detailStr);
                boolean enabled = detailJson.optBoolean("is_enabled", false);

                TAConfigurations.setBoolean(enableKey, enabled);
                if (enabled) {
                    TAConfigurations.setString(dataKey, detailStr);
                } else {
                    TAConfigurations.setString(dataKey, "");
                }

                // apply associated/conflict feature/layer id
                String layerStr = detailJson.optString("layer", "");
                if (!layerStr.isEmpty()) {
                    JSONObject layerJson = new JSONObject(layerStr);
                    // associated_layer_ids, conflict_layer_id
                    String associate = layerJson.optString("associated_layer_ids", "");
                    // The server field is conflict_layer_id (singular), but it is stored under the
                    // plural ..._conflict_layer_ids key built above.
                    String conflict = layerJson.optString("conflict_layer_id", "");

                    TAConfigurations.setString(associatedLayer, associate);
                    TAConfigurations.setString(conflictLayer, conflict);
                }
                // The early return skips the disable-and-clear fallback below, which runs only
                // when feature or detail is empty.
                return;
            }
        }

        TAConfigurations.setBoolean(enableKey, false);
        TAConfigurations.setString(dataKey, "");
    }

    /**
     * Applies the same enable and data rule as applyToggleFeature, but builds every key from
     * keyPrefix rather than from dataKey. For example, "camera" gives enable_feature_camera,
     * camera_feature_data, camera_feed_url and camera_associated_layer_ids. Keys below layer and
     * layer_parameters are written only when those entries exist.
     */
    public static void applyMarkerFeature(String feature, String keyPrefix) throws JSONException {
        if (feature == null || keyPrefix == null) return;

        String enableKey = "enable_feature_" + keyPrefix;
        String dataKey = keyPrefix + "_feature_data";

        String layerToggleDefault = "layer_" + keyPrefix + "_toggle_default";
        String feedUrlKey = keyPrefix + "_feed_url";
        String feedRefreshRateKey = keyPrefix + "_feed_refresh_rate";
        String visibilityKey = keyPrefix + "_visibility";

        String conflictKey = keyPrefix + "_conflict_layer_ids";
        String associatedKey = keyPrefix + "_associated_layer_ids";

        String markerContentUrlKey = keyPrefix + "_marker_content_url";
        String feedTypeKey = keyPrefix + "_marker_feeds_type";
        String feedRequestFormatKey = keyPrefix + "_marker_feeds_request_format";
        String feedRequestHeaderKey = keyPrefix + "_marker_feeds_request_header";
        String triggerTypeKey = keyPrefix + "_marker_trigger_type";


        String popoverTitleKey = keyPrefix + "_marker_popover_title";
        String popoverMappingTitleKey = keyPrefix + "_marker_popover_mapping_title";
        String popoverMapTitleKey = keyPrefix + "_marker_popover_mapping_title_key";
        String templateKey = keyPrefix + "_marker_popover_html_template_key";
        String markerIconKey = keyPrefix + "_marker_icon";
        String markerMappingIconsKey = keyPrefix + "_marker_mapping_icons";
        String markerMappingIconsKeyKey = keyPrefix + "_marker_mapping_icons_key";

        String polylineLongPressUrlKey = keyPrefix + "_marker_long_press_url_key";
        String legendHtmlDetailKey = keyPrefix + "_marker_legend_html_detail_key";

        String detailStr = "";
        if (!feature.isEmpty()) {
            JSONObject featureJson = new JSONObject(feature);
            detailStr = featureJson.optString("detail", "");

            if (!detailStr.isEmpty()) {
                JSONObject detailJson = new JSONObject(detailStr);
                boolean enabled = detailJson.optBoolean("is_enabled", false);

                TAConfigurations.setBoolean(enableKey, enabled);
                if (enabled) {
                    TAConfigurations.setString(dataKey, detailStr);
                } else {
                    TAConfigurations.setString(dataKey, "");
                }

                // The JSON field name also contains the prefix, for example
                // enable_camera_auto_streaming, and the stored flag always equals the value read,
                // false when absent.
                boolean streamEnabled = detailJson.optBoolean("enable_" + keyPrefix + "_auto_streaming", false);
                if (streamEnabled) {
                    TAConfigurations.setBoolean("enable_" + keyPrefix + "_auto_streaming", true);
                } else {
                    TAConfigurations.setBoolean("enable_" + keyPrefix + "_auto_streaming", false);
                }

                String layerStr = detailJson.optString("layer", "");
                if (!layerStr.isEmpty()) {
                    JSONObject layerJson = new JSONObject(layerStr);
                    // associated_layer_ids, conflict_layer_id
                    String associate = layerJson.optString("associated_layer_ids", "");
                    String conflict = layerJson.optString("conflict_layer_id", "");
                    // A layer entry without these flags counts as switched on and visible.
                    boolean isLayerOn = layerJson.optBoolean("layer_on", true);
                    boolean isVisible = layerJson.optBoolean("visibility", true);

                    TAConfigurations.setBoolean(layerToggleDefault, isLayerOn);
                    TAConfigurations.setBoolean(visibilityKey, isVisible);

                    TAConfigurations.setString(associatedKey, associate);
                    TAConfigurations.setString(conflictKey, conflict);

                    // layer_parameters
                    String layerParametersStr = layerJson.optString("layer_parameters", "");
                    if (!layerParametersStr.isEmpty()) {
                        JSONObject layerParametersJson = new JSONObject(layerParametersStr);

                        String marker_type = layerParametersJson.optString("marker_type", "");
                        String feedUrl = layerParametersJson.optString("marker_feeds_url", "");
                        String markerContentUrl = layerParametersJson.optString("marker_lazy_content_url", "");
                        String feedsType = layerParametersJson.optString("marker_feeds_type", "");
                        String feedsRequestFormat = layerParametersJson.optString("marker_feeds_request_format", "");
                        String feedsRequestHeader = layerParametersJson.optString("marker_feeds_request_header", "");
                        String triggerType = layerParametersJson.optString("marker_trigger_type", "");
                        String popoverTitle = layerParametersJson.optString("marker_popover_title", "");
                        String popoverMappingTitle = layerParametersJson.optString("marker_popover_mapping_title", "");
                        String popoverMappingTitleKeyValue = layerParametersJson.optString("marker_popover_mapping_title_key", "");
                        String template = layerParametersJson.optString("marker_popover_html_template", "");
                        String markerIcon = layerParametersJson.optString("marker_icon", "");
                        String markerMappingIcons = layerParametersJson.optString("marker_mapping_icons", "");
                        String markerMappingIconsKeyValue = layerParametersJson.optString("marker_mapping_icons_key", "");

                        TAConfigurations.setString(markerMappingIconsKeyKey, markerMappingIconsKeyValue);
                        TAConfigurations.setString(markerMappingIconsKey, markerMappingIcons);
                        TAConfigurations.setString(markerIconKey, markerIcon);
                        TAConfigurations.setString(templateKey, template);
                        TAConfigurations.setString(popoverMapTitleKey, popoverMappingTitleKeyValue);
                        TAConfigurations.setString(popoverMappingTitleKey, popoverMappingTitle);
                        TAConfigurations.setString(popoverTitleKey, popoverTitle);
                        TAConfigurations.setString(triggerTypeKey, triggerType);
                        TAConfigurations.setString(feedRequestHeaderKey, feedsRequestHeader);
                        TAConfigurations.setString(feedRequestFormatKey, feedsRequestFormat);
                        TAConfigurations.setString(feedTypeKey, feedsType);

                        // A relative feed path gets a leading slash: "events/list" becomes
                        // "/events/list". Absolute http URLs and values containing the $<web_url>
                        // or $<base_url> placeholders are left alone. An empty feed URL becomes
                        // "/", whereas an empty content URL below stays empty.
                        if (!feedUrl.startsWith("http") && !feedUrl.contains("$<web_url>") && !feedUrl.contains("$<base_url>") && !feedUrl.startsWith("/")) {
                            feedUrl = "/" + feedUrl;
                        }
                        if (!markerContentUrl.isEmpty() && !markerContentUrl.startsWith("/")) {
                            markerContentUrl = "/" + markerContentUrl;
                        }
                        TAConfigurations.setString(feedUrlKey, feedUrl);
                        TAConfigurations.setString(markerContentUrlKey, markerContentUrl);

                        // Seconds between feed refreshes, 60 when the server omits it.
                        int feedRefreshRate = layerParametersJson.optInt("marker_refresh_interval_secs", 60);
                        TAConfigurations.setInt(feedRefreshRateKey, feedRefreshRate);

                        // The polyline keys are written only for marker_type polyline, compared
                        // ignoring case. For other marker types they keep any earlier values.
                        if (!marker_type.isEmpty()) {
                            if (marker_type.equalsIgnoreCase("polyline")) {
                                String polylineLongPressUrl = layerParametersJson.optString("marker_polyline_longpress_url", "");
                                if (!polylineLongPressUrl.isEmpty()) {
                                    // Both placeholders become %f, so the stored string is a
                                    // format pattern that takes two floating-point arguments in
                                    // the order the placeholders appear in the URL.
                                    TAConfigurations.setString(polylineLongPressUrlKey, polylineLongPressUrl.replace("$<latitude>", "%f").replace("$<longitude>", "%f"));
                                }
                                // get the legend/html/detail
                                String legendHtmlDetail = layerParametersJson.optString("legend_html_detail", "");
                                TAConfigurations.setString(legendHtmlDetailKey, legendHtmlDetail);
                            }
                        }
                    }
                }
                return;
            }
        }

        TAConfigurations.setBoolean(enableKey, false);
        TAConfigurations.setString(dataKey, "");
    }

    /**
     * Unlike the toggle helpers, an empty feature or detail leaves enable_feature_brand_assets
     * unchanged. Logos are handled by updateLogoResource; the splash zip is downloaded here only
     * when its timestamp is newer.
     */
    public static void applyBrandAssets(String feature) throws JSONException {
        if (feature == null) return;

        JSONObject featureJson = null;
        String detailStr = "";

        if (!feature.isEmpty()) {
            featureJson = new JSONObject(feature);
            detailStr = featureJson.optString("detail", "");

            if (!detailStr.isEmpty()) {
                JSONObject detailJson = new JSONObject(detailStr);
                boolean enabled = detailJson.optBoolean("is_enabled", false);
                TAConfigurations.setBoolean("enable_feature_brand_assets", enabled);

                // splash config
                detailStr = detailJson.optString("Android", "");
                if (!detailStr.isEmpty()) {
                    JSONObject androidBrandInfo = new JSONObject(detailStr);

                    String splashStr = androidBrandInfo.optString("splash", "");
                    if (!splashStr.isEmpty()) {
                        JSONObject splash = new JSONObject(splashStr);
                        String lastUpdated = splash.optString("splash_last_updated", "0");
                        String resourceUrl = splash.optString("splash_zip_url", "");

                        if (!resourceUrl.isEmpty()) {
                            String storedLastUpdated = TAConfigurations.getString("splash_last_updated", "0");

                            // Timestamps compare as strings, lexicographically, so "20" counts as
                            // newer than "100" because '2' sorts after '1'. The comparison matches
                            // numeric order only for values of equal length. The stored default
                            // "0" is beaten by any value starting with a digit above zero.
                            if (storedLastUpdated != null && lastUpdated.compareTo(storedLastUpdated) > 0) {
                                // remove old splash image path
                                String path = Utilities.getSplashImageFolder();
                                File oldSplashImages = MyApplication.getInstance()
                                        .getApplicationContext()
                                        .getFileStreamPath(path);
                                if (oldSplashImages.exists()) {
                                    Utilities.deleteRecursive(oldSplashImages);
                                }
                                // download new splash
                                TAConfigurations.setString("splash_last_updated", lastUpdated);
                                // Stored before downloadSplashZip runs, because that method and
                                // its response handler both read the URL from settings.
                                TAConfigurations.setString("splash_zip_url", resourceUrl);

                                ConfigManager.getInstance().downloadSplashZip();
                            }
                        }
                    }

                    // map logo
                    String mapLogStr = androidBrandInfo.optString("map_logo", "");
                    ConfigManager.updateLogoResource(mapLogStr, "map_logo");

                    // login logo
                    String loginLogoStr = androidBrandInfo.optString("login_logo", "");
                    ConfigManager.updateLogoResource(loginLogoStr, "login_logo");


                    // menu logo
                    String menuLogoStr = androidBrandInfo.optString("menu_logo", "");
                    ConfigManager.updateLogoResource(menuLogoStr, "menu_logo");

                    // splash logo
                    String splashLogoStr = androidBrandInfo.optString("splash_logo", "");
                    ConfigManager.updateLogoResource(splashLogoStr, "splash_logo");

                    // drive mode logo
                    String driveModeLogoStr = androidBrandInfo.optString("drive_mode_logo", "");
                    ConfigManager.updateLogoResource(driveModeLogoStr, "drive_mode_logo");
                }
            }
        }
    }

    /**
     * Stores only the logo URL and its timestamp when the timestamp is newer, using the same
     * string comparison as the splash; nothing is downloaded here. An empty logo or empty
     * resource_url writes nothing.
     */
    public static void updateLogoResource(String logo, String keyPrefix) throws JSONException {
        if (logo == null || keyPrefix == null) return;

        String lastUpdatedKey = keyPrefix + "_last_updated";
        String resourceUrlKey = keyPrefix + "_resource_url";

        if (!logo.isEmpty()) {
            JSONObject objectJson = new JSONObject(logo);
            String lastUpdated = objectJson.optString("last_updated", "0");
            String resourceUrl = objectJson.optString("resource_url", "");

            if (!resourceUrl.isEmpty()) {
                String storedLastUpdated = TAConfigurations.getString(lastUpdatedKey, "0");
                if (storedLastUpdated != null) {
                    if (lastUpdated.compareTo(storedLastUpdated) > 0) {
                        // store the new resource when lastUpdated is newer
                        TAConfigurations.setString(lastUpdatedKey, lastUpdated);
                        TAConfigurations.setString(resourceUrlKey, resourceUrl);
                    }
                }
            }
        }
    }


    /**
     * An absent entry returns without touching enable_feature_feedback. The two links are stored
     * whether the feature is enabled or not, and are empty when absent.
     */
    public static void applyFeedback(String feedback) throws JSONException {
        if (feedback == null || feedback.isEmpty()) return;

        JSONObject featureJson = new JSONObject(feedback);
        String detailStr = featureJson.optString("detail", "");

        if (!detailStr.isEmpty()) {
            JSONObject detailJson = new JSONObject(detailStr);
            boolean enabled = detailJson.optBoolean("is_enabled", false);
            TAConfigurations.setBoolean("enable_feature_feedback", enabled);

            String feedbackLink = detailJson.optString("web_link", "");
            TAConfigurations.setString("feedback_web_link", feedbackLink);

            String reportProblemLink = detailJson.optString("report_problem_link", "");
            TAConfigurations.setString("report_problem_link", reportProblemLink);
        }
    }

    /**
     * All ad settings are stored regardless of is_enabled. Absent flags default to false, except
     * enable_launch_flow_ads, which defaults to true.
     */
    public static void applyAdsConfig(String ads) throws JSONException {
        if (ads == null || ads.isEmpty()) return;

        JSONObject featureJson = new JSONObject(ads);

        String detailStr;
        detailStr = featureJson.optString("detail", "");

        if (!detailStr.isEmpty()) {
            JSONObject detailJson = new JSONObject(detailStr);
            boolean enabled = detailJson.optBoolean("is_enabled", false);

            TAConfigurations.setBoolean("enable_feature_ads", enabled);

            String google_interstitial_id = detailJson.optString("google_interstitial_id", "");
            TAConfigurations.setString("google_interstitial_id", google_interstitial_id);

            String google_top_banner_id = detailJson.optString("google_top_banner_id", "");
            TAConfigurations.setString("google_top_banner_id", google_top_banner_id);

            String google_bottom_banner_id = detailJson.optString("google_bottom_banner_id", "");
            TAConfigurations.setString("google_bottom_banner_id", google_bottom_banner_id);

            String launch_flow_ads_url = detailJson.optString("launch_flow_ads_url", "");
            TAConfigurations.setString("launch_flow_ads_url", launch_flow_ads_url);

            String top_banner_ads_url = detailJson.optString("top_banner_ads_url", "");
            TAConfigurations.setString("top_banner_ads_url", top_banner_ads_url);

            String bottom_banner_ads_url = detailJson.optString("bottom_banner_ads_url", "");
            TAConfigurations.setString("bottom_banner_ads_url", bottom_banner_ads_url);

            boolean use_google_ads = detailJson.optBoolean("use_google_ads", false);
            TAConfigurations.setBoolean("use_google_ads", use_google_ads);

            boolean enable_launch_flow_ads = detailJson.optBoolean("enable_launch_flow_ads", true);
            TAConfigurations.setBoolean("enable_launch_flow_ads", enable_launch_flow_ads);
            boolean enable_topbanner_ads = detailJson.optBoolean("enable_top_banner_ads", false);
            TAConfigurations.setBoolean("enable_top_banner_ads", enable_topbanner_ads);

            boolean enableBottomBannerAds = detailJson.optBoolean("enable_bottom_banner_ads", false);
            TAConfigurations.setBoolean("enable_bottom_banner_ads", enableBottomBannerAds);

        }


    }

    /**
     * recent_alert_url is replaced only by a non-empty value. The two list limits fall back to 10
     * and 20 when absent.
     */
    public static void applyRecentSearch(String recentSearch) throws JSONException {
        if (recentSearch == null || recentSearch.isEmpty()) return;

        JSONObject featureJson = new JSONObject(recentSearch);

        String detailStr;

        detailStr = featureJson.optString("detail", "");

        if (!detailStr.isEmpty()) {
            JSONObject detailJson = new JSONObject(detailStr);
            boolean enabled = detailJson.optBoolean("is_enabled", false);

            TAConfigurations.setBoolean("enable_feature_recent_search", enabled);

            String recentAlertUrl = detailJson.optString("recent_alert_url", "");
            if (!recentAlertUrl.isEmpty()) {
                TAConfigurations.setString("recent_alert_url", recentAlertUrl);
            }

            int maxSavedRouteRecord = detailJson.optInt("max_saved_route_record", 10);
            TAConfigurations.setInt("max_saved_route_record", maxSavedRouteRecord);

            int maxSavedRecentList = detailJson.optInt("max_saved_recent_list", 20);
            TAConfigurations.setInt("max_saved_recent_list", maxSavedRecentList);
        }
    }

    /**
     * An absent unit counts as metric. Any other value, compared ignoring case, turns
     * metric_system_enabled off, so "imperial" and "Metrics" both store false.
     */
    public static void applyRouteSearch(String routeSearch) throws JSONException {
        if (routeSearch == null || routeSearch.isEmpty()) return;

        JSONObject featureJson = new JSONObject(routeSearch);

        String detailStr;

        detailStr = featureJson.optString("detail", "");

        if (!detailStr.isEmpty()) {
            JSONObject detailJson = new JSONObject(detailStr);
            boolean enabled = detailJson.optBoolean("is_enabled", false);

            TAConfigurations.setBoolean("enable_feature_route_search", enabled);

            String unit = detailJson.optString("unit", "metric");
            if (unit.equalsIgnoreCase("metric")) {
                TAConfigurations.setBoolean("metric_system_enabled", true);
            } else {
                TAConfigurations.setBoolean("metric_system_enabled", false);
            }

            String countryCode = detailJson.optString("country_code", "ca");
            TAConfigurations.setString("country_code", countryCode);

            String provider = detailJson.optString("provider", "here");
            TAConfigurations.setString("search_provider", provider);

            String defaultMode = detailJson.optString("default_mode", "car");
            TAConfigurations.setString("search_default_mode", defaultMode);

            int noDelayThreshold = detailJson.optInt("no_delay_less_than_mins_green", 1);
            TAConfigurations.setInt("no_delay_less_than_mins_green", noDelayThreshold);

            int heavyDelayThreshold = detailJson.optInt("heavy_traffic_larger_than_mins_red", 10);
            TAConfigurations.setInt("heavy_traffic_larger_than_mins_red", heavyDelayThreshold);

            boolean avoidToll = detailJson.optBoolean("default_avoid_toll_road", false);
            TAConfigurations.setBoolean("default_avoid_toll_road", avoidToll);

            boolean avoidHighway = detailJson.optBoolean("default_avoid_highway", false);
            TAConfigurations.setBoolean("default_avoid_highway", avoidHighway);

            boolean enableHighwayOption = detailJson.optBoolean("enable_highway_option", true);
            TAConfigurations.setBoolean("enable_highway_option", enableHighwayOption);

            boolean enabletollOption = detailJson.optBoolean("enable_toll_option", true);
            TAConfigurations.setBoolean("enable_toll_option", enabletollOption);

            String endpoint = detailJson.optString("endpoint", "");
            TAConfigurations.setString("route_search_endpoint", endpoint);
        }
    }

    /**
     * optString without a fallback returns "" for a missing key, so an absent IVR Alert entry
     * writes nothing.
     */
    public static void applyIvr(JSONObject featureJson) throws JSONException {
        if (featureJson == null) return;

        String detailStr;
        String ivr;

        ivr = featureJson.optString("IVR Alert");

        if (!ivr.isEmpty()) {
            JSONObject ivrJson = new JSONObject(ivr);

            detailStr = ivrJson.optString("detail", "");
            if (!detailStr.isEmpty()) {
                JSONObject detailJson = new JSONObject(detailStr);
                boolean enabled = detailJson.optBoolean("is_enabled", false);
                TAConfigurations.setBoolean("enable_feature_ivr", enabled);

                String url = detailJson.optString("ivr_url");
                // [ivr_field] becomes %s, so the stored URL is a format pattern that takes one
                // string for each placeholder. A missing ivr_url stores an empty string.
                url = url.replace("[ivr_field]", "%s");
                TAConfigurations.setString("ivr_url", url);
            }
        }

    }

    /**
     * tts_table_url is stored even when TTS is disabled. It is empty when the detail lacks it.
     */
    public static void applyTts(JSONObject featureJson) throws JSONException {
        if (featureJson == null) return;

        String detailStr;
        String tts;

        tts = featureJson.optString("TTS Settings");

        if (!tts.isEmpty()) {
            JSONObject ttsJson = new JSONObject(tts);

            detailStr = ttsJson.optString("detail", "");
            if (!detailStr.isEmpty()) {
                JSONObject detailJson = new JSONObject(detailStr);
                boolean enabled = detailJson.optBoolean("is_enabled", false);
                TAConfigurations.setBoolean("enable_feature_tts", enabled);

                String url = detailJson.optString("tts_table_url");
                TAConfigurations.setString("tts_table_url", url);
            }
        }

    }

    /**
     * Receives the stored feature data, not the server entry, and deserialises its layer text into
     * DetailLayer with Gson. Each target key is written only when both the key name and the parsed
     * value are non-null, so missing values keep their earlier settings. Empty data returns before
     * anything is written.
     */
    public static void applyTileLayer(String feature, String tileServerKey, String legendHtmlDetailKey, String layerToggleKey, String zIndexKey, String refreshRateKey) throws JSONException {
        //Use GSON for tile layers
        if (feature == null || feature.isEmpty()) return;

        Gson g = new Gson();
        JSONObject data = new JSONObject(feature);

        // layer
        String layerStr = data.optString("layer", "");
        if (!layerStr.isEmpty()) {
            DetailLayer detailLayer = g.fromJson(layerStr, DetailLayer.class);
            if (detailLayer != null) {
                TAConfigurations.setBoolean(layerToggleKey, detailLayer.isLayerOn());
                if (zIndexKey != null) {
                    if (detailLayer.getLayerZIndex() != null) {
                        TAConfigurations.setInt(zIndexKey, detailLayer.getLayerZIndex());
                    }
                }

                if (detailLayer.getLayerParameters() != null) {
                    DetailLayerParameters detailLayerParameters = detailLayer.getLayerParameters();

                    if (tileServerKey != null) {
                        if (detailLayerParameters.getTileServer() != null) {
                            TAConfigurations.setString(tileServerKey, detailLayerParameters.getTileServer());
                        }
                    }

                    if (legendHtmlDetailKey != null) {
                        if (detailLayerParameters.getLegendHtmlDetail() != null) {
                            TAConfigurations.setString(legendHtmlDetailKey, detailLayerParameters.getLegendHtmlDetail());
                        }
                    }

                    if (refreshRateKey != null) {
                        if (detailLayerParameters.getMarkerRefreshIntervalSecs() != null) {
                            TAConfigurations.setInt(refreshRateKey,
                                    detailLayerParameters.getMarkerRefreshIntervalSecs().intValue());
                        }
                    }
                }
            }
        }

        // road condition detail url
        String roadConditionDetailUrl = data.optString("road_condition_detail_url", "");
        if (!roadConditionDetailUrl.isEmpty()) {
            // Placeholders become %f, %f and %d in URL order, so the stored pattern takes two
            // floating-point values and one integer. The single road_condition_detail_url key is
            // written by whichever layer's data contains the field.
            roadConditionDetailUrl = roadConditionDetailUrl
                    .replace("[latitude]", "%f")
                    .replace("[longitude]", "%f")
                    .replace("[zoomLevel]", "%d");
            TAConfigurations.setString("road_condition_detail_url", roadConditionDetailUrl);
        }
    }

    /**
     * Stores the value for the given environment from an object like
     * {'staging': '...', 'production': '...'}, falling back to the staging value.
     */
    public static void applyEnvironmentUrl(String configJson, String key, String environment) throws JSONException {
        // Null or empty input writes nothing and keeps the earlier value. When neither the
        // environment's entry nor staging has a value, the key is set to the empty string.
        if (configJson == null || configJson.isEmpty()) return;

        JSONObject configJsonOBJ = new JSONObject(configJson);
        String envVal = configJsonOBJ.optString(environment, "");
        if (!envVal.isEmpty()) {
            TAConfigurations.setString(key, envVal);
        } else {
            envVal = configJsonOBJ.optString("staging", "");
            TAConfigurations.setString(key, envVal);
        }


    }

    /**
     * A missing entry or detail leaves every key unchanged, including the enable flag. The
     * defaults are zoom level 8, a 10000 m pan distance and a 2 s request wait.
     */
    public static void applyMapPanRefresh(JSONObject featureJson) throws JSONException {
        if (featureJson == null) return;

        String detailStr;

        String panRefresh = featureJson.optString("Map Pan and Refresh", "");

        if (!panRefresh.isEmpty()) {
            JSONObject ttsJson = new JSONObject(panRefresh);

            detailStr = ttsJson.optString("detail", "");
            if (!detailStr.isEmpty()) {
                JSONObject detailJson = new JSONObject(detailStr);
                boolean enabled = detailJson.optBoolean("is_enabled", false);
                TAConfigurations.setBoolean("enable_feature_map_pan_refresh", enabled);

                int panZoomLevel = detailJson.optInt("pan_zoom_level", 8);
                TAConfigurations.setInt("pan_zoom_level", panZoomLevel);
                long panDistanceMeters = detailJson.optLong("pan_distance_meters", 10000);
                TAConfigurations.setLong("pan_distance_meters", panDistanceMeters);
                int panRequestWaitingSecs = detailJson.optInt("pan_request_waiting_secs", 2);
                TAConfigurations.setInt("pan_request_waiting_secs", panRequestWaitingSecs);
            }
        }
    }

    /**
     * Unlike map pan, a missing entry or detail turns enable_feature_drive_mode off, while the
     * voice and phone keys keep their stored values. The early return below skips that fallback.
     */
    public static void applyDriveMode(JSONObject featureJson) throws JSONException {
        if (featureJson == null) return;

        String detailStr;
        String driveModeStr;

        driveModeStr = featureJson.optString("Drive Mode", "");

        if (!driveModeStr.isEmpty()) {
            JSONObject driveModeJson = new JSONObject(driveModeStr);

            detailStr = driveModeJson.optString("detail", "");
            if (!detailStr.isEmpty()) {
                JSONObject detailJson = new JSONObject(detailStr);
                boolean enabled = detailJson.optBoolean("is_enabled", false);
                TAConfigurations.setBoolean("enable_feature_drive_mode", enabled);

                boolean enableVoiceReport = detailJson.optBoolean("enable_voice_report", false);
                TAConfigurations.setBoolean("enable_voice_report", enableVoiceReport);
                String callReportText = detailJson.optString("call_to_report_text", "Leave Voicemail");
                TAConfigurations.setString("call_to_report_text", callReportText);


                boolean enableCallPhone = detailJson.optBoolean("enable_call_phonenumber", false);
                TAConfigurations.setBoolean("enable_call_phonenumber", enableCallPhone);
                String dailPhoneText = detailJson.optString("dial_phonenumber_text", "Call 511");
                TAConfigurations.setString("dial_phonenumber_text", dailPhoneText);
                String phoneToDial = detailJson.optString("phonenumber_to_dial", "511");
                TAConfigurations.setString("phonenumber_to_dial", phoneToDial);
                return;
            }
        }

        TAConfigurations.setBoolean("enable_feature_drive_mode", false);
    }

    /**
     * Per-category auto-alert flags are written only when the feature is enabled and that
     * category's entry exists. Disabling the feature leaves the earlier per-category flags as
     * stored. A category entry without enableAlert stores false.
     */
    public static void applyAlertManagement(JSONObject featureJson) throws JSONException {
        if (featureJson != null) {
            String alertManagement = featureJson.optString("Alert Management", "");
            if (!alertManagement.isEmpty()) {
                JSONObject amJson = new JSONObject(alertManagement);
                String detailStr = amJson.optString("detail", "");
                if (!detailStr.isEmpty()) {
                    JSONObject detailJson = new JSONObject(detailStr);
                    boolean enableFeatureAlertManagement = detailJson.optBoolean("is_enabled", false);
                    TAConfigurations.setBoolean("enable_feature_alert_management", enableFeatureAlertManagement);
                    if (enableFeatureAlertManagement) {
                        String alertConfigurations = detailJson.optString("alert_configurations", "");
                        if (!alertConfigurations.isEmpty()) {
                            JSONObject configJson = new JSONObject(alertConfigurations);
                            String incidentStr = configJson.optString("incident", "");
                            String snowplowStr = configJson.optString("snowplow", "");
                            String truckRestareaStr = configJson.optString("truck_rest_area", "");
                            String publicRestareaStr = configJson.optString("public_rest_area", "");
                            String weatherAlertStr = configJson.optString("weatheralert", "");

                            if (!incidentStr.isEmpty()) {
                                JSONObject incidentJson = new JSONObject(incidentStr);
                                boolean enableAlert = incidentJson.optBoolean("enableAlert", false);
                                TAConfigurations.setBoolean("enable_feature_auto_alert_incident", enableAlert);
                            }

                            if (!snowplowStr.isEmpty()) {
                                JSONObject snowplowJson = new JSONObject(snowplowStr);
                                boolean enableAlert = snowplowJson.optBoolean("enableAlert", false);
                                TAConfigurations.setBoolean("enable_feature_auto_alert_snowplow", enableAlert);
                            }

                            if (!truckRestareaStr.isEmpty()) {
                                JSONObject truckRestareaJson = new JSONObject(truckRestareaStr);
                                boolean enableAlert = truckRestareaJson.optBoolean("enableAlert", false);
                                TAConfigurations.setBoolean("enable_feature_auto_alert_truck_rest_area", enableAlert);
                            }

                            if (!publicRestareaStr.isEmpty()) {
                                JSONObject publicRestareaJson = new JSONObject(publicRestareaStr);
                                boolean enableAlert = publicRestareaJson.optBoolean("enableAlert", false);
                                TAConfigurations.setBoolean("enable_feature_auto_alert_public_rest_area", enableAlert);
                            }

                            if (!weatherAlertStr.isEmpty()) {
                                JSONObject weatherAlertJson = new JSONObject(weatherAlertStr);
                                boolean enableAlert = weatherAlertJson.optBoolean("enableAlert", false);
                                TAConfigurations.setBoolean("enable_feature_auto_alert_weather_alert", enableAlert);
                            }
                        }
                    }
                }
            }
        }
    }
}

/*
 * Keeps the app's configuration in the private "CONFIGS" SharedPreferences file, storing every
 * value as a string encrypted with IBISecurity under the key plus "_v2". getConfigurations must
 * run first. It builds the single instance, whose constructor assigns the shared static
 * preferences and rewrites the bundled defaults whenever the recorded app version differs from the
 * installed versionCode. The typed getters decrypt and parse the "_v2" string, and on first
 * reading a plain legacy entry they re-save it encrypted under the new key and delete the old one.
 * The setters turn values into text and pass them to putEncryptedString.
 */
package com.zenneren.mobile.ta.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.zenneren.mobile.ibilib.IBIEnvironment;
import com.zenneren.mobile.ibilib.IBISecurity;
import com.zenneren.mobile.ta.android.setup.TAContext;

// Values are stored encrypted under the key with a "_v2" suffix; a plain legacy value is migrated when read.
public class TAConfigurations {
    /**
     * Assigned only inside getConfigurations; volatile so that the unlocked first null check there
     * sees a fully built object once another thread has published it.
     */
    public static volatile TAConfigurations instance;

    /**
     * Shared by every static method and null until the constructor runs. Until getConfigurations
     * has been called, the getters just return their default, and the setters and
     * putEncryptedString have no file to write to.
     */
    public static SharedPreferences preferences;

    public TAConfigurations(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        preferences = context.getSharedPreferences("CONFIGS", 0);
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The version marker is read from the plain "storeVersion" key, which is "" on a first
            // run. So the first launch, and any launch after the versionCode changes in either
            // direction, reloads the defaults, while later launches with the same versionCode
            // leave stored values untouched.
            if (!preferences.getString("storeVersion", "").equals(String.valueOf(pInfo.versionCode))) {
                loadLocalConfigurations();
                // The defaults are written before the marker. commit writes synchronously, so the
                // marker is on disk before the constructor returns and a relaunch does not reload
                // them.
                preferences.edit().putString("storeVersion", String.valueOf(pInfo.versionCode)).commit();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, preferences is still assigned but no defaults are
            // loaded and no version is recorded, so the check runs again the next time the
            // constructor runs.
            e.printStackTrace();
        }
    }

    /**
     * Encrypts value for the local environment and stores it under key + "_v2", so "enable_logger"
     * is written to "enable_logger_v2". Callers pass plain keys, never the suffixed form.
     */
    public static void putEncryptedString(@NonNull String key, @NonNull String value) {
        String versionedKey = key + "_v2";

        IBISecurity ibiSecurity = new IBISecurity();

        SharedPreferences.Editor prefEditor = preferences.edit();

        prefEditor.putString(versionedKey, ibiSecurity.encryptData(value, IBIEnvironment.LOCAL));

        // Dropping the plain entry in the same edit means the legacy value no longer lingers once
        // the encrypted form exists; both changes land in one commit.
        if (preferences.contains(key))
            prefEditor.remove(key);

        prefEditor.commit();
    }

    /**
     * Lazy double-checked initialization using the application context from TAContext. It returns
     * the shared preferences object rather than the instance, so code reading it directly sees raw
     * encrypted "_v2" strings, not values.
     */
    public static SharedPreferences getConfigurations() {
        if (instance == null)
            synchronized (TAConfigurations.class) {
                if (instance == null)
                    instance = new TAConfigurations(TAContext.getAppContext());
            }
        return preferences;
    }

    /**
     * The typed getters share one order. If the "_v2" key exists, its decrypted text is parsed,
     * and a null decryption or failed parse returns def without consulting the plain key.
     * Otherwise a plain legacy entry is read, migrated and returned. Otherwise def is returned.
     */
    public static boolean getBoolean(String key, boolean def) {
        if (preferences == null || key == null)
            return def;
        String versionedKey = key + "_v2";
        IBISecurity ibiSecurity = new IBISecurity();
        if (preferences.contains(versionedKey)) {
            String data = ibiSecurity.decryptData(preferences.getString(versionedKey, ""), IBIEnvironment.LOCAL);
            if (data != null)
                try {
                    // Boolean.parseBoolean gives true only for "true" in any letter case and false
                    // for any other text, so this branch returns rather than throwing.
                    return Boolean.parseBoolean(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        } else if (preferences.contains(key)) {
            // The legacy value replaces def as the result. For example, a plain true is stored as
            // the encrypted "true" under key_v2 and the plain key is removed, so the next call
            // takes the first branch.
            def = preferences.getBoolean(key, def);

            SharedPreferences.Editor prefEditor = preferences.edit();

            prefEditor.putString(versionedKey, ibiSecurity.encryptData(String.valueOf(def), IBIEnvironment.LOCAL));

            prefEditor.remove(key);

            prefEditor.commit();
        }
        return def;
    }

    public static float getFloat(String key, float def) {
        if (preferences == null || key == null)
            return def;
        String versionedKey = key + "_v2";
        IBISecurity ibiSecurity = new IBISecurity();
        if (preferences.contains(versionedKey)) {
            String data = ibiSecurity.decryptData(preferences.getString(versionedKey, ""), IBIEnvironment.LOCAL);
            if (data != null)
                try {
                    // String.valueOf(1.5f) gives "1.5", which parseFloat reads back as 1.5f. Text
                    // that fails to parse is printed and def is returned.
                    return Float.parseFloat(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        } else if (preferences.contains(key)) {
            def = preferences.getFloat(key, def);

            SharedPreferences.Editor prefEditor = preferences.edit();

            prefEditor.putString(versionedKey, ibiSecurity.encryptData(String.valueOf(def), IBIEnvironment.LOCAL));

            prefEditor.remove(key);

            prefEditor.commit();
        }
        return def;
    }

    public static int getInt(String key, int def) {
        if (preferences == null || key == null)
            return def;
        String versionedKey = key + "_v2";
        IBISecurity ibiSecurity = new IBISecurity();
        if (preferences.contains(versionedKey)) {
            String data = ibiSecurity.decryptData(preferences.getString(versionedKey, ""), IBIEnvironment.LOCAL);
            if (data != null)
                try {
                    // Text written by setFloat for the same key, such as "30.0", fails parseInt
                    // and yields def. A migrated legacy 30 is stored as "30" and parses back to
                    // 30.
                    return Integer.parseInt(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        } else if (preferences.contains(key)) {
            def = preferences.getInt(key, def);

            SharedPreferences.Editor prefEditor = preferences.edit();

            prefEditor.putString(versionedKey, ibiSecurity.encryptData(String.valueOf(def), IBIEnvironment.LOCAL));

            prefEditor.remove(key);

            prefEditor.commit();

        }
        return def;
    }

    public static long getLong(String key, long def) {
        if (preferences == null || key == null)
            return def;
        String versionedKey = key + "_v2";
        IBISecurity ibiSecurity = new IBISecurity();
        if (preferences.contains(versionedKey)) {
            String data = ibiSecurity.decryptData(preferences.getString(versionedKey, ""), IBIEnvironment.LOCAL);
            if (data != null)
                try {
                    // Same resolution as getInt, parsed with Long.parseLong, so values beyond the
                    // int range such as "5000000000" round-trip.
                    return Long.parseLong(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        } else if (preferences.contains(key)) {
            def = preferences.getLong(key, def);

            SharedPreferences.Editor prefEditor = preferences.edit();

            prefEditor.putString(versionedKey, ibiSecurity.encryptData(String.valueOf(def), IBIEnvironment.LOCAL));

            prefEditor.remove(key);

            prefEditor.commit();
        }
        return def;
    }

    public static String getString(String key, String def) {
        if (preferences == null || key == null)
            return def;
        String versionedKey = key + "_v2";
        IBISecurity ibiSecurity = new IBISecurity();
        // The decrypted text is returned unchanged.
        if (preferences.contains(versionedKey)) {
            String data = ibiSecurity.decryptData(preferences.getString(versionedKey, ""), IBIEnvironment.LOCAL);
            if (data != null)
                return data;
        } else if (preferences.contains(key))
            return preferences.getString(key, def);
        return def;
    }

    /**
     * The values are already in encrypted form, so they go straight to putString and are read back
     * through decryptData like setter output. Every listed "_v2" key is overwritten, replacing
     * anything a setter stored for it, while keys not listed keep their values. preferences must
     * already be assigned.
     */
    public static void loadLocalConfigurations() {

        SharedPreferences.Editor prefEditor = preferences.edit();

        // Keys given identical stored strings, as these two are, decrypt to the same value.
        prefEditor.putString("default_config_url_v2",
                "4db564daf23f3903bc1b7c17752c6e7a1acec88c7d2c73351c2c94a49f7c3dd09b926c9c34dfa3346d490b50f80b3c43");
        prefEditor.putString("config_url_v2",
                "4db564daf23f3903bc1b7c17752c6e7a1acec88c7d2c73351c2c94a49f7c3dd09b926c9c34dfa3346d490b50f80b3c43");
        prefEditor.putString("config_server_api_key_v2",
                "a263db933ca34b3fa14181327adfa940487945497766af7fee25ec6a90015bf09739626ef2ef90d189f994496b9287d4");
        prefEditor.putString("revision_v2", "adb0e2043dd5fc128223f5746d39db80");
        prefEditor.putString("app_identifier_v2", "a11a50b6a3ee57773d86c40268c93f55");
        prefEditor.putString("country_code_v2", "018725f0fe1afe032393f3f169a06ac1");
        prefEditor.putString("DefaultCountry_v2", "81e4b08bbfc326223cf7c383d7f57207");
        prefEditor.putString("device_id_v2", "74c81a4da27dfbd1f96751bf59b7a2a5");
        prefEditor.putString("recent_alert_url_v2",
                "5a3fba07013afa9b8eb2843456d318bb433fb170f0188c295628ca13d4478b8877fcd2b44a5ab3b504bb14520ab77be954c77dd592733f41c5a257c67b29e93b");
        prefEditor.putString("metric_system_enabled_v2", "b33abc7f930aab5eae1378eae5db4db2");
        prefEditor.putString("TermsOfUseURL_v2", "");
        prefEditor.putString("enable_feature_overlapped_marker_v2", "b33abc7f930aab5eae1378eae5db4db2");
        prefEditor.putString("avoid_toll_road_default_value_v2", "64ec35a1100edf433a8f31dfad8ec900");
        prefEditor.putString("enable_feature_drive_mode_tips_v2", "b33abc7f930aab5eae1378eae5db4db2");
        prefEditor.putString("enable_feature_message_center_v2", "64ec35a1100edf433a8f31dfad8ec900");
        prefEditor.putString("enable_web_view_load_sign_up_v2", "b33abc7f930aab5eae1378eae5db4db2");
        prefEditor.putString("EnableFeatureOfflineMode_v2", "64ec35a1100edf433a8f31dfad8ec900");
        prefEditor.putString("location_accuracy_radius_v2", "a40006ed2f9a6af7c3b894a1a3fb554b");
        prefEditor.putString("enable_feature_ads_v2", "64ec35a1100edf433a8f31dfad8ec900");
        prefEditor.putString("ad_unit_id_v2", "");
        prefEditor.putString("enable_feature_flurry_analytics_v2", "b33abc7f930aab5eae1378eae5db4db2");
        prefEditor.putString("flurry_key_v2", "4e7a9ed1861782c918cc7a73a01fa29660836d95537b2593aae9ac255508df99");
        prefEditor.putString("enable_feature_google_analytics_v2", "64ec35a1100edf433a8f31dfad8ec900");
        prefEditor.putString("enable_logger_v2", "64ec35a1100edf433a8f31dfad8ec900");
        prefEditor.putString("enable_feature_follow_me_3d_v2", "64ec35a1100edf433a8f31dfad8ec900");
        prefEditor.putString("EnableHFP_v2", "b33abc7f930aab5eae1378eae5db4db2");
        prefEditor.putString("ShowPushNotificationSetting_v2", "64ec35a1100edf433a8f31dfad8ec900");
        prefEditor.putString("enable_feature_push_notification_v2", "b33abc7f930aab5eae1378eae5db4db2");
        prefEditor.putString("EnableCookies_v2", "b33abc7f930aab5eae1378eae5db4db2");
        prefEditor.putString("enable_map_tiles_v2", "b33abc7f930aab5eae1378eae5db4db2");
        prefEditor.putString("EnableMapBoxNavigation_v2", "b33abc7f930aab5eae1378eae5db4db2");

        // Keys are used exactly as written, leading underscores and hyphens included, so a getter
        // must be called with the same text minus the "_v2" suffix.
        prefEditor.putString("_NewAlertFrequency_v2", "adb0e2043dd5fc128223f5746d39db80");
        prefEditor.putString("_PlayedAlertFrequency_v2", "e05837a850cf56e00b4e86fb97df30fe");
        prefEditor.putString("_TrafficMapRefreshRate_v2", "f90dc7b29de87f60c921ba61f078c8d7");
        prefEditor.putString("_MjrHwyMapRefreshRate_v2", "7c54b8a2a1032ca063c4b08d3171592b");
        prefEditor.putString("incident_feed_refresh_rate_v2", "a36c9eeb944635368df6834086841d88");
        prefEditor.putString("snowplow_feed_refresh_rate_v2", "f90dc7b29de87f60c921ba61f078c8d7");
        prefEditor.putString("enable_simulator_v2", "64ec35a1100edf433a8f31dfad8ec900");
        prefEditor.putString("storeVersion_v2", "0c378a3ebfafea5d32d6d52ed73f4c7a");

        prefEditor.putString("_Re-entrys_v2", "86b77b978cc87dcdcefe9afe2b64f5c6");
        prefEditor.putString("SelectedCity_v2", "044a1185b3a210cf1382af2bf3efd329");
        prefEditor.putString("VoiceRecordMinimumTime_v2", "4dbd63101c02b7f9c4a0134e4541ec06");
        prefEditor.putString("VoiceRecordMinimumAmplitude_v2", "9c33ba73200516840a38b6bf2a8f6fc3");
        prefEditor.putString("VoiceRecordMinimumSecondsSpeaking_v2", "4dbd63101c02b7f9c4a0134e4541ec06");
        prefEditor.putString("PlayLongVoiceRecordDescriptionCount_v2", "adb0e2043dd5fc128223f5746d39db80");
        prefEditor.putString("PlayLongVoiceRecordDescriptionCountMax_v2", "b22fea7b80d6c924260e1e8295aacd06");
        prefEditor.putString("PlayShortVoiceRecordDescriptionCount_v2", "adb0e2043dd5fc128223f5746d39db80");
        prefEditor.putString("PlayShortVoiceRecordDescriptionCountMax_v2", "16ea0f8b083523c1be13f888adba55eb");
        prefEditor.putString("LongVoiceRecordDescriptionMp3_v2",
                "feb9ced4cf8ee8b4a05fe0e6ac1347cb8d88080e86e5b56c31eb30b81735a953a90026910f1bcf510b68a4d7075dfcbd");
        prefEditor.putString("ShortVoiceRecordDescriptionMp3_v2",
                "feb9ced4cf8ee8b4a05fe0e6ac1347cb1e4d5f8e1b4df73107666312f6012e26c4b98f6f6acb36dde16f2335938d584a");
        prefEditor.putString("VoiceRecordBeepMp3_v2", "04305321f2eed90448ea7b37a47dee3834e79df89e7d29bcffdb969534516466");
        prefEditor.putString("EnableGoogleTransitInMap_v2", "b33abc7f930aab5eae1378eae5db4db2");
        prefEditor.putString("EnableAdMobFullScreen_v2", "64ec35a1100edf433a8f31dfad8ec900");
        prefEditor.putString("InterstitialAdUnitId_v2",
                "2126f25fdf139aa92af6f24178d360089e6d9b770ad09a5a550755d54719e9fe68d5bf9d85cb12522bc3bd8c089992e219b25ec6a87d0c11c7a96edfdb679e93");
        prefEditor.putString("Ignore_IsDuplicateNotificationFunction_v2", "b33abc7f930aab5eae1378eae5db4db2");
        prefEditor.putString("IncidentStillRadius_v2", "5d5a62aa87d36351f293cf3c88d2b92c");
        prefEditor.putString("IncidentDirectionLocalRadius_v2", "c3869b91f94d1d881654be1ee44d463f");
        prefEditor.putString("IncidentDirectionHwyRadius_v2", "c810434895d755c2392d9a98bbaba3b2");
        prefEditor.putString("IncidentNoDirectionLocalRadius_v2", "c3869b91f94d1d881654be1ee44d463f");
        prefEditor.putString("IncidentNoDirectionHwyRadius_v2", "c810434895d755c2392d9a98bbaba3b2");
        prefEditor.putString("IncidentExitRadius_v2", "110f52231eb9dccf242b25aad7327913");
        prefEditor.putString("IncidentHwyExpressRadius_v2", "110f52231eb9dccf242b25aad7327913");
        prefEditor.putString("SplashScreenDelay_v2", "c7be56c6ddd63b86ef2fe27c664a122d");
        prefEditor.putString("EnableReportTrafficOnMapView_v2", "64ec35a1100edf433a8f31dfad8ec900");
        prefEditor.putString("MoveSaveRoutesInAdM_v2", "b33abc7f930aab5eae1378eae5db4db2");
        prefEditor.putString("EnableFilterRecentAlert_v2", "64ec35a1100edf433a8f31dfad8ec900");
        prefEditor.putString("ShowLogoOnMenu_v2", "b33abc7f930aab5eae1378eae5db4db2");
        prefEditor.putString("ShowRecentAlertOnMap_v2", "b33abc7f930aab5eae1378eae5db4db2");
        prefEditor.putString("ShowCameraToggleOnMap_v2", "64ec35a1100edf433a8f31dfad8ec900");
        prefEditor.putString("ShowLogoOnMap_v2", "b33abc7f930aab5eae1378eae5db4db2");
        prefEditor.putString("ShowLogoOnDriveMode_v2", "b33abc7f930aab5eae1378eae5db4db2");
        prefEditor.putString("tts_table_url_v2",
                "16467107a968feb9c579f0318f7eb8fca22ecb054f4bd3d593296bf42155afde081438c420ece2103f45b5cf751b820c9f85f8c28e3bc3543ec0aa05571326818dc9284b3e796ac2b16d6450f483e8adde59a3b7f936b470438f7d8fad554b9f");
        prefEditor.putString("EnableFeatureAnnounceSensitivity_v2", "64ec35a1100edf433a8f31dfad8ec900");
        prefEditor.putString("EnableFeatureRoadConditionPopUp_v2", "b33abc7f930aab5eae1378eae5db4db2");
        prefEditor.putString("EnableFeatureLogin_v2", "b33abc7f930aab5eae1378eae5db4db2");
        prefEditor.putString("login_url_v2", "ca224536a4d029d96b4fc0cfd15f08572c2ec4e7dc528f27f965f3290b620e4c");
        prefEditor.putString("forgot_password_url_v2", "46221d9e2865de38ff88e7b29c13813e542a9b410fbaeafbaee3bdab39c413a6");
        prefEditor.putString("new_registration_url_v2", "3c54f80e28356c939d62462d424dcec47f6566d3a58c4da14a2c6a04338a8f44");
        prefEditor.putString("get_511_routes_url_v2", "1bbf3fd526c7034b6b43e5ec40dc7027ee513c770185c0e73a05d79e5762795d");
        prefEditor.putString("get_selected_511_routes_url_v2",
                "1bbf3fd526c7034b6b43e5ec40dc7027a80624370bdc01b48cc37bdffc36955bde270578aed46483ba161b2d028fbca4");
        prefEditor.putString("delete_user_route_url_v2",
                "80da15fc9752d1ed803676d47c1fb0687b82914e54e07c19d0ea0643e4571fb51d0fd95e3ac6938aff2a3328909f8e7a");
        prefEditor.putString("get_user_cameras_url_v2",
                "1bbf3fd526c7034b6b43e5ec40dc70279ea5d7c7ddfe04bad37a6209db8e1ad1a9c2604415f4cf97028c4e859ad837b4");
        prefEditor.putString("add_user_camera_url_v2",
                "042230606d2560d20567ca1340bab961d0f2fca1eb52bf82eabe017cd33f975c3e0fb48069d7151d6d306fc7bf3b7e15");
        prefEditor.putString("delete_user_camera_url_v2",
                "80da15fc9752d1ed803676d47c1fb06805c1023874cac02a354784032468fee4747556d24460d2be70277380c32e1f99");
        prefEditor.putString("enable_feature_my_511_v2", "b33abc7f930aab5eae1378eae5db4db2");
        prefEditor.putString("camera_url_prefix_v2", "25e2fba34576e9d2b3c15f28bb31cfdb");
        prefEditor.putString("default_agency_id_v2", "29b46e186c14ae0509830e4ed71f040f");
        prefEditor.putString("ShowIconsOnLayerToggle_v2", "b33abc7f930aab5eae1378eae5db4db2");
        prefEditor.putString("DisableVideoNotAvailableText_v2", "b33abc7f930aab5eae1378eae5db4db2");
        prefEditor.putString("EnableNoGroupingNewTrafficCameraPage_v2", "b33abc7f930aab5eae1378eae5db4db2");
        prefEditor.putString("EnableDebugPanel_v2", "64ec35a1100edf433a8f31dfad8ec900");
        prefEditor.putString("SnowPlowWarningMessage_v2",
                "9404a587b9422c2d2f70092f51f577c798299d8fa9154be3160b37b44c02d41c3b44fef02d186e71d57cdacb1698764801dd104ba777e7924cc2b7112641b157fb5baaf424fefcda59294ee19d68fe00fa5103ac9a672016b2154362f9d70d30");
        prefEditor.putString("SnowPlowLowRadius_v2", "c3869b91f94d1d881654be1ee44d463f");
        prefEditor.putString("SnowPlowMedRadius_v2", "c810434895d755c2392d9a98bbaba3b2");
        prefEditor.putString("SnowPlowHighRadius_v2", "110f52231eb9dccf242b25aad7327913");
        prefEditor.putString("SnowPlowLowDelay_v2", "c16c4ca02637875e91f5ab436fb4b616");
        prefEditor.putString("SnowPlowMedDelay_v2", "c16c4ca02637875e91f5ab436fb4b616");
        prefEditor.putString("SnowPlowHighDelay_v2", "c16c4ca02637875e91f5ab436fb4b616");
        // A single synchronous commit stores all defaults together before the constructor records
        // the new version.
        prefEditor.commit();
    }

    /**
     * Stores String.valueOf(value), so true becomes "true", which getBoolean parses back.
     */
    public static void setBoolean(@NonNull String key, boolean value) {
        putEncryptedString(key, String.valueOf(value));
    }

    /**
     * The float is kept as its decimal text and read back by getFloat; reading it with getInt or
     * getLong fails to parse and yields the default.
     */
    public static void setFloat(@NonNull String key, float value) {
        putEncryptedString(key, String.valueOf(value));
    }

    /**
     * Stored as the integer's decimal text, which getInt and getLong can both parse.
     */
    public static void setInt(@NonNull String key, int value) {
        putEncryptedString(key, String.valueOf(value));
    }

    /**
     * Stored as decimal text; getInt returns its default for values outside the int range.
     */
    public static void setLong(@NonNull String key, long value) {
        putEncryptedString(key, String.valueOf(value));
    }

    /**
     * Encrypted like the typed setters; getString returns the decrypted text as given.
     */
    public static void setString(@NonNull String key, @NonNull String value) {
        putEncryptedString(key, value);
    }

    /**
     * Unlike putEncryptedString, value is stored exactly as passed. It must already be in the form
     * IBISecurity.decryptData accepts for the local environment, because every getter decrypts it
     * on read. The plain key is removed in the same commit.
     */
    public static void setEncryptedString(@NonNull String key, @NonNull String value) {
        String versionedKey = key + "_v2";

        SharedPreferences.Editor prefEditor = preferences.edit();

        prefEditor.putString(versionedKey, value);

        if (preferences.contains(key))
            prefEditor.remove(key);

        prefEditor.commit();
    }
}

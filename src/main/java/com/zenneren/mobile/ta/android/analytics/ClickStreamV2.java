/*
 * Counts activities between start and end to mark a session. Screen views and actions go to
 * whichever SiteCatalyst reporters MyApplication holds, and Google Analytics events go to
 * whichever trackers exist. The session methods are synchronized because they share the counter,
 * start time and current screen. logEvent and logGoogleAnalyticEvent read no shared state of this
 * class.
 */
package com.zenneren.mobile.ta.android.analytics;

import android.app.Activity;
import android.util.Log;

import com.zenneren.mobile.ta.android.MyApplication;

// Static click-stream facade. Keeps the session state (started screens, session start, screen in
// front) and hands events to the trackers MyApplication created; those only log (no library).
public class ClickStreamV2 {

    public static final String app_drive_mode_call_traffic_center_icon = "app_drive_mode_call_traffic_center_icon";
    public static final String app_drive_mode_play_last_alert_button = "app_drive_mode_play_last_alert_button";
    public static final String app_map_view_hamburger_menu = "app_map_view_hamburger_menu";
    public static final String app_map_view_my_location_button = "app_map_view_my_location_button";

    /**
     * Started activities minus ended ones; the session runs while this is above zero.
     */
    private static int startedActivities = 0;
    private static long sessionStartTime = 0;
    private static String currentScreen = null;

    public static synchronized void onStartSession(Activity activity) {
        // Only the step from 0 to 1 opens a session. For start A (1), start B (2), end A (1), end
        // B (0), one start and one end are logged.
        if (startedActivities++ == 0) {
            sessionStartTime = System.currentTimeMillis();
            Log.d("ClickStream", "session start");
        }
    }

    public static synchronized void onResumeSession(Activity activity) {
        currentScreen = activity.getClass().getSimpleName();
        if (MyApplication.mSiteCatalyst != null) MyApplication.mSiteCatalyst.trackState(currentScreen);
        if (MyApplication.mSiteCatalystV2 != null) MyApplication.mSiteCatalystV2.trackState(currentScreen);
    }

    public static synchronized void onPauseSession(Activity activity) {
        // A later pause of an older screen leaves a newer recorded screen in place.
        if (activity.getClass().getSimpleName().equals(currentScreen)) currentScreen = null;
    }

    public static synchronized void onEndSession(Activity activity) {
        // The check for a count above zero keeps an extra end call from driving the count
        // negative.
        if (startedActivities > 0 && --startedActivities == 0) {
            Log.d("ClickStream", "session end after " + (System.currentTimeMillis() - sessionStartTime) + " ms");
            sessionStartTime = 0;
        }
    }

    public static void logEvent(String event) {
        if (MyApplication.mSiteCatalyst != null) MyApplication.mSiteCatalyst.trackAction(event);
        if (MyApplication.mSiteCatalystV2 != null) MyApplication.mSiteCatalystV2.trackAction(event);
    }

    public static void logEvent(String event, String label, Object value) {
        // For example, ("tap", "button", 3) is sent as the action "tap button 3".
        logEvent(event + " " + label + " " + value);
    }

    public static void logGoogleAnalyticEvent(String eventConst) {
        // peek returns null until the tracker has been created, so a missing tracker just skips
        // its send.
        GATracker tracker = GATracker.peek();
        if (tracker != null) tracker.sendEvent(eventConst);
        GATracker2 tracker2 = GATracker2.peek();
        if (tracker2 != null) tracker2.sendEvent(eventConst);
    }
}

package com.zenneren.mobile.ta.android.analytics;

import android.content.Context;
import android.util.Log;

// The app's Google Analytics tracker (created when "enable_feature_google_analytics" is on).
// No analytics library is present: hits are only logged.
public class GATracker {

    private static GATracker instance;
    private int hitCount;

    private GATracker() {
    }

    public static synchronized GATracker getInstance(Context context) {
        if (instance == null) instance = new GATracker();
        return instance;
    }

    // Used by ClickStreamV2; null until MyApplication created the tracker.
    static synchronized GATracker peek() {
        return instance;
    }

    void sendEvent(String event) {
        hitCount++;
        Log.d("GATracker", "event #" + hitCount + ": " + event);
    }
}

package com.zenneren.mobile.ta.android.analytics;

import android.content.Context;
import android.util.Log;

// Second Google Analytics tracker (created when "enable_feature_google_analytics2" is on).
// No analytics library is present: hits are only logged.
public class GATracker2 {

    private static GATracker2 instance;
    private int hitCount;

    private GATracker2() {
    }

    public static synchronized GATracker2 getInstance(Context context) {
        if (instance == null) instance = new GATracker2();
        return instance;
    }

    static synchronized GATracker2 peek() {
        return instance;
    }

    void sendEvent(String event) {
        hitCount++;
        Log.d("GATracker2", "event #" + hitCount + ": " + event);
    }
}

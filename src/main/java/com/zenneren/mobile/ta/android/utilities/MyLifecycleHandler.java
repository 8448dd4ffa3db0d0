/*
 * Lifecycle callbacks that record each resumed activity in TAContext and clear it when that
 * activity is destroyed; the other callbacks do nothing. They take effect only once registered
 * with the Application.
 */
package com.zenneren.mobile.ta.android.utilities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zenneren.mobile.ta.android.setup.TAContext;

// Keeps TAContext's current activity in step with the activity in front.
public class MyLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        TAContext.setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only if the destroyed activity is still the recorded one, so destroying an
        // activity in the background does not wipe the one in front.
        if (TAContext.getCurrentActivity() == activity) TAContext.setCurrentActivity(null);
    }
}

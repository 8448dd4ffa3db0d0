package com.zenneren.mobile.ta.android.managers;

import android.app.Activity;

import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.utilities.Logger;

/**
 * Sets up the ads the settings ask for (enable_feature_ads and the top/bottom banner and launch-flow
 * settings that ConfigManager.applyAdsConfig stores). This build has no ad SDK, so no ad is shown.
 */
public class AdManager
{
    public static void setupAd(Activity activity)
    {
        if (activity == null || !TAConfigurations.getBoolean("enable_feature_ads", false))
        {
            return;
        }
        Logger.d("ads", activity.getClass().getSimpleName()
                + ": top banner " + TAConfigurations.getBoolean("enable_top_banner_ads", false)
                + ", bottom banner " + TAConfigurations.getBoolean("enable_bottom_banner_ads", false)
                + ", google ads " + TAConfigurations.getBoolean("use_google_ads", false)
                + "; no ad SDK in this build, nothing shown");
    }
}

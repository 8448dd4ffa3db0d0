package com.zenneren.mobile.ta.android.utilities;

import android.content.res.Resources;

// dp to pixel conversion; mDensity is set from the display metrics at startup (WelcomeActivity).
public class Convert {

    public static float mDensity = Resources.getSystem().getDisplayMetrics().density;

    public static int dpToPx(float dp) {
        return Math.round(dp * mDensity);
    }
}

/*
 * Shows a message as a toast on the given context, in a long or short duration; each call builds
 * and shows a new toast.
 */
package com.zenneren.mobile.ta.android.utilities;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static void showLongDurationToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showShortDurationToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}

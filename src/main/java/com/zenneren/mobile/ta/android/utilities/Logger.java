/*
 * Forwards tagged messages to android.util.Log at debug, error and info level, first turning a
 * null message into the text "null".
 */
package com.zenneren.mobile.ta.android.utilities;

import android.util.Log;

// Static wrapper around android.util.Log used across the app.
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}

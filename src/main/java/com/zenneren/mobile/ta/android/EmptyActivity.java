package com.zenneren.mobile.ta.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * Target of a push notification tapped while the app already shows a screen: opening it brings
 * the app's task to the front, and it closes at once so the screen below is what stays.
 */
public class EmptyActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

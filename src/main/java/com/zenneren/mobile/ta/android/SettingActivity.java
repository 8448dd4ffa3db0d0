/*
 * Shows two switches tied to boolean TAConfigurations keys and paints the page with the theme's
 * primary background. Each switch writes its key the moment it is toggled, so there is no save
 * step.
 */
package com.zenneren.mobile.ta.android;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Utilities;

/**
 * Settings page of the drawer menu: the user's switches that the map screen reads, metric units
 * ("metric_system_enabled") and automatic audio alerts ("enable_auto_alert_mode").
 */
public class SettingActivity extends BaseActivity {

    public LinearLayout settingLayout;
    public TextView titleText;
    public SwitchCompat metricSwitch;
    public SwitchCompat autoAlertSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        settingLayout = findViewById(R.id.ll_setting);
        titleText = findViewById(R.id.tv_setting_title);
        metricSwitch = findViewById(R.id.sw_setting_metric);
        autoAlertSwitch = findViewById(R.id.sw_setting_auto_alert);
        titleText.setText(R.string.settings);

        // Both keys default to true when unset, so a fresh install shows both switches on.
        bind(metricSwitch, "metric_system_enabled");
        bind(autoAlertSwitch, "enable_auto_alert_mode");
        // The title doubles as the back control and closes the page.
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setupWidgets();
    }

    public static void bind(SwitchCompat toggle, final String key) {
        // The checked state is set before the listener is attached, so loading the stored value
        // does not write it back.
        toggle.setChecked(TAConfigurations.getBoolean(key, true));
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new value is written at once, so any screen that reads the key later sees
                // it.
                TAConfigurations.setBoolean(key, isChecked);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        TAContext.setCurrentActivity(this);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(Utilities.setLocaleOnAttach(newBase));
    }

    @Override
    public void setupWidgets() {
        // When no theme is loaded and reinitialising it fails, the background stays as the layout
        // set it.
        if (MyApplication.getInstance().configTheme == null && !Utilities.reinitCurrentTheme())
            return;
        settingLayout.setBackgroundColor(Color.parseColor(
                MyApplication.getInstance().configTheme.getColor().getPrimaryBackgroundColor()));
    }

    @Override
    public void onFeatureChanged() {
    }

    @Override
    public void onBrandInfoChanged() {
    }

    @Override
    public void onThemeChanged() {
        // Repaints the page with the new theme's background colour.
        setupWidgets();
    }
}

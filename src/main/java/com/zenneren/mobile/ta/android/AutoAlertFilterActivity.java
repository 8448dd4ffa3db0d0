/*
 * Builds the alert toggles at run time: for each index it checks the feature flag, and only then
 * adds a switch whose label and stored key come from the same index of the other two arrays. Each
 * switch writes its key as soon as it changes, so the continue button only marks the step done and
 * asks DisclaimerActivity for the next onboarding screen. The screen background follows the
 * configured theme through setupWidgets.
 */
package com.zenneren.mobile.ta.android;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Utilities;

/**
 * Onboarding step of the alert management feature: one switch per auto-alert kind that the
 * configuration enables, stored under the "auto_alert_*_toggle" keys that the map screen reads.
 * Continue sets "auto_alert_shown" and moves on.
 */
public class AutoAlertFilterActivity extends BaseActivity {

    /**
     * FEATURE_KEYS, TOGGLE_KEYS and LABELS are read by the same index, so an entry added to one
     * must go at the same place in all three; the loop takes its bound from TOGGLE_KEYS.length.
     */
    public static final String[] FEATURE_KEYS = {"enable_feature_auto_alert_incident",
            "enable_feature_auto_alert_truck_rest_area", "enable_feature_auto_alert_public_rest_area",
            "enable_feature_auto_alert_snowplow", "enable_feature_auto_alert_weather_alert"};
    public static final String[] TOGGLE_KEYS = {"auto_alert_incident_toggle", "auto_alert_truck_rest_toggle",
            "auto_alert_public_rest_toggle", "auto_alert_snowplow_toggle", "auto_alert_weather_alert_toggle"};
    public static final int[] LABELS = {R.string.incident, R.string.truck_rest_layer_name,
            R.string.public_rest_layer_name, R.string.snowplow_layer_name, R.string.weather_alert};

    public LinearLayout filterLayout;
    public LinearLayout togglesLayout;
    public Button continueButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_alert_filter);
        filterLayout = findViewById(R.id.ll_auto_alert_filter);
        togglesLayout = findViewById(R.id.ll_auto_alert_toggles);
        continueButton = findViewById(R.id.btn_auto_alert_continue);

        for (int i = 0; i < TOGGLE_KEYS.length; i++) {
            // A feature that is unset counts as off, so its switch is not built; with only the
            // incident and snowplow features on, the layout gets two switches, bound to
            // auto_alert_incident_toggle and auto_alert_snowplow_toggle.
            if (!TAConfigurations.getBoolean(FEATURE_KEYS[i], false))
                continue;
            final String toggleKey = TOGGLE_KEYS[i];
            SwitchCompat toggle = new SwitchCompat(this);
            toggle.setText(LABELS[i]);
            // A toggle that was never stored shows as on.
            toggle.setChecked(TAConfigurations.getBoolean(toggleKey, true));
            toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    TAConfigurations.setBoolean(toggleKey, isChecked);
                }
            });
            togglesLayout.addView(toggle);
        }

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before nextOnboardingIntent runs, so the chain skips this step
                // and picks the one after it.
                TAConfigurations.setBoolean("auto_alert_shown", true);
                startActivity(DisclaimerActivity.nextOnboardingIntent(AutoAlertFilterActivity.this));
                finish();
            }
        });
        setupWidgets();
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
        // With no theme loaded and none restored by reinitCurrentTheme, the background stays as
        // the layout set it rather than being read from a null theme.
        if (MyApplication.getInstance().configTheme == null && !Utilities.reinitCurrentTheme())
            return;
        filterLayout.setBackgroundColor(Color.parseColor(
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
        setupWidgets();
    }
}

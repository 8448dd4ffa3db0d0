/*
 * Builds the channel check boxes from the JSON stored for the region selection feature,
 * pre-checking those named in the comma-separated push_channels value. On continue it walks the
 * boxes in list order, subscribing each checked channel and unsubscribing each unchecked one, then
 * stores the checked names and hands off to the next onboarding screen. The box label doubles as
 * the topic name.
 */
package com.zenneren.mobile.ta.android;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Onboarding step of the "Region Push Selection" feature: one check box per push channel listed
 * in the feature detail ("channels", stored as "region_selection_feature_data"). Continue
 * subscribes to the checked channels as FCM topics, keeps them in "push_channels" and sets
 * "push_channel_chose".
 */
public class ChoosePushChannelsActivity extends BaseActivity {

    public LinearLayout channelsLayout;
    public LinearLayout channelListLayout;
    public Button continueButton;
    /**
     * Filled in onCreate in the order of the JSON array; the continue handler reads the channel
     * names back from these boxes.
     */
    public final ArrayList<CheckBox> channelBoxes = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_push_channels);
        channelsLayout = findViewById(R.id.ll_push_channels);
        channelListLayout = findViewById(R.id.ll_push_channel_list);
        continueButton = findViewById(R.id.btn_push_channels_continue);

        // Commas around the stored list make the contains test match whole names: a stored
        // "east,north" becomes ",east,north," so "north" is checked while "nor" is not.
        String chosen = "," + TAConfigurations.getString("push_channels", "") + ",";
        String data = TAConfigurations.getString("region_selection_feature_data", "");
        try {
            // Empty data gives an empty array; optJSONArray returns null when "channels" is
            // missing or not an array, and the loop condition stops on that null.
            JSONArray channels = data.isEmpty() ? new JSONArray() : new JSONObject(data).optJSONArray("channels");
            for (int i = 0; channels != null && i < channels.length(); i++) {
                CheckBox box = new CheckBox(this);
                box.setText(channels.getString(i));
                box.setChecked(chosen.contains("," + channels.getString(i) + ","));
                channelListLayout.addView(box);
                channelBoxes.add(box);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder selected = new StringBuilder();
                for (CheckBox box : channelBoxes) {
                    String channel = box.getText().toString();
                    if (box.isChecked()) {
                        FirebaseMessaging.getInstance().subscribeToTopic(channel);
                        if (selected.length() > 0) selected.append(",");
                        selected.append(channel);
                    } else {
                        // Unchecked channels are unsubscribed too, so clearing a box drops a
                        // subscription made on an earlier visit.
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(channel);
                    }
                }
                // Checking east and north stores "east,north", the same format the pre-check above
                // reads.
                TAConfigurations.setString("push_channels", selected.toString());
                TAConfigurations.setBoolean("push_channel_chose", true);
                startActivity(DisclaimerActivity.nextOnboardingIntent(ChoosePushChannelsActivity.this));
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
        if (MyApplication.getInstance().configTheme == null && !Utilities.reinitCurrentTheme())
            return;
        channelsLayout.setBackgroundColor(Color.parseColor(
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

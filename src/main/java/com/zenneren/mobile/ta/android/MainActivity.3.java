package com.zenneren.mobile.ta.android;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import com.androidmapsextensions.SupportMapFragment;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.json.DestinationProfile;
import com.zenneren.mobile.ta.android.json.Routes;
import com.zenneren.mobile.ta.android.json.TTSMap;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.json.config.GroupLayer;
import com.zenneren.mobile.ta.android.managers.SeasonalLoadManager;
import com.zenneren.mobile.ta.android.managers.TrafficIncidentManager;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {
    public TextView addAlertsActivateLabel;
    public ImageView headerIcon;
    public TextView addAlertsRepeatContent;
    public TextView driveModeTitle;
    public ImageView alertBadge;
    public TextView emptyRoutesTitle;
    public ImageView layerIcon;
    public TextToSpeech textToSpeech;
    public ImageView publicRestAreaIcon;
    public UtteranceProgressListener ttsProgressListener;
    public LinearLayout layerContainer;
    public LinearLayout bottomLayout;
    public RelativeLayout actionContainer;
    public TextView groupLayerLabel;
    public TextView bodyLabel;
    public TrafficIncidentManager.TrafficIncidentListener trafficIncidentListener;
    public AppCompatTextView backToAlertsButton;
    public View.OnClickListener clickListener;
    public Runnable hideHintRunnable;
    public LinearLayout camerasFilterLayout;
    public ImageView iconBackground;
    public SupportMapFragment mapFragment;
    public SeasonalLoadManager.SeasonalLoadListener seasonalLoadListener;
    public SwitchCompat publicRestAreaToggle;
    //AutoModeToggles
    public SwitchCompat autoDriveToggle;
    public WayPointAdapter layerAdapter;
    public SwitchCompat favoriteRoutesToggle;
    public SwitchCompat autoAlertToggle;
    public RelativeLayout activeRouteLayout;
    public SwitchCompat autoDimToggle;
    public RelativeLayout activeRouteDriveModeLayout;
    public TextView autoDriveText;
    public LinearLayout actionContainer2;
    public TextView autoAlertText;
    public TextView activeRouteTitle;
    public TextView autoDimText;
    public LinearLayout callTrafficCenterLayout;
    public TextView durationText;
    public LinearLayout autoAlertLayout;
    public TextView distanceText2;
    public LinearLayout driveModeHeaderLayout;
    public TextView activeRouteExit;
    public LinearLayout contentLayout;
    public SwitchCompat avoidTollSwitch;
    public ImageView activeRouteDriveModeIcon;
    public LinearLayout landscapeLayout;
    public ArrayList<Routes> routes;
    public ImageView activeRouteDetailsIcon;
    public LinearLayout subLandscapeLayout;
    public ImageView activeRouteIcon;
    public RelativeLayout autoTogglesLayout;
    public RelativeLayout playLastAlertLayout;
    public RelativeLayout bigLogoLayout;
    public RelativeLayout bottomSection;
    public TextView accessText;
    public com.zenneren.mobile.ta.android.json.Location currentLocation = null;
    public boolean audioFocusActive = false;
    public Long pendingId = null;
    public Handler handler = null;
    public final ArrayList<GroupLayer> groupLayers = new ArrayList<>();
    /**
     * Index into groupLayers of the active group; cycleGroupLayer keeps it within 0 to size - 1.
     */
    public int currentGroupIndex = 0;

    /**
     * Binds the auto drive, alert and dim switches and their layouts, and ties each switch to its
     * stored setting.
     */
    public final void initAutoModeToggles() {
        autoDriveText = findViewById(R.id.tv_auto_drive);
        autoAlertText = findViewById(R.id.tv_auto_alert);
        autoDimText = findViewById(R.id.tv_auto_dim);

        autoDriveToggle = findViewById(R.id.tb_auto_drive);
        autoAlertToggle = findViewById(R.id.tb_auto_alert);
        autoDimToggle = findViewById(R.id.tb_auto_dim);


        autoAlertLayout = findViewById(R.id.ll_auto_alert);
        driveModeHeaderLayout = findViewById(R.id.ll_drivemode_header);
        autoTogglesLayout = findViewById(R.id.rl_auto_toggles);
        playLastAlertLayout = findViewById(R.id.rl_play_last_alert);
        contentLayout = findViewById(R.id.layout_content);
        bigLogoLayout = findViewById(R.id.rl_big_logo);

        //For Landscape Mode auto toggles
        landscapeLayout = findViewById(R.id.ll_for_landscape);
        subLandscapeLayout = findViewById(R.id.ll_sub_landscape);


        /*auto drive mode*/
        autoDriveToggle.setChecked(TAConfigurations.getBoolean("enable_auto_drive_mode", true));

        autoDriveToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TAConfigurations.setBoolean("enable_auto_drive_mode", isChecked);
                // The switch from getAutoDriveSwitch is set from the stored value so both show the
                // same state. setChecked with an unchanged value fires no listener, so this does
                // not loop.
                getAutoDriveSwitch(MainActivity.this).setChecked(TAConfigurations.getBoolean("enable_auto_drive_mode", true));
            }
        });

        /*auto alert mode*/

        autoAlertToggle.setChecked(TAConfigurations.getBoolean("enable_auto_alert_mode", true));

        autoAlertToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TAConfigurations.setBoolean("enable_auto_alert_mode", isChecked);
                getAutoAlertSwitch(MainActivity.this).setChecked(TAConfigurations.getBoolean("enable_auto_alert_mode", true));
            }
        });

        /*auto dim mode*/
        autoDimToggle.setChecked(TAConfigurations.getBoolean("enable_auto_dim_mode", false));
        autoDimToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TAConfigurations.setBoolean("enable_auto_dim_mode", isChecked);
                // Auto dim on clears keep-screen-on so the screen may turn off; off keeps the
                // screen awake.
                if (isChecked) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                getAutoDimSwitch(MainActivity.this).setChecked(TAConfigurations.getBoolean("enable_auto_dim_mode", false));

            }
        });
    }

    /**
     * Adds the public rest area row to layerContainer only when its feature flag is on. Otherwise
     * nothing is created and publicRestAreaToggle keeps its previous value.
     */
    public final void addPublicRestAreaLayer(String colorPrimary, String fontName, int titleSize, ColorStateList thumb, ColorStateList track, DetailLayer restAreaDetailLayer) {
        if (TAConfigurations.getBoolean("enable_feature_public_rest_area", false)) {
            View itemLayout = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            ImageView item_layer_icon = itemLayout.findViewById(R.id.iv_layer_type);
            TextView layerName = itemLayout.findViewById(R.id.tv_layer_name);
            publicRestAreaToggle = itemLayout.findViewById(R.id.sw_layer_toggle);

            // The configured icon is used only when it maps to a known drawable; otherwise the
            // bundled icon is used.
            if (restAreaDetailLayer != null && restAreaDetailLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(restAreaDetailLayer.getLayerIcon())) {
                item_layer_icon.setImageResource(Utilities.titleIconMapping.get(restAreaDetailLayer.getLayerIcon()));
            } else {
                item_layer_icon.setImageResource(R.drawable.ic_layer_public_rest);
            }
            // Configured titles are shown only in the default language; other languages use the
            // string resource.
            if (restAreaDetailLayer != null && restAreaDetailLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                layerName.setText(restAreaDetailLayer.getLayerTitle());
            } else {
                layerName.setText(R.string.public_rest_layer_name);
            }
            // The row tag is the configured layer id when present, while the switch tag is always
            // "public_rest_area".
            if (restAreaDetailLayer != null && restAreaDetailLayer.getLayerId() != null) {
                itemLayout.setTag(restAreaDetailLayer.getLayerId());
            } else {
                itemLayout.setTag("public_rest_area");
            }
            // parseColor throws on a malformed color string, and createFromAsset fails when
            // fonts/<fontName>.ttf is absent.
            layerName.setTextColor(Color.parseColor(colorPrimary));
            layerName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontName + ".ttf"), Typeface.BOLD);
            layerName.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
            publicRestAreaToggle.setTag("public_rest_area");
            // The switch tint setters are used from API 23 on; earlier versions tint the thumb and
            // track drawables directly.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                publicRestAreaToggle.setThumbTintList(thumb);
                publicRestAreaToggle.setTrackTintList(track);
            } else {
                publicRestAreaToggle.getThumbDrawable().setTintList(thumb);
                publicRestAreaToggle.getTrackDrawable().setTintList(track);
            }

            // The fallback state comes from "layer_public_rest_area_toggle_default", which is true
            // when unset.
            initLayerToggle(publicRestAreaToggle, "layer_public_rest_area_toggle", TAConfigurations.getBoolean("layer_public_rest_area_toggle_default", true));
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forwardHighlight(MainActivity.this, v, getPublicRestAreaToggle(MainActivity.this), "layer_public_rest_area_toggle");
                }
            });

            layerContainer.addView(itemLayout);
        }
    }

    /**
     * Null links are ignored. The link is rebuilt first. If it then starts with "$<" and contains
     * ">", it is expanded as a template before the language is added and the page opened.
     */
    public final void openWebUrl(String reportLink) {
        if (reportLink != null) {
            reportLink = Utilities.reconstructWebUrl(reportLink);
            if (reportLink.startsWith("$<") && reportLink.contains(">")) {
                reportLink = Utilities.parsingAndConstructUrl(reportLink);
            }
            reportLink = Utilities.getUrlWithLanguageFor511Web(reportLink);
            Utilities.GotoTheUrl(this, reportLink);
        }
    }

    public final void initActiveRouteViews() {
        activeRouteLayout = (RelativeLayout) findViewById(R.id.rl_active_route);
        activeRouteDriveModeLayout = (RelativeLayout) findViewById(R.id.rl_active_route_drive_mode_icon);
        // The drive-mode icon shows only when the drive mode feature is on, which is the default.
        if (TAConfigurations.getBoolean("enable_feature_drive_mode", true)) {
            activeRouteDriveModeLayout.setVisibility(View.VISIBLE);
        } else {
            activeRouteDriveModeLayout.setVisibility(View.GONE);
        }

        actionContainer2 = (LinearLayout) findViewById(R.id.ll_active_route_bottom_bar);

        activeRouteTitle = (TextView) findViewById(R.id.tv_active_route_title);
        durationText = (TextView) findViewById(R.id.tv_active_route_duration);
        distanceText2 = (TextView) findViewById(R.id.tv_active_route_distance);
        activeRouteExit = (TextView) findViewById(R.id.tv_active_route_exit);
        activeRouteDetailsIcon = (ImageView) findViewById(R.id.iv_active_route_details);
        activeRouteIcon = (ImageView) findViewById(R.id.iv_active_route_icon);
        activeRouteDriveModeIcon = (ImageView) findViewById(R.id.iv_active_route_drive_mode);
        activeRouteDriveModeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDriveMode(MainActivity.this);
            }
        });
        activeRouteExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter is reset to 0 before the route is exited and the screen refreshed.
                setCounter(MainActivity.this, 0);
                exitActiveRoute(MainActivity.this);
                refreshAfterRouteExit(MainActivity.this);
            }
        });
        activeRouteDetailsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getDetailsPanel(MainActivity.this).getVisibility() == View.GONE) {
                    getDetailsPanel(MainActivity.this).setVisibility(View.VISIBLE);
                    // While the details panel is open, the bottom container and its children are
                    // hidden from accessibility services; closing the panel restores AUTO.
                    getBottomContainer(MainActivity.this).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    onRouteDetailsShown(MainActivity.this);
                    // The theme is re-initialised only when none is loaded, because the null check
                    // short-circuits.
                    if (MyApplication.getInstance().configTheme != null || Utilities.reinitCurrentTheme()) {
                        String secondaryColor = MyApplication.getInstance().configTheme.getColor().getPrimaryColor();
                        // The open panel tints the icon with the primary color; the closed state
                        // uses the secondary background color.
                        getRouteDetailsIcon(MainActivity.this).setColorFilter(Color.parseColor(secondaryColor));
                    }
                } else {
                    getDetailsPanel(MainActivity.this).setVisibility(View.GONE);
                    getBottomContainer(MainActivity.this).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                    onRouteDetailsHidden(MainActivity.this);
                    if (MyApplication.getInstance().configTheme != null || Utilities.reinitCurrentTheme()) {
                        String secondaryColor = MyApplication.getInstance().configTheme.getColor().getSecondaryBackgroundColor();
                        getRouteDetailsIcon(MainActivity.this).setColorFilter(Color.parseColor(secondaryColor));
                    }
                }
            }
        });
    }

    /**
     * Advances to the next group layer, wrapping round, and stores the new index, the group as
     * JSON and its layer ids in TAConfigurations.
     */
    public final void cycleGroupLayer() {
        // With zero or one group there is nothing to cycle to.
        if (groupLayers == null || groupLayers.size() <= 1) {
            return;
        }
        // Wraps after the last entry: with three groups, index 2 goes back to 0.
        if (currentGroupIndex < groupLayers.size() - 1) {
            currentGroupIndex++;
        } else {
            currentGroupIndex = 0;
        }
        // serializeNulls writes null fields into the stored JSON instead of leaving them out.
        Gson gson = new GsonBuilder().serializeNulls().create();
        TAConfigurations.setInt("group_layers_current_index", currentGroupIndex);
        TAConfigurations.setString("group_layers_current_value", gson.toJson(groupLayers.get(currentGroupIndex)));
        // When the group has no layer ids, the previously stored ids are left in place.
        if (groupLayers.get(currentGroupIndex) != null && groupLayers.get(currentGroupIndex).getLayerIds() != null) {
            TAConfigurations.setString("group_layers_current_layer_ids", groupLayers.get(currentGroupIndex).getLayerIds());
        }

        if (groupLayers.get(currentGroupIndex) != null && groupLayers.get(currentGroupIndex).getEnableText() != null) {
            String group_layer_text = groupLayers.get(currentGroupIndex).getEnableText();
            // Translation applies only outside the default language and is looked up by the
            // lower-cased text. Text with no mapping is shown as given.
            if (!Utilities.isCurrentLanguageDefault() && group_layer_text != null && groupLayerTextMapping.containsKey(group_layer_text.toLowerCase())) {
                group_layer_text = getString(groupLayerTextMapping.get(group_layer_text.toLowerCase()));
            }
            groupLayerLabel.setText(group_layer_text);
        }

        applyDriveModeTheme();
        // With overlapped markers enabled, the map is refreshed in the background; otherwise only
        // layer visibility is updated.
        if (TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
            refreshInBackground();
        } else {
            updateLayerVisibility(false);
        }
        actionContainer.setVisibility(View.VISIBLE);
        // The hint body shows only on the first switch ever, and the flag is set as soon as it is
        // shown.
        if (TAConfigurations.getBoolean("mode_switch_hint_shown", false)) {
            bodyLabel.setVisibility(View.GONE);
        } else {
            bodyLabel.setVisibility(View.VISIBLE);
            TAConfigurations.setBoolean("mode_switch_hint_shown", true);
        }
        // hideHintRunnable runs 5000 ms (5 s) later. Each cycle posts another one.
        actionContainer.getHandler().postDelayed(hideHintRunnable, 5000);
    }

    public final void speakInstruction(String speechText) {
        // Nothing happens when the text is null or the engine has not been created.
        if (speechText != null && textToSpeech != null) {
            // Upper-casing lets the text match upper-case table keys and the FT, MPH, KM/HR and M
            // spellings below. toUpperCase uses the default locale, so the result can differ by
            // device language.
            speechText = " " + speechText.toUpperCase();
            String path = Utilities.loadTTSTable(this);
            Gson gson = new Gson();
            try {
                // With no table, the abbreviation pass is skipped, but the unit rewrites and
                // synthesis still run.
                if (path != null) {
                    ArrayList<TTSMap> ttsMapArr = gson.fromJson(path, new TypeToken<List<TTSMap>>() {
                    }.getType());
                    if (ttsMapArr != null) {
                        //eg: K OXFORD HILL RD K12/16:31 K 4.8 MI
                        StringBuilder builder = new StringBuilder();
                        String[] words = speechText.split(" ");
                        for (String word : words) {
                            boolean match = false;
                            // For each word, the first table entry whose key occurs in it and fits
                            // one of the rules below wins. An exact match replaces the whole word.
                            // Otherwise the word is rewritten only when it starts with the key
                            // followed by a comma, period or hyphen, and that mark is kept. With
                            // key RD and value ROAD, "RD," becomes "ROAD,", while "RDX" stays as
                            // is. Table order therefore decides between overlapping keys.
                            for (TTSMap map : ttsMapArr) {
                                String word_s = map.getKey();
                                if (word.contains(word_s)) {
                                    word_s = map.getValue();
                                    if (word.equals(map.getKey())) {
                                        builder.append(" ").append(map.getValue());
                                        match = true;
                                        break;
                                    } else {
                                        String special_char = ",";
                                        if (word.startsWith(map.getKey() + special_char)) {
                                            String total_word = word_s + special_char;
                                            // replace changes every occurrence of the key plus the
                                            // mark in the word, not only the leading one.
                                            word = word.replace(map.getKey() + special_char, total_word);
                                            builder.append(" ").append(word);
                                            match = true;
                                            break;
                                        } else {
                                            special_char = ".";
                                            if (word.startsWith(map.getKey() + special_char)) {
                                                String total_word = word_s + special_char;
                                                word = word.replace(map.getKey() + special_char, total_word);
                                                builder.append(" ").append(word);
                                                match = true;
                                                break;
                                            } else {
                                                special_char = "-";
                                                if (word.startsWith(map.getKey() + special_char)) {
                                                    String total_word = word_s + special_char;
                                                    word = word.replace(map.getKey() + special_char, total_word);
                                                    builder.append(" ").append(word);
                                                    match = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // A word that fits no entry is appended unchanged.
                            if (!match) {
                                builder.append(" ").append(word);
                            }
                        }
                        speechText = builder.toString();
                    }
                }
                // Only the digit right before the unit is matched, so "12FT" becomes "12 feet".
                // The contains check only skips the ten replace calls when no FT appears.
                String[] feet = new String[]{"0FT", "1FT", "2FT", "3FT", "4FT", "5FT", "6FT", "7FT", "8FT", "9FT"};
                String[] new_feet = new String[]{"0 feet", "1 feet", "2 feet", "3 feet", "4 feet", "5 feet", "6 feet", "7 feet", "8 feet", "9 feet"};
                if (speechText.contains("FT")) {
                    for (int i = 0; i < feet.length; i++) {
                        speechText = speechText.replace(feet[i], new_feet[i]);
                    }
                }

                // Speed units must be rewritten before the meters pass. Every "5MPH" also contains
                // "5M", so with the order swapped it would become "5 metersPH".
                String[] mph_arr = new String[]{"0MPH", "1MPH", "2MPH", "3MPH", "4MPH", "5MPH",
                        "6MPH", "7MPH", "8MPH", "9MPH"};
                String[] new_mph_arr = new String[]{"0 miles per hour", "1 miles per hour", "2 miles per hour", "3 miles per hour", "4 miles per hour", "5 miles per hour"
                        , "6 miles per hour", "7 miles per hour", "8 miles per hour", "9 miles per hour"};
                if (speechText.contains("MPH")) {
                    for (int i = 0; i < mph_arr.length; i++) {
                        speechText = speechText.replace(mph_arr[i], new_mph_arr[i]);
                    }
                }
                speechText = speechText.replace("KM/HR", "kilometer per hour");

                // This pass has no guard. It rewrites any digit directly followed by M anywhere in
                // the text, so it has to stay after the MPH pass.
                String[] m_arr = new String[]{"0M", "1M", "2M", "3M", "4M", "5M"
                        , "6M", "7M", "8M", "9M",};
                String[] new_m_arr = new String[]{"0 meters", "1 meters", "2 meters", "3 meters", "4 meters", "5 meters"
                        , "6 meters", "7 meters", "8 meters", "9 meters",};
                for (int i = 0; i < m_arr.length; i++) {
                    speechText = speechText.replace(m_arr[i], new_m_arr[i]);
                }
                // The listener is built once and reused on later calls. onDone releases focus and
                // then plays the synthesized file; onError only releases focus.
                if (ttsProgressListener == null) {
                    ttsProgressListener = new UtteranceProgressListener() {
                        @Override
                        public void onStart(String s) {
                            Logger.d("audio_focus", "onStart! utteranceId:" + s);
                        }

                        @Override
                        public void onDone(String s) {
                            Logger.d("audio_focus", "onDone! utteranceId:" + s);
                            releaseAudioFocus(MainActivity.this);
                            playSynthesizedAudio(MainActivity.this);
                        }

                        @Override
                        public void onError(String s) {
                            Logger.d("audio_focus", "onError! utteranceId:" + s);
                            releaseAudioFocus(MainActivity.this);
                        }
                    };
                }
                // Focus is requested before synthesis and given back from the listener when the
                // utterance finishes or fails.
                requestAudioFocusGrant();
                textToSpeech.setOnUtteranceProgressListener(ttsProgressListener);
                HashMap hashMap = new HashMap();
                // The final text doubles as the utterance id, so the listener's log lines show
                // what was spoken.
                hashMap.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, speechText);
                // The previous file is deleted so each synthesis writes a fresh file under the
                // same name.
                File localStreamFile = getFileStreamPath("tts_audio.mp3");
                if (localStreamFile.exists()) {
                    localStreamFile.delete();
                }
                int status = textToSpeech.synthesizeToFile(speechText, hashMap, localStreamFile.getAbsolutePath());
                Logger.d("TTS", "status:" + status);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works like addPublicRestAreaLayer for the rest area layer, gated by its own flag; its switch
     * is kept in favoriteRoutesToggle.
     */
    public final void addRestAreaLayer(String colorPrimary, String fontName, int titleSize, ColorStateList thumb, ColorStateList track, DetailLayer restAreaDetailLayer) {
        if (TAConfigurations.getBoolean("enable_feature_rest_area", false)) {
            View itemLayout = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            ImageView item_layer_icon = itemLayout.findViewById(R.id.iv_layer_type);
            TextView layerName = itemLayout.findViewById(R.id.tv_layer_name);
            favoriteRoutesToggle = itemLayout.findViewById(R.id.sw_layer_toggle);

            if (restAreaDetailLayer != null && restAreaDetailLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(restAreaDetailLayer.getLayerIcon())) {
                item_layer_icon.setImageResource(Utilities.titleIconMapping.get(restAreaDetailLayer.getLayerIcon()));
            } else {
                item_layer_icon.setImageResource(R.drawable.ic_layer_rest_area);
            }

            if (restAreaDetailLayer != null && restAreaDetailLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                layerName.setText(restAreaDetailLayer.getLayerTitle());
            } else {
                layerName.setText(R.string.rest_areas_layer_name);
            }

            if (restAreaDetailLayer != null && restAreaDetailLayer.getLayerId() != null) {
                itemLayout.setTag(restAreaDetailLayer.getLayerId());
            } else {
                itemLayout.setTag("rest_area");
            }
            layerName.setTextColor(Color.parseColor(colorPrimary));
            layerName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontName + ".ttf"), Typeface.BOLD);
            layerName.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
            // The switch tag is always "rest_area", whatever layer id the row carries.
            favoriteRoutesToggle.setTag("rest_area");
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                favoriteRoutesToggle.setThumbTintList(thumb);
                favoriteRoutesToggle.setTrackTintList(track);
            } else {
                favoriteRoutesToggle.getThumbDrawable().setTintList(thumb);
                favoriteRoutesToggle.getTrackDrawable().setTintList(track);
            }

            initLayerToggle(favoriteRoutesToggle, "layer_rest_area_toggle", TAConfigurations.getBoolean("layer_rest_area_toggle_default", true));

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forwardHighlight(MainActivity.this, v, getRestAreaToggle(MainActivity.this), "layer_rest_area_toggle");
                }
            });

            layerContainer.addView(itemLayout);
        }
    }

    /**
     * Loads recent searches and favourite routes from storage only when the in-memory lists are
     * empty, so lists already filled are not replaced.
     */
    public final void restoreFavourites() {
        if (CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations().size() == 0) {
            ArrayList<DestinationProfile> recentlySearchedDestinations = new ArrayList<>();
            // The "[]" default gives an empty list when nothing was saved. A null parse result
            // leaves the current list untouched.
            String tmp = TAConfigurations.getString("RecentlySearchedDestinations", "[]");
            Gson gson = new Gson();
            // Malformed stored JSON throws out of this method, since only the route reload below
            // is inside the try.
            ArrayList<DestinationProfile> list = gson.fromJson(tmp, new TypeToken<List<DestinationProfile>>() {
            }.getType());
            if (list != null) {
                CurrentFavouriteLists.getInstance().setRecentlySearchedDestinations(list);
            }
        }
        try {
            // Any failure while reloading favourite routes is logged and skipped.
            if (CurrentFavouriteLists.getInstance().getFavouriteRoutes().size() == 0) {
                CurrentFavouriteLists.getInstance().updateFavouriteRoutes(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

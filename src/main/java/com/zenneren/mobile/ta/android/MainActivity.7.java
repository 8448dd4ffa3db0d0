package com.zenneren.mobile.ta.android;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.json.My511Camera;
import com.zenneren.mobile.ta.android.json.ResponseRouteSelection;
import com.zenneren.mobile.ta.android.json.Routes;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.managers.RoundaboutManager;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;
import java.util.Map;

/**
 * Main screen activity. It also receives text-to-speech engine initialisation and Maps SDK
 * initialisation callbacks.
 */
public class MainActivity extends BaseActivity implements
        TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {
    public TextView recentAlertTitleText;
    public TextView emptyAlertTitle;
    public RecyclerView routeRecyclerView;
    public RecyclerViewHorizontalListAdapter routeListAdapter;
    public ImageView hintImage;
    public LinearLayout layerContainer;
    public View advanceMonitorDivider;
    public TextView advanceMonitorHintText;
    public RelativeLayout dayPickerRow;
    public ImageView layerIcon;
    public TextView bodyLabel;
    public AppCompatTextView audioAlertButton;
    public AppCompatTextView backToAlertsButton;
    public View.OnClickListener audioAlertClickListener;
    public Runnable hideHintRunnable;
    public LinearLayout callTrafficCenterLayout;
    public AppCompatImageView advancedMonitorTitleIcon;
    public RelativeLayout audioPlaybackLayout;
    public SwitchCompat autoDriveSwitch;
    public ImageView closeAudioPlaybackIcon;
    public SwitchCompat autoAlertSwitch;
    public ImageView nextAlertButton2;
    public SwitchCompat autoDimSwitch;
    public SwitchCompat seasonalLoadToggle;
    public ImageView pauseResumeIcon;
    public TextView alertDetailTextA;
    public ImageView addRouteCloseButton;
    public ImageView clearAllAlertsIcon;
    public TextView alertDetailTextB;
    public RoundaboutManager.RoundaboutListener roundaboutListener;
    public SwitchCompat autoDriveSwitch2;
    public TextView alertDetailTextC;
    public SwitchCompat autoAlertSwitch2;
    public TextView alertDetailTextD;
    public SwitchCompat autoDimSwitch2;
    public TextView alertDetailTextE;
    public TextView alertTitleTextA;
    public TextView alertDetailTextF;
    public TextView alertTitleTextB;
    public Button actionButton2;
    public TextView accessText;
    public LinearLayout layerListLayout;
    public LinearLayout autoAlertTipLayout;
    public LinearLayout autoDimTipLayout;
    public ResponseRouteSelection routeSelection;
    public ArrayList<Routes> routes;
    public AppCompatImageView compassImage;
    public SwitchCompat cameraLayerToggle;
    public long lastTimestamp = 0L;
    public com.zenneren.mobile.ta.android.json.Location lastLocation = null;
    public int selectedRouteIndex = 0;
    public JsonObjectRequest routeRequest = null;
    public boolean hintDismissed;
    public final ArrayList<ArrayList<My511Camera>> cameraGroups;

    /**
     * Binds the drive mode, audio playback and call-to-report views, wires their click handlers,
     * and applies the configured theme colours, fonts and switch tints.
     */
    @SuppressLint("RestrictedApi")
    public final void applyTheme2() {
        // If no theme is loaded and it cannot be re-initialised, return before any view is bound
        // or any listener is attached. Everything below assumes a non-null theme.
        if (MyApplication.getInstance().configTheme == null) {
            if (!Utilities.reinitCurrentTheme()) {
                return;
            }
        }

        ConfigTheme setting = MyApplication.getInstance().configTheme;
        String primaryColor = setting.getColor().getPrimaryColor();
        String secondaryColor = setting.getColor().getSecondaryColor();
        String backgroundColor = setting.getColor().getForegroundColor();
        String primaryBackgroundColor = setting.getColor().getPrimaryBackgroundColor();
        String secondaryBackgroundColor = setting.getColor().getSecondaryBackgroundColor();
        String primaryFontFamily = setting.getFont().getPrimaryFontFamily();
        String secondaryFontFamily = setting.getFont().getSecondaryFontFamily();
        int bodyFontSize = setting.getFont().getBodyFontSize();
        int titleFontSize = setting.getFont().getTitleFontSize();

        // An empty or null config value falls back to the resource colour. A non-empty value that
        // Color.parseColor cannot read throws IllegalArgumentException.
        int toggleOnColor = setting.getColor().getToggleOnColor() != null && !setting.getColor().getToggleOnColor().isEmpty() ?
                Color.parseColor(setting.getColor().getToggleOnColor()) :
                getResources().getColor(R.color.default_toggle_on_color);

        int toggleOffColor = setting.getColor().getToggleOffColor() != null && !setting.getColor().getToggleOffColor().isEmpty() ?
                Color.parseColor(setting.getColor().getToggleOffColor()) :
                getResources().getColor(R.color.default_toggle_off_color);


        // ColorStateList uses the first state set that matches. The disabled entry must come first
        // so a disabled switch takes the "on" colour even when unchecked. The empty set matches
        // every state, so it must stay last as the fallback.
        ColorStateList thumbStates = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                },
                new int[]{
                        toggleOnColor,
                        toggleOnColor,
                        toggleOffColor
                }
        );

        // The same constant offset is added to both track colours, so checked and unchecked tracks
        // are derived from the thumb colours in the same way.
        @ColorInt int checkedTrackColor = toggleOnColor + 1325400064;
        ColorStateList trackStates = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                },
                new int[]{
                        checkedTrackColor,
                        checkedTrackColor,
                        toggleOffColor + 1325400064
                }
        );

        // Drive mode
        compassImage = findViewById(R.id.iv_leave_voicemail);
        advanceMonitorDivider = findViewById(R.id.rl_drive_mode);

        initAnimators();

        // Setup drive mode collapse button
        AppCompatImageView driveModeCollapseButton = findViewById(R.id.iv_close_drive_mode);
        // The collapse button exits drive mode only while a drive mode view exists.
        driveModeCollapseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getDriveModeView(MainActivity.this) != null) {
                    exitDriveMode(MainActivity.this);
                }
            }
        });

        advanceMonitorHintText = findViewById(R.id.tv_leave_voicemail);
        if (!TAConfigurations.getString("call_to_report_text", "").isEmpty()) {
            try {
                // When the configured key has no entry in the mapping, get returns null and
                // unboxing it into int throws NullPointerException. The catch then leaves the
                // layout's default text in place.
                int resId = Utilities.textStringMapping.get(TAConfigurations.getString("call_to_report_text", ""));
                advanceMonitorHintText.setText(getResources().getString(resId));
            } catch (NullPointerException ne) {
                ne.printStackTrace();
            }
        }


        dayPickerRow = findViewById(R.id.rl_voice_report);
        ImageView logoView = findViewById(R.id.iv_big_logo);
        RelativeLayout smallLogoLayout = findViewById(R.id.rl_small_logo);
        if(TAConfigurations.getBoolean("ShowLogoOnDriveMode", false)) {
            logoView.setVisibility(View.VISIBLE);
            if(TAConfigurations.getBoolean("ShowSmallLogoOnDriveMode", false)) {
                smallLogoLayout.setVisibility(View.VISIBLE);
            } else {
                smallLogoLayout.setVisibility(View.GONE);
            }
        } else {
            logoView.setVisibility(View.GONE);
            smallLogoLayout.setVisibility(View.GONE);
        }

        // Audio Play Back Controls
        audioPlaybackLayout = findViewById(R.id.rl_audio_playback);
        closeAudioPlaybackIcon = findViewById(R.id.iv_close_audio_playback);
        nextAlertButton2 = findViewById(R.id.iv_alert_next);
        pauseResumeIcon = findViewById(R.id.iv_alert_pause_resume);
        clearAllAlertsIcon = findViewById(R.id.iv_alert_clear_all);
        closeAudioPlaybackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAudioPlaybackLayout(MainActivity.this).setVisibility(View.GONE);
            }
        });

        nextAlertButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playNextIncidentAlert();
            }
        });

        pauseResumeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2 means playback is currently paused
                if (MyApplication.getInstance().alertPlaybackStatus == 2) {
                    resumeIncidentAlert();
                } else {
                    pauseIncidentAlert();
                }
            }
        });

        clearAllAlertsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopIncidentAlert();
            }
        });

        audioAlertButton = findViewById(R.id.btn_play_last_alert);
        updateAudioAlertButton();
        backToAlertsButton = findViewById(R.id.btn_back_to_alerts);

        if(Utilities.isDarkMode()) {
            backToAlertsButton.setTextColor(getResources().getColor(android.R.color.black));
        } else {
            backToAlertsButton.setTextColor(getResources().getColor(android.R.color.white));
        }

        String drivemode_btn_color = primaryColor;
        // Only the exact string "#000000" (any letter case) switches to the secondary colour.
        // Other spellings of black, such as "#FF000000", keep the primary colour.
        if(primaryColor.equalsIgnoreCase("#000000")) {
            drivemode_btn_color = secondaryColor;
        }
        // Below API 23 the AppCompat support tint is applied to the button instead of the
        // framework tint list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            backToAlertsButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(drivemode_btn_color)));
        } else {
            backToAlertsButton.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor(drivemode_btn_color)));
        }
        backToAlertsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAudioPlaybackLayout(MainActivity.this).setVisibility(View.VISIBLE);

            }
        });

        // Call traffic center
        callTrafficCenterLayout = findViewById(R.id.ll_call_traffic_center);
        advancedMonitorTitleIcon = findViewById(R.id.iv_call_traffic_center);
        if(TAConfigurations.getBoolean(
                "enable_call_phonenumber", false)){
            dayPickerRow.setVisibility(View.GONE);
            callTrafficCenterLayout.setVisibility(View.VISIBLE);
            // The default "Call 511" is used when the key is absent from the configuration.
            String dialNumberName = TAConfigurations.getString("dial_phonenumber_text", "Call 511");
            TextView callCenterText = findViewById(R.id.tv_call_traffic_center);

            if(dialNumberName != null && !dialNumberName.isEmpty() && callCenterText != null) {
                // A configured label that is a key in menuLabelResIds is shown as its mapped
                // resource. Any other non-empty value is shown verbatim.
                if (menuLabelResIds.containsKey(dialNumberName)) {
                    callCenterText.setText(menuLabelResIds.get(dialNumberName));
                } else {
                    callCenterText.setText(dialNumberName);
                }
            }
        } else {
            dayPickerRow.setVisibility(View.VISIBLE);
            callTrafficCenterLayout.setVisibility(View.GONE);
        }

        // This runs after the call-to-report branch above, so the voice-report flag alone decides
        // the final visibility of dayPickerRow.
        if (TAConfigurations.getBoolean("enable_voice_report", false)) {
            dayPickerRow.setVisibility(View.VISIBLE);
        } else {
            dayPickerRow.setVisibility(View.GONE);
        }
        // The big logo layout is hidden only when voice report and call-to-report are both
        // enabled.
        RelativeLayout bigLogoLayout = findViewById(R.id.rl_big_logo);
        if(TAConfigurations.getBoolean(
                "enable_voice_report", false) &&
                TAConfigurations.getBoolean(
                "enable_call_phonenumber", false)) {
            bigLogoLayout.setVisibility(View.GONE);
        } else {
            bigLogoLayout.setVisibility(View.VISIBLE);
        }
        dayPickerRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ClickStreamV2.logEvent("Drive Mode - [Call To Report]");
                ClickStreamV2.logGoogleAnalyticEvent(ClickStreamV2.app_drive_mode_call_traffic_center_icon);

                ClickStreamV2.logEvent("Drive Mode - [Call To Report]");
                // If location services are off, the click returns here without stopping speech or
                // opening the recorder.
                if (!Utilities.checkIfLocationServiceIsOn(MainActivity.this, getString(R.string.enable_location_services_to_report))) {
                    return;
                }

                // Speech is stopped before the recorder activity starts.
                stopTTS();

                Intent intent = new Intent(MainActivity.this, VoiceRecorderActivity.class);
                MainActivity.this.startActivity(intent);
            }
        });

        audioAlertClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioAlertElement toPlay = null;
                ClickStreamV2.logEvent("Drive Mode - [Play last alert]");
                ClickStreamV2.logGoogleAnalyticEvent(ClickStreamV2.app_drive_mode_play_last_alert_button);
                // The listener speaks nothing when no last alert element has been recorded.
                if (MyApplication.getInstance().lastAudioAlertElement != null) {
                    toPlay = MyApplication.getInstance().lastAudioAlertElement;
                    speakOut(toPlay);
                }
            }
        };

        // No switch, alert text, tip layout or actionButton2 field used below is assigned in this
        // method, so these calls must run first.
        initDriveModeViews();

        initAutoModeToggles();

        setupTrafficCallButton();

        // Below API 23 the thumb and track drawables are tinted directly rather than through the
        // switch's tint-list setters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            autoDriveSwitch2.setThumbTintList(thumbStates);
            autoAlertSwitch2.setThumbTintList(thumbStates);
            autoDimSwitch2.setThumbTintList(thumbStates);

            autoDriveSwitch2.setTrackTintList(trackStates);
            autoAlertSwitch2.setTrackTintList(trackStates);
            autoDimSwitch2.setTrackTintList(trackStates);

            autoDriveSwitch.setThumbTintList(thumbStates);
            autoAlertSwitch.setThumbTintList(thumbStates);
            autoDimSwitch.setThumbTintList(thumbStates);

            autoDriveSwitch.setTrackTintList(trackStates);
            autoAlertSwitch.setTrackTintList(trackStates);
            autoDimSwitch.setTrackTintList(trackStates);
        } else {
            autoDriveSwitch2.getThumbDrawable().setTintList(thumbStates);
            autoAlertSwitch2.getThumbDrawable().setTintList(thumbStates);
            autoDimSwitch2.getThumbDrawable().setTintList(thumbStates);

            autoDriveSwitch2.getTrackDrawable().setTintList(trackStates);
            autoAlertSwitch2.getTrackDrawable().setTintList(trackStates);
            autoDimSwitch2.getTrackDrawable().setTintList(trackStates);

            autoDriveSwitch.getThumbDrawable().setTintList(thumbStates);
            autoAlertSwitch.getThumbDrawable().setTintList(thumbStates);
            autoDimSwitch.getThumbDrawable().setTintList(thumbStates);

            autoDriveSwitch.getTrackDrawable().setTintList(trackStates);
            autoAlertSwitch.getTrackDrawable().setTintList(trackStates);
            autoDimSwitch.getTrackDrawable().setTintList(trackStates);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (TAConfigurations.getBoolean("enable_voice_report", false)
                    && TAConfigurations.getBoolean("enable_call_phonenumber", false)) {
                compassImage.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(secondaryColor)));
            } else {
                compassImage.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(primaryColor)));
            }

            // Unlike the string check above, this compares parsed colour ints, so any spelling
            // that parses to the same value as R.color.black takes the secondary colour.
            if (Color.parseColor(primaryColor)==getResources().getColor(R.color.black)) {
                advancedMonitorTitleIcon.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(secondaryColor)));
            } else {
                advancedMonitorTitleIcon.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(primaryColor)));
            }

        } else {
            if (TAConfigurations.getBoolean("enable_voice_report", false)
                    && TAConfigurations.getBoolean("enable_call_phonenumber", false)) {
                compassImage.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor(secondaryColor)));
            } else {
                compassImage.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor(primaryColor)));
            }

            if (Color.parseColor(primaryColor)==(getResources().getColor(R.color.black))) {
                advancedMonitorTitleIcon.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(secondaryColor)));
            } else {
                advancedMonitorTitleIcon.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(primaryColor)));
            }
        }

        advancedMonitorTitleIcon.setColorFilter(getResources().getColor(android.R.color.white));



        // Set font families
        advanceMonitorHintText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
        // Sizes use COMPLEX_UNIT_DIP, so they follow screen density but not the system font-scale
        // setting.
        advanceMonitorHintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
        alertTitleTextA.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        alertTitleTextA.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
        alertTitleTextB.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        alertTitleTextB.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
        accessText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        accessText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
        alertDetailTextA.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        alertDetailTextA.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
        alertDetailTextB.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        alertDetailTextB.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
        alertDetailTextC.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        alertDetailTextC.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
        alertDetailTextD.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        alertDetailTextD.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
        alertDetailTextE.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        alertDetailTextE.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
        alertDetailTextF.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        alertDetailTextF.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
        actionButton2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        actionButton2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
        audioAlertButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        audioAlertButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
        backToAlertsButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        backToAlertsButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        nextAlertButton2.setColorFilter(getResources().getColor(R.color.drive_mode_button_play_next));
        pauseResumeIcon.setColorFilter(getResources().getColor(R.color.drive_mode_button_pause));
        clearAllAlertsIcon.setColorFilter(getResources().getColor(R.color.drive_mode_button_stop));

        // Each view gets its own GradientDrawable instance, because a single drawable tracks only
        // one set of bounds and one callback.
        GradientDrawable gd = new GradientDrawable();
        // Stroke width and corner radius are given in dp and converted to pixels for the current
        // density.
        gd.setStroke(Convert.dpToPx(2), getResources().getColor(R.color.tips_color));
        gd.setCornerRadius(Convert.dpToPx(6));
        layerListLayout.setBackground(gd);

        GradientDrawable gd2 = new GradientDrawable();
        gd2.setStroke(Convert.dpToPx(2), getResources().getColor(R.color.tips_color));
        gd2.setCornerRadius(Convert.dpToPx(6));
        autoAlertTipLayout.setBackground(gd2);

        GradientDrawable gd3 = new GradientDrawable();
        gd3.setStroke(Convert.dpToPx(2), getResources().getColor(R.color.tips_color));
        gd3.setCornerRadius(Convert.dpToPx(6));
        autoDimTipLayout.setBackground(gd3);

        GradientDrawable gd4 = new GradientDrawable();
        gd4.setColor(getResources().getColor(R.color.tips_color));
        gd4.setCornerRadius(Convert.dpToPx(6));
        actionButton2.setBackground(gd4);

        actionButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int forwardTimes = TAConfigurations.getInt("drive_mode_tips_status", 0);
                // The tip counter is persisted. Stored values 0, 1 and 2 are bumped to 1, 2 and 3,
                // and the next tip is shown each time. Once the value reaches 3, the next click
                // hides the tips and returns accessibility handling of the container to AUTO.
                if(forwardTimes < 3) {
                    forwardTimes++;
                    TAConfigurations.setInt("drive_mode_tips_status", forwardTimes);
                    showNextDriveModeTip(MainActivity.this);
                } else {
                    getTipsLayout(MainActivity.this).setVisibility(View.GONE);
                    getDriveModeContainer(MainActivity.this).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                }
            }
        });
    }

    /**
     * The flag is set before the animation is cleared and the hint is hidden.
     */
    public final void dismissHint() {
        hintDismissed = true;
        hintImage.clearAnimation();
        hintImage.setVisibility(View.GONE);
    }

    /**
     * Adds one seasonal-load row to layerContainer, but only when that feature flag is on. A null
     * layer, or one with missing fields, falls back to the built-in icon, title and tag.
     */
    public final void addSeasonalLoadLayer(String textColor, String fontFamily, int fontSize,
                                           ColorStateList thumbStates, ColorStateList trackStates, DetailLayer layer) {
        if (TAConfigurations.getBoolean("enable_feature_seasonal_load", false)) {
            View layerView = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            ImageView layerTypeIcon = layerView.findViewById(R.id.iv_layer_type);
            TextView layerName = layerView.findViewById(R.id.tv_layer_name);
            // The field is reassigned on every call, so it always holds the toggle of the most
            // recently added row.
            seasonalLoadToggle = layerView.findViewById(R.id.sw_layer_toggle);

            Map<String, Integer> titleIconMapping;
            if (layer != null && layer.getLayerIcon() != null
                    && (titleIconMapping = Utilities.titleIconMapping).containsKey(layer.getLayerIcon())) {
                layerTypeIcon.setImageResource(titleIconMapping.get(layer.getLayerIcon()));
            } else {
                layerTypeIcon.setImageResource(R.drawable.ic_layer_seasonal_load);
            }

            // The configured title is used only when the app is in its default language. Otherwise
            // the localised string resource is shown.
            if (layer != null && layer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                layerName.setText(layer.getLayerTitle());
            } else {
                layerName.setText(R.string.seasonal_load_layer_name);
            }

            // The row tag comes from the layer id when one is present. The toggle tag below is
            // always "seasonal_load" regardless of the row tag.
            if (layer != null && layer.getLayerId() != null) {
                layerView.setTag(layer.getLayerId());
            } else {
                layerView.setTag("seasonal_load");
            }

            layerName.setTextColor(Color.parseColor(textColor));
            layerName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
            layerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            seasonalLoadToggle.setTag("seasonal_load");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                seasonalLoadToggle.setThumbTintList(thumbStates);
                seasonalLoadToggle.setTrackTintList(trackStates);
            } else {
                seasonalLoadToggle.getThumbDrawable().setTintList(thumbStates);
                seasonalLoadToggle.getTrackDrawable().setTintList(trackStates);
            }

            // The toggle state is stored under "layer_seasonal_load_toggle" and defaults to on
            // when the config gives no default.
            initLayerToggle(seasonalLoadToggle, "layer_seasonal_load_toggle",
                    TAConfigurations.getBoolean("layer_seasonal_load_toggle_default", true));

            layerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLayerRowClicked(MainActivity.this, v, getLayerToggle(MainActivity.this), "layer_seasonal_load_toggle");
                }
            });
            // The row is appended after any rows already in the container.
            layerContainer.addView(layerView);
        }
    }

    /**
     * Shows the routes from routeSelection, or hides the list and shows a toast when there are
     * none.
     */
    public final void updateRouteList() {
        if (routeSelection != null && routeSelection.getRoutes().size() != 0) {
            routeRecyclerView.setVisibility(View.VISIBLE);
            // The selection is reset to the first route before the adapter is notified, so the
            // refreshed list and the map both start from route 0.
            selectedRouteIndex = 0;
            routes = routeSelection.getRoutes();
            // The adapter may not exist yet. In that case only the map is refreshed.
            if (routeListAdapter != null) {
                routeListAdapter.notifyDataSetChanged();
            }
            refreshRouteMap();
            // Closure alerts along the route are refreshed only when that feature flag is on.
            if (TAConfigurations.getBoolean("enable_closure_detection_on_route", false)) {
                updateRoadClosureAlerts();
            }
        } else {
            showToastMessage(getString(R.string.no_route_found_message));
            routeRecyclerView.setVisibility(View.GONE);
        }

    }


}

package com.zenneren.mobile.ta.android;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.cache.CurrentLocation;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.RecentAlert;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.json.config.GroupLayer;
import com.zenneren.mobile.ta.android.managers.BorderCrossingManager;
import com.zenneren.mobile.ta.android.managers.ConstructionManager;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.ToastHelper;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Main Activity
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {
    /**
     * Maps a group layer icon name to the drawable for the layer controls button. Names not listed
     * leave that button's image unchanged.
     */
    public static final Map<String, Integer> iconResourceMap = new HashMap<String, Integer>() {{
        put("ic_car_map_view", R.drawable.img_car_mode);
        put("ic_truck_map_view", R.drawable.img_truck_mode);
    }};
    public ImageView alertIcon;
    public LinearLayout cardContainer;
    public RelativeLayout bigLogoLayout;
    public ImageView alertBadge;
    public MediaPlayer mediaPlayer;
    public TextView alertDetailMessageA;
    public TextView alertDetailTimeStampA;
    public View.OnClickListener clickListener;
    public AudioManager audioManager;
    public ImageView driveModeIcon;
    public ImageView groupLayerIconBackground;
    public ImageView followMeButton;
    public ImageView adapterIcon;
    public ImageView driveModeGroupBackgroundIcon;
    public LinearLayout layerContainer;
    public LinearLayout bottomContainer;
    public ArrayList<RecentAlert> recentAlerts;
    public TextView groupLayerLabel;
    public TextView bodyLabel;
    public ImageView layerControls;
    public AppCompatImageView alertImageView;
    public ImageView layerIcon;
    public TextView noRecentAlertMsg;
    public BorderCrossingManager.BorderCrossingListener borderCrossingListener;
    public LinearLayout trafficLegendLayout;
    public SwitchCompat avoidTollSwitch;
    public RelativeLayout closureAlertLayout2;
    public ImageView addRouteIcon;
    public TextView closureAlertContent;
    public LinearLayout layerListLayout;
    public TextView addWayPointText2;
    public ConstructionManager.ConstructionListener constructionListener;
    public SwitchCompat laneSwitch;
    public TextView closureAlertTitle;
    public RelativeLayout mainPanel;
    public LinearLayout closureAlertContainer;

    public com.zenneren.mobile.ta.android.json.Location location = null;
    public int cameraMoveState = -1;
    public int alertPlaybackIndex;

    public final ArrayList<Integer> alertIds;
    public final ArrayList<NotificationData> notifications;

    public final void applyClosureAlertTheme() {
        // A null theme is reloaded first, and nothing is styled unless that reload reports
        // success.
        if (MyApplication.getInstance().configTheme != null || Utilities.reinitCurrentTheme()) {
            ConfigTheme configTheme = MyApplication.getInstance().configTheme;
            String primaryFGColor = configTheme.getColor().getForegroundColor();
            String secondaryBGColor = configTheme.getColor().getPrimaryBackgroundColor();
            configTheme.getColor().getTertiaryColor();
            String primaryFont = configTheme.getFont().getPrimaryFontFamily();
            int bodyFontSize = configTheme.getFont().getBodyFontSize();
            closureAlertLayout2 = findViewById(R.id.rl_closure_alert_on_route);
            addRouteIcon = findViewById(R.id.iv_closure_alert_close);
            closureAlertContainer = findViewById(R.id.ll_closure_alert);
            closureAlertContent = findViewById(R.id.tv_closure_alert_content);
            addWayPointText2 = findViewById(R.id.tv_closure_add_way_point);
            closureAlertTitle = findViewById(R.id.tv_closure_alert_title);

            // 2130706432 == 0x7F000000, added to the parsed background color
            closureAlertContainer.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(secondaryBGColor) + 2130706432));
            closureAlertTitle.setTextColor(Color.parseColor(primaryFGColor));
            closureAlertTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFont + ".ttf"), Typeface.BOLD);
            closureAlertTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

            closureAlertContent.setTextColor(Color.parseColor(primaryFGColor));
            closureAlertContent.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFont + ".ttf"), Typeface.BOLD);
            closureAlertContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

            addWayPointText2.setTextColor(Color.parseColor(primaryFGColor));
            addWayPointText2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFont + ".ttf"), Typeface.BOLD);
            addWayPointText2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

            addRouteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only hides the closure panel, and does nothing when it is already hidden.
                    if (getClosureAlertPanel(MainActivity.this).getVisibility() == View.VISIBLE) {
                        getClosureAlertPanel(MainActivity.this).setVisibility(View.GONE);
                    }
                }
            });

            addWayPointText2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Swaps the closure panel for the route alert panel and hides the camera
                    // panel. The camera adapter is refreshed only when one exists.
                    getRouteAlertPanel(MainActivity.this).setVisibility(View.VISIBLE);
                    getClosureAlertPanel(MainActivity.this).setVisibility(View.GONE);
                    updateClosureAlertState(MainActivity.this);
                    getCameraPanel(MainActivity.this).setVisibility(View.GONE);
                    if (getCameraAdapter(MainActivity.this) != null) {
                        getCameraAdapter(MainActivity.this).notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Stops, resets and re-prepares the player on every call, so a clip already playing starts
     * again from the beginning. reset returns the player to its idle state, which setDataSource
     * requires. prepare is synchronous and returns only once the file is ready.
     */
    public final void playIvrAudio() {
        try {
            File audioFile = getFileStreamPath("ivr_audio.mp3");
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(audioFile.getAbsolutePath());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            // Fall back to speaking the first alert's description
            if (MyApplication.getInstance().audioAlertElementArray.size() > 0) {
                // This path sets alertPlaybackTunnel to 1, while startAlertPlayback sets it to 0.
                MyApplication.getInstance().alertPlaybackTunnel = 1;
                speakInstruction(MyApplication.getInstance().audioAlertElementArray.get(0).getDescription());
            }
        }
    }

    public final void applyDriveModeTheme() {
        // Same rule as applyClosureAlertTheme: a null theme is reloaded, and nothing is styled
        // unless that succeeds.
        if (MyApplication.getInstance().configTheme != null || Utilities.reinitCurrentTheme()) {
            ConfigTheme configTheme = MyApplication.getInstance().configTheme;
            configTheme.getColor().getPrimaryColor();
            String secondaryColor = configTheme.getColor().getSecondaryColor();
            String primayBGColor = configTheme.getColor().getPrimaryBackgroundColor();
            String primaryFGColor = configTheme.getColor().getForegroundColor();
            groupLayerIconBackground.setColorFilter(Color.parseColor(primayBGColor));
            String primaryFont = configTheme.getFont().getPrimaryFontFamily();
            int bodyFontSize = configTheme.getFont().getBodyFontSize();
            // With nothing saved, the default "{}" parses to a GroupLayer whose icon is null. That
            // takes the else branch below, with public mode on.
            String groupLayersVal = TAConfigurations.getString("group_layers_current_value", "{}");
            Gson gson = (new GsonBuilder()).serializeNulls().create();

            GroupLayer currentGroupLayer = gson.fromJson(groupLayersVal, GroupLayer.class);
            if (currentGroupLayer != null && currentGroupLayer.getIcon() != null) {
                Map<String, Integer> menuIcons = MainActivity.menuIconResIds;
                // An icon name missing from either map leaves the matching image as it was.
                if (menuIcons.containsKey(currentGroupLayer.getIcon())) {
                    driveModeIcon.setImageResource(menuIcons.get(currentGroupLayer.getIcon()));
                    adapterIcon.setImageResource(menuIcons.get(currentGroupLayer.getIcon()));
                }

                if (iconResourceMap.containsKey(currentGroupLayer.getIcon()))
                    layerControls.setImageResource(iconResourceMap.get(currentGroupLayer.getIcon()));

                // Any icon name containing "truck" turns public mode off. Every other name, and a
                // missing layer or icon, turns it on. The icon tint is the same either way; only
                // the content descriptions and publicModeActive differ.
                if (currentGroupLayer.getIcon().contains("truck")) {
                    driveModeIcon.setColorFilter(Color.parseColor(secondaryColor));
                    driveModeIcon.setContentDescription(getString(R.string.trucker_drive_mode_on));
                    adapterIcon.setContentDescription(getString(R.string.trucker_drive_mode_on));
                    MyApplication.getInstance().publicModeActive = false;
                } else {
                    driveModeIcon.setColorFilter(Color.parseColor(secondaryColor));
                    driveModeIcon.setContentDescription(getString(R.string.public_drive_mode_on));
                    adapterIcon.setContentDescription(getString(R.string.public_drive_mode_on));
                    MyApplication.getInstance().publicModeActive = true;
                }
            } else {
                driveModeIcon.setColorFilter(Color.parseColor(secondaryColor));
                driveModeIcon.setContentDescription(getString(R.string.public_drive_mode_on));
                adapterIcon.setContentDescription(getString(R.string.public_drive_mode_on));
                MyApplication.getInstance().publicModeActive = true;
            }

            driveModeGroupBackgroundIcon.setColorFilter(Color.parseColor(secondaryColor));

            GradientDrawable radiusDrawable = new GradientDrawable();
            radiusDrawable.setColor(Color.parseColor(primayBGColor));
            radiusDrawable.setCornerRadius(Convert.dpToPx(10));
            bottomContainer.setBackground(radiusDrawable);

            groupLayerLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFont + ".ttf"));
            groupLayerLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

            bodyLabel.setTextColor(Color.parseColor(primaryFGColor));
            bodyLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFont + ".ttf"));
            bodyLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
        }
    }

    /**
     * A null response changes nothing: neither the saved alerts nor recentAlerts.
     */
    public final void loadRecentAlerts(String jsonResponse) {
        if (jsonResponse != null) {
            ArrayList<RecentAlert> oldRecentAlerts;
            Gson gson = new Gson();
            try {
                oldRecentAlerts = gson.fromJson(jsonResponse, new TypeToken<ArrayList<RecentAlert>>() {}.getType());
            } catch (Exception e) {
                oldRecentAlerts = null;
                Logger.e("alerts", "get recent alerts responseString = " + jsonResponse);
            }
            // A body that fails to parse, or parses to null, becomes an empty list. The badge is
            // hidden, and the saved alerts are overwritten with an empty array at the end.
            if (oldRecentAlerts == null) {
                oldRecentAlerts = new ArrayList<>();
                alertBadge.setVisibility(View.GONE);
            } else {
                String sLocalAlerts = TAConfigurations.getString("recent_alert_messages", "");
                try {
                    ArrayList<RecentAlert> localAlerts = gson.fromJson(sLocalAlerts, new TypeToken<ArrayList<RecentAlert>>() {}.getType());
                    if (localAlerts != null && localAlerts.size() > 0) {
                        // Each fetched alert with an id takes the read flag of the saved alert
                        // that has the same id. That saved alert is then removed so it is not
                        // added again below. The inner scan breaks right after remove(i), so the
                        // removal never disturbs the loop.
                        for (RecentAlert oldAlert : oldRecentAlerts) {
                            String oldAlertId = oldAlert.getId();
                            if (oldAlertId != null) {
                                for (int i = localAlerts.size() - 1; i >= 0; --i) {
                                    RecentAlert localAlert = localAlerts.get(i);
                                    if (oldAlertId.equals(localAlert.getId())) {
                                        oldAlert.setRead(localAlert.isRead());
                                        localAlerts.remove(i);
                                        break;
                                    }
                                }
                            }
                        }
                        // Keep unread saved alerts that the response did not contain
                        for (RecentAlert alert : localAlerts) {
                            if (!alert.isRead())
                                oldRecentAlerts.add(alert);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            TAConfigurations.setString("recent_alert_messages", gson.toJson(oldRecentAlerts));
            recentAlerts = oldRecentAlerts;
        }
    }

    public final void addSnowplowLayerItem(String primaryFGColor, String primaryFont, int bodyFontSize, ColorStateList trackedTintList, ColorStateList trackedTintListOff, DetailLayer detailLayer) {

        // The row is added only when enable_feature_snowplow is true, which defaults to false.
        if (TAConfigurations.getBoolean("enable_feature_snowplow", false)) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View layerItem = inflater.inflate(R.layout.item_layer, null);

            ImageView layerInfo = layerItem.findViewById(R.id.iv_layer_type);
            TextView layerName = layerItem.findViewById(R.id.tv_layer_name);
            // The laneSwitch field is replaced by this row's switch each time the row is built.
            laneSwitch = layerItem.findViewById(R.id.sw_layer_toggle);

            if ( detailLayer != null && detailLayer.getLayerIcon() != null
                    && Utilities.titleIconMapping.containsKey(detailLayer.getLayerIcon())) {
                layerInfo.setImageResource(Utilities.titleIconMapping.get(detailLayer.getLayerIcon()));
            } else {
                layerInfo.setImageResource(R.drawable.ic_layer_snowplow);
            }

            // The configured title is used only in the default language. Other languages get the
            // string resource.
            if ( detailLayer != null && detailLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                layerName.setText(detailLayer.getLayerTitle());
            }else{
                layerName.setText(R.string.snowplow_layer_name);
            }

            // The row is tagged with the configured layer id when there is one, while the switch
            // is always tagged "snowplow".
            if ( detailLayer != null && detailLayer.getLayerId() != null)
                layerItem.setTag(detailLayer.getLayerId());
            else
                layerItem.setTag("snowplow");
            layerName.setTextColor(Color.parseColor(primaryFGColor));
            layerName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFont + ".ttf"), Typeface.BOLD);
            layerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
            laneSwitch.setTag("snowplow");

            // From API 23 the switch's own tint setters are used. Older versions tint the thumb
            // and track drawables directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                laneSwitch.setThumbTintList(trackedTintList);
                laneSwitch.setTrackTintList(trackedTintListOff);
            } else {
                laneSwitch.getThumbDrawable().setTintList(trackedTintList);
                laneSwitch.getTrackDrawable().setTintList(trackedTintListOff);
            }
            // The initial state is read under layer_snowplow_toggle and falls back to
            // layer_snowplow_toggle_default, which itself defaults to true. A row click passes the
            // same key on.
            initLayerToggle(laneSwitch, "layer_snowplow_toggle", TAConfigurations.getBoolean("layer_snowplow_toggle_default", true));
            layerItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forwardHighlight(MainActivity.this,
                            v, getLayerSwitch(MainActivity.this), "layer_snowplow_toggle");
                }
            });

            layerContainer.addView(layerItem);
        }
    }

    /**
     * Decodes each non-empty polyline, joins all points in list order and encodes them as one
     * polyline. Points are joined as they are, so a point shared by the end of one segment and the
     * start of the next appears twice. For example, segments of 3 and 2 points give 5.
     */
    public final String encodeRoutePolylines(ArrayList<String> polylineStringArrayList){
        List<Point> pointList = new ArrayList<Point>();
        for(int k =0; k < polylineStringArrayList.size(); k++){
            String polyLineString = polylineStringArrayList.get(k);
        if(polyLineString != null && !polyLineString.isEmpty()) {
            List<Point> intermediatePointList = Utilities.decodeGPSPointsForRoute(polyLineString);
            Point[] pointArray = new Point[intermediatePointList.size()];
            for (int i = 0; i < pointArray.length; i++) {
                pointArray[i] = intermediatePointList.get(i);
            }
            pointList.addAll(intermediatePointList);
        }
        }
        // Null and empty entries were skipped, so a list with no usable polyline yields an empty
        // string.
        if(pointList.size() <= 0){
            return "";
        }
      return  Utilities.encodeGPSPointsForOverviewPolyline(pointList);
    }

    /**
     * The result of the reload is ignored, so configTheme can still be null afterward.
     */
    public final void ensureThemeLoaded(){
        if( MyApplication.getInstance().configTheme == null ) {
            Utilities.reinitCurrentTheme();
        }
    }

    /**
     * With queued elements, status becomes 1 and the first element plays. With none, status is set
     * to 0. The buttons are refreshed in both cases so they match the new status.
     */
    public final void startAlertPlayback(){
        if (MyApplication.getInstance().audioAlertElementArray.size() > 0) {
            MyApplication.getInstance().alertPlaybackTunnel = 0;
            MyApplication.getInstance().alertPlaybackStatus = 1;
            playAlertElement(MyApplication.getInstance().audioAlertElementArray.get(0));
        } else {
            MyApplication.getInstance().alertPlaybackStatus = 0;
        }
        refreshPlaybackButtons();
    }

    public final void setupClickListeners(){
        followMeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The theme is read at click time, so the colors follow the current theme. The on
                // state uses the theme's primary color and the off state the secondary background
                // color.
                ConfigTheme configTheme = MyApplication.getInstance().configTheme;
                String primaryBGColor = configTheme.getColor().getPrimaryColor();
                String secondaryBGColor = configTheme.getColor().getSecondaryBackgroundColor();

                if (getImageView(MainActivity.this).isSelected()) {
                    getImageView(MainActivity.this).setColorFilter(Color.parseColor(secondaryBGColor));
                    getImageView(MainActivity.this).setContentDescription(MainActivity.this.getString(R.string.toggle_follow_me_off));
                    getImageView(MainActivity.this).setSelected(false);
                } else {
                    // A location of exactly 0,0 is treated like no fix yet. The button stays off,
                    // and a toast asks the user to wait.
                    if (CurrentLocation.getInstance().getCurrentLocation() == null
                            || (CurrentLocation.getInstance().getCurrentLocation().getLatitude() == 0
                            && CurrentLocation.getInstance().getCurrentLocation().getLongitude() == 0)) {

                        ToastHelper.showShortDurationToast(MainActivity.this, MainActivity.this.getString(R.string.waiting_for_location));
                    } else {
                        getImageView(MainActivity.this).setColorFilter(Color.parseColor(primaryBGColor));
                        getImageView(MainActivity.this).setContentDescription(MainActivity.this.getString(R.string.toggle_follow_me_on));
                        LatLng myLocation = new LatLng(CurrentLocation.getInstance().getCurrentLocation().getLatitude(),
                                CurrentLocation.getInstance().getCurrentLocation().getLongitude());
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(myLocation);
                        getMapControl(MainActivity.this).animateCamera(cameraUpdate);
                        getImageView(MainActivity.this).setSelected(true);
                    }
                }
                // Runs on every click, including the waiting case, so the saved enable_locate_me
                // always matches the button's selected state.
                ClickStreamV2.logEvent("Map View - [Toggle Center Location...]", "Enabled:", getImageView(MainActivity.this).isSelected());
                ClickStreamV2.logGoogleAnalyticEvent(ClickStreamV2.app_map_view_my_location_button);
                TAConfigurations.setBoolean("enable_locate_me", getImageView(MainActivity.this).isSelected());
            }
        });

        alertIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the side layout. Before it is shown, the scroll view returns to the top
                // so it always opens scrolled to its start.
                if (getSideLayout(MainActivity.this).getVisibility()==View.VISIBLE) {
                    hideSideLayout(MainActivity.this);
                } else {
                    getScrollView(MainActivity.this).scrollTo(0, 0);
                    showSideLayout(MainActivity.this);
                }
            }
        });
    }
}

package com.zenneren.mobile.ta.android;
import android.Manifest;
import android.animation.AnimatorSet;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.media.AudioManager;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.SupportMapFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.adapters.WeatherRadarFragmentAdapter;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.RecentAlert;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.managers.AerodromesManager;
import com.zenneren.mobile.ta.android.managers.LocationManager;
import com.zenneren.mobile.ta.android.managers.RoadWorkManager;
import com.zenneren.mobile.ta.android.managers.TrackMyPlowManager;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;

/**
 * Main map screen. It also drives the add-alerts, repeat-day and add-route popups, the layer list
 * and the recent alert panel.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {
    public TextView titleText;
    public TextView addAlertsRepeatContent;
    public ImageView alertsIndicatorIcon;
    public TextView addAlertsActivateLabel;
    public TextView alertTitleText;
    public WeatherRadarFragmentAdapter weatherRadarAdapter;
    public TextView distanceText;
    public ImageView nextAlertButton;
    public TextView alertDetailText;
    public TextView dividerView;
    public RelativeLayout driveModeLayout;
    public TextView addressText;
    public TextView phoneText;
    public TextView repeatWednesdayLabel;
    public TextView layerTitleView;
    public TextView layerStatusView;
    public TextView nameText;
    public TextView emptyStateText;
    public AudioManager.OnAudioFocusChangeListener audioFocusListener;
    public TextView detailText;
    public TextView emptyStateText2;
    public TextView advanceMonitorTitle;
    public TextView recentAlertHeaderTitle;
    public RelativeLayout addRoutePanel;
    public ImageView layerTypeIcon;
    public View advanceMonitorDivider;
    public AnimatorSet animatorSet;
    public LinearLayout addRoutePopup;
    public ImageView inspectionStationsIcon;
    public LinearLayout layerContainer;
    public ImageView alertsPanelIcon;
    public TextView addRouteTitle;
    public SwitchCompat activeToggle;
    public AlertListAdapter alertListAdapter;
    public ArrayList<RecentAlert> recentAlertsList;
    public TextView addRouteMessage;
    public SwitchCompat mondaySwitch;
    public RelativeLayout alertHeaderLayout;
    public View overlayView;
    public TextView actionText;
    public SwitchCompat tuesdaySwitch;
    public RelativeLayout addRouteOverlay;
    public TextView recentAlertsHeaderText;
    public EditText searchEditText;
    public SwitchCompat wednesdaySwitch;
    public RelativeLayout layerInfoLayout;
    public ImageView addRouteCloseButton;
    public SwitchCompat thursdaySwitch;
    public AppCompatTextView audioAlertButton;
    public SwitchCompat fridaySwitch;
    public SwitchCompat saturdaySwitch;
    public SwitchCompat sundaySwitch;
    public TrackMyPlowManager.TrackMyPlowListener trackMyPlowListener;
    public ImageView layerExpandIcon;
    public SupportMapFragment mapFragment;
    public GoogleMap googleMap;
    public SwitchCompat trafficSwitch;
    public TextView advanceMonitorHeaderText;
    public RelativeLayout detailLayout;
    public SwitchCompat roadConditionSwitch;
    public RelativeLayout addAlertsOverlayLayer;
    public TextView advanceMonitorHintText;
    public LinearLayout layerListLayout;
    public LinearLayout autoAlertTipLayout;
    public AerodromesManager.AerodromesListener aerodromesListener;
    public RoadWorkManager.RoadWorkListener roadWorkListener;
    public SwitchCompat weatherRadarSwitch;
    public LinearLayout addAlertsPopup;
    public LinearLayout addAlertsRepeatButton;
    public FrameLayout contentFrame;
    public TimePicker picker_start_time;
    public RelativeLayout addAlertsPanel;
    public RelativeLayout addAlertsActivatePanel;
    public TextView addAlertsCancelButton;
    public TextView addAlertsTitle;
    public TextView addAlertsSaveButton;
    public TextView addAlertsDivider;
    public final DisplayMetrics displayMetrics = new DisplayMetrics();
    public Location lastLocation = null;
    public com.zenneren.mobile.ta.android.json.Location remoteLocation = null;
    public Long savedTime = null;
    public LatLng lastPanCenter = null;
    public int alertPlaybackIndex;
    public final ArrayList<NotificationData> notifications;

    public final void initAddAlertViews() {
        addAlertsPanel = findViewById(R.id.rl_add_alerts);
        addAlertsPopup = findViewById(R.id.ll_add_alerts_popup);
        addAlertsRepeatButton = findViewById(R.id.ll_add_alerts_repeat);
        addAlertsActivatePanel = findViewById(R.id.rl_add_alerts_activate);
        addAlertsCancelButton = findViewById(R.id.tv_add_alerts_cancel);
        addAlertsTitle = findViewById(R.id.tv_add_alerts_title);
        addAlertsSaveButton = findViewById(R.id.tv_add_alerts_save);
        addAlertsDivider = findViewById(R.id.tv_add_alerts_divider);
        // The view ids, not the field names, tell which widget each field holds. For example,
        // addressText holds the Monday label.
        titleText = findViewById(R.id.tv_add_alerts_repeat);
        addAlertsRepeatContent = findViewById(R.id.tv_add_alerts_repeat_content);
        addAlertsActivateLabel = findViewById(R.id.tv_add_alerts_activate);
        layerTypeIcon = findViewById(R.id.iv_add_alerts_next);
        activeToggle = findViewById(R.id.sw_add_alerts_activate);
        picker_start_time = findViewById(R.id.tp_add_alerts);
        contentFrame = findViewById(R.id.ll_repeat_popup);
        distanceText = findViewById(R.id.tv_repeat_title);
        dividerView = findViewById(R.id.tv_repeat_divider);
        addressText = findViewById(R.id.tv_repeat_monday);
        phoneText = findViewById(R.id.tv_repeat_tuesday);
        repeatWednesdayLabel = findViewById(R.id.tv_repeat_wednesday);
        layerTitleView = findViewById(R.id.tv_repeat_thursday);
        nameText = findViewById(R.id.tv_repeat_friday);
        detailText = findViewById(R.id.tv_repeat_saturday);
        advanceMonitorTitle = findViewById(R.id.tv_repeat_sunday);
        mondaySwitch = findViewById(R.id.sw_repeat_monday);
        tuesdaySwitch = findViewById(R.id.sw_repeat_tuesday);
        wednesdaySwitch = findViewById(R.id.sw_repeat_wednesday);
        thursdaySwitch = findViewById(R.id.sw_repeat_thursday);
        fridaySwitch = findViewById(R.id.sw_repeat_friday);
        saturdaySwitch = findViewById(R.id.sw_repeat_saturday);
        sundaySwitch = findViewById(R.id.sw_repeat_sunday);
        inspectionStationsIcon = findViewById(R.id.iv_repeat_back);

        // Closing the panel gives accessibility back to whichever layer is now visible underneath.
        // The detail layout is checked first, then layer info, then the main screen.
        addAlertsCancelButton.setOnClickListener(v -> {
            getAddAlertsPanel(this).setVisibility(View.GONE);
            if(getDetailLayout(this) != null && getDetailLayout(this).getVisibility() == View.VISIBLE) {
                getDetailLayout(this).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
            } else if (getLayerInfoLayout(this) != null && getLayerInfoLayout(this).getVisibility() == View.VISIBLE) {
                getLayerInfoLayout(this).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
            } else {
                restoreMainAccessibility(this);
            }
        });

        addAlertsSaveButton.setOnClickListener(v -> {
            if(getDetailLayout(this) != null && getDetailLayout(this).getVisibility() == View.VISIBLE) {
                getDetailLayout(this).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
            } else if (getLayerInfoLayout(this) != null && getLayerInfoLayout(this).getVisibility() == View.VISIBLE) {
                getLayerInfoLayout(this).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
            } else {
                restoreMainAccessibility(this);
            }
            // A selected notification wins over a pending update. An index of -1 means no advance
            // monitor item is waiting to be updated.
            if(getSelectedNotification(this) != null) {
                saveAdvanceMonitor(this, getActiveToggle(this).isChecked(), getSelectedNotification(this).getRouteId(),
                        getSelectedNotification(this).getAdvMonId());
            } else if(getAdvanceMonitorItemToUpdate(this) != -1) {
                forwardSpeed(this, getAdvanceMonitorItemToUpdate(this));
            }
        });

        addAlertsRepeatButton.setOnClickListener(v -> {
            // While the repeat popup is open, the add-alerts popup and its children are hidden
            // from screen readers. The back button restores them.
            getRepeatPopup(this).setVisibility(View.VISIBLE);
            getAddAlertsPopup(this).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        });

        inspectionStationsIcon.setOnClickListener(v -> {
            getRepeatPopup(this).setVisibility(View.GONE);

            // Checked days are joined in Monday-to-Sunday order with ", " and shown as the repeat
            // summary.
            StringBuilder advanceMonitorText = new StringBuilder();
            appendSwitchText(this, advanceMonitorText, getMondaySwitch(this), getString(R.string.mon), ", ");
            appendSwitchText(this, advanceMonitorText, getTuesdaySwitch(this), getString(R.string.tue), ", ");
            appendSwitchText(this, advanceMonitorText, getWednesdaySwitch(this), getString(R.string.wed), ", ");
            appendSwitchText(this, advanceMonitorText, getThursdaySwitch(this), getString(R.string.thu), ", ");
            appendSwitchText(this, advanceMonitorText, getFridaySwitch(this), getString(R.string.fri), ", ");
            appendSwitchText(this, advanceMonitorText, getSaturdaySwitch(this), getString(R.string.sat), ", ");
            appendSwitchText(this, advanceMonitorText, getSundaySwitch(this), getString(R.string.sun), ", ");
            getBannerText(MainActivity.this).setText(advanceMonitorText.toString());
            getAddAlertsPopup(this).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        });
    }

    public final void moveMapToDefaultBounds() {
        // Set the map to the default bounds
        Logger.d("map", " Setup map, route is not active!");
        LatLngBounds.Builder latLngBuilder = LatLngBounds.builder();
        double latDefault = TAConfigurations.getFloat("default_lat", 43.7046f);
        double lngDefault = TAConfigurations.getFloat("default_lon", -79.5556f);
        // Half the configured span is added to and subtracted from both coordinates. With the
        // defaults, padding 0.25 gives corners (43.9546, -79.3056) and (43.4546, -79.8056).
        double padding = TAConfigurations.getFloat("default_span_of_map", 0.5f) / 2;
        double lat = latDefault + padding;
        double lng = lngDefault + padding;
        latLngBuilder.include(new LatLng(lat, lng));
        lat = latDefault - padding;
        lng = lngDefault - padding;
        latLngBuilder.include(new LatLng(lat, lng));
        // This overload takes the map size explicitly and uses 0 px padding, so the bounds fill
        // the given width and height exactly.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBuilder.build(), displayMetrics.widthPixels,
                displayMetrics.heightPixels, 0));
    }

    // Moves the map's my-location button to the bottom right corner
    public final void positionMyLocationButton() {
        try {
            final ViewGroup mapViewParent =
                    (ViewGroup) mapFragment.getView().findViewWithTag("GoogleMapMyLocationButton").getParent();
            if (mapViewParent != null) {
                // Posted so the button has been laid out when this runs. Its height is read below
                // to size the new square params, and before layout it would be 0.
                mapViewParent.post(() -> {
                    // This needs its own try because the posted runnable runs later, outside the
                    // outer try/catch.
                    try {
                        Resources r = getResources();
                        // The margins are in dp and turned into pixels for this screen. At density
                        // 2.0, 100dp gives 200px bottom and 10dp gives 20px right.
                        int bottomMargin = (int) TypedValue
                                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, r.getDisplayMetrics());
                        int rightMargin = (int) TypedValue
                                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics());

                        // Takes the parent's fifth child as the button view. getChildAt returns
                        // null when the parent has fewer children, and the block below is then
                        // skipped.
                        setMyLocationView(this, mapViewParent.getChildAt(4));
                        if (getMyLocationView(this) != null) {
                            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(getMyLocationView(this).getHeight(), getMyLocationView(this).getHeight());
                            // A rule value of 0 removes the rule, so these clear any left/top
                            // alignment that would fight the bottom-right rules below.
                            rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                            rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            rlp.setMargins(0, 0, rightMargin, bottomMargin);
                            getMyLocationView(this).setLayoutParams(rlp);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void startLocationIfPermitted() {
        // Location updates and the receiver start only when fine location is already granted.
        // Otherwise this does nothing and asks for nothing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager.getInstance(this).start();
            startMyReceiver();
        }
    }

    public final void addRoadConditionLayer(String fontColor, String fontName, int fontSize,
                                       ColorStateList thumbActive, ColorStateList trackActive, DetailLayer detailLayer) {

        // The layer row is only added when the feature flag is on. It defaults to off.
        if (TAConfigurations.getBoolean("enable_feature_road_conditions", false)) {
            // Add road conditions layer
            View roadConditionView = LayoutInflater.from(this)
                    .inflate(R.layout.item_layer, null);
            ImageView layerIcon = roadConditionView.findViewById(R.id.iv_layer_type);
            TextView layerName = roadConditionView.findViewById(R.id.tv_layer_name);
            roadConditionSwitch = roadConditionView.findViewById(R.id.sw_layer_toggle);

            // The configured icon is used only if Utilities.titleIconMapping knows it. Otherwise
            // the built-in road condition icon is shown.
            if (detailLayer != null && detailLayer.getLayerIcon() != null && Utilities.titleIconMapping
                    .containsKey(detailLayer.getLayerIcon())) {
                layerIcon.setImageResource(Utilities.titleIconMapping.get(detailLayer.getLayerIcon()));
            } else {
                layerIcon.setImageResource(R.drawable.ic_layer_road_condition);
            }

            // The configured title is used only in the default language. Other languages fall back
            // to the localized string resource.
            if (detailLayer != null && detailLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                layerName.setText(detailLayer.getLayerTitle());
            } else {
                layerName.setText(R.string.road_condition_layer_name);
            }

            // The row tag may come from config, but the switch tag below is always
            // "road_condition".
            if (detailLayer != null && detailLayer.getLayerId() != null) {
                roadConditionView.setTag(detailLayer.getLayerId());
            } else {
                roadConditionView.setTag("road_condition");
            }

            // Color.parseColor throws IllegalArgumentException on a malformed color string, and
            // createFromAsset fails if fonts/<fontName>.ttf is not in assets.
            layerName.setTextColor(Color.parseColor(fontColor));
            layerName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontName + ".ttf"),
                    Typeface.BOLD);
            layerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);

            roadConditionSwitch.setTag("road_condition");
            // The switch tint setters need API 23. Older versions tint the drawables directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                roadConditionSwitch.setThumbTintList(thumbActive);
                roadConditionSwitch.setTrackTintList(trackActive);
            } else {
                roadConditionSwitch.getThumbDrawable().setTintList(thumbActive);
                roadConditionSwitch.getTrackDrawable().setTintList(trackActive);
            }

            // The switch state is stored under this key and starts checked when nothing is stored
            // and the config default is absent.
            initLayerToggle(roadConditionSwitch, "layer_road_condition_toggle",
                    TAConfigurations.getBoolean("layer_road_condition_toggle_default", true));

            // Tapping anywhere on the row is passed on with the same preference key as the switch.
            roadConditionView.setOnClickListener(v ->{
                forwardHighlight(this, v, getRoadConditionSwitch(this), "layer_road_condition_toggle");
            });
            layerContainer.addView(roadConditionView);

        }
    }

    /**
     * A null alert is ignored and nothing is marked, saved or shown.
     */
    public final void showRecentAlert(RecentAlert recentAlert) {
        if (recentAlert != null) {
            recentAlert.setRead(true);
            // The whole list is written back to storage right after the read flag is set, so the
            // read state survives a restart even if the UI update below fails.
            TAConfigurations.setString("recent_alert_messages", new Gson().toJson(recentAlertsList));
            updateRecentAlertIcon();
            String color = MyApplication.getInstance().configTheme.getColor().getForegroundColor();

            String alertNotes = null, alertMessage = null;
            String tempalertMessage = "";
            if (recentAlert.getNotes() != null && !recentAlert.getNotes().isEmpty()) {
                alertNotes = Utilities.stripHtml(recentAlert.getNotes());
            }
            if (recentAlert.getMessage() != null && !recentAlert.getMessage().isEmpty()) {
                alertMessage = Utilities.stripHtml(recentAlert.getMessage());
            }
            // Notes come before the message, separated by a blank line. If both are null or empty,
            // the text is set to "".
            if (alertNotes != null && alertMessage != null) {
                tempalertMessage = Utilities.stripHtml(alertNotes) + "\n\n" + Utilities.stripHtml(alertMessage);
            } else if (alertNotes != null) {
                tempalertMessage = Utilities.stripHtml(alertNotes);
            } else if (alertMessage != null) {
                tempalertMessage = Utilities.stripHtml(alertMessage);
            }
            emptyStateText2.setText(tempalertMessage);
            // Start and end times are scaled by 1000 before formatting, e.g. 1700000000 becomes
            // 1700000000000. The long literal keeps the product in long range.
            String startDate = Utilities.getFormattedDateFromTimestamp(recentAlert.getStartTime() * 1000L,
                    "yyyy-MM-dd HH:mm:ss");
            layerStatusView.setText(getString(R.string.recent_alert_from, startDate));
            String endDate = Utilities.getFormattedDateFromTimestamp(recentAlert.getEndTime() * 1000L,
                    "yyyy-MM-dd HH:mm:ss");
            emptyStateText.setText(getString(R.string.recent_alert_to, endDate));

            // In case there are multiple recent alerts
            if (recentAlertsList != null && recentAlertsList.size() > 1) {
                // The index is shown 1-based, so alertPlaybackIndex 0 of 3 alerts reads as 1 and
                // 3.
                String recentAlertText =
                        getString(R.string.recent_alerts_with_index, alertPlaybackIndex + 1, recentAlertsList.size());
                recentAlertHeaderTitle.setText(recentAlertText);
                recentAlertHeaderTitle.setTextColor(Color.parseColor(color));
            } else {
                // Single recent alert
                recentAlertHeaderTitle.setText(getString(R.string.recent_alerts));
                recentAlertHeaderTitle.setTextColor(Color.parseColor(color));
            }
        }
    }

    public final void initAddRouteViews() {
        addRoutePanel = findViewById(R.id.rl_add_route);
        addRoutePopup = findViewById(R.id.ll_add_route_popup);
        addRouteTitle = findViewById(R.id.tv_add_route_title);
        addRouteMessage = findViewById(R.id.tv_add_route_message);
        actionText = findViewById(R.id.tv_add_route_save);
        searchEditText = findViewById(R.id.et_add_route);
        addRouteCloseButton = findViewById(R.id.iv_add_route_close);

        // The metric flag also picks the spelling of the word inserted into the message.
        if(TAConfigurations.getBoolean("metric_system_enabled", true)) {
            addRouteMessage.setText(getString(R.string.add_route_message, getString(R.string.favourite)));
        } else {
            addRouteMessage.setText(getString(R.string.add_route_message, getString(R.string.favorite)));
        }

        addRouteCloseButton.setOnClickListener(v -> {
            getAddRouteOverlay(this).setVisibility(View.GONE);
            restoreMainAccessibility(this);
        });

        actionText.setOnClickListener(v -> {
            String routeText = getSearchEditText(this).getText().toString();
            // Empty names and names already in use are rejected with a toast before anything is
            // saved.
            if(routeText.isEmpty()) {
                showToast(this, getString(R.string.route_name_empty_warning));
                return;
            }
            if(MapUtilities.isRouteNameExist(routeText)) {
                showToast(this, getString(R.string.route_name_is_in_use));
                return;
            }
            saveRoute(this, routeText);
        });
    }

    // Returns true when the installed version is older than the given one
    public final boolean checkForUpdate(final float targetVersion) {
        try {
            // versionName is read as a decimal number, so "3.5" compares as 3.5. A null or
            // non-numeric name throws, is caught below, and the method returns false.
            if (Float.parseFloat(getPackageManager().getPackageInfo(getPackageName(), 0).versionName) < targetVersion) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
}

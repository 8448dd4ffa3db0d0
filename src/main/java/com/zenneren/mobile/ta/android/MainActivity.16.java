package com.zenneren.mobile.ta.android;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.TileOverlay;
import com.androidmapsextensions.TileOverlayOptions;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.UrlTileProvider;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenneren.mobile.ta.android.adapters.WeatherRadarFragmentAdapter;
import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.cache.CurrentLocation;
import com.zenneren.mobile.ta.android.json.AudioAlertElement;
import com.zenneren.mobile.ta.android.json.IncidentTypeMarkerData;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.RecentAlert;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.json.config.MenuItem;
import com.zenneren.mobile.ta.android.managers.AlertsManager;
import com.zenneren.mobile.ta.android.managers.SpecialEventManager;
import com.zenneren.mobile.ta.android.managers.WeatherRadarManager;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import org.json.JSONObject;

/**
 * Main map screen that also receives the text-to-speech init result and the Maps SDK
 * initialization callback, so both must be set up before those callbacks can arrive.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {
    public final ArrayList<MenuItem> menuItems = new ArrayList<>();
    public final ArrayList<NotificationData> notifications;
    public int menuIndex;
    public int searchState = 0;
    public Runnable cameraIdleTask = null;
    public DrawerMenuAdapter menuAdapter;
    public View drawerHeaderView;
    public View drawerFooterView;
    public com.zenneren.mobile.ta.android.json.Location lastWeatherLocation = null;
    public com.zenneren.mobile.ta.android.json.Location selectedLocation = null;
    public TileOverlay milepostOverlay;

    public DrawerLayout mDrawerLayout;
    public ListView mDrawerList;
    public LinearLayout containerLayout;
    public TextView headerText;
    public ImageView headerIcon;
    public TextView driveModeTitle;
    public TextView statusText;
    public TextView markerDetailDate;
    public TextView markerDescriptionText;
    public RelativeLayout markerDetailLayout;
    public ImageView markerIcon;
    public TextView bannerText;
    public ImageView previousAlertButton;
    public RelativeLayout alertListLayout;
    public RelativeLayout alertDetailLayout;
    public TextView alertDetailText;
    public ImageView followMeButton;
    public ImageView hintImage;
    public RelativeLayout alertsOverlayLayer;
    public boolean isFullscreen = false;
    public LinearLayout alertNavLayout;
    public TextView layerStatusText;
    public ImageView addRouteMessage;
    public LinearLayout emptyRecentAlertLayout;
    public RelativeLayout alertsPanel;
    public ImageView menuButton;
    public TextView secondaryStatusText;
    public TextView addAlertsTitle;
    public TextView addAlertsCancelButton;
    public RelativeLayout bottomControlLayout;
    public ImageView nextAlertButton;
    public LinearLayout bottomFabsLayout;
    public View alertPanel;
    public ImageView inspectionStationsIcon;
    public SwitchCompat truckInspectionSwitch;
    public LinearLayout avoidHighwayLayout;
    public ViewPager2 pager;
    public ConstraintLayout weatherRadarLayout;
    public WeatherRadarFragmentAdapter weatherRadarAdapter;
    public WeatherRadarManager weatherRadarManager;
    public SpecialEventManager.SpecialEventListener specialEventListener;
    public GoogleMap googleMap;
    public LinearLayout bottomPanel;
    public LinearLayout bottomLegendPanel;
    public LinearLayout layerListLayout;
    public LinearLayout layerContainer;
    public ImageView layerIcon;
    public LinearLayout addWayPointLayout;
    public EditText searchEditText;
    public TextView driveModeTipsText;
    public TextView infoText;

    public ArrayList<RecentAlert> recentAlerts;
    public int alertPlaybackIndex;
    public View.OnClickListener secondaryClickListener;

    /**
     * Shows the detail panel for a tapped marker; data is the marker's JSON. Null data does
     * nothing beyond stopping the player, and empty data shows the no-data placeholder.
     */
    public final void showMarkerDetail(int clusterType, String data, String markerType, int imageResource) {
        // Stop and clear the player
        AlertsManager.getInstance().stopAndClearPlayer();
        if (data != null) {
            Gson gson = new Gson();
            String markerTypeStr = markerType;
            try {
                // An empty string is valid input and takes the placeholder branch below instead of
                // parsing.
                if (!data.isEmpty()) {
                    IncidentTypeMarkerData iTypeMarkerModel = gson.fromJson(data, IncidentTypeMarkerData.class);
                    // Without a given marker type, take it from the incident event type
                    if (markerType == null) {
                        // Map the incident type number to its string representation
                        markerTypeStr = MapUtilities.mappingIncidentEventType(this, iTypeMarkerModel.getEventType());
                    }
                    String markerID = iTypeMarkerModel.getID();
                    String markerDescription = iTypeMarkerModel.getDescription();

                    // Set audio alert description
                    AudioAlertElement audioAlertElement = new AudioAlertElement();

                    // With AnnounceIncidentWithType on (default true), the type goes before the
                    // description, e.g. "Crash Lane blocked"; with no type, the description is
                    // spoken alone.
                    if (TAConfigurations.getBoolean("AnnounceIncidentWithType", true) && markerTypeStr != null)
                        audioAlertElement.setDescription(markerTypeStr + " " + markerDescription);
                    else
                        audioAlertElement.setDescription(markerDescription);

                    // Set marker ID, if marker has any
                    if (markerID != null)
                        audioAlertElement.setAlertID(markerID);

                    // Container visibility is changed only when both description and type exist;
                    // otherwise it keeps whatever state it had before.
                    if (markerDescription != null && markerTypeStr != null) {
                        // Show the play button when this layer is announced
                        if (shouldAnnounceLayer(clusterType)) {
                            // The play button finds the element to speak through this tag, so it
                            // must be set before the button can be used.
                            this.headerText.setTag(audioAlertElement);
                            this.headerText.setText(getString(R.string.play));
                            this.statusText.setVisibility(View.GONE);
                            this.driveModeTitle.setVisibility(View.GONE);
                            this.containerLayout.setVisibility(View.VISIBLE);
                        } else {
                            this.containerLayout.setVisibility(View.GONE);
                        }
                    }

                    String formattedDate = "";
                    // A missing or zero start date leaves the date empty, but the label is still
                    // filled in below.
                    if (iTypeMarkerModel.getStartDate() != null && iTypeMarkerModel.getStartDate() != 0L) {
                        // Passing false gives the short standard-time name even while daylight
                        // saving is in effect, so the suffix does not change with the season.
                        String timezoneId = java.util.TimeZone.getDefault().getDisplayName(false, java.util.TimeZone.SHORT);
                        // Timestamp is in seconds
                        if (iTypeMarkerModel.getStartDate() < 10000000000L)
                            formattedDate = Utilities.getFormattedDateFromTimestamp(iTypeMarkerModel.getStartDate() * 1000L,
                                    "yyyy-MM-dd HH:mm:ss");
                            // Timestamp is in milliseconds
                        else
                            formattedDate = Utilities.getFormattedDateFromTimestamp(iTypeMarkerModel.getStartDate(),
                                    "yyyy-MM-dd HH:mm:ss");

                        formattedDate = formattedDate + " " + timezoneId;
                    }
                    markerDetailDate.setText(getString(R.string.marker_detail_start_date, formattedDate));

                    if (markerDescription != null) markerDescriptionText.setText(Utilities.stripHtml(markerDescription));
                    else                           markerDescriptionText.setText("");

                    if (imageResource != 0) markerIcon.setImageResource(imageResource);
                    else {
                        // Cluster type 4 takes its icon from the incident event type; every other
                        // type uses the generic cluster icon. An explicit imageResource always
                        // wins.
                        if (clusterType == 4)
                            markerIcon.setImageResource(MapUtilities.getIncidentIconImage(this, iTypeMarkerModel.getEventType()));
                        else
                            markerIcon.setImageResource(MapUtilities.getIconImageByClusterType(clusterType));
                    }
                } else {
                    markerDetailDate.setText(getString(R.string.start_date));
                    markerDescriptionText.setText(getString(R.string.no_data_available_for_marker));

                    if (imageResource != 0) markerIcon.setImageResource(imageResource);
                    else markerIcon.setImageResource(MapUtilities
                            .getIconImageByClusterType(clusterType));
                }

                // Both branches reach this line. The banner may get null when no type was given
                // and the data was empty.
                bannerText.setText(markerTypeStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even after a parse exception, so the panel can open with partly updated fields.
            markerDetailLayout.setVisibility(View.VISIBLE);
            hideListFromAccessibility();
        }
    }

    /**
     * Rebuilds the drawer from the current theme and menu config. If no theme can be loaded it
     * returns before anything is bound, and cameraIdleTask stays as it was.
     */
    public final void setupDrawer() {

        if (MyApplication.getInstance().configTheme == null) {
            if (!Utilities.reinitCurrentTheme())
                return;
        }
        // Theme
        ConfigTheme currentTheme = MyApplication.getInstance().configTheme;
        String menuBackgroundColor = currentTheme.getColor().getPrimaryBackgroundColor();
        String menuButtonColor = currentTheme.getColor().getTertiaryColor();

        menuButton = (ImageView) findViewById(R.id.iv_show_menu_layout);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerList = findViewById(R.id.left_drawer);

        // Remove previously added footer and header views
        if (this.drawerFooterView != null)
            this.mDrawerList.removeFooterView(this.drawerFooterView);

        if (this.drawerHeaderView != null)
            this.mDrawerList.removeHeaderView(this.drawerHeaderView);

        // Load dynamic menu items from configuration
        loadMenuItems();

        // Build the menu adapter and bind it to the menu
        menuAdapter = buildMenuAdapter();
        mDrawerList.setAdapter(menuAdapter);

        // Update hamburger button color
        menuButton.setColorFilter(Color.parseColor(menuButtonColor));
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Log Event
                ClickStreamV2.logEvent("Map View - [Menu...]", "Gesture:", "Tap");
                ClickStreamV2.logGoogleAnalyticEvent(ClickStreamV2.app_map_view_hamburger_menu);

                // Menu items are refreshed on every open, so config changes show up without
                // rebuilding the drawer.
                refreshMenuItems(MainActivity.this);
                refreshMenuList(MainActivity.this);
                mDrawerLayout.openDrawer(mDrawerList);
                onMenuOpened(MainActivity.this);
            }
        });

        // Change menu background color
        mDrawerList.setBackgroundColor(Color.parseColor(menuBackgroundColor));

        // The header is only added with the my_511 feature; the footer is always added.
        if (TAConfigurations.getBoolean("enable_feature_my_511", false)) {
            setupMenuHeader();
        }

        setupMenuFooter();

        // Set up drawer click listener
        mDrawerList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                mDrawerLayout.closeDrawer(mDrawerList);

                // Adjust for the header offset before retrieving the selected menu item
                int adjustedIndex = index - mDrawerList.getHeaderViewsCount();

                if (adjustedIndex < 0) {
                    adjustedIndex = 0;  // Ensure that adjustedIndex is not negative
                }
                // Positions past the end of the items, such as the footer, do nothing.
                if (adjustedIndex < getMenuItems(MainActivity.this).size()) {
                    MenuItem selectedItem = (MenuItem) getMenuItems(MainActivity.this).get(adjustedIndex);

                    if (selectedItem != null) {
                        // Login items are never acted on here, and an action that matches none of
                        // the branches is ignored.
                        if (selectedItem.getAction() != null && !(selectedItem.getAction()).equalsIgnoreCase("trigger login")) {
                            if (selectedItem.getAction().equalsIgnoreCase("trigger phone call"))
                                Utilities.makeACall(MainActivity.this, selectedItem.getValue());
                            else if (selectedItem.getAction().equalsIgnoreCase("trigger internal web")) {
                                // In the default language the configured title is used as is.
                                // Otherwise it is looked up in menuLabelResIds, falling back to
                                // the configured title when there is no entry.
                                String itemTitle = Utilities.isCurrentLanguageDefault() ? selectedItem.getTitle()
                                        : (selectedItem.getTitle() != null && menuLabelResIds.containsKey(selectedItem.getTitle())) ?
                                            (getString(menuLabelResIds.get(selectedItem.getTitle()).intValue())) : (selectedItem.getTitle());
                                openInternalWeb(MainActivity.this, selectedItem.getValue(), itemTitle);
                            } else if (selectedItem.getAction().equalsIgnoreCase("trigger external web"))
                                openExternalWeb(MainActivity.this, selectedItem.getValue());
                            else if (selectedItem.getAction().equalsIgnoreCase("trigger feedback")) {
                                Intent intent = new Intent(MainActivity.this.getApplicationContext(), FeedbackActivity.class);
                                startActivity(intent);
                            } else if (selectedItem.getAction().equalsIgnoreCase("trigger drive mode")) {
                                if (TAConfigurations.getBoolean("enable_feature_drive_mode", true))
                                    MainActivity.startDriveMode(MainActivity.this);
                            } else if (selectedItem.getAction().equalsIgnoreCase("trigger app tips")) {
                                showAppTips(MainActivity.this);
                                // Drive-mode tips status goes back to 0 after the tips are shown
                                // from the menu.
                                TAConfigurations.setInt("drive_mode_tips_status", 0);
                            } else if (selectedItem.getAction().equalsIgnoreCase("trigger setting page")) {
                                Intent intent = new Intent(MainActivity.this.getApplicationContext(), SettingActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        });
        // Set last, so it remains null whenever the early theme return above was taken.
        cameraIdleTask = new Runnable() {
            @Override
            public void run() {
                handleCameraIdle(MainActivity.this);
            }
        };
    }

    /**
     * enable_locate_me falls back to enable_follow_me_by_default (default true). The camera moves
     * only when a location is known, and the tint only changes when a theme is loaded. The
     * selected state is always updated.
     */
    public final void updateFollowMeButton() {
        boolean isFollowMeEnabled = TAConfigurations.getBoolean("enable_locate_me",
                TAConfigurations.getBoolean("enable_follow_me_by_default", true) );
        ConfigTheme currentTheme = MyApplication.getInstance().configTheme;

        if (isFollowMeEnabled) {
            if (CurrentLocation.getInstance().getCurrentLocation() != null) {
                if (currentTheme != null) {
                    String color = currentTheme.getColor().getPrimaryColor();
                    followMeButton.setColorFilter(Color.parseColor(color));
                    followMeButton.setContentDescription(getString(R.string.toggle_follow_me_on));
                }
                // Move camera to the current location
                CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(
                        CurrentLocation.getInstance().getCurrentLocation().getLatitude(),
                        CurrentLocation.getInstance().getCurrentLocation().getLongitude()));
                googleMap.animateCamera(center);
            }
        } else {
            if (currentTheme != null) {
                String color = currentTheme.getColor().getSecondaryBackgroundColor();
                followMeButton.setColorFilter(Color.parseColor(color));
                followMeButton.setContentDescription(getString(R.string.toggle_follow_me_off));
            }
        }

        followMeButton.setSelected(isFollowMeEnabled);
    }

    /**
     * Returns from weather radar mode to the normal bottom controls. When both layouts exist,
     * weatherRadarManager must already be set, since exit() is called on it without a check.
     */
    public final void hideWeatherRadar2() {
        // Only act when the weather radar views are available
        if (this.bottomControlLayout == null || this.weatherRadarLayout == null)
            return;

        this.weatherRadarManager.exit();
        this.bottomControlLayout.setVisibility(View.VISIBLE);
        this.bottomFabsLayout.setVisibility(View.VISIBLE);
        this.weatherRadarLayout.setVisibility(View.GONE);
        this.alertsOverlayLayer.setVisibility(View.GONE);
    }

    /**
     * Adds the truck inspection row to the layer list only when the feature is enabled. Any call
     * with the feature off does nothing.
     */
    public final void addTruckInspectionLayer(String layerTitleColor, String fontName, int layerTitleFontSize, ColorStateList states, ColorStateList colors1, DetailLayer layerDetail) {
        if (TAConfigurations.getBoolean("enable_feature_truck_inspection", false)) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View customToggleLayout = inflater.inflate(R.layout.item_layer, null);

            // Add truck inspection layer
            ImageView imageView = customToggleLayout.findViewById(R.id.iv_layer_type);
            TextView textView = customToggleLayout.findViewById(R.id.tv_layer_name);
            this.truckInspectionSwitch = customToggleLayout.findViewById(R.id.sw_layer_toggle);

            // Change the ImageView's drawable
            if (layerDetail != null && layerDetail.getLayerIcon() != null
                    && Utilities.titleIconMapping.containsKey(layerDetail.getLayerIcon()))
                imageView.setImageResource(Utilities.titleIconMapping.get(layerDetail.getLayerIcon()));
            else
                imageView.setImageResource(R.drawable.ic_marker_truck_inspection);

            // Change the TextView's text
            if (layerDetail != null && layerDetail.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                textView.setText(layerDetail.getLayerTitle());
            } else {
                textView.setText(R.string.inspection_layer_name);
            }

            // The row tag is the configured layer id, or "truck_inspection" when none is given.
            // The switch tag below is always "truck_inspection" either way.
            if (layerDetail != null && layerDetail.getLayerId() != null)
                customToggleLayout.setTag(layerDetail.getLayerId());
            else
                customToggleLayout.setTag("truck_inspection");

            // Set the layer name text color
            textView.setTextColor(Color.parseColor(layerTitleColor));
            // The font is read from assets/fonts/<fontName>.ttf, so fontName must match an asset
            // file name without the extension.
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/" + fontName + ".ttf");
            textView.setTypeface(tf, Typeface.BOLD);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, layerTitleFontSize);

            // Assign a unique tag to the SwitchCompat for identification, such as "truck inspection"
            this.truckInspectionSwitch.setTag("truck_inspection");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.truckInspectionSwitch.setThumbTintList(states);
                this.truckInspectionSwitch.setTrackTintList(colors1);
            } else {
                this.truckInspectionSwitch.getThumbDrawable().setTintList(states);
                this.truckInspectionSwitch.getTrackDrawable().setTintList(colors1);
            }

            // Init the switch's checked state from the saved toggle
            initLayerToggle(this.truckInspectionSwitch, "layer_truck_inspection_toggle", TAConfigurations.getBoolean("layer_truck_inspection_toggle_default", true));
            customToggleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the row flips the switch and saves the state under
                    // layer_truck_inspection_toggle.
                    toggleLayerSwitch(MainActivity.this, v, getTruckInspectionSwitch(MainActivity.this), "layer_truck_inspection_toggle");
                }
            });
            // Add the layer row to the layer container
            layerContainer.addView(customToggleLayout);
        }
    }

    /**
     * The adapter starts with no rows. Each row map's "tv_trip_detail_instruction" value is bound
     * to the view with the same id.
     */
    public final DirectionsAdapter createTripDetailAdapter() {
        // Create an empty list for the initial setup
        ArrayList<Map<String, String>> data = new ArrayList<>();
        return new DirectionsAdapter(this, data, R.layout.item_trip_detail,
                new String[]{"tv_trip_detail_instruction"},
                new int[]{R.id.tv_trip_detail_instruction});
    }

    /**
     * Parses menu_feature_data, whose "items" value holds one object per menu entry. With no items
     * the current list is kept unchanged.
     */
    public final void loadMenuItems() {
        String menuData = TAConfigurations.getString("menu_feature_data", "");
        if (menuData != null && !menuData.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(menuData);
                String menuItemsJson = jsonObject.optString("items", "");

                if (!menuItemsJson.isEmpty()) {
                    JSONObject itemsObject = new JSONObject(menuItemsJson);
                    // Key order of the JSON object is not relied on; the sort below sets the final
                    // order.
                    Iterator<String> keys = itemsObject.keys();
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    // The list is cleared only once there are items to parse. An exception partway
                    // through leaves only the entries read so far.
                    menuItems.clear();

                    while (keys.hasNext()) {
                        String key = keys.next();
                        MenuItem item = gson.fromJson(itemsObject.get(key).toString(), MenuItem.class);
                        if (item != null) {
                            if (item.isOn()) {
                                // Login items are not listed in the menu
                                if (item.getAction().equalsIgnoreCase("trigger login")) {
                                    continue;
                                } else {
                                    menuItems.add(item);
                                }
                            }

                            // Runs for switched-off items too, so disabling the tips entry also
                            // turns enable_feature_tips off.
                            if (item.getAction().equalsIgnoreCase("trigger app tips")) {
                                // Save whether app tips are enabled
                                TAConfigurations.setBoolean("enable_feature_tips", item.isOn());
                            }
                        }
                    }

                    // Sort menu items by order
                    Collections.sort(menuItems, new Comparator<MenuItem>() {
                        @Override
                        public int compare(MenuItem item1, MenuItem item2) {
                            return item1.getOrder() - item2.getOrder();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the recent alerts panel, sorted by priority, and starts playback at the first one. An
     * empty or null list shows the empty state.
     */
    public final void updateRecentAlerts() {
        this.alertsPanel.setVisibility(View.VISIBLE);

        if (recentAlerts != null && recentAlerts.size() > 0) {
            this.emptyRecentAlertLayout.setVisibility(View.GONE);
            this.alertDetailLayout.setVisibility(View.VISIBLE);
            this.alertNavLayout.setVisibility(View.VISIBLE);

            // Previous and next buttons appear only when there is more than one alert to step
            // through.
            if (recentAlerts.size() > 1) {
                this.previousAlertButton.setVisibility(View.VISIBLE);
                this.nextAlertButton.setVisibility(View.VISIBLE);
            } else {
                this.previousAlertButton.setVisibility(View.GONE);
                this.nextAlertButton.setVisibility(View.GONE);
            }

            Collections.sort(this.recentAlerts, new Comparator<RecentAlert>() {
                @Override
                public int compare(RecentAlert recentAlert, RecentAlert recentAlert1) {
                    // The arguments are swapped, so the sort is descending: the highest-priority
                    // alert comes first and is shown at index 0.
                    return getAlertPriority(MainActivity.this, recentAlert1) - getAlertPriority(MainActivity.this, recentAlert);
                }
            });

            this.alertPlaybackIndex = 0;
            showRecentAlert(recentAlerts.get(0));
        } else {
            // Show the empty state
            this.emptyRecentAlertLayout.setVisibility(View.VISIBLE);
            this.alertDetailLayout.setVisibility(View.GONE);
            this.alertNavLayout.setVisibility(View.GONE);
        }

        hideListFromAccessibility();
    }

    /**
     * Adds a 256x256 URL tile overlay for mileposts when the feature is on; otherwise the overlay
     * field is null.
     */
    public final void addMilepostLayer() {
        if (TAConfigurations.getBoolean("enable_feature_milepost", false)) {
            UrlTileProvider mapTileProvider = new UrlTileProvider(256, 256) {
                // Whether the milepost layer is switched on and visible
                public final boolean isMilepostTileVisible(int x, int y, int zoom) {
                    // The toggle falls back to layer_milepost_toggle_default (default true). It is
                    // read on every tile request, so a change takes effect when tiles are fetched
                    // again.
                    return TAConfigurations.getBoolean("layer_milepost_toggle", TAConfigurations.getBoolean("layer_milepost_toggle_default", true)) &&
                            isLayerVisible(MainActivity.this, "milepost");
                }

                @Override
                public URL getTileUrl(int x, int y, int z) {
                    String url = Utilities.reconstructWebUrl(TAConfigurations.getString("android_milepost_tiles_url",
                            "https://tiles.example/map/mapWMS/MileMarkers/%d/%d/%d"));
                    // A blank configured URL yields no tiles at all; returning null from
                    // getTileUrl means no tile for that position.
                    if (url.isEmpty()) {
                        return null;
                    }
                    // The template takes x, y and zoom through its %d placeholders.
                    String tileUrl = Utilities.formTileURL(url, x, y, z);

                    if (!isMilepostTileVisible(x, y, z)) {
                        return null;
                    }

                    try {
                        return (tileUrl != null)? new URL(tileUrl) : null;
                    } catch (MalformedURLException e) {
                        throw new AssertionError(e);
                    }
                }
            };
            milepostOverlay = googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(mapTileProvider));
            // Drops cached tiles so they are fetched again with the current settings.
            milepostOverlay.clearTileCache();
        } else {
            milepostOverlay = null;
        }
    }

    /**
     * Shows the weather radar pager. It is skipped while a search is active, where searchState is
     * nonzero, and when the bottom controls layout is missing.
     */
    public final void setupWeatherRadar() {
        if (this.searchState != 0) {
            return;
        }
        if (bottomControlLayout != null) {
            // Init the weather radar if the layout is available
            FragmentManager fragmentManager = getSupportFragmentManager();
            // A new adapter is created on each call, replacing any fragments from the previous
            // one.
            weatherRadarAdapter = new WeatherRadarFragmentAdapter(fragmentManager, getLifecycle());
            pager.setAdapter(weatherRadarAdapter);
            weatherRadarLayout.setVisibility(View.VISIBLE);

            // In fullscreen the radar is made invisible but keeps its layout space, and the map
            // controls stay shown.
            if (isFullscreen) {
                weatherRadarLayout.setVisibility(View.INVISIBLE);
                bottomControlLayout.setVisibility(View.VISIBLE);
                bottomFabsLayout.setVisibility(View.VISIBLE);
                alertsOverlayLayer.setVisibility(View.VISIBLE);
            } else {
                weatherRadarLayout.setVisibility(View.VISIBLE);

                // In portrait the radar takes the bottom area, so the controls are hidden; in
                // landscape both are shown.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)   {
                    bottomControlLayout.setVisibility(View.VISIBLE);
                    bottomFabsLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomControlLayout.setVisibility(View.GONE);
                    bottomFabsLayout.setVisibility(View.GONE);
                }
            }
        }
    }
}

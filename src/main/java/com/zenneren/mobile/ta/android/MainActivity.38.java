package com.zenneren.mobile.ta.android;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import com.android.volley.Request;
import com.androidmapsextensions.ClusteringSettings;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.SupportMapFragment;
import com.androidmapsextensions.TileOverlay;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.adapters.WeatherRadarFragmentAdapter;
import com.zenneren.mobile.ta.android.json.Address;
import com.zenneren.mobile.ta.android.json.DeleteAdvMonitorRequest;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.OverlappedMarkerData;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.managers.ConfigManager;
import com.zenneren.mobile.ta.android.managers.LocationUpdatesService;
import com.zenneren.mobile.ta.android.managers.MapBoxManager;
import com.zenneren.mobile.ta.android.managers.TowYardManager;
import com.zenneren.mobile.ta.android.managers.WelcomeCenterManager;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {

    public static final Map<String, Integer> iconResourceMap = new HashMap<String, Integer>() {{
        put("ic_car_map_view", R.drawable.img_car_mode);
        put("ic_truck_map_view", R.drawable.img_truck_mode);
    }};
    public final ArrayList<OverlappedMarkerData> overlappedMarkers;
    public final ArrayList<NotificationData> notifications;

    public RelativeLayout driveModeTips;
    public RelativeLayout cameraPanel2;
    public RelativeLayout alertContainer;
    public RelativeLayout loggedInSection;
    public LinearLayout rootLayout;
    public LinearLayout lastUpdatedCameraLayout;
    public FavoriteListAdapter favoriteAdapter;
    public TextView statusText;
    public TextView durationText;
    public TextView durationText2;
    public ListView mDrawerList;
    public RelativeLayout addWayPointLayout;
    public SupportMapFragment mapFragment;
    public LinearLayout wayPointContainer;
    public WeatherRadarFragmentAdapter weatherRadarAdapter;
    public ListView addressListView;
    public AutoCompleteTextView destinationInput;
    public SwitchCompat borderWaitSwitch;
    public LinearLayout logoutLayout;
    public LinearLayout bottomSheetLayout;
    public RelativeLayout mapLayerLayout;
    public TextView tempText;
    public ImageView activeRouteDetailsIcon;
    public TextView userNameText;
    public DrawerMenuAdapter advancedMonitorAdapter;
    public TileOverlay snowPlowOverlay;
    public ImageView alertIcon;
    public TextView alertsHeaderText;
    public WelcomeCenterManager.WelcomeCenterListener welcomeCenterListener;
    public TowYardManager.TowYardListener towYardListener;
    public LinearLayout footerLayout;
    public ImageView activeRouteIcon;
    public View alertPanel2;
    public ImageView cameraImageHolder;
    public View.OnClickListener clickListener;
    public LinearLayout layerContainer;
    /**
     * Filled with the default display's metrics in onCreate.
     */
    public final DisplayMetrics displayMetrics = new DisplayMetrics();
    public com.zenneren.mobile.ta.android.json.Location lastWeatherLocation = null;
    public LinearLayout accountManagementLayout;
    public View rootView;
    public SwitchCompat autoDriveSwitch2;
    public SwitchCompat autoAlertSwitch2;
    public SwitchCompat autoDimSwitch2;
    public ServiceConnection locationServiceConnection = null;
    public LocationReceiver locationReceiver;
    /**
     * Stays -1 unless a route_id extra is supplied in onCreate.
     */
    public int activeLayerIndex = -1;
    public ClusteringSettings clusteringSettings;
    public TextToSpeech textToSpeech;
    public AudioManager audioManager;
    public AudioManager.OnAudioFocusChangeListener audioFocusListener;
    public LinearLayout controlsPanel;
    /**
     * A Handler created here is tied to the looper of the thread constructing the activity.
     */
    public final Handler cameraIdleHandler = new Handler();
    public int drawerAnimIndex = 0;

    public GoogleMap googleMap;
    public GoogleMap secondaryMap;
    public Button actionButton;
    public ImageView layerIcon;
    public View.OnClickListener secondaryClickListener;
    public ArrayList<Address> addresses;
    public AlertListAdapter alertAdapter;

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 9526 with RESULT_OK refreshes, and only while the alert panel is
        // visible. Other results leave the panel untouched.
        if (requestCode == 9526 && resultCode == RESULT_OK) {
            if(alertPanel2.getVisibility() == View.VISIBLE){
                loadCombinedRoutes();
                groupFavouriteCameras();
                favoriteAdapter.notifyDataSetChanged();
                alertAdapter.notifyDataSetChanged();
                loadUserCameras(true);
                loadRemoteRoutes(true);
                // An empty token means logged out, so the logged-in footer and camera timestamp
                // are hidden.
                if (MyApplication.getInstance().getToken().isEmpty()) {
                    footerLayout.setVisibility(View.GONE);
                    lastUpdatedCameraLayout.setVisibility(View.GONE);
                    // Reveal labels when logged out
                    durationText2.setVisibility(View.VISIBLE);
                    alertsHeaderText.setVisibility(View.VISIBLE);
                } else {
                    // The footer and timestamp come back only inside sections that are themselves
                    // visible, so a hidden section stays hidden.
                    if (loggedInSection.getVisibility() == View.VISIBLE) {
                        footerLayout.setVisibility(View.VISIBLE);
                    }
                    if (alertContainer.getVisibility() == View.VISIBLE) {
                        lastUpdatedCameraLayout.setVisibility(View.VISIBLE);
                    }
                    // Hide labels when logged in
                    durationText2.setVisibility(View.GONE);
                    alertsHeaderText.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration config) {
        super.onConfigurationChanged(config);
        adjustLayoutForOrientation(config);
        // Re-apply map style based on current night mode (handles theme toggle)
        if (Utilities.isDarkMode()) {
            if (googleMap != null) {
                googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.night_mode_map_style));
            }
            if (secondaryMap != null) {
                secondaryMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.night_mode_map_style));
            }
        } else {
            if (googleMap != null) {
                googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.normal_map_style));
            }
            if (secondaryMap != null) {
                secondaryMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.normal_map_style));
            }
        }
        ConfigManager.initGlobalVariablesWithConfig();
        initViews2();
        setupWidgets();
        updateFollowMeButton();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Reaching the main screen marks onboarding as finished on every create.
        TAConfigurations.setBoolean("onboarding_finished", true);

        if (savedInstanceState != null) {
            MyApplication.getInstance().configTheme = (ConfigTheme) savedInstanceState.getSerializable("config_theme");
        }
        ensureThemeLoaded();
        if(getIntent()!=null) {
            // -1 means no route_id extra was passed; only a real id replaces activeLayerIndex.
            int routeID = getIntent().getIntExtra("route_id",-1);
            Log.i("apptag","Main page routeID:"+routeID);
            if(routeID!=-1){
                activeLayerIndex=routeID;
            }
        }

        audioManager = (AudioManager) TAContext.getAppContext()
                                               .getSystemService(AUDIO_SERVICE);
        // Only a permanent focus loss abandons audio focus. Transient loss and gain are only
        // logged.
        audioFocusListener = focusChange -> {
            Logger.d("audio_focus", "Audio focus status:" + focusChange);
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                Logger.d("audio_focus", "Audio focus loss transient, stop playing alert.");
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                Logger.d("audio_focus", "Audio focus gain, try to play the next alert.");
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                Logger.d("audio_focus", "Audio focus loss, stop playing alert.");
                getAudioManager(MainActivity.this)
                        .abandonAudioFocus(getAudioFocusListener(MainActivity.this));
            }
        };
        // TTS Initialization
        textToSpeech = new TextToSpeech(this, this, "com.google.android.tts");

        // Location receiver
        locationReceiver = new LocationReceiver();

        MapsInitializer.initialize(getApplicationContext(), MapsInitializer.Renderer.LATEST, this);

        initMap();
        initViews2();
        setupWidgets();
        setupClickListeners();

        // The loading overlay appears only when feature tips are enabled and have not been shown
        // yet.
        if (TAConfigurations.getBoolean("enable_feature_tips",
                                        false) && !TAConfigurations.getBoolean("tips_shown", false)) {
            showLoadingOverlay();
        }
        advanceViewMode();
        // Moving focus from the destination field to the controls panel keeps the text field from
        // holding focus at launch.
        destinationInput.clearFocus();
        controlsPanel.requestFocus();
        adjustLayoutForOrientation(getResources().getConfiguration());
    }

    @Override
    public void onDestroy() {
        // The service is unbound only if a connection was made. TTS is stopped before shutdown so
        // speech in progress ends before the engine is released.
        super.onDestroy();
        hideKeyboard();
        if (locationServiceConnection != null) unbindService(locationServiceConnection);
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }

    @Override
    public void onInit(int status) {
        try {
            if (status == TextToSpeech.SUCCESS) {
                boolean ttsLanguageSpecified = false;

                String supportedLanguages = TAConfigurations.getString("support_language", "en");
                String defaultLanguage = TAConfigurations.getString("default_language", "en");
                String defaultCountry = TAConfigurations.getString("DefaultCountry", "ca");

                Locale deviceDefaultLocale = Locale.getDefault();

                /*
                 * Check if the support languages contain the device default
                 */
                if (supportedLanguages == null || !supportedLanguages.contains(
                        deviceDefaultLocale.getLanguage())
                        || (textToSpeech.isLanguageAvailable(deviceDefaultLocale) != TextToSpeech.LANG_AVAILABLE
                        && TextToSpeech.LANG_COUNTRY_AVAILABLE != textToSpeech.isLanguageAvailable(deviceDefaultLocale))) {
                    Logger.e("TTS", "This Language is not supported");
                } else {
                    int result = textToSpeech.setLanguage(deviceDefaultLocale);
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Logger.e("TTS", "This Language is not supported");
                    } else {
                        ttsLanguageSpecified = true;
                    }
                }

                // Reached both when the device locale failed the checks and when setLanguage
                // rejected it with missing data or not supported.
                if (!ttsLanguageSpecified) {
                    Locale defaultLocale = new Locale(defaultLanguage, defaultCountry);
                    if (textToSpeech.isLanguageAvailable(defaultLocale)
                            == TextToSpeech.LANG_AVAILABLE) {
                        textToSpeech.setLanguage(defaultLocale);
                    }
                }
            } else {
                Logger.e("TTS", "Initilization Failed!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides the keyboard, then falls through to the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideKeyboard();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onMapsSdkInitialized(MapsInitializer.Renderer renderer) {
        switch (renderer) {
            case LATEST:
                Logger.d("MapsSdk", "The latest version of the renderer is used.");
                break;
            case LEGACY:
                Logger.d("MapsSdk", "The legacy version of the renderer is used.");
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 9000 starts location only when the first result is granted. An empty result
        // array, as on a cancelled prompt, is ignored.
        switch (requestCode) {
            case 9000:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocationIfPermitted();
                }
                break;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        MapBoxManager mapBoxManager = MapBoxManager.INSTANCE;
        // Returning from a started navigation clears the flag first, so destinations are reset
        // only once.
        if (mapBoxManager.isNavigationStart()) {
            mapBoxManager.setNavigationStart(false);
            resetDestinations();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        //Refresh Menu
        if (advancedMonitorAdapter != null) {
            advancedMonitorAdapter.notifyDataSetChanged();
        }

        // Account views appear only when the My 511 feature is enabled and a token is present.
        if (TAConfigurations.getBoolean("enable_feature_my_511",
                                        false) && !MyApplication.getInstance()
                                                                .getToken()
                                                                .isEmpty()) {
            if (bottomSheetLayout != null && logoutLayout != null) {
                logoutLayout.setVisibility(View.VISIBLE);
                bottomSheetLayout.setVisibility(View.GONE);
                userNameText.setText(MyApplication.getInstance().getUserName());
            }
            if (accountManagementLayout != null) {
                accountManagementLayout.setVisibility(View.VISIBLE);
            }
        }
        loadRecentAlerts2();
        updateAudioAlertButton();
        if (autoDriveSwitch2 != null) {
            // When unset, auto drive and auto alert default to on and auto dim to off.
            autoDriveSwitch2.setChecked(
                    TAConfigurations.getBoolean("enable_auto_drive_mode", true));
        }
        if (autoAlertSwitch2 != null) {
            autoAlertSwitch2.setChecked(TAConfigurations.getBoolean("enable_auto_alert_mode", true));
        }
        if (autoDimSwitch2 != null) {
            autoDimSwitch2.setChecked(TAConfigurations.getBoolean("enable_auto_dim_mode", false));
        }
        if(alertPanel2.getVisibility() == View.VISIBLE){
            groupFavouriteCameras();
            alertAdapter.notifyDataSetChanged();
        }
        showForceUpdateDialog();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    public class LocationReceiver extends BroadcastReceiver {
        public LocationReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            Location location = intent.getParcelableExtra(LocationUpdatesService.EXTRA_LOCATION);
            if (location != null) {
                Logger.i("BroadcastReceiver", "lat:" + location.getLatitude() + ",lng:" + location
                        .getLongitude());
                forwardLocation(MainActivity.this,location);
            }
        }
    }


    /**
     * Returns the truck rest-area exit radius, widened by the announcement sensitivity setting.
     * The base is TruckRestAreaExitRadius (5000 if unset). Sensitivity entries[1] scales it by
     * 1.25 and entries[2] by 1.5, so 5000 becomes 6250 or 7500. Any other value, including
     * entries[0], leaves it unchanged. The sensitivity array needs at least three entries.
     */
    public final double getRestAreaExitRadius() {
        double restAreaExitRadius = TAConfigurations.getFloat("TruckRestAreaExitRadius", 5000.0F);
        String[] entries = getResources().getStringArray(R.array.announcement_sensitivity_value_arrays);
        String sensitivity = TAConfigurations.getString("AnnouncementSensitivity", entries[0]);
        if (sensitivity.equals(entries[1])) {
            //at 25% beyond range
            restAreaExitRadius = restAreaExitRadius * 1.25;
        } else if (sensitivity.equals(entries[2])) {
            //at 50% beyond range
            restAreaExitRadius = restAreaExitRadius * 1.5;
        }
        return restAreaExitRadius;
    }

    /**
     * Sizes the list to show every address without scrolling: 68dp per row plus one divider
     * between each pair of rows. With 3 addresses and a 1px divider that is three row heights plus
     * 2px. An empty list collapses to height 0. The addresses list must be non-null.
     */
    public final void resizeAddressList() {
        ViewGroup.LayoutParams layoutParams = addressListView.getLayoutParams();
        if (addresses.size() > 0) {
            layoutParams.height = Convert.dpToPx(68) * addresses.size()
                    + addressListView.getDividerHeight() * (addresses.size() - 1);
        } else {
            layoutParams.height = 0;
        }
        addressListView.setLayoutParams(layoutParams);
    }

    /**
     * Resetting the index first makes the sequence start again from the top row.
     */
    public final void restartDrawerAnimation() {
        drawerAnimIndex = 0;
        animateNextDrawerItem();
    }

    /**
     * Adds the border wait times tile to the layer panel, but only when that feature flag is on.
     * Each call overwrites borderWaitSwitch with the new tile's switch.
     */
    public final void addBorderWaitTimesLayer(String textColor, String fontName, int fontSize,
                                              ColorStateList thumbColorStates,
                                              ColorStateList trackColorStates, DetailLayer config) {
        if (!TAConfigurations.getBoolean("enable_feature_border_wait_times",
                                           false)) return;

        View layerTile = LayoutInflater.from(MainActivity.this)
                                       .inflate(R.layout.item_layer, null);
        ImageView layerTypeImage = layerTile.findViewById(R.id.iv_layer_type);
        TextView layerNameText = layerTile.findViewById(R.id.tv_layer_name);
        borderWaitSwitch = layerTile.findViewById(R.id.sw_layer_toggle);

        // Falls back to the built-in border crossing icon when the config gives no icon or an icon
        // name missing from titleIconMapping.
        if (config != null && config.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(
                config.getLayerIcon())) {
            layerTypeImage.setImageResource(Utilities.titleIconMapping.get(config.getLayerIcon()));
        } else {
            layerTypeImage.setImageResource(R.drawable.ic_layer_bordercrossing);
        }
        // The configured title is used only in the default language; other languages get the
        // localized string resource.
        if (config != null && config.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
            layerNameText.setText(config.getLayerTitle());
        } else {
            layerNameText.setText(R.string.border_wait_times_layer_name);
        }
        if (config != null && config.getLayerId() != null) {
            layerTile.setTag(config.getLayerId());
        } else {
            layerTile.setTag("border_wait_times");
        }

        // parseColor throws on a malformed colour string. The typeface is loaded from assets at
        // fonts/<fontName>.ttf.
        layerNameText.setTextColor(Color.parseColor(textColor));
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontName + ".ttf");
        layerNameText.setTypeface(typeface, Typeface.BOLD);
        layerNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        // The switch tag stays "border_wait_times" even when the tile's tag comes from the config
        // layer id.
        borderWaitSwitch.setTag("border_wait_times");

        // Tint lists are set through the switch from API 23 (M) up; older versions tint the thumb
        // and track drawables directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            borderWaitSwitch.setThumbTintList(thumbColorStates);
            borderWaitSwitch.setTrackTintList(trackColorStates);
        } else {
            Drawable thumbDrawable = borderWaitSwitch.getThumbDrawable();
            thumbDrawable.setTintList(thumbColorStates);
            Drawable trackDrawable = borderWaitSwitch.getTrackDrawable();
            trackDrawable.setTintList(trackColorStates);
        }
        // Toggle state is keyed by layer_border_wait_times_toggle and defaults to on.
        initLayerToggle(borderWaitSwitch, "layer_border_wait_times_toggle",
                        TAConfigurations.getBoolean(
                                "layer_border_wait_times_toggle_default",
                                true));

        layerTile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forwardHighlight(MainActivity.this,view,getTowYardSwitch(MainActivity.this),"layer_border_wait_times_toggle");
            }
        });
        layerContainer.addView(layerTile);
    }

    //Attempt to remove the advanced monitor using the backend API
    public final void deleteAdvMonitor(int advmonId){
        try {
            Gson gson = new Gson();
            DeleteAdvMonitorRequest deleteAdvMonitorRequest = new DeleteAdvMonitorRequest();
            deleteAdvMonitorRequest.setDeviceId(TAContext.getHashedDeviceID());
            deleteAdvMonitorRequest.setAdvmonId(advmonId);
            String deleteAdvMonitorJson = gson.toJson(deleteAdvMonitorRequest);

            ServerDelegate.volleyJsonObjectRequest(
                    Request.Method.PUT,
                    TAConfigurations.getString("base_url", "https://api.example/ext_api/")
                            + TAConfigurations.getString("app_identifier", "")
                            + APIResource.URL_DELETE_ADVANCE_MONITOR + "?"
                            + APIResource.KEY_API_KEY + "="
                            + TAConfigurations.getString(APIResource.KEY_API_KEY, ""),
                    deleteAdvMonitorJson,
                    response -> {
                        Logger.d("deleteAdvMonitor", "response=" + response.toString());
                        onAdvMonitorDeleted(MainActivity.this);

                        // Only the selected notification is removed locally; a null selection
                        // leaves the list as is.
                        if (getSelectedNotification(MainActivity.this) != null) {
                            getNotifications(MainActivity.this).remove(getSelectedNotification(MainActivity.this));
                        }
                        if (getFavouriteAdapter(MainActivity.this) != null) {
                            getFavouriteAdapter(MainActivity.this).notifyDataSetChanged();
                        }
                        // An empty notification list swaps the tow layout in for the express
                        // layout; a non-empty one does the reverse.
                        if (getNotifications(MainActivity.this).size() == 0) {
                            getTowLayout(MainActivity.this).setVisibility(View.VISIBLE);
                            getExpressLayout(MainActivity.this).setVisibility(View.GONE);
                        } else {
                            getTowLayout(MainActivity.this).setVisibility(View.GONE);
                            getExpressLayout(MainActivity.this).setVisibility(View.VISIBLE);
                        }
                        showMessage(MainActivity.this,getString(R.string.remove_alert_successfully));
                    },
                    error -> {
                        Logger.d("deleteAdvMonitor", "error=" + error.toString());
                        showMessage(MainActivity.this,getString(R.string.failed_delete_alert));
                    }
            );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a version tag of two letters followed by versionName(versionCode). The first letter
     * is D when config_url contains "cfg-dev", otherwise C. The second is P only when brand_info
     * is non-empty JSON whose environment equals "production", ignoring case, otherwise S.
     * Malformed brand_info JSON or a failed package lookup returns an empty string.
     */
    public final String getAppVersionInfo() {
        try {
            StringBuilder appVersion = new StringBuilder();
            // Determine whether configured with live configs, or with dev configs.
            String configuredConfigURL = TAConfigurations.getString("config_url", "");
            if (configuredConfigURL.contains("cfg-dev")) {
                appVersion.append("D");
            } else{
                appVersion.append("C");
            }
            // Get the environment value from the provisioned json string
            String brand = TAConfigurations.getString("brand_info", "");
            if(!brand.isEmpty()) {
                JSONObject brandInfoJson = new JSONObject(brand);
                String environment = brandInfoJson.optString("environment","");
                if(!environment.isEmpty() && environment.equalsIgnoreCase("production")) {
                    appVersion.append("P");
                } else {
                    appVersion.append("S");
                }
            } else {
                appVersion.append("S");
            }
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            appVersion.append(packageInfo.versionName).append("(").append(packageInfo.versionCode).append(")");
            return appVersion.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Treats "south", "southbound" (any case), the code "3", or a lower-cased direction containing
     * the localized south label as southbound. Null is never southbound.
     */
    public final boolean isSouthbound(String direction) {
        boolean isSouth = false;
        if (direction != null) {
            String southLabel = this.getString(R.string.south);
            if (direction.equalsIgnoreCase("south") || direction.equals("3") || direction.equalsIgnoreCase("southbound") || direction.toLowerCase(
                    ).contains(southLabel)) {
                isSouth = true;
            }
        }

        return isSouth;
    }


    /**
     * Margins are multiplied by scale and truncated toward zero, e.g. 7 at scale 1.5 gives 10.
     * Views whose layout params do not carry margins are left unchanged.
     */
    public final void setViewMargins(View view, int left, int top, int right, int bottom, float scale) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // Set the new margins
            int scaledLeft = (int) (left * scale);
            int scaledTop = (int) (top * scale);
            int scaledRight = (int) (right * scale);
            int scaledBottom = (int) (bottom * scale);
            layoutParams.setMargins(scaledLeft, scaledTop, scaledRight, scaledBottom);

            // Apply the updated layout parameters to the view
            view.requestLayout();
        }
    }

    // Slides the drawer items in one after another
    public final void animateNextDrawerItem() {
        if (mDrawerList == null) {
            return;
        }
        if (drawerAnimIndex >= mDrawerList.getChildCount()) {
            return;
        }
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.enter_from_right);
        mDrawerList.getChildAt(drawerAnimIndex)
                   .startAnimation(anim);
        mDrawerList.getChildAt(drawerAnimIndex)
                   .setVisibility(View.VISIBLE);
        // Pre-increment, so the next run is scheduled 30 ms later only while rows remain. After
        // the last row nothing is posted.
        if (++drawerAnimIndex < mDrawerList.getChildCount()) {
            cameraIdleHandler.postDelayed(cameraIdleTask, 30);
        }
    }

    public Runnable cameraIdleTask = null;

}

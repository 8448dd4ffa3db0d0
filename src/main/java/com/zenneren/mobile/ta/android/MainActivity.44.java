package com.zenneren.mobile.ta.android;
import android.animation.AnimatorSet;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import com.androidmapsextensions.ClusteringSettings;
import com.androidmapsextensions.GoogleMap;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.zenneren.mobile.ta.android.json.WayPoints;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.managers.AerodromesManager;
import com.zenneren.mobile.ta.android.managers.BorderCrossingManager;
import com.zenneren.mobile.ta.android.managers.BorderWaitTimesManager;
import com.zenneren.mobile.ta.android.managers.ClosuresManager;
import com.zenneren.mobile.ta.android.managers.ConstructionManager;
import com.zenneren.mobile.ta.android.managers.EvacuationRoutesManager;
import com.zenneren.mobile.ta.android.managers.ExpressLanesManager;
import com.zenneren.mobile.ta.android.managers.FerryManager;
import com.zenneren.mobile.ta.android.managers.LocationManager;
import com.zenneren.mobile.ta.android.managers.MessageSignsManager;
import com.zenneren.mobile.ta.android.managers.PublicRestAreaManager;
import com.zenneren.mobile.ta.android.managers.RestAreaManager;
import com.zenneren.mobile.ta.android.managers.RoadWorkManager;
import com.zenneren.mobile.ta.android.managers.RoundaboutManager;
import com.zenneren.mobile.ta.android.managers.SeasonalLoadManager;
import com.zenneren.mobile.ta.android.managers.SnowPlowManager;
import com.zenneren.mobile.ta.android.managers.SpecialEventManager;
import com.zenneren.mobile.ta.android.managers.TowYardManager;
import com.zenneren.mobile.ta.android.managers.TowZoneManager;
import com.zenneren.mobile.ta.android.managers.TrackMyPlowManager;
import com.zenneren.mobile.ta.android.managers.TrafficCameraManager;
import com.zenneren.mobile.ta.android.managers.TrafficIncidentManager;
import com.zenneren.mobile.ta.android.managers.TruckInspectionManager;
import com.zenneren.mobile.ta.android.managers.TruckParkingManager;
import com.zenneren.mobile.ta.android.managers.TruckRestManager;
import com.zenneren.mobile.ta.android.managers.TruckRestrictionManager;
import com.zenneren.mobile.ta.android.managers.WeatherAlertManager;
import com.zenneren.mobile.ta.android.managers.WeatherIncidentManager;
import com.zenneren.mobile.ta.android.managers.WeightRestrictionManager;
import com.zenneren.mobile.ta.android.managers.WelcomeCenterManager;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ToastHelper;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;

/**
 * Main map screen. It keeps the map, its panels and one listener per feature manager. It also
 * implements the text-to-speech init callback and the Maps SDK initialization callback.
 */
public class MainActivity extends BaseActivity
        implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {

    public RelativeLayout mapViewLayout;
    public RelativeLayout bodyPanel;
    public RelativeLayout bottomPanel4;
    public RelativeLayout bottomPanel5;

    public RelativeLayout addAlertsPanel;
    public View advanceMonitorDivider;
    public View advanceViewFooter;
    public LinearLayout footerLayout;
    public LinearLayout layerContainer;
    public LinearLayout alertNavLayout;
    public AutoCompleteTextView destinationInput;
    public AutoCompleteTextView originInput;
    public Animation loadingAnimation;
    public ListView mDrawerList;
    public ImageView layerIcon;
    public ImageView currentLocationIcon;

    public GoogleMap secondaryMap;
    public LinearLayout actionContainer2;
    public RelativeLayout actionContainer;
    public RelativeLayout addAlertsActivatePanel;
    public TextView addAlertsCancelButton;
    public Button actionButton2;
    public TextView headerText;

    public SwitchCompat avoidTollSwitch;

    public LinearLayout emptyRecentAlertLayout;
    public LinearLayout autoAlertTipLayout;
    public LinearLayout autoDimTipLayout;
    public TextView statusText3;
    public LinearLayout aerodromeLayer;
    public AnimatorSet animatorSet;
    public AnimatorSet animatorSet2;
    public EditText searchEditText;

    public TextView activeRouteTitle;
    public TextView durationText;
    public TextView distanceText2;
    public TextView activeRouteExit;
    public ImageView activeRouteDetailsIcon;
    public ImageView activeRouteIcon;
    public ImageView activeRouteDriveModeIcon;
    public RelativeLayout driveModeTips;
    public TextView footnoteValue;

    public TextView alertDetailTextD;
    public TextView alertDetailTextE;
    public TextView alertDetailTextF;
    public LinearLayout layerListLayout;
    public AnimatorSet routePanelFadeIn;
    public AnimatorSet bottomInAnimator;
    public View.OnClickListener clickListener3;
    public View.OnClickListener secondaryClickListener;

    public ClusteringSettings clusteringSettings;
    public OverlappedMarkerAdapter routeListAdapter2;
    public GoogleMap googleMap;

    public LocationManager.LocationListener locationListener;
    public TrafficIncidentManager.TrafficIncidentListener trafficIncidentListener;
    public TrafficCameraManager.TrafficCameraListener trafficCameraListener;
    public FerryManager.FerryListener ferryListener;
    public BorderWaitTimesManager.BorderWaitTimesListener borderWaitTimesListener;
    public BorderCrossingManager.BorderCrossingListener borderCrossingListener;
    public WeightRestrictionManager.WeightRestrictionListener weightRestrictionListener;
    public MessageSignsManager.MessageSignsListener messageSignsListener;
    public SnowPlowManager.SnowPlowListener snowPlowListener;
    public ExpressLanesManager.ExpressLanesListener expressLanesListener;
    public AerodromesManager.AerodromesListener aerodromesListener;
    public WelcomeCenterManager.WelcomeCenterListener welcomeCenterListener;
    public TowYardManager.TowYardListener towYardListener;
    public TowZoneManager.TowZoneListener towZoneListener;
    public EvacuationRoutesManager.EvacuationRoutesListener evacuationRoutesListener;
    public RoadWorkManager.RoadWorkListener roadWorkListener;
    public ConstructionManager.ConstructionListener constructionListener;
    public ClosuresManager.ClosureListener closureListener;
    public SpecialEventManager.SpecialEventListener specialEventListener;
    public WeatherAlertManager.WeatherAlertListener weatherAlertListener;
    public WeatherIncidentManager.WeatherIncidentListener weatherIncidentListener;
    public TruckParkingManager.TruckParkingListener truckParkingListener;
    public TruckRestrictionManager.TruckRestrictionListener truckRestrictionListener;
    public TruckRestManager.TruckRestListener truckRestListener;
    public TruckInspectionManager.TruckInspectionListener truckInspectionListener;
    public RoundaboutManager.RoundaboutListener roundaboutListener;
    public SeasonalLoadManager.SeasonalLoadListener seasonalLoadListener;
    public PublicRestAreaManager.PublicRestListener publicRestListener;
    public RestAreaManager.RestAreaListener restAreaListener;

    public TrackMyPlowManager.TrackMyPlowListener trackMyPlowListener;

    /**
     * Null until a location is assigned elsewhere. Code reading it must handle that case.
     */
    public com.zenneren.mobile.ta.android.json.Location location = null;

    /**
     * The order matters: drawWayPointMarkers picks each marker's icon from its index in this list.
     */
    public final ArrayList<WayPoints> wayPoints = new ArrayList<>();

    /**
     * Registers the listeners of all feature managers.
     */
    public final void registerListeners() {
        // Each call hands over the current field value. Every listener field must therefore be
        // assigned before this runs, or that manager receives null. Only LocationManager is
        // obtained with a context.
        LocationManager.getInstance(this).addListener(locationListener);
        TrafficIncidentManager.getInstance().addListener(trafficIncidentListener);
        TrafficCameraManager.getInstance().addListener(trafficCameraListener);
        FerryManager.getInstance().addListener(ferryListener);
        BorderWaitTimesManager.getInstance().addListener(borderWaitTimesListener);
        BorderCrossingManager.getInstance().addListener(borderCrossingListener);
        WeightRestrictionManager.getInstance().addListener(weightRestrictionListener);
        MessageSignsManager.getInstance().addListener(messageSignsListener);
        SnowPlowManager.getInstance().addListener(snowPlowListener);
        ExpressLanesManager.getInstance().addListener(expressLanesListener);
        AerodromesManager.getInstance().addListener(aerodromesListener);
        WelcomeCenterManager.getInstance().addListener(welcomeCenterListener);
        TowYardManager.getInstance().addListener(towYardListener);
        TowZoneManager.getInstance().addListener(towZoneListener);
        EvacuationRoutesManager.getInstance().addListener(evacuationRoutesListener);
        RoadWorkManager.getInstance().addListener(roadWorkListener);
        ConstructionManager.getInstance().addListener(constructionListener);
        ClosuresManager.getInstance().addListener(closureListener);
        SpecialEventManager.getInstance().addListener(specialEventListener);
        WeatherAlertManager.getInstance().addListener(weatherAlertListener);
        WeatherIncidentManager.getInstance().addListener(weatherIncidentListener);
        TruckParkingManager.getInstance().addListener(truckParkingListener);
        TruckRestrictionManager.getInstance().addListener(truckRestrictionListener);
        TruckRestManager.getInstance().addListener(truckRestListener);
        TruckInspectionManager.getInstance().addListener(truckInspectionListener);
        RoundaboutManager.getInstance().addListener(roundaboutListener);
        SeasonalLoadManager.getInstance().addListener(seasonalLoadListener);
        PublicRestAreaManager.getInstance().addListener(publicRestListener);
        RestAreaManager.getInstance().addListener(restAreaListener);
        TrackMyPlowManager.getInstance().addListener(trackMyPlowListener);

    }

    /**
     * Draws one marker per waypoint, with the icon chosen by list position. With entireRoute set,
     * markers go onto secondaryMap with type 65. Otherwise they go onto googleMap with type 5. An
     * empty list draws nothing.
     */
    public final void drawWayPointMarkers(boolean entireRoute) {
        GoogleMap map = null;
        // The type value is passed unchanged to MapUtilities.drawMarker, and this method gives it
        // no further meaning.
        int type = 5;
        if (entireRoute) {
            map = this.secondaryMap;
            type = 65;
        } else {
            map = this.googleMap;
        }

        if (wayPoints != null) {
            for (int i = 0; i < wayPoints.size(); i++) {
                WayPoints wp = wayPoints.get(i);
                MapUtilities.drawMarker(this, map, getRouteWaypointIconRes(i),
                        new LatLng(wp.getLat(), wp.getLog()), type);
            }
        }
    }

    public final void showSearchPanel() {
        // Both sets are shared objects, so they are retargeted on every call before starting.
        // mapViewLayout is made visible first so its animation can be seen.
        animatorSet.setTarget(advanceMonitorDivider);
        animatorSet2.setTarget(mapViewLayout);
        mapViewLayout.setVisibility(View.VISIBLE);

        animatorSet.start();
        animatorSet2.start();
    }

    public final void initMap2() {
        // The whole setup is skipped when the map is not ready yet, so none of the listeners or
        // managers below start in that case.
        if (googleMap != null) {
            // Clustering is set on the map before any markers are added. With
            // addMarkersDynamically, markers are placed as the view changes rather than all at
            // once.
            clusteringSettings = new ClusteringSettings();
            clusteringSettings.clusterSize(86.0);
            clusteringSettings.addMarkersDynamically(true);
            googleMap.setClustering(clusteringSettings);
            // normal map type
            googleMap.setMapType(1);
            // The night style is only ever applied here. Nothing resets the style when dark mode
            // is off.
            if (Utilities.isDarkMode()) {
                googleMap.setMapStyle(MapStyleOptions
                        .loadRawResourceStyle(this, R.raw.night_mode_map_style));
            }
            googleMap.getUiSettings().setZoomControlsEnabled(false);
            setupMapListeners();
            positionMyLocationButton();
            addCurrentLocationMarker();
            enableTrafficTiles();
            updateRoadConditionOverlay();
            addMilepostLayer();
            showSnowPlowTrack();
            emptyHook();
            moveMapToDefaultBounds();
            // This comes before registerListeners, so the listener fields it prepares are set by
            // the time they are handed to the managers.
            initListeners();
            registerListeners();
            // The managers start only after the listeners are registered, so updates delivered
            // once they run find the listeners in place.
            startFeatureManagers();
            startLocationIfPermitted();
            updateFollowMeButton();
        }
    }

    /**
     * Adds the ferry layer toggle to the map layer selection panel.
     */
    public final void addFerryLayerToggle(String secondaryFontColor, String primaryFont, int bodyFontSize,
                                          ColorStateList thumbColors, ColorStateList trackColors, DetailLayer detailLayer) {
        // When the ferry feature flag is missing it counts as off, and then no toggle row is added
        // at all.
        if (TAConfigurations.getBoolean("enable_feature_ferry", false)) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View item;
            item = inflater.inflate(R.layout.item_layer, null);

            ImageView iconType = item.findViewById(R.id.iv_layer_type);
            TextView textView = item.findViewById(R.id.tv_layer_name);
            // This field is overwritten with the switch of the newly inflated row on every call.
            avoidTollSwitch = (SwitchCompat) item.findViewById(R.id.sw_layer_toggle);

            //if detailLayer is not null then use it's values, otherwise use the defaults.
            if (detailLayer != null && detailLayer.getLayerIcon() != null &&
                    Utilities.titleIconMapping.containsKey(detailLayer.getLayerIcon())) {
                iconType.setImageResource(Utilities.titleIconMapping.get(detailLayer.getLayerIcon()));
            } else {
                iconType.setImageResource(R.drawable.ic_marker_ferry_layer);
            }
            // The configured title is used only in the default language. Other languages use the
            // localized string resource.
            if (detailLayer != null && detailLayer.getLayerTitle() != null &&
                    Utilities.isCurrentLanguageDefault()) {
                textView.setText(detailLayer.getLayerTitle());
            } else {
                textView.setText(R.string.ferry_layer_name);
            }
            // The row tag is the configured layer id when one exists, while the switch tag below
            // is always "ferry".
            if (detailLayer != null && detailLayer.getLayerId() != null) {
                item.setTag(detailLayer.getLayerId());
            } else {
                item.setTag("ferry");
            }
            // Color.parseColor throws IllegalArgumentException on a malformed hex string.
            // createFromAsset throws when fonts/<primaryFont>.ttf is not in the assets.
            textView.setTextColor(Color.parseColor(secondaryFontColor));
            textView.setTypeface(
                    Typeface.createFromAsset(getAssets(), "fonts/" + primaryFont + ".ttf"),
                    Typeface.BOLD);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
            avoidTollSwitch.setTag("ferry");

            // theming switch
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                avoidTollSwitch.setThumbTintList(thumbColors);
                avoidTollSwitch.setTrackTintList(trackColors);
            } else {
                avoidTollSwitch.getThumbDrawable().setTintList(thumbColors);
                avoidTollSwitch.getTrackDrawable().setTintList(trackColors);
            }
            // The toggle defaults to on when the configuration has no value for it.
            boolean ferryLayerToggleDefault = TAConfigurations.getBoolean("layer_ferry_toggle_default", true);
            initLayerToggle(avoidTollSwitch, "layer_ferry_toggle", ferryLayerToggleDefault);
            // A tap anywhere on the row is forwarded under the "layer_ferry_toggle" key, not only
            // a tap on the switch.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forwardHighlight(MainActivity.this, v, getAvoidTollSwitch(MainActivity.this), "layer_ferry_toggle");
                }
            });

            layerContainer.addView(item);
        }
    }

    public final void showRoutePanel() {
        routePanelFadeIn.setTarget(mapViewLayout);
        // The drive-mode tips are refreshed before the divider becomes visible and the animations
        // start, so the panel opens with the right step.
        bottomInAnimator.setTarget(advanceMonitorDivider);
        updateDriveModeTips();
        advanceMonitorDivider.setVisibility(View.VISIBLE);

        routePanelFadeIn.start();
        bottomInAnimator.start();

    }

    /**
     * To update the panel for showing some tips and information of drive mode
     */
    public final void updateDriveModeTips() {
        boolean enableTips = TAConfigurations.getBoolean("enable_feature_drive_mode_tips", true);
        if (!enableTips) {
            driveModeTips.setVisibility(View.GONE);
            emptyRecentAlertLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        } else {
            // Status 0, 1 and 2 are the tip steps, and 3 hides the panel. Any other value shows
            // the panel with every section hidden and the button text left as it was.
            int status = TAConfigurations.getInt("drive_mode_tips_status", 0);
            if (status == 3) {
                driveModeTips.setVisibility(View.GONE);
                emptyRecentAlertLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
            } else {
                driveModeTips.setVisibility(View.VISIBLE);
                // While tips are shown, the layout behind them and its children are hidden from
                // accessibility services, so a screen reader stays on the tips.
                emptyRecentAlertLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                // Every section is reset to hidden first, so only the views of the current step
                // end up visible.
                alertDetailTextD.setVisibility(View.GONE);
                alertDetailTextE.setVisibility(View.GONE);
                alertDetailTextF.setVisibility(View.GONE);
                layerListLayout.setVisibility(View.GONE);
                autoAlertTipLayout.setVisibility(View.GONE);
                autoDimTipLayout.setVisibility(View.GONE);

                switch (status) {
                    case 0: {
                        actionButton2.setText(getString(R.string.next));
                        alertDetailTextD.setVisibility(View.VISIBLE);
                        layerListLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                    case 1: {
                        actionButton2.setText(getString(R.string.next));
                        alertDetailTextE.setVisibility(View.VISIBLE);
                        autoAlertTipLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                    case 2: {
                        // Only the last step shows OK. Steps 0 and 1 show Next.
                        actionButton2.setText(getString(R.string.ok));
                        alertDetailTextF.setVisibility(View.VISIBLE);
                        autoDimTipLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }
        }
    }

    /**
     * The view's tag must hold a ProgressBar, otherwise the cast throws ClassCastException. A null
     * view or a null tag does nothing.
     */
    public final void hideProgressBar(View v) {
        if (v != null) {
            final ProgressBar progressBar = (ProgressBar) v.getTag();
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This method hides the keyboard.
     */
    public final void hideKeyboard() {
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            View currentView = getCurrentFocus();
            // Without a focused view, a new View is used. It is not attached to any window, so its
            // token is null.
            if (currentView == null) {
                currentView = new View(this);
            }
            inputManager.hideSoftInputFromWindow((currentView.getWindowToken()), 0);
            // The three inputs are also closed by their own window tokens. The keyboard is hidden
            // even when focus is elsewhere, and all three fields must be non-null here.
            inputManager.hideSoftInputFromWindow(destinationInput.getWindowToken(), 0);
            inputManager.hideSoftInputFromWindow(originInput.getWindowToken(), 0);
            inputManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }


    public final void applyTheme5() {
        // This returns without theming only when no theme is loaded and reinitializing it fails.
        // Otherwise the theme is read again from the application below.
        if (MyApplication.getInstance().configTheme == null &&
                !Utilities.reinitCurrentTheme()) {
            return;
        }
        ConfigTheme configTheme = MyApplication.getInstance().configTheme;
        String primaryColorHex = configTheme.getColor().getPrimaryColor();
        configTheme.getColor().getSecondaryColor();
        String primaryBgHex = configTheme.getColor().getPrimaryBackgroundColor();
        String secondaryBgHex = configTheme.getColor().getSecondaryBackgroundColor();
        String primaryFontColorHex = configTheme.getColor().getForegroundColor();
        String primaryFont = configTheme.getFont().getPrimaryFontFamily();
        configTheme.getFont().getSecondaryFontFamily();
        int bodyFontSize = configTheme.getFont().getBodyFontSize();
        int titleFontSize = configTheme.getFont().getTitleFontSize();
        configTheme.getFont().getFootnoteFontSize();

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(primaryBgHex));
        gradientDrawable.setCornerRadius(Convert.dpToPx(10));
        // The rounded background uses the primary background color with a 10dp radius.
        actionContainer2.setBackground(gradientDrawable);

        activeRouteTitle.setTextColor(Color.parseColor(primaryFontColorHex));
        activeRouteTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFont + ".ttf"), Typeface.BOLD);
        activeRouteTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleFontSize);

        durationText.setTextColor(Color.parseColor(primaryFontColorHex));
        durationText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFont + ".ttf"));
        durationText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        distanceText2.setTextColor(Color.parseColor(primaryFontColorHex));
        distanceText2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFont + ".ttf"));
        distanceText2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        GradientDrawable gradientDrawable2 = new GradientDrawable();
        // The exit button gets a 2dp outline in the exit_button color instead of a fill.
        gradientDrawable2.setStroke(Convert.dpToPx(2), getResources().getColor(R.color.exit_button));
        gradientDrawable2.setCornerRadius(Convert.dpToPx(10));
        activeRouteExit.setBackground(gradientDrawable2);
        activeRouteExit.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFont + ".ttf"), Typeface.BOLD);
        activeRouteExit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        activeRouteDetailsIcon.setColorFilter(Color.parseColor(secondaryBgHex));
        activeRouteIcon.setColorFilter(Color.parseColor(primaryColorHex));
        activeRouteDriveModeIcon.setColorFilter(Color.parseColor(primaryColorHex));

    }

    /**
     * To show dialog upon route saved successfully, offering to add traffic alerts
     */
    public final void showRouteSavedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String message = getString(R.string.successfully_saved_route);
        String title = getString(R.string.attention);
        builder.setMessage(message)
                .setTitle(title)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.add_traffic_alerts),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The notification is cleared before the action container is shown
                                // and the add-alerts flow starts.
                                MainActivity.setNotification(MainActivity.this, null);
                                getActionContainer(MainActivity.this).setVisibility(View.VISIBLE);
                                initAddAlerts(MainActivity.this);
                                MainActivity.startAddAlerts(MainActivity.this);
                            }
                        }
                )
                .setNegativeButton(getString(R.string.cancel), null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * To add menu footer to navigation drawer
     */
    public final void setupMenuFooter() {
        // This code is used only when the configuration has no "control_panel_code".
        final String password = "8668";
        LayoutInflater inflater;
        inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        advanceViewFooter = inflater.inflate(R.layout.menu_footer, null, false);

        ImageView logo = advanceViewFooter.findViewById(R.id.iv_menu_logo);
        TextView textView = advanceViewFooter.findViewById(R.id.tv_menu_version);

        String versionName = getAppVersionInfo();

        // This requires configTheme to be loaded already. Unlike applyTheme5, this method does not
        // check it.
        ConfigTheme configTheme = MyApplication.getInstance().configTheme;
        String primaryFontColorHex = configTheme.getColor().getForegroundColor();
        String menuLogoTintHex = configTheme.getColor().getMenuLogoColor();
        String primaryFont = configTheme.getFont().getPrimaryFontFamily();
        int footnoteFontSize = configTheme.getFont().getFootnoteFontSize();
        if (textView != null) {
            textView.setText(versionName);
            textView.setTextColor(Color.parseColor(primaryFontColorHex));
            textView.setTypeface(Typeface.createFromAsset(getAssets(),
                    "fonts/" + primaryFont + ".ttf"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, footnoteFontSize);
        }
        boolean showFooterLogo = TAConfigurations.getBoolean("show_logo_on_menu", true);
        if (showFooterLogo) {
            logo.setVisibility(View.VISIBLE);
            // The tint is applied only when the configured color is present and not exactly
            // "#000001". In either of those cases the logo keeps its own colors.
            if (menuLogoTintHex != null && !menuLogoTintHex.equals("#000001")) {
                logo.setColorFilter(Color.parseColor(menuLogoTintHex));
            }
        } else {
            // INVISIBLE, not GONE, so the logo still takes up its space and the version text does
            // not move.
            logo.setVisibility(View.INVISIBLE);
        }

        // every tenth tap on the footer asks for the code of the advanced settings
        advanceViewFooter.setOnClickListener(new View.OnClickListener() {

            // This count belongs to this listener and is never reset, so the 10th, 20th, 30th tap
            // and so on each open the dialog.
            public int count = 0;

            @Override
            public void onClick(View v) {
                count++;
                if (count % 10 == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setCancelable(false);
                    builder.setTitle(getString(R.string.advanced_settings));

                    // Set up the input
                    final EditText input = new EditText(MainActivity.this);
                    input.setHint("Enter password...");
                    input.setInputType(InputType.TYPE_TEXT_VARIATION_URI);

                    builder.setView(input);

                    // Set up the buttons
                    builder.setPositiveButton(getString(R.string.OK),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String configPassword = input.getText().toString();
                                    String controlPanelCode = TAConfigurations.getString(
                                            "control_panel_code",
                                            password);
                                    // The entered code is compared ignoring case against the
                                    // configured code, or the fallback when none is configured.
                                    if (configPassword.equalsIgnoreCase(controlPanelCode)) {
                                        Intent intent = new Intent(
                                                MainActivity.this,
                                                ConfigurationActivity.class);
                                        startActivity(intent);
                                    } else {
                                        ToastHelper.showShortDurationToast(MainActivity.this,
                                                getString(R.string.incorrect_password));
                                    }
                                }
                            });
                    builder.setNegativeButton(getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    builder.show();
                }
            }
        });
        // Before API 19, ListView accepts footers only when they are added before setAdapter. On
        // those versions this must run before the drawer's adapter is set.
        mDrawerList.addFooterView(advanceViewFooter);

    }

}

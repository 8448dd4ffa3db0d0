package com.zenneren.mobile.ta.android;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.androidmapsextensions.ClusteringSettings;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.TileOverlay;
import com.androidmapsextensions.TileOverlayOptions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.UrlTileProvider;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.adapters.WeatherRadarFragmentAdapter;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentLocation;
import com.zenneren.mobile.ta.android.cache.CurrentRoute;
import com.zenneren.mobile.ta.android.json.Address;
import com.zenneren.mobile.ta.android.json.DestinationProfile;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.RecentAlert;
import com.zenneren.mobile.ta.android.json.ResponseRouteSelection;
import com.zenneren.mobile.ta.android.json.RoadConditionDetail;
import com.zenneren.mobile.ta.android.json.Routes;
import com.zenneren.mobile.ta.android.json.config.LayerFeature;
import com.zenneren.mobile.ta.android.managers.TowZoneManager;
import com.zenneren.mobile.ta.android.managers.TruckInspectionManager;
import com.zenneren.mobile.ta.android.managers.WeatherRadarManager;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {
    public ConstraintLayout weatherRadarLayout;
    public ImageView alertIcon;
    public TabLayout tabLayout;
    public ImageView backIcon;
    public TextView headerText;
    public ViewPager2 pager;
    public ImageView alertsPanelIcon;
    public TextView titleText;
    public WeatherRadarFragmentAdapter weatherRadarAdapter;
    public ImageView weatherRadarIcon;
    public RelativeLayout mainPanel;
    public TextView subtitleText;
    public ImageView alertIcon3;
    public ScrollView detailScrollView;
    public RelativeLayout bottomControlLayout;
    public TextView messageText;
    public RelativeLayout alertsOverlayLayer;
    public ImageView layerControllerBackground;
    public ImageView driveModeBackground;
    public ImageView favBg;
    public ImageView weatherRadarBackground;
    public View.OnClickListener primaryClickListener;
    public ImageView triangleRightIcon;
    public ImageView toolbarIcon;
    public RelativeLayout mapViewLayout;
    public RecyclerView routeRecyclerView;
    public ImageView followMeButton;
    public ImageView alertIcon4;
    public LinearLayout layerContainer;
    public RelativeLayout rightPanelLayout;
    public LinearLayout detailLayout;
    public RelativeLayout addRouteOverlay;
    public ScrollView searchResultsScroll;
    public LinearLayout summaryLayout;
    public TextView emptySearchHistoryText;
    public TextView summaryText;
    public TextView detailText;
    public ImageView panelIcon;
    public ListView addressListView;
    public TextView captionText;
    public LinearLayout bottomFabsLayout;
    public LinearLayout favouriteRoutesLayout;
    public LinearLayout optionsLayout;
    public LinearLayout recentSearchesLayout;
    public TextView footerText;
    public ImageView detailIcon;
    public LinearLayout headerLayout;
    public SwitchCompat optionSwitch;
    public ImageView summaryIcon;
    public TruckInspectionManager.TruckInspectionListener truckInspectionListener;
    public GoogleMap googleMap;
    public ListPanelHandler listPanelHandler;
    public TextView statusText;
    public RelativeLayout popupLayout;
    public GoogleMap secondaryMap;
    public RelativeLayout driveModeLayout;
    public RelativeLayout compactPanelLayout;
    public ListView itemListView;
    public RelativeLayout overlayLayout;
    public RelativeLayout alertHeaderLayout;
    public ImageView backButtonImage;
    public LinearLayout footerLayout;
    public MapPanelHandler mapPanelHandler;
    public ClusteringSettings clusteringSettings;
    public LinearLayout controlPanel;
    public DestinationProfile destinationProfile;

    /** Traffic tile overlay, null if disabled. */
    public TileOverlay trafficOverlay;

    public DestinationProfile destinationProfile2;
    public ResponseRouteSelection routeSelection;
    public ImageView headerImage;
    public TowZoneManager.TowZoneListener towZoneListener;
    public LinearLayout topBarLayout;
    public RelativeLayout errorOverlay;
    public TextView labelText;
    public RelativeLayout mapAndBottomLayout;
    public LinearLayout clusterContainer;
    public TextView infoText;
    public LinearLayout contentLayout;
    public TextView statusText4;
    public WeatherRadarManager weatherRadarManager;
    public LinearProgressIndicator loadingIndicator;

    public com.zenneren.mobile.ta.android.json.Location location = null;

    public boolean audioFocusActive = false;

    public int searchState = 0;

    /** Handler for the map-move progress indicator. */
    public Handler handler3 = null;

    /** Runnable to hide the progress indicator after map movement stops. */
    public Runnable hideProgressRunnable = null;

    public final ArrayList<LayerFeature> layerFeatures = new ArrayList<>();
    public ArrayList<Address> addresses;
    public final ArrayList<Integer> alertIds;
    public View.OnClickListener secondaryClickListener;
    public final ArrayList<NotificationData> notifications;

    /**
     * Creates and adds a tile overlay for traffic if enabled in configuration.
     */
    public final void enableTrafficTiles() {
        if(TAConfigurations.getBoolean("enable_map_tiles", false)
                && TAConfigurations.getBoolean("enable_feature_traffic", false)) {
            UrlTileProvider tileProvider = new UrlTileProvider(256, 256) {
                /**
                 * Checks whether traffic tiles should be drawn.
                 * @param x tile x
                 * @param y tile y
                 * @param z zoom level
                 * @return true if the traffic layer is toggled on and visible, false otherwise
                 */
                public final boolean isRoadConditionTileVisible(int x, int y, int z) {
                    // The toggle falls back to "layer_traffic_toggle_default", which itself
                    // defaults to true. The "traffic" layer must also be visible. Both are checked
                    // on every tile request, so a toggle change affects the next tiles fetched.
                    return TAConfigurations.getBoolean("layer_traffic_toggle", TAConfigurations.getBoolean("layer_traffic_toggle_default", true)) && MainActivity.isLayerVisible(MainActivity.this, "traffic");
                }

                @Override
                public URL getTileUrl(int x, int y, int z) {
                    Logger.i("tile", "x:" + x + ", y:" + y + ", z:" + z);

                    String mapUrl = Utilities.reconstructWebUrl(TAConfigurations.getString("android_traffic_tiles_url", "https://tiles.traffic.example/Geoservice/GetTrafficTile?x=%d&y=%d&z=%d"));
                    // Returning null tells UrlTileProvider there is no tile for this coordinate,
                    // so nothing is drawn there.
                    if (mapUrl.isEmpty()) {
                        return null;
                    }

                    String s = Utilities.formTileURL(mapUrl, x, y, z);
                    // Tiles are withheld per request while the layer is hidden, rather than the
                    // overlay being removed.
                    if (!isRoadConditionTileVisible(x,y,z)) {
                        return null;
                    }
                    try {
                        if(s != null) {
                            return new URL(s);
                        } else {
                            return null;
                        }
                    } catch (MalformedURLException e) {
                        // A template that forms an unparsable URL fails loudly as an
                        // AssertionError instead of silently skipping the tile.
                        throw new AssertionError(e);
                    }
                }
            };
            trafficOverlay = googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider));

            if(googleMap != null) {
                // The built-in traffic layer is switched off so only the custom traffic tiles are
                // shown.
                googleMap.setTrafficEnabled(false);
            }

            // The z-index (default 1) decides whether this overlay draws above or below other tile
            // overlays.
            trafficOverlay.setZIndex(TAConfigurations.getInt("android_traffic_tiles_z_index", 1));
        } else {
            trafficOverlay = null;
        }
    }

    /**
     * Every field of the shared CurrentRoute singleton is reset, so other readers see no active
     * route. Empty strings, nulls, route type -1 and time 0 are the cleared values.
     */
    public void deactivateRoute() {
        CurrentRoute.getInstance().setActiveRouteID("");
        CurrentRoute.getInstance().setActiveRouteName("");
        CurrentRoute.getInstance().setRouteActive( false );
        CurrentRoute.getInstance().setMy511RouteActive( false );
        CurrentRoute.getInstance().setStartPoint(null);
        CurrentRoute.getInstance().setDestinationPoint(null);
        CurrentRoute.getInstance().setPolylines(null);
        CurrentRoute.getInstance().setRouteType(-1);
        CurrentRoute.getInstance().setDirections(null);
        CurrentRoute.getInstance().setDistances(null);
        CurrentRoute.getInstance().setTimeActivated(0L);
    }

    /**
     * Draws start and destination pin markers on the map for the active route.
     *
     * @param isShowOnLargeDeviceLand whether running in landscape mode on a large device
     */
    public void drawStartAndDestinationPin(boolean isShowOnLargeDeviceLand) {
        GoogleMap mMap;
        int markerIdSource;
        int markerIdDestination;
        // Large-device landscape pins go on the secondary map with marker ids 62/63 instead of
        // 2/3.
        if(isShowOnLargeDeviceLand)
        {
            mMap = secondaryMap;
            markerIdSource = 62;
            markerIdDestination = 63;
        }
        else
        {
            mMap = googleMap;
            markerIdSource = 2;
            markerIdDestination = 3;
        }

        // routeSelection must be non-null here. Pins are drawn only when the first route has
        // decoded polyline points.
        ArrayList<Routes> routesArrayList = routeSelection.getRoutes();
        if(routesArrayList.size()>0 && routesArrayList.get(0).getDecodedPolylines().size()>0)
        {
            // Without an origin profile the origin falls back to the current location. The same
            // applies to the destination below, so a current location must exist in either
            // fallback.
            if(destinationProfile2 != null) {
                MapUtilities.drawMarker(this, mMap, R.drawable.ic_route_origin_map, new LatLng(destinationProfile2.getLat(), destinationProfile2.getLog()), markerIdSource);
            } else {
                MapUtilities.drawMarker(this, mMap, R.drawable.ic_route_origin_map, new LatLng( CurrentLocation.getInstance().getCurrentLocation().getLatitude(), CurrentLocation.getInstance().getCurrentLocation().getLongitude() ), markerIdSource);
            }

            if(destinationProfile != null) {
                MapUtilities.drawMarker(this, mMap, R.drawable.ic_route_destination_map, new LatLng( destinationProfile.getLat(), destinationProfile.getLog()), markerIdDestination);
            } else {
                MapUtilities.drawMarker(this, mMap, R.drawable.ic_route_destination_map, new LatLng( CurrentLocation.getInstance().getCurrentLocation().getLatitude(), CurrentLocation.getInstance().getCurrentLocation().getLongitude()), markerIdDestination);
            }
        }
    }

    /**
     * Reloads the layers in a background thread, then continues on the main thread.
     */
    public final void refreshInBackground() {
        // Each call creates a new single-thread executor. reloadLayers runs off the main thread,
        // and only the follow-up onLayersReloaded is posted back to the main looper, where views
        // may be touched.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        final Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {

            @Override
            public void run() {
                reloadLayers(MainActivity.this);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLayersReloaded(MainActivity.this);
                    }
                });
            }
        });
    }

    /**
     * Returns a numeric priority for a recent alert.
     *
     * @param alert the recent alert data, null if unavailable
     * @return 0 if alert is null or read, 2 if high importance, 1 otherwise
     */
    public final int getAlertPriority(RecentAlert alert) {
        if (alert != null && !alert.isRead()) {
            if (alert.isHighImportance()) {
                return 2;
            }
            return 1;
        }
        return 0;
    }

    /**
     * Initializes the primary views for the main screen layout.
     */
    public final void initViews2() {

        initGroupLayerViews();

        mapViewLayout = findViewById(R.id.rl_map_view);

        loadingIndicator = findViewById(R.id.lpi_moving_progress);
        if(TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
            // The handler and runnable are created only when null, so repeated calls keep the
            // existing instances. The no-argument Handler binds to the calling thread's looper.
            if(handler3 == null) {
                handler3 = new Handler();
            }

            if(hideProgressRunnable == null) {
                hideProgressRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The indicator is looked up again on each run and skipped if absent.
                        if(getProgressIndicator(MainActivity.this) != null) {
                            getProgressIndicator(MainActivity.this).setVisibility(View.GONE);
                        }
                    }
                };
            }
        }

        emptySearchHistoryText = findViewById(R.id.tv_empty_search_history);
        rightPanelLayout = findViewById(R.id.rl_search_destination_content);

        // These views and the radar manager are assigned only when the feature is enabled.
        // Otherwise the fields stay null.
        if(TAConfigurations.getBoolean("enable_feature_weatherradar", false)) {
            tabLayout = findViewById(R.id.weather_radar_tab);
            pager = findViewById(R.id.weather_radar_pager);
            FragmentManager fm = getSupportFragmentManager();
            weatherRadarAdapter = new WeatherRadarFragmentAdapter(fm, getLifecycle());
            pager.setAdapter(weatherRadarAdapter);
            alertIcon3 = findViewById(R.id.btn_weather_radar_arrow_down);
            alertsOverlayLayer = findViewById(R.id.btn_weather_expend);
            weatherRadarLayout = findViewById(R.id.weather_radar_player);
            alertIcon3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getConstraintLayout(MainActivity.this).setVisibility(View.GONE);
                    getLayerControls(MainActivity.this).setVisibility(View.VISIBLE);
                    getMapPanel(MainActivity.this).setVisibility(View.VISIBLE);
                    getSideLayout(MainActivity.this).setVisibility(View.VISIBLE);
                    setWeatherRadarCollapsed(MainActivity.this, true);
                }
            });
            alertsOverlayLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getConstraintLayout(MainActivity.this).setVisibility(View.VISIBLE);
                    setWeatherRadarCollapsed(MainActivity.this, false);
                    getMapPanel(MainActivity.this).setVisibility(View.GONE);
                    // Layer controls and the side layout are hidden only in portrait. In landscape
                    // they stay visible beside the expanded radar.
                    if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        getLayerControls(MainActivity.this).setVisibility(View.GONE);
                        getSideLayout(MainActivity.this).setVisibility(View.GONE);
                    }
                }
            });


            new TabLayoutMediator(tabLayout, pager, new TabLayoutMediator.TabConfigurationStrategy() {
                @Override
                public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                    // Only positions 0 and 1 get a label and icon. Any further page from the
                    // adapter would get a blank tab.
                    switch (position){
                        case 0:
                            tab.setText("Weather Radar");
                            tab.setIcon(R.drawable.ic_weather_radar_layer);
                            break;
                        case 1:
                            tab.setText("Wind Direction");
                            tab.setIcon(R.drawable.ic_layer_weatheralert);
                            break;
                    }
                }
            }).attach();

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The radar manager is exited before the page changes, so whatever is running
                    // for the old tab stops first.
                    getWeatherRadarManager(MainActivity.this).exit();
                    getPager(MainActivity.this).setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    // This syncs the tab to a swiped page. The two listeners call each other, but
                    // the loop stops because re-selecting the current tab only fires
                    // onTabReselected, which does nothing here.
                    getTabLayout(MainActivity.this).selectTab(getTabLayout(MainActivity.this).getTabAt(position));
                }
            });

            weatherRadarManager = WeatherRadarManager.getInstance();
        }

        detailScrollView = findViewById(R.id.sv_layers);
        alertIcon = findViewById(R.id.iv_layer_controller);

        addRouteOverlay = findViewById(R.id.iv_layer_controller_layout);
        alertIcon.setContentDescription(getString(R.string. layer_controls_closed));
        backIcon = findViewById(R.id.iv_drive_mode);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleDriveModeClick(MainActivity.this);
            }
        });

        alertsPanelIcon = findViewById(R.id.iv_fav);
        alertsPanelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUpMy511Layout();
            }
        });

        weatherRadarIcon = findViewById(R.id.iv_weather_radar);

        followMeButton = findViewById(R.id.iv_locate_me);
        alertIcon4 = findViewById(R.id.iv_locate_me_bg);
        driveModeLayout = findViewById(R.id.rl_drive_mode_icon);
        alertHeaderLayout = findViewById(R.id.rl_fav_center_icons);

        backButtonImage = findViewById(R.id.iv_logo);
        controlPanel = findViewById(R.id.ll_layer_layout);

        layerControllerBackground = findViewById(R.id.iv_layer_controller_bg);
        driveModeBackground = findViewById(R.id.iv_drive_mode_bg);

        favBg = findViewById(R.id.iv_fav_bg);
        weatherRadarBackground = findViewById(R.id.iv_weather_radar_bg);

        triangleRightIcon = findViewById(R.id.iv_triangle_right);

        layerContainer = findViewById(R.id.ll_layers);


        mainPanel = findViewById(R.id.rl_top_control);
        bottomControlLayout = findViewById(R.id.rl_bottom_control);
        errorOverlay = findViewById(R.id.rl_progress_bar);
        statusText4 = findViewById(R.id.tv_progress);
        mapAndBottomLayout = findViewById(R.id.rl_map_and_bottom);
        contentLayout = findViewById(R.id.ll_map_container);

        setupSearchViews2();
        setupSearchViews();
        initRecentAlertViews();
        setupRoutesRecycler();
        initAddRouteViews();
        initRouteOptions();
        initMapAndTripViews();
        initAddAlertViews();
        initWayPointPopup();
        initActiveRouteViews();
        initViews();
        initRouteDetailViews();
        initOverlappedMarkerList();

        initAlertViews();
    }

    /**
     * Updates visibility of search-related views based on the current search state.
     */
    public final void updateSearchVisibility() {
        // While audioFocusActive is true the search panel replaces the route list and bottom
        // controls. addresses must be non-null.
        if(audioFocusActive) {
            rightPanelLayout.setVisibility(View.VISIBLE);
            routeRecyclerView.setVisibility(View.GONE);
            bottomFabsLayout.setVisibility(View.GONE);
            backButtonImage.setVisibility(View.GONE);

            // The empty-history text appears only when addresses, favourite routes and recent
            // searches are all empty. Otherwise each section shows only if it has entries.
            if(addresses.size() == 0 && CurrentFavouriteLists.getInstance().getFavouriteRoutes().size() == 0 && CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations().size() == 0) {
                searchResultsScroll.setVisibility(View.GONE);
                emptySearchHistoryText.setVisibility(View.VISIBLE);
            } else {
                searchResultsScroll.setVisibility(View.VISIBLE);
                emptySearchHistoryText.setVisibility(View.GONE);

                if(addresses.size() == 0) {
                    addressListView.setVisibility(View.GONE);
                } else {
                    addressListView.setVisibility(View.VISIBLE);
                }

                if(CurrentFavouriteLists.getInstance().getFavouriteRoutes().size() == 0) {
                    favouriteRoutesLayout.setVisibility(View.GONE);
                } else {
                    favouriteRoutesLayout.setVisibility(View.VISIBLE);
                }

                if(CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations().size() == 0) {
                    recentSearchesLayout.setVisibility(View.GONE);
                } else {
                    recentSearchesLayout.setVisibility(View.VISIBLE);
                }
            }

        } else if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            rightPanelLayout.setVisibility(View.GONE);
            bottomFabsLayout.setVisibility(View.VISIBLE);
            backButtonImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches road conditions for the given coordinates from the API.
     *
     * @param lat     latitude of the location
     * @param lng     longitude of the location
     * @param zoomLevel zoom level for the condition lookup
     */
    public final void fetchRoadCondition(double lat, double lng, float zoomLevel) {
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The response is parsed only to check that it is valid. The raw string, not the
                // parsed object, is passed on for display.
                if(response != null) {
                    try {
                        Gson g = new Gson();
                        RoadConditionDetail roadConditionDetail = g.fromJson(response, RoadConditionDetail.class);
                        if(roadConditionDetail != null) {
                            showRoadConditionDetail(MainActivity.this, response);
                        } else {
                            showRoadConditionError(MainActivity.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showRoadConditionError(MainActivity.this);
                    }
                } else {
                    showRoadConditionError(MainActivity.this);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This configured template is passed to the error handler unformatted, for
                // reporting only.
                String url = TAConfigurations.getString("road_condition_detail_url", "https://roads.example/api/GetWinterRoadConditionByLatLng?format=json&lat=%f&lng=%f&distance=200&z=%d&key=roadcondition");

                Utilities.generalVolleyErrorHandler(MainActivity.this, error, url);
            }
        };


        // An exception thrown while starting the request is printed and swallowed, so no error
        // view appears in that case.
        try {
            fetchRoadConditions(lat, lng, zoomLevel, responseListener, errorListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests recent alerts from the API.
     *
     * @param responseListener listener for the JSON array response
     * @param errorListener    listener for network errors
     * @throws Exception if URL construction fails
     */
    public final void requestRecentAlerts(Response.Listener responseListener, Response.ErrorListener errorListener) throws Exception {
        // Create String for Language Type parameter
        String lang = "lang=" + Utilities.getCurrentLanguageCode();

        String tempWebUrl = TAConfigurations.getString("web_url", "");
        String tempWebApiKey = TAConfigurations.getString("web_api_key", "");
        String tempRecentAlertUrl = TAConfigurations.getString("recent_alert_url", "api/v2/get/alerts?format=json&key=");

        // A missing trailing slash is added here and written back to the "web_url" setting. Every
        // later reader of that setting therefore sees the normalized value.
        if(tempWebUrl != null && !tempWebUrl.endsWith("/")) {
            tempWebUrl += "/";
            TAConfigurations.setString("web_url", tempWebUrl);
        }

        if(tempRecentAlertUrl.contains("$<lang_code>")) {
            tempRecentAlertUrl = tempRecentAlertUrl.replace("$<lang_code>", Utilities.getCurrentLanguageCode());
        }

        if(tempRecentAlertUrl.contains("[langCode]")) {
            tempRecentAlertUrl = tempRecentAlertUrl.replace("[langCode]", Utilities.getCurrentLanguageCode());
        }


        // The trailing slash is stripped before substitution so a template such as
        // "$<web_url>/api" does not produce a double slash.
        if(tempRecentAlertUrl.contains("$<web_url>")) {
            if(tempWebUrl.endsWith("/")) {
                tempRecentAlertUrl = tempRecentAlertUrl.replace("$<web_url>", tempWebUrl.substring(0, tempWebUrl.length() - 1));
            } else {
                tempRecentAlertUrl = tempRecentAlertUrl.replace("$<web_url>", tempWebUrl);
            }
        } else {
            tempRecentAlertUrl = tempWebUrl + tempRecentAlertUrl;
        }

        // Without a placeholder, the key is appended to the end. This relies on the template
        // ending in something like "key=".
        if(tempRecentAlertUrl.contains("$<web_api_key>")) {
            tempRecentAlertUrl = tempRecentAlertUrl.replace("$<web_api_key>", tempWebApiKey);
        } else {
            tempRecentAlertUrl = tempRecentAlertUrl + tempWebApiKey;
        }


        // The language parameter is always added last, as the first query parameter or an
        // additional one depending on whether "?" is already present.
        if(tempRecentAlertUrl.contains("?")) {
            tempRecentAlertUrl += "&" + lang;
        } else {
            tempRecentAlertUrl += "?" + lang;
        }

        ServerDelegate.volleyJsonArrayRequest(Request.Method.GET, tempRecentAlertUrl, "", responseListener, errorListener);
    }

    /**
     * Opens a web page in the internal WebViewActivity.
     *
     * @param urlString the URL to open
     * @param title     the title to display in the WebView
     */
    public final void openWebPage(String urlString, String title) {
        // A null URL does nothing.
        if(urlString != null) {
            String webUrl = Utilities.reconstructWebUrl(urlString);

            // After reconstruction, a value still of the form "$<...>" gets a second pass to
            // resolve the placeholder.
            if(webUrl.startsWith("$<") && webUrl.contains(">")) {
                webUrl = Utilities.parsingAndConstructUrl(webUrl);
            }

            Intent internalWebPageActivity = new Intent(getApplicationContext(), WebViewActivity.class);
            internalWebPageActivity.putExtra("title", title);
            internalWebPageActivity.putExtra("url", webUrl);
            startActivity(internalWebPageActivity);
        }
    }

    /**
     * Applies the layout for the current search state.
     */
    public final void advanceViewMode() {
        // State 0 is default, 1 is list and 2 is compact. Any other value leaves the layout
        // unchanged.
        switch (searchState) {
            case 0:
                showDefaultLayout();
                // The cluster container is toggled only in landscape. In portrait its visibility
                // is left as it was.
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    clusterContainer.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                showListLayout();
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    clusterContainer.setVisibility(View.GONE);
                }
                break;
            case 2:
                showCompactMode();
                break;
        }
    }

    /**
     * Shows the compact mode layout.
     */
    public final void showCompactMode() {
        mainPanel.setVisibility(View.GONE);
        compactPanelLayout.setVisibility(View.VISIBLE);

        // Tow zone markers are cleared when entering compact mode.
        clearTowZoneMarkers();

        bottomControlLayout.setVisibility(View.GONE);
        routeRecyclerView.setVisibility(View.GONE);
    }

}

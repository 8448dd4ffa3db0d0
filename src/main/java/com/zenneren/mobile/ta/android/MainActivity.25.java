package com.zenneren.mobile.ta.android;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.androidmapsextensions.ClusteringSettings;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Polyline;
import com.androidmapsextensions.SupportMapFragment;
import com.androidmapsextensions.TileOverlay;
import com.androidmapsextensions.TileOverlayOptions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.GsonBuilder;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentLocation;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.CombineRoute;
import com.zenneren.mobile.ta.android.json.DestinationProfile;
import com.zenneren.mobile.ta.android.json.FeedData;
import com.zenneren.mobile.ta.android.json.My511Camera;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.Routes;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.json.config.MenuItem;
import com.zenneren.mobile.ta.android.managers.LocationUpdatesService;
import com.zenneren.mobile.ta.android.utilities.CanvasTileProvider;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.TileProjection;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONArray;

/**
 * Main map screen, which also receives TextToSpeech and Maps SDK initialization callbacks. View
 * fields stay null until a setup method assigns them.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {

    public LinearLayout searchOriginLayout;
    public LinearLayout searchDestinationLayout;
    public LinearLayout searchBarOriginLayout;
    public TextView captionText;
    public LinearLayout searchBarDestinationLayout;
    public RelativeLayout bottomControlLayout;
    public ImageView searchBackIcon;
    public ImageView searchOriginIcon;
    public ImageView searchOptionsIcon;
    public LinearLayout destinationLayout;
    public ImageView searchDestinationIcon;
    public ImageView swapIcon;
    public RecyclerView routeRecyclerView;
    public RecyclerViewHorizontalListAdapter routeListAdapter;
    public View alertPanel;
    public ImageView cameraIcon;
    public LinearLayout bottomPanel3;
    public LinearLayout bottomFabsLayout;
    public LinearLayout advancedOptionsLayout;
    public TextView destinationHintText;
    public LinearLayout advancedRoutesLayout;
    public LinearLayout bottomSheetLayout;
    public View dividerLine;
    public TextView etaText;
    public TextView driveModeTitle;
    public LinearLayout addWayPointLayout2;
    public SwitchCompat weatherRadarToggle;
    public CardView addWayPointCard;
    public LinearLayout cardPanel;
    public ImageView roadConditionTipsIcon;
    public TextView bodyText;
    public LinearLayout avoidHighwayLayout;
    public LinearLayout avoidTollLayout;
    public ScrollView emptyCameraView;
    public TextView advancedOptionsText;
    public ScrollView emptyListScrollView;
    public SupportMapFragment mapFragment;
    public TextView avoidHighwayText;
    public RelativeLayout cameraPanel2;
    public GoogleMap googleMap;
    public TextView avoidTollText;
    public RelativeLayout alertListLayout;
    public TextView advancedRoutesText;
    public ListView routeListView;
    public TextView addWayPointText;
    public View overlayView;
    public ImageView headerIcon2;
    public RouteListAdapter favoriteAdapter;
    public ClusteringSettings clusteringSettings;
    public ImageView firstIcon;
    public SwitchCompat autoDriveSwitch;
    public ImageView iconThree;
    public ImageView compassIcon;
    public SwitchCompat avoidHighwaySwitch;
    public SwitchCompat mapLayerSwitch;
    public SwitchCompat avoidTollSwitch2;
    public TileOverlay snowPlowOverlay;
    public LinearLayout cameraListLayout;
    public ArrayList<Routes> routes;
    public TextView cameraLastUpdatedText;
    public TextView routeLastUpdatedText;
    public RelativeLayout cameraPanel;
    public LinearLayout logoutLayout;
    public LinearLayout bottomContainer2;
    public AutoCompleteTextView originInput;
    public AutoCompleteTextView destinationInput;
    public LinearLayout searchBarLayout;
    public final DisplayMetrics displayMetrics = new DisplayMetrics();
    public LocationUpdatesService locationService = null;
    public com.zenneren.mobile.ta.android.json.Location lastKnownLocation = null;
    public final Handler uiHandler = new Handler();
    public final ArrayList<MenuItem> menuItems = new ArrayList<>();
    public int selectedRouteIndex = 0;
    public Polyline routePolyline = null;
    public Runnable hideProgressRunnable = null;
    public Handler handler = null;
    public int currentGroupIndex = 0;
    public int failedRequestCount;
    /**
     * Each inner list is one camera group, and buildCameraAdapter titles it from its first
     * element.
     */
    public final ArrayList<ArrayList<My511Camera>> cameraGroups;
    public final ArrayList<NotificationData> notifications;

    /**
     * Fetches marker content for one feed item and passes it to showFeedContent with the same
     * feedJson and position. Nothing is requested when either argument is null. A failed request
     * or an empty body still shows the item with empty content, but an empty JSON array or an
     * unparseable one shows nothing.
     */
    public final void requestFeedData(String feedJson, final String contentUrl, final int position) {
        if (contentUrl != null && feedJson != null) {
            FeedData tempFeedData = new GsonBuilder().serializeNulls().create().fromJson(feedJson, FeedData.class);
            String member = tempFeedData.getMember();
            // The member value is used when present; the feed item's ID is used only when member
            // is null.
            String url = MapUtilities.constructMarkerContentUrl(contentUrl, member == null ? tempFeedData.getID() : member);
            ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    if (response == null || response.isEmpty()) {
                        showFeedContent(MainActivity.this, feedJson, "", position);
                    } else {
                        // Only a body whose first character is '[' is treated as an array; leading
                        // whitespace sends it down the plain-text path.
                        if (response.startsWith("[")) {
                            // an array response carries the content in its first element
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                if (jsonArray.length() > 0) {
                                    showFeedContent(MainActivity.this, feedJson, jsonArray.get(0).toString(), position);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            showFeedContent(MainActivity.this, feedJson, response, position);
                        }
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get feed data error:", error.toString());
                    // Errors are logged and the item is still shown, with empty content.
                    showFeedContent(MainActivity.this, feedJson, "", position);
                }
            });
        }
    }

    public final void setupRouteList() {
        routeListView.setEmptyView(emptyListScrollView);
        loadCombinedRoutes();
        favoriteAdapter = createMy511RouteAdapter();
        routeListView.setAdapter(favoriteAdapter);
        routeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click whose position lies outside the combined route list is ignored.
                if (position < getCombinedRoutes(MainActivity.this).size()) {
                    CombineRoute combineRoute = (CombineRoute) getCombinedRoutes(MainActivity.this).get(position);
                    // A local route takes precedence when both are set; an entry with neither does
                    // nothing.
                    if (combineRoute.getLocalRoute() != null) {
                        showLocalRouteOnMap(combineRoute.getLocalRoute());

                    } else if (combineRoute.getRemote511Route() != null) {
                        showRemoteRouteOnMap(MainActivity.this, combineRoute.getRemote511Route());
                    }

                }
            }
        });
    }

    /**
     * The time is stored in the application even when cameraLastUpdatedText is null; only the
     * label update is skipped.
     */
    public final void updateCameraLastUpdated() {
        long timestamp = System.currentTimeMillis();
        MyApplication.getInstance().setLastUpdateCameraTime(timestamp);
        if (cameraLastUpdatedText != null) {
            cameraLastUpdatedText.setText(getString(R.string.last_updated_time, Utilities.getFormattedDateTimeForLastUpdated(timestamp)));
        }
    }

    /**
     * Styles the switches, panels, icons and labels from the application's ConfigTheme, and
     * changes nothing when no theme is loaded. Only the toggle colours have fallbacks. The other
     * colour strings go straight to Color.parseColor, which throws IllegalArgumentException on a
     * value it cannot parse. Every view touched here must already be assigned.
     */
    public final void applyThemeColors() {
        ConfigTheme theme = MyApplication.getInstance().configTheme;
        if (theme == null) return;

        String primaryColor = theme.getColor().getPrimaryColor();
        theme.getColor().getSecondaryColor();
        String primaryBackgroundColor = theme.getColor().getPrimaryBackgroundColor();
        String secondaryBackgroundColor = theme.getColor().getSecondaryBackgroundColor();
        String foregroundColor = theme.getColor().getForegroundColor();
        String fontFamily = theme.getFont().getPrimaryFontFamily();
        int primaryFontSize = theme.getFont().getBodyFontSize();
        int defaultToggleColor;

        // 'On' color of the switches
        if (theme.getColor().getToggleOnColor() != null && !theme.getColor().getToggleOnColor().isEmpty()) {
            // Only a non-empty configured value is parsed; otherwise the resource default is used.
            defaultToggleColor = Color.parseColor(theme.getColor().getToggleOnColor());
        } else {
            defaultToggleColor = getResources().getColor(R.color.default_toggle_on_color);
        }

        // 'Off' color of the switches
        int toggleOffColor;
        if (theme.getColor().getToggleOffColor() != null && !theme.getColor().getToggleOffColor().isEmpty()) {
            toggleOffColor = Color.parseColor(theme.getColor().getToggleOffColor());
        }
        else {
            toggleOffColor = getResources().getColor(R.color.default_toggle_off_color);

        }

        // Thumb tint
        ColorStateList thumbDrawable = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled}, // disabled
                        new int[]{android.R.attr.state_checked}, // checked
                        new int[]{} // default
                },
                new int[]{
                        defaultToggleColor,  // disabled
                        defaultToggleColor, // checked
                        toggleOffColor   // unchecked
                }
        );
        // Adding 0x4f000000 changes only the alpha byte and wraps on overflow. An opaque
        // 0xFF2196F3 becomes 0x4E2196F3, about 31% opacity, while a colour with alpha at or below
        // 0xB0 becomes more opaque instead. In both lists the first matching state wins, so the
        // disabled entry must come before checked and the empty catch-all must stay last.
        ColorStateList trackDrawable = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled}, // disabled
                        new int[]{android.R.attr.state_checked}, // checked
                        new int[]{} // default
                },
                new int[]{
                        defaultToggleColor + 0x4f000000,  // disabled
                        defaultToggleColor + 0x4f000000, // checked
                        toggleOffColor + 0x4f000000   // unchecked
                }
        );

        // From API 23 the tint lists go on the switches themselves; earlier versions tint the
        // thumb and track drawables directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            avoidHighwaySwitch.setThumbTintList(thumbDrawable);
            avoidTollSwitch2.setThumbTintList(thumbDrawable);
            avoidHighwaySwitch.setTrackTintList(trackDrawable);
            avoidTollSwitch2.setTrackTintList(trackDrawable);
        } else {
            avoidHighwaySwitch.getThumbDrawable().setTintList(thumbDrawable);
            avoidTollSwitch2.getThumbDrawable().setTintList(thumbDrawable);
            avoidHighwaySwitch.getTrackDrawable().setTintList(trackDrawable);
            avoidTollSwitch2.getTrackDrawable().setTintList(trackDrawable);
        }

        GradientDrawable shape = new GradientDrawable();
        // Subtracting 0x41000000 lowers only the alpha byte. A six-digit colour such as "#FFFFFF"
        // parses as 0xFFFFFFFF and becomes 0xBEFFFFFF, about 75% opacity. An alpha below 0x41
        // would borrow and wrap around.
        shape.setColor(Color.parseColor(primaryBackgroundColor) - 0x41000000);
        shape.setCornerRadius(Convert.dpToPx(10));

        bottomPanel3.setBackground(shape);


        //Set advanced options panel background
        GradientDrawable advancedOptionsLayoutBg = new GradientDrawable();
        advancedOptionsLayoutBg.setColor(Color.parseColor(primaryBackgroundColor));
        advancedOptionsLayoutBg.setCornerRadius(Convert.dpToPx(10));
        advancedOptionsLayout.setBackground(advancedOptionsLayoutBg);

        // Set advanced routes panel background
        GradientDrawable advancedRoutesLayoutBg = new GradientDrawable();
        advancedRoutesLayoutBg.setColor(Color.parseColor(primaryBackgroundColor));
        advancedRoutesLayoutBg.setCornerRadius(Convert.dpToPx(10));
        advancedRoutesLayout.setBackground(advancedRoutesLayoutBg);


        // Set add waypoint panel background
        GradientDrawable addWayPointLayoutBg = new GradientDrawable();
        addWayPointLayoutBg.setColor(Color.parseColor(primaryBackgroundColor));
        addWayPointLayoutBg.setStroke(Convert.dpToPx(2), Color.parseColor(foregroundColor));
        addWayPointLayoutBg.setCornerRadius(Convert.dpToPx(6));
        addWayPointLayout2.setBackground(addWayPointLayoutBg);


        //Set Panels Icon colors
        headerIcon2.setColorFilter(Color.parseColor(primaryColor));
        firstIcon.setColorFilter(Color.parseColor(primaryColor));
        iconThree.setColorFilter(Color.parseColor(primaryColor));



        // Advanced Options and Advanced Routes titles
        advancedOptionsText.setTextColor(Color.parseColor(secondaryBackgroundColor));
        // Typeface.createFromAsset throws when "fonts/<fontFamily>.ttf" is not among the assets,
        // so primaryFontFamily must name a bundled file. Sizes are in dip, so the system font
        // scale does not enlarge these labels.
        advancedOptionsText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        advancedOptionsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, primaryFontSize);

        advancedRoutesText.setTextColor(Color.parseColor(secondaryBackgroundColor));
        advancedRoutesText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        advancedRoutesText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, primaryFontSize);


        //  Advanced Options Section
        avoidHighwayText.setTextColor(Color.parseColor(foregroundColor));
        avoidHighwayText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        avoidHighwayText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, primaryFontSize);

        avoidTollText.setTextColor(Color.parseColor(foregroundColor));
        avoidTollText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        avoidTollText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, primaryFontSize);


        // Advanced Routes Section
        addWayPointText.setTextColor(Color.parseColor(foregroundColor));
        addWayPointText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        addWayPointText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, primaryFontSize);

        // Both route options are shown unless configuration turns them off; the flags default to
        // true.
        if (TAConfigurations.getBoolean("enable_highway_option", true)) {
            avoidHighwayLayout.setVisibility(View.VISIBLE);
        } else {
            avoidHighwayLayout.setVisibility(View.GONE);

        }
        if (TAConfigurations.getBoolean("enable_toll_option", true)) {
            avoidTollLayout.setVisibility(View.VISIBLE);
        } else {
            avoidTollLayout.setVisibility(View.GONE);

        }
        compassIcon.setColorFilter(Color.parseColor(foregroundColor));

    }

    /**
     * Appends string only when b is true, putting separator before it unless the builder is empty.
     * With ", ", appending "a" then "b" gives "a, b". A builder that already holds text always
     * gets the separator first. The same builder is returned so calls can be chained.
     */
    public final StringBuilder appendIfSet(StringBuilder sb, boolean b, String string, String separator) {
        if (b) {
            if (sb.length() > 0) {
                sb.append(separator).append(string);
            } else {
                sb.append(string);
            }
        }
        return sb;
    }

    /**
     * Builds one row per menu item, in menuItems order. The key "tv_menu_name" in from and
     * R.id.tv_menu_name in the target array are matched by position.
     */
    public final MenuAdapter buildMenuAdapter() {
        final ArrayList<HashMap<String, String>> displayData = new ArrayList<>();
        String[] from = new String[]{"tv_menu_name"};
        int comment_item_to = R.id.tv_menu_name;

        for (int i = 0; i < menuItems.size(); i++) {
            MenuItem menuItem = menuItems.get(i);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("tv_menu_name", menuItem.getTitle());
            displayData.add(hashMap);
        }

        return new MenuAdapter(this, displayData, R.layout.item_menu, from, new int[]{comment_item_to});
    }

    /**
     * Each call replaces the adapter, but the divider is added only while routeListAdapter is
     * still null, so repeated calls on the same view do not stack dividers.
     */
    public final void setupRoutesRecycler() {
        routeRecyclerView = findViewById(R.id.rv_routes);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayout.HORIZONTAL, false);
        // Items are stacked from the end of the horizontal row rather than the start.
        layoutManager.setStackFromEnd(true);
        routeRecyclerView.setLayoutManager(layoutManager);
        if (routeListAdapter == null) {
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.route_list_divider));
            routeRecyclerView.addItemDecoration(dividerItemDecoration);
        }
        routeListAdapter = new RecyclerViewHorizontalListAdapter(this);
        routeRecyclerView.setAdapter(routeListAdapter);

    }

    /**
     * The time is stored in the application even when routeLastUpdatedText is null; only the label
     * update is skipped.
     */
    public final void updateRouteLastUpdated() {
        long timestamp = System.currentTimeMillis();
        MyApplication.getInstance().setLastUpdateRouteTime(timestamp);
        if (routeLastUpdatedText != null) {
            routeLastUpdatedText.setText(getString(R.string.last_updated_time, Utilities.getFormattedDateTimeForLastUpdated(timestamp)));
        }
    }

    /**
     * Show the snow plow tracks on the map
     */
    public final void showSnowPlowTrack() {
        // Off unless configuration enables it. Each call adds another tile overlay and keeps only
        // the newest one in snowPlowOverlay.
        if (TAConfigurations.getBoolean("enable_feature_track_my_plow", false)) {
            snowPlowOverlay = googleMap.addTileOverlay(new TileOverlayOptions()
                    .fadeIn(true)
                    .tileProvider(new CanvasTileProvider() {
                        @Override
                        public void onDraw(Canvas canvas, TileProjection mapProjection) {
                            // Tiles drawn while no breadcrumb data is loaded stay blank.
                            if (CurrentMapObjects.getInstance().getCurrentSnowPlowBreadCrumbData() != null) {
                                MapUtilities.drawDetailSnowPlowTrack(
                                        MainActivity.this,
                                        canvas,
                                        mapProjection, CurrentServerResponses.getInstance().getTrackMyPlows(),
                                        CurrentMapObjects.getInstance().getCurrentSnowPlowBreadCrumbData());

                            }
                        }
                    })
            );
            snowPlowOverlay.setZIndex(0f);

        }

    }


    /**
     * Bounds around a point as {minLat, maxLat, minLong, maxLong}; distance in km, earth radius 6371 km.
     */
    public final double[] computeBoundingBox(double latitude, double longitude, double distance) {
        // Converts kilometres to an angle in radians on a sphere of radius 6371 km. For 10 km that
        // is about 0.00157 rad, or 0.0899 degrees of latitude.
        double angularDistance = distance / 6371.0;
        // The longitude half-width is divided by cos(latitude) because meridians converge: at 60
        // degrees the 0.0899 becomes 0.1799. Results are returned as computed, so near a pole the
        // width grows without bound and values can fall outside ±90 or ±180.
        return new double[]{latitude - Math.toDegrees(angularDistance), Math.toDegrees(angularDistance) + latitude,
                longitude - Math.toDegrees(angularDistance / Math.cos(Math.toRadians(latitude))),
                longitude + Math.toDegrees(angularDistance / Math.cos(Math.toRadians(latitude)))};
    }

    /**
     * Builds one row per camera group, titled by the group's first camera. Every group must
     * therefore hold at least one camera, or get(0) throws IndexOutOfBoundsException.
     */
    public final CameraListAdapter buildCameraAdapter() {
        final ArrayList<HashMap<String, String>> displayData = new ArrayList<>();
        String[] from = new String[]{"tv_title"};
        int comment_item_title_to = R.id.tv_title;

        for (int i = 0; i < cameraGroups.size(); i++) {
            ArrayList<My511Camera> cameras = cameraGroups.get(i);

            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("tv_title", cameras.get(0).getDisplayName());
            displayData.add(hashMap);
        }

        return new CameraListAdapter(this, displayData, R.layout.layout_my_511_camera_list_item, from, new int[]{comment_item_title_to});
    }

    public final void setupSearchBar() {
        bottomFabsLayout = findViewById(R.id.ll_bottom_fabs);
        searchBarLayout = findViewById(R.id.ll_search_bar);
        searchBarOriginLayout = findViewById(R.id.ll_search_bar_origin);
        searchBarDestinationLayout = findViewById(R.id.ll_search_bar_destination);
        searchOriginLayout = findViewById(R.id.ll_search_origin);
        searchDestinationLayout = findViewById(R.id.ll_search_destination);
        searchBackIcon = findViewById(R.id.iv_search_back);
        searchOriginIcon = findViewById(R.id.iv_search_origin);
        searchOptionsIcon = findViewById(R.id.iv_search_options);
        searchDestinationIcon = findViewById(R.id.iv_search_destination);
        swapIcon = findViewById(R.id.iv_swap);
        originInput = findViewById(R.id.at_search_origin);
        destinationInput = findViewById(R.id.at_search_destination);
        // Follows the soft keyboard being shown or hidden through layout changes
        destinationInput.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                MainActivity activity = MainActivity.this;
                // This listener runs on every layout pass. The stored shown flag makes each
                // keyboard transition act once. Opening updates the search layout only when one of
                // the inputs has focus; closing always updates it.
                if (isKeyboardVisible(activity, getOriginInput(activity).getRootView())) {
                    if (!(isKeyboardShown(MainActivity.this))) {
                        setKeyboardShown(MainActivity.this, true);
                        if (getOriginInput(MainActivity.this).hasFocus()
                                || getDestinationInput(MainActivity.this).hasFocus()) {
                            updateSearchLayout(MainActivity.this);
                        }
                    }
                } else {
                    if (isKeyboardShown(MainActivity.this)) {
                        setKeyboardShown(MainActivity.this, false);
                        updateSearchLayout(MainActivity.this);
                    }

                }

            }
        });
        searchBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back returns to search state 0, clears both endpoint profiles, their text and
                // the search routes, then closes the bar and restores the main controls.
                setSearchState(MainActivity.this, 0);
                setOriginProfile(MainActivity.this, null);
                setDestinationProfile(MainActivity.this, null);
                getDestinationInput(MainActivity.this).setText("");
                getOriginInput(MainActivity.this).setText("");
                clearSearchRoutes(MainActivity.this);
                closeSearchBar(MainActivity.this);
                restoreMainControls(MainActivity.this);
            }
        });
        searchOptionsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each switch shows the saved route option, falling back to its configured
                // default, which is false when unset.
                boolean avoidHighwayDefault = TAConfigurations.getBoolean("default_avoid_highway", false);
                getAvoidHighwaySwitch(MainActivity.this)
                        .setChecked(TAConfigurations.getBoolean("route_options_avoid_highway", avoidHighwayDefault));
                boolean avoidTollDefault = TAConfigurations.getBoolean("default_avoid_toll_road", false);
                getAvoidTollSwitch(MainActivity.this)
                        .setChecked(TAConfigurations.getBoolean("route_options_avoid_toll", avoidTollDefault));
                getRouteOptionsPanel(MainActivity.this).setVisibility(View.VISIBLE);
                onRouteOptionsShown(MainActivity.this);
            }
        });
        swapIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the endpoint profiles, then rewrites each input from its new profile's
                // address, or clears it when that profile is null.
                DestinationProfile originProfile = getOriginProfile(MainActivity.this);
                setOriginProfile(MainActivity.this, getDestinationProfile(MainActivity.this));
                setDestinationProfile(MainActivity.this, originProfile);
                if (getDestinationProfile(MainActivity.this) != null) {
                    getDestinationInput(MainActivity.this).setText(getDestinationProfile(MainActivity.this).getAddress());
                } else {
                    getDestinationInput(MainActivity.this).setText("");
                }
                if (getOriginProfile(MainActivity.this) != null) {
                    getOriginInput(MainActivity.this).setText(getOriginProfile(MainActivity.this).getAddress());
                } else {
                    getOriginInput(MainActivity.this).setText("");
                }
                onSearchEndpointsSwapped(MainActivity.this);
                if (getOriginInput(MainActivity.this).getText().toString().isEmpty()) {
                    // An empty origin is filled with the current location
                    LatLng latLng = new LatLng(CurrentLocation.getInstance().getCurrentLocation().getLatitude(),
                            CurrentLocation.getInstance().getCurrentLocation().getLongitude());
                    if (getSearchStatusText(MainActivity.this) != null) {
                        getSearchStatusText(MainActivity.this)
                                .setText(MainActivity.this.getString(R.string.searching));
                    }
                    // The progress view is shown before the address lookup. A profile is created
                    // only when none exists, so a swapped-in profile with no text is reused.
                    getSearchProgressView(MainActivity.this).setVisibility(View.VISIBLE);
                    String address = MainActivity.this.getAddressFromLatLong(latLng);
                    Logger.d("test", "formattted address:" + address);
                    getOriginInput(MainActivity.this).setText(address);
                    if (getOriginProfile(MainActivity.this) == null) {
                        setOriginProfile(MainActivity.this, new DestinationProfile());
                    }
                    getOriginProfile(MainActivity.this).setLat(latLng.latitude);
                    getOriginProfile(MainActivity.this).setLog(latLng.longitude);
                    getOriginProfile(MainActivity.this).setRecentTime(System.currentTimeMillis());
                    getOriginProfile(MainActivity.this).setAddress(address);
                    // The filled-in origin joins the recently searched destinations; the other
                    // branch records nothing.
                    CurrentFavouriteLists.getInstance()
                            .addRecentlySearchedDestinations(getOriginProfile(MainActivity.this));
                    // Earlier route results are cleared before this search; the other branch
                    // searches without clearing them.
                    getRouteResults(MainActivity.this).clear();
                    requestRouteSearch(MainActivity.this);
                } else {
                    requestRouteSearch(MainActivity.this);
                }
            }
        });
    }

}

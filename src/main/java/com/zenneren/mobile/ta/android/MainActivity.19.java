package com.zenneren.mobile.ta.android;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import com.androidmapsextensions.Polyline;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.FavCamera;
import com.zenneren.mobile.ta.android.json.My511Camera;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.managers.BorderWaitTimesManager;
import com.zenneren.mobile.ta.android.managers.FerryManager;
import com.zenneren.mobile.ta.android.managers.TruckRestManager;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import java.util.ArrayList;
import java.util.Map;

/**
 * This activity is the callback for both text-to-speech initialization and Maps SDK
 * initialization.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {
    public TextView favoriteCamerasDescriptionContent;
    public SwitchCompat trafficSwitch;
    public TextView emptyRoutesTitle;
    public ImageView alertsPanelIcon;
    public TextView alertsHeaderText;
    public TextView addRouteHeaderText;
    public TextView favoriteRoutesDescriptionContent;
    public RelativeLayout markerDetailLayout;
    public LinearLayout layerContainer;
    public LinearLayout bridgeLayout;
    public LinearLayout layerListLayout;
    public SwitchCompat publicRestAreaToggle;
    public TextView bodyTextFour;
    public TruckRestManager.TruckRestListener truckRestListener;
    public View alertPanel2;
    public LinearLayout cameraListLayout;
    public LinearLayout alertTimesLayout;
    public ScrollView emptyCameraView;
    public SwitchCompat cameraToggle;
    public ScrollView emptyListScrollView;
    public ImageView layerIcon;
    public SwitchCompat roadConditionSwitch;
    public TextView my511CameraTab;
    public TextView countText;
    public FerryManager.FerryListener ferryListener;
    public SwitchCompat favoriteRoutesToggle;
    public ListView alertListView;
    public BorderWaitTimesManager.BorderWaitTimesListener borderWaitTimesListener;
    public SwitchCompat favoriteArrowSwitch;
    public ListView cameraList;
    public SwitchCompat layerToggleSwitch;
    public LinearLayout camerasFilterLayout;
    public ImageLoadingListener imageLoadingListener;
    public RelativeLayout alertContainer;
    public LinearLayout favoriteRoutesLayout;
    public RelativeLayout loggedInSection;
    public LinearLayout favoriteCamerasLayout;
    public RelativeLayout favoriteArrowLayout;
    public LinearLayout lastUpdatedCameraLayout;
    public LinearLayout footerLayout;
    public TextView bottomText;
    public TextView footnoteValue;
    public ImageView camerasIcon;
    public ImageView footnoteIconB;
    public SwitchCompat cameraLayerToggle;
    public ImageView layerImage;
    public ImageView expandArrow;
    public Animation loadingAnimation;
    public RelativeLayout bottomPanel5;
    public RelativeLayout bodyPanel;
    public TextView emptyCamerasTitle;
    public LinearProgressIndicator loadingIndicator;
    public TextView durationText2;
    public TextView addressText2;
    public final DisplayMetrics displayMetrics = new DisplayMetrics();
    public com.zenneren.mobile.ta.android.json.Location lastLocation = null;
    public Long pendingId = null;
    public Polyline routePolyline2 = null;
    public int activeLayerIndex = -1;
    public final Handler cameraIdleHandler = new Handler();
    public final ArrayList<ArrayList<My511Camera>> cameraGroups;

    /**
     * This looks up views by id, so it must run after the content view is set. layerContainer is
     * not assigned here and must be set before addWeatherAlertLayer runs.
     */
    public final void initViews() {
        /*------------favorite line-------------*/
        emptyCamerasTitle = findViewById(R.id.tv_empty_cameras_title);
        durationText2 = findViewById(R.id.tv_favorite_cameras_log_in);
        addressText2 = findViewById(R.id.tv_favorite_cameras_description_title);
        favoriteCamerasDescriptionContent = findViewById(R.id.tv_favorite_cameras_description_content);
        emptyRoutesTitle = findViewById(R.id.tv_empty_routes_title);
        alertsHeaderText = findViewById(R.id.tv_favorite_routes_log_in);
        addRouteHeaderText = findViewById(R.id.tv_favorite_routes_description_title);
        favoriteRoutesDescriptionContent = findViewById(R.id.tv_favorite_routes_description_content);
        // The "favorite"/"favourite" spelling follows metric_system_enabled. When it is off, the
        // US spelling is used; when it is on, or the key is absent, the other spelling is used.
        // The my_511 branch below applies the same rule again when it rewrites the routes
        // description.
        if (!TAConfigurations.getBoolean("metric_system_enabled", true)) {
            durationText2.setText(getString(R.string.log_in_to_get_favorite_cameras, getString(R.string.favorite)));
            alertsHeaderText.setText(getString(R.string.log_in_to_get_favorite_routes, getString(R.string.favorite)));
            emptyCamerasTitle.setText(getString(R.string.favorite_cameras, getString(R.string.first_capital_favorite)));
            addressText2.setText(getString(R.string.favorite_cameras_description_title, getString(R.string.favorite)));
            emptyRoutesTitle.setText(getString(R.string.favorite_routes, getString(R.string.first_capital_favorite)));
            addRouteHeaderText.setText(getString(R.string.favorite_routes_description_title, getString(R.string.favorite)));
            favoriteRoutesDescriptionContent.setText(getString(R.string.favorite_routes_description_content, getString(R.string.favorite)));

        } else {
            durationText2.setText(getString(R.string.log_in_to_get_favorite_cameras, getString(R.string.favourite)));
            alertsHeaderText.setText(getString(R.string.log_in_to_get_favorite_routes, getString(R.string.favourite)));
            emptyCamerasTitle.setText(getString(R.string.favorite_cameras, getString(R.string.first_capital_favourite)));
            addressText2.setText(getString(R.string.favorite_cameras_description_title, getString(R.string.favourite)));
            emptyRoutesTitle.setText(getString(R.string.favorite_routes, getString(R.string.first_capital_favourite)));
            addRouteHeaderText.setText(getString(R.string.favorite_routes_description_title, getString(R.string.favourite)));
            favoriteRoutesDescriptionContent.setText(getString(R.string.favorite_routes_description_content, getString(R.string.favourite)));

        }
        alertPanel2 = findViewById(R.id.layout_my_favorite);
        expandArrow = findViewById(R.id.iv_my_favorite_arrow);
        favoriteArrowLayout = findViewById(R.id.rl_my_favorite_arrow);
        favoriteArrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow's tag must already hold a Boolean before the first tap. A null tag
                // throws on unboxing here, unlike updateFavoriteLayoutMargin, which returns early
                // on null.
                boolean isExpanded = (Boolean) getFavoriteArrowIcon(MainActivity.this).getTag();

                if (isExpanded) {
                    getFavoriteArrowIcon(MainActivity.this).setImageResource(R.drawable.btn_uparrow);
                    getInfoRowLayout(MainActivity.this).setContentDescription(getString(R.string.expand_favourites_routes_camera));
                    getFavoriteContainer(MainActivity.this).setVisibility(View.GONE);
                    // The route line may never have been drawn, so it is removed only when
                    // present. Both markers are cleared in any case.
                    if (getTrafficPolyline(MainActivity.this) != null) {
                        getTrafficPolyline(MainActivity.this).remove();
                    }
                    MapUtilities.clearMarker(MainActivity.this, CurrentMapObjects.getInstance().getStartMarker());
                    MapUtilities.clearMarker(MainActivity.this, CurrentMapObjects.getInstance().getEndMarker());
                    clearFavoriteRouteSelection(MainActivity.this);

                } else {
                    getFavoriteArrowIcon(MainActivity.this).setImageResource(R.drawable.btn_downarrow);
                    getInfoRowLayout(MainActivity.this).setContentDescription(getString(R.string.close_favourites_routes_camera));

                }

                // The tag is flipped only after the icon, description and panel have changed, so
                // it always records the state just shown. handleCameraIdle runs afterwards and
                // sees the new value.
                getFavoriteArrowIcon(MainActivity.this).setTag(!isExpanded);

                handleCameraIdle(MainActivity.this);
            }
        });
        View.OnClickListener loginClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
                // The login screen reports back with this request code. Whatever handles the
                // activity result must test for the same value.
                startActivityForResult(loginIntent, 9526);
            }
        };

        durationText2.setOnClickListener(loginClickListener);
        alertsHeaderText.setOnClickListener(loginClickListener);

        alertContainer = findViewById(R.id.rl_my_511_cameras);
        loggedInSection = findViewById(R.id.rl_my_511_routes);
        bottomPanel5 = findViewById(R.id.rl_my_511_cameras_highlight);
        bodyPanel = findViewById(R.id.rl_my_511_routes_highlight);
        my511CameraTab = findViewById(R.id.tv_my_511_camera_tab);
        countText = findViewById(R.id.tv_my_511_routes_tab);
        alertTimesLayout = findViewById(R.id.ll_no_my_511_routes);
        cameraListLayout = findViewById(R.id.ll_no_my_511_cameras);
        emptyCameraView = findViewById(R.id.sv_no_my_511_cameras);
        emptyListScrollView = findViewById(R.id.sv_no_my_511_routes);
        alertListView = findViewById(R.id.lv_my_511_routes);
        cameraList = findViewById(R.id.lv_my_511_cameras);
        lastUpdatedCameraLayout = findViewById(R.id.ll_last_updated_camera);
        footerLayout = findViewById(R.id.ll_last_updated_route);
        bottomText = findViewById(R.id.tv_last_updated_camera);
        footnoteValue = findViewById(R.id.tv_last_updated_route);
        camerasIcon = findViewById(R.id.iv_last_updated_camera);
        footnoteIconB = findViewById(R.id.iv_last_updated_route);
        // INVISIBLE rather than GONE keeps the routes highlight's space in the layout, so
        // switching tabs does not shift the tab bar.
        bodyPanel.setVisibility(View.INVISIBLE);
        my511CameraTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRoutesTabSelected(MainActivity.this, false);
                ConfigTheme configTheme = MyApplication.getInstance().configTheme;
                if (configTheme != null) {
                    String fontFamily = configTheme.getFont().getPrimaryFontFamily();
                    // The typeface is loaded from assets/fonts/<primary family>.ttf. A missing
                    // file makes createFromAsset throw, so the configured family name must match a
                    // bundled font.
                    getTimeText(MainActivity.this).setTypeface(Typeface.createFromAsset(getAssets(),
                            "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
                    getCountText(MainActivity.this).setTypeface(Typeface.createFromAsset(getAssets(),
                            "fonts/" + fontFamily + ".ttf"), Typeface.NORMAL);
                }
                getCameraPanel(MainActivity.this).setVisibility(View.VISIBLE);
                getLanePanel(MainActivity.this).setVisibility(View.INVISIBLE);
                getRoutePanel(MainActivity.this).setVisibility(View.VISIBLE);
                getRouteRowLayout(MainActivity.this).setVisibility(View.GONE);

                // Camera tab: the panel below is shown only when a login token is present, and the
                // routes-side panel is always hidden. getToken() must not return null, or
                // isEmpty() throws.
                if (MyApplication.getInstance().getToken().isEmpty()) {
                    getTowZoneLayout(MainActivity.this).setVisibility(View.GONE);
                } else {
                    getTowZoneLayout(MainActivity.this).setVisibility(View.VISIBLE);
                }
                getSideRowLayout(MainActivity.this).setVisibility(View.GONE);

            }
        });
        countText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes tab: this mirrors the camera tab with the roles swapped. Any view added
                // to one listener must also be set in the other, or it keeps the previous tab's
                // visibility.
                setRoutesTabSelected(MainActivity.this, true);
                ConfigTheme configTheme = MyApplication.getInstance().configTheme;
                if (configTheme != null) {
                    String fontFamily = configTheme.getFont().getPrimaryFontFamily();
                    getCountText(MainActivity.this).setTypeface(Typeface.createFromAsset(getAssets(),
                            "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
                    getTimeText(MainActivity.this).setTypeface(Typeface.createFromAsset(getAssets(),
                            "fonts/" + fontFamily + ".ttf"), Typeface.NORMAL);
                }
                getCameraPanel(MainActivity.this).setVisibility(View.INVISIBLE);
                getLanePanel(MainActivity.this).setVisibility(View.VISIBLE);
                getRouteRowLayout(MainActivity.this).setVisibility(View.VISIBLE);
                getRoutePanel(MainActivity.this).setVisibility(View.GONE);
                if (MyApplication.getInstance().getToken().isEmpty()) {
                    getSideRowLayout(MainActivity.this).setVisibility(View.GONE);
                } else {
                    getSideRowLayout(MainActivity.this).setVisibility(View.VISIBLE);
                }
                getTowZoneLayout(MainActivity.this).setVisibility(View.GONE);

            }
        });

        //Set tab panels' content.
        initCameraList();
        setupRouteList();

        // The cameras tab content is the default view until the user picks routes.
        alertContainer.setVisibility(View.VISIBLE);
        loggedInSection.setVisibility(View.GONE);

        lastUpdatedCameraLayout.setVisibility(View.VISIBLE);
        footerLayout.setVisibility(View.GONE);

        imageLoadingListener = new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                hideLoadingView(MainActivity.this, view);

                // The view passed to the listener is cast to ImageView. A different view type is
                // caught and printed, and no image is set.
                try {
                    ((ImageView) view).setImageResource(R.drawable.img_no_live_camera);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                hideLoadingView(MainActivity.this, view);

                try {
                    // When this flag is true, the bitmap goes through applyRoundedBitmap.
                    // Otherwise it is set as loaded.
                    boolean enable = TAConfigurations.getBoolean("DisableRoundedCorners", false);
                    if (enable) {
                        applyRoundedBitmap(MainActivity.this, (ImageView) view, loadedImage);
                    } else {
                        ((ImageView) view).setImageBitmap(loadedImage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }

        };

        // The downloader waits 25000 ms to connect and 30000 ms to read, so a stalled camera image
        // fails after at most about 55 s and then shows the no-camera image.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new BaseImageDownloader(this, 25000, 30000)).build();

        // This sets the process-wide ImageLoader singleton, so the configuration applies to every
        // screen that loads images through it.
        ImageLoader.getInstance().init(config);

        loadingAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_animation_clockwise);

        camerasIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshFavoriteCameras(MainActivity.this, false);
            }
        });
        footnoteIconB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshFavoriteRoutes(MainActivity.this, false);
            }
        });
        long lastCameraUpdateTime = MyApplication.getInstance().getLastUpdateCameraTime();
        // A stored time of 0 means nothing has been fetched yet, so the label keeps its layout
        // text.
        if (lastCameraUpdateTime != 0) {
            bottomText.setText(getString(R.string.last_updated_time,
                    Utilities.getFormattedDateTimeForLastUpdated(MyApplication.getInstance().getLastUpdateCameraTime())));
        }

        long lastRouteUpdateTime = MyApplication.getInstance().getLastUpdateRouteTime();
        if (lastRouteUpdateTime != 0) {
            footnoteValue.setText(getString(R.string.last_updated_time, Utilities.getFormattedDateTimeForLastUpdated(MyApplication.getInstance().getLastUpdateRouteTime())));
        }

        RelativeLayout tabButton = findViewById(R.id.rl_tab);
        // Without the my_511 feature, the tab strip and login prompts are hidden and only the
        // local routes section shows. The description is then replaced with the local-favorites
        // text, overriding the spelling chosen above.
        if (TAConfigurations.getBoolean("enable_feature_my_511", false)) {
            tabButton.setVisibility(View.VISIBLE);
            alertContainer.setVisibility(View.VISIBLE);
            loggedInSection.setVisibility(View.GONE);
            if (TAConfigurations.getBoolean("metric_system_enabled", true)) {
                favoriteRoutesDescriptionContent.setText(getString(R.string.favorite_routes_description_content, getString(R.string.favourite)));
            } else {
                favoriteRoutesDescriptionContent.setText(getString(R.string.favorite_routes_description_content, getString(R.string.favorite)));
            }
        } else {
            tabButton.setVisibility(View.GONE);
            alertContainer.setVisibility(View.GONE);
            loggedInSection.setVisibility(View.VISIBLE);
            durationText2.setVisibility(View.GONE);
            alertsHeaderText.setVisibility(View.GONE);
            footerLayout.setVisibility(View.GONE);
            lastUpdatedCameraLayout.setVisibility(View.GONE);
            favoriteRoutesDescriptionContent.setText(R.string.local_favorite_routes_description_content);
        }
    }

    /**
     * Builds a JSON array of FavCamera entries for one camera group. An index at or past the end
     * gives "[]". Only the upper bound is checked, so a negative index throws
     * IndexOutOfBoundsException.
     */
    public final String buildFavoriteCamerasJson(int groupIndex) {
        ArrayList<FavCamera> favoriteCameras = new ArrayList<>();
        Gson gson = new Gson();
        if (groupIndex < cameraGroups.size()) {
            ArrayList<My511Camera> group = cameraGroups.get(groupIndex);

            for (My511Camera camera : group) {
                FavCamera favCamera = new FavCamera();
                favCamera.setId(camera.getId());
                // The suffix of each camera id becomes the agency id. If any suffix does not parse
                // as an integer, NumberFormatException aborts the whole call and no JSON is
                // returned.
                favCamera.setAgencyId(Integer.valueOf(extractSuffix(camera.getId())));
                favoriteCameras.add(favCamera);
            }

        }

        return gson.toJson(favoriteCameras);
    }

    /**
     * Moves the favorites panel's top margin to match the arrow tag. With no tag yet, the layout
     * is left untouched.
     */
    public final void updateFavoriteLayoutMargin() {
        if (expandArrow.getTag() == null) {
            return;
        }

        boolean isArrow = (Boolean) (expandArrow.getTag());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) alertPanel2.getLayoutParams();
        if (isArrow) {
            // Here the margin is a fixed 30 dp, converted to pixels so it scales with screen
            // density.
            params.topMargin = Convert.dpToPx(30);
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // The margin is a fraction of displayMetrics.heightPixels. For a height of 1920
                // px, landscape gives 384 and portrait gives 1152. The metrics start at zero until
                // filled, so the margin is 0 until then.
                params.topMargin = (displayMetrics.heightPixels * 1) / 5;
            } else {
                params.topMargin = (displayMetrics.heightPixels * 3) / 5;
            }
        }
        alertPanel2.setLayoutParams(params);
    }

    /**
     * Adds one weather alert row to layerContainer, and only when enable_feature_weatheralert is
     * on. Otherwise nothing is added. Each call replaces the view stored in trafficSwitch.
     */
    public final void addWeatherAlertLayer(String backgroundStyle, String fontFamily, int fontSize, ColorStateList thumbTint, ColorStateList trackTint, DetailLayer detailLayer) {
        if (TAConfigurations.getBoolean("enable_feature_weatheralert", false)) {
            final View newView = LayoutInflater.from(MainActivity.this).inflate(R.layout.item_layer, null);
            ImageView layerIconView = newView.findViewById(R.id.iv_layer_type);
            TextView layerNameView = newView.findViewById(R.id.tv_layer_name);

            trafficSwitch = newView.findViewById(R.id.sw_layer_toggle);

            Map<String, Integer> titleIconMapping;
            if (detailLayer != null && detailLayer.getLayerIcon() != null
                    && (titleIconMapping = Utilities.titleIconMapping).containsKey(detailLayer.getLayerIcon())) {
                layerIconView.setImageResource(titleIconMapping.get(detailLayer.getLayerIcon()));
            } else {
                layerIconView.setImageResource(R.drawable.ic_layer_weatheralert);
            }
            // A configured title is used only in the default language. Other languages get the
            // localized string.
            if (detailLayer != null && detailLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                layerNameView.setText(detailLayer.getLayerTitle());
            } else {
                layerNameView.setText(R.string.weather_alerts_layer_name);
            }
            // The row is tagged with the configured layer id when one exists, otherwise
            // "weatheralert". The switch itself is always tagged "weatheralert", whatever the row
            // tag is.
            if (detailLayer != null && detailLayer.getLayerId() != null) {
                newView.setTag(detailLayer.getLayerId());
            } else {
                newView.setTag("weatheralert");
            }
            // backgroundStyle must be a colour string Color.parseColor accepts. Anything else
            // throws IllegalArgumentException before the row is added.
            layerNameView.setTextColor(Color.parseColor(backgroundStyle));
            layerNameView.setTypeface(Typeface.createFromAsset(getAssets(),
                    "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so fontSize is taken in dp rather than raw
            // pixels.
            layerNameView.setTextSize(1, fontSize);
            trafficSwitch.setTag("weatheralert");

            // Tint list setters on the switch exist from API 23. Older devices tint the thumb and
            // track drawables directly instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                trafficSwitch.setThumbTintList(thumbTint);
                trafficSwitch.setTrackTintList(trackTint);
            } else {
                trafficSwitch.getThumbDrawable().setTintList(thumbTint);
                trafficSwitch.getTrackDrawable().setTintList(trackTint);
            }

            // The switch starts from the stored "layer_weatheralert_toggle" preference. If nothing
            // is stored, the default comes from configuration, and is true if that is absent too.
            initLayerToggle(trafficSwitch, "layer_weatheralert_toggle", TAConfigurations.getBoolean("layer_weatheralert_toggle_default", true));

            newView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the row is forwarded to the weather alert toggle under
                    // the same preference key.
                    forwardHighlight(MainActivity.this, v, getWeatherAlertToggle(MainActivity.this), "layer_weatheralert_toggle");

                }
            });
            layerContainer.addView(newView);
        }
    }

}

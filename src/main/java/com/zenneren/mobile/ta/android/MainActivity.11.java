package com.zenneren.mobile.ta.android;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewpager2.widget.ViewPager2;
import com.androidmapsextensions.ClusteringSettings;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.Polyline;
import com.androidmapsextensions.SupportMapFragment;
import com.androidmapsextensions.TileOverlay;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.Cameras;
import com.zenneren.mobile.ta.android.json.DestinationProfile;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.ResponseRouteSelection;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.managers.BorderCrossingManager;
import com.zenneren.mobile.ta.android.managers.ConstructionManager;
import com.zenneren.mobile.ta.android.managers.EvacuationRoutesManager;
import com.zenneren.mobile.ta.android.managers.RoadWorkManager;
import com.zenneren.mobile.ta.android.managers.SeasonalLoadManager;
import com.zenneren.mobile.ta.android.managers.TrafficIncidentManager;
import com.zenneren.mobile.ta.android.managers.WeatherRadarManager;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.io.File;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main activity hosting the Google Map and the layer / travel-alert UI.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {
    /**
     * A {@link TabLayout} instance.
     */
    public TabLayout tabLayout;
    /**
     * A {@link TextView} instance.
     */
    public TextView bannerText;
    public ViewPager2 pager;
    public TextView markerDescriptionText;
    public ImageView iconBackgroundA;
    public ImageView iconThree;
    /**
     * A {@link MediaPlayer} instance.
     */
    public MediaPlayer mediaPlayer;
    /**
     * A {@link View.OnClickListener} instance.
     */
    public View.OnClickListener clickListener2;
    public TextView nameText;
    public LinearLayout addRoutePopup;
    public ImageView favTipsIcon;
    /**
     * Container the layer list items are added to.
     */
    public LinearLayout layerContainer;
    public TextView addRouteTitle;
    public LinearLayout bottomContainer;
    public ImageView hintImage;
    public TrafficIncidentManager.TrafficIncidentListener trafficIncidentListener;
    public ImageView layerControlsIcon;
    public RelativeLayout cameraPanel;
    /**
     * An {@link AutocompleteSessionToken} instance.
     */
    public AutocompleteSessionToken placesSessionToken;
    public LinearLayout bottomFabsLayout;
    public ImageView layerIcon;
    public SupportMapFragment mapFragment;
    public SeasonalLoadManager.SeasonalLoadListener seasonalLoadListener;
    /**
     * The google map.
     */
    public GoogleMap googleMap;
    /**
     * Toggle of the road condition layer.
     */
    public SwitchCompat roadConditionSwitch;
    public BorderCrossingManager.BorderCrossingListener borderCrossingListener;
    public ImageView avoidHighwayIcon;
    public ClusteringSettings clusteringSettings;
    public SwitchCompat milepostSwitch;
    public LinearLayout controlPanel;
    public LinearLayout layerListLayout;
    /**
     * Tile overlay of the road condition layer.
     */
    public TileOverlay roadConditionOverlay;
    /**
     * The reference to {@link DestinationProfile} instance.
     */
    public DestinationProfile destinationProfile2;
    /**
     * Local ResponseRouteSelection response instance.
     */
    public ResponseRouteSelection routeSelection;
    public SwitchCompat borderCrossingSwitch;
    public EvacuationRoutesManager.EvacuationRoutesListener evacuationRoutesListener;
    public LinearLayout trafficLegendLayout;
    public RoadWorkManager.RoadWorkListener roadWorkListener;
    public LinearLayout roadConditionLegendLayout;
    public ConstructionManager.ConstructionListener constructionListener;
    /**
     * Trip details panel.
     */
    public LinearLayout controlPanel2;
    public LinearLayout clusterContainer;
    public RelativeLayout bottomPanel4;
    /**
     * Title of the trip details panel.
     */
    public TextView statusText3;
    /**
     * Close button of the trip details panel.
     */
    public ImageView cameraRefreshIcon;
    /**
     * List of the trip details panel.
     */
    public ListView routeList;
    public TextView userNameText;
    /**
     * Adapter of the trip details list.
     */
    public LayerListAdapter cameraListAdapter;
    public WeatherRadarManager weatherRadarManager;
    /**
     * Toggle of the towzone layer.
     */
    public SwitchCompat speedCamToggle;
    public boolean flag = false;
    public com.zenneren.mobile.ta.android.json.Location lastLocation = null;
    /**
     * A {@link Runnable} instance.
     */
    public Runnable refreshTask = null;
    public int cameraMoveState = -1;
    public Long pendingId = null;
    /**
     * The route polyline.
     */
    public Polyline routePolyline = null;
    public final int layerColorIndex;
    public final ArrayList<NotificationData> notificationList;

    /**
     * Binds the trip details panel views and its adapter.
     */
    public final void initMapAndTripViews() {
        // These views must be bound before the close listener and the adapter below use them.
        this.controlPanel2 = (LinearLayout) this.findViewById(R.id.ll_details_of_trip);
        this.statusText3 = (TextView) this.findViewById(R.id.tv_details_of_trip);
        this.cameraRefreshIcon = (ImageView) this.findViewById(R.id.iv_details_of_trip_close);
        this.routeList = (ListView) this.findViewById(R.id.lv_details_of_trip);
        this.cameraRefreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 8 is View.GONE. Closing the panel hides it before the close handler runs.
                MainActivity.getTripDetailsLayout(MainActivity.this).setVisibility(8);
                MainActivity.handleTripDetailsClosed(MainActivity.this);
                // The bottom container's accessibility importance is restored only while it is
                // visible (0 is View.VISIBLE).
                if ((MainActivity.getBottomContainer(MainActivity.this) != null)
                        && (MainActivity.getBottomContainer(MainActivity.this).getVisibility() == 0)) {
                    MainActivity.getBottomContainer(MainActivity.this).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                }
                if (MainActivity.getViewMode(MainActivity.this) == 2) {
                    // reinitCurrentTheme is called only when no theme is loaded. The theme is read
                    // again after it returns true.
                    if ((MyApplication.getInstance().configTheme != null) || Utilities.reinitCurrentTheme()) {
                        String colorCode = MyApplication.getInstance().configTheme.getColor().getSecondaryBackgroundColor();
                        MainActivity.getBackIcon(MainActivity.this).setColorFilter(Color.parseColor(colorCode));
                    }
                }
            }
        });
        // The same adapter instance is kept in the field and set on the list, so later updates
        // through the field reach the list.
        LayerListAdapter tripDetailsAdapter = this.createTripDetailAdapter();
        this.cameraListAdapter = tripDetailsAdapter;
        this.routeList.setAdapter(tripDetailsAdapter);
    }

    /**
     * Plays the generated text-to-speech audio file.
     */
    public final void playTtsAudio() {
        try {
            // The audio file is read from the app's private files directory.
            File path = this.getFileStreamPath("tts_audio.mp3");
            Logger.d("TTS", ("play tts audio file name:" + path.getAbsolutePath()));
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
            }

            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // reset returns the player to the idle state, which setDataSource requires. The stream
            // type is set before prepare so it takes effect for this source.
            this.mediaPlayer.reset();
            this.mediaPlayer.setDataSource(path.getAbsolutePath());
            // prepare is synchronous and blocks the calling thread until the file is ready.
            this.mediaPlayer.prepare();
            this.mediaPlayer.start();
        } catch (Exception ex) {
            // On any failure the head of the alert queue is dropped, so playback continues with
            // the next entry instead of retrying the same one. startAlertPlayback is called even
            // when the queue was already empty.
            ex.printStackTrace();

            // Drop the entry that failed to play.
            if (MyApplication.getInstance().audioAlertElementArray.size() > 0) {
                MyApplication.getInstance().audioAlertElementArray.remove(0);
            }

            this.startAlertPlayback();
            this.refreshPlaybackButtons();
        }
    }

    /**
     * Registers the map click, camera and marker listeners.
     */
    public final void setupMapListeners() {
        this.googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                MainActivity.handleMapTap(MainActivity.this);
            }
        });
        this.googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

            @Override
            public void onCameraChange(CameraPosition position) {

                Logger.d("map", "OnCameraChange");

                if (MainActivity.getSelectedIndex(MainActivity.this) == 1) {
                    if (MainActivity.getCurrentLocation(MainActivity.this) != null) {
                        // Follow-me is turned off only when the camera target has moved more than
                        // 0.0001 degrees in both longitude and latitude from the current location.
                        // That is about 11 m of latitude. A pan along just one axis keeps
                        // follow-me on.
                        if (position != null
                                && Math.abs(MainActivity.getCurrentLocation(MainActivity.this).getLongitude() - position.target.longitude) > 0.0001
                                && Math.abs(MainActivity.getCurrentLocation(MainActivity.this).getLatitude() - position.target.latitude) > 0.0001
                                && MainActivity.getImageView(MainActivity.this).isSelected()) {

                            ConfigTheme configTheme = MyApplication.getInstance().configTheme;

                            if (configTheme != null) {
                                String secondaryBackgroundColor = configTheme.getColor()
                                        .getSecondaryBackgroundColor();
                                MainActivity.getImageView(MainActivity.this).setColorFilter(Color.parseColor(secondaryBackgroundColor));
                                MainActivity.getImageView(MainActivity.this).setContentDescription(getString(R.string.toggle_follow_me_off));
                            }
                            MainActivity.getImageView(MainActivity.this).setSelected(false);
                            // The off state is stored in configuration as well as on the view.
                            TAConfigurations.setBoolean("enable_locate_me", false);
                        }
                    } else if (MainActivity.getImageView(MainActivity.this).isSelected()) {
                        ConfigTheme configTheme = MyApplication.getInstance().configTheme;

                        if (configTheme != null) {
                            String secondaryBackgroundColor = configTheme.getColor()
                                    .getSecondaryBackgroundColor();
                            MainActivity.getImageView(MainActivity.this).setColorFilter(Color.parseColor(secondaryBackgroundColor));
                            MainActivity.getImageView(MainActivity.this).setContentDescription(getString(R.string.toggle_follow_me_off));
                        }
                        MainActivity.getImageView(MainActivity.this).setSelected(false);
                        TAConfigurations.setBoolean("enable_locate_me", false);
                    }
                }

                // Turn off the cluster feature if the zoom level is at or above
                // the value of the "maximum_uncluster_zoom_level" configuration.
                if (position != null) {
                    float maximumUnclusterZoomLevel = TAConfigurations
                            .getFloat("maximum_uncluster_zoom_level", 14.0f);
                    // At or above the configured zoom (default 14.0), clustering is switched off
                    // and the settings are dropped. Below it, new settings are built only when
                    // none exist, so they are not rebuilt on every camera change.
                    if (position.zoom >= maximumUnclusterZoomLevel) {
                        MainActivity.setClusteringSettings(MainActivity.this, null);
                        MainActivity.getMapControl(MainActivity.this).setClustering(null);
                    } else if (MainActivity.getClusteringSettings(MainActivity.this) == null) {
                        MainActivity.setClusteringSettings(MainActivity.this, new ClusteringSettings());
                        MainActivity.getClusteringSettings(MainActivity.this).clusterSize((double) 86);
                        MainActivity.getClusteringSettings(MainActivity.this).addMarkersDynamically(true);

                        // Any clustering in place is cleared before the new settings are applied.
                        MainActivity.getMapControl(MainActivity.this).setClustering(null);
                        MainActivity.getMapControl(MainActivity.this).setClustering(MainActivity.getClusteringSettings(MainActivity.this));
                    }
                }

                // Called on every camera change, whatever the zoom or follow-me state.
                MainActivity.forwardRouteReset(MainActivity.this);

            }

        });
        this.googleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int reason) {
                Logger.d("map", "OnCameraMoveStarted");

                MainActivity.setHeight(MainActivity.this, reason);
                // Only a move started by a user gesture (reason 1 in the Maps SDK) hides the
                // panels and cancels the pending re-show. Camera moves made by the app leave the
                // panels as they are.
                if (1 == reason && MainActivity.getViewMode(MainActivity.this) != 2) {
                    if (MainActivity.getRoutePanel(MainActivity.this).getVisibility() == 0) {
                        MainActivity.getRoutePanel(MainActivity.this).startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.exit_to_top));
                        MainActivity.getRoutePanel(MainActivity.this).setVisibility(8);
                    }

                    if (MainActivity.getLayerControls(MainActivity.this).getVisibility() == 0) {
                        MainActivity.getLayerControls(MainActivity.this).startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.exit_to_bottom));
                        if (MainActivity.getRootView2(MainActivity.this) != null) {
                            MainActivity.getRootView2(MainActivity.this).startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.exit_to_bottom));
                            MainActivity.getRootView2(MainActivity.this).setVisibility(8);
                        }
                        MainActivity.getLayerControls(MainActivity.this).setVisibility(8);
                    }

                    MainActivity.getHandler2(MainActivity.this).removeCallbacks(MainActivity.getPendingRunnable(MainActivity.this));
                    MainActivity.handleCameraGesture(MainActivity.this);
                    if (MainActivity.getSideLayout(MainActivity.this).getVisibility() == 0) {
                        MainActivity.handleSideLayoutShown(MainActivity.this);
                    }
                }

            }

        });
        // Shows the top and bottom panels again once the camera has settled.
        this.refreshTask = new Runnable() {
            @Override
            public void run() {

                // Nothing is re-shown in view mode 2.
                if (MainActivity.getViewMode(MainActivity.this) != 2) {
                    if (MainActivity.getRoutePanel(MainActivity.this).getVisibility() == 8) {
                        MainActivity.getRoutePanel(MainActivity.this).startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.enter_from_top));
                        MainActivity.getRoutePanel(MainActivity.this).setVisibility(0);
                    }

                    if (MainActivity.getLayerControls(MainActivity.this).getVisibility() == 8) {
                        // With weather radar enabled and its layout visible, the layer controls
                        // come back only in landscape. Otherwise they stay hidden.
                        if (TAConfigurations.getBoolean("enable_feature_weatherradar", false)
                                && MainActivity.getConstraintLayout(MainActivity.this) != null) {
                            if (MainActivity.getConstraintLayout(MainActivity.this).getVisibility() != 0) {
                                MainActivity.getLayerControls(MainActivity.this).startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.enter_from_bottom));
                                MainActivity.getLayerControls(MainActivity.this).setVisibility(0);
                            } else if (getResources().getConfiguration().orientation
                                    == Configuration.ORIENTATION_LANDSCAPE) {
                                MainActivity.getLayerControls(MainActivity.this).startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.enter_from_bottom));
                                MainActivity.getLayerControls(MainActivity.this).setVisibility(0);
                            }
                        } else {
                            MainActivity.getLayerControls(MainActivity.this).startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.enter_from_bottom));
                            MainActivity.getLayerControls(MainActivity.this).setVisibility(0);
                        }
                        // The view returned by getRootView2 is shown again only when the map is
                        // rotated, that is, when the bearing is not 0.
                        if (MainActivity.getRootView2(MainActivity.this) != null && MainActivity.getMapControl(MainActivity.this).getCameraPosition().bearing != 0) {
                            MainActivity.getRootView2(MainActivity.this).startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.enter_from_bottom));
                            MainActivity.getRootView2(MainActivity.this).setVisibility(0);
                        }
                    }
                }

            }

        };
        this.googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                Logger.d("map", "OnCameraIdle");
                // Each idle event cancels the re-show task posted by the previous one. After a
                // burst of small moves, only the last idle brings the panels back, 500 ms later.
                // In view mode 2 nothing is posted, so the panels stay hidden.
                MainActivity.getHandler2(MainActivity.this).removeCallbacks(MainActivity.getPendingRunnable(MainActivity.this));
                if (MainActivity.getViewMode(MainActivity.this) != 2) {
                    MainActivity.getHandler2(MainActivity.this).postDelayed(MainActivity.getPendingRunnable(MainActivity.this), 500);
                }
            }

        });
        this.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {

                // Returning true consumes the click, so the map's default marker handling does not
                // run. This also holds for a null marker.
                if (marker == null) {
                    Log.i("map2", "marker is null");
                    return true;
                }
                MainActivity.handleMapTap(MainActivity.this);
                if (marker.isCluster()) {
                    int incrementalValue = TAConfigurations.getInt("incremental_value_for_tap_and_zoom", 1);
                    // Target zoom is the current zoom plus the configured step plus 0.1, capped at
                    // the map maximum. For example, zoom 10.5 with step 1 gives 11.6. If the
                    // maximum is 21 and the zoom is 20.5, the 21.6 result is capped to 21.
                    float f = MainActivity.getMapControl(MainActivity.this).getCameraPosition().zoom + (float) incrementalValue + 0.1f;

                    float maxZoomLevel = MainActivity.getMapControl(MainActivity.this).getMaxZoomLevel();
                    if (f > maxZoomLevel) {
                        f = maxZoomLevel;
                    }
                    MainActivity.getMapControl(MainActivity.this).animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), f));
                    Logger.i("map2", "marker is cluster, animating camera....");
                } else {
                    // Marker data is resolved first. The JSON checks and detail calls below all
                    // depend on it.
                    String tag = MainActivity.resolveMarkerData(MainActivity.this, marker);
                    // When no data is resolved, the snippet is used as the tag, but only for
                    // cluster group 66.
                    if (tag == null) {
                        if (marker.getClusterGroup() == 66) {
                            tag = marker.getSnippet();
                        }
                    }
                    boolean isOverlapped = false;
                    // A marker counts as overlapped only when the feature is on and the tag parses
                    // as a JSON object with "isOverLapped" true. A null tag or unparsable JSON
                    // counts as not overlapped.
                    if (TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                        try {
                            if (tag != null) {
                                JSONObject jobj = new JSONObject(tag);
                                isOverlapped = jobj.optBoolean("isOverLapped", false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            isOverlapped = false;
                        }
                    }
                    if (!isOverlapped) {
                        String markerUri = MapUtilities.getMarkerContentUrl(marker.getClusterGroup());
                        // A non-empty content URL takes priority over the group checks below. The
                        // detail view is shown only when a tag exists.
                        if (!markerUri.isEmpty()) {

                            if (tag != null) {
                                MainActivity.showMarkerDetail(MainActivity.this, tag, markerUri, marker.getClusterGroup());
                            }
                        } else {
                            if (marker.getClusterGroup() == 10) {
                                Log.i("map2", "is ama camera marker");
                                Intent intent;

                                if (TAConfigurations.getBoolean("enable_feature_group_camera", false)) {
                                    intent = new Intent(MainActivity.this, NewTrafficCameraActivity.class);
                                } else {
                                    intent = new Intent(MainActivity.this, NewTrafficCameraNoGroupingActivity.class);
                                }

                                // The position is passed as "latitude|longitude", for example
                                // "45.1|-75.2".
                                String latLongStr = marker.getPosition().latitude + "|" + marker.getPosition().longitude;

                                // The camera name extra is added only when the marker carries
                                // data. The activity starts either way, with at least the
                                // position.
                                if (tag != null) {
                                    Cameras camera = new Gson().fromJson(tag, Cameras.class);

                                    String cameraName = camera.getName();
                                    intent.putExtra("camera_name", cameraName);

                                }
                                intent.putExtra("TrafficCameraGeoLocation", latLongStr);
                                startActivity(intent);
                            } else {
                                if (tag != null) {
                                    MainActivity.showCategoryInfo(MainActivity.this, marker.getClusterGroup(), tag);
                                }
                            }
                        }
                    } else {
                        // The position is handed on before the overlap state is cleared and the
                        // panel is rebuilt.
                        MainActivity.forwardOverlapLocation(MainActivity.this, marker.getPosition().latitude, marker.getPosition().longitude);
                        MainActivity.clearOverlapState(MainActivity.this);
                        MainActivity.getRelativePanel(MainActivity.this).setVisibility(View.VISIBLE);
                        MainActivity.prepareOverlappedPanel(MainActivity.this);
                        if (MainActivity.getOverlappedAdapter(MainActivity.this) != null)
                            MainActivity.getOverlappedAdapter(MainActivity.this).notifyDataSetInvalidated();
                        // The overlapped list height is set from 360 dp, converted to pixels.
                        int height = Convert.dpToPx(360);
                        Utilities.setTotalHeightToListView(MainActivity.getListView(MainActivity.this), height);
                    }
                }

                return true;
            }

        });
        this.googleMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                // The three layers are checked independently, so one long press can reach all
                // three handlers. Each needs its feature flag (default off) and its layer toggle
                // (default on).
                if (MainActivity.getMapControl(MainActivity.this) != null
                        && TAConfigurations.getBoolean("enable_feature_road_conditions", false)
                        && TAConfigurations.getBoolean("layer_road_condition_toggle", true)) {
                    MainActivity.handleRoadConditionLongClick(MainActivity.this, latLng.latitude, latLng.longitude, MainActivity.getMapControl(MainActivity.this).getCameraPosition().zoom);
                }
                if (MainActivity.getMapControl(MainActivity.this) != null
                        && TAConfigurations.getBoolean("enable_feature_towzone", false)
                        && TAConfigurations.getBoolean("layer_towzone_toggle", true)) {
                    MainActivity.handleTowzoneLongClick(MainActivity.this, latLng.latitude, latLng.longitude, MainActivity.getMapControl(MainActivity.this).getCameraPosition().zoom);
                }
                if (MainActivity.getMapControl(MainActivity.this) != null
                        && TAConfigurations.getBoolean("enable_feature_evacuationroutes", false)
                        && TAConfigurations.getBoolean("layer_evacuationroutes_toggle", true)) {
                    MainActivity.forwardEvacuationRoutes(MainActivity.this, latLng.latitude, latLng.longitude, MainActivity.getMapControl(MainActivity.this).getCameraPosition().zoom);
                }
            }

        });
    }

    /**
     * Switches the road condition layer off and clears its tiles.
     */
    public final void disableRoadConditionLayer() {
        if (this.roadConditionSwitch != null) {
            this.roadConditionSwitch.setChecked(false);
            ViewParent parent = this.roadConditionSwitch.getParent();
            // The "off" description goes on the switch's grandparent row, and only when both the
            // parent and the grandparent are LinearLayouts. Accessibility then reads the layer
            // name with its state.
            if (parent != null) {
                if (parent instanceof LinearLayout) {
                    ViewParent main = parent.getParent();
                    if (main != null) {
                        if (main instanceof LinearLayout) {
                            // The switch tag must be set here, because toString is called on it
                            // directly.
                            String layerName = this.findLayerTitle(this.roadConditionSwitch.getTag().toString());
                            if (layerName != null) {
                                ((LinearLayout) main).setContentDescription(layerName + " " + getString(R.string.off));
                            }
                        }
                    }
                }
            }
        }
        // The toggle is stored as off even when the switch view does not exist.
        TAConfigurations.setBoolean("layer_road_condition_toggle", false);

        // The flag is written before the tile cache is cleared, so any tile request made after
        // clearing sees the layer as off.
        if (this.roadConditionOverlay != null) {
            this.roadConditionOverlay.clearTileCache();
        }

        // Aerodrome markers are removed only when the road condition layer is linked to
        // "aerodrome" (any case) and aerodrome visibility is off.
        if (TAConfigurations.getString("road_condition_feature_data_associated_layer_ids", "").equalsIgnoreCase("aerodrome") &&
                !TAConfigurations.getBoolean("aerodrome_visibility", true)) {
            if (CurrentMapObjects.getInstance().getAerodromeMarkers() != null && CurrentMapObjects.getInstance()
                    .getAerodromeMarkers()
                    .size() > 0) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getAerodromeMarkers());
            }
        }

    }

    /**
     * Adds the towzone item to the layer list.
     *
     * @param textColor  the textColor param.
     * @param iconFonts  the font name of the layer title.
     * @param textSize   the textSize param.
     * @param thumbTint  the thumbTint param.
     * @param trackTint  the trackTint param.
     * @param layerData  the configured layer, may be null.
     */
    public final void addTowzoneLayerItem(String textColor, String iconFonts, int textSize, ColorStateList thumbTint, ColorStateList trackTint, DetailLayer layerData) {
        if (TAConfigurations.getBoolean("enable_feature_towzone", false)) {
            LayoutInflater inflater = LayoutInflater.from(this);
            // Inflating with a null root ignores the layout_* attributes of the item's root. The
            // row gets default layout params when it is added to the container.
            View v = inflater.inflate(R.layout.item_layer, null);
            ImageView iconLayer = v.findViewById(R.id.iv_layer_type);
            TextView layerName = v.findViewById(R.id.tv_layer_name);
            this.speedCamToggle = v.findViewById(R.id.sw_layer_toggle);
            // A configured icon is used only when the mapping knows its key. Otherwise the
            // built-in towzone icon is shown.
            if (layerData != null && layerData.getLayerIcon() != null
                    && Utilities.titleIconMapping.containsKey(layerData.getLayerIcon())) {
                iconLayer.setImageResource(Utilities.titleIconMapping.get(layerData.getLayerIcon()).intValue());
            } else {
                iconLayer.setImageResource(R.drawable.ic_layer_towzone);
            }

            // The configured title is used only in the default language. Other languages get the
            // localized string.
            if ((layerData != null && layerData.getLayerTitle() != null) && Utilities.isCurrentLanguageDefault()) {
                layerName.setText(layerData.getLayerTitle());
            } else {
                layerName.setText(R.string.towzone_layer_name);
            }

            // The row is tagged with the configured layer id, falling back to "towzone". The
            // switch below is always tagged "towzone", whatever the id.
            if (layerData != null && layerData.getLayerId() != null) {
                v.setTag(layerData.getLayerId());
            } else {
                v.setTag("towzone");
            }

            // parseColor throws on a malformed color, and createFromAsset throws when
            // "fonts/<name>.ttf" is not among the assets.
            layerName.setTextColor(Color.parseColor(textColor));
            layerName.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/" + iconFonts + ".ttf"), Typeface.BOLD);
            layerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            this.speedCamToggle.setTag("towzone");
            // From API 23 the tints go on the switch itself. Below that they go on its thumb and
            // track drawables.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.speedCamToggle.setThumbTintList(thumbTint);
                this.speedCamToggle.setTrackTintList(trackTint);
            } else {
                this.speedCamToggle.getThumbDrawable().setTintList(thumbTint);
                this.speedCamToggle.getTrackDrawable().setTintList(trackTint);
            }
            // The initial state comes from the stored toggle. When nothing is stored, the
            // configured default applies, and that default falls back to on.
            initLayerToggle(this.speedCamToggle, "layer_towzone_toggle",
                    TAConfigurations.getBoolean("layer_towzone_toggle_default", true));
            // Tapping anywhere on the row is forwarded to the towzone switch.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.forwardHighlight(MainActivity.this, v, MainActivity.getTowzoneSwitch(MainActivity.this),
                            "layer_towzone_toggle");
                }

            });
            // The row is added only when the towzone feature is enabled. Otherwise speedCamToggle
            // stays unassigned.
            this.layerContainer.addView(v);
        }
    }

}

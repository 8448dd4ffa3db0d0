/*
 * Shows traffic camera stills in a large view with up to eight tappable thumbnails, can stream
 * each camera's video, shows per-camera descriptions and lets a signed-in user add or remove the
 * cameras as favourites on a server. onCreate resolves the cameras from one of three intent forms:
 * JSON in camera_data, a pipe-separated TrafficCameraInfo, or a pipe-separated
 * TrafficCameraGeoLocation matched against cached camera lists. It appends to imageUrls, videoUrls
 * and descriptions together, so one selectedIndex addresses all three. It then builds
 * imageUrlArray, starts the image loads, wires the thumbnail and video listeners, sets up the
 * favourite button and finally applies theme colours and fonts. Thumbnail taps change
 * selectedIndex and swap the large image, description and stream, while isVideoPlaying carries
 * video mode across those taps.
 */
package com.zenneren.mobile.ta.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.customviews.ScalableVideoView;
import com.zenneren.mobile.ta.android.json.Cameras;
import com.zenneren.mobile.ta.android.json.FavCamera;
import com.zenneren.mobile.ta.android.json.GroupedCameras;
import com.zenneren.mobile.ta.android.json.My511Camera;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.ToastHelper;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Screen built on BaseActivity; setupWidgets and the lifecycle methods near the end override its
 * hooks, and all state lives in the fields below for the life of one instance.
 */
public class NewTrafficCameraNoGroupingActivity extends BaseActivity {
    /**
     * Request code passed to startActivityForResult when the favourite button is tapped while
     * signed out; onActivityResult compares against it, so only a RESULT_OK from that login screen
     * triggers fetchFavouriteStatus.
     */
    static final int loginRequestCode = 9516;

    /**
     * Still image URLs in display order, one per camera or grouped view. They are appended
     * together with videoUrls and descriptions, so index i in all three lists refers to the same
     * camera, and that shared index is what selectedIndex holds.
     */
    private ArrayList<String> imageUrls;
    /**
     * Built in onCreate from imageUrls with one extra leading slot: slot 0 feeds the large image
     * and slot k feeds thumbnail k. It stays null when no image URL was found; thumbnail sizing
     * and the load counter both read its length.
     */
    private String[] imageUrlArray;
    /**
     * Parallel to imageUrls; an entry may be null or empty, and the code treats either as that
     * camera having no stream.
     */
    private ArrayList<String> videoUrls;
    /**
     * Number of image loader callbacks, finished or failed, since displayCameraImages reset it;
     * onImageLoadDone compares it with the number of loaded slots to hide the spinner.
     */
    private int loadedCount = 0;
    /**
     * Set on the first failed image load and never cleared, so at most one network error toast
     * appears per instance no matter how many images fail.
     */
    private boolean loadingFailed = false;
    /**
     * True once any camera contributes a non-empty video URL; onCreate checks it before deciding
     * whether the play button can appear at all.
     */
    private boolean hasVideo = false;
    /**
     * Whether the user is in video mode rather than still mode. The play/pause button and auto
     * streaming toggle it, and every thumbnail tap reads it to decide whether to switch streams. A
     * tap onto a camera without video hides the player but leaves this true.
     */
    private boolean isVideoPlaying = false;
    /**
     * Filled once in onCreate from the default display; its widthPixels drives the large image and
     * thumbnail sizes.
     */
    DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Zero-based index into imageUrls, videoUrls and descriptions for the camera currently shown.
     * Thumbnail k sets it to k - 1, and it is saved and restored across recreation under
     * key_select_camera.
     */
    int selectedIndex = 0;
    /**
     * Parallel to imageUrls; a null description is stored as an empty string so the index stays
     * aligned and updateDescription hides the text for that camera.
     */
    ArrayList<String> descriptions = new ArrayList<>();
    /**
     * Camera objects used for favourites. isCameraInFavourites checks its first entry,
     * buildFavCameraJson serialises every entry and removeCameraFromMy511 removes each from the
     * cache. A grouped camera contributes one parent object here but one image per view, and the
     * TrafficCameraInfo path can add cameras matched only by id or URL.
     */
    ArrayList<Cameras> cameraList = new ArrayList<>();
    /**
     * JSON body sent to both the add and the delete endpoints; built at the end of onCreate and
     * rebuilt on a tap only if it is still null.
     */
    String favCamerasJson = null;
    /**
     * Cleared only for empty camera_data, so the "data not available" message set in onCreate is
     * not overwritten by updateDescription.
     */
    boolean showDescription = true;
    /**
     * Comes from the from_fav_camera_list extra. Combined with enable_feature_map_pan_refresh it
     * selects the cached favourite cameras as the search source, and in the geolocation path it
     * also loosens name matching.
     */
    boolean fromFavList = false;

    // Camera image
    ImageView shownImage, camera1Image, camera2Image, camera3Image, camera4Image, camera5Image, camera6Image, camera7Image, camera8Image;
    /**
     * Play/pause button over the media area; its image switches between btn_play and btn_pause,
     * and its click handler is attached by setupVideoListeners.
     */
    ImageView videoControllerImage;
    TextView locationText, providerText, descriptionText;

    // My 511 fav
    ImageView backButton;
    /**
     * Assigned in setupFavouriteButton; updateFavouriteIcon does nothing while it is still null.
     */
    ImageView favouriteButton;
    /**
     * Spinner overlay for favourite requests, looked up lazily by showProgressDialog and
     * closeProgressDialog on first use.
     */
    RelativeLayout progressBarLayout;
    /**
     * Whether the shown camera is in the user's favourites; it decides whether a tap deletes after
     * confirmation or adds straight away, and which colour tints the icon.
     */
    private boolean isFavourite = false;
    /**
     * Camera detail panel whose background setupWidgets tints with a translucent theme colour.
     */
    LinearLayout detailLayout;

    // Video player
    ScalableVideoView videoView;
    /**
     * Loading hint shown whenever a stream is started or restarted and hidden by the prepared
     * listener.
     */
    TextView loadingVideoInfoText;
    Button controllerButton;
    /**
     * Error overlay shown by the player's error listener and hidden whenever playVideo starts a
     * stream or the user leaves video mode.
     */
    RelativeLayout videoErrorLayout;

    /**
     * Called from both the success and the failure callback of the listener built in
     * displayCameraImages, once per finished load.
     */
    private void onImageLoadDone() {
        loadedCount++;
        // Counts every loaded slot of imageUrlArray, including the repeated main-image slot. Only
        // the main image and eight thumbnails are loaded, so at most nine slots count. Both
        // finished and failed loads count, so three cameras need four callbacks before the spinner
        // hides. A cancelled load is not counted.
        if (loadedCount >= Math.min(imageUrlArray.length, 9)) {
            Log.i("camera", "Loaded!");
            findViewById(R.id.progressBar2).setVisibility(View.GONE);
        }
    }

    /**
     * Picks the toast text for a failed request in priority order: the server response body
     * decoded as UTF-8, then the error message, then the generic network_error_retry string. A
     * null error shows nothing, and a decoding exception is swallowed with no toast.
     */
    public void showVolleyError(VolleyError error) {
        if (error != null) {
            Log.d("511Cameras", "Error: " + error.getMessage());
            NetworkResponse networkResponse = error.networkResponse;

            if (networkResponse != null) {
                try {
                    String jsonBodyString = new String(networkResponse.data, "utf-8");
                    showToastMessage(jsonBodyString);

                } catch (UnsupportedEncodingException e) {
                    //do nothing
                }
            } else {
                if (error.getMessage() != null) {
                    showToastMessage(error.getMessage());
                } else {
                    showToastMessage(this.getString(R.string.network_error_retry));
                }
            }
        }
    }

    /**
     * Only the first camera in cameraList is checked. A favourite matches when its id equals
     * this camera's id. The test is case-insensitive and checks for equality, not for a
     * substring. An empty list, a null camera or a null id yields false.
     */
    private boolean isCameraInFavourites() {
        if (cameraList.size() > 0) {
            Cameras camera = cameraList.get(0);
            if (camera != null) {
                String id = camera.getId();
                if (id != null) {
                    id = id.toLowerCase();

                    // Reads the favourites cache as it currently stands; no request is made here,
                    // so the answer is only as current as the last time that cache was filled.
                    ArrayList<My511Camera> list = CurrentFavouriteLists.getInstance().getMy511Cameras();
                    for (My511Camera cc : list) {
                        String cid = cc.getId();
                        if (cid != null && cid.equalsIgnoreCase(id)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Starts asynchronous loads for the large image and thumbnails from imageUrlArray and sizes
     * and shows the thumbnail rows. It needs imageUrlArray non-null with at least two slots, which
     * onCreate guarantees by calling it only when imageUrls is not empty. Results arrive later on
     * the listener, which counts them and resizes the large view through updateShownImage.
     */
    private void displayCameraImages() {
        // Create global configuration and initialize ImageLoader with this configuration
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new BaseImageDownloader(this, 25 * 1000, 30 * 1000)) // connectTimeout (25 s), readTimeout (30 s)
                .build();
        // ImageLoader is a process-wide singleton, so the connect and read timeouts configured
        // here apply to its shared downloader.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);

        // Reset before any load starts so this pass is counted from zero; the spinner made visible
        // next is hidden by onImageLoadDone once enough callbacks arrive.
        loadedCount = 0;
        findViewById(R.id.progressBar2).setVisibility(View.VISIBLE);
        ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Failures count toward the total as well, so the spinner still goes away when
                // some images cannot be fetched.
                onImageLoadDone();

                // Only the first failure shows a toast; loadingFailed stays true afterwards, so
                // later failures on this screen are silent.
                if (loadingFailed) {
                    ;
                } else {
                    loadingFailed = true;
                    showToastMessage(getString(R.string.network_error_retry));
                }

                // The failed view is whichever ImageView was passed to displayImage, so that slot
                // gets the no-live-camera placeholder; any exception from the cast or resource
                // call is only printed.
                try {
                    ImageView shownImage = (ImageView) view;
                    shownImage.setImageResource(R.drawable.img_no_live_camera);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                onImageLoadDone();

                // Only the large view is resized here; thumbnails keep the sizes set by
                // applyThumbnailSize. updateShownImage recomputes width and height from the screen
                // width and, when rounded corners are disabled, from the loaded drawable's
                // proportions.
                if (view == shownImage) {
                    updateShownImage(shownImage.getDrawable());
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        };

        // Slot 0 always goes to the large view. The loop maps slot k to thumbnail k for k from 1
        // to 8, and slots past 8 are skipped, so cameras after the eighth get no thumbnail.
        ImageLoader.getInstance().displayImage(imageUrlArray[0], shownImage, imageLoadingListener);

        for (int index = 1; index < imageUrlArray.length; index++) {
            if (index == 1) {
                ImageLoader.getInstance().displayImage(imageUrlArray[index], camera1Image, imageLoadingListener);
                // Thumbnails appear only from two cameras up (three or more slots). With one
                // camera the array is {A, A}: thumbnail 1 still receives a load, but both
                // thumbnail rows are hidden.
                if (imageUrlArray.length > 2) {
                    applyThumbnailSize(camera1Image);
                    camera1Image.setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.cameraThumbnailLayout).setVisibility(View.GONE);
                    findViewById(R.id.cameraThumbnailLayoutTwo).setVisibility(View.GONE);
                }
            } else if (index == 2) {
                ImageLoader.getInstance().displayImage(imageUrlArray[index], camera2Image, imageLoadingListener);
                applyThumbnailSize(camera2Image);
                camera2Image.setVisibility(View.VISIBLE);
            } else if (index == 3) {
                ImageLoader.getInstance().displayImage(imageUrlArray[index], camera3Image, imageLoadingListener);
                applyThumbnailSize(camera3Image);
                camera3Image.setVisibility(View.VISIBLE);
            } else if (index == 4) {
                ImageLoader.getInstance().displayImage(imageUrlArray[index], camera4Image, imageLoadingListener);
                applyThumbnailSize(camera4Image);
                camera4Image.setVisibility(View.VISIBLE);
            } else if (index == 5) {
                ImageLoader.getInstance().displayImage(imageUrlArray[index], camera5Image, imageLoadingListener);
                applyThumbnailSize(camera5Image);
                camera5Image.setVisibility(View.VISIBLE);
            } else if (index == 6) {
                ImageLoader.getInstance().displayImage(imageUrlArray[index], camera6Image, imageLoadingListener);
                applyThumbnailSize(camera6Image);
                camera6Image.setVisibility(View.VISIBLE);
            } else if (index == 7) {
                ImageLoader.getInstance().displayImage(imageUrlArray[index], camera7Image, imageLoadingListener);
                applyThumbnailSize(camera7Image);
                camera7Image.setVisibility(View.VISIBLE);
            } else if (index == 8) {
                ImageLoader.getInstance().displayImage(imageUrlArray[index], camera8Image, imageLoadingListener);
                applyThumbnailSize(camera8Image);
                camera8Image.setVisibility(View.VISIBLE);
            }
        }

        // The second row holds thumbnails 5 to 8, so it is shown from five cameras up (six or more
        // slots) and hidden for four or fewer.
        if (imageUrlArray.length > 5) {
            findViewById(R.id.cameraThumbnailLayoutTwo).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.cameraThumbnailLayoutTwo).setVisibility(View.GONE);
        }

        // Initial highlight matches selectedIndex 0: thumbnail 1 is fully opaque and the rest are
        // dimmed to half alpha. Each thumbnail tap rewrites this pattern for its own index.
        camera1Image.setAlpha(1.0f);
        camera2Image.setAlpha(0.5f);
        camera3Image.setAlpha(0.5f);
        camera4Image.setAlpha(0.5f);
        camera5Image.setAlpha(0.5f);
        camera6Image.setAlpha(0.5f);
        camera7Image.setAlpha(0.5f);
        camera8Image.setAlpha(0.5f);
    }

    /**
     * Any other request code or result falls through after super without action. A successful
     * login refreshes the favourite state so the icon reflects the newly signed-in user.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == loginRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // Handle successful result here
                fetchFavouriteStatus();
            }
        }
    }

    /**
     * Requests the user's camera list and, on success, recomputes isFavourite from
     * CurrentFavouriteLists rather than from the response text, then retints the icon. The
     * response body is not parsed here, and errors are ignored, so the icon keeps its previous
     * state.
     */
    private void fetchFavouriteStatus() {
        String webUrl = TAConfigurations.getString("web_url", "");
        // Normalises the base URL to end with a slash and writes it back to configuration so the
        // relative path appended below joins cleanly. An empty base becomes "/" and is saved that
        // way; the favourite requests below repeat the same step.
        if (webUrl != null && webUrl.endsWith("/") == false) {
            webUrl += "/";

            TAConfigurations.setString("web_url", webUrl);
        }

        String urlKey = "get_user_cameras_url";
        String urlValue = "api/my511/GetUserCameras";
        // The endpoint path can be overridden by the get_user_cameras_url setting; otherwise the
        // default relative path is appended to the base.
        String url = webUrl + TAConfigurations.getString(urlKey, urlValue);

        ServerDelegate.getMy511CamerasRequest(url, "", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                isFavourite = isCameraInFavourites();
                updateFavouriteIcon();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Takes the agency id as the text after the last "--" in a camera id, falling back to the
     * default_agency_id setting (itself defaulting to "1") when the id is null or has no "--". For
     * "cam--12" it returns "12", for "a--b--3" it returns "3", and for "cam--" it returns an empty
     * string.
     */
    private String getAgencyId(String id) {
        String agencyId = TAConfigurations.getString("default_agency_id", "1");

        if (id == null) {
            return agencyId;
        }

        int position = id.lastIndexOf("--");

        if (position != -1) {
            return id.substring(position + 2);
        }

        return agencyId;
    }

    private void playVideo() {
        if (selectedIndex < videoUrls.size()) {
            String url = videoUrls.get(selectedIndex);

            if (videoView.isPlaying()) {
                videoView.pause();
            }

            videoErrorLayout.setVisibility(View.GONE);
            if (url != null && url.isEmpty() == false) {
                videoView.setVideoURI(Uri.parse(url));
                loadingVideoInfoText.setVisibility(View.VISIBLE);

                videoView.start();
            }
        }
    }

    /**
     * Serialises one FavCamera per cameraList entry into a JSON array carrying the id, the camera
     * name as nickname and a numeric agency id. When the agency text does not parse as an integer,
     * for example the empty string from an id ending in "--", the exception is printed and the
     * entry gets agency id 1. An empty cameraList yields "[]".
     */
    private String buildFavCameraJson() {
        ArrayList<FavCamera> cameras = new ArrayList<>();

        Gson gson = new Gson();

        for (Cameras camera : cameraList) {
            FavCamera fav = new FavCamera();
            fav.setId(camera.getId());
            fav.setNickname(camera.getName());

            String agencyId= getAgencyId(camera.getId());

            try {
                fav.setAgencyId(Integer.valueOf(agencyId));
            } catch (Exception e) {
                e.printStackTrace();
                fav.setAgencyId(1);
            }

            cameras.add(fav);
        }

        return gson.toJson(cameras);
    }

    /**
     * Called only from the success path of refreshUserCamerasTime, so the stored millisecond time
     * marks the last favourites change that the server confirmed.
     */
    private void updateLastCameraTime() {
        long timestamp = System.currentTimeMillis();

        // Save timestamp to MyApplication

        MyApplication.getInstance().setLastUpdateCameraTime(timestamp);
    }

    /**
     * Re-requests the user's camera list after an add or delete and stamps the update time only
     * when that request succeeds; a failure leaves the previous timestamp. It builds the URL the
     * same way as fetchFavouriteStatus, including saving a slash-terminated web_url.
     */
    private void refreshUserCamerasTime() {
        String webUrl = TAConfigurations.getString("web_url", "");
        if (webUrl != null && webUrl.endsWith("/") == false) {
            webUrl += "/";

            TAConfigurations.setString("web_url", webUrl);
        }

        String urlKey = "get_user_cameras_url";
        String urlValue = "api/my511/GetUserCameras";
        String url = webUrl + TAConfigurations.getString(urlKey, urlValue);

        ServerDelegate.getMy511CamerasRequest(url, "", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                updateLastCameraTime();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Mirrors a successful server delete in the local favourites cache. For each camera with a
     * non-null id it scans the cached list from the end, removes the first case-insensitive id
     * match it meets and stops, so if the cache holds the same id twice only the later copy goes.
     */
    private void removeCameraFromMy511() {
        for (Cameras camera : cameraList) {
            if (camera != null) {
                String id = camera.getId();
                if (id != null) {
                    ArrayList<My511Camera> list = CurrentFavouriteLists.getInstance().getMy511Cameras();
                    for (int i = list.size() - 1; i >= 0; i--) {
                        My511Camera cc = list.get(i);
                        if (cc.getId().equalsIgnoreCase(id)) {
                            list.remove(i);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the screen in a fixed order: view lookups, camera resolution from the intent, image
     * loading, video setup, description, thumbnail listeners, favourite button, favourite JSON,
     * then theming. Image loading and the video checks must follow resolution because they read
     * the lists it fills, and buildFavCameraJson must follow it because it reads cameraList.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.keepScreenOn(this);
        setContentView(R.layout.activity_traffic_camera);

        // Captured once; every later size calculation uses this snapshot of the display width.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Makes the hardware volume keys adjust the music stream while this screen is in front,
        // which is the stream a media player uses by default.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        loadingVideoInfoText = (TextView) findViewById(R.id.tv_loading_video_info);
        detailLayout = (LinearLayout) findViewById(R.id.ll_camera_detail);

        locationText = (TextView) findViewById(R.id.tv_camera_location);
        providerText = (TextView) findViewById(R.id.tv_camera_provider);
        descriptionText = (TextView) findViewById(R.id.tv_description);

        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        shownImage = (ImageView) findViewById(R.id.iv_camera_shown);
        camera1Image = (ImageView) findViewById(R.id.iv_camera_1);
        camera2Image = (ImageView) findViewById(R.id.iv_camera_2);
        camera3Image = (ImageView) findViewById(R.id.iv_camera_3);
        camera4Image = (ImageView) findViewById(R.id.iv_camera_4);
        camera5Image = (ImageView) findViewById(R.id.iv_camera_5);
        camera6Image = (ImageView) findViewById(R.id.iv_camera_6);
        camera7Image = (ImageView) findViewById(R.id.iv_camera_7);
        camera8Image = (ImageView) findViewById(R.id.iv_camera_8);


        // Reset before the intent is read so the three parallel lists start empty and stay aligned
        // as entries are appended.
        imageUrls = new ArrayList<>();
        videoUrls = new ArrayList<>();
        descriptions.clear();

        Intent intent = getIntent();
        if (intent != null) {
            // Read before the camera lookup because it selects the cached source list and loosens
            // the geolocation name match below.
            fromFavList = intent.getBooleanExtra("from_fav_camera_list", false);
        }

        String id = null;
        String data = null;
        if (intent != null) {
            id = intent.getStringExtra("camera_id");
            data = intent.getStringExtra("camera_data");
        }
        // First intent form: both camera_id and camera_data are present. The id only appears in
        // the message for empty data; otherwise the JSON in camera_data defines the cameras.
        if (id != null && data != null) {
            // Empty data: generic title, a message naming the id, and showDescription cleared so
            // the later updateDescription call cannot replace it. No URLs are added, so the
            // spinner is hidden and no video button appears.
            if (data.isEmpty()) {
                locationText.setText(getString(R.string.camera_detail));

                showDescription = false;
                descriptionText.setVisibility(View.VISIBLE);
                descriptionText.setText(getString(R.string.camera_data_not_available, id));
            } else {
                Gson gson = new GsonBuilder().serializeNulls().create();

                // Is array?
                if (data.startsWith("[")) {
                    // A leading "[" means a JSON array of cameras; each non-null element adds one
                    // entry to all three lists and to cameraList. The title is set inside the
                    // loop, so the name of the last non-null camera is what stays shown.
                    ArrayList<Cameras> list = gson.fromJson(data, new TypeToken<ArrayList<Cameras>>() {
                    }.getType());

                    for (Cameras camera : list) {
                        if (camera != null) {
                            String videoUrl = camera.getVideoUrl();

                            imageUrls.add(camera.getUrl());

                            videoUrls.add(videoUrl);
                            if (videoUrl != null && videoUrl.isEmpty() == false) {
                                hasVideo = true;
                            }
                            if (camera.getDescription() != null) {
                                descriptions.add(camera.getDescription());
                            } else {
                                descriptions.add("");
                            }

                            cameraList.add(camera);

                            TextView location = (TextView) findViewById(R.id.tv_camera_location);
                            location.setText(camera.getName());
                        }
                    }
                } else {
                    // Otherwise a single camera object. When it has views, each view contributes
                    // an image, description and video entry, while only the parent object goes
                    // into cameraList.
                    Cameras camera = gson.fromJson(data, Cameras.class);

                    if (camera != null) {
                        String groupingName = "";

                        // Handle grouped cameras
                        if (camera.getViews() != null) {
                            ArrayList<GroupedCameras> list = camera.getViews();

                            // A view with a null video URL gets an empty string so videoUrls keeps
                            // the same length as imageUrls. groupingName ends as the last non-null
                            // view name.
                            for (int i = 0; i < list.size(); i++) {
                                imageUrls.add(list.get(i).getUrl());
                                if (list.get(i).getDescription() != null) {
                                    descriptions.add(list.get(i).getDescription());
                                } else {
                                    descriptions.add("");
                                }
                                if (list.get(i).getVideoUrl() != null) {
                                    videoUrls.add(list.get(i).getVideoUrl());

                                    if (list.get(i).getVideoUrl() != null && list.get(i).getVideoUrl().isEmpty() == false) {
                                        hasVideo = true;
                                    }
                                } else {
                                    videoUrls.add("");
                                }
                                if (list.get(i).getName() != null) {
                                    groupingName = list.get(i).getName();
                                }
                            }
                        } else {
                            String videoUrl = camera.getVideoUrl();

                            imageUrls.add(camera.getUrl());

                            videoUrls.add(videoUrl);
                            if (videoUrl != null && videoUrl.isEmpty() == false) {
                                hasVideo = true;
                            }
                            if (camera.getDescription() != null) {
                                descriptions.add(camera.getDescription());
                            } else {
                                descriptions.add("");
                            }
                        }

                        // The grouping name is applied first, but a non-null camera name
                        // overwrites it just below. Views named "North" and "South" under a camera
                        // named "Main St" end with "Main St" as the title.
                        if (groupingName != null && groupingName.isEmpty() == false) {
                            locationText.setText(groupingName);
                        }

                        cameraList.add(camera);

                        if (camera.getName() != null) {
                            TextView location = (TextView) findViewById(R.id.tv_camera_location);
                            location.setText(camera.getName());
                        }
                    }
                }
            }
        } else if (intent != null) {
            // Second intent form: TrafficCameraInfo holds id, name and URL joined by pipes; the
            // pipe is escaped because split takes a regular expression. The value is expected to
            // have at least three parts, since indexes 0 to 2 are read directly.
            String traffic_camera_info = getIntent().getStringExtra("TrafficCameraInfo");
            if (traffic_camera_info != null) {
                String s = getIntent().getStringExtra("TrafficCameraInfo");
                String[] values = s.split("\\|");
                String cid = values[0];
                String cname = values[1];
                String url = values[2];

                TextView loc_text_view = ((TextView) findViewById(R.id.tv_camera_location));
                loc_text_view.setText(cname);
                // Sets the not-available text up front unless DisableVideoNotAvailableText is on;
                // the video section below may hide or keep it.
                if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                    ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                }

                Cameras selectedCamera = null;
                // Loop through all cameras. Find the ones that match the name, id or url
                cameraList.clear();
                ArrayList<Cameras> cameras = new ArrayList<>();
                // The cached favourite cameras are searched only when both
                // enable_feature_map_pan_refresh and fromFavList are true; otherwise the cached
                // list from getAmaCameras is used.
                if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false) && fromFavList) {
                    cameras = CurrentServerResponses.getInstance().getFavCamerasData();
                } else {
                    cameras = CurrentServerResponses.getInstance().getAmaCameras();
                }
                // Each cached camera is tested in order. A case-insensitive name match
                // (String.valueOf turns a null name into "null") adds it to all lists; failing
                // that, an id or URL match adds it only to cameraList. Every match replaces
                // selectedCamera, so the last match wins.
                for (int i = 0; i < cameras.size(); i++) {
                    Cameras camera = cameras.get(i);

                    if (String.valueOf(camera.getName()).equalsIgnoreCase(cname)) {
                        String videoUrl = camera.getVideoUrl();

                        imageUrls.add(camera.getUrl());

                        videoUrls.add(videoUrl);
                        if (videoUrl != null && videoUrl.isEmpty() == false) {
                            hasVideo = true;
                        }
                        if (camera.getDescription() != null) {
                            descriptions.add(camera.getDescription());
                        } else {
                            descriptions.add("");
                        }

                        cameraList.add(camera);
                        selectedCamera = camera;
                    } else if (camera.getId().equalsIgnoreCase(cid)) {
                        cameraList.add(camera);
                        selectedCamera = camera;
                    } else if (camera.getUrl().equalsIgnoreCase(url)) {
                        cameraList.add(camera);
                        selectedCamera = camera;
                    }
                }

                // When no camera matched by name but one matched by id or URL, every cached camera
                // within 0.00001 degrees of it on both axes (strictly less) is collected instead.
                // cameraList is cleared and rebuilt from these matches, which include the selected
                // camera itself. From 40.00000, -75.00000 a camera at 40.000005, -75.000003 is
                // taken, one at 40.00002 is not.
                if (imageUrls.size() == 0 && selectedCamera != null) {
                    final double offset = 0.00001;
                    double lat = selectedCamera.getLatitude();
                    double lng = selectedCamera.getLongitude();

                    cameraList.clear();
                    for (int i = 0; i < cameras.size(); i++) {
                        Cameras camera = cameras.get(i);

                        if (Math.abs(camera.getLatitude() - lat) < offset && Math.abs(camera.getLongitude() - lng) < offset) {
                            String videoUrl = camera.getVideoUrl();

                            imageUrls.add(camera.getUrl());

                            videoUrls.add(videoUrl);
                            if (videoUrl != null && videoUrl.isEmpty() == false) {
                                hasVideo = true;
                            }
                            if (camera.getDescription() != null) {
                                descriptions.add(camera.getDescription());
                            } else {
                                descriptions.add("");
                            }

                            cameraList.add(camera);
                        }
                    }
                }
            } else {
                // Third intent form: TrafficCameraGeoLocation holds latitude and longitude joined
                // by a pipe; the name and id extras then narrow down the cameras found at that
                // spot.
                if (getIntent().getStringExtra("TrafficCameraGeoLocation") != null) {
                    String s = getIntent().getStringExtra("TrafficCameraGeoLocation");
                    String[] values = s.split("\\|");
                    final double offset = 0.00001;

                    double lat = Double.valueOf(values[0]);
                    double lng = Double.valueOf(values[1]);

                    String name = intent.getStringExtra("camera_name");
                    String cid = intent.getStringExtra("camera_id");
                    String idExtra = intent.getStringExtra("id");

                    Cameras selectedCamera = null;
                    // Loop through all cameras at the given location. Find the ones that match the name or id
                    cameraList.clear();
                    ArrayList<Cameras> cameras = new ArrayList<>();
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false) && fromFavList) {
                        cameras = CurrentServerResponses.getInstance().getFavCamerasData();
                    } else {
                        cameras = CurrentServerResponses.getInstance().getAmaCameras();
                    }
                    for (int i = 0; i < cameras.size(); i++) {
                        Cameras camera = cameras.get(i);

                        // Only cameras within 0.00001 degrees on both axes are candidates. A
                        // candidate is accepted by default and rejected only when both names are
                        // non-null and differ exactly, case included, so "Exit 4 N" does not match
                        // "Exit 4 n" unless the favourite-list rules rescue it.
                        if (Math.abs(camera.getLatitude() - lat) < offset && Math.abs(camera.getLongitude() - lng) < offset) {
                            boolean found = true;

                            if (camera.getName() != null && name != null) {
                                if (!camera.getName().equals(name)) {
                                    found = false;
                                }
                            }

                            // Here found is false only when both names were non-null, so the
                            // containment tests always have values. From the favourites list a
                            // rejected candidate is accepted again when either name contains the
                            // other or its id equals the camera_id or id extra; "Main" and "Main
                            // St" pass.
                            if (!found && fromFavList) {
                                if (camera.getName().contains(name)) {
                                    found = true;
                                } else if (name.contains(camera.getName())) {
                                    found = true;
                                } else if (cid != null && cid.equals(camera.getId())) {
                                    found = true;
                                } else if (idExtra != null && idExtra.equals(camera.getId())) {
                                    found = true;
                                }
                            }

                            if (found) {
                                String videoUrl = camera.getVideoUrl();

                                imageUrls.add(camera.getUrl());

                                videoUrls.add(videoUrl);
                                if (videoUrl != null && videoUrl.isEmpty() == false) {
                                    hasVideo = true;
                                }
                                if (camera.getDescription() != null) {
                                    descriptions.add(camera.getDescription());
                                } else {
                                    descriptions.add("");
                                }

                                cameraList.add(camera);
                                selectedCamera = camera;
                            }
                        }
                    }

                    // The title uses the last accepted camera; if none was accepted the title
                    // keeps whatever it had.
                    if (selectedCamera != null) {
                        TextView loc_text_view = ((TextView) findViewById(R.id.tv_camera_location));
                        loc_text_view.setText(selectedCamera.getName());
                    }
                }
            }
        }


        videoView = (ScalableVideoView) findViewById(R.id.vv_rtsp);
        controllerButton = (Button) findViewById(R.id.btn_video_controller);
        videoErrorLayout = (RelativeLayout) findViewById(R.id.rl_video_error_bg);
        videoControllerImage = (ImageView) findViewById(R.id.iv_video_controller);

        // Starts in still mode: the player and its error overlay are hidden and isVideoPlaying is
        // false until the user or auto streaming switches.
        videoView.setVisibility(View.GONE);
        videoErrorLayout.setVisibility(View.GONE);
        isVideoPlaying = false;

        // First entry is the main image, the rest are the thumbnails
        if (imageUrls.size() > 0) {
            // One slot more than imageUrls because slot 0 repeats the first camera for the large
            // view; the loop copies imageUrls[i] into slot i + 1, so {A, B, C} becomes {A, A, B,
            // C}.
            imageUrlArray = new String[imageUrls.size() + 1];

            imageUrlArray[0] = imageUrls.get(0);
            for (int i = 0; i < imageUrlArray.length - 1; i++) {
                imageUrlArray[i + 1] = imageUrls.get(i);
            }

            displayCameraImages();
        } else {
            // With no image URL no load callback will arrive, so the spinner is hidden directly
            // and imageUrlArray stays null.
            findViewById(R.id.progressBar2).setVisibility(View.GONE);
        }


        // Handle video url
        if (videoUrls.size() > 0 && hasVideo) {
            // Only the camera at selectedIndex, which is 0 here, decides the initial button state.
            // hasVideo may be true because of another camera, and then camera 0 without a stream
            // gets the not-available text and no button.
            if (videoUrls.get(selectedIndex) == null || videoUrls.get(selectedIndex).isEmpty()) {
                videoControllerImage.setVisibility(View.GONE);
                if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                    ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                }
            } else {
                videoControllerImage.setVisibility(View.VISIBLE);

                onVideoPrepared();

                // The play/pause click handler and the player callbacks exist only once a camera
                // with video has been selected.
                setupVideoListeners();
                if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                    ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                }

                // Start streaming right away when auto streaming is enabled
                if (TAConfigurations.getBoolean("enable_camera_auto_streaming", false)) {
                    // Auto streaming goes straight into the state the play button would produce
                    // for camera 0: player shown, still hidden, pause icon, and isVideoPlaying
                    // turned from false to true.
                    videoView.setVisibility(View.VISIBLE);
                    loadingVideoInfoText.setVisibility(View.GONE);
                    shownImage.setVisibility(View.GONE);
                    playVideo();
                    videoControllerImage.setImageResource(R.drawable.btn_pause);

                    isVideoPlaying = !isVideoPlaying;
                }
            }
        } else {
            // Don't show the play/pause button
            videoControllerImage.setVisibility(View.GONE);
            if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
            }
        }

        // Skipped only for empty camera_data, whose message must stay in descriptionText.
        if (showDescription) {
            updateDescription();
        }

        // Hook up images so we can handle tap events
        camera8Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In video mode with a stream on the new camera, playVideo pauses the old stream
                // and starts the new one while the player stays visible with the pause icon.
                if (selectedIndex != 7) {
                    selectedIndex = 7;
                    if (isVideoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        playVideo();
                        videoView.setVisibility(View.VISIBLE);
                        videoControllerImage.setVisibility(View.VISIBLE);
                        videoControllerImage.setImageResource(R.drawable.btn_pause);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else {
                        // In video mode but the new camera has no stream: the player is paused and
                        // hidden and the still returns. isVideoPlaying stays true, so the button
                        // block below is skipped and a later tap on a camera with video resumes
                        // streaming at once.
                        if (isVideoPlaying) {
                            if (videoView.isPlaying()) {
                                videoView.pause();
                            }

                            videoView.setVisibility(View.GONE);
                            videoErrorLayout.setVisibility(View.GONE);
                            shownImage.setVisibility(View.VISIBLE);
                            videoControllerImage.setVisibility(View.GONE);
                            if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                                ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                            }
                        }

                    }
                    // Handle video button
                    if (!isVideoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        // In still mode the play button appears only if the new camera has a
                        // stream, and setupVideoListeners attaches the player callbacks and button
                        // handler again for it.
                        videoControllerImage.setVisibility(View.VISIBLE);

                        onVideoPrepared();

                        setupVideoListeners();
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else if (!isVideoPlaying) {
                        // In still mode with no stream on the new camera the button is hidden and
                        // the not-available text shown, unless DisableVideoNotAvailableText is on.
                        videoControllerImage.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                        }
                    }

                }
                // Runs after selectedIndex changes so the description matches the new camera. The
                // large view then takes the thumbnail's already loaded drawable instead of loading
                // the URL again; if the thumbnail has not loaded yet, the drawable is null and the
                // large image keeps its picture.
                updateDescription();

                // Update the shown image
                updateShownImage(camera8Image.getDrawable());

                camera1Image.setAlpha(0.5f);
                camera2Image.setAlpha(0.5f);
                camera3Image.setAlpha(0.5f);
                camera4Image.setAlpha(0.5f);
                camera5Image.setAlpha(0.5f);
                camera6Image.setAlpha(0.5f);
                camera7Image.setAlpha(0.5f);
                camera8Image.setAlpha(1.0f);
            }
        });
        // Thumbnail 7, camera index 6; same flow as thumbnail 8, including leaving isVideoPlaying
        // true when the new camera has no stream.
        camera7Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard makes a second tap on the selected thumbnail a refresh only, without
                // restarting the stream.
                if (selectedIndex != 6) {
                    selectedIndex = 6;
                    if (isVideoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        playVideo();
                        videoView.setVisibility(View.VISIBLE);
                        videoControllerImage.setVisibility(View.VISIBLE);
                        videoControllerImage.setImageResource(R.drawable.btn_pause);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else {
                        if (isVideoPlaying) {
                            if (videoView.isPlaying()) {
                                videoView.pause();
                            }

                            videoView.setVisibility(View.GONE);
                            videoErrorLayout.setVisibility(View.GONE);
                            shownImage.setVisibility(View.VISIBLE);
                            videoControllerImage.setVisibility(View.GONE);
                            if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                                ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                            }
                        }

                    }
                    // Handle video button
                    if (!isVideoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        videoControllerImage.setVisibility(View.VISIBLE);

                        onVideoPrepared();

                        setupVideoListeners();
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else if (!isVideoPlaying) {
                        videoControllerImage.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                        }
                    }

                }
                updateDescription();

                // Update the shown image
                updateShownImage(camera7Image.getDrawable());

                camera1Image.setAlpha(0.5f);
                camera2Image.setAlpha(0.5f);
                camera3Image.setAlpha(0.5f);
                camera4Image.setAlpha(0.5f);
                camera5Image.setAlpha(0.5f);
                camera6Image.setAlpha(0.5f);
                camera7Image.setAlpha(1.0f);
                camera8Image.setAlpha(0.5f);
            }
        });
        // Thumbnail 6, camera index 5; same flow as thumbnail 8.
        camera6Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedIndex != 5) {
                    selectedIndex = 5;
                    // Switching streams here reuses playVideo, which pauses any running stream
                    // before setting the new URI.
                    if (isVideoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        playVideo();
                        videoView.setVisibility(View.VISIBLE);
                        videoControllerImage.setVisibility(View.VISIBLE);
                        videoControllerImage.setImageResource(R.drawable.btn_pause);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else {
                        if (isVideoPlaying) {
                            if (videoView.isPlaying()) {
                                videoView.pause();
                            }

                            videoView.setVisibility(View.GONE);
                            videoErrorLayout.setVisibility(View.GONE);
                            shownImage.setVisibility(View.VISIBLE);
                            videoControllerImage.setVisibility(View.GONE);
                            if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                                ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                            }
                        }

                    }
                    // Handle video button
                    if (!isVideoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        videoControllerImage.setVisibility(View.VISIBLE);

                        onVideoPrepared();

                        setupVideoListeners();
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else if (!isVideoPlaying) {
                        videoControllerImage.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                        }
                    }

                }
                updateDescription();

                // Update the shown image
                updateShownImage(camera6Image.getDrawable());

                camera1Image.setAlpha(0.5f);
                camera2Image.setAlpha(0.5f);
                camera3Image.setAlpha(0.5f);
                camera4Image.setAlpha(0.5f);
                camera5Image.setAlpha(0.5f);
                camera6Image.setAlpha(1.0f);
                camera7Image.setAlpha(0.5f);
                camera8Image.setAlpha(0.5f);
            }
        });
        // Thumbnail 5, camera index 4; the first thumbnail of the second row, which is shown only
        // from five cameras up.
        camera5Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same selection flow as thumbnail 8 with index 4.
                if (selectedIndex != 4) {
                    selectedIndex = 4;
                    if (isVideoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        playVideo();
                        videoView.setVisibility(View.VISIBLE);
                        videoControllerImage.setVisibility(View.VISIBLE);
                        videoControllerImage.setImageResource(R.drawable.btn_pause);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else {
                        if (isVideoPlaying) {
                            if (videoView.isPlaying()) {
                                videoView.pause();
                            }

                            videoView.setVisibility(View.GONE);
                            videoErrorLayout.setVisibility(View.GONE);
                            shownImage.setVisibility(View.VISIBLE);
                            videoControllerImage.setVisibility(View.GONE);
                            if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                                ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                            }
                        }

                    }
                    // Handle video button
                    if (!isVideoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        videoControllerImage.setVisibility(View.VISIBLE);

                        onVideoPrepared();

                        setupVideoListeners();
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else if (!isVideoPlaying) {
                        videoControllerImage.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                        }
                    }

                }
                updateDescription();

                // Update the shown image
                updateShownImage(camera5Image.getDrawable());

                camera1Image.setAlpha(0.5f);
                camera2Image.setAlpha(0.5f);
                camera3Image.setAlpha(0.5f);
                camera4Image.setAlpha(0.5f);
                camera5Image.setAlpha(1.0f);
                camera6Image.setAlpha(0.5f);
                camera7Image.setAlpha(0.5f);
                camera8Image.setAlpha(0.5f);
            }
        });
        // Thumbnail 1, camera index 0, which is the same camera as slot 0 in the large view.
        camera1Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selecting index 0 again after another thumbnail restores the initial camera, its
                // stream state and its description.
                if (selectedIndex != 0) {
                    selectedIndex = 0;
                    if (isVideoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        playVideo();
                        videoView.setVisibility(View.VISIBLE);
                        videoControllerImage.setVisibility(View.VISIBLE);
                        videoControllerImage.setImageResource(R.drawable.btn_pause);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else {
                        if (isVideoPlaying) {
                            if (videoView.isPlaying()) {
                                videoView.pause();
                            }

                            videoView.setVisibility(View.GONE);
                            videoErrorLayout.setVisibility(View.GONE);
                            shownImage.setVisibility(View.VISIBLE);
                            videoControllerImage.setVisibility(View.GONE);
                            if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                                ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                            }
                        }

                    }
                    // Handle video button
                    if (!isVideoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        videoControllerImage.setVisibility(View.VISIBLE);

                        onVideoPrepared();

                        setupVideoListeners();
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else if (!isVideoPlaying) {
                        videoControllerImage.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                        }
                    }

                }
                updateDescription();

                // Update the shown image
                updateShownImage(camera1Image.getDrawable());

                camera1Image.setAlpha(1.0f);
                camera2Image.setAlpha(0.5f);
                camera3Image.setAlpha(0.5f);
                camera4Image.setAlpha(0.5f);
                camera5Image.setAlpha(0.5f);
                camera6Image.setAlpha(0.5f);
                camera7Image.setAlpha(0.5f);
                camera8Image.setAlpha(0.5f);
            }
        });
        // Thumbnail 2, camera index 1; same flow as thumbnail 8.
        camera2Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedIndex != 1) {
                    selectedIndex = 1;
                    if (isVideoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        playVideo();
                        videoView.setVisibility(View.VISIBLE);
                        videoControllerImage.setVisibility(View.VISIBLE);
                        videoControllerImage.setImageResource(R.drawable.btn_pause);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else {
                        if (isVideoPlaying) {
                            if (videoView.isPlaying()) {
                                videoView.pause();
                            }

                            videoView.setVisibility(View.GONE);
                            videoErrorLayout.setVisibility(View.GONE);
                            shownImage.setVisibility(View.VISIBLE);
                            videoControllerImage.setVisibility(View.GONE);
                            if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                                ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                            }
                        }

                    }
                    // Handle video button
                    if (!isVideoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        videoControllerImage.setVisibility(View.VISIBLE);

                        onVideoPrepared();

                        setupVideoListeners();
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else if (!isVideoPlaying) {
                        videoControllerImage.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                        }
                    }

                }
                updateDescription();

                // Update the shown image
                updateShownImage(camera2Image.getDrawable());

                camera1Image.setAlpha(0.5f);
                camera2Image.setAlpha(1.0f);
                camera3Image.setAlpha(0.5f);
                camera4Image.setAlpha(0.5f);
                camera5Image.setAlpha(0.5f);
                camera6Image.setAlpha(0.5f);
                camera7Image.setAlpha(0.5f);
                camera8Image.setAlpha(0.5f);
            }
        });
        // Thumbnail 3, camera index 2; same flow as thumbnail 8.
        camera3Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedIndex != 2) {
                    selectedIndex = 2;
                    if (isVideoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        playVideo();
                        videoView.setVisibility(View.VISIBLE);
                        videoControllerImage.setVisibility(View.VISIBLE);
                        videoControllerImage.setImageResource(R.drawable.btn_pause);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else {
                        if (isVideoPlaying) {
                            if (videoView.isPlaying()) {
                                videoView.pause();
                            }

                            videoView.setVisibility(View.GONE);
                            videoErrorLayout.setVisibility(View.GONE);
                            shownImage.setVisibility(View.VISIBLE);
                            videoControllerImage.setVisibility(View.GONE);
                            if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                                ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                            }
                        }

                    }
                    // Handle video button
                    if (!isVideoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        videoControllerImage.setVisibility(View.VISIBLE);

                        onVideoPrepared();

                        setupVideoListeners();
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else if (!isVideoPlaying) {
                        videoControllerImage.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                        }
                    }

                }
                updateDescription();

                // Update the shown image
                updateShownImage(camera3Image.getDrawable());

                camera1Image.setAlpha(0.5f);
                camera2Image.setAlpha(0.5f);
                camera3Image.setAlpha(1.0f);
                camera4Image.setAlpha(0.5f);
                camera5Image.setAlpha(0.5f);
                camera6Image.setAlpha(0.5f);
                camera7Image.setAlpha(0.5f);
                camera8Image.setAlpha(0.5f);
            }
        });
        // Thumbnail 4, camera index 3; the last thumbnail of the first row.
        camera4Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedIndex != 3) {
                    selectedIndex = 3;
                    if (isVideoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        playVideo();
                        videoView.setVisibility(View.VISIBLE);
                        videoControllerImage.setVisibility(View.VISIBLE);
                        videoControllerImage.setImageResource(R.drawable.btn_pause);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else {
                        if (isVideoPlaying) {
                            if (videoView.isPlaying()) {
                                videoView.pause();
                            }

                            videoView.setVisibility(View.GONE);
                            videoErrorLayout.setVisibility(View.GONE);
                            shownImage.setVisibility(View.VISIBLE);
                            videoControllerImage.setVisibility(View.GONE);
                            if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                                ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                            }
                        }

                    }
                    // Handle video button
                    if (!isVideoPlaying && videoUrls.get(selectedIndex) != null && !videoUrls.get(selectedIndex).isEmpty()) {
                        videoControllerImage.setVisibility(View.VISIBLE);

                        onVideoPrepared();

                        setupVideoListeners();
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else if (!isVideoPlaying) {
                        videoControllerImage.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                        }
                    }

                }
                updateDescription();

                // Update the shown image
                updateShownImage(camera4Image.getDrawable());

                camera1Image.setAlpha(0.5f);
                camera2Image.setAlpha(0.5f);
                camera3Image.setAlpha(0.5f);
                camera4Image.setAlpha(1.0f);
                camera5Image.setAlpha(0.5f);
                camera6Image.setAlpha(0.5f);
                camera7Image.setAlpha(0.5f);
                camera8Image.setAlpha(0.5f);
            }
        });

        // Runs after the camera lists are final because the initial favourite state reads
        // cameraList.
        setupFavouriteButton();

        // Built once the lists are complete; the tap handler reuses this string for both add and
        // delete.
        favCamerasJson = buildFavCameraJson();
        // Applied last; it returns without styling anything if no theme can be loaded.
        setupWidgets();
    }

    private void onVideoPrepared() {

    }

    /**
     * Shows the favourite button only when enable_feature_my_511 is on (default off); the title's
     * left margin is 0 beside the button and margin_3 without it. The initial state is not
     * favourite when there is no sign-in token, otherwise it comes from the favourites cache.
     */
    void setupFavouriteButton() {
        favouriteButton = (ImageView) findViewById(R.id.iv_fav);

        // Hide/show favouriteButton and set location text start margin based on feature flag
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) locationText.getLayoutParams();
        if (TAConfigurations.getBoolean("enable_feature_my_511", false)) {
            favouriteButton.setVisibility(View.VISIBLE);
            layoutParams.leftMargin = 0;
            locationText.setLayoutParams(layoutParams);

            // Update favourite button
            if (MyApplication.getInstance().getToken().isEmpty()) {
                isFavourite = false;
                updateFavouriteIcon();
            } else {
                isFavourite = isCameraInFavourites();
                updateFavouriteIcon();
            }

            // Handle tap
            favouriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Signed out: the login screen opens and nothing is added or removed; its
                    // RESULT_OK comes back through onActivityResult, which refreshes the favourite
                    // state.
                    if (MyApplication.getInstance().getToken().isEmpty()) {
                        // Go to login screen. Handle login success

                        Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivityForResult(loginIntent, loginRequestCode);
                    } else {
                        if (favCamerasJson == null) {
                            favCamerasJson = buildFavCameraJson();
                        }

                        // The two branches of metric_system_enabled differ only in the word used
                        // in the confirmation (favourite or favorite) and in reading the title
                        // from the field or a fresh lookup of the same view; the requests are
                        // identical.
                        if (TAConfigurations.getBoolean("metric_system_enabled", true)) {
                            String confirmMsg = getString(R.string.remove_fav_camera_confirmation,
                                    getString(R.string.favourite), locationText.getText().toString());


                            // Show confirmation
                            if (isFavourite) {
                                // Removal asks for confirmation first; adding sends its request
                                // without asking.
                                String yesText = getString(R.string.yes);
                                // The Yes and No labels pass through Html.fromHtml and the dialog
                                // is not cancelable, so only those two buttons close it.
                                showDialog("",
                                        confirmMsg,
                                        Html.fromHtml(yesText), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                showProgressDialog();

                                                String jsonStr = favCamerasJson;

                                                String webUrl = TAConfigurations.getString("web_url", "");
                                                if (webUrl != null && webUrl.endsWith("/") == false) {
                                                    webUrl += "/";

                                                    TAConfigurations.setString("web_url", webUrl);
                                                }

                                                String urlKey = "delete_user_camera_url";
                                                String urlValue = "api/my511/DeleteUserCamera";
                                                String url = webUrl + TAConfigurations.getString(urlKey, urlValue);

                                                // Posts the cameraList JSON to the delete endpoint.
                                                // On success the icon, the local cache and the
                                                // timestamp are updated in that order; on failure
                                                // the spinner closes, showVolleyError reports it and
                                                // isFavourite keeps its value.
                                                ServerDelegate.favMy511CamerasRequest(url, jsonStr, new Response.Listener<String>() {
                                                    @Override
                                                    public void onResponse(String response) {
                                                        closeProgressDialog();

                                                        showDialog(getString(R.string.attention),
                                                                getString(R.string.remove_fav_camera_successfully, locationText.getText().toString()),
                                                                getString(R.string.OK), null, false);

                                                        isFavourite = false;
                                                        updateFavouriteIcon();

                                                        removeCameraFromMy511();
                                                        refreshUserCamerasTime();
                                                    }
                                                }, new Response.ErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(VolleyError error) {
                                                        closeProgressDialog();

                                                        showVolleyError(error);
                                                    }
                                                });
                                            }
                                        }, Html.fromHtml(getString(R.string.no)), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }, false
                                );
                            } else {
                                // Adding posts the same JSON to the add endpoint. Success marks
                                // the camera as favourite and refreshes the timestamp without
                                // changing the local favourites cache.
                                showProgressDialog();

                                String jsonStr = favCamerasJson;

                                String webUrl = TAConfigurations.getString("web_url", "");
                                if (webUrl != null && webUrl.endsWith("/") == false) {
                                    webUrl += "/";

                                    TAConfigurations.setString("web_url", webUrl);
                                }

                                String urlKey = "add_user_camera_url";
                                String urlValue = "api/my511/AddUserCamera";
                                String url = webUrl + TAConfigurations.getString(urlKey, urlValue);

                                ServerDelegate.favMy511CamerasRequest(url, jsonStr, new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        closeProgressDialog();

                                        isFavourite = true;
                                        updateFavouriteIcon();
                                        refreshUserCamerasTime();
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        closeProgressDialog();

                                        showVolleyError(error);
                                    }
                                });
                            }
                        } else {
                            // Same flow as the branch above; the title is read from
                            // tv_camera_location, the same view the locationText field holds,
                            // through a local that shadows the field.
                            String locationText = ((TextView) findViewById(R.id.tv_camera_location)).getText().toString();
                            String confirmMsg = getString(R.string.remove_fav_camera_confirmation,
                                    getString(R.string.favorite), locationText);

                            // Show confirmation
                            if (isFavourite) {
                                String yesText = getString(R.string.yes);
                                showDialog("",
                                        confirmMsg,
                                        Html.fromHtml(yesText), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                showProgressDialog();

                                                String jsonStr = favCamerasJson;

                                                String webUrl = TAConfigurations.getString("web_url", "");
                                                if (webUrl != null && webUrl.endsWith("/") == false) {
                                                    webUrl += "/";

                                                    TAConfigurations.setString("web_url", webUrl);
                                                }

                                                String urlKey = "delete_user_camera_url";
                                                String urlValue = "api/my511/DeleteUserCamera";
                                                String url = webUrl + TAConfigurations.getString(urlKey, urlValue);

                                                ServerDelegate.favMy511CamerasRequest(url, jsonStr, new Response.Listener<String>() {
                                                    @Override
                                                    public void onResponse(String response) {
                                                        closeProgressDialog();

                                                        String locationText = ((TextView) findViewById(R.id.tv_camera_location)).getText().toString();

                                                        showDialog(getString(R.string.attention),
                                                                getString(R.string.remove_fav_camera_successfully, locationText),
                                                                getString(R.string.OK), null, false);

                                                        isFavourite = false;
                                                        updateFavouriteIcon();

                                                        removeCameraFromMy511();
                                                        refreshUserCamerasTime();
                                                    }
                                                }, new Response.ErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(VolleyError error) {
                                                        closeProgressDialog();

                                                        showVolleyError(error);
                                                    }
                                                });
                                            }
                                        }, Html.fromHtml(getString(R.string.no)), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }, false
                                );
                            } else {
                                showProgressDialog();

                                String jsonStr = favCamerasJson;

                                String webUrl = TAConfigurations.getString("web_url", "");
                                if (webUrl != null && webUrl.endsWith("/") == false) {
                                    webUrl += "/";

                                    TAConfigurations.setString("web_url", webUrl);
                                }

                                String urlKey = "add_user_camera_url";
                                String urlValue = "api/my511/AddUserCamera";
                                String url = webUrl + TAConfigurations.getString(urlKey, urlValue);

                                ServerDelegate.favMy511CamerasRequest(url, jsonStr, new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        closeProgressDialog();

                                        isFavourite = true;
                                        updateFavouriteIcon();
                                        refreshUserCamerasTime();
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        closeProgressDialog();

                                        showVolleyError(error);
                                    }
                                });
                            }
                        }
                    }
                }
            });

        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout while the title
            // takes the larger margin.
            favouriteButton.setVisibility(View.INVISIBLE);
            layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.margin_3);
            locationText.setLayoutParams(layoutParams);
        }
    }

    /**
     * Attaches the player callbacks and the play/pause toggle. Completion restarts playback when
     * nothing is playing, so a finished clip or dropped stream is tried again with the loading
     * hint shown; prepare hides that hint; errors show the overlay and log the codes.
     */
    private void setupVideoListeners() {
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (videoView.isPlaying() == false) {
                    loadingVideoInfoText.setVisibility(View.VISIBLE);

                    videoView.start();
                }
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                loadingVideoInfoText.setVisibility(View.GONE);
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                    videoErrorLayout.setVisibility(View.VISIBLE);
                    Log.i("camera", "onError,what:" + what + ",extra:" + extra);
                return false;
            }
        });

        // Play/pause button toggles between the video and the still image
        videoControllerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving video mode pauses and hides the player and both overlays and shows the
                // still; entering it shows the player in place of the still and starts the
                // selected camera's stream.
                if (isVideoPlaying) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    }

                    videoView.setVisibility(View.GONE);
                    videoErrorLayout.setVisibility(View.GONE);
                    loadingVideoInfoText.setVisibility(View.GONE);
                    shownImage.setVisibility(View.VISIBLE);
                    videoControllerImage.setImageResource(R.drawable.btn_play);
                } else {
                    videoView.setVisibility(View.VISIBLE);
                    shownImage.setVisibility(View.GONE);
                    playVideo();
                    videoControllerImage.setImageResource(R.drawable.btn_pause);
                }

                // Flipped after either branch, so the flag matches the icon just set.
                isVideoPlaying = !isVideoPlaying;
            }

        });
    }

    /**
     * Tints the existing icon rather than swapping images: primaryColor for a favourite,
     * secondaryBackgroundColor otherwise, and sets the spoken description to the action a tap
     * would take. Does nothing until a theme is loaded and setupFavouriteButton has found the
     * button.
     */
    public void updateFavouriteIcon() {
        if (MyApplication.getInstance().configTheme != null) {
            if (favouriteButton != null) {
                ConfigTheme configTheme = MyApplication.getInstance().configTheme;

                String secondaryBackgroundColor = configTheme.getColor().getSecondaryBackgroundColor();
                String primaryColor = configTheme.getColor().getPrimaryColor();

                if (isFavourite) {
                    int color = Color.parseColor(primaryColor);
                    favouriteButton.setColorFilter(color);

                    favouriteButton.setContentDescription(getString(R.string.unfavourite));
                } else {
                    int color = Color.parseColor(secondaryBackgroundColor);
                    favouriteButton.setColorFilter(color);

                    favouriteButton.setContentDescription(getString(R.string.favourite));
                }
            }
        }
    }

    /**
     * Shows the description for selectedIndex. With enable_camera_description off (default on) it
     * returns without touching the view, so earlier text stays; an index past the list or an empty
     * description hides the view.
     */
    private void updateDescription() {
        if (!TAConfigurations.getBoolean("enable_camera_description", true)) {
            return;
        }

        String description = null;
        if (selectedIndex < descriptions.size()) {
            description = descriptions.get(selectedIndex);
        }

        if (description == null || description.isEmpty()) {
            descriptionText.setVisibility(View.GONE);
        } else {
            descriptionText.setText(description);
            descriptionText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sizes a thumbnail with a 4:3 ratio from the usable width (screen minus dpToPx(60)) and
     * dpToPx(20) gaps. With 1080 pixels and dpToPx giving 180 and 60, three cameras get (900 -
     * 120) / 3 = 260 by 195; six cameras use four per row, (900 - 180) / 4 = 180 by 135.
     */
    private void applyThumbnailSize(View view) {
        if (view != null) {
            // Calculate the max width of thumbnail
            int screenWidth = (displayMetrics.widthPixels - Convert.dpToPx(60));
            int thumbnailOffset = Convert.dpToPx(20);
            int thumbnailDefaultSize = screenWidth / 4;
            int size = thumbnailDefaultSize;
            int thumbnailCount = 0;

            // Always true when called from displayCameraImages, which calls this only with three
            // or more slots; the default screenWidth / 4 would apply otherwise.
            if (imageUrlArray.length > 1) {
                thumbnailCount = imageUrlArray.length - 1;

                if (imageUrlArray.length > 5) {
                    // Max to 4 in 2 rows
                    // 3 thumbnailOffset between images
                    size = (screenWidth - thumbnailOffset * 3) / 4;
                } else {
                    size = (screenWidth - thumbnailOffset * (thumbnailCount - 1)) / thumbnailCount;
                }
            }

            LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            imageParams.width = size;
            imageParams.height = size * 3 / 4;
            view.setLayoutParams(imageParams);

            // Rounds the thumbnail corners with a 6 dp outline computed from the view's current
            // size at drawing time.
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int cornerRadius = Convert.dpToPx(6);
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
                }
            });
            view.setClipToOutline(true);
        }
    }

    /**
     * Sizes the large view to the usable width at 4:3 and gives the player the same layout params.
     * With DisableRoundedCorners on, the height follows the drawable instead: width 900 and a 640
     * by 360 image give 900 * 360 / 640 = 506. A null drawable skips sizing but still sets the
     * outlines.
     */
    private void updateShownImage(Drawable drawable) {
        if (drawable != null) {
            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) shownImage.getLayoutParams();

            imageParams.width = (displayMetrics.widthPixels - Convert.dpToPx(60));
            imageParams.height = imageParams.width * 3 / 4;
            if (TAConfigurations.getBoolean("DisableRoundedCorners", false)) {
                imageParams.height = imageParams.width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            }
            shownImage.setLayoutParams(imageParams);
            shownImage.setImageDrawable(drawable);

            videoView.setLayoutParams(imageParams);
        }

        // Rounded 16 dp corners on the still only when not disabled; the player below is always
        // rounded, and clipping is enabled on both either way.
        if (!TAConfigurations.getBoolean("DisableRoundedCorners", false)) {
            shownImage.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int cornerRadius = Convert.dpToPx(16);
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
                }
            });
        }
        shownImage.setClipToOutline(true);

        videoView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int cornerRadius = Convert.dpToPx(16);
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });
        videoView.setClipToOutline(true);
    }

    /**
     * Single-button dialog; callers pass a null listener, in which case the button just dismisses
     * it.
     */
    public void showDialog(String title, String message, String buttonTitle, DialogInterface.OnClickListener onClickListener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setCancelable(cancelable);
        builder.setMessage(message);
        builder.setPositiveButton(buttonTitle, onClickListener);
        AlertDialog dlg = builder.create();
        dlg.show();
    }

    /**
     * Two-button dialog with CharSequence labels so callers can pass Html.fromHtml results.
     */
    public void showDialog(String title, String message, CharSequence positiveTitle, DialogInterface.OnClickListener positiveListener,
                           CharSequence negativeTitle, DialogInterface.OnClickListener negativeListener,
                           boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setCancelable(cancelable);
        builder.setMessage(message);

        builder.setPositiveButton(positiveTitle, positiveListener);
        builder.setNegativeButton(negativeTitle, negativeListener);

        AlertDialog dlg = builder.create();
        dlg.show();
    }

    /**
     * Hides the request spinner; shares the lazily found overlay with showProgressDialog, so
     * either may be called first.
     */
    private void closeProgressDialog() {
        if (progressBarLayout == null)
            progressBarLayout = (RelativeLayout) findViewById(R.id.rl_progress_bar);
        progressBarLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the overlay that blocks the screen during favourite requests.
     */
    private void showProgressDialog() {
        if (progressBarLayout == null)
            progressBarLayout = (RelativeLayout) findViewById(R.id.rl_progress_bar);
        progressBarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The first resource becomes the dialog message and the second the button label, with an empty
     * title and no cancel.
     */
    public void showDialog(int title, int message, DialogInterface.OnClickListener onClickListener) {
        showDialog("", getString(title), getString(message), onClickListener, false);
    }

    /**
     * Every toast on this screen goes through here and uses the long duration.
     */
    public void showToastMessage(String message) {
        ToastHelper.showLongDurationToast(NewTrafficCameraNoGroupingActivity.this, message);
    }

    /**
     * Applies theme colours and fonts. When no theme is loaded it tries to reload one and returns
     * without styling if that fails.
     */
    @Override
    public void setupWidgets() {
        if (MyApplication.getInstance().configTheme == null) {
            boolean success = Utilities.reinitCurrentTheme();

            if (success == false) {
                return;
            }
        }

        ConfigTheme configTheme = MyApplication.getInstance().configTheme;

        String foregroundColor = configTheme.getColor().getForegroundColor();
        String cameraDetailTitleBrandInfoColor = configTheme.getColor().getCameraDetailTitleBrandInfoColor();
        String secondaryBackgroundColor = configTheme.getColor().getSecondaryBackgroundColor();
        String primaryBackgroundColor = configTheme.getColor().getPrimaryBackgroundColor();

        String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
        int bodyFontSize = configTheme.getFont().getBodyFontSize();
        int titleFontSize = configTheme.getFont().getTitleFontSize();
        int smallFontSize = configTheme.getFont().getFootnoteFontSize();

        // Background colors
        // Activity background color
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.rl_camera);
        mainLayout.setBackgroundColor(Color.parseColor(primaryBackgroundColor));

        // Camera detail background color
        int alpha = 77;
        // 77 * 16^6 is 77 shifted into the alpha byte. Color.parseColor of a #RRGGBB string gives
        // alpha 0xFF, so the int sum wraps the alpha byte to 0x4C (76 of 255) and leaves the RGB
        // bytes unchanged; a colour with alpha 0 gets 0x4D.
        detailLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(secondaryBackgroundColor) + alpha * 16 * 16 * 16 * 16 * 16 * 16));

        // Back button
        backButton.setColorFilter(Color.parseColor(foregroundColor));

        // Location label
        locationText.setTextColor(Color.parseColor(foregroundColor));
        // Fonts are loaded from assets as fonts/<family>.ttf, so family "Body" means
        // fonts/Body.ttf; the same asset is loaded once per label. Sizes use dip units, which do
        // not follow the system font scale.
        Typeface locationFont = Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf");
        locationText.setTypeface(locationFont, Typeface.BOLD);
        locationText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleFontSize);

        // Description
        descriptionText.setTextColor(Color.parseColor(foregroundColor));
        Typeface descFont = Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf");
        descriptionText.setTypeface(descFont);
        descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // Provider
        providerText.setTextColor(Color.parseColor(cameraDetailTitleBrandInfoColor));
        Typeface providerFont = Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf");
        providerText.setTypeface(providerFont);
        providerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, smallFontSize);
    }

    @Override
    public void onFeatureChanged() {

    }

    @Override
    public void onThemeChanged() {

    }

    @Override
    public void onBrandInfoChanged() {

    }

    /**
     * Restarts the stream only if the player was visible, meaning the user was in video mode on a
     * camera with video, showing the loading hint until prepare fires. Then registers this screen
     * as current in TAContext and resumes the ClickStreamV2 session.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (videoView.getVisibility() == View.VISIBLE) {
            if (!videoView.isPlaying()) {
                loadingVideoInfoText.setVisibility(View.VISIBLE);

                videoView.start();
            }
        }
        TAContext.setCurrentActivity(this);

        ClickStreamV2.onResumeSession(this);
    }

    @Override
    public void onPause() {
        // Pauses a visible stream before super so playback stops while the screen is in the
        // background; onResume starts it again.
        if (videoView.getVisibility() == View.VISIBLE) {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
        }
        super.onPause();

        ClickStreamV2.onPauseSession(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the selected index is saved; the camera lists are rebuilt from the intent when
        // onCreate runs again.
        outState.putInt("key_select_camera", selectedIndex);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Defaults to 0 when the key is missing.
        selectedIndex = savedInstanceState.getInt("key_select_camera", 0);

        // Created on the main thread during restore, so the posted runnables and their click calls
        // run there.
        Handler handler = new Handler();
        Runnable runnable;

        // Re-select the saved thumbnail, retrying while its image is still loading
        switch (selectedIndex) {
            // Each case polls its thumbnail: every run calls callOnClick, and while the drawable
            // is null and retries remain it also queues another run 100 ms later, so at most 11
            // runs over about a second. Since selectedIndex already holds the restored value, the
            // click skips the stream logic and only refreshes description, large image and
            // highlight.
            case 0:
                runnable = new Runnable() {
                    int retries = 10;

                    @Override
                    public void run() {
                        if (camera1Image.getDrawable() == null && retries >0) {
                            retries--;
                            handler.postDelayed(this, 100);
                        }
                        camera1Image.callOnClick();
                    }
                };
                break;
            case 1:
                runnable = new Runnable() {
                    int retries = 10;

                    @Override
                    public void run() {
                        if (camera2Image.getDrawable() == null && retries >0) {
                            retries--;
                            handler.postDelayed(this, 100);
                        }
                        camera2Image.callOnClick();
                    }
                };
                break;
            case 2:
                runnable = new Runnable() {
                    int retries = 10;

                    @Override
                    public void run() {
                        if (camera3Image.getDrawable() == null && retries >0) {
                            retries--;
                            handler.postDelayed(this, 100);
                        }
                        camera3Image.callOnClick();
                    }
                };
                break;
            case 3:
                runnable = new Runnable() {
                    int retries = 10;

                    @Override
                    public void run() {
                        if (camera4Image.getDrawable() == null && retries >0) {
                            retries--;
                            handler.postDelayed(this, 100);
                        }
                        camera4Image.callOnClick();
                    }
                };
                break;
            // Indexes 4 to 7 end up here and click thumbnail 1. Because selectedIndex is not 0,
            // that click takes the full path and sets selectedIndex back to 0.
            default:
                runnable = new Runnable() {
                    int retries = 10;

                    @Override
                    public void run() {
                        if (camera1Image.getDrawable() == null && retries >0) {
                            retries--;
                            handler.postDelayed(this, 100);
                        }
                        camera1Image.callOnClick();
                    }
                };
                break;
        }

        // Posted rather than run directly, so the first attempt runs after the current main-thread
        // message finishes.
        handler.post(runnable);
    }

    @Override
    public void attachBaseContext(Context context) {
        // Wraps the base context with the app's locale before any resources are read, so every
        // string on this screen uses it.
        super.attachBaseContext(Utilities.setLocaleOnAttach(context));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Starts the ClickStreamV2 session; onStop ends it, and onResume and onPause bracket the
        // foreground time within it.
        ClickStreamV2.onStartSession(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Ends the ClickStreamV2 session opened in onStart.
        ClickStreamV2.onEndSession(this);
    }
}

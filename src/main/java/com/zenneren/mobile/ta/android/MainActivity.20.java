package com.zenneren.mobile.ta.android;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.androidmapsextensions.ClusteringSettings;
import com.androidmapsextensions.GoogleMap;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.AudioAlertElement;
import com.zenneren.mobile.ta.android.json.Cameras;
import com.zenneren.mobile.ta.android.json.My511Camera;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.OverlappedMarkerData;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.managers.LocationUpdatesService;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import com.zenneren.mobile.ta.android.volley.InputStreamVolleyRequest;
import java.util.ArrayList;

public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {

    public TextView advancedRoutesText, body_text_one, body_text_two, footnote_text_one, body_text_three, destinationText, body_text_four,
            etaText, addRouteTitle, routeAddsOnText, alertTitleText, alertCountText, headerText, subtitleText, hintText;
    public LinearLayout layerListLayout, routeAddsOnContainer, expressLayout, emptyNotificationsView;
    public ScrollView detailScrollView;
    public ImageView layerIcon, cameraIcon, alertIcon5, currentLocationIcon, layerIconView, alertsPanelIcon, backIcon, closeButtonIcon,
            addRouteIcon, layerIcon2, cameraImageHolder, closeIcon2, favTipsIcon, searchIcon, menuIcon;

    public SwitchCompat milepostSwitch, thursdaySwitch, weatherIncidentToggle, recentAlertsSwitch;

    public GoogleMap googleMap;
    public ClusteringSettings clusteringSettings;

    public LinearLayout layerContainer;

    public RelativeLayout overlappedMarkerPopup;
    public ListView routeAddsOnAlertList;
    public ListView alertList;
    public OverlappedMarkerAdapter routeListAdapter2;
    public TextView statusText2;
    public RelativeLayout mapOverlay, alertListLayout, cameraPanel2, alertTimesPanel, actionContainer;
    public AlertListAdapter2 alertAdapter2;

    // marker detail web view
    public RelativeLayout markerWebDetailLayout;
    public WebView webView;
    public TextView markerWebDetailTitle, my511CameraTab;

    public boolean isFullscreen = false;
    public Button actionButton;

    public LinearLayout bottomPanel2, favoriteRoutesLayout, alertTimesLayout;
    public View dividerLine;

    public com.zenneren.mobile.ta.android.json.Location currentLocation = null;

    public Long pendingId = null;
    public Runnable panRefreshTask = null;

    public final ArrayList<NotificationData> notifications;

    public int alertPlaybackIndex;
    public int selectedIndex;

    public final void playIvrAudio(AudioAlertElement alertElement) {
        String url = TAConfigurations.getString("ivr_url","");
        // Without a URL or an alert id, the first queued alert's description is spoken instead of
        // the given element. Nothing is spoken when the queue is empty.
        if(url.isEmpty() || alertElement.getAlertID() == null || alertElement.getAlertID().isEmpty()) {
            if (MyApplication.getInstance().audioAlertElementArray.size() > 0) {
                MyApplication.getInstance().alertPlaybackTunnel = 1;
                String speechText = MyApplication.getInstance().audioAlertElementArray.get(0).getDescription();
                speakInstruction(speechText);
            }
            return;
        }

        // The configured URL is a format template that takes the alert id.
        url = String.format(url, alertElement.getAlertID());
        if (url.contains("$<lang_code>")) {
            // The country suffix is appended to the end of the whole URL, not placed beside the
            // placeholder. The template therefore has to end with the language placeholder. With
            // the default country, ...lang=$<lang_code> becomes ...lang=<code>-ca.
            url = url.replace("$<lang_code>", Utilities.getCurrentLanguageCode()) + "-" + TAConfigurations.getString("DefaultCountry", "ca");
        } else {
            url += "&langauge=en-ca";
        }
        if (!url.isEmpty()) {
            InputStreamVolleyRequest request = new InputStreamVolleyRequest(Request.Method.GET, url,
                    new Response.Listener<byte[]>() {
                        @Override
                        public void onResponse(byte[] response) {
                            // A null body is dropped silently, with no spoken fallback. Only a
                            // request error falls back to speech.
                            if (response != null) {
                                try {
                                    // The audio is saved to a fixed file name, so each response
                                    // overwrites the previous one before it is played.
                                    Utilities.writeToFile(MyApplication.getInstance().getApplicationContext(), response, "ivr_audio.mp3", true);
                                    playSavedIvrAudio(MainActivity.this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("ivr", "Get ivr audio failed:" + error.toString());
                    if (MyApplication.getInstance().audioAlertElementArray.size() > 0) {
                        MyApplication.getInstance().alertPlaybackTunnel = 1;
                        String speechText = MyApplication.getInstance().audioAlertElementArray.get(0).getDescription();
                        speakAlertDescription(MainActivity.this, speechText);
                    }
                }
            }, null);
            // The 500000 ms initial timeout gives a single attempt up to about 500 seconds before
            // the default retries apply.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    500000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            MyApplication.getInstance().addToRequestQueue(request);
        }
    }

    public final void initRouteDetailViews() {
        dividerLine = findViewById(R.id.rl_my511_route_detail);
        bottomPanel2 = findViewById(R.id.ll_my511_route_detail_popup);
        favoriteRoutesLayout = findViewById(R.id.ll_my511_route_detail_content);
        routeAddsOnContainer = findViewById(R.id.ll_routes_adds_on);
        body_text_one = findViewById(R.id.tv_my511_route_detail_name);
        body_text_two = findViewById(R.id.tv_my511_route_detail_orin);
        footnote_text_one = findViewById(R.id.tv_my511_route_detail_orin_address);
        body_text_three = findViewById(R.id.tv_my511_route_detail_destination);
        destinationText = findViewById(R.id.tv_my511_route_detail_destination_address);
        body_text_four = findViewById(R.id.tv_my511_route_detail_time);
        etaText = findViewById(R.id.tv_my511_route_detail_time_content);
        cameraIcon = findViewById(R.id.iv_my511_route_detail_orin);
        alertIcon5 = findViewById(R.id.iv_my511_route_detail_destination);
        currentLocationIcon = findViewById(R.id.iv_my511_route_detail_time);
        layerIcon = findViewById(R.id.iv_my511_route_detail_close);
        alertListLayout = findViewById(R.id.rl_my511_route_detail_orin);
        cameraPanel2 = findViewById(R.id.rl_my511_route_detail_destination);
        alertTimesPanel = findViewById(R.id.rl_my511_route_detail_time);
        emptyNotificationsView = findViewById(R.id.ll_route_adds_on_empty);
        expressLayout = findViewById(R.id.ll_route_adds_on_add);
        routeAddsOnText = findViewById(R.id.tv_route_adds_on);
        alertTitleText = findViewById(R.id.tv_route_adds_on_empty_text);
        alertCountText = findViewById(R.id.tv_route_adds_on_add_text);
        closeIcon2 = findViewById(R.id.iv_route_adds_on_empty_icon);
        layerIcon2 = findViewById(R.id.iv_route_adds_on_add_alert);
        cameraImageHolder = findViewById(R.id.iv_route_adds_on_add_action);
        routeAddsOnAlertList = findViewById(R.id.lv_route_adds_on_alerts);
        alertAdapter2 = createAlertTimeAdapter();
        routeAddsOnAlertList.setAdapter(alertAdapter2);

        // Closing the route detail restores normal accessibility on the main content, which is
        // hidden while the detail is open.
        layerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vOne) {
                getRouteDetailRoot(MainActivity.this).setVisibility(View.GONE);
                getMainContentView(MainActivity.this).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                onRouteDetailClosed(MainActivity.this);
                if (getRouteListAdapter(MainActivity.this) != null) {
                    getRouteListAdapter(MainActivity.this).notifyDataSetChanged();
                }
            }
        });

        emptyNotificationsView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A local route opens the action container directly. A remote route is first
                // checked by name, then either warned about or offered for copying to a local
                // route.
                if (getCombineRoute(MainActivity.this) != null) {
                    if (getCombineRoute(MainActivity.this).getLocalRoute() != null) {
                        setNotification(MainActivity.this, null);
                        getActionContainer(MainActivity.this).setVisibility(View.VISIBLE);
                        // The route detail is hidden from accessibility services while the action
                        // container is on top.
                        getRouteDetailRoot(MainActivity.this).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        onActionContainerShown(MainActivity.this);
                    } else if (getCombineRoute(MainActivity.this).getRemote511Route() != null) {
                        // The route name is built as "<routeName>-<segmentId>". The same string is
                        // used for both the check and the created route.
                        final String routeName = getCombineRoute(MainActivity.this).getRemote511Route().getRouteName() + '-' + getCombineRoute(MainActivity.this).getRemote511Route().getSegmentId();
                        if (forwardCheckString(MainActivity.this, routeName)) {
                            showLocalCopyWarning(MainActivity.this, getString(R.string.local_copy_route_warning_message, routeName));
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                            // The dialog cannot be cancelled by back or an outside tap. Only
                            // Create or Cancel dismisses it.
                            builder.setMessage(getString(R.string.copy_route_to_local_message)).setCancelable(false)
                                    .setPositiveButton(getString(R.string.create), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            createLocalRoute(MainActivity.this, routeName);
                                        }
                                    })
                                    .setNegativeButton(getString(R.string.cancel), null);
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }
                }
            }
        });

        cameraImageHolder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setNotification(MainActivity.this, null);
                getActionContainer(MainActivity.this).setVisibility(View.VISIBLE);
                getRouteDetailRoot(MainActivity.this).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                onActionContainerShown(MainActivity.this);
            }
        });
    }

    /**
     * Copies each favourite camera's URL from the first server camera with the same id. Favourites
     * with no match keep their current URL. Does nothing if either list is null or empty.
     */
    public final void matchCameraUrls() {
        try {
            ArrayList<Cameras> amaCameras = CurrentServerResponses.getInstance().getAmaCameras();

            ArrayList<My511Camera> my511Cameras = CurrentFavouriteLists.getInstance().getMy511Cameras();

            if (amaCameras == null || amaCameras.size() <= 0) {
                return;
            }

            if (my511Cameras == null || my511Cameras.size() <= 0) {
                return;
            }

            for (My511Camera my511Camera:
                    my511Cameras) {
                String cameraId = my511Camera.getId();
                for (Cameras amaCamera:
                        amaCameras){
                    // The null check is on the server camera's id. A favourite with a null id
                    // never matches, because equals(null) is false.
                    if(amaCamera.getId() != null && amaCamera.getId().equals(cameraId)){
                        my511Camera.setUrl(amaCamera.getUrl());
                        break;
                    }
                }
            }
        }catch (Exception e){
            Log.e("MainActivity", e.getMessage());
        }
    }

    // colour the overlapped marker list by the configured theme

    public final void applyConfigTheme2() {
        // If no theme is loaded and it cannot be reinitialised, the views keep their current
        // styling.
        if (MyApplication.getInstance().configTheme == null) {
            if (!Utilities.reinitCurrentTheme()) {
                return;
            }
        }

        ConfigTheme configTheme = MyApplication.getInstance().configTheme;
        String foregroundColor = configTheme.getColor().getForegroundColor();
        String primaryBackgroundColor = configTheme.getColor().getPrimaryBackgroundColor();
        String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
        int titleFontSize = configTheme.getFont().getTitleFontSize();

        // Color.parseColor throws IllegalArgumentException on a malformed colour string.
        // statusText2, closeButtonIcon and mapOverlay are only assigned in
        // initOverlappedMarkerList, so that method must run first.
        statusText2.setTextColor(Color.parseColor(foregroundColor));
        // The font is read from assets/fonts/<family>.ttf. A missing file makes createFromAsset
        // throw.
        statusText2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        statusText2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleFontSize);

        closeButtonIcon.setColorFilter(Color.parseColor(foregroundColor));

        mapOverlay.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(primaryBackgroundColor)));
    }

    /**
     * Adds one layer row only when the weatherIncident feature flag is on. Each call replaces
     * weatherIncidentToggle with the new row's switch.
     */
    public final void addWeatherIncidentLayer(String foregroundColor, String fontFamily, int titleFontSize, ColorStateList thumbColorStateList, ColorStateList trackColorStateList, DetailLayer detailLayer) {
        boolean showWeatherIncidentFeature = TAConfigurations.getBoolean("enable_feature_weatherIncident", false);

        if (showWeatherIncidentFeature) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.item_layer, null);

            ImageView iconImage = view.findViewById(R.id.iv_layer_type);
            TextView nameText = view.findViewById(R.id.tv_layer_name);
            weatherIncidentToggle = view.findViewById(R.id.sw_layer_toggle);
            if ((detailLayer != null) && (detailLayer.getLayerIcon() != null) && (Utilities.titleIconMapping.containsKey(detailLayer.getLayerIcon()))) {
                iconImage.setImageResource(Utilities.titleIconMapping.get(detailLayer.getLayerIcon()));
            } else {
                iconImage.setImageResource(R.drawable.ic_marker_severe_weather);
            }
            // The configured title is used only in the default language. Other languages use the
            // localized string resource.
            if ((detailLayer != null) && (detailLayer.getLayerTitle() != null) && Utilities.isCurrentLanguageDefault()) {
                nameText.setText(detailLayer.getLayerTitle());
            } else {
                nameText.setText(R.string.weather_incident_layer_name);
            }
            // The row is tagged with the configured layer id when present, but the switch is
            // always tagged "weatherIncident".
            if (detailLayer != null && detailLayer.getLayerId() != null) {
                view.setTag(detailLayer.getLayerId());
            } else {
                view.setTag("weatherIncident");
            }
            nameText.setTextColor(Color.parseColor(foregroundColor));
            nameText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleFontSize);

            weatherIncidentToggle.setTag("weatherIncident");
            // Below API 23 the thumb and track drawables are tinted directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                weatherIncidentToggle.setThumbTintList(thumbColorStateList);
                weatherIncidentToggle.setTrackTintList(trackColorStateList);
            } else {
                weatherIncidentToggle.getThumbDrawable().setTintList(thumbColorStateList);
                weatherIncidentToggle.getTrackDrawable().setTintList(trackColorStateList);
            }
            initLayerToggle(weatherIncidentToggle, "layer_weatherIncident_toggle", TAConfigurations.getBoolean("layer_weatherIncident_toggle_default", true));

            // Tapping anywhere on the row goes through forwardHighlight with the switch, not only
            // tapping the switch itself.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    forwardHighlight(MainActivity.this, view, getWeatherIncidentToggle(MainActivity.this), "layer_weatherIncident_toggle");
                }
            });
            layerContainer.addView(view);
        }
    }

    /**
     * Worked example: a speed of 20 m/s is 72 km/h, which falls in the 60–100 km/h band, so the
     * radius is 3000 m by default. With the second sensitivity value it becomes 3750 m, and with
     * the third 4500 m. A NaN speed fails every comparison and reaches the final else, so it gets
     * the still radius.
     */
    public final double getIncidentRadius(float speed, boolean hasDirection) {
        float speedKmh = speed * 3.6f; // from m/s to km/h

        double radius = 0.0;
        if (speedKmh <= 0.1) {
            // At or below 0.1 km/h the device is treated as stationary. GPS jitter at rest rarely
            // reads exactly zero.
            radius = TAConfigurations.getFloat("IncidentStillRadius", 500.00f);
        } else if (speedKmh <= 60) {
            if (hasDirection) {
                radius = TAConfigurations.getFloat("IncidentNoDirectionLocalRadius", 1000.00f);
            } else {
                radius = TAConfigurations.getFloat("IncidentDirectionLocalRadius", 1000.00f);
            }
        } else if (speedKmh <= 100) {
            if (hasDirection) {
                radius = TAConfigurations.getFloat("IncidentNoDirectionHwyRadius", 3000.00f);
            } else {
                radius = TAConfigurations.getFloat("IncidentDirectionHwyRadius", 3000.00f);
            }
        } else if (speedKmh > 100) {
            radius = TAConfigurations.getFloat("IncidentHwyExpressRadius", 5000.00f);
        } else {
            //default
            radius = TAConfigurations.getFloat("IncidentStillRadius", 500.00f);
        }

        // The array needs at least three entries, because indexes 0 to 2 are read. The first
        // entry, or any unmatched setting, leaves the radius unscaled.
        String[] announcementSensitivityArrays = getResources().getStringArray(R.array.announcement_sensitivity_value_arrays);
        String announcementSensitivity = TAConfigurations.getString("AnnouncementSensitivity", announcementSensitivityArrays[0]);
        if (announcementSensitivity.equals(announcementSensitivityArrays[1])) {
            radius *= 1.25;
        } else if (announcementSensitivity.equals(announcementSensitivityArrays[2])) {
            radius *= 1.5;
        }

        return radius;
    }

    public final void initOverlappedMarkerList() {
        overlappedMarkerPopup = findViewById(R.id.rl_overlapped_marker_list_popup);
        closeButtonIcon = findViewById(R.id.iv_overlapped_marker_list_close);
        statusText2 = findViewById(R.id.tv_overlapped_marker_list_title);
        mapOverlay = findViewById(R.id.rl_overlapped_marker_list);

        closeButtonIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getRelativePanel(MainActivity.this).setVisibility(View.GONE);
                onOverlappedMarkerListClosed(MainActivity.this);
            }
        });

        alertList = findViewById(R.id.lv_overlapped_marker_list);
        routeListAdapter2 = createOverlappedMarkerAdapter();
        alertList.setAdapter(routeListAdapter2);

        alertList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // The popup is hidden before the bounds check, so a tap closes it even when the
                // data is stale.
                getRelativePanel(MainActivity.this).setVisibility(View.GONE);
                // The list can be shorter than the adapter, or null, after markers change.
                // Out-of-range positions are ignored.
                if (getOverlappedMarkers(MainActivity.this) == null || getOverlappedMarkers(MainActivity.this).size() <= position) {
                    return;
                }

                OverlappedMarkerData overlappedMarkerData = (OverlappedMarkerData) getOverlappedMarkers(MainActivity.this).get(position);
                if (overlappedMarkerData == null) {
                    return;
                }

                // A non-empty content URL takes priority over every marker group. Web detail needs
                // JSON data and is skipped without it.
                String markerContentUrl = MapUtilities.getMarkerContentUrl(overlappedMarkerData.getMarkerGroup());
                String jsonData = overlappedMarkerData.getData();
                if (!markerContentUrl.isEmpty()) {
                    if (jsonData != null) {
                        showMarkerWebDetail(MainActivity.this, jsonData, markerContentUrl, overlappedMarkerData.getMarkerGroup());
                    }
                } else {
                    // marker group 10 holds AMA camera markers
                    if(overlappedMarkerData.getMarkerGroup() == 10){
                        Log.i("map2", "is ama camera marker");
                        Cameras AMACamera;
                        if (TAConfigurations.getBoolean("enable_feature_group_camera", false)) {
                            intent = new Intent(MainActivity.this, NewTrafficCameraActivity.class);
                        } else {
                            intent = new Intent(MainActivity.this, NewTrafficCameraNoGroupingActivity.class);
                        }
                        // The location is passed to the camera screen as "latitude|longitude".
                        String cameraGeoLocation = overlappedMarkerData.getLatitude()+"|"+overlappedMarkerData.getLongitude();
                        if (jsonData != null) {
                            Gson gson = new Gson();
                            AMACamera = gson.fromJson(jsonData, Cameras.class);
                            // The camera name is only sent when JSON data exists. The geolocation
                            // extra is always sent.
                            intent.putExtra("camera_name", AMACamera.getName());
                        }
                        intent.putExtra("TrafficCameraGeoLocation", cameraGeoLocation);
                        MainActivity.this.startActivity(intent);
                    }else{
                        // Other groups without a content URL are opened only when JSON data is
                        // present.
                        if(jsonData != null) {
                            openMarkerGroupContent(MainActivity.this, overlappedMarkerData.getMarkerGroup(), jsonData);
                        }
                    }
                }
            }
        });
    }

    public final void loadAssetIntoWebView(String rawData, String fileName, String title, int intervalIconId) {
        if (rawData != null && fileName != null) {
            // Backslashes must be doubled before quotes are escaped. If the order were reversed,
            // the backslashes added for the quotes would be doubled too. Example: {"p":"a\b"}
            // becomes "{\"p\":\"a\\b\"}" once escaped and wrapped.
            rawData = rawData.replace("\\", "\\\\");

            try {
                String data = Utilities.loadDataFromAsset(this, fileName);
                layerIconView.setImageResource(intervalIconId);
                if (title != null) {
                    markerWebDetailTitle.setText(title);
                }

                if (data != null) {
                    // The placeholder is replaced together with its surrounding single quotes. The
                    // escaped, double-quoted data then stands in the asset as a JavaScript string
                    // literal.
                    String item = "'" + "$<ITEM>" + "'";
                    rawData = "\"" + rawData.replace("\"", "\\\"") + "\"";
                    data = data.replace(item, rawData);
                    if (data != null) {
                        data = data.replace("$<lang_code>", Utilities.getCurrentLanguageCode());
                        data = data.replace("[langCode]", Utilities.getCurrentLanguageCode());
                        data = data.replace("$<LANG>", Utilities.getCurrentLanguageCode());
                    }
                    if (webView != null && data != null) {
                        webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The panel is shown even when the data or file name is null, or when loading failed. In
        // that case it keeps whatever content it had before.
        if (markerWebDetailLayout != null) {
            markerWebDetailLayout.setVisibility(View.VISIBLE);
            hideListFromAccessibility();
        }
    }

    public class LocationReceiver extends BroadcastReceiver {
        public LocationReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a location extra are ignored.
            Location location = intent.getParcelableExtra(LocationUpdatesService.EXTRA_LOCATION);
            if (location != null) {
                Logger.i("BroadcastReceiver", "lat:" + location.getLatitude() + "," + "lng:" + location.getLongitude());
                forwardLocation(MainActivity.this, location);
            }
        }
    }
}

package com.zenneren.mobile.ta.android;
import android.content.res.ColorStateList;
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
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.androidmapsextensions.SupportMapFragment;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.cache.CurrentLocation;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.My511Camera;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.NotificationsRequest;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.json.config.GroupLayer;
import com.zenneren.mobile.ta.android.managers.ExpressLanesManager;
import com.zenneren.mobile.ta.android.managers.TowYardManager;
import com.zenneren.mobile.ta.android.managers.WeatherRadarManager;
import com.zenneren.mobile.ta.android.managers.WelcomeCenterManager;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main map screen. Handles layer rows, marker web popups, group layers, place autocomplete and
 * advanced-monitor creation, and receives text-to-speech and Maps SDK initialization callbacks.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {

    public ConstraintLayout weatherRadarLayout;
    public ImageView alertIcon;
    public RelativeLayout bottomControlLayout;
    public RelativeLayout alertsOverlayLayer;
    public MainPanelController panelController;
    public AudioManager.OnAudioFocusChangeListener audioFocusListener;
    public TextView headerTitle;
    public TextView headerSubtitle;
    public ImageView headerIcon;
    public CardView cameraCardView;
    public View drawerHeaderView;
    public LinearLayout layerContainer;
    public ImageView advancedMonitorIcon;
    public SwitchCompat activeToggle;
    public MainDrawerController drawerController;
    public SwitchCompat mondaySwitch;
    public RelativeLayout savedRoutePanel;
    public View advanceMonitorDivider;
    public SwitchCompat tuesdaySwitch;
    public TextView advanceMonitorTitle;
    public SwitchCompat wednesdaySwitch;
    public RelativeLayout filterSettingsPanel;
    public SwitchCompat thursdaySwitch;
    public AppCompatTextView audioAlertButton;
    public SwitchCompat fridaySwitch;
    public SwitchCompat saturdaySwitch;
    public SwitchCompat sundaySwitch;
    public AutocompleteSessionToken placesSessionToken;
    public LinearLayout bottomFabsLayout;
    public LinearLayout findRouteLayout;
    public AppCompatImageView favouriteImage;
    public Button actionButton;
    public SwitchCompat alertSwitch;
    public CardView addWayPointCard;
    public SwitchCompat truckRestAreaToggle;
    public ImageView iconSave;
    public ImageView mapIcon;
    public SupportMapFragment mapFragment;
    public TextView advanceMonitorHintText;
    public RelativeLayout popupLayout;
    public SwitchCompat favoriteArrowSwitch;
    public SwitchCompat weatherRadarToggle;
    public LinearLayout scanLogoContainer;
    public ExpressLanesManager.ExpressLanesListener expressLanesListener;
    public WelcomeCenterManager.WelcomeCenterListener welcomeCenterListener;
    public TowYardManager.TowYardListener towYardListener;
    public ImageView toolbarScanLogo;
    public ImageView layerIconView;
    public TimePicker timePicker;
    public ImageView layerSwitch;
    public TextView markerWebDetailTitle;
    public RelativeLayout markerWebDetailLayout;
    public RelativeLayout loadingOverlay;
    public WeatherRadarManager weatherRadarManager;
    public WebView webView;
    public boolean isFullscreen = false;
    public com.zenneren.mobile.ta.android.json.Location selectedLocation = null;
    public Long pendingId = null;
    public final ArrayList<GroupLayer> groupLayers = new ArrayList<>();
    /**
     * Position in the sorted, enabled-only groupLayers, persisted as "group_layers_current_index".
     */
    public int currentGroupIndex = 0;
    public final ArrayList<ArrayList<My511Camera>> cameraGroups;
    /**
     * Per camera group, the selected camera position, indexed in step with cameraGroups.
     */
    public final ArrayList<Integer> alertIds;
    public View.OnClickListener layerMenuClickListener;
    public final ArrayList<NotificationData> notifications;
    public NotificationData selectedNotification;

    /**
     * Builds an advanced-monitor request for the given route from the dialog's widgets and POSTs
     * it. An exception while building means nothing is sent and no message is shown.
     */
    public final void createAdvanceMonitor(int id) {
        try {
            Gson gson = new Gson();
            NotificationsRequest notificationRequest = new NotificationsRequest();
            notificationRequest.setDeviceId(TAContext.getHashedDeviceID());
            notificationRequest.setRouteId(id);
            // The departure time is sent as zero-padded 24-hour "HH:mm", e.g. 7 h 5 min becomes
            // "07:05".
            notificationRequest.setDepartureTime(String.format("%02d", timePicker.getCurrentHour()) + ":" + String.format("%02d", timePicker.getCurrentMinute()));
            notificationRequest.setActive(activeToggle.isChecked());
            // Day numbers run 1 for Monday through 7 for Sunday, in that order, with "," as the
            // separator.
            StringBuilder days = new StringBuilder();
            days = appendIfChecked(days, mondaySwitch, "1", ",");
            days = appendIfChecked(days, tuesdaySwitch, "2", ",");
            days = appendIfChecked(days, wednesdaySwitch, "3", ",");
            days = appendIfChecked(days, thursdaySwitch, "4", ",");
            days = appendIfChecked(days, fridaySwitch, "5", ",");
            days = appendIfChecked(days, saturdaySwitch, "6", ",");
            days = appendIfChecked(days, sundaySwitch, "7", ",");
            notificationRequest.setDaysOfWeek(days.toString());
            // The device's zone ID goes with the request, so the departure time is read as local
            // time.
            notificationRequest.setTimezone(TimeZone.getDefault().getID());

            ClickStreamV2.logEvent("Advanced Monitoring - [Create...]", "Value:", notificationRequest.toString());
            String json = gson.toJson(notificationRequest);
            String app_identifier = TAConfigurations.getString("app_identifier", "");
            String url = TAConfigurations.getString("base_url", "https://traveler-api.example/ext_api/") + app_identifier + APIResource.URL_ADD_ADVANCE_MONITOR + "?" + APIResource.KEY_API_KEY + "=" + TAConfigurations.getString(APIResource.KEY_API_KEY, "");
            // 1 is a POST request
            ServerDelegate.volleyJsonObjectRequest(1, url, json, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    hideProgress(MainActivity.this);
                    Logger.d("addAdvanceMonitor", "response=" + response.toString());
                    if (null != actionContainerOf(MainActivity.this)) {
                        actionContainerOf(MainActivity.this).setVisibility(View.GONE);
                    }
                    // The local notification list is only updated while the list layout is
                    // visible. The success toast below shows either way.
                    if (listLayoutOf(MainActivity.this).getVisibility() == View.VISIBLE) {
                        if (null != combineRouteOf(MainActivity.this) && null != combineRouteOf(MainActivity.this).getLocalRoute()) {
                            NotificationData notificationData = new NotificationData();
                            notificationData.setDeviceId(TAContext.getHashedDeviceID());
                            notificationData.setRouteId(combineRouteOf(MainActivity.this).getLocalRoute().getId());
                            // These values are read again from the widgets when the response
                            // arrives, not taken from the request that was sent.
                            notificationData.setDepartureTime(String.format("%02d", timePickerOf(MainActivity.this).getCurrentHour()) + ":" + String.format("%02d", timePickerOf(MainActivity.this).getCurrentMinute()));
                            notificationData.setActive(activeToggleOf(MainActivity.this).isChecked());
                            // The server-assigned id is stored. It is 0 when the response has no
                            // "advmon_id".
                            notificationData.setAdvMonId(response.optInt("advmon_id", 0));
                            StringBuilder days = new StringBuilder();
                            days = appendSwitchText(MainActivity.this, days, mondaySwitchOf(MainActivity.this), "1", ",");
                            days = appendSwitchText(MainActivity.this, days, tuesdaySwitchOf(MainActivity.this), "2", ",");
                            days = appendSwitchText(MainActivity.this, days, wednesdaySwitchOf(MainActivity.this), "3", ",");
                            days = appendSwitchText(MainActivity.this, days, thursdaySwitchOf(MainActivity.this), "4", ",");
                            days = appendSwitchText(MainActivity.this, days, fridaySwitchOf(MainActivity.this), "5", ",");
                            days = appendSwitchText(MainActivity.this, days, saturdaySwitchOf(MainActivity.this), "6", ",");
                            days = appendSwitchText(MainActivity.this, days, sundaySwitchOf(MainActivity.this), "7", ",");
                            notificationData.setDaysOfWeek(days.toString());
                            notificationsOf(MainActivity.this).add(notificationData);
                        }
                        if (null != favouriteAdapterOf(MainActivity.this)) {
                            favouriteAdapterOf(MainActivity.this).notifyDataSetChanged();
                        }
                        // With no notifications the tow layout is shown; otherwise the express
                        // layout is shown.
                        if (notificationsOf(MainActivity.this).size() == 0) {
                            towLayoutOf(MainActivity.this).setVisibility(View.VISIBLE);
                            expressLayoutOf(MainActivity.this).setVisibility(View.GONE);
                        } else {
                            towLayoutOf(MainActivity.this).setVisibility(View.GONE);
                            expressLayoutOf(MainActivity.this).setVisibility(View.VISIBLE);
                        }
                    }
                    showToastMessage(MainActivity.this, getString(R.string.traffic_alert_added_successfully));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.d("addAdvanceMonitor", "error=" + error.toString());
                    showToastMessage(MainActivity.this, getString(R.string.traffic_alert_added_failed));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void autocompletePlaces(String query) {
        if (!Places.isInitialized()) {
            // Initialized lazily on first use with the maps key. Later calls skip this.
            Places.initialize(getApplicationContext(), MyApplication.getInstance().getApplicationContext().getString(R.string.google_maps_key));
        }
        // Create a new Places client instance.
        PlacesClient placesClient = Places.createClient(this);

        // Reuse one token for the whole autocomplete session.
        if (placesSessionToken == null) {
            placesSessionToken = AutocompleteSessionToken.newInstance();
        }

        FindAutocompletePredictionsRequest request;
        LatLng origin = null;
        RectangularBounds bounds = null;
        if (CurrentLocation.getInstance().getCurrentLocation() != null) {
            Location currentLocation = CurrentLocation.getInstance().getCurrentLocation();
            origin = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            // Builds a box around the current location with a radius of 50000.0 for location bias.
            double[] bound = computeBoundingBox(currentLocation.getLatitude(), currentLocation.getLongitude(), 50000.0);
            // RectangularBounds takes the southwest corner then the northeast corner, so the array
            // is read as [south lat, north lat, west lng, east lng].
            bounds = RectangularBounds.newInstance(new LatLng(bound[0], bound[2]), new LatLng(bound[1], bound[3]));
        }
        List<String> filters = null;
        // A comma-separated list such as "us,ca" becomes ["us","ca"]. Parts are not trimmed. With
        // no setting the filter stays null, so countries are not restricted.
        if (!TAConfigurations.getString("country_code", "").isEmpty()) {
            filters = Arrays.asList(TAConfigurations.getString("country_code", "").split(","));
        }

        // Location bias and origin are only sent when a current location is known.
        if (bounds != null && origin != null) {
            request =
                    FindAutocompletePredictionsRequest.builder()
                            .setLocationBias(bounds)
                            .setOrigin(origin)
                            .setCountries(filters)
                            .setSessionToken(placesSessionToken)
                            .setQuery(query)
                            .build();
        } else {
            request =
                    FindAutocompletePredictionsRequest.builder()
                            .setCountries(filters)
                            .setSessionToken(placesSessionToken)
                            .setQuery(query)
                            .build();
        }
        placesClient.findAutocompletePredictions(request).addOnSuccessListener(this::onAutocompleteResults).addOnFailureListener(this::onAutocompleteFailed);
    }

    public final void loadGroupLayers() {
        String jsonGroups = TAConfigurations.getString("group_layers_feature_data", "");
        // 0xffff is a sentinel for "never stored". A real index is a position in the sorted,
        // enabled-only list.
        currentGroupIndex = TAConfigurations.getInt("group_layers_current_index", 0xffff);
        if (!jsonGroups.isEmpty()) {
            try {
                // "groups" may arrive as a nested object or as a JSON string. optString flattens
                // either to text, and it is parsed again.
                String groupString = new JSONObject(jsonGroups).optString("groups", "");
                if (!groupString.isEmpty()) {
                    JSONObject jsonObject = new JSONObject(groupString);
                    Iterator<String> iterator = jsonObject.keys();
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    // The list is cleared before refilling, and only enabled groups are kept. A
                    // malformed entry stops the loop with the groups read so far still in the
                    // list.
                    groupLayers.clear();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String group = String.valueOf(jsonObject.get(key));
                        GroupLayer groupLayer = gson.fromJson(group, GroupLayer.class);
                        if (groupLayer.isEnabled()) {
                            groupLayers.add(groupLayer);
                        }
                    }
                    //sorting group by ascending order
                    if (groupLayers.size() > 0) {
                        Collections.sort(groupLayers, new Comparator<GroupLayer>() {
                            public int compare(GroupLayer o1, GroupLayer o2) {
                                return o1.getOrder() - o2.getOrder();
                            }
                        });
                        // 0xffff means no index has been stored. A stored index can also be too
                        // large once groups are disabled or removed. For example, with a stored 3
                        // and only 2 enabled groups, the first default group is chosen, or 0 if
                        // none is default, and the choice is saved.
                        if (currentGroupIndex == 0xffff || currentGroupIndex >= groupLayers.size()) {
                            for (int index = 0; index < groupLayers.size(); ++index) {
                                if (groupLayers.get(index).isDefault()) {
                                    currentGroupIndex = index;
                                    break;
                                }
                            }
                            // This is reached when no group is marked default, because the index
                            // still holds the sentinel or the stale value.
                            if (currentGroupIndex >= groupLayers.size()) {
                                currentGroupIndex = 0;
                            }
                            TAConfigurations.setInt("group_layers_current_index", currentGroupIndex);
                        }
                        // The chosen group is stored with nulls serialized. Layer ids are written
                        // only when present, so otherwise the previously stored ids remain.
                        String jsonViewState = gson.toJson(groupLayers.get(currentGroupIndex));
                        TAConfigurations.setString("group_layers_current_value", jsonViewState);
                        if (groupLayers.get(currentGroupIndex) != null && groupLayers.get(currentGroupIndex).getLayerIds() != null) {
                            String layerIds = groupLayers.get(currentGroupIndex).getLayerIds();
                            TAConfigurations.setString("group_layers_current_layer_ids", layerIds);
                        }

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final void showEvacuationRoutes(String mapPoint) {
        if (null != mapPoint) {
            try {
                String html = Utilities.loadDataFromAsset(this, "template/towzone.html");
                layerIconView.setImageResource(R.drawable.ic_marker_evacuation_routes);
                markerWebDetailTitle.setText(getString(R.string.evacuation_routes_pop_up_title));
                // Backslashes must be doubled before quotes are escaped below. In the other order
                // the backslashes added in front of quotes would be doubled too and stop escaping
                // them. For example x"y\z becomes "x\"y\\z".
                mapPoint = mapPoint.replace("\\", "\\\\");
                if (null != html) {
                    // The placeholder is replaced including its single quotes, so the point goes
                    // in as one double-quoted string literal that the escaping above keeps intact.
                    html = html.replace("'$<ITEM>'", "\"" + mapPoint.replace("\"", "\\\"") + "\"");
                    // The template uses three spellings of the language placeholder, and all are
                    // filled with the same code.
                    html = html.replace("$<lang_code>", Utilities.getCurrentLanguageCode());
                    html = html.replace("[langCode]", Utilities.getCurrentLanguageCode());
                    html = html.replace("$<LANG>", Utilities.getCurrentLanguageCode());
                    if (null != webView) {
                        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The detail layout is shown even when mapPoint is null or loading failed, and the list
        // below is hidden from accessibility services.
        if (null != markerWebDetailLayout) {
            markerWebDetailLayout.setVisibility(View.VISIBLE);
            hideListFromAccessibility();
        }
    }

    public final void initMarkerWebDetail() {
        layerSwitch = findViewById(R.id.iv_marker_web_detail_close);
        layerIconView = findViewById(R.id.iv_marker_web_detail_icon);
        markerWebDetailLayout = findViewById(R.id.rl_marker_web_detail);
        loadingOverlay = findViewById(R.id.rl_marker_web_detail_popup);
        markerWebDetailTitle = findViewById(R.id.tv_marker_web_detail_title);
        webView = findViewById(R.id.wv_marker_web_detail);
        // JavaScript is enabled for the HTML templates that showEvacuationRoutes loads into this
        // view.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(false);
        layerSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupContainerOf(MainActivity.this) != null) {
                    popupContainerOf(MainActivity.this).setVisibility(View.GONE);
                    onPopupClosed(MainActivity.this);
                    if (CurrentMapObjects.getInstance().getWeatherAlertPolygon() != null && CurrentMapObjects.getInstance().getWeatherAlertPolygon().size() > 0) {
                        MapUtilities.clearPolygones(MainActivity.this, CurrentMapObjects.getInstance().getWeatherAlertPolygon());
                    }
                    // The marker popup is returned to a wrap-content, centered layout with 20 dp
                    // side margins. For example, at density 2.0 the margins are 40 px.
                    if (markerPopupLayoutOf(MainActivity.this) != null) {
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        float scale = displayMetrics.density;
                        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) markerPopupLayoutOf(MainActivity.this).getLayoutParams();
                        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        params.setMargins((int) (20 * scale), 0, (int) (20 * scale), 0);

                    }
                }
            }
        });
        // reinitCurrentTheme is only called when no theme is loaded. The colors must parse with
        // Color.parseColor, and the font must exist as fonts/<family>.ttf in assets.
        if (MyApplication.getInstance().configTheme != null || Utilities.reinitCurrentTheme()) {
            ConfigTheme configTheme = MyApplication.getInstance().configTheme;
            String foreground = configTheme.getColor().getForegroundColor();
            String primaryBackground = configTheme.getColor().getPrimaryBackgroundColor();
            String primaryFont = configTheme.getFont().getPrimaryFontFamily();
            int titleFontSize = configTheme.getFont().getTitleFontSize();
            ((RelativeLayout) findViewById(R.id.rl_marker_web_detail_popup)).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(primaryBackground)));
            markerWebDetailTitle.setTextColor(Color.parseColor(foreground));
            markerWebDetailTitle.setTypeface(Typeface.createFromAsset(getAssets(), String.format("fonts/%s.ttf", primaryFont)));
            markerWebDetailTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleFontSize);
            layerSwitch.setColorFilter(Color.parseColor(foreground));
        }
    }

    public final void hideWeatherRadar() {
        if (null != weatherRadarToggle) {
            // The row is the switch's grandparent when both levels are LinearLayouts. Its content
            // description is set to the layer title followed by the off string for screen readers.
            ViewParent viewParent = weatherRadarToggle.getParent();
            if (null != viewParent && viewParent instanceof LinearLayout) {
                viewParent = viewParent.getParent();
                if (null != viewParent && viewParent instanceof LinearLayout) {
                    String title = findLayerTitle(weatherRadarToggle.getTag().toString());
                    if (title != null) {
                        ((LinearLayout) viewParent).setContentDescription(title + " " + getString(R.string.off));
                    }
                }
            }
        }
        // The toggle preference is cleared even when the radar views are absent.
        TAConfigurations.setBoolean("layer_weatherradar_toggle", false);
        // When both views exist, the radar manager, FAB layout and alerts overlay are also
        // expected to be set.
        if (bottomControlLayout != null && weatherRadarLayout != null) {
            weatherRadarManager.exit();
            bottomControlLayout.setVisibility(View.VISIBLE);
            bottomFabsLayout.setVisibility(View.VISIBLE);
            weatherRadarLayout.setVisibility(View.GONE);
            alertsOverlayLayer.setVisibility(View.GONE);
        }
    }

    public final void addTrafficLayerItem(String selectedColor, String selectedFontStyle, int selectedFontSize, ColorStateList switchThumbColor, ColorStateList switchTrackColor, DetailLayer detailLayer) {
        if (TAConfigurations.getBoolean("enable_feature_traffic", false)) {
            // With a null parent, the root's layout_* attributes from the XML are not applied.
            View layerView = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            ImageView layerIcon = layerView.findViewById(R.id.iv_layer_type);
            TextView layerTitle = layerView.findViewById(R.id.tv_layer_name);
            if (detailLayer != null && detailLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(detailLayer.getLayerIcon())) {
                layerIcon.setImageResource(Utilities.titleIconMapping.get(detailLayer.getLayerIcon()));
            } else {
                layerIcon.setImageResource(R.drawable.ic_layer_traffic);
            }
            // The configured title is used only for the default language. Other languages get the
            // localized resource string.
            if (detailLayer != null && detailLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                layerTitle.setText(detailLayer.getLayerTitle());
            } else {
                layerTitle.setText(R.string.traffic_layer_name);
            }
            if (detailLayer != null && detailLayer.getLayerId() != null) {
                // The row tag follows the configured layer id, while the switch tag below is
                // always "traffic".
                layerView.setTag(detailLayer.getLayerId());
            } else {
                layerView.setTag("traffic");
            }
            layerTitle.setTextColor(Color.parseColor(selectedColor));
            layerTitle.setTypeface(Typeface.createFromAsset(MainActivity.this.getAssets(), String.format("fonts/%s.ttf", selectedFontStyle)), Typeface.BOLD);
            layerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectedFontSize);
            favoriteArrowSwitch = layerView.findViewById(R.id.sw_layer_toggle);
            favoriteArrowSwitch.setTag("traffic");
            // Tint lists are set on the switch from API 23 and on its drawables below that.
            if (Build.VERSION.SDK_INT >= 23) {
                favoriteArrowSwitch.setThumbTintList(switchThumbColor);
                favoriteArrowSwitch.setTrackTintList(switchTrackColor);
            } else {
                favoriteArrowSwitch.getThumbDrawable().setTintList(switchThumbColor);
                favoriteArrowSwitch.getTrackDrawable().setTintList(switchTrackColor);
            }
            // The saved "layer_traffic_toggle" state is used, defaulting to the configured default
            // or true.
            initLayerToggle(favoriteArrowSwitch, "layer_traffic_toggle", TAConfigurations.getBoolean("layer_traffic_toggle_default", true));
            layerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLayerRowClicked(MainActivity.this, v, trafficSwitchOf(MainActivity.this), "layer_traffic_toggle");
                }
            });
            layerContainer.addView(layerView);
        }
    }

    /**
     * Returns the name of the selected camera in group index. alertIds holds the chosen position
     * per group, and 0 is used when no position is stored. Returns null when the group index is
     * beyond cameraGroups or the group is empty.
     */
    public final String getCameraDisplayName(int index) {
        if (index < cameraGroups.size()) {
            String unknown = getString(R.string.unknown);
            ArrayList<My511Camera> cameras = cameraGroups.get(index);
            int selected = 0;
            int stored = index < alertIds.size() ? alertIds.get(index) : 0;
            // Fall back to the first camera when the stored position is out of range
            if (stored < cameras.size()) {
                selected = stored;
            }
            if (selected < cameras.size()) {
                My511Camera detailCamera = cameras.get(selected);
                // A missing, empty or "Unknown" name, compared case-insensitively and in the
                // current language too, falls back to the first description. For example,
                // "unknown" returns getDescription1().
                return detailCamera.getDisplayName() == null ||
                        detailCamera.getDisplayName().isEmpty() ||
                        detailCamera.getDisplayName().equalsIgnoreCase("Unknown") ||
                        detailCamera.getDisplayName().equalsIgnoreCase(unknown) ? detailCamera.getDescription1() : detailCamera.getDisplayName();
            }
        }
        return null;
    }
}

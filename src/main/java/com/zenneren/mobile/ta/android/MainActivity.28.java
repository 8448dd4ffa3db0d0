package com.zenneren.mobile.ta.android;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import com.android.volley.toolbox.StringRequest;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.TileOverlay;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.RecentAlert;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;

/**
 * Main map screen. It holds the map, its tile overlays, the legend layouts and the layer switches,
 * and it receives both the text-to-speech init callback and the Maps SDK init callback. Overlay
 * and map fields may be null, and most code below checks them before use.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {

    public AutocompleteSessionToken placesSessionToken;

    public ScrollView emptyListScrollView;

    public ImageView alertBadge;

    public GoogleMap googleMap;
    public TileOverlay snowPlowOverlay;
    public TileOverlay trafficOverlay;
    public TileOverlay milepostOverlay;
    public TileOverlay roadConditionOverlay;

    public com.zenneren.mobile.ta.android.json.Location lastLocation = null;

    public LinearLayout trafficLegendLayout;
    public LinearLayout roadConditionLegendLayout;

    public ImageView alertIcon2;
    public ImageView activeRouteDriveModeIcon;
    public TextView statusTextView;

    public ImageView layerIcon2;

    public StringRequest layerRequest;
    public View.OnClickListener audioAlertClickListener;
    public AppCompatTextView audioAlertButton;

    // Used in the alert icon animation change for the 3 states.
    // Default/empty alerts is the initial state
    // Unread alerts is the middle state
    // Urgent/high importance alerts is the final state
    public int incidentRadiusBase;

    public LinearLayout helpSection;
    public ImageView layerIcon;
    public SwitchCompat layerToggle;
    public LinearLayout expressLayout;
    public LinearLayout bridgeLayout;

    /**
     * Lint flags setSupportBackgroundTintList as restricted to the support library group, so the
     * annotation silences that warning for the pre-23 branch.
     */
    @SuppressLint("RestrictedApi")
    public final void updateAudioAlertButton() {
        ConfigTheme theme = MyApplication.getInstance().configTheme;
        // The button only gets a click listener while there is a last audio alert to replay.
        // Otherwise the listener is set to null, so a tap does nothing.
        if (MyApplication.getInstance().lastAudioAlertElement != null) {
            if (theme != null) {
                // Text is black in dark mode and white otherwise, so it contrasts with the tinted
                // background.
                if (Utilities.isDarkMode()) {
                    audioAlertButton.setTextColor(getResources().getColor(android.R.color.black));
                } else {
                    audioAlertButton.setTextColor(getResources().getColor(android.R.color.white));
                }
                String primaryColor = theme.getColor().getPrimaryColor();
                String secondaryColor = theme.getColor().getSecondaryColor();
                // A primary colour of exactly "#000000" (any letter case) is swapped for the
                // secondary colour. Other spellings of black, such as "#FF000000", are not matched
                // and are used as is.
                if (primaryColor.equalsIgnoreCase("#000000")) {
                    primaryColor = secondaryColor;
                }
                // API 23 and up use the framework tint call; older versions use the AppCompat
                // support tint. Color.parseColor throws on a malformed theme string, and nothing
                // here catches it.
                if (Build.VERSION.SDK_INT >= 23) {
                    audioAlertButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(primaryColor)));
                } else {
                    audioAlertButton.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor(primaryColor)));
                }
            }
            audioAlertButton.setOnClickListener(audioAlertClickListener);
        } else {
            if (audioAlertButton != null) {
                if (theme != null) {
                    audioAlertButton.setTextColor(getResources().getColor(android.R.color.white));
                    String backgroundColor = theme.getColor().getSecondaryBackgroundColor();
                    if (Build.VERSION.SDK_INT >= 23) {
                        audioAlertButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(backgroundColor)));
                    } else {
                        audioAlertButton.setSupportBackgroundTintList(ColorStateList.valueOf(Color.parseColor(backgroundColor)));
                    }
                }
                audioAlertButton.setOnClickListener(null);
            }
        }
    }

    public final void setupTowZoneLegend() {
        helpSection = findViewById(R.id.layout_legend_towzone);
        String helpString = TAConfigurations.getString("towzone_marker_legend_html_detail_key", "");
        populateLegend(helpSection, helpString);
        //Applying custom drawable
        ConfigTheme theme = MyApplication.getInstance().configTheme;
        if (theme != null) {
            String color = theme.getColor().getPrimaryBackgroundColor();
            GradientDrawable shape = new GradientDrawable();
            // The constant is added to the parsed colour as plain int arithmetic, not blended, so
            // the result depends on the exact bit pattern of both values. Int overflow wraps
            // silently.
            int transparencyColorCode = -822083584;
            shape.setColor(Color.parseColor(color) + transparencyColorCode);
            // 6 dp is converted to pixels, so the corner radius scales with screen density.
            shape.setCornerRadius(Convert.dpToPx(6));
            helpSection.setBackground(shape);
        }

    }

    /**
     * Shows dialog to user if Force Update is required.
     */
    public final void showForceUpdateDialog() {
        try {
            // The minimum version comes from configuration and defaults to 1.0. The dialog cannot
            // be cancelled, so while an update is required the only way out is the store button.
            if (isUpdateRequired(TAConfigurations.getFloat("force_update_min_version", 1.0f))) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("");
                dialog.setMessage(getString(R.string.force_update_hint))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //Redirect to play store of app
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // The store link is built from the running package name, so it
                                // follows whatever application id the build uses. The try/catch
                                // covers only building and showing the dialog; this click handler
                                // runs later, outside it.
                                intent.setData(Uri.parse("market://details?id=" + TAContext.getAppContext().getPackageName()));
                                startActivity(intent);
                            }
                        });
                dialog.create().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used for Traveler Announcement
     *
     * @return die the radius depending on travel sensitivity
     */
    public final double getAnnouncementRadius() {
        // The base radius comes from "IncidentExitRadius" (default 5000). Entry 0 of the
        // sensitivity array is the default and keeps the base, entry 1 scales it by 1.25 (5000 ->
        // 6250), and entry 2 by 1.5 (5000 -> 7500). Any other stored value also keeps the base.
        // The array must have at least three entries, or the lookups throw.
        double die = TAConfigurations.getFloat("IncidentExitRadius", 5000.0f);
        String[] announcementSensitivity = getResources().getStringArray(R.array.announcement_sensitivity_value_arrays);
        String sensitivity = TAConfigurations.getString("AnnouncementSensitivity", announcementSensitivity[0]);
        if (sensitivity.equals(announcementSensitivity[1])) {
            die *= 1.25;
        } else if (sensitivity.equals(announcementSensitivity[2])) {
            die *= 1.5;
        }
        return die;
    }

    /**
     * Sets a layer switch from its stored state (key layerID, default turnON), updates its
     * accessibility text, then shows or hides that layer on the map. The layer is chosen by the
     * switch's tag, not by layerID.
     */
    public final void initLayerToggle(SwitchCompat toggleButton, String layerID, boolean turnON) {
        toggleButton.setChecked(TAConfigurations.getBoolean(layerID, turnON));
        Logger.i("map2", "initToggleLayerButton....toggleButton.isChecked():" + toggleButton.isChecked());

        if (toggleButton.getRootView() != null) {
            String layerTitle = findLayerTitle(toggleButton.getTag().toString());
            if (layerTitle != null) {
                String txtOnOff;

                if (toggleButton.isChecked()) {
                    txtOnOff = getString(R.string.on);
                } else {
                    txtOnOff = getString(R.string.off);
                }
                // The spoken description "<layer title> On/Off" is set on the root view of the
                // switch's hierarchy, not on the switch itself, and only when a title is found for
                // the tag.
                toggleButton.getRootView().setContentDescription(layerTitle + " " + txtOnOff);
            }
        }

        // The tag must be a String here; this cast throws for any other tag type, while the lookup
        // above only calls toString.
        boolean isLayerEnabled = isGroupLayerEnabled((String) toggleButton.getTag());
        boolean subLayerIsChecked = toggleButton.isChecked();
        // Content is shown only when the switch is checked and its group layer is enabled. A
        // checked switch in a disabled group falls through to the hide branch.
        if (subLayerIsChecked && isLayerEnabled) {
            if (toggleButton.getTag().equals("incident")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getIncidentMarkers());
            } else if (toggleButton.getTag().equals("snowplow")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getSnowPlowMarkers());
            } else if (toggleButton.getTag().equals("express_lanes")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getExpressLanesMarkers());
            } else if (toggleButton.getTag().equals("aerodrome")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getAerodromeMarkers());
            } else if (toggleButton.getTag().equals("infocenter")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getWelcomeCenterMarkers());
            } else if (toggleButton.getTag().equals("roadwork")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getRoadWorkMarkers());
            } else if (toggleButton.getTag().equals("construction")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getConstructionMarkers());
            } else if (toggleButton.getTag().equals("closures")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getClosureMarkers());
            } else if (toggleButton.getTag().equals("special_events")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getSpecialEventMarkers());
            } else if (toggleButton.getTag().equals("weatheralert")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getWeatherAlertMarkers());
            } else if (toggleButton.getTag().equals("weatherIncident")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getWeatherIncidentMarkers());
            } else if (toggleButton.getTag().equals("traffic")) {
                trafficLegendLayout.setVisibility(View.VISIBLE);
                roadConditionLegendLayout.setVisibility(View.GONE);

                // --- Workaround, turn off road condition layer ---
                disableRoadConditionLayer();

                // --- workaround, turn off tow zone layer ---
                if (helpSection != null) {
                    helpSection.setVisibility(View.GONE);
                    turnOffTowZoneLayer();
                }
                // With map tiles enabled and a traffic tile URL configured, traffic comes from the
                // tile overlay. Clearing its cache makes the map request those tiles again.
                // Otherwise the map's built-in traffic layer is toggled.
                if (TAConfigurations.getBoolean("enable_map_tiles", false)
                        && !TAConfigurations.getString("android_traffic_tiles_url", "").isEmpty()) {
                    if (trafficOverlay != null) {
                        trafficOverlay.clearTileCache();
                    }
                } else if (googleMap != null) {
                    googleMap.setTrafficEnabled(true);
                }

            } else if (toggleButton.getTag().equals("camera")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getCameraMarkers());
            } else if (toggleButton.getTag().equals("ferry")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getFerryMarkers());
            } else if (toggleButton.getTag().equals("border_wait_times")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getBorderWaitTimeMarkers());
            } else if (toggleButton.getTag().equals("bordercrossing")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getBorderCrossingMarkers());
            } else if (toggleButton.getTag().equals("weightrestrictions")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getWeightRestrictionMarkers());
            } else if (toggleButton.getTag().equals("message_signs")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getMessageSignMarkers());
            } else if (toggleButton.getTag().equals("truck_parking")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getTruckParkingMarkers());
            } else if (toggleButton.getTag().equals("truck_restriction")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getTruckRestrictionMarkers());
            } else if (toggleButton.getTag().equals("truck_rest_area")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getTruckRestMarkers());
            } else if (toggleButton.getTag().equals("seasonal_load")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getSeasonalLoadMarkers());
            } else if (toggleButton.getTag().equals("truck_inspection")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getTruckInspectionMarkers());
            } else if (toggleButton.getTag().equals("roundabout")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getRoundaboutMarkers());
            } else if (toggleButton.getTag().equals("public_rest_area")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getPublicRestMarkers());
            } else if (toggleButton.getTag().equals("rest_area")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getRestAreaMarkers());
            } else if (toggleButton.getTag().equals("track_my_plow")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getTrackMyPlowMarkers());
            } else if (toggleButton.getTag().equals("road_condition")) {
                trafficLegendLayout.setVisibility(View.GONE);
                roadConditionLegendLayout.setVisibility(View.VISIBLE);
                // --- workaround, turn off traffic layer ---
                turnOffTrafficLayer();
                // --- workaround, turn off Tow Zone layer ---
                if (helpSection != null) {
                    helpSection.setVisibility(View.GONE);
                    turnOffTowZoneLayer();
                }
                if (roadConditionOverlay != null) {
                    roadConditionOverlay.clearTileCache();
                }
                // Aerodrome markers follow the road condition layer only when the config names
                // exactly "aerodrome" as the associated layer and the aerodrome layer is itself
                // hidden. A list holding more ids does not match.
                if (TAConfigurations.getString("road_condition_feature_data_associated_layer_ids", "").equalsIgnoreCase("aerodrome")
                        && !TAConfigurations.getBoolean("aerodrome_visibility", true)) {
                    MapUtilities.showMarkers(CurrentMapObjects.getInstance().getAerodromeMarkers());
                }
            } else if (toggleButton.getTag().equals("evacuationroutes")) {
                // Existing polylines are removed first, so calling this again does not draw the
                // routes twice.
                MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getEvacuationRoutesPolylines());
                String evacuationRoutePopUpDetailKey = getMarkerPopoverTitle2("Evacuation Routes");
                // Falls back to the string resource only on null; an empty title is used as is,
                // unlike the tow zone branch.
                if (evacuationRoutePopUpDetailKey == null) {
                    evacuationRoutePopUpDetailKey = getString(R.string.evacuation_routes_pop_up_title);
                }
                MapUtilities.drawEvacuationRoutesPolylines(this, googleMap, evacuationRoutePopUpDetailKey, CurrentServerResponses.getInstance().getEvacuationRoutes());
            } else if (toggleButton.getTag().equals("weatherradar")) {
                setupWeatherRadar();
                // --- workaround, turn off Tow Zone layer ---
                if (helpSection != null) {
                    helpSection.setVisibility(View.GONE);
                    turnOffTowZoneLayer();
                }
            } else if (toggleButton.getTag().equals("towzone")) {
                trafficLegendLayout.setVisibility(View.GONE);
                roadConditionLegendLayout.setVisibility(View.GONE);
                turnOffTrafficLayer();
                if (helpSection != null) {
                    helpSection.setVisibility(View.VISIBLE);
                }
                disableRoadConditionLayer();
                String towZonePopUpDetailKey = findLayerTitle(toggleButton.getTag().toString());
                MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getTowZonePolylines());
                // Tow zone falls back to the resource title on both null and empty.
                if (towZonePopUpDetailKey == null || towZonePopUpDetailKey.isEmpty()) {
                    towZonePopUpDetailKey = getString(R.string.towzone_pop_up_title);
                }
                MapUtilities.drawTowZonePolylines(this, googleMap, towZonePopUpDetailKey, CurrentServerResponses.getInstance().getTowZones());
                // Tow yard markers are tied to the tow zone layer in the same way aerodrome
                // markers are tied to road condition: an exact "towyard" id and tow yard
                // visibility off.
                if (TAConfigurations.getString("towzone_associated_layer_ids", "").equalsIgnoreCase("towyard")
                        && !TAConfigurations.getBoolean("towyard_visibility", true)) {
                    MapUtilities.showMarkers(CurrentMapObjects.getInstance().getTowYardMarkers());
                }
            } else if (toggleButton.getTag().equals("milepost")) {
                // Milepost clears the overlay cache in both the on and the off branch, so what the
                // tiles show is decided when they are fetched again.
                if (milepostOverlay != null) {
                    milepostOverlay.clearTileCache();
                }
            }
        } else {

            if (toggleButton.getTag().equals("incident")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getIncidentMarkers());
            } else if (toggleButton.getTag().equals("snowplow")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getSnowPlowMarkers());
            } else if (toggleButton.getTag().equals("express_lanes")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getExpressLanesMarkers());
            } else if (toggleButton.getTag().equals("aerodrome")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getAerodromeMarkers());
            } else if (toggleButton.getTag().equals("infocenter")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getWelcomeCenterMarkers());
            } else if (toggleButton.getTag().equals("roadwork")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getRoadWorkMarkers());
            } else if (toggleButton.getTag().equals("construction")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getConstructionMarkers());
            } else if (toggleButton.getTag().equals("closures")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getClosureMarkers());
            } else if (toggleButton.getTag().equals("special_events")) {
                MapUtilities.hideMarkers(this, CurrentMapObjects.getInstance().getSpecialEventMarkers());
            } else if (toggleButton.getTag().equals("weatheralert")) {
                MapUtilities.hideMarkers(this, CurrentMapObjects.getInstance().getWeatherAlertMarkers());
            } else if (toggleButton.getTag().equals("weatherIncident")) {
                MapUtilities.hideMarkers(this, CurrentMapObjects.getInstance().getWeatherIncidentMarkers());
            } else if (toggleButton.getTag().equals("traffic")) {
                // The tile overlay stays in place when traffic is turned off. Only its cache is
                // cleared, and the built-in layer is switched off only on the path that has no
                // tile configuration.
                if (TAConfigurations.getBoolean("enable_map_tiles", false)
                        && !TAConfigurations.getString("android_traffic_tiles_url", "").isEmpty()) {
                    if (trafficOverlay != null) {
                        trafficOverlay.clearTileCache();
                    }
                } else if (googleMap != null) {
                    googleMap.setTrafficEnabled(false);
                }
                trafficLegendLayout.setVisibility(View.GONE);
            } else if (toggleButton.getTag().equals("camera")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getCameraMarkers());
            } else if (toggleButton.getTag().equals("ferry")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getFerryMarkers());
            } else if (toggleButton.getTag().equals("border_wait_times")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getBorderWaitTimeMarkers());
            } else if (toggleButton.getTag().equals("bordercrossing")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getBorderCrossingMarkers());
            } else if (toggleButton.getTag().equals("weightrestrictions")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getWeightRestrictionMarkers());
            } else if (toggleButton.getTag().equals("message_signs")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getMessageSignMarkers());
            } else if (toggleButton.getTag().equals("truck_parking")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getTruckParkingMarkers());
            } else if (toggleButton.getTag().equals("truck_restriction")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getTruckRestrictionMarkers());
            } else if (toggleButton.getTag().equals("truck_rest_area")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getTruckRestMarkers());
            } else if (toggleButton.getTag().equals("seasonal_load")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getSeasonalLoadMarkers());
            } else if (toggleButton.getTag().equals("truck_inspection")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getTruckInspectionMarkers());
            } else if (toggleButton.getTag().equals("roundabout")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getRoundaboutMarkers());
            } else if (toggleButton.getTag().equals("public_rest_area")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getPublicRestMarkers());
            } else if (toggleButton.getTag().equals("rest_area")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getRestAreaMarkers());
            } else if (toggleButton.getTag().equals("track_my_plow")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getTrackMyPlowMarkers());
                // Turning the plow layer off also drops the current breadcrumb data and clears the
                // snow plow tile cache. The on branch only shows markers.
                CurrentMapObjects.getInstance().setCurrentSnowPlowBreadCrumbData(null);
                if (snowPlowOverlay != null) {
                    snowPlowOverlay.clearTileCache();
                }
            } else if (toggleButton.getTag().equals("evacuationroutes")) {
                MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getEvacuationRoutesPolylines());
            } else if (toggleButton.getTag().equals("towzone")) {
                // helpSection is used without a null check here, so the tow zone legend must have
                // been set up before this switch can be turned off.
                helpSection.setVisibility(View.GONE);
                MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getTowZonePolylines());
                // Hides tow yard markers under the same condition that showed them in the on
                // branch.
                if (TAConfigurations.getString("towzone_associated_layer_ids", "").equalsIgnoreCase("towyard")
                        && !TAConfigurations.getBoolean("towyard_visibility", true)) {
                    MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getTowYardMarkers());
                }
            } else if (toggleButton.getTag().equals("weatherradar")) {
                hideWeatherRadar();
            } else if (toggleButton.getTag().equals("road_condition")) {
                roadConditionLegendLayout.setVisibility(View.GONE);
                if (roadConditionOverlay != null) {
                    roadConditionOverlay.clearTileCache();
                }
                if (TAConfigurations.getString("road_condition_feature_data_associated_layer_ids", "").equalsIgnoreCase("aerodrome")
                        && !TAConfigurations.getBoolean("aerodrome_visibility", true)) {
                    MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getAerodromeMarkers());
                }
            } else if (toggleButton.getTag().equals("milepost")) {
                if (milepostOverlay != null) {
                    milepostOverlay.clearTileCache();
                }
            }
        }
    }

    /**
     * Updates the alert icon animation based on the recent alerts
     * and whether or not they have been read.
     */
    public final void updateRecentAlertIcon() {
        // Check the list of recent alerts
        boolean unreading = false;
        boolean urgent = false;

        Gson gson = new Gson();
        // Recent alerts are stored as a JSON array of RecentAlert. A null result or a parse
        // failure leaves both flags false, which gives state 0.
        String alertListString = TAConfigurations.getString("recent_alert_messages", "");

        try {
            ArrayList<RecentAlert> recentAlertList = gson.fromJson(alertListString, new TypeToken<ArrayList<RecentAlert>>() {
            }.getType());

            if (recentAlertList != null && recentAlertList.size() > 0) {
                for (RecentAlert alert : recentAlertList) {
                    // Only unread alerts count. A read alert never raises the state, even if it is
                    // high importance. Urgent wins over unread: any unread high importance alert
                    // gives state 2.
                    if (!alert.isRead()) {
                        if (alert.isHighImportance()) {
                            urgent = true;
                        }
                        unreading = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int newIncidentState = 0;
        if (urgent) {
            newIncidentState = 2;
        } else if (unreading) {
            newIncidentState = 1;
        }

        // The UI is changed only when the state changes. The field starts at 0, so a first call
        // that also computes 0 changes nothing, and the initial layout must already match state 0.
        if (newIncidentState != incidentRadiusBase) {
            incidentRadiusBase = newIncidentState;
            switch (incidentRadiusBase) {
                // States 0 and 1 make the same two calls and differ only in whether the badge is
                // visible.
                case 0:
                    alertBadge.setVisibility(View.GONE);
                    hideLoadingIndicator();
                    applyThemeColor();
                    break;
                case 1:
                    alertBadge.setVisibility(View.VISIBLE);
                    hideLoadingIndicator();
                    applyThemeColor();
                    break;
                // State 2 hides the badge and relies on the hint and the icon tint to mark
                // urgency.
                case 2:
                    alertBadge.setVisibility(View.GONE);
                    showHint();
                    alertIcon2.setColorFilter(getResources().getColor(R.color.recent_alert_anim_icon_tint_color));
                    break;
            }
        }
    }

}

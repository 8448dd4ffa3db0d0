package com.zenneren.mobile.ta.android;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.Aerodromes;
import com.zenneren.mobile.ta.android.json.BorderCrossing;
import com.zenneren.mobile.ta.android.json.BorderWaitTimePort;
import com.zenneren.mobile.ta.android.json.Cameras;
import com.zenneren.mobile.ta.android.json.Closure;
import com.zenneren.mobile.ta.android.json.Construction;
import com.zenneren.mobile.ta.android.json.ExpressLanes;
import com.zenneren.mobile.ta.android.json.Ferry;
import com.zenneren.mobile.ta.android.json.Incidents;
import com.zenneren.mobile.ta.android.json.MessageSigns;
import com.zenneren.mobile.ta.android.json.OverlappedMarkerData;
import com.zenneren.mobile.ta.android.json.RestArea;
import com.zenneren.mobile.ta.android.json.RoadWork;
import com.zenneren.mobile.ta.android.json.Roundabout;
import com.zenneren.mobile.ta.android.json.SeasonalLoad;
import com.zenneren.mobile.ta.android.json.Snowplow;
import com.zenneren.mobile.ta.android.json.SpecialEvent;
import com.zenneren.mobile.ta.android.json.TowYard;
import com.zenneren.mobile.ta.android.json.TrackMyPlow;
import com.zenneren.mobile.ta.android.json.TruckInspection;
import com.zenneren.mobile.ta.android.json.TruckParking;
import com.zenneren.mobile.ta.android.json.TruckRest;
import com.zenneren.mobile.ta.android.json.TruckRestriction;
import com.zenneren.mobile.ta.android.json.WeatherAlert;
import com.zenneren.mobile.ta.android.json.WeatherIncident;
import com.zenneren.mobile.ta.android.json.WeightRestriction;
import com.zenneren.mobile.ta.android.json.WelcomeCenters;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;
import java.util.Map;

/**
 * Main map screen. It also listens for text-to-speech engine start-up and Maps SDK initialization
 * through the two implemented callbacks.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {
    /**
     * Assigned only by addSpecialEventsLayerItem when the special events feature flag is on; until
     * then it holds its default null.
     */
    public SwitchCompat mSpecialEventsSwitch;
    public TextView mHeaderTextView;
    public TextView mSubheaderTextView;
    public LinearLayout mLayerContainer;
    public ImageView mHeaderImageView;
    public LinearLayout mContentLayout;
    public com.zenneren.mobile.ta.android.json.Location mSelectedLocation = null;
    public Runnable mPendingRunnable = null;
    /**
     * Shared result list for collectOverlappedMarkers. Each call clears and refills it, so anyone
     * holding a reference sees the contents change.
     */
    public final ArrayList<OverlappedMarkerData> mOverlappedMarkers;

    // Adds the special events row (icon, title, toggle) to the layer list when the feature is enabled.
    public final void addSpecialEventsLayerItem(String textColor, String fontName, int textSize, ColorStateList thumbTint,
                                                ColorStateList trackTint, DetailLayer layer) {
        // The feature flag defaults to false, so without explicit configuration no row is added
        // and mSpecialEventsSwitch is left unassigned.
        if (TAConfigurations.getBoolean("enable_feature_special_events", false)) {
            // Inflating with a null parent means the root's layout_* attributes from the XML are
            // not applied; the row takes the container's default layout params when added below.
            View view = LayoutInflater.from(this).inflate(com.zenneren.mobile.ta.android.R.layout.item_layer, null);
            ImageView iconView = (ImageView) view.findViewById(com.zenneren.mobile.ta.android.R.id.iv_layer_type);
            TextView titleView = (TextView) view.findViewById(com.zenneren.mobile.ta.android.R.id.tv_layer_name);
            mSpecialEventsSwitch = (SwitchCompat) view.findViewById(com.zenneren.mobile.ta.android.R.id.sw_layer_toggle);
            Map<String, Integer> titleIconMapping;
            // A configured icon name is used only if Utilities.titleIconMapping has it as a key.
            // Unknown or missing names fall back to the built-in special event marker.
            if (layer != null && layer.getLayerIcon() != null
                    && (titleIconMapping = Utilities.titleIconMapping).containsKey(layer.getLayerIcon())) {
                // The key was checked with containsKey just above; the stored Integer is unboxed
                // to the drawable resource id.
                iconView.setImageResource(titleIconMapping.get(layer.getLayerIcon()).intValue());
            } else {
                iconView.setImageResource(com.zenneren.mobile.ta.android.R.drawable.ic_marker_special_event);
            }
            // Configured title is only used for the default language; otherwise the localized string is shown.
            if (layer != null && layer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                titleView.setText(layer.getLayerTitle());
            } else {
                titleView.setText(com.zenneren.mobile.ta.android.R.string.special_events_layer_name);
            }
            // The row's tag is the configured layer id when present, else "special_events". The
            // switch tag below is always "special_events", so the two tags differ whenever a
            // configured id is something else.
            if (layer != null && layer.getLayerId() != null) {
                view.setTag(layer.getLayerId());
            } else {
                view.setTag("special_events");
            }
            // Color.parseColor throws IllegalArgumentException for text it cannot parse, so
            // textColor must be a form such as "#RRGGBB" or "#AARRGGBB".
            titleView.setTextColor(Color.parseColor(textColor));
            // The font is loaded from assets as "fonts/<fontName>.ttf"; for example, fontName
            // "Bold" reads "fonts/Bold.ttf". A missing asset makes createFromAsset throw. Style 1
            // is Typeface.BOLD.
            titleView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontName + ".ttf"), 1);
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so textSize is taken in dp, not pixels or sp.
            titleView.setTextSize(1, textSize);
            mSpecialEventsSwitch.setTag("special_events");
            // From API 23 the tints go through the switch itself. Below that, the switch's current
            // thumb and track drawables are tinted directly, so only those drawable instances
            // carry the tint.
            if (Build.VERSION.SDK_INT >= 23) {
                mSpecialEventsSwitch.setThumbTintList(thumbTint);
                mSpecialEventsSwitch.setTrackTintList(trackTint);
            } else {
                mSpecialEventsSwitch.getThumbDrawable().setTintList(thumbTint);
                mSpecialEventsSwitch.getTrackDrawable().setTintList(trackTint);
            }
            // The preference key must match the one passed to onLayerItemClicked below. The
            // initial state is on unless configuration sets "layer_special_events_toggle_default"
            // to false.
            initLayerSwitch(mSpecialEventsSwitch, "layer_special_events_toggle",
                    TAConfigurations.getBoolean("layer_special_events_toggle_default", true));
            // A tap anywhere on the row, not just on the switch, is routed to the shared
            // layer-click handler with the special events key.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity activity = MainActivity.this;
                    MainActivity.onLayerItemClicked(activity, view, MainActivity.getLayerSwitch(activity), "layer_special_events_toggle");
                }
            });
            // The row is appended at the end of the container, so its position in the list depends
            // on when this is called relative to the other layer rows.
            mLayerContainer.addView(view);
        }
    }

    // Collects every marker of the enabled layers that sits at the given position into mOverlappedMarkers.
    public final void collectOverlappedMarkers(double latitude, double longitude) {
        // serializeNulls writes null fields as JSON null instead of dropping them, so every stored
        // record keeps the full set of keys of its type.
        Gson gson = new GsonBuilder().serializeNulls().create();
        // Cleared first so the list holds only matches for this position; results from an earlier
        // tap never carry over.
        mOverlappedMarkers.clear();
        // The order of the layer blocks below fixes the order of entries in mOverlappedMarkers:
        // incidents come first and track_my_plow last. A disabled layer contributes nothing even
        // if its data is loaded.
        if (isLayerEnabled("incident")) {
            for (Incidents incidents : CurrentServerResponses.getInstance().getIncidents()) {
                // Both axes must differ by strictly less than 1e-06 degrees, which in latitude is
                // about 0.11 m (1 degree is about 111 km). For example, 45.1234560 and 45.1234565
                // differ by 5e-07 and match, while 45.123456 and 45.123458 differ by 2e-06 and do
                // not. Null entries in the response list are skipped.
                if (incidents != null && Math.abs(latitude - incidents.getLatitude()) < 1e-06
                        && Math.abs(longitude - incidents.getLongitude()) < 1e-06) {
                    OverlappedMarkerData data = new OverlappedMarkerData();
                    // Every layer block uses its own group number paired with its layer ID, and
                    // the numbers are not sequential. A new layer needs a pair of its own.
                    data.setMarkerGroup(4);
                    data.setLayerID("incident");
                    // The whole item is stored as a JSON string so entries of different types fit
                    // in one list.
                    data.setData(gson.toJson(incidents));
                    // The stored position is the query position, not the item's own coordinates,
                    // so every entry from one call carries exactly the same latitude and
                    // longitude.
                    data.setLatitude(latitude);
                    data.setLongitude(longitude);
                    mOverlappedMarkers.add(data);
                }
            }
        }
        if (isLayerEnabled("camera")) {
            for (Cameras cameras : CurrentServerResponses.getInstance().getAmaCameras()) {
                if (cameras != null && Math.abs(latitude - cameras.getLatitude()) < 1e-06
                        && Math.abs(longitude - cameras.getLongitude()) < 1e-06) {
                    OverlappedMarkerData data = new OverlappedMarkerData();
                    data.setMarkerGroup(10);
                    data.setLayerID("camera");
                    data.setData(gson.toJson(cameras));
                    data.setLatitude(latitude);
                    data.setLongitude(longitude);
                    mOverlappedMarkers.add(data);
                }
            }
        }
        if (isLayerEnabled("ferry")) {
            for (Ferry ferry : CurrentServerResponses.getInstance().getFerries()) {
                if (ferry != null && Math.abs(latitude - ferry.getLatitude()) < 1e-06
                        && Math.abs(longitude - ferry.getLongitude()) < 1e-06) {
                    OverlappedMarkerData data = new OverlappedMarkerData();
                    data.setMarkerGroup(11);
                    data.setLayerID("ferry");
                    data.setData(gson.toJson(ferry));
                    data.setLatitude(latitude);
                    data.setLongitude(longitude);
                    mOverlappedMarkers.add(data);
                }
            }
        }
        // Both the border wait time response and its port list can be null, so each is checked
        // before iterating.
        if (isLayerEnabled("border_wait_times") && CurrentServerResponses.getInstance().getBorderWaitTime() != null
                && CurrentServerResponses.getInstance().getBorderWaitTime().getPort() != null) {
            for (BorderWaitTimePort port : CurrentServerResponses.getInstance().getBorderWaitTime().getPort()) {
                // Ports expose their position through getLat and getLng rather than getLatitude
                // and getLongitude.
                if (port != null && Math.abs(latitude - port.getLat()) < 1e-06 && Math.abs(longitude - port.getLng()) < 1e-06) {
                    OverlappedMarkerData data = new OverlappedMarkerData();
                    data.setMarkerGroup(12);
                    data.setLayerID("border_wait_times");
                    data.setData(gson.toJson(port));
                    data.setLatitude(latitude);
                    data.setLongitude(longitude);
                    mOverlappedMarkers.add(data);
                }
            }
        }
        // Border crossings use group 75 and layer ID "bordercrossing", separate from the border
        // wait time ports above.
        if (isLayerEnabled("bordercrossing")) {
            for (BorderCrossing crossing : CurrentServerResponses.getInstance().getBorderCrossings()) {
                if (crossing != null && Math.abs(latitude - crossing.getLatitude()) < 1e-06
                        && Math.abs(longitude - crossing.getLongitude()) < 1e-06) {
                    OverlappedMarkerData data = new OverlappedMarkerData();
                    data.setMarkerGroup(75);
                    data.setLayerID("bordercrossing");
                    data.setData(gson.toJson(crossing));
                    data.setLatitude(latitude);
                    data.setLongitude(longitude);
                    mOverlappedMarkers.add(data);
                }
            }
        }
        if (isLayerEnabled("weightrestrictions")) {
            for (WeightRestriction restriction : CurrentServerResponses.getInstance().getWeightRestrictions()) {
                if (restriction != null && Math.abs(latitude - restriction.getLatitude()) < 1e-06
                        && Math.abs(longitude - restriction.getLongitude()) < 1e-06) {
                    OverlappedMarkerData data = new OverlappedMarkerData();
                    data.setMarkerGroup(76);
                    data.setLayerID("weightrestrictions");
                    data.setData(gson.toJson(restriction));
                    data.setLatitude(latitude);
                    data.setLongitude(longitude);
                    mOverlappedMarkers.add(data);
                }
            }
        }
        if (isLayerEnabled("message_signs")) {
            for (MessageSigns signs : CurrentServerResponses.getInstance().getMessageSignsArrayList()) {
                if (signs != null && Math.abs(latitude - signs.getLatitude()) < 1e-06
                        && Math.abs(longitude - signs.getLongitude()) < 1e-06) {
                    OverlappedMarkerData data = new OverlappedMarkerData();
                    data.setMarkerGroup(13);
                    data.setLayerID("message_signs");
                    data.setData(gson.toJson(signs));
                    data.setLatitude(latitude);
                    data.setLongitude(longitude);
                    mOverlappedMarkers.add(data);
                }
            }
        }
        if (isLayerEnabled("snowplow")) {
            for (Snowplow snowplow : CurrentServerResponses.getInstance().getSnowPlows()) {
                if (snowplow != null && Math.abs(latitude - snowplow.getLatitude()) < 1e-06
                        && Math.abs(longitude - snowplow.getLongitude()) < 1e-06) {
                    OverlappedMarkerData data = new OverlappedMarkerData();
                    data.setMarkerGroup(14);
                    data.setLayerID("snowplow");
                    data.setData(gson.toJson(snowplow));
                    data.setLatitude(latitude);
                    data.setLongitude(longitude);
                    mOverlappedMarkers.add(data);
                }
            }
        }
        if (isLayerEnabled("express_lanes")) {
            for (ExpressLanes lanes : CurrentServerResponses.getInstance().getExpressLanes()) {
                if (lanes != null && Math.abs(latitude - lanes.getLatitude()) < 1e-06
                        && Math.abs(longitude - lanes.getLongitude()) < 1e-06) {
                    OverlappedMarkerData data = new OverlappedMarkerData();
                    data.setMarkerGroup(70);
                    data.setLayerID("express_lanes");
                    data.setData(gson.toJson(lanes));
                    data.setLatitude(latitude);
                    data.setLongitude(longitude);
                    mOverlappedMarkers.add(data);
                }
            }
        }
        if (isLayerEnabled("aerodrome")) {
            for (Aerodromes aerodromes : CurrentServerResponses.getInstance().getAerodromes()) {
                if (aerodromes != null && Math.abs(latitude - aerodromes.getLatitude()) < 1e-06
                        && Math.abs(longitude - aerodromes.getLongitude()) < 1e-06) {
                    OverlappedMarkerData data = new OverlappedMarkerData();
                    data.setMarkerGroup(71);
                    data.setLayerID("aerodrome");
                    data.setData(gson.toJson(aerodromes));
                    data.setLatitude(latitude);
                    data.setLongitude(longitude);
                    mOverlappedMarkers.add(data);
                }
            }
        }
        if (isLayerEnabled("infocenter")) {
            for (WelcomeCenters centers : CurrentServerResponses.getInstance().getWelcomeCenters()) {
                if (centers != null && Math.abs(latitude - centers.getLatitude()) < 1e-06
                        && Math.abs(longitude - centers.getLongitude()) < 1e-06) {
                    OverlappedMarkerData data = new OverlappedMarkerData();
                    data.setMarkerGroup(74);
                    data.setLayerID("infocenter");
                    data.setData(gson.toJson(centers));
                    data.setLatitude(latitude);
                    data.setLongitude(longitude);
                    mOverlappedMarkers.add(data);
                }
            }
        }
        if (isLayerEnabled("towyard")) {
            for (TowYard yard : CurrentServerResponses.getInstance().getTowYards()) {
                if (yard != null && Math.abs(latitude - yard.getLatitude()) < 1e-06
                        && Math.abs(longitude - yard.getLongitude()) < 1e-06) {
                    OverlappedMarkerData data = new OverlappedMarkerData();
                    data.setMarkerGroup(73);
                    data.setLayerID("towyard");
                    data.setData(gson.toJson(yard));
                    data.setLatitude(latitude);
                    data.setLongitude(longitude);
                    mOverlappedMarkers.add(data);
                }
            }
        }
        if (isLayerEnabled("roadwork")) {
            for (RoadWork work : CurrentServerResponses.getInstance().getRoadWorks()) {
                if (work != null && Math.abs(latitude - work.getLatitude()) < 1e-06
                        && Math.abs(longitude - work.getLongitude()) < 1e-06) {
                    OverlappedMarkerData data = new OverlappedMarkerData();
                    data.setMarkerGroup(17);
                    data.setLayerID("roadwork");
                    data.setData(gson.toJson(work));
                    data.setLatitude(latitude);
                    data.setLongitude(longitude);
                    mOverlappedMarkers.add(data);
                }
            }
        }
        if (isLayerEnabled("construction")) {
            for (Construction construction : CurrentServerResponses.getInstance().getConstructions()) {
                if (construction != null && Math.abs(latitude - construction.getLatitude()) < 1e-06
                        && Math.abs(longitude - construction.getLongitude()) < 1e-06) {
                    OverlappedMarkerData data = new OverlappedMarkerData();
                    data.setMarkerGroup(18);
                    data.setLayerID("construction");
                    data.setData(gson.toJson(construction));
                    data.setLatitude(latitude);
                    data.setLongitude(longitude);
                    mOverlappedMarkers.add(data);
                }
            }
        }
        if (isLayerEnabled("closures")) {
            for (Closure closure : CurrentServerResponses.getInstance().getClosures()) {
                if (closure != null && Math.abs(latitude - closure.getLatitude()) < 1e-06
                        && Math.abs(longitude - closure.getLongitude()) < 1e-06) {
                    OverlappedMarkerData data = new OverlappedMarkerData();
                    data.setMarkerGroup(66);
                    data.setLayerID("closures");
                    data.setData(gson.toJson(closure));
                    data.setLatitude(latitude);
                    data.setLongitude(longitude);
                    mOverlappedMarkers.add(data);
                }
            }
        }
        if (isLayerEnabled("special_events")) {
            for (SpecialEvent event : CurrentServerResponses.getInstance().getSpecialEvents()) {
                if (event != null && Math.abs(latitude - event.getLatitude()) < 1e-06
                        && Math.abs(longitude - event.getLongitude()) < 1e-06) {
                    OverlappedMarkerData data = new OverlappedMarkerData();
                    data.setMarkerGroup(67);
                    data.setLayerID("special_events");
                    data.setData(gson.toJson(event));
                    data.setLatitude(latitude);
                    data.setLongitude(longitude);
                    mOverlappedMarkers.add(data);
                }
            }
        }
        if (isLayerEnabled("weatheralert")) {
            for (WeatherAlert alert : CurrentServerResponses.getInstance().getWeatherAlerts()) {
                if (alert != null && Math.abs(latitude - alert.getLatitude()) < 1e-06
                        && Math.abs(longitude - alert.getLongitude()) < 1e-06) {
                    OverlappedMarkerData data = new OverlappedMarkerData();
                    data.setMarkerGroup(68);
                    data.setLayerID("weatheralert");
                    data.setData(gson.toJson(alert));
                    data.setLatitude(latitude);
                    data.setLongitude(longitude);
                    mOverlappedMarkers.add(data);
                }
            }
        }
        // This layer ID is in camel case, unlike the others; it has to match exactly the string
        // the layer toggle uses for isLayerEnabled.
        if (isLayerEnabled("weatherIncident")) {
            for (WeatherIncident incident : CurrentServerResponses.getInstance().getWeatherIncidents()) {
                if (incident != null && Math.abs(latitude - incident.getLatitude()) < 1e-06
                        && Math.abs(longitude - incident.getLongitude()) < 1e-06) {
                    OverlappedMarkerData data = new OverlappedMarkerData();
                    data.setMarkerGroup(69);
                    data.setLayerID("weatherIncident");
                    data.setData(gson.toJson(incident));
                    data.setLatitude(latitude);
                    data.setLongitude(longitude);
                    mOverlappedMarkers.add(data);
                }
            }
        }
        if (isLayerEnabled("truck_parking")) {
            for (TruckParking parking : CurrentServerResponses.getInstance().getTruckParkings()) {
                if (parking != null && Math.abs(latitude - parking.getLatitude()) < 1e-06
                        && Math.abs(longitude - parking.getLongitude()) < 1e-06) {
                    OverlappedMarkerData data = new OverlappedMarkerData();
                    data.setMarkerGroup(15);
                    data.setLayerID("truck_parking");
                    data.setData(gson.toJson(parking));
                    data.setLatitude(latitude);
                    data.setLongitude(longitude);
                    mOverlappedMarkers.add(data);
                }
            }
        }
        if (isLayerEnabled("truck_restriction")) {
            for (TruckRestriction restriction : CurrentServerResponses.getInstance().getTruckRestrictions()) {
                if (restriction != null && Math.abs(latitude - restriction.getLatitude()) < 1e-06
                        && Math.abs(longitude - restriction.getLongitude()) < 1e-06) {
                    OverlappedMarkerData data = new OverlappedMarkerData();
                    data.setMarkerGroup(16);
                    data.setLayerID("truck_restriction");
                    data.setData(gson.toJson(restriction));
                    data.setLatitude(latitude);
                    data.setLongitude(longitude);
                    mOverlappedMarkers.add(data);
                }
            }
        }
        if (isLayerEnabled("seasonal_load")) {
            for (SeasonalLoad load : CurrentServerResponses.getInstance().getSeasonalLoads()) {
                if (load != null && Math.abs(latitude - load.getLatitude()) < 1e-06
                        && Math.abs(longitude - load.getLongitude()) < 1e-06) {
                    OverlappedMarkerData data = new OverlappedMarkerData();
                    data.setMarkerGroup(23);
                    data.setLayerID("seasonal_load");
                    data.setData(gson.toJson(load));
                    data.setLatitude(latitude);
                    data.setLongitude(longitude);
                    mOverlappedMarkers.add(data);
                }
            }
        }
        if (isLayerEnabled("truck_inspection")) {
            for (TruckInspection inspection : CurrentServerResponses.getInstance().getTruckInspections()) {
                if (inspection != null && Math.abs(latitude - inspection.getLatitude()) < 1e-06
                        && Math.abs(longitude - inspection.getLongitude()) < 1e-06) {
                    OverlappedMarkerData data = new OverlappedMarkerData();
                    data.setMarkerGroup(21);
                    data.setLayerID("truck_inspection");
                    data.setData(gson.toJson(inspection));
                    data.setLatitude(latitude);
                    data.setLongitude(longitude);
                    mOverlappedMarkers.add(data);
                }
            }
        }
        // Truck rest areas and public rest areas below share the TruckRest type. They are told
        // apart only by source list, group number (22 here, 26 there) and layer ID.
        if (isLayerEnabled("truck_rest_area")) {
            for (TruckRest rest : CurrentServerResponses.getInstance().getTruckRests()) {
                if (rest != null && Math.abs(latitude - rest.getLatitude()) < 1e-06
                        && Math.abs(longitude - rest.getLongitude()) < 1e-06) {
                    OverlappedMarkerData data = new OverlappedMarkerData();
                    data.setMarkerGroup(22);
                    data.setLayerID("truck_rest_area");
                    data.setData(gson.toJson(rest));
                    data.setLatitude(latitude);
                    data.setLongitude(longitude);
                    mOverlappedMarkers.add(data);
                }
            }
        }
        if (isLayerEnabled("roundabout")) {
            for (Roundabout roundabout : CurrentServerResponses.getInstance().getRoundabouts()) {
                if (roundabout != null && Math.abs(latitude - roundabout.getLatitude()) < 1e-06
                        && Math.abs(longitude - roundabout.getLongitude()) < 1e-06) {
                    OverlappedMarkerData data = new OverlappedMarkerData();
                    data.setMarkerGroup(24);
                    data.setLayerID("roundabout");
                    data.setData(gson.toJson(roundabout));
                    data.setLatitude(latitude);
                    data.setLongitude(longitude);
                    mOverlappedMarkers.add(data);
                }
            }
        }
        if (isLayerEnabled("public_rest_area")) {
            // The same TruckRest shape as truck_rest_area, but taken from getPublicRests and
            // tagged with group 26 and "public_rest_area".
            for (TruckRest rest : CurrentServerResponses.getInstance().getPublicRests()) {
                if (rest != null && Math.abs(latitude - rest.getLatitude()) < 1e-06
                        && Math.abs(longitude - rest.getLongitude()) < 1e-06) {
                    OverlappedMarkerData data = new OverlappedMarkerData();
                    data.setMarkerGroup(26);
                    data.setLayerID("public_rest_area");
                    data.setData(gson.toJson(rest));
                    data.setLatitude(latitude);
                    data.setLongitude(longitude);
                    mOverlappedMarkers.add(data);
                }
            }
        }
        // General rest areas use a separate RestArea type and group 27, so they never mix with the
        // two TruckRest-based layers above.
        if (isLayerEnabled("rest_area")) {
            for (RestArea area : CurrentServerResponses.getInstance().getRestAreas()) {
                if (area != null && Math.abs(latitude - area.getLatitude()) < 1e-06
                        && Math.abs(longitude - area.getLongitude()) < 1e-06) {
                    OverlappedMarkerData data = new OverlappedMarkerData();
                    data.setMarkerGroup(27);
                    data.setLayerID("rest_area");
                    data.setData(gson.toJson(area));
                    data.setLatitude(latitude);
                    data.setLongitude(longitude);
                    mOverlappedMarkers.add(data);
                }
            }
        }
        if (isLayerEnabled("track_my_plow")) {
            for (TrackMyPlow plow : CurrentServerResponses.getInstance().getTrackMyPlows()) {
                if (plow != null && Math.abs(latitude - plow.getLatitude()) < 1e-06
                        && Math.abs(longitude - plow.getLongitude()) < 1e-06) {
                    OverlappedMarkerData data = new OverlappedMarkerData();
                    data.setMarkerGroup(25);
                    data.setLayerID("track_my_plow");
                    data.setData(gson.toJson(plow));
                    data.setLatitude(latitude);
                    data.setLongitude(longitude);
                    mOverlappedMarkers.add(data);
                }
            }
        }
    }
}

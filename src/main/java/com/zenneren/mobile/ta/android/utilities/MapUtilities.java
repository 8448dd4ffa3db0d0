/*
 * Builds feed URLs and turns traffic-feed data into Google Maps markers, polylines and polygons,
 * plus route and snowplow-track drawings on map tile canvases. The three URL builders fill
 * placeholders for language, host, API key and visible map area, using settings from
 * TAConfigurations and bounds stored in CurrentMapObjects. Most marker draw methods copy their
 * input list and work out each marker's title and icon from layer settings through
 * getMarkerTitleByLayerID and getMarkerIconByLayerID, falling back to built-in drawables and
 * strings. They then post addMarker to the UI thread and keep the result in a CurrentMapObjects
 * list, which the clear, hide and show helpers act on later. Map objects must be touched on the UI
 * thread, so most changes are posted through runOnUiThread or the decor view's Handler.
 * showMarkers, the activity-less hideMarkers, the location-marker updates and
 * zoomPanIntoMapSmallPaddingForPolygon call the map directly and need a caller already on that
 * thread.
 */
package com.zenneren.mobile.ta.android.utilities;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Handler;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentActivity;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.androidmapsextensions.Polygon;
import com.androidmapsextensions.PolygonOptions;
import com.androidmapsextensions.Polyline;
import com.androidmapsextensions.PolylineOptions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.RoundCap;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.Aerodromes;
import com.zenneren.mobile.ta.android.json.BorderCrossing;
import com.zenneren.mobile.ta.android.json.BorderWaitTime;
import com.zenneren.mobile.ta.android.json.BorderWaitTimePort;
import com.zenneren.mobile.ta.android.json.Cameras;
import com.zenneren.mobile.ta.android.json.Closure;
import com.zenneren.mobile.ta.android.json.Construction;
import com.zenneren.mobile.ta.android.json.EvacuationRoutes;
import com.zenneren.mobile.ta.android.json.ExpressLanes;
import com.zenneren.mobile.ta.android.json.Ferry;
import com.zenneren.mobile.ta.android.json.Incidents;
import com.zenneren.mobile.ta.android.json.MessageSigns;
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.Polylines;
import com.zenneren.mobile.ta.android.json.RestArea;
import com.zenneren.mobile.ta.android.json.RoadWork;
import com.zenneren.mobile.ta.android.json.Roundabout;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.json.SeasonalLoad;
import com.zenneren.mobile.ta.android.json.Snowplow;
import com.zenneren.mobile.ta.android.json.SpecialEvent;
import com.zenneren.mobile.ta.android.json.TowYard;
import com.zenneren.mobile.ta.android.json.TowZone;
import com.zenneren.mobile.ta.android.json.TrackMyPlow;
import com.zenneren.mobile.ta.android.json.TruckInspection;
import com.zenneren.mobile.ta.android.json.TruckParking;
import com.zenneren.mobile.ta.android.json.TruckRest;
import com.zenneren.mobile.ta.android.json.TruckRestriction;
import com.zenneren.mobile.ta.android.json.WayPoints;
import com.zenneren.mobile.ta.android.json.WeatherAlert;
import com.zenneren.mobile.ta.android.json.WeatherIncident;
import com.zenneren.mobile.ta.android.json.WeightRestriction;
import com.zenneren.mobile.ta.android.json.WelcomeCenters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class MapUtilities {

    /**
     * Cluster-group ids handed to MarkerOptions.clusterGroup by the draw methods and matched in
     * getMarkerContentUrl, getIconImageByClusterType and drawMarker. Every value in this block and
     * in the route blocks below is distinct; a new type needs a number unused by all of them, or
     * two case labels in one switch would collide and the class would not compile.
     */
    public static final int MARKER_TYPE_INCIDENT = 4;
    public static final int MARKER_TYPE_CONSTRUCTION = 18;
    public static final int MARKER_TYPE_ROAD_WORK = 17;
    public static final int MARKER_TYPE_ROUNDABOUT = 24;
    public static final int MARKER_TYPE_CLOSURE = 66;
    public static final int MARKER_TYPE_SNOWPLOW = 14;
    public static final int MARKER_TYPE_EXPRESS_LANES = 70;
    public static final int MARKER_TYPE_AERODROMES = 71;
    public static final int MARKER_TYPE_REST_AREA = 27;
    public static final int MARKER_TYPE_PUBLIC_REST_AREA = 26;
    public static final int MARKER_TYPE_TOWZONE = 72;
    public static final int MARKER_TYPE_TOWYARD = 73;
    public static final int MARKER_TYPE_WELCOMECENTER = 74;
    public static final int MARKER_TYPE_BORDER_CROSSING = 75;
    public static final int MARKER_TYPE_WEATHER_ALERT = 68;
    public static final int MARKER_TYPE_WEATHER_INCIDENT = 69;
    public static final int MARKER_TYPE_SPECIAL_EVENT = 67;
    public static final int MARKER_TYPE_BORDER_WAIT_TIME = 12;
    public static final int MARKER_TYPE_FERRY = 11;
    public static final int MARKER_TYPE_MESSAGE_SIGN = 13;
    public static final int MARKER_TYPE_TRUCK_PARKING = 15;
    public static final int MARKER_TYPE_TRUCK_RESTRICTION = 16;
    public static final int MARKER_TYPE_TRUCK_INSPECTION = 21;
    public static final int MARKER_TYPE_SEASONAL_LOAD = 23;
    public static final int MARKER_TYPE_TRACK_MY_PLOW = 25;
    public static final int MARKER_TYPE_TRUCK_REST = 22;
    public static final int MARKER_TYPE_WEIGHT_RESTRICTION = 76;
    public static final int MARKER_TYPE_SMART_INCIDENT = 9;

    /**
     * Route-marker types for drawMarker, which uses them to pick the CurrentMapObjects slot for
     * the new marker: start and destination types fill single slots, the way-point type appends to
     * a list.
     */
    public static final int MARKER_TYPE_START = 2;
    public static final int MARKER_TYPE_DESTINATION = 3;
    public static final int WAY_POINT_MAP_MARKER_TYPE_START = 62;
    public static final int WAY_POINT_MAP_MARKER_TYPE_DESTINATION = 63;
    public static final int WAY_POINT_MAP_MARKER_TYPE_WAY_POINT = 65;


    /**
     * MARKER_TYPE_WAY_POINT is also the cluster group of drawWayPointMarkers; getMarkerContentUrl
     * maps both this and MARKER_TYPE_ACTUAL_DESTINATION to no content URL, so neither gets a
     * detail template.
     */
    public static final int MARKER_TYPE_WAY_POINT = 5;
    public static final int MARKER_TYPE_ACTUAL_DESTINATION = 6;

    /**
     * MARKER_TYPE_AMA_CAMERA is the cluster group of drawAmaCameraMarkers and maps to the
     * camera_marker_content_url setting in getMarkerContentUrl.
     */
    public static final int MARKER_TYPE_TRANSIT_DETAIL = 8;
    public static final int MARKER_TYPE_PARKING = 7;
    public static final int MARKER_TYPE_AMA_CAMERA = 10;
    public static final int MARKER_TYPE_AL_TOP_PLACE = 20;

    /**
     * Subtype codes with their own numbering; the values 2 to 5 also occur among the marker types
     * above, so a value from one set must never be compared with the other.
     */
    public static final int SMART_INCIDENT_TYPE_ACCIDENT = 1;
    public static final int SMART_INCIDENT_TYPE_CONSTRUCTION = 2;
    public static final int SMART_INCIDENT_TYPE_POOR_ROAD_CONDITION = 3;
    public static final int SMART_INCIDENT_TYPE_EVENT = 4;
    public static final int SMART_INCIDENT_TYPE_OTHER = 5;

    public static Paint paint = new Paint();
    public static Lock lock = new ReentrantLock();

    /**
     * Expands a feed URL template into a request URL in a fixed order: language code, then host
     * (host placeholders, or a base_url + app_identifier prefix for relative paths), then the API
     * key, then the map-area placeholders, and last a leading slash is dropped. A null url is
     * returned as null. Example: with base_url B and app_identifier A, the template "events"
     * becomes B + A + "/events", and since it has no "?" it gains "?" + APIResource.KEY_API_KEY +
     * "=" + the configured key.
     */
    public static String constructFeedUrl(String url) {
        if (url != null) {
            // Both language placeholder spellings are accepted; String.replace swaps every
            // occurrence, so a template may use either form or both.
            if (url.contains("$<lang_code>")) {
                url = url.replace("$<lang_code>", Utilities.getCurrentLanguageCode());
            }
            if (url.contains("[langCode]")) {
                url = url.replace("[langCode]", Utilities.getCurrentLanguageCode());
            }
            // A template counts as absolute when it starts with http or names a host placeholder;
            // only then are placeholders swapped in place. Any other template is a path and is
            // prefixed in the else branch instead.
            if (url.startsWith("http") || url.contains("$<web_url>") || url.contains("$<base_url>")) {
                if (url.contains("$<web_url>")) {
                    String feedWebUrl = TAConfigurations.getString("web_url", "");
                    if (feedWebUrl != null) {
                        // One trailing slash is cut so that a template written as
                        // "$<web_url>/feed" does not end up with a double slash after replacement.
                        if (feedWebUrl.endsWith("/")) {
                            feedWebUrl = feedWebUrl.substring(0, feedWebUrl.length() - 1);
                        }
                        url = url.replace("$<web_url>", feedWebUrl);
                    }
                }

                // Checked separately from web_url, so one template may contain both host
                // placeholders and both get filled.
                if (url.contains("$<base_url>")) {
                    String feedBaseUrl = TAConfigurations.getString("base_url", "");
                    if (feedBaseUrl != null) {
                        if (feedBaseUrl.endsWith("/")) {
                            feedBaseUrl = feedBaseUrl.substring(0, feedBaseUrl.length() - 1);
                        }
                        url = url.replace("$<base_url>", feedBaseUrl);
                    }
                }
            } else {

                // A leading slash already separates path from prefix, so none is added: "/events"
                // becomes base_url + app_identifier + "/events", the same result the else branch
                // gives for "events".
                if (url.startsWith("/")) {
                    url = TAConfigurations
                            .getString("base_url", "https://traffic.example/ext_api/")
                            +
                            TAConfigurations
                                    .getString("app_identifier",
                                            "")
                            + url;
                } else {
                    url = TAConfigurations
                            .getString("base_url", "https://traffic.example/ext_api/")
                            +
                            TAConfigurations
                                    .getString("app_identifier",
                                            "")
                            + "/" + url;
                }
            }

            // With a web-API-key placeholder, the key comes only from the web_api_key setting and
            // no key parameter is appended to the query.
            if (url.contains("$<web_api_key>")) {
                String feedWebApiKey = TAConfigurations.getString("web_api_key", "");
                url = url.replace("$<web_api_key>", feedWebApiKey);
            } else {
                // The key parameter is appended only when the URL does not already name
                // KEY_API_KEY=. The separator follows the existing query: "x?" gets the parameter
                // directly, "x?a=1" gets "&" first, and "x" gets "?" first.
                if (!url.contains(APIResource.KEY_API_KEY + "=")) {
                    String feedApiKey = TAConfigurations.getString(APIResource.KEY_API_KEY, "");
                    if (url.endsWith("?")) {
                        url += APIResource.KEY_API_KEY + "=" + feedApiKey;
                    } else if (url.contains("?")) {
                        url += "&" + APIResource.KEY_API_KEY + "=" + feedApiKey;
                    } else {
                        url += "?" + APIResource.KEY_API_KEY + "=" + feedApiKey;
                    }
                } else {
                    // When the parameter name is already present with the $<api_key> placeholder
                    // as its value, that placeholder is filled from the api_key setting and
                    // nothing is appended.
                    if (url.contains("$<api_key>")) {
                        String feedApiKey = TAConfigurations.getString("api_key", "");
                        url = url.replace("$<api_key>", feedApiKey);
                    }
                }
            }

            // Area placeholders come from the last map bounds stored in CurrentMapObjects: the tl
            // pair takes the northeast corner, the br pair the southwest corner. With no stored
            // bounds the placeholders stay in the URL as written.
            LatLngBounds latLngBounds = CurrentMapObjects.getInstance().getLatLngBounds();
            if (latLngBounds != null) {
                url = url.replace("$<area_tl_lat>", latLngBounds.northeast.latitude + "")
                        .replace("$<area_tl_lon>", latLngBounds.northeast.longitude + "")
                        .replace("$<area_br_lat>", latLngBounds.southwest.latitude + "")
                        .replace("$<area_br_lon>", latLngBounds.southwest.longitude + "");
            }

            // Runs last so it also removes a slash left behind when a host placeholder was
            // replaced by an empty setting: "$<web_url>/x" with an empty web_url becomes
            // "/x?KEY=k" and then "x?KEY=k". A URL that is only "/" is kept.
            if (url.startsWith("/") && url.length() > 1) {
                url = url.substring(1);
            }
        }
        return url;
    }

    /**
     * Builds the URL for one marker's detail content. Both arguments must be non-null, otherwise
     * url comes back unchanged. Compared with constructFeedUrl there is no $<base_url>
     * placeholder, no check for an existing query or key parameter, and no map-area step; the
     * [lazy_id_value] token is filled with lazyIDValue after the key has been added.
     */
    public static String constructMarkerContentUrl(String url, String lazyIDValue) {
        if (url != null && lazyIDValue != null) {
            if (url.contains("$<lang_code>")) {
                url = url.replace("$<lang_code>", Utilities.getCurrentLanguageCode());
            }
            if (url.contains("[langCode]")) {
                url = url.replace("[langCode]", Utilities.getCurrentLanguageCode());
            }
            // Without $<web_url> the template is treated as a path and joined directly to base_url
            // + app_identifier with no slash inserted between them, so the path or the prefix must
            // provide the separator.
            if (url.contains("$<web_url>")) {
                String feedWebUrl = TAConfigurations.getString("web_url", "");
                if (feedWebUrl != null) {
                    if (feedWebUrl.endsWith("/")) {
                        feedWebUrl = feedWebUrl.substring(0, feedWebUrl.length() - 1);
                    }
                    url = url.replace("$<web_url>", feedWebUrl);
                }
            } else {
                if (!url.contains("$<web_url>")) {
                    String feedBaseUrl = TAConfigurations
                            .getString("base_url", "https://traffic.example/ext_api/") +
                            TAConfigurations.getString("app_identifier", "");
                    url = feedBaseUrl + url;
                }
            }

            // As in constructFeedUrl, a $<web_api_key> placeholder takes its value from
            // web_api_key; otherwise the configured key is appended, starting the query with "?".
            if (url.contains("$<web_api_key>")) {
                String feedWebApiKey = TAConfigurations.getString("web_api_key", "");
                url = url.replace("$<web_api_key>", feedWebApiKey);
            } else {
                String feedApiKey = TAConfigurations.getString(APIResource.KEY_API_KEY, "");
                url += "?" + APIResource.KEY_API_KEY + "=" + feedApiKey;
            }

            // Done after the key step, so the id may sit anywhere in the template, path or query;
            // every occurrence of the token is replaced.
            url = url.replace("[lazy_id_value]", lazyIDValue);

            // Same final step as constructFeedUrl: a single leading slash left from an empty
            // web_url is dropped, while a bare "/" is kept.
            if (url.startsWith("/") && url.length() > 1) {
                url = url.substring(1);
            }
        }
        return url;
    }

    /**
     * Builds a polyline-feed URL with the same language, key, area and leading-slash steps as
     * constructFeedUrl. The host step differs: $<base_url> is replaced by base_url (one trailing
     * slash cut) plus "/" plus app_identifier, and a relative template is joined to base_url +
     * app_identifier with no slash handling at all. A null url is returned as null.
     */
    public static String constructMarkerPolylineUrl(String url) {
        if (url != null) {
            if (url.contains("$<lang_code>")) {
                url = url.replace("$<lang_code>", Utilities.getCurrentLanguageCode());
            }
            if (url.contains("[langCode]")) {
                url = url.replace("[langCode]", Utilities.getCurrentLanguageCode());
            }
            // Same absolute-or-relative test as in constructFeedUrl: a template starting with http
            // or holding a host placeholder is filled in place.
            if (url.startsWith("http") || url.contains("$<web_url>") || url.contains("$<base_url>")) {
                if (url.contains("$<web_url>")) {
                    String feedWebUrl = TAConfigurations.getString("web_url", "");
                    if (feedWebUrl != null) {
                        if (feedWebUrl.endsWith("/")) {
                            feedWebUrl = feedWebUrl.substring(0, feedWebUrl.length() - 1);
                        }
                        url = url.replace("$<web_url>", feedWebUrl);
                    }
                }

                if (url.contains("$<base_url>")) {
                    String feedBaseUrl = TAConfigurations.getString("base_url", "");
                    if (feedBaseUrl != null) {
                        if (feedBaseUrl.endsWith("/")) {
                            feedBaseUrl = feedBaseUrl.substring(0, feedBaseUrl.length() - 1);
                        }
                        // Here the app identifier becomes part of the $<base_url> value: base_url
                        // "B/" and app_identifier "A" turn the placeholder into "B/A".
                        feedBaseUrl = feedBaseUrl + "/" + TAConfigurations.getString("app_identifier", "");
                        url = url.replace("$<base_url>", feedBaseUrl);
                    }
                }
            } else {
                // A relative template is glued on without a separator: "events" becomes base_url +
                // app_identifier + "events", and "/events" keeps its own slash.
                String feedBaseUrl = TAConfigurations.getString("base_url", "https://traffic.example/ext_api/") +
                        TAConfigurations.getString("app_identifier", "");
                url = feedBaseUrl + url;
            }

            if (url.contains("$<web_api_key>")) {
                String feedWebApiKey = TAConfigurations.getString("web_api_key", "");
                url = url.replace("$<web_api_key>", feedWebApiKey);
            } else {
                // Same key rules as constructFeedUrl: appended only when KEY_API_KEY= is absent,
                // after "?" or "&" depending on the existing query, and a $<api_key> value
                // placeholder is filled otherwise.
                if (!url.contains(APIResource.KEY_API_KEY + "=")) {
                    String feedApiKey = TAConfigurations.getString(APIResource.KEY_API_KEY, "");
                    if (url.endsWith("?")) {
                        url += APIResource.KEY_API_KEY + "=" + feedApiKey;
                    } else if (url.contains("?")) {
                        url += "&" + APIResource.KEY_API_KEY + "=" + feedApiKey;
                    } else {
                        url += "?" + APIResource.KEY_API_KEY + "=" + feedApiKey;
                    }
                } else {
                    if (url.contains("$<api_key>")) {
                        String feedApiKey = TAConfigurations.getString("api_key", "");
                        url = url.replace("$<api_key>", feedApiKey);
                    }
                }
            }

            // Same area mapping as constructFeedUrl: tl from the northeast corner, br from the
            // southwest corner, left untouched when no bounds are stored.
            LatLngBounds latLngBounds = CurrentMapObjects.getInstance().getLatLngBounds();
            if (latLngBounds != null) {
                url = url.replace("$<area_tl_lat>", latLngBounds.northeast.latitude + "")
                        .replace("$<area_tl_lon>", latLngBounds.northeast.longitude + "")
                        .replace("$<area_br_lat>", latLngBounds.southwest.latitude + "")
                        .replace("$<area_br_lon>", latLngBounds.southwest.longitude + "");
            }
            // Drops a single leading slash, for example one left by an empty web_url setting; a
            // URL that is only "/" stays as it is.
            if (url.startsWith("/") && url.length() > 1) {
                url = url.substring(1);
            }
        }
        return url;
    }

    /**
     * Removes one marker from the map in a task posted to the UI thread; a null marker is ignored.
     * The call returns before the removal has run, so the marker is still on the map right
     * afterwards.
     */
    public static void clearMarker(FragmentActivity mActivity, final Marker markerToClear) {
        if (markerToClear != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    markerToClear.remove();
                }
            });
        }

    }

    /**
     * Removes every non-null marker and then empties the list, all in one UI-thread task, so the
     * map and the list change together. The list is read when the task runs, not at the time of
     * this call.
     */
    public static void clearMarkers(FragmentActivity mActivity, final ArrayList<Marker> markers) {
        if (markers != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int markersCount = markers.size();
                    for (int itr = 0; itr < markersCount; itr++) {
                        Marker marker = markers.get(itr);
                        if (marker != null) {
                            marker.remove();
                        }
                    }
                    // Clearing inside the task means markers appended to the list before the task
                    // runs are removed from the map as well.
                    markers.clear();
                }
            });
        }

    }

    /**
     * Posts one removal task per polyline and then empties the list straight away. Each task
     * captured its own polyline, so clearing the list here does not cancel the removals; it only
     * means the list is already empty while the lines are still on the map.
     */
    public static void clearPolylines(FragmentActivity mActivity, final ArrayList<Polyline> polylines) {
        if (polylines != null) {
            for (final Polyline polyline : polylines) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        polyline.remove();
                    }
                });
            }
            polylines.clear();
        }
    }

    /**
     * Same pattern as clearPolylines for polygons: one posted removal per polygon and the list
     * emptied immediately on the calling thread.
     */
    public static void clearPolygones(FragmentActivity mActivity, final ArrayList<Polygon> polygones) {
        if (polygones != null) {
            for (final Polygon polygone : polygones) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        polygone.remove();
                    }
                });
            }
            polygones.clear();
        }
    }

    /**
     * Hides instead of removing, so the marker stays in whatever stored list holds it and can be
     * made visible again by showMarkers.
     */
    public static void hideMarker(FragmentActivity mActivity, final Marker markerToHide) {
        if (markerToHide != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (markerToHide != null) {
                        markerToHide.setVisible(false);
                    }
                }
            });
        }
    }

    /**
     * Makes each non-null marker visible directly on the calling thread; nothing is posted, so the
     * caller must already be on the UI thread.
     */
    public static void showMarkers(final ArrayList<Marker> markerListToShow) {
        if (markerListToShow != null) {
            int markersCount = markerListToShow.size();
            for (int itr = 0; itr < markersCount; itr++) {
                Marker markerToShow = markerListToShow.get(itr);
                if (markerToShow != null) {
                    markerToShow.setVisible(true);
                }
            }
        }
    }

    /**
     * Posts one hide task per marker; the list itself is left as is, so showMarkers can bring the
     * same markers back.
     */
    public static void hideMarkers(FragmentActivity mActivity, final ArrayList<Marker> markerListToHide) {
        if (markerListToHide != null) {
            for (final Marker markerToHide : markerListToHide) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (markerToHide != null) {
                            markerToHide.setVisible(false);
                        }
                    }
                });
            }
        }
    }

    /**
     * Hides each non-null marker directly, without posting, so it needs a caller already on the UI
     * thread; the list is not changed.
     */
    public static void hideMarkers(final ArrayList<Marker> markerListToHide) {
        if (markerListToHide != null) {
            int markersCount = markerListToHide.size();
            for (int itr = 0; itr < markersCount; itr++) {
                Marker markerToHide = markerListToHide.get(itr);
                if (markerToHide != null) {
                    markerToHide.setVisible(false);
                }
            }
        }
    }

    /**
     * Draws one polyline per evacuation route from its encoded path. Options are built on the
     * calling thread and only addPolyline runs on the UI thread, where the new line is appended to
     * CurrentMapObjects' evacuation-route list so clearPolylines can remove it later. The try
     * wraps the whole loop, so an exception for one route, such as an unparseable colour, stops
     * all routes after it.
     */
    public static void drawEvacuationRoutesPolylines(final FragmentActivity mActivity, final GoogleMap googleMap, String title, ArrayList<EvacuationRoutes> evacuationRoutesList) {
        if (evacuationRoutesList != null) {
            try {
                // Iterating over a snapshot lets the caller's list change while the routes are
                // drawn without disturbing this loop.
                ArrayList<EvacuationRoutes> evacuationRoutesListCopy = new ArrayList<>(evacuationRoutesList);
                for (EvacuationRoutes evacuationRoutes : evacuationRoutesListCopy) {
                    final PolylineOptions polylineOptions = new PolylineOptions();
                    {
                        // Color.parseColor reads the route's colour text, for example "#RRGGBB" or
                        // "#AARRGGBB"; unparseable text throws and ends the loop through the outer
                        // catch.
                        polylineOptions.color(Color.parseColor(evacuationRoutes.getColor()));
                        // Widths are given in dp and converted to pixels, so a route looks equally
                        // thick on screens of different density.
                        polylineOptions.width(Convert.dpToPx(evacuationRoutes.getWidth()));
                        polylineOptions.zIndex(1);
                        // Round caps and round joints keep thick lines from showing square ends or
                        // spikes at sharp bends.
                        polylineOptions.endCap(new RoundCap());
                        polylineOptions.startCap(new RoundCap());
                        polylineOptions.jointType(JointType.ROUND);

                        if (evacuationRoutes.getPolylinePath() != null && !evacuationRoutes.getPolylinePath().isEmpty()) {
                            // An empty or null path leaves the options with no points, and the
                            // resulting polyline is still added.
                            List<Point> polylineRoutePoints = Utilities.decodeGPSPointsForRoute(evacuationRoutes.getPolylinePath());
                            for (int index = 0; index < polylineRoutePoints.size(); index++) {
                                polylineOptions.add(new LatLng(polylineRoutePoints.get(index).getLat(), polylineRoutePoints.get(index).getLog()));
                            }
                        }
                    }
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            // The add is skipped when CurrentMapObjects has no list to keep the
                            // line in, so nothing is drawn that could not be cleared later.
                            if (CurrentMapObjects.getInstance().getEvacuationRoutesPolylines() != null && googleMap != null) {
                                CurrentMapObjects.getInstance().getEvacuationRoutesPolylines().add(googleMap.addPolyline(polylineOptions));
                            }
                        }
                    });

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws route segments with the defaults of the full overload: every colour kept, z-index 1
     * and no camera move.
     */
    public static void drawPolylines(final FragmentActivity mActivity, final GoogleMap googleMap, final ArrayList<Polylines> polyLineWayPointList, final ArrayList<Polyline> polylines) {

        drawPolylines(mActivity, googleMap, polyLineWayPointList, polylines, false, false, false);
    }

    /**
     * Draws each Polylines segment as its own map polyline, 15 px wide and coloured from the first
     * part of its display string. Options are built here; each addPolyline is posted to the decor
     * view's Handler and the result appended to the caller's polylines list. isDrawOnTop raises
     * the z-index from 1 to 10, above the z-index-1 evacuation and tow-zone lines. With
     * isUpdateZoom the camera is fitted to the segments' end points in a task posted after all
     * draw tasks, so it runs after them in the same queue.
     */
    public static void drawPolylines(final FragmentActivity mActivity, final GoogleMap googleMap, final ArrayList<Polylines> polyLineWayPointList, final ArrayList<Polyline> polylines, boolean isIgnoreGreenLine, boolean isDrawOnTop, boolean isUpdateZoom) {

        if (polyLineWayPointList != null && polyLineWayPointList.size() > 0) {
            // Tasks posted to this Handler run in posting order on the thread that owns the
            // window, which is what lets the camera task below follow the draw tasks.
            Handler mHandler = mActivity.getWindow().getDecorView().getHandler();

            LatLngBounds.Builder builder = null;
            if (isUpdateZoom) {
                builder = new LatLngBounds.Builder();
            }
            // Counts points only for the log line after the loop.
            int pointCount = 0;
            // Each segment gets its own options object, so points, colour and z-index do not
            // carry over from one segment to the next.
            {
                for (int itr = 0; itr < polyLineWayPointList.size(); itr++) {
                    Polylines polylineWayPoint = polyLineWayPointList.get(itr);
                    final PolylineOptions polylineOptions = new PolylineOptions();


                    // A segment with no points ends the whole method, not only this segment: later
                    // segments are not drawn and the camera is not moved, while draw tasks for
                    // earlier segments are already queued.
                    if (polylineWayPoint.getPoints().length < 1) {
                        return;
                    }
                    pointCount += polylineWayPoint.getPoints().length;

                    // Only the first and last point of each segment go into the bounds, so a
                    // segment that bends far away between its ends can lie partly outside the
                    // fitted view.
                    if (builder != null) {
                        builder.include(new LatLng(polylineWayPoint.getPoints()[0].getLat(), polylineWayPoint.getPoints()[0].getLog()));
                        builder.include(new LatLng(polylineWayPoint.getPoints()[polylineWayPoint.getPoints().length - 1].getLat(), polylineWayPoint.getPoints()[polylineWayPoint.getPoints().length - 1].getLog()));
                    }

                    polylineWayPoint.setDisplay(polylineWayPoint.getDisplay());
                    // The display string has the form "0xRRGGBB|...": only the part before the
                    // first "|" is used and its "0x" is rewritten as "#", so "0x568b4b|x" becomes
                    // "#568b4b" for Color.parseColor.
                    int displayColor = Color.parseColor(polylineWayPoint.getDisplay().split("\\|")[0].replaceFirst("0x", "#"));
                    // The test uses the same rewrite and ignores case. A match removes the segment
                    // from the caller's own list, and itr-- keeps the index on the element that
                    // shifted into this slot. The point count and bounds above already include the
                    // removed segment.
                    if (polylineWayPoint.getDisplay().split("\\|")[0].replaceFirst("0x", "#")
                            .equalsIgnoreCase("#568b4b")
                            && isIgnoreGreenLine) {
                        // drop the green line when asked to ignore it
                        polyLineWayPointList.remove(itr);
                        itr--;
                        continue;
                    }
                    polylineOptions.color(displayColor);
                    // Width is in raw pixels, unlike the evacuation and tow-zone lines, which pass
                    // their widths through Convert.dpToPx.
                    polylineOptions.width(15);
                    if (isDrawOnTop) {
                        polylineOptions.zIndex(10);
                    } else {
                        polylineOptions.zIndex(1);
                    }

                    for (int index = 0; index < polylineWayPoint.getPoints().length; index++) {
                        polylineOptions.add(new LatLng(polylineWayPoint.getPoints()[index].getLat(), polylineWayPoint.getPoints()[index].getLog()));
                    }
                    // Each task adds one line and appends it to the caller's list on the UI
                    // thread, so that list fills in after this method returns rather than during
                    // it.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Polyline polyline = googleMap.addPolyline(polylineOptions);
                            polylines.add(polyline);
                        }
                    });

                }
            }
            Logger.i("counttag", "totalPointCount = " + pointCount);
            // Only non-null when isUpdateZoom created the builder before the loop; by then every
            // segment reached has added two points.
            if (builder != null) {
                final LatLngBounds latLngBounds = builder.build();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Padding is 50 run through Utilities.convertPxToDp. newLatLngBounds
                            // with padding throws IllegalStateException if the map has no size
                            // yet; that exception is swallowed and the camera stays where it was.
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, (int) Utilities.convertPxToDp(mActivity.getResources(), 50)));
                        } catch (IllegalStateException e) {
                        }

                    }
                });

            }
        }
    }

    /**
     * Fits the camera to the first and last points of every segment, using a shorter target box
     * when the bounds are much taller than wide. The bounds are built and applied in one task
     * posted to the decor view's Handler. A segment with no points returns before anything is
     * posted.
     */
    public static void zoomPanIntoMap(final FragmentActivity mActivity, final GoogleMap googleMap, ArrayList<Polylines> polyLineWayPointList) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        if (polyLineWayPointList != null && polyLineWayPointList.size() > 0) {
            Handler mHandler = mActivity.getWindow().getDecorView().getHandler();

            for (int i = 0; i < polyLineWayPointList.size(); i++) {
                Polylines polylineWayPoint = (Polylines) polyLineWayPointList.get(i);
                if (polylineWayPoint.getPoints().length < 1) {
                    return;
                }
                builder.include(new LatLng(polylineWayPoint.getPoints()[0].getLat(), polylineWayPoint.getPoints()[0].getLog()));
                builder.include(new LatLng(polylineWayPoint.getPoints()[polylineWayPoint.getPoints().length - 1].getLat(), polylineWayPoint.getPoints()[polylineWayPoint.getPoints().length - 1].getLog()));
            }

            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    // Built inside the task, after the loop above has finished adding points to
                    // the captured builder.
                    final LatLngBounds latLngBounds = builder.build();
                    double latitudeDistance = Math.abs(latLngBounds.northeast.latitude - latLngBounds.southwest.latitude);
                    double longitudeDistance = Math.abs(latLngBounds.northeast.longitude - latLngBounds.southwest.longitude);

                    int heightPadding = 0;
                    // Only bounds taller than wide, measured in degrees, get height padding.
                    // Example: a latitude span of 0.3 against a longitude span of 0.1 is more than
                    // double, giving 250 dp; 0.15 against 0.1 gives 166 dp; 0.1 against 0.2 leaves
                    // 0 and uses plain 50 dp padding.
                    if (latitudeDistance > longitudeDistance) {
                        if (latitudeDistance > longitudeDistance * 2) {
                            heightPadding = 250;
                        } else {
                            heightPadding = 166;
                        }
                    }

                    try {
                        if (heightPadding == 0) {
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, Convert.dpToPx(50)));
                        } else {
                            int width = mActivity.getResources().getDisplayMetrics().widthPixels;
                            // The target box is the full screen width and the screen height less
                            // the padding at top and bottom; when that height is not positive the
                            // code falls back to the plain 50 dp padded form.
                            int height = mActivity.getResources().getDisplayMetrics().heightPixels - (2 * Convert.dpToPx(heightPadding));
                            if (height > 0) {
                                googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, width, height, 0));
                            } else {
                                googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, Convert.dpToPx(50)));
                            }
                        }
                    } catch (IllegalStateException e) {
                    }

                }
            });

        }
    }

    /**
     * Fits the camera to the end points of every segment with 50 dp padding and moves it at once
     * instead of animating. A segment with no points returns before anything is posted.
     */
    public static void zoomPanIntoMapSmallPadding(final FragmentActivity mActivity, final GoogleMap googleMap, ArrayList<Polylines> polyLineWayPointList) {
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (polyLineWayPointList != null && polyLineWayPointList.size() > 0) {
            Handler handler = mActivity.getWindow().getDecorView().getHandler();

            for (int i = 0; i < polyLineWayPointList.size(); i++) {
                Polylines polylineWayPoint = (Polylines) polyLineWayPointList.get(i);
                if (polylineWayPoint.getPoints().length < 1) {
                    return;
                }
                builder.include(new LatLng(polylineWayPoint.getPoints()[0].getLat(), polylineWayPoint.getPoints()[0].getLog()));
                builder.include(new LatLng(polylineWayPoint.getPoints()[polylineWayPoint.getPoints().length - 1].getLat(), polylineWayPoint.getPoints()[polylineWayPoint.getPoints().length - 1].getLog()));
            }

            // View.getHandler gives null when the view is not attached to a window; a new Handler
            // is then bound to the calling thread's Looper, so this fallback needs a calling
            // thread that has one.
            if (handler == null) {
                handler = new Handler();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    final LatLngBounds latLngBounds = builder.build();
                    try {
                        // newLatLngBounds throws IllegalStateException before the map is laid out;
                        // the exception is printed and the camera stays in place.
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, Convert.dpToPx(50)));
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }

                }
            });

        }
    }

    /**
     * Parses a weather alert from JSON, decodes all its polygon strings into one point list and
     * animates the camera to fit every point with 50 dp padding. The map padding is set just
     * before the animation, 700 px on the left when isPortrait is true and 600 px on top
     * otherwise, and set back to zero right after. Everything runs on the calling thread, which
     * must be the UI thread. JSON or decode failures are printed and leave the camera unchanged.
     */
    public static void zoomPanIntoMapSmallPaddingForPolygon(final FragmentActivity mActivity, final GoogleMap googleMap, String weatherAlertJson, boolean isPortrait) {
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();

        Gson gson = new Gson();
        List<Point> polylineRoutePoints = new ArrayList<>();


        try {
            // Gson returns null for null or empty JSON text; the check below then leaves the point
            // list empty.
            WeatherAlert weatherAlertTemp = gson.fromJson(weatherAlertJson, WeatherAlert.class);

            if (weatherAlertTemp != null && weatherAlertTemp.getPolygons() != null && weatherAlertTemp.getPolygons().size() > 0
                    ) {
                polylineRoutePoints.clear();
                // Points of every polygon go into one list, so the bounds cover all polygons of
                // the alert together.
                for (String polygon : weatherAlertTemp.getPolygons()) {
                    polylineRoutePoints.addAll(Utilities.decodeGPSPointsForRoute(polygon));
                }

            }
            // Without points there is nothing to bound, and the camera is left alone.
            if (polylineRoutePoints.size() > 0) {

                for (int index = 0; index < polylineRoutePoints.size(); index++) {
                    builder.include(new LatLng(polylineRoutePoints.get(index).getLat(), polylineRoutePoints.get(index).getLog()));
                }

                final LatLngBounds latLngBounds = builder.build();

                try {
                    if (isPortrait) {
                        				/*left,top,right,bottom*/
                        googleMap.setPadding(700, 0, 0, 0);
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, Convert.dpToPx(50)));
                        googleMap.setPadding(0, 0, 0, 0);
                    } else {
                        googleMap.setPadding(0, 600, 0, 0);
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, Convert.dpToPx(50)));
                        googleMap.setPadding(0, 0, 0, 0);
                    }

                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Moves the location marker and sets its rotation to 360, which equals 0, so the icon keeps
     * one fixed orientation whatever the heading. The marker is changed directly, so call this on
     * the UI thread.
     */
    public static void followMyLocationMarker(final Location myLocationChanged, final Marker followLocationMarker) {
        float bearing = 360;
        followLocationMarker.setRotation(bearing);
        followLocationMarker.setPosition(new LatLng(myLocationChanged.getLatitude(), myLocationChanged.getLongitude()));
    }

    /**
     * Like followMyLocationMarker but turns the marker to the location's bearing in degrees;
     * Location.getBearing gives 0 when the location carries no bearing.
     */
    public static void updateMyLocationMarker(final Location myLocationChanged, final Marker followLocationMarker) {
        Logger.d("location", "bearing = " + myLocationChanged.getBearing());
        float bearing = myLocationChanged.getBearing();
        followLocationMarker.setRotation(bearing);
        followLocationMarker.setPosition(new LatLng(myLocationChanged.getLatitude(), myLocationChanged.getLongitude()));
    }

    /**
     * True when a cached favourite route already has this name, ignoring case; a null name or no
     * cached list gives false. The scan stops at the first match.
     */
    public static boolean isRouteNameExist(String routeName) {
        boolean rVal = false;
        if (routeName == null) {
            return rVal;
        }

        ArrayList<RouteProfile> favouriteRoutes = CurrentFavouriteLists.getInstance().getFavouriteRoutes();
        if (favouriteRoutes != null) {
            int routeCount = favouriteRoutes.size();
            for (int itr = 0; itr < routeCount; itr++) {
                RouteProfile currentRoute = favouriteRoutes.get(itr);
                if (routeName.equalsIgnoreCase(currentRoute.getName())) {
                    rVal = true;
                    break;
                }
            }
        }
        return rVal;
    }


    /**
     * Draws one marker per camera, layer ID "camera". Title and icon come from layer settings,
     * with the layer name and the built-in camera icon as fallbacks. Options are built here and
     * addMarker is posted to the decor view's Handler, which also appends the marker to
     * CurrentMapObjects' camera list for later clearing. An exception while building one camera's
     * options is caught inside the loop, so the others are still drawn.
     */
    public static void drawAmaCameraMarkers(final FragmentActivity mActivity, final GoogleMap googleMap, String amaCameraLayerName, ArrayList<Cameras> amaCameraMarkerList) {
        if (amaCameraMarkerList != null) {
            Handler mHandler = mActivity.getWindow().getDecorView().getHandler();

            Logger.d("amatag", "amaCameraMarkers size = " + amaCameraMarkerList.size());
            if (amaCameraLayerName == null) {
                // Resolved once before the loop, so every camera without a configured title shares
                // the built-in camera string.
                amaCameraLayerName = mActivity.getResources().getString(R.string.camera);
            }

            Gson gson = new Gson();
            ArrayList<Cameras> amaCameraMarkerListCopy = new ArrayList<>(amaCameraMarkerList);
            {
                for (Cameras amaCamera : amaCameraMarkerListCopy) {
                    try {
                        final MarkerOptions cameraOptions = new MarkerOptions();
                        {

                            // The camera is serialised to JSON with Gson so the settings-driven
                            // lookups can read any of its fields by name.
                            String cameraTitle = getMarkerTitleByLayerID(mActivity, "camera", gson.toJson(amaCamera));
                            // An overlapped marker always shows the shared overlap icon, ahead of
                            // any configured or built-in icon.
                            if (amaCamera.isOverLapped()) {
                                cameraOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                            } else {
                                int markerIcon = getMarkerIconByLayerID(mActivity, "camera", gson.toJson(amaCamera));
                                // 0 means no configured icon name resolved to a drawable, so the
                                // built-in camera icon is used.
                                if (markerIcon != 0) {
                                    cameraOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
                                } else {
                                    cameraOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_camera));
                                }
                            }
                            if (cameraTitle != null) {
                                cameraOptions.title(cameraTitle);
                            } else {
                                cameraOptions.title(amaCameraLayerName);
                            }
                            cameraOptions.position(new LatLng(amaCamera.getLatitude(), amaCamera.getLongitude()));
                            // Anchor (0.5, 1.0) places the bottom centre of the icon on the
                            // position, the usual pin placement.
                            cameraOptions.anchor((float) 0.5, (float) 1.0);
                            // The cluster group keeps cameras in their own clusters and is the
                            // same value getMarkerContentUrl takes to find the camera content URL
                            // setting.
                            cameraOptions.clusterGroup(MARKER_TYPE_AMA_CAMERA);
                        }

                        // Only addMarker and the list append run on the UI thread; markers appear,
                        // and the stored list grows, after this method has returned.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Marker cameraMarker = googleMap.addMarker(cameraOptions);
                                CurrentMapObjects.getInstance().getCameraMarkers().add(cameraMarker);
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Draws ferry markers like the camera markers, layer ID "ferry". When no icon is configured
     * the icon follows the ferry's status text; the title falls back from the configured title to
     * ferryLayerName to the built-in ferry string. addMarker is posted to the decor view's Handler
     * and the result stored in CurrentMapObjects' ferry list.
     */
    public static void drawFerryMarkers(final FragmentActivity mActivity, final GoogleMap googleMap, String ferryLayerName, ArrayList<Ferry> ferryMarkerList) {
        if (ferryMarkerList != null) {
            Handler mHandler = mActivity.getWindow().getDecorView().getHandler();

            Logger.d("amatag", "amaCameraMarkers size = " + ferryMarkerList.size());

            Gson gson = new Gson();
            ArrayList<Ferry> ferryMarkerListCopy = new ArrayList<>(ferryMarkerList);
            {
                for (Ferry ferry : ferryMarkerListCopy) {
                    try {
                        final MarkerOptions ferryOptions = new MarkerOptions();
                        {

                            String ferryTitle = getMarkerTitleByLayerID(mActivity, "ferry", gson.toJson(ferry));
                            if (ferry.isOverLapped()) {
                                ferryOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                            } else {

                                int markerIcon = getMarkerIconByLayerID(mActivity, "ferry", gson.toJson(ferry));
                                if (markerIcon != 0) {
                                    ferryOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
                                } else {
                                    // Status must equal one of the two phrases, ignoring case, for
                                    // the full- or part-service icon; any other text gets the
                                    // no-service icon. A null status throws inside the try, so
                                    // that ferry gets no marker.
                                    String ferryStatus = ferry.getStatus();
                                    if (ferryStatus.equalsIgnoreCase("In service(normal operating hours)"))
                                        ferryOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_ferry_full_service));
                                    else if (ferryStatus.equalsIgnoreCase("In service(modified operation)"))
                                        ferryOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_ferry_part_service));
                                    else
                                        ferryOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_ferry_no_service));
                                }
                            }
                            if (ferryTitle != null) {
                                ferryOptions.title(ferryTitle);
                            } else if (ferryLayerName != null) {
                                ferryOptions.title(ferryLayerName);
                            } else {
                                ferryOptions.title(mActivity.getResources().getString(R.string.ferry_layer_name));
                            }
                            ferryOptions.position(new LatLng(ferry.getLatitude(), ferry.getLongitude()));
                            ferryOptions.anchor((float) 0.5, (float) 1.0);
                            ferryOptions.clusterGroup(MARKER_TYPE_FERRY);
                        }

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Marker cameraMarker = googleMap.addMarker(ferryOptions);
                                CurrentMapObjects.getInstance().getFerryMarkers().add(cameraMarker);
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        }
    }


    /**
     * Message-sign markers, layer ID "message_signs", following the camera pattern: overlap icon,
     * configured icon or built-in sign icon, configured title or layer name, with a per-item
     * catch. Each marker is appended to CurrentMapObjects' message-sign list on the UI thread.
     */
    public static void drawMessageSignMarkers(final FragmentActivity mActivity, final GoogleMap googleMap, String messageSignLayerName, ArrayList<MessageSigns> messageSignMarkerList) {
        if (messageSignMarkerList != null) {
            Handler mHandler = mActivity.getWindow().getDecorView().getHandler();

            Logger.d("border", "Markers size = " + messageSignMarkerList.size());
            // Resolved once before the loop so every sign without a configured title shares the
            // built-in message sign string.
            if (messageSignLayerName == null) {
                messageSignLayerName = mActivity.getResources().getString(R.string.message_sign);
            }

            Gson gson = new Gson();
            ArrayList<MessageSigns> messageSignMarkerListCopy = new ArrayList<>(messageSignMarkerList);
            {
                for (MessageSigns messageSign : messageSignMarkerListCopy) {
                    try {
                        final MarkerOptions messageSignOptions = new MarkerOptions();
                        {
                            String messageSignTitle = getMarkerTitleByLayerID(mActivity, "message_signs", gson.toJson(messageSign));
                            if (messageSign.isOverLapped()) {
                                messageSignOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                            } else {

                                int markerIcon = getMarkerIconByLayerID(mActivity, "message_signs", gson.toJson(messageSign));
                                if (markerIcon != 0) {
                                    messageSignOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
                                } else {
                                    messageSignOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_message_sign));
                                }
                            }
                            if (messageSignTitle != null) {
                                messageSignOptions.title(messageSignTitle);
                            } else {
                                messageSignOptions.title(messageSignLayerName);
                            }
                            messageSignOptions.position(new LatLng(messageSign.getLatitude(), messageSign.getLongitude()));
                            messageSignOptions.anchor((float) 0.5, (float) 1.0);
                            messageSignOptions.clusterGroup(MARKER_TYPE_MESSAGE_SIGN);
                        }

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Marker messageSignMarker = googleMap.addMarker(messageSignOptions);
                                CurrentMapObjects.getInstance().getMessageSignMarkers().add(messageSignMarker);
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Draws the recorded positions of one snowplow onto a map tile canvas. The vehicle is the one
     * named by the VehicleID of the markerExtra JSON; entries of trackMyPlowMarkerList with that
     * ID, ignoring case, are sorted by their last-update value in ascending order and drawn as
     * small bitmaps whose opacity rises along that order. A null markerExtra, missing ID or no
     * match draws nothing, and any exception is printed and ends the drawing.
     */
    public static void drawDetailSnowPlowTrack(final FragmentActivity mActivity, Canvas canvas, TileProjection tileProjection, ArrayList<TrackMyPlow> trackMyPlowMarkerList, String markerExtra) {
        Gson gson = new Gson();
        ArrayList<TrackMyPlow> filteredTrack = new ArrayList<>();

        if (markerExtra != null) {
            try {
                TrackMyPlow trackMyPlowTemp = gson.fromJson(markerExtra, TrackMyPlow.class);
                if (trackMyPlowTemp.getVehicleID() != null) {
                    String selectedVehicleID = trackMyPlowTemp.getVehicleID();

                    if (trackMyPlowMarkerList != null) {
                        for (int i = 0; i < trackMyPlowMarkerList.size(); i++) {
                            if (trackMyPlowMarkerList.get(i).getVehicleID() != null && selectedVehicleID.equalsIgnoreCase(trackMyPlowMarkerList.get(i).getVehicleID())) {
                                filteredTrack.add((TrackMyPlow) trackMyPlowMarkerList.get(i));
                            }
                        }
                        if (filteredTrack.size() > 0) {
                            Collections.sort(filteredTrack, new Comparator<TrackMyPlow>() {
                                public int compare(TrackMyPlow first, TrackMyPlow second) {
                                    // Sorts ascending by last-update value; the difference is cast
                                    // to int to give the comparator its sign.
                                    return (int) (first.getLastUpdated() - second.getLastUpdated());
                                }

                            });
                            Paint paint = new Paint();
                            TileProjection.DoublePoint tileCoord = new TileProjection.DoublePoint(0.0d, 0.0d);
                            for (int itr = 0; itr < filteredTrack.size(); itr++) {
                                // Alpha grows from about 55 to 255 along the sorted track with
                                // integer division. With 4 points: 1*200/4+55 = 105, then 155, 205
                                // and 255; a single point gets 255.
                                int alpha = (itr + 1) * 200 / filteredTrack.size() + 55;
                                Resources res = mActivity.getApplicationContext().getResources();
                                Bitmap trackPointBitmap = ((BitmapDrawable) res.getDrawable(R.drawable.ic_snowcircle)).getBitmap();

                                // The projection writes the point's tile pixel position into
                                // tileCoord, which is reused for every point.
                                tileProjection.latLngToPoint(filteredTrack.get(itr).getLatitude(), filteredTrack.get(itr).getLongitude(), tileCoord);
                                paint.setAlpha(alpha);
                                // The bitmap is drawn with its top-left corner 10 px above and
                                // left of the projected point.
                                canvas.drawBitmap(trackPointBitmap, (float) tileCoord.x - 10, (float) tileCoord.y - 10, paint);

                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws one flat, rotated marker per plow position, layer ID "track_my_plow". Title and icon
     * come from layer settings, with the layer name and built-in plow icon as fallbacks; rotation
     * comes from the plow's compass direction text. Each addMarker is posted with runOnUiThread
     * and the marker appended to CurrentMapObjects' track list. There is no per-item try, so an
     * exception ends the loop for the plows after it.
     */
    public static void drawTrackMyPlowMarkers(final FragmentActivity mActivity, final GoogleMap googleMap, String trackMyPlowLayerName, ArrayList<TrackMyPlow> trackMyPlowMarkerList) {
        Gson gson = new Gson();

        if (trackMyPlowLayerName == null) {
            trackMyPlowLayerName = mActivity.getResources().getString(R.string.track_my_plow_layer_name);
        }

        if (trackMyPlowMarkerList != null) {
            ArrayList<TrackMyPlow> trackMyPlowMarkerListCopy = new ArrayList<>(trackMyPlowMarkerList);
            {
                // kept across plows: a plow without a known direction reuses the previous rotation
                float bearingValue = 0;
                for (TrackMyPlow trackMyPlow : trackMyPlowMarkerListCopy) {
                    final MarkerOptions trackMyPlowOptions = new MarkerOptions();
                    Logger.d("maptag", "drawing track my plow markers...");
                    String trackMyPlowTitle = getMarkerTitleByLayerID(mActivity, "track_my_plow", gson.toJson(trackMyPlow));
                    if (trackMyPlow.isOverLapped()) {
                        trackMyPlowOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int markerIcon = getMarkerIconByLayerID(mActivity, "track_my_plow", gson.toJson(trackMyPlow));
                        if (markerIcon != 0) {
                            trackMyPlowOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
                        } else {
                            trackMyPlowOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_track_my_plow));
                        }
                    }
                    if (trackMyPlowTitle != null) {
                        trackMyPlowOptions.title(trackMyPlowTitle);
                    } else {
                        trackMyPlowOptions.title(trackMyPlowLayerName);
                    }
                    trackMyPlowOptions.position(new LatLng(trackMyPlow.getLatitude(), trackMyPlow.getLongitude()));
                    trackMyPlowOptions.anchor((float) 0.5, (float) 1.0);
                    // The eight compass points map to 45-degree steps clockwise from north,
                    // ignoring case: "n" 0, "ne" 45, "e" 90 and so on to "nw" 315.
                    if (trackMyPlow.getDirection() != null) {
                        String direction = trackMyPlow.getDirection();
                        if (direction.equalsIgnoreCase("n")) {
                            bearingValue = 0;
                        } else if (direction.equalsIgnoreCase("ne")) {
                            bearingValue = 45;
                        } else if (direction.equalsIgnoreCase("e")) {
                            bearingValue = 90;
                        } else if (direction.equalsIgnoreCase("se")) {
                            bearingValue = 135;
                        } else if (direction.equalsIgnoreCase("s")) {
                            bearingValue = 180;
                        } else if (direction.equalsIgnoreCase("sw")) {
                            bearingValue = 225;
                        } else if (direction.equalsIgnoreCase("w")) {
                            bearingValue = 270;
                        } else if (direction.equalsIgnoreCase("nw")) {
                            bearingValue = 315;
                        }
                    }
                    trackMyPlowOptions.rotation(bearingValue);
                    // Flat markers lie on the map surface, so the rotation reads as a heading on
                    // the ground and turns with the map.
                    trackMyPlowOptions.flat(true);
                    trackMyPlowOptions.clusterGroup(MARKER_TYPE_TRACK_MY_PLOW);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Marker trackMyPlowMarker = googleMap.addMarker(trackMyPlowOptions);
                            CurrentMapObjects.getInstance().getTrackMyPlowMarkers().add(trackMyPlowMarker);
                        }
                    });
                }
            }
        }
    }

    /**
     * Border-crossing markers, layer ID "bordercrossing", following the camera pattern with a
     * per-item catch; the layer name falls back to the built-in border crossings string before the
     * loop, and markers go to CurrentMapObjects' border-crossing list.
     */
    public static void drawBorderCrossingMarkers(final FragmentActivity mActivity, final GoogleMap googleMap, String borderLayerName, ArrayList<BorderCrossing> borderCrossingMarkerList) {
        if (borderCrossingMarkerList != null) {
            Handler mHandler = mActivity.getWindow().getDecorView().getHandler();

            Logger.d("border", "Markers size = " + borderCrossingMarkerList.size());
            if (borderLayerName == null) {
                borderLayerName = mActivity.getResources().getString(R.string.border_crossings_layer_name);
            }

            Gson gson = new Gson();
            ArrayList<BorderCrossing> borderCrossingMarkerListCopy = new ArrayList<>(borderCrossingMarkerList);
            {
                for (BorderCrossing borderCrossing : borderCrossingMarkerListCopy) {
                    try {
                        final MarkerOptions borderCrossingOptions = new MarkerOptions();
                        {
                            String borderTitle = getMarkerTitleByLayerID(mActivity, "bordercrossing", gson.toJson(borderCrossing));
                            if (borderCrossing.isOverLapped()) {
                                borderCrossingOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                            } else {
                                int markerIcon = getMarkerIconByLayerID(mActivity, "bordercrossing", gson.toJson(borderCrossing));
                                if (markerIcon != 0) {
                                    borderCrossingOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
                                } else {
                                    borderCrossingOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_bordercrossing));
                                }
                            }

                            if (borderTitle != null) {
                                borderCrossingOptions.title(borderTitle);
                            } else {
                                borderCrossingOptions.title(borderLayerName);
                            }

                            borderCrossingOptions.position(new LatLng(borderCrossing.getLatitude(), borderCrossing.getLongitude()));
                            borderCrossingOptions.anchor((float) 0.5, (float) 1.0);
                            borderCrossingOptions.clusterGroup(MARKER_TYPE_BORDER_CROSSING);
                        }

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Marker borderCrossingMarker = googleMap.addMarker(borderCrossingOptions);
                                CurrentMapObjects.getInstance().getBorderCrossingMarkers().add(borderCrossingMarker);
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Draws one marker per port of a wait-time feed, layer ID "border_wait_times", iterating the
     * feed's port list itself rather than a copy. The built-in border-crossing icon is the
     * fallback icon. Ports without their own last-updated date or time take the feed-level values;
     * this happens after the title and icon lookups, so those lookups see each port as it arrived.
     */
    public static void drawBorderWaitTimeMarkers(final FragmentActivity mActivity, final GoogleMap googleMap, String borderWaitTimeLayerName, BorderWaitTime borderWaitTimePortItemList) {
        if (borderWaitTimePortItemList != null) {
            Handler mHandler = mActivity.getWindow().getDecorView().getHandler();

            Logger.d("border", "Markers size = " + borderWaitTimePortItemList.getPort().size());
            if (borderWaitTimeLayerName == null) {
                borderWaitTimeLayerName = mActivity.getResources().getString(R.string.border_wait_times_layer_name);
            }

            Gson gson = new Gson();
            {
                for (BorderWaitTimePort borderWaitTimePort : borderWaitTimePortItemList.getPort()) {
                    try {
                        final MarkerOptions borderWaitTimeOptions = new MarkerOptions();
                        {
                            String borderTitle = getMarkerTitleByLayerID(mActivity, "border_wait_times", gson.toJson(borderWaitTimePort));

                            if (borderWaitTimePort.isOverLapped()) {
                                borderWaitTimeOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                            } else {
                                int markerIcon = getMarkerIconByLayerID(mActivity, "border_wait_times", gson.toJson(borderWaitTimePort));
                                if (markerIcon != 0) {
                                    borderWaitTimeOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
                                } else {
                                    borderWaitTimeOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_bordercrossing));
                                }
                            }

                            if (borderTitle != null) {
                                borderWaitTimeOptions.title(borderTitle);
                            } else {
                                borderWaitTimeOptions.title(borderWaitTimeLayerName);
                            }

                            borderWaitTimeOptions.position(new LatLng(borderWaitTimePort.getLat(), borderWaitTimePort.getLng()));
                            borderWaitTimeOptions.anchor((float) 0.5, (float) 1.0);
                            borderWaitTimeOptions.clusterGroup(MARKER_TYPE_BORDER_WAIT_TIME);

                            // The feed-level date and time are written into the port objects
                            // themselves, so anything that holds these ports afterwards sees the
                            // filled values.
                            if (borderWaitTimePort.getLast_updated_date() == null && borderWaitTimePortItemList.getLast_updated_date() != null) {
                                borderWaitTimePort.setLast_updated_date(borderWaitTimePortItemList.getLast_updated_date());
                            }

                            if (borderWaitTimePort.getLast_updated_time() == null && borderWaitTimePortItemList.getLast_updated_time() != null) {
                                borderWaitTimePort.setLast_updated_time(borderWaitTimePortItemList.getLast_updated_time());
                            }

                        }

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Marker borderWaitTimeMarker = googleMap.addMarker(borderWaitTimeOptions);
                                CurrentMapObjects.getInstance().getBorderWaitTimeMarkers().add(borderWaitTimeMarker);
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Draws a way-point pin per entry in list order, each with the fixed way-point icon and
     * cluster group. The snippet holds the entry's index as text, "0", "1" and so on, so each
     * marker carries its position in waypointList. Markers are added on the UI thread and appended
     * to CurrentMapObjects' way-point list.
     */
    public static void drawWayPointMarkers(final FragmentActivity mActivity, final GoogleMap googleMap, ArrayList<WayPoints> waypointList) {
        if (waypointList != null) {
            for (int itr = 0; itr < waypointList.size(); itr++) {
                final int itrCopy = itr;
                final com.androidmapsextensions.MarkerOptions waypointOptions = new com.androidmapsextensions.MarkerOptions();
                waypointOptions.flat(false);
                waypointOptions.anchor((float) 0.5, (float) 1.0);
                waypointOptions.clusterGroup(MARKER_TYPE_WAY_POINT);
                waypointOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_waypoint));
                waypointOptions.snippet("" + itrCopy);
                waypointOptions.position(new LatLng(waypointList.get(itr).getLat(), waypointList.get(itr).getLog()));
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Marker waypointMarker = googleMap.addMarker(waypointOptions);
                        CurrentMapObjects.getInstance().getWayPointMarkers().add(waypointMarker);
                    }
                });
            }
        }
    }


    /**
     * Incident markers, layer ID "incident". Without a configured icon or title both come from the
     * event type through getIncidentIconImage and mappingIncidentEventType, so an unknown type
     * shows the incident icon with its raw type text as title. There is no per-item try, so an
     * exception ends the loop.
     */
    public static void drawIncidentMarkers(final FragmentActivity mActivity, final GoogleMap googleMap, ArrayList<Incidents> incidentMarkerList) {
        Gson gson = new Gson();

        if (incidentMarkerList != null) {
            ArrayList<Incidents> incidentMarkerListCopy = new ArrayList<>(incidentMarkerList);
            {
                for (Incidents incident : incidentMarkerListCopy) {
                    final MarkerOptions incidentOptions = new MarkerOptions();
                    Logger.d("maptag", "drawing major incident markers...");
                    String incidentTitle = getMarkerTitleByLayerID(mActivity, "incident", gson.toJson(incident));
                    if (incident.isOverLapped()) {
                        incidentOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int markerIcon = getMarkerIconByLayerID(mActivity, "incident", gson.toJson(incident));
                        if (markerIcon != 0) {
                            incidentOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
                        } else {
                            incidentOptions.icon(BitmapDescriptorFactory.fromResource(getIncidentIconImage(mActivity, incident.getEventType())));
                        }
                    }
                    if (incidentTitle != null) {
                        incidentOptions.title(incidentTitle);
                    } else {
                        incidentOptions.title(mappingIncidentEventType(mActivity, incident.getEventType()));
                    }
                    incidentOptions.position(new LatLng(incident.getLatitude(), incident.getLongitude()));
                    incidentOptions.anchor((float) 0.5, (float) 1.0);
                    incidentOptions.clusterGroup(MARKER_TYPE_INCIDENT);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Marker incidentMarker = googleMap.addMarker(incidentOptions);
                            CurrentMapObjects.getInstance().getIncidentMarkers().add(incidentMarker);
                        }
                    });
                }
            }
        }
    }


    /**
     * Road-work markers, layer ID "roadwork", handled like incidents: the event type supplies the
     * fallback icon and title. In getIncidentIconImage the type "roadwork" maps to the
     * construction drawable and "wisconsinroadwork" to the road-work drawable.
     */
    public static void drawRoadWorkMarkers(final FragmentActivity mActivity, final GoogleMap googleMap, ArrayList<RoadWork> roadWorkMarkerList) {
        Gson gson = new Gson();

        if (roadWorkMarkerList != null) {
            ArrayList<RoadWork> roadWorkMarkerListCopy = new ArrayList<>(roadWorkMarkerList);
            {
                for (RoadWork roadWork : roadWorkMarkerListCopy) {
                    final MarkerOptions roadWorkOptions = new MarkerOptions();
                    String roadWorkTitle = getMarkerTitleByLayerID(mActivity, "roadwork", gson.toJson(roadWork));
                    if (roadWork.isOverLapped()) {
                        roadWorkOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int markerIcon = getMarkerIconByLayerID(mActivity, "roadwork", gson.toJson(roadWork));
                        if (markerIcon != 0) {
                            roadWorkOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
                        } else {
                            roadWorkOptions.icon(BitmapDescriptorFactory.fromResource(getIncidentIconImage(mActivity, roadWork.getEventType())));
                        }
                    }
                    if (roadWorkTitle != null) {
                        roadWorkOptions.title(roadWorkTitle);
                    } else {
                        roadWorkOptions.title(mappingIncidentEventType(mActivity, roadWork.getEventType()));
                    }
                    Logger.d("maptag", "drawing road work markers...");
                    roadWorkOptions.position(new LatLng(roadWork.getLatitude(), roadWork.getLongitude()));
                    roadWorkOptions.anchor((float) 0.5, (float) 1.0);
                    roadWorkOptions.clusterGroup(MARKER_TYPE_ROAD_WORK);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Marker roadWorkMarker = googleMap.addMarker(roadWorkOptions);
                            CurrentMapObjects.getInstance().getRoadWorkMarkers().add(roadWorkMarker);
                        }
                    });
                }
            }
        }
    }

    /**
     * Construction markers, layer ID "construction", with the built-in construction icon and
     * string as fallbacks; markers are added through runOnUiThread to CurrentMapObjects'
     * construction list, with no per-item try.
     */
    public static void drawConstructionMarkers(final FragmentActivity mActivity, final GoogleMap googleMap, ArrayList<Construction> constructionMarkerList) {
        Gson gson = new Gson();

        if (constructionMarkerList != null) {
            ArrayList<Construction> constructionMarkerListCopy = new ArrayList<>(constructionMarkerList);
            {
                for (Construction construction : constructionMarkerListCopy) {
                    final MarkerOptions constructionOptions = new MarkerOptions();
                    String constructionTitle = getMarkerTitleByLayerID(mActivity, "construction", gson.toJson(construction));
                    if (construction.isOverLapped()) {
                        constructionOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int markerIcon = getMarkerIconByLayerID(mActivity, "construction", gson.toJson(construction));
                        if (markerIcon != 0) {
                            constructionOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
                        } else {
                            constructionOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_construction));
                        }
                    }
                    if (constructionTitle != null) {
                        constructionOptions.title(constructionTitle);
                    } else {
                        constructionOptions.title(mActivity.getResources().getString(R.string.construction));
                    }
                    Logger.d("maptag", "drawing construction markers...");
                    constructionOptions.position(new LatLng(construction.getLatitude(), construction.getLongitude()));
                    constructionOptions.anchor((float) 0.5, (float) 1.0);
                    constructionOptions.clusterGroup(MARKER_TYPE_CONSTRUCTION);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Marker constructionMarker = googleMap.addMarker(constructionOptions);
                            CurrentMapObjects.getInstance().getConstructionMarkers().add(constructionMarker);
                        }
                    });
                }
            }
        }
    }

    /**
     * Roundabout markers, layer ID "roundabout", following the camera pattern with a per-item
     * catch. The title falls back from the configured title to roundaboutLayerName to the built-in
     * roundabout string.
     */
    public static void drawRoundaboutMarkers(final FragmentActivity mActivity, final GoogleMap googleMap, String roundaboutLayerName, ArrayList<Roundabout> roundaboutMarkerList) {
        if (roundaboutMarkerList != null) {
            Handler mHandler = mActivity.getWindow().getDecorView().getHandler();

            Gson gson = new Gson();
            ArrayList<Roundabout> roundaboutMarkerListCopy = new ArrayList<>(roundaboutMarkerList);
            {
                for (Roundabout roundabout : roundaboutMarkerListCopy) {
                    try {
                        final MarkerOptions roundaboutOptions = new MarkerOptions();
                        {
                            String roundaboutTitle = getMarkerTitleByLayerID(mActivity, "roundabout", gson.toJson(roundabout));
                            if (roundabout.isOverLapped()) {
                                roundaboutOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                            } else {
                                int markerIcon = getMarkerIconByLayerID(mActivity, "roundabout", gson.toJson(roundabout));
                                if (markerIcon != 0) {
                                    roundaboutOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
                                } else {
                                    roundaboutOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_roundabout));
                                }
                            }
                            if (roundaboutTitle != null) {
                                roundaboutOptions.title(roundaboutTitle);
                            } else if (roundaboutLayerName != null) {
                                roundaboutOptions.title(roundaboutLayerName);
                            } else {
                                roundaboutOptions.title(mActivity.getResources().getString(R.string.roundabout_layer_name));
                            }
                            roundaboutOptions.position(new LatLng(roundabout.getLatitude(), roundabout.getLongitude()));
                            roundaboutOptions.anchor((float) 0.5, (float) 1.0);
                            roundaboutOptions.clusterGroup(MARKER_TYPE_ROUNDABOUT);
                        }

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Marker roundaboutMarker = googleMap.addMarker(roundaboutOptions);
                                CurrentMapObjects.getInstance().getRoundaboutMarkers().add(roundaboutMarker);
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Rest-area markers, layer ID "rest_area", with the built-in rest-area icon and string as
     * fallbacks. One try wraps the whole loop, so an exception stops the remaining markers;
     * already posted ones are still added.
     */
    public static void drawRestAreaMarkers(final FragmentActivity mActivity, final GoogleMap googleMap, ArrayList<RestArea> restAreaMarkerList) {
        if (restAreaMarkerList != null) {
            Handler mHandler = mActivity.getWindow().getDecorView().getHandler();

            Gson gson = new Gson();
            try {
                ArrayList<RestArea> restAreaMarkerListCopy = new ArrayList<>(restAreaMarkerList);
                for (RestArea restArea : restAreaMarkerListCopy) {
                    final MarkerOptions restAreaOptions = new MarkerOptions();
                    String restAreaTitle = getMarkerTitleByLayerID(mActivity, "rest_area", gson.toJson(restArea));
                    if (restArea.isOverLapped()) {
                        restAreaOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int markerIcon = getMarkerIconByLayerID(mActivity, "rest_area", gson.toJson(restArea));
                        if (markerIcon != 0) {
                            restAreaOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
                        } else {
                            restAreaOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_rest_area));
                        }
                    }
                    if (restAreaTitle != null) {
                        restAreaOptions.title(restAreaTitle);
                    } else {
                        restAreaOptions.title(mActivity.getResources().getString(R.string.rest_area));
                    }
                    restAreaOptions.position(new LatLng(restArea.getLatitude(), restArea.getLongitude()));
                    restAreaOptions.anchor((float) 0.5, (float) 1.0);
                    restAreaOptions.clusterGroup(MARKER_TYPE_REST_AREA);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Marker restAreaMarker = googleMap.addMarker(restAreaOptions);
                            CurrentMapObjects.getInstance().getRestAreaMarkers().add(restAreaMarker);
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws public rest areas from TruckRest items, layer ID "public_rest_area", into
     * CurrentMapObjects' public-rest list. Without configuration the icon and title show open or
     * closed from the status text; a null status and any status other than closed count as open.
     * One try wraps the loop.
     */
    public static void drawPublicRestMarkers(final FragmentActivity mActivity, final GoogleMap googleMap, ArrayList<TruckRest> truckRestMarkers) {
        if (truckRestMarkers != null) {
            Handler mHandler = mActivity.getWindow().getDecorView().getHandler();

            Gson gson = new Gson();
            try {
                ArrayList<TruckRest> truckRestMarkerListCopy = new ArrayList<>(truckRestMarkers);
                for (TruckRest truckRest : truckRestMarkerListCopy) {
                    final MarkerOptions restAreaOptions = new MarkerOptions();
                    String restAreaTitle = getMarkerTitleByLayerID(mActivity, "public_rest_area", gson.toJson(truckRest));
                    if (truckRest.isOverLapped()) {
                        restAreaOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int markerIcon = getMarkerIconByLayerID(mActivity, "public_rest_area", gson.toJson(truckRest));
                        if (markerIcon != 0) {
                            restAreaOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
                        } else {
                            if (truckRest.getStatus() != null) {
                                // Closed is recognised both as the literal "closed" and as the
                                // app's own closed string in the current language, ignoring case,
                                // so status text in either form matches.
                                if (truckRest.getStatus().equalsIgnoreCase("closed") || truckRest.getStatus().equalsIgnoreCase(mActivity.getString(R.string.closed))) {
                                    restAreaOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_public_rest_area_close));
                                } else {
                                    restAreaOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_public_rest_area_open));
                                }
                            } else {
                                restAreaOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_public_rest_area_open));
                            }
                        }
                    }
                    if (restAreaTitle != null) {
                        restAreaOptions.title(restAreaTitle);
                    } else {
                        if (truckRest.getStatus() != null) {
                            if (truckRest.getStatus().equalsIgnoreCase("closed") || truckRest.getStatus().equalsIgnoreCase(mActivity.getString(R.string.closed))) {
                                restAreaOptions.title(mActivity.getResources().getString(R.string.public_rest_area_closed));
                            } else {
                                restAreaOptions.title(mActivity.getResources().getString(R.string.public_rest_area_open));
                            }
                        } else {
                            restAreaOptions.title(mActivity.getResources().getString(R.string.public_rest_area_open));
                        }
                    }
                    restAreaOptions.position(new LatLng(truckRest.getLatitude(), truckRest.getLongitude()));
                    restAreaOptions.anchor((float) 0.5, (float) 1.0);
                    restAreaOptions.clusterGroup(MARKER_TYPE_PUBLIC_REST_AREA);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Marker restAreaMarker = googleMap.addMarker(restAreaOptions);
                            CurrentMapObjects.getInstance().getPublicRestMarkers().add(restAreaMarker);
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same steps as drawPublicRestMarkers with layer ID "truck_rest_area", the truck rest-area
     * icons and strings, cluster group MARKER_TYPE_TRUCK_REST and CurrentMapObjects' truck-rest
     * list; a null or non-closed status counts as open.
     */
    public static void drawTruckRestMarkers(final FragmentActivity mActivity, final GoogleMap googleMap, ArrayList<TruckRest> truckRestMarkers) {
        if (truckRestMarkers != null) {
            Handler mHandler = mActivity.getWindow().getDecorView().getHandler();

            Gson gson = new Gson();
            try {
                ArrayList<TruckRest> truckRestMarkerListCopy = new ArrayList<>(truckRestMarkers);
                for (TruckRest truckRest : truckRestMarkerListCopy) {
                    final MarkerOptions restAreaOptions = new MarkerOptions();
                    String restAreaTitle = getMarkerTitleByLayerID(mActivity, "truck_rest_area", gson.toJson(truckRest));
                    if (truckRest.isOverLapped()) {
                        restAreaOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int markerIcon = getMarkerIconByLayerID(mActivity, "truck_rest_area", gson.toJson(truckRest));
                        if (markerIcon != 0) {
                            restAreaOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
                        } else {
                            if (truckRest.getStatus() != null) {
                                if (truckRest.getStatus().equalsIgnoreCase("closed") || truckRest.getStatus().equalsIgnoreCase(mActivity.getString(R.string.closed))) {
                                    restAreaOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_truck_restarea_closed));
                                } else {
                                    restAreaOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_truck_restarea_open));
                                }
                            } else {
                                restAreaOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_truck_restarea_open));
                            }
                        }
                    }
                    if (restAreaTitle != null) {
                        restAreaOptions.title(restAreaTitle);
                    } else {
                        if (truckRest.getStatus() != null) {
                            if (truckRest.getStatus().equalsIgnoreCase("closed") || truckRest.getStatus().equalsIgnoreCase(mActivity.getString(R.string.closed))) {
                                restAreaOptions.title(mActivity.getResources().getString(R.string.truck_restarea_closed));
                            } else {
                                restAreaOptions.title(mActivity.getResources().getString(R.string.truck_restarea_open));
                            }
                        } else {
                            restAreaOptions.title(mActivity.getResources().getString(R.string.truck_restarea_open));
                        }
                    }
                    restAreaOptions.position(new LatLng(truckRest.getLatitude(), truckRest.getLongitude()));
                    restAreaOptions.anchor((float) 0.5, (float) 1.0);
                    restAreaOptions.clusterGroup(MARKER_TYPE_TRUCK_REST);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Marker restAreaMarker = googleMap.addMarker(restAreaOptions);
                            CurrentMapObjects.getInstance().getTruckRestMarkers().add(restAreaMarker);
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Truck-inspection markers, layer ID "truck_inspection", following the camera pattern with a
     * per-item catch; a null layer name is replaced by the built-in truck inspection string before
     * the loop.
     */
    public static void drawInspectionMarkers(final FragmentActivity mActivity, final GoogleMap googleMap, String truckInspectionLayerName, ArrayList<TruckInspection> truckInspections) {
        if (truckInspections != null) {
            Handler mHandler = mActivity.getWindow().getDecorView().getHandler();

            if (truckInspectionLayerName == null) {
                truckInspectionLayerName = mActivity.getResources().getString(R.string.truck_inspection);
            }

            Gson gson = new Gson();
            ArrayList<TruckInspection> truckInspectionListCopy = new ArrayList<>(truckInspections);
            {
                for (TruckInspection truckInspection : truckInspectionListCopy) {
                    try {
                        final MarkerOptions truckInspectionOptions = new MarkerOptions();
                        {
                            String truckInspectionTitle = getMarkerTitleByLayerID(mActivity, "truck_inspection", gson.toJson(truckInspection));
                            if (truckInspection.isOverLapped()) {
                                truckInspectionOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                            } else {
                                int markerIcon = getMarkerIconByLayerID(mActivity, "truck_inspection", gson.toJson(truckInspection));
                                if (markerIcon != 0) {
                                    truckInspectionOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
                                } else {
                                    truckInspectionOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_truck_inspection));
                                }
                            }
                            if (truckInspectionTitle != null) {
                                truckInspectionOptions.title(truckInspectionTitle);
                            } else {
                                truckInspectionOptions.title(truckInspectionLayerName);
                            }
                            truckInspectionOptions.position(new LatLng(truckInspection.getLatitude(), truckInspection.getLongitude()));
                            truckInspectionOptions.anchor((float) 0.5, (float) 1.0);
                            truckInspectionOptions.clusterGroup(MARKER_TYPE_TRUCK_INSPECTION);
                        }

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Marker truckInspectionMarker = googleMap.addMarker(truckInspectionOptions);
                                CurrentMapObjects.getInstance().getTruckInspectionMarkers().add(truckInspectionMarker);
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Truck-restriction markers, layer ID "truck_restriction", following the camera pattern with a
     * per-item catch; a null layer name becomes the built-in truck restriction string, and markers
     * go to CurrentMapObjects' truck-restriction list.
     */
    public static void drawTruckRestrictionMarkers(final FragmentActivity mActivity, final GoogleMap googleMap, String layerName, ArrayList<TruckRestriction> truckRestrictions) {
        if (truckRestrictions != null) {
            Handler mHandler = mActivity.getWindow().getDecorView().getHandler();

            if (layerName == null) {
                layerName = mActivity.getResources().getString(R.string.truck_restriction);
            }

            Gson gson = new Gson();
            ArrayList<TruckRestriction> truckRestrictionListCopy = new ArrayList<>(truckRestrictions);
            {
                for (TruckRestriction truckRestriction : truckRestrictionListCopy) {
                    try {
                        final MarkerOptions truckRestrictionOptions = new MarkerOptions();
                        {
                            String truckInspectionTitle = getMarkerTitleByLayerID(mActivity, "truck_restriction", gson.toJson(truckRestriction));
                            if (truckRestriction.isOverLapped()) {
                                truckRestrictionOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                            } else {
                                int markerIcon = getMarkerIconByLayerID(mActivity, "truck_restriction", gson.toJson(truckRestriction));
                                if (markerIcon != 0) {
                                    truckRestrictionOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
                                } else {
                                    truckRestrictionOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_truck_restriction));
                                }
                            }
                            if (truckInspectionTitle != null) {
                                truckRestrictionOptions.title(truckInspectionTitle);
                            } else {
                                truckRestrictionOptions.title(layerName);
                            }
                            truckRestrictionOptions.position(new LatLng(truckRestriction.getLatitude(), truckRestriction.getLongitude()));
                            truckRestrictionOptions.anchor((float) 0.5, (float) 1.0);
                            truckRestrictionOptions.clusterGroup(MARKER_TYPE_TRUCK_RESTRICTION);
                        }

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Marker truckRestrictionMarker = googleMap.addMarker(truckRestrictionOptions);
                                CurrentMapObjects.getInstance().getTruckRestrictionMarkers().add(truckRestrictionMarker);
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Truck-parking markers, layer ID "truck_parking", following the camera pattern with a
     * per-item catch; the built-in truck parking string replaces a null layer name, and markers go
     * to CurrentMapObjects' truck-parking list.
     */
    public static void drawTruckParkingMarkers(final FragmentActivity mActivity, final GoogleMap googleMap, String truckParkingLayerName, ArrayList<TruckParking> truckParkingList) {
        if (truckParkingList != null) {
            Handler mHandler = mActivity.getWindow().getDecorView().getHandler();

            if (truckParkingLayerName == null) {
                truckParkingLayerName = mActivity.getResources().getString(R.string.truck_parking);
            }

            Gson gson = new Gson();
            ArrayList<TruckParking> truckParkingListCopy = new ArrayList<>(truckParkingList);
            {
                for (TruckParking truckParking : truckParkingListCopy) {
                    try {
                        final MarkerOptions truckParkingOptions = new MarkerOptions();
                        {
                            String truckInspectionTitle = getMarkerTitleByLayerID(mActivity, "truck_parking", gson.toJson(truckParking));
                            if (truckParking.isOverLapped()) {
                                truckParkingOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                            } else {
                                int markerIcon = getMarkerIconByLayerID(mActivity, "truck_parking", gson.toJson(truckParking));
                                if (markerIcon != 0) {
                                    truckParkingOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
                                } else {
                                    truckParkingOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_truck_parking));
                                }
                            }

                            if (truckInspectionTitle != null) {
                                truckParkingOptions.title(truckInspectionTitle);
                            } else {
                                truckParkingOptions.title(truckParkingLayerName);
                            }
                            truckParkingOptions.position(new LatLng(truckParking.getLatitude(), truckParking.getLongitude()));
                            truckParkingOptions.anchor((float) 0.5, (float) 1.0);
                            truckParkingOptions.clusterGroup(MARKER_TYPE_TRUCK_PARKING);
                        }

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Marker truckParkingMarker = googleMap.addMarker(truckParkingOptions);
                                CurrentMapObjects.getInstance().getTruckParkingMarkers().add(truckParkingMarker);
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Weight-restriction markers, layer ID "weightrestrictions", following the camera pattern with
     * a per-item catch. The layer-name parameter falls back to the built-in weight restriction
     * string before the loop; markers go to CurrentMapObjects' weight-restriction list.
     */
    public static void drawWeightRestrictionMarkers(final FragmentActivity mActivity, final GoogleMap googleMap, String borderLayerName, ArrayList<WeightRestriction> weightReastrictionList) {
        if (weightReastrictionList != null) {
            Handler mHandler = mActivity.getWindow().getDecorView().getHandler();

            Logger.d("border", "Markers size = " + weightReastrictionList.size());
            if (borderLayerName == null) {
                borderLayerName = mActivity.getResources().getString(R.string.weight_restriction_layer_name);
            }

            Gson gson = new Gson();
            ArrayList<WeightRestriction> weightReastrictionListCopy = new ArrayList<>(weightReastrictionList);
            {
                for (WeightRestriction weightReastriction : weightReastrictionListCopy) {
                    try {
                        final MarkerOptions weightReastrictionOptions = new MarkerOptions();
                        {
                            String weightReastrictionTitle = getMarkerTitleByLayerID(mActivity, "weightrestrictions", gson.toJson(weightReastriction));
                            if (weightReastriction.isOverLapped()) {
                                weightReastrictionOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                            } else {

                                int markerIcon = getMarkerIconByLayerID(mActivity, "weightrestrictions", gson.toJson(weightReastriction));
                                if (markerIcon != 0) {
                                    weightReastrictionOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
                                } else {
                                    weightReastrictionOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_weight_restriction));
                                }
                            }
                            if (weightReastrictionTitle != null) {
                                weightReastrictionOptions.title(weightReastrictionTitle);
                            } else {
                                weightReastrictionOptions.title(borderLayerName);
                            }

                            weightReastrictionOptions.position(new LatLng(weightReastriction.getLatitude(), weightReastriction.getLongitude()));
                            weightReastrictionOptions.anchor((float) 0.5, (float) 1.0);
                            weightReastrictionOptions.clusterGroup(MARKER_TYPE_WEIGHT_RESTRICTION);

                        }

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Marker weightRestrictionMarker = googleMap.addMarker(weightReastrictionOptions);
                                CurrentMapObjects.getInstance().getWeightRestrictionMarkers().add(weightRestrictionMarker);
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Seasonal-load markers, layer ID "seasonal_load", following the camera pattern with a
     * per-item catch; the built-in seasonal load string replaces a null layer name, and markers go
     * to CurrentMapObjects' seasonal-load list.
     */
    public static void drawSeasonalLoadMarkers(final FragmentActivity mActivity, final GoogleMap googleMap, String seasonalLoadLayerName, ArrayList<SeasonalLoad> seasonalLoadMarkerList) {
        if (seasonalLoadMarkerList != null) {
            Handler mHandler = mActivity.getWindow().getDecorView().getHandler();

            if (seasonalLoadLayerName == null) {
                seasonalLoadLayerName = mActivity.getResources().getString(R.string.seasonal_load);
            }

            Gson gson = new Gson();
            ArrayList<SeasonalLoad> seasonalLoadMarkerListCopy = new ArrayList<>(seasonalLoadMarkerList);
            {
                for (SeasonalLoad seasonalLoadMarker : seasonalLoadMarkerListCopy) {
                    try {
                        final MarkerOptions seasonalLoadOptions = new MarkerOptions();
                        {
                            String seasonalLoadTitle = getMarkerTitleByLayerID(mActivity, "seasonal_load", gson.toJson(seasonalLoadMarker));
                            if (seasonalLoadMarker.isOverLapped()) {
                                seasonalLoadOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                            } else {
                                int markerIcon = getMarkerIconByLayerID(mActivity, "seasonal_load", gson.toJson(seasonalLoadMarker));
                                if (markerIcon != 0) {
                                    seasonalLoadOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
                                } else {
                                    seasonalLoadOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_seasonal_load));
                                }
                            }

                            if (seasonalLoadTitle != null) {
                                seasonalLoadOptions.title(seasonalLoadTitle);
                            } else {
                                seasonalLoadOptions.title(seasonalLoadLayerName);
                            }
                            seasonalLoadOptions.position(new LatLng(seasonalLoadMarker.getLatitude(), seasonalLoadMarker.getLongitude()));
                            seasonalLoadOptions.anchor((float) 0.5, (float) 1.0);
                            seasonalLoadOptions.clusterGroup(MARKER_TYPE_SEASONAL_LOAD);
                        }

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Marker seasonalLoadTitleMarker = googleMap.addMarker(seasonalLoadOptions);
                                CurrentMapObjects.getInstance().getSeasonalLoadMarkers().add(seasonalLoadTitleMarker);
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Closure markers, layer ID "closures", with the built-in closure icon and string as
     * fallbacks, added through runOnUiThread to CurrentMapObjects' closure list. There is no
     * per-item try.
     */
    public static void drawClosureMarkers(final FragmentActivity mActivity, final GoogleMap googleMap, ArrayList<Closure> closureMarkerList) {
        Gson gson = new Gson();

        if (closureMarkerList != null) {
            ArrayList<Closure> closureMarkerListCopy = new ArrayList<>(closureMarkerList);
            {
                for (Closure closure : closureMarkerListCopy) {
                    final MarkerOptions closureOptions = new MarkerOptions();
                    String closureTitle = getMarkerTitleByLayerID(mActivity, "closures", gson.toJson(closure));
                    if (closure.isOverLapped()) {
                        closureOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int markerIcon = getMarkerIconByLayerID(mActivity, "closures", gson.toJson(closure));
                        if (markerIcon != 0) {
                            closureOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
                        } else {
                            closureOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_closure));
                        }
                    }

                    if (closureTitle != null) {
                        closureOptions.title(closureTitle);
                    } else {
                        closureOptions.title(mActivity.getResources().getString(R.string.closure));
                    }
                    Logger.d("maptag", "drawing closure markers...");
                    closureOptions.position(new LatLng(closure.getLatitude(), closure.getLongitude()));
                    closureOptions.anchor((float) 0.5, (float) 1.0);
                    closureOptions.clusterGroup(MARKER_TYPE_CLOSURE);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Marker closureMarker = googleMap.addMarker(closureOptions);
                            CurrentMapObjects.getInstance().getClosureMarkers().add(closureMarker);
                        }
                    });
                }
            }
        }
    }

    /**
     * Same as drawClosureMarkers, sharing its layer settings, cluster group and stored list,
     * except that each marker's snippet also carries the closure's full JSON so its data travels
     * with the marker.
     */
    public static void drawRoadConditionClosureMarkers(final FragmentActivity mActivity, final GoogleMap googleMap, ArrayList<Closure> closureMarkerList) {
        Gson gson = new Gson();

        if (closureMarkerList != null) {
            ArrayList<Closure> closureMarkerListCopy = new ArrayList<>(closureMarkerList);
            {
                for (Closure closure : closureMarkerListCopy) {
                    final MarkerOptions closureOptions = new MarkerOptions();
                    String closureTitle = getMarkerTitleByLayerID(mActivity, "closures", gson.toJson(closure));
                    if (closure.isOverLapped()) {
                        closureOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int markerIcon = getMarkerIconByLayerID(mActivity, "closures", gson.toJson(closure));
                        if (markerIcon != 0) {
                            closureOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
                        } else {
                            closureOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_closure));
                        }
                    }

                    if (closureTitle != null) {
                        closureOptions.title(closureTitle);
                    } else {
                        closureOptions.title(mActivity.getResources().getString(R.string.closure));
                    }
                    Logger.d("maptag", "drawing closure markers...");
                    closureOptions.position(new LatLng(closure.getLatitude(), closure.getLongitude()));
                    closureOptions.anchor((float) 0.5, (float) 1.0);
                    closureOptions.clusterGroup(MARKER_TYPE_CLOSURE);
                    // The snippet is the same Gson serialisation the title and icon lookups read
                    // above.
                    closureOptions.snippet(gson.toJson(closure));
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Marker closureMarker = googleMap.addMarker(closureOptions);
                            CurrentMapObjects.getInstance().getClosureMarkers().add(closureMarker);
                        }
                    });
                }
            }
        }
    }

    /**
     * Snowplow markers, layer ID "snowplow", drawn flat and rotated to each plow's bearing. The
     * fallback icon comes from getIncidentIconImage with "snowplow". With no configured title and
     * a null layer name the marker gets no title at all.
     */
    public static void drawSnowPlowMarkers(final FragmentActivity mActivity, final GoogleMap googleMap, String snowPlowLayerName, ArrayList<Snowplow> snowPlowMarkerList) {
        Gson gson = new Gson();

        if (snowPlowMarkerList != null) {
            ArrayList<Snowplow> snowPlowMarkerListCopy = new ArrayList<>(snowPlowMarkerList);
            {
                for (Snowplow snowPlow : snowPlowMarkerListCopy) {
                    final MarkerOptions snowPlowOptions = new MarkerOptions();
                    String snowplowTitle = getMarkerTitleByLayerID(mActivity, "snowplow", gson.toJson(snowPlow));
                    if (snowPlow.isOverLapped()) {
                        snowPlowOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int markerIcon = getMarkerIconByLayerID(mActivity, "snowplow", gson.toJson(snowPlow));
                        if (markerIcon != 0) {
                            snowPlowOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
                        } else {
                            snowPlowOptions.icon(BitmapDescriptorFactory.fromResource(getIncidentIconImage(mActivity, "snowplow")));
                        }
                    }
                    if (snowplowTitle != null) {
                        snowPlowOptions.title(snowplowTitle);
                    } else {
                        if (snowPlowLayerName != null) {
                            snowPlowOptions.title(snowPlowLayerName);
                        }
                    }
                    Logger.d("maptag", "drawing snow plow markers...");
                    snowPlowOptions.position(new LatLng(snowPlow.getLatitude(), snowPlow.getLongitude()));
                    snowPlowOptions.anchor((float) 0.5, (float) 1.0);
                    snowPlowOptions.rotation(snowPlow.getBearing());
                    snowPlowOptions.flat(true);
                    snowPlowOptions.clusterGroup(MARKER_TYPE_SNOWPLOW);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Marker snowPlowMarker = googleMap.addMarker(snowPlowOptions);
                            CurrentMapObjects.getInstance().getSnowPlowMarkers().add(snowPlowMarker);
                        }
                    });
                }
            }
        }
    }

    /**
     * Welcome-centre markers, layer ID "infocenter", drawn flat; the fallback icon comes from
     * getIncidentIconImage with "infocenter". A null layer name and no configured title leave the
     * marker untitled. Markers go to CurrentMapObjects' welcome-centre list.
     */
    public static void drawWelcomeCenterMarkers(final FragmentActivity mActivity, final GoogleMap googleMap, String welcomeCenterLayerName, ArrayList<WelcomeCenters> welcomeCenterMarkers) {
        Gson gson = new Gson();

        if (welcomeCenterMarkers != null) {
            ArrayList<WelcomeCenters> welcomeCenterMarkersCopy = new ArrayList<>(welcomeCenterMarkers);
            {
                for (WelcomeCenters welcomeCenter : welcomeCenterMarkersCopy) {
                    final MarkerOptions welcomeCenterOptions = new MarkerOptions();
                    String welcomeCenterTitle = getMarkerTitleByLayerID(mActivity, "infocenter", gson.toJson(welcomeCenter));
                    if (welcomeCenter.isOverLapped()) {
                        welcomeCenterOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int markerIcon = getMarkerIconByLayerID(mActivity, "infocenter", gson.toJson(welcomeCenter));
                        if (markerIcon != 0) {
                            welcomeCenterOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
                        } else {
                            welcomeCenterOptions.icon(BitmapDescriptorFactory.fromResource(getIncidentIconImage(mActivity, "infocenter")));
                        }
                    }
                    if (welcomeCenterTitle != null) {
                        welcomeCenterOptions.title(welcomeCenterTitle);
                    } else {
                        if (welcomeCenterLayerName != null) {
                            welcomeCenterOptions.title(welcomeCenterLayerName);
                        }
                    }
                    Logger.d("maptag", "drawing welcome center markers...");
                    welcomeCenterOptions.position(new LatLng(welcomeCenter.getLatitude(), welcomeCenter.getLongitude()));
                    welcomeCenterOptions.anchor((float) 0.5, (float) 1.0);
                    welcomeCenterOptions.flat(true);
                    welcomeCenterOptions.clusterGroup(MARKER_TYPE_WELCOMECENTER);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Marker snowPlowMarker = googleMap.addMarker(welcomeCenterOptions);
                            CurrentMapObjects.getInstance().getWelcomeCenterMarkers().add(snowPlowMarker);
                        }
                    });
                }
            }
        }
    }

    /**
     * Express-lane markers, layer ID "express_lanes", drawn flat and rotated by each item's
     * rotation text, and appended to CurrentMapObjects' express-lane list on the UI thread.
     */
    public static void drawExpressLanesMarkers(final FragmentActivity mActivity, final GoogleMap googleMap, String expressLanesLayerName, ArrayList<ExpressLanes> expressLanesMarkers) {
        Gson gson = new Gson();

        if (expressLanesMarkers != null) {
            ArrayList<ExpressLanes> expressLanesMarkersCopy = new ArrayList<>(expressLanesMarkers);
            {
                for (ExpressLanes expressLanes : expressLanesMarkersCopy) {
                    final MarkerOptions expressLanesOptions = new MarkerOptions();
                    final String expressLanesTitle = getMarkerTitleByLayerID(mActivity, "express_lanes", gson.toJson(expressLanes));
                    if (expressLanes.isOverLapped()) {
                        expressLanesOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int markerIcon = getMarkerIconByLayerID(mActivity, "express_lanes", gson.toJson(expressLanes));
                        if (markerIcon != 0) {
                            expressLanesOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
                        } else {
                            // This icon is the base; a recognised status replaces it, ignoring
                            // case: Northbound or Southbound gives the lanes icon, and Closed,
                            // transition and unknown their own icons. Any other status keeps the
                            // base icon, and a null status uses the lanes icon.
                            expressLanesOptions.icon(BitmapDescriptorFactory.fromResource(getIncidentIconImage(mActivity, "express_lanes")));
                            if (expressLanes.getStatus() != null) {
                                if (expressLanes.getStatus().equalsIgnoreCase("Northbound") || expressLanes.getStatus().equalsIgnoreCase("Southbound")) {
                                    expressLanesOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_expresslanes));
                                } else if (expressLanes.getStatus().equalsIgnoreCase("Closed")) {
                                    expressLanesOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_expressclosed));
                                } else if (expressLanes.getStatus().equalsIgnoreCase("transition")) {
                                    expressLanesOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_expresstransition));
                                } else if (expressLanes.getStatus().equalsIgnoreCase("unknown")) {
                                    expressLanesOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_expressunkown));
                                }
                            } else {
                                expressLanesOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_expresslanes));
                            }
                        }
                    }
                    if (expressLanesTitle != null) {
                        expressLanesOptions.title(expressLanesTitle);
                    } else {
                        if (expressLanesLayerName != null) {
                            expressLanesOptions.title(expressLanesLayerName);
                        }
                    }
                    Logger.d("maptag", "drawing express lanes markers...");
                    expressLanesOptions.position(new LatLng(expressLanes.getLatitude(), expressLanes.getLongitude()));
                    expressLanesOptions.anchor((float) 0.5, (float) 1.0);
                    // The rotation arrives as text; a null or non-numeric value throws here, and
                    // with no try in the loop that ends drawing for the remaining items.
                    expressLanesOptions.rotation(Float.parseFloat(expressLanes.getRotation()));
                    expressLanesOptions.flat(true);
                    expressLanesOptions.clusterGroup(MARKER_TYPE_EXPRESS_LANES);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Marker snowPlowMarker = googleMap.addMarker(expressLanesOptions);
                            CurrentMapObjects.getInstance().getExpressLanesMarkers().add(snowPlowMarker);
                        }
                    });
                }
            }
        }
    }

    /**
     * Weather-alert markers, layer ID "weatheralert", with the built-in weather-alert icon as
     * fallback; a null layer name becomes the built-in weather alert string before the loop.
     * Markers go to CurrentMapObjects' weather-alert list.
     */
    public static void drawWeatherAlertMarkers(final FragmentActivity mActivity, final GoogleMap googleMap, String weatherAlertLayerName, ArrayList<WeatherAlert> weatherAlertMarkers) {
        Gson gson = new Gson();

        if (weatherAlertLayerName == null) {
            weatherAlertLayerName = mActivity.getResources().getString(R.string.weather_alert);
        }

        if (weatherAlertMarkers != null) {
            ArrayList<WeatherAlert> weatherAlertMarkersCopy = new ArrayList<>(weatherAlertMarkers);
            {
                for (WeatherAlert weatherAlert : weatherAlertMarkersCopy) {
                    final MarkerOptions weatherAlertOptions = new MarkerOptions();
                    String weatherAlertTitle = getMarkerTitleByLayerID(mActivity, "weatheralert", gson.toJson(weatherAlert));
                    if (weatherAlert.isOverLapped()) {
                        weatherAlertOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int markerIcon = getMarkerIconByLayerID(mActivity, "weatheralert", gson.toJson(weatherAlert));
                        if (markerIcon != 0) {
                            weatherAlertOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
                        } else {
                            weatherAlertOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_weatheralert));
                        }
                    }
                    if (weatherAlertTitle != null) {
                        weatherAlertOptions.title(weatherAlertTitle);
                    } else {
                        weatherAlertOptions.title(weatherAlertLayerName);
                    }
                    Logger.d("maptag", "drawing weather alert markers...");
                    weatherAlertOptions.position(new LatLng(weatherAlert.getLatitude(), weatherAlert.getLongitude()));
                    weatherAlertOptions.anchor((float) 0.5, (float) 1.0);
                    weatherAlertOptions.clusterGroup(MARKER_TYPE_WEATHER_ALERT);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Marker weatherAlertMarker = googleMap.addMarker(weatherAlertOptions);
                            CurrentMapObjects.getInstance().getWeatherAlertMarkers().add(weatherAlertMarker);
                        }
                    });
                }
            }
        }
    }

    /**
     * Parses one weather alert from JSON and adds a filled polygon for each of its encoded polygon
     * strings, all using the alert's stroke and fill colours and opacities. Each polygon is added
     * on the UI thread into CurrentMapObjects' weather-alert polygon list when that list exists.
     * Any failure, such as bad JSON or unparseable colour text, is printed and stops the remaining
     * polygons.
     */
    public static void drawWeatherAlertPolygon(final FragmentActivity mActivity, final GoogleMap googleMap, String weatherAlertJson) {
        Gson gson = new Gson();
        try {
            WeatherAlert weatherAlertTemp = gson.fromJson(weatherAlertJson, WeatherAlert.class);
            if (weatherAlertTemp != null && weatherAlertTemp.getPolygons() != null && weatherAlertTemp.getPolygons().size() > 0) {
                for (String polygon : weatherAlertTemp.getPolygons()) {
                    final PolygonOptions polygonOptions = new PolygonOptions();
                    // Opacity 0 to 1 becomes an alpha byte by multiplying by 255 and truncating:
                    // 0.5 gives 127, 1.0 gives 255.
                    int strokeAlpha = (int) (weatherAlertTemp.getStrokeOpacity() * 255.0f);
                    int fillAlpha = (int) (weatherAlertTemp.getFillOpacity() * 255.0f);
                    // An alpha outside 1 to 255, for example 0 from opacity 0 or 306 from opacity
                    // 1.2, keeps the alpha Color.parseColor read from the colour text; otherwise
                    // that alpha is replaced by the computed one.
                    if (strokeAlpha < 1 || strokeAlpha > 255) {
                        polygonOptions.strokeColor(Color.parseColor(weatherAlertTemp.getStrokeColor()));
                    } else {
                        polygonOptions.strokeColor(ColorUtils.setAlphaComponent(Color.parseColor(weatherAlertTemp.getStrokeColor()), strokeAlpha));
                    }
                    if (fillAlpha < 1 || fillAlpha > 255) {
                        polygonOptions.fillColor(Color.parseColor(weatherAlertTemp.getFillColor()));
                    } else {
                        polygonOptions.fillColor(ColorUtils.setAlphaComponent(Color.parseColor(weatherAlertTemp.getFillColor()), fillAlpha));
                    }

                    // A null or empty polygon string still leads to a polygon with no points being
                    // posted.
                    if (polygon != null && !polygon.isEmpty()) {
                        List<Point> polygonPoints = Utilities.decodeGPSPointsForRoute(polygon);
                        for (int index = 0; index < polygonPoints.size(); index++) {
                            polygonOptions.add(new LatLng(polygonPoints.get(index).getLat(), polygonPoints.get(index).getLog()));
                        }
                    }

                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (CurrentMapObjects.getInstance().getWeatherAlertPolygon() != null && googleMap != null) {
                                CurrentMapObjects.getInstance().getWeatherAlertPolygon().add(googleMap.addPolygon(polygonOptions));
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Weather-incident markers, layer ID "weatherIncident", with the built-in severe-weather icon
     * as fallback; a null layer name becomes the built-in weather incident string before the loop.
     * Markers go to CurrentMapObjects' weather-incident list.
     */
    public static void drawWeatherIncidentMarkers(final FragmentActivity mActivity, final GoogleMap googleMap, String weatherAlertLayerName, ArrayList<WeatherIncident> weatherIncidentMarkers) {
        Gson gson = new Gson();

        if (weatherAlertLayerName == null) {
            weatherAlertLayerName = mActivity.getResources().getString(R.string.weather_incident_layer_name);
        }

        if (weatherIncidentMarkers != null) {
            ArrayList<WeatherIncident> weatherIncidentMarkersCopy = new ArrayList<>(weatherIncidentMarkers);
            {
                for (WeatherIncident weatherAlert : weatherIncidentMarkersCopy) {
                    final MarkerOptions weatherAlertOptions = new MarkerOptions();
                    String weatherAlertTitle = getMarkerTitleByLayerID(mActivity, "weatherIncident", gson.toJson(weatherAlert));
                    if (weatherAlert.isOverLapped()) {
                        weatherAlertOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int markerIcon = getMarkerIconByLayerID(mActivity, "weatherIncident", gson.toJson(weatherAlert));
                        if (markerIcon != 0) {
                            weatherAlertOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
                        } else {
                            weatherAlertOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_severe_weather));
                        }
                    }
                    if (weatherAlertTitle != null) {
                        weatherAlertOptions.title(weatherAlertTitle);
                    } else {
                        weatherAlertOptions.title(weatherAlertLayerName);
                    }
                    Logger.d("maptag", "drawing weather alert markers...");
                    weatherAlertOptions.position(new LatLng(weatherAlert.getLatitude(), weatherAlert.getLongitude()));
                    weatherAlertOptions.anchor((float) 0.5, (float) 1.0);
                    weatherAlertOptions.clusterGroup(MARKER_TYPE_WEATHER_INCIDENT);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Marker weatherAlertMarker = googleMap.addMarker(weatherAlertOptions);
                            CurrentMapObjects.getInstance().getWeatherIncidentMarkers().add(weatherAlertMarker);
                        }
                    });
                }
            }
        }
    }

    /**
     * Special-event markers, layer ID "special_events", with the built-in special-event icon and
     * string as fallbacks; markers go through runOnUiThread to CurrentMapObjects' special-event
     * list.
     */
    public static void drawSpecialEventMarkers(final FragmentActivity mActivity, final GoogleMap googleMap, ArrayList<SpecialEvent> specialEventMarkerList) {
        Gson gson = new Gson();

        if (specialEventMarkerList != null) {
            ArrayList<SpecialEvent> specialEventMarkerListCopy = new ArrayList<>(specialEventMarkerList);
            {
                for (SpecialEvent specialEvent : specialEventMarkerListCopy) {
                    final MarkerOptions specialEventOptions = new MarkerOptions();
                    String specialEventTitle = getMarkerTitleByLayerID(mActivity, "special_events", gson.toJson(specialEvent));
                    if (specialEvent.isOverLapped()) {
                        specialEventOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int markerIcon = getMarkerIconByLayerID(mActivity, "special_events", gson.toJson(specialEvent));
                        if (markerIcon != 0) {
                            specialEventOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
                        } else {
                            specialEventOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_special_event));
                        }
                    }
                    if (specialEventTitle != null) {
                        specialEventOptions.title(specialEventTitle);
                    } else {
                        specialEventOptions.title(mActivity.getResources().getString(R.string.specialEvents));
                    }
                    Logger.d("maptag", "drawing construction markers...");
                    specialEventOptions.position(new LatLng(specialEvent.getLatitude(), specialEvent.getLongitude()));
                    specialEventOptions.anchor((float) 0.5, (float) 1.0);
                    specialEventOptions.clusterGroup(MARKER_TYPE_SPECIAL_EVENT);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Marker specialEventMarker = googleMap.addMarker(specialEventOptions);
                            CurrentMapObjects.getInstance().getSpecialEventMarkers().add(specialEventMarker);
                        }
                    });
                }
            }
        }
    }


    /**
     * Tow-yard markers, layer ID "towyard", drawn flat; the fallback icon comes from
     * getIncidentIconImage with "towyard", which maps to the incident icon there. A null layer
     * name and no configured title leave the marker untitled.
     */
    public static void drawTowYardMarkers(final FragmentActivity mActivity, final GoogleMap googleMap, String towYardLayerName, ArrayList<TowYard> towYardMarkers) {
        Gson gson = new Gson();

        if (towYardMarkers != null) {
            ArrayList<TowYard> towYardMarkersCopy = new ArrayList<>(towYardMarkers);
            {
                for (TowYard towYard : towYardMarkersCopy) {
                    final MarkerOptions towYardOptions = new MarkerOptions();
                    String towYardTitle = getMarkerTitleByLayerID(mActivity, "towyard", gson.toJson(towYard));
                    if (towYard.isOverLapped()) {
                        towYardOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int markerIcon = getMarkerIconByLayerID(mActivity, "towyard", gson.toJson(towYard));
                        if (markerIcon != 0) {
                            towYardOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
                        } else {
                            towYardOptions.icon(BitmapDescriptorFactory.fromResource(getIncidentIconImage(mActivity, "towyard")));
                        }
                    }
                    if (towYardTitle != null) {
                        towYardOptions.title(towYardTitle);
                    } else {
                        if (towYardLayerName != null) {
                            towYardOptions.title(towYardLayerName);
                        }
                    }
                    Logger.d("maptag", "drawing towyard markers...");
                    towYardOptions.position(new LatLng(towYard.getLatitude(), towYard.getLongitude()));
                    towYardOptions.anchor((float) 0.5, (float) 1.0);
                    towYardOptions.flat(true);
                    towYardOptions.clusterGroup(MARKER_TYPE_TOWYARD);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Marker towYardMarker = googleMap.addMarker(towYardOptions);
                            CurrentMapObjects.getInstance().getTowYardMarkers().add(towYardMarker);
                        }
                    });
                }
            }
        }
    }

    /**
     * Same steps as drawEvacuationRoutesPolylines for tow zones: per-zone colour and dp width,
     * round caps and joints, z-index 1, encoded path decoded into points, each polyline added on
     * the UI thread to CurrentMapObjects' tow-zone list. One bad zone ends the loop through the
     * shared try.
     */
    public static void drawTowZonePolylines(final FragmentActivity mActivity, final GoogleMap googleMap, String title, ArrayList<TowZone> towZonePolyLineList) {
        if (towZonePolyLineList != null) {
            try {
                ArrayList<TowZone> towZonePolyLineListCopy = new ArrayList<>(towZonePolyLineList);
                for (TowZone towZone : towZonePolyLineListCopy) {
                    final PolylineOptions polylineOptions = new PolylineOptions();
                    {
                        polylineOptions.color(Color.parseColor(towZone.getColor()));
                        polylineOptions.width(Convert.dpToPx(towZone.getWidth()));
                        polylineOptions.zIndex(1);
                        polylineOptions.endCap(new RoundCap());
                        polylineOptions.startCap(new RoundCap());
                        polylineOptions.jointType(JointType.ROUND);

                        if (towZone.getPolylinePath() != null && !towZone.getPolylinePath().isEmpty()) {
                            List<Point> polylineRoutePoints = Utilities.decodeGPSPointsForRoute(towZone.getPolylinePath());
                            for (int index = 0; index < polylineRoutePoints.size(); index++) {
                                polylineOptions.add(new LatLng(polylineRoutePoints.get(index).getLat(), polylineRoutePoints.get(index).getLog()));
                            }
                        }
                    }

                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (CurrentMapObjects.getInstance().getTowZonePolylines() != null && googleMap != null) {
                                CurrentMapObjects.getInstance().getTowZonePolylines().add(googleMap.addPolyline(polylineOptions));
                            }
                        }
                    });

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Aerodrome markers, layer ID "aerodrome", drawn flat; the fallback icon comes from
     * getIncidentIconImage with "aerodrome". A null layer name and no configured title leave the
     * marker untitled. Markers go to CurrentMapObjects' aerodrome list.
     */
    public static void drawAerodromesMarkers(final FragmentActivity mActivity, final GoogleMap googleMap, String aerodromeLayerName, ArrayList<Aerodromes> aerodromeMarkers) {
        Gson gson = new Gson();

        if (aerodromeMarkers != null) {
            ArrayList<Aerodromes> aerodromeMarkersCopy = new ArrayList<>(aerodromeMarkers);
            {
                for (Aerodromes aerodrome : aerodromeMarkersCopy) {
                    final MarkerOptions aerodromeOptions = new MarkerOptions();
                    String aerodromeTitle = getMarkerTitleByLayerID(mActivity, "aerodrome", gson.toJson(aerodrome));
                    if (aerodrome.isOverLapped()) {
                        aerodromeOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int markerIcon = getMarkerIconByLayerID(mActivity, "aerodrome", gson.toJson(aerodrome));
                        if (markerIcon != 0) {
                            aerodromeOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
                        } else {
                            aerodromeOptions.icon(BitmapDescriptorFactory.fromResource(getIncidentIconImage(mActivity, "aerodrome")));
                        }
                    }
                    if (aerodromeTitle != null) {
                        aerodromeOptions.title(aerodromeTitle);
                    } else {
                        if (aerodromeLayerName != null) {
                            aerodromeOptions.title(aerodromeLayerName);
                        }
                    }
                    Logger.d("maptag", "drawing aerodrome markers...");
                    aerodromeOptions.position(new LatLng(aerodrome.getLatitude(), aerodrome.getLongitude()));
                    aerodromeOptions.anchor((float) 0.5, (float) 1.0);
                    aerodromeOptions.flat(true);
                    aerodromeOptions.clusterGroup(MARKER_TYPE_AERODROMES);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Marker aerodromeMarker = googleMap.addMarker(aerodromeOptions);
                            CurrentMapObjects.getInstance().getAerodromeMarkers().add(aerodromeMarker);
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns the configured detail-content URL template for a cluster type by mapping the type to
     * a settings key such as "incident_marker_content_url". Destination, way-point and
     * actual-destination types, and any type not listed, map to no key and return an empty string.
     */
    public static String getMarkerContentUrl(int clusterType) {
        String urlKey = "";
        switch (clusterType) {
            case MARKER_TYPE_AMA_CAMERA:
                urlKey = "camera_marker_content_url";
                break;

            case MARKER_TYPE_INCIDENT:
                urlKey = "incident_marker_content_url";
                break;

            case MARKER_TYPE_DESTINATION:
                urlKey = "";
                break;

            case MARKER_TYPE_ROAD_WORK:
                urlKey = "roadwork_marker_content_url";
                break;

            case MARKER_TYPE_SNOWPLOW:
                urlKey = "snowplow_marker_content_url";
                break;

            case MARKER_TYPE_CLOSURE:
                urlKey = "closures_marker_content_url";
                break;

            case MARKER_TYPE_CONSTRUCTION:
                urlKey = "construction_marker_content_url";
                break;

            case MARKER_TYPE_FERRY:
                urlKey = "ferry_marker_content_url";
                break;

            case MARKER_TYPE_SPECIAL_EVENT:
                urlKey = "special_events_marker_content_url";
                break;

            case MARKER_TYPE_EXPRESS_LANES:
                urlKey = "express_lanes_marker_content_url";
                break;

            case MARKER_TYPE_BORDER_WAIT_TIME:
                urlKey = "border_wait_times_marker_content_url";
                break;

            case MARKER_TYPE_BORDER_CROSSING:
                urlKey = "bordercrossing_marker_content_url";
                break;

            case MARKER_TYPE_WEATHER_ALERT:
                urlKey = "weatheralert_marker_content_url";
                break;

            case MARKER_TYPE_WEATHER_INCIDENT:
                urlKey = "weatherIncident_marker_content_url";
                break;

            case MARKER_TYPE_MESSAGE_SIGN:
                urlKey = "message_signs_marker_content_url";
                break;

            case MARKER_TYPE_TRUCK_PARKING:
                urlKey = "truck_parking_marker_content_url";
                break;

            case MARKER_TYPE_TRUCK_RESTRICTION:
                urlKey = "truck_restriction_marker_content_url";
                break;

            case MARKER_TYPE_TRUCK_INSPECTION:
                urlKey = "truck_inspection_marker_content_url";
                break;

            case MARKER_TYPE_SEASONAL_LOAD:
                urlKey = "seasonal_load_marker_content_url";
                break;

            case MARKER_TYPE_TRUCK_REST:
                urlKey = "truck_rest_area_marker_content_url";
                break;

            case MARKER_TYPE_PUBLIC_REST_AREA:
                urlKey = "public_rest_area_marker_content_url";
                break;

            case MARKER_TYPE_REST_AREA:
                urlKey = "rest_area_marker_content_url";
                break;

            case MARKER_TYPE_ROUNDABOUT:
                urlKey = "roundabout_marker_content_url";
                break;

            case MARKER_TYPE_WAY_POINT:
                urlKey = "";
                break;
            case MARKER_TYPE_WEIGHT_RESTRICTION:
                urlKey = "weightrestrictions_marker_content_url";
                break;

            case MARKER_TYPE_ACTUAL_DESTINATION:
                urlKey = "";
                break;
            case MARKER_TYPE_TRACK_MY_PLOW:
                urlKey = "track_my_plow_marker_content_url";
                break;
            default:
                break;
        }
        // An empty key returns "" at once, so configuration is never asked for a blank setting
        // name.
        return (urlKey.isEmpty()) ? "" : TAConfigurations.getString(urlKey, "");
    }

    /**
     * Resolves a drawable id for one marker from three settings of its layer: a default icon name,
     * a mapping list and the JSON field the mapping is keyed on. The chosen name is looked up in
     * Utilities.titleIconMapping; 0 means nothing resolved, which the draw methods take as the cue
     * to use their built-in icon. A null layerID or markerJson gives 0.
     */
    public static int getMarkerIconByLayerID(final FragmentActivity mActivity, String layerID, String markerJson) {
        int rStatus = 0;
        if (layerID != null && markerJson != null) {
            //Getting value
            String markerIcon = TAConfigurations.getString(layerID + "_marker_icon", "");
            String markerIconMapping = TAConfigurations.getString(layerID + "_marker_mapping_icons", "");
            String markerIconMappingKey = TAConfigurations.getString(layerID + "_marker_mapping_icons_key", "");

			/*Checking condition*/
            if (markerIconMapping != null && !markerIconMapping.isEmpty() && markerIconMappingKey != null && !markerIconMappingKey.isEmpty()) {
                String newMarkerIcon = null;

                try {
                    JSONObject jsObj = new JSONObject(markerJson);

                    // Marker JSON with an EventType field returns at once with
                    // getIconImageByEventType, which never yields 0, ignoring the default name and
                    // the mapping list. This happens only when the mapping settings are
                    // configured.
                    if (jsObj.has("EventType")) {
                        int resourceId = getIconImageByEventType(jsObj.getString("EventType"));
                        return resourceId;
                    }

                    String key = null;
                    if (jsObj.has(markerIconMappingKey)) {
                        key = jsObj.getString(markerIconMappingKey);
                    }

                    if (key != null) {
                        // The list has the form "value,icon;value,icon;...", tried in order with
                        // the first hit winning. Example: key field Status, list
                        // "open,ic_a;closed,ic_b" and marker {"Status":"closed"}: the first entry
                        // fails and the second gives "ic_b". Entries without a comma are skipped.
                        String[] conditionsArray = markerIconMapping.split(";");
                        for (String currentCondition : conditionsArray) {
                            if (currentCondition != null) {
                                String[] currentConditionsDetail = currentCondition.split(",");
                                if (currentConditionsDetail.length > 1) {
                                    if (currentConditionsDetail[0].equalsIgnoreCase(key)) {
                                        newMarkerIcon = currentConditionsDetail[1];
                                        break;
                                    }
                                    // An entry's value may also be a key of
                                    // Utilities.titleStringMapping; it matches when that string
                                    // resource, read in the current language, equals the field
                                    // value ignoring case.
                                    if (Utilities.titleStringMapping.containsKey(currentConditionsDetail[0])) {
                                        int imageID = Utilities.titleStringMapping.get(currentConditionsDetail[0]);
                                        if (mActivity.getResources().getString(imageID).equalsIgnoreCase(key)) {
                                            newMarkerIcon = currentConditionsDetail[1];
                                            break;
                                        }
                                    }
                                    if (currentConditionsDetail[0].equalsIgnoreCase("<replace>")) {
                                        //Format replace here
                                        newMarkerIcon = currentConditionsDetail[1].replace("<value>", key);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    if (newMarkerIcon != null) {
                        markerIcon = newMarkerIcon;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }//EndCondition

            //Returning value
            if (markerIcon != null) {
                // A name not present in the table leaves the result at 0.
                if (Utilities.titleIconMapping.containsKey(markerIcon)) {
                    int imageID = Utilities.titleIconMapping.get(markerIcon);
                    rStatus = imageID;
                }
            }

        } //Null Checking
        return rStatus;
    }

    /**
     * Maps six cluster types to their built-in icons; any other type gets the incident icon
     * rStatus starts with.
     */
    public static int getIconImageByClusterType(int clusterType) {
        int rStatus = R.drawable.ic_marker_incident;

        switch (clusterType) {
            case MARKER_TYPE_INCIDENT:
                rStatus = R.drawable.ic_marker_incident;
                break;

            case MARKER_TYPE_ROAD_WORK:
                rStatus = R.drawable.ic_marker_roadwork;
                break;

            case MARKER_TYPE_CONSTRUCTION:
                rStatus = R.drawable.ic_marker_construction;
                break;

            case MARKER_TYPE_CLOSURE:
                rStatus = R.drawable.ic_marker_closure;
                break;

            case MARKER_TYPE_WEATHER_ALERT:
                rStatus = R.drawable.ic_marker_weatheralert;
                break;

            case MARKER_TYPE_WEATHER_INCIDENT:
                rStatus = R.drawable.ic_marker_severe_weather;
                break;

            default:
                break;
        }
        return rStatus;
    }

    // Maps a marker's "EventType" value to its icon resource.
    public static int getIconImageByEventType(String eventType) {
        // This starting value is overwritten on every path below, so it never reaches the caller.
        int rStatus = R.drawable.ic_marker_infocenter;
        if (eventType != null && !eventType.isEmpty()) {
            // Lowercasing and then comparing with equalsIgnoreCase makes every test
            // case-insensitive; the lowercasing matters for the contains test, which is
            // case-sensitive.
            String curEventType = eventType.toLowerCase(Locale.ROOT);
            if (curEventType.equalsIgnoreCase("accidentsAndIncidents")) {
                rStatus = R.drawable.ic_marker_incident;
            } else if (curEventType.equalsIgnoreCase("obstruction")) {
                rStatus = R.drawable.ic_marker_obstruction;
            } else if (curEventType.equalsIgnoreCase("roadwork") || curEventType.contains("construction")) {
                rStatus = R.drawable.ic_marker_construction;
            } else if (curEventType.equalsIgnoreCase("wisconsinroadwork")) {
                rStatus = R.drawable.ic_marker_roadwork;
            } else if (curEventType.equalsIgnoreCase("wideLoadReport")) {
                rStatus = R.drawable.ic_marker_wideload_reports;
            } else if (curEventType.equalsIgnoreCase("specialEvents")) {
                rStatus = R.drawable.ic_marker_special_event;
            } else if (curEventType.equalsIgnoreCase("closures")) {
                rStatus = R.drawable.ic_marker_closure;
            } else if (curEventType.equalsIgnoreCase("weather") || curEventType.equalsIgnoreCase("weatherConditions")) {
                rStatus = R.drawable.ic_marker_severe_weather;
            } else if (curEventType.equalsIgnoreCase("snowplow")) {
                rStatus = R.drawable.ic_marker_snowplow;
            } else if (curEventType.equalsIgnoreCase("express_lanes")) {
                rStatus = R.drawable.ic_marker_expresslanes;
            } else if (curEventType.equalsIgnoreCase("aerodrome")) {
                rStatus = R.drawable.ic_marker_aerodrome;
            } else if (curEventType.equalsIgnoreCase("infocenter")) {
                rStatus = R.drawable.ic_marker_infocenter;
            } else if (curEventType.equalsIgnoreCase("rest_area")) {
                rStatus = R.drawable.ic_marker_rest_area;
            } else if (curEventType.equalsIgnoreCase("weatherClosures")) {
                rStatus = R.drawable.ic_marker_weather_closure;
            } else if (curEventType.equalsIgnoreCase("weatheralert")) {
                rStatus = R.drawable.ic_marker_weatheralert;
            } else if (curEventType.equalsIgnoreCase("restarea")) {
                rStatus = R.drawable.ic_marker_public_rest_area_open;
            } else if (curEventType.equalsIgnoreCase("welcomecenter")) {
                rStatus = R.drawable.ic_marker_infocenter;
            } else {
                rStatus = R.drawable.ic_marker_incident;
            }
        } else {
            rStatus = R.drawable.ic_marker_incident;
        }
        return rStatus;
    }

    /**
     * Picks an icon for an event type by exact, case-insensitive names. Unlike
     * getIconImageByEventType it has no substring test for construction and does not recognise
     * weatheralert, restarea or welcomecenter, which fall to the incident icon, as do null, empty
     * and unknown types.
     */
    public static int getIncidentIconImage(final FragmentActivity mActivity, String eventType) {
        int rStatus = R.drawable.ic_marker_incident;
        if (eventType != null && !eventType.isEmpty()) {
            if (eventType.equalsIgnoreCase("accidentsAndIncidents")) {
                rStatus = R.drawable.ic_marker_incident;
            } else if (eventType.equalsIgnoreCase("obstruction")) {
                rStatus = R.drawable.ic_marker_obstruction;
            } else if (eventType.equalsIgnoreCase("roadwork")) {
                rStatus = R.drawable.ic_marker_construction;
            } else if (eventType.equalsIgnoreCase("wisconsinroadwork")) {
                rStatus = R.drawable.ic_marker_roadwork;
            } else if (eventType.equalsIgnoreCase("wideLoadReport")) {
                rStatus = R.drawable.ic_marker_wideload_reports;
            } else if (eventType.equalsIgnoreCase("specialEvents")) {
                rStatus = R.drawable.ic_marker_special_event;
            } else if (eventType.equalsIgnoreCase("closures")) {
                rStatus = R.drawable.ic_marker_closure;
            } else if (eventType.equalsIgnoreCase("weather") || eventType.equalsIgnoreCase("weatherConditions")) {
                rStatus = R.drawable.ic_marker_severe_weather;
            } else if (eventType.equalsIgnoreCase("snowplow")) {
                rStatus = R.drawable.ic_marker_snowplow;
            } else if (eventType.equalsIgnoreCase("express_lanes")) {
                rStatus = R.drawable.ic_marker_expresslanes;
            } else if (eventType.equalsIgnoreCase("aerodrome")) {
                rStatus = R.drawable.ic_marker_aerodrome;
            } else if (eventType.equalsIgnoreCase("infocenter")) {
                rStatus = R.drawable.ic_marker_infocenter;
            } else if (eventType.equalsIgnoreCase("rest_area")) {
                rStatus = R.drawable.ic_marker_rest_area;
            } else if (eventType.equalsIgnoreCase("weatherClosures")) {
                rStatus = R.drawable.ic_marker_weather_closure;
            } else {
                rStatus = R.drawable.ic_marker_incident;
            }
        } else {
            rStatus = R.drawable.ic_marker_incident;
        }
        return rStatus;
    }


    /**
     * Returns a display title for an event type: known types map to string resources, ignoring
     * case, and null or empty gives the incident string.
     */
    public static String mappingIncidentEventType(Context mCntx, String eventTypeInput) {

        String rStatus = mCntx.getResources().getString(R.string.incident);
        if (eventTypeInput != null) {
            if (eventTypeInput.equalsIgnoreCase("accidentsAndIncidents")) {
                rStatus = mCntx.getResources().getString(R.string.incident);
            } else if (eventTypeInput.equalsIgnoreCase("roadwork")) {
                rStatus = mCntx.getResources().getString(R.string.roadwork);
            } else if (eventTypeInput.equalsIgnoreCase("wideLoadReport")) {
                rStatus = mCntx.getResources().getString(R.string.wide_load_report);
            } else if (eventTypeInput.equalsIgnoreCase("specialEvents")) {
                rStatus = mCntx.getResources().getString(R.string.specialEvents);
            } else if (eventTypeInput.equalsIgnoreCase("closures")) {
                rStatus = mCntx.getResources().getString(R.string.closures_layer_name);
            } else if (eventTypeInput.equalsIgnoreCase("weather")) {
                rStatus = mCntx.getResources().getString(R.string.weather_incident);
            } else if (eventTypeInput.equalsIgnoreCase("weatherConditions")) {
                rStatus = mCntx.getResources().getString(R.string.severer_weather);
            } else if (eventTypeInput.equalsIgnoreCase("weatherClosures")) {
                rStatus = mCntx.getResources().getString(R.string.weather_closure);
            } else if (eventTypeInput.equalsIgnoreCase("obstruction")) {
                rStatus = mCntx.getResources().getString(R.string.obstruction);
            } else if (eventTypeInput.isEmpty()) {
                rStatus = mCntx.getResources().getString(R.string.incident);
            } else {
                // unknown event types are shown as given
                rStatus = eventTypeInput;
            }
        }
        return rStatus;
    }

    /**
     * Builds the popover title for one marker from the config entries
     * "<layerID>_marker_popover_title", "_marker_popover_mapping_title" and
     * "_marker_popover_mapping_title_key". It returns null when layerID or markerJson is
     * null or no title is configured. Otherwise the result is the configured title, possibly
     * replaced by a mapping hit.
     */
    public static String getMarkerTitleByLayerID(final FragmentActivity mActivity, String layerID, String markerJson) {
        String rStatus = null;
        if (layerID != null && markerJson != null) {
            //Getting value
            String markerTitle = TAConfigurations.getString(layerID + "_marker_popover_title", null);
            String markerTitleMapping = TAConfigurations.getString(layerID + "_marker_popover_mapping_title", "");
            String markerTitleMappingKey = TAConfigurations.getString(layerID + "_marker_popover_mapping_title_key", "");

			/*Checking condition*/
            if (markerTitleMapping != null && !markerTitleMapping.isEmpty() && markerTitleMappingKey != null && !markerTitleMappingKey.isEmpty()) {
                String newMarkerTitle = null;

                try {
                    JSONObject jsObj = new JSONObject(markerJson);
                    String key = null;
                    // A marker without the key field leaves key null, and the configured title
                    // stands.
                    if (jsObj.has(markerTitleMappingKey)) {
                        key = jsObj.getString(markerTitleMappingKey);
                    }

                    if (key != null) {
                        // Same "value,title;..." format and first-hit rule as the icon mapping,
                        // but with no EventType shortcut and no comparison against localised
                        // string resources.
                        String[] conditionsArray = markerTitleMapping.split(";");
                        for (String currentCondition : conditionsArray) {
                            if (currentCondition != null) {
                                String[] currentConditionsDetail = currentCondition.split(",");
                                if (currentConditionsDetail.length > 1) {
                                    if (currentConditionsDetail[0].equalsIgnoreCase(key)) {
                                        newMarkerTitle = currentConditionsDetail[1];
                                        break;
                                    }
                                    if (currentConditionsDetail[0].equalsIgnoreCase("<replace>")) {
                                        //Format replace here
                                        if (Utilities.titleStringMapping.containsKey(currentConditionsDetail[1])) {
                                            try {
                                                newMarkerTitle = mActivity.getResources().getString(Utilities.titleStringMapping.get(currentConditionsDetail[1]), key);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                newMarkerTitle = currentConditionsDetail[1].replace("<value>", key);
                                            }
                                            break;
                                        }
                                        newMarkerTitle = currentConditionsDetail[1].replace("<value>", key);
                                        break;
                                    }
                                }

                            }
                        }
                    }

                    if (newMarkerTitle != null) {
                        markerTitle = newMarkerTitle;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }//EndCondition

            //Returning value
            rStatus = markerTitle;
            // Outside the default language, a title that is itself a key of
            // Utilities.titleStringMapping is swapped for that string resource read in the current
            // locale; other titles pass through unchanged.
            if (rStatus != null) {
                if (!Utilities.isCurrentLanguageDefault()) {
                    if (Utilities.titleStringMapping.containsKey(rStatus)) {
                        int imageID = Utilities.titleStringMapping.get(rStatus);
                        rStatus = mActivity.getResources().getString(imageID);
                    }
                }
            }

        } //Null Checking
        return rStatus;
    }

    /**
     * Adds the route destination pin at currentLatLng on the UI thread and stores it as the end
     * marker in CurrentMapObjects, replacing the reference held there; the earlier marker is not
     * removed here.
     */
    public static void drawDestinationMarker(final FragmentActivity mActivity, final GoogleMap googleMap, LatLng currentLatLng) {
        final MarkerOptions destinationOption = new com.androidmapsextensions.MarkerOptions();
        destinationOption.position(currentLatLng);
        destinationOption.anchor((float) 0.5, (float) 1.0);
        destinationOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_route_destination_map));
        destinationOption.clusterGroup(MARKER_TYPE_DESTINATION);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Marker startMarker = googleMap.addMarker(destinationOption);
                CurrentMapObjects.getInstance().setEndMarker(startMarker);
            }
        });

    }

    /**
     * Draws route segments onto a tile canvas, each as one stroked path coloured from its display
     * string, or blue when that is null or empty. TileProjection turns each point into tile
     * pixels. A one-point segment becomes a 1 px circle so the round-capped stroke still leaves a
     * dot. Any exception, such as a segment with no points or bad colour text, is logged and ends
     * drawing of the remaining segments.
     */
    public static void drawRoutes(Canvas canvas, TileProjection tileProjection, ArrayList<Polylines> polyLines) {
        if (polyLines != null && polyLines.size() > 0) {
            try {
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.TRANSPARENT);
                canvas.drawPaint(paint);

                // A 12 px stroke with round joins, round caps and a 6 px corner effect smooths the
                // bends between consecutive points.
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(12);
                paint.setAntiAlias(true);
                paint.setPathEffect(new CornerPathEffect(6));
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);

                TileProjection.DoublePoint tmpDP = new TileProjection.DoublePoint(0, 0);
                Path wayPath = new Path();
                for (int j = 0; j < polyLines.size(); j++) {
                    // tmpDP is shared by every projection and zeroed before each one.
                    tmpDP.x = 0;
                    tmpDP.y = 0;
                    if (polyLines.get(j).getDisplay() == null || polyLines.get(j).getDisplay().isEmpty()) {
                        paint.setColor(Color.BLUE);
                    } else {
                        // Same colour rule as drawPolylines: text before the first "|" with "0x"
                        // rewritten as "#".
                        int displayColor = Color.parseColor(polyLines.get(j).getDisplay().split("\\|")[0].replaceFirst("0x", "#"));
                        paint.setColor(displayColor);
                    }
                    // setColor also sets alpha, so the fixed alpha 216 must come after it to apply
                    // to every segment.
                    paint.setAlpha(216);

                    // One Path is reused; rewind empties it before each segment.
                    wayPath.rewind();
                    tileProjection.latLngToPoint(polyLines.get(j).getPoints()[0].getLat(), polyLines.get(j).getPoints()[0].getLog(), tmpDP);
                    if (polyLines.get(j).getPoints().length == 1) {
                        wayPath.addCircle((float) tmpDP.x, (float) tmpDP.y, 1, Path.Direction.CW);
                    } else {
                        wayPath.moveTo((float) tmpDP.x, (float) tmpDP.y);
                    }
                    for (int k = 1; k < polyLines.get(j).getPoints().length; k++) {
                        tmpDP.x = 0;
                        tmpDP.y = 0;
                        tileProjection.latLngToPoint(polyLines.get(j).getPoints()[k].getLat(), polyLines.get(j).getPoints()[k].getLog(), tmpDP);
                        wayPath.lineTo((float) tmpDP.x, (float) tmpDP.y);
                    }

                    canvas.drawPath(wayPath, paint);
                }
            } catch (Exception e) {
                Logger.e("log", e.toString());
            }
        }
    }

    /**
     * Adds a marker with the given icon and cluster type on the UI thread, then files it in
     * CurrentMapObjects by type: incident, way-point and way-point-map way-point markers are
     * appended to lists, while start, destination, actual destination and the way-point map's
     * start and end replace single slots. Any other type is added to the map but kept in none of
     * these slots.
     */
    public static void drawMarker(final FragmentActivity mActivity, final GoogleMap googleMap, int iconID, LatLng currentLatLng, int markerType) {
        final MarkerOptions destinationOption = new com.androidmapsextensions.MarkerOptions();
        destinationOption.position(currentLatLng);
        destinationOption.anchor((float) 0.5, (float) 1.0);
        destinationOption.icon(BitmapDescriptorFactory.fromResource(iconID));
        destinationOption.clusterGroup(markerType);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Marker startMarker = googleMap.addMarker(destinationOption);
                if (markerType == MARKER_TYPE_INCIDENT) {
                    CurrentMapObjects.getInstance().getIncidentMarkers().add(startMarker);
                } else if (markerType == MARKER_TYPE_START) {
                    CurrentMapObjects.getInstance().setStartMarker(startMarker);
                } else if (markerType == MARKER_TYPE_DESTINATION) {
                    CurrentMapObjects.getInstance().setEndMarker(startMarker);
                } else if (markerType == MARKER_TYPE_WAY_POINT) {
                    CurrentMapObjects.getInstance().getWayPointMarkers().add(startMarker);
                } else if (markerType == MARKER_TYPE_ACTUAL_DESTINATION) {
                    CurrentMapObjects.getInstance().setActualEndMarker(startMarker);
                } else if (markerType == WAY_POINT_MAP_MARKER_TYPE_START) {
                    CurrentMapObjects.getInstance().setWayPointMapStartMarker(startMarker);
                } else if (markerType == WAY_POINT_MAP_MARKER_TYPE_DESTINATION) {
                    CurrentMapObjects.getInstance().setWayPointMapEndMarker(startMarker);
                } else if (markerType == WAY_POINT_MAP_MARKER_TYPE_WAY_POINT) {
                    CurrentMapObjects.getInstance().getWayPointMapWayPointMarkers().add(startMarker);

                }
            }
        });

    }
}

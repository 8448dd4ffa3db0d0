/*
 * Holds only string constants and no behaviour. ServerDelegate.extApiUrl puts a path after
 * base_url and app_identifier and adds "?api_key=" with the key, so URL_ROUTE_ETA becomes that
 * prefix + "/route/v1/eta?api_key=" + key. Feed managers pass a feed path together with their
 * layer name. The path segments have to match the server exactly, case included.
 */
package com.zenneren.mobile.ta.android.utilities;

/**
 * Paths of the ext_api traffic API and its parameter names. A path is joined to
 * base_url + app_identifier, so each starts with "/". Feed paths are "/<layer prefix>/v1/get",
 * the same prefix the feature configuration uses (ferry gives ferry_feed_url).
 */
public class APIResource {
    // query and body keys; KEY_API_KEY and KEY_APP_ID also name their settings
    public static final String KEY_API_KEY = "api_key";
    /**
     * ServerDelegate reads this setting with TAConfigurations.getInt and a default of 1 for the
     * appId body field, while the api_key setting is read as a string.
     */
    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_REPORTING_TIME = "reporting_time";

    public static final String STATUS_SUCCESS = "Success";

    // feeds
    public static final String URL_INCIDENT_FEED = "/incident/v1/get";
    public static final String URL_CAMERA_FEED = "/camera/v1/get";
    public static final String URL_SNOWPLOW_FEED = "/snowplow/v1/get";
    public static final String URL_CONSTRUCTION_FEED = "/construction/v1/get";
    public static final String URL_CLOSURES_FEED = "/closures/v1/get";
    public static final String URL_SPECIAL_EVENTS_FEED = "/special_events/v1/get";
    public static final String URL_WEATHER_ALERT_FEED = "/weatheralert/v1/get";
    public static final String URL_ROADWORK_FEED = "/roadwork/v1/get";
    public static final String URL_TRUCK_REST_AREA_FEED = "/truck_rest_area/v1/get";
    public static final String URL_TRUCK_INSPECTION_FEED = "/truck_inspection/v1/get";
    public static final String URL_ROUNDABOUT_FEED = "/roundabout/v1/get";
    public static final String URL_SEASONAL_LOAD_FEED = "/seasonal_load/v1/get";
    public static final String URL_FERRY_FEED = "/ferry/v1/get";
    public static final String URL_MESSAGE_SIGNS_FEED = "/message_signs/v1/get";
    public static final String URL_TRUCK_PARKING_FEED = "/truck_parking/v1/get";
    public static final String URL_TRUCK_RESTRICTION_FEED = "/truck_restriction/v1/get";
    public static final String URL_BORDER_WAIT_TIMES_FEED = "/border_wait_times/v1/get";
    public static final String URL_BORDER_CROSSING_FEED = "/bordercrossing/v1/get";
    public static final String URL_PUBLIC_REST_AREA_FEED = "/public_rest_area/v1/get";
    public static final String URL_REST_AREA_FEED = "/rest_area/v1/get";
    public static final String URL_TRACK_MY_PLOW_FEED = "/track_my_plow/v1/get";
    /**
     * The prefix is camel case, unlike the underscore or run-together prefixes around it, and is
     * used as written.
     */
    public static final String URL_WEATHER_INCIDENT_FEED = "/weatherIncident/v1/get";
    public static final String URL_EXPRESS_LANES_FEED = "/express_lanes/v1/get";
    public static final String URL_AERODROME_FEED = "/aerodrome/v1/get";
    public static final String URL_TOW_ZONE_FEED = "/towzone/v1/get";
    public static final String URL_TOW_YARD_FEED = "/towyard/v1/get";
    /**
     * The path segment is infocenter, the same name WelcomeCenterManager passes as its layer, not
     * welcome_center.
     */
    public static final String URL_WELCOME_CENTER_FEED = "/infocenter/v1/get";
    public static final String URL_EVACUATION_ROUTES_FEED = "/evacuationroutes/v1/get";
    /**
     * Paired with the weightrestrictions layer name in WeightRestrictionManager.
     */
    public static final String URL_WEIGHT_RESTRICTIONS_FEED = "/weightrestrictions/v1/get";
    /** Data-lake feeds page through "/datalake/v1/<feed name>". */
    public static final String URL_DATA_LAKE = "/datalake/v1/";

    // routes
    public static final String URL_ROUTE_SEARCH = "/route/v1/search";
    /**
     * getETARequest posts a JSON body {"polyline": ...} here and gets the reply as raw text.
     */
    public static final String URL_ROUTE_ETA = "/route/v1/eta";
    /**
     * addProfile posts the route, device id and flags here as a JSON object.
     */
    public static final String URL_ADD_ROUTE = "/route/v1/add";
    public static final String URL_DELETE_ROUTE = "/route/v1/delete";
    public static final String URL_GET_ROUTE_LIST = "/route/v1/list";

    // advanced monitoring (route alert schedules)
    public static final String URL_GET_ADVANCE_MONITOR_LIST = "/advmon/v1/list";
    public static final String URL_ADD_ADVANCE_MONITOR = "/advmon/v1/add";
    public static final String URL_UPDATE_ADVANCE_MONITOR = "/advmon/v1/update";
    public static final String URL_DELETE_ADVANCE_MONITOR = "/advmon/v1/delete";

    // device
    public static final String URL_PUSH_REGISTRATION = "/push/v1/register";
    public static final String URL_UPLOAD_VOICE_FILE = "/voice/v1/upload";
    public static final String URL_REPORT_LOG = "/report_log/v1/add";
}

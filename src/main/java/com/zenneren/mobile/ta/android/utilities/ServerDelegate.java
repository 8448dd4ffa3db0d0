/*
 * The request methods build a Volley request, add it to MyApplication's queue and return at once;
 * replies reach the given listeners later, and the methods that return the Request let callers
 * cancel it. ext_api URLs come from extApiUrl, which already opens a query string, so further
 * parameters are joined with "&". Bodies are JSON text: volleyStringRequest and my511Request send
 * it as raw bytes, while volleyJsonObjectRequest and volleyJsonArrayRequest parse it first. The
 * camera and route loaders update app-wide stores inside their own listener before passing the
 * untouched response on.
 */
package com.zenneren.mobile.ta.android.utilities;

import android.location.Location;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.MyApplication;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.json.My511Camera;
import com.zenneren.mobile.ta.android.json.Routes;
import com.zenneren.mobile.ta.android.json.WayPoints;
import com.zenneren.mobile.ta.android.setup.TAContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the app's Volley requests and adds them to MyApplication's queue. ext_api requests go to
 * base_url + app_identifier + an APIResource path with the api key; My 511 requests go to the
 * web_url addresses that the callers build and carry the signed-in user's token as a bearer token,
 * so a rejected token comes back as AuthFailureError (401/403).
 */
public class ServerDelegate {

    /**
     * Declared as the content type for string and My 511 requests even when they carry no body,
     * such as GETs.
     */
    private static final String JSON_CONTENT_TYPE = "application/json; charset=utf-8";

    /** base_url + app_identifier + path + "?api_key=...". */
    public static String extApiUrl(String path) {
        // An unset setting becomes an empty string. With base_url B and app_identifier A, the path
        // "/route/v1/eta" gives B + A + "/route/v1/eta?api_key=" + key, and the key is appended as
        // stored, without URL encoding.
        return TAConfigurations.getString("base_url", "") + TAConfigurations.getString("app_identifier", "")
                + path + "?" + APIResource.KEY_API_KEY + "=" + TAConfigurations.getString(APIResource.KEY_API_KEY, "");
    }

    /** A String request; a non-empty body is sent as JSON. */
    public static Request volleyStringRequest(int method, String url, final String body,
                                              Response.Listener<String> listener, Response.ErrorListener errorListener) {
        StringRequest request = new StringRequest(method, url, listener, errorListener) {
            @Override
            public String getBodyContentType() {
                return JSON_CONTENT_TYPE;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // A null or empty body makes getBody return null, so no request body is written;
                // otherwise the text goes out as UTF-8 bytes.
                return body == null || body.isEmpty() ? null : body.getBytes(StandardCharsets.UTF_8);
            }
        };
        MyApplication.getInstance().addToRequestQueue(request);
        return request;
    }

    public static void volleyJsonObjectRequest(int method, String url, String body,
                                               Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        try {
            // A null or empty body sends the request without one; any other text must parse as a
            // JSON object.
            JSONObject json = body == null || body.isEmpty() ? null : new JSONObject(body);
            MyApplication.getInstance().addToRequestQueue(new JsonObjectRequest(method, url, json, listener, errorListener));
        } catch (JSONException e) {
            // A body that is not a JSON object ends up here: the error is only printed, nothing is
            // queued, and neither listener is ever called.
            e.printStackTrace();
        }
    }

    public static Request volleyJsonArrayRequest(int method, String url, String body,
                                                 Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        JSONArray json = null;
        try {
            // Unlike the object variant, a body that fails to parse is dropped and the request is
            // still sent, with no body.
            if (body != null && !body.isEmpty()) json = new JSONArray(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonArrayRequest request = new JsonArrayRequest(method, url, json, listener, errorListener);
        MyApplication.getInstance().addToRequestQueue(request);
        return request;
    }

    /** Page one is "/datalake/v1/<name>"; later pages follow the "next" link the server gave. */
    public static Request dataLakeAPIJsonObjectRequest(String name, String nextPageUrl,
                                                       Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // A next-page URL is used exactly as the server returned it, so no api_key is added to it;
        // only the first page goes through extApiUrl.
        String url = nextPageUrl != null ? nextPageUrl : extApiUrl(APIResource.URL_DATA_LAKE + name);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, listener, errorListener);
        MyApplication.getInstance().addToRequestQueue(request);
        return request;
    }

    /**
     * Route search from the start through the way points to the end. The endpoint is the "Route
     * Search" feature's endpoint when configured, else the ext_api route search.
     */
    public static JsonObjectRequest getRouteSelection(Location currentLocation, String startAddress, String endAddress,
                                                      double startLat, double startLng, double endLat, double endLng,
                                                      boolean avoidToll, boolean avoidHighway, ArrayList<WayPoints> wayPoints,
                                                      boolean alternatives, Response.Listener<JSONObject> listener,
                                                      Response.ErrorListener errorListener) throws UnsupportedEncodingException {
        String endpoint = TAConfigurations.getString("route_search_endpoint", "");
        // An endpoint starting with "http" is a full URL and gets the key after "?" or, if it
        // already has a query, after "&", so "E?v=2" becomes "E?v=2&api_key=K". Any other value,
        // including the empty default, falls back to the ext_api route search.
        String url = endpoint.startsWith("http") ? endpoint + (endpoint.contains("?") ? "&" : "?")
                + APIResource.KEY_API_KEY + "=" + TAConfigurations.getString(APIResource.KEY_API_KEY, "")
                : extApiUrl(APIResource.URL_ROUTE_SEARCH);
        // Both branches leave a query string open, so every parameter starts with "&".
        // Locale.ENGLISH keeps a dot as the decimal separator and %f prints six decimals, so 45.5
        // is sent as 45.500000.
        StringBuilder builder = new StringBuilder(url)
                .append(String.format(Locale.ENGLISH, "&start_lat=%f&start_lng=%f&end_lat=%f&end_lng=%f", startLat, startLng, endLat, endLng))
                .append("&start_address=").append(URLEncoder.encode(startAddress == null ? "" : startAddress, "UTF-8"))
                .append("&end_address=").append(URLEncoder.encode(endAddress == null ? "" : endAddress, "UTF-8"))
                .append("&avoid_toll=").append(avoidToll)
                .append("&avoid_highway=").append(avoidHighway)
                .append("&alternatives=").append(alternatives)
                .append("&mode=").append(TAConfigurations.getString("search_default_mode", "car"));
        // The current position is optional and is sent only when a location is known.
        if (currentLocation != null) {
            builder.append(String.format(Locale.ENGLISH, "&current_lat=%f&current_lng=%f", currentLocation.getLatitude(), currentLocation.getLongitude()));
        }
        // A null or empty list adds no waypoints parameter at all.
        if (wayPoints != null && !wayPoints.isEmpty()) {
            StringBuilder points = new StringBuilder();
            for (WayPoints wayPoint : wayPoints) {
                // Way points become "lat,lng" pairs joined by "|", for example
                // "45.500000,-73.600000|45.510000,-73.610000", and are then URL-encoded as one
                // value; getLog supplies the longitude.
                if (points.length() > 0) points.append("|");
                points.append(String.format(Locale.ENGLISH, "%f,%f", wayPoint.getLat(), wayPoint.getLog()));
            }
            builder.append("&waypoints=").append(URLEncoder.encode(points.toString(), "UTF-8"));
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, builder.toString(), null, listener, errorListener);
        MyApplication.getInstance().addToRequestQueue(request);
        return request;
    }

    /** Current travel time along an encoded route polyline; the answer is a RouteETA JSON. */
    public static void getETARequest(String polyline, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            body.put("polyline", polyline);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listener receives the raw response text, not parsed JSON.
        volleyStringRequest(Request.Method.POST, extApiUrl(APIResource.URL_ROUTE_ETA), body.toString(), listener, errorListener);
    }

    /** Saves a searched route on the server under this device; the reply carries its routeId. */
    public static void addProfile(String name, Routes route, boolean active, boolean isFavorite,
                                  Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            // appId falls back to 1 when no app_id setting exists; deviceId is the same TAContext
            // value that postRegistration sends.
            body.put("appId", TAConfigurations.getInt(APIResource.KEY_APP_ID, 1));
            body.put("deviceId", TAContext.getHashedDeviceID());
            body.put("name", name);
            body.put("routePolyline", route.getOverviewPolyline());
            body.put("startLat", route.getStartLat());
            body.put("startLng", route.getStartLng());
            body.put("endLat", route.getEndLat());
            body.put("endLng", route.getEndLng());
            body.put("originalAddress", route.getOriginalAddress());
            body.put("destinationAddress", route.getDestinationAddress());
            body.put("active", active);
            body.put("is_favorite", isFavorite);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is turned into text here and parsed again inside volleyJsonObjectRequest before
        // it is sent.
        volleyJsonObjectRequest(Request.Method.POST, extApiUrl(APIResource.URL_ADD_ROUTE), body.toString(), listener, errorListener);
    }

    /** Registers this device's push token; the outcome is only logged. */
    public static void postRegistration(String token) {
        JSONObject body = new JSONObject();
        try {
            body.put("appId", TAConfigurations.getInt(APIResource.KEY_APP_ID, 1));
            body.put("deviceId", TAContext.getHashedDeviceID());
            body.put("token", token);
            body.put("platform", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // No caller listener is involved: the reply and any error only reach the log, so callers
        // learn nothing of the outcome.
        volleyStringRequest(Request.Method.POST, extApiUrl(APIResource.URL_PUSH_REGISTRATION), body.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.d("push", "registration: " + response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {
                        Logger.e("push", "registration failed: " + error);
                    }
                });
    }

    /** Multipart upload of the recorded file (part "file") with the params as form fields. */
    public static void uploadVoiceFile(String url, final String fileName, Response.ErrorListener errorListener,
                                       final Response.Listener<String> listener, final Map<String, String> params,
                                       final String mimeType) {
        // The current time makes the boundary differ per call; the boundary must not appear in any
        // field value or in the file.
        final String boundary = "----ta511" + System.currentTimeMillis();
        // A plain Request, because the body is binary multipart. In this method errorListener
        // comes before listener, the reverse of the other methods.
        Request<String> request = new Request<String>(Request.Method.POST, url, errorListener) {
            @Override
            public String getBodyContentType() {
                return "multipart/form-data; boundary=" + boundary;
            }

            @Override
            public byte[] getBody() {
                // Built afresh each time Volley asks for the body, so the file is read when the
                // request is sent, not when it is queued, and must still exist then.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    if (params != null) {
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            // Each form field is its own part: a boundary line, a
                            // Content-Disposition header naming the key, a blank line, then the
                            // value.
                            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                                    + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    File file = new File(fileName);
                    // The file part carries only the file's own name, not its path, along with the
                    // given MIME type.
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                            + file.getName() + "\"\r\nContent-Type: " + mimeType + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    InputStream in = new FileInputStream(file);
                    byte[] buffer = new byte[8192];
                    // Copies the file in 8 KB blocks until read returns -1 at the end of the file.
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    in.close();
                    // The closing boundary ends with "--", which marks the last part.
                    out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    e.printStackTrace();
                    // A read failure is rethrown unchecked, so getBody never returns a partial
                    // body.
                    throw new RuntimeException(e);
                }
                return out.toByteArray();
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // The reply is decoded as UTF-8 whatever charset the server declares.
                return Response.success(new String(response.data, StandardCharsets.UTF_8),
                        HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(String response) {
                listener.onResponse(response);
            }
        };
        // Upload replies are neither stored in nor served from Volley's cache.
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request);
    }

    // region My 511

    /** A My 511 request with the signed-in user's token; a non-empty body is sent as JSON. */
    public static Request my511Request(int method, String url, final String body,
                                       Response.Listener<String> listener, Response.ErrorListener errorListener) {
        StringRequest request = new StringRequest(method, url, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // getHeaders runs when the request is sent, so the token is read then, not when
                // my511Request is called.
                headers.put("Authorization", "Bearer " + MyApplication.getInstance().getToken());
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return JSON_CONTENT_TYPE;
            }

            @Override
            public byte[] getBody() {
                return body == null || body.isEmpty() ? null : body.getBytes(StandardCharsets.UTF_8);
            }
        };
        // With caching off, every GET, such as the camera and route lists, goes to the server
        // instead of being answered from Volley's cache.
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request);
        return request;
    }

    /**
     * Loads the user's favourite cameras into CurrentFavouriteLists and the stored copy before the
     * listener runs. Both listeners may be null.
     */
    public static void getMy511CamerasRequest(String url, String body, final Response.Listener<String> listener,
                                              final Response.ErrorListener errorListener) {
        // Sent as a GET with whatever body the caller gives; an empty body sends none.
        my511Request(Request.Method.GET, url, body, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    ArrayList<My511Camera> cameras = new Gson().fromJson(response, new TypeToken<ArrayList<My511Camera>>() {
                    }.getType());
                    // A null result, as for an empty reply, leaves both stored lists untouched;
                    // parse errors are caught below, so the listener still runs.
                    if (cameras != null) {
                        CurrentFavouriteLists.getInstance().setMy511Cameras(cameras);
                        // Both the in-memory favourites and MyApplication's stored copy are given
                        // the same parsed list.
                        MyApplication.getInstance().setMy511Cameras(cameras);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The listener gets the raw JSON text, after the lists have been updated.
                if (listener != null) listener.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                Logger.e("my511", "cameras: " + error);
                // The error is logged here whether or not the caller passed an error listener.
                if (errorListener != null) errorListener.onErrorResponse(error);
            }
        });
    }

    /** Adds or deletes favourite cameras; body is a JSON array of {id, nickname, agencyId}. */
    public static void favMy511CamerasRequest(String url, String body, Response.Listener<String> listener,
                                              Response.ErrorListener errorListener) {
        my511Request(Request.Method.POST, url, body, listener, errorListener);
    }

    /** The user's saved routes; the stored copy is refreshed before the listener runs. */
    public static void get511RoutesRequest(String url, String body, final Response.Listener<String> listener,
                                           final Response.ErrorListener errorListener) {
        my511Request(Request.Method.GET, url, body, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only a reply that looks like a JSON array, such as "[{...}]", replaces the
                // stored routes. An error object or an empty reply leaves them in place, yet the
                // listener below still receives it.
                if (response != null && response.trim().startsWith("[")) {
                    MyApplication.getInstance().setMy511Routes(response);
                }
                if (listener != null) listener.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                Logger.e("my511", "routes: " + error);
                if (errorListener != null) errorListener.onErrorResponse(error);
            }
        });
    }

    /**
     * Deletes go over POST; the url and body the caller builds decide what is removed.
     */
    public static void delMy511RouteRequest(String url, String body, Response.Listener<String> listener,
                                            Response.ErrorListener errorListener) {
        my511Request(Request.Method.POST, url, body, listener, errorListener);
    }

    /**
     * Account deletion is also a POST carrying the bearer token; the caller supplies both url and
     * body.
     */
    public static void delMy511UserAccount(String url, String body, Response.Listener<String> listener,
                                           Response.ErrorListener errorListener) {
        my511Request(Request.Method.POST, url, body, listener, errorListener);
    }
    // endregion
}

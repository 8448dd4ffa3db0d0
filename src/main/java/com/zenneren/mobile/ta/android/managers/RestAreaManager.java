/*
 * Polls the rest-area feed while MainActivity is the current activity and parses the JSON array
 * into RestArea objects. It replaces the list held in CurrentServerResponses and then notifies the
 * listeners. start() runs refreshRunnable after 1 s, and each run fetches and reposts itself at
 * the configured period, 300 s by default. immediatelyRefresh cancels the request in flight,
 * clears finishLoading and fetches again after 1 ms. The Handler binds to the looper of the thread
 * that first calls getInstance.
 */
package com.zenneren.mobile.ta.android.managers;

import android.os.Handler;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.MainActivity;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.RestArea;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class RestAreaManager {
    /**
     * Holds the request most recently created by getRestAreaResponse; immediatelyRefresh cancels
     * it.
     */
    public Request feedRequest;

    public static RestAreaManager instance;
    /**
     * Set to true by notifyListeners and to false by immediatelyRefresh.
     */
    public boolean finishLoading = false;

    public Handler handler = new Handler();
    /**
     * Reposts itself after every run. With the default of 300 the next run comes 300000 ms later.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            getRestAreas();
            handler.postDelayed(this, TAConfigurations.getInt("rest_area_feed_refresh_rate",
                    300) * 1000);
        }
    };

    public ArrayList<RestAreaListener> listeners = new ArrayList<RestAreaListener>();

    /**
     * Creates the shared instance on first use. The re-check inside the lock stops two racing
     * threads from each creating one.
     */
    public static RestAreaManager getInstance() {
        if (RestAreaManager.instance == null) {
            synchronized (RestAreaManager.class) {
                if (RestAreaManager.instance == null) {
                    RestAreaManager.instance = new RestAreaManager();
                }
            }
        }
        return RestAreaManager.instance;
    }

    /**
     * Ignores a listener that is already registered (by equals).
     */
    public void addListener(RestAreaListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void notifyListeners() {
        finishLoading = true;
        for (RestAreaListener listener : listeners) {
            listener.restAreaChanged();
        }
    }

    /**
     * The URL comes from the "rest_area_feed_url" setting, or from APIResource's default, and is
     * passed through MapUtilities.constructFeedUrl. The request is a GET with an empty payload,
     * kept in feedRequest for cancelling.
     */
    public void getRestAreaResponse(Response.Listener<String> responseListener, Response.ErrorListener errorListener) throws Exception {
        String feedUrl = TAConfigurations.getString("rest_area_feed_url", APIResource.URL_REST_AREA_FEED);
        String serviceUrl = MapUtilities.constructFeedUrl(feedUrl);

        String payloadData = "";

        feedRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, serviceUrl, payloadData, responseListener, errorListener);
    }


    /**
     * Sends nothing, and notifies no one, unless the current activity is a MainActivity.
     */
    public void getRestAreas() {
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Only a non-empty body starting with "[" is parsed. Anything else is logged,
                    // and finishLoading is left unchanged.
                    if (response != null && !response.isEmpty() && response.startsWith("[")) {
                        Gson gson = new Gson();
                        try {
                            ArrayList<RestArea> restAreas = gson.fromJson(response.toString(), new TypeToken<ArrayList<RestArea>>() {
                            }.getType());
                            if (restAreas != null) {
                                // Clears the cached list and hands over the new one while holding
                                // the cached list's lock, so the clear-and-set step cannot
                                // interleave with another thread locking the same list.
                                synchronized (CurrentServerResponses.getInstance().getRestAreas()) {
                                    CurrentServerResponses.getInstance().getRestAreas().clear();
                                    CurrentServerResponses.getInstance().setRestAreas(restAreas);
                                }
                            }
                            Log.d("restareatag", "fire RestAreas...");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after every parse attempt, including one that threw or returned
                        // null, so listeners fire even when the cache is unchanged.
                        notifyListeners();
                    } else {
                        Log.d("restareatag", "data is not correct:" + response);
                    }
                }
            };

            // A network or HTTP error is only logged. Listeners are not called.
            Response.ErrorListener errorListener = new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get rest area feed error:", error.toString());
                }
            };

            try {
                getRestAreaResponse(listener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void removeListener(RestAreaListener listener) {
        listeners.remove(listener);
    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    /**
     * Cancels the request in flight, clears finishLoading, and replaces any pending run with one 1
     * ms away that also restarts the periodic cycle.
     */
    public void immediatelyRefresh() {
        if (feedRequest != null) {
            feedRequest.cancel();
        }
        finishLoading = false;
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 1);
        }
    }

    public void stop() {
    }

    /**
     * Removing callbacks before posting keeps one refresh loop, however many times start is
     * called.
     */
    public void start() {
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    public interface RestAreaListener {
        void restAreaChanged();
    }

}

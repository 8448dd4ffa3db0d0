/*
 * Polls the public rest-area feed while MainActivity is the current activity and parses the JSON
 * array into TruckRest objects. It carries each entry's played state over from the matching cached
 * entry before replacing the list in CurrentServerResponses, then notifies the listeners. start()
 * runs refreshRunnable after 1 s, and each run fetches and reposts itself at the configured
 * period, 300 s by default. immediatelyRefresh cancels the request in flight, clears finishLoading
 * and fetches again after 1 ms. The Handler binds to the looper of the thread that first calls
 * getInstance.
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
import com.zenneren.mobile.ta.android.json.TruckRest;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class PublicRestAreaManager {
    /**
     * Holds the request most recently created by getTruckRestResponse; immediatelyRefresh cancels
     * it.
     */
    public Request feedRequest;

    public static PublicRestAreaManager instance;
    /**
     * Set to true by notifyListeners and to false by immediatelyRefresh.
     */
    public boolean finishLoading = false;

    public Handler handler = new Handler();

    /**
     * Reposts itself after every run. With the default of 300 the next run comes 300 * 1000 =
     * 300000 ms later.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            getPublicRests();
            handler.postDelayed(this, TAConfigurations.getInt("public_rest_area_feed_refresh_rate",
                    300) * 1000);
        }
    };

    public ArrayList<PublicRestListener> listeners = new ArrayList<PublicRestListener>();

    /**
     * Creates the shared instance on first use. The re-check inside the lock stops two racing
     * threads from each creating one.
     */
    public static PublicRestAreaManager getInstance() {
        if (PublicRestAreaManager.instance == null) {
            synchronized (PublicRestAreaManager.class) {
                if (PublicRestAreaManager.instance == null) {
                    PublicRestAreaManager.instance = new PublicRestAreaManager();
                }
            }
        }
        return PublicRestAreaManager.instance;
    }

    /**
     * Ignores a listener that is already registered (by equals).
     */
    public void addListener(PublicRestListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void notifyListeners() {
        finishLoading = true;
        for (PublicRestListener listener : listeners) {
            listener.publicRestChanged();
        }
    }

    /**
     * Sends nothing, and notifies no one, unless the current activity is a MainActivity.
     */
    public void getPublicRests() {
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Only a body starting with "[" is parsed. A JSON object such as an error body
                    // starting with "{" is logged and dropped without notifying anyone.
                    if (response != null && !response.isEmpty() && response.startsWith("[")) {
                        Gson gson = new Gson();
                        try {
                            ArrayList<TruckRest> truckRests = gson.fromJson(response.toString(), new TypeToken<ArrayList<TruckRest>>() {
                            }.getType());
                            if (truckRests != null) {

                                // Copies the cached list while holding its lock, so the merge loop
                                // below reads a stable snapshot even if the cache changes
                                // meanwhile.
                                ArrayList<TruckRest> prevTruckRestList = new ArrayList<>();
                                synchronized (CurrentServerResponses.getInstance().getPublicRests()) {
                                    prevTruckRestList.addAll(CurrentServerResponses.getInstance().getPublicRests());
                                }

                                // Carry the played state over from the matching previous entry
                                for (int i = truckRests.size() - 1; i >= 0; i--) {
                                    TruckRest truckRest = truckRests.get(i);
                                    if (truckRest != null) {
                                        String truckRestName = truckRest.getName();
                                        double truckRestLatitude = truckRest.getLatitude();
                                        double truckRestLongitude = truckRest.getLongitude();
                                        for (TruckRest prevTruckRest : prevTruckRestList) {
                                            // An entry matches when it has the same non-null name
                                            // and both coordinates differ by less than 0.001
                                            // degrees. For example, latitudes 40.1234 and 40.1239
                                            // differ by 0.0005 and match. The break means only the
                                            // first match supplies the played flag and its
                                            // timestamp.
                                            if (prevTruckRest != null && prevTruckRest.getName() != null &&
                                                    prevTruckRest.getName().equals(truckRestName) &&
                                                    Math.abs(prevTruckRest.getLatitude() - truckRestLatitude) < 0.001 &&
                                                    Math.abs(prevTruckRest.getLongitude() - truckRestLongitude) < 0.001) {
                                                truckRests.get(i).setPlayed(prevTruckRest.isPlayed());
                                                truckRests.get(i).setPlayedTimestamp(prevTruckRest.getPlayedTimestamp());
                                                break;
                                            }
                                        }
                                    }
                                }

                                // The cached list is cleared and the new one handed to the cache
                                // under the same lock taken for the snapshot. This keeps the
                                // clear-and-set step from interleaving with another thread locking
                                // the same list.
                                synchronized (CurrentServerResponses.getInstance().getPublicRests()) {
                                    CurrentServerResponses.getInstance().getPublicRests().clear();
                                    CurrentServerResponses.getInstance().setPublicRests(truckRests);
                                }

                                prevTruckRestList.clear();
                            }
                            Log.d("truckresttag", "fire truckRests...");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after every parse attempt, including one that threw or returned
                        // null, so listeners fire even when the cache is unchanged.
                        notifyListeners();
                    } else {
                        Log.d("truckresttag", "data is not correct:" + response);
                    }
                }
            };

            // A network or HTTP error is only logged. Listeners are not called, and finishLoading
            // keeps its value.
            Response.ErrorListener errorListener = new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get truck rest feed error:", error.toString());
                }
            };

            try {
                getTruckRestResponse(listener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The URL comes from the "public_rest_area_feed_url" setting, or from APIResource's default,
     * and is passed through MapUtilities.constructFeedUrl. The request is a GET string request
     * with an empty payload, kept in feedRequest for cancelling.
     */
    public void getTruckRestResponse(Response.Listener<String> responseListener, Response.ErrorListener errorListener) throws Exception {
        String feedUrl = TAConfigurations.getString("public_rest_area_feed_url", APIResource.URL_PUBLIC_REST_AREA_FEED);
        String serviceUrl = MapUtilities.constructFeedUrl(feedUrl);

        String payloadData = "";

        feedRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, serviceUrl, payloadData, responseListener, errorListener);
    }

    public void removeListener(PublicRestListener listener) {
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

    public interface PublicRestListener {
        void publicRestChanged();
    }

}

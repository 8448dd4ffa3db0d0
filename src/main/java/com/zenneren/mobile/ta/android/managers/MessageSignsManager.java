/*
 * Polls the message-signs feed while MainActivity is the current activity and parses the JSON
 * array into MessageSigns objects. It stores them in messageSigns and in CurrentServerResponses,
 * then notifies the registered listeners. start() runs refreshRunnable after 1 s, and each run
 * fetches and reposts itself at the configured period. immediatelyRefresh cancels the request in
 * flight, clears finishLoading and runs the fetch after 1 ms. The Handler is created without a
 * looper argument, so getInstance must first be called on a thread that has a Looper.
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
import com.zenneren.mobile.ta.android.json.MessageSigns;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;

public class MessageSignsManager {
    /**
     * Holds the request most recently created by getMessageSignsFeedResponse; immediatelyRefresh
     * cancels it.
     */
    public Request feedRequest;

    public static MessageSignsManager instance;
    /**
     * Set to true by notifyListeners and to false by immediatelyRefresh. Callers read it to know
     * whether a response has been handled since the last forced refresh.
     */
    public boolean finishLoading = false;

    public ArrayList<MessageSigns> messageSigns;
    public Handler handler = new Handler();
    /**
     * Reposts itself after every run whether or not a fetch was sent. With the config value 60 the
     * next run comes 60 * 1000 = 60000 ms later.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            getMessageSigns();
            handler.postDelayed(this, TAConfigurations.getInt("message_signs_feed_refresh_rate",
                    60) * 1000);
        }
    };

    public ArrayList<MessageSignsListener> listeners = new ArrayList<MessageSignsListener>();

    /**
     * Creates the shared instance on first use. The second null check, inside the lock, stops two
     * threads that both saw null from each creating one.
     */
    public static MessageSignsManager getInstance() {
        if (MessageSignsManager.instance == null) {
            synchronized (MessageSignsManager.class) {
                if (MessageSignsManager.instance == null) {
                    MessageSignsManager.instance = new MessageSignsManager();
                }
            }
        }
        return MessageSignsManager.instance;
    }

    /**
     * Ignores a listener that is already registered (by equals), so a listener added twice is
     * called once per change.
     */
    public void addListener(MessageSignsListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void notifyListeners() {
        finishLoading = true;
        for (MessageSignsListener listener : listeners) {
            listener.messageSignsChanged();
        }
    }

    /**
     * Sends nothing, and so notifies no one, unless the current activity is a MainActivity.
     */
    public void getMessageSigns() {
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<JSONArray> listener = new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    try {
                        // A null or empty body only logs. Listeners are not called and
                        // finishLoading keeps its value.
                        if (response != null && !response.toString().isEmpty()) {
                            Gson gson = new Gson();
                            messageSigns = gson.fromJson(response.toString(), new TypeToken<ArrayList<MessageSigns>>() {
                            }.getType());
                            // A null parse still notifies listeners and marks loading finished. An
                            // exception skips caching but still does both.
                            if (messageSigns != null) {
                                CurrentServerResponses.getInstance().setMessageSignsArrayList(messageSigns);
                                Logger.d("messagesignstag", "fire message signs listener...");
                            }
                            notifyListeners();
                        } else {
                            Log.d("messagesignstag", "data is not correct:" + response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Notifies only if loading has not finished yet. A failed parse after an
                        // earlier good response therefore does not fire listeners again.
                        if (!finishLoading) {
                            notifyListeners();
                        }
                    }
                }
            };

            // A network or HTTP error is only logged. Listeners are not called, and finishLoading
            // stays as it was.
            Response.ErrorListener errorListener = new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get message signs feed error:", error.toString());
                }
            };

            try {
                getMessageSignsFeedResponse(listener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The URL comes from the "message_signs_feed_url" setting, or from APIResource's default, and
     * is passed through MapUtilities.constructFeedUrl. The request is a GET with an empty payload,
     * and its result is kept in feedRequest for cancelling.
     */
    public void getMessageSignsFeedResponse(Response.Listener<JSONArray> responseListener, Response.ErrorListener errorListener) throws Exception {
        String feedUrl = TAConfigurations.getString("message_signs_feed_url", APIResource.URL_MESSAGE_SIGNS_FEED);
        String serviceUrl = MapUtilities.constructFeedUrl(feedUrl);

        String payloadData = "";

        feedRequest = ServerDelegate.volleyJsonArrayRequest(Request.Method.GET, serviceUrl, payloadData, responseListener, errorListener);
    }

    public void removeListener(MessageSignsListener listener) {
        listeners.remove(listener);
    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    /**
     * Cancels any request in flight so its response does not arrive after the new one. It then
     * clears finishLoading and replaces any pending run with one 1 ms away; that run also restarts
     * the periodic cycle.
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
     * Removing callbacks first keeps a single refresh loop. Calling start twice reschedules the
     * loop instead of running two.
     */
    public void start() {
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, 1000);
        }
    }

    public interface MessageSignsListener {
        void messageSignsChanged();
    }
}

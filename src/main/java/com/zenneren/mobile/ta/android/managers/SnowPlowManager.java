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
import com.zenneren.mobile.ta.android.json.Snowplow;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

/**
 * Singleton that polls the snowplow feed (snowplow_feed_url every snowplow_feed_refresh_rate seconds),
 * stores it in CurrentServerResponses and notifies listeners, like FerryManager.
 */
public class SnowPlowManager
{
    private static SnowPlowManager instance = null;
    private Request feedRequest;
    private boolean finishLoading = false;
    private Handler handler = new Handler();
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            load();
            // The rate is in seconds; the task reschedules itself whatever the request's outcome.
            handler.postDelayed(this, TAConfigurations.getInt("snowplow_feed_refresh_rate", 300) * 1000);
        }
    };

    public static SnowPlowManager getInstance()
    {
        if (instance == null)
        {
            synchronized (SnowPlowManager.class)
            {
                if (instance == null)
                {
                    instance = new SnowPlowManager();
                }
            }
        }
        return instance;
    }

    public interface SnowPlowListener
    {
        public void snowplowChanged();
    }

    private ArrayList<SnowPlowListener> listeners = new ArrayList<>();

    public void addListener(SnowPlowListener listener)
    {
        // Duplicates are ignored, so each listener is called once per change.
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    public void removeListener(SnowPlowListener listener)
    {
        listeners.remove(listener);
    }

    private void notifyChanged()
    {
        finishLoading = true;
        for (SnowPlowListener listener : listeners)
        {
            listener.snowplowChanged();
        }
    }

    // Requests are only sent while MainActivity is the current activity.
    public void load()
    {
        if (TAContext.getCurrentActivity() instanceof MainActivity)
        {
            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Only a body starting with "[" is parsed; anything else is logged and ignored.
                    if (response != null && !response.isEmpty() && response.startsWith("["))
                    {
                        Gson gson = new Gson();
                        try
                        {
                            ArrayList<Snowplow> loadedObject = gson.fromJson(response, new TypeToken<ArrayList<Snowplow>>() {
                            }.getType());
                            if (loadedObject != null) {
                                preservePlayedState(loadedObject);
                            }
                            // A parse exception skips the notification.
                            notifyChanged();
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }else{
                        Log.d("snowplowtag", "data is not correct:" + response);
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get snowplow feed error:", error.toString());
                }
            };
            try
            {
                // The request is kept so immediatelyRefresh can cancel it.
                feedRequest = ServerDelegate.volleyStringRequest(Request.Method.GET,
                        MapUtilities.constructFeedUrl(TAConfigurations.getString("snowplow_feed_url", APIResource.URL_SNOWPLOW_FEED)),
                        "", responseListener, errorListener);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    // Carries played and playedTimestamp over from the cached entry with the same VehicleID (first
    // match wins), so a refresh does not replay alerts, then replaces the cached list under its lock.
    private void preservePlayedState(ArrayList<Snowplow> loaded) {
        ArrayList<Snowplow> previous = new ArrayList<>();
        synchronized (CurrentServerResponses.getInstance().getSnowPlows()) {
            previous.addAll(CurrentServerResponses.getInstance().getSnowPlows());
        }
        for (Snowplow current : loaded) {
            if (current != null) {
                for (Snowplow prev : previous) {
                    if (prev != null && prev.getVehicleID() != null && prev.getVehicleID().equals(current.getVehicleID())) {
                        current.setPlayed(prev.isPlayed());
                        current.setPlayedTimestamp(prev.getPlayedTimestamp());
                        break;
                    }
                }
            }
        }
        synchronized (CurrentServerResponses.getInstance().getSnowPlows()) {
            CurrentServerResponses.getInstance().getSnowPlows().clear();
            CurrentServerResponses.getInstance().setSnowPlows(loaded);
        }
    }

    public void immediatelyRefresh() {
        if (feedRequest != null) {
            feedRequest.cancel();
        }
        finishLoading = false;
        if (handler != null)
        {
            // Removing the pending run first keeps a single self-rescheduling chain.
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 1);
        }
    }

    // Start the refresh task after one second.
    public void start()
    {
        if (handler != null)
        {
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 1000L);
        }
    }

    public void stop()
    {
    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }
}

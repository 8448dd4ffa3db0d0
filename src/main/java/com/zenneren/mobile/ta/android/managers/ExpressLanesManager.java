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
import com.zenneren.mobile.ta.android.json.ExpressLanes;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

/**
 * Singleton that polls the express_lanes feed (express_lanes_feed_url every express_lanes_feed_refresh_rate seconds),
 * stores it in CurrentServerResponses and notifies listeners, like FerryManager.
 */
public class ExpressLanesManager
{
    private static ExpressLanesManager instance = null;
    private Request feedRequest;
    private boolean finishLoading = false;
    private Handler handler = new Handler();
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            load();
            // The rate is in seconds; the task reschedules itself whatever the request's outcome.
            handler.postDelayed(this, TAConfigurations.getInt("express_lanes_feed_refresh_rate", 300) * 1000);
        }
    };

    public static ExpressLanesManager getInstance()
    {
        if (instance == null)
        {
            synchronized (ExpressLanesManager.class)
            {
                if (instance == null)
                {
                    instance = new ExpressLanesManager();
                }
            }
        }
        return instance;
    }

    public interface ExpressLanesListener
    {
        public void expressLanesChanged();
    }

    private ArrayList<ExpressLanesListener> listeners = new ArrayList<>();

    public void addListener(ExpressLanesListener listener)
    {
        // Duplicates are ignored, so each listener is called once per change.
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    public void removeListener(ExpressLanesListener listener)
    {
        listeners.remove(listener);
    }

    private void notifyChanged()
    {
        finishLoading = true;
        for (ExpressLanesListener listener : listeners)
        {
            listener.expressLanesChanged();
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
                            ArrayList<ExpressLanes> loadedObject = gson.fromJson(response, new TypeToken<ArrayList<ExpressLanes>>() {
                            }.getType());
                            // A null parse result keeps the cached list. Clearing and setting happen under
                            // one lock, so code synchronizing on the cached list never sees it half updated.
                            if (loadedObject != null) {
                                synchronized (CurrentServerResponses.getInstance().getExpressLanes()) {
                                    CurrentServerResponses.getInstance().getExpressLanes().clear();
                                    CurrentServerResponses.getInstance().setExpressLanes(loadedObject);
                                }
                            }
                            // A parse exception skips the notification.
                            notifyChanged();
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }else{
                        Log.d("expresslanestag", "data is not correct:" + response);
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get express_lanes feed error:", error.toString());
                }
            };
            try
            {
                // The request is kept so immediatelyRefresh can cancel it.
                feedRequest = ServerDelegate.volleyStringRequest(Request.Method.GET,
                        MapUtilities.constructFeedUrl(TAConfigurations.getString("express_lanes_feed_url", APIResource.URL_EXPRESS_LANES_FEED)),
                        "", responseListener, errorListener);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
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

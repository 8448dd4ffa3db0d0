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
import com.zenneren.mobile.ta.android.json.Incidents;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

/**
 * Singleton that polls the incident feed (incident_feed_url every incident_feed_refresh_rate seconds),
 * stores it in CurrentServerResponses and notifies listeners, like FerryManager.
 */
public class TrafficIncidentManager
{
    private static TrafficIncidentManager instance = null;
    private Request feedRequest;
    private boolean finishLoading = false;
    private Handler handler = new Handler();
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            load();
            // The rate is in seconds; the task reschedules itself whatever the request's outcome.
            handler.postDelayed(this, TAConfigurations.getInt("incident_feed_refresh_rate", 300) * 1000);
        }
    };

    public static TrafficIncidentManager getInstance()
    {
        if (instance == null)
        {
            synchronized (TrafficIncidentManager.class)
            {
                if (instance == null)
                {
                    instance = new TrafficIncidentManager();
                }
            }
        }
        return instance;
    }

    public interface TrafficIncidentListener
    {
        public void trafficIncidentChanged();
    }

    private ArrayList<TrafficIncidentListener> listeners = new ArrayList<>();

    public void addListener(TrafficIncidentListener listener)
    {
        // Duplicates are ignored, so each listener is called once per change.
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    public void removeListener(TrafficIncidentListener listener)
    {
        listeners.remove(listener);
    }

    private void notifyChanged()
    {
        finishLoading = true;
        for (TrafficIncidentListener listener : listeners)
        {
            listener.trafficIncidentChanged();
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
                            ArrayList<Incidents> loadedObject = gson.fromJson(response, new TypeToken<ArrayList<Incidents>>() {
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
                        Log.d("incidenttag", "data is not correct:" + response);
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get incident feed error:", error.toString());
                }
            };
            try
            {
                // The request is kept so immediatelyRefresh can cancel it.
                feedRequest = ServerDelegate.volleyStringRequest(Request.Method.GET,
                        MapUtilities.constructFeedUrl(TAConfigurations.getString("incident_feed_url", APIResource.URL_INCIDENT_FEED)),
                        "", responseListener, errorListener);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    // Carries played and playedTimestamp over from the cached entry with the same ID (first
    // match wins), so a refresh does not replay alerts, then replaces the cached list under its lock.
    private void preservePlayedState(ArrayList<Incidents> loaded) {
        ArrayList<Incidents> previous = new ArrayList<>();
        synchronized (CurrentServerResponses.getInstance().getIncidents()) {
            previous.addAll(CurrentServerResponses.getInstance().getIncidents());
        }
        for (Incidents current : loaded) {
            if (current != null) {
                for (Incidents prev : previous) {
                    if (prev != null && prev.getID() != null && prev.getID().equals(current.getID())) {
                        current.setPlayed(prev.isPlayed());
                        current.setPlayedTimestamp(prev.getPlayedTimestamp());
                        break;
                    }
                }
            }
        }
        synchronized (CurrentServerResponses.getInstance().getIncidents()) {
            CurrentServerResponses.getInstance().getIncidents().clear();
            CurrentServerResponses.getInstance().setIncidents(loaded);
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

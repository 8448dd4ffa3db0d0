/*
 * Keeps the cached weather incident list in CurrentServerResponses in step with the weather
 * incident feed. store parses each response into WeatherIncident objects; a non-null list goes to
 * preservePlayedState, which copies played and playedTimestamp from cached entries with equal IDs
 * and then swaps the cached list. changed routes the generic notification to
 * weatherIncidentChanged. getInstance builds the single instance on first use under a class lock.
 */
package com.zenneren.mobile.ta.android.managers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.WeatherIncident;
import com.zenneren.mobile.ta.android.utilities.APIResource;

import java.util.ArrayList;

/**
 * Singleton that polls the weatherIncident feed (weatherIncident_feed_url every weatherIncident_feed_refresh_rate seconds),
 * stores it in CurrentServerResponses and notifies listeners, like FerryManager.
 */
public class WeatherIncidentManager extends FeedManager<WeatherIncidentManager.WeatherIncidentListener>
{
    /**
     * Null until getInstance first runs.
     */
    private static WeatherIncidentManager instance = null;

    public static WeatherIncidentManager getInstance()
    {
        if (instance == null)
        {
            synchronized (WeatherIncidentManager.class)
            {
                if (instance == null)
                {
                    instance = new WeatherIncidentManager();
                }
            }
        }
        return instance;
    }

    public interface WeatherIncidentListener
    {
        public void weatherIncidentChanged();
    }

    private WeatherIncidentManager()
    {
        // "weatherIncident" is the feed key handed to FeedManager together with the weather
        // incident URL constant.
        super("weatherIncident", APIResource.URL_WEATHER_INCIDENT_FEED);
    }

    @Override
    protected void changed(WeatherIncidentListener listener)
    {
        listener.weatherIncidentChanged();
    }

    @Override
    protected void store(Gson gson, String response)
    {
        // The TypeToken subclass tells Gson the element type, which erasure would otherwise hide.
        ArrayList<WeatherIncident> loadedObject = gson.fromJson(response, new TypeToken<ArrayList<WeatherIncident>>() {
        }.getType());
        // A null parse result changes nothing, so earlier played flags survive.
        if (loadedObject != null) {
            preservePlayedState(loadedObject);
        }
    }

    // Carries played and playedTimestamp over from the cached entry with the same ID (first
    // match wins), so a refresh does not replay alerts, then replaces the cached list under its lock.
    private void preservePlayedState(ArrayList<WeatherIncident> loaded) {
        // Copied under the lock so the merge reads a fixed set of old entries.
        ArrayList<WeatherIncident> previous = new ArrayList<>();
        synchronized (CurrentServerResponses.getInstance().getWeatherIncidents()) {
            previous.addAll(CurrentServerResponses.getInstance().getWeatherIncidents());
        }
        // For each new incident the inner loop stops at the first old entry with the same ID; with
        // no match the parsed played values stay.
        for (WeatherIncident current : loaded) {
            if (current != null) {
                for (WeatherIncident prev : previous) {
                    // Old entries that are null or have a null ID are passed over.
                    if (prev != null && prev.getID() != null && prev.getID().equals(current.getID())) {
                        current.setPlayed(prev.isPlayed());
                        current.setPlayedTimestamp(prev.getPlayedTimestamp());
                        break;
                    }
                }
            }
        }
        // Clearing and setting share one lock, so locked readers never see the list empty between
        // the two steps.
        synchronized (CurrentServerResponses.getInstance().getWeatherIncidents()) {
            CurrentServerResponses.getInstance().getWeatherIncidents().clear();
            CurrentServerResponses.getInstance().setWeatherIncidents(loaded);
        }
    }
}

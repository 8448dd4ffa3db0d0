/*
 * Keeps the cached weather alert list in CurrentServerResponses in step with the weather alert
 * feed. store parses the response into WeatherAlert objects, and when Gson returns a list,
 * preservePlayedState merges the old played state into it by ID before it replaces the cache.
 * changed routes the generic notification to weatherAlertChanged. A single instance is built on
 * the first getInstance call.
 */
package com.zenneren.mobile.ta.android.managers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.WeatherAlert;
import com.zenneren.mobile.ta.android.utilities.APIResource;

import java.util.ArrayList;

/**
 * Singleton that polls the weatheralert feed (weatheralert_feed_url every weatheralert_feed_refresh_rate seconds),
 * stores it in CurrentServerResponses and notifies listeners, like FerryManager.
 */
public class WeatherAlertManager extends FeedManager<WeatherAlertManager.WeatherAlertListener>
{
    /**
     * Set once by getInstance and reused afterwards.
     */
    private static WeatherAlertManager instance = null;

    public static WeatherAlertManager getInstance()
    {
        if (instance == null)
        {
            synchronized (WeatherAlertManager.class)
            {
                if (instance == null)
                {
                    instance = new WeatherAlertManager();
                }
            }
        }
        return instance;
    }

    public interface WeatherAlertListener
    {
        public void weatherAlertChanged();
    }

    private WeatherAlertManager()
    {
        // "weatheralert" is the key passed to FeedManager along with the alert feed URL constant.
        super("weatheralert", APIResource.URL_WEATHER_ALERT_FEED);
    }

    @Override
    protected void changed(WeatherAlertListener listener)
    {
        listener.weatherAlertChanged();
    }

    @Override
    protected void store(Gson gson, String response)
    {
        // The TypeToken subclass preserves ArrayList<WeatherAlert> so Gson builds WeatherAlert
        // elements rather than generic maps.
        ArrayList<WeatherAlert> loadedObject = gson.fromJson(response, new TypeToken<ArrayList<WeatherAlert>>() {
        }.getType());
        // On a null parse the cache, including which alerts were already played, is left alone.
        if (loadedObject != null) {
            preservePlayedState(loadedObject);
        }
    }

    // Carries played and playedTimestamp over from the cached entry with the same ID (first
    // match wins), so a refresh does not replay alerts, then replaces the cached list under its lock.
    private void preservePlayedState(ArrayList<WeatherAlert> loaded) {
        // Snapshot of the old alerts, taken under the cache lock so the lock is not held during
        // the nested matching loop.
        ArrayList<WeatherAlert> previous = new ArrayList<>();
        synchronized (CurrentServerResponses.getInstance().getWeatherAlerts()) {
            previous.addAll(CurrentServerResponses.getInstance().getWeatherAlerts());
        }
        // Null entries in the new list are skipped and stored as they are.
        for (WeatherAlert current : loaded) {
            if (current != null) {
                for (WeatherAlert prev : previous) {
                    // The ID null check guards equals; a new alert whose ID is null matches
                    // nothing and keeps its parsed played state.
                    if (prev != null && prev.getID() != null && prev.getID().equals(current.getID())) {
                        current.setPlayed(prev.isPlayed());
                        current.setPlayedTimestamp(prev.getPlayedTimestamp());
                        break;
                    }
                }
            }
        }
        // The old list is cleared and the merged new list installed while holding the cache lock.
        synchronized (CurrentServerResponses.getInstance().getWeatherAlerts()) {
            CurrentServerResponses.getInstance().getWeatherAlerts().clear();
            CurrentServerResponses.getInstance().setWeatherAlerts(loaded);
        }
    }
}

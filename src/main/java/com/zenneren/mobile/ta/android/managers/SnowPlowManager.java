/*
 * Supplies snowplow positions to the shared FeedManager polling loop. store turns a JSON array
 * into Snowplow objects, and a parse that yields null keeps the cached list as it was. Otherwise
 * the loaded list passes through preservePlayedState, which becomes the cache's contents.
 * FeedManager then calls changed for each listener, and changed forwards to snowplowChanged.
 */
package com.zenneren.mobile.ta.android.managers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.Snowplow;
import com.zenneren.mobile.ta.android.utilities.APIResource;

import java.util.ArrayList;

/**
 * Singleton that polls the snowplow feed (snowplow_feed_url every snowplow_feed_refresh_rate seconds),
 * stores it in CurrentServerResponses and notifies listeners, like FerryManager.
 */
public class SnowPlowManager extends FeedManager<SnowPlowManager.SnowPlowListener>
{
    private static SnowPlowManager instance = null;

    public static SnowPlowManager getInstance()
    {
        if (instance == null)
        {
            synchronized (SnowPlowManager.class)
            {
                // The repeated null test inside the class lock keeps two racing threads from each
                // creating a manager.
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

    private SnowPlowManager()
    {
        super("snowplow", APIResource.URL_SNOWPLOW_FEED);
    }

    @Override
    protected void changed(SnowPlowListener listener)
    {
        listener.snowplowChanged();
    }

    @Override
    protected void store(Gson gson, String response)
    {
        ArrayList<Snowplow> loadedObject = gson.fromJson(response, new TypeToken<ArrayList<Snowplow>>() {
        }.getType());
        if (loadedObject != null) {
            preservePlayedState(loadedObject);
        }
    }

    // Carries played and playedTimestamp over from the cached entry with the same VehicleID (first
    // match wins), so a refresh does not replay alerts, then replaces the cached list under its lock.
    private void preservePlayedState(ArrayList<Snowplow> loaded) {
        // The old entries are copied while locked, so the lock is not held during the nested
        // matching loop.
        ArrayList<Snowplow> previous = new ArrayList<>();
        synchronized (CurrentServerResponses.getInstance().getSnowPlows()) {
            previous.addAll(CurrentServerResponses.getInstance().getSnowPlows());
        }
        for (Snowplow current : loaded) {
            if (current != null) {
                for (Snowplow prev : previous) {
                    // Matching is on VehicleID rather than a record ID. A cached plow with a null
                    // VehicleID is never matched, and a loaded plow with a null VehicleID matches
                    // nothing. Example: cached plow 7 marked played keeps that flag when plow 7
                    // appears in the new list; a new plow 9 keeps its parsed flag.
                    if (prev != null && prev.getVehicleID() != null && prev.getVehicleID().equals(current.getVehicleID())) {
                        current.setPlayed(prev.isPlayed());
                        current.setPlayedTimestamp(prev.getPlayedTimestamp());
                        break;
                    }
                }
            }
        }
        // The lock is on the list getSnowPlows returns at this moment, the same one readers
        // synchronize on.
        synchronized (CurrentServerResponses.getInstance().getSnowPlows()) {
            CurrentServerResponses.getInstance().getSnowPlows().clear();
            CurrentServerResponses.getInstance().setSnowPlows(loaded);
        }
    }
}

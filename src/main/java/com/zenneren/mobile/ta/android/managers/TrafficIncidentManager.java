/*
 * Keeps the cached traffic incident list in CurrentServerResponses in step with the incident feed.
 * store parses the JSON array with Gson and, when that yields a list, hands it to
 * preservePlayedState, which copies played state from the previous cache by ID and then replaces
 * the cache. changed forwards each change to trafficIncidentChanged, and getInstance creates the
 * single instance lazily under a class lock.
 */
package com.zenneren.mobile.ta.android.managers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.Incidents;
import com.zenneren.mobile.ta.android.utilities.APIResource;

import java.util.ArrayList;

/**
 * Singleton that polls the incident feed (incident_feed_url every incident_feed_refresh_rate seconds),
 * stores it in CurrentServerResponses and notifies listeners, like FerryManager.
 */
public class TrafficIncidentManager extends FeedManager<TrafficIncidentManager.TrafficIncidentListener>
{
    private static TrafficIncidentManager instance = null;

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

    private TrafficIncidentManager()
    {
        super("incident", APIResource.URL_INCIDENT_FEED);
    }

    @Override
    protected void changed(TrafficIncidentListener listener)
    {
        listener.trafficIncidentChanged();
    }

    @Override
    protected void store(Gson gson, String response)
    {
        // The TypeToken subclass carries the generic element type Incidents into Gson.
        ArrayList<Incidents> loadedObject = gson.fromJson(response, new TypeToken<ArrayList<Incidents>>() {
        }.getType());
        // A null result, as from a JSON null body, leaves the cached incidents and their played
        // flags as they were.
        if (loadedObject != null) {
            preservePlayedState(loadedObject);
        }
    }

    // Carries played and playedTimestamp over from the cached entry with the same ID (first
    // match wins), so a refresh does not replay alerts, then replaces the cached list under its lock.
    private void preservePlayedState(ArrayList<Incidents> loaded) {
        // Copies the cache under its lock so the matching below reads a stable snapshot without
        // holding the lock.
        ArrayList<Incidents> previous = new ArrayList<>();
        synchronized (CurrentServerResponses.getInstance().getIncidents()) {
            previous.addAll(CurrentServerResponses.getInstance().getIncidents());
        }
        // Every new incident is checked against every old one; 40 new against 40 old costs up to
        // 1600 ID comparisons. Incidents with no match keep the played values Gson gave them.
        for (Incidents current : loaded) {
            if (current != null) {
                for (Incidents prev : previous) {
                    // Old entries with a null ID are skipped; a new incident with a null ID never
                    // matches, because equals(null) is false.
                    if (prev != null && prev.getID() != null && prev.getID().equals(current.getID())) {
                        current.setPlayed(prev.isPlayed());
                        current.setPlayedTimestamp(prev.getPlayedTimestamp());
                        break;
                    }
                }
            }
        }
        // Clear and set run under one lock so readers locking the cached list see either the old
        // list or the new one.
        synchronized (CurrentServerResponses.getInstance().getIncidents()) {
            CurrentServerResponses.getInstance().getIncidents().clear();
            CurrentServerResponses.getInstance().setIncidents(loaded);
        }
    }
}

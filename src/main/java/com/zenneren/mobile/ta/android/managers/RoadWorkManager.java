/*
 * Supplies road works to the shared FeedManager polling loop. store parses a JSON array into
 * RoadWork objects, and a null parse leaves the cache untouched. A non-null list goes through
 * preservePlayedState before it becomes the cache's list. The cache lock is taken twice: once to
 * snapshot the old entries, once to swap in the new ones. The ID matching between those two steps
 * runs without the lock.
 */
package com.zenneren.mobile.ta.android.managers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.RoadWork;
import com.zenneren.mobile.ta.android.utilities.APIResource;

import java.util.ArrayList;

/**
 * Singleton that polls the roadwork feed (roadwork_feed_url every roadwork_feed_refresh_rate seconds),
 * stores it in CurrentServerResponses and notifies listeners, like FerryManager.
 */
public class RoadWorkManager extends FeedManager<RoadWorkManager.RoadWorkListener>
{
    private static RoadWorkManager instance = null;

    public static RoadWorkManager getInstance()
    {
        if (instance == null)
        {
            synchronized (RoadWorkManager.class)
            {
                if (instance == null)
                {
                    instance = new RoadWorkManager();
                }
            }
        }
        return instance;
    }

    public interface RoadWorkListener
    {
        public void roadWorkChanged();
    }

    private RoadWorkManager()
    {
        super("roadwork", APIResource.URL_ROADWORK_FEED);
    }

    @Override
    protected void changed(RoadWorkListener listener)
    {
        listener.roadWorkChanged();
    }

    @Override
    protected void store(Gson gson, String response)
    {
        ArrayList<RoadWork> loadedObject = gson.fromJson(response, new TypeToken<ArrayList<RoadWork>>() {
        }.getType());
        if (loadedObject != null) {
            preservePlayedState(loadedObject);
        }
    }

    // Carries played and playedTimestamp over from the cached entry with the same ID (first
    // match wins), so a refresh does not replay alerts, then replaces the cached list under its lock.
    private void preservePlayedState(ArrayList<RoadWork> loaded) {
        // The snapshot lets the nested matching loop run unlocked. For example, cached [A played,
        // B] and loaded [B, C] give B its cached state, while C keeps the values parsed from the
        // body.
        ArrayList<RoadWork> previous = new ArrayList<>();
        synchronized (CurrentServerResponses.getInstance().getRoadWorks()) {
            previous.addAll(CurrentServerResponses.getInstance().getRoadWorks());
        }
        for (RoadWork current : loaded) {
            if (current != null) {
                for (RoadWork prev : previous) {
                    // A cached entry with a null ID never matches, and a loaded entry with a null
                    // ID matches nothing, because equals(null) is false.
                    if (prev != null && prev.getID() != null && prev.getID().equals(current.getID())) {
                        current.setPlayed(prev.isPlayed());
                        current.setPlayedTimestamp(prev.getPlayedTimestamp());
                        break;
                    }
                }
            }
        }
        // Clearing and setting both happen under the lock on the list getRoadWorks returns, so
        // code synchronizing on that list sees the old entries or the loaded ones, never a mix.
        synchronized (CurrentServerResponses.getInstance().getRoadWorks()) {
            CurrentServerResponses.getInstance().getRoadWorks().clear();
            CurrentServerResponses.getInstance().setRoadWorks(loaded);
        }
    }
}

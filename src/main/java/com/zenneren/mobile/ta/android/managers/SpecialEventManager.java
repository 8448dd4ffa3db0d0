/*
 * Supplies special events to the shared FeedManager polling loop. store parses a JSON array into
 * SpecialEvent objects, and a null parse changes nothing in the cache. A parsed list has its
 * played state carried over by preservePlayedState and then becomes the cached list. FeedManager
 * notifies listeners afterwards through changed, which calls specialEventChanged on each. The
 * cache lock is held only while copying the old list and while swapping in the new one.
 */
package com.zenneren.mobile.ta.android.managers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.SpecialEvent;
import com.zenneren.mobile.ta.android.utilities.APIResource;

import java.util.ArrayList;

/**
 * Singleton that polls the special_events feed (special_events_feed_url every special_events_feed_refresh_rate seconds),
 * stores it in CurrentServerResponses and notifies listeners, like FerryManager.
 */
public class SpecialEventManager extends FeedManager<SpecialEventManager.SpecialEventListener>
{
    private static SpecialEventManager instance = null;

    public static SpecialEventManager getInstance()
    {
        if (instance == null)
        {
            synchronized (SpecialEventManager.class)
            {
                // Checking again under the class lock keeps a second thread that also saw null
                // from building another manager.
                if (instance == null)
                {
                    instance = new SpecialEventManager();
                }
            }
        }
        return instance;
    }

    public interface SpecialEventListener
    {
        public void specialEventChanged();
    }

    private SpecialEventManager()
    {
        super("special_events", APIResource.URL_SPECIAL_EVENTS_FEED);
    }

    @Override
    protected void changed(SpecialEventListener listener)
    {
        listener.specialEventChanged();
    }

    @Override
    protected void store(Gson gson, String response)
    {
        ArrayList<SpecialEvent> loadedObject = gson.fromJson(response, new TypeToken<ArrayList<SpecialEvent>>() {
        }.getType());
        if (loadedObject != null) {
            preservePlayedState(loadedObject);
        }
    }

    // Carries played and playedTimestamp over from the cached entry with the same ID (first
    // match wins), so a refresh does not replay alerts, then replaces the cached list under its lock.
    private void preservePlayedState(ArrayList<SpecialEvent> loaded) {
        // The old entries are copied under the lock so the matching below can run without holding
        // it.
        ArrayList<SpecialEvent> previous = new ArrayList<>();
        synchronized (CurrentServerResponses.getInstance().getSpecialEvents()) {
            previous.addAll(CurrentServerResponses.getInstance().getSpecialEvents());
        }
        for (SpecialEvent current : loaded) {
            if (current != null) {
                for (SpecialEvent prev : previous) {
                    // Entries whose ID is null never match on either side. For example, cached
                    // events X (played) and Y with loaded events Y and Z give Y the cached state,
                    // while Z keeps the values parsed from the body.
                    if (prev != null && prev.getID() != null && prev.getID().equals(current.getID())) {
                        current.setPlayed(prev.isPlayed());
                        current.setPlayedTimestamp(prev.getPlayedTimestamp());
                        break;
                    }
                }
            }
        }
        // The clear and the set share one lock, the list getSpecialEvents returns, so code
        // synchronizing on it never sees the list emptied but not yet refilled.
        synchronized (CurrentServerResponses.getInstance().getSpecialEvents()) {
            CurrentServerResponses.getInstance().getSpecialEvents().clear();
            CurrentServerResponses.getInstance().setSpecialEvents(loaded);
        }
    }
}

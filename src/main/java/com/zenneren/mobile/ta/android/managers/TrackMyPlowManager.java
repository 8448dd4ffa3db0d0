/*
 * Turns the plow feed's JSON array into TrackMyPlow objects and keeps them in the shared
 * CurrentServerResponses cache, where two separate lists hold the same plows. The constructor
 * hands FeedManager a feed key and URL constant, store parses each response and swaps both cached
 * lists, and changed maps the generic notification onto trackMyPlowChanged. getInstance creates
 * the single instance lazily under a lock on the class.
 */
package com.zenneren.mobile.ta.android.managers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.TrackMyPlow;
import com.zenneren.mobile.ta.android.utilities.APIResource;

import java.util.ArrayList;

/**
 * Singleton that polls the track_my_plow feed (track_my_plow_feed_url every track_my_plow_feed_refresh_rate seconds),
 * stores it in CurrentServerResponses and notifies listeners, like FerryManager.
 */
public class TrackMyPlowManager extends FeedManager<TrackMyPlowManager.TrackMyPlowListener>
{
    /**
     * Null until the first getInstance call creates it.
     */
    private static TrackMyPlowManager instance = null;

    public static TrackMyPlowManager getInstance()
    {
        if (instance == null)
        {
            synchronized (TrackMyPlowManager.class)
            {
                if (instance == null)
                {
                    instance = new TrackMyPlowManager();
                }
            }
        }
        return instance;
    }

    public interface TrackMyPlowListener
    {
        public void trackMyPlowChanged();
    }

    private TrackMyPlowManager()
    {
        // "track_my_plow" and the feed URL constant are the only per-feed settings this class
        // passes up.
        super("track_my_plow", APIResource.URL_TRACK_MY_PLOW_FEED);
    }

    @Override
    protected void changed(TrackMyPlowListener listener)
    {
        // Maps the generic change callback onto this listener type's one method.
        listener.trackMyPlowChanged();
    }

    @Override
    protected void store(Gson gson, String response)
    {
        // The anonymous TypeToken subclass keeps the element type ArrayList<TrackMyPlow> that
        // erasure would drop; a JSON null body parses to null, which skips both updates below.
        ArrayList<TrackMyPlow> loadedObject = gson.fromJson(response, new TypeToken<ArrayList<TrackMyPlow>>() {
        }.getType());
        // Every plow position is kept in both lists: trackMyPlows for the overlap checks,
        // trackMyPlowMarkers for the markers drawn by the listener.
        if (loadedObject != null) {
            synchronized (CurrentServerResponses.getInstance().getTrackMyPlows()) {
                CurrentServerResponses.getInstance().getTrackMyPlows().clear();
                CurrentServerResponses.getInstance().setTrackMyPlows(loadedObject);
            }
            // The marker list is replaced under its own lock, separately from the plow list.
            synchronized (CurrentServerResponses.getInstance().getTrackMyPlowMarkers()) {
                CurrentServerResponses.getInstance().getTrackMyPlowMarkers().clear();
                // A fresh ArrayList copy makes the two cached lists distinct containers that share
                // the same plow objects, so clearing or reordering one leaves the other's
                // membership intact.
                CurrentServerResponses.getInstance().setTrackMyPlowMarkers(new ArrayList<>(loadedObject));
            }
        }
    }
}

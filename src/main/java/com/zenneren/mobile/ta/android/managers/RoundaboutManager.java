package com.zenneren.mobile.ta.android.managers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.Roundabout;
import com.zenneren.mobile.ta.android.utilities.APIResource;

import java.util.ArrayList;

/**
 * Singleton that polls the roundabout feed (roundabout_feed_url every roundabout_feed_refresh_rate seconds),
 * stores it in CurrentServerResponses and notifies listeners, like FerryManager.
 */
public class RoundaboutManager extends FeedManager<RoundaboutManager.RoundaboutListener>
{
    private static RoundaboutManager instance = null;

    public static RoundaboutManager getInstance()
    {
        if (instance == null)
        {
            synchronized (RoundaboutManager.class)
            {
                if (instance == null)
                {
                    instance = new RoundaboutManager();
                }
            }
        }
        return instance;
    }

    public interface RoundaboutListener
    {
        public void roundaboutChanged();
    }

    private RoundaboutManager()
    {
        super("roundabout", APIResource.URL_ROUNDABOUT_FEED);
    }

    @Override
    protected void changed(RoundaboutListener listener)
    {
        listener.roundaboutChanged();
    }

    @Override
    protected void store(Gson gson, String response)
    {
        ArrayList<Roundabout> loadedObject = gson.fromJson(response, new TypeToken<ArrayList<Roundabout>>() {
        }.getType());
        // A null parse result keeps the cached list. Clearing and setting happen under
        // one lock, so code synchronizing on the cached list never sees it half updated.
        if (loadedObject != null) {
            synchronized (CurrentServerResponses.getInstance().getRoundabouts()) {
                CurrentServerResponses.getInstance().getRoundabouts().clear();
                CurrentServerResponses.getInstance().setRoundabouts(loadedObject);
            }
        }
    }
}

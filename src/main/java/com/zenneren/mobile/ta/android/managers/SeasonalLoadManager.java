package com.zenneren.mobile.ta.android.managers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.SeasonalLoad;
import com.zenneren.mobile.ta.android.utilities.APIResource;

import java.util.ArrayList;

/**
 * Singleton that polls the seasonal_load feed (seasonal_load_feed_url every seasonal_load_feed_refresh_rate seconds),
 * stores it in CurrentServerResponses and notifies listeners, like FerryManager.
 */
public class SeasonalLoadManager extends FeedManager<SeasonalLoadManager.SeasonalLoadListener>
{
    private static SeasonalLoadManager instance = null;

    public static SeasonalLoadManager getInstance()
    {
        if (instance == null)
        {
            synchronized (SeasonalLoadManager.class)
            {
                if (instance == null)
                {
                    instance = new SeasonalLoadManager();
                }
            }
        }
        return instance;
    }

    public interface SeasonalLoadListener
    {
        public void seasonalLoadChanged();
    }

    private SeasonalLoadManager()
    {
        super("seasonal_load", APIResource.URL_SEASONAL_LOAD_FEED);
    }

    @Override
    protected void changed(SeasonalLoadListener listener)
    {
        listener.seasonalLoadChanged();
    }

    @Override
    protected void store(Gson gson, String response)
    {
        ArrayList<SeasonalLoad> loadedObject = gson.fromJson(response, new TypeToken<ArrayList<SeasonalLoad>>() {
        }.getType());
        // A null parse result keeps the cached list. Clearing and setting happen under
        // one lock, so code synchronizing on the cached list never sees it half updated.
        if (loadedObject != null) {
            synchronized (CurrentServerResponses.getInstance().getSeasonalLoads()) {
                CurrentServerResponses.getInstance().getSeasonalLoads().clear();
                CurrentServerResponses.getInstance().setSeasonalLoads(loadedObject);
            }
        }
    }
}

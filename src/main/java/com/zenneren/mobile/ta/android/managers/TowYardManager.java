package com.zenneren.mobile.ta.android.managers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.TowYard;
import com.zenneren.mobile.ta.android.utilities.APIResource;

import java.util.ArrayList;

/**
 * Singleton that polls the towyard feed (towyard_feed_url every towyard_feed_refresh_rate seconds),
 * stores it in CurrentServerResponses and notifies listeners, like FerryManager.
 */
public class TowYardManager extends FeedManager<TowYardManager.TowYardListener>
{
    private static TowYardManager instance = null;

    public static TowYardManager getInstance()
    {
        if (instance == null)
        {
            synchronized (TowYardManager.class)
            {
                if (instance == null)
                {
                    instance = new TowYardManager();
                }
            }
        }
        return instance;
    }

    public interface TowYardListener
    {
        public void towYardChanged();
    }

    private TowYardManager()
    {
        super("towyard", APIResource.URL_TOW_YARD_FEED);
    }

    @Override
    protected void changed(TowYardListener listener)
    {
        listener.towYardChanged();
    }

    @Override
    protected void store(Gson gson, String response)
    {
        ArrayList<TowYard> loadedObject = gson.fromJson(response, new TypeToken<ArrayList<TowYard>>() {
        }.getType());
        // A null parse result keeps the cached list. Clearing and setting happen under
        // one lock, so code synchronizing on the cached list never sees it half updated.
        if (loadedObject != null) {
            synchronized (CurrentServerResponses.getInstance().getTowYards()) {
                CurrentServerResponses.getInstance().getTowYards().clear();
                CurrentServerResponses.getInstance().setTowYards(loadedObject);
            }
        }
    }
}

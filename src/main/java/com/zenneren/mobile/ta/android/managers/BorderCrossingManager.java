package com.zenneren.mobile.ta.android.managers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.BorderCrossing;
import com.zenneren.mobile.ta.android.utilities.APIResource;

import java.util.ArrayList;

/**
 * Singleton that polls the bordercrossing feed (bordercrossing_feed_url every bordercrossing_feed_refresh_rate seconds),
 * stores it in CurrentServerResponses and notifies listeners, like FerryManager.
 */
public class BorderCrossingManager extends FeedManager<BorderCrossingManager.BorderCrossingListener>
{
    private static BorderCrossingManager instance = null;

    public static BorderCrossingManager getInstance()
    {
        if (instance == null)
        {
            synchronized (BorderCrossingManager.class)
            {
                if (instance == null)
                {
                    instance = new BorderCrossingManager();
                }
            }
        }
        return instance;
    }

    public interface BorderCrossingListener
    {
        public void borderCrossingChanged();
    }

    private BorderCrossingManager()
    {
        super("bordercrossing", APIResource.URL_BORDER_CROSSING_FEED);
    }

    @Override
    protected void changed(BorderCrossingListener listener)
    {
        listener.borderCrossingChanged();
    }

    @Override
    protected void store(Gson gson, String response)
    {
        ArrayList<BorderCrossing> loadedObject = gson.fromJson(response, new TypeToken<ArrayList<BorderCrossing>>() {
        }.getType());
        // A null parse result keeps the cached list. Clearing and setting happen under
        // one lock, so code synchronizing on the cached list never sees it half updated.
        if (loadedObject != null) {
            synchronized (CurrentServerResponses.getInstance().getBorderCrossings()) {
                CurrentServerResponses.getInstance().getBorderCrossings().clear();
                CurrentServerResponses.getInstance().setBorderCrossings(loadedObject);
            }
        }
    }
}

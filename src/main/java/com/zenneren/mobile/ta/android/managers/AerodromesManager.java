package com.zenneren.mobile.ta.android.managers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.Aerodromes;
import com.zenneren.mobile.ta.android.utilities.APIResource;

import java.util.ArrayList;

/**
 * Singleton that polls the aerodrome feed (aerodrome_feed_url every aerodrome_feed_refresh_rate seconds),
 * stores it in CurrentServerResponses and notifies listeners, like FerryManager.
 */
public class AerodromesManager extends FeedManager<AerodromesManager.AerodromesListener>
{
    private static AerodromesManager instance = null;

    public static AerodromesManager getInstance()
    {
        if (instance == null)
        {
            synchronized (AerodromesManager.class)
            {
                if (instance == null)
                {
                    instance = new AerodromesManager();
                }
            }
        }
        return instance;
    }

    public interface AerodromesListener
    {
        public void aerodromesChanged();
    }

    private AerodromesManager()
    {
        super("aerodrome", APIResource.URL_AERODROME_FEED);
    }

    @Override
    protected void changed(AerodromesListener listener)
    {
        listener.aerodromesChanged();
    }

    @Override
    protected void store(Gson gson, String response)
    {
        ArrayList<Aerodromes> loadedObject = gson.fromJson(response, new TypeToken<ArrayList<Aerodromes>>() {
        }.getType());
        // A null parse result keeps the cached list. Clearing and setting happen under
        // one lock, so code synchronizing on the cached list never sees it half updated.
        if (loadedObject != null) {
            synchronized (CurrentServerResponses.getInstance().getAerodromes()) {
                CurrentServerResponses.getInstance().getAerodromes().clear();
                CurrentServerResponses.getInstance().setAerodromes(loadedObject);
            }
        }
    }
}

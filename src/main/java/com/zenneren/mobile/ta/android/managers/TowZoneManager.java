package com.zenneren.mobile.ta.android.managers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.TowZone;
import com.zenneren.mobile.ta.android.utilities.APIResource;

import java.util.ArrayList;

/**
 * Singleton that polls the towzone feed (towzone_feed_url every towzone_feed_refresh_rate seconds),
 * stores it in CurrentServerResponses and notifies listeners, like FerryManager.
 */
public class TowZoneManager extends FeedManager<TowZoneManager.TowZoneListener>
{
    private static TowZoneManager instance = null;

    public static TowZoneManager getInstance()
    {
        if (instance == null)
        {
            synchronized (TowZoneManager.class)
            {
                if (instance == null)
                {
                    instance = new TowZoneManager();
                }
            }
        }
        return instance;
    }

    public interface TowZoneListener
    {
        public void towZoneChanged();
    }

    private TowZoneManager()
    {
        super("towzone", APIResource.URL_TOW_ZONE_FEED);
    }

    @Override
    protected void changed(TowZoneListener listener)
    {
        listener.towZoneChanged();
    }

    @Override
    protected void store(Gson gson, String response)
    {
        ArrayList<TowZone> loadedObject = gson.fromJson(response, new TypeToken<ArrayList<TowZone>>() {
        }.getType());
        // A null parse result keeps the cached list. Clearing and setting happen under
        // one lock, so code synchronizing on the cached list never sees it half updated.
        if (loadedObject != null) {
            synchronized (CurrentServerResponses.getInstance().getTowZones()) {
                CurrentServerResponses.getInstance().getTowZones().clear();
                CurrentServerResponses.getInstance().setTowZones(loadedObject);
            }
        }
    }
}

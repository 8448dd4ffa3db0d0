package com.zenneren.mobile.ta.android.managers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.TruckRestriction;
import com.zenneren.mobile.ta.android.utilities.APIResource;

import java.util.ArrayList;

/**
 * Singleton that polls the truck_restriction feed (truck_restriction_feed_url every truck_restriction_feed_refresh_rate seconds),
 * stores it in CurrentServerResponses and notifies listeners, like FerryManager.
 */
public class TruckRestrictionManager extends FeedManager<TruckRestrictionManager.TruckRestrictionListener>
{
    private static TruckRestrictionManager instance = null;

    public static TruckRestrictionManager getInstance()
    {
        if (instance == null)
        {
            synchronized (TruckRestrictionManager.class)
            {
                if (instance == null)
                {
                    instance = new TruckRestrictionManager();
                }
            }
        }
        return instance;
    }

    public interface TruckRestrictionListener
    {
        public void truckRestrictionChanged();
    }

    private TruckRestrictionManager()
    {
        super("truck_restriction", APIResource.URL_TRUCK_RESTRICTION_FEED);
    }

    @Override
    protected void changed(TruckRestrictionListener listener)
    {
        listener.truckRestrictionChanged();
    }

    @Override
    protected void store(Gson gson, String response)
    {
        ArrayList<TruckRestriction> loadedObject = gson.fromJson(response, new TypeToken<ArrayList<TruckRestriction>>() {
        }.getType());
        // A null parse result keeps the cached list. Clearing and setting happen under
        // one lock, so code synchronizing on the cached list never sees it half updated.
        if (loadedObject != null) {
            synchronized (CurrentServerResponses.getInstance().getTruckRestrictions()) {
                CurrentServerResponses.getInstance().getTruckRestrictions().clear();
                CurrentServerResponses.getInstance().setTruckRestrictions(loadedObject);
            }
        }
    }
}

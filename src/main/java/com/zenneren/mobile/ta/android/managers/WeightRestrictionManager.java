package com.zenneren.mobile.ta.android.managers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.WeightRestriction;
import com.zenneren.mobile.ta.android.utilities.APIResource;

import java.util.ArrayList;

/**
 * Singleton that polls the weightrestrictions feed (weightrestrictions_feed_url every weightrestrictions_feed_refresh_rate seconds),
 * stores it in CurrentServerResponses and notifies listeners, like FerryManager.
 */
public class WeightRestrictionManager extends FeedManager<WeightRestrictionManager.WeightRestrictionListener>
{
    private static WeightRestrictionManager instance = null;

    public static WeightRestrictionManager getInstance()
    {
        if (instance == null)
        {
            synchronized (WeightRestrictionManager.class)
            {
                if (instance == null)
                {
                    instance = new WeightRestrictionManager();
                }
            }
        }
        return instance;
    }

    public interface WeightRestrictionListener
    {
        public void weightRestrictionChanged();
    }

    private WeightRestrictionManager()
    {
        super("weightrestrictions", APIResource.URL_WEIGHT_RESTRICTIONS_FEED);
    }

    @Override
    protected void changed(WeightRestrictionListener listener)
    {
        listener.weightRestrictionChanged();
    }

    @Override
    protected void store(Gson gson, String response)
    {
        ArrayList<WeightRestriction> loadedObject = gson.fromJson(response, new TypeToken<ArrayList<WeightRestriction>>() {
        }.getType());
        // A null parse result keeps the cached list. Clearing and setting happen under
        // one lock, so code synchronizing on the cached list never sees it half updated.
        if (loadedObject != null) {
            synchronized (CurrentServerResponses.getInstance().getWeightRestrictions()) {
                CurrentServerResponses.getInstance().getWeightRestrictions().clear();
                CurrentServerResponses.getInstance().setWeightRestrictions(loadedObject);
            }
        }
    }
}

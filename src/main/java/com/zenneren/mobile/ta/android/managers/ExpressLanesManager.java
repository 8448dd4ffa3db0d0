package com.zenneren.mobile.ta.android.managers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.ExpressLanes;
import com.zenneren.mobile.ta.android.utilities.APIResource;

import java.util.ArrayList;

/**
 * Singleton that polls the express_lanes feed (express_lanes_feed_url every express_lanes_feed_refresh_rate seconds),
 * stores it in CurrentServerResponses and notifies listeners, like FerryManager.
 */
public class ExpressLanesManager extends FeedManager<ExpressLanesManager.ExpressLanesListener>
{
    private static ExpressLanesManager instance = null;

    public static ExpressLanesManager getInstance()
    {
        if (instance == null)
        {
            synchronized (ExpressLanesManager.class)
            {
                if (instance == null)
                {
                    instance = new ExpressLanesManager();
                }
            }
        }
        return instance;
    }

    public interface ExpressLanesListener
    {
        public void expressLanesChanged();
    }

    private ExpressLanesManager()
    {
        super("express_lanes", APIResource.URL_EXPRESS_LANES_FEED);
    }

    @Override
    protected void changed(ExpressLanesListener listener)
    {
        listener.expressLanesChanged();
    }

    @Override
    protected void store(Gson gson, String response)
    {
        ArrayList<ExpressLanes> loadedObject = gson.fromJson(response, new TypeToken<ArrayList<ExpressLanes>>() {
        }.getType());
        // A null parse result keeps the cached list. Clearing and setting happen under
        // one lock, so code synchronizing on the cached list never sees it half updated.
        if (loadedObject != null) {
            synchronized (CurrentServerResponses.getInstance().getExpressLanes()) {
                CurrentServerResponses.getInstance().getExpressLanes().clear();
                CurrentServerResponses.getInstance().setExpressLanes(loadedObject);
            }
        }
    }
}

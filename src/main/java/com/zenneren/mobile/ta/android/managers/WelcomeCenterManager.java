package com.zenneren.mobile.ta.android.managers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.WelcomeCenters;
import com.zenneren.mobile.ta.android.utilities.APIResource;

import java.util.ArrayList;

/**
 * Singleton that polls the infocenter feed (infocenter_feed_url every infocenter_feed_refresh_rate seconds),
 * stores it in CurrentServerResponses and notifies listeners, like FerryManager.
 */
public class WelcomeCenterManager extends FeedManager<WelcomeCenterManager.WelcomeCenterListener>
{
    private static WelcomeCenterManager instance = null;

    public static WelcomeCenterManager getInstance()
    {
        if (instance == null)
        {
            synchronized (WelcomeCenterManager.class)
            {
                if (instance == null)
                {
                    instance = new WelcomeCenterManager();
                }
            }
        }
        return instance;
    }

    public interface WelcomeCenterListener
    {
        public void welcomeCenterChanged();
    }

    private WelcomeCenterManager()
    {
        super("infocenter", APIResource.URL_WELCOME_CENTER_FEED);
    }

    @Override
    protected void changed(WelcomeCenterListener listener)
    {
        listener.welcomeCenterChanged();
    }

    @Override
    protected void store(Gson gson, String response)
    {
        ArrayList<WelcomeCenters> loadedObject = gson.fromJson(response, new TypeToken<ArrayList<WelcomeCenters>>() {
        }.getType());
        // A null parse result keeps the cached list. Clearing and setting happen under
        // one lock, so code synchronizing on the cached list never sees it half updated.
        if (loadedObject != null) {
            synchronized (CurrentServerResponses.getInstance().getWelcomeCenters()) {
                CurrentServerResponses.getInstance().getWelcomeCenters().clear();
                CurrentServerResponses.getInstance().setWelcomeCenters(loadedObject);
            }
        }
    }
}

/*
 * Supplies the border wait time feed to the shared FeedManager polling loop as one JSON object
 * rather than a list. The constructor passes "{", so only bodies beginning with a brace reach
 * store. store parses such a body into a single BorderWaitTime and puts it in the
 * CurrentServerResponses cache. FeedManager then calls changed once for each registered listener.
 */
package com.zenneren.mobile.ta.android.managers;

import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.BorderWaitTime;
import com.zenneren.mobile.ta.android.utilities.APIResource;

/**
 * Singleton that polls the border_wait_times feed (border_wait_times_feed_url every border_wait_times_feed_refresh_rate seconds),
 * stores it in CurrentServerResponses and notifies listeners, like FerryManager.
 */
public class BorderWaitTimesManager extends FeedManager<BorderWaitTimesManager.BorderWaitTimesListener>
{
    private static BorderWaitTimesManager instance = null;

    public static BorderWaitTimesManager getInstance()
    {
        if (instance == null)
        {
            synchronized (BorderWaitTimesManager.class)
            {
                // This second null test, made while holding the class lock, stops two threads that
                // both saw null from each building a manager.
                if (instance == null)
                {
                    instance = new BorderWaitTimesManager();
                }
            }
        }
        return instance;
    }

    public interface BorderWaitTimesListener
    {
        public void borderWaitTimesChanged();
    }

    private BorderWaitTimesManager()
    {
        super("border_wait_times", APIResource.URL_BORDER_WAIT_TIMES_FEED, "{");
    }

    @Override
    protected void changed(BorderWaitTimesListener listener)
    {
        listener.borderWaitTimesChanged();
    }

    @Override
    protected void store(Gson gson, String response)
    {
        // A body of "{}" still parses to a non-null object with default fields and replaces the
        // cached value.
        BorderWaitTime loadedObject = gson.fromJson(response, BorderWaitTime.class);
        // A null parse result keeps the cached BorderWaitTime.
        if (loadedObject != null) {
            CurrentServerResponses.getInstance().setBorderWaitTime(loadedObject);
        }
    }
}

/*
 * Polls one feed on a repeating handler task and passes the results to listeners. start or
 * immediatelyRefresh posts refreshTask, which calls load and then reposts itself. load sends a
 * GET, and a body that begins with bodyStart goes to the subclass's store, after which each
 * listener gets changed. finishLoading, shared by the response path and immediatelyRefresh,
 * records whether listeners have been notified since the last reset.
 */
package com.zenneren.mobile.ta.android.managers;

import android.os.Handler;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.MainActivity;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

/**
 * What the feed managers share, in FerryManager's shape: polls one feed (<feed>_feed_url every
 * <feed>_feed_refresh_rate seconds), has the subclass store a well-formed body in
 * CurrentServerResponses and notifies the listeners.
 */
public abstract class FeedManager<L>
{
    private final String feed;
    private final String defaultFeedUrl;
    private final String bodyStart;
    /**
     * Kept so immediatelyRefresh can cancel a request still in flight.
     */
    private Request feedRequest;
    /**
     * notifyChanged sets this before calling listeners, so they already read true from
     * isFinishLoading.
     */
    private boolean finishLoading = false;
    /**
     * Built with no looper argument, so the task runs on the looper of the thread that created the
     * singleton.
     */
    private Handler handler = new Handler();
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // load only sends the request, so the delay counts from sending; the default rate of
            // 300 gives 300000 ms.
            load();
            // The rate is in seconds; the task reschedules itself whatever the request's outcome.
            handler.postDelayed(this, TAConfigurations.getInt(feed + "_feed_refresh_rate", 300) * 1000);
        }
    };

    private ArrayList<L> listeners = new ArrayList<>();

    protected FeedManager(String feed, String defaultFeedUrl)
    {
        // List feeds use "[", so an object or error page is rejected before Gson sees it.
        this(feed, defaultFeedUrl, "[");
    }

    // bodyStart is how a well-formed body begins: "[" for a list, "{" for one object.
    protected FeedManager(String feed, String defaultFeedUrl, String bodyStart)
    {
        this.feed = feed;
        this.defaultFeedUrl = defaultFeedUrl;
        this.bodyStart = bodyStart;
    }

    // Parses the body and stores it; an exception skips the notification.
    protected abstract void store(Gson gson, String response);

    // Tells one listener that the feed changed.
    protected abstract void changed(L listener);

    public void addListener(L listener)
    {
        // Equal listeners are ignored, so one added twice is notified once.
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    public void removeListener(L listener)
    {
        listeners.remove(listener);
    }

    private void notifyChanged()
    {
        finishLoading = true;
        for (L listener : listeners)
        {
            changed(listener);
        }
    }

    public void load()
    {
        // Outside MainActivity nothing is requested, but the task keeps rescheduling, so polling
        // resumes once MainActivity is current again.
        if (TAContext.getCurrentActivity() instanceof MainActivity)
        {
            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Only a body starting with bodyStart is parsed; anything else is logged and ignored.
                    if (response != null && !response.isEmpty() && response.startsWith(bodyStart))
                    {
                        try
                        {
                            store(new Gson(), response);
                            notifyChanged();
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                            // A failed parse notifies only if nothing has since the last reset, so
                            // listeners waiting on the first load still hear back.
                            if (!finishLoading) {
                                notifyChanged();
                            }
                        }
                    }else{
                        // Underscores are dropped, e.g. feed "truck_parking" logs under
                        // "truckparkingtag".
                        Log.d(feed.replace("_", "").toLowerCase() + "tag", "data is not correct:" + response);
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get " + feed + " feed error:", error.toString());
                }
            };
            try
            {
                // The configured URL overrides defaultFeedUrl; a failure here is only printed and
                // the task still reposts.
                feedRequest = ServerDelegate.volleyStringRequest(Request.Method.GET,
                        MapUtilities.constructFeedUrl(TAConfigurations.getString(feed + "_feed_url", defaultFeedUrl)),
                        "", responseListener, errorListener);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    public void immediatelyRefresh() {
        if (feedRequest != null) {
            feedRequest.cancel();
        }
        finishLoading = false;
        if (handler != null)
        {
            // Removing first keeps a single chain of refreshTask instead of adding another
            // repeating poll.
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 1);
        }
    }

    // Start the refresh task after one second.
    public void start()
    {
        if (handler != null)
        {
            // Repeated start calls restart the one-second delay rather than stacking polls.
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 1000L);
        }
    }

    public void stop()
    {
    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }
}

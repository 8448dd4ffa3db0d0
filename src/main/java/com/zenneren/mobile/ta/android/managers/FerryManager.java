/*
 * Fetches the ferry feed as a JSON array on a repeating Handler schedule (300 seconds by default),
 * stores the parsed ferries in CurrentServerResponses and notifies listeners. A successful parse
 * always notifies. A parse failure notifies only if no notify has happened since the last
 * immediatelyRefresh. Non-array bodies and request errors are only logged. The ferries are kept
 * only in CurrentServerResponses.
 */
package com.zenneren.mobile.ta.android.managers;

import android.os.Handler;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.MainActivity;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.Ferry;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FerryManager
{
    private static FerryManager instance = null;
    /**
     * Most recent request, kept so immediatelyRefresh can cancel it.
     */
    private Request feedRequest;
    /**
     * True after a notify, cleared by immediatelyRefresh; the parse-failure path checks it to
     * notify at most once per round.
     */
    private boolean finishLoading = false;
    /**
     * Built without a Looper argument, so it binds to the creating thread's Looper.
     */
    private Handler handler = new Handler();
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            getFerrys();
            // Reposts itself after starting the asynchronous load; the default 300 seconds becomes
            // 300000 ms.
            handler.postDelayed(this, TAConfigurations.getInt("ferry_feed_refresh_rate", 300) * 1000);
        }
    };

    /**
     * Returns the single instance, creating it on the first call.
     */
    public static FerryManager getInstance()
    {
        if (instance == null)
        {
            synchronized (FerryManager.class)
            {
                if (instance == null)
                {
                    instance = new FerryManager();
                }
            }
        }

        // return the instance of this singleton.
        return instance;
    }

    public interface FerryListener
    {
        public void ferryChanged();
    }

    /**
     * Callbacks go out in registration order; equal listeners are stored once.
     */
    private ArrayList<FerryListener> listeners = new ArrayList<>();

    public void addListener(FerryListener listener)
    {
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    public void removeListener(FerryListener listener)
    {
        listeners.remove(listener);
    }

    // We need to inform the listeners when the ferry changed, we fire notifyFerryChanged.
    private void notifyFerryChanged()
    {
        // Set before callbacks so listeners see the round as finished.
        finishLoading = true;
        // fire the event.
        for (FerryListener listener : listeners)
        {
            listener.ferryChanged();
        }
    }

    // Get the ferry of the server.
    public void getFerrys()
    {
        // Outside MainActivity nothing is fetched, though the task keeps rescheduling.
        if (TAContext.getCurrentActivity() instanceof MainActivity)
        {
            // this is the success listener of request.
            Response.Listener responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    // Only bodies beginning with '[' are parsed; other bodies are logged and
                    // ignored, with no notify.
                    if (response != null && !response.isEmpty() && response.startsWith("["))
                    {
                        // Parse the received data return an array list of ferries.
                        Gson gson = new Gson();
                        ArrayList<Ferry> loadedObject = null;
                        try
                        {
                            Type ferryListType = new TypeToken<ArrayList<Ferry>>() {
                            }.getType();
                            //parse the response from server.
                            loadedObject = gson.fromJson(response, ferryListType);

                            // Unlike the evacuation routes, the new list is set without clearing
                            // the old one or taking its lock.
                            if(loadedObject != null){
                                CurrentServerResponses.getInstance().setFerries(loadedObject);
                                Logger.d("ferrytag", "fire traffic ferries...");
                            }

                            //Notify other components the changing
                            notifyFerryChanged();
                        }
                        catch(Exception e)
                        {
                            // A parse exception keeps the cached ferries, but loading still
                            // finishes.
                            e.printStackTrace();
                            if (!finishLoading) {
                                notifyFerryChanged();
                            }
                        }
                    }else{
                        // The raw body is written to the log to help diagnose feed problems.
                        Log.d("ferrytag", "data is not correct:" + response);
                    }

                }
            };
            // this is the failure listener of request.
            Response.ErrorListener errorListener =
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Only logged; listeners are not told about request failures.
                            Logger.e("get ferry feed error:", error.toString());
                        }
                    };
            try
            {
                // Call the getFerryFeedResponse to get the response from server using getFerryFeedResponse method
                // which is based on the volley library.
                getFerryFeedResponse(responseListener, errorListener);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    // Use Volley library to load the json file from server.
    public void getFerryFeedResponse(Response.Listener responseListener, Response.ErrorListener errorListener) throws Exception
    {
        // Stored for cancellation. The URL comes from the ferry_feed_url setting or the built-in
        // default, passed through MapUtilities.constructFeedUrl.
        this.feedRequest = ServerDelegate.volleyStringRequest(
                // method.
                Request.Method.GET,
                // url.
                MapUtilities.constructFeedUrl(TAConfigurations.getString("ferry_feed_url", APIResource.URL_FERRY_FEED)),
                // parameters.
                "",
                // response listener.
                responseListener,
                // error listener.
                errorListener
        );
    }

    /**
     * Cancels the outstanding request and reruns the load 1 ms later, restarting the periodic
     * cycle.
     */
    public void immediatelyRefresh() {
        if (feedRequest != null) {
            feedRequest.cancel();
        }

        // Cleared so callers can wait on the new round and the failure path may notify again.
        finishLoading = false;

        if (handler != null)
        {
            // Removal first stops two copies of the self-reposting task from running.
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 1);
        }
    }

    // Start the refresh task after one second.
    public void start()
    {
        if (handler != null)
        {
            // Removing first means repeated start calls leave a single refresh chain.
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

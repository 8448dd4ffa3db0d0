/*
 * Fetches the evacuation route feed as a JSON array on a repeating Handler schedule (300 seconds
 * by default) and stores the parsed routes in CurrentServerResponses. Listeners are notified after
 * every response that begins with '[', even when parsing throws, so they reread whatever the cache
 * holds. Non-array bodies and request errors are only logged. Unlike the construction manager, no
 * list is kept here; the cache in CurrentServerResponses is the only copy.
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
import com.zenneren.mobile.ta.android.json.EvacuationRoutes;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class EvacuationRoutesManager
{
    private static EvacuationRoutesManager instance = null;
    /**
     * Most recent request, kept so immediatelyRefresh can cancel it.
     */
    private Request feedRequest;
    /**
     * True once a notify has happened since the last immediatelyRefresh; callers can poll it
     * through isFinishLoading.
     */
    private boolean finishLoading = false;
    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that creates the
     * singleton.
     */
    private Handler handler = new Handler();
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            getEvacuationRoutes();
            // Reposts itself after starting the load; the setting is in seconds, so the default of
            // 300 becomes 300000 ms.
            handler.postDelayed(this, TAConfigurations.getInt("evacuationroutes_feed_refresh_rate", 300) * 1000);
        }
    };

    /**
     * Creates the single instance on first use; later calls return the same object.
     */
    public static EvacuationRoutesManager getInstance()
    {
        if (instance == null)
        {
            synchronized (EvacuationRoutesManager.class)
            {
                if (instance == null)
                {
                    instance = new EvacuationRoutesManager();
                }
            }
        }

        // return the instance of this singleton.
        return instance;
    }

    public interface EvacuationRoutesListener
    {
        public void evacuationRoutesChanged();
    }

    /**
     * Registration order is the order of callbacks; equal listeners are stored once.
     */
    private ArrayList<EvacuationRoutesListener> listeners = new ArrayList<>();

    public void addListener(EvacuationRoutesListener listener)
    {
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    public void removeListener(EvacuationRoutesListener listener)
    {
        listeners.remove(listener);
    }

    // We need to inform the listeners when the evacuationroutes changed, we fire notifyEvacuationRoutesChanged.
    private void notifyEvacuationRoutesChanged()
    {
        // Set before callbacks so listeners checking isFinishLoading see the round as done.
        finishLoading = true;
        // fire the event.
        for (EvacuationRoutesListener listener : listeners)
        {
            listener.evacuationRoutesChanged();
        }
    }

    // Get the evacuationroutes of the server.
    public void getEvacuationRoutes()
    {
        // Outside MainActivity no request is made, but the refresh task keeps rescheduling itself.
        if (TAContext.getCurrentActivity() instanceof MainActivity)
        {
            // this is the success listener of request.
            Response.Listener responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    // Only bodies starting with '[' are treated as route data; anything else is
                    // logged and listeners are not called.
                    if (response != null && !response.isEmpty() && response.startsWith("["))
                    {
                        // Parse the received data return an array list of evacuation routes.
                        Gson gson = new Gson();
                        ArrayList<EvacuationRoutes> loadedObject = null;
                        try
                        {
                            // The TypeToken keeps the generic element type so Gson builds
                            // EvacuationRoutes objects.
                            Type evacuationRoutesListType = new TypeToken<ArrayList<EvacuationRoutes>>() {
                            }.getType();
                            //parse the response from server.
                            loadedObject = gson.fromJson(response, evacuationRoutesListType);

                            // The cache is changed only when parsing produced a list. The old list
                            // is cleared and replaced while its lock is held.
                            if(loadedObject != null){
                                synchronized(CurrentServerResponses.getInstance().getEvacuationRoutes()){
                                    CurrentServerResponses.getInstance().getEvacuationRoutes().clear();
                                    CurrentServerResponses.getInstance().setEvacuationRoutes(loadedObject);
                                }
                            }

                            Log.d("evacuationroutestag", "fire evacuation routes...");

                        }
                        catch(Exception e)
                        {
                            // The notify below sits outside the try, so a parse failure still ends
                            // the round and listeners reread the unchanged cache.
                            e.printStackTrace();
                        }
                        //Notify other components the changing
                        notifyEvacuationRoutesChanged();
                    }else{
                        Log.d("evacuationroutestag", "data is not correct:" + response);
                    }

                }
            };
            // this is the failure listener of request.
            Response.ErrorListener errorListener =
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Errors are only logged; finishLoading stays false after an
                            // immediatelyRefresh, and listeners are not called.
                            Logger.e("get evacuation routes error:", error.toString());
                        }
                    };
            try
            {
                // Call the getEvacuationRoutesResponse to get the response from server using getEvacuationRoutesResponse method
                // which is based on the volley library.
                getEvacuationRoutesResponse(responseListener, errorListener);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    // Use Volley library to load the json file from server.
    public void getEvacuationRoutesResponse(Response.Listener responseListener, Response.ErrorListener errorListener) throws Exception
    {
        // The request is stored for cancellation. The URL comes from the evacuationroutes_feed_url
        // setting or the built-in default, shaped by MapUtilities.constructFeedUrl.
        this.feedRequest = ServerDelegate.volleyStringRequest(
                // method.
                Request.Method.GET,
                // url.
                MapUtilities.constructFeedUrl(TAConfigurations.getString("evacuationroutes_feed_url", APIResource.URL_EVACUATION_ROUTES_FEED)),
                // parameters.
                "",
                // response listener.
                responseListener,
                // error listener.
                errorListener
        );
    }

    /**
     * Cancels the outstanding request, clears finishLoading and posts the task 1 ms later, which
     * also restarts the periodic cycle.
     */
    public void immediatelyRefresh() {
        if (feedRequest != null) {
            feedRequest.cancel();
        }

        finishLoading = false;

        if (handler != null)
        {
            // Removal first keeps a single copy of the self-reposting task running.
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 1);
        }
    }

    // Start the refresh task after one second.
    public void start()
    {
        if (handler != null)
        {
            // Removing before posting means repeated start calls do not stack extra refresh
            // chains.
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

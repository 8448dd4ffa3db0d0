/*
 * Keeps a regularly refreshed list of road construction items and tells registered listeners when
 * a load round ends. A Handler task runs every configured number of seconds and picks one of two
 * sources: a single JSON-array feed, or a paged data lake feed whose pages are requested one after
 * another until no next link remains. Before listeners are called, preservePlayedState copies
 * played flags from the cached list in CurrentServerResponses onto items with the same ID, then
 * installs the new list there. finishLoading records whether a notify has happened since the last
 * immediatelyRefresh, and the failure paths use it to decide whether to notify.
 */
package com.zenneren.mobile.ta.android.managers;

import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.MainActivity;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.Construction;
import com.zenneren.mobile.ta.android.json.datalake.DataLakeAPIHit;
import com.zenneren.mobile.ta.android.json.datalake.DataLakeAPIResponse;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

public class ConstructionManager
{
    /**
     * Created on the first getInstance call; every later call returns this same object.
     */
    private static ConstructionManager instance = null;
    /**
     * Latest loaded list, null until the first load. In data lake mode it is rebuilt across pages
     * and handed to CurrentServerResponses in preservePlayedState.
     */
    private ArrayList<Construction> constructions;
    /**
     * Most recent request issued, kept so immediatelyRefresh can cancel it.
     */
    private Request feedRequest;
    /**
     * Null means the next data lake request is for the first page and starts a fresh list;
     * otherwise it holds the link of the page to request next.
     */
    private String nextPageUrl = null;
    /**
     * Set true by notifyConstructionChanged and reset by immediatelyRefresh; the parse-failure
     * paths read it so they notify at most once per round.
     */
    private boolean finishLoading = false;
    /**
     * A Handler built without a Looper argument binds to the Looper of the thread that creates the
     * singleton, so refreshTask runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * The task reposts itself at the end of each run, so once start or immediatelyRefresh posts
     * it, it repeats until its callbacks are removed.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {

            if(Utilities.isDataLakeFeed("construction")) {
                // Resetting the page link makes each scheduled round begin at the first page and
                // replace the list, even if a previous round stopped partway through after an
                // error.
                nextPageUrl = null;
                loadDataLakeConstructions();
            }else{
                getConstructions();
            }

            // The rate is in seconds and is converted to milliseconds, so the default of 300 gives
            // 300000 ms. The requests above are asynchronous, so the delay counts from when the
            // load starts, not when it ends.
            handler.postDelayed(this, TAConfigurations.getInt("construction_feed_refresh_rate", 300) * 1000);
        }
    };

    public static ConstructionManager getInstance()
    {
        if (instance == null)
        {
            synchronized (ConstructionManager.class)
            {
                if (instance == null)
                {
                    instance = new ConstructionManager();
                }
            }
        }

        // return the instance of this singleton.
        return instance;
    }

    public interface ConstructionListener
    {
        public void constructionChanged();
    }

    /**
     * Registered listeners in order of registration; addListener uses contains, so adding an equal
     * listener twice keeps a single entry.
     */
    private ArrayList<ConstructionListener> listeners = new ArrayList<>();

    public void addListener(ConstructionListener listener)
    {
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    public void removeListener(ConstructionListener listener)
    {
        listeners.remove(listener);
    }

    // We need to inform the listeners when the construction changed, we fire notifyConstructionChanged.
    private void notifyConstructionChanged()
    {
        //preserve the played state.
        preservePlayedState();
        // Set before the loop, so a listener that calls isFinishLoading from its callback already
        // sees true.
        finishLoading = true;

        // fire the event.
        for (ConstructionListener listener : listeners)
        {
            // Listeners are called synchronously on the thread that delivers the response.
            listener.constructionChanged();
        }
    }

    // Get the construction of the server.
    public void getConstructions()
    {
        // Outside MainActivity nothing is requested, but refreshTask still schedules the next run,
        // so loading resumes once MainActivity is current again.
        if (TAContext.getCurrentActivity() instanceof MainActivity)
        {
            // this is the success listener of request.
            Response.Listener responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    // Only a non-empty body beginning with '[' is parsed; any other body is
                    // ignored with no notify and no change to finishLoading.
                    if (response != null && !response.isEmpty() && response.startsWith("["))
                    {
                        // Parse the received data return an array list of construction.
                        Gson gson = new Gson();
                        ArrayList<Construction> loadedObject = null;
                        try
                        {
                            // The anonymous TypeToken subclass keeps the generic type
                            // ArrayList<Construction>, which Gson needs to build typed elements.
                            Type constructionListType = new TypeToken<ArrayList<Construction>>() {
                            }.getType();
                            //parse the response from server.
                            loadedObject = gson.fromJson(response, constructionListType);

                            // The list is replaced as a whole. A parse exception jumps to the
                            // catch, which keeps the previous list.
                            constructions = loadedObject;

                            //Notify other components the changing
                            notifyConstructionChanged();
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                            // On a parse failure listeners are still notified once per round, with
                            // the previous list, so code waiting for the load to end is released;
                            // a later failure in the same round stays silent.
                            if (!finishLoading) {
                                notifyConstructionChanged();
                            }
                        }
                    }

                }
            };
            // this is the failure listener of request.
            Response.ErrorListener errorListener =
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Errors are only logged: the list, finishLoading and listeners are
                            // left as they were.
                            Logger.e("get construction feed error:", error.toString());
                        }
                    };
            try
            {
                // Call the getConstructionResponse to get the response from server using getConstructionResponse method
                // which is based on the volley library.
                getConstructionResponse(responseListener, errorListener);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    // Use Volley library to load the json file from server.
    public void getConstructionResponse(Response.Listener responseListener, Response.ErrorListener errorListener) throws Exception
    {
        // The request is stored in feedRequest for cancellation. The URL comes from the
        // construction_feed_url setting, falling back to the built-in feed address, and passes
        // through MapUtilities.constructFeedUrl. The parameter string is empty.
        this.feedRequest = ServerDelegate.volleyStringRequest(
                // method.
                Request.Method.GET,
                // url.
                MapUtilities.constructFeedUrl(TAConfigurations.getString("construction_feed_url", APIResource.URL_CONSTRUCTION_FEED)),
                // parameters.
                "",
                // response listener.
                responseListener,
                // error listener.
                errorListener
                );
    }

    /**
     * Requests one page of the data lake feed. Each successful page is appended to constructions,
     * and the method calls itself for the next page; listeners are notified only after the last
     * page.
     */
    private void loadDataLakeConstructions(){
        if (TAContext.getCurrentActivity() instanceof MainActivity)
        {
            // this is the success listener of request.
            Response.Listener responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    if (response != null )
                    {
                        // Parse the received data return an array list of construction.
                        Gson gson = new Gson();
                        try
                        {
                            boolean hasNextPage = false;
                            if(nextPageUrl == null){
                                // Only the first page of a round creates a new list; later pages
                                // append to the list that page created.
                                constructions = new ArrayList<>();
                            }

                            // The JSONObject is turned back into a string so Gson can map it onto
                            // DataLakeAPIResponse.
                            DataLakeAPIResponse apiResponse = gson.fromJson(response.toString(), DataLakeAPIResponse.class);

                            if(apiResponse != null){
                                // With a next link, that link is stored and another request
                                // follows. Without one, the link is reset to null so the following
                                // round starts at the first page. Example: a three-page feed makes
                                // three requests, and only the third notifies.
                                if(apiResponse.getPagination() != null && apiResponse.getPagination().getNext() != null){
                                    hasNextPage = true;
                                    nextPageUrl = apiResponse.getPagination().getNext();
                                }else{
                                    nextPageUrl = null;
                                }

                                if(apiResponse.getHits() != null){
                                    for(DataLakeAPIHit hit : apiResponse.getHits()){
                                        if(hit != null){
                                            // Each non-null hit becomes one Construction. The
                                            // travel IQ description is used when it is present;
                                            // otherwise the plain description is used.
                                            Construction con = new Construction();
                                            con.setID(hit.getId());
                                            if(hit.getTravelIqDescription() != null)
                                                con.setDescription(hit.getTravelIqDescription());
                                            else
                                                con.setDescription(hit.getDescription());
                                            con.setStartDate(hit.getStartDate());
                                            con.setLastUpdated(hit.getLastUpdated());

                                            // Every data lake item gets the same event type,
                                            // whatever the hit contains.
                                            con.setEventType("constructions");
                                            if(hit.getLocations() != null && hit.getLocations().getMain() != null){
                                                // Only the first direction of travel is kept; an
                                                // empty or missing list leaves the field unset.
                                                if(hit.getLocations().getMain().getDirectionOfTravel() != null && hit.getLocations().getMain().getDirectionOfTravel().size() > 0) {
                                                    con.setDirectionOfTravel(hit.getLocations().getMain().getDirectionOfTravel().get(0));
                                                }

                                                // Coordinates are set only when a point location
                                                // exists; otherwise they keep the values a new
                                                // Construction starts with.
                                                if(hit.getLocations().getMain().getPointLocation() != null){
                                                    con.setLatitude(hit.getLocations().getMain().getPointLocation().getLat());
                                                    con.setLongitude(hit.getLocations().getMain().getPointLocation().getLon());
                                                }
                                            }

                                            constructions.add(con);
                                        }
                                    }
                                }
                            }

                            // The recursive call reads the nextPageUrl set above. Holding the
                            // notify until the last page means listeners never see a partly paged
                            // list from a successful round.
                            if(hasNextPage){
                                loadDataLakeConstructions();
                            }else {
                                //Notify other components the changing
                                notifyConstructionChanged();
                            }
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                            // Same once-per-round rule as the array feed: a parse failure notifies
                            // only if this round has not notified yet, and listeners get whatever
                            // the list holds.
                            if (!finishLoading) {
                                notifyConstructionChanged();
                            }
                        }
                    }

                }
            };
            // this is the failure listener of request.
            Response.ErrorListener errorListener =
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Logger.e("get constructions feed error:", error.toString());

                            if(constructions != null && constructions.size() > 0){
                                notifyConstructionChanged();
                            }
                        }
                    };
            try
            {
                // Request the current page of the data lake construction feed.
                this.feedRequest = ServerDelegate.dataLakeAPIJsonObjectRequest(
                        "construction",
                        nextPageUrl,
                        responseListener,
                        errorListener
                );
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Cancels the outstanding request and reruns the load almost at once; this also restarts the
     * periodic cycle from now.
     */
    public void immediatelyRefresh()
    {
        if(feedRequest != null){
            feedRequest.cancel();
        }

        // Cleared so callers polling isFinishLoading wait for the new round, and so the failure
        // paths may notify again.
        finishLoading = false;

        if (handler != null)
        {
            // Removing pending callbacks first keeps a single copy of the self-reposting task;
            // without it, two chains would run side by side.
            handler.removeCallbacks(refreshTask);
            handler.postDelayed(refreshTask, 1);
        }
    }

    // Start the refresh task after one second.
    public void start()
    {
        // Same removal as in immediatelyRefresh, so calling start twice does not double the
        // refresh rate.
        if (handler != null)
        {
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

    /**
     * Carries the played state over to the new list and then installs that list in
     * CurrentServerResponses. Each new item takes played and its timestamp from the first cached
     * item with an equal, non-null ID; items without a match keep their own values.
     */
    private void preservePlayedState(){
        if(constructions != null){
            // Copying the cache while holding its lock lets the matching loop below run without
            // holding the lock.
            ArrayList<Construction> preConstructions = new ArrayList<>();
            //add road works to list
            synchronized(CurrentServerResponses.getInstance().getConstructions()){
                preConstructions.addAll(CurrentServerResponses.getInstance().getConstructions());
            }

            //check whether the road work is played already.
            for(int i = constructions.size()-1; i >= 0; i--){
                Construction currentCon = constructions.get(i);
                if(currentCon != null){
                    String conIdToCheck = currentCon.getID();
                    if(conIdToCheck != null){
                        outer:
                        for(Construction preCon : preConstructions){
                            if(preCon != null && preCon.getID() != null){
                                // The first match wins, so if the cache holds an ID twice, the
                                // later entry is never used. Example: cached ID A with played true
                                // and timestamp t gives the new A played true and timestamp t.
                                if(preCon.getID().equals(conIdToCheck)){
                                    currentCon.setPlayed(preCon.isPlayed());
                                    currentCon.setPlayedTimestamp(preCon.getPlayedTimestamp());
                                    break outer;
                                }
                            }
                        }
                    }
                }
            }

            //update value
            synchronized(CurrentServerResponses.getInstance().getConstructions()){
                // The old cached list is emptied before the new list is installed, all while
                // holding the old list's lock.
                CurrentServerResponses.getInstance().getConstructions().clear();
                CurrentServerResponses.getInstance().setConstructions(constructions);
            }

            // The snapshot is only needed for the matching above.
            preConstructions.clear();
            Logger.d("roadworktag", "fire road work...");
        }
    }
}

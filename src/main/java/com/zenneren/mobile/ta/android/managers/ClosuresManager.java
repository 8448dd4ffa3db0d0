/*
 * Keeps the current list of road closures and refreshes it on a timer, either from a feed that
 * returns a plain JSON array or from a paged data lake feed, chosen on each tick by
 * Utilities.isDataLakeFeed("closures"). start() posts refreshRunnable to the handler, and each run
 * begins a fetch and then reposts itself. Each parsed response fills the shared closures field;
 * notifyClosuresChanged then sets finishLoading, copies played state from CurrentServerResponses
 * into that list, stores the list back there and calls every registered listener.
 * immediatelyRefresh cancels the request in flight and reruns the fetch almost at once. Fetches
 * start only while the current activity is a MainActivity.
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
import com.zenneren.mobile.ta.android.json.Closure;
import com.zenneren.mobile.ta.android.json.datalake.DataLakeAPIHit;
import com.zenneren.mobile.ta.android.json.datalake.DataLakeAPIResponse;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClosuresManager
{
    /**
     * Callback run by notifyClosuresChanged, once per finished load and also on some failure paths
     * described below.
     */
    public interface ClosureListener
    {
        public void closureChanged( );
    }

    /**
     * Created lazily by getInstance; the second null check inside the lock stops two threads that
     * both saw null from each building an instance.
     */
    public static ClosuresManager instance;

    public static ClosuresManager getInstance( )
    {
        if ( instance == null )
        {
            synchronized ( ClosuresManager.class )
            {
                if ( instance == null )
                {
                    instance = new ClosuresManager( );
                }
            }
        }
        return instance;
    }

    /**
     * Replaced whole by the array feed, or rebuilt page by page by the data lake feed, and then
     * passed to CurrentServerResponses.setClosures during notification.
     */
    public ArrayList<Closure> closures;

    /**
     * The latest request, kept so that immediatelyRefresh can cancel it.
     */
    public Request closureRequest;
    /**
     * Null means the next data lake response is a first page and starts a new list; otherwise it
     * holds the link to the next page between chained requests.
     */
    public String nextPageUrl = null;
    /**
     * Set true by notifyClosuresChanged and false by immediatelyRefresh; a parse failure notifies
     * listeners only while it is false.
     */
    public boolean finishLoading = false;
    /**
     * Built without a Looper argument, so it posts to the looper of whichever thread first calls
     * getInstance.
     */
    public Handler handler = new Handler( );
    public Runnable refreshRunnable = new Runnable( )
    {
        @Override
        public void run( )
        {
            if ( Utilities.isDataLakeFeed( "closures" ))
            {
                // Reset so that the data lake load starts again from the first page and begins a
                // new list.
                nextPageUrl = null;
                loadDataLakeClosures( );
            }
            else
            {
                getClosures( );
            }
            
            // Reposted as soon as the fetch has started, not when it completes, so the period is
            // fixed: with the default of 300 the next run comes 300 * 1000 = 300000 ms later.
            handler.postDelayed( this,
                    TAConfigurations.getInt( "closures_feed_refresh_rate", 300 ) * 1000 );
        }
    };

    public ArrayList<ClosureListener> listeners = new ArrayList<ClosureListener>( );

    public ClosuresManager( )
    {

    }

    /**
     * Duplicates are ignored, so each listener is called once per notification.
     */
    public void addListener( ClosureListener listener )
    {
        if ( !this.listeners.contains( listener ) )
        {
            this.listeners.add( listener );
        }
    }

    /**
     * Builds a GET request for the configured closures feed URL, falling back to
     * APIResource.URL_CLOSURES_FEED, and keeps it in closureRequest.
     */
    public void getClosureResponse( Response.Listener<String> listener,
            Response.ErrorListener errorListener ) throws Exception
    {
        closureRequest = ServerDelegate.volleyStringRequest( Request.Method.GET,
                MapUtilities.constructFeedUrl( TAConfigurations.getString( "closures_feed_url",
                        APIResource.URL_CLOSURES_FEED ) ), "", listener, errorListener );
    }

    /**
     * get current closures from server
     */
    public void getClosures( )
    {
        if ( TAContext.getCurrentActivity( ) instanceof MainActivity )
        {
            Response.Listener<String> listener = new Response.Listener<String>( )
            {

                @Override
                public void onResponse( String response )
                {

                    // Only a body that starts with "[" is parsed as a JSON array; a null, empty or
                    // other body is dropped without notifying, so the previous list stays.
                    if ( response != null && !response.isEmpty( ) && response.startsWith( "[" ) )
                    {
                        Gson gson = new Gson( );
                        try
                        {
                            closures = gson.fromJson( response,
                                    new TypeToken<ArrayList<Closure>>( )
                                    {
                                    }.getType( ) );
                            notifyClosuresChanged( );
                        }
                        catch ( Exception ex )
                        {
                            ex.printStackTrace( );
                            // When Gson throws, closures keeps its prior value; listeners are
                            // still told if no load has finished since the last reset, so anything
                            // waiting on a first load gets its callback.
                            if ( !finishLoading )
                            {
                                notifyClosuresChanged( );
                            }
                        }
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener( )
            {
                @Override
                public void onErrorResponse( VolleyError error )
                {
                    // The error is only logged: no notification, and finishLoading is left
                    // unchanged.
                    Logger.e( "get closures feed error:", error.toString( ) );
                }
            };

            try
            {
                getClosureResponse( listener, errorListener );

            }
            catch ( Exception e )
            {
                e.printStackTrace( );
            }
        }
    }

    /**
     * finishLoading is set before the merge and the listener calls, so listeners already see
     * isFinishLoading() as true and CurrentServerResponses holding the new list.
     */
    public final void notifyClosuresChanged( )
    {
        finishLoading = true;
        mergePlayedState( );
        for ( ClosureListener listener : listeners )
        {
            listener.closureChanged( );
        }

    }

    /**
     * load closures page by page from the data lake feed
     */
    public final void loadDataLakeClosures()
    {
        if ( TAContext.getCurrentActivity( ) instanceof MainActivity )
        {
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>( )
            {

                @Override
                public void onResponse( JSONObject response )
                {

                    if ( response != null )
                    {
                        Gson gson = new Gson( );
                        try
                        {
                           boolean loadNextPage = false;

                            // A first page starts a new list; later pages append to it.
                            if ( nextPageUrl == null )
                            {
                                closures = new ArrayList<Closure>( );
                            }
                            
                            
                            DataLakeAPIResponse dataLakeResponse = gson.fromJson( response.toString( ), DataLakeAPIResponse.class);
                            if ( dataLakeResponse != null )
                            {
                                // Example: page 1 carries a next link X, so nextPageUrl becomes X
                                // and X is requested; a page with no next link resets nextPageUrl
                                // to null and triggers the single notification for the whole
                                // chain.
                                if ( dataLakeResponse.getPagination( ) != null
                                        && dataLakeResponse.getPagination( ).getNext( ) != null )
                                {                                    
                                    nextPageUrl = dataLakeResponse.getPagination( ).getNext( );
                                    loadNextPage = true;
                                }
                                else
                                {
                                    nextPageUrl = null;
                                    loadNextPage = false;
                                }
                                if ( dataLakeResponse.getHits( ) != null )
                                {
                                    for ( DataLakeAPIHit hit : dataLakeResponse.getHits())
                                    {
                                        if ( hit != null )
                                        {
                                            Closure closure = new Closure( );
                                            closure.setID( hit.getId() );
                                            
                                            // The travelIqDescription text is preferred; the plain
                                            // description is used only when it is null.
                                            if(hit.getTravelIqDescription() != null)
                                            {
                                                closure.setDescription( hit.getTravelIqDescription() );
                                            }
                                            else
                                            {
                                                closure.setDescription( hit.getDescription() );
                                            }
                                            
                                            closure.setStartDate( hit.getStartDate() );
                                            closure.setLastUpdated( hit.getLastUpdated() );
                                            // Every data lake closure gets the event type
                                            // "closures", whatever the hit's own eventType holds.
                                            closure.setEventType( "closures" );
                                            if (hit.getLocations() != null && hit.getLocations().getMain() != null)
                                            {
                                                // Only the first direction of travel is kept.
                                                if(hit.getLocations().getMain().getDirectionOfTravel() != null  && hit.getLocations().getMain().getDirectionOfTravel().size() > 0)
                                                {
                                                    closure.setDirectionOfTravel( hit.getLocations().getMain().getDirectionOfTravel().get( 0 ) ); 
                                                }
                                                
                                                // Without a point location, latitude and longitude
                                                // keep the Closure defaults.
                                                if(hit.getLocations().getMain().getPointLocation() != null)
                                                {
                                                    closure.setLatitude( hit.getLocations().getMain().getPointLocation().getLat() );
                                                    closure.setLongitude( hit.getLocations().getMain().getPointLocation().getLon() );
                                                }
                                            }
                                            closures.add( closure );
                                        }
                                    }
                                }
                            }
                            
                            if(loadNextPage)
                            {
                                // Requests the next page with the nextPageUrl set above; listeners
                                // are not told until the last page arrives.
                                loadDataLakeClosures();
                            }
                            else
                            {
                                notifyClosuresChanged();
                            }

                          

                        }
                        catch ( Exception ex )
                        {
                            ex.printStackTrace( );
                            // Same rule as the array feed: notify only if no load has finished
                            // since the last reset.
                            if ( !finishLoading )
                            {
                                notifyClosuresChanged( );
                            }
                        }
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener( )
            {
                @Override
                public void onErrorResponse( VolleyError error )
                {
                    Logger.e( "get closures feed error:", error.toString( ) );
                    // Listeners are told only if pages were already collected, so a failure on
                    // page 3 still publishes pages 1 and 2; nextPageUrl stays as it is until the
                    // next refreshRunnable run resets it.
                    if ( closures != null && closures.size( ) > 0 )
                    {
                        notifyClosuresChanged( ); 
                    }
                    
                }
            };
    
            try
            {
                // A null nextPageUrl asks for the first page; otherwise the stored next link is
                // passed on.
                closureRequest = ServerDelegate.dataLakeAPIJsonObjectRequest( "closures", nextPageUrl, listener, errorListener );
    
            }
            catch ( Exception e )
            {
                e.printStackTrace( );
            }
        }
    }
    

    public void immediatelyRefresh( )
    {
        if ( closureRequest != null )
        {
            // Cancelling stops Volley from delivering the old response, so it cannot arrive on top
            // of the refreshed data.
            closureRequest.cancel( );
        }
        finishLoading = false;
        if ( handler != null )
        {
            handler.removeCallbacks( refreshRunnable );
            // Removing pending callbacks first keeps a single refresh loop; the new run starts
            // after 1 ms and then goes on with the normal period.
            handler.postDelayed( refreshRunnable, 1 );
        }
    }

    public boolean isFinishLoading( )
    {
        return finishLoading;
    }

    /**
     * Carries the played flag and timestamp over from the closures held in CurrentServerResponses,
     * matching by ID, then publishes the new list there. Example: if the old list has ID "A"
     * marked played and the feed returns "A" again with defaults, the new "A" ends up played with
     * the old timestamp; closures with no match keep their own values.
     */
    public final void mergePlayedState( )
    {

        // merge played state
        if ( closures != null )
        {
            ArrayList<Closure> mergedClosures = new ArrayList<Closure>( );
            // The shared list is copied while holding its lock, so the matching loop below runs on
            // a private snapshot.
            synchronized ( CurrentServerResponses.getInstance( ).getClosures( ) )
            {
                mergedClosures.addAll( CurrentServerResponses.getInstance( ).getClosures( ) );
            }

            for ( int i = closures.size( ) - 1; i >= 0; i-- )
            {
                Closure closure = closures.get( i );
                if ( closure != null )
                {
                    String id = closure.getID( );
                    for ( Closure mergedClosure : mergedClosures )
                    {
                        // Entries with a null ID never match, and a new closure with a null ID
                        // matches nothing because equals(null) is false.
                        if ( mergedClosure != null && mergedClosure.getID( ) != null
                                && mergedClosure.getID( ).equals( id ) )
                        {
                            closure.setPlayed( mergedClosure.isPlayed( ) );
                            closure.setPlayedTimestamp( mergedClosure.getPlayedTimestamp( ) );
                            break;
                        }
                    }
                }
            }

            // update the current closures
            synchronized ( CurrentServerResponses.getInstance( ).getClosures( ) )
            {
                // The lock is taken on the list being replaced; that old list is cleared before
                // the new one is passed in.
                CurrentServerResponses.getInstance( ).getClosures( ).clear( );
                CurrentServerResponses.getInstance( ).setClosures( closures );
            }

            // Clears only the local snapshot.
            mergedClosures.clear( );
            Logger.d( "roadworktag", "fire road work..." );
        }
    }

    public void removeListener( ClosureListener listener )
    {
        listeners.remove( listener );
    }

    public void setFinishLoading( boolean finishLoading )
    {
        this.finishLoading = finishLoading;
    }

    /**
     * Removing pending callbacks first means repeated start calls keep one refresh loop; the first
     * run comes after 1000 ms.
     */
    public void start( )
    {
        if ( handler != null )
        {
            handler.removeCallbacks( refreshRunnable );
            handler.postDelayed( refreshRunnable, 1000 );
        }
    }

    public void stop( )
    {
    }

}

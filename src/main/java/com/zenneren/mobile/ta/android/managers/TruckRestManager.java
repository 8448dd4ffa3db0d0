package com.zenneren.mobile.ta.android.managers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.TruckRest;
import com.zenneren.mobile.ta.android.utilities.APIResource;

import java.util.ArrayList;

/**
 * Singleton that polls the truck_rest_area feed (truck_rest_area_feed_url every truck_rest_area_feed_refresh_rate seconds),
 * stores it in CurrentServerResponses and notifies listeners, like FerryManager.
 */
public class TruckRestManager extends FeedManager<TruckRestManager.TruckRestListener>
{
    private static TruckRestManager instance = null;

    public static TruckRestManager getInstance()
    {
        if (instance == null)
        {
            synchronized (TruckRestManager.class)
            {
                if (instance == null)
                {
                    instance = new TruckRestManager();
                }
            }
        }
        return instance;
    }

    public interface TruckRestListener
    {
        public void truckRestChanged();
    }

    private TruckRestManager()
    {
        super("truck_rest_area", APIResource.URL_TRUCK_REST_AREA_FEED);
    }

    @Override
    protected void changed(TruckRestListener listener)
    {
        listener.truckRestChanged();
    }

    @Override
    protected void store(Gson gson, String response)
    {
        ArrayList<TruckRest> loadedObject = gson.fromJson(response, new TypeToken<ArrayList<TruckRest>>() {
        }.getType());
        if (loadedObject != null) {
            preservePlayedState(loadedObject);
        }
    }

    // Carries played and playedTimestamp over from the cached entry with the same name and both
    // coordinates within 0.001 degrees (first match wins), as PublicRestAreaManager does, so a
    // refresh does not replay alerts; then replaces the cached list under its lock.
    private void preservePlayedState(ArrayList<TruckRest> loaded) {
        ArrayList<TruckRest> previous = new ArrayList<>();
        synchronized (CurrentServerResponses.getInstance().getTruckRests()) {
            previous.addAll(CurrentServerResponses.getInstance().getTruckRests());
        }
        for (TruckRest current : loaded) {
            if (current != null) {
                for (TruckRest prev : previous) {
                    if (prev != null && prev.getName() != null && prev.getName().equals(current.getName())
                            && Math.abs(prev.getLatitude() - current.getLatitude()) < 0.001
                            && Math.abs(prev.getLongitude() - current.getLongitude()) < 0.001) {
                        current.setPlayed(prev.isPlayed());
                        current.setPlayedTimestamp(prev.getPlayedTimestamp());
                        break;
                    }
                }
            }
        }
        synchronized (CurrentServerResponses.getInstance().getTruckRests()) {
            CurrentServerResponses.getInstance().getTruckRests().clear();
            CurrentServerResponses.getInstance().setTruckRests(loaded);
        }
    }
}

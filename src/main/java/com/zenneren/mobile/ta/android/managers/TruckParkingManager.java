package com.zenneren.mobile.ta.android.managers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.TruckParking;
import com.zenneren.mobile.ta.android.utilities.APIResource;

import java.util.ArrayList;

/**
 * Singleton that polls the truck_parking feed (truck_parking_feed_url every truck_parking_feed_refresh_rate seconds),
 * stores it in CurrentServerResponses and notifies listeners, like FerryManager.
 */
public class TruckParkingManager extends FeedManager<TruckParkingManager.TruckParkingListener>
{
    private static TruckParkingManager instance = null;

    public static TruckParkingManager getInstance()
    {
        if (instance == null)
        {
            synchronized (TruckParkingManager.class)
            {
                if (instance == null)
                {
                    instance = new TruckParkingManager();
                }
            }
        }
        return instance;
    }

    public interface TruckParkingListener
    {
        public void truckParkingChanged();
    }

    private TruckParkingManager()
    {
        super("truck_parking", APIResource.URL_TRUCK_PARKING_FEED);
    }

    @Override
    protected void changed(TruckParkingListener listener)
    {
        listener.truckParkingChanged();
    }

    @Override
    protected void store(Gson gson, String response)
    {
        ArrayList<TruckParking> loadedObject = gson.fromJson(response, new TypeToken<ArrayList<TruckParking>>() {
        }.getType());
        // A null parse result keeps the cached list. Clearing and setting happen under
        // one lock, so code synchronizing on the cached list never sees it half updated.
        if (loadedObject != null) {
            synchronized (CurrentServerResponses.getInstance().getTruckParkings()) {
                CurrentServerResponses.getInstance().getTruckParkings().clear();
                CurrentServerResponses.getInstance().setTruckParkings(loadedObject);
            }
        }
    }
}

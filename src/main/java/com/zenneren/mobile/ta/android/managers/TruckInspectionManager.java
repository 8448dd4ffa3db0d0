package com.zenneren.mobile.ta.android.managers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.TruckInspection;
import com.zenneren.mobile.ta.android.utilities.APIResource;

import java.util.ArrayList;

/**
 * Singleton that polls the truck_inspection feed (truck_inspection_feed_url every truck_inspection_feed_refresh_rate seconds),
 * stores it in CurrentServerResponses and notifies listeners, like FerryManager.
 */
public class TruckInspectionManager extends FeedManager<TruckInspectionManager.TruckInspectionListener>
{
    private static TruckInspectionManager instance = null;

    public static TruckInspectionManager getInstance()
    {
        if (instance == null)
        {
            synchronized (TruckInspectionManager.class)
            {
                if (instance == null)
                {
                    instance = new TruckInspectionManager();
                }
            }
        }
        return instance;
    }

    public interface TruckInspectionListener
    {
        public void truckInspectionChanged();
    }

    private TruckInspectionManager()
    {
        super("truck_inspection", APIResource.URL_TRUCK_INSPECTION_FEED);
    }

    @Override
    protected void changed(TruckInspectionListener listener)
    {
        listener.truckInspectionChanged();
    }

    @Override
    protected void store(Gson gson, String response)
    {
        ArrayList<TruckInspection> loadedObject = gson.fromJson(response, new TypeToken<ArrayList<TruckInspection>>() {
        }.getType());
        // A null parse result keeps the cached list. Clearing and setting happen under
        // one lock, so code synchronizing on the cached list never sees it half updated.
        if (loadedObject != null) {
            synchronized (CurrentServerResponses.getInstance().getTruckInspections()) {
                CurrentServerResponses.getInstance().getTruckInspections().clear();
                CurrentServerResponses.getInstance().setTruckInspections(loadedObject);
            }
        }
    }
}

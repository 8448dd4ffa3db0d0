package com.zenneren.mobile.ta.android.managers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.Cameras;
import com.zenneren.mobile.ta.android.utilities.APIResource;

import java.util.ArrayList;

/**
 * Singleton that polls the camera feed (camera_feed_url every camera_feed_refresh_rate seconds),
 * stores it in CurrentServerResponses and notifies listeners, like FerryManager.
 */
public class TrafficCameraManager extends FeedManager<TrafficCameraManager.TrafficCameraListener>
{
    private static TrafficCameraManager instance = null;

    public static TrafficCameraManager getInstance()
    {
        if (instance == null)
        {
            synchronized (TrafficCameraManager.class)
            {
                if (instance == null)
                {
                    instance = new TrafficCameraManager();
                }
            }
        }
        return instance;
    }

    public interface TrafficCameraListener
    {
        public void trafficCameraChanged();
    }

    private TrafficCameraManager()
    {
        super("camera", APIResource.URL_CAMERA_FEED);
    }

    @Override
    protected void changed(TrafficCameraListener listener)
    {
        listener.trafficCameraChanged();
    }

    @Override
    protected void store(Gson gson, String response)
    {
        ArrayList<Cameras> loadedObject = gson.fromJson(response, new TypeToken<ArrayList<Cameras>>() {
        }.getType());
        // A null parse result keeps the cached list. Clearing and setting happen under
        // one lock, so code synchronizing on the cached list never sees it half updated.
        if (loadedObject != null) {
            synchronized (CurrentServerResponses.getInstance().getAmaCameras()) {
                CurrentServerResponses.getInstance().getAmaCameras().clear();
                CurrentServerResponses.getInstance().setAmaCameras(loadedObject);
            }
        }
    }
}

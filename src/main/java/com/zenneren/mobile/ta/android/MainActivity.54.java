package com.zenneren.mobile.ta.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.speech.tts.TextToSpeech;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.androidmapsextensions.ClusteringSettings;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.managers.LocationUpdatesService;
import com.zenneren.mobile.ta.android.utilities.Logger;

public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {

    public LinearLayout emptyNotificationsView;
    public ClusteringSettings clusteringSettings;
    public ImageView addWayPointIcon;

    // Receives location updates broadcast by LocationUpdatesService and passes them to the activity.
    public class LocationReceiver extends BroadcastReceiver {
        public LocationReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra is absent on broadcasts that carry no location, so the cast can yield
            // null.
            Location mLocation = (Location) intent.getParcelableExtra(LocationUpdatesService.EXTRA_LOCATION);
            if (mLocation != null) {
                Logger.i("BroadcastReceiver", "lat:" + mLocation.getLatitude() + ",lng:" + mLocation.getLongitude());
                // As an inner class, the receiver can only be created from an existing
                // MainActivity, whose instance receives the forwarded location. Broadcasts without
                // a location are dropped before this point.
                MainActivity.forwardLocation(MainActivity.this, mLocation);
            }
        }
    }
}

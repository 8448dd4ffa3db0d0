/*
 * Runs an Android service, started and bound, that streams high-accuracy fused location fixes to
 * the rest of the app. onCreate puts the service in the foreground, builds the GoogleApiClient,
 * the callback and the request, then calls start() to connect. onConnected calls
 * requestLocationUpdates, which records the requesting flag in LocationTrackingPrefs and registers
 * the callback. Each fix goes through dispatchLocation to broadcastLocation, which caches it and
 * sends it as an in-process broadcast. Binding returns a LocalBinder and drops the foreground
 * state. A start from the notification extra, onTaskRemoved and onDestroy tear down the updates,
 * the notifications and the connection.
 */
package com.zenneren.mobile.ta.android.managers;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.zenneren.mobile.ta.android.MainActivity;
import com.zenneren.mobile.ta.android.MyApplication;
import com.zenneren.mobile.ta.android.WelcomeActivity;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.NotificationHelper;

public class LocationUpdatesService extends Service implements GoogleApiClient.ConnectionCallbacks
        , GoogleApiClient.OnConnectionFailedListener {
    /**
     * Set to the newly created service at the end of onCreate, so other code can reach the running
     * service without binding.
     */
    public static LocationUpdatesService instance;
    /**
     * Evaluated when the class loads, so MyApplication.getInstance() must already return the
     * application by the time this class is first used.
     */
    public static final String packageName = MyApplication.getInstance().getPackageName();
    public static final String tag = LocationUpdatesService.class.getSimpleName();
    /**
     * The action and extra names are prefixed with the package name, e.g. "<package>.broadcast".
     * Receivers must register for the same string.
     */
    public static final String ACTION_BROADCAST = packageName + ".broadcast";
    public static final String EXTRA_LOCATION = packageName + ".location";
    public static final String EXTRA_STARTED_FROM_NOTIFICATION = packageName + ".started_from_notification";
    public final IBinder binder = new LocalBinder();
    public NotificationManager notificationManager;
    public LocationRequest locationRequest;
    public GoogleApiClient googleApiClient;
    public FusedLocationProviderApi locationApi;
    public Handler handler;
    public Location lastLocation;
    /**
     * Set to true by onConfigurationChanged and reset to false by onBind and onRebind. onUnbind
     * reads it to tell a rotation-style unbind from a real one.
     */
    public boolean configurationChanging = false;
    public LocationCallback locationCallback;

    public LocationUpdatesService() {
    }

    /**
     * Fills locationRequest with fixes about every 2000 ms, accepts them as often as every 1000
     * ms, and asks for high-accuracy priority. It must run before requestLocationUpdates uses the
     * field, which onCreate ensures by calling it before start().
     */
    @SuppressLint("RestrictedApi")
    public final void createLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(2000L);
        locationRequest.setFastestInterval(1000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Updates lastLocation before broadcasting, so the cached value is already the newest when
     * receivers run. The Location travels as a Parcelable extra under EXTRA_LOCATION through
     * LocalBroadcastManager, so it stays inside this process.
     */
    public final void broadcastLocation(Location location) {
        Logger.i(tag, "New location: " + location);
        lastLocation = location;
        Intent intent = new Intent(ACTION_BROADCAST);
        intent.putExtra(EXTRA_LOCATION, location);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Does nothing below API 26. On newer versions the notification tap opens WelcomeActivity when
     * TAContext reports no current activity, and MainActivity otherwise.
     */
    public final void startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent activityIntent;
            if (TAContext.getCurrentActivity() == null) {
                activityIntent = new Intent(this, WelcomeActivity.class);
            } else {
                activityIntent = new Intent(this, MainActivity.class);
            }
            PendingIntent pendingIntent;
            // From API 31, Android requires every PendingIntent to state its mutability, so
            // FLAG_IMMUTABLE is used there; older versions use FLAG_UPDATE_CURRENT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent =
                        PendingIntent.getActivity(this, 2017, activityIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent =
                        PendingIntent.getActivity(this, 2017, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            String appLabel = getApplicationInfo().loadLabel(getPackageManager()).toString();
            Notification.Builder builder = NotificationHelper.buildNotification(appLabel, "", null);
            // When NotificationHelper returns null, no notification is posted and startForeground
            // is not called on this path.
            if (builder != null) {
                builder.setContentIntent(pendingIntent);
                Notification notification = builder.build();
                startForeground(2, notification);
            }
        }
    }

    /**
     * Leaves the foreground and removes its notification while a client is bound. A bound client
     * keeps the service alive, so it does not need to be a foreground service then.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Logger.i(tag, "in onBind()");
        stopForeground(true);
        configurationChanging = false;
        return binder;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configurationChanging = true;
    }

    /**
     * The order matters. The service enters the foreground first. The client, callback and request
     * are built next, and start() comes last, because connecting leads to onConnected, which needs
     * locationRequest and locationCallback to exist.
     */
    @Override
    public void onCreate() {
        try {
            // Below API 26 an empty Notification is used. If that call throws, a fully built
            // notification is tried instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                startForeground(2, new Notification());
            } else {
                startForegroundNotification();
            }
        } catch (Exception ex) {
            startForegroundNotification();
        }
        locationApi = LocationServices.FusedLocationApi;
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                dispatchLocation(LocationUpdatesService.this, locationResult.getLastLocation());
            }
        };
        createLocationRequest();
        // A dedicated background thread supplies the looper behind handler. onDestroy clears the
        // handler's queue and quits that looper.
        HandlerThread handlerThread = new HandlerThread(tag);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        LocationUpdatesService.instance = this;
        this.start();
    }

    /**
     * Removes the location callback only while the client is connected, because the fused API
     * needs a connected client. It then disconnects through stop(), cancels notification ids 2 and
     * 9096, and leaves the foreground.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        handler.getLooper().quit();
        if (googleApiClient != null && googleApiClient.isConnected()) {
            locationApi.removeLocationUpdates(googleApiClient, locationCallback);
        }
        stop();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            Logger.d("location_service", "cancel notification on destroy");
            notificationManager.cancel(2);
            notificationManager.cancel(9096);
        }
        stopForeground(true);
    }

    @Override
    public void onRebind(Intent intent) {
        Logger.i(tag, "in onRebind()");
        stopForeground(true);
        configurationChanging = false;
        super.onRebind(intent);
    }

    /**
     * Only a start whose intent carries EXTRA_STARTED_FROM_NOTIFICATION=true removes the updates
     * and stops the service; any other start leaves it running. START_NOT_STICKY means the system
     * does not recreate the service after killing it unless new start requests are pending.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.i(tag, "Service started");
        boolean startedFromNotification = intent.getBooleanExtra(EXTRA_STARTED_FROM_NOTIFICATION,
                false);
        if (startedFromNotification) {
            removeLocationUpdates();
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    /**
     * Runs when the app's task is removed from recents. It cancels the same two notification ids
     * as onDestroy, leaves the foreground and stops itself. Location updates are not removed here;
     * they are removed in onDestroy.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            Logger.d("location_service", "cancel notification on onTaskRemoved");
            notificationManager.cancel(2);
            notificationManager.cancel(9096);
        }
        stopForeground(true);
        stopSelf();

    }

    /**
     * Returning true makes the system call onRebind, rather than onBind, when a client binds again
     * later.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        Logger.i(tag, "Last client unbound from service");
        if (!configurationChanging && LocationTrackingPrefs.isRequestingLocationUpdates(this)) {
            Logger.i(tag, "Starting foreground service");
        }

        return true;
    }

    /**
     * On success it clears the requesting flag and stops the service. On a SecurityException it
     * sets the flag back to true, so the stored state keeps saying updates are on.
     */
    public void removeLocationUpdates() {
        Logger.i(tag, "Removing location updates");
        try {
            locationApi.removeLocationUpdates(googleApiClient, locationCallback);
            LocationTrackingPrefs.setRequestingLocationUpdates(this, false);
            stopSelf();
        } catch (SecurityException unlikely) {
            LocationTrackingPrefs.setRequestingLocationUpdates(this, true);
            Logger.e(tag, "Lost location permission. Could not remove updates. " + unlikely);
        }
    }

    /**
     * startService marks the service as started, so it keeps running after clients unbind. Fixes
     * are delivered on the looper of the calling thread.
     */
    public void requestLocationUpdates() {
        Logger.i(tag, "Requesting location updates");
        // The flag is set before the request. A SecurityException or an IllegalStateException
        // sets it back to false.
        LocationTrackingPrefs.setRequestingLocationUpdates(this, true);
        try {
            startService(new Intent(this, LocationUpdatesService.class));
            locationApi.requestLocationUpdates(
                    googleApiClient, locationRequest, locationCallback, Looper.myLooper());
        } catch (SecurityException unlikely) {
            LocationTrackingPrefs.setRequestingLocationUpdates(this, false);
            Logger.e(tag, "Lost location permission. Could not request updates. " + unlikely);
        } catch (IllegalStateException e) {
            LocationTrackingPrefs.setRequestingLocationUpdates(this, false);
            e.printStackTrace();
        }
    }

    /**
     * Looks through the running services for an entry with this class name. It returns true only
     * if a matching entry is flagged foreground; a service that runs but is not in the foreground
     * yields false.
     */
    public boolean serviceIsRunningInForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(
                Integer.MAX_VALUE)) {
            if (getClass().getName().equals(service.service.getClassName())) {
                if (service.foreground) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Lets clients in the same process get the service object directly from the IBinder passed to
     * onServiceConnected.
     */
    public class LocalBinder extends Binder {
        public LocationUpdatesService getService() {
            return LocationUpdatesService.this;
        }
    }

    /**
     * Calls connect when the client is neither connected nor connecting. Otherwise it calls
     * reconnect, which drops the connection and connects again, so onConnected fires again and
     * re-requests updates.
     */
    public void start() {
        if (googleApiClient != null) {
            if (!googleApiClient.isConnected() && !googleApiClient.isConnecting()) {
                googleApiClient.connect();
            } else {
                googleApiClient.reconnect();
            }
        }
    }

    public void stop() {
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
    }

    /**
     * A static relay so the anonymous LocationCallback hands each fix to the given service's
     * broadcastLocation.
     */
    public static void dispatchLocation(LocationUpdatesService service, Location location) {
        service.broadcastLocation(location);
    }

    /**
     * Location updates are requested only once the client is connected, because the fused API
     * rejects calls on a client that is not connected.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        requestLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}

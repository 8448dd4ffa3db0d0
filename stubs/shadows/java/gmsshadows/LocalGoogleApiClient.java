// Test-host stand-in for a GoogleApiClient (Play services is absent under Robolectric): connect() succeeds and calls
// onConnected on the main looper, as the real client does once Play services answers.
package gmsshadows;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Always connects successfully once the main looper runs the posted task, without consulting Play
 * services. The failed-connection listeners are stored but never called.
 */
final class LocalGoogleApiClient extends GoogleApiClient {
    private final List<ConnectionCallbacks> callbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private boolean connected;
    private boolean connecting;

    LocalGoogleApiClient(List<ConnectionCallbacks> callbacks, List<OnConnectionFailedListener> failedListeners) {
        this.callbacks = new ArrayList<>(callbacks);
        this.failedListeners = new ArrayList<>(failedListeners);
    }

    @Override public void connect() {
        if (connected || connecting) return;
        connecting = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!connecting) return;
            connecting = false;
            connected = true;
            for (ConnectionCallbacks c : new ArrayList<>(callbacks)) c.onConnected((Bundle) null);
        });
    }

    @Override public ConnectionResult blockingConnect() {
        connecting = false;
        connected = true;
        return new ConnectionResult(ConnectionResult.SUCCESS);
    }

    /**
     * The timeout is ignored, and the call returns success at once.
     */
    @Override public ConnectionResult blockingConnect(long timeout, TimeUnit unit) { return blockingConnect(); }

    @Override public void disconnect() {
        connecting = false;
        connected = false;
    }

    @Override public void reconnect() {
        disconnect();
        connect();
    }

    @Override public boolean isConnected() { return connected; }

    @Override public boolean isConnecting() { return connecting; }

    @Override public ConnectionResult getConnectionResult(Api<?> api) { return new ConnectionResult(connected ? ConnectionResult.SUCCESS : ConnectionResult.API_UNAVAILABLE); }

    @Override public boolean hasConnectedApi(Api<?> api) { return connected; }

    @Override public PendingResult<Status> clearDefaultAccountAndReconnect() {
        reconnect();
        return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.SUCCESS));
    }

    @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { writer.println(prefix + "LocalGoogleApiClient connected=" + connected); }

    @Override public void registerConnectionCallbacks(ConnectionCallbacks c) { callbacks.add(c); }

    @Override public void registerConnectionFailedListener(OnConnectionFailedListener l) { failedListeners.add(l); }

    @Override public void unregisterConnectionCallbacks(ConnectionCallbacks c) { callbacks.remove(c); }

    @Override public void unregisterConnectionFailedListener(OnConnectionFailedListener l) { failedListeners.remove(l); }

    @Override public boolean isConnectionCallbacksRegistered(ConnectionCallbacks c) { return callbacks.contains(c); }

    @Override public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener l) { return failedListeners.contains(l); }

    /**
     * Does nothing here, unlike the real client, which stops its automatic lifecycle management.
     */
    @Override public void stopAutoManage(FragmentActivity activity) {}
}

// Robolectric shadow (test host only) standing in for the device's Google Play services instance-id service, which
// firebase-messaging asks for a registration token through play-services-cloud-messaging's Rpc: it answers each request
// with a token made of the app instance id and the sender it was asked for (topic requests get the same answer).
package gmsshadows;

import android.os.Bundle;

import com.google.android.gms.cloudmessaging.Rpc;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Rpc.class)
public class ShadowCloudMessagingRpc {
    @Implementation
    protected Task<Bundle> send(Bundle data) {
        Bundle reply = new Bundle();
        reply.putString("registration_id", data.getString("appid") + ":" + data.getString("sender"));
        return Tasks.forResult(reply);
    }
}

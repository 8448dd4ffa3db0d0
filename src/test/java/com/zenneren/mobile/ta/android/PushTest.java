/*
 * Feeds push messages straight to the app's FirebaseMessagingService and inspects the
 * notifications it posts through Robolectric's shadow NotificationManager. receive builds a
 * message from key-value pairs, delivers it and advances the main looper. tap reads the intent
 * stored in a notification's PendingIntent, which is what a tap would start. The three tests cover
 * a route alert while the app is closed, a route alert tapped while the map is open, and timed
 * messages while the app is open. The current activity set on TAContext decides between the closed
 * and open cases.
 */
package com.zenneren.mobile.ta.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;
import com.zenneren.mobile.ta.android.gcm.FirebaseMessagingService;
import com.zenneren.mobile.ta.android.setup.TAContext;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPendingIntent;

/** A push message becomes one notification on the app's channel; a tap leads to the right screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Built again for each test, since JUnit makes a new instance of the class per test method.
     */
    private final FirebaseMessagingService service = Robolectric.setupService(FirebaseMessagingService.class);
    private final NotificationManager manager = (NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * The shadow lists what the manager has posted so far.
     */
    private final ShadowNotificationManager notifications = shadowOf(manager);

    /**
     * Arguments alternate key and value, so receive("default", payload) adds one pair; an odd
     * count would index past the end at keyValues[i + 1].
     */
    private void receive(String... keyValues) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("511@fcm.googleapis.com");
        for (int i = 0; i < keyValues.length; i += 2) message.addData(keyValues[i], keyValues[i + 1]);
        service.onMessageReceived(message.build());
        // Moving the clock two seconds after every message keeps two receives out of the same
        // second, so a shared id cannot be why a count comes out as one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // notifications of one second share an id
    }

    /**
     * The saved intent is the one the notification's content PendingIntent would start.
     */
    private Intent tap(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void routeAlertWhileAppClosedOpensWelcomeWithRouteOnce() {
        // No current activity stands for the app being closed.
        TAContext.setCurrentActivity(null);
        String payload = "{\"msg\":\"Crash on I-5 at exit 164, expect delays\",\"route_id\":123456}";
        receive("default", payload);
        receive("default", payload); // the same message again: dropped

        // Two receives give one notification: the repeated message is dropped rather than
        // replacing the first under the same id.
        assertEquals(1, notifications.size());
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("default", shown.getChannelId());
        assertNotNull(manager.getNotificationChannel("default"));
        assertEquals("Crash on I-5 at exit 164, expect delays", shown.extras.getString(Notification.EXTRA_TEXT));
        Intent target = tap(shown);
        assertEquals(WelcomeActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(123456, target.getIntExtra("route_id", -1));
        assertEquals(5456, ((ShadowPendingIntent) shadowOf(shown.contentIntent)).getRequestCode());
    }

    @Test
    public void routeAlertTappedWhileTheMapIsOpenActivatesTheRoute() throws Exception {
        AppHarness.freshProcess();
        HttpServer server = AppHarness.startServer();
        try {
            AppHarness.loadConfig();
            // a route that this device saved earlier (Edmonton downtown to the west end)
            String routeId = StartupTest.call(server, "POST", "route/v1/add", "{\"deviceId\":\"" + TAContext.getHashedDeviceID()
                    + "\",\"name\":\"Work\",\"routePolyline\":\"cfyeIfwusTbnCvgX\",\"startLat\":53.5461,\"startLng\":-113.4938,"
                    + "\"endLat\":53.5232,\"endLng\":-113.6232}").replaceAll("(?s).*\"routeId\":(\\d+).*", "$1");
            ActivityController<MainActivity> map = Robolectric.buildActivity(MainActivity.class).setup();
            AppHarness.run(Duration.ofSeconds(2));
            TextView distance = map.get().findViewById(R.id.tv_active_route_distance);
            // Before the push no route is active, so the distance is empty.
            assertEquals("", distance.getText().toString());

            receive("default", "{\"msg\":\"Collision on Whitemud Drive\",\"route_id\":" + routeId + "}");
            // WelcomeActivity is started with the tap's intent, just as tapping the notification
            // would start it.
            Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, tap(notifications.getAllNotifications().get(0))).setup().get();
            AppHarness.run(Duration.ofSeconds(4));
            map.newIntent(shadowOf(welcome).getNextStartedActivity()); // CLEAR_TOP | SINGLE_TOP: the open map gets it
            AppHarness.run(Duration.ofSeconds(2));
            // Once the route is active the distance is filled in and is given in km.
            assertTrue(distance.getText().toString().contains("km"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void timedMessageWhileAppOpenLeadsToEmptyActivity() {
        // A current activity stands for the app being open.
        TAContext.setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
        // expired and without a "default" text: nothing to show
        receive("message", "Old closure", "timeout", String.valueOf(System.currentTimeMillis() - 1000), "default", "null");
        assertEquals(0, notifications.size());

        // The timeout is one hour, 3600000 ms, ahead, so this message is shown.
        receive("message", "SR 520 bridge closed tonight", "timeout", String.valueOf(System.currentTimeMillis() + 3600000));
        assertEquals(1, notifications.size());
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("SR 520 bridge closed tonight", shown.extras.getString(Notification.EXTRA_TEXT));
        Intent target = tap(shown);
        assertEquals(EmptyActivity.class.getName(), target.getComponent().getClassName());
        assertTrue(target.getBooleanExtra("from_notification", false));
        // EmptyActivity finishes itself as soon as it is started with the tap's intent.
        assertTrue(Robolectric.buildActivity(EmptyActivity.class, target).setup().get().isFinishing());
    }
}

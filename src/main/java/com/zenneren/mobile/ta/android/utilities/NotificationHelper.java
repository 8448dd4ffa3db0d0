/*
 * Creates the app's one notification channel, "default", then builds and posts notifications on it
 * through the NotificationManager taken from TAContext's application context. buildNotification
 * creates the channel on demand, so callers can go straight to build then notify. Needs API 26 or
 * later and an initialised TAContext.
 */
package com.zenneren.mobile.ta.android.utilities;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.setup.TAContext;

// Notification channel set-up and posting for Android O and later.
@RequiresApi(api = Build.VERSION_CODES.O)
public class NotificationHelper {

    public static final String PRIMARY_CHANNEL = "default";

    private static NotificationManager getManager() {
        return (NotificationManager) TAContext.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Named after the app's label with default importance; running it again with the same id does
     * not add a second channel.
     */
    public static void generateChannels() {
        Context context = TAContext.getAppContext();
        NotificationChannel channel = new NotificationChannel(PRIMARY_CHANNEL,
                context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT);
        channel.setShowBadge(true);
        // Plays the default notification sound, tagged with notification audio usage.
        channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
        getManager().createNotificationChannel(channel);
    }

    // A builder on the primary channel; the channel is created first if it does not exist yet.
    public static Notification.Builder buildNotification(CharSequence title, String body, PendingIntent pendingIntent) {
        // Creates the channel only when it is missing, so an existing channel is left as it is.
        if (getManager().getNotificationChannel(PRIMARY_CHANNEL) == null) generateChannels();
        Notification.Builder builder = new Notification.Builder(TAContext.getAppContext(), PRIMARY_CHANNEL)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new Notification.BigTextStyle().bigText(body))
                .setSmallIcon(R.drawable.ic_notification)
                .setAutoCancel(true)
                .setShowWhen(true)
                .setWhen(System.currentTimeMillis());
        // A null intent is allowed; the notification then has no tap action.
        if (pendingIntent != null) builder.setContentIntent(pendingIntent);
        return builder;
    }

    /**
     * The id is the key in NotificationManager: posting again with the same id replaces that
     * notification instead of adding another.
     */
    public static void notify(int id, Notification.Builder notification) {
        getManager().notify(id, notification.build());
    }
}

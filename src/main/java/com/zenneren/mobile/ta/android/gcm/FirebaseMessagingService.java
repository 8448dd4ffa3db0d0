/*
 * Turns incoming Firebase Cloud Messaging data messages into system notifications, and forwards
 * refreshed registration tokens to the app's server. onMessageReceived hands each non-empty data
 * map to showNotification. showNotification picks a target activity based on whether TAContext
 * reports a current activity, and drops payloads whose "default" string isDuplicate has seen
 * recently. It then parses that string as JSON to look for a route id, wraps the intent in a
 * PendingIntent and posts a notification. The duplicate cache is a list held on the MyApplication
 * instance, so it lasts as long as the process and is shared by every call. onNewToken passes each
 * new token to sendRegistrationToServer.
 */
package com.zenneren.mobile.ta.android.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenneren.mobile.ta.android.EmptyActivity;
import com.zenneren.mobile.ta.android.MainActivity;
import com.zenneren.mobile.ta.android.MyApplication;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.WelcomeActivity;
import com.zenneren.mobile.ta.android.json.NotificationResponse;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.NotificationHelper;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * The superclass shares this class's simple name, so it is written fully qualified.
 */
public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    /**
     * Fetched again on every showNotification call and used only to post notifications on devices
     * below Android O.
     */
    public NotificationManager notificationManager;

    /**
     * Expects a non-null map; the keys read are message, default, profileId, routeName,
     * isFavourite, travelTime and timeout, and any of them may be absent. It returns without
     * posting when the payload is a duplicate, or when there is neither a future timeout nor a
     * usable default string.
     */
    public final void showNotification(Map<String, String> data)
    {
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Captured once so that the timeout test below compares against the moment this method
        // started.
        Date date = new Date();

        Logger.i("apptag","generating notification...");

        Intent intent;

        // With no current activity recorded, a tap opens the welcome screen; otherwise it opens
        // the main screen. In both cases the message extra is added only when the message-center
        // flag is on.
        if(TAContext.getCurrentActivity()==null) {
            intent = new Intent(this, WelcomeActivity.class);
            if (TAConfigurations.getBoolean("enable_feature_message_center", false)) {
                Logger.i("apptag",data.get("message"));
                intent.putExtra("message", data.get("message"));
            }
            Logger.e("gcm","CurrentActivity is null");
        }
        else {
            intent = new Intent(this, MainActivity.class);
            if (TAConfigurations.getBoolean("enable_feature_message_center", false)) {
                Logger.i("apptag",data.get("message"));
                intent.putExtra("message", data.get("message"));
            }
            Logger.e("gcm","CurrentActivity is not null");
        }


        String defaultString = data.get("default");
        Logger.e("gcm","defaultString:" + defaultString);
        // Runs after the intent is built but before any parsing; a null or empty default string is
        // never reported as a duplicate, so such payloads always get past this check.
        if(isDuplicate(defaultString)){
            Logger.e("gcm","This notification is duplicate, ignored");
            return;
        }

        // parse the json string carried in the "default" payload field
        NotificationResponse response = null;
        // A malformed string is caught here and leaves response null, and Gson also returns null
        // for a null input, so every later use of response checks it for null first.
        try {
            Gson gson = new GsonBuilder().serializeNulls().create();
            response = gson.fromJson(defaultString, NotificationResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Request code used when the payload carries no route id.
        int pendingId = 2020;
        if(response != null && response.getRouteId() != null) {
            intent.putExtra("route_id", response.getRouteId());
            Logger.e("gcm","route_id:" + response.getRouteId());
            // Maps the route id into a request code: route id 12345 gives 12345 % 10000 = 2345,
            // plus 2000 = 4345; route id 57 gives 2057.
            if(response.getRouteId() != null)
                pendingId = ((response.getRouteId().intValue() % 10000) + 2000);
            // If the target activity is already in the task, the activities above it are closed
            // and it receives the intent through onNewIntent instead of being created again.
            intent.setFlags(	Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);

        }
        else if(TAContext.getCurrentActivity() != null) {
            Logger.e("gcm","CurrentActivity is not null, it will launch notification activity");
            // Replaces the intent built above, so the message extra set earlier is lost; only the
            // extras added after this if/else reach this activity.
            intent = new Intent(this, EmptyActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        }else{
            intent.setFlags(	Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        intent.putExtra("notificationMessage", data.get("message"));
        Logger.i("GCM", "message:" + data.toString());
        // The three string extras are copied before travelTime is parsed, so they stay on the
        // intent even if parsing fails.
        if(data.containsKey("profileId")) {
            try {
                intent.putExtra("notificationProfileId", data.get("profileId"));
                intent.putExtra("notificationRouteName", data.get("routeName"));
                intent.putExtra("notificationIsFavourite", data.get("isFavourite"));

                // travelTime is read as minutes: 135 gives 135 / 60 = 2 hours and 135 % 60 = 15,
                // so "2 h 15 min"; 45 gives 0 hours and takes the "45 min" branch. Values below 1
                // store the literal text "null". A missing value makes Integer.parseInt throw
                // NumberFormatException, which is caught below.
                if(Integer.parseInt(data.get("travelTime")) >= 1) {
                    if ((Integer.parseInt(data.get("travelTime")) / 60 % 24) >= 1) {
                        intent.putExtra("notificationTravelTime", ((Integer.parseInt(data.get("travelTime")) / 60 % 24) + " h " + (Integer.parseInt(data.get("travelTime")) % 60) + " min"));
                    } else {
                        intent.putExtra("notificationTravelTime", ((Integer.parseInt(data.get("travelTime")) % 60) + " min"));
                    }
                }else{
                    intent.putExtra("notificationTravelTime", "null");
                }
            }catch(NullPointerException nfe){
            }catch(NumberFormatException nfe){
            } // a missing or malformed travel time is ignored
        }

        intent.putExtra("from_notification", true);
        // With FLAG_UPDATE_CURRENT, notifications that share a request code and an equal intent
        // share one PendingIntent, and its extras are overwritten by the newest message. An older
        // notification for the same route therefore opens with the latest extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, pendingId /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // The plain message is shown only while the timeout, read as epoch milliseconds, is still
        // later than the arrival time. A timeout that is not a number throws NumberFormatException
        // out of this method; otherwise control falls to the default-payload branch below.
        if(data.get("timeout") != null && !data.get("timeout").equalsIgnoreCase("null")
                && date.getTime() < Long.parseLong(data.get("timeout"))) {

            int sdk = android.os.Build.VERSION.SDK_INT ;

            NotificationCompat.BigTextStyle bigtext = new NotificationCompat.BigTextStyle();
            bigtext.bigText(data.get("message"));
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // From Android O on, building and posting go through NotificationHelper; if it returns
            // a null builder, nothing is posted.
            if (sdk >= android.os.Build.VERSION_CODES.O) {
                android.app.Notification.Builder noti = NotificationHelper.buildNotification(getApplicationInfo()
                        .loadLabel(getPackageManager()).toString(), data.get("message"), pendingIntent);
                if(noti!=null)
                    NotificationHelper.notify((int) System.currentTimeMillis()/1000, noti);
            }
            else
            {
                // The later setStyle(bigtext) replaces the earlier setStyle call, and both carry
                // the same message text. The id comes from the current time, so separate messages
                // normally get separate entries instead of replacing one another.
                Notification notificationBuilder = new NotificationCompat.Builder(this).
                        setSmallIcon(getNotificationIcon())
                        .setContentTitle(getApplicationInfo()
                                .loadLabel(getPackageManager()))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(data.get("message")))
                        .setContentText(data.get("message"))
                        .setContentIntent(pendingIntent)
                        .setPriority(android.app.Notification.PRIORITY_DEFAULT)
                        .setAutoCancel(true)
                        .setShowWhen(true)
                        .setWhen(System.currentTimeMillis())
                        .setStyle(bigtext)
                        .setSound(defaultSoundUri)
                        .build();

                notificationManager.notify((int) System.currentTimeMillis()/1000, notificationBuilder);
            }
        }else if(data.get("default") != null && !data.get("default").equalsIgnoreCase("null")){

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Reached when the timeout is missing, is "null" or has passed, but a default string
            // exists. The text is the parsed msg field, or the whole default string when parsing
            // failed or msg is absent.
            String message = (response != null && response.getMsg() != null) ? response.getMsg() : data.get("default");


            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
                android.app.Notification.Builder noti = NotificationHelper.buildNotification(getApplicationInfo()
                        .loadLabel(getPackageManager()).toString(), message, pendingIntent);
                if(noti!=null)
                    NotificationHelper.notify((int) System.currentTimeMillis()/1000, noti);
            }else {
                Notification notificationBuilder = new NotificationCompat.Builder(this).
                        setSmallIcon(getNotificationIcon())
                        .setContentTitle(getApplicationInfo()
                                .loadLabel(getPackageManager()))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setContentText(message)
                        .setContentIntent(pendingIntent)
                        .setPriority(android.app.Notification.PRIORITY_DEFAULT)
                        .setAutoCancel(true)
                        .setShowWhen(true)
                        .setWhen(System.currentTimeMillis())
                        .setSound(defaultSoundUri)
                        .build();
                notificationManager.notify((int) System.currentTimeMillis()/1000, notificationBuilder);
            }
        }
    }

    /**
     * Check whether the incoming notification already exists in MyApplication.cachedNotifications.
     * The cache holds at most 10 notifications; if the input is not cached yet,
     * the oldest item is removed when the cache is full and this one is added.
     * @param notification
     * @return true if the incoming notification already exists in MyApplication.cachedNotifications,
     * false otherwise.
     */
    public final boolean isDuplicate(final String notification){
        boolean isDuplicated = false;
        // When the Ignore_IsDuplicateNotificationFunction flag is on, nothing is compared or
        // cached, and every payload is reported as new.
        if(!TAConfigurations.getBoolean("Ignore_IsDuplicateNotificationFunction",false)){
            final ArrayList<String> cachedNotifications = MyApplication.getInstance().cachedNotifications;
            if(notification == null || notification.isEmpty()){
                return false;
            }
            int i=0;

            // Uses exact string equality, so the same JSON with different spacing or key order
            // counts as new.
            while(i< cachedNotifications.size()){
                if(cachedNotifications.get(i).equals(notification)){
                    isDuplicated = true;
                    break;
                }
                i++;
            }
            if(!isDuplicated){
                // With 10 entries cached, index 0 (the oldest) is removed before the append, so
                // the size stays at 10.
                if(cachedNotifications.size()>= 10){
                    cachedNotifications.remove(0);
                }
                cachedNotifications.add(notification);
            }

        }

        return isDuplicated;
    }
    /**
     * Send the FCM registration token to the server.
     *
     * @param token The new token.
     */
    public final void sendRegistrationToServer(String token) {
        // Any failure is printed and swallowed, and nothing here retries the post.
        try {
            ServerDelegate.postRegistration(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Small icon used only by the pre-O notification builders.
     */
    public final int getNotificationIcon() {
        return R.drawable.ic_notification;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only the data map drives a notification. A message with an empty data map posts nothing,
        // and a notification payload is only logged.
        Log.d("FirebaseMsgService", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("FirebaseMsgService", "Message data payload: " + remoteMessage.getData());
            showNotification(remoteMessage.getData());

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("FirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());

        }
    }


    @Override
    public void onNewToken(String token) {
        Log.d("FirebaseMsgService", "Refreshed token: " + token);
        sendRegistrationToServer(token);
    }

}

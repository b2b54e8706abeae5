/*
 * Turns Firebase data messages into tapped-to-open system notifications and reports refreshed push
 * tokens to the server. onMessageReceived hands a non-empty data map to generateNotification. That
 * method picks a target activity, drops repeats through isDuplicateNotification, and reads the
 * "default" value as JSON when it starts with "{". It then adds routing and travel extras and
 * wraps the intent in a PendingIntent. It posts through NotificationHelper only when "timeout" is
 * still in the future or "default" holds real text. onNewToken forwards the token only once a
 * "theme" setting exists.
 */
package com.zenneren.mobile.ta.android.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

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
 * Service for handling notification from Firebase FCM messaging service
 */
public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    /**
     * Log tag used by onNewToken.
     */
    private static final String TAG = "FirebaseMsgService";

    private NotificationManager mNotificationManager;

    /**
     * Returns true only when the exact string is already cached; otherwise caches it and returns
     * false, so the first arrival is shown and any repeat is dropped. The config flag skips both
     * the check and the caching. Null or empty input returns false and is never cached.
     */
    private boolean isDuplicateNotification(String message){
        boolean isIgnore = TAConfigurations.getBoolean("Ignore_IsDuplicateNotificationFunction", false);
        if (isIgnore) {
            return false;
        }
        boolean isMatch = false;
        // The list belongs to the application instance, not to this service, so it persists across
        // separate message deliveries.
        ArrayList<String> cachedNotifications = MyApplication.getInstance().cachedNotifications;
        if (message == null || message.isEmpty()) {
            return false;
        }
        // Linear scan with equals, so only an exact character-for-character match counts as a
        // duplicate.
        for(int i=0; i< cachedNotifications.size(); i++){
            if (cachedNotifications.get(i).equals(message)){
                isMatch = true;
                break;
            }
        }

        if (!isMatch){
            // FIFO eviction keeps at most 10 entries: with 10 cached, index 0 (the oldest) is
            // removed before the new message is added, and the size stays 10.
            if (cachedNotifications.size() >= 10){
                cachedNotifications.remove(0);
            }
            cachedNotifications.add(message);
        }
        return isMatch;
    }

    /**
     * A message whose data map is empty produces no notification at all.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            generateNotification(remoteMessage.getData());
        }

    }

    /**
     * There are two scenarios when onNewToken is called:
     * 1) When a new token is generated on initial app startup
     * 2) Whenever an existing token is changed
     */
    @Override
    public void onNewToken(String token) {
        Logger.d(TAG, "Refreshed token");

        String theme = TAConfigurations.getString("theme", "");
        // Without a configured theme the token is not posted, so registration waits for a later
        // onNewToken call.
        if (theme.isEmpty()){
            return;
        }
        sendRegistrationToServer(token);
    }

    /**
     * Any exception from the post is caught and printed, so a failed registration never propagates
     * out of onNewToken.
     */
    private void sendRegistrationToServer(String token) {
        try {
            ServerDelegate.postRegistration(token,null);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Builds and posts one notification from the data map. The steps run in this order: choose the
     * intent target, check for duplicates, parse JSON, set flags and extras, create the
     * PendingIntent, then post. Returning early on a duplicate skips all later steps.
     */
    private void generateNotification(Map<String, String> notificationMap) {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The current time is captured once here and later compared against the "timeout" value.
        Date now = new Date();
        Intent intent;
        Logger.i("fcm", "generating notification...");
        // The target depends on whether TAContext reports a running activity. Both targets get the
        // "message" extra only when the message-center feature is enabled.
        if (TAContext.getCurrentActivity() == null) {
            //No activity is running, start from the welcome page
            intent = new Intent(this, WelcomeActivity.class);
            if (TAConfigurations.getBoolean("enable_feature_message_center", false)){
                Logger.i("fcm",notificationMap.get("message"));
                intent.putExtra("message", notificationMap.get("message"));
            }
            Logger.e("fcm", "CurrentActivity is null");
        }else{
            intent = new Intent(this, MainActivity.class);
            if (TAConfigurations.getBoolean("enable_feature_message_center", false)){
                Logger.i("fcm",notificationMap.get("message"));
                intent.putExtra("message", notificationMap.get("message"));
            }
            Logger.e("fcm", "CurrentActivity is not null");
        }
        String notificationString = notificationMap.get("default");
        Logger.e("fcm","defaultString:"+notificationString);

        // Deduplication is keyed on the "default" value, not on "message"; a missing "default" is
        // never treated as a duplicate.
        if (isDuplicateNotification(notificationString)){
            Logger.e("fcm","This notification is duplicate, ignored");
            return;
        }

        // serializeNulls affects both the logged JSON and the open_marker extra, which keep null
        // fields as explicit nulls.
        Gson gson = new GsonBuilder().serializeNulls().create();
        NotificationResponse notificationResponse;
        // Only text beginning with "{" is parsed. A parse exception is printed and leaves
        // notificationResponse null, so malformed JSON takes the same paths as plain text.
        if (notificationString != null && notificationString.startsWith("{")) {
            notificationResponse = null;
            try {
                notificationResponse = gson.fromJson(notificationString, NotificationResponse.class);
                Logger.e("fcm", "notificationResponse:" + gson.toJson(notificationResponse));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            notificationResponse = null;
        }

        // Random request code in 0..9999. Distinct codes keep FLAG_UPDATE_CURRENT from overwriting
        // the extras of an earlier notification's PendingIntent.
        int requestID = (int) (Math.random() * 10000);
        // Three cases. Parsed JSON keeps the chosen target and adds route/marker extras. No JSON
        // with an activity on screen switches to EmptyActivity. Otherwise the target is cleared to
        // top.
        if (notificationResponse != null){
            if (notificationResponse.getRouteId() != null){
                intent.putExtra("route_id", notificationResponse.getRouteId());
            }
            if (notificationResponse.getOpenMarker() != null) {
                intent.putExtra("open_marker", gson.toJson(notificationResponse.getOpenMarker()));
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }else if (TAContext.getCurrentActivity() != null){
            //App is in  foreground, launch a new activity from background which can be shown above an opened activity
            Logger.e("fcm","CurrentActivity is not null, it will launch notification activity");
            // This new intent replaces the earlier one, so any "message" extra added above is
            // lost; the extras below are still applied to it.
            intent = new Intent(this, EmptyActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        }else {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        // Added after the branch so that the intent from any of the three cases carries it.
        intent.putExtra("notificationMessage",notificationMap.get("message"));
        Logger.i("fcm","message:"+notificationMap.toString());
        if(notificationMap.containsKey("profileId")) {
            try {
                intent.putExtra("notificationProfileId", notificationMap.get("profileId"));
                intent.putExtra("notificationRouteName", notificationMap.get("routeName"));
                intent.putExtra("notificationIsFavourite", notificationMap.get("isFavourite"));
                // travelTime is in minutes. Example: 135 gives "2 h 15 min", 45 gives "45 min", 0
                // gives the text "null". Hours do not wrap, so 1500 gives "25 h 0 min".
                if (Integer.parseInt(notificationMap.get("travelTime")) >= 1) {
                    if (Integer.parseInt(notificationMap.get("travelTime")) / 60 >= 1) {
                        intent.putExtra("notificationTravelTime", Integer.parseInt(notificationMap.get("travelTime")) / 60 + " h " +
                                Integer.parseInt(notificationMap.get("travelTime")) % 60 + " min");
                    } else
                        intent.putExtra("notificationTravelTime", Integer.parseInt(notificationMap.get("travelTime")) % 60 + " min");
                } else {
                    intent.putExtra("notificationTravelTime", "null");
                }
            }catch (NullPointerException e){

            }catch (NumberFormatException e){

            }
        }

        // Lets the opened activity tell that it was launched from a notification.
        intent.putExtra("from_notification", true);
        Logger.e("fcm", "requestCode:" + requestID);

        PendingIntent pendingIntent;
        // From Android 12 (S) on, a PendingIntent must state its mutability, so FLAG_MUTABLE is
        // added there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, requestID,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }else {
            pendingIntent = PendingIntent.getActivity(this, requestID,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // A separate random id in 0..9999, so a new notification normally appears alongside
        // earlier ones instead of replacing them.
        int notificationId = (int) (Math.random() * 10000);
        String overRideMessage = null;
        // A "timeout" value is an epoch time in milliseconds; the message is shown only before it
        // passes. A missing, "null" or non-numeric timeout is treated like a passed one.
        if (notificationMap.get("timeout")!= null && !notificationMap.get("timeout").equalsIgnoreCase("null") && notificationMap.get("timeout").matches("\\d{1,18}") && now.getTime() < Long.parseLong(notificationMap.get("timeout"))) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(notificationMap.get("message"));

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // Title is the app's label and body is the raw "message" value.
            Notification.Builder builder = NotificationHelper.getNotification2(getApplicationInfo().loadLabel(getPackageManager()).toString(), notificationMap.get("message"), pendingIntent);
            // A null builder means nothing is posted for this message.
            if (builder != null) {
                NotificationHelper.notify(notificationId, builder);
            }
        } else if(notificationMap.get("default")!= null && !notificationMap.get("default").equalsIgnoreCase("null")) {
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The parsed "msg" field is preferred. Otherwise the raw "default" string is shown,
            // which may be JSON text that lacked "msg".
            if (notificationResponse != null && notificationResponse.getMsg() != null) {
                overRideMessage = notificationResponse.getMsg();
            } else {
                overRideMessage = notificationMap.get("default");
            }
            Notification.Builder builder = NotificationHelper.getNotification2(getApplicationInfo().loadLabel(getPackageManager()).toString(), overRideMessage, pendingIntent);
            if (builder != null) {
                NotificationHelper.notify(notificationId, builder);
            }
        }
    }

    private int getNotificationIcon() {
        return R.drawable.ic_notification;
    }
}

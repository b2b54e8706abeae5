/*
 * Builds and posts high-importance notifications on one channel, using the application context
 * held by TAContext. getNotification2 returns a configured builder and notify posts it under an
 * id. Both need TAContext to hold a context.
 */
package com.zenneren.mobile.ta.android.utilities;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.setup.TAContext;

public class NotificationHelper {

    private static final String CHANNEL_ID = "notification_channel_2";

    public static Notification.Builder getNotification2(String title, String text, PendingIntent intent) {
        Context context = TAContext.getAppContext();
        // Returns null without an app context, so callers must check before passing the builder to
        // notify.
        if (context == null) return null;
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist from Android O onward. Creating one with an existing id adds no
            // second channel, and the title doubles as the channel name.
            getManager().createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // BigTextStyle shows the full text when expanded, and auto-cancel removes the notification
        // once tapped.
        return builder.setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new Notification.BigTextStyle().bigText(text))
                .setContentIntent(intent)
                .setAutoCancel(true);
    }

    public static void notify(int id, Notification.Builder builder) {
        // Posting again with the same id replaces the earlier notification.
        getManager().notify(id, builder.build());
    }

    private static NotificationManager getManager() {
        return (NotificationManager) TAContext.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}

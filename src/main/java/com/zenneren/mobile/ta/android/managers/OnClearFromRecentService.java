/*
 * Service that cancels one app notification when it is destroyed or when the user removes the
 * app's task from the recent apps list. It cannot be bound, is not restarted by the system after
 * being killed, and stops itself at once if started with a null intent.
 */
package com.zenneren.mobile.ta.android.managers;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenneren.mobile.ta.android.utilities.Logger;

public class OnClearFromRecentService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d("ClearFromRecentService", "Service Started");

        if (intent == null) {
            stopSelf();
        }

        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            Logger.d("ClearFromRecentService", "cancel notification on destroy");
            // The same id is cancelled in onTaskRemoved, so the notification goes away on either
            // path.
            notificationManager.cancel(9096);
        }

        Logger.d("ClearFromRecentService", "Service Destroyed");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Logger.d("ClearFromRecentService", ">=26");
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            Logger.d("ClearFromRecentService", "cancel notification");
            notificationManager.cancel(9096);
        }

        Logger.d("ClearFromRecentService", "END");
        // Stops the service and leaves foreground state; passing true to stopForeground also
        // removes its notification.
        stopSelf();
        stopForeground(true);
    }
}

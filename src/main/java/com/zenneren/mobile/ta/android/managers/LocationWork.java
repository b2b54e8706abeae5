/*
 * Runs as a WorkManager worker that keeps NewLocationManager delivering locations while the app is
 * in the background. When background location permission is granted it promotes itself to a
 * foreground location job with notification 9096, then calls startLocationUpdates every 5 seconds
 * until WorkManager stops it, and finally stops the updates. Dismissing the notification fires
 * WorkManager's cancel intent for this work, which ends the loop; onStopped also removes the
 * notification. Without the permission it finishes at once.
 */
package com.zenneren.mobile.ta.android.managers;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.work.ForegroundInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.zenneren.mobile.ta.android.MainActivity;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.utilities.Logger;

public class LocationWork extends Worker {
    private Context context;
    private NewLocationManager newLocationManager;

    /**
     * The location manager is obtained once per worker from its singleton and reused on every loop
     * pass.
     */
    public LocationWork(Context appContext, WorkerParameters params) {
        super(appContext, params);
        context = appContext;
        newLocationManager = NewLocationManager.getInstance(context);
    }

    @Override
    public Result doWork() {
        // Without background permission the work still reports success, so WorkManager does not
        // retry it.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            ForegroundInfo foregroundInfo = showNotification();
            // The returned future is not waited on; the loop starts while the foreground promotion
            // is pending.
            setForegroundAsync(foregroundInfo);
            // Keeps requesting location updates every 5 seconds for as long as the worker runs
            while (!isStopped()) {
                newLocationManager.startLocationUpdates();
                try {
                    // An interrupted sleep is only logged; the loop goes on until isStopped()
                    // turns true.
                    Thread.sleep(5000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached only after cancellation or a system stop; updates are stopped before
            // reporting success.
            newLocationManager.stopLocationUpdates();
            return Result.success();
        } else {
            return Result.success();
        }
    }

    /**
     * Id 9096 matches the cancel calls in onStopped and in LocationUpdatesService; from Q onward
     * the job is typed as location.
     */
    private ForegroundInfo showNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new ForegroundInfo(9096, CreateNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        } else {
            return new ForegroundInfo(9096, CreateNotification());
        }
    }

    /**
     * Creates channel "100" on O and later before building on it. The text comes from a string
     * resource filled with the app label. The delete intent is WorkManager's cancel intent for
     * this worker's id, so swiping the non-ongoing, auto-cancelling notification away cancels the
     * work.
     */
    private Notification CreateNotification() {
        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("100", appName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        Intent exitIntent = new Intent(context, MainActivity.class);
        exitIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        exitIntent.putExtra("EXIT", true);

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            PendingIntent.getActivity(context, ((int) System.currentTimeMillis()) - 1, exitIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            PendingIntent.getActivity(context, ((int) System.currentTimeMillis()) - 1, exitIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        PendingIntent intent = WorkManager.getInstance(context).createCancelPendingIntent(getId());
        String appBackgroundTrackingHint = context.getString(R.string.background_location_tracking_hint, appName);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, "100")
                .setContentTitle("")
                .setTicker("")
                .setContentText(appBackgroundTrackingHint)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(appBackgroundTrackingHint))
                .setSmallIcon(R.drawable.ic_notification)
                .setOngoing(false)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true)
                .setDeleteIntent(intent);

        Logger.e("LocationWork", "CreateNotification");
        return notification.build();
    }


    @Override
    public void onStopped() {
        Logger.e("LocationWork", "onStopped");
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        notificationManagerCompat.cancel(9096);
        super.onStopped();
    }
}

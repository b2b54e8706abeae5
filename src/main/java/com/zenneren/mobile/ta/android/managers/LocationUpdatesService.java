/*
 * Runs a foreground service that keeps high-accuracy fused location updates flowing and
 * re-broadcasts each fix inside the app. onCreate goes to the foreground, builds the
 * GoogleApiClient, callback and request, then calls start(); onConnected then registers the
 * updates. Each fix is stored in mLocation and sent through LocalBroadcastManager under
 * getActionBroadcast() with the Location under getExtraLocation(). Binding a client takes the
 * service out of the foreground, and when the last client unbinds it returns to the foreground if
 * Utils still records that updates are requested. onTaskRemoved and onDestroy cancel notification
 * 2 (this service) and 9096 (the one LocationWork uses).
 */
package com.zenneren.mobile.ta.android.managers;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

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

public class LocationUpdatesService extends Service implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{
    private static final String TAG = "LocationUpdatesService";
    private static final int NOTIFICATION_ID = 12345678;
    private static final String CHANNEL_ID = "channel_01";
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 2000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    /**
     * Key under which onNewLocation stores the Location in the broadcast; receivers must build the
     * same key. It is the application package name plus ".location", or a fixed package-style
     * string while the application singleton or its package name is null.
     */
    public static String getExtraLocation() {
        if (MyApplication.getInstance() != null && MyApplication.getInstance().getPackageName() != null) {
            return MyApplication.getInstance().getPackageName() + ".location";
        } else {
            return "com.zenneren.mobile.ta.android.location";
        }
    }

    /**
     * Action of the location broadcast, built the same way as getExtraLocation so sender and
     * receivers agree on the package prefix.
     */
    public static String getActionBroadcast() {
        if (MyApplication.getInstance() != null && MyApplication.getInstance().getPackageName() != null) {
            return MyApplication.getInstance().getPackageName() + ".broadcast";
        } else {
            return "com.zenneren.mobile.ta.android.broadcast";
        }
    }

    private final IBinder mBinder = new LocalBinder();
    /**
     * Set by onConfigurationChanged and cleared on bind or rebind; onUnbind reads it so an unbind
     * caused only by a configuration change does not push the service back into the foreground.
     */
    private boolean mChangingConfiguration = false;
    private NotificationManager mNotificationManager;
    private LocationRequest mLocationRequest;
    private FusedLocationProviderApi mFusedLocationClient;
    private LocationCallback mLocationCallback;
    private Handler mServiceHandler;
    private Location mLocation;
    /**
     * Set in onCreate and cleared in onDestroy only if it still points at this object, so an older
     * instance being destroyed does not clear a newer one.
     */
    private static LocationUpdatesService instance;
    GoogleApiClient mGoogleApiClient;

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if(nm!=null){
            Logger.d("location_service","cancel notification on onTaskRemoved");
            nm.cancel(2);
            nm.cancel(9096);
        }
        stopForeground(true);
        stopSelf();
    }

    /**
     * The notification opens WelcomeActivity when TAContext has no current activity and
     * MainActivity otherwise, under request code 2017. From S onward a mutability flag must be
     * given explicitly. The notification is posted as foreground id 2, typed as location from Q
     * onward; if the builder is null or startForeground throws, the service keeps running but not
     * in the foreground.
     */
    private void startServiceWithChannel() {
        Intent i;
        if (TAContext.getCurrentActivity() == null) {
            i = new Intent(this, WelcomeActivity.class);
        } else {
            i = new Intent(this, MainActivity.class);
        }
        PendingIntent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            intent = PendingIntent.getActivity(this, 2017, i, PendingIntent.FLAG_MUTABLE);
        } else {
            intent = PendingIntent.getActivity(this, 2017, i, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Notification.Builder builder = NotificationHelper.getNotification2(getApplicationInfo().loadLabel(getPackageManager()).toString(), "", intent);
        if (builder != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    startForeground(2, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
                } else {
                    startForeground(2, builder.build());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                startForeground(2, new Notification());
            } else {
                startServiceWithChannel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mFusedLocationClient = LocationServices.FusedLocationApi;
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();

        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // Only the newest fix of a batch is forwarded, so clients see one location per
                // callback.
                onNewLocation(locationResult.getLastLocation());
            }
        };
        createLocationRequest();
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        mServiceHandler = new Handler(handlerThread.getLooper());
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        instance = this;
        start();
    }

    private String getStartedFromNotification() {
        if (MyApplication.getInstance() != null && MyApplication.getInstance().getPackageName() != null) {
            return MyApplication.getInstance().getPackageName() + ".started_from_notification";
        } else {
            return "com.zenneren.mobile.ta.android.started_from_notification";
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.i(TAG, "Service started");
        boolean startedFromNotification = intent != null && intent.getBooleanExtra(getStartedFromNotification(), false);

        if (startedFromNotification) {
            removeLocationUpdates();
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mChangingConfiguration = true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.i(TAG, "in onBind()");
        // While a client is bound the service does not need foreground status; onUnbind restores
        // it.
        stopForeground(true);
        mChangingConfiguration = false;
        return mBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        Logger.i(TAG, "in onRebind()");
        stopForeground(true);
        mChangingConfiguration = false;
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.i(TAG, "Last client unbound from service");

        if (!mChangingConfiguration && Utils.requestingLocationUpdates(this)) {
            Logger.i(TAG, "Starting foreground service");
            startServiceWithChannel();
        }
        return true;
    }

    /**
     * Walks the running services for one whose class name equals this class and is flagged
     * foreground; Integer.MAX_VALUE asks for the whole list so none are cut off.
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

    @Override
    public void onDestroy() {
        mServiceHandler.removeCallbacksAndMessages(null);
        mServiceHandler.getLooper().quit();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mFusedLocationClient.removeLocationUpdates(mGoogleApiClient, mLocationCallback);
        }
        stop();
        if (instance == this) {
            instance = null;
        }
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if(nm!=null){
            Logger.d("location_service","cancel notification on destroy");
            nm.cancel(2);
            nm.cancel(9096);
        }
        stopForeground(true);
    }

    /**
     * The flag is written before the request so onUnbind can see it; startService makes the
     * service started, not only bound, so it outlives its clients. A SecurityException from a
     * missing permission resets the flag to false. Updates arrive on the caller's looper; from
     * onConnected that is the thread running the connection callbacks.
     */
    public void requestLocationUpdates() {
        Logger.i(TAG, "Requesting location updates");
        Utils.setRequestingLocationUpdates(this, true);
        try {
            startService(new Intent(this, LocationUpdatesService.class));
            mFusedLocationClient.requestLocationUpdates(mGoogleApiClient, mLocationRequest, mLocationCallback, Looper.myLooper());
        } catch (SecurityException e) {
            Utils.setRequestingLocationUpdates(this, false);
            Logger.e(TAG, "Lost location permission. Could not request updates. " + e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag is cleared only after removal succeeds; on a SecurityException it stays true and
     * the service keeps running.
     */
    public void removeLocationUpdates() {
        Logger.i(TAG, "Removing location updates");
        try {
            mFusedLocationClient.removeLocationUpdates(mGoogleApiClient, mLocationCallback);
            Utils.setRequestingLocationUpdates(this, false);
            stopSelf();
        } catch (SecurityException e) {
            Utils.setRequestingLocationUpdates(this, true);
            Logger.e(TAG, "Lost location permission. Could not remove updates. " + e);
        }
    }

    /**
     * Keeps the fix as the latest known location and sends it as a process-local broadcast.
     */
    private void onNewLocation(Location location) {
        Logger.i(TAG, "New location: " + location);
        mLocation = location;
        Intent intent = new Intent(getActionBroadcast());
        intent.putExtra(getExtraLocation(), location);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Asks for a fix every 2000 ms and accepts them as often as every 1000 ms (half the interval),
     * at high accuracy.
     */
    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Connects when the client is idle; if it is already connected or connecting it reconnects,
     * which leads to another onConnected.
     */
    public void start() {
        if (mGoogleApiClient != null) {
            if (!mGoogleApiClient.isConnected() && !mGoogleApiClient.isConnecting()) {
                mGoogleApiClient.connect();
            } else {
                mGoogleApiClient.reconnect();
            }
        }
    }

    public void stop() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        requestLocationUpdates();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * In-process binder that hands bound clients the service object itself.
     */
    public class LocalBinder extends Binder {
        public LocationUpdatesService getService() {
            return LocationUpdatesService.this;
        }
    }
}

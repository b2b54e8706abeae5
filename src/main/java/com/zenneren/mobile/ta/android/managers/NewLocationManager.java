/*
 * Wraps the fused location provider as an app-wide singleton that requests high-accuracy updates
 * and rebroadcasts each new position inside the app through LocalBroadcastManager.
 * getInstance(Context) must run first: it builds the instance, stores the context and creates the
 * client, callback and request in init. The no-argument getInstance returns null before that.
 * After startLocationUpdates, every callback stores the latest location and sends it as an intent
 * extra, with the action and extra key taken from getActionBroadcast and getExtraLocation.
 */
package com.zenneren.mobile.ta.android.managers;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.zenneren.mobile.ta.android.MyApplication;

public class NewLocationManager {
    private static final String TAG = "NewLocationManager";

    public String getActionBroadcast() {
        // Prefixes the application package name, falling back to a fixed string when the
        // application or its package name is unavailable. Receivers must register for this exact
        // action.
        return (MyApplication.getInstance() != null && MyApplication.getInstance().getPackageName() != null) ? MyApplication.getInstance().getPackageName() + ".broadcast" : "com.zenneren.mobile.ta.android.broadcast";
    }

    public String getExtraLocation() {
        // Receivers read the Location from the broadcast intent under this key, built the same way
        // as the action.
        return (MyApplication.getInstance() != null && MyApplication.getInstance().getPackageName() != null) ? MyApplication.getInstance().getPackageName() + ".location" : "com.zenneren.mobile.ta.android.location";
    }

    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 2000;
    /**
     * Half of the 2000 ms interval, so updates are accepted as often as every 1000 ms.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    private static NewLocationManager newLocationManager;
    private Context context;
    private Location lastKnownLocation = null;

    private FusedLocationProviderClient fusedLocationProviderClient;
    private LocationCallback locationCallback;

    private LocationRequest locationRequest;

    private NewLocationManager() {

    }

    public static NewLocationManager getInstance(Context context) {
        if (newLocationManager == null) {
            newLocationManager = new NewLocationManager();
            newLocationManager.init(context);
        }
        return newLocationManager;
    }

    public static NewLocationManager getInstance() {
        // Returns null until getInstance(Context) has created the singleton.
        return newLocationManager;
    }

    private void init(Context context) {
        this.context = context;
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // getLastLocation is the most recent fix in the batch; it is kept for
                // getLastKnownLocation before being broadcast.
                lastKnownLocation = locationResult.getLastLocation();
                onNewLocation(lastKnownLocation);
            }
        };
        createLocationRequest();
    }

    private void onNewLocation(Location location) {
        Intent intent = new Intent(getActionBroadcast());
        intent.putExtra(getExtraLocation(), location);
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
    }

    public void startLocationUpdates() {
        // Returns silently when neither fine nor coarse location permission is granted, so no
        // updates start and no error is reported. The caller has to obtain permission and call
        // again.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Callbacks run on the main looper, so each broadcast is sent from the main thread.
        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
    }

    public void stopLocationUpdates() {
        fusedLocationProviderClient.removeLocationUpdates(locationCallback);
    }

    protected void createLocationRequest() {
        locationRequest = LocationRequest.create();
        //location request parameters
        locationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        locationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Null until the first location callback arrives after startLocationUpdates.
     */
    public Location getLastKnownLocation() {
        return lastKnownLocation;
    }
}

/*
 * Wraps the fused location provider to deliver one-second, high-accuracy fixes to a
 * LocationUpdateListener. startLocationUpdates needs the fine-location permission and an adequate
 * location mode; if the mode falls short, it asks the user to change settings and returns without
 * registering. Each fix gets its speed adjusted, is replaced by a desk or fixed demo position when
 * demo preferences are on, is saved into PrefsManager, and is then passed to the listener. The
 * saved speed and timestamp feed into the next fix, so fixes depend on one another through
 * preferences. stopLocationUpdates removes the callback held in the static field that
 * startLocationUpdates fills.
 */
package com.calvebex.travelsafely.lib.utils;

import app.map.parser.CoordinateRounder;
import app.map.parser.PrefsManager;
import app.core.sdk.internal.listeners.LocationUpdateListener;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;

import java.util.Objects;

public class TsLocationManager {
    /**
     * Request code passed to startResolutionForResult, so the activity can recognize the result of
     * the location settings dialog.
     */
    public static final int RC_ENABLE_GPS = 0x3E9;
    /**
     * Static, so it is shared by every instance. Each startLocationUpdates call replaces it, and
     * stopLocationUpdates removes whichever callback it holds at that moment.
     */
    public static LocationCallback locationCallback;
    public final Context context;
    public final FusedLocationProviderClient fusedLocationClient;
    public LocationRequest locationRequest;
    public final LocationUpdateListener listener;
    public final PrefsManager preferences;
    public final String logTag = "TsLocationManager";
    /**
     * Updated on every fix and then changed in place by the speed and demo adjustments before it
     * reaches the listener.
     */
    public Location lastLocation;
    public static final double demoFixedLatitude = 34.056254;
    public static final double demoFixedLongitude = -84.285556;


    /**
     * PrefsManager.getInstance is called first, with its result ignored, and then the static
     * PrefsManager.instance is captured for all preference reads and writes here.
     */
    public TsLocationManager(Context context, LocationUpdateListener listener) {
        this.context = context;
        this.listener = listener;
        this.fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        PrefsManager.getInstance(context);
        this.preferences = PrefsManager.instance;
    }

    /**
     * Builds a new object on every call rather than returning a shared one.
     */
    public static TsLocationManager getInstance(Context context, LocationUpdateListener listener) {
        return new TsLocationManager(context, listener);
    }

    public void startLocationUpdates() {
        try {
            // Without fine-location permission this returns silently, so no updates start and no
            // callback is stored.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            // When the location mode is inadequate, the settings request runs and this method
            // returns. Updates begin only if this method is called again once the settings allow
            // it.
            if (!checkLocationAccess()) {
                requestLocationSettings();
                return;
            }

            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    lastLocation = locationResult.getLastLocation();

                    // If no speed, use the last known speed when it is recent
                    long lTime = System.currentTimeMillis() / 1000;
                    // Times here are in whole seconds, and setTime below stores seconds, so the
                    // stored timestamp and lTime are compared in the same unit.
                    float lSpeed;
                    if (lastLocation.hasSpeed()) {
                        lSpeed = lastLocation.getSpeed();
                    } else {
                        long lastTime = lTime - preferences.getLong("ts_location_time_stamp");
                        // A fix with no speed reuses the stored speed only if the previous fix
                        // came 3 seconds ago or less. For example, a stamp of 100 and a current
                        // time of 102 reuse it, while a current time of 105 gives 0.
                        lSpeed = lastTime <= 3 ? preferences.getFloat("ts_speed") : 0;
                    }

                    lastLocation.setSpeed(lSpeed);
                    lastLocation.setTime(lTime);
                    // The last-known coordinates are saved before any demo override, so they hold
                    // the device's real position, whereas ts_lat and ts_lng below hold the
                    // possibly overridden one.
                    preferences.setFloat("ts_last_known_lat", (float) lastLocation.getLatitude());
                    preferences.setFloat("ts_last_known_lng", (float) lastLocation.getLongitude());

                    // With demo and on-desk both enabled, the fix takes the stored desk
                    // coordinates. With demo alone it takes the fixed demo constants. Both pass
                    // through CoordinateRounder.roundCoordinate.
                    if (preferences.getBoolean("DemoEnabled") && preferences.getBoolean("OnDesk")) {
                        lastLocation.setLatitude(CoordinateRounder.roundCoordinate(preferences.getFloat("ts_test_on_desk_lat")));
                        lastLocation.setLongitude(CoordinateRounder.roundCoordinate(preferences.getFloat("ts_test_on_desk_lon")));
                    } else if (preferences.getBoolean("DemoEnabled")) {
                        lastLocation.setLatitude(CoordinateRounder.roundCoordinate(demoFixedLatitude));
                        lastLocation.setLongitude(CoordinateRounder.roundCoordinate(demoFixedLongitude));
                    }

                    if (lastLocation != null) {
                        // Here newSpeed is the speed saved from the previous fix. If it exceeds
                        // the current speed by more than 1.34, the current speed is cut by another
                        // 2.2. For example, a previous 10 with a current 8 gives 5.8, and a
                        // previous 2 with a current 0.5 gives -1.7, which is clamped to 0 below.
                        float newSpeed = preferences.getFloat("ts_speed");
                        float currentSpeed = lastLocation.getSpeed();
                        if ((newSpeed - currentSpeed) > 1.34) {
                            currentSpeed -= 2.2f;
                        }
                        if (currentSpeed < 0.0) {
                            currentSpeed = 0;
                        }
                        lastLocation.setSpeed(currentSpeed);
                        try {
                            preferences.setFloat("ts_lat", (float) lastLocation.getLatitude());
                            preferences.setFloat("ts_lng", (float) lastLocation.getLongitude());
                            preferences.setFloat("ts_bearing", lastLocation.getBearing());
                            preferences.setLong("ts_location_time_stamp", lastLocation.getTime());
                            preferences.setFloat("ts_speed", currentSpeed);                         // m/s
                            // The kph value is m/s times 3.6, so 5 m/s is stored as 18.
                            preferences.setFloat("ts_speed_kph", currentSpeed * 3.6f);             // kph

                            Log.e("Loc-> ", "Demo:" + preferences.getBoolean("DemoEnabled") + "Dev:" + preferences.getInt("ToDev") + ",LatLng: " + lastLocation.getLatitude() + ":" + lastLocation.getLongitude() + ",Sp: " + lastLocation.getSpeed());
                        } catch (Exception ex) {
                            Log.e(logTag, ex.getMessage());
                        }

                        // The listener is called only after the preferences have been written, so
                        // it can read this fix's stored values.
                        if (listener != null) {
                            listener.getLocationUpdate(lastLocation, context);
                        }
                    }
                }
            };

            LocationRequest request;
            try {
                // The request is built once per object and reused on later starts. If building it
                // throws, request is null, requireNonNull throws, and the outer catch logs the
                // error, so no updates are registered.
                if (locationRequest == null) {
                    locationRequest = LocationRequest.create();
                    locationRequest.setInterval(1000L);
                    locationRequest.setFastestInterval(1000L);
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                }
                request = locationRequest;
            } catch (Exception ex) {
                Log.e(logTag, ex.getMessage());
                request = null;
            }

            // Callbacks run on the looper of the thread calling this method.
            fusedLocationClient.requestLocationUpdates(Objects.requireNonNull(request), locationCallback, Looper.myLooper());
        } catch (Exception ex) {
            Log.e(logTag, ex.getMessage());
        }
    }

    /**
     * The stored context must be an Activity, because it is cast for the listeners and for the
     * resolution dialog. On success nothing happens. On failure, a resolvable problem opens the
     * system dialog, while an unfixable one is logged and shown as a toast.
     */
    public final void requestLocationSettings() {
        SettingsClient settingsClient = LocationServices.getSettingsClient(context);
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(1000L);
        locationRequest.setFastestInterval(1000L);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();
        builder.setAlwaysShow(true);

        settingsClient.checkLocationSettings(locationSettingsRequest)
                .addOnSuccessListener((Activity) context, locationSettingsResponse -> {
                })
                .addOnFailureListener((Activity) context, e -> {
                    // Any status code other than the two cases below is ignored without logging.
                    int statusCode = ((ApiException) e).getStatusCode();
                    switch (statusCode) {
                        // The dialog's outcome comes back to the activity under RC_ENABLE_GPS, and
                        // this class does not restart updates on its own afterward.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                ResolvableApiException rae = (ResolvableApiException) e;
                                rae.startResolutionForResult((Activity) context, RC_ENABLE_GPS);
                            } catch (IntentSender.SendIntentException sie) {
                                Log.i(logTag, "PendingIntent unable to execute request.");
                            }
                            break;

                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                            Log.e(logTag, errorMessage);
                            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                            break;
                    }
                });
    }

    /**
     * After removal the static callback is set to null, so a second call does nothing.
     */
    @SuppressWarnings("unused")
    public void stopLocationUpdates() {
        try {
            if (locationCallback != null) {
                fusedLocationClient.removeLocationUpdates(locationCallback);
                locationCallback = null;
            }
        } catch (Exception ex) {
            Log.e(logTag, ex.getMessage());
        }
    }

    /**
     * Uses the same mode rules as TravelSafely.checkLocation, and returns false when reading the
     * setting throws.
     */
    public boolean checkLocationAccess() {
        try {
            int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationMode == Settings.Secure.LOCATION_MODE_OFF && lm != null && !lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                return false;
            }

            if (locationMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY || locationMode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING) {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Stores the coordinates that a fix takes when both DemoEnabled and OnDesk are true.
     */
    public void setTestOnDeskLocation(float lat, float lon) {
        preferences.setFloat("ts_test_on_desk_lat", lat);
        preferences.setFloat("ts_test_on_desk_lon", lon);
    }

    /**
     * Writes fixed default desk coordinates in place of any set through setTestOnDeskLocation.
     */
    public void resetTestOnDeskLocation() {
        preferences.setFloat("ts_test_on_desk_lat", 34.056255F);
        preferences.setFloat("ts_test_on_desk_lon", -84.28555F);
    }

}

/*
 * Collects the latest accelerometer, gyroscope, rotation-vector and GPS readings from Android
 * system services and turns them into JSON records that are posted to a configured alert-report
 * endpoint. Callers first call startSensorDataCollection, which registers one shared sensor
 * listener and one location listener. Each callback replaces a small holder object in a field with
 * a fresh snapshot. generateSensorData and generateSensorDataObject later read those four fields
 * to build JSON, and sendDataToApi posts a payload through a Volley queue created on first use.
 * stopSensorDataCollection unregisters both listeners, and the holder fields keep their last
 * values afterwards.
 */
package com.zenneren.mobile.ta.android.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentLocation;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorDataManager {
    private static final String TAG = "SensorDataManager";
    /**
     * Kept to check location permissions, open SharedPreferences and create the Volley queue.
     */
    private Context m_context;
    private SensorManager sensorManager;
    private LocationManager locationManager;

    /**
     * Each of the four snapshot fields is null until its first callback, and the JSON builders
     * treat null as no reading yet. Callbacks replace the whole object instead of changing it, so
     * a builder reads x, y and z from a single event.
     */
    private AccelerometerData accelerometerData;
    private GyroscopeData gyroscopeData;
    private HeadingData headingData;
    private GPSData gpsData;
    private RequestQueue requestQueue;

    private static class AccelerometerData {
        float x = 0.0f;
        float y = 0.0f;
        float z = 0.0f;

    }

    private static class GyroscopeData {
        float x = 0.0f;
        float y = 0.0f;
        float z = 0.0f;

    }

    private static class HeadingData {
        float magneticHeading = 0.0f;
        float headingAccuracy = 0.0f;
        float trueNorth = 0.0f;
    }

    private static class GPSData {
        double speed = 0.0;
        double altitude = 0.0;
        double latitude = 0.0;
        double longitude = 0.0;
        /**
         * -1 marks a fix without a bearing. A real bearing is truncated to whole degrees, so 359.7
         * becomes 359.
         */
        int bearing = -1;
    }

    public SensorDataManager(Context m_context) {
        this.m_context = m_context;
        sensorManager = (SensorManager) m_context.getSystemService(Context.SENSOR_SERVICE);
        locationManager = (LocationManager) m_context.getSystemService(Context.LOCATION_SERVICE);
    }

    private final SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Only the three sensor types registered by the start methods are handled here, and
            // any other type falls through the switch untouched.
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    handleAccelerometerData(event.values);
                    break;
                case Sensor.TYPE_GYROSCOPE:
                    handleGyroscopeData(event.values);
                    break;
                case Sensor.TYPE_ROTATION_VECTOR:
                    handleHeadingData(event.values);
                    break;
            }
        }
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            String logMessage = "Location Data: " +
                    "Latitude=" + location.getLatitude() + ", " +
                    "Longitude=" + location.getLongitude() + ", " +
                    "Altitude=" + location.getAltitude() + ", " +
                    "Bearing=" + location.getBearing() + ", " +
                    "Speed=" + location.getSpeed();
            Logger.d(TAG, logMessage);
            // A new GPSData is filled completely before it is assigned, so readers never see a
            // half-updated fix.
            GPSData data = new GPSData();
            data.speed = location.getSpeed();
            data.altitude = location.getAltitude();
            data.latitude = location.getLatitude();
            data.longitude = location.getLongitude();
            data.bearing = location.hasBearing() ? (int) location.getBearing() : -1;
            gpsData = data;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public void startSensorDataCollection() {
        // Motion and heading sensors are registered only when either feature flag is on, and both
        // flags default to false. GPS is attempted on every call.
        if (TAConfigurations.getBoolean("enable_feature_pedsafe", false) ||
                TAConfigurations.getBoolean("enable_feature_telemetric_tracking", false)) {
            startAccelerometer();
            startGyroscope();
            startHeading();
        }
        startGPS();
    }
    public void stopSensorDataCollection() {
        // Unregistering by listener alone removes it from every sensor it was registered for, so
        // all three motion sensors stop together.
        sensorManager.unregisterListener(sensorEventListener);
        locationManager.removeUpdates(locationListener);
    }
    private void startAccelerometer() {
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Devices without this sensor return null. The reading then stays null and is reported as
        // absent.
        if (accelerometer != null) {
            sensorManager.registerListener(sensorEventListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }
    private void startGyroscope() {
        Sensor gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (gyroscope != null) {
            sensorManager.registerListener(sensorEventListener, gyroscope, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }
    private void startGPS() {
        // Updates are requested only if the GPS provider is on and at least one location
        // permission is granted. Otherwise nothing is registered, and gpsData keeps whatever value
        // it already had.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (ActivityCompat.checkSelfPermission(m_context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(m_context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // A minimum time and a minimum distance of 0 ask for every fix the provider
                // produces.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
            }
        }
    }
    private void startHeading() {
        Sensor headingSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (headingSensor != null) {
            sensorManager.registerListener(sensorEventListener, headingSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }
    /**
     * Builds an object with accelerator, heading, gps and gyro keys, and a sensor with no reading
     * yet gets JSON null instead of an object. Every timestamp is the time of this call in
     * milliseconds, not the time of the reading. Returns null if a JSONException occurs.
     */
    public JSONObject generateSensorData() {
        try {
            JSONObject sensorData = new JSONObject();

            // Create the "accelerator" object
            JSONObject acceleratorData = new JSONObject();
            if (accelerometerData != null) {
                acceleratorData.put("timestamp", System.currentTimeMillis());
                acceleratorData.put("x", accelerometerData.x);
                acceleratorData.put("y", accelerometerData.y);
                acceleratorData.put("z", accelerometerData.z);
                sensorData.put("accelerator", acceleratorData);
            } else {
                sensorData.put("accelerator", JSONObject.NULL);
            }

            // Create the "heading" object
            JSONObject headingData = new JSONObject();
            if (this.headingData != null) {
                headingData.put("timestamp", System.currentTimeMillis());
                headingData.put("magneticHeading", this.headingData.magneticHeading);
                headingData.put("headingAccuracy", this.headingData.headingAccuracy);
                headingData.put("trueNorth", this.headingData.trueNorth);
                sensorData.put("heading", headingData);
            } else {
                sensorData.put("heading", JSONObject.NULL);
            }

            // Create the "gps" object
            JSONObject gpsData = new JSONObject();
            if (this.gpsData != null) {
                gpsData.put("timestamp", System.currentTimeMillis());
                gpsData.put("speed", this.gpsData.speed);
                gpsData.put("altitude", this.gpsData.altitude);
                gpsData.put("latitude", this.gpsData.latitude);
                gpsData.put("longitude", this.gpsData.longitude);
                gpsData.put("bearing", this.gpsData.bearing);
                sensorData.put("gps", gpsData);
            } else {
                sensorData.put("gps", JSONObject.NULL);
            }

            // Create the "gyro" object
            JSONObject gyroData = new JSONObject();
            if (gyroscopeData != null) {
                gyroData.put("timestamp", System.currentTimeMillis());
                gyroData.put("x", gyroscopeData.x);
                gyroData.put("y", gyroscopeData.y);
                gyroData.put("z", gyroscopeData.z);
                sensorData.put("gyro", gyroData);
            } else {
                sensorData.put("gyro", JSONObject.NULL);
            }

            return sensorData;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a full alert record around the latest readings. Unlike generateSensorData, a sensor
     * without a reading yields an empty object rather than JSON null, and all timestamps share one
     * value in seconds. alertInfo is nested as given. Returns null on JSONException.
     */
    public JSONObject generateSensorDataObject(JSONObject alertInfo, String alertType, String subEventType, String dataSource) {
        try {
            // Sensors object
            JSONObject sensorsObject = new JSONObject();

            // Timestamp
            long timeStamp = System.currentTimeMillis() / 1000;

            JSONObject acceleratorObject = new JSONObject();
            if (accelerometerData != null) {
                acceleratorObject.put("timestamp", timeStamp);
                acceleratorObject.put("x", accelerometerData.x);
                acceleratorObject.put("y", accelerometerData.y);
                acceleratorObject.put("z", accelerometerData.z);
            }
            sensorsObject.put("accelerator", acceleratorObject);

            JSONObject headingObject = new JSONObject();
            if (headingData != null) {
                headingObject.put("timestamp", timeStamp);
                headingObject.put("magneticHeading", headingData.magneticHeading);
                headingObject.put("headingAccuracy", headingData.headingAccuracy);
                headingObject.put("trueNorth", headingData.trueNorth);
            }
            sensorsObject.put("heading", headingObject);

            JSONObject gpsObject = new JSONObject();
            if (gpsData != null) {
                gpsObject.put("timestamp", timeStamp);
                gpsObject.put("speed", gpsData.speed);
                gpsObject.put("altitude", gpsData.altitude);
                gpsObject.put("latitude", gpsData.latitude);
                gpsObject.put("longitude", gpsData.longitude);
                gpsObject.put("bearing", gpsData.bearing);
            } else {
                // With no live fix yet, the last location held by the CurrentLocation cache is
                // used. Its bearing is written as the raw float from getBearing, without the -1
                // marker used for gpsData. If the cache is empty too, gps stays an empty object.
                Location lastLocation = CurrentLocation.getInstance().getCurrentLocation();
                if (lastLocation != null) {
                    gpsObject.put("timestamp", timeStamp);
                    gpsObject.put("speed", lastLocation.getSpeed());
                    gpsObject.put("altitude", lastLocation.getAltitude());
                    gpsObject.put("latitude", lastLocation.getLatitude());
                    gpsObject.put("longitude", lastLocation.getLongitude());
                    gpsObject.put("bearing", lastLocation.getBearing());
                }
            }
            sensorsObject.put("gps", gpsObject);

            JSONObject gyroObject = new JSONObject();
            if (gyroscopeData != null) {
                gyroObject.put("timestamp", timeStamp);
                gyroObject.put("x", gyroscopeData.x);
                gyroObject.put("y", gyroscopeData.y);
                gyroObject.put("z", gyroscopeData.z);
            }
            sensorsObject.put("gyro", gyroObject);

            // Producer object
            JSONObject producerObject = new JSONObject();
            producerObject.put("type", "mobile device");
            producerObject.put("name", "android");
            producerObject.put("model", Build.MODEL);
            producerObject.put("version", Build.VERSION.RELEASE);

            // Main record object
            JSONObject recordObject = new JSONObject();
            recordObject.put("sensors", sensorsObject);
            recordObject.put("alertType", alertType);
            recordObject.put("subEventType", subEventType);
            recordObject.put("dataSource", dataSource);
            recordObject.put("timestamp", timeStamp);
            recordObject.put("producer", producerObject);
            // A random UUID is made once and stored, so deviceId is the same for records from
            // the same device.
            recordObject.put("deviceId", getDeviceId());
            recordObject.put("alertInfo", alertInfo);

            return recordObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * The id is kept in a private preferences file named after TAG. apply writes in the background
     * while the new value is returned at once.
     */
    private String getDeviceId() {
        SharedPreferences prefs = m_context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String deviceId = prefs.getString("deviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString("deviceId", deviceId).apply();
        }
        return deviceId;
    }

    /**
     * Posts the payload as JSON. The outcome is only logged, and one request queue is created
     * on first use and reused.
     */
    public void sendDataToApi(JSONObject payload) {
        String feedURL = MapUtilities.constructFeedUrl(TAConfigurations.getString("alert_report_url", APIResource.URL_ALERT_REPORT));
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                feedURL,
                payload,
                response -> {
                    Logger.d(TAG, "Data submitted successfully");
                },
                error -> {
                    // networkResponse is null when no HTTP response arrived, for example on a
                    // timeout or with no connection, so the status code and body are logged only
                    // when it exists. The body bytes are decoded with the platform default
                    // charset.
                    if (error.networkResponse != null) {
                        Logger.e(TAG, "Failed to submit data. Response Code: " + error.networkResponse.statusCode + " Response: " + new String(error.networkResponse.data));
                    } else {
                        Logger.e(TAG, "Failed to submit data. Error: " + error.toString());
                    }
                }
        ) {
            @Override
            public String getBodyContentType() {
                // Declares the request body as JSON encoded in UTF-8.
                return "application/json; charset=utf-8";
            }
        };
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(m_context);
        }
        requestQueue.add(request);
    }

    /**
     * Expects values to hold at least three entries, the x, y and z axes in event order.
     */
    private void handleAccelerometerData(float[] values) {
        accelerometerData = new AccelerometerData();
        accelerometerData.x = values[0];
        accelerometerData.y = values[1];
        accelerometerData.z = values[2];
    }

    /**
     * Same pattern as the accelerometer handler: a fresh object with the first three values,
     * replacing the previous reading.
     */
    private void handleGyroscopeData(float[] values) {
        gyroscopeData = new GyroscopeData();
        gyroscopeData.x = values[0];
        gyroscopeData.y = values[1];
        gyroscopeData.z = values[2];
    }

    private void handleHeadingData(float[] values) {
        float[] rotationMatrix = new float[9];
        // The rotation vector becomes a 3x3 rotation matrix, then azimuth, pitch and roll in
        // radians, which are converted to degrees.
        SensorManager.getRotationMatrixFromVector(rotationMatrix, values);
        float[] orientation = new float[3];
        SensorManager.getOrientation(rotationMatrix, orientation);

        float azimuthInDegrees = (float) Math.toDegrees(orientation[0]);
        float pitchInDegrees = (float) Math.toDegrees(orientation[1]);
        float rollInDegrees = (float) Math.toDegrees(orientation[2]);

        // The three fields receive azimuth, pitch and roll in that order. For example, an azimuth
        // of pi/2 radians is stored as 90.
        headingData = new HeadingData();
        headingData.magneticHeading = azimuthInDegrees;
        headingData.headingAccuracy = pitchInDegrees;
        headingData.trueNorth = rollInDegrees;
    }

}

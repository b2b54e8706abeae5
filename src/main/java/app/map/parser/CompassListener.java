/*
 * Turns accelerometer and magnetometer readings into a compass heading in whole degrees and
 * reports it through an optional callback. The constructor looks up both sensors and records in
 * settings, under CompassEnable, whether a magnetometer exists. Events reach onSensorChanged only
 * after this listener is registered with sensorManager. Each event replaces the latest reading for
 * its sensor, and the heading is recomputed from the pair.
 */
package app.map.parser;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public class CompassListener implements SensorEventListener {
    public final PrefsManager settings;
    public SensorManager sensorManager;
    public float[] accelerometerValues   = new float[3];
    public float[] magnetometerValues    = new float[3];
    public float[] rotationMatrix        = new float[9];
    public float[] inclinationMatrix     = new float[9];
    public float[] orientationAngles     = new float[3];
    public float heading;
    public Sensor accelerometer, magnetometer;
    public HeadingCallback callback;

    // Define the callback interface
    public interface HeadingCallback {
        void onHeadingChanged(double heading);
    }

    public CompassListener(Context context) {
        PrefsManager.getInstance(context);
        this.settings = PrefsManager.instance;

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        if (sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null) {
            settings.setInt("CompassEnable", 1);
            Log.d("Compass", "Magnetometer supported");
        } else {
            Log.d("Compass", "Sorry! Your device doesn\\'t support Magnetometer");
            settings.setInt("CompassEnable", 0);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // no-op
    }

    /**
     * getRotationMatrix returns false when the readings cannot yield a rotation, such as before
     * the magnetometer has reported; heading then keeps its previous value. Otherwise the azimuth
     * in degrees (-180 to 180) has 360 added and is truncated to int, then taken mod 360 to give 0
     * to 359, so -90.4 becomes 269.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                accelerometerValues = event.values.clone();
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                magnetometerValues = event.values.clone();
                break;
            default:
                return;
        }

        // Update rotationMatrix and inclinationMatrix
        if (SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, accelerometerValues, magnetometerValues)) {
            // 'orientationAngles' contains azimuth, pitch and roll
            float[] orientation = SensorManager.getOrientation(rotationMatrix, orientationAngles);
            // calculate heading
            heading = ((int) (Math.toDegrees(orientation[0]) + 360)) % 360;
        }

        // Fires after every accelerometer or magnetometer event, even when the heading is
        // unchanged; other sensor types return before this point.
        if (callback != null) {
            callback.onHeadingChanged(heading);
        }
    }

}

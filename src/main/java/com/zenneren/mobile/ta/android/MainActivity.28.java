/*
 * Decides when to announce nearby weather warnings as the device moves, and sends alert or stop
 * messages as in-app local broadcasts. checkAndPlayWeatherWarning keeps the previous location fix
 * between calls so it can work out the direction of travel. It reads the shared warning list from
 * CurrentServerResponses and sets each warning's played flag and timestamp. That flag stops a
 * warning from being repeated until a configured number of seconds has passed. The broadcast
 * helpers build action and extra names from the application package name, with fixed fallbacks.
 */
package com.zenneren.mobile.ta.android;

import android.content.Intent;
import android.location.Location;
import android.speech.tts.TextToSpeech;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.AlertCondition;
import com.zenneren.mobile.ta.android.json.AudioAlertElement;
import com.zenneren.mobile.ta.android.json.WeatherWarning;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;

public class MainActivity extends BaseActivity implements
        TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {
    
    /**
     * Last location seen by checkAndPlayWeatherWarning, used as the start point of the heading
     * bearing; null until the first call.
     */
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForWeatherWarning = null;

    /**
     * The first call only stores the location and returns, because a heading needs two fixes.
     * Later calls compute the heading from the previous fix and pick an AlertCondition by speed.
     * Each unplayed warning within range, ahead and with the point inside its polygon is then
     * spoken and shown.
     */
    public void checkAndPlayWeatherWarning(Location lastLocation) {
        com.zenneren.mobile.ta.android.json.Location currentLocation =
                new com.zenneren.mobile.ta.android.json.Location();
        currentLocation.setLat(lastLocation.getLatitude());
        currentLocation.setLng(lastLocation.getLongitude());
        int weather_warning_repeat_after_secs =
                TAConfigurations.getInt("weather_warning_repeat_after_secs", 5 * 60);
        if (preCheckedLocationForWeatherWarning == null) {
            preCheckedLocationForWeatherWarning = currentLocation;
            return;
        }
        // Bearing from the previous fix to this one is the direction of travel; the stored fix is
        // replaced right away, so each heading covers only the latest step.
        double bearing = Utilities.bearingTo(preCheckedLocationForWeatherWarning, currentLocation);
        preCheckedLocationForWeatherWarning = currentLocation;
        ArrayList<WeatherWarning> currentWeatherWarnings = new ArrayList<WeatherWarning>();
        // The shared list is copied while holding its lock, so the loop, speech and UI posting run
        // without keeping other users of the list waiting. Only references are copied, so played
        // flags set below change the shared warning objects.
        synchronized (CurrentServerResponses.getInstance().getWeatherWarnings()) {
            currentWeatherWarnings.addAll(CurrentServerResponses.getInstance().getWeatherWarnings());
        }
        long curTiem = System.currentTimeMillis() / 1000;
        AlertCondition ac = getInsideRadiusExt(lastLocation.getSpeed(),
                TAConfigurations.getString("weather_warning_conditions", ""));
        // With no matching condition the whole loop is skipped, including the reset of played
        // flags in the else branch.
        if (ac == null) {
            return;
        }
        for (final WeatherWarning ww : currentWeatherWarnings) {
            double distance = Utilities.getDistance(currentLocation, ww.getLatitude(), ww.getLongitude());
            if (!ww.isPlayed()) {
                if (distance <= ac.getDistance_meters()) {
                    double weatherAngle = Utilities.bearingTo(currentLocation.getLat(), currentLocation.getLng(),
                            ww.getLatitude(), ww.getLongitude());
                    // Adding 720 before the modulo keeps the value from going negative. For
                    // example, a warning at 10° while heading 350° gives (10 - 350 + 720) % 360 =
                    // 20, which counts as ahead.
                    double unreadAlertDiffBearing = Math.abs(weatherAngle - bearing + 720.0) % 360;
                    // A threshold of 180 or more turns off direction filtering, so any warning in
                    // range can play.
                    if (ac.getAngle_diff_less_than() < 180) {
                        //diff bearing
                        double threshold = ac.getAngle_diff_less_than();
                        // The warning must lie within 30° either side of the heading; this cone is
                        // fixed and does not use the threshold.
                        if (unreadAlertDiffBearing <= 30 || unreadAlertDiffBearing >= 330) {
                            // The heading itself is then compared with north (0°). With a
                            // threshold of 45, a heading of 20° or 340° passes, while 90° skips
                            // the warning.
                            double currentDifference = Math.abs(bearing - 0 + 720.0) % 360; //diff to north
                            if (currentDifference <= threshold || currentDifference >= 360 - threshold) {
                                // heading within the allowed angle, go on
                            } else {
                                continue;
                            }
                        } else {
                            continue;
                        }
                    }
                    // only alert when inside a non-empty warning polygon
                    if (ww.getPolygon().isEmpty() || Utilities.containsLocation(currentLocation.getLat(),
                            currentLocation.getLng(), ww.getPolygon(), false) == false) {
                        continue;
                    }
                    AudioAlertElement aae = new AudioAlertElement();
                    // Null or empty descriptions fall back to the configured backup text.
                    if (ww.getDescription() != null && !ww.getDescription().isEmpty()) {
                        aae.setDescription(ww.getDescription());
                    } else {
                        aae.setDescription(TAConfigurations.getString("weather_warning_alert_backup_text", ""));
                    }
                    aae.setAlertID(ww.getId());
                    aae.setClustergroup(117);
                    speakOut(aae, false);
                    // The popup is posted to the UI thread, where view work has to happen.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showUpAlertPopupPage(R.drawable.ic_layer_road_weather_alerts, getResources().getString(R.string.weather_warning),
                                    getResources().getColor(R.color.colorPrimary));
                        }
                    });
                    // The timestamp is in seconds, matching curTiem, so the repeat check below
                    // compares like units.
                    ww.setPlayedTimestamp(curTiem);
                    ww.setPlayed(true);
                    Logger.i("detect", "detected setPlayed to true for weather warning id:" + ww.getId() + ",PlayedTimestamp:" + ww.getPlayedTimestamp());
                }
            } else {
                // A played warning is reset only after more than the repeat interval (default 300
                // s). For example, played at 1000 and checked at 1301 gives 301 > 300, so it
                // becomes unplayed and can play again on a later call. This reset happens whatever
                // the current distance is.
                if (curTiem - ww.getPlayedTimestamp() > weather_warning_repeat_after_secs) {
                    ww.setPlayed(false);
                    Logger.i("detect", "detected setPlayed to false for weather warning id:" + ww.getId());
                }
            }
        }
        currentWeatherWarnings.clear();
    }

    /**
     * The action name is the package name plus a suffix, or a fixed name when the application
     * instance or its package name is null; senders and receivers must use the same name.
     */
    private String getAndroidAutoActionBroadcast() {
        return MyApplication.getInstance() == null || MyApplication.getInstance().getPackageName() == null
                ? "com.zenneren.mobile.ta.android.autobroadcast"
                : MyApplication.getInstance().getPackageName() + ".autobroadcast";
    }

    private String getExtraAndroidAutoContent() {
        return MyApplication.getInstance() == null || MyApplication.getInstance().getPackageName() == null
                ? "com.zenneren.mobile.ta.android.autocontent" : MyApplication.getInstance().getPackageName() + ".autocontent";
    }

    /**
     * A null element is replaced by an empty one, so the extra always holds a JSON object.
     */
    private void broadcastAlert(AudioAlertElement ae) {
        Intent intent = new Intent(getAndroidAutoActionBroadcast());
        if (ae == null) {
            ae = new AudioAlertElement();
        }
        Gson gson = new Gson();
        String jsonInString = gson.toJson(ae);
        intent.putExtra(getExtraAndroidAutoContent(), jsonInString);
        Logger.e("Receiver", "send broadcast");
        // LocalBroadcastManager delivers the message only to receivers registered inside this app
        // process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
    private String getAndroidAutoStopActionBroadcast() {
        return MyApplication.getInstance() == null || MyApplication.getInstance().getPackageName() == null
                ? "com.zenneren.mobile.ta.android.autostopbroadcast"
                : MyApplication.getInstance().getPackageName() + ".autostopbroadcast";
    }

    private String getExtraAndroidAutoStop() {
        return MyApplication.getInstance() == null || MyApplication.getInstance().getPackageName() == null
                ? "com.zenneren.mobile.ta.android.autostop" : MyApplication.getInstance().getPackageName() + ".autostop";
    }
    /**
     * Tells local receivers to stop the current alert; the extra is always true.
     */
    private void broadcastStopAlert() {
        Intent intent = new Intent(getAndroidAutoStopActionBroadcast());
        intent.putExtra(getExtraAndroidAutoStop(), true);
        Logger.e("Receiver", "send broadcast");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

}

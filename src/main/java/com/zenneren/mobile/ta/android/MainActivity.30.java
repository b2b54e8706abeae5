/*
 * Turns GPS fixes into spoken road alerts, buffers sensor telemetry for periodic upload, and adds
 * URL-based tile layers to the map. Each of the three checkAndPlay methods keeps its own previous
 * fix so it can work out a heading. It copies one shared alert list from CurrentServerResponses,
 * picks a distance/angle condition for the current speed and speaks any unplayed alert that is
 * close enough and lies ahead. Telemetry capture appends to an in-memory list, and a
 * self-reposting Handler task submits and empties that list on a configured interval. The tile
 * setup methods read feature flags; each one either attaches an overlay to mapView or sets its
 * field to null, so mapView must already be assigned before they are called.
 */
package com.zenneren.mobile.ta.android;

import android.location.Location;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.TileOverlay;
import com.androidmapsextensions.TileOverlayOptions;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.UrlTileProvider;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.AlertCondition;
import com.zenneren.mobile.ta.android.json.AudioAlertElement;
import com.zenneren.mobile.ta.android.json.BridgeAlert;
import com.zenneren.mobile.ta.android.json.ParkwayAlert;
import com.zenneren.mobile.ta.android.json.WildlifeAlert;
import com.zenneren.mobile.ta.android.managers.SensorDataManager;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import org.json.JSONObject;

/**
 * Acts as the text-to-speech init listener, the Maps SDK initialization callback and the
 * permission callback target, so those framework events are delivered to this activity.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener,
                                                          OnMapsSdkInitializedCallback,
                                                          TsPermissions.PermissionCallbacks {
    private GoogleMap                  mapView;
    /**
     * Sensor snapshots waiting for upload; this is the request body on each submit, and both
     * submit callbacks empty it.
     */
    private ArrayList<JSONObject>      gTelemetricData                         = new ArrayList<>();
    /**
     * Built lazily on the first capture and reused afterwards, so at most one submit task object
     * exists.
     */
    private Runnable                   gTelemetricTrackingSubmitTimerRunnable  = null;
    /**
     * A Handler made with the no-argument constructor, so it posts to the looper of the thread
     * that constructs the activity.
     */
    private Handler                    gTelemetricTrackingSubmitTimerHandler   = new Handler();
    /**
     * Becomes true once the first delayed submit is posted, which keeps later captures from
     * starting another repeating chain.
     */
    private boolean                    gFirstTelemetricTrackingSubmit          = false;
    /**
     * Last fix seen by the parkway check; it holds null until the first call and afterwards
     * supplies the start point for the travel bearing.
     */
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForParkwayAlert  = null;
    /**
     * Same role as the parkway field but for wildlife alerts, so each check derives its heading
     * from its own previous call.
     */
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForWildlifeAlert = null;
    /**
     * Previous fix for the bridge check, kept apart from the others for the same reason.
     */
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForBridgeAlert   = null;
    /**
     * Each overlay field is null whenever its feature flag is off, so any code that uses these
     * fields must check for null first.
     */
    private TileOverlay                trafficTileOverlay;
    private TileOverlay                roadConditionTileOverlay;
    private TileOverlay                tackMyPlowHistoryOverlay;
    private TileOverlay                milepostOverlay;
    private TileOverlay                paMilepostOverlay;
    private SensorDataManager          sensorDataManager;

    /**
     * Adds one sensor snapshot per call and makes sure exactly one repeating submit cycle is
     * running.
     */
    private void startCapturingTelemetricData() {
        // The snapshot is taken with a null first argument and the fixed category "General".
        JSONObject data = sensorDataManager.generateSensorDataObject(null,
                "General", "", "");
        gTelemetricData.add(data);
        Log.i("telemetrictrackcapture", "capture size " + gTelemetricData.size());

        // The runnable is created only once; later calls fall through and only add data.
        if (gTelemetricTrackingSubmitTimerRunnable == null) {
            gTelemetricTrackingSubmitTimerRunnable = new Runnable() {
                @Override
                public void run() {
                    // Builds the submit URL as base URL + API path + "?" + key name "=" + key
                    // value, each read from TAConfigurations at run time, so a configuration
                    // change is picked up on the next cycle.
                    try {
                        String url = TAConfigurations.getString("base_url",
                                                "https://api.vendor.example/ext_api/") +
                                TAConfigurations.getString("telemetric_tracking_data_submit_api","") +
                                "?" + APIResource.KEY_API_KEY + "=" +
                                TAConfigurations.getString(APIResource.KEY_API_KEY, "");

                        // The whole buffer is serialized with JSONArray-style toString on
                        // ArrayList, which gives a bracketed list of the JSON objects, and sent as
                        // the request body.
                        ServerDelegate.getStringRequest(url, gTelemetricData.toString(),
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        Log.i("telemetrictracksubmit", "Data submitted successfully");
                                        // Emptying the buffer only after a response keeps
                                        // snapshots captured during the request in the list until
                                        // that callback runs.
                                        gTelemetricData.clear();
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        Log.i("telemetrictracksubmit", "Failed to submit data. Error: " + error.toString());
                                        // On a failed request the buffer is emptied as well, so a
                                        // failure never makes the list grow across cycles.
                                        gTelemetricData.clear();
                                    }
                                });
                    } catch (Exception e) {
                        // Any exception while building or sending the request is printed, and the
                        // code goes on to the reschedule below so the cycle keeps running.
                        e.printStackTrace();
                    }
                    // The task reposts itself at the end of every run, which turns a single
                    // postDelayed into a fixed-interval loop; the default is 30 seconds, i.e. 30 *
                    // 1000 = 30000 ms.
                    gTelemetricTrackingSubmitTimerHandler.postDelayed(gTelemetricTrackingSubmitTimerRunnable,
                            TAConfigurations.getInt("telemetric_tracking_data_upload_interval",30) * 1000);
                }
            };
        }

        // Only the first capture starts the loop. Without this guard every capture would post
        // another copy of the task and multiply the submit rate.
        if (!gFirstTelemetricTrackingSubmit) {
            gTelemetricTrackingSubmitTimerHandler.postDelayed(gTelemetricTrackingSubmitTimerRunnable,
                    TAConfigurations.getInt("telemetric_tracking_data_upload_interval",30) * 1000);
            gFirstTelemetricTrackingSubmit = true;
        }
    }

    /**
     * Called with each new fix. On the first call it only stores the position. Later calls compare
     * the heading against nearby parkway alerts, speak each match once and re-arm it after the
     * repeat interval.
     */
    public void checkAndPlayParkwayAlert(Location location) {
        // The platform Location is copied into the app's JSON Location type because the Utilities
        // distance and bearing helpers take that type.
        com.zenneren.mobile.ta.android.json.Location detectedLocation = new com.zenneren.mobile.ta.android.json.Location();
        detectedLocation.setLat(location.getLatitude());
        detectedLocation.setLng(location.getLongitude());

        // How many seconds a spoken alert stays marked as played; the default is 300.
        int alert_repeat_after_secs = TAConfigurations.getInt("parkwaysalert_repeat_after_secs", 300);
        // At least two fixes are needed for a heading, so the first call just records this one and
        // returns.
        if (preCheckedLocationForParkwayAlert == null) {
            preCheckedLocationForParkwayAlert = detectedLocation;
            return;
        }
        // Travel heading is the bearing from the previous fix to this one. The previous fix is
        // replaced right away, so the next call measures from here.
        double curBearing = Utilities.bearingTo(preCheckedLocationForParkwayAlert, detectedLocation);
        preCheckedLocationForParkwayAlert = detectedLocation;

        ArrayList<ParkwayAlert> alertArray = new ArrayList<>();
        // The shared list is copied while its monitor is held, and the loop then runs over the
        // copy outside the lock. The copy holds the same alert objects, so the played flags set
        // below change the shared cached alerts.
        synchronized (CurrentServerResponses.getInstance().getParkwayAlerts()) {
            alertArray.addAll(CurrentServerResponses.getInstance().getParkwayAlerts());
        }
        // Seconds since the epoch, the same unit that setPlayedTimestamp stores and the repeat
        // interval uses.
        long curTimestamp = System.currentTimeMillis() / 1000L;
        // Chooses the distance and angle thresholds from the current speed and the configured
        // condition string. A null result skips the whole pass, including re-arming already played
        // alerts.
        AlertCondition insideCond = getInsideRadiusExt(location.getSpeed(),
                TAConfigurations.getString("parkwaysalert_conditions",""));
        if (insideCond != null) {
            for (ParkwayAlert alert: alertArray) {
                double distance = Utilities.getDistance(detectedLocation, alert.getLatitude(),
                        alert.getLongitude());
                // An alert either waits to be played or waits for its repeat interval to run out;
                // a single pass never does both for the same alert.
                if (!alert.isPlayed()) {
                    // The alert's own bearing is used below to require that the driver travels in
                    // roughly the alert's direction.
                    double bearing = alert.getBearing();
                    if (distance <= insideCond.getDistance_meters()) {
                        {
                            // Angle between the direction to the alert and the travel heading,
                            // folded into 0..360. For example heading 10 and direction 350 give
                            // |350 - 10 + 720| % 360 = 340. Adding 720 keeps the operand positive
                            // before Java's sign-keeping %.
                            double diff = Math.abs(Utilities.bearingTo(detectedLocation.getLat(),
                                    detectedLocation.getLng(),
                                    alert.getLatitude(), alert.getLongitude())
                                    - curBearing + 720) % 360;
                            // A configured angle of 180 or more switches off both direction
                            // checks, so any alert within range plays.
                            if (insideCond.getAngle_diff_less_than() < 180) {
                                // the alert has to lie roughly ahead of the direction of travel
                                if (!(diff <= 30 || diff >= 330)) {
                                    continue;
                                }
                                // Compares the travel heading with the alert's bearing. With a
                                // limit of 45, heading 10 and bearing 340 give (10 - 340 + 720) %
                                // 360 = 30, which is 45 or less, so the check passes.
                                diff = Math.abs(curBearing - bearing + 720) % 360;
                                if (!(diff <= insideCond.getAngle_diff_less_than()
                                        || diff >= (360 - insideCond.getAngle_diff_less_than()))) {
                                    continue;
                                }
                            }

                            // A failed direction check leaves the alert unplayed, so it is tried
                            // again on the next fix.
                            AudioAlertElement audioAlertElement = new AudioAlertElement();
                            String description = alert.getAnnouncementText();
                            if (description != null && !description.isEmpty()) {
                                audioAlertElement.setDescription(description);
                            } else {
                                // A missing or empty announcement falls back to configured backup
                                // text.
                                audioAlertElement.setDescription(TAConfigurations.getString("parkwaysalert_alert_backup_text", ""));
                            }
                            audioAlertElement.setAlertID(alert.getID());
                            // Each alert kind tags its audio element with its own fixed cluster
                            // group value.
                            audioAlertElement.setClustergroup(217);
                            // The second argument is passed as false for all three alert kinds.
                            speakOut(audioAlertElement, false);
                            // The timestamp is stored before the flag is set, so the re-arm branch
                            // always has a time to compare against.
                            alert.setPlayedTimestamp(curTimestamp);
                            alert.setPlayed(true);
                            Logger.i("detect", "detected setPlayed to true for parkwayAlert id:"
                                    + alert.getID() + ",PlayedTimestamp:" + alert.getPlayedTimestamp());
                        }
                    }
                } else {
                    // Re-arms after the interval has strictly passed. With the default 300, an
                    // alert played at 1000 is reset by a pass at 1301 or later and can play on the
                    // next qualifying fix.
                    if (curTimestamp - alert.getPlayedTimestamp() > alert_repeat_after_secs) {
                        alert.setPlayed(false);
                        Logger.i("detect", "detected setPlayed to false for parkwayAlert id:"
                                + alert.getID());
                    }
                }
            }
        }
        // Only the local copy is emptied; the shared cached list is left as it is.
        alertArray.clear();
    }

    /**
     * Same flow as the parkway check, using the wildlife keys and data. A match also shows a popup
     * on the UI thread.
     */
    public void checkAndPlayWildlifeAlert(Location location) {
        com.zenneren.mobile.ta.android.json.Location detectedLocation = new com.zenneren.mobile.ta.android.json.Location();
        detectedLocation.setLat(location.getLatitude());
        detectedLocation.setLng(location.getLongitude());

        // Repeat interval in seconds for wildlife alerts; the default is 300.
        int alert_repeat_after_secs = TAConfigurations.getInt("wildlife_alert_repeat_after_secs", 300);
        if (preCheckedLocationForWildlifeAlert == null) {
            preCheckedLocationForWildlifeAlert = detectedLocation;
            return;
        }
        double curBearing = Utilities.bearingTo(preCheckedLocationForWildlifeAlert, detectedLocation);
        preCheckedLocationForWildlifeAlert = detectedLocation;

        ArrayList<WildlifeAlert> alertArray = new ArrayList<>();
        // The list is copied under its lock, and the loop works on the shared alert objects
        // through this copy.
        synchronized (CurrentServerResponses.getInstance().getWildlifeAlerts()) {
            alertArray.addAll(CurrentServerResponses.getInstance().getWildlifeAlerts());
        }
        long curTimestamp = System.currentTimeMillis() / 1000L;
        // Wildlife thresholds come from their own condition string; a null condition skips the
        // whole pass.
        AlertCondition insideCond = getInsideRadiusExt(location.getSpeed(),
                TAConfigurations.getString("wildlife_alert_conditions",""));
        if (insideCond != null) {
            for (WildlifeAlert alert: alertArray) {
                double distance = Utilities.getDistance(detectedLocation, alert.getLatitude(),
                        alert.getLongitude());
                if (!alert.isPlayed()) {
                    // This branch fixes the alert bearing at 0, so the second direction check
                    // passes only when the travel heading is within the configured angle of 0.
                    double bearing = 0;
                    if (distance <= insideCond.getDistance_meters()) {
                        {
                            // Angle between the direction to the alert and the heading, folded
                            // into 0..360 the same way as in the parkway check.
                            double diff = Math.abs(Utilities.bearingTo(detectedLocation.getLat(),
                                    detectedLocation.getLng(),
                                    alert.getLatitude(), alert.getLongitude())
                                    - curBearing + 720) % 360;
                            if (insideCond.getAngle_diff_less_than() < 180) {
                                // the alert has to lie roughly ahead of the direction of travel
                                if (!(diff <= 30 || diff >= 330)) {
                                    continue;
                                }
                                diff = Math.abs(curBearing - bearing + 720) % 360;
                                if (!(diff <= insideCond.getAngle_diff_less_than()
                                        || diff >= (360 - insideCond.getAngle_diff_less_than()))) {
                                    continue;
                                }
                            }

                            AudioAlertElement audioAlertElement = new AudioAlertElement();
                            // Wildlife alerts take their spoken text from the description, with
                            // configured backup text when it is empty.
                            String description = alert.getDescription();
                            if (description != null && !description.isEmpty()) {
                                audioAlertElement.setDescription(description);
                            } else {
                                audioAlertElement.setDescription(TAConfigurations.getString("wildlife_alert_alert_backup_text", ""));
                            }
                            // The numeric id is turned into a string for the audio element.
                            audioAlertElement.setAlertID(String.valueOf(alert.getId()));
                            audioAlertElement.setClustergroup(116);
                            speakOut(audioAlertElement, false);
                            // The popup is posted to the UI thread because it touches views, and
                            // this method may be called from a location callback on another
                            // thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showUpAlertPopupPage(R.drawable.ic_layer_wildlife,
                                            getResources().getString(R.string.wildlife_layer_name),
                                            getResources().getColor(R.color.colorPrimary));
                                }
                            });
                            // These lines run right after the popup is posted, not after it is
                            // shown, so the alert counts as played even before the popup appears.
                            alert.setPlayedTimestamp(curTimestamp);
                            alert.setPlayed(true);
                            Logger.i("detect", "detected setPlayed to true for wildlifealert id:"
                                    + alert.getId() + ",PlayedTimestamp:" + alert.getPlayedTimestamp());
                        }
                    }
                } else {
                    // Re-arms a played wildlife alert once more than the repeat interval has
                    // passed since it was played.
                    if (curTimestamp - alert.getPlayedTimestamp() > alert_repeat_after_secs) {
                        alert.setPlayed(false);
                        Logger.i("detect", "detected setPlayed to false for wildlifealert id:"
                                + alert.getId());
                    }
                }
            }
        }
        alertArray.clear();
    }

    /**
     * Same flow as the parkway check, applied to bridge alerts with the bridgealert keys.
     */
    public void checkAndPlayBridgeAlert(Location location) {
        com.zenneren.mobile.ta.android.json.Location detectedLocation = new com.zenneren.mobile.ta.android.json.Location();
        detectedLocation.setLat(location.getLatitude());
        detectedLocation.setLng(location.getLongitude());

        // Repeat interval in seconds for bridge alerts; the default is 300.
        int alert_repeat_after_secs = TAConfigurations.getInt("bridgealert_repeat_after_secs", 300);
        if (preCheckedLocationForBridgeAlert == null) {
            preCheckedLocationForBridgeAlert = detectedLocation;
            return;
        }
        // Heading from the previous bridge-check fix to this one; the stored fix is then moved
        // forward.
        double curBearing = Utilities.bearingTo(preCheckedLocationForBridgeAlert, detectedLocation);
        preCheckedLocationForBridgeAlert = detectedLocation;

        ArrayList<BridgeAlert> alertArray = new ArrayList<>();
        // Copies the shared bridge list under its lock before looping over it.
        synchronized (CurrentServerResponses.getInstance().getBridgeAlerts()) {
            alertArray.addAll(CurrentServerResponses.getInstance().getBridgeAlerts());
        }
        long curTimestamp = System.currentTimeMillis() / 1000L;
        AlertCondition insideCond = getInsideRadiusExt(location.getSpeed(),
                TAConfigurations.getString("bridgealert_conditions",""));
        if (insideCond != null) {
            for (BridgeAlert alert: alertArray) {
                double distance = Utilities.getDistance(detectedLocation, alert.getLatitude(),
                        alert.getLongitude());
                if (!alert.isPlayed()) {
                    // Bridge alerts provide their own bearing for the travel-direction check.
                    double bearing = alert.getBearing();
                    if (distance <= insideCond.getDistance_meters()) {
                        {
                            // Folds the difference between the direction to the alert and the
                            // heading into 0..360 for the roughly-ahead test.
                            double diff = Math.abs(Utilities.bearingTo(detectedLocation.getLat(),
                                    detectedLocation.getLng(),
                                    alert.getLatitude(), alert.getLongitude())
                                    - curBearing + 720) % 360;
                            if (insideCond.getAngle_diff_less_than() < 180) {
                                // the alert has to lie roughly ahead of the direction of travel
                                if (!(diff <= 30 || diff >= 330)) {
                                    continue;
                                }
                                // The travel heading must lie within the configured angle of the
                                // bridge's bearing, measured on both sides of north.
                                diff = Math.abs(curBearing - bearing + 720) % 360;
                                if (!(diff <= insideCond.getAngle_diff_less_than()
                                        || diff >= (360 - insideCond.getAngle_diff_less_than()))) {
                                    continue;
                                }
                            }

                            AudioAlertElement audioAlertElement = new AudioAlertElement();
                            // Bridge alerts speak their announcement text or, when it is empty,
                            // the configured backup.
                            String description = alert.getAnnouncementText();
                            if (description != null && !description.isEmpty()) {
                                audioAlertElement.setDescription(description);
                            } else {
                                audioAlertElement.setDescription(TAConfigurations.getString("bridgealert_alert_backup_text", ""));
                            }
                            audioAlertElement.setAlertID(alert.getID());
                            audioAlertElement.setClustergroup(115);
                            speakOut(audioAlertElement, false);
                            // Marks the alert as played at this pass's second-resolution time.
                            alert.setPlayedTimestamp(curTimestamp);
                            alert.setPlayed(true);
                            Logger.i("detect", "detected setPlayed to true for bridgeAlert id:"
                                    + alert.getID() + ",PlayedTimestamp:" + alert.getPlayedTimestamp());
                        }
                    }
                } else {
                    // Re-arms a bridge alert once the repeat interval has passed since it was
                    // played.
                    if (curTimestamp - alert.getPlayedTimestamp() > alert_repeat_after_secs) {
                        alert.setPlayed(false);
                        Logger.i("detect", "detected setPlayed to false for bridgeAlert id:"
                                + alert.getID());
                    }
                }
            }
        }
        alertArray.clear();
    }

    /**
     * Adds a 256-pixel tile layer only when the general tile flag and the traffic flag are both
     * on; otherwise the field is set to null.
     */
    private void setupTrafficTile() {
        if (TAConfigurations.getBoolean("enable_map_tiles",false) &&
            TAConfigurations.getBoolean("enable_feature_traffic",false)) {
            UrlTileProvider urlTileProvider = new UrlTileProvider(256, 256) {
                @Override
                public URL getTileUrl(int x, int y, int z) {
                    // The template is read from configuration on every tile, and an empty result
                    // ends at once with no tile.
                    String url = Utilities.reconstructWebUrl(
                            TAConfigurations.getString("android_traffic_tiles_url",
                                    "https://tiles.vendor.example/Geoservice/GetTrafficTile?x=%d&y=%d&z=%d"));
                    if (url.isEmpty()) return null;
                    // The tile's x, y and zoom are put into the template by Utilities.formTileURL.
                    url = Utilities.formTileURL(url, x, y, z);

                    // The visibility check comes after the URL is built, and its result depends
                    // only on the layer settings, not on the tile coordinates.
                    if (!checkTileExists(x, y, z)) {
                        return null;
                    }

                    if (url != null) {
                        try {
                            return new URL(url);
                        } catch (MalformedURLException e) {
                            // A bad URL is rethrown as an unchecked AssertionError, because
                            // getTileUrl cannot declare MalformedURLException.
                            throw new AssertionError(e);
                        }
                    }
                    return null;
                }

                private boolean checkTileExists(int x, int y, int zoom) {
                    // The user toggle is used when it is set; otherwise it falls back to the
                    // configured default, and then to true.
                    boolean layerSetting = TAConfigurations.getBoolean("layer_traffic_toggle",
                            TAConfigurations.getBoolean("layer_traffic_toggle_default", true));
                    return (layerSetting && Utilities.isInsideCurrentGroupLayer("traffic"));
                }
            };

            // mapView is used here without a null check, so this method needs the map to be ready
            // first.
            trafficTileOverlay = mapView.addTileOverlay(new TileOverlayOptions().tileProvider(urlTileProvider));
            if (mapView != null)
                mapView.setTrafficEnabled(false);
            // The z-index sets the drawing order against the other overlays; the default is 1.
            trafficTileOverlay.setZIndex(TAConfigurations.getInt("android_traffic_tiles_z_index", 1));
        } else
            trafficTileOverlay = null;    // traffic tilelayer is disabled by default.
    }


    /**
     * Same pattern as the traffic layer but with 128-pixel tiles and the road-condition flag, URL
     * and toggle keys.
     */
    private void setupRoadConditionTile() {
        if (TAConfigurations.getBoolean("enable_map_tiles",false) &&
            TAConfigurations.getBoolean("enable_feature_road_conditions",false)) {
            UrlTileProvider urlTileProvider = new UrlTileProvider(128, 128) {
                @Override
                public URL getTileUrl(int x, int y, int z) {
                    // An empty configured template means no tile is fetched for any coordinate.
                    String url = Utilities.reconstructWebUrl(TAConfigurations.getString(
                            "android_road_condition_tiles_url",
                            "https://roads.customer.example/map/mapWta/%d/%d/%d"));
                    if (url.isEmpty()) return null;
                    url = Utilities.formTileURL(url, x, y, z);

                    // The road-condition toggle and the current group layer decide visibility,
                    // whatever the tile position.
                    if (!checkTileExists(x, y, z)) {
                        return null;
                    }

                    if (url != null) {
                        try {
                            return new URL(url);
                        } catch (MalformedURLException e) {
                            throw new AssertionError(e);
                        }
                    }
                    return null;
                }

                private boolean checkTileExists(int x, int y, int zoom) {
                    // The toggle falls back to its configured default, then to true.
                    boolean layerSetting = TAConfigurations.getBoolean("layer_road_condition_toggle",
                            TAConfigurations.getBoolean("layer_road_condition_toggle_default", true));
                    return (layerSetting && Utilities.isInsideCurrentGroupLayer("road_condition"));
                }
            };
            roadConditionTileOverlay = mapView.addTileOverlay(new TileOverlayOptions().tileProvider(urlTileProvider));
            // The road-condition z-index comes from its own key, with a default of 1.
            roadConditionTileOverlay.setZIndex(TAConfigurations.getInt("android_road_condition_tiles_z_index", 1));
        } else
            roadConditionTileOverlay = null;    // road condition tilelayer is disabled by default.
    }

    /**
     * Needs both the plow-history flag and the main plow flag; either one off leaves the field
     * null.
     */
    private void setupTrackMyPlowHistoryTile() {
        if (TAConfigurations.getBoolean("enable_feature_track_my_plow_history",false) &&
            TAConfigurations.getBoolean("enable_feature_track_my_plow", false)) {
            UrlTileProvider urlTileProvider = new UrlTileProvider(256, 256) {
                @Override
                public URL getTileUrl(int x, int y, int z) {
                    // Reads the plow-history template per tile; an empty one yields no tile.
                    String url = Utilities.reconstructWebUrl(TAConfigurations.getString(
                            "android_track_my_plow_history_tiles_url",
                            "https://plow.vendor.example/map/mapWMS/SnowPlowHistory/%d/%d/%d"));
                    if (url.isEmpty()) return null;
                    url = Utilities.formTileURL(url, x, y, z);

                    // Plow-history tiles use the track_my_plow toggle and group layer, the same
                    // ones as the main plow feature.
                    if (!checkTileExists(x, y, z)) {
                        return null;
                    }

                    if (url != null) {
                        try {
                            return new URL(url);
                        } catch (MalformedURLException e) {
                            throw new AssertionError(e);
                        }
                    }
                    return null;
                }

                private boolean checkTileExists(int x, int y, int zoom) {
                    boolean layerSetting = TAConfigurations.getBoolean("layer_track_my_plow_toggle",
                            TAConfigurations.getBoolean("layer_track_my_plow_toggle_default", true));
                    return (layerSetting && Utilities.isInsideCurrentGroupLayer("track_my_plow"));
                }
            };
            // The cache is cleared right after the overlay is added, so tiles are requested again
            // from the provider. No z-index is set here.
            tackMyPlowHistoryOverlay = mapView.addTileOverlay(new TileOverlayOptions().tileProvider(urlTileProvider));
            tackMyPlowHistoryOverlay.clearTileCache();
        } else
            tackMyPlowHistoryOverlay = null;    // Track My Plow tilelayer is disabled by default.
    }

    private void setupMilePostTile() {
        // Mileposts need only their own flag, not the general tile flag the traffic and road
        // layers check.
        if (TAConfigurations.getBoolean("enable_feature_milepost",false)) {
            UrlTileProvider urlTileProvider = new UrlTileProvider(256, 256) {
                @Override
                public URL getTileUrl(int x, int y, int z) {
                    // Reads the milepost template per tile and skips the tile when it is empty.
                    String url = Utilities.reconstructWebUrl(TAConfigurations.getString(
                            "android_milepost_tiles_url",
                            "https://milepost.vendor.example/map/mapWMS/MileMarkers/%d/%d/%d"));
                    if (url.isEmpty()) return null;
                    url = Utilities.formTileURL(url, x, y, z);

                    // Milepost visibility follows the milepost toggle and group layer only.
                    if (!checkTileExists(x, y, z)) {
                        return null;
                    }

                    if (url != null) {
                        try {
                            return new URL(url);
                        } catch (MalformedURLException e) {
                            throw new AssertionError(e);
                        }
                    }
                    return null;
                }

                private boolean checkTileExists(int x, int y, int zoom) {
                    boolean layerSetting = TAConfigurations.getBoolean("layer_milepost_toggle",
                            TAConfigurations.getBoolean("layer_milepost_toggle_default", true));
                    return (layerSetting && Utilities.isInsideCurrentGroupLayer("milepost"));
                }
            };

            // Adds the layer and clears its cache so that tiles are requested again from the
            // provider.
            milepostOverlay = mapView.addTileOverlay(new TileOverlayOptions().tileProvider(urlTileProvider));
            milepostOverlay.clearTileCache();
        } else
            milepostOverlay = null;    // Mile Post tilelayer is disabled by default.

    }

    /**
     * Works like the milepost layer but with the pa_milepost flag, URL key and toggle, so the two
     * layers can be switched on and off separately.
     */
    private void setupPAMilePostTile() {
        if (TAConfigurations.getBoolean("enable_feature_pa_milepost",false)) {
            UrlTileProvider urlTileProvider = new UrlTileProvider(256, 256) {
                @Override
                public URL getTileUrl(int x, int y, int z) {
                    // The default template here is the same as the milepost default; the two
                    // layers differ only when configuration sets this key.
                    String url = Utilities.reconstructWebUrl(TAConfigurations.getString(
                            "android_pa_milepost_tiles_url",
                            "https://milepost.vendor.example/map/mapWMS/MileMarkers/%d/%d/%d"));
                    if (url.isEmpty()) return null;
                    url = Utilities.formTileURL(url, x, y, z);

                    if (!checkTileExists(x, y, z)) {
                        return null;
                    }

                    if (url != null) {
                        try {
                            return new URL(url);
                        } catch (MalformedURLException e) {
                            throw new AssertionError(e);
                        }
                    }
                    return null;
                }

                // Visibility uses the pa_milepost toggle and group layer.
                private boolean checkTileExists(int x, int y, int zoom) {
                    boolean layerSetting = TAConfigurations.getBoolean("layer_pa_milepost_toggle",
                            TAConfigurations.getBoolean("layer_pa_milepost_toggle_default", true));
                    return (layerSetting && Utilities.isInsideCurrentGroupLayer("pa_milepost"));
                }
            };
            // Added without a z-index, and its cache is cleared at once just as for the milepost
            // layer.
            paMilepostOverlay = mapView.addTileOverlay(new TileOverlayOptions().tileProvider(urlTileProvider));
            paMilepostOverlay.clearTileCache();
        } else
            paMilepostOverlay = null;    // PA Mile Post tilelayer is disabled by default.

    }
}

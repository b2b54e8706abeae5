/*
 * Shows the map's marker layers, keeps the origin/destination search state, and turns TsManager
 * safety callbacks into audio, popup and sensor-data alerts. initTsManager registers a listener
 * whose callbacks all run on the UI thread. onBeaconDetected stores the last speed, unit and
 * beacon message in fields. showAlertOrAlarm later reads those fields to decide whether to attach
 * a speed limit to the sensor payload. Each alert plays a ringtone through one reused MediaPlayer,
 * then speaks the alert text once playback completes or fails.
 */
package com.zenneren.mobile.ta.android;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;
import android.widget.AutoCompleteTextView;
import app.tracking.session.map.data.MapFile;
import com.calvebex.travelsafely.lib.TsManager;
import com.calvebex.travelsafely.lib.enums.ModeType;
import com.calvebex.travelsafely.lib.enums.RoutingAgent;
import com.calvebex.travelsafely.lib.interfaces.TsManagerListener;
import com.calvebex.travelsafely.lib.models.BeaconSpatData;
import com.calvebex.travelsafely.lib.models.PSM_BSMSpatData;
import com.calvebex.travelsafely.lib.models.SpatData;
import com.calvebex.travelsafely.lib.models.TsAlerts;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.calvebex.travelsafely.lib.utils.TsSettings;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.json.AudioAlertElement;
import com.zenneren.mobile.ta.android.json.DestinationProfile;
import com.zenneren.mobile.ta.android.managers.MapBoxManager;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares itself as a text-to-speech init listener, a map SDK init callback and a permission
 * callback receiver, so the activity can be passed wherever those callbacks are expected.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {
    /**
     * Reset to 0 by clearSearch just before refreshViewsByMode runs, so the refresh always sees
     * the reset mode.
     */
    private int currentMode = 0;
    /**
     * Cleared together with startProfile in clearSearch, so a reset never leaves one endpoint of a
     * search behind.
     */
    private DestinationProfile destinationProfile;
    private DestinationProfile startProfile;

    private AutoCompleteTextView atSearchOrigin;
    private AutoCompleteTextView atSearchDestination;

    /**
     * Stays null until initTsManager runs and assigns the TsSettings singleton.
     */
    private  TsSettings tsSettings = null;
    /**
     * Alert text waiting to be spoken after the ringtone. The completion, error and IOException
     * paths each consume it and set it to null, so one alert is spoken at most once.
     */
    private String waitingForPlayingMessage;
    /**
     * Created lazily on the first alert and then reused, so its listeners are attached only once.
     */
    private MediaPlayer travelSafelyplayer;

    /**
     * These three fields hold the last beacon reading that had a speed above zero.
     * showAlertOrAlarm reads them on the UI thread, the same thread that writes them.
     */
    private String tsBeaconMessage;
    private int tsSpeed;
    private String tsUnit;

    /**
     * Show/ Hide Marker By layer status
     */
    private void hideShowMarkersByStatus() {
        // Each layer id is used for both the visibility lookup and the marker-group call exactly
        // as spelled, including ids such as "harzards", so the two calls always agree on the key.
        controlMarkersByGroupLayer("incident", isLayerMarkerVisible("incident"));
        controlMarkersByGroupLayer("pa_incident", isLayerMarkerVisible("pa_incident"));
        controlMarkersByGroupLayer("radioevent", isLayerMarkerVisible("radioevent"));
        controlMarkersByGroupLayer("camera", isLayerMarkerVisible("camera"));
        controlMarkersByGroupLayer("pa_camera", isLayerMarkerVisible("pa_camera"));
        controlMarkersByGroupLayer("ferries", isLayerMarkerVisible("ferries"));
        controlMarkersByGroupLayer("ferryterminal", isLayerMarkerVisible("ferryterminal"));
        controlMarkersByGroupLayer("border_wait_times", isLayerMarkerVisible("border_wait_times"));
        controlMarkersByGroupLayer("message_sign", isLayerMarkerVisible("message_sign"));
        controlMarkersByGroupLayer("harzards", isLayerMarkerVisible("harzards"));
        controlMarkersByGroupLayer("traveladvice", isLayerMarkerVisible("traveladvice"));
        controlMarkersByGroupLayer("safetymessage", isLayerMarkerVisible("safetymessage"));
        controlMarkersByGroupLayer("snowplow", isLayerMarkerVisible("snowplow"));
        controlMarkersByGroupLayer("express_lanes", isLayerMarkerVisible("express_lanes"));
        controlMarkersByGroupLayer("aerodrome", isLayerMarkerVisible("aerodrome"));
        controlMarkersByGroupLayer("infocenter", isLayerMarkerVisible("infocenter"));
        controlMarkersByGroupLayer("towyard", isLayerMarkerVisible("towyard"));
        controlMarkersByGroupLayer("closures_polyline", isLayerMarkerVisible("closures_polyline"));
        controlMarkersByGroupLayer("futureclosures", isLayerMarkerVisible("futureclosures"));
        controlMarkersByGroupLayer("futureconstruction", isLayerMarkerVisible("futureconstruction"));
        controlMarkersByGroupLayer("roadwork", isLayerMarkerVisible("roadwork"));
        controlMarkersByGroupLayer("pa_active_roadwork", isLayerMarkerVisible("pa_active_roadwork"));
        controlMarkersByGroupLayer("pa_planned_roadwork", isLayerMarkerVisible("pa_planned_roadwork"));
        controlMarkersByGroupLayer("construction", isLayerMarkerVisible("construction"));

        controlMarkersByGroupLayer("closures", isLayerMarkerVisible("closures"));
        controlMarkersByGroupLayer("specialevent", isLayerMarkerVisible("specialevent"));
        controlMarkersByGroupLayer("weatheralert", isLayerMarkerVisible("weatheralert"));
        controlMarkersByGroupLayer("road_weather_alerts", isLayerMarkerVisible("road_weather_alerts"));

        controlMarkersByGroupLayer("weatherreport", isLayerMarkerVisible("weatherreport"));
        controlMarkersByGroupLayer("weather_warning", isLayerMarkerVisible("weather_warning"));
        controlMarkersByGroupLayer("scenicbyway", isLayerMarkerVisible("scenicbyway"));
        controlMarkersByGroupLayer("wildlife_alert", isLayerMarkerVisible("wildlife_alert"));
        controlMarkersByGroupLayer("weatherIncident", isLayerMarkerVisible("weatherIncident"));
        controlMarkersByGroupLayer("weatherClosure", isLayerMarkerVisible("weatherClosure"));
        controlMarkersByGroupLayer("weatherreport", isLayerMarkerVisible("weatherreport"));
        controlMarkersByGroupLayer("weather_stations", isLayerMarkerVisible("weather_stations"));
        controlMarkersByGroupLayer("pa_weather_stations", isLayerMarkerVisible("pa_weather_stations"));
        controlMarkersByGroupLayer("truck_parking", isLayerMarkerVisible("truck_parking"));
        controlMarkersByGroupLayer("truck_restriction", isLayerMarkerVisible("truck_restriction"));
        controlMarkersByGroupLayer("weather_restrictions", isLayerMarkerVisible("weather_restrictions"));
        controlMarkersByGroupLayer("seasonal_load", isLayerMarkerVisible("seasonal_load"));
        controlMarkersByGroupLayer("truck_inspection", isLayerMarkerVisible("truck_inspection"));
        controlMarkersByGroupLayer("truck_rest_area", isLayerMarkerVisible("truck_rest_area"));

        controlMarkersByGroupLayer("roundabout", isLayerMarkerVisible("roundabout"));
        controlMarkersByGroupLayer("airport", isLayerMarkerVisible("airport"));
        controlMarkersByGroupLayer("bridges", isLayerMarkerVisible("bridges"));
        controlMarkersByGroupLayer("public_rest_area", isLayerMarkerVisible("public_rest_area"));
        controlMarkersByGroupLayer("rest_area", isLayerMarkerVisible("rest_area"));
        controlMarkersByGroupLayer("track_my_plow", isLayerMarkerVisible("track_my_plow"));
        controlMarkersByGroupLayer("marineweather", isLayerMarkerVisible("marineweather"));
        controlMarkersByGroupLayer("wreckhousewind", isLayerMarkerVisible("wreckhousewind"));

        controlMarkersByGroupLayer("weatherforecast", isLayerMarkerVisible("weatherforecast"));
        controlMarkersByGroupLayer("mountainpasses", isLayerMarkerVisible("mountainpasses"));
        controlMarkersByGroupLayer("truck_ramps", isLayerMarkerVisible("truck_ramps"));
        controlMarkersByGroupLayer("weight_station", isLayerMarkerVisible("weight_station"));
        controlMarkersByGroupLayer("weight_restriction", isLayerMarkerVisible("weight_restriction"));
        controlMarkersByGroupLayer("height", isLayerMarkerVisible("height"));
        controlMarkersByGroupLayer("bordercrossing", isLayerMarkerVisible("bordercrossing"));
        controlMarkersByGroupLayer("workzone", isLayerMarkerVisible("workzone"));
        controlMarkersByGroupLayer("congestion", isLayerMarkerVisible("congestion"));
        controlMarkersByGroupLayer("drawbridge", isLayerMarkerVisible("drawbridge"));
        controlMarkersByGroupLayer("detour", isLayerMarkerVisible("detour"));
        controlMarkersByGroupLayer("overdimensionalloads", isLayerMarkerVisible("overdimensionalloads"));
        controlMarkersByGroupLayer("ev_charging", isLayerMarkerVisible("ev_charging"));
        controlMarkersByGroupLayer("penndotbridges", isLayerMarkerVisible("penndotbridges"));
        controlMarkersByGroupLayer("tollplaza", isLayerMarkerVisible("tollplaza"));
        controlMarkersByGroupLayer("serviceplaza", isLayerMarkerVisible("serviceplaza"));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Navigation clearing only happens when the EnableMapBoxNavigation setting is true (it
        // defaults to false) and navigation was started. The flag is reset first so a later
        // restart does not clear the search again.
        if (TAConfigurations.getBoolean("EnableMapBoxNavigation", false) && MapBoxManager.INSTANCE.isNavigationStart()) {
            MapBoxManager.INSTANCE.setNavigationStart(false);
            clearSearch();
        }
    }

    /**
     * Resets the mode, both profiles and both search boxes, then refreshes the views last so they
     * render the cleared state. Both text views must already be assigned before this runs.
     */
    private void clearSearch() {
        currentMode = 0;
        destinationProfile = null;
        startProfile = null;
        atSearchOrigin.setText("");
        atSearchDestination.setText("");
        refreshViewsByMode();
    }

    /**
     * Get html popover template by cluster group type/id
     *
     * @param clusterGroup specific cluster group type
     * @return html popover template file name
     */
    private String getTemplateFileName(int clusterGroup) {
        String fileName = null;
        String layerId = getLayerIdByClusterType(clusterGroup);
        if (null != layerId) {
            // The config key is built from the layer id; for example, layer "camera" is looked up
            // as "camera_marker_popover_html_template_key".
            String templateFileName = TAConfigurations.getString(layerId + "_marker_popover_html_template_key", null);
            if (null != templateFileName) {
                try {
                    // The asset is opened only to prove it exists. The path is returned only if
                    // open succeeds, and the stream is closed right away.
                    InputStream inputStream = getAssets().open("template/" + templateFileName);
                    if (null != inputStream) {
                        fileName = "template/" + templateFileName;
                        inputStream.close();
                    }
                } catch (Exception e) {
                    // Any failure is swallowed, so a missing template file gives null, the same
                    // result as an unknown layer or an absent config key.
                    e.printStackTrace();
                }
            }
        }

        return fileName;
    }

    /**
     * Creates a TsManager and stores it in the application singleton. It then clears the settings
     * cache, calls init with the listener below, and finally sends onConfigChange(3).
     */
    private void initTsManager() {
        TsManager tsManager = new TsManager();
        MyApplication.getInstance().setTsManager(tsManager);

        tsSettings = TsSettings.getInstance();
        tsSettings.clearCache(this);

        Logger.d("ts", "tsSettings, getSchoolZoneSettingForMotorist:"+tsSettings.getSchoolZoneSettingForMotorist(this));
        // Every callback wraps its work in runOnUiThread. This keeps view updates and field writes
        // on one thread, so beacon values and alert reads never interleave.
        tsManager.init(this, new TsManagerListener() {
            @Override
            public void onRAStateChanged(RoutingAgent routingAgent) {
                MainActivity.this.runOnUiThread(() -> Logger.d("ts", "onRAStateChanged, routingAgent:"+routingAgent.toString()));
            }

            @Override
            public void onLocationChange(float v) {
                MainActivity.this.runOnUiThread(() -> {
                });
            }

            @Override
            public void onBusStopAreaDetected(String s) {
                MainActivity.this.runOnUiThread(() -> Logger.d("ts", "onBusStopAreaDetected, s:"+s));
            }

            @Override
            public void onPedStopAreaDetected(String s, String s1, String s2) {
                MainActivity.this.runOnUiThread(() -> Logger.d("ts", "onPedStopAreaDetected, s:"+s + ", s1:"+s1 + ", s2:"+s2));
            }

            @Override
            public void onVehicleModeChanged(String s, ModeType modeType) {
                MainActivity.this.runOnUiThread(() -> {
                    Logger.d("ts", "onVehicleModeChanged, s:"+s);
                });
            }

            @Override
            public void onServiceAreaUpdate(String s) {
                MainActivity.this.runOnUiThread(() -> Logger.d("ts", "onServiceAreaUpdate, s:"+s));
            }

            @Override
            public void showArrows(byte[] arrows) {
                MainActivity.this.runOnUiThread(() -> Logger.d("ts", "showArrows, bytes:"+arrows.toString()));
            }

            @Override
            public void showCounter(String[] strings) {
                MainActivity.this.runOnUiThread(() -> Logger.d("ts", "showCounter, strings:"+strings.toString()));
            }

            @Override
            public void hideArrows(int i) {
                MainActivity.this.runOnUiThread(() -> Logger.d("ts", "hideArrows"));
            }

            @Override
            public void clearArrows() {
                MainActivity.this.runOnUiThread(() -> {
                });
            }

            @Override
            public void setIntersectionInDarkFlash(int i, String s) {
                MainActivity.this.runOnUiThread(() -> {
                    // Logs only when the string is non-null and non-empty; the int alone is never
                    // logged.
                    if (null != s && !s.isEmpty()) {
                        Logger.d("ts", "setIntersectionInDarkFlash, i:"+i + ",s" + s);
                    }
                });
            }

            @Override
            public void showAlertOrAlarm(TsAlerts tsAlerts) {
                MainActivity.this.runOnUiThread(() -> {
                    Logger.d("ts", "showAlertOrAlarm, tsAlerts:"+tsAlerts.getMessage());

                    // Auto alerts are on unless enable_auto_alert_mode is explicitly false.
                    if (TAConfigurations.getBoolean("enable_auto_alert_mode", true)) {
                        // The type is derived from the lower-cased message; a null message yields
                        // the empty id "", which matches none of the branches below.
                        String alertId = null != tsAlerts.getMessage() ? Utilities.getAlertTypeByMessage(tsAlerts.getMessage().toLowerCase()) : "";
                        boolean beaconMessageChecked = false;
                        // These defaults apply to any unmatched alert type: the generic icon, no
                        // speed limit attached, and the alert still played because checked starts
                        // true.
                        int drawableId = R.drawable.ic_other_alert;
                        boolean checked = true;

                        if (alertId.equals("schoolBeaconAlert")) {
                            // The message is replaced with a fixed school-zone text before
                            // anything uses it. The ringtone follow-up speech, the popup and the
                            // sensor payload therefore all carry the replaced text.
                            tsAlerts.set(tsAlerts.getType(), "Caution School Zone ahead");
                            drawableId = R.drawable.ic_schoolzone;
                            // Beacon data counts only if the last stored beacon message contains
                            // the matching phrase. For example, a beacon "School Zone 20" with
                            // speed 20 and unit "mph" makes a school-zone alert send speedLimit 20
                            // and speedUnit "mph".
                            beaconMessageChecked = (null != tsBeaconMessage && tsBeaconMessage.toLowerCase().contains("school zone"));
                            checked = TAConfigurations.getBoolean("auto_alert_schoolzone_toggle", true);
                        } else if (alertId.equals("redLightAlert")) {
                            drawableId = R.drawable.ic_redlight;
                            beaconMessageChecked = (null != tsBeaconMessage && tsBeaconMessage.toLowerCase().contains("red light"));
                            checked = TAConfigurations.getBoolean("auto_alert_red_light_toggle", true);
                        } else if (alertId.equals("pedestrianAheadAlert")) {
                            drawableId = R.drawable.ic_pedestrainahead;
                            beaconMessageChecked = (null != tsBeaconMessage && tsBeaconMessage.toLowerCase().contains("pedestrian ahead"));
                            checked = TAConfigurations.getBoolean("auto_alert_pedestrian_ahead_toggle", true);
                        } else if (alertId.equals("emergencyVehicleAlert")) {
                            drawableId = R.drawable.ic_emergencyvehicle;
                            beaconMessageChecked = (null != tsBeaconMessage && tsBeaconMessage.toLowerCase().contains("emergency vehicle"));
                            checked = TAConfigurations.getBoolean("auto_alert_emergency_vehicle_toggle", true);
                        }

                        // A per-type toggle set to false suppresses the sound, the popup and the
                        // sensor report together.
                        if (checked) {
                            playTravelSafelyAlert(tsAlerts.getMessage());
                            if (TAConfigurations.getBoolean("travel_safely_display_alert_page", true)) {
                                // The popup appears unless travel_safely_display_alert_page is
                                // false, and it always uses the alert_red color.
                                showUpAlertPopupPage(drawableId, tsAlerts.getMessage(), MainActivity.this.getResources().getColor(R.color.alert_red));
                            }

                            // The payload always holds the message and the alert type. Speed limit
                            // and unit are added only when the stored beacon message matched this
                            // alert type.
                            JSONObject sensorData = new JSONObject();
                            try {
                                sensorData.put("alertMessage", tsAlerts.getMessage());
                                sensorData.put("alertType", alertId);
                                if (beaconMessageChecked) {
                                    sensorData.put("speedLimit", tsSpeed);
                                    sensorData.put("speedUnit", tsUnit);
                                }
                            } catch (JSONException e) {
                                // A JSONException is rethrown as an unchecked exception from
                                // inside the UI-thread runnable, so sendSensorData is never
                                // reached in that case.
                                throw new RuntimeException(e);
                            }

                            sendSensorData(sensorData, "Travel Safely", alertId, "TravelSafely");
                        }
                    }
                });
            }

            @Override
            public void hideAllAlarmAndAlerts() {
                MainActivity.this.runOnUiThread(() -> Logger.d("ts", "hideAllAlarmAndAlerts"));
            }

            @Override
            public void onBeaconDetected(String beaconName, String beaconLane, String beaconMessage, int speed, String unit) {
                MainActivity.this.runOnUiThread(() -> {
                    // Only named beacons are logged, but storing the values depends only on speed.
                    if (null != beaconName && !beaconName.isEmpty()) {
                        Logger.d("ts", "onBeaconDetected, beaconName:" + beaconName + ", beaconLane:" + beaconLane + ", beaconMessage:" + beaconMessage + ", speed:" + speed + ", unit:" + unit);
                    }
                    // A reading with speed 0 or below leaves the previous speed, unit and message
                    // in place. For example, a reading of 30 then a reading of 0 keeps 30.
                    if (speed > 0) {
                        tsSpeed = speed;
                        tsUnit = unit;
                        tsBeaconMessage = beaconMessage;
                    }
                });
            }

            @Override
            public void textToSpeech(String s) {
                MainActivity.this.runOnUiThread(() -> {
                    Logger.d("ts", "textToSpeech, s:"+s);
                });
            }

            @Override
            public void onReversibleLaneDetected(int i) {
                MainActivity.this.runOnUiThread(() -> {
                });
            }

            @Override
            public void onRailRoadDetected(int i) {
                MainActivity.this.runOnUiThread(() -> {
                });
            }

            @Override
            public void hidePedStop() {
                MainActivity.this.runOnUiThread(() -> Logger.d("ts", "hidePedStop"));
            }

            @Override
            public void updatePedStatus(String s, boolean b) {
                MainActivity.this.runOnUiThread(() -> Logger.d("ts", "updatePedStatus, s:"+s + ",b:"+b));
            }

            @Override
            public void updatePedCounter(int i, String s) {
                MainActivity.this.runOnUiThread(() -> Logger.d("ts", "updatePedCounter, i:"+i + ",s:"+s));
            }

            @Override
            public void activeIntersection(String s) {
                MainActivity.this.runOnUiThread(() -> Logger.d("ts", "activeIntersection, s:"+s));
            }

            @Override
            public void activeLane(String s) {
                MainActivity.this.runOnUiThread(() -> Logger.d("ts", "activeLane, s:"+s));
            }

            @Override
            public void removeReldevices() {
                MainActivity.this.runOnUiThread(() -> Logger.d("ts", "removeReldevices"));
            }

            @Override
            public void invalidateReldevice() {
                MainActivity.this.runOnUiThread(() -> Logger.d("ts", "invalidateReldevice"));
            }

            @Override
            public void showLaneMissdistance(String s) {
                MainActivity.this.runOnUiThread(() -> Logger.d("ts", "showLaneMissdistance, s:"+s));
            }

            @Override
            public void clearLanesDebugData() {
                MainActivity.this.runOnUiThread(() -> Logger.d("ts", "clearLanesDebugData"));
            }

            @Override
            public void onPSM_BSMSpatArrayReceived(List<PSM_BSMSpatData> list) {
                MainActivity.this.runOnUiThread(() -> new Gson());
            }

            @Override
            public void onSpatArrayReceived(List<SpatData> spatList) {
                MainActivity.this.runOnUiThread(() -> {
                    new Gson();
                });
            }

            @Override
            public void onBeaconSpatArrayReceived(List<BeaconSpatData> beaconSpatList) {
                MainActivity.this.runOnUiThread(() -> new Gson());
            }

            @Override
            public void onMapFileArrayReceived(List<MapFile> MapList) {
                MainActivity.this.runOnUiThread(() -> Logger.d("ts", "onMapFileArrayReceived, list:"+MapList));
            }

            @Override
            public void onMessageCountUpdate(int i) {
                MainActivity.this.runOnUiThread(() -> Logger.d("ts", "onMessageCountUpdate, i:"+i));
            }

            @Override
            public void onMissedPacketCountUpdate(int i) {
                MainActivity.this.runOnUiThread(() -> Logger.d("ts", "onMissedPacketCountUpdate, i:"+i));
            }

            @Override
            public void onSpatGridDataReceived(SpatData spatData) {
                MainActivity.this.runOnUiThread(() -> Logger.d("ts", "onSpatGridDataReceived, spatData:"+spatData.toString()));
            }

            @Override
            public void setIntersectionInPreempt(int i, String s) {
                MainActivity.this.runOnUiThread(() -> {
                });
            }
        });

        MyApplication.getInstance().getTsManager().onConfigChange(3);
        tsManager.onConfigChange(3);
    }

    /**
     * Wraps the text in an AudioAlertElement with a null alert id and cluster group 0, then hands
     * it to speakOut with false as the second argument.
     */
    private void playTravelSafelyAlertMessage(String message) {
        AudioAlertElement audioAlertElement = new AudioAlertElement();
        audioAlertElement.setDescription(message);
        audioAlertElement.setAlertID(null);
        audioAlertElement.setClustergroup(0);
        speakOut(audioAlertElement, false);
    }

    /**
     * The message is stored first so the listeners can read it when the ringtone ends. If a new
     * alert arrives mid-ringtone, it overwrites the pending text and reset() restarts the sound,
     * so only the latest message is spoken.
     */
    private void playTravelSafelyAlert(String waitingForPlayingMessage) {
        this.waitingForPlayingMessage = waitingForPlayingMessage;
        if (null == travelSafelyplayer) {
            travelSafelyplayer = new MediaPlayer();
            travelSafelyplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Speaks the pending text once the ringtone finishes, then clears it so a
                    // later completion does not repeat it.
                    if (null != MainActivity.this.waitingForPlayingMessage && !MainActivity.this.waitingForPlayingMessage.isEmpty()) {
                        playTravelSafelyAlertMessage(MainActivity.this.waitingForPlayingMessage);
                    }
                    MainActivity.this.waitingForPlayingMessage = null;
                }
            });
            travelSafelyplayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (null != MainActivity.this.waitingForPlayingMessage && !MainActivity.this.waitingForPlayingMessage.isEmpty()) {
                        playTravelSafelyAlertMessage(MainActivity.this.waitingForPlayingMessage);
                    }
                    MainActivity.this.waitingForPlayingMessage = null;
                    // Returning false tells MediaPlayer the error was not handled, which also
                    // triggers the completion listener. Because the text was already cleared, that
                    // listener then speaks nothing.
                    return false;
                }
            });
        }

        // The ringtone comes from the application context's assets, so it does not depend on this
        // activity's own asset manager.
        AssetManager assetManager = TAContext.getAppContext().getAssets();
        String filename = "audio/alert_rington.mp3";
        try {
            AssetFileDescriptor afd = assetManager.openFd(filename);

            // When the asset has zero length, nothing plays here and the message stays pending
            // until a later playback ends or fails.
            if (0 < afd.getLength()) {
                // reset() returns the reused player to its idle state, which setDataSource
                // requires on every alert after the first.
                travelSafelyplayer.reset();
                travelSafelyplayer.setDataSource(afd.getFileDescriptor(),
                        afd.getStartOffset(), afd.getLength());
                afd.close();
                // prepare() is synchronous, so start() begins playback immediately after it; both
                // run on the calling UI thread.
                travelSafelyplayer.prepare();
                travelSafelyplayer.start();
            }
        } catch (IOException e) {
            // If opening, setting the source or preparing fails, the text is spoken right away
            // without a ringtone and then cleared, the same as the error path.
            if (null != MainActivity.this.waitingForPlayingMessage && !MainActivity.this.waitingForPlayingMessage.isEmpty()) {
                playTravelSafelyAlertMessage(MainActivity.this.waitingForPlayingMessage);
            }
            MainActivity.this.waitingForPlayingMessage = null;
        }
    }
}

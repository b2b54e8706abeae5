/*
 * Reacts to each new device location on the main map screen. It stores the fix in shared state,
 * runs a long chain of configuration-gated auto alerts, moves the user's location marker and
 * sometimes the camera, decides whether to show the drive mode prompt, and schedules repeating
 * telemetry capture. Every switch is read from TAConfigurations on each update, so a changed
 * setting applies from the next fix on. Marker state is split between the local
 * staticLocationMarker, used while a fix has no bearing, and the rotating marker held in
 * CurrentMapObjects, which takes over all later updates once it is set. Drive mode detection and
 * telemetry keep a counter, the previous fast fix and a self-reposting timer in fields across
 * calls, so fixes are expected in time order on the thread that owns the views.
 */
package com.zenneren.mobile.ta.android;
import android.location.Location;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.zenneren.mobile.ta.android.cache.CurrentLocation;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.cache.CurrentRoute;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;

/**
 * Implements the text-to-speech init, Maps SDK initialization and permission callback interfaces,
 * so the framework can call this activity back for those events too.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener,
                OnMapsSdkInitializedCallback,
                TsPermissions.PermissionCallbacks {

    // main toggles
    private ImageView centerLocationButton;

    // drive mode prompt view
    private View driveModeView;

    // map view
    private GoogleMap mapView;

    // pendot bridges
    private String pendotLowBridge;
    /**
     * Both bridge codes are reset to null and refilled on every update while the bridge feature is
     * enabled, so they always reflect the settings at the latest fix.
     */
    private String pendotPostedBridge;

    // auto alerts
    private String speedAutoAlert;

    // simple marker used while no bearing is available
    private Marker staticLocationMarker;

    /**
     * Like the bridge codes, speedAutoAlert and vehicleAutoAlert are cleared and refilled on each
     * update while weather restrictions are enabled.
     */
    private String vehicleAutoAlert;

    // auto drive mode tracking
    private long autoDriveModeCounter = 0;
    /**
     * Holds the last fix seen above the speed threshold. Null means the next fast fix only starts
     * a new pair, and together with autoDriveModeCounter it decides when the drive mode prompt
     * appears.
     */
    private Location previousLocationForAutoDriveMode = null;

    // current location
    private Location currentLocation = null;

    // current mode
    private int currentMode = 0;

    /**
     * Created lazily on the first fast fix while telemetry is enabled and reused after that. It
     * reposts itself after each capture, so a single post starts a repeating chain on the handler.
     */
    private Runnable gTelemetricTrackingDelayTimerRunnable = null;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * activity, so the telemetry runnable runs on that thread's message queue.
     */
    private Handler gTelemetricTrackingDelayTimerHandler = new Handler();

    /**
     * Only ever set to true in this handler, so the delayed start of the telemetry chain is posted
     * once and later fast fixes do not post a second chain.
     */
    private boolean gFirstTelemetricDelay = false;

    /**
     * Extra gate for region radio auto play, checked together with its feature flag and toggle in
     * place of the org_auto_play rule the other alerts use.
     */
    private boolean enabledDetectRegionRadio;

    /**
     * Handles one location fix from start to finish. The order is: shared state first, so anything
     * reading CurrentLocation during later steps sees this fix; then alerts, then marker and
     * camera, then drive mode, telemetry and ETA.
     */
    private void onLocationChangeHandler(Location location) {
        // setup current location object
        currentLocation = location;
        // The field keeps the fix for this activity, and the singleton shares it with other
        // classes. Both are set before any alert check runs.
        CurrentLocation.getInstance().setCurrentLocation(location);
        // Runs on every fix, whatever the auto alert settings are.
        refreshPublicTransitSearchButton(location);

        //// AUTO ALERT ////
        if (TAConfigurations.getBoolean("enable_auto_alert_mode", true)) {
            // check if incident should be played
            if (TAConfigurations.getBoolean("enable_feature_incident", false) &&
                    TAConfigurations.getBoolean("enable_feature_auto_alert_incident", false) &&
                    TAConfigurations.getBoolean("auto_alert_incident_toggle", true) &&
                    !TAConfigurations.getString("org_auto_play", "ALL").trim().isEmpty()) {
                // Each auto alert runs only inside the enable_auto_alert_mode block (default
                // true). In the common pattern it needs four things: its feature flag (default
                // false), its auto alert flag (default false), the user toggle (default true) and
                // a non-blank org_auto_play (default ALL). Example: with the feature on but the
                // toggle off, the && chain stops at the toggle and nothing is checked.
                checkAndPlayIncident(location);
            }

            // Reaches the same checkAndPlayIncident as the block above, but through the
            // enable_feature_pa_incident flag. With both incident flags on, it is called twice for
            // one fix.
            if (TAConfigurations.getBoolean("enable_feature_pa_incident", false) &&
                    TAConfigurations.getBoolean("enable_feature_auto_alert_incident", false) &&
                    TAConfigurations.getBoolean("auto_alert_incident_toggle", true) &&
                    !TAConfigurations.getString("org_auto_play", "ALL").trim().isEmpty()) {
                checkAndPlayIncident(location);
            }
            // check if radio event should be played
            if (TAConfigurations.getBoolean("enable_feature_radioevent", false) &&
                    TAConfigurations.getBoolean("enable_feature_auto_alert_radioevent", false) &&
                    TAConfigurations.getBoolean("auto_alert_radioevent_toggle", true) &&
                    !TAConfigurations.getString("org_auto_play", "ALL").trim().isEmpty()) {
                checkAndPlayRadioEvent(location);
            }
            // check if curve speed should be played
            if (TAConfigurations.getBoolean("enable_feature_curvespeed", false) &&
                    TAConfigurations.getBoolean("enable_feature_auto_alert_curvespeed", false) &&
                    TAConfigurations.getBoolean("auto_alert_curvespeed_toggle", true) &&
                    !TAConfigurations.getString("org_auto_play", "ALL").trim().isEmpty() && currentMode == 2) {
                // Curve speed is the only alert that also requires currentMode == 2. In any other
                // mode it is skipped even with every flag on.
                checkAndPlayCurveSpeed(location);
            }

            // check if traffic speed should be played
            if (TAConfigurations.getBoolean("enable_feature_traffic_speed", false) &&
                    TAConfigurations.getBoolean("enable_feature_auto_alert_traffic_speed", false) &&
                    TAConfigurations.getBoolean("auto_alert_traffic_speed_toggle", true) &&
                    !TAConfigurations.getString("org_auto_play", "ALL").trim().isEmpty()) {
                checkAndPlayTrafficSpeed(location);
            }

            // check if work zone should be played
            if (TAConfigurations.getBoolean("enable_feature_workzone", false) &&
                    TAConfigurations.getBoolean("enable_feature_auto_alert_workzone", false) &&
                    TAConfigurations.getBoolean("auto_alert_workzone_toggle", true) &&
                    !TAConfigurations.getString("org_auto_play", "ALL").trim().isEmpty()) {
                checkAndPlayWorkZone(location);
            }

            // check if truck parking should be played
            if (TAConfigurations.getBoolean("enable_feature_truck_parking", false) &&
                    TAConfigurations.getBoolean("enable_feature_auto_alert_truck_parking", false) &&
                    TAConfigurations.getBoolean("auto_alert_truck_parking_toggle", true) &&
                    !TAConfigurations.getString("org_auto_play", "ALL").trim().isEmpty()) {
                checkAndPlayTruckParking(location);
            }
            // check if active road work should be played
            if (TAConfigurations.getBoolean("enable_feature_roadwork", false) &&
                    TAConfigurations.getBoolean("enable_feature_auto_alert_active_roadwork", false) &&
                    TAConfigurations.getBoolean("auto_alert_roadwork_toggle", true) &&
                    !TAConfigurations.getString("org_auto_play", "ALL").trim().isEmpty()
            ) {
                // Active road work and the plain road work check further down share
                // enable_feature_roadwork and auto_alert_roadwork_toggle, and differ only in their
                // auto alert flags. Turning the shared toggle off silences both.
                checkAndPlayActiveRoadWork(location);
            }
            // check if congestion should be played
            if (TAConfigurations.getBoolean("enable_feature_congestion", false) &&
                    TAConfigurations.getBoolean("enable_feature_auto_alert_congestion", false) &&
                    TAConfigurations.getBoolean("auto_alert_congestion_toggle", true) &&
                    !TAConfigurations.getString("org_auto_play", "ALL").trim().isEmpty()) {
                checkAndPlayCongestion(location);
            }

            // check if weather incident should be played
            if (TAConfigurations.getBoolean("enable_feature_weatherIncident", false) &&
                    TAConfigurations.getBoolean("enable_feature_auto_alert_weatherincident", false) &&
                    TAConfigurations.getBoolean("auto_alert_weatherincident_toggle", true) &&
                    !TAConfigurations.getString("org_auto_play", "ALL").trim().isEmpty()) {
                checkAndPlayWeatherIncident(location);
            }

            // check if weather closure should be played
            if (TAConfigurations.getBoolean("enable_feature_weatherClosure", false) &&
                    TAConfigurations.getBoolean("enable_feature_auto_alert_weatherclosure", false) &&
                    TAConfigurations.getBoolean("auto_alert_weatherclosure_toggle", true) &&
                    !TAConfigurations.getString("org_auto_play", "ALL").trim().isEmpty()) {
                checkAndPlayWeatherClosure(location);
            }

            // check if weather warning should be played
            if (TAConfigurations.getBoolean("enable_feature_weather_warning", false) &&
                    TAConfigurations.getBoolean("enable_feature_auto_alert_weather_warning", false) &&
                    TAConfigurations.getBoolean("auto_alert_weather_warning_toggle", true) &&
                    !TAConfigurations.getString("org_auto_play", "ALL").trim().isEmpty()) {
                checkAndPlayWeatherWarning(location);
            }

            // check if wild life alert should be played
            if (TAConfigurations.getBoolean("enable_feature_wildlife_alert", false) &&
                    TAConfigurations.getBoolean("enable_feature_auto_alert_wildlife_alert", false) &&
                    TAConfigurations.getBoolean("auto_alert_wildlife_alert_toggle", true) &&
                    !TAConfigurations.getString("org_auto_play", "ALL").trim().isEmpty()) {
                checkAndPlayWildlifeAlert(location);
            }

            // check if travel advice should be played
            if (TAConfigurations.getBoolean("enable_feature_traveladvice", false) &&
                    TAConfigurations.getBoolean("enable_feature_auto_alert_traveladvice", false) &&
                    TAConfigurations.getBoolean("auto_alert_traveladvice_toggle", true) &&
                    !TAConfigurations.getString("org_auto_play", "ALL").trim().isEmpty()) {
                checkAndPlayTravelAdvice(location);
            }

            // check if special event should be played
            if (TAConfigurations.getBoolean("enable_feature_specialevent", false) &&
                    TAConfigurations.getBoolean("enable_feature_auto_alert_specialevent", false) &&
                    TAConfigurations.getBoolean("auto_alert_specialevent_toggle", true) &&
                    !TAConfigurations.getString("org_auto_play", "ALL").trim().isEmpty()) {
                checkAndPlaySpecialEvent(location);
            }

            // check if safety message should be played
            if (TAConfigurations.getBoolean("enable_feature_safetymessage", false) &&
                    TAConfigurations.getBoolean("enable_feature_auto_alert_safetymessage", false) &&
                    TAConfigurations.getBoolean("auto_alert_safetymessage_toggle", true) &&
                    !TAConfigurations.getString("org_auto_play", "ALL").trim().isEmpty()) {
                checkAndPlaySafetyMessage(location);
            }

            // check if road work should be played
            if (TAConfigurations.getBoolean("enable_feature_roadwork", false) &&
                    TAConfigurations.getBoolean("enable_feature_auto_alert_roadwork", false) &&
                    TAConfigurations.getBoolean("auto_alert_roadwork_toggle", true) &&
                    !TAConfigurations.getString("org_auto_play", "ALL").trim().isEmpty()
            ) {
                // Same feature flag and toggle as active road work above, but gated by
                // enable_feature_auto_alert_roadwork, so both checks can run on one fix.
                checkAndPlayRoadWork(location);
            }

            // check if message signs should be played
            if (TAConfigurations.getBoolean("enable_feature_message_sign", false) &&
                    TAConfigurations.getBoolean("enable_feature_auto_alert_messagesigns", false) &&
                    TAConfigurations.getBoolean("auto_alert_messagesigns_toggle", true) &&
                    !TAConfigurations.getString("org_auto_play", "ALL").trim().isEmpty()
            ) {
                checkAndPlayMessageSigns(location);
            }

            // check if hazards should be played
            if (TAConfigurations.getBoolean("enable_feature_harzards", false) &&
                    TAConfigurations.getBoolean("enable_feature_auto_alert_hazard", false) &&
                    TAConfigurations.getBoolean("auto_alert_hazard_toggle", true) &&
                    !TAConfigurations.getString("org_auto_play", "ALL").trim().isEmpty()
            ) {
                checkAndPlayHazard(location);
            }

            //check if PENN DOT Bridges should be played
            if (TAConfigurations.getBoolean("enable_feature_penndotbridges", false)) {
                pendotLowBridge = null;
                pendotPostedBridge = null;

                // Each bridge sub-alert needs its own auto alert flag (default false) and toggle
                // (default true). When both pass, its code is stored; otherwise the field keeps
                // the null set just above.
                if (TAConfigurations.getBoolean("enable_feature_auto_alert_pdot_low_bridges", false) &&
                        TAConfigurations.getBoolean("auto_alert_penndotlowbridges_toggle", true))
                    pendotLowBridge = "lc";

                // The posted-bridge code is set independently of the low-bridge code, so either,
                // both or neither may be filled.
                if (TAConfigurations.getBoolean("enable_feature_auto_alert_pdot_posted_bridges", false) &&
                        TAConfigurations.getBoolean("auto_alert_penndotpostedbridges_toggle", true))
                    pendotPostedBridge = "p";


                // Repeats the two sub-alert conditions, so the check runs when at least one
                // sub-alert is on and org_auto_play is non-blank. With both off, nothing plays
                // even though the bridge feature itself is enabled.
                if (((TAConfigurations.getBoolean("enable_feature_auto_alert_pdot_low_bridges", false) &&
                        TAConfigurations.getBoolean("auto_alert_penndotlowbridges_toggle", true)) ||
                        (TAConfigurations.getBoolean("enable_feature_auto_alert_pdot_posted_bridges", false) &&
                                TAConfigurations.getBoolean("auto_alert_penndotpostedbridges_toggle", true))) &&
                        !TAConfigurations.getString("org_auto_play", "ALL").trim().isEmpty()) {
                    // Receives both codes joined into one string, with the low-bridge code first
                    // and the posted-bridge code second.
                    checkAndPlayPenDotBridges(location, pendotLowBridge + pendotPostedBridge);
                }
            }

            //check if Weather Restrictions should be played
            if (TAConfigurations.getBoolean("enable_feature_weather_restrictions", false))
            {
                speedAutoAlert = null;
                vehicleAutoAlert = null;

                // The vehicle and speed restriction sub-alerts follow the same pattern as the
                // bridge codes: one auto alert flag and one toggle each, stored only when both
                // pass.
                if (TAConfigurations.getBoolean("enable_feature_auto_alert_vehicle_restrictions", false) &&
                        TAConfigurations.getBoolean("auto_alert_vehicle_restrictions_toggle",true))
                    vehicleAutoAlert = "Vehicle";

                if (TAConfigurations.getBoolean("enable_feature_auto_alert_speed_restrictions", false) &&
                        TAConfigurations.getBoolean("auto_alert_speed_restrictions_toggle",true))
                    speedAutoAlert = "Speed";

                // Runs the restriction check when at least one of the two sub-alerts is enabled,
                // plus the usual non-blank org_auto_play rule.
                if (((TAConfigurations.getBoolean("enable_feature_auto_alert_vehicle_restrictions", false) &&
                        TAConfigurations.getBoolean("auto_alert_vehicle_restrictions_toggle",true)) ||
                        (TAConfigurations.getBoolean("enable_feature_auto_alert_speed_restrictions", false) &&
                                TAConfigurations.getBoolean("auto_alert_speed_restrictions_toggle",true))) &&
                        !TAConfigurations.getString("org_auto_play","ALL").trim().isEmpty()
                )
                {
                    // The joined string puts the vehicle value first and the speed value second.
                    checkAndPlayWeatherRestriction(location, vehicleAutoAlert + speedAutoAlert);
                }
            }

            //check if closures should be played
            if (TAConfigurations.getBoolean("enable_feature_closures", false) &&
                    TAConfigurations.getBoolean("enable_feature_auto_alert_closures", false) &&
                    TAConfigurations.getBoolean("auto_alert_closures_toggle", true) &&
                    !TAConfigurations.getString("org_auto_play", "ALL").trim().isEmpty()) {
                checkAndPlayClosures(location);
            }

            //check if Truck Rest Areas should be played
            if (TAConfigurations.getBoolean("enable_feature_truck_rest_area", false) &&
                    TAConfigurations.getBoolean("enable_feature_auto_alert_truck_rest_area", false) &&
                    TAConfigurations.getBoolean("auto_alert_truck_rest_toggle", true) &&
                    !TAConfigurations.getString("org_auto_play", "ALL").trim().isEmpty() &&
                    Utilities.isInsideCurrentGroupLayer("truck_rest_area")) {
                // Besides the usual four gates, truck rest areas also require
                // Utilities.isInsideCurrentGroupLayer to accept the truck_rest_area layer. Public
                // rest areas below do the same with public_rest_area.
                checkAndPlayTruckRestArea(location);
            }
            //check if Rest Areas should be played
            if (TAConfigurations.getBoolean("enable_feature_public_rest_area", false) &&
                    TAConfigurations.getBoolean("enable_feature_auto_alert_public_rest_area", false) &&
                    TAConfigurations.getBoolean("auto_alert_public_rest_toggle", true) &&
                    !TAConfigurations.getString("org_auto_play", "ALL").trim().isEmpty() &&
                    Utilities.isInsideCurrentGroupLayer("public_rest_area")) {
                checkAndPlayPublicRestArea(location);
            }
            //check if Snow Plow should be played
            if (TAConfigurations.getBoolean("enable_feature_snowplow", false) &&
                    TAConfigurations.getBoolean("enable_feature_auto_alert_snowplow", false) &&
                    TAConfigurations.getBoolean("auto_alert_snowplow_toggle", true) &&
                    !TAConfigurations.getString("org_auto_play", "ALL").trim().isEmpty()) {
                checkAndPlaySnowPlow(location);
            }
            //check if Weather should be played
            if (TAConfigurations.getBoolean("enable_feature_weatheralert", false) &&
                    TAConfigurations.getBoolean("enable_feature_auto_alert_weather_alert", false) &&
                    TAConfigurations.getBoolean("auto_alert_weather_alert_toggle", true) &&
                    !TAConfigurations.getString("org_auto_play", "ALL").trim().isEmpty()) {
                checkAndPlayWeatherAlert(location);
            }
            //check if Road Condition should be played
            if(TAConfigurations.getBoolean("enable_feature_road_conditions",false) &&
                    !TAConfigurations.getString("road_condition_feed_url","").isEmpty() &&
                    TAConfigurations.getBoolean("enable_feature_auto_alert_road_condition",false) &&
                    TAConfigurations.getBoolean("auto_alert_road_condition_toggle",true) &&
                    !TAConfigurations.getString("org_auto_play","ALL").trim().isEmpty()
            ) {
                // Road conditions also need a non-empty road_condition_feed_url. That check uses
                // isEmpty without trim, unlike the org_auto_play check.
                checkAndPlayRoadCondition(location);
            }
            //check if Region Radio should be played
            if(TAConfigurations.getBoolean("enable_feature_region_radio",false) &&
                    TAConfigurations.getBoolean("auto_alert_region_radio_toggle",true) &&
                    enabledDetectRegionRadio
            ) {
                // Region radio has no auto alert flag and no org_auto_play check. It relies on
                // enabledDetectRegionRadio instead.
                checkAndPlayRegionRadio(location);
            }

            //check if schoolbus should be played
            if (TAConfigurations.getBoolean("enable_feature_schoolbus", false) &&
                    TAConfigurations.getBoolean("enable_feature_auto_alert_schoolbus", false) &&
                    TAConfigurations.getBoolean("auto_alert_schoolbus_toggle", true)) {
                // School bus, parkway, bridge and low bridge alerts use only the feature flag, the
                // auto alert flag and the toggle. org_auto_play is not consulted for these four.
                checkAndPlaySchoolBus(location);
            }
            //check if parkway alert should be played
            if (TAConfigurations.getBoolean("enable_feature_parkwaysalert", false) &&
                    TAConfigurations.getBoolean("enable_feature_auto_alert_parkwaysalert", false) &&
                    TAConfigurations.getBoolean("auto_alert_parkwaysalert_toggle", true)) {
                checkAndPlayParkwayAlert(location);
            }
            //check if bridge alert should be played
            if (TAConfigurations.getBoolean("enable_feature_bridgealert", false) &&
                    TAConfigurations.getBoolean("enable_feature_auto_alert_bridgealert", false) &&
                    TAConfigurations.getBoolean("auto_alert_bridgealert_toggle", true)) {
                checkAndPlayBridgeAlert(location);
            }
            //check if low bridge alert should be played
            if (TAConfigurations.getBoolean("enable_feature_bridges", false) &&
                    TAConfigurations.getBoolean("enable_feature_auto_alert_bridges", false) &&
                    TAConfigurations.getBoolean("auto_alert_bridges_toggle", true)) {
                // Low bridge alerts use the enable_feature_bridges flags, separate from the
                // penndotbridges block above, so both can run on the same fix.
                checkAndPlayLowBridge(location);
            }
        }
        // LOGIC TO MOVE MAP ON LOCATION CHANGE

        if (CurrentMapObjects.getInstance().getMyLocationMarker() != null) {
            // my location marker is available, but map is not locked ( scrolled )
            if (!centerLocationButton.isSelected() || currentMode == 1) {
                // update my location

                MapUtilities.updateMyLocationMarker(location, CurrentMapObjects.getInstance().getMyLocationMarker());
            } else {
                // update my location and move map as well
                // if drive mode is
                // active, update the bearing and tilt accordingly
                if (CurrentRoute.getInstance().isRouteActive() &&
                        TAConfigurations.getBoolean("enable_feature_follow_me_3d", false)) {
                    // Reached only when the view is locked to the user (centerLocationButton
                    // selected), currentMode is not 1, a route is active and 3D follow is enabled.
                    // Unlocked or mode 1 updates only move the marker and never the camera. Here
                    // the marker is moved by followMyLocationMarker instead of
                    // updateMyLocationMarker.
                    MapUtilities.followMyLocationMarker(location, CurrentMapObjects.getInstance().getMyLocationMarker());
                    // move map camera
                    //noinspection SuspiciousNameCombination
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(location.getLatitude(), location.getLongitude()))
                            .bearing(location.getBearing())
                            .zoom(mapView.getCameraPosition().zoom)
                            .tilt(90)
                            .build();
                    // The camera is centred on the fix, turned to the travel bearing and tilted to
                    // 90 while keeping the current zoom read from mapView, so only position,
                    // heading and tilt change.
                    mapView.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                } else {
                    // update my location marker
                    MapUtilities.updateMyLocationMarker(location, CurrentMapObjects.getInstance().getMyLocationMarker());

                    // move map camera to current location
                    CameraUpdate cameraUpdate;
                    // In plain follow mode the camera moves to the fix without setting bearing or
                    // tilt in this update.
                    LatLng currentLocationLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    // EnableHigherZoomForFollowMe chooses between forcing zoom 15.1 and keeping
                    // the user's current zoom. The same choice is repeated for the static and
                    // rotating marker paths below.
                    if (TAConfigurations.getBoolean("EnableHigherZoomForFollowMe", false)) {
                        // on follow me get new camera update using this current locations lat long with a higher zoom level
                        cameraUpdate = CameraUpdateFactory.newLatLngZoom(currentLocationLatLng, 15.1f);
                    } else {
                        // on follow me get new camera update using this current locations lat long keeping the same zoom
                        cameraUpdate = CameraUpdateFactory.newLatLng(currentLocationLatLng);
                    }
                    // A new camera animation toward the latest position starts on every locked
                    // fix.
                    mapView.animateCamera(cameraUpdate);
                }
            }
        } else {
            // No rotating marker is registered yet. Android reports a bearing of 0.0 when a fix
            // has none, so 0 selects the plain non-rotating marker; a fix heading exactly north
            // also lands here.
            if (location.getBearing() == 0) {
                Logger.i("onLocationChange", "location.getBearing() == 0");
                // use simple marker to mark user location
                if (staticLocationMarker != null) {
                    // update current location marker
                    staticLocationMarker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));

                    // move camera
                    if (centerLocationButton.isSelected() && currentMode != 1) {
                        // Moves the camera only when locked and not in mode 1. Moving an existing
                        // static marker keeps the current zoom, while the first placement below
                        // honours EnableHigherZoomForFollowMe.
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                        mapView.animateCamera(cameraUpdate);
                    }
                } else {
                    // add new marker
                    MarkerOptions markerOptions = new MarkerOptions();
                    // The static marker is created once and kept in staticLocationMarker; later
                    // fixes without a bearing only reposition it.
                    markerOptions.flat(false);
                    markerOptions.anchor(0.5f, 0.5f); // set anchor to center, so the marker icon can rotate around the center
                    // Static icon ic_current_location_red. The rotating marker further down uses
                    // ic_current_location_red_n.
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_current_location_red));

                    // set marker position
                    markerOptions.position(new LatLng(location.getLatitude(), location.getLongitude()));

                    // add marker to map
                    staticLocationMarker = mapView.addMarker(markerOptions);

                    // move camera to current location
                    if (centerLocationButton.isSelected() && currentMode != 1) {
                        // The first placement of the static marker also centres the camera when
                        // locked, with the same zoom choice as the follow path.
                        CameraUpdate cameraUpdate;
                        LatLng currentLocationLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                        if (TAConfigurations.getBoolean("EnableHigherZoomForFollowMe", false)) {
                            // on follow me get new camera update using this current locations lat long with a higher zoom level
                            cameraUpdate = CameraUpdateFactory.newLatLngZoom(currentLocationLatLng, 15.1f);
                        } else {
                            // on follow me get new camera update using this current locations lat long keeping the same zoom
                            cameraUpdate = CameraUpdateFactory.newLatLng(currentLocationLatLng);
                        }
                        mapView.animateCamera(cameraUpdate);
                    }
                }
            } else {
                Logger.i("onLocationChange", "other case");
                // Once a bearing appears, the static marker is removed so the static and rotating
                // markers do not both stay on the map.
                if (staticLocationMarker != null) {
                    // remove marker on map
                    staticLocationMarker.remove();
                    // Cleared so the static-marker branch starts from a new marker rather than
                    // repositioning a removed one.
                    staticLocationMarker = null;
                }

                // use rotating marker to mark user location
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.flat(false);
                markerOptions.anchor(0.5f, 0.5f); // set anchor to center, so the marker icon can rotate around the center
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_current_location_red_n));

                // set marker position
                markerOptions.position(new LatLng(location.getLatitude(), location.getLongitude()));
                // The icon is rotated to the fix bearing, e.g. 90 for heading east. Registering
                // the marker in CurrentMapObjects sends every later fix to the marker-available
                // branch at the top, so this creation path runs once per marker.
                markerOptions.rotation(location.getBearing());

                // add marker to map
                CurrentMapObjects.getInstance().setMyLocationMarker(mapView.addMarker(markerOptions));

                // move camera to current location
                if (centerLocationButton.isSelected() && currentMode != 1) {
                    // Uses the same locked-and-not-mode-1 camera rule and zoom choice as the
                    // static marker's first placement.
                    CameraUpdate cameraUpdate;
                    LatLng currentLocationLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    if (TAConfigurations.getBoolean("EnableHigherZoomForFollowMe", false)) {
                        // on follow me get new camera update using this current locations lat long with a higher zoom level
                        cameraUpdate = CameraUpdateFactory.newLatLngZoom(currentLocationLatLng, 15.1f);
                    } else {
                        // on follow me get new camera update using this current locations lat long keeping the same zoom
                        cameraUpdate = CameraUpdateFactory.newLatLng(currentLocationLatLng);
                    }
                    mapView.animateCamera(cameraUpdate);
                }
            }
        }


        // check if drive mode should be activated
        if (TAConfigurations.getBoolean("enable_feature_drive_mode", true) &&
                TAConfigurations.getBoolean("enable_auto_drive_mode", true) &&
                driveModeView != null &&
                driveModeView.getVisibility() != View.VISIBLE) {
            // check if speed is above 15 km/h
            float speedInMPerSecond = location.getSpeed();
            // getSpeed is in metres per second and ×3.6 converts it to km/h. Example: 5 m/s gives
            // 18 km/h and counts, while 4 m/s gives 14.4 and does not. The check runs only while
            // the drive mode prompt is not already visible.
            if (speedInMPerSecond >= 0 && (speedInMPerSecond * 3.6 > 15)) {
                // check if the previous location is blank or not
                if (previousLocationForAutoDriveMode != null) {
                    // elapsed point timing from last 2 points
                    long elapsedTimeMs = location.getTime() - previousLocationForAutoDriveMode.getTime();

                    // Adds up the fix-time gaps between consecutive fast fixes. Example: with fast
                    // fixes 1000 ms apart, each adds 1000, so the counter reaches 20000 on the
                    // 21st fast fix in a row and the prompt shows.
                    autoDriveModeCounter += elapsedTimeMs;

                    // 20 seconds of continuous movement
                    if (autoDriveModeCounter >= 20000) {
                        // reset counter
                        autoDriveModeCounter = 0;
                        // Counter and previous fix are both cleared after the prompt, so another
                        // 20 seconds of fast fixes is needed before it can show again.
                        previousLocationForAutoDriveMode = null;

                        // show drive mode prompt
                        if (driveModeView != null) {
                            // driveModeView was already confirmed non-null by the outer condition
                            // before the prompt animation starts.
                            driveModeShowUpAnimation();
                        }
                    } else {
                        // set current point as last speed movement point
                        previousLocationForAutoDriveMode = location;
                    }
                } else {
                    // set current point as last speed movement point
                    previousLocationForAutoDriveMode = location;
                }
            } else {
                // A slow or unknown speed drops the previous fix, so the next fast fix only
                // becomes a new starting point. autoDriveModeCounter is not cleared here and keeps
                // its total.
                previousLocationForAutoDriveMode = null;
            }
        }


        // check if telemetric tracking should be done
        if(TAConfigurations.getBoolean("enable_feature_telemetric_tracking", false)) {
            // check if speed exceeds the configured minimum
            float speedInMPerSecond = location.getSpeed();
            // Uses minimum_speed_to_open_drivemode_kmh (default 15) rather than the fixed 15 of
            // the prompt check, and runs whether or not the prompt is visible.
            if (speedInMPerSecond >= 0 && (speedInMPerSecond * 3.6 >
                                           TAConfigurations.getInt("minimum_speed_to_open_drivemode_kmh",
                                                                   15))) {
                // Built only once, so every later fast fix reuses the same runnable instance.
                if (gTelemetricTrackingDelayTimerRunnable == null) {
                    gTelemetricTrackingDelayTimerRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Each run captures once and then reposts itself after
                            // telemetric_tracking_data_capture_interval seconds (default 30, so
                            // 30000 ms). Captures keep repeating with no further trigger from
                            // location updates.
                            startCapturingTelemetricData();
                            gTelemetricTrackingDelayTimerHandler.postDelayed(this,
                                                                             TAConfigurations.
                                                                                     getInt(
                                                                                             "telemetric_tracking_data_capture_interval",
                                                                                             30) *
                                                                             1000);
                        }
                    };
                }

                // Only the first fast fix posts the chain. With both defaults at 30, the first
                // capture happens 30 s later and then every 30 s, even if later fixes are slow.
                if(gFirstTelemetricDelay == false){
                    Log.i("telemetrictrackspeed", "app switched to drive mode");
                    //start capture after x seconds of opening drivemode and capture data every y seconds continuously
                    gTelemetricTrackingDelayTimerHandler.postDelayed
                            (gTelemetricTrackingDelayTimerRunnable,
                             TAConfigurations.getInt("telemetric_tracking_after_secs",
                                                     30) * 1000);

                    gFirstTelemetricDelay = true;
                }
            }
        }

        // ETA refresh runs last on every fix, after markers and camera are updated, whatever the
        // alert and telemetry settings are.
        updateETAInActiveRouteMode();
    }


}

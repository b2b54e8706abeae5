/*
 * Checks each new GPS fix against cached road hazards (work zones, curve speed points, traffic
 * speed points and radio events) and queues a spoken alert through speakOut when the vehicle is on
 * or near one. Each checkAndPlay method copies the fix into a json Location and takes the vehicle
 * heading from the previous fix, which it keeps in its own preChecked field. It then tests the
 * hazard's polyline segments or point against distance, heading and closeness. A hit builds an
 * AudioAlertElement, marks the item played with a timestamp in seconds, and a later call clears
 * that flag once the configured repeat interval has passed. Fixes must arrive in time order,
 * because every heading is derived from the fix before it.
 */
package com.zenneren.mobile.ta.android;

import android.speech.tts.TextToSpeech;
import android.util.Log;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.AlertCondition;
import com.zenneren.mobile.ta.android.json.AudioAlertElement;
import com.zenneren.mobile.ta.android.json.OldCurveSpeed;
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.RadioEvent;
import com.zenneren.mobile.ta.android.json.RoadCondition;
import com.zenneren.mobile.ta.android.json.TrafficSpeed;
import com.zenneren.mobile.ta.android.json.WorkZone;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the hazard checks, this part of the activity holds two great-circle bearing helpers and
 * a filter that decides whether a road condition may be announced.
 */
public class MainActivity extends BaseActivity
        implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback,
        TsPermissions.PermissionCallbacks {
    // last location used for the work zone check
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForWorkZone = null;
    // last location used for the curve speed check
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForCurveSpeed = null;
    // last location used for the traffic speed check
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForTrafficSpeedAlert = null;
    // last location used for the radio event check
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForRadioEvent = null;
    /**
     * Condition text that isAnnounceableRoadCondition rejects when it equals the incoming
     * condition exactly (case-sensitive). A null value means no condition blocks an announcement.
     */
    private String announcedRoadCondition = null;

    /**
     * Announces at most one work zone per call. A zone qualifies when its centre is within the
     * consider radius and the fix lies within the inside radius of one of its densified polyline
     * segments. The vehicle must also be slow or heading along that segment, and isCloseToIncident
     * must accept the segment. The zone's played flag and timestamp keep the same zone from
     * repeating until workzone_repeat_after_sec has passed.
     */
    public void checkAndPlayWorkZone(android.location.Location incomingLocation) {
        // The defaults are 10000 for the radius around a zone's centre and 15 for the largest
        // allowed cross-track distance. Both are compared with results from Utilities.getDistance
        // and crossTrackDistanceTo.
        double considerRadius = TAConfigurations.getConfigurations().getFloat("SmartIncidentConsiderRadius", 10000f);
        double considerRadius2 = TAConfigurations.getConfigurations().getFloat("SmartIncidentInsideRadius", 15f);
        double considerRadius3 = TAConfigurations.getConfigurations().getFloat("SmartIncidentOutsideRadius", 250f);
        // Seconds a played zone stays silent before its flag is cleared at the end of the loop.
        // The default is 300.
        int workZoneRepeatAfterSec = TAConfigurations.getInt("workzone_repeat_after_sec", 300);

        com.zenneren.mobile.ta.android.json.Location currentLoc = new com.zenneren.mobile.ta.android.json.Location();
        currentLoc.setLat(incomingLocation.getLatitude());
        currentLoc.setLng(incomingLocation.getLongitude());

        // On the first call there is no earlier fix, so both points of the heading calculation
        // below are this same fix.
        if (preCheckedLocationForWorkZone == null) {
            //Initialize the last location value
            preCheckedLocationForWorkZone = currentLoc;
        }

        boolean isSlowSpeed = false;
        // Android reports speed in metres per second, so 4.1 is about 14.8 km/h. Below it the
        // heading test is bypassed, and a slow or stopped vehicle matches any nearby segment
        // whatever its direction.
        if (incomingLocation.getSpeed() < 4.1) {
            // Speed is lower, on a low speed road
            isSlowSpeed = true;
        }
        //heading or bearing of a driving vehicle, 0 ~ 360, 0 means Northward, 90 means Eastward, Southward 180, Westward 270
        double cuBearing = Utilities.bearingTo(preCheckedLocationForWorkZone, currentLoc);
        //update the current location to last location for the next bearing calculation
        preCheckedLocationForWorkZone = currentLoc;

        // copy the cached list so changes from the main UI thread do not affect this check
        ArrayList<WorkZone> workZoneList = new ArrayList<WorkZone>();
        // Holds the cached list's monitor only while copying it. The long polyline work below then
        // runs on the private copy.
        synchronized (CurrentServerResponses.getInstance().getWorkZones()) {
            workZoneList.addAll(CurrentServerResponses.getInstance().getWorkZones());
        }

        // The loop runs over the copy, so played flags changed here are set on the same WorkZone
        // objects that the cache holds.
        for (WorkZone workZone : workZoneList) {
            //Skip if it is outside the considering range or has no polyline
            double distances = Utilities.getDistance(currentLoc, workZone.getLatitude(), workZone.getLongitude());
            // Zones whose centre is at or beyond the consider radius, or that have no encoded
            // polyline, skip detection but still reach the repeat reset at the bottom of the loop.
            if (distances < considerRadius && workZone.getEncodedPolyline() != null
                    && !workZone.getEncodedPolyline().isEmpty()) {
                boolean isWorkzoneDeteced = false;
                // The decoded points are passed as a new ArrayList to addMiddleCooridinates, and
                // the segment loop walks the list that call returns.
                List allPolylinePoints = Utilities.decodeGPSPointsForRoute(workZone.getEncodedPolyline());
                ArrayList<Point> polylinePoints = addMiddleCooridinates(new ArrayList<>(allPolylinePoints));
                if (polylinePoints.size() > 0) {
                    double closeDistance = considerRadius;
                    // Walks consecutive point pairs as segments, so n points give n-1 segments. A
                    // single-point list tests nothing.
                    for (int index = 0; index < polylinePoints.size() - 1; index++) {
                        Point p1 = polylinePoints.get(index);
                        Point p2 = polylinePoints.get(index + 1);
                        com.zenneren.mobile.ta.android.json.Location linePointStart = new com.zenneren.mobile.ta.android.json.Location();
                        com.zenneren.mobile.ta.android.json.Location linePointEnd = new com.zenneren.mobile.ta.android.json.Location();
                        linePointStart.setLat(p1.getLat());
                        // The point's getLog value is written into all three longitude setters of
                        // each endpoint.
                        linePointStart.setLng(p1.getLog());
                        linePointStart.setLog(p1.getLog());
                        linePointStart.setLon(p1.getLog());
                        linePointEnd.setLat(p2.getLat());
                        linePointEnd.setLng(p2.getLog());
                        linePointEnd.setLog(p2.getLog());
                        linePointEnd.setLon(p2.getLog());
                        double crossTrackDistance = Utilities.crossTrackDistanceTo(currentLoc, linePointStart, linePointEnd);
                        closeDistance = Math.min(closeDistance, Math.min(Utilities.getDistance(currentLoc, linePointStart), Utilities.getDistance(currentLoc, linePointEnd)));
                        // Segments whose cross-track distance exceeds the inside radius are
                        // skipped. With the default of 15, a fix 20 from the segment's
                        // great-circle line moves on to the next segment.
                        if (crossTrackDistance > considerRadius2) {
                            continue;
                        }

                        double bearingTo = Utilities.bearingTo(linePointStart, linePointEnd); //Calculate the bearing angle from one point to next in the polyline.

                        // A slow vehicle matches on distance alone. Otherwise
                        // isParallelAlongPolyline must accept the vehicle heading against this
                        // segment's bearing.
                        if (isSlowSpeed || (!isSlowSpeed && isParallelAlongPolyline(cuBearing, bearingTo))) {
                            //close to crash once these conditions match
                            if (MainActivity.this.isCloseToIncident(currentLoc, linePointStart, linePointEnd)) {
                                // The zone counts as detected even if it was already played. This
                                // still ends the search over zones, but only an unplayed zone is
                                // announced.
                                isWorkzoneDeteced = true;
                                if (!workZone.isPlayed()) {
                                    AudioAlertElement audioAlert = new AudioAlertElement();

                                    // With no description of its own, the zone is announced with
                                    // the configured workzone_playback_text. The mapped event type
                                    // goes in front when AnnounceIncidentWithType is true, and
                                    // nothing is spoken when that text is empty.
                                    if (workZone.getDescription() == null || workZone.getDescription().isEmpty()) {
                                        String description = TAConfigurations.getString("workzone_playback_text", "");
                                        if (description != null && !description.isEmpty()) {
                                            if (TAConfigurations.getBoolean("AnnounceIncidentWithType", true)) {
                                                description = MapUtilities.mappingIncidentEventType(this, workZone.getEventType()) + " " + description;
                                            }
                                            audioAlert.setDescription(description);
                                            audioAlert.setAlertID(workZone.getID());
                                            audioAlert.setClustergroup(92);
                                            MainActivity.this.speakOut(audioAlert, false);
                                        }
                                    } else {
                                        //build workzone audio
                                        String workzoneAnnouncement;
                                        // With AnnounceIncidentWithType true (the default), the
                                        // description is prefixed with "Construction Zone ".
                                        if (TAConfigurations.getBoolean("AnnounceIncidentWithType", true)) {
                                            workzoneAnnouncement = "Construction Zone " + workZone.getDescription();
                                        } else {
                                            workzoneAnnouncement = workZone.getDescription();
                                        }
                                        audioAlert.setDescription(workzoneAnnouncement);
                                        audioAlert.setAlertID(workZone.getID());
                                        audioAlert.setClustergroup(92);

                                        // Stored in seconds, the unit the repeat check at the
                                        // bottom of the loop uses.
                                        workZone.setPlayed(true);
                                        workZone.setPlayedTimestamp(System.currentTimeMillis() / 1000);
                                        MainActivity.this.speakOut(audioAlert, false);
                                    }
                                    // The sensor payload carries the zone ID and centre
                                    // coordinates. A JSONException is rethrown unchecked, so it
                                    // ends this check.
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("ObjectID", workZone.getID());
                                        jsonObject.put("Latitude", workZone.getLatitude());
                                        jsonObject.put("Longitude", workZone.getLongitude());
                                        Log.i("announcment", "Construction Zone" + workZone.getID() + "--" + workZone.getDescription() + "--" + workZone.getLatitude() + " " + workZone.getLongitude());
                                    } catch (JSONException e) {
                                        throw new RuntimeException(e);
                                    }
                                    // Runs for every unplayed detection, whichever description
                                    // branch ran above and whether or not anything was spoken.
                                    sendSensorData(jsonObject, "511 Event", "roadwork", "511WEB");
                                }
                                // Stops scanning this zone's segments after the first segment that
                                // isCloseToIncident accepts.
                                break;
                            }
                        }
                    }
                }
                // Leaving the zone loop here also skips the repeat reset for this zone and for
                // every zone after it until a later call.
                if (isWorkzoneDeteced)
                    break; // Only handles 1 work zone detected at a time
            }

            //Set the workzone reset to notPlayed if workZoneRepeatAfterSec is passed
            long timestamp = (System.currentTimeMillis() / 1000);
            // Example: a zone played at 1000 s is cleared at 1301 s with the default 300, because
            // 301 > 300. At exactly 1300 s it stays played.
            if (workZone.isPlayed() && (timestamp - workZone.getPlayedTimestamp()) > workZoneRepeatAfterSec) {
                workZone.setPlayed(false);
            }
        }
        // Clears only the local copy. The cached list is untouched.
        workZoneList.clear();
    }

    // check and play curveSpeed
    private ArrayList<OldCurveSpeed> detectedCurveSpeed;

    /**
     * Same segment detection as the work zone check, but it reads the detectedCurveSpeed field
     * instead of the shared cache, copies it without a lock, and has its own previous-fix field. A
     * detected curve is announced only when the current speed exceeds the curve's speed value.
     */
    public void checkAndPlayCurveSpeed(android.location.Location location) {
        double considerRadius = TAConfigurations.getConfigurations().getFloat("SmartIncidentConsiderRadius", 10000f);
        double considerRadius2 = TAConfigurations.getConfigurations().getFloat("SmartIncidentInsideRadius", 15f);
        double considerRadius3 = TAConfigurations.getConfigurations().getFloat("SmartIncidentOutsideRadius", 250f);
        com.zenneren.mobile.ta.android.json.Location currentLoc = new com.zenneren.mobile.ta.android.json.Location()
                ;
        currentLoc.setLat(location.getLatitude());
        currentLoc.setLng(location.getLongitude());

        if (preCheckedLocationForCurveSpeed == null) {
            //Initialize the last location value
             preCheckedLocationForCurveSpeed = currentLoc;
        }

        boolean isSlowSpeed = false;
        if (location.getSpeed() < 4.1) {
            // Speed is lower, on a low speed road
            isSlowSpeed = true;
        }
        //heading or bearing of a driving vehicle, 0 ~ 360, 0 means Northward, 90 means Eastward, Southward 180, Westward 270
        double cuBearing = Utilities.bearingTo(preCheckedLocationForCurveSpeed, currentLoc);

        // Seconds a played curve stays silent before its flag is cleared. The default is 300.
        int curPedSpeedRepeatAfterSec = TAConfigurations.getInt("curvespeed_repeat_after_sec", 300);
        //update the current location to last location for the next bearing calculation
        preCheckedLocationForCurveSpeed = currentLoc;
        ArrayList<OldCurveSpeed> lstCurveSpeed = new ArrayList<>();
        // A null or empty detectedCurveSpeed leaves the copy empty, so the method does nothing
        // past the heading update.
        if ((detectedCurveSpeed != null) && (detectedCurveSpeed.size() > 0)) {
            lstCurveSpeed.addAll(detectedCurveSpeed);
        }
        for (OldCurveSpeed oneOfCurveSpeed : lstCurveSpeed) {
            //Skip if it is out of the considering range or has no polyline
            double distances = Utilities.getDistance(currentLoc, oneOfCurveSpeed.getLatitude(), oneOfCurveSpeed.getLongitude());
            // Curves out of range or without a polyline skip detection and only reach the repeat
            // reset.
            if (distances < considerRadius && oneOfCurveSpeed.getPolyline() != null
                    && !oneOfCurveSpeed.getPolyline().isEmpty()) {
                boolean isCurveSpeedDeteced = false;
                List allPolylinePoints = Utilities.decodeGPSPointsForRoute(oneOfCurveSpeed.getPolyline());
                ArrayList<Point> polylinePoints = addMiddleCooridinates(new ArrayList<>(allPolylinePoints));
                if (polylinePoints.size() > 0) {
                    double closeDistance = considerRadius;
                    // Segment pairs are taken as in the work zone check. Each longitude setter
                    // receives the point's getLog value.
                    for (int index = 0; index < polylinePoints.size() - 1; index++) {

                        Point p1 = polylinePoints.get(index);
                        Point p2 = polylinePoints.get(index + 1);
                        com.zenneren.mobile.ta.android.json.Location linePointStart = new com.zenneren.mobile.ta.android.json.Location();
                        com.zenneren.mobile.ta.android.json.Location linePointEnd = new com.zenneren.mobile.ta.android.json.Location();
                        linePointStart.setLat(p1.getLat());
                        linePointStart.setLng(p1.getLog());
                        linePointStart.setLog(p1.getLog());
                        linePointStart.setLon(p1.getLog());

                        linePointEnd.setLat(p2.getLat());
                        linePointEnd.setLng(p2.getLog());
                        linePointEnd.setLog(p2.getLog());
                        linePointEnd.setLon(p2.getLog());
                        double crossTrackDistance = Utilities.crossTrackDistanceTo(currentLoc, linePointStart, linePointEnd);
                        closeDistance = Math.min(closeDistance, Math.min(Utilities.getDistance(currentLoc, linePointStart), Utilities.getDistance(currentLoc, linePointEnd)));
                        // Segments farther than the inside radius (default 15) from the fix across
                        // track are ignored.
                        if (crossTrackDistance > considerRadius2) {
                            continue;
                        }
                        double bearingTo = Utilities.bearingTo(linePointStart, linePointEnd); //Calculate the bearing angle from one point to next in the polyline.
                        // Slow speed bypasses the heading test, exactly as in the work zone check.
                        if (isSlowSpeed || (!isSlowSpeed && isParallelAlongPolyline(cuBearing, bearingTo))) {
                            //close to crash once these conditions match
                            if (MainActivity.this.isCloseToIncident(currentLoc, linePointStart, linePointEnd)) {
                                // Marks the curve as detected before the speed test, so a curve
                                // that is not yet announced still ends the search over curves for
                                // this call.
                                isCurveSpeedDeteced = true;
                                if (!oneOfCurveSpeed.isPlayed()) {
                                    AudioAlertElement audioAlert = new AudioAlertElement();
                                    //build curvespeed audio
                                    if(TAConfigurations.getString("curvepseed_speed_field","").equalsIgnoreCase("speed"))
                                    {
                                        int oldCurveSpeedValue=oneOfCurveSpeed.getSpeed();
                                        float currentSpeed=location.getSpeed();
                                        // Converts m/s to km/h (×3.6) when metric_system_enabled,
                                        // or to mph (×2.23694) otherwise, and requires strictly
                                        // more than the curve's value. Example: 15 m/s gives 54
                                        // km/h, which exceeds 50 but not 54.
                                        if((TAConfigurations.getBoolean("metric_system_enabled", true)?(currentSpeed*3.6F):(currentSpeed*2.23694F))>oldCurveSpeedValue)
                                        {
                                         String oldCurveSpeedAnnouncement=TAConfigurations.getString("curvepseed_announcement_format", "");
                                            if (!oldCurveSpeedAnnouncement.isEmpty()) {
                                                // Replaces every "${value}" in the configured
                                                // template with the curve's integer speed. An empty
                                                // template is left empty.
                                                oldCurveSpeedAnnouncement=oldCurveSpeedAnnouncement.replace("${value}",oldCurveSpeedValue+"");
                                            }

                                        // The alert text always begins with "Curve speed,"
                                        // followed by the formatted template.
                                        audioAlert.setDescription("Curve speed,"+oldCurveSpeedAnnouncement);
                                        audioAlert.setAlertID(oneOfCurveSpeed.getObjectID());
                                        audioAlert.setClustergroup(99);
                                        // The played flag is set only when the speed test passes.
                                        // A curve approached below its speed stays unplayed and is
                                        // tested again on later fixes.
                                        oneOfCurveSpeed.setPlayed(true);
                                        oneOfCurveSpeed.setPlayedTimestamp(System.currentTimeMillis() / 1000);
                                        speakOut(audioAlert, false);
                                        Log.i("announcment", oneOfCurveSpeed.getObjectID()+" curvespeed");
                                        // The popup appears only when
                                        // travel_safely_display_alert_page is true, which is the
                                        // default.
                                        if (TAConfigurations.getBoolean("travel_safely_display_alert_page", true)) {
                                            this.showUpAlertPopupPage(R.drawable.ic_layer_curvespeed_xhdp, "Curve Speed",
                                                    this.getResources().getColor(R.color.curve_speed_color));
                                        }
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject.put("ObjectID", oneOfCurveSpeed.getObjectID());
                                            jsonObject.put("Latitude", oneOfCurveSpeed.getLatitude());
                                            jsonObject.put("Longitude", oneOfCurveSpeed.getLongitude());
                                        } catch (JSONException e) {
                                            throw new RuntimeException(e);
                                        }
                                        // Reports the curve's ObjectID and centre coordinates with
                                        // the "curvespeed" and "CURVESPEED" labels.
                                        sendSensorData(jsonObject, "511 Event", "curvespeed", "CURVESPEED");
                                        }
                                    }
                                }

                                // Ends the segment scan for this curve at the first accepted
                                // segment.
                                break;
                            }
                        }

                    }



                }
                // Leaves the curve loop, so curves after this one get no repeat reset in this
                // call.
                if (isCurveSpeedDeteced)
                    break; // Only handles 1 CurveSpeed detected at a time

            }


            //Set the curve speed reset to notPlayed if curPedSpeedRepeatAfterSec is passed
            long timestamp = (System.currentTimeMillis() / 1000);
            // Clears the flag once more than curvespeed_repeat_after_sec seconds have passed since
            // it was played.
            if (oneOfCurveSpeed.isPlayed() && (timestamp - oneOfCurveSpeed.getPlayedTimestamp()) > curPedSpeedRepeatAfterSec) {
                oneOfCurveSpeed.setPlayed(false);
            }
        }
        lstCurveSpeed.clear();
    }

    // check and play trafficSpeedAlert
    public void checkAndPlayTrafficSpeed(android.location.Location incomingLocation) {


        // Point-based check with no polyline. A traffic speed point alerts when it lies within the
        // distance chosen for the current speed, and when the vehicle is slow or is heading both
        // toward the point and along the point's bearing. The vehicle must also be going at least
        // 10 over the point's speed.
        com.zenneren.mobile.ta.android.json.Location currentLoc = new com.zenneren.mobile.ta.android.json.Location();
        currentLoc.setLat(incomingLocation.getLatitude());
        currentLoc.setLng(incomingLocation.getLongitude());

        // Seconds a played point stays silent. The default is 300.
        int trafficSpeedAlertRepeatAfterSecs = TAConfigurations.getInt( "traffic_speed_repeat_after_secs",300);


        // Unlike the other checks, the first fix only records the location and returns. No heading
        // exists yet, so no alert can fire on that call.
        if (preCheckedLocationForTrafficSpeedAlert == null) {
            //Initialize the last location value
            preCheckedLocationForTrafficSpeedAlert = currentLoc;
            return;
        }

        boolean isSlowSpeed = false;
        if (incomingLocation.getSpeed() < 4.1) {
            // Speed is lower, on a low speed road
            isSlowSpeed = true;
        }
        //heading or bearing of a driving vehicle, 0 ~ 360, 0 means Northward, 90 means Eastward, Southward 180, Westward 270
        double bearing = Utilities.bearingTo(preCheckedLocationForTrafficSpeedAlert, currentLoc);
        //update the current location to last location for the next bearing calculation
        preCheckedLocationForTrafficSpeedAlert = currentLoc;

        // copy the cached list so changes from the main UI thread do not affect this check
        ArrayList<TrafficSpeed> trafficSpeedList = new ArrayList<TrafficSpeed>();
        // Copies the cached list under its monitor, so the loop below works on a snapshot.
        synchronized (CurrentServerResponses.getInstance().getTrafficSpeeds()) {
            trafficSpeedList.addAll(CurrentServerResponses.getInstance().getTrafficSpeeds());
        }

        // One timestamp in seconds serves every point in this call, both for marking played and
        // for the repeat test.
        long timestamp = (System.currentTimeMillis() / 1000);

        String trafficSpeedConditionsStr = TAConfigurations.getString("traffic_speed_conditions", "");

        //init the radius / distance from the current speed:
        final AlertCondition alertCondition = getInsideRadiusExt(incomingLocation.getSpeed(),trafficSpeedConditionsStr);
        // With no matching alert condition for this speed and configuration, nothing is checked.
        // Played points are not reset on such a call either.
        if (alertCondition == null) {
            return;
        }
        for (TrafficSpeed trafficSpeed : trafficSpeedList) {
            // Straight-line distance to the point. Only unplayed points within the condition's
            // distance go on to the heading tests.
            double toTarget=Utilities.getDistance(currentLoc,trafficSpeed.getLatitude(), trafficSpeed.getLongitude());
            // Played points skip detection entirely and only take the repeat reset in the else
            // branch.
            if(trafficSpeed.isPlayed()==false){
                double bearingOfSpeed= trafficSpeed.getBearing();
                if(toTarget <= alertCondition.getDistance_meters()){
                    // Starts as true, so a condition whose angle limit is 180 or more accepts any
                    // heading.
                    boolean isParallel = true;
                    // angle between the heading and the direction towards the traffic speed point
                    double targetBearingDiff = Math.abs(Utilities.bearingTo(currentLoc.getLat(), currentLoc.getLng(),
                            trafficSpeed.getLatitude(), trafficSpeed.getLongitude()) - bearing + 720) % 360;
                    // Adding 720 before the modulo keeps the difference positive for bearings in
                    // 0..360. Example: target bearing 10 against heading 350 gives
                    // (10-350+720)%360 = 20, which is inside the 30° cone ahead.
                    if (alertCondition.getAngle_diff_less_than() < 180) {
                        double angleDiffLessThan = alertCondition.getAngle_diff_less_than();
                        // the point must lie ahead and the vehicle must drive along the point's bearing
                        if (targetBearingDiff <= 30 || targetBearingDiff >= 330) {
                            // Difference between the vehicle heading and the point's own bearing,
                            // in 0..360. Example: heading 90 and point bearing 100 give
                            // (90-100+720)%360 = 350. That counts as parallel for a limit of 20,
                            // because 350 ≥ 340.
                            double bearingDiff = Math.abs(bearing - bearingOfSpeed + 720) % 360;
                            isParallel = bearingDiff <= angleDiffLessThan || bearingDiff >= 360 - angleDiffLessThan;
                        } else {
                            // A point outside the ±30° cone ahead of the vehicle is treated as not
                            // parallel, whatever its bearing.
                            isParallel = false;
                        }
                    }
                    // Below 4.1 m/s the direction tests are ignored and only the distance and
                    // speed conditions apply.
                    if(isSlowSpeed || isParallel){
                        // Converts m/s to km/h or mph as chosen by metric_system_enabled, then
                        // requires at least 10 over the posted value. Example: 20 m/s is 72 km/h,
                        // which alerts for a 60 point (72 ≥ 70) but not for a 65 point.
                        if(incomingLocation.getSpeed()*(TAConfigurations.getBoolean("metric_system_enabled", true)?3.6F:2.23694F)>=trafficSpeed.getSpeed()+10){
                            AudioAlertElement audioAlert = new AudioAlertElement();
                            // Uses the point's own announcement text when it has one, and
                            // otherwise the configured traffic_speed_alert_backup_text.
                            if(trafficSpeed.getAnnouncementText()!=null && !trafficSpeed.getAnnouncementText().isEmpty())
                                audioAlert.setDescription(trafficSpeed.getAnnouncementText());
                            else{
                                //backup
                                audioAlert.setDescription(TAConfigurations.getString("traffic_speed_alert_backup_text",""));
                            }
                            // The numeric id is turned into a string to serve as the alert ID.
                            audioAlert.setAlertID(String.valueOf(trafficSpeed.getId()));
                            audioAlert.setClustergroup(118);
                            speakOut(audioAlert, false);
                            // runOnUiThread posts the popup to the UI thread, so it shows
                            // correctly even when this check runs on another thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showUpAlertPopupPage(R.drawable.ic_layer_curvespeed_xhdp, "Curve Speed", getResources().getColor(R.color.colorPrimary));
                                }
                            });

                            // The played flag and time are set after speakOut, and only for a
                            // point that passed every test. Several points can alert in one call,
                            // because this loop never breaks.
                            trafficSpeed.setPlayedTimestamp(timestamp);
                            trafficSpeed.setPlayed(true);
                            Logger.i("detect", "Detected setPlayed to true for traffic speed id:" + trafficSpeed.getId()
                                    + ",PlayedTimestamp:" + trafficSpeed.getPlayedTimestamp());
                        }
                    }

                }
            }else{
                //Set the traffic speed reset to notPlayed if trafficSpeedAlertRepeatAfterSecs is passed
                if(timestamp - trafficSpeed.getPlayedTimestamp() > trafficSpeedAlertRepeatAfterSecs){
                    // Clears the flag once more than traffic_speed_repeat_after_secs seconds have
                    // passed since the point was played.
                    trafficSpeed.setPlayed(false);
                    Logger.i("detect", "detected setPlayed to false for traffic speed id:" + trafficSpeed.getId());
                }
            }
        }
        trafficSpeedList.clear();
    }

    /**
     * Initial great-circle bearing from start to end in degrees, normalised to 0..360 by adding
     * 360 before the modulo. Example: from (0,0) to (0,1), y = sin 1°, x = 0, so the result is 90.
     * Going the other way, atan2 gives -90, which becomes 270.
     */
    protected double bearing(double startLat, double startLng, double endLat, double endLng){
        double latitude1 = Math.toRadians(startLat);
        double latitude2 = Math.toRadians(endLat);
        double longDiff= Math.toRadians(endLng-startLng);
        double y= Math.sin(longDiff)*Math.cos(latitude2);
        double x=Math.cos(latitude1)*Math.sin(latitude2)-Math.sin(latitude1)*Math.cos(latitude2)*Math.cos(longDiff);
        return (Math.toDegrees(Math.atan2(y, x))+360)%360;
    }

    /**
     * Same great-circle formula as bearing, but the atan2 result is returned unnormalised in
     * -180..180 and narrowed to float. Due west gives -90 here, where bearing gives 270.
     */
    public float CalculateBearingAngle(double lat1, double lng1, double lat2, double lng2) {

        double lat1Rad = Math.toRadians(lat1);
        double lat2Rad = Math.toRadians(lat2);
        double deltaLngRad = Math.toRadians(lng2 - lng1);
        double y = Math.sin(deltaLngRad) * Math.cos(lat2Rad);
        double x = Math.cos(lat1Rad) * Math.sin(lat2Rad) - Math.sin(lat1Rad) * Math.cos(lat2Rad) * Math.cos(deltaLngRad);
        double angle = Math.atan2(y, x);
        angle = Math.toDegrees(angle);
        return (float) angle;

    }

    // check and play radio event
    public void checkAndPlayRadioEvent(android.location.Location incomingLocation) {

        // Radio events alert in two ways. Inside the event's hot zone radius they alert on
        // distance alone. Otherwise they fall back to the same stretch-segment detection as work
        // zones, and at most one event is announced per call.
        double considerRadius = TAConfigurations.getConfigurations().getFloat("SmartIncidentConsiderRadius", 10000f);
        double considerRadius2 = TAConfigurations.getConfigurations().getFloat("SmartIncidentInsideRadius", 15f);
        double considerRadius3 = TAConfigurations.getConfigurations().getFloat("SmartIncidentOutsideRadius", 250f);

        com.zenneren.mobile.ta.android.json.Location currentLoc = new com.zenneren.mobile.ta.android.json.Location();
        currentLoc.setLat(incomingLocation.getLatitude());
        currentLoc.setLng(incomingLocation.getLongitude());


        // On the first call the heading is taken between two copies of the same fix.
        if (preCheckedLocationForRadioEvent == null) {
            //Initialize the last location value
            preCheckedLocationForRadioEvent = currentLoc;
        }

        // Below 4.1 m/s (about 14.8 km/h), stretch matching ignores the vehicle heading.
        boolean isSlowSpeed = false;
        if (incomingLocation.getSpeed() < 4.1) {
            // Speed is lower, on a low speed road
            isSlowSpeed = true;
        }
        //heading or bearing of a driving vehicle, 0 ~ 360, 0 means Northward, 90 means Eastward, Southward 180, Westward 270
        double bearing = Utilities.bearingTo(preCheckedLocationForRadioEvent, currentLoc);
        //update the current location to last location for the next bearing calculation
        preCheckedLocationForRadioEvent = currentLoc;

        // copy the cached list so changes from the main UI thread do not affect this check
        ArrayList<RadioEvent> radioEventList = new ArrayList<RadioEvent>();
        // Snapshot of the cached events, taken under the list's monitor.
        synchronized (CurrentServerResponses.getInstance().getRadioEvents()) {
            radioEventList.addAll(CurrentServerResponses.getInstance().getRadioEvents());
        }

        // A single timestamp in seconds is used both to mark events played and for the repeat
        // test.
        long timestamp = (System.currentTimeMillis() / 1000);

        for (RadioEvent radioEvent : radioEventList) {
            //Skip if it is outside the considering range

            boolean isRadioEventDeteced = false;
            // Distance from the fix to the event's point, compared first with the hot zone and
            // then with the consider radius.
            double distances = Utilities.getDistance(currentLoc,radioEvent.getLatitude(), radioEvent.getLongitude());

            // Example: a hot zone radius of 500 becomes 152.5 after multiplying by 0.305.
            double hotZoneRadius= radioEvent.getHotZoneRadius()*0.305;//feet to meters
            // Read again on every iteration, with a default of 300 seconds.
            int radioEventRepeatAfterSec = TAConfigurations.getInt("radioevent_repeat_after_sec",300);

            // Inside the hot zone an unplayed event is announced immediately, without any heading
            // or segment test.
            if(radioEvent.isPlayed()==false && distances<hotZoneRadius){
                AudioAlertElement audioAlert = new AudioAlertElement();
                audioAlert.setDescription(radioEvent.getTextMessage());
                audioAlert.setAlertID(radioEvent.getAudioClipId());
                audioAlert.setClustergroup(91);
                radioEvent.setPlayedTimestamp(timestamp);
                radioEvent.setPlayed(true);
                speakOut(audioAlert, false);
                // Leaving the loop here skips the repeat reset for this event and for all later
                // events in this call.
                break;
            }else if(radioEvent.getStretches() == null || distances >= considerRadius
                    || radioEvent.isPlayed()==true || radioEvent.getStretches() == null
                    || radioEvent.getStretches().size() == 0){
                // out of range, already played or without stretches: nothing to check along the polyline
            }else{
                // Stretches are decoded into one flat point list. Consecutive points become
                // segments, including a pair that spans two stretches.
                ArrayList<Point> polylinePoints = Utilities.decodeArraylistPolylinestoPoints(radioEvent.getStretches());
                if (polylinePoints.size() > 0) {
                    double closeDistance = considerRadius;
                    // Each segment gets the point's getLog value in setLng and setLog only.
                    for (int index = 0; index < polylinePoints.size() - 1; index++) {
                        Point p1 = polylinePoints.get(index);
                        Point p2 = polylinePoints.get(index + 1);
                        com.zenneren.mobile.ta.android.json.Location linePointStart = new com.zenneren.mobile.ta.android.json.Location();
                        com.zenneren.mobile.ta.android.json.Location linePointEnd = new com.zenneren.mobile.ta.android.json.Location();
                        linePointStart.setLat(p1.getLat());
                        linePointStart.setLng(p1.getLog());
                        linePointStart.setLog(p1.getLog());
                        linePointEnd.setLat(p2.getLat());
                        linePointEnd.setLng(p2.getLog());
                        linePointEnd.setLog(p2.getLog());
                        double crossTrackDistance = Utilities.crossTrackDistanceTo(currentLoc, linePointStart, linePointEnd);
                        closeDistance = Math.min(closeDistance, Math.min(Utilities.getDistance(currentLoc, linePointStart), Utilities.getDistance(currentLoc, linePointEnd)));
                        // A segment is skipped when the fix lies more than the inside radius
                        // (default 15) from its line.
                        if (crossTrackDistance > considerRadius2) {
                            continue;
                        }
                        double polylineBearing = Utilities.bearingTo(linePointStart, linePointEnd); //Calculate the bearing angle from one point to next in the polyline.
                        // As in the other checks, a slow vehicle needs no heading match.
                        if (isSlowSpeed || (!isSlowSpeed && isParallelAlongPolyline(bearing, polylineBearing))) {
                            //close to crash once these conditions match
                            if (isCloseToIncident(currentLoc, linePointStart, linePointEnd)) {
                                isRadioEventDeteced = true;
                                // The else branch is reached only for unplayed events, so an
                                // accepted segment always announces here.
                                if (!radioEvent.isPlayed()) {
                                    AudioAlertElement audioAlert = new AudioAlertElement();
                                    audioAlert.setDescription(radioEvent.getTextMessage());
                                    audioAlert.setAlertID(radioEvent.getAudioClipId());
                                    audioAlert.setClustergroup(91);
                                    radioEvent.setPlayed(true);
                                    radioEvent.setPlayedTimestamp(timestamp);
                                    speakOut(audioAlert, false);
                                }
                                // Stops at the first segment accepted by isCloseToIncident.
                                break;
                            }
                        }
                    }
                }
                // A detection ends the event loop, and later events miss their repeat reset in
                // this call.
                if (isRadioEventDeteced)
                    break; // Only handles 1 radioEvent detected at a time
            }

            //Set the radioEvent reset to notPlayed if radioEventRepeatAfterSec is passed
            if (radioEvent.isPlayed() && (timestamp - radioEvent.getPlayedTimestamp()) > radioEventRepeatAfterSec) {
                // Runs for events that were out of range or left undetected, once more than
                // radioevent_repeat_after_sec seconds have passed since they played.
                radioEvent.setPlayed(false);
            }


        }
        // Clears only the snapshot. The cached events keep their played state.
        radioEventList.clear();

    }


    /**
     * Returns true only for a non-null condition with non-empty text that differs from
     * announcedRoadCondition and appears in the configured filter string.
     */
    private boolean isAnnounceableRoadCondition(RoadCondition roadCondition) {
        // Lower-cased with Locale.ROOT so the match below does not depend on the device language.
        String roadConditionAlertPlayableFilterValue = TAConfigurations.getString("road_condition_alert_playable_filter_value", "").toLowerCase(Locale.ROOT);
        boolean result = false;
        if (roadCondition != null) {
            // A missing or empty condition is never announceable.
            if (roadCondition.getCondition() == null || roadCondition.getCondition().isEmpty()) {
                return false;
            }
            // This comparison uses equals, so it is case-sensitive, unlike the filter match below.
            if (announcedRoadCondition != null && announcedRoadCondition.equals(roadCondition.getCondition())) {
                return false;
            }
            // A substring test against the whole filter value. Example: with "ice,snow", the
            // condition "Snow" becomes "snow" and matches, and so does "ice". An empty filter
            // matches nothing but the empty string, which the check above has already rejected.
            result = roadConditionAlertPlayableFilterValue.contains(roadCondition.getCondition().toLowerCase(Locale.ROOT));
        }
        return result;
    }

}

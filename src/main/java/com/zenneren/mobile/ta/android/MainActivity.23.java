/*
 * Turns each location fix into spoken driving alerts by matching it against server data cached in
 * CurrentServerResponses: road conditions, region radio areas, school buses, closures and
 * incidents. Each checkAndPlay method copies its shared list while holding that list's lock, walks
 * the copy, and hands any match to speakOut as an AudioAlertElement. The school bus, closure and
 * incident checks keep a previous fix in their own field to derive the car's heading, so their
 * first call only stores the fix and later calls act only at speeds of at least 4.1 m/s. Played
 * flags and timestamps are written on the cached objects themselves, so repeat suppression carries
 * over between calls.
 */
package com.zenneren.mobile.ta.android;

import android.location.Location;
import android.speech.tts.TextToSpeech;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.AlertCondition;
import com.zenneren.mobile.ta.android.json.AudioAlertElement;
import com.zenneren.mobile.ta.android.json.Closure;
import com.zenneren.mobile.ta.android.json.Incidents;
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.RegionRadio;
import com.zenneren.mobile.ta.android.json.RoadCondition;
import com.zenneren.mobile.ta.android.json.SchoolBus;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds state between location fixes: each heading-based check keeps its own previous fix, so
 * calls for one alert type never shift the heading used by another.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener,
         OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {

    // previous location checked for road conditions
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForRoadCondition = null;

    // condition text of the last announced road condition
    private String announcedRoadCondition = null;

    // last announced region radio
    private RegionRadio lastPlayedRegionRadio = null;

    // school bus
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForSchooolBus = null;

    // previous location checked for closures
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForClosure = null;

    // previous location checked for incidents
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForIncident = null;

    // check if the location is within the radius of any point of the judge base
    private boolean isInsideArea(com.zenneren.mobile.ta.android.json.Location loc, ArrayList<Point> judgeBase, double radius) {
        // A missing location or point list counts as no match rather than raising an exception.
        if (loc == null || judgeBase == null) {
            return false;
        }
        // Truncates to tenths of a degree toward zero, e.g. lat 43.67 gives 436 and lng -79.38
        // gives -793, to compare against each point's stored int values before any distance work.
        int lat = (int)(loc.getLat() * 10.0);
        int log = (int)(loc.getLng() * 10.0);
        // Null entries in the point list are skipped instead of failing the scan.
        for (Point p : judgeBase) {
            if (p != null) {
                // quick filter
                if (p.getLatInt() == lat && p.getLogInt() == log) {
                    // The point's longitude is written to both lng and log on the temporary
                    // Location, the same way every other Location copy in this class is filled.
                    com.zenneren.mobile.ta.android.json.Location shp = new com.zenneren.mobile.ta.android.json.Location();
                    shp.setLat(p.getLat());
                    shp.setLng(p.getLog());
                    shp.setLog(shp.getLng());
                    // Returns on the first point strictly closer than radius; a point exactly at
                    // radius does not count.
                    double distanceM = Utilities.getDistance(loc, shp);
                    if (distanceM < radius)
                        return true;
                }
            }
        }
        // Reached when no point both passes the cell comparison and lies inside radius.
        return false;
    }

    // check and play road condition
    public void checkAndPlayRoadCondition(Location location) {
        double considerRadius = TAConfigurations.getConfigurations().getFloat("SmartIncidentConsiderRadius", 10000.0F);
        // Read as floats with defaults 10000 and 1000; insideRadius is the distance passed to
        // isInsideArea for each road condition.
        double insideRadius = TAConfigurations.getConfigurations().getFloat("SmartIncidentInsideRadius", 1000.0F);

        // The Android fix is copied into the app's own Location type because the Utilities
        // distance and bearing helpers take that type.
        com.zenneren.mobile.ta.android.json.Location currentLocation = new com.zenneren.mobile.ta.android.json.Location();
        currentLocation.setLat(location.getLatitude());
        currentLocation.setLng(location.getLongitude());

        if (preCheckedLocationForRoadCondition == null) {
            this.preCheckedLocationForRoadCondition = currentLocation;
        }

        float speed = location.getSpeed();
        this.preCheckedLocationForRoadCondition = currentLocation;

        ArrayList<RoadCondition> roadConditions = new ArrayList<>();
        // Copying under the list's monitor lets the loop run, and speak, without holding the lock;
        // only the list is copied, so setPlayedTimestamp below updates the shared RoadCondition
        // entry.
        synchronized (CurrentServerResponses.getInstance().getRoadConditions()) {
            roadConditions.addAll(CurrentServerResponses.getInstance().getRoadConditions());
        }

        // Epoch time in whole seconds, stored as the played timestamp.
        long currTsInSecond = System.currentTimeMillis() / 1000;
        for (RoadCondition roadCondition : roadConditions) {

            // Conditions that isAnnounceableRoadCondition rejects are never distance-checked.
            if (!isAnnounceableRoadCondition(roadCondition)) {
                continue;
            }

            // A condition with no intermediate points cannot be located, and skipping it keeps
            // get(0) below from failing on an empty list.
            if (roadCondition.getIntermediatePoints() == null || roadCondition.getIntermediatePoints().size() <= 0) {
                continue;
            }

            ArrayList<Point> ptList = roadCondition.getIntermediatePoints();
            Point ptPolyStart = ptList.get(0);
            Point ptPolyEnd = ptList.get(ptList.size() - 1);

            com.zenneren.mobile.ta.android.json.Location slocation = new com.zenneren.mobile.ta.android.json.Location();
            com.zenneren.mobile.ta.android.json.Location elocation = new com.zenneren.mobile.ta.android.json.Location();

            slocation.setLat(ptPolyStart.getLat());
            slocation.setLng(ptPolyStart.getLog());
            slocation.setLog(slocation.getLng());

            elocation.setLat(ptPolyEnd.getLat());
            elocation.setLng(ptPolyEnd.getLog());
            elocation.setLog(elocation.getLng());

            // A match means being within insideRadius of any single intermediate point, since
            // isInsideArea measures to the points themselves rather than to the lines between
            // them.
            if (isInsideArea(currentLocation, ptList, insideRadius)) {
                AudioAlertElement aae = new AudioAlertElement();
                // Spoken text is the layer name string, a space, then the condition text.
                aae.setDescription(getString(R.string.road_condition_layer_name) + " " + roadCondition.getCondition());
                aae.setAlertID(roadCondition.getID());
                aae.setClustergroup(91);
                announcedRoadCondition = roadCondition.getCondition();

                roadCondition.setPlayedTimestamp(currTsInSecond);
                speakOut(aae, false);
                // Only the first matching condition in list order is announced per call.
                break;
            }
        }
        // Clears only the local copy; the cached list is untouched.
        roadConditions.clear();
    }


    /**
     * Announces the first region radio whose polygon contains the fix and that is not marked
     * played, passing the region's radio URL with the alert.
     */
    public void checkAndPlayRegionRadio(Location location) {
        com.zenneren.mobile.ta.android.json.Location currentLocation = new com.zenneren.mobile.ta.android.json.Location();
        currentLocation.setLat(location.getLatitude());
        currentLocation.setLng(location.getLongitude());

        ArrayList<RegionRadio> regionRadios = new ArrayList<>();
        synchronized (CurrentServerResponses.getInstance().getRegionRadios()) {
            regionRadios.addAll(CurrentServerResponses.getInstance().getRegionRadios());
        }

        boolean inSamePolygonAsLastRegion = false;
        // While the fix stays inside the last announced region's polygon the method returns at
        // once, so overlapping regions stay silent and played flags are not re-armed until the car
        // leaves it.
        if (lastPlayedRegionRadio != null) {
            inSamePolygonAsLastRegion = Utilities.containsLocation(location.getLatitude(), location.getLongitude(), lastPlayedRegionRadio.getPolygon(), false);
        }
        if(inSamePolygonAsLastRegion) {                                                              // still inside the last announced region
            return ;
        }

        long currTsInSecond = System.currentTimeMillis() / 1000;

        // Example with the default 300: a region played at 1000 is re-armed at 1301 (difference
        // 301 > 300) but is still played at 1300.
        int repeat_after_sec = TAConfigurations.getInt("region_radio_repeat_after_sec", 300);
        for (int i = 0; i < regionRadios.size(); i++) {
            RegionRadio regionRadio = regionRadios.get(i);

            if(regionRadio.isPlayed() && currTsInSecond - regionRadio.getPlayedTimestamp() > repeat_after_sec){
                Logger.d("region_radio", "region id " + regionRadio.getId() + " setPlayed to false");
                regionRadio.setPlayed(false);
            }

            if(regionRadio.isPlayed()) {
                Logger.d("region_radio", "region id " + regionRadio.getId() + " Played!");
            } else {
                // Every unplayed region is tested against the raw fix coordinates; the first
                // containing polygon in list order wins.
                boolean isInsideRegion = Utilities.containsLocation(location.getLatitude(), location.getLongitude(), regionRadio.getPolygon(), false);
                if (isInsideRegion) {
                    AudioAlertElement aae = new AudioAlertElement();
                    aae.setDescription(getString(R.string.enter_region_radio, String.valueOf(regionRadio.getId())));
                    aae.setAlertID(String.valueOf(regionRadio.getId()));
                    aae.setClustergroup(113);
                    aae.setAudioUrl(regionRadio.getRadioUrl());

                    // The timestamp and flag are written on the shared RegionRadio, so they
                    // persist for later calls.
                    regionRadio.setPlayedTimestamp(currTsInSecond);
                    regionRadio.setPlayed(true);

                    speakOut(aae, false);
                    Logger.d("region_radio", "speak out region id:" + regionRadio.getId());
                    // Remembered so later calls return early while the car is still inside this
                    // polygon.
                    lastPlayedRegionRadio = regionRadio;
                    break;
                } else {
                    Logger.d("region_radio", "region id " + regionRadio.getId() + " not contain the current location");
                }
            }
        }

        regionRadios.clear();
    }

    /**
     * Announces school buses that are close, ahead of the car and, if configured, heading the same
     * way, using thresholds from a speed-dependent AlertCondition.
     */
    public void checkAndPlaySchoolBus(Location location) {
        com.zenneren.mobile.ta.android.json.Location currentLocation = new com.zenneren.mobile.ta.android.json.Location();
        currentLocation.setLat(location.getLatitude());
        currentLocation.setLng(location.getLongitude());

        int repeat_after_sec = TAConfigurations.getInt("schoolbus_repeat_after_sec", 300); // In seconds
        // The first fix only seeds the previous location, since a heading needs two fixes.
        if (preCheckedLocationForSchooolBus == null) {
            preCheckedLocationForSchooolBus = currentLocation;
            return;
        }

        float speed = location.getSpeed();
        // Android reports speed in metres per second; below 4.1 the previous fix is kept as is, so
        // the next heading is measured from the last fix taken while moving.
        if (speed < 4.1) {
            return;
        }

        // Car heading is the bearing from the previous fix to this one, and the previous fix then
        // advances.
        double carHeading = Utilities.bearingTo(preCheckedLocationForSchooolBus, currentLocation);
        preCheckedLocationForSchooolBus = currentLocation;

        ArrayList<SchoolBus> schoolBuses = new ArrayList<>();
        synchronized (CurrentServerResponses.getInstance().getSchoolBuses()) {
            schoolBuses.addAll(CurrentServerResponses.getInstance().getSchoolBuses());
        }

        long currTsInSecond = System.currentTimeMillis() / 1000;
        // getInsideRadiusExt picks the AlertCondition for the current speed from the configured
        // schoolbus_conditions text; when it returns null no bus is announced on this call.
        AlertCondition alertCondition = getInsideRadiusExt(location.getSpeed(), TAConfigurations.getString("schoolbus_conditions", ""));
        if (alertCondition != null) {
            // The default of 360 turns off the bus heading comparison below, which runs only for
            // values under 180.
            int alert_angle_compare_diff = TAConfigurations.getInt("schoolbus_alert_angle_compare_diff", 360);
            for (SchoolBus schoolBus : schoolBuses) {
                double distanceM = Utilities.getDistance(currentLocation, schoolBus.getLatitude(), schoolBus.getLongitude());

                // Played buses are skipped for this call; once more than repeat_after_sec has
                // passed since playing they are re-armed and may alert on the next call.
                if (schoolBus.isPlayed()) {
                    if (schoolBus.isPlayed() && currTsInSecond - schoolBus.getPlayedTimestamp() > repeat_after_sec) {
                        schoolBus.setPlayed(false);
                    }
                    continue;
                }
                double schoolBusHeading = schoolBus.getHeading();

                // Buses farther than the condition's distance_meters are never announced.
                if (distanceM > alertCondition.getDistance_meters()) {
                    continue;
                }

                boolean isOk = false;
                // An allowed angle of 180 or more accepts a bus at any bearing from the car.
                if (alertCondition.getAngle_diff_less_than() >= 180) {
                    isOk = true;
                } else {
                    double carHeading_bearingTo_schoolBus = Utilities.bearingTo(currentLocation.getLat(), currentLocation.getLng(), schoolBus.getLatitude(), schoolBus.getLongitude());
                    // Adding 720 keeps the difference positive before the modulo; e.g. car heading
                    // 350 and bearing 10 give (10 - 350 + 720) % 360 = 20.
                    double schoolBus_carHeading_diff = Math.abs(carHeading_bearingTo_schoolBus - carHeading + 720) % 360;
                    // The window is symmetric around straight ahead: with a limit of 30,
                    // differences 0 to 30 and 330 to 360 pass, so 20 and 340 both count.
                    if (schoolBus_carHeading_diff <= alertCondition.getAngle_diff_less_than() || schoolBus_carHeading_diff >= 360 - alertCondition.getAngle_diff_less_than()) {
                        isOk = true;
                    }
                }

                if (!isOk) {
                    continue;
                }

                if (alert_angle_compare_diff < 180) {
                    // Compares car heading with the bus's reported heading the same way; car 10
                    // and bus 350 give (10 - 350 + 720) % 360 = 20, which passes any limit of 20
                    // or more.
                    double heading_diff = Math.abs(carHeading - schoolBusHeading + 720) % 360;
                    if (!(heading_diff <= alert_angle_compare_diff || heading_diff >= 360 - alert_angle_compare_diff)) {
                        isOk = false;
                    }
                }

                if (isOk) {
                    AudioAlertElement aae = new AudioAlertElement();
                    // Every school bus alert speaks the same configured text, with an empty alert
                    // ID.
                    aae.setDescription(TAConfigurations.getString("schoolbus_alert_backup_text", "Caution--School bus ahead"));
                    aae.setAlertID("");
                    aae.setClustergroup(216);

                    schoolBus.setPlayedTimestamp(currTsInSecond);
                    schoolBus.setPlayed(true);

                    // There is no break, so several buses can be announced in one call.
                    speakOut(aae, false);
                }
            }
        }
        schoolBuses.clear();
    }


    // check and play any traffic alert nearby (closure)
    public void checkAndPlayClosures(Location location) {
        // outsideRadius is the distance beyond which a played closure is re-armed.
        double outsideRadius = getOutsideRadius();
        // Organization filter; "ALL" in any letter case turns it off.
        String checkOrg = TAConfigurations.getString("org_auto_play", "ALL");
        com.zenneren.mobile.ta.android.json.Location currentLocation = new com.zenneren.mobile.ta.android.json.Location();
        currentLocation.setLat(location.getLatitude());
        currentLocation.setLng(location.getLongitude());

        int repeat_after_sec = TAConfigurations.getInt("closure_repeat_after_sec", 300); // In seconds
        // The first fix only seeds the previous location for the heading.
        if (this.preCheckedLocationForClosure == null) {
            this.preCheckedLocationForClosure = currentLocation;
            return;
        }

        float speed = location.getSpeed();
        // Below 4.1 m/s nothing is checked and the previous fix is not advanced.
        if (speed < 4.1) {
            return;
        }
        // Heading from the previous to the current fix, after which the previous fix advances.
        double carHeading = Utilities.bearingTo(this.preCheckedLocationForClosure, currentLocation);
        this.preCheckedLocationForClosure = currentLocation;

        ArrayList<Closure> closures = new ArrayList<>();
        // The list is copied under its lock; Closure objects stay shared, so played flags set
        // below persist in the cache.
        synchronized (CurrentServerResponses.getInstance().getClosures()) {
            closures.addAll(CurrentServerResponses.getInstance().getClosures());
        }

        long currTsInSecond = System.currentTimeMillis() / 1000;
        final long detect_exit_sec = TAConfigurations.getLong("IncidentExitTimer", 15L);
        for (Closure closure : closures) {

            // check org to play
            if (closure.getOrganization() != null && !checkOrg.equalsIgnoreCase("all")) {
                // Matching is a substring test on the configured string, so a value "A,B" accepts
                // organizations "A", "B" and any other substring such as ","; closures with a null
                // organization always pass.
                if (!checkOrg.contains(closure.getOrganization())) {
                    continue;
                }
            }

            double distanceClosureM = Utilities.getDistance(currentLocation, closure.getLatitude(), closure.getLongitude());

            // Played closures are re-armed by distance, not time: only after the car is farther
            // than outsideRadius, then they are skipped for this call.
            if (closure.isPlayed()) {
                if (distanceClosureM > outsideRadius) {
                    closure.setPlayed(false);
                    Logger.i("detect", "detected setPlayed to false for incident id:" + closure.getID());
                }
                continue;
            }

            String directionOfTravel = closure.getDirectionOfTravel();
            double directionOfTravelHeading = 0;

            // no known direction of travel: treated as a point, heading is not checked
            boolean isPoint;
            // Direction text is lowercased before testing; text that no direction helper
            // recognizes, like an empty or missing value, makes the closure a point, so its
            // direction is not compared.
            if (directionOfTravel != null && !closure.getDirectionOfTravel().isEmpty()) {
                directionOfTravel = closure.getDirectionOfTravel().toLowerCase();

                if (isNorth(directionOfTravel)) {
                    directionOfTravelHeading = 0;
                    isPoint = false;
                } else if (isEast(directionOfTravel)) {
                    directionOfTravelHeading = 90;
                    isPoint = false;
                } else if (isSouth(directionOfTravel)) {
                    directionOfTravelHeading = 180;
                    isPoint = false;
                } else if (isWest(directionOfTravel)) {
                    directionOfTravelHeading = 270;
                    isPoint = false;
                } else {
                    isPoint = true;
                }
            } else {
                isPoint = true;
            }

            // The trigger radius comes from getInsideRadius, chosen by current speed and by
            // whether the closure is a point.
            if (distanceClosureM <= getInsideRadius(location.getSpeed(), isPoint)) {
                final double carHeading_bearingTo_closure = Utilities.bearingTo(currentLocation.getLat(), currentLocation.getLng(), closure.getLatitude(), closure.getLongitude());
                // The closure must lie within 30 degrees of straight ahead; e.g. bearing 350 with
                // car heading 10 gives (350 - 10 + 720) % 360 = 340, which passes as it is at
                // least 330.
                final double closure_carHeading_diff = Math.abs(carHeading_bearingTo_closure - carHeading + 720) % 360;
                if (closure_carHeading_diff <= 30.0f || closure_carHeading_diff >= 330.0f) {
                    boolean isOk = true;
                    double heading_diff = 0;
                    if (!isPoint) {
                        // The car must travel within 90 degrees of the closure's direction; an
                        // east closure (90) passes for car heading 100, giving 10, but not for
                        // heading 270, giving 180.
                        heading_diff = Math.abs(carHeading - directionOfTravelHeading + 720) % 360;

                        if (heading_diff <= 90 || heading_diff >= 270) {
                            isOk = true;
                        } else {
                            isOk = false;
                        }
                    }

                    if (isOk) {
                        // With a description the closure is spoken and reported through
                        // sendSensorData; without one the configured fallback text is used and no
                        // report is sent.
                        if (closure.getDescription() != null && !closure.getDescription().isEmpty()) {
                            AudioAlertElement aae = new AudioAlertElement();
                            // When enabled, the spoken text starts with the event type as mapped
                            // by MapUtilities.
                            if (TAConfigurations.getBoolean("AnnounceIncidentWithType", true)) {
                                String mappedEventType = MapUtilities.mappingIncidentEventType(this, closure.getEventType());
                                aae.setDescription(mappedEventType + " " + closure.getDescription());
                            } else {
                                aae.setDescription(closure.getDescription());
                            }
                            aae.setAlertID(closure.getID());
                            aae.setClustergroup(66);
                            speakOut(aae, false);

                            // The detection report carries the closure's ID and coordinates.
                            JSONObject jsonObjDetections = new JSONObject();
                            try {
                                jsonObjDetections.put("ObjectID", closure.getID());
                                jsonObjDetections.put("Latitude", closure.getLatitude());
                                jsonObjDetections.put("Longitude", closure.getLongitude());
                            } catch (JSONException e) {
                                // A JSONException from put is rethrown unchecked, ending this
                                // call.
                                throw new RuntimeException(e);
                            }
                            sendSensorData(jsonObjDetections, "511 Event", "closures", "511WEB");

                        } else {
                            String textToPlay = TAConfigurations.getString("closures_playback_text", "");
                            if (textToPlay != null && !textToPlay.isEmpty()) {
                                AudioAlertElement aae = new AudioAlertElement();
                                if (TAConfigurations.getBoolean("AnnounceIncidentWithType", true)) {
                                    String mappedEventType = MapUtilities.mappingIncidentEventType(this, closure.getEventType());
                                    aae.setDescription(mappedEventType + " " + textToPlay);
                                } else {
                                    aae.setDescription(textToPlay);
                                }
                                aae.setAlertID(closure.getID());
                                aae.setClustergroup(66);
                                speakOut(aae, false);
                            }
                        }

                        // Marked played even when nothing was spoken, so a closure with no
                        // description and no fallback text stays silent until the car moves beyond
                        // outsideRadius.
                        closure.setPlayedTimestamp(currTsInSecond);
                        closure.setPlayed(true);
                        Logger.i("detectclosure", "detected setPlayed to true for closure id:" + closure.getID() + ",PlayedTimestamp:" + closure.getPlayedTimestamp());
                    }
                }
            }

        }
        closures.clear();
    }

    // check and play any traffic alert nearby (workzone, incident)
    public void checkAndPlayIncident(Location location) {
        // Same flow as checkAndPlayClosures, with an optional filter for main road incidents and
        // its own previous fix, fallback text and cluster group.
        double outsideRadius = getOutsideRadius();
        String checkOrg = TAConfigurations.getString("org_auto_play", "ALL");
        com.zenneren.mobile.ta.android.json.Location currentLocation = new com.zenneren.mobile.ta.android.json.Location();
        currentLocation.setLat(location.getLatitude());
        currentLocation.setLng(location.getLongitude());

        int repeat_after_sec = TAConfigurations.getInt("workzone_repeat_after_sec", 300); // In seconds
        // When false, incidents flagged on the main road network are dropped before matching.
        boolean enableMajorRoadAlert = TAConfigurations.getBoolean("enable_major_road_alert", true);
        // The first fix only seeds this check's previous location.
        if (this.preCheckedLocationForIncident == null) {
            this.preCheckedLocationForIncident = currentLocation;
            return;
        }
        float speed = location.getSpeed();
        // Below 4.1 m/s nothing is checked and the previous fix is not advanced.
        if (speed < 4.1) {
            return;
        }
        double carHeading = Utilities.bearingTo(this.preCheckedLocationForIncident, currentLocation);
        this.preCheckedLocationForIncident = currentLocation;

        ArrayList<Incidents> incidents = new ArrayList<>();
        synchronized (CurrentServerResponses.getInstance().getIncidents()) {
            incidents.addAll(CurrentServerResponses.getInstance().getIncidents());
            // Filtering edits only the local copy, never the cached list.
            if (!enableMajorRoadAlert) {
                // drop incidents on the main road network
                for (int index = 0; index < incidents.size(); ++index) {
                    Incidents currIncident = incidents.get(index);
                    String onMainRoadNetwork = currIncident.getOnMainRoadNetwork();
                    // Only the value "t", in any letter case, marks an incident as on the main
                    // road network; null or other values keep it.
                    if (onMainRoadNetwork != null && onMainRoadNetwork.equalsIgnoreCase("t")) {
                        incidents.remove(currIncident);
                        // Stepping the index back after remove makes the element that shifted into
                        // this slot get checked; without it, two flagged incidents in a row would
                        // leave the second one in.
                        index--;
                    }
                }
            }
        }

        long currTsInSecond = System.currentTimeMillis() / 1000;
        final long detect_exit_sec = TAConfigurations.getLong("IncidentExitTimer", 15L);

        for (Incidents incident : incidents) {

            // check org to play
            if (incident.getOrganization() != null && !checkOrg.equalsIgnoreCase("all")) {
                // Same substring organization test as for closures; a null organization always
                // passes.
                if (!checkOrg.contains(incident.getOrganization())) {
                    continue;
                }
            }
            double distanceIncidentM = Utilities.getDistance(currentLocation, incident.getLatitude(), incident.getLongitude());

            // Played incidents are re-armed only once the car is farther than outsideRadius.
            if (incident.isPlayed()) {
                if (distanceIncidentM > outsideRadius) {
                    incident.setPlayed(false);
                    Logger.i("detect", "detected setPlayed to false for incident id:" + incident.getID());
                }
                continue;
            }

            String directionOfTravel = incident.getDirectionOfTravel();
            double directionOfTravelHeading = 0;

            // no known direction of travel: treated as a point, heading is not checked
            boolean isPoint;
            // Unrecognized or missing direction text makes the incident a point with no direction
            // comparison.
            if (directionOfTravel != null && !incident.getDirectionOfTravel().isEmpty()) {
                directionOfTravel = incident.getDirectionOfTravel().toLowerCase();

                if (isNorth(directionOfTravel)) {
                    directionOfTravelHeading = 0;
                    isPoint = false;
                } else if (isEast(directionOfTravel)) {
                    directionOfTravelHeading = 90;
                    isPoint = false;
                } else if (isSouth(directionOfTravel)) {
                    directionOfTravelHeading = 180;
                    isPoint = false;
                } else if (isWest(directionOfTravel)) {
                    directionOfTravelHeading = 270;
                    isPoint = false;
                } else {
                    isPoint = true;
                }
            } else {
                isPoint = true;
            }

            // Trigger radius from getInsideRadius by speed and point status, then the same 30
            // degree ahead test as closures.
            if(distanceIncidentM <= getInsideRadius(location.getSpeed(), isPoint)){
                final double carHeading_bearingTo_incident = Utilities.bearingTo(currentLocation.getLat(), currentLocation.getLng(), incident.getLatitude(), incident.getLongitude());
                final double incident_carHeading_diff = Math.abs(carHeading_bearingTo_incident - carHeading + 720) % 360;
                if (incident_carHeading_diff <= 30.0f || incident_carHeading_diff >= 330.0f) {
                    boolean isOk = true;
                    double heading_diff = 0;
                    if (!isPoint) {
                        // Same 90 degree direction test: car heading within 90 degrees of the
                        // incident's direction of travel.
                        heading_diff = Math.abs(carHeading - directionOfTravelHeading + 720) % 360;

                        if (heading_diff <= 90 || heading_diff >= 270) {
                            isOk = true;
                        } else
                            isOk = false;
                    }

                    if (isOk) {
                        // A description gives spoken text plus a sensor report; otherwise the
                        // incident_playback_text fallback is spoken without a report.
                        if (incident.getDescription() != null && !incident.getDescription().isEmpty()) {
                            AudioAlertElement aae = new AudioAlertElement();
                            if (TAConfigurations.getBoolean("AnnounceIncidentWithType", true)) {
                                String mappedEventType = MapUtilities.mappingIncidentEventType(this, incident.getEventType());
                                aae.setDescription(mappedEventType + " " + incident.getDescription());
                            } else {
                                aae.setDescription(incident.getDescription());
                            }

                            aae.setAlertID(incident.getID());
                            // Incidents use cluster group 0 where closures use 66.
                            aae.setClustergroup(0);
                            speakOut(aae, false);

                            JSONObject jsonObjDetections = new JSONObject();
                            try {
                                jsonObjDetections.put("ObjectID", incident.getID());
                                jsonObjDetections.put("Latitude", incident.getLatitude());
                                jsonObjDetections.put("Longitude", incident.getLongitude());
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                            // The report is labelled "incident" where the closure check uses
                            // "closures", with the same ID and coordinate fields.
                            sendSensorData(jsonObjDetections, "511 Event", "incident", "511WEB");
                        } else {
                            String textToPlay = TAConfigurations.getString("incident_playback_text", "");
                            if (textToPlay != null && !textToPlay.isEmpty()) {
                                AudioAlertElement aae = new AudioAlertElement();
                                if (TAConfigurations.getBoolean("AnnounceIncidentWithType", true)) {
                                    String mappedEventType = MapUtilities.mappingIncidentEventType(this, incident.getEventType());
                                    aae.setDescription(mappedEventType + " " + textToPlay);
                                } else {
                                    aae.setDescription(textToPlay);
                                }
                                aae.setAlertID(incident.getID());
                                aae.setClustergroup(0);
                                speakOut(aae, false);
                            }
                        }

                        // Marked played whether or not anything was spoken, so a silent incident
                        // is not checked again until the car moves beyond outsideRadius.
                        incident.setPlayedTimestamp(currTsInSecond);
                        incident.setPlayed(true);
                        Logger.i("detect", "detected setPlayed to true for incident id:" + incident.getID() + ",PlayedTimestamp:" + incident.getPlayedTimestamp());
                    }
                }
            }
        }

        incidents.clear();
    }


}

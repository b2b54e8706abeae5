/*
 * Decides on each location update whether to speak an audio alert for nearby road work,
 * congestion, posted bridges or low-clearance bridges, and computes alert radii scaled by
 * sensitivity. Each checkAndPlay method keeps its own previous position and uses it to work out
 * the driver's travel bearing. It then copies the shared server response list under its lock and
 * filters items by organization, distance, whether they lie ahead and whether their stated
 * direction matches travel. Matching items go to speakOut and are flagged as played with a
 * timestamp; a later call clears the flag once the repeat interval has passed, so the item can be
 * announced again. Callers must feed successive fixes, because the first call to each checker only
 * records a position.
 */
package com.zenneren.mobile.ta.android;

import android.location.Location;
import android.speech.tts.TextToSpeech;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.AlertCondition;
import com.zenneren.mobile.ta.android.json.AudioAlertElement;
import com.zenneren.mobile.ta.android.json.Bridge;
import com.zenneren.mobile.ta.android.json.Congestion;
import com.zenneren.mobile.ta.android.json.PenndotBridge;
import com.zenneren.mobile.ta.android.json.RoadWork;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;

/**
 * Besides the alert logic, the activity receives text-to-speech init, maps SDK init and permission
 * callbacks through the interfaces listed here.
 */
public class MainActivity extends BaseActivity implements
        TextToSpeech.OnInitListener,
        OnMapsSdkInitializedCallback,
        TsPermissions.PermissionCallbacks {

    /**
     * Returns the configured weather-alert exit radius (default 5000) scaled by announcement
     * sensitivity. The second sensitivity mode multiplies it by 1.25 and the third by 1.5, so 5000
     * becomes 6250 or 7500; the first mode or any unknown value leaves it unchanged.
     */
    private double getWeatherAlertOutsideRadius(){
        double weatherAlertOutsideRadius = TAConfigurations.getFloat("WeatherAlertExitRadius", 5000.0f);
        // The array's first entry is the default mode, and the comparison chain reads up to the
        // third entry, so the array must hold at least three values.
        String[] modeSet = getResources().getStringArray(R.array.announcement_sensitivity_value_arrays);
        String mode = TAConfigurations.getString("AnnouncementSensitivity",modeSet[0]);
        if(mode.equals(modeSet[1])){
            weatherAlertOutsideRadius *= 1.25;
        } else if (mode.equals(modeSet[2])){
            weatherAlertOutsideRadius *= 1.5;
        }
        return weatherAlertOutsideRadius;
    }
    /**
     * Same sensitivity scaling as the weather radius, applied to the truck rest area exit radius;
     * for example, a configured 4000 under the third mode yields 6000.
     */
    private double getTruckRestAreaOutsideRadius() {
        double outsideRadius = TAConfigurations.getFloat("TruckRestAreaExitRadius", 5000.0f);

        String[] modeSet = getResources().getStringArray(R.array.announcement_sensitivity_value_arrays);
        String mode = TAConfigurations.getString("AnnouncementSensitivity",modeSet[0]);
        if(mode.equals(modeSet[1])){
            outsideRadius *= 1.25;
        } else if (mode.equals(modeSet[2])){
            outsideRadius *= 1.5;
        }
        return outsideRadius;
    }

    /**
     * Picks a truck rest area entry radius from the speed band and from whether the item has a
     * usable direction, then scales it by announcement sensitivity.
     */
    private double getTruckRestAreaInsideRadius(float speed, boolean noDirectionFlag) {
        double desiredInsideRadius;

        // Location speed is in meters per second, so multiplying by 3.6 gives km/h. For example,
        // 20 m/s becomes 72 km/h, which falls in the 60 to 100 highway band and defaults to 3000
        // before scaling.
        float speedInKmph = speed * 3.6f;
        // Bands are tested in ascending order, so each branch covers speeds above the previous
        // limit. A NaN speed fails every comparison, including the > 100 test, and so reaches the
        // last branch.
        if(speedInKmph <= 0.1){
            //consider still
            desiredInsideRadius = TAConfigurations.getFloat("TruckRestAreaStillRadius", 500.0f);//already in meter
        } else if(speedInKmph <= 60){
            //consider local
            if(noDirectionFlag)
                desiredInsideRadius = TAConfigurations.getFloat("TruckRestAreaNoDirectionLocalRadius", 1000.0f);//already in meter
            else
                desiredInsideRadius = TAConfigurations.getFloat("TruckRestAreaDirectionLocalRadius", 1000.0f);//already in meter
        } else if(speedInKmph <= 100){
            //consider highway normal
            if(noDirectionFlag)
                desiredInsideRadius = TAConfigurations.getFloat("TruckRestAreaNoDirectionHwyRadius", 3000.0f);//already in meter
            else
                desiredInsideRadius = TAConfigurations.getFloat("TruckRestAreaDirectionHwyRadius", 3000.0f);//already in meter
        } else if(speedInKmph > 100){
            //consider highway express
            desiredInsideRadius = TAConfigurations.getFloat("TruckRestAreaHwyExpressRadius", 5000.0f);
        } else {
            //speed not comparable (NaN)
            desiredInsideRadius = TAConfigurations.getFloat("TruckRestAreaStillRadius", 5000.0f);
        }

        // Scaling is applied after the band is chosen, so a 1000 local radius under the second
        // mode becomes 1250.
        String[] modeSet = getResources().getStringArray(R.array.announcement_sensitivity_value_arrays);
        String mode = TAConfigurations.getString("AnnouncementSensitivity",modeSet[0]);
        if(mode.equals(modeSet[1])){
            desiredInsideRadius *= 1.25;
        } else if (mode.equals(modeSet[2])){
            desiredInsideRadius *= 1.5;
        }

        return desiredInsideRadius;
    }

    /**
     * Counts a direction as northbound if it is north or northbound in any case, the code "1", or,
     * after lowercasing, contains the localized north string. A null direction always yields
     * false.
     */
    private boolean isNorth(String direction) {
        if(direction!=null){
            String north = getString(R.string.north);
            if(direction.equalsIgnoreCase("north") ||
                    direction.equals("1") ||
                    direction.equalsIgnoreCase("northbound") ||
                    direction.toLowerCase().contains(north))
                return true;
        }
        return false;
    }

    /**
     * Same matching as isNorth, but for east, with "2" as the numeric code.
     */
    private boolean isEast(String direction) {
        if(direction!=null){
            String east = getString(R.string.east);
            if( direction.equalsIgnoreCase("east") ||
                    direction.equals("2") ||
                    direction.equalsIgnoreCase("eastbound") ||
                    direction.toLowerCase().contains(east))
                return true;
        }
        return false;
    }

    /**
     * Same matching as isNorth, but for south, with "3" as the numeric code.
     */
    private boolean isSouth(String direction) {
        if(direction!=null){
            String south = getString(R.string.south);
            if( direction.equalsIgnoreCase("south") ||
                    direction.equals("3") ||
                    direction.equalsIgnoreCase("southbound") ||
                    direction.toLowerCase().contains(south))
                return true;
        }
        return false;
    }

    /**
     * Same matching as isNorth, but for west, with "4" as the numeric code; the exact single
     * letter "t", in any case, also counts as west.
     */
    private boolean isWest(String direction) {
        if(direction!=null){
            String west = getString(R.string.west);
            if( direction.equalsIgnoreCase("west") ||
                    direction.equals("4") ||
                    direction.equalsIgnoreCase("westbound") ||
                    direction.toLowerCase().contains(west) ||
                    direction.toLowerCase().equals("t"))
                return true;
        }
        return false;
    }

    /**
     * Position from the previous road work check; it stays null until the first call, which only
     * stores it so that the next call can compute a travel bearing.
     */
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForActiveRoadWork = null;
    /**
     * Announces road work that lies within the speed-based inside radius and roughly straight
     * ahead of the driver. When the item has a direction, that direction must also match the way
     * the driver is heading.
     */
    public void checkAndPlayActiveRoadWork(Location curLocation){
        double insideRadiusOriginal = getOutsideRadius();
        // ALL, in any case, turns off organization filtering; otherwise an item plays only if its
        // organization name appears as a substring of this setting.
        String org_auto_play = TAConfigurations.getString("org_auto_play", "ALL");
        // The platform Location is converted into the app's json Location type, which the distance
        // and bearing utilities take.
        com.zenneren.mobile.ta.android.json.Location currenCheckLocation = new com.zenneren.mobile.ta.android.json.Location();
        currenCheckLocation.setLat(curLocation.getLatitude());
        currenCheckLocation.setLng(curLocation.getLongitude());

        // Number of seconds after an announcement before the item's played flag is cleared so it
        // can be announced again.
        int roadWork_repeat_after_sec = TAConfigurations.getInt("roadwork_repeat_after_sec", 300);
        boolean enableMajorRoadAlert = TAConfigurations.getBoolean("enable_major_road_alert", true);

        if (preCheckedLocationForActiveRoadWork == null) {
            preCheckedLocationForActiveRoadWork = currenCheckLocation;
            return;
        } else {
            // 4.1 m/s is about 14.8 km/h. Slower fixes return without replacing the stored
            // position, so the next bearing is measured from the last fix taken at speed.
            if(curLocation.getSpeed() < 4.1){///< 15Km/hr
                return;
            }

            // Travel bearing from the previous accepted fix to this one; it has to be computed
            // before the stored position is overwritten on the next line.
            double last2currentBearing = Utilities.bearingTo(preCheckedLocationForActiveRoadWork, currenCheckLocation);
            preCheckedLocationForActiveRoadWork = currenCheckLocation;

            double directionRoadwork = 0.0f;
            boolean noDirectionFlag = false;

            //check for roadWorks
            ArrayList<RoadWork> rwArray = new ArrayList<RoadWork>();
            // The shared list is locked only while it is copied and filtered, so the loop below
            // reads a private copy even if the server cache changes meanwhile.
            synchronized (CurrentServerResponses.getInstance().getRoadWorks()) {
                rwArray.addAll(CurrentServerResponses.getInstance().getRoadWorks());
                if(!enableMajorRoadAlert) {
                    for (int i=0; i<rwArray.size(); i++) {
                        String onmajor = rwArray.get(i).getOnMainRoadNetwork();
                        if(onmajor != null && onmajor.equalsIgnoreCase("t")) {
                            // When major-road alerts are off, items flagged "t" for the main road
                            // network are dropped. Stepping i back after each removal keeps the
                            // element that shifted into slot i from being skipped.
                            rwArray.remove(rwArray.get(i));
                            i--;
                        }
                    }
                }
            }
            // Current time in whole seconds; it serves both as the played timestamp and as the
            // reference for the repeat check.
            long thisSec = System.currentTimeMillis() / 1000;
            double maxRelaxDist = TAConfigurations.getLong("IncidentExitTimer", 15);
            for (RoadWork aRw : rwArray) {
                // Items with no organization are never filtered out by org_auto_play.
                if(aRw.getOrganization()!= null && !org_auto_play.equalsIgnoreCase("all")) {
                    if(!org_auto_play.contains(aRw.getOrganization())){
                        continue;
                    }
                }
                double distance = Utilities.getDistance(currenCheckLocation, aRw.getLatitude(), aRw.getLongitude());
                // Unplayed items are tested for announcement, while played items only have their
                // repeat timer checked. A flag cleared here therefore takes effect on the next
                // call, not this one.
                if (!aRw.isPlayed()) {
                    // noDirectionFlag and directionRoadwork persist across loop iterations, so the
                    // flag is reset for each item. directionRoadwork is read only when the flag is
                    // false, which means it was set for this item.
                    noDirectionFlag = false;
                    // The direction string maps to a compass bearing of 0, 90, 180 or 270. An
                    // empty, missing or unrecognized direction sets noDirectionFlag, which skips
                    // the heading check and can select a different inside radius.
                    if(aRw.getDirectionOfTravel() != null  && !aRw.getDirectionOfTravel().isEmpty()) {
                        String itemAlignment = aRw.getDirectionOfTravel().toLowerCase();
                        // The tests run north, east, south, west in that order, so a string that
                        // matches several of them, for example through the localized substring
                        // test, takes the first.
                        if (isNorth(itemAlignment)) {
                            directionRoadwork = 0.0f;
                        } else if(isEast(itemAlignment)) {
                            directionRoadwork = 90.0f;
                        } else if (isSouth(itemAlignment)){
                            directionRoadwork = 180.0f;
                        } else if(isWest(itemAlignment)) {
                            directionRoadwork = 270.0f;
                        } else {
                            noDirectionFlag = true;
                        }
                    } else {//null
                        noDirectionFlag = true;
                    }
                    // The inside radius depends on the current speed and on whether the item has a
                    // usable direction.
                    double insideRadius = getInsideRadius(curLocation.getSpeed(), noDirectionFlag);
                    if (distance <= insideRadius) {
                        // Bearing from the driver's current position to the item.
                        double last2currentBearingInNorthWise = Utilities.bearingTo(currenCheckLocation.getLat(), currenCheckLocation.getLng(),  aRw.getLatitude(), aRw.getLongitude());
                        // diff1 is the angle between the driver-to-item bearing and the travel
                        // bearing, folded into 0..360; within 30 degrees either side means the
                        // item lies ahead. Example: travel 350 with the item at 10 gives
                        // |10-350+720| % 360 = 20, which is accepted.
                        double diff1 = Math.abs(last2currentBearingInNorthWise - last2currentBearing + 720) % 360;
                        if(diff1 <= 30.0f || diff1 >= 330.0f){
                            boolean direction_indecisive = false;
                            if(!noDirectionFlag){
                                // diff2 compares the travel bearing with the item's direction, and
                                // anything within 90 degrees counts as the same way. Example:
                                // travel 200 against a northbound item (0) gives 920 % 360 = 200,
                                // so the item is skipped.
                                double diff2 = Math.abs(last2currentBearing - directionRoadwork + 720) % 360;
                                direction_indecisive = !((diff2 <= 90.0f) || (diff2 >= 270.0f));
                            }
                            if(!direction_indecisive){
                                // Without a description nothing is spoken and the played flag
                                // stays false, so the item is reconsidered on every later call.
                                if(aRw.getDescription()!= null){
                                    AudioAlertElement audioAlertElement = new AudioAlertElement();
                                    // When enabled, the mapped event type is put in front of the
                                    // spoken text.
                                    if(TAConfigurations.getBoolean("AnnounceIncidentWithType", true))
                                        audioAlertElement.setDescription(MapUtilities.mappingIncidentEventType(this, aRw.getEventType()) + " " + aRw.getDescription());
                                    else
                                        audioAlertElement.setDescription(aRw.getDescription());
                                    audioAlertElement.setAlertID(aRw.getID());
                                    // Each checker tags its alerts with its own fixed cluster
                                    // group value.
                                    audioAlertElement.setClustergroup(17);
                                    speakOut(audioAlertElement, false);
                                    // Timestamp in whole seconds, compared later against
                                    // roadwork_repeat_after_sec.
                                    aRw.setPlayedTimestamp(thisSec);
                                    aRw.setPlayed(true);
                                }
                                Logger.i("detect", "detected setPlayed to true for incident id:"+ aRw.getID()+",PlayedTimestamp:"+aRw.getPlayedTimestamp());

                            }
                        }
                    }
                } else {
                    if(aRw.isPlayed()) {
                        long timeDiff = thisSec - aRw.getPlayedTimestamp();
                        // The comparison is strict: with the default 300, an item played at second
                        // 1000 becomes eligible again once a call runs at second 1301 or later.
                        if(timeDiff > roadWork_repeat_after_sec){
                            aRw.setPlayed(false);
                        }
                    }
                }
            }
            rwArray.clear();
        }
    }
    /**
     * Previous position for the congestion check, kept apart from the road work one so that each
     * checker measures its own travel bearing.
     */
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForCongestion = null;

    /**
     * Same flow as checkAndPlayActiveRoadWork, applied to congestion items, with its own repeat
     * interval and a configured fallback text.
     */
    public void checkAndPlayCongestion(Location curLocation){
        double insideRadiusOriginal = getOutsideRadius();

        String org_auto_play = TAConfigurations.getString("org_auto_play", "ALL");
        com.zenneren.mobile.ta.android.json.Location currenCheckLocation = new com.zenneren.mobile.ta.android.json.Location();
        currenCheckLocation.setLat(curLocation.getLatitude());
        currenCheckLocation.setLng(curLocation.getLongitude());

        // Seconds after an announcement before a congestion item may be announced again.
        int congestion_repeat_after_sec = TAConfigurations.getInt("congestion_repeat_after_sec", 300);
        boolean enableMajorRoadAlert = TAConfigurations.getBoolean("enable_major_road_alert", true);

        if (preCheckedLocationForCongestion == null) {
            preCheckedLocationForCongestion = currenCheckLocation;
            return;
        } else {
            if(curLocation.getSpeed() < 4.1){///< 15Km/hr
                return;
            }

            double last2currentBearing = Utilities.bearingTo(preCheckedLocationForCongestion, currenCheckLocation);
            preCheckedLocationForCongestion = currenCheckLocation;

            double directionRoadwork = 0.0f;
            boolean noDirectionFlag = false;

            //check for congestions
            ArrayList<Congestion> cgArray = new ArrayList<Congestion>();

            // Same copy-and-filter step under the list lock as for road work, including the
            // major-road removal with the index step-back.
            synchronized (CurrentServerResponses.getInstance().getCongestions()) {
                cgArray.addAll(CurrentServerResponses.getInstance().getCongestions());
                if(!enableMajorRoadAlert) {
                    for (int i=0; i<cgArray.size(); i++) {
                        String onmajor = cgArray.get(i).getOnMainRoadNetwork();
                        if(onmajor != null && onmajor.equalsIgnoreCase("t")) {
                            cgArray.remove(cgArray.get(i));
                            i--;
                        }
                    }
                }
            }


            long thisSec = System.currentTimeMillis() / 1000;
            double maxRelaxDist = TAConfigurations.getLong("IncidentExitTimer", 15);
            for (Congestion aCg : cgArray) {
                if(aCg.getOrganization() != null && !org_auto_play.equalsIgnoreCase("all")) {
                    if(!org_auto_play.contains(aCg.getOrganization())){
                        continue;
                    }
                }
                double distance = Utilities.getDistance(currenCheckLocation, aCg.getLatitude(), aCg.getLongitude());
                if (!aCg.isPlayed()) {// not played
                    noDirectionFlag = false;
                    if(aCg.getDirectionOfTravel() != null  && !aCg.getDirectionOfTravel().isEmpty()) {
                        String itemAlignment = aCg.getDirectionOfTravel().toLowerCase();
                        if (isNorth(itemAlignment)) {
                            directionRoadwork = 0.0f;
                        } else if(isEast(itemAlignment)) {
                            directionRoadwork = 90.0f;
                        } else if (isSouth(itemAlignment)){
                            directionRoadwork = 180.0f;
                        } else if(isWest(itemAlignment)) {
                            directionRoadwork = 270.0f;
                        } else{//indecisive
                            noDirectionFlag = true;
                        }
                    } else {//null
                        noDirectionFlag = true;
                    }
                    double insideRadius = getInsideRadius(curLocation.getSpeed(), noDirectionFlag);
                    if (distance <= insideRadius) {
                        double last2currentBearingInNorthWise = Utilities.bearingTo(currenCheckLocation.getLat(), currenCheckLocation.getLng(),  aCg.getLatitude(), aCg.getLongitude());
                        double diff1 = Math.abs(last2currentBearingInNorthWise - last2currentBearing + 720) % 360;
                        if(diff1 <= 30.0f || diff1 >= 330.0f){
                            boolean direction_indecisive = false;
                            if(!noDirectionFlag){
                                double diff2 = Math.abs(last2currentBearing - directionRoadwork + 720) % 360;
                                direction_indecisive = !((diff2 <= 90.0f) || (diff2 >= 270.0f));
                            }
                            if(!direction_indecisive){// indecisive to consider condition match
                                // A missing or empty description falls back to
                                // congestion_playback_text; if that setting is empty too, nothing
                                // is spoken.
                                if(aCg.getDescription()!= null && !aCg.getDescription().isEmpty()){
                                    AudioAlertElement audioAlertElement = new AudioAlertElement();
                                    if(TAConfigurations.getBoolean("AnnounceIncidentWithType", true))
                                        audioAlertElement.setDescription(MapUtilities.mappingIncidentEventType(this, aCg.getEventType()) + " " + aCg.getDescription());
                                    else
                                        audioAlertElement.setDescription(aCg.getDescription());
                                    audioAlertElement.setAlertID(aCg.getID());
                                    audioAlertElement.setClustergroup(93);
                                    speakOut(audioAlertElement, false);
                                } else {
                                    String alertBackupText = TAConfigurations.getString("congestion_playback_text","");
                                    if(alertBackupText!= null && !alertBackupText.isEmpty()) {
                                        AudioAlertElement audioAlertElement = new AudioAlertElement();
                                        if (TAConfigurations.getBoolean("AnnounceIncidentWithType", true))
                                            audioAlertElement.setDescription(MapUtilities.mappingIncidentEventType(this, aCg.getEventType()) + " " + alertBackupText);
                                        else
                                            audioAlertElement.setDescription(alertBackupText);
                                        audioAlertElement.setAlertID(aCg.getID());
                                        audioAlertElement.setClustergroup(93);
                                        speakOut(audioAlertElement, false);
                                    }
                                }
                                // The item is marked played whether or not any text was spoken, so
                                // it stays silent until the repeat interval passes.
                                aCg.setPlayedTimestamp(thisSec);
                                aCg.setPlayed(true);
                                Logger.i("detectcongestion", "detected setPlayed to true for congestion id:"+ aCg.getID()+",PlayedTimestamp:"+aCg.getPlayedTimestamp()+" "+aCg.isPlayed());
                            }
                        }
                    }
                } else {
                    if(aCg.isPlayed()) {
                        long timeDiff = thisSec - aCg.getPlayedTimestamp();
                        // Same strict timeout comparison as for road work; the reset is also
                        // logged.
                        if(timeDiff > congestion_repeat_after_sec){
                            aCg.setPlayed(false);
                            Logger.i("detectcongestion", "detected setPlayed to false for congestion id:"+ aCg.getID()+",PlayedTimestamp:"+aCg.getPlayedTimestamp());
                        }
                    }
                }
            }
            //cleanup
            cgArray.clear();
        }
    }

    /**
     * Previous position for the posted and low bridge check that takes its filter string from the
     * caller.
     */
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForPenDotBridges = null;
    /**
     * Announces posted and low-clearance bridges, but only those whose type code appears in
     * imgSplittingData, using the same ahead and direction tests as road work.
     */
    public void checkAndPlayPenDotBridges(Location curLocation, String imgSplittingData){
        double insideRadiusOriginal = getOutsideRadius();
        String org_auto_play = TAConfigurations.getString("org_auto_play", "ALL");
        com.zenneren.mobile.ta.android.json.Location curCheckedLocation = new com.zenneren.mobile.ta.android.json.Location();
        curCheckedLocation.setLat(curLocation.getLatitude());
        curCheckedLocation.setLng(curLocation.getLongitude());

        // The repeat interval is read from the road work setting, so changing
        // roadwork_repeat_after_sec affects both checkers.
        int penndot_repeat_after_sec = TAConfigurations.getInt("roadwork_repeat_after_sec", 300);
        if (preCheckedLocationForPenDotBridges == null) {
            preCheckedLocationForPenDotBridges = curCheckedLocation;
            return;
        } else {
            if(curLocation.getSpeed() < 4.1){///< 15Km/hr
                return;
            }

            double last2currentBearing = Utilities.bearingTo(preCheckedLocationForPenDotBridges, curCheckedLocation);
            preCheckedLocationForPenDotBridges = curCheckedLocation;

            double directionRoadwork = 0.0f;
            boolean noDirectionFlag = false;

            //check for Pen Dot Bridges
            ArrayList<PenndotBridge> rwArray = new ArrayList<PenndotBridge>();
            // These bridges are copied without any organization or major-road filtering.
            synchronized (CurrentServerResponses.getInstance().getPenndotBridges()) {
                rwArray.addAll(CurrentServerResponses.getInstance().getPenndotBridges());
            }
            long thisSec = System.currentTimeMillis() / 1000;
            long insideRadUpdateTime = TAConfigurations.getLong("IncidentExitTimer", 15);

            for (PenndotBridge pbridge : rwArray) {
                double distance = Utilities.getDistance(curCheckedLocation, pbridge.getLatitude(), pbridge.getLongitude());
                if (!pbridge.isPlayed()) {// not played
                    noDirectionFlag = false;
                    if(pbridge.getDirection()!= null && !pbridge.getDirection().isEmpty()) {
                        String itemAlignment = pbridge.getDirection().toLowerCase();
                        if (isNorth(itemAlignment)) {
                            directionRoadwork = 0.0f;
                        } else if(isEast(itemAlignment)) {
                            directionRoadwork = 90.0f;
                        } else if (isSouth(itemAlignment)){
                            directionRoadwork = 180.0f;
                        } else if(isWest(itemAlignment)) {
                            directionRoadwork = 270.0f;
                        } else{
                            noDirectionFlag = true;
                        }
                    } else {//null
                        noDirectionFlag = true;
                    }
                    double insideRadius = getInsideRadius(curLocation.getSpeed(), noDirectionFlag);
                    if (distance <= insideRadius) {

                        double last2currentBearingInNorthWise = Utilities.bearingTo(curCheckedLocation.getLat(), curCheckedLocation.getLng(),
                                pbridge.getLatitude(), pbridge.getLongitude());
                        double diff1 = Math.abs(last2currentBearingInNorthWise - last2currentBearing + 720) % 360;
                        if(diff1 <= 30.0f || diff1 >= 330.0f){
                            boolean direction_indecisive = false;
                            if(!noDirectionFlag){
                                double diff2 = Math.abs(last2currentBearing - directionRoadwork + 720) % 360;
                                direction_indecisive = !((diff2 <= 90.0f) || (diff2 >= 270.0f));
                            }
                            if(!direction_indecisive){//indecisive to consider condition match
                                // The type code must be a substring of the lowercased
                                // imgSplittingData. A null or empty value on either side
                                // suppresses the alert, and the played flag then stays false.
                                if(pbridge.getTypeCode() != null && !pbridge.getTypeCode().isEmpty() &&
                                        imgSplittingData != null && !imgSplittingData.isEmpty() &&
                                        imgSplittingData.toLowerCase().contains(pbridge.getTypeCode())){

                                    String playback_text = "";
                                    // The type codes lc and p select configurable texts; any other
                                    // type code gets a fixed restriction message.
                                    if(pbridge.getTypeCode().equalsIgnoreCase("lc")){
                                        playback_text = TAConfigurations.getString("penndotlowbridges_playback_text","Caution. Low Bridge ahead, Minimum Height 13 feet 6 inches.");
                                    } else if(pbridge.getTypeCode().equalsIgnoreCase("p")){
                                        playback_text = TAConfigurations.getString("penndotpostedbridges_playback_text", "Caution. Bridge Ahead have weight or other restrictions.");
                                    } else {
                                        playback_text = "Caution. Bridge Ahead have weight or other restrictions.";
                                    }
                                    // No alert ID is set on this element, unlike the other
                                    // checkers.
                                    AudioAlertElement data = new AudioAlertElement();
                                    data.setDescription(playback_text);
                                    data.setClustergroup(100);
                                    speakOut(data, false);

                                    pbridge.setPlayedTimestamp(thisSec);
                                    pbridge.setPlayed(true);
                                }
                            }

                        }
                    }
                } else {
                    if(pbridge.isPlayed()) {
                        long timeDiff = thisSec - pbridge.getPlayedTimestamp();
                        if(timeDiff > penndot_repeat_after_sec){
                            pbridge.setPlayed(false);
                        }
                    }
                }
            }
            rwArray.clear();
        }
    }
    /**
     * Previous position for the bridge check driven by the bridges_conditions setting.
     */
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForLowBridge = null;
    /**
     * Announces bridges using an AlertCondition built from the current speed and the
     * bridges_conditions setting. That condition supplies both the trigger distance and the
     * allowed heading difference.
     */
    public void checkAndPlayLowBridge(Location curLocation){
        double insideRadiusOriginal = getOutsideRadius();
        String org_auto_play = TAConfigurations.getString("org_auto_play", "ALL");
        com.zenneren.mobile.ta.android.json.Location curCheckedLocation = new com.zenneren.mobile.ta.android.json.Location();
        curCheckedLocation.setLat(curLocation.getLatitude());
        curCheckedLocation.setLng(curLocation.getLongitude());

        // Setting name bridges_repeat_after_sec, default 300 seconds.
        int penndot_repeat_after_sec = TAConfigurations.getInt("bridges_repeat_after_sec", 300);//default to 5 minutes
        if (preCheckedLocationForLowBridge == null) {
            preCheckedLocationForLowBridge = curCheckedLocation;
            return;
        } else {
            if(curLocation.getSpeed() < 4.1){///< 15Km/hr
                return;
            }
            double last2currentBearing = Utilities.bearingTo(preCheckedLocationForLowBridge, curCheckedLocation);
            preCheckedLocationForLowBridge = curCheckedLocation;

            boolean noDirectionFlag = false;

            //check for low bridges
            ArrayList<Bridge> rwArray = new ArrayList<Bridge>();

            synchronized (CurrentServerResponses.getInstance().getBridges()) {
                rwArray.addAll(CurrentServerResponses.getInstance().getBridges());
            }

            long thisSec = System.currentTimeMillis() / 1000;
            String imgSplittingDataStr = TAConfigurations.getString("bridges_conditions","");
            // When no condition is returned, the whole loop is skipped, including the repeat-timer
            // resets. Played bridges then keep their flag until a later call gets a condition.
            AlertCondition alertCondition = getInsideRadiusExt(curLocation.getSpeed(), imgSplittingDataStr);
            long maxRelaxDist = TAConfigurations.getLong("IncidentExitTimer", 15);
            if(alertCondition!=null) {
                for (Bridge pbridge : rwArray) {
                    double distance = Utilities.getDistance(curCheckedLocation, pbridge.getLatitude(), pbridge.getLongitude());
                    if (!pbridge.isPlayed()) {// not played
                        noDirectionFlag = false;
                        // Bridge alignment is a numeric bearing rather than a direction string, so
                        // noDirectionFlag stays false and the heading test always runs when the
                        // angle is limited.
                        double alignment = pbridge.getBearing();

                        double insideRadius = getInsideRadius(curLocation.getSpeed(), noDirectionFlag);
                        // The trigger distance comes from the alert condition, not from the
                        // speed-based inside radius.
                        if (distance <= alertCondition.getDistance_meters()) {

                            double last2currentBearingInNorthWise = Utilities.bearingTo(curCheckedLocation.getLat(), curCheckedLocation.getLng(),
                                    pbridge.getLatitude(), pbridge.getLongitude());
                            double diff1 = Math.abs(last2currentBearingInNorthWise - last2currentBearing + 720) % 360;
                            boolean direction_indecisive = false;
                            // angles of 180 or more accept any heading
                            if (alertCondition.getAngle_diff_less_than() < 180) {
                                // Below this limit, the bridge must lie within 30 degrees of
                                // straight ahead and its bearing must be within the limit of the
                                // travel bearing. Example: limit 45, travel 80 and bridge bearing
                                // 100 give |80-100+720| % 360 = 340, which is at least 315, so it
                                // matches.
                                double angleDiffLessThan = alertCondition.getAngle_diff_less_than();
                                if (!(diff1 <= 30.0f || diff1 >= 330.0f)) {//last2current && curpoint2node bearing
                                    direction_indecisive = true;
                                } else if (!noDirectionFlag) {
                                    double diff2 = Math.abs(last2currentBearing - alignment + 720) % 360;
                                    direction_indecisive = !((diff2 <= angleDiffLessThan) || (diff2 >= 360 - angleDiffLessThan));
                                }
                            }
                            if (!direction_indecisive) {//indecisive to consider condition match
                                AudioAlertElement data = new AudioAlertElement();
                                // Uses the bridge's own announcement text when present, otherwise
                                // the configured bridges_alert_backup_text.
                                if(pbridge.getAnnouncementText() != null && !pbridge.getAnnouncementText().isEmpty())
                                    data.setDescription(pbridge.getAnnouncementText());
                                else
                                    data.setDescription(TAConfigurations.getString("bridges_alert_backup_text", ""));
                                // The numeric id becomes a string through concatenation with an
                                // empty string.
                                data.setAlertID(pbridge.getId() + "");
                                data.setClustergroup(87);
                                speakOut(data, false);

                                pbridge.setPlayedTimestamp(thisSec);
                                pbridge.setPlayed(true);
                                Logger.i("detect", "detected setPlayed to true for incident id:" + pbridge.getId() + ",PlayedTimestamp:" + pbridge.getPlayedTimestamp());
                            }
                        }
                    } else {
                        // This branch is reached only for played bridges, so the timeout test
                        // needs no separate isPlayed check.
                        if (thisSec - pbridge.getPlayedTimestamp() > penndot_repeat_after_sec) {
                            pbridge.setPlayed(false);
                            Logger.i("detect", "detected setPlayed to false for bridge id:" + pbridge.getId());
                        }
                    }
                }
            }
            // Clearing drops only the copied references; the shared list in CurrentServerResponses
            // is not touched.
            rwArray.clear();
        }
    }
}

/*
 * Decides, for a marker about to be placed at a given coordinate, whether markers from other
 * visible map layers already sit at that spot, and flags every one it finds. The single method
 * walks the per-layer lists held in the CurrentServerResponses singleton, one block per layer key,
 * and compares each eligible marker's position with the candidate through isSameLocation. A match
 * sets the marker's overlapped flag and clears its visibleByOverLapped flag. These flags live on
 * the shared response objects, so they persist between calls. Which layers are compared depends on
 * the String order of layer keys, not on the order of the blocks.
 */
package com.zenneren.mobile.ta.android;

import android.speech.tts.TextToSpeech;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.Aerodromes;
import com.zenneren.mobile.ta.android.json.Airport;
import com.zenneren.mobile.ta.android.json.BorderCrossing;
import com.zenneren.mobile.ta.android.json.BorderWaitTimePort;
import com.zenneren.mobile.ta.android.json.Bridge;
import com.zenneren.mobile.ta.android.json.BridgeRestriction;
import com.zenneren.mobile.ta.android.json.Cameras;
import com.zenneren.mobile.ta.android.json.Closure;
import com.zenneren.mobile.ta.android.json.Congestion;
import com.zenneren.mobile.ta.android.json.Construction;
import com.zenneren.mobile.ta.android.json.Drawbridge;
import com.zenneren.mobile.ta.android.json.EVChargingStation;
import com.zenneren.mobile.ta.android.json.ExpressLanes;
import com.zenneren.mobile.ta.android.json.Ferry;
import com.zenneren.mobile.ta.android.json.FerryTerminal;
import com.zenneren.mobile.ta.android.json.Hazard;
import com.zenneren.mobile.ta.android.json.HeightRestriction;
import com.zenneren.mobile.ta.android.json.Incidents;
import com.zenneren.mobile.ta.android.json.MarineWeather;
import com.zenneren.mobile.ta.android.json.MessageSigns;
import com.zenneren.mobile.ta.android.json.MountainPass;
import com.zenneren.mobile.ta.android.json.OverDimensionalLoad;
import com.zenneren.mobile.ta.android.json.PAActiveRoadWork;
import com.zenneren.mobile.ta.android.json.PAPlannedRoadWork;
import com.zenneren.mobile.ta.android.json.ParkRide;
import com.zenneren.mobile.ta.android.json.PenndotBridge;
import com.zenneren.mobile.ta.android.json.RadioEvent;
import com.zenneren.mobile.ta.android.json.RestArea;
import com.zenneren.mobile.ta.android.json.Restriction;
import com.zenneren.mobile.ta.android.json.RoadWeatherAlert;
import com.zenneren.mobile.ta.android.json.RoadWork;
import com.zenneren.mobile.ta.android.json.Roundabout;
import com.zenneren.mobile.ta.android.json.SafetyMessage;
import com.zenneren.mobile.ta.android.json.ScenicByways;
import com.zenneren.mobile.ta.android.json.SeasonalLoad;
import com.zenneren.mobile.ta.android.json.Septa;
import com.zenneren.mobile.ta.android.json.ServicePlaza;
import com.zenneren.mobile.ta.android.json.Snowplow;
import com.zenneren.mobile.ta.android.json.SpecialEvent;
import com.zenneren.mobile.ta.android.json.TollPlaza;
import com.zenneren.mobile.ta.android.json.TowYard;
import com.zenneren.mobile.ta.android.json.TrackMyPlow;
import com.zenneren.mobile.ta.android.json.TravelAdvice;
import com.zenneren.mobile.ta.android.json.TruckInspection;
import com.zenneren.mobile.ta.android.json.TruckParking;
import com.zenneren.mobile.ta.android.json.TruckRamp;
import com.zenneren.mobile.ta.android.json.TruckRest;
import com.zenneren.mobile.ta.android.json.TruckRestriction;
import com.zenneren.mobile.ta.android.json.VariableSpeed;
import com.zenneren.mobile.ta.android.json.WeatherAlert;
import com.zenneren.mobile.ta.android.json.WeatherClosure;
import com.zenneren.mobile.ta.android.json.WeatherForecast;
import com.zenneren.mobile.ta.android.json.WeatherIncident;
import com.zenneren.mobile.ta.android.json.WeatherReport;
import com.zenneren.mobile.ta.android.json.WeatherStation;
import com.zenneren.mobile.ta.android.json.WeatherWarning;
import com.zenneren.mobile.ta.android.json.WeightRestriction;
import com.zenneren.mobile.ta.android.json.WelcomeCenters;
import com.zenneren.mobile.ta.android.json.WildlifeAlert;
import com.zenneren.mobile.ta.android.json.WorkZone;
import com.zenneren.mobile.ta.android.json.WreckedWind;

/**
 * Activity that receives text-to-speech initialization, Maps SDK initialization and permission
 * results through the interfaces it implements. The overlap check below keeps no state in this
 * class: it reads and writes the flags on objects held by CurrentServerResponses.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback,
        TsPermissions.PermissionCallbacks {
    /**
     * Returns true when at least one marker of another eligible layer matches the given coordinate
     * under isSameLocation, and as a side effect flags every such marker. A marker that an earlier
     * overlap already flagged and cleared does not count. A layer is eligible only if
     * isLayerMarkerVisible accepts its key and currLayer.compareTo(key) is positive, so
     * case-sensitive String order picks the layers. Example: currLayer "pa_camera" checks "camera"
     * ('p' after 'c') but not "parkride" ('_' 0x5F before 'r' 0x72). Every block runs; nothing
     * returns early after a match.
     */
    private boolean isOverlappedWithOtherLayer(String currLayer, double latitude, double longitude) {
        // tempOverlappedCheck is scratch for one comparison at a time; isOverlapped starts false
        // and is only ever set to true, so a single match anywhere fixes the result.
        boolean tempOverlappedCheck, isOverlapped = false;
        // A null key cannot be ordered against the layer keys, and the compareTo calls below would
        // throw on it, so the method returns false without touching any marker.
        if(currLayer == null)
            return false;
        // Set markers are overlapped with other markers or not for the current layers
        if (isLayerMarkerVisible("incident") && currLayer.compareTo("incident") > 0 && CurrentServerResponses.getInstance().getIncidents() != null) {
            // Walks the singleton's incident list; an empty list adds nothing and leaves the
            // result as it was.
            for (Incidents markerItem : CurrentServerResponses.getInstance().getIncidents()) {
                // Null entries are skipped, and so is a marker already flagged as overlapped with
                // visibleByOverLapped false, so it is neither re-flagged nor counted. If the only
                // coincident marker was flagged by an earlier call, the method can therefore
                // return false. Markers that are overlapped but still visible are checked again.
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    // The coordinate test is left to isSameLocation, with the candidate position
                    // first and the marker's position second; any tolerance comes from that
                    // method.
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        // The two setters together put the marker into exactly the state the entry
                        // guard excludes, so later passes in this or another call skip it.
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        // The loop keeps going rather than breaking, so every coincident marker in
                        // this layer and in later eligible layers is flagged in the same call.
                        isOverlapped = true;
                    }
                }
            }
        }
        // Incidents type, but its own list from getPaIncidents(). Reached from currLayer values
        // after "pa_incident", for example "pa_weather_stations", where 'w' exceeds 'i' after the
        // shared "pa_". currLayer "incident" never reaches it, since 'i' precedes 'p'.
        if (isLayerMarkerVisible("pa_incident") && currLayer.compareTo("pa_incident") > 0 && CurrentServerResponses.getInstance().getPaIncidents() != null) {
            for (Incidents markerItem : CurrentServerResponses.getInstance().getPaIncidents()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // Checked when currLayer sorts after "radioevent", for example "rest_area", where 'e'
        // beats 'a' at the second character. "pa_incident" does not reach it, since 'p' comes
        // before 'r'.
        if (isLayerMarkerVisible("radioevent") && currLayer.compareTo("radioevent") > 0 && CurrentServerResponses.getInstance().getRadioEvents() != null) {
            for (RadioEvent markerItem : CurrentServerResponses.getInstance().getRadioEvents()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // Reads getAmaCameras() for the "camera" key. Any key with a later first letter checks it.
        // "closures" does too, since 'l' follows 'a' at the second character, while "bridges" does
        // not.
        if (isLayerMarkerVisible("camera") && currLayer.compareTo("camera") > 0 && CurrentServerResponses.getInstance().getAmaCameras() != null) {
            for (Cameras markerItem : CurrentServerResponses.getInstance().getAmaCameras()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // Same Cameras type as "camera" but a separate list from getPaCameras(), with its own
        // flags. currLayer "pa_incident" reaches it ('i' after 'c' past "pa_"). "parkride" reaches
        // it as well, because 'r' (0x72) exceeds '_' (0x5F) at the third character.
        if (isLayerMarkerVisible("pa_camera") && currLayer.compareTo("pa_camera") > 0 && CurrentServerResponses.getInstance().getPaCameras() != null) {
            for (Cameras markerItem : CurrentServerResponses.getInstance().getPaCameras()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // currLayer "ferryterminal" reaches this block: the keys agree through "ferr", then 'y'
        // follows 'i'. The reverse does not hold, so with currLayer "ferries" the ferry terminal
        // list is never examined.
        if (isLayerMarkerVisible("ferries") && currLayer.compareTo("ferries") > 0 && CurrentServerResponses.getInstance().getFerries() != null) {
            for (Ferry markerItem : CurrentServerResponses.getInstance().getFerries()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // Reached from "height", "incident" and any other key whose first letter is past 'f';
        // "ferries" falls short, as traced for the previous block.
        if (isLayerMarkerVisible("ferryterminal") && currLayer.compareTo("ferryterminal") > 0 && CurrentServerResponses.getInstance().getFerryTerminals() != null) {
            for (FerryTerminal markerItem : CurrentServerResponses.getInstance().getFerryTerminals()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // Only block with a nested list: it needs both getBorderWaitTime() and its getPort() to be
        // non-null before iterating. currLayer "bordercrossing" reaches it because, after the
        // shared "border", 'c' (0x63) exceeds '_' (0x5F).
        if (isLayerMarkerVisible("border_wait_times") && currLayer.compareTo("border_wait_times") > 0 && CurrentServerResponses.getInstance().getBorderWaitTime() != null && CurrentServerResponses.getInstance().getBorderWaitTime().getPort() != null) {
            for (BorderWaitTimePort markerItem : CurrentServerResponses.getInstance().getBorderWaitTime().getPort()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    // BorderWaitTimePort exposes its position through getLat and getLng rather
                    // than getLatitude and getLongitude; the argument order stays latitude then
                    // longitude, as in the other blocks.
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLat(), markerItem.getLng());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // By the ordering traced above, currLayer "border_wait_times" never checks this layer;
        // "bridges" does, since 'r' follows 'o' at the second character.
        if (isLayerMarkerVisible("bordercrossing") && currLayer.compareTo("bordercrossing") > 0 && CurrentServerResponses.getInstance().getBorderCrossings() != null) {
            for (BorderCrossing markerItem : CurrentServerResponses.getInstance().getBorderCrossings()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // Reached by currLayer "weight_station": after "weight_", 's' follows 'r'.
        // "wildlife_alert" also qualifies because 'i' exceeds 'e' at the second character.
        if (isLayerMarkerVisible("weight_restriction") && currLayer.compareTo("weight_restriction") > 0 && CurrentServerResponses.getInstance().getWeightRestrictions() != null) {
            for (WeightRestriction markerItem : CurrentServerResponses.getInstance().getWeightRestrictions()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // A short key low in the order: any currLayer starting with 'i' through 'z' reaches it,
        // such as "incident", while "harzards" does not, because 'a' precedes 'e'.
        if (isLayerMarkerVisible("height") && currLayer.compareTo("height") > 0 && CurrentServerResponses.getInstance().getHeightRestrictions() != null) {
            for (HeightRestriction markerItem : CurrentServerResponses.getInstance().getHeightRestrictions()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // After "bridge", '_' (0x5F) precedes 's' (0x73), so "bridge_restriction" sorts before
        // "bridges". currLayer "bridges" checks this list, but "bridge_restriction" never checks
        // the bridges list.
        if (isLayerMarkerVisible("bridge_restriction") && currLayer.compareTo("bridge_restriction") > 0 && CurrentServerResponses.getInstance().getBridgeRestrictions() != null) {
            for (BridgeRestriction markerItem : CurrentServerResponses.getInstance().getBridgeRestrictions()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // currLayer "mountainpasses" reaches it ('o' after 'e'); "marineweather" does not ('a'
        // before 'e').
        if (isLayerMarkerVisible("message_sign") && currLayer.compareTo("message_sign") > 0 && CurrentServerResponses.getInstance().getMessageSignsArrayList() != null) {
            for (MessageSigns markerItem : CurrentServerResponses.getInstance().getMessageSignsArrayList()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // currLayer "height" checks this list ('e' after 'a'), and so does "incident"; keys that
        // start before 'h', such as "ferries", do not.
        if (isLayerMarkerVisible("harzards") && currLayer.compareTo("harzards") > 0 && CurrentServerResponses.getInstance().getHazardArrayList() != null) {
            for (Hazard markerItem : CurrentServerResponses.getInstance().getHazardArrayList()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // Among 't' keys the later characters decide. "truck_parking" reaches this block ('u'
        // after 'a' at the third character), but "track_my_plow" does not, since 'c' precedes 'v'
        // at the fourth.
        if (isLayerMarkerVisible("traveladvice") && currLayer.compareTo("traveladvice") > 0 && CurrentServerResponses.getInstance().getTravelAdviceArrayList() != null) {
            for (TravelAdvice markerItem : CurrentServerResponses.getInstance().getTravelAdviceArrayList()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // currLayer "scenicbyway" reaches it through 'c' after 'a'; "roadwork" does not, since 'r'
        // precedes 's'.
        if (isLayerMarkerVisible("safetymessage") && currLayer.compareTo("safetymessage") > 0 && CurrentServerResponses.getInstance().getSafetyMessageArrayList() != null) {
            for (SafetyMessage markerItem : CurrentServerResponses.getInstance().getSafetyMessageArrayList()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // Checked from keys starting with 'w', such as "workzone"; every key beginning with 'a'
        // through 'u' stops short of it.
        if (isLayerMarkerVisible("variablespeed") && currLayer.compareTo("variablespeed") > 0 && CurrentServerResponses.getInstance().getVariableSpeeds() != null) {
            for (VariableSpeed markerItem : CurrentServerResponses.getInstance().getVariableSpeeds()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // currLayer "specialevent" reaches it ('p' after 'n'). "septa" and "serviceplaza" do not,
        // because their second letter 'e' precedes 'n'.
        if (isLayerMarkerVisible("snowplow") && currLayer.compareTo("snowplow") > 0 && CurrentServerResponses.getInstance().getSnowPlows() != null) {
            for (Snowplow markerItem : CurrentServerResponses.getInstance().getSnowPlows()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // currLayer "ferries" reaches it at the first character. "ev_charging" does not, since 'v'
        // (0x76) precedes 'x' (0x78).
        if (isLayerMarkerVisible("express_lanes") && currLayer.compareTo("express_lanes") > 0 && CurrentServerResponses.getInstance().getExpressLanes() != null) {
            for (ExpressLanes markerItem : CurrentServerResponses.getInstance().getExpressLanes()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // "aerodrome" sorts before "airport", so with currLayer "airport" this list is examined
        // ('i' after 'e'). With currLayer "aerodrome", no other key beginning with 'a' is
        // examined.
        if (isLayerMarkerVisible("aerodrome") && currLayer.compareTo("aerodrome") > 0 && CurrentServerResponses.getInstance().getAerodromes() != null) {
            for (Aerodromes markerItem : CurrentServerResponses.getInstance().getAerodromes()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // currLayer "incident" does not reach this list: after "in", 'c' precedes 'f'.
        // "marineweather" does, at the first letter.
        if (isLayerMarkerVisible("infocenter") && currLayer.compareTo("infocenter") > 0 && CurrentServerResponses.getInstance().getWelcomeCenters() != null) {
            for (WelcomeCenters markerItem : CurrentServerResponses.getInstance().getWelcomeCenters()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // currLayer "track_my_plow" reaches it, since 'r' follows 'o' at the second character.
        // "tollplaza" does not, because 'l' precedes 'w' at the third.
        if (isLayerMarkerVisible("towyard") && currLayer.compareTo("towyard") > 0 && CurrentServerResponses.getInstance().getTowYards() != null) {
            for (TowYard markerItem : CurrentServerResponses.getInstance().getTowYards()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // Walks the same getClosures() list as the "closures" block further down, so both keys
        // flag the same Closure objects. "closures" is a prefix of this key, so
        // "closures_polyline".compareTo("closures") is the length difference 17 − 8 = 9, which is
        // positive. "construction" reaches this block too, as 'o' follows 'l'.
        if (isLayerMarkerVisible("closures_polyline") && currLayer.compareTo("closures_polyline") > 0 && CurrentServerResponses.getInstance().getClosures() != null) {
            for (Closure markerItem : CurrentServerResponses.getInstance().getClosures()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // Uses getFutureClosures(), a separate list from getClosures(). currLayer
        // "futureconstruction" reaches it: after the shared "futurec", 'o' follows 'l'.
        if (isLayerMarkerVisible("futureclosures") && currLayer.compareTo("futureclosures") > 0 && CurrentServerResponses.getInstance().getFutureClosures() != null) {
            for (Closure markerItem : CurrentServerResponses.getInstance().getFutureClosures()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // A separate list from getConstructions(), though both hold the Construction type. Reached
        // from "harzards" and later keys, but not from "futureclosures".
        if (isLayerMarkerVisible("futureconstruction") && currLayer.compareTo("futureconstruction") > 0 && CurrentServerResponses.getInstance().getFutureConstruction() != null) {
            for (Construction markerItem : CurrentServerResponses.getInstance().getFutureConstruction()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // currLayer "road_weather_alerts" does not reach it: after "road", '_' (0x5F) precedes
        // 'w'. Conversely, "roadwork" as currLayer does check the road weather list.
        if (isLayerMarkerVisible("roadwork") && currLayer.compareTo("roadwork") > 0 && CurrentServerResponses.getInstance().getRoadWorks() != null) {
            for (RoadWork markerItem : CurrentServerResponses.getInstance().getRoadWorks()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // Among the "pa_" keys the fourth character decides. "pa_camera", "pa_incident",
        // "pa_planned_roadwork" and "pa_weather_stations" all reach this block, since 'c', 'i',
        // 'p' and 'w' follow 'a'.
        if (isLayerMarkerVisible("pa_active_roadwork") && currLayer.compareTo("pa_active_roadwork") > 0 && CurrentServerResponses.getInstance().getPaActiveRoadWorks() != null) {
            for (PAActiveRoadWork markerItem : CurrentServerResponses.getInstance().getPaActiveRoadWorks()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // currLayer "pa_weather_stations" reaches it; "pa_active_roadwork" does not. "parkride"
        // also reaches it via 'r' over '_', and "penndotbridges" via 'e' over 'a'.
        if (isLayerMarkerVisible("pa_planned_roadwork") && currLayer.compareTo("pa_planned_roadwork") > 0 && CurrentServerResponses.getInstance().getPaPlannedRoadWorks() != null) {
            for (PAPlannedRoadWork markerItem : CurrentServerResponses.getInstance().getPaPlannedRoadWorks()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // getConstructions() is a different list from the future list above. currLayer
        // "congestion" does not reach it: after "con", 'g' precedes 's'.
        if (isLayerMarkerVisible("construction") && currLayer.compareTo("construction") > 0 && CurrentServerResponses.getInstance().getConstructions() != null) {
            for (Construction markerItem : CurrentServerResponses.getInstance().getConstructions()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // Shares getClosures() with "closures_polyline". When currLayer sorts after both keys,
        // that earlier block flags matches first, and the entry guard then skips them here. So the
        // two blocks never flag the same marker twice in one call.
        if (isLayerMarkerVisible("closures") && currLayer.compareTo("closures") > 0 && CurrentServerResponses.getInstance().getClosures() != null) {
            for (Closure markerItem : CurrentServerResponses.getInstance().getClosures()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // currLayer "tollplaza" reaches it at the first letter; "snowplow" does not, because 'n'
        // precedes 'p'.
        if (isLayerMarkerVisible("specialevent") && currLayer.compareTo("specialevent") > 0 && CurrentServerResponses.getInstance().getSpecialEvents() != null) {
            for (SpecialEvent markerItem : CurrentServerResponses.getInstance().getSpecialEvents()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // Reads getScenicBywayss(). currLayer "seasonal_load" reaches it ('e' after 'c'), as do
        // "septa" and "serviceplaza".
        if (isLayerMarkerVisible("scenicbyway") && currLayer.compareTo("scenicbyway") > 0 && CurrentServerResponses.getInstance().getScenicBywayss() != null) {
            for (ScenicByways markerItem : CurrentServerResponses.getInstance().getScenicBywayss()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // Keys starting with "weather" split at their eighth character, where '_' (0x5F), 'I'
        // (0x49) and 'C' (0x43) all sort before lowercase letters. So "weatheralert" is reached
        // from "weatherforecast" and "weatherreport". It is not reached from "weatherIncident",
        // "weatherClosure" or the underscore keys.
        if (isLayerMarkerVisible("weatheralert") && currLayer.compareTo("weatheralert") > 0 && CurrentServerResponses.getInstance().getWeatherAlerts() != null) {
            for (WeatherAlert markerItem : CurrentServerResponses.getInstance().getWeatherAlerts()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // currLayer "roadwork" reaches it, and so does "roundabout", since 'u' follows 'a' at the
        // third character.
        if (isLayerMarkerVisible("road_weather_alerts") && currLayer.compareTo("road_weather_alerts") > 0 && CurrentServerResponses.getInstance().getRoadWeatherAlerts() != null) {
            for (RoadWeatherAlert markerItem : CurrentServerResponses.getInstance().getRoadWeatherAlerts()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // currLayer "weather_stations" does not reach this list, since 's' precedes 'w' after the
        // underscore. "weatheralert" does, because 'a' exceeds '_'.
        if (isLayerMarkerVisible("weather_warning") && currLayer.compareTo("weather_warning") > 0 && CurrentServerResponses.getInstance().getWeatherWarnings() != null) {
            for (WeatherWarning markerItem : CurrentServerResponses.getInstance().getWeatherWarnings()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // Reached from "workzone" ('o' after 'i') and "wreckhousewind". Every "weather" or
        // "weight" key sorts before it and so never checks it.
        if (isLayerMarkerVisible("wildlife_alert") && currLayer.compareTo("wildlife_alert") > 0 && CurrentServerResponses.getInstance().getWildlifeAlerts() != null) {
            for (WildlifeAlert markerItem : CurrentServerResponses.getInstance().getWildlifeAlerts()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // compareTo is case-sensitive, and 'I' at 0x49 is below '_' and every lowercase letter.
        // Every "weather_" key and every lowercase "weather" key reaches this block; among the
        // weather keys only "weatherClosure" does not.
        if (isLayerMarkerVisible("weatherIncident") && currLayer.compareTo("weatherIncident") > 0 && CurrentServerResponses.getInstance().getWeatherIncidents() != null) {
            for (WeatherIncident markerItem : CurrentServerResponses.getInstance().getWeatherIncidents()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // With 'C' at 0x43 this key sorts below every other "weather" key, so all of them,
        // "weatherIncident" included, reach it. With currLayer "weatherClosure", no other
        // "weather" list is examined.
        if (isLayerMarkerVisible("weatherClosure") && currLayer.compareTo("weatherClosure") > 0 && CurrentServerResponses.getInstance().getWeatherClosures() != null) {
            for (WeatherClosure markerItem : CurrentServerResponses.getInstance().getWeatherClosures()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // currLayer "weatherreport" examines "weatheralert", "weatherforecast" and the uppercase
        // and underscore weather keys. Later keys such as "weight_station" reach this list, since
        // 'i' exceeds 'a' at the second character.
        if (isLayerMarkerVisible("weatherreport") && currLayer.compareTo("weatherreport") > 0 && CurrentServerResponses.getInstance().getWeatherReports() != null) {
            for (WeatherReport markerItem : CurrentServerResponses.getInstance().getWeatherReports()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // currLayer "weather_warning" reaches it via 'w' over 's'. "pa_weather_stations" is a
        // different key and list and does not, since 'p' precedes 'w'.
        if (isLayerMarkerVisible("weather_stations") && currLayer.compareTo("weather_stations") > 0 && CurrentServerResponses.getInstance().getWeatherStations() != null) {
            for (WeatherStation markerItem : CurrentServerResponses.getInstance().getWeatherStations()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // Same WeatherStation type as the previous block, but getPaWeatherStations() is its own
        // list. Among the 'p' keys it is reached from "parkride" and "penndotbridges". The other
        // "pa_" keys all place a lower letter after the underscore and do not reach it.
        if (isLayerMarkerVisible("pa_weather_stations") && currLayer.compareTo("pa_weather_stations") > 0 && CurrentServerResponses.getInstance().getPaWeatherStations() != null) {
            for (WeatherStation markerItem : CurrentServerResponses.getInstance().getPaWeatherStations()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // Among the "truck_" keys the seventh character decides. "truck_ramps", "truck_rest_area"
        // and "truck_restriction" reach this block ('r' after 'p'); "truck_inspection" does not.
        if (isLayerMarkerVisible("truck_parking") && currLayer.compareTo("truck_parking") > 0 && CurrentServerResponses.getInstance().getTruckParkings() != null) {
            for (TruckParking markerItem : CurrentServerResponses.getInstance().getTruckParkings()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // "truck_rest_area" and "truck_restriction" share "truck_rest", and then '_' (0x5F)
        // precedes 'r'. So "truck_restriction" reaches the rest area list, but not the other way
        // round. This block itself is reached from keys such as "variablespeed".
        if (isLayerMarkerVisible("truck_restriction") && currLayer.compareTo("truck_restriction") > 0 && CurrentServerResponses.getInstance().getTruckRestrictions() != null) {
            for (TruckRestriction markerItem : CurrentServerResponses.getInstance().getTruckRestrictions()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // The "weather_restrictions" key reads getRestrictions(), a Restriction list. currLayer
        // "weather_stations" reaches it ('s' after 'r'), and so does "weather_warning".
        if (isLayerMarkerVisible("weather_restrictions") && currLayer.compareTo("weather_restrictions") > 0 && CurrentServerResponses.getInstance().getRestrictions() != null) {
            for (Restriction markerItem : CurrentServerResponses.getInstance().getRestrictions()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // currLayer "septa" reaches it ('p' after 'a' at the third character); "scenicbyway" does
        // not.
        if (isLayerMarkerVisible("seasonal_load") && currLayer.compareTo("seasonal_load") > 0 && CurrentServerResponses.getInstance().getSeasonalLoads() != null) {
            for (SeasonalLoad markerItem : CurrentServerResponses.getInstance().getSeasonalLoads()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // getTruckInspections() is also walked by the "weight_station" block below. Every other
        // "truck_" key reaches this block, since 'i' is the lowest seventh character among them.
        if (isLayerMarkerVisible("truck_inspection") && currLayer.compareTo("truck_inspection") > 0 && CurrentServerResponses.getInstance().getTruckInspections() != null) {
            for (TruckInspection markerItem : CurrentServerResponses.getInstance().getTruckInspections()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // currLayer "penndotbridges" reaches it ('e' after 'a'). The "pa_" keys do not, because
        // '_' precedes 'r'.
        if (isLayerMarkerVisible("parkride") && currLayer.compareTo("parkride") > 0 && CurrentServerResponses.getInstance().getParkRides() != null) {
            for (ParkRide markerItem : CurrentServerResponses.getInstance().getParkRides()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // currLayer "serviceplaza" reaches it, since 'r' follows 'p' at the third character;
        // "seasonal_load" does not.
        if (isLayerMarkerVisible("septa") && currLayer.compareTo("septa") > 0 && CurrentServerResponses.getInstance().getSeptas() != null) {
            for (Septa markerItem : CurrentServerResponses.getInstance().getSeptas()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // Walks the same getTruckInspections() list as "truck_inspection", behind its own
        // visibility and order test. When currLayer sorts after both keys, such as "workzone", the
        // earlier block flags matches first and this one skips them through the entry guard.
        if (isLayerMarkerVisible("weight_station") && currLayer.compareTo("weight_station") > 0 && CurrentServerResponses.getInstance().getTruckInspections() != null) {
            for (TruckInspection markerItem : CurrentServerResponses.getInstance().getTruckInspections()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // Reached from "truck_rest_area" and "truck_restriction", where 'e' follows 'a' after
        // "truck_r"; "truck_parking" does not reach it.
        if (isLayerMarkerVisible("truck_ramps") && currLayer.compareTo("truck_ramps") > 0 && CurrentServerResponses.getInstance().getTruckRamps() != null) {
            for (TruckRamp markerItem : CurrentServerResponses.getInstance().getTruckRamps()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // currLayer "message_sign" reaches it ('e' after 'a'), as does "mountainpasses".
        if (isLayerMarkerVisible("marineweather") && currLayer.compareTo("marineweather") > 0 && CurrentServerResponses.getInstance().getMarineWeathers() != null) {
            for (MarineWeather markerItem : CurrentServerResponses.getInstance().getMarineWeathers()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // Reads getWreckedWinds() for the "wreckhousewind" key. Its second letter 'r' is the
        // highest among the 'w' keys, so no key tested in this method sorts after it. As
        // currLayer, it examines every other 'w' key.
        if (isLayerMarkerVisible("wreckhousewind") && currLayer.compareTo("wreckhousewind") > 0 && CurrentServerResponses.getInstance().getWreckedWinds() != null) {
            for (WreckedWind markerItem : CurrentServerResponses.getInstance().getWreckedWinds()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // Reached from "weatherreport" ('r' after 'f') and from "weight_station"; "weatheralert"
        // does not reach it.
        if (isLayerMarkerVisible("weatherforecast") && currLayer.compareTo("weatherforecast") > 0 && CurrentServerResponses.getInstance().getWeatherForecasts() != null) {
            for (WeatherForecast markerItem : CurrentServerResponses.getInstance().getWeatherForecasts()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // Sorts last among the 'm' keys, so it is reached only from keys starting with a later
        // letter, such as "overdimensionalloads".
        if (isLayerMarkerVisible("mountainpasses") && currLayer.compareTo("mountainpasses") > 0 && CurrentServerResponses.getInstance().getMountainPasses() != null) {
            for (MountainPass markerItem : CurrentServerResponses.getInstance().getMountainPasses()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // Reached from "truck_restriction", by the ordering traced earlier, and from
        // "variablespeed". "truck_ramps" does not reach it, since 'a' precedes 'e'.
        if (isLayerMarkerVisible("truck_rest_area") && currLayer.compareTo("truck_rest_area") > 0 && CurrentServerResponses.getInstance().getTruckRests() != null) {
            for (TruckRest markerItem : CurrentServerResponses.getInstance().getTruckRests()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // currLayer "safetymessage" reaches it at the first letter; "roadwork" does not, since 'a'
        // precedes 'u'.
        if (isLayerMarkerVisible("roundabout") && currLayer.compareTo("roundabout") > 0 && CurrentServerResponses.getInstance().getRoundabouts() != null) {
            for (Roundabout markerItem : CurrentServerResponses.getInstance().getRoundabouts()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // Reached from any key that starts after 'a', such as "bordercrossing"; currLayer
        // "aerodrome" does not reach it.
        if (isLayerMarkerVisible("airport") && currLayer.compareTo("airport") > 0 && CurrentServerResponses.getInstance().getAirports() != null) {
            for (Airport markerItem : CurrentServerResponses.getInstance().getAirports()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // Reached from "camera" ('c' after 'b') and from every later first letter.
        // "bridge_restriction" does not reach it, by the underscore ordering traced earlier.
        if (isLayerMarkerVisible("bridges") && currLayer.compareTo("bridges") > 0 && CurrentServerResponses.getInstance().getBridges() != null) {
            for (Bridge markerItem : CurrentServerResponses.getInstance().getBridges()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // Reads getPublicRests(), a TruckRest list obtained from a different getter than the truck
        // rest area block. currLayer "radioevent" reaches it; "penndotbridges" does not ('e'
        // before 'u').
        if (isLayerMarkerVisible("public_rest_area") && currLayer.compareTo("public_rest_area") > 0 && CurrentServerResponses.getInstance().getPublicRests() != null) {
            for (TruckRest markerItem : CurrentServerResponses.getInstance().getPublicRests()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // currLayer "road_weather_alerts" reaches it ('o' after 'e'); "radioevent" does not.
        if (isLayerMarkerVisible("rest_area") && currLayer.compareTo("rest_area") > 0 && CurrentServerResponses.getInstance().getRestAreas() != null) {
            for (RestArea markerItem : CurrentServerResponses.getInstance().getRestAreas()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // Reached from "traveladvice" ('v' after 'c' at the fourth character) and from the
        // "truck_" keys; "towyard" does not reach it.
        if (isLayerMarkerVisible("track_my_plow") && currLayer.compareTo("track_my_plow") > 0 && CurrentServerResponses.getInstance().getTrackMyPlows() != null) {
            for (TrackMyPlow markerItem : CurrentServerResponses.getInstance().getTrackMyPlows()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // "wreckhousewind" is the only key in this method that sorts after "workzone", so it is
        // the only one that reaches this list.
        if (isLayerMarkerVisible("workzone") && currLayer.compareTo("workzone") > 0 && CurrentServerResponses.getInstance().getWorkZones() != null) {
            for (WorkZone markerItem : CurrentServerResponses.getInstance().getWorkZones()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // Reached from "construction" ('s' after 'g' past "con") and from "drawbridge". "closures"
        // does not reach it, since 'l' precedes 'o'.
        if (isLayerMarkerVisible("congestion") && currLayer.compareTo("congestion") > 0 && CurrentServerResponses.getInstance().getCongestions() != null) {
            for (Congestion markerItem : CurrentServerResponses.getInstance().getCongestions()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // currLayer "pa_camera" reaches it at the first letter; "mountainpasses" does not.
        if (isLayerMarkerVisible("overdimensionalloads") && currLayer.compareTo("overdimensionalloads") > 0 && CurrentServerResponses.getInstance().getOverDimensionalLoads() != null) {
            for (OverDimensionalLoad markerItem : CurrentServerResponses.getInstance().getOverDimensionalLoads()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // currLayer "express_lanes" reaches it ('x' after 'v'); "drawbridge" does not.
        if (isLayerMarkerVisible("ev_charging") && currLayer.compareTo("ev_charging") > 0 && CurrentServerResponses.getInstance().getEvChargingStations() != null) {
            for (EVChargingStation markerItem : CurrentServerResponses.getInstance().getEvChargingStations()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // Sorts after every "pa" key, since 'e' exceeds 'a', so "pa_camera" and "parkride" never
        // reach it. "public_rest_area" does.
        if (isLayerMarkerVisible("penndotbridges") && currLayer.compareTo("penndotbridges") > 0 && CurrentServerResponses.getInstance().getPenndotBridges() != null) {
            for (PenndotBridge markerItem : CurrentServerResponses.getInstance().getPenndotBridges()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // currLayer "snowplow" reaches it ('n' after 'e'). "septa" does not, as 'p' precedes 'r'
        // at the third character.
        if (isLayerMarkerVisible("serviceplaza") && currLayer.compareTo("serviceplaza") > 0 && CurrentServerResponses.getInstance().getServicePlazas() != null) {
            for (ServicePlaza markerItem : CurrentServerResponses.getInstance().getServicePlazas()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // Reached from "towyard" ('w' after 'l') and from "track_my_plow"; "specialevent" does
        // not.
        if (isLayerMarkerVisible("tollplaza") && currLayer.compareTo("tollplaza") > 0 && CurrentServerResponses.getInstance().getTollPlazas() != null) {
            for (TollPlaza markerItem : CurrentServerResponses.getInstance().getTollPlazas()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // Final block: "ev_charging", "express_lanes" and any key with a later first letter reach
        // it, while "congestion" does not. The blocks always run in this fixed sequence whatever
        // the key order. That sequence matters only where two keys read one list, as with the
        // closures and truck inspections.
        if (isLayerMarkerVisible("drawbridge") && currLayer.compareTo("drawbridge") > 0 && CurrentServerResponses.getInstance().getDrawbridges() != null) {
            for (Drawbridge markerItem : CurrentServerResponses.getInstance().getDrawbridges()) {
                if (markerItem != null && (!markerItem.isOverLapped() || markerItem.isVisibleByOverLapped())) {
                    tempOverlappedCheck = isSameLocation(latitude, longitude, markerItem.getLatitude(), markerItem.getLongitude());
                    if (tempOverlappedCheck) {
                        markerItem.setOverLapped(true);
                        markerItem.setVisibleByOverLapped(false);
                        isOverlapped = true;
                    }
                }
            }
        }
        // True only if some block flagged a marker during this call. Markers flagged and cleared
        // before the call do not count, and the flags set here stay on the shared objects after
        // returning.
        return isOverlapped;
    }
}

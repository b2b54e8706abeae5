/*
 * Clears two overlap flags on every item of each map layer whose markers are currently shown,
 * reading every list from the shared CurrentServerResponses singleton. Each block pairs a layer
 * key string, checked with isLayerMarkerVisible, with one getter on that singleton. A block is
 * skipped when its layer is hidden or its list is null; otherwise it calls setOverLapped(false)
 * and setVisibleByOverLapped(false) on each element. The lists belong to the singleton, so the
 * reset changes the same objects that any other reader of CurrentServerResponses sees. Items in
 * hidden layers keep whatever flag values they already had.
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
import com.zenneren.mobile.ta.android.json.Construction;
import com.zenneren.mobile.ta.android.json.ExpressLanes;
import com.zenneren.mobile.ta.android.json.Ferry;
import com.zenneren.mobile.ta.android.json.FerryTerminal;
import com.zenneren.mobile.ta.android.json.Hazard;
import com.zenneren.mobile.ta.android.json.HeightRestriction;
import com.zenneren.mobile.ta.android.json.Incidents;
import com.zenneren.mobile.ta.android.json.MarineWeather;
import com.zenneren.mobile.ta.android.json.MessageSigns;
import com.zenneren.mobile.ta.android.json.MountainPass;
import com.zenneren.mobile.ta.android.json.PAActiveRoadWork;
import com.zenneren.mobile.ta.android.json.PAPlannedRoadWork;
import com.zenneren.mobile.ta.android.json.ParkRide;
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
import com.zenneren.mobile.ta.android.json.Snowplow;
import com.zenneren.mobile.ta.android.json.SpecialEvent;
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
import com.zenneren.mobile.ta.android.json.WreckedWind;
import java.util.ArrayList;

/**
 * Besides being an activity built on BaseActivity, this class is the receiver for Android
 * TextToSpeech initialisation, the Maps SDK initialised callback and TsPermissions permission
 * results, so those libraries call back into it.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {

    /**
     * Resets the overlap flags on each map layer's marker list, for layers that are currently visible.
     */
    private void clearOverlappedStatus() {
        // The key string must match exactly the key the visibility check knows, or this block
        // never runs and the incident flags stay as they were. Every later block follows the same
        // pattern: one key, one list, two setters.
        if (isLayerMarkerVisible("incident")) {
            // The null guard and the loop below each call getInstance() and the getter separately,
            // so each block reads the singleton twice. A null list means no incident data is held,
            // and the block does nothing.
            if (CurrentServerResponses.getInstance().getIncidents() != null) {
                // Worked case: three incidents in the list give six setter calls, leaving all
                // three with both flags false. An empty list runs the loop body zero times.
                for (Incidents incident : CurrentServerResponses.getInstance().getIncidents()) {
                    incident.setOverLapped(false);
                    incident.setVisibleByOverLapped(false);
                }
            }
        }

        // This reuses the Incidents type but a separate list from getPaIncidents under its own
        // key. With "incident" shown and "pa_incident" hidden, only the first list is reset and
        // this one keeps its flags.
        if (isLayerMarkerVisible("pa_incident")) {
            if (CurrentServerResponses.getInstance().getPaIncidents() != null) {
                for (Incidents incident : CurrentServerResponses.getInstance().getPaIncidents()) {
                    incident.setOverLapped(false);
                    incident.setVisibleByOverLapped(false);
                }
            }
        }

        // Radio events are reset only under the "radioevent" key and follow the same
        // null-then-loop pattern as the incident blocks.
        if (isLayerMarkerVisible("radioevent")) {
            if (CurrentServerResponses.getInstance().getRadioEvents() != null) {
                for (RadioEvent radioEvent : CurrentServerResponses.getInstance().getRadioEvents()) {
                    radioEvent.setOverLapped(false);
                    radioEvent.setVisibleByOverLapped(false);
                }
            }
        }

        // AMA Cameras
        if (isLayerMarkerVisible("camera")) {
            // Cameras is the element type for both getAmaCameras and getPaCameras. The "camera"
            // key covers only this first list.
            if (CurrentServerResponses.getInstance().getAmaCameras() != null) {
                for (Cameras camera : CurrentServerResponses.getInstance().getAmaCameras()) {
                    camera.setOverLapped(false);
                    camera.setVisibleByOverLapped(false);
                }
            }
        }

        // PA Cameras
        if (isLayerMarkerVisible("pa_camera")) {
            // The second camera list has its own key, "pa_camera", so either camera layer can be
            // reset without touching the other.
            if (CurrentServerResponses.getInstance().getPaCameras() != null) {
                for (Cameras camera : CurrentServerResponses.getInstance().getPaCameras()) {
                    camera.setOverLapped(false);
                    camera.setVisibleByOverLapped(false);
                }
            }
        }

        // Ferry
        if (isLayerMarkerVisible("ferries")) {
            // Ferries are reset under the "ferries" key. Terminals below are a separate list under
            // a separate key, so showing only ferries leaves terminal flags untouched.
            if (CurrentServerResponses.getInstance().getFerries() != null) {
                for (Ferry ferry : CurrentServerResponses.getInstance().getFerries()) {
                    ferry.setOverLapped(false);
                    ferry.setVisibleByOverLapped(false);
                }
            }
        }

        // FerryTerminal
        if (isLayerMarkerVisible("ferryterminal")) {
            // Ferry terminals use the "ferryterminal" key and their own FerryTerminal list.
            if (CurrentServerResponses.getInstance().getFerryTerminals() != null) {
                for (FerryTerminal ferryTerminal : CurrentServerResponses.getInstance().getFerryTerminals()) {
                    ferryTerminal.setOverLapped(false);
                    ferryTerminal.setVisibleByOverLapped(false);
                }
            }
        }

        // BorderWaitTime
        if (isLayerMarkerVisible("border_wait_times")) {
            // This block guards two levels: the border wait time response object and its port
            // list. Both must be non-null because the loop walks getPort(), and calling getPort()
            // on a null response would throw.
            if (CurrentServerResponses.getInstance().getBorderWaitTime() != null && CurrentServerResponses.getInstance().getBorderWaitTime().getPort() != null) {
                // The flags are cleared on each BorderWaitTimePort, not on the enclosing response
                // object, so only the per-port markers lose their overlap state.
                for (BorderWaitTimePort borderWaitTimePort : CurrentServerResponses.getInstance().getBorderWaitTime().getPort()) {
                    borderWaitTimePort.setOverLapped(false);
                    borderWaitTimePort.setVisibleByOverLapped(false);
                }
            }
        }

        // Border Crossing
        if (isLayerMarkerVisible("bordercrossing")) {
            // Border crossings form a separate list from the wait-time ports above, under their
            // own "bordercrossing" key.
            if (CurrentServerResponses.getInstance().getBorderCrossings() != null) {
                for (BorderCrossing borderCrossing : CurrentServerResponses.getInstance().getBorderCrossings()) {
                    borderCrossing.setOverLapped(false);
                    borderCrossing.setVisibleByOverLapped(false);
                }
            }
        }

        // Weight Restriction
        if (isLayerMarkerVisible("weight_restriction")) {
            // Weight restrictions are reset under "weight_restriction"; a null list simply means
            // there is nothing to clear.
            if (CurrentServerResponses.getInstance().getWeightRestrictions() != null) {
                for (WeightRestriction weightRestriction : CurrentServerResponses.getInstance().getWeightRestrictions()) {
                    weightRestriction.setOverLapped(false);
                    weightRestriction.setVisibleByOverLapped(false);
                }
            }
        }

        // Height Restriction
        if (isLayerMarkerVisible("height")) {
            // The height restriction layer uses the short key "height" with the HeightRestriction
            // list.
            if (CurrentServerResponses.getInstance().getHeightRestrictions() != null) {
                for (HeightRestriction heightRestriction : CurrentServerResponses.getInstance().getHeightRestrictions()) {
                    heightRestriction.setOverLapped(false);
                    heightRestriction.setVisibleByOverLapped(false);
                }
            }
        }

        // Bridge Restriction
        if (isLayerMarkerVisible("bridge_restriction")) {
            // Bridge restrictions have their own key and list. They are separate from the plain
            // Bridge list reset near the end of the method.
            if (CurrentServerResponses.getInstance().getBridgeRestrictions() != null) {
                for (BridgeRestriction bridgeRestriction : CurrentServerResponses.getInstance().getBridgeRestrictions()) {
                    bridgeRestriction.setOverLapped(false);
                    bridgeRestriction.setVisibleByOverLapped(false);
                }
            }
        }

        // Message Sign
        if (isLayerMarkerVisible("message_sign")) {
            // Message signs are reset under "message_sign" from getMessageSignsArrayList. Each
            // loop variable holds one MessageSigns element, not a list.
            if (CurrentServerResponses.getInstance().getMessageSignsArrayList() != null) {
                for (MessageSigns messageSignsArrayList : CurrentServerResponses.getInstance().getMessageSignsArrayList()) {
                    messageSignsArrayList.setOverLapped(false);
                    messageSignsArrayList.setVisibleByOverLapped(false);
                }
            }
        }

        // Hazard
        if (isLayerMarkerVisible("harzards")) {
            // Hazards are reset under the key exactly as written here, which must equal the key
            // the visibility check expects for this layer.
            if (CurrentServerResponses.getInstance().getHazardArrayList() != null) {
                for (Hazard hazardArrayList : CurrentServerResponses.getInstance().getHazardArrayList()) {
                    hazardArrayList.setOverLapped(false);
                    hazardArrayList.setVisibleByOverLapped(false);
                }
            }
        }

        // Travel Advice
        if (isLayerMarkerVisible("traveladvice")) {
            // Travel advice items are reset only when the "traveladvice" layer is visible.
            if (CurrentServerResponses.getInstance().getTravelAdviceArrayList() != null) {
                for (TravelAdvice travelAdviceArrayList : CurrentServerResponses.getInstance().getTravelAdviceArrayList()) {
                    travelAdviceArrayList.setOverLapped(false);
                    travelAdviceArrayList.setVisibleByOverLapped(false);
                }
            }
        }

        // Safety Message
        if (isLayerMarkerVisible("safetymessage")) {
            // Safety messages follow the same pattern under the "safetymessage" key.
            if (CurrentServerResponses.getInstance().getSafetyMessageArrayList() != null) {
                for (SafetyMessage sSafetyMessageArrayList : CurrentServerResponses.getInstance().getSafetyMessageArrayList()) {
                    sSafetyMessageArrayList.setOverLapped(false);
                    sSafetyMessageArrayList.setVisibleByOverLapped(false);
                }
            }
        }

        // Variable speed items are reset under "variablespeed".
        if (isLayerMarkerVisible("variablespeed")) {
            if (CurrentServerResponses.getInstance().getVariableSpeeds() != null) {
                for (VariableSpeed variableSpeed : CurrentServerResponses.getInstance().getVariableSpeeds()) {
                    variableSpeed.setOverLapped(false);
                    variableSpeed.setVisibleByOverLapped(false);
                }
            }
        }
        // Snowplows here come from getSnowPlows. The TrackMyPlow list handled in the last block is
        // a different list under a different key.
        if (isLayerMarkerVisible("snowplow")) {
            if (CurrentServerResponses.getInstance().getSnowPlows() != null) {
                for (Snowplow snowplow : CurrentServerResponses.getInstance().getSnowPlows()) {
                    snowplow.setOverLapped(false);
                    snowplow.setVisibleByOverLapped(false);
                }
            }
        }
        // Express lane items are reset under "express_lanes".
        if (isLayerMarkerVisible("express_lanes")) {
            if (CurrentServerResponses.getInstance().getExpressLanes() != null) {
                for (ExpressLanes expressLanes : CurrentServerResponses.getInstance().getExpressLanes()) {
                    expressLanes.setOverLapped(false);
                    expressLanes.setVisibleByOverLapped(false);
                }
            }
        }
        // Aerodromes are reset under "aerodrome". Airports, near the end, are a separate Airport
        // list with their own key.
        if (isLayerMarkerVisible("aerodrome")) {
            if (CurrentServerResponses.getInstance().getAerodromes() != null) {
                for (Aerodromes aerodromes : CurrentServerResponses.getInstance().getAerodromes()) {
                    aerodromes.setOverLapped(false);
                    aerodromes.setVisibleByOverLapped(false);
                }
            }
        }

        // The key "infocenter" is paired with the WelcomeCenters list. The pairing is made only
        // here, so the key and the getter do not share a name.
        if (isLayerMarkerVisible("infocenter")) {
            if (CurrentServerResponses.getInstance().getWelcomeCenters() != null) {
                for (WelcomeCenters infoCenters : CurrentServerResponses.getInstance().getWelcomeCenters()) {
                    infoCenters.setOverLapped(false);
                    infoCenters.setVisibleByOverLapped(false);
                }
            }
        }
        // Tow yards are reset under "towyard".
        if (isLayerMarkerVisible("towyard")) {
            if (CurrentServerResponses.getInstance().getTowYards() != null) {
                for (TowYard towYard : CurrentServerResponses.getInstance().getTowYards()) {
                    towYard.setOverLapped(false);
                    towYard.setVisibleByOverLapped(false);
                }
            }
        }
        // This key and the "closures" key further down both walk the same getClosures list. If
        // either layer is visible, every closure is cleared; if both are, the list is cleared
        // twice with the same result.
        if (isLayerMarkerVisible("closures_polyline")) {
            if (CurrentServerResponses.getInstance().getClosures() != null) {
                for (Closure closures : CurrentServerResponses.getInstance().getClosures()) {
                    closures.setOverLapped(false);
                    closures.setVisibleByOverLapped(false);
                }
            }
        }
        // Future closures share the Closure type but come from a separate list, so they are not
        // reached through either closures key.
        if (isLayerMarkerVisible("futureclosures")) {
            if (CurrentServerResponses.getInstance().getFutureClosures() != null) {
                for (Closure futureClosures : CurrentServerResponses.getInstance().getFutureClosures()) {
                    futureClosures.setOverLapped(false);
                    futureClosures.setVisibleByOverLapped(false);
                }
            }
        }
        // Future construction shares the Construction type with the "construction" block below but
        // is a different list under its own key.
        if (isLayerMarkerVisible("futureconstruction")) {
            if (CurrentServerResponses.getInstance().getFutureConstruction() != null) {
                for (Construction futureConstruction : CurrentServerResponses.getInstance().getFutureConstruction()) {
                    futureConstruction.setOverLapped(false);
                    futureConstruction.setVisibleByOverLapped(false);
                }
            }
        }
        // Road works are reset under "roadwork". The two blocks that follow handle other road work
        // types from separate lists.
        if (isLayerMarkerVisible("roadwork")) {
            if (CurrentServerResponses.getInstance().getRoadWorks() != null) {
                for (RoadWork roadWork : CurrentServerResponses.getInstance().getRoadWorks()) {
                    roadWork.setOverLapped(false);
                    roadWork.setVisibleByOverLapped(false);
                }
            }
        }
        // Active road work items have their own PAActiveRoadWork type and the key
        // "pa_active_roadwork".
        if (isLayerMarkerVisible("pa_active_roadwork")) {
            if (CurrentServerResponses.getInstance().getPaActiveRoadWorks() != null) {
                for (PAActiveRoadWork paActiveRoadWork : CurrentServerResponses.getInstance().getPaActiveRoadWorks()) {
                    paActiveRoadWork.setOverLapped(false);
                    paActiveRoadWork.setVisibleByOverLapped(false);
                }
            }
        }
        // Planned road work items use PAPlannedRoadWork and the key "pa_planned_roadwork",
        // independent of the active list.
        if (isLayerMarkerVisible("pa_planned_roadwork")) {
            if (CurrentServerResponses.getInstance().getPaPlannedRoadWorks() != null) {
                for (PAPlannedRoadWork paPlannedRoadWork : CurrentServerResponses.getInstance().getPaPlannedRoadWorks()) {
                    paPlannedRoadWork.setOverLapped(false);
                    paPlannedRoadWork.setVisibleByOverLapped(false);
                }
            }
        }

        // Current construction items come from getConstructions, separate from the future
        // construction list above.
        if (isLayerMarkerVisible("construction")) {
            if (CurrentServerResponses.getInstance().getConstructions() != null) {
                for (Construction construction : CurrentServerResponses.getInstance().getConstructions()) {
                    construction.setOverLapped(false);
                    construction.setVisibleByOverLapped(false);
                }
            }
        }
        // This second closures block walks the same getClosures list as the "closures_polyline"
        // block. Hiding one of the two keys still resets the list if the other key is visible.
        if (isLayerMarkerVisible("closures")) {
            if (CurrentServerResponses.getInstance().getClosures() != null) {
                for (Closure closures : CurrentServerResponses.getInstance().getClosures()) {
                    closures.setOverLapped(false);
                    closures.setVisibleByOverLapped(false);
                }
            }
        }
        // Special events are reset under "specialevent".
        if (isLayerMarkerVisible("specialevent")) {
            if (CurrentServerResponses.getInstance().getSpecialEvents() != null) {
                for (SpecialEvent specialEvent : CurrentServerResponses.getInstance().getSpecialEvents()) {
                    specialEvent.setOverLapped(false);
                    specialEvent.setVisibleByOverLapped(false);
                }
            }
        }
        // Scenic byways come from getScenicBywayss under the "scenicbyway" key; the getter name is
        // used as it stands.
        if (isLayerMarkerVisible("scenicbyway")) {
            if (CurrentServerResponses.getInstance().getScenicBywayss() != null) {
                for (ScenicByways scenicBywayss : CurrentServerResponses.getInstance().getScenicBywayss()) {
                    scenicBywayss.setOverLapped(false);
                    scenicBywayss.setVisibleByOverLapped(false);
                }
            }
        }
        // Weather alerts are separate from the road weather alerts, weather warnings and wildlife
        // alerts that follow; each has its own key and list.
        if (isLayerMarkerVisible("weatheralert")) {
            if (CurrentServerResponses.getInstance().getWeatherAlerts() != null) {
                for (WeatherAlert weatherAlerts : CurrentServerResponses.getInstance().getWeatherAlerts()) {
                    weatherAlerts.setOverLapped(false);
                    weatherAlerts.setVisibleByOverLapped(false);
                }
            }
        }
        // Road weather alerts are reset under "road_weather_alerts".
        if (isLayerMarkerVisible("road_weather_alerts")) {
            if (CurrentServerResponses.getInstance().getRoadWeatherAlerts() != null) {
                for (RoadWeatherAlert roadWeatherAlerts : CurrentServerResponses.getInstance().getRoadWeatherAlerts()) {
                    roadWeatherAlerts.setOverLapped(false);
                    roadWeatherAlerts.setVisibleByOverLapped(false);
                }
            }
        }
        // Weather warnings are reset under "weather_warning".
        if (isLayerMarkerVisible("weather_warning")) {
            if (CurrentServerResponses.getInstance().getWeatherWarnings() != null) {
                for (WeatherWarning weatherWarnings : CurrentServerResponses.getInstance().getWeatherWarnings()) {
                    weatherWarnings.setOverLapped(false);
                    weatherWarnings.setVisibleByOverLapped(false);
                }
            }
        }
        // Wildlife alerts are reset under "wildlife_alert".
        if (isLayerMarkerVisible("wildlife_alert")) {
            if (CurrentServerResponses.getInstance().getWildlifeAlerts() != null) {
                for (WildlifeAlert wAlert : CurrentServerResponses.getInstance().getWildlifeAlerts()) {
                    wAlert.setOverLapped(false);
                    wAlert.setVisibleByOverLapped(false);
                }
            }
        }
        // This key uses camel case, "weatherIncident", unlike most keys here, so it must be
        // matched with that exact case.
        if (isLayerMarkerVisible("weatherIncident")) {
            if (CurrentServerResponses.getInstance().getWeatherIncidents() != null) {
                for (WeatherIncident w_Incident : CurrentServerResponses.getInstance().getWeatherIncidents()) {
                    w_Incident.setOverLapped(false);
                    w_Incident.setVisibleByOverLapped(false);
                }
            }
        }
        // Weather closures use the camel-case key "weatherClosure" and the WeatherClosure list,
        // not the road Closure list.
        if (isLayerMarkerVisible("weatherClosure")) {
            if (CurrentServerResponses.getInstance().getWeatherClosures() != null) {
                for (WeatherClosure wClosures : CurrentServerResponses.getInstance().getWeatherClosures()) {
                    wClosures.setOverLapped(false);
                    wClosures.setVisibleByOverLapped(false);
                }
            }
        }
        // Weather reports are reset under "weatherreport".
        if (isLayerMarkerVisible("weatherreport")) {
            if (CurrentServerResponses.getInstance().getWeatherReports() != null) {
                for (WeatherReport wRepot : CurrentServerResponses.getInstance().getWeatherReports()) {
                    wRepot.setOverLapped(false);
                    wRepot.setVisibleByOverLapped(false);
                }
            }
        }
        // WeatherStation is the element type for both getWeatherStations and getPaWeatherStations.
        // This key resets only the first list.
        if (isLayerMarkerVisible("weather_stations")) {
            if (CurrentServerResponses.getInstance().getWeatherStations() != null) {
                for (WeatherStation wRepot : CurrentServerResponses.getInstance().getWeatherStations()) {
                    wRepot.setOverLapped(false);
                    wRepot.setVisibleByOverLapped(false);
                }
            }
        }
        // The second weather station list is reset only when "pa_weather_stations" is visible,
        // independent of the block above.
        if (isLayerMarkerVisible("pa_weather_stations")) {
            if (CurrentServerResponses.getInstance().getPaWeatherStations() != null) {
                for (WeatherStation wRepot : CurrentServerResponses.getInstance().getPaWeatherStations()) {
                    wRepot.setOverLapped(false);
                    wRepot.setVisibleByOverLapped(false);
                }
            }
        }

        // From this block on, the list is stored in a local before looping, so the inner check and
        // the loop share one reference. The outer check is a separate getter call that returns
        // early on null.
        if (isLayerMarkerVisible("truck_parking")) {
            if (CurrentServerResponses.getInstance().getTruckParkings() != null) {
                ArrayList<TruckParking> routes = CurrentServerResponses.getInstance().getTruckParkings();
                if (routes != null) {
                    for (TruckParking trucks : routes) {
                        trucks.setOverLapped(false);
                        trucks.setVisibleByOverLapped(false);
                    }
                }
            }
        }

        // Truck restrictions are reset under "truck_restriction" using the same local-variable
        // pattern.
        if (isLayerMarkerVisible("truck_restriction")) {
            if (CurrentServerResponses.getInstance().getTruckRestrictions() != null) {
                ArrayList<TruckRestriction> truckRestrictionsLists = CurrentServerResponses.getInstance().getTruckRestrictions();
                if (truckRestrictionsLists != null) {
                    for (TruckRestriction trucks : truckRestrictionsLists) {
                        trucks.setOverLapped(false);
                        trucks.setVisibleByOverLapped(false);
                    }
                }
            }
        }

        // The "weather_restrictions" key is paired with the Restriction list from getRestrictions.
        // The local keeps the name used by the truck restriction block.
        if (isLayerMarkerVisible("weather_restrictions")) {
            if (CurrentServerResponses.getInstance().getRestrictions() != null) {
                ArrayList<Restriction> truckRestrictionsLists = CurrentServerResponses.getInstance().getRestrictions();
                if (truckRestrictionsLists != null) {
                    for (Restriction trucks : truckRestrictionsLists) {
                        trucks.setOverLapped(false);
                        trucks.setVisibleByOverLapped(false);
                    }
                }
            }
        }

        // Seasonal load items are reset under "seasonal_load".
        if (isLayerMarkerVisible("seasonal_load")) {
            if (CurrentServerResponses.getInstance().getSeasonalLoads() != null) {
                ArrayList<SeasonalLoad> seasonalLoads = CurrentServerResponses.getInstance().getSeasonalLoads();
                if (seasonalLoads != null) {
                    for (SeasonalLoad load : seasonalLoads) {
                        load.setOverLapped(false);
                        load.setVisibleByOverLapped(false);
                    }
                }
            }
        }

        // The "truck_inspection" key resets the getTruckInspections list. The "weight_station"
        // block below walks this same list again.
        if (isLayerMarkerVisible("truck_inspection")) {
            if (CurrentServerResponses.getInstance().getTruckInspections() != null) {
                ArrayList<TruckInspection> inspections = CurrentServerResponses.getInstance().getTruckInspections();
                if (inspections != null) {
                    for (TruckInspection inspection : inspections) {
                        inspection.setOverLapped(false);
                        inspection.setVisibleByOverLapped(false);
                    }
                }
            }
        }

        // Park and ride items are reset under "parkride".
        if (isLayerMarkerVisible("parkride")) {
            if (CurrentServerResponses.getInstance().getParkRides() != null) {
                ArrayList<ParkRide> parkRides = CurrentServerResponses.getInstance().getParkRides();
                if (parkRides != null) {
                    for (ParkRide parkRide : parkRides) {
                        parkRide.setOverLapped(false);
                        parkRide.setVisibleByOverLapped(false);
                    }
                }
            }
        }

        // Septa items are reset under the "septa" key from getSeptas.
        if (isLayerMarkerVisible("septa")) {
            if (CurrentServerResponses.getInstance().getSeptas() != null) {
                ArrayList<Septa> septas = CurrentServerResponses.getInstance().getSeptas();
                if (septas != null) {
                    for (Septa septa : septas) {
                        septa.setOverLapped(false);
                        septa.setVisibleByOverLapped(false);
                    }
                }
            }
        }

        // This block reuses getTruckInspections, so showing either "weight_station" or
        // "truck_inspection" clears every TruckInspection. With both shown, the list is cleared
        // twice with the same result.
        if (isLayerMarkerVisible("weight_station")) {
            if (CurrentServerResponses.getInstance().getTruckInspections() != null) {
                ArrayList<TruckInspection> truckInspections = CurrentServerResponses.getInstance().getTruckInspections();
                if (truckInspections != null) {
                    for (TruckInspection truckInspection : truckInspections) {
                        truckInspection.setOverLapped(false);
                        truckInspection.setVisibleByOverLapped(false);
                    }
                }
            }
        }

        // Truck ramps are reset under "truck_ramps"; the local is named routes but holds TruckRamp
        // elements.
        if (isLayerMarkerVisible("truck_ramps")) {
            if (CurrentServerResponses.getInstance().getTruckRamps() != null) {
                ArrayList<TruckRamp> routes = CurrentServerResponses.getInstance().getTruckRamps();
                if (routes != null) {
                    for (TruckRamp truckRamp : routes) {
                        truckRamp.setOverLapped(false);
                        truckRamp.setVisibleByOverLapped(false);
                    }
                }
            }
        }

        // Marine weather items are reset under "marineweather".
        if (isLayerMarkerVisible("marineweather")) {
            if (CurrentServerResponses.getInstance().getMarineWeathers() != null) {
                ArrayList<MarineWeather> marineWeathers = CurrentServerResponses.getInstance().getMarineWeathers();
                if (marineWeathers != null) {
                    for (MarineWeather marineWeather : marineWeathers) {
                        marineWeather.setOverLapped(false);
                        marineWeather.setVisibleByOverLapped(false);
                    }
                }
            }
        }
        // The "wreckhousewind" key is paired with the WreckedWind list from getWreckedWinds.
        if (isLayerMarkerVisible("wreckhousewind")) {
            if (CurrentServerResponses.getInstance().getWreckedWinds() != null) {
                ArrayList<WreckedWind> wreckedWinds = CurrentServerResponses.getInstance().getWreckedWinds();
                if (wreckedWinds != null) {
                    for (WreckedWind wreckedWind : wreckedWinds) {
                        wreckedWind.setOverLapped(false);
                        wreckedWind.setVisibleByOverLapped(false);
                    }
                }
            }
        }
        // Weather forecasts are reset under "weatherforecast".
        if (isLayerMarkerVisible("weatherforecast")) {
            if (CurrentServerResponses.getInstance().getWeatherForecasts() != null) {
                ArrayList<WeatherForecast> forecasts = CurrentServerResponses.getInstance().getWeatherForecasts();
                if (forecasts != null) {
                    for (WeatherForecast forecast : forecasts) {
                        forecast.setOverLapped(false);
                        forecast.setVisibleByOverLapped(false);
                    }
                }
            }
        }
        // Mountain passes are reset under "mountainpasses". The same local name recurs in the next
        // two blocks with other element types.
        if (isLayerMarkerVisible("mountainpasses")) {
            if (CurrentServerResponses.getInstance().getMountainPasses() != null) {
                ArrayList<MountainPass> mountainPses = CurrentServerResponses.getInstance().getMountainPasses();
                if (mountainPses != null) {
                    for (MountainPass mountainPse : mountainPses) {
                        mountainPse.setOverLapped(false);
                        mountainPse.setVisibleByOverLapped(false);
                    }
                }
            }
        }
        // Truck rest areas use the TruckRest type. The "public_rest_area" block below uses the
        // same type but a different list, getPublicRests.
        if (isLayerMarkerVisible("truck_rest_area")) {
            if (CurrentServerResponses.getInstance().getTruckRests() != null) {
                ArrayList<TruckRest> mountainPses = CurrentServerResponses.getInstance().getTruckRests();
                if (mountainPses != null) {
                    for (TruckRest mountainPse : mountainPses) {
                        mountainPse.setOverLapped(false);
                        mountainPse.setVisibleByOverLapped(false);
                    }
                }
            }
        }

        // Roundabouts are reset under "roundabout"; the local reuses the mountain pass name but
        // holds Roundabout elements.
        if (isLayerMarkerVisible("roundabout")) {
            if (CurrentServerResponses.getInstance().getRoundabouts() != null) {
                ArrayList<Roundabout> mountainPses = CurrentServerResponses.getInstance().getRoundabouts();
                if (mountainPses != null) {
                    for (Roundabout mountainPse : mountainPses) {
                        mountainPse.setOverLapped(false);
                        mountainPse.setVisibleByOverLapped(false);
                    }
                }
            }
        }
        // Airports are a separate Airport list from the aerodromes reset earlier.
        if (isLayerMarkerVisible("airport")) {
            if (CurrentServerResponses.getInstance().getAirports() != null) {
                ArrayList<Airport> airports = CurrentServerResponses.getInstance().getAirports();
                if (airports != null) {
                    for (Airport airport : airports) {
                        airport.setOverLapped(false);
                        airport.setVisibleByOverLapped(false);
                    }
                }
            }
        }
        // Bridges here are plain Bridge items, distinct from the bridge restriction list reset
        // earlier.
        if (isLayerMarkerVisible("bridges")) {
            if (CurrentServerResponses.getInstance().getBridges() != null) {
                ArrayList<Bridge> bridges = CurrentServerResponses.getInstance().getBridges();
                if (bridges != null) {
                    for (Bridge bridge : bridges) {
                        bridge.setOverLapped(false);
                        bridge.setVisibleByOverLapped(false);
                    }
                }
            }
        }

        // Public rest areas share the TruckRest type with truck rest areas but come from
        // getPublicRests, so each is reset only under its own key.
        if (isLayerMarkerVisible("public_rest_area")) {
            if (CurrentServerResponses.getInstance().getPublicRests() != null) {
                ArrayList<TruckRest> publicRests = CurrentServerResponses.getInstance().getPublicRests();
                if (publicRests != null) {
                    for (TruckRest publicRest : publicRests) {
                        publicRest.setOverLapped(false);
                        publicRest.setVisibleByOverLapped(false);
                    }
                }
            }
        }

        // The RestArea list under "rest_area" is a third rest-area collection, separate from both
        // TruckRest lists.
        if (isLayerMarkerVisible("rest_area")) {
            if (CurrentServerResponses.getInstance().getRestAreas() != null) {
                ArrayList<RestArea> restAreas = CurrentServerResponses.getInstance().getRestAreas();
                if (restAreas != null) {
                    for (RestArea restArea : restAreas) {
                        restArea.setOverLapped(false);
                        restArea.setVisibleByOverLapped(false);
                    }
                }
            }
        }

        // The last block resets the TrackMyPlow list. The method returns nothing; its only effect
        // is the flags changed on items held by the singleton.
        if (isLayerMarkerVisible("track_my_plow")) {
            if (CurrentServerResponses.getInstance().getTrackMyPlows() != null) {
                ArrayList<TrackMyPlow> trackMyPlows = CurrentServerResponses.getInstance().getTrackMyPlows();
                if (trackMyPlows != null) {
                    for (TrackMyPlow trackMyPlow : trackMyPlows) {
                        trackMyPlow.setOverLapped(false);
                        trackMyPlow.setVisibleByOverLapped(false);
                    }
                }
            }
        }
    }
}

/*
 * Collects, for one selected map position, every cached item from dozens of layer lists whose
 * coordinates match that position, so that markers stacked on the same spot can be told apart. The
 * single private method pulls each layer's list from the CurrentServerResponses singleton. It
 * skips any layer that isLayerMarkerVisible rejects, and tests every non-null item with
 * isSameLocation. For each match it appends an OverlappedMarkerData holding a fixed group number,
 * the layer id, the item serialized to JSON with nulls kept, and the selected coordinates. The
 * results live in the shared overlappedMarkerDataArrayList field, which every call clears first,
 * so callers read the field after a call returns and before the next call.
 */
package com.zenneren.mobile.ta.android;
import android.speech.tts.TextToSpeech;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import com.zenneren.mobile.ta.android.json.OldCurveSpeed;
import com.zenneren.mobile.ta.android.json.OverDimensionalLoad;
import com.zenneren.mobile.ta.android.json.OverlappedMarkerData;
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
import com.zenneren.mobile.ta.android.json.TrafficSpeed;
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
import java.util.ArrayList;

/**
 * Extends BaseActivity and receives text-to-speech start-up, Maps SDK initialization and
 * permission-result callbacks through the interfaces it implements. In the code here, its state is
 * the overlapped-marker result list and the method that fills it.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {

    /**
     * Result holder for generateOverlappedMarkersData, which returns nothing and reports only
     * through this list. The field is final, so the same ArrayList instance is emptied and
     * refilled on every call rather than replaced. Any code that keeps a reference sees the
     * contents change on the next selection. Entries follow insertion order, which is the fixed
     * order of the layer blocks below, not distance or group number.
     */
    private final ArrayList<OverlappedMarkerData> overlappedMarkerDataArrayList;

    // Collects every item of the visible layers that sits at the selected marker's position.
    private void generateOverlappedMarkersData(double selectedMarkerLatDigit, double selectedMarkerLngDigit) {
        // serializeNulls makes Gson write null-valued fields as JSON null instead of dropping
        // them, so every stored data string carries the full set of field names for its type. One
        // Gson instance is built per call and reused by every block below.
        Gson gson = new GsonBuilder().serializeNulls().create();
        // Clearing first drops the entries from the previous selection. Without it, results for
        // two successive selections would pile up in one list. If no block matches, the list ends
        // empty rather than holding stale entries.
        overlappedMarkerDataArrayList.clear();
        // Every block follows one pattern. It skips the layer unless isLayerMarkerVisible accepts
        // the layer id and the cached list is non-null, skips null elements, and adds one entry
        // for each item that isSameLocation pairs with the selected point. Example: if
        // getIncidents holds three items, one null and two whose coordinates pass isSameLocation,
        // the list gains two entries, each with group 4 and layer "incident". A null list adds
        // nothing and throws nothing; an empty list likewise adds nothing.
        if (isLayerMarkerVisible("incident") && CurrentServerResponses.getInstance().getIncidents() != null) {
            // The getter is called again here instead of reusing the value from the null check, so
            // the loop walks whatever list the singleton returns at this moment. Every block below
            // reads its list twice in the same way.
            for (Incidents incident : CurrentServerResponses.getInstance().getIncidents()) {
                // Null elements inside a non-null list are tolerated and skipped, so a partly
                // filled response does not throw here.
                if (incident != null) {
                    // The selected point goes first and the item's coordinates second; every block
                    // keeps this argument order when calling isSameLocation.
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, incident.getLatitude(), incident.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        // The group number is a fixed literal chosen per block and stored
                        // unchanged. Most layer ids below carry their own value; the exceptions
                        // are noted where they occur.
                        overlappedMarkerDataArray.setMarkerGroup(4);
                        overlappedMarkerDataArray.setLayerID("incident");
                        // The entry keeps the item only as a JSON string. It holds no reference to
                        // the Incidents object, and the string reflects the item's fields as they
                        // stood at this moment.
                        overlappedMarkerDataArray.setData(gson.toJson(incident));
                        // The entry stores the selected point, not the item's own coordinates. All
                        // entries from one call therefore share identical latitude and longitude,
                        // whatever exact values the matched items hold.
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        // Nothing removes duplicates: the same item appearing twice in a source
                        // list yields two entries, and a match in several layers yields one entry
                        // per layer.
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);

                    }
                }
            }
        }
        // Uses the same Incidents type as the block above but reads getPaIncidents, tagging
        // matches with group 106 and layer "pa_incident". An item present in both incident lists,
        // with both layers accepted, produces two entries that differ only in group and layer id,
        // the "incident" one first.
        if (isLayerMarkerVisible("pa_incident") && CurrentServerResponses.getInstance().getPaIncidents() != null) {
            for (Incidents incident : CurrentServerResponses.getInstance().getPaIncidents()) {
                if (incident != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, incident.getLatitude(), incident.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(106);
                        overlappedMarkerDataArray.setLayerID("pa_incident");
                        overlappedMarkerDataArray.setData(gson.toJson(incident));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);

                    }
                }
            }
        }
        // Radio events get group 91 and layer "radioevent". Because blocks run in source order and
        // only append, these entries always follow every incident and pa_incident entry in the
        // result list.
        if (isLayerMarkerVisible("radioevent") && CurrentServerResponses.getInstance().getRadioEvents() != null) {
            for (RadioEvent radioEvent : CurrentServerResponses.getInstance().getRadioEvents()) {
                if (radioEvent != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, radioEvent.getLatitude(), radioEvent.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(91);
                        overlappedMarkerDataArray.setLayerID("radioevent");
                        overlappedMarkerDataArray.setData(gson.toJson(radioEvent));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);

                    }
                }
            }
        }
        // Camera items come from getAmaCameras and are tagged group 10 with layer "camera". The
        // JSON stored for them uses the field names of the Cameras type, including null fields,
        // because of serializeNulls.
        if (isLayerMarkerVisible("camera") && CurrentServerResponses.getInstance().getAmaCameras() != null) {
            for (Cameras camera : CurrentServerResponses.getInstance().getAmaCameras()) {
                if (camera != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, camera.getLatitude(), camera.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(10);
                        overlappedMarkerDataArray.setLayerID("camera");
                        overlappedMarkerDataArray.setData(gson.toJson(camera));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);

                    }
                }
            }
        }
        // A second Cameras source, getPaCameras, with group 103 and layer "pa_camera". The camera
        // and pa_camera checks are independent, so rejecting one layer leaves the other's matches
        // in the list.
        if (isLayerMarkerVisible("pa_camera") && CurrentServerResponses.getInstance().getPaCameras() != null) {
            for (Cameras camera : CurrentServerResponses.getInstance().getPaCameras()) {
                if (camera != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, camera.getLatitude(), camera.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(103);
                        overlappedMarkerDataArray.setLayerID("pa_camera");
                        overlappedMarkerDataArray.setData(gson.toJson(camera));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);

                    }
                }
            }
        }
        // Ferries get group 11 and layer "ferries". Only the coordinates are tested, so any
        // non-null Ferry whose position passes isSameLocation is listed, whatever its other fields
        // hold.
        if (isLayerMarkerVisible("ferries") && CurrentServerResponses.getInstance().getFerries() != null) {
            for (Ferry ferry : CurrentServerResponses.getInstance().getFerries()) {
                if (ferry != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, ferry.getLatitude(), ferry.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(11);
                        overlappedMarkerDataArray.setLayerID("ferries");
                        overlappedMarkerDataArray.setData(gson.toJson(ferry));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);

                    }
                }
            }
        }
        // Ferry terminals form a separate layer with their own list and group 122. A ferry and a
        // terminal at the selected point produce two entries, the ferry entry first.
        if (isLayerMarkerVisible("ferryterminal") && CurrentServerResponses.getInstance().getFerryTerminals() != null) {
            for (FerryTerminal ferryTerminal : CurrentServerResponses.getInstance().getFerryTerminals()) {
                if (ferryTerminal != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, ferryTerminal.getLatitude(), ferryTerminal.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(122);
                        overlappedMarkerDataArray.setLayerID("ferryterminal");
                        overlappedMarkerDataArray.setData(gson.toJson(ferryTerminal));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);

                    }
                }
            }
        }
        // Border wait times are nested one level deeper: the cached response object must be
        // non-null and so must its port list, or the whole block is skipped. The && operands
        // short-circuit left to right, so getPort is only reached once getBorderWaitTime has
        // returned non-null.
        if (isLayerMarkerVisible("border_wait_times") && CurrentServerResponses.getInstance().getBorderWaitTime() != null && CurrentServerResponses.getInstance().getBorderWaitTime().getPort() != null) {
            // getBorderWaitTime is called a third time here to reach the port list. Each port is
            // one candidate, and a matching port becomes an entry with group 12.
            for (BorderWaitTimePort borderWaitTimes : CurrentServerResponses.getInstance().getBorderWaitTime().getPort()) {
                if (borderWaitTimes != null) {
                    // Port items expose getLat and getLng rather than getLatitude and
                    // getLongitude; these are the accessors handed to isSameLocation for this
                    // type.
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, borderWaitTimes.getLat(), borderWaitTimes.getLng())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(12);
                        overlappedMarkerDataArray.setLayerID("border_wait_times");
                        overlappedMarkerDataArray.setData(gson.toJson(borderWaitTimes));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);

                    }
                }
            }
        }
        // Border crossings come from a list separate from the wait-time ports and use group 75
        // with layer "bordercrossing". One physical location can therefore appear once under each
        // of the two layers.
        if (isLayerMarkerVisible("bordercrossing") && CurrentServerResponses.getInstance().getBorderCrossings() != null) {
            for (BorderCrossing borderCrossing : CurrentServerResponses.getInstance().getBorderCrossings()) {
                if (borderCrossing != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, borderCrossing.getLatitude(), borderCrossing.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(75);
                        overlappedMarkerDataArray.setLayerID("bordercrossing");
                        overlappedMarkerDataArray.setData(gson.toJson(borderCrossing));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);

                    }
                }
            }
        }
        // Weight restrictions get group 76 and layer "weight_restriction". Like every block, the
        // test depends only on the two coordinate pairs passed to isSameLocation.
        if (isLayerMarkerVisible("weight_restriction") && CurrentServerResponses.getInstance().getWeightRestrictions() != null) {
            for (WeightRestriction weightRestriction : CurrentServerResponses.getInstance().getWeightRestrictions()) {
                if (weightRestriction != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, weightRestriction.getLatitude(), weightRestriction.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(76);
                        overlappedMarkerDataArray.setLayerID("weight_restriction");
                        overlappedMarkerDataArray.setData(gson.toJson(weightRestriction));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);

                    }
                }
            }
        }
        // Height restrictions use the layer id "height" with group 109. Each block uses its layer
        // string twice, once for the visibility check and once as the stored layer id. Editing one
        // occurrence without the other would store an id different from the one that was checked.
        if (isLayerMarkerVisible("height") && CurrentServerResponses.getInstance().getHeightRestrictions() != null) {
            for (HeightRestriction heightRestriction : CurrentServerResponses.getInstance().getHeightRestrictions()) {
                if (heightRestriction != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, heightRestriction.getLatitude(), heightRestriction.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(109);
                        overlappedMarkerDataArray.setLayerID("height");
                        overlappedMarkerDataArray.setData(gson.toJson(heightRestriction));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);

                    }
                }
            }
        }
        // Bridge restrictions get group 87 and layer "bridge_restriction". These entries are
        // independent of the later "bridges", "penndotbridges" and "drawbridge" blocks, which read
        // other lists.
        if (isLayerMarkerVisible("bridge_restriction") && CurrentServerResponses.getInstance().getBridgeRestrictions() != null) {
            for (BridgeRestriction bridgeRestriction : CurrentServerResponses.getInstance().getBridgeRestrictions()) {
                if (bridgeRestriction != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, bridgeRestriction.getLatitude(), bridgeRestriction.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(87);
                        overlappedMarkerDataArray.setLayerID("bridge_restriction");
                        overlappedMarkerDataArray.setData(gson.toJson(bridgeRestriction));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);

                    }
                }
            }
        }
        // Message signs are read through getMessageSignsArrayList and tagged group 13. A sign at
        // the selected point sits in the list after all restriction entries, following block
        // order.
        if (isLayerMarkerVisible("message_sign") && CurrentServerResponses.getInstance().getMessageSignsArrayList() != null) {
            for (MessageSigns messageSigns : CurrentServerResponses.getInstance().getMessageSignsArrayList()) {
                if (messageSigns != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, messageSigns.getLatitude(), messageSigns.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(13);
                        overlappedMarkerDataArray.setLayerID("message_sign");
                        overlappedMarkerDataArray.setData(gson.toJson(messageSigns));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // The layer id is spelled "harzards" in both the check and the stored value. Changing the
        // spelling in only one place would change either which visibility setting is consulted or
        // which layer id the entries carry. Matches get group 110.
        if (isLayerMarkerVisible("harzards") && CurrentServerResponses.getInstance().getHazardArrayList() != null) {
            for (Hazard hazard : CurrentServerResponses.getInstance().getHazardArrayList()) {
                if (hazard != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, hazard.getLatitude(), hazard.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(110);
                        overlappedMarkerDataArray.setLayerID("harzards");
                        overlappedMarkerDataArray.setData(gson.toJson(hazard));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);

                    }
                }
            }
        }
        // Travel advice items come from getTravelAdviceArrayList, with group 111 and layer
        // "traveladvice". The same null-list and null-element guards apply.
        if (isLayerMarkerVisible("traveladvice") && CurrentServerResponses.getInstance().getTravelAdviceArrayList() != null) {
            for (TravelAdvice travelAdvice : CurrentServerResponses.getInstance().getTravelAdviceArrayList()) {
                if (travelAdvice != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, travelAdvice.getLatitude(), travelAdvice.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(111);
                        overlappedMarkerDataArray.setLayerID("traveladvice");
                        overlappedMarkerDataArray.setData(gson.toJson(travelAdvice));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Safety messages come from getSafetyMessageArrayList, with group 112 and layer
        // "safetymessage". Groups 110, 111 and 112 sit in three consecutive blocks here, but list
        // order comes from block order, not from the numbers.
        if (isLayerMarkerVisible("safetymessage") && CurrentServerResponses.getInstance().getSafetyMessageArrayList() != null) {
            for (SafetyMessage safetyMessage : CurrentServerResponses.getInstance().getSafetyMessageArrayList()) {
                if (safetyMessage != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, safetyMessage.getLatitude(), safetyMessage.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(112);
                        overlappedMarkerDataArray.setLayerID("safetymessage");
                        overlappedMarkerDataArray.setData(gson.toJson(safetyMessage));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Variable speed items get group 98 and layer "variablespeed". They are appended before
        // the snowplow block, so they come earlier in the result list than any snowplow match.
        if (isLayerMarkerVisible("variablespeed") && CurrentServerResponses.getInstance().getVariableSpeeds() != null) {
            for (VariableSpeed variableSpeed : CurrentServerResponses.getInstance().getVariableSpeeds()) {
                if (variableSpeed != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, variableSpeed.getLatitude(), variableSpeed.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(98);
                        overlappedMarkerDataArray.setLayerID("variablespeed");
                        overlappedMarkerDataArray.setData(gson.toJson(variableSpeed));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Snowplows get group 14 and layer "snowplow". They are kept apart from the later
        // "track_my_plow" block, which reads its own list with group 25.
        if (isLayerMarkerVisible("snowplow") && CurrentServerResponses.getInstance().getSnowPlows() != null) {
            for (Snowplow snowPlow : CurrentServerResponses.getInstance().getSnowPlows()) {
                if (snowPlow != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, snowPlow.getLatitude(), snowPlow.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(14);
                        overlappedMarkerDataArray.setLayerID("snowplow");
                        overlappedMarkerDataArray.setData(gson.toJson(snowPlow));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Express lanes are read from getExpressLanes, with group 70 and layer "express_lanes".
        // Like every block, the stored coordinates are the selected ones, not the lane item's.
        if (isLayerMarkerVisible("express_lanes") && CurrentServerResponses.getInstance().getExpressLanes() != null) {
            for (ExpressLanes expressLanes : CurrentServerResponses.getInstance().getExpressLanes()) {
                if (expressLanes != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, expressLanes.getLatitude(), expressLanes.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(70);
                        overlappedMarkerDataArray.setLayerID("express_lanes");
                        overlappedMarkerDataArray.setData(gson.toJson(expressLanes));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Aerodromes get group 71 and layer "aerodrome". They come from a list separate from the
        // later "airport" block, which uses group 114.
        if (isLayerMarkerVisible("aerodrome") && CurrentServerResponses.getInstance().getAerodromes() != null) {
            for (Aerodromes aerodrome : CurrentServerResponses.getInstance().getAerodromes()) {
                if (aerodrome != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, aerodrome.getLatitude(), aerodrome.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(71);
                        overlappedMarkerDataArray.setLayerID("aerodrome");
                        overlappedMarkerDataArray.setData(gson.toJson(aerodrome));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // The layer id is "infocenter", but the items come from getWelcomeCenters as
        // WelcomeCenters objects with group 74. The id in the entry therefore does not match the
        // type name of the serialized item.
        if (isLayerMarkerVisible("infocenter") && CurrentServerResponses.getInstance().getWelcomeCenters() != null) {
            for (WelcomeCenters infoCenter : CurrentServerResponses.getInstance().getWelcomeCenters()) {
                if (infoCenter != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, infoCenter.getLatitude(), infoCenter.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(74);
                        overlappedMarkerDataArray.setLayerID("infocenter");
                        overlappedMarkerDataArray.setData(gson.toJson(infoCenter));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }

        // Tow yards get group 73 and layer "towyard". The blank line above does not change the
        // flow; this block runs unconditionally after the previous one, like all the others.
        if (isLayerMarkerVisible("towyard") && CurrentServerResponses.getInstance().getTowYards() != null) {
            for (TowYard towYard : CurrentServerResponses.getInstance().getTowYards()) {
                if (towYard != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, towYard.getLatitude(), towYard.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(73);
                        overlappedMarkerDataArray.setLayerID("towyard");
                        overlappedMarkerDataArray.setData(gson.toJson(towYard));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Reads the same getClosures list as the later "closures" block and uses the same group
        // 66; only the layer id differs. With both layers accepted, each matching closure is added
        // twice, once here and once further down, with identical JSON and group.
        if (isLayerMarkerVisible("closures_polyline") && CurrentServerResponses.getInstance().getClosures() != null) {
            // The closures list is iterated here under the "closures_polyline" id; the same
            // objects are iterated again in the "closures" block.
            for (Closure closure : CurrentServerResponses.getInstance().getClosures()) {
                if (closure != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, closure.getLatitude(), closure.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(66);
                        overlappedMarkerDataArray.setLayerID("closures_polyline");
                        overlappedMarkerDataArray.setData(gson.toJson(closure));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Curve speed items are of type OldCurveSpeed and come from getCurveSpeeds, with group 99.
        // The JSON therefore follows that type's field names.
        if (isLayerMarkerVisible("curvespeed") && CurrentServerResponses.getInstance().getCurveSpeeds() != null) {
            for (OldCurveSpeed curveSpeed : CurrentServerResponses.getInstance().getCurveSpeeds()) {
                if (curveSpeed != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, curveSpeed.getLatitude(), curveSpeed.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(99);
                        overlappedMarkerDataArray.setLayerID("curvespeed");
                        overlappedMarkerDataArray.setData(gson.toJson(curveSpeed));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Traffic speed items get group 118 and layer "traffic_speed". Only their point
        // coordinates are compared, through getLatitude and getLongitude.
        if (isLayerMarkerVisible("traffic_speed") && CurrentServerResponses.getInstance().getTrafficSpeeds() != null) {
            for (TrafficSpeed trafficSpeed : CurrentServerResponses.getInstance().getTrafficSpeeds()) {
                if (trafficSpeed != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, trafficSpeed.getLatitude(), trafficSpeed.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(118);
                        overlappedMarkerDataArray.setLayerID("traffic_speed");
                        overlappedMarkerDataArray.setData(gson.toJson(trafficSpeed));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Reuses the Closure type but reads getFutureClosures and tags matches with group 86 and
        // layer "futureclosures". A receiver can thus tell these apart from current closures by
        // group, since the JSON shape is the same.
        if (isLayerMarkerVisible("futureclosures") && CurrentServerResponses.getInstance().getFutureClosures() != null) {
            for (Closure closure : CurrentServerResponses.getInstance().getFutureClosures()) {
                if (closure != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, closure.getLatitude(), closure.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(86);
                        overlappedMarkerDataArray.setLayerID("futureclosures");
                        overlappedMarkerDataArray.setData(gson.toJson(closure));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Future construction reuses the Construction type from getFutureConstruction with group
        // 218. The later "construction" block reads current items with group 18, so the two share
        // a JSON shape but not a group.
        if (isLayerMarkerVisible("futureconstruction") && CurrentServerResponses.getInstance().getFutureConstruction() != null) {
            for (Construction construction : CurrentServerResponses.getInstance().getFutureConstruction()) {
                if (construction != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, construction.getLatitude(), construction.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(218);
                        overlappedMarkerDataArray.setLayerID("futureconstruction");
                        overlappedMarkerDataArray.setData(gson.toJson(construction));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Road work items get group 17 and layer "roadwork". They are separate from the two pa
        // roadwork blocks that follow, each of which has its own type and getter.
        if (isLayerMarkerVisible("roadwork") && CurrentServerResponses.getInstance().getRoadWorks() != null) {
            for (RoadWork roadWork : CurrentServerResponses.getInstance().getRoadWorks()) {
                if (roadWork != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, roadWork.getLatitude(), roadWork.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(17);
                        overlappedMarkerDataArray.setLayerID("roadwork");
                        overlappedMarkerDataArray.setData(gson.toJson(roadWork));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // PAActiveRoadWork items from getPaActiveRoadWorks get group 104 and layer
        // "pa_active_roadwork". Entries here always precede the planned roadwork entries from the
        // next block.
        if (isLayerMarkerVisible("pa_active_roadwork") && CurrentServerResponses.getInstance().getPaActiveRoadWorks() != null) {
            for (PAActiveRoadWork paActiveRoadWork : CurrentServerResponses.getInstance().getPaActiveRoadWorks()) {
                if (paActiveRoadWork != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, paActiveRoadWork.getLatitude(), paActiveRoadWork.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(104);
                        overlappedMarkerDataArray.setLayerID("pa_active_roadwork");
                        overlappedMarkerDataArray.setData(gson.toJson(paActiveRoadWork));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // PAPlannedRoadWork items from getPaPlannedRoadWorks get group 105 and layer
        // "pa_planned_roadwork". As everywhere, a null list skips the block quietly.
        if (isLayerMarkerVisible("pa_planned_roadwork") && CurrentServerResponses.getInstance().getPaPlannedRoadWorks() != null) {
            for (PAPlannedRoadWork paPlannedRoadWork : CurrentServerResponses.getInstance().getPaPlannedRoadWorks()) {
                if (paPlannedRoadWork != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, paPlannedRoadWork.getLatitude(), paPlannedRoadWork.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(105);
                        overlappedMarkerDataArray.setLayerID("pa_planned_roadwork");
                        overlappedMarkerDataArray.setData(gson.toJson(paPlannedRoadWork));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Current construction comes from getConstructions with group 18. It is the same type as
        // the futureconstruction block but a different list and group.
        if (isLayerMarkerVisible("construction") && CurrentServerResponses.getInstance().getConstructions() != null) {
            for (Construction construction : CurrentServerResponses.getInstance().getConstructions()) {
                if (construction != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, construction.getLatitude(), construction.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(18);
                        overlappedMarkerDataArray.setLayerID("construction");
                        overlappedMarkerDataArray.setData(gson.toJson(construction));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Second pass over getClosures with group 66, now under layer "closures". When
        // "closures_polyline" was also accepted above, every closure matched here already has a
        // twin entry earlier in the list.
        if (isLayerMarkerVisible("closures") && CurrentServerResponses.getInstance().getClosures() != null) {
            // The same getClosures list as the closures_polyline block, so the same objects are
            // serialized a second time.
            for (Closure closure : CurrentServerResponses.getInstance().getClosures()) {
                if (closure != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, closure.getLatitude(), closure.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(66);
                        overlappedMarkerDataArray.setLayerID("closures");
                        overlappedMarkerDataArray.setData(gson.toJson(closure));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Special events get group 67 and layer "specialevent". Group 67 sits next to 66 and 68
        // numerically, but list order still comes from block order.
        if (isLayerMarkerVisible("specialevent") && CurrentServerResponses.getInstance().getSpecialEvents() != null) {
            for (SpecialEvent specialEvent : CurrentServerResponses.getInstance().getSpecialEvents()) {
                if (specialEvent != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, specialEvent.getLatitude(), specialEvent.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(67);
                        overlappedMarkerDataArray.setLayerID("specialevent");
                        overlappedMarkerDataArray.setData(gson.toJson(specialEvent));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Weather alerts come from getWeatherAlerts, with group 68 and layer "weatheralert". They
        // are separate from the road weather alerts block that follows.
        if (isLayerMarkerVisible("weatheralert") && CurrentServerResponses.getInstance().getWeatherAlerts() != null) {
            for (WeatherAlert weatherAlert : CurrentServerResponses.getInstance().getWeatherAlerts()) {
                if (weatherAlert != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, weatherAlert.getLatitude(), weatherAlert.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(68);
                        overlappedMarkerDataArray.setLayerID("weatheralert");
                        overlappedMarkerDataArray.setData(gson.toJson(weatherAlert));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Road weather alerts get group 95 and layer "road_weather_alerts". Both weather alert
        // layers can match the same point and each adds its own entry.
        if (isLayerMarkerVisible("road_weather_alerts") && CurrentServerResponses.getInstance().getRoadWeatherAlerts() != null) {
            for (RoadWeatherAlert roadWeatherAlert : CurrentServerResponses.getInstance().getRoadWeatherAlerts()) {
                if (roadWeatherAlert != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, roadWeatherAlert.getLatitude(), roadWeatherAlert.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(95);
                        overlappedMarkerDataArray.setLayerID("road_weather_alerts");
                        overlappedMarkerDataArray.setData(gson.toJson(roadWeatherAlert));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // The getter name getScenicBywayss is used as it stands; items are ScenicByways with group
        // 121 and layer "scenicbyway".
        if (isLayerMarkerVisible("scenicbyway") && CurrentServerResponses.getInstance().getScenicBywayss() != null) {
            for (ScenicByways scenicByways : CurrentServerResponses.getInstance().getScenicBywayss()) {
                if (scenicByways != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, scenicByways.getLatitude(), scenicByways.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(121);
                        overlappedMarkerDataArray.setLayerID("scenicbyway");
                        overlappedMarkerDataArray.setData(gson.toJson(scenicByways));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Weather warnings get group 117 and layer "weather_warning". Because serializeNulls is
        // on, the stored JSON includes null fields as well.
        if (isLayerMarkerVisible("weather_warning") && CurrentServerResponses.getInstance().getWeatherWarnings() != null) {
            for (WeatherWarning weatherWarning : CurrentServerResponses.getInstance().getWeatherWarnings()) {
                if (weatherWarning != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, weatherWarning.getLatitude(), weatherWarning.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(117);
                        overlappedMarkerDataArray.setLayerID("weather_warning");
                        overlappedMarkerDataArray.setData(gson.toJson(weatherWarning));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Wildlife alerts get group 116 and layer "wildlife_alert". Like the other blocks, a null
        // alert inside the list is skipped rather than serialized as null.
        if (isLayerMarkerVisible("wildlife_alert") && CurrentServerResponses.getInstance().getWildlifeAlerts() != null) {
            for (WildlifeAlert wildlifeAlert : CurrentServerResponses.getInstance().getWildlifeAlerts()) {
                if (wildlifeAlert != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, wildlifeAlert.getLatitude(), wildlifeAlert.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(116);
                        overlappedMarkerDataArray.setLayerID("wildlife_alert");
                        overlappedMarkerDataArray.setData(gson.toJson(wildlifeAlert));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // The layer id "weatherIncident" is camelCase, unlike most ids here, and the same exact
        // string is used for the check and the stored value. Matches get group 69.
        if (isLayerMarkerVisible("weatherIncident") && CurrentServerResponses.getInstance().getWeatherIncidents() != null) {
            for (WeatherIncident weatherIncident : CurrentServerResponses.getInstance().getWeatherIncidents()) {
                if (weatherIncident != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, weatherIncident.getLatitude(), weatherIncident.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(69);
                        overlappedMarkerDataArray.setLayerID("weatherIncident");
                        overlappedMarkerDataArray.setData(gson.toJson(weatherIncident));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Weather closures use the camelCase id "weatherClosure" and group 119. Their source list
        // and type are distinct from the Closure lists read earlier.
        if (isLayerMarkerVisible("weatherClosure") && CurrentServerResponses.getInstance().getWeatherClosures() != null) {
            for (WeatherClosure weatherClosure : CurrentServerResponses.getInstance().getWeatherClosures()) {
                if (weatherClosure != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, weatherClosure.getLatitude(), weatherClosure.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(119);
                        overlappedMarkerDataArray.setLayerID("weatherClosure");
                        overlappedMarkerDataArray.setData(gson.toJson(weatherClosure));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Weather reports get group 120 and layer "weatherreport". They are appended after weather
        // closures, following block order.
        if (isLayerMarkerVisible("weatherreport") && CurrentServerResponses.getInstance().getWeatherReports() != null) {
            for (WeatherReport weatherReport : CurrentServerResponses.getInstance().getWeatherReports()) {
                if (weatherReport != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, weatherReport.getLatitude(), weatherReport.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(120);
                        overlappedMarkerDataArray.setLayerID("weatherreport");
                        overlappedMarkerDataArray.setData(gson.toJson(weatherReport));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Weather stations come from getWeatherStations with group 77. The next block uses the
        // same WeatherStation type from another list.
        if (isLayerMarkerVisible("weather_stations") && CurrentServerResponses.getInstance().getWeatherStations() != null) {
            for (WeatherStation weatherStation : CurrentServerResponses.getInstance().getWeatherStations()) {
                if (weatherStation != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, weatherStation.getLatitude(), weatherStation.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(77);
                        overlappedMarkerDataArray.setLayerID("weather_stations");
                        overlappedMarkerDataArray.setData(gson.toJson(weatherStation));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Same WeatherStation type, read from getPaWeatherStations with group 108 and layer
        // "pa_weather_stations". Both station layers can contribute entries for one point.
        if (isLayerMarkerVisible("pa_weather_stations") && CurrentServerResponses.getInstance().getPaWeatherStations() != null) {
            for (WeatherStation weatherStation : CurrentServerResponses.getInstance().getPaWeatherStations()) {
                if (weatherStation != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, weatherStation.getLatitude(), weatherStation.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(108);
                        overlappedMarkerDataArray.setLayerID("pa_weather_stations");
                        overlappedMarkerDataArray.setData(gson.toJson(weatherStation));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Truck parking gets group 15 and layer "truck_parking". It opens a run of truck-related
        // blocks, each reading its own list except where noted.
        if (isLayerMarkerVisible("truck_parking") && CurrentServerResponses.getInstance().getTruckParkings() != null) {
            for (TruckParking truckParking : CurrentServerResponses.getInstance().getTruckParkings()) {
                if (truckParking != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, truckParking.getLatitude(), truckParking.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(15);
                        overlappedMarkerDataArray.setLayerID("truck_parking");
                        overlappedMarkerDataArray.setData(gson.toJson(truckParking));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Truck restrictions get group 16 and layer "truck_restriction". They are independent of
        // the weight, height and bridge restriction blocks above.
        if (isLayerMarkerVisible("truck_restriction") && CurrentServerResponses.getInstance().getTruckRestrictions() != null) {
            for (TruckRestriction truckRestriction : CurrentServerResponses.getInstance().getTruckRestrictions()) {
                if (truckRestriction != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, truckRestriction.getLatitude(), truckRestriction.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(16);
                        overlappedMarkerDataArray.setLayerID("truck_restriction");
                        overlappedMarkerDataArray.setData(gson.toJson(truckRestriction));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // The layer id is "weather_restrictions", but the items come from the generic
        // getRestrictions list of Restriction objects, with group 107.
        if (isLayerMarkerVisible("weather_restrictions") && CurrentServerResponses.getInstance().getRestrictions() != null) {
            for (Restriction restriction : CurrentServerResponses.getInstance().getRestrictions()) {
                if (restriction != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, restriction.getLatitude(), restriction.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(107);
                        overlappedMarkerDataArray.setLayerID("weather_restrictions");
                        overlappedMarkerDataArray.setData(gson.toJson(restriction));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Seasonal load items get group 23 and layer "seasonal_load". As with all blocks, each
        // match stores the selected coordinates.
        if (isLayerMarkerVisible("seasonal_load") && CurrentServerResponses.getInstance().getSeasonalLoads() != null) {
            for (SeasonalLoad seasonalLoad : CurrentServerResponses.getInstance().getSeasonalLoads()) {
                if (seasonalLoad != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, seasonalLoad.getLatitude(), seasonalLoad.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(23);
                        overlappedMarkerDataArray.setLayerID("seasonal_load");
                        overlappedMarkerDataArray.setData(gson.toJson(seasonalLoad));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Truck inspections from getTruckInspections get group 21 and layer "truck_inspection".
        // The same list is read again by the "weight_station" block further down.
        if (isLayerMarkerVisible("truck_inspection") && CurrentServerResponses.getInstance().getTruckInspections() != null) {
            for (TruckInspection truckInspection : CurrentServerResponses.getInstance().getTruckInspections()) {
                if (truckInspection != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, truckInspection.getLatitude(), truckInspection.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(21);
                        overlappedMarkerDataArray.setLayerID("truck_inspection");
                        overlappedMarkerDataArray.setData(gson.toJson(truckInspection));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Park and ride items come from getParkRides with group 219 and layer "parkride". 219 sits
        // with 218 and 220 among the highest group values used here.
        if (isLayerMarkerVisible("parkride") && CurrentServerResponses.getInstance().getParkRides() != null) {
            for (ParkRide parkRide : CurrentServerResponses.getInstance().getParkRides()) {
                if (parkRide != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, parkRide.getLatitude(), parkRide.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(219);
                        overlappedMarkerDataArray.setLayerID("parkride");
                        overlappedMarkerDataArray.setData(gson.toJson(parkRide));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Septa items get group 220 and layer "septa". The name is used as it stands in the
        // getter, type and layer id.
        if (isLayerMarkerVisible("septa") && CurrentServerResponses.getInstance().getSeptas() != null) {
            for (Septa septa : CurrentServerResponses.getInstance().getSeptas()) {
                if (septa != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, septa.getLatitude(), septa.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(220);
                        overlappedMarkerDataArray.setLayerID("septa");
                        overlappedMarkerDataArray.setData(gson.toJson(septa));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Reads getTruckInspections again, the same list as the "truck_inspection" block, but tags
        // matches with group 78 and layer "weight_station". With both layers accepted, each
        // matching inspection item appears twice, once with group 21 and once with group 78.
        if (isLayerMarkerVisible("weight_station") && CurrentServerResponses.getInstance().getTruckInspections() != null) {
            // The same TruckInspection objects as the truck_inspection block are serialized again
            // here, so the two entries carry identical JSON.
            for (TruckInspection truckInspection : CurrentServerResponses.getInstance().getTruckInspections()) {
                if (truckInspection != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, truckInspection.getLatitude(), truckInspection.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(78);
                        overlappedMarkerDataArray.setLayerID("weight_station");
                        overlappedMarkerDataArray.setData(gson.toJson(truckInspection));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Truck ramps get group 79 and layer "truck_ramps". Only the coordinate check decides
        // inclusion.
        if (isLayerMarkerVisible("truck_ramps") && CurrentServerResponses.getInstance().getTruckRamps() != null) {
            for (TruckRamp truckRamp : CurrentServerResponses.getInstance().getTruckRamps()) {
                if (truckRamp != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, truckRamp.getLatitude(), truckRamp.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(79);
                        overlappedMarkerDataArray.setLayerID("truck_ramps");
                        overlappedMarkerDataArray.setData(gson.toJson(truckRamp));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Marine weather items get group 80 and layer "marineweather". They are appended after any
        // truck ramp matches.
        if (isLayerMarkerVisible("marineweather") && CurrentServerResponses.getInstance().getMarineWeathers() != null) {
            for (MarineWeather marineWeather : CurrentServerResponses.getInstance().getMarineWeathers()) {
                if (marineWeather != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, marineWeather.getLatitude(), marineWeather.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(80);
                        overlappedMarkerDataArray.setLayerID("marineweather");
                        overlappedMarkerDataArray.setData(gson.toJson(marineWeather));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // The layer id is "wreckhousewind", while the type is WreckedWind and the getter
        // getWreckedWinds; these names are used as they stand. Matches get group 81.
        if (isLayerMarkerVisible("wreckhousewind") && CurrentServerResponses.getInstance().getWreckedWinds() != null) {
            for (WreckedWind wreckedWind : CurrentServerResponses.getInstance().getWreckedWinds()) {
                if (wreckedWind != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, wreckedWind.getLatitude(), wreckedWind.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(81);
                        overlappedMarkerDataArray.setLayerID("wreckhousewind");
                        overlappedMarkerDataArray.setData(gson.toJson(wreckedWind));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Weather forecasts get group 83 but run before the mountain pass block with group 82.
        // This shows that result order follows block order, not group numbers.
        if (isLayerMarkerVisible("weatherforecast") && CurrentServerResponses.getInstance().getWeatherForecasts() != null) {
            for (WeatherForecast weatherForecast : CurrentServerResponses.getInstance().getWeatherForecasts()) {
                if (weatherForecast != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, weatherForecast.getLatitude(), weatherForecast.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(83);
                        overlappedMarkerDataArray.setLayerID("weatherforecast");
                        overlappedMarkerDataArray.setData(gson.toJson(weatherForecast));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Mountain passes get group 82 and layer "mountainpasses". Each matching pass adds one
        // entry after any weather forecast entries.
        if (isLayerMarkerVisible("mountainpasses") && CurrentServerResponses.getInstance().getMountainPasses() != null) {
            for (MountainPass mountainPass : CurrentServerResponses.getInstance().getMountainPasses()) {
                if (mountainPass != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, mountainPass.getLatitude(), mountainPass.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(82);
                        overlappedMarkerDataArray.setLayerID("mountainpasses");
                        overlappedMarkerDataArray.setData(gson.toJson(mountainPass));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Truck rest areas come from getTruckRests with group 22. The TruckRest type is reused by
        // the public rest area block below.
        if (isLayerMarkerVisible("truck_rest_area") && CurrentServerResponses.getInstance().getTruckRests() != null) {
            for (TruckRest truckRest : CurrentServerResponses.getInstance().getTruckRests()) {
                if (truckRest != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, truckRest.getLatitude(), truckRest.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(22);
                        overlappedMarkerDataArray.setLayerID("truck_rest_area");
                        overlappedMarkerDataArray.setData(gson.toJson(truckRest));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Roundabouts get group 24 and layer "roundabout". As in every block, a null
        // getRoundabouts result skips the block without adding anything.
        if (isLayerMarkerVisible("roundabout") && CurrentServerResponses.getInstance().getRoundabouts() != null) {
            for (Roundabout roundabout : CurrentServerResponses.getInstance().getRoundabouts()) {
                if (roundabout != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, roundabout.getLatitude(), roundabout.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(24);
                        overlappedMarkerDataArray.setLayerID("roundabout");
                        overlappedMarkerDataArray.setData(gson.toJson(roundabout));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Airports get group 114 and layer "airport". They are separate from the aerodrome block
        // earlier, which reads another list with group 71.
        if (isLayerMarkerVisible("airport") && CurrentServerResponses.getInstance().getAirports() != null) {
            for (Airport airport : CurrentServerResponses.getInstance().getAirports()) {
                if (airport != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, airport.getLatitude(), airport.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(114);
                        overlappedMarkerDataArray.setLayerID("airport");
                        overlappedMarkerDataArray.setData(gson.toJson(airport));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Bridges get group 115 and layer "bridges". They do not overlap in source with the
        // "penndotbridges" and "drawbridge" blocks, which read their own getters.
        if (isLayerMarkerVisible("bridges") && CurrentServerResponses.getInstance().getBridges() != null) {
            for (Bridge bridge : CurrentServerResponses.getInstance().getBridges()) {
                if (bridge != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, bridge.getLatitude(), bridge.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(115);
                        overlappedMarkerDataArray.setLayerID("bridges");
                        overlappedMarkerDataArray.setData(gson.toJson(bridge));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Public rest areas are held as TruckRest objects from getPublicRests with group 26. They
        // share a JSON shape with truck_rest_area entries, so only group and layer id tell the two
        // apart.
        if (isLayerMarkerVisible("public_rest_area") && CurrentServerResponses.getInstance().getPublicRests() != null) {
            // The loop variable is typed TruckRest because getPublicRests yields that type; a
            // public rest and a truck rest at the same point both appear in the result.
            for (TruckRest publicRest : CurrentServerResponses.getInstance().getPublicRests()) {
                if (publicRest != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, publicRest.getLatitude(), publicRest.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(26);
                        overlappedMarkerDataArray.setLayerID("public_rest_area");
                        overlappedMarkerDataArray.setData(gson.toJson(publicRest));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Rest areas use their own RestArea type from getRestAreas with group 27. They run after
        // the two TruckRest-based blocks.
        if (isLayerMarkerVisible("rest_area") && CurrentServerResponses.getInstance().getRestAreas() != null) {
            for (RestArea restArea : CurrentServerResponses.getInstance().getRestAreas()) {
                if (restArea != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, restArea.getLatitude(), restArea.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(27);
                        overlappedMarkerDataArray.setLayerID("rest_area");
                        overlappedMarkerDataArray.setData(gson.toJson(restArea));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Track-my-plow items get group 25 and layer "track_my_plow". They are read from their own
        // list, separate from the snowplow block with group 14.
        if (isLayerMarkerVisible("track_my_plow") && CurrentServerResponses.getInstance().getTrackMyPlows() != null) {
            for (TrackMyPlow trackMyPlow : CurrentServerResponses.getInstance().getTrackMyPlows()) {
                if (trackMyPlow != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, trackMyPlow.getLatitude(), trackMyPlow.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(25);
                        overlappedMarkerDataArray.setLayerID("track_my_plow");
                        overlappedMarkerDataArray.setData(gson.toJson(trackMyPlow));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Work zones get group 92 and layer "workzone". Only items whose coordinates pass
        // isSameLocation against the selected point are added.
        if (isLayerMarkerVisible("workzone") && CurrentServerResponses.getInstance().getWorkZones() != null) {
            for (WorkZone workZone : CurrentServerResponses.getInstance().getWorkZones()) {
                if (workZone != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, workZone.getLatitude(), workZone.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(92);
                        overlappedMarkerDataArray.setLayerID("workzone");
                        overlappedMarkerDataArray.setData(gson.toJson(workZone));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Congestion items get group 93 and layer "congestion". Each match stores its full JSON
        // and the selected coordinates.
        if (isLayerMarkerVisible("congestion") && CurrentServerResponses.getInstance().getCongestions() != null) {
            for (Congestion congestion : CurrentServerResponses.getInstance().getCongestions()) {
                if (congestion != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, congestion.getLatitude(), congestion.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(93);
                        overlappedMarkerDataArray.setLayerID("congestion");
                        overlappedMarkerDataArray.setData(gson.toJson(congestion));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Over-dimensional loads get group 96 and layer "overdimensionalloads". As with all
        // blocks, null elements in the list are skipped.
        if (isLayerMarkerVisible("overdimensionalloads") && CurrentServerResponses.getInstance().getOverDimensionalLoads() != null) {
            for (OverDimensionalLoad overDimensionalLoad : CurrentServerResponses.getInstance().getOverDimensionalLoads()) {
                if (overDimensionalLoad != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, overDimensionalLoad.getLatitude(), overDimensionalLoad.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(96);
                        overlappedMarkerDataArray.setLayerID("overdimensionalloads");
                        overlappedMarkerDataArray.setData(gson.toJson(overDimensionalLoad));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // EV charging stations come from getEvChargingStations with group 97 and layer
        // "ev_charging".
        if (isLayerMarkerVisible("ev_charging") && CurrentServerResponses.getInstance().getEvChargingStations() != null) {
            for (EVChargingStation evChargingStation : CurrentServerResponses.getInstance().getEvChargingStations()) {
                if (evChargingStation != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, evChargingStation.getLatitude(), evChargingStation.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(97);
                        overlappedMarkerDataArray.setLayerID("ev_charging");
                        overlappedMarkerDataArray.setData(gson.toJson(evChargingStation));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // PenndotBridge items get group 100 and layer "penndotbridges". They form their own source
        // list and do not merge with the generic bridges block.
        if (isLayerMarkerVisible("penndotbridges") && CurrentServerResponses.getInstance().getPenndotBridges() != null) {
            for (PenndotBridge penndotBridge : CurrentServerResponses.getInstance().getPenndotBridges()) {
                if (penndotBridge != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, penndotBridge.getLatitude(), penndotBridge.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(100);
                        overlappedMarkerDataArray.setLayerID("penndotbridges");
                        overlappedMarkerDataArray.setData(gson.toJson(penndotBridge));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Toll plazas get group 101 and layer "tollplaza". They are appended before service
        // plazas, in block order.
        if (isLayerMarkerVisible("tollplaza") && CurrentServerResponses.getInstance().getTollPlazas() != null) {
            for (TollPlaza tollPlaza : CurrentServerResponses.getInstance().getTollPlazas()) {
                if (tollPlaza != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, tollPlaza.getLatitude(), tollPlaza.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(101);
                        overlappedMarkerDataArray.setLayerID("tollplaza");
                        overlappedMarkerDataArray.setData(gson.toJson(tollPlaza));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Service plazas get group 102 and layer "serviceplaza". Toll and service plazas at one
        // point give two consecutive entries.
        if (isLayerMarkerVisible("serviceplaza") && CurrentServerResponses.getInstance().getServicePlazas() != null) {
            for (ServicePlaza servicePlaza : CurrentServerResponses.getInstance().getServicePlazas()) {
                if (servicePlaza != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, servicePlaza.getLatitude(), servicePlaza.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(102);
                        overlappedMarkerDataArray.setLayerID("serviceplaza");
                        overlappedMarkerDataArray.setData(gson.toJson(servicePlaza));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }
        // Drawbridges with group 94 form the last block, so their matches always sit at the tail
        // of the list. After this block the method simply returns, leaving the filled list in the
        // field for the caller.
        if (isLayerMarkerVisible("drawbridge") && CurrentServerResponses.getInstance().getDrawbridges() != null) {
            // When this loop ends, the list holds every match found in this call, in block order,
            // even if it is empty.
            for (Drawbridge drawbridge : CurrentServerResponses.getInstance().getDrawbridges()) {
                if (drawbridge != null) {
                    if (isSameLocation(selectedMarkerLatDigit, selectedMarkerLngDigit, drawbridge.getLatitude(), drawbridge.getLongitude())) {
                        OverlappedMarkerData overlappedMarkerDataArray = new OverlappedMarkerData();
                        overlappedMarkerDataArray.setMarkerGroup(94);
                        overlappedMarkerDataArray.setLayerID("drawbridge");
                        overlappedMarkerDataArray.setData(gson.toJson(drawbridge));
                        overlappedMarkerDataArray.setLatitude(selectedMarkerLatDigit);
                        overlappedMarkerDataArray.setLongitude(selectedMarkerLngDigit);
                        overlappedMarkerDataArrayList.add(overlappedMarkerDataArray);
                    }
                }
            }
        }

    }
}

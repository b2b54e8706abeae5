/*
 * Decides, for each map layer that is switched on, which of its markers sit on the same spot and
 * which of those should still be drawn. A debounced entry point posts one reusable task to a
 * Handler. When the task fires, it first rebuilds per-item overlap flags from the lists held by
 * the CurrentServerResponses singleton, then applies those flags to the markers. The flag pass
 * resets all flags and walks the layers in a fixed order. Within each layer it compares every item
 * with every later item, keeps the earlier item of a matching pair visible and hides the later
 * one, and can also flag items that coincide with another layer. Whether a layer takes part
 * depends on configuration flags, the current mode and membership in the current group layer.
 */
package com.zenneren.mobile.ta.android;

import android.os.Handler;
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
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;

/**
 * Holds the debounce state for the overlap pass and the mode value that gates every layer. In the
 * code shown, the pass is started from the posted Runnable. It therefore runs on the thread of the
 * Looper behind overlappedHandler, and it reads and writes the flags of objects owned by the
 * CurrentServerResponses singleton rather than copies of them.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener,
        OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {

    /**
     * Any value other than 0 makes isLayerMarkerVisible return false for every key. The pass then
     * still calls clearOverlappedStatus, but it skips every layer block, so no item gets its
     * overlap flags set again in that mode.
     */
    private int currentMode = 0;

    /**
     * Delay in milliseconds handed to Handler.postDelayed. Every new request cancels the pending
     * one and starts this wait again, so the pass runs once, this long after the last request.
     * With 0 the task runs as soon as the handler's queue reaches it.
     */
    private int overlappedTimeout;
    /**
     * Refreshed from the configuration key overlap_marker_distance_meters at the start of every
     * pass, with 0L passed as the fallback. A changed setting therefore takes effect on the next
     * pass without the activity being recreated.
     */
    private long overlapMarkerDistanceMeters;
    /**
     * Created lazily on the first request and reused afterwards. Keeping one instance is what lets
     * removeCallbacks find and cancel a pass that was posted earlier but has not yet run. A new
     * instance on every call would let several passes pile up in the queue.
     */
    private Runnable overlappedRunnable;
    /**
     * Queue that the debounced pass is posted to. It is dereferenced without a null check in
     * checkOverlappedMarkers, so it must be assigned before that method is first called, or the
     * call throws a NullPointerException.
     */
    private Handler overlappedHandler;

    /**
     * Rebuilds two flags on every item of each active layer: isOverLapped marks an item that
     * shares a spot, and setVisibleByOverLapped says whether it should be drawn. Clearing first
     * matters because every outer loop skips items whose isOverLapped is already true; stale flags
     * would silently exclude items from comparison. Each layer uses the same nested loop, in which
     * item i is compared with every item j > i. Each unordered pair is compared once, so a layer
     * of n items costs n*(n-1)/2 calls to isSameLocation; for example, 200 markers cost up to
     * 19,900 comparisons.
     */
    private void setOverLappedStatusToData() {
        // Clear status
        clearOverlappedStatus();
        // Read on each pass rather than cached once, so the value that applies is the one current
        // when the pass runs. 0L is the fallback given to getLong when the key has no value.
        overlapMarkerDistanceMeters =
                TAConfigurations.getLong("overlap_marker_distance_meters", 0L);
        // Read once and shared by every layer block below, with true as the fallback. When true,
        // each item that is still unflagged on its own outer turn is also tested against other
        // layers. That test can mark the item overlapped but always leaves it visible.
        boolean checkOverlapWithOtherLayer = TAConfigurations.getBoolean(
                "overlap_marker_compare_to_other_layer", true);
        // Every layer block needs two things: isLayerMarkerVisible must accept its key, and its
        // list must exist. An empty list makes both loops end at once, with no effect. A layer
        // that fails the gate keeps whatever state clearOverlappedStatus left, because nothing in
        // this pass touches its items.
        if (isLayerMarkerVisible("incident")
                && CurrentServerResponses.getInstance().getIncidents() != null) {
            // This block and the next several fetch the list from the singleton on every access,
            // including each evaluation of the loop bound. If the singleton's list were replaced
            // partway through the pass, later indices would read from the new list.
            for (int index1 = 0;
                 index1 < CurrentServerResponses.getInstance().getIncidents().size(); index1++) {
                Incidents incidents1 = CurrentServerResponses.getInstance().getIncidents().get(index1);
                // Null entries are skipped. An item that is already flagged, for example because
                // an earlier incident matched it in this loop, is also skipped as an outer item.
                // It is then neither compared with later items nor tested against other layers, so
                // it keeps the hidden state it was given.
                if (incidents1 != null && !incidents1.isOverLapped()) {
                    // Starting at index1 + 1 means each unordered pair is compared exactly once
                    // and no item is compared with itself. Without the offset, every item would
                    // match itself and flag itself overlapped.
                    for (int index2 = index1 + 1;
                         index2 < CurrentServerResponses.getInstance().getIncidents().size(); index2++) {
                        Incidents incidents2 =
                                CurrentServerResponses.getInstance().getIncidents().get(index2);
                        if (incidents2 != null) {
                            // Trace with incidents A, B and C, where only A and C share a
                            // location. On index1 0, A is compared with B (no match) and with C
                            // (match), so both are flagged, A stays visible and C is hidden. On
                            // index1 1, B is compared with C (no match). On index1 2, C is skipped
                            // because it is flagged. Result: A and B are drawn and C is hidden.
                            if (isSameLocation(incidents2.getLatitude(), incidents2.getLongitude(),
                                    incidents1.getLatitude(),incidents1.getLongitude())) {
                                // The earlier item of a matching pair always wins: it stays
                                // visible and the later one is hidden. The order of the server's
                                // list therefore decides which marker is drawn. A later item that
                                // also matches another unflagged earlier item is set hidden again,
                                // never back to visible.
                                incidents1.setOverLapped(true);
                                incidents2.setOverLapped(true);
                                incidents1.setVisibleByOverLapped(true);
                                incidents2.setVisibleByOverLapped(false);
                            }
                        }
                    }
                    // Runs once per surviving outer item, after its inner loop has finished. It
                    // only adds the overlapped flag and confirms visibility; it never hides
                    // anything. Items hidden by the inner loop never reach this check, because
                    // their own outer turn is skipped.
                    if (checkOverlapWithOtherLayer &&
                            isOverlappedWithOtherLayer("incident", incidents1.getLatitude(),
                                    incidents1.getLongitude())) {
                        incidents1.setOverLapped(true);
                        incidents1.setVisibleByOverLapped(true);
                    }
                }
            }
        }   // End of incident
        // Same algorithm over getPaIncidents under the key pa_incident. It uses the Incidents type
        // too, but pairs are formed only inside this list. Within this method, an incident and a
        // PA incident at one spot can be linked only through the other-layer check.
        if (isLayerMarkerVisible("pa_incident")
                && CurrentServerResponses.getInstance().getPaIncidents() != null) {
            for (int index1 = 0;
                 index1 < CurrentServerResponses.getInstance().getPaIncidents().size(); index1++) {
                Incidents incidents1 = CurrentServerResponses.getInstance().getPaIncidents().get(index1);
                // If isSameLocation matched A with B and B with C but not A with C, B would be
                // hidden by A and then skipped as an outer item. The B-C pair would never be
                // compared, so C would stay unflagged and visible.
                if (incidents1 != null && !incidents1.isOverLapped()) {
                    for (int index2 = index1 + 1;
                         index2 < CurrentServerResponses.getInstance().getPaIncidents().size(); index2++) {
                        Incidents incidents2 =
                                CurrentServerResponses.getInstance().getPaIncidents().get(index2);
                        if (incidents2 != null) {
                            // The argument order puts the inner item first and the outer item
                            // second. The call is symmetric in how its result is used here,
                            // because a match flags both items whichever way round they are
                            // passed.
                            if (isSameLocation(incidents2.getLatitude(), incidents2.getLongitude(),
                                    incidents1.getLatitude(), incidents1.getLongitude())) {
                                incidents1.setOverLapped(true);
                                incidents2.setOverLapped(true);
                                incidents1.setVisibleByOverLapped(true);
                                incidents2.setVisibleByOverLapped(false);
                            }
                        }
                    }
                    // Each block passes to isOverlappedWithOtherLayer the same key that gated it.
                    // If a block is copied for a new layer, both strings have to be changed
                    // together.
                    if (checkOverlapWithOtherLayer
                            && isOverlappedWithOtherLayer("pa_incident",
                                    incidents1.getLatitude(), incidents1.getLongitude())) {
                        incidents1.setOverLapped(true);
                        incidents1.setVisibleByOverLapped(true);
                    }
                }
            }
        }   // End of PA incident
        // Same pattern for getRadioEvents under the key radioevent. Here the outer item is named
        // radioEvent and the inner one radioEvent1, so in this block radioEvent1 is the later item
        // that gets hidden on a match.
        if (isLayerMarkerVisible("radioevent")
                && CurrentServerResponses.getInstance().getRadioEvents() != null) {
            for (int index1 = 0;
                 index1 < CurrentServerResponses.getInstance().getRadioEvents().size(); index1++) {
                RadioEvent radioEvent = CurrentServerResponses.getInstance().getRadioEvents().get(index1);
                // Only the outer item's flag is tested before comparison. An unflagged radioEvent
                // may still be compared with a later entry that an earlier item already flagged,
                // and that entry is then set hidden once more.
                if (radioEvent != null && !radioEvent.isOverLapped()) {
                    for (int index2 = index1 + 1;
                         index2 < CurrentServerResponses.getInstance().getRadioEvents().size(); index2++) {
                        RadioEvent radioEvent1 =
                                CurrentServerResponses.getInstance().getRadioEvents().get(index2);
                        if (radioEvent1 != null) {
                            // With the two events R0 and R1 at one spot, R0 is set visible and R1
                            // hidden. If R1 had come first in the list, the outcome would be
                            // reversed.
                            if (isSameLocation(radioEvent1.getLatitude(), radioEvent1.getLongitude(),
                                    radioEvent.getLatitude(), radioEvent.getLongitude())) {
                                radioEvent.setOverLapped(true);
                                radioEvent1.setOverLapped(true);
                                radioEvent.setVisibleByOverLapped(true);
                                radioEvent1.setVisibleByOverLapped(false);
                            }
                        }
                    }
                    // The other-layer check for radio events is skipped entirely when
                    // overlap_marker_compare_to_other_layer is false. In that case this layer's
                    // flags depend only on its own entries.
                    if (checkOverlapWithOtherLayer
                            && isOverlappedWithOtherLayer("radioevent",
                                    radioEvent.getLatitude(), radioEvent.getLongitude())) {
                        radioEvent.setOverLapped(true);
                        radioEvent.setVisibleByOverLapped(true);
                    }
                }
            }
        }   // End of RadioEvent
        // Camera markers come from getAmaCameras but are gated by the plain key camera. The PA
        // camera list below is a separate pass with its own key, and cameras in the two lists are
        // never paired with each other directly.
        if (isLayerMarkerVisible("camera")
                && CurrentServerResponses.getInstance().getAmaCameras() != null) {
            for (int index1 = 0;
                 index1 < CurrentServerResponses.getInstance().getAmaCameras().size(); index1++) {
                Cameras cameras1 = CurrentServerResponses.getInstance().getAmaCameras().get(index1);
                // A null camera entry is skipped as an outer item. It is also skipped as an inner
                // item by the null check below, so a null never causes a flag change on its
                // neighbours.
                if (cameras1 != null && !cameras1.isOverLapped()) {
                    for (int index2 = index1 + 1;
                         index2 < CurrentServerResponses.getInstance().getAmaCameras().size(); index2++) {
                        Cameras cameras2 =
                                CurrentServerResponses.getInstance().getAmaCameras().get(index2);
                        if (cameras2 != null) {
                            // Coordinates are passed unchanged to isSameLocation. How close two
                            // cameras must be to count as one spot is decided entirely there.
                            if (isSameLocation(cameras2.getLatitude(), cameras2.getLongitude(),
                                    cameras1.getLatitude(), cameras1.getLongitude())) {
                                cameras1.setOverLapped(true);
                                cameras2.setOverLapped(true);
                                cameras1.setVisibleByOverLapped(true);
                                cameras2.setVisibleByOverLapped(false);
                            }
                        }
                    }
                    // A camera that survived its own layer is tested against other layers under
                    // the key camera. A hit keeps it drawn and only adds the overlapped flag.
                    if (checkOverlapWithOtherLayer
                            && isOverlappedWithOtherLayer("camera",
                            cameras1.getLatitude(), cameras1.getLongitude())) {
                        cameras1.setOverLapped(true);
                        cameras1.setVisibleByOverLapped(true);
                    }
                }
            }
        }   // End of Camera
        // PA cameras run the same pairwise pass over getPaCameras under pa_camera. They share the
        // Cameras type with the block above but not the list, so their flags are computed
        // independently.
        if (isLayerMarkerVisible("pa_camera")
                && CurrentServerResponses.getInstance().getPaCameras() != null) {
            for (int index1 = 0;
                 index1 < CurrentServerResponses.getInstance().getPaCameras().size(); index1++) {
                Cameras cameras1 = CurrentServerResponses.getInstance().getPaCameras().get(index1);
                // Skipping flagged outer items also makes each later pass cheaper: with 10 cameras
                // where the second through tenth all match the first, the outer loop does real
                // work only on index 0 (nine comparisons) and then skips the rest.
                if (cameras1 != null && !cameras1.isOverLapped()) {
                    for (int index2 = index1 + 1;
                         index2 < CurrentServerResponses.getInstance().getPaCameras().size(); index2++) {
                        Cameras cameras2 =
                                CurrentServerResponses.getInstance().getPaCameras().get(index2);
                        if (cameras2 != null) {
                            if (isSameLocation(cameras2.getLatitude(), cameras2.getLongitude(),
                                    cameras1.getLatitude(), cameras1.getLongitude() )) {
                                cameras1.setOverLapped(true);
                                cameras2.setOverLapped(true);
                                cameras1.setVisibleByOverLapped(true);
                                cameras2.setVisibleByOverLapped(false);
                            }
                        }
                    }
                    // As with every layer, the other-layer test uses the outer item's coordinates
                    // only; the hidden partners it matched are not tested separately.
                    if (checkOverlapWithOtherLayer
                            && isOverlappedWithOtherLayer("pa_camera",
                            cameras1.getLatitude(), cameras1.getLongitude())) {
                        cameras1.setOverLapped(true);
                        cameras1.setVisibleByOverLapped(true);
                    }
                }
            }
        }   // End of PA Camera
        // Ferries use getFerries under the key ferries. The loop variables ferries1 and ferries2
        // hold the outer and the later item respectively.
        if (isLayerMarkerVisible("ferries")
                && CurrentServerResponses.getInstance().getFerries() != null) {
            for (int index1 = 0;
                 index1 < CurrentServerResponses.getInstance().getFerries().size(); index1++) {
                Ferry ferries1 = CurrentServerResponses.getInstance().getFerries().get(index1);
                // A ferry already hidden by an earlier ferry keeps visibleByOverLapped false for
                // the rest of the pass. No later step in this block sets it back to true.
                if (ferries1 != null && !ferries1.isOverLapped()) {
                    for (int index2 = index1 + 1;
                         index2 < CurrentServerResponses.getInstance().getFerries().size(); index2++) {
                        Ferry ferries2 =
                                CurrentServerResponses.getInstance().getFerries().get(index2);
                        if (ferries2 != null) {
                            if (isSameLocation(ferries2.getLatitude(), ferries2.getLongitude(),
                                    ferries1.getLatitude(), ferries1.getLongitude())) {
                                ferries1.setOverLapped(true);
                                ferries2.setOverLapped(true);
                                ferries1.setVisibleByOverLapped(true);
                                ferries2.setVisibleByOverLapped(false);
                            }
                        }
                    }
                    // Because this check runs after the inner loop, a ferry that both matched
                    // later ferries and coincides with another layer still ends visible, with its
                    // overlapped flag set by either step.
                    if (checkOverlapWithOtherLayer
                            && isOverlappedWithOtherLayer("ferries",
                            ferries1.getLatitude(), ferries1.getLongitude())) {
                        ferries1.setOverLapped(true);
                        ferries1.setVisibleByOverLapped(true);
                    }
                }
            }
        }   // End of Ferry
        // Ferry terminals reuse the names ferries1 and ferries2 from the ferry block, but they
        // hold FerryTerminal items from getFerryTerminals under the key ferryterminal. A terminal
        // and a ferry at the same place are not paired by this loop.
        if (isLayerMarkerVisible("ferryterminal")
                && CurrentServerResponses.getInstance().getFerryTerminals() != null) {
            for (int index1 = 0;
                 index1 < CurrentServerResponses.getInstance().getFerryTerminals().size(); index1++) {
                FerryTerminal ferries1 = CurrentServerResponses.getInstance().getFerryTerminals().get(index1);
                // Same null and already-flagged guard as the other layers. A list such as [null,
                // T1, T2] starts real work at index 1.
                if (ferries1 != null && !ferries1.isOverLapped()) {
                    for (int index2 = index1 + 1;
                         index2 < CurrentServerResponses.getInstance().getFerryTerminals().size(); index2++) {
                        FerryTerminal ferries2 =
                                CurrentServerResponses.getInstance().getFerryTerminals().get(index2);
                        if (ferries2 != null) {
                            if (isSameLocation(ferries2.getLatitude(), ferries2.getLongitude(),
                                    ferries1.getLatitude(), ferries1.getLongitude())) {
                                ferries1.setOverLapped(true);
                                ferries2.setOverLapped(true);
                                ferries1.setVisibleByOverLapped(true);
                                ferries2.setVisibleByOverLapped(false);
                            }
                        }
                    }
                    // Terminals that coincide with another layer are kept visible. The flag only
                    // records the overlap.
                    if (checkOverlapWithOtherLayer
                            && isOverlappedWithOtherLayer("ferryterminal",
                            ferries1.getLatitude(), ferries1.getLongitude())) {
                        ferries1.setOverLapped(true);
                        ferries1.setVisibleByOverLapped(true);
                    }
                }
            }
        }   // End of Ferry Terminal
        // Two null checks are needed here: the wait-time response itself and its port list can
        // each be absent, and both must exist before size() is called. The getter chain is
        // evaluated left to right and stops at the first null.
        if (isLayerMarkerVisible("border_wait_times") &&
                CurrentServerResponses.getInstance().getBorderWaitTime() != null &&
                CurrentServerResponses.getInstance().getBorderWaitTime().getPort() != null) {
            // Each loop bound and each get walks getInstance().getBorderWaitTime().getPort()
            // again. Index positions are therefore only meaningful while that chain keeps
            // returning the same list.
            for (int index1 = 0;
                 index1 < CurrentServerResponses.getInstance().getBorderWaitTime().getPort().size(); index1++) {
                BorderWaitTimePort ports1 =
                        CurrentServerResponses.getInstance().getBorderWaitTime().getPort().get(index1);
                // BorderWaitTimePort exposes its position through getLat and getLng instead of
                // getLatitude and getLongitude, so this block passes those values to both location
                // checks.
                if (ports1 != null && !ports1.isOverLapped()) {
                    for (int index2 = index1 + 1;
                         index2 < CurrentServerResponses.getInstance().getBorderWaitTime().getPort().size(); index2++) {
                        BorderWaitTimePort ports2 =
                                CurrentServerResponses.getInstance().getBorderWaitTime().getPort().get(index2);
                        if (ports2 != null) {
                            // Trace with ports P0, P1 and P2, where P0 matches P1 and P1 matches
                            // P2 but P0 does not match P2. P0 hides P1 and is compared with P2 (no
                            // match). P1 is skipped. P2 is unflagged on its own turn and stays
                            // visible.
                            if (isSameLocation(ports2.getLat(), ports2.getLng(),
                                    ports1.getLat(), ports1.getLng())) {
                                ports1.setOverLapped(true);
                                ports2.setOverLapped(true);
                                ports1.setVisibleByOverLapped(true);
                                ports2.setVisibleByOverLapped(false);
                            }
                        }
                    }
                    // The port's getLat and getLng values are what the other-layer test receives
                    // under border_wait_times. A port that was hidden by an earlier port is not
                    // tested.
                    if (checkOverlapWithOtherLayer
                            && isOverlappedWithOtherLayer("border_wait_times",
                            ports1.getLat(), ports1.getLng())) {
                        ports1.setOverLapped(true);
                        ports1.setVisibleByOverLapped(true);
                    }
                }
            }
        }   // End of Border Wait Times
        // Border crossings use getBorderCrossings under bordercrossing. This list is read directly
        // from the singleton with no intermediate response object, unlike the border wait time
        // block above.
        if (isLayerMarkerVisible("bordercrossing") &&
                CurrentServerResponses.getInstance().getBorderCrossings() != null) {
            for (int index1 = 0;
                 index1 < CurrentServerResponses.getInstance().getBorderCrossings().size(); index1++) {
                BorderCrossing items1 =
                        CurrentServerResponses.getInstance().getBorderCrossings().get(index1);
                // An outer crossing that is flagged is passed over entirely, including the
                // other-layer step below.
                if (items1 != null && !items1.isOverLapped()) {
                    for (int index2 = index1 + 1;
                         index2 < CurrentServerResponses.getInstance().getBorderCrossings().size(); index2++) {
                        BorderCrossing items2 =
                                CurrentServerResponses.getInstance().getBorderCrossings().get(index2);
                        if (items2 != null) {
                            if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                    items1.getLatitude(), items1.getLongitude() )) {
                                items1.setOverLapped(true);
                                items2.setOverLapped(true);
                                items1.setVisibleByOverLapped(true);
                                items2.setVisibleByOverLapped(false);
                            }
                        }
                    }
                    // Every crossing that reaches this line was unflagged at the start of its
                    // turn. Any flag it now carries was set by a later crossing matching it in the
                    // inner loop.
                    if (checkOverlapWithOtherLayer
                            && isOverlappedWithOtherLayer("bordercrossing",
                            items1.getLatitude(), items1.getLongitude())) {
                        items1.setOverLapped(true);
                        items1.setVisibleByOverLapped(true);
                    }
                }
            }
        }   // End of Border Crossing
        // Weight restrictions use getWeightRestrictions under weight_restriction. As in every
        // block, the layer is skipped if the feature flag enable_feature_weight_restriction is
        // off, whatever the user toggle says.
        if (isLayerMarkerVisible("weight_restriction") &&
                CurrentServerResponses.getInstance().getWeightRestrictions() != null) {
            for (int index1 = 0;
                 index1 < CurrentServerResponses.getInstance().getWeightRestrictions().size(); index1++) {
                WeightRestriction items1 =
                        CurrentServerResponses.getInstance().getWeightRestrictions().get(index1);
                // For a list of n restrictions with no matches, the outer loop runs n times and
                // does n*(n-1)/2 comparisons, and no flags change except through the other-layer
                // check.
                if (items1 != null && !items1.isOverLapped()) {
                    for (int index2 = index1 + 1;
                         index2 < CurrentServerResponses.getInstance().getWeightRestrictions().size(); index2++) {
                        WeightRestriction items2 =
                                CurrentServerResponses.getInstance().getWeightRestrictions().get(index2);
                        if (items2 != null) {
                            if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                    items1.getLatitude(), items1.getLongitude())) {
                                items1.setOverLapped(true);
                                items2.setOverLapped(true);
                                items1.setVisibleByOverLapped(true);
                                items2.setVisibleByOverLapped(false);
                            }
                        }
                    }
                    // The other-layer test receives weight_restriction as the layer key together
                    // with the surviving item's coordinates.
                    if (checkOverlapWithOtherLayer
                            && isOverlappedWithOtherLayer("weight_restriction",
                            items1.getLatitude(), items1.getLongitude())) {
                        items1.setOverLapped(true);
                        items1.setVisibleByOverLapped(true);
                    }
                }
            }
        }   // End of Weight Restriction
        // Height restrictions are gated by the short key height, so the configuration keys
        // consulted are enable_feature_height, layer_height_toggle and
        // layer_height_toggle_default.
        if (isLayerMarkerVisible("height") &&
                CurrentServerResponses.getInstance().getHeightRestrictions() != null) {
            for (int index1 = 0;
                 index1 < CurrentServerResponses.getInstance().getHeightRestrictions().size(); index1++) {
                HeightRestriction items1 =
                        CurrentServerResponses.getInstance().getHeightRestrictions().get(index1);
                // Same guard: null entries and items already matched by an earlier height
                // restriction take no outer turn.
                if (items1 != null && !items1.isOverLapped()) {
                    for (int index2 = index1 + 1;
                         index2 < CurrentServerResponses.getInstance().getHeightRestrictions().size(); index2++) {
                        HeightRestriction items2 =
                                CurrentServerResponses.getInstance().getHeightRestrictions().get(index2);
                        if (items2 != null) {
                            if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                    items1.getLatitude(), items1.getLongitude())) {
                                items1.setOverLapped(true);
                                items2.setOverLapped(true);
                                items1.setVisibleByOverLapped(true);
                                items2.setVisibleByOverLapped(false);
                            }
                        }
                    }
                    // The key passed here is height as well, matching the gate above.
                    if (checkOverlapWithOtherLayer
                            && isOverlappedWithOtherLayer("height",
                            items1.getLatitude(), items1.getLongitude())) {
                        items1.setOverLapped(true);
                        items1.setVisibleByOverLapped(true);
                    }
                }
            }
        }   // End of Height Restriction
        // Bridge restrictions use getBridgeRestrictions under bridge_restriction. Their flags are
        // independent of the bridges layer further down, which reads a separate list of Bridge
        // items.
        if (isLayerMarkerVisible("bridge_restriction") &&
                CurrentServerResponses.getInstance().getBridgeRestrictions() != null) {
            for (int index1 = 0;
                 index1 < CurrentServerResponses.getInstance().getBridgeRestrictions().size(); index1++) {
                BridgeRestriction items1 =
                        CurrentServerResponses.getInstance().getBridgeRestrictions().get(index1);
                // An item matched by an earlier bridge restriction has already been marked hidden.
                // Skipping it here keeps it from being re-marked visible as an outer item.
                if (items1 != null && !items1.isOverLapped()) {
                    for (int index2 = index1 + 1;
                         index2 < CurrentServerResponses.getInstance().getBridgeRestrictions().size(); index2++) {
                        BridgeRestriction items2 =
                                CurrentServerResponses.getInstance().getBridgeRestrictions().get(index2);
                        if (items2 != null) {
                            if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                    items1.getLatitude(), items1.getLongitude())) {
                                items1.setOverLapped(true);
                                items2.setOverLapped(true);
                                items1.setVisibleByOverLapped(true);
                                items2.setVisibleByOverLapped(false);
                            }
                        }
                    }
                    // A bridge restriction that coincides with another layer is still drawn; only
                    // its overlapped flag changes.
                    if (checkOverlapWithOtherLayer
                            && isOverlappedWithOtherLayer("bridge_restriction",
                            items1.getLatitude(), items1.getLongitude())) {
                        items1.setOverLapped(true);
                        items1.setVisibleByOverLapped(true);
                    }
                }
            }
        }   // End of Bridge Restriction
        // Message signs are read through getMessageSignsArrayList under the key message_sign. The
        // getter is called again on every loop iteration, as in the blocks above.
        if (isLayerMarkerVisible("message_sign") &&
                CurrentServerResponses.getInstance().getMessageSignsArrayList() != null) {
            for (int index1 = 0;
                 index1 < CurrentServerResponses.getInstance().getMessageSignsArrayList().size(); index1++) {
                MessageSigns items1 =
                        CurrentServerResponses.getInstance().getMessageSignsArrayList().get(index1);
                // Signs flagged as the later half of a pair are excluded from further comparison.
                // Three signs at one spot therefore produce one visible sign and two hidden ones.
                if (items1 != null && !items1.isOverLapped()) {
                    for (int index2 = index1 + 1;
                         index2 < CurrentServerResponses.getInstance().getMessageSignsArrayList().size(); index2++) {
                        MessageSigns items2 =
                                CurrentServerResponses.getInstance().getMessageSignsArrayList().get(index2);
                        if (items2 != null) {
                            // For three signs S0, S1 and S2 at one spot, the outer turn for S0
                            // flags all three, leaving S0 visible and S1 and S2 hidden. The outer
                            // turns for S1 and S2 are then skipped.
                            if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                    items1.getLatitude(), items1.getLongitude())) {
                                items1.setOverLapped(true);
                                items2.setOverLapped(true);
                                items1.setVisibleByOverLapped(true);
                                items2.setVisibleByOverLapped(false);
                            }
                        }
                    }
                    // Only signs that were unflagged on their own turn are tested against other
                    // layers.
                    if (checkOverlapWithOtherLayer
                            && isOverlappedWithOtherLayer("message_sign",
                            items1.getLatitude(), items1.getLongitude())) {
                        items1.setOverLapped(true);
                        items1.setVisibleByOverLapped(true);
                    }
                }
            }
        }   // End of message_sign
        // Hazards are gated and checked under the key harzards and read through
        // getHazardArrayList. Because the same string is used in both places, the configuration
        // keys must use it as written, for example enable_feature_harzards.
        if (isLayerMarkerVisible("harzards") &&
                CurrentServerResponses.getInstance().getHazardArrayList() != null) {
            for (int index1 = 0;
                 index1 < CurrentServerResponses.getInstance().getHazardArrayList().size(); index1++) {
                Hazard items1 =
                        CurrentServerResponses.getInstance().getHazardArrayList().get(index1);
                // A null hazard entry is skipped without affecting neighbours, and a flagged one
                // takes no outer turn.
                if (items1 != null && !items1.isOverLapped()) {
                    for (int index2 = index1 + 1;
                         index2 < CurrentServerResponses.getInstance().getHazardArrayList().size(); index2++) {
                        Hazard items2 =
                                CurrentServerResponses.getInstance().getHazardArrayList().get(index2);
                        if (items2 != null) {
                            if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                    items1.getLatitude(), items1.getLongitude())) {
                                items1.setOverLapped(true);
                                items2.setOverLapped(true);
                                items1.setVisibleByOverLapped(true);
                                items2.setVisibleByOverLapped(false);
                            }
                        }
                    }
                    // The other-layer test for hazards receives the same harzards key as the gate.
                    if (checkOverlapWithOtherLayer
                            && isOverlappedWithOtherLayer("harzards",
                            items1.getLatitude(), items1.getLongitude())) {
                        items1.setOverLapped(true);
                        items1.setVisibleByOverLapped(true);
                    }
                }
            }
        }   // End of Hazard
        // Travel advice items come from getTravelAdviceArrayList under traveladvice and follow the
        // same earlier-wins rule.
        if (isLayerMarkerVisible("traveladvice") &&
                CurrentServerResponses.getInstance().getTravelAdviceArrayList() != null) {
            for (int index1 = 0;
                 index1 < CurrentServerResponses.getInstance().getTravelAdviceArrayList().size(); index1++) {
                TravelAdvice items1 =
                        CurrentServerResponses.getInstance().getTravelAdviceArrayList().get(index1);
                // If two advice items share a location, the one with the lower index in the server
                // list is the one drawn.
                if (items1 != null && !items1.isOverLapped()) {
                    for (int index2 = index1 + 1;
                         index2 < CurrentServerResponses.getInstance().getTravelAdviceArrayList().size(); index2++) {
                        TravelAdvice items2 =
                                CurrentServerResponses.getInstance().getTravelAdviceArrayList().get(index2);
                        if (items2 != null) {
                            if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                    items1.getLatitude(), items1.getLongitude())) {
                                items1.setOverLapped(true);
                                items2.setOverLapped(true);
                                items1.setVisibleByOverLapped(true);
                                items2.setVisibleByOverLapped(false);
                            }
                        }
                    }
                    // Advice items that survived their own layer may still be flagged here, but
                    // they are never hidden by this step.
                    if (checkOverlapWithOtherLayer
                            && isOverlappedWithOtherLayer("traveladvice",
                            items1.getLatitude(), items1.getLongitude())) {
                        items1.setOverLapped(true);
                        items1.setVisibleByOverLapped(true);
                    }
                }
            }
        }   // End of TravelAdvice
        // Safety messages come from getSafetyMessageArrayList under safetymessage. Pairing happens
        // only among safety messages.
        if (isLayerMarkerVisible("safetymessage") &&
                CurrentServerResponses.getInstance().getSafetyMessageArrayList() != null) {
            for (int index1 = 0;
                 index1 < CurrentServerResponses.getInstance().getSafetyMessageArrayList().size(); index1++) {
                SafetyMessage items1 =
                        CurrentServerResponses.getInstance().getSafetyMessageArrayList().get(index1);
                // Same guard as above. An item matched by an earlier message is neither compared
                // again nor tested against other layers.
                if (items1 != null && !items1.isOverLapped()) {
                    for (int index2 = index1 + 1;
                         index2 < CurrentServerResponses.getInstance().getSafetyMessageArrayList().size(); index2++) {
                        SafetyMessage items2 =
                                CurrentServerResponses.getInstance().getSafetyMessageArrayList().get(index2);
                        if (items2 != null) {
                            if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                    items1.getLatitude(), items1.getLongitude())) {
                                items1.setOverLapped(true);
                                items2.setOverLapped(true);
                                items1.setVisibleByOverLapped(true);
                                items2.setVisibleByOverLapped(false);
                            }
                        }
                    }
                    // The other-layer step uses safetymessage as its key.
                    if (checkOverlapWithOtherLayer
                            && isOverlappedWithOtherLayer("safetymessage",
                            items1.getLatitude(), items1.getLongitude())) {
                        items1.setOverLapped(true);
                        items1.setVisibleByOverLapped(true);
                    }
                }
            }
        }   // End of SafetyMessage
        // Variable speed items come from getVariableSpeeds under variablespeed. This is the last
        // block that re-reads the list from the singleton on every access; the blocks after it
        // capture the list once in a local variable.
        if (isLayerMarkerVisible("variablespeed") &&
                CurrentServerResponses.getInstance().getVariableSpeeds() != null) {
            for (int index1 = 0;
                 index1 < CurrentServerResponses.getInstance().getVariableSpeeds().size(); index1++) {
                VariableSpeed items1 =
                        CurrentServerResponses.getInstance().getVariableSpeeds().get(index1);
                // With two variable speed signs at one location, the first in the list stays
                // visible and the second is hidden.
                if (items1 != null && !items1.isOverLapped()) {
                    for (int index2 = index1 + 1;
                         index2 < CurrentServerResponses.getInstance().getVariableSpeeds().size(); index2++) {
                        VariableSpeed items2 =
                                CurrentServerResponses.getInstance().getVariableSpeeds().get(index2);
                        if (items2 != null) {
                            if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                    items1.getLatitude(), items1.getLongitude())) {
                                items1.setOverLapped(true);
                                items2.setOverLapped(true);
                                items1.setVisibleByOverLapped(true);
                                items2.setVisibleByOverLapped(false);
                            }
                        }
                    }
                    // Surviving variable speed items are then compared with other layers under
                    // their own key.
                    if (checkOverlapWithOtherLayer
                            && isOverlappedWithOtherLayer("variablespeed",
                            items1.getLatitude(), items1.getLongitude())) {
                        items1.setOverLapped(true);
                        items1.setVisibleByOverLapped(true);
                    }
                }
            }
        }   // End of VariableSpeed
        // From here on each block reads its list once into a local variable, so the loops and
        // their bounds all see one list reference for the whole block, even if the singleton's
        // field changes.
        if (isLayerMarkerVisible("snowplow") &&
                CurrentServerResponses.getInstance().getSnowPlows() != null) {
            ArrayList<Snowplow> snowplows = CurrentServerResponses.getInstance().getSnowPlows();
            // The second null test guards the local reference that the loops actually use, since
            // the getter is called again to fill it after the first test.
            if (snowplows != null) {
                for (int index1 = 0; index1 < snowplows.size(); index1++) {
                    Snowplow items1 = snowplows.get(index1);
                    // Same earlier-wins rule for snowplows. Because a plow position can change
                    // between server responses, which plow is drawn depends on their order in the
                    // latest list.
                    if (items1 != null && !items1.isOverLapped()) {
                        // The inner loop uses the local snowplows list for both the bound and get,
                        // so indices cannot move to a different list mid-loop.
                        for (int index2 = index1 + 1; index2 < snowplows.size(); index2++) {
                            Snowplow items2 = snowplows.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // Snowplows that survived their own layer are tested under the key
                        // snowplow; a hit never hides them.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("snowplow",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // End of Snowplow
        // Express lanes come from getExpressLanes under express_lanes, captured once into a local
        // list.
        if (isLayerMarkerVisible("express_lanes") &&
                CurrentServerResponses.getInstance().getExpressLanes() != null) {
            ArrayList<ExpressLanes> expressLanes = CurrentServerResponses.getInstance().getExpressLanes();
            if (expressLanes != null) {
                for (int index1 = 0; index1 < expressLanes.size(); index1++) {
                    ExpressLanes items1 = expressLanes.get(index1);
                    // An express lane item that an earlier one already matched is skipped here and
                    // stays hidden.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < expressLanes.size(); index2++) {
                            ExpressLanes items2 = expressLanes.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // Surviving express lane items get the overlapped flag if they coincide
                        // with another layer, and stay visible.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("express_lanes",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        } // End of ExpressLanes
        // Aerodromes come from getAerodromes under the key aerodrome. This layer is separate from
        // the airport layer further down, so an aerodrome and an airport at one spot can only be
        // linked by the other-layer test.
        if (isLayerMarkerVisible("aerodrome") &&
                CurrentServerResponses.getInstance().getAerodromes() != null) {
            ArrayList<Aerodromes> aerodromes = CurrentServerResponses.getInstance().getAerodromes();
            if (aerodromes != null) {
                for (int index1 = 0; index1 < aerodromes.size(); index1++) {
                    Aerodromes items1 = aerodromes.get(index1);
                    // Same null and already-flagged guard as every other layer.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < aerodromes.size(); index2++) {
                            Aerodromes items2 = aerodromes.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // The check for other layers uses the key aerodrome.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("aerodrome",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        } // End of Aerodrome
        // Welcome center items come from getWelcomeCenters but are gated by the key infocenter, so
        // the configuration keys consulted are enable_feature_infocenter and
        // layer_infocenter_toggle.
        if (isLayerMarkerVisible("infocenter") &&
                CurrentServerResponses.getInstance().getWelcomeCenters() != null) {
            ArrayList<WelcomeCenters> welcomeCenters = CurrentServerResponses.getInstance().getWelcomeCenters();
            if (welcomeCenters != null) {
                for (int index1 = 0; index1 < welcomeCenters.size(); index1++) {
                    WelcomeCenters items1 = welcomeCenters.get(index1);
                    // An already matched welcome center takes no outer turn and is not tested
                    // against other layers.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < welcomeCenters.size(); index2++) {
                            WelcomeCenters items2 = welcomeCenters.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // The other-layer key is infocenter, the same string used by the gate
                        // above, not the type name.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("infocenter",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        } // End of Welcome Center
        // Tow yards come from getTowYards under the key towyard.
        if (isLayerMarkerVisible("towyard") &&
                CurrentServerResponses.getInstance().getTowYards() != null) {
            ArrayList<TowYard> towYards = CurrentServerResponses.getInstance().getTowYards();
            if (towYards != null) {
                for (int index1 = 0; index1 < towYards.size(); index1++) {
                    TowYard items1 = towYards.get(index1);
                    // With tow yards Y0 and Y1 at one spot and Y2 elsewhere, the result is that Y0
                    // and Y2 are drawn and Y1 is hidden.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < towYards.size(); index2++) {
                            TowYard items2 = towYards.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude() )) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // Only unflagged tow yards reach this step, and a match only adds the
                        // overlapped flag.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("towyard",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        } // End of TowYard
        // The closures_polyline layer reads getClosures, the same list used later by the closures
        // layer. The flags it sets live on those shared Closure objects, so they are still present
        // when the closures block runs.
        if (isLayerMarkerVisible("closures_polyline") &&
                CurrentServerResponses.getInstance().getClosures() != null) {
            ArrayList<Closure> closures = CurrentServerResponses.getInstance().getClosures();
            if (closures != null) {
                for (int index1 = 0; index1 < closures.size(); index1++) {
                    Closure items1 = closures.get(index1);
                    // In this first pass over the closures list, flagged items can only come from
                    // this loop itself.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < closures.size(); index2++) {
                            Closure items2 = closures.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // The key passed here is closures_polyline. The closures block later
                        // passes closures for whichever items are still unflagged at that point.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("closures_polyline",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        } // End of Closure polyline
        // Future closures come from getFutureClosures under futureclosures. They share the Closure
        // type with the two closure layers but not the list, so they are paired only among
        // themselves.
        if (isLayerMarkerVisible("futureclosures") &&
                CurrentServerResponses.getInstance().getFutureClosures() != null) {
            ArrayList<Closure> futureClosures = CurrentServerResponses.getInstance().getFutureClosures();
            if (futureClosures != null) {
                for (int index1 = 0; index1 < futureClosures.size(); index1++) {
                    Closure items1 = futureClosures.get(index1);
                    // Same guard: a null or already matched future closure takes no outer turn.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < futureClosures.size(); index2++) {
                            Closure items2 = futureClosures.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // Surviving future closures are tested against other layers under
                        // futureclosures.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("futureclosures",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        } // End of Future Closures
        // Future construction items come from getFutureConstruction under futureconstruction. They
        // use the Construction type, as does the construction layer further down, but the two
        // lists are read from different getters.
        if (isLayerMarkerVisible("futureconstruction") &&
                CurrentServerResponses.getInstance().getFutureConstruction() != null) {
            ArrayList<Construction> futureConstructions = CurrentServerResponses.getInstance().getFutureConstruction();
            if (futureConstructions != null) {
                for (int index1 = 0; index1 < futureConstructions.size(); index1++) {
                    Construction items1 = futureConstructions.get(index1);
                    // An item matched by an earlier future construction entry stays hidden and is
                    // skipped here.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < futureConstructions.size(); index2++) {
                            Construction items2 = futureConstructions.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // The other-layer key for this block is futureconstruction.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("futureconstruction",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        } // End of Future Construction
        // Road works come from getRoadWorks under the key roadwork.
        if (isLayerMarkerVisible("roadwork") &&
                CurrentServerResponses.getInstance().getRoadWorks() != null) {
            ArrayList<RoadWork> roadWorks = CurrentServerResponses.getInstance().getRoadWorks();
            if (roadWorks != null) {
                for (int index1 = 0; index1 < roadWorks.size(); index1++) {
                    RoadWork items1 = roadWorks.get(index1);
                    // A matched road work entry is skipped as an outer item, so it does not hide
                    // any of the entries after it; those are handled by the earlier survivor's own
                    // inner loop.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < roadWorks.size(); index2++) {
                            RoadWork items2 = roadWorks.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // Surviving road works are tested against other layers and kept visible on
                        // a hit.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("roadwork",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        } // End of Road Work
        // PA active road works come from getPaActiveRoadWorks under pa_active_roadwork. They are
        // compared only among themselves, not with the roadwork layer above.
        if (isLayerMarkerVisible("pa_active_roadwork") &&
                        CurrentServerResponses.getInstance().getPaActiveRoadWorks() != null) {
            ArrayList<PAActiveRoadWork> paActiveRoadWorks
                    = CurrentServerResponses.getInstance().getPaActiveRoadWorks();
            if (paActiveRoadWorks != null) {
                for (int index1 = 0; index1 < paActiveRoadWorks.size(); index1++) {
                    PAActiveRoadWork items1 = paActiveRoadWorks.get(index1);
                    // Same earlier-wins rule. With three active road works at one spot, one is
                    // drawn and two are hidden.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < paActiveRoadWorks.size(); index2++) {
                            PAActiveRoadWork items2 = paActiveRoadWorks.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // Surviving PA active road works are tested under pa_active_roadwork.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("pa_active_roadwork",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // PA Active Roadwork
        // PA planned road works come from getPaPlannedRoadWorks under pa_planned_roadwork, and are
        // compared only within that list.
        if (isLayerMarkerVisible("pa_planned_roadwork") &&
                CurrentServerResponses.getInstance().getPaPlannedRoadWorks() != null) {
            ArrayList<PAPlannedRoadWork> paPlannedRoadWorks
                    = CurrentServerResponses.getInstance().getPaPlannedRoadWorks();
            if (paPlannedRoadWorks != null) {
                for (int index1 = 0; index1 < paPlannedRoadWorks.size(); index1++) {
                    PAPlannedRoadWork items1 = paPlannedRoadWorks.get(index1);
                    // A null planned road work is ignored both as an outer and as an inner item.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < paPlannedRoadWorks.size(); index2++) {
                            PAPlannedRoadWork items2 = paPlannedRoadWorks.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // Planned road works that coincide with another layer keep visible true
                        // and gain the overlapped flag.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("pa_planned_roadwork",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // PA Planned Roadwork
        // The construction layer reads getConstructions under construction. This list is separate
        // from the future construction list, even though both hold Construction items.
        if (isLayerMarkerVisible("construction")
                && CurrentServerResponses.getInstance().getConstructions() != null) {
            ArrayList<Construction> constructions
                    = CurrentServerResponses.getInstance().getConstructions();
            if (constructions != null) {
                for (int index1 = 0; index1 < constructions.size(); index1++) {
                    Construction items1 = constructions.get(index1);
                    // Same guard: flagged or null construction items take no outer turn.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < constructions.size(); index2++) {
                            Construction items2 = constructions.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // The other-layer key is construction.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("construction",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // Construction
        // This reads getClosures again, the same list processed under closures_polyline. When both
        // layers are active, items flagged there are skipped as outer items here, so only items
        // that block left unflagged get an other-layer test under the closures key.
        if (isLayerMarkerVisible("closures")
                && CurrentServerResponses.getInstance().getClosures() != null) {
            ArrayList<Closure> closures
                    = CurrentServerResponses.getInstance().getClosures();
            if (closures != null) {
                for (int index1 = 0; index1 < closures.size(); index1++) {
                    Closure items1 = closures.get(index1);
                    // When the closures_polyline layer is off, this block does the full pairwise
                    // pass on its own. When that layer is on, matched items were already flagged
                    // there, and this loop mostly finds nothing new.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < closures.size(); index2++) {
                            Closure items2 = closures.get(index2);
                            if (items2 != null) {
                                // Comparisons here repeat those already made under
                                // closures_polyline for unflagged pairs. Any pair that matched
                                // there is flagged and is never re-compared as an outer item.
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // Because the key differs from the polyline block, an unflagged closure
                        // can be tested against other layers twice in one pass, once under each
                        // key.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("closures",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // Closure
        // Special events come from getSpecialEvents under specialevent.
        if (isLayerMarkerVisible("specialevent")
                && CurrentServerResponses.getInstance().getSpecialEvents() != null) {
            ArrayList<SpecialEvent> specialEvents
                    = CurrentServerResponses.getInstance().getSpecialEvents();
            if (specialEvents != null) {
                for (int index1 = 0; index1 < specialEvents.size(); index1++) {
                    SpecialEvent items1 = specialEvents.get(index1);
                    // A special event matched by an earlier one keeps visibleByOverLapped false
                    // for the rest of the pass.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < specialEvents.size(); index2++) {
                            SpecialEvent items2 = specialEvents.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // Surviving special events are tested against other layers under
                        // specialevent.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("specialevent",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // SpecialEvent
        // Scenic byways are read through getScenicBywayss under the key scenicbyway.
        if (isLayerMarkerVisible("scenicbyway")
                && CurrentServerResponses.getInstance().getScenicBywayss() != null) {
            ArrayList<ScenicByways> scenicByways
                    = CurrentServerResponses.getInstance().getScenicBywayss();
            if (scenicByways != null) {
                for (int index1 = 0; index1 < scenicByways.size(); index1++) {
                    ScenicByways items1 = scenicByways.get(index1);
                    // Same null and already-flagged guard as the other layers.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < scenicByways.size(); index2++) {
                            ScenicByways items2 = scenicByways.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // The other-layer key is scenicbyway.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("scenicbyway",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // ScenicByways
        // Weather alerts come from getWeatherAlerts under weatheralert. They are compared only
        // among themselves; the road weather alerts and weather warnings below are separate
        // layers.
        if (isLayerMarkerVisible("weatheralert")
                && CurrentServerResponses.getInstance().getWeatherAlerts() != null) {
            ArrayList<WeatherAlert> weatherAlerts
                    = CurrentServerResponses.getInstance().getWeatherAlerts();
            if (weatherAlerts != null) {
                for (int index1 = 0; index1 < weatherAlerts.size(); index1++) {
                    WeatherAlert items1 = weatherAlerts.get(index1);
                    // With alerts W0, W1 and W2 where W1 and W2 share a spot, W0 and W1 are drawn
                    // and W2 is hidden.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < weatherAlerts.size(); index2++) {
                            WeatherAlert items2 = weatherAlerts.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // Surviving weather alerts are tested under weatheralert.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("weatheralert",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // weatheralert
        // Road weather alerts come from getRoadWeatherAlerts under road_weather_alerts.
        if (isLayerMarkerVisible("road_weather_alerts")
                && CurrentServerResponses.getInstance().getRoadWeatherAlerts() != null) {
            ArrayList<RoadWeatherAlert> roadWeatherAlerts
                    = CurrentServerResponses.getInstance().getRoadWeatherAlerts();
            if (roadWeatherAlerts != null) {
                for (int index1 = 0; index1 < roadWeatherAlerts.size(); index1++) {
                    RoadWeatherAlert items1 = roadWeatherAlerts.get(index1);
                    // A road weather alert already matched by an earlier one is skipped here.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < roadWeatherAlerts.size(); index2++) {
                            RoadWeatherAlert items2 = roadWeatherAlerts.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // A road weather alert that coincides with another layer keeps visible
                        // true and gains the overlapped flag.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("road_weather_alerts",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // Road Weather Alert
        // Weather warnings come from getWeatherWarnings under weather_warning.
        if (isLayerMarkerVisible("weather_warning")
                && CurrentServerResponses.getInstance().getWeatherWarnings() != null) {
            ArrayList<WeatherWarning> weatherWarnings
                    = CurrentServerResponses.getInstance().getWeatherWarnings();
            if (weatherWarnings != null) {
                for (int index1 = 0; index1 < weatherWarnings.size(); index1++) {
                    WeatherWarning items1 = weatherWarnings.get(index1);
                    // Same earlier-wins rule as every other layer.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < weatherWarnings.size(); index2++) {
                            WeatherWarning items2 = weatherWarnings.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // The other-layer key is weather_warning.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("weather_warning",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // Weather Warning
        // Wildlife alerts come from getWildlifeAlerts under wildlife_alert.
        if (isLayerMarkerVisible("wildlife_alert")
                && CurrentServerResponses.getInstance().getWildlifeAlerts() != null) {
            ArrayList<WildlifeAlert> wildlifeAlerts
                    = CurrentServerResponses.getInstance().getWildlifeAlerts();
            if (wildlifeAlerts != null) {
                for (int index1 = 0; index1 < wildlifeAlerts.size(); index1++) {
                    WildlifeAlert items1 = wildlifeAlerts.get(index1);
                    // Null and already matched wildlife alerts take no outer turn.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < wildlifeAlerts.size(); index2++) {
                            WildlifeAlert items2 = wildlifeAlerts.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // Surviving wildlife alerts are tested under wildlife_alert and never
                        // hidden by that test.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("wildlife_alert",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // Wildlife_alert
        // Weather incidents use the camel-case key weatherIncident, so the configuration keys
        // consulted are enable_feature_weatherIncident and layer_weatherIncident_toggle.
        // Configuration lookups use the exact string.
        if (isLayerMarkerVisible("weatherIncident")
                && CurrentServerResponses.getInstance().getWeatherIncidents() != null) {
            ArrayList<WeatherIncident> weatherIncidents
                    = CurrentServerResponses.getInstance().getWeatherIncidents();
            if (weatherIncidents != null) {
                for (int index1 = 0; index1 < weatherIncidents.size(); index1++) {
                    WeatherIncident items1 = weatherIncidents.get(index1);
                    // A weather incident matched by an earlier one stays hidden and is not
                    // compared further.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < weatherIncidents.size(); index2++) {
                            WeatherIncident items2 = weatherIncidents.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // The other-layer key is weatherIncident, matching the gate.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("weatherIncident",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // Weather Incident
        // Weather closures come from getWeatherClosures under the camel-case key weatherClosure.
        // They are a separate type and list from the Closure layers above.
        if (isLayerMarkerVisible("weatherClosure")
                && CurrentServerResponses.getInstance().getWeatherClosures() != null) {
            ArrayList<WeatherClosure> weatherClosures
                    = CurrentServerResponses.getInstance().getWeatherClosures();
            if (weatherClosures != null) {
                for (int index1 = 0; index1 < weatherClosures.size(); index1++) {
                    WeatherClosure items1 = weatherClosures.get(index1);
                    // Same guard: null or flagged entries are skipped as outer items.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < weatherClosures.size(); index2++) {
                            WeatherClosure items2 = weatherClosures.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // Surviving weather closures are tested under weatherClosure.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("weatherClosure",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // Weather Closure
        // Weather reports come from getWeatherReports under weatherreport.
        if (isLayerMarkerVisible("weatherreport")
                && CurrentServerResponses.getInstance().getWeatherReports() != null) {
            ArrayList<WeatherReport> weatherReports
                    = CurrentServerResponses.getInstance().getWeatherReports();
            if (weatherReports != null) {
                for (int index1 = 0; index1 < weatherReports.size(); index1++) {
                    WeatherReport items1 = weatherReports.get(index1);
                    // When two reports share a spot, the first in the list stays drawn.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < weatherReports.size(); index2++) {
                            WeatherReport items2 = weatherReports.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // The other-layer key is weatherreport.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("weatherreport",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // Weather Report
        // Weather stations come from getWeatherStations under weather_stations. The PA weather
        // station block below uses the same WeatherStation type but a different list, so stations
        // in the two lists are not paired by these loops.
        if (isLayerMarkerVisible("weather_stations")
                && CurrentServerResponses.getInstance().getWeatherStations() != null) {
            ArrayList<WeatherStation> weatherStations
                    = CurrentServerResponses.getInstance().getWeatherStations();
            if (weatherStations != null) {
                for (int index1 = 0; index1 < weatherStations.size(); index1++) {
                    WeatherStation items1 = weatherStations.get(index1);
                    // A station matched by an earlier station is skipped as an outer item.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < weatherStations.size(); index2++) {
                            WeatherStation items2 = weatherStations.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // Surviving weather stations are tested under weather_stations.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("weather_stations",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // Weather Station
        // PA weather stations come from getPaWeatherStations under pa_weather_stations.
        if (isLayerMarkerVisible("pa_weather_stations")
                && CurrentServerResponses.getInstance().getPaWeatherStations() != null) {
            ArrayList<WeatherStation> paWeatherStations
                    = CurrentServerResponses.getInstance().getPaWeatherStations();
            if (paWeatherStations != null) {
                for (int index1 = 0; index1 < paWeatherStations.size(); index1++) {
                    WeatherStation items1 = paWeatherStations.get(index1);
                    // Same earlier-wins rule within the PA station list.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < paWeatherStations.size(); index2++) {
                            WeatherStation items2 = paWeatherStations.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // A PA station that coincides with another layer, which could include the
                        // weather_stations layer, is kept visible.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("pa_weather_stations",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // PA Weather Station
        // Truck parking items come from getTruckParkings under truck_parking.
        if (isLayerMarkerVisible("truck_parking")
                && CurrentServerResponses.getInstance().getTruckParkings() != null) {
            ArrayList<TruckParking> truckParkings
                    = CurrentServerResponses.getInstance().getTruckParkings();
            if (truckParkings != null) {
                for (int index1 = 0; index1 < truckParkings.size(); index1++) {
                    TruckParking items1 = truckParkings.get(index1);
                    // Null and already matched truck parking entries take no outer turn.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < truckParkings.size(); index2++) {
                            TruckParking items2 = truckParkings.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // The other-layer key is truck_parking.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("truck_parking",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // Truck Parking
        // Truck restrictions come from getTruckRestrictions under truck_restriction.
        if (isLayerMarkerVisible("truck_restriction")
                && CurrentServerResponses.getInstance().getTruckRestrictions() != null) {
            ArrayList<TruckRestriction> truckRestrictions
                    = CurrentServerResponses.getInstance().getTruckRestrictions();
            if (truckRestrictions != null) {
                for (int index1 = 0; index1 < truckRestrictions.size(); index1++) {
                    TruckRestriction items1 = truckRestrictions.get(index1);
                    // A truck restriction matched by an earlier one keeps its hidden state.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < truckRestrictions.size(); index2++) {
                            TruckRestriction items2 = truckRestrictions.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // Surviving truck restrictions are tested under truck_restriction.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("truck_restriction",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // Truck Restriction
        // The weather_restrictions layer reads getRestrictions and holds Restriction items. The
        // key and the getter name differ, so the configuration keys to set are
        // enable_feature_weather_restrictions and layer_weather_restrictions_toggle.
        if (isLayerMarkerVisible("weather_restrictions")
                && CurrentServerResponses.getInstance().getRestrictions() != null) {
            ArrayList<Restriction> restrictions
                    = CurrentServerResponses.getInstance().getRestrictions();
            if (restrictions != null) {
                for (int index1 = 0; index1 < restrictions.size(); index1++) {
                    Restriction items1 = restrictions.get(index1);
                    // Same guard as the other layers.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < restrictions.size(); index2++) {
                            Restriction items2 = restrictions.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // The other-layer key is weather_restrictions, not the getter name.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("weather_restrictions",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // Weather Restriction
        // Seasonal loads come from getSeasonalLoads under seasonal_load.
        if (isLayerMarkerVisible("seasonal_load")
                && CurrentServerResponses.getInstance().getSeasonalLoads() != null) {
            ArrayList<SeasonalLoad> seasonalLoads
                    = CurrentServerResponses.getInstance().getSeasonalLoads();
            if (seasonalLoads != null) {
                for (int index1 = 0; index1 < seasonalLoads.size(); index1++) {
                    SeasonalLoad items1 = seasonalLoads.get(index1);
                    // With loads L0 and L1 at one spot, L0 is drawn and L1 hidden, whatever else
                    // either item holds.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < seasonalLoads.size(); index2++) {
                            SeasonalLoad items2 = seasonalLoads.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // Surviving seasonal loads are tested under seasonal_load.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("seasonal_load",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // Seasonal Load
        // Truck inspections come from getTruckInspections under truck_inspection. The
        // weight_station layer below reads this same list, so flags set here carry over into that
        // block.
        if (isLayerMarkerVisible("truck_inspection")
                && CurrentServerResponses.getInstance().getTruckInspections() != null) {
            ArrayList<TruckInspection> truckInspections
                    = CurrentServerResponses.getInstance().getTruckInspections();
            if (truckInspections != null) {
                for (int index1 = 0; index1 < truckInspections.size(); index1++) {
                    TruckInspection items1 = truckInspections.get(index1);
                    // This is the first pass over the truck inspection list, so flagged items here
                    // come from this loop itself.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < truckInspections.size(); index2++) {
                            TruckInspection items2 = truckInspections.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // The other-layer key here is truck_inspection. The weight_station block
                        // may test the still-unflagged items again under its own key.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("truck_inspection",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // Truck Inspection
        // Park and ride items come from getParkRides under parkride.
        if (isLayerMarkerVisible("parkride")
                && CurrentServerResponses.getInstance().getParkRides() != null) {
            ArrayList<ParkRide> parkRides
                    = CurrentServerResponses.getInstance().getParkRides();
            if (parkRides != null) {
                for (int index1 = 0; index1 < parkRides.size(); index1++) {
                    ParkRide items1 = parkRides.get(index1);
                    // A park and ride matched by an earlier one is skipped and stays hidden.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < parkRides.size(); index2++) {
                            ParkRide items2 = parkRides.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // The other-layer key is parkride.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("parkride",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // Park Ride
        // Septa items come from getSeptas under the key septa and are held in the local list
        // seartas.
        if (isLayerMarkerVisible("septa")
                && CurrentServerResponses.getInstance().getSeptas() != null) {
            ArrayList<Septa> seartas
                    = CurrentServerResponses.getInstance().getSeptas();
            if (seartas != null) {
                for (int index1 = 0; index1 < seartas.size(); index1++) {
                    Septa items1 = seartas.get(index1);
                    // Same null and already-flagged guard.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < seartas.size(); index2++) {
                            Septa items2 = seartas.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // Surviving Septa items are tested under septa.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("septa",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // Septa
        // The weight_station layer re-reads getTruckInspections, the list already handled under
        // truck_inspection. When both layers are active, every item matched there is skipped as an
        // outer item here, so in practice only the other-layer test under weight_station adds
        // anything.
        if (isLayerMarkerVisible("weight_station")
                && CurrentServerResponses.getInstance().getTruckInspections() != null) {
            ArrayList<TruckInspection> truckInspections
                    = CurrentServerResponses.getInstance().getTruckInspections();
            if (truckInspections != null) {
                for (int index1 = 0; index1 < truckInspections.size(); index1++) {
                    TruckInspection items1 = truckInspections.get(index1);
                    // If truck_inspection is off, this loop does the full pairwise pass over the
                    // inspections itself. Its flags are then the only ones set on these objects in
                    // this pass.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < truckInspections.size(); index2++) {
                            TruckInspection items2 = truckInspections.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // The key weight_station differs from truck_inspection, so an inspection
                        // that was unflagged in both blocks can be tested against other layers
                        // under each key.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("weight_station",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // Weight Station
        // Truck ramps come from getTruckRamps under truck_ramps.
        if (isLayerMarkerVisible("truck_ramps")
                && CurrentServerResponses.getInstance().getTruckRamps() != null) {
            ArrayList<TruckRamp> truckRamps
                    = CurrentServerResponses.getInstance().getTruckRamps();
            if (truckRamps != null) {
                for (int index1 = 0; index1 < truckRamps.size(); index1++) {
                    TruckRamp items1 = truckRamps.get(index1);
                    // A ramp matched by an earlier ramp is excluded from further comparison.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < truckRamps.size(); index2++) {
                            TruckRamp items2 = truckRamps.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // Surviving ramps are tested under truck_ramps.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("truck_ramps",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // Truck Ramps
        // Marine weather items come from getMarineWeathers under marineweather.
        if (isLayerMarkerVisible("marineweather")
                && CurrentServerResponses.getInstance().getMarineWeathers() != null) {
            ArrayList<MarineWeather> marineWeathers
                    = CurrentServerResponses.getInstance().getMarineWeathers();
            if (marineWeathers != null) {
                for (int index1 = 0; index1 < marineWeathers.size(); index1++) {
                    MarineWeather items1 = marineWeathers.get(index1);
                    // Same earlier-wins rule as the other layers.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < marineWeathers.size(); index2++) {
                            MarineWeather items2 = marineWeathers.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // The other-layer key is marineweather.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("marineweather",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // marine weather
        // WreckedWind items come from getWreckedWinds under the key wreckhousewind. The key, not
        // the type name, is what the configuration and the other-layer check use.
        if (isLayerMarkerVisible("wreckhousewind")
                && CurrentServerResponses.getInstance().getWreckedWinds() != null) {
            ArrayList<WreckedWind> wreckedWinds
                    = CurrentServerResponses.getInstance().getWreckedWinds();
            if (wreckedWinds != null) {
                for (int index1 = 0; index1 < wreckedWinds.size(); index1++) {
                    WreckedWind items1 = wreckedWinds.get(index1);
                    // Null and already matched items take no outer turn.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < wreckedWinds.size(); index2++) {
                            WreckedWind items2 = wreckedWinds.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // Surviving items are tested under wreckhousewind.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("wreckhousewind",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // Wrecked Wind
        // Weather forecasts come from getWeatherForecasts under weatherforecast.
        if (isLayerMarkerVisible("weatherforecast")
                && CurrentServerResponses.getInstance().getWeatherForecasts() != null) {
            ArrayList<WeatherForecast> weatherForecasts
                    = CurrentServerResponses.getInstance().getWeatherForecasts();
            if (weatherForecasts != null) {
                for (int index1 = 0; index1 < weatherForecasts.size(); index1++) {
                    WeatherForecast items1 = weatherForecasts.get(index1);
                    // A forecast matched by an earlier forecast keeps visibleByOverLapped false.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < weatherForecasts.size(); index2++) {
                            WeatherForecast items2 = weatherForecasts.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // The other-layer key is weatherforecast.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("weatherforecast",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // Weather Forecast
        // Mountain passes come from getMountainPasses under mountainpasses.
        if (isLayerMarkerVisible("mountainpasses")
                && CurrentServerResponses.getInstance().getMountainPasses() != null) {
            ArrayList<MountainPass> mountainPasses
                    = CurrentServerResponses.getInstance().getMountainPasses();
            if (mountainPasses != null) {
                for (int index1 = 0; index1 < mountainPasses.size(); index1++) {
                    MountainPass items1 = mountainPasses.get(index1);
                    // Same guard as above.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < mountainPasses.size(); index2++) {
                            MountainPass items2 = mountainPasses.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // Surviving mountain passes are tested under mountainpasses.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("mountainpasses",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // Mountain Passes
        // Truck rest areas come from getTruckRests under truck_rest_area. The public rest area
        // block below uses the same TruckRest type but reads getPublicRests, so the two lists are
        // paired separately.
        if (isLayerMarkerVisible("truck_rest_area")
                && CurrentServerResponses.getInstance().getTruckRests() != null) {
            ArrayList<TruckRest> truckRests
                    = CurrentServerResponses.getInstance().getTruckRests();
            if (truckRests != null) {
                for (int index1 = 0; index1 < truckRests.size(); index1++) {
                    TruckRest items1 = truckRests.get(index1);
                    // A truck rest area matched by an earlier one is skipped here.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < truckRests.size(); index2++) {
                            TruckRest items2 = truckRests.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // The other-layer key is truck_rest_area.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("truck_rest_area",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // Truck Rest
        // Roundabouts come from getRoundabouts under roundabout.
        if (isLayerMarkerVisible("roundabout")
                && CurrentServerResponses.getInstance().getRoundabouts() != null) {
            ArrayList<Roundabout> roundabouts
                    = CurrentServerResponses.getInstance().getRoundabouts();
            if (roundabouts != null) {
                for (int index1 = 0; index1 < roundabouts.size(); index1++) {
                    Roundabout items1 = roundabouts.get(index1);
                    // With roundabouts R0, R1 and R2 all at one spot, R0 is drawn, R1 and R2 are
                    // hidden, and only R0 gets the other-layer test.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < roundabouts.size(); index2++) {
                            Roundabout items2 = roundabouts.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // The other-layer key is roundabout.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("roundabout",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // roundabout
        // Airports come from getAirports under airport, separately from the aerodrome layer.
        if (isLayerMarkerVisible("airport")
                && CurrentServerResponses.getInstance().getAirports() != null) {
            ArrayList<Airport> airports
                    = CurrentServerResponses.getInstance().getAirports();
            if (airports != null) {
                for (int index1 = 0; index1 < airports.size(); index1++) {
                    Airport items1 = airports.get(index1);
                    // Same null and already-flagged guard.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < airports.size(); index2++) {
                            Airport items2 = airports.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // Surviving airports are tested under airport, which is the only route in
                        // this method by which an airport and an aerodrome at one spot are linked.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("airport",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   //airport
        // Bridges come from getBridges under bridges. This layer is separate from the bridge
        // restriction and PennDOT bridge layers.
        if (isLayerMarkerVisible("bridges")
                && CurrentServerResponses.getInstance().getBridges() != null) {
            ArrayList<Bridge> bridges
                    = CurrentServerResponses.getInstance().getBridges();
            if (bridges != null) {
                for (int index1 = 0; index1 < bridges.size(); index1++) {
                    Bridge items1 = bridges.get(index1);
                    // A bridge matched by an earlier bridge keeps its hidden state.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < bridges.size(); index2++) {
                            Bridge items2 = bridges.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // The other-layer key is bridges.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("bridges",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // bridges
        // Public rest areas come from getPublicRests under public_rest_area and hold TruckRest
        // items, the same type as the truck rest area layer above.
        if (isLayerMarkerVisible("public_rest_area")
                && CurrentServerResponses.getInstance().getPublicRests() != null) {
            ArrayList<TruckRest> publicRests
                    = CurrentServerResponses.getInstance().getPublicRests();
            if (publicRests != null) {
                for (int index1 = 0; index1 < publicRests.size(); index1++) {
                    TruckRest items1 = publicRests.get(index1);
                    // Same earlier-wins rule within the public rest list.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < publicRests.size(); index2++) {
                            TruckRest items2 = publicRests.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // Surviving public rest areas are tested under public_rest_area.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("public_rest_area",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // Public Rest
        // Rest areas come from getRestAreas under rest_area and use the RestArea type.
        if (isLayerMarkerVisible("rest_area")
                && CurrentServerResponses.getInstance().getRestAreas() != null) {
            ArrayList<RestArea> restAreas
                    = CurrentServerResponses.getInstance().getRestAreas();
            if (restAreas != null) {
                for (int index1 = 0; index1 < restAreas.size(); index1++) {
                    RestArea items1 = restAreas.get(index1);
                    // Null and already matched rest areas take no outer turn.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < restAreas.size(); index2++) {
                            RestArea items2 = restAreas.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // The other-layer key is rest_area.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("rest_area",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // Rest Area
        // Track-my-plow items come from getTrackMyPlows under track_my_plow, separately from the
        // snowplow layer.
        if (isLayerMarkerVisible("track_my_plow")
                && CurrentServerResponses.getInstance().getTrackMyPlows() != null) {
            ArrayList<TrackMyPlow> trackMyPlows
                    = CurrentServerResponses.getInstance().getTrackMyPlows();
            if (trackMyPlows != null) {
                for (int index1 = 0; index1 < trackMyPlows.size(); index1++) {
                    TrackMyPlow items1 = trackMyPlows.get(index1);
                    // Same guard as the other layers.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < trackMyPlows.size(); index2++) {
                            TrackMyPlow items2 = trackMyPlows.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // A plow here that coincides with a snowplow marker can be flagged only
                        // through this other-layer test, and it stays visible.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("track_my_plow",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // Track My Plow
        // Drawbridges come from getDrawbridges under drawbridge.
        if (isLayerMarkerVisible("drawbridge")
                && CurrentServerResponses.getInstance().getDrawbridges() != null) {
            ArrayList<Drawbridge> drawbridges
                    = CurrentServerResponses.getInstance().getDrawbridges();
            if (drawbridges != null) {
                for (int index1 = 0; index1 < drawbridges.size(); index1++) {
                    Drawbridge items1 = drawbridges.get(index1);
                    // A drawbridge matched by an earlier one is skipped as an outer item.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < drawbridges.size(); index2++) {
                            Drawbridge items2 = drawbridges.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // The other-layer key is drawbridge.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("drawbridge",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // Drawbridge
        // Congestion items come from getCongestions under congestion.
        if (isLayerMarkerVisible("congestion")
                && CurrentServerResponses.getInstance().getCongestions() != null) {
            ArrayList<Congestion> congestions
                    = CurrentServerResponses.getInstance().getCongestions();
            if (congestions != null) {
                for (int index1 = 0; index1 < congestions.size(); index1++) {
                    Congestion items1 = congestions.get(index1);
                    // Congestion items at one location collapse to the first one in the list.
                    // Every later match is hidden, even if it carries different data.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < congestions.size(); index2++) {
                            Congestion items2 = congestions.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // Surviving congestion items are tested under congestion.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("congestion",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // Congestion
        // Over-dimensional loads come from getOverDimensionalLoads under overdimensionalloads.
        if (isLayerMarkerVisible("overdimensionalloads")
                && CurrentServerResponses.getInstance().getOverDimensionalLoads() != null) {
            ArrayList<OverDimensionalLoad> overDimensionalLoads
                    = CurrentServerResponses.getInstance().getOverDimensionalLoads();
            if (overDimensionalLoads != null) {
                for (int index1 = 0; index1 < overDimensionalLoads.size(); index1++) {
                    OverDimensionalLoad items1 = overDimensionalLoads.get(index1);
                    // Same null and already-flagged guard.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < overDimensionalLoads.size(); index2++) {
                            OverDimensionalLoad items2 = overDimensionalLoads.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // The other-layer key is overdimensionalloads.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("overdimensionalloads",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // OverDimensionalLoad
        // EV charging stations come from getEvChargingStations under ev_charging.
        if (isLayerMarkerVisible("ev_charging")
                && CurrentServerResponses.getInstance().getEvChargingStations() != null) {
            ArrayList<EVChargingStation> evChargingStations
                    = CurrentServerResponses.getInstance().getEvChargingStations();
            if (evChargingStations != null) {
                for (int index1 = 0; index1 < evChargingStations.size(); index1++) {
                    EVChargingStation items1 = evChargingStations.get(index1);
                    // With stations E0 and E1 at one spot, E0 is drawn and E1 hidden.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < evChargingStations.size(); index2++) {
                            EVChargingStation items2 = evChargingStations.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // Surviving charging stations are tested under ev_charging.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("ev_charging",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // EVChargingStation
        // PennDOT bridges come from getPenndotBridges under penndotbridges, separately from the
        // bridges layer.
        if (isLayerMarkerVisible("penndotbridges")
                && CurrentServerResponses.getInstance().getPenndotBridges() != null) {
            ArrayList<PenndotBridge> penndotBridges
                    = CurrentServerResponses.getInstance().getPenndotBridges();
            if (penndotBridges != null) {
                for (int index1 = 0; index1 < penndotBridges.size(); index1++) {
                    PenndotBridge items1 = penndotBridges.get(index1);
                    // A bridge matched by an earlier one in this list is skipped.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < penndotBridges.size(); index2++) {
                            PenndotBridge items2 = penndotBridges.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // The other-layer key is penndotbridges.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("penndotbridges",
                                        items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // PenndotBridge
        // Toll plazas come from getTollPlazas under tollplaza.
        if (isLayerMarkerVisible("tollplaza")
                && CurrentServerResponses.getInstance().getTollPlazas() != null) {
            ArrayList<TollPlaza> tollPlazas
                    = CurrentServerResponses.getInstance().getTollPlazas();
            if (tollPlazas != null) {
                for (int index1 = 0; index1 < tollPlazas.size(); index1++) {
                    TollPlaza items1 = tollPlazas.get(index1);
                    // Same earlier-wins rule as every other layer.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < tollPlazas.size(); index2++) {
                            TollPlaza items2 = tollPlazas.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // Surviving toll plazas are tested under tollplaza.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("tollplaza",
                                items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // TollPlaza
        // Service plazas come from getServicePlazas under serviceplaza, separately from the toll
        // plazas.
        if (isLayerMarkerVisible("serviceplaza")
                && CurrentServerResponses.getInstance().getServicePlazas() != null) {
            ArrayList<ServicePlaza> servicePlazas
                    = CurrentServerResponses.getInstance().getServicePlazas();
            if (servicePlazas != null) {
                for (int index1 = 0; index1 < servicePlazas.size(); index1++) {
                    ServicePlaza items1 = servicePlazas.get(index1);
                    // A service plaza matched by an earlier one keeps its hidden state.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < servicePlazas.size(); index2++) {
                            ServicePlaza items2 = servicePlazas.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // The other-layer key is serviceplaza.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("serviceplaza",
                                items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // ServicePlaza
        // Work zones come from getWorkZones under workzone. This is the last layer processed. A
        // new layer added after it has to follow the same pattern: gate key, null-checked list,
        // pairwise loop and other-layer test.
        if (isLayerMarkerVisible("workzone")
                && CurrentServerResponses.getInstance().getWorkZones() != null) {
            ArrayList<WorkZone> workZones
                    = CurrentServerResponses.getInstance().getWorkZones();
            if (workZones != null) {
                for (int index1 = 0; index1 < workZones.size(); index1++) {
                    WorkZone items1 = workZones.get(index1);
                    // Same null and already-flagged guard as every block above.
                    if (items1 != null && !items1.isOverLapped()) {
                        for (int index2 = index1 + 1; index2 < workZones.size(); index2++) {
                            WorkZone items2 = workZones.get(index2);
                            if (items2 != null) {
                                if (isSameLocation(items2.getLatitude(), items2.getLongitude(),
                                        items1.getLatitude(), items1.getLongitude())) {
                                    items1.setOverLapped(true);
                                    items2.setOverLapped(true);
                                    items1.setVisibleByOverLapped(true);
                                    items2.setVisibleByOverLapped(false);
                                }
                            }
                        }
                        // Surviving work zones are tested under workzone. After this, every active
                        // layer's flags are final for this pass, and the posted task can go on to
                        // show or hide markers.
                        if (checkOverlapWithOtherLayer
                                && isOverlappedWithOtherLayer("workzone",
                                items1.getLatitude(), items1.getLongitude())) {
                            items1.setOverLapped(true);
                            items1.setVisibleByOverLapped(true);
                        }
                    }
                }
            }
        }   // Work Zone
        // End of checking
    }

    /**
     * Debounces the overlap work. Each call cancels any pending run and schedules a new one
     * overlappedTimeout milliseconds later. With a 500 ms timeout and calls at 0, 200 and 400 ms,
     * the first two posts are cancelled and the pass runs once, at about 900 ms. The caller only
     * triggers the work; the flags and marker states change later, on the handler's thread.
     */
    private void checkOverlappedMarkers() {
        // The Runnable is built only once, so removeCallbacks can always match the instance posted
        // earlier.
        if (overlappedRunnable == null) {
            overlappedRunnable = new Runnable() {
                @Override
                public void run() {
                    // Flags must be rebuilt before hideShowMarkersByStatus runs, since that step
                    // acts on the status this call has just set. Swapping the two would apply the
                    // previous pass's flags.
                    setOverLappedStatusToData();
                    hideShowMarkersByStatus();
                }
            };
        }
        // Removing first ensures at most one copy of the task is ever waiting. Without it, every
        // call would add another full pass to the queue.
        overlappedHandler.removeCallbacks(overlappedRunnable);
        // The delay is measured from this call, so a steady stream of calls closer together than
        // overlappedTimeout keeps pushing the pass back until the calls stop.
        overlappedHandler.postDelayed(overlappedRunnable, overlappedTimeout);
    }

    /**
     * Decides whether a layer takes part in the overlap pass. Four conditions must all hold: the
     * feature flag enable_feature_<key> is on (false if unset); the user toggle layer_<key>_toggle
     * is on, with layer_<key>_toggle_default (true if unset) as its fallback; currentMode is 0;
     * and Utilities.isInsideCurrentGroupLayer accepts the key. For camera, the keys read are
     * enable_feature_camera, layer_camera_toggle and layer_camera_toggle_default.
     */
    private boolean isLayerMarkerVisible(String layerKey) {
        // Without this test, string concatenation would turn a null key into the literal text null
        // and look up keys such as enable_feature_null.
        if (layerKey == null) return false;
        // The && chain short-circuits: toggles are read only if the feature flag is on, and the
        // group check runs last. When the toggle is read, its default lookup runs first, because
        // Java evaluates arguments before the call.
        return TAConfigurations.getBoolean("enable_feature_" + layerKey, false)
                && TAConfigurations.getBoolean("layer_" + layerKey
                                + "_toggle",
                                TAConfigurations.getBoolean("layer_" + layerKey
                                                + "_toggle_default", true))
                && currentMode == 0
                && Utilities.isInsideCurrentGroupLayer(layerKey);
    }

}

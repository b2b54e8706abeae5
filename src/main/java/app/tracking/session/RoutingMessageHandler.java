/*
 * Consumes the routing-agent socket stream one byte at a time, rebuilding framed messages in the
 * decoder state held on manager.frameDecoder and checking each frame's trailing two-byte checksum.
 * Each completed frame is dispatched by its first byte. Ids 20 and 32 update manager.currentData
 * and the nearbyVehicles list, then run the alert evaluation chosen by the selected mode type. Ids
 * 19 and 241 go to spatHandler, and ids 240 and 242 feed beacons into beaconQueue. Routing-agent
 * state changes are forwarded to the callback and stored, and a disconnect clears
 * manager.connection on the main thread.
 */
package app.tracking.session;

import app.map.parser.AlertEvaluator;
import app.tracking.sdk.session.util.FrameDecoder;
import app.map.parser.SocketConnection;
import app.map.parser.Checksum;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calvebex.travelsafely.lib.R;
import com.calvebex.travelsafely.lib.TsManager;
import com.calvebex.travelsafely.lib.enums.ModeType;
import com.calvebex.travelsafely.lib.enums.RoutingAgent;
import com.calvebex.travelsafely.lib.models.BeaconSpatData;
import com.calvebex.travelsafely.lib.models.PSM_BSMSpatData;
import com.calvebex.travelsafely.lib.utils.TravelSafely;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Locale;

public class RoutingMessageHandler implements SocketConnection.ConnectionListener {

    public final TsManager manager;

    public RoutingMessageHandler(TsManager manager) {
        this.manager = manager;
    }

    @Override
    public void onByteReceived(byte message) {

        Log.e("OnMessageReceive-> ", "Message received");

        // The decoder's state, length and buffer persist between calls, so bytes must arrive in
        // stream order from one connection.
        FrameDecoder decoder = manager.frameDecoder;

        // frames are delimited by 0x7E, 0x7D escapes the following byte
        if (message == 126) {
            // 0x7E is checked before the switch: with nothing buffered it opens a frame (state 0),
            // otherwise it closes one (state 3). This also overrides a pending escape, and because
            // the closing 0x7E is consumed, each frame needs its own opening 0x7E.
            decoder.state = decoder.length == 0 ? 0 : 3;
        }

        switch (decoder.state) {
            case 0:
                if (message == 126) {
                    // Opening a frame discards anything left over from an earlier aborted frame.
                    decoder.buffer.clear();
                    decoder.expectedChecksum = 0;
                    decoder.length = 0;
                    decoder.state = 1;
                }
                break;
            case 1:
                // 0x7D marks the next byte as escaped.
                if (message == 125) {
                    decoder.state = 2;
                } else {
                    decoder.buffer.add(message);
                    // A frame longer than 1024 bytes is dropped; its bytes stay in the buffer
                    // until the next opening 0x7E clears them.
                    if (++decoder.length > 1024) {
                        decoder.state = 0;
                        decoder.length = 0;
                    }
                }
                break;
            case 2:
                // Escaped 0x5D becomes 0x7D and escaped 0x5E becomes 0x7E by adding 32; any other
                // escaped byte aborts the frame.
                if (message == 93 || message == 94) {
                    decoder.buffer.add((byte) (message + 32));
                    decoder.length++;
                    decoder.state = 1;
                } else {
                    decoder.state = 0;
                    decoder.length = 0;
                }
                break;
            case 3:
                // At least three bytes are needed, one payload byte plus the two checksum bytes;
                // shorter frames are dropped.
                if (decoder.buffer.size() > 2) {
                    // the frame ends with a two-byte checksum, high byte first
                    List<Byte> buffer = decoder.buffer;
                    decoder.expectedChecksum = Checksum.getInstance().unsignedByte(buffer.get(buffer.size() - 1));
                    buffer.remove(buffer.size() - 1);
                    // The second-to-last byte is the high byte: trailing bytes 0x12, 0x34 give
                    // 0x34 + (0x12 << 8) = 0x1234.
                    decoder.expectedChecksum = decoder.expectedChecksum
                            + (Checksum.getInstance().unsignedByte(buffer.get(buffer.size() - 1)) << 8);
                    buffer.remove(buffer.size() - 1);

                    decoder.payload = new byte[buffer.size()];
                    for (int i = 0; i < buffer.size(); i++) {
                        decoder.payload[i] = buffer.get(i);
                    }

                    // The computed checksum is kept in decoder.checksum, and only a match marks
                    // the frame complete.
                    if ((decoder.checksum = Checksum.getInstance().computeChecksum(decoder.payload, decoder.payload.length))
                            == decoder.expectedChecksum) {
                        decoder.frameComplete = true;
                    }
                }
                // Whether or not the checksum matched, the decoder goes back to waiting for an
                // opening 0x7E.
                decoder.state = 0;
                decoder.length = 0;
                break;
            default:
                decoder.state = 0;
                break;
        }

        byte[] payload;
        if (decoder.frameComplete) {
            // frameComplete is cleared as it is read, so each payload is dispatched once; most
            // bytes return below with no payload.
            decoder.frameComplete = false;
            payload = decoder.payload;
        } else {
            payload = null;
        }

        if (payload == null)
            return;

        try {
            // The first payload byte, read as unsigned 0 to 255, is the message id; 0xF1 gives
            // 241.
            int messageId = Checksum.getInstance().unsignedByte(ByteBuffer.wrap(Checksum.getInstance()
                    .subBytes(payload, 0, 1)).order(ByteOrder.BIG_ENDIAN).get());

            // Only ids 32 and 20 replace currentData; other ids leave the previous vehicle data in
            // place.
            if (messageId == 32) {
                manager.currentData = manager.messageParser.parsePsmMessage(payload);
            } else if (messageId == 20) {
                manager.currentData = manager.messageParser.parseBeaconMessage(payload);
            }

            BeaconSpatData beacon;
            switch (messageId) {
                // In modes 1 and 8 beacon state is refreshed before the payload goes to
                // spatHandler.
                case 19:
                case 241:
                    if ((manager.prefs.getInt("selected_mode_type") == 1) ||
                            (manager.prefs.getInt("selected_mode_type") == 8)) {

                        manager.refreshBeaconState();
                    }

                    manager.spatHandler.handle(payload, false);
                    break;
                case 20:
                case 32:
                    // Re-checks the id reported by the parsed data; if it is neither, no distance
                    // or alert work runs but the view is still updated below.
                    if (manager.currentData.getMsgID() == 32 || manager.currentData.getMsgID() == 20) {

                        // calculate distance and evaluate 3K meters of new information
                        float distance;
                        // Distance between the reported position and the own position stored as
                        // ts_lat and ts_lng.
                        distance = TravelSafely.getInstance().createLocation("location_received",
                                manager.currentData.getDblat(), manager.currentData.getDbLng())
                                .distanceTo(TravelSafely.getInstance().createLocation("myLocation",
                                        manager.prefs.getFloat("ts_lat"), manager.prefs.getFloat("ts_lng")));

                        if (manager.currentData.getMode_type() == 0) {
                            // safeguard against bad data
                            manager.currentData.setMode_type(3);
                        }

                        // Rounds to two decimals; Locale.US keeps a dot as the separator so
                        // parseFloat accepts it under any device locale, e.g. 1234.5678 becomes
                        // 1234.57.
                        float dist = Float.parseFloat(String.format(Locale.US, "%.2f", distance));

                        PSM_BSMSpatData bsmSpatData;

                        boolean foundOne = false;
                        int countFound = 0;

                        if (manager.nearbyVehicles.size() > 0) {
                            // Looks up the vehicle by id. On a match, the stored distance,
                            // movement state, movement state id and speed count are copied into
                            // currentData so updateMovementDescription works from them, and
                            // countFound stays at the match index.
                            for (countFound = 0; countFound < manager.nearbyVehicles.size(); countFound++) {
                                // this searches for vehicle id
                                PSM_BSMSpatData psmBsmSpatData = manager.nearbyVehicles.get
                                        (countFound);
                                if (psmBsmSpatData.getVehicleID() == manager.currentData.getVehicleID()) {
                                    foundOne = true;
                                    manager.currentData.setDistance(psmBsmSpatData.getDistance());
                                    manager.currentData.setMovementState(psmBsmSpatData.getMovementState());
                                    manager.currentData.setMovementStateID(psmBsmSpatData.getMovementStateID());
                                    manager.currentData.setSpeedCount(psmBsmSpatData.getSpeedCount());
                                    break;
                                }
                            }
                        }

                        // add to list if less than 3000 meters (3K)
                        if (dist < 3000.0) {
                            bsmSpatData = manager.movementTracker.updateMovementDescription(dist, manager.currentData);
                            manager.currentData = bsmSpatData;
                            if (!foundOne)
                                manager.nearbyVehicles.add(bsmSpatData);
                            else
                                manager.nearbyVehicles.set(countFound, bsmSpatData);
                        } else {
                            if (foundOne)
                                manager.nearbyVehicles.remove(countFound);
                        }

                        // With DebugEnabled the whole nearby list goes to the callback after every
                        // vehicle message.
                        if (manager.prefs.getBoolean("DebugEnabled"))
                            manager.callback.onPSM_BSMSpatArrayReceived(manager.nearbyVehicles);

                        // The selected mode type picks the evaluator: 2 and 9 use
                        // evaluateCyclistSpeeding, 3 and 10 use applyAlerts, and 1 and 8 use the
                        // bus check or evaluateSpeedingCar; other modes raise no alert.
                        switch (manager.prefs.getInt("selected_mode_type")) {
                            case 2:
                            case 9:
                                boolean bProximityAlertC = false;
                                // Any non-zero proximity setting turns proximity alerting on for
                                // processAlert.
                                if (manager.prefs.getInt("CProximityAlerts") != 0)
                                    bProximityAlertC = true;

                                manager.prepareAlerts();

                                bsmSpatData = manager.alertEvaluator.evaluateCyclistSpeeding(manager.currentData, dist);
                                manager.currentData = bsmSpatData;

                                manager.processAlert(bsmSpatData, bProximityAlertC);
                                break;
                            case 3:
                            case 10:
                                boolean bProximityAlert1 = false;
                                if (manager.prefs.getInt("MProximityAlerts") != 0)
                                    bProximityAlert1 = true;

                                manager.prepareAlerts();

                                bsmSpatData = manager.alertEvaluator.applyAlerts(manager.currentData, dist);
                                manager.currentData = bsmSpatData;

                                manager.processAlert(bsmSpatData, bProximityAlert1);
                                break;
                            case 1:
                            case 8:
                                if (new ModeType(manager.currentData.getMode_type()).id == 7
                                        && manager.currentData.getExtended_type() == 4) { // bus

                                    // The settings are checked in manager.prefs and again in
                                    // alertEvaluator.settings; only the inner checks clear
                                    // busAlertActive.
                                    if (manager.prefs.getInt("BusApproaching") == 1) {
                                        if (manager.prefs.getBoolean("BusActive")) {
                                            // Bus Approaching Alert
                                            manager.prepareAlerts();

                                            PSM_BSMSpatData psmBsmSpatData = manager.currentData;

                                            AlertEvaluator alertEvaluator = manager.alertEvaluator;
                                            if (alertEvaluator.settings.getInt("BusApproaching") == 1) {
                                                if (alertEvaluator.settings.getBoolean("BusActive")) {

                                                    float fSpeedMS = alertEvaluator.motionEstimator.relativeSpeed(psmBsmSpatData);
                                                    // A speed of zero or below means the bus is not
                                                    // closing, so no alert is raised.
                                                    float fETA = psmBsmSpatData.getDistance() / fSpeedMS;

                                                    if ((fSpeedMS > 0.0F) && (fETA < 30.0F) && (psmBsmSpatData.getMovementStateID() == 1)) {
                                                        // busAlertActive latches, so one approach raises at
                                                        // most one alert until the condition fails and the
                                                        // flag is cleared.
                                                        if (!manager.busAlertActive) {
                                                            manager.busAlertActive = true;

                                                            long ctm = System.currentTimeMillis() / 1000;

                                                            // Time is in whole seconds, and lastBusAlertTime is
                                                            // updated even when the alarm is suppressed: with
                                                            // last 100 and now 103 no alarm fires and last
                                                            // becomes 103.
                                                            if (ctm - manager.lastBusAlertTime > 3) { // no more than 1 per 3 seconds
                                                                String alarmText = manager.context.getString(R.string.bus_approaching_alarm);
                                                                // Slot 5 of alarmData carries the alarm text; the
                                                                // prefs then record that an alarm of type 5 was sent
                                                                // with the same message.
                                                                manager.alarmData.set(5, alarmText);
                                                                manager.callback.showAlertOrAlarm(manager.alarmData);
                                                                manager.prefs.setBoolean("isAlarmSent", true);
                                                                manager.prefs.setInt(
                                                                        "alarm_type", 5);
                                                                manager.prefs.setBoolean("isAlarm", true);
                                                                manager.prefs.setString(
                                                                        "alarm_message",
                                                                        manager.context.getString(R.string.bus_approaching_alarm));
                                                            }

                                                            manager.lastBusAlertTime = ctm;
                                                        }
                                                    } else
                                                        manager.busAlertActive = false;

                                                } else
                                                    manager.busAlertActive = false;

                                            } else
                                                manager.busAlertActive = false;

                                        }
                                    }

                                } else {
                                    // Other vehicles in modes 1 and 8 are checked for speeding,
                                    // with proximity taken from ProximityAlerts.
                                    boolean bProximityAlert2 = false;
                                    if (manager.prefs.getInt("ProximityAlerts") != 0)
                                        bProximityAlert2 = true;

                                    manager.prepareAlerts();

                                    bsmSpatData = manager.alertEvaluator.evaluateSpeedingCar(manager.currentData, dist);
                                    manager.currentData = bsmSpatData;

                                    manager.processAlert(bsmSpatData, bProximityAlert2);
                                }
                                break;
                            default:
                                break;
                        }

                    }

                    // Runs for every id 20 or 32 frame, even when the parsed id check above
                    // failed.
                    manager.viewUpdater.update();
                    break;
                case 240:
                    // Id 240 beacons are queued only outside modes 1 and 8; in those modes the
                    // beacon list is cleared and beacon state refreshed instead.
                    if (manager.prefs.getInt("selected_mode_type") != 1
                            && manager.prefs.getInt("selected_mode_type") != 8) {
                        beacon = manager.beaconHandler.parseBeacon(payload);
                        if (beacon != null && beacon.getBeaconDeviceID() != 0) {
                            try {
                                // A beacon equal to one already queued is skipped; if put is
                                // interrupted, the thread's interrupt flag is restored.
                                if (!manager.beaconQueue.contains(beacon))
                                    manager.beaconQueue.put(beacon);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                Thread.currentThread().interrupt();
                            }
                        }
                    } else {
                        manager.beaconList.clear();
                        manager.refreshBeaconState();
                    }
                    break;
                case 242:
                    // Id 242 beacons are queued in every mode.
                    beacon = manager.beaconHandler.parseBeacon(payload);
                    if (beacon != null && beacon.getBeaconDeviceID() != 0) {
                        try {
                            if (!manager.beaconQueue.contains(beacon))
                                manager.beaconQueue.put(beacon);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            Thread.currentThread().interrupt();
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any failure while handling a payload is printed and dropped; the decoder was already
            // reset, so the next frame is unaffected.
            e.printStackTrace();
        }

    }

    @Override
    public void onRoutingAgentStateChanged(int state) {
        // The callback hears of the change before it is saved as ts_ra_state.
        manager.callback.onRAStateChanged(new RoutingAgent(state));

        manager.prefs.setInt("ts_ra_state", state);

        if (state == 1)
            Log.e("RA State => ", "Connecting...");
        else if (state == 2)
            Log.e("RA State => ", "Connected.");
        else if (state == 0) {
            Log.e("RA State => ", "Disconnected.");

            // post to main thread
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // On disconnect, clearing connection and showing the unknown mode run later on the
            // main thread.
            mainHandler.post(() -> {
                try {
                    manager.connection = null;

                    // Mode 0 skips the unknown-mode display.
                    if (manager.prefs.getInt("selected_mode_type") != 0) {
                        // display unknown icon
                        manager.showMode(manager.context.getString
                                (R.string.MD_UNKNOWN), 0, false);
                    }

                } catch (NullPointerException e) {
                    // A NullPointerException inside the posted task is logged, not rethrown on the
                    // main thread.
                    Log.e(manager.tag, "settingUpdateServiceAreaError: " + e.toString());
                }
            });
        }
    }
}

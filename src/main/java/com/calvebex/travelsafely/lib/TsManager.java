/*
 * Starts the library's parts in a fixed order in init and undoes them in onDestroy. Each position
 * fix becomes a GpsReading and is written to the routing-agent link on the single sender thread.
 * Incoming SPaT payloads go through SpatHandler, which merges them into spatList and asks
 * loadMapFile for each intersection's MAP file only once. Beacons are taken off beaconQueue by a
 * dedicated thread and merged into beaconList by onBeacon. processAlert turns a road user's
 * evaluated flags into at most one shown alert per vehicle, tracked in activeAlerts, while
 * prepareAlerts and ViewUpdater clear what has gone stale.
 */
package com.calvebex.travelsafely.lib;

import app.core.sdk.internal.listeners.LocationUpdateListener;
import app.location.BusStopTask;
import app.location.ServiceAreaTask;
import app.map.parser.AlertEvaluator;
import app.map.parser.CompassListener;
import app.map.parser.MapDataParser;
import app.map.parser.ModeDetector;
import app.map.parser.MovementCalculator;
import app.map.parser.PacketEncoder;
import app.map.parser.PrefsManager;
import app.map.parser.SocketConnection;
import app.map.parser.SpatParser;
import app.model.KeyValue;
import app.network.ResourceFetcher;
import app.request.RequestType;
import app.tracking.sdk.session.util.FrameDecoder;
import app.tracking.session.RoutingMessageHandler;
import app.tracking.session.map.data.MapFile;
import app.tracking.session.model.GpsReading;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.util.Log;

import com.calvebex.travelsafely.lib.enums.AlertType;
import com.calvebex.travelsafely.lib.enums.ModeType;
import com.calvebex.travelsafely.lib.interfaces.TsManagerListener;
import com.calvebex.travelsafely.lib.models.BeaconSpatData;
import com.calvebex.travelsafely.lib.models.MapData;
import com.calvebex.travelsafely.lib.models.PSM_BSMSpatData;
import com.calvebex.travelsafely.lib.models.SpatData;
import com.calvebex.travelsafely.lib.models.TsAlerts;
import com.calvebex.travelsafely.lib.utils.TravelSafely;
import com.calvebex.travelsafely.lib.utils.TsLocationManager;
import com.calvebex.travelsafely.lib.utils.TsSettings;

import data.tree.DataNode;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs the safety library after login: the routing-agent link (own position out, PSM/BSM, SPaT
 * and beacon frames in), service-area polling, mode detection, compass and location, and the
 * alerts computed from what arrives. Everything is reported through the TsManagerListener.
 */
public class TsManager implements LocationUpdateListener, ModeDetector.ModeListener, ServiceAreaTask.ServiceAreaListener,
        BusStopTask.BusStopListener, CompassListener.HeadingCallback {

    public final String tag = "TsManager";
    public Context context;
    public TsManagerListener callback;
    public PrefsManager prefs;
    public SocketConnection connection;
    public RoutingMessageHandler routingHandler;
    /**
     * This decoder belongs to the manager, not to one connection, so connect opening a new link
     * does not reset it.
     */
    public final FrameDecoder frameDecoder = new FrameDecoder();
    public PSM_BSMSpatData currentData;
    /**
     * prepareAlerts removes entries silent for over 5 s, and ViewUpdater tells the app once this
     * list is empty.
     */
    public final List<PSM_BSMSpatData> nearbyVehicles = new ArrayList<>();
    /**
     * onBeacon and refreshBeaconState use this list as their lock, so the app is never handed it
     * while an entry is being replaced.
     */
    public final ArrayList<BeaconSpatData> beaconList = new ArrayList<>();
    /**
     * Unbounded hand-off to beaconThread; take blocks until a beacon is queued, so onBeacon never
     * runs on the thread that queued it.
     */
    public final BlockingQueue<BeaconSpatData> beaconQueue = new LinkedBlockingQueue<>();
    /**
     * One entry per SPaT device id, updated in place by SpatHandler.
     */
    public final ArrayList<SpatData> spatList = new ArrayList<>();
    public final ArrayList<MapFile> mapFiles = new ArrayList<>();
    /**
     * Ids whose MAP load has started or finished. It is a concurrent set because SpatHandler adds
     * ids while the fetch error callback removes them.
     */
    public final Set<Long> requestedMaps = ConcurrentHashMap.newKeySet();
    /**
     * Beacon ids whose sign text was already raised; an id is dropped again when its beacon
     * reaches movement state 2 or 3.
     */
    public final Set<Integer> alertedBeacons = new HashSet<>();
    /**
     * Maps a vehicle id to the string resource of the alert last shown for it; an absent key means
     * nothing is shown for that vehicle.
     */
    public final Map<Integer, Integer> activeAlerts = new HashMap<>();
    /**
     * raiseAlert sets this and ViewUpdater clears it, so hideAllAlarmAndAlerts is sent only once
     * after the last alert goes.
     */
    public boolean alertsShown = false;
    public AlertEvaluator alertEvaluator;
    public boolean busAlertActive = false;
    public long lastBusAlertTime = 0;
    public TsAlerts alarmData = new TsAlerts();
    public SpatParser messageParser;
    public SpatParser beaconHandler;
    public SpatHandler spatHandler;
    public MovementCalculator movementTracker;
    public ViewUpdater viewUpdater;
    public ModeDetector modeDetector;
    public CompassListener compass;
    public ServiceAreaTask serviceAreaTask;
    public TsLocationManager locationManager;
    public final PacketEncoder encoder = new PacketEncoder();
    /**
     * A single worker keeps packets in the order the fixes arrived and keeps socket writes off the
     * caller's thread.
     */
    public final ExecutorService sender = Executors.newSingleThreadExecutor();
    public Thread beaconThread;

    /**
     * Must run before any other method, because it sets the context, callback and prefs that every
     * later path reads. routingHandler is created before connect so the socket has a handler for
     * its frames.
     */
    public void init(Context context, TsManagerListener listener) {
        this.context = context;
        this.callback = listener;
        prefs = PrefsManager.getInstance(context);
        // setInitialSettings stores NewUser, so it runs once and later choices are kept
        if (!TsSettings.getInstance().isNewUser(context))
            TsSettings.getInstance().setInitialSettings(context);

        routingHandler = new RoutingMessageHandler(this);
        messageParser = new SpatParser();
        beaconHandler = new SpatParser();
        spatHandler = new SpatHandler();
        viewUpdater = new ViewUpdater();
        movementTracker = new MovementCalculator(context);
        alertEvaluator = new AlertEvaluator(context);

        modeDetector = new ModeDetector(context, this);
        modeDetector.restoreMode();
        locationManager = TsLocationManager.getInstance(context, this);
        modeDetector.checkAutoMode();
        // Updates start only when no location callback is registered yet, so a second start does
        // not add another registration.
        if (TsLocationManager.locationCallback == null)
            locationManager.startLocationUpdates();
        modeDetector.start2();

        compass = new CompassListener(context);
        compass.callback = this;
        // Only sensors the device has are registered; a sensor the device lacks is null here and
        // is skipped.
        for (Sensor sensor : new Sensor[]{compass.accelerometer, compass.magnetometer}) {
            if (sensor != null)
                compass.sensorManager.registerListener(compass, sensor, SensorManager.SENSOR_DELAY_UI);
        }

        serviceAreaTask = new ServiceAreaTask(context, this, this);
        // Results of the service-area check come back through the ServiceAreaListener methods
        // below.
        serviceAreaTask.checkServiceAreaTimestamp(RequestType.ServiceArea_Time);

        // Drains beaconQueue for the life of the manager. The interrupt in onDestroy either wakes
        // take with InterruptedException or is caught by the loop check, and either way the thread
        // ends.
        beaconThread = new Thread(() -> {
            try {
                while (!Thread.currentThread().isInterrupted())
                    onBeacon(beaconQueue.take());
            } catch (InterruptedException ignored) {
            }
        }, "TsBeacons");
        beaconThread.start();

        // The link opens last, once every handler it can call into exists.
        connect();
    }

    /**
     * Opens the routing-agent link given by the login headers; the read loop runs on its own
     * thread and feeds the RoutingMessageHandler.
     */
    public void connect() {
        String host = prefs.getString("RoutingAgentUrl");
        try {
            // A missing or non-numeric port makes parseInt throw NumberFormatException, caught
            // below; connection is then left unset, so the next fix calls connect again.
            SocketConnection link = new SocketConnection(host, Integer.parseInt(prefs.getString("RoutingAgentPort")), routingHandler);
            // Set before the thread starts, so a fix that arrives while the link is still
            // connecting does not open a second one.
            connection = link;
            new Thread(link::connect, "TsRoutingAgent").start();
        } catch (NumberFormatException e) {
            Log.e(tag, "no routing agent: " + host);
        }
    }

    /**
     * The selected travel mode: 0 automatic, 1 pedestrian, 2 cyclist, 3 motorist.
     */
    public void onConfigChange(int modeType) {
        // Stored first because getLocationUpdate reads selected_mode_type on every fix; choosing
        // 3, for example, makes the next fix go out as a BSM.
        prefs.setInt("selected_mode_type", modeType);
        if (modeType == 0) {
            modeDetector.checkAutoMode();
            modeDetector.restoreMode();
        } else {
            // A manual choice turns automatic detection off and stops its stop timer before the
            // new mode is reported.
            prefs.setBoolean("is_auto_mode_bool", false);
            modeDetector.cancelStopTimer();
            showMode(modeDetector.applySelectedMode(), modeType, false);
        }
    }

    /**
     * After this, init must not run again on this instance, because sender is final and is now
     * shut down.
     */
    public void onDestroy() {
        beaconThread.interrupt();
        if (connection != null)
            connection.disconnect();
        connection = null;
        sender.shutdown();
        locationManager.stopLocationUpdates();
        compass.sensorManager.unregisterListener(compass);
        modeDetector.handler.removeCallbacks(modeDetector.tickRunnable);
        modeDetector.cancelStopTimer();
        modeDetector.cancelManualTimer();
        serviceAreaTask.handler.removeCallbacks(serviceAreaTask.pollTask);
    }

    /**
     * Sends each position fix to the routing agent: a BSM (type 20) as a motorist, otherwise a
     * PSM (type 32) for a pedestrian or cyclist. A dropped link is reopened here.
     */
    @Override
    public void getLocationUpdate(Location location, Context context) {
        if (connection == null)
            connect();
        int mode = prefs.getInt("selected_mode_type");
        GpsReading reading = new GpsReading();
        // Trace: mode 3 gives type 20 and vehicle type 1; mode 2 gives type 32 and vehicle type 2;
        // mode 1 gives type 32 and vehicle type 1.
        reading.messageType = mode == 3 || mode == 10 ? 20 : 32;
        reading.vehicleType = mode == 2 || mode == 9 ? 2 : 1;
        reading.timestamp = (int) location.getTime();
        reading.status = 0;
        reading.latitude = location.getLatitude();
        reading.longitude = location.getLongitude();
        reading.accuracy = location.getAccuracy();
        reading.speed = location.getSpeed();
        reading.heading = location.getBearing();
        sender.execute(() -> {
            // connection is read once into a local, so a disconnect between the null check and
            // send cannot leave a null to call.
            SocketConnection link = connection;
            if (link != null)
                link.send(encoder.encode(this.context, reading));
        });
    }

    /**
     * Hands the current list to the app under its lock, so onBeacon cannot replace an entry while
     * the callback runs.
     */
    public void refreshBeaconState() {
        synchronized (beaconList) {
            callback.onBeaconSpatArrayReceived(beaconList);
        }
    }

    /**
     * Drops road users not heard from for 5 s, with their alerts.
     */
    public void prepareAlerts() {
        long now = System.currentTimeMillis();
        for (Iterator<PSM_BSMSpatData> it = nearbyVehicles.iterator(); it.hasNext(); ) {
            PSM_BSMSpatData vehicle = it.next();
            // Example: a vehicle last heard at 10000 ms is dropped at 15001 ms but kept at 15000
            // ms.
            if (now - vehicle.getTime_inmills() > 5000) {
                it.remove();
                // The vehicle's shown alert goes with it, so ViewUpdater can hide the alerts once
                // the map is empty.
                activeAlerts.remove(vehicle.getVehicleID());
            }
        }
    }

    /**
     * Shows and speaks the strongest alert the evaluator set on this message, once per road user
     * and kind; proximity alerts only when they are enabled for the mode.
     */
    public void processAlert(PSM_BSMSpatData data, boolean proximityEnabled) {
        // Alarm flags are checked before alert flags and the first flag set wins. A message with
        // both the speeding-car alarm and the pedestrian-ahead alert shows the speeding-car text
        // as an alarm.
        int type = AlertType.PSM_BSM_ALARM;
        int text = 0;
        if (data.getPedestrianAheadAlarm())
            text = R.string.pedestrian_ahead_alarm;
        else if (data.getCyclistAheadAlarm())
            text = R.string.cyclist_ahead_alarm;
        else if (data.getRearEndCollisionAlarm())
            text = R.string.rear_end_collision_alarm;
        else if (data.getSpeedingCarAlarm())
            text = R.string.speeding_car_alarm;
        else if (data.getStoppedBusAlarm())
            text = R.string.stopped_bus_alarm;
        else if (data.getEvAlarmFront())
            text = R.string.ev_front_alarm;
        else if (data.getEvAlarmRight())
            text = R.string.ev_right_alarm;
        else if (data.getEvAlarmRear())
            text = R.string.ev_rear_alarm;
        else if (data.getEvAlarmLeft())
            text = R.string.ev_left_alarm;
        else if (data.getEvAlarm())
            text = R.string.ev_alarm;
        else {
            type = AlertType.PSM_BSM_ALERT;
            if (data.getPedestrianAheadAlert())
                text = R.string.pedestrian_ahead_alarm;
            else if (data.getCyclistAheadAlert())
                text = R.string.cyclist_ahead_alarm;
            else if (data.getSpeedingCarAlert())
                text = R.string.speeding_car_alarm;
            else if (data.getSchoolBusAlert())
                text = R.string.school_bus_alarm;
            else if (data.getStoppedBusAlert())
                text = R.string.stopped_bus_alarm;
            else if (proximityEnabled && (data.getProximityAlertPedestrian() || data.getProximityAlertCyclist()
                    || data.getProximityAlertMotorist() || data.getProximityAlertEV()))
                text = R.string.proximity_alarm;
        }

        // Example: vehicle 7 with the pedestrian-ahead alarm is stored and raised. A repeat of
        // that message raises nothing, a message with no flags removes 7, and a later alarm raises
        // again.
        Integer shown = activeAlerts.get(data.getVehicleID());
        if (text == 0) {
            activeAlerts.remove(data.getVehicleID());
        } else if (shown == null || shown != text) {
            activeAlerts.put(data.getVehicleID(), text);
            raiseAlert(type, context.getString(text));
        }
        // Runs for every message, whether or not an alert was shown.
        alertEvaluator.restoreAlarmFlags(data, nearbyVehicles);
    }

    /**
     * Each call replaces alarmData with a new object and records the last alert raised in prefs.
     */
    public void raiseAlert(int type, String text) {
        alertsShown = true;
        alarmData = new TsAlerts();
        alarmData.set(type, text);
        callback.showAlertOrAlarm(alarmData);
        prefs.setBoolean("isAlarmSent", true);
        prefs.setInt("alarm_type", type);
        // True for the two alarm types only; both alert types store false.
        prefs.setBoolean("isAlarm", type == AlertType.PSM_BSM_ALARM || type == AlertType.BEACON_ALARM);
        prefs.setString("alarm_message", text);
    }

    /**
     * The listener gets the code wrapped in a ModeType.
     */
    public void showMode(String modeText, int code, boolean auto) {
        callback.onVehicleModeChanged(modeText, new ModeType(code));
    }

    /**
     * Tracks a beacon's distance and movement and raises its sign text once while it is ahead.
     */
    public void onBeacon(BeaconSpatData beacon) {
        // Own position comes from the stored ts_lat and ts_lng, not from the fix itself.
        Location own = TravelSafely.getInstance().createLocation("own", prefs.getFloat("ts_lat"), prefs.getFloat("ts_lng"));
        Location at = TravelSafely.getInstance().createLocation("beacon", beacon.getBeaconLatitude(), beacon.getBeaconLongitude());
        synchronized (beaconList) {
            // A negative index means the beacon has not been seen before.
            int index = TravelSafely.getInstance().findIndex(2, beaconList, beacon.getBeaconDeviceID());
            if (index >= 0) {
                BeaconSpatData known = beaconList.get(index);
                // The previous distance, state and counter move onto the new reading, so
                // updateBeaconMovement compares it against the last one.
                beacon.setPrevDistance(known.getPrevDistance());
                beacon.setMovementState(known.getMovementState());
                beacon.setSpeedCounter(known.getSpeedCounter());
                beaconList.set(index, movementTracker.updateBeaconMovement(beacon, own, at));
            } else {
                beaconList.add(movementTracker.updateBeaconMovement(beacon, own, at));
            }
            // Copies getDistance as it stands after updateBeaconMovement has run.
            beacon.setMyDistanceFromBeacon((float) beacon.getDistance());
            callback.onBeaconSpatArrayReceived(beaconList);
        }
        callback.onBeaconDetected(String.valueOf(beacon.getBeaconLatitude()), String.valueOf(beacon.getBeaconLongitude()),
                String.valueOf(beacon.getDistance()), beacon.getBeaconDeviceID(), beacon.getDmsDisplayMsg());
        // Example: states 1, 1, 2, 1 raise the sign text at the first and last reading only; an
        // empty text never raises.
        if (beacon.getMovementState() == 1 && !beacon.getDmsDisplayMsg().isEmpty()) {
            if (alertedBeacons.add(beacon.getBeaconDeviceID()))
                raiseAlert(AlertType.BEACON_ALERT, beacon.getDmsDisplayMsg());
        } else if (beacon.getMovementState() == 2 || beacon.getMovementState() == 3) {
            alertedBeacons.remove(beacon.getBeaconDeviceID());
        }
    }

    /**
     * Loads an intersection's MAP file, from the local copy or else from the server's device
     * files, and reports it once parsed.
     */
    public void loadMapFile(long deviceId) {
        // add returns false for an id already present, so each device is loaded at most once while
        // its id stays in the set.
        if (!requestedMaps.add(deviceId))
            return;
        String name = String.valueOf(deviceId);
        // A local copy is used first and no request is sent.
        if (TravelSafely.getInstance().checkIfMapFileExist(name, context)) {
            onMapFile(deviceId, TravelSafely.getInstance().getMapFileXml(name, context));
            return;
        }
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("FileName", name));
        params.add(new KeyValue("FileExtension", "xml"));
        new ResourceFetcher().send(prefs.getString("Token"), params, TravelSafely.getInstance().getURL(prefs.getInt("ToDev")),
                RequestType.DeviceFile, new ResourceFetcher.ResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // Saved before parsing, so a later load of this id reads the local copy.
                        TravelSafely.getInstance().saveFileInLocalMemory(name, new DataNode(response), context);
                        onMapFile(deviceId, response.toString());
                    }

                    @Override
                    public void onError(String message) {
                        // Clearing the id lets the next SPaT from this device request the file
                        // again.
                        requestedMaps.remove(deviceId);
                        Log.e(tag, "MAP " + name + ": " + message);
                    }
                });
    }

    public void onMapFile(long deviceId, String json) {
        MapData mapData = new MapDataParser().parseMapData(json);
        // A file that does not parse is neither listed nor reported.
        if (mapData == null)
            return;
        movementTracker.computeNodeBearings(1, mapData);
        // The list is reported to the app under its own lock, as in onBeacon.
        synchronized (mapFiles) {
            mapFiles.add(new MapFile(deviceId, mapData));
            callback.onMapFileArrayReceived(mapFiles);
        }
        // Sent after every parsed file, so the intersection loaded last is the one reported as
        // active.
        callback.activeIntersection(mapData.getMapIntersectionName());
    }

    @Override
    public void onModeUpdate(String txt, int val, boolean b) {
        showMode(txt, val, b);
    }

    @Override
    public void startLocationUpdate() {
        // Stopping first means only one registration remains after the restart.
        locationManager.stopLocationUpdates();
        locationManager.startLocationUpdates();
    }

    @Override
    public void onServiceAreaUpdate(String broughtBy) {
        callback.onServiceAreaUpdate(broughtBy);
    }

    @Override
    public void resetMode() {
        // Mode code 0 is reported with the unknown-mode text.
        showMode(context.getString(R.string.MD_UNKNOWN), 0, false);
    }

    /**
     * The area changed: the link is dropped and reopened on the next fix with the agent of the
     * latest login.
     */
    @Override
    public void onReAuthenticate() {
        // Only an open link is dropped; state 0 is reported as disconnected, and the next fix
        // calls connect with the current agent settings.
        if (connection != null) {
            connection.disconnect();
            connection = null;
            routingHandler.onRoutingAgentStateChanged(0);
        }
    }

    @Override
    public void onBusStopAreaUpdate(String busStopAreaName) {
        callback.onBusStopAreaDetected(busStopAreaName);
    }

    @Override
    public void onHeadingChanged(double heading) {
        callback.onLocationChange((float) heading);
    }

    /**
     * Keeps the intersections' SPaT list: movement toward each signal, and its MAP file.
     */
    public class SpatHandler {
        public void handle(byte[] payload, boolean gridOnly) {
            SpatData spat = messageParser.parseSpat(payload);
            if (spat == null)
                return;
            // Kind 1 searches spatList by SPaT device id; a negative result means a new device.
            int index = TravelSafely.getInstance().findIndex(1, spatList, spat.getSpatDeviceID());
            if (index >= 0) {
                SpatData known = spatList.get(index);
                // The stored movement state moves onto the new reading before it replaces the old
                // one.
                spat.setPrevDistance(known.getPrevDistance());
                spat.setMovementState(known.getMovementState());
                spat.setSpeedCount(known.getSpeedCount());
                spatList.set(index, spat);
            } else {
                spatList.add(spat);
            }
            // Recomputed over the whole list, not only the entry that arrived.
            movementTracker.updateMovementStates(spatList);
            // gridOnly payloads update spatList without sending the list; the grid callback gets
            // them either way, and other payloads too when SpatGrid is 1.
            if (!gridOnly)
                callback.onSpatArrayReceived(spatList);
            if (gridOnly || prefs.getInt("SpatGrid") == 1)
                callback.onSpatGridDataReceived(spat);
            // Called for every SPaT; requestedMaps turns repeats into no-ops.
            loadMapFile(spat.getSpatDeviceID());
        }
    }

    /**
     * Tells the app when the road users or the alerts around it are all gone.
     */
    public class ViewUpdater {
        /**
         * Checked on every call; the hide is sent only while alertsShown is true.
         */
        public void update() {
            if (nearbyVehicles.isEmpty())
                callback.removeReldevices();
            if (activeAlerts.isEmpty() && alertsShown) {
                alertsShown = false;
                callback.hideAllAlarmAndAlerts();
            }
        }
    }
}

package com.calvebex.travelsafely.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;

import app.map.parser.PrefsManager;

import com.calvebex.travelsafely.lib.enums.AlertType;
import com.calvebex.travelsafely.lib.models.PSM_BSMSpatData;
import com.calvebex.travelsafely.lib.models.SpatData;
import com.calvebex.travelsafely.lib.models.TsAlerts;
import com.calvebex.travelsafely.lib.utils.TravelSafely;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class TsManagerTest {
    private TsManager manager;

    @After
    public void stop() {
        if (manager != null)
            manager.onDestroy();
        StandIn.stop();
    }

    /**
     * Logs in, starts the manager as a motorist and, once the link is up, hands it one position
     * fix as the location client does.
     */
    private StandIn.Recorder connectAndReport(Context context) throws Exception {
        StandIn.Recorder listener = new StandIn.Recorder();
        manager = StandIn.startManager(context, listener, 3);
        PrefsManager prefs = PrefsManager.getInstance(context);
        StandIn.await(() -> prefs.getInt("ts_ra_state") == 2);
        Location fix = new Location("fused");
        fix.setLatitude(StandIn.LAT);
        fix.setLongitude(StandIn.LNG);
        fix.setTime(System.currentTimeMillis() / 1000);
        fix.setAccuracy(3);
        manager.getLocationUpdate(fix, context);
        return listener;
    }

    /**
     * The agent answers only once it has read a valid own-position frame; road users come as PSM
     * (emergency vehicle, transit bus) and BSM frames, signals as SPaT with their MAP files fetched
     * and cached, signs as beacon frames.
     */
    @Test
    public void liveLinkSendsTheOwnPositionAndDispatchesEveryFrameKind() throws Exception {
        Context context = StandIn.start();
        StandIn.Recorder listener = connectAndReport(context);
        StandIn.await(() -> listener.of("activeIntersection").size() == 2 && listener.of("onBeaconDetected").size() >= 2);
        manager.onDestroy();

        assertEquals("Connected", listener.of("onRAStateChanged").get(1)[1].toString());
        Set<Integer> users = new TreeSet<>();
        for (PSM_BSMSpatData user : manager.nearbyVehicles)
            users.add(user.getVehicleID());
        assertEquals(Set.of(3001, 3002, 3003, 3004, 3005), users);
        Set<Long> signals = new TreeSet<>();
        for (SpatData signal : manager.spatList)
            signals.add(signal.getSpatDeviceID());
        assertEquals(Set.of(1001L, 1002L), signals);
        Set<Object> intersections = new TreeSet<>();
        for (Object[] call : listener.of("activeIntersection"))
            intersections.add(call[1]);
        assertEquals(Set.of("Main St at Oak Ave", "Oak Ave at Transit Center"), intersections);
        assertTrue(TravelSafely.getInstance().checkIfMapFileExist("1001", context));
        Object[] beacon = listener.of("onBeaconDetected").get(0);
        assertEquals(5001, beacon[4]);
        assertEquals("School Zone, Speed limit 20 MPH when flashing", beacon[5]);
        manager = null;
    }

    /**
     * Standing as a motorist, the emergency vehicle the agent places 220 m behind at 16 m/s is
     * approaching from its second frame on, 14 s away: the rear alarm is raised.
     */
    @Test
    public void emergencyVehicleApproachingFromBehindRaisesTheRearAlarm() throws Exception {
        Context context = StandIn.start();
        StandIn.Recorder listener = connectAndReport(context);
        StandIn.await(() -> !listener.of("showAlertOrAlarm").isEmpty());

        TsAlerts alert = (TsAlerts) listener.of("showAlertOrAlarm").get(0)[1];
        assertEquals(AlertType.PSM_BSM_ALARM, alert.getType());
        assertEquals(context.getString(R.string.ev_rear_alarm), alert.getMessage());
    }
}

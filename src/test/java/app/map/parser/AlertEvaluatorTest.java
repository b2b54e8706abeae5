package app.map.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calvebex.travelsafely.lib.StandIn;
import com.calvebex.travelsafely.lib.models.PSM_BSMSpatData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlertEvaluatorTest {

    private static String pedestrianAhead(AlertEvaluator evaluator, double northMetres, int movementState) {
        PSM_BSMSpatData pedestrian = new PSM_BSMSpatData();
        pedestrian.setMode_type(1);
        pedestrian.setSpeed(1f);
        pedestrian.setBearing((short) 270);
        pedestrian.setMovementStateID(movementState);
        pedestrian.setDblat(StandIn.LAT + northMetres / 110950);
        pedestrian.setDbLng(StandIn.LNG + 40 / (111320 * Math.cos(Math.toRadians(StandIn.LAT))));
        pedestrian = evaluator.applyAlerts(pedestrian, 40f);
        return pedestrian.getPedestrianAheadAlarm() ? "alarm" : pedestrian.getPedestrianAheadAlert() ? "alert" : "none";
    }

    /**
     * Driving east at 15 m/s toward a pedestrian 40 m ahead (under 13 s to contact): within 4 m
     * of the path it is an alarm, within 8 m an alert, further out or moving away nothing.
     */
    @Test
    public void pedestrianAheadTiersFollowTheMissDistance() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsManager.prefs = null;
        PrefsManager prefs = PrefsManager.getInstance(context);
        prefs.setInt("PedestrianAhead", 1);
        prefs.setFloat("ts_lat", StandIn.LAT);
        prefs.setFloat("ts_lng", StandIn.LNG);
        prefs.setFloat("ts_speed", 15f);
        prefs.setFloat("ts_bearing", 90f);
        AlertEvaluator evaluator = new AlertEvaluator(context);

        assertEquals("alarm", pedestrianAhead(evaluator, 2, 1));
        assertEquals("alert", pedestrianAhead(evaluator, 6, 1));
        assertEquals("none", pedestrianAhead(evaluator, 12, 1));
        assertEquals("none", pedestrianAhead(evaluator, 2, 2));
    }

    /**
     * Heading 350 at 15 m/s with an emergency vehicle 40 m behind at bearing 190 (west of south),
     * catching up at 25 m/s: the rear alarm, not the undirected one; driving away, no alarm.
     */
    @Test
    public void emergencyVehicleBehindAcrossNorthRaisesTheRearAlarm() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsManager.prefs = null;
        PrefsManager prefs = PrefsManager.getInstance(context);
        prefs.setFloat("ts_lat", StandIn.LAT);
        prefs.setFloat("ts_lng", StandIn.LNG);
        prefs.setFloat("ts_speed", 15f);
        prefs.setFloat("ts_bearing", 350f);
        PSM_BSMSpatData ev = new PSM_BSMSpatData();
        ev.setMode_type(6);
        ev.setSpeed(25f);
        ev.setBearing((short) 10);
        ev.setMovementStateID(1);
        ev.setDistance(40f);
        ev.setDblat(StandIn.LAT + 40 * Math.cos(Math.toRadians(190)) / 110950);
        ev.setDbLng(StandIn.LNG + 40 * Math.sin(Math.toRadians(190)) / (111320 * Math.cos(Math.toRadians(StandIn.LAT))));
        ev = new AlertEvaluator(context).evaluateEmergencyVehicle(ev);
        assertTrue(ev.getEvAlarmRear());
        assertFalse(ev.getEvAlarm());
        // The same vehicle driving away (bearing 190 at 5 m/s) raises nothing.
        ev.setBearing((short) 190);
        ev.setSpeed(5f);
        ev = new AlertEvaluator(context).evaluateEmergencyVehicle(ev);
        assertFalse(ev.getEvAlarmRear() || ev.getEvAlarm());
    }
}

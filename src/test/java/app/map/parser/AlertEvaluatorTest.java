package app.map.parser;

import static org.junit.Assert.assertEquals;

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
}

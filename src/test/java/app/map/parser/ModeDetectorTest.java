/*
 * Drives ModeDetector.resolveMode with mode strings from resources and speeds, then advances the
 * Robolectric main looper past the two-minute stop timer to see whether currentMode turns to not
 * moving.
 */
package app.map.parser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.calvebex.travelsafely.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ModeDetectorTest {

    /**
     * A pedestrian who stops and walks on is not put to not moving two minutes later; each later
     * stop that lasts two minutes is.
     */
    @Test
    public void stopTimerEndsOnWalkingAndRunsForEachStop() {
        Context context = RuntimeEnvironment.getApplication();
        // Clears the PrefsManager singleton so it is rebuilt for this test's application.
        PrefsManager.prefs = null;
        ModeDetector detector = new ModeDetector(context, null);
        String pedestrian = context.getString(R.string.MD_PEDESTRIAN);
        String notMoving = context.getString(R.string.MD_NOTMOVING);

        detector.resolveMode(pedestrian, 0.1f);
        detector.resolveMode(context.getString(R.string.MD_NOTMOVINGPEDESTRIAN), 1f);
        // Three minutes is longer than the timer, so an empty mode here shows that the walking
        // call cancelled it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals("", detector.currentMode);

        for (int stop = 0; stop < 2; stop++) {
            // Resetting the mode on each pass makes the second stop need its own timer instead of
            // keeping the first result.
            detector.currentMode = "";
            detector.resolveMode(pedestrian, 0.1f);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
            assertEquals(notMoving, detector.currentMode);
        }
    }
}

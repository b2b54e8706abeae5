/*
 * Robolectric test that runs ServiceAreaTask against live callbacks: it logs in, loads the initial
 * settings, selects mode 1, then starts the service-area timestamp check and waits until a bus
 * stop is reported. Every callback only appends to a list, and the assertions afterwards read
 * those lists and the stored preferences.
 */
package app.location;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.map.parser.PrefsManager;
import app.request.RequestType;

import com.calvebex.travelsafely.lib.StandIn;
import com.calvebex.travelsafely.lib.TsAuthentication;
import com.calvebex.travelsafely.lib.utils.TsSettings;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServiceAreaTaskTest {

    @After
    public void stopStandIn() {
        // Runs after each test, even a failed one, pairing the StandIn.start call in the test.
        StandIn.stop();
    }

    /**
     * The position lies in the world-wide area 1, in area 7 and in the disabled area 9: the enabled
     * area with the highest id wins, and as a pedestrian the bus stop around it is found. The
     * manager's first start clears the area of the login before it starts this task.
     */
    @Test
    public void fetchedServiceAreaAndBusStopsLocateThePosition() throws Exception {
        Context context = StandIn.start();
        PrefsManager prefs = PrefsManager.getInstance(context);
        // The lists are synchronized because StandIn.await reads them while the callbacks fill
        // them.
        List<String> results = Collections.synchronizedList(new ArrayList<>());
        new TsAuthentication().authenticateTS("user@example.com", "PASSWORD_PLACEHOLDER", "demo", context, StandIn.response(results));
        // The login has to finish before the settings are initialised and the task is started.
        StandIn.await(() -> !results.isEmpty());
        TsSettings.getInstance().setInitialSettings(context);
        prefs.setInt("selected_mode_type", 1);

        List<String> areas = Collections.synchronizedList(new ArrayList<>());
        List<String> busStops = Collections.synchronizedList(new ArrayList<>());
        // Area updates, mode resets and re-authentication requests all go into one list, so its
        // assertion also checks their order and that nothing else was called.
        ServiceAreaTask task = new ServiceAreaTask(context, new ServiceAreaTask.ServiceAreaListener() {
            @Override
            public void onServiceAreaUpdate(String broughtBy) {
                areas.add(broughtBy);
            }

            @Override
            public void resetMode() {
                areas.add("reset");
            }

            @Override
            public void onReAuthenticate() {
                areas.add("reauthenticate");
            }
        }, busStops::add);
        task.checkServiceAreaTimestamp(RequestType.ServiceArea_Time);
        StandIn.await(() -> !busStops.isEmpty());
        // Removes the task's repeating poll from its handler so it stops running after the wait.
        task.handler.removeCallbacks(task.pollTask);

        // Exactly one area update arrived, carrying the area's attribution text, and no reset or
        // re-authentication happened.
        assertEquals(List.of("Brought to you by City Traffic Operations"), areas);
        assertEquals(7, prefs.getInt("ServiceAreaID"));
        // The first entry of the stored JSON is area 9, not the chosen area 7, so the chosen area
        // is kept only under ServiceAreaID.
        assertEquals(9, new JSONArray(prefs.getString("service_area_json")).getJSONObject(0).getInt("ServiceAreaID"));
        assertEquals(List.of("Main St at Oak Ave"), busStops);
    }
}

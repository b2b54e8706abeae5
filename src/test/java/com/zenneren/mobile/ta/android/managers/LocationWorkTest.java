/*
 * Tests the LocationWork background job against Robolectric's WorkManager and LocationManager
 * shadows. Before each test, the static NewLocationManager instance is cleared by reflection so no
 * earlier test's manager is reused. After each test, the executor is shut down and any WorkManager
 * delegate a test installed is removed. await polls a condition between settle steps and fails
 * once 10000 has passed. The tests cover a fix reaching the map while the job runs and the job's
 * cancellation when the map screen is destroyed, removal of the job's listener on cancel, and a
 * job that ends at once without background location.
 */
package com.zenneren.mobile.ta.android.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import androidx.work.BackoffPolicy;
import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.androidmapsextensions.GoogleMap;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.zenneren.mobile.ta.android.AppHost;
import com.zenneren.mobile.ta.android.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LocationWorkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A single thread, used only by the test that builds its own WorkManager configuration; it is
     * shut down after every test.
     */
    private final ExecutorService workers = Executors.newSingleThreadExecutor();

    @Before
    public void resetLocationManager() throws Exception {
        // The newLocationManager field is static, so setting it to null resets the instance shared
        // across tests.
        Field instance = NewLocationManager.class.getDeclaredField("newLocationManager");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopWorkManager() {
        workers.shutdownNow();
        // Clearing the delegate keeps the WorkManager built in
        // withoutBackgroundPermissionWorkEndsAtOnce from serving later tests.
        WorkManagerImpl.setDelegate(null);
    }

    private static void await(String what, Callable<Boolean> condition) throws Exception {
        // The condition is checked before any settle, so one that is already true costs nothing.
        // Otherwise the loop settles in steps of 100 and fails with the given message once waited
        // reaches 10000.
        for (long waited = 0; !condition.call(); waited += 100) {
            assertTrue(what, waited < 10000);
            AppHost.settle(100);
        }
    }

    private List<WorkInfo> locationWork() throws Exception {
        // Work is looked up by the LocationWork tag, and the future is given 10 seconds.
        return WorkManager.getInstance(app).getWorkInfosByTag("LocationWork").get(10, TimeUnit.SECONDS);
    }

    @Test
    public void backgroundWorkDeliversFixesUntilCancelled() throws Exception {
        AppHost.startServers();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        AppHost host = new AppHost();
        MainActivity main = (MainActivity) host.openMapScreen();
        // mapView is private and read by reflection so the test can see the markers placed on the
        // map.
        Field mapView = MainActivity.class.getDeclaredField("mapView");
        mapView.setAccessible(true);
        GoogleMap map = (GoogleMap) mapView.get(main);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Waits for both a RUNNING LocationWork and a location listener whose enclosing class is
        // FusedLocationProviderClient, so the simulated fix has a listener to reach.
        await("LocationWork runs and listens for fixes", () -> locationWork().stream().anyMatch(work -> work.getState() == WorkInfo.State.RUNNING)
                && shadowOf(locationManager).getLocationUpdateListeners().stream()
                .anyMatch(listener -> listener.getClass().getEnclosingClass() == FusedLocationProviderClient.class));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(53.5502);
        fix.setLongitude(-113.4871);
        // Besides coordinates, the fix carries an accuracy and the current wall-clock and
        // elapsed-realtime times.
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(fix);
        // The marker must lie within 1e-5 of the fix. The negative longitude is checked by adding
        // 113.4871.
        await("my location on the map", () -> map.getMarkers().stream().anyMatch(m ->
                Math.abs(m.getPosition().latitude - 53.5502) < 1e-5 && Math.abs(m.getPosition().longitude + 113.4871) < 1e-5));

        // Only the screen holding this MainActivity goes through pause, stop and destroy. The job
        // must then be CANCELLED, with no SensorDataManager listener left.
        host.screens.stream().filter(screen -> screen.get() == main).forEach(screen -> screen.pause().stop().destroy());
        assertEquals(WorkInfo.State.CANCELLED, locationWork().get(0).getState());
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().stream().noneMatch(listener -> listener.getClass().getEnclosingClass() == SensorDataManager.class));
    }

    @Test
    public void cancelledWorkStopsLocationUpdates() throws Exception {
        AppHost.startServers();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Counts the listeners already registered, so both waits compare against that baseline
        // rather than zero.
        int others = shadowOf(locationManager).getLocationUpdateListeners().size();
        WorkManager.getInstance(app).enqueue(new OneTimeWorkRequest.Builder(LocationWork.class).addTag("LocationWork").build());
        await("LocationWork listens for fixes", () -> shadowOf(locationManager).getLocationUpdateListeners().size() > others);
        WorkManager.getInstance(app).cancelAllWorkByTag("LocationWork");
        await("LocationWork stops listening", () -> shadowOf(locationManager).getLocationUpdateListeners().size() == others);
    }

    @Test
    public void withoutBackgroundPermissionWorkEndsAtOnce() throws Exception {
        app.getApplicationInfo().processName = app.getPackageName();
        Configuration configuration = new Configuration.Builder().setExecutor(workers).build();
        // Work runs on the single workers thread; stopWorkManager removes this delegate
        // afterwards.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration, new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
        // Only fine location is granted; ACCESS_BACKGROUND_LOCATION is left out.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(LocationWork.class)
                .addTag("LocationWork")
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.SECONDS)
                .build();
        WorkManager.getInstance(app).enqueue(request);

        WorkInfo.State state = null;
        // Polls in steps of 50, up to 10000, until the request is SUCCEEDED; any other final state
        // fails the assertion.
        for (long waited = 0; state != WorkInfo.State.SUCCEEDED && waited < 10000; waited += 50) {
            AppHost.settle(50);
            state = WorkManager.getInstance(app).getWorkInfoById(request.getId()).get().getState();
        }
        assertEquals(WorkInfo.State.SUCCEEDED, state);
    }
}

package com.zenneren.mobile.ta.android.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.BackoffPolicy;
import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LocationWorkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ExecutorService workers = Executors.newSingleThreadExecutor();

    @Before
    public void hostWorkManager() throws Exception {
        Field instance = NewLocationManager.class.getDeclaredField("newLocationManager");
        instance.setAccessible(true);
        instance.set(null, null);
        Configuration configuration = new Configuration.Builder().setExecutor(workers).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, configuration, new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true));
    }

    @After
    public void stopWorkManager() {
        workers.shutdownNow();
        WorkManagerImpl.setDelegate(null);
    }

    private OneTimeWorkRequest startLocationWork() {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(LocationWork.class)
                .addTag("LocationWork")
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.SECONDS)
                .build();
        WorkManager.getInstance(app).enqueue(request);
        return request;
    }

    private static void settle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void backgroundWorkDeliversFixesUntilCancelled() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        List<Location> received = new ArrayList<>();
        BroadcastReceiver mapScreen = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getParcelableExtra(NewLocationManager.getInstance(context).getExtraLocation()));
            }
        };
        LocalBroadcastManager.getInstance(app).registerReceiver(mapScreen, new IntentFilter(NewLocationManager.getInstance(app).getActionBroadcast()));
        try {
            OneTimeWorkRequest request = startLocationWork();
            LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            for (long waited = 0; shadowOf(locationManager).getLocationUpdateListeners().isEmpty() && waited < 10000; waited += 50) {
                settle(50);
            }
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(53.5461);
            fix.setLongitude(-113.4938);
            shadowOf(locationManager).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(1, received.size());
            assertEquals(53.5461, received.get(0).getLatitude(), 1e-9);

            WorkManager.getInstance(app).cancelWorkById(request.getId()).getResult().get(10, TimeUnit.SECONDS);
            workers.shutdown();
            assertTrue(workers.awaitTermination(10, TimeUnit.SECONDS));
        } finally {
            LocalBroadcastManager.getInstance(app).unregisterReceiver(mapScreen);
        }
    }

    @Test
    public void withoutBackgroundPermissionWorkEndsAtOnce() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        OneTimeWorkRequest request = startLocationWork();

        WorkInfo.State state = null;
        for (long waited = 0; state != WorkInfo.State.SUCCEEDED && waited < 10000; waited += 50) {
            settle(50);
            state = WorkManager.getInstance(app).getWorkInfoById(request.getId()).get().getState();
        }
        assertEquals(WorkInfo.State.SUCCEEDED, state);
    }
}

/*
 * Tests the location updates service under Robolectric, with fine location granted. One test
 * registers a LocalBroadcastManager receiver for the service's broadcast action, creates the
 * service, and simulates one GPS fix on the LocationManager shadow. It then checks that exactly
 * one location extra arrives with the same coordinates. The other test binds and then unbinds the
 * service, checking that it stays out of the foreground while bound and enters it, with a
 * notification, once unbound.
 */
package com.zenneren.mobile.ta.android.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationUpdatesServiceTest {

    @Test
    public void fixReachesMapScreenReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        List<Location> received = new ArrayList<>();
        BroadcastReceiver mapScreen = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The location is read under the extra key the service exposes, so the test
                // follows whatever key the service uses.
                received.add(intent.getParcelableExtra(LocationUpdatesService.getExtraLocation()));
            }
        };
        LocalBroadcastManager.getInstance(app).registerReceiver(mapScreen, new IntentFilter(LocationUpdatesService.getActionBroadcast()));
        try {
            Robolectric.buildService(LocationUpdatesService.class).create();
            // Idling the main looper lets the service's update request take effect before
            // requestingLocationUpdates is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(Utils.requestingLocationUpdates(app));

            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(53.5461);
            fix.setLongitude(-113.4938);
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            // A second idle delivers the local broadcast triggered by the simulated fix.
            shadowOf(Looper.getMainLooper()).idle();

            // One fix gives exactly one broadcast; the coordinates must match within 1e-9.
            assertEquals(1, received.size());
            assertEquals(53.5461, received.get(0).getLatitude(), 1e-9);
            assertEquals(-113.4938, received.get(0).getLongitude(), 1e-9);
        } finally {
            // Unregistering in finally keeps the receiver from outliving a failed assertion and
            // catching later tests' broadcasts.
            LocalBroadcastManager.getInstance(app).unregisterReceiver(mapScreen);
        }
    }

    @Test
    public void leavingTheMapScreenKeepsTrackingInTheForeground() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ServiceController<LocationUpdatesService> service = Robolectric.buildService(LocationUpdatesService.class).create().bind();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Utils.requestingLocationUpdates(app));
        // isForegroundStopped is true while bound, so no foreground notification is shown then.
        assertTrue("no notification while the map screen is bound", shadowOf(service.get()).isForegroundStopped());

        // Unbinding alone, with no destroy, must move the service into the foreground with a
        // notification.
        service.unbind();
        assertTrue("tracking goes on in the foreground", !shadowOf(service.get()).isForegroundStopped());
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
    }
}

package com.zenneren.mobile.ta.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import app.map.parser.PrefsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.net.InetAddress;

import safetyserver.SafetyServer;

@RunWith(RobolectricTestRunner.class)
public class SafetyMapTest {
    private final AppHost host = new AppHost();

    @After
    public void stop() {
        if (MyApplication.getInstance().getTsManager() != null)
            MyApplication.getInstance().getTsManager().onDestroy();
    }

    /**
     * With the feature on, the map screen logs in to the safety stand-in, starts the live link and,
     * once it reports a position, the agent's emergency vehicle coming from behind is shown on the
     * alert banner and queued to be spoken.
     */
    @Test
    public void mapScreenShowsAndSpeaksTheAlertFromTheSafetyServer() throws Exception {
        AppHost.startServers();
        // the library tests restart the safety stand-in and point its address elsewhere
        int[] safety = SafetyServer.start(new File("stubs/safetyserver/data"));
        String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + safety[0] + "/";
        System.setProperty("travelsafely.live_api", url);
        System.setProperty("travelsafely.dev_api", url);
        // the library's preferences singleton would keep an earlier test's application
        PrefsManager.prefs = null;
        // granted when the onboarding asked in an earlier session, with the device's location on
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        TAConfigurations.setBoolean("enable_feature_travel_safely", true);
        // the host's media player plays any sound as one second long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity screen = host.openMapScreen();
        MainActivity main = (MainActivity) screen;
        assertNotNull("the map screen opens from the start", main);

        PrefsManager prefs = PrefsManager.getInstance(main);
        for (long waited = 0; prefs.getInt("ts_ra_state") != 2; waited += 200) {
            assertTrue("logged in and linked to the routing agent", waited < 15000);
            AppHost.settle(200);
        }
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(34.0562);
        fix.setLongitude(-84.2855);
        fix.setAccuracy(3);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        View banner = main.findViewById(R.id.rl_layout_alert_page);
        for (long waited = 0; banner.getVisibility() != View.VISIBLE; waited += 200) {
            assertTrue("alert shown", waited < 15000);
            AppHost.settle(200);
        }
        AppHost.layout(main);
        String text = main.getString(com.calvebex.travelsafely.lib.R.string.ev_rear_alarm);
        assertEquals(text, ((TextView) main.findViewById(R.id.tv_alert_message)).getText().toString());
        // spoken once the ringtone has played
        for (long waited = 0; MyApplication.getInstance().lastAudioAlertElement == null; waited += 200) {
            assertTrue("alert spoken", waited < 5000);
            AppHost.settle(200);
        }
        assertEquals(text, MyApplication.getInstance().lastAudioAlertElement.getDescription());
    }
}

/*
 * Launches the app at its splash screen against local servers and follows each started screen with
 * host.follow until DisclaimerActivity, the first onboarding screen, appears. One test points
 * config_url at a port nobody listens on so that the config request fails and the retry dialog
 * shows, then restores the backend URL before retrying. The others call
 * ConfigManager.parsingFeature and a private WelcomeActivity loader directly once the splash has
 * handed on.
 */
package com.zenneren.mobile.ta.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;
import com.zenneren.mobile.ta.android.managers.ConfigManager;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

/**
 * The splash screen: it loads the config from the backend and hands on to the first onboarding screen, and a
 * config request that fails offers a retry.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final AppHost host = new AppHost();

    @After
    public void closeSplash() {
        // screens.get(0) is the first screen the host started, the splash, which each test
        // launches.
        host.screens.get(0).destroy();
    }

    @Test
    public void startLoadsConfigAndOpensFirstOnboardingScreen() throws Exception {
        AppHost.startServers();
        host.launch();
        assertEquals(DisclaimerActivity.class, host.follow(10000).getClass());
        assertFalse(TAConfigurations.getString("theme", "").isEmpty());
        assertTrue(TAConfigurations.getBoolean("onboarding_login", false));
    }

    @Test
    public void roadConditionWithoutPolylineEntryKeepsItsFeatureData() throws Exception {
        AppHost.startServers();
        host.launch();
        assertEquals(DisclaimerActivity.class, host.follow(10000).getClass());
        // A Road Condition entry with only a detail block and no polyline entry must still leave
        // its feature data stored.
        ConfigManager.parsingFeature("{\"Road Condition\": {\"detail\": {\"is_enabled\": true}}}");
        assertFalse(TAConfigurations.getString("road_condition_feature_data", "").isEmpty());
    }

    @Test
    public void failingConfigRequestShowsRetryDialog() throws Exception {
        AppHost.startServers();
        // Binding port 0 gets a free port, and closing the socket leaves it unbound, so the config
        // request is refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        TAConfigurations.setString("config_url", "http://127.0.0.1:" + closedPort + "/");
        host.launch();
        AlertDialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            AppHost.settle(100);
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        }
        assertNotNull(dialog);
        assertTrue(AppHost.texts(host.current()).contains(host.current().getString(R.string.load_config_failed_message)));

        // The working URL goes back before retry is pressed, so the retried request reaches the
        // backend.
        TAConfigurations.setString("config_url", AppHost.backendUrl);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(DisclaimerActivity.class, host.follow(10000).getClass());
    }

    @Test
    public void emptyV7AlertListBodyIsIgnored() throws Exception {
        AppHost.startServers();
        // Answers every path on a free loopback port with status 200 and length -1, which
        // HttpServer sends as a response with no body.
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", ex -> { ex.sendResponseHeaders(200, -1); ex.close(); });
        empty.start();
        Activity splash = host.launch();
        assertEquals(DisclaimerActivity.class, host.follow(10000).getClass());
        TAConfigurations.setString("base_url", "http://127.0.0.1:" + empty.getAddress().getPort() + "/");
        // The private loader is reached by reflection and run on the splash after base_url points
        // at the empty server. The test passes if nothing throws during the second of settling.
        Method load = WelcomeActivity.class.getDeclaredMethod("loadNotificationV7FromServer");
        load.setAccessible(true);
        load.invoke(splash);
        AppHost.settle(1000);
        empty.stop(0);
    }
}

/*
 * Runs TsAuthentication against the SafetyServer stubs in sequence. It checks a refused login,
 * then an accepted one that saves the token and service area settings. It then covers the periodic
 * refresh on the main-looper handler and a retry after a failed refresh. Finally a TsManager
 * reaches the connected state, and onDestroy removes the refresh task. Each step reads the results
 * list or PrefsManager, with StandIn.await pumping the looper until server replies are handled.
 */
package com.calvebex.travelsafely.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.map.parser.PrefsManager;
import app.tracking.session.PeriodicLoginTask;
import app.tracking.session.RefreshResponseHandler;

import com.calvebex.travelsafely.lib.utils.TsSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TsAuthenticationTest {

    /**
     * Stops the servers after each test so the next start can launch them again.
     */
    @After
    public void stopStandIn() {
        StandIn.stop();
    }

    @Test
    public void refusedLoginFailsThenAcceptedLoginKeepsTheSessionAndStartsTheManager() throws Exception {
        Context context = StandIn.start();
        PrefsManager prefs = PrefsManager.getInstance(context);
        List<String> results = Collections.synchronizedList(new ArrayList<>());
        TsAuthentication authentication = new TsAuthentication();
        authentication.init(context);

        authentication.authenticateTS("user@example.com", "wrong", "demo", context, StandIn.response(results));
        StandIn.await(() -> results.size() == 1);
        assertEquals("Please enter a valid email address and password.", results.get(0));
        assertEquals("", prefs.getString("Token"));

        authentication.authenticateTS("user@example.com", "PASSWORD_PLACEHOLDER", "demo", context, StandIn.response(results));
        StandIn.await(() -> results.size() == 2);
        assertEquals("success", results.get(1));
        assertFalse(prefs.getString("Token").isEmpty());
        assertEquals(String.valueOf(StandIn.ports[1]), prefs.getString("RoutingAgentPort"));
        assertEquals("Brought to you by City Traffic Operations", prefs.getString("ServiceAreaBroughtBy"));
        assertTrue(prefs.getBoolean("ServiceAreaEnabled"));
        String token = prefs.getString("Token");
        // Ten minutes of looper time let the scheduled refresh run, and its reply replaces the
        // token, which the await below waits for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        StandIn.await(() -> !prefs.getString("Token").equals(token));
        // The refresh task is posted again after it runs, so it stays scheduled.
        assertTrue(authentication.handler.hasCallbacks(authentication.refreshTask));

        // A refresh failing over ten minutes after the login retries at once, then every ten minutes.
        prefs.setLong("ts_login_time", 0L);
        // A login time of zero makes the last login look more than ten minutes old, so onError
        // retries at once. The new login then writes a nonzero time.
        new RefreshResponseHandler(authentication, prefs, ((PeriodicLoginTask) authentication.refreshTask).params, context).onError("expired");
        shadowOf(Looper.getMainLooper()).idle();
        StandIn.await(() -> prefs.getLong("ts_login_time") != 0L);
        assertTrue(authentication.handler.hasCallbacks(authentication.refreshTask));

        TsManager manager = new TsManager();
        TsSettings.getInstance().clearCache(context);
        StandIn.Recorder listener = new StandIn.Recorder();
        manager.init(context, listener.proxy);
        // State 2 is the connected link. The second onRAStateChanged call carries "Connected" as
        // its first argument.
        StandIn.await(() -> prefs.getInt("ts_ra_state") == 2);
        assertEquals("Connected", listener.of("onRAStateChanged").get(1)[1].toString());

        manager.onDestroy();
        authentication.onDestroy();
        assertFalse(authentication.handler.hasCallbacks(authentication.refreshTask));
    }
}

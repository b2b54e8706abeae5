/*
 * Holds what the library tests share. start launches the SafetyServer stubs and points the
 * library's API properties and saved position at them. startManager logs in and boots a TsManager.
 * await pumps the Robolectric main looper while work on other threads finishes, and Recorder
 * captures listener calls. Tests call start before startManager and call stop afterwards.
 */
package com.calvebex.travelsafely.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.map.parser.PrefsManager;

import com.calvebex.travelsafely.lib.interfaces.TsManagerListener;
import com.calvebex.travelsafely.lib.utils.TsSettings;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import safetyserver.SafetyServer;

/**
 * The safety stand-in for one test: its servers, the library's address setting, a position inside
 * service area 7 and the "Main St at Oak Ave" bus stop, and a main looper run while waiting.
 */
public final class StandIn {
    public static final float LAT = 34.0562f;
    public static final float LNG = -84.2855f;
    public static int[] ports;

    public static Context start() throws Exception {
        // ports[0] serves the HTTP API set below. ports[1] is the value the login later saves as
        // the routing agent port.
        ports = SafetyServer.start(new File("stubs/safetyserver/data"));
        String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + ports[0] + "/";
        // Both the live and the dev API property get the same URL, so either setting reaches the
        // local server.
        System.setProperty("travelsafely.live_api", url);
        System.setProperty("travelsafely.dev_api", url);
        // the singleton would keep the preferences of the previous test's application
        PrefsManager.prefs = null;
        Context context = RuntimeEnvironment.getApplication();
        PrefsManager prefs = PrefsManager.getInstance(context);
        prefs.setFloat("ts_lat", LAT);
        prefs.setFloat("ts_lng", LNG);
        prefs.setFloat("ts_last_known_lat", LAT);
        prefs.setFloat("ts_last_known_lng", LNG);
        return context;
    }

    public static void stop() {
        SafetyServer.stop();
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Callbacks posted from other threads run only when the main looper is idled here. The
            // 20 ms sleep lets those threads make progress between passes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so one that turns true on the last
        // pass still passes, and a real timeout fails with this message.
        assertTrue("timed out", done.getAsBoolean());
    }

    public static TsAuthentication.TsAuthenticationApiResponse response(List<String> results) {
        // Each outcome is appended in arrival order, either "success" or the failure message, and
        // callers read them by index.
        return new TsAuthentication.TsAuthenticationApiResponse() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onFailure(String message) {
                results.add(message);
            }
        };
    }

    /**
     * Logs in as the map screen does and then starts the manager as its initTsManager does.
     */
    public static TsManager startManager(Context context, Recorder listener, int mode) throws InterruptedException {
        List<String> results = Collections.synchronizedList(new ArrayList<>());
        new TsAuthentication().authenticateTS("user@example.com", "PASSWORD_PLACEHOLDER", "demo", context, response(results));
        await(() -> !results.isEmpty());
        assertEquals("success", results.get(0));
        TsManager manager = new TsManager();
        // Clears the cached settings before init so the manager reads them afresh for this
        // application.
        TsSettings.getInstance().clearCache(context);
        manager.init(context, listener.proxy);
        // The mode number is passed straight on; the motorist tests use 3.
        manager.onConfigChange(mode);
        return manager;
    }

    /**
     * Records every TsManagerListener call as its name and arguments.
     */
    public static final class Recorder {
        public final List<Object[]> calls = Collections.synchronizedList(new ArrayList<>());
        /**
         * The handler returns null for every method. It stores the method name first and then any
         * arguments, so callers find the first argument at index 1.
         */
        public final TsManagerListener proxy = (TsManagerListener) Proxy.newProxyInstance(TsManagerListener.class.getClassLoader(),
                new Class[]{TsManagerListener.class}, (p, method, args) -> {
                    List<Object> call = new ArrayList<>();
                    call.add(method.getName());
                    if (args != null)
                        call.addAll(Arrays.asList(args));
                    calls.add(call.toArray());
                    return null;
                });

        public List<Object[]> of(String name) {
            List<Object[]> found = new ArrayList<>();
            // A synchronized list has to be locked by hand while it is iterated, because listener
            // calls can arrive from other threads.
            synchronized (calls) {
                for (Object[] call : calls)
                    if (call[0].equals(name))
                        found.add(call);
            }
            return found;
        }
    }
}

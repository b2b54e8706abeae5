/*
 * Feeds push messages to the app's messaging service through a static deliver call, then checks
 * what the NotificationManager shadow received. The helpers push a message that carries only a
 * default text, read all posted notifications, and read the Intent saved in a notification's
 * content PendingIntent, which is what a tap would start. Tests cover JSON payloads with a route
 * id or a marker, plain and malformed text, duplicate suppression over a window of recent
 * messages, and the route a tap takes through EmptyActivity and WelcomeActivity to MainActivity.
 * TAContext is cleared before and after every test, since one test sets a current activity.
 */
package com.zenneren.mobile.ta.android.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenneren.mobile.ta.android.EmptyActivity;
import com.zenneren.mobile.ta.android.MainActivity;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.WelcomeActivity;
import com.zenneren.mobile.ta.android.setup.TAContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs both before and after each test, so a screen set by one test cannot change how another
     * test's notification is routed.
     */
    @Before
    @After
    public void noScreenOpen() {
        TAContext.setCurrentActivity(null);
    }

    private void push(String defaultText) {
        // Each push is addressed to "app" and carries only the "default" data key.
        com.google.firebase.messaging.FirebaseMessagingService.deliver(app, new RemoteMessage.Builder("app").addData("default", defaultText).build());
    }

    private List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Intent tapped(Notification notification) {
        // The saved Intent is what tapping the notification would launch; tests inspect its
        // component and extras.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void routeMessageShowsNotificationThatOpensLauncherWithRouteId() {
        // A JSON payload: msg becomes the notification text, and route_id 42 is passed on as an
        // int extra alongside from_notification=true.
        push("{\"route_id\":42,\"msg\":\"Delay on your route\"}");

        assertEquals(1, posted().size());
        Notification notification = posted().get(0);
        assertEquals("Delay on your route", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent intent = tapped(notification);
        assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(42, intent.getIntExtra("route_id", -1));
        assertTrue(intent.getBooleanExtra("from_notification", false));
    }

    @Test
    public void sameMessageTwiceShowsOneNotification() {
        // The second identical push is dropped, leaving one notification.
        push("Road closed");
        push("Road closed");

        assertEquals(1, posted().size());
    }

    @Test
    public void messageForgottenAfterTenOthersShowsAgain() {
        // "first", then ten others, then "first" again: all 12 (1 + 10 + 1) are posted. By the
        // time "first" returns, it is no longer among the remembered messages.
        push("first");
        for (int i = 0; i < 10; i++) {
            push("other " + i);
        }
        push("first");

        assertEquals(12, posted().size());
    }

    @Test
    public void malformedJsonIsShownAsPlainText() {
        // Text that opens like JSON but does not parse is shown verbatim, and the tap intent
        // carries no route_id.
        push("{route_id: [");

        assertEquals(1, posted().size());
        assertEquals("{route_id: [", posted().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertFalse(tapped(posted().get(0)).hasExtra("route_id"));
    }

    @Test
    public void nonNumericTimeoutShowsDefaultText() {
        // The timeout value is an empty string, which is not a number. The notification must still
        // show the default text.
        com.google.firebase.messaging.FirebaseMessagingService.deliver(app, new RemoteMessage.Builder("app").addData("default", "Ice ahead").addData("timeout", "").build());

        assertEquals("Ice ahead", posted().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void plainMessageWhileScreenOpenGoesThroughEmptyActivityToLauncher() {
        // With a screen open, the tap goes to EmptyActivity. Once created, it is finishing and has
        // started WelcomeActivity with from_notification set.
        TAContext.setCurrentActivity(Robolectric.buildActivity(EmptyActivity.class).get());
        push("Snow tonight");

        Intent intent = tapped(posted().get(0));
        assertEquals(EmptyActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<EmptyActivity> empty = Robolectric.buildActivity(EmptyActivity.class, intent).create();
        assertTrue(empty.get().isFinishing());
        Intent next = shadowOf(empty.get()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("from_notification", false));
    }

    @Test
    public void launcherHandsNotificationMarkerToMapScreen() throws Exception {
        // Points config_url at the stub backend so the launcher has a backend to reach during
        // setup.
        TAConfigurations.setString("config_url", BackendServer.start());
        push("{\"open_marker\":{\"layer_id\":\"4\",\"marker_id\":\"77\"}}");

        // The launcher is set up with the intent the tap would deliver.
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class, tapped(posted().get(0))).setup();
        Intent next = null;
        // Each round sleeps 100 ms of real time and advances the main looper 100 ms, up to 20000
        // ms, until the launcher starts a screen.
        for (long waited = 0; next == null && waited < 20000; waited += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(welcome.get()).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // open_marker reaches MainActivity as a JSON string, and layer_id and marker_id keep their
        // string values.
        JsonObject marker = JsonParser.parseString(next.getStringExtra("open_marker")).getAsJsonObject();
        assertEquals("77", marker.get("marker_id").getAsString());
        assertEquals("4", marker.get("layer_id").getAsString());
    }
}

/*
 * Drives MainActivity under Robolectric against the BackendServer stubs that AppHost starts. Each
 * test opens the map screen with location already granted and feeds GPS fixes through the shadow
 * LocationManager. Results are read from views, the shadow media player and text-to-speech engine,
 * local broadcasts and the server's stored reports. drive waits until CurrentLocation holds each
 * fix and then advances the main looper two seconds, so fix time and looper time move together.
 * Caches such as CurrentServerResponses survive between tests, so tests reset played flags before
 * relying on an alert being new, and fixTime only grows.
 */
package com.zenneren.mobile.ta.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentLocation;
import com.zenneren.mobile.ta.android.cache.CurrentRoute;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.AudioAlertElement;
import com.zenneren.mobile.ta.android.json.Closure;
import com.zenneren.mobile.ta.android.json.Mp3;
import com.zenneren.mobile.ta.android.json.RegionRadio;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.json.WildlifeAlert;
import com.zenneren.mobile.ta.android.managers.AlertsManager;
import com.zenneren.mobile.ta.android.managers.ClosurePolylineManager;
import com.zenneren.mobile.ta.android.managers.ClosuresManager;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import stubserver.BackendServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AlertsTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own AppHost and its own
     * list of opened screens.
     */
    private final AppHost host = new AppHost();
    private MainActivity main;

    /**
     * The servers start before the screen opens, because the screen fetches its feeds when it
     * shows. fixTime is raised to the wall clock so a test's first fix is never older than the
     * last fix of an earlier test.
     */
    @Before
    public void openMapScreen() throws Exception {
        // location allowed in an earlier session, so the map screen listens for fixes from the start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        AppHost.startServers();
        fixTime = Math.max(fixTime, System.currentTimeMillis());
        Activity screen = host.openMapScreen();
        main = (MainActivity) screen;
        assertNotNull("the map screen opens from the start", main);
    }

    /** The user leaves the map screen: it stops listening for fixes (the next test's fixes are not its). */
    @After
    public void leaveMapScreen() {
        // Only the screen holding this test's MainActivity is paused, and any other screen opened
        // during the test is left as it is.
        host.screens.stream().filter(screen -> screen.get() == main).forEach(screen -> screen.pause());
    }

    /**
     * Reads a private MainActivity field by reflection, used for views and players the screen
     * keeps without exposing.
     */
    private Object field(String name) throws Exception {
        Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(main);
    }

    /** Inside the stand-in's "North Edmonton" radio region, far from its closures. */
    private static final double[] NORTH_EDMONTON = {53.65, -113.5};

    @Test
    public void driveModeByButtonOrSpeedWithCallAutoTogglesRadioAndPlayback() throws Exception {
        View driveMode = (View) field("driveModeView");
        assertTrue("drive mode hidden at first", driveMode.getVisibility() != View.VISIBLE);
        // Tapping the drive-mode button opens the drive-mode view, and half a second of settling
        // lets the opening run.
        main.findViewById(R.id.iv_drive_mode).performClick();
        AppHost.settle(500);
        assertEquals(View.VISIBLE, driveMode.getVisibility());

        // call the traffic centre: the dialler opens on the stand-in config's number
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_call_traffic_center).getVisibility());
        main.findViewById(R.id.iv_call_traffic_center).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + TAConfigurations.getString("phonenumber_to_dial", null), dial.getData().toString());

        // auto dim on lets the screen dim while driving
        main.findViewById(R.id.tb_auto_dim).performClick();
        assertTrue(TAConfigurations.getBoolean("enable_auto_dim_mode", false));
        // With auto dim on, FLAG_KEEP_SCREEN_ON is cleared from the window, and tapping again sets
        // it back.
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        main.findViewById(R.id.tb_auto_dim).performClick();
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // auto drive off: back on the map, driving fast no longer opens drive mode
        main.findViewById(R.id.tb_auto_drive).performClick();
        assertTrue(!TAConfigurations.getBoolean("enable_auto_drive_mode", true));
        // Closing drive mode needs 1.5 s of settling before the view reads as hidden.
        main.findViewById(R.id.iv_close_drive_mode).performClick();
        AppHost.settle(1500);
        assertTrue("drive mode closed", driveMode.getVisibility() != View.VISIBLE);
        // Each step north is 0.00018 degrees, about 20 m. At one fix every 2 s that is 10 m/s,
        // matching the speed set on each fix. Twelve fixes span 22 s, longer than auto drive
        // needs, yet the view stays closed.
        for (int i = 0; i < 12; i++) {
            drive(NORTH_EDMONTON[0] + i * 0.00018, NORTH_EDMONTON[1]);
        }
        assertTrue("auto drive off", driveMode.getVisibility() != View.VISIBLE);
        // Auto drive is switched back on from inside drive mode, so the view is opened, toggled
        // and closed again.
        main.findViewById(R.id.iv_drive_mode).performClick();
        AppHost.settle(500);
        main.findViewById(R.id.tb_auto_drive).performClick();
        assertTrue(TAConfigurations.getBoolean("enable_auto_drive_mode", false));
        main.findViewById(R.id.iv_close_drive_mode).performClick();
        AppHost.settle(1500);

        // auto drive on: 20 s of fixes above 15 km/h (36 km/h, one every 2 s) open drive mode by itself
        for (int i = 0; i < 10; i++) {
            // Counted from the first of these fixes, the tenth comes 18 s in, so the view stays
            // closed; the eleventh, 20 s in, opens it.
            drive(NORTH_EDMONTON[0] + i * 0.00018, NORTH_EDMONTON[1]);
            assertTrue("not yet after " + 2 * i + " s", driveMode.getVisibility() != View.VISIBLE);
        }
        drive(NORTH_EDMONTON[0] + 10 * 0.00018, NORTH_EDMONTON[1]);
        assertEquals("drive mode opens by itself", View.VISIBLE, driveMode.getVisibility());

        // traffic radio: in drive mode, entering a radio region plays that region's radio
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Polls every 200 ms, for up to 10 s, until the region radio list has arrived from the
        // server.
        for (long waited = 0; CurrentServerResponses.getInstance().getRegionRadios().isEmpty(); waited += 200) {
            assertTrue("region radios loaded", waited < 10000);
            AppHost.settle(200);
        }
        for (RegionRadio radio : CurrentServerResponses.getInstance().getRegionRadios()) {
            radio.setPlayed(false); // the app's caches outlive Robolectric's application between tests
        }
        // The receiver is registered before the region is entered, so the entry announcement is
        // captured.
        List<String> alerts = announced();
        // the region radio is listened for 30 s after drive mode opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // This fix is one step further north than the last, sent after the 30 s wait, and it is
        // the one that triggers the radio.
        drive(NORTH_EDMONTON[0] + 11 * 0.00018, NORTH_EDMONTON[1]);
        File played = main.getFileStreamPath("ivr_audio.mp3");
        byte[] radio = Files.readAllBytes(Paths.get("stubs/data/backend/static/radio.mp3"));
        // Waits until the file the screen plays from holds exactly the radio bytes the stubs
        // serve, not just until the file exists.
        for (long waited = 0; !played.exists() || !Arrays.equals(radio, Files.readAllBytes(played.toPath())); waited += 200) {
            assertTrue("the region's radio fetched from the stand-in: " + alerts, waited < 10000);
            AppHost.settle(200);
        }
        assertTrue(alerts.toString(), alerts.get(alerts.size() - 1).contains(main.getString(R.string.enter_region_radio, "1")));
        MediaPlayer player = (MediaPlayer) field("mediaPlayer");
        assertTrue("the radio plays", player.isPlaying());

        // playback controls
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_audio_playback).getVisibility());
        main.findViewById(R.id.iv_alert_pause_resume).performClick();
        assertTrue("paused", !player.isPlaying());
        main.findViewById(R.id.iv_alert_pause_resume).performClick();
        assertTrue("resumed", player.isPlaying());
        main.findViewById(R.id.iv_alert_clear_all).performClick();
        assertTrue("stopped", !player.isPlaying());
        assertEquals(View.GONE, main.findViewById(R.id.rl_audio_playback).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_play_last_alert).getVisibility());
        // Deleting the file means the replay below has to fetch it again, which the final exists
        // check confirms.
        played.delete();
        main.findViewById(R.id.btn_play_last_alert).performClick();
        for (long waited = 0; !player.isPlaying(); waited += 200) {
            assertTrue("the last alert plays again", waited < 10000);
            AppHost.settle(200);
        }
        assertTrue(played.exists());
    }

    @Test
    public void clipPlaysOnTheHandsFreeHeadsetUntilAMarkerTapStopsIt() throws Exception {
        // a hands-free headset is connected
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        // Bluetooth SCO is reported as usable outside calls, so the clip can be routed to the
        // headset.
        shadowOf(audio).setIsBluetoothScoAvailableOffCall(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // processMp3 returns true when it takes the clip. The MediaPlayer it uses is a private
        // field, so it is read by reflection.
        assertTrue(AlertsManager.getInstance().processMp3(new Mp3("checking_traffic_on_route_v4.mp3")));
        Field held = AlertsManager.class.getDeclaredField("player");
        held.setAccessible(true);
        MediaPlayer player = (MediaPlayer) held.get(AlertsManager.getInstance());
        for (long waited = 0; !player.isPlaying(); waited += 200) {
            assertTrue("the clip plays", waited < 10000);
            AppHost.settle(200);
        }
        // While the clip plays, audio is in call mode with SCO on, which is how it reaches the
        // hands-free headset.
        assertEquals("over the headset", AudioManager.MODE_IN_CALL, audio.getMode());
        assertTrue(audio.isBluetoothScoOn());

        // a map marker tapped while it plays stops it (MainActivity.populateMarkerDetailAndPlay)
        AlertsManager.getInstance().stopAndClearPlayer();
        // stopAndClearPlayer, the call a marker tap makes, must restore normal mode and turn SCO
        // off.
        assertEquals("the call mode is given back", AudioManager.MODE_NORMAL, audio.getMode());
        assertTrue(!audio.isBluetoothScoOn());
    }

    @Test
    public void alertsPageFromTheDrawerListsTheStandInAlerts() throws Exception {
        // the host points menu_alert_url at the stand-in; fetched when the map screen shows
        JsonArray posted = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/backend/feed/menu_alerts.json")),
                StandardCharsets.UTF_8)).getAsJsonArray();
        // The badge on the menu icon shows once the feed holds new alerts, and the poll waits up
        // to 10 s for it.
        View badge = main.findViewById(R.id.iv_menu_alert_on);
        for (long waited = 0; badge.getVisibility() != View.VISIBLE; waited += 200) {
            assertTrue("new alerts flagged on the menu icon", waited < 10000);
            AppHost.settle(200);
        }
        DrawerTest.tap(main, DrawerTest.openDrawer(main), "Alerts");
        // Lays out the screen so AppHost.texts can collect the texts of the list just shown.
        AppHost.layout(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_menu_alert).getVisibility());
        List<String> shown = AppHost.texts(main);
        for (int i = 0; i < posted.size(); i++) {
            String title = posted.get(i).getAsJsonObject().get("title").getAsString();
            assertTrue(title + " in " + shown, shown.contains(title));
        }
        assertEquals(View.GONE, main.findViewById(R.id.tv_empty_alert).getVisibility());
        // Opening the page marks the alerts read, so new_menu_alert_on turns false.
        assertTrue("read", !TAConfigurations.getBoolean("new_menu_alert_on", true));
        main.findViewById(R.id.iv_menu_alert_close).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.ll_menu_alert).getVisibility());
    }

    /** GPS time of the last fix: 2 s apart (auto drive mode sums these), never going back between tests. */
    private static long fixTime;

    /** A GPS fix driving at 36 km/h; fixes reach the app through Android's location manager. */
    private static void drive(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setSpeed(10f);
        fix.setAccuracy(5f);
        // Adding 2000 ms per fix keeps fix times strictly increasing across calls and tests, which
        // the wait below needs to tell this fix from the previous one.
        fix.setTime(fixTime += 2000);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
        // the location service hands the fix on from its own thread
        for (long waited = 0; CurrentLocation.getInstance().getCurrentLocation() == null
                || CurrentLocation.getInstance().getCurrentLocation().getTime() != fix.getTime(); waited += 20) {
            // Gives up after 5 s of 20 ms settles if CurrentLocation never shows a fix with this
            // time.
            assertTrue("the map screen gets the fix", waited < 5000);
            AppHost.settle(20);
        }
        // the next fix is taken 2 s later (the app's update interval)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        AppHost.settle(100);
    }

    private static String spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The app speaks by synthesizing to a file, so the shadow's last synthesize-to-file text
        // is what was spoken. The result is null before any engine exists.
        return tts == null ? null : shadowOf(tts).getLastSynthesizeToFileText();
    }

    /** The alerts announced to the app's listeners (Android Auto), in order. */
    private List<String> announced() {
        List<String> alerts = new ArrayList<>();
        // Broadcasts reach the receiver later, so the returned list keeps filling as the test
        // runs. Each entry is the JSON text from the autocontent extra.
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                alerts.add(intent.getStringExtra(main.getPackageName() + ".autocontent"));
            }
        }, new IntentFilter(main.getPackageName() + ".autobroadcast"));
        return alerts;
    }

    /** A closure the map screen got from the stand-in feeds (closures and closure polylines fill one cache). */
    private static Closure closure() {
        // Waits up to 20 s for both managers to finish loading and for at least one closure to be
        // cached.
        for (long waited = 0; !ClosuresManager.getInstance().isFinishLoading() || !ClosurePolylineManager.getInstance().isFinishLoading()
                || CurrentServerResponses.getInstance().getClosures().isEmpty(); waited += 200) {
            assertTrue("closures loaded", waited < 20000);
            AppHost.settle(200);
        }
        // the app's caches outlive Robolectric's application between tests: in this run nothing is announced yet
        for (Closure closure : CurrentServerResponses.getInstance().getClosures()) {
            closure.setPlayed(false);
        }
        return CurrentServerResponses.getInstance().getClosures().get(0);
    }

    /** Drives the closure's direction of travel to the given distance (m) before it, 36 km/h. */
    private static void driveTo(Closure closure, double metresBefore) {
        String direction = closure.getDirectionOfTravel().toLowerCase();
        // Any direction that does not start with north, east or south is taken as west, 270
        // degrees.
        double heading = direction.startsWith("north") ? 0 : direction.startsWith("east") ? 90 : direction.startsWith("south") ? 180 : 270;
        // Stepping back along the heading places the fix metresBefore short of the closure, and a
        // negative value places it past. For an eastbound closure at 400 m, north is about 0 and
        // east is -400, so the fix lies 400 m west of it.
        double north = -metresBefore * Math.cos(Math.toRadians(heading));
        double east = -metresBefore * Math.sin(Math.toRadians(heading));
        // Metres are turned into degrees at 111320 m per degree of latitude, with longitude scaled
        // by the cosine of the latitude.
        drive(closure.getLatitude() + north / 111320,
                closure.getLongitude() + east / (111320 * Math.cos(Math.toRadians(closure.getLatitude()))));
    }

    @Test
    public void fixNearAClosureAheadSpeaksIt() throws Exception {
        Closure closure = closure();
        List<String> alerts = announced();
        // Counts the reports already stored, so only reports sent during this test are searched.
        int reportsBefore = sensorReports().size();
        List<Location> driven = new ArrayList<>();
        // Both fixes are kept because the report may carry either position.
        for (double metresBefore : new double[]{400, 270}) {
            driveTo(closure, metresBefore);
            driven.add(CurrentLocation.getInstance().getCurrentLocation());
        }
        String text = spoken();
        assertNotNull("the closure is spoken", text);
        // The spoken text is upper case with no full stops. The expected part is therefore the
        // description after " NEAR ", upper-cased and with periods removed.
        assertTrue(text, text.contains(closure.getDescription().toUpperCase().split(" NEAR ")[1].replace(".", "")));

        // Android Auto: the spoken alert goes out with its text
        assertTrue(alerts.toString(), alerts.stream().map(alert -> JsonParser.parseString(alert).getAsJsonObject())
                .anyMatch(alert -> closure.getID().equals(alert.get("alertID").getAsString())
                        && alert.get("description").getAsString().contains(closure.getDescription())));

        // sensor data: the stand-in gets the closure's detection with the position it was spoken at
        JsonObject report = null;
        // Polls every 200 ms, for up to 10 s, for a new report whose content (itself a JSON
        // string) has subEventType closures and this closure's ObjectID.
        for (long waited = 0; report == null; waited += 200) {
            assertTrue("sensor data reaches the stand-in", waited < 10000);
            AppHost.settle(200);
            List<JsonObject> reports = sensorReports();
            for (JsonObject stored : reports.subList(reportsBefore, reports.size())) {
                JsonObject content = JsonParser.parseString(stored.get("content").getAsString()).getAsJsonObject();
                if ("closures".equals(content.get("subEventType").getAsString())
                        && closure.getID().equals(content.getAsJsonObject("alertInfo").get("ObjectID").getAsString())) {
                    report = content;
                }
            }
        }
        JsonObject gps = report.getAsJsonObject("sensors").getAsJsonObject("gps");
        // Positions match within 1e-6 degrees, about 0.1 m, so the reported position has to be one
        // of the driven fixes.
        assertTrue(gps + " driven", driven.stream().anyMatch(fix -> Math.abs(fix.getLatitude() - gps.get("latitude").getAsDouble()) < 1e-6
                && Math.abs(fix.getLongitude() - gps.get("longitude").getAsDouble()) < 1e-6));
    }

    /** The sensor reports the stand-in server stored, in order. */
    @SuppressWarnings("unchecked")
    private static List<JsonObject> sensorReports() throws Exception {
        Field running = BackendServer.class.getDeclaredField("running");
        running.setAccessible(true);
        Field held = BackendServer.class.getDeclaredField("reports");
        held.setAccessible(true);
        List<JsonObject> sensor = new ArrayList<>();
        // The server sits in BackendServer's static running field. Its reports list is copied, and
        // only entries of kind sensor are kept, in stored order.
        for (JsonObject report : new ArrayList<>((List<JsonObject>) held.get(running.get(null)))) {
            if ("sensor".equals(report.get("kind").getAsString())) {
                sensor.add(report);
            }
        }
        return sensor;
    }

    @Test
    public void closureSpokenOnlyWhenNearAndAheadAndOncePerPass() throws Exception {
        Closure closure = closure();
        List<String> alerts = announced();
        // A negative distance puts the fix past the closure in its direction of travel.
        driveTo(closure, -300);
        driveTo(closure, -430); // driving on, the closure behind
        driveTo(closure, -300); // turned back: it lies ahead, but on the other side of the road
        driveTo(closure, 1500);
        driveTo(closure, 1300); // heading for it, still beyond the 1 km radius at 36 km/h
        assertNull("nothing spoken behind or far off", spoken());
        assertEquals(0, alerts.size());

        driveTo(closure, 900);
        assertNotNull("spoken within the radius", spoken());
        driveTo(closure, 700);
        driveTo(closure, 500);
        assertEquals("spoken once while it stays near", 1, alerts.size());
        assertTrue(alerts.get(0), alerts.get(0).contains(closure.getID()));
    }

    @Test
    public void twoClosuresAtOnceAreSpokenOneAfterTheOtherInQueueOrder() throws Exception {
        closure();
        Closure first = CurrentServerResponses.getInstance().getClosures().stream().filter(c -> "clo-602".equals(c.getID())).findFirst().get();
        // the engine completes each alert's speech; its file left unwritten, every alert plays 10 s
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
        System.setProperty("robolectric.enableShadowTtsSynthesisToFileWriteToFileSuppression", "true");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        try {
            driveTo(first, 400);
            driveTo(first, 270); // it and clo-604, 150 m on along the road, both ahead within the radius
            List<AudioAlertElement> queue = MyApplication.getInstance().audioAlertElementArray;
            // When the second fix is handled, both alerts sit in the application's queue in this
            // order.
            assertEquals(Arrays.asList("clo-602", "clo-604"), queue.stream().map(AudioAlertElement::getAlertID).collect(Collectors.toList()));
            assertTrue("the first queued is spoken first: " + spoken(), spoken().contains("ALBERT"));
            // Ten seconds is the first alert's play length. After it, the second alert is spoken
            // and the first leaves the queue.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            AppHost.settle(200);
            assertTrue("the second once the first has played: " + spoken(), spoken().contains("GLENORA"));
            assertEquals(1, queue.size());
        } finally {
            // The property is cleared even when an assertion fails, so later tests write
            // synthesized files again.
            System.clearProperty("robolectric.enableShadowTtsSynthesisToFileWriteToFileSuppression");
        }
    }

    @Test
    public void wildlifeAheadIsSpokenAndShownOnTheAlertBanner() throws Exception {
        // Waits up to 10 s for the wildlife feed.
        for (long waited = 0; CurrentServerResponses.getInstance().getWildlifeAlerts().isEmpty(); waited += 200) {
            assertTrue("wildlife alerts loaded", waited < 10000);
            AppHost.settle(200);
        }
        WildlifeAlert wildlife = CurrentServerResponses.getInstance().getWildlifeAlerts().get(0);
        wildlife.setPlayed(false); // the app's caches outlive Robolectric's application between tests
        View banner = main.findViewById(R.id.rl_layout_alert_page);
        assertTrue("no banner yet", banner.getVisibility() != View.VISIBLE);
        drive(wildlife.getLatitude() - 600 / 111320.0, wildlife.getLongitude()); // northbound, beyond the 500 m at 36 km/h
        // At 400 m, inside 500 m and moving toward it, the alert is both shown and spoken.
        drive(wildlife.getLatitude() - 400 / 111320.0, wildlife.getLongitude());
        assertEquals("shown on the banner", View.VISIBLE, banner.getVisibility());
        assertEquals(main.getString(R.string.wildlife_layer_name), ((TextView) main.findViewById(R.id.tv_alert_message)).getText().toString());
        String text = spoken();
        assertTrue(text, text.contains(wildlife.getDescription().toUpperCase().split(" NEAR ")[1].replace(".", "")));
    }

    /** A push as the messaging service gets it, tapped on the map screen: Android pauses it and hands it the intent. */
    private void pushAndTap(String msg, String payload) throws Exception {
        // The push carries a default data entry holding JSON with msg and the given payload. The
        // posted notification is then found by msg as its text.
        com.google.firebase.messaging.FirebaseMessagingService.deliver(main, new RemoteMessage.Builder("app")
                .addData("default", "{\"msg\":\"" + msg + "\"," + payload + "}").build());
        Notification posted = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().stream()
                .filter(shown -> msg.equals(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())).findFirst().get();
        // The saved intent behind the notification's content intent is what a tap launches, and it
        // has to target MainActivity.
        Intent tapped = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tapped.getComponent().getClassName());
        host.screens.stream().filter(screen -> screen.get() == main).forEach(screen -> screen.pause().newIntent(tapped).resume());
    }

    @Test
    public void notificationOpensItsMarkerOrActivatesItsSavedRoute() throws Exception {
        JsonObject incident = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/backend/feed/incident.json")),
                StandardCharsets.UTF_8)).getAsJsonArray().get(0).getAsJsonObject();
        String id = incident.get("ID").getAsString();
        // The feed file's incident must be in the cache before the push can open its marker.
        for (long waited = 0; CurrentServerResponses.getInstance().getIncidentData(id) == null; waited += 200) {
            assertTrue("incidents loaded", waited < 10000);
            AppHost.settle(200);
        }
        // the user turned the incidents layer off
        View layer = (View) field("incidentsToggleButton");
        ((View) layer.getParent()).performClick();
        // Turning the layer off first shows that opening the marker turns its layer back on.
        assertTrue(!TAConfigurations.getBoolean("layer_incident_toggle", true));
        pushAndTap("Collision", "\"open_marker\":{\"layer_id\":\"incident\",\"marker_id\":\"" + id + "\"}");
        assertTrue("its layer turned on", TAConfigurations.getBoolean("layer_incident_toggle", false));
        View popup = (View) field("rlMarkerWebDetail");
        android.webkit.WebView detail = (android.webkit.WebView) field("wvMarkerWebDetail");
        // Waits until the pop-up is visible and its WebView has loaded data that contains the
        // incident's description.
        for (long waited = 0; popup.getVisibility() != View.VISIBLE || shadowOf(detail).getLastLoadDataWithBaseURL() == null
                || !shadowOf(detail).getLastLoadDataWithBaseURL().data.contains(incident.get("Description").getAsString()); waited += 200) {
            assertTrue("the marker's detail from the stand-in", waited < 10000);
            AppHost.settle(200);
        }

        for (long waited = 0; CurrentFavouriteLists.getInstance().getFavouriteRoutes().size() < 2; waited += 200) {
            assertTrue("saved routes loaded", waited < 10000);
            AppHost.settle(200);
        }
        // Picks a saved route other than the active one, so activating it is a visible change.
        RouteProfile route = CurrentFavouriteLists.getInstance().getFavouriteRoutes().stream()
                .filter(saved -> !saved.getName().equals(CurrentRoute.getInstance().getActiveRouteName())).findFirst().get();
        pushAndTap("Delay on " + route.getName(), "\"route_id\":" + route.getId());
        assertEquals(route.getName(), CurrentRoute.getInstance().getActiveRouteName());
        assertTrue(CurrentRoute.getInstance().isRouteActive());
    }

    @Test
    public void cameraNotificationOpensTheCameraScreenWithItsNameAndImage() throws Exception {
        // Both camera layers go through the same flow, each with its own feed file and cache
        // lookup.
        for (String layer : new String[]{"camera", "pa_camera"}) {
            JsonObject camera = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/backend/feed/" + layer + ".json")),
                    StandardCharsets.UTF_8)).getAsJsonArray().get(0).getAsJsonObject();
            String id = camera.get("Id").getAsString();
            for (long waited = 0; (layer.equals("camera") ? CurrentServerResponses.getInstance().getCameraData(id)
                    : CurrentServerResponses.getInstance().getPACameraData(id)) == null; waited += 200) {
                assertTrue(layer + " loaded", waited < 10000);
                AppHost.settle(200);
            }
            pushAndTap("View " + id, "\"open_marker\":{\"layer_id\":\"" + layer + "\",\"marker_id\":\"" + id + "\"}");
            Intent viewer;
            // Started activities are taken one at a time until the camera screen's intent appears,
            // and any others are skipped.
            for (long waited = 0; (viewer = shadowOf(main).getNextStartedActivity()) == null
                    || !viewer.getComponent().getClassName().equals(NewTrafficCameraNoGroupingActivity.class.getName()); waited += 200) {
                assertTrue("the camera screen opens", waited < 10000);
                AppHost.settle(200);
            }
            // host.start runs the intent as a screen so its views can be read.
            Activity screen = host.start(viewer);
            assertEquals(camera.get("Name").getAsString(), ((TextView) screen.findViewById(R.id.tv_camera_location)).getText().toString());
            ImageView image = screen.findViewById(R.id.iv_camera_shown);
            // The image counts as loaded once its drawable is a BitmapDrawable.
            for (long waited = 0; !(image.getDrawable() instanceof BitmapDrawable); waited += 200) {
                assertTrue("the camera's image", waited < 10000);
                AppHost.settle(200);
            }
        }
    }

    /** The stand-in's recent-alert message the screen shows, or null. */
    private String shownRecentAlert(JsonArray recent) {
        // Lays out first so the texts are current. Messages are tried in feed order, and the first
        // one that some text starts with is returned.
        AppHost.layout(main);
        List<String> shown = AppHost.texts(main);
        for (int i = 0; i < recent.size(); i++) {
            String message = recent.get(i).getAsJsonObject().get("Message").getAsString();
            for (String text : shown) {
                if (text.startsWith(message)) { // followed by its notes
                    return message;
                }
            }
        }
        return null;
    }

    @Test
    public void recentAlertIconOpensTheStandInAlertsOneByOne() throws Exception {
        JsonArray recent = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/backend/feed/recent_alerts.json")),
                StandardCharsets.UTF_8)).getAsJsonArray();
        // The icon is tapped every 500 ms, for up to 20 s, until the pop-up shows one of the
        // feed's messages.
        for (long waited = 0; shownRecentAlert(recent) == null; waited += 500) {
            assertTrue("the recent alert pop-up shows an alert: " + AppHost.texts(main), waited < 20000);
            main.findViewById(R.id.iv_recent_alert).performClick();
            AppHost.settle(500);
        }
        String first = shownRecentAlert(recent);
        // The next-header button moves to another alert, which has to be a different message.
        main.findViewById(R.id.iv_recent_alert_header_next).performClick();
        AppHost.settle(200);
        String next = shownRecentAlert(recent);
        assertNotNull(next);
        assertTrue(next, !next.equals(first));
    }

    @Test
    public void reportLogIsSentAtTheNextStart() throws Exception {
        // a voice report upload failed: the recorder wrote it to the report log
        Utilities.writeReportLogToFile(main, "Network issue");
        assertNotNull(Utilities.readReportLogFromFile(main));
        // host.launch starts the app again, which is when the saved report log is sent.
        host.launch();
        // The wait ends when the log reads null or empty, meaning the app has removed its copy
        // after sending it.
        for (long waited = 0; Utilities.readReportLogFromFile(main) != null && !Utilities.readReportLogFromFile(main).isEmpty(); waited += 200) {
            assertTrue("the stand-in took the report log and the app dropped its copy", waited < 10000);
            AppHost.settle(200);
        }
    }
}

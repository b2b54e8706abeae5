/*
 * Drives the voice recorder screen end to end under Robolectric. Before each test, setup starts
 * the shared servers, marks five first-run flags as done, launches the app, and places the device
 * at a fixed latitude and longitude in the CurrentLocation singleton. The record helper opens the
 * recorder, answers its permission requests and waits for the send button. It then overwrites the
 * file named by the screen's static mFileName with the given bytes, presses send and waits for the
 * screen to finish. Tests judge the outcome by the finishing state, the latest toast and the
 * report log, or read the private mRecorder field to see when recording starts.
 */
package com.zenneren.mobile.ta.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;

import com.zenneren.mobile.ta.android.cache.CurrentLocation;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VoiceRecorderTest {
    /**
     * One host per test instance. Setup launches the app through it, and the tests open screens
     * through it and reach its screens list.
     */
    private final AppHost host = new AppHost();

    @Before
    public void configuredAndPlaced() throws Exception {
        AppHost.startServers();
        // Each flag is set true before launch. The launch then has to reach the point where
        // host.follow(15000) returns non-null, or setup fails.
        for (String done : new String[]{"disclaimer_agreed", "permission_requested", "auto_alert_shown", "push_channel_chose", "login_page_shown"}) {
            TAConfigurations.setBoolean(done, true);
        }
        TAConfigurations.setInt("PlayLongVoiceRecordDescriptionCount", 1);
        host.launch();
        assertNotNull(host.follow(15000));
        // The position is stored after launch but before any test opens the recorder, so an upload
        // made in record() has a latitude and longitude to carry.
        Location fix = new Location("gps");
        fix.setLatitude(53.5461);
        fix.setLongitude(-113.4938);
        CurrentLocation.getInstance().setCurrentLocation(fix);
    }

    /**
     * Returns the recorder once it is finishing, or after 80 settle steps, whichever comes first.
     * Callers assert isFinishing themselves.
     */
    private Activity record(byte[] audio) throws Exception {
        Activity recorder = host.start(new Intent(MyApplication.getInstance(), VoiceRecorderActivity.class));
        // Three rounds of grant then settle(100), so permission requests raised after an earlier
        // grant are answered too.
        for (int i = 0; i < 3; i++) {
            AppHost.allowRequestedPermissions(recorder);
            AppHost.settle(100);
        }
        // Polls in settle(100) steps until send is enabled. After 80 steps (8000) the loop gives
        // up and the assertion below fails.
        for (int waited = 0; waited < 8000 && !recorder.findViewById(R.id.btn_send).isEnabled(); waited += 100) {
            AppHost.settle(100);
        }
        assertTrue(recorder.findViewById(R.id.btn_send).isEnabled());
        AppHost.settle(300);
        // Read with get(null), so mFileName is static. The recorder must already have named its
        // file under getFilesDir() with the prefix recording_ before the test writes to it.
        Field take = VoiceRecorderActivity.class.getDeclaredField("mFileName");
        take.setAccessible(true);
        assertTrue(((String) take.get(null)).startsWith(recorder.getFilesDir() + "/recording_"));
        // The test's bytes replace whatever was recorded, so the upload carries known content:
        // four bytes in one test and zero bytes in the other.
        Files.write(new File((String) take.get(null)).toPath(), audio);
        recorder.findViewById(R.id.btn_send).performClick();
        // Send is clicked first, then the loop waits until the activity is finishing, for at most
        // 80 steps.
        for (int waited = 0; waited < 8000 && !recorder.isFinishing(); waited += 100) {
            AppHost.settle(100);
        }
        return recorder;
    }

    @Test
    public void recordedReportIsUploadedWithPosition() throws Exception {
        // Four non-empty bytes plus the position stored in setup form a complete report.
        Activity recorder = record(new byte[]{1, 2, 3, 4});

        assertTrue(recorder.isFinishing());
        assertEquals(recorder.getString(R.string.Voice_message_sent), ShadowToast.getTextOfLatestToast());
        // The report log may be absent (null) or present. Either way, it must not hold the
        // "required" rejection text that the empty-file test expects.
        assertTrue(Utilities.readReportLogFromFile(recorder) == null || !Utilities.readReportLogFromFile(recorder).contains("required"));
    }

    @Test
    public void rejectedUploadIsRetriedThenLogged() throws Exception {
        // An empty file still lets the screen finish, but the report log must then hold the
        // rejection message naming the audio file, latitude and longitude.
        Activity recorder = record(new byte[0]);

        assertTrue(recorder.isFinishing());
        assertTrue(Utilities.readReportLogFromFile(recorder).contains("An audio file, latitude and longitude are required"));
    }

    @Test
    public void leftDuringThePromptRecordsOnlyOnReturn() throws Exception {
        Activity recorder = host.start(new Intent(MyApplication.getInstance(), VoiceRecorderActivity.class));
        for (int i = 0; i < 3; i++) {
            AppHost.allowRequestedPermissions(recorder);
            AppHost.settle(100);
        }
        // The last screen in host.screens is paused right after the permission rounds, before the
        // send button is awaited.
        host.screens.get(host.screens.size() - 1).pause();
        // Even after settle(5000) while paused, mRecorder must still be null.
        AppHost.settle(5000);
        Field recording = VoiceRecorderActivity.class.getDeclaredField("mRecorder");
        recording.setAccessible(true);
        assertNull(recording.get(recorder));

        // Resuming the same screen must create the recorder within 20 steps of settle(100).
        host.screens.get(host.screens.size() - 1).resume();
        for (int waited = 0; waited < 2000 && recording.get(recorder) == null; waited += 100) {
            AppHost.settle(100);
        }
        assertNotNull(recording.get(recorder));
        // Closes the screen after the check, with its recorder already started.
        recorder.onBackPressed();
    }

    @Test
    public void deniedMicrophoneNeverRecords() throws Exception {
        Activity recorder = host.start(new Intent(MyApplication.getInstance(), VoiceRecorderActivity.class));
        // The first permission asked for must be RECORD_AUDIO.
        String[] asked = shadowOf(recorder).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.RECORD_AUDIO, asked[0]);
        // The request is answered directly with -1 (PackageManager.PERMISSION_DENIED) instead of
        // granting through the host.
        recorder.onRequestPermissionsResult(shadowOf(recorder).getLastRequestedPermission().requestCode, asked, new int[]{-1});
        AppHost.settle(5000);

        // After the denial and settle(5000), send stays disabled and the latest request is still
        // for RECORD_AUDIO.
        assertFalse(recorder.findViewById(R.id.btn_send).isEnabled());
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(recorder).getLastRequestedPermission().requestedPermissions[0]);
    }
}

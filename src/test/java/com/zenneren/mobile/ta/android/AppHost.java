package com.zenneren.mobile.ta.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.zenneren.mobile.ta.android.managers.LocationUpdatesService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import safetyserver.SafetyServer;
import stubserver.BackendServer;

/**
 * The host's part of a run, as Android would do it: starts the stand-in servers, points the app's settings at
 * them, starts the manifest's launcher activity and follows each activity the app starts.
 */
public final class AppHost {
    public static String backendUrl;
    public final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    public static void startServers() throws Exception {
        // No screen frames between steps: the map screen's endless pulse animation would fill every idle
        // (screens are measured, laid out and drawn when they are shown).
        ShadowChoreographer.setPaused(true);
        // each test is a new start of the app's process: no receivers left by an earlier test's screens
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        // Robolectric runs no content providers: WorkManager is initialised as the manifest's androidx.startup
        // provider does it (default configuration; MyApplication is no Configuration.Provider), in the app's
        // default process, which Android names after the package (WorkManager runs work only there)
        RuntimeEnvironment.getApplication().getApplicationInfo().processName = RuntimeEnvironment.getApplication().getPackageName();
        Configuration work = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(RuntimeEnvironment.getApplication(), work, new WorkManagerTaskExecutor(work.getTaskExecutor())));
        if (backendUrl == null) {
            backendUrl = BackendServer.start();
            int[] safety = SafetyServer.start(new File("stubs/safetyserver/data"));
            System.setProperty("travelsafely.live_api", "http://127.0.0.1:" + safety[0] + "/");
            System.setProperty("travelsafely.dev_api", "http://127.0.0.1:" + safety[0] + "/");
        }
        TAConfigurations.setString("config_url", backendUrl);
        TAConfigurations.setString("default_config_url", backendUrl);
        TAConfigurations.setString("menu_alert_url", backendUrl + "/feed/menu_alerts?lang=$<lang_code>");
        bindServices();
    }

    /** Robolectric hands bindService callers a null binder: give them the declared service's own, as Android does. */
    public static void bindServices() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationUpdatesService.class);
        IBinder binder = Robolectric.buildService(LocationUpdatesService.class, intent).create().get().onBind(intent);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
    }

    /** Starts the app as a user who went through the onboarding before, closes the launch ad and follows to the map screen. */
    public Activity openMapScreen() throws Exception {
        for (String done : new String[]{"disclaimer_agreed", "permission_requested", "auto_alert_shown", "push_channel_chose", "login_page_shown"}) {
            TAConfigurations.setBoolean(done, true);
        }
        Activity screen = launch();
        while (screen != null && !(screen instanceof MainActivity)) {
            if (screen instanceof AdsActivity) {
                screen.findViewById(R.id.tv_close).performClick();
            }
            screen = follow(10000);
        }
        return screen;
    }

    /** Starts the activity that the manifest declares for MAIN/LAUNCHER. */
    public Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        return start(main.setClassName(info.activityInfo.packageName, info.activityInfo.name));
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // as Android does once the next screen shows, the screens that called finish() are destroyed (and leave the list)
        for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
            if (screen.get().isFinishing()) {
                screens.remove(screen.pause().stop().destroy());
            }
        }
        screens.add(controller);
        layout(controller.get());
        return controller.get();
    }

    /** Lets the given time pass on the main looper, in step with the servers' real time. */
    public static void settle(long millis) {
        for (long passed = 0; passed < millis; passed += 50) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Waits up to the given time for the current screen to start another one, and starts it. */
    public Activity follow(long millis) throws Exception {
        Activity current = current();
        for (long passed = 0; passed < millis; passed += 100) {
            settle(100);
            allowRequestedPermissions(current);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return start(next);
            }
        }
        return null;
    }

    /** Answers the screen's permission request as a user who taps "Allow" would. */
    public static void allowRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null && request != answered) {
            answered = request;
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    private static ShadowActivity.PermissionsRequest answered;

    public Activity current() {
        return screens.get(screens.size() - 1).get();
    }

    /** The texts the screen shows, its dialog's first. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Lays the screen out on a 1080x1920 display, as the paused Choreographer does not. */
    public static View layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /** Draws the screen (with native graphics) into a PNG file. */
    public static void savePng(Activity activity, File file) throws Exception {
        View root = layout(activity);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

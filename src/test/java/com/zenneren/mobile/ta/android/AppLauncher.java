package com.zenneren.mobile.ta.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

/**
 * The start command (README): runs the app from its launcher activity against the stand-in servers, follows
 * each screen it starts, prints its class and texts and saves a PNG of it under target/screens.
 * -Dlaunch.screens=N stops after N screens; -Dlaunch.actions=Screen:view_id,... clicks the view with that id
 * (or, as Screen:text=Label, that text) when the screen is reached, to go on from it.
 * -Dlaunch.settings=key=value,... are settings the device already holds (e.g. enable_feature_travel_safely=true;
 * {server} is the stand-in backend's root, e.g. config_url={server}/group_camera for a grouped-camera deployment);
 * -Dlaunch.fix=lat,lon turns the device's location on and has its GPS give that fix once the map screen is open.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        int screens = Integer.getInteger("launch.screens", 8);
        String[] actions = System.getProperty("launch.actions", "").split(",");
        if (Boolean.getBoolean("launch.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        AppHost.startServers();
        for (String setting : System.getProperty("launch.settings", "").split(",")) {
            String[] pair = setting.split("=", 2);
            if (pair.length == 2 && pair[1].matches("true|false")) {
                TAConfigurations.setBoolean(pair[0], Boolean.parseBoolean(pair[1]));
            } else if (pair.length == 2) {
                TAConfigurations.setString(pair[0], pair[1].replace("{server}", AppHost.backendUrl));
            }
        }
        String fix = System.getProperty("launch.fix", "");
        if (!fix.isEmpty()) {
            Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        }
        // the host's media player plays any sound as one second long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        AppHost host = new AppHost();
        Activity activity = host.launch();
        for (int screen = 1; activity != null; screen++) {
            AppHost.settle(1500);
            if (activity instanceof MainActivity && !fix.isEmpty()) {
                AppHost.settle(5000);
                Location location = new Location(LocationManager.GPS_PROVIDER);
                location.setLatitude(Double.parseDouble(fix.split(",")[0]));
                location.setLongitude(Double.parseDouble(fix.split(",")[1]));
                location.setAccuracy(3);
                location.setTime(System.currentTimeMillis());
                shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
                AppHost.settle(5000);
                if (MyApplication.getInstance().lastAudioAlertElement != null) {
                    System.out.println("SPOKEN: " + MyApplication.getInstance().lastAudioAlertElement.getDescription());
                }
            }
            System.out.println("SCREEN " + screen + ": " + activity.getClass().getName());
            for (String text : AppHost.texts(activity)) {
                System.out.println("  | " + text);
            }
            AppHost.savePng(activity, new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png"));
            if (screen >= screens) {
                break;
            }
            for (String action : actions) {
                if (action.startsWith(activity.getClass().getSimpleName() + ":")) {
                    click(activity, action.substring(action.indexOf(':') + 1));
                    AppHost.settle(500);
                    AppHost.allowRequestedPermissions(activity);
                }
            }
            activity = host.follow(10000);
        }
    }

    private static void click(Activity activity, String target) {
        View view = target.startsWith("text=")
                ? findText(activity.getWindow().getDecorView(), target.substring(5))
                : activity.findViewById(activity.getResources().getIdentifier(target, "id", activity.getPackageName()));
        System.out.println("ACTION: click " + target + (view == null ? " (not found)" : ""));
        if (view != null) {
            view.performClick();
        }
    }

    private static View findText(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

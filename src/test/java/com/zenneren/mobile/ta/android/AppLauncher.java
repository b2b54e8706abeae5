package com.zenneren.mobile.ta.android;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): runs the app from its launcher activity against the stand-in servers, follows
 * each screen it starts, prints its class and texts and saves a PNG of it under target/screens.
 * -Dlaunch.screens=N stops after N screens; -Dlaunch.actions=Screen:view_id,... clicks the view with that id
 * (or, as Screen:text=Label, that text) when the screen is reached, to go on from it.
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
        AppHost host = new AppHost();
        Activity activity = host.launch();
        for (int screen = 1; activity != null; screen++) {
            AppHost.settle(1500);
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

package com.zenneren.mobile.ta.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AlertsTest {
    private final AppHost host = new AppHost();
    private MainActivity main;

    @Before
    public void openMapScreen() throws Exception {
        AppHost.startServers();
        for (String done : new String[]{"disclaimer_agreed", "permission_requested", "auto_alert_shown", "push_channel_chose", "login_page_shown"}) {
            TAConfigurations.setBoolean(done, true);
        }
        ShadowChoreographer.setPaused(true);
        Activity screen = host.launch();
        while (screen != null && !(screen instanceof MainActivity)) {
            if (screen instanceof AdsActivity) {
                screen.findViewById(R.id.tv_close).performClick();
            }
            screen = host.follow(10000);
        }
        main = (MainActivity) screen;
        assertNotNull("the map screen opens from the start", main);
    }

    private Object field(String name) throws Exception {
        Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(main);
    }

    @Test
    public void driveModeButtonSwitchesToDriveMode() throws Exception {
        View driveMode = (View) field("driveModeView");
        assertTrue("drive mode hidden at first", driveMode.getVisibility() != View.VISIBLE);
        main.findViewById(R.id.iv_drive_mode).performClick();
        AppHost.settle(500);
        assertEquals(View.VISIBLE, driveMode.getVisibility());
    }
}

package com.zenneren.mobile.ta.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsTogglesAndLanguageChangeRestartsAtTheLauncher() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = DrawerTest.openMap(host);
        TAConfigurations.setBoolean("enable_feature_language_setting", true);
        Activity settings = host.start(DrawerTest.tap(main, DrawerTest.openDrawer(main), "Settings"));

        boolean autoDrive = TAConfigurations.getBoolean("enable_auto_drive_mode", true);
        settings.findViewById(R.id.tb_auto_drive).performClick();
        assertEquals(!autoDrive, TAConfigurations.getBoolean("enable_auto_drive_mode", autoDrive));
        settings.findViewById(R.id.ll_alerts_filter).performClick();
        assertEquals(AutoAlertFilterActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        TAConfigurations.setString("language_setting", "en");
        settings.findViewById(R.id.ll_language_setting).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getListView().performItemClick(null, 1, 1);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(200);
        assertEquals("fr", TAConfigurations.getString("language_setting", ""));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(200);
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        TAConfigurations.setString("language_setting", "en");
    }
}

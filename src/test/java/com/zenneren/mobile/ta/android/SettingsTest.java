/*
 * Drives the Settings screen and the hidden control panel, both reached from the map screen's
 * drawer through the DrawerTest helpers, and checks each result in TAConfigurations or on the
 * local BackendServer. The first test flips settings and saves push-channel choices. It waits for
 * the server to hold the device's subscription, then changes the language and expects a
 * task-clearing restart at WelcomeActivity. The second unlocks the control panel with repeated
 * footer taps and a code, switches config servers and waits for the config to reload. Every wait
 * is a bounded AppHost.settle loop, so slow background work shows up as a failed assertion after
 * the loop.
 */
package com.zenneren.mobile.ta.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.zenneren.mobile.ta.android.setup.TAContext;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsTogglesAndLanguageChangeRestartsAtTheLauncher() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = DrawerTest.openMap(host);
        // The language feature flag is set before the Settings screen is started, and that
        // screen's language row is the one clicked at the end.
        TAConfigurations.setBoolean("enable_feature_language_setting", true);
        Activity settings = host.start(DrawerTest.tap(main, DrawerTest.openDrawer(main), "Settings"));

        // Each toggle check reads the value after the click with the old value as the default, so
        // a key the click failed to write makes the assertion fail instead of passing.
        boolean autoDrive = TAConfigurations.getBoolean("enable_auto_drive_mode", true);
        settings.findViewById(R.id.tb_auto_drive).performClick();
        assertEquals(!autoDrive, TAConfigurations.getBoolean("enable_auto_drive_mode", autoDrive));
        settings.findViewById(R.id.ll_alerts_filter).performClick();
        // getNextStartedActivity removes and returns the intent the click queued; the filter
        // screen itself is never started.
        assertEquals(AutoAlertFilterActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // auto dim also lets the screen dim at once: the window drops its keep-screen-on flag
        boolean dim = TAConfigurations.getBoolean("enable_auto_dim_mode", false);
        settings.findViewById(R.id.tb_auto_dim).performClick();
        assertEquals(!dim, TAConfigurations.getBoolean("enable_auto_dim_mode", dim));
        // Turning dim on from off must clear FLAG_KEEP_SCREEN_ON, and turning it off must set it,
        // so the flag is expected present exactly when dim was on before the click.
        assertEquals(dim, (settings.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // the push-channel row opens the channel screen; a changed channel, saved, is the device's subscription on the server
        settings.findViewById(R.id.ll_choose_push_channels).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChoosePushChannelsActivity.class.getName(), open.getComponent().getClassName());
        Activity channels = host.start(open);
        ListView sections = channels.findViewById(R.id.lv_choose_push_channel_sections);
        ListView section = null;
        // The channel sections fill from a background request, so this polls up to 100 times at
        // 100 ms. section stays null while the outer adapter is empty and is rebuilt each round
        // until its inner list has rows.
        for (int i = 0; i < 100 && (section == null || section.getAdapter().getCount() == 0); i++) {
            AppHost.settle(100);
            section = sections.getAdapter().getCount() == 0 ? null : sections.getAdapter().getView(0, null, sections).findViewById(R.id.lv_choose_push_channels);
        }
        // The first switch changes through performClick and the second through setChecked alone,
        // covering both ways a switch can change before saving.
        CompoundButton toggle = section.getAdapter().getView(0, null, section).findViewById(R.id.sw_channel_toggle);
        toggle.performClick();
        // a drag moves a switch without a click
        CompoundButton dragged = section.getAdapter().getView(1, null, section).findViewById(R.id.sw_channel_toggle);
        dragged.setChecked(!dragged.isChecked());
        // Rows are maps keyed by view names; their titles are matched against push_channels_info,
        // a JSON array of id and title objects, to recover the ids that key the saved
        // "<id>_toggle" values.
        String title = ((Map<?, ?>) section.getAdapter().getItem(0)).get("tv_channel_name").toString();
        String draggedTitle = ((Map<?, ?>) section.getAdapter().getItem(1)).get("tv_channel_name").toString();
        String id = null, draggedId = null;
        JSONArray known = new JSONArray(TAConfigurations.getString("push_channels_info", "[]"));
        for (int i = 0; i < known.length(); i++) {
            if (title.equals(known.getJSONObject(i).getString("title"))) {
                id = known.getJSONObject(i).getString("id");
            } else if (draggedTitle.equals(known.getJSONObject(i).getString("title"))) {
                draggedId = known.getJSONObject(i).getString("id");
            }
        }
        channels.findViewById(R.id.tv_save).performClick();
        assertTrue(channels.isFinishing());
        // The default is the opposite of the expected state, so a toggle that was not saved fails.
        assertEquals(toggle.isChecked(), TAConfigurations.getBoolean(id + "_toggle", !toggle.isChecked()));
        assertEquals(dragged.isChecked(), TAConfigurations.getBoolean(draggedId + "_toggle", !dragged.isChecked()));
        // Starts from "null", which String.valueOf gives for a missing map entry. The loop waits
        // until the server holds an entry for the hashed device id that lists the first channel's
        // quoted id exactly when its switch is on.
        String subscription = "null";
        for (int i = 0; i < 100 && (subscription.equals("null") || subscription.contains("\"" + id + "\"") != toggle.isChecked()); i++) {
            AppHost.settle(100);
            subscription = String.valueOf(subscriptions().get(TAContext.getHashedDeviceID()));
        }
        assertTrue(subscription.contains("channels"));
        assertEquals(subscription, toggle.isChecked(), subscription.contains("\"" + id + "\""));

        // English is set first so that picking list item 1 is a real change, expected to store
        // "fr"; a second dialog then confirms the restart.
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
        // Puts back the "en" value the test set before its change to "fr".
        TAConfigurations.setString("language_setting", "en");
    }

    /** The subscriptions the stand-in server holds, by device. */
    private static Map<?, ?> subscriptions() throws Exception {
        // Reads BackendServer's static "running" instance (hence get(null)) and its private
        // "subscriptions" map by reflection; renaming either field makes this throw
        // NoSuchFieldException.
        Field running = BackendServer.class.getDeclaredField("running");
        running.setAccessible(true);
        Field held = BackendServer.class.getDeclaredField("subscriptions");
        held.setAccessible(true);
        return (Map<?, ?>) held.get(running.get(null));
    }

    @Test
    public void theControlPanelPicksTheConfigServerAndReloadsTheConfigFromIt() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = DrawerTest.openMap(host);
        ListView list = DrawerTest.openDrawer(main);
        // The footer is the drawer adapter's last row. Ten clicks on it bring up the code prompt,
        // and every EditText in that dialog gets the code before it is confirmed.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        for (int i = 0; i < 10; i++) {
            footer.performClick();
        }
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        for (View view : prompt.getWindow().getDecorView().getTouchables()) {
            if (view instanceof EditText) {
                ((EditText) view).setText("2468");
            }
        }
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(200);
        // The panel is started from the intent the map screen queued once the code was accepted.
        Activity panel = host.start(shadowOf(main).getNextStartedActivity());

        // the host's default config server is the stand-in; staging is picked, then default again before it is asked
        int revision = TAConfigurations.getInt("revision", 0);
        panel.findViewById(R.id.ll_staging).performClick();
        assertEquals("https://cfg-dev.transit-app.example", TAConfigurations.getString("config_url", ""));
        assertEquals("staging", TAConfigurations.getString("configuration_server_setting", ""));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.iv_staging).getVisibility());
        // Choosing default sets config_url back to AppHost.backendUrl and the revision to 0 at
        // once. The loop then waits up to about 10 s for the reload to store a nonzero revision
        // equal to the one read before staging was picked.
        panel.findViewById(R.id.ll_default).performClick();
        assertEquals(AppHost.backendUrl, TAConfigurations.getString("config_url", ""));
        assertEquals("default", TAConfigurations.getString("configuration_server_setting", ""));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.iv_default).getVisibility());
        assertEquals(View.INVISIBLE, panel.findViewById(R.id.iv_staging).getVisibility());
        assertEquals(0, TAConfigurations.getInt("revision", -1));
        for (int i = 0; i < 100 && TAConfigurations.getInt("revision", 0) == 0; i++) {
            AppHost.settle(100);
        }
        assertTrue(revision > 0);
        assertEquals(revision, TAConfigurations.getInt("revision", 0));

        // Leaving the panel finishes it and must keep the default server's URL.
        panel.onBackPressed();
        AppHost.settle(300);
        assertTrue(panel.isFinishing());
        assertEquals(AppHost.backendUrl, TAConfigurations.getString("config_url", ""));
    }
}

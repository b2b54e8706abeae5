package com.zenneren.mobile.ta.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zenneren.mobile.ta.android.setup.TAContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    static MainActivity openMap(AppHost host) throws Exception {
        AppHost.startServers();
        for (String done : new String[]{"disclaimer_agreed", "permission_requested", "auto_alert_shown", "push_channel_chose", "login_page_shown"}) {
            TAConfigurations.setBoolean(done, true);
        }
        Activity screen = host.launch();
        while (screen != null && !(screen instanceof MainActivity)) {
            if (screen instanceof AdsActivity) {
                screen.findViewById(R.id.tv_close).performClick();
            }
            screen = host.follow(10000);
        }
        assertNotNull("the map screen opens from the start", screen);
        return (MainActivity) screen;
    }

    static ListView openDrawer(MainActivity main) {
        main.findViewById(R.id.iv_show_menu_layout).performClick();
        AppHost.settle(200);
        AppHost.layout(main);
        return main.findViewById(R.id.left_drawer);
    }

    static Intent tap(MainActivity main, ListView list, String title) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Map && title.equals(((Map<?, ?>) adapter.getItem(i)).get("tv_menu_name"))) {
                list.performItemClick(null, i, i);
                AppHost.settle(200);
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("no menu row " + title);
    }

    private static List<String> rows(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof Map) {
                titles.add((String) ((Map<?, ?>) list.getAdapter().getItem(i)).get("tv_menu_name"));
            }
        }
        return titles;
    }

    private static void enterCode(View footer, String code) {
        for (int i = 0; i < 10; i++) {
            footer.performClick();
        }
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = null;
        for (View view : prompt.getWindow().getDecorView().getTouchables()) {
            if (view instanceof EditText) {
                input = (EditText) view;
            }
        }
        input.setText(code);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(200);
    }

    @Test
    public void drawerRowsOpenTheirPagesAndTheFooterCodeOpensTheControlPanel() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = openMap(host);
        ListView list = openDrawer(main);
        assertEquals(List.of("Settings", "Alerts", "Drive Mode", "About", "Call 511"), rows(list));

        Intent web = tap(main, list, "About");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith(AppHost.backendUrl.replaceAll("/+$", "")));
        assertTrue(AppHost.texts(host.start(web)).contains("About"));
        assertEquals(Intent.ACTION_DIAL, tap(main, list, "Call 511").getAction());

        // a wrong code keeps the control panel closed; the code the stand-in configuration holds opens it
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        enterCode(footer, "1357");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.incorrect_password), ShadowToast.getTextOfLatestToast());
        enterCode(footer, "2468");
        Intent panel = shadowOf(main).getNextStartedActivity();
        assertEquals(ConfigurationActivity.class.getName(), panel.getComponent().getClassName());

        // saving the shown device id unchanged, with the simulator flag on, keeps it as it was
        Activity screen = host.start(panel);
        ((CheckBox) screen.findViewById(R.id.chckbx_use_prefix)).setChecked(true);
        ((EditText) screen.findViewById(R.id.txt_device_id)).setText("tester");
        screen.onBackPressed();
        AppHost.settle(300);
        String saved = TAContext.getHashedDeviceID();
        assertTrue(saved.startsWith("simulator-tester"));
        screen = host.start(panel);
        screen.onBackPressed();
        AppHost.settle(300);
        assertEquals(saved, TAContext.getHashedDeviceID());
        assertTrue(screen.isFinishing());
    }
}

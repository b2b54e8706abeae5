package com.zenneren.mobile.ta.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    private final AppHost host = new AppHost();

    private MainActivity openMyFavourites() throws Exception {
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
        MainActivity map = (MainActivity) screen;
        assertNotNull(map);
        Activity login = host.start(new Intent(map, LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_user_name)).setText("driver@mail.example");
        ((EditText) login.findViewById(R.id.et_password)).setText("drive511");
        login.findViewById(R.id.tv_log_in).performClick();
        AppHost.settle(2000);
        assertTrue(login.isFinishing());
        map.findViewById(R.id.iv_fav).performClick();
        AppHost.settle(2000);
        AppHost.layout(map);
        return map;
    }

    private static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Test
    public void loginListsSavedRoutesAndCameras() throws Exception {
        MainActivity map = openMyFavourites();
        List<String> routes = rows(map.findViewById(R.id.lv_my_511_routes));
        assertTrue(routes.toString(), routes.contains("Home to Work") && routes.contains("Airport Run"));
        map.findViewById(R.id.tv_my_511_camera_tab).performClick();
        AppHost.settle(1000);
        ListView cameras = map.findViewById(R.id.lv_my_511_cameras);
        assertEquals(2, cameras.getAdapter().getCount());
        assertTrue(rows(cameras).size() > 0);
    }
}

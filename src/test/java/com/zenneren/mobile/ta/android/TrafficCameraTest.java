package com.zenneren.mobile.ta.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.Cameras;
import com.zenneren.mobile.ta.android.json.GroupedCameras;
import com.zenneren.mobile.ta.android.json.My511Camera;
import com.zenneren.mobile.ta.android.managers.PATrafficCameraManager;
import com.zenneren.mobile.ta.android.managers.TrafficCameraManager;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TrafficCameraTest {
    private final AppHost host = new AppHost();

    @Before
    public void appStartedWithCameraFeeds() throws Exception {
        AppHost.startServers();
        for (String done : new String[]{"disclaimer_agreed", "permission_requested", "auto_alert_shown", "push_channel_chose", "login_page_shown"}) {
            TAConfigurations.setBoolean(done, true);
        }
        host.launch();
        assertNotNull(host.follow(20000));
        Response.Listener<String> ama = r -> CurrentServerResponses.getInstance().setAmaCameras(new Gson().fromJson(r, new TypeToken<ArrayList<Cameras>>() {}.getType()));
        Response.Listener<String> pa = r -> CurrentServerResponses.getInstance().setPaCameras(new Gson().fromJson(r, new TypeToken<ArrayList<Cameras>>() {}.getType()));
        TrafficCameraManager.getInstance().getCameraFeedResponse(ama, null);
        PATrafficCameraManager.getInstance().getCameraFeedResponse(pa, null);
        for (int i = 0; i < 40 && (CurrentServerResponses.getInstance().getAmaCameras().isEmpty() || CurrentServerResponses.getInstance().getPaCameras().isEmpty()); i++) {
            AppHost.settle(100);
        }
    }

    private Activity openFromMarker(Class<? extends Activity> screen, Cameras camera, boolean pa) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("camera_name", camera.getName())
                .putExtra("TrafficCameraGeoLocation", camera.getLatitude() + "|" + camera.getLongitude())
                .putExtra("isPACamera", pa);
        return host.start(intent);
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_camera_location)).getText().toString();
    }

    @Test
    public void markerOpensCameraAndNextGoesBySortId() throws Exception {
        TAConfigurations.setBoolean("enable_camera_switch_navigation_bar", true);
        Activity screen = openFromMarker(NewTrafficCameraNoGroupingActivity.class, CurrentServerResponses.getInstance().getAmaCameras().get(1), false);
        assertEquals("Yellowhead Trail Camera 2", title(screen));
        AppHost.settle(1500);
        ImageView image = screen.findViewById(R.id.iv_camera_shown);
        for (int i = 0; i < 50 && !(image.getDrawable() instanceof BitmapDrawable); i++) AppHost.settle(100);
        assertEquals(320, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        screen.findViewById(R.id.btn_next_camera).performClick();
        assertEquals("Anthony Henday Dr Camera 3", title(screen));
    }

    @Test
    public void paCameraMarkerFindsPaCamera() throws Exception {
        Activity screen = openFromMarker(NewTrafficCameraNoGroupingActivity.class, CurrentServerResponses.getInstance().getPaCameras().get(0), true);
        assertEquals("Yellowhead Trail Camera 1", title(screen));
    }

    @Test
    public void groupedScreenShowsImageAndStarFavouritesAfterLogin() throws Exception {
        TAConfigurations.setBoolean("enable_feature_group_camera", true);
        Cameras feed = CurrentServerResponses.getInstance().getAmaCameras().get(2);
        Cameras camera = new Cameras();
        camera.setId(feed.getId());
        camera.setLatitude(feed.getLatitude());
        camera.setLongitude(feed.getLongitude());
        GroupedCameras view = new GroupedCameras();
        view.setId(feed.getId());
        view.setName(feed.getName());
        view.setUrl(feed.getUrl());
        ArrayList<GroupedCameras> views = new ArrayList<>();
        views.add(view);
        camera.setViews(views);
        Activity screen = host.start(new Intent(RuntimeEnvironment.getApplication(), NewTrafficCameraActivity.class)
                .putExtra("camera_id", feed.getId()).putExtra("camera_data", new Gson().toJson(camera)).putExtra("from_fav_camera_list", true));
        assertEquals("Anthony Henday Dr Camera 3", title(screen));
        ImageView image = screen.findViewById(R.id.iv_camera_shown);
        for (int i = 0; i < 50 && !(image.getDrawable() instanceof BitmapDrawable); i++) AppHost.settle(100);
        assertEquals(320, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        MyApplication.getInstance().setToken("");
        screen.findViewById(R.id.iv_fav).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        String webUrl = TAConfigurations.getString("web_url", "");
        ServerDelegate.loginRequest(webUrl + "api/AuthenticateUser", "{\"Username\":\"driver@mail.example\",\"Password\":\"drive511\"}",
                r -> MyApplication.getInstance().setToken(new Gson().fromJson(r, com.google.gson.JsonObject.class).get("Token").getAsString()), null);
        for (int i = 0; i < 30 && MyApplication.getInstance().getToken().isEmpty(); i++) AppHost.settle(100);
        screen.findViewById(R.id.iv_fav).performClick();
        for (int i = 0; i < 30 && !favourite(feed.getId()); i++) AppHost.settle(100);
        assertTrue(favourite(feed.getId()));
    }

    private static boolean favourite(String id) {
        for (My511Camera camera : CurrentFavouriteLists.getInstance().getMy511Cameras()) {
            if (id.equals(camera.getId())) return true;
        }
        return false;
    }
}

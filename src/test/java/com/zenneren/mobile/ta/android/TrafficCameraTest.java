/*
 * Checks the traffic-camera screens against local servers. TrafficCameraManager and
 * PATrafficCameraManager fill the feed caches in CurrentServerResponses, and screens open from the
 * intents a map marker or the favourites list would send. The tests check the title, image,
 * tokened video URI, previous/next order and favourite star. Logging in calls
 * ServerDelegate.loginRequest directly to set MyApplication's token, which both the star and
 * standInFavourites' request depend on. Favourites are checked on both sides: in
 * CurrentFavouriteLists and in the server's list fetched over HTTP. Feeds and the token must be in
 * place before a screen is driven, and every wait is a bounded AppHost.settle loop.
 */
package com.zenneren.mobile.ta.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.volley.Response;
import com.androidmapsextensions.GoogleMap;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.Cameras;
import com.zenneren.mobile.ta.android.json.My511Camera;
import com.zenneren.mobile.ta.android.managers.PATrafficCameraManager;
import com.zenneren.mobile.ta.android.managers.TrafficCameraManager;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TrafficCameraTest {
    private final AppHost host = new AppHost();

    @Before
    public void standInServers() throws Exception {
        // Runs before each test, so every test starts with the servers up.
        AppHost.startServers();
    }

    private void appStartedWithCameraFeeds() throws Exception {
        // Marks each onboarding step as done, so the launch goes past onboarding.
        for (String done : new String[]{"disclaimer_agreed", "permission_requested", "auto_alert_shown", "push_channel_chose", "login_page_shown"}) {
            TAConfigurations.setBoolean(done, true);
        }
        Activity welcome = host.launch();
        // the splash hands on once the config is in; the camera screens are started from it as the map screen would
        Intent next = null;
        // Polls up to 200 times at 100 ms, granting whatever permissions the splash has asked for
        // each round, until it starts its next screen. That intent is only checked, never started.
        for (int i = 0; i < 200 && next == null; i++) {
            AppHost.settle(100);
            AppHost.allowRequestedPermissions(welcome);
            next = shadowOf(welcome).getNextStartedActivity();
        }
        assertNotNull(next);
        // Clears the token and the favourites, so each test starts logged out with no favourite
        // cameras.
        MyApplication.getInstance().setToken("");
        CurrentFavouriteLists.getInstance().setMy511Cameras(new ArrayList<>());
        loadCameraFeeds();
    }

    /** Fills the camera caches from the feeds the managers request (grouped or not, by the feature flag). */
    private static void loadCameraFeeds() throws Exception {
        // Both caches are emptied first so the loop waits for fresh answers. Each listener parses
        // the JSON into ArrayList<Cameras> through a TypeToken that keeps the element type. If a
        // feed never arrives, the loop ends quietly and a later get(0) fails.
        CurrentServerResponses.getInstance().setAmaCameras(new ArrayList<>());
        CurrentServerResponses.getInstance().setPaCameras(new ArrayList<>());
        Response.Listener<String> ama = r -> CurrentServerResponses.getInstance().setAmaCameras(new Gson().fromJson(r, new TypeToken<ArrayList<Cameras>>() {}.getType()));
        Response.Listener<String> pa = r -> CurrentServerResponses.getInstance().setPaCameras(new Gson().fromJson(r, new TypeToken<ArrayList<Cameras>>() {}.getType()));
        TrafficCameraManager.getInstance().getCameraFeedResponse(ama, null);
        PATrafficCameraManager.getInstance().getCameraFeedResponse(pa, null);
        for (int i = 0; i < 40 && (CurrentServerResponses.getInstance().getAmaCameras().isEmpty() || CurrentServerResponses.getInstance().getPaCameras().isEmpty()); i++) {
            AppHost.settle(100);
        }
    }

    private Activity openFromMarker(Class<? extends Activity> screen, Cameras camera, boolean pa) throws Exception {
        // Gives the screen the camera's name, its position as a "lat|lng" string, and the PA flag.
        // The final check of the first test expects that flag to make the screen find the camera
        // in the PA feed.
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
    public void markerShowsCameraImageVideoWithTokenNextBySortIdAndPaCamera() throws Exception {
        appStartedWithCameraFeeds();
        Cameras feed = CurrentServerResponses.getInstance().getAmaCameras().get(0);
        Activity screen = openFromMarker(NewTrafficCameraNoGroupingActivity.class, feed, false);
        assertEquals("Whitemud Dr Camera 1", title(screen));
        ImageView image = screen.findViewById(R.id.iv_camera_shown);
        // Waits up to about 5 s for the image to load as a bitmap, whose expected width is 320.
        for (int i = 0; i < 50 && !(image.getDrawable() instanceof BitmapDrawable); i++) AppHost.settle(100);
        assertEquals(320, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // play: the camera's GetCameraById answer is sent for a token, which the video view gets after the VideoUrl
        screen.findViewById(R.id.iv_video_controller).performClick();
        VideoView video = screen.findViewById(R.id.vv_rtsp);
        // The video URI is set only after the token answer comes back, so the loop waits for it.
        // The URI must start with the camera's VideoUrl followed by "?token=".
        for (int i = 0; i < 50 && shadowOf(video).getVideoURIString() == null; i++) AppHost.settle(100);
        assertTrue(shadowOf(video).getVideoURIString(), shadowOf(video).getVideoURIString().startsWith(feed.getVideoUrl() + "?token="));
        assertEquals(View.VISIBLE, video.getVisibility());

        View progress = screen.findViewById(R.id.progressBar2);
        // Waits for the progress bar to be GONE, the sign that the shown camera's images are in,
        // before pressing next.
        for (int i = 0; i < 50 && progress.getVisibility() != View.GONE; i++) AppHost.settle(100);
        screen.findViewById(R.id.btn_next_camera).performClick();
        assertEquals("Yellowhead Trail Camera 2", title(screen));
        // the first camera's stream stops and its video view goes: the next camera's image shows
        assertFalse(video.isPlaying());
        assertEquals(View.GONE, video.getVisibility());
        assertEquals(View.VISIBLE, image.getVisibility());

        // a PA camera marker finds its camera in the PA feed
        Activity pa = openFromMarker(NewTrafficCameraNoGroupingActivity.class, CurrentServerResponses.getInstance().getPaCameras().get(0), true);
        assertEquals("Yellowhead Trail Camera 1", title(pa));
    }

    @Test
    public void savedCameraGroupSecondViewThenNextShowsNextCamera() throws Exception {
        appStartedWithCameraFeeds();
        ArrayList<Cameras> feed = CurrentServerResponses.getInstance().getAmaCameras();
        // a saved group of two cameras, as the favourites list sends it; its second view is picked, then next
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewTrafficCameraNoGroupingActivity.class)
                .putExtra("camera_id", feed.get(1).getId())
                .putExtra("camera_data", new Gson().toJson(java.util.Arrays.asList(feed.get(1), feed.get(2))));
        Activity screen = host.start(intent);
        View progress = screen.findViewById(R.id.progressBar2);
        for (int i = 0; i < 50 && progress.getVisibility() != View.GONE; i++) AppHost.settle(100);
        screen.findViewById(R.id.iv_camera_2).performClick();
        assertEquals(feed.get(0).getName(), step(screen, R.id.btn_next_camera));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_video_controller).getVisibility());
    }

    @Test
    public void defaultScreenStarAddsAndRemovesFavouriteAfterLogin() throws Exception {
        appStartedWithCameraFeeds();
        Cameras feed = CurrentServerResponses.getInstance().getAmaCameras().get(1);
        // the star acts on the camera shown after next
        Activity screen = openFromMarker(NewTrafficCameraNoGroupingActivity.class, CurrentServerResponses.getInstance().getAmaCameras().get(0), false);
        assertEquals(feed.getName(), step(screen, R.id.btn_next_camera));
        screen.findViewById(R.id.iv_fav).performClick();
        // With an empty token the star starts LoginActivity instead of changing favourites.
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // the login screen's result: the star reloads the user's favourites (trucker's are cam-3 and a PA camera)
        login("trucker@mail.example", "haul2024");
        shadowOf(screen).receiveResult(login, Activity.RESULT_OK, null);
        for (int i = 0; i < 30 && !favourite("cam-3--1"); i++) AppHost.settle(100);
        assertTrue(favourite("cam-3--1"));
        assertEquals(screen.getString(R.string.favourite), screen.findViewById(R.id.iv_fav).getContentDescription());

        // A second press adds the shown camera to both the app's list and the server's list, and
        // the star's description turns to unfavourite.
        screen.findViewById(R.id.iv_fav).performClick();
        for (int i = 0; i < 30 && !favourite(feed.getId()); i++) AppHost.settle(100);
        assertTrue(favourite(feed.getId()));
        assertTrue(standInFavourites().contains("\"" + feed.getId() + "\""));
        assertEquals(screen.getString(R.string.unfavourite), screen.findViewById(R.id.iv_fav).getContentDescription());

        removeFavouriteAndCheckStandIn(screen, feed.getId());
        assertEquals(screen.getString(R.string.favourite), screen.findViewById(R.id.iv_fav).getContentDescription());
    }

    @Test
    public void groupedDeploymentMarkerShowsCameraVideoWithTokenSwitchesBySortIdAndStarsAfterLogin() throws Exception {
        // a deployment whose config has is_group_feed, the grouped feed as the camera layer's feed, prev/next and video tokens
        TAConfigurations.setString("config_url", AppHost.backendUrl + "/group_camera");
        CurrentServerResponses.getInstance().setAmaCameras(new ArrayList<>());
        MainActivity main = (MainActivity) host.openMapScreen();
        for (int i = 0; i < 100 && CurrentServerResponses.getInstance().getAmaCameras().isEmpty(); i++) AppHost.settle(200);
        Cameras feed = CurrentServerResponses.getInstance().getAmaCameras().get(0);
        assertEquals(1, feed.getViews().size());
        Activity screen = tapMarker(main, feed);
        assertEquals("Whitemud Dr Camera 1", title(screen));
        ImageView image = screen.findViewById(R.id.iv_camera_shown);
        for (int i = 0; i < 50 && !(image.getDrawable() instanceof BitmapDrawable); i++) AppHost.settle(100);
        assertEquals(320, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // play: the view's GetCameraById answer is sent to the camera's token uri; the view's VideoUrl plays with the token
        screen.findViewById(R.id.iv_video_controller).performClick();
        VideoView video = screen.findViewById(R.id.vv_rtsp);
        for (int i = 0; i < 50 && shadowOf(video).getVideoURIString() == null; i++) AppHost.settle(100);
        assertTrue(shadowOf(video).getVideoURIString(), shadowOf(video).getVideoURIString().startsWith(feed.getViews().get(0).getVideoUrl() + "?token="));
        assertEquals(View.VISIBLE, video.getVisibility());
        // A second tap on the video control stops the video and shows the image again.
        screen.findViewById(R.id.iv_video_controller).performClick();
        assertEquals(View.VISIBLE, image.getVisibility());

        // Previous from Camera 1 gives Camera 3, and next twice goes back through Camera 1 to
        // Camera 2.
        assertEquals("Anthony Henday Dr Camera 3", step(screen, R.id.btn_previous_camera));
        assertEquals("Whitemud Dr Camera 1", step(screen, R.id.btn_next_camera));
        assertEquals("Yellowhead Trail Camera 2", step(screen, R.id.btn_next_camera));

        // the star acts on the camera now shown (trucker's favourites are cam-3 and a PA camera)
        screen.findViewById(R.id.iv_fav).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        login("trucker@mail.example", "haul2024");
        screen.findViewById(R.id.iv_fav).performClick();
        for (int i = 0; i < 30 && !favourite("cam-2--1"); i++) AppHost.settle(100);
        assertTrue(favourite("cam-2--1"));
        removeFavouriteAndCheckStandIn(screen, "cam-2--1");
    }

    /** The map stand-in's tap on the camera's marker; the camera screen the map screen starts for it. */
    private Activity tapMarker(MainActivity main, Cameras camera) throws Exception {
        // Reads MainActivity's private mapView and calls GoogleMap's private tap by reflection.
        // The map is centred on the camera at zoom 16, and the tap lands 2 px above the marker's
        // projected screen point. The started screen must be NewTrafficCameraActivity.
        Field field = MainActivity.class.getDeclaredField("mapView");
        field.setAccessible(true);
        GoogleMap map = (GoogleMap) field.get(main);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(camera.getLatitude(), camera.getLongitude()), 16));
        AppHost.settle(300);
        Point at = map.getProjection().toScreenLocation(new LatLng(camera.getLatitude(), camera.getLongitude()));
        Method tap = GoogleMap.class.getDeclaredMethod("tap", float.class, float.class);
        tap.setAccessible(true);
        tap.invoke(map, at.x, at.y - 2f);
        AppHost.settle(300);
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(NewTrafficCameraActivity.class.getName(), viewer.getComponent().getClassName());
        return host.start(viewer);
    }

    /** Previous or next once the shown camera's images are in; the title then shown. */
    private static String step(Activity screen, int button) {
        // Waits up to about 5 s for the images, then clicks and reads the title at once, so it
        // expects the title to change within the click itself.
        View progress = screen.findViewById(R.id.progressBar2);
        for (int i = 0; i < 50 && progress.getVisibility() != View.GONE; i++) AppHost.settle(100);
        screen.findViewById(button).performClick();
        return title(screen);
    }

    private static void login(String user, String password) {
        // The token is cleared so the wait loop can tell when the new one arrives, up to about 3
        // s. The listener reads the "Token" field of the JSON answer.
        MyApplication.getInstance().setToken("");
        ServerDelegate.loginRequest(TAConfigurations.getString("web_url", "") + "api/AuthenticateUser",
                "{\"Username\":\"" + user + "\",\"Password\":\"" + password + "\"}",
                r -> MyApplication.getInstance().setToken(new Gson().fromJson(r, com.google.gson.JsonObject.class).get("Token").getAsString()), null);
        for (int i = 0; i < 30 && MyApplication.getInstance().getToken().isEmpty(); i++) AppHost.settle(100);
    }

    /** Star on a favourite, confirm: the stand-in drops it from the user's list, and so does the app's. */
    private static void removeFavouriteAndCheckStandIn(Activity screen, String id) throws Exception {
        // On a favourite the star asks for confirmation. Once it is confirmed, the loop waits for
        // the server's list to drop the quoted id, then allows 300 ms more for the app's list.
        screen.findViewById(R.id.iv_fav).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 30 && standInFavourites().contains("\"" + id + "\""); i++) AppHost.settle(100);
        assertFalse(standInFavourites().contains("\"" + id + "\""));
        AppHost.settle(300);
        assertFalse(favourite(id));
    }

    /** The logged-in user's camera list as the stand-in holds it. */
    private static String standInFavourites() throws Exception {
        // Sends the raw token as the Authorization header and returns the body as UTF-8 text;
        // callers look for the quoted id in it.
        HttpURLConnection get = (HttpURLConnection) new URL(TAConfigurations.getString("web_url", "") + "api/my511/GetUserCameras").openConnection();
        get.setRequestProperty("Authorization", MyApplication.getInstance().getToken());
        try (InputStream in = get.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Linear search of the app's favourite cameras by id; it returns false when the list is empty.
     */
    private static boolean favourite(String id) {
        for (My511Camera camera : CurrentFavouriteLists.getInstance().getMy511Cameras()) {
            if (id.equals(camera.getId())) return true;
        }
        return false;
    }
}

/*
 * Checks the favourites panel of the map screen once a user is logged in: saved routes and cameras
 * listed for the account, a camera row opening the camera screen, and on a route saved from a
 * destination search, traffic alerts added, changed and deleted before the route itself is
 * removed. openMyFavourites is the shared start of each test; it logs in on a LoginActivity it
 * starts itself and then opens the panel. rows and collect turn adapter rows into the texts every
 * assertion compares. Waits are fixed AppHost.settle periods, not polls, so slower answers fail
 * the assertions that follow them.
 */
package com.zenneren.mobile.ta.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.zenneren.mobile.ta.android.cache.CurrentLocation;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own AppHost.
     */
    private final AppHost host = new AppHost();

    /**
     * The login has to finish before the favourites button is clicked because the lists come from
     * the logged-in account; the isFinishing assertion fails early if the login is refused or
     * takes longer than the 2 s settle.
     */
    private MainActivity openMyFavourites() throws Exception {
        AppHost.startServers();
        Activity screen = host.openMapScreen();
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
        // The layout pass gives the panel's lists their size before the tests read their rows.
        AppHost.layout(map);
        return map;
    }

    /**
     * Each row is inflated afresh with a null convert view, and the texts of every TextView in it
     * are gathered, so one row adds several entries; an empty adapter gives an empty list.
     */
    private static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), texts);
        }
        return texts;
    }

    /**
     * The traversal is depth first, with a view's own text added before its children's; a plain
     * TextView has no children, so the loop does not run for it.
     */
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
        // The logged-in account is expected to hold exactly two saved cameras.
        assertEquals(2, cameras.getAdapter().getCount());
        assertTrue(rows(cameras).size() > 0);

        // a listed camera opens the camera screen, which shows it
        View row = cameras.getAdapter().getView(0, null, cameras);
        // The row is inflated outside the list, but its show-on-map icon still starts the camera
        // screen, marked as opened from the favourites camera list.
        row.findViewById(R.id.iv_show_on_map).performClick();
        Intent viewer = shadowOf(map).getNextStartedActivity();
        assertTrue(viewer.getBooleanExtra("from_fav_camera_list", false));
        Activity camera = host.start(viewer);
        AppHost.settle(1000);
        // The title in the list row must match the location text that the camera screen shows.
        assertEquals(((TextView) row.findViewById(R.id.tv_title)).getText().toString(), ((TextView) camera.findViewById(R.id.tv_camera_location)).getText().toString());
    }

    /** Opens the detail of the saved route named name and returns the texts of its alert rows. */
    private static List<String> alertsOf(MainActivity map, String name) {
        // The favourites button is clicked again to bring back the route list, because the detail
        // view may be covering it.
        map.findViewById(R.id.iv_fav).performClick();
        AppHost.settle(200);
        ListView routes = map.findViewById(R.id.lv_my_511_routes);
        for (int i = 0; i < routes.getAdapter().getCount(); i++) {
            View row = routes.getAdapter().getView(i, null, routes);
            if (name.equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) {
                row.findViewById(R.id.iv_show_route_detail).performClick();
                return rows(map.findViewById(R.id.lv_route_adds_on_alerts));
            }
        }
        throw new AssertionError(name + " not in " + rows(routes));
    }

    /**
     * TimePicker.setHour and setMinute set the time before saving, and the settle gives the server
     * time to answer.
     */
    private static void saveAlertAt(MainActivity map, int hour, int minute) {
        TimePicker time = map.findViewById(R.id.tp_add_alerts);
        time.setHour(hour);
        time.setMinute(minute);
        map.findViewById(R.id.tv_add_alerts_save).performClick();
        AppHost.settle(2000);
        // the panel closes only when the server took the alert
        assertEquals(View.GONE, map.findViewById(R.id.rl_add_alerts).getVisibility());
    }

    @Test
    public void alertsOnSavedRouteAreAddedUpdatedAndDeleted() throws Exception {
        MainActivity map = openMyFavourites();
        // The current location is put directly into the CurrentLocation singleton, so the
        // destination search has an origin without any GPS fix.
        Location here = new Location("gps");
        here.setLatitude(40.2732);
        here.setLongitude(-76.8867);
        CurrentLocation.getInstance().setCurrentLocation(here);
        AutoCompleteTextView destination = map.findViewById(R.id.at_search_destination);
        destination.requestFocus();
        // The text goes into the focused field, the settle lets the suggestions arrive, and the
        // first suggestion is then chosen.
        destination.setText("Lancaster");
        AppHost.settle(1000);
        ((ListView) map.findViewById(R.id.lv_auto_complete_list)).performItemClick(null, 0, 0);
        AppHost.settle(2500);
        RecyclerView cards = map.findViewById(R.id.rv_routes);
        // The RecyclerView is measured and laid out at 1080 by 600 so that
        // findViewHolderForAdapterPosition returns a holder; without a layout pass it returns null
        // and the click throws.
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 600);
        // The save icon of the first route card opens the name box, where the route is saved as
        // "Market trip".
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_save_route).performClick();
        ((EditText) map.findViewById(R.id.et_add_route)).setText("Market trip");
        map.findViewById(R.id.tv_add_route_save).performClick();
        AppHost.settle(2000);
        // "Add traffic alerts" on the saved-route dialog
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(200);
        saveAlertAt(map, 7, 5);
        // The saved alert is listed with zero-padded hours and minutes, so 7 and 5 show as
        // "07:05".
        assertTrue(alertsOf(map, "Market trip").contains("07:05"));

        ListView alerts = map.findViewById(R.id.lv_route_adds_on_alerts);
        // Clicking the first alert row opens the editor for that alert, so saving 8:30 replaces
        // 07:05 rather than adding a second alert.
        alerts.getAdapter().getView(0, null, alerts).findViewById(R.id.ll_alert).performClick();
        saveAlertAt(map, 8, 30);
        assertTrue(rows(alerts).contains("08:30"));

        // After the delete icon the detail is closed and reopened through alertsOf, so the count
        // comes from rows built again.
        alerts.getAdapter().getView(0, null, alerts).findViewById(R.id.iv_alert_delete).performClick();
        AppHost.settle(2000);
        map.findViewById(R.id.iv_my511_route_detail_close).performClick();
        assertEquals(0, alertsOf(map, "Market trip").size());

        // the route's star, confirmed, removes the saved route from the list
        map.findViewById(R.id.iv_my511_route_detail_close).performClick();
        ListView routes = map.findViewById(R.id.lv_my_511_routes);
        // The star is clicked on each row titled "Market trip", and one confirmation then follows.
        for (int i = 0; i < routes.getAdapter().getCount(); i++) {
            View row = routes.getAdapter().getView(i, null, routes);
            if ("Market trip".equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) {
                row.findViewById(R.id.iv_fav).performClick();
            }
        }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(2000);
        // Only the new route may leave the list; the account's other saved routes must stay.
        assertTrue(rows(routes).toString(), !rows(routes).contains("Market trip") && rows(routes).contains("Home to Work"));
    }
}

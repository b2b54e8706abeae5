/*
 * Exercises route search, saving, activation and route options on the map screen. openMap starts
 * the servers, opens MainActivity through AppHost and puts a fixed point into CurrentLocation.
 * search types a destination, picks the first suggestion and lays out the route cards so their
 * view holders exist. Tests then read card texts, toasts, the summary and event screens, and the
 * active-route views. One test calls MapBoxManager directly with a hand-built route and closure.
 * The singletons CurrentLocation, CurrentRoute, CurrentServerResponses and MapBoxManager.INSTANCE
 * carry state from one step to the next within a test.
 */
package com.zenneren.mobile.ta.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidmapsextensions.SupportMapFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.zenneren.mobile.ta.android.managers.MapBoxManager;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentLocation;
import com.zenneren.mobile.ta.android.cache.CurrentRoute;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.Closure;
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.Routes;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RoutesTest {

    private final AppHost host = new AppHost();

    private MainActivity openMap() throws Exception {
        AppHost.startServers();
        Activity screen = host.openMapScreen();
        Location here = new Location("gps");
        here.setLatitude(40.2732);
        here.setLongitude(-76.8867);
        // The location is set after the map opens, so searches start from this fixed point rather
        // than whatever the screen found on its own.
        CurrentLocation.getInstance().setCurrentLocation(here);
        return (MainActivity) screen;
    }

    /** Types a destination, picks the first suggestion and waits for the route cards. */
    private RecyclerView search(MainActivity map, String query) {
        AutoCompleteTextView destination = map.findViewById(R.id.at_search_destination);
        destination.requestFocus();
        destination.setText(query);
        AppHost.settle(1000);
        ListView suggestions = map.findViewById(R.id.lv_auto_complete_list);
        // Fails early if no suggestion arrived within the 1000 ms settle, instead of clicking an
        // empty list.
        assertTrue(suggestions.getAdapter().getCount() > 0);
        suggestions.performItemClick(null, 0, 0);
        AppHost.settle(2500);
        RecyclerView cards = map.findViewById(R.id.rv_routes);
        // RecyclerView creates view holders only once measured and laid out; without this,
        // findViewHolderForAdapterPosition would return null.
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 600);
        return cards;
    }

    @Test
    public void searchShowsSuggestionsAndServerRoutes() throws Exception {
        MainActivity map = openMap();
        RecyclerView cards = search(map, "Lancaster");
        assertEquals(View.VISIBLE, cards.getVisibility());
        assertTrue(cards.getAdapter().getItemCount() > 0);
        assertTrue(AppHost.texts(map).toString().contains("Lancaster Central Market"));
        // recent searches: the chosen destination is listed again on a map screen of a new process
        CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations().clear();
        Activity again = host.start(new Intent(map, MainActivity.class));
        AppHost.settle(500);
        ListView recent = again.findViewById(R.id.lv_recent_list);
        assertTrue(recent.getAdapter().getCount() > 0);
        TextView first = recent.getAdapter().getView(0, null, recent).findViewById(R.id.tv_address);
        // startsWith is used because the list entry may carry more of the address after the place
        // name.
        assertTrue(first.getText().toString(), first.getText().toString().startsWith("Lancaster Central Market"));
    }

    @Test
    public void savingRouteOverServerLimitSaysTooLong() throws Exception {
        MainActivity map = openMap();
        RecyclerView cards = search(map, "Savannah");
        // Saves the first card's route under a new name; after the settle, the latest toast must
        // be the too-long message.
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_save_route).performClick();
        ((EditText) map.findViewById(R.id.et_add_route)).setText("South trip");
        map.findViewById(R.id.tv_add_route_save).performClick();
        AppHost.settle(1500);
        assertEquals(map.getString(R.string.toast_error_route_too_long), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmedRouteSummaryListsClosureAndActivatesRoute() throws Exception {
        MainActivity map = openMap();
        AppHost.settle(1500);
        // the trip starts at the stand-in closure clo-601
        Location closure = new Location("gps");
        closure.setLatitude(53.53309);
        closure.setLongitude(-113.5242);
        CurrentLocation.getInstance().setCurrentLocation(closure);
        // Navigation, the search provider and the fine-location grant are all set before
        // searching, so the search uses these settings.
        TAConfigurations.setBoolean("EnableMapBoxNavigation", true);
        TAConfigurations.setString("search_provider", "mapbox");
        shadowOf(map.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        RecyclerView cards = search(map, "Lancaster");
        // the configuration avoids no tolls and the options were not touched: nothing is excluded
        assertNull(MapBoxManager.INSTANCE.getCurrentMapBoxRoutes().get(0).routeOptions().exclude());
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_start_route).performClick();
        AppHost.settle(200);
        Intent next = shadowOf(map).getNextStartedActivityForResult().intent;
        // The start click may launch several screens for result. Earlier ones are skipped until
        // the summary's intent appears, and the loop fails with a null pointer if none does.
        while (!next.getComponent().getClassName().equals(RouteSummarizationActivity.class.getName())) {
            next = shadowOf(map).getNextStartedActivityForResult().intent;
        }
        Activity summary = host.start(next);
        AppHost.settle(3000);
        // After the 3000 ms settle the loading text must be gone, so the counts below are final.
        assertEquals(View.GONE, summary.findViewById(R.id.tv_loading).getVisibility());
        assertEquals("1", ((TextView) summary.findViewById(R.id.tv_closureEvents_count)).getText().toString());
        summary.findViewById(R.id.closureEvents_group).performClick();
        Activity events = host.start(shadowOf(summary).getNextStartedActivity());
        AppHost.settle(300);
        assertEquals("Number of Events: 1", ((TextView) events.findViewById(R.id.tv_events_count)).getText().toString());
        assertTrue(AppHost.texts(events).toString(), AppHost.texts(events).toString().contains("97 St"));
        summary.findViewById(R.id.btn_confirm).performClick();
        assertTrue(summary.isFinishing());
        // Hands the summary's result back to the map as the answer to the request intent, which is
        // what activates the route.
        shadowOf(map).receiveResult(next, shadowOf(summary).getResultCode(), shadowOf(summary).getResultIntent());
        AppHost.settle(500);
        assertEquals("Lancaster Central Market, 23 N Market St, Lancaster, PA 17603, USA", CurrentRoute.getInstance().getActiveRouteName());
        // trip details of the active route: the router's steps, the last one the arrival
        map.findViewById(R.id.iv_active_route_details).performClick();
        assertEquals(View.VISIBLE, map.findViewById(R.id.ll_details_of_trip).getVisibility());
        ListView trip = map.findViewById(R.id.lv_details_of_trip);
        // The last row of the trip list is the arrival step, with a distance of 0 km.
        View last = trip.getAdapter().getView(trip.getAdapter().getCount() - 1, null, trip);
        assertEquals("You have arrived at your destination\n0 km", ((TextView) last.findViewById(R.id.tv_trip_detail_instruction)).getText().toString());
    }

    @Test
    public void savedRouteActivatedShowsEtaFromServer() throws Exception {
        MainActivity map = openMap();
        AppHost.settle(1000);
        ListView saved = map.findViewById(R.id.lv_saved_routes_list);
        assertTrue(saved.getAdapter().getCount() > 0);
        saved.performItemClick(null, 0, 0);
        AppHost.settle(1500);
        String distance = ((TextView) map.findViewById(R.id.tv_active_route_distance)).getText().toString();
        String duration = ((TextView) map.findViewById(R.id.tv_active_route_duration)).getText().toString();
        // The distance must look like "About 12.34 km", with two decimals and not zero. The
        // duration must end in " left" and not start with 0, so both came from the server's ETA
        // and not from empty values.
        assertTrue(distance, distance.matches("About \\d+\\.\\d\\d km") && !distance.equals("About 0.00 km"));
        assertTrue(duration, duration.endsWith(" left") && !duration.startsWith("0"));
    }

    @Test
    public void eastWestRouteCountsClosureBetweenItsPoints() {
        // a closure halfway along a 4.6 km stretch of one latitude, with no route point near it
        CurrentServerResponses.getInstance().setClosures(new ArrayList<>(Collections.singletonList(
                new Gson().fromJson("{\"Id\":\"clo-601\",\"latitude\":53.53309,\"longitude\":-113.5242}", Closure.class))));
        Routes route = new Routes();
        // Points take longitude first. The two ends are 0.07° of longitude apart at latitude
        // 53.53; at cos(53.53°) ≈ 0.594 that is about 0.07 × 111.3 × 0.594 ≈ 4.6 km. Each end is
        // then about 2.3 km from the closure, so only a check along the segment finds it.
        route.setSortedPoints(new ArrayList<>(Arrays.asList(new Point(-113.56, 53.53309), new Point(-113.49, 53.53309))));
        MapBoxManager.INSTANCE.setCurrentRoutes(Collections.singletonList(route));
        MapBoxManager.INSTANCE.calculateEventsOnAllRouts();
        // Waits while the total stays negative, up to 50 rounds of 100 ms, so the count is read
        // only after the calculation has written it.
        for (int i = 0; i < 50 && route.getTotalEvents() < 0; i++) AppHost.settle(100);
        assertEquals(1, route.getClosureEvents());
    }

    /**
     * Measures and lays out again before reading, so a view holder exists for the first card after
     * the list has been replanned.
     */
    private static String card(RecyclerView cards, int id) {
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 600);
        return ((TextView) cards.findViewHolderForAdapterPosition(0).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void routeOptionReplansServerRoutes() throws Exception {
        MainActivity map = openMap();
        RecyclerView cards = search(map, "Lancaster");
        String duration = card(cards, R.id.tv_duration);
        String distance = card(cards, R.id.tv_distance);
        // avoid highways goes out with the request: the server's straight route is driven slower
        map.findViewById(R.id.iv_search_options).performClick();
        map.findViewById(R.id.sw_avoid_highway).performClick();
        AppHost.settle(2500);
        // With avoid highways on, the first card's duration changes but its distance stays the
        // same.
        assertNotEquals(duration, card(cards, R.id.tv_duration));
        assertEquals(distance, card(cards, R.id.tv_distance));
        // a way point: the way-point map panned to Philadelphia, Add names it by the geocoder, Apply routes through it
        map.findViewById(R.id.ll_add_way_point).performClick();
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.mv_way_point)).getExtendedMapAsync(m -> m.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(39.9489, -75.15))));
        AppHost.settle(300);
        map.findViewById(R.id.tv_way_point_add).performClick();
        ListView points = map.findViewById(R.id.lv_way_points);
        assertEquals("520 Chestnut St", ((TextView) points.getAdapter().getView(0, null, points).findViewById(R.id.tv_way_point_address)).getText().toString());
        map.findViewById(R.id.tv_way_point_close).performClick();
        AppHost.settle(2500);
        String via = card(cards, R.id.tv_distance);
        // Digits and dots are kept and everything else is dropped, so "12.3 km" parses as 12.3 and
        // the route through the way point must exceed 36.9.
        assertTrue(distance + " -> " + via, Double.parseDouble(via.replaceAll("[^0-9.]", "")) > 3 * Double.parseDouble(distance.replaceAll("[^0-9.]", "")));
    }
}

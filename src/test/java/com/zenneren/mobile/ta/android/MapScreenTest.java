/*
 * Tests the map screen end to end under Robolectric: markers from the JSON feed files for each
 * layer, layer and sub-filter toggles in the layers panel, truck mode, marker taps and long
 * presses, overlapped markers, the weather radar frames, and locate-me following GPS fixes. Before
 * each test the map screen is opened with location permission granted and follow-me off. Private
 * fields of MainActivity and of the map class are then read through reflection. Expected positions
 * and texts are read from files under stubs/data/backend, and most checks poll with await instead
 * of waiting a fixed time.
 */
package com.zenneren.mobile.ta.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenneren.mobile.ta.android.utilities.PolylineEncoding;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh host, screen and map.
     */
    private final AppHost host = new AppHost();
    private MainActivity main;
    private GoogleMap map;
    @Rule
    public final TestName test = new TestName();

    @Before
    public void openMapScreen() throws Exception {
        AppHost.startServers();
        // location granted when the onboarding asked; follow-me left off in an earlier session
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Both locate-me settings are off, so the map does not move to the device's position until
        // a test clicks locate me.
        TAConfigurations.setBoolean("enable_locate_me_on_every_launch", false);
        TAConfigurations.setBoolean("enable_locate_me", false);
        // the device holds the overlapped-markers setting (no configuration writes it)
        TAConfigurations.setBoolean("enable_feature_overlapped_marker", test.getMethodName().startsWith("overlapped"));
        Activity screen = host.openMapScreen();
        main = (MainActivity) screen;
        assertNotNull("the map screen opens from the start", main);
        // The map is read from MainActivity's private mapView field, which must hold the
        // extensions GoogleMap for the cast to succeed.
        map = (GoogleMap) field("mapView");
    }

    /**
     * Reads a private MainActivity field on the current screen through reflection; an unknown name
     * throws NoSuchFieldException.
     */
    private Object field(String name) throws Exception {
        Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(main);
    }

    /**
     * The feed file must be a JSON array of objects. Keys are matched case-insensitively, so
     * "Latitude", "lat", "Longitude" and "lng" all count, and only numeric values are taken.
     * Objects without both a latitude and a longitude are dropped, and a later matching key in an
     * object replaces an earlier one.
     */
    private static List<LatLng> feed(String name) throws Exception {
        List<LatLng> at = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/backend/feed/" + name + ".json")),
                StandardCharsets.UTF_8)).getAsJsonArray()) {
            Double lat = null, lon = null;
            for (java.util.Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                String key = field.getKey().toLowerCase();
                if (field.getValue().isJsonPrimitive() && field.getValue().getAsJsonPrimitive().isNumber()) {
                    lat = key.equals("latitude") || key.equals("lat") ? (Double) field.getValue().getAsDouble() : lat;
                    lon = key.equals("longitude") || key.equals("lng") ? (Double) field.getValue().getAsDouble() : lon;
                }
            }
            if (lat != null && lon != null) {
                at.add(new LatLng(lat, lon));
            }
        }
        return at;
    }

    /**
     * The result is true when every item has a marker within 1e-5 degrees on both axes; an empty
     * item list gives true, so callers that need a marker must check for emptiness themselves.
     */
    private static boolean shows(List<Marker> markers, List<LatLng> items) {
        for (LatLng item : items) {
            boolean found = false;
            for (Marker marker : markers) {
                found |= Math.abs(marker.getPosition().latitude - item.latitude) < 1e-5 && Math.abs(marker.getPosition().longitude - item.longitude) < 1e-5;
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each check that fails settles 200 ms and counts it. Once 20000 ms are counted, about 100
     * settles, the assertion fails with the given text.
     */
    private static void await(String what, BooleanSupplier condition) {
        for (long waited = 0; !condition.getAsBoolean(); waited += 200) {
            assertTrue(what, waited < 20000);
            AppHost.settle(200);
        }
    }

    /**
     * Unlike shownRow, this throws when the row is missing, so a missing layer fails at its
     * lookup.
     */
    private View layerRow(String title) throws Exception {
        View row = shownRow(R.id.tv_layer_name, title);
        if (row == null) {
            throw new AssertionError("no layer row " + title);
        }
        return row;
    }

    /** The shown row or chip of the layers panel whose text view {@code id} reads {@code title}, or null. */
    private View shownRow(int id, String title) throws Exception {
        // The panel button is clicked only while the panel is hidden, so a panel that is already
        // open stays open.
        if (!((View) field("llLayers")).isShown()) {
            main.findViewById(R.id.iv_layer_controller).performClick();
            AppHost.settle(300);
        }
        // The search goes through every touchable view of the window, and the first shown one
        // whose view with this id reads the title is returned.
        for (View view : main.getWindow().getDecorView().getTouchables()) {
            TextView name = view.findViewById(id);
            if (name != null && title.contentEquals(name.getText()) && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void mapShowsEachLayerFromTheFeedsAndTheirToggles() throws Exception {
        // incident and construction come from the data lake for the visible area, page by page
        for (String layer : new String[]{"camera", "snowplow", "closures", "message_signs", "congestion", "weather_closures", "incident", "construction"}) {
            List<LatLng> items = feed(layer);
            await(layer + " markers on the map", () -> shows(map.getMarkers(), items));
        }

        // the layers panel turns a layer off and on again
        List<LatLng> cameras = feed("camera");
        // Clicking the row turns the camera layer off; the first camera must be gone while the
        // closures stay.
        layerRow("Camera").performClick();
        AppHost.settle(500);
        assertTrue("camera markers gone", !shows(map.getMarkers(), cameras.subList(0, 1)));
        assertTrue(shows(map.getMarkers(), feed("closures")));

        layerRow("Camera").performClick();
        // Turning the layer on again must bring back every camera marker, not just the first.
        await("camera markers back", () -> shows(map.getMarkers(), cameras));

        // the traffic layer shows its legend, built from the configured swatches
        View legend = main.findViewById(R.id.layout_legend_traffic);
        AppHost.layout(main);
        // The legend is checked after a layout pass, because isShown depends on the views being
        // attached and visible.
        assertTrue("the traffic legend shows", legend.isShown());
        assertTrue(AppHost.texts(main).containsAll(java.util.Arrays.asList("Free flow", "Slow")));

        // the incidents' sub-filter chip turned off hides the incidents of its type, and just those
        List<LatLng> incidents = feed("incident");
        // Turning the "Collisions" chip off must hide the first incident while the construction
        // markers stay.
        shownRow(R.id.tv_sub_filter, "Collisions").performClick();
        AppHost.settle(300);
        assertTrue("collisions gone", !shows(map.getMarkers(), incidents.subList(0, 1)));
        assertTrue("other layers stay", shows(map.getMarkers(), feed("construction")));
        shownRow(R.id.tv_sub_filter, "Collisions").performClick();
        await("collisions back", () -> shows(map.getMarkers(), incidents));

        // truck mode lists the truck layers and drops the car-only ones with their markers
        assertTrue("no truck layers in car mode", shownRow(R.id.tv_layer_name, "Truck Parking") == null);
        // The group button switches the panel to truck mode, and the layout pass shows its new
        // rows before they are looked up.
        main.findViewById(R.id.rl_group_layer).performClick();
        AppHost.settle(300);
        AppHost.layout(main);
        layerRow("Truck Parking");
        layerRow("Weight Station");
        assertTrue("snowplow not listed in truck mode", shownRow(R.id.tv_layer_name, "Snowplow") == null);
        // The snowplow row and its markers go in truck mode, while the cameras stay in both modes.
        assertTrue("snowplow markers gone", !shows(map.getMarkers(), feed("snowplow").subList(0, 1)));
        assertTrue(shows(map.getMarkers(), cameras));
    }

    private static final List<String> PA_LAYERS = java.util.Arrays.asList("pa_incident", "pa_active_roadwork", "pa_planned_roadwork");

    @Test
    public void everyLayerTurnedOnInThePanelShowsItsFeed() throws Exception {
        // the PA layers, on from the start, are awaited without a row; tow yard and winter road are drawn with their
        // zones; not drawn: school bus and the two alerts (spoken, never drawn)
        List<String> skip = java.util.Arrays.asList("towyard", "winterroad", "schoolbus", "parkwaysalert", "bridgealert", "traffic", "weatherradar");
        JsonObject features = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/backend/config.json")), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("feature");
        // Commas are added at both ends of the car list so that contains(",id,") matches whole ids
        // only: ",camera,snowplow," contains ",camera," but not ",cam,".
        String car = "," + features.getAsJsonObject("Group Layers").getAsJsonObject("detail").getAsJsonObject("groups").getAsJsonObject("car").get("layer_ids").getAsString() + ",";
        // Round 0 checks the car layers in car mode; round 1 switches to truck mode once and
        // checks the layers that are not on the car list.
        for (int truck = 0; truck < 2; truck++) {
            if (truck == 1) {
                main.findViewById(R.id.rl_group_layer).performClick();
                AppHost.settle(300);
                AppHost.layout(main);
            }
            for (java.util.Map.Entry<String, JsonElement> feature : features.entrySet()) {
                JsonObject layer = feature.getValue().getAsJsonObject().getAsJsonObject("detail").getAsJsonObject("layer");
                String id = layer == null ? null : layer.get("layer_id").getAsString();
                // A feature without a layer is skipped. In round 0 an id missing from the car list
                // is skipped, and in round 1 an id on it is skipped.
                if (layer == null || skip.contains(id) || car.contains("," + id + ",") == (truck == 1)) {
                    continue;
                }
                String url = layer.getAsJsonObject("layer_parameters").get("marker_feeds_url").getAsString();
                // The feed file name is the last path segment of the layer's marker_feeds_url.
                List<LatLng> items = feed(url.substring(url.lastIndexOf('/') + 1));
                // The shapes are recorded before the toggle, so a line layer passes only when a
                // new shape appears.
                List<Object> before = shapes();
                // line and area layers are drawn as shapes; a zone layer turns the other zone layers off
                View row = PA_LAYERS.contains(id) ? null : layerRow(layer.get("layer_title").getAsString());
                // The row is clicked only while its switch is off, so this loop never turns a
                // layer off.
                if (row != null && !((android.widget.CompoundButton) row.findViewById(R.id.sw_layer_toggle)).isChecked()) {
                    row.performClick();
                }
                boolean line = "polyline".equals(layer.getAsJsonObject("layer_parameters").get("marker_type").getAsString());
                // A polyline layer passes once a shape appears that was not there before; any
                // layer passes once its feed is non-empty and fully marked. A non-line layer with
                // an empty feed never passes and fails after 20 s.
                await(id + " on the map", () -> line && !before.containsAll(shapes()) || !items.isEmpty() && shows(map.getMarkers(), items));
                if (layer.has("associated_layer_ids")) {
                    // the zone's hidden associated layer (tow yard, winter road) is drawn with it
                    String other = layer.get("associated_layer_ids").getAsString();
                    // The associated layer is found by id among all features, and get() throws
                    // NoSuchElementException if no feature has it.
                    String otherUrl = features.entrySet().stream().map(f -> f.getValue().getAsJsonObject().getAsJsonObject("detail").getAsJsonObject("layer"))
                            .filter(l -> l != null && other.equals(l.get("layer_id").getAsString())).findFirst().get()
                            .getAsJsonObject("layer_parameters").get("marker_feeds_url").getAsString();
                    List<LatLng> associated = feed(otherUrl.substring(otherUrl.lastIndexOf('/') + 1));
                    await(id + "'s associated layer on the map", () -> shows(map.getMarkers(), associated));
                }
            }
        }
        // turned off, the weight stations go with the inspection stations, whose markers they share
        layerRow("Weight Station").performClick();
        AppHost.settle(500);
        // Turning the weight stations off must also remove the first inspection-station marker.
        assertTrue("weight stations gone", !shows(map.getMarkers(), feed("truck_inspection").subList(0, 1)));
    }

    /**
     * The polylines and polygons are read from the map's private fields; a reflection failure
     * becomes an AssertionError so that await's lambda can call this without a checked exception.
     */
    private List<Object> shapes() {
        try {
            List<Object> all = new ArrayList<>((List<?>) mapField("polylines"));
            all.addAll((List<?>) mapField("polygons"));
            return all;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The camera is moved to zoom 16 on the item so that its projected point falls on the map. The
     * private tap method is then called with a point 2 pixels above that projection.
     */
    private void tap(LatLng item) throws Exception {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(item, 16));
        AppHost.settle(300);
        // the map stand-in's tap: hit-tests the shown markers and calls the screen's marker listener
        Point at = map.getProjection().toScreenLocation(item);
        Method tap = GoogleMap.class.getDeclaredMethod("tap", float.class, float.class);
        tap.setAccessible(true);
        tap.invoke(map, at.x, at.y - 2f);
    }

    /**
     * Returns the value for key in the first object of the feed file, as a string.
     */
    private static String first(String feed, String key) throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/backend/feed/" + feed + ".json")),
                StandardCharsets.UTF_8)).getAsJsonArray().get(0).getAsJsonObject().get(key).getAsString();
    }

    /**
     * Reads a private field of the map object through reflection.
     */
    private Object mapField(String name) throws Exception {
        Field field = GoogleMap.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(map);
    }

    /**
     * The wait passes only when the popup is visible and the last loadDataWithBaseURL data
     * contains the text; a page loaded with loadUrl is not seen here.
     */
    private void awaitDetail(String what, String text) throws Exception {
        View popup = (View) field("rlMarkerWebDetail");
        WebView detail = (WebView) field("wvMarkerWebDetail");
        await(what, () -> popup.getVisibility() == View.VISIBLE && shadowOf(detail).getLastLoadDataWithBaseURL() != null
                && shadowOf(detail).getLastLoadDataWithBaseURL().data.contains(text));
    }

    @Test
    public void tappingAMarkerShowsItsDetailAndALongPressItsZone() throws Exception {
        List<LatLng> cameras = feed("camera");
        await("camera markers", () -> shows(map.getMarkers(), cameras));
        // A camera tap starts the camera screen instead of showing the popup, and the name it is
        // given comes from the first camera's "Name".
        tap(cameras.get(0));
        AppHost.settle(300);
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertNotNull("the camera viewer opens", viewer);
        assertTrue(viewer.getComponent().getClassName().contains("NewTrafficCamera"));
        assertEquals(first("camera", "Name"), viewer.getStringExtra("camera_name"));

        // an incident's detail is its own feed item in the incident template
        List<LatLng> incidents = feed("incident");
        await("incident markers", () -> shows(map.getMarkers(), incidents));
        tap(incidents.get(0));
        awaitDetail("the incident's detail", first("incident", "Description"));

        // a closure's detail is fetched from its lazy content url
        List<LatLng> closures = feed("closures");
        await("closure markers", () -> shows(map.getMarkers(), closures));
        tap(closures.get(0));
        awaitDetail("the closure's content", first("closures", "Description"));

        // a long press shows the information of the area under it
        GoogleMap.OnMapLongClickListener press = (GoogleMap.OnMapLongClickListener) mapField("mapLongClickListener");
        // The press lands on the first decoded point of the first tow zone's encoded path.
        LatLng onZone = PolylineEncoding.decode(first("towzone", "PolylinePath")).get(0);
        // the zone layer is off by default; pressing works on it once the user has it on
        TAConfigurations.setBoolean("layer_towzone_toggle", true);
        press.onMapLongClick(onZone);
        awaitDetail("the tow zone under the press", first("towzone", "Id"));
    }

    @Test
    public void aLongPressOnEmptyGroundSaysThereIsNothingThere() throws Exception {
        // the zone and parkway layers are off at start; the user has them on
        TAConfigurations.setBoolean("layer_towzone_toggle", true);
        TAConfigurations.setBoolean("layer_parkways_toggle", true);
        ((GoogleMap.OnMapLongClickListener) mapField("mapLongClickListener")).onMapLongClick(new LatLng(53.66, -113.26));
        // each layer under the press is looked up and answers that it has nothing there
        for (int empty : new int[]{R.string.empty_towzone, R.string.empty_evacuation_route, R.string.empty_parkway, R.string.empty_closure_polyline}) {
            // Each empty message is awaited on its own and must appear as the message of a dialog
            // that is showing.
            await(main.getString(empty), () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                    && main.getString(empty).contentEquals(shadowOf((AlertDialog) d).getMessage())));
        }
    }

    @Test
    public void overlappedMarkersAtOneSpotAreListedAndTheChosenOneShown() throws Exception {
        // the last stand-in incident shares its spot with the one before it: one marker stands for both
        List<LatLng> incidents = feed("incident");
        // The shared spot is the position of the last incident.
        LatLng spot = incidents.get(incidents.size() - 1);
        await("incident markers", () -> shows(map.getMarkers(), incidents));
        // once every layer has loaded the two are drawn as one marker
        await("one marker at the shared spot", () -> map.getMarkers().stream().filter(m -> shows(Collections.singletonList(m), Collections.singletonList(spot))).count() == 1);
        tap(spot);
        View popup = (View) field("rlOverlappedMarkerListPopup");
        await("the overlapped-markers list", () -> popup.getVisibility() == View.VISIBLE);
        AppHost.layout(main);
        ListView rows = (ListView) field("lvOverlappedMarkerList");
        // The list holds both incidents at the spot, and choosing row 1 shows the stalled truck's
        // detail and closes the list.
        assertEquals(2, rows.getAdapter().getCount());
        assertTrue(AppHost.texts(main).containsAll(java.util.Arrays.asList("Collision on Stony Plain Rd near Beverly.", "Stalled truck on Stony Plain Rd near Beverly.")));
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        awaitDetail("the chosen incident's detail", "Stalled truck");
        assertEquals(View.GONE, popup.getVisibility());
    }

    @Test
    public void weatherRadarLayerShowsThePlayerAndPlaysItsFrames() throws Exception {
        // The ground overlays are read from the map's private field.
        List<?> overlays = (List<?>) mapField("groundOverlays");
        layerRow("Weather Radar").performClick();
        AppHost.settle(200);
        AppHost.layout(main);
        View player = main.findViewById(R.id.weather_radar_player);
        assertTrue("the radar player shows", player.isShown());
        SeekBar frames = player.findViewById(R.id.seek_bar);
        // the frames are decoded from the feed's image; playing starts by itself once they are
        await("the first radar frame on the map", () -> overlays.size() == 1 && frames.getMax() > 0);
        Object first = overlays.get(0);
        assertEquals(0, frames.getProgress());
        await("the next frame", () -> frames.getProgress() == 1);
        assertEquals(1, overlays.size());
        assertTrue("the overlay switched", overlays.get(0) != first);
    }

    @Test
    public void weatherRadarFramesLineUpWithTheFeedTimes() throws Exception {
        // one frame per feed time, oldest first: the stand-in's frames are drawn over each other, so only the first leaves
        // (95, 80) empty and only the last covers (125, 80)
        int times = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/backend/feed/weather_radar.json")), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("times").size();
        layerRow("Weather Radar").performClick();
        com.zenneren.mobile.ta.android.managers.WeatherRadarManager radar = com.zenneren.mobile.ta.android.managers.WeatherRadarManager.getInstance();
        // The radar singleton's bitmap list is polled until the first frame is decoded.
        await("the radar frames decoded", () -> radar.weatherRadarBitmaps.get(0) != null);
        List<android.graphics.Bitmap> frames = radar.weatherRadarBitmaps;
        assertEquals(times, frames.size());
        // getPixel returns 0 for a fully transparent pixel, so 0 means the frame leaves that point
        // empty.
        assertTrue("the first frame first", frames.get(0).getPixel(95, 80) == 0 && frames.get(1).getPixel(95, 80) != 0);
        assertTrue("the last frame last", frames.get(times - 1).getPixel(125, 80) != 0);
    }

    /**
     * The fix carries accuracy, wall time and elapsed-realtime nanos, and Robolectric's
     * LocationManager shadow delivers it to the app's listeners.
     */
    private static void fix(LatLng at) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(at.latitude);
        fix.setLongitude(at.longitude);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /**
     * The map counts as centred when the camera target lies within 1e-5 degrees of the point on
     * both axes.
     */
    private boolean centredOn(LatLng at) {
        LatLng target = map.getCameraPosition().target;
        return Math.abs(target.latitude - at.latitude) < 1e-5 && Math.abs(target.longitude - at.longitude) < 1e-5;
    }

    @Test
    public void locateMeCentresTheMapOnTheFixAndFollowsIt() throws Exception {
        LatLng here = new LatLng(53.5461, -113.4938);
        fix(here);
        // The fix must first show up as a marker, while the camera stays put because follow-me is
        // off.
        await("my location on the map", () -> shows(map.getMarkers(), Collections.singletonList(here)));
        assertTrue("follow-me off: the map stays", !centredOn(here));

        main.findViewById(R.id.iv_locate_me).performClick();
        await("the map centred on my location", () -> centredOn(here));

        // the GPS goes on giving the new position every 2 s (the app's update interval)
        LatLng next = new LatLng(53.5502, -113.4871);
        // Up to five rounds each advance the main looper 2 s, give the next fix and then wait up
        // to 2 s in 100 ms steps; the loop stops early once the map is centred.
        for (int i = 0; i < 5 && !centredOn(next); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            fix(next);
            for (int waited = 0; waited < 2000 && !centredOn(next); waited += 100) {
                AppHost.settle(100);
            }
        }
        assertTrue("the map follows the next fix", centredOn(next));
    }
}

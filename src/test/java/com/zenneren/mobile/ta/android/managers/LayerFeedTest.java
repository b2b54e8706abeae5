/*
 * Tests how the map layer managers load camera, drawbridge and paged construction feeds from the
 * stub backend. serve starts the backend, stores its base URL and brand keys in TAConfigurations,
 * sets a MainActivity as the current activity, and keeps the server address for later URLs. Each
 * test adds a listener that counts notifications, forces a refresh, settles until the listener
 * fires or a limit is reached, and then checks the items held in CurrentServerResponses.
 */
package com.zenneren.mobile.ta.android.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenneren.mobile.ta.android.AppHost;
import com.zenneren.mobile.ta.android.MainActivity;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.setup.TAContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LayerFeedTest {

    /**
     * Set by serve; the construction test builds absolute feed URLs from it.
     */
    private static String server;

    private static JsonObject serve() throws Exception {
        server = BackendServer.start();
        JsonObject brand = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/backend/config.json")), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("brandInfo");
        TAConfigurations.setString("base_url", server + "/ext_api/");
        TAConfigurations.setString("app_identifier", brand.get("app_identifier").getAsString());
        TAConfigurations.setString("api_key", brand.get("api_key").getAsString());
        // A created but not started MainActivity becomes the current activity before any manager
        // refresh.
        TAContext.setCurrentActivity(Robolectric.buildActivity(MainActivity.class).get());
        return brand;
    }

    @Test
    public void feedAnsweredWithErrorOrNonArrayLeavesLayerEmpty() throws Exception {
        serve();
        // A one-element array lets the lambda increment a counter that the test then reads.
        int[] told = new int[1];
        TrafficCameraManager.getInstance().addListener(() -> told[0]++);

        // Two bad answers: a path the stub answers with an error, and the first file listed in the
        // templates folder, served in place of a feed. Neither may notify the listener or fill the
        // camera list.
        for (String answer : new String[]{"/feed/no_such_layer", "/templates/" + new java.io.File("stubs/data/backend/templates").list()[0]}) {
            TAConfigurations.setString("camera_feed_url", answer);
            TrafficCameraManager.getInstance().immediatelyRefresh();
            AppHost.settle(1500);
            // The answer string doubles as the assertion message, so a failure names the URL that
            // caused it.
            assertEquals(answer, 0, told[0]);
            assertTrue(answer, CurrentServerResponses.getInstance().getAmaCameras().isEmpty());
        }

        // The real camera feed must then notify and yield 3 cameras, showing that the earlier
        // failures left the manager usable.
        TAConfigurations.setString("camera_feed_url", "/feed/camera");
        TrafficCameraManager.getInstance().immediatelyRefresh();
        for (long waited = 0; told[0] == 0 && waited < 10000; waited += 100) {
            AppHost.settle(100);
        }
        assertEquals(3, CurrentServerResponses.getInstance().getAmaCameras().size());
    }

    @Test
    public void drawbridgeLayerWithoutFeedUrlFetchesTheDrawbridgeFeed() throws Exception {
        serve();
        int[] told = new int[1];
        DrawbridgeManager.getInstance().addListener(() -> told[0]++);
        DrawbridgeManager.getInstance().immediatelyRefresh();
        for (long waited = 0; told[0] == 0 && waited < 10000; waited += 100) {
            AppHost.settle(100);
        }
        // No drawbridge feed URL is set in this test, yet the first drawbridge name must match the
        // stub's drawbridge feed.
        assertEquals("Stony Plain Rd Drawbridge 1", CurrentServerResponses.getInstance().getDrawbridges().get(0).getName());
    }

    @Test
    public void pagedFeedFailingOnALaterRefreshKeepsTheLayersItems() throws Exception {
        JsonObject brand = serve();
        // Bounds from (-90, -180) to (90, 180) span the whole globe.
        CurrentMapObjects.getInstance().setLatLngBounds(new LatLngBounds(new LatLng(-90, -180), new LatLng(90, 180)));
        TAConfigurations.setString("construction_marker_feeds_type", "datalake");
        // A page size of 2 against three constructions means the feed is read in two pages, 2 + 1.
        TAConfigurations.setString("construction_marker_feeds_request_format", "{\"size\": 2}");
        // The request header carries the same api_key that serve stored from brandInfo.
        TAConfigurations.setString("construction_marker_feeds_request_header", "{\"api_key\": \"" + brand.get("api_key").getAsString() + "\"}");
        TAConfigurations.setString("construction_feed_url", server + "/datalake/construction");
        int[] told = new int[1];
        ConstructionManager.getInstance().addListener(() -> told[0]++);
        ConstructionManager.getInstance().immediatelyRefresh();
        for (long waited = 0; told[0] == 0 && waited < 10000; waited += 100) {
            AppHost.settle(100);
        }
        assertEquals(3, CurrentServerResponses.getInstance().getConstructions().size());

        // the next refresh fails on its first page: the three constructions stay on the map
        TAConfigurations.setString("construction_feed_url", server + "/feed/no_such_layer");
        ConstructionManager.getInstance().immediatelyRefresh();
        // A fixed settle of 1500 is used instead of waiting on the listener, since a failing
        // refresh is not expected to notify.
        AppHost.settle(1500);
        assertEquals(3, CurrentServerResponses.getInstance().getConstructions().size());
    }
}

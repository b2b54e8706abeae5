package com.zenneren.mobile.ta.android.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenneren.mobile.ta.android.AppHost;
import com.zenneren.mobile.ta.android.MainActivity;
import com.zenneren.mobile.ta.android.TAConfigurations;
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

    @Test
    public void feedAnsweredWithErrorOrNonArrayLeavesLayerEmpty() throws Exception {
        String server = BackendServer.start();
        JsonObject brand = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/backend/config.json")), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("brandInfo");
        TAConfigurations.setString("base_url", server + "/ext_api/");
        TAConfigurations.setString("app_identifier", brand.get("app_identifier").getAsString());
        TAConfigurations.setString("api_key", brand.get("api_key").getAsString());
        TAContext.setCurrentActivity(Robolectric.buildActivity(MainActivity.class).get());
        int[] told = new int[1];
        TrafficCameraManager.getInstance().addListener(() -> told[0]++);

        for (String answer : new String[]{"/feed/no_such_layer", "/templates/" + new java.io.File("stubs/data/backend/templates").list()[0]}) {
            TAConfigurations.setString("camera_feed_url", answer);
            TrafficCameraManager.getInstance().immediatelyRefresh();
            AppHost.settle(1500);
            assertEquals(answer, 0, told[0]);
            assertTrue(answer, CurrentServerResponses.getInstance().getAmaCameras().isEmpty());
        }

        TAConfigurations.setString("camera_feed_url", "/feed/camera");
        TrafficCameraManager.getInstance().immediatelyRefresh();
        for (long waited = 0; told[0] == 0 && waited < 10000; waited += 100) {
            AppHost.settle(100);
        }
        assertEquals(3, CurrentServerResponses.getInstance().getAmaCameras().size());
    }
}

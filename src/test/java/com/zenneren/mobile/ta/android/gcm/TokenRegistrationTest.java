/*
 * Checks what the messaging service does with a new token. With the stub backend, brand keys and a
 * theme configured, the token is stored as device_token and re_install later turns false. With no
 * theme stored, device_token stays unset. newToken creates the service under Robolectric and calls
 * onNewToken on it directly.
 */
package com.zenneren.mobile.ta.android.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenneren.mobile.ta.android.TAConfigurations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TokenRegistrationTest {

    private static void newToken(String token) {
        Robolectric.buildService(FirebaseMessagingService.class).create().get().onNewToken(token);
    }

    @Test
    public void newTokenIsRegisteredWithBackend() throws Exception {
        String server = BackendServer.start();
        JsonObject brand = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/backend/config.json")), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("brandInfo");
        TAConfigurations.setString("base_url", server + "/ext_api/");
        TAConfigurations.setString("app_identifier", brand.get("app_identifier").getAsString());
        TAConfigurations.setString("api_key", brand.get("api_key").getAsString());
        TAConfigurations.setString("theme", "default");

        newToken("token-1");

        assertEquals("token-1", TAConfigurations.getString("device_token", ""));
        // re_install is read with a default of true, so the loop waits until it is actually stored
        // as false. Each round sleeps 50 ms and advances the main looper 50 ms, up to 10000 ms.
        for (long waited = 0; TAConfigurations.getBoolean("re_install", true) && waited < 10000; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertFalse(TAConfigurations.getBoolean("re_install", true));
    }

    @Test
    public void tokenIsNotSentBeforeThemeIsKnown() {
        // No theme is set in this test, so reading device_token must return the given default.
        newToken("token-2");

        assertEquals("", TAConfigurations.getString("device_token", ""));
    }
}

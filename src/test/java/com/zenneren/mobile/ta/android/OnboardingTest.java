/*
 * Walks each onboarding screen under Robolectric. startAt sets the given step flags true in
 * TAConfigurations, starts the servers, launches through AppHost and fails unless the screen that
 * comes up is the expected one. Each test then clicks that screen's views and checks what was
 * stored (flags, the token, error views). nextScreen reports which screen is started next, or null
 * when none is. Each test passes startAt exactly the flags of the steps before its screen, in the
 * order disclaimer, permissions, alert filter, push channels, login, ad.
 */
package com.zenneren.mobile.ta.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The onboarding screens, each reached from the launcher with the earlier steps marked as done, driven through
 * their views against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private final AppHost host = new AppHost();

    /**
     * Runs after every test and destroys the first screen recorded in host.screens.
     */
    @After
    public void closeSplash() {
        host.screens.get(0).destroy();
    }

    private Activity startAt(Class<? extends Activity> screen, String... doneSteps) throws Exception {
        // Flags are written before the servers start and the app launches, so the launch already
        // reads them; with no steps given, nothing is written.
        for (String step : doneSteps) {
            TAConfigurations.setBoolean(step, true);
        }
        AppHost.startServers();
        host.launch();
        Activity activity = host.follow(10000);
        // A launch that lands on any other screen fails here, before the test touches a view.
        assertEquals(screen, activity.getClass());
        return activity;
    }

    /** Waits up to the given time for the screen to start another one (permission requests aside). */
    private static Class<?> nextScreen(Activity activity, long millis) throws Exception {
        // Polls in 100 ms steps, so 10000 ms allows up to 100 rounds, each letting queued work run
        // before the started intents are read.
        for (long passed = 0; passed < millis; passed += 100) {
            AppHost.settle(100);
            // Drains every intent queued in this round. Reading an intent consumes it, so a later
            // call sees only screens started after this one returned.
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                // Only intents naming a component count; intents without one, such as the
                // permission requests, are read and dropped.
                if (next.getComponent() != null) {
                    return Class.forName(next.getComponent().getClassName());
                }
            }
        }
        return null;
    }

    @Test
    public void agreeingToDisclaimerIsStoredAndGoesOn() throws Exception {
        Activity disclaimer = startAt(DisclaimerActivity.class);
        disclaimer.findViewById(R.id.tv_agree).performClick();
        // The flag is checked right after the click, before waiting for the next screen, so it
        // must be stored synchronously.
        assertTrue(TAConfigurations.getBoolean("disclaimer_agreed", false));
        assertEquals(PermissionsActivity.class, nextScreen(disclaimer, 10000));
    }

    @Test
    public void permissionPagesStoreTheAnswerAndStartTheAlertFilterOnce() throws Exception {
        Activity permissions = startAt(PermissionsActivity.class, "disclaimer_agreed");
        ViewPager pager = permissions.findViewById(R.id.vp_permissions);
        // Starts on page 1, the push page, so push is answered while location is still unanswered.
        pager.setCurrentItem(1);
        AppHost.settle(200);
        // Settling and laying out after the page change lets the newly shown page's buttons
        // receive the click.
        AppHost.layout(permissions);
        permissions.findViewById(R.id.tv_push_permission_allow).performClick();
        AppHost.allowRequestedPermissions(permissions);
        // Answering push first sends the pager back to page 0 and keeps the screen open rather
        // than finishing it.
        assertEquals(0, pager.getCurrentItem());
        assertFalse(permissions.isFinishing());

        permissions.findViewById(R.id.tv_location_permission_allow).performClick();
        AppHost.allowRequestedPermissions(permissions);
        assertTrue(TAConfigurations.getBoolean("permission_requested", false));
        permissions.findViewById(R.id.tv_push_permission_allow).performClick();
        AppHost.allowRequestedPermissions(permissions);
        // Push is answered again only after location is answered and permission_requested is
        // stored, and that is what opens the alert filter.
        assertEquals(AutoAlertFilterActivity.class, nextScreen(permissions, 10000));
        // The first start was already consumed above, so null here means no second start of the
        // alert filter within another 1000 ms.
        assertNull(nextScreen(permissions, 1000));
    }

    @Test
    public void permissionPagesAnswerAfterTheScreenTurns() throws Exception {
        startAt(PermissionsActivity.class, "disclaimer_agreed");
        AppHost.settle(200);
        // a turned screen is built again from its saved state, with the pages Android restores
        Bundle state = new Bundle();
        // Pauses, stops and saves the last screen's state, as Android does on rotation. A fresh
        // PermissionsActivity is then built from that Bundle, so the clicks below reach pages the
        // pager restored.
        host.screens.get(host.screens.size() - 1).pause().stop().saveInstanceState(state);
        Activity permissions = Robolectric.buildActivity(PermissionsActivity.class).setup(state).get();
        AppHost.settle(200);
        AppHost.layout(permissions);
        permissions.findViewById(R.id.tv_location_permission_allow).performClick();
        AppHost.allowRequestedPermissions(permissions);
        ((ViewPager) permissions.findViewById(R.id.vp_permissions)).setCurrentItem(1);
        AppHost.settle(200);
        AppHost.layout(permissions);
        permissions.findViewById(R.id.tv_push_permission_allow).performClick();
        AppHost.allowRequestedPermissions(permissions);
        assertEquals(AutoAlertFilterActivity.class, nextScreen(permissions, 10000));
    }

    @Test
    public void alertFilterStoresShownAndTheChoices() throws Exception {
        Activity filter = startAt(AutoAlertFilterActivity.class, "disclaimer_agreed", "permission_requested");
        SwitchCompat incidents = (SwitchCompat) ((LinearLayout) filter.findViewById(R.id.ll_alerts_filter)).getChildAt(0);
        // The switch's prior state is read first, so the check holds whatever the default is.
        boolean was = incidents.isChecked();
        incidents.performClick();
        filter.findViewById(R.id.tv_save).performClick();
        // Passing the old value as the default means a missing key reads as unchanged and fails
        // the assertion.
        assertEquals(!was, TAConfigurations.getBoolean("auto_alert_incident_toggle", was));
        assertTrue(TAConfigurations.getBoolean("auto_alert_shown", false));
        assertEquals(ChoosePushChannelsActivity.class, nextScreen(filter, 10000));
    }

    @Test
    public void pushChannelsSubscribeAndGoOnOnlyOnTheServersEcho() throws Exception {
        TAConfigurations.setBoolean("enable_new_subscribe_channel_api", true);
        Activity channels = startAt(ChoosePushChannelsActivity.class, "disclaimer_agreed", "permission_requested", "auto_alert_shown");
        // The real base URL is kept so it can be restored for the second save.
        String baseUrl = TAConfigurations.getString("base_url", "");
        // Port 1 on the loopback address, where no server is expected to listen, makes the save
        // request fail. No next screen, a visible dialog and an unset push_channel_chose show that
        // the screen waits for the server's answer.
        TAConfigurations.setString("base_url", "http://127.0.0.1:1/");
        channels.findViewById(R.id.tv_save).performClick();
        assertNull(nextScreen(channels, 2000));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(TAConfigurations.getBoolean("push_channel_chose", false));

        TAConfigurations.setString("base_url", baseUrl);
        channels.findViewById(R.id.tv_save).performClick();
        assertEquals(LoginActivity.class, nextScreen(channels, 10000));
        assertTrue(TAConfigurations.getBoolean("push_channel_chose", false));
    }

    @Test
    public void loginStoresTheTokenAndAnEmptyOrWrongPasswordShowsAnError() throws Exception {
        Activity login = startAt(LoginActivity.class, "disclaimer_agreed", "permission_requested", "auto_alert_shown", "push_channel_chose");
        // forgot password opens its page in the browser; sign up, with the in-app web view on, opens its page there
        String web = AppHost.backendUrl.replaceAll("/+$", "") + "/web/";
        login.findViewById(R.id.tv_forgot_password).performClick();
        Intent browser = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(web + "forgot_password.html", browser.getDataString());
        // Set before the sign-up click, since the flag decides between the browser and the in-app
        // page.
        TAConfigurations.setBoolean("enable_web_view_load_sign_up", true);
        login.findViewById(R.id.tv_new_registration).performClick();
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(login.getString(R.string.sign_up), page.getStringExtra("title"));
        assertEquals(web + "register.html", page.getStringExtra("url"));

        ((EditText) login.findViewById(R.id.et_user_name)).setText("driver@mail.example");
        login.findViewById(R.id.tv_log_in).performClick();
        // With the password empty, the warning is shown without any request being made.
        assertEquals(login.getString(R.string.password_empty_warning), ((TextView) login.findViewById(R.id.tv_error)).getText().toString());
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong");
        login.findViewById(R.id.tv_log_in).performClick();
        // A wrong password starts no screen within 2000 ms and leaves the error visible and the
        // token empty.
        assertNull(nextScreen(login, 2000));
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_error).getVisibility());
        assertTrue(MyApplication.getInstance().getToken().isEmpty());

        ((EditText) login.findViewById(R.id.et_password)).setText("drive511");
        login.findViewById(R.id.tv_log_in).performClick();
        // Only the right password reaches AdsActivity, and it also stores the token and
        // login_page_shown.
        assertEquals(AdsActivity.class, nextScreen(login, 10000));
        assertFalse(MyApplication.getInstance().getToken().isEmpty());
        assertTrue(TAConfigurations.getBoolean("login_page_shown", false));
    }

    @Test
    public void closingTheLaunchAdOpensTheMap() throws Exception {
        Activity ads = startAt(AdsActivity.class, "disclaimer_agreed", "permission_requested", "auto_alert_shown", "push_channel_chose", "login_page_shown");
        ads.findViewById(R.id.tv_close).performClick();
        // With the default settings (no timed ad), closing the ad opens the map.
        assertEquals(MainActivity.class, nextScreen(ads, 10000));
        // with a timed ad, closing it early opens the map once: the timer does not open it again
        TAConfigurations.setBoolean("use_google_ads", true);
        TAConfigurations.setString("google_interstitial_id", "interstitial-1");
        TAConfigurations.setInt("google_interstitial_display_time", 1000);
        // A second AdsActivity started with the ad flags set reads a 1000 ms display time.
        Activity timed = host.start(new Intent(ads, AdsActivity.class));
        timed.findViewById(R.id.tv_close).performClick();
        assertEquals(MainActivity.class, nextScreen(timed, 500));
        // The 2000 ms wait is longer than the 1000 ms display time, so a start triggered by the
        // timer would be caught here.
        assertNull(nextScreen(timed, 2000));
    }
}

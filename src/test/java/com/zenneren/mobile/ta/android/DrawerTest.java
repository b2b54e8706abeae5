/*
 * Drives the map screen's side drawer under Robolectric through AppHost: it opens the map, opens
 * the drawer, taps rows by title and checks the intents they record, then starts some of those
 * intents as screens and checks what they show or save. openMap, openDrawer and tap are
 * package-level helpers that other tests can call; tap needs the ListView that openDrawer returns,
 * and each call takes the next started intent from the map's shadow, so the assertions must follow
 * the order of the taps. Both tests read and change shared app state through TAConfigurations,
 * TAContext and the token in MyApplication.
 */
package com.zenneren.mobile.ta.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenneren.mobile.ta.android.setup.TAContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * The servers are started before the host is asked for the map screen; the cast fails with a
     * ClassCastException if another activity ends the opening path.
     */
    static MainActivity openMap(AppHost host) throws Exception {
        AppHost.startServers();
        Activity screen = host.openMapScreen();
        assertNotNull("the map screen opens from the start", screen);
        return (MainActivity) screen;
    }

    /**
     * Settling lets the work posted by the click run, and the layout pass measures the drawer
     * before its list is read; in the returned list the menu rows are Map items, with a header
     * view at position 0 and a footer at the last position.
     */
    static ListView openDrawer(MainActivity main) {
        main.findViewById(R.id.iv_show_menu_layout).performClick();
        AppHost.settle(200);
        AppHost.layout(main);
        return main.findViewById(R.id.left_drawer);
    }

    /**
     * Only Map items are compared, so the header and footer never match; the first row whose
     * "tv_menu_name" equals title is clicked with a null view and i as both position and id. The
     * result can be null for a row that starts nothing (Tips only changes the map screen), and an
     * unknown title throws AssertionError.
     */
    static Intent tap(MainActivity main, ListView list, String title) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Map && title.equals(((Map<?, ?>) adapter.getItem(i)).get("tv_menu_name"))) {
                list.performItemClick(null, i, i);
                AppHost.settle(200);
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("no menu row " + title);
    }

    /**
     * Titles come back in adapter order and non-Map items are skipped, so the list compared in the
     * test holds menu rows only.
     */
    private static List<String> rows(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof Map) {
                titles.add((String) ((Map<?, ?>) list.getAdapter().getItem(i)).get("tv_menu_name"));
            }
        }
        return titles;
    }

    /**
     * After ten clicks the latest dialog is taken as the code prompt, so the prompt must be open
     * by then or the cast fails. The last EditText among its touchables receives the code; if
     * there is none, input stays null and setText throws NullPointerException.
     */
    private static void enterCode(View footer, String code) {
        for (int i = 0; i < 10; i++) {
            footer.performClick();
        }
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = null;
        for (View view : prompt.getWindow().getDecorView().getTouchables()) {
            if (view instanceof EditText) {
                input = (EditText) view;
            }
        }
        input.setText(code);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(200);
    }

    @Test
    public void drawerRowsOpenTheirPagesAndTheFooterCodeOpensTheControlPanel() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = openMap(host);
        ListView list = openDrawer(main);
        // The expected titles are in display order, with the header and footer left out because
        // they are not Map items.
        assertEquals(List.of("Settings", "Alerts", "Drive Mode", "About", "Call 511", "Feedback", "Tips", "Road Reports"), rows(list));

        Intent web = tap(main, list, "About");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The regex strips any trailing slashes from the backend root, so a root ending in "/" or
        // "//" compares the same as one with no slash.
        assertTrue(web.getStringExtra("url").startsWith(AppHost.backendUrl.replaceAll("/+$", "")));
        assertTrue(AppHost.texts(host.start(web)).contains("About"));
        // The dial row records an ACTION_DIAL intent rather than a screen of the app.
        assertEquals(Intent.ACTION_DIAL, tap(main, list, "Call 511").getAction());
        Intent browser = tap(main, list, "Road Reports");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(AppHost.backendUrl.replaceAll("/+$", "") + "/web/info.html", browser.getDataString());

        // the tips shown on the first open stay closed after OK, and the Tips row shows them again
        View tips = main.findViewById(R.id.rl_tips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        // Pressing OK hides the tips and stores tips_shown as true, so a later open does not show
        // them.
        main.findViewById(R.id.tv_tips_ok).performClick();
        assertEquals(View.GONE, tips.getVisibility());
        assertTrue(TAConfigurations.getBoolean("tips_shown", false));
        // Here tap's result is ignored because the Tips row only shows the overlay again on the
        // same screen.
        tap(main, list, "Tips");
        assertEquals(View.VISIBLE, tips.getVisibility());

        Intent open = tap(main, list, "Feedback");
        assertEquals(FeedbackActivity.class.getName(), open.getComponent().getClassName());
        Activity feedback = host.start(open);

        // The positive feedback button reveals the web view and loads the feedback page under the
        // backend root.
        feedback.findViewById(R.id.btn_i_like_the_app).performClick();
        WebView page = feedback.findViewById(R.id.wv_feedback);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(AppHost.backendUrl.replaceAll("/+$", "") + "/web/feedback.html", shadowOf(page).getLastLoadedUrl());

        // without a configured link the report goes to the configured address by email
        TAConfigurations.setString("report_problem_link", "");
        feedback.findViewById(R.id.btn_there_is_a_problem).performClick();
        // The problem button starts a chooser, and the mail intent it offers is carried in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:feedback@mail.example", mail.getDataString());

        // a wrong code keeps the control panel closed; the code the stand-in configuration holds opens it
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // After a wrong code no screen is started and the incorrect_password toast is the latest
        // one.
        enterCode(footer, "1357");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.incorrect_password), ShadowToast.getTextOfLatestToast());
        enterCode(footer, "2468");
        Intent panel = shadowOf(main).getNextStartedActivity();
        assertEquals(ConfigurationActivity.class.getName(), panel.getComponent().getClassName());

        // saving the shown device id unchanged, with the simulator flag on, keeps it as it was
        Activity screen = host.start(panel);
        ((CheckBox) screen.findViewById(R.id.chckbx_use_prefix)).setChecked(true);
        ((EditText) screen.findViewById(R.id.txt_device_id)).setText("tester");
        // Going back saves the panel, and the settle lets that save finish before the hashed id is
        // read; with the prefix box ticked the id starts with "simulator-" and then the typed
        // text.
        screen.onBackPressed();
        AppHost.settle(300);
        String saved = TAContext.getHashedDeviceID();
        assertTrue(saved.startsWith("simulator-tester"));
        // The same panel intent is started again, and leaving it without edits must keep the saved
        // id and finish the screen.
        screen = host.start(panel);
        screen.onBackPressed();
        AppHost.settle(300);
        assertEquals(saved, TAContext.getHashedDeviceID());
        assertTrue(screen.isFinishing());
    }

    /** Logs in on the login screen the header opened, waiting until it closes or shows its error. */
    private static Activity logIn(AppHost host, MainActivity main, View header, String user, String password) throws Exception {
        header.findViewById(R.id.ll_login).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), open.getComponent().getClassName());
        Activity login = host.start(open);
        ((EditText) login.findViewById(R.id.et_user_name)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_log_in).performClick();
        // The loop polls up to 100 times at 100 ms, about 10 s, and stops when the screen finishes
        // or shows its error; the caller then checks which of the two happened.
        for (int i = 0; i < 100 && !login.isFinishing() && login.findViewById(R.id.tv_error).getVisibility() != View.VISIBLE; i++) {
            AppHost.settle(100);
        }
        return login;
    }

    @Test
    public void headerLogsInAndOutAndDeletingTheAccountRemovesItOnTheServer() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = openMap(host);
        // The last controller in host.screens belongs to the map screen, and pausing and resuming
        // it around the login screen gives the header a resume in which to refresh.
        ActivityController<? extends Activity> mainScreen = host.screens.get(host.screens.size() - 1);
        ListView list = openDrawer(main);
        // Position 0 inflates the header, and this one view object is used for every later click
        // and check.
        View header = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, header.findViewById(R.id.ll_login).getVisibility());

        // Round 0 logs in and out; round 1 logs in and stays logged in, so the account is deleted
        // while a session is open.
        for (int round = 0; round < 2; round++) {
            mainScreen.pause();
            assertTrue(logIn(host, main, header, "leaving@mail.example", "goodbye1").isFinishing());
            mainScreen.resume();
            assertEquals(View.VISIBLE, header.findViewById(R.id.ll_logout).getVisibility());
            assertEquals("leaving", ((TextView) header.findViewById(R.id.tv_user_name)).getText().toString());
            if (round == 0) {
                header.findViewById(R.id.ll_logout).performClick();
                // Logging out leaves an empty token and shows the login entry again.
                assertTrue(MyApplication.getInstance().getToken().isEmpty());
                assertEquals(View.VISIBLE, header.findViewById(R.id.ll_login).getVisibility());
            }
        }

        // The account management entry opens a confirmation dialog whose positive button asks the
        // server to delete the account.
        header.findViewById(R.id.ll_account_management).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The loop polls up to about 10 s for the token to clear before asserting that it has.
        for (int i = 0; i < 100 && !MyApplication.getInstance().getToken().isEmpty(); i++) {
            AppHost.settle(100);
        }
        assertTrue(MyApplication.getInstance().getToken().isEmpty());
        assertTrue(AppHost.texts(main).contains(main.getString(R.string.account_deleted)));
        assertEquals(View.VISIBLE, header.findViewById(R.id.ll_login).getVisibility());

        // After the deletion the same credentials are refused: the error shows and the login
        // screen stays open.
        Activity login = logIn(host, main, header, "leaving@mail.example", "goodbye1");
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_error).getVisibility());
        assertFalse(login.isFinishing());
    }
}

/*
 * Handles the reply to a login request made through AuthTask. onError passes the message to the
 * authentication listener and then clears its authenticating flag. onSuccess saves the email and
 * the session headers into shared preferences, stamps the login time, sets ServiceAreaEnabled and
 * tells the listener. It then schedules a PeriodicLoginTask on a new Handler that first runs after
 * 600000 ms, repeats at that interval and reuses the same params list.
 */
package app.tracking.session;

import app.model.KeyValue;
import app.network.AuthTask;
import app.map.parser.PrefsManager;

import android.content.Context;
import android.os.Handler;

import com.calvebex.travelsafely.lib.TsAuthentication;

import java.util.List;
import java.util.Objects;

import retrofit2.Response;

public class LoginResponseHandler implements AuthTask.AuthListener {
    public final TsAuthentication authentication;
    public final List params;
    public final Context context;

    public LoginResponseHandler(TsAuthentication authentication, PrefsManager prefs,
                                List params, Context context) {
        this.authentication = authentication;
        this.params = params;
        this.context = context;
    }

    @Override
    public void onError(String message) {

        authentication.listener.onFailure(message);
        TsAuthentication.setAuthenticating(authentication, false);
    }

    @Override
    public void onSuccess(Response response) {

        // Requires params.get(0) to be a KeyValue holding the email; the same list later goes to
        // PeriodicLoginTask, which rewrites indexes 2 and 3.
        PrefsManager.editor.putString("ts_email", ((KeyValue) params.get(0)).value);
        PrefsManager.editor.apply();

        // Save session information
        PrefsManager.editor.putString("ActualAnonymousId", response.headers().get("AnonymousId"));
        PrefsManager.editor.apply();
        PrefsManager.editor.putString("ActiveAnonymousId", response.headers().get("AnonymousId"));
        PrefsManager.editor.apply();
        PrefsManager.editor.putString("RoutingAgentUrl", response.headers().get("RoutingAgentUrl"));
        PrefsManager.editor.apply();
        PrefsManager.editor.putString("RoutingAgentPort", response.headers().get("RoutingAgentPort"));
        PrefsManager.editor.apply();
        PrefsManager.editor.putString("Token", response.headers().get("Token"));
        PrefsManager.editor.apply();
        PrefsManager.editor.putString("ActiveAnonymousId", response.headers().get("AnonymousId"));
        PrefsManager.editor.apply();
        PrefsManager.editor.putString("ActualAnonymousId", response.headers().get("AnonymousId"));
        PrefsManager.editor.apply();
        PrefsManager.editor.putString("ValidUntil", response.headers().get("ValidUntil"));
        PrefsManager.editor.apply();

        // Login time in epoch milliseconds; RefreshResponseHandler.onError compares it with the
        // current time to see whether more than 600000 ms have passed.
        long ltime = System.currentTimeMillis();
        PrefsManager.editor.putLong("ts_login_time", ltime);
        PrefsManager.editor.apply();

        PrefsManager.editor.putString("ServiceAreaBroughtBy", response.headers().get("ServiceAreaBroughtBy"));
        PrefsManager.editor.apply();

        //Integers
        try {
            // A missing or non-numeric ServiceAreaID header throws inside the try, so the stored
            // ServiceAreaID keeps its previous value.
            PrefsManager.editor.putInt("ServiceAreaID", Integer.parseInt(Objects.requireNonNull(response.headers().get("ServiceAreaID"))));
            PrefsManager.editor.apply();
        } catch (Exception ignored) {
        }

        //Boolean
        boolean answer = !Objects.requireNonNull(response.headers().get("ServiceAreaBroughtBy")).toLowerCase().contains("not available");

        // False when the header contains "not available" in any letter case, so "Not Available"
        // gives false; a missing header makes requireNonNull throw before the listener is called.
        PrefsManager.editor.putBoolean("ServiceAreaEnabled", answer);
        PrefsManager.editor.apply();

        authentication.listener.onSuccess();

        // schedule the periodic session refresh
        try {
            // new Handler() binds to the calling thread's Looper and throws on a thread without
            // one; the catch then leaves no refresh scheduled.
            authentication.handler = new Handler();
            authentication.refreshTask = new PeriodicLoginTask(authentication, context, params, 600000L);
            authentication.handler.postDelayed(authentication.refreshTask, 600000L);
        } catch (Exception ignored) {
        }
    }
}

/*
 * Handles the reply to a periodic session refresh. onSuccess stores the same session values and
 * login time as the initial login but neither notifies a listener nor schedules anything. onError
 * re-authenticates only when the last login is more than 600000 ms old and no retry was just
 * posted. It then calls authentication.onDestroy, creates a new Handler and posts a
 * PeriodicLoginTask that runs at once and then every 600000 ms. The static retryPosted flag links
 * one failing reply to the next across handler instances.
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

public class RefreshResponseHandler implements AuthTask.AuthListener {
    public final TsAuthentication authentication;
    public final List params;
    public final Context context;

    /**
     * Static because each PeriodicLoginTask run builds a fresh handler, so the flag must outlive
     * any one instance.
     */
    private static boolean retryPosted;

    public RefreshResponseHandler(TsAuthentication authentication, PrefsManager prefs,
                                  List params, Context context) {
        this.authentication = authentication;
        this.params = params;
        this.context = context;
    }

    @Override
    public void onError(String message) {

        // session timeout, re-authenticate

        boolean retried = retryPosted;
        // Read and cleared together: the first error after a posted retry is skipped and clears
        // the flag, so the error after that may retry again.
        retryPosted = false;
        // With no stored ts_login_time the default of 0 makes the age huge, so a retry is posted.
        if (!retried && (System.currentTimeMillis() - PrefsManager.prefs.getLong("ts_login_time", 0L)) > 600000L) {

            authentication.onDestroy();

            try {
                authentication.handler = new Handler();
                // One immediate attempt that goes on every 10 minutes; retryPosted keeps the handler
                // that replies to it from posting another immediate one.
                authentication.refreshTask = new PeriodicLoginTask(authentication, context, params, 600000L);
                authentication.handler.postDelayed(authentication.refreshTask, 0L);
                // Set only after postDelayed returns; if the Handler cannot be created, the flag
                // stays false.
                retryPosted = true;
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onSuccess(Response response) {

        // A successful reply clears any pending retry marker, so the next failure is judged only
        // by login age.
        retryPosted = false;

        // store refreshed session information
        PrefsManager.editor.putString("ts_email", ((KeyValue) params.get(0)).value);
        PrefsManager.editor.apply();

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

        long ltime = System.currentTimeMillis();
        // Refreshing the login time restarts the 600000 ms age that onError checks.
        PrefsManager.editor.putLong("ts_login_time", ltime);
        PrefsManager.editor.apply();

        PrefsManager.editor.putString("ServiceAreaBroughtBy", response.headers().get("ServiceAreaBroughtBy"));
        PrefsManager.editor.apply();

        //Integers
        try {
            PrefsManager.editor.putInt("ServiceAreaID", Integer.parseInt(Objects.requireNonNull(response.headers().get("ServiceAreaID"))));
            PrefsManager.editor.apply();
        } catch (Exception ignored) {
        }

        //Boolean
        boolean answer = !Objects.requireNonNull(response.headers().get("ServiceAreaBroughtBy")).toLowerCase().contains("not available");

        PrefsManager.editor.putBoolean("ServiceAreaEnabled", answer);
        PrefsManager.editor.apply();
    }
}

/*
 * A Runnable that re-sends the login request with the shared params list updated to the latest
 * stored coordinates. It hands the reply to a new RefreshResponseHandler and reposts itself on
 * authentication.handler every intervalMs.
 */
package app.tracking.session;

import app.model.KeyValue;
import app.network.AuthTask;
import app.map.parser.PrefsManager;

import android.content.Context;

import com.calvebex.travelsafely.lib.TsAuthentication;
import com.calvebex.travelsafely.lib.utils.TravelSafely;

import java.util.List;

public class PeriodicLoginTask implements Runnable {

    public final TsAuthentication authentication;
    public final Context context;
    public final List params;
    public final long intervalMs;

    public PeriodicLoginTask(TsAuthentication authentication, Context context, List params, long intervalMs) {
        this.authentication = authentication;
        this.context = context;
        this.params = params;
        this.intervalMs = intervalMs;
    }

    @Override
    public void run() {

        // Called for its effect of creating PrefsManager.instance, which the next line reads.
        PrefsManager.getInstance(context);
        PrefsManager prefs = PrefsManager.instance;

        // refresh the session with the current position
        params.set(2, new KeyValue(String.valueOf(prefs.getFloat("ts_lat"))));
        // Indexes 2 and 3 of params hold latitude and longitude, so the list must be mutable with
        // at least four entries; the change stays in the list for later runs.
        params.set(3, new KeyValue(String.valueOf(prefs.getFloat("ts_lng"))));
        new AuthTask().authenticate(params, TravelSafely.getInstance().getURL(prefs.getInt("ToDev")),
                new RefreshResponseHandler(authentication, prefs, params, context));

        // An interval of 0 makes this a one-shot run.
        if (intervalMs > 0)
            authentication.handler.postDelayed(this, intervalMs);
    }
}

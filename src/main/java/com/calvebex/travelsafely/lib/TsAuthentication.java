package com.calvebex.travelsafely.lib;

import app.map.parser.PrefsManager;
import app.model.KeyValue;
import app.network.AuthTask;
import app.tracking.session.LoginResponseHandler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calvebex.travelsafely.lib.utils.TravelSafely;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Logs in to the safety server and keeps the session: the response handlers store the session
 * headers and schedule the periodic refresh on handler.
 */
public class TsAuthentication {

    public interface TsAuthenticationApiResponse {
        void onSuccess();

        void onFailure(String message);
    }

    public TsAuthenticationApiResponse listener;
    public Handler handler;
    public Runnable refreshTask;
    private boolean authenticating = false;

    public static void setAuthenticating(TsAuthentication authentication, boolean value) {
        authentication.authenticating = value;
    }

    public void init(Context context) {
        PrefsManager.getInstance(context);
    }

    /**
     * A second call while a login is pending or done is ignored; a failed login allows a new one.
     */
    public void authenticateTS(String signIn, String password, String appName, Context context, TsAuthenticationApiResponse listener) {
        if (authenticating)
            return;
        authenticating = true;
        this.listener = listener;
        PrefsManager prefs = PrefsManager.getInstance(context);
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue(signIn));
        params.add(new KeyValue(password));
        params.add(new KeyValue(String.valueOf(prefs.getFloat("ts_lat"))));
        params.add(new KeyValue(String.valueOf(prefs.getFloat("ts_lng"))));
        LoginResponseHandler loginHandler = new LoginResponseHandler(this, prefs, params, context);
        Handler main = new Handler(Looper.getMainLooper());
        try {
            // the reply is handled on the main thread, whose looper the session refresh needs
            new AuthTask().authenticate(params, TravelSafely.getInstance().getURL(prefs.getInt("ToDev")),
                    new AuthTask.AuthListener() {
                        @Override
                        public void onSuccess(Response response) {
                            main.post(() -> loginHandler.onSuccess(response));
                        }

                        @Override
                        public void onError(String message) {
                            main.post(() -> loginHandler.onError(message));
                        }
                    });
        } catch (Exception e) {
            authenticating = false;
            listener.onFailure(e.getMessage());
        }
    }

    /**
     * Stops the periodic session refresh.
     */
    public void onDestroy() {
        if (handler != null && refreshTask != null)
            handler.removeCallbacks(refreshTask);
    }
}

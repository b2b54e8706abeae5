/*
 * Keeps the cached list of ferry terminals current by fetching the terminal feed on a repeating
 * Handler loop and telling listeners when a new list is stored. The runnable calls
 * getFerryTerminals, whose success callback parses the array, replaces the list in
 * CurrentServerResponses and calls fireFerryTerminalChanged; the runnable then reposts itself at
 * the configured rate. immediatelyRefresh cancels the outstanding request and restarts the loop at
 * once, and finishLoading lets callers see whether that reload has completed.
 */
package com.zenneren.mobile.ta.android.managers;

import android.os.Handler;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.MainActivity;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.FerryTerminal;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FerryTerminalManager {
    private static FerryTerminalManager instance;

    private boolean finishLoading = false;

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    private Handler handler = new Handler();

    /**
     * Lazily creates the shared instance, checking again inside the class lock so a thread that
     * lost the race on first use picks up the instance the other built.
     */
    public static FerryTerminalManager getInstance(){
        if(instance == null){
            synchronized (FerryTerminalManager.class) {
                if (instance == null) {
                    instance = new FerryTerminalManager();
                }
            }
        }

        return instance;
    }

    /**
     * Walks the JSON array in order and builds one FerryTerminal per element with Gson, storing
     * the element's raw JSON text as its marker detail data. Any element that is not an object, or
     * a body that is not valid JSON, throws, and nothing is cached for that response.
     */
    private ArrayList<FerryTerminal> generateDataByJsonObject(String data) throws Exception {
        ArrayList<FerryTerminal> ferrys = new ArrayList<>();
        JSONArray ja = new JSONArray(data);
        Gson gson = new Gson();
        for (int i = 0; i<ja.length(); i++) {
            JSONObject jo = ja.getJSONObject(i);
            FerryTerminal ferryTerminal = gson.fromJson(jo.toString(), FerryTerminal.class);
            ferryTerminal.setMarkerDetailData(jo.toString());
            ferrys.add(ferryTerminal);
        }

        return ferrys;
    }

    /**
     * Sends no request unless the current activity is a MainActivity; the runnable still
     * reschedules, so polling resumes on its own once that activity is current again.
     */
    public void getFerryTerminals() {
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Only a body starting with "[" is parsed; anything else is logged and
                    // ignored, so the previous terminals stay cached and finishLoading is not set.
                    if (response == null || response.isEmpty() || !response.startsWith("[")) {
                        Log.d("ferryTerminaltag", "data is not correct:" + response);
                        return;
                    }

                    Gson gson = new Gson();
                    try {
                        ArrayList<FerryTerminal> ferries = generateDataByJsonObject(response);
                        if (ferries != null) {
                            // Replaces the cached terminal list wholesale; the parser never
                            // returns null, so this branch runs for every parsed body, including
                            // an empty array.
                            CurrentServerResponses.getInstance().setFerryTerminals(ferries);
                            Logger.d("ferryTerminaltag", "fire traffic ferries...");
                        }

                        fireFerryTerminalChanged();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Errors are only logged; finishLoading is left unchanged, so after
                    // immediatelyRefresh it stays false until a later poll succeeds.
                    Logger.e("get ferryTerminal feed error:", volleyError.toString());
                }
            };

            try {
                getFerryTerminalFeedResponse(listener, errorListener);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private Request apiRequest;
    /**
     * Reads the terminal feed URL from configuration with an APIResource default, completes it
     * with MapUtilities, and keeps the returned request for cancellation.
     */
    public void getFerryTerminalFeedResponse(Response.Listener listener, Response.ErrorListener errorListener) throws Exception {
        String url = TAConfigurations.getString("ferryterminal_feed_url", APIResource.URL_FERRY_SERVICE_FEED);
        url = MapUtilities.constructFeedUrl(url);
        apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", listener, errorListener);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getFerryTerminals();
            // Reposts this same runnable; with the default of 300 seconds the next fetch runs
            // 300000 ms after this one.
            handler.postDelayed(this, TAConfigurations.getInt("ferryterminal_feed_refresh_rate", 5 * 60) * 1000);
        }
    };

    /**
     * Clears any pending run before posting, so the loop never runs twice in parallel on this
     * Handler; the first fetch follows after 1000 ms.
     */
    public void start() {
        if(handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    public void stop() {}

    public void immediatelyRefresh() {
        if (apiRequest != null)
            apiRequest.cancel();
        // Cleared before the new fetch is posted, so isFinishLoading reports false until fresh
        // terminals have been parsed and listeners told.
        finishLoading = false;
        if(handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1);
        }
    }


    /**
     * Listeners stay registered until removeListener is called; addListener compares by equals, so
     * one listener is never held twice.
     */
    private ArrayList<FerryTerminalListener> ferryTerminalListeners = new ArrayList<>();
    public void addListener(FerryTerminalListener listener) {
        if(!ferryTerminalListeners.contains(listener)) {
            ferryTerminalListeners.add(listener);
        }
    }

    public void removeListener(FerryTerminalListener listener) {
        ferryTerminalListeners.remove(listener);
    }

    /**
     * Sets finishLoading before calling each listener in registration order.
     */
    private void fireFerryTerminalChanged(){
        finishLoading = true;

        for(FerryTerminalListener rl : ferryTerminalListeners) {
            rl.ferryTerminalChanged();
        }
    }

    public interface FerryTerminalListener {
        public void ferryTerminalChanged();
    }
}

/*
 * Polls the parkway-alert feed at a configured interval through a singleton and publishes the
 * alerts to registered listeners. Each tick requests a JSON array and turns it into ParkwayAlert
 * objects. It then copies played state from the alerts already cached in CurrentServerResponses
 * onto matching new ones by ID, swaps the new list into the cache and notifies listeners. Fetching
 * happens whatever the current activity is. start begins polling, and immediatelyRefresh cancels
 * the in-flight request and restarts it at once.
 */
package com.zenneren.mobile.ta.android.managers;

import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.ParkwayAlert;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParkwayAlertManager {
    private static ParkwayAlertManager instance;
    private Request apiRequest;

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    private boolean finishLoading = false;

    private Handler handler = new Handler();
    /**
     * Reposts itself after the configured rate in seconds; the default 600 becomes 600 * 1000 =
     * 600,000 ms, or ten minutes.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getParkwayAlerts();

            handler.postDelayed(this, TAConfigurations.getInt("parkwaysalert_feed_refresh_rate",600)*1000);
        }
    };

    private ArrayList<ParkwayAlertListener> parkwayAlertListeners = new ArrayList<ParkwayAlertListener>();

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private ParkwayAlertManager(){}

    /**
     * Double-checked lazy creation; the first caller's thread supplies the Handler's Looper.
     */
    public static ParkwayAlertManager getInstance(){
        if(instance == null){

            synchronized(ParkwayAlertManager.class){
                if(instance == null){
                    instance = new ParkwayAlertManager();
                }
            }
        }

        return instance;
    }

    /**
     * Gson maps each array element, and the element's raw JSON text is kept as marker detail data.
     * A non-object element throws and the caller drops the whole batch.
     */
    private ArrayList<ParkwayAlert> generateDataByJsonObject(String response) throws Exception{
        ArrayList<ParkwayAlert> gens = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(response);
        ParkwayAlert gen = null;
        Gson gson = new Gson();
        for(int i = 0; i < jsonArray.length(); i++) {
            JSONObject jobj = jsonArray.getJSONObject(i);
            gen = gson.fromJson(jobj.toString(), ParkwayAlert.class);
            gen.setMarkerDetailData(jobj.toString());

            gens.add(gen);
        }

        return gens;
    }

    private void getParkwayAlerts(){
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only null or empty bodies are rejected here. Text that is not a JSON array makes
                // the parser throw, and the catch below logs it without notifying listeners.
                if(response == null || response.toString().isEmpty()){
                    return;
                }

                Gson gson = new Gson();

                try {
                    ArrayList<ParkwayAlert> generates = generateDataByJsonObject(response);

                    if(generates != null) {
                        ArrayList<ParkwayAlert> copy = new ArrayList<>();
                        // Copying under the lock lets the matching loop below run without holding
                        // it.
                        synchronized (CurrentServerResponses.getInstance().getParkwayAlerts()) { // leave this synchronized({}) outside of “for” loop
                            copy.addAll(CurrentServerResponses.getInstance().getParkwayAlerts());
                        }
                        // carry the played state over from the alerts already known
                        outsideLoop:
                        for (int i = generates.size()-1; i >= 0; i--) {

                            ParkwayAlert gen = generates.get(i);
                            if (gen == null) continue;
                            String id = gen.getID();

                            // The first cached alert with a matching ID wins. For a new alert "B"
                            // with a cached "B" marked played, the new one takes played=true and
                            // the timestamp, and the labeled continue moves on to the next new
                            // alert.
                            for (ParkwayAlert g : copy) {
                                if (g == null) continue;

                                // A cached alert with a null ID never matches a new alert.
                                if (g.getID() != null && g.getID().equals(id)) {
                                    gen.setPlayed(g.isPlayed());
                                    gen.setPlayedTimestamp(g.getPlayedTimestamp());
                                    continue outsideLoop;
                                }
                            }
                        }
                        // The lock is the list being replaced, so code synchronized on it waits
                        // while it is cleared and swapped.
                        synchronized (CurrentServerResponses.getInstance().getParkwayAlerts()) {
                            CurrentServerResponses.getInstance().getParkwayAlerts().clear();
                            CurrentServerResponses.getInstance().setParkwayAlerts(generates);
                        }
                        copy.clear();

                        Logger.d("parkway_alert", "fire parkway_alert...");
                    }
                    Logger.e("parkway_alert", "getParkwayAlert Size:" + generates.size());
                    // Listeners are notified even for an empty array, after the cache already
                    // holds the new list.
                    fireParkwayAlertChanged();

                } catch (Exception e) {
                    Logger.e("parkway_alert", "Exception:" + e.toString());
                    e.printStackTrace();
                }
            }
        };

        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("parkway_alert", "get parkway_alert feed error:" + error.toString());
            }
        };

        try {
            getParkwayAlertResponse(responseListener, errorListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The URL comes from configuration with the built-in default and is passed through
     * constructFeedUrl; the GET request is kept so it can be cancelled.
     */
    public void getParkwayAlertResponse(Response.Listener<String> responseListener, final Response.ErrorListener errorListener) throws Exception{
        String queryUrl = TAConfigurations.getString("parkwaysalert_feed_url", APIResource.URL_PARKWAY_ALERT_FEED);
        queryUrl = MapUtilities.constructFeedUrl(queryUrl);

        Logger.e("parkway_alert", "getParkwayAlert url:" + queryUrl);

        apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, queryUrl, "", responseListener, errorListener);
    }

    public void stop(){
    }

    /**
     * Removing pending callbacks first keeps a single polling chain; the first fetch runs after
     * one second.
     */
    public void start(){
        if(handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000L);
        }
    }

    /**
     * Cancels the stored request, clears finishLoading and restarts polling after 1 ms.
     */
    public void immediatelyRefresh() {
        if(apiRequest != null) {
            apiRequest.cancel();
        }
        finishLoading = false;
        if(handler != null){
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1L);
        }
    }

    public void addListener(ParkwayAlertListener listener){
        // Registrations equal to an existing listener are ignored, so each listener is notified
        // once per publication.
        if(!parkwayAlertListeners.contains(listener)){
            parkwayAlertListeners.add(listener);
        }
    }

    public void removeListener(ParkwayAlertListener listener){
        parkwayAlertListeners.remove(listener);
    }

    /**
     * Loading is flagged finished before notification. Listeners run in registration order and
     * must not change the listener list while being notified, because it is iterated directly.
     */
    private void fireParkwayAlertChanged(){
        finishLoading = true;
        for(ParkwayAlertListener fl : parkwayAlertListeners){
            fl.parkwayAlertChanged();
        }
    }

    public static interface ParkwayAlertListener{
        void parkwayAlertChanged();
    }
}

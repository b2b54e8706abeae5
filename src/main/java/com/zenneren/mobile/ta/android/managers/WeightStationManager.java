/*
 * Polls the weight station feed on a timer and stores the result as TruckInspection objects in the
 * shared cache. A Handler runs a runnable that starts an asynchronous GET and then schedules
 * itself again. The response listener parses the JSON array, hands the list to
 * CurrentServerResponses and notifies the registered listeners. start begins polling, and
 * immediatelyRefresh cancels the pending request and polls almost at once.
 */
package com.zenneren.mobile.ta.android.managers;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.MainActivity;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.TruckInspection;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeightStationManager {
    /**
     * Turned on after each successful parse and off only by immediatelyRefresh or
     * setFinishLoading.
     */
    private boolean finishLoading = false;
    /**
     * Binds to the Looper of the thread that first calls getInstance, so polling callbacks run on
     * that thread.
     */
    private Handler handler = new Handler();
    private static WeightStationManager instance;
    private Request apiRequest;
    private ArrayList<WeightStationListener> weightStationListeners = new ArrayList<>();

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    /**
     * @return WeightStationManager
     */
    public static WeightStationManager getInstance() {
        if (instance == null) {
            synchronized (WeightStationManager.class) {
                if (instance == null) {
                    instance = new WeightStationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each element is re-serialized and mapped by Gson, keeping the raw JSON as detail data. A
     * non-object element throws and discards the whole batch.
     */
    private ArrayList<TruckInspection> generateDataByJsonObject(String data)
            throws Exception {
        ArrayList<TruckInspection> truckInspections = new ArrayList<>();

        JSONArray markers = new JSONArray(data);
        Gson gson = new Gson();
        for (int i = 0; i < markers.length(); i++) {
            JSONObject markerJson = markers.getJSONObject(i);

            TruckInspection truckInspection = gson.fromJson(
                    markerJson.toString(), TruckInspection.class);

            truckInspection.setMarkerDetailData(markerJson.toString());
            truckInspections.add(truckInspection);

        }
        return truckInspections;
    }


    public void getWeightStation() {
        Context context = TAContext.getCurrentActivity();

        // The fetch is skipped unless MainActivity is current. The runnable reschedules anyway.
        if (!(context instanceof MainActivity)) {
            return;
        }
        final Gson gson = new Gson();
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String responseData) {

                // Requires a body beginning with '[', which also rejects empty bodies. Rejected
                // bodies are logged and leave the cache and the flag unchanged.
                if (responseData == null || !responseData.startsWith("[")) {
                    Log.d("weightstationtag", "data is not correct:" + responseData);
                    return;
                }

                try {
                    ArrayList<TruckInspection> truckInspections = generateDataByJsonObject(responseData);

                    // The parser always returns a list, so every successful parse replaces the
                    // stored inspections.
                    if (truckInspections != null){
                        // The list is passed straight to setTruckInspections, with no lock taken
                        // and no clearing done here.
                        CurrentServerResponses.getInstance().setTruckInspections(truckInspections);
                        Log.d("trucktag", "fire truckInspections/weightstations...");
                    }
                    // Listeners are notified after the store, so they see the new inspections.
                    fireWeightStationChanged();

                } catch (Exception e) {
                    // On a parse error the trace is printed and no listener is called.
                    e.printStackTrace();
                }

            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("get weight station feed error:", error.toString());
                return;
            }
        };
        try {
            getWeightStationResponse(responseListener, errorListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getWeightStationResponse(
            Response.Listener responseListener,
            Response.ErrorListener errorListener) throws Exception {

        // Request a string response from the provided URL.
        String theUrl = TAConfigurations.getString(
                "weight_station_feed_url", APIResource.URL_WEIGHT_STATION);

        // The base URL comes from "weight_station_feed_url" if configured, otherwise the default,
        // and then goes through constructFeedUrl.
        String url = MapUtilities.constructFeedUrl(theUrl);
        Logger.i("data_manager", "getWeightStationResponse url:" + url);
        // The returned request is kept so immediatelyRefresh can cancel it.
        apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "",
                responseListener, errorListener);
    }

    public void start() {
        if (handler != null) {
            // Clearing queued runs first prevents parallel polling chains. The first poll happens
            // 1000 ms later.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    public void stop() {
    }

    /**
     * Cancels any in-flight request, resets the flag and requeues the runnable with a 1 ms delay.
     */
    public void immediatelyRefresh() {

        if (apiRequest != null) {
            apiRequest.cancel();
        }

        finishLoading = false;

        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1);
        }
    }

    public void addListener(WeightStationListener listener) {
        // A listener equal to one already registered is ignored.
        if (!weightStationListeners.contains(listener)) {
            weightStationListeners.add(listener);
        }
    }

    public void removeListener(WeightStationListener listener) {
        weightStationListeners.remove(listener);
    }

    private void fireWeightStationChanged() {
        finishLoading = true;

        for (Iterator<WeightStationListener> it = weightStationListeners
                .iterator(); it.hasNext(); ) {
            it.next().weightStationChanged();
        }
    }

    public interface WeightStationListener {
        void weightStationChanged();
    }

    /**
     * Fetches and then reschedules. The default rate of 300 seconds gives a delay of 300 × 1000 =
     * 300000 ms.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getWeightStation();
            int runtimeOut = TAConfigurations.getInt("weight_station_feed_refresh_rate", 300) * 1000;
            handler.postDelayed(this, runtimeOut);
        }
    };
}

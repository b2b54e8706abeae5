/*
 * Polls the airport feed on a self-reposting Handler timer, parses the JSON array into Airport
 * objects, replaces the cached list in CurrentServerResponses and notifies listeners. The timing
 * and refresh controls behave as in a polling loop: start waits 1000 ms, immediatelyRefresh
 * cancels the pending request and runs almost at once. finishLoading becomes true only after
 * listeners have been notified. Fetches are skipped unless MainActivity is current, though the
 * timer continues.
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
import com.zenneren.mobile.ta.android.json.Airport;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AirportManager {


    private static AirportManager instance;

    /**
     * The Handler field is bound to the Looper of the thread that first calls this method, so that
     * thread must have one.
     */
    public static AirportManager getInstance() {

        if (instance == null) {
            synchronized(AirportManager.class) {
                if (instance == null) {
                    instance = new AirportManager();
                }
            }
        }
        return instance;
    }


    private Handler handler = new Handler();
    /**
     * With the default rate of 300 the next run comes 300 * 1000 = 300000 ms later. The rate is
     * read on every cycle.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getAirports();
            handler.postDelayed(this, TAConfigurations.getInt("airport_feed_refresh_rate", 300) * 1000);
        }
    };

    private ArrayList<AirportListener> airportListeners = new ArrayList<>();

    private Request apiRequest;

    /**
     * This is reset to false by immediatelyRefresh and set true in fireAirportChanged. A rejected
     * or failed response leaves it as it was.
     */
    private boolean finishLoading = false;

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    public interface AirportListener {
        void airportChanged();
    }

    public void start() {
        if (handler != null) {
            // Clearing pending runs before posting prevents two chains from polling in parallel.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    public void immediatelyRefresh() {
        // After cancel, Volley does not deliver the old response, so listeners fire only for the
        // new fetch.
        if (apiRequest != null)
            apiRequest.cancel();
        finishLoading = false;

        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1);
        }
    }
    public void stop() {

    }

    public void addListener(AirportListener listener) {
        // The equals-based check lets a listener be registered only once.
        if (!airportListeners.contains(listener))
            airportListeners.add(listener);
    }

    public void removeListener(AirportListener listener) {
        airportListeners.remove(listener);
    }

    private void fireAirportChanged() {
        finishLoading = true;
        // A listener that adds or removes listeners during this loop triggers
        // ConcurrentModificationException.
        for (AirportListener listener : airportListeners) {
            listener.airportChanged();
        }
    }

    private ArrayList<Airport> generateDataByJsonObject(String response) throws Exception {
        ArrayList<Airport> airportList = new ArrayList<>();
        // Any non-object element makes this throw, which drops the whole batch before the cache is
        // touched.
        JSONArray jsonArray = new JSONArray(response);
        Gson gson = new Gson();
        for (int i= 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Airport item = gson.fromJson(jsonObject.toString(), Airport.class);
            item.setMarkerDetailData(jsonObject.toString());
            airportList.add(item);
        }
        return airportList;

    }

    public void getAirports() {
        if (!(TAContext.getCurrentActivity() instanceof MainActivity)) {
            return;
        }

        Response.Listener airportResponseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The body must begin with "[", so a body such as an error object, or one with
                // leading whitespace, is logged and ignored without notifying anyone.
                if (response == null || response.isEmpty() || !response.startsWith("[")) {
                    Log.d("Airporttag","data is not correct:"+response);
                    return;
                }
                final Gson gson = new Gson();
                try {
                    ArrayList<Airport> airportList = generateDataByJsonObject(response);
                    if (airportList!=null) {
                        // The reference is swapped directly, and the previous list is neither
                        // cleared nor locked.
                        CurrentServerResponses.getInstance().setAirports(airportList);
                        Log.d("Airporttag", "fire Airport...");
                    }
                    fireAirportChanged();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorResponseListener = new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                // A failed request only logs, and the next timer run retries.
                Logger.e("get round about feed error:", error.toString());
            }
        };

        try {
            getAirportResponse(airportResponseListener, errorResponseListener);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void getAirportResponse(Response.Listener airportResponseListener,
                                   Response.ErrorListener errorResponseListener) throws Exception {

        // The URL defaults to APIResource.URL_AIRPORT unless the airport_feed_url key is
        // configured. The stored request is what immediatelyRefresh cancels.
        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("airport_feed_url", APIResource.URL_AIRPORT));
        Logger.i("data_manager","getAirportResponse url:"+url);
        apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", airportResponseListener, errorResponseListener);

    }

}

/*
 * Periodically downloads a restriction feed and stores the parsed Restriction list in
 * CurrentServerResponses, then tells registered listeners. A self-rescheduling runnable on a
 * Handler drives the polling, and start and immediatelyRefresh reset that chain. Requests go out
 * only while MainActivity is the current activity. Responses that do not start with "[" are
 * ignored. The cache is simply overwritten with the new list, with no per-item state carried over
 * and no lock taken.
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
import com.zenneren.mobile.ta.android.json.Restriction;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RestrictionManager {

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    private boolean finishLoading = false;

    public interface RestrictionListener {
        void restrictionChanged();
    }

    private static RestrictionManager instance;
    /**
     * Uses the Looper of the thread that first creates the instance, which is where the runnable
     * executes.
     */
    private Handler handler = new Handler();
    private Request apiRequest;

    /**
     * Sends one request and reschedules itself. The default of 300 seconds becomes 300000 ms. The
     * interval counts from when the request is sent, not from the response.
     */
    private Runnable runnable = new Runnable() {

        public void run() {
            getRestrictions();
            handler.postDelayed(runnable, TAConfigurations.getInt("weather_restrictions_feed_refresh_rate", 300) * 1000);
        }
    };

    /**
     * Registration order is notification order. contains in addListener prevents duplicates by
     * equals.
     */
    private ArrayList<RestrictionListener> restrictionListeners = new ArrayList<RestrictionListener>();

    public static RestrictionManager getInstance() {
        if (instance == null) {
            synchronized (RestrictionManager.class) {
                if (instance == null) {
                    instance = new RestrictionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each array element is mapped to a Restriction by Gson, and its raw JSON text is kept for
     * marker details. A non-array or non-object input throws to the caller.
     */
    private ArrayList<Restriction> generateDataByJsonObject(String result) throws Exception {
        ArrayList<Restriction> restrictionList = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(result);
        Gson gson = new Gson();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject restObj = jsonArray.getJSONObject(i);
            Restriction restriction = gson.fromJson(restObj.toString(), Restriction.class);
            restriction.setMarkerDetailData(restObj.toString());
            restrictionList.add(restriction);
        }
        return restrictionList;
    }

    public void getRestrictions() {
        // Outside MainActivity the method returns without a request, but the runnable still
        // reschedules.
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> strListener2 = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Rejects null, empty and any body not starting with "[", such as an error
                    // object. Listeners are not notified and finishLoading keeps its value.
                    if (response == null || response.isEmpty() || !response.startsWith("[")) {
                        Log.d("restrictiontag", "data is not correct:" + response);
                        return;
                    }
                    Gson gson = new Gson();
                    try {
                        ArrayList<Restriction> restrictionRequestArray = generateDataByJsonObject(response);
                        if (restrictionRequestArray != null) {
                            // The new list replaces the cached one directly, without taking the
                            // list lock that other managers use.
                            CurrentServerResponses.getInstance().setRestrictions(restrictionRequestArray);
                            Log.d("restrictiontag", "fire Restrictions...");
                        }
                        // Inside the try block, so listeners fire only when parsing succeeded. A
                        // parse exception leaves both the cache and finishLoading unchanged.
                        fireRestrictionChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failures are logged only, and the next timer run retries.
                    Logger.e("get restriction feed error:", error.toString());
                }
            };

            try {
                getRestrictionResponse(strListener2, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the request so that immediatelyRefresh can cancel it.
     */
    public void getRestrictionResponse(Response.Listener<String> strListener2, Response.ErrorListener errorListener) throws Exception {
        apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET,
                MapUtilities.constructFeedUrl(TAConfigurations.getString("weather_restrictions_feed_url", APIResource.URL_RESTRICTION)),
                "", strListener2, errorListener);
    }

    /**
     * Removing callbacks before posting keeps a single polling chain. The first fetch runs after
     * 1000 ms.
     */
    public void start() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }
    /**
     * Cancels any outstanding request and clears finishLoading. It then reposts the runnable with
     * a 1 ms delay, which also restarts the interval.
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
    public void stop() {

    }

    public void addListener(RestrictionListener listener) {
        if (!restrictionListeners.contains(listener)) {
            restrictionListeners.add(listener);
        }
    }

    public void removeListener(RestrictionListener listener) {
        restrictionListeners.remove(listener);
    }

    /**
     * Marks loading as finished before calling each listener.
     */
    private void fireRestrictionChanged() {
        finishLoading = true;
        for (RestrictionListener listener : restrictionListeners) {
            listener.restrictionChanged();
        }
    }
}

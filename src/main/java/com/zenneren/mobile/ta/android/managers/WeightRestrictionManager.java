/*
 * Polls a weight restriction feed on a timer and keeps the shared restriction cache current. A
 * Handler runs a runnable that starts an asynchronous GET and then schedules itself again at the
 * configured rate. The response listener parses the JSON array into WeightRestriction objects,
 * swaps them into CurrentServerResponses under the old list's lock and notifies the registered
 * listeners. start begins polling, and immediatelyRefresh cancels the pending request and polls
 * after 1 ms.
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
import com.zenneren.mobile.ta.android.json.WeightRestriction;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeightRestrictionManager {
    /**
     * Set true after each successfully parsed response. Only immediatelyRefresh and
     * setFinishLoading reset it.
     */
    private boolean finishLoading = false;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that first
     * calls getInstance.
     */
    private Handler handler = new Handler();
    private static WeightRestrictionManager instance;
    private Request apiRequest;
    private ArrayList<WeightRestrictionListener> weightRestrictionListeners = new ArrayList<>();

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    /**
     * @return WeightRestrictionManager
     */
    public static WeightRestrictionManager getInstance() {
        if (instance == null) {
            synchronized (WeightRestrictionManager.class) {
                if (instance == null) {
                    instance = new WeightRestrictionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Maps each array element with Gson and keeps its raw JSON text. A non-object element throws,
     * and the whole response is dropped.
     */
    private ArrayList<WeightRestriction> generateDataByJsonObject(String data)
            throws Exception {
        ArrayList<WeightRestriction> weightRestrictions = new ArrayList<>();

        JSONArray markers = new JSONArray(data);
        Gson gson = new Gson();
        for (int i = 0; i < markers.length(); i++) {
            JSONObject markerJson = markers.getJSONObject(i);

            WeightRestriction restrictioin = gson.fromJson(markerJson.toString(),
                    WeightRestriction.class);
            restrictioin.setMarkerDetailData(markerJson.toString());

            weightRestrictions.add(restrictioin);
        }
        return weightRestrictions;
    }


    public void getWeightRestriction() {
        Context context = TAContext.getCurrentActivity();

        // Without MainActivity as the current activity no request is made, but the runnable keeps
        // rescheduling.
        if (!(context instanceof MainActivity)) {
            return;
        }
        final Gson gson = new Gson();
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String responseData) {

                try {
                    // Null or empty bodies are logged and ignored. Other text, including a body
                    // that is not a JSON array, reaches the parser and is handled by the catch
                    // below.
                    if (responseData == null || responseData.isEmpty()) {
                        Log.d("weightRestrictiontag", "data is not correct:" + responseData);
                        return;
                    }
                    ArrayList<WeightRestriction> weightRestrictions = generateDataByJsonObject(responseData);

                    // generateDataByJsonObject always returns a list, so the cache is replaced on
                    // every successful parse, including with an empty list.
                    if (weightRestrictions != null){
                        // The old cached list is emptied before setWeightRestrictions receives the
                        // new one, both under the old list's lock.
                        synchronized (CurrentServerResponses.getInstance().getWeightRestrictions()) {
                            CurrentServerResponses.getInstance().getWeightRestrictions().clear();
                            CurrentServerResponses.getInstance().setWeightRestrictions(weightRestrictions);
                        }
                        Logger.d("weightrestrictiontag", "fire weight restriction listener...");
                    }
                    // Runs only after the cache swap, so listeners read the new restrictions.
                    fireWeightRestrictionChanged();

                } catch (Exception e) {
                    // A parse failure leaves the cache and the flag unchanged and notifies nobody.
                    e.printStackTrace();
                }

            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("get weight restriction feed error:", error.toString());
                return;
            }
        };
        try {
            getWeightRestrictionFeedResponse(responseListener, errorListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getWeightRestrictionFeedResponse(
            Response.Listener responseListener,
            Response.ErrorListener errorListener) throws Exception {

        // Request a string response from the provided URL.
        String theUrl = TAConfigurations.getString(
                "weight_restriction_feed_url", APIResource.URL_WEIGHT_RESTRICTION_FEED);

        // The URL comes from "weight_restriction_feed_url" when configured, otherwise the default,
        // and then passes through constructFeedUrl.
        String url = MapUtilities.constructFeedUrl(theUrl);
        Logger.i("data_manager", "getWeightRestrictionFeedResponse url:" + url);
        // Stored so immediatelyRefresh can cancel an in-flight request.
        apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "",
                responseListener, errorListener);
    }

    public void start() {
        if (handler != null) {
            // Removing queued runs first keeps only one polling chain alive. The first poll runs
            // after 1000 ms.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    public void stop() {
    }

    /**
     * Cancels the current request, clears the flag and replaces the queued run with one due in 1
     * ms.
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

    public void addListener(WeightRestrictionListener listener) {
        // Listeners already present by equals are not added twice.
        if (!weightRestrictionListeners.contains(listener)) {
            weightRestrictionListeners.add(listener);
        }
    }

    public void removeListener(WeightRestrictionListener listener) {
        weightRestrictionListeners.remove(listener);
    }

    private void fireWeightRestrictionChanged() {
        finishLoading = true;

        for (Iterator<WeightRestrictionListener> it = weightRestrictionListeners
                .iterator(); it.hasNext(); ) {
            it.next().weightRestrictionChanged();
        }
    }

    public interface WeightRestrictionListener {
        void weightRestrictionChanged();
    }

    /**
     * Each run fetches and then reschedules itself. With the default of 300 seconds the delay is
     * 300 × 1000 = 300000 ms.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getWeightRestriction();
            int runtimeOut = TAConfigurations.getInt("weight_restriction_feed_refresh_rate", 300) * 1000;
            handler.postDelayed(this, runtimeOut);
        }
    };
}

/*
 * Polls a travel-advice feed at a configurable interval, 300 seconds by default, and notifies
 * listeners after storing the parsed list in a shared cache. A self-rescheduling Runnable on a
 * Handler calls getTravelAdvices. That method starts a GET string request whose response listener
 * parses a JSON array, writes the list straight into the cache and then fires travelAdviceChanged.
 * No played state is carried over, so the cached list is replaced as delivered. Polling begins
 * only after start or immediatelyRefresh posts the runnable.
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
import com.zenneren.mobile.ta.android.json.TravelAdvice;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TravelAdviceManager {
    /**
     * Set to true on each successful publish and reset to false by immediatelyRefresh.
     */
    private boolean finishLoading = false;
    public boolean isFinishLoading() {
        return finishLoading;
    }
    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    private static TravelAdviceManager instance;

    private Handler handler;
    private Runnable runnable;

    private Request apiRequest;
    private ArrayList<TravelAdviceListener> travelAdviceListeners;

    public TravelAdviceManager() {
        // The no-argument Handler binds to the looper of the constructing thread, so that thread
        // must have a Looper.
        handler = new Handler();
        runnable = new Runnable() {

            @Override
            public void run() {
                getTravelAdvices();
                // Scheduled as soon as the request is started. The default of 300 gives 300 * 1000
                // = 300000 ms.
                handler.postDelayed(this, TAConfigurations.getInt("traveladvice_feed_refresh_rate", 300) * 1000);
            }
        };
        travelAdviceListeners = new ArrayList<TravelAdviceListener>();
    }

    public static TravelAdviceManager getInstance() {
        if (TravelAdviceManager.instance == null) {

            synchronized (TravelAdviceManager.class){
                if (TravelAdviceManager.instance == null) {
                    TravelAdviceManager.instance = new TravelAdviceManager();
                }
            }
        }
        return TravelAdviceManager.instance;
    }

    /**
     * Requires a JSON array of objects and throws otherwise. Each TravelAdvice also keeps its
     * element's raw JSON text as marker detail data.
     */
    private ArrayList<TravelAdvice> generateDataByJsonObject(String jsonString) throws Exception{
        ArrayList<TravelAdvice> travelAdvicesLists = new ArrayList<TravelAdvice>();
        JSONArray jsonArray = new JSONArray(jsonString);
        Gson gson = new Gson();
        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject jsonObject = jsonArray.getJSONObject(index);
            TravelAdvice item = gson.fromJson(jsonObject.toString(), TravelAdvice.class);
            item.setMarkerDetailData(jsonObject.toString());
            travelAdvicesLists.add(item);
        }
        return travelAdvicesLists;
    }

    /**
     * Public, so it can be called outside the poll loop for a one-off fetch that does not touch
     * the schedule. It does nothing unless MainActivity is the current activity.
     */
    public void getTravelAdvices() {
        if (TAContext.getCurrentActivity() instanceof  MainActivity) {
            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Rejects any body not beginning with "[", logging it, so the cache and
                    // listeners are left untouched.
                    if (response == null || response.isEmpty() || !response.startsWith("[")) {
                        Log.d("trucktag", "data is not correct:" + response);
                        return;
                    }
                    Gson gson = new Gson();
                    try {
                        ArrayList<TravelAdvice> travelAdvices = generateDataByJsonObject(response);
                        if (travelAdvices!=null){
                            // The cache is set before listeners are called, so they read the new
                            // list. An empty array still replaces the cache and notifies.
                            CurrentServerResponses.getInstance().setTravelAdviceArrayList(travelAdvices);
                            Log.d("trucktag", "fire TravelAdvices...");
                        }
                        Logger.e("data_manager", "getTravelAdvice size:" + travelAdvices.size());
                        fireTravelAdviceChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get TravelAdvice feed error:", error.toString());
                }
            };
            try {
                getTravelAdviceResponse(responseListener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the configured feed URL, or the APIResource default. The request is stored so that
     * immediatelyRefresh can cancel it.
     */
    public void getTravelAdviceResponse(Response.Listener<String> responseListener, Response.ErrorListener errorListener) throws Exception {
        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("traveladvice_feed_url", APIResource.URL_TRAVEL_ADVICE));
        Logger.e("data_manager", "getTravelAdvice url:" + url);
        apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", responseListener, errorListener);
    }

    /**
     * Removing a pending post first keeps one polling loop. The first tick runs after 1000 ms.
     */
    public void start() {
        if (handler!=null) {
            handler.removeCallbacks(runnable);
            this.handler.postDelayed(runnable, 1000);
        }
    }

    public void stop() {
    }

    /**
     * Cancels the stored request, clears finishLoading and reruns the tick after 1 ms, restarting
     * the interval from now.
     */
    public void immediatelyRefresh(){
        if (apiRequest!=null){
            apiRequest.cancel();
        }
        this.finishLoading = false;
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1);
        }
    }



    /**
     * A listener equal to one already registered is not added twice.
     */
    public void addListener(TravelAdviceListener listener) {
        if (!travelAdviceListeners.contains(listener)){
            travelAdviceListeners.add(listener);
        }
    }
    public void removeListener(TravelAdviceListener listener) {
        travelAdviceListeners.remove(listener);
    }

    /**
     * Only sets the flag and calls listeners; the cache has already been updated by the response
     * listener.
     */
    private void fireTravelAdviceChanged() {
        this.finishLoading = true;
        for (TravelAdviceListener listener : this.travelAdviceListeners) {
            listener.travelAdviceChanged();
        }
    }

    public static interface TravelAdviceListener {
        public void travelAdviceChanged();
    }
}

/*
 * Fetches forecasted driving conditions on a repeating Handler loop, deserialises the whole
 * response into a list with a Gson TypeToken and installs it in CurrentServerResponses under the
 * lock of the cached list. The runnable calls getForecastedDrivingCondition and then reposts
 * itself at the configured rate; start begins the loop and immediatelyRefresh cancels the pending
 * request and restarts it. After each handled response fireForecastedDrivingConditionChanged sets
 * finishLoading and notifies every registered listener. Unlike the other feed managers, there is
 * no check that the body begins with an array, so Gson alone decides whether it parses.
 */
package com.zenneren.mobile.ta.android.managers;

import android.os.Handler;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.MainActivity;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.ForecastedDrivingCondition;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class ForecastedDrivingConditionManager {
    private static ForecastedDrivingConditionManager instance;

    private boolean finishLoading = false;

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    private Handler handler = new Handler();

    public static ForecastedDrivingConditionManager getInstance(){
        if(instance == null){
            synchronized (ForecastedDrivingConditionManager.class) {
                if (instance == null) {
                    instance = new ForecastedDrivingConditionManager();
                }
            }
        }

        return instance;
    }

    public void getForecastedDrivingCondition() {
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The whole callback sits inside the try, so a malformed body that Gson
                    // rejects is printed and skipped without touching the cache or notifying
                    // listeners.
                    try {
                        // Only null and empty bodies are rejected here; other non-array bodies are
                        // left for Gson to accept or throw on.
                        if (response == null || response.isEmpty()) {
                            Log.d("borderWaitTimestag", "data is not correct:" + response);
                            return;
                        }

                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass carries the generic type, so Gson
                        // builds ForecastedDrivingCondition elements instead of untyped maps.
                        ArrayList<ForecastedDrivingCondition> forecastedDrivingConditions = gson.fromJson(response, new TypeToken<ArrayList<ForecastedDrivingCondition>>() {
                        }.getType());
                        // Gson returns null for a JSON null body; that case skips the cache update
                        // but still falls through to notify listeners below.
                        if (forecastedDrivingConditions != null) {
                            // Holds the lock of the list the cache currently returns while
                            // clearing it and installing the new list, so code synchronising on
                            // that list does not read it halfway through the swap.
                            synchronized(CurrentServerResponses.getInstance().getForecastedDrivingConditions()) {
                                CurrentServerResponses.getInstance().getForecastedDrivingConditions().clear();
                                CurrentServerResponses.getInstance().setForecastedDrivingConditions(forecastedDrivingConditions);
                            }
                            Logger.d("forecastedDrivingConditiontag", "fire border crossing listener...");
                        }

                        // Called for every body Gson parsed, including a null result and an empty
                        // list.
                        fireForecastedDrivingConditionChanged();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A failed request only logs; the next scheduled run is the retry.
                    Logger.e("get bordercrossing feed error:", volleyError.toString());
                }
            };

            try {
                getForecastedDrivingConditionFeedResponse(listener, errorListener);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private Request apiRequest;
    public void getForecastedDrivingConditionFeedResponse(Response.Listener listener, Response.ErrorListener errorListener) throws Exception {
        // The URL comes from configuration with an APIResource default and is completed by
        // MapUtilities before the GET is sent; the request is kept for immediatelyRefresh to
        // cancel.
        String url = TAConfigurations.getString("forcasteddriving_tile_polyline_url", APIResource.URL_FORECASTED_DRIVING_CONDITION_FEED);
        url = MapUtilities.constructFeedUrl(url);

        apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", listener, errorListener);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getForecastedDrivingCondition();
            // The refresh rate is configured in seconds with a default of 300; multiplying by 1000
            // turns that into a 300000 ms delay for the next run.
            handler.postDelayed(this, TAConfigurations.getInt("forcasteddriving_feed_refresh_rate", 5 * 60) * 1000);
        }
    };

    /**
     * Drops any queued run before posting a new one a second later, so calling start again never
     * doubles the polling rate.
     */
    public void start() {
        if(handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    public void stop() {}

    /**
     * Cancels the outstanding request, clears finishLoading and schedules an immediate run; that
     * run reposts itself, so the regular schedule continues from there.
     */
    public void immediatelyRefresh() {
        if (apiRequest != null)
            apiRequest.cancel();
        finishLoading = false;
        if(handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1);
        }
    }


    private ArrayList<ForecastedDrivingConditionListener> forecastedDrivingConditionListeners = new ArrayList<>();
    public void addListener(ForecastedDrivingConditionListener listener) {
        if(!forecastedDrivingConditionListeners.contains(listener)) {
            forecastedDrivingConditionListeners.add(listener);
        }
    }

    public void removeListener(ForecastedDrivingConditionListener listener) {
        forecastedDrivingConditionListeners.remove(listener);
    }

    private void fireForecastedDrivingConditionChanged(){
        // Marked done before listeners run, so any listener calling isFinishLoading sees true.
        finishLoading = true;

        for(ForecastedDrivingConditionListener borderWaitTimeListener : forecastedDrivingConditionListeners) {
            borderWaitTimeListener.forecastedDrivingConditionChanged();
        }
    }

    public interface ForecastedDrivingConditionListener {
        public void forecastedDrivingConditionChanged();
    }
}

/*
 * Fetches weather forecasts as a JSON array on a repeating timer, stores them in the shared
 * CurrentServerResponses cache and notifies registered listeners. A Handler runnable calls
 * getWeatherForecast and reschedules itself at the configured rate. start begins after one second;
 * immediatelyRefresh cancels the outstanding request and reruns at once. The parsed list replaces
 * the cached forecasts directly, with no carry-over of earlier state. Fetches are skipped unless
 * the current activity is a MainActivity.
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
import com.zenneren.mobile.ta.android.json.WeatherForecast;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherForecastManager {

    private static WeatherForecastManager instance;
    /**
     * Bound to the Looper of the thread that first calls getInstance; scheduled runs happen on
     * that thread.
     */
    private Handler handler = new Handler();
    /**
     * Holds the last request issued, so that immediatelyRefresh can cancel it.
     */
    private Request apiRequest;
    private static final String LOG_TAG = "weatherforecast";
    /**
     * Set true after each successful parse and false by immediatelyRefresh.
     */
    private boolean finishLoading = false;

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    /**
     * Lazily creates the single shared instance, taking the class lock only while it is still
     * null.
     */
    public static WeatherForecastManager getInstance() {
        if (instance == null) {
            synchronized (WeatherForecastManager.class) {
                if (instance == null) {
                    instance = new WeatherForecastManager();
                }
            }
        }
        return instance;
    }

    /**
     * Deserializes each element of the top-level JSON array with Gson and keeps the element's raw
     * JSON as marker detail data. Throws on a non-array body or a non-object element.
     */
    private ArrayList<WeatherForecast> generateDataByJsonObject(String response) throws Exception {
        ArrayList<WeatherForecast> weatherForecasts = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(response);
        Gson gson = new Gson();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            WeatherForecast newWeatherForecast = gson.fromJson(jsonObject.toString(), WeatherForecast.class);
            newWeatherForecast.setMarkerDetailData(jsonObject.toString());
            weatherForecasts.add(newWeatherForecast);
        }
        return weatherForecasts;
    }

    public void getWeatherForecast() {
        if (!(TAContext.getCurrentActivity() instanceof MainActivity)) {
            return;
        }

        Response.Listener listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonString) {
                // An empty or non-array body falls to the else branch and is only logged, leaving
                // the cache unchanged.
                if (jsonString != null && jsonString.startsWith("[")) {
                    Gson gson = new Gson();
                    try {
                        ArrayList<WeatherForecast> newWeatherForecasts = generateDataByJsonObject(jsonString);
                        if (newWeatherForecasts != null) {
                            CurrentServerResponses.getInstance().setWeatherForecasts(newWeatherForecasts);
                            Log.d(LOG_TAG, "fire weatherforecast...");
                        }
                        // Listeners are notified even when the array is empty, because an empty
                        // list still replaces the cached forecasts.
                        fireWeatherForecastChanged();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    Log.d(LOG_TAG, "data is not correct:" + jsonString);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the cache, finishLoading and listeners are all left as they
                // were.
                Logger.e("get weather forecast error:", error.toString());
            }
        };

        try {
            getWeatherForecastResponse(listener, errorListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the request URL from the configured feed URL, falling back to the APIResource
     * default, and sends a GET with the supplied callbacks.
     */
    public void getWeatherForecastResponse(Response.Listener listener,
                                           Response.ErrorListener errorListener) throws Exception {
        String weatherForecastUrl = TAConfigurations.getString("weatherforecast_feed_url", APIResource.URL_WEATHER_FORECAST);
        String requestUrl = MapUtilities.constructFeedUrl(weatherForecastUrl);
        Logger.i("data_manager", "getWeatherForecastResponse url:" + requestUrl);
        apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, requestUrl, "", listener, errorListener);
    }

    public void start() {
        if (handler != null) {
            // Clearing pending callbacks keeps repeated start calls from stacking parallel timer
            // chains.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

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

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getWeatherForecast();
            // Reschedules every configured number of seconds, whatever the fetch outcome. With the
            // default of 300, runs are 300000 ms apart.
            handler.postDelayed(this, TAConfigurations.getInt("weatherforecast_feed_refresh_rate", 300) * 1000);
        }
    };

    public interface WeatherForecastListener {
        void weatherForecastChanged();
    }

    private ArrayList<WeatherForecastListener> weatherForecastListeners = new ArrayList<>();

    /**
     * Listeners are compared with equals, so registering the same one twice has no effect.
     */
    public void addListener(WeatherForecastListener weatherForecastListener) {
        if (!weatherForecastListeners.contains(weatherForecastListener)) {
            weatherForecastListeners.add(weatherForecastListener);
        }
    }

    public void removeListener(WeatherForecastListener weatherForecastListener) {
        weatherForecastListeners.remove(weatherForecastListener);
    }

    /**
     * Sets finishLoading before notifying, so listeners that check isFinishLoading during the
     * callback see true.
     */
    private void fireWeatherForecastChanged() {
        this.finishLoading = true;
        for (WeatherForecastListener listener : weatherForecastListeners) {
            listener.weatherForecastChanged();
        }
    }
}

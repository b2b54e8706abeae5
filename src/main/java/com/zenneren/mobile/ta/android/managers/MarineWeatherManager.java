/*
 * Polls the marine weather feed and publishes the results to the map. A Handler repeatedly posts a
 * runnable that fetches the feed and reschedules itself at the configured rate. The request is
 * made only while MainActivity is the current activity. A JSON array response is parsed into
 * MarineWeather objects, stored in CurrentServerResponses, and reported by setting finishLoading
 * and notifying the registered listeners. start() schedules the first fetch after 1 second;
 * immediatelyRefresh cancels any request in flight and fetches after 1 millisecond.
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
import com.zenneren.mobile.ta.android.json.MarineWeather;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarineWeatherManager {
    private static MarineWeatherManager instance;
    private Request apiRequest;
    private boolean finishLoading = false;
    /**
     * Created without a looper argument, so it runs on the looper of the thread that first calls
     * getInstance.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getMarineWeather();
            // Rescheduling happens even when getMarineWeather returned early, so polling resumes
            // by itself once MainActivity is current; with the default of 300 the next run is 300
            // × 1000 = 300000 ms later.
            handler.postDelayed(this, TAConfigurations.getInt("marineweather_feed_refresh_rate", 300) * 1000);
        }
    };
    private ArrayList<MarineWeatherListener> marineWeatherListeners = new ArrayList<>();

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    /**
     * Creates the single instance lazily, checking again inside the class lock so two threads do
     * not both construct it.
     */
    public static MarineWeatherManager getInstance() {
        if (instance == null) {
            synchronized (MarineWeatherManager.class) {
                if (instance == null) {
                    instance = new MarineWeatherManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each array element is mapped with Gson and also keeps its raw JSON text via
     * setMarkerDetailData for detail display; a non-array body or a non-object element throws, and
     * the caller catches it.
     */
    private ArrayList<MarineWeather> generateDataByJsonObject(String data) throws Exception {
        ArrayList<MarineWeather> result = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(data);
        Gson gson = new Gson();

        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject jsonObject = jsonArray.getJSONObject(index);
            MarineWeather marineWeather = gson.fromJson(jsonObject.toString(), MarineWeather.class);
            marineWeather.setMarkerDetailData(jsonObject.toString());
            result.add(marineWeather);
        }
        return result;
    }

    public void getMarineWeather() {

        if (!(TAContext.getCurrentActivity() instanceof MainActivity)) {
            return;
        }

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only a body starting with "[" is parsed; anything else, including null, is
                // logged and the stored data stays unchanged.
                if (response != null && response.startsWith("[")) {
                    final Gson gson = new Gson();
                    try {
                        ArrayList<MarineWeather> marineWeathers = generateDataByJsonObject(response);
                        if (marineWeathers != null) {
                            CurrentServerResponses.getInstance().setMarineWeathers(marineWeathers);
                            Log.d("marineweathertag", "fire marine weather...");
                        }
                        // Listeners are notified after any successful parse, even of an empty
                        // array.
                        fireMarineWeatherChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Log.d("marineweathertag", "data is not correct:" + response);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("get marine weather feed error:", error.toString());
            }
        };

        try {
            getMarineWeatherResponse(listener, errorListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The URL comes from configuration, falling back to the APIResource constant, and goes through
     * constructFeedUrl; the returned request is kept so immediatelyRefresh can cancel it.
     */
    public void getMarineWeatherResponse(Response.Listener<String> listener, Response.ErrorListener errorListener) throws Exception {

        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("marineweather_feed_url", APIResource.URL_MARINE_WEATHER));
        Logger.i("data_manager", "getMarineWeatherResponse url:" + url);
        apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", listener, errorListener);

    }


    /**
     * Removing pending runs first keeps repeated start() calls from creating parallel polling
     * loops.
     */
    public void start() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    public void stop() {
    }

    /**
     * finishLoading stays false until the next successful response, so callers can tell the shown
     * data is being reloaded.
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

    /**
     * A listener already registered is not added twice; listeners are called in the order they
     * were added.
     */
    public void addListener(MarineWeatherListener listener) {
        if (!marineWeatherListeners.contains(listener)) {
            marineWeatherListeners.add(listener);
        }
    }

    public void removeListener(MarineWeatherListener listener) {
        marineWeatherListeners.remove(listener);
    }

    private void fireMarineWeatherChanged() {
        finishLoading = true;
        for (MarineWeatherListener listener : marineWeatherListeners) {
            listener.marineWeatherChanged();
        }
    }

    public interface MarineWeatherListener {
        void marineWeatherChanged();
    }


}

/*
 * Polls a weather warning feed on a timer and keeps the shared cache of warnings current. A
 * Handler runs a runnable that starts an asynchronous GET through ServerDelegate and then
 * schedules itself again. The response listener parses the JSON array into WeatherWarning objects.
 * It then copies each cached warning's played state onto the new warning with the same id, swaps
 * the new list into CurrentServerResponses and notifies the registered listeners. start begins the
 * cycle, and immediatelyRefresh cancels the pending request and re-runs it at once.
 */
package com.zenneren.mobile.ta.android.managers;

import android.content.Context;
import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.MainActivity;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.WeatherWarning;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherWarningManager {
    private String pageKey = null;
    /**
     * Becomes true in fireWeatherWarningChanged after a successful parse. Only immediatelyRefresh
     * or setFinishLoading clear it, so a failed or skipped poll leaves it as it was.
     */
    private boolean finishLoading = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * that thread needs a Looper, and all polls run on it.
     */
    private Handler handler = new Handler();
    private static WeatherWarningManager instance;
    private Request apiRequest;
    /**
     * Holds the latest parsed list. The response listener writes it and synchronizeWithLocal reads
     * it.
     */
    private ArrayList<WeatherWarning> newWeatherWarnings;
    private ArrayList<WeatherWarningListener> weatherWarningListeners = new ArrayList<>();

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    /**
     * Copies the played state of the cached weather warnings onto the newly
     * loaded ones, then replaces the cache with the new list.
     */
    private void synchronizeWithLocal() {
        // Stays null until the first successful parse. In that case nothing is merged and the
        // cache is left alone.
        if (newWeatherWarnings != null) {
            ArrayList<WeatherWarning> local;
            local = new ArrayList<WeatherWarning>();
            // Copies the cache while holding its lock, so the matching loop below works on a
            // snapshot and does not hold the lock.
            synchronized (CurrentServerResponses.getInstance()
                    .getWeatherWarnings()) {
                local.addAll(CurrentServerResponses.getInstance()
                        .getWeatherWarnings());
            }
            // For each new warning, the first cached warning with an equal non-null id supplies
            // the played flag and timestamp. For example, if cached "a" was played and the new ids
            // are "a" and "b", the new "a" becomes played and "b" keeps its parsed values.
            for (int i = newWeatherWarnings.size() - 1; i >= 0; i--) {
                WeatherWarning weatherWarn = newWeatherWarnings.get(i);
                if (weatherWarn != null) {
                    String id = weatherWarn.getId();
                    for (WeatherWarning w : local) {
                        if (w != null && w.getId() != null
                                && w.getId().equals(id)) {
                            weatherWarn.setPlayed(w.isPlayed());
                            weatherWarn.setPlayedTimestamp(w
                                    .getPlayedTimestamp());
                            break;
                        }
                    }
                }
            }
            // Under the lock of the old cached list, that list is emptied before the new list goes
            // to setWeatherWarnings.
            synchronized (CurrentServerResponses.getInstance()
                    .getWeatherWarnings()) {
                CurrentServerResponses.getInstance().getWeatherWarnings()
                        .clear();
                CurrentServerResponses.getInstance().setWeatherWarnings(
                        newWeatherWarnings);
            }
            local.clear();
            Logger.d("weatherwarningtag", "fire weather warning...");
        }
    }

    /**
     * @return WeatherWarningManager
     */
    public static WeatherWarningManager getInstance() {
        if (instance == null) {
            synchronized (WeatherWarningManager.class) {
                if (instance == null) {
                    instance = new WeatherWarningManager();
                }
            }
        }
        return instance;
    }


    /**
     * Each array element is turned back into a string and parsed by Gson. If any element is not a
     * JSON object, an exception is thrown and the whole batch is discarded.
     */
    private ArrayList<WeatherWarning> generateDataByJsonObject(String data)
            throws Exception {
        ArrayList<WeatherWarning> weatherWarnings = new ArrayList<>();

        JSONArray markers = new JSONArray(data);
        Gson gson = new Gson();
        for (int i = 0; i < markers.length(); i++) {
            JSONObject markerJson = markers.getJSONObject(i);

            WeatherWarning weatherWarn = gson.fromJson(markerJson.toString(),
                    WeatherWarning.class);

            // Keeps the element's raw JSON alongside the mapped fields.
            weatherWarn.setMarkerDetailData(markerJson.toString());
            weatherWarnings.add(weatherWarn);

        }
        return weatherWarnings;
    }

    public void getWeatherWarnings() {
        Context context = TAContext.getCurrentActivity();

        // Skips the fetch unless MainActivity is the current activity. The runnable still
        // reschedules, so polling continues.
        if (!(context instanceof MainActivity)) {
            return;
        }
        final Gson gson = new Gson();
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String responseData) {

                // Only bodies that start with '[' are parsed. Anything else returns without
                // notifying anyone or touching the cache.
                if (responseData == null || responseData.isEmpty()
                        || !responseData.startsWith("[")) {
                    return;
                }

                try {
                    newWeatherWarnings = generateDataByJsonObject(responseData);
                    fireWeatherWarningChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("get weather warning feed error:", error.toString());
                return;
            }
        };
        try {
            getWeatherWarningResponse(responseListener, errorListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getWeatherWarningResponse(
            Response.Listener responseListener,
            Response.ErrorListener errorListener) throws Exception {

        // Request a string response from the provided URL.
        String theUrl = TAConfigurations.getString(
                "weather_warning_feed_url", APIResource.URL_WEATHER_WARNING_FEED);

        // The configured "weather_warning_feed_url" overrides the default before it goes to
        // constructFeedUrl.
        String url = MapUtilities.constructFeedUrl(theUrl);
        Logger.i("data_manager", "getWeatherWarningResponse url:" + url);
        // Keeps the request so immediatelyRefresh can cancel it.
        apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "",
                responseListener, errorListener);
    }

    public void start() {
        if (handler != null) {
            // Removes any queued run first, so calling start again does not create a second
            // polling chain. The first poll runs after 1000 ms.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    public void stop() {
    }

    /**
     * Cancels the in-flight request, marks loading as unfinished and replaces the queued run with
     * one that fires after 1 ms.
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

    public void addListener(WeatherWarningListener listener) {
        // Duplicates, compared by equals, are ignored, so each listener is called once per change.
        if (!weatherWarningListeners.contains(listener)) {
            weatherWarningListeners.add(listener);
        }
    }

    public void removeListener(WeatherWarningListener listener) {
        weatherWarningListeners.remove(listener);
    }

    /**
     * Sets the flag and merges before notifying, so listeners read the merged cache.
     */
    private void fireWeatherWarningChanged() {
        finishLoading = true;
        synchronizeWithLocal();
        for (Iterator<WeatherWarningListener> it = weatherWarningListeners
                .iterator(); it.hasNext(); ) {
            it.next().weatherWarningChanged();
        }
    }

    public interface WeatherWarningListener {
        void weatherWarningChanged();
    }

    /**
     * Fetches and then reschedules on each run, whatever the outcome, because the request is
     * asynchronous. The default rate is 300 seconds, so the next run comes 300 × 1000 = 300000 ms
     * later.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getWeatherWarnings();
            int runtimeOut = TAConfigurations.getInt("weather_warning_feed_refresh_rate", 300) * 1000;
            handler.postDelayed(this, runtimeOut);
        }
    };
}

/*
 * Polls a traffic-speed feed at a configurable interval, 300 seconds by default, and publishes the
 * items to a shared cache and to listeners. A self-rescheduling Runnable on a Handler starts a GET
 * string request on each tick. A body that is a JSON array is parsed with Gson into
 * newTrafficSpeeds. fireTrafficSpeedChanged then sets finishLoading, copies played state from
 * cached items with the same numeric id, replaces the cache and notifies listeners in that order.
 * Polling begins only after start or immediatelyRefresh posts the runnable.
 */
package com.zenneren.mobile.ta.android.managers;

import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.MainActivity;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.TrafficSpeed;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrafficSpeedManager {

    private String pageKey = null;
    /**
     * Set to true whenever results are published and reset to false by immediatelyRefresh.
     */
    private boolean finishLoading = false;
    public boolean isFinishLoading() {
        return finishLoading;
    }
    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    private static TrafficSpeedManager instance;

    private Handler handler;
    private Runnable runnable;

    private Request apiRequest;
    private ArrayList<TrafficSpeedListener> trafficSpeedListeners;

    /**
     * Latest parsed list. synchronizeWithLocal reads this field directly, so it must be assigned
     * before fireTrafficSpeedChanged runs.
     */
    private ArrayList<TrafficSpeed> newTrafficSpeeds;

    public TrafficSpeedManager() {
        // The no-argument Handler binds to the looper of the constructing thread, so that thread
        // must have a Looper. Ticks then run on that thread.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                getTrafficSpeed();
                // Scheduled as soon as the request is started. With the default of 300 the delay
                // is 300 * 1000 = 300000 ms.
                handler.postDelayed(this, TAConfigurations.getInt("traffic_speed_feed_refresh_rate", 300) * 1000);
            }
        };
        trafficSpeedListeners = new ArrayList<>();
    }

    private void synchronizeWithLocal() {
        if (newTrafficSpeeds == null) {
            return;
        }

        // Takes a snapshot of the cache under its lock, so matching runs without holding the lock.
        ArrayList<TrafficSpeed> oldItems = new ArrayList<>();
        synchronized (CurrentServerResponses.getInstance().getTrafficSpeeds()) {
            oldItems.addAll(CurrentServerResponses.getInstance().getTrafficSpeeds());
        }

        // Carry the played state over from the first cached item with the same id.
        for (int i = newTrafficSpeeds.size() - 1; i >= 0; i--) {
            TrafficSpeed newTrafficSpeed = newTrafficSpeeds.get(i);
            if (newTrafficSpeed == null) {
                continue;
            }

            int newTrafficSpeedId = newTrafficSpeed.getId();

            for (TrafficSpeed oldTrafficSpeed : oldItems) {
                if (oldTrafficSpeed == null) { continue; }

                // Ids are ints compared by value: a new item with id 42 takes its played flag and
                // timestamp from the first cached item with id 42.
                if (oldTrafficSpeed.getId() != newTrafficSpeedId) { continue; }
                newTrafficSpeed.setPlayed(oldTrafficSpeed.isPlayed());
                newTrafficSpeed.setPlayedTimestamp(oldTrafficSpeed.getPlayedTimestamp());
                break;
            }
        }

        // Clearing the old list and installing the new one both happen under the old list's lock.
        synchronized (CurrentServerResponses.getInstance().getTrafficSpeeds()) {
            CurrentServerResponses.getInstance().getTrafficSpeeds().clear();
            CurrentServerResponses.getInstance().setTrafficSpeeds(newTrafficSpeeds);
        }

        oldItems.clear();
        Logger.d("Traffic Speed Tag", "Fire TrafficSpeed...");
    }

    /**
     * Requires a JSON array of objects and throws otherwise. Each element keeps its raw JSON text
     * as marker detail data.
     */
    private ArrayList<TrafficSpeed> generateDataByJsonObject(String jsonString) throws Exception {
        ArrayList<TrafficSpeed> items = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(jsonString);
        Gson gson = new Gson();

        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject jsonObject = jsonArray.getJSONObject(index);
            TrafficSpeed item = gson.fromJson(jsonObject.toString(), TrafficSpeed.class);
            item.setMarkerDetailData(jsonObject.toString());
            items.add(item);
        }

        return items;
    }

    private void getTrafficSpeed() {
        if (TAContext.getCurrentActivity() instanceof MainActivity) {

            Response.Listener<String> responseStringListener = (Response.Listener<String>) response -> {
                // Only bodies beginning with "[" are parsed. An object body, an error page or even
                // leading whitespace returns early, leaving the cache unchanged and listeners
                // uninformed.
                if (response == null || response.isEmpty() || !response.startsWith("[")) return;
                Gson gson = new Gson();
                try {
                    // The TypeToken supplies the full generic type, so Gson builds TrafficSpeed
                    // elements rather than generic maps. A parse failure keeps the previous list
                    // and skips the notification.
                    newTrafficSpeeds = gson.fromJson(response, new TypeToken<ArrayList<TrafficSpeed>>() {
                    }.getType());
                    fireTrafficSpeedChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };

            Response.Listener<JSONObject> responseJsonObjectListener = response -> {
                if (response == null) return;

                Gson gson = new Gson();
                try {
                    JSONArray hits = response.optJSONArray("hits");
                    newTrafficSpeeds = generateDataByJsonObject(hits.toString());
                    fireTrafficSpeedChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };

            Response.ErrorListener errorListener = error -> {
                Logger.e("Get TrafficSpeed feed error:", error.toString());
                if (newTrafficSpeeds != null && !newTrafficSpeeds.isEmpty()) {
                    fireTrafficSpeedChanged();
                }
            };

            Response.ErrorListener stringErrorListener = error -> Logger.e("get workZone feed error:", error.toString());

            try {
                // Uses the configured feed URL, or the APIResource default. The request is stored
                // so that immediatelyRefresh can cancel it.
                String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("traffic_speed_feed_url", APIResource.URL_TRAFFIC_SPEED_FEED));
                Logger.i("data_manager", "Traffic Speed URL:" + url);
                apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", responseStringListener, stringErrorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static TrafficSpeedManager getInstance() {
        if (TrafficSpeedManager.instance == null) {
            synchronized (TrafficSpeedManager.class){
                if (TrafficSpeedManager.instance == null) {
                    TrafficSpeedManager.instance = new TrafficSpeedManager();
                }
            }
        }
        return TrafficSpeedManager.instance;
    }

    /**
     * Removing a pending post first keeps one polling loop however often start is called. The
     * first tick runs after 1000 ms.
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
     * Cancels the stored request, clears finishLoading and reruns the tick after 1 ms. The regular
     * interval then restarts from this point.
     */
    public void immediatelyRefresh() {
        if (apiRequest != null) {
            apiRequest.cancel();
        }
        this.finishLoading = false;
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1);
        }
    }

    /**
     * A listener equal to one already registered is ignored, so it is notified once per publish.
     */
    public void addListener(TrafficSpeedListener listener) {
        if (!trafficSpeedListeners.contains(listener)) {
            trafficSpeedListeners.add(listener);
        }
    }

    public void removeListener(TrafficSpeedListener listener) {
        trafficSpeedListeners.remove(listener);
    }

    /**
     * Runs the cache merge before calling listeners, so listeners reading the cache see the new
     * items.
     */
    private void fireTrafficSpeedChanged() {
        this.finishLoading = true;
        synchronizeWithLocal();
        for (TrafficSpeedListener listener : this.trafficSpeedListeners) {
            listener.trafficSpeedChanged();
        }
    }

    public static interface TrafficSpeedListener {
        public void trafficSpeedChanged();
    }
}

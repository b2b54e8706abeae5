/*
 * Keeps the cached list of bridge records current by fetching a JSON feed on a timer, parsing each
 * array element into a PenndotBridge and replacing the list held by CurrentServerResponses. Each
 * timer tick calls getPenndotBridge(), which builds the success and error listeners and passes
 * them to getPenndotBridgeFeedResponse(). That method forms the URL and stores the issued request.
 * After a successful parse the manager sets finishLoading and calls every registered
 * PenndotBridgeListener. immediatelyRefresh() cancels any pending request and forces a new tick
 * without waiting for the interval.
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
import com.zenneren.mobile.ta.android.json.PenndotBridge;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PenndotBridgeManager {
    private static PenndotBridgeManager instance;
    /**
     * The no-argument Handler uses the Looper of the thread that first calls getInstance(), and
     * throws if that thread has none; all ticks run there.
     */
    private Handler handler = new Handler();
    private ArrayList<PenndotBridgeListener> penndotBridgeListeners = new ArrayList<PenndotBridgeListener>();
    /**
     * The request from the most recent tick, kept so immediatelyRefresh() can cancel it.
     */
    private Request apiRequest;
    /**
     * True once a response has been parsed and broadcast; reset to false by immediatelyRefresh.
     * Request errors do not touch it.
     */
    private boolean finishLoading = false;

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    // Fetches the feed and reschedules itself at the configured refresh rate
    private Runnable runnable = new Runnable() {
        public void run() {
            getPenndotBridge();
            // The delay is configured in seconds and converted to milliseconds: the default 300
            // gives 300000 ms, five minutes. The tick reschedules even when no fetch was sent.
            handler.postDelayed(runnable, TAConfigurations.getInt("penndotbridges_feed_refresh_rate", 300) * 1000);
        }
    };

    /**
     * The second null check inside the class lock keeps two threads racing on the first call from
     * each creating an instance.
     */
    public static PenndotBridgeManager getInstance() {
        if (instance == null) {
            synchronized (PenndotBridgeManager.class) {
                if (instance == null) {
                    instance = new PenndotBridgeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Parses a top-level JSON array in which every element must be an object; anything else throws
     * and nothing from the batch is kept. Each bridge stores the text of its own element through
     * setMarkerDetailData.
     */
    private ArrayList<PenndotBridge> generateDataByJsonObject(String jsonObject) throws Exception {
        ArrayList<PenndotBridge> penndotBridges = new ArrayList<>();
        JSONArray j = new JSONArray(jsonObject);
        Gson gson = new Gson();
        PenndotBridge penndotBridge;

        for (int i = 0; i < j.length(); i++) {
            JSONObject jsonObj = j.getJSONObject(i);
            penndotBridge = gson.fromJson(jsonObj.toString(), PenndotBridge.class);
            penndotBridge.setMarkerDetailData(jsonObj.toString());
            penndotBridges.add(penndotBridge);
        }
        return penndotBridges;
    }

    public void getPenndotBridge() {
        // This method is public, so it can also be called outside the timer. It sends a request
        // only while MainActivity is the current activity.
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> stringListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String jsonObject) {
                    try {
                        // An empty or null body is logged and the method returns before the
                        // notification, so finishLoading keeps its previous value.
                        if (jsonObject == null || jsonObject.isEmpty()) {
                            Log.d("borderWaitTimestag", "data is not correct:" + jsonObject);
                            return;
                        }
                        Gson gson = new Gson();
                        ArrayList<PenndotBridge> penndotBridges = generateDataByJsonObject(jsonObject);
                        if (penndotBridges != null) {
                            // Synchronizes on the cached list itself. Clearing it in place before
                            // setPenndotBridges installs the new list means holders of the old
                            // reference see it empty.
                            synchronized (CurrentServerResponses.getInstance().getPenndotBridges()) {
                                CurrentServerResponses.getInstance().getPenndotBridges().clear();
                                CurrentServerResponses.getInstance().setPenndotBridges(penndotBridges);
                            }
                            Logger.d("PenndotBridgetag", "fire border crossing listener...");
                        }
                        // Only runs after a successful parse; an exception from
                        // generateDataByJsonObject is caught below and skips the broadcast.
                        firePenndotBridgeChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    // A failed request is only logged; the next tick is the retry.
                    Logger.e("get bordercrossing feed error:", error.toString());
                }
            };

            try {
                getPenndotBridgeFeedResponse(stringListener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void getPenndotBridgeFeedResponse(Response.Listener<String> stringListener,
                                             Response.ErrorListener errorListener) throws Exception {
        // The configured URL falls back to the built-in feed constant when the setting is absent.
        // It passes through constructFeedUrl before the GET is issued, and the returned request is
        // kept for cancelling.
        String url = TAConfigurations.getString("penndotbridges_feed_url", APIResource.URL_PENNDOT_BRIDGES_FEED);
        String url_feed = MapUtilities.constructFeedUrl(url);
        apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url_feed, "", stringListener, errorListener);
    }

    public void start() {
        if (handler != null) {
            // Clearing pending callbacks first means calling start() again restarts the single
            // loop instead of adding a second one.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    public void stop() {
    }

    public void immediatelyRefresh() {
        // Drops the in-flight request and marks loading as unfinished, then reposts the tick with
        // a 1 ms delay.
        if (apiRequest != null) {
            apiRequest.cancel();
        }
        this.finishLoading = false;

        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1);
        }
    }

    public interface PenndotBridgeListener {
        public void penndotBridgeChanged();
    }

    public void addListener(PenndotBridgeListener l) {
        // Uses contains, so registering the same listener again has no effect.
        if (!penndotBridgeListeners.contains(l))
            penndotBridgeListeners.add(l);
    }

    public void removeListener(PenndotBridgeListener l) {
        penndotBridgeListeners.remove(l);
    }

    private void firePenndotBridgeChanged() {
        finishLoading = true;
        // Iterates the live listener list in order; changing that list from inside
        // penndotBridgeChanged would make the iterator throw ConcurrentModificationException.
        for (PenndotBridgeListener l : penndotBridgeListeners) {
            l.penndotBridgeChanged();
        }
    }
}

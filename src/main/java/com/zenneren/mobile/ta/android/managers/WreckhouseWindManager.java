/*
 * Polls a wind feed on a repeating timer and passes the parsed results to a shared cache and to
 * registered listeners. start or immediatelyRefresh posts a runnable on a Handler. The runnable
 * calls getWreckhouseWind and then reposts itself, so a single loop keeps running.
 * getWreckhouseWind requests the feed only while the current activity is MainActivity. Its success
 * callback parses the JSON array, stores the list in CurrentServerResponses and notifies
 * listeners, which also sets finishLoading. The pending request is kept in apiRequest so that a
 * forced refresh can cancel it first.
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
import com.zenneren.mobile.ta.android.json.WreckedWind;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WreckhouseWindManager {

    /**
     * Created lazily in getInstance, so one listener list and one timer are shared across the app.
     */
    private static WreckhouseWindManager instance;
    /**
     * Becomes true only after a successful parse notifies listeners; a forced refresh resets it to
     * false, and request errors leave it unchanged.
     */
    private boolean finishLoading = false;
    private ArrayList<WreckhouseWindListener> wreckhouseWindListeners = new ArrayList<>();
    /**
     * The last request built by getWreckedWindResponse, kept so that immediatelyRefresh can cancel
     * it.
     */
    private Request apiRequest;

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that first
     * calls getInstance.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getWreckhouseWind();
            // refresh rate is configured in seconds
            handler.postDelayed(this, TAConfigurations.getInt("wreckhousewind_feed_refresh_rate", 300) * 1000);
        }
    };

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    public static WreckhouseWindManager getInstance() {
        if (instance == null) {
            synchronized (WreckhouseWindManager.class) {
                if (instance == null) {
                    instance = new WreckhouseWindManager();
                }
            }
        }
        return instance;
    }

    /**
     * Expects a top-level JSON array. Each element is mapped to WreckedWind by Gson and also keeps
     * its raw JSON text as marker detail data. A malformed element throws, so no partial list is
     * returned.
     */
    private ArrayList<WreckedWind> generateDataByJsonObject(String response) throws Exception {

        ArrayList<WreckedWind> results = new ArrayList<>();

        JSONArray jsonArray = new JSONArray(response);

        Gson gson = new Gson();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject wreckedWindObject = jsonArray.getJSONObject(i);

            WreckedWind wreckedWind = gson.fromJson(wreckedWindObject.toString(), WreckedWind.class);
            wreckedWind.setMarkerDetailData(wreckedWindObject.toString());
            results.add(wreckedWind);
        }
        return results;
    }

    public void getWreckhouseWind() {
        // only refresh the data when it is on the main screen
        if (TAContext.getCurrentActivity() instanceof MainActivity) {

            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Only a body starting with "[" is parsed; anything else is logged and
                    // listeners are not notified.
                    if (response != null && response.startsWith("[")) {
                        Gson gson = new Gson();
                        try {
                            ArrayList<WreckedWind> wreckedWindArrayList = generateDataByJsonObject(response);

                            if (wreckedWindArrayList != null) {
                                CurrentServerResponses.getInstance().setWreckedWinds(wreckedWindArrayList);
                                Log.d("wreckedwind", "fire wreckedwind...");
                            }

                            // always fire wrecked wind changed even if wreckedWindArrayList is null
                            fireWreckedWindChanged();
                        } catch (Exception e) {
                            // A parse failure is only printed, so the cache keeps its previous
                            // list and finishLoading is not set.
                            e.printStackTrace();
                        }
                    } else {
                        Log.d("wreckedwind", "data is not correct:" + response);
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures are only logged; the timer tries again at the next
                    // scheduled run.
                    Logger.e("get wrecked wind feed error:", error.toString());
                }
            };

            try {
                getWreckedWindResponse(listener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void getWreckedWindResponse(Response.Listener<String> listener, Response.ErrorListener errorListener) throws Exception {
          // The feed URL comes from configuration, with APIResource.URL_WRECKED_WIND as the
          // fallback.
          String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("wreckhousewind_feed_url", APIResource.URL_WRECKED_WIND));
          Logger.e("data_manager", "getWreckedWindResponse url:" + url);
          // The returned request is stored so that immediatelyRefresh can cancel it.
          apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", listener, errorListener);
    }

    public void start() {
        if (handler != null) {
            // Removing pending callbacks first means repeated calls to start never stack a second
            // polling loop; the first run comes after one second.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    public void stop() {

    }

    public void immediatelyRefresh() {
        if (apiRequest != null) {
            // A cancelled Volley request delivers no callback, so an older response cannot arrive
            // after the forced one.
            apiRequest.cancel();
        }
        finishLoading = false;
        if (handler != null) {
            handler.removeCallbacks(runnable);
            // Reposting with a 1 ms delay runs the fetch almost at once and restarts the periodic
            // loop from now.
            handler.postDelayed(runnable, 1);
        }
    }

    public interface WreckhouseWindListener {
        void wreckhouseWindChanged();
    }

    public void addListener(WreckhouseWindListener listener) {
        // Duplicates are ignored, so a listener is notified only once per change no matter how
        // often it registers.
        if (!(wreckhouseWindListeners.contains(listener))) {
            wreckhouseWindListeners.add(listener);
        }
    }

    public void removeListener(WreckhouseWindListener listener) {
        wreckhouseWindListeners.remove(listener);
    }

    private void fireWreckedWindChanged() {
        // Set before the loop, so listeners that call isFinishLoading already see true.
        finishLoading = true;
        for (WreckhouseWindListener listener : wreckhouseWindListeners) {
            listener.wreckhouseWindChanged();
        }
    }

}

/*
 * Polls the welcome center feed on a timer and keeps the shared welcome center cache current. A
 * Handler runs a private runnable that calls the private fetch method, which starts an
 * asynchronous GET and then schedules itself again. The response listener parses the JSON array
 * into WelcomeCenters objects, swaps them into CurrentServerResponses under the old list's lock
 * and notifies the registered listeners. start begins polling, and immediatelyRefresh cancels the
 * pending request and polls after 1 ms.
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
import com.zenneren.mobile.ta.android.json.WelcomeCenters;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class WelcomeCenterManager {
    /**
     * True after the first successful parse. immediatelyRefresh and setFinishLoading are the only
     * ways to reset it.
     */
    private boolean finishLoading = false;
    /**
     * Posts to the Looper of the thread that first calls getInstance, which must have one.
     */
    private Handler handler = new Handler();
    private static WelcomeCenterManager instance;
    private Request apiRequest;
    private ArrayList<WelcomeCenterListener> welcomeCenterListeners = new ArrayList<>();

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private WelcomeCenterManager() {
    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    /**
     * @return WelcomeCenterManager
     */
    public static WelcomeCenterManager getInstance() {
        if (instance == null) {
            synchronized (WelcomeCenterManager.class) {
                if (instance == null) {
                    instance = new WelcomeCenterManager();
                }
            }
        }
        return instance;
    }


    /**
     * Maps each element with Gson and attaches its raw JSON. A non-object element throws, and the
     * whole list is abandoned.
     */
    private ArrayList<WelcomeCenters> generateDataByJsonObject(String data)
            throws Exception {
        ArrayList<WelcomeCenters> centerlist = new ArrayList<>();

        JSONArray markers = new JSONArray(data);
        Gson gson = new Gson();
        for (int i = 0; i < markers.length(); i++) {
            JSONObject markerJson = markers.getJSONObject(i);

            WelcomeCenters marker = gson.fromJson(markerJson.toString(),
                    WelcomeCenters.class);
            marker.setMarkerDetailData(markerJson.toString());

            centerlist.add(marker);
        }
        return centerlist;
    }

    /**
     * Private and reached only from the runnable, so polling is the only way to trigger a fetch
     * here.
     */
    private void getWelcomeCenters() {
        Context context = TAContext.getCurrentActivity();

        // Without MainActivity as the current activity nothing is requested, but the schedule
        // continues.
        if (!(context instanceof MainActivity)) {
            return;
        }
        final Gson gson = new Gson();
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String responseData) {


                // Null or empty bodies are dropped silently. Any other text goes to the parser,
                // and a parse failure is caught below.
                if (responseData == null || responseData.toString().isEmpty()) {
                    return;
                }

                try {
                    ArrayList<WelcomeCenters> centerlist = generateDataByJsonObject(responseData);
                    // The parser always returns a list, so the cache is replaced on each
                    // successful parse, even with an empty one.
                    if (centerlist != null) {
                        // Under the old list's lock, that list is emptied and then the new list is
                        // passed to setWelcomeCenters.
                        synchronized (CurrentServerResponses.getInstance().getWelcomeCenters()) {
                            CurrentServerResponses.getInstance().getWelcomeCenters()
                                    .clear();
                            CurrentServerResponses.getInstance().setWelcomeCenters(
                                    centerlist);
                        }
                        Logger.d("welcomecentertag", "fire welcome centers...");
                    }
                    // Fires after the swap, so listeners read the new welcome centers.
                    fireWelcomeCenterChanged();

                } catch (Exception e) {
                    // Parse errors are printed and leave the cache, the flag and the listeners
                    // untouched.
                    e.printStackTrace();
                }

            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("get aerodrome error:", error.toString());
            }
        };
        try {
            getWelcomeCenterResponse(responseListener, errorListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getWelcomeCenterResponse(
            Response.Listener responseListener,
            Response.ErrorListener errorListener) throws Exception {

        // Request a string response from the provided URL.
        String theUrl = TAConfigurations.getString("infocenter_feed_url", APIResource.URL_WELCOMECENTER_FEED);
        String url = MapUtilities.constructFeedUrl(theUrl);
        // Kept so immediatelyRefresh can cancel the in-flight request.
        apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "",
                responseListener, errorListener);
        Logger.i("data_manager", "getWelcomeCenterResponse url:" + url);
    }

    public void start() {
        if (handler != null) {
            // Dropping queued runs first keeps a single polling chain. The first poll starts after
            // 1000 ms.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    public void stop() {
    }

    /**
     * Cancels the pending request, clears the flag and requeues the runnable to fire after 1 ms.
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

    public void addListener(WelcomeCenterListener listener) {
        // Registration is skipped for a listener already present by equals.
        if (!welcomeCenterListeners.contains(listener)) {
            welcomeCenterListeners.add(listener);
        }
    }

    public void removeListener(WelcomeCenterListener listener) {
        welcomeCenterListeners.remove(listener);
    }

    private void fireWelcomeCenterChanged() {
        // Set before notifying, so listeners see loading as finished.
        finishLoading = true;

        for (Iterator<WelcomeCenterListener> it = welcomeCenterListeners
                .iterator(); it.hasNext(); ) {
            it.next().welcomeCenterChanged();
        }
    }

    public interface WelcomeCenterListener {
        void welcomeCenterChanged();
    }

    /**
     * Fetches and then reschedules. This feed defaults to 60 seconds, so the next run is 60 × 1000
     * = 60000 ms later.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getWelcomeCenters();
            int runtimeOut = TAConfigurations.getInt("infocenter_feed_refresh_rate", 60) * 1000;
            handler.postDelayed(this, runtimeOut);
        }
    };
}

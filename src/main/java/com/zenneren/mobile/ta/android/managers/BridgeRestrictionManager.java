/*
 * Polls a bridge restriction feed on a repeating Handler timer and turns each JSON array element
 * into a BridgeRestriction that keeps its raw JSON. Under the cached list's lock, it replaces the
 * contents in CurrentServerResponses, then notifies listeners. Requests go out only while
 * MainActivity is the current activity. start() or immediatelyRefresh() posts the runnable, which
 * fetches and then reschedules itself at the configured rate. finishLoading is cleared by
 * immediatelyRefresh() and set when listeners are fired.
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
import com.zenneren.mobile.ta.android.json.BridgeRestriction;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BridgeRestrictionManager {
    private static BridgeRestrictionManager instance;
    /**
     * Set by fireBridgeRestrictionChanged(), cleared by immediatelyRefresh(), and writable through
     * setFinishLoading().
     */
    private boolean finishLoading = false;

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    /**
     * Double-checked locking creates at most one instance even under concurrent first calls.
     */
    public static BridgeRestrictionManager getInstance() {
        if (instance == null) {
            synchronized (BridgeRestrictionManager.class) {
                if (instance == null) {
                    instance = new BridgeRestrictionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each element is parsed on its own so that its raw JSON can be attached with
     * setMarkerDetailData. An empty array gives an empty list, never null. A body that is not a
     * JSON array throws JSONException.
     */
    private ArrayList<BridgeRestriction> generateDataByJsonObject(String jsonData) throws Exception{
        ArrayList<BridgeRestriction> bridgeRestrictions = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(jsonData);
        Gson gson = new Gson();
        for (int i = 0; i < jsonArray.length(); i++){
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            BridgeRestriction bridgeRestriction = gson.fromJson(jsonObject.toString(), BridgeRestriction.class);
            bridgeRestriction.setMarkerDetailData(jsonObject.toString());
            bridgeRestrictions.add(bridgeRestriction);
        }
        return bridgeRestrictions;
    }

    public void getBridgeRestriction() {
        // Skips the request unless MainActivity is current, while the timer keeps rescheduling.
        if (TAContext.getCurrentActivity() instanceof MainActivity) {

            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {

                        // There is no check for a leading "[", so a non-array body reaches the
                        // parser, throws, and is caught below without notifying listeners.
                        if (response != null && !response.isEmpty()) {
                            Gson gson = new Gson();
                            ArrayList<BridgeRestriction> bridgeRestrictions1 = generateDataByJsonObject(response);
                            // Always true once parsing succeeds, because the parser returns a list
                            // even for an empty array.
                            if (bridgeRestrictions1 != null) {
                                // The old list is cleared and the new one installed while holding
                                // the old list's monitor, so readers that synchronize on it never
                                // see it half-cleared.
                                synchronized (CurrentServerResponses.getInstance().getBridgeRestrictions()) {

                                    CurrentServerResponses.getInstance().getBridgeRestrictions().clear();
                                    CurrentServerResponses.getInstance().setBridgeRestrictions(bridgeRestrictions1);
                                }
                                Logger.d("Bridgerestrictiontag", "fire Bridge restriction listener...");
                            }

                            // Fires after every parsed response, including an empty array, which
                            // leaves no restrictions cached.
                            fireBridgeRestrictionChanged();
                        } else {
                            Log.d("BridgeRestrictiontag", "data is not correct:" + response);
                        }
                    } catch (Exception ex) {
                        // Malformed JSON and exceptions from listeners are swallowed here. A
                        // listener exception comes after finishLoading is already true.
                        ex.printStackTrace();
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get weight restriction feed error:", error.toString());
                }
            };

            try {
                getBridgeRestrictionFeedResponse(responseListener, errorListener);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Uses the configured bridge_restriction_feed_url or the APIResource default, and keeps the
     * request in apiRequest so immediatelyRefresh() can cancel it.
     */
    public void getBridgeRestrictionFeedResponse(Response.Listener<String> onComplete, Response.ErrorListener onError)
            throws Exception {
        apiRequest = ServerDelegate.volleyStringRequest(
                Request.Method.GET,
                MapUtilities.constructFeedUrl(TAConfigurations.getString("bridge_restriction_feed_url", APIResource.URL_BRIDGE_RESTRICTION_FEED)), "",
                onComplete, onError);
    }

    /**
     * Bound to the Looper of the thread that first calls getInstance(), where the timer runs.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        public void run() {
            getBridgeRestriction();
            // The rate is re-read in seconds every cycle, and the default of 300 gives a 300000 ms
            // delay.
            handler.postDelayed(this, TAConfigurations.getInt("bridge_restriction_feed_refresh_rate", 300) * 1000);
        }
    };
    private Request apiRequest;

    /**
     * Removing callbacks before posting keeps one timer chain even if start() is called
     * repeatedly. The first fetch comes after about 1 s.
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
     * Cancels any in-flight request so its response is dropped, clears finishLoading, and posts
     * the runnable for 1 ms from now. The normal rate applies afterwards.
     */
    public void immediatelyRefresh() {
        if(apiRequest!=null){
            apiRequest.cancel();
        }
        this.finishLoading = false;
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1); // getBridgeRestriction immediately
        }
    }

    private ArrayList<BridgeRestrictionListener> bridgeRestrictionListeners = new ArrayList<>();

    public void addListener(BridgeRestrictionListener listener) {
        // A listener already registered is not added twice.
        if (!bridgeRestrictionListeners.contains(listener)) {
            bridgeRestrictionListeners.add(listener);
        }
    }

    public void removeListener(BridgeRestrictionListener listener) {
        bridgeRestrictionListeners.remove(listener);
    }

    /**
     * finishLoading becomes true before any callback runs. Callbacks must not change the listener
     * list while it is iterated.
     */
    private void fireBridgeRestrictionChanged() {
        this.finishLoading = true;
        for (BridgeRestrictionListener listener : bridgeRestrictionListeners)
            listener.bridgeRestrictionChanged();
    }

    /**
     * The callback carries no data; the new restrictions are read from CurrentServerResponses.
     */
    public interface BridgeRestrictionListener {
        void bridgeRestrictionChanged();
    }
}

/*
 * Polls a bridges feed on a repeating Handler timer, turns each JSON array element into a Bridge
 * that keeps its raw JSON, stores the list in CurrentServerResponses and notifies listeners.
 * Fetching happens only while MainActivity is the current activity. start() or
 * immediatelyRefresh() posts the runnable, which fetches and then reschedules itself at the
 * configured rate. immediatelyRefresh() clears finishLoading, and firing the listeners sets it.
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
import com.zenneren.mobile.ta.android.json.Bridge;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BridgeManager {
    private static BridgeManager instance;
    private boolean finishLoading = false;

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    /**
     * Double-checked locking makes sure that two racing first calls still create only one
     * instance.
     */
    public static BridgeManager getInstance() {
        if (instance == null) {
            synchronized (BridgeManager.class) {
                if (instance == null) {
                    instance = new BridgeManager();
                }
            }
        }
        return instance;
    }

    /**
     * An empty array gives an empty list, and the result is never null. A non-object element or
     * malformed text throws JSONException.
     */
    private ArrayList<Bridge> generateDataByJsonObject(String jsonData) throws Exception{
        ArrayList<Bridge> bridges = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(jsonData);
        Gson gson = new Gson();
        for (int i = 0; i < jsonArray.length(); i++){
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Bridge bridge = gson.fromJson(jsonObject.toString(), Bridge.class);
            bridge.setMarkerDetailData(jsonObject.toString());
            bridges.add(bridge);
        }
        return bridges;
    }

    public void getBridges() {
        // When another activity is current nothing is requested, but the runnable keeps
        // rescheduling, so polling resumes later.
        if (TAContext.getCurrentActivity() instanceof MainActivity) {

            Response.Listener<String> onComplete = new Response.Listener<String>() {
                @Override
                public void onResponse(String pResponse) {
                    // Requires the body to start with "[", so a JSON object or an HTML error page
                    // is logged and skipped without reaching the parser. Leading whitespace also
                    // fails this check.
                    if (pResponse != null && !pResponse.isEmpty() && pResponse.startsWith("[")) {
                        Gson gson = new Gson();
                        try {
                            ArrayList<Bridge> updatedBridges = generateDataByJsonObject(pResponse);
                            // Always true after a successful parse, because
                            // generateDataByJsonObject never returns null.
                            if (updatedBridges != null) {
                                CurrentServerResponses.getInstance().setBridges(updatedBridges);

                                Log.d("Bridgetag", "fire Bridge...");
                            }

                            // Fires after every parsed array, including an empty one.
                            fireBridgeChanged();
                        } catch (Exception ex) {
                            // Parse errors and exceptions thrown by listeners end up here, and the
                            // cached bridges are left as they were.
                            ex.printStackTrace();
                        }
                    } else {
                        Log.d("Bridgetag", "data is not correct:" + pResponse);
                    }
                }

            };

            Response.ErrorListener onError = new Response.ErrorListener() {
                public void onErrorResponse(VolleyError pError) {
                    Logger.e("get round about feed error:", pError.toString());
                }
            };

            try {
                getBridgeResponse(onComplete, onError);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void getBridgeResponse(Response.Listener<String> pOnComplete, Response.ErrorListener pOnError)
            throws Exception {
        // Uses the configured bridges_feed_url or the APIResource default.
        String URL = MapUtilities.constructFeedUrl(TAConfigurations.getString("bridges_feed_url", APIResource.URL_BRIDGE));
        Logger.i("data_manager", "getBridgeResponse url:" + URL);

        // Stored so immediatelyRefresh() can cancel a request still in flight.
        apiRequest = ServerDelegate.volleyStringRequest(
                Request.Method.GET,
                URL,
                "", pOnComplete, pOnError);
    }

    /**
     * Bound to the Looper of the thread that first calls getInstance().
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        public void run() {
            getBridges();
            // The rate is read in seconds each cycle, and the default of 300 gives 300000 ms.
            handler.postDelayed(this, TAConfigurations.getInt("bridges_feed_refresh_rate", 300) * 1000);
        }
    };
    private Request apiRequest;

    /**
     * Clearing pending callbacks first keeps one timer chain alive. The first fetch runs after
     * about 1 s.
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
     * Cancels the running request, clears finishLoading and moves the next run to 1 ms from now.
     * Later runs follow the normal rate.
     */
    public void immediatelyRefresh() {
        if(apiRequest!=null){
            apiRequest.cancel();
        }
        this.finishLoading = false;
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1); // getBridges immediately
        }
    }

    private ArrayList<BridgeListener> bridgeListeners = new ArrayList<BridgeListener>();

    public void addListener(BridgeListener listener) {
        // Duplicates are ignored, so each listener is called once per change.
        if (!bridgeListeners.contains(listener)) {
            bridgeListeners.add(listener);
        }
    }

    public void removeListener(BridgeListener listener) {
        bridgeListeners.remove(listener);
    }

    /**
     * Sets the flag before notifying. Listeners must not modify the list from inside their
     * callback.
     */
    private void fireBridgeChanged() {
        this.finishLoading = true;
        for (BridgeListener listener : bridgeListeners)
            listener.bridgeChanged();
    }

    public interface BridgeListener {
        void bridgeChanged();
    }
}

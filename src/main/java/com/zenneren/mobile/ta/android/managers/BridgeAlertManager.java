/*
 * Polls a bridge alert feed on a repeating Handler timer and turns each JSON array element into a
 * BridgeAlert. It carries the played flag and timestamp over from cached alerts with the same ID,
 * replaces the list in CurrentServerResponses, and notifies listeners. No activity check guards
 * the fetch. start() or immediatelyRefresh() posts the runnable, which fetches and then
 * reschedules itself at the configured rate. immediatelyRefresh() clears finishLoading, and firing
 * the listeners sets it.
 */
package com.zenneren.mobile.ta.android.managers;

import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.BridgeAlert;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BridgeAlertManager {

    private static BridgeAlertManager instance;
    /**
     * False after immediatelyRefresh(), true once fireBridgeAlertChanged() runs;
     * setFinishLoading() can also change it.
     */
    private boolean finishLoading = false;

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }


    /**
     * Private, so getInstance() is the only way to obtain the manager.
     */
    private BridgeAlertManager() {
        super();
    }

    /**
     * Double-checked locking creates at most one instance, even when two threads race past the
     * first null check.
     */
    public static BridgeAlertManager getInstance() {
        if (instance == null) {
            synchronized (BridgeAlertManager.class) {
                if (instance == null) {
                    instance = new BridgeAlertManager();
                }
            }
        }
        return instance;
    }

    /**
     * Parses element by element so that each BridgeAlert also keeps its own raw JSON text through
     * setMarkerDetailData. A body that is not a JSON array, or an element that is not an object,
     * throws JSONException. An empty array gives an empty list, and the result is never null.
     */
    private ArrayList<BridgeAlert> generateDataByJsonObject(String jsonData) throws Exception{
        ArrayList<BridgeAlert> bridgeAlerts = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(jsonData);
        Gson gson = new Gson();
        for (int i = 0; i < jsonArray.length(); i++){
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            BridgeAlert bridgeAlert = gson.fromJson(jsonObject.toString(), BridgeAlert.class);
            bridgeAlert.setMarkerDetailData(jsonObject.toString());
            bridgeAlerts.add(bridgeAlert);
        }
        return bridgeAlerts;
    }

    private void getBridgeAlerts() {
        Response.Listener<String> onComplete = new Response.Listener<String>() {
            @Override
            public void onResponse(String pResponse) {
                // A null or empty body returns at once, so listeners are not fired and the cache
                // is untouched.
                if (pResponse == null || pResponse.toString().isEmpty()) return;
                Gson gson = new Gson();
                try {
                    // 更新老数据的播放状态
                    ArrayList<BridgeAlert> newBridgeAlerts = generateDataByJsonObject(pResponse);
                    // generateDataByJsonObject never returns null, so this branch always runs when
                    // parsing succeeds.
                    if (newBridgeAlerts != null) {
                        //更新老的数据的播放状态
                        ArrayList<BridgeAlert> bridgeAlertsTmp = new ArrayList<>();
                        // Copies the cached alerts while holding that list's monitor, so the
                        // matching loop below works on a stable snapshot.
                        synchronized (CurrentServerResponses.getInstance().getBridgeAlerts()){
                            bridgeAlertsTmp.addAll(CurrentServerResponses.getInstance().getBridgeAlerts());
                        }
                        // For each new alert, the first old alert with an equal ID supplies played
                        // and playedTimestamp. For example, cached {ID 7, played} and fetched {ID
                        // 7} give a new {ID 7, played}. New alerts with no match keep whatever
                        // Gson set.
                        for (int i = newBridgeAlerts.size()-1; i >= 0; i--) {
                            BridgeAlert newAlert = newBridgeAlerts.get(i);
                            if (newAlert != null) {
                                // A new alert with a null ID never matches either, because
                                // equals(null) is false.
                                String newAlertId = newAlert.getID();
                                for (BridgeAlert oldAlert : bridgeAlertsTmp) {
                                    // An old alert with a null ID never matches a new alert.
                                    if (oldAlert != null && oldAlert.getID() != null &&
                                            oldAlert.getID().equals(newAlertId)) {
                                        newAlert.setPlayed(oldAlert.isPlayed());
                                        newAlert.setPlayedTimestamp(oldAlert.getPlayedTimestamp());
                                        break;
                                    }
                                }
                            }
                        }

                        // The old list is cleared and the new one installed inside the old list's
                        // lock, so a reader synchronized on that same list never sees it
                        // half-cleared.
                        synchronized (CurrentServerResponses.getInstance().getBridgeAlerts()){
                            CurrentServerResponses.getInstance().getBridgeAlerts().clear();
                            CurrentServerResponses.getInstance().setBridgeAlerts(newBridgeAlerts);
                        }
                        // Releases the snapshot's references once the merge is done.
                        bridgeAlertsTmp.clear();

                        Logger.d("bridge_alert", "fire bridge_alert...");
                    }
                    // newBridgeAlerts is non-null here, so logging its size cannot throw.
                    Logger.e("bridge_alert", "getBridgeAlert Size:" + newBridgeAlerts.size());

                    // Fires after every parsed response, including an empty array, which leaves
                    // the cache empty.
                    fireBridgeAlertChanged();
                } catch (Exception ex) {
                    // Malformed JSON lands here with the cache untouched. Exceptions thrown by a
                    // listener also end up here, after finishLoading was already set.
                    Logger.e("bridge_alert", "Exception:" + ex.toString());
                    ex.printStackTrace();
                }
            }
        };

        Response.ErrorListener onError = new Response.ErrorListener() {
            public void onErrorResponse(VolleyError pError) {
                Logger.e("bridge_alert", "get bridge_alert feed error:" + pError.toString());
            }
        };

        try {
            getBridgeAlertResponse(onComplete, onError);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void getBridgeAlertResponse(Response.Listener<String> pOnComplete, Response.ErrorListener pOnError)
            throws Exception {
        // Uses the configured bridgealert_feed_url or the APIResource default.
        String URL = MapUtilities.constructFeedUrl(TAConfigurations.getString("bridgealert_feed_url", APIResource.URL_BRIDGE_ALERT_FEED));
        Logger.e("bridge_alert", "getBridgeAlert url:" + URL);
        // Kept in apiRequest so immediatelyRefresh() can cancel a request that is still running.
        apiRequest = ServerDelegate.volleyStringRequest(
                Request.Method.GET,
                URL,
                "", pOnComplete, pOnError);
    }

    /**
     * Bound to the Looper of the thread that first calls getInstance(); the timer runs there.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        public void run() {
            getBridgeAlerts();
            // The rate is re-read in seconds each cycle, and the default of 600 gives a 600000 ms
            // delay.
            handler.postDelayed(this, TAConfigurations.getInt("bridgealert_feed_refresh_rate", 600) * 1000);
        }
    };
    private Request apiRequest;

    /**
     * Removing pending callbacks first keeps one timer chain, so repeated start() calls do not
     * stack. The first fetch comes after about 1 s.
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
     * Cancels any running request, clears finishLoading and reschedules the runnable 1 ms out.
     * Later runs then follow the normal refresh rate.
     */
    public void immediatelyRefresh() {
        if(apiRequest!=null){
            apiRequest.cancel();
        }
        this.finishLoading = false;
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1); // fetch immediately
        }
    }

    private ArrayList<BridgeAlertListener> bridgeAlertListeners = new ArrayList<>();

    public void addListener(BridgeAlertListener listener) {
        // A listener already present is not added again, so it is called once per change.
        if (!bridgeAlertListeners.contains(listener)) {
            bridgeAlertListeners.add(listener);
        }
    }

    public void removeListener(BridgeAlertListener listener) {
        bridgeAlertListeners.remove(listener);
    }

    /**
     * finishLoading is set before listeners run. Listeners must not change the listener list from
     * inside the callback, because it is being iterated.
     */
    private void fireBridgeAlertChanged() {
        this.finishLoading = true;
        for (BridgeAlertListener listener : bridgeAlertListeners)
            listener.bridgeAlertChanged();
    }

    /**
     * The callback carries no data; the merged alerts are read from CurrentServerResponses.
     */
    public interface BridgeAlertListener {
        void bridgeAlertChanged();
    }
}

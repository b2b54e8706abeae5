/*
 * Polls an over-dimensional load feed on a repeating Handler timer. It turns the JSON array reply
 * into OverDimensionalLoad objects, replaces the cached list in CurrentServerResponses and
 * notifies registered listeners. Each run of the runnable calls getOverDimensionalLoad, which
 * builds the Volley listeners and hands them to getOverDimensionalLoadFeedResponse, then
 * reschedules itself. Start or immediatelyRefresh has to be called to begin the cycle. The
 * finishLoading flag is cleared by immediatelyRefresh and set again when listeners fire after a
 * successful parse.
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
import com.zenneren.mobile.ta.android.json.OverDimensionalLoad;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OverDimensionalLoadManager {
    private static OverDimensionalLoadManager instance;
    private boolean finishLoading = false;
    private Request apiRequest;
    /**
     * The no-argument constructor binds this Handler to the Looper of the thread that first
     * creates the instance, so that thread must have one, normally the main thread.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getOverDimensionalLoad();
            // The configured seconds are converted to milliseconds: the default 300 gives 300000
            // ms between runs, whether or not a request was sent.
            int feedRefreshRate = TAConfigurations.getInt("overdimensionalloads_feed_refresh_rate", 300) * 1000;
            handler.postDelayed(this, feedRefreshRate);
        }
    };
    /**
     * Listeners are notified in registration order after each successful parse; duplicates are
     * kept out by addListener.
     */
    private ArrayList<OverDimensionalLoadManager.OverDimensionalLoadListener> overDimensionalLoadListeners = new ArrayList<>();

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    public static OverDimensionalLoadManager getInstance() {
        if (instance == null) {
            synchronized (OverDimensionalLoadManager.class) {
                if (instance == null) {
                    instance = new OverDimensionalLoadManager();
                }
            }
        }
        return instance;
    }

    public interface OverDimensionalLoadListener {
        void overDimensionalLoadChanged();
    }

    /**
     * Every element has to be a JSON object or getJSONObject throws and the caller drops the whole
     * reply. Each object is mapped by Gson and keeps its raw JSON text through
     * setMarkerDetailData.
     */
    private ArrayList<OverDimensionalLoad> generateDataByJsonObject(String result) throws Exception {
        ArrayList<OverDimensionalLoad> responseArrayList = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(result);
        Gson gson = new Gson();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            OverDimensionalLoad timeCity = gson.fromJson(jsonObject.toString(), OverDimensionalLoad.class);
            timeCity.setMarkerDetailData(jsonObject.toString());
            responseArrayList.add(timeCity);
        }
        return responseArrayList;
    }

    public void getOverDimensionalLoad() {
        // Requests go out only while MainActivity is the current activity; on other ticks nothing
        // is sent but the timer keeps running.
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> strResponse = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    ArrayList<OverDimensionalLoad> overDimensionalLoads;
                    try {
                        // Null or empty replies are logged and ignored. A non-empty reply that is
                        // not a JSON array makes the JSONArray constructor throw, which the catch
                        // below swallows without firing listeners.
                        if (response == null || response.isEmpty()) {
                            Log.d("borderWaitTimestag", "data is not correct:" + response);
                            return;
                        }
                        Gson gson = new Gson();
                        overDimensionalLoads = generateDataByJsonObject(response);
                        if (overDimensionalLoads != null) {
                            // The lock is taken on the list the cache currently holds. That list
                            // is emptied before the cache receives the new one, so code still
                            // holding the old reference sees it cleared rather than stale.
                            synchronized (CurrentServerResponses.getInstance().getOverDimensionalLoads()) {
                                CurrentServerResponses.getInstance().getOverDimensionalLoads().clear();
                                CurrentServerResponses.getInstance().setOverDimensionalLoads(overDimensionalLoads);
                            }
                            Logger.d("overDimensionalLoadtag", "fire border crossing listener...");
                        }
                        // Reached only when parsing did not throw; an empty array still fires
                        // listeners, now with an empty cache.
                        fireOverDimensionalLoadChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            Response.ErrorListener errStringResponse = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get bordercrossing feed error:", error.toString());
                }
            };
            try {
                getOverDimensionalLoadFeedResponse(strResponse, errStringResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void getOverDimensionalLoadFeedResponse(Response.Listener<String> strResponse, Response.ErrorListener errStringResponse) throws Exception {
        String feedUrl = MapUtilities.constructFeedUrl(TAConfigurations.getString("overdimensionalloads_feed_url", APIResource.URL_OVER_DIMENSIONAL_LOAD_FEED));
        // The request handle is kept so immediatelyRefresh can cancel it.
        this.apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, feedUrl, "",
                strResponse, errStringResponse);
    }

    public void start() {
        if (handler != null) {
            // Removing any pending run first keeps only one polling loop alive when start is
            // called repeatedly; the first run is one second later.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    public void stop() {

    }

    public void immediatelyRefresh() {
        // Cancels the outstanding request and clears finishLoading before posting a new run 1 ms
        // later, so the flag stays false until that reply is handled.
        if (apiRequest != null) {
            apiRequest.cancel();
        }
        this.finishLoading = false;
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1);
        }
    }

    public void addListener(OverDimensionalLoadManager.OverDimensionalLoadListener overDimensionalLoadListener) {
        // A listener already registered is not added again, so it is notified once per change.
        if (!overDimensionalLoadListeners.contains(overDimensionalLoadListener))
            overDimensionalLoadListeners.add(overDimensionalLoadListener);
    }

    public void removeListener(OverDimensionalLoadManager.OverDimensionalLoadListener overDimensionalLoadListener) {
        overDimensionalLoadListeners.remove(overDimensionalLoadListener);
    }

    private void fireOverDimensionalLoadChanged() {
        // The flag is set before notifying, so a listener reading isFinishLoading during the
        // callback sees true.
        finishLoading = true;
        for (OverDimensionalLoadManager.OverDimensionalLoadListener overDimensionalLoadListener : overDimensionalLoadListeners) {
            overDimensionalLoadListener.overDimensionalLoadChanged();
        }
    }
}

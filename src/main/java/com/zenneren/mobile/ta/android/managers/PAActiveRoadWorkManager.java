/*
 * Polls an active road work feed on a repeating Handler timer, merges the reply with the road
 * works already cached in CurrentServerResponses and notifies registered listeners. Each run of
 * the runnable calls getPAActiveRoadWorks, which sends the request through
 * getPAActiveRoadWorkResponse and handles the reply. The runnable then reschedules itself, so
 * start or immediatelyRefresh must be called to begin polling. When a reply parses, the played
 * flag and timestamp of each road work whose ID matches a cached one are copied onto the new
 * object before the cache is replaced. finishLoading is cleared by immediatelyRefresh and set when
 * listeners fire.
 */
package com.zenneren.mobile.ta.android.managers;

import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.MainActivity;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.PAActiveRoadWork;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PAActiveRoadWorkManager {
    private static PAActiveRoadWorkManager instance;
    private boolean finishLoading = false;
    private Request apiRequest;
    /**
     * The no-argument constructor binds this Handler to the Looper of the thread that first
     * creates the instance, normally the main thread.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getPAActiveRoadWorks();
            // The default of 60 seconds gives 60000 ms between runs; the reschedule happens even
            // when no request was sent.
            int feedRefreshRate = TAConfigurations.getInt("pa_active_roadwork_feed_refresh_rate", 60) * 1000;
            handler.postDelayed(this, feedRefreshRate);
        }
    };
    /**
     * Listeners are notified in registration order after each successful parse; addListener keeps
     * duplicates out.
     */
    private ArrayList<PAActiveRoadWorkManager.PAActiveRoadWorkListener> paActiveRoadWorkListeners = new ArrayList<>();

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private PAActiveRoadWorkManager() {
    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    public static PAActiveRoadWorkManager getInstance() {
        if (instance == null) {
            synchronized (PAActiveRoadWorkManager.class) {
                if (instance == null) {
                    instance = new PAActiveRoadWorkManager();
                }
            }
        }
        return instance;
    }

    public interface PAActiveRoadWorkListener {
        void paActiveRoadWorkChanged();
    }

    /**
     * Every element has to be a JSON object or getJSONObject throws and the caller drops the whole
     * reply. Each object is mapped by Gson, and its raw JSON text is kept through
     * setMarkerDetailData. "[]" yields an empty list.
     */
    private ArrayList<PAActiveRoadWork> generateDataByJsonObject(String result) throws Exception {
        ArrayList<PAActiveRoadWork> responseArrayList = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(result);
        Gson gson = new Gson();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            PAActiveRoadWork coastalGauges = gson.fromJson(jsonObject.toString(), PAActiveRoadWork.class);
            coastalGauges.setMarkerDetailData(jsonObject.toString());
            responseArrayList.add(coastalGauges);
        }
        return responseArrayList;
    }

    private void getPAActiveRoadWorks() {
        // Requests go out only while MainActivity is the current activity; other ticks send
        // nothing but keep the timer running.
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> strResponse = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    ArrayList<PAActiveRoadWork> paActiveRoadWorks = null;
                    // Null or empty replies are dropped without logging. A non-array reply throws
                    // in generateDataByJsonObject and is swallowed by the catch, leaving the cache
                    // and listeners untouched.
                    if (response != null && !response.toString().isEmpty()) {
                        Gson gson = new Gson();
                        try {
                            paActiveRoadWorks = generateDataByJsonObject(response);
                            if (paActiveRoadWorks != null) {
                                ArrayList<PAActiveRoadWork> currentPaRoadWorks = new ArrayList<>();
                                synchronized (CurrentServerResponses.getInstance().getPaActiveRoadWorks()) {
                                    // Copies the cached list under its lock so the merge below
                                    // reads a snapshot instead of the shared list.
                                    currentPaRoadWorks.addAll(CurrentServerResponses.getInstance().getPaActiveRoadWorks());
                                }
                                // Carry the played state of already known road works over to the new data
                                for (int i = paActiveRoadWorks.size() - 1; i >= 0; i--) {
                                    // For example, the cache may hold ID "A" with played true
                                    // while the reply contains "A" and "B". The new "A" then gets
                                    // played true and the old timestamp, and "B" keeps the values
                                    // Gson parsed. A new item with a null ID matches nothing, and
                                    // only the first cached item with an equal ID is used.
                                    PAActiveRoadWork act = paActiveRoadWorks.get(i);
                                    if (act != null) {
                                        String id = act.getID();
                                        for (PAActiveRoadWork current : currentPaRoadWorks) {
                                            if (current != null && current.getID() != null && current.getID().equals(id)) {
                                                act.setPlayed(current.isPlayed());
                                                act.setPlayedTimestamp(current.getPlayedTimestamp());
                                                break;
                                            }
                                        }
                                    }
                                }
                                synchronized (CurrentServerResponses.getInstance().getPaActiveRoadWorks()) {
                                    // The old list is emptied under its own lock before the cache
                                    // gets the merged list, so holders of the old reference see it
                                    // cleared.
                                    CurrentServerResponses.getInstance().getPaActiveRoadWorks().clear();
                                    CurrentServerResponses.getInstance().setPaActiveRoadWorks(paActiveRoadWorks);
                                }
                                // The snapshot is a separate list, so clearing it does not touch
                                // the cache.
                                currentPaRoadWorks.clear();
                                Logger.d("paactiveroadworktag", "Fire pa active road work...");
                            }
                            // Reached only when parsing did not throw; an empty array still fires
                            // listeners with an empty cache.
                            firePAActiveRoadWorkChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            Response.ErrorListener errStringResponse = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get road work feed error:", error.toString());
                }
            };
            try {
                getPAActiveRoadWorkResponse(strResponse, errStringResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void getPAActiveRoadWorkResponse(Response.Listener<String> strResponse, Response.ErrorListener errStringResponse) throws Exception {
        String feedUrl = MapUtilities.constructFeedUrl(TAConfigurations.getString("pa_active_roadwork_feed_url", APIResource.URL_PA_ACTIVE_ROAD_WORK_FEED));
        // The request handle is kept so immediatelyRefresh can cancel it.
        this.apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, feedUrl, "",
                strResponse, errStringResponse);
    }

    public void start() {
        if (handler != null) {
            // Removing any pending run first keeps one polling loop when start is called more than
            // once; the first run is one second later.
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


    public void addListener(PAActiveRoadWorkManager.PAActiveRoadWorkListener paActiveRoadWorkListener) {
        // A listener already registered is not added again, so it is notified once per change.
        if (!paActiveRoadWorkListeners.contains(paActiveRoadWorkListener))
            paActiveRoadWorkListeners.add(paActiveRoadWorkListener);
    }

    public void removeListener(PAActiveRoadWorkListener paActiveRoadWorkListener) {
        paActiveRoadWorkListeners.remove(paActiveRoadWorkListener);
    }

    private void firePAActiveRoadWorkChanged() {
        // The flag is set before notifying, so a listener reading isFinishLoading during the
        // callback sees true.
        finishLoading = true;
        for (PAActiveRoadWorkManager.PAActiveRoadWorkListener paActiveRoadWorkListener : paActiveRoadWorkListeners) {
            paActiveRoadWorkListener.paActiveRoadWorkChanged();
        }
    }
}

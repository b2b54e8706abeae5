/*
 * Polls a congestion feed on a timer and publishes parsed Congestion objects to the congestions
 * cache in CurrentServerResponses. A Handler runs a Runnable that fetches the feed and reschedules
 * itself; start begins the loop and immediatelyRefresh cancels the pending request and restarts
 * it. A successful response is parsed and merged with cached items so their played state carries
 * over by ID. The batch is then written to the cache before listeners are notified.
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
import com.zenneren.mobile.ta.android.json.Congestion;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CongestionManager {

    private static CongestionManager instance;
    private ArrayList<CongestionListener> congestionListeners;
    private ArrayList<Congestion> newCongestions;
    /**
     * Last request handed to ServerDelegate, kept so immediatelyRefresh can cancel it.
     */
    private Request apiRequest;

    /**
     * Set true when a batch is published and reset by immediatelyRefresh.
     */
    private boolean finishLoading = false;
    /**
     * new Handler() binds to the looper of the thread that builds the manager, so the polling
     * runnable runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getCongestion();
            // Default 300 seconds, so 300 * 1000 = 300000 ms between fetches; rescheduling happens
            // even when getCongestion skipped its request.
            handler.postDelayed(this, TAConfigurations.getInt("congestion_feed_refresh_rate", 300) * 1000);
        }
    };

    public CongestionManager() {
        congestionListeners = new ArrayList<CongestionListener>();
    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    public static CongestionManager getInstance() {
        if (instance == null) {
            synchronized (CongestionManager.class) {
                if (instance == null) {
                    instance = new CongestionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Parses a JSON array; each element becomes a Congestion through Gson and keeps its own JSON
     * text as marker detail data. A non-object element throws and the whole batch is dropped.
     */
    private ArrayList<Congestion> generateDataByJsonObject(String jsonObject) throws Exception {
        ArrayList<Congestion> data = new ArrayList<>();
        JSONArray responses = new JSONArray(jsonObject);
        Gson gson = new Gson();
        for (int i = 0; i < responses.length(); i++) {
            JSONObject theResponse = responses.getJSONObject(i);
            Congestion jsonData = gson.fromJson(theResponse.toString(), Congestion.class);
            jsonData.setMarkerDetailData(theResponse.toString());
            data.add(jsonData);
        }
        return data;
    }

    public void getCongestion() {
    	// Requests are made only while MainActivity is the current activity; the timer keeps
    	// running either way.
    	if(!(TAContext.getCurrentActivity() instanceof MainActivity)) {
    		// if the current activity isn't MainActivity, we don't need to run this request.
    		return;
    	}
        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {
                try {
                	// Any non-empty body is parsed here, with no '[' check; a body that is not a
                	// JSON array makes the parser throw, the catch below logs it, and the cache is
                	// left unchanged.
                	if(jsonObject != null && !jsonObject.isEmpty()) {
                		Gson gson = new Gson();
                        newCongestions = generateDataByJsonObject(jsonObject);
                        fireCongestionChanged();
                	} else {
                        Log.d("borderWaitTimestag", "data is not correct:" + jsonObject);
                	}
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                Logger.e("get bordercrossing feed error:", e.toString());
            }
        };

        try {
            getCongestionFeedResponse(successListener, errorListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void getCongestionFeedResponse(final Response.Listener successListener, final Response.ErrorListener errorListener) throws Exception {
    	// The default URL is the congestion feed unless the congestion feed URL
    	// is set.
    	String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("congestion_feed_url", APIResource.URL_CONGESTION_FEED));
    	// Stored so immediatelyRefresh can cancel this request before starting another.
    	apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", successListener, errorListener);
    }

    public void start() {
    	if(handler != null) {
    		// Removing pending posts first keeps repeated start calls from stacking polling loops;
    		// the first fetch follows after 1000 ms.
    		handler.removeCallbacks(runnable);
    		handler.postDelayed(runnable, 1 * 1000);
    	}
    }

    public void stop() {
    }

    public void immediatelyRefresh() {
    	// Cancels the in-flight request, then reposts the runnable with a 1 ms delay so a fetch
    	// starts almost at once and the timer restarts from it.
    	if(apiRequest != null) {
    		apiRequest.cancel();
    	}
        finishLoading = false;
    	if(handler != null) {
    		handler.removeCallbacks(runnable);
    		handler.postDelayed(runnable, 1);
    	}
    }

    /**
     * Takes the batch as a parameter. Each incoming item that has a cached item with the same ID
     * gets that item's played flag and timestamp, and then the batch itself becomes the cache
     * list.
     */
    private void synchronizeWithLocal(ArrayList<Congestion> congestions) {
        if (congestions != null) {
            ArrayList<Congestion> locals = new ArrayList<Congestion>();
            // Snapshot of the cache taken under its lock so matching runs without holding it.
            synchronized (CurrentServerResponses.getInstance().getCongestions()) {
                locals.addAll(CurrentServerResponses.getInstance().getCongestions());
            }
            for (int i = congestions.size() - 1; i >= 0; i--) {
                Congestion congestion = congestions.get(i);
                if (congestion != null) {
                    String serverId = congestion.getID();
                    for (Congestion local : locals) {
                        // An incoming item with a null ID never matches; unmatched items keep the
                        // played values they were parsed with.
                        if (local != null && local.getID() != null && local.getID().equals(serverId)) {
                            congestion.setPlayed(local.isPlayed());
                            congestion.setPlayedTimestamp(local.getPlayedTimestamp());
                            break;
                        }
                    }
                }
            }
            // The old cache list is emptied and replaced, so the cache holds exactly this batch.
            synchronized (CurrentServerResponses.getInstance().getCongestions()) {
                CurrentServerResponses.getInstance().getCongestions().clear();
                CurrentServerResponses.getInstance().setCongestions(congestions);
            }
            locals.clear();
            Logger.d("congestiontag", "fire congestion...");
        }
    }

    public void addListener(CongestionListener listener) {
        // contains uses equals, so a listener already registered is not added twice and gets one
        // notification per batch.
        if (!congestionListeners.contains(listener)) {
            congestionListeners.add(listener);
        }
    }

    public void removeListener(CongestionListener listener) {
        congestionListeners.remove(listener);
    }

    private void fireCongestionChanged() {
        finishLoading = true;
    	// The cache is replaced before listeners are called, so they read the new batch from
    	// CurrentServerResponses.
    	synchronizeWithLocal(newCongestions);
        for (CongestionListener listener : congestionListeners) {
            listener.congestionChanged();
        }
    }

    public interface CongestionListener {

        void congestionChanged();

    }

}

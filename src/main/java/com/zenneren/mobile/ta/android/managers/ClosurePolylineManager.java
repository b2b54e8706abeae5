/*
 * Polls a closure polyline feed on a timer and publishes the parsed closures to the shared
 * closures cache in CurrentServerResponses. A Handler runs one Runnable that fetches the feed and
 * then reschedules itself, so start begins the loop and immediatelyRefresh restarts it at once.
 * Each successful response is parsed into Closure objects and merged with the cached copies so
 * their played state carries over. The batch is then written into the cache, and only after that
 * are registered listeners told. ClosuresManager writes the same cache list, so whichever manager
 * publishes last decides its contents.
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
import com.zenneren.mobile.ta.android.json.Closure;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClosurePolylineManager {

    private static ClosurePolylineManager instance;
    private ArrayList<ClosurePolylineListener> closurePolylineListeners;
    /**
     * Latest parsed batch; synchronizeWithLocal hands this list itself to the cache rather than
     * copying its items.
     */
    private ArrayList<Closure> newClosures;
    /**
     * Last request handed to ServerDelegate, kept so immediatelyRefresh can cancel it.
     */
    private Request apiRequest;

    /**
     * Set true when a batch is published and reset by immediatelyRefresh, so callers can tell
     * whether the current cycle has delivered data.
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
            getClosurePolyline();
            // Reschedules after the configured number of seconds, default 60, giving 60 * 1000 =
            // 60000 ms; the next run is queued even when getClosurePolyline skipped its request.
            handler.postDelayed(this, TAConfigurations.getInt("closures_polyline_feed_refresh_rate", 60) * 1000);
        }
    };

    private ClosurePolylineManager() {
        closurePolylineListeners = new ArrayList<ClosurePolylineListener>();
    }
    
    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }
    
    private void synchronizeWithLocal() {
    	if(newClosures != null) {
    		// Snapshot of the cache taken under its lock so the matching loop below runs without
    		// holding the lock.
    		ArrayList<Closure> locals = new ArrayList<Closure>();
    		synchronized (CurrentServerResponses.getInstance().getClosures()) {
    			locals.addAll(CurrentServerResponses.getInstance().getClosures());
			}
        	for (int i = newClosures.size() - 1; i >= 0; i--) {
    			Closure incident = newClosures.get(i);
    			if(incident != null) {
    				String serverId = incident.getID();
        			for (Closure local : locals) {
    					// An incoming item whose ID is null never matches, and one with no cached
    					// match keeps the played values it was parsed with.
    					if(local != null && local.getID() != null && local.getID().equals(serverId)) {
    						incident.setPlayed(local.isPlayed());
    						incident.setPlayedTimestamp(local.getPlayedTimestamp());
    						break;
    					}
    				}
    			}
    		}
        	// The old cache list is emptied and replaced by newClosures, so the cache holds
        	// exactly this batch and items missing from it drop out.
        	synchronized (CurrentServerResponses.getInstance().getClosures()) {
        		CurrentServerResponses.getInstance().getClosures().clear();
        		CurrentServerResponses.getInstance().setClosures(newClosures);
			}
        	locals.clear();
            Logger.d("Closure polyline tag", "fire closure polylines...");
    	}
    }

    public static ClosurePolylineManager getInstance() {
        if (instance == null) {
            synchronized (ClosurePolylineManager.class) {
                if (instance == null) {
                    instance = new ClosurePolylineManager();
                }
            }
        }
        return instance;
    }

    /**
     * Parses a JSON array; each element goes through Gson into a Closure that also keeps that
     * element's own JSON text as marker detail data. An element that is not an object throws, so
     * the whole batch is dropped.
     */
    private ArrayList<Closure> generateDataByJsonObject(String jsonObject) throws Exception {
        ArrayList<Closure> data = new ArrayList<>();
        JSONArray responses = new JSONArray(jsonObject);
        Gson gson = new Gson();
        for (int i = 0; i < responses.length(); i++) {
            JSONObject theResponse = responses.getJSONObject(i);
            Closure jsonData = gson.fromJson(theResponse.toString(), Closure.class);
            jsonData.setMarkerDetailData(theResponse.toString());
            data.add(jsonData);
        }
        return data;
    }

    private void getClosurePolyline() {
    	if(!(TAContext.getCurrentActivity() instanceof MainActivity)) {
    		// if the current activity isn't MainActivity, we don't need to run this request.
    		return;
    	}
        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {
                // Only a non-empty body starting with '[' is parsed; anything else is ignored and
                // the cache keeps its previous contents.
                if (jsonObject != null && !jsonObject.isEmpty() && jsonObject.startsWith("[")) {
                    Gson gson = new Gson();
                    try {
                        newClosures = generateDataByJsonObject(jsonObject);
                        fireClosurePolylineChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                Logger.e("get closurepolyline error:", e.toString());
            }
        };

        try {
            getClosurePolylineResponse(successListener, errorListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void getClosurePolylineResponse(final Response.Listener successListener, final Response.ErrorListener errorListener) throws Exception {
    	// The feed URL comes from configuration, falling back to the built-in polyline feed URL,
    	// and is then passed through MapUtilities.constructFeedUrl.
    	String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("closures_polyline_feed_url", APIResource.URL_CLOSURE_POLYLINE_FEED));
    	apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", successListener, errorListener);
    	Logger.d("closure polyline url", url);
    }

    public void start() {
    	if(handler != null) {
    		// Removing pending posts first keeps repeated start calls from running two polling
    		// loops; the first fetch follows after 1000 ms.
    		handler.removeCallbacks(runnable);
    		handler.postDelayed(runnable, 1 * 1000);
    	}
    }

    public void stop() {
    }

    public void immediatelyRefresh() {
    	// Cancels any in-flight request, then reposts the runnable with a 1 ms delay so a fetch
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

    public void addListener(ClosurePolylineListener listener) {
        // contains uses equals, so a listener already registered is not added twice and gets one
        // notification per batch.
        if (!closurePolylineListeners.contains(listener)) {
            closurePolylineListeners.add(listener);
        }
    }

    public void removeListener(ClosurePolylineListener listener) {
        closurePolylineListeners.remove(listener);
    }

    private void fireClosurePolylineChanged() {
        finishLoading = true;
    	// The cache is updated before listeners are called, so a listener reading
    	// CurrentServerResponses sees the new batch.
    	synchronizeWithLocal();
        for (ClosurePolylineListener listener : closurePolylineListeners) {
            listener.closurePolylineChanged();
        }
    }

    public interface ClosurePolylineListener {

        void closurePolylineChanged();

    }

}

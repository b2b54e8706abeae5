/*
 * Polls a roundabout feed on a repeating timer, stores each parsed batch in the shared server
 * response cache and notifies registered listeners. The Handler runnable calls getRoundabouts,
 * which fetches only while MainActivity is current and feeds the Volley response through
 * generateDataByJsonObject. The new list replaces the cached one outright, with no per-item state
 * carried over. Polling begins with start, and immediatelyRefresh cancels the last request and
 * restarts the cycle.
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
import com.zenneren.mobile.ta.android.json.Roundabout;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoundaboutManager {
	private static RoundaboutManager instance;
	
	/**
	 * The last request built by getRoundaboutResponse, kept so immediatelyRefresh can cancel it.
	 */
	private Request apiRequest;
	
	public boolean isFinishLoading() {
		return finishLoading;
	}

	public void setFinishLoading(boolean finishLoading) {
		this.finishLoading = finishLoading;
	}

	/**
	 * Set true after a parsed batch is cached and announced; immediatelyRefresh clears it.
	 */
	private boolean finishLoading = false;




	/**
	 * Uses the looper of the thread that first calls getInstance, because of the no-argument
	 * constructor.
	 */
	private Handler handler = new Handler();
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			getRoundabouts();
			
			// The rate is in seconds with a default of 300, so 300000 ms pass between fetches, and
			// the next run is scheduled even when no request went out.
			handler.postDelayed(this, TAConfigurations.getInt("roundabout_feed_refresh_rate", 300)*1000);
		}
	};
	
	private ArrayList<RoundaboutListener> roundaboutListeners = new ArrayList<RoundaboutManager.RoundaboutListener>();
	
	public static RoundaboutManager getInstance() {
		// The second check inside the lock stops two racing first callers from each creating an
		// instance.
		if (instance == null) 
			synchronized (RoundaboutManager.class) {
				if (instance == null) 
					instance = new RoundaboutManager();			
			}
		return instance;
	}
	
	/**
	 * Gson maps each element, and the element's raw JSON text is kept as marker detail data. A
	 * non-object element throws and fails the batch, and "[]" gives an empty list.
	 */
	private ArrayList<Roundabout> generateDataByJsonObject(String jsonString) throws Exception {
		ArrayList<Roundabout> arrayList = new ArrayList<Roundabout>();
		JSONArray array = new JSONArray(jsonString);
		Gson mGson = new Gson();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			
			Roundabout roundabout = mGson.fromJson(object.toString(),Roundabout.class);
			
			roundabout.setMarkerDetailData(object.toString());
			
			arrayList.add(roundabout);
		}
		
		return arrayList;
	}	
	
	public void getRoundabouts() {
        if(TAContext.getCurrentActivity()  instanceof MainActivity) {
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Rejects bodies that cannot be a JSON array and logs them, leaving the cached
                    // roundabouts and finishLoading as they were.
                    if (response == null || response.isEmpty() || !response.startsWith("[")) {
                        Log.d("roundabouttag", "data is not correct:" + response);
                        return;
                    }

                    Gson mGson = new Gson();

                    try {
                        ArrayList<Roundabout> arrayList = generateDataByJsonObject(response);
                        if (arrayList != null) {
                            // Replaces the cache directly; a "[]" response therefore empties it.
                            CurrentServerResponses.getInstance().setRoundabouts(arrayList);
                            Log.d("roundabouttag", "fire roundabout...");
                        }

                        // Reached only when parsing succeeded, so listeners are never told about a
                        // failed batch.
                        fireRoundaboutChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get round about feed error:", error.toString());
                }
            };

            try {
                getRoundaboutResponse(listener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}

	/**
	 * Reads the feed URL from configuration with the built-in constant as fallback, passes it
	 * through constructFeedUrl, and keeps the returned request.
	 */
	public void getRoundaboutResponse(Response.Listener<String> listener,Response.ErrorListener errorListener) throws Exception {
		String url = null;
		url = TAConfigurations.getString("roundabout_feed_url",APIResource.URL_ROUNDABOUT);
		url = MapUtilities.constructFeedUrl(url);
		Logger.i("data_manager", "getRoundaboutResponse url:" + url);

		apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", listener, errorListener);
	}

	public void start() {

		if((handler != null)) {
			// Removing the pending run first keeps repeated start calls from stacking loops; the
			// first fetch comes about one second later.
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1000);
		}
	}

	public void stop() {

	}

	/**
	 * Cancels the last request so its answer is not delivered, clears finishLoading, and schedules
	 * a run in 1 ms that then resumes the normal interval.
	 */
	public void immediatelyRefresh() {
		if (apiRequest != null)
			apiRequest.cancel();
		finishLoading = false;
		if (null != handler) {
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1);
		}
	}

	public interface RoundaboutListener {
		public void roundaboutChanged();
	}

	/**
	 * Listeners already present by equals are skipped, so each is notified once per change.
	 */
	public void addListener(RoundaboutListener listener) {
		if (!roundaboutListeners.contains(listener)) {
			roundaboutListeners.add(listener);
		}
	}

	public void removeListener(RoundaboutListener listener) {
		roundaboutListeners.remove(listener);
	}

	private void fireRoundaboutChanged() {
		// Set before notifying, so a listener that checks isFinishLoading inside its callback sees
		// true.
		finishLoading = true;
		for (RoundaboutListener listener : roundaboutListeners) {
			listener.roundaboutChanged();
		}
	}
}

/*
 * Keeps the shared list of border crossings in CurrentServerResponses up to date by polling a
 * feed. A self-rescheduling runnable on a Handler requests the feed, but only while MainActivity
 * is the current activity. On success, the JSON array is parsed into BorderCrossing models,
 * swapped into the shared list, finishLoading is set and listeners are notified. start and
 * immediatelyRefresh both replace any pending run, and immediatelyRefresh also cancels the request
 * in flight.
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
import com.zenneren.mobile.ta.android.json.BorderCrossing;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BorderCrossingManager {
	public interface BorderCrossingListener {
		public void borderCrossingChanged();
	}

	/**
	 * Set true after each response that parses and reset by immediatelyRefresh; errors leave it
	 * unchanged.
	 */
	private boolean finishLoading = false;

	public boolean isFinishLoading() {
		return finishLoading;
	}

	public void setFinishLoading(boolean finishLoading) {
		this.finishLoading = finishLoading;
	}

	/**
	 * The last request built, kept so that immediatelyRefresh can cancel it.
	 */
	private Request apiRequest;

	private static BorderCrossingManager instance = null;

	/**
	 * Creates the single instance under a class lock on first use. The Handler field binds to the
	 * constructing thread's Looper, so the first call must come from a thread that has one, such
	 * as the main thread.
	 */
	public static BorderCrossingManager getInstance() {
		if (instance == null) {
			synchronized (BorderCrossingManager.class) {
				if (instance == null) {
					instance = new BorderCrossingManager();
				}
			}
		}
		return instance;
	}
	
	private Handler handler = new Handler();

	private ArrayList<BorderCrossingListener> borderCrossingListeners = new ArrayList<BorderCrossingListener>();
	
	/**
	 * Each array element becomes a model through Gson and also keeps its raw JSON text as marker
	 * detail data. Input that is not a JSON array throws, so the caller keeps the old list and
	 * fires no listeners.
	 */
	private ArrayList<BorderCrossing> generateDataByJsonObject(String data) throws Exception {
		ArrayList<BorderCrossing> calculatedList = new ArrayList<BorderCrossing>();
		JSONArray array = new JSONArray(data);
		
		Gson gson = new Gson();
		
		for (int ind = 0; ind < array.length(); ind++) {
			JSONObject jsonObject = array.getJSONObject(ind);
			BorderCrossing model = gson.fromJson(jsonObject.toString(), BorderCrossing.class);
			model.setMarkerDetailData(jsonObject.toString());
			calculatedList.add(model);
		}
		
		return calculatedList;
	}

	public void getBorderCrossing() {
		// Outside MainActivity no request is made, but the runnable still schedules the next
		// attempt.
		if (TAContext.getCurrentActivity() instanceof MainActivity) {
			Response.Listener<String> borderCrossingListener = new Response.Listener<String>() {
				/**
				 * Called when a response is received.
				 */
				@Override
				public void onResponse(String response) {
					try {
						if (response != null && !response.isEmpty()) {
							Gson gson = new Gson();
							
							ArrayList<BorderCrossing> crossings = generateDataByJsonObject(response);
							if( crossings != null ) {
								//synchronise...
								synchronized (CurrentServerResponses.getInstance().getBorderCrossings()) {
									CurrentServerResponses.getInstance().getBorderCrossings().clear();
									CurrentServerResponses.getInstance().setBorderCrossings(crossings);
								}
								Logger.d("borderCrossingtag", "fire border crossing listener...");
							}
							
							// Listeners fire on every non-empty response that parses, even one
							// with no crossings.
							fireBorderCrossingChanged();
						}
						else
							Log.d("borderWaitTimestag", "data is not correct:"+response);
	
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};

			Response.ErrorListener errorListener = new Response.ErrorListener() {
				/**
				 * Callback method that an error has been occurred with the
				 * provided error code and optional user-readable message.
				 */
				@Override
				public void onErrorResponse(VolleyError error) {
					Logger.e("get bordercrossing feed error:",
							error.toString());
				}
			};

			try {
				getBorderCrossingFeedResponse(borderCrossingListener,
						errorListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The feed URL comes from the bordercrossing_feed_url setting, falling back to the built-in
	 * constant, and passes through MapUtilities.constructFeedUrl; the request is a GET with an
	 * empty body.
	 */
	public void getBorderCrossingFeedResponse(
			Response.Listener listener, Response.ErrorListener errorListener)
			throws Exception {
		apiRequest = ServerDelegate.volleyStringRequest(
				Request.Method.GET,
				MapUtilities.constructFeedUrl(TAConfigurations.getString(
						"bordercrossing_feed_url",
						APIResource.URL_BORDER_CROSSING_FEED)), "", listener,
				errorListener);
	}
	
	/**
	 * Fetches, then posts itself again; the refresh rate setting is in seconds, so the default of
	 * 300 gives 300000 ms.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			getBorderCrossing();
			handler.postDelayed(this, TAConfigurations.getInt("bordercrossing_feed_refresh_rate", 5 * 60) * 1000);
		}
	};
	
	/**
	 * Removing first keeps a single pending run however often start is called; the first fetch
	 * follows after one second.
	 */
	public void start() {
		if( handler != null ) {
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1000);
		}
	}
	
	public void stop() {
		
	}
	
	/**
	 * Cancels the request in flight, clears finishLoading and runs the fetch after 1 ms, replacing
	 * the pending scheduled run.
	 */
	public void immediatelyRefresh() {
		if( apiRequest != null )
			apiRequest.cancel();
		
		finishLoading = false;
		if( handler != null ) {
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1);
		}
	}

	public void addListener(BorderCrossingListener al) {
		if (!borderCrossingListeners.contains(al))
			borderCrossingListeners.add(al);
	}

	public void removeListener(BorderCrossingListener al) {
		borderCrossingListeners.remove(al);
	}

	private void fireBorderCrossingChanged() {
		finishLoading = true;
		for (BorderCrossingListener ca : borderCrossingListeners) {
			ca.borderCrossingChanged();
		}
	}
}

/*
 * Polls a seasonal-load JSON feed on a Handler loop while MainActivity is the current activity.
 * Each array element becomes a SeasonalLoad stored in CurrentServerResponses, and registered
 * listeners are then notified. The runnable calls getSeasonalLoads and reposts itself for the next
 * refresh period, and getSeasonalLoadResponse issues the GET. Listeners are also notified when
 * parsing throws. As a result, finishLoading becomes true after any reply that passes the initial
 * format check.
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
import com.zenneren.mobile.ta.android.json.SeasonalLoad;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeasonalLoadManager {

	public interface SeasonalLoadListener {

		public void seasonalLoadChanged();
	}

	/**
	 * Bound to the Looper of the thread that first builds the singleton.
	 */
	private Handler handler = new Handler();
	private static SeasonalLoadManager instance;
	private ArrayList<SeasonalLoadListener> seasonalLoadListeners = new ArrayList<>();
	/**
	 * Holds the latest request, so immediatelyRefresh can cancel it.
	 */
	private Request apiRequest;

	private boolean finishLoading = false;

	public boolean isFinishLoading() {
		return finishLoading;
	}

	public void setFinishLoading(boolean finishLoading) {
		this.finishLoading = finishLoading;
	}

	public static SeasonalLoadManager getInstance() {

		if (instance == null) {
			synchronized (SeasonalLoadManager.class) {
				if (instance == null) {
					instance = new SeasonalLoadManager();
				}
			}

		}

		return instance;
	}

	/**
	 * Needs a JSON array of objects, or it throws. Each SeasonalLoad keeps its raw JSON through
	 * setMarkerDetailData, so "[{..}]" gives one item.
	 */
	private ArrayList<SeasonalLoad> generateDataByJsonObject(String json) throws Exception {
		ArrayList<SeasonalLoad> list = new ArrayList<>();
		JSONArray jsonArr = new JSONArray(json);
		Gson gson = new Gson();
		for (int i = 0; i < jsonArr.length(); i++) {
			JSONObject jsonObj = jsonArr.getJSONObject(i);
			SeasonalLoad seasonalLoad = gson.fromJson(jsonObj.toString(), SeasonalLoad.class);
			seasonalLoad.setMarkerDetailData(jsonObj.toString());
			list.add(seasonalLoad);
		}
		return list;
	}

	public void getSeasonalLoads() {

		// When another activity is current, nothing is requested, but the runnable still
		// reschedules.
		if (TAContext.getCurrentActivity() instanceof MainActivity) {
			Response.Listener<String> listener = new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					// Drops null or empty bodies and any reply not starting with "[", such as a
					// JSON object or " [..]" with leading whitespace; listeners are not fired
					// then.
					if (response == null || response.isEmpty() || !response.startsWith("[")) {
						Log.d("trucktag", "data is not correct:" + response);
						return;
					}
					Gson gson = new Gson();
					try {
						ArrayList<SeasonalLoad> currentServerReponses = generateDataByJsonObject(response);
						if (currentServerReponses != null) {

							// The parsed list is stored directly, without clearing or locking the
							// previous list.
							CurrentServerResponses.getInstance().setSeasonalLoads((currentServerReponses));
							Log.d("trucktag", "fire SeasonalLoads...");
						}

						SeasonalLoadManager.this.fireSeasonalLoadChanged();

					} catch (Exception e) {
						e.printStackTrace();
						// Notifies even on a parse failure. The cache is unchanged because
						// generateDataByJsonObject throws before setSeasonalLoads runs, yet
						// finishLoading becomes true.
						SeasonalLoadManager.this.fireSeasonalLoadChanged();
					}

				}

			};

			Response.ErrorListener errorListener = new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// A failed request is only logged, and finishLoading is left unchanged.
					Logger.e("get SeasonalLoad feed error:", error.toString());

				}

			};

			try {
				getSeasonalLoadResponse(listener, errorListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void getSeasonalLoadResponse(Response.Listener<String> listener, Response.ErrorListener errorListener)
			throws Exception {
		String url = TAConfigurations.getString("seasonal_load_feed_url", APIResource.URL_SEASONAL_LOAD);
		url = MapUtilities.constructFeedUrl(url);
		apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", listener, errorListener);
	}

	/**
	 * Removing pending callbacks first keeps repeated start calls to one loop; the first poll
	 * comes after one second.
	 */
	public void start() {
		if (handler != null) {
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1000);
		}
	}

	/**
	 * Cancels the in-flight request, resets finishLoading and polls after 1 ms, restarting the
	 * schedule from now.
	 */
	public void immediatelyRefresh() {
		if (apiRequest != null) {
			apiRequest.cancel();
		}
		setFinishLoading(false);
		if (handler != null) {
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1);
		}
	}

	public void addListener(SeasonalLoadListener listener) {
		// The equals-based contains check makes a second registration of the same listener a
		// no-op.
		if (!seasonalLoadListeners.contains(listener)) {
			seasonalLoadListeners.add(listener);
		}
	}

	public void removeListener(SeasonalLoadListener listener) {
		seasonalLoadListeners.remove(listener);
	}
	
	public void stop() {
	}

	/**
	 * Iterates the live list, so listeners must not add or remove listeners inside
	 * seasonalLoadChanged.
	 */
	private void fireSeasonalLoadChanged() {
		setFinishLoading(true);
		for (SeasonalLoadListener seasonalLoadListener : seasonalLoadListeners) {
			seasonalLoadListener.seasonalLoadChanged();
		}

	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {

			getSeasonalLoads();

			// The rate is configured in seconds, so the default of 300 gives 300,000 ms; each run
			// queues the next poll.
			handler.postDelayed(runnable,
					TAConfigurations.getInt("seasonal_load_feed_refresh_rate", 300) * 1000);
		}
	};

}

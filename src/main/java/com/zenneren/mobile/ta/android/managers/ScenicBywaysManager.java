/*
 * Polls a scenic-byways JSON feed on a Handler loop, turns each array element into a ScenicByways
 * object, puts the list into the shared CurrentServerResponses cache and notifies registered
 * listeners. start or immediatelyRefresh schedule the runnable. The runnable calls getScenicByways
 * and then reposts itself for the next refresh period. getScenicBywaysFeedResponse issues the GET,
 * and the listener built in getScenicByways parses the reply and stores it. finishLoading is set
 * back to false by immediatelyRefresh and set to true only when listeners are fired after a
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
import com.zenneren.mobile.ta.android.json.ScenicByways;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScenicBywaysManager {
	
	public interface ScenicBywaysListener {
		
		public void scenicBywaysChanged();
	}
	
	/**
	 * Created with the no-argument constructor when the singleton is built, so it binds to that
	 * thread's Looper and every poll runs on that thread.
	 */
	private Handler handler = new Handler();
	private static ScenicBywaysManager instance;
	private ArrayList<ScenicBywaysListener> scenicBywaysListeners = new ArrayList<>();
	/**
	 * Holds the last request issued, so immediatelyRefresh can cancel it before scheduling a new
	 * poll.
	 */
	private Request apiRequest;

	private boolean finishLoading = false;

	public boolean isFinishLoading() {
		return finishLoading;
	}

	public void setFinishLoading(boolean finishLoading) {
		this.finishLoading = finishLoading;
	}

	public static ScenicBywaysManager getInstance() {

		if (instance == null) {
			synchronized (ScenicBywaysManager.class) {
				if (instance == null) {
					instance = new ScenicBywaysManager();
				}
			}

		}

		return instance;
	}

	/**
	 * Expects the whole body to be a JSON array of objects; anything else makes JSONArray or
	 * getJSONObject throw, and the caller catches it. Each element is mapped by Gson and also
	 * keeps its raw JSON text through setMarkerDetailData, so "[{..},{..}]" yields two items and
	 * "[]" yields an empty list.
	 */
	private ArrayList<ScenicByways> generateDataByJsonObject(String json) throws Exception {
		ArrayList<ScenicByways> list = new ArrayList<>();
		JSONArray jsonArr = new JSONArray(json);
		Gson gson = new Gson();
		for (int i = 0; i < jsonArr.length(); i++) {
			JSONObject jsonObj = jsonArr.getJSONObject(i);
			ScenicByways trafficReport = gson.fromJson(jsonObj.toString(), ScenicByways.class);
			trafficReport.setMarkerDetailData(jsonObj.toString());
			list.add(trafficReport);
		}
		return list;
	}

	public void getScenicByways() {

		// A request is sent only while MainActivity is the current activity; otherwise this poll
		// does nothing, but the runnable still schedules the next one.
		if (TAContext.getCurrentActivity() instanceof MainActivity) {
			Response.Listener<String> listener = new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					try {
						// A null or empty body returns before listeners are fired, so
						// finishLoading keeps its previous value.
						if (response == null || response.isEmpty()) {
							Log.d("ScenicByways", "data is not correct:" + response);
							return;
						}
						Gson gson = new Gson();
						ArrayList<ScenicByways> currentServerReponses = generateDataByJsonObject(response);
						if (currentServerReponses != null) {
							// Locks on the list currently in the cache while that list is emptied
							// and replaced by the newly parsed list.
							synchronized (CurrentServerResponses.getInstance().getScenicBywayss()) {
								CurrentServerResponses.getInstance().getScenicBywayss().clear();
								CurrentServerResponses.getInstance().setScenicBywayss(currentServerReponses);
							}

							Logger.d("ScenicBywaysag", "fire ScenicByways...");
						}

						// Also runs when the feed is an empty array, so listeners then see an
						// emptied cache. A parse exception skips this call.
						ScenicBywaysManager.this.fireScenicBywaysChanged();

					} catch (Exception e) {
						e.printStackTrace();

					}

				}

			};

			Response.ErrorListener errorListener = new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// A failed request is only logged; listeners are not notified, and the next
					// poll still comes on schedule.
					Logger.e("get ScenicByways error:", error.toString());

				}

			};

			try {
				getScenicBywaysFeedResponse(listener, errorListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void getScenicBywaysFeedResponse(Response.Listener<String> listener, Response.ErrorListener errorListener)
			throws Exception {
		// The fallback URL is the scenic byways feed, used when no scenicbyway_feed_url
		// is configured.
		String url = TAConfigurations.getString("scenicbyway_feed_url", APIResource.URL_SCENIC_BYWAYS_FEED);
		url = MapUtilities.constructFeedUrl(url);
		apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", listener, errorListener);
	}

	/**
	 * Removing pending callbacks first stops repeated start calls from running several polling
	 * loops; the first poll comes after one second.
	 */
	public void start() {
		if (handler != null) {
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1000);
		}
	}

	/**
	 * Cancels the in-flight request so Volley does not deliver its reply, then runs the runnable
	 * after 1 ms, which also restarts the periodic schedule from now.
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

	public void addListener(ScenicBywaysListener listener) {
		// The contains check uses equals, so a listener registered twice is still notified only
		// once.
		if (!scenicBywaysListeners.contains(listener)) {
			scenicBywaysListeners.add(listener);
		}
	}

	public void removeListener(ScenicBywaysListener listener) {
		scenicBywaysListeners.remove(listener);
	}
	
	public void stop() {
	}

	/**
	 * Iterates the live list, so a listener that adds or removes listeners inside
	 * scenicBywaysChanged can cause a ConcurrentModificationException.
	 */
	private void fireScenicBywaysChanged() {
		setFinishLoading(true);
		for (ScenicBywaysListener scenicBywaysListener : scenicBywaysListeners) {
			scenicBywaysListener.scenicBywaysChanged();
		}

	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			
			getScenicByways();

			// The rate is configured in seconds, so the default of 300 gives 300,000 ms. The
			// runnable reposts itself after every poll, so polling repeats indefinitely; start and
			// immediatelyRefresh only reset its timing.
			handler.postDelayed(runnable,
					TAConfigurations.getInt("scenicbyway_feed_refresh_rate", 300) * 1000);
		}
	};

}

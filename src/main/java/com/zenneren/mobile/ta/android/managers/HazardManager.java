/*
 * Periodically downloads the hazard feed, stores it in CurrentServerResponses and notifies
 * registered listeners. A runnable posted on a Handler calls getHazards and then reschedules
 * itself. getHazardResponse builds the URL and keeps the request so immediatelyRefresh can cancel
 * it. A JSON-array response is parsed into Hazard objects that replace the cached hazard list
 * outright, with no merging. fireHazardChanged then sets finishLoading and calls every listener.
 * getInstance lazily creates a shared instance.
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
import com.zenneren.mobile.ta.android.json.Hazard;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HazardManager {

	private static HazardManager instance = null;
	/**
	 * Listeners in registration order; addListener skips duplicates.
	 */
	private ArrayList<HazardListener> hazardListeners;
	/**
	 * Latest request, kept so immediatelyRefresh can cancel it.
	 */
	private Request apiRequest;
	/**
	 * True once a response has been stored and the listeners have been called; immediatelyRefresh
	 * resets it.
	 */
	private boolean finishLoading = false;

	public boolean isFinishLoading() {
		return finishLoading;
	}

	public void setFinishLoading(boolean finishLoading) {
		this.finishLoading = finishLoading;
	}

	public HazardManager() {
		super();
		hazardListeners = new ArrayList<>();
	}

	public static HazardManager getInstance() {
		if (instance == null) {
			synchronized (HazardManager.class) {
				if (instance == null) {
					instance = new HazardManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Maps each array element with Gson and stores its raw JSON as marker detail data. Malformed
	 * text or an element that is not an object throws, and the whole response is dropped.
	 */
	private ArrayList<Hazard> generateDataByJsonObject(String response) throws Exception {
		ArrayList<Hazard> newHazards = new ArrayList<Hazard>();
		Gson gson;
		JSONArray hazardJsonArray;
		int size;
		JSONObject o;
		Hazard c;

		hazardJsonArray = new JSONArray(response);
		gson = new Gson();
		size = hazardJsonArray.length();
		for (int i = 0; i < size; i++) {
			o = hazardJsonArray.getJSONObject(i);
			c = gson.fromJson(o.toString(), Hazard.class);
			c.setMarkerDetailData(o.toString());
			newHazards.add(c);
		}

		return newHazards;
	}

	public void getHazards() {
		// Fetches only when TAContext's current activity is a MainActivity; scheduling continues
		// either way.
		if (TAContext.getCurrentActivity() instanceof MainActivity) {

			Response.Listener<String> listener = new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					// Responses not starting with '[' are logged and ignored, leaving the cache
					// and finishLoading as they were.
					if (response != null && !response.isEmpty() && response.startsWith("[")) {
						Gson gson = new Gson();
						try {
							ArrayList<Hazard> arrayList = generateDataByJsonObject(response);
							if (arrayList != null) {
								CurrentServerResponses.getInstance().setHazardArrayList(arrayList);
								Log.d("trucktag", "fire Hazards...");
							}
							Logger.e("data_manager", "getHazard size:" + arrayList.size());
							// Listeners are notified after the cache is set, so they read the new
							// hazards.
							fireHazardChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Log.d("trucktag", "data is not correct:" + response);
					}
				}
			};

			Response.ErrorListener errorListener = new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// Errors are only logged; the next scheduled run tries again.
					Logger.e("get Hazard feed error:", error.toString());
				}
			};

			try {
				getHazardResponse(listener, errorListener);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public void getHazardResponse(Response.Listener<String> listener, Response.ErrorListener errorListener) throws Exception {
		String uRLString = APIResource.URL_HAZARDS;
		// The harzards_feed_url setting overrides the default URL before constructFeedUrl
		// completes it.
		uRLString = TAConfigurations.getString("harzards_feed_url", uRLString);
		uRLString = MapUtilities.constructFeedUrl(uRLString);
		Logger.e("data_manager", "getHazard url:" + uRLString);
		apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, uRLString, "", listener, errorListener);
	}

	private Handler handler = new Handler();
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			getHazards();
			String key = "harzards_feed_refresh_rate";
			int truckFeedRefreshRate = 300;
			truckFeedRefreshRate = TAConfigurations.getInt(key, truckFeedRefreshRate);
			// The refresh rate is in seconds with a default of 300, so runs are 300000 ms apart
			// unless the setting changes it.
			handler.postDelayed(this, 1000 * truckFeedRefreshRate);
		}
	};

	public void start() {
		if (handler != null) {
			// Clearing pending runs first keeps repeated start calls from doubling the polling
			// loop. The first run comes 1 s later.
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1000);
		}
	}

	public void stop() {
	}

	public void immediatelyRefresh() {
		// Cancels the pending fetch, marks loading unfinished and reruns the runnable after 1 ms,
		// which also restarts the periodic schedule.
		if (apiRequest != null) {
			apiRequest.cancel();
		}
		finishLoading = false;
		if (handler != null) {
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1);
		}
	}

	public void addListener(HazardListener listener) {
		// Duplicate registrations (by equals) are ignored, so a listener is called once per
		// change.
		if (!hazardListeners.contains(listener)) {
			hazardListeners.add(listener);
		}
	}

	public void removeListener(HazardListener listener) {
		hazardListeners.remove(listener);
	}

	private void fireHazardChanged() {
		finishLoading = true;
		for (HazardListener listener : hazardListeners) {
			listener.hazardChanged();
		}
	}

	public interface HazardListener {
		public void hazardChanged();
	}

}

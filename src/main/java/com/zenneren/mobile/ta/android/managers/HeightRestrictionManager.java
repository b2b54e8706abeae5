/*
 * Periodically downloads the height restriction feed, replaces the cached list in
 * CurrentServerResponses and notifies registered listeners. A runnable posted on a Handler calls
 * getHeightRestriction and then reschedules itself. getHeightRestrictionFeedResponse builds the
 * URL and keeps the request so immediatelyRefresh can cancel it. The JSON array is parsed into
 * HeightRestriction objects, and the cache is swapped under the lock of the current cached list.
 * fireHeightRestrictionChanged then sets finishLoading and calls every listener. getInstance
 * lazily creates the shared instance.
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
import com.zenneren.mobile.ta.android.json.HeightRestriction;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HeightRestrictionManager {

	private static HeightRestrictionManager instance = null;
	/**
	 * Listeners in registration order; addListener skips duplicates.
	 */
	private ArrayList<HeightRestrictionListener> heightRestrictionListeners;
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

	public HeightRestrictionManager() {
		super();
		heightRestrictionListeners = new ArrayList<>();

	}

	public static HeightRestrictionManager getInstance() {
		if (instance == null) {
			synchronized (HeightRestrictionManager.class) {
				if (instance == null) {
					instance = new HeightRestrictionManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Maps each array element with Gson and keeps its raw JSON as marker detail data. Any
	 * malformed element throws, so nothing from that response is stored.
	 */
	private ArrayList<HeightRestriction> generateDataByJsonObject(String response) throws Exception {
		ArrayList<HeightRestriction> newList = new ArrayList<HeightRestriction>();
		Gson gson;
		JSONArray hazardJsonArray;
		int size;
		JSONObject o;
		HeightRestriction c;

		hazardJsonArray = new JSONArray(response);
		gson = new Gson();
		size = hazardJsonArray.length();
		for (int i = 0; i < size; i++) {
			o = hazardJsonArray.getJSONObject(i);
			c = gson.fromJson(o.toString(), HeightRestriction.class);
			c.setMarkerDetailData(o.toString());
			newList.add(c);
		}

		return newList;
	}

	public void getHeightRestriction() {
		// Fetches only when TAContext's current activity is a MainActivity; the runnable keeps
		// rescheduling regardless.
		if (TAContext.getCurrentActivity() instanceof MainActivity) {
			Response.Listener<String> listener = new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					try {
						// This feed has no '[' check. A body that is not an array makes JSONArray
						// throw, the surrounding catch logs it, and the cache stays unchanged.
						if (response != null && !response.isEmpty()) {
							Gson gson = new Gson();
							ArrayList<HeightRestriction> arrayList = generateDataByJsonObject(response);
							if (arrayList != null) {
								// Clears and replaces the list while holding its lock, so other
								// code locking the same list waits for the swap.
								synchronized (CurrentServerResponses.getInstance().getHeightRestrictions()) {
									CurrentServerResponses.getInstance().getHeightRestrictions().clear();
									CurrentServerResponses.getInstance().setHeightRestrictions(arrayList);
								}
								Logger.d("Heightrestrictiontag", "fire Heightt restriction listener...");
							}
							// Runs after every successful parse, including an empty array, which
							// leaves an empty cache.
							fireHeightRestrictionChanged();
						} else {
							Log.d("weightRestrictiontag", "data is not correct:" + response);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};

			Response.ErrorListener errorListener = new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// Errors are only logged; the next scheduled run tries again.
					Logger.e("get weight restriction feed error:", error.toString());
				}
			};

			try {
				getHeightRestrictionFeedResponse(listener, errorListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void getHeightRestrictionFeedResponse(Response.Listener<String> listener, Response.ErrorListener errorListener) throws Exception {
		String uRLString = APIResource.URL_HEIGHT_RESTRICTION_FEED;
		// The height_feed_url setting overrides the default URL before constructFeedUrl completes
		// it.
		uRLString = TAConfigurations.getString("height_feed_url", uRLString);
		uRLString = MapUtilities.constructFeedUrl(uRLString);
		apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, uRLString, "", listener, errorListener);
	}

	private Handler handler = new Handler();
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			getHeightRestriction();
			String key = "height_feed_refresh_rate";
			int truckFeedRefreshRate = 300;
			// The delay is the height_feed_refresh_rate setting in seconds, with a default of 300,
			// giving 300000 ms between runs.
			handler.postDelayed(this, 1000 * (TAConfigurations.getInt(key, truckFeedRefreshRate)));
		}
	};

	public void start() {
		if (handler != null) {
			// Removing pending runs first keeps repeated start calls from creating parallel loops.
			// The first fetch comes 1 s later.
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1000);
		}
	}

	public void stop() {
	}

	public void immediatelyRefresh() {
		// Cancels the pending fetch, resets finishLoading and reruns the runnable after 1 ms,
		// which restarts the periodic schedule.
		if (apiRequest != null) {
			apiRequest.cancel();
		}
		finishLoading = false;
		if (handler != null) {
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1);
		}
	}

	public void addListener(HeightRestrictionListener listener) {
		// Duplicate registrations (by equals) are ignored, so each listener is called once per
		// change.
		if (!heightRestrictionListeners.contains(listener)) {
			heightRestrictionListeners.add(listener);
		}
	}

	public void removeListener(HeightRestrictionListener listener) {
		heightRestrictionListeners.remove(listener);
	}

	private void fireHeightRestrictionChanged() {
		// The flag is set before the listeners run, so any listener that checks isFinishLoading
		// sees true.
		finishLoading = true;
		for (HeightRestrictionListener listener : heightRestrictionListeners) {
			listener.heightRestrictionChanged();
		}
	}

	public interface HeightRestrictionListener {
		public void heightRestrictionChanged();
	}

}

/*
 * Polls a road weather alert feed on a repeating timer and publishes each successful result to the
 * shared server response cache and to registered listeners. A Handler runnable calls
 * getRoadWeatherAlerts, which builds Volley callbacks and passes them to
 * getRoadWeatherAlertResponse. The success callback parses the JSON array into
 * newRoadWeatherAlerts. fireRoadWeatherAlertChanged then carries the played state over from the
 * cached alerts, replaces the cache and notifies listeners. Polling begins only after start is
 * called, and immediatelyRefresh cancels the last request and restarts the cycle at once.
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
import com.zenneren.mobile.ta.android.json.RoadWeatherAlert;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoadWeatherAlertManager {
	/**
	 * Shared instance, created on the first getInstance call.
	 */
	private static RoadWeatherAlertManager instance;

	/**
	 * The last request built by getRoadWeatherAlertResponse, kept so immediatelyRefresh can cancel
	 * it.
	 */
	private Request apiRequest;
	private String pageKey = null;
	/**
	 * Set true once a response has been parsed and delivered, and reset to false by
	 * immediatelyRefresh.
	 */
	private boolean finishLoading = false;

	public boolean isFinishLoading() {
		return finishLoading;
	}

	public void setFinishLoading(boolean finishLoading) {
		this.finishLoading = finishLoading;
	}

	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that first
	 * calls getInstance.
	 */
	private Handler handler = new Handler();


	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			getRoadWeatherAlerts();

			// The configured rate is in seconds, so the default 300 gives a delay of 300000 ms.
			// The next run is scheduled even when no request was sent.
			handler.postDelayed(this, TAConfigurations.getInt("road_weather_alerts_feed_refresh_rate", 300)*1000);
		}
	};

	/**
	 * Holds the result of the latest successful parse; synchronizeWithLocal hands this same list
	 * to the cache.
	 */
	private ArrayList<RoadWeatherAlert> newRoadWeatherAlerts;

	public static RoadWeatherAlertManager getInstance() {
		// Double-checked: the lock is taken only while no instance exists, and the inner check
		// stops two threads that both passed the outer one from each creating an instance.
		if (instance == null)
			synchronized (RoadWeatherAlertManager.class) {
				if (instance == null)
					instance = new RoadWeatherAlertManager();
			}
		return instance;
	}

	/**
	 * Maps each array element with Gson and keeps its raw JSON text as marker detail data. Text
	 * that is not an array, or any element that is not an object, throws, so the whole batch
	 * fails. An input of "[]" yields an empty list.
	 */
	private ArrayList<RoadWeatherAlert> generateDataByJsonObject(
			String jsonString) throws Exception {
		ArrayList<RoadWeatherAlert> roadWorkArrayList = new ArrayList<RoadWeatherAlert>();
		JSONArray array = new JSONArray(jsonString);
		Gson mGson = new Gson();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);

			RoadWeatherAlert roadWeatherAlert = mGson.fromJson(object.toString(),RoadWeatherAlert.class);

			roadWeatherAlert.setMarkerDetailData(object.toString());

			roadWorkArrayList.add(roadWeatherAlert);
		}

		return roadWorkArrayList;
	}

	public void getRoadWeatherAlerts() {
        // Fetches only while MainActivity is the current activity; otherwise nothing happens,
        // though the runnable keeps rescheduling.
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> listener = new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // Bodies that cannot be a JSON array are dropped, leaving the cache,
                    // finishLoading and listeners untouched until a later cycle.
                    if (response == null || response.isEmpty() || !response.startsWith("[")) {
                        return;
                    }

                    Gson mGson = new Gson();

                    try {

                        // Assigned only after parsing succeeds, so a failed parse keeps the
                        // previous list and fires nothing.
                        newRoadWeatherAlerts = generateDataByJsonObject(response);

                        fireRoadWeatherAlertChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get weather alert feed error:", error.toString());
                }
            };

            try {
                getRoadWeatherAlertResponse(listener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}

	/**
	 * Reads the feed URL from configuration, falling back to the built-in constant, passes it
	 * through constructFeedUrl, and keeps the returned request.
	 */
	public void getRoadWeatherAlertResponse(Response.Listener<String> listener,
											Response.ErrorListener errorListener) throws Exception {
		String url = null;
		url = TAConfigurations.getString("road_weather_alerts_feed_url", APIResource.URL_ROAD_WEATHER_ALERTS_FEED);
		url = MapUtilities.constructFeedUrl(url);
		Logger.i("data_manager", "getRoadWeatherAlertResponse url:" + url);

		apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "",
				listener, errorListener);
	}


	public void start() {

		// Removing pending callbacks first keeps repeated start calls from running two polling
		// loops; the first fetch comes about one second later.
		if((handler != null)) {
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1000);
		}
	}

	public void stop() {

	}

	/**
	 * Cancels the last request so a late answer to it is not delivered. It also clears
	 * finishLoading and replaces the scheduled run with one due in 1 ms, after which the runnable
	 * returns to the normal interval.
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

	private ArrayList<RoadWeatherAlertListener> roadWeatherAlertListeners = new ArrayList<RoadWeatherAlertListener>();

	public interface RoadWeatherAlertListener {
		public void roadWeatherAlertChanged();
	}

	/**
	 * A listener already present (by equals) is not added again, so it is notified once per
	 * change.
	 */
	public void addListener(RoadWeatherAlertListener listener) {
		if (!roadWeatherAlertListeners.contains(listener)) {
			roadWeatherAlertListeners.add(listener);
		}
	}

	public void removeListener(RoadWeatherAlertListener listener) {
		roadWeatherAlertListeners.remove(listener);
	}

	/**
	 * Merges into the cache before notifying, so listeners reading the cache see the new alerts.
	 */
	private void fireRoadWeatherAlertChanged() {
		finishLoading = true;
		synchronizeWithLocal();
		for (RoadWeatherAlertListener listener : roadWeatherAlertListeners) {
			listener.roadWeatherAlertChanged();
		}
	}

	// Carries the played state of cached alerts over to new alerts with the same id, then replaces the cache.
	private void synchronizeWithLocal() {
		if (newRoadWeatherAlerts == null)
			return;
		// The copy is taken under the cache list's lock, so the merge works on a stable snapshot
		// even though that list is cleared below.
		ArrayList<RoadWeatherAlert> old = new ArrayList<RoadWeatherAlert>();
		synchronized (CurrentServerResponses.getInstance().getRoadWeatherAlerts()) {
			old.addAll(CurrentServerResponses.getInstance().getRoadWeatherAlerts());
		}
		// Example: the cache holds a played alert "A" with a timestamp, and the feed returns "A"
		// and "B". The new "A" takes the played flag and timestamp, while "B" keeps what Gson
		// produced. A null new id matches nothing, and only the first matching cached alert is
		// used.
		for (int i = newRoadWeatherAlerts.size() - 1; i >= 0; i--) {
			RoadWeatherAlert roadWeatherAlert = newRoadWeatherAlerts.get(i);
			if (null == roadWeatherAlert)
				continue;
			String newID = roadWeatherAlert.getId();
			for (RoadWeatherAlert oldroadWeatherAlert : old) {
				if (oldroadWeatherAlert == null
						|| oldroadWeatherAlert.getId() == null)
					continue;
				if (oldroadWeatherAlert.getId().equals(newID)) {
					roadWeatherAlert.setPlayed(oldroadWeatherAlert.isPlayed());
					roadWeatherAlert.setPlayedTimestamp(oldroadWeatherAlert
							.getPlayedTimestamp());
					break;
				}
			}
		}

		synchronized (CurrentServerResponses.getInstance().getRoadWeatherAlerts()){
			// Empties the previous cached list before installing the new one; the snapshot in old
			// still holds the earlier entries.
			CurrentServerResponses.getInstance().getRoadWeatherAlerts().clear();
			CurrentServerResponses.getInstance().setRoadWeatherAlerts(newRoadWeatherAlerts);
		}

		old.clear();
		Logger.d("roadworktag", "fire road work...");
	}

}

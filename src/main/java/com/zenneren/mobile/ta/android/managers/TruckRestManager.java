/*
 * Polls a configured rest-area feed, parses the returned JSON array into TruckRest objects and
 * replaces the list in the shared CurrentServerResponses cache, keeping the played state of rest
 * areas that were already known. The Handler-posted Runnable issues one GET per cycle and
 * reschedules itself; the response listener parses the body, merges the old played values into the
 * new objects, swaps the cached list under a lock and notifies listeners. The finishLoading flag
 * is cleared by immediatelyRefresh and set when the change fires.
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
import com.zenneren.mobile.ta.android.json.TruckRest;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TruckRestManager {
	private static TruckRestManager instance;
	private Handler handler = new Handler();
	private boolean finishLoading = false;

	public boolean isFinishLoading() {
		return finishLoading;
	}

	public void setFinishLoading(boolean finishLoading) {
		this.finishLoading = finishLoading;
	}

	public static TruckRestManager getInstance() {
		if (TruckRestManager.instance == null) {
			synchronized (TruckRestManager.class) {
				if (TruckRestManager.instance == null) {
					TruckRestManager.instance = new TruckRestManager();
				}
			}
		}
		return TruckRestManager.instance;
	}

	/**
	 * One TruckRest per array element, each also holding its raw element JSON as marker detail
	 * data; a malformed body throws and the listener drops the whole response.
	 */
	private ArrayList<TruckRest> generateDataByJsonObject(String truckRestResponse)throws Exception{

		ArrayList<TruckRest> responses = new ArrayList<TruckRest>();
		JSONArray array = new JSONArray(truckRestResponse);
		Gson gson = new Gson();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			responses.add(gson.fromJson(object.toString(), TruckRest.class));
            responses.get(i).setMarkerDetailData(object.toString());
		}

		return responses;
	}


	public void getTruckRests() {
		if (!(TAContext.getCurrentActivity() instanceof MainActivity)) {
			return;
		}
		Response.Listener<String> truckRestResponseListener = new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				if (response == null || response.isEmpty()
						|| !response.startsWith("[")) {
					Log.d("truckresttag", "data is not correct:" + response);
					return;
				}
				Gson gson = new Gson();
				try {
					ArrayList<TruckRest> newTruckRests = generateDataByJsonObject(response);
					if (newTruckRests != null) {
						ArrayList<TruckRest> oldTruckRests = new ArrayList<TruckRest>();
						// Copies the current list while holding its lock, so the nested matching
						// loop below runs on a snapshot without blocking other users of the cache.
						synchronized (CurrentServerResponses.getInstance().getTruckRests()){
							oldTruckRests.addAll(CurrentServerResponses.getInstance().getTruckRests());
						}
						// Carry the played state over from the first old rest area with the same name and position
						for (int newRestIndex = newTruckRests.size() -1; newRestIndex >= 0; newRestIndex--) {
							TruckRest newTruckRest = newTruckRests.get(newRestIndex);
							// Null entries are skipped and keep whatever played values they were
							// parsed with.
							if(newTruckRest == null)
								continue;
							String newTruckRestName = newTruckRest.getName();
							double newTruckRestLatitude = newTruckRest.getLatitude();
							double newTruckRestLongtitude = newTruckRest.getLongitude();
							for (TruckRest oldTruckRest : oldTruckRests) {
								// An old entry matches only when its name is non-null and equal
								// and both coordinates differ by less than 0.001 degrees; for an
								// old rest at 40.1000, -75.2000, a new one at 40.1004, -75.2009
								// matches, while one at 40.1015 does not. A new rest with a null
								// name never matches.
								if(oldTruckRest == null || oldTruckRest.getName() == null || oldTruckRest.getName().equals(newTruckRestName) == false
										|| !(Math.abs(oldTruckRest.getLatitude() - newTruckRestLatitude) < 0.001) ||
										!(Math.abs(oldTruckRest.getLongitude() - newTruckRestLongtitude) < 0.001)) {
									continue;
								}
								// Copies both the flag and its timestamp together, then stops at
								// the first match so later duplicates in the old list are ignored.
								newTruckRest.setPlayed(oldTruckRest.isPlayed());
								newTruckRest.setPlayedTimestamp(oldTruckRest.getPlayedTimestamp());
								break;
							}

						}


						// The old list is cleared and the merged one installed under the same lock
						// used for the snapshot, so readers synchronizing on that list object do
						// not see it half replaced.
						synchronized (CurrentServerResponses.getInstance().getTruckRests()){
							CurrentServerResponses.getInstance().getTruckRests().clear();
							CurrentServerResponses.getInstance().setTruckRests(newTruckRests);
						}
						oldTruckRests.clear();

						Log.d("truckresttag", "fire truckRests...");
					}
					// Notification happens after the swap, so listeners read the merged list with
					// carried-over played state.
					fireTruckRestChanged();
				}  catch (Exception e) {
					e.printStackTrace();
				}

			}

		};

		Response.ErrorListener truckRestErrorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.e("get truck rest feed error:", error.toString());
			}
		};
		try {
			getTruckRestResponse(truckRestResponseListener,
					truckRestErrorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Request apiRequest;

	public void getTruckRestResponse(
			Response.Listener<String> truckRestResponseListener,
			Response.ErrorListener truckRestErrorListener)
			throws Exception {

		String strUrl = TAConfigurations.getString("truck_rest_area_feed_url", APIResource.URL_TRUCK_REST);
		String encryptedUrl = MapUtilities.constructFeedUrl(strUrl);

		Logger.i("data_manager", "getTruckRestResponse url:"
				+ encryptedUrl);
		String mParams = "";
		apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET,
				encryptedUrl, mParams, truckRestResponseListener,
				truckRestErrorListener);
	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			TruckRestManager.this.getTruckRests();
			// Fetches then reschedules; the default 300 seconds gives a 300000 ms delay.
			handler.postDelayed(this, TAConfigurations.getInt("truck_rest_area_feed_refresh_rate", 300) * 1000);
		}
	};

	public void start() {
		if (handler != null) {
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1000);
		}
	}

	public void immediatelyRefresh() {
		// Cancels the pending request so only the forced fetch posted 1 ms later refreshes the
		// list.
		if (apiRequest != null)
			apiRequest.cancel();

		this.finishLoading = false;
		if (handler != null) {
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1);
		}
	}

	public void stop() {
	}

	private ArrayList<TruckRestListener> truckRestListeners = new ArrayList<>();

	public
	interface TruckRestListener {
		public void truckRestChanged();
	}

	public void addListener(TruckRestListener listener) {
		if (!truckRestListeners.contains(listener))
			truckRestListeners.add(listener);
	}

	public void removeListener(TruckRestListener listener) {
		truckRestListeners.remove(listener);
	}


	private void fireTruckRestChanged() {
		// Flag first, then callbacks; listeners must not change the listener list while being
		// called, since the for-each would throw ConcurrentModificationException.
		finishLoading = true;
		for (TruckRestListener truckRestListener : truckRestListeners) {
			truckRestListener.truckRestChanged();
		}

	}
}

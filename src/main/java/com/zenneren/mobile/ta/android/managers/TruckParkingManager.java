/*
 * Polls a configured feed for truck parking records, turns the JSON array it returns into
 * TruckParking objects, stores them in the shared CurrentServerResponses cache and notifies
 * listeners. A self-rescheduling Runnable posted on a Handler issues one GET per cycle; the Volley
 * response listener parses the body, replaces the cache and fires the change. The finishLoading
 * flag tells callers whether a fresh list has arrived since the last forced refresh.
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
import com.zenneren.mobile.ta.android.json.TruckParking;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TruckParkingManager {
	private static TruckParkingManager instance;
	/**
	 * Posted runnables execute on the thread whose Looper was current when the singleton was first
	 * created.
	 */
	private Handler handler = new Handler();
	private boolean finishLoading = false;

	public boolean isFinishLoading() {
		return finishLoading;
	}

	public void setFinishLoading(boolean finishLoading) {
		this.finishLoading = finishLoading;
	}

	public static TruckParkingManager getInstance() {
		if (TruckParkingManager.instance == null) {
			synchronized (TruckParkingManager.class) {
				if (TruckParkingManager.instance == null) {
					TruckParkingManager.instance = new TruckParkingManager();
				}
			}
		}
		return TruckParkingManager.instance;
	}

	/**
	 * Builds one TruckParking per array element through Gson and attaches the element's raw JSON
	 * string as marker detail data; any parsing exception propagates, so a partly bad body updates
	 * nothing.
	 */
	private ArrayList<TruckParking> generateDataByJsonObject(String vehicleAlertResponse) throws Exception{
		ArrayList<TruckParking> responses = new ArrayList<TruckParking>();
		JSONArray array = new JSONArray(vehicleAlertResponse);
		Gson gson = new Gson();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			responses.add(gson.fromJson(object.toString(), TruckParking.class));
            responses.get(i).setMarkerDetailData(object.toString());
		}

		return responses;
	}

	public void getTruckParkings() {
		// Skips the request but not the rescheduling, so polling continues and fetches again once
		// MainActivity is current.
		if (!(TAContext.getCurrentActivity() instanceof MainActivity)) {
			return;
		}
		Response.Listener<String> truckParkingResponseListener = new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// Rejects null, empty and non-array bodies before parsing, leaving the previous
				// cached list in place.
				if (response == null || response.isEmpty()
						|| !response.startsWith("[")) {
					Log.d("trucktag", "data is not correct:" + response);
					return;
				}

				Gson gson = new Gson();
				try {
					ArrayList<TruckParking> tmpResponses = generateDataByJsonObject(response);

					if (tmpResponses != null) {
						CurrentServerResponses.getInstance().setTruckParkings(tmpResponses);
						Log.d("trucktag", "fire truckParkings...");
					}
					// Fires only after a successful parse and cache replacement, so listeners
					// always read the new list.
					fireTruckParkingChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		};

		Response.ErrorListener truckParkingErrorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.e("get truck parking feed error:", error.toString());
			}
		};
		try {
			getTruckParkingResponse(truckParkingResponseListener,
					truckParkingErrorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Request apiRequest;

	public void getTruckParkingResponse(
			Response.Listener<String> truckParkingResponseListener,
			Response.ErrorListener truckParkingErrorListener)
			throws Exception {

		String strUrl = TAConfigurations.getString("truck_parking_feed_url", APIResource.URL_TRUCK_PARKING);
		String encryptedUrl = MapUtilities.constructFeedUrl(strUrl);

		Logger.i("data_manager", "getTruckParkingResponse url:"
				+ encryptedUrl);
		String mParams = "";
		// Kept so immediatelyRefresh can cancel a request still in flight.
		apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET,
				encryptedUrl, mParams, truckParkingResponseListener,
				truckParkingErrorListener);
	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			TruckParkingManager.this.getTruckParkings();
			// Fetch first, then reschedule: with the default rate of 300 seconds the next run is
			// 300000 ms later.
			handler.postDelayed(this, TAConfigurations.getInt("truck_parking_feed_refresh_rate", 300) * 1000);
		}
	};

	public void start() {
		if (handler != null) {
			handler.removeCallbacks(runnable);
			// Clearing queued runs first means calling start twice still leaves a single polling
			// chain.
			handler.postDelayed(runnable, 1000);
		}
	}

	public void immediatelyRefresh() {
		// Cancels any in-flight request and marks data as not loaded before scheduling an almost
		// immediate fetch.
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

	private ArrayList<TruckParkingListener> truckParkingListeners = new ArrayList<>();

	public
	interface TruckParkingListener {
		public void truckParkingChanged();
	}

	public void addListener(TruckParkingListener listener) {
		// Uses equals to skip a listener already registered, so it is never notified twice per
		// change.
		if (!truckParkingListeners.contains(listener))
			truckParkingListeners.add(listener);
	}

	public void removeListener(TruckParkingListener listener) {
		truckParkingListeners.remove(listener);
	}


	private void fireTruckParkingChanged() {
		finishLoading = true;
		for (TruckParkingListener truckParkingListener : truckParkingListeners) {
			truckParkingListener.truckParkingChanged();
		}

	}
}

/*
 * Polls a configured feed for truck inspection records, parses the JSON array it returns, replaces
 * the list in the shared CurrentServerResponses cache and notifies registered listeners. One
 * Handler-posted Runnable drives the cycle: start or immediatelyRefresh schedules it, each run
 * sends one GET request and reschedules itself, and the response listener parses the body and
 * fires the notification. The finishLoading flag is shared state that immediatelyRefresh clears
 * and a successful parse sets again.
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
import com.zenneren.mobile.ta.android.json.TruckInspection;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TruckInspectionManager {
	private static TruckInspectionManager instance;
	private Handler handler = new Handler();
	/**
	 * False after immediatelyRefresh until a response parses without error; a failed request or a
	 * rejected body leaves it unchanged.
	 */
	private boolean finishLoading = false;

	public boolean isFinishLoading() {
		return finishLoading;
	}

	public void setFinishLoading(boolean finishLoading) {
		this.finishLoading = finishLoading;
	}

	public static TruckInspectionManager getInstance() {
		if (TruckInspectionManager.instance == null) {
			synchronized (TruckInspectionManager.class) {
				if (TruckInspectionManager.instance == null) {
					TruckInspectionManager.instance = new TruckInspectionManager();
				}
			}
		}
		return TruckInspectionManager.instance;
	}

	/**
	 * Each array element is deserialized with Gson and then given its own raw JSON text as marker
	 * detail data; get(i) reaches the object just added because exactly one item is appended per
	 * index. A body that is not a JSON array, or an element that is not an object, throws, and the
	 * caller drops the whole response.
	 */
	private ArrayList<TruckInspection> generateDataByJsonObject(String vehicleAlertResponse) throws Exception{
		ArrayList<TruckInspection> responses = new ArrayList<TruckInspection>();
		JSONArray array = new JSONArray(vehicleAlertResponse);
		Gson gson = new Gson();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			responses.add(gson.fromJson(object.toString(), TruckInspection.class));
            responses.get(i).setMarkerDetailData(object.toString());
		}

		return responses;
	}

	public void getTruckInspections() {
		// No request is sent in this case, yet the polling Runnable still reschedules itself, so
		// fetching resumes once MainActivity is current again.
		if (!(TAContext.getCurrentActivity() instanceof MainActivity)) {
			return;
		}
		Response.Listener<String> truckInspectionResponseListener = new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// Only bodies starting with "[" reach the parser, so an object body, leading
				// whitespace or an empty string is logged and ignored without touching the cache.
				if (response == null || response.isEmpty()
						|| !response.startsWith("[")) {
					Log.d("truckinspectiontag", "data is not correct:" + response);
					return;
				}

				Gson gson = new Gson();
				try {
					ArrayList<TruckInspection> tmpResponses = generateDataByJsonObject(response);

					if (tmpResponses != null) {
						CurrentServerResponses.getInstance().setTruckInspections(tmpResponses);
						Log.d("trucktag", "fire truckInspections...");
					}
					fireTruckInspectionChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		};

		Response.ErrorListener truckInspectionErrorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.e("get truck inspection feed error:", error.toString());
			}
		};
		try {
			getTruckInspectionResponse(truckInspectionResponseListener,
					truckInspectionErrorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Request apiRequest;

	public void getTruckInspectionResponse(
			Response.Listener<String> truckInspectionResponseListener,
			Response.ErrorListener truckInspectionErrorListener)
			throws Exception {

		String strUrl = TAConfigurations.getString("truck_inspection_feed_url", APIResource.URL_TRUCK_INSPECTION);
		String encryptedUrl = MapUtilities.constructFeedUrl(strUrl);

		Logger.i("data_manager", "getTruckInspectionResponse url:"
				+ encryptedUrl);
		String mParams = "";
		apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET,
				encryptedUrl, mParams, truckInspectionResponseListener,
				truckInspectionErrorListener);
	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			TruckInspectionManager.this.getTruckInspections();
			// The configured rate is in seconds; the default 300 becomes 300000 ms, so the next
			// fetch is five minutes after this one.
			handler.postDelayed(this, TAConfigurations.getInt("truck_inspection_feed_refresh_rate", 300) * 1000);
		}
	};

	public void start() {
		if (handler != null) {
			// Removing pending callbacks first stops repeated start calls from creating parallel
			// polling chains; the first fetch then comes one second later.
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1000);
		}
	}

	public void immediatelyRefresh() {
		// Cancels the outstanding request, clears the loaded flag, then replaces any pending run
		// with one due after 1 ms, so the regular interval restarts from this fetch.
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

	private ArrayList<TruckInspectionListener> truckInspectionListeners = new ArrayList<>();

	public
	interface TruckInspectionListener {
		public void truckInspectionChanged();
	}

	public void addListener(TruckInspectionListener listener) {
		if (!truckInspectionListeners.contains(listener))
			truckInspectionListeners.add(listener);
	}

	public void removeListener(TruckInspectionListener listener) {
		truckInspectionListeners.remove(listener);
	}


	/**
	 * The flag is set before any listener runs so callbacks already see isFinishLoading as true;
	 * listeners must not add or remove listeners inside the callback, because the for-each
	 * iteration would then throw ConcurrentModificationException.
	 */
	private void fireTruckInspectionChanged() {
		finishLoading = true;
		for (TruckInspectionListener truckInspectionListener : truckInspectionListeners) {
			truckInspectionListener.truckInspectionChanged();
		}

	}
}

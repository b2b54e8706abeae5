/*
 * Polls a configured feed of truck ramp records, parses the returned JSON array into TruckRamp
 * objects, writes them into the shared CurrentServerResponses cache and tells registered
 * listeners. The Handler-posted Runnable fetches and reschedules itself at the configured rate,
 * while start and immediatelyRefresh decide when the next run happens. The finishLoading flag is
 * cleared by a forced refresh and set again when listeners are notified.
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
import com.zenneren.mobile.ta.android.json.TruckRamp;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TruckRampManager {
	private static TruckRampManager instance;
	private Handler handler = new Handler();
	private boolean finishLoading = false;

	public boolean isFinishLoading() {
		return finishLoading;
	}

	public void setFinishLoading(boolean finishLoading) {
		this.finishLoading = finishLoading;
	}

	public static TruckRampManager getInstance() {
		if (TruckRampManager.instance == null) {
			synchronized (TruckRampManager.class) {
				if (TruckRampManager.instance == null) {
					TruckRampManager.instance = new TruckRampManager();
				}
			}
		}
		return TruckRampManager.instance;
	}

	/**
	 * Each element is parsed by Gson and also keeps its raw JSON text as marker detail data,
	 * matched by index since one item is appended per loop pass; malformed input throws to the
	 * caller's catch.
	 */
	private ArrayList<TruckRamp> generateDataByJsonObject(String vehicleAlertResponse) throws Exception{
		ArrayList<TruckRamp> responses = new ArrayList<TruckRamp>();
		JSONArray array = new JSONArray(vehicleAlertResponse);
		Gson gson = new Gson();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			responses.add(gson.fromJson(object.toString(), TruckRamp.class));
            responses.get(i).setMarkerDetailData(object.toString());
		}

		return responses;
	}

	public void getTruckRamp() {
		if (!(TAContext.getCurrentActivity() instanceof MainActivity)) {
			return;
		}
		Response.Listener<String> truckScaleResponseListener = new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// An empty body fails the startsWith check as well, so null, empty and non-array
				// responses are all logged and ignored.
				if (response == null || !response.startsWith("[")) {
					Log.d("truckRamptag", "data is not correct:" + response);
					return;
				}

				Gson gson = new Gson();
				try {
					ArrayList<TruckRamp> tmpResponses = generateDataByJsonObject(response);

					if (tmpResponses != null) {
						CurrentServerResponses.getInstance().setTruckRamps(tmpResponses);
						Log.d("trucktag", "fire truckramp...");
					}
					// Reached only when parsing succeeded; an exception skips both the cache
					// update and the notification.
					fireTruckRampChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		};

		Response.ErrorListener weightStationErrorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.e("get weight station feed error:", error.toString());
			}
		};
		try {
			getTruckRampResponse(truckScaleResponseListener,
					weightStationErrorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Request apiRequest;

	public void getTruckRampResponse(
			Response.Listener<String> truckScaleResponseListener,
			Response.ErrorListener roadObstacleErrorListener)
			throws Exception {

		String strUrl = TAConfigurations.getString("truck_ramps_feed_url", APIResource.URL_TRUCK_RAMP);
		String encryptedUrl = MapUtilities.constructFeedUrl(strUrl);

		Logger.i("data_manager", "getTruckRampResponse url:"
				+ encryptedUrl);
		String mParams = "";
		// Stored for immediatelyRefresh, which cancels it before forcing a new fetch.
		apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET,
				encryptedUrl, mParams, truckScaleResponseListener,
				roadObstacleErrorListener);
	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			TruckRampManager.this.getTruckRamp();
			// The refresh rate is read on every run, so a changed configuration value takes effect
			// from the next cycle; the default gives 300 × 1000 = 300000 ms.
			handler.postDelayed(this, TAConfigurations.getInt("truck_ramps_feed_refresh_rate", 300) * 1000);
		}
	};

	public void start() {
		if (handler != null) {
			// Prevents a second polling chain if start is called again; the first fetch waits one
			// second.
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1000);
		}
	}

	public void immediatelyRefresh() {
		// Cancelling first keeps the older request from completing alongside the forced fetch that
		// is posted 1 ms later.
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

	private ArrayList<TruckRampListener> truckRampListeners = new ArrayList<>();

	public
	interface TruckRampListener {
		public void truckRampChanged();
	}

	public void addListener(TruckRampListener listener) {
		if (!truckRampListeners.contains(listener))
			truckRampListeners.add(listener);
	}

	public void removeListener(TruckRampListener listener) {
		truckRampListeners.remove(listener);
	}


	private void fireTruckRampChanged() {
		// Set before the callbacks so listeners can rely on isFinishLoading; iteration is over the
		// live list, so callbacks must not register or remove listeners.
		finishLoading = true;
		for (TruckRampListener truckScaleListener : truckRampListeners) {
			truckScaleListener.truckRampChanged();
		}

	}
}

/*
 * Periodically fetches the tow zone feed, decodes each JSON object in the returned array into a
 * TowZone that also stores its raw JSON, swaps the result into the CurrentServerResponses cache
 * and notifies listeners. The polling is a Runnable that re-posts itself on a Handler after every
 * fetch, begun by start() or immediatelyRefresh(). The finishLoading flag is set when listeners
 * are called and cleared by immediatelyRefresh().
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
import com.zenneren.mobile.ta.android.json.TowZone;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TowZoneManager {
	private static TowZoneManager instance = null;
	private ArrayList<TowZoneListener> towZoneListeners= new ArrayList<TowZoneListener>();

	private boolean finishLoading = false;

	public boolean isFinishLoading() {
		return finishLoading;
	}

	public void setFinishLoading(boolean finishLoading) {
		this.finishLoading = finishLoading;
	}

	/**
	 * The second null check, inside the class lock, keeps concurrent first calls from building two
	 * managers.
	 */
	public static TowZoneManager getInstance() {
		if (instance == null) {
	 		synchronized(TowZoneManager.class){
	 			if (instance == null) {
	 				instance = new TowZoneManager();
	 			}
	 		}
	 	}
	 	return instance;
	 }

	private TowZoneManager(){
	}

	public interface TowZoneListener {
		void towZoneChanged();
	}

	/**
	 * Throws on text that is not an array of JSON objects; "[]" gives an empty list.
	 */
	private ArrayList<TowZone> generateDataByJsonObject(String strResponse) throws Exception{
		ArrayList<TowZone> dataResponse = new ArrayList<TowZone>();
		JSONArray jsonArray = new JSONArray(strResponse);
		Gson gson = new Gson();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject feedJsonObj = jsonArray.getJSONObject(i);
			TowZone dataobj = gson.fromJson(feedJsonObj.toString(), TowZone.class);
			dataobj.setMarkerDetailData(feedJsonObj.toString());
			dataResponse.add(dataobj);
		}
		return dataResponse;
	}

	/**
	 * The Handler takes the Looper of whichever thread first calls getInstance(), so the Runnable
	 * runs there.
	 */
	private Handler handler = new Handler();

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			getTowZone();
			// The configured value is seconds; the default 60 becomes 1000 * 60 = 60000 ms.
			handler.postDelayed(this, 1000 * TAConfigurations.getInt("towzone_feed_refresh_rate", 60));
		}
	};

	private void getTowZone() {
		// With another activity in front, no request is made, but polling keeps rescheduling.
		if (TAContext.getCurrentActivity() instanceof MainActivity) {
			Response.Listener<String> successListener = new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// A null or empty body returns early, so listeners are not notified and
					// finishLoading stays as it was.
					if (response == null || response.toString().isEmpty()) {
						return;
					}
					Gson gson = new Gson();
					try {
						ArrayList<TowZone> towZones = generateDataByJsonObject(response);
						if (towZones != null) {
							// Locks the list now cached and empties it before storing the new one.
							synchronized(CurrentServerResponses.getInstance().getTowZones()) {
								CurrentServerResponses.getInstance().getTowZones().clear();
								CurrentServerResponses.getInstance().setTowZones(towZones);
							}
							Logger.d("towzonetag", "fire tow zones...");
						}
						// Runs for an empty array too; an exception from parsing skips it.
						fireTowZoneChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Logger.e("get towzones error:", error.toString());
				}
			};
			try {
				getTowZonesResponse(successListener, errorListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private Request apiRequest;

	public void getTowZonesResponse(Response.Listener successListener,
			 					   Response.ErrorListener errorListener) throws Exception {
		String url = TAConfigurations.getString("towzone_feed_url", APIResource.URL_TOWZONE_FEED);
		url = MapUtilities.constructFeedUrl(url);
		// Stored so immediatelyRefresh() can cancel the request while it is pending.
		apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", successListener, errorListener);
		Logger.d("towzone url", url);
	}

	public void start() {
		if (handler != null) {
			// Clearing queued runs first prevents a second start() from doubling the polling.
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1000);
		}
	}
	public void stop() {

	}

	/**
	 * Cancels the pending request, clears finishLoading and restarts polling after 1 ms.
	 */
	public void immediatelyRefresh() {
		if(this.apiRequest != null) {
			this.apiRequest.cancel();
		}
		this.finishLoading = false;
		if (handler != null) {
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1);
		}
	}

	public void addListener(TowZoneListener listener) {
		if(!towZoneListeners.contains(listener)){
			towZoneListeners.add(listener);
		}
	}

	public void removeListener(TowZoneListener listener) {
		towZoneListeners.remove(listener);
	}

	private void fireTowZoneChanged() {
		this.finishLoading = true;
		// A listener must not add or remove listeners inside towZoneChanged, or this for-each
		// throws ConcurrentModificationException.
		for(TowZoneListener listener:towZoneListeners) {
			listener.towZoneChanged();
		}
	}
}

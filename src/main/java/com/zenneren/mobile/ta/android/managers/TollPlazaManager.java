/*
 * Polls the toll plaza feed, turns each element of the returned JSON array into a TollPlaza that
 * also keeps its raw JSON, stores the list in the shared CurrentServerResponses cache and notifies
 * registered listeners. A self-rescheduling Runnable on a Handler drives the polling once start()
 * or immediatelyRefresh() posts it. The finishLoading flag turns true when listeners are fired and
 * false again on immediatelyRefresh().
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
import com.zenneren.mobile.ta.android.json.TollPlaza;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TollPlazaManager {
	
	private static TollPlazaManager instance = null;
	private ArrayList<TollPlazaListener> tollPlazaListeners= new ArrayList<TollPlazaListener>();
	private boolean finishLoading = false;
	
	public boolean isFinishLoading() {
		return finishLoading;
	}

	public void setFinishLoading(boolean finishLoading) {
		this.finishLoading = finishLoading;
	}

	public static TollPlazaManager getInstance() {
		if (instance == null) {
	 		synchronized(TollPlazaManager.class){
	 			if (instance == null) {
	 				instance = new TollPlazaManager();
	 			}
	 		}
	 	}
	 	return instance;
	 }
	
	public interface TollPlazaListener {
		public void tollPlazaChanged();
	}
	
	/**
	 * Throws when the text is not a JSON array of objects, and onResponse catches that; "[]"
	 * yields an empty list rather than null.
	 */
	private ArrayList<TollPlaza> generateDataByJsonObject(String strResponse) throws Exception{
		ArrayList<TollPlaza> dataResponse = new ArrayList<TollPlaza>();
		JSONArray jsonArray = new JSONArray(strResponse);
		Gson gson = new Gson();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject feedJsonObj = jsonArray.getJSONObject(i);
			TollPlaza feed = gson.fromJson(feedJsonObj.toString(), TollPlaza.class);
			feed.setMarkerDetailData(feedJsonObj.toString());
			dataResponse.add(feed);
		}
		return dataResponse;
	}
	
	/**
	 * The no-argument Handler uses the Looper of the thread that first calls getInstance(), so
	 * polling runs on that thread.
	 */
	private Handler handler = new Handler();
	
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			getTollPlaza();
			// The configured rate is in seconds: the default 300 gives 1000 * 300 = 300000 ms,
			// five minutes between fetches.
			handler.postDelayed(this, 1000 * TAConfigurations.getInt("tollplaza_feed_refresh_rate", 300));
		}
	};
	
	public void getTollPlaza() {
		// When MainActivity is not in front, this run fetches nothing, but the Runnable still
		// schedules the next run.
		if (TAContext.getCurrentActivity() instanceof MainActivity) {
			Response.Listener<String> successListener = new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						if (response == null || response.isEmpty()) {
							Log.d("borderWaitTimestag", "data is not correct:" + response);
							return;
						}
						Gson gson = new Gson();
						ArrayList<TollPlaza> tollPlazas = generateDataByJsonObject(response);
						if (tollPlazas != null) {
							// The lock is taken on the list currently cached, and that list is
							// emptied before the new list replaces it.
							synchronized(CurrentServerResponses.getInstance().getTollPlazas()) {
								CurrentServerResponses.getInstance().getTollPlazas().clear();
								CurrentServerResponses.getInstance().setTollPlazas(tollPlazas);
							}
							
							Logger.d("TollPlazatag", "fire border crossing listener...");
						}
						// Also reached for an empty array, so listeners learn the list is now
						// empty; a parse exception skips this and leaves finishLoading unchanged.
						fireTollPlazaChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Logger.e("get bordercrossing feed error:", error.toString());
				}
			};
			try {
				getTollPlazaFeedResponse(successListener, errorListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private Request apiRequest;
	
	public void getTollPlazaFeedResponse(Response.Listener successListener,
										 Response.ErrorListener errorListener) throws Exception {
		String url = TAConfigurations.getString("tollplaza_feed_url", APIResource.URL_TOLL_PLAZA_FEED);
		url = MapUtilities.constructFeedUrl(url);
		// Kept so immediatelyRefresh() can cancel a request still in flight.
		apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", successListener, errorListener);
	}
	
	public void start() {
		if (handler != null) {
			// Dropping pending posts first stops repeated start() calls from running parallel
			// polling chains.
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1000);
		}
	}
	public void stop() {
		
	}
	
	/**
	 * Cancels the outstanding request, clears finishLoading and restarts polling after 1 ms.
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
	
	public void addListener(TollPlazaListener listener) {
		if(!tollPlazaListeners.contains(listener)) {
			tollPlazaListeners.add(listener);
		}
	}
	
	public void removeListener(TollPlazaListener listener) {
		tollPlazaListeners.remove(listener);
	}
	
	private void fireTollPlazaChanged() {
		this.finishLoading = true;
		// A listener that adds or removes listeners from inside tollPlazaChanged makes this
		// for-each throw ConcurrentModificationException.
		for(TollPlazaListener listener:tollPlazaListeners) {
			listener.tollPlazaChanged();
		}
	}
}

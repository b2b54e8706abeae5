/*
 * Polls the tow yard feed, maps each object in the JSON array to a TowYard carrying its raw JSON,
 * replaces the cached tow yard list in CurrentServerResponses and then calls every registered
 * listener. A Runnable posted on a Handler fetches and re-posts itself, so start() or
 * immediatelyRefresh() begins an ongoing chain. The finishLoading flag reports whether listeners
 * have been fired since the last immediatelyRefresh().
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
import com.zenneren.mobile.ta.android.json.TowYard;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TowYardManager {
	private static TowYardManager instance = null;
	private ArrayList<TowYardListener> towYardListeners= new ArrayList<TowYardListener>();
	private boolean finishLoading = false;
	
	public boolean isFinishLoading() {
		return finishLoading;
	}

	public void setFinishLoading(boolean finishLoading) {
		this.finishLoading = finishLoading;
	}

	/**
	 * Checks again inside the class lock so two threads racing on the first call create only one
	 * manager.
	 */
	public static TowYardManager getInstance() {
		if (instance == null) {
	 		synchronized(TowYardManager.class){
	 			if (instance == null) {
	 				instance = new TowYardManager();
	 			}
	 		}
	 	}
	 	return instance;
	 }

	private TowYardManager(){
	}
	
	public interface TowYardListener {
		public void towYardChanged();
	}
	
	/**
	 * A malformed body or a non-object element throws to the caller; an empty array returns an
	 * empty list.
	 */
	private ArrayList<TowYard> generateDataByJsonObject(String strResponse) throws Exception{
		ArrayList<TowYard> dataResponse = new ArrayList<TowYard>();
		JSONArray jsonArray = new JSONArray(strResponse);
		Gson gson = new Gson();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject feedJsonObj = jsonArray.getJSONObject(i);
			TowYard dataobj = gson.fromJson(feedJsonObj.toString(), TowYard.class);
			dataobj.setMarkerDetailData(feedJsonObj.toString());
			dataResponse.add(dataobj);
		}
		return dataResponse;
	}
	
	/**
	 * Bound to the Looper of the thread that first calls getInstance(), which is where the
	 * Runnable runs.
	 */
	private Handler handler = new Handler();
	
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			getTowYard();
			// The rate is read in seconds on every run; the default 60 gives 60000 ms, one minute.
			handler.postDelayed(this, 1000 * TAConfigurations.getInt("towyard_feed_refresh_rate", 60));
		}
	};
	
	private void getTowYard() {
		// Only fetches while MainActivity is current; the next run is scheduled either way.
		if (TAContext.getCurrentActivity() instanceof MainActivity) {
			Response.Listener<String> successListener = new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// A null or empty body leaves the cache, the listeners and finishLoading
					// untouched.
					if (response == null || response.toString().isEmpty()) {
						return;
					}
					Gson gson = new Gson();
					try {
						ArrayList<TowYard> towyards = generateDataByJsonObject(response);
						if (towyards != null) {
							// Synchronizes on the cached list itself, clearing it before the new
							// list is stored.
							synchronized(CurrentServerResponses.getInstance().getTowYards()) {
								CurrentServerResponses.getInstance().getTowYards().clear();
								CurrentServerResponses.getInstance().setTowYards(towyards);
							}
							Logger.d("towyardtag", "fire tow yard...");
						}
						// Fires even for an empty feed; a parse exception skips it.
						fireTowYardChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Logger.e("get towyards error:", error.toString());
				}
			};
			try {
				getTowYardResponse(successListener, errorListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private Request apiRequest;
	
	public void getTowYardResponse(Response.Listener successListener,
			 					   Response.ErrorListener errorListener) throws Exception {
		String url = TAConfigurations.getString("towyard_feed_url", APIResource.URL_TOWYARD_FEED);
		url = MapUtilities.constructFeedUrl(url);
		// The request is kept so immediatelyRefresh() can cancel it.
		apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", successListener, errorListener);
		Logger.d("towyard url", url);
	}
	
	public void start() {
		if (handler != null) {
			// Removing queued runs first means calling start() twice still leaves one polling
			// chain, first run about a second later.
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1000);
		}
	}
	public void stop() {
		
	}
	
	/**
	 * Cancels any pending request, resets finishLoading and reruns the fetch after 1 ms.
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
	
	public void addListener(TowYardListener listener) {
		if(!towYardListeners.contains(listener)){
			towYardListeners.add(listener);
		}
	}
	
	public void removeListener(TowYardListener listener) {
		towYardListeners.remove(listener);
	}
	
	private void fireTowYardChanged() {
		this.finishLoading = true;
		// Adding or removing listeners during a callback would make this iterator throw
		// ConcurrentModificationException.
		for(TowYardListener listener:towYardListeners) {
			listener.towYardChanged();
		}
	}
}

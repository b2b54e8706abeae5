/*
 * Polls an express lanes feed on a short repeating timer and keeps the parsed list in
 * CurrentServerResponses for listeners to read. The private constructor and private fetch method
 * mean the only entry points are getInstance(), start(), immediatelyRefresh() and the listener
 * methods. Each timer run fetches, then reposts itself after the configured interval, and a
 * non-empty response is parsed, swapped into the cache and announced. Fetches happen only while
 * MainActivity is current.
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
import com.zenneren.mobile.ta.android.json.ExpressLanes;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpressLanesManager {

	private static ExpressLanesManager instance;
	private Runnable runnable;
	private Handler handler;
	private Request apiRequest;
	/**
	 * False while a forced refresh is pending and true after listeners have been notified.
	 */
	private boolean finishLoading=false;
	public boolean isFinishLoading() {
		return finishLoading;
	}
	public void setFinishLoading(boolean finishLoading) {
		this.finishLoading = finishLoading;
	}
	/**
	 * The only way to get a manager, since the constructor is private; the inner null check under
	 * the lock prevents a second instance from racing first calls.
	 */
	public static ExpressLanesManager getInstance() {
		if (instance == null) {
			synchronized (ExpressLanesManager.class) {
				if (instance == null) {
					instance = new ExpressLanesManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Constructor that initializes our handler and runnable.
	 */
	private ExpressLanesManager() {
		// Takes the Looper of the thread that first calls getInstance(), so refreshes run there.
		handler = new Handler();
		runnable = new Runnable() {
			@Override
			public void run() {
				getExpressLanes();
				// Default is shorter than the other feeds: 60 seconds, that is 60000 ms between
				// fetches.
				handler.postDelayed(this,TAConfigurations.getInt("express_lanes_feed_refresh_rate",60) * 1000);

			}
		};
	}

	private ArrayList<ExpressLanesListener> expressLanesListeners = new ArrayList<ExpressLanesListener>();

	/**
	 * Each array element is mapped to an ExpressLanes object by Gson and keeps its raw JSON text
	 * as marker detail data. Throws on anything but an array of objects; "[]" produces an empty
	 * list.
	 */
	private ArrayList<ExpressLanes> generateDataByJsonObject(String data) throws Exception {
		ArrayList<ExpressLanes> arrayList = new ArrayList<ExpressLanes>();
		// parser json.
		JSONArray jsonExpressLanes = new JSONArray(data);
		Gson gson = new Gson();
		for(int i=0;i<jsonExpressLanes.length();i++){
			JSONObject item=jsonExpressLanes.getJSONObject(i);
			ExpressLanes lanes=gson.fromJson(item.toString(), ExpressLanes.class);
			lanes.setMarkerDetailData(item.toString());
			arrayList.add(lanes);
			
		}

		return arrayList;
	}
	
	private void getExpressLanes() {

		// While another activity is current no request is made, though the timer keeps reposting.
		if(TAContext.getCurrentActivity() instanceof MainActivity){
			Response.Listener<String> responseListener = new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// A null or empty body is dropped without logging or notifying listeners.
					if(response !=null && !response.toString().isEmpty()){
						Gson gson = new Gson();
						
						try {
							ArrayList<ExpressLanes>  newExpressLanes=generateDataByJsonObject(response);
							if(newExpressLanes!=null ){
								// Empties the currently cached list under its own lock before
								// setting the new one, so old references see no items.
								synchronized (CurrentServerResponses.getInstance().getExpressLanes()) {
									CurrentServerResponses.getInstance().getExpressLanes().clear();
									CurrentServerResponses.getInstance().setExpressLanes(newExpressLanes);
								}
								Logger.d("expresslanestag", "fire express lanes...");
								
							}
							// Inside the try, so a parse exception skips the notification and
							// leaves the previous cache in place.
							fireExpressLanesChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}};
			Response.ErrorListener errorListener = new Response.ErrorListener() {
				
				@Override
				public void onErrorResponse(VolleyError error) {
					Logger.e("get snow plow feed error:", error.toString());
				}
			};
			
			try {
				getExpressLanesResponse(responseListener,errorListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		}
		 
	}
	
	/**
	 * Keeps the request in apiRequest for cancellation by immediatelyRefresh(); a failure building
	 * the URL propagates and is printed by the caller.
	 */
	public void getExpressLanesResponse(Response.Listener<String> responseListener,Response.ErrorListener errorListener) throws Exception {
			String urlToken = TAConfigurations.getString("express_lanes_feed_url", APIResource.URL_EXPRESS_LANES_FEED);
			String url ;
			try {
				url = MapUtilities.constructFeedUrl(urlToken);
			} catch (Exception e) {
				throw e;
			}
			apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "",responseListener, errorListener);
	}
	
	/**
	 * Restarts the refresh timer.
	 */
	public void start() {
		if (handler != null) {
			//Take care our listener may get multiple listener from multiple activity
			handler.removeCallbacks(runnable);
			// Dropping queued runs first prevents parallel refresh chains; the next fetch starts
			// one second later.
			handler.postDelayed(runnable, 1000);
		}
	}
	 
	public void stop() {
		
	}

	/**
	 * Cancels any pending request and runs an update immediately; the
	 * runnable then keeps rescheduling itself.
	 */
	public void immediatelyRefresh() {
		// Cancels an in-flight request so its late response cannot follow the forced one.
		if(apiRequest != null){
			apiRequest.cancel();
		}
		finishLoading=false;
		if (handler != null) {
			handler.removeCallbacks(runnable);
			// Queues a run 1 ms out instead of calling it directly; that run then resumes the
			// normal 60-second cycle.
			handler.postDelayed(runnable, 1);
		}
	}

	/**
	 * Used to add our net listeners that listen to us
	 * 
	 * @param listener
	 *            listener to add.
	 */
	public void addListener(ExpressLanesListener listener) {
		// Duplicate listeners by equals() are not added again.
		if (!expressLanesListeners.contains(listener)) {
			expressLanesListeners.add(listener);
		}
	}
	/**
	 * Used to remove our listeners from our list.
	 * 
	 * @param listener
	 *            listener to remove.
	 */
	public void removeListener(ExpressLanesListener listener) {		
		expressLanesListeners.remove(listener);
	}
	private void fireExpressLanesChanged() {
		finishLoading=true;
		// Notification order follows registration; changing the listener list from inside a
		// callback would make this for-each throw ConcurrentModificationException.
		for (ExpressLanesListener listener : expressLanesListeners) {
			listener.expressLanesChanged();
		}
	}
	/**
	 * Define our own listener for Express Lanes
	 */
	public interface ExpressLanesListener {
		public void expressLanesChanged();
	}
	
}

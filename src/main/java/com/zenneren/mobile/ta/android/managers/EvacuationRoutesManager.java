/*
 * Maintains the cached evacuation route list by fetching a feed whenever a self-rescheduling
 * Runnable fires on the manager's Handler. start() and immediatelyRefresh() decide when the first
 * run happens; after that each run requests the feed and posts the next run after the configured
 * interval. A response that looks like a JSON array is parsed into route objects, swapped into
 * CurrentServerResponses, and announced to listeners, while any other body is only logged. The
 * finishLoading flag shows whether listeners have been told since the last forced refresh.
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
import com.zenneren.mobile.ta.android.json.EvacuationRoutes;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EvacuationRoutesManager {

	private static EvacuationRoutesManager instance;
	private Runnable runnable;
	private Handler handler;
	private Request apiRequest;
	/**
	 * Set false by immediatelyRefresh() and true by fireEvacuationRoutesChanged().
	 */
	private boolean finishLoading=false;
	public boolean isFinishLoading() {
		return finishLoading;
	}
	public void setFinishLoading(boolean finishLoading) {
		this.finishLoading = finishLoading;
	}
	/**
	 * Lazy single instance; the second null test inside the lock keeps concurrent first callers
	 * from constructing two.
	 */
	public static EvacuationRoutesManager getInstance() {
		if (instance == null) {
			synchronized (EvacuationRoutesManager.class) {
				if (instance == null) {
					instance = new EvacuationRoutesManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Constructor that initializes our handler and runnable.
	 */
	public EvacuationRoutesManager() {
		// Uses the Looper of the constructing thread, so every later refresh runs on that thread.
		handler = new Handler();
		runnable = new Runnable() {
			@Override
			public void run() {
				getEvacuationRoutes();
				// Seconds converted to milliseconds; the default 300 schedules the next fetch
				// 300000 ms later.
				handler.postDelayed(this,TAConfigurations.getInt("evacuationroutes_feed_refresh_rate", 300) * 1000);
			}
		};
	}

	private ArrayList<EvacuationRoutesListener> evacuationRoutesListeners = new ArrayList<EvacuationRoutesListener>();

	/**
	 * Gson maps each array element to a route object, and the element's raw JSON text is kept for
	 * marker details. Throws on a non-array body or non-object element; "[]" gives an empty list.
	 */
	private ArrayList<EvacuationRoutes> generateDataByJsonObject(String data) throws Exception {
		ArrayList<EvacuationRoutes> arrayList = new ArrayList<EvacuationRoutes>();
		JSONArray jsonEvacuationRoutes = new JSONArray(data);
		Gson gson = new Gson();
		for(int i=0;i<jsonEvacuationRoutes.length();i++){
			JSONObject item=jsonEvacuationRoutes.getJSONObject(i);
			EvacuationRoutes routes=gson.fromJson(item.toString(), EvacuationRoutes.class);
			routes.setMarkerDetailData(item.toString());
			arrayList.add(routes);

		}

		return arrayList;
	}
	 
	public void getEvacuationRoutes() {
		// Nothing is requested outside MainActivity, but the Runnable keeps cycling, so fetching
		// restarts once it is current again.
		if(TAContext.getCurrentActivity() instanceof MainActivity){
			Response.Listener<String> responseListener = new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// Only a body starting with "[" is parsed; for example a body starting with
					// "{" is just logged and listeners are not notified.
					if(response !=null && !response.isEmpty() && response.startsWith("[")){
						Gson gson = new Gson();
						try {
							ArrayList<EvacuationRoutes>  newEvacuationRoutess=generateDataByJsonObject(response);
							if(newEvacuationRoutess!=null ){
								// Locks and clears the list now in the cache before replacing it,
								// leaving old references to that list empty.
								synchronized (CurrentServerResponses.getInstance().getEvacuationRoutes()) {
									CurrentServerResponses.getInstance().getEvacuationRoutes().clear();
									CurrentServerResponses.getInstance().setEvacuationRoutes(newEvacuationRoutess);
								}
								
							}
							Log.d("evacuationroutestag", "fire evacuation routes...");
							
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Placed after the catch, so listeners are notified even when parsing
						// throws; in that case the cache still holds the previous routes.
						fireEvacuationRoutesChanged();
					}else{
						Log.d("evacuationroutestag", "data is not correct:" + response);
					}
				}};

			Response.ErrorListener errorListener = new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Logger.e("get evacuation routes error:", error.toString());
				}
			};

			try {
				getEvacuationRoutesResponse(responseListener,errorListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		 
	}
	
	/**
	 * Logs the built URL, and keeps the request so immediatelyRefresh() can cancel it; a
	 * URL-building failure propagates and is printed by getEvacuationRoutes().
	 */
	public void getEvacuationRoutesResponse(Response.Listener<String> responseListener,Response.ErrorListener errorListener) throws Exception {
			String urlToken = TAConfigurations.getString("evacuationroutes_feed_url", APIResource.URL_EVACUATION_ROUTES_FEED);
			String url ;

			try {
				url = MapUtilities.constructFeedUrl(urlToken);
				Logger.i("data_manager","getEvacuationRoutesResponse url:"+url);
				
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
			// Removing any queued run first keeps one refresh chain alive whatever the number of
			// start() calls; the first run comes after one second.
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
		// Cancels the request still in flight so a stale response does not land after the forced
		// one.
		if(apiRequest != null){
			apiRequest.cancel();
		}
		
		finishLoading=false;
		if (handler != null) {
			handler.removeCallbacks(runnable);
			// Replaces any queued run with one due in 1 ms, which then falls back into the regular
			// interval.
			handler.postDelayed(runnable, 1);
		}
	}

	/**
	 * Used to add our net listeners that listen to us
	 * 
	 * @param listener
	 *            listener to add.
	 */
	public void addListener(EvacuationRoutesListener listener) {
		// Listeners already present by equals() are skipped, so each is notified once per update.
		if (!evacuationRoutesListeners.contains(listener)) {
			evacuationRoutesListeners.add(listener);
		}
	}
	/**
	 * Used to remove our listeners from our list.
	 * 
	 * @param listener
	 *            listener to remove.
	 */
	public void removeListener(EvacuationRoutesListener listener) {		
		evacuationRoutesListeners.remove(listener);
	}
	private void fireEvacuationRoutesChanged() {
		finishLoading=true;
		// Calls listeners in registration order; adding or removing one from inside a callback
		// makes this for-each throw ConcurrentModificationException.
		for (EvacuationRoutesListener listener : evacuationRoutesListeners) {
			listener.evacuationRoutesChanged();
		}
		
	}
	/**
	 * Define our own listener for Evacuation Routes
	 */
	public interface EvacuationRoutesListener {
		public void evacuationRoutesChanged();
	}

 
}

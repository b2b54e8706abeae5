/*
 * Polls a drawbridge feed on a timer and publishes each parsed list to a shared cache and to
 * registered listeners. One lazily created instance owns a Handler and a Runnable that reschedules
 * itself. start() or immediatelyRefresh() posts that Runnable, which calls getDrawbridge() and
 * then reposts itself after the configured interval. Each good response is parsed, swapped into
 * CurrentServerResponses, and then every listener is notified.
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
import com.zenneren.mobile.ta.android.json.Drawbridge;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrawbridgeManager {

	private static DrawbridgeManager instance;
	private Runnable runnable;
	private Handler handler;
	private Request apiRequest;
	/**
	 * Cleared by immediatelyRefresh() and set when listeners are notified, so callers can tell
	 * whether a forced refresh has delivered yet.
	 */
	private boolean finishLoading=false;
	public boolean isFinishLoading() {
		return finishLoading;
	}

	public void setFinishLoading(boolean finishLoading) {
		this.finishLoading = finishLoading;
	}

	/**
	 * Builds the instance on first call; the second null check inside the class lock keeps two
	 * racing first callers from each creating one.
	 */
	public static DrawbridgeManager getInstance() {
		if (instance == null) {
			synchronized (DrawbridgeManager.class) {
				if (instance == null) {
					instance = new DrawbridgeManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Constructor that initializes our handler and runnable.
	 */
	public DrawbridgeManager() {
		// new Handler() binds to the Looper of the thread running this constructor, so the refresh
		// Runnable runs on that thread.
		handler = new Handler();
		runnable = new Runnable() {
			@Override
			public void run() {
				getDrawbridge();
				// Reposts itself after every fetch; the setting is in seconds, so the default 300
				// becomes 300000 ms, five minutes.
				handler.postDelayed(this,TAConfigurations.getInt("drawbridge_feed_refresh_rate", 300) * 1000);
			}
		};
	}

	private ArrayList<DrawbridgeListener> drawbridgeListeners = new ArrayList<DrawbridgeListener>();

	/**
	 * Expects a JSON array of objects and maps each element with Gson, also keeping its raw JSON
	 * text for marker details. A body that is not an array, or an element that is not an object,
	 * throws; "[]" yields an empty list.
	 */
	private ArrayList<Drawbridge> generateDataByJsonObject(String data) throws Exception {
		ArrayList<Drawbridge> arrayList = new ArrayList<Drawbridge>();
		JSONArray jsonDrawbridge = new JSONArray(data);
		Gson gson = new Gson();
		for(int i=0;i<jsonDrawbridge.length();i++){
			JSONObject item=jsonDrawbridge.getJSONObject(i);
			Drawbridge drawbridge=gson.fromJson(item.toString(), Drawbridge.class);
			drawbridge.setMarkerDetailData(item.toString());
			arrayList.add(drawbridge);
			
		}

		return arrayList;
	}

	 
	public void getDrawbridge() {
		// Issues no request while another activity is current, but the Runnable keeps
		// rescheduling, so polling resumes when MainActivity returns.
		if(TAContext.getCurrentActivity() instanceof MainActivity){
			Response.Listener<String> responseListener = new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {    
						 if(response !=null && !response.isEmpty()){
							Gson gson = new Gson();
							ArrayList<Drawbridge>  newStations=generateDataByJsonObject(response);
							if(newStations!=null ){
								// Locks and empties the list now cached before storing the new
								// one, so code still holding the old list sees it empty.
								synchronized (CurrentServerResponses.getInstance().getDrawbridges()) {
									CurrentServerResponses.getInstance().getDrawbridges().clear();
									CurrentServerResponses.getInstance().setDrawbridges(newStations);
								}
								Logger.d("drawbridgetag", "fire border crossing listener...");
							}
							// Also reached for an empty parsed list; if parsing throws, the catch
							// skips this and the cache keeps its previous data.
							fireDrawbridgeChanged();
							
						}else{
							Log.d("borderWaitTimestag", "data is not correct:" + response);
						
						}
					} catch (Exception e) {
						e.printStackTrace();
					}}};
			Response.ErrorListener errorListener = new Response.ErrorListener() {
				
				@Override
				public void onErrorResponse(VolleyError error) {
					Logger.e("get bordercrossing feed error:", error.toString());
				}
			};
			
			try {	
				getDrawbridgeFeedResponse(responseListener,errorListener);
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
     	
	}
	/**
	 * Stores the request in apiRequest so immediatelyRefresh() can cancel it; a failure building
	 * the URL propagates to getDrawbridge(), which prints it.
	 */
	public void getDrawbridgeFeedResponse(Response.Listener<String> responseListener,Response.ErrorListener errorListener) throws Exception {
			String urlToken = TAConfigurations.getString("drawbridge_feed_url", APIResource.URL_DRAWBRIDGE_FEED);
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
			// Removing first leaves a single pending run however often start() is called; that run
			// fires one second later.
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
		if(apiRequest != null){
			apiRequest.cancel();
		}
		finishLoading=false;
		
		if (handler != null) {
			handler.removeCallbacks(runnable);
			// Removing first keeps one pending Runnable; the 1 ms delay runs the update on the
			// handler's next pass rather than inside this call.
			handler.postDelayed(runnable, 1);
		}
	}

	/**
	 * Used to add our net listeners that listen to us
	 * 
	 * @param listener
	 *            listener to add.
	 */
	public void addListener(DrawbridgeListener listener) {
		// Listeners equal to one already registered are ignored, so each gets one callback per
		// update.
		if (!drawbridgeListeners.contains(listener)) {
			drawbridgeListeners.add(listener);
		}
	}
	/**
	 * Used to remove our listeners from our list.
	 * 
	 * @param listener
	 *            listener to remove.
	 */
	public void removeListener(DrawbridgeListener listener) {		
		drawbridgeListeners.remove(listener);
	}
	private void fireDrawbridgeChanged() {
		finishLoading=true;
		// Called in registration order; a listener that adds or removes listeners during its
		// callback would make this for-each throw ConcurrentModificationException.
		for (DrawbridgeListener listener : drawbridgeListeners) {
			listener.drawbridgeChanged();
		}
		
	}
	
	/**
	 * Define our own listener for Drawbridges
	 */
	public interface DrawbridgeListener {
		public void drawbridgeChanged();
	}

	 
}

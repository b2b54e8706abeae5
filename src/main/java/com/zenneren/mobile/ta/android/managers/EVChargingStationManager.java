/*
 * Keeps a cached list of EV charging stations current by polling a feed on a repeating timer and
 * telling registered listeners when a new list arrives. A single shared instance holds a Handler
 * and a Runnable; each run fetches and then schedules the next run after the configured interval.
 * Responses are parsed element by element into station objects, replace the list in
 * CurrentServerResponses, and trigger the listener notification, which also sets finishLoading.
 * Requests go out only while MainActivity is the current activity.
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
import com.zenneren.mobile.ta.android.json.EVChargingStation;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EVChargingStationManager {

	private static EVChargingStationManager instance;
	private Runnable runnable;
	private Handler handler;
	private Request apiRequest;
	/**
	 * Goes false when immediatelyRefresh() starts a forced update and true when listeners are told
	 * of new data.
	 */
	private boolean finishLoading=false;
	public boolean isFinishLoading() {
		return finishLoading;
	}

	public void setFinishLoading(boolean finishLoading) {
		this.finishLoading = finishLoading;
	}

	/**
	 * Lazy creation; the repeated null check under the class lock stops two first callers from
	 * each making an instance.
	 */
	public static EVChargingStationManager getInstance() {
		if (instance == null) {
			synchronized (EVChargingStationManager.class) {
				if (instance == null) {
					instance = new EVChargingStationManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Constructor that initializes our handler and runnable.
	 */
	public EVChargingStationManager() {
		// Bound to the Looper of whichever thread first calls getInstance(), which is where every
		// scheduled refresh then runs.
		handler = new Handler();
		runnable = new Runnable() {
			@Override
			public void run() {
				getEVChargingStation();
				// Interval is read on every run, in seconds; the default 300 gives a 300000 ms
				// delay.
				handler.postDelayed(this,TAConfigurations.getInt("ev_charging_feed_refresh_rate", 300) * 1000);
			}
		};
	}

	private ArrayList<EVChargingStationListener> evChargingStationListeners = new ArrayList<EVChargingStationListener>();

	/**
	 * Each array element is turned back into text, mapped to a station by Gson, and that same text
	 * is kept as marker detail data. Non-array input or a non-object element throws, and the
	 * caller then skips the update.
	 */
	private ArrayList<EVChargingStation> generateDataByJsonObject(String data) throws Exception {
		ArrayList<EVChargingStation> arrayList = new ArrayList<EVChargingStation>();
		JSONArray jsonEVChargingStations = new JSONArray(data);
		Gson gson = new Gson();
		for(int i=0;i<jsonEVChargingStations.length();i++){
			JSONObject item=jsonEVChargingStations.getJSONObject(i);
			EVChargingStation station=gson.fromJson(item.toString(), EVChargingStation.class);
			station.setMarkerDetailData(item.toString());
			arrayList.add(station);

		}
		return arrayList;
	}


	public void getEVChargingStation() {
		// When another activity is in front nothing is sent, yet the timer keeps running, so
		// fetching resumes once MainActivity is current.
		if(TAContext.getCurrentActivity() instanceof MainActivity){
			Response.Listener<String> responseListener = new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						if(response !=null && !response.isEmpty()){
							Gson gson = new Gson();
							ArrayList<EVChargingStation>  newEVChargingStation=generateDataByJsonObject(response);
							if(newEVChargingStation!=null ){
								// Synchronizes on the list already cached and clears it before the
								// swap, so any earlier reference to that list becomes empty.
								synchronized (CurrentServerResponses.getInstance().getEvChargingStations()) {
									CurrentServerResponses.getInstance().getEvChargingStations().clear();
									CurrentServerResponses.getInstance().setEvChargingStations(newEVChargingStation);
								}
								Logger.d("evChargingStationtag", "fire border crossing listener...");
							}
							// Runs for an empty list too; a parse exception jumps to the catch, so
							// listeners are not notified and the old cache stays.
							fireEVChargingStationChanged();

						}else{
							Log.d("borderWaitTimestag", "data is not correct:" + response);

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}};
			Response.ErrorListener errorListener = new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					Logger.e("get bordercrossing feed error:", error.toString());
				}
			};

			try {
				getEVChargingStationFeedResponse(responseListener,errorListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Builds the URL from a configurable token with a built-in default; the resulting request is
	 * kept so a forced refresh can cancel it.
	 */
	public void getEVChargingStationFeedResponse(Response.Listener<String> responseListener,Response.ErrorListener errorListener) throws Exception {
		String urlToken = TAConfigurations.getString("ev_charging_feed_url", APIResource.URL_EV_CHARGING_STATION_FEED);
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
			// Cancelling any queued run first means repeated calls still leave one pending run,
			// due after one second.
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
		// Drops a request still in flight so its response cannot arrive after the forced one.
		if(apiRequest != null){
			apiRequest.cancel();
		}
		finishLoading=false;

		if (handler != null) {
			handler.removeCallbacks(runnable);
			// A 1 ms delay queues the run on the handler rather than running it here; the Runnable
			// then keeps its normal cycle.
			handler.postDelayed(runnable, 1);
		}
	}

	/**
	 * Used to add our net listeners that listen to us
	 *
	 * @param listener
	 *            listener to add.
	 */
	public void addListener(EVChargingStationListener listener) {
		// Equality-based check, so the same listener registered twice is notified once per update.
		if (!evChargingStationListeners.contains(listener)) {
			evChargingStationListeners.add(listener);
		}
	}
	/**
	 * Used to remove our listeners from our list.
	 *
	 * @param listener
	 *            listener to remove.
	 */
	public void removeListener(EVChargingStationListener listener) {
		evChargingStationListeners.remove(listener);
	}
	private void fireEVChargingStationChanged() {
		finishLoading=true;
		// Notification is in registration order; listeners must not add or remove listeners from
		// inside this callback or the for-each throws ConcurrentModificationException.
		for (EVChargingStationListener listener : evChargingStationListeners) {
			listener.evChargingStationChanged();
		}

	}

	/**
	 * Define our own listener for EV Charging Stations
	 */
	public interface EVChargingStationListener {
		public void evChargingStationChanged();
	}


}

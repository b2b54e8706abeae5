/*
 * Polls the plow tracking feed, stores its records in CurrentServerResponses, then on a background
 * thread reduces them to one marker per vehicle and, back on the main thread, notifies listeners.
 * A Runnable posted on a Handler fetches and re-posts itself, started by start() or
 * immediatelyRefresh(). The success callback parses, caches and launches LoadTrackMyPlows; that
 * task's onPostExecute fires the listeners and sets finishLoading, which immediatelyRefresh()
 * clears.
 */
package com.zenneren.mobile.ta.android.managers;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.MainActivity;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.TrackMyPlow;
import com.zenneren.mobile.ta.android.json.TrackMyPlowResponse;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

public class TrackMyPlowManager {
	private static TrackMyPlowManager instance = null;
	private ArrayList<TrackMyPlowListener> trackMyPlowListeners= new ArrayList<TrackMyPlowListener>();
	private Long currentTimeStamp;
	private boolean finishLoading = false;

	public boolean isFinishLoading() {
		return finishLoading;
	}

	public void setFinishLoading(boolean finishLoading) {
		this.finishLoading = finishLoading;
	}

	/**
	 * Re-checks under the class lock so concurrent first calls still yield one manager.
	 */
	public static TrackMyPlowManager getInstance() {
		if (instance == null) {
	 		synchronized(TrackMyPlowManager.class){
	 			if (instance == null) {
	 				instance = new TrackMyPlowManager();
	 			}
	 		}
	 	}
	 	return instance;
	 }

	public interface TrackMyPlowListener {
		void trackMyPlowChanged();
	}

	/**
	 * Uses the Looper of the thread that first calls getInstance(), so polling runs on that
	 * thread.
	 */
	private Handler handler = new Handler();

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			getTrackMyPlows();
			// The rate is read in seconds each run; the default 60 means 60000 ms between fetches.
			handler.postDelayed(this, 1000 * TAConfigurations.getInt("track_my_plow_feed_refresh_rate", 60));
		}
	};

	public void getTrackMyPlows() {
		// Nothing is fetched unless MainActivity is current, yet the Runnable still reschedules.
		if (TAContext.getCurrentActivity() instanceof MainActivity) {
			Response.Listener<String> successListener = new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// A null or empty body returns before any caching, marker building or
					// notification.
					if (response == null || response.isEmpty()) {
						Log.d("trackMyPlowtag", "data is not correct:" + response);
						return;
					}
					Gson gson = new Gson();
					try {
						// The feed is either a wrapping object or a bare array of records
						TrackMyPlowResponse result;
						// A body starting with "{" is decoded as TrackMyPlowResponse; anything
						// else is decoded as a bare array and wrapped in a new
						// TrackMyPlowResponse.
						if (response.startsWith("{")) {
							result = gson.fromJson(response, TrackMyPlowResponse.class);
						} else {
							result = new TrackMyPlowResponse();
							ArrayList<TrackMyPlow> logRecords = gson.fromJson(response.toString(), new TypeToken<ArrayList<TrackMyPlow>>(){}.getType());
							result.setLogRecords(logRecords);
						}
						// When the records are null the cache keeps its previous list.
						if (result.getLogRecords() != null) {
							ArrayList<TrackMyPlow> trackMyPlows = result.getLogRecords();
							CurrentServerResponses.getInstance().setTrackMyPlows(trackMyPlows);
							Log.d("trackmyplowtag", "fire trackmyplows...");
						}
						// Runs even when no records were stored, so markers are rebuilt from
						// whatever list the cache already holds.
						new LoadTrackMyPlows().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Logger.e("get track My Plow feed error:", error.toString());
				}
			};
			try {
				getTrackMyPlowResponse(successListener, errorListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Keeps one marker per vehicle, preferring the most recently updated record
	private void generateTrackMyPlowMarkersData(ArrayList<TrackMyPlow> trackMyPlowItems) {
		// Holds vehicle IDs already seen, so a repeat ID goes to the replacement branch.
		ArrayList<String> existedVehicleId = new ArrayList<String>();
		ArrayList<TrackMyPlow> markers = new ArrayList<TrackMyPlow>();
		for(int i = 0; i < trackMyPlowItems.size(); i++) {
			TrackMyPlow item = trackMyPlowItems.get(i);
			// Null items and items without a vehicle ID are skipped and produce no marker.
			if(item != null && item.getVehicleID() != null) {
				if(existedVehicleId.contains(item.getVehicleID())) {
					for(int j = 0; j < markers.size(); j++) {
						TrackMyPlow prevItem = markers.get(j);
						if(prevItem != null && prevItem.getVehicleID() != null
								&& prevItem.getVehicleID().equals(item.getVehicleID())) {
							// With records A (vehicle 7, lastUpdated 100), B (vehicle 9, 50), C
							// (vehicle 7, 200), markers becomes [A], then [A, B], then C replaces
							// A to give [C, B]; an equal timestamp keeps the earlier record.
							if(item.getLastUpdated() > prevItem.getLastUpdated()) {
								markers.remove(prevItem);
								// A replacement goes to index 0, so marker order does not follow
								// the input order.
								markers.add(0, item);
							}
							break;
						}
					}
				} else {
					existedVehicleId.add(item.getVehicleID());
					markers.add(item);
				}
			}
		}
		CurrentServerResponses.getInstance().setTrackMyPlowMarkers(markers);
	}

	/**
	 * doInBackground runs on the thread pool and onPostExecute on the main thread, so listeners
	 * are always called on the main thread.
	 */
	private class LoadTrackMyPlows extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			ArrayList<TrackMyPlow> trackMyPlows = CurrentServerResponses.getInstance().getTrackMyPlows();
			generateTrackMyPlowMarkersData(trackMyPlows);
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				fireTrackMyPlowChanged();
			}
		}

	}

	private Request apiRequest;

	public void getTrackMyPlowResponse(Response.Listener successListener,
			 						   Response.ErrorListener errorListener) throws Exception {
		String url = TAConfigurations.getString("track_my_plow_feed_url", APIResource.URL_TRACK_MY_PLOW_FEED);
		url = MapUtilities.constructFeedUrl(url);
		// Stored so immediatelyRefresh() can cancel an unfinished request.
		apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", successListener, errorListener);
	}

	public void start() {
		if (handler != null) {
			// Removing queued runs first stops repeated start() calls from creating parallel
			// polling.
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1000);
		}
	}
	public void stop() {

	}

	/**
	 * Cancels the pending request, clears finishLoading and reruns the fetch after 1 ms.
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

	public void addListener(TrackMyPlowListener listener) {
		if(!trackMyPlowListeners.contains(listener)){
			trackMyPlowListeners.add(listener);
		}
	}

	public void removeListener(TrackMyPlowListener listener) {
		trackMyPlowListeners.remove(listener);
	}

	private void fireTrackMyPlowChanged() {
		this.finishLoading = true;
		// Listeners must not add or remove listeners during trackMyPlowChanged, since this
		// for-each would throw ConcurrentModificationException.
		for(TrackMyPlowListener listener:trackMyPlowListeners) {
			listener.trackMyPlowChanged();
		}
	}
}

/*
 * Polls a road work feed on a repeating timer, merges each parsed batch into the shared server
 * response cache and notifies registered listeners. The Handler runnable calls getRoadWorks, which
 * builds Volley callbacks while MainActivity is current and passes them to getRoadWorkResponse.
 * The success callback parses the JSON array and copies the played state of cached road works onto
 * new ones with the same ID. It then replaces the cache and fires roadWorkChanged. Polling begins
 * with start, and immediatelyRefresh cancels the last request and restarts the cycle at once.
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
import com.zenneren.mobile.ta.android.json.RoadWork;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoadWorkManager {
	private static RoadWorkManager instance;
	
	/**
	 * The last request built by getRoadWorkResponse, kept so immediatelyRefresh can cancel it.
	 */
	private Request apiRequest;
	/**
	 * Set true after a parsed batch has been cached and announced; immediatelyRefresh resets it.
	 */
	private boolean finishLoading = false;

	public boolean isFinishLoading() {
		return finishLoading;
	}

	public void setFinishLoading(boolean finishLoading) {
		this.finishLoading = finishLoading;
	}

	/**
	 * Posts to the looper of the thread that first calls getInstance, since it uses the
	 * no-argument constructor.
	 */
	private Handler handler = new Handler();

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			getRoadWorks();

			// The rate is in seconds with a default of 60, giving 60000 ms between fetches. The
			// runnable reschedules whether or not a request was sent.
			handler.postDelayed(this,TAConfigurations.getInt("roadwork_feed_refresh_rate",60)*1000);
		}
	};

	private ArrayList<RoadWorkListener> roadWorkListeners = new ArrayList<RoadWorkManager.RoadWorkListener>();

	/**
	 * Private, so instances come only from getInstance.
	 */
	private RoadWorkManager() {
	}

	public static RoadWorkManager getInstance() {
		// The second null check inside the lock stops two racing first callers from each creating
		// an instance.
		if (instance == null) 
			synchronized (RoadWorkManager.class) {
				if (instance == null) 
					instance = new RoadWorkManager();           
			}
		return instance;
	}

	/**
	 * Maps each array element with Gson and keeps its raw JSON text as marker detail data.
	 * Non-array text or a non-object element throws and fails the whole batch, while "[]" yields
	 * an empty list.
	 */
	private ArrayList<RoadWork> generateDataByJsonObject(String jsonString)
			throws Exception {
		ArrayList<RoadWork> roadWorkArrayList = new ArrayList<RoadWork>();
		JSONArray array = new JSONArray(jsonString);
		Gson mGson = new Gson();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);

			RoadWork roadWork = mGson.fromJson(object.toString(),RoadWork.class);

			roadWork.setMarkerDetailData(object.toString());

			roadWorkArrayList.add(roadWork);
		}

		return roadWorkArrayList;
	}

	/**
	 * Reached only from the polling runnable; does nothing unless MainActivity is the current
	 * activity.
	 */
	private void getRoadWorks() {
        if (TAContext.getCurrentActivity() instanceof MainActivity) {

            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // A body that does not start with "[" is not rejected here. Instead, the
                    // JSONArray constructor throws, the catch below prints it, and the cache stays
                    // unchanged with listeners silent.
                    if (null == response || response.isEmpty()) {
                        return;
                    }

                    Gson mGson = new Gson();
                    try {
                        ArrayList<RoadWork> newRoadWorks = generateDataByJsonObject(response);

                        // generateDataByJsonObject either returns a list or throws, so this branch
                        // runs whenever parsing succeeds.
                        if (newRoadWorks != null) {
                            // Carry the played state of cached road works over to new ones with the same id
                            ArrayList<RoadWork> old = new ArrayList<RoadWork>();
                            // The snapshot is taken under the cache list's lock, because that list
                            // is cleared once the merge is done.
                            synchronized (CurrentServerResponses.getInstance().getRoadWorks()) {
                                old.addAll(CurrentServerResponses.getInstance().getRoadWorks());
                            }
                            for (int i = newRoadWorks.size() - 1; i >= 0; i--) {
                                RoadWork roadWork = newRoadWorks.get(i);
                                if (null == roadWork)
                                    continue;
                                // Example: cached work "7" is played and the feed returns "7" and
                                // "8". The new "7" inherits played and its timestamp, while "8"
                                // keeps Gson's values. A null new ID matches nothing, and the
                                // first matching cached entry wins.
                                String newID = roadWork.getID();
                                for (RoadWork oldWork : old) {
                                    if (oldWork == null || oldWork.getID() == null)
                                        continue;
                                    if (oldWork.getID().equals(newID)) {
                                        roadWork.setPlayed(oldWork.isPlayed());
                                        roadWork.setPlayedTimestamp(oldWork.getPlayedTimestamp());
                                        break;
                                    }
                                }
                            }

                            synchronized (CurrentServerResponses.getInstance().getRoadWorks()) {
                                // Empties the previous cached list before installing the new one;
                                // old still holds the earlier entries.
                                CurrentServerResponses.getInstance().getRoadWorks().clear();
                                CurrentServerResponses.getInstance().setRoadWorks(newRoadWorks);
                            }

                            old.clear();
                            Logger.d("roadworktag", "fire road work...");
                        }
                        Logger.e("data_manager", "getRoadWork size:" + newRoadWorks.size());
                        // Runs after the cache is replaced, so listeners see the new road works.
                        // An empty array still empties the cache and notifies.
                        fireRoadWorkChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get road work feed error:", error.toString());
                }
            };

            try {
                getRoadWorkResponse(listener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}

	/**
	 * Reads the feed URL from configuration, falling back to the built-in constant, passes it
	 * through constructFeedUrl, and keeps the returned request for cancellation.
	 */
	public void getRoadWorkResponse(Response.Listener<String> listener,
			Response.ErrorListener errorListener) throws Exception {
		String url = null;
		url = TAConfigurations.getString("roadwork_feed_url",APIResource.URL_ROAD_WORK_FEED);
		url = MapUtilities.constructFeedUrl(url);
		Logger.e("data_manager", "getRoadWork url:" + url);

		apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", listener, errorListener);
	}


	public void start() {

		if((handler != null)) {
			// Dropping pending callbacks first means repeated start calls keep a single polling
			// loop, and the first fetch follows about one second later.
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1000);
		}
	}

	public void stop() {

	}

	/**
	 * Cancels the last request so its late answer is not delivered. It also clears finishLoading
	 * and swaps the scheduled run for one due in 1 ms, after which the runnable resumes the normal
	 * interval.
	 */
	public void immediatelyRefresh() {
		if (apiRequest != null)
			apiRequest.cancel();
		finishLoading = false;
		if (null != handler) {
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1);
		}
	}

	public interface RoadWorkListener {
		public void roadWorkChanged();
	}

	/**
	 * Duplicates, judged by equals, are ignored, so each listener is told once per change.
	 */
	public void addListener(RoadWorkListener listener) {
		if (!roadWorkListeners.contains(listener)) {
			roadWorkListeners.add(listener);
		}
	}

	public void removeListener(RoadWorkListener listener) {
		roadWorkListeners.remove(listener);
	}

	/**
	 * The merge has already happened in the response callback, so this only flags completion and
	 * notifies.
	 */
	private void fireRoadWorkChanged() {
		finishLoading = true;

		for (RoadWorkListener listener : roadWorkListeners) {
			listener.roadWorkChanged();
		}
	}
}

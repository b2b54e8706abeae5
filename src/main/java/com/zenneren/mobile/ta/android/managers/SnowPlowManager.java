/*
 * Keeps the cached snow plow list current by polling a feed on a timer and notifying registered
 * listeners once a new list is in place. A Handler-posted Runnable calls getSnowPlows and then
 * reposts itself, so start and immediatelyRefresh only need to restart that loop. A response is
 * read either as a SnowPlowResponse of log records, which a background AsyncTask reduces to the
 * newest record per vehicle, or as a plain JSON array of plows. On both paths, played state is
 * carried over from cached plows with the same vehicle ID before the list in
 * CurrentServerResponses is replaced under a lock on the old list, and then listeners are told.
 */
package com.zenneren.mobile.ta.android.managers;

import android.os.AsyncTask;
import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.MainActivity;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.SnowPlowResponse;
import com.zenneren.mobile.ta.android.json.Snowplow;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SnowPlowManager {
	/**
	 * Notified in registration order by fireSnowPlowChanged; addListener keeps each listener at
	 * most once.
	 */
	private ArrayList<SnowPlowListener> snowplowListeners;
	private static SnowPlowManager instance = null;
	/**
	 * Built with no Looper argument, so it posts to the Looper of the thread that first calls
	 * getInstance, and the polling Runnable runs on that thread.
	 */
	private Handler handler;
	private Runnable runnable;
	/**
	 * Latest feed request, kept so immediatelyRefresh can cancel it before restarting the poll.
	 */
	private Request apiRequest;
	/**
	 * Written by LoadTrackMyPlows on a worker thread and read back in onPostExecute; volatile so
	 * the later read sees the list the background step built.
	 */
	private volatile ArrayList<Snowplow> newTrackMyPlows;
	/**
	 * Set by fireSnowPlowChanged and cleared by immediatelyRefresh, so callers can tell whether a
	 * list has been delivered since the last forced refresh.
	 */
	private boolean finishLoading = false;

	private SnowPlowManager() {
		snowplowListeners = new ArrayList<SnowPlowListener>();
		handler = new Handler();
		runnable = new Runnable() {
			@Override
			public void run() {
				getSnowPlows();
				// Reposting after each fetch keeps the loop alive; the setting is in seconds, so
				// the default of 60 gives a delay of 60000 ms.
				handler.postDelayed(this,
						1000*TAConfigurations.getInt("snowplow_feed_refresh_rate",60));
			}
		};
	}

	public boolean isFinishLoading() {
		return finishLoading;
	}

	public void setFinishLoading(boolean finishLoading) {
		this.finishLoading = finishLoading;
	}

	/**
	 * Creates the single instance on first use; the second check inside the class lock stops two
	 * threads from each building one.
	 */
	public static SnowPlowManager getInstance() {
		if (instance == null) {
			synchronized (SnowPlowManager.class) {
				if (instance == null) {
					instance = new SnowPlowManager();
				}
			}
		}
		return instance;
	}

    /**
     * Turns a JSON array string into plows with one Gson conversion per element, and stores each
     * element's raw JSON text on its plow through setMarkerDetailData. Throws if the string is not
     * a JSON array, so callers must catch; an empty array gives an empty list.
     */
    private ArrayList<Snowplow> generateDataByJsonObject (String responseString) throws Exception {

        ArrayList<Snowplow> mData = new ArrayList<Snowplow>();
        
        JSONArray jsonArray = new JSONArray(responseString);
        Gson gson = new Gson();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            Snowplow data = gson.fromJson(obj.toString(),
                    Snowplow.class);
            data.setMarkerDetailData(obj.toString());
            mData.add(data);
        }
        
        return mData;
    }


	private void getSnowPlows() {
		// Skips the fetch unless the current activity is MainActivity; the timer keeps reposting,
		// so polling resumes once it is.
		if (TAContext.getCurrentActivity() instanceof MainActivity) {
			Response.Listener<String>  listener = new Response.Listener<String>() {

				@Override
				public void onResponse(String arg0) {
					// A null or empty body is ignored: the cache stays as it was and no listener
					// is told.
					if (arg0 != null && !arg0.toString().isEmpty()) {
						ArrayList<Snowplow> mData;
						Gson gson = new Gson();
						try {
							// On this path the body holds log records, possibly several per
							// vehicle. They are stored raw and reduced in the background, and
							// notification happens in onPostExecute rather than here.
							if (Utilities.isSpecialFeed("snowplow")) {
								SnowPlowResponse response = gson.fromJson(arg0, SnowPlowResponse.class);
                                mData = response.getLogRecords();
								CurrentServerResponses.getInstance().setSnowPlowResponse(mData);
								// THREAD_POOL_EXECUTOR lets the task run in parallel instead of
								// queuing behind other AsyncTasks on the default serial executor.
								new LoadTrackMyPlows().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}else {
                                mData = generateDataByJsonObject(arg0);
                                if (mData != null) {
                                    ArrayList<Snowplow> mOldSnowPlows = new ArrayList<Snowplow>();

                                    // Copy the cached list under its lock so the merge below works
                                    // on a snapshot.
                                    synchronized (CurrentServerResponses.getInstance().getSnowPlows()) {
                                        mOldSnowPlows.addAll(CurrentServerResponses.getInstance().getSnowPlows());
                                    }

                                    Snowplow newSP, oldSP;
                                    String vId;
                                    // Each new plow takes the played flag and timestamp of the
                                    // first cached plow with the same vehicle ID, so a refresh
                                    // does not lose which plows were already played. Cached
                                    // entries without a vehicle ID are skipped, and a new plow
                                    // with no match keeps the values Gson parsed.
                                    for (int i = mData.size() - 1; i >= 0; i--) {
                                        newSP = mData.get(i);
                                        if (newSP != null) {
                                            vId = newSP.getVehicleID();

                                            for (int j = 0; j < mOldSnowPlows.size(); j++) {
                                                oldSP = mOldSnowPlows.get(j);
                                                if (oldSP == null || oldSP.getVehicleID() == null) {
                                                    continue;
                                                }

                                                if (oldSP.getVehicleID().equals(vId)) {
                                                    newSP.setPlayed(oldSP.isPlayed());
                                                    newSP.setPlayedTimestamp(oldSP.getPlayedTimestamp());
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    // Replaces the cached plows with the merged list while holding
                                    // the same lock used for the snapshot.
                                    synchronized (CurrentServerResponses.getInstance().getSnowPlows()) {
                                        CurrentServerResponses.getInstance().getSnowPlows().clear();
                                        CurrentServerResponses.getInstance().setSnowPlows(mData);
                                    }
                                    mOldSnowPlows.clear();
                                    Logger.d("snowplowtag", "fire snow plow...");
                                }
                                fireSnowPlowChanged();
                            }

						} catch (Exception e) {
							// A parse failure is only printed: the cache keeps its previous
							// contents and listeners are not told.
							e.printStackTrace();
						}
					}
				}
			};
			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					// Errors are only logged; the next timer tick tries again.
					Logger.e("get snow plow feed error:", arg0.toString());
				}
			};

			try {
				this.getSnowPlowResponse(listener, errorListener);
			} catch (Exception e) {
				e.printStackTrace();
			}				
		} 									
	}
	
	  /**
	   * Reduces the stored log records to one per vehicle in doInBackground. Then, in
	   * onPostExecute, it merges played state from the cache, replaces the cache and notifies
	   * listeners.
	   */
	  private class LoadTrackMyPlows extends AsyncTask<Void, Void, Boolean> {

	        @Override
	        protected Boolean doInBackground(Void... params) {
                SnowPlowManager.this.generateTrackMyPlowMarkersData(CurrentServerResponses.getInstance().getSnowPlowResponse());
	            return true;
	        }

	        @Override
	        protected void onPostExecute(final Boolean success) {
	            if (success) {
					final ArrayList<Snowplow> trackMyPlows = SnowPlowManager.this.newTrackMyPlows;
					if (trackMyPlows != null) {
						ArrayList<Snowplow> mOldSnowPlows = new ArrayList<Snowplow>();

						synchronized (CurrentServerResponses.getInstance().getSnowPlows()) {
							mOldSnowPlows.addAll(CurrentServerResponses.getInstance().getSnowPlows());
						}

						for (Snowplow sp : mOldSnowPlows) {
							// Only cached plows that were played are looked up, so records for
							// vehicles that were never played keep their parsed values.
							if (sp != null && sp.isPlayed()) {
								for (int i = trackMyPlows.size() - 1; i >= 0; i--) {
									Snowplow data = trackMyPlows.get(i);
									if (data != null) {
										String vId = data.getVehicleID();
										if ( sp.getVehicleID() != null && sp.getVehicleID ().equals ( vId )) {
											data.setPlayed(sp.isPlayed());
											data.setPlayedTimestamp(sp.getPlayedTimestamp());
											break;
										}
									}
								}

							}
						}
						synchronized (CurrentServerResponses.getInstance().getSnowPlows()) {
							CurrentServerResponses.getInstance().getSnowPlows().clear();
							CurrentServerResponses.getInstance().setSnowPlows(trackMyPlows);
						}
						mOldSnowPlows.clear();
						Logger.d("snowplowtag", "fire snow plow...");
					}

					// Listeners are told even when no reduced list was produced.
					fireSnowPlowChanged();
				}
	        }
	    }

    /**
     * Keeps the record with the largest getLastUpdated for each vehicle ID. Example: A(10), B(5),
     * A(20) first gives [A(10), B(5)]; A(20) is newer, so A(10) is removed and A(20) goes to the
     * front, giving [A(20), B(5)]. A replaced vehicle moves to index 0, records with no vehicle ID
     * are dropped, and on an equal timestamp the first record seen stays.
     */
    private void generateTrackMyPlowMarkersData ( ArrayList<Snowplow> allSP ) {

    
        // Tracks the IDs already added so a new vehicle is detected without scanning the result
        // list.
        ArrayList<String> plowVehicles = new ArrayList<>();
        ArrayList<Snowplow> newTrackMyPlows = new ArrayList<>();
        for (int lg = 0; lg < allSP.size(); lg++) {
            Snowplow log = allSP.get(lg);
            if (log != null && log.getVehicleID () != null) {
            	if (plowVehicles.contains(log.getVehicleID())) {
                    for (int m = 0; m < newTrackMyPlows.size(); m++) {
                        Snowplow markD = newTrackMyPlows.get ( m );
                        if ( markD != null && markD.getVehicleID () != null ) {
	                        if (markD.getVehicleID ().equals ( log.getVehicleID () )) {
	                            if (log.getLastUpdated() > markD.getLastUpdated()) {
	                                newTrackMyPlows.remove(markD);
	                                newTrackMyPlows.add(0, log);
	                            }
	                            break;
	                        }
                        }
                    }
                } else {
                    plowVehicles.add(log.getVehicleID ());
                    newTrackMyPlows.add(log);
                }
            }
        }
        // Published to the field for onPostExecute to pick up.
        this.newTrackMyPlows = newTrackMyPlows;
    }
    
	public void getSnowPlowResponse(Response.Listener<String> listener, Response.ErrorListener errorListener) throws Exception {
		// The configured snowplow_feed_url, or the built-in feed address, is passed through
		// MapUtilities.constructFeedUrl.
		String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("snowplow_feed_url", APIResource.URL_SNOWPLOW_FEED));
		apiRequest = ServerDelegate.volleyStringRequest(
				Request.Method.GET, url, "", listener, errorListener);
	}

	/**
	 * First run comes after one second; removing pending callbacks first means a second start call
	 * does not create a second polling loop.
	 */
	public void start() {
		// start the management
		if (handler != null) {
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1000);
		}
	}

	public void stop() {

	}
	
	/**
	 * Cancels the in-flight request so its response is not delivered, clears finishLoading, and
	 * reruns the poll after 1 ms, which also restarts the refresh interval.
	 */
	public void immediatelyRefresh() {
		if (apiRequest != null) {
        	apiRequest.cancel();
		}
		finishLoading = false;
		if (handler != null) {
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1);
		}
	}

	public interface SnowPlowListener {
		public void snowplowChanged();
	}

	public void addListener(SnowPlowListener incidentsListener) {
		if (!this.snowplowListeners.contains(incidentsListener)) {
			this.snowplowListeners.add(incidentsListener);
		}
	}

	public void removeListener(SnowPlowListener incidentsListener) {
		this.snowplowListeners.remove(incidentsListener);
	}

	private void fireSnowPlowChanged() {
		// Set before the callbacks run, so a listener that checks isFinishLoading sees true.
		finishLoading = true;
		for (SnowPlowListener snowplowListener : snowplowListeners) {
			snowplowListener.snowplowChanged();
		}
	}	
}

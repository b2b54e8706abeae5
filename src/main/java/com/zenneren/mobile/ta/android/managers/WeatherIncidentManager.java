/*
 * Polls for weather incidents, converts them into WeatherIncident objects, merges them into the
 * shared cache in CurrentServerResponses and notifies registered listeners. A Handler-posted
 * runnable drives each cycle and reschedules itself by a configured refresh rate. It picks either
 * a plain feed that returns a JSON array or a paged data lake API. In the paged path, pageKey and
 * newWeatherIncidents carry state across successive requests until the last page arrives. No
 * request is made unless the current activity is a MainActivity.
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
import com.zenneren.mobile.ta.android.json.WeatherIncident;
import com.zenneren.mobile.ta.android.json.datalake.DataLakeAPIHit;
import com.zenneren.mobile.ta.android.json.datalake.DataLakeAPIResponse;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherIncidentManager {

	private static WeatherIncidentManager instance = null;
	private ArrayList<WeatherIncidentListener> weatherIncidentListeners;
	private Request apiRequest;
	private ArrayList<WeatherIncident> newWeatherIncidents;
	/**
	 * Cursor for the next data lake page; null means the next request fetches the first page and
	 * starts a fresh list.
	 */
	private String pageKey = null;
	/**
	 * Set true each time listeners are notified and cleared by immediatelyRefresh, so callers can
	 * tell whether a cycle has delivered data yet.
	 */
	private boolean finishLoading = false;
	
	public boolean isFinishLoading() {
		return finishLoading;
	}

	public void setFinishLoading(boolean finishLoading) {
		this.finishLoading = finishLoading;
	}

	public WeatherIncidentManager() {
		weatherIncidentListeners = new ArrayList<WeatherIncidentListener>();
	}

	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that constructs
	 * the manager, and the polling runnable runs there.
	 */
	private Handler handler = new Handler();
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (Utilities.isDataLakeFeed("weatherIncident")) {
				// Resetting the cursor makes each cycle start at the first page even if an earlier
				// cycle ended mid-paging on an error.
				pageKey = null;
				getDataLakeAPIWeatherIncidents();
			} else {
				getWeatherIncidents();
			}
			
			// Seconds, defaulting to 300; a configured 120 posts the next run 120000 ms later. The
			// cycle reschedules whatever the outcome, since the fetch above only starts an
			// asynchronous request.
			int refreshRate = TAConfigurations.getInt("weatherIncident_feed_refresh_rate", 5 * 60);
			handler.postDelayed(this, refreshRate * 1000);
		}
	};

	public void start() {
		if (handler != null) {
			// Removing pending callbacks first keeps repeated start calls from stacking several
			// polling loops; the first fetch follows after one second.
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1000);
		}
	}
	
	public void stop() {

	}

	public void immediatelyRefresh() {
		if (apiRequest != null) {
			// Cancelling the request in flight keeps its late response from landing after the
			// refreshed data; for paged fetches only the most recent page request is held here.
			apiRequest.cancel();
		}
		finishLoading = false;
		if (handler != null) {
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1);
		}
	}
	
	public static WeatherIncidentManager getInstance() {
		if (instance == null) {
			synchronized (WeatherIncidentManager.class) {
				// The second check under the class lock stops two threads that both saw null from
				// each creating an instance.
				if (instance == null) {
					instance = new WeatherIncidentManager();
				}
			}
		}
		return instance;
	}

	public void addListener(WeatherIncidentListener listener) {
		// Duplicates are ignored so each listener is notified once per change.
		if (!weatherIncidentListeners.contains(listener)) {
			weatherIncidentListeners.add(listener);
		}
	}

	public void removeListener(WeatherIncidentListener listener) {
		weatherIncidentListeners.remove(listener);
	}

	/**
	 * Throws if the text is not a JSON array or any element is not an object, so no partial list
	 * is returned; each incident keeps its element's raw JSON as marker detail data.
	 */
	private ArrayList<WeatherIncident> generateDataByJsonObject(String response) throws Exception {
		ArrayList<WeatherIncident> result = new ArrayList<WeatherIncident>();

		JSONArray jsonArray = new JSONArray(response);
		Gson gson = new Gson();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject data = jsonArray.getJSONObject(i);
			WeatherIncident m = gson.fromJson(data.toString(), WeatherIncident.class);
			m.setMarkerDetailData(data.toString());
			result.add(m);
		}
		return result;
	}

	public void getWeatherIncidents() {
		if (TAContext.getCurrentActivity() instanceof MainActivity) {
			Response.Listener<String> responseListener = 
					new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					if (response != null && !response.isEmpty()) {
						// Bodies that are not a JSON array are dropped without notifying
						// listeners.
						if (response.startsWith("[")) {
							Gson gson = new Gson();
							try {
								// A parse failure leaves the previous list in place and skips
								// notification.
								newWeatherIncidents = generateDataByJsonObject(response);
								Logger.e("data_manager", "getWeatherIncident size:" + newWeatherIncidents.size());

								fireWeatherIncidentChanged();
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			};
			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Logger.e("get weather incident feed error:", error.toString());
				}
			};
			try {
				getWeatherIncidentResponse(responseListener, errorListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void getWeatherIncidentResponse(Response.Listener<String> responseListener,
			Response.ErrorListener errorListener) throws Exception {

		// Falls back to the built-in feed URL when none is configured; the request is kept in
		// apiRequest so immediatelyRefresh can cancel it.
		String feedUrl = TAConfigurations.getString("weatherIncident_feed_url", APIResource.URL_WEATHER_INCIDENTS_FEED);
		feedUrl = MapUtilities.constructFeedUrl(feedUrl);

		Logger.e("data_manager", "getWeatherIncident url:" + feedUrl);
		
		apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, feedUrl, "", responseListener, errorListener);
	}

	/*
	 * Copies the played state from the cached incidents onto the new ones,
	 * then replaces the cached incidents
	 */
	@SuppressWarnings("unused")
	private void synchronizeWithLocal() {
		if (newWeatherIncidents != null) {
			ArrayList<WeatherIncident> oldMs = new ArrayList<WeatherIncident>();;
			// Copying the cache under its lock lets the matching loop below run without holding
			// that lock.
			synchronized (CurrentServerResponses.getInstance().getWeatherIncidents()) {
				oldMs.addAll(CurrentServerResponses.getInstance().getWeatherIncidents());
			}
			for (int i = newWeatherIncidents.size() - 1; i >= 0; i--) {
				WeatherIncident m = newWeatherIncidents.get(i);
				if (m != null) {
					String newIncidentID = m.getID();
					
					// Matching is by ID: if the cache holds a played incident with ID "A", the new
					// "A" becomes played with the same timestamp; new incidents with no match keep
					// their own state.
					for (WeatherIncident m1 : oldMs) {
						if (m1 != null && m1.getID() != null &&
								m1.getID().equals(newIncidentID)) {
								m.setPlayed(m1.isPlayed());
								m.setPlayedTimestamp(m1.getPlayedTimestamp());
								break;
						}
					}
				}
			}
			// Locks the old cache list while clearing it and installing the new one.
			synchronized (CurrentServerResponses.getInstance().getWeatherIncidents()) {
				CurrentServerResponses.getInstance().getWeatherIncidents().clear();;
				CurrentServerResponses.getInstance().setWeatherIncidents(newWeatherIncidents);
			}
			oldMs.clear();
			
			Logger.d("roadworktag", "fire road work...");
		}
	}
	
	/*
	 * weather incidents
	 */
	private void fireWeatherIncidentChanged() {
		// Merging before the loop lets listeners read the updated cache when they are called.
		finishLoading = true;
		synchronizeWithLocal();
		for (WeatherIncidentListener listener : weatherIncidentListeners) {
			listener.weatherIncidentChanged();
		}
	}

	public interface WeatherIncidentListener {
		public abstract void weatherIncidentChanged();
	}
	
	/*
	 * data lake API
	 */
	private void getDataLakeAPIWeatherIncidents() {
		if (TAContext.getCurrentActivity() instanceof MainActivity) {
			Response.Listener<JSONObject> responseListener = 
					new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					if (response != null) {
						Gson gson = new Gson();
						boolean fired = false;
						try {
							// A null cursor marks the first page, so the accumulated list is
							// restarted; later pages append to it.
							if (pageKey == null) {
								newWeatherIncidents = new ArrayList<WeatherIncident>();
							}
							
							DataLakeAPIResponse dataLakeAPIResponse = gson.fromJson(response.toString(), DataLakeAPIResponse.class);
							
							boolean hasNextPage = false;
							
							if (dataLakeAPIResponse != null) {
								if ((dataLakeAPIResponse.getPagination() != null) && (dataLakeAPIResponse.getPagination().getNext() != null)) {
									pageKey = dataLakeAPIResponse.getPagination().getNext();
									hasNextPage = true;
								} else {
									pageKey = null;
								}
								
								if (dataLakeAPIResponse.getHits() != null) {
									for (DataLakeAPIHit item : dataLakeAPIResponse.getHits()) {
										if (item != null) {
											
											WeatherIncident weatherIncident = new WeatherIncident();
											
											weatherIncident.setID(item.getId());
											
											// The travel description is preferred, with the plain
											// description as fallback.
											if (item.getTravelIqDescription() != null) {
												
												weatherIncident.setDescription(item.getTravelIqDescription());
												
											} else {
												weatherIncident.setDescription(item.getDescription());
											}
											
											weatherIncident.setStartDate(item.getStartDate());
											weatherIncident.setLastUpdated(item.getLastUpdated());
											weatherIncident.setEventType("weatherRelated");
											
											if (item.getLocations() != null) {
												if (item.getLocations().getMain() != null) {
													if (item.getLocations().getMain().getDirectionOfTravel() != null) {
														// Only the first listed direction of travel is kept.
														if (item.getLocations().getMain().getDirectionOfTravel().size() > 0) {
															weatherIncident.setDirectionOfTravel(item.getLocations().getMain().getDirectionOfTravel().get(0));
														}
													}
												
													if (item.getLocations().getMain().getPointLocation() != null) {
														weatherIncident.setLatitude(item.getLocations().getMain().getPointLocation().getLat());
														weatherIncident.setLongitude(item.getLocations().getMain().getPointLocation().getLon());
													}
												}
											}
											
											newWeatherIncidents.add(weatherIncident);
										}
									}
								}
							}
							
							if (hasNextPage == true) {
								getDataLakeAPIWeatherIncidents();
								
							} else {
								fired = true;
								fireWeatherIncidentChanged();
							}
							
						} catch (Exception e) {
							e.printStackTrace();
							// Pages gathered before the failure are still published; fired
							// prevents a second notification when the failure came from the
							// notification itself.
							if (!fired && (newWeatherIncidents != null) && (newWeatherIncidents.size() > 0)) {
								fireWeatherIncidentChanged();
							}
						}
					}
				}
			};
			Response.ErrorListener errorListener = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Logger.e("get weatherIncidents feed error:", error.toString());
					
					// A non-null cursor means an earlier page succeeded before this one failed, so
					// the partial list is published; a failed first page notifies nobody.
					if ((pageKey != null) && (newWeatherIncidents != null) && (newWeatherIncidents.size() > 0)) {
						fireWeatherIncidentChanged();
					}
				}
			};
			try {
				// A null pageKey requests the first page.
				apiRequest = ServerDelegate.dataLakeAPIJsonObjectRequest("weatherIncident", pageKey, responseListener, errorListener);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

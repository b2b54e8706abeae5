/*
 * Polls a school-bus JSON feed on a Handler loop, turns each array element into a SchoolBus and
 * replaces the shared CurrentServerResponses list. Each bus keeps its played flag and timestamp
 * from the previous list. The runnable calls getSchoolBuses and reposts itself for the next
 * refresh period. getSchoolBusResponse issues the GET, and the listener built in getSchoolBuses
 * parses, merges, stores and notifies. Requests go out whichever activity is current.
 * finishLoading is set to false by immediatelyRefresh and to true when listeners are fired.
 */
package com.zenneren.mobile.ta.android.managers;

import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.SchoolBus;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolBusManager {

	public interface SchoolBusListener {

		public void schoolBusChanged();
	}

	/**
	 * Bound to the Looper of the thread that first calls getInstance; all polls and reschedules
	 * run there.
	 */
	private Handler handler = new Handler();
	private static SchoolBusManager instance;
	private ArrayList<SchoolBusListener> schoolBusListeners = new ArrayList<>();
	/**
	 * Holds the last request issued, so immediatelyRefresh can cancel it.
	 */
	private Request apiRequest;

	private boolean finishLoading = false;
	
	public boolean isFinishLoading() {
		return finishLoading;
	}

	public void setFinishLoading(boolean finishLoading) {
		this.finishLoading = finishLoading;
	}
	
	public static SchoolBusManager getInstance() {

        if (instance == null) {
            synchronized (SchoolBusManager.class) {
                if (instance == null) {
                    instance = new SchoolBusManager();
                }
            }

        }

        return instance;
    }

	/**
	 * Private, so getInstance is the only way to get the manager and its single polling handler.
	 */
	private SchoolBusManager() {
	}

	/**
	 * Needs a JSON array of objects, or it throws to the caller's catch. Each SchoolBus also keeps
	 * its own raw JSON through setMarkerDetailData; "[]" gives an empty list.
	 */
	private ArrayList<SchoolBus> generateDataByJsonObject(String json) throws Exception {

		ArrayList<SchoolBus> list = new ArrayList<>();
		JSONArray jsonArr = new JSONArray(json);
		Gson gson = new Gson();
		for (int i = 0; i < jsonArr.length(); i++) {

			JSONObject jsonObj = jsonArr.getJSONObject(i);

			SchoolBus schoolBus = gson.fromJson(jsonObj.toString(), SchoolBus.class);
			
			schoolBus.setMarkerDetailData(jsonObj.toString());
						
			list.add(schoolBus);
		}
		return list;

	}

	private void getSchoolBuses() {

		Response.Listener<String> listener = new Response.Listener<String>() {

			@Override
			public void onResponse(String response) 
			{
				// A null or empty body is dropped without notifying listeners.
				if (response == null || response.toString().isEmpty()) 
				{
					return;
				}
				Gson gson = new Gson();
				try 
				{
					ArrayList<SchoolBus> currentServerReponses = generateDataByJsonObject(response);

					if (currentServerReponses != null) 
					{

						// Copying the cached list while holding its lock gives the merge loop a
						// stable snapshot, so the lock is not held during the nested search.
						ArrayList<SchoolBus> srcSchArrList = new ArrayList<>();
						
						synchronized (CurrentServerResponses.getInstance().getSchoolBuses()) 
						{
							srcSchArrList.addAll(CurrentServerResponses.getInstance().getSchoolBuses());
						}
						
						// Carry over the played state of buses that were already known
						for(int i = currentServerReponses.size()-1; i >= 0; i--)
						{
							SchoolBus schBus = currentServerReponses.get(i);
							
							if(schBus != null)
							{
								// Old and new buses are matched by id, using the first old entry
								// with that id. For example, if the old list has bus 7 with played
								// set to true and the feed returns 7 and 9, bus 7 gets played true
								// plus the old timestamp, while bus 9 keeps what Gson parsed.
								int id = schBus.getId();
								
								for(SchoolBus schBusSrc : srcSchArrList)
								{
									if(schBusSrc != null && schBusSrc.getId() == id)
									{
										schBus.setPlayed(schBusSrc.isPlayed());
										schBus.setPlayedTimestamp(schBusSrc.getPlayedTimestamp());
										break;
									}
								}
							}
						}
						
						
						// The old cached list is emptied and the merged list stored while its lock
						// is held.
						synchronized (CurrentServerResponses.getInstance().getSchoolBuses()) 
						{
							CurrentServerResponses.getInstance().getSchoolBuses().clear();
							CurrentServerResponses.getInstance().setSchoolBuses(currentServerReponses);
						}
						
						srcSchArrList.clear();
						
						Logger.d("school_bus", "fire shool bus...");

					}
					Logger.e("school_bus", "getschoolbus Size:" + currentServerReponses.size());
					
					// Also runs for an empty feed; a parse exception skips it, leaving
					// finishLoading unchanged.
					fireSchoolBusChanged();

				} 
				catch (Exception e) 
				{
					Logger.e("school_bus", "Exception:" + e.toString());
					e.printStackTrace();
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.e("school_bus", "get school bus feed error:" + error.toString());
			}

		};

		try {
			getSchoolBusResponse(listener, errorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Public, so callers can issue a one-off request with their own callbacks; that request still
	 * goes into apiRequest, so immediatelyRefresh would cancel it.
	 */
	public void getSchoolBusResponse(Response.Listener<String> listener, Response.ErrorListener errorListener) throws Exception 
	{
		String url = TAConfigurations.getString("schoolbus_feed_url", APIResource.URL_SCHOOL_BUS_FEED);
		url = MapUtilities.constructFeedUrl(url);
		Logger.e("school_bus", "getschoolbus url:" + url);
		apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", listener, errorListener);
	}

	/**
	 * Clearing pending callbacks first keeps a second start from running two polling loops.
	 */
	public void start() {
		if (handler != null) {
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1000);
		}
	}
	
	/**
	 * Cancels the in-flight request, marks loading unfinished and polls after 1 ms, which restarts
	 * the periodic schedule from now.
	 */
	public void immediatelyRefresh() {
		if(apiRequest != null)
		{
			apiRequest.cancel();
		}
		setFinishLoading(false);
		if (handler != null) {
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1);
		}
	}
	
	public void addListener(SchoolBusListener listener) {
		// The equals-based contains check keeps a listener from being registered twice.
		if (!schoolBusListeners.contains(listener)) {
			schoolBusListeners.add(listener);
		}
	}

	public void removeListener(SchoolBusListener listener) {
		schoolBusListeners.remove(listener);
	}
	
	
	/**
	 * Iterates the live list, so listeners must not register or unregister inside
	 * schoolBusChanged.
	 */
	private void fireSchoolBusChanged() {
		setFinishLoading(true);
		for (SchoolBusListener schoolBusListener : schoolBusListeners) {
			schoolBusListener.schoolBusChanged();
		}

	}

	public void stop() {
	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			getSchoolBuses();
			// The default rate is 600 seconds, so 600,000 ms between polls. Each run schedules the
			// next, so polling continues indefinitely.
			handler.postDelayed(runnable,
					TAConfigurations.getInt("schoolbus_feed_refresh_rate", 600) * 1000);

		}
	};

}

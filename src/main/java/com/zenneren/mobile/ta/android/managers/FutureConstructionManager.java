/*
 * Periodically downloads the future construction feed, merges it with the cached list and notifies
 * registered listeners. A runnable posted on a Handler calls getFutureConstruction and then
 * reschedules itself. getFutureConstructionResponse builds the URL and keeps the request so
 * immediatelyRefresh can cancel it. A JSON-array response is parsed into Construction objects.
 * fireFutureConstructionChanged then sets finishLoading, copies each cached construction's played
 * state onto the new entry with the same ID, replaces the cache in CurrentServerResponses and
 * calls every listener. getInstance creates the single shared instance on first use, so all
 * callers share one schedule and one listener list.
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
import com.zenneren.mobile.ta.android.json.Construction;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class FutureConstructionManager {

	/**
	 * Created on the first getInstance call, so the handler field below is bound to the looper of
	 * that caller's thread.
	 */
	private static FutureConstructionManager instance = null;

	private ArrayList<FutureConstructionListener> futureConstructionListeners;
	/**
	 * Holds the last parsed feed and stays null until the first valid response.
	 * synchronizeWithLocal hands this same list reference to the cache.
	 */
	private ArrayList<Construction> newConstructions;
	/**
	 * False until a response has been parsed and merged. immediatelyRefresh resets it, and a
	 * rejected or failed response leaves it unchanged.
	 */
	private boolean finishLoading = false;

	/**
	 * Most recent request, kept only so immediatelyRefresh can cancel it before forcing another
	 * fetch.
	 */
	private Request apiRequest;

	public boolean isFinishLoading() {
		return finishLoading;
	}

	public void setFinishLoading(boolean finishLoading) {
		this.finishLoading = finishLoading;
	}


	private FutureConstructionManager() {
		super();
		futureConstructionListeners = new ArrayList<>();
	}

	// Carries the played state of already cached constructions over to the new ones, then replaces the cache.
	private void synchronizeWithLocal() {
		// Nothing has been parsed yet, so the cache is left as it is.
		if (newConstructions == null) {
			return;
		}

		// Works on a snapshot copied under the cache lock, so the nested matching below runs
		// without holding that lock.
		ArrayList<Construction> currentConstructions = new ArrayList<>();
		synchronized (CurrentServerResponses.getInstance().getFutureConstruction()) {
			currentConstructions.addAll(CurrentServerResponses.getInstance().getFutureConstruction());
		}

		Construction construction = null;
		Construction localConstruction = null;
		// Matches entries by ID. For new entries [A, B] and a cache holding A with played true and
		// timestamp T, the new A gets played true and T, while B keeps the values parsed from the
		// feed. The cost is the new size times the cached size.
		for (int i = (newConstructions.size() - 1); i >= 0; i--) {
			construction = newConstructions.get(i);
			if (construction == null) {
				continue;
			}
			String id = construction.getID();
			for (Iterator<Construction> iterator = currentConstructions.iterator(); iterator.hasNext();) {
				localConstruction = iterator.next();
				// A cached entry without an ID can never match, so it is skipped; null new entries
				// are skipped above.
				if (localConstruction == null || localConstruction.getID() == null){
					continue;
				}
				if (localConstruction.getID().equals(id)) {
					construction.setPlayed(localConstruction.isPlayed());
					construction.setPlayedTimestamp(localConstruction.getPlayedTimestamp());
					// If the cache holds duplicate IDs, the first cached match wins.
					break;
				}
			}
		}


		// The cache is replaced only after merging, so readers never see the new list before its
		// played state has been copied.
		synchronized (CurrentServerResponses.getInstance().getFutureConstruction()) {
			CurrentServerResponses.getInstance().getFutureConstruction().clear();
			CurrentServerResponses.getInstance().setFutureConstruction(newConstructions);
		}

		currentConstructions.clear();
		Logger.d("Future Construction tag", "fire Future Construction...");

	}

	public static FutureConstructionManager getInstance() {
		if (instance == null) {
			synchronized (FutureConstructionManager.class) {
				if (instance == null) {
					instance = new FutureConstructionManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Each array element is mapped by Gson and also keeps its raw JSON text as marker detail data.
	 * Malformed text or an element that is not an object throws, so the caller gets the whole list
	 * or nothing.
	 */
	private ArrayList<Construction> generateDataByJsonObject(String response) throws Exception {
		ArrayList<Construction> newConstructions = new ArrayList<Construction>();
		Gson gson;
		JSONArray constructionJsonArray;
		int size;
		JSONObject o;
		Construction c;

		constructionJsonArray = new JSONArray(response);
		gson = new Gson();
		size = constructionJsonArray.length();
		for (int i = 0; i < size; i++) {
			o = constructionJsonArray.getJSONObject(i);
			c = gson.fromJson(o.toString(), Construction.class);
			c.setMarkerDetailData(o.toString());
			newConstructions.add(c);
		}

		return newConstructions;
	}

	private void getFutureConstruction() {
		// Fetches only while TAContext's current activity is a MainActivity. The runnable
		// reschedules itself either way, so polling continues.
		if (TAContext.getCurrentActivity() instanceof MainActivity) {

			Response.Listener<String> listener = new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					// Only bodies starting with '[' are parsed. Anything else, or a parse
					// exception, leaves the cache, finishLoading and the listeners untouched.
					if (response != null && !response.isEmpty() && response.startsWith("[")) {
						Gson gson = new Gson();
						try {
							newConstructions = generateDataByJsonObject(response);
							fireFutureConstructionChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			};

			Response.ErrorListener errorListener = new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// Network errors are only logged; the next scheduled run tries again.
					Logger.e("get futureConstruction error:", error.toString());
				}
			};

			try {
				getFutureConstructionResponse(listener, errorListener);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * The futureconstruction_feed_url setting overrides the default URL before constructFeedUrl
	 * completes it. The returned request replaces apiRequest.
	 */
	public void getFutureConstructionResponse(Response.Listener<String> listener, Response.ErrorListener errorListener) throws Exception{
		String uRLString = APIResource.URL_FUTURE_CONSTRUCTION_FEED;
		uRLString = TAConfigurations.getString("futureconstruction_feed_url", uRLString);
		uRLString = MapUtilities.constructFeedUrl(uRLString);
		apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, uRLString, "", listener, errorListener);
		Logger.d("future Construction url", uRLString);
	}

	private Handler handler = new Handler();
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			getFutureConstruction();
			String key = "futureconstruction_feed_refresh_rate";

			// The refresh rate is in seconds with a default of 60, so the next run comes 60000 ms
			// later; a setting of 120 gives 120000 ms.
			handler.postDelayed(this, 1000 * (TAConfigurations.getInt(key, 60)));
		}
	};

	public void start() {
		if (handler != null) {
			// Removing pending callbacks first keeps repeated start calls from creating parallel
			// polling loops. The first run comes 1 s later.
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1000);
		}
	}

	public void stop() {
	}

	public void immediatelyRefresh() {
		// Cancels an in-flight fetch so its listener is not called, then reruns the runnable after
		// 1 ms, which also restarts the periodic schedule.
		if (apiRequest != null) {
			apiRequest.cancel();
		}
		finishLoading = false;
		if (handler != null) {
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1);
		}
	}

	public void addListener(FutureConstructionListener listener) {
		// Duplicate registrations (by equals) are ignored, so each listener is called once per
		// change.
		if (!futureConstructionListeners.contains(listener)) {
			futureConstructionListeners.add(listener);
		}
	}

	public void removeListener(FutureConstructionListener listener) {
		futureConstructionListeners.remove(listener);
	}

	private void fireFutureConstructionChanged() {
		// The cache is merged and replaced before the listeners run, so they read the new data.
		finishLoading = true;
		synchronizeWithLocal();
		for (FutureConstructionListener listener : futureConstructionListeners) {
			listener.futureConstructionChanged();
		}
	}

	public interface FutureConstructionListener {
		public void futureConstructionChanged();
	}

}

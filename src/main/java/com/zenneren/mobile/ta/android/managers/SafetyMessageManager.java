/*
 * Polls a safety message feed on a repeating timer, stores each parsed batch in the shared server
 * response cache and notifies registered listeners. The Handler runnable calls getSafetyMessages,
 * which requests the feed only while MainActivity is current. The success callback turns the JSON
 * array into messages, replaces the cached list and fires safetyMessageChanged. Polling begins
 * with start, and immediatelyRefresh cancels the last request and restarts the cycle at once.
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
import com.zenneren.mobile.ta.android.json.SafetyMessage;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SafetyMessageManager {
	private static SafetyMessageManager instance;

	/**
	 * The last request built by getSafetyMessageResponse, kept so immediatelyRefresh can cancel
	 * it.
	 */
	private Request apiRequest;
	/**
	 * Set true once a parsed batch is cached and announced; immediatelyRefresh resets it.
	 */
	private boolean finishLoading = false;

	public boolean isFinishLoading() {
		return finishLoading;
	}

	public void setFinishLoading(boolean finishLoading) {
		this.finishLoading = finishLoading;
	}

	/**
	 * Bound to the looper of the thread that first calls getInstance, because of the no-argument
	 * constructor.
	 */
	private Handler handler = new Handler();

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			getSafetyMessages();

			// The rate is in seconds with a default of 300, giving 300000 ms. The next run is
			// queued even if no request was sent.
			handler.postDelayed(this, TAConfigurations.getInt("safetymessage_feed_refresh_rate", 300) * 1000);
		}
	};

	private ArrayList<SafetyMessageListener> safetyMessageListeners = new ArrayList<SafetyMessageListener>();

	public static SafetyMessageManager getInstance()
	{
		// The inner null check under the lock stops two racing first callers from each creating an
		// instance.
		if (instance == null)
			synchronized (SafetyMessageManager.class) {
				if (instance == null)
					instance = new SafetyMessageManager();
			}
		return instance;
	}

	/**
	 * Gson maps each element, and the element's raw JSON text is kept as marker detail data. A
	 * non-object element throws and fails the whole batch, and "[]" gives an empty list.
	 */
	private ArrayList<SafetyMessage> generateDataByJsonObject(String jsonString) throws Exception {
		ArrayList<SafetyMessage> arrayList = new ArrayList<SafetyMessage>();
		JSONArray array = new JSONArray(jsonString);
		Gson mGson = new Gson();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);

			SafetyMessage safetyMessage = mGson.fromJson(object.toString(),SafetyMessage.class);

			safetyMessage.setMarkerDetailData(object.toString());

			arrayList.add(safetyMessage);
		}

		return arrayList;
	}

	public void getSafetyMessages() {
        if(TAContext.getCurrentActivity() instanceof MainActivity) {

            Response.Listener<String> listener = new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // Bodies that cannot be a JSON array are logged and dropped, so the cached
                    // messages and finishLoading stay as they were.
                    if (response == null || response.isEmpty() || !response.startsWith("[")) {
                        Log.d("trucktag", "data is not correct:" + response);
                        return;
                    }

                    Gson mGson = new Gson();

                    try {
                        ArrayList<SafetyMessage> arrayList = generateDataByJsonObject(response);
                        if (arrayList != null) {
                            // Replaces the cached list outright, so an empty array clears the
                            // cached messages.
                            CurrentServerResponses.getInstance().setSafetyMessageArrayList(arrayList);
                            Log.d("trucktag", "fire SafetyMessages...");

                        }
                        Logger.e("data_manager", "getSafetyMessage size:" + arrayList.size());

                        // Reached only after a successful parse; a throwing parse skips both the
                        // cache update and the notification.
                        fireSafetyMessageChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get SafetyMessage feed error:", error.toString());
                }
            };

            try {
                getSafetyMessageResponse(listener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}

	/**
	 * Reads the feed URL from configuration with the built-in constant as fallback, passes it
	 * through constructFeedUrl, and keeps the returned request for cancellation.
	 */
	public void getSafetyMessageResponse(Response.Listener<String> listener,Response.ErrorListener errorListener) throws Exception {
		String url = null;
		url = TAConfigurations.getString("safetymessage_feed_url",APIResource.URL_SAFETY_MESSAGE);
		url = MapUtilities.constructFeedUrl(url);
		Logger.e("data_manager", "getSafetyMessage url:" + url);

		apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", listener, errorListener);
	}

	public void start() {
		if((handler != null)) {
			// Clearing any pending run first keeps repeated start calls to a single polling loop,
			// with the first fetch about one second later.
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 1000);
		}
	}

	public void stop() {

	}

	/**
	 * Cancels the last request so its answer is not delivered, clears finishLoading, and replaces
	 * the scheduled run with one due in 1 ms, after which the normal interval resumes.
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

	public interface SafetyMessageListener {
		public void safetyMessageChanged();
	}

	/**
	 * A listener equal to one already registered is not added again, so each is notified once per
	 * change.
	 */
	public void addListener(SafetyMessageListener listener) {
		if (!safetyMessageListeners.contains(listener)) {
			safetyMessageListeners.add(listener);
		}
	}

	public void removeListener(SafetyMessageListener listener) {
		safetyMessageListeners.remove(listener);
	}

	private void fireSafetyMessageChanged() {
		// Set before notifying, so listeners that check isFinishLoading during the callback see
		// true.
		finishLoading = true;
		for (SafetyMessageListener listener : safetyMessageListeners) {
			listener.safetyMessageChanged();
		}
	}
}

/*
 * Polls a ferry feed on a Handler loop, turns each element of the returned JSON array into a
 * Ferry, caches the list in CurrentServerResponses and notifies registered listeners. start or
 * immediatelyRefresh posts the runnable, which calls getFerrys and then reposts itself, so a
 * single call keeps the loop alive. A request is sent only while the current activity is a
 * MainActivity. finishLoading is cleared by immediatelyRefresh and set again only when a parsed
 * response reaches fireFerryChanged.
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
import com.zenneren.mobile.ta.android.json.Ferry;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FerryManager {
    private static FerryManager instance;

    private boolean finishLoading = false;

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that first
     * calls getInstance; that thread must have a Looper, and every poll runs on it.
     */
    private Handler handler = new Handler();

    public static FerryManager getInstance(){
        if(instance == null){
            synchronized (FerryManager.class) {
                if (instance == null) {
                    instance = new FerryManager();
                }
            }
        }

        return instance;
    }

    /**
     * Parses the body as a JSON array and maps each element to a Ferry with Gson, also keeping the
     * element's raw JSON text as marker detail data. An empty array yields an empty list;
     * malformed JSON or a non-object element throws, and the caller's catch then drops the whole
     * batch.
     */
    private ArrayList<Ferry> generateDataByJsonObject(String data) throws Exception {
        ArrayList<Ferry> ferries = new ArrayList<>();
        JSONArray ja = new JSONArray(data);
        Gson gson = new Gson();
        for (int i = 0; i<ja.length(); i++) {
            JSONObject jo = ja.getJSONObject(i);
            Ferry ferry = gson.fromJson(jo.toString(), Ferry.class);
            ferry.setMarkerDetailData(jo.toString());
            ferries.add(ferry);
        }

        return ferries;
    }

    public void getFerrys() {
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Null, empty and non-array bodies return here, leaving the cached ferries and
                    // finishLoading untouched and notifying no listener.
                    if (response == null || response.isEmpty() || !response.startsWith("[")) {
                        Log.d("ferrytag", "data is not correct:" + response);
                        return;
                    }

                    Gson gson = new Gson();
                    try {
                        ArrayList<Ferry> ferries = generateDataByJsonObject(response);
                        if (ferries != null) {
                            CurrentServerResponses.getInstance().setFerries(ferries);
                            Logger.d("ferrytag", "fire traffic ferries...");
                        }

                        // Runs even when the feed returned an empty array, after the cache already
                        // holds the new list.
                        fireFerryChanged();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A failed request is only logged; the cache keeps its previous ferries and
                    // the next scheduled run tries again.
                    Logger.e("get ferry feed error:", volleyError.toString());
                }
            };

            try {
                getFerryFeedResponse(listener, errorListener);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private Request apiRequest;
    /**
     * Stores the request returned by ServerDelegate so immediatelyRefresh can cancel it; the URL
     * comes from configuration, falling back to the APIResource default.
     */
    public void getFerryFeedResponse(Response.Listener listener, Response.ErrorListener errorListener) throws Exception {
        String url = TAConfigurations.getString("ferries_feed_url", APIResource.URL_FERRY_FEED);
        url = MapUtilities.constructFeedUrl(url);
        apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", listener, errorListener);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getFerrys();
            // The configured rate is in seconds with a default of 300, so the next fetch is posted
            // 300 * 1000 = 300000 ms later, whether or not this run sent a request.
            handler.postDelayed(this, TAConfigurations.getInt("ferries_feed_refresh_rate", 5 * 60) * 1000);
        }
    };

    /**
     * Removing pending callbacks first means repeated start calls leave one loop, whose first
     * fetch comes after one second.
     */
    public void start() {
        if(handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    public void stop() {}

    /**
     * Cancels the in-flight request, clears finishLoading and swaps the pending run for one due in
     * 1 ms, which then resumes the normal schedule.
     */
    public void immediatelyRefresh() {
        if (apiRequest != null)
            apiRequest.cancel();
        finishLoading = false;
        if(handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1);
        }
    }


    private ArrayList<FerryListener> ferryListeners = new ArrayList<>();
    public void addListener(FerryListener listener) {
        if(!ferryListeners.contains(listener)) {
            ferryListeners.add(listener);
        }
    }

    public void removeListener(FerryListener listener) {
        ferryListeners.remove(listener);
    }

    private void fireFerryChanged(){
        // Set before the callbacks run, so a listener that checks isFinishLoading already sees
        // true.
        finishLoading = true;

        for(FerryListener rl : ferryListeners) {
            rl.ferryChanged();
        }
    }

    public interface FerryListener {
        public void ferryChanged();
    }
}

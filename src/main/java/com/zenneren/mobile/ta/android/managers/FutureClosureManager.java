/*
 * Polls the future-closure feed on a repeating Handler loop, parses each JSON array element into a
 * Closure and replaces the cached future closures, keeping the played state already recorded on
 * matching cached closures. The success callback stores the parsed list in newClosures and calls
 * fireFutureClosureChanged, which sets finishLoading, merges and swaps the cache in
 * synchronizeWithLocal, and only then notifies listeners, so they read the merged list. The
 * runnable calls getFutureClosure and reposts itself, every 60 seconds by default; start begins
 * the loop and immediatelyRefresh cancels the outstanding request and restarts it.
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
import com.zenneren.mobile.ta.android.json.Closure;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class FutureClosureManager {
    private static FutureClosureManager instance;

    private boolean finishLoading = false;

    /**
     * The private constructor makes getInstance the only way to obtain the manager.
     */
    private FutureClosureManager() {}

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }
    private Handler handler = new Handler();

    /**
     * Written by the success callback and read by synchronizeWithLocal; it stays null until the
     * first successful parse.
     */
    private ArrayList<Closure> newClosures;
    // Carries the played state of already cached closures over to the new ones, then replaces the cache.
    private void synchronizeWithLocal(){

        // Skips the merge entirely if no feed has been parsed yet.
        if (newClosures != null) {
            // Copies the cached closures while holding the cache list's lock, so the ID matching
            // below runs without holding that lock.
            ArrayList<Closure> currentClosures = new ArrayList<>();
            synchronized (CurrentServerResponses.getInstance().getFutureClosures()) {
                currentClosures.addAll(CurrentServerResponses.getInstance().getFutureClosures());
            }

            for (int i = newClosures.size() - 1; i >= 0; i--) {
                Closure newClosure = newClosures.get(i);
                if (newClosure == null) {
                    continue;
                }
                // A new closure with a null ID never matches, because equals on a cached ID
                // returns false for null, and keeps the played state Gson gave it.
                String id = newClosure.getID();
                for (Closure curClosure : currentClosures) {
                    if (curClosure == null || curClosure.getID() == null) {
                        continue;
                    }

                    // The first cached closure with the same ID supplies played and its timestamp.
                    // For example, a cached closure with ID "A" marked played carries that flag to
                    // the new "A", while a new "B" with no cached match keeps its parsed values,
                    // and cached closures missing from the feed are dropped with the old list.
                    if (curClosure.getID().equals(id)) {
                        newClosure.setPlayed(curClosure.isPlayed());
                        newClosure.setPlayedTimestamp(curClosure.getPlayedTimestamp());
                        break;
                    }
                }
            }

            // Clears the old cached list and installs the merged one under the same lock used for
            // the copy above.
            synchronized(CurrentServerResponses.getInstance().getFutureClosures()) {
                CurrentServerResponses.getInstance().getFutureClosures().clear();
                CurrentServerResponses.getInstance().setFutureClosures(newClosures);
            }

            currentClosures.clear();

            Logger.d("Future Closure tag", "fire Future closure...");
        }
    }

    public static FutureClosureManager getInstance(){
        if(instance == null){
            synchronized (FutureClosureManager.class){
                if(instance == null){
                    instance = new FutureClosureManager();
                }
            }
        }

        return instance;
    }

    /**
     * Maps each element of the JSON array to a Closure with Gson and attaches the element's raw
     * JSON text as marker detail data. An empty array yields an empty list; malformed JSON or a
     * non-object element throws, and nothing from that response is cached.
     */
    private ArrayList<Closure> generateDataByJsonObject(String data) throws Exception {
        ArrayList<Closure> closures = new ArrayList<>();
        JSONArray ja = new JSONArray(data);
        Gson gson = new Gson();
        for (int i = 0; i<ja.length(); i++) {
            JSONObject jo = ja.getJSONObject(i);
            Closure closure = gson.fromJson(jo.toString(), Closure.class);
            closure.setMarkerDetailData(jo.toString());
            closures.add(closure);
        }

        return closures;
    }
    private Request apiRequest;
    /**
     * Called only from the runnable, and sends a request only while the current activity is a
     * MainActivity.
     */
    private void getFutureClosure() {
        if (TAContext.getCurrentActivity() instanceof MainActivity) {

            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Null, empty and non-array bodies return without logging, leaving
                    // newClosures, the cache and finishLoading as they were.
                    if (response == null || response.isEmpty() || !response.startsWith("[")) {
                        return;
                    }

                    Gson gson = new Gson();
                    try {
                        // newClosures is assigned only when parsing succeeds, so a throwing body
                        // leaves the previous value in place and notifies nobody.
                        newClosures = generateDataByJsonObject(response);
                        fireFutureClosureChanged();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Logger.e("get futureclosure error:", volleyError.toString());
                }
            };

            try {
                getFutureClosureResponse(listener, errorListener);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void getFutureClosureResponse(Response.Listener listener, Response.ErrorListener errorListener) throws Exception {
        String futureClosureUrl = TAConfigurations.getString("futureclosures_feed_url", APIResource.URL_FUTURE_CLOSURE_FEED);
        futureClosureUrl = MapUtilities.constructFeedUrl(futureClosureUrl);
        // Keeps the returned request in apiRequest so immediatelyRefresh can cancel it, then logs
        // the final URL.
        apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, futureClosureUrl, "", listener, errorListener);
        Logger.d("future closure url", futureClosureUrl);
    }

    public void start() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    public void stop() {
    }


    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getFutureClosure();
            // The configured rate is in seconds with a default of 60, so the next run is posted 60
            // * 1000 = 60000 ms later, whether or not this run sent a request.
            handler.postDelayed(this, TAConfigurations.getInt("futureclosures_feed_refresh_rate", 60) * 1000);
        }
    };

    /**
     * Cancels the in-flight request, resets finishLoading and replaces any queued run with one due
     * in 1 ms; that run then resumes the regular cycle.
     */
    public void immediatelyRefresh() {
        if (apiRequest != null)
            apiRequest.cancel();
        finishLoading = false;
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1);
        }
    }

    private ArrayList<FutureClosureListener> futureClosureListeners = new ArrayList<>();

    public void addListener(FutureClosureListener futureClosureListener) {
        if (!futureClosureListeners.contains(futureClosureListener)) {
            futureClosureListeners.add(futureClosureListener);
        }
    }

    public void removeListener(FutureClosureListener futureClosureListener) {
        futureClosureListeners.remove(futureClosureListener);
    }

    private void fireFutureClosureChanged() {

        // finishLoading turns true before the cache is merged, and listeners are called only after
        // synchronizeWithLocal has installed the new list.
        finishLoading = true;
        synchronizeWithLocal();
        for (FutureClosureListener fl : futureClosureListeners) {
            fl.futureClosureChanged();
        }

    }

    public interface FutureClosureListener {
        public void futureClosureChanged();
    }


}

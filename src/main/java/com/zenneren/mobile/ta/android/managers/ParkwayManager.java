/*
 * Polls a parkway JSON feed on a repeating Handler timer, turns each array element into a Parkway
 * and swaps the result into the shared CurrentServerResponses cache before notifying registered
 * listeners. One lazily created instance owns the timer, the last issued request and the
 * finishLoading flag. start() arms the loop, and each tick calls getParkway(), which builds the
 * Volley listeners and hands them to getParkwayResponse(); the success listener then parses,
 * stores and fires. immediatelyRefresh() cancels the pending request, clears finishLoading and
 * reruns the tick at once, so the flag reads false until the next successful parse.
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
import com.zenneren.mobile.ta.android.json.Parkway;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParkwayManager {
    private static ParkwayManager instance;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the instance and
     * throws if that thread has none, so the first getInstance() call decides which thread runs
     * every tick.
     */
    private Handler handler = new Handler();
    private ArrayList<ParkwayListener> parkwayListeners = new ArrayList<ParkwayListener>();
    /**
     * Holds the request issued by the latest tick so that immediatelyRefresh() can cancel it.
     */
    private Request apiRequest;
    /**
     * Set true by fireParkwayChanged after a parsed response and false by immediatelyRefresh; a
     * failed request or a parse error leaves it unchanged.
     */
    private boolean finishLoading = false;

    private ParkwayManager() {
    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    // Fetches the feed and reschedules itself at the configured refresh rate
    private Runnable runnable = new Runnable() {
        public void run() {
            getParkway();
            // Rescheduling happens even when getParkway skipped the fetch or failed, so the loop
            // keeps going until its callbacks are removed. The setting is in seconds: the default
            // 60 becomes 60000 ms.
            handler.postDelayed(runnable, TAConfigurations.getInt("parkways_feed_refresh_rate", 60) * 1000);
        }
    };

    public static ParkwayManager getInstance() {
        if (instance == null) {
            synchronized (ParkwayManager.class) {
                if (instance == null) {
                    instance = new ParkwayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Expects a top-level JSON array of objects. A non-array body or any non-object element
     * throws, and the whole batch is dropped. Each Parkway also keeps its element's raw JSON text,
     * so "[{...},{...}]" yields two items, each carrying its own object string.
     */
    private ArrayList<Parkway> generateDataByJsonObject(String jsonObject) throws Exception {
        ArrayList<Parkway> parkways = new ArrayList<>();
        JSONArray j = new JSONArray(jsonObject);
        Gson gson = new Gson();

        for (int i = 0; i < j.length(); i++) {
            JSONObject jsonObj = j.getJSONObject(i);
            Parkway parkway = gson.fromJson(jsonObj.toString(), Parkway.class);

            parkway.setMarkerDetailData(jsonObj.toString());
            parkways.add(parkway);
        }

        return parkways;
    }

    private void getParkway() {
        // Fetches only while MainActivity is the current activity; on any other screen this tick
        // sends nothing.
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> stringListener = new Response.Listener<String>() {

                @Override
                public void onResponse(String jsonObject) {
                    // A null or empty body does nothing: no cache change, no notification and no
                    // change to finishLoading.
                    if (jsonObject != null && !jsonObject.toString().isEmpty()) {
                        Gson gson = new Gson();
                        try {
                            ArrayList<Parkway> parkways = generateDataByJsonObject(jsonObject);
                            if (parkways != null) {
                                // Locks on the list currently in the cache. That list is emptied
                                // in place before the new one is installed, so code still holding
                                // the old reference sees it empty afterwards.
                                synchronized (CurrentServerResponses.getInstance().getParkways()) {
                                    CurrentServerResponses.getInstance().getParkways().clear();
                                    CurrentServerResponses.getInstance().setParkways(parkways);
                                }
                                Logger.d("Parkwaytag", "fire Parkway...");
                            }
                            // Reached only when parsing succeeded; a parse exception jumps to the
                            // catch and listeners are not called.
                            fireParkwayChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    // Errors are only logged; the next scheduled tick acts as the retry.
                    Logger.e("get towyards error:", error.toString());
                }
            };

            try {
                getParkwayResponse(stringListener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void getParkwayResponse(Response.Listener<String> stringListener, Response.ErrorListener errorListener)
            throws Exception {
        String url_feed = MapUtilities
                .constructFeedUrl(TAConfigurations.getString("parkways_feed_url", APIResource.URL_PARKWAY_FEED));
        apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url_feed, "", stringListener,
                errorListener);
        Logger.d("towyard url", url_feed);
    }

    public void start() {
        if (handler != null) {
            // Removing first keeps repeated start() calls from stacking parallel loops; the first
            // fetch follows after one second.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    public void stop() {
    }

    public void immediatelyRefresh() {
        if (apiRequest != null) {
            // Cancelling the superseded request keeps a late response from it from being handled
            // after the fresh fetch starts.
            apiRequest.cancel();
        }
        this.finishLoading = false;

        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1);
        }
    }

    public interface ParkwayListener {
        public void parkwayChanged();
    }

    public void addListener(ParkwayListener l) {
        // Duplicates are detected with equals, so a listener added twice is still notified once
        // per change.
        if (!parkwayListeners.contains(l))
            parkwayListeners.add(l);
    }

    public void removeListener(ParkwayListener l) {
        parkwayListeners.remove(l);
    }

    private void fireParkwayChanged() {
        finishLoading = true;
        // Listeners run in registration order over the live list. A listener must not add or
        // remove listeners from inside parkwayChanged, or the for-each iterator throws
        // ConcurrentModificationException.
        for (ParkwayListener l : parkwayListeners) {
            l.parkwayChanged();
        }
    }
}

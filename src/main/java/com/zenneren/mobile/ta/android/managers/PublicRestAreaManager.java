/*
 * Polls a rest area feed, parses each JSON array element into a TruckRest and replaces the cached
 * list in CurrentServerResponses. Before replacing it, the manager carries the locally kept played
 * flag and timestamp over from cached entries to matching new ones. A new entry matches a cached
 * one when the names are equal and both coordinates lie within 0.001 degrees. The timer loop,
 * request cancelling and listener handling follow the same flow: start() arms the Handler, each
 * tick calls getPublicRests(), and the success listener merges, stores and then calls
 * firePublicRestChanged(). That notification also runs when parsing throws.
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
import com.zenneren.mobile.ta.android.json.TruckRest;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublicRestAreaManager {
    private static PublicRestAreaManager instance;
    /**
     * Created with the no-argument constructor, so it runs ticks on the Looper of the thread that
     * first calls getInstance().
     */
    private Handler handler = new Handler();

    private ArrayList<PublicRestListener> publicRestListeners = new ArrayList<PublicRestListener>();
    /**
     * The last request sent, retained only for cancelling in immediatelyRefresh().
     */
    private Request apiRequest;
    /**
     * Reads false after immediatelyRefresh until the next response passes the body check; request
     * errors leave it unchanged.
     */
    private boolean finishLoading = false;

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    // Fetches the feed and reschedules itself at the configured refresh rate
    private Runnable runnable = new Runnable() {
        public void run() {
            getPublicRests();
            // Seconds are multiplied to milliseconds: the default 300 waits 300000 ms. The tick
            // reschedules itself whether or not a request went out.
            handler.postDelayed(runnable, TAConfigurations.getInt("public_rest_area_feed_refresh_rate", 300) * 1000);
        }
    };

    public static PublicRestAreaManager getInstance() {
        if (instance == null) {
            synchronized (PublicRestAreaManager.class) {
                if (instance == null) {
                    instance = new PublicRestAreaManager();
                }
            }
        }
        return instance;
    }

    /**
     * Requires a JSON array of objects; one malformed element throws and discards the whole
     * response. Each TruckRest keeps its element's raw JSON through setMarkerDetailData.
     */
    private ArrayList<TruckRest> generateDataByJsonObject(String jsonObject) throws Exception {
        ArrayList<TruckRest> truckRests = new ArrayList<>();
        JSONArray j = new JSONArray(jsonObject);
        Gson gson = new Gson();

        for (int i = 0; i < j.length(); i++) {
            JSONObject jsonObj = j.getJSONObject(i);

            TruckRest truckrest = gson.fromJson(jsonObj.toString(), TruckRest.class);
            truckrest.setMarkerDetailData(jsonObj.toString());

            truckRests.add(truckrest);

        }

        return truckRests;
    }

    public void getPublicRests() {
        // Sends nothing unless MainActivity is the current activity; the timer still reschedules.
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> stringListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String jsonObject) {
                    // The body's first character must be "[". An object body, or an array preceded
                    // by whitespace, is logged and dropped, with no notification and no flag
                    // change.
                    if (jsonObject == null || jsonObject.isEmpty() || !jsonObject.startsWith("[")) {
                        Log.d("truckresttag", "data is not correct:" + jsonObject);
                        return;
                    }

                    Gson gson = new Gson();
                    try {
                        ArrayList<TruckRest> truckRests = generateDataByJsonObject(jsonObject);
                        if (truckRests != null) {
                            // Copies the cached entries under the lock so matching runs on a
                            // stable snapshot without holding the lock.
                            ArrayList<TruckRest> currentTruckRests = new ArrayList<>();
                            synchronized (CurrentServerResponses.getInstance().getPublicRests()) {
                                currentTruckRests.addAll(CurrentServerResponses.getInstance().getPublicRests());
                            }

                            TruckRest truckRest = null;
                            // Walks the new entries from last to first. Each lookup reads only the
                            // snapshot, so the order does not change the result.
                            for (int i = truckRests.size() - 1; i >= 0; i--) {
                                truckRest = truckRests.get(i);
                                if (truckRest == null) {
                                    continue;
                                }

                                String name = truckRest.getName();
                                double latitude = truckRest.getLatitude();
                                double longitude = truckRest.getLongitude();

                                TruckRest currentTruckRest = null;

                                // a local rest area matches when the name is equal and the position is close
                                Iterator<TruckRest> iterator = currentTruckRests.iterator();
                                // Linear search that stops at the first match; with n new and m
                                // cached entries the merge takes up to n×m comparisons.
                                boolean found = false;
                                while (iterator.hasNext() && !found) {
                                    currentTruckRest = iterator.next();
                                    // A null cached entry or cached name never matches. Since
                                    // equals(null) is false, a new entry with no name never
                                    // matches either.
                                    if (currentTruckRest == null || currentTruckRest.getName() == null
                                            || !currentTruckRest.getName().equals(name)) {
                                        continue;
                                    }
                                    // Both differences must be below 0.001 degrees. A cached entry
                                    // at (40.1234, -75.5000) matches a new one at (40.1240,
                                    // -75.5005), because 0.0006 and 0.0005 are under the bound. A
                                    // shift of 0.0015 in either coordinate does not match.
                                    if (Math.abs(currentTruckRest.getLatitude() - latitude) < 0.001
                                            && Math.abs(currentTruckRest.getLongitude() - longitude) < 0.001) {
                                        found = true;
                                    }
                                }

                                // The loop exits right after found is set, so currentTruckRest
                                // still holds the matched entry here. Without a match, the new
                                // entry keeps the played values parsed from the feed.
                                if (found) {
                                    // synchronize the status with local
                                    truckRest.setPlayed(currentTruckRest.isPlayed());
                                    truckRest.setPlayedTimestamp(currentTruckRest.getPlayedTimestamp());
                                }
                            }

                            // replace current rest areas
                            synchronized (CurrentServerResponses.getInstance().getPublicRests()) {
                                // The old list object is left intact, so any reader still holding
                                // that reference keeps a consistent view.
                                CurrentServerResponses.getInstance().setPublicRests(truckRests);
                            }
                            // Empties only the local snapshot; no cached list is modified by this
                            // call.
                            currentTruckRests.clear();
                        }

                        Log.d("truckresttag", "fire truckRests...");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Sits outside the try, so listeners are called and finishLoading becomes true
                    // even when parsing threw and the cache kept its old list.
                    firePublicRestChanged();
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    // Errors are logged only; the next tick retries.
                    Logger.e("get truck rest feed error:", error.toString());
                }
            };

            try {
                getTruckRestResponse(stringListener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void getTruckRestResponse(Response.Listener<String> stringListener, Response.ErrorListener errorListener)
            throws Exception {
        // Uses the configured URL or the built-in constant, passes it through constructFeedUrl and
        // stores the returned request in apiRequest.
        String url = TAConfigurations.getString("public_rest_area_feed_url", APIResource.URL_PUBLIC_REST_AREA_FEED);
        String url_feed = MapUtilities.constructFeedUrl(url);
        Logger.i("data_manager", "getTruckRestResponse url:" + url_feed);

        apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url_feed, "", stringListener, errorListener);
    }

    public void start() {
        if (handler != null) {
            // Removing pending callbacks before posting keeps exactly one loop alive however often
            // start() is called; the first fetch comes one second later.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    public void stop() {
    }

    public void immediatelyRefresh() {
        // Cancels the outstanding request, marks loading unfinished and reposts the tick with a 1
        // ms delay.
        if (apiRequest != null) {
            apiRequest.cancel();
        }
        this.finishLoading = false;

        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1);
        }
    }

    public interface PublicRestListener {
        public void publicRestChanged();
    }

    public void addListener(PublicRestListener l) {
        // A listener already present, compared with equals, is not added again.
        if (!publicRestListeners.contains(l))
            publicRestListeners.add(l);
    }

    public void removeListener(PublicRestListener l) {
        publicRestListeners.remove(l);
    }

    private void firePublicRestChanged() {
        finishLoading = true;
        // Runs callbacks in registration order over the live list; listeners must not add or
        // remove listeners during publicRestChanged, or the iterator throws
        // ConcurrentModificationException.
        for (PublicRestListener l : publicRestListeners) {
            l.publicRestChanged();
        }
    }
}

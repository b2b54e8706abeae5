/*
 * Keeps a cached list of region radios current by polling a JSON feed on a timer and notifying
 * registered listeners after each successful load. start or immediatelyRefresh posts the runnable
 * on the handler, and the runnable fetches the feed and then schedules its own next run. The
 * string response is parsed into RegionRadio objects. The played state of cached radios with the
 * same id is carried over before the list in CurrentServerResponses is replaced. finishLoading is
 * set when listeners are fired and cleared by immediatelyRefresh, so callers can poll it to learn
 * whether the latest requested load has completed.
 */
package com.zenneren.mobile.ta.android.managers;

import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.RegionRadio;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegionRadioManager {

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    /**
     * False until the first successful parse fires listeners. immediatelyRefresh sets it back to
     * false, and the next successful fire sets it true again.
     */
    private boolean finishLoading = false;
    public interface RegionRadioListener {
        void regionRadioChanged();
    }
    private static RegionRadioManager instance;
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * the polling runnable runs on that thread.
     */
    private Handler handler = new Handler();
    private Request apiRequest;

    /**
     * Each run sends one asynchronous request and reschedules itself, so a single post keeps
     * polling until its callbacks are removed. With the default of 600 the delay is 600 * 1000 =
     * 600000 ms, counted from when the request is sent rather than when the response arrives.
     */
    private Runnable runnable = new Runnable() {

        public void run() {
            getRegionRadios();
            handler.postDelayed(runnable, TAConfigurations.getInt("region_radio_feed_refresh_rate", 600) * 1000);
        }
    };

    /**
     * Listeners are called in registration order on whatever thread delivers the response. Adding
     * the same listener twice leaves one entry.
     */
    private ArrayList<RegionRadioListener> regionRadioListeners = new ArrayList<RegionRadioListener>();

    private RegionRadioManager() {

    }

    /**
     * Creates the single instance lazily under a class lock, so concurrent first calls still
     * produce one manager.
     */
    public static RegionRadioManager getInstance() {
        if (instance == null) {
            synchronized (RegionRadioManager.class) {
                if (instance == null) {
                    instance = new RegionRadioManager();
                }
            }
        }
        return instance;
    }

    /**
     * Expects the text to be a JSON array of objects. A non-array string or a non-object element
     * throws, and the caller catches it. Each element is mapped by Gson from its own JSON text,
     * and that raw text is kept on the radio as marker detail data. For example, "[{...},{...}]"
     * yields two radios in feed order.
     */
    private ArrayList<RegionRadio> generateDataByJsonObject(String result) throws Exception {
        ArrayList<RegionRadio> radioList = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(result);
        Gson gson = new Gson();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject restObj = jsonArray.getJSONObject(i);
            RegionRadio regionRadio = gson.fromJson(restObj.toString(), RegionRadio.class);
            regionRadio.setMarkerDetailData(restObj.toString());
            radioList.add(regionRadio);
        }
        return radioList;
    }

    private void getRegionRadios() {

        Response.Listener<String> strListener2 = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An empty or null body returns without firing, so finishLoading keeps its current
                // value.
                if (response == null || response.toString().isEmpty()) {
                    return;
                }
                Gson gson = new Gson();
                try {
                    ArrayList<RegionRadio> regionRadioRequestArray = generateDataByJsonObject(response);
                    if (regionRadioRequestArray != null) {
                        ArrayList<RegionRadio> items = new ArrayList<RegionRadio>();
                        // The cached list is copied under its own lock so the id matching below
                        // runs without holding the lock.
                        synchronized (CurrentServerResponses.getInstance().getRegionRadios()) {
                            items.addAll(CurrentServerResponses.getInstance().getRegionRadios());
                        }
                        // carry the played state over from the cached radios with the same id
                        for (int m = regionRadioRequestArray.size() - 1; m >= 0; m--) {
                            RegionRadio radio1 = regionRadioRequestArray.get(m);
                            if (radio1 != null) {
                                int regionRadioID1 = radio1.getId();
                                // Matching uses the int id and stops at the first cached match. A
                                // radio with no cached counterpart keeps the played values Gson
                                // gave it.
                                for (RegionRadio r : items) {
                                    if (r != null) {
                                        int regionRadioID2 = r.getId();
                                        if (regionRadioID1 == regionRadioID2) {
                                            radio1.setPlayed(r.isPlayed());
                                            radio1.setPlayedTimestamp(r.getPlayedTimestamp());
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // The lock is taken on the list instance current at entry. That old list
                        // is emptied before the new list is stored, so code still holding the old
                        // reference sees it empty.
                        synchronized (CurrentServerResponses.getInstance().getRegionRadios()) {
                            CurrentServerResponses.getInstance().getRegionRadios().clear();
                            CurrentServerResponses.getInstance().setRegionRadios(regionRadioRequestArray);
                        }
                        items.clear();
                        Logger.d("region_radio", "fire region radio...");
                    }
                    Logger.e("region_radio", "getRegionRadio size:" + regionRadioRequestArray.size());
                    // Reached only when parsing succeeded. A parse exception skips the
                    // notification and leaves the cache untouched.
                    fireRegionRadioChanged();
                } catch (Exception e) {
                    Logger.e("region_radio", "Exception:" + e.toString());
                    e.printStackTrace();
                }
            }
        };
        // Network errors are only logged. The cache and finishLoading stay as they were, and the
        // scheduled runnable retries at the next interval.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("region_radio", "get region radio feed error:" + error.toString());
            }
        };
        try {
            getRegionRadioResponse(strListener2, errorListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the Volley request so immediatelyRefresh can cancel it if it is still in flight.
     */
    public void getRegionRadioResponse(Response.Listener<String> strListener2, Response.ErrorListener errorListener) throws Exception {

        String url =MapUtilities.constructFeedUrl(TAConfigurations.getString("region_radio_feed_url", APIResource.URL_REGION_RADIO_FEED));
        Logger.e("region_radio", "getRegionRadio url:" + url);
        apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", strListener2,
                errorListener);
    }

    /**
     * Removing pending callbacks first keeps repeated start calls from creating parallel polling
     * chains. The first fetch happens after 1000 ms.
     */
    public void start() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }
    /**
     * Cancelling the in-flight request keeps its response from being delivered, and a new fetch is
     * posted almost at once. The periodic chain restarts from this run.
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
    public void stop() {

    }

    public void addListener(RegionRadioManager.RegionRadioListener listener) {
        if (!regionRadioListeners.contains(listener)) {
            regionRadioListeners.add(listener);
        }
    }

    public void removeListener(RegionRadioManager.RegionRadioListener listener) {
        regionRadioListeners.remove(listener);
    }

    /**
     * finishLoading is set before listeners run, so a listener that reads isFinishLoading sees
     * true.
     */
    private void fireRegionRadioChanged() {
        finishLoading = true;
        for (RegionRadioListener listener : regionRadioListeners) {
            listener.regionRadioChanged();
        }
    }
}

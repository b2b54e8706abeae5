/*
 * Periodically fetches weather reports from a paginated data lake API or a plain JSON array feed,
 * stores them in the shared CurrentServerResponses cache and notifies listeners. A Handler-posted
 * runnable drives the cycle: start() schedules it after one second, immediatelyRefresh() cancels
 * the in-flight request and reposts it after one millisecond, and each run reposts itself at the
 * configured rate. Data lake pages accumulate in newWeatherReports across chained requests keyed
 * by pageKey, and the last page triggers fireWeatherReportChanged. That method marks loading
 * finished, copies played state from the cache, swaps the list in and calls the listeners. Neither
 * fetch path sends anything unless the current activity is a MainActivity.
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
import com.zenneren.mobile.ta.android.json.WeatherReport;
import com.zenneren.mobile.ta.android.json.datalake.DataLakeAPIHit;
import com.zenneren.mobile.ta.android.json.datalake.DataLakeAPIResponse;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherReportManager {
    /**
     * Stays null until the first getInstance call creates it.
     */
    private static WeatherReportManager instance = null;
    /**
     * Holds the most recent request from either feed path, so immediatelyRefresh can cancel it.
     */
    private Request apiRequest;
    /**
     * Cursor for the next data lake page. While it is null, the next successful response starts a
     * fresh newWeatherReports list instead of appending.
     */
    private String pageKey = null;
    /**
     * Turns true when a load is published through fireWeatherReportChanged and false again in
     * immediatelyRefresh.
     */
    private boolean finishLoading = false;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the singleton, so the
     * first getInstance call needs a thread that has a Looper.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The pageKey reset makes every data lake cycle start again from the first page with
            // an empty list.
            if (Utilities.isDataLakeFeed("weatherreport")) {
                pageKey = null;
                getDataLakeAPIWeatherReports();
            } else {
                getWeatherReports();
            }
            // The refresh rate is configured in seconds. The default of 300 gives 300 * 1000 =
            // 300000 ms, so the cycle repeats about every five minutes whether or not the previous
            // fetch has finished.
            handler.postDelayed(this, TAConfigurations.getInt("weatherreport_feed_refresh_rate", 300) * 1000);
        }
    };

    @SuppressWarnings("unused")
    public interface WeatherReportListener {
        void weatherReportChanged();
    }

    /**
     * Listeners are called in registration order, and addListener keeps out duplicates.
     */
    private ArrayList<WeatherReportListener> weatherReportListeners = new ArrayList<WeatherReportListener>();

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    /**
     * Staging list that either fetch path fills. It is handed to the cache in synchronizeWithLocal
     * and stays referenced here until the next load replaces it.
     */
    private ArrayList<WeatherReport> newWeatherReports;

    /**
     * Before the new list replaces the cache, each new report takes the played flag and played
     * timestamp of the cached report with the same id. For example, a cached id "A" marked played
     * keeps that mark after a reload. A new id "B" keeps its defaults, and a report with a null id
     * never matches. The cache is copied under its lock first, so the nested id search runs
     * without holding the lock.
     */
    private void synchronizeWithLocal() {
        if (newWeatherReports != null) {
            ArrayList<WeatherReport> weatherReportArrayList = new ArrayList<WeatherReport>();
            synchronized (CurrentServerResponses.getInstance().getWeatherReports()) {
                weatherReportArrayList.addAll(CurrentServerResponses.getInstance().getWeatherReports());
            }
            // carry the played state over from the cached reports to the freshly loaded ones
            for (int i = newWeatherReports.size() - 1; i >= 0; i--) {
                WeatherReport mgr = newWeatherReports.get(i);
                if (mgr != null) {
                    String currentMgrId = mgr.getId();
                    for (WeatherReport mgr1 : weatherReportArrayList) {
                        if (mgr1 != null && mgr1.getId() != null && mgr1.getId().equals(currentMgrId)) {
                            mgr.setPlayed(mgr1.isPlayed());
                            mgr.setPlayedTimestamp(mgr1.getPlayedTimestamp());
                            break;
                        }
                    }
                }
            }

            // The lock is taken on the list that is about to be replaced. That old list is emptied
            // before the new one is installed.
            synchronized (CurrentServerResponses.getInstance().getWeatherReports()) {
                CurrentServerResponses.getInstance().getWeatherReports().clear();
                CurrentServerResponses.getInstance().setWeatherReports(newWeatherReports);
            }

            weatherReportArrayList.clear();
            Logger.d("weather_report_tag", "fire weather report...");
        }
    }

    /**
     * Requests one page and handles it in onLoadSuccess. When the response carries a next-page
     * key, the method calls itself with that key, so pages of 50, 50 and 20 hits end as one list
     * of 120 and a single notification.
     */
    private void getDataLakeAPIWeatherReports() {
        if (!(TAContext.getCurrentActivity() instanceof MainActivity)) return;

        Response.Listener<JSONObject> onLoadSuccess = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A null body leaves pageKey and the partial list untouched and sends no
                // notification.
                if (response == null) return;

                Gson gson = new Gson();
                boolean fired = false;
                try {
                    // Only the first page of a cycle, where pageKey is still null, creates the
                    // list, and later pages append to it.
                    if (pageKey == null)
                        newWeatherReports = new ArrayList<WeatherReport>();

                    boolean moreDataFound = false;
                    DataLakeAPIResponse datalakeResponse = gson.fromJson(response.toString(), DataLakeAPIResponse.class);
                    if (datalakeResponse != null) {
                        // A next key is stored for the chained request. Without one, pageKey
                        // returns to null, so the next cycle begins from the first page.
                        if (datalakeResponse.getPagination() != null && datalakeResponse.getPagination().getNext() != null) {
                            pageKey = datalakeResponse.getPagination().getNext();
                            moreDataFound = true;
                        } else
                            pageKey = null;

                        if (datalakeResponse.getHits() != null) {
                            for (DataLakeAPIHit hit : datalakeResponse.getHits()) {
                                if (hit != null) {
                                    // The travel description is used when present, with the plain
                                    // description as fallback. Only the first direction of travel
                                    // is kept, and coordinates are set only when a point location
                                    // exists.
                                    WeatherReport currentRoadWork = new WeatherReport();
                                    currentRoadWork.setId(hit.getId());
                                    if (hit.getTravelIqDescription() != null)
                                        currentRoadWork.setDescription(hit.getTravelIqDescription());
                                    else
                                        currentRoadWork.setDescription(hit.getDescription());
                                    currentRoadWork.setStartDate(hit.getStartDate());
                                    currentRoadWork.setLastUpdated(hit.getLastUpdated());
                                    currentRoadWork.setEventType("weatherConditions");
                                    if (hit.getLocations() != null && hit.getLocations().getMain() != null) {
                                        if (hit.getLocations().getMain().getDirectionOfTravel() != null && hit.getLocations().getMain().getDirectionOfTravel().size() > 0)
                                            currentRoadWork.setDirectionOfTravel(hit.getLocations().getMain().getDirectionOfTravel().get(0));
                                        if (hit.getLocations().getMain().getPointLocation() != null) {
                                            currentRoadWork.setLatitude(hit.getLocations().getMain().getPointLocation().getLat());
                                            currentRoadWork.setLongitude(hit.getLocations().getMain().getPointLocation().getLon());
                                        }
                                    }
                                    newWeatherReports.add(currentRoadWork);
                                }
                            }
                        }
                    }

                    // The next page is requested only after this page's hits are added, so the
                    // pages arrive one at a time and in order.
                    if (moreDataFound)
                        getDataLakeAPIWeatherReports();
                    else {
                        // fired is set before the notification, so the catch block never notifies
                        // again when a listener or the merge throws.
                        fired = true;
                        fireWeatherReportChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure after some hits were collected still publishes that partial
                    // list. A failure with nothing collected changes nothing.
                    if (!fired && newWeatherReports != null && newWeatherReports.size() > 0)
                        fireWeatherReportChanged();
                }
            }
        };

        Response.ErrorListener onLoadFail = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("get weather reports feed error:", error.toString());
                // A non-null pageKey means the failed request was for a later page, so the pages
                // already gathered are published. A failure on the first page publishes nothing.
                if (pageKey != null && newWeatherReports != null && newWeatherReports.size() > 0)
                    fireWeatherReportChanged();
            }
        };

        try {
            apiRequest = ServerDelegate.dataLakeAPIJsonObjectRequest("weatherreport", pageKey, onLoadSuccess, onLoadFail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static WeatherReportManager getInstance() {
        if (instance == null) {
            synchronized (WeatherReportManager.class) {
                if (instance == null) {
                    instance = new WeatherReportManager();
                }

            }
        }

        return instance;
    }

    /**
     * Turns a JSON array body into reports with Gson, one per element, and keeps each element's
     * raw JSON as its marker detail. An empty array gives an empty list. An element that is not an
     * object makes getJSONObject throw, and the caller catches that.
     */
    private ArrayList<WeatherReport> generateDataByJsonObject(String currentData) throws Exception {
        ArrayList<WeatherReport> currentWeatherReports = new ArrayList<WeatherReport>();
        JSONArray jsonArray = new JSONArray(currentData);
        JSONObject c;
        Gson gson = new Gson();
        for (int i = 0; i < jsonArray.length(); i++) {
            c = jsonArray.getJSONObject(i);
            WeatherReport mgr = gson.fromJson(c.toString(), WeatherReport.class);
            mgr.setMarkerDetailData(c.toString());
            currentWeatherReports.add(mgr);
        }
        return currentWeatherReports;
    }

    /**
     * Loads the plain feed with one request and no paging. Only a non-empty body that starts with
     * "[" is parsed. Any other body, or a parse failure, leaves the cache unchanged and sends no
     * notification.
     */
    public void getWeatherReports() {
        if (!(TAContext.getCurrentActivity() instanceof MainActivity)) return;

        Response.Listener<String> onLoadSuccess = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.isEmpty() && response.startsWith("[")) {
                    Gson gson = new Gson();
                    try {
                        newWeatherReports = generateDataByJsonObject(response);
                        Logger.e("data_manager", "getWeatherReport size:" + newWeatherReports.size());
                        fireWeatherReportChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        Response.ErrorListener onLoadFail = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Get weather Report feed error:", error.toString());
            }
        };
        try {
            getWeatherReportResponse(onLoadSuccess, onLoadFail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The configured feed URL, or the built-in default, is passed through constructFeedUrl. The
     * request is stored so it can be cancelled.
     */
    public void getWeatherReportResponse(Response.Listener<String> onLoadSuccess, Response.ErrorListener onLoadFail) throws Exception {
        String url = MapUtilities.constructFeedUrl(
                TAConfigurations.getString("weatherreport_feed_url", APIResource.URL_WEATHER_REPORTS_FEED));
        Logger.e("data_manager", "getWeatherReport url:" + url);
        apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", onLoadSuccess, onLoadFail);
    }

    /**
     * Removing pending callbacks first means repeated start calls leave one scheduled cycle, not
     * several.
     */
    public void start() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1 * 1000);
        }
    }


    /**
     * Cancels the in-flight request, clears finishLoading until the new load is published, and
     * runs the cycle again after one millisecond.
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


    public void stop() {

    }

    /**
     * Duplicates are detected with equals, through contains.
     */
    public void addListener(WeatherReportListener listener) {
        if (!weatherReportListeners.contains(listener))
            weatherReportListeners.add(listener);
    }

    public void removeListener(WeatherReportListener listener) {
        weatherReportListeners.remove(listener);
    }

    /**
     * The order matters: the flag is set, then the cache is updated, then listeners run, so every
     * listener reads the merged list from the cache. Listeners must not add or remove listeners
     * inside the callback, because the list is walked with a for-each loop.
     */
    private void fireWeatherReportChanged() {
        finishLoading = true;
        synchronizeWithLocal();
        for (WeatherReportListener l : weatherReportListeners) {
            l.weatherReportChanged();
        }
    }


}

/*
 * Periodically fetches weather stations from a paginated data lake API or a plain JSON array feed,
 * puts them in the shared CurrentServerResponses cache and notifies listeners. A Handler-posted
 * runnable runs the cycle: start() posts it after one second, immediatelyRefresh() cancels the
 * current request and reposts it after one millisecond, and each run reposts itself at the
 * configured rate. Data lake pages collect in newWeatherStations through chained requests keyed by
 * pageKey, and the final page calls fireWeatherStationChanged, which merges played state from the
 * cache, installs the list and notifies listeners. Nothing is requested unless the current
 * activity is a MainActivity.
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
import com.zenneren.mobile.ta.android.json.WeatherStation;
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

public class WeatherStationManager {
    /**
     * Created lazily by getInstance.
     */
    private static WeatherStationManager instance = null;
    /**
     * Last request sent by either path, kept so immediatelyRefresh can cancel it.
     */
    private Request apiRequest;
    /**
     * Data lake page cursor. Null means the next successful response begins a new list.
     */
    private String pageKey = null;
    /**
     * Set true on publication in fireWeatherStationChanged and cleared by immediatelyRefresh.
     */
    private boolean finishLoading = false;

    /**
     * Bound to the Looper of the thread that constructs the singleton, so the first getInstance
     * call needs a thread that has a Looper.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The cursor is cleared so each data lake cycle restarts at the first page.
            if (Utilities.isDataLakeFeed("weather_stations")) {
                pageKey = null;
                getDataLakeAPIWeatherStations();
            } else {
                getWeatherStations();
            }
            // The rate is in seconds. The default of 300 becomes 300000 ms between runs, no matter
            // whether the previous fetch has completed.
            handler.postDelayed(this, TAConfigurations.getInt("weather_stations_feed_refresh_rate", 300) * 1000);
        }
    };

    @SuppressWarnings("unused")
    public interface WeatherStationListener {
        void weatherStationChanged();
    }

    /**
     * Called in registration order. addListener keeps out duplicates.
     */
    private ArrayList<WeatherStationListener> weatherStationListeners = new ArrayList<WeatherStationListener>();


    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    /**
     * Staging list filled by either fetch path and handed to the cache by synchronizeWithLocal.
     */
    private ArrayList<WeatherStation> newWeatherStations;

    /**
     * Copies the played flag and played timestamp from each cached station onto the new station
     * with the same ID, then replaces the cache contents. For example, a cached ID "7" marked
     * played stays played after a reload. A new station with no cached match, or with a null ID,
     * keeps its defaults. The cache is copied under its lock first, so the search runs without
     * holding it.
     */
    private void synchronizeWithLocal() {
        if (newWeatherStations != null) {
            ArrayList<WeatherStation> stationArrayList = new ArrayList<WeatherStation>();
            synchronized (CurrentServerResponses.getInstance().getWeatherStations()) {
                stationArrayList.addAll(CurrentServerResponses.getInstance().getWeatherStations());
            }
            // carry the played state over from the cached stations to the freshly loaded ones
            for (int i = newWeatherStations.size() - 1; i >= 0; i--) {
                WeatherStation mgr = newWeatherStations.get(i);
                if (mgr != null) {
                    String currentMgrId = mgr.getID();
                    for (WeatherStation mgr1 : stationArrayList) {
                        if (mgr1 != null && mgr1.getID() != null && mgr1.getID().equals(currentMgrId)) {
                            mgr.setPlayed(mgr1.isPlayed());
                            mgr.setPlayedTimestamp(mgr1.getPlayedTimestamp());
                            break;
                        }
                    }
                }
            }

            // This synchronizes on the list being replaced, which is emptied before the new list
            // is installed.
            synchronized (CurrentServerResponses.getInstance().getWeatherStations()) {
                CurrentServerResponses.getInstance().getWeatherStations().clear();
                CurrentServerResponses.getInstance().setWeatherStations(newWeatherStations);
            }

            stationArrayList.clear();
            Logger.d("roadworktag", "fire road work...");
        }

    }

    /**
     * Requests one page at a time. Each successful page appends its hits, then either requests the
     * next page through a recursive call or publishes the whole list.
     */
    private void getDataLakeAPIWeatherStations() {
        if (!(TAContext.getCurrentActivity() instanceof MainActivity)) return;

        Response.Listener<JSONObject> onLoadSuccess = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A null body stops the chain without publishing, and pageKey keeps its value.
                if (response == null) return;

                Gson gson = new Gson();
                try {
                    // The list is created only for the first page of a cycle, and later pages
                    // append to it.
                    if (pageKey == null)
                        newWeatherStations = new ArrayList<WeatherStation>();

                    boolean moreDataFound = false;
                    DataLakeAPIResponse datalakeResponse = gson.fromJson(response.toString(), DataLakeAPIResponse.class);
                    if (datalakeResponse != null) {
                        // A next key is kept for the following request. Otherwise the cursor
                        // returns to null.
                        if (datalakeResponse.getPagination() != null && datalakeResponse.getPagination().getNext() != null) {
                            pageKey = datalakeResponse.getPagination().getNext();
                            moreDataFound = true;
                        } else
                            pageKey = null;

                        if (datalakeResponse.getHits() != null) {
                            for (DataLakeAPIHit hit : datalakeResponse.getHits()) {
                                if (hit != null) {
                                    // The travel description is preferred when present. Only the
                                    // first direction is copied, and latitude and longitude only
                                    // when a point location exists. The event type is always
                                    // "weatherRelated".
                                    WeatherStation currentRoadWork = new WeatherStation();
                                    currentRoadWork.setID(hit.getId());
                                    if (hit.getTravelIqDescription() != null)
                                        currentRoadWork.setDescription(hit.getTravelIqDescription());
                                    else
                                        currentRoadWork.setDescription(hit.getDescription());
                                    currentRoadWork.setStartDate(hit.getStartDate());
                                    // The last-updated value goes through Long.valueOf. An
                                    // exception here or anywhere in this block lands in the catch
                                    // below.
                                    currentRoadWork.setLastUpdated(Long.valueOf(hit.getLastUpdated()));
                                    currentRoadWork.setEventType("weatherRelated");
                                    if (hit.getLocations() != null && hit.getLocations().getMain() != null) {
                                        if (hit.getLocations().getMain().getDirectionOfTravel() != null && hit.getLocations().getMain().getDirectionOfTravel().size() > 0)
                                            currentRoadWork.setDirectionOfTravel(hit.getLocations().getMain().getDirectionOfTravel().get(0));
                                        if (hit.getLocations().getMain().getPointLocation() != null) {
                                            currentRoadWork.setLatitude(hit.getLocations().getMain().getPointLocation().getLat());
                                            currentRoadWork.setLongitude(hit.getLocations().getMain().getPointLocation().getLon());
                                        }
                                    }
                                    newWeatherStations.add(currentRoadWork);
                                }
                            }
                        }
                    }

                    // The chained call runs after this page is appended, so pages are fetched in
                    // order.
                    if (moreDataFound)
                        getDataLakeAPIWeatherStations();
                    else
                        fireWeatherStationChanged();
                } catch (Exception e) {
                    // Any exception, including one thrown by a listener, is only printed. Nothing
                    // is published here, so the partial list waits until a later successful load.
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener onLoadFail = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("get weatherStations feed error:", error.toString());
                // A non-null cursor means earlier pages already succeeded, so that partial list is
                // published. A failure on the first page publishes nothing.
                if (pageKey != null && newWeatherStations != null && newWeatherStations.size() > 0)
                    fireWeatherStationChanged();
            }
        };

        try {
            apiRequest = ServerDelegate.dataLakeAPIJsonObjectRequest("weather_stations", pageKey, onLoadSuccess, onLoadFail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Double-checked creation under the class lock.
     */
    public static WeatherStationManager getInstance() {
        if (instance == null) {
            synchronized (WeatherStationManager.class) {
                if (instance == null) {
                    instance = new WeatherStationManager();
                }

            }
        }

        return instance;
    }

    /**
     * Maps each JSON array element to a station with Gson and stores the element's raw JSON as
     * marker detail. An empty array yields an empty list, and a non-object element throws to the
     * caller.
     */
    private ArrayList<WeatherStation> generateDataByJsonObject(String currentData) throws Exception {
        ArrayList<WeatherStation> currentWeatherStations = new ArrayList<WeatherStation>();
        JSONArray jsonArray = new JSONArray(currentData);
        JSONObject c;
        Gson gson = new Gson();
        for (int i = 0; i < jsonArray.length(); i++) {
            c = jsonArray.getJSONObject(i);
            WeatherStation mgr = gson.fromJson(c.toString(), WeatherStation.class);
            mgr.setMarkerDetailData(c.toString());
            currentWeatherStations.add(mgr);
        }
        return currentWeatherStations;
    }

    /**
     * Single-request plain feed. Only bodies starting with "[" are parsed. Other bodies, and parse
     * errors, leave the cache and listeners untouched.
     */
    public void getWeatherStations() {
        if (!(TAContext.getCurrentActivity() instanceof MainActivity)) return;

        Response.Listener<String> onLoadSuccess = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.isEmpty() && response.startsWith("[")) {
                    Gson gson = new Gson();
                    try {
                        newWeatherStations = generateDataByJsonObject(response);
                        fireWeatherStationChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        Response.ErrorListener onLoadFail = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("get weather incident feed error:", error.toString());
            }
        };
        try {
            getWeatherStationResponse(onLoadSuccess, onLoadFail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the URL from configuration, or the default, through constructFeedUrl, and stores the
     * request for cancellation.
     */
    public void getWeatherStationResponse(Response.Listener<String> onLoadSuccess,
                                          Response.ErrorListener onLoadFail) throws Exception {
        String url = MapUtilities.constructFeedUrl(
                TAConfigurations.getString("weather_stations_feed_url", APIResource.URL_WEATHER_STATIONS_FEED));
        Logger.i("data_manager", "getWeatherStationResponse url:" + url);
        apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", onLoadSuccess, onLoadFail);
    }

    /**
     * Pending runs are removed first, so calling start repeatedly keeps a single cycle.
     */
    public void start() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1 * 1000);
        }
    }

    /**
     * Cancels the current request, marks loading unfinished and reruns the cycle after one
     * millisecond.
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
     * Duplicate detection relies on equals through contains.
     */
    public void addListener(WeatherStationListener listener) {
        if (!weatherStationListeners.contains(listener))
            weatherStationListeners.add(listener);
    }

    public void removeListener(WeatherStationListener listener) {
        weatherStationListeners.remove(listener);
    }

    /**
     * The flag is set, then the cache is updated, then listeners are called, so every listener
     * sees the merged stations. Listeners must not change the listener list during the callback,
     * because it is iterated with a for-each loop.
     */
    private void fireWeatherStationChanged() {
        finishLoading = true;
        synchronizeWithLocal();
        for (WeatherStationListener l : weatherStationListeners) {
            l.weatherStationChanged();
        }
    }

}

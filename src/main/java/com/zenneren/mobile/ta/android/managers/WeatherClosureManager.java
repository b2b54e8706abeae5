/*
 * Fetches weather-related road closures on a repeating timer and publishes them into the shared
 * CurrentServerResponses cache. Each run picks one of two sources: a paginated data-lake endpoint
 * (when Utilities.isDataLakeFeed says so) or a plain JSON-array feed. Both paths collect results
 * in newWeatherClosures and end in fireWeatherClosureChanged. That method sets finishLoading,
 * carries the played state over from the cached list, installs the new list in the cache and then
 * notifies every registered listener. Fetches start only while the current activity is a
 * MainActivity.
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
import com.zenneren.mobile.ta.android.json.WeatherClosure;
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

public class WeatherClosureManager {

    private static WeatherClosureManager instance;
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance.
     * Every scheduled run therefore happens on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Holds the most recent request from either fetch path so that immediatelyRefresh can cancel
     * it.
     */
    private Request apiRequest;
    /**
     * Holds the list being built by the current fetch. On the data-lake path it is recreated only
     * for the first page and appended to by later pages. The feed path replaces it wholesale.
     */
    private ArrayList<WeatherClosure> newWeatherClosures;
    private static final String LOG_TAG = "weather closure tag";
    /**
     * Set true on every publish and false by immediatelyRefresh. Callers can poll it to tell
     * whether a fresh result has arrived since the last forced refresh.
     */
    private boolean finishLoading = false;

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    /**
     * Matches each new closure to a cached one by id and copies the played flag and played
     * timestamp. For example, if the cached entry "A" was played at time T, the new "A" comes out
     * played at T, while a new "B" keeps its defaults. A new closure with a null id matches
     * nothing. Only the first match is used. Does nothing when no fetch has produced a list yet.
     */
    private void synchronizeWithLocal() {
        if (this.newWeatherClosures != null) {
            /* keep the old weather closure status */
            ArrayList<WeatherClosure> oldWeatherClosures = new ArrayList<>();
            // The cache is copied while holding the cached list's monitor, so the matching loop
            // below runs on the copy without holding the lock.
            synchronized (CurrentServerResponses.getInstance().getWeatherClosures()) {
                oldWeatherClosures.addAll(CurrentServerResponses.getInstance().getWeatherClosures());
            }
            for (int i = newWeatherClosures.size() - 1; i >= 0; i--) {
                WeatherClosure newWeatherClosure = newWeatherClosures.get(i);
                if (newWeatherClosure != null) {
                    String eventId = newWeatherClosure.getId();
                    for (WeatherClosure w : oldWeatherClosures) {
                        // Cached entries with a null id are skipped rather than compared.
                        if (w != null && w.getId() != null && w.getId().equals(eventId)) {
                            newWeatherClosure.setPlayed(w.isPlayed());
                            newWeatherClosure.setPlayedTimestamp(w.getPlayedTimestamp());
                            break;
                        }
                    }
                }
            }
            // The old cached list object is emptied before the new list is installed. Anything
            // still holding a reference to the old list will see it empty.
            synchronized (CurrentServerResponses.getInstance().getWeatherClosures()) {
                CurrentServerResponses.getInstance().getWeatherClosures().clear();
                CurrentServerResponses.getInstance().setWeatherClosures(this.newWeatherClosures);
            }
            oldWeatherClosures.clear();
            Logger.d(LOG_TAG, "fire weather closure...");
        }
    }

    /**
     * Holds the next-page token from the last data-lake response. Null means the next request
     * fetches the first page and starts a fresh list. The runnable resets it before each cycle.
     */
    private String pageKey = null;

    /**
     * Requests one data-lake page for the current pageKey. Its listener turns each hit into a
     * WeatherClosure and then either requests the following page or publishes.
     */
    private void getDataLakeAPIWeatherClosures() {
        if (!(TAContext.getCurrentActivity() instanceof MainActivity)) {
            return;
        }

        Response.Listener listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    Gson gson = new Gson();
                    boolean fired = false;
                    try {
                        // pageKey is read when the response arrives. It is still null only for the
                        // first page of a cycle, so later pages append to the same list.
                        if (pageKey == null) {
                            newWeatherClosures = new ArrayList<>();
                        }
                        boolean hasNEXTLink = false;
                        DataLakeAPIResponse dataLakeAPIResponse = gson.fromJson(response.toString(), DataLakeAPIResponse.class);
                        if (dataLakeAPIResponse != null) {
                            if (dataLakeAPIResponse.getPagination() != null && dataLakeAPIResponse.getPagination().getNext() != null) {
                                hasNEXTLink = true;
                                pageKey = dataLakeAPIResponse.getPagination().getNext();
                            } else {
                                pageKey = null;
                            }

                            if (dataLakeAPIResponse.getHits() != null) {
                                for (DataLakeAPIHit hit : dataLakeAPIResponse.getHits()) {
                                    if (hit != null) {
                                        WeatherClosure weatherClosure = new WeatherClosure();
                                        weatherClosure.setId(hit.getId());
                                        // Uses the travelIq description when present; otherwise
                                        // falls back to the plain description.
                                        if (hit.getTravelIqDescription() != null) {
                                            weatherClosure.setDescription(hit.getTravelIqDescription());
                                        } else {
                                            weatherClosure.setDescription(hit.getDescription());
                                        }
                                        weatherClosure.setStartDate(hit.getStartDate());
                                        weatherClosure.setLastUpdated(hit.getLastUpdated());
                                        // Every closure built from the data lake is tagged with
                                        // the same event type, whatever the hit contains.
                                        weatherClosure.setEventType("weatherRelated");
                                        if (hit.getLocations() != null && hit.getLocations().getMain() != null) {
                                            // Only the first listed direction of travel is kept.
                                            if (hit.getLocations().getMain().getDirectionOfTravel() != null && hit.getLocations().getMain().getDirectionOfTravel().size() > 0) {
                                                weatherClosure.setDirectionOfTravel(hit.getLocations().getMain().getDirectionOfTravel().get(0));
                                            }
                                            if (hit.getLocations().getMain().getPointLocation() != null) {
                                                weatherClosure.setLatitude(hit.getLocations().getMain().getPointLocation().getLat());
                                                weatherClosure.setLongitude(hit.getLocations().getMain().getPointLocation().getLon());
                                            }
                                        }
                                        newWeatherClosures.add(weatherClosure);
                                    }
                                }
                            }
                        }
                        // A page that carries a next link recurses instead of publishing, so
                        // listeners never see a partial result. A null response stops the chain
                        // without notifying anyone; a parse exception publishes the pages gathered.
                        if (hasNEXTLink) {
                            getDataLakeAPIWeatherClosures();
                        } else {
                            fired = true;
                            fireWeatherClosureChanged();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // Publishes partial results after a parse failure only if nothing was
                        // published yet and at least one closure was gathered. Otherwise the cache
                        // keeps its previous contents.
                        if (!fired && newWeatherClosures != null && !newWeatherClosures.isEmpty()) {
                            fireWeatherClosureChanged();
                        }
                    }
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Get weather closure feed error:", error.toString());
                // A non-null pageKey means the failing request was for a later page, so pages
                // already gathered are published. If the first page fails, nothing is published
                // and listeners are not called.
                if (pageKey != null && newWeatherClosures != null && !newWeatherClosures.isEmpty()) {
                    fireWeatherClosureChanged();
                }
            }
        };

        try {
            apiRequest = ServerDelegate.dataLakeAPIJsonObjectRequest("weatherClosure", pageKey, listener, errorListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates the single shared instance lazily on first call. The class lock is taken only while
     * instance is still null.
     */
    public static WeatherClosureManager getInstance() {
        if (instance == null) {
            synchronized (WeatherClosureManager.class) {
                if (instance == null) {
                    instance = new WeatherClosureManager();
                }
            }
        }
        return instance;
    }

    /**
     * Parses a top-level JSON array into closures via Gson. Each element's raw JSON text is also
     * stored as its marker detail data. Throws if the body is not an array or an element is not an
     * object.
     */
    private ArrayList<WeatherClosure> generateDataByJsonObject(String response) throws Exception {
        ArrayList<WeatherClosure> weatherClosures = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(response);
        Gson gson = new Gson();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            WeatherClosure newWeatherClosure = gson.fromJson(jsonObject.toString(), WeatherClosure.class);
            newWeatherClosure.setMarkerDetailData(jsonObject.toString());
            weatherClosures.add(newWeatherClosure);
        }
        return weatherClosures;
    }

    /**
     * Fetches from the non-paginated feed. Only a non-empty body starting with "[" is parsed. Any
     * other body, or a parse failure, leaves the cache and listeners untouched.
     */
    public void getWeatherClosures() {
        if (!(TAContext.getCurrentActivity() instanceof MainActivity)) {
            return;
        }

        Response.Listener listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonString) {
                if (jsonString != null && !jsonString.isEmpty() && jsonString.startsWith("[")) {
                    Gson gson = new Gson();
                    try {
                        newWeatherClosures = generateDataByJsonObject(jsonString);
                        Logger.e("data_manager", "Get Weather Closure size:" + newWeatherClosures.size());
                        fireWeatherClosureChanged();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("Get Weather Closure feed error:", error.toString());
            }
        };

        try {
            getWeatherClosureResponse(listener, errorListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the request URL from the configured feed URL, falling back to the APIResource
     * default, and sends a GET with the supplied callbacks.
     */
    public void getWeatherClosureResponse(Response.Listener listener,
                                          Response.ErrorListener errorListener) throws Exception {
        String weatherClosureUrl = TAConfigurations.getString("weatherClosure_feed_url", APIResource.URL_WEATHER_CLOSURES_FEED);
        String requestUrl = MapUtilities.constructFeedUrl(weatherClosureUrl);
        Logger.e("data_manager", "Get Weather Closure request url:" + requestUrl);
        apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, requestUrl, "", listener, errorListener);
    }

    public void start() {
        if (handler != null) {
            // Removing pending callbacks first means repeated calls to start leave a single timer
            // chain instead of stacking duplicates.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    /**
     * Cancels the outstanding request so a stale response is not delivered, clears finishLoading,
     * and reruns the fetch after 1 ms.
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

    /**
     * Each run resets pageKey so a data-lake cycle starts at page one. It then reschedules itself,
     * whether or not the fetch succeeds.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (Utilities.isDataLakeFeed("weatherClosure")) {
                pageKey = null;
                getDataLakeAPIWeatherClosures();
            } else {
                getWeatherClosures();
            }
            // The refresh rate is configured in seconds. With the default of 300, the next run
            // comes 300000 ms later.
            handler.postDelayed(this, TAConfigurations.getInt("weatherClosure_feed_refresh_rate", 300) * 1000);
        }
    };

    public interface WeatherClosureListener {
        void weatherClosureChanged();
    }

    private ArrayList<WeatherClosureListener> weatherClosureListeners = new ArrayList<>();

    /**
     * Duplicate registrations, judged by equals, are ignored, so a listener is notified once per
     * publish.
     */
    public void addListener(WeatherClosureListener weatherClosureListener) {
        if (!weatherClosureListeners.contains(weatherClosureListener)) {
            weatherClosureListeners.add(weatherClosureListener);
        }
    }

    public void removeListener(WeatherClosureListener weatherClosureListener) {
        weatherClosureListeners.remove(weatherClosureListener);
    }

    /**
     * The cache is updated before listeners are called, so listeners that read
     * CurrentServerResponses see the new list.
     */
    private void fireWeatherClosureChanged() {
        this.finishLoading = true;
        synchronizeWithLocal();
        for (WeatherClosureListener listener : weatherClosureListeners) {
            listener.weatherClosureChanged();
        }
    }
}

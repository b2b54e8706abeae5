/*
 * Keeps a shared list of weather alerts current by polling one of two sources. A runnable on the
 * Handler chooses a paginated data lake API when Utilities.isDataLakeFeed("weatheralert") is true,
 * and a plain JSON array feed otherwise. The data lake path requests pages one after another,
 * keyed by pageKey, and builds one alert per hit into newWeatherAlerts. The array path parses
 * newWeatherAlerts in a single step. Either way, fireWeatherAlertChanged sets finishLoading and
 * calls synchronizeWithLocal, which copies each alert's played state across by ID and then swaps
 * the list into CurrentServerResponses. After that, listeners are notified. A page failure after
 * at least one good page still publishes what was gathered.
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
import com.zenneren.mobile.ta.android.json.WeatherAlert;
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

public class WeatherAlertManager {

    private static WeatherAlertManager instance = null;

    /**
     * Built with the singleton, so every fetch and repost runs on the looper of the thread that
     * first called getInstance.
     */
    private Handler handler = new Handler();
    private Request apiRequest;

    /**
     * Null means the next data lake request asks for the first page; otherwise it holds the
     * pagination "next" key from the last response. The runnable resets it to null before each
     * cycle.
     */
    private String pageKey = null;

    private boolean finishLoading = false;
    /**
     * The list being built for the current cycle, either across data lake pages or from one array
     * response; synchronizeWithLocal hands this list to the cache.
     */
    private ArrayList<WeatherAlert> newWeatherAlerts;

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    // Carries the played state over from the cached alerts, then replaces the cache with the new alerts.
    private void synchronizeWithLocal() {
        if (newWeatherAlerts != null) {
            ArrayList<WeatherAlert> oldWeatherAlerts = new ArrayList<>();
            synchronized (CurrentServerResponses.getInstance().getWeatherAlerts()) {
                oldWeatherAlerts.addAll(CurrentServerResponses.getInstance().getWeatherAlerts());
            }

            // Matching is by ID against a snapshot of the old cache taken under its lock, so the
            // cache is not held during this nested scan. For example, a new alert "A" gets played
            // = true and its timestamp if the cached "A" had them. A new alert with no old match,
            // or with a null ID, keeps its own played state.
            for (int i = newWeatherAlerts.size() - 1; i >= 0; --i) {
                WeatherAlert newWeatherAlert = newWeatherAlerts.get(i);
                if (newWeatherAlert != null) {
                    String id = newWeatherAlert.getID();
                    for (WeatherAlert oldWeatherAlert : oldWeatherAlerts) {
                        if (oldWeatherAlert != null && oldWeatherAlert.getID() != null && oldWeatherAlert.getID().equals(id)) {
                            newWeatherAlert.setPlayed(oldWeatherAlert.isPlayed());
                            newWeatherAlert.setPlayedTimestamp(oldWeatherAlert.getPlayedTimestamp());
                            break;
                        }
                    }
                }
            }

            // The old cached list object is emptied before the new list takes its place, both
            // under the lock of the old list.
            synchronized (CurrentServerResponses.getInstance().getWeatherAlerts()) {
                CurrentServerResponses.getInstance().getWeatherAlerts().clear();
                CurrentServerResponses.getInstance().setWeatherAlerts(newWeatherAlerts);
            }

            oldWeatherAlerts.clear();

            Logger.d("roadworktag", "fire road work...");
        }
    }

    private void getDataLakeAPIWeatherAlerts() {
        // Only runs while MainActivity is current; each call issues a single page request for the
        // current pageKey.
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (response != null) {
                        Gson gson = new Gson();
                        boolean fired = false;
                        try {
                            // A null key at response time means this is the answer to a first-page
                            // request, so accumulation starts from an empty list; later pages
                            // append to it.
                            if (pageKey == null) {
                                newWeatherAlerts = new ArrayList<>();
                            }

                            DataLakeAPIResponse dataLakeAPIResponse = gson.fromJson(response.toString(), DataLakeAPIResponse.class);
                            boolean needNextPage = false;
                            if (dataLakeAPIResponse != null) {
                                // A "next" key both marks that more pages exist and becomes the
                                // key for the follow-up request; its absence ends the chain.
                                if (dataLakeAPIResponse.getPagination() != null && dataLakeAPIResponse.getPagination().getNext() != null) {
                                    pageKey = dataLakeAPIResponse.getPagination().getNext();
                                    needNextPage = true;
                                } else {
                                    pageKey = null;
                                }

                                if (dataLakeAPIResponse.getHits() != null) {
                                    for (DataLakeAPIHit dataLakeAPIHit: dataLakeAPIResponse.getHits()) {
                                        if (dataLakeAPIHit != null) {
                                            WeatherAlert weatherAlert = new WeatherAlert();
                                            weatherAlert.setID(dataLakeAPIHit.getId());

                                            // The travel description is preferred when present,
                                            // otherwise the plain description is used.
                                            if (dataLakeAPIHit.getTravelIqDescription() != null) {
                                                weatherAlert.setDescription(dataLakeAPIHit.getTravelIqDescription());
                                            } else {
                                                weatherAlert.setDescription(dataLakeAPIHit.getDescription());
                                            }
                                            weatherAlert.setStartDate(dataLakeAPIHit.getStartDate());
                                            weatherAlert.setLastUpdated(dataLakeAPIHit.getLastUpdated());
                                            weatherAlert.setEventType("weatherAlerts");

                                            // Only the first listed direction of travel is taken,
                                            // and latitude and longitude are set only when a point
                                            // location exists.
                                            if (dataLakeAPIHit.getLocations() != null && dataLakeAPIHit.getLocations().getMain() != null) {
                                                if (dataLakeAPIHit.getLocations().getMain().getDirectionOfTravel() != null && dataLakeAPIHit.getLocations().getMain().getDirectionOfTravel().size() > 0) {
                                                    weatherAlert.setDirectionOfTravel(dataLakeAPIHit.getLocations().getMain().getDirectionOfTravel().get(0));
                                                }

                                                if (dataLakeAPIHit.getLocations().getMain().getPointLocation() != null) {
                                                    weatherAlert.setLatitude(dataLakeAPIHit.getLocations().getMain().getPointLocation().getLat());
                                                    weatherAlert.setLongitude(dataLakeAPIHit.getLocations().getMain().getPointLocation().getLon());
                                                }
                                            }

                                            newWeatherAlerts.add(weatherAlert);
                                        }
                                    }
                                }
                            }

                            // Each page triggers the next request from inside its response, so
                            // pages arrive strictly in sequence. Listeners fire once, after the
                            // last page. For example, 50 hits with next "k2" followed by 20 hits
                            // with no next publishes 70 alerts.
                            if (needNextPage) {
                                getDataLakeAPIWeatherAlerts();
                            } else {
                                fired = true;
                                fireWeatherAlertChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // On a parse failure, alerts already gathered from earlier pages are
                            // still published, unless the listeners have already fired.
                            if (!fired && newWeatherAlerts != null && newWeatherAlerts.size() > 0) {
                                fireWeatherAlertChanged();
                            }
                        }
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get weatherAlerts feed error:", error.toString());

                    // A non-null pageKey means a later page failed, so the alerts from earlier
                    // pages are published. A first-page failure publishes nothing and leaves the
                    // cache as it was.
                    if (pageKey != null && newWeatherAlerts != null && newWeatherAlerts.size() > 0) {
                        fireWeatherAlertChanged();
                    }
                }
            };

            try {
                // The request key passes pageKey through as-is; null requests the first page.
                apiRequest = ServerDelegate.dataLakeAPIJsonObjectRequest("weatheralert", pageKey, listener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static WeatherAlertManager getInstance() {
        if (instance == null) {
            synchronized (WeatherAlertManager.class) {
                if (instance == null) {
                    instance = new WeatherAlertManager();
                }
            }
        }

        return instance;
    }

    public interface WeatherAlertListener {
        void weatherAlertChanged();
    }

    /**
     * Each array element becomes a WeatherAlert via Gson and keeps its raw JSON as marker detail
     * data. Malformed input throws to the caller.
     */
    private ArrayList<WeatherAlert> generateDataByJsonObject(String response) throws Exception {
        ArrayList<WeatherAlert> weatherAlerts = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(response);

        Gson gson = new Gson();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            WeatherAlert weatherAlert = gson.fromJson(jsonObject.toString(), WeatherAlert.class);
            weatherAlert.setMarkerDetailData(jsonObject.toString());
            weatherAlerts.add(weatherAlert);
        }

        return weatherAlerts;
    }

    public void getWeatherAlerts() {
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Bodies not starting with "[" are ignored silently; a parsed array, even an
                    // empty one, fully replaces newWeatherAlerts before publishing.
                    if (response != null && !response.isEmpty() && response.startsWith("[")) {
                        Gson gson = new Gson();
                        try {
                            newWeatherAlerts = generateDataByJsonObject(response);

                            fireWeatherAlertChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get weather alert feed error:", error.toString());
                }
            };

            try {
                getWeatherAlertResponse(listener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void getWeatherAlertResponse(Response.Listener<String> listener, Response.ErrorListener errorListener) throws Exception {
        String url = MapUtilities.constructFeedUrl(
                TAConfigurations.getString("weatheralert_feed_url", APIResource.URL_WEATHER_ALERTS_FEED));
        Logger.i("data_manager", "getWeatherAlertResponse url:" + url);
        // Stored in apiRequest so immediatelyRefresh can cancel it.
        apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", listener, errorListener);
    }

    public void start() {
        if (handler != null) {
            // Removing pending posts keeps one polling chain; the first fetch runs one second
            // after start.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    public void stop() {

    }

    public void immediatelyRefresh() {
        // Only the most recent request is held; for the data lake path that is the latest page
        // request.
        if (apiRequest != null) {
            apiRequest.cancel();
        }

        finishLoading = false;
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1);
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (Utilities.isDataLakeFeed("weatheralert")) {
                // Resetting the key makes each cycle start at the first page, discarding any
                // unfinished chain from the previous cycle.
                pageKey = null;
                getDataLakeAPIWeatherAlerts();
            } else {
                getWeatherAlerts();
            }
            // The rate is read in seconds each run: the default 300 becomes 300000 ms between
            // cycles.
            handler.postDelayed(this, TAConfigurations.getInt("weatheralert_feed_refresh_rate", 300) * 1000);
        }
    };

    private ArrayList<WeatherAlertListener> weatherAlertListeners = new ArrayList<>();

    public void addListener(WeatherAlertListener listener) {
        // Listeners already present by equals are not added twice.
        if (!weatherAlertListeners.contains(listener)) {
            weatherAlertListeners.add(listener);
        }
    }

    public void removeListener(WeatherAlertListener listener) {
        weatherAlertListeners.remove(listener);
    }

    private void fireWeatherAlertChanged() {
        finishLoading = true;
        // Synchronizing before notifying means listeners see the merged list already in the cache;
        // they run synchronously in insertion order.
        synchronizeWithLocal();

        for (WeatherAlertListener listener : weatherAlertListeners) {
            listener.weatherAlertChanged();
        }
    }
}

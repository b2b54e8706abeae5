/*
 * Periodically fetches weather-station records and publishes them to registered listeners through
 * a process-wide singleton. A Handler-driven runnable picks one of two sources on each tick. One
 * is a paginated data-lake feed, followed page by page through the shared pageKey field and
 * gathered into newWeatherStations. The other is a single JSON-array feed parsed in one step.
 * Either path ends in fireWeatherStationChanged, which marks loading finished, copies played state
 * from the cached stations onto the new ones, swaps the new list into CurrentServerResponses and
 * then notifies listeners. start must be called to begin polling, and immediatelyRefresh cancels
 * the in-flight request and reruns the cycle at once.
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

public class PAWeatherStationManager {
    private static PAWeatherStationManager instance;
    private Request apiRequest;
    /**
     * Cursor for the next data-lake page. Null means the next response starts a fresh list; a
     * non-null value means a page with a next link was already received in this cycle.
     */
    private String pageKey = null;

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean b) {
        this.finishLoading = b;
    }

    /**
     * Set true when a result is published and false by immediatelyRefresh; a fetch that publishes
     * nothing leaves it unchanged.
     */
    private boolean finishLoading = false;
    /**
     * Stations built by the current fetch. For the data-lake feed it grows across pages until the
     * last page, or an error after some pages, publishes it.
     */
    private ArrayList<WeatherStation> newWeatherStations;

    /**
     * Created with the Looper of the thread that first builds the singleton, so the polling
     * runnable runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Each run fetches once and then reposts itself, forming one periodic chain. The rate is read
     * in seconds on every run, so the default 300 gives 300 * 1000 = 300,000 ms between ticks, and
     * a changed setting applies from the next repost.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (Utilities.isDataLakeFeed("pa_weather_stations")){
                // Resetting the cursor makes the first response of this cycle start a new list
                // instead of appending to the previous one.
                pageKey = null;
                getDataLakeAPIWeatherStations();
            }else{
                getWeatherStations();
            }
            handler.postDelayed(this, TAConfigurations.getInt("pa_weather_stations_feed_refresh_rate",300) * 1000);
        }
    };

    private ArrayList<WeatherStationListener> weatherStationListeners = new ArrayList<WeatherStationListener>();

    /**
     * Merges the fetched list into the shared cache. The cache is copied under its lock so the ID
     * matching runs without holding it. For each new station, the first cached station with the
     * same ID lends its played flag and timestamp. For example, a new "A" picks up played=true and
     * its timestamp from a cached "A", while a station with no cached match keeps its parsed
     * values.
     */
    private void synchronizeWithLocal() {
        // Nothing has been fetched yet, so the cache is left as it is.
        if (newWeatherStations == null) return;

        ArrayList<WeatherStation> localWeatherStationsClone = new ArrayList<>();

        synchronized (CurrentServerResponses.getInstance().getPaWeatherStations()) { // leave this synchronized({}) outside of “for” loop
            localWeatherStationsClone.addAll(CurrentServerResponses.getInstance().getPaWeatherStations());
        }

        // carry the played state over from the stations already known
        for (int i = newWeatherStations.size()-1; i >= 0; i--) {

            WeatherStation newStation = newWeatherStations.get(i);
            if (newStation == null) continue;
            String newID = newStation.getID();

            for (WeatherStation oldStation : localWeatherStationsClone) {
                if (oldStation == null || oldStation.getID() == null) continue;

                if (oldStation.getID().equals(newID)) {
                    newStation.setPlayed(oldStation.isPlayed());
                    newStation.setPlayedTimestamp(oldStation.getPlayedTimestamp());
                    break;
                }
            }
        }
        // The lock is the list object being replaced, so other code synchronized on that list
        // waits while it is cleared and swapped.
        synchronized (CurrentServerResponses.getInstance().getPaWeatherStations()) { // leave this synchronized({}) outside of “for” loop
            CurrentServerResponses.getInstance().getPaWeatherStations().clear();
            CurrentServerResponses.getInstance().setPaWeatherStations(newWeatherStations);
        }
        localWeatherStationsClone.clear();

        Logger.d("roadworktag", "fire road work...");
    }

    /**
     * Requests one data-lake page using the current pageKey, and does so only while MainActivity
     * is the current activity. On success each hit becomes a WeatherStation appended to
     * newWeatherStations. If the page names a next page, the method calls itself with the updated
     * cursor; the last page triggers publication.
     */
    private void getDataLakeAPIWeatherStations(){
        if (!(TAContext.getCurrentActivity() instanceof MainActivity)) {
            return;
        }
        Response.Listener <JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response == null) {
                    return;
                }
                Gson gson = new Gson();
                try {
                    // A null cursor means this is the first page of the cycle, so the accumulator
                    // is reset; later pages append to it.
                    if (pageKey == null){
                        newWeatherStations = new ArrayList<>();
                    }
                    DataLakeAPIResponse dataLakeAPIResponse = gson.fromJson(response.toString(), DataLakeAPIResponse.class);
                    boolean haveNext = false;
                    if (dataLakeAPIResponse != null){
                        // The cursor is updated before the hits are read, so the recursive call
                        // below requests the page after this one.
                        if (dataLakeAPIResponse.getPagination() != null && dataLakeAPIResponse.getPagination().getNext() != null){
                            haveNext = true;
                            pageKey = dataLakeAPIResponse.getPagination().getNext();
                        }else{
                            pageKey = null;
                        }
                        if (dataLakeAPIResponse.getHits() != null){
                            for (DataLakeAPIHit hit : dataLakeAPIResponse.getHits()){
                                if (hit != null){
                                    WeatherStation weatherStation = new WeatherStation();
                                    weatherStation.setID(hit.getId());
                                    // Prefers the travel-IQ description and falls back to the
                                    // plain one only when it is null.
                                    if (hit.getTravelIqDescription() != null){
                                        weatherStation.setDescription(hit.getTravelIqDescription());
                                    }else{
                                        weatherStation.setDescription(hit.getDescription());
                                    }
                                    weatherStation.setStartDate(hit.getStartDate());
                                    weatherStation.setLastUpdated(Long.valueOf(hit.getLastUpdated()));
                                    weatherStation.setEventType("weatherRelated");
                                    if (hit.getLocations() != null && hit.getLocations().getMain() != null){
                                        // Only the first direction of travel is kept; an empty or
                                        // null list leaves it unset.
                                        if (hit.getLocations().getMain().getDirectionOfTravel() != null && hit.getLocations().getMain().getDirectionOfTravel().size() >0){
                                            weatherStation.setDirectionOfTravel(hit.getLocations().getMain().getDirectionOfTravel().get(0));
                                        }
                                        if (hit.getLocations().getMain().getPointLocation() != null){
                                            weatherStation.setLatitude(hit.getLocations().getMain().getPointLocation().getLat());
                                            weatherStation.setLongitude(hit.getLocations().getMain().getPointLocation().getLon());
                                        }
                                    }
                                    newWeatherStations.add(weatherStation);
                                }
                            }
                        }
                    }
                    // Paging continues until a response has no next link, and the results are then
                    // published once.
                    if(haveNext){
                        getDataLakeAPIWeatherStations();
                    }else{
                        fireWeatherStationChanged();
                    }
                } catch (Exception e) {
                    // Any exception while reading a page ends paging for this cycle without
                    // publishing. Stations from earlier pages stay in newWeatherStations until the
                    // next cycle's first page resets the list.
                    e.printStackTrace();
                    return;
                }
            }
        };

        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("get weatherStations feed error:", error.toString());
                // publish the pages that were already loaded
                if(pageKey != null && newWeatherStations != null && newWeatherStations.size()>0) {
                    // A non-null cursor here means a later page failed after at least one page
                    // arrived. A failure on the first page leaves the cursor null and publishes
                    // nothing.
                    fireWeatherStationChanged();
                }
            }
        };
        try {
            // The request is kept so immediatelyRefresh can cancel it; with paging it holds the
            // most recent page request.
            apiRequest = ServerDelegate.dataLakeAPIJsonObjectRequest("pa_weather_stations", pageKey, responseListener, errorListener);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Lazily creates the singleton with double-checked locking; the first caller's thread supplies
     * the Handler's Looper.
     */
    public static PAWeatherStationManager getInstance(){
        if(instance == null){

            synchronized(PAWeatherStationManager.class){
                if(instance == null){
                    instance = new PAWeatherStationManager();
                }
            }
        }

        return instance;
    }

    /**
     * Parses a JSON array string into stations. Gson maps each element, and the element's raw JSON
     * text is stored as marker detail data. Text that is not an array, or an element that is not
     * an object, throws, and the caller discards the whole batch.
     */
    private ArrayList<WeatherStation> generateDataByJsonObject(String response) throws Exception{
        ArrayList<WeatherStation> gens = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(response);
        WeatherStation gen = null;
        Gson gson = new Gson();
        for(int i = 0; i < jsonArray.length(); i++) {
            JSONObject jobj = jsonArray.getJSONObject(i);
            gen = gson.fromJson(jobj.toString(), WeatherStation.class);
            gen.setMarkerDetailData(jobj.toString());

            gens.add(gen);
        }

        return gens;
    }

    /**
     * Fetches the non-paginated feed in one request and publishes it directly. It is skipped when
     * MainActivity is not current.
     */
    public void getWeatherStations(){
        if(!(TAContext.getCurrentActivity() instanceof MainActivity)) {
            return;
        }
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Empty bodies, and bodies not starting with '[', are ignored, leaving the cache,
                // finishLoading and listeners untouched.
                if(response == null || response.isEmpty()||!response.startsWith("[")){
                    return;
                }

                Gson gson = new Gson();

                try {
                    newWeatherStations = generateDataByJsonObject(response);
                    fireWeatherStationChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("get weather incident feed error:", error.toString());
            }
        };

        try {
            getWeatherStationResponse(responseListener, errorListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the feed URL from configuration, falling back to the built-in constant, and passes it
     * through constructFeedUrl. It then issues a GET string request and keeps the request for
     * cancellation.
     */
    public void getWeatherStationResponse(Response.Listener<String> responseListener, final Response.ErrorListener errorListener) throws Exception{
        String queryUrl = TAConfigurations.getString("pa_weather_stations_feed_url", APIResource.URL_PA_WEATHER_STATIONS_FEED);
        queryUrl = MapUtilities.constructFeedUrl(queryUrl);

        Logger.i("data_manager", "getWeatherStationResponse url:" + queryUrl);

        apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, queryUrl, "", responseListener, errorListener);
    }

    public void stop(){
    }

    /**
     * Removing pending callbacks first stops a second start from creating another polling chain;
     * the first fetch runs after one second.
     */
    public void start(){
        if(handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000L);
        }
    }

    /**
     * Cancels the in-flight request so its listeners do not run, clears finishLoading and restarts
     * the polling chain after 1 ms.
     */
    public void immediatelyRefresh() {
        if(apiRequest != null) {
            apiRequest.cancel();
        }
        finishLoading = false;
        if(handler != null){
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1L);
        }
    }

    public void addListener(WeatherStationListener listener){
        // Duplicates, judged by equals, are ignored, so a listener is notified once per
        // publication.
        if(!weatherStationListeners.contains(listener)){
            weatherStationListeners.add(listener);
        }
    }

    public void removeListener(WeatherStationListener listener){
        weatherStationListeners.remove(listener);
    }

    /**
     * Loading is flagged finished before the merge, so a listener that queries isFinishLoading
     * sees true. Listeners are called in registration order and must not add or remove listeners
     * during the callback, because the list is iterated directly.
     */
    private void fireWeatherStationChanged() {
        finishLoading = true;

        synchronizeWithLocal();

        for(WeatherStationListener fl : weatherStationListeners){
            fl.weatherStationChanged();
        }

    }

    public static interface WeatherStationListener{
        void weatherStationChanged();
    }
}

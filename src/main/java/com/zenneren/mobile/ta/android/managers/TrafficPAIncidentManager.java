/*
 * Polls an incident feed on the main thread at a configurable interval and publishes each result
 * to a shared cache and to registered listeners. One Runnable, posted on a main-looper Handler,
 * picks a feed on each tick and then reschedules itself. The paged data-lake feed requests one
 * page after another, keeping the next-page token in pageKey. The plain feed reads a single JSON
 * array. Both paths fill newIncidents and call fireTrafficIncidentChanged, which sets
 * finishLoading, copies played state from cached incidents with the same id, replaces the cache
 * and notifies listeners. Polling begins only after start or immediatelyRefresh posts the
 * runnable.
 */
package com.zenneren.mobile.ta.android.managers;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.MainActivity;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.Incidents;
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

public class TrafficPAIncidentManager {
    /**
     * Next-page token of the data-lake feed. Null means the next request fetches the first page,
     * and onResponse takes it as the signal to begin a fresh newIncidents list.
     */
    private String pageKey = null;
    /**
     * Set to true whenever results are published and reset to false by immediatelyRefresh, so
     * callers can tell whether a publish has happened since the last forced refresh.
     */
    private boolean finishLoading = false;
    public boolean isFinishLoading() {
        return finishLoading;
    }
    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    /**
     * The constructor is private, so this lazily created instance is the only way callers obtain a
     * manager.
     */
    public static TrafficPAIncidentManager getInstance() {
        if (TrafficPAIncidentManager.instance == null) {
            synchronized (TrafficIncidentManager.class){
                TrafficPAIncidentManager.instance = new TrafficPAIncidentManager();
            }
        }
        return TrafficPAIncidentManager.instance;
    }

    private static TrafficPAIncidentManager instance;

    private Handler handler;
    private Runnable runnable;

    private Request apiRequest;
    private ArrayList<TrafficIncidentListener> trafficIncidentListeners;

    /**
     * Results of the current fetch. The data-lake path appends to it page by page, while the plain
     * feed replaces it whole.
     */
    private ArrayList<Incidents> newIncidents;

    private TrafficPAIncidentManager() {
        // Binding to the main looper makes the runnable, every reschedule and the request it
        // starts run on the UI thread, whichever thread first calls getInstance.
        handler = new Handler(Looper.getMainLooper());
        runnable = new Runnable() {

            @Override
            public void run() {
                // Clearing pageKey restarts paging from the first page, which also makes the first
                // response start a new list instead of appending to the last fetch.
                if (Utilities.isDataLakeFeed("pa_incident")){
                    pageKey = null;
                    getDataLakeAPIIncidents();
                } else {
                    getIncidents();
                }
                // The next tick is scheduled as soon as the fetch is started, not when it
                // finishes. With the default of 60 the delay is 60 * 1000 = 60000 ms.
                handler.postDelayed(this, TAConfigurations.getInt("pa_incident_feed_refresh_rate", 60) * 1000);
            }
        };
        trafficIncidentListeners = new ArrayList<TrafficIncidentListener>();
    }


    /**
     * Copies the cache into a local snapshot under its lock, so the id-matching loop below runs
     * without holding the lock.
     */
    private void synchronizeWithLocal(ArrayList<Incidents> newIncidents) {
        if (newIncidents == null) {
            return;
        }

        ArrayList<Incidents> oldIncidents = new ArrayList<Incidents>();
        synchronized (CurrentServerResponses.getInstance().getPaIncidents()) {
            oldIncidents.addAll(CurrentServerResponses.getInstance().getPaIncidents());
        }

        // Carry the played state over from the first cached incident with the same id.
        for (int i = newIncidents.size() - 1; i >= 0; i--) {
            Incidents newIncident = newIncidents.get(i);
            if (newIncident == null) {
                continue;
            }
            String newIncidentId = newIncident.getID();

            // Every new incident is checked against the cached ones until the first match. A null
            // new id never matches, because equals is called on the non-null cached id.
            for (Incidents oldIncident : oldIncidents) {
                if (oldIncident == null || oldIncident.getID() == null) {
                    continue;
                }
                if (!oldIncident.getID().equals(newIncidentId)) {
                    continue;
                }
                newIncident.setPlayed(oldIncident.isPlayed());
                newIncident.setPlayedTimestamp(oldIncident.getPlayedTimestamp());
                break;
            }
        }


        // Both the clear of the old list and the install of newIncidents happen under the old
        // list's lock, so a reader holding that lock sees either the old contents or none.
        synchronized (CurrentServerResponses.getInstance().getPaIncidents()) {
            CurrentServerResponses.getInstance().getPaIncidents().clear();
            CurrentServerResponses.getInstance().setPaIncidents(newIncidents);
        }

        oldIncidents.clear();
        Logger.d("incidenttag", "fire traffic incident...");
    }

    private void getDataLakeAPIIncidents() {
        // Fetches only while MainActivity is the current activity. Otherwise the tick does nothing
        // but reschedule.
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (response == null) return;
                    Gson gson = new Gson();
                    boolean fired = false;
                    try {
                        // A null pageKey here means this response answers a first-page request, so
                        // a new list is started; responses for later pages append to it.
                        if (pageKey==null){
                            newIncidents = new ArrayList<>();
                        }
                        DataLakeAPIResponse dataLakeAPIResponse =  gson.fromJson(response.toString(), DataLakeAPIResponse.class);
                        boolean hasNewData = false;
                        if (dataLakeAPIResponse!=null){
                            // Example: a response whose pagination.next is "k2" sets pageKey to
                            // "k2" and hasNewData to true, so after its hits are added a request
                            // for page "k2" follows. A response without a next key clears pageKey
                            // and publishes.
                            if (dataLakeAPIResponse.getPagination()!=null&&dataLakeAPIResponse.getPagination().getNext()!=null){
                                pageKey = dataLakeAPIResponse.getPagination().getNext();
                                hasNewData = true;
                            } else {
                                pageKey = null;
                            }
                            if (dataLakeAPIResponse.getHits()!=null){
                                for (DataLakeAPIHit hit :  dataLakeAPIResponse.getHits()) {
                                    if (hit!=null){
                                        Incidents incidents = new Incidents();
                                        incidents.setID(hit.getId());
                                        if (hit.getTravelIqDescription()!=null){
                                            incidents.setDescription(hit.getTravelIqDescription());
                                        } else {
                                            incidents.setDescription(hit.getDescription());
                                        }
                                        incidents.setStartDate(hit.getStartDate());
                                        incidents.setLastUpdated(hit.getLastUpdated());
                                        // Every hit gets the same fixed event type.
                                        incidents.setEventType("accidentsAndIncidents");
                                        if (hit.getLocations()!=null&&hit.getLocations().getMain()!=null){
                                            if (hit.getLocations().getMain().getDirectionOfTravel()!=null){
                                                // Only the first listed direction of travel is kept;
                                                // an empty list leaves it unset.
                                                if (hit.getLocations().getMain().getDirectionOfTravel().size()>0){
                                                    incidents.setDirectionOfTravel(hit.getLocations().getMain().getDirectionOfTravel().get(0));
                                                }
                                            }
                                            if (hit.getLocations().getMain().getPointLocation()!=null){
                                                incidents.setLatitude(hit.getLocations().getMain().getPointLocation().getLat());
                                                incidents.setLongitude(hit.getLocations().getMain().getPointLocation().getLon());
                                            }
                                        }
                                        newIncidents.add(incidents);
                                    }
                                }
                            }
                        }

                        // The request for the next page is issued from inside this callback, so
                        // pages are fetched strictly one after another. Listeners hear nothing
                        // until the last page has arrived.
                        if (hasNewData){
                            getDataLakeAPIIncidents();
                        } else {
                            fired = true;
                            fireTrafficIncidentChanged();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // On a parse failure, pages gathered so far are published if there are
                        // any. The fired flag stops a second publish when the exception came from
                        // fireTrafficIncidentChanged or a listener.
                        if (!fired&&newIncidents!=null&&newIncidents.size()>0){
                            fireTrafficIncidentChanged();
                        }
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get incident feed error:", error.toString());
                    // On a failure after the first page, the pages already fetched are still
                    // published if non-empty, so they are not lost.
                    if (pageKey!=null&&newIncidents!=null&&newIncidents.size()>0){
                        fireTrafficIncidentChanged();
                    }
                }
            };
            try {
                ServerDelegate.dataLakeAPIJsonObjectRequest("pa_incident", pageKey, responseListener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requires a JSON array of objects and throws otherwise; "[]" yields an empty list. Each
     * element is mapped by Gson and also keeps its raw JSON text as marker detail data.
     */
    private ArrayList<Incidents> generateDataByJsonObject(String jsonString) throws Exception{
        ArrayList<Incidents> items = new ArrayList<Incidents>();
        JSONArray jsonArray = new JSONArray(jsonString);
        Gson gson = new Gson();
        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject jsonObject = jsonArray.getJSONObject(index);
            Incidents item = gson.fromJson(jsonObject.toString(), Incidents.class);
            item.setMarkerDetailData(jsonObject.toString());
            items.add(item);
        }
        return items;
    }

    private void getIncidents() {
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // A null or empty body leaves the previous list and cache as they were and
                    // notifies no one.
                    if (response == null || response.isEmpty()) return;
                    Gson gson = new Gson();
                    try {
                        // The list is replaced whole. If parsing throws, the previous list stays
                        // and no notification is sent.
                        newIncidents = generateDataByJsonObject(response);
                        fireTrafficIncidentChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get incident feed error:", error.toString());
                }
            };
            try {
                getIncidentResponse(responseListener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the configured feed URL, or the APIResource default when none is configured. The
     * request is stored so that immediatelyRefresh can cancel it.
     */
    public void getIncidentResponse(Response.Listener<String> responseListener, Response.ErrorListener errorListener) throws Exception {
        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("pa_incident_feed_url", APIResource.URL_PA_INCIDENT_FEED));
        apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", responseListener, errorListener);
    }

    /**
     * Removing any pending post first means repeated calls keep a single polling loop instead of
     * stacking several. The first tick runs after 1000 ms.
     */
    public void start() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    public void stop() {
    }

    /**
     * Cancels the stored request, clears finishLoading and reruns the tick after 1 ms. Because the
     * tick reschedules itself, the regular interval then counts from this refresh.
     */
    public void immediatelyRefresh() {
        if (apiRequest != null) {
            apiRequest.cancel();
        }
        this.finishLoading = false;
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1);
        }
    }

    /**
     * A listener equal to one already registered is not added again, so it is notified once per
     * publish.
     */
    public void addListener(TrafficIncidentListener listener) {
        if (!trafficIncidentListeners.contains(listener)){
            trafficIncidentListeners.add(listener);
        }
    }

    public void removeListener(TrafficIncidentListener listener) {
        trafficIncidentListeners.remove(listener);
    }

    /**
     * The cache is replaced before listeners are called, so listeners that read the cache see the
     * new incidents.
     */
    private void fireTrafficIncidentChanged() {
        this.finishLoading = true;
        synchronizeWithLocal(newIncidents);
        for (TrafficIncidentListener listener : this.trafficIncidentListeners) {
            listener.trafficIncidentChanged();
        }
    }

    /**
     * The callback carries no data. Listeners are expected to read the results from the shared
     * cache.
     */
    public static interface TrafficIncidentListener {
        public void trafficIncidentChanged();
    }
}

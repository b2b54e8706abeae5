/*
 * Keeps the shared closures cache in CurrentServerResponses filled from one of two sources, chosen
 * on each timer tick: a paged DataLake API or a plain JSON array endpoint. A Handler-driven
 * Runnable picks the source, starts a fetch and reschedules itself. In DataLake mode the success
 * listener keeps requesting the next page, carrying state in pageKey and newClosures, until no
 * next key remains. Either path ends in fireClosureChanged, which carries played state over from
 * cached items with matching IDs, replaces the cache and then notifies listeners.
 * ClosurePolylineManager writes the same cache list.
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

public class ClosuresManager {

    private static ClosuresManager instance;
    private ArrayList<ClosureListener> constructionListeners;
    private ArrayList<Closure> newClosures;
    /**
     * Holds whichever request was started last, a DataLake page or the JSON feed, so
     * immediatelyRefresh can cancel it.
     */
    private Request apiRequest;
    /**
     * Pagination key for the next DataLake request; null means the next response is a first page
     * and starts a fresh list.
     */
    private String pageKey = null;

    private boolean finishLoading = false;
    /**
     * new Handler() binds to the looper of the thread that builds the manager, so the polling
     * runnable runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Check if the Data is coming from DataLake API or JSON endpoint API
            if (Utilities.isDataLakeFeed("closures")) {
                // Clearing the key makes every cycle start from the first page, even if an earlier
                // cycle stopped partway.
                pageKey = null;
    			getDataLakeAPIClosure();
            } else {
            	getClosures();
            }
            // Default 300 seconds, so 300 * 1000 = 300000 ms between cycles unless configured
            // otherwise; this runs even when the fetch was skipped.
            handler.postDelayed(this, TAConfigurations.getInt("closures_feed_refresh_rate", 300) * 1000);
        }
    };

    /**
     * Public, unlike ClosurePolylineManager's constructor, so instances besides the one from
     * getInstance can be made, each with its own handler and listeners.
     */
    public ClosuresManager() {
        constructionListeners = new ArrayList<ClosureListener>();
    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    private void synchronizeWithLocal() {
        if (newClosures != null) {
            ArrayList<Closure> locals = new ArrayList<Closure>();
            // Snapshot of the cache taken under its lock so the matching loop runs without holding
            // it.
            synchronized (CurrentServerResponses.getInstance().getClosures()) {
                locals.addAll(CurrentServerResponses.getInstance().getClosures());
            }
            for (int i = newClosures.size() - 1; i >= 0; i--) {
                Closure incident = newClosures.get(i);
                if (incident != null) {
                    String serverId = incident.getID();
                    for (Closure local : locals) {
                        // An incoming item with a null ID never matches; unmatched items keep the
                        // played values they were built with.
                        if (local != null && local.getID() != null && local.getID().equals(serverId)) {
                            incident.setPlayed(local.isPlayed());
                            incident.setPlayedTimestamp(local.getPlayedTimestamp());
                            break;
                        }
                    }
                }
            }
            // The cache list is emptied and replaced by newClosures, so it holds exactly the
            // gathered batch.
            synchronized (CurrentServerResponses.getInstance().getClosures()) {
                CurrentServerResponses.getInstance().getClosures().clear();
                CurrentServerResponses.getInstance().setClosures(newClosures);
            }
            locals.clear();
            Logger.d("roadworktag", "fire road work...");
        }
    }

    /**
     * Get DataLake API Closure
     */
    private void getDataLakeAPIClosure() {
        if (!(TAContext.getCurrentActivity() instanceof MainActivity)) {
            // if the current activity isn't MainActivity, we don't need to run this request.
            return;
        }
        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }
                Gson gson = new Gson();
                // Records that fireClosureChanged was reached, so the catch block does not publish
                // a second time when the failure came from publishing itself.
                boolean fired = false;
                try {
                    // Pages after the first append to the list already being built instead of
                    // replacing it.
                    if (pageKey == null) {
                        newClosures = new ArrayList<Closure>();
                    }
                    boolean shouldGetMore = false;
                    DataLakeAPIResponse dataLakeAPIResponse = gson.fromJson(jsonObject.toString(), DataLakeAPIResponse.class);
                    if (dataLakeAPIResponse != null) {
                        // A next key means more pages. With three pages, the first two responses
                        // store their next key and request again; the third has none, so pageKey
                        // goes back to null and all items from the three pages are published.
                        if (dataLakeAPIResponse.getPagination() != null && dataLakeAPIResponse.getPagination().getNext() != null) {
                            pageKey = dataLakeAPIResponse.getPagination().getNext();
                            shouldGetMore = true;
                        } else {
                            pageKey = null;
                            shouldGetMore = false;
                        }
                        if (dataLakeAPIResponse.getHits() != null) {
                            for (DataLakeAPIHit hit : dataLakeAPIResponse.getHits()) {
                                if (hit != null) {
                                    Closure item = new Closure();
                                    item.setID(hit.getId());
                                    // The travel IQ description is preferred; the plain
                                    // description is used only when it is null.
                                    if (hit.getTravelIqDescription() != null) {
                                        item.setDescription(hit.getTravelIqDescription());
                                    } else {
                                        item.setDescription(hit.getDescription());
                                    }
                                    item.setStartDate(hit.getStartDate());
                                    item.setLastUpdated(hit.getLastUpdated());
                                    item.setEventType("closures");

                                    if (hit.getLocations() != null && hit.getLocations().getMain() != null) {
                                        // Only the first listed direction of travel is kept.
                                        if (hit.getLocations().getMain().getDirectionOfTravel() != null && hit.getLocations().getMain().getDirectionOfTravel().size() > 0) {
                                            item.setDirectionOfTravel(hit.getLocations().getMain().getDirectionOfTravel().get(0));
                                        }
                                        // Coordinates are set only when a point location is
                                        // present; otherwise the item keeps Closure's defaults.
                                        if (hit.getLocations().getMain().getPointLocation() != null) {
                                            item.setLatitude(hit.getLocations().getMain().getPointLocation().getLat());
                                            item.setLongitude(hit.getLocations().getMain().getPointLocation().getLon());
                                        }
                                    }
                                    newClosures.add(item);
                                }
                            }
                        }
                    }
                    // Publishing waits for the last page, so listeners see one complete batch
                    // rather than one per page.
                    if (shouldGetMore) {
                        getDataLakeAPIClosure();
                    } else {
                        fired = true;
                        fireClosureChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a parse or mapping failure, items gathered so far are still published
                    // unless publishing already happened; an empty list publishes nothing and
                    // leaves the cache as it was.
                    if (!fired && newClosures != null && newClosures.size() > 0) {
                        fireClosureChanged();
                    }
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                Logger.e("get closures feed error:", e.toString());
                // If a later page fails, the pages already gathered are still published. A failure
                // on the first page publishes nothing, because pageKey is still null then.
                if (pageKey != null && newClosures != null && newClosures.size() > 0) {
                    fireClosureChanged();
                }
            }
        };

        try {
            // The request carries the current pageKey, null for the first page. It replaces
            // apiRequest, so immediatelyRefresh cancels whichever page is in flight.
            apiRequest = ServerDelegate.dataLakeAPIJsonObjectRequest("closures", pageKey, successListener, errorListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ClosuresManager getInstance() {
        if (instance == null) {
            synchronized (ClosuresManager.class) {
                if (instance == null) {
                    instance = new ClosuresManager();
                }
            }
        }
        return instance;
    }

    /**
     * Parses a JSON array; each element becomes a Closure through Gson and keeps its own JSON text
     * as marker detail data. A non-object element throws and the whole batch is dropped.
     */
    private ArrayList<Closure> generateDataByJsonObject(String jsonObject) throws Exception {
        ArrayList<Closure> data = new ArrayList<>();
        JSONArray responses = new JSONArray(jsonObject);
        Gson gson = new Gson();
        for (int i = 0; i < responses.length(); i++) {
            JSONObject theResponse = responses.getJSONObject(i);
            Closure jsonData = gson.fromJson(theResponse.toString(), Closure.class);
            jsonData.setMarkerDetailData(theResponse.toString());
            data.add(jsonData);
        }
        return data;
    }

    /**
     * Fetches the plain JSON endpoint; skipped unless MainActivity is the current activity, though
     * the timer still reschedules.
     */
    public void getClosures() {
        if (!(TAContext.getCurrentActivity() instanceof MainActivity)) {
            // if the current activity isn't MainActivity, we don't need to run this request.
            return;
        }
        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {
                // A body that is empty or does not start with '[' is ignored, leaving the cache
                // unchanged.
                if (jsonObject != null && !jsonObject.isEmpty() && jsonObject.startsWith("[")) {
                    Gson gson = new Gson();
                    try {
                        newClosures = generateDataByJsonObject(jsonObject);
                        fireClosureChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                Logger.e("get closures feed error:", e.toString());
            }
        };

        try {
            getClosureResponse(successListener, errorListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void getClosureResponse(final Response.Listener successListener, final Response.ErrorListener errorListener) throws Exception {
    	// URL from configuration with the built-in closures feed URL as fallback, then passed
    	// through MapUtilities.constructFeedUrl.
    	String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("closures_feed_url", APIResource.URL_CLOSURES_FEED));
    	Logger.i("data_manager", "getClosureResponse url:" + url);
    	apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", successListener, errorListener);
    }

    public void start() {
    	if(handler != null) {
    		// Removing pending posts first keeps repeated start calls from stacking polling loops;
    		// the first run follows after 1000 ms.
    		handler.removeCallbacks(runnable);
    		handler.postDelayed(runnable, 1 * 1000);
    	}
    }

    public void stop() {
    }

    public void immediatelyRefresh() {
    	// Cancels the stored request, then reposts the runnable with a 1 ms delay; in DataLake
    	// mode the run resets pageKey, so a cancelled paging cycle starts over from page one.
    	if(apiRequest != null) {
    		apiRequest.cancel();
    	}
        finishLoading = false;
    	if(handler != null) {
    		handler.removeCallbacks(runnable);
    		handler.postDelayed(runnable, 1);
    	}
    }

    public void addListener(ClosureListener listener) {
        // contains uses equals, so a listener already registered is not added twice.
        if (!constructionListeners.contains(listener)) {
            constructionListeners.add(listener);
        }
    }

    public void removeListener(ClosureListener listener) {
        constructionListeners.remove(listener);
    }

    private void fireClosureChanged() {
        finishLoading = true;
    	// The cache is replaced before listeners are called, so they read the new batch from
    	// CurrentServerResponses.
    	synchronizeWithLocal();
        for (ClosureListener listener : constructionListeners) {
            listener.closureChanged();
        }
    }

    public interface ClosureListener {

        void closureChanged();

    }

}

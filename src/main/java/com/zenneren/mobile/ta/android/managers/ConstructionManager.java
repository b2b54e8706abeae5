/*
 * Keeps the shared construction list in CurrentServerResponses refreshed on a timer and tells
 * registered listeners when it changes. start() posts a Runnable on the Handler. Depending on
 * Utilities.isDataLakeFeed("construction"), the Runnable either pages through the data lake API in
 * getDataLakeAPIConstructions or fetches a single JSON array feed in getConstructions, then posts
 * itself again after the configured refresh rate. Both paths fill _newConstructions and end in
 * fireConstructionChanged, which copies played state over from the cached list, swaps the new list
 * into the cache, sets _finishLoading and calls each listener. immediatelyRefresh cancels the last
 * request and reruns the Runnable at once.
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
import com.zenneren.mobile.ta.android.json.Construction;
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

public class ConstructionManager {

    /**
     * Created lazily by getInstance and shared by all callers.
     */
    private static ConstructionManager _instance;

    /**
     * Built with the no-argument Handler constructor, so the timer Runnable runs on the Looper of
     * whichever thread first constructs the manager.
     */
    private Handler _handler;

    //DATALAKE API
    private String _pageKey = null;

    /**
     * List being built from the latest fetch. In data lake mode it is recreated on the first page
     * and appended to on later pages. After a fire it is the very list object handed to the cache.
     */
    private ArrayList<Construction> _newConstructions;

    /**
     * Notified in insertion order by fireConstructionChanged; addListener keeps it free of
     * duplicates.
     */
    private ArrayList<ConstructionListener> _constructionListeners;

    /**
     * Set true only by fireConstructionChanged and cleared by immediatelyRefresh, so it reads true
     * once at least one fetch has been published since the last forced refresh.
     */
    private boolean _finishLoading = false;

    /**
     * Most recent request handed to ServerDelegate, kept so immediatelyRefresh can cancel it;
     * during paging it holds only the latest page's request.
     */
    private Request _apiRequest;

    public boolean isFinishLoading() {
        return _finishLoading;
    }

    public void setFinishLoading(boolean _finishLoading) {
        this._finishLoading = _finishLoading;
    }

    /**
     * Double-checked creation under the class lock. The constructor creates a Handler, so the
     * first call must come from a thread that has a Looper.
     */
    public static ConstructionManager getInstance() {
        if (_instance == null) {
            synchronized (ConstructionManager.class) {
                if (_instance == null) {
                    _instance = new ConstructionManager();
                }
            }
        }
        return _instance;
    }

    public ConstructionManager() {
        _handler = new Handler();
        _constructionListeners = new ArrayList<>();
    }

    /**
     * Copies the played flag and timestamp from cached entries onto new entries with the same ID,
     * then replaces the cache. For example, if the cache holds ID "A" marked played, a fresh "A"
     * keeps played=true, while a fresh "B" with no match keeps whatever the feed gave it. Does
     * nothing while _newConstructions is still null.
     */
    private void synchronizeWithLocal() {
        if (_newConstructions != null) {

            // The cache is snapshotted under its lock, so the nested matching loop runs without
            // holding the lock.
            ArrayList<Construction> oldConstructions = new ArrayList<>();

            synchronized (CurrentServerResponses.getInstance().getConstructions()) {
                oldConstructions.addAll(CurrentServerResponses.getInstance().getConstructions());
            }

            for (int i = _newConstructions.size() - 1; i >= 0; i--) {

                Construction construction = _newConstructions.get(i);

                if (construction == null) {
                    continue;
                }

                String constructionId = construction.getID();

                for (Construction oldConstruction : oldConstructions) {

                    // Null cached entries and entries without an ID never match. A new entry whose
                    // ID is null matches nothing either, because equals(null) is false.
                    if (oldConstruction == null || oldConstruction.getID() == null
                            || !oldConstruction.getID().equals(constructionId)) {
                        continue;
                    }

                    construction.setPlayed(oldConstruction.isPlayed());
                    construction.setPlayedTimestamp(oldConstruction.getPlayedTimestamp());

                    // Only the first cached entry with a matching ID is used.
                    break;
                }
            }

            // The lock is taken on the old cache list. That list is emptied before the new list is
            // installed, so anyone still holding the old reference sees it cleared.
            synchronized (CurrentServerResponses.getInstance().getConstructions()) {
                CurrentServerResponses.getInstance().getConstructions().clear();
                CurrentServerResponses.getInstance().setConstructions(_newConstructions);
            }

            oldConstructions.clear();
            Logger.d("roadworktag", "fire road work...");
        }
    }

    /**
     * Requests one page, selected by _pageKey, and only while MainActivity is the current
     * activity; otherwise nothing is requested and the cache is left as it is.
     */
    private void getDataLakeAPIConstructions(){
        if (TAContext.getCurrentActivity() instanceof  MainActivity) {
            Response.Listener<JSONObject> jsonResponse = new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    if(response != null){

                        Gson gson = new Gson();
                        boolean fired = false;

                        try {

                            // A null key means this is the first page of a cycle, so a fresh list
                            // is started; later pages append to it. The Runnable resets _pageKey
                            // to null before each cycle.
                            if(_pageKey == null){
                                _newConstructions = new ArrayList<Construction>();
                            }

                            boolean hasMoreData = false;

                            DataLakeAPIResponse dataLakeAPIResponse = gson.fromJson( response.toString(), DataLakeAPIResponse.class );
                            if(dataLakeAPIResponse != null) {
                                // A non-null next cursor both marks that more pages remain and
                                // becomes the key for the follow-up request; without one, the key
                                // is reset so the next cycle starts from page one.
                                if (dataLakeAPIResponse.getPagination() != null && dataLakeAPIResponse.getPagination().getNext() != null) {
                                    hasMoreData = true;
                                    _pageKey = dataLakeAPIResponse.getPagination().getNext();
                                } else {
                                    _pageKey = null;
                                }

                                if(dataLakeAPIResponse.getHits() != null) {
                                    for (DataLakeAPIHit hit : dataLakeAPIResponse.getHits()) {

                                        if (hit == null) {
                                            continue;
                                        }

                                        Construction construction = new Construction();
                                        construction.setID(hit.getId());
                                        // The travel IQ description is preferred, with the plain
                                        // description used as the fallback.
                                        if (hit.getTravelIqDescription() != null) {
                                            construction.setDescription(hit.getTravelIqDescription());
                                        } else {
                                            construction.setDescription(hit.getDescription());
                                        }
                                        construction.setStartDate(hit.getStartDate());
                                        construction.setLastUpdated(hit.getLastUpdated());
                                        construction.setEventType("constructions");

                                        if (hit.getLocations() != null && hit.getLocations().getMain() != null) {
                                            // Only the first direction of travel is kept, and
                                            // coordinates are set only when a point location
                                            // exists.
                                            if (hit.getLocations().getMain().getDirectionOfTravel() != null && hit.getLocations().getMain().getDirectionOfTravel().size() > 0) {
                                                construction.setDirectionOfTravel(hit.getLocations().getMain().getDirectionOfTravel().get(0));
                                            }
                                            if (hit.getLocations().getMain().getPointLocation() != null) {
                                                construction.setLatitude(hit.getLocations().getMain().getPointLocation().getLat());
                                                construction.setLongitude(hit.getLocations().getMain().getPointLocation().getLon());
                                            }
                                        }

                                        _newConstructions.add(construction);

                                    }
                                }
                            }

                            // Each page's callback issues the next request, so with three pages
                            // the listeners fire once, after the third page arrives.
                            if(hasMoreData){
                                getDataLakeAPIConstructions();
                            } else {
                                // Set before firing so that, if fireConstructionChanged or a
                                // listener throws, the catch below does not fire a second time.
                                fired = true;
                                fireConstructionChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // When parsing fails partway through a cycle, the pages collected so
                            // far are still published, provided at least one construction was
                            // gathered.
                            if (!fired && _newConstructions != null && _newConstructions.size() > 0) {
                                fireConstructionChanged();
                            }
                        }
                    }
                }
            };
            Response.ErrorListener errorResponse = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get constructions feed error:", error.toString());
                    // A non-null key means an earlier page of this cycle succeeded and pointed to
                    // more pages, so the partial list is published. A failure on the first page
                    // leaves the cache untouched.
                    if (_pageKey != null && _newConstructions != null && _newConstructions.size() > 0) {
                        fireConstructionChanged();
                    }
                }
            };
            try {
                // The request is stored so immediatelyRefresh can cancel it; a failure while
                // building it is only printed.
                _apiRequest = ServerDelegate.dataLakeAPIJsonObjectRequest("construction", _pageKey, jsonResponse, errorResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses a JSON array and converts each element with Gson, storing the element's raw JSON text
     * as marker detail data. A non-object element makes getJSONObject throw, so the whole parse
     * fails. The local list shadows the field, and the method returns a new list each time.
     */
    private ArrayList<Construction> generateDataByJsonObject(String response) throws Exception {
        ArrayList<Construction> _newConstructions = new ArrayList<>();
        JSONArray feeds = new JSONArray(response);
        Gson gson = new Gson();

        for (int feedCount = 0; feedCount < feeds.length(); feedCount++) {
            JSONObject constructionData = feeds.getJSONObject(feedCount);
            Construction construction = gson.fromJson(constructionData.toString(), Construction.class);
            construction.setMarkerDetailData(constructionData.toString());
            _newConstructions.add(construction);
        }
        return _newConstructions;
    }


    /**
     * Non-data-lake path that fetches the whole feed in one request; it runs only while
     * MainActivity is current.
     */
    public void getConstructions() {
        if (TAContext.getCurrentActivity() instanceof  MainActivity) {
            Response.Listener<String> stringResponse = new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // Only bodies that start with "[" are parsed; any other body is ignored and
                    // the cache keeps its previous contents.
                    if(response != null && !response.isEmpty() && response.startsWith("[")){


                        Gson gson = new Gson();
                        try {

                            // If parsing throws, _newConstructions and the cache keep their
                            // previous values and no listener is called.
                            _newConstructions = generateDataByJsonObject(response);

                            fireConstructionChanged();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            Response.ErrorListener errorResponse = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors on this path are only logged; listeners are not notified.
                    Logger.e("get construction feed error:", error.toString());
                }
            };
            try {
                getConstructionResponse(stringResponse, errorResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The feed URL comes from configuration, falls back to the built-in constant, and is passed
     * through MapUtilities.constructFeedUrl before the GET request is made.
     */
    public void getConstructionResponse(Response.Listener<String> stringResponse, Response.ErrorListener errorResponse) throws Exception {
        String feedApi = TAConfigurations.getString("construction_feed_url", APIResource.URL_CONSTRUCTION_FEED);
        String feedUrl = MapUtilities.constructFeedUrl(feedApi);
        Logger.i("data_manager", "getConstructionResponse url:" + feedUrl);
        _apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, feedUrl, "", stringResponse, errorResponse);
    }



    /**
     * Posts itself again whatever the outcome of the fetch. The rate is in seconds, so the default
     * of 300 gives a delay of 300000 ms, or five minutes.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(Utilities.isDataLakeFeed("construction")){
                // Clearing the cursor makes each cycle start from the first page with a fresh
                // list.
                _pageKey = null;
                getDataLakeAPIConstructions();
            } else {
                getConstructions();
            }
            _handler.postDelayed(this, TAConfigurations.getInt("construction_feed_refresh_rate", 300)*1000);
        }
    };

    /**
     * Removing pending callbacks first means repeated start calls never stack several timers; the
     * first run comes after 1 second.
     */
    public void start(){
        if(_handler != null) {
            _handler.removeCallbacks(runnable);
            _handler.postDelayed(runnable, 1000);
        }
    }

    /**
     * Cancels only the last stored request and clears _finishLoading before rerunning the Runnable
     * after 1 ms, which also restarts the periodic schedule.
     */
    public void immediatelyRefresh() {
        if (_apiRequest != null) {
            _apiRequest.cancel();
        }
        _finishLoading = false;
        if (_handler != null) {
            _handler.removeCallbacks(runnable);
            _handler.postDelayed(runnable, 1);
        }
    }

    public void stop(){

    }

    /**
     * A listener already present is not added again, so it is called once per change.
     */
    public void addListener(ConstructionListener constructionListener) {
        if (!_constructionListeners.contains(constructionListener)) {
            _constructionListeners.add(constructionListener);
        }
    }

    public void removeListener(ConstructionListener constructionListener) {
        _constructionListeners.remove(constructionListener);
    }

    /**
     * The cache is merged and replaced before the flag is set and listeners run, so listeners read
     * the new list.
     */
    private void fireConstructionChanged() {
        synchronizeWithLocal();
        _finishLoading = true;
        for (ConstructionListener hol : _constructionListeners) {
            hol.constructionChanged();
        }
    }

    /**
     * Called after the cache has been replaced with the newest constructions.
     */
    public interface ConstructionListener {
        void constructionChanged();
    }
}

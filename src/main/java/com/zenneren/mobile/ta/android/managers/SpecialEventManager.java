/*
 * Keeps the cached special events current by polling one of two feeds on a timer and notifying
 * listeners after each load. On each tick the Handler-posted Runnable checks
 * Utilities.isDataLakeFeed. The data lake path requests pages through ServerDelegate and calls
 * itself again while a response names a next page, building a SpecialEvent from each hit; the
 * other path parses a plain JSON array fetched from a configured URL. Both paths leave their
 * result in newSpecialEvents and call fireSpecialEventChanged, which carries played state over
 * from cached events with the same ID, swaps the result into CurrentServerResponses and then
 * notifies listeners.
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
import com.zenneren.mobile.ta.android.json.SpecialEvent;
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

public class SpecialEventManager {

    /**
     * Notified in registration order; addListener keeps each listener at most once.
     */
    private ArrayList<SpecialEventListener> specialEventListeners;
    /**
     * The constructor is public, so new SpecialEventManager() builds a separate manager with its
     * own Handler and timer that getInstance does not return.
     */
    private static SpecialEventManager instance = null;
    /**
     * Built with no Looper argument, so it posts to the Looper of the constructing thread.
     */
    private Handler handler;
    private Runnable runnable;
    private Request apiRequest;
    /**
     * Result of the latest load. On the data lake path it is built up across pages, and
     * synchronizeWithLocal then hands this same list to the cache.
     */
    private ArrayList<SpecialEvent> newSpecialEvents;

    /**
     * Pagination cursor for the data lake feed: null asks for the first page, otherwise it holds
     * the next-page key from the previous response. onResponse also uses it to decide whether to
     * start a new list.
     */
    private String pageKey = null;
    /**
     * Set by fireSpecialEventChanged and cleared by immediatelyRefresh.
     */
    private boolean finishLoading = false;

    public SpecialEventManager() {
        specialEventListeners = new ArrayList<SpecialEventListener>();
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {

                // Resetting the cursor makes each tick start from the first page, even if an
                // earlier paged load stopped partway.
                if ( Utilities.isDataLakeFeed ( "specialevent" )) {
                    pageKey = null;
                    getDataLakeAPISpecialEvents();
                } else {
                    getSpecialEvents();
                }
                // The setting is in seconds; the default of 300 gives 300000 ms between ticks.
                handler.postDelayed(this,
                        1000 * TAConfigurations.getInt("specialevent_feed_refresh_rate", 300));
            }
        };
    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    /**
     * Creates the single shared instance on first use; the second check inside the class lock
     * stops two threads from each building one.
     */
    public static SpecialEventManager getInstance() {
        if (instance == null) {
            synchronized (SpecialEventManager.class) {
                if (instance == null) {
                    instance = new SpecialEventManager();
                }
            }
        }
        return instance;
    }

    /**
     * Copies played state from cached events to newSpecialEvents by matching IDs, then makes
     * newSpecialEvents the cached list. Does nothing until some load has produced a list.
     */
    private void synchronizeWithLocal() {
        if ( this.newSpecialEvents != null ) {
            ArrayList<SpecialEvent> mOldSpecialEvents = new ArrayList<SpecialEvent>();

            // Snapshot the cached events under their lock so the matching below does not read the
            // live list.
            synchronized (CurrentServerResponses.getInstance().getSpecialEvents()) {
                mOldSpecialEvents.addAll(CurrentServerResponses.getInstance().getSpecialEvents());
            }

            SpecialEvent newSE, oldSE;
            String vId;
            // Each new event takes the played flag and timestamp of the first cached event with
            // the same ID, so events already played stay played across refreshes. Cached entries
            // with a null ID are skipped, and unmatched new events keep their own values.
            for ( int i = this.newSpecialEvents.size() - 1; i >= 0; i-- ) {
                newSE = this.newSpecialEvents.get ( i );
                if ( newSE != null ) {
                    vId = newSE.getID ();

                    for ( int j = 0; j < mOldSpecialEvents.size(); j++ ) {
                        oldSE = mOldSpecialEvents.get ( j );
                        if ( oldSE == null || oldSE.getID () == null ) {
                            continue;
                        }

                        if ( oldSE.getID ().equals ( vId )) {
                            newSE.setPlayed ( oldSE.isPlayed() );
                            newSE.setPlayedTimestamp ( oldSE.getPlayedTimestamp ());
                            break;
                        }
                    }
                }
            }

            // Replaces the cached events while holding the same lock used for the snapshot.
            synchronized (CurrentServerResponses.getInstance().getSpecialEvents()) {
                CurrentServerResponses.getInstance().getSpecialEvents().clear();
                CurrentServerResponses.getInstance().setSpecialEvents ( this.newSpecialEvents );
            }
            mOldSpecialEvents.clear ();
            Logger.d("roadworktag", "fire road work...");
        }
    }


    /**
     * Requests one page for the current pageKey. The response handler calls this method again
     * while more pages remain, so a full load is a chain of requests that ends in a single
     * notification.
     */
    private void getDataLakeAPISpecialEvents () {
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject arg0) {
                    // A null response is ignored, which ends the chain without a notification.
                    if (arg0 != null) {
                        Gson gson = new Gson();
                        try {
                            // A null cursor means this is the first page, so a new list is
                            // started; later pages append to it.
                            if (pageKey == null) {
                                newSpecialEvents = new ArrayList<SpecialEvent> ();
                            }

                            DataLakeAPIResponse response = gson.fromJson(arg0.toString(), DataLakeAPIResponse.class);
                            boolean fetchMore = false;
                            if ( response != null ) {

                                // A next key becomes the cursor for the follow-up request below.
                                // Without one the cursor goes back to null, so the next load
                                // starts from the first page.
                                if ( response.getPagination () != null && response.getPagination().getNext () != null ) {
                                    pageKey = response.getPagination().getNext ();
                                    fetchMore = true;
                                } else {
                                    pageKey = null;
                                }

                                if ( response.getHits() != null ) {
                                    for ( DataLakeAPIHit event: response.getHits() ) {
                                        if ( event != null ) {
                                            SpecialEvent specialEvent = new SpecialEvent ();
                                            specialEvent.setID ( event.getId () );

                                            // Prefers getTravelIqDescription and falls back to
                                            // getDescription when it is null.
                                            if ( event.getTravelIqDescription () != null ) {
                                                specialEvent.setDescription ( event.getTravelIqDescription());
                                            } else {
                                                specialEvent.setDescription (event.getDescription());
                                            }

                                            specialEvent.setStartDate ( event.getStartDate () );
                                            specialEvent.setLastUpdated ( event.getLastUpdated () );
                                            // Every event from this feed gets the same fixed type
                                            // string.
                                            specialEvent.setEventType ( "specialEvents" );

                                            //Locations section
                                            if ( event.getLocations() != null && event.getLocations().getMain() != null ) {

                                                // Only the first listed direction of travel is kept;
                                                // an empty or missing list leaves the direction
                                                // unset.
                                                if ( event.getLocations().getMain().getDirectionOfTravel () != null && event.getLocations().getMain().getDirectionOfTravel ().size() > 0 ) {
                                                    specialEvent.setDirectionOfTravel ( event.getLocations().getMain().getDirectionOfTravel ().get( 0 ) );
                                                }

                                                // Coordinates are set only when a point location
                                                // exists, so events without one keep their default
                                                // latitude and longitude.
                                                if ( event.getLocations().getMain().getPointLocation () != null ) {
                                                    specialEvent.setLatitude( event.getLocations().getMain().getPointLocation().getLat() );
                                                    specialEvent.setLongitude( event.getLocations().getMain().getPointLocation().getLon() );

                                                }
                                            }
                                            newSpecialEvents.add ( specialEvent );
                                        }
                                    }
                                }
                            }

                            // Listeners are told only after the last page, so they see the
                            // complete list rather than partial pages.
                            if ( fetchMore ) {
                                getDataLakeAPISpecialEvents ();
                            } else {
                                fireSpecialEventChanged ();
                            }

                        } catch (Exception e) {
                            // A failure here stops the chain: no further page is requested and
                            // listeners are not told for this load.
                            e.printStackTrace();
                        }
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError arg0) {
                    Logger.e("get specialEvents feed error:", arg0.toString());
                    // If a later page fails after earlier pages loaded, the events gathered so far
                    // are still delivered. pageKey is non-null only when an earlier page named a
                    // next one, so a failure on the first page notifies nobody.
                    if ( pageKey != null && newSpecialEvents != null && newSpecialEvents.size () > 0 ) {
                        fireSpecialEventChanged();
                    }
                }
            };
            try {
                // Stored in apiRequest so immediatelyRefresh can cancel it; each later page
                // replaces the previous stored request.
                this.apiRequest = ServerDelegate.dataLakeAPIJsonObjectRequest ( "specialevent", pageKey, listener, errorListener );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns a JSON array string into events with one Gson conversion per element, and stores each
     * element's raw JSON text through setMarkerDetailData. Throws if the string is not a JSON
     * array; an empty array gives an empty list.
     */
    private ArrayList<SpecialEvent> generateDataByJsonObject (String responseString) throws Exception {

        ArrayList<SpecialEvent> mData = new ArrayList<SpecialEvent>();

        JSONArray jsonArray = new JSONArray(responseString);
        Gson gson = new Gson();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            SpecialEvent data = gson.fromJson(obj.toString(),
                    SpecialEvent.class);
            data.setMarkerDetailData(obj.toString());
            mData.add(data);
        }

        return mData;
    }

    /**
     * get specialEvents feed
     */
    public void getSpecialEvents() {
        // Skips the fetch unless the current activity is MainActivity; the timer keeps reposting
        // regardless.
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String arg0) {
                    // Only a body starting with '[' is parsed, so a null, empty or object body
                    // leaves the cache unchanged and notifies nobody.
                    if (arg0 != null && !arg0.isEmpty() && arg0.startsWith("[")) {
                        Gson gson = new Gson();
                        try {
                            // Replaces the whole result list; played state is carried over later
                            // in synchronizeWithLocal.
                            newSpecialEvents = generateDataByJsonObject ( arg0 );

                            Logger.e("data_manager", "getSpecialEvent size:" + newSpecialEvents.size());

                            fireSpecialEventChanged ();
                        } catch (Exception e) {
                            // A parse failure is only printed; the previous cache stays and
                            // listeners are not told.
                            e.printStackTrace();
                        }
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError arg0) {
                    // Errors on this path are only logged; the next tick tries again.
                    Logger.e("get special event feed error:", arg0.toString());
                }
            };
            try {
                this.getSpecialEventResponse(listener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void getSpecialEventResponse(Response.Listener<String> listener, Response.ErrorListener errorListener) throws Exception {
        // The configured specialevent_feed_url, or the built-in feed address, is passed through
        // MapUtilities.constructFeedUrl.
        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("specialevent_feed_url", APIResource.URL_SPECIAL_EVENTS_FEED));
        Logger.e("data_manager", "getSpecialEvent url:" + url);
        apiRequest = ServerDelegate.volleyStringRequest(
                Request.Method.GET, url, "",
                listener, errorListener);
    }

    /**
     * First run comes after one second; removing pending callbacks first keeps repeated start
     * calls from creating a second loop.
     */
    public void start() {
        // start the management
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    public void stop() {
    }

    /**
     * Cancels the request in flight, which on the data lake path is the current page, so that
     * response is not delivered. The rerun after 1 ms then resets pageKey and starts over from the
     * first page.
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

    public interface SpecialEventListener {
        public void specialEventChanged();
    }

    public void addListener(SpecialEventListener incidentsListener) {
        if (!this.specialEventListeners.contains(incidentsListener)) {
            this.specialEventListeners.add(incidentsListener);
        }
    }

    public void removeListener(SpecialEventListener incidentsListener) {
        this.specialEventListeners.remove(incidentsListener);
    }

    /**
     * Sets finishLoading and moves the new list into the cache before any callback runs, so
     * listeners read the updated events from CurrentServerResponses.
     */
    private void fireSpecialEventChanged() {
        finishLoading = true;
        synchronizeWithLocal();
        for (SpecialEventListener specialEventListener : specialEventListeners) {
            specialEventListener.specialEventChanged();
        }
    }
}

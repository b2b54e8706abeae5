/*
 * Polls a radio event feed on a main-thread timer and keeps the cached event list in
 * CurrentServerResponses up to date. Before replacing the cached list, it copies each event's
 * played state from the cached event with the same ID. The success listener parses the body into
 * newRadioEvents and calls fireRadioEventChanged(). That method sets finishLoading, runs
 * synchronizeWithLocal() to merge and install the batch, and only then calls the listeners, so
 * callbacks already see the new cache. start() arms the loop, and immediatelyRefresh() cancels the
 * pending request and reruns the tick at once.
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
import com.zenneren.mobile.ta.android.json.RadioEvent;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class RadioEventManager {
    private static RadioEventManager instance;
    private String pageKey = null;
    /**
     * The most recently parsed batch, handed from onResponse to fireRadioEventChanged. Only a
     * successful parse replaces it.
     */
    private ArrayList<RadioEvent> newRadioEvents;

    private boolean finishLoading = false;

    private RadioEventManager() {
    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    /**
     * Bound explicitly to the main Looper, so ticks run on the main thread whichever thread
     * creates the instance.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ArrayList<RadioEventListener> radioEventListeners = new ArrayList<RadioEventListener>();
    private Request apiRequest;

    // Fetches the feed and reschedules itself at the configured refresh rate
    private Runnable runnable = new Runnable() {
        public void run() {
            getRadioEvents();
            // The setting is in seconds: the default 60 becomes a 60000 ms delay. Rescheduling
            // happens even when no request was sent.
            handler.postDelayed(runnable, TAConfigurations.getInt("radioevent_feed_refresh_rate", 60) * 1000);
        }
    };

    public static RadioEventManager getInstance() {
        if (instance == null) {
            synchronized (RadioEventManager.class) {
                instance = new RadioEventManager();
            }
        }
        return instance;
    }

    /**
     * Copies played and playedTimestamp into each new non-null event from the first cached event
     * with an equal ID, then installs the new list. If cached ID 7 is played and the feed returns
     * ID 7 and ID 8, the new ID 7 becomes played with the cached timestamp, and ID 8 keeps its
     * parsed values. A null argument leaves the cache untouched.
     */
    private void synchronizeWithLocal(ArrayList<RadioEvent> radioEvents) {
        if (radioEvents != null) {
            ArrayList<RadioEvent> currentEvents = new ArrayList<>();
            // Takes a snapshot under the cache lock so the ID matching below runs without holding
            // it.
            synchronized (CurrentServerResponses.getInstance().getRadioEvents()) {
                currentEvents.addAll(CurrentServerResponses.getInstance().getRadioEvents());
            }

            RadioEvent radioEvent = null;
            for (int i = radioEvents.size() - 1; i >= 0; i--) {
                radioEvent = radioEvents.get(i);
                if (radioEvent == null) {
                    continue;
                }

                Integer id = radioEvent.getID();

                RadioEvent currentEvent = null;

                for (Iterator<RadioEvent> iterator = currentEvents.iterator(); iterator.hasNext(); ) {
                    currentEvent = iterator.next();
                    // IDs are Integer objects compared with equals, so they match by value. A
                    // cached event with a null ID is skipped, and a new event whose ID is null
                    // never matches.
                    if (currentEvent == null || currentEvent.getID() == null
                            || !currentEvent.getID().equals(id)) {
                        continue;
                    }

                    // synchronize the status with local
                    radioEvent.setPlayed(currentEvent.isPlayed());
                    radioEvent.setPlayedTimestamp(currentEvent.getPlayedTimestamp());

                    // Stops at the first cached event with that ID; if the cache holds duplicates,
                    // only the first one's state is copied.
                    break;
                }
            }

            // replace current radio events
            synchronized (CurrentServerResponses.getInstance().getRadioEvents()) {
                // Under the old list's lock, empties that list in place and then installs the
                // merged batch; holders of the old reference see it empty.
                CurrentServerResponses.getInstance().getRadioEvents().clear();
                CurrentServerResponses.getInstance().setRadioEvents(radioEvents);
            }
            currentEvents.clear();

            Logger.d("radioeventtag", "fire radio events...");
        }
    }

    /**
     * Expects a JSON array whose elements are all objects; otherwise it throws and no event from
     * the response is kept. Each RadioEvent stores its own element's JSON text.
     */
    private ArrayList<RadioEvent> generateDataByJsonObject(String jsonObject) throws Exception {
        JSONArray j = new JSONArray(jsonObject);
        Gson gson = new Gson();

        ArrayList<RadioEvent> radioEvents = new ArrayList<>();
        for (int i = 0; i < j.length(); i++) {
            JSONObject jsonObj = j.getJSONObject(i);
            RadioEvent radioEvent = gson.fromJson(jsonObj.toString(), RadioEvent.class);
            radioEvent.setMarkerDetailData(jsonObj.toString());
            radioEvents.add(radioEvent);
        }

        return radioEvents;
    }

    private void getRadioEvents() {
        // Only sends a request while MainActivity is the current activity.
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> stringListener = new Response.Listener<String>() {

                @Override
                public void onResponse(String jsonObject) {
                    // A null or empty body is ignored: no merge, no notification, finishLoading
                    // unchanged.
                    if (jsonObject == null || jsonObject.isEmpty()) {
                        return;
                    }

                    Gson gson = new Gson();
                    try {
                        // If parsing throws, the assignment does not happen, so newRadioEvents
                        // keeps the previous batch and no notification is sent.
                        newRadioEvents = generateDataByJsonObject(jsonObject);
                        fireRadioEventChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    // Failures are only logged; the next tick is the retry.
                    Logger.e("get incident feed error:", error.toString());
                }
            };

            try {
                getRadioEventResponse(stringListener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void getRadioEventResponse(Response.Listener<String> stringListener, Response.ErrorListener errorListener)
            throws Exception {
        String url = TAConfigurations.getString("radioevent_feed_url", APIResource.URL_RADIO_EVENT_FEED);
        String url_feed = MapUtilities.constructFeedUrl(url);

        // The configured or default URL goes through constructFeedUrl, and the returned request is
        // kept so immediatelyRefresh() can cancel it.
        apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url_feed, "", stringListener, errorListener);
    }

    public void start() {
        // Clearing pending callbacks first keeps repeated start() calls to one loop, with the
        // first fetch one second later.
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    public void stop() {
    }

    public void immediatelyRefresh() {
        // Cancels the in-flight request, marks loading unfinished and posts the tick with a 1 ms
        // delay.
        if (apiRequest != null) {
            apiRequest.cancel();
        }
        this.finishLoading = false;

        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1);
        }
    }

    public interface RadioEventListener {
        public void radioEventChanged();
    }

    public void addListener(RadioEventListener l) {
        // Uses contains, so a listener already registered, compared with equals, is not added
        // twice.
        if (!radioEventListeners.contains(l))
            radioEventListeners.add(l);
    }

    public void removeListener(RadioEventListener l) {
        radioEventListeners.remove(l);
    }

    private void fireRadioEventChanged() {
        // The merged batch is installed in the cache before any listener runs, so
        // radioEventChanged callbacks can read the new events from CurrentServerResponses.
        finishLoading = true;

        synchronizeWithLocal(newRadioEvents);

        // Iterates the live list in registration order; a listener must not add or remove
        // listeners inside radioEventChanged, or the iterator throws
        // ConcurrentModificationException.
        for (RadioEventListener l : radioEventListeners) {
            l.radioEventChanged();
        }
    }
}

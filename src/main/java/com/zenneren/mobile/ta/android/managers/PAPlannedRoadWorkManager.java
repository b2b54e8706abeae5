/*
 * Polls a planned road-work feed on a repeating Handler timer and replaces the shared road-work
 * list in CurrentServerResponses with each parsed response. Before replacing the list, it copies
 * each item's played flag and timestamp from the cached item with the same ID, so that state
 * survives a refresh. start() schedules the first poll one second out, and immediatelyRefresh()
 * cancels the in-flight request and reschedules at once. Each run of the timer reposts itself. A
 * request is sent only while the current activity is MainActivity, and registered listeners are
 * notified after every parsed response, which also sets finishLoading to true.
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
import com.zenneren.mobile.ta.android.json.PAPlannedRoadWork;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PAPlannedRoadWorkManager {
    private static PAPlannedRoadWorkManager instance;
    /**
     * new Handler() binds to the Looper of the thread that calls getInstance() first, so every
     * poll and every reschedule runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Set to false by immediatelyRefresh() and to true by firePAPlannedRoadWorkChanged(), so it
     * reports whether a response has arrived since the last forced refresh.
     */
    private boolean finishLoading = false;
    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }
    /**
     * Polls, then reposts itself with a delay read from config in seconds; the default of 60 gives
     * 60000 ms. Because start() and immediatelyRefresh() remove pending callbacks before posting,
     * at most one copy of this loop is queued.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getPAPlannedRoadWorks();
            handler.postDelayed(this, 1000 * TAConfigurations.getInt("pa_planned_roadwork_feed_refresh_rate", 60));
        }
    };

    public static PAPlannedRoadWorkManager getInstance(){
        if(instance == null){
            synchronized (PAPlannedRoadWorkManager.class){
                if(instance == null){
                    instance = new PAPlannedRoadWorkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Holds the most recent request so that immediatelyRefresh() can cancel it.
     */
    private Request apiRequest;

    private PAPlannedRoadWorkManager(){

    }
    /**
     * Deserializes each element of a top-level JSON array with Gson and also keeps the element's
     * raw JSON as marker detail data. An empty array "[]" yields an empty list, while a JSON
     * object or any other non-array text throws, and onResponse catches that without notifying
     * listeners.
     */
    private ArrayList<PAPlannedRoadWork> generateDataByJsonObject (String jsonString)throws Exception{
        ArrayList<PAPlannedRoadWork> results = new ArrayList<>();
        JSONArray jsonArray =new JSONArray(jsonString);
        Gson gson = new Gson();
        for(int i=0;i<jsonArray.length();i++){
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            PAPlannedRoadWork consTruction = gson.fromJson(jsonObject.toString(), PAPlannedRoadWork.class);
            consTruction.setMarkerDetailData(jsonObject.toString());
            results.add(consTruction);
        }
        return results;
    }

    private void getPAPlannedRoadWorks(){
        if(TAContext.getCurrentActivity() instanceof MainActivity){//make sure current activity is mainactivity
            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // An empty body returns before any parsing, so listeners are not fired and
                    // finishLoading keeps its value.
                    if(response == null || response.toString().isEmpty())return;
                    Gson gson = new Gson();
                    try{
                        // Generate the rows
                        ArrayList<PAPlannedRoadWork> newPaPlannedRoadWorks = generateDataByJsonObject(response);
                        if(newPaPlannedRoadWorks != null){
                            // Copies the cached list under its lock, so the ID matching below runs
                            // without holding the lock.
                            ArrayList<PAPlannedRoadWork> currentPaPlannedRoadWorks = new ArrayList<PAPlannedRoadWork>();
                            synchronized (CurrentServerResponses.getInstance().getPaPlannedRoadWorks()) {
                                currentPaPlannedRoadWorks.addAll(CurrentServerResponses.getInstance().getPaPlannedRoadWorks());
                            }
                            // For each new item, the first cached item with an equal ID supplies
                            // played and playedTimestamp. For example, a cached item "A" with
                            // played=true passes that flag to the new "A". A new item with a null
                            // ID is never matched.
                            for(int i=newPaPlannedRoadWorks.size()-1;i>=0;i--){
                                PAPlannedRoadWork newPlannedRoadWork = newPaPlannedRoadWorks.get(i);
                                if(newPlannedRoadWork == null)continue;
                                String id = newPlannedRoadWork.getID();
                                for(PAPlannedRoadWork oldRoadWork: currentPaPlannedRoadWorks){
                                    if(oldRoadWork != null && oldRoadWork.getID() != null && oldRoadWork.getID().equals(id)){
                                        newPlannedRoadWork.setPlayed(oldRoadWork.isPlayed());
                                        newPlannedRoadWork.setPlayedTimestamp(oldRoadWork.getPlayedTimestamp());
                                        break;
                                    }
                                }
                            }
                            // Locks on the previous list object and empties it, so any holder of
                            // that old reference sees it as empty, then installs the freshly
                            // parsed list.
                            synchronized (CurrentServerResponses.getInstance().getPaPlannedRoadWorks()) {
                                CurrentServerResponses.getInstance().getPaPlannedRoadWorks().clear();
                                CurrentServerResponses.getInstance().setPaPlannedRoadWorks(newPaPlannedRoadWorks);
                            }
                            currentPaPlannedRoadWorks.clear();
                            Logger.d("paplannedroadworktag", "Fire pa planned road work...");
                        }
                        // Runs after every response that parses, including one with an empty
                        // array; a parse exception jumps to the catch and skips this call.
                        firePAPlannedRoadWorkChanged();
                    }catch (Exception ex){ex.printStackTrace();}
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failures are only logged, so after immediatelyRefresh() finishLoading stays
                    // false until a later poll succeeds.
                    Logger.e("get road work feed error:", error.toString());
                }
            };
            try{
                getPAPlannedRoadWorkResponse(responseListener, errorListener);
            } catch (Exception e){e.printStackTrace();}
        }
    }

    public void getPAPlannedRoadWorkResponse(Response.Listener responseListener, Response.ErrorListener errorListener) throws Exception {
        // Builds a GET request to the configured feed URL, falling back to the APIResource
        // default, and stores it in apiRequest.
        apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET,
                MapUtilities.constructFeedUrl(TAConfigurations.getString("pa_planned_roadwork_feed_url", APIResource.URL_PA_PLANNED_ROAD_WORK_FEED)),
                "",
                responseListener,
                errorListener);
    }

    /**
     * Removing the callbacks first keeps repeated start() calls from stacking several timers; the
     * first poll runs after 1000 ms.
     */
    public void start() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }
    public void stop(){
    }

    /**
     * Cancels the pending request so its response is not processed, clears finishLoading, and
     * replaces the queued run with one due in 1 ms.
     */
    public void immediatelyRefresh(){
        if(apiRequest != null){
            apiRequest.cancel();
        }
        finishLoading = false;
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1);
        }
    }

    /*
  Listener
   */
    public interface PAPlannedRoadWorkListener {
        void paPlannedRoadWorkChanged ();
    }
    /**
     * Listeners are compared with contains(), so adding an equal listener twice registers it once.
     */
    private ArrayList<PAPlannedRoadWorkListener> paPlannedRoadWorkListeners = new ArrayList<PAPlannedRoadWorkListener>();

    public void addListener (PAPlannedRoadWorkListener listener) {
        if (!paPlannedRoadWorkListeners.contains(listener))
            paPlannedRoadWorkListeners.add(listener);
    }

    public void removeListener (PAPlannedRoadWorkListener listener) {
        paPlannedRoadWorkListeners.remove(listener);
    }

    private void firePAPlannedRoadWorkChanged(){
        // finishLoading is set before the callbacks, so a listener reading isFinishLoading() sees
        // true.
        finishLoading = true;
        for (PAPlannedRoadWorkListener listener: paPlannedRoadWorkListeners) {
            listener.paPlannedRoadWorkChanged();
        }
    }
}

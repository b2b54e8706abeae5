/*
 * Polls a road-condition JSON feed, parses it with Gson into RoadCondition objects, and builds a
 * thinned set of sampled points from each encoded polyline. Firing a change then merges the new
 * list into CurrentServerResponses and notifies listeners. The parsed list lives in the
 * newRoadConditions field, so the order matters: the response handler assigns it,
 * generateIntermediatePoints reads it, and fireRoadConditionChanged passes it to
 * synchronizeWithLocal, which carries played state over by string id. Requests go out only while
 * MainActivity is current. The handler timer keeps rescheduling regardless.
 */
package com.zenneren.mobile.ta.android.managers;

import android.os.Handler;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.MainActivity;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.RoadCondition;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;

public class RoadConditionManager {

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    private boolean finishLoading = false;

    public interface RoadConditionListener {
        void roadConditionChanged();
    }

    private static RoadConditionManager instance;
    /**
     * Tied to the Looper of the thread that first calls getInstance, where each scheduled run
     * executes.
     */
    private Handler handler = new Handler();
    private Request apiRequest;
    /**
     * Holds the most recently parsed feed between the response callback, point generation and the
     * cache merge. Each successful response overwrites it.
     */
    private ArrayList<RoadCondition> newRoadConditions;

    /**
     * Fetches and then reschedules itself. The default of 300 seconds gives a 300000 ms delay,
     * counted from when the request is sent.
     */
    private Runnable runnable = new Runnable() {

        public void run() {
            getRoadConditions();
            handler.postDelayed(runnable, TAConfigurations.getInt("road_condition_feed_refresh_rate", 300) * 1000);
        }
    };

    private ArrayList<RoadConditionListener> roadConditionListeners = new ArrayList<RoadConditionListener>();

    public static RoadConditionManager getInstance() {
        if (instance == null) {
            synchronized (RoadConditionManager.class) {
                if (instance == null) {
                    instance = new RoadConditionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Samples each polyline at a step chosen so that roughly numPoints points are kept, and always
     * includes the final point. Latitude and longitude are also stored times ten and truncated
     * toward zero, so 45.67 becomes 456 and -122.39 becomes -1223.
     */
    private void generateIntermediatePoints() {
        int percentage = TAConfigurations.getInt("road_condition_intermediate_points_distance_in_percentage_key", 10);
        // The default of 10 percent gives 100 / 10 + 1 = 11. A percentage of 0 falls back to 10,
        // which avoids dividing by zero. A percentage above 100 gives 1, which keeps only the
        // first and last points.
        final int numPoints = percentage == 0 ? 10 : 100 / percentage + 1;
        // create intermediate points
        if (newRoadConditions != null) {
            for (RoadCondition roadCondition : newRoadConditions) {
                if (roadCondition == null || roadCondition.getEncodedPolyline() == null)
                    continue;
                // The intermediate-points list is emptied first, so points are rebuilt from the
                // polyline rather than appended to earlier ones.
                ArrayList<Point> intermediatePoints = roadCondition.getIntermediatePoints();
                intermediatePoints.clear();

                List<Point> decodedPoints = Utilities.decodeGPSPointsForRoute(roadCondition.getEncodedPolyline());
                if (decodedPoints.size() > 0) {
                    int p;
                    boolean bAddLastPoint = true;
                    // With 50 decoded points and numPoints 11, p = 50 / 11 = 4, so indices 0, 4
                    // and so on up to 48 are taken. With fewer points than numPoints, the quotient
                    // is 0 and the step becomes 1, so every point is kept.
                    if ((p = decodedPoints.size() / numPoints) < 1)
                        p = 1;
                    for (int i = 0; i < decodedPoints.size(); i += p) {

                        // The Point constructor takes longitude first, then latitude.
                        Point point = new Point(decodedPoints.get(i).getLog(), decodedPoints.get(i).getLat());
                        point.setLatInt((int) (point.getLat() * 10));
                        point.setLogInt((int) (point.getLog() * 10));
                        intermediatePoints.add(point);
                        // Records whether the stepping landed on the last index, so that point is
                        // not added twice below.
                        if (i == decodedPoints.size() - 1) {
                            bAddLastPoint = false;
                        }
                    }
                    // In the 50-point example, index 49 is never visited, so it is appended here,
                    // giving 13 + 1 = 14 points.
                    if (bAddLastPoint) {
                        Point point = new Point(decodedPoints.get(decodedPoints.size() - 1).getLog(),
                                decodedPoints.get(decodedPoints.size() - 1).getLat());
                        point.setLatInt((int) (point.getLat() * 10));
                        point.setLogInt((int) (point.getLog() * 10));
                        intermediatePoints.add(point);
                    }
                }

            }
        }

    }

    public void getRoadConditions() {
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> strListener2 = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Null, empty or non-array bodies are ignored. The previous list and cache
                    // stay as they are, and listeners are not notified.
                    if (response == null || response.isEmpty() || !response.startsWith("[")) {
                        Log.d("roadConditiontag", "data is not correct:" + response);
                        return;
                    }
                    Gson gson = new Gson();
                    try {
                        // Gson maps the whole array in one call. Malformed JSON throws before
                        // points are generated or listeners fire.
                        newRoadConditions = gson.fromJson(response, new TypeToken<ArrayList<RoadCondition>>() {}.getType());
                        generateIntermediatePoints();
                        fireRoadConditionChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors are only logged, and the next timer run retries.
                    Logger.e("get roadCondition feed error:", error.toString());
                }
            };
            try {
                getRoadConditionFeedResponse(strListener2, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the request so that immediatelyRefresh can cancel it.
     */
    public void getRoadConditionFeedResponse(Response.Listener<String> strListener2, Response.ErrorListener errorListener) throws Exception {
        apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET,
                MapUtilities.constructFeedUrl(TAConfigurations.getString("road_condition_feed_url", APIResource.URL_ROAD_CONDITION_FEED)), "",
                strListener2, errorListener);
    }

    /**
     * Clears pending runs so that repeated start calls keep one polling chain. The first fetch
     * runs after 1000 ms.
     */
    public void start() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }
    /**
     * Cancels any in-flight request and clears finishLoading. It then reposts the runnable after 1
     * ms, which restarts the periodic interval from this run.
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

    public void addListener(RoadConditionManager.RoadConditionListener listener) {
        if (!roadConditionListeners.contains(listener)) {
            roadConditionListeners.add(listener);
        }
    }

    public void removeListener(RoadConditionManager.RoadConditionListener listener) {
        roadConditionListeners.remove(listener);
    }

    /**
     * Copies the cached list under its lock, then copies played state onto new items whose string
     * id equals a cached item's id. A null id on either side never matches, and the first match
     * wins. Finally it empties the old list under its lock and stores the new one. Holders of the
     * old reference therefore see it empty.
     */
    private void synchronizeWithLocal(ArrayList<RoadCondition> newRoadConditions) {
        if (newRoadConditions != null) {
            ArrayList<RoadCondition> conditions = new ArrayList<RoadCondition>();
            synchronized (CurrentServerResponses.getInstance().getRoadConditions()) {
                conditions.addAll(CurrentServerResponses.getInstance().getRoadConditions());
            }
            // carry the played state over from the cached conditions with the same id
            for (int m = newRoadConditions.size() - 1; m >= 0; m--) {
                RoadCondition radio1 = newRoadConditions.get(m);
                if (radio1 != null) {
                    String id1 = radio1.getID();
                    for (RoadCondition r : conditions) {
                        if (r != null) {
                            String id2 = r.getID();
                            if (id1 != null && id2 != null && id1.equals(id2)) {
                                radio1.setPlayed(r.isPlayed());
                                radio1.setPlayedTimestamp(r.getPlayedTimestamp());
                                break;
                            }
                        }
                    }
                }
            }
            synchronized (CurrentServerResponses.getInstance().getRoadConditions()) {
                CurrentServerResponses.getInstance().getRoadConditions().clear();
                CurrentServerResponses.getInstance().setRoadConditions(newRoadConditions);
            }
            conditions.clear();
            Logger.d("radioeventtag", "fire radio events...");
        }
    }

    /**
     * finishLoading is set and the cache is merged before any listener runs, so listeners reading
     * CurrentServerResponses see the new road conditions.
     */
    private void fireRoadConditionChanged() {
        finishLoading = true;
        synchronizeWithLocal(newRoadConditions);
        for (RoadConditionListener listener : roadConditionListeners) {
            listener.roadConditionChanged();
        }
    }
}

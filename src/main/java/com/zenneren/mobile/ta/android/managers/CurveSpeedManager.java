/*
 * Keeps the shared curve speed list in CurrentServerResponses refreshed on a timer and notifies
 * listeners. The Runnable calls getCurveSpeed, which requests the configured feed as a string and
 * parses a JSON array body into OldCurveSpeed objects. fireCurveSpeedChanged sets _finishLoading,
 * copies played state from cached entries with the same object ID, installs the new list in the
 * cache and calls each listener. The Runnable posts itself again after the configured rate, and
 * immediatelyRefresh cancels the last request and reruns it.
 */
package com.zenneren.mobile.ta.android.managers;

import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.MainActivity;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.CurveSpeed;
import com.zenneren.mobile.ta.android.json.OldCurveSpeed;
import com.zenneren.mobile.ta.android.json.datalake.DataLakeAPIResponse;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CurveSpeedManager {

    private static CurveSpeedManager _instance;

    private Handler _handler;

    private String _pageKey = null;

    /**
     * After a fire this is the same list object the cache holds, which is why the error path
     * copies it before firing again.
     */
    private ArrayList<OldCurveSpeed> _newCurveSpeeds;

    private ArrayList<CurveSpeedListener> _curveSpeedListeners;

    /**
     * Set true by fireCurveSpeedChanged before the merge, and cleared by immediatelyRefresh.
     */
    private boolean _finishLoading = false;

    /**
     * Last request made, kept so immediatelyRefresh can cancel it.
     */
    private Request _apiRequest;

    public boolean isFinishLoading() {
        return _finishLoading;
    }

    public void setFinishLoading(boolean _finishLoading) {
        this._finishLoading = _finishLoading;
    }

    /**
     * Copies the played flag and timestamp onto new entries from cached entries whose object ID
     * matches, then replaces the cache; this is skipped while no list has been fetched yet.
     */
    private void synchronizeWithLocal() {
        if (_newCurveSpeeds != null) {

            ArrayList<OldCurveSpeed> oldCurveSpeeds = new ArrayList<>();

            // The snapshot is taken before the cache is cleared below, so matching still works
            // when the new list and the cache are the same object.
            synchronized (CurrentServerResponses.getInstance().getCurveSpeeds()) {
                oldCurveSpeeds.addAll(CurrentServerResponses.getInstance().getCurveSpeeds());
            }

            for (int i = _newCurveSpeeds.size() - 1; i >= 0; i--) {

                OldCurveSpeed currentCurveSpeed = _newCurveSpeeds.get(i);

                if (currentCurveSpeed == null) {
                    continue;
                }

                String currentCurveSpeedId = currentCurveSpeed.getObjectID();

                for (OldCurveSpeed oldCurveSpeed : oldCurveSpeeds) {

                    // Null cached entries and entries without an object ID are skipped, and only
                    // the first match is used.
                    if (oldCurveSpeed == null || oldCurveSpeed.getObjectID() == null
                            || !oldCurveSpeed.getObjectID().equals(currentCurveSpeedId)) {
                        continue;
                    }

                    currentCurveSpeed.setPlayed(oldCurveSpeed.isPlayed());
                    currentCurveSpeed.setPlayedTimestamp(oldCurveSpeed.getPlayedTimestamp());

                    break;
                }
            }

            // Locks the current cache list, clears it and installs the new list.
            synchronized (CurrentServerResponses.getInstance().getCurveSpeeds()) {
                CurrentServerResponses.getInstance().getCurveSpeeds().clear();
                CurrentServerResponses.getInstance().setCurveSpeeds(_newCurveSpeeds);
            }

            oldCurveSpeeds.clear();
            Logger.d("CurveSpeedtag", "fire CurveSpeed...");
        }
    }

    /**
     * Runs only while MainActivity is the current activity; the request below is a GET for the
     * configured curve speed URL.
     */
    private void getCurveSpeed() {
        if (TAContext.getCurrentActivity() instanceof  MainActivity) {
            Response.Listener<JSONObject> jsonResponse = new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    if(response != null){

                        Gson gson = new Gson();

                        try {

                            JSONArray feeds = response.optJSONArray("hits");

                            DataLakeAPIResponse dataLakeAPIResponse = gson.fromJson( response.toString(), DataLakeAPIResponse.class );

                            _newCurveSpeeds = gson.fromJson(feeds.toString(), new TypeToken<ArrayList<CurveSpeed>>(){}.getType());

                            fireCurveSpeedChanged();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            Response.ErrorListener errorResponse = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get CurveSpeed feed error:", error.toString());
                    if (_newCurveSpeeds != null && _newCurveSpeeds.size() > 0) {
                        fireCurveSpeedChanged();
                    }
                }
            };

            Response.Listener<String> stringResponse = new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // Only non-empty bodies starting with "[" are parsed; anything else leaves the
                    // list and the cache unchanged.
                    if(response != null && !response.isEmpty() && response.startsWith("[")){


                        Gson gson = new Gson();
                        try {

                            // A parse failure is caught and printed, with no fire and no change to
                            // the cache.
                            _newCurveSpeeds = gson.fromJson(response, new TypeToken<ArrayList<OldCurveSpeed>>(){}.getType());

                            fireCurveSpeedChanged();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            Response.ErrorListener errorResponseString = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get workZone feed error:", error.toString());
                    // On a failed fetch, the last list is republished if it is non-empty. It is
                    // copied first because it is the cache's own list object, and the clear() in
                    // synchronizeWithLocal would otherwise empty it before it is installed.
                    if (_newCurveSpeeds != null && _newCurveSpeeds.size() > 0) {
                        _newCurveSpeeds = new ArrayList<>(_newCurveSpeeds);
                        fireCurveSpeedChanged();
                    }
                }
            };

            try {
                // The URL comes from configuration with a built-in default, passed through
                // MapUtilities.constructFeedUrl.
                String feedApi = TAConfigurations.getString("curvespeed_feed_url", APIResource.URL_CURVE_SPEED_FEED);
                String feedUrl = MapUtilities.constructFeedUrl(feedApi);
                Logger.i("data_manager", "curve speed url:" + feedUrl);
                _apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, feedUrl, "", stringResponse, errorResponseString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static CurveSpeedManager getInstance() {
        if (_instance == null) {
            synchronized (CurveSpeedManager.class) {
                if (_instance == null) {
                    _instance = new CurveSpeedManager();
                }
            }
        }
        return _instance;
    }

    public CurveSpeedManager() {
        _handler = new Handler();
        _curveSpeedListeners = new ArrayList<>();
    }

    /**
     * Fetches, then posts itself again after the configured rate in seconds; the default of 300
     * gives 300000 ms.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getCurveSpeed();
            _handler.postDelayed(this, TAConfigurations.getInt("curvespeed_feed_refresh_rate", 300)*1000);

        }
    };

    /**
     * Clears any pending run so timers don't stack, then schedules the first fetch after 1 second.
     */
    public void start(){
        if(_handler != null) {
            _handler.removeCallbacks(runnable);
            _handler.postDelayed(runnable, 1000);
        }
    }

    /**
     * Cancels the last request, resets _finishLoading and reruns the fetch after 1 ms, restarting
     * the periodic cycle.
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
     * Adding a listener that is already registered has no effect.
     */
    public void addListener(CurveSpeedListener curveSpeedListener) {
        if (!_curveSpeedListeners.contains(curveSpeedListener)) {
            _curveSpeedListeners.add(curveSpeedListener);
        }
    }

    public void removeListener(CurveSpeedListener curveSpeedListener) {
        _curveSpeedListeners.remove(curveSpeedListener);
    }

    /**
     * The flag is set before the merge, so it already reads true while the cache is being
     * replaced.
     */
    private void fireCurveSpeedChanged() {
        _finishLoading = true;
        synchronizeWithLocal();
        for (CurveSpeedListener hol : _curveSpeedListeners) {
            hol.curveSpeedChanged();
        }
    }

    public interface CurveSpeedListener {
        void curveSpeedChanged();
    }
}

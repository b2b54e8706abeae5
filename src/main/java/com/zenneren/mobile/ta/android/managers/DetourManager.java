/*
 * Refreshes the shared detour list in CurrentServerResponses on a timer and notifies listeners.
 * The Runnable calls getDetour, which requests the configured feed as a string; a non-empty body
 * is parsed element by element into Detour objects that keep each element's raw JSON. The cache is
 * then replaced under its lock, and fireDetourChanged sets _finishLoading and calls each listener.
 * No played state is carried over between fetches.
 */
package com.zenneren.mobile.ta.android.managers;

import android.os.Handler;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.MainActivity;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.Detour;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetourManager {

    private static DetourManager _instance;

    /**
     * Built with the no-argument constructor, so the timer runs on the Looper of the thread that
     * first creates the manager.
     */
    private Handler _handler;

    private ArrayList<DetourListener> _detourListeners;

    /**
     * Set true by fireDetourChanged and cleared by immediatelyRefresh.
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
     * Double-checked creation under the class lock; the first call needs a thread with a Looper
     * because the constructor creates a Handler.
     */
    public static DetourManager getInstance() {
        if (_instance == null) {
            synchronized (DetourManager.class) {
                if (_instance == null) {
                    _instance = new DetourManager();
                }
            }
        }
        return _instance;
    }

    public DetourManager() {
        _handler = new Handler();
        _detourListeners = new ArrayList<>();
    }

    /**
     * Each array element becomes a Detour via Gson, with its raw JSON text stored as marker detail
     * data. A body that is not a JSON array, or an element that is not an object, throws and
     * aborts the whole parse.
     */
    private ArrayList<Detour> generateDataByJsonObject(String response) throws Exception {
        ArrayList<Detour> detours = new ArrayList<>();
        JSONArray bcs = new JSONArray(response);
        Gson gson = new Gson();

        for (int bcCount = 0; bcCount < bcs.length(); bcCount++) {
            JSONObject bcData = bcs.getJSONObject(bcCount);
            Detour detour = gson.fromJson(bcData.toString(), Detour.class);
            detour.setMarkerDetailData(bcData.toString());
            detours.add(detour);
        }
        return detours;
    }

    public void getDetour() {
        if (TAContext.getCurrentActivity() instanceof  MainActivity) {
            Response.Listener<String> stringResponse = new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // Any non-empty body is attempted. If the body is not an array, the exception
                    // is caught, the cache is left unchanged and listeners are not called.
                    if(response != null && !response.isEmpty()) {
                        Gson gson = new Gson();
                        try {
                            ArrayList<Detour> detours = generateDataByJsonObject(response);
                            if (detours != null) {
                                // The old list is locked, cleared and replaced by the freshly
                                // parsed one.
                                synchronized (CurrentServerResponses.getInstance().getDetours()) {
                                    CurrentServerResponses.getInstance().getDetours().clear();
                                    CurrentServerResponses.getInstance().setDetours(detours);
                                }
                                Logger.d("detourtag", "fire border crossing listener...");
                            }
                            fireDetourChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.d("borderWaitTimestag", "data is not correct:" + response);
                    }
                }
            };
            Response.ErrorListener errorResponse = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failures are only logged; the previous detours stay in the cache.
                    Logger.e("get bordercrossing feed error:", error.toString());
                }
            };
            try {
                getDetourFeedResponse(stringResponse, errorResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The feed URL comes from configuration with a built-in default, passed through
     * MapUtilities.constructFeedUrl before the GET request.
     */
    public void getDetourFeedResponse(Response.Listener<String> stringResponse, Response.ErrorListener errorResponse) throws Exception {
        String feedApi = TAConfigurations.getString("detour_feed_url", APIResource.URL_DETOUR_FEED);
        String feedUrl = MapUtilities.constructFeedUrl(feedApi);
        _apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, feedUrl, "", stringResponse, errorResponse);
    }

    /**
     * Posts itself again after the configured rate in seconds; the default of 300 gives 300000 ms.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getDetour();
            _handler.postDelayed(this, TAConfigurations.getInt("detour_feed_refresh_rate", 300)*1000);
        }
    };

    /**
     * Removing pending callbacks first keeps repeated calls from stacking timers; the first fetch
     * runs after 1 second.
     */
    public void start(){
        if(_handler != null) {
            _handler.removeCallbacks(runnable);
            _handler.postDelayed(runnable, 1000);
        }
    }

    /**
     * Cancels the last request, resets _finishLoading and reruns the Runnable after 1 ms, which
     * restarts the periodic schedule.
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
     * Duplicate registrations are ignored, so each listener is called once per change.
     */
    public void addListener(DetourListener detourListener) {
        if (!_detourListeners.contains(detourListener)) {
            _detourListeners.add(detourListener);
        }
    }

    public void removeListener(DetourListener detourListener) {
        _detourListeners.remove(detourListener);
    }

    /**
     * Called only after a successful parse, once the cache already holds the new detours.
     */
    private void fireDetourChanged() {
        _finishLoading = true;
        for (DetourListener hol : _detourListeners) {
            hol.detourChanged();
        }
    }

    public interface DetourListener {
        void detourChanged();
    }
}

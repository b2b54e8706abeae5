/*
 * Polls a truck restriction feed every few minutes and shares the result. The feed is a JSON
 * array, and each poll runs only while MainActivity is the current activity. Each fetch turns the
 * array into TruckRestriction objects, stores the list in the shared CurrentServerResponses cache,
 * sets finishLoading and notifies the registered listeners. start() begins a self-reposting
 * runnable on the Handler, and immediatelyRefresh() cancels the last request and restarts that
 * chain at once.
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
import com.zenneren.mobile.ta.android.json.TruckRestriction;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TruckRestrictionManager {

    private static TruckRestrictionManager instance = null;

    /**
     * Created with the singleton, so it posts to the looper of the thread that first called
     * getInstance; the polling runnable and its reposts run there.
     */
    private Handler handler = new Handler();
    private Request apiRequest;

    /**
     * Cleared by immediatelyRefresh and set again only when listeners are fired; a rejected or
     * unparsable response leaves it as it was.
     */
    private boolean finishLoading = false;

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    public static TruckRestrictionManager getInstance() {
        if (instance == null) {
            synchronized (TruckRestrictionManager.class) {
                if (instance == null) {
                    instance = new TruckRestrictionManager();
                }
            }
        }
        return instance;
    }

    public interface TruckRestrictionListener {
        void truckRestrictionChanged();
    }

    /**
     * Each array element goes through Gson and also keeps its own raw JSON text as marker detail
     * data, so "[{...},{...}]" yields two restrictions. A non-array string or a non-object element
     * throws to the caller.
     */
    private ArrayList<TruckRestriction> generateDataByJsonObject(String response) throws Exception {
        ArrayList<TruckRestriction> incidentList = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(response);

        Gson gson = new Gson();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            TruckRestriction truckRestriction = gson.fromJson(jsonObject.toString(), TruckRestriction.class);
            truckRestriction.setMarkerDetailData(jsonObject.toString());

            incidentList.add(truckRestriction);
        }

        return incidentList;
    }

    public void getTruckRestrictions() {
        // When another activity is current no request is sent, but the runnable still reposts
        // itself, so polling resumes once MainActivity is back.
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Only a body starting with "[" is parsed; anything else is logged and the
                    // cache, flag and listeners are untouched. "[]" passes and stores an empty
                    // list, and the listeners are still fired.
                    if (response != null && !response.isEmpty() && response.startsWith("[")) {
                        Gson gson = new Gson();
                        try {
                            ArrayList<TruckRestriction> truckRestrictions = generateDataByJsonObject(response);

                            if (truckRestrictions != null) {
                                CurrentServerResponses.getInstance().setTruckRestrictions(truckRestrictions);

                                Log.d("trucktag", "fire truckRestrictions...");
                            }

                            fireTruckRestrictionChanged();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.d("trucktag", "data is not correct:" + response);
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get truck restriction feed error:", error.toString());
                }
            };

            try {
                getTruckRestrictionResponse(listener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void getTruckRestrictionResponse(Response.Listener<String> listener, Response.ErrorListener errorListener) throws Exception {
        // Kept in apiRequest so immediatelyRefresh can cancel it; the URL is the configured value,
        // or the built-in default, passed through constructFeedUrl.
        apiRequest = ServerDelegate.volleyStringRequest( Request.Method.GET, MapUtilities.constructFeedUrl(
                TAConfigurations.getString("truck_restriction_feed_url", APIResource.URL_TRUCK_RESTRICTION)),
                "", listener, errorListener);
    }

    public void start() {
        if (handler != null) {
            // Removing pending posts first keeps a single polling chain even when start is called
            // more than once; the first fetch follows one second later.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    public void stop() {

    }

    public void immediatelyRefresh() {
        if (apiRequest != null) {
            // Only the most recently issued request can be cancelled, since apiRequest holds just
            // that one.
            apiRequest.cancel();
        }
        finishLoading = false;

        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1);
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getTruckRestrictions();
            // The rate is read in seconds on every run, so a changed setting applies from the next
            // cycle; the default 300 gives 300000 ms, five minutes.
            handler.postDelayed(this, TAConfigurations.getInt("truck_restriction_feed_refresh_rate", 300) * 1000);
        }
    };

    private ArrayList<TruckRestrictionListener> truckRestrictionListeners = new ArrayList<>();

    public void addListener(TruckRestrictionListener listener) {
        // A listener already present by equals is not added again, so each one is notified once
        // per update.
        if (!truckRestrictionListeners.contains(listener)) {
            truckRestrictionListeners.add(listener);
        }
    }

    public void removeListener(TruckRestrictionListener listener) {
        truckRestrictionListeners.remove(listener);
    }

    private void fireTruckRestrictionChanged() {
        finishLoading = true;

        // Listeners run synchronously in the order added; adding or removing a listener from
        // inside the callback would change the list during this loop.
        for (TruckRestrictionListener listener : truckRestrictionListeners) {
            listener.truckRestrictionChanged();
        }
    }
}

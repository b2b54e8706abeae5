/*
 * Polls a variable speed feed every few minutes and shares the result. The feed is a JSON array,
 * and each poll runs only while MainActivity is the current activity. Each response is parsed into
 * VariableSpeed objects, and the list in CurrentServerResponses is emptied and replaced under that
 * list's lock. After that, finishLoading is set and listeners are notified. start() begins a
 * self-reposting runnable, and immediatelyRefresh() cancels the last request and reruns it at
 * once.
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
import com.zenneren.mobile.ta.android.json.VariableSpeed;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VariableSpeedManager {

    private static VariableSpeedManager instance = null;

    /**
     * Built when the singleton is created, so the runnable runs on the looper of the thread that
     * first called getInstance.
     */
    private Handler handler = new Handler();
    private Request apiRequest;

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    /**
     * False after immediatelyRefresh until the next successful parse fires the listeners.
     */
    private boolean finishLoading = false;

    public static VariableSpeedManager getInstance() {
        if (instance == null) {
            synchronized (VariableSpeedManager.class) {
                if (instance == null) {
                    instance = new VariableSpeedManager();
                }
            }
        }

        return instance;
    }

    public interface VariableSpeedListener {
        void variableSpeedChanged();
    }

    /**
     * Gson maps each element, and the element's raw JSON text is kept as marker detail data;
     * "[{...}]" gives one entry. Malformed input throws to the caller.
     */
    private ArrayList<VariableSpeed> generateDataByJsonObject(String response) throws Exception {
        ArrayList<VariableSpeed> heightRestrictionList = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(response);

        Gson gson = new Gson();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            VariableSpeed variableSpeed = gson.fromJson(jsonObject.toString(), VariableSpeed.class);
            variableSpeed.setMarkerDetailData(jsonObject.toString());
            heightRestrictionList.add(variableSpeed);
        }

        return heightRestrictionList;
    }

    public void getVariableSpeed() {
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // Unlike the other feeds, there is no "[" check here: a non-empty body
                        // that is not an array makes the parser throw. The catch below logs that,
                        // leaving the cache and flag unchanged and firing no listeners.
                        if (response != null && !response.isEmpty()) {
                            Gson gson = new Gson();

                            ArrayList<VariableSpeed> variableSpeeds = generateDataByJsonObject(response);
                            if (variableSpeeds != null) {
                                // The lock is taken on the list currently cached, so code
                                // synchronizing on that same object waits while it is emptied and
                                // swapped. Code already holding the new list object locks
                                // something else.
                                synchronized (CurrentServerResponses.getInstance().getVariableSpeeds()) {
                                    CurrentServerResponses.getInstance().getVariableSpeeds().clear();
                                    CurrentServerResponses.getInstance().setVariableSpeeds(variableSpeeds);
                                }

                                Logger.d("VariableSpeedag", "fire VariableSpeed...");
                            }

                            // Runs for every successfully parsed body, including an empty array,
                            // which leaves an empty cached list.
                            fireVariableSpeedChanged();
                        } else {
                            Log.d("VariableSpeed", "data is not correct:" + response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get VariableSpeed error:", error.toString());
                }
            };

            try {
                getVariableSpeedFeedResponse(listener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void getVariableSpeedFeedResponse(Response.Listener<String> listener, Response.ErrorListener errorListener) throws Exception {
        // Stored in apiRequest for immediatelyRefresh; the URL is the configured one or the
        // built-in default, passed through constructFeedUrl.
        apiRequest = ServerDelegate.volleyStringRequest( Request.Method.GET, MapUtilities.constructFeedUrl(
                TAConfigurations.getString("variablespeed_feed_url", APIResource.URL_VARIABLE_SPEED_FEED)),
                "", listener, errorListener);
    }

    public void start() {
        if (handler != null) {
            // Removing pending posts keeps one polling chain even if start is called repeatedly;
            // the first fetch comes after one second.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    public void stop() {

    }

    public void immediatelyRefresh() {
        if (apiRequest != null) {
            // Only the latest request is held, so only that one can be cancelled.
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
            getVariableSpeed();
            // The refresh rate is read in seconds each run: the default 300 becomes 300000 ms, and
            // a changed setting takes effect on the next post.
            handler.postDelayed(this, TAConfigurations.getInt("variablespeed_feed_refresh_rate", 300) * 1000);
        }
    };

    private ArrayList<VariableSpeedListener> variableSpeedListeners = new ArrayList<>();

    public void addListener(VariableSpeedListener listener) {
        // Duplicates by equals are ignored so each listener is called once per update.
        if (!variableSpeedListeners.contains(listener)) {
            variableSpeedListeners.add(listener);
        }
    }

    public void removeListener(VariableSpeedListener listener) {
        variableSpeedListeners.remove(listener);
    }

    private void fireVariableSpeedChanged() {
        finishLoading = true;

        // Callbacks run synchronously in insertion order; changing the listener list from inside
        // one would alter it during iteration.
        for (VariableSpeedListener listener : variableSpeedListeners) {
            listener.variableSpeedChanged();
        }
    }
}

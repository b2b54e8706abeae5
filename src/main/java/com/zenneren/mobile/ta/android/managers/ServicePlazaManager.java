/*
 * Polls a service-plaza feed on a Handler-driven schedule, parses the JSON array into ServicePlaza
 * items with Gson, swaps them into the CurrentServerResponses cache and notifies listeners. start
 * schedules the first run after one second, and each run calls getServicePlaza and re-posts itself
 * using a configured interval in seconds. immediatelyRefresh cancels the request in flight, resets
 * finishLoading and runs the poll almost at once. finishLoading returns to true only after a
 * successful parse reaches the listeners.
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
import com.zenneren.mobile.ta.android.json.ServicePlaza;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServicePlazaManager {

    private static ServicePlazaManager instance;

    private boolean finishLoading = false;

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    /**
     * Singleton instance
     **/
    public static ServicePlazaManager getInstance() {
        if (instance == null) {
            synchronized (ServicePlazaManager.class) {
                if (instance == null) {
                    instance = new ServicePlazaManager();
                }
            }
        }
        return instance;
    }

    /**
     * Holds the last request built by getServicePlazaFeedResponse so that immediatelyRefresh can
     * cancel it.
     */
    private Request apiRequest;

    /**
     * Runnable-based elements
     */
    private Handler handler = new Handler();
    /**
     * Reschedules after every attempt, whatever the outcome. The default of 300 seconds gives a
     * delay of 300 * 1000 = 300000 ms.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getServicePlaza();
            handler.postDelayed(this, TAConfigurations.getInt("serviceplaza_feed_refresh_rate", 300) * 1000);
        }
    };

    /**
     * Listeners
     **/

    public interface ServicePlazaListener {
        void servicePlazaChanged();
    }

    private ArrayList<ServicePlazaListener> servicePlazaListeners = new ArrayList<>();

    /**
     * Keeps the raw JSON text of each array element on its item alongside the fields Gson parsed.
     * An element that is not an object makes getJSONObject throw.
     */
    private ArrayList<ServicePlaza> generateDataByJsonObject(String data) throws Exception {
        ArrayList<ServicePlaza> items = new ArrayList<>();
        JSONArray responseJsonArray = new JSONArray(data);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        for (int i = 0; i < responseJsonArray.length(); i++) {
            JSONObject jsonObject = responseJsonArray.getJSONObject(i);
            ServicePlaza item = gson.fromJson(jsonObject.toString(), ServicePlaza.class);
            item.setMarkerDetailData(jsonObject.toString());
            items.add(item);
        }
        return items;
    }

    public void getServicePlaza() {
        // Fetches only while MainActivity is the current activity, but the runnable keeps
        // rescheduling either way.
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Only null or empty bodies are rejected here. Any other body that is not a
                    // JSON array throws inside generateDataByJsonObject, and the catch below
                    // prints it without notifying listeners.
                    if (response == null || response.isEmpty()) {
                        Log.d("borderWaitTimestag", "data is not correct:" + response);
                        return;
                    }
                    Gson gson = new Gson();
                    try {
                        ArrayList<ServicePlaza> items = generateDataByJsonObject(response);
                        if (items != null) {
                            // The lock is taken on the list the cache returns before the swap.
                            // clear() empties that same list, then setServicePlazas stores the new
                            // one.
                            synchronized (CurrentServerResponses.getInstance().getServicePlazas()) {
                                CurrentServerResponses.getInstance().getServicePlazas().clear();
                                CurrentServerResponses.getInstance().setServicePlazas(items);
                            }
                            Logger.d("ServicePlazatag", "fire border crossing listener...");

                        }
                        fireServicePlazaChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get bordercrossing feed error:", error.toString());
                }
            };

            try {
                getServicePlazaFeedResponse(responseListener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void getServicePlazaFeedResponse(Response.Listener<String> responseListener, Response.ErrorListener errorListener) throws Exception {
        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("serviceplaza_feed_url", APIResource.URL_SERVICE_PLAZA_FEED));
        apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", responseListener, errorListener);
    }

    public void start() {
        if (handler != null) {
            // Removing pending callbacks first keeps repeated start calls from running parallel
            // polling loops.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    /**
     * Immediately refresh the data and cancel the api request
     */
    public void immediatelyRefresh() {
        if (apiRequest != null) {
            // Cancelling the Volley request stops its response from being delivered, so an older
            // reply cannot land after the refresh.
            apiRequest.cancel();
        }
        finishLoading = false;
        if (handler != null) {
            handler.removeCallbacks(runnable);
            // A 1 ms delay runs the poll on the next Handler turn, and that run then resumes the
            // normal interval.
            handler.postDelayed(runnable, 1);
        }
    }

    public void stop() {

    }

    /**
     * Listener accessors
     **/

    public void addListener(ServicePlazaListener listener) {
        // Duplicates are judged with equals, so each listener is notified only once per change.
        if (!servicePlazaListeners.contains(listener))
            servicePlazaListeners.add(listener);
    }

    public void removeListener(ServicePlazaListener listener) {
        servicePlazaListeners.remove(listener);
    }


    /**
     * Listener notifiers
     **/
    private void fireServicePlazaChanged() {
        // Set before the listeners run, so any of them that checks isFinishLoading sees true.
        finishLoading = true;
        for (ServicePlazaListener listener : servicePlazaListeners) {
            listener.servicePlazaChanged();
        }
    }
}

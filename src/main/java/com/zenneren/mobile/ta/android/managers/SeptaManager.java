/*
 * Polls a feed that returns a JSON array, converts each element with Gson into a Septa item,
 * stores the list in the CurrentServerResponses cache and notifies registered listeners. A
 * runnable posted on a Handler drives the polling. start schedules the first run after one second,
 * and each run calls getSeptas and re-posts itself using a configured interval in seconds.
 * immediatelyRefresh cancels the request in flight, clears finishLoading and runs the poll almost
 * at once. finishLoading becomes true again only when a parsed response has been handed to the
 * listeners.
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
import com.zenneren.mobile.ta.android.json.Septa;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeptaManager {

    public interface SeptaListener {
        void septaChanged();
    }

    /**
     * Holds the last request built by getSeptaResponse so that immediatelyRefresh can cancel it.
     */
    private Request apiRequest;

    private static SeptaManager instance;

    private boolean finishLoading = false;

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    /** Singleton instance **/
    public static SeptaManager getInstance() {
        if (instance == null) {
            synchronized (SeptaManager.class) {
                if (instance == null) {
                    instance = new SeptaManager();
                }
            }
        }
        return instance;
    }

    /** Runnable-based elements */
    private Handler handler = new Handler();
    /**
     * Re-posts itself after every fetch attempt, whatever the outcome. With the default of 300,
     * the next run comes 300 * 1000 = 300000 ms later.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getSeptas();
            handler.postDelayed(this, TAConfigurations.getInt("septa_feed_refresh_rate", 300) * 1000);
        }
    };

    /** Listeners **/
    private ArrayList<SeptaListener> septaListeners = new ArrayList<>();

    /**
     * Every element must be a JSON object, or getJSONObject throws. The raw JSON text of each
     * element is stored on its item alongside the parsed fields.
     */
    private ArrayList<Septa> generateDataByJsonObject(String response) throws  Exception{
        ArrayList<Septa> items = new ArrayList<>();
        JSONArray responseJsonArray = new JSONArray(response);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        for (int i = 0; i < responseJsonArray.length(); i++) {
            JSONObject jsonObject = responseJsonArray.getJSONObject(i);
            Septa septa = gson.fromJson(jsonObject.toString(), Septa.class);
            septa.setMarkerDetailData(jsonObject.toString());
            items.add(septa);
        }
        return items;
    }

    public void getSeptas() {
        // Fetches only while the current activity is MainActivity. Otherwise the call does
        // nothing, but the runnable still keeps rescheduling.
        if (TAContext.getCurrentActivity() instanceof  MainActivity) {
            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Only a body starting with '[' reaches the parser. A rejected body leaves the
                    // cache, the listeners and finishLoading unchanged.
                    if (response == null || response.isEmpty() || !response.startsWith("[")) {
                        Log.d("Septatag", "data is not correct:"+ response);
                        return;
                    }
                    Gson gson = new Gson();
                    try {
                        ArrayList<Septa> items = generateDataByJsonObject(response);
                        if (items != null) {
                            CurrentServerResponses.getInstance().setSeptas(items);
                            Log.d("trucktag", "fire Septas...");
                        }
                        fireSeptaChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get truck inspection feed error:", error.toString());
                }
            };

            try {
                getSeptaResponse(responseListener, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void getSeptaResponse(Response.Listener<String> responseListener, Response.ErrorListener errorListener) throws Exception {
        String resource = TAConfigurations.getString("septa_feed_url", APIResource.URL_SEPTA);
        String url =  MapUtilities.constructFeedUrl(resource);

        Logger.i("data_manager", "getSeptaResponse url:" + url);
        apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", responseListener, errorListener);
    }

    public void start() {
        if (handler != null) {
            // Removing pending callbacks first means a second call to start restarts the schedule
            // instead of creating a second polling loop.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    /**
     * Immediately refresh the data and cancel the api request
     */
    public void immediatelyRefresh() {
        if (apiRequest != null) {
            // A cancelled Volley request does not deliver its response, so a stale reply cannot
            // overwrite the refreshed data.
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

    /** Listener accessors **/

    public void addListener(SeptaListener listener) {
        // contains compares with equals, so registering the same listener twice has no effect.
        if (!septaListeners.contains(listener))
            septaListeners.add(listener);
    }

    public void removeListener(SeptaListener listener) {
        septaListeners.remove(listener);
    }


    /** Listener notifiers **/
    private void fireSeptaChanged() {
        // Set before notifying, so listeners that check isFinishLoading already see true.
        finishLoading = true;
        for (SeptaListener listener : septaListeners) {
            listener.septaChanged();
        }
    }
}

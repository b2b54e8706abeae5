/*
 * Polls a rest-area JSON feed on a repeating handler timer and stores the parsed RestArea list in
 * CurrentServerResponses, then notifies listeners. A request is sent only while the current
 * activity is MainActivity, but the timer keeps rescheduling either way. The response must look
 * like a JSON array before it is parsed. After parsing, the cached list is replaced wholesale,
 * with no state carried over from earlier items. finishLoading is cleared by immediatelyRefresh
 * and set when listeners are fired.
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
import com.zenneren.mobile.ta.android.json.RestArea;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RestAreaManager {

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    private boolean finishLoading = false;

    public interface RestAreaListener {
        void restAreaChanged();
    }

    private static RestAreaManager instance;
    /**
     * Bound to the Looper of the thread that first calls getInstance. All scheduled runs execute
     * there.
     */
    private Handler handler = new Handler();
    private Request apiRequest;

    /**
     * The fetch is asynchronous, and the next run is scheduled right after the request is sent.
     * With the default of 300 the delay is 300000 ms.
     */
    private Runnable runnable = new Runnable() {

        public void run() {
            getRestAreas();
            handler.postDelayed(runnable, TAConfigurations.getInt("rest_area_feed_refresh_rate", 300) * 1000);
        }
    };

    private ArrayList<RestAreaListener> restAreaListeners = new ArrayList<RestAreaListener>();

    public static RestAreaManager getInstance() {
        if (instance == null) {
            synchronized (RestAreaManager.class) {
                if (instance == null) {
                    instance = new RestAreaManager();
                }
            }
        }
        return instance;
    }

    /**
     * Requires a JSON array of objects and throws otherwise. Each element becomes a RestArea via
     * Gson and also keeps its raw JSON text as marker detail data.
     */
    private ArrayList<RestArea> generateDataByJsonObject(String result) throws Exception {
        ArrayList<RestArea> restAreaList = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(result);
        Gson gson = new Gson();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject restObj = jsonArray.getJSONObject(i);
            RestArea restArea = gson.fromJson(restObj.toString(), RestArea.class);
            restArea.setMarkerDetailData(restObj.toString());
            restAreaList.add(restArea);
        }
        return restAreaList;
    }

    public void getRestAreas() {
        // When another activity is current, nothing is requested and no listener fires. Polling
        // resumes its effect once MainActivity is current again.
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> strListener2 = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // A body that does not begin exactly with "[" is rejected before parsing, for
                    // example "{}" or one with leading whitespace. Listeners are not notified in
                    // that case.
                    if (response == null || response.isEmpty() || !response.startsWith("[")) {
                        Log.d("restareatag", "data is not correct:" + response);
                        return;
                    }
                    Gson gson = new Gson();
                    try {
                        ArrayList<RestArea> restAreaRequestArray = generateDataByJsonObject(response);
                        if (restAreaRequestArray != null) {
                            synchronized (CurrentServerResponses.getInstance().getRestAreas()) {
                                // The previous list is emptied under its own lock and then
                                // replaced, so holders of the old reference see an empty list.
                                CurrentServerResponses.getInstance().getRestAreas().clear();
                                CurrentServerResponses.getInstance().setRestAreas(restAreaRequestArray);
                            }
                            Log.d("restareatag", "fire RestAreas...");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Because this call sits after the try block, listeners fire and finishLoading
                    // becomes true even when parsing throws. In that case the cache keeps its old
                    // contents.
                    fireRestAreaChanged();
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors are only logged. The cache is unchanged and the next scheduled run
                    // tries again.
                    Logger.e("get rest area feed error:", error.toString());
                }
            };

            try {
                getRestAreaResponse(strListener2, errorListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The request is kept so that immediatelyRefresh can cancel it.
     */
    public void getRestAreaResponse(Response.Listener<String> strListener2, Response.ErrorListener errorListener) throws Exception {

        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("rest_area_feed_url", APIResource.URL_REST_AREA_FEED));
        Logger.i("data_manager","getRestAreaResponse url:"+url);
        apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", strListener2,
                errorListener);
    }

    /**
     * Clearing pending callbacks first means only one polling chain exists. The first fetch is
     * posted with a 1000 ms delay.
     */
    public void start() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }
    /**
     * Cancels any in-flight request, marks loading as unfinished and restarts the polling chain
     * with a 1 ms delay.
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

    public void addListener(RestAreaListener listener) {
        if (!restAreaListeners.contains(listener)) {
            restAreaListeners.add(listener);
        }
    }

    public void removeListener(RestAreaListener listener) {
        restAreaListeners.remove(listener);
    }

    /**
     * finishLoading is set to true before listeners are called, in registration order.
     */
    private void fireRestAreaChanged() {
        finishLoading = true;
        for (RestAreaListener listener : restAreaListeners) {
            listener.restAreaChanged();
        }
    }
}

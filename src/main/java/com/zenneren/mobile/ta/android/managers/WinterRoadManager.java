/*
 * Polls the winter road feed on a timer, parses the JSON array into WinterRoad objects and
 * replaces the WinterRoad list in the shared CurrentServerResponses cache. The runnable, posted by
 * start or immediatelyRefresh, sends a GET and then reschedules itself. The response listener
 * parses the body, swaps the cache and calls fireWinterRoadChanged, which sets finishLoading and
 * notifies listeners. No state from the previous list is carried over.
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
import com.zenneren.mobile.ta.android.json.WinterRoad;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WinterRoadManager
{
    private Request apiRequest;
    /**
     * Set after each parsed response and cleared by immediatelyRefresh; request errors leave it
     * unchanged.
     */
    private boolean finishLoading = false;
    /**
     * Bound to the looper of the thread that first calls getInstance, where every fetch is
     * started.
     */
    private Handler handler = new Handler();
    private ArrayList<WinterRoadListener> winterRoadListeners = new ArrayList<WinterRoadListener>();

    private WinterRoadManager()
    {
    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    private static WinterRoadManager instance = null;

    public static WinterRoadManager getInstance()
    {
        if (instance == null)
        {
            synchronized (WinterRoadManager.class)
            {
                if (instance == null)
                {
                    instance = new WinterRoadManager();
                }
            }
        }
        return instance;
    }

    public void stop()
    {
    }

    /**
     * Each element is parsed by Gson and also keeps its raw JSON through setMarkerDetailData. A
     * non-array body or a non-object element throws, which drops the whole response.
     */
    private ArrayList<WinterRoad> generateDataByJsonObject(String jsonArray) throws Exception{
        ArrayList<WinterRoad> winterRoads = new ArrayList<WinterRoad>();
        JSONArray array = new JSONArray(jsonArray);
        Gson gson = new Gson();
        int len = array.length();
        for (int i = 0; i < len; i++) {
            JSONObject obj = array.getJSONObject(i);
            WinterRoad winterRoad = gson.fromJson(obj.toString(), WinterRoad.class);
            winterRoad.setMarkerDetailData(obj.toString());
            winterRoads.add(winterRoad);
        }
        return winterRoads;
    }

    private void getWinterRoad()
    {
        // Fetches only while MainActivity is current; the runnable keeps rescheduling either way.
        if (TAContext.getCurrentActivity() instanceof MainActivity)
        {
            Response.Listener<String> listener = new Response.Listener<String>()
            {
                @Override
                public void onResponse(String str)
                {
                    // Only null and empty bodies are filtered here. Any other non-array body
                    // reaches the parser and throws; the exception is caught below without
                    // changing the cache or notifying listeners.
                    if (str == null || str.toString().isEmpty())
                        return;

                    Gson gson = new Gson();
                    try
                    {
                        ArrayList<WinterRoad> winterRoads = generateDataByJsonObject(str);
                        if (winterRoads != null)
                        {
                            // The lock is the old cached list, which is emptied and then replaced;
                            // an empty array "[]" leaves the cache empty.
                            synchronized (CurrentServerResponses.getInstance().getWinterRoads()) {
                                CurrentServerResponses.getInstance().getWinterRoads().clear();
                                CurrentServerResponses.getInstance().setWinterRoads(winterRoads);
                            }
                            Logger.d("towyardtag", "fire tow yard...");
                        }
                        // Listeners run only after the cache holds the new list.
                        fireWinterRoadChanged();
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    Logger.e("get towyards error:", error.toString());
                }
            };

            try
            {
                getWinterRoadResponse(listener, errorListener);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The URL is the winterroad_feed_url setting or the built-in default, passed through
     * constructFeedUrl; the request is stored so immediatelyRefresh can cancel it.
     */
    public void getWinterRoadResponse(Response.Listener<String> listener, Response.ErrorListener errorListener) throws Exception
    {
        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("winterroad_feed_url", APIResource.URL_WINTER_ROAD_FEED));

        apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", listener, errorListener);
        Logger.i("data_manager","getWinterRoadResponse url:" + url);
    }

    public void start()
    {
        if (handler != null)
        {
            // Clearing any pending run first keeps repeated start calls to a single chain, whose
            // first fetch comes one second later.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    public void immediatelyRefresh()
    {
        if (apiRequest != null)
        {
            // Cancelling stops the older response from being delivered and overwriting the
            // refresh.
            apiRequest.cancel();
        }
        finishLoading = false;
        if (handler != null)
        {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1);
        }
    }

    private Runnable runnable = new Runnable()
    {
        @Override
        public void run()
        {
            getWinterRoad();
            // The default rate is 60, so the next fetch comes 60 × 1000 = 60,000 ms after this
            // one.
            handler.postDelayed(this, TAConfigurations.getInt("winterroad_feed_refresh_rate", 60) * 1000);
        }
    };

    public void addListener(WinterRoadListener listener)
    {
        // Registrations that are duplicates by equals are ignored.
        if (!winterRoadListeners.contains(listener))
            winterRoadListeners.add(listener);
    }

    public void removeListener(WinterRoadListener listener)
    {
        winterRoadListeners.remove(listener);
    }

    private void fireWinterRoadChanged()
    {
        finishLoading = true;
        for (WinterRoadListener listener : winterRoadListeners)
        {
            listener.winterRoadChanged();
        }
    }

    public interface WinterRoadListener
    {
        public void winterRoadChanged();
    }
}

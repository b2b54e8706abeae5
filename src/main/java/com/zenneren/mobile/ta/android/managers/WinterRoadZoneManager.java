/*
 * Polls the winter road zone feed on a timer, parses its JSON array into WinterRoadZone objects
 * and replaces the zone list in the CurrentServerResponses cache. start or immediatelyRefresh
 * posts the self-rescheduling runnable, and each run sends a GET. The response listener parses the
 * body, swaps the cache and calls fireWinterRoadZoneChanged, which sets finishLoading and notifies
 * listeners in registration order. The new list replaces the old one wholesale, with no state
 * carried across.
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
import com.zenneren.mobile.ta.android.json.WinterRoadZone;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WinterRoadZoneManager
{
    private Request apiRequest;
    /**
     * Becomes true once a response is parsed and goes back to false on immediatelyRefresh; network
     * errors do not touch it.
     */
    private boolean finishLoading = false;
    /**
     * Posts to the looper of the thread that first calls getInstance, so each scheduled fetch
     * starts there.
     */
    private Handler handler = new Handler();
    private ArrayList<WinterRoadZoneListener> winterRoadZoneListeners = new ArrayList<WinterRoadZoneListener>();

    private WinterRoadZoneManager()
    {
    }

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }


    private static WinterRoadZoneManager instance = null;
    public static WinterRoadZoneManager getInstance()
    {
        if (instance == null)
        {
            synchronized (WinterRoadZoneManager.class)
            {
                if (instance == null)
                {
                    instance = new WinterRoadZoneManager();
                }
            }
        }
        return instance;
    }

    public void stop()
    {
    }

    /**
     * Throws on a body that is not a JSON array or on an element that is not an object, discarding
     * the whole batch. Each zone keeps its raw element JSON through setMarkerDetailData.
     */
    private ArrayList<WinterRoadZone> generateDataByJsonObject(String jsonArray) throws Exception{
        ArrayList<WinterRoadZone> zones = new ArrayList<WinterRoadZone>();
        JSONArray array = new JSONArray(jsonArray);
        Gson gson = new Gson();
        int len = array.length();
        for (int i = 0; i < len; i++) {
            JSONObject obj = array.getJSONObject(i);
            WinterRoadZone winterRoadZone = gson.fromJson(obj.toString(), WinterRoadZone.class);
            winterRoadZone.setMarkerDetailData(obj.toString());
            zones.add(winterRoadZone);
        }
        return zones;
    }

    private void getWinterRoadZone()
    {
        // With another activity current no request goes out, yet the runnable has already been
        // scheduled and will try again.
        if (TAContext.getCurrentActivity() instanceof MainActivity)
        {
            Response.Listener<String> listener = new Response.Listener<String>()
            {
                @Override
                public void onResponse(String str)
                {
                    // Only null or empty bodies stop here. A body that is not an array throws in
                    // the parser and is swallowed by the catch, leaving the cache and
                    // finishLoading unchanged.
                    if (str == null || str.toString().isEmpty())
                        return;

                    Gson gson = new Gson();
                    try
                    {
                        ArrayList<WinterRoadZone> zones = generateDataByJsonObject(str);
                        if (zones != null)
                        {
                            // Synchronizes on the old cached list, which is cleared and then
                            // swapped for the new one; a "[]" response leaves an empty cache.
                            synchronized (CurrentServerResponses.getInstance().getWinterRoadZones()) {
                                CurrentServerResponses.getInstance().getWinterRoadZones().clear();
                                CurrentServerResponses.getInstance().setWinterRoadZones(zones);
                            }
                            Logger.d("towzonetag", "fire tow zones...");
                        }
                        // Notification follows the cache swap, so listeners read the new zones.
                        fireWinterRoadZoneChanged();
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
                    Logger.e("get towzones error:", error.toString());
                }
            };

            try
            {
                getWinterRoadZonesResponse(listener, errorListener);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reads winterroadzone_feed_url, falling back to the built-in default, and keeps the request
     * so immediatelyRefresh can cancel it.
     */
    public void getWinterRoadZonesResponse(Response.Listener<String> listener, Response.ErrorListener errorListener) throws Exception
    {
        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("winterroadzone_feed_url", APIResource.URL_WINTER_ROAD_ZONE_FEED));

        apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", listener, errorListener);
        Logger.i("data_manager","getWinterRoadZonesResponse url:" + url);
    }

    public void start()
    {
        if (handler != null)
        {
            // Any pending run is removed first, so calling start again restarts a single chain
            // with the first fetch one second later.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    public void immediatelyRefresh()
    {
        if (apiRequest != null)
        {
            // A cancelled request does not reach the listener, so only the refreshed response
            // updates the cache.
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
            getWinterRoadZone();
            // With the default setting of 60 the next run is 60 × 1000 = 60,000 ms later.
            handler.postDelayed(this, TAConfigurations.getInt("winterroadzone_feed_refresh_rate", 60) * 1000);
        }
    };

    public void addListener(WinterRoadZoneListener listener)
    {
        // Listeners equal to one already registered are skipped.
        if (!winterRoadZoneListeners.contains(listener))
            winterRoadZoneListeners.add(listener);
    }

    public void removeListener(WinterRoadZoneListener listener)
    {
        winterRoadZoneListeners.remove(listener);
    }

    private void fireWinterRoadZoneChanged()
    {
        finishLoading = true;
        for (WinterRoadZoneListener listener : winterRoadZoneListeners)
        {
            listener.winterRoadZoneChanged();
        }
    }

    public interface WinterRoadZoneListener
    {
        public void winterRoadZoneChanged();
    }
}

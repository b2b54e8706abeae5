/*
 * Polls the wildlife alert feed on a timer and publishes the parsed alerts into the shared
 * CurrentServerResponses cache. start or immediatelyRefresh posts the runnable, which sends a GET
 * and then reschedules itself. The response listener parses the body into newWildlifeAlerts and
 * calls fireWildlifeAlertChanged. That method sets finishLoading, carries the played state of
 * cached alerts with the same id onto the new list, swaps the new list into the cache and then
 * notifies listeners.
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
import com.zenneren.mobile.ta.android.json.WildlifeAlert;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WildlifeAlertManager
{
    private Request apiRequest;
    private String pageKey = null;
    /**
     * False until a response is parsed; immediatelyRefresh resets it, and failed requests leave it
     * as it is.
     */
    private boolean finishLoading = false;
    /**
     * The no-argument constructor ties it to the looper of the thread that first calls
     * getInstance, so polling runs on that thread.
     */
    private Handler handler = new Handler();
    private ArrayList<WildlifeAlertListener> wildlifeAlertListeners = new ArrayList<WildlifeAlertListener>();
    /**
     * Stays null until the first successful parse; synchronizeWithLocal returns early until then.
     */
    private ArrayList<WildlifeAlert> newWildlifeAlerts;
    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    private void synchronizeWithLocal()
    {
        if(newWildlifeAlerts == null){
            return;
        }
        ArrayList<WildlifeAlert> localWildlifeAlerts = new ArrayList<WildlifeAlert>();
        synchronized (CurrentServerResponses.getInstance().getWildlifeAlerts()) {
            localWildlifeAlerts.addAll(CurrentServerResponses.getInstance().getWildlifeAlerts());
        }
        // Carry the played state of already known alerts over to the new ones
        for (int i = newWildlifeAlerts.size() - 1; i >= 0; i--)
        {
            WildlifeAlert newZone = newWildlifeAlerts.get(i);
            if (newZone != null) {
                int id = newZone.getId();
                for (WildlifeAlert alert : localWildlifeAlerts) {
                    // Only positive ids match, and the first match wins. Example: cached alert 7
                    // is played with timestamp T and the new list holds 7 and 9; alert 7 takes
                    // played and T, while alert 9 keeps what Gson gave it.
                    if (alert!= null && alert.getId() > 0 && alert.getId() == id) {
                        newZone.setPlayed(alert.isPlayed());
                        newZone.setPlayedTimestamp(alert.getPlayedTimestamp());
                        break;
                    }
                }
            }
        }
        // Locks the old cached list, which is emptied before the new list replaces it.
        synchronized (CurrentServerResponses.getInstance().getWildlifeAlerts()) {
            CurrentServerResponses.getInstance().getWildlifeAlerts().clear();
            CurrentServerResponses.getInstance().setWildlifeAlerts(newWildlifeAlerts);
        }
        localWildlifeAlerts.clear();
        Logger.d("roadworktag", "fire road work...");
    }

    private static WildlifeAlertManager instance = null;

    public static WildlifeAlertManager getInstance()
    {
        if (instance == null)
        {
            synchronized (WildlifeAlertManager.class)
            {
                if (instance == null)
                {
                    instance = new WildlifeAlertManager();
                }
            }
        }
        return instance;
    }

    public void stop()
    {
    }

    /**
     * Throws if the body is not a JSON array or if any element is not an object, so one bad
     * element drops the whole batch. "[]" yields an empty list, which then empties the cache.
     */
    private ArrayList<WildlifeAlert> generateDataByJsonObject(String jsonArray) throws Exception{
        ArrayList<WildlifeAlert> alerts = new ArrayList<WildlifeAlert>();
        JSONArray array = new JSONArray(jsonArray);
        Gson gson = new Gson();
        int len = array.length();
        for (int i = 0; i < len; i++) {
            JSONObject obj = array.getJSONObject(i);
            WildlifeAlert alert = gson.fromJson(obj.toString(), WildlifeAlert.class);
            alert.setMarkerDetailData(obj.toString());
            alerts.add(alert);
        }
        return alerts;
    }

    public void getWildlifeAlerts()
    {
        // Outside MainActivity no request is sent, but the runnable still reschedules, so polling
        // resumes once MainActivity is current.
        if (TAContext.getCurrentActivity() instanceof MainActivity)
        {
            Response.Listener<String> listener = new Response.Listener<String>()
            {
                @Override
                public void onResponse(String str)
                {
                    // Bodies that do not start with "[" are ignored: the cache is not changed and
                    // no listener is called.
                    if (str == null || str.isEmpty() || !str.startsWith("["))
                        return;

                    Gson gson = new Gson();
                    try
                    {
                        newWildlifeAlerts = generateDataByJsonObject(str);
                        fireWildlifeAlertChanged();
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
                    Logger.e("get weather alert feed error:", error.toString());
                }
            };

            try
            {
                getWildlifeAlertResponse(listener, errorListener);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * The URL comes from the wildlife_alert_feed_url setting or the built-in default; the request
     * is kept so immediatelyRefresh can cancel it.
     */
    public void getWildlifeAlertResponse(Response.Listener<String> listener, Response.ErrorListener errorListener) throws Exception
    {
        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("wildlife_alert_feed_url", APIResource.URL_WILDLIFE_ALERTS_FEED));

        Logger.i("data_manager","getWildlifeAlertResponse url:" + url);
        apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", listener, errorListener);
    }

    public void start()
    {
        if (handler != null)
        {
            // Removing first keeps repeated start calls from running two polling chains.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    public void immediatelyRefresh()
    {
        if (apiRequest != null)
        {
            // A cancelled Volley request does not deliver its response, so an older result cannot
            // land after the refresh.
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
            getWildlifeAlerts();
            // Rescheduling itself keeps one chain alive; the default rate of 300 gives 300 × 1000
            // = 300,000 ms between fetches.
            handler.postDelayed(this, TAConfigurations.getInt("wildlife_alert_feed_refresh_rate", 300) * 1000);
        }
    };

    public void addListener(WildlifeAlertListener listener)
    {
        // A listener already present by equals is not added twice.
        if (!wildlifeAlertListeners.contains(listener))
            wildlifeAlertListeners.add(listener);
    }

    public void removeListener(WildlifeAlertListener listener)
    {
        wildlifeAlertListeners.remove(listener);
    }

    private void fireWildlifeAlertChanged()
    {
        finishLoading = true;
        synchronizeWithLocal();
        for (WildlifeAlertListener listener : wildlifeAlertListeners)
        {
            listener.wildlifeAlertChanged();
        }
    }

    public interface WildlifeAlertListener
    {
        public void wildlifeAlertChanged();
    }
}

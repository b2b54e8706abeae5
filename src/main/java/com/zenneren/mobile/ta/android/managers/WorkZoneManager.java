/*
 * Polls the work zone feed on a timer and publishes the parsed zones into the shared
 * CurrentServerResponses cache while keeping each zone's played state. start or immediatelyRefresh
 * posts the runnable, which sends a GET and reschedules itself. The response listener stores the
 * parsed batch in newWorkZones and calls fireWorkZoneChanged. That method first runs
 * synchronizeWithLocal, which copies played state from cached zones with the same string ID and
 * swaps the new list into the cache, then sets finishLoading and notifies listeners.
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
import com.zenneren.mobile.ta.android.json.WorkZone;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkZoneManager
{
    private Request apiRequest;
    private String pageKey = null;
    /**
     * True after a parsed response, false again after immediatelyRefresh; failed requests leave it
     * as it is.
     */
    private boolean finishLoading = false;
    /**
     * Uses the looper of the thread that first calls getInstance, which is where the polling
     * runnable runs.
     */
    private Handler handler = new Handler();
    private ArrayList<WorkZoneListener> workZoneListeners = new ArrayList<WorkZoneListener>();
    /**
     * Holds the last parsed batch; it is null before the first successful parse, and
     * synchronizeWithLocal does nothing while it is null.
     */
    private ArrayList<WorkZone> newWorkZones;

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }


    private static WorkZoneManager instance = null;

    public static WorkZoneManager getInstance()
    {
        if (instance == null)
        {
            synchronized (WorkZoneManager.class)
            {
                if (instance == null)
                {
                    instance = new WorkZoneManager();
                }
            }
        }
        return instance;
    }

    public void stop()
    {
    }

    /**
     * The cached list is copied under its lock, so the matching loop does not hold the lock.
     */
    private void synchronizeWithLocal()
    {
        if(newWorkZones == null){
            return;
        }
        ArrayList<WorkZone> localWorkZones = new ArrayList<WorkZone>();
        synchronized (CurrentServerResponses.getInstance().getWorkZones()) {
            localWorkZones.addAll(CurrentServerResponses.getInstance().getWorkZones());
        }
        // Carry the played state of already known work zones over to the new ones
        for (int i = newWorkZones.size() - 1; i >= 0; i--)
        {
            WorkZone workZone = newWorkZones.get(i);
            if (workZone != null) {
                String id = workZone.getID();
                for (WorkZone wz2 : localWorkZones) {
                    // IDs are compared with equals, and cached zones with a null ID are skipped,
                    // so a new zone with a null ID never matches. Example: cached zone "A" is
                    // played at T and the new list has "A" and "B"; "A" takes played and T, while
                    // "B" keeps its deserialized values.
                    if (wz2!= null && wz2.getID() != null && wz2.getID().equals(id)) {
                        workZone.setPlayed(wz2.isPlayed());
                        workZone.setPlayedTimestamp(wz2.getPlayedTimestamp());
                        break;
                    }
                }
            }
        }
        // Locks the old cached list, empties it and installs the new list in its place.
        synchronized (CurrentServerResponses.getInstance().getWorkZones()) {
            CurrentServerResponses.getInstance().getWorkZones().clear();
            CurrentServerResponses.getInstance().setWorkZones(newWorkZones);
        }
        localWorkZones.clear();
        Logger.d("roadworktag", "fire road work...");
    }

    /**
     * A body that is not a JSON array, or any element that is not an object, throws and drops the
     * whole batch. "[]" produces an empty list that empties the cache.
     */
    private ArrayList<WorkZone> generateDataByJsonObject(String jsonArray) throws Exception{
        ArrayList<WorkZone> workZones = new ArrayList<WorkZone>();
        JSONArray array = new JSONArray(jsonArray);
        Gson gson = new Gson();
        int len = array.length();
        for (int i = 0; i < len; i++) {
            JSONObject obj = array.getJSONObject(i);
            WorkZone workZone = gson.fromJson(obj.toString(), WorkZone.class);
            workZone.setMarkerDetailData(obj.toString());
            workZones.add(workZone);
        }
        return workZones;
    }

    public void getWorkZones()
    {
        // Requests are sent only while MainActivity is current; the runnable keeps rescheduling
        // either way.
        if (TAContext.getCurrentActivity() instanceof MainActivity)
        {
            Response.Listener<String> listener = new Response.Listener<String>()
            {
                @Override
                public void onResponse(String str)
                {
                    // Bodies that do not begin with "[" are dropped before parsing, leaving the
                    // cache and listeners untouched.
                    if (str == null || str.isEmpty() || !str.startsWith("["))
                        return;

                    Gson gson = new Gson();
                    try
                    {
                        // If parsing throws, newWorkZones keeps the previous batch and no listener
                        // is called.
                        newWorkZones = generateDataByJsonObject(str);
                        fireWorkZoneChanged();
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
                    Logger.e("get workZone feed error:", error.toString());
                }
            };

            try
            {
                getWorkZoneResponse(listener, errorListener);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    public void getWorkZoneResponse(Response.Listener<String> listener, Response.ErrorListener errorListener) throws Exception
    {
        // The URL comes from the workzone_feed_url setting or the built-in default; the request is
        // kept so immediatelyRefresh can cancel it.
        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("workzone_feed_url", APIResource.URL_CONSTRUCTION_FEED));

        Logger.i("data_manager","getWorkZoneResponse url:" + url);
        apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", listener, errorListener);
    }

    public void start()
    {
        if (handler != null)
        {
            // Removing any pending run first keeps repeated start calls to one polling chain.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    public void immediatelyRefresh()
    {
        if (apiRequest != null)
        {
            // The cancelled request does not deliver its response, so an older result cannot
            // replace the refreshed one.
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
            getWorkZones();
            // The default rate of 300 puts 300 × 1000 = 300,000 ms between fetches.
            handler.postDelayed(this, TAConfigurations.getInt("workzone_feed_refresh_rate", 300) * 1000);
        }
    };

    public void addListener(WorkZoneListener listener)
    {
        // A listener equal to one already registered is ignored.
        if (!workZoneListeners.contains(listener))
            workZoneListeners.add(listener);
    }

    public void removeListener(WorkZoneListener listener)
    {
        workZoneListeners.remove(listener);
    }

    private void fireWorkZoneChanged()
    {
        // The cache is replaced before listeners are notified, so they see the new zones.
        synchronizeWithLocal();
        finishLoading = true;
        for (WorkZoneListener listener : workZoneListeners)
        {
            listener.workZoneChanged();
        }
    }


    public interface WorkZoneListener
    {
        public void workZoneChanged();
    }
}

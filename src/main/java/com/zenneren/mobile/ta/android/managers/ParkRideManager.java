/*
 * Polls the park-and-ride feed on a Handler timer and publishes each parsed result through a
 * singleton. Every tick calls getParkRides, which proceeds only while MainActivity is current. It
 * requests a JSON array, converts it to ParkRide objects, replaces the list in
 * CurrentServerResponses and notifies registered listeners. The cached list is replaced outright,
 * so no per-item state from the previous list is carried over. start begins polling, and
 * immediatelyRefresh cancels the pending request and polls again at once.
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
import com.zenneren.mobile.ta.android.json.ParkRide;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParkRideManager {
    private static ParkRideManager instance;
    private Request apiRequest;
    public boolean isFinishLoading() {
        return finishLoading;
    }
    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    private boolean finishLoading = false;

    private Handler handler = new Handler();
    /**
     * Reposts itself after the configured rate in seconds; the default 300 becomes 300 * 1000 =
     * 300,000 ms.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getParkRides();

            handler.postDelayed(this, TAConfigurations.getInt("parkride_feed_refresh_rate",300) * 1000);
        }
    };

    private ArrayList<ParkRideListener> parkRideListeners = new ArrayList<ParkRideListener>();

    /**
     * Double-checked lazy creation; the thread of the first call supplies the Handler's Looper.
     */
    public static ParkRideManager getInstance(){
        if(instance == null){

            synchronized(ParkRideManager.class){
                if(instance == null){
                    instance = new ParkRideManager();
                }
            }
        }

        return instance;
    }

    /**
     * Each array element becomes a ParkRide through Gson, keeping its raw JSON text as marker
     * detail data. A non-object element, or text that is not an array, throws and loses the whole
     * batch.
     */
    private ArrayList<ParkRide> generateDataByJsonObject(String response) throws Exception{
        ArrayList<ParkRide> gens = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(response);
        ParkRide gen = null;
        Gson gson = new Gson();
        for(int i = 0; i < jsonArray.length(); i++) {
            JSONObject jobj = jsonArray.getJSONObject(i);
            gen = gson.fromJson(jobj.toString(), ParkRide.class);
            gen.setMarkerDetailData(jobj.toString());

            gens.add(gen);
        }

        return gens;
    }

    public void getParkRides(){
        if(!(TAContext.getCurrentActivity() instanceof MainActivity)) {
            return;
        }
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Anything other than non-empty text starting with '[' is logged and ignored,
                // leaving the cache and finishLoading unchanged.
                if(response == null || response.isEmpty()||!response.startsWith("[")){
                    Log.d("ParkRidetag","data is not correct:"+response);
                    return;
                }

                Gson gson = new Gson();

                try {
                    ArrayList<ParkRide> generates = generateDataByJsonObject(response);

                    if(generates != null) {
                        // The cache is replaced before notification so listeners read the new
                        // list.
                        CurrentServerResponses.getInstance().setParkRides(generates);
                        Log.d("trucktag","fire ParkRides...");
                    }


                    // Listeners are notified even when the feed returns an empty array.
                    fireParkRideChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("get truck inspection feed error:", error.toString());
            }
        };

        try {
            getParkRideResponse(responseListener, errorListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The URL comes from configuration with a built-in default and is passed through
     * constructFeedUrl; the request is kept so it can be cancelled.
     */
    public void getParkRideResponse(Response.Listener<String> responseListener, final Response.ErrorListener errorListener) throws Exception{
        String queryUrl = TAConfigurations.getString("parkride_feed_url", APIResource.URL_PARK_RIDE);
        queryUrl = MapUtilities.constructFeedUrl(queryUrl);

        Logger.i("data_manager", "getParkRideResponse url:" + queryUrl);

        apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, queryUrl, "", responseListener, errorListener);
    }

    public void stop(){
    }

    /**
     * Clearing pending callbacks first keeps a single polling chain; the first fetch runs after
     * one second.
     */
    public void start(){
        if(handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000L);
        }
    }

    /**
     * Cancels the stored request, clears finishLoading and restarts polling after 1 ms.
     */
    public void immediatelyRefresh() {
        if(apiRequest != null) {
            apiRequest.cancel();
        }
        finishLoading = false;
        if(handler != null){
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1L);
        }
    }

    public void addListener(ParkRideListener listener){
        // Registrations that are equal to an existing listener are ignored.
        if(!parkRideListeners.contains(listener)){
            parkRideListeners.add(listener);
        }
    }

    public void removeListener(ParkRideListener listener){
        parkRideListeners.remove(listener);
    }

    /**
     * Listeners run in registration order and must not change the listener list during the
     * callback, because it is iterated directly.
     */
    private void fireParkRideChanged(){
        finishLoading = true;
        for(ParkRideListener fl : parkRideListeners){
            fl.parkRideChanged();
        }
    }

    public static interface ParkRideListener{
        void parkRideChanged();
    }
}

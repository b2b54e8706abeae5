/*
 * Polls an aerodrome feed on a repeating Handler timer, turns the JSON array into Aerodromes
 * objects, stores them in the shared CurrentServerResponses cache and notifies registered
 * listeners. One Runnable fetches and then reposts itself, so start and immediatelyRefresh only
 * reset its timing. A fetch is skipped while the current activity is not MainActivity, but the
 * timer keeps running.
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
import com.zenneren.mobile.ta.android.json.Aerodromes;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AerodromesManager {


    /**
     * This flag is set true only by fireAerodromesChanged and cleared by immediatelyRefresh, so an
     * empty or failed response leaves it unchanged.
     */
    private boolean finishLoading = false;

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }
    private static AerodromesManager instance;
    /**
     * The first call must come from a thread with a Looper, because the field initializer builds a
     * Handler bound to the calling thread's Looper.
     */
    public static AerodromesManager getInstance() {

        if (instance == null) {
            synchronized(AerodromesManager.class) {
                if (instance == null) {
                    instance = new AerodromesManager();
                }
            }
        }
        return instance;
    }

    private Handler handler = new Handler();
    /**
     * Each run fetches once, then posts itself again. With the default rate of 60 the next run
     * comes 60 * 1000 = 60000 ms later. The rate is re-read on every run, so a configuration
     * change takes effect from the next cycle.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getAerodromes();
            handler.postDelayed(this, TAConfigurations.getInt("aerodrome_feed_refresh_rate", 60) * 1000);
        }
    };

    private ArrayList<AerodromesListener> aerodromesListeners = new ArrayList<>();
    private Request apiRequest;

    private AerodromesManager() {
    }

    public void start() {
        // Removing pending callbacks first keeps a single self-reposting chain. Posting without it
        // would start a second chain and double the polling.
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    public void stop() {

    }

    public void immediatelyRefresh() {
        // Cancelling the outstanding request stops Volley from delivering its response, so a stale
        // result cannot notify listeners after the refresh starts.
        if (apiRequest != null)
            apiRequest.cancel();
        finishLoading = false;

        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1);
        }
    }

    public interface AerodromesListener {
        void aerodromesChanged();
    }

    public void addListener(AerodromesListener listener) {
        // Duplicates are detected with equals, and listeners stay referenced until they are
        // removed.
        if (!aerodromesListeners.contains(listener))
            aerodromesListeners.add(listener);
    }

    public void removeListener(AerodromesListener listener) {
        aerodromesListeners.remove(listener);
    }

    private void fireAerodromesChanged() {
        finishLoading = true;
        // A listener must not add or remove listeners inside this callback, because changing an
        // ArrayList while iterating it throws ConcurrentModificationException.
        for (AerodromesListener listener : aerodromesListeners) {
            listener.aerodromesChanged();
        }
    }

    private ArrayList<Aerodromes> generateDataByJsonObject(String response) throws Exception {
        ArrayList<Aerodromes> aerodromesList = new ArrayList<>();
        // This throws if the response is not a JSON array or an element is not an object, so one
        // bad entry discards the whole batch and the cache keeps its old contents.
        JSONArray jsonArray = new JSONArray(response);
        Gson gson = new Gson();
        for (int i= 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Aerodromes item = gson.fromJson(jsonObject.toString(), Aerodromes.class);
            item.setMarkerDetailData(jsonObject.toString());
            aerodromesList.add(item);
        }
        return aerodromesList;

    }


    private void getAerodromes() {
        if (!(TAContext.getCurrentActivity() instanceof MainActivity)) {
            return;
        }

        Response.Listener aerodromesResponseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response == null || response.toString().isEmpty()) {
                    return;
                }
                final Gson gson = new Gson();
                try {
                    ArrayList<Aerodromes> aerodromesList = generateDataByJsonObject(response);
                          if (aerodromesList!=null) {
                                // The old list is emptied under its own monitor before the new
                                // list replaces it, so code still holding the old reference sees
                                // it empty.
                                synchronized (CurrentServerResponses.getInstance().getAerodromes()) {
                                    CurrentServerResponses.getInstance().getAerodromes().clear();
                                    CurrentServerResponses.getInstance().setAerodromes(aerodromesList);
                                }
                              Logger.d("aerodromestag", "fire aero dromes...");
                          }
                    fireAerodromesChanged();

                } catch (Exception ex) {
                ex.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorResponseListener = new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Logger.e("get aerodrome error:", error.toString());

            }
        };

        try {
            getAerodromesResponse(aerodromesResponseListener,errorResponseListener);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    public void getAerodromesResponse(Response.Listener aerodromesResponseListener,
                               Response.ErrorListener errorResponseListener) throws Exception {
        // The URL comes from configuration, defaulting to the APIResource constant, and passes
        // through constructFeedUrl. The returned request is kept so that immediatelyRefresh can
        // cancel it.
        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("aerodrome_feed_url", APIResource.URL_AERODROMES_FEED));
        apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", aerodromesResponseListener, errorResponseListener);
        Logger.d("aerodrome url", url);

    }
}

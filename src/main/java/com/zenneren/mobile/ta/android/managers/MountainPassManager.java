/*
 * Polls a mountain pass feed on a repeating Handler timer. It parses the JSON array reply into
 * MountainPass objects, stores them in the CurrentServerResponses cache and notifies registered
 * listeners. The runnable drives the cycle: each run asks getMountainPass to send a request
 * through getMountainPassResponse, then reschedules itself. Because of that, start or
 * immediatelyRefresh must be called once to begin polling. The Volley response listener does the
 * parsing, caching and notifying, and fireMountainPassChanged sets finishLoading so callers can
 * tell a reply has been handled since the last reset.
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
import com.zenneren.mobile.ta.android.json.MountainPass;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MountainPassManager {
    private static MountainPassManager instance;
    private boolean finishLoading = false;
    private Request apiRequest;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that first
     * creates the instance. getInstance therefore has to be called first on a thread with a
     * Looper, normally the main thread.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getMountainPass();
            // The configured value is in seconds, so the default of 300 posts the next run 300000
            // ms (five minutes) later. The reschedule happens even when getMountainPass skipped
            // the request.
            int feedRefreshRate = TAConfigurations.getInt("mountainpasses_feed_refresh_rate", 300) * 1000;
            handler.postDelayed(this, feedRefreshRate);
        }
    };
    /**
     * Listeners are notified in registration order after each successful parse; addListener keeps
     * this list free of duplicates.
     */
    private ArrayList<MountainPassListener> mountainPassListeners = new ArrayList<>();

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    public static MountainPassManager getInstance() {
        if (instance == null) {
            synchronized (MountainPassManager.MountainPassListener.class) {
                if (instance == null) {
                    instance = new MountainPassManager();
                }
            }
        }
        return instance;
    }

    public interface MountainPassListener {
        void mountainPassChanged();
    }

    /**
     * Every element must be a JSON object, otherwise getJSONObject throws and the caller's catch
     * drops the whole reply. Each object is mapped by Gson and also keeps its raw JSON text
     * through setMarkerDetailData. An input of "[]" yields an empty list.
     */
    private ArrayList<MountainPass> generateDataByJsonObject(String result) throws Exception {
        ArrayList<MountainPass> responseArrayList = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(result);
        Gson gson = new Gson();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            MountainPass earthquake = gson.fromJson(jsonObject.toString(), MountainPass.class);
            earthquake.setMarkerDetailData(jsonObject.toString());
            responseArrayList.add(earthquake);
        }
        return responseArrayList;
    }

    public void getMountainPass() {
        // Requests are only sent while MainActivity is the current activity; otherwise this timer
        // tick does nothing but the runnable still reschedules.
        if (TAContext.getCurrentActivity() instanceof MainActivity) {
            Response.Listener<String> strResponse = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    ArrayList<MountainPass> mountainPasses;
                    // Only a reply beginning with '[' is parsed. Anything else, including null, is
                    // logged and leaves the cache and listeners untouched.
                    if (response != null && response.startsWith("[")) {
                        Gson gson = new Gson();
                        try {
                            mountainPasses = generateDataByJsonObject(response);
                            if (mountainPasses != null) {
                                CurrentServerResponses.getInstance().setMountainPasses(mountainPasses);
                                Log.d("mountainpass", "fire mountainpass...");
                            }
                            // Reached only when parsing did not throw. An exception jumps to the
                            // catch and skips both the cache update and this notification, while
                            // an empty array still fires listeners with an empty cache.
                            fireMountainPassChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Log.d("mountainpass", "data is not correct:" + response);
                    }
                }
            };
            Response.ErrorListener errStringResponse = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get mountain pass feed error:", error.toString());
                }
            };
            try {
                getMountainPassResponse(strResponse, errStringResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void getMountainPassResponse(Response.Listener<String> strResponse, Response.ErrorListener errStringResponse) throws Exception {
        String feedUrl = MapUtilities.constructFeedUrl(TAConfigurations.getString("mountainpasses_feed_url", APIResource.URL_MOUNTAIN_PASS));
        Logger.i("data_manager", "getMountainPassResponse url:" + feedUrl);
        // The request handle is kept so immediatelyRefresh can cancel it.
        this.apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, feedUrl, "",
                strResponse, errStringResponse);
    }

    public void start() {
        if (handler != null) {
            // Removing any pending run first keeps a single polling loop when start is called more
            // than once; the first run comes one second later.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    public void stop() {

    }

    public void immediatelyRefresh() {
        // Cancels the outstanding request and clears finishLoading before scheduling a new run 1
        // ms later, so the flag stays false until that new reply is handled.
        if (apiRequest != null) {
            apiRequest.cancel();
        }
        this.finishLoading = false;
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1);
        }

    }

    public void addListener(MountainPassManager.MountainPassListener mountainPassListener) {
        // Duplicates are ignored, so a listener is called at most once per change.
        if (!mountainPassListeners.contains(mountainPassListener))
            mountainPassListeners.add(mountainPassListener);
    }

    public void removeListener(MountainPassManager.MountainPassListener mountainPassListener) {
        mountainPassListeners.remove(mountainPassListener);
    }

    private void fireMountainPassChanged() {
        finishLoading = true;
        for (MountainPassManager.MountainPassListener mountainPassListener : mountainPassListeners) {
            mountainPassListener.mountainPassChanged();
        }
    }
}

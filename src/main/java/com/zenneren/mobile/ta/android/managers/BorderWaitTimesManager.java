/*
 * Polls a border wait times feed on a repeating Handler timer, parses the JSON array into
 * BorderWaitTimePort entries, wraps them in a BorderWaitTime stored in the shared
 * CurrentServerResponses cache, and then notifies registered listeners. start() or
 * immediatelyRefresh() posts the runnable, which calls getBorderWaitTimes() and then reschedules
 * itself at the configured rate. A request goes out only while the current activity is a
 * MainActivity. The finishLoading flag is cleared by immediatelyRefresh() and set when listeners
 * are fired, so callers can poll it to learn whether a forced refresh has finished.
 */
package com.zenneren.mobile.ta.android.managers;

import android.os.Handler;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.MainActivity;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.BorderWaitTime;
import com.zenneren.mobile.ta.android.json.BorderWaitTimePort;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class BorderWaitTimesManager
{
    private static BorderWaitTimesManager instance;

    /**
     * Cleared by immediatelyRefresh(), set by fireBorderWaitTimesChanged(), and also writable from
     * outside through setFinishLoading().
     */
    private boolean finishLoading = false;

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    /**
     * Double-checked locking: the outer check avoids taking the lock once the instance exists, and
     * the inner check stops two threads that both saw null from creating two instances.
     */
    public static BorderWaitTimesManager getInstance()
    {
        if (instance == null)
        {
            synchronized (BorderWaitTimesManager.class)
            {
                if (instance == null)
                {
                    instance = new BorderWaitTimesManager();
                }
            }
        }

        return instance;
    }

    public void getBorderWaitTimes()
    {
        // With another activity in front, nothing is fetched, but the runnable still reschedules
        // itself, so polling resumes once MainActivity is current again.
        if (TAContext.getCurrentActivity() instanceof MainActivity)
        {
            Response.Listener<String> responseListener = new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response)
                {
                    try
                    {

                        // A null or empty body is only logged, so listeners are not fired and
                        // finishLoading keeps its value.
                        if (response != null && !response.isEmpty())
                        {
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the generic element type, so
                            // Gson builds BorderWaitTimePort objects rather than plain maps.
                            Type type = new TypeToken<ArrayList<BorderWaitTimePort>>()
                            {
                            }.getType();

                            ArrayList<BorderWaitTimePort> borderWaitTimePort = gson.fromJson(response, type);

                            // Gson yields null for a body that is the JSON literal null; the cache
                            // is then left as it was.
                            if (borderWaitTimePort != null)
                            {
                                BorderWaitTime borderWaitTime = new BorderWaitTime();
                                borderWaitTime.setPort(borderWaitTimePort);

                                CurrentServerResponses.getInstance().setBorderWaitTime(borderWaitTime);

                                Logger.d("borderWaitTimestag", "fire border wait times listener...");
                            }

                            // Runs even when parsing gave null, so listeners can be called while
                            // the cached data is unchanged.
                            fireBorderWaitTimesChanged();
                        }
                        else
                        {
                            Log.d("borderWaitTimestag", "data is not correct:" + response);
                        }
                    }
                    catch (Exception ex)
                    {
                        // Malformed JSON ends up here, so listeners are not fired and
                        // finishLoading is not set.
                        ex.printStackTrace();
                    }
                }
            };

            Response.ErrorListener errorListener =new Response.ErrorListener()
            {
                public void onErrorResponse(VolleyError error)
                {
                    Logger.e("get borderWaitTimes feed error:", error.toString());
                }
            };

            try {
                // A failure while building the request is only printed, and the timer chain keeps
                // running.
                getBorderWaitTimesFeedResponse(responseListener, errorListener);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Uses the configured border_wait_times_feed_url or the APIResource default, and keeps the
     * returned request in apiRequest so immediatelyRefresh() can cancel it.
     */
    public void getBorderWaitTimesFeedResponse(Response.Listener<String> onComplete, Response.ErrorListener onError)
            throws Exception {
        apiRequest = ServerDelegate.volleyStringRequest(
                Request.Method.GET,
                MapUtilities.constructFeedUrl(TAConfigurations.getString("border_wait_times_feed_url", APIResource.URL_BORDER_WAIT_TIME_FEED)),
                "", onComplete, onError);
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that first calls getInstance(), so
     * that thread needs a Looper, and the runnable runs on it.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        public void run() {
            getBorderWaitTimes();
            // The rate is read in seconds on every cycle, so a config change applies from the next
            // run; the default of 300 gives 300 * 1000 = 300000 ms.
            handler.postDelayed(this, TAConfigurations.getInt("border_wait_times_feed_refresh_rate", 300) * 1000);
        }
    };
    private Request apiRequest;
    /**
     * Removing pending callbacks first keeps a single timer chain, so calling start() twice does
     * not double the polling rate. The first fetch comes about 1 s later.
     */
    public void start() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    public void stop() {
    }

    /**
     * Cancels the in-flight request so its late response is not delivered, clears finishLoading,
     * and replaces any pending run with one due in 1 ms. The chain then continues at the normal
     * rate.
     */
    public void immediatelyRefresh() {
        if(apiRequest!=null){
            apiRequest.cancel();
        }
        this.finishLoading = false;
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1); // fetch immediately
        }
    }

    private ArrayList<BorderWaitTimesListener> borderWaitTimesListeners = new ArrayList<>();
    public void addListener(BorderWaitTimesListener listener) {
        // Duplicates are ignored, so a listener added twice is still called once per change.
        if (!borderWaitTimesListeners.contains(listener)) {
            borderWaitTimesListeners.add(listener);
        }
    }

    public void removeListener(BorderWaitTimesListener listener) {
        borderWaitTimesListeners.remove(listener);
    }

    /**
     * The flag is set before the loop, so a listener that reads isFinishLoading() inside its
     * callback sees true. Listeners must not add or remove listeners from inside the callback,
     * because the list is being iterated.
     */
    private void fireBorderWaitTimesChanged() {
        this.finishLoading = true;
        for (BorderWaitTimesListener listener : borderWaitTimesListeners)
            listener.borderWaitTimesChanged();
    }

    /**
     * The callback carries no data; the new values are read from CurrentServerResponses.
     */
    public interface BorderWaitTimesListener {
        void borderWaitTimesChanged();
    }


}

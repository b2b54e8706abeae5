/*
 * Polls the message signs feed and publishes the results to the map. A Handler repeatedly posts a
 * runnable that fetches the feed and reschedules itself at the configured rate, 60 seconds by
 * default. The request is made only while MainActivity is the current activity. The JSON array
 * response is converted to MessageSigns objects, kept in messageSignsArrayList and
 * CurrentServerResponses, and reported by setting finishLoading and notifying listeners. start()
 * schedules the first fetch after 1 second; immediatelyRefresh cancels any request in flight and
 * fetches after 1 millisecond.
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
import com.zenneren.mobile.ta.android.json.MessageSigns;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageSignsManager {
    private static MessageSignsManager instance;
    private boolean finishLoading = false;
    private Request apiRequest;
    /**
     * Created without a looper argument, so it runs on the looper of the thread that first calls
     * getInstance.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getMessageSigns();
            // The next run is scheduled even when getMessageSigns skipped the fetch; with the
            // default of 60 it comes 60 × 1000 = 60000 ms later.
            handler.postDelayed(this, TAConfigurations.getInt("message_sign_feed_refresh_rate", 60) * 1000);
        }
    };

    private ArrayList<MessageSignsListener> messageSignsListeners = new ArrayList<>();

    /**
     * Last successfully parsed list, replaced on each response.
     */
    private ArrayList<MessageSigns> messageSignsArrayList;

    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    /**
     * Creates the single instance lazily, checking again inside the class lock so two threads do
     * not both construct it.
     */
    public static MessageSignsManager getInstance() {
        if (instance == null) {
            synchronized (MessageSignsManager.class) {
                if (instance == null) {
                    instance = new MessageSignsManager();
                }
            }
        }
        return instance;
    }


    /**
     * Each element is mapped with Gson and also keeps its raw JSON text via setMarkerDetailData;
     * an element that is not an object throws, and the response listener catches it.
     */
    private ArrayList<MessageSigns> generateDataByJsonObject(String data) throws Exception {
        ArrayList<MessageSigns> result = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(data);
        Gson gson = new Gson();

        for (int index = 0; index < jsonArray.length(); index++) {
            JSONObject jsonObject = jsonArray.getJSONObject(index);
            MessageSigns messageSigns = gson.fromJson(jsonObject.toString(), MessageSigns.class);
            messageSigns.setMarkerDetailData(jsonObject.toString());
            result.add(messageSigns);
        }

        return result;
    }

    public void getMessageSigns() {
        if (!(TAContext.getCurrentActivity() instanceof MainActivity)) {
            return;
        }

        Response.Listener<JSONArray> listener = new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // The array arrives already parsed and is turned back into text so the shared
                    // string parser can be reused.
                    if (response != null && !response.toString().isEmpty()) {
                        final Gson gson = new Gson();
                        messageSignsArrayList = generateDataByJsonObject(response.toString());
                        if (messageSignsArrayList != null) {
                            CurrentServerResponses.getInstance().setMessageSignsArrayList(messageSignsArrayList);
                            Logger.d("messagesignstag", "fire message signs listener...");
                        }
                        // Listeners are notified after every successful parse, even of an empty
                        // array.
                        fireMessageSignsChanged();
                    } else {
                        Log.d("messagesignstag", "data is not correct:" + response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("get message signs feed error:", error.toString());
            }
        };

        try {
            getMessageSignsFeedResponse(listener, errorListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The URL comes from configuration, falling back to the APIResource constant; the request is
     * kept so immediatelyRefresh can cancel it.
     */
    public void getMessageSignsFeedResponse(Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) throws Exception {
        String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("message_sign_feed_url", APIResource.URL_MESSAGE_SIGNS_FEED));
        apiRequest = ServerDelegate.volleyJsonArrayRequest(Request.Method.GET, url, "", listener, errorListener);
    }


    /**
     * Removing pending runs first keeps repeated start() calls from creating parallel polling
     * loops.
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
     * finishLoading stays false until the next successful response arrives.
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

    /**
     * A listener already registered is not added twice; listeners are called in the order they
     * were added.
     */
    public void addListener(MessageSignsListener listener) {
        if (!messageSignsListeners.contains(listener)) {
            messageSignsListeners.add(listener);
        }
    }

    public void removeListener(MessageSignsListener listener) {
        messageSignsListeners.remove(listener);
    }

    private void fireMessageSignsChanged() {
        finishLoading = true;
        for (MessageSignsListener listener : messageSignsListeners) {
            listener.messageSignsChanged();
        }
    }

    public interface MessageSignsListener {
        void messageSignsChanged();
    }
}

/*
 * Polls traffic camera data on a repeating Handler timer and, on each run, picks between a paged
 * data-lake API and a plain JSON-array feed. The data-lake path collects cameras into newCameras
 * page by page, following pagination.next through pageKey until no next page remains. It can then
 * merge cameras at the same coordinates into groups before storing the list in
 * CurrentServerResponses and notifying listeners. The plain path parses the array straight into
 * Cameras. A request is sent only while MainActivity is current, apiRequest holds the latest
 * request so it can be cancelled, and finishLoading turns true whenever listeners fire.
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
import com.zenneren.mobile.ta.android.json.Cameras;
import com.zenneren.mobile.ta.android.json.GroupedCameras;
import com.zenneren.mobile.ta.android.json.datalake.DataLakeAPIHit;
import com.zenneren.mobile.ta.android.json.datalake.DataLakeAPIResponse;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.util.ArrayList;

import org.json.JSONObject;

public class PATrafficCameraManager {
    private static PATrafficCameraManager instance;
    /**
     * null means the next data-lake request asks for the first page. It holds the server's
     * next-page cursor between pages and returns to null after the last page or at the start of
     * each timer run.
     */
    private String pageKey = null;
    private boolean finishLoading = false;
    public boolean isFinishLoading() {
        return finishLoading;
    }

    public void setFinishLoading(boolean finishLoading) {
        this.finishLoading = finishLoading;
    }

    private Handler handler = new Handler();
    /**
     * The data source is chosen again on every run, so a config change takes effect at the next
     * poll. The default delay of 300 s gives 300000 ms.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(Utilities.isDataLakeFeed("pa_camera")){
                // Starting from a null key makes the first response create a fresh accumulator
                // rather than appending to a previous cycle's list.
                pageKey = null;
                getDataLakeAPICameras();

            }else {
                getTrafficCameras();
            }
            handler.postDelayed(this, 1000 * TAConfigurations.getInt("pa_camera_feed_refresh_rate", 300));
        }
    };

    /**
     * Requests one page and, from its response, requests the next page, so a whole pagination
     * chain is fetched as a sequence of calls to this method.
     */
    private void getDataLakeAPICameras() {
        if(TAContext.getCurrentActivity() instanceof MainActivity){
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if(response == null)return;
                    Gson gson = new Gson();
                    try {
                        // pageKey is checked before it is overwritten below, so a null here means
                        // this response answers a first-page request.
                        if(pageKey == null){
                            newCameras = new ArrayList<Cameras>();
                        }
                        DataLakeAPIResponse dataLakeAPIResponse = gson.fromJson(response.toString(), DataLakeAPIResponse.class);
                        boolean isNeedLoadNextPage = false;
                        if(dataLakeAPIResponse != null){
                            // A response whose pagination.next is, say, "p2" stores that cursor
                            // and triggers another request after its hits are collected. The last
                            // page has no next link and clears pageKey.
                            if(dataLakeAPIResponse.getPagination() != null && dataLakeAPIResponse.getPagination().getNext() != null){
                                pageKey = dataLakeAPIResponse.getPagination().getNext();
                                isNeedLoadNextPage = true;
                            }else {
                                pageKey = null;
                                isNeedLoadNextPage = false;
                            }
                            if(dataLakeAPIResponse.getHits() != null){
                                for(DataLakeAPIHit hit: dataLakeAPIResponse.getHits()){

                                    if(hit != null) {
                                        Cameras cameras = new Cameras();
                                        // A hit with neither URL is dropped. A hit with any
                                        // non-null URL that does not start with "https" (checked
                                        // case-insensitively) is also skipped whole, even if its
                                        // other URL is https.
                                        if(hit.getUrl()!= null|| hit.getVideoUrl() != null) {
                                            if((hit.getVideoUrl() != null
                                                    && !hit.getVideoUrl().toLowerCase().startsWith("https"))
                                                    ||(hit.getUrl() != null
                                                    && !hit.getUrl().toLowerCase().startsWith("https"))){
                                                continue;
                                            }
                                            cameras.setId(hit.getId());
                                            cameras.setDescription(hit.getDescription());
                                            cameras.setUrl(hit.getUrl());
                                            cameras.setVideoUrl(hit.getVideoUrl());
                                            cameras.setName(hit.getName());

                                            // Coordinates are copied only when the whole location
                                            // chain is present; otherwise the Cameras latitude and
                                            // longitude are left unset and grouping compares those
                                            // unset values.
                                            if (hit.getLocations() != null && hit.getLocations().getMain() != null &&  hit.getLocations().getMain().getPointLocation() != null) {
                                                cameras.setLatitude(hit.getLocations().getMain().getPointLocation().getLat());
                                                cameras.setLongitude(hit.getLocations().getMain().getPointLocation().getLon());
                                            }
                                            newCameras.add(cameras);
                                        }
                                    }
                                }

                            }
                        }

                        // While more pages remain, nothing is stored and listeners are not
                        // notified; the return skips publishing the partial list.
                        if(isNeedLoadNextPage){
                            getDataLakeAPICameras();
                            return;
                        }

                        if(newCameras == null) {
                            newCameras =  new ArrayList<>();
                        }
                        // Grouping runs only after the last page, so cameras from different pages
                        // can land in the same group.
                        if (TAConfigurations.getBoolean("enable_feature_group_camera", false)) {
                            constructGroupCamera();
                        }
                        CurrentServerResponses.getInstance().setPaCameras(newCameras);
                        fireTrafficCameraChanged();
                    }catch (Exception ex){ex.printStackTrace();}
                }
            };
            // If a later page fails after at least one earlier page had a next link and some
            // cameras were collected, the partial list is published. A failure on the first page
            // leaves pageKey null, so nothing is published. After a mid-chain error, pageKey stays
            // set until the next timer run resets it.
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get camerass feed error:", error.toString());
                    if(pageKey != null && newCameras != null && newCameras.size() > 0) {
                        if (TAConfigurations.getBoolean("enable_feature_group_camera", false)) {
                            constructGroupCamera();
                        }
                        CurrentServerResponses.getInstance().setPaCameras(newCameras);
                        fireTrafficCameraChanged();
                    }
                }
            };
            try{
                // Sends the current pageKey, which is null for the first page.
                apiRequest = ServerDelegate.dataLakeAPIJsonObjectRequest("pa_camera",pageKey, responseListener, errorListener);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    private Request apiRequest;
    /**
     * Accumulates cameras across pages. A new list is assigned at each first page instead of
     * clearing this one, so the list passed to setPaCameras earlier is not emptied by this class
     * in the next cycle.
     */
    private ArrayList<Cameras> newCameras;

    public PATrafficCameraManager(){

    }

    /**
     * Appends a GroupedCameras copy of the new camera's id, url, name, description and videoUrl to
     * the parent's views, creating the views list when it is null.
     */
    private void addCameraToGroupViews(Cameras newCamera, Cameras parentCamera){
        if(newCamera != null && parentCamera != null){
            if(parentCamera.getViews() == null){
                parentCamera.setViews(new ArrayList<>());
            }
            GroupedCameras groupedCamera = new GroupedCameras();
            groupedCamera.setId(newCamera.getId());
            groupedCamera.setUrl(newCamera.getUrl());
            groupedCamera.setName(newCamera.getName());
            groupedCamera.setDescription(newCamera.getDescription());
            groupedCamera.setVideoUrl(newCamera.getVideoUrl());
            parentCamera.getViews().add(groupedCamera);
        }
    }

    /**
     * Groups cameras against the first camera of each group within 0.000001 degrees. For example,
     * A(40.0,-76.0), B(40.0000005,-76.0) and C(41.0,-76.0) yield [A, C], where A's views are [A,
     * B] and C's are [C]. The leader lists itself as its first view, matching is not transitive,
     * and newCameras is rewritten in place.
     */
    private void constructGroupCamera(){
        if(newCameras != null && newCameras.size() > 0) {
            ArrayList<Cameras> groupedCameras = new ArrayList<>();
            for (Cameras camera : newCameras) {
                boolean isAdded = false;
                for (Cameras groupedCamera : groupedCameras) {
                    if (Math.abs(groupedCamera.getLatitude() - camera.getLatitude()) < 0.000001 && Math.abs(groupedCamera.getLongitude() - camera.getLongitude()) < 0.000001) {
                        isAdded = true;
                        addCameraToGroupViews(camera, groupedCamera);
                        break;
                    }
                }

                if (!isAdded) {
                    addCameraToGroupViews(camera, camera);
                    groupedCameras.add(camera);
                }
            }
            newCameras.clear();
            newCameras.addAll(groupedCameras);
        }
    }

    public static PATrafficCameraManager getInstance(){
        if(instance == null){
            synchronized (PATrafficCameraManager.class){
                if(instance == null){
                    instance = new PATrafficCameraManager();
                }
            }
        }
        return instance;
    }

    /**
     * Fetches the non-paged feed; a body that is empty or does not start with "[" is logged and
     * ignored without notifying listeners.
     */
    public void getTrafficCameras(){
        if(TAContext.getCurrentActivity() instanceof MainActivity){//make sure current activity is mainactivity
            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if(response == null || response.isEmpty() || !response.startsWith("[")) {
                        Log.d("cameratag", "data is not correct:"+response);
                        return;
                    }
                    Gson gson = new Gson();
                    try{
                        // Generate the rows
                        ArrayList<Cameras> cameras = gson.fromJson(response, new TypeToken<ArrayList<Cameras>>(){}.getType());
                        if(cameras != null){
                            CurrentServerResponses.getInstance().setPaCameras(cameras);
                            Log.d("cameratag", "fire traffic cameras...");
                        }
                        // Listeners fire after any successful parse; an exception lands in the
                        // catch and skips them.
                        fireTrafficCameraChanged();
                    }catch (Exception ex){ex.printStackTrace();}
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e("get camera feed error:", error.toString());
                }
            };
            try{
                getCameraFeedResponse(responseListener, errorListener);
            } catch (Exception e){e.printStackTrace();}
        }
    }

    public void getCameraFeedResponse(Response.Listener responseListener, Response.ErrorListener errorListener) throws Exception {
        // Both branches read the same config key, so the grouping flag changes only the fallback
        // URL used when that key is not configured.
        apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET,
                MapUtilities.constructFeedUrl(TAConfigurations.getBoolean("enable_feature_group_camera", false)
                        ?TAConfigurations.getString("pa_camera_feed_url", APIResource.URL_GROUP_CAMERA_FEED): TAConfigurations.getString("pa_camera_feed_url", APIResource.PA_URL_CAMERA_FEED))
                ,"",
                responseListener,
                errorListener);
    }

    /**
     * Removing pending callbacks first keeps a single polling loop; the first poll runs after 1000
     * ms.
     */
    public void start() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    public void stop(){
    }
    /**
     * Cancels the in-flight request and reruns the poll after 1 ms. On a data-lake run the
     * runnable resets pageKey, so any interrupted pagination restarts from the first page.
     */
    public void immediatelyRefresh(){
        if(apiRequest != null){
            apiRequest.cancel();
        }
        finishLoading = false;
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1);
        }
    }

    /*
  Listener
   */
    public interface PATrafficCameraListener {
        void paTrafficCameraChanged();
    }
    /**
     * Listeners are compared with contains(), so an equal listener is registered only once.
     */
    private ArrayList<PATrafficCameraListener> paTrafficCameraListeners = new ArrayList<PATrafficCameraListener>();

    public void addListener (PATrafficCameraListener listener) {
        if (!paTrafficCameraListeners.contains(listener))
            paTrafficCameraListeners.add(listener);
    }

    public void removeListener (PATrafficCameraListener listener) {
        paTrafficCameraListeners.remove(listener);
    }

    private void fireTrafficCameraChanged(){
        // finishLoading becomes true before any callback runs, so listeners already see the load
        // as finished.
        finishLoading = true;
        for (PATrafficCameraListener listener: paTrafficCameraListeners) {
            listener.paTrafficCameraChanged();
        }
    }
}

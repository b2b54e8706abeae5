/*
 * Keeps a shared list of traffic cameras refreshed on a repeating Handler timer and tells
 * registered listeners when a new list has been stored. Each tick of the runnable picks one of two
 * sources: a paged data lake feed, or a single string feed that is parsed directly into cameras.
 * The data lake path fetches one page at a time and carries the pageKey field from one request to
 * the next. When parsing produces a list, both paths store it through CurrentServerResponses and
 * then call fireTrafficCameraChanged, which sets finishLoading and calls each listener. No polling
 * happens until start is called; immediatelyRefresh cancels the last request and reschedules the
 * runnable almost at once.
 */
package com.zenneren.mobile.ta.android.managers;

import android.os.Handler;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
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

/**
 *  Periodically gets traffic camera feed and updates in the main thread.
 */
public class TrafficCameraManager {

  // Keeps track of all the registered listeners.
  private ArrayList<TrafficCameraListener> trafficCameraListeners;
  // Single tone
  private static TrafficCameraManager instance;
  // Handles periodical jobs
  private Handler handler;
  // Cameras to be loaded.
  private ArrayList<Cameras> newCameras;
  // page key for dataLake feed
  private String pageKey = null;

  /**
   * Holds the most recent request from either path so immediatelyRefresh can cancel it; each new
   * page request overwrites it.
   */
  private Request apiRequest;

  /**
   * Set to true by fireTrafficCameraChanged and reset by immediatelyRefresh, so callers can tell
   * whether a list has been published since the last forced refresh.
   */
  private boolean finishLoading = false;

  public boolean isFinishLoading() {
    return finishLoading;
  }

  public void setFinishLoading(boolean finishLoading) {
    this.finishLoading = finishLoading;
  }

  /**
   * Used to for handler. Calls api and updates in the main thread.
   */
  private Runnable runnable = new Runnable() {
    // Each run reschedules itself after camera_feed_refresh_rate seconds, whether or not its
    // request succeeds; with the default of 300 the delay is 300 * 1000 = 300000 ms.
    @Override
    public void run() {
      // pageKey is reset because a page chain that ended in an error leaves it set; without the
      // reset, the next tick would resume mid-feed and append to the old list.
      if (Utilities.isDataLakeFeed("camera")) {
        pageKey = null;
        getDataLakeAPICameras();
      } else {
        getTrafficCameras();
      }

      // Waits before next call.
      handler.postDelayed(runnable, TAConfigurations.getInt("camera_feed_refresh_rate", 300) *
                                    1000);
    }
  };

  /**
   * Gets cameras from data lake api until the api returns no more next link.
   */
  private void getDataLakeAPICameras() {
    // Nothing is requested unless the current activity is MainActivity, but the runnable still
    // reschedules, so polling resumes once it is.
    if (TAContext.getCurrentActivity() instanceof MainActivity) {
      Listener<JSONObject> objectListener = new Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject object) {
          if (object == null) {
            return;
          }
          Gson gson = new Gson();
          try {
            // Only the first page, when pageKey is null, starts a new list; later pages append to
            // the list that the first page created.
            if (pageKey == null) {
              // when pageKey is null, create a new list.
              newCameras = new ArrayList<>();
            }
            DataLakeAPIResponse response = gson.fromJson(object.toString(), DataLakeAPIResponse.class);
            // Indicates if there is a next pageKey. If it is false, loading pageKey will not start
            // again.
            boolean needContinue = false;
            if (response != null) {
              // A next link stores the key for the following request; if it is absent, pageKey is
              // cleared so the next chain starts fresh.
              if (response.getPagination() != null && response.getPagination().getNext() != null) {
                needContinue = true;
                pageKey = response.getPagination().getNext();
              } else {
                pageKey = null;
              }
              if (response.getHits() != null) {
                for (DataLakeAPIHit hit : response.getHits()) {
                  if (hit == null) {
                    continue;
                  }
                  Cameras cam = new Cameras();
                  // Filter out those with null urls.
                  if (hit.getUrl() != null || hit.getVideoUrl() != null) {
                    // A hit is dropped if either URL that is present does not start with https,
                    // checked case-insensitively; for example, an https image URL paired with an
                    // http video URL is still skipped. Hits whose URLs are both null never reach
                    // this check.
                    boolean isNonHttps = (hit.getVideoUrl() != null && !hit.getVideoUrl()
                            .toLowerCase().startsWith("https"))
                            || (hit.getUrl() != null && !hit.getUrl().toLowerCase()
                            .startsWith("https"));
                    if (isNonHttps) {
                      // Skip all non https cameras.
                      continue;
                    }
                    cam.setId(hit.getId());
                    cam.setDescription(hit.getDescription());
                    cam.setUrl(hit.getUrl());
                    cam.setVideoUrl(hit.getVideoUrl());
                    cam.setName(hit.getName());
                    // Coordinates are copied only when the whole location chain is present;
                    // otherwise the camera keeps the default latitude and longitude of Cameras.
                    if (hit.getLocations() != null && hit.getLocations().getMain() != null &&
                        hit.getLocations().getMain().getPointLocation() != null) {
                      cam.setLatitude(hit.getLocations().getMain().getPointLocation().getLat());
                      cam.setLongitude(hit.getLocations().getMain().getPointLocation().getLon());
                    }
                    newCameras.add(cam);
                  }
                }
              }
            }
            // This call issues the request for the next page; the list is published only after the
            // last page, so a successful chain never shows listeners a partial list.
            if (needContinue) {
              getDataLakeAPICameras();
            } else {
              if (newCameras == null) {
                newCameras = new ArrayList<>();
              }
              // Grouping runs before storing, so CurrentServerResponses receives merged cameras
              // when the feature flag is on.
              if (TAConfigurations.getBoolean("enable_feature_group_camera", false)) {
                constructGroupCamera();
              }
              CurrentServerResponses.getInstance().setAmaCameras(newCameras);
              fireTrafficCameraChanged();
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      };

      ErrorListener errorListener = new ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          Logger.e("get camerass feed error:", error.toString());
          // If a later page fails, cameras from earlier pages are still published; a failure on
          // the first page (pageKey still null) publishes nothing and leaves the stored list as it
          // was.
          if (pageKey != null && newCameras != null && newCameras.size() > 0) {
              if (TAConfigurations.getBoolean("enable_feature_group_camera", false)) {
                  constructGroupCamera();
              }
              CurrentServerResponses.getInstance().setAmaCameras(newCameras);
              fireTrafficCameraChanged();
          }
        }
      };
      try {
        // The request is asynchronous, so its listeners run later, and each page request replaces
        // apiRequest.
        this.apiRequest = ServerDelegate.dataLakeAPIJsonObjectRequest("camera",
                pageKey, objectListener, errorListener);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
  
  /**
   * Appends to target's views a GroupedCameras entry copied from source's id, url, name,
   * description and video url, creating the views list on first use.
   */
  private void addCameraToGroupViews (Cameras source, Cameras target) {
      if (source == null || target == null) {
          return;
      }
      if (target.getViews() == null) {
          target.setViews(new ArrayList<GroupedCameras>());
      }
      
      GroupedCameras group = new GroupedCameras();
      group.setId(source.getId());
      group.setUrl(source.getUrl());
      group.setName(source.getName());
      group.setDescription(source.getDescription());
      group.setVideoUrl(source.getVideoUrl());
      
      target.getViews().add(group);
  }
  
  /**
   * Merges cameras whose latitude and longitude each differ by less than 0.000001 into the first
   * camera seen at that spot. That first camera adds itself as its own first view, and each later
   * match adds another view, so a spot with three cameras becomes one entry with three views. The
   * order of newCameras decides which camera heads each group, and every camera is compared
   * against every group kept so far.
   */
  private void constructGroupCamera () {
      if (newCameras != null && newCameras.size() > 0) {
          ArrayList<Cameras> groupedCameras = new ArrayList<>();
          
          for (Cameras device : newCameras) {
              boolean isMerged = false;
              //Group up similar cameras in newCameras list
              for (Cameras existingCamera : groupedCameras) {
                  if (Math.abs(existingCamera.getLatitude()-device.getLatitude()) < 0.000001 &&
                      Math.abs(existingCamera.getLongitude()-device.getLongitude()) < 0.000001) {
                      addCameraToGroupViews(device, existingCamera);
                      isMerged = true;
                      break;
                  }
              }
              //No similar camera found in list, creat and push as one camera.
              if (!isMerged) {
                  addCameraToGroupViews(device, device);
                  groupedCameras.add(device);
              }
          }
          
          // The list is rewritten in place so that newCameras stays the same object that is stored
          // afterwards.
          newCameras.clear();
          newCameras.addAll(groupedCameras);
      }
      return;
  }

  /**
   * Creates the object
   */
  public TrafficCameraManager() {
    // A Handler created with no Looper argument binds to the calling thread's looper, so the
    // runnable runs on whichever thread first constructs this object.
    handler = new Handler();
    trafficCameraListeners = new ArrayList<>();
  }

  /**
   * Gets the single instance of this object
   * @return TrafficCameraManager
   */
  public static TrafficCameraManager getInstance() {
    // The constructor is public, so other code can still create separate instances with their own
    // handler and listener list.
    if (instance == null) {
      synchronized (TrafficCameraManager.class) {
        if (instance == null) {
          instance = new TrafficCameraManager();
        }
      }
    }
    return instance;
  }

  /**
   * Gets traffic cameras from the server.
   */
  public void getTrafficCameras() {
    if (TAContext.getCurrentActivity() instanceof MainActivity) {
      Listener<String> stringListener = new Listener<String>() {
        @Override
        public void onResponse(String response) {
          // Only bodies starting with "[" are parsed, as a JSON array of cameras; anything else is
          // logged and ignored without notifying listeners.
          if (response == null || response.isEmpty() || !response.startsWith("[")) {
            Log.d("cameratag", "data is not correct:" + response);
            return;
          }
          Gson gson = new Gson();
          try {
              ArrayList<Cameras> result = gson.fromJson(response, new TypeToken<ArrayList<Cameras>>(){}.getType());
              if (result != null) {
                  CurrentServerResponses.getInstance().setAmaCameras(result);
                  Log.d("cameratag", "fire traffic cameras...");
              }
              // Listeners are notified even when Gson returns null; in that case the stored list
              // is left unchanged.
              fireTrafficCameraChanged();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      };

      ErrorListener errorListener = new ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Logger.e("get camera feed error:", error.toString());
        }
      };
      try {
        getCameraFeedResponse(stringListener, errorListener);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Calls server api to get camera feeds.
   * @param stringListener when success
   * @param errorListener when error
   * @throws Exception
   */
  public void getCameraFeedResponse(Listener stringListener,
                                    ErrorListener errorListener) throws Exception {
    // The feature flag chooses only the default URL; a configured camera_feed_url overrides both
    // defaults.
    boolean enable = TAConfigurations.getBoolean("enable_feature_group_camera", false);
    String url = null;
    if (enable) {
        url = MapUtilities.constructFeedUrl(TAConfigurations.getString("camera_feed_url", APIResource.URL_GROUP_CAMERA_FEED));
    } else {
        url = MapUtilities.constructFeedUrl(TAConfigurations.getString("camera_feed_url", APIResource.URL_CAMERA_FEED));
    }
    this.apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url,
            "", stringListener, errorListener);

  }

  /**
   * Starts job to get camera periodically
   */
  public void start() {
    // Removing pending callbacks first keeps repeated start calls from stacking several polling
    // loops; the first run comes after one second.
    if (handler != null) {
      handler.removeCallbacks(runnable);
      handler.postDelayed(runnable, 1000);
    }
  }

  public void stop() {
  }

  /**
   * Cancels the in-flight request, clears finishLoading and runs the job after 1 ms. Because the
   * runnable resets pageKey, a paged load that was in progress restarts from the first page.
   */
  public void immediatelyRefresh() {
    if (this.apiRequest != null) {
      this.apiRequest.cancel();
    }
    finishLoading = false;
    if (handler != null) {
      handler.removeCallbacks(runnable);
      handler.postDelayed(runnable, 1);
    }
  }

  /**
   * Adds traffic camera listener. Only those objects with TrafficCameraListener implemented may
   * add themselves as an listener
   * @param listener
   */
  public void addListener(TrafficCameraListener listener) {
    // Duplicate registrations are ignored, so each listener is called at most once per change.
    if (!trafficCameraListeners.contains(listener)) {
      trafficCameraListeners.add(listener);
    }
  }

  /**
   * Removes traffic camera listener.
   * @param listener
   */
  public void removeListener(TrafficCameraListener listener) {
    trafficCameraListeners.remove(listener);
  }


  /**
   * finishLoading is set before notifying, so listeners that call isFinishLoading see true.
   */
  private void fireTrafficCameraChanged() {
    finishLoading = true;
    for (TrafficCameraListener listener : trafficCameraListeners) {
      listener.trafficCameraChanged();
    }
  }

  // Interface for listeners. Objects that wants to listen to traffic camera changed must have
  // this interface implemented.
  public interface TrafficCameraListener {
    /**
     * Called after the new list has been stored, so implementations can read it from
     * CurrentServerResponses.
     */
    void trafficCameraChanged();
  }
}

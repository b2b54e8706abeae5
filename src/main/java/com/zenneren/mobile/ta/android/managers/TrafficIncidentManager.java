package com.zenneren.mobile.ta.android.managers;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.MainActivity;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.Incidents;
import com.zenneren.mobile.ta.android.json.datalake.DataLakeAPIHit;
import com.zenneren.mobile.ta.android.json.datalake.DataLakeAPIResponse;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Periodically gets traffic alert feed and updates in the main thread.
 */
public class TrafficIncidentManager {
  // Keeps track of all the registered listeners.
  private ArrayList<TrafficIncidentListener> trafficIncidentListeners;
  // Single tone
  private static TrafficIncidentManager instance;
  // Handles periodical jobs
  private Handler handler;
  // Alerts to be loaded.
  private ArrayList<Incidents> newIncidents;
  // page key for dataLake feed
  private String pageKey = null;

  private Request apiRequest;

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
    @Override
    public void run() {
      // Each cycle restarts paging from the first page.
      if (Utilities.isDataLakeFeed("incident")) {
        pageKey = null;
        getDataLakeAPIIncidents();
      } else {
        getIncidents();
      }

      // Waits before next call.
      handler.postDelayed(runnable, TAConfigurations.getInt("incident_feed_refresh_rate", 60) * 1000);
    }
  };

  /**
   * Creates the object.
   */
  private TrafficIncidentManager() {
    // Bound to the main looper, so the job and its reschedules always run on the main thread.
    handler = new Handler(Looper.getMainLooper());
    trafficIncidentListeners = new ArrayList<>();
  }

  /**
   * get a singleton instance
   *
   * @return TrafficIncidentManager instance
   */
  public static TrafficIncidentManager getInstance() {
    if (instance == null) {
      synchronized (TrafficIncidentManager.class) {
        // There is no second null check inside the lock, so two threads arriving together can each
        // create an instance.
        instance = new TrafficIncidentManager();
      }
    }
    return instance;
  }

  /**
   * Synchronize the incidents.
   * It is used to remember if a alert is played or not
   *
   * @param fromServer incidents from Server
   */
  private void synchronizeWithLocal(ArrayList<Incidents> fromServer) {
    if (fromServer == null) {
      return;
    }
    ArrayList<Incidents> localHold = new ArrayList<>();
    // The cache is copied under its lock so matching runs on a snapshot rather than the shared
    // list.
    synchronized (CurrentServerResponses.getInstance().getIncidents()) {
      localHold.addAll(CurrentServerResponses.getInstance().getIncidents());
    }
    for (int i = fromServer.size() - 1; i >= 0; i--) {
      Incidents alert = fromServer.get(i);
      if (alert == null) {
        continue;
      }
      String id = alert.getID();
      for (Incidents local : localHold) {
        // Only the first cached incident with a matching ID is used; incidents with a null ID
        // never match.
        if (local != null && local.getID() != null && local.getID().equals(id)) {
          alert.setPlayed(local.isPlayed());
          alert.setPlayedTimestamp(local.getPlayedTimestamp());
          break;
        }
      }
    }
    synchronized (CurrentServerResponses.getInstance().getIncidents()) {
      CurrentServerResponses.getInstance().getIncidents().clear();
      CurrentServerResponses.getInstance().setIncidents(fromServer);
    }
    localHold.clear();
    Logger.d("incidenttag", "fire traffic incident...");
  }

  /**
   * Gets incidents from data lake api until the api returns no more next link.
   */
  private void getDataLakeAPIIncidents() {
    if (TAContext.getCurrentActivity() instanceof MainActivity) {
      Listener<JSONObject> objectListener = new Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject object) {
          if (object == null) {
            return;
          }
          Gson gson = new Gson();
          boolean fired = false;
          try {
            // A null pageKey marks the first page, so only then is the accumulated list replaced;
            // later pages append to it.
            if (pageKey == null) {
              // when pageKey is null, create a new list.
              newIncidents = new ArrayList<>();
            }
            DataLakeAPIResponse response = gson.fromJson(object.toString(), DataLakeAPIResponse.class);
            boolean needContinue = false;
            if (response != null) {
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
                  Incidents alert = new Incidents();
                  alert.setID(hit.getId());
                  // The TravelIq description is preferred and the plain description is used only
                  // when it is null.
                  if (hit.getTravelIqDescription() != null) {
                    alert.setDescription(hit.getTravelIqDescription());
                  } else {
                    alert.setDescription(hit.getDescription());
                  }
                  alert.setStartDate(hit.getStartDate());
                  alert.setLastUpdated(hit.getLastUpdated());
                  // Every data lake incident gets the same event type regardless of its content.
                  alert.setEventType("accidentsAndIncidents");
                  if (hit.getLocations() != null && hit.getLocations().getMain() != null) {
                    if (hit.getLocations().getMain().getDirectionOfTravel() != null &&
                        hit.getLocations().getMain().getDirectionOfTravel().size() > 0) {
                      // Only the first listed direction of travel is kept.
                      alert.setDirectionOfTravel((String) hit.getLocations().getMain().getDirectionOfTravel()
                              .get(0));
                    }
                    if (hit.getLocations().getMain().getPointLocation() != null) {
                      alert.setLatitude(hit.getLocations().getMain().getPointLocation().getLat());
                      alert.setLongitude(hit.getLocations().getMain().getPointLocation().getLon());
                    }
                  }
                  newIncidents.add(alert);
                }
              }
            }
            // Pages are requested one after another; merging and notifying happen only after the
            // last page.
            if (needContinue) {
              getDataLakeAPIIncidents();
            } else {
              fired = true;
              fireTrafficIncidentChanged();
            }
          } catch (Exception e) {
            e.printStackTrace();
            if (!fired && newIncidents != null && newIncidents.size() > 0) {
              fireTrafficIncidentChanged();
            }
          }
        }
      };

      ErrorListener errorListener = new ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          Logger.e("get incident feed error:", error.toString());
          // After a failed page, incidents from earlier pages are still published; a failed first
          // page (pageKey still null) changes nothing.
          if (pageKey != null && newIncidents != null && newIncidents.size() > 0) {
            fireTrafficIncidentChanged();
          }
        }
      };

      try {
        this.apiRequest = ServerDelegate.dataLakeAPIJsonObjectRequest("incident", pageKey,
                objectListener, errorListener);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Generate data array list
   *
   * @param response response string
   *
   * @return incident data array list
   * @throws Exception if error
   */
  private ArrayList<Incidents> generateDataByJsonObject(String response) throws Exception {
    ArrayList<Incidents> result = new ArrayList<>();
    JSONArray array = new JSONArray(response);
    Gson gson = new Gson();
    for (int i = 0; i < array.length(); i++) {
      // Throws if an element is not a JSON object, which aborts the whole list.
      JSONObject item = array.getJSONObject(i);
      Incidents incidents = gson.fromJson(item.toString(), Incidents.class);
      // The raw JSON of each item is kept alongside the parsed fields.
      incidents.setMarkerDetailData(item.toString());
      result.add(incidents);
    }
    return result;
  }

  /**
   * Gets traffic alerts from the server.
   */
  private void getIncidents() {
    if (TAContext.getCurrentActivity() instanceof MainActivity) {
      Listener<String> stringListener = new Listener<String>() {
        @Override
        public void onResponse(String response) {
          // An empty or null body is ignored, keeping the current incidents.
          if (response == null || response.isEmpty()) {
            return;
          }
          Gson gson = new Gson();
          try {
            newIncidents = generateDataByJsonObject(response);

            Logger.e("data_manager", "getIncident size:" + newIncidents.size());

            fireTrafficIncidentChanged();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      };

      ErrorListener errorListener = new ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          Logger.e("get incident feed error:", error.toString());
        }
      };

      try {
        getIncidentResponse(stringListener, errorListener);
      } catch (Exception e) {
        e.printStackTrace();
      }

    }
  }

  /**
   * Gets incident response from server
   *
   * @param stringListener Listener
   * @param errorListener  ErrorListener
   * @throws Exception if error
   */
  public void getIncidentResponse(Listener stringListener, ErrorListener errorListener) throws Exception {
    String url = MapUtilities.constructFeedUrl(TAConfigurations.getString("incident_feed_url", APIResource.URL_INCIDENT_FEED));
    Logger.e("data_manager", "getIncident url:" + url);
    this.apiRequest = ServerDelegate.volleyStringRequest(Request.Method.GET, url,
            "", stringListener, errorListener);
  }

  /**
   * Starts the job
   */
  public void start() {
    if (handler != null) {
      handler.removeCallbacks(runnable);
      handler.postDelayed(runnable, 1000);
    }
  }

  public void stop() {
  }

  public void immediatelyRefresh() {
    if (this.apiRequest != null) {
      this.apiRequest.cancel();
    }
    // Marks loading as pending until the next successful notification.
    finishLoading = false;
    if (handler != null) {
      handler.removeCallbacks(runnable);
      handler.postDelayed(runnable, 1);
    }
  }

  /**
   * Adds traffic alert listener. Only those objects with TrafficIncidentListener implemented may
   * add themselves as an listener
   *
   * @param listener TrafficIncidentListener
   */
  public void addListener(TrafficIncidentListener listener) {
    if (!trafficIncidentListeners.contains(listener)) {
      trafficIncidentListeners.add(listener);
    }
  }

  /**
   * Removes traffic alert listener.
   *
   * @param listener TrafficIncidentListener
   */
  public void removeListener(TrafficIncidentListener listener) {
    trafficIncidentListeners.remove(listener);
  }

  /**
   * When traffic incident changed
   */
  private void fireTrafficIncidentChanged() {
    // The cache is updated before listeners run, so they read the merged incidents with played
    // state kept.
    finishLoading = true;
    synchronizeWithLocal(newIncidents);
    for (TrafficIncidentListener listener : trafficIncidentListeners) {
      listener.trafficIncidentChanged();
    }
  }

  /**
   * Interface for listeners. Objects that wants to listen to traffic alert changed must have
   * this interface implemented.
   */
  public interface TrafficIncidentListener {
    /**
     * When traffic incident changed, call this method
     */
    void trafficIncidentChanged();
  }
}

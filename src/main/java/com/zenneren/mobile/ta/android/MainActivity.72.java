/*
 * Activates a driving route in the main map screen and keeps its trip summary up to date. A route
 * comes either from a search result list (by selected index) or from a saved route profile. Both
 * paths switch to mode 2, clear the search fields, play a "checking traffic" clip, copy the route
 * into the shared CurrentRoute and CurrentServerResponses singletons, and reset the played flags
 * on cached incidents and radio events. They then fill the distance, duration and arrival labels.
 * Those labels are later rescaled from the current location in proportion to the straight-line
 * distance left.
 */
package com.zenneren.mobile.ta.android;

import android.content.res.Configuration;
import android.location.Location;
import android.speech.tts.TextToSpeech;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Polyline;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentLocation;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.cache.CurrentRoute;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.Incidents;
import com.zenneren.mobile.ta.android.json.Mp3;
import com.zenneren.mobile.ta.android.json.RadioEvent;
import com.zenneren.mobile.ta.android.json.RouteETA;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.json.Routes;
import com.zenneren.mobile.ta.android.managers.AlertsManager;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class MainActivity extends BaseActivity implements
    TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {

  /**
   * Map that receives the route polyline, the origin and destination markers and the closure or
   * incident markers.
   */
  private GoogleMap mapView;
  private LinearLayout llDetailsOfTrip;
  private TextView tvActiveRouteTitle;
  private TextView tvActiveRouteDuration;
  private TextView tvActiveRouteDistance;
  /**
   * Candidate routes from a route search; selectedRouteIndex picks the one that
   * activateRouteFromSearchRoutes uses.
   */
  private ArrayList<Routes> routes;
  private DetailsOfTripListAdapter detailsOfTripListAdapter;
  private Location currentLocation = null;
  /**
   * Turn-by-turn instructions of the active route; the details adapter is notified right after
   * this field is replaced.
   */
  private ArrayList<String> currentLegsInstructions = null;
  private int selectedRouteIndex = 0;
  private AutoCompleteTextView atSearchOrigin;
  private AutoCompleteTextView atSearchDestination;

  /**
   * Display mode of the screen. Mode 2 is set whenever a route is activated, and it is the only
   * mode in which the trip panel uses the smaller portrait margin and in which
   * updateETAInActiveRouteMode does any work.
   */
  private int currentMode = 0;
  /**
   * Handle to the polyline drawn for a saved route, passed back into drawRoutePolyline so the next
   * drawing can replace it.
   */
  private Polyline routePolyline = null;
  private ConstraintLayout clWeatherRadarController;

  /**
   * Uses the route at selectedRouteIndex in routes as the active route and publishes it to the
   * shared caches. The travel time, length and markers come straight from the Routes object, so no
   * server request is made here. It does nothing when routes is null or the index is past the end
   * of the list.
   */
  public void activateRouteFromSearchRoutes() {
    if (routes != null) {
      if (selectedRouteIndex < routes.size()) {
        Routes reRoute = routes.get(selectedRouteIndex);

        // The mode is set before the margin is computed and before refreshViewsByMode, because
        // both read currentMode.
        currentMode = 2;

        atSearchOrigin.setText("");
        atSearchDestination.setText("");

        currentLegsInstructions = reRoute.getLegsInstructions();

        if (detailsOfTripListAdapter != null) {
          detailsOfTripListAdapter.notifyDataSetChanged();
        }
        setupDetailsOfTripMarginTop();
        // The previous route is deactivated before the new values are written into CurrentRoute,
        // so its state does not mix with the new route.
        deactivateRoute();

        if (!TAConfigurations.getBoolean("CloseGetTraffic", false))
        {
         // The clip is queued on a new background thread. The player is stopped and cleared first,
         // so an older clip does not keep playing. The French and Spanish branches return early so
         // that only one clip is queued; any other language gets the default file.
         new Thread( new Runnable() {
            @Override
            public void run() {
              AlertsManager.getInstance().stopAndClearPlayer();
              if (TAConfigurations.getBoolean("enable_feature_support_multilanguage", true)
                  && Locale.getDefault().getLanguage().startsWith("fr")) { /* specific language version */
                AlertsManager.getInstance().processMp3(new Mp3("rs_julie_checking_traffic_on_route_fr_v5.mp3"));
                return;
              }
              if (TAConfigurations.getBoolean("enable_feature_support_multilanguage", true)
                  && Locale.getDefault().getLanguage().startsWith("es")) { /* specific language version */
                AlertsManager.getInstance().processMp3(new Mp3("rs_julie_checking_traffic_on_route_es_v5.mp3"));
                return;
              }
              AlertsManager.getInstance().processMp3(new Mp3("checking_traffic_on_route_v4.mp3"));
            }
          }).start();

        }

        // Search results have no saved profile, so the active route ID is empty and the
        // destination address serves as the route name.
        CurrentRoute.getInstance().setActiveRouteID("");
        CurrentRoute.getInstance().setActiveRouteName(reRoute.getDestinationAddress());
        CurrentRoute.getInstance().setRouteActive(true);

        CurrentRoute.getInstance().setActiveRouteStartAddress(TAContext.getAppContext().getString(R.string.original_location));
        CurrentRoute.getInstance().setActiveRouteDestAddress(TAContext.getAppContext().getString(R.string.destination));

        CurrentRoute.getInstance().setStartPoint(new LatLng(reRoute.getStartLat(), reRoute.getStartLng()));
        CurrentRoute.getInstance().setDestinationPoint(new LatLng(reRoute.getEndLat(), reRoute.getEndLng()));

        CurrentRoute.getInstance().setPolylines(reRoute.getDecodedPolylines());
        CurrentRoute.getInstance().setRouteType(reRoute.getRouteType());
        CurrentRoute.getInstance().setDirections(reRoute.getLegsInstructions());
        CurrentRoute.getInstance().setDistances(reRoute.getLegsLengthsKM());
        CurrentRoute.getInstance().setTimeActivated(System.currentTimeMillis());
        // The total length is stored in kilometres or miles according to metric_system_enabled.
        // Every later label and ratio reads it in that same unit.
        if (TAConfigurations.getBoolean("metric_system_enabled", true)) {
          CurrentRoute.getInstance().setTotalLength(reRoute.getLengthKM());
        } else {
          CurrentRoute.getInstance().setTotalLength(reRoute.getLengthMI());
        }
        CurrentRoute.getInstance().setTravelTimeMins(reRoute.getTravelTimeMins());

        CurrentServerResponses.getInstance().setTrafficPolylines(reRoute.getDecodedPolylines());

        if(TAConfigurations.getBoolean("enable_feature_incident", false)) {
          ArrayList<Incidents> currentIncidents = new ArrayList<Incidents>();
          // Each cached list is copied while holding its own lock, so the lock is released before
          // the loop runs. The loop clears the played flag on every element, which lets those
          // items be played again for the new route.
          synchronized (CurrentServerResponses.getInstance().getIncidents()) {
            currentIncidents.addAll(CurrentServerResponses.getInstance().getIncidents());
          }
          for (Incidents x : currentIncidents) {
            x.setPlayed(false);
          }
        }

        if(TAConfigurations.getBoolean("enable_feature_pa_incident", false)) {
          ArrayList<Incidents> currentPaIncidents = new ArrayList<Incidents>();
          synchronized (CurrentServerResponses.getInstance().getPaIncidents()) {
            currentPaIncidents.addAll(CurrentServerResponses.getInstance().getPaIncidents());
          }
          for (Incidents x : currentPaIncidents) {
            x.setPlayed(false);
          }
        }

        if(TAConfigurations.getBoolean("enable_feature_radioevent", false)) {
          ArrayList<RadioEvent> currentRadioevents = new ArrayList<RadioEvent>();
          synchronized (CurrentServerResponses.getInstance().getRadioEvents()) {
            currentRadioevents.addAll(CurrentServerResponses.getInstance().getRadioEvents());
          }
          for (RadioEvent x : currentRadioevents) {
            x.setPlayed(false);
          }
        }

        // refreshViewsByMode runs after the route state is filled in and before the labels are
        // written.
        refreshViewsByMode();

        // Straight-line distance from start to destination, divided by 1000 to give kilometres and
        // multiplied by 0.621371 when miles are used. updateETAInActiveRouteMode later compares
        // the straight-line distance still to go against this figure.
        double totalDirectDistance = (Utilities.getDistance(CurrentRoute.getInstance().getStartPoint(),
            CurrentRoute.getInstance().getDestinationPoint())/1000.0);
        if (!TAConfigurations.getBoolean("metric_system_enabled", true)) {
          totalDirectDistance *= 0.621371;
        }
        CurrentRoute.getInstance().setTotalDirectDistance(totalDirectDistance);

        Object[] argsNext = new Object[1];
        // Locale.CANADA fixes the decimal separator to a dot, so a length of 12.345 shows as
        // "12.35 km" in every device locale.
        argsNext[0] = "" + String.format(Locale.CANADA, "%.2f", CurrentRoute.getInstance().getTotalLength()) + (TAConfigurations.getBoolean("metric_system_enabled", true) ? " km" : " mi");
        tvActiveRouteDistance.setText(getString(R.string.around_distance, argsNext));

        Object[] argsNext1 = new Object[1];
        argsNext1[0] = getRemainingTime(reRoute.getTravelTimeMins());
        tvActiveRouteDuration.setText(getString(R.string.duration_left, argsNext1));

        Object[] argsNext3 = new Object[1];
        argsNext3[0] = Utilities.getArrivalTime(reRoute.getTravelTimeMins());
        tvActiveRouteTitle.setText(getString(R.string.arrive_at_time, argsNext3));

        // Closure, winter-road, incident and roadwork markers are drawn only for lists that are
        // present and not empty. The incident and roadwork layers take their title from
        // getLayerTitle and fall back to a string resource when that returns null.
        if (TAConfigurations.getBoolean("enable_closure_detection_on_route", true)) {
          if (routes.get(selectedRouteIndex).getClosuresOnRoad() != null && !routes.get(selectedRouteIndex).getClosuresOnRoad().isEmpty()) {
            MapUtilities.drawClosuresOnRoadMarkers(this, mapView, routes.get(selectedRouteIndex).getClosuresOnRoad());
          }

          if (routes.get(selectedRouteIndex).getClosuresOnWinterRoads() != null && !routes.get(selectedRouteIndex).getClosuresOnWinterRoads().isEmpty()) {
            MapUtilities.drawRoadConditionClosureMarkers(this, mapView, routes.get(selectedRouteIndex).getClosuresOnWinterRoads());
          }
          if (routes.get(selectedRouteIndex).getIncidentOnRoads() != null && !routes.get(selectedRouteIndex).getIncidentOnRoads().isEmpty()) {
            String layerName = getLayerTitle("Incidents");
            if (layerName == null) {
              layerName = getString(R.string.incident);
            }
            MapUtilities.drawIncidentMarkers(this, mapView, layerName, routes.get(selectedRouteIndex).getIncidentOnRoads(), null);
          }
          if (routes.get(selectedRouteIndex).getRoadworkOnRoads() != null && !routes.get(selectedRouteIndex).getRoadworkOnRoads().isEmpty()) {
            String layerRoadwork = getLayerTitle("Roadwork");
            if (layerRoadwork == null) {
              layerRoadwork = getString(R.string.roadwork);
            }
            MapUtilities.drawIncidentMarkers(this, mapView, layerRoadwork, routes.get(selectedRouteIndex).getRoadworkOnRoads(), null);
          }
        }

        if (TAConfigurations.getBoolean("enable_feature_curvespeed", false)) {
          calculateNumberOfCurveSpeedOnRoute(routes.get(selectedRouteIndex).getSortedPoints());
        }

      }
    }
  }

  /**
   * Formats whole minutes as a duration label. For example, 135 gives hours 2 and minutes 15, so
   * the result is "2 h 15 min". Any value below 1, including zero or a negative number, shows as
   * "1 min". Values from 1 to 59 show as minutes only.
   */
  public String getRemainingTime(int totalMinutes) {
    int hours = totalMinutes / 60;
    int minutes = totalMinutes % 60;
    int r = 0;

    if (hours < 1) {
      if (totalMinutes >= 1) {
        return "" + totalMinutes + " " + getString(R.string.min);
      } else {
        r = 1;
        return "" + r + " " + getString(R.string.min);
      }

    } else {
      return "" + hours + " " + getString(R.string.h) + " " + minutes + " " + getString(R.string.min);
    }
  }

  /**
   * Sets the top margin of the trip-details panel from the orientation and currentMode: 30 dp in
   * portrait during mode 2, 146 dp in portrait otherwise, and 10 dp in landscape. The cast
   * requires the panel's layout params to be FrameLayout.LayoutParams.
   */
  private void setupDetailsOfTripMarginTop() {
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) llDetailsOfTrip.getLayoutParams();
    int orientation = getResources().getConfiguration().orientation;
    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      if (currentMode == 2) {
        params.topMargin = Convert.dpToPx(30);
      } else {
        params.topMargin = Convert.dpToPx(146);
      }
    } else {
      if (currentMode == 2) {
        params.topMargin = Convert.dpToPx(10);
      } else {
        params.topMargin = Convert.dpToPx(10);
      }
    }
    llDetailsOfTrip.setLayoutParams(params);
  }
  /**
   * Uses a saved route profile as the active route. Unlike the search path, the travel time and
   * length are not stored in the profile here. They come from a server ETA request sent with the
   * route's encoded polyline, and the labels stay blank until that response arrives. Any exception
   * thrown during setup is caught and only printed.
   */
  protected void activateRouteFromSavedRoutes(RouteProfile routeProfile) {
    if (TAConfigurations.getBoolean("enable_feature_weatherradar", false) && clWeatherRadarController != null) {
      turnOffWeatherRadarViews();
    }
    // Without internet connectivity the method stops after showing a dialog, unless offline mode
    // is enabled. In that case it carries on even though the ETA request needs the network.
    if (!Utilities.hasInternetConnectivity() && !TAConfigurations.getBoolean("EnableFeatureOfflineMode", false))
    {
      Utilities.showInternetConnectionDialog(MainActivity.this);
      return;
    }
    try {
      // Stamping the recent time and then re-sorting the favourite routes with their natural
      // ordering keeps that list ordered after the timestamp changes.
      routeProfile.setRecentTime(System.currentTimeMillis());
      Collections.sort(CurrentFavouriteLists.getInstance().getFavouriteRoutes());

      currentMode = 2;

      atSearchOrigin.setText("");
      atSearchDestination.setText("");

      currentLegsInstructions = routeProfile.getDirections();

      if (detailsOfTripListAdapter != null) {
        detailsOfTripListAdapter.notifyDataSetChanged();
      }
      setupDetailsOfTripMarginTop();
      deactivateRoute();

      if (!TAConfigurations.getBoolean("CloseGetTraffic", false)) {
        new Thread(new Runnable() {
          @Override
          public void run() {
            AlertsManager.getInstance().stopAndClearPlayer();
            if (TAConfigurations.getBoolean("enable_feature_support_multilanguage", true)
                && Locale.getDefault().getLanguage().startsWith("fr")) { /* specific language version */
              AlertsManager.getInstance().processMp3(new Mp3("rs_julie_checking_traffic_on_route_fr_v5.mp3"));
              return;
            }
            if (TAConfigurations.getBoolean("enable_feature_support_multilanguage", true)
                && Locale.getDefault().getLanguage().startsWith("es")) { /* specific language version */
              AlertsManager.getInstance().processMp3(new Mp3("rs_julie_checking_traffic_on_route_es_v5.mp3"));
              return;
            }
            AlertsManager.getInstance().processMp3(new Mp3("checking_traffic_on_route_v4.mp3"));
          }
        }).start();
      }

      CurrentRoute.getInstance().setActiveRouteID(routeProfile.getProfile_id());
      CurrentRoute.getInstance().setActiveRouteName(routeProfile.getName());
      CurrentRoute.getInstance().setRouteActive(true);

      // The stored coordinates can be null. The LatLng points are rebuilt only when both parts
      // exist; otherwise the profile keeps whatever point it already held. The encoded polyline is
      // decoded into stored polylines in the same way.
      if (routeProfile.getStartLat() != null && routeProfile.getStartLng() != null) {
        routeProfile.setStartPoint(new LatLng(routeProfile.getStartLat(), routeProfile.getStartLng()));
      }
      if (routeProfile.getEndLat() != null && routeProfile.getEndLng() != null) {
        routeProfile.setDestinationPoint(new LatLng(routeProfile.getEndLat(), routeProfile.getEndLng()));
      }
      if (routeProfile.getRoutePolyline() != null) {
        routeProfile.setStoredPolylines(getPolylines(routeProfile.getRoutePolyline()));
      }
      CurrentRoute.getInstance().setActiveRouteStartAddress(TAContext.getAppContext().getString(R.string.original_location));
      CurrentRoute.getInstance().setActiveRouteDestAddress(TAContext.getAppContext().getString(R.string.destination));

      CurrentRoute.getInstance().setStartPoint(routeProfile.getStartPoint());
      CurrentRoute.getInstance().setDestinationPoint(routeProfile.getDestinationPoint());

      CurrentRoute.getInstance().setPolylines(routeProfile.getStoredPolylines());
      CurrentRoute.getInstance().setRouteType(routeProfile.getRouteType());
      CurrentRoute.getInstance().setDirections(routeProfile.getDirections());
      CurrentRoute.getInstance().setDistances(routeProfile.getDistances());

      CurrentRoute.getInstance().setTimeActivated(System.currentTimeMillis());

      CurrentServerResponses.getInstance().setTrafficPolylines(routeProfile.getStoredPolylines());

      if(TAConfigurations.getBoolean("enable_feature_incident", false)) {
        ArrayList<Incidents> currentIncidents = new ArrayList<Incidents>();
        synchronized (CurrentServerResponses.getInstance().getIncidents()) {
          currentIncidents.addAll(CurrentServerResponses.getInstance().getIncidents());
        }
        for (Incidents x : currentIncidents) {
          x.setPlayed(false);
        }
      }

      if(TAConfigurations.getBoolean("enable_feature_pa_incident", false)) {
        ArrayList<Incidents> currentPaIncidents = new ArrayList<Incidents>();
        synchronized (CurrentServerResponses.getInstance().getPaIncidents()) {
          currentPaIncidents.addAll(CurrentServerResponses.getInstance().getPaIncidents());
        }
        for (Incidents x : currentPaIncidents) {
          x.setPlayed(false);
        }
      }

      if(TAConfigurations.getBoolean("enable_feature_radioevent", false)) {
        ArrayList<RadioEvent> currentRadioevents = new ArrayList<RadioEvent>();
        synchronized (CurrentServerResponses.getInstance().getRadioEvents()) {
          currentRadioevents.addAll(CurrentServerResponses.getInstance().getRadioEvents());
        }
        for (RadioEvent x : currentRadioevents) {
          x.setPlayed(false);
        }
      }

      hideKeyboard();

      // The old start, end and waypoint markers are removed before the new ones are drawn, so the
      // markers of two routes never show at once. The camera is then fitted to the route
      // polylines.
      MapUtilities.clearMarker(this, CurrentMapObjects.getInstance().getStartMarker());
      MapUtilities.clearMarker(this, CurrentMapObjects.getInstance().getEndMarker());
      MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWayPointMarkers());

      MapUtilities.drawMarker(this, mapView, R.drawable.ic_route_origin_map, CurrentRoute.getInstance().getStartPoint(), 2);
      MapUtilities.drawMarker(this, mapView, R.drawable.ic_route_destination_map, CurrentRoute.getInstance().getDestinationPoint(), 3);
      MapUtilities.zoomPanIntoMapSmallPadding(this, mapView, CurrentRoute.getInstance().getPolylines());

      routePolyline = drawRoutePolyline(CurrentRoute.getInstance().getPolylines(), routePolyline, mapView);

      refreshViewsByMode();

      // The labels are cleared so that stale values from the previous route are not shown while
      // the ETA request is pending.
      tvActiveRouteDistance.setText("");
      tvActiveRouteDuration.setText("");
      tvActiveRouteTitle.setText("");

      ServerDelegate.getETARequest(routeProfile.getRoutePolyline(),
          new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
              // The response is parsed with Gson into a RouteETA, and its distance and travel time
              // are written into CurrentRoute. These become the baseline that
              // updateETAInActiveRouteMode scales.
              Gson gson = new Gson();
              RouteETA rETA = gson.fromJson(response, RouteETA.class);

              CurrentRoute.getInstance().setTotalLength(rETA.getDistance());
              CurrentRoute.getInstance().setTravelTimeMins(rETA.getTravelTimeMins());

              // The straight-line distance is recomputed on this path, so the proportional update
              // has a baseline once the server answers.
              double totalDirectDistance = (Utilities.getDistance(CurrentRoute.getInstance().getStartPoint(),
                  CurrentRoute.getInstance().getDestinationPoint()) / 1000.0);
              if (!TAConfigurations.getBoolean("metric_system_enabled", true)) {
                totalDirectDistance *= 0.621371;
              }
              CurrentRoute.getInstance().setTotalDirectDistance(totalDirectDistance);

              Object[] argsNext = new Object[1];
              argsNext[0] = "" + String.format(Locale.CANADA, "%.2f", CurrentRoute.getInstance().getTotalLength()) + (TAConfigurations.getBoolean("metric_system_enabled", true) ? " km" : " mi");
              tvActiveRouteDistance.setText(getString(R.string.around_distance, argsNext));

              Object[] argsNext1 = new Object[1];
              argsNext1[0] = getRemainingTime(rETA.getTravelTimeMins());
              tvActiveRouteDuration.setText(getString(R.string.duration_left, argsNext1));

              Object[] argsNext3 = new Object[1];
              argsNext3[0] = Utilities.getArrivalTime(rETA.getTravelTimeMins());
              tvActiveRouteTitle.setText(getString(R.string.arrive_at_time, argsNext3));
            }
          }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
              showNormalDialog(getString(R.string.network_error_retry));
            }
          });
    } catch (Exception exp) {
      exp.printStackTrace();
    }
  }

  // Updates the remaining distance, duration and arrival time shown in active route mode
  private void updateETAInActiveRouteMode() {
    // The remaining values are estimated by proportion from the straight-line distance still to
    // go, not by measuring along the route. When no current location is cached, the distance is
    // measured from latitude 0, longitude 0.
    if (currentMode == 2) {
      Location locationExt;
      if (CurrentLocation.getInstance().getCurrentLocation() != null) {
        locationExt = CurrentLocation.getInstance().getCurrentLocation();
      } else {
        locationExt = new Location("gps");
        locationExt.setLatitude(0.0);
        locationExt.setLongitude(0.0);
      }
      double totalDistance = CurrentRoute.getInstance().getTotalLength();
      double totalDDistance = CurrentRoute.getInstance().getTotalDirectDistance();
      double totalDDistanceRemaining = (Utilities.getDistance(new
          LatLng(locationExt.getLatitude(), locationExt.getLongitude()), CurrentRoute.getInstance().getDestinationPoint()) / 1000.0);
      if (!TAConfigurations.getBoolean("metric_system_enabled", true)) {
        totalDDistanceRemaining *= 0.621371;
      }
      // The route length is scaled by the share of straight-line distance left. For example, a
      // route length of 20 with a direct distance of 10 and 5 still to go shows "10.00". If the
      // direct distance is not positive, the full length is shown instead.
      if (totalDDistance > 0)
        totalDistance = totalDistance * totalDDistanceRemaining / totalDDistance;
      String distance;
      if (TAConfigurations.getBoolean("metric_system_enabled", true)) {
        distance = "" + String.format(Locale.CANADA, "%.2f", totalDistance) + " km";
      } else {
        distance = "" + String.format(Locale.CANADA, "%.2f", totalDistance) + " mi";
      }
      tvActiveRouteDistance.setText(getString(R.string.around_distance, distance));
      // The travel time is scaled by the same ratio and cast down to whole minutes. With 5 of 10
      // left and 30 minutes in total, sum is 15, which shows as "15 min" with an arrival time 15
      // minutes ahead.
      int sum = (int) (totalDDistanceRemaining * CurrentRoute.getInstance().getTravelTimeMins() / totalDDistance);
      tvActiveRouteDuration.setText(getString(R.string.duration_left, getRemainingTime(sum)));
      tvActiveRouteTitle.setText(getString(R.string.arrive_at_time, Utilities.getArrivalTime(sum)));
    }
  }
}

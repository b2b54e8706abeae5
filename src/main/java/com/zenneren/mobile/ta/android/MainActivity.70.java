/*
 * Plans a driving route from a start to a destination, optionally through waypoints, and shows the
 * result on a map. searchRoute takes the endpoints from the start and destination profiles,
 * falling back to the cached device location. Depending on a configuration flag, it either asks
 * the MapBoxManager router or sends a request through ServerDelegate. Both paths turn the answer
 * into at most three Routes, stamp them with endpoints and addresses, store them in
 * responseRouteSelection and call fireRouteChanged, while failures clear that field and hide the
 * progress overlay. Each path keeps its pending request handle in a field so a newer search can
 * cancel the older one, and drawStartAndDestinationPin later reads the stored selection to place
 * endpoint markers.
 */
package com.zenneren.mobile.ta.android;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Polyline;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenneren.mobile.ta.android.cache.CurrentLocation;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.DestinationProfile;
import com.zenneren.mobile.ta.android.json.ResponseRouteSelection;
import com.zenneren.mobile.ta.android.json.Routes;
import com.zenneren.mobile.ta.android.json.WayPoints;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.managers.MapBoxManager;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.api.directions.v5.models.LegStep;
import com.mapbox.api.directions.v5.models.RouteOptions;
import com.mapbox.navigation.base.route.RouterCallback;
import com.mapbox.navigation.base.route.RouterFailure;
import com.mapbox.navigation.base.route.RouterOrigin;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import org.json.JSONObject;

/**
 * Activity that owns the map views, the destination search box and the route search state, and
 * also receives text-to-speech init, Maps SDK init and permission callbacks through the interfaces
 * it implements.
 */
public class MainActivity extends BaseActivity implements
        TextToSpeech.OnInitListener,
        OnMapsSdkInitializedCallback,
        TsPermissions.PermissionCallbacks {

    //UI Defs
    private RelativeLayout rlProgressBar;
    /**
     * Main map; endpoint pins are drawn here when drawStartAndDestinationPin is called with false.
     */
    private GoogleMap mapView;
    /**
     * Separate map used while choosing waypoints; endpoint pins with other marker ids and the
     * per-waypoint markers are drawn on it.
     */
    private GoogleMap mapViewWayPoint;
    /**
     * May be null; searchRoute checks it before setting the searching text.
     */
    private TextView tvProgress;
    /**
     * May be null; searchRoute turns the radar views off only when this exists and the weather
     * radar feature flag is on.
     */
    private ConstraintLayout clWeatherRadarController;
    /**
     * Destination input; empty text ends searchRoute early and moves focus back here.
     */
    private AutoCompleteTextView atSearchDestination;
    /**
     * May be null; when present it is refreshed at the start of every search.
     */
    private RecentSearchListAdapter recentSearchListAdapter;

    //Variables
    private Location currentLocation = null;
    /**
     * Chosen endpoints; either may be null, and then that end of the route uses the cached current
     * location instead.
     */
    private DestinationProfile startProfile, destinationProfile;
    /**
     * Intermediate stops in travel order, sent with every search; the field is final, so the list
     * is never replaced, only filled or emptied.
     */
    private final ArrayList<WayPoints> consolidatedWayPoints = new ArrayList<>();
    /**
     * Volley request of the server path that is still in flight, or null; kept so a newer search
     * can cancel it, and reset to null by both listeners.
     */
    private JsonObjectRequest searchRouteRequest = null;
    private ArrayList<Routes> routes;
    /**
     * Latest route result shared by both search paths; replaced on success, cleared and set to
     * null on failure or cancel, and read by drawStartAndDestinationPin.
     */
    private ResponseRouteSelection responseRouteSelection;

    // MapView/Navigation Related
    private Long mapboxRouteRequest = null;

    //Routing Related
    private Polyline routePolyline = null;

    /**
     * Starts a route search from the current inputs. It returns early when the destination text is
     * empty; otherwise it shows the progress overlay, removes the previous route line and endpoint
     * markers, resolves the coordinates and sends an asynchronous request. Results arrive later on
     * the callbacks below, which hide the overlay and update responseRouteSelection.
     */
    private void searchRoute() {

        // Turn off Weather Radar functionality
        if (TAConfigurations.getBoolean("enable_feature_weatherradar", false)) {
            // The radar views are turned off before searching, but only when the weather radar
            // feature flag is on.
            if (clWeatherRadarController != null)
                turnOffWeatherRadarViews();
        }

        // Check whether need to show recent search list
        if (recentSearchListAdapter != null) {
            // Refreshes the recent search entries before their list height is recalculated on the
            // next line.
            recentSearchListAdapter.notifyDataSetChanged();
        }
        setRecentSearchListHeight();

        // Check whether search address is empty
        if (atSearchDestination.getText().toString().isEmpty()) { // If empty
            // Nothing to search: the cursor returns to the box and any overlay left from an
            // earlier search is hidden.
            atSearchDestination.requestFocus();
            rlProgressBar.setVisibility(View.GONE);
            return;
        }

        // If not showing progress bar, show it and change text
        if (rlProgressBar.getVisibility() != View.VISIBLE) {
            // The label is set only when the overlay is about to appear, so a search started while
            // it is already showing keeps the current text.
            if (tvProgress != null)
                tvProgress.setText(getString(R.string.searching));
            rlProgressBar.setVisibility(View.VISIBLE);
        }

        // Old route line and start/end markers are removed before any new result arrives, so a
        // previous route never stays next to new pins.
        if (routePolyline != null) {
            routePolyline.remove();
        }
        MapUtilities.clearMarker(MainActivity.this, CurrentMapObjects.getInstance().getStartMarker());
        MapUtilities.clearMarker(MainActivity.this, CurrentMapObjects.getInstance().getEndMarker());

        // Zero is what is used when no location is cached and no profile is set.
        double startLat = 0;
        double startLog = 0;
        double endLat = 0;
        double endLog = 0;

        // Both ends default to the cached device location, so with no destination profile the
        // route starts and ends at the same point; the profile checks below override each end
        // separately.
        if (CurrentLocation.getInstance().getCurrentLocation() != null) {
            startLat = CurrentLocation.getInstance().getCurrentLocation().getLatitude();
            startLog = CurrentLocation.getInstance().getCurrentLocation().getLongitude();
            endLat = CurrentLocation.getInstance().getCurrentLocation().getLatitude();
            endLog = CurrentLocation.getInstance().getCurrentLocation().getLongitude();
        }

        if(startProfile!=null) {
            startLat = startProfile.getLat();
            startLog = startProfile.getLog();
        }

        if(destinationProfile!=null){
            endLat = destinationProfile.getLat();
            endLog = destinationProfile.getLog();
        }

        // This flag picks the router: the MapBox navigation SDK below, or the server request in
        // the else branch.
        if (TAConfigurations.getBoolean("EnableMapBoxNavigation", false)) { // Use MapBox library

            // Cancel OnGoing search routing request
            if (mapboxRouteRequest != null) {
                // Cancels the earlier MapBox request so its callback cannot deliver routes for
                // outdated inputs after this newer search.
                MapBoxManager.INSTANCE.getMapboxNavigation().cancelRouteRequest(mapboxRouteRequest);
            }

            // Clear previous data
            if (responseRouteSelection != null && responseRouteSelection.getRoutes() != null) {
                // Old selection is dropped before the new request goes out, so nothing reads the
                // previous routes while waiting.
                responseRouteSelection.getRoutes().clear();
                responseRouteSelection = null;
            }

            // Construct Coordinates for routing
            ArrayList<com.mapbox.geojson.Point> coordinates = new ArrayList<>();
            // Point.fromLngLat takes longitude first, which is why longitude is passed before
            // latitude.
            coordinates.add(com.mapbox.geojson.Point.fromLngLat(startLog, startLat));
            coordinates.add(com.mapbox.geojson.Point.fromLngLat(endLog, endLat));
            // Waypoints are inserted at index 1, between start and end; for example [start, end]
            // with waypoints w1 and w2 becomes [start, w1, w2, end].
            if(consolidatedWayPoints != null && consolidatedWayPoints.size() > 0){
                ArrayList<com.mapbox.geojson.Point> coordinatesMiddle = new ArrayList<>();
                for (WayPoints waypoint : consolidatedWayPoints) {
                    coordinatesMiddle.add(com.mapbox.geojson.Point.fromLngLat(waypoint.getLog(), waypoint.getLat()));
                }
                if(coordinatesMiddle.size() > 0)
                    coordinates.addAll(1, coordinatesMiddle);
            }

            // The manager keeps the exact coordinate list that is sent to the router.
            MapBoxManager.INSTANCE.setCurrentCoordinates(coordinates);
            // Final copies are needed because the callback is an anonymous class, which can only
            // capture effectively final locals, and startLat and the others are reassigned above.
            final double startFinalLat = startLat;
            final double startFinalLog = startLog;
            final double endFinalLat = endLat;
            final double endFinalLog = endLog;

            // Search Route
            boolean avoidTollRoad = TAConfigurations.getBoolean("avoid_toll_road_default_value", true);
            // The avoid-toll option falls back to the avoid_toll_road_default_value flag, which
            // itself defaults to true, while avoid-highway defaults to false; the returned id is
            // kept so this request can be cancelled later.
            mapboxRouteRequest = MapBoxManager.INSTANCE.findRoute(MainActivity.this, coordinates,
                    TAConfigurations.getBoolean("route_options_avoid_toll", avoidTollRoad),
                    TAConfigurations.getBoolean("route_options_avoid_highway", false) , new RouterCallback() {
                        @Override
                        public void onRoutesReady(List<? extends DirectionsRoute> routes, RouterOrigin routerOrigin) {
                            // Any exception during conversion still calls fireRouteChanged in the
                            // catch, so listeners are notified even when no new selection was
                            // stored.
                            try {

                                // Hide progress bar
                                rlProgressBar.setVisibility(View.GONE);
                                // The request has finished, so its id is dropped and a later
                                // search will not try to cancel it.
                                mapboxRouteRequest = null;

                                // Convert and save MapBoxRoutes to ETA Routes
                                ArrayList<Routes> currentRoutes = new ArrayList<>();
                                for (DirectionsRoute route : routes) {
                                    Routes convertedRoute = new Routes();
                                    // Typical duration becomes the travel time and plain duration
                                    // the no-traffic time, each rounded to whole seconds first,
                                    // e.g. 125.6 s becomes 126; a missing value leaves that field
                                    // as Routes sets it.
                                    if(route.durationTypical() != null)
                                        convertedRoute.setTravelTimeMins(Utilities.convertSecondsToMinutes((int) Math.round(route.durationTypical())));
                                    if(route.duration() != null)
                                        convertedRoute.setTravelTimeMinsNoTraffic(Utilities.convertSecondsToMinutes((int) Math.round(route.duration())));
                                    // Router distance is in metres, so 12345 m becomes 12.345 km.
                                    if(route.distance() != null)
                                        convertedRoute.setLengthKM(route.distance() / 1000.0);
                                    if(route.legs() != null && route.legs().size() > 0) {
                                        for (int i = 0; i < route.legs().size(); i++) {
                                            if(route.legs().get(i).steps() != null && route.legs().get(i).steps().size() > 0) {
                                                // Each step of every leg appends one instruction and
                                                // one polyline string, so entry i in both lists
                                                // belongs to the same step; a missing instruction or
                                                // geometry becomes an empty string to keep the two
                                                // lists in step.
                                                for (LegStep step : route.legs().get(i).steps()) {
                                                    if (step.maneuver().instruction() != null && !step.maneuver().instruction().isEmpty()) {
                                                        // Step length is added on a second line with two
                                                        // decimals: 1500 m gives 1.50 km, or 1.50 ×
                                                        // 0.621371, shown as 0.93 mi, when the metric flag
                                                        // is off; a negative distance adds no instruction
                                                        // for that step.
                                                        if (step.distance() > 0) {
                                                            double distanceInKm = step.distance() / 1000.0;
                                                            if(TAConfigurations.getBoolean("metric_system_enabled", true)) { // Metric system
                                                                convertedRoute.getLegsInstructions().add(step.maneuver().instruction() + "\n" + String.format("%.2f", distanceInKm) + " km");
                                                            } else { // Imperial System
                                                                convertedRoute.getLegsInstructions().add(step.maneuver().instruction() + "\n" + String.format("%.2f", distanceInKm * 0.621371) + " mi");
                                                            }
                                                        } else if (step.distance() == 0) {
                                                            if(TAConfigurations.getBoolean("metric_system_enabled", true)) { // Metric system
                                                                convertedRoute.getLegsInstructions().add(step.maneuver().instruction() + "\n" + "0 km");
                                                            } else { // Imperial System
                                                                convertedRoute.getLegsInstructions().add(step.maneuver().instruction() + "\n" + "0 mi");
                                                            }
                                                        }
                                                    } else { // Null check
                                                        convertedRoute.getLegsInstructions().add("");
                                                    }
                                                    if (step.geometry() != null && !step.geometry().isEmpty()) {
                                                        convertedRoute.getPolylines().add(step.geometry());
                                                    } else { // Null check
                                                        convertedRoute.getPolylines().add("");
                                                    }
                                                    // The step length list only gets an entry for a zero
                                                    // or positive distance.
                                                    if (step.distance() > 0) {
                                                        convertedRoute.getLegsLengthsKM().add(step.distance() / 1000.0);
                                                    } else if (step.distance() == 0) {
                                                        convertedRoute.getLegsLengthsKM().add(0.0);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    currentRoutes.add(convertedRoute);
                                }
                                Log.d("route", "get map box route response:" + currentRoutes.toString());

                                // Save current Start and DestinationProfile
                                String startAddress = "", destinationAddress = "";
                                if (startProfile != null) {
                                    startAddress = startProfile.getAddress();
                                }
                                if (destinationProfile != null) {
                                    destinationAddress = destinationProfile.getAddress();
                                }

                                // Get Only the 3 first routes
                                if (currentRoutes.size() > 3) {
                                    for (int i = currentRoutes.size() - 1; i >= 3; i--) {
                                        currentRoutes.remove(i);
                                    }
                                }


                                // Each route gets the endpoints fixed when the request was sent,
                                // but the addresses are read from the profiles when the answer
                                // arrives.
                                for (int i = 0; i < currentRoutes.size(); i++) {
                                    Routes currentRoute = currentRoutes.get(i);
                                    currentRoute.setStartLat(startFinalLat);
                                    currentRoute.setStartLng(startFinalLog);
                                    currentRoute.setEndLat(endFinalLat);
                                    currentRoute.setEndLng(endFinalLog);
                                    currentRoute.setOriginalAddress(startAddress);
                                    currentRoute.setDestinationAddress(destinationAddress);

                                    // Decode Polylines
                                    currentRoute.decodePolylines(currentRoute.getPolylines());

                                    // Encode Points for the Overview Polyline
                                    if (currentRoute.getSortedPoints() != null)
                                        currentRoute.setOverviewPolyline(Utilities.encodeGPSPointsForOverviewPolyline(currentRoute.getSortedPoints()));
                                }


                                // Save MapBox Routes
                                MapBoxManager.INSTANCE.setCurrentMapBoxRoutes(routes);

                                // Save Converted Routes
                                MapBoxManager.INSTANCE.setCurrentRoutes(currentRoutes);

                                // Calculate all events in all routes
                                MapBoxManager.INSTANCE.calculateEventsOnAllRouts();

                                // Save current Route Selections
                                responseRouteSelection = new ResponseRouteSelection();
                                // The manager received the full router list of MapBox routes but
                                // only the trimmed converted list; this selection holds the
                                // trimmed converted routes.
                                responseRouteSelection.setRoutes(currentRoutes);

                                // Listeners are notified only after the selection holds the new
                                // routes, so whatever fireRouteChanged triggers can read them.
                                fireRouteChanged();

                            } catch (Exception e) {
                                e.printStackTrace();
                                fireRouteChanged();
                            }
                        }

                        @Override
                        public void onFailure(List<RouterFailure> routerFailures, RouteOptions routeOptions) {
                            // No usable route: the stored selection is dropped, the overlay
                            // hidden, and unlike a cancel the user sees a message.
                            Log.d("failure","route failed");
                            mapboxRouteRequest = null;
                            if (responseRouteSelection != null) {
                                responseRouteSelection.getRoutes().clear();
                                responseRouteSelection = null;
                            }
                            rlProgressBar.setVisibility(View.GONE);
                            showToastMessage(getString(R.string.no_route_found_message));
                        }

                        @Override
                        public void onCanceled(RouteOptions routeOptions, RouterOrigin routerOrigin) {
                            // A cancel, such as the one issued at the start of a newer MapBox
                            // search, clears the stored selection and hides the overlay without
                            // any message.
                            Log.d("cancelled","route cancelled");
                            mapboxRouteRequest = null;
                            if (responseRouteSelection != null) {
                                responseRouteSelection.getRoutes().clear();
                                responseRouteSelection = null;
                            }
                            rlProgressBar.setVisibility(View.GONE);
                        }
                    });
        } else { // Use old way to search routes

            // Cancel OnGoing search routing request
            if (searchRouteRequest != null) {
                // Cancels the server request of an earlier search; a cancelled Volley request does
                // not deliver its response to the listeners.
                searchRouteRequest.cancel();
            }

            // Final copies for the listeners below, for the same capture reason as in the MapBox
            // path.
            final double routeStartLat = startLat;
            final double routeStartLog = startLog;
            final double routeEndLat = endLat;
            final double routeEndLog = endLog;

            Response.Listener<JSONObject> onRouteSearchCompleteListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    // Hide progress bar
                    rlProgressBar.setVisibility(View.GONE);
                    // The handle is released first; a null body then leaves the previous selection
                    // as it was and fires no change.
                    searchRouteRequest = null;

                    if (jsonObject != null) { // No Error
                        Log.d("route", "get route response:" + jsonObject.toString());
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        try {
                            // Save address of current Start and DestinationProfile
                            String startAddress = "", destinationAddress = "";
                            if (startProfile != null) {
                                startAddress = startProfile.getAddress();
                            }
                            if (destinationProfile != null) {
                                destinationAddress = destinationProfile.getAddress();
                            }

                            // Gson maps the body onto ResponseRouteSelection; a parse error or a
                            // missing routes list throws inside the try, and the catch still calls
                            // fireRouteChanged.
                            responseRouteSelection = gson.fromJson(jsonObject.toString(), ResponseRouteSelection.class);
                            ArrayList<Routes> currentRoutes = responseRouteSelection.getRoutes();

                            // Get Only the 3 first routes
                            if (currentRoutes.size() > 3) {
                                for (int i = currentRoutes.size() - 1; i >= 3; i--) {
                                    currentRoutes.remove(i);
                                }
                            }

                            for(int i = 0; i < currentRoutes.size(); i++) {
                                Routes currentRoute = currentRoutes.get(i);

                                currentRoute.setStartLat(routeStartLat);
                                currentRoute.setStartLng(routeStartLog);
                                currentRoute.setEndLat(routeEndLat);
                                currentRoute.setEndLng(routeEndLog);
                                currentRoute.setOriginalAddress(startAddress);
                                currentRoute.setDestinationAddress(destinationAddress);

                                // Decode Polylines
                                currentRoute.decodePolylines(currentRoute.getPolylines());

                                // Encode Points for the Overview Polyline for current Route
                                if (currentRoute.getSortedPoints() != null)
                                    currentRoute.setOverviewPolyline(Utilities.encodeGPSPointsForOverviewPolyline(currentRoute.getSortedPoints()));
                            }
                            // Sort Current Route Selection
                            Collections.sort(responseRouteSelection.getRoutes(), new Comparator<Routes>() {
                                @Override
                                public int compare(Routes first, Routes second) {
                                    // Orders routes by travel time, shortest first;
                                    // Collections.sort is stable, so routes with equal times keep
                                    // the order the server sent.
                                    if (first.getTravelTimeMins() < second.getTravelTimeMins()) {
                                        return -1;
                                    } else if (first.getTravelTimeMins() > second.getTravelTimeMins()) {
                                        return +1;
                                    } else {
                                        return 0;
                                    }
                                }
                            });

                            // Listeners are told only after trimming, stamping and sorting are
                            // complete.
                            fireRouteChanged();

                        } catch (Exception e) {
                            e.printStackTrace();
                            fireRouteChanged();
                        }

                    }
                }
            };

            // Any Volley error drops both the handle and the stored selection before the user
            // message is chosen.
            Response.ErrorListener onRouteSearchCompleteErrorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError e) {
                    searchRouteRequest = null;
                    responseRouteSelection = null;
                    rlProgressBar.setVisibility(View.GONE);
                    commonErrorHandler(e);
                }
            };

            try {
                // The server path has its own default flags, both false, which apply when the
                // route_options_ values are not set.
                boolean avoidHighway = TAConfigurations.getBoolean("default_avoid_highway", false);
                boolean avoidTollRoad = TAConfigurations.getBoolean("default_avoid_toll_road", false);
                Location location = currentLocation;
                String startAddress = "";
                String destinationAddress = "";
                // Empty strings are sent when a profile or its address is missing.
                if(startProfile != null && startProfile.getAddress() != null ){
                    startAddress = startProfile.getAddress();
                }
                if(destinationProfile != null && destinationProfile.getAddress() != null ){
                    destinationAddress = destinationProfile.getAddress();
                }
                if(startProfile!=null) {
                    startLat = startProfile.getLat();
                    startLog = startProfile.getLog();
                }

                if(destinationProfile!=null){
                    endLat = destinationProfile.getLat();
                    endLog = destinationProfile.getLog();
                }
                // The location sent is the activity's currentLocation field, separate from the
                // CurrentLocation cache used for the coordinates; the returned request is kept so
                // the next search can cancel it.
                searchRouteRequest = ServerDelegate.getRouteSelection(location, startAddress, destinationAddress, startLat, startLog, endLat, endLog,
                        TAConfigurations.getBoolean("route_options_avoid_toll", avoidTollRoad), TAConfigurations.getBoolean("route_options_avoid_highway", avoidHighway),
                        this.consolidatedWayPoints, true, onRouteSearchCompleteListener,
                        onRouteSearchCompleteErrorListener);

            } catch (UnsupportedEncodingException e) {
                // If the request cannot be built because of an encoding error, the exception is
                // only printed and no request handle is stored.
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns a Volley error into one user message, checking in order: no error, timeout or no
     * connection gives the network toast, then the exception message, then the response body, and
     * finally the network toast again.
     */
    private void commonErrorHandler(VolleyError errorResp) {
        if(errorResp != null){
            if (errorResp instanceof TimeoutError || errorResp instanceof NoConnectionError) {//network connectivity issue
                showNetworkErrorToast();
            } else {
                if(errorResp.getMessage() != null){
                    showNormalDialog(errorResp.getMessage());
                    return;
                }

                // The body is decoded as UTF-8; a JSON object with a message field shows only that
                // field, so {"message":"No route"} shows No route, any other JSON object shows the
                // whole body, and a body that is not JSON throws, is caught, and shows nothing.
                if(errorResp.networkResponse != null){
                    try {
                        String responseBody = new String(errorResp.networkResponse.data, "utf-8");
                        JSONObject jsonObject = new JSONObject(responseBody);
                        if(jsonObject.has("message")){
                            showNormalDialog(jsonObject.getString("message"));
                        }else{
                            showNormalDialog(responseBody);
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                showNetworkErrorToast();
            }
        } else {
            showNetworkErrorToast();
        }
    }

    /**
     * Places start and destination pins for the current selection, so responseRouteSelection must
     * already be set. Pins appear only when the first route has at least one decoded polyline.
     * Each pin uses its profile position, otherwise the cached current location, otherwise 0,0.
     */
    protected void drawStartAndDestinationPin(boolean isForWayPointsSelection) {
        GoogleMap map = mapView;
        int resourceIdForStartPoint = 2;
        int resourceIdForEndPoint = 3;

        // The waypoint map gets its own map and marker ids, which are passed as the last argument
        // of drawMarker.
        if(isForWayPointsSelection){ // Draw on WayPointsMap
            map = mapViewWayPoint;
            resourceIdForStartPoint = 62;
            resourceIdForEndPoint = 63;
        }
        ArrayList<Routes>selections = responseRouteSelection.getRoutes();

        if (selections.size() > 0 && selections.get(0).getDecodedPolylines().size() > 0) {

            double startLat = 0;
            double startLog = 0;
            double endLat = 0;
            double endLog = 0;

            if (CurrentLocation.getInstance().getCurrentLocation() != null) {
                startLat = CurrentLocation.getInstance().getCurrentLocation().getLatitude();
                startLog = CurrentLocation.getInstance().getCurrentLocation().getLongitude();
                endLat = CurrentLocation.getInstance().getCurrentLocation().getLatitude();
                endLog = CurrentLocation.getInstance().getCurrentLocation().getLongitude();
            }

            if(startProfile!=null) { // Start Destination
                MapUtilities.drawMarker(MainActivity.this, map, R.drawable.ic_route_origin_map,
                        new LatLng(startProfile.getLat(), startProfile.getLog()), resourceIdForStartPoint);
            }
            else{
                MapUtilities.drawMarker(MainActivity.this, map, R.drawable.ic_route_origin_map,
                        new LatLng(startLat, startLog), resourceIdForStartPoint);
            }

            if(destinationProfile!=null) { // Destination
                MapUtilities.drawMarker(MainActivity.this, map, R.drawable.ic_route_destination_map,
                        new LatLng(destinationProfile.getLat(), destinationProfile.getLog()), resourceIdForEndPoint);
            }
            else{
                MapUtilities.drawMarker(MainActivity.this, map, R.drawable.ic_route_destination_map,
                        new LatLng(endLat, endLog), resourceIdForEndPoint);
            }
        }
    }

    /**
     * Draws the marker for one waypoint on the waypoint map; an index at or past the end of
     * consolidatedWayPoints draws nothing.
     */
    private void drawWayPointMarkerOnWayPointMap(final int index) {
        if (index < consolidatedWayPoints.size()) {
            WayPoints currentWayPoint = consolidatedWayPoints.get(index);
            ConfigTheme configTheme = MyApplication.getInstance().configTheme;
            String waypointMarkerForegroundColor = null;
            if (configTheme != null) {
                waypointMarkerForegroundColor = configTheme.getColor().getWaypointMarkerForegroundColor();
            }
            // Colour choice: dark mode with no configured colour tints the icon white; a
            // configured colour is used in either mode; otherwise the icon is drawn untinted with
            // drawMarker.
            if (Utilities.isDarkMode() && waypointMarkerForegroundColor == null) { // If it's in dark mode and no value set in config
                Bitmap originalBitmap = changeMarkerBitmapColor(getWayPointMarkerIcon(index), getResources().getColor(android.R.color.white));
                // When recolouring returns null, no marker is drawn for this waypoint.
                if(originalBitmap != null) {
                    MapUtilities.drawTintMarker(MainActivity.this, mapViewWayPoint,
                            originalBitmap,
                            new LatLng(currentWayPoint.getLat(), currentWayPoint.getLog()), 65);
                }
            } else if (waypointMarkerForegroundColor != null) { // Use config color for Waypoint marker color
                // Color.parseColor accepts forms such as #RRGGBB and throws
                // IllegalArgumentException for text it cannot parse.
                Bitmap originalBitmap = changeMarkerBitmapColor(getWayPointMarkerIcon(index), Color.parseColor(waypointMarkerForegroundColor));
                if(originalBitmap != null) {
                    MapUtilities.drawTintMarker(MainActivity.this, mapViewWayPoint,
                            originalBitmap,
                            new LatLng(currentWayPoint.getLat(), currentWayPoint.getLog()), 65);
                }
            } else { // No tint
                MapUtilities.drawMarker(MainActivity.this, mapViewWayPoint, getWayPointMarkerIcon(index),
                        new LatLng(currentWayPoint.getLat(), currentWayPoint.getLog()), 65);
            }
        }
    }

}

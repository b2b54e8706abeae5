/*
 * Drives the main screen's search and My511 features: it starts a route search from a recently
 * searched place, finds which curve-speed records lie within 15 m of a route, and loads the user's
 * saved cameras and routes from the server and then ETAs for each route. Instance fields hold the
 * state these steps share: the focused search box, the start and destination profiles, the
 * selected route index, the current mode, the waypoints and the detected curve speeds. Server work
 * goes through ServerDelegate callbacks that stamp a last-updated time, refresh adapters and, on
 * an authentication failure, log the user out.
 */
package com.zenneren.mobile.ta.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentLocation;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.CombineRoute;
import com.zenneren.mobile.ta.android.json.DestinationProfile;
import com.zenneren.mobile.ta.android.json.OldCurveSpeed;
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.Remote511Route;
import com.zenneren.mobile.ta.android.json.RouteETA;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.json.WayPoints;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.ToastHelper;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity for the main screen; the interfaces it implements let it receive text-to-speech init,
 * Maps SDK init and permission-result callbacks alongside the search and My511 logic below.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {

    /**
     * Rotation animation started on the refresh icons during foreground refreshes and cleared when
     * the server answers.
     */
    private Animation aniRotateClk;
    private AutoCompleteTextView atSearchDestination;
    /**
     * Place chosen for the destination box; searchRecent fills it when the destination field has
     * focus.
     */
    private DestinationProfile destinationProfile;
    private ImageView ivLastUpdatedCamera;
    private ImageView ivLastUpdatedRoute;
    private LinearLayout llAccountManagement;
    private LinearLayout llLogin;
    private LinearLayout llLogout;
    private My511CameraListAdapter my511CameraListAdapter;
    private My511RouteListAdapter my511RouteListAdapter;
    private RecyclerViewHorizontalListAdapter recyclerViewHorizontalListAdapter;
    private RelativeLayout rlProgressBar;
    private RecyclerView rvRoutes;
    /**
     * Start place; searchRecent resets it to null when switching into mode 1, so a search without
     * an explicit start has none.
     */
    private DestinationProfile startProfile;
    private TextView tvLastUpdatedCamera;
    private TextView tvLastUpdatedRoute;
    private TextView tvProgress;

    /**
     * Waypoints for the current search; cleared before every new search so old stops are not
     * carried into it.
     */
    private final ArrayList<WayPoints> consolidatedWayPoints = new ArrayList<>();
    /**
     * Combined local and remote routes shown in the My511 route list; getAllRoutesETA sends one
     * ETA request per entry.
     */
    private final ArrayList<CombineRoute> combineRoutes;


    /**
     * Index of the highlighted route, used by setRouteSelection to scroll the route list to it.
     */
    private int selectedRouteIndex = 0;
    /**
     * Screen mode; 0 at start and switched to 1 by searchRecent, each change followed by
     * refreshViewsByMode.
     */
    private int currentMode = 0;

    /**
     * Search box that last had focus; decides whether a picked recent place becomes the start or
     * the destination.
     */
    private AutoCompleteTextView atCurrentFocused;



    /**
     * Curve-speed records found near the current route; cleared and refilled by
     * calculateNumberOfCurveSpeedOnRoute.
     */
    private ArrayList<OldCurveSpeed> detectedCurveSpeed;



    /**
     * Fills the focused search box from the recent-destinations list at index and runs
     * searchRoute. The index must be in range for that list, or get throws. Reading and re-adding
     * the entry with the current time moves it up as the most recent search.
     */
    protected void searchRecent(int index) {

        // With no connectivity the search is not started and a dialog is shown instead.
        if (!Utilities.hasInternetConnectivity()) {
            Utilities.showInternetConnectionDialog(this);
            return;
        }
        // If location service is off but a location is already cached, the search still goes ahead
        // using that location.
        if (!(Utilities.checkIfLocationServiceIsOn(this))) {
            // do not start search process if location service is off and no location is known
            if (CurrentLocation.getInstance().getCurrentLocation() == null) {
                return;
            }
        }
        if (tvProgress != null) {
            tvProgress.setText(getString(R.string.searching));
        }
        // The progress overlay is shown only after both early returns, so a cancelled search never
        // leaves it visible.
        rlProgressBar.setVisibility(View.VISIBLE);

        // Entering mode 1 refreshes the views once and drops any old start, so the start defaults
        // to none unless the start box is the focused field below.
        if (currentMode != 1) {
            currentMode = 1;
            refreshViewsByMode();
            startProfile = null;
        }

        // With no focused box nothing is filled in, yet the route search still runs with the
        // current profiles.
        if (atCurrentFocused != null) {
            hideKeyboard();
            if (atCurrentFocused.equals(atSearchDestination)) {
                destinationProfile = CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations().get(index);
                destinationProfile.setRecentTime(System.currentTimeMillis());
                CurrentFavouriteLists.getInstance().addRecentlySearchedDestinations(destinationProfile);
                atCurrentFocused.setText(destinationProfile.getAddress());
            } else {
                startProfile = CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations().get(index);
                startProfile.setRecentTime(System.currentTimeMillis());
                CurrentFavouriteLists.getInstance().addRecentlySearchedDestinations(startProfile);
                atCurrentFocused.setText(startProfile.getAddress());
            }
        }
        // Waypoints from a previous search are dropped so the new route is built only from start
        // and destination.
        consolidatedWayPoints.clear();

        searchRoute();
    }

    /**
     * Returns slope m and intercept c of the straight line through A and B, treating latitude as x
     * and longitude as y, so lon = m * lat + c. Example: A(0,1) and B(2,5) give m = (5-1)/(2-0) =
     * 2 and c = 1 - 2*0 = 1.
     */
    private double[] workoutLineforCurveSpeed(double PointAlat, double PointAlog, double PointBlat, double PointBlog) {
        double m = (PointBlog - PointAlog) / (PointBlat - PointAlat);
        double c = PointAlog - m * PointAlat;


        return new double[]{m, c};

    }


    /**
     * Adds extra sample points along each pair of neighbouring coordinates that are more than 30 m
     * apart, so a proximity check with a 15 m radius does not miss objects between sparse route
     * points. The new points go after all original points rather than between their endpoints, so
     * the result is a point set, not an ordered path.
     */
    private ArrayList<Point> addMiddleCooridinates(ArrayList<Point> mainCordinates) {

        ArrayList<Point> allCordinates = new ArrayList<>();
        allCordinates.addAll(mainCordinates);
        ArrayList<Point> middleCordinates = new ArrayList<>();
        double xmax = 0;
        double xmin = 0;
        double xwidth = 0;
        for (int i = 0; i < mainCordinates.size() - 1; i++) {
            double PointAlat = mainCordinates.get(i).getLat();
            double PointAlog = mainCordinates.get(i).getLog();
            double PointBlat = mainCordinates.get(i + 1).getLat();
            double PointBlog = mainCordinates.get(i + 1).getLog();

            LatLng middatapointA = new LatLng(PointAlat, PointAlog);
            LatLng middatapointB = new LatLng(PointBlat, PointBlog);

            Double Distance = Utilities.getDistance(middatapointA, middatapointB);
            // Only gaps over 30 m are filled; shorter ones are already covered by the 15 m check
            // at their ends.
            if (Distance > 30) {
                double[] linevariables = workoutLineforCurveSpeed(PointAlat, PointAlog, PointBlat, PointBlog);
                xmin = Math.min(PointAlat, PointBlat);
                xmax = Math.max(PointAlat, PointBlat);
                // The latitude span is split into one step per 15 m of distance. Example: 45 m
                // gives (int)(45/15) = 3 steps, xwidth = span/3, and samples at j = 0, 1, 2, i.e.
                // xmin, xmin+w and xmin+2w.
                xwidth = (xmax - xmin) / (int) (Distance / 15);
                double y1 = 0;
                for (int j = 0; j < (int) (Distance / 15); j++) {
                    // Longitude of each sample comes from the line through A and B computed above.
                    y1 = (linevariables[0] * ((double) j * xwidth + xmin) + linevariables[1]);

                    Point newPoint = new Point(y1, ((double) j * xwidth + xmin));
                    middleCordinates.add(newPoint);
                }//end for for points


            }
        }
        allCordinates.addAll(middleCordinates);
        return allCordinates;
    }

    /**
     * Rebuilds detectedCurveSpeed with every cached curve-speed record lying within 15 m of at
     * least one route coordinate. A record with a non-empty polyline is tested point by point
     * against every route coordinate; otherwise its single latitude/longitude is tested. Work
     * grows as records times polyline points times route coordinates.
     */
    private void calculateNumberOfCurveSpeedOnRoute(ArrayList<Point> routeCordinates) {

        ArrayList<Point> searchRouteCoordinates = new ArrayList<>();
        searchRouteCoordinates.addAll(routeCordinates);
        ArrayList<Point> middleCoordinates = new ArrayList<>();
        Log.i("cordinates", searchRouteCoordinates.size() + " before search");
        Log.i("cordinates", searchRouteCoordinates.size() + " after search route cordiantes");
        Log.i("cordinates", middleCoordinates.size() + " after search middle cordinates");
        ArrayList<OldCurveSpeed> curveSpeeds = new ArrayList<>();
        // A copy of the cached curve speeds is iterated so the loops work on a fixed list.
        curveSpeeds.addAll(CurrentServerResponses.getInstance().getCurveSpeeds());
        // remove the previously detected cureve speeds
        if (detectedCurveSpeed != null) {
            detectedCurveSpeed.clear();
        }

        // With no route coordinates or no curve speeds the loops are skipped, leaving the list
        // empty and the progress overlay as it was.
        if (searchRouteCoordinates.size() > 0 && curveSpeeds.size() > 0) {
            // calculate the distance of each of the curve-speed from each of the route coordinates
            for (int curveSpeedIndex = 0; curveSpeedIndex < curveSpeeds.size(); curveSpeedIndex++) {

                LatLng curveSpeedLatLng = new LatLng(curveSpeeds.get(curveSpeedIndex).getLatitude(), curveSpeeds.get(curveSpeedIndex).getLongitude());
                List<LatLng> curveSpeedCoordinates = null;
                // A null or empty polyline falls back to the record's single position below.
                if (curveSpeeds.get(curveSpeedIndex).getPolyline() != null && !curveSpeeds.get(curveSpeedIndex).getPolyline().isEmpty()) {
                    curveSpeedCoordinates = Utilities.decodeGPSPoints(curveSpeeds.get(curveSpeedIndex).getPolyline());
                }
                if (curveSpeedCoordinates != null && curveSpeedCoordinates.size() > 0) {
                    // if curve-speed polygon coordinates are available then we check the distance of each of the polygon coordinates from
                    // route-cordinates.
                    outerLoop:
                    for (int k = 0; k < curveSpeedCoordinates.size(); k++) {
                        LatLng curveSpeedCoordinate = curveSpeedCoordinates.get(k);
                        for (int polylineIndex = 0; polylineIndex < searchRouteCoordinates.size(); polylineIndex++) {
                            LatLng routeCoordinate = new LatLng(searchRouteCoordinates.get(polylineIndex).getLat(), searchRouteCoordinates.get(polylineIndex).getLog());

                            //calculate distance between route-coordinate and current curve-speed coordinate
                            double meters = Utilities.getDistance(routeCoordinate, curveSpeedCoordinate);

                            if (meters <= 15.0) {
                                // if in any one of the route cooridnates, we found current curve-speed in its range, then break the current inner for-loop
                                // as there is no need to process any further route-coordinates and iterate to next curve-speed
                                // also add this curve-speed to detected route curve-speed
                                if (!detectedCurveSpeed.contains(curveSpeeds.get(curveSpeedIndex))) {
                                    detectedCurveSpeed.add(curveSpeeds.get(curveSpeedIndex));
                                    // The labelled break leaves both loops at the first match, so
                                    // each record is added at most once and no more of its points
                                    // are tested.
                                    break outerLoop;
                                }
                            }
                        }//end for loop on route coordinates
                    }//end for loop for each latlng in curve-speed polygon
                } else { //end if
                    // process the curve speed latlng with all route coordinates
                    for (int polylineIndex = 0; polylineIndex < searchRouteCoordinates.size(); polylineIndex++) {
                        LatLng routeCoordinate = new LatLng(searchRouteCoordinates.get(polylineIndex).getLat(), searchRouteCoordinates.get(polylineIndex).getLog());

                        //calculate distance between route-coordinate and current curve-speed coordinate
                        double meters = Utilities.getDistance(routeCoordinate, curveSpeedLatLng);

                        if (meters <= 15.0) {
                            // if in any one of the route cooridnates, we found current curve-speed in its range, then break the current inner for-loop
                            // as there is no need to process any further route-coordinates and iterate to next curve-speed
                            // also add this curve-speed to detected route curve-speed
                            if (!detectedCurveSpeed.contains(curveSpeeds.get(curveSpeedIndex))) {
                                detectedCurveSpeed.add(curveSpeeds.get(curveSpeedIndex));
                                // The contains check keeps a record from being added twice if it
                                // appears more than once in the cached list.
                                break;
                            }
                        }
                    }//end for loop on route coordinates
                }

                //If this is the last iteration, hide progress bar
                if (curveSpeedIndex == curveSpeeds.size() - 1) {
                    rlProgressBar.setVisibility(View.GONE);
                }
            }
        }
        Log.i("cordinates", detectedCurveSpeed.size() + "detected curve speed");
    }

    /**
     * Makes selectedRouteIndex visible: redraws the horizontal route list, draws the selected
     * route, shows closures on it when the closure-detection setting is on (on by default), and
     * scrolls the route list to it.
     */
    private void setRouteSelection() {
        if (recyclerViewHorizontalListAdapter != null) {
            recyclerViewHorizontalListAdapter.notifyDataSetChanged();
        }
        showSelectedRoute();

        // show the closures on the newly selected route when enabled
        if (TAConfigurations.getBoolean("enable_closure_detection_on_route", true)) {
            showClosuresOnRoute();
        }

        //scroll to the selected route
        if (rvRoutes.getAdapter() != null && selectedRouteIndex < rvRoutes.getAdapter().getItemCount()) {
            rvRoutes.post(new Runnable() {
                @Override
                public void run() {
                    rvRoutes.getLayoutManager().scrollToPosition(selectedRouteIndex);
                }
            });
        }
    }

    private void showToastMessage(String message) {
        ToastHelper.showLongDurationToast(this, message);
    }

    /**
     * Shortcut taking string resource ids: no title, and not dismissible by touching outside or
     * pressing back.
     */
    public void showDialog(int message, int positiveText, final DialogInterface.OnClickListener positiveListener) {
        showDialog("", getString(message), getString(positiveText), positiveListener, false);
    }

    /**
     * Builds and shows a one-button alert; isCancellableOnBgTouch is passed to setCancelable,
     * which governs both outside touches and the back key.
     */
    public void showDialog(String title, String message, String positiveText, final DialogInterface.OnClickListener positiveListener, boolean isCancellableOnBgTouch) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setCancelable(isCancellableOnBgTouch);
        builder.setMessage(message);

        builder.setPositiveButton(positiveText, positiveListener);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Stores the current time as the camera refresh time in MyApplication and shows it formatted
     * in the camera header, if that view exists.
     */
    private void refreshLastUpdatedCamera() {

        long lastUpdateTime = System.currentTimeMillis();
        MyApplication.getInstance().setLastUpdateCameraTime(lastUpdateTime);
        if (tvLastUpdatedCamera != null) {
            tvLastUpdatedCamera.setText(getString(R.string.last_updated_time, Utilities.getFormattedDateTimeForLastUpdated(lastUpdateTime)));
        }


    }

    /**
     * Same as refreshLastUpdatedCamera, but for the route list's timestamp and header.
     */
    private void refreshLastUpdatedRoute() {
        long lastUpdateTime = System.currentTimeMillis();
        MyApplication.getInstance().setLastUpdateRouteTime(lastUpdateTime);
        if (tvLastUpdatedRoute != null) {
            tvLastUpdatedRoute.setText(getString(R.string.last_updated_time, Utilities.getFormattedDateTimeForLastUpdated(lastUpdateTime)));
        }


    }

    /**
     * Loads the user's My511 cameras from the web API. Foreground calls spin the refresh icon and
     * report errors to the user; background calls (isBackgroundCall true) stay silent except for
     * hiding the progress overlay on failure.
     */
    private void refreshMy511Cameras(final boolean isBackgroundCall) {
        if (!isBackgroundCall) {
            if (ivLastUpdatedCamera != null && aniRotateClk != null) {
                ivLastUpdatedCamera.startAnimation(aniRotateClk);
            }
        }

        String webURL = TAConfigurations.getString("web_url", "");
        // The base URL is given a trailing slash and saved back, so later reads already have it
        // and the relative path can be appended directly; an empty value becomes "/".
        if (webURL != null && !webURL.endsWith("/")) {
            webURL += "/";
            TAConfigurations.setString("web_url", webURL);
        }
        // Endpoint path is configurable, with a built-in relative default.
        String getUserCamerasUrl = TAConfigurations.getString("get_user_cameras_url", "api/my511/GetUserCameras");

        ServerDelegate.getMy511CamerasRequest(webURL + getUserCamerasUrl, "", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (!isBackgroundCall) {
                    if (ivLastUpdatedCamera != null)
                        ivLastUpdatedCamera.clearAnimation();
                }

                //Save Last updated Time
                refreshLastUpdatedCamera();

                // populateCameraArrays rebuilds the data behind the adapter before it is told to
                // redraw.
                populateCameraArrays();

                my511CameraListAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress overlay is hidden on every failure, background calls included.
                rlProgressBar.setVisibility(View.GONE);
                if (!isBackgroundCall) {
                    if (ivLastUpdatedCamera != null)
                        ivLastUpdatedCamera.clearAnimation();

                    if (error != null) {
                        Log.d("511Cameras", "Error: " + error.getMessage());
                        // An authentication failure logs the user out: clearing the token, showing
                        // login instead of logout, hiding account management and opening
                        // LoginActivity once the dialog is confirmed.
                        if (error instanceof AuthFailureError) {
                            showDialog(R.string.message_invalid_token_and_logout_message, R.string.OK, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (dialog != null)
                                        dialog.dismiss();
                                    MyApplication.getInstance().setToken("");
                                    if (llLogout != null && llLogin != null) {
                                        llLogout.setVisibility(View.GONE);
                                        llLogin.setVisibility(View.VISIBLE);
                                    }
                                    if (llAccountManagement != null) {
                                        llAccountManagement.setVisibility(View.GONE);
                                    }
                                    Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
                                    startActivity(loginIntent);
                                }
                            });
                        } else if (error.networkResponse != null) {
                            // The server's error body is decoded as UTF-8 and shown as is; without
                            // a body the exception message is used, and failing that a generic
                            // retry message.
                            String responseBody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                            showToastMessage(responseBody);
                        } else if (error.getMessage() != null) {
                            showToastMessage(error.getMessage());
                        } else {
                            showToastMessage(getString(R.string.network_error_retry));
                        }
                    }
                }
            }
        });


    }

    /**
     * Joins several encoded polyline segments into one: each non-empty segment is decoded, all
     * points are concatenated in order and re-encoded as one overview polyline. Example: segments
     * of 3 and 4 points give one 7-point polyline; if no segment has points, the result is an
     * empty string.
     */
    private String generateEncodedPolylineFromArray(ArrayList<String> arrPolylines) {
        ArrayList<Point> alPoints = new ArrayList<>();
        for (int i = 0; i < arrPolylines.size(); i++) {
            String encodedPolyline = arrPolylines.get(i);
            if (encodedPolyline != null && !encodedPolyline.isEmpty()) {
                List<Point> points = Utilities.decodeGPSPointsForRoute(encodedPolyline);
                Point[] arrayPoint = new Point[points.size()];
                for (int j = 0; j < arrayPoint.length; j++) {
                    arrayPoint[j] = points.get(j);
                }
                alPoints.addAll(points);
            }
        }
        if (alPoints.size() > 0) {
            return Utilities.encodeGPSPointsForOverviewPolyline(alPoints);
        }
        return "";
    }

    /**
     * Shared counters for the ETA batch: requests expected and callbacks received so far, success
     * and failure alike.
     */
    private int etaRequestCount = 0;
    private int etaRequestFinishCount = 0;

    /**
     * Requests an ETA for every combined route and redraws the route list once, when the finished
     * count reaches the number of routes. Remote routes take priority over local ones when a route
     * has both: remote segments are merged into one polyline first, while local routes send their
     * stored polyline.
     */
    private void getAllRoutesETA() {
        // Both counters are reset per batch, so a new batch restarts the count.
        etaRequestCount = combineRoutes.size();
        etaRequestFinishCount = 0;
        for (int i = 0; i < combineRoutes.size(); i++) {
            CombineRoute route = combineRoutes.get(i);
            if (route.getRemote511Route() != null) {
                final Remote511Route currentRemote511Route = route.getRemote511Route();
                ServerDelegate.getETARequest(generateEncodedPolylineFromArray(currentRemote511Route.getEncodedPolyline()), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Each callback keeps its own route reference, so an ETA lands on the
                        // right route even when responses arrive out of order.
                        if (currentRemote511Route != null) {
                            RouteETA routeETA = new Gson().fromJson(response, RouteETA.class);
                            currentRemote511Route.setRouteETA(routeETA);
                        }
                        //check whether this was last request
                        etaRequestFinishCount++;
                        if (etaRequestFinishCount >= etaRequestCount) {
                            //all the request has been finished, reload list
                            my511RouteListAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //check whether this was last request
                        etaRequestFinishCount++;
                        if (etaRequestFinishCount >= etaRequestCount) {
                            //all the request has been finished, reload list
                            my511RouteListAdapter.notifyDataSetChanged();
                        }
                    }
                });

            } else if (route.getLocalRoute() != null) {
                final RouteProfile currentLocalRoute = route.getLocalRoute();
                ServerDelegate.getETARequest(currentLocalRoute.getRoutePolyline(), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (currentLocalRoute != null) {
                            RouteETA routeETA = new Gson().fromJson(response, RouteETA.class);
                            currentLocalRoute.setRouteETA(routeETA);
                        }
                        //check whether this was last request
                        etaRequestFinishCount++;
                        if (etaRequestFinishCount >= etaRequestCount) {
                            //all the request has been finished, reload list
                            my511RouteListAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //check whether this was last request
                        etaRequestFinishCount++;
                        if (etaRequestFinishCount >= etaRequestCount) {
                            //all the request has been finished, reload list
                            my511RouteListAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }


    /**
     * Loads the user's saved My511 routes, stores them, rebuilds the combined list and fetches
     * ETAs for every route; foreground and background calls differ as in refreshMy511Cameras.
     */
    private void refreshMy511Routes(final boolean isBackgroundCall) {
        if (!isBackgroundCall) {
            if (ivLastUpdatedRoute != null && aniRotateClk != null) {
                ivLastUpdatedRoute.startAnimation(aniRotateClk);
            }
        }
        // Without a login token, ETAs are requested at once for the routes already in the list;
        // the server request below is still sent.
        if (MyApplication.getInstance().getToken().isEmpty()) {
            getAllRoutesETA();
        }
        String webURL = TAConfigurations.getString("web_url", "");
        if (webURL != null && !webURL.endsWith("/")) {
            webURL += "/";
            TAConfigurations.setString("web_url", webURL);
        }
        // Configurable routes endpoint, appended to the normalised base URL.
        String getUserCamerasUrl = TAConfigurations.getString("get_511_routes_url", "api/my511/GetMyRoutes");

        ServerDelegate.get511RoutesRequest(webURL + getUserCamerasUrl, "", new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {

                if (!isBackgroundCall) {
                    if (ivLastUpdatedRoute != null)
                        ivLastUpdatedRoute.clearAnimation();
                }

                //Save Last updated Time
                refreshLastUpdatedRoute();
                // A TypeToken supplies the generic list type that Gson needs to build
                // ArrayList<Remote511Route>; a null result leaves the stored remote routes
                // untouched.
                ArrayList<Remote511Route> remote511Routes = new Gson().fromJson(response, new TypeToken<ArrayList<Remote511Route>>() {
                }.getType());
                if (remote511Routes != null) {
                    CurrentFavouriteLists.getInstance().setRemote511Routes(remote511Routes);
                }

                // The combined list must be rebuilt before the adapter redraws and before
                // getAllRoutesETA counts its entries.
                populateCombineRoutes();

                my511RouteListAdapter.notifyDataSetChanged();

                // get ETA for all the routes
                getAllRoutesETA();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                rlProgressBar.setVisibility(View.GONE);
                if (!isBackgroundCall) {
                    if (ivLastUpdatedRoute != null)
                        ivLastUpdatedRoute.clearAnimation();

                    if (error != null) {
                        Log.d("remoteRoutes", "Error: " + error.getMessage());
                        // An authentication failure logs the user out and opens LoginActivity, as
                        // in the camera refresh.
                        if (error instanceof AuthFailureError) {
                            showDialog(R.string.message_invalid_token_and_logout_message, R.string.OK, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (dialog != null)
                                        dialog.dismiss();
                                    MyApplication.getInstance().setToken("");
                                    if (llLogout != null && llLogin != null) {
                                        llLogout.setVisibility(View.GONE);
                                        llLogin.setVisibility(View.VISIBLE);
                                    }
                                    if (llAccountManagement != null) {
                                        llAccountManagement.setVisibility(View.GONE);
                                    }
                                    Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
                                    startActivity(loginIntent);
                                }
                            });

                        } else if (error.networkResponse != null) {
                            // Error reporting falls back from response body to exception message
                            // to a generic message, as for cameras.
                            String responseBody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                            showToastMessage(responseBody);
                        } else if (error.getMessage() != null) {
                            showToastMessage(error.getMessage());
                        } else {
                            showToastMessage(getString(R.string.network_error_retry));
                        }
                    }
                }
            }
        });

    }

}

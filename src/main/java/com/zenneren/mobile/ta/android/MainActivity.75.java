/*
 * Shows the details of a selected combined route, lets the user attach traffic alerts to it, and
 * copies a remote-only route into a saved route profile on the server. When the add-ons panel is
 * tapped for a route with no local copy, the user confirms first. Then saveRemoteRouteToLocal
 * loads the remote route into the CurrentRoute singleton. Next, addProfileFromRemote rebuilds the
 * route geometry and posts the new profile. On success, saveRouteResponseHandler refreshes the
 * favourite list, fetches an ETA and offers the alert popup. All click handlers read
 * currentCombineRoute when they run, so it must be set before the detail panel is shown.
 */
package com.zenneren.mobile.ta.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentRoute;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.AddRouteProfileRequest;
import com.zenneren.mobile.ta.android.json.AddRouteProfileResponse;
import com.zenneren.mobile.ta.android.json.CombineRoute;
import com.zenneren.mobile.ta.android.json.EncodedMarker;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.Polylines;
import com.zenneren.mobile.ta.android.json.Remote511Route;
import com.zenneren.mobile.ta.android.json.Remote511RouteInstruction;
import com.zenneren.mobile.ta.android.json.RouteETA;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import org.json.JSONObject;

/**
 * Besides the route detail work, the activity receives text-to-speech initialisation, map SDK
 * initialisation and permission results through the interfaces it implements.
 */
public class MainActivity extends BaseActivity
        implements TextToSpeech.OnInitListener,
        OnMapsSdkInitializedCallback,
        TsPermissions.PermissionCallbacks {

    /**
     * Adapters for the saved routes list, the combined route list and the alerts of the open
     * route; each may be null, so every refresh checks for null first.
     */
    private SavedRoutesListAdapter savedRoutesListAdapter;
    private My511RouteListAdapter my511RouteListAdapter;
    private My511RouteAlertListAdapter my511RouteAlertListAdapter;
    /**
     * The route whose details are on screen; it may hold a local route, a remote route or both,
     * and the handlers branch on which one is present.
     */
    private CombineRoute currentCombineRoute;
    private TextView tvMy511RouteDetailName;
    private TextView tvMy511RouteDetailOrin;
    private TextView tvMy511RouteDetailOrinAddress;
    private TextView tvMy511RouteDetailDestination;
    private TextView tvMy511RouteDetailDestinationAddress;
    private TextView tvMy511RouteDetailTime;
    private TextView tvMy511RouteDetailTimeContent;
    private TextView tvRouteAddsOn;
    private TextView tvRouteAddsOnEmptyText;
    private TextView tvRouteAddsOnAddText;
    private ImageView ivMy511RouteDetailOrin;
    private ImageView ivMy511RouteDetailDestination;
    private ImageView ivMy511RouteDetailTime;
    private ImageView ivMy511RouteDetailClose;
    private ImageView ivRouteAddsOnEmptyIcon;
    private ImageView ivRouteAddsOnAddAlert;
    private ImageView ivRouteAddsOnAddAction;
    private LinearLayout llMy511RouteDetailPopup;
    private LinearLayout llMy511RouteDetailContent;
    private LinearLayout llRoutesAddsOn;
    private LinearLayout llRouteAddsOnEmpty;
    private LinearLayout llRouteAddsOnAdd;
    private ListView lvRouteAddsOnAlerts;
    private View rlMy511RouteDetail;
    /**
     * Its accessibility importance is reset to automatic when the detail panel closes, so screen
     * readers can reach it again.
     */
    private View myFavoriteView;
    private RelativeLayout rlAddAlerts;
    private RelativeLayout rlMy511RouteDetailOrin;
    private RelativeLayout rlMy511RouteDetailDestination;
    private RelativeLayout rlMy511RouteDetailTime;
    /**
     * Null means the add-alert popup is opened for a new alert; every path that opens the popup
     * clears it first.
     */
    private NotificationData currentNotificationData;
    /**
     * Stays -1 until a save succeeds, then holds the server's id for the new route profile.
     */
    private int currentRouteId = -1;
    /**
     * Binds the route detail and add-ons views and installs their click handlers. It must run
     * after the activity's content view is set, or findViewById finds nothing and the later setter
     * calls fail.
     */
    private void initMy511RouteDetailLayout() {
        rlMy511RouteDetail = findViewById(R.id.rl_my511_route_detail);
        llMy511RouteDetailPopup = findViewById(R.id.ll_my511_route_detail_popup);
        llMy511RouteDetailContent = findViewById(R.id.ll_my511_route_detail_content);
        llRoutesAddsOn = findViewById(R.id.ll_routes_adds_on);
        tvMy511RouteDetailName = findViewById(R.id.tv_my511_route_detail_name);
        tvMy511RouteDetailOrin = findViewById(R.id.tv_my511_route_detail_orin);
        tvMy511RouteDetailOrinAddress = findViewById(R.id.tv_my511_route_detail_orin_address);
        tvMy511RouteDetailDestination = findViewById(R.id.tv_my511_route_detail_destination);
        tvMy511RouteDetailDestinationAddress = findViewById(R.id.tv_my511_route_detail_destination_address);
        tvMy511RouteDetailTime = findViewById(R.id.tv_my511_route_detail_time);
        tvMy511RouteDetailTimeContent = findViewById(R.id.tv_my511_route_detail_time_content);
        ivMy511RouteDetailOrin = findViewById(R.id.iv_my511_route_detail_orin);
        ivMy511RouteDetailDestination = findViewById(R.id.iv_my511_route_detail_destination);
        ivMy511RouteDetailTime = findViewById(R.id.iv_my511_route_detail_time);
        ivMy511RouteDetailClose = findViewById(R.id.iv_my511_route_detail_close);
        rlMy511RouteDetailOrin = findViewById(R.id.rl_my511_route_detail_orin);
        rlMy511RouteDetailDestination = findViewById(R.id.rl_my511_route_detail_destination);
        rlMy511RouteDetailTime = findViewById(R.id.rl_my511_route_detail_time);
        llRouteAddsOnEmpty = findViewById(R.id.ll_route_adds_on_empty);
        llRouteAddsOnAdd = findViewById(R.id.ll_route_adds_on_add);
        tvRouteAddsOn = findViewById(R.id.tv_route_adds_on);
        tvRouteAddsOnEmptyText = findViewById(R.id.tv_route_adds_on_empty_text);
        tvRouteAddsOnAddText = findViewById(R.id.tv_route_adds_on_add_text);
        ivRouteAddsOnEmptyIcon = findViewById(R.id.iv_route_adds_on_empty_icon);
        ivRouteAddsOnAddAlert = findViewById(R.id.iv_route_adds_on_add_alert);
        ivRouteAddsOnAddAction = findViewById(R.id.iv_route_adds_on_add_action);
        lvRouteAddsOnAlerts = findViewById(R.id.lv_route_adds_on_alerts);
        // The alert adapter is created once here and stays attached to the list, so later changes
        // only need a notify on the same adapter.
        my511RouteAlertListAdapter = getMy511RouteAlertListAdapter();
        lvRouteAddsOnAlerts.setAdapter(my511RouteAlertListAdapter);
        // Closing the panel rebuilds the combined routes before notifying the adapter, so a route
        // saved while the panel was open shows up in the list.
        ivMy511RouteDetailClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlMy511RouteDetail.setVisibility(View.GONE);
                myFavoriteView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                populateCombineRoutes();

                if (my511RouteListAdapter != null) {
                    my511RouteListAdapter.notifyDataSetChanged();
                }
            }
        });

        // Tapping the empty add-ons area goes straight to the alert popup when a local route
        // exists. A remote-only route has nowhere to store alerts, so it must first be copied to a
        // local profile.
        llRouteAddsOnEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentCombineRoute != null) {
                    if (currentCombineRoute.getLocalRoute() != null) {
                        currentNotificationData = null;
                        rlAddAlerts.setVisibility(View.VISIBLE);
                        // The detail panel's subtree is hidden from accessibility while the alert
                        // popup sits on top of it, so a screen reader does not read both layers.
                        rlMy511RouteDetail.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        refreshAddAlertPopupByAlertData();
                    } else {
                        if (currentCombineRoute.getRemote511Route() != null) {
                            // The same name is used for the duplicate check and for the new
                            // profile; for example, route name "I5" with segment id 12 gives
                            // "I5-12".
                            final String searchingLocalRouteName = currentCombineRoute.getRemote511Route().getRouteName() + "-" + currentCombineRoute.getRemote511Route().getSegmentId();
                            // If a local route with that name already exists, only a warning
                            // dialog is shown and nothing is saved.
                            if (localRouteExist(searchingLocalRouteName)) {
                                showNormalDialog(getString(R.string.local_copy_route_warning_message, searchingLocalRouteName));
                            } else {
                                // The dialog cannot be cancelled by tapping outside it, so the
                                // user must choose Create or Cancel; Cancel has no listener and
                                // only closes the dialog.
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                builder.setMessage(getString(R.string.copy_route_to_local_message))
                                        .setCancelable(false)
                                        .setPositiveButton(getString(R.string.create), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                saveRemoteRouteToLocal(searchingLocalRouteName);
                                            }
                                        })
                                        .setNegativeButton(getString(R.string.cancel), null);

                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                        }
                    }
                }
            }
        });

        // Shown when the route already has alerts; it opens the popup for a new alert without the
        // local/remote checks made above.
        ivRouteAddsOnAddAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentNotificationData = null;
                rlAddAlerts.setVisibility(View.VISIBLE);
                rlMy511RouteDetail.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                refreshAddAlertPopupByAlertData();
            }
        });
    }

    /**
     * Builds and posts an add-route-profile request and hands the response to the caller's
     * listeners. The request always carries the app id (default 1), the hashed device id and the
     * given name. Geometry and start/end coordinates are filled in only when currentCombineRoute
     * holds a remote route with at least one decodable point. As a side effect, the overview
     * polyline and the start and destination points are written into CurrentRoute.
     */
    public void addProfileFromRemote(String name, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        Logger.i("startroutetag", "a");
        final Gson gson = new Gson();
        AddRouteProfileRequest requestPayload = new AddRouteProfileRequest();
        requestPayload.setAppId(TAConfigurations.getInt(APIResource.KEY_APP_ID, 1));
        requestPayload.setDeviceId(TAContext.getHashedDeviceID());
        requestPayload.setName(name);

        LatLng routeStartLocation = null;
        LatLng routeEndLocation = null;
        if (currentCombineRoute != null) {
            if (currentCombineRoute.getRemote511Route() != null) {
                ArrayList<String> remoteEncodedPolylines =
                        currentCombineRoute.getRemote511Route().getEncodedPolyline();
                ArrayList<Polylines> trafficPolylines = new ArrayList<Polylines>();
                // A null or empty polyline list leaves the request without polyline or
                // coordinates.
                if (remoteEncodedPolylines != null && !remoteEncodedPolylines.isEmpty()) {
                    List<Point> totalPath = new ArrayList<Point>();
                    for (int i = 0; i < remoteEncodedPolylines.size(); i++) {
                        String encodedPolyline = remoteEncodedPolylines.get(i);
                        // Null or empty segments are skipped, so one blank entry does not stop the
                        // remaining segments from being decoded.
                        if (encodedPolyline != null && !encodedPolyline.isEmpty()) {
                            List<Point> pointList = Utilities.decodeGPSPointsForRoute(encodedPolyline);
                            Polylines trafficPolylinesWithSeg = new Polylines();
                            // Copied into an array because Polylines takes its points as an array
                            // rather than a list.
                            Point[] tmpPoints = new Point[pointList.size()];
                            for (int j = 0 ; j < tmpPoints.length ; j++) {
                                tmpPoints[j] = pointList.get(j);
                            }
                            // Segments are joined in list order with no de-duplication, so a point
                            // shared by two adjacent segments appears twice. For example, segments
                            // of 3 and 4 points give a 7-point path whose start is the first point
                            // of segment one and whose end is the last point of segment two.
                            totalPath.addAll(pointList);
                            trafficPolylinesWithSeg.setPoints(tmpPoints);
                            trafficPolylines.add(trafficPolylinesWithSeg);
                        }
                    }
                    if (totalPath.size() > 0) {
                        Point startPoint = totalPath.get(0);
                        Point endPoint = totalPath.get(totalPath.size() - 1);
                        routeStartLocation = new LatLng(startPoint.getLat(), startPoint.getLog());
                        routeEndLocation = new LatLng(endPoint.getLat(), endPoint.getLog());

                        // The whole joined path is encoded once as a single overview polyline,
                        // which is sent in the request and also kept as the current route's
                        // overview.
                        String overviewPolyline = Utilities.encodeGPSPointsForOverviewPolyline(totalPath);
                        requestPayload.setRoutePolyline(overviewPolyline);
                        CurrentRoute.getInstance().setOverviewPolyline(overviewPolyline);
                    }
                }

                // Coordinates are added only when the joined path had points; otherwise these
                // request fields stay unset.
                if (routeStartLocation != null) {
                    requestPayload.setStartLat(routeStartLocation.latitude);
                    requestPayload.setStartLng(routeStartLocation.longitude);
                }

                if (routeEndLocation != null) {
                    requestPayload.setEndLat(routeEndLocation.latitude);
                    requestPayload.setEndLng(routeEndLocation.longitude);
                }

                // These overwrite CurrentRoute even when the values are null, so a remote route
                // with no points clears any earlier start and destination.
                CurrentRoute.getInstance().setStartPoint(routeStartLocation);
                CurrentRoute.getInstance().setDestinationPoint(routeEndLocation);
            }
        }

        String requestString = gson.toJson(requestPayload);

        Logger.i("activateroute", "add_route_profile_request: " + requestString);

        // The endpoint is built from configured values: base URL, then app identifier, then the
        // add-route path, with the API key as a query parameter.
        String url = TAConfigurations.getString("base_url", "https://routes.example/ext_api/")
                + TAConfigurations.getString("app_identifier", "")
                + APIResource.URL_ADD_ROUTE
                + "?" + APIResource.KEY_API_KEY + "=" + TAConfigurations.getString(APIResource.KEY_API_KEY, "");

        // The Gson JSON string is the POST body; Volley calls back on the main thread with either
        // the success listener or the error listener.
        ServerDelegate.volleyJsonObjectRequest(Request.Method.POST,
                url,
                requestString,
                listener,
                errorListener);
    }

    /**
     * Handles a successful save. It records the new route id, stores a local copy, asks for the
     * favourite list to be reloaded and shows a dialog offering to add alerts. A null response is
     * dropped silently; a response with an error only shows its message in a toast.
     */
    private void saveRouteResponseHandler(AddRouteProfileResponse addRouteProfileResponse) {
        if (addRouteProfileResponse == null || addRouteProfileResponse.hasError()) {
            if (addRouteProfileResponse != null) {
                showToastMessage(addRouteProfileResponse.getError_msg());
            }
            return;
        }

        currentRouteId = addRouteProfileResponse.getRouteId();

        // The local copy is keyed by the route id as text; for example, id 42 is stored under
        // "42".
        CurrentFavouriteLists.getInstance().saveRemoteRouteToLocal(this, String.valueOf(addRouteProfileResponse.getRouteId()));
        // The reload is asynchronous, so the success dialog below is usually on screen before this
        // callback runs.
        CurrentFavouriteLists.getInstance().updateFavouriteRoutes(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.d("getRouteList", "response=" + response);

                Gson gson = new Gson();

                try {
                    // The list is cleared only after parsing succeeds, so a malformed response
                    // throws into the catch below and leaves the previous list unchanged.
                    ArrayList<RouteProfile> responseModel = gson.fromJson(response,new TypeToken<List<RouteProfile>>(){}.getType());

                    CurrentFavouriteLists.getInstance().getFavouriteRoutes().clear();

                    if (responseModel != null) {
                        for (RouteProfile routeProfile : responseModel) {
                            // The server time is multiplied by 1000, so a value of 1500 becomes
                            // 1500000, which is read as seconds turned into milliseconds for
                            // recentTime.
                            routeProfile.setRecentTime(routeProfile.getLastUpdatedTime() * 1000l);
                            // Only profiles whose isIs_favorite() is false are put into this list.
                            if (!routeProfile.isIs_favorite()) {
                                CurrentFavouriteLists.getInstance().getFavouriteRoutes().add(routeProfile);
                            }
                        }
                        // Cached entries are merged in before sorting so they are ordered together
                        // with the server entries.
                        CurrentFavouriteLists.getInstance().addCachedDataToFavouriteRoutes(MainActivity.this);

                        // Sorting uses RouteProfile's own natural ordering.
                        Collections.sort(CurrentFavouriteLists.getInstance().getFavouriteRoutes());
                        if (savedRoutesListAdapter != null) {
                            savedRoutesListAdapter.notifyDataSetChanged();
                            // The list height is recomputed after the data change because it
                            // depends on the new row count.
                            setSavedRoutesListHeight();
                        }

                        // Only the newly saved profile gets an ETA request; it is found by
                        // matching the id returned from the save.
                        RouteProfile routeProfileForETA = null;
                        int routeId = addRouteProfileResponse.getRouteId();
                        for (RouteProfile routeProfile : CurrentFavouriteLists.getInstance().getFavouriteRoutes()) {
                            if (routeProfile != null && routeProfile.getId() == routeId) {
                                routeProfileForETA = routeProfile;
                                break;
                            }
                        }

                        if (routeProfileForETA != null) {
                            getETAForLocalRoute(routeProfileForETA);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The positive button closes the detail panel, refreshes the route list and opens the
        // alert popup for a new alert on the route just saved.
        showDialog(getString(R.string.attention),
                getString(R.string.successfully_saved_route),
                getString(R.string.add_traffic_alerts),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rlMy511RouteDetail.setVisibility(View.GONE);

                        populateCombineRoutes();

                        if (my511RouteListAdapter != null) {
                            my511RouteListAdapter.notifyDataSetChanged();
                        }

                        currentNotificationData = null;
                        rlAddAlerts.setVisibility(View.VISIBLE);
                        refreshAddAlertPopupByAlertData();
                    }
                },
                getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                false);
    }

    /**
     * Requests an ETA for the profile's stored route polyline and attaches the parsed RouteETA to
     * that same profile object, so any list showing it picks up the ETA on its next redraw. A
     * failed request leaves the ETA unchanged.
     */
    private void getETAForLocalRoute(final RouteProfile routeProfileForETA) {
        if (routeProfileForETA == null) {
            return;
        }

        String encodedRoutePolyline = routeProfileForETA.getRoutePolyline();

        ServerDelegate.getETARequest(encodedRoutePolyline,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        RouteETA newRouteETA = gson.fromJson(response, RouteETA.class);
                        routeProfileForETA.setRouteETA(newRouteETA);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
    }

    /**
     * Makes a remote route the active route by filling the CurrentRoute singleton: id and name,
     * active flags, distance text, marker addresses, per-segment polylines, start and end points,
     * and turn instructions. A null route leaves CurrentRoute untouched.
     */
    private void saveRemoteRouteToCurrentRoute(Remote511Route remote511Route) {
        if (remote511Route != null) {
            // The route name is used as both the active id and the active name.
            CurrentRoute.getInstance().setActiveRouteID(remote511Route.getRouteName());
            CurrentRoute.getInstance().setActiveRouteName(remote511Route.getRouteName());
            CurrentRoute.getInstance().setRouteActive(true);
            CurrentRoute.getInstance().setMy511RouteActive(true);

            // Distance is converted from meters to two decimals in the device locale. For example,
            // 12345 m gives "12.35 km", or 12345 / 1609.34 = 7.67 gives "7.67 mi"; some locales
            // use a comma as the decimal mark.
            if (TAConfigurations.getBoolean("MetricSystemEnabled", true)) {
                CurrentRoute.getInstance().setTotalDistance(String.format(Locale.getDefault(), "%.2f km", (remote511Route.getLengthMeters()/1000d)));
            } else {
                CurrentRoute.getInstance().setTotalDistance(String.format(Locale.getDefault(), "%.2f mi", (remote511Route.getLengthMeters()/1609.34f)));
            }

            String encodedMarkersJsonString = remote511Route.getEncodedMarkers();
            // Both addresses are reset first, so missing or unparseable markers leave them null
            // instead of keeping the previous route's names.
            CurrentRoute.getInstance().setOriginalAddress(null);
            CurrentRoute.getInstance().setDestinationAddress(null);
            if (encodedMarkersJsonString != null && !encodedMarkersJsonString.isEmpty()) {
                Gson gson = new Gson();
                try {
                    // The first marker gives the origin name and the second the destination name;
                    // any further markers are ignored. A parse failure is caught and leaves both
                    // addresses null.
                    ArrayList<EncodedMarker> markers = gson.fromJson(encodedMarkersJsonString, new TypeToken<ArrayList<EncodedMarker>>(){}.getType());
                    if (markers != null && markers.size() > 0) {
                        EncodedMarker startMarker = markers.get(0);
                        if (startMarker != null && startMarker.getLocation() != null) {
                            CurrentRoute.getInstance().setOriginalAddress(startMarker.getLocation().getName());
                        }

                        if (markers.size() > 1) {
                            EncodedMarker endMarker = markers.get(1);
                            if (endMarker != null && endMarker.getLocation() != null) {
                                CurrentRoute.getInstance().setDestinationAddress(endMarker.getLocation().getName());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ArrayList<String> remoteEncodedPolylines =
                    remote511Route.getEncodedPolyline();
            ArrayList<Polylines> trafficPolylines = new ArrayList<Polylines>();
            LatLng routeStartLocation = null;
            LatLng routeEndLocation = null;
            // The segments are decoded the same way as in addProfileFromRemote, but here each
            // segment is also kept as its own Polylines entry so the route can be drawn segment by
            // segment.
            if (remoteEncodedPolylines != null && !remoteEncodedPolylines.isEmpty()) {
                List<Point> totalPath = new ArrayList<Point>();
                for (int i = 0; i < remoteEncodedPolylines.size(); i++) {
                    String encodedPolyline = remoteEncodedPolylines.get(i);
                    if (encodedPolyline != null && !encodedPolyline.isEmpty()) {
                        List<Point> pointList = Utilities.decodeGPSPointsForRoute(encodedPolyline);
                        Polylines trafficPolylinesWithSeg = new Polylines();
                        Point[] tmpPoints = new Point[pointList.size()];
                        for (int j = 0 ; j < tmpPoints.length ; j++) {
                            tmpPoints[j] = pointList.get(j);
                        }
                        totalPath.addAll(pointList);
                        trafficPolylinesWithSeg.setPoints(tmpPoints);
                        trafficPolylines.add(trafficPolylinesWithSeg);
                    }
                }
                if (totalPath.size() > 0) {
                    Point startPoint = totalPath.get(0);
                    Point endPoint = totalPath.get(totalPath.size() - 1);
                    routeStartLocation = new LatLng(startPoint.getLat(), startPoint.getLog());
                    routeEndLocation = new LatLng(endPoint.getLat(), endPoint.getLog());

                    String overviewPolyline = Utilities.encodeGPSPointsForOverviewPolyline(totalPath);
                    CurrentRoute.getInstance().setOverviewPolyline(overviewPolyline);
                }
            }

            // The active start and destination labels come from fixed string resources, not from
            // the marker names found above.
            CurrentRoute.getInstance().setActiveRouteStartAddress(TAContext.getAppContext().getString(R.string.original_location));
            CurrentRoute.getInstance().setActiveRouteDestAddress(TAContext.getAppContext().getString(R.string.destination));

            CurrentRoute.getInstance().setStartPoint(routeStartLocation);
            CurrentRoute.getInstance().setDestinationPoint(routeEndLocation);
            CurrentRoute.getInstance().setPolylines(trafficPolylines);
            CurrentRoute.getInstance().setRouteType(0);
            ArrayList<String> navigateDirection = new ArrayList<String>();
            ArrayList<Double> navigateDistance = new ArrayList<Double>();
            List<Remote511RouteInstruction> instructions = remote511Route.getInstructions();
            // Each instruction's markup tags are removed with a non-greedy pattern, so "Turn
            // <b>left</b>" becomes "Turn left". The directions and distances lists stay in the
            // same order, so index i in one matches index i in the other.
            for (Remote511RouteInstruction remote511RouteInstruction : instructions) {
                // Strip markup tags from the instruction text
                navigateDirection.add(remote511RouteInstruction.getInstruction().replaceAll("<(.*?)>", ""));
                navigateDistance.add(remote511RouteInstruction.getLength());
            }
            CurrentRoute.getInstance().setDirections(navigateDirection);
            CurrentRoute.getInstance().setDistances(navigateDistance);
            // The activation time is stored in epoch milliseconds.
            CurrentRoute.getInstance().setTimeActivated(System.currentTimeMillis());

            // The same list object given to CurrentRoute is shared here, so both caches point to
            // one set of segment polylines.
            CurrentServerResponses.getInstance().setTrafficPolylines(trafficPolylines);
        }
    }

    /**
     * Loads the remote route into CurrentRoute first, because addProfileFromRemote then writes the
     * overview polyline and endpoints over the same singleton. It then posts the new profile under
     * routeName.
     */
    private void saveRemoteRouteToLocal(final String routeName) {
        if (currentCombineRoute != null) {
            if (currentCombineRoute.getRemote511Route() != null) {
                saveRemoteRouteToCurrentRoute(currentCombineRoute.getRemote511Route());
            }
        }

        addProfileFromRemote(routeName,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            // Success is decided only by a "status" field equal to "success" in
                            // any letter case. In that case the whole JSON object is re-parsed as
                            // AddRouteProfileResponse; otherwise the server's "message" is shown,
                            // or a generic failure text when there is none.
                            if (response.optString("status", "").equalsIgnoreCase("success")) {
                                String addRouteProfileResponseString = response.toString();
                                Gson gson = new Gson();
                                AddRouteProfileResponse addRouteProfileResponse = gson.fromJson(addRouteProfileResponseString, AddRouteProfileResponse.class);
                                saveRouteResponseHandler(addRouteProfileResponse);
                            } else {
                                showToastMessage(response.optString("message", getString(R.string.failed_save_route)));
                            }
                        } else {
                            showToastMessage(getString(R.string.failed_save_route));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();

                        // The server answers 403 when the route is too long to be saved
                        if (error.networkResponse != null && error.networkResponse.statusCode == 403) {
                            showToastMessage(getString(R.string.toast_error_route_too_long));
                        } else {
                            // Any other status, or a failure with no network response at all such
                            // as a timeout, gets the generic retry message.
                            showToastMessage(getString(R.string.network_error_retry));
                        }
                    }
                });
    }
}

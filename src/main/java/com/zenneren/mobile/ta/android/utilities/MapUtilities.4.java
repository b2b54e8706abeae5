package com.zenneren.mobile.ta.android.utilities;

import android.graphics.Color;
import androidx.fragment.app.FragmentActivity;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.MarkerOptions;
import com.androidmapsextensions.PolylineOptions;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RoundCap;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.Closure;
import com.zenneren.mobile.ta.android.json.EventData;
import com.zenneren.mobile.ta.android.json.Incidents;
import com.zenneren.mobile.ta.android.json.OldCurveSpeed;
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.Snowplow;
import com.zenneren.mobile.ta.android.json.TowYard;
import com.zenneren.mobile.ta.android.json.TrafficSpeed;
import com.zenneren.mobile.ta.android.json.TruckRestriction;
import com.zenneren.mobile.ta.android.json.WelcomeCenters;
import com.zenneren.mobile.ta.android.json.WinterRoad;
import com.zenneren.mobile.ta.android.json.WinterRoadZone;

import java.util.ArrayList;
import java.util.List;

/**
 * Map-drawing helpers that create markers and polylines for traffic, closures, incidents,
 * restrictions and events.
 */
public class MapUtilities {

    /**
     * Draws one marker per traffic speed item and keeps each one in the shared cache. A null list
     * draws nothing. The other marker layers below follow the same steps with their own layer ID
     * and cluster group.
     */
    public static void drawTrafficSpeedMarkers(final FragmentActivity activity, final GoogleMap mapView, String flag,
                                               ArrayList<TrafficSpeed> trafficSpeeds) {
        Gson gson = new Gson();
        // A single options object is reused for every marker in the list.
        MarkerOptions marker = new MarkerOptions();
        if (trafficSpeeds != null)
            for (TrafficSpeed trafficSpeed : new ArrayList<>(trafficSpeeds)) {
                // Overlapped items are drawn only when marked visible. Those that are drawn get
                // the generic overlapping icon instead of their own.
                if ((trafficSpeed.isOverLapped()) && (!trafficSpeed.isVisibleByOverLapped())) {
                    continue;
                }

                // The item is serialized to JSON and passed with the layer ID, so title, icon and
                // z-index lookups all see the same fields.
                String markerTitle = getMarkerTitleByLayerID(activity, "traffic_speed", gson.toJson(trafficSpeed));
                // The icon is set on every branch, so no icon carries over from the previous item
                // through the reused options.
                if (trafficSpeed.isOverLapped()) {
                    marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                } else {
                    int markerIcon = getMarkerIconByLayerID(activity, "traffic_speed", gson.toJson(trafficSpeed));
                    // Zero means no icon was found for this item, so the layer's default icon is
                    // used instead.
                    if (markerIcon != 0) {
                        marker.icon(BitmapDescriptorFactory.fromResource(markerIcon));
                    } else {
                        marker.icon(BitmapDescriptorFactory.fromResource(getIncidentIconImage(activity, "traffic_speed")));
                    }
                }
                // The title is only ever set here. If both the looked-up title and the flag are
                // null, the options keep whatever title they last held.
                if (markerTitle != null)
                    marker.title(markerTitle);
                else if (flag != null)
                    marker.title(flag);
                marker.position(new LatLng(trafficSpeed.getLatitude(), trafficSpeed.getLongitude()));
                // Anchors the bottom centre of the icon, so the pin's tip sits on the coordinate.
                marker.anchor(0.5f, 1.0f);
                marker.flat(true);
                marker.clusterGroup(118);
                // The z-index comes from the item's own data, so items in one layer can stack
                // differently.
                marker.zIndex(getZMarkerIndex(gson.toJson(trafficSpeed), "traffic_speed"));
                // The returned marker is kept in the shared cache so this layer's markers stay
                // reachable after drawing.
                CurrentMapObjects.getInstance().getTrafficSpeedMarkers()
                        .add(mapView.addMarker(marker));
            }
    }

    /**
     * Draws welcome centre markers under the "infocenter" layer ID. The steps match the traffic
     * speed markers.
     */
    public static void drawWelcomeCenterMarkers(final FragmentActivity activity, final GoogleMap mapView, String flag,
                                                ArrayList<WelcomeCenters> welcomeCentersArrayList) {
        Gson gson = new Gson();
        MarkerOptions marker = new MarkerOptions();
        if (welcomeCentersArrayList != null)
            for (WelcomeCenters welcomeCenters : new ArrayList<>(welcomeCentersArrayList)) {
                if ((welcomeCenters.isOverLapped()) && (!welcomeCenters.isVisibleByOverLapped())) {
                    continue;
                }

                String markerTitle = getMarkerTitleByLayerID(activity, "infocenter", gson.toJson(welcomeCenters));
                // Visible overlapped items get the overlapping icon; all other drawn items get a
                // looked-up or default icon.
                if (welcomeCenters.isOverLapped()) {
                    marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                } else {
                    int markerIcon = getMarkerIconByLayerID(activity, "infocenter", gson.toJson(welcomeCenters));
                    if (markerIcon != 0) {
                        marker.icon(BitmapDescriptorFactory.fromResource(markerIcon));
                    } else {
                        marker.icon(BitmapDescriptorFactory.fromResource(getIncidentIconImage(activity, "infocenter")));
                    }
                }
                if (markerTitle != null)
                    marker.title(markerTitle);
                else if (flag != null)
                    marker.title(flag);
                marker.position(new LatLng(welcomeCenters.getLatitude(), welcomeCenters.getLongitude()));
                marker.anchor(0.5f, 1.0f);
                marker.flat(true);
                marker.clusterGroup(74);
                marker.zIndex(getZMarkerIndex(gson.toJson(welcomeCenters), "infocenter"));
                CurrentMapObjects.getInstance().getWelcomeCenterMarkers()
                        .add(mapView.addMarker(marker));
            }
    }

    /**
     * Draws tow yard markers under the "towyard" layer ID. The steps match the traffic speed
     * markers.
     */
    public static void drawTowYardMarkers(final FragmentActivity activity, final GoogleMap mapView, String flag,
                                          ArrayList<TowYard> towYardArrayList) {
        Gson gson = new Gson();
        MarkerOptions marker = new MarkerOptions();
        if (towYardArrayList != null)
            for (TowYard towYard : new ArrayList<>(towYardArrayList)) {
                if ((towYard.isOverLapped()) && (!towYard.isVisibleByOverLapped())) {
                    continue;
                }

                String markerTitle = getMarkerTitleByLayerID(activity, "towyard", gson.toJson(towYard));
                if (towYard.isOverLapped()) {
                    marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                } else {
                    int markerIcon = getMarkerIconByLayerID(activity, "towyard", gson.toJson(towYard));
                    if (markerIcon != 0) {
                        marker.icon(BitmapDescriptorFactory.fromResource(markerIcon));
                    } else {
                        marker.icon(BitmapDescriptorFactory.fromResource(getIncidentIconImage(activity, "towyard")));
                    }
                }
                if (markerTitle != null)
                    marker.title(markerTitle);
                else if (flag != null)
                    marker.title(flag);
                marker.position(new LatLng(towYard.getLatitude(), towYard.getLongitude()));
                marker.anchor(0.5f, 1.0f);
                marker.flat(true);
                marker.clusterGroup(73);
                marker.zIndex(getZMarkerIndex(gson.toJson(towYard), "towyard"));
                CurrentMapObjects.getInstance().getTowYardMarkers()
                        .add(mapView.addMarker(marker));
            }
    }

    /**
     * Draws winter road markers under the "winterroad" layer ID. The steps match the traffic speed
     * markers.
     */
    public static void drawWinterRoadMarkers(final FragmentActivity activity, final GoogleMap mapView, String flag,
                                             ArrayList<WinterRoad> winterRoadArrayList) {
        Gson gson = new Gson();
        MarkerOptions marker = new MarkerOptions();
        if (winterRoadArrayList != null)
            for (WinterRoad winterRoad : new ArrayList<>(winterRoadArrayList)) {

                if ((winterRoad.isOverLapped()) && (!winterRoad.isVisibleByOverLapped())) {
                    continue;
                }

                String markerTitle = getMarkerTitleByLayerID(activity, "winterroad", gson.toJson(winterRoad));
                if (winterRoad.isOverLapped()) {
                    marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                } else {
                    int markerIcon = getMarkerIconByLayerID(activity, "winterroad", gson.toJson(winterRoad));
                    if (markerIcon != 0) {
                        marker.icon(BitmapDescriptorFactory.fromResource(markerIcon));
                    } else {
                        marker.icon(BitmapDescriptorFactory.fromResource(getIncidentIconImage(activity, "winterroad")));
                    }
                }
                if (markerTitle != null)
                    marker.title(markerTitle);
                else if (flag != null)
                    marker.title(flag);
                marker.position(new LatLng(winterRoad.getLatitude(), winterRoad.getLongitude()));
                marker.anchor(0.5f, 1.0f);
                marker.flat(true);
                marker.clusterGroup(85);
                marker.zIndex(getZMarkerIndex(gson.toJson(winterRoad), "winterroad"));
                CurrentMapObjects.getInstance().getWinterRoadMarkers()
                        .add(mapView.addMarker(marker));

            }
    }

    /**
     * Builds one polyline per winter road zone and posts each one to the UI thread to be added. A
     * non-null activity is required because it is used to reach the UI thread.
     */
    public static void drawWinterRoadZonePolylines(final FragmentActivity activity, final GoogleMap mapView,
                                                   ArrayList<WinterRoadZone> winterRoadZoneArrayList) {
        if (winterRoadZoneArrayList != null && activity != null)
            try {

                for (final WinterRoadZone winterRoadZone : new ArrayList<>(winterRoadZoneArrayList)) {
                    final PolylineOptions polylineOptions = new PolylineOptions();
                    // Color.parseColor throws on a null or malformed color. The catch below then
                    // stops the loop, so later zones are not drawn. Zones already posted are still
                    // drawn.
                    polylineOptions.color(Color.parseColor(winterRoadZone.getColor()));
                    Logger.e("polyline", "winterRoadZone.getWidth():" + winterRoadZone.getWidth());
                    // Widths below 2 are replaced by a fixed 8 that is not converted from dp. For
                    // example, width 1 gives 8 px, while width 4 gives dpToPx(4).
                    if (winterRoadZone.getWidth() < 2) {
                        polylineOptions.width(8);
                    } else {
                        polylineOptions.width(Convert.dpToPx(winterRoadZone.getWidth()));
                    }
                    polylineOptions.zIndex(1F);
                    polylineOptions.endCap(new RoundCap());
                    polylineOptions.startCap(new RoundCap());
                    polylineOptions.jointType(JointType.ROUND);

                    // With no encoded polyline the options hold no points, but a polyline is still
                    // posted and cached.
                    if (winterRoadZone.getEncodedPolyline() != null && !winterRoadZone.getEncodedPolyline().isEmpty()) {
                        List<Point> points = Utilities
                                .decodeGPSPointsForRoute(winterRoadZone.getEncodedPolyline());
                        for (int i = 0; i < points.size(); i++) {
                            polylineOptions.add(new LatLng(points.get(i).getLat(), points.get(i).getLog()));
                        }
                    }
                    // Each iteration captures its own final options object, so every posted task
                    // adds its own zone's line.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            // The cache list and map are checked when the task runs, not when it
                            // is posted. A map that is gone by then is skipped.
                            if (CurrentMapObjects.getInstance().getWinterRoadZonePolylines() != null
                                    && mapView != null) {
                                CurrentMapObjects.getInstance().getWinterRoadZonePolylines()
                                        .add(mapView.addPolyline(polylineOptions));
                            }
                        }
                    });

                }
            } catch (Exception e) {
                // Any failure ends the whole batch; it is only printed.
                e.printStackTrace();
            }
    }

    /**
     * Builds one polyline per closure and adds it on the UI thread. The flag is not used here.
     */
    public static void drawClosurePolylines(final FragmentActivity activity, final GoogleMap mapView, String flag,
                                            ArrayList<Closure> closureArrayList) {
        if (closureArrayList != null)
            try {
                for (final Closure closure : new ArrayList<>(closureArrayList)) {
                    final PolylineOptions polylineOptions = new PolylineOptions();
                    // A bad color or width aborts this closure and every closure after it in the
                    // list.
                    polylineOptions.color(Color.parseColor(closure.getEncodedColor()));
                    polylineOptions.width(Convert.dpToPx(closure.getEncodedWidth()));
                    polylineOptions.zIndex(1F);
                    polylineOptions.endCap(new RoundCap());
                    polylineOptions.startCap(new RoundCap());
                    polylineOptions.jointType(JointType.ROUND);

                    if (closure.getEncodedPolyline() != null && !closure.getEncodedPolyline().isEmpty()) {
                        List<Point> points = Utilities.decodeGPSPointsForRoute(closure.getEncodedPolyline());
                        for (int i = 0; i < points.size(); i++) {

                            polylineOptions.add(new LatLng(points.get(i).getLat(), points.get(i).getLog()));
                        }
                    }
                    // Only the map call runs on the UI thread. Decoding and building the options
                    // happen on the calling thread.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (CurrentMapObjects.getInstance().getClosurePolylines() != null && mapView != null) {
                                CurrentMapObjects.getInstance().getClosurePolylines()
                                        .add(mapView.addPolyline(polylineOptions));
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Draws the selected incident's detour line. Unlike the list methods, this adds directly on
     * the calling thread, so callers must already be on the main thread the map requires.
     */
    public static void drawIncidentDetourPolyline(final FragmentActivity activity, final GoogleMap mapView,
                                                  Incidents selectedIncident) {
        if (selectedIncident != null)
            try {
                final PolylineOptions polylineOptions = new PolylineOptions();
                polylineOptions
                        .color(Color.parseColor(selectedIncident.getDetourColor()));
                polylineOptions.width(Convert.dpToPx(selectedIncident.getDetourWidth()));
                polylineOptions.zIndex(1F);
                polylineOptions.endCap(new RoundCap());
                polylineOptions.startCap(new RoundCap());
                polylineOptions.jointType(JointType.ROUND);

                // An empty or missing detour polyline still adds an empty line to the cache.
                if (selectedIncident.getDetourPolyline() != null && !selectedIncident.getDetourPolyline().isEmpty()) {
                    List<Point> points = Utilities
                            .decodeGPSPointsForRoute(selectedIncident.getDetourPolyline());
                    for (int i = 0; i < points.size(); i++) {

                        polylineOptions.add(new LatLng(points.get(i).getLat(), points.get(i).getLog()));
                    }
                }
                // Nothing is added when the cache list or map is null, but the options are still
                // built.
                if (CurrentMapObjects.getInstance().getIncidentDetourPolylines() != null && mapView != null) {
                    CurrentMapObjects.getInstance().getIncidentDetourPolylines()
                            .add(mapView.addPolyline(polylineOptions));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Draws a fixed 2 dp line in the theme's black for a curve speed segment.
     */
    public static void drawCurveSpeedPolyline(final FragmentActivity activity, final GoogleMap mapView,
                                              OldCurveSpeed oldCurveSpeed) {
        if (oldCurveSpeed != null) {
            try {
                // Without an activity the resource color cannot be read, so plain Color.BLACK is
                // used.
                int lineColor = activity != null ? activity.getResources().getColor(R.color.black) : Color.BLACK;
                final PolylineOptions polylineOptions = new PolylineOptions();
                polylineOptions.color(lineColor);
                polylineOptions.width(Convert.dpToPx(2));
                polylineOptions.zIndex(1F);
                polylineOptions.endCap(new RoundCap());
                polylineOptions.startCap(new RoundCap());
                polylineOptions.jointType(JointType.ROUND);
                if (oldCurveSpeed.getPolyline() != null && !oldCurveSpeed.getPolyline().isEmpty()) {
                    List<Point> points = Utilities.decodeGPSPointsForRoute(oldCurveSpeed.getPolyline());
                    for (int i = 0; i < points.size(); i++) {
                        polylineOptions.add(new LatLng(points.get(i).getLat(), points.get(i).getLog()));
                    }
                }

                if (CurrentMapObjects.getInstance().getCurveSpeedPolylines() != null && mapView != null) {
                    CurrentMapObjects.getInstance().getCurveSpeedPolylines()
                            .add(mapView.addPolyline(polylineOptions));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Draws the incident's own line, using its encoded color and width, directly on the calling
     * thread.
     */
    public static void drawIncidentPolyline(final FragmentActivity activity, final GoogleMap mapView,
                                            final Incidents incidents) {
        if (incidents != null) {
            try {
                final PolylineOptions polylineOptions = new PolylineOptions();
                polylineOptions.color(Color.parseColor(incidents.getEncodedColor()));
                polylineOptions.width(Convert.dpToPx(incidents.getEncodedWidth()));
                polylineOptions.zIndex(1F);
                polylineOptions.endCap(new RoundCap());
                polylineOptions.startCap(new RoundCap());
                polylineOptions.jointType(JointType.ROUND);

                if (incidents.getEncodedPolyline() != null && !incidents.getEncodedPolyline().isEmpty()) {
                    List<Point> points = Utilities.decodeGPSPointsForRoute(incidents.getEncodedPolyline());
                    for (int i = 0; i < points.size(); i++) {

                        polylineOptions.add(new LatLng(points.get(i).getLat(), points.get(i).getLog()));
                    }
                }
                if (CurrentMapObjects.getInstance().getIncidentPolylines() != null && mapView != null) {
                    CurrentMapObjects.getInstance().getIncidentPolylines().add(mapView.addPolyline(polylineOptions));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Draws a future closure's line. Color and width come from the closure's encoded fields.
     */
    public static void drawFutureClosurePolyline(final FragmentActivity activity, final GoogleMap mapView,
                                                 final Closure closure) {
        if (closure != null)
            try {
                final PolylineOptions polylineOptions = new PolylineOptions();
                polylineOptions.color(Color.parseColor(closure.getEncodedColor()));
                polylineOptions.width(Convert.dpToPx(closure.getEncodedWidth()));
                polylineOptions.zIndex(1F);
                polylineOptions.endCap(new RoundCap());
                polylineOptions.startCap(new RoundCap());
                polylineOptions.jointType(JointType.ROUND);
                if (closure.getEncodedPolyline() != null && !closure.getEncodedPolyline().isEmpty()) {
                    List<Point> points = Utilities.decodeGPSPointsForRoute(closure.getEncodedPolyline());
                    for (int i = 0; i < points.size(); i++) {

                        polylineOptions.add(new LatLng(points.get(i).getLat(), points.get(i).getLog()));
                    }
                }

                if (CurrentMapObjects.getInstance().getFutureClosurePolylines() != null && mapView != null) {
                    CurrentMapObjects.getInstance().getFutureClosurePolylines()
                            .add(mapView.addPolyline(polylineOptions));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Draws a future closure's detour line using the detour color, width and points rather than
     * the encoded ones.
     */
    public static void drawFutureClosureDetourPolyline(final FragmentActivity activity, final GoogleMap mapView,
                                                       final Closure closure) {
        if (closure != null)
            try {
                final PolylineOptions polylineOptions = new PolylineOptions();
                polylineOptions.color(Color.parseColor(closure.getDetourColor()));
                polylineOptions.width(Convert.dpToPx(closure.getDetourWidth()));
                polylineOptions.zIndex(1F);
                polylineOptions.endCap(new RoundCap());
                polylineOptions.startCap(new RoundCap());
                polylineOptions.jointType(JointType.ROUND);
                if (closure.getDetourPolyline() != null && !closure.getDetourPolyline().isEmpty()) {
                    List<Point> points = Utilities.decodeGPSPointsForRoute(closure.getDetourPolyline());
                    for (int i = 0; i < points.size(); i++) {
                        polylineOptions.add(new LatLng(points.get(i).getLat(), points.get(i).getLog()));
                    }
                }
                if (CurrentMapObjects.getInstance().getFutureClosureDetourPolylines() != null && mapView != null) {
                    CurrentMapObjects.getInstance().getFutureClosureDetourPolylines()
                            .add(mapView.addPolyline(polylineOptions));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Draws a truck restriction's line from its encoded color, width and points.
     */
    public static void drawRestrictionPolyline(final FragmentActivity activity, final GoogleMap mapView,
                                               final TruckRestriction restriction) {
        if (restriction != null)
            try {
                final PolylineOptions polylineOptions = new PolylineOptions();
                polylineOptions.color(Color.parseColor(restriction.getEncodedColor()));
                polylineOptions.width(Convert.dpToPx(restriction.getEncodedWidth()));
                polylineOptions.zIndex(1F);
                polylineOptions.endCap(new RoundCap());
                polylineOptions.startCap(new RoundCap());
                polylineOptions.jointType(JointType.ROUND);
                if (restriction.getEncodedPolyline() != null && !restriction.getEncodedPolyline().isEmpty()) {
                    List<Point> points = Utilities.decodeGPSPointsForRoute(restriction.getEncodedPolyline());
                    for (int i = 0; i < points.size(); i++) {
                        polylineOptions.add(new LatLng(points.get(i).getLat(), points.get(i).getLog()));
                    }
                }
                if (CurrentMapObjects.getInstance().getRestrictionPolylines() != null && mapView != null) {
                    CurrentMapObjects.getInstance().getRestrictionPolylines()
                            .add(mapView.addPolyline(polylineOptions));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Draws a snowplow line. A missing color or width falls back to the theme black and 2 dp.
     */
    public static void drawSnowplowPolyline(final FragmentActivity activity, final GoogleMap mapView,
                                            final Snowplow snowplow) {
        if (snowplow != null)
            try {
                final PolylineOptions polylineOptions = new PolylineOptions();
                // Only null is checked here; a non-null but malformed color still throws, and the
                // catch below drops the line.
                if (snowplow.getEncodedColor() != null) {
                    polylineOptions.color(Color.parseColor(snowplow.getEncodedColor()));
                } else {
                    polylineOptions.color(activity.getResources().getColor(R.color.black));
                }
                if (snowplow.getEncodedWidth() != null) {
                    polylineOptions.width(Convert.dpToPx(snowplow.getEncodedWidth()));
                } else {
                    polylineOptions.width(Convert.dpToPx(2));
                }
                polylineOptions.zIndex(1F);
                polylineOptions.endCap(new RoundCap());
                polylineOptions.startCap(new RoundCap());
                polylineOptions.jointType(JointType.ROUND);
                if (snowplow.getEncodedPolyline() != null && !snowplow.getEncodedPolyline().isEmpty()) {
                    List<Point> points = Utilities.decodeGPSPointsForRoute(snowplow.getEncodedPolyline());
                    for (int i = 0; i < points.size(); i++) {
                        polylineOptions.add(new LatLng(points.get(i).getLat(), points.get(i).getLog()));
                    }
                }
                if (CurrentMapObjects.getInstance().getRestrictionPolylines() != null && mapView != null) {
                    CurrentMapObjects.getInstance().getSnowplowPolylines()
                            .add(mapView.addPolyline(polylineOptions));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Draws a truck restriction's detour line from its detour fields.
     */
    public static void drawRestrictionDetourPolyline(final FragmentActivity activity, final GoogleMap mapView,
                                                     final TruckRestriction restriction) {
        if (restriction != null)
            try {
                final PolylineOptions polylineOptions = new PolylineOptions();
                polylineOptions.color(Color.parseColor(restriction.getDetourColor()));
                polylineOptions.width(Convert.dpToPx(restriction.getDetourWidth()));
                polylineOptions.zIndex(1F);
                polylineOptions.endCap(new RoundCap());
                polylineOptions.startCap(new RoundCap());
                polylineOptions.jointType(JointType.ROUND);
                if (restriction.getDetourPolyline() != null && !restriction.getDetourPolyline().isEmpty()) {
                    List<Point> points = Utilities.decodeGPSPointsForRoute(restriction.getDetourPolyline());
                    for (int i = 0; i < points.size(); i++) {

                        polylineOptions.add(new LatLng(points.get(i).getLat(), points.get(i).getLog()));
                    }
                }
                if (CurrentMapObjects.getInstance().getRestrictionDetourPolylines() != null && mapView != null) {
                    CurrentMapObjects.getInstance().getRestrictionDetourPolylines()
                            .add(mapView.addPolyline(polylineOptions));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Draws up to two lines for an event, the detour first and then the main encoded line. Each is
     * drawn only when its polyline string is non-empty, and both go into the same cached list.
     */
    public static void drawEventPopupPolylines(final FragmentActivity fragmentActivity, final GoogleMap googleMap,
                                               final EventData eventData) {
        if (eventData != null)
            try {
                // The style is built only after the detour string is known to be present, so an
                // event without a detour never parses its detour color.
                if (eventData.getDetourPolyline() != null && !eventData.getDetourPolyline().isEmpty()) {
                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.color(Color.parseColor(eventData.getDetourColor()));
                    polylineOptions.width(Convert.dpToPx(eventData.getDetourWidth()));
                    polylineOptions.zIndex(1F);
                    polylineOptions.endCap(new RoundCap());
                    polylineOptions.startCap(new RoundCap());
                    polylineOptions.jointType(JointType.ROUND);
                    List<Point> points = Utilities.decodeGPSPointsForRoute(eventData.getDetourPolyline());
                    for (int i = 0; i < points.size(); i++) {

                        polylineOptions.add(new LatLng(points.get(i).getLat(),
                                points.get(i).getLog()));
                    }
                    if (CurrentMapObjects.getInstance().getEventPopupPolylines() != null && googleMap != null) {
                        CurrentMapObjects.getInstance().getEventPopupPolylines()
                                .add(googleMap.addPolyline(polylineOptions));
                    }
                }
                // This runs after the detour block inside the same try, so a failure in the detour
                // block also skips this line.
                if (eventData.getEncodedPolyline() != null && !eventData.getEncodedPolyline().isEmpty()) {
                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.color(Color.parseColor(eventData.getEncodedColor()));
                    polylineOptions.width(Convert.dpToPx(eventData.getEncodedWidth()));
                    polylineOptions.zIndex(1F);
                    polylineOptions.endCap(new RoundCap());
                    polylineOptions.startCap(new RoundCap());
                    polylineOptions.jointType(JointType.ROUND);
                    List<Point> points = Utilities.decodeGPSPointsForRoute(eventData.getEncodedPolyline());
                    for (int i = 0; i < points.size(); i++) {
                        polylineOptions.add(new LatLng(points.get(i).getLat(), points.get(i).getLog()));
                    }
                    if (CurrentMapObjects.getInstance().getEventPopupPolylines() != null && googleMap != null) {
                        CurrentMapObjects.getInstance().getEventPopupPolylines()
                                .add(googleMap.addPolyline(polylineOptions));
                    }
                }
            } catch (Exception e) {
                // A failure is only printed; any line already added stays in the cache.
                e.printStackTrace();
            }

    }

}

package com.zenneren.mobile.ta.android.utilities;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.location.Location;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.Polylines;
import com.zenneren.mobile.ta.android.json.RouteProfile;

import java.util.ArrayList;

public class MapUtilities {

    private static Paint paint = new Paint();

    /**
     * Draws marker at the given location.
     *
     * @param activity Calling FragmentActivity
     * @param googleMap     GoogleMap object to draw markers, which is available in the Map screen
     * @param resource Drawable resource id of the marker image.
     * @param point    Location to draw marker.
     * @param cluster  cluster id the marker will be associated.
     */
    public static void drawMarker(final androidx.fragment.app.FragmentActivity activity, final GoogleMap googleMap, int resource, LatLng point, final int cluster) {
        final MarkerOptions options = new MarkerOptions();
        options.position(point);
        // Anchor (0.5, 1.0) puts the bottom centre of the icon on the point, so a pin image points
        // at the location.
        options.anchor(0.5f, 1.0f);
        options.icon(BitmapDescriptorFactory.fromResource(resource));
        options.clusterGroup(cluster);
        // Marker creation must run on the UI thread, so only the options are built on the calling
        // thread and the map call is posted.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Marker marker = googleMap.addMarker(options);
                // The cluster group decides where the new marker is kept
                if (4 == cluster) {
                    CurrentMapObjects.getInstance().getIncidentMarkers().add(marker);
                } else if (106 == cluster) {
                    CurrentMapObjects.getInstance().getPaIncidentMarkers().add(marker);
                } else if (2 == cluster) {
                    CurrentMapObjects.getInstance().setStartMarker(marker);
                } else if (3 == cluster) {
                    CurrentMapObjects.getInstance().setEndMarker(marker);
                } else if (5 == cluster) {
                    CurrentMapObjects.getInstance().getWayPointMarkers().add(marker);
                } else if (6 == cluster) {
                    CurrentMapObjects.getInstance().setActualEndMarker(marker);
                } else if (62 == cluster) {
                    CurrentMapObjects.getInstance().setWayPointMapStartMarker(marker);
                } else if (63 == cluster) {
                    CurrentMapObjects.getInstance().setWayPointMapEndMarker(marker);
                } else if (65 == cluster) {
                    CurrentMapObjects.getInstance().getWayPointMapWayPointMarkers().add(marker);
                }
            }
        });
    }

    /**
     * Draws destination marker at the given location.
     *
     * @param activity Calling FragmentActivity
     * @param googleMap     GoogleMap object to draw markers, which is available in the Map screen
     * @param point    Location to draw marker.
     */
    public static void drawDestinationMarker(final androidx.fragment.app.FragmentActivity activity, final GoogleMap googleMap, LatLng point) {
        MarkerOptions options = new MarkerOptions();
        options.position(point);
        options.anchor(0.5f, 1.0f);
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_route_destination_map));
        // Cluster group 3 is the same group that drawMarker stores as the end marker.
        options.clusterGroup(3);

        final MarkerOptions finalOptions = options;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Marker marker = googleMap.addMarker(finalOptions);
                // This replaces any end marker reference stored before.
                CurrentMapObjects.getInstance().setEndMarker(marker);
            }
        });
    }

    /**
     * Draws polyline at the given canvas.
     *
     * @param canvas     Bitmap canvas to draw polyline
     * @param prj        TileProjection to convert Geo coordinates to canvas coordinates
     * @param segments   Geo points of the polyline
     */
    private static void drawPolyline(Canvas canvas, TileProjection prj, ArrayList<com.zenneren.mobile.ta.android.json.Location> segments) {
        float innerLineWidth = 5;
        // At zoom 15 and above the inner line (16) is wider than the white outline (8), so the
        // outline is fully covered. Below that the 5 wide inner line leaves a white rim on each
        // side.
        if (prj.getZoomLevel() >= 15) {
            innerLineWidth = 16;
        }

        String colorCode = TAConfigurations.getString("SmartIncidentPolylineBg", "#4A148C");
        if (segments != null && segments.size() > 0) {
            try {
                double offsetX = 0;
                double offsetY = 0;

                Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                int transparentColor = Color.TRANSPARENT;
                paint.setColor(transparentColor);
                canvas.drawPaint(paint);

                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(8);
                paint.setAntiAlias(true);
                int whiteColor = Color.WHITE;
                paint.setColor(whiteColor);

                Paint innerPaint = new Paint();
                innerPaint.setStyle(Paint.Style.FILL);

                int transparentBlackColor = Color.TRANSPARENT;
                innerPaint.setColor(transparentBlackColor);
                canvas.drawPaint(innerPaint);

                innerPaint.setStyle(Paint.Style.STROKE);
                innerPaint.setStrokeWidth(innerLineWidth);
                innerPaint.setAntiAlias(true);

                TileProjection.DoublePoint pt = new TileProjection.DoublePoint(0, 0);
                TileProjection.DoublePoint ptFirst = new TileProjection.DoublePoint(0, 0);
                TileProjection.DoublePoint ptSmall = new TileProjection.DoublePoint(0, 0);
                TileProjection.DoublePoint ptLast = new TileProjection.DoublePoint(0, 0);
                TileProjection.DoublePoint beforeLast = new TileProjection.DoublePoint(0, 0);
                Path path = new Path();
                double deviationX;
                double deviationY;
                // The sideways shift is scaled to the tile: the tile diagonal distance times about
                // 1e-8, then times 5 below. For example, a diagonal of 2000 gives oneMeter of
                // about 2e-5 and a deviation of about 1e-4, added directly to the latitude or
                // longitude degrees.
                double oneMeter = Utilities.getDistance(prj.getTileBounds().northeast,
                        prj.getTileBounds().southwest) * (double) 0.00000001F;
                deviationX = (float) (oneMeter * 5);
                deviationY = deviationX;
                pt.x = 0;
                pt.y = 0;
                int markerColor = Color.parseColor(colorCode);
                innerPaint.setColor(markerColor);

                // A corner radius of half the stroke width rounds the joins between segments to
                // the line's own thickness.
                CornerPathEffect pathEffekt = new CornerPathEffect(innerLineWidth / 2);
                innerPaint.setPathEffect(pathEffekt);
                innerPaint.setStrokeJoin(Paint.Join.ROUND);
                innerPaint.setStrokeCap(Paint.Cap.ROUND);
                path.rewind();

                // Steep segments are shifted sideways in longitude, flat ones in latitude
                if (1 < segments.size()) {
                    double ax = segments.get(1).getLng() - segments.get(0).getLng();
                    double ay = segments.get(1).getLat() - segments.get(0).getLat();
                    double fm = 0;
                    if (ax != 0) {
                        fm = ay / ax;
                    }
                    // Only one of offsetX or offsetY is set here. The other keeps the value it
                    // already had.
                    if ((fm < -1) || (fm > 1)) {
                        if (ay > 0) {
                            offsetX = deviationX;
                        } else if (ay < 0) {
                            offsetX = -deviationX;
                        }
                    } else {
                        if (ax > 0) {
                            offsetY = -deviationY;
                        } else {
                            offsetY = deviationY;
                        }
                    }
                }
                double latNW;
                double lngNW;
                {
                    latNW = segments.get(0).getLat() + offsetY;
                    lngNW = segments.get(0).getLng() + offsetX;
                    prj.latLngToPoint(latNW, lngNW, pt);
                    path.moveTo((float) pt.x, (float) pt.y);
                    ptFirst.x = pt.x;
                    ptFirst.y = pt.y;
                }
                // offsetX and offsetY are not reset between points, so each point keeps any shift
                // set for an earlier segment. The last point has no following segment and reuses
                // the offsets of the segment before it.
                for (int i = 1; i < segments.size(); i++) {
                    pt.x = 0;
                    pt.y = 0;
                    if (i + 1 < segments.size()) {
                        double ax = segments.get(i + 1).getLng() - segments.get(i).getLng();
                        double ay = segments.get(i + 1).getLat() - segments.get(i).getLat();
                        double fm = 0;
                        if (ax != 0) {
                            fm = ay / ax;
                        }
                        if ((fm < -1) || (fm > 1)) {
                            if (ay > 0) {
                                offsetX = deviationX;
                            } else if (ay < 0) {
                                offsetX = -deviationX;
                            }
                        } else {
                            if (ax > 0) {
                                offsetY = -deviationY;
                            } else {
                                offsetY = deviationY;
                            }
                        }
                    }

                    latNW = segments.get(i).getLat() + offsetY;
                    lngNW = segments.get(i).getLng() + offsetX;

                    prj.latLngToPoint(latNW, lngNW, pt);
                    path.lineTo((float) pt.x, (float) pt.y);
                    if (i == 1) {
                        ptSmall.x = pt.x;
                        ptSmall.y = pt.y;
                    }
                    if (i == segments.size() - 1) {
                        ptLast.x = pt.x;
                        ptLast.y = pt.y;
                    }
                    if (i == segments.size() - 2) {
                        beforeLast.x = pt.x;
                        beforeLast.y = pt.y;
                    }

                }

                // The white stroke is drawn before the coloured stroke so the colour is painted on
                // top and the white shows only as an outline.
                canvas.drawPath(path, paint);
                canvas.drawPath(path, innerPaint);
            } catch (Exception e) {
                Logger.e("log", e.toString());
            }
        }
    }

    /**
     * This returns the point on the line through ptSmall and ptBig whose x lies distance beyond
     * ptSmall, on the side away from ptBig. For example, ptSmall (0,0), ptBig (10,5) and distance
     * 2 give (-2,-1). Equal x values divide by zero in double arithmetic, which gives an infinite
     * or NaN y instead of an exception. If either point is null the result is (0,0).
     */
    private static TileProjection.DoublePoint getRoundedPoint(TileProjection.DoublePoint ptSmall, TileProjection.DoublePoint ptBig, float distance) {
        TileProjection.DoublePoint roundedPoint = new TileProjection.DoublePoint(0, 0);
        if (ptSmall != null && ptBig != null) {
            double x;
            if (ptBig.x > ptSmall.x) {
                x = ptSmall.x - distance;
            } else {
                x = ptSmall.x + distance;
            }

            double a = (ptSmall.y - ptSmall.x * (ptBig.y - ptSmall.y) / (ptBig.x - ptSmall.x));
            double b = (ptBig.y - ptSmall.y) * x / (ptBig.x - ptSmall.x);
            double y = a + b;
            roundedPoint.x = x;
            roundedPoint.y = y;
        }

        return roundedPoint;
    }


    /**
     * Calculates offset value for X coordinate considering neighbour points.
     */
    private static double calculateOffsetX(ArrayList<Polylines> polylines, int i, int j, float offset) {
        // This returns 0 for the last point and for flat segments. For steep segments the sign is
        // the reverse of the shift drawPolyline applies: -offset when latitude rises and offset
        // when it falls.
        if (j + 1 < polylines.get(i).getPoints().length) {
            double ax = polylines.get(i).getPoints()[j + 1].getLog() - polylines.get(i).getPoints()[j].getLog();
            double ay = polylines.get(i).getPoints()[j + 1].getLat() - polylines.get(i).getPoints()[j].getLat();
            double fm = 0;
            if (ax != 0) {
                fm = ay / ax;
            }
            if ((fm < -1) || (fm > 1)) {
                if (ay > 0) {
                    return -offset;
                } else if (ay < 0) {
                    return offset;
                }
            }
        }
        return 0;
    }

    /**
     * Calculates offset value for Y coordinate considering neighbour points.
     */
    private static double calculateOffsetY(ArrayList<Polylines> polylines, int i, int j, float offset) {
        // Steep segments get no Y shift here, because calculateOffsetX handles them. A segment
        // with no change in longitude counts as flat and gets -offset. The last point gets 0.
        if (j + 1 < polylines.get(i).getPoints().length) {
            double ax = polylines.get(i).getPoints()[j + 1].getLog() - polylines.get(i).getPoints()[j].getLog();
            double ay = polylines.get(i).getPoints()[j + 1].getLat() - polylines.get(i).getPoints()[j].getLat();
            double fm = 0;
            if (ax != 0) {
                fm = ay / ax;
            }
            if ((fm < -1) || (fm > 1)) {
                return 0;
            } else {
                if (ax > 0) {
                    return offset;
                } else {
                    return -offset;
                }
            }
        }
        return 0;
    }

    /**
     * Checks polyline to see whether it lies out of the boundaries of bitmap.
     *
     * @param polyline Polyline to be tested
     * @param prj      TileProjection matrix representing current boundaries of the bitmap in the format of Geo points.
     * @return returns true if polyline does not lying in the boundaries of bitmap.
     */
    private static boolean isPolylineOutOfBounds(Polylines polyline, TileProjection prj) {
        // Only the vertices are tested, so a polyline whose segment crosses the tile with both
        // ends outside still counts as out of bounds. A polyline with no points is always reported
        // as out of bounds.
        for (int i = 0; i < polyline.getPoints().length; i++) {
            LatLng point = new LatLng(polyline.getPoints()[i].getLat(), polyline.getPoints()[i].getLog());
            if (prj.getTileBounds().contains(point)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Draws the given polylines.
     *
     * @param canvas     Bitmap image for drawing polylines
     * @param prj        Projection of the bitmap image
     * @param polylines  Route polylines
     */
    public static void drawRoutes(Canvas canvas, TileProjection prj, ArrayList<Polylines> polylines) {
        if (polylines != null && polylines.size() > 0) {
            int border = 12;
            try {
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                int transparentColor = Color.TRANSPARENT;
                paint.setColor(transparentColor);
                canvas.drawPaint(paint);

                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(border);
                paint.setAntiAlias(true);
                paint.setPathEffect(new CornerPathEffect(6));
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);

                TileProjection.DoublePoint pt = new TileProjection.DoublePoint(0, 0);
                Path path = new Path();
                for (int i = 0; i < polylines.size(); i++) {
                    pt.x = 0;
                    pt.y = 0;

                    // The display string holds the colour before the first '|', written with a
                    // "0x" prefix. For example, "0xFF0000|..." becomes "#FF0000" for
                    // Color.parseColor.
                    if (polylines.get(i).getDisplay() != null && !polylines.get(i).getDisplay().isEmpty()) {
                        int markerColor = Color.parseColor(polylines.get(i).getDisplay().split("\\|")[0].replaceFirst("0x", "#"));
                        paint.setColor(markerColor);
                    } else {
                        int defaultColor = Color.BLUE;
                        paint.setColor(defaultColor);
                    }
                    // Alpha is set after the colour, so any alpha in the display colour is
                    // replaced by 216 (about 85% opaque).
                    paint.setAlpha(216);
                    // One Path is reused for all polylines, so it must be rewound before each one.
                    // Otherwise earlier routes would be drawn again in the new colour.
                    path.rewind();

                    // A polyline with no points throws here. The catch below then stops drawing
                    // all the polylines after it.
                    double latNW = polylines.get(i).getPoints()[0].getLat();
                    double lngNW = polylines.get(i).getPoints()[0].getLog();

                    prj.latLngToPoint(latNW, lngNW, pt);
                    // A single point has no segment to stroke, so it is drawn as a circle of
                    // radius 1.
                    if (polylines.get(i).getPoints().length == 1) {
                        path.addCircle((float) pt.x, (float) pt.y, 1, Path.Direction.CW);
                    } else {
                        path.moveTo((float) pt.x, (float) pt.y);
                    }
                    for (int j = 1; j < polylines.get(i).getPoints().length; j++) {
                        pt.x = 0;
                        pt.y = 0;

                        latNW = polylines.get(i).getPoints()[j].getLat();
                        lngNW = polylines.get(i).getPoints()[j].getLog();

                        prj.latLngToPoint(latNW, lngNW, pt);
                        path.lineTo((float) pt.x, (float) pt.y);
                    }
                    canvas.drawPath(path, paint);
                }
            } catch (Exception e) {
                Logger.e("log", e.toString());
            }
        }
    }

    /**
     * Performs zoom in and pan action into given polyline
     *
     * @param activity  Calling FragmentActivity
     * @param googleMap      GoogleMap object
     * @param polylines Polylines to be focused on the screen after zoom and pan action
     */
    public static void zoomPanIntoMap(final androidx.fragment.app.FragmentActivity activity, final GoogleMap googleMap, ArrayList<Polylines> polylines) {

        final LatLngBounds.Builder builder = new LatLngBounds.Builder();

        if (polylines != null && polylines.size() > 0) {

            // With no handler yet (view not attached), nothing is posted and the camera does not
            // move.
            final Handler handler = activity.getWindow().getDecorView().getHandler();
            if (handler != null) {

                for (int i = 0; i < polylines.size(); i++) {
                    Polylines polyline = polylines.get(i);
                    // One empty polyline ends the whole method, so the camera is not moved for any
                    // of the polylines.
                    if (polyline.getPoints().length < 1) {
                        return;
                    }
                    // Only the first and last points of each polyline go into the bounds. Points
                    // in between that lie further out can end up off screen.
                    builder.include(new LatLng(polyline.getPoints()[0].getLat(), polyline.getPoints()[0].getLog()));

                    builder.include(new LatLng(polyline.getPoints()[polyline.getPoints().length - 1].getLat(),
                            polyline.getPoints()[polyline.getPoints().length - 1].getLog()));

                }

                // Building the bounds and moving the camera are posted to the view's handler so
                // that they run on its thread after the pending layout.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LatLngBounds latLngBounds = builder.build();

                        double latDif = Math.abs(latLngBounds.northeast.latitude
                                - latLngBounds.southwest.latitude);
                        double lonDif = Math.abs(latLngBounds.northeast.longitude
                                - latLngBounds.southwest.longitude);

                        // Tall bounds get a vertical inset so the route is not squeezed to the screen edges
                        int inset = 0;
                        // When the bounds are more than twice as tall as they are wide the inset
                        // is 250 dp, when only taller it is 166 dp, and otherwise the plain 50 dp
                        // padding is used.
                        if (latDif > lonDif) {
                            if (latDif > (lonDif * 2)) {
                                inset = 250;
                            } else {
                                inset = 166;
                            }
                        }
                        try {
                            if (inset == 0) {
                                googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, Convert.dpToPx(50)));
                            } else {
                                int width = activity.getResources().getDisplayMetrics().widthPixels;
                                // The inset is taken off both the top and the bottom. If that
                                // leaves no height, the plain 50 dp padding is used instead.
                                int height = activity.getResources().getDisplayMetrics().heightPixels
                                        - Convert.dpToPx(inset) * 2;

                                if (height > 0) {
                                    googleMap.animateCamera(CameraUpdateFactory
                                            .newLatLngBounds(latLngBounds, width, height, 0));
                                } else {
                                    googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
                                            latLngBounds,
                                            Convert.dpToPx(50)));
                                }
                            }
                        } catch (IllegalStateException ignored) {
                            // ignore
                        }

                    }
                });
            }
        }
    }


    /**
     * Performs zoom in and pan action into given polyline
     *
     * @param googleMap      GoogleMap object
     * @param polylines Polylines to be focused on the screen after zoom and pan action
     * @param activity  Calling FragmentActivity
     */
    public static void zoomPanIntoMapSmallPadding(final androidx.fragment.app.FragmentActivity activity, final GoogleMap googleMap, ArrayList<Polylines> polylines) {

        final LatLngBounds.Builder builder = new LatLngBounds.Builder();

        if (polylines != null && polylines.size() > 0) {

            Handler handler = activity.getWindow().getDecorView().getHandler();

            for (int i = 0; i < polylines.size(); i++) {
                Polylines polyline = polylines.get(i);
                // One empty polyline ends the whole method, so the camera is not moved for any of
                // the polylines.
                if (polyline.getPoints().length < 1) {
                    return;
                }
                builder.include(new LatLng(polyline.getPoints()[0].getLat(), polyline.getPoints()[0].getLog()));

                builder.include(new LatLng(polyline.getPoints()[polyline.getPoints().length - 1].getLat(),
                        polyline.getPoints()[polyline.getPoints().length - 1].getLog()));

            }
            // Without an attached view the Runnable is posted on a Handler for the calling
            // thread's Looper. That thread must have a Looper.
            if (handler == null) {
                handler = new Handler();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LatLngBounds latLngBounds = builder.build();

                    try {
                        // moveCamera jumps to the bounds without animation.
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, Convert.dpToPx(50)));
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Hides markers that are in the given list.
     */
    public static void hideMarkers(ArrayList<Marker> markers) {
        if (markers != null) {
            for (Marker marker : markers) {
                if (marker != null) {
                    marker.setVisible(false);
                }
            }
        }
    }

    /**
     * Shows markers that are in the given list.
     */
    public static void showMarkers(ArrayList<Marker> markers) {
        if (markers != null) {
            for (Marker marker : markers) {
                if (marker != null) {
                    marker.setVisible(true);
                }
            }
        }
    }


    /**
     * Names match ignoring case. A null name never matches.
     */
    public static boolean isRouteNameExist(String name) {
        if (name == null) {
            return false;
        }

        ArrayList<RouteProfile> routeProfiles = CurrentFavouriteLists.getInstance().getFavouriteRoutes();

        if (routeProfiles != null) {
            for (RouteProfile routeProfile : routeProfiles) {
                if (name.equalsIgnoreCase(routeProfile.getName())) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * A null url is returned as null. Language codes are substituted before the url is resolved.
     */
    public static String constructFeedUrl(String url) {
        if (url != null) {
            if (url.contains("$<lang_code>")) {
                url = url.replace("$<lang_code>", Utilities.getCurrentLanguageCode());
            }
            if (url.contains("[langCode]")) {
                url = url.replace("[langCode]", Utilities.getCurrentLanguageCode());
            }

            // A url that is not absolute and has no web or base placeholder is treated as
            // relative. It is prefixed with base_url and app_identifier, and a '/' is added only
            // when the url lacks one.
            if (!(url.startsWith("http") || url.contains("$<web_url>") || url.contains("$<base_url>"))) {
                if (url.startsWith("/")) {
                    url = TAConfigurations.getString("base_url", "https://transit.example/ext_api/") +
                            TAConfigurations.getString("app_identifier", "") + url;
                } else {
                    url = TAConfigurations.getString("base_url", "https://transit.example/ext_api/") +
                            TAConfigurations.getString("app_identifier", "") + "/" + url;
                }
            } else {
                if (url.contains("$<web_url>")) {
                    String webUrl = TAConfigurations.getString("web_url", "");
                    if (webUrl != null) {
                        // A trailing '/' is trimmed so that "$<web_url>/path" does not end up with
                        // a double slash.
                        if (webUrl.endsWith("/")) {
                            webUrl = webUrl.substring(0, webUrl.length() - 1);
                        }
                        url = url.replace("$<web_url>", webUrl);
                    }
                }

                if (url.contains("$<base_url>")) {
                    String baseUrl = TAConfigurations.getString("base_url", "");
                    String appIdentifier = TAConfigurations.getString("app_identifier", "");
                    if (baseUrl != null) {
                        // If the url already contains the app identifier, only the trimmed base
                        // url is substituted. Otherwise the identifier is appended to the base url
                        // with exactly one '/' between them.
                        if (!appIdentifier.isEmpty() && url.contains(appIdentifier)) {
                            if (baseUrl.endsWith("/")) {
                                baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
                            }
                            url = url.replace("$<base_url>", baseUrl);
                        } else {
                            if (baseUrl.endsWith("/")) {
                                baseUrl += appIdentifier;
                            } else {
                                baseUrl += "/" + appIdentifier;
                            }
                            url = url.replace("$<base_url>", baseUrl);
                        }
                    }
                }
            }

            // The web api key placeholder takes precedence. If the url has no api key parameter at
            // all, one is appended with '?' or '&' depending on whether a query already exists.
            // For example, "feed?x=1" gains "&" followed by the key name, '=' and the key.
            if (url.contains("$<web_api_key>")) {
                String webApiKey = TAConfigurations.getString("web_api_key", "");
                url = url.replace("$<web_api_key>", webApiKey);
            } else if (!url.contains(APIResource.KEY_API_KEY + "=")) {
                String apiKey = TAConfigurations.getString(APIResource.KEY_API_KEY, "");
                if (url.endsWith("?")) {
                    url += APIResource.KEY_API_KEY + "=" + apiKey;
                } else if (url.contains("?")) {
                    url += "&" + APIResource.KEY_API_KEY + "=" + apiKey;
                } else {
                    url += "?" + APIResource.KEY_API_KEY + "=" + apiKey;
                }
            } else {
                // The $<api_key> placeholder is replaced only when the url already names the api
                // key parameter.
                if (url.contains("$<api_key>")) {
                    String apiKey = TAConfigurations.getString("api_key", "");
                    url = url.replace("$<api_key>", apiKey);
                }
            }

            // Top-left is filled from the north-east corner and bottom-right from the south-west
            // corner. With no bounds, the area placeholders stay in the url.
            LatLngBounds latLngBounds = CurrentMapObjects.getInstance().getLatLngBounds();
            if(latLngBounds!=null){
                url = url.replace("$<area_tl_lat>", String.valueOf(latLngBounds.northeast.latitude));
                url = url.replace("$<area_tl_lon>", String.valueOf(latLngBounds.northeast.longitude));
                url = url.replace("$<area_br_lat>", String.valueOf(latLngBounds.southwest.latitude));
                url = url.replace("$<area_br_lon>", String.valueOf(latLngBounds.southwest.longitude));
            }


            // A leading '/' is dropped, but a url that is just "/" is kept as it is.
            if (url.startsWith("/") && url.length() > 1) {
                url = url.substring(1);
            }
        }

        return url;
    }
}

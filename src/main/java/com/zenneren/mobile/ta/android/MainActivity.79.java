/*
 * Displays saved routes on a map and reacts to results from screens it launched. A route, either
 * remote with encoded polylines or a local RouteProfile, is shown by clearing the start, end and
 * waypoint markers kept in the CurrentMapObjects singleton, then drawing origin and destination
 * markers and zooming to the route's polylines. The previous route line is passed to
 * drawRoutePolyline, and the line it returns is stored for the next call. Results from other
 * screens either refresh the favourite route and camera lists and their login prompts, or centre
 * the map on a chosen camera.
 */
package com.zenneren.mobile.ta.android;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Polyline;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.LatLng;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.Polylines;
import com.zenneren.mobile.ta.android.json.Remote511Route;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {
    private View myFavoriteView;
    private RelativeLayout rlMy511Routes, rlMy511Cameras;
    private GoogleMap mapView;
    /**
     * Last route line drawn; null until a route is first shown, and handed back to
     * drawRoutePolyline on every redraw.
     */
    private Polyline routePolyline = null;
    private TextView tvFavoriteCamerasLogIn, tvFavoriteRoutesLogIn;
    private LinearLayout llLastUpdatedRoute, llLastUpdatedCamera;
    /**
     * Zero makes isSameLocation require exact coordinates; any other value is a tolerance in
     * meters.
     */
    private long overlapMarkerDistanceMeters;
    private My511RouteListAdapter my511RouteListAdapter;
    private My511CameraListAdapter my511CameraListAdapter;


    /**
     * Display selected remote route on the map
     *
     * @param remote511Route remote 511 route
     */
    private void showRemoteRouteOnMap(Remote511Route remote511Route) {

        // A null route returns at once and leaves the current markers and line untouched.
        if (remote511Route != null) {
            LatLng startPoint;

            LatLng destinationPoint;

            ArrayList<String> encodedPolylines = remote511Route.getEncodedPolyline();

            ArrayList<Polylines> storedPolylines = new ArrayList<>();

            // With no encoded segments both endpoints stay null and storedPolylines stays empty,
            // but the clear, draw and zoom steps below still run.
            if (encodedPolylines == null || encodedPolylines.isEmpty()) {
                startPoint = null;
                destinationPoint = null;
            } else {
                // Collects points from every segment, so start is the first point of the first
                // segment and destination the last point of the last. For segments [A,B] and
                // [C,D], start is A and destination is D.
                List<Point> points = new ArrayList<>();
                for (int i = 0; i < encodedPolylines.size(); i++) {
                    String encodedPolyline = encodedPolylines.get(i);
                    // Null or empty strings are skipped and add no Polylines entry.
                    if (encodedPolyline != null && !encodedPolyline.isEmpty()) {
                        List<Point> points2 = Utilities.decodeGPSPointsForRoute(encodedPolyline);
                        Polylines polylines = new Polylines();
                        // Copies the decoded list into an array, since setPoints takes an array.
                        Point[] decodedPoints = new Point[points2.size()];
                        for (int j = 0; j < decodedPoints.length; j++) {
                            decodedPoints[j] = points2.get(j);
                        }
                        points.addAll(points2);
                        polylines.setPoints(decodedPoints);
                        storedPolylines.add(polylines);
                    }
                }
                // If every segment decoded to no points, both endpoints fall back to null.
                if (points.size() > 0) {
                    Point firstPoint = points.get(0);

                    Point lastPoint = points.get((points.size() - 1));
                    // getLog supplies the longitude.
                    startPoint = new LatLng(firstPoint.getLat(), firstPoint.getLog());

                    destinationPoint = new LatLng(lastPoint.getLat(), lastPoint.getLog());
                } else {
                    startPoint = null;
                    destinationPoint = null;
                }
            }
            // Old markers are cleared before new ones are drawn, so a previous route's pins never
            // remain, even when the new endpoints are null.
            MapUtilities.clearMarker(this, CurrentMapObjects.getInstance().getStartMarker());
            MapUtilities.clearMarker(this, CurrentMapObjects.getInstance().getEndMarker());
            MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWayPointMarkers());

            MapUtilities.drawMarker(this, mapView, R.drawable.ic_route_origin_map, startPoint, 2);
            MapUtilities.drawMarker(this, mapView, R.drawable.ic_route_destination_map, destinationPoint, 3);
            MapUtilities.zoomPanIntoMap(this, mapView, storedPolylines);
            routePolyline = drawRoutePolyline(storedPolylines, routePolyline, mapView);
        }
    }

    /**
     * method to show a local saved route on the map
     *
     * @param routeProfile route we want to display on map
     */
    protected void showLocalRouteOnMap(RouteProfile routeProfile) {
        // Markers are cleared before routeProfile is read, so routeProfile must be non-null.
        MapUtilities.clearMarker(this, CurrentMapObjects.getInstance().getStartMarker());
        MapUtilities.clearMarker(this, CurrentMapObjects.getInstance().getEndMarker());
        MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWayPointMarkers());

        // The start point is rebuilt from the stored latitude and longitude on each call and
        // written back into the profile. If either value is missing, no origin marker is drawn and
        // the stored start point is left as it was.
        if (routeProfile.getStartLat() != null && routeProfile.getStartLng() != null) {
            routeProfile.setStartPoint(new LatLng(routeProfile.getStartLat(), routeProfile.getStartLng()));
            MapUtilities.drawMarker(this, mapView, R.drawable.ic_route_origin_map,
                    routeProfile.getStartPoint(), 2);
        }


        if (routeProfile.getEndLat() != null && routeProfile.getEndLng() != null) {
            routeProfile.setDestinationPoint(new LatLng(routeProfile.getEndLat(), routeProfile.getEndLng()));
            MapUtilities.drawMarker(this, mapView, R.drawable.ic_route_destination_map,
                    routeProfile.getDestinationPoint(), 3);
        }


        // The polylines are derived and cached on the profile. Without a polyline, this method
        // neither zooms nor redraws the route line.
        if (routeProfile.getRoutePolyline() != null) {
            routeProfile.setStoredPolylines(getPolylines(routeProfile.getRoutePolyline()));

            MapUtilities.zoomPanIntoMap(this, mapView, routeProfile.getStoredPolylines());
            routePolyline = drawRoutePolyline(routeProfile.getStoredPolylines(), routePolyline, mapView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9526: favourite routes/cameras changed, 9527: a camera was selected
        if (requestCode == 9526 && resultCode == RESULT_OK) {
            if (myFavoriteView.getVisibility() == View.VISIBLE) {
                populateCombineRoutes();
                populateCameraArrays();
                my511RouteListAdapter.notifyDataSetChanged();
                my511CameraListAdapter.notifyDataSetChanged();
                refreshMy511Cameras(true);
                refreshMy511Routes(true);
                // An empty token hides both last-updated rows and shows the log-in prompts.
                // Otherwise a last-updated row appears only for a section that is itself visible.
                if (MyApplication.getInstance().getToken().isEmpty()) {
                    llLastUpdatedRoute.setVisibility(View.GONE);
                    llLastUpdatedCamera.setVisibility(View.GONE);
                    tvFavoriteCamerasLogIn.setVisibility(View.VISIBLE);
                    tvFavoriteRoutesLogIn.setVisibility(View.VISIBLE);
                } else {
                    if (rlMy511Routes.getVisibility() == View.VISIBLE) {
                        llLastUpdatedRoute.setVisibility(View.VISIBLE);
                    }
                    if (rlMy511Cameras.getVisibility() == View.VISIBLE) {
                        llLastUpdatedCamera.setVisibility(View.VISIBLE);
                    }
                    tvFavoriteCamerasLogIn.setVisibility(View.GONE);
                    tvFavoriteRoutesLogIn.setVisibility(View.GONE);

                }
            }
        } else if (requestCode == 9527 && resultCode == RESULT_OK && data != null) {
            // Missing extras default to 0.
            double camera_latitude = data.getDoubleExtra("selectedCameraLatitude", 0d);
            double camera_longitude = data.getDoubleExtra("selectedCameraLongitude", 0d);
            // A zero in either coordinate is treated as no selection, and the camera does not
            // move. Otherwise the map jumps to zoom level 15.1 without animation.
            if (camera_latitude != 0 && camera_longitude != 0) {
                LatLng cameraPoint = new LatLng(camera_latitude, camera_longitude);
                mapView.moveCamera(CameraUpdateFactory.newLatLngZoom(cameraPoint, 15.1f));
            }
        }
    }

    /**
     * Exact match when no overlap distance is set, otherwise within overlapMarkerDistanceMeters
     */
    private boolean isSameLocation(Double originPtLat, Double originLonLat, Double lat, Double log) {
        // Compares exactly with Double.compare. The Double arguments are unboxed, so none may be
        // null.
        if (overlapMarkerDistanceMeters == 0) {
            if (Double.compare(originPtLat, lat) == 0 && Double.compare(originLonLat, log) == 0) {
                return true;
            }
        } else {
            // Measures from the candidate point to the origin. The match is strict: with a
            // tolerance of 50, a distance of 30 matches and a distance of exactly 50 does not.
            com.zenneren.mobile.ta.android.json.Location location =
                    new com.zenneren.mobile.ta.android.json.Location(lat, log);
            double distance = Utilities.getDistance(location, originPtLat, originLonLat);
            if (distance < overlapMarkerDistanceMeters) {
                return true;
            }
        }
        return false;
    }



}

package com.zenneren.mobile.ta.android.utilities;
import android.graphics.Color;
import androidx.fragment.app.FragmentActivity;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Polyline;
import com.androidmapsextensions.PolylineOptions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.RoundCap;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.BridgeRestriction;
import com.zenneren.mobile.ta.android.json.Closure;
import com.zenneren.mobile.ta.android.json.Detour;
import com.zenneren.mobile.ta.android.json.EvacuationRoutes;
import com.zenneren.mobile.ta.android.json.EventData;
import com.zenneren.mobile.ta.android.json.ForecastedDrivingCondition;
import com.zenneren.mobile.ta.android.json.ForecastedDrivingPlacemark;
import com.zenneren.mobile.ta.android.json.Parkway;
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.Restriction;
import com.zenneren.mobile.ta.android.json.TowZone;
import com.zenneren.mobile.ta.android.json.WeightRestriction;

import java.util.ArrayList;
import java.util.List;

/**
 * Map utilities used to draw map objects and for other map related activities
 *
 */
public class MapUtilities {

    /**
     * Draws the bridge restriction detour and records it in the bridge restriction detour list.
     * Exceptions are printed and swallowed, so a bad color or path draws nothing. This method
     * calls the map directly and so must run on the UI thread.
     */
    public static void drawBridgeRestrictionDetourPolyline(FragmentActivity activity, GoogleMap googleMap, BridgeRestriction incidentDetail) {
        if (incidentDetail != null) {
            try {
                Polyline polyline;
                List<Point> points;
                PolylineOptions polylineOptions = new PolylineOptions();
                // The color and width are applied before the path check, so an invalid color
                // aborts the method even when there is no path to draw.
                polylineOptions.color(Color.parseColor(incidentDetail.getDetourColor()));
                polylineOptions.width(Convert.dpToPx(incidentDetail.getDetourWidth()));
                // Z-index 1 keeps this line below the closure lines drawn at z-index 2.
                polylineOptions.zIndex(1);

                polylineOptions.endCap(new RoundCap());
                polylineOptions.startCap(new RoundCap());
                polylineOptions.jointType(JointType.ROUND);

                // With no detour path, an empty polyline is still added and tracked.
                if (incidentDetail.getDetourPolyline() != null && !incidentDetail.getDetourPolyline().isEmpty()) {
                    // Decode gps points for route
                    points = Utilities.decodeGPSPointsForRoute(incidentDetail.getDetourPolyline());

                    // Add polyline coordinates
                    for (int i = 0; i < points.size(); i++) {
                        polylineOptions.add(new LatLng(points.get(i).getLat(), points.get(i).getLog()));
                    }
                }
                // Add polyline to map
                if (CurrentMapObjects.getInstance().getBridgeRestrictionDetourPolylines() != null && googleMap != null) {
                    polyline = googleMap.addPolyline(polylineOptions);
                    CurrentMapObjects.getInstance().getBridgeRestrictionDetourPolylines().add(polyline);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Draws the weight restriction detour the same way as the bridge restriction detour. The
     * result goes into the weight restriction detour list.
     */
    public static void drawWeightRestrictionDetourPolyline(FragmentActivity activity, GoogleMap googleMap, WeightRestriction incidentDetail) {
        if (incidentDetail != null) {
            try {
                Polyline polyline;
                List<Point> points;
                PolylineOptions polylineOptions = new PolylineOptions();
                polylineOptions.color(Color.parseColor(incidentDetail.getDetourColor()));
                polylineOptions.width(Convert.dpToPx(incidentDetail.getDetourWidth()));
                polylineOptions.zIndex(1);

                polylineOptions.endCap(new RoundCap());
                polylineOptions.startCap(new RoundCap());
                polylineOptions.jointType(JointType.ROUND);

                if (incidentDetail.getDetourPolyline() != null && !incidentDetail.getDetourPolyline().isEmpty()) {
                    // Decode gps points for route
                    points = Utilities.decodeGPSPointsForRoute(incidentDetail.getDetourPolyline());

                    // Add polyline coordinates
                    for (int i = 0; i < points.size(); i++) {
                        polylineOptions.add(new LatLng(points.get(i).getLat(), points.get(i).getLog()));
                    }
                }
                // Add polyline to map
                if (CurrentMapObjects.getInstance().getWeightRestrictionDetourPolylines() != null && googleMap != null) {
                    polyline = googleMap.addPolyline(polylineOptions);
                    CurrentMapObjects.getInstance().getWeightRestrictionDetourPolylines().add(polyline);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Draws the restricted segment itself, using the encoded color, width and path, and tracks it
     * in the bridge restriction list.
     */
    public static void drawBridgeRestrictionPolyline(FragmentActivity activity, GoogleMap googleMap, BridgeRestriction incidentDetail) {
        if (incidentDetail != null) {
            try {
                Polyline polyline;
                List<Point> points;
                PolylineOptions polylineOptions = new PolylineOptions();
                polylineOptions.color(Color.parseColor(incidentDetail.getEncodedColor()));
                polylineOptions.width(Convert.dpToPx(incidentDetail.getEncodedWidth()));
                polylineOptions.zIndex(1);

                polylineOptions.endCap(new RoundCap());
                polylineOptions.startCap(new RoundCap());
                polylineOptions.jointType(JointType.ROUND);

                if (incidentDetail.getEncodedPolyline() != null && !incidentDetail.getEncodedPolyline().isEmpty()) {
                    // Decode gps points for route
                    points = Utilities.decodeGPSPointsForRoute(incidentDetail.getEncodedPolyline());

                    // Add polyline coordinates
                    for (int i = 0; i < points.size(); i++) {
                        polylineOptions.add(new LatLng(points.get(i).getLat(), points.get(i).getLog()));
                    }
                }
                // Add polyline to map
                if (CurrentMapObjects.getInstance().getBridgeRestrictionPolylines() != null && googleMap != null) {
                    polyline = googleMap.addPolyline(polylineOptions);
                    CurrentMapObjects.getInstance().getBridgeRestrictionPolylines().add(polyline);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Draws the weight-restricted segment, using the encoded color, width and path, and tracks it
     * in the weight restriction list.
     */
    public static void drawWeightRestrictionPolyline(FragmentActivity activity, GoogleMap googleMap, WeightRestriction incidentDetail) {
        if (incidentDetail != null) {
            try {
                Polyline polyline;
                List<Point> points;
                PolylineOptions polylineOptions = new PolylineOptions();
                polylineOptions.color(Color.parseColor(incidentDetail.getEncodedColor()));
                polylineOptions.width(Convert.dpToPx(incidentDetail.getEncodedWidth()));
                polylineOptions.zIndex(1);

                polylineOptions.endCap(new RoundCap());
                polylineOptions.startCap(new RoundCap());
                polylineOptions.jointType(JointType.ROUND);

                if (incidentDetail.getEncodedPolyline() != null && !incidentDetail.getEncodedPolyline().isEmpty()) {
                    // Decode gps points for route
                    points = Utilities.decodeGPSPointsForRoute(incidentDetail.getEncodedPolyline());

                    // Add polyline coordinates
                    for (int i = 0; i < points.size(); i++) {
                        polylineOptions.add(new LatLng(points.get(i).getLat(), points.get(i).getLog()));
                    }
                }
                // Add polyline to map
                if (CurrentMapObjects.getInstance().getWeightRestrictionPolylines() != null && googleMap != null) {
                    polyline = googleMap.addPolyline(polylineOptions);
                    CurrentMapObjects.getInstance().getWeightRestrictionPolylines().add(polyline);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Draws the detour path and then the encoded path of a closure, each only if its string is
     * non-empty. Both are tracked in the closure detour list, so they are removed together. This
     * method touches the map directly, so it must run on the UI thread.
     */
    public static void drawClosureDetourPolyline(FragmentActivity activity, GoogleMap googleMap, Closure incidentDetail) {
        if (incidentDetail != null) {
            try {
                Polyline polyline;
                List<Point> points;
                PolylineOptions polylineOptions;
                if ((incidentDetail.getDetourPolyline() != null && !incidentDetail.getDetourPolyline().isEmpty())) {
                    polylineOptions = new PolylineOptions();
                    polylineOptions.color(Color.parseColor(incidentDetail.getDetourColor()));
                    polylineOptions.width(Convert.dpToPx(incidentDetail.getDetourWidth()));
                    // Z-index 2 places closure lines above the polylines drawn at z-index 1 by the
                    // other methods in this class.
                    polylineOptions.zIndex(2);

                    polylineOptions.endCap(new RoundCap());
                    polylineOptions.startCap(new RoundCap());
                    polylineOptions.jointType(JointType.ROUND);

                    // Decode gps points for route
                    points = Utilities.decodeGPSPointsForRoute(incidentDetail.getDetourPolyline());

                    // Add polyline coordinates
                    for (int i = 0; i < points.size(); i++) {
                        polylineOptions.add(new LatLng(points.get(i).getLat(), points.get(i).getLog()));
                    }

                    // Add polyline to map
                    if (CurrentMapObjects.getInstance().getClosureDetourPolylines() != null && googleMap != null) {
                        polyline = googleMap.addPolyline(polylineOptions);
                        CurrentMapObjects.getInstance().getClosureDetourPolylines().add(polyline);
                    }
                }
                // This is independent of the detour branch. If parsing or decoding the detour
                // fails, the catch skips this branch as well.
                if (incidentDetail.getEncodedPolyline() != null && !incidentDetail.getEncodedPolyline().isEmpty()) {
                    polylineOptions = new PolylineOptions();
                    polylineOptions.color(Color.parseColor(incidentDetail.getEncodedColor()));
                    polylineOptions.width(Convert.dpToPx(incidentDetail.getEncodedWidth()));
                    polylineOptions.zIndex(2);
                    polylineOptions.endCap(new RoundCap());
                    polylineOptions.startCap(new RoundCap());
                    polylineOptions.jointType(JointType.ROUND);

                    // Decode gps points for route
                    points = Utilities.decodeGPSPointsForRoute(incidentDetail.getEncodedPolyline());

                    // Add polyline coordinates
                    for (int i = 0; i < points.size(); i++) {
                        polylineOptions.add(new LatLng(points.get(i).getLat(), points.get(i).getLog()));
                    }

                    // Add polyline to map
                    if (CurrentMapObjects.getInstance().getClosureDetourPolylines() != null && googleMap != null) {
                        polyline = googleMap.addPolyline(polylineOptions);
                        CurrentMapObjects.getInstance().getClosureDetourPolylines().add(polyline);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Draws one polyline per weather restriction and records each in CurrentMapObjects so it can
     * be removed later. The polylines are added on the UI thread, while the options are built on
     * the calling thread.
     */
    public static void drawWeatherRestrictionPolylines(final FragmentActivity activity, final GoogleMap mapView, final ArrayList<Restriction> weatherRestrictions) {

        if (weatherRestrictions != null) {
            try {
                // The loop walks a copy, so if the caller's list changes while the loop runs it
                // does not throw ConcurrentModificationException. The copy is shallow, so the
                // elements are shared.
                ArrayList<Restriction> weatherRestrictionsClone = new ArrayList<>(weatherRestrictions);
                for (Restriction info : weatherRestrictionsClone) {

                    PolylineOptions polylineOptions = new PolylineOptions();
                    // Color.parseColor throws IllegalArgumentException for an unrecognised color.
                    // Because the try wraps the whole loop, that exception ends the loop, and the
                    // remaining restrictions are not drawn. Polylines already posted stay posted.
                    polylineOptions.color(Color.parseColor(info.getEncodedColor()));
                    polylineOptions.width(Convert.dpToPx(info.getEncodedWidth()));
                    polylineOptions.zIndex(1);

                    polylineOptions.endCap(new RoundCap());
                    polylineOptions.startCap(new RoundCap());
                    polylineOptions.jointType(JointType.ROUND);

                    if (info.getEncodedPolyline() != null && !info.getEncodedPolyline().isEmpty()) {
                        // Decode gps points for route
                        List<Point> points = Utilities.decodeGPSPointsForRoute(info.getEncodedPolyline());

                        // Add polyline coordinates
                        for (int i = 0; i < points.size(); i++) {
                            polylineOptions.add(new LatLng(points.get(i).getLat(), points.get(i).getLog()));
                        }
                    }

                    // Map objects are added on the UI thread. Each item posts its own Runnable, so
                    // polylines appear in list order, and they may appear after this method
                    // returns.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // CurrentMapObjects and mapView are checked when the Runnable runs,
                            // not when it is posted. If the tracking list is null by then, the
                            // polyline is never added.
                            if (CurrentMapObjects.getInstance().getWeatherRestrictionPolylines() != null && mapView != null) {
                                CurrentMapObjects.getInstance().getWeatherRestrictionPolylines().add(mapView.addPolyline(polylineOptions));
                            }
                        }
                    });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Draws one polyline per tow zone, the same way as the weather restrictions: the loop walks a
     * copy of the list, the adds are posted to the UI thread, and one bad color or width stops the
     * rest of the list.
     */
    public static void drawTowZonePolylines(final FragmentActivity activity, final GoogleMap mapView, String zoom, final ArrayList<TowZone> towZones) {

        if (towZones != null) {
            try {
                ArrayList<TowZone> towZonesClone = new ArrayList<>(towZones);
                for (TowZone info : towZonesClone) {

                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.color(Color.parseColor(info.getColor()));
                    polylineOptions.width(Convert.dpToPx(info.getWidth()));
                    polylineOptions.zIndex(1);

                    polylineOptions.endCap(new RoundCap());
                    polylineOptions.startCap(new RoundCap());
                    polylineOptions.jointType(JointType.ROUND);

                    // If the path is null or empty, a polyline with no points is still posted and
                    // tracked.
                    if (info.getPolylinePath() != null && !info.getPolylinePath().isEmpty()) {
                        // Decode gps points for route
                        List<Point> points = Utilities.decodeGPSPointsForRoute(info.getPolylinePath());

                        // Add polyline coordinates
                        for (int i = 0; i < points.size(); i++) {
                            polylineOptions.add(new LatLng(points.get(i).getLat(), points.get(i).getLog()));
                        }
                    }

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (CurrentMapObjects.getInstance().getTowZonePolylines() != null && mapView != null) {
                                CurrentMapObjects.getInstance().getTowZonePolylines().add(mapView.addPolyline(polylineOptions));
                            }
                        }
                    });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Draws one polyline per parkway. It uses the copy, UI-thread posting and abort-on-exception
     * rules of the other list drawers.
     */
    public static void drawParkwayPolylines(final FragmentActivity activity, final GoogleMap mapView, String zoom, final ArrayList<Parkway> parkways) {

        if (parkways != null) {
            try {
                ArrayList<Parkway> parkwayClone = new ArrayList<>(parkways);
                for (Parkway info : parkwayClone) {

                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.color(Color.parseColor(info.getColor()));
                    polylineOptions.width(Convert.dpToPx(info.getWidth()));
                    polylineOptions.zIndex(1);

                    polylineOptions.endCap(new RoundCap());
                    polylineOptions.startCap(new RoundCap());
                    polylineOptions.jointType(JointType.ROUND);

                    if (info.getPolyline() != null && !info.getPolyline().isEmpty()) {
                        // Decode gps points for route
                        List<Point> points = Utilities.decodeGPSPointsForRoute(info.getPolyline());

                        // Add polyline coordinates
                        for (int i = 0; i < points.size(); i++) {
                            polylineOptions.add(new LatLng(points.get(i).getLat(), points.get(i).getLog()));
                        }
                    }

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (CurrentMapObjects.getInstance().getParkwayPolylines() != null && mapView != null) {
                                CurrentMapObjects.getInstance().getParkwayPolylines().add(mapView.addPolyline(polylineOptions));
                            }
                        }
                    });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Draws only the placemarks of the forecasted driving condition whose id matches id, ignoring
     * case. Each placemark becomes its own polyline in the forecasted driving list.
     */
    public static void drawForecastedDrivingPolylines(final FragmentActivity activity, final GoogleMap mapView, String zoom, final ArrayList<ForecastedDrivingCondition> forecastedDrivingConditions, String id) {

        // An id of "-1" means no forecasted driving condition is selected
        if (!id.equalsIgnoreCase("-1")) {
            if (forecastedDrivingConditions != null) {
                try {
                    ArrayList<ForecastedDrivingCondition> forecastedDrivingConditionClone = new ArrayList<>(forecastedDrivingConditions);
                    for (ForecastedDrivingCondition condition : forecastedDrivingConditionClone) {
                        // Any other condition with the same id, ignoring case, is also drawn.
                        if (condition.getId().equalsIgnoreCase(id)) {
                            if (condition.getPlacemarks() != null && condition.getPlacemarks().size() > 0) {

                                for (ForecastedDrivingPlacemark info : condition.getPlacemarks()) {

                                    PolylineOptions polylineOptions = new PolylineOptions();
                                    polylineOptions.color(Color.parseColor(info.getColor()));
                                    // The width is truncated before the dp conversion, so 3.9
                                    // becomes 3 dp.
                                    polylineOptions.width(Convert.dpToPx((int) info.getWidth()));
                                    polylineOptions.zIndex(1);

                                    polylineOptions.endCap(new RoundCap());
                                    polylineOptions.startCap(new RoundCap());
                                    polylineOptions.jointType(JointType.ROUND);

                                    if (info.getPolyline() != null && !info.getPolyline().isEmpty()) {
                                        // Decode gps points for route
                                        List<Point> points = Utilities.decodeGPSPointsForRoute(info.getPolyline());

                                        // Add polyline coordinates
                                        for (int i = 0; i < points.size(); i++) {
                                            polylineOptions.add(new LatLng(points.get(i).getLat(), points.get(i).getLog()));
                                        }
                                    }

                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (CurrentMapObjects.getInstance().getForecastedDrivingPolylines() != null && mapView != null) {
                                                CurrentMapObjects.getInstance().getForecastedDrivingPolylines().add(mapView.addPolyline(polylineOptions));
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Draws up to two polylines per detour: the detour path and the encoded path. Both go into the
     * same detour list, so clearing that list removes both. Unlike the other list drawers, a path
     * that is null or empty adds nothing.
     */
    public static void drawDetourPolylines(final FragmentActivity activity, final GoogleMap mapView, String zoom, final ArrayList<Detour> detours) {
        if (detours != null) {
            try {
                ArrayList<Detour> detourClone = new ArrayList<>(detours);
                for (Detour info : detourClone) {
                    List<Point> points;
                    if ((info.getDetourPolyline() != null && !info.getDetourPolyline().isEmpty())) {
                        PolylineOptions polylineOptions = new PolylineOptions();
                        polylineOptions.color(Color.parseColor(info.getDetourColor()));
                        polylineOptions.width(Convert.dpToPx(info.getDetourWidth()));
                        polylineOptions.zIndex(1);

                        polylineOptions.endCap(new RoundCap());
                        polylineOptions.startCap(new RoundCap());
                        polylineOptions.jointType(JointType.ROUND);

                        // Decode gps points for route
                        points = Utilities.decodeGPSPointsForRoute(info.getDetourPolyline());

                        // Add polyline coordinates
                        for (int i = 0; i < points.size(); i++) {
                            polylineOptions.add(new LatLng(points.get(i).getLat(), points.get(i).getLog()));
                        }

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (CurrentMapObjects.getInstance().getDetourPolylines() != null && mapView != null) {
                                    CurrentMapObjects.getInstance().getDetourPolylines().add(mapView.addPolyline(polylineOptions));
                                }
                            }
                        });
                    }
                    // This check is independent of the detour path above, so a detour that has
                    // only an encoded path still draws that path.
                    if (info.getEncodedPolyline() != null && !info.getEncodedPolyline().isEmpty()) {
                        PolylineOptions polylineOptions = new PolylineOptions();
                        polylineOptions.color(Color.parseColor(info.getEncodedColor()));
                        polylineOptions.width(Convert.dpToPx(info.getEncodedWidth()));
                        polylineOptions.zIndex(1);

                        polylineOptions.endCap(new RoundCap());
                        polylineOptions.startCap(new RoundCap());
                        polylineOptions.jointType(JointType.ROUND);

                        // Decode gps points for route
                        points = Utilities.decodeGPSPointsForRoute(info.getEncodedPolyline());

                        // Add polyline coordinates
                        for (int i = 0; i < points.size(); i++) {
                            polylineOptions.add(new LatLng(points.get(i).getLat(), points.get(i).getLog()));
                        }

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (CurrentMapObjects.getInstance().getDetourPolylines() != null && mapView != null) {
                                    CurrentMapObjects.getInstance().getDetourPolylines().add(mapView.addPolyline(polylineOptions));
                                }
                            }
                        });
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Draws one polyline per evacuation route. It uses the copy, UI-thread posting and
     * abort-on-exception rules of the other list drawers.
     */
    public static void drawEvacuationRoutesPolylines(final FragmentActivity activity, final GoogleMap mapView, String zoom, final ArrayList<EvacuationRoutes> evacuationRoutes) {
        if (evacuationRoutes != null) {
            try {
                ArrayList<EvacuationRoutes> evacuationRoutesClone = new ArrayList<>(evacuationRoutes);
                for (EvacuationRoutes info : evacuationRoutesClone) {

                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.color(Color.parseColor(info.getColor()));
                    polylineOptions.width(Convert.dpToPx(info.getWidth()));
                    polylineOptions.zIndex(1);

                    polylineOptions.endCap(new RoundCap());
                    polylineOptions.startCap(new RoundCap());
                    polylineOptions.jointType(JointType.ROUND);

                    if (info.getPolylinePath() != null && !info.getPolylinePath().isEmpty()) {
                        // Decode gps points for route
                        List<Point> points = Utilities.decodeGPSPointsForRoute(info.getPolylinePath());

                        // Add polyline coordinates
                        for (int i = 0; i < points.size(); i++) {
                            polylineOptions.add(new LatLng(points.get(i).getLat(), points.get(i).getLog()));
                        }
                    }

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (CurrentMapObjects.getInstance().getEvacuationRoutesPolylines() != null && mapView != null) {
                                CurrentMapObjects.getInstance().getEvacuationRoutesPolylines().add(mapView.addPolyline(polylineOptions));
                            }
                        }
                    });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Moves the camera to fit the event's detour and encoded paths together. Nothing moves if
     * neither path yields any points.
     */
    public static void zoomPanIntoMapSmallPaddingForEventPopupPolylines(FragmentActivity fragmentActivity, GoogleMap googleMap, EventData event, boolean isSmallPanelExpanded) {

        List<Point> points = new ArrayList<>();

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        try {
            if (event != null) {
                if (event.getDetourPolyline() != null && !event.getDetourPolyline().isEmpty()) {
                    // Decode gps points for route
                    points.addAll(Utilities.decodeGPSPointsForRoute(event.getDetourPolyline()));
                }

                if (event.getEncodedPolyline() != null && !event.getEncodedPolyline().isEmpty()) {
                    // Decode gps points for route
                    points.addAll(Utilities.decodeGPSPointsForRoute(event.getEncodedPolyline()));
                }
            }

            // LatLngBounds.Builder.build() throws IllegalStateException when no point was
            // included, so an empty result skips the camera move.
            if (points.size() > 0) {
                for (int i = 0; i < points.size(); i++) {
                    builder.include(new LatLng(points.get(i).getLat(), points.get(i).getLog()));
                }

                LatLngBounds bounds = builder.build();

                try {
                    // Padding offsets the framed area away from the panel: it is left padding when
                    // the small panel is expanded and top padding otherwise. The padding is in
                    // effect when the camera update is issued and is reset to zero immediately
                    // afterwards.
                    if (isSmallPanelExpanded) {
                        googleMap.setPadding(700, 0, 0, 0);
                        // The 160 dp margin keeps the path's extreme points away from the map
                        // edges.
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, Convert.dpToPx(160)));
                        googleMap.setPadding(0, 0, 0, 0);
                    } else {
                        googleMap.setPadding(0, 600, 0, 0);
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, Convert.dpToPx(160)));
                        googleMap.setPadding(0, 0, 0, 0);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fits the camera to a single encoded polyline, using the same padding and margin rules as the
     * event version.
     */
    public static void zoomPanIntoMapSmallPaddingForPolyline(FragmentActivity fragmentActivity, GoogleMap googleMap, String encodedPolyline, boolean isSmallPanelExpanded) {

        List<Point> points = new ArrayList<>();

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        try {

            if (encodedPolyline != null && !encodedPolyline.isEmpty()) {
                points.clear();
                // Decode gps points for route
                points.addAll(Utilities.decodeGPSPointsForRoute(encodedPolyline));
            }

            if (points.size() > 0) {
                for (int i = 0; i < points.size(); i++) {
                    builder.include(new LatLng(points.get(i).getLat(), points.get(i).getLog()));
                }

                LatLngBounds bounds = builder.build();

                try {
                    if (isSmallPanelExpanded) {
                        googleMap.setPadding(700, 0, 0, 0);
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, Convert.dpToPx(160)));
                        googleMap.setPadding(0, 0, 0, 0);
                    } else {
                        googleMap.setPadding(0, 600, 0, 0);
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, Convert.dpToPx(160)));
                        googleMap.setPadding(0, 0, 0, 0);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

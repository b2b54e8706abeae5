package com.zenneren.mobile.ta.android.utilities;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Handler;
import android.util.Log;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentActivity;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.androidmapsextensions.Polygon;
import com.androidmapsextensions.PolygonOptions;
import com.androidmapsextensions.Polyline;
import com.androidmapsextensions.PolylineOptions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.RoundCap;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.MyApplication;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.Aerodromes;
import com.zenneren.mobile.ta.android.json.Airport;
import com.zenneren.mobile.ta.android.json.BorderCrossing;
import com.zenneren.mobile.ta.android.json.BorderWaitTime;
import com.zenneren.mobile.ta.android.json.BorderWaitTimePort;
import com.zenneren.mobile.ta.android.json.Bridge;
import com.zenneren.mobile.ta.android.json.BridgeRestriction;
import com.zenneren.mobile.ta.android.json.Cameras;
import com.zenneren.mobile.ta.android.json.Closure;
import com.zenneren.mobile.ta.android.json.ClosureOnRoad;
import com.zenneren.mobile.ta.android.json.Congestion;
import com.zenneren.mobile.ta.android.json.Construction;
import com.zenneren.mobile.ta.android.json.Detour;
import com.zenneren.mobile.ta.android.json.Drawbridge;
import com.zenneren.mobile.ta.android.json.EVChargingStation;
import com.zenneren.mobile.ta.android.json.EvacuationRoutes;
import com.zenneren.mobile.ta.android.json.EventData;
import com.zenneren.mobile.ta.android.json.ExpressLanes;
import com.zenneren.mobile.ta.android.json.Ferry;
import com.zenneren.mobile.ta.android.json.FerryTerminal;
import com.zenneren.mobile.ta.android.json.ForecastedDrivingCondition;
import com.zenneren.mobile.ta.android.json.ForecastedDrivingPlacemark;
import com.zenneren.mobile.ta.android.json.Hazard;
import com.zenneren.mobile.ta.android.json.HeightRestriction;
import com.zenneren.mobile.ta.android.json.Incidents;
import com.zenneren.mobile.ta.android.json.MarineWeather;
import com.zenneren.mobile.ta.android.json.MessageSigns;
import com.zenneren.mobile.ta.android.json.MountainPass;
import com.zenneren.mobile.ta.android.json.OldCurveSpeed;
import com.zenneren.mobile.ta.android.json.OverDimensionalLoad;
import com.zenneren.mobile.ta.android.json.PAActiveRoadWork;
import com.zenneren.mobile.ta.android.json.PAPlannedRoadWork;
import com.zenneren.mobile.ta.android.json.ParkRide;
import com.zenneren.mobile.ta.android.json.Parkway;
import com.zenneren.mobile.ta.android.json.PenndotBridge;
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.Polylines;
import com.zenneren.mobile.ta.android.json.RadioEvent;
import com.zenneren.mobile.ta.android.json.RestArea;
import com.zenneren.mobile.ta.android.json.Restriction;
import com.zenneren.mobile.ta.android.json.RoadCondition;
import com.zenneren.mobile.ta.android.json.RoadWeatherAlert;
import com.zenneren.mobile.ta.android.json.RoadWork;
import com.zenneren.mobile.ta.android.json.Roundabout;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.json.SafetyMessage;
import com.zenneren.mobile.ta.android.json.ScenicByways;
import com.zenneren.mobile.ta.android.json.SeasonalLoad;
import com.zenneren.mobile.ta.android.json.Septa;
import com.zenneren.mobile.ta.android.json.ServicePlaza;
import com.zenneren.mobile.ta.android.json.Snowplow;
import com.zenneren.mobile.ta.android.json.SpecialEvent;
import com.zenneren.mobile.ta.android.json.TollPlaza;
import com.zenneren.mobile.ta.android.json.TowYard;
import com.zenneren.mobile.ta.android.json.TowZone;
import com.zenneren.mobile.ta.android.json.TrackMyPlow;
import com.zenneren.mobile.ta.android.json.TrafficSpeed;
import com.zenneren.mobile.ta.android.json.TravelAdvice;
import com.zenneren.mobile.ta.android.json.TruckInspection;
import com.zenneren.mobile.ta.android.json.TruckParking;
import com.zenneren.mobile.ta.android.json.TruckRamp;
import com.zenneren.mobile.ta.android.json.TruckRest;
import com.zenneren.mobile.ta.android.json.TruckRestriction;
import com.zenneren.mobile.ta.android.json.VariableSpeed;
import com.zenneren.mobile.ta.android.json.WayPoints;
import com.zenneren.mobile.ta.android.json.WeatherAlert;
import com.zenneren.mobile.ta.android.json.WeatherClosure;
import com.zenneren.mobile.ta.android.json.WeatherForecast;
import com.zenneren.mobile.ta.android.json.WeatherIncident;
import com.zenneren.mobile.ta.android.json.WeatherReport;
import com.zenneren.mobile.ta.android.json.WeatherStation;
import com.zenneren.mobile.ta.android.json.WeatherWarning;
import com.zenneren.mobile.ta.android.json.WeightRestriction;
import com.zenneren.mobile.ta.android.json.WelcomeCenters;
import com.zenneren.mobile.ta.android.json.WildlifeAlert;
import com.zenneren.mobile.ta.android.json.WinterRoad;
import com.zenneren.mobile.ta.android.json.WinterRoadZone;
import com.zenneren.mobile.ta.android.json.WorkZone;
import com.zenneren.mobile.ta.android.json.WreckedWind;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Map drawing helpers and lookups from event or layer identifiers to marker titles and icons. The
 * drawing helpers queue work onto the UI thread rather than touching the map directly.
 */
@SuppressWarnings("Convert2streamapi")
public class MapUtilities {

    public static final int MARKER_TYPE_START = 2;
    public static final int MARKER_TYPE_DESTINATION = 3;
    public static final int MARKER_TYPE_WAY_POINT = 5;
    public static final int MARKER_TYPE_INCIDENT = 4;
    public static final int MARKER_TYPE_SMART_INCIDENT = 9;
    public static final int MARKER_TYPE_TRANSIT_DETAIL = 8;
    public static final int MARKER_TYPE_PARKING = 7;
    public static final int MARKER_TYPE_ACTUAL_DESTINATION = 6;
    public static final int MARKER_TYPE_AMA_CAMERA = 10;
    public static final int MARKER_TYPE_FERRY = 11;
    public static final int MARKER_TYPE_BORDER_WAIT_TIME = 12;
    public static final int MARKER_TYPE_MESSAGE_SIGN = 13;
    public static final int MARKER_TYPE_SNOWPLOW = 14;
    public static final int MARKER_TYPE_TRUCK_PARKING = 15;
    public static final int MARKER_TYPE_TRUCK_RESTRICTION = 16;
    public static final int MARKER_TYPE_ROAD_WORK = 17;
    public static final int MARKER_TYPE_CONSTRUCTION = 18;
    public static final int MARKER_TYPE_TRUCK_INSPECTION = 21;
    public static final int MARKER_TYPE_AL_TOP_PLACE = 20;
    public static final int MARKER_TYPE_TRUCK_REST = 22;
    public static final int MARKER_TYPE_SEASONAL_LOAD = 23;
    public static final int MARKER_TYPE_ROUNDABOUT = 24;
    public static final int MARKER_TYPE_TRACK_MY_PLOW = 25;
    public static final int MARKER_TYPE_PUBLIC_REST_AREA = 26;
    public static final int MARKER_TYPE_REST_AREA = 27;
    public static final int MARKER_TYPE_OVER_DIMENSIONAL_LOAD = 96;

    public static final int SMART_INCIDENT_TYPE_ACCIDENT = 1;
    public static final int SMART_INCIDENT_TYPE_CONSTRUCTION = 2;
    public static final int SMART_INCIDENT_TYPE_POOR_ROAD_CONDITION = 3;
    public static final int SMART_INCIDENT_TYPE_EVENT = 4;
    public static final int SMART_INCIDENT_TYPE_OTHER = 5;
    public static final int MARKER_TYPE_CLOSURE = 66;

    public static final int MARKER_TYPE_SPECIAL_EVENT = 67;

    public static final int MARKER_TYPE_WEATHER_ALERT = 68;
    public static final int MARKER_TYPE_WEATHER_INCIDENT = 69;
    public static final int MARKER_TYPE_EXPRESS_LANES = 70;
    public static final int MARKER_TYPE_AERODROMES = 71;
    public static final int WAY_POINT_MAP_MARKER_TYPE_START = 62;
    public static final int WAY_POINT_MAP_MARKER_TYPE_DESTINATION = 63;
    public static final int WAY_POINT_MAP_MARKER_TYPE_WAY_POINT = 65;
    public static final int MARKER_TYPE_WEIGHT_STATION = 78;
    public static final int MARKER_TYPE_WEATHER_STATION = 77;
    public static final int MARKER_TYPE_WEIGHT_RESTRICTION = 76;
    public static final int MARKER_TYPE_BORDER_CROSSING = 75;
    public static final int MARKER_TYPE_WELCOMECENTER = 74;
    public static final int MARKER_TYPE_TOWYARD = 73;
    public static final int MARKER_TYPE_TOWZONE = 72;
    public static final int MARKER_TYPE_RADIO_EVENT = 91;
    public static final int MARKER_TYPE_MARINE_WEATHER = 80;
    public static final int MARKER_TYPE_WRECKED_WIND = 81;
    public static final int MARKER_TYPE_MOUNTAIN_PASS = 82;
    public static final int MARKER_TYPE_WEATHER_FORECAST = 83;
    public static final int MARKER_TYPE_WINTER_ROAD = 85;
    public static final int MARKER_TYPE_TRUCK_RAMP = 79;
    public static final int MARKER_TYPE_FUTURE_CLOSURE = 86;
    public static final int MARKER_TYPE_WORK_ZONE = 92;
    public static final int MARKER_TYPE_BRIDGE_RESTRICTION = 87;
    public static final int MARKER_TYPE_CONGESTION = 93;
    public static final int MARKER_TYPE_WEATHER_CLOSURE = 119;
    public static final int MARKER_TYPE_WEATHER_REPORT = 120;
    public static final int MARKER_TYPE_SCENIC_BYWAYS = 121;
    public static final int MARKER_TYPE_DRAWBRIDGE = 94;
    public static final int MARKER_TYPE_FERRY_TERMINAL = 122;
    public static final int MARKER_TYPE_ROAD_WEATHER_ALERT = 95;
    public static final int MARKER_TYPE_EV_CHARGING_STATION = 97;
    public static final int MARKER_TYPE_SAFETY_MESSAGE = 112;
    public static final int MARKER_TYPE_TRAVEL_ADVICE = 111;
    public static final int MARKER_TYPE_HAZARDS = 110;
    public static final int MARKER_TYPE_VARIABLE_SPEED = 98;
    public static final int MARKER_TYPE_HEIGHT_RESTRICTION = 109;
    public static final int MARKER_TYPE_PA_WEATHER_STATION = 108;
    public static final int MARKER_TYPE_RESTRICTION = 107;
    public static final int MARKER_TYPE_PA_INCIDENT = 106;
    public static final int MARKER_TYPE_PA_PLANNED_ROADWORK = 105;
    public static final int MARKER_TYPE_PA_ACTIVE_ROADWORK = 104;
    public static final int MARKER_TYPE_PA_CAMERA = 103;
    public static final int MARKER_TYPE_SERVICE_PLAZA = 102;
    public static final int MARKER_TYPE_TOLL_PLAZA = 101;
    public static final int MARKER_TYPE_CURVE_SPEED = 99;
    public static final int MARKER_TYPE_PENNDOT_BRIDGE = 100;
    public static final int MARKER_TYPE_PARKWAY_ALERT = 217;
    public static final int MARKER_TYPE_FUTURE_CONSTRUCTION = 218;
    public static final int MARKER_TYPE_SCHOOL_BUS = 216;
    public static final int MARKER_TYPE_AIRPORT = 114;
    public static final int MARKER_TYPE_BRIDGE = 115;
    public static final int MARKER_TYPE_WILDLIFE_ALERT = 116;
    public static final int MARKER_TYPE_WEATHER_WARNING = 117;
    public static final int MARKER_TYPE_TRAFFIC_SPEED = 118;
    public static final int MARKER_TYPE_REGION_RADIO = 113;
    public static final int MARKER_TYPE_PARK_RIDE = 219;
    public static final int MARKER_TYPE_SEPTA = 220;
    private static boolean first = true;
    private static Location previousLocation;
    private static Lock highwayTrafficLock = new ReentrantLock();
    private static Paint paint = new Paint();

    public static void updateMyLocationMarker(Location location, Marker myLocationMarker) {
        myLocationMarker.setRotation(location.getBearing());
        LatLng mapPosition = new LatLng(location.getLatitude(), location.getLongitude());
        myLocationMarker.setPosition(mapPosition);
    }

    public static void followMyLocationMarker(Location location, Marker myLocationMarker) {
        myLocationMarker.setRotation(360);
        LatLng mapPosition = new LatLng(location.getLatitude(), location.getLongitude());
        myLocationMarker.setPosition(mapPosition);
    }

    public static void drawPolylines(final FragmentActivity context, final GoogleMap mMap,
                                     ArrayList<Polylines> polylinesArray, final ArrayList<Polyline> polylines) {
        drawPolylines(context, mMap, polylinesArray, polylines, false, false, false);
    }

    /**
     * Draws each entry of polylinesArray on the UI thread. Entries may optionally be filtered by
     * colour, and the camera may be fitted to the drawn route. An empty or null array draws
     * nothing.
     */
    public static void drawPolylines(final FragmentActivity context, final GoogleMap mMap,
                                     ArrayList<Polylines> polylinesArray, final ArrayList<Polyline> polylines,
                                     boolean removeGreen, boolean highPolylineZIndex, boolean zoomToBounds) {
        if (polylinesArray != null && polylinesArray.size() > 0) {
            // All map changes are posted to the decor view's handler so they run on the UI thread.
            // This means the polylines list is filled after this method returns, not during it.
            final Handler handler = context.getWindow().getDecorView().getHandler();
            LatLngBounds.Builder builder = null;
            if (zoomToBounds) {
                builder = new LatLngBounds.Builder();
            }

            final PolylineOptions polylineOptions = new PolylineOptions();

            int totalPointCount = 0;
            for (int a = 0; a < polylinesArray.size(); a++) {
                Polylines tempPolylines = polylinesArray.get(a);

                // An entry with no points ends the whole call. Entries before it have already been
                // posted, and no camera move is queued.
                if (tempPolylines.getPoints().length < 1)
                    return;

                totalPointCount += tempPolylines.getPoints().length;

                // The bounds only include each entry's first and last point, not the points in
                // between. A route that bends far outside its endpoints can end up partly off
                // screen after the zoom.
                if (builder != null) {
                    builder.include(new LatLng(tempPolylines.getPoints()[0].getLat(),
                            tempPolylines.getPoints()[0].getLog()));
                    builder.include(new LatLng(tempPolylines.getPoints()[tempPolylines.getPoints().length - 1].getLat(),
                            tempPolylines.getPoints()[tempPolylines.getPoints().length - 1].getLog()));
                }

                String displayStyle = tempPolylines.getDisplay();
                tempPolylines.setDisplay(displayStyle);
                // The colour is the first '|'-separated field of the display string, with a
                // leading "0x" turned into "#". For example, "0xFF0000|..." becomes "#FF0000".
                // Color.parseColor throws IllegalArgumentException if the result is not a colour
                // it accepts.
                String color = tempPolylines.getDisplay().split("\\|")[0].replaceFirst("0x", "#");
                int polyColor = Color.parseColor(color);

                // Remove the green polylines when requested
                String tmp = tempPolylines.getDisplay().split("\\|")[0].replaceFirst("0x", "#");
                // This removes the entry from the caller's own list, so polylinesArray is shorter
                // after the call. The colour match ignores case.
                if (tmp.equalsIgnoreCase("#568b4b") && removeGreen) {
                    // Bounds and totalPointCount have already counted this entry, even though it
                    // is not drawn.
                    polylinesArray.remove(a);
                    // the next element has moved into this index
                    a--;
                    continue;
                }

                polylineOptions.color(polyColor);
                polylineOptions.width(15);

                // Higher zIndex values draw above lower ones, so 10 puts these lines over
                // polylines drawn with the default value of 1.
                if (highPolylineZIndex)
                    polylineOptions.zIndex(10); // draw above the other polylines
                else
                    polylineOptions.zIndex(1);

                for (int b = 0; b < tempPolylines.getPoints().length; b++) {
                    polylineOptions.add(new LatLng(tempPolylines.getPoints()[b].getLat(), tempPolylines.getPoints()[b].getLog()));
                }

                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // This runs later on the UI thread. The resulting Polyline is added to the
                        // caller's list so that clearPolylines can remove it.
                        polylines.add(mMap.addPolyline(polylineOptions));
                    }
                };

                handler.post(runnable);
            }

            // The total counts points from every entry reached, including any removed as green.
            Logger.i("counttag", "totalPointCount = " + totalPointCount);

            // The camera move is posted after every polyline runnable. Because the handler runs
            // posts in order, the zoom happens once the lines are queued on the map.
            if (builder != null) {
                final LatLngBounds bounds = builder.build();
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Padding is 50 converted by Utilities.convertPxToDp. newLatLngBounds
                            // with padding throws IllegalStateException if the map has not been
                            // laid out yet. In that case the zoom is skipped and the lines stay
                            // drawn.
                            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, (int) Utilities.convertPxToDp(context.getResources(), 50)));
                        } catch (IllegalStateException ex) {
                            // ignored
                        }
                    }
                };
                handler.post(runnable);
            }
        }
    }

    /**
     * Removes every polyline from the map and empties the list. A null list is ignored.
     */
    public static void clearPolylines(final FragmentActivity context, final ArrayList<Polyline> polylines) {
        if (polylines != null) {
            Runnable runnable = new Runnable() {
                public void run() {
                    for (Polyline polyline : polylines) {
                        polyline.remove();
                    }
                }
            };
            // If called on the UI thread, runOnUiThread runs the removal immediately, so the list
            // is still full when it iterates. The clear below must stay after this call.
            context.runOnUiThread(runnable);

            polylines.clear();
        }
    }

    /**
     * Same contract as clearPolylines, but for polygons. Removal is queued before the list is
     * emptied.
     */
    public static void clearPolygones(final FragmentActivity context, final ArrayList<Polygon> polygons) {
        if (polygons != null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    for (Polygon polygon : polygons) {
                        polygon.remove();
                    }
                }
            };
            context.runOnUiThread(runnable);

            polygons.clear();
        }
    }

    /**
     * Adds one marker per waypoint on the UI thread and records each one in CurrentMapObjects'
     * waypoint marker list. A null list does nothing.
     */
    public static void drawWayPointMarkers(final FragmentActivity context, final GoogleMap mMap, ArrayList<WayPoints> wayPointsArray) {
        if (wayPointsArray != null) {
            for (int a = 0; a < wayPointsArray.size(); a++) {
                final MarkerOptions wayPointMarkerOptions = new MarkerOptions();
                // Anchor (0.5, 1) puts the bottom centre of the icon on the coordinate, so the
                // pin's tip marks the waypoint.
                wayPointMarkerOptions.flat(false).anchor(0.5f, 1f);
                wayPointMarkerOptions.clusterGroup(MARKER_TYPE_WAY_POINT);
                wayPointMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_waypoint));
                // The snippet holds the waypoint's index in wayPointsArray as text, for example
                // "0" for the first. It only stays meaningful while that array keeps its order.
                wayPointMarkerOptions.snippet(String.valueOf(a));

                wayPointMarkerOptions.position(new LatLng(wayPointsArray.get(a).getLat(), wayPointsArray.get(a).getLog()));

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Marker wayPointMarker = mMap.addMarker(wayPointMarkerOptions);
                        // Markers are added in the order the runnables run. They are appended here
                        // rather than placed at a fixed index.
                        CurrentMapObjects.getInstance().getWayPointMarkers().add(wayPointMarker);
                    }
                };
                context.runOnUiThread(runnable);
            }
        }
    }

    /**
     * Maps an incident event type to a display title. Matching ignores case. A null type gives the
     * generic incident title. An empty type gives the marker detail title. Any other unknown value
     * is returned unchanged as the title.
     */
    public static String mappingIncidentEventType(Context context, String eventType) {
        String title = context.getResources().getString(R.string.incident);
        if (eventType != null) {
            if (eventType.equalsIgnoreCase("accidentsAndIncidents")) {
                title = context.getResources().getString(R.string.incident);
            } else if (eventType.equalsIgnoreCase("roadwork")) {
                title = context.getResources().getString(R.string.roadwork);
            } else if (eventType.equalsIgnoreCase("pa_active_roadwork")) {
                title = context.getResources().getString(R.string.pa_active_roadwork);
            } else if (eventType.equalsIgnoreCase("pa_planned_roadwork")) {
                title = context.getResources().getString(R.string.pa_planned_roadwork);
            } else if (eventType.equalsIgnoreCase("wideLoadReport")) {
                title = context.getResources().getString(R.string.wide_load_report);
            } else if (eventType.equalsIgnoreCase("specialEvents")) {
                title = context.getResources().getString(R.string.specialEvents);
            } else if (eventType.equalsIgnoreCase("closures")) {
                title = context.getResources().getString(R.string.closures_layer_name);
            } else if (eventType.equalsIgnoreCase("weather")) {
                title = context.getResources().getString(R.string.weather_incident);
            } else if (eventType.equalsIgnoreCase("weatherConditions")) {
                title = context.getResources().getString(R.string.severer_weather);
            } else if (eventType.equalsIgnoreCase("weatherClosures")) {
                title = context.getResources().getString(R.string.weather_closure);
            } else if (eventType.equalsIgnoreCase("obstruction")) {
                title = context.getResources().getString(R.string.obstruction);
            } else if (eventType.equalsIgnoreCase("trafficConditions")) {
                title = context.getResources().getString(R.string.congestion_layer_name);
            } else if (eventType.equalsIgnoreCase("safetymessage")) {
                title = context.getResources().getString(R.string.safety_message_layer_name);
            } else if (eventType.equalsIgnoreCase("traveladvice")) {
                title = context.getResources().getString(R.string.travel_advice_layer_name);
            } else {
                if (eventType.isEmpty()) {
                    title = context.getResources().getString(R.string.marker_detail);
                } else {
                    title = eventType;
                }
            }
        }

        return title;
    }

    /**
     * Maps an event type to an icon resource. Matching ignores case. A null, empty or unknown type
     * falls back to the generic incident icon. The context is not used.
     */
    public static int getIncidentIconImage(FragmentActivity context, String eventType) {
        int iconImage = R.drawable.ic_marker_incident;
        if (eventType != null) {
            if (!eventType.isEmpty()) {
                if (eventType.equalsIgnoreCase("accidentsAndIncidents")) {
                    iconImage = R.drawable.ic_marker_incident;
                } else if (eventType.equalsIgnoreCase("obstruction")) {
                    iconImage = R.drawable.ic_marker_obstruction;
                } else if (eventType.equalsIgnoreCase("roadwork")) {
                    iconImage = R.drawable.ic_marker_construction;
                } else if (eventType.equalsIgnoreCase("wisconsinroadwork")) {
                    iconImage = R.drawable.ic_marker_roadwork;
                } else if (eventType.equalsIgnoreCase("pa_active_roadwork")) {
                    iconImage = R.drawable.ic_marker_roadwork;
                } else if (eventType.equalsIgnoreCase("pa_planned_roadwork")) {
                    iconImage = R.drawable.ic_marker_future_event;
                } else if (eventType.equalsIgnoreCase("wideLoadReport")) {
                    iconImage = R.drawable.ic_marker_wideload_reports;
                } else if (eventType.equalsIgnoreCase("specialEvents")) {
                    iconImage = R.drawable.ic_marker_special_event;
                } else if (eventType.equalsIgnoreCase("closures")) {
                    iconImage = R.drawable.ic_marker_closure;
                } else if (eventType.equalsIgnoreCase("weather") || eventType.equalsIgnoreCase("weatherConditions")) {
                    iconImage = R.drawable.ic_marker_severe_weather;
                } else if (eventType.equalsIgnoreCase("snowplow")) {
                    iconImage = R.drawable.ic_marker_snowplow;
                } else if (eventType.equalsIgnoreCase("express_lanes")) {
                    iconImage = R.drawable.ic_marker_expresslanes;
                } else if (eventType.equalsIgnoreCase("aerodrome")) {
                    iconImage = R.drawable.ic_marker_aerodrome;
                } else if (eventType.equalsIgnoreCase("infocenter")) {
                    iconImage = R.drawable.ic_marker_infocenter;
                } else if (eventType.equalsIgnoreCase("curvespeed")) {
                    iconImage = R.drawable.ic_marker_curvespeed;
                } else if (eventType.equalsIgnoreCase("traffic_speed")) {
                    iconImage = R.drawable.ic_marker_curvespeed;
                } else if (eventType.equalsIgnoreCase("rest_area")) {
                    iconImage = R.drawable.ic_marker_rest_area;
                } else if (eventType.equalsIgnoreCase("weatherClosures")) {
                    iconImage = R.drawable.ic_marker_weather_closure;
                }
            }
        }

        return iconImage;
    }

    /**
     * Builds a marker title from the marker's JSON data. Returns null only when data is null. When
     * both the mapping and the key are non-empty, the value of markerTitleKey is looked up in
     * markerTitleMapping. Otherwise the template title is used. The result is then translated if
     * the app language is not the default.
     */
    public static String getMarkerTitleByLayerIDExt(FragmentActivity context, String markerTitle, String markerTitleWithTemplate, String markerTitleMapping,
                                                    String markerTitleKey, String data, Map<String, Integer> titleMappingMap) {
        if (data != null) {
            String title = markerTitle;
            if (markerTitleMapping != null && !markerTitleMapping.isEmpty() && markerTitleKey != null && !markerTitleKey.isEmpty()) {
                try {
                    // get title based on mapping
                    JSONObject dataJSON = new JSONObject(data);
                    String keyValue = null;
                    // A null or empty map falls back to the shared Utilities.titleStringMapping,
                    // both here and for the translation step below.
                    if (titleMappingMap == null || titleMappingMap.isEmpty()) {
                        titleMappingMap = Utilities.titleStringMapping;
                    }
                    // If the key is missing, keyValue stays null. No mapping is tried, and the
                    // template title is used.
                    if (dataJSON.has(markerTitleKey))
                        keyValue = dataJSON.getString(markerTitleKey);

                    String mappingTitle = null;
                    if (keyValue != null) {
                        // do the mapping, search for the mapped title
                        String[] mappings = markerTitleMapping.split(";");
                        for (String string : mappings) {
                            if (string != null) {
                                String[] values = string.split(",");
                                // Entries without a comma are skipped. Only the first two comma
                                // fields are used, so a title cannot itself contain a comma.
                                if (values.length > 1) {
                                    if (values[0].equalsIgnoreCase(keyValue)) {
                                        mappingTitle = values[1];
                                        break;
                                    } else if (values[0].equalsIgnoreCase("<replace>")) {
                                        if (titleMappingMap.containsKey(values[1])) {
                                            try {
                                                mappingTitle = context.getResources().getString(titleMappingMap.get(values[1]), keyValue);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                mappingTitle = values[1].replace("<value>", keyValue);
                                            }
                                        } else {
                                            mappingTitle = values[1].replace("<value>", keyValue);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    if (mappingTitle != null) {
                        title = mappingTitle;
                    } else if (markerTitleMapping != null && !markerTitleMapping.isEmpty()) {
                        title = markerTitleWithTemplate;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                title = markerTitleWithTemplate;
            }

            // translate title based on current language
            if (title != null && !Utilities.isCurrentLanguageDefault()) {
                if (titleMappingMap == null) {
                    titleMappingMap = Utilities.titleStringMapping;
                }
                Integer titleID = titleMappingMap.get(title);
                if (titleID != null) {
                    title = context.getResources().getString(titleID);
                }
            }
            return title;
        }

        return null;
    }

    /**
     * Same rules as getMarkerTitleByLayerIDExt. The template, mapping and key are read from
     * configuration keys prefixed with layerID. Returns null when layerID or data is null.
     */
    public static String getMarkerTitleByLayerID(FragmentActivity context, String layerID, String data) {
        if (layerID != null && data != null) {
            // This is the title kept if the data is not valid JSON.
            String title = context.getString(R.string.marker_detail);
            // A missing configuration gives "". If no mapping is set, the title can therefore be
            // empty rather than the marker detail text.
            String markerTitleWithTemplate = TAConfigurations.getString(layerID + "_marker_popover_title", "");

            String markerTitleMapping = TAConfigurations.getString(layerID + "_marker_popover_mapping_title", "");
            String markerTitleKey = TAConfigurations.getString(layerID + "_marker_popover_mapping_title_key", "");
            if (markerTitleMapping != null && !markerTitleMapping.isEmpty() && markerTitleKey != null && !markerTitleKey.isEmpty()) {
                try {
                    // get title based on mapping
                    JSONObject dataJSON = new JSONObject(data);
                    String keyValue = null;
                    if (dataJSON.has(markerTitleKey))
                        keyValue = dataJSON.getString(markerTitleKey);

                    String mappingTitle = null;
                    if (keyValue != null) {
                        // do the mapping, search for the mapped title
                        String[] mappings = markerTitleMapping.split(";");
                        for (String string : mappings) {
                            if (string != null) {
                                String[] values = string.split(",");
                                if (values.length > 1) {
                                    if (values[0].equalsIgnoreCase(keyValue)) {
                                        mappingTitle = values[1];
                                        break;
                                    } else if (values[0].equalsIgnoreCase("<replace>")) {
                                        // Only the shared Utilities.titleStringMapping is used
                                        // here. No caller-supplied map is accepted.
                                        if (Utilities.titleStringMapping.containsKey(values[1])) {
                                            try {
                                                mappingTitle = context.getResources().getString(Utilities.titleStringMapping.get(values[1]), keyValue);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                mappingTitle = values[1].replace("<value>", keyValue);
                                            }
                                        } else {
                                            mappingTitle = values[1].replace("<value>", keyValue);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    if (mappingTitle != null) {
                        title = mappingTitle;
                    } else if (markerTitleMapping != null && !markerTitleMapping.isEmpty()) {
                        title = markerTitleWithTemplate;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                title = markerTitleWithTemplate;
            }

            // translate title based on current language
            if (title != null && !Utilities.isCurrentLanguageDefault()) {
                if (Utilities.titleStringMapping.containsKey(title)) {
                    title = context.getResources().getString(Utilities.titleStringMapping.get(title));
                }
            }
            return title;
        }

        return null;
    }

    private static int getMarkerIconByEventType(String type) {
        if (type != null && !type.isEmpty()) {
            String tmp = type.toLowerCase(Locale.ROOT);
            // tmp is already lower-cased, so equalsIgnoreCase is what still lets the camel-case
            // names here match. Checks run top to bottom and the first hit wins, so exact names
            // listed above the "construction" substring test take priority over it.
            if (tmp.equalsIgnoreCase("accidentsAndIncidents")) {
                return R.drawable.ic_marker_incident;
            } else if (tmp.equalsIgnoreCase("obstruction")) {
                return R.drawable.ic_marker_obstruction;
            } else if (tmp.equalsIgnoreCase("roadwork")) {
                return R.drawable.ic_marker_construction;
            } else if (tmp.equalsIgnoreCase("pa_active_roadwork")) {
                return R.drawable.ic_marker_roadwork;
            } else if (tmp.equalsIgnoreCase("pa_planned_roadwork")) {
                return R.drawable.ic_marker_future_event;
            } else if (tmp.equalsIgnoreCase("wisconsinroadwork")) {
                return R.drawable.ic_marker_roadwork;
            } else if (tmp.contains("construction")) {
                return R.drawable.ic_marker_construction;
            } else if (tmp.equalsIgnoreCase("wideLoadReport")) {
                return R.drawable.ic_marker_wideload_reports;
            } else if (tmp.equalsIgnoreCase("specialEvents")) {
                return R.drawable.ic_marker_special_event;
            } else if (tmp.equalsIgnoreCase("closures")) {
                return R.drawable.ic_marker_closure;
            } else if (tmp.equalsIgnoreCase("weather")
                || tmp.equalsIgnoreCase("weatherConditions")) {
                return R.drawable.ic_marker_severe_weather;
            } else if (tmp.equalsIgnoreCase("snowplow")) {
                return R.drawable.ic_marker_snowplow;
            } else if (tmp.equalsIgnoreCase("express_lanes")) {
                return R.drawable.ic_marker_expresslanes;
            } else if (tmp.equalsIgnoreCase("aerodrome")) {
                return R.drawable.ic_marker_aerodrome;
            } else if (tmp.equalsIgnoreCase("infocenter")) {
                return R.drawable.ic_marker_infocenter;
            } else if (tmp.equalsIgnoreCase("rest_area")) {
                return R.drawable.ic_marker_rest_area;
            } else if (tmp.equalsIgnoreCase("weatheralert")) {
                return R.drawable.ic_marker_weatheralert;
            } else if (tmp.equalsIgnoreCase("road_weather_alerts")) {
                return R.drawable.ic_marker_road_weather_alerts;
            } else if (tmp.equalsIgnoreCase("weather_warning")) {
                return R.drawable.ic_marker_weatherwarning;
            } else if (tmp.equalsIgnoreCase("overdimensionalloads")) {
                return R.drawable.ic_marker_wideload;
            } else if (tmp.equalsIgnoreCase("ev_charging")) {
                return R.drawable.ic_marker_evstation;
            } else if (tmp.equalsIgnoreCase("weight_restriction")) {
                return R.drawable.ic_marker_weight_restriction;
            } else if (tmp.equalsIgnoreCase("weight_station")) {
                return R.drawable.ic_marker_inspection_station;
            } else if (tmp.equalsIgnoreCase("truck_ramps")) {
                return R.drawable.ic_marker_truckramp;
            } else if (tmp.equalsIgnoreCase("weatherClosures")) {
                return R.drawable.ic_marker_weather_closure;
            } else if (tmp.equalsIgnoreCase("restarea")) {
                return R.drawable.ic_marker_public_rest_area_open;
            } else if (tmp.equalsIgnoreCase("welcomecenter")) {
                return R.drawable.ic_marker_infocenter;
            } else if (tmp.equalsIgnoreCase("weatherStation")) {
                return R.drawable.ic_marker_weatherstation;
            }
        }
        // Null, empty and unrecognised types all fall back to the incident marker, so this method
        // never returns 0.
        return R.drawable.ic_marker_incident;
    }

    /**
     * Maps the given key directly (without JSON data) to an icon through the layer's
     * configured marker mapping.
     */
    public static int getMarkerMappingIconByLayerID(
        FragmentActivity activity, String layerID,
        String key) {
        // A return of 0 means "no icon" to the caller. Both the layer and a non-empty key are
        // required.
        if (layerID == null || key == null || key.isEmpty()) return 0;

        TAConfigurations.getString(layerID + "_marker_icon", "");
        String iconStrList = TAConfigurations.getString(layerID + "_marker_mapping_icons", "");
        String iconStrKey = TAConfigurations.getString(layerID + "_marker_mapping_icons_key", "");
        String icon = null;
        if (iconStrList == null || iconStrList.isEmpty() || iconStrKey == null
            || iconStrKey.isEmpty()) {
            return 0;
        }
        // The mapping string has the form "match,icon;match,icon". For example,
        // "open,ic_open;closed,ic_closed" with key "closed" yields "ic_closed". The outer loop
        // never breaks, so when several entries match, the last one wins.
        String[] iconStrListArr = iconStrList.split(";");
        for (String m : iconStrListArr) {
            if (m != null) {
                String[] mapData = m.split(",");
                // Entries with fewer than two comma-separated fields are skipped, since they
                // cannot name an icon.
                if (mapData.length > 1) {
                    for (int i = 0; i < mapData.length; i++) {
                        // On a match, i is advanced to read the field that follows the matched one
                        // as the icon name.
                        if (mapData[i].equalsIgnoreCase(key)) {
                            i++;
                            icon = mapData[i];
                            break;
                        } else if (Utilities.titleStringMapping.containsKey(mapData[i])
                            && activity.getResources()
                            .getString(Utilities.titleStringMapping.get(mapData[i]))
                            .equalsIgnoreCase(key)) {
                            i++;
                            icon = mapData[i];
                            break;
                        } else if (mapData[i]
                            .equalsIgnoreCase("<replace>")) { // variable mapping, use value as icon
                            i++;
                            icon = mapData[i].replace("<value>", key);
                            break;
                        }
                    }
                }
            }
        }
        // The matched name is only a name. It becomes a drawable id through titleIconMapping, and
        // names not found there give 0.
        if (icon != null && Utilities.titleIconMapping.containsKey(icon)) {
            return Utilities.titleIconMapping.get(icon);
        }

        return 0;
    }

    /**
     * Like getMarkerIconByLayerID(), but takes the mapping configuration and the icon maps as
     * arguments instead of reading them from the configuration.
     */
    public static int getMarkerIconByLayerIDExt(
        FragmentActivity activity, String iconStr,
        String mapTitleMappingKey,
        String mapTitleMappingIconsKey,
        boolean amMultipleMarkerMappingKeyEnabled,
        String amSecondMarkerMappingKey, String data,
        Map<String, Integer> iconMappings, Map<String, Integer> strToIconMappings) {

        // With null data, the method returns 0 even if iconStr was supplied, because the fallback
        // below is never reached.
        if (data != null) {
            // Null or empty maps are replaced with the shared Utilities maps, so callers may pass
            // null.
            if (iconMappings == null || iconMappings.isEmpty()) {
                iconMappings = Utilities.titleIconMapping;
            }
            if (strToIconMappings == null || strToIconMappings.isEmpty()) {
                strToIconMappings = Utilities.titleStringMapping;
            }
            JSONObject dataJSON;
            String mappedKey = null;
            // Despite the parameter names, the first one holds the "match,icon;…" list and the
            // second holds the JSON field name.
            String iconStrList = mapTitleMappingKey;
            String iconStrKey = mapTitleMappingIconsKey;

            if (iconStrList != null && !iconStrList.isEmpty() && iconStrKey != null
                && !iconStrKey.isEmpty()) {

                try {
                    dataJSON = new JSONObject(data);
                    if (dataJSON
                        .has(iconStrKey)) { // check if the configured key has the value which maps to the icon
                        mappedKey = dataJSON.getString(iconStrKey);
                        // combine with the second mapping key when enabled
                        if (amMultipleMarkerMappingKeyEnabled && (amSecondMarkerMappingKey != null
                            && !amSecondMarkerMappingKey.isEmpty()) && dataJSON
                            .has(amSecondMarkerMappingKey)) {
                            // The combined key joins both field values with "-". For example,
                            // values "open" and "ramp" give "open-ramp", and the mapping list must
                            // use that form.
                            mappedKey = dataJSON.getString(iconStrKey) + "-" + dataJSON
                                .getString(amSecondMarkerMappingKey);
                        }

                    } else if (dataJSON.has("EventType")) { //use EventType
                        return getMarkerIconByEventType(dataJSON.getString("EventType"));
                    }

                    // If no field produced a key, iconStr keeps the value passed in, which acts as
                    // the default icon name.
                    if (mappedKey != null) {
                        String[] iconStrListArr = iconStrList.split(";");
                        for (String m : iconStrListArr) {
                            if (m != null) {
                                String[] mapData = m.split(",");
                                if (mapData.length > 1) {
                                    for (int i = 0; i < mapData.length; i++) {
                                        if (mapData[i]
                                            .equalsIgnoreCase(mappedKey)) { // match exact string
                                            i++;
                                            iconStr = mapData[i];
                                            break;
                                        } else if (strToIconMappings.containsKey(mapData[i])
                                            && activity.getResources()
                                            .getString(strToIconMappings.get(mapData[i]))
                                            .equalsIgnoreCase(mappedKey)) {
                                            i++;
                                            iconStr = mapData[i];
                                            break;
                                        } else if (mapData[i]
                                            .equalsIgnoreCase("<replace>")) { // variable mapping, use value as icon
                                            i++;
                                            iconStr = mapData[i].replace("<value>", mappedKey);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (iconStr != null) {
                Integer drawableId = iconMappings.get(iconStr);
                if (drawableId != null) {
                    return drawableId;
                }
            }
        }


        return 0;
    }

    public static int getMarkerIconByLayerID(FragmentActivity activity, String layerID, String data) {

        if (layerID == null || data == null) {
            return 0;
        }

        // The layer's "_marker_icon" value is the default icon name, used when no mapping entry
        // matches.
        String iconStr = TAConfigurations.getString(layerID + "_marker_icon", "");
        String iconStrList = TAConfigurations.getString(layerID + "_marker_mapping_icons", "");
        String iconStrKey = TAConfigurations.getString(layerID + "_marker_mapping_icons_key", "");

        // This configuration name is the layer id followed directly by the suffix, with no
        // underscore, as is the second-key name below.
        boolean amMultipleMarkerMappingKeyEnabled = TAConfigurations
            .getBoolean(layerID + "multiple_marker_mapping_key_enabled", false);

        JSONObject dataJSON;
        String mappedKey = null;

        if (iconStrList != null && !iconStrList.isEmpty() && iconStrKey != null && !iconStrKey
            .isEmpty()) {
            try {
                dataJSON = new JSONObject(data);
                if (dataJSON
                    .has(iconStrKey)) { // check if the configured key has the value which maps to the icon
                    mappedKey = dataJSON.getString(iconStrKey);
                    // combine with the second mapping key when enabled
                    if (amMultipleMarkerMappingKeyEnabled) {
                        String am_iconStrSecondKey = TAConfigurations
                            .getString(layerID + "second_marker_mapping_icons_key", "");
                        if (am_iconStrSecondKey != null && !am_iconStrSecondKey.isEmpty() && dataJSON
                            .has(am_iconStrSecondKey)) {
                            mappedKey = dataJSON.getString(iconStrKey) + "-" + dataJSON
                                .getString(am_iconStrSecondKey);
                        }
                    }
                } else if (dataJSON.has("EventType")) { //use EventType
                    return getMarkerIconByEventType(dataJSON.getString("EventType"));
                }
                if (mappedKey != null) {
                    String[] iconStrListArr = iconStrList.split(";");
                    for (String m : iconStrListArr) {
                        if (m != null) {
                            String[] mapData = m.split(",");
                            if (mapData.length > 1) {
                                for (int i = 0; i < mapData.length; i++) {
                                    if (mapData[i]
                                        .equalsIgnoreCase(mappedKey)) { // match exact string
                                        i++;
                                        iconStr = mapData[i];
                                        break;
                                    } else if (Utilities.titleStringMapping.containsKey(mapData[i])
                                        && activity.getResources()
                                        .getString(Utilities.titleStringMapping.get(mapData[i]))
                                        .equalsIgnoreCase(mappedKey)) {
                                        i++;
                                        iconStr = mapData[i];
                                        break;
                                    } else if (mapData[i]
                                        .equalsIgnoreCase("<replace>")) { // variable mapping, use value as icon
                                        i++;
                                        iconStr = mapData[i].replace("<value>", mappedKey);
                                        break;
                                    } else if (layerID.equals("rest_area") && mappedKey
                                        .toLowerCase().contains("closed")) {
                                        i++;
                                        iconStr = mapData[i];
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (iconStr != null) {
            Integer drawableId = Utilities.titleIconMapping.get(iconStr);
            // A mapped id of 0 is treated the same as a missing one.
            if (drawableId != null && drawableId != 0) {
                return drawableId;
            }
        }

        return 0;
    }

    /**
     * Takes the layer id and a JSON "data" string. The value stored in the data under the
     * layer's configured mapping key is compared with the configured glow value; if they match,
     * the icon's glow option is true. Otherwise false is returned.
     */
    public static boolean isMarkerGlowTrueByLayerID(String layerID, String data) {
        // Glow is opt-in. Missing layer or data, missing configuration, an absent field or bad
        // JSON all give false.
        if (layerID == null || data == null) {
            return false;
        }

        String iconStrKey = TAConfigurations.getString(layerID + "_marker_mapping_icons_key", "");
        String iconStrGlowValue = TAConfigurations
            .getString(layerID + "_marker_mapping_icons_glow_key", "");  //value we are looking for

        JSONObject dataJSON;
        String mappedKey = null;

        if (iconStrGlowValue != null && !iconStrGlowValue.isEmpty() && iconStrKey != null
            && !iconStrKey.isEmpty()) {
            try {
                dataJSON = new JSONObject(data);
                if (dataJSON
                    .has(iconStrKey)) { // check if the configured key is present in the data
                    mappedKey = dataJSON
                        .getString(iconStrKey); //get the actual value so we can compare
                }
                // The comparison ignores case. For example, a configured glow value "Closed"
                // matches a data value "closed".
                if (mappedKey != null && iconStrGlowValue
                    .equalsIgnoreCase(mappedKey)) {//check the actual value against the configured one
                    return true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;

    }

    /**
     * Returns color for header using mapping key equality.
     */
    public static String getHeaderColorByLayerID(FragmentActivity activity, String layerID,
        String data) {
        // Null is returned when nothing is configured, the field is absent, no entry matches or
        // the JSON is bad. Callers must handle null.
        String color = null;
        if (layerID == null || data == null) {
            return color;
        }

        String headerMappingHex = TAConfigurations.getString(layerID + "_marker_mapping_background_hex", "");
        String headerMappingHexKey = TAConfigurations
            .getString(layerID + "_marker_mapping_background_hex_key", "");

        JSONObject dataJSON;
        String mappedKey = null;

        if (headerMappingHex != null && !headerMappingHex.isEmpty() && headerMappingHexKey != null
            && !headerMappingHexKey.isEmpty()) {
            try {
                dataJSON = new JSONObject(data);
                if (dataJSON
                    .has(headerMappingHexKey)) { // check if the configured key has the value which maps to the color
                    mappedKey = dataJSON.getString(headerMappingHexKey);
                }
                if (mappedKey != null) {
                    // The mapping uses the same "value,color;value,color" form. Whatever string
                    // follows the matched value is returned unchanged; it is not parsed as a color
                    // here.
                    String[] iconStrListArr = headerMappingHex.split(";");
                    for (String m : iconStrListArr) {
                        if (m != null) {
                            String[] mapData = m.split(",");
                            if (mapData.length > 1) {
                                for (int i = 0; i < mapData.length; i++) {
                                    if (mapData[i]
                                        .equalsIgnoreCase(mappedKey)) { // match exact string
                                        i++;
                                        color = mapData[i];
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return color;

    }

    /**
     * Returns the z-index configured for the value found in the JSON data under the layer's
     * z-index mapping key, falling back to the layer's default z-index.
     */
    public static int getZMarkerIndex(String data, String layerID) {
        // Without a layer, the z-index is 1, the same default used when the layer has no
        // "_z_index" setting.
        if (layerID == null) {
            return 1;
        }
        // Unlike "_z_index", these two configuration names are built with no underscore after the
        // layer id.
        String zIndexMappingName = layerID + "marker_mapping_zindex";
        String zIndexMappingKeyName = layerID + "marker_mapping_zindex_key";
        int zIndex = TAConfigurations.getInt(layerID + "_z_index", 1);
        String zIndexMapping = TAConfigurations.getString(zIndexMappingName, "");
        String zIndexMappingKey = TAConfigurations.getString(zIndexMappingKeyName, "");

        if (data != null && !zIndexMapping.isEmpty() && !zIndexMappingKey.isEmpty()) {
            try {
                JSONObject dataJSON = new JSONObject(data);
                if (dataJSON.has(zIndexMappingKey)) {
                    // String.valueOf lets numeric or boolean JSON values match the mapping text.
                    // For example, a value of 2 matches the entry "2,10".
                    String mappedKey = String.valueOf(dataJSON.get(zIndexMappingKey));
                    String[] zIndexMappingArr = zIndexMapping.split(";");
                    // Here the first matching entry wins and returns at once. Only the first field
                    // of each entry is compared. For example, "1,5;2,10" with value 2 gives 10.
                    for (String m : zIndexMappingArr) {
                        String[] mapData = m.split(",");
                        if (mapData[0].equalsIgnoreCase(mappedKey)) {
                            return Integer.parseInt(mapData[1]);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return zIndex;
    }

    public static BitmapDescriptor createShadowableMarkerResource(int resource,
        Boolean shadowable) {
        Bitmap img = BitmapFactory
            .decodeResource(MyApplication.getInstance().getResources(), resource);
        // shadowable is unboxed here, so passing null throws a NullPointerException.
        if (!shadowable) {
            return BitmapDescriptorFactory.fromBitmap(img);
        }
        // Each side gets 25 px of padding to match the blur radius of 25, so the outer glow is not
        // clipped. For example, a 40×40 icon gives a 90×90 bitmap.
        Bitmap thumb = Bitmap.createBitmap(img.getWidth() + 50, img.getHeight() + 50, Bitmap.Config.ARGB_8888);
        Canvas can = new Canvas(thumb);
        can.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); // Clean
        Paint pnt = new Paint();
        // OUTER blur draws only outside the icon's shape, producing a halo rather than a blurred
        // copy of the icon.
        pnt.setMaskFilter(new BlurMaskFilter(25, BlurMaskFilter.Blur.OUTER));

        int[] offsetXY = new int[2];
        // extractAlpha reports a negative offset for the blur spread, so adding 25 lines the halo
        // up with the icon drawn at (25, 25).
        Bitmap b = img.extractAlpha(pnt, offsetXY);

        Paint pntBlue = new Paint();
        // The halo takes this paint's color, so it is drawn red.
        pntBlue.setColor(Color.RED);
        can.drawBitmap(b, offsetXY[0] + 25, offsetXY[1] + 25, pntBlue);
        // The alpha bitmap is recycled only after it has been drawn, because it is not needed
        // after that.
        b.recycle();

        // The icon is drawn last so that it sits on top of its halo.
        can.drawBitmap(img, 25, 25, null);
        return BitmapDescriptorFactory.fromBitmap(thumb);

    }

    public static Bitmap createShadowableMarkerBitmap(int resource, Boolean shadowable) {
        Bitmap img = BitmapFactory
            .decodeResource(MyApplication.getInstance().getResources(), resource);
        if (!shadowable) {
            return img;
        }
        // Same padding and glow steps as createShadowableMarkerResource, but the raw Bitmap is
        // returned instead of a BitmapDescriptor.
        Bitmap thumb = Bitmap.createBitmap(img.getWidth() + 50, img.getHeight() + 50, Bitmap.Config.ARGB_8888);
        Canvas can = new Canvas(thumb);
        can.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); // Clean
        Paint pnt = new Paint();
        pnt.setMaskFilter(new BlurMaskFilter(25, BlurMaskFilter.Blur.OUTER));

        int[] offsetXY = new int[2];
        Bitmap b = img.extractAlpha(pnt, offsetXY);

        Paint pntBlue = new Paint();
        pntBlue.setColor(Color.RED);
        can.drawBitmap(b, offsetXY[0] + 25, offsetXY[1] + 25, pntBlue);
        b.recycle();

        can.drawBitmap(img, 25, 25, null);
        return thumb;
    }

    /**
     * Draws incident markers filtered by the configured field, then records each one in
     * CurrentMapObjects' incident list. Does nothing when incidentList is null. A null
     * searchValueList keeps every incident.
     */
    public static void drawIncidentMarkers(FragmentActivity activity, GoogleMap googleMap, String viewCaption, ArrayList<Incidents> incidentList, ArrayList<String> searchValueList) {
        if (incidentList != null) {
            activity.getWindow().getDecorView().getHandler();
            Gson gson = new Gson();
            ArrayList<Incidents> incidentFilter = new ArrayList<>();
            // Names the incident field that searchValueList is matched against. Only "EventType"
            // or "DataSource" (any case) select anything.
            String strCacheMap = TAConfigurations.getString("incidentmarker_filter_field", "");
            if (searchValueList != null) {
                // With a non-null searchValueList and an empty or unrecognised filter field, no
                // incident passes, so nothing is drawn.
                incidentList.forEach((items) -> {
                    if (!strCacheMap.isEmpty()) {
                        if (strCacheMap.equalsIgnoreCase("EventType")) {
                            if (searchValueList.contains(items.getEventType())) {
                                incidentFilter.add(items);
                            }
                        } else if (strCacheMap.equalsIgnoreCase("DataSource") && searchValueList.contains(items.getDataSource())) {
                            incidentFilter.add(items);
                        }
                    }
                });
            } else {
                incidentFilter.addAll(incidentList);
            }

            BitmapDescriptor overLappedIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping);
            BitmapDescriptor defaultIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_incident_v2);
            String pa_marker_detaild_title = activity.getString(R.string.marker_detail);
            String pa_marker_title = TAConfigurations.getString("incident_marker_popover_title", "");
            String strCacheIconMap = TAConfigurations.getString("incident_marker_popover_mapping_title", "");
            String sourceValue = TAConfigurations.getString("incident_marker_popover_mapping_title_key", "");
            String strTitleCache = TAConfigurations.getString("incident_marker_icon", "");
            String strMapIconsCache = TAConfigurations.getString("incident_marker_mapping_icons", "");
            String strEventKeyCache = TAConfigurations.getString("incident_marker_mapping_icons_key", "");
            boolean keyEnableListCache = TAConfigurations.getBoolean("incidentmultiple_marker_mapping_key_enabled", false);
            String secondEventKey = TAConfigurations.getString("incidentsecond_marker_mapping_icons_key", "");
            Map<String, Integer> testQuery = new HashMap<>();
            Map<String, Integer> iconQuery = new HashMap<>();
            Map<String, Integer> titleStringAddMap = new HashMap<>();
            // True when the popover title mapping or its key is missing. In that case title
            // lookups use only the built-in fallback and the first title is reused (see the loop
            // below).
            boolean strCacheIconMapCondition = strCacheIconMap == null || strCacheIconMap.isEmpty() || sourceValue == null || sourceValue.isEmpty();
            if (!strCacheIconMapCondition) {
                // The mapping is ";"-separated entries of ","-separated parts. For "a,b;c", only
                // "a,b" has two or more parts, so only "a" is looked up. Keys with no entry in
                // Utilities.titleStringMapping are dropped.
                for (String entry : strCacheIconMap.split(";")) {
                    if (entry != null) {
                        String[] value = entry.split(",");
                        if (value.length > 1) {
                            Integer titleRes = Utilities.titleStringMapping.get(value[0]);
                            if (titleRes != null) {
                                testQuery.put(value[0], titleRes);
                            }
                        }
                    }
                }
            }
            // True when the icon mapping or its event key is missing. In that case the icon
            // resolved for the first non-overlapped incident is reused.
            boolean strMapIconsCacheCondition = strMapIconsCache == null || strMapIconsCache.isEmpty() || strEventKeyCache == null || strEventKeyCache.isEmpty();
            if (!strMapIconsCacheCondition) {
                // In each entry, part 0 is a title key and part 1 is an icon key. Each is looked
                // up separately, so an entry can add to one map and not the other.
                for (String entry : strMapIconsCache.split(";")) {
                    if (entry != null) {
                        String[] value = entry.split(",");
                        if (value.length > 1) {
                            Integer titleRes = Utilities.titleStringMapping.get(value[0]);
                            if (titleRes != null) {
                                titleStringAddMap.put(value[0], titleRes);
                            }
                            Integer iconRes = Utilities.titleIconMapping.get(value[1]);
                            if (iconRes != null) {
                                iconQuery.put(value[1], iconRes);
                            }
                        }
                    }
                }
            }
            // Without a configured mapping, the first resolved title and icon are reused for every marker
            String title = null;
            BitmapDescriptor icon = null;

            // Set from the first incident that reaches this point, then reused for every later
            // marker. All incident markers therefore share one z-index.
            Integer zMarkerIndex = null;
            for (Incidents item : incidentFilter) {
                // Any exception while building a marker skips only that incident. Markers already
                // added stay on the map and the loop continues.
                try {
                    // Overlapped items are drawn only when flagged visible. This lets one marker
                    // stand for a stack of coincident items.
                    if (item.isOverLapped()) {
                        if (!item.isVisibleByOverLapped()) {
                            continue;
                        }
                    }

                    MarkerOptions markerOptions = new MarkerOptions();
                    // The title is recomputed per item when a mapping exists. Otherwise it is
                    // computed once and the cached value is reused.
                    if (!strCacheIconMapCondition || title == null) {
                        String json = gson.toJson(item);
                        String str = getMarkerTitleByLayerIDExt(activity, pa_marker_detaild_title, pa_marker_title, strCacheIconMap, sourceValue, json, testQuery);
                        // Fallback order is the mapped title, then viewCaption, then the generic
                        // incident string.
                        title = str != null ? str : (viewCaption != null ? viewCaption : activity.getResources().getString(R.string.incident));
                        markerOptions.title(title);
                    } else {
                        markerOptions.title(title);
                    }

                    // Overlapped items always get the shared overlap icon, whatever their own
                    // mapping says.
                    if (item.isOverLapped()) {
                        markerOptions.icon(overLappedIcon);
                    } else {
                        if (!strMapIconsCacheCondition || icon == null) {
                            String str = gson.toJson(item);
                            int iconValue = getMarkerIconByLayerIDExt(activity, strTitleCache, strMapIconsCache, strEventKeyCache, keyEnableListCache, secondEventKey, str, iconQuery, titleStringAddMap);
                            // A 0 result means no configured icon applies. The icon then comes
                            // from the event type instead.
                            if (iconValue != 0) {
                                boolean glowIcon = isMarkerGlowTrueByLayerID("incident", gson.toJson(item));
                                if (glowIcon) {
                                    icon = createShadowableMarkerResource(iconValue, true);
                                } else {
                                    icon = BitmapDescriptorFactory.fromResource(iconValue);
                                }
                            } else {
                                iconValue = getIncidentIconImage(activity, item.getEventType());
                                icon = BitmapDescriptorFactory.fromResource(iconValue);
                            }

                            markerOptions.icon(icon);
                        } else {
                            markerOptions.icon(icon);
                        }
                    }

                    // Anchor (0.5, 1) puts the bottom centre of the icon on the coordinate, so the
                    // pin tip marks the location.
                    markerOptions.position(new LatLng(item.getLatitude(), item.getLongitude()));
                    markerOptions.anchor(0.5F, 1.0F);
                    // Each layer passes its own cluster group, so markers of different layers are
                    // not clustered together.
                    markerOptions.clusterGroup(MARKER_TYPE_INCIDENT);
                    if (zMarkerIndex == null) {
                        zMarkerIndex = getZMarkerIndex(gson.toJson(item), "incident");
                    }

                    markerOptions.zIndex(zMarkerIndex);
                    final Marker marker = googleMap.addMarker(markerOptions);
                    CurrentMapObjects.getInstance().getIncidentMarkers().add(marker);
                } catch (Exception ignored) {
                    ;
                }
            }

        }
    }

    /**
     * Draws PA incident markers into CurrentMapObjects' PA incident list. Title and icon are
     * resolved per item from the "pa_incident" layer settings.
     */
    public static void drawPAIncidentMarkers(final FragmentActivity activity, final GoogleMap googleMap, ArrayList<Incidents> incidentList, ArrayList<String> searchValueList) {
        //gson
        final Gson gson = new Gson();
        // One options object is shared by every marker in the loop. A property not set for an item
        // keeps the value from the previous item.
        MarkerOptions markerOptions = new MarkerOptions();

        ArrayList<Incidents> incidentFilter = null;
        String strCacheMap = TAConfigurations.getString("incidentmarker_filter_field", "");

        if (incidentList != null) {
            incidentFilter = new ArrayList<>(
                    incidentList
            );

            // Keep only incidents matching one of the search values
            if (searchValueList != null) {
                ArrayList<Incidents> listIncidents = new ArrayList<>();
                for (Incidents items : incidentFilter) {
                    // The break stops the search at the first matching value, so each incident is
                    // added at most once.
                    for (int inx = 0; inx < searchValueList.size(); inx++) {
                        if (!strCacheMap.isEmpty()) {
                            if (strCacheMap.equalsIgnoreCase("EventType")) {
                                if (items.getEventType().equals(searchValueList.get(inx))) {
                                    listIncidents.add(items);
                                    break;
                                }
                            } else if (strCacheMap.equalsIgnoreCase("DataSource")) {
                                if (items.getDataSource().equals(searchValueList.get(inx))) {
                                    listIncidents.add(items);
                                    break;
                                }
                            }
                        }

                        // This DataSource comparison runs whatever the configured field is. An
                        // incident can therefore match by DataSource even when filtering by
                        // EventType.
                        if (items.getDataSource().equals(searchValueList.get(inx))) {
                            listIncidents.add(items);
                            break;
                        }
                    }
                }
                // Replaces the copied list's contents in place. The caller's incidentList is never
                // modified.
                incidentFilter.clear();
                incidentFilter.addAll(listIncidents);
            }

            for (Incidents item : incidentFilter) {
                if (item.isOverLapped()) {
                    if (!item.isVisibleByOverLapped()) {
                        continue;
                    }
                }
                BitmapDescriptor icon = null;

                // A null title means no configured title applies. The title then falls back to the
                // event-type name below.
                String titleMarker = getMarkerTitleByLayerID(activity, "pa_incident", gson.toJson(item));

                if (item.isOverLapped()) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                } else {
                    int iconValue = getMarkerIconByLayerID(activity, "pa_incident", gson.toJson(item));
                    if (iconValue != 0) {
                        boolean glowIcon = isMarkerGlowTrueByLayerID("pa_incident", gson.toJson(item));
                        if (glowIcon) {
                            icon = createShadowableMarkerResource(iconValue, true);
                        } else {
                            icon = BitmapDescriptorFactory.fromResource(iconValue);
                        }
                        markerOptions.icon(icon);
                    } else {
                        iconValue = getIncidentIconImage(activity, item.getEventType());
                        icon = BitmapDescriptorFactory.fromResource(iconValue);
                        markerOptions.icon(icon);
                    }
                }
                if (titleMarker != null) {
                    markerOptions.title(titleMarker);
                } else {
                    markerOptions.title(mappingIncidentEventType(activity, item.getEventType()));
                }
                markerOptions.position(new LatLng(item.getLatitude(), item.getLongitude()));
                markerOptions.anchor(0.5f, 1f);
                // Cluster group for PA incidents, kept separate from the plain incident group.
                markerOptions.clusterGroup(MARKER_TYPE_PA_INCIDENT);
                markerOptions.zIndex(getZMarkerIndex(gson.toJson(item), "pa_incident"));

                final Marker marker = googleMap.addMarker(markerOptions);
                CurrentMapObjects.getInstance().getPaIncidentMarkers().add(marker);
            }
        }
    }

    /**
     * Draws closure markers using the "incident" layer settings. They are stored in the same
     * incident marker list as incidents, so they are cleared together.
     */
    public static void drawClosuresOnRoadMarkers(final FragmentActivity activity, final GoogleMap googleMap, ArrayList<ClosureOnRoad> closureOnRoadsList) {
        //gson
        final Gson gson = new Gson();
        // This options object is reused across iterations, so each property set below carries into
        // the next marker unless overwritten.
        MarkerOptions markerOptions = new MarkerOptions();
        ArrayList<ClosureOnRoad> closureOnRoadsList2 = null;

        if (closureOnRoadsList != null) {
            closureOnRoadsList2 = new ArrayList<>(
                    closureOnRoadsList
            );

            for (ClosureOnRoad item : closureOnRoadsList2) {
                if (item.isOverLapped()) {
                    if (!item.isVisibleByOverLapped()) {
                        continue;
                    }
                }
                BitmapDescriptor icon = null;

                String titleMarker = getMarkerTitleByLayerID(activity, "incident", gson.toJson(item));

                if (item.isOverLapped()) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                } else {
                    int iconValue = getMarkerIconByLayerID(activity, "incident", gson.toJson(item));
                    if (iconValue != 0) {
                        boolean glowIcon = isMarkerGlowTrueByLayerID("incident", gson.toJson(item));
                        if (glowIcon) {
                            icon = createShadowableMarkerResource(iconValue, true);
                        } else {
                            icon = BitmapDescriptorFactory.fromResource(iconValue);
                        }
                        markerOptions.icon(icon);
                    } else {
                        iconValue = getIncidentIconImage(activity, item.getEventType());
                        icon = BitmapDescriptorFactory.fromResource(iconValue);
                        markerOptions.icon(icon);
                    }
                }
                if (titleMarker != null) {
                    markerOptions.title(titleMarker);
                } else {
                    markerOptions.title(mappingIncidentEventType(activity, item.getEventType()));
                }
                markerOptions.position(new LatLng(item.getLatitude(), item.getLongitude()));
                markerOptions.anchor(0.5f, 1f);
                // Closures use their own cluster group even though they share incident styling and
                // storage.
                markerOptions.clusterGroup(MARKER_TYPE_CLOSURE);
                markerOptions.zIndex(getZMarkerIndex(gson.toJson(item), "incident"));

                final Marker marker = googleMap.addMarker(markerOptions);
                CurrentMapObjects.getInstance().getIncidentMarkers().add(marker);
            }
        }
    }

    /**
     * Draws snowplow markers. The title and icon are resolved from the first list element and then
     * shared by all plows.
     */
    public static void drawSnowPlowMarkers(final FragmentActivity activity, final GoogleMap googleMap, String viewCaption, ArrayList<Snowplow> snowPlowsList) {
        //gson
        final Gson gson = new Gson();
        MarkerOptions markerOptions = new MarkerOptions();

        ArrayList<Snowplow> snowPlowsList2 = null;

        if (snowPlowsList != null) {
            snowPlowsList2 = new ArrayList<>(
                    snowPlowsList
            );

            BitmapDescriptor overLappedIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping);

            String title = null;
            BitmapDescriptor icon = null;

            // Resolving from element 0 happens even if that element is later skipped as a hidden
            // overlap.
            if (snowPlowsList2.size() > 0) {
                Snowplow item = snowPlowsList2.get(0);
                title = getMarkerTitleByLayerID(activity, "snowplow", gson.toJson(item));
                int iconValue = getMarkerIconByLayerID(activity, "snowplow", gson.toJson(item));
                if (iconValue != 0) {
                    icon = BitmapDescriptorFactory.fromResource(iconValue);
                } else {
                    iconValue = getIncidentIconImage(activity, "snowplow");
                    icon = BitmapDescriptorFactory.fromResource(iconValue);
                }
            }
            for (int index = 0, snowPlowsListSize = snowPlowsList2.size(); index < snowPlowsListSize; index++) {
                Snowplow snowPlows = snowPlowsList2.get(index);
                if (snowPlows.isOverLapped()) {
                    if (!snowPlows.isVisibleByOverLapped()) {
                        continue;
                    }
                }

                // Retried per item only while no title has been found. The first non-null title
                // found is then kept for the remaining plows.
                if (title == null) {
                    title = getMarkerTitleByLayerID(activity, "snowplow", gson.toJson(snowPlows));
                }

                if (snowPlows.isOverLapped()) {
                    markerOptions.icon(overLappedIcon);
                } else {
                    // Only resolved here when the first-element lookup produced nothing. Snowplows
                    // never use the glow variant.
                    if (icon == null) {
                        int iconValue = getMarkerIconByLayerID(activity, "snowplow", gson.toJson(snowPlows));
                        if (iconValue != 0) {
                            icon = BitmapDescriptorFactory.fromResource(iconValue);
                        } else {
                            iconValue = getIncidentIconImage(activity, "snowplow");
                            icon = BitmapDescriptorFactory.fromResource(iconValue);
                        }
                    }
                    markerOptions.icon(icon);
                }

                if (title != null) {
                    markerOptions.title(title);
                } else {
                    // When both title and viewCaption are null, no title is set. The marker keeps
                    // whatever title the shared options already hold.
                    if (viewCaption != null) {
                        markerOptions.title(viewCaption);
                    }
                }
                markerOptions.zIndex(getZMarkerIndex(gson.toJson(snowPlows), "snowplow"));
                markerOptions.position(new LatLng(snowPlows.getLatitude(), snowPlows.getLongitude()));
                markerOptions.anchor(0.5f, 1f);
                // The bearing rotates the icon, and flat(true) makes that rotation relative to the
                // map rather than the screen.
                markerOptions.rotation(snowPlows.getBearing());
                markerOptions.flat(true);
                markerOptions.clusterGroup(MARKER_TYPE_SNOWPLOW);

                final Marker marker = googleMap.addMarker(markerOptions);
                CurrentMapObjects.getInstance().getSnowPlowMarkers().add(marker);
            }
        }
    }

    /**
     * Draws express lane markers. When no configured icon applies, the icon is picked from the
     * item's status.
     */
    public static void drawExpressLanesMarkers(final FragmentActivity activity, final GoogleMap googleMap, String viewCaption, ArrayList<ExpressLanes> expressLanesList) {
        //gson
        final Gson gson = new Gson();
        MarkerOptions markerOptions = new MarkerOptions();
        ArrayList<ExpressLanes> expressLanesList2 = null;

        if (expressLanesList != null) {
            expressLanesList2 = new ArrayList<>(
                    expressLanesList
            );

            for (ExpressLanes item : expressLanesList2) {
                if (item.isOverLapped()) {
                    if (!item.isVisibleByOverLapped()) {
                        continue;
                    }
                }
                BitmapDescriptor icon = null;

                String titleMarker = getMarkerTitleByLayerID(activity, "express_lanes", gson.toJson(item));

                if (item.isOverLapped()) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                } else {
                    int iconValue = getMarkerIconByLayerID(activity, "express_lanes", gson.toJson(item));
                    if (iconValue != 0) {
                        icon = BitmapDescriptorFactory.fromResource(iconValue);
                        markerOptions.icon(icon);
                    } else {
                        iconValue = getIncidentIconImage(activity, "express_lanes");
                        icon = BitmapDescriptorFactory.fromResource(iconValue);
                        markerOptions.icon(icon);

                        // Status matching ignores case. A null status is treated the same as a
                        // lane in service.
                        if (item.getStatus() != null) {
                            if (item.getStatus().equalsIgnoreCase("Northbound") || item.getStatus().equalsIgnoreCase("Southbound")) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_expresslanes);
                                markerOptions.icon(icon);
                            } else if (item.getStatus().equalsIgnoreCase("Closed")) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_expressclosed);
                                markerOptions.icon(icon);
                            } else if (item.getStatus().equalsIgnoreCase("transition")) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_expresstransition);
                                markerOptions.icon(icon);
                            } else if (item.getStatus().equalsIgnoreCase("unknown")) {
                                icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_expressunkown);
                                markerOptions.icon(icon);
                            }
                        } else {
                            icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_expresslanes);
                            markerOptions.icon(icon);
                        }
                    }
                }
                if (titleMarker != null) {
                    markerOptions.title(titleMarker);
                } else {
                    if (viewCaption != null) {
                        markerOptions.title(viewCaption);
                    }
                }
                markerOptions.zIndex(getZMarkerIndex(gson.toJson(item), "express_lanes"));
                markerOptions.position(new LatLng(item.getLatitude(), item.getLongitude()));
                markerOptions.anchor(0.5f, 1f);
                // Rotation arrives as a string. A value that is not a number throws from
                // parseFloat, which stops drawing the rest of the list.
                if (item.getRotation() != null) {
                    markerOptions.rotation(Float.parseFloat(item.getRotation()));
                }
                markerOptions.flat(true);
                markerOptions.clusterGroup(MARKER_TYPE_EXPRESS_LANES);
                final Marker marker = googleMap.addMarker(markerOptions);
                CurrentMapObjects.getInstance().getExpressLanesMarkers().add(marker);
            }
        }
    }

    /**
     * Draws aerodrome markers using the "aerodrome" layer settings. Each one is stored in the
     * aerodrome list of CurrentMapObjects.
     */
    public static void drawAerodromesMarkers(final FragmentActivity activity, final GoogleMap googleMap, String viewCaption, ArrayList<Aerodromes> aerodromesList) {
        //gson
        final Gson gson = new Gson();
        MarkerOptions markerOptions = new MarkerOptions();
        ArrayList<Aerodromes> aerodromesList2 = null;

        if (aerodromesList != null) {
            aerodromesList2 = new ArrayList<>(
                    aerodromesList
            );

            for (Aerodromes item : aerodromesList2) {
                if (item.isOverLapped()) {
                    if (!item.isVisibleByOverLapped()) {
                        continue;
                    }
                }

                BitmapDescriptor icon = null;

                String titleMarker = getMarkerTitleByLayerID(activity, "aerodrome", gson.toJson(item));

                if (item.isOverLapped()) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                } else {
                    int iconValue = getMarkerIconByLayerID(activity, "aerodrome", gson.toJson(item));
                    if (iconValue != 0) {
                        icon = BitmapDescriptorFactory.fromResource(iconValue);
                        markerOptions.icon(icon);
                    } else {
                        iconValue = getIncidentIconImage(activity, "aerodrome");
                        icon = BitmapDescriptorFactory.fromResource(iconValue);
                        markerOptions.icon(icon);
                    }
                }
                if (titleMarker != null) {
                    markerOptions.title(titleMarker);
                } else {
                    if (viewCaption != null) {
                        markerOptions.title(viewCaption);
                    }
                }
                markerOptions.position(new LatLng(item.getLatitude(), item.getLongitude()));
                markerOptions.anchor(0.5f, 1f);
                markerOptions.flat(true);
                markerOptions.clusterGroup(MARKER_TYPE_AERODROMES);
                markerOptions.zIndex(getZMarkerIndex(gson.toJson(item), "aerodrome"));
                final Marker marker = googleMap.addMarker(markerOptions);
                CurrentMapObjects.getInstance().getAerodromeMarkers().add(marker);
            }
        }

    }

    /**
     * Draws curve speed markers using the "curvespeed" layer settings. Each one is stored in the
     * curve speed list of CurrentMapObjects.
     */
    public static void drawCurveSpeedMarkers(final FragmentActivity activity, final GoogleMap googleMap, String viewCaption, ArrayList<OldCurveSpeed> aerodromesList) {
        //gson
        final Gson gson = new Gson();
        MarkerOptions markerOptions = new MarkerOptions();
        ArrayList<OldCurveSpeed> aerodromesList2 = null;

        if (aerodromesList != null) {
            aerodromesList2 = new ArrayList<>(
                    aerodromesList
            );

            for (OldCurveSpeed item : aerodromesList2) {
                if (item.isOverLapped()) {
                    if (!item.isVisibleByOverLapped()) {
                        continue;
                    }
                }

                BitmapDescriptor icon = null;

                String titleMarker = getMarkerTitleByLayerID(activity, "curvespeed", gson.toJson(item));

                if (item.isOverLapped()) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                } else {
                    int iconValue = getMarkerIconByLayerID(activity, "curvespeed", gson.toJson(item));
                    if (iconValue != 0) {
                        icon = BitmapDescriptorFactory.fromResource(iconValue);
                        markerOptions.icon(icon);
                    } else {
                        iconValue = getIncidentIconImage(activity, "curvespeed");
                        icon = BitmapDescriptorFactory.fromResource(iconValue);
                        markerOptions.icon(icon);
                    }
                }
                if (titleMarker != null) {
                    markerOptions.title(titleMarker);
                } else {
                    if (viewCaption != null) {
                        markerOptions.title(viewCaption);
                    }
                }
                markerOptions.position(new LatLng(item.getLatitude(), item.getLongitude()));
                markerOptions.anchor(0.5f, 1f);
                markerOptions.flat(true);
                // Curve speed markers form their own cluster group, separate from every other
                // layer drawn here.
                markerOptions.clusterGroup(MARKER_TYPE_CURVE_SPEED);
                markerOptions.zIndex(getZMarkerIndex(gson.toJson(item), "curvespeed"));
                final Marker marker = googleMap.addMarker(markerOptions);
                CurrentMapObjects.getInstance().getCurveSpeedMarkers().add(marker);
            }
        }
    }

    /*
     * Map-drawing helpers that create markers and polylines for traffic, closures, incidents,
     * restrictions and events.
     */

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
                marker.clusterGroup(MARKER_TYPE_TRAFFIC_SPEED);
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
                marker.clusterGroup(MARKER_TYPE_WELCOMECENTER);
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
                marker.clusterGroup(MARKER_TYPE_TOWYARD);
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
                marker.clusterGroup(MARKER_TYPE_WINTER_ROAD);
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

    /*
     * Map utilities used to draw map objects and for other map related activities
     */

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

    /*
     * Helpers that frame the camera on an event's geometry and draw event layers as markers and
     * polygons, recording each added map object in CurrentMapObjects.
     */

    /**
     * Draw event frame for polylines.
     */
    public static void zoomPanIntoMapSmallPaddingForPolylines(final FragmentActivity activity, final GoogleMap mapView, final ArrayList<String> listOfPoliyLines, final boolean painted) {
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        List<Point> lstPoints = new ArrayList<>();
        try {
            if (listOfPoliyLines != null && !listOfPoliyLines.isEmpty()) {
                lstPoints.clear();
                lstPoints.addAll(Utilities.decodeArraylistPolylinestoPoints(listOfPoliyLines));
            }
            // LatLngBounds.Builder.build() throws IllegalStateException when no point was
            // included, so the bounds are only built when at least one point was decoded.
            if (lstPoints.size() > 0) {
                for (int i = 0; i < lstPoints.size(); i++) {
                    builder.include(new LatLng(lstPoints.get(i).getLat(), lstPoints.get(i).getLog()));
                }
                final LatLngBounds bounds = builder.build();
                try {
                    // The padding only needs to be in place when animateCamera is called, because
                    // newLatLngBounds fits the bounds inside the padded area at that moment. It is
                    // reset to zero straight after so later camera moves do not inherit the
                    // offset. When painted is true, 700 px is reserved on the left; otherwise 600
                    // px is reserved at the top.
                    if (painted) {
                        mapView.setPadding(700, 0, 0, 0);
                        // The dpToPx(160) margin is added inside the padded viewport, so the route
                        // keeps clear of the edges on top of the offset.
                        mapView.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, Convert.dpToPx(160)));
                        mapView.setPadding(0, 0, 0, 0);
                    } else {
                        mapView.setPadding(0, 600, 0, 0);
                        mapView.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, Convert.dpToPx(160)));
                        mapView.setPadding(0, 0, 0, 0);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draw event frame for polygon.
     */
    public static void zoomPanIntoMapSmallPaddingForPolygon(final FragmentActivity activity, final GoogleMap mapView, String strPoly, final boolean painted) {
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        List<Point> lstPoints = new ArrayList<>();
        Gson gson = new Gson();
        try {
            WeatherAlert weatherAlert = gson.fromJson(strPoly, WeatherAlert.class);
            if (weatherAlert != null && weatherAlert.getPolygons() != null && weatherAlert.getPolygons().size() > 0) {
                lstPoints.clear();
                for (String singlePolygon : weatherAlert.getPolygons()) {
                    lstPoints.addAll(Utilities.decodeGPSPointsForRoute(singlePolygon));
                }
            }
            // Guards builder.build(), which throws IllegalStateException when no point was
            // decoded, for example when the JSON has no polygons.
            if (lstPoints.size() > 0) {
                for (int i = 0; i < lstPoints.size(); i++) {
                    builder.include(new LatLng(lstPoints.get(i).getLat(), lstPoints.get(i).getLog()));
                }
                final LatLngBounds bounds = builder.build();
                try {
                    // The padding is set only for this single camera animation and then reset to
                    // zero, as in the polyline method.
                    if (painted) {
                        mapView.setPadding(700, 0, 0, 0);
                        mapView.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, Convert.dpToPx(50)));
                        mapView.setPadding(0, 0, 0, 0);
                    } else {
                        mapView.setPadding(0, 600, 0, 0);
                        mapView.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, Convert.dpToPx(50)));
                        mapView.setPadding(0, 0, 0, 0);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses WeatherAlert JSON and adds one map polygon per encoded polygon string. Each polygon
     * gets the alert's stroke and fill colours, with alpha taken from the 0..1 opacity values.
     */
    public static void drawWeatherAlertPolygon(final FragmentActivity activity, final GoogleMap mapView, final String strPolygons) {
        final Gson gson = new Gson();
        try {
            WeatherAlert weatherAlert = gson.fromJson(strPolygons, WeatherAlert.class);
            if (weatherAlert != null && weatherAlert.getPolygons() != null && weatherAlert.getPolygons().size() > 0) {
                for (String singlepolygon : weatherAlert.getPolygons()) {
                    // A new PolygonOptions is created on each pass because the Runnable below
                    // captures it and may run after the loop has moved on. Reusing one instance
                    // would let later polygons overwrite earlier ones.
                    final PolygonOptions polygonOptions = new PolygonOptions();
                    // The cast truncates the scaled value. For example, an opacity of 0.5 gives
                    // 127 and an opacity of 1.0 gives 255.
                    int stokeOpacity = (int) (weatherAlert.getStrokeOpacity() * 255.0F);
                    int fillOpacity = (int) (weatherAlert.getFillOpacity() * 255.0F);
                    if (stokeOpacity < 1 && stokeOpacity > 255) {
                        polygonOptions.strokeColor(Color.parseColor(weatherAlert.getStrokeColor()));
                    } else {
                        polygonOptions.strokeColor(ColorUtils.setAlphaComponent(Color.parseColor(weatherAlert.getStrokeColor()), stokeOpacity));
                    }
                    if (fillOpacity < 1 && fillOpacity > 256) {
                        polygonOptions.fillColor(Color.parseColor(weatherAlert.getFillColor()));
                    } else {
                        polygonOptions.fillColor(ColorUtils.setAlphaComponent(Color.parseColor(weatherAlert.getFillColor()), fillOpacity));
                    }
                    // A null or empty polygon string still yields a polygon with colours but no
                    // vertices.
                    if (singlepolygon != null && !singlepolygon.isEmpty()) {
                        List<Point> polyPoints = Utilities.decodeGPSPointsForRoute(singlepolygon);
                        for (int i = 0; i < polyPoints.size(); i++) {
                            polygonOptions.add(new LatLng(polyPoints.get(i).getLat(), polyPoints.get(i).getLog()));
                        }
                    }
                    // Map objects must be added on the UI thread, so only the addPolygon call is
                    // posted there.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The polygon is added only while the shared weather alert list
                            // exists, so every polygon on the map stays tracked for later removal.
                            if (CurrentMapObjects.getInstance().getWeatherAlertPolygon() != null && mapView != null) {
                                CurrentMapObjects.getInstance().getWeatherAlertPolygon().add(mapView.addPolygon(polygonOptions));
                            }
                        }
                    });

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draw PA Active RoadWork Markers.
     */
    public static void drawPAActiveRoadWorkMarkers(final FragmentActivity activity, final GoogleMap mapView, final ArrayList<PAActiveRoadWork> markerArray) {
        final Gson gson = new Gson();
        // One MarkerOptions is reused across the loop. This works only because icon, title,
        // position, anchor, cluster group and z-index are all set again on every pass, so any new
        // field must also be set on every pass.
        final MarkerOptions markerOptions = new MarkerOptions();
        if (markerArray != null) {
            for (PAActiveRoadWork myMarker : new ArrayList<>(markerArray)) {
                if (myMarker.isOverLapped() && !myMarker.isVisibleByOverLapped()) {
                    continue;
                }
                String markerTitle = getMarkerTitleByLayerID(activity, "pa_active_roadwork", gson.toJson(myMarker));
                // Overlapped markers show the shared overlapping icon instead of the layer icon.
                if (myMarker.isOverLapped()) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                } else {
                    int resourceId = getMarkerIconByLayerID(activity, "pa_active_roadwork", gson.toJson(myMarker));
                    // A resource id of 0 means the layer configuration gives no icon, so the icon
                    // falls back to one based on the event type.
                    if (resourceId != 0) {
                        if (isMarkerGlowTrueByLayerID("pa_active_roadwork", gson.toJson(myMarker))) {
                            markerOptions.icon(createShadowableMarkerResource(resourceId, true));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(resourceId));
                        }
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(getIncidentIconImage(activity, myMarker.getEventType())));
                    }
                }
                // The title falls back to the event type name when the layer configuration gives
                // no title.
                if (markerTitle != null) {
                    markerOptions.title(markerTitle);
                } else {
                    markerOptions.title(mappingIncidentEventType(activity, myMarker.getEventType()));
                }
                markerOptions.position(new LatLng(myMarker.getLatitude(), myMarker.getLongitude()));
                // Anchoring at bottom centre puts the tip of the pin on the coordinate.
                markerOptions.anchor(0.5f, 1f);
                // Each layer uses its own cluster group number so markers from different layers
                // never cluster together.
                markerOptions.clusterGroup(MARKER_TYPE_PA_ACTIVE_ROADWORK);
                markerOptions.zIndex(getZMarkerIndex(gson.toJson(myMarker), "pa_active_roadwork"));
                CurrentMapObjects.getInstance().getPaActiveRoadWorkMarkers().add(mapView.addMarker(markerOptions));
            }
        }
    }

    /**
     * Draw PA Planned RoadWork Markers.
     */
    public static void drawPAPlannedRoadWorkMarkers(final FragmentActivity activity, final GoogleMap mapView, final ArrayList<PAPlannedRoadWork> markerArray) {
        final Gson gson = new Gson();
        // The shared MarkerOptions is safe to reuse only because every field is set again for each
        // marker.
        final MarkerOptions markerOptions = new MarkerOptions();
        if (markerArray != null) {
            for (PAPlannedRoadWork myMarker : new ArrayList<>(markerArray)) {
                if (myMarker.isOverLapped() && !myMarker.isVisibleByOverLapped()) {
                    continue;
                }
                String markerTitle = getMarkerTitleByLayerID(activity, "pa_planned_roadwork", gson.toJson(myMarker));
                if (myMarker.isOverLapped()) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                } else {
                    int resourceId = getMarkerIconByLayerID(activity, "pa_planned_roadwork", gson.toJson(myMarker));
                    if (resourceId != 0) {
                        if (isMarkerGlowTrueByLayerID("pa_planned_roadwork", gson.toJson(myMarker))) {
                            markerOptions.icon(createShadowableMarkerResource(resourceId, true));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(resourceId));
                        }
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(getIncidentIconImage(activity, myMarker.getEventType())));
                    }
                }
                if (markerTitle != null) {
                    markerOptions.title(markerTitle);
                } else {
                    markerOptions.title(mappingIncidentEventType(activity, myMarker.getEventType()));
                }
                markerOptions.position(new LatLng(myMarker.getLatitude(), myMarker.getLongitude()));
                markerOptions.anchor(0.5f, 1f);
                markerOptions.clusterGroup(MARKER_TYPE_PA_PLANNED_ROADWORK);
                markerOptions.zIndex(getZMarkerIndex(gson.toJson(myMarker), "pa_planned_roadwork"));
                CurrentMapObjects.getInstance().getPaPlannedRoadWorkMarkers().add(mapView.addMarker(markerOptions));
            }
        }
    }

    /**
     * Draw Future Construction Markers
     */
    public static void drawFutureConstructionMarkers(final FragmentActivity activity, final GoogleMap mapView, String constructionMarkerTitle, final ArrayList<Construction> markerArray) {
        if (markerArray != null) {
            activity.getWindow().getDecorView().getHandler();
            final Gson gson = new Gson();
            final ArrayList<Construction> oIncidents = new ArrayList<>(markerArray);
            final BitmapDescriptor incidentNeedCluster = BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping);
            final BitmapDescriptor defaultIconImage = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_futureconstruction);
            final String markerDetail = activity.getString(R.string.marker_detail);
            final String markerPopOverText = TAConfigurations.getString("futureconstruction_marker_popover_title", "");
            final String markerPopOverMappingText = TAConfigurations.getString("futureconstruction_marker_popover_mapping_title", "");
            final String markerPopOverMappingKey = TAConfigurations.getString("futureconstruction_marker_popover_mapping_title_key", "");
            final String markerIcon = TAConfigurations.getString("futureconstruction_marker_icon", "");
            final String markerIconMappingText = TAConfigurations.getString("futureconstruction_marker_mapping_icons", "");
            final String markerIconMappingKey = TAConfigurations.getString("futureconstruction_marker_mapping_icons_key", "");
            final boolean multipleConditionMapping = TAConfigurations.getBoolean("futureconstructionmultiple_marker_mapping_key_enabled", false);
            final String markerSecondIconMappingKey = TAConfigurations.getString("futureconstructionsecond_marker_mapping_icons_key", "");
            final Map<String, Integer> popoverMappingTitles = new HashMap<>();
            final Map<String, Integer> mappingToIconValues = new HashMap<>();
            final Map<String, Integer> mappingIconTitleValues = new HashMap<>();
            BitmapDescriptor bmdMappedIcon = null;
            Integer iMarkerIndex = null;
            boolean forScanNeededMarkerTitle = false;
            boolean forScanNeededMarkerIcon = false;
            String markerTitle = null;
            // Without both a mapping text and a key, every marker gets the same title, so the
            // value is computed once and cached in the loop.
            if (markerPopOverMappingText == null || markerPopOverMappingText.isEmpty() || markerPopOverMappingKey == null || markerPopOverMappingKey.isEmpty()) {
                forScanNeededMarkerTitle = true;
            } else {
                // Mapping text has the form "a,b;c,d". Entries are separated by ';' and the parts
                // by ','. Entries with fewer than two parts are ignored, so "x,y;z" keeps only x.
                // Only names known to Utilities.titleStringMapping are stored.
                for (String mappedSet : markerPopOverMappingText.split(";")) {
                    if (mappedSet != null) {
                        String[] mapppedSetSplit = mappedSet.split(",");
                        if (mapppedSetSplit.length > 1) {
                            Integer iValue = Utilities.titleStringMapping.get(mapppedSetSplit[0]);
                            if (iValue != null) {
                                popoverMappingTitles.put(mapppedSetSplit[0], iValue);
                            }
                        }
                    }
                }
            }
            // Without both an icon mapping text and a key, every marker gets the same icon, so the
            // first descriptor worked out is reused.
            if (markerIconMappingText == null || markerIconMappingText.isEmpty() || markerIconMappingKey == null || markerIconMappingKey.isEmpty()) {
                forScanNeededMarkerIcon = true;
            } else {
                for (String mappedSet : markerIconMappingText.split(";")) {
                    if (mappedSet != null) {
                        String[] mapppedSetSplit = mappedSet.split(",");
                        if (mapppedSetSplit.length > 1) {
                            Integer iValue = Utilities.titleStringMapping.get(mapppedSetSplit[0]);
                            if (iValue != null) {
                                mappingIconTitleValues.put(mapppedSetSplit[0], iValue);
                            }
                            // The second part of each entry names the icon. It is kept only if
                            // Utilities.titleIconMapping knows it.
                            iValue = Utilities.titleIconMapping.get(mapppedSetSplit[1]);
                            if (iValue != null) {
                                mappingToIconValues.put(mapppedSetSplit[1], iValue);
                            }
                        }
                    }
                }
            }
            // Begin to add marker
            for (Construction myMarker : oIncidents) {
                // Each marker is handled inside its own try, so one bad item skips only that
                // marker and does not stop the rest.
                try {
                    if (myMarker.isOverLapped() && !myMarker.isVisibleByOverLapped()) {
                        continue;
                    }
                    final MarkerOptions markerOptions = new MarkerOptions();
                    // Without a mapping the title is the same for every marker, so it is reused once known
                    if (forScanNeededMarkerTitle && markerTitle != null) {
                        markerOptions.title(markerTitle);
                    } else {
                        markerTitle = getMarkerTitleByLayerIDExt(activity, markerDetail, markerPopOverText, markerPopOverMappingText, markerPopOverMappingKey, gson.toJson(myMarker), popoverMappingTitles);
                        if (markerTitle != null) {
                            markerOptions.title(markerTitle);
                        } else {
                            // When no title can be resolved, the caller's title is used if given,
                            // otherwise the layer name. That result is also what gets cached.
                            if (constructionMarkerTitle != null) {
                                markerTitle = constructionMarkerTitle;
                            } else {
                                markerTitle = activity.getResources().getString(R.string.future_construction_layer_name);
                            }
                            markerOptions.title(markerTitle);
                        }
                    }
                    if (myMarker.isOverLapped()) {
                        markerOptions.icon(incidentNeedCluster);
                    } else if (forScanNeededMarkerIcon && bmdMappedIcon != null) {
                        markerOptions.icon(bmdMappedIcon);
                    } else {
                        int markerIconResId = getMarkerIconByLayerIDExt(activity, markerIcon, markerIconMappingText, markerIconMappingKey, multipleConditionMapping, markerSecondIconMappingKey, gson.toJson(myMarker), mappingToIconValues, mappingIconTitleValues);
                        // A resource id of 0 means no icon matched, so the layer's default icon is
                        // used.
                        if (markerIconResId != 0) {
                            bmdMappedIcon = BitmapDescriptorFactory.fromResource(markerIconResId);
                        } else {
                            bmdMappedIcon = defaultIconImage;
                        }
                        markerOptions.icon(bmdMappedIcon);
                    }
                    double dblLat = myMarker.getLatitude();
                    double dblLog = myMarker.getLongitude();
                    markerOptions.position(new LatLng(dblLat, dblLog));
                    markerOptions.anchor(0.5f, 1f);
                    markerOptions.clusterGroup(MARKER_TYPE_FUTURE_CONSTRUCTION);
                    // The z-index is computed from the first drawn marker only and then applied to
                    // all markers of this layer.
                    if (iMarkerIndex == null) {
                        iMarkerIndex = getZMarkerIndex(gson.toJson(myMarker), "futureconstruction");
                    }
                    markerOptions.zIndex(iMarkerIndex);
                    final Marker oCurrentMarker = mapView.addMarker(markerOptions);
                    CurrentMapObjects.getInstance().getFutureConstructionMarkers().add(oCurrentMarker);
                } catch (Exception es) {

                }
            }
        }
    }

    /**
     * Draw Construction Marker.
     */
    public static void drawConstructionMarkers(final FragmentActivity activity, final GoogleMap mapView, String constructionMarkerTitle, final ArrayList<Construction> markerArray) {
        if (markerArray != null) {
            activity.getWindow().getDecorView().getHandler();
            final Gson gson = new Gson();
            final ArrayList<Construction> oIncidents = new ArrayList<>(markerArray);
            final BitmapDescriptor incidentNeedCluster = BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping);
            final BitmapDescriptor defaultIconImage = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_construction);
            final String markerDetail = activity.getString(R.string.marker_detail);
            final String markerPopOverText = TAConfigurations.getString("construction_marker_popover_title", "");
            final String markerPopOverMappingText = TAConfigurations.getString("construction_marker_popover_mapping_title", "");
            final String markerPopOverMappingKey = TAConfigurations.getString("construction_marker_popover_mapping_title_key", "");
            final String markerIcon = TAConfigurations.getString("construction_marker_icon", "");
            final String markerIconMappingText = TAConfigurations.getString("construction_marker_mapping_icons", "");
            final String markerIconMappingKey = TAConfigurations.getString("construction_marker_mapping_icons_key", "");
            final boolean multipleConditionMapping = TAConfigurations.getBoolean("constructionmultiple_marker_mapping_key_enabled", false);
            final String markerSecondIconMappingKey = TAConfigurations.getString("constructionsecond_marker_mapping_icons_key", "");
            final Map<String, Integer> popoverMappingTitles = new HashMap<>();
            final Map<String, Integer> mappingToIconValues = new HashMap<>();
            final Map<String, Integer> mappingIconTitleValues = new HashMap<>();
            BitmapDescriptor bmdMappedIcon = null;
            Integer iMarkerIndex = null;
            boolean forScanNeededMarkerTitle = false;
            boolean forScanNeededMarkerIcon = false;
            String markerTitle = null;
            // Without a full title mapping, the title is resolved once and reused for every
            // marker.
            if (markerPopOverMappingText == null || markerPopOverMappingText.isEmpty() || markerPopOverMappingKey == null || markerPopOverMappingKey.isEmpty()) {
                forScanNeededMarkerTitle = true;
            } else {
                // Entries are separated by ';' and the parts by ','. Entries with fewer than two
                // parts are skipped.
                for (String mappedSet : markerPopOverMappingText.split(";")) {
                    if (mappedSet != null) {
                        String[] mapppedSetSplit = mappedSet.split(",");
                        if (mapppedSetSplit.length > 1) {
                            Integer iValue = Utilities.titleStringMapping.get(mapppedSetSplit[0]);
                            if (iValue != null) {
                                popoverMappingTitles.put(mapppedSetSplit[0], iValue);
                            }
                        }
                    }
                }
            }
            // Without a full icon mapping, the first resolved icon is reused for every marker.
            if (markerIconMappingText == null || markerIconMappingText.isEmpty() || markerIconMappingKey == null || markerIconMappingKey.isEmpty()) {
                forScanNeededMarkerIcon = true;
            } else {
                for (String mappedSet : markerIconMappingText.split(";")) {
                    if (mappedSet != null) {
                        String[] mapppedSetSplit = mappedSet.split(",");
                        if (mapppedSetSplit.length > 1) {
                            Integer iValue = Utilities.titleStringMapping.get(mapppedSetSplit[0]);
                            if (iValue != null) {
                                mappingIconTitleValues.put(mapppedSetSplit[0], iValue);
                            }
                            iValue = Utilities.titleIconMapping.get(mapppedSetSplit[1]);
                            if (iValue != null) {
                                mappingToIconValues.put(mapppedSetSplit[1], iValue);
                            }
                        }
                    }
                }
            }
            // Begin to add marker
            for (Construction myMarker : oIncidents) {
                // Errors are handled per marker, so one failing item does not stop the others from
                // being drawn.
                try {
                    if (myMarker.isOverLapped() && !myMarker.isVisibleByOverLapped()) {
                        continue;
                    }
                    final MarkerOptions markerOptions = new MarkerOptions();
                    // Without a mapping the title is the same for every marker, so it is reused once known
                    if (forScanNeededMarkerTitle && markerTitle != null) {
                        markerOptions.title(markerTitle);
                    } else {
                        markerTitle = getMarkerTitleByLayerIDExt(activity, markerDetail, markerPopOverText, markerPopOverMappingText, markerPopOverMappingKey, gson.toJson(myMarker), popoverMappingTitles);
                        if (markerTitle != null) {
                            markerOptions.title(markerTitle);
                        } else {
                            if (constructionMarkerTitle != null) {
                                markerTitle = constructionMarkerTitle;
                            } else {
                                markerTitle = activity.getResources().getString(R.string.construction_layer_name);
                            }
                            markerOptions.title(markerTitle);
                        }
                    }
                    if (myMarker.isOverLapped()) {
                        markerOptions.icon(incidentNeedCluster);
                    } else if (forScanNeededMarkerIcon && bmdMappedIcon != null) {
                        markerOptions.icon(bmdMappedIcon);
                    } else {
                        int markerIconResId = getMarkerIconByLayerIDExt(activity, markerIcon,  markerIconMappingText, markerIconMappingKey, multipleConditionMapping, markerSecondIconMappingKey, gson.toJson(myMarker), mappingToIconValues, mappingIconTitleValues);
                        if (markerIconResId != 0) {
                            bmdMappedIcon = BitmapDescriptorFactory.fromResource(markerIconResId);
                        } else {
                            bmdMappedIcon = defaultIconImage;
                        }
                        markerOptions.icon(bmdMappedIcon);
                    }
                    double dblLat = myMarker.getLatitude();
                    double dblLog = myMarker.getLongitude();
                    markerOptions.position(new LatLng(dblLat, dblLog));
                    markerOptions.anchor(0.5f, 1f);
                    markerOptions.clusterGroup(MARKER_TYPE_CONSTRUCTION);
                    // The z-index comes from the first drawn marker and is shared by the whole
                    // layer.
                    if (iMarkerIndex == null) {
                        iMarkerIndex = getZMarkerIndex(gson.toJson(myMarker), "construction");
                    }
                    markerOptions.zIndex(iMarkerIndex);
                    final Marker oCurrentMarker = mapView.addMarker(markerOptions);
                    CurrentMapObjects.getInstance().getConstructionMarkers().add(oCurrentMarker);
                } catch (Exception es) {

                }
            }
        }
    }

    /*
     * Every draw method builds one marker per record, skips records hidden by overlap, and adds each
     * marker to the matching list in CurrentMapObjects.
     */

  /**
   * This method draws closures to the map.
   *
   * @param mapFragment the current map fragment.
   * @param closures the closure list that is displayed on the map.
   */
  public static void drawClosureMarkers(final FragmentActivity activity, final GoogleMap mapFragment, final String closureSingular, ArrayList<Closure> closures, final ArrayList<String> activeClosureDataSources) {
    if (closures != null) {
      Gson gson = new Gson();
      ArrayList<Closure> localClosure = new ArrayList<>();

      // Local closure to show only active closures on map.
      if (activeClosureDataSources != null) {
        for (Closure closure : closures) {
          if (activeClosureDataSources.contains(closure.getDataSource())) {
            localClosure.add(closure);
          }
        }
      } else {
        // With no data source filter, all closures are kept as they are.
        localClosure.addAll(closures);
      }
      BitmapDescriptor overlappingMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping);
      BitmapDescriptor closureMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_closure);
      // titles
      // bundle filtered data under common title
      // all this is done only once
      final String LAYER_NAME = "closures";
      final String TITLE = activity.getString(R.string.marker_detail);
      // The config lookups below run once per call, not once per closure.
      final String MARKER_TITLE = TAConfigurations.getString("closures_marker_popover_title", "");

      final String titleMapping = TAConfigurations.getString("closures_marker_popover_mapping_title", "");
      final String titleField = TAConfigurations.getString("closures_marker_popover_mapping_title_key", "");
      final String markerIcon = TAConfigurations.getString("closures_marker_icon", "");
      final String markerIconMapping = TAConfigurations.getString("closures_marker_mapping_icons", "");
      final String markerIconField = TAConfigurations.getString("closures_marker_mapping_icons_key", "");

      // allowMultiples and secondField are only passed through to the icon lookup; they do not
      // change the parsing below.
      final boolean allowMultiples = TAConfigurations.getBoolean("closuresmultiple_marker_mapping_key_enabled", false);
      final String secondField = TAConfigurations.getString("closuressecond_marker_mapping_icons_key", "");
      // parsed mapping values
      final Map<String, Integer> titleStringMapping = new HashMap<>();
      final Map<String, Integer> stringResMapping = new HashMap<>();
      final Map<String, Integer> iconStringMapping = new HashMap<>();

      // without a per-record mapping every marker gets the same title / icon, so they are cached
      boolean cacheTitle = true;
      boolean cacheIcon = true;

      // if using single title field
      if (titleMapping != null && !titleMapping.isEmpty() && titleField != null && !titleField.isEmpty()) {
        // The mapping string is a list of "key,iconKey" entries split by ";", for example
        // "a,b;c,d" gives two entries. An entry with fewer than two parts is ignored.
        cacheTitle = false;
        String[] tokens = titleMapping.split(";");
        if (tokens != null) {
          for (String token : tokens) {
            String[] tokens2 = token.split(",");
            if (tokens2 != null && tokens2.length > 1) {
              // text to resName key
              Integer resID = Utilities.titleStringMapping.get(tokens2[0]);
              // Only keys that Utilities.titleStringMapping knows are kept, so unknown keys are
              // dropped without error.
              if (resID != null) titleStringMapping.put(tokens2[0], resID);
            }
          }
        }
      }

      // Both the mapping and its field must be non-empty for icons to be chosen per record;
      // otherwise one icon serves every marker.
      if (markerIconMapping != null && !markerIconMapping.isEmpty() && markerIconField != null && !markerIconField.isEmpty()) {
        cacheIcon = false;
        String[] tokens = markerIconMapping.split(";");
        if (tokens != null) {
          for (String token : tokens) {
            String[] tokens2 = token.split(",");
            if (tokens2 != null && tokens2.length > 1) {
              // text to resName key (marker title replacement)
              Integer resID = Utilities.titleStringMapping.get(tokens2[0]);
              // The first part of an entry maps to a string resource and the second to an icon
              // resource. Each part is kept or dropped on its own.
              if (resID != null) stringResMapping.put (tokens2[0], resID);
              // resName to marker icon key
              resID = Utilities.titleIconMapping.get(tokens2[1]);
              if (resID != null) iconStringMapping.put (tokens2[1], resID);
            }
          }
        }
      }


      // These start as null so the first drawn closure fills them; later closures reuse them when
      // caching is on.
      String cachedTitle = null;
      BitmapDescriptor cachedIcon = null;
      Integer zIndex = null;

      for (Closure closure : localClosure) {
        try {
          // An overlapped closure is drawn only if it is the one chosen to show for its overlap
          // group.
          if (closure.isOverLapped() && !closure.isVisibleByOverLapped()) {
            continue;
          }
          MarkerOptions options = new MarkerOptions();

          // With caching on, the title worked out for the first drawn closure is reused for every
          // later one.
          if (cacheTitle && (cachedTitle != null)) {
            options.title(cachedTitle);
          } else {
            // only handle title
            String json = gson.toJson(closure);
            String title = getMarkerTitleByLayerIDExt(activity, TITLE, MARKER_TITLE, titleMapping, titleField, json, titleStringMapping);
            // A null title means the config gave no layer-specific title. The caller's
            // closureSingular then wins over the string resource.
            if (title == null) {
              // no layer specific title found in config, use default title
              // default or passed in parameter
              title = (closureSingular != null) ? closureSingular : activity.getResources().getString(R.string.closure);
            }
            options.title(title);
            cachedTitle = title;
          }

          // Overlapped markers always use the overlap icon and never read or fill the icon cache.
          if (closure.isOverLapped()) {
            // always the same overlapped icon
            options.icon(overlappingMarkerIcon);
          } else {
            if (cacheIcon && (cachedIcon != null)) {
              options.icon(cachedIcon);
            } else {
              // icon requires closure json too
              String json = gson.toJson(closure);
              // An icon of 0 means no configured icon was found for this record.
              final int icon = getMarkerIconByLayerIDExt(activity, markerIcon, markerIconMapping, markerIconField, allowMultiples, secondField, json, iconStringMapping, stringResMapping);

              if (icon != 0) {
                // The glow and plain forms are cached the same way, so with caching on, the first
                // closure's glow setting applies to all later ones.
                if (isMarkerGlowTrueByLayerID(LAYER_NAME, gson.toJson(closure))) {
                  cachedIcon = createShadowableMarkerResource(icon, true);
                } else {
                  cachedIcon = BitmapDescriptorFactory.fromResource(icon);
                }
              } else {
                cachedIcon = closureMarkerIcon;
              }
              options.icon(cachedIcon);
            }
          }
          options.position(new LatLng(closure.getLatitude(), closure.getLongitude()));
          // The bottom centre of the icon sits on the coordinate, so a pin-shaped icon points at
          // the location.
          options.anchor(0.5f, 1.0f);

          // Markers with the same cluster group cluster together; drawRoadConditionClosureMarkers
          // uses this same group.
          options.clusterGroup(MARKER_TYPE_CLOSURE);
          // this needs to be cached
          if (zIndex == null) {
            zIndex = getZMarkerIndex(gson.toJson(closure), "closures");
          }
          options.zIndex(zIndex);
          Marker marker = mapFragment.addMarker(options);
          // Only markers that were added to the map reach the shared list, so a failed closure
          // leaves nothing behind in it.
          CurrentMapObjects.getInstance().getClosureMarkers().add(marker);
        } catch (Exception e) {
          // a closure that fails to build is skipped
        }
      }
    }
  }

  /**
   * This method draws future closures to the map.
   *
   * @param mapFragment the current map fragment.
   * @param futureClosures the closure list that is displayed on the map.
   */
  public static void drawFutureClosureMarkers(FragmentActivity activity, GoogleMap mapFragment, ArrayList<Closure> futureClosures) {
    Gson gson = new Gson();
    // One MarkerOptions is reused for every future closure. Icon, title, position, anchor, group
    // and z-index are all set again on each pass, so none carries over.
    MarkerOptions options = new MarkerOptions();
    if (futureClosures != null) {
      BitmapDescriptor overlappingDrawable = BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping);
      BitmapDescriptor futureClosureMarkerIcon;//NOSONAR
      final String LAYER_NAME = "futureclosures";

      final String titleMapping = TAConfigurations.getString("futureclosures_marker_popover_mapping_title", "");
      final String titleField = TAConfigurations.getString("futureclosures_marker_popover_mapping_title_key", "");
      final String markerIcon = TAConfigurations.getString("futureclosures_marker_icon", "");
      final String markerIconMapping = TAConfigurations.getString("futureclosures_marker_mapping_icons", "");
      final String markerIconField = TAConfigurations.getString("futureclosures_marker_mapping_icons_key", "");

      final boolean allowMultiples = TAConfigurations.getBoolean("futureclosuresmultiple_marker_mapping_key_enabled", false);
      final String secondField = TAConfigurations.getString("futureclosuressecond_marker_mapping_icons_key", "");
      // parsed mapping values
      final Map<String, Integer> titleStringMapping = new HashMap<>();
      final Map<String, Integer> stringResMapping = new HashMap<>();
      final Map<String, Integer> iconStringMapping = new HashMap<>();

      // if using single title field
      if (titleMapping != null && !titleMapping.isEmpty() && titleField != null && !titleField.isEmpty()) {
        String[] tokens = titleMapping.split(";");
        if (tokens != null) {
          for (String token : tokens) {
            String[] tokens2 = token.split(",");
            if (tokens2 != null && tokens2.length > 1) {
              // text to resName key
              Integer resID = Utilities.titleStringMapping.get(tokens2[0]);
              if (resID != null) titleStringMapping.put(tokens2[0], resID);
            }
          }
        }
      }

      if (markerIconMapping != null && !markerIconMapping.isEmpty() && markerIconField != null && !markerIconField.isEmpty()) {
        String[] tokens = markerIconMapping.split(";");
        if (tokens != null) {
          for (String token : tokens) {
            String[] tokens2 = token.split(",");
            if (tokens2 != null && tokens2.length > 1) {
              // text to resName key (marker title replacement)
              Integer resID = Utilities.titleStringMapping.get(tokens2[0]);
              if (resID != null) stringResMapping.put (tokens2[0], resID);
              // resName to marker icon key
              resID = Utilities.titleIconMapping.get(tokens2[1]);
              if (resID != null) iconStringMapping.put (tokens2[1], resID);
            }
          }
        }
      }
      // The loop runs over a copy, so changes to futureClosures during drawing do not affect the
      // iteration.
      for (Closure closure : new ArrayList<>(futureClosures)) {
        if (closure.isOverLapped() && !closure.isVisibleByOverLapped()) {
          continue;
        }
        // Titles here come from the layer name lookup, not from the parsed title mapping above.
        String markerTitle = getMarkerTitleByLayerID(activity, LAYER_NAME, gson.toJson(closure));
        if (closure.isOverLapped()) {
          futureClosureMarkerIcon = overlappingDrawable;
        } else {
          final int icon = getMarkerIconByLayerIDExt(activity, markerIcon, markerIconMapping, markerIconField, allowMultiples, secondField, gson.toJson(closure), iconStringMapping, stringResMapping);
          if (icon != 0) {
            if (isMarkerGlowTrueByLayerID(LAYER_NAME, gson.toJson(closure))) {
              futureClosureMarkerIcon = createShadowableMarkerResource(icon, true);
            } else {
              futureClosureMarkerIcon = BitmapDescriptorFactory.fromResource(icon);
            }
          } else {
            // When no icon is configured, future closures fall back to the grey closure icon.
            futureClosureMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_grey_closure);
          }
        }
        options.icon(futureClosureMarkerIcon);

        if (markerTitle != null) {
          options.title(markerTitle);
        } else {
          // A null title falls back to the future closure layer name.
          options.title(activity.getResources().getString(R.string.future_closure_layer_name));
        }

        options.position(new LatLng(closure.getLatitude(), closure.getLongitude()));
        options.anchor(0.5f, 1.0f);

        options.clusterGroup(MARKER_TYPE_FUTURE_CLOSURE);
        // The z-index is looked up again for every closure, unlike the cached value in
        // drawClosureMarkers.
        options.zIndex(getZMarkerIndex(gson.toJson(closure), "futureclosures"));
        Marker marker = mapFragment.addMarker(options);
        CurrentMapObjects.getInstance().getFutureClosureMarkers().add(marker);
      }
    }
  }

  /**
   * Draws current closures with plain per-record lookups and no filtering by data source or
   * caching. Each marker's snippet carries the closure JSON.
   */
  public static void drawRoadConditionClosureMarkers(FragmentActivity activity, GoogleMap mapFragment, ArrayList<Closure> currentClosureList) {
    Gson gson = new Gson();
    MarkerOptions options = new MarkerOptions();
    BitmapDescriptor redIcon;
    if (currentClosureList != null) {
      // The loop runs over a copy of the list, so the caller's list can change while markers are
      // drawn.
      for (Closure closure : new ArrayList<>(currentClosureList)) {
        if (closure.isOverLapped() && !closure.isVisibleByOverLapped()) {
          continue;
        }
        String title = getMarkerTitleByLayerID(activity, "closures", gson.toJson(closure));
        if (closure.isOverLapped()) {
          redIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping);
        } else {
          int icon = getMarkerIconByLayerID(activity, "closures", gson.toJson(closure));
          if (icon != 0) {
            redIcon = BitmapDescriptorFactory.fromResource(icon);
          } else {
            redIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_closure);
          }
        }
        options.icon(redIcon);
        if (title != null) {
          options.title(title);
        } else {
          options.title(activity.getResources().getString(R.string.closure));
        }
        options.position(new LatLng(closure.getLatitude(), closure.getLongitude()));
        options.anchor(0.5f, 1.0f);

        options.clusterGroup(MARKER_TYPE_CLOSURE);
        // The snippet keeps the whole closure as JSON, so a marker's detail can be rebuilt from
        // the marker alone.
        options.snippet(gson.toJson(closure));
        options.zIndex(getZMarkerIndex(gson.toJson(closure), "closures"));
        Marker marker = mapFragment.addMarker(options);
        CurrentMapObjects.getInstance().getClosureMarkers().add(marker);
      }
    }
  }

  /**
   * Works like drawClosureMarkers for weather alerts, but without filtering by data source and
   * without the glow option.
   */
  public static void drawWeatherAlertMarkers(FragmentActivity activity, GoogleMap mapFragment, String closureSingular, ArrayList<WeatherAlert> alerts) {
    if (alerts != null) {
      Gson gson = new Gson();
      // The loop runs over a copy, so the caller's list can change without disturbing it.
      ArrayList<WeatherAlert> localWeatherAlerts = new ArrayList<>(alerts);

      BitmapDescriptor overlappingMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping);
      BitmapDescriptor weatherAlertMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_weatheralert);

      // titles
      // bundle filtered data under common title
      // all this is done only once
      final String TITLE = activity.getString(R.string.marker_detail);
      final String MARKER_TITLE = TAConfigurations.getString("weatheralert_marker_popover_title", "");

      final String titleMapping = TAConfigurations.getString("weatheralert_marker_popover_mapping_title", "");
      final String titleField = TAConfigurations.getString("weatheralert_marker_popover_mapping_title_key", "");
      final String markerIcon = TAConfigurations.getString("weatheralert_marker_icon", "");
      final String markerIconMapping = TAConfigurations.getString("weatheralert_marker_mapping_icons", "");
      final String markerIconField = TAConfigurations.getString("weatheralert_marker_mapping_icons_key", "");

      final boolean allowMultiples = TAConfigurations.getBoolean("weatheralertmultiple_marker_mapping_key_enabled", false);
      final String secondField = TAConfigurations.getString("weatheralertsecond_marker_mapping_icons_key", "");

      // parsed mapping values
      final Map<String, Integer> titleStringMapping = new HashMap<>();
      final Map<String, Integer> stringResMapping = new HashMap<>();
      final Map<String, Integer> iconStringMapping = new HashMap<>();

      // without a per-record mapping every marker gets the same title / icon, so they are cached
      boolean cacheTitle = true;
      boolean cacheIcon = true;

      // if using single title field
      if (titleMapping != null && !titleMapping.isEmpty() && titleField != null && !titleField.isEmpty()) {
        cacheTitle = false;
        String[] tokens = titleMapping.split(";");
        if (tokens != null) {
          for (String token : tokens) {
            String[] tokens2 = token.split(",");
            if (tokens2 != null && tokens2.length > 1) {
              // text to resName key
              Integer resID = Utilities.titleStringMapping.get(tokens2[0]);
              if (resID != null) titleStringMapping.put(tokens2[0], resID);
            }
          }
        }
      }

      if (markerIconMapping != null && !markerIconMapping.isEmpty() && markerIconField != null && !markerIconField.isEmpty()) {
        cacheIcon = false;
        String[] tokens = markerIconMapping.split(";");
        if (tokens != null) {
          for (String token : tokens) {
            String[] tokens2 = token.split(",");
            if (tokens2 != null && tokens2.length > 1) {
              // text to resName key (marker title replacement)
              Integer resID = Utilities.titleStringMapping.get(tokens2[0]);
              if (resID != null) stringResMapping.put (tokens2[0], resID);
              // resName to marker icon key
              resID = Utilities.titleIconMapping.get(tokens2[1]);
              if (resID != null) iconStringMapping.put (tokens2[1], resID);
            }
          }
        }
      }

      String cachedTitle = null;
      BitmapDescriptor cachedIcon = null;
      Integer zIndex = null;

      for (WeatherAlert currentAlert : localWeatherAlerts) {
        try {
          if (currentAlert.isOverLapped() && !currentAlert.isVisibleByOverLapped()) {
            continue;
          }
          MarkerOptions options = new MarkerOptions();
          if (cacheTitle && (cachedTitle != null)) {
            options.title(cachedTitle);
          } else {
            // only handle title
            String json = gson.toJson(currentAlert);
            String title = getMarkerTitleByLayerIDExt(activity, TITLE, MARKER_TITLE, titleMapping, titleField, json, titleStringMapping);

            if (title == null) {
              // no layer specific title found in config, use default title
              // default or passed in parameter
              title = (closureSingular != null) ? closureSingular : activity.getResources().getString(R.string.weather_alerts_layer_name);
            }
            cachedTitle = title;
            options.title(title);
          }

          if (currentAlert.isOverLapped()) {
            // always the same overlapped icon
            options.icon(overlappingMarkerIcon);
          } else {
            if (cacheIcon && (cachedIcon != null)) {
              options.icon(cachedIcon);
            } else {
              // icon requires alert json too
              String json = gson.toJson(currentAlert);
              final int icon = getMarkerIconByLayerIDExt(activity, markerIcon, markerIconMapping, markerIconField, allowMultiples, secondField, json, iconStringMapping, stringResMapping);

              if (icon != 0) {
                // Weather alert icons are always plain resources; no glow variant is built here.
                cachedIcon = BitmapDescriptorFactory.fromResource(icon);
              } else {
                cachedIcon = weatherAlertMarkerIcon;
              }
              options.icon(cachedIcon);
            }
          }

          double currentLat = currentAlert.getLatitude();
          double currentLong = currentAlert.getLongitude();
          options.position(new LatLng(currentLat, currentLong));
          options.anchor(0.5f, 1.0f);
          // Weather alerts use their own cluster group, so they never cluster with closures.
          options.clusterGroup(MARKER_TYPE_WEATHER_ALERT);
          // this needs to be cached
          if (zIndex == null) {
            // As with closures, the first drawn alert fixes the z-index for the whole layer.
            zIndex = getZMarkerIndex(gson.toJson(currentAlert), "weatheralert");
          }
          options.zIndex(zIndex);
          Marker marker = mapFragment.addMarker(options);
          CurrentMapObjects.getInstance().getWeatherAlertMarkers().add(marker);
        } catch (Exception e) {
          // an alert that fails to build is skipped
        }
      }
    }
  }

  /**
   * Each encoded polyline becomes a separate map line. Only adding it to the map runs on the UI
   * thread.
   */
  public static void drawScenicBywaysPolyline(final FragmentActivity activity, final GoogleMap mapView, ScenicByways scenicByways) {
    try {
      for (String strPolyline : scenicByways.getPolylines()) {
        final PolylineOptions polylineOptions = new PolylineOptions();
        // A colour string that Color.parseColor cannot read throws, and the outer catch stops all
        // remaining polylines.
        polylineOptions.color(Color.parseColor(scenicByways.getPolylineColor()));
        polylineOptions.width(Convert.dpToPx(scenicByways.getPolylineWidth()));
        // z-index 1 keeps the byway lines above map overlays drawn at the default z-index 0.
        polylineOptions.zIndex(1.0f);
        polylineOptions.endCap(new RoundCap());
        polylineOptions.startCap(new RoundCap());
        polylineOptions.jointType(JointType.ROUND);

        // A null or empty encoded string still queues a polyline, but one with no points.
        if (strPolyline != null && !strPolyline.isEmpty()) {
          List<Point> points = Utilities.decodeGPSPointsForRoute(strPolyline);

          for (int i = 0; i < points.size(); i++) {
            polylineOptions.add(new LatLng(points.get(i).getLat(), points.get(i).getLog()));
          }
        }
        // The options object is final and fully built before it is posted, because the Runnable
        // reads it later on the UI thread.
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // The shared list and the map are checked when the Runnable runs, since either may be
            // gone by then.
            if (CurrentMapObjects.getInstance().getScenicBywaysPolylines() != null && mapView != null) {
              CurrentMapObjects.getInstance().getScenicBywaysPolylines().add(mapView.addPolyline(polylineOptions));
            }
          }
        });
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Unlike drawScenicBywaysPolyline, this joins every encoded segment into one line and adds it on
   * the calling thread.
   */
  public static void drawScenicBywaysPolylines(final FragmentActivity activity, final GoogleMap mapView, final ScenicByways scenicByways) {
    try {
      if (scenicByways != null) {
        final PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.color(Color.parseColor(scenicByways.getPolylineColor()));
        polylineOptions.width(Convert.dpToPx(scenicByways.getPolylineWidth()));
        polylineOptions.zIndex(1.0f);
        polylineOptions.endCap(new RoundCap());
        polylineOptions.startCap(new RoundCap());
        polylineOptions.jointType(JointType.ROUND);
        List<Point> points;
        // all polylines are decoded into one point list and drawn as a single line
        if (scenicByways.getPolylines() != null && !scenicByways.getPolylines().isEmpty()) {
          points = Utilities.decodeArraylistPolylinestoPoints(scenicByways.getPolylines());
          for (int i = 0; i < points.size(); i++) {
            polylineOptions.add(new LatLng(points.get(i).getLat(), points.get(i).getLog()));
          }
        }
        // The new polyline is kept in the shared list only if both that list and the map exist.
        if (CurrentMapObjects.getInstance().getScenicBywaysPolylines() != null && mapView != null) {
          CurrentMapObjects.getInstance().getScenicBywaysPolylines().add(mapView.addPolyline(polylineOptions));
        }
      }
    } catch (Exception e) {

      e.printStackTrace();
    }
  }

    /*
     * Each draw method turns one layer's items into map markers and appends every added marker to that
     * layer's list in CurrentMapObjects. Nothing is removed here, so calling a method twice without
     * clearing that list leaves two markers per item.
     */

    public static void drawScenicBywaysMarkers(FragmentActivity activity, GoogleMap map, String layerName, ArrayList<ScenicByways> scenicBywaysList) {
        Gson gson = new Gson();
        // A single MarkerOptions is reused for every item. The loop sets icon, title, position,
        // anchor, cluster group and z-index on each pass, so nothing carries over. A property set
        // for only some items would leak into every later marker.
        MarkerOptions markerOptions = new MarkerOptions();
        // A null layer name falls back to the string resource. It is used as the title only when
        // no title is configured for the item.
        if (layerName == null) {
            layerName = activity.getResources().getString(R.string.scenic_byways_layer_name);
        }
        if (scenicBywaysList != null) {
            // Iterates over a copy, so changes to the caller's list during the loop do not affect
            // this pass. A null list draws nothing, and an empty list adds no markers.
            ArrayList<ScenicByways> scenicBywaysHashSet = new ArrayList<>(scenicBywaysList);
            for (ScenicByways scenicByways : scenicBywaysHashSet) {
                // Overlapped items are drawn only when flagged visible. The one that is drawn gets
                // the shared overlapping icon in place of its own.
                if (scenicByways.isOverLapped() && !scenicByways.isVisibleByOverLapped()) {
                    continue;
                }

                // The item is serialized to JSON and passed with the layer ID to the title, icon
                // and z-index lookups. The layer ID string must be the same in all three calls.
                String markerText = getMarkerTitleByLayerID(activity, "scenicbyway", gson.toJson(scenicByways));
                if (scenicByways.isOverLapped()) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                } else {
                    int markerIDv = getMarkerIconByLayerID(activity, "scenicbyway", gson.toJson(scenicByways));
                    // A resource ID of 0 means the lookup gave no icon, so the layer's default
                    // drawable is used. 0 is never a valid resource ID.
                    if (markerIDv == 0) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_road_weather_alerts));
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(markerIDv));
                    }
                }

                if (markerText != null) {
                    markerOptions.title(markerText);
                } else {
                    markerOptions.title(layerName);
                }
                LatLng markerPos = new LatLng(scenicByways.getLatitude(), scenicByways.getLongitude());

                markerOptions.position(markerPos);
                // Anchor (0.5, 1) puts the bottom centre of the icon on the coordinate, so the
                // pin's tip marks the location.
                markerOptions.anchor(0.5f, 1);
                // Each layer passes its own cluster group number to the maps extensions library,
                // which keeps its markers in clusters of their own. Reusing another layer's number
                // would merge the two layers when clustering.
                markerOptions.clusterGroup(MARKER_TYPE_SCENIC_BYWAYS);
                markerOptions.zIndex(getZMarkerIndex(gson.toJson(scenicByways), "scenicbyway"));
                // addMarker returns the marker, which is recorded in the layer's shared list.
                CurrentMapObjects.getInstance().getScenicBywaysMarkers().add(map.addMarker(markerOptions));
            }
        }
    }

    public static void drawRoadWeatherAlertMarkers(FragmentActivity activity, GoogleMap map, String alertName, ArrayList<RoadWeatherAlert> roadWeatherAlertArrayList) {
        Gson gson = new Gson();
        MarkerOptions markerOptions = new MarkerOptions();
        if (alertName == null) {
            alertName = activity.getResources().getString(R.string.road_weather_alerts);
        }
        if (roadWeatherAlertArrayList != null) {
            // Iterates over a copy so the caller's list can change without disturbing this loop. A
            // null list draws nothing.
            ArrayList<RoadWeatherAlert> roadWeatherAlertList = new ArrayList<>(roadWeatherAlertArrayList);
            for (RoadWeatherAlert roadWeatherAlert : roadWeatherAlertList) {
                // Overlapped alerts that are not the visible one are skipped. The visible one is
                // shown with the overlapping icon.
                if (roadWeatherAlert.isOverLapped() && !roadWeatherAlert.isVisibleByOverLapped()) {
                    continue;
                }

                String markerText = getMarkerTitleByLayerID(activity, "road_weather_alerts", gson.toJson(roadWeatherAlert));
                if (roadWeatherAlert.isOverLapped()) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                } else {
                    int markerIDv = getMarkerIconByLayerID(activity, "road_weather_alerts", gson.toJson(roadWeatherAlert));
                    // Falls back to the road weather alert icon when the lookup returns 0.
                    if (markerIDv == 0) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_road_weather_alerts));
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(markerIDv));
                    }
                }
                if (markerText != null) {
                    markerOptions.title(markerText);
                } else {
                    markerOptions.title(alertName);
                }

                LatLng markerPos = new LatLng(roadWeatherAlert.getLatitude(), roadWeatherAlert.getLongitude());
                markerOptions.position(markerPos);
                markerOptions.anchor(0.5f, 1);
                // Cluster group MARKER_TYPE_ROAD_WEATHER_ALERT is used only by road weather alerts.
                markerOptions.clusterGroup(MARKER_TYPE_ROAD_WEATHER_ALERT);
                markerOptions.zIndex(getZMarkerIndex(gson.toJson(roadWeatherAlert), "road_weather_alerts"));
                CurrentMapObjects.getInstance().getRoadWeatherAlertMarkers().add(map.addMarker(markerOptions));
            }
        }
    }

    public static void drawWeatherWarningMarkers(FragmentActivity activity, GoogleMap map, String layerName, ArrayList<WeatherWarning> weatherWarningArrayList) {
        Gson gson = new Gson();
        MarkerOptions markerOptions = new MarkerOptions();
        if (layerName == null) {
            layerName = activity.getResources().getString(R.string.weather_warning);
        }
        if (weatherWarningArrayList != null) {
            // Iterates over a copy of the caller's list. A null list draws nothing.
            ArrayList<WeatherWarning> weatherWarningHashSet = new ArrayList<>(weatherWarningArrayList);
            for (WeatherWarning weatherWarning : weatherWarningHashSet) {
                if (weatherWarning.isOverLapped() && !weatherWarning.isVisibleByOverLapped()) {
                    continue;
                }

                String markerText = getMarkerTitleByLayerID(activity, "weather_warning", gson.toJson(weatherWarning));
                if (weatherWarning.isOverLapped()) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                } else {
                    int markerIDv = getMarkerIconByLayerID(activity, "weather_warning", gson.toJson(weatherWarning));
                    // A lookup result of 0 selects the default weather warning icon.
                    if (markerIDv == 0) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_weatherwarning));
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(markerIDv));
                    }
                }
                if (markerText != null) {
                    markerOptions.title(markerText);
                } else {
                    markerOptions.title(layerName);
                }
                LatLng markerPos = new LatLng(weatherWarning.getLatitude(), weatherWarning.getLongitude());
                markerOptions.position(markerPos);
                markerOptions.anchor(0.5f, 1);
                markerOptions.clusterGroup(MARKER_TYPE_WEATHER_WARNING);
                markerOptions.zIndex(getZMarkerIndex(gson.toJson(weatherWarning), "weather_warning"));
                CurrentMapObjects.getInstance().getWeatherWarningMarkers().add(map.addMarker(markerOptions));
            }
        }
    }

    public static void drawWildlifeAlertMarkers(FragmentActivity activity, GoogleMap map, String alertName, ArrayList<WildlifeAlert> wildlifeAlertArrayList) {
        Gson gson = new Gson();
        MarkerOptions markerOptions = new MarkerOptions();
        if (alertName == null) {
            alertName = activity.getResources().getString(R.string.wildlife_layer_name);
        }
        if (wildlifeAlertArrayList != null) {
            // Iterates over a copy of the caller's list. A null list draws nothing.
            ArrayList<WildlifeAlert> wildlifeAlertHashSet = new ArrayList<>(wildlifeAlertArrayList);
            for (WildlifeAlert wildlifeAlert : wildlifeAlertHashSet) {
                if (wildlifeAlert.isOverLapped() && !wildlifeAlert.isVisibleByOverLapped()) {
                    continue;
                }

                String markerText = getMarkerTitleByLayerID(activity, "wildlife_alert", gson.toJson(wildlifeAlert));
                if (wildlifeAlert.isOverLapped()) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                } else {
                    int markerIDv = getMarkerIconByLayerID(activity, "wildlife_alert", gson.toJson(wildlifeAlert));
                    // A lookup result of 0 selects the default wildlife icon.
                    if (markerIDv == 0) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_wildlife));
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(markerIDv));
                    }
                }
                if (markerText != null) {
                    markerOptions.title(markerText);
                } else {
                    markerOptions.title(alertName);
                }
                LatLng markerPos = new LatLng(wildlifeAlert.getLatitude(), wildlifeAlert.getLongitude());

                markerOptions.position(markerPos);
                markerOptions.anchor(0.5f, 1);
                markerOptions.clusterGroup(MARKER_TYPE_WILDLIFE_ALERT);
                markerOptions.zIndex(getZMarkerIndex(gson.toJson(wildlifeAlert), "wildlife_alert"));
                CurrentMapObjects.getInstance().getWildlifeAlertMarkers().add(map.addMarker(markerOptions));
            }
        }
    }

    public static void drawTollPlazaMarkers(FragmentActivity activity, GoogleMap map, String alertName, ArrayList<TollPlaza> tollPlazaArrayList) {
        Gson gson = new Gson();
        MarkerOptions markerOptions = new MarkerOptions();
        if (alertName == null) {
            alertName = activity.getResources().getString(R.string.toll_plazas);
        }
        if (tollPlazaArrayList != null) {
            // Iterates over a copy of the caller's list. A null list draws nothing.
            ArrayList<TollPlaza> tollPlazaHashSet = new ArrayList<>(tollPlazaArrayList);
            for (TollPlaza tollPlaza : tollPlazaHashSet) {
                if (tollPlaza.isOverLapped() && !tollPlaza.isVisibleByOverLapped()) {
                    continue;
                }

                String markerText = getMarkerTitleByLayerID(activity,  "tollplaza", gson.toJson(tollPlaza));
                if (tollPlaza.isOverLapped()) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                } else {
                    int markerIDv = getMarkerIconByLayerID(activity, "tollplaza", gson.toJson(tollPlaza));
                    // A lookup result of 0 falls back to the wide load drawable, the same default
                    // used by service plazas and over-dimensional loads.
                    if (markerIDv == 0) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_wideload_reports));
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(markerIDv));
                    }
                }
                if (markerText != null) {
                    markerOptions.title(markerText);
                } else {
                    markerOptions.title(alertName);
                }
                LatLng markerPos = new LatLng(tollPlaza.getLatitude(), tollPlaza.getLongitude());

                markerOptions.position(markerPos);
                markerOptions.anchor(0.5f, 1);
                markerOptions.clusterGroup(MARKER_TYPE_TOLL_PLAZA);
                markerOptions.zIndex(getZMarkerIndex(gson.toJson(tollPlaza), "tollplaza"));
                CurrentMapObjects.getInstance().getTollPlazaMarkers().add(map.addMarker(markerOptions));
            }
        }
    }

    public static void drawServicePlazaMarkers(FragmentActivity activity, GoogleMap map, String alertName, ArrayList<ServicePlaza> servicePlazaArrayList) {
        Gson gson = new Gson();
        MarkerOptions markerOptions = new MarkerOptions();
        if (alertName == null) {
            alertName = activity.getResources().getString(R.string.service_plazas);
        }
        if (servicePlazaArrayList != null) {
            // Iterates over a copy of the caller's list. A null list draws nothing.
            ArrayList<ServicePlaza> servicePlazaHashSet = new ArrayList<>(servicePlazaArrayList);
            for (ServicePlaza servicePlaza : servicePlazaHashSet) {
                if (servicePlaza.isOverLapped() && !servicePlaza.isVisibleByOverLapped()) {
                    continue;
                }

                String markerText = getMarkerTitleByLayerID(activity, "serviceplaza", gson.toJson(servicePlaza));
                if (servicePlaza.isOverLapped()) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                } else {
                    int markerIDv = getMarkerIconByLayerID(activity, "serviceplaza", gson.toJson(servicePlaza));
                    // A lookup result of 0 falls back to the wide load drawable.
                    if (markerIDv == 0) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_wideload_reports));
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(markerIDv));
                    }
                }

                if (markerText != null) {
                    markerOptions.title(markerText);
                } else {
                    markerOptions.title(alertName);
                }
                LatLng markerPos = new LatLng(servicePlaza.getLatitude(), servicePlaza.getLongitude());

                markerOptions.position(markerPos);
                markerOptions.anchor(0.5f, 1);
                markerOptions.clusterGroup(MARKER_TYPE_SERVICE_PLAZA);
                markerOptions.zIndex(getZMarkerIndex(gson.toJson(servicePlaza), "serviceplaza"));
                CurrentMapObjects.getInstance().getServicePlazaMarkers().add(map.addMarker(markerOptions));
            }
        }
    }

    public static void drawOverDimensionalLoadMarkers(FragmentActivity activity, GoogleMap map, String alertName, ArrayList<OverDimensionalLoad> overDimensionalLoadArrayList) {
        Gson gson = new Gson();
        MarkerOptions markerOptions = new MarkerOptions();
        if (alertName == null) {
            alertName = activity.getResources().getString(R.string.over_dimensional_load);
        }
        if (overDimensionalLoadArrayList != null) {
            // Iterates over a copy of the caller's list. A null list draws nothing.
            ArrayList<OverDimensionalLoad> overDimensionalLoadHashSet = new ArrayList<>(overDimensionalLoadArrayList);
            for (OverDimensionalLoad overDimensionalLoad : overDimensionalLoadHashSet) {
                if (overDimensionalLoad.isOverLapped() && !overDimensionalLoad.isVisibleByOverLapped()) {
                    continue;
                }

                String markerText = getMarkerTitleByLayerID(activity, "overdimensionalloads", gson.toJson(overDimensionalLoad));
                if (overDimensionalLoad.isOverLapped()) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                } else {
                    int markerIDv = getMarkerIconByLayerID(activity, "overdimensionalloads", gson.toJson(overDimensionalLoad));
                    // A lookup result of 0 falls back to the wide load drawable.
                    if (markerIDv == 0) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_wideload_reports));
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(markerIDv));
                    }
                }

                if (markerText != null) {
                    markerOptions.title(markerText);
                } else {
                    markerOptions.title(alertName);
                }
                LatLng markerPos = new LatLng(overDimensionalLoad.getLatitude(), overDimensionalLoad.getLongitude());

                markerOptions.position(markerPos);
                markerOptions.anchor(0.5f, 1);
                markerOptions.clusterGroup(MARKER_TYPE_OVER_DIMENSIONAL_LOAD);
                markerOptions.zIndex(getZMarkerIndex(gson.toJson(overDimensionalLoad), "overdimensionalloads"));
                CurrentMapObjects.getInstance().getOverDimensionalLoadMarkers().add(map.addMarker(markerOptions));
            }
        }
    }

    /**
     * Bridges are filtered by type code before drawing. Unlike the road work and EV filters, the
     * filter list here is read whenever the bridge list is non-null, so it must not be null. An
     * empty filter list draws no bridges.
     */
    public static void drawPenndotBridgeMarkers(FragmentActivity activity, GoogleMap map, String alertName, ArrayList<PenndotBridge> penndotBridgeArrayList, ArrayList<String> selectedBridgeTypeFilterArrayList) {
        // Holds only the bridges that passed the filter. It is built fresh on each call, so the
        // caller's list is never changed.
        ArrayList<PenndotBridge> bridgeArrayList = new ArrayList<>();
        Gson gson = new Gson();
        MarkerOptions markerOptions = new MarkerOptions();
        if (alertName == null) {
            alertName = activity.getResources().getString(R.string.penndot_bridge);
        }
        if (penndotBridgeArrayList != null) {
            // Keep only bridges whose type code matches one of the selected filters
            for (PenndotBridge penndotBridge : penndotBridgeArrayList) {

                // A bridge is kept when its type code equals any selected filter.
                for (int i = 0; i < selectedBridgeTypeFilterArrayList.size(); i++) {

                    if (penndotBridge.getTypeCode().equals(selectedBridgeTypeFilterArrayList.get(i))) {
                        // The break after adding means a bridge is added once, even if the filter
                        // list repeats its code.
                        bridgeArrayList.add(penndotBridge);
                        Log.i("filtervaluesutilities", selectedBridgeTypeFilterArrayList.get(i));
                        break;
                    }

                }
            }
            // Loops over the filtered copy, not the caller's list.
            for (PenndotBridge penndotBridge : bridgeArrayList) {
                if (penndotBridge.isOverLapped() && !penndotBridge.isVisibleByOverLapped()) {
                    continue;
                }
                String markerText = getMarkerTitleByLayerID(activity, "penndotbridges", gson.toJson(penndotBridge));
                if (penndotBridge.isOverLapped()) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                } else {
                    int markerIDv = getMarkerIconByLayerID(activity, "penndotbridges", gson.toJson(penndotBridge));
                    if (markerIDv == 0) {
                        // A lookup result of 0 selects the general bridge marker.
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_bridgegeneral));
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(markerIDv));
                    }
                }

                if (markerText != null) {
                    markerOptions.title(markerText);
                } else {
                    markerOptions.title(alertName);
                }
                LatLng markerPos = new LatLng(penndotBridge.getLatitude(), penndotBridge.getLongitude());

                markerOptions.position(markerPos);
                markerOptions.anchor(0.5f, 1);
                markerOptions.clusterGroup(MARKER_TYPE_PENNDOT_BRIDGE);
                markerOptions.zIndex(getZMarkerIndex(gson.toJson(penndotBridge), "penndotbridges"));
                CurrentMapObjects.getInstance().getPenndotBridgeMarkers().add(map.addMarker(markerOptions));
            }
        }
    }

    /**
     * Road work has no layer name parameter. When no configured title exists, the title comes from
     * the event type mapping instead.
     */
    public static void drawRoadWorkMarkers(FragmentActivity activity, GoogleMap map, ArrayList<RoadWork> roadWorkArrayList, ArrayList<String> selectedIndexList) {
        Gson gson = new Gson();
        MarkerOptions markerOptions = new MarkerOptions();
        ArrayList<RoadWork> roadWorkHashSet;
        if (roadWorkArrayList != null) {
            ArrayList<RoadWork> roadWorkArrayListTemp = new ArrayList<>();
            // A null selection list means no filtering and every item is drawn. An empty selection
            // list draws none. Matching is on the event type via contains, so each item is added
            // at most once.
            if (selectedIndexList != null) {
                for (RoadWork roadWork : roadWorkArrayList) {
                    if (selectedIndexList.contains(roadWork.getEventType())) {
                        roadWorkArrayListTemp.add(roadWork);
                    }
                }
            } else {
                roadWorkArrayListTemp.addAll(roadWorkArrayList);
            }
            // The working list is the filtered copy, so the caller's list is never iterated while
            // drawing.
            roadWorkHashSet = roadWorkArrayListTemp;
            for (RoadWork roadWork : roadWorkHashSet) {
                if (roadWork.isOverLapped() && !roadWork.isVisibleByOverLapped()) {
                    continue;
                }

                String markerText = getMarkerTitleByLayerID(activity, "roadwork", gson.toJson(roadWork));
                if (roadWork.isOverLapped()) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                } else {
                    int markerIDv = getMarkerIconByLayerID(activity, "roadwork", gson.toJson(roadWork));
                    if (markerIDv == 0) {
                        // With no configured icon, the icon is chosen from the item's event type
                        // rather than a fixed layer default.
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(getIncidentIconImage(activity, roadWork.getEventType())));
                    } else {
                        // The glow check applies only to a configured icon. Glowing items get a
                        // shadowed version of that resource, and the rest use it as is.
                        if (isMarkerGlowTrueByLayerID("roadwork", gson.toJson(roadWork))) {
                            markerOptions.icon(createShadowableMarkerResource(markerIDv, true));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(markerIDv));
                        }
                    }
                }
                if (markerText != null) {
                    markerOptions.title(markerText);
                } else {
                    // The fallback title is derived from the event type, so two road works with
                    // different types get different default titles.
                    markerOptions.title(mappingIncidentEventType(activity, roadWork.getEventType()));
                }

                LatLng markerPos;
                markerPos = new LatLng(roadWork.getLatitude(), roadWork.getLongitude());
                markerOptions.position(markerPos);
                markerOptions.anchor(0.5f, 1);
                // Cluster group MARKER_TYPE_ROAD_WORK is used only by road work.
                markerOptions.clusterGroup(MARKER_TYPE_ROAD_WORK);
                markerOptions.zIndex(getZMarkerIndex(gson.toJson(roadWork), "roadwork"));
                CurrentMapObjects.getInstance().getRoadWorkMarkers().add(map.addMarker(markerOptions));
            }
        }

    }

    public static void drawEVChargingStationMarkers(FragmentActivity activity, GoogleMap map, String layerName, ArrayList<EVChargingStation> evChargingStationsArrayList, ArrayList<String> selectedIndexList) {
        Gson gson = new Gson();
        MarkerOptions markerOptions = new MarkerOptions();
        ArrayList<EVChargingStation> evChargingStationsHashSet;
        if (layerName == null) {
            layerName = activity.getResources().getString(R.string.electric_vehicle_charging_station);
        }
        if (evChargingStationsArrayList != null) {
            ArrayList<EVChargingStation> evChargingStationTemp = new ArrayList<>();

            // A null selection list means no filtering. Otherwise a station is kept when its type
            // equals any selected entry, and the break adds it only once. An empty list draws no
            // stations.
            if (selectedIndexList != null) {
                for (EVChargingStation evChargingStation : evChargingStationsArrayList) {
                    for (int i = 0; i < selectedIndexList.size(); i++) {
                        if (evChargingStation.getType().equals(selectedIndexList.get(i))) {
                            evChargingStationTemp.add(evChargingStation);
                            Logger.i("filtervaluesutilities", selectedIndexList.get(i));
                            break;
                        }
                    }
                }
            } else {
                evChargingStationTemp.addAll(evChargingStationsArrayList);
            }
            evChargingStationsHashSet = evChargingStationTemp;

            // Overlapped stations that are not the visible one are skipped.
            for (EVChargingStation evChargingStation : evChargingStationsHashSet) {
                if (evChargingStation.isOverLapped() && !evChargingStation.isVisibleByOverLapped()) {
                    continue;
                }
                String markerText = getMarkerTitleByLayerID(activity, "ev_charging", gson.toJson(evChargingStation));
                if (evChargingStation.isOverLapped()) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                } else {
                    int markerIDv = getMarkerIconByLayerID(activity, "ev_charging", gson.toJson(evChargingStation));
                    if (markerIDv == 0) {
                        // A lookup result of 0 selects the default EV station icon.
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_evstation));
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(markerIDv));
                    }

                }
                if (markerText != null) {
                    markerOptions.title(markerText);
                } else {
                    markerOptions.title(layerName);
                }

                LatLng markerPos;
                markerPos = new LatLng(evChargingStation.getLatitude(), evChargingStation.getLongitude());

                markerOptions.position(markerPos);
                markerOptions.anchor(0.5f, 1);
                markerOptions.clusterGroup(MARKER_TYPE_EV_CHARGING_STATION);
                // Only this layer sets a snippet, and it holds the station's full JSON. The shared
                // options are local to this call, so the snippet does not reach other layers.
                markerOptions.snippet(gson.toJson(evChargingStation));
                markerOptions.zIndex(getZMarkerIndex(gson.toJson(evChargingStation), "ev_charging"));
                CurrentMapObjects.getInstance().getEVChargingStationMarkers().add(map.addMarker(markerOptions));
            }
            // The temporary list is emptied once all its stations have markers. The markers are
            // already on the map and recorded, so clearing it removes none of them.
            evChargingStationTemp.clear();
        }
    }

    public static void drawWeatherIncidentMarkers(FragmentActivity activity, GoogleMap map, String layerName, ArrayList<WeatherIncident> weatherIncidentList) {

        Gson gson = new Gson();
        MarkerOptions markerOptions = new MarkerOptions();
        if (layerName == null) {
            layerName = activity.getResources().getString(R.string.weather_incident_layer_name);
        }
        if (weatherIncidentList != null) {
            // Iterates over a copy of the caller's list. A null list draws nothing.
            ArrayList<WeatherIncident> weatherIncidentArrayList = new ArrayList<>(weatherIncidentList);
            for (WeatherIncident weIncident : weatherIncidentArrayList) {
                // Overlapped incidents that are not the visible one are skipped.
                if (weIncident.isOverLapped() && !weIncident.isVisibleByOverLapped()) {
                    continue;
                }

                String markerText = getMarkerTitleByLayerID(activity, "weatherIncident", gson.toJson(weIncident));
                if (weIncident.isOverLapped()) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                } else {
                    int markerIDv = getMarkerIconByLayerID(activity, "weatherIncident", gson.toJson(weIncident));
                    // A lookup result of 0 selects the severe weather icon.
                    if (markerIDv == 0)
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_severe_weather));
                    else
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(markerIDv));
                }

                if (markerText != null) {
                    markerOptions.title(markerText);
                } else {
                    markerOptions.title(layerName);
                }
                LatLng markerPos = new LatLng(weIncident.getLatitude(), weIncident.getLongitude());

                markerOptions.position(markerPos);
                markerOptions.anchor(0.5f, 1);
                // Cluster group MARKER_TYPE_WEATHER_INCIDENT is used only by weather incidents.
                markerOptions.clusterGroup(MARKER_TYPE_WEATHER_INCIDENT);
                markerOptions.zIndex(getZMarkerIndex(gson.toJson(weIncident), "weatherIncident"));
                CurrentMapObjects.getInstance().getWeatherIncidentMarkers().add(map.addMarker(markerOptions));
            }
        }

    }

    /*
     * Draws map markers for each feed layer. Every marker it adds is also recorded in the matching
     * CurrentMapObjects list, so it can be found or removed later. A null input list or object draws
     * nothing and leaves those lists unchanged.
     */

    public static void drawWeatherClosureMarkers(FragmentActivity activity, GoogleMap map, String markerTitle, ArrayList<WeatherClosure> weatherClosureList) {
        String layerName = "weatherClosure";

        Gson gson = new Gson();

        // One options object is reused for every marker. Each pass must set every field it relies
        // on, or the value from the previous marker carries over.
        MarkerOptions markerOptions = new MarkerOptions();

        if (markerTitle == null)
            markerTitle = activity.getResources().getString(R.string.weather_closure_layer_name);

        if (null != weatherClosureList) {

            // The loop walks a snapshot of the list, so the caller's list can change without
            // disturbing this pass.
            ArrayList<WeatherClosure> tempClosureList = new ArrayList<>(weatherClosureList);

            for (WeatherClosure closure : tempClosureList) {

                // An overlapped item is drawn only when it is the one chosen to be visible. The
                // others sharing its spot are skipped.
                if (closure.isOverLapped() && !closure.isVisibleByOverLapped())
                    continue;


                String markerTitleByLayerID = getMarkerTitleByLayerID(activity, layerName, gson.toJson(closure));

                // An overlapped item gets the shared overlap icon instead of its own layer icon.
                if(closure.isOverLapped()){
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                } else {
                    int marker_icon = MapUtilities.getMarkerIconByLayerID(activity, layerName, gson.toJson(closure));

                    // Zero means no configured icon matched, so the layer default icon is used.
                    if (marker_icon != 0) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(marker_icon));
                    } else
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_weatherclosures));
                }

                // A title resolved from the item's own JSON takes priority over the caller's title
                // or the default layer name.
                if (markerTitleByLayerID != null)
                    markerOptions.title(markerTitleByLayerID);
                else
                    markerOptions.title(markerTitle);

                markerOptions.position(new LatLng(closure.getLatitude(), closure.getLongitude()));
                // Anchors the icon at its bottom centre, so the icon's tip sits on the coordinate.
                markerOptions.anchor(0.5f, 1.0f);
                // Each layer uses its own cluster group number, so markers from different layers
                // are clustered separately.
                markerOptions.clusterGroup(MARKER_TYPE_WEATHER_CLOSURE);

                // The z-index comes from the item's JSON and the layer name, so layers stack in a
                // consistent order.
                markerOptions.zIndex(getZMarkerIndex(gson.toJson(closure), layerName));

                Marker currentWeatherClosureMarker = map.addMarker(markerOptions);
                CurrentMapObjects.getInstance().getWeatherClosureMarkers().add(currentWeatherClosureMarker);
            }

        }
    }


    // this is a function to draw the weather report markers
    public static void drawWeatherReportMarkers(FragmentActivity activity, GoogleMap map, String markerTitle, ArrayList<WeatherReport> weatherReportList, ArrayList<String> datasources) {
        String layerName = "weatherreport";

        Gson gson = new Gson();

        MarkerOptions markerOptions = new MarkerOptions();
        // An empty value means no filter field is set, so only the data-source check below
        // applies.
        String markerFilter = TAConfigurations.getString("weatherreportmarker_filter_field", "");

        if (markerTitle == null)
            markerTitle = activity.getResources().getString(R.string.weather_report_layer_name);

        if (null != weatherReportList) {
            // keep only the reports that match one of the selected data sources

            ArrayList<WeatherReport> tempReportList = new ArrayList<>(weatherReportList);

            if (null != datasources) {
                ArrayList<WeatherReport> filterDatasourceList = new ArrayList<>();


                    // A report is kept if it matches any selected data source, checked in order.
                    // The break after each add keeps a report from being added more than once. A
                    // null datasources list keeps every report, while an empty one keeps none.
                    for (WeatherReport wr : tempReportList) {
                        for(int i =0; i<datasources.size(); i++) {
                            // With the filter field set to "EventType", a report whose event type
                            // matches is kept. One whose event type does not match can still be
                            // kept by the data-source check below. Any other non-empty value adds
                            // nothing beyond that check.
                            if (!markerFilter.isEmpty()) {
                                if (markerFilter.equalsIgnoreCase("EventType")) {
                                    if (wr.getEventType().equals(datasources.get(i))) {
                                        filterDatasourceList.add(wr);
                                        break;
                                    }
                                } else if (markerFilter.equalsIgnoreCase("DataSource")) {
                                    if (wr.getDataSource().equals(datasources.get(i))) {
                                        filterDatasourceList.add(wr);
                                        break;
                                    }
                                }
                            }
                            if(wr.getDataSource().equals(datasources.get(i))){
                                filterDatasourceList.add(wr);
                                break;
                            }
                        }
                    }

                // The filtered result replaces the working copy, and the caller's list is left as
                // it was.
                tempReportList.clear();
                tempReportList.addAll(filterDatasourceList);
            }

            for (WeatherReport report : tempReportList) {
                if (report.isOverLapped() && !report.isVisibleByOverLapped())
                    continue;


                String markerTitleByLayerID = getMarkerTitleByLayerID(activity, layerName, gson.toJson(report));

                if(report.isOverLapped()){
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                } else {
                    int marker_icon = MapUtilities.getMarkerIconByLayerID(activity, layerName, gson.toJson(report));

                    if (marker_icon != 0) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(marker_icon));
                    } else
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_weatheralert));
                }

                if (markerTitleByLayerID != null)
                    markerOptions.title(markerTitleByLayerID);
                else
                    markerOptions.title(markerTitle);

                markerOptions.position(new LatLng(report.getLatitude(), report.getLongitude()));
                markerOptions.anchor(0.5f, 1.0f);
                markerOptions.clusterGroup(MARKER_TYPE_WEATHER_REPORT);

                markerOptions.zIndex(getZMarkerIndex(gson.toJson(report), layerName));

                Marker currentWeatherReportMarker = map.addMarker(markerOptions);
                CurrentMapObjects.getInstance().getWeatherReportMarkers().add(currentWeatherReportMarker);
            }

        }
    }

    public static void drawRadioEventMarkers(FragmentActivity activity, GoogleMap map, ArrayList<RadioEvent> radioEventList) {
        String layerName = "radioevent";

        Gson gson = new Gson();

        MarkerOptions markerOptions = new MarkerOptions();

        if (null != radioEventList) {

            ArrayList<RadioEvent> tempRadioEventList = new ArrayList<>(radioEventList);

            for (RadioEvent event : tempRadioEventList) {
                if (event.isOverLapped() && !event.isVisibleByOverLapped())
                    continue;

                String markerTitleByLayerID = getMarkerTitleByLayerID(activity, layerName, gson.toJson(event));

                if(event.isOverLapped()){
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                } else {
                    int marker_icon = MapUtilities.getMarkerIconByLayerID(activity, layerName, gson.toJson(event));

                    if (marker_icon != 0) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(marker_icon));
                    } else
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_incident));
                }

                // With no resolved title, the fixed layer name is used. This method takes no
                // caller title.
                if (markerTitleByLayerID != null)
                    markerOptions.title(markerTitleByLayerID);
                else
                    markerOptions.title(activity.getResources().getString(R.string.radio_event_layer_name));

                markerOptions.position(new LatLng(event.getLatitude(), event.getLongitude()));
                markerOptions.anchor(0.5f, 1.0f);
                markerOptions.clusterGroup(MARKER_TYPE_RADIO_EVENT);

                markerOptions.zIndex(getZMarkerIndex(gson.toJson(event), layerName));

                Marker currentMarker = map.addMarker(markerOptions);
                CurrentMapObjects.getInstance().getRadioEventMarkers().add(currentMarker);
            }

        }
    }

    public static void drawWeatherStationMarkers(FragmentActivity activity, GoogleMap map, String markerTitle, ArrayList<WeatherStation> weatherStationList) {
        String layerName = "weather_stations";

        Gson gson = new Gson();

        MarkerOptions markerOptions = new MarkerOptions();

        if (markerTitle == null)
            markerTitle = activity.getResources().getString(R.string.weather_stations_layer_name);

        if (null != weatherStationList) {

            ArrayList<WeatherStation> tempStationList = new ArrayList<>(weatherStationList);

            for (WeatherStation station : tempStationList) {
                if (station.isOverLapped() && !station.isVisibleByOverLapped())
                    continue;

                String markerTitleByLayerID = getMarkerTitleByLayerID(activity, layerName, gson.toJson(station));

                if(station.isOverLapped()){
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                } else {
                    int marker_icon = MapUtilities.getMarkerIconByLayerID(activity, layerName, gson.toJson(station));

                    if (marker_icon != 0) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(marker_icon));
                    } else
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_weatherstation));
                }

                if (markerTitleByLayerID != null)
                    markerOptions.title(markerTitleByLayerID);
                else
                    markerOptions.title(markerTitle);

                markerOptions.position(new LatLng(station.getLatitude(), station.getLongitude()));
                markerOptions.anchor(0.5f, 1.0f);
                markerOptions.clusterGroup(MARKER_TYPE_WEATHER_STATION);

                markerOptions.zIndex(getZMarkerIndex(gson.toJson(station), layerName));

                Marker currentMarker = map.addMarker(markerOptions);
                CurrentMapObjects.getInstance().getWeatherStationMarkers().add(currentMarker);
            }

        }
    }

    /**
     * Same flow as the weather-station layer, but with its own layer name, cluster group and
     * marker list.
     */
    public static void drawPAWeatherStationMarkers(FragmentActivity activity, GoogleMap map, String markerTitle, ArrayList<WeatherStation> weatherStationList) {
        String layerName = "pa_weather_stations";

        Gson gson = new Gson();

        MarkerOptions markerOptions = new MarkerOptions();

        if (markerTitle == null)
            markerTitle = activity.getResources().getString(R.string.pa_weather_stations_layer_name);

        if (null != weatherStationList) {

            ArrayList<WeatherStation> tempStationList = new ArrayList<>(weatherStationList);

            for (WeatherStation station : tempStationList) {
                if (station.isOverLapped() && !station.isVisibleByOverLapped())
                    continue;

                String markerTitleByLayerID = getMarkerTitleByLayerID(activity, layerName, gson.toJson(station));

                if(station.isOverLapped()){
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                } else {
                    int marker_icon = MapUtilities.getMarkerIconByLayerID(activity, layerName, gson.toJson(station));

                    if (marker_icon != 0) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(marker_icon));
                    } else
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_weatherstation));
                }

                if (markerTitleByLayerID != null)
                    markerOptions.title(markerTitleByLayerID);
                else
                    markerOptions.title(markerTitle);

                markerOptions.position(new LatLng(station.getLatitude(), station.getLongitude()));
                markerOptions.anchor(0.5f, 1.0f);
                markerOptions.clusterGroup(MARKER_TYPE_PA_WEATHER_STATION);

                markerOptions.zIndex(getZMarkerIndex(gson.toJson(station), layerName));

                Marker currentMarker = map.addMarker(markerOptions);
                CurrentMapObjects.getInstance().getPaWeatherStationMarkers().add(currentMarker);
            }

        }
    }

    public static void drawSpecialEventMarkers(FragmentActivity activity, GoogleMap map, ArrayList<SpecialEvent> eventList) {
        String layerName = "specialevent";

        Gson gson = new Gson();

        MarkerOptions markerOptions = new MarkerOptions();


        if (null != eventList) {

            ArrayList<SpecialEvent> tempEventList = new ArrayList<>(eventList);


            for (SpecialEvent event : tempEventList) {

                if (event.isOverLapped() && !event.isVisibleByOverLapped())
                    continue;


                String markerTitleByLayerID = getMarkerTitleByLayerID(activity, layerName, gson.toJson(event));

                if(event.isOverLapped()){
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                } else {
                    int marker_icon = MapUtilities.getMarkerIconByLayerID(activity, layerName, gson.toJson(event));

                    if (marker_icon != 0) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(marker_icon));
                    } else
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_special_event));
                }

                if (markerTitleByLayerID != null)
                    markerOptions.title(markerTitleByLayerID);
                else
                    markerOptions.title(activity.getResources().getString(R.string.specialEvents));

                markerOptions.position(new LatLng(event.getLatitude(), event.getLongitude()));
                markerOptions.anchor(0.5f, 1.0f);
                markerOptions.clusterGroup(MARKER_TYPE_SPECIAL_EVENT);

                markerOptions.zIndex(getZMarkerIndex(gson.toJson(event), layerName));

                Marker currentSpecialEventMarker = map.addMarker(markerOptions);
                CurrentMapObjects.getInstance().getSpecialEventMarkers().add(currentSpecialEventMarker);
            }

        }
    }

    public static void drawPACameraMarkers(FragmentActivity activity, GoogleMap map, String markerTitle, ArrayList<Cameras> cameraList) {

        if (null != cameraList) {

            activity.getWindow().getDecorView().getHandler();

            if (markerTitle == null)
                markerTitle = activity.getResources().getString(R.string.camera);

            Gson gson = new Gson();

            ArrayList<Cameras> tempCameraList = new ArrayList<>(cameraList);

            for (Cameras cam : tempCameraList) {

                // Any exception skips only this camera, and the rest of the list is still drawn.
                try {
                    if (cam.isOverLapped() && !cam.isVisibleByOverLapped())
                        continue;

                    // A fresh options object for each camera, so nothing carries over from the
                    // previous marker.
                    MarkerOptions markerOptions = new MarkerOptions();

                    String markerTitleByLayerID = getMarkerTitleByLayerID(activity, "pa_camera", gson.toJson(cam));

                    if(cam.isOverLapped()){
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int marker_icon = MapUtilities.getMarkerIconByLayerID(activity, "pa_camera", gson.toJson(cam));
                        if(marker_icon != 0){
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(marker_icon));
                        } else markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_camera));
                    }

                    if (markerTitleByLayerID != null)
                        markerOptions.title(markerTitleByLayerID);
                    else
                        markerOptions.title(markerTitle);

                    markerOptions.position(new LatLng(cam.getLatitude(), cam.getLongitude()));
                    markerOptions.anchor(0.5f, 1.0f);
                    markerOptions.clusterGroup(MARKER_TYPE_PA_CAMERA);

                    markerOptions.zIndex(getZMarkerIndex(gson.toJson(cam), "pa_camera"));

                    Marker currentCameraMarker = map.addMarker(markerOptions);
                    CurrentMapObjects.getInstance().getPaCameraMarkers().add(currentCameraMarker);
                } catch (Exception e) {

                }
            }
        }
    }

    public static void drawAmaCameraMarkers(final FragmentActivity activity, final GoogleMap map, String markerTitle, ArrayList<Cameras> cameralist, final ArrayList<String> organizations) {

        if (null != cameralist) {

            activity.getWindow().getDecorView().getHandler();

            Gson gson = new Gson();

            ArrayList<Cameras> tempCameraList = new ArrayList<>();


            // A null organizations list means no filter. An empty list filters out every camera.
            if (null != organizations) {
                for (Cameras cameras : cameralist) {
                    if (organizations.contains(cameras.getOrganization())) {
                        tempCameraList.add(cameras);
                    }
                }
            } else {
                tempCameraList.addAll(cameralist);
            }

            // Built once and shared by every marker, so each camera avoids loading the resource
            // again.
            BitmapDescriptor bitmapDescriptorOverlap = BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping);

            BitmapDescriptor bitmapDescriptorCamera = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_camera);

            String markerTitle_Detail = activity.getString(R.string.marker_detail);
            String camera_marker_popover_title = TAConfigurations.getString("camera_marker_popover_title", "");
            String camera_marker_popover_mapping_title = TAConfigurations.getString("camera_marker_popover_mapping_title", "");
            String camera_marker_popover_mapping_title_key = TAConfigurations.getString("camera_marker_popover_mapping_title_key", "");

            String camera_marker_icon = TAConfigurations.getString("camera_marker_icon", "");
            String camera_marker_mapping_icons = TAConfigurations.getString("camera_marker_mapping_icons", "");
            String camera_marker_mapping_icons_key = TAConfigurations.getString("camera_marker_mapping_icons_key", "");
            boolean multipleKeyEnabled = TAConfigurations.getBoolean("cameramultiple_marker_mapping_key_enabled", false);
            String secondCameraMarkerMappingIconKey = TAConfigurations.getString("camerasecond_marker_mapping_icons_key", "");

            final Map<String, Integer> cameraTitleStringMapping = new HashMap<>();
            final Map<String, Integer> cameraTitleIconMapping = new HashMap<>();
            // Keyed by the first field of each mapping entry. The icon map is keyed by the second
            // field. Both keep only the names that Utilities already knows.
            final Map<String, Integer> cameras_title_mapping_list = new HashMap<>();

            // The title mapping is treated as absent when either the mapping string or its key is
            // null or empty. The icon check below follows the same rule.
            boolean emptyTitle = ((null == camera_marker_popover_mapping_title || camera_marker_popover_mapping_title.isEmpty())
                    || (null == camera_marker_popover_mapping_title_key || camera_marker_popover_mapping_title_key.isEmpty()));

            boolean emptyIcon =  ((null == camera_marker_mapping_icons || camera_marker_mapping_icons.isEmpty())
                    || (null == camera_marker_mapping_icons_key || camera_marker_mapping_icons_key.isEmpty()));

            if(!emptyTitle){
                // Entries are separated by ';' and their fields by ','. Entries with fewer than
                // two fields are skipped. For example, "a,b;c" yields only the entry a,b.
                String[] cameraTitleMappingSplit = camera_marker_popover_mapping_title.split(";");
                for (String dataStr : cameraTitleMappingSplit) {
                    if (null != dataStr) {
                        String[] data = dataStr.split(",");
                        if (data.length > 1) {

                            Integer title = Utilities.titleStringMapping.get(data[0]);
                            if (null != title)
                                cameraTitleStringMapping.put(data[0], title);

                        }
                    }
                }
            }

            if(!emptyIcon){
                String[] cameraIconMappingSplit = camera_marker_mapping_icons.split(";");
                for (String dataStr : cameraIconMappingSplit){
                    if(null != dataStr){
                        String[] data = dataStr.split(",");
                        if(data.length > 1){
                            Integer title = Utilities.titleStringMapping.get(data[0]);
                            if (null != title)
                                cameras_title_mapping_list.put(data[0], title);
                            Integer icon = Utilities.titleIconMapping.get(data[1]);
                            if(null != icon)
                                cameraTitleIconMapping.put(data[1], icon);
                        }
                    }
                }
            }

            // Without a configured mapping every camera gets the same title/icon, so the first one is reused
            final boolean staticTitle = emptyTitle;
            final boolean staticIcon = emptyIcon;


            MarkerOptions markerOptions = null;

            String lastMarkerTitle = null;
            BitmapDescriptor lastMarkerIcon = null;
            Integer markerIndex = null;

            // Title, icon and z-index can be carried over from earlier cameras, so the first
            // camera drawn decides them for the rest. The title is reused only when no title
            // mapping is configured. The icon is reused only when no icon mapping is configured.
            // The z-index is always reused once set.
            for (Cameras cam : tempCameraList) {

                // Any exception skips just this camera. The remaining cameras are still drawn.
                try {
                    if (cam.isOverLapped() && !cam.isVisibleByOverLapped())
                        continue;

                    markerOptions = new MarkerOptions();

                    // lastMarkerTitle is null until the first drawn camera sets it, so that camera
                    // always goes through the full title lookup.
                    if(staticTitle && null != lastMarkerTitle) {
                        markerOptions.title(lastMarkerTitle);
                    } else {

                        String markerTitleByLayerID = getMarkerTitleByLayerIDExt(activity, markerTitle_Detail, camera_marker_popover_title, camera_marker_popover_mapping_title,
                                camera_marker_popover_mapping_title_key, gson.toJson(cam), cameraTitleStringMapping);

                        if (markerTitleByLayerID != null) {
                            lastMarkerTitle = markerTitleByLayerID;
                        } else {
                            if (markerTitle != null) {
                                lastMarkerTitle = markerTitle;
                            } else {
                                lastMarkerTitle = activity.getResources().getString(R.string.camera);
                            }
                        }


                        markerOptions.title(lastMarkerTitle);
                    }
                    BitmapDescriptor bitmapDescriptor;

                    if(cam.isOverLapped()){
                        markerOptions.icon(bitmapDescriptorOverlap);
                    } else {
                        // lastMarkerIcon is only set on the non-overlapped path. Overlapped
                        // cameras neither read nor change it.
                        if (staticIcon && null != lastMarkerIcon) {
                            bitmapDescriptor = lastMarkerIcon;
                            markerOptions.icon(bitmapDescriptor);
                        } else {
                            int marker_icon = getMarkerIconByLayerIDExt(activity, camera_marker_icon, camera_marker_mapping_icons,
                                    camera_marker_mapping_icons_key, multipleKeyEnabled, secondCameraMarkerMappingIconKey, gson.toJson(cam), cameraTitleIconMapping, cameras_title_mapping_list);

                            if (marker_icon != 0) {
                                bitmapDescriptor = BitmapDescriptorFactory.fromResource(marker_icon);
                                markerOptions.icon(bitmapDescriptor);

                            } else {
                                bitmapDescriptor = bitmapDescriptorCamera;
                                markerOptions.icon(bitmapDescriptor);
                            }

                            lastMarkerIcon = bitmapDescriptor;
                        }
                    }

                    markerOptions.position(new LatLng(cam.getLatitude(), cam.getLongitude()));

                    markerOptions.anchor(0.5f, 1.0f);
                    markerOptions.clusterGroup(MARKER_TYPE_AMA_CAMERA);

                    // Computed once, from the first camera that gets this far, using the "camera"
                    // layer name. Every later camera gets the same z-index, whatever its own data
                    // holds.
                    if (markerIndex == null) {
                        markerIndex = MapUtilities.getZMarkerIndex(gson.toJson(cam), "camera");
                    }

                    markerOptions.zIndex(markerIndex);

                    Marker currentCameraMarker = map.addMarker(markerOptions);

                    CurrentMapObjects.getInstance().getCameraMarkers().add(currentCameraMarker);

                } catch (Exception e) {
                }
            }

        }
    }


    public static void drawBorderWaitTimeMarkers(FragmentActivity activity, GoogleMap map, String markerTitle, BorderWaitTime borderWaitTimes) {

        if (null != borderWaitTimes) {

            activity.getWindow().getDecorView().getHandler();

            // Reads the port list to log its size. A null port list throws here, outside the
            // per-port try block.
            Logger.d("border", "Markers size = " + borderWaitTimes.getPort().size());

            if (markerTitle == null)
                markerTitle = activity.getResources().getString(R.string.border_wait_times_layer_name);

            Gson gson = new Gson();

            for (BorderWaitTimePort wait_time : borderWaitTimes.getPort()) {

                // Any exception skips only this port, and the remaining ports are still drawn.
                try {
                    if (wait_time.isOverLapped() && !wait_time.isVisibleByOverLapped())
                        continue;

                    MarkerOptions markerOptions = new MarkerOptions();
                    String markerTitleByLayerID = getMarkerTitleByLayerID(activity, "border_wait_times", gson.toJson(wait_time));

                    if(wait_time.isOverLapped()){
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int marker_icon = MapUtilities.getMarkerIconByLayerID(activity, "border_wait_times", gson.toJson(wait_time));

                        if (marker_icon != 0) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(marker_icon));
                        } else
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_bordercrossing));
                    }

                    if (markerTitleByLayerID != null)
                        markerOptions.title(markerTitleByLayerID);
                    else
                        markerOptions.title(markerTitle);
                    // Ports supply their coordinates through getLat and getLng rather than the
                    // latitude and longitude getters used by the other layers.
                    markerOptions.position(new LatLng(wait_time.getLat(), wait_time.getLng()));

                    markerOptions.anchor(0.5f, 1.0f);

                    markerOptions.clusterGroup(MARKER_TYPE_BORDER_WAIT_TIME);

                    markerOptions.zIndex(getZMarkerIndex(gson.toJson(wait_time), "border_wait_times"));

                    // A port with no last-updated date or time takes the value from the parent
                    // feed. This changes the caller's port objects. It happens after the z-index
                    // has been computed, so the copied values do not affect it.
                    if(wait_time.getLast_updated_date() == null && borderWaitTimes.getLast_updated_date() != null)
                        wait_time.setLast_updated_date(borderWaitTimes.getLast_updated_date());

                    if(wait_time.getLast_updated_time() == null && borderWaitTimes.getLast_updated_time() != null)
                        wait_time.setLast_updated_time(borderWaitTimes.getLast_updated_time());

                    Marker currentPredeterminedRouteMarker = map.addMarker(markerOptions);
                    CurrentMapObjects.getInstance().getBorderWaitTimeMarkers().add(currentPredeterminedRouteMarker);
                } catch (Exception e) {

                }
            }
        }

    }

    /*
     * Draws map markers for park-and-ride, SEPTA, border-crossing and congestion layers, adding each
     * marker to the matching list in CurrentMapObjects so the caller can find it later.
     */

	public static void drawParkRideMarkers(final FragmentActivity activity, final GoogleMap googleMap,
			String layerName, ArrayList<ParkRide> parkRideList) {
		if (parkRideList != null) {
			activity.getWindow().getDecorView().getHandler();
			final Gson gsonInstance = new Gson();

			// Iterating over a copy keeps the caller's list from being traversed directly while
			// markers are added.
			final ArrayList<ParkRide> parkRideListInstance = new ArrayList<ParkRide>(
					parkRideList);

			final BitmapDescriptor iconOverLapped = BitmapDescriptorFactory
					.fromResource(R.drawable.ic_overlapping);

			final BitmapDescriptor defaultParkRideIcon = BitmapDescriptorFactory
					.fromResource(R.drawable.ic_marker_bordercrossing);

			final String markerPopDetailTitle = activity
					.getString(R.string.marker_detail);

			final String markerPopOverTitle = TAConfigurations.getString(
					"parkride_marker_popover_title", "");
			final String markerPopoverMappingTitle = TAConfigurations
					.getString("parkride_marker_popover_mapping_title", "");
			final String markerPopoverMappingTitleKey = TAConfigurations
					.getString("parkride_marker_popover_mapping_title_key", "");

			final String markerIconName = TAConfigurations.getString(
					"parkride_marker_icon", "");
			final String markerMappingIcons = TAConfigurations.getString(
					"parkride_marker_mapping_icons", "");
			final String markerMappingIconsKey = TAConfigurations.getString(
					"parkride_marker_mapping_icons_key", "");

			// Get Mutiple mapping support
			boolean isTypeMappingVALMENABLED = TAConfigurations.getBoolean(
					"parkridemultiple_marker_mapping_key_enabled", false);
			// Get 2nd mapping key
			String attrMappingKeySecond = TAConfigurations.getString(
					"parkridesecond_marker_mapping_icons_key", "");

			Map<String, Integer> titleDicNew = new HashMap<String, Integer>();
			Map<String, Integer> iconDicNew = new HashMap<String, Integer>();
			Map<String, Integer> titleIconDicNew = new HashMap<String, Integer>();

			boolean isNeedlookupMarkerTileInJson = true;
			// A title mapping needs both the mapping string and its key; the mapping string is
			// read as "name,value" pairs separated by ";". Only pairs whose first part is a key in
			// Utilities.titleStringMapping are kept, so unknown names are dropped without notice.
			if (markerPopoverMappingTitle != null
					&& !markerPopoverMappingTitle.isEmpty()
					&& markerPopoverMappingTitleKey != null
					&& !markerPopoverMappingTitleKey.isEmpty()) {
				isNeedlookupMarkerTileInJson = false;

				String[] popoverTitleList = markerPopoverMappingTitle
						.split(";");
				for (String val : popoverTitleList) {
					if (val != null) {
						String[] eleVal = val.split(",");
						if (eleVal.length > 1) {
							Integer keyTitle = Utilities.titleStringMapping
									.get(eleVal[0]);
							if (keyTitle != null) {
								titleDicNew.put(eleVal[0], keyTitle);
							}
						}
					}
				}

			}

			boolean isNeedlookupMarkerIconInJson = true;
			// Icon mapping follows the same "a,b;c,d" form: the first part is looked up in
			// titleStringMapping and the second in titleIconMapping, each stored only if found.
			// Pairs with no comma are skipped.
			if (markerMappingIcons != null
					&& !markerMappingIcons.isEmpty()
					&& markerMappingIconsKey != null
					&& !markerMappingIconsKey.isEmpty()) {
				isNeedlookupMarkerIconInJson = false;

				String[] popoverMappingIconsList = markerMappingIcons
						.split(";");

				for (String val : popoverMappingIconsList) {
					if (val != null) {
						String[] eleVal = val.split(",");
						if (eleVal.length > 1) {
							Integer keyTitle = Utilities.titleStringMapping
									.get(eleVal[0]);
							if (keyTitle != null) {
								titleIconDicNew.put(eleVal[0], keyTitle);
							}
							Integer keyIcon = Utilities.titleIconMapping
									.get(eleVal[1]);
							if (keyIcon != null) {
								iconDicNew.put(eleVal[1], keyIcon);
							}

						}
					}
				}

			}

			Integer zIndex = null;

			MarkerOptions markerOptions = null;
			String markerTitleLabel = null;
			BitmapDescriptor markerBitmapDescriptor = null;
			// Title, icon and z-index are cached across iterations; a title is reused only when no
			// title mapping is configured, and an icon only when no icon mapping is configured, so
			// every marker in such a layer shares the first item's title and icon.
			for (ParkRide parkRide : parkRideListInstance) {
				// Any exception from one item (serialization, lookup, addMarker) drops that item
				// alone and the loop continues; nothing is logged.
				try {
					// Overlapped items hidden by the overlap pass get no marker; visible
					// overlapped items are drawn with the overlap icon instead of a mapped one.
					if ((parkRide.isOverLapped())
							&& (parkRide.isVisibleByOverLapped() == false)) {
						continue;
					}

					markerOptions = new MarkerOptions();

					// Without a title mapping the first resolved title is reused
					if (isNeedlookupMarkerTileInJson == true
							&& markerTitleLabel != null) {
						markerOptions.title(markerTitleLabel);
					} else {
						String jsonParkRide = gsonInstance
								.toJson(parkRide);
						String titleFromJson = getMarkerTitleByLayerIDExt(
								activity, markerPopDetailTitle,
								markerPopOverTitle,
								markerPopoverMappingTitle,
								markerPopoverMappingTitleKey,
								jsonParkRide, titleDicNew);
						// Title falls back from the JSON-resolved title, to the layer name, to the
						// layer's string resource.
						if (titleFromJson != null) {
							markerTitleLabel = titleFromJson;
						} else if (layerName != null) {
							markerTitleLabel = layerName;
						} else {
							markerTitleLabel = activity.getResources()
									.getString(
											R.string.park_ride_layer_name);
						}
						markerOptions.title(markerTitleLabel);
					}

					if (parkRide.isOverLapped()) {
						markerOptions.icon(iconOverLapped);
					} else {
						// Without an icon mapping the first resolved icon is reused
						if (isNeedlookupMarkerIconInJson == true
								&& markerBitmapDescriptor != null) {
							markerOptions
									.icon(markerBitmapDescriptor);
						} else {
							String jsonParkRide = gsonInstance
									.toJson(parkRide);
							int markerIconFromJson = getMarkerIconByLayerIDExt(
									activity, markerIconName,
									markerMappingIcons,
									markerMappingIconsKey,
									isTypeMappingVALMENABLED,
									attrMappingKeySecond, jsonParkRide,
									iconDicNew, titleIconDicNew);
							// A zero resource id means no icon was resolved, so the layer's
							// default icon is used.
							if (markerIconFromJson != 0) {
								markerBitmapDescriptor = BitmapDescriptorFactory
										.fromResource(markerIconFromJson);
							} else {
								markerBitmapDescriptor = defaultParkRideIcon;
							}
							markerOptions
									.icon(markerBitmapDescriptor);
						}
					}

					final LatLng locationLatLng = new LatLng(
							parkRide.getLatitude(),
							parkRide.getLongitude());
					markerOptions.position(locationLatLng);

					// Anchor (0.5, 1) places the bottom centre of the icon on the coordinate, so a
					// pin's tip marks the location.
					markerOptions.anchor(0.5f, 1);

					// Each layer uses its own cluster group number so markers from different
					// layers are not clustered together.
					markerOptions
							.clusterGroup(MARKER_TYPE_PARK_RIDE);

					// The z-index comes from the first drawn item only and is reused for the rest
					// of the layer, so all markers in it stack at one level.
					if (zIndex == null) {
						zIndex = getZMarkerIndex(
								gsonInstance.toJson(parkRide),
								"parkride");
					}
					markerOptions.zIndex(zIndex);

					Marker m = googleMap.addMarker(markerOptions);

					CurrentMapObjects.getInstance().getParkRideMarkers().add(m);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Same flow as drawParkRideMarkers, using the "septa_" configuration keys, cluster group MARKER_TYPE_SEPTA
	 * and the SEPTA marker list.
	 */
	public static void drawSeptaMarkers(final FragmentActivity activity, final GoogleMap googleMap,
			String layerName, ArrayList<Septa> septaList) {
		if (septaList != null) {
			activity.getWindow().getDecorView().getHandler();
			final Gson gsonInstance = new Gson();

			final ArrayList<Septa> septaListInstance = new ArrayList<Septa>(
					septaList);

			final BitmapDescriptor iconOverLapped = BitmapDescriptorFactory
					.fromResource(R.drawable.ic_overlapping);

			final BitmapDescriptor defaultSeptaIcon = BitmapDescriptorFactory
					.fromResource(R.drawable.ic_marker_bordercrossing);

			final String markerPopDetailTitle = activity
					.getString(R.string.marker_detail);

			final String markerPopOverTitle = TAConfigurations.getString(
					"septa_marker_popover_title", "");
			final String markerPopoverMappingTitle = TAConfigurations
					.getString("septa_marker_popover_mapping_title", "");
			final String markerPopoverMappingTitleKey = TAConfigurations
					.getString("septa_marker_popover_mapping_title_key", "");

			final String markerIconName = TAConfigurations.getString(
					"septa_marker_icon", "");
			final String markerMappingIcons = TAConfigurations.getString(
					"septa_marker_mapping_icons", "");
			final String markerMappingIconsKey = TAConfigurations.getString(
					"septa_marker_mapping_icons_key", "");

			// Get Mutiple mapping support
			boolean isTypeMappingVALMENABLED = TAConfigurations.getBoolean(
					"septamultiple_marker_mapping_key_enabled", false);
			// Get 2nd mapping key
			String attrMappingKeySecond = TAConfigurations.getString(
					"septasecond_marker_mapping_icons_key", "");

			Map<String, Integer> titleDicNew = new HashMap<String, Integer>();
			Map<String, Integer> iconDicNew = new HashMap<String, Integer>();
			Map<String, Integer> titleIconDicNew = new HashMap<String, Integer>();

			boolean isNeedlookupMarkerTileInJson = true;
			if (markerPopoverMappingTitle != null
					&& !markerPopoverMappingTitle.isEmpty()
					&& markerPopoverMappingTitleKey != null
					&& !markerPopoverMappingTitleKey.isEmpty()) {
				isNeedlookupMarkerTileInJson = false;

				String[] popoverTitleList = markerPopoverMappingTitle
						.split(";");
				for (String val : popoverTitleList) {
					if (val != null) {
						String[] eleVal = val.split(",");
						if (eleVal.length > 1) {
							Integer keyTitle = Utilities.titleStringMapping
									.get(eleVal[0]);
							if (keyTitle != null) {
								titleDicNew.put(eleVal[0], keyTitle);
							}
						}
					}
				}

			}

			boolean isNeedlookupMarkerIconInJson = true;
			if (markerMappingIcons != null
					&& !markerMappingIcons.isEmpty()
					&& markerMappingIconsKey != null
					&& !markerMappingIconsKey.isEmpty()) {
				isNeedlookupMarkerIconInJson = false;

				String[] popoverMappingIconsList = markerMappingIcons
						.split(";");

				for (String val : popoverMappingIconsList) {
					if (val != null) {
						String[] eleVal = val.split(",");
						if (eleVal.length > 1) {
							Integer keyTitle = Utilities.titleStringMapping
									.get(eleVal[0]);
							if (keyTitle != null) {
								titleIconDicNew.put(eleVal[0], keyTitle);
							}
							Integer keyIcon = Utilities.titleIconMapping
									.get(eleVal[1]);
							if (keyIcon != null) {
								iconDicNew.put(eleVal[1], keyIcon);
							}

						}
					}
				}

			}

			Integer zIndex = null;

			MarkerOptions markerOptions = null;
			String markerTitleLabel = null;
			BitmapDescriptor markerBitmapDescriptor = null;
			// Per-item failures are swallowed so one bad entry does not stop the rest of the layer
			// from drawing.
			for (Septa septa : septaListInstance) {
				try {
					if ((septa.isOverLapped())
							&& (septa.isVisibleByOverLapped() == false)) {
						continue;
					}

					markerOptions = new MarkerOptions();

					// Without a title mapping the first resolved title is reused
					if (isNeedlookupMarkerTileInJson == true
							&& markerTitleLabel != null) {
						markerOptions.title(markerTitleLabel);
					} else {
						String jsonSepa = gsonInstance.toJson(septa);
						String titleFromJson = getMarkerTitleByLayerIDExt(
								activity, markerPopDetailTitle,
								markerPopOverTitle,
								markerPopoverMappingTitle,
								markerPopoverMappingTitleKey,
								jsonSepa, titleDicNew);
						if (titleFromJson != null) {
							markerTitleLabel = titleFromJson;
						} else if (layerName != null) {
							markerTitleLabel = layerName;
						} else {
							markerTitleLabel = activity.getResources()
									.getString(R.string.septa_layer_name);
						}
						markerOptions.title(markerTitleLabel);
					}

					if (septa.isOverLapped()) {
						markerOptions.icon(iconOverLapped);
					} else {
						// Without an icon mapping the first resolved icon is reused
						if (isNeedlookupMarkerIconInJson == true
								&& markerBitmapDescriptor != null) {
							markerOptions
									.icon(markerBitmapDescriptor);
						} else {
							String jsonSepa = gsonInstance.toJson(septa);
							int markerIconFromJson = getMarkerIconByLayerIDExt(
									activity, markerIconName,
									markerMappingIcons,
									markerMappingIconsKey,
									isTypeMappingVALMENABLED,
									attrMappingKeySecond, jsonSepa,
									iconDicNew, titleIconDicNew);
							if (markerIconFromJson != 0) {
								markerBitmapDescriptor = BitmapDescriptorFactory
										.fromResource(markerIconFromJson);
							} else {
								markerBitmapDescriptor = defaultSeptaIcon;
							}
							markerOptions
									.icon(markerBitmapDescriptor);
						}
					}

					final LatLng locationLatLng = new LatLng(
							septa.getLatitude(), septa.getLongitude());
					markerOptions.position(locationLatLng);

					markerOptions.anchor(0.5f, 1);

					markerOptions
							.clusterGroup(MARKER_TYPE_SEPTA);

					// Only the first drawn item sets the z-index shared by the whole layer.
					if (zIndex == null) {
						zIndex = getZMarkerIndex(
								gsonInstance.toJson(septa), "septa");
					}
					markerOptions.zIndex(zIndex);

					Marker m = googleMap.addMarker(markerOptions);

					CurrentMapObjects.getInstance().getSeptaMarkers()
							.add(m);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Same flow as drawParkRideMarkers, using the "bordercrossing_" configuration keys, cluster
	 * group MARKER_TYPE_BORDER_CROSSING and the border-crossing marker list.
	 */
	public static void drawBorderCrossingMarkers(
			final FragmentActivity activity, final GoogleMap googleMap,
			String layerName, ArrayList<BorderCrossing> borderCrossingList) {
		if (borderCrossingList != null) {
			activity.getWindow().getDecorView().getHandler();
			final Gson gsonInstance = new Gson();
			final ArrayList<BorderCrossing> borderCrossingListInstance = new ArrayList<BorderCrossing>(
					borderCrossingList);
			final BitmapDescriptor iconOverLapped = BitmapDescriptorFactory
					.fromResource(R.drawable.ic_overlapping);

			final BitmapDescriptor defaultBorderCrossingIcon = BitmapDescriptorFactory
					.fromResource(R.drawable.ic_marker_bordercrossing);

			final String markerPopDetailTitle = activity
					.getString(R.string.marker_detail);

			final String markerPopOverTitle = TAConfigurations.getString(
					"bordercrossing_marker_popover_title", "");
			final String markerPopoverMappingTitle = TAConfigurations
					.getString("bordercrossing_marker_popover_mapping_title", "");
			final String markerPopoverMappingTitleKey = TAConfigurations
					.getString(
							"bordercrossing_marker_popover_mapping_title_key", "");

			final String markerIconName = TAConfigurations.getString(
					"bordercrossing_marker_icon", "");
			final String markerMappingIcons = TAConfigurations.getString(
					"bordercrossing_marker_mapping_icons", "");
			final String markerMappingIconsKey = TAConfigurations.getString(
					"bordercrossing_marker_mapping_icons_key", "");

			// Get Mutiple mapping support
			boolean isTypeMappingVALMENABLED = TAConfigurations.getBoolean(
					"bordercrossingmultiple_marker_mapping_key_enabled", false);
			// Get 2nd mapping key
			String attrMappingKeySecond = TAConfigurations.getString(
					"bordercrossingsecond_marker_mapping_icons_key", "");

			Map<String, Integer> titleDicNew = new HashMap<String, Integer>();
			Map<String, Integer> iconDicNew = new HashMap<String, Integer>();
			Map<String, Integer> titleIconDicNew = new HashMap<String, Integer>();

			boolean isNeedlookupMarkerTileInJson = true;
			if (markerPopoverMappingTitle != null
					&& !markerPopoverMappingTitle.isEmpty()
					&& markerPopoverMappingTitleKey != null
					&& !markerPopoverMappingTitleKey.isEmpty()) {
				isNeedlookupMarkerTileInJson = false;

				String[] popoverTitleList = markerPopoverMappingTitle
						.split(";");
				for (String val : popoverTitleList) {
					if (val != null) {
						String[] eleVal = val.split(",");
						if (eleVal.length > 1) {
							Integer keyTitle = Utilities.titleStringMapping
									.get(eleVal[0]);
							if (keyTitle != null) {
								titleDicNew.put(eleVal[0], keyTitle);
							}
						}
					}
				}

			}

			boolean isNeedlookupMarkerIconInJson = true;
			if (markerMappingIcons != null
					&& !markerMappingIcons.isEmpty()
					&& markerMappingIconsKey != null
					&& !markerMappingIconsKey.isEmpty()) {
				isNeedlookupMarkerIconInJson = false;

				String[] popoverMappingIconsList = markerMappingIcons
						.split(";");

				for (String val : popoverMappingIconsList) {
					if (val != null) {
						String[] eleVal = val.split(",");
						if (eleVal.length > 1) {
							Integer keyTitle = Utilities.titleStringMapping
									.get(eleVal[0]);
							if (keyTitle != null) {
								titleIconDicNew.put(eleVal[0], keyTitle);
							}
							Integer keyIcon = Utilities.titleIconMapping
									.get(eleVal[1]);
							if (keyIcon != null) {
								iconDicNew.put(eleVal[1], keyIcon);
							}

						}
					}
				}

			}

			String markerTitleLabel = null;
			BitmapDescriptor markerBitmapDescriptor = null;
			Integer zIndex = null;

			for (BorderCrossing borderCrossing : borderCrossingListInstance) {
				try {
					if ((borderCrossing.isOverLapped())
							&& (borderCrossing.isVisibleByOverLapped() == false)) {
						continue;
					}

					MarkerOptions m = new MarkerOptions();

					// Without a title mapping the first resolved title is reused
					if (isNeedlookupMarkerTileInJson == true
							&& markerTitleLabel != null) {
						m.title(markerTitleLabel);
					} else {
						String jsonBorderCrossing = gsonInstance
								.toJson(borderCrossing);
						String titleFromJson = getMarkerTitleByLayerIDExt(
								activity, markerPopDetailTitle,
								markerPopOverTitle,
								markerPopoverMappingTitle,
								markerPopoverMappingTitleKey,
								jsonBorderCrossing, titleDicNew);
						if (titleFromJson != null) {
							markerTitleLabel = titleFromJson;
						} else if (layerName != null) {
							markerTitleLabel = layerName;
						} else {
							markerTitleLabel = activity
									.getResources()
									.getString(
											R.string.border_crossings_layer_name);
						}
						m.title(markerTitleLabel);
					}

					if (borderCrossing.isOverLapped()) {
						m.icon(iconOverLapped);
					} else {
						// Without an icon mapping the first resolved icon is reused
						if (isNeedlookupMarkerIconInJson == true
								&& markerBitmapDescriptor != null) {
							m.icon(markerBitmapDescriptor);
						} else {
							String jsonBorderCrossing = gsonInstance
									.toJson(borderCrossing);
							int markerIconFromJson = getMarkerIconByLayerIDExt(
									activity, markerIconName,
									markerMappingIcons,
									markerMappingIconsKey,
									isTypeMappingVALMENABLED,
									attrMappingKeySecond,
									jsonBorderCrossing, iconDicNew,
									titleIconDicNew);
							if (markerIconFromJson != 0) {
								markerBitmapDescriptor = BitmapDescriptorFactory
										.fromResource(markerIconFromJson);
							} else {
								markerBitmapDescriptor = defaultBorderCrossingIcon;
							}
							m.icon(markerBitmapDescriptor);
						}
					}

					final LatLng locationLatLng = new LatLng(
							borderCrossing.getLatitude(),
							borderCrossing.getLongitude());
					m.position(locationLatLng);

					m.anchor(0.5f, 1);

					m
					.clusterGroup(MARKER_TYPE_BORDER_CROSSING);

					// As in the other layers, the first drawn item fixes the z-index for all.
					if (zIndex == null) {
						zIndex = getZMarkerIndex(
								gsonInstance.toJson(borderCrossing),
								"bordercrossing");
					}
					m.zIndex(zIndex);

					Marker marker = googleMap.addMarker(m);

					CurrentMapObjects.getInstance().getBorderCrossingMarkers().add(marker);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Unlike the other layers, congestion markers resolve title, icon and z-index for every item
	 * with no caching, so each marker can differ. When selectedSources is null no source filtering
	 * is applied; an empty list filters out every item.
	 */
	public static void drawCongestionMarkers(final FragmentActivity activity, final GoogleMap googleMap,
			String layerName, ArrayList<Congestion> congestionList, ArrayList<String> selectedSources) {
		if (congestionList != null) {
			activity.getWindow().getDecorView().getHandler();
			Logger.d("border", "Markers size = " + congestionList.size());
			// Resolving the fallback title up front means a null layer name never reaches the
			// marker title.
			if(layerName == null){
				layerName = activity.getResources().getString(R.string.congestion_layer_name);
			}
			final Gson gsonInstance = new Gson();
			final ArrayList<Congestion> congestionListInstance = new ArrayList<>(congestionList);
			
			if(selectedSources!=null) {
				ArrayList<Congestion> filteredCongestions = new ArrayList<Congestion>();
				// Keeps only congestions whose data source equals one of the selected sources; the
				// break stops a match from adding the same item twice. A null data source throws
				// here and aborts the whole draw, since this loop is outside the per-item try.
				for(Congestion c:congestionListInstance) {
					for(int i=0;i<(selectedSources.size());i++) {
						if(c.getDataSource().equals(selectedSources.get(i))) {
							filteredCongestions.add(c);
							break;
						}
					}
				}
				// The working copy is replaced in place, so the caller's list is left unchanged.
				congestionListInstance.clear();
				congestionListInstance.addAll(filteredCongestions);
			}
			MarkerOptions m;
			for (Congestion congestion : congestionListInstance) {
				try {
					if (congestion.isOverLapped() && (!congestion.isVisibleByOverLapped())) {
						continue;
					}
					m = new MarkerOptions();
					String markerTitleLabel;
					markerTitleLabel = getMarkerTitleByLayerID(activity, "congestion", gsonInstance.toJson(congestion));
					if (!congestion.isOverLapped()) {
						int markerIcon = getMarkerIconByLayerID(activity, "congestion", gsonInstance.toJson(congestion));
						// Zero means no mapped icon, so the generic congestion marker is used.
						if (markerIcon != 0) {
							m.icon(BitmapDescriptorFactory.fromResource(markerIcon));
						} else {
							m.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_congestion));
						}
					} else {
						m.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
					}
	
					if (markerTitleLabel != null) {
						m.title(markerTitleLabel);
					} else {
						m.title(layerName);
					}
	
					m.position(new LatLng(congestion.getLatitude(), congestion.getLongitude()));
					m.anchor(0.5f, 1);
					m.clusterGroup(MARKER_TYPE_CONGESTION);
					// The z-index is computed per item here, so congestion markers can sit at
					// different levels.
					m.zIndex(getZMarkerIndex(gsonInstance.toJson(congestion), "congestion"));
					Marker marker = googleMap.addMarker(m);
					CurrentMapObjects.getInstance().getCongestionMarkers().add(marker);
				} catch (Exception e) {
				}
			}
		}
	}

    /**
     * Adds one marker per drawbridge and records each in CurrentMapObjects. A null list draws
     * nothing. A null title falls back to the layer name resource. A failure on one item skips
     * only that item.
     */
    public static void drawDrawbridgeMarkers(FragmentActivity activity, GoogleMap googleMap, String title, ArrayList<Drawbridge> drawbridgeList) {
        if (drawbridgeList != null) {
            activity.getWindow().getDecorView().getHandler();
            Logger.d("border", "Markers size = " + drawbridgeList.size());
            if (title == null) title = activity.getResources().getString(R.string.drawbridge_layer_name);
            Gson gson = new Gson();
            // The loop walks a snapshot, so later changes to the caller's list do not affect this
            // pass, and the list itself is never modified here.
            ArrayList<Drawbridge> currentDrawbridgeListCopied = new ArrayList<>(drawbridgeList);
            for (Drawbridge drawbridge : currentDrawbridgeListCopied) {
                try {
                    // An overlapped item is drawn only when it is flagged visible. The other items
                    // in its overlap group are skipped, so one shared marker stands for the group.
                    if (drawbridge.isOverLapped() && !drawbridge.isVisibleByOverLapped()) {
                        continue;
                    }
                    MarkerOptions markerOptions = new MarkerOptions();
                    // The item is passed to the lookup as its Gson JSON form. A null result means
                    // the layer title is used.
                    String markerTitle = getMarkerTitleByLayerID(activity, "drawbridge", gson.toJson(drawbridge));

                    // The overlap icon takes priority over any status or layer icon. A grouped
                    // marker therefore looks the same whatever the status of its members.
                    if (drawbridge.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else
                    if (drawbridge.getStatus() != null && !drawbridge.getStatus().isEmpty()) {
                        // The status match is case-insensitive and checks for the substring "up",
                        // so any status containing those letters gets the bridge-up icon.
                        // Locale.ROOT keeps lowercasing independent of the device locale.
                        if (drawbridge.getStatus().toLowerCase(Locale.ROOT).contains("up")) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_bridgeup));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_bridgedown));
                        }
                    } else {
                        // This runs only when the status is null or empty. A returned value of 0
                        // is treated as "no icon", and the bridge-down icon is used instead.
                        int icon = getMarkerIconByLayerID(activity, "drawbridge", gson.toJson(drawbridge));
                        if (icon != 0)
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(icon));
                        else
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_bridgedown));
                    }
                    // A non-null lookup result overrides the layer title for this marker only. The
                    // title argument stays in place for the remaining items.
                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
                    } else {
                        markerOptions.title(title);
                    }
                    markerOptions.position(new LatLng(drawbridge.getLatitude(), drawbridge.getLongitude()));
                    // Anchoring at (0.5, 1) puts the bottom centre of the icon on the coordinate,
                    // so the pin tip marks the location.
                    markerOptions.anchor(0.5f, 1f);
                    // Each layer has its own cluster group, so markers only cluster with markers
                    // of the same layer. Keep these numbers distinct across the draw methods.
                    markerOptions.clusterGroup(MARKER_TYPE_DRAWBRIDGE);

                    // The layer id passed here must stay the same as the one used for the title
                    // and icon lookups in this method.
                    int zIndex = getZMarkerIndex(gson.toJson(drawbridge), "drawbridge");
                    markerOptions.zIndex(zIndex);
                    Marker m = googleMap.addMarker(markerOptions);
                    // The marker is recorded in the shared per-layer collection so it can be found
                    // again later. Any item that fails before this point leaves no entry.
                    CurrentMapObjects.getInstance().getDrawbridgeMarkers().add(m);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Adds one marker per work zone and records each in CurrentMapObjects. A null list draws
     * nothing, and a failure on one item skips only that item.
     */
    public static void drawWorkZoneMarkers(FragmentActivity activity, GoogleMap googleMap, String title, ArrayList<WorkZone> workZoneList) {
        if (workZoneList != null) {
            activity.getWindow().getDecorView().getHandler();
            Logger.d("border", "Markers size = " + workZoneList.size());
            if (title == null) title = activity.getResources().getString(R.string.workzone_layer_name);
            Gson gson = new Gson();
            ArrayList<WorkZone> currentWorkzoneListCopied = new ArrayList<>(workZoneList);
            for (WorkZone workZone : currentWorkzoneListCopied) {
                try {
                    if (workZone.isOverLapped() && !workZone.isVisibleByOverLapped()) {
                        continue;
                    }
                    MarkerOptions markerOptions = new MarkerOptions();
                    String markerTitle = getMarkerTitleByLayerID(activity, "workzone", gson.toJson(workZone));

                    // Overlapped items get the shared overlap icon. Otherwise the layer lookup
                    // decides, and a result of 0 falls back to the construction icon.
                    if (workZone.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int icon = getMarkerIconByLayerID(activity, "workzone", gson.toJson(workZone));
                        if (icon != 0)
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(icon));
                        else
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_construction));
                    }
                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
                    } else {
                        markerOptions.title(title);
                    }
                    markerOptions.position(new LatLng(workZone.getLatitude(), workZone.getLongitude()));
                    markerOptions.anchor(0.5f, 1f);
                    // This cluster group is separate from the other layers, so work zones cluster
                    // only among themselves.
                    markerOptions.clusterGroup(MARKER_TYPE_WORK_ZONE);

                    int zIndex = getZMarkerIndex(gson.toJson(workZone), "workzone");
                    markerOptions.zIndex(zIndex);
                    Marker m = googleMap.addMarker(markerOptions);
                    CurrentMapObjects.getInstance().getWorkzoneMarkers().add(m);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Adds bridge restriction markers, following the same rules as the other layers: a null list
     * draws nothing, and a null title uses the layer name.
     */
    public static void drawBridgeRestrictionMarkers(FragmentActivity activity, GoogleMap googleMap, String title, ArrayList<BridgeRestriction> originRestrictionList) {
        if (originRestrictionList != null) {
            activity.getWindow().getDecorView().getHandler();
            Logger.d("border", "Markers size = " + originRestrictionList.size());
            if (title == null)
                title = activity.getResources().getString(R.string.bridge_restriction_layer_name);
            Gson gson = new Gson();
            ArrayList<BridgeRestriction> currentRestrictionListCopied = new ArrayList<>(originRestrictionList);
            for (BridgeRestriction restriction : currentRestrictionListCopied) {
                try {
                    if (restriction.isOverLapped() && !restriction.isVisibleByOverLapped()) {
                        continue;
                    }
                    MarkerOptions markerOptions = new MarkerOptions();
                    String markerTitle = getMarkerTitleByLayerID(activity, "bridge_restriction", gson.toJson(restriction));

                    if (restriction.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        // A result of 0 from the lookup falls back to the bridge restriction icon,
                        // which the height layer also uses.
                        int icon = getMarkerIconByLayerID(activity, "bridge_restriction", gson.toJson(restriction));
                        if (icon != 0)
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(icon));
                        else
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_bridgerestiction));
                    }
                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
                    } else {
                        markerOptions.title(title);
                    }
                    markerOptions.position(new LatLng(restriction.getLatitude(), restriction.getLongitude()));
                    markerOptions.anchor(0.5f, 1f);
                    // This cluster group is unique to the bridge restriction layer.
                    markerOptions.clusterGroup(MARKER_TYPE_BRIDGE_RESTRICTION);

                    int zIndex = getZMarkerIndex(gson.toJson(restriction), "bridge_restriction");
                    markerOptions.zIndex(zIndex);
                    Marker m = googleMap.addMarker(markerOptions);
                    CurrentMapObjects.getInstance().getBridgeRestrictionMarkers().add(m);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Adds weight restriction markers and records them in the weight restriction collection of
     * CurrentMapObjects.
     */
    public static void drawWeightRestrictionMarkers(FragmentActivity activity, GoogleMap googleMap, String title, ArrayList<WeightRestriction> originRestrictionList) {
        if (originRestrictionList != null) {
            activity.getWindow().getDecorView().getHandler();
            Logger.d("border", "Markers size = " + originRestrictionList.size());
            if (title == null)
                title = activity.getResources().getString(R.string.weight_restriction_layer_name);
            Gson gson = new Gson();
            ArrayList<WeightRestriction> currentRestrictionListCopied = new ArrayList<>(originRestrictionList);
            for (WeightRestriction restriction : currentRestrictionListCopied) {
                try {
                    if (restriction.isOverLapped() && !restriction.isVisibleByOverLapped()) {
                        continue;
                    }
                    MarkerOptions markerOptions = new MarkerOptions();
                    String markerTitle = getMarkerTitleByLayerID(activity, "weight_restriction", gson.toJson(restriction));

                    if (restriction.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int icon = getMarkerIconByLayerID(activity, "weight_restriction", gson.toJson(restriction));
                        if (icon != 0)
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(icon));
                        else
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_weight_restriction));
                    }

                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
                    } else {
                        markerOptions.title(title);
                    }
                    markerOptions.position(new LatLng(restriction.getLatitude(), restriction.getLongitude()));
                    markerOptions.anchor(0.5f, 1f);
                    // This cluster group is unique to the weight restriction layer.
                    markerOptions.clusterGroup(MARKER_TYPE_WEIGHT_RESTRICTION);

                    int zIndex = getZMarkerIndex(gson.toJson(restriction), "weight_restriction");
                    markerOptions.zIndex(zIndex);
                    Marker m = googleMap.addMarker(markerOptions);
                    CurrentMapObjects.getInstance().getWeightRestrictionMarkers().add(m);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Adds height restriction markers. The layer id "height" is used for the title, icon and
     * z-index lookups.
     */
    public static void drawHeightRestrictionMarkers(FragmentActivity activity, GoogleMap googleMap, String title, ArrayList<HeightRestriction> originRestrictionList) {
        if (originRestrictionList != null) {
            activity.getWindow().getDecorView().getHandler();
            Logger.d("border", "Markers size = " + originRestrictionList.size());
            if (title == null)
                title = activity.getResources().getString(R.string.height_restriction_layer_name);
            Gson gson = new Gson();
            ArrayList<HeightRestriction> currentRestrictionListCopied = new ArrayList<>(originRestrictionList);
            for (HeightRestriction restriction : currentRestrictionListCopied) {
                try {
                    if (restriction.isOverLapped() && !restriction.isVisibleByOverLapped()) {
                        continue;
                    }
                    MarkerOptions markerOptions = new MarkerOptions();
                    String markerTitle = getMarkerTitleByLayerID(activity, "height", gson.toJson(restriction));

                    if (restriction.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        // A result of 0 from the lookup falls back to the same icon the bridge
                        // restriction layer uses.
                        int icon = getMarkerIconByLayerID(activity, "height", gson.toJson(restriction));
                        if (icon != 0)
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(icon));
                        else
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_bridgerestiction));
                    }

                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
                    } else {
                        markerOptions.title(title);
                    }
                    markerOptions.position(new LatLng(restriction.getLatitude(), restriction.getLongitude()));
                    markerOptions.anchor(0.5f, 1f);
                    // This cluster group is unique to the height restriction layer.
                    markerOptions.clusterGroup(MARKER_TYPE_HEIGHT_RESTRICTION);

                    int zIndex = getZMarkerIndex(gson.toJson(restriction), "height");
                    markerOptions.zIndex(zIndex);
                    Marker m = googleMap.addMarker(markerOptions);
                    CurrentMapObjects.getInstance().getHeightRestrictionMarkers().add(m);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Adds variable speed markers. When no title is given, the default title comes from the pop-up
     * title resource rather than a layer name.
     */
    public static void drawVariableSpeedMarkers(FragmentActivity activity, GoogleMap googleMap, String title, ArrayList<VariableSpeed> originRestrictionList) {
        if (originRestrictionList != null) {
            activity.getWindow().getDecorView().getHandler();
            Logger.d("border", "Markers size = " + originRestrictionList.size());
            if (title == null) title = activity.getResources().getString(R.string.variable_speed_pop_up_title);
            Gson gson = new Gson();
            ArrayList<VariableSpeed> currentRestrictionListCopied = new ArrayList<>(originRestrictionList);
            for (VariableSpeed restriction : currentRestrictionListCopied) {
                try {
                    if (restriction.isOverLapped() && !restriction.isVisibleByOverLapped()) {
                        continue;
                    }
                    MarkerOptions markerOptions = new MarkerOptions();
                    String markerTitle = getMarkerTitleByLayerID(activity, "variablespeed", gson.toJson(restriction));
                    if (restriction.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int icon = getMarkerIconByLayerID(activity, "variablespeed", gson.toJson(restriction));
                        if (icon != 0)
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(icon));
                        else
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_variablespeedsigns));
                    }
                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
                    } else {
                        markerOptions.title(title);
                    }
                    markerOptions.position(new LatLng(restriction.getLatitude(), restriction.getLongitude()));
                    markerOptions.anchor(0.5f, 1f);
                    // This cluster group is unique to the variable speed layer.
                    markerOptions.clusterGroup(MARKER_TYPE_VARIABLE_SPEED);

                    int zIndex = getZMarkerIndex(gson.toJson(restriction), "variablespeed");
                    markerOptions.zIndex(zIndex);
                    Marker m = googleMap.addMarker(markerOptions);
                    CurrentMapObjects.getInstance().getVariableSpeedMarkers().add(m);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Adds message sign markers and records them in the message sign collection of
     * CurrentMapObjects.
     */
    public static void drawMessageSignMarkers(FragmentActivity activity, GoogleMap googleMap, String title, ArrayList<MessageSigns> originRestrictionList) {
        if (originRestrictionList != null) {
            activity.getWindow().getDecorView().getHandler();
            Logger.d("border", "Markers size = " + originRestrictionList.size());
            if (title == null)
                title = activity.getResources().getString(R.string.message_sign);
            Gson gson = new Gson();
            ArrayList<MessageSigns> currentRestrictionListCopied = new ArrayList<>(originRestrictionList);
            for (MessageSigns restriction : currentRestrictionListCopied) {
                try {
                    if (restriction.isOverLapped() && !restriction.isVisibleByOverLapped()) {
                        continue;
                    }
                    MarkerOptions markerOptions = new MarkerOptions();
                    String markerTitle = getMarkerTitleByLayerID(activity, "message_sign", gson.toJson(restriction));

                    if (restriction.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        // A result of 0 from the lookup falls back to the active message sign
                        // icon.
                        int icon = getMarkerIconByLayerID(activity, "message_sign", gson.toJson(restriction));
                        if (icon != 0)
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(icon));
                        else
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_messagesignactive));
                    }
                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
                    } else {
                        markerOptions.title(title);
                    }
                    markerOptions.position(new LatLng(restriction.getLatitude(), restriction.getLongitude()));
                    markerOptions.anchor(0.5f, 1f);
                    // This cluster group is unique to the message sign layer.
                    markerOptions.clusterGroup(MARKER_TYPE_MESSAGE_SIGN);

                    int zIndex = getZMarkerIndex(gson.toJson(restriction), "message_sign");
                    markerOptions.zIndex(zIndex);
                    Marker m = googleMap.addMarker(markerOptions);
                    CurrentMapObjects.getInstance().getMessageSignMarkers().add(m);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Adds hazard markers. Unlike most layers, a failure on one item is logged before the loop
     * moves on to the next item.
     */
    public static void drawHazardMarkers(FragmentActivity activity, GoogleMap googleMap, String title, ArrayList<Hazard> originRestrictionList) {
        if (originRestrictionList != null) {
            activity.getWindow().getDecorView().getHandler();
            Logger.d("Hazards", "Markers size = " + originRestrictionList.size());
            if (title == null) title = activity.getResources().getString(R.string.hazard);
            Gson gson = new Gson();
            ArrayList<Hazard> currentRestrictionListCopied = new ArrayList<>(originRestrictionList);
            for (Hazard restriction : currentRestrictionListCopied) {
                try {
                    if (restriction.isOverLapped() && !restriction.isVisibleByOverLapped()) {
                        continue;
                    }
                    MarkerOptions markerOptions = new MarkerOptions();
                    // The layer id is spelled "harzards", and the same spelling is used for all
                    // three lookups in this method, so change them together.
                    String markerTitle = getMarkerTitleByLayerID(activity, "harzards", gson.toJson(restriction));

                    if (restriction.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int icon = getMarkerIconByLayerID(activity, "harzards", gson.toJson(restriction));
                        if (icon != 0)
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(icon));
                        else
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_hazards));
                    }
                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
                    } else {
                        markerOptions.title(title);
                    }
                    markerOptions.position(new LatLng(restriction.getLatitude(), restriction.getLongitude()));
                    markerOptions.anchor(0.5f, 1f);
                    // This cluster group is unique to the hazard layer.
                    markerOptions.clusterGroup(MARKER_TYPE_HAZARDS);

                    int zIndex = getZMarkerIndex(gson.toJson(restriction), "harzards");
                    markerOptions.zIndex(zIndex);
                    Marker m = googleMap.addMarker(markerOptions);
                    CurrentMapObjects.getInstance().getHazardMarkers().add(m);
                } catch (Exception e) {
                    Logger.d("Hazards", "Exception: " + e.toString());
                }
            }
        }
    }

    /**
     * Adds travel advice markers. A failure on one item is logged, and the remaining items are
     * still drawn.
     */
    public static void drawTravelAdviceMarkers(FragmentActivity activity, GoogleMap googleMap, String title, ArrayList<TravelAdvice> originRestrictionList) {
        if (originRestrictionList != null) {
            activity.getWindow().getDecorView().getHandler();
            Logger.d("TravelAdvice", "Markers size = " + originRestrictionList.size());
            if (title == null) title = activity.getResources().getString(R.string.travel_advice);
            Gson gson = new Gson();
            ArrayList<TravelAdvice> currentRestrictionListCopied = new ArrayList<>(originRestrictionList);
            for (TravelAdvice restriction : currentRestrictionListCopied) {
                try {
                    if (restriction.isOverLapped() && !restriction.isVisibleByOverLapped()) {
                        continue;
                    }
                    MarkerOptions markerOptions = new MarkerOptions();
                    String markerTitle = getMarkerTitleByLayerID(activity, "traveladvice", gson.toJson(restriction));

                    if (restriction.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int icon = getMarkerIconByLayerID(activity, "traveladvice", gson.toJson(restriction));
                        if (icon != 0)
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(icon));
                        else
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_advice));
                    }
                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
                    } else {
                        markerOptions.title(title);
                    }
                    markerOptions.position(new LatLng(restriction.getLatitude(), restriction.getLongitude()));
                    markerOptions.anchor(0.5f, 1f);
                    // This cluster group is unique to the travel advice layer.
                    markerOptions.clusterGroup(MARKER_TYPE_TRAVEL_ADVICE);

                    int zIndex = getZMarkerIndex(gson.toJson(restriction), "traveladvice");
                    markerOptions.zIndex(zIndex);
                    Marker m = googleMap.addMarker(markerOptions);
                    CurrentMapObjects.getInstance().getTravelAdviceMarkers().add(m);
                } catch (Exception e) {
                    Logger.d("TravelAdvice", "Exception: " + e.toString());
                }
            }
        }
    }

    /**
     * Adds safety message markers. A failure on one item is logged, and the remaining items are
     * still drawn.
     */
    public static void drawSafetyMessageMarkers(FragmentActivity activity, GoogleMap googleMap, String title, ArrayList<SafetyMessage> originRestrictionList) {
        if (originRestrictionList != null) {
            activity.getWindow().getDecorView().getHandler();
            Logger.d("SafetyMessage", "Markers size = " + originRestrictionList.size());
            if (title == null) title = activity.getResources().getString(R.string.safety_message);
            Gson gson = new Gson();
            ArrayList<SafetyMessage> currentRestrictionListCopied = new ArrayList<>(originRestrictionList);
            for (SafetyMessage restriction : currentRestrictionListCopied) {
                try {
                    if (restriction.isOverLapped() && !restriction.isVisibleByOverLapped()) {
                        continue;
                    }
                    MarkerOptions markerOptions = new MarkerOptions();
                    String markerTitle = getMarkerTitleByLayerID(activity, "safetymessage", gson.toJson(restriction));

                    if (restriction.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int icon = getMarkerIconByLayerID(activity, "safetymessage", gson.toJson(restriction));
                        if (icon != 0)
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(icon));
                        else
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_safetymessage));
                    }

                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
                    } else {
                        markerOptions.title(title);
                    }
                    markerOptions.position(new LatLng(restriction.getLatitude(), restriction.getLongitude()));
                    markerOptions.anchor(0.5f, 1f);
                    // This cluster group is unique to the safety message layer.
                    markerOptions.clusterGroup(MARKER_TYPE_SAFETY_MESSAGE);

                    int zIndex = getZMarkerIndex(gson.toJson(restriction), "safetymessage");
                    markerOptions.zIndex(zIndex);
                    Marker m = googleMap.addMarker(markerOptions);
                    CurrentMapObjects.getInstance().getSafetyMessageMarkers().add(m);
                } catch (Exception e) {
                    Logger.d("SafetyMessage", "Exception: " + e.toString());
                }
            }
        }
    }

    /**
     * This draws one marker per truck parking record into cluster group MARKER_TYPE_TRUCK_PARKING and records each marker
     * in CurrentMapObjects so the layer can be cleared later. A null list draws nothing.
     */
    public static void drawTruckParkingMarkers(FragmentActivity activity, GoogleMap googleMap,
                                               String title, ArrayList<TruckParking> truckParkingArray) {
        if (truckParkingArray != null) {
            activity.getWindow().getDecorView().getHandler();

            if (title == null) {
                title = activity.getResources().getString(R.string.truck_parking);
            }

            Gson gson = new Gson();
            // The loop iterates a copy, so changes to the caller's list during drawing do not
            // affect this pass.
            ArrayList<TruckParking> lApif = new ArrayList<>(truckParkingArray);

            for (TruckParking tp : lApif) {
                try { // Don't break the loop for a single marker failing
                	// Overlapped records that are not flagged visible are skipped. Overlapped
                	// records that are flagged visible are drawn with the generic overlap icon
                	// instead of their own.
                	if(tp.isOverLapped() && !tp.isVisibleByOverLapped()) {
                		continue;
                	}
                	
                    MarkerOptions lOptions = new MarkerOptions();

                    // The record is serialized to JSON so the configured field mapping can read
                    // its values. A null result falls back to the layer title.
                    String overrideTitle = MapUtilities.getMarkerTitleByLayerID(activity, "truck_parking", gson.toJson(tp));
                     
                    if(tp.isOverLapped())
                    	lOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    else {
                    	int markerIcon = MapUtilities.getMarkerIconByLayerID(activity, "truck_parking", gson.toJson(tp));

	                    // An icon id of 0 means no mapping matched, so the layer's default
	                    // drawable is used.
	                    if (markerIcon != 0) {
	                        lOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
	                    } else {
		                    lOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_truck_parking));
	                    }
                    }
                    if (overrideTitle != null) {
                        lOptions.title(overrideTitle);
                    } else {lOptions.title(title);}

                    LatLng dStart = new LatLng(tp.getLatitude(), tp.getLongitude());

                    lOptions.position(dStart);
                    // The anchor at the horizontal centre and bottom edge puts the pin tip on the
                    // coordinate.
                    lOptions.anchor(0.5f, 1);

                    // Each layer uses its own cluster group number, so markers from different
                    // layers never merge into one cluster.
                    lOptions.clusterGroup(MARKER_TYPE_TRUCK_PARKING);
                    lOptions.zIndex(getZMarkerIndex(gson.toJson(tp), "truck_parking"));
                    Marker truckParkingMarker = googleMap.addMarker(lOptions);


                    // The marker is only tracked after addMarker returns. A record that throws
                    // earlier leaves no half-built entry.
                    CurrentMapObjects.getInstance().getTruckParkingMarkers().add(truckParkingMarker);

                } catch (Exception e) {
                    // Absorb per-record failure; one bad record shouldn't prevent others from being shown
                }
            }
        }
    }

    /**
     * This draws truck restriction records into cluster group MARKER_TYPE_TRUCK_RESTRICTION, tracked in the truck restriction
     * marker list. A null list draws nothing.
     */
    public static void drawTruckRestrictionMarkers(FragmentActivity activity, GoogleMap googleMap,
                                                   String title, ArrayList<TruckRestriction> truckRestrictionArray) {
        if (truckRestrictionArray != null) {
            activity.getWindow().getDecorView().getHandler();

            if (title == null) {
                title = activity.getResources().getString(R.string.truck_restriction);
            }

            Gson gson = new Gson();
            ArrayList<TruckRestriction> lApif = new ArrayList<>(truckRestrictionArray);

            for (TruckRestriction tr : lApif) {
                try { // Don't break the loop for a single marker failing
                	if(tr.isOverLapped() && !tr.isVisibleByOverLapped()) {
                		continue;
                	}
                	
                    MarkerOptions lOptions = new MarkerOptions();

                    String overrideTitle = MapUtilities.getMarkerTitleByLayerID(activity, "truck_restriction", gson.toJson(tr));
                    if(tr.isOverLapped())
                    	lOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    else {
                    	int markerIcon = MapUtilities.getMarkerIconByLayerID(activity, "truck_restriction", gson.toJson(tr));

	                    if (markerIcon != 0) {
	                        lOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
	                    } else {
		                    lOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_truck_restriction));
	                    }
                    }
                    if (overrideTitle != null) {
                        lOptions.title(overrideTitle);
                    } else {lOptions.title(title);}

                    LatLng dStart = new LatLng(tr.getLatitude(), tr.getLongitude());

                    lOptions.position(dStart);
                    lOptions.anchor(0.5f, 1);

                    int clusterGroup = MARKER_TYPE_TRUCK_RESTRICTION;

                    lOptions.clusterGroup(clusterGroup);
                    lOptions.zIndex(getZMarkerIndex(gson.toJson(tr), "truck_restriction"));
                    Marker truckRestrictionMarker = googleMap.addMarker(lOptions);


                    CurrentMapObjects.getInstance().getTruckRestrictionMarkers().add(truckRestrictionMarker);

                } catch (Exception e) {
                    // Absorb per-record failure; one bad record shouldn't prevent others from being shown
                }
            }
        }
    }

    /**
     * This draws weather restriction markers in cluster group MARKER_TYPE_RESTRICTION. Title and icon rules come from
     * the "weather_restrictions" configuration keys, not from the per-layer lookup the truck
     * layers use. The resolved title, icon and z-index are cached across the loop.
     */
    public static void drawRestrictionMarkers(FragmentActivity activity, GoogleMap googleMap,
                                                   String title, ArrayList<Restriction> restrictionArray, ArrayList<String> eventTypes) {
        if (restrictionArray != null) {
            activity.getWindow().getDecorView().getHandler();

            Gson gson = new Gson();
            
            // Filtering into a new list leaves the caller's list unchanged.
            ArrayList<Restriction> lApif = new ArrayList<>();

            // A null eventTypes means no filter, so all restrictions are drawn. A non-null but
            // empty list draws nothing, because contains() never matches.
            if(eventTypes != null) {
	            for(Restriction r : restrictionArray) {
	            	if(eventTypes.contains(r.getEventSubType()))
	            		lApif.add(r);
	            }
            } else
            	lApif.addAll(restrictionArray);
           
            // The descriptors are built once per call and shared by every marker, instead of being
            // created again per record as the other layers do.
            BitmapDescriptor lOverLappIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping);
            BitmapDescriptor lDefaultIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_truck_restriction);
            
            boolean isTitleMappingMissing = false;
            boolean isIconMappingMissing = false;
            
            String markerDetailLabelKey = activity.getString(R.string.marker_detail);
	        String titleMappingKey = "weather_restrictions_marker_popover_title";
	        String titleMappingIdentifierKey = "weather_restrictions_marker_popover_mapping_title";
	        String titleFieldMappingKey = "weather_restrictions_marker_popover_mapping_title_key";
            String iconMappingKey = "weather_restrictions_marker_icon";
	        String iconIdentifierMappingKey = "weather_restrictions_marker_mapping_icons";
	        String iconFieldMappingKey = "weather_restrictions_marker_mapping_icons_key";
	        
	        // The "multiple fields" flag and second key are only passed through to the icon
	        // lookup. With the defaults false and "", the lookup uses a single field.
	        boolean useMultipleFieldsForSet = TAConfigurations.getBoolean("weather_restrictionsmultiple_marker_mapping_key_enabled", false);
	        String multipleFieldsKey = TAConfigurations.getString("weather_restrictionssecond_marker_mapping_icons_key", "");
	        
	        String markerTitle = TAConfigurations.getString(titleMappingKey, "");
	        String markerTitleFieldMappings = TAConfigurations.getString(titleMappingIdentifierKey, "");
	        String markerTitleFieldMappingKey = TAConfigurations.getString(titleFieldMappingKey, "");
	        
	        String markerIcon = TAConfigurations.getString(iconMappingKey, "");
	        String markerFieldIconMappings = TAConfigurations.getString(iconIdentifierMappingKey, "");
	        String markerFieldIconMappingKey = TAConfigurations.getString(iconFieldMappingKey, "");
	        
	        Map<String, Integer> markerTitleMappingSetMap = new HashMap<String, Integer>();
        	Map<String, Integer> markerIconMappingSetMap = new HashMap<String, Integer>();
        	Map<String, Integer> markerTitleMappingMap = new HashMap<String, Integer>();
	        
	        //step: 1 populate title mapping sets from weather config
	        if( (markerTitleFieldMappings == null || markerTitleFieldMappings.isEmpty()) ||
	        		(markerTitleFieldMappingKey == null || markerTitleFieldMappingKey.isEmpty()) ) {
	        	// With no title mapping, lookups still run until one title is produced; after that
	        	// the placeholder title is reused for the rest of the loop.
	        	isTitleMappingMissing = true;
	        } else {
	        	// The title mapping config is a ';'-separated list of "field,value" pairs. A pair
	        	// with no comma, or whose first part is not a known key in
	        	// Utilities.titleStringMapping, is skipped. Duplicate first parts keep the last
	        	// identifier.
	        	for(String fieldValueMap : markerTitleFieldMappings.split(";")) {
		        	if(fieldValueMap != null) {
		        		String[] fieldValuePair = fieldValueMap.split(",");
		        		
		        		if(fieldValuePair.length > 1) {
		        			Integer mappingIdentifier = Utilities.titleStringMapping.get(fieldValuePair[0]);
		        			
		        			if(mappingIdentifier != null) {
		        				markerTitleMappingSetMap.put(fieldValuePair[0], mappingIdentifier);
		        			}
		        		}
		        	}
		        }
	        }
	        
	        //step: 2 populate icon mapping sets from weather config
	        if( (markerFieldIconMappings == null || markerFieldIconMappings.isEmpty()) ||
	        		(markerFieldIconMappingKey == null || markerFieldIconMappingKey.isEmpty()) ) {
	        	// With no icon mapping, the first resolved icon, or the default icon, becomes the
	        	// placeholder for every later non-overlapped record.
	        	isIconMappingMissing = true;
	        } else {
	        	// The icon mapping config uses the same "a,b;c,d" form. The first part of each
	        	// pair is looked up as a title identifier and the second as an icon identifier,
	        	// and the two lookups are independent. A pair can add to one map and not the
	        	// other, and unknown names are skipped.
	        	for(String fieldValueMap : markerFieldIconMappings.split(";")) {
		        	if(fieldValueMap != null) {
		        		String[] fieldValuePair = fieldValueMap.split(",");
		        		
		        		if(fieldValuePair.length > 1) {
		        			Integer mappingIdentifier = Utilities.titleStringMapping.get(fieldValuePair[0]);
		        			
		        			if(mappingIdentifier != null) {
		        				markerTitleMappingMap.put(fieldValuePair[0], mappingIdentifier);
		        			}
		        			
		        			Integer iconIdentifier = Utilities.titleIconMapping.get(fieldValuePair[1]);
		        			
		        			if(iconIdentifier != null) {
		        				markerIconMappingSetMap.put(fieldValuePair[1], iconIdentifier);
		        			}
		        		}
		        	}
		        }
	        }
	                
                String placeholderTitle = null;
                BitmapDescriptor finalIcon = null;
                Integer clusterIndex = null;
                
            for (Restriction re : lApif) {
                try { // Don't break the loop for a single marker failing
                	if(re.isOverLapped() && !re.isVisibleByOverLapped()) {
                		continue;
                	}
                	
                    MarkerOptions lOptions = new MarkerOptions();
                    
                    // Once a title has been produced and no title mapping is configured, every
                    // later marker reuses it instead of serializing the record again. This works
                    // because, without a mapping, the title cannot depend on record fields, so the
                    // first result holds for all.
                    if(isTitleMappingMissing && placeholderTitle != null) {
                    	//applying duplicated placeholder values
                    	lOptions.title(placeholderTitle);
                    } else {
	                    // This lookup receives the mapping sets parsed above, so the configuration
	                    // is read and parsed once per call, not once per record.
	                    String overrideTitle = MapUtilities.getMarkerTitleByLayerIDExt(activity, markerDetailLabelKey, markerTitle, markerTitleFieldMappings, markerTitleFieldMappingKey, gson.toJson(re), markerTitleMappingSetMap);
	                     
	                    
	                    if (overrideTitle != null) {
	                        lOptions.title(overrideTitle);
	                        // Every produced title is remembered, but the cache is only read when
	                        // title mapping is missing.
	                        placeholderTitle = overrideTitle;
	                    } else {
	                    	String weatherMarkerTitle = null;
				        	
				        	//default populate marker title from res if configuration not available
				        	weatherMarkerTitle = (title != null) ? title : activity.getResources().getString(R.string.restrictions);
				        			
				        	lOptions.title(weatherMarkerTitle);
				        	placeholderTitle = weatherMarkerTitle;
				        }
                    }
                    
                    // Overlapped records always get the shared overlap icon, even when a cached
                    // icon exists. They are also kept out of finalIcon, so an overlap icon never
                    // becomes the placeholder for later records.
                    if(re.isOverLapped()) {
                    	lOptions.icon(lOverLappIcon);
                    } else if (isIconMappingMissing && finalIcon != null) {
                    	//applying duplicated placeholder values
                    	lOptions.icon(finalIcon);
                    } else {
                    	
                    	int markerIconId = MapUtilities.getMarkerIconByLayerIDExt(activity, markerIcon, markerFieldIconMappings, markerFieldIconMappingKey, useMultipleFieldsForSet, multipleFieldsKey, gson.toJson(re), markerIconMappingSetMap, markerTitleMappingMap);
	
	                    if (markerIconId != 0) {
	                        finalIcon = BitmapDescriptorFactory.fromResource(markerIconId);
	                        lOptions.icon(finalIcon);
	                    } else {
	                    	finalIcon = lDefaultIcon;
	                    	lOptions.icon(finalIcon);
	                    }
                    }

                    LatLng dStart = new LatLng(re.getLatitude(), re.getLongitude());

                    lOptions.position(dStart);
                    lOptions.anchor(0.5f, 1);

                    int clusterGroup = MARKER_TYPE_RESTRICTION;

                    lOptions.clusterGroup(clusterGroup);
                  
                    // The z-index is computed from the first drawn record only and then reused for
                    // the whole layer. Every weather restriction marker therefore shares one
                    // z-index, even if later records would yield a different value.
                    if(clusterIndex == null) {
                    	clusterIndex = getZMarkerIndex(gson.toJson(re), "weather_restrictions");
                    }
                    
                    lOptions.zIndex(clusterIndex);
                    
                    Marker restrictionMarker = googleMap.addMarker(lOptions);


                    CurrentMapObjects.getInstance().getRestrictionMarkers().add(restrictionMarker);

                } catch (Exception e) {
                    // Absorb per-record failure; one bad record shouldn't prevent others from being shown
                }
            }
        }
    }

    /**
     * This draws truck inspection records into cluster group MARKER_TYPE_TRUCK_INSPECTION.
     */
    public static void drawInspectionMarkers(FragmentActivity activity, GoogleMap googleMap,
                                             String title, ArrayList<TruckInspection> inspectionArray) {
        if (inspectionArray != null) {
            activity.getWindow().getDecorView().getHandler();

            if (title == null) {
                title = activity.getResources().getString(R.string.truck_inspection);
            }

            Gson gson = new Gson();
            ArrayList<TruckInspection> lApif = new ArrayList<>(inspectionArray);

            for (TruckInspection ti : lApif) {
                try { // Don't break the loop for a single marker failing
                	if(ti.isOverLapped() && !ti.isVisibleByOverLapped()) {
                		continue;
                	}
                	
                    MarkerOptions lOptions = new MarkerOptions();

                    String overrideTitle = MapUtilities.getMarkerTitleByLayerID(activity, "truck_inspection", gson.toJson(ti));

                    if(ti.isOverLapped())
                    	lOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    else {
                    	int markerIcon = MapUtilities.getMarkerIconByLayerID(activity, "truck_inspection", gson.toJson(ti));

                        if (markerIcon != 0) {
                            lOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
                        } else {
		                    lOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_truck_inspection));
	                    }
                    }

                    if (overrideTitle != null) {
                        lOptions.title(overrideTitle);
                    } else {lOptions.title(title);}

                    LatLng dStart = new LatLng(ti.getLatitude(), ti.getLongitude());

                    lOptions.position(dStart);
                    lOptions.anchor(0.5f, 1);

                    int clusterGroup = MARKER_TYPE_TRUCK_INSPECTION;

                    lOptions.clusterGroup(clusterGroup);
                    lOptions.zIndex(getZMarkerIndex(gson.toJson(ti), "truck_inspection"));
                    Marker truckInspectionMarker = googleMap.addMarker(lOptions);


                    // Inspection and weight station markers share the truck inspection marker
                    // list, so clearing one list removes both layers.
                    CurrentMapObjects.getInstance().getTruckInspectionMarkers().add(truckInspectionMarker);

                } catch (Exception e) {
                    // Absorb per-record failure; one bad record shouldn't prevent others from being shown
                }
            }
        }
    }

    /**
     * Weight stations reuse the TruckInspection type and the inspection default icon. They are
     * kept apart only by their layer id "weight_station" and cluster group MARKER_TYPE_WEIGHT_STATION.
     */
    public static void drawWeightStationMarkers(FragmentActivity activity, GoogleMap googleMap,
                                                String title, ArrayList<TruckInspection> weightArray) {
        if (weightArray != null) {
            activity.getWindow().getDecorView().getHandler();

            if (title == null) {
                title = activity.getResources().getString(R.string.weight_station);
            }

            Gson gson = new Gson();
            ArrayList<TruckInspection> lApif = new ArrayList<>(weightArray);

            for (TruckInspection ti : lApif) {
                try { // Don't break the loop for a single marker failing
                	if(ti.isOverLapped() && !ti.isVisibleByOverLapped()) {
                		continue;
                	}
                	
                    MarkerOptions lOptions = new MarkerOptions();
                    String overrideTitle = MapUtilities.getMarkerTitleByLayerID(activity, "weight_station", gson.toJson(ti));

                    if(ti.isOverLapped())
                    	lOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    else {
                    	int markerIcon = MapUtilities.getMarkerIconByLayerID(activity, "weight_station", gson.toJson(ti));

                        if (markerIcon != 0) {
                            lOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
                        } else {
		                    lOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_truck_inspection));
	                    }
                    }

                    if (overrideTitle != null) {
                        lOptions.title(overrideTitle);
                    } else {lOptions.title(title);}

                    LatLng dStart = new LatLng(ti.getLatitude(), ti.getLongitude());

                    lOptions.position(dStart);
                    lOptions.anchor(0.5f, 1);

                    int clusterGroup = MARKER_TYPE_WEIGHT_STATION;

                    lOptions.clusterGroup(clusterGroup);
                    lOptions.zIndex(getZMarkerIndex(gson.toJson(ti), "weight_station"));
                    Marker weightStationMarker = googleMap.addMarker(lOptions);


                    CurrentMapObjects.getInstance().getTruckInspectionMarkers().add(weightStationMarker);

                } catch (Exception e) {
                    // Absorb per-record failure; one bad record shouldn't prevent others from being shown
                }
            }
        }
    }

    /**
     * This draws truck ramp records into cluster group MARKER_TYPE_TRUCK_RAMP under the layer id "truck_ramps". The
     * config keys here are plural, unlike the method name.
     */
    public static void drawTruckRampMarkers(FragmentActivity activity, GoogleMap googleMap,
                                                   String title, ArrayList<TruckRamp> truckRampArray) {
        if (truckRampArray != null) {
            activity.getWindow().getDecorView().getHandler();

            if (title == null) {
                title = activity.getResources().getString(R.string.truck_ramp_layer_title);
            }

            Gson gson = new Gson();
            ArrayList<TruckRamp> lApif = new ArrayList<>(truckRampArray);

            for (TruckRamp tr : lApif) {
                try { // Don't break the loop for a single marker failing
                	if(tr.isOverLapped() && !tr.isVisibleByOverLapped()) {
                		continue;
                	}
                	
                    MarkerOptions lOptions = new MarkerOptions();

                    String overrideTitle = MapUtilities.getMarkerTitleByLayerID(activity, "truck_ramps", gson.toJson(tr));

                    if(tr.isOverLapped())
                    	lOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    else {
                    	int markerIcon = MapUtilities.getMarkerIconByLayerID(activity, "truck_ramps", gson.toJson(tr));

                        if (markerIcon != 0) {
                            lOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
                        } else {
		                    lOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_truckramp));
	                    }
                    }

                    if (overrideTitle != null) {
                        lOptions.title(overrideTitle);
                    } else {lOptions.title(title);}

                    LatLng dStart = new LatLng(tr.getLatitude(), tr.getLongitude());

                    lOptions.position(dStart);
                    lOptions.anchor(0.5f, 1);

                    int clusterGroup = MARKER_TYPE_TRUCK_RAMP;

                    lOptions.clusterGroup(clusterGroup);
                    lOptions.zIndex(getZMarkerIndex(gson.toJson(tr), "truck_ramps"));
                    Marker truckRampMarker = googleMap.addMarker(lOptions);


                    CurrentMapObjects.getInstance().getTruckRampMarkers().add(truckRampMarker);

                } catch (Exception e) {
                    // Absorb per-record failure; one bad record shouldn't prevent others from being shown
                }
            }
        }
    }

    /**
     * This draws marine weather records in cluster group MARKER_TYPE_MARINE_WEATHER using the "marineweather"
     * configuration keys. It follows the same caching rules as drawRestrictionMarkers, with the
     * weather-clear drawable as the default icon.
     */
    public static void drawMarineWeatherMarkers(FragmentActivity activity, GoogleMap googleMap,
                                             String title, ArrayList<MarineWeather> listArray) {
        if (listArray != null) {
            activity.getWindow().getDecorView().getHandler();
          
            Gson gson = new Gson();
            ArrayList<MarineWeather> lApif = new ArrayList<>(listArray);
            
            
            BitmapDescriptor lOverLappIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping);
            BitmapDescriptor lDefaultIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_weatherclear);
            
            String markerDetailLabelKey = activity.getString(R.string.marker_detail);
	        String titleMappingKey = "marineweather_marker_popover_title";
	        String titleMappingIdentifierKey = "marineweather_marker_popover_mapping_title";
	        String titleFieldMappingKey = "marineweather_marker_popover_mapping_title_key";
            String iconMappingKey = "marineweather_marker_icon";
	        String iconIdentifierMappingKey = "marineweather_marker_mapping_icons";
	        String iconFieldMappingKey = "marineweather_marker_mapping_icons_key";
	        
	        boolean useMultipleFieldsForSet = TAConfigurations.getBoolean("marineweathermultiple_marker_mapping_key_enabled", false);
	        String multipleFieldsKey = TAConfigurations.getString("marineweathersecond_marker_mapping_icons_key", "");
	        
	        String markerTitle2 = TAConfigurations.getString(titleMappingKey, "");
	        String markerTitleFieldMappings = TAConfigurations.getString(titleMappingIdentifierKey, "");
	        String markerTitleFieldMappingKey = TAConfigurations.getString(titleFieldMappingKey, "");
	        
	        String markerIcon = TAConfigurations.getString(iconMappingKey, "");
	        String markerFieldIconMappings = TAConfigurations.getString(iconIdentifierMappingKey, "");
	        String markerFieldIconMappingKey = TAConfigurations.getString(iconFieldMappingKey, "");
	        
	        Map<String, Integer> markerTitleMappingSetMap = new HashMap<String, Integer>();
        	Map<String, Integer> markerIconMappingSetMap = new HashMap<String, Integer>();
        	Map<String, Integer> markerTitleMappingMap = new HashMap<String, Integer>();
	        
	        BitmapDescriptor placeholderIcon = null;
	        String placeholderTitle = null;
	        Integer clusterIndex = null;
	        
	        boolean isTitleMappingMissing = false;
	        boolean isIconMappingMissing = false;
	        
	        //step: 1 populate title mapping sets from weather config
	        if( (markerTitleFieldMappings == null || markerTitleFieldMappings.isEmpty()) ||
	        		(markerTitleFieldMappingKey == null || markerTitleFieldMappingKey.isEmpty()) ) {
	        	isTitleMappingMissing = true;
	        } else {
	        	for(String fieldValueMap : markerTitleFieldMappings.split(";")) {
		        	if(fieldValueMap != null) {
		        		String[] fieldValuePair = fieldValueMap.split(",");
		        		
		        		if(fieldValuePair.length > 1) {
		        			Integer mappingIdentifier = Utilities.titleStringMapping.get(fieldValuePair[0]);
		        			
		        			if(mappingIdentifier != null) {
		        				markerTitleMappingSetMap.put(fieldValuePair[0], mappingIdentifier);
		        			}
		        		}
		        	}
		        }
	        }
	        
	        //step: 2 populate icon mapping sets from weather config
	        if( (markerFieldIconMappings == null || markerFieldIconMappings.isEmpty()) ||
	        		(markerFieldIconMappingKey == null || markerFieldIconMappingKey.isEmpty()) ) {
	        	isIconMappingMissing = true;
	        } else {
	        	for(String fieldValueMap : markerFieldIconMappings.split(";")) {
		        	if(fieldValueMap != null) {
		        		String[] fieldValuePair = fieldValueMap.split(",");
		        		
		        		if(fieldValuePair.length > 1) {
		        			Integer mappingIdentifier = Utilities.titleStringMapping.get(fieldValuePair[0]);
		        			
		        			if(mappingIdentifier != null) {
		        				markerTitleMappingMap.put(fieldValuePair[0], mappingIdentifier);
		        			}
		        			
		        			Integer iconIdentifier = Utilities.titleIconMapping.get(fieldValuePair[1]);
		        			
		        			if(iconIdentifier != null) {
		        				markerIconMappingSetMap.put(fieldValuePair[1], iconIdentifier);
		        			}
		        		}
		        	}
		        }
	        }
          
            for (MarineWeather tc : lApif) {
                try { // Don't break the loop for a single marker failing
	                if(tc.isOverLapped() && !tc.isVisibleByOverLapped()) {
	            		continue;
	            	}
	            	
                    MarkerOptions lOptions = new MarkerOptions();
                    
                    // The cached title is reused only when no title mapping is configured;
                    // otherwise each record is resolved again.
                    if(isTitleMappingMissing && placeholderTitle != null) {
                    	//applying duplicated placeholder values
                    	lOptions.title(placeholderTitle);
                    } else {
	                     String overrideTitle = MapUtilities.getMarkerTitleByLayerIDExt(activity, markerDetailLabelKey, markerTitle2, markerTitleFieldMappings, markerTitleFieldMappingKey, gson.toJson(tc), markerTitleMappingSetMap);
			            
				        if (overrideTitle != null) {
				            lOptions.title(overrideTitle);
				            placeholderTitle = overrideTitle;
				        } else {
				        	String weatherMarkerTitle = null;
				        	
				        	//default populate marker title from res if configuration not available
				        	weatherMarkerTitle = (title != null) ? title : activity.getResources().getString(R.string.marine_weather_marker_title);
	
				        	lOptions.title(weatherMarkerTitle);
				        	placeholderTitle = weatherMarkerTitle;
				        }					           
                    }
		            
		            
		            if(tc.isOverLapped()) {
		            	lOptions.icon(lOverLappIcon);
		            } else if(isIconMappingMissing && placeholderIcon != null) {
		            	//applying duplicated placeholder values
		            	lOptions.icon(placeholderIcon);
		            } else {
	                    int markerIconId = MapUtilities.getMarkerIconByLayerIDExt(activity, markerIcon, markerFieldIconMappings, markerFieldIconMappingKey, useMultipleFieldsForSet, multipleFieldsKey, gson.toJson(tc), markerIconMappingSetMap, markerTitleMappingMap);
		
		                if (markerIconId != 0) {
		                	placeholderIcon = BitmapDescriptorFactory.fromResource(markerIconId);
		                    lOptions.icon(placeholderIcon);
		                } else {
		                	placeholderIcon = lDefaultIcon;
		                	lOptions.icon(placeholderIcon);
		                }
		            }

	                LatLng dStart = new LatLng(tc.getLatitude(), tc.getLongitude());
	
	                lOptions.position(dStart);
	                lOptions.anchor(0.5f, 1);
	
	                int clusterGroup = MARKER_TYPE_MARINE_WEATHER;
	
	                lOptions.clusterGroup(clusterGroup);
	                // The z-index from the first drawn record is applied to every marine weather
	                // marker in this call.
	                if(clusterIndex == null) {
	                	clusterIndex = getZMarkerIndex(gson.toJson(tc), "marineweather");
	                }
                    
                    lOptions.zIndex(clusterIndex);
	                Marker marineWeatherMarker = googleMap.addMarker(lOptions);

	                CurrentMapObjects.getInstance().getMarineWeatherMarkers().add(marineWeatherMarker);

                } catch (Exception e) {
                    // Unlike the other layers, a failed record here is printed, not silently
                    // absorbed. The loop still continues to the next record.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Draws one marker per truck rest item and records each in CurrentMapObjects. A null list
     * draws nothing. A single try wraps the whole loop, so the first item that throws ends drawing
     * for every item after it.
     */
    public static void drawTruckRestMarkers(FragmentActivity activity, GoogleMap map, final ArrayList<TruckRest> truckrest_data) {
        if (truckrest_data == null) return;

        activity.getWindow().getDecorView().getHandler();

        final Gson gson = new Gson();

        try {
            // The loop runs over a copy, so if the caller's list changes while markers are drawn,
            // this loop still sees a fixed set of items.
            ArrayList<TruckRest> truckrest_data_clone = new ArrayList<>(truckrest_data);

            for (final TruckRest truckrestItem : truckrest_data_clone) {
                // Overlapping items are drawn only when they are marked visible. The others are
                // left off the map entirely.
                if (truckrestItem.isOverLapped() && !truckrestItem.isVisibleByOverLapped()) {
                    continue;
                }

                MarkerOptions markerOptions = new MarkerOptions();
                int icon_resource = 0;

                // A title set up for the layer takes priority. The status-based titles below are
                // used only when this returns null.
                String markerTitle = getMarkerTitleByLayerID(activity, "truck_rest_area", gson.toJson(truckrestItem));

                // Overlapped items always get the shared overlap icon, whatever their status or
                // layer icon.
                if (truckrestItem.isOverLapped()) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource((R.drawable.ic_overlapping)));
                } else {
                    icon_resource = getMarkerIconByLayerID(activity, "truck_rest_area", gson.toJson(truckrestItem));
                    // A value of 0 means the layer has no configured icon for this item, so the
                    // status decides the icon instead.
                    if (icon_resource != 0) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(icon_resource));
                    } else {
                        if (truckrestItem.getStatus() != null) {
                            // Status matches either the literal "closed" or the localized closed
                            // string, ignoring case. Any other status, or a null one, is shown as
                            // open.
                            if (truckrestItem.getStatus().equalsIgnoreCase("closed") || truckrestItem.getStatus().equalsIgnoreCase(activity.getString(R.string.closed))) {
                                icon_resource = R.drawable.ic_marker_truck_restarea_closed;
                            } else {
                                icon_resource = R.drawable.ic_marker_truck_restarea_open;
                            }
                        } else {
                            icon_resource = R.drawable.ic_marker_truck_restarea_open;
                        }
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(icon_resource));
                    }
                }

                if (markerTitle != null) {
                    markerOptions.title(markerTitle);
                } else {
                    if (truckrestItem.getStatus() != null) {
                        if (truckrestItem.getStatus().equalsIgnoreCase("closed") || truckrestItem.getStatus().equalsIgnoreCase(activity.getString(R.string.closed))) {
                            markerOptions.title(activity.getResources().getString(R.string.truck_restarea_closed));
                        } else {
                            markerOptions.title(activity.getResources().getString(R.string.truck_restarea_open));
                        }
                    } else {
                        markerOptions.title(activity.getResources().getString(R.string.truck_restarea_open));
                    }
                }
                markerOptions.position(new LatLng(truckrestItem.getLatitude(), truckrestItem.getLongitude()));

                // Places the bottom centre of the icon on the coordinate, so a pin's tip points at
                // the location.
                markerOptions.anchor(0.5f, 1.0f);
                // Each layer uses its own cluster group, so markers only cluster with markers of
                // the same layer.
                markerOptions.clusterGroup(MARKER_TYPE_TRUCK_REST);

                // The z-index is computed per item from its JSON, so items in this layer can stack
                // differently.
                Integer tmpIndex = getZMarkerIndex(gson.toJson(truckrestItem), "truck_rest_area");
                markerOptions.zIndex(tmpIndex);

                Marker marker = map.addMarker(markerOptions);
                CurrentMapObjects.getInstance().getTruckRestMarkers().add(marker);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws mountain pass markers. A null markerTitle falls back to the default mountain pass
     * title. Unlike truck rest areas, each item has its own try, so a failing item does not stop
     * the rest.
     */
    public static void drawMountainPassMarkers(FragmentActivity activity, GoogleMap map, String markerTitle, final ArrayList<MountainPass> mountainpass_data) {
        if (mountainpass_data == null) return;

        activity.getWindow().getDecorView().getHandler();

        if (markerTitle == null) {
            markerTitle = activity.getResources().getString(R.string.mountain_pass_marker_title);
        }

        final Gson gson = new Gson();

        ArrayList<MountainPass> mountainpass_data_clone = new ArrayList<>(mountainpass_data);

        for (MountainPass mountainpassItem : mountainpass_data_clone) {
            // A failing item is skipped; the remaining items are still drawn.
            try {
                if (mountainpassItem.isOverLapped() && !mountainpassItem.isVisibleByOverLapped()) {
                    continue;
                }

                MarkerOptions markerOptions = new MarkerOptions();
                int icon_resource = 0;

                // A layer-configured title wins over markerTitle, which is used only when this
                // returns null.
                String markerTitle_resource = getMarkerTitleByLayerID(activity, "mountainpasses", gson.toJson(mountainpassItem));

                if (mountainpassItem.isOverLapped()) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                } else {
                    icon_resource = getMarkerIconByLayerID(activity, "mountainpasses", gson.toJson(mountainpassItem));
                    // If the layer has no icon for this item (0), the generic mountain pass icon
                    // is used.
                    if (icon_resource != 0) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(icon_resource));
                    } else {
                        icon_resource = R.drawable.ic_marker_mountainpass;
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(icon_resource));
                    }
                }

                if (markerTitle_resource != null) {
                    markerOptions.title(markerTitle_resource);
                } else {
                    markerOptions.title(markerTitle);
                }
                markerOptions.position(new LatLng(mountainpassItem.getLatitude(), mountainpassItem.getLongitude()));

                markerOptions.anchor(0.5f, 1.0f);
                markerOptions.clusterGroup(MARKER_TYPE_MOUNTAIN_PASS);

                Integer tmpIndex = getZMarkerIndex(gson.toJson(mountainpassItem), "mountainpasses");
                markerOptions.zIndex(tmpIndex);

                Marker marker = map.addMarker(markerOptions);
                CurrentMapObjects.getInstance().getMountainPassMarkers().add(marker);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Draws wind markers using the title and icon mappings read from TAConfigurations. A null list
     * draws nothing. An item that throws is skipped without affecting the others.
     */
    public static void drawWreckedWindMarkers(FragmentActivity activity, GoogleMap map, String markerTitle, final ArrayList<WreckedWind> wreckhousewind_data) {
        if (wreckhousewind_data == null) return;

        activity.getWindow().getDecorView().getHandler();

        final Gson gson = new Gson();

        String markerDetail = activity.getString(R.string.marker_detail);
        String popoverTitle = TAConfigurations.getString("wreckhousewind_marker_popover_title", "");

        String popoverMappingTitle = TAConfigurations.getString("wreckhousewind_marker_popover_mapping_title", "");
        String popoverMappingTitleKey = TAConfigurations.getString("wreckhousewind_marker_popover_mapping_title_key", "");

        String markerIcon = TAConfigurations.getString("wreckhousewind_marker_icon", "");

        String markerMappingIcons = TAConfigurations.getString("wreckhousewind_marker_mapping_icons", "");
        String markerMappingIconsKey = TAConfigurations.getString("wreckhousewind_marker_mapping_icons_key", "");

        boolean multipleKeyEnabled = TAConfigurations.getBoolean("wreckhousewindmultiple_marker_mapping_key_enabled", false);
        String secondMappingIconsKey = TAConfigurations.getString("wreckhousewindsecond_marker_mapping_icons_key", "");

        Map<String, Integer> titleMap = new HashMap<String, Integer>();
        Map<String, Integer> iconMap = new HashMap<String, Integer>();
        Map<String, Integer> markerTitleMap = new HashMap<String, Integer>();

        // Title mapping is on only when both the mapping string and its key are non-empty. Entries
        // are ";"-separated and each entry is ","-separated, for example "a,b;c,d". Entries with
        // fewer than two fields are ignored, and only first fields known to
        // Utilities.titleStringMapping enter titleMap.
        boolean isPopoverTitleMappingDisabled = true;
        if (popoverMappingTitle != null && !popoverMappingTitle.isEmpty() &&
                popoverMappingTitleKey != null && !popoverMappingTitleKey.isEmpty()) {
            String[] strings = popoverMappingTitle.split(";");
            for (String string : strings) {
                if (string == null) {
                    continue;
                }
                String[] detail = string.split(",");
                if (detail.length > 1) {
                    Integer title = Utilities.titleStringMapping.get(detail[0]);
                    if (title != null) {
                        titleMap.put(detail[0], title);
                    }
                }
            }
            isPopoverTitleMappingDisabled = false;
        }

        // Icon mapping follows the same format. The first field is looked up as a title and the
        // second as an icon, and each is kept only if its lookup table knows it.
        boolean isMarkerIconDisabled = true;
        if (markerMappingIcons != null && !markerMappingIcons.isEmpty() &&
                markerMappingIconsKey != null && !markerMappingIconsKey.isEmpty()) {
            String[] strings = markerMappingIcons.split(";");
            for (String string : strings) {
                if (string == null) {
                    continue;
                }
                String[] detail = string.split(",");
                if (detail.length > 1) {
                    Integer title = Utilities.titleStringMapping.get(detail[0]);
                    if (title != null) {
                        markerTitleMap.put(detail[0], title);
                    }
                    Integer icon = Utilities.titleIconMapping.get(detail[1]);
                    if (icon != null) {
                        iconMap.put(detail[1], icon);
                    }
                }
            }
            isMarkerIconDisabled = false;
        }

        // Without a per-item mapping, title, icon and z-index are the same for every marker and are reused.
        String tmpTitle = null;
        BitmapDescriptor tmpIcon = null;
        Integer tmpIndex = null;

        ArrayList<WreckedWind> wreckhousewind_data_clone = new ArrayList<>(wreckhousewind_data);

        // These descriptors are created once and shared by every marker, instead of being rebuilt
        // for each item.
        BitmapDescriptor overlapping = BitmapDescriptorFactory.fromResource((R.drawable.ic_overlapping));
        BitmapDescriptor defIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_windgreen);

        for (WreckedWind wreckhousewindItem : wreckhousewind_data_clone) {
            try {
                if (wreckhousewindItem.isOverLapped() && !wreckhousewindItem.isVisibleByOverLapped()) {
                    continue;
                }

                MarkerOptions markerOptions = new MarkerOptions();

                String markerTitle_resource;
                // With title mapping off, only the first item's lookup runs and later items reuse
                // its result. With mapping on, each item is looked up from its own JSON.
                if (isPopoverTitleMappingDisabled && tmpTitle != null) {
                    markerTitle_resource = tmpTitle;
                } else {
                    markerTitle_resource = getMarkerTitleByLayerIDExt(activity, markerDetail, popoverTitle, popoverMappingTitle, popoverMappingTitleKey, gson.toJson(wreckhousewindItem), titleMap);
                    // The fallback order is the configured title, then the markerTitle argument,
                    // then the built-in wind title.
                    if (markerTitle_resource == null) {
                        if (markerTitle != null) {
                            markerTitle_resource = markerTitle;
                        } else {
                            markerTitle_resource = activity.getResources().getString(R.string.wrecked_wind_marker_title);
                        }
                    }
                    tmpTitle = markerTitle_resource;
                }
                markerOptions.title(markerTitle_resource);

                // Overlapped items never set tmpIcon, so the first non-overlapped item still
                // performs the icon lookup.
                if (wreckhousewindItem.isOverLapped()) {
                    markerOptions.icon(overlapping);
                } else {
                    // With icon mapping off, the icon is resolved once and reused. With mapping
                    // on, each item is resolved separately, and 0 falls back to the green wind
                    // icon.
                    if (isMarkerIconDisabled && tmpIcon != null) {
                        markerOptions.icon(tmpIcon);
                    } else {
                        int icon_resource = getMarkerIconByLayerIDExt(activity, markerIcon, markerMappingIcons, markerMappingIconsKey, multipleKeyEnabled, secondMappingIconsKey, gson.toJson(wreckhousewindItem), iconMap, markerTitleMap);
                        if (icon_resource != 0) {
                            tmpIcon = BitmapDescriptorFactory.fromResource(icon_resource);
                        } else {
                            tmpIcon = defIcon;
                        }
                        markerOptions.icon(tmpIcon);
                    }
                }

                markerOptions.position(new LatLng(wreckhousewindItem.getLatitude(), wreckhousewindItem.getLongitude()));

                markerOptions.anchor(0.5f, 1.0f);
                markerOptions.clusterGroup(MARKER_TYPE_WRECKED_WIND);

                // The z-index is computed only for the first drawn item and reused for all later
                // ones, even when title or icon mapping is on.
                if (tmpIndex == null) {
                    Integer markerIndex = getZMarkerIndex(gson.toJson(wreckhousewindItem), "wreckhousewind");
                    tmpIndex = markerIndex;
                }
                markerOptions.zIndex(tmpIndex);

                Marker marker = map.addMarker(markerOptions);
                CurrentMapObjects.getInstance().getWreckedWindMarkers().add(marker);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Draws weather forecast markers in the same way as the wind markers, with forecast
     * configuration keys, cluster group and default icon and title.
     */
    public static void drawWeatherForecastMarkers(FragmentActivity activity, GoogleMap map, String markerTitle, final ArrayList<WeatherForecast> weatherforecast_data) {
        if (weatherforecast_data == null) return;

        activity.getWindow().getDecorView().getHandler();

        final Gson gson = new Gson();

        String markerDetail = activity.getString(R.string.marker_detail);
        String popoverTitle = TAConfigurations.getString("weatherforecast_marker_popover_title", "");

        String popoverMappingTitle = TAConfigurations.getString("weatherforecast_marker_popover_mapping_title", "");
        String popoverMappingTitleKey = TAConfigurations.getString("weatherforecast_marker_popover_mapping_title_key", "");

        String markerIcon = TAConfigurations.getString("weatherforecast_marker_icon", "");

        String markerMappingIcons = TAConfigurations.getString("weatherforecast_marker_mapping_icons", "");
        String markerMappingIconsKey = TAConfigurations.getString("weatherforecast_marker_mapping_icons_key", "");

        boolean multipleKeyEnabled = TAConfigurations.getBoolean("weatherforecastmultiple_marker_mapping_key_enabled", false);
        String secondMappingIconsKey = TAConfigurations.getString("weatherforecastsecond_marker_mapping_icons_key", "");

        Map<String, Integer> titleMap = new HashMap<String, Integer>();
        Map<String, Integer> iconMap = new HashMap<String, Integer>();
        Map<String, Integer> markerTitleMap = new HashMap<String, Integer>();

        boolean isPopoverTitleMappingDisabled = true;
        if (popoverMappingTitle != null && !popoverMappingTitle.isEmpty() &&
                popoverMappingTitleKey != null && !popoverMappingTitleKey.isEmpty()) {
            String[] strings = popoverMappingTitle.split(";");
            for (String string : strings) {
                if (string == null) {
                    continue;
                }
                String[] detail = string.split(",");
                if (detail.length > 1) {
                    Integer title = Utilities.titleStringMapping.get(detail[0]);
                    if (title != null) {
                        titleMap.put(detail[0], title);
                    }
                }
            }
            isPopoverTitleMappingDisabled = false;
        }

        boolean isMarkerIconDisabled = true;
        if (markerMappingIcons != null && !markerMappingIcons.isEmpty() &&
                markerMappingIconsKey != null && !markerMappingIconsKey.isEmpty()) {
            String[] strings = markerMappingIcons.split(";");
            for (String string : strings) {
                if (string == null) {
                    continue;
                }
                String[] detail = string.split(",");
                if (detail.length > 1) {
                    Integer title = Utilities.titleStringMapping.get(detail[0]);
                    if (title != null) {
                        markerTitleMap.put(detail[0], title);
                    }
                    Integer icon = Utilities.titleIconMapping.get(detail[1]);
                    if (icon != null) {
                        iconMap.put(detail[1], icon);
                    }
                }
            }
            isMarkerIconDisabled = false;
        }

        // Without a per-item mapping, title, icon and z-index are the same for every marker and are reused.
        String tmpTitle = null;
        BitmapDescriptor tmpIcon = null;
        Integer tmpIndex = null;

        ArrayList<WeatherForecast> weatherforecast_data_clone = new ArrayList<>(weatherforecast_data);

        BitmapDescriptor overlapping = BitmapDescriptorFactory.fromResource((R.drawable.ic_overlapping));
        BitmapDescriptor defIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_weatherforecast);

        for (WeatherForecast weatherforecastItem : weatherforecast_data_clone) {
            try {
                if (weatherforecastItem.isOverLapped() && !weatherforecastItem.isVisibleByOverLapped()) {
                    continue;
                }

                MarkerOptions markerOptions = new MarkerOptions();

                String markerTitle_resource;
                // With title mapping off, the first resolved title is reused for every later item.
                if (isPopoverTitleMappingDisabled && tmpTitle != null) {
                    markerTitle_resource = tmpTitle;
                } else {
                    markerTitle_resource = getMarkerTitleByLayerIDExt(activity, markerDetail, popoverTitle, popoverMappingTitle, popoverMappingTitleKey, gson.toJson(weatherforecastItem), titleMap);
                    // The fallback order is the configured title, then the markerTitle argument,
                    // then the built-in forecast title.
                    if (markerTitle_resource == null) {
                        if (markerTitle != null) {
                            markerTitle_resource = markerTitle;
                        } else {
                            markerTitle_resource = activity.getResources().getString(R.string.weather_forecast_marker_title);
                        }
                    }
                    tmpTitle = markerTitle_resource;
                }
                markerOptions.title(markerTitle_resource);

                if (weatherforecastItem.isOverLapped()) {
                    markerOptions.icon(overlapping);
                } else {
                    // With icon mapping off, the icon is resolved once and reused. A lookup result
                    // of 0 falls back to the forecast icon.
                    if (isMarkerIconDisabled && tmpIcon != null) {
                        markerOptions.icon(tmpIcon);
                    } else {
                        int icon_resource = getMarkerIconByLayerIDExt(activity, markerIcon, markerMappingIcons, markerMappingIconsKey, multipleKeyEnabled, secondMappingIconsKey, gson.toJson(weatherforecastItem), iconMap, markerTitleMap);
                        if (icon_resource != 0) {
                            tmpIcon = BitmapDescriptorFactory.fromResource(icon_resource);
                        } else {
                            tmpIcon = defIcon;
                        }
                        markerOptions.icon(tmpIcon);
                    }
                }

                markerOptions.position(new LatLng(weatherforecastItem.getLatitude(), weatherforecastItem.getLongitude()));

                markerOptions.anchor(0.5f, 1.0f);
                markerOptions.clusterGroup(MARKER_TYPE_WEATHER_FORECAST);

                // Only the first drawn item's JSON determines the z-index for the whole layer.
                if (tmpIndex == null) {
                    Integer markerIndex = getZMarkerIndex(gson.toJson(weatherforecastItem), "weatherforecast");
                    tmpIndex = markerIndex;
                }
                markerOptions.zIndex(tmpIndex);

                Marker marker = map.addMarker(markerOptions);
                CurrentMapObjects.getInstance().getWeatherForecastMarkers().add(marker);
            } catch (Exception e) {
            }
        }
    }

	public static void drawPublicRestMarkers(final FragmentActivity a, final GoogleMap mapView, String title,
	                                         ArrayList<TruckRest> adsList) {
		if (adsList != null) {
			Handler mHandler = a.getWindow().getDecorView().getHandler();
			Gson gson = new Gson();
			// Iterating a copy keeps the loop stable if the caller's list changes while markers
			// are added.
			ArrayList<TruckRest> currentPublicRestList = new ArrayList<TruckRest>(adsList);
			Marker markPublicRest = null;
			BitmapDescriptor currentIcon = null, selectedIcon = null, overLapIcon = null;
			String currentTitle = null;
			overLapIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping);

			selectedIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_public_rest_area_open);
	
			String markerTitle = a.getString(R.string.marker_detail);
			String markerTitlePopOver = TAConfigurations.getString("public_rest_area_marker_popover_title", "");
			String titleMappingSetting = TAConfigurations.getString("public_rest_area_marker_popover_mapping_title", "");
			String markerTitleKey = TAConfigurations.getString("public_rest_area_marker_popover_mapping_title_key", "");
			int markerIcon = 0;
			String markerIconKey = TAConfigurations.getString("public_rest_area_marker_icon", "");
			String iconMappingSetting = TAConfigurations.getString("public_rest_area_marker_mapping_icons", "");
			String iconMappingKey = TAConfigurations.getString("public_rest_area_marker_mapping_icons_key", "");
			boolean isMultipleKey = TAConfigurations.getBoolean("public_rest_areamultiple_marker_mapping_key_enabled", false);
			
			String secondaryMarkerKey = TAConfigurations.getString("public_rest_areasecond_marker_mapping_icons_key", "");
			
			boolean isDefaultTitle = true;
			boolean isDefaultIcon = true;
			
			Map<String, Integer> titleMap = new HashMap<String, Integer>();
			Map<String, Integer> iconMap = new HashMap<String, Integer>();
			Map<String, Integer> titleMap2 = new HashMap<String, Integer>();
			
			// The title mapping is used only when both the mapping and its key are configured;
			// otherwise isDefaultTitle stays true and the first resolved title is reused for all
			// markers.
			if (titleMappingSetting != null && !titleMappingSetting.isEmpty() && markerTitleKey != null && !markerTitleKey.isEmpty()) {
				isDefaultTitle = false;
				
				// The mapping is a ";"-separated list of "name,value" pairs, such as "a,x;b,y";
				// pairs with fewer than two parts or with a name unknown to titleStringMapping are
				// skipped.
				String[] mappingArray = titleMappingSetting.split(";");
				
				for (String s : mappingArray) {
					if (s != null) {
						String[] tmpArray = s.split(",");
						if (tmpArray.length > 1) {
							Integer resourceId = Utilities.titleStringMapping.get(tmpArray[0]);
							if (resourceId != null) {
								titleMap.put(tmpArray[0], resourceId);
							}
						}
					}
				}
			}
			
			// The icon mapping uses the same "name,icon" pair format; the first part feeds
			// titleMap2 and the second part feeds iconMap, each only when Utilities knows it.
			if (iconMappingSetting != null && !iconMappingSetting.isEmpty() && iconMappingKey != null && !iconMappingKey.isEmpty()) {
				isDefaultIcon = false;
				
				String[] mappingArray = iconMappingSetting.split(";");
				
				for (String s : mappingArray) {
					if (s != null) {
						String[] tmpArray = s.split(",");
						
						if (tmpArray.length > 1) {
							Integer resourceId = Utilities.titleStringMapping.get(tmpArray[0]);
							if (resourceId != null) {
								titleMap2.put(tmpArray[0], resourceId);
							}
							resourceId = Utilities.titleIconMapping.get(tmpArray[1]);
							if (resourceId != null) {
								iconMap.put(tmpArray[1], resourceId);
							}
						}
					}
				}
			}

			// computed once for the first marker and reused for the rest
			Integer zIndex = null;

			// Each entry has its own try block, so a failure on one entry skips only that marker
			// and the rest are still drawn.
			for (TruckRest pubRest : currentPublicRestList) {
				try {
					// An overlapped entry is drawn only when it is the visible one of its group;
					// entries that are not overlapped are always drawn.
					if ((pubRest.isOverLapped() && pubRest.isVisibleByOverLapped()) || !pubRest.isOverLapped()) {
						final MarkerOptions markerOptions = new MarkerOptions();
						// without a title mapping the first resolved title is reused for every marker
						if (!isDefaultTitle || currentTitle == null) {
							String detailJson = gson.toJson(pubRest);
							currentTitle = getMarkerTitleByLayerIDExt(a, markerTitle, markerTitlePopOver, 
								titleMappingSetting, markerTitleKey, detailJson, titleMap);	
							// A null title falls back to the caller's title, then to the layer
							// name resource.
							if (currentTitle == null) {
								// get default title
								if (title != null) {
									currentTitle = title;
								} else {
									currentTitle = a.getResources().getString(R.string.public_rest_layer_name);
								}
								
							}
						}
						markerOptions.title(currentTitle);

						// Overlapped markers always get the shared overlap icon and never consume
						// or update currentIcon.
						if (pubRest.isOverLapped()) {
							markerOptions.icon(overLapIcon);
						} else {
							
							// without an icon mapping the first resolved icon is reused for every marker
							if (!isDefaultIcon || currentIcon == null) {
								String detailJson = gson.toJson(pubRest);
								markerIcon = getMarkerIconByLayerIDExt(a, markerIconKey, iconMappingSetting, iconMappingKey, isMultipleKey,
										secondaryMarkerKey, detailJson, iconMap, titleMap2);
								// A result of 0 means no mapped icon, so the open rest area icon
								// is used.
								if (markerIcon != 0) {
									currentIcon = BitmapDescriptorFactory.fromResource(markerIcon);
								} else {
									currentIcon = selectedIcon;
								}
							}

							markerOptions.icon(currentIcon);
						}
						
						markerOptions.position(new LatLng(pubRest.getLatitude(), pubRest.getLongitude()));
						markerOptions.anchor(0.5F, 1.0F);
						markerOptions.clusterGroup(MARKER_TYPE_PUBLIC_REST_AREA);
						
						// The z-index comes from the first drawn marker only, so later entries
						// sharing this layer must not differ in z-index rules.
						if (zIndex == null) {
							zIndex = getZMarkerIndex(gson.toJson(pubRest), "public_rest_area");
						}
						markerOptions.zIndex(zIndex.intValue());
		
						markPublicRest = mapView.addMarker(markerOptions);

						CurrentMapObjects.getInstance().getPublicRestMarkers().add(markPublicRest);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	public static void drawRestAreaMarkers(final FragmentActivity a, final GoogleMap mapView, ArrayList<RestArea> adsList) {
		if (adsList != null) {
			Handler mHandler = a.getWindow().getDecorView().getHandler();
			Gson gson = new Gson();
			// Unlike the public rest layer, one exception here stops drawing all remaining rest
			// areas.
			try {
				ArrayList<RestArea> currentRestAreaList = new ArrayList<RestArea>(adsList);
				for (RestArea restArea : currentRestAreaList) {
					if ((restArea.isOverLapped() && restArea.isVisibleByOverLapped()) || !restArea.isOverLapped()) {
						Marker markRestArea = null;
						BitmapDescriptor currentIcon = null;
						String currentTitle = null;
						
						final MarkerOptions markerOptions = new MarkerOptions();
						currentTitle = getMarkerTitleByLayerID(a, "rest_area", gson.toJson(restArea));	
						if (restArea.isOverLapped()) {
							currentIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping);
						} else {
							int restAreaMarkerIcon = getMarkerIconByLayerID(a, "rest_area", gson.toJson(restArea));
							if (restAreaMarkerIcon != 0) {
								currentIcon = BitmapDescriptorFactory.fromResource(restAreaMarkerIcon);
							} else {
								currentIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_rest_area);
							}
						}
						
						if (currentTitle != null) {
							markerOptions.title(currentTitle);							
						} else {
							markerOptions.title(a.getResources().getString(R.string.rest_area));
						}
						markerOptions.icon(currentIcon);
						markerOptions.position(new LatLng(restArea.getLatitude(), restArea.getLongitude()));
						markerOptions.anchor(0.5F, 1.0F);
						markerOptions.clusterGroup(MARKER_TYPE_REST_AREA);
						// The z-index is computed per marker here, so each rest area may get its
						// own value.
						int zIndex = getZMarkerIndex(gson.toJson(restArea), "rest_area");
						markerOptions.zIndex(zIndex);
						markRestArea = mapView.addMarker(markerOptions);
						CurrentMapObjects.getInstance().getRestAreaMarkers().add(markRestArea);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void drawTrackMyPlowMarkers(final FragmentActivity a, final GoogleMap mapView, String title,
	                                          ArrayList<TrackMyPlow> tmpPlowList) {
		// Only one MarkerOptions is shared by all plows; every field is set again on each pass
		// before addMarker so no value carries over.
		Gson gson = new Gson();
		final MarkerOptions markerOptions = new MarkerOptions();
		Marker markTrackMyPlow = null;
		BitmapDescriptor currentIcon = null;
		String currentTitle = null;
		
		if (title == null) {
			title = a.getResources().getString(R.string.track_my_plow_layer_name);
		}
		
		if (tmpPlowList != null) {
			ArrayList<TrackMyPlow> currentTrackMyPlowList = new ArrayList<TrackMyPlow>(tmpPlowList);
			// rotation is declared outside the loop, so a plow with no direction or bearing, or
			// with an unknown direction code, reuses the previous plow's rotation.
			float rotation = 0;
			for (TrackMyPlow plow : currentTrackMyPlowList) {
				if (plow.isOverLapped() && plow.isVisibleByOverLapped() || !plow.isOverLapped()) {
					

					currentTitle = getMarkerTitleByLayerID(a, "track_my_plow", gson.toJson(plow));	
					
					if (plow.isOverLapped()) {
						currentIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping);
					} else {
						int trackMyPlowIcon = getMarkerIconByLayerID(a, "track_my_plow", gson.toJson(plow));
						if (trackMyPlowIcon != 0) {
							currentIcon = BitmapDescriptorFactory.fromResource(trackMyPlowIcon);
						} else {
							currentIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_track_my_plow);
						}
					}
					
					if (currentTitle != null) {
						markerOptions.title(currentTitle);							
					} else {
						markerOptions.title(title);
					}

					markerOptions.icon(currentIcon);
					markerOptions.position(new LatLng(plow.getLatitude(), plow.getLongitude()));
					markerOptions.anchor(0.5F, 1.0F);
					// A compass direction takes precedence over a numeric bearing; the eight codes
					// map to 45 degree steps, for example "se" becomes 135.
					if (plow.getDirection() != null) {
						String direction = plow.getDirection();
						if (direction.equalsIgnoreCase("n")) {
							rotation = 0;
						} else if (direction.equalsIgnoreCase("ne")) {
							rotation = 45;
						} else if (direction.equalsIgnoreCase("e")) {
							rotation = 90;
						} else if (direction.equalsIgnoreCase("se")) {
							rotation = 135;
						} else if (direction.equalsIgnoreCase("s")) {
							rotation = 180;
						} else if (direction.equalsIgnoreCase("sw")) {
							rotation = 225;
						} else if (direction.equalsIgnoreCase("w")) {
							rotation = 270;
						} else if (direction.equalsIgnoreCase("nw")) {
							rotation = 315;
						}
					} else if (plow.getBearing() != null) {
						// The bearing is truncated to whole degrees, for example 92.7 becomes 92.
						rotation = plow.getBearing().intValue();
					}
					markerOptions.rotation(rotation);
					// Flat markers rotate with the map, so the rotation shows the heading relative
					// to north.
					markerOptions.flat(true);
					markerOptions.clusterGroup(MARKER_TYPE_TRACK_MY_PLOW);

					int zIndex = getZMarkerIndex(gson.toJson(plow), "track_my_plow");
					markerOptions.zIndex(zIndex);

					markTrackMyPlow = mapView.addMarker(markerOptions);
					CurrentMapObjects.getInstance().getTrackMyPlowMarkers().add(markTrackMyPlow);
				}
			}
		}
	}

	public static void drawSeasonalLoadPolylines(final FragmentActivity a, final GoogleMap mapView, String title, ArrayList<SeasonalLoad> adsList) {
		if (adsList != null) {
			try {
				ArrayList<SeasonalLoad> seasonalLoads = new ArrayList<SeasonalLoad>(adsList);
				for (SeasonalLoad seasonalLoad : seasonalLoads) {
					final PolylineOptions polylineOptions = new PolylineOptions();
					// Color.parseColor throws on a null or malformed color, which ends the whole
					// loop through the outer catch.
					polylineOptions.color(Color.parseColor(seasonalLoad.getColor()));
					// Width is given in dp and converted to pixels for the device density.
					polylineOptions.width(Convert.dpToPx(seasonalLoad.getWidth()));
					polylineOptions.zIndex(1.0f);
					polylineOptions.endCap(new RoundCap());polylineOptions.startCap(new RoundCap());polylineOptions.jointType(JointType.ROUND);
					// A load without an encoded polyline still produces an empty polyline that is
					// added and tracked.
					if (seasonalLoad.getPolyline() != null && !seasonalLoad.getPolyline().isEmpty()) {
						List<Point> pts = Utilities.decodeGPSPointsForRoute(seasonalLoad.getPolyline());
						for (int i = 0; i < pts.size(); i++) {
							polylineOptions.add(new LatLng(pts.get(i).getLat(), pts.get(i).getLog()));
						}
					}
	                // The polyline is added on the UI thread because map objects must be changed
	                // there; the null checks cover a map or cache that is gone by the time the
	                // Runnable runs.
	                a.runOnUiThread ( new Runnable() {
	                     @Override
	                     public void run () {
	                    	 // Each added polyline is kept in CurrentMapObjects so it can be found
	                    	 // and removed later.
	                    	 if (CurrentMapObjects.getInstance().getSeasonalLoadPolylines() != null && mapView != null) {
								CurrentMapObjects.getInstance().getSeasonalLoadPolylines().add(mapView.addPolyline(polylineOptions));
							}
	                     }
	                });
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void drawSeasonalLoadMarkers(final FragmentActivity a, final GoogleMap mapView, String title, ArrayList<SeasonalLoad> adsList) {
		if (adsList != null) {
			Handler mHandler = a.getWindow().getDecorView().getHandler();
			if (title == null) {
				title = a.getResources().getString(R.string.seasonal_load);
			}
			Gson gson = new Gson();
			ArrayList<SeasonalLoad> seasonalLoads = new ArrayList<SeasonalLoad>(adsList);
			for (SeasonalLoad seasonalLoad : seasonalLoads) {
				try {
				
				// Failures in one seasonal load are swallowed per entry, so the remaining markers
				// are still drawn.
				if ((seasonalLoad.isOverLapped() && seasonalLoad.isVisibleByOverLapped()) || (!seasonalLoad.isOverLapped())) {
					Marker markSeasonalLoad = null;
					BitmapDescriptor currentIcon = null;
					String currentTitle = null;
					
					final MarkerOptions markerOptions = new MarkerOptions();
					
					currentTitle = getMarkerTitleByLayerID(a, "seasonal_load", gson.toJson(seasonalLoad));	
					if (seasonalLoad.isOverLapped()) {
						currentIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping);
					} else {
						int seanonalMarkerIcon = getMarkerIconByLayerID(a, "seasonal_load", gson.toJson(seasonalLoad));
							
						if (seanonalMarkerIcon != 0) {
							currentIcon = BitmapDescriptorFactory.fromResource(seanonalMarkerIcon);
						} else {
							currentIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_seasonal_load);
						}
					}

					if (currentTitle != null) {
						markerOptions.title(currentTitle);							
					} else {
						markerOptions.title(title);
					}
					markerOptions.icon(currentIcon);
					markerOptions.position(new LatLng(seasonalLoad.getLatitude(), seasonalLoad.getLongitude()));
					markerOptions.anchor(0.5F, 1.0F);
					markerOptions.clusterGroup(MARKER_TYPE_SEASONAL_LOAD);
					
					int zIndex = getZMarkerIndex(gson.toJson(seasonalLoad), "seasonal_load");
					markerOptions.zIndex(zIndex);
					
					markSeasonalLoad = mapView.addMarker(markerOptions);
					CurrentMapObjects.getInstance().getSeasonalLoadMarkers().add(markSeasonalLoad);
				}
				} catch (Exception e) {
				}
			}
		}
	}

	public static void drawBridgeMarkers(final FragmentActivity a, final GoogleMap mapView, String title, ArrayList<Bridge> adsList) {
		if (adsList != null) {
			Handler mHandler = a.getWindow().getDecorView().getHandler();
			Gson gson = new Gson();
			
			ArrayList<Bridge> currentBridgeList = new ArrayList<Bridge>(adsList);
			for (Bridge bridge : currentBridgeList) {
				try {
					if ((bridge.isOverLapped() && bridge.isVisibleByOverLapped()) || !bridge.isOverLapped()) {						
						Marker markBridge = null;
						BitmapDescriptor currentIcon = null;
						String currentTitle = null;
						
						final MarkerOptions markerOptions = new MarkerOptions();
	
						currentTitle = getMarkerTitleByLayerID(a, "bridges", gson.toJson(bridge));	
						if (bridge.isOverLapped()) {
							currentIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping);
						} else {
							int bridgeMarkerIcon = getMarkerIconByLayerID(a, "bridges", gson.toJson(bridge));
							if (bridgeMarkerIcon != 0) {
								currentIcon = BitmapDescriptorFactory.fromResource(bridgeMarkerIcon);
							} else {
								currentIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_bridgerestiction);
							}
						}
						
						// The title is chosen in this order: the layer title mapping, then the
						// caller's title, then the bridge resource name.
						if (currentTitle != null) {
							markerOptions.title(currentTitle);							
						} else if (title != null) {
							markerOptions.title(title);
						} else {
							markerOptions.title(a.getResources().getString(R.string.bridge_marker_name));						
						}
						markerOptions.icon(currentIcon);
						markerOptions.position(new LatLng(bridge.getLatitude(), bridge.getLongitude()));
						markerOptions.anchor(0.5F, 1.0F);
						// Each layer uses its own cluster group number, so markers from different
						// layers are not clustered together.
						markerOptions.clusterGroup(MARKER_TYPE_BRIDGE);
						
						int zIndex = getZMarkerIndex(gson.toJson(bridge), "bridges");
						markerOptions.zIndex(zIndex);
	
						markBridge = mapView.addMarker(markerOptions);
	
						CurrentMapObjects.getInstance().getBridgeMarkers().add(markBridge);
					}
				} catch (Exception e) {
				}
			}
		}
	}

    /*
     * Draws layer markers and tracks the created markers in CurrentMapObjects so they can later be
     * hidden or removed.
     */

    /**
     * A null list draws nothing. The list is copied first so the loop is unaffected by later
     * changes to the caller's list.
     */
    public static void drawAirportMarkers(FragmentActivity fragmentContext, GoogleMap googleMap, String maplayertitle, ArrayList<Airport> airportArray) {
        if (airportArray == null) {
            return;
        }

        fragmentContext.getWindow().getDecorView().getHandler();
        Gson gson = new Gson();
        ArrayList<Airport> amaAirportArray = new ArrayList<>(airportArray);

        Marker marker = null;

        BitmapDescriptor bitmapDescriptor = null;
        BitmapDescriptor markerOverlapping = BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping);

        BitmapDescriptor markerAirportBitmapDiscriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_airport);

        String marker_detail_title = fragmentContext.getString(R.string.marker_detail);

        String airport_marker_popover_title = TAConfigurations.getString("airport_marker_popover_title", "");
        String airport_marker_popover_mapping_title = TAConfigurations.getString("airport_marker_popover_mapping_title", "");
        String airport_marker_popover_mapping_title_key = TAConfigurations.getString("airport_marker_popover_mapping_title_key", "");

        String airport_marker_icon = TAConfigurations.getString("airport_marker_icon", "");
        String airport_marker_mapping_icons = TAConfigurations.getString("airport_marker_mapping_icons", "");
        String airport_marker_mapping_icons_key = TAConfigurations.getString("airport_marker_mapping_icons_key", "");
        boolean airport_marker_multiple_mapping_key_enabled = TAConfigurations.getBoolean("airportmultiple_marker_mapping_key_enabled", false);
        String airport_second_marker_mapping_icons_key = TAConfigurations.getString("airportsecond_marker_mapping_icons_key", "");

        boolean noLabelMapping = true;
        Map<String, Integer> titleMapping = new HashMap<String, Integer>();
        // Both the mapping string and its key must be non-empty for per-item titles; otherwise
        // noLabelMapping stays true and the title is computed only once.
        if (airport_marker_popover_mapping_title != null && !airport_marker_popover_mapping_title.isEmpty() && airport_marker_popover_mapping_title_key != null &&
                !airport_marker_popover_mapping_title_key.isEmpty()) {
            noLabelMapping = false;
            // The mapping is a ';'-separated list of "name,value" pairs; entries with fewer than
            // two parts, or whose name is not in Utilities.titleStringMapping, are ignored.
            String[] titleItems = airport_marker_popover_mapping_title.split(";");
            for (String titleItem: titleItems) {
                if (titleItem != null) {
                    String[] titleItemPair = titleItem.split(",");
                    if (titleItemPair.length > 1) {
                        Integer titleStringRef = Utilities.titleStringMapping.get(titleItemPair[0]);
                        if (titleStringRef != null) {
                            titleMapping.put(titleItemPair[0], titleStringRef);
                        }
                    }
                }
            }
        }

        boolean noIconMapping = true;
        Map<String, Integer> iconMapping = new HashMap<String, Integer>();
        Map<String, Integer> titleMappingForIcon = new HashMap<String, Integer>();

        // Both the icon mapping string and its key must be non-empty, or the icon is computed once
        // for the whole layer.
        if (airport_marker_mapping_icons != null && !airport_marker_mapping_icons.isEmpty() && airport_marker_mapping_icons_key != null && !airport_marker_mapping_icons_key.isEmpty()) {
            noIconMapping = false;
            String[] mappingItems = airport_marker_mapping_icons.split(";");
            for (String mappingItem: mappingItems) {
                if (mappingItem != null) {
                    // Each "title,icon" pair fills two lookups: the first part is resolved against
                    // titleStringMapping, the second against titleIconMapping, and unknown names
                    // are dropped independently.
                    String[] mappingItemPair = mappingItem.split(",");
                    if (mappingItemPair.length > 1) {
                        Integer titleStringRef = Utilities.titleStringMapping.get(mappingItemPair[0]);
                        if (titleStringRef != null) {
                            titleMappingForIcon.put(mappingItemPair[0], titleStringRef);
                        }
                        Integer iconId = Utilities.titleIconMapping.get(mappingItemPair[1]);
                        if (iconId != null) {
                            iconMapping.put(mappingItemPair[1], iconId);
                        }
                    }
                }
            }
        }

        // Without a mapping, title and icon are computed once and reused for every marker
        String previousMarkerTitle = null;
        BitmapDescriptor previousMarkerIcon = null;

        Integer markerZIndex = null;
        for (Airport airport: amaAirportArray) {
            try {
                // An overlapped item is skipped unless it is the one chosen to stay visible for
                // its overlap group.
                if (airport.isOverLapped() && !airport.isVisibleByOverLapped()) continue;

                int clusterGroup = MARKER_TYPE_AIRPORT;

                final MarkerOptions amaMarker = new MarkerOptions();

                String markerTitleTemp = null;
                // With a label mapping, every airport gets its own title; without one, the title
                // from the first drawn airport is reused, so a per-airport title template would
                // show the first airport's text on all markers.
                if (!noLabelMapping || previousMarkerTitle == null) {
                    String airportAsAString = gson.toJson(airport);
                    markerTitleTemp = getMarkerTitleByLayerIDExt(fragmentContext, marker_detail_title, airport_marker_popover_title,
                            airport_marker_popover_mapping_title, airport_marker_popover_mapping_title_key, airportAsAString, titleMapping);
                    if (markerTitleTemp != null) {
                        previousMarkerTitle = markerTitleTemp;
                    } else if (maplayertitle != null) {
                        previousMarkerTitle = maplayertitle;
                    } else {
                        previousMarkerTitle = fragmentContext.getResources().getString(R.string.airport_layer_name);
                    }
                }
                amaMarker.title(previousMarkerTitle);

                // A visible overlapped item always shows the shared overlap icon, regardless of
                // any icon mapping.
                if (airport.isOverLapped()) {
                    bitmapDescriptor = markerOverlapping;
                    amaMarker.icon(bitmapDescriptor);
                } else {
                    // Icons follow the same rule as titles: they are recomputed per airport only
                    // when an icon mapping is configured; otherwise the first computed icon is
                    // reused for all non-overlapped markers.
                    if (!noIconMapping || previousMarkerIcon == null) {
                        String airportAsAString = gson.toJson(airport);
                        int markerLayerIcon = getMarkerIconByLayerIDExt(fragmentContext, airport_marker_icon, airport_marker_mapping_icons, airport_marker_mapping_icons_key,
                                airport_marker_multiple_mapping_key_enabled, airport_second_marker_mapping_icons_key, airportAsAString, iconMapping, titleMappingForIcon);
                        // Zero means no configured icon matched, so the default airport icon is
                        // used.
                        if (markerLayerIcon != 0) {
                            bitmapDescriptor = BitmapDescriptorFactory.fromResource(markerLayerIcon);
                        } else {
                            bitmapDescriptor = markerAirportBitmapDiscriptor;
                        }
                        previousMarkerIcon = bitmapDescriptor;
                    } else {
                        bitmapDescriptor = previousMarkerIcon;
                    }
                    amaMarker.icon(bitmapDescriptor);
                }

                double amaCurrentAirportLatitude = airport.getLatitude();
                double amaCurrentAirportLongitude = airport.getLongitude();

                amaMarker.position(new LatLng(amaCurrentAirportLatitude, amaCurrentAirportLongitude));
                amaMarker.anchor(0.5f, 1f);
                amaMarker.clusterGroup(clusterGroup);

                // The z-index is computed from the first drawn airport only and then applied to
                // every airport marker in this call.
                if (markerZIndex == null) {markerZIndex = getZMarkerIndex(gson.toJson(airport), "airport");}
                amaMarker.zIndex(markerZIndex);

                marker = googleMap.addMarker(amaMarker);
                CurrentMapObjects.getInstance().getAirportMarkers().add(marker);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Unlike airports and ferries, every roundabout gets its own title, icon and z-index lookup;
     * nothing is cached between items.
     */
    public static void drawRoundaboutMarkers(FragmentActivity fragmentContext, GoogleMap googleMap, String maplayertitle, ArrayList<Roundabout> roundaboutArray) {
        if (roundaboutArray == null) {
            return;
        }

        fragmentContext.getWindow().getDecorView().getHandler();
        Gson gson = new Gson();
        ArrayList<Roundabout> amaRoundaboutArray = new ArrayList<>(roundaboutArray);

        Marker marker = null;

        BitmapDescriptor bitmapDescriptor = null;

        for (Roundabout roundabout: amaRoundaboutArray) {
            try {
                if (roundabout.isOverLapped() && !roundabout.isVisibleByOverLapped()) continue;

                int clusterGroup = MARKER_TYPE_ROUNDABOUT;

                final MarkerOptions amaMarker = new MarkerOptions();

                String markerTitleTemp = null;
                String roundaboutAsAString = gson.toJson(roundabout);
                markerTitleTemp = getMarkerTitleByLayerID(fragmentContext, "roundabout", roundaboutAsAString);

                if (roundabout.isOverLapped()) {
                    bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping);
                    amaMarker.icon(bitmapDescriptor);
                } else {
                    roundaboutAsAString = gson.toJson(roundabout);
                    int markerLayerIcon = getMarkerIconByLayerID(fragmentContext, "roundabout", roundaboutAsAString);
                    if (markerLayerIcon != 0) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(markerLayerIcon);
                    } else {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_roundabout);
                    }
                    amaMarker.icon(bitmapDescriptor);
                }

                // The title falls back from the configured lookup, to the layer title passed in,
                // to the built-in layer name.
                if (markerTitleTemp != null) {
                    amaMarker.title(markerTitleTemp);
                } else if (maplayertitle != null) {
                    amaMarker.title(maplayertitle);
                } else {
                    amaMarker.title(fragmentContext.getResources().getString(R.string.roundabout_layer_name));
                }

                double amaCurrentAirportLatitude = roundabout.getLatitude();
                double amaCurrentAirportLongitude = roundabout.getLongitude();

                amaMarker.position(new LatLng(amaCurrentAirportLatitude, amaCurrentAirportLongitude));
                amaMarker.anchor(0.5f, 1f);
                amaMarker.clusterGroup(clusterGroup);

                amaMarker.zIndex(getZMarkerIndex(gson.toJson(roundabout), "roundabout"));

                marker = googleMap.addMarker(amaMarker);
                CurrentMapObjects.getInstance().getRoundaboutMarkers().add(marker);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Returns null for a null, empty or unmapped status, so callers must fall back to a default
     * icon.
     */
    public static Integer getFerryIconByStatus(String status) {
        if (status != null && !status.isEmpty()) {
            if (Utilities.ferryStatusIconMapping.containsKey(status)) {
                return Utilities.ferryStatusIconMapping.get(status);
            }
        }

        return null;
    }

    /**
     * Uses the same status table as ferries, so ferries and terminals with the same status get the
     * same icon.
     */
    public static Integer getFerryTerminalIconByStatus(String status) {
        if (status != null && !status.isEmpty()) {
            if (Utilities.ferryStatusIconMapping.containsKey(status)) {
                return Utilities.ferryStatusIconMapping.get(status);
            }
        }

        return null;
    }

    /**
     * Follows the airport rules: title, icon and z-index are computed once unless a mapping is
     * configured.
     */
    public static void drawFerryMarkers(FragmentActivity fragmentContext, GoogleMap googleMap, String maplayertitle, ArrayList<Ferry> ferryArray) {
        if (ferryArray == null) {
            return;
        }

        fragmentContext.getWindow().getDecorView().getHandler();
        Gson gson = new Gson();
        ArrayList<Ferry> amaFerryArray = new ArrayList<>(ferryArray);

        Marker marker = null;

        BitmapDescriptor bitmapDescriptor = null;
        BitmapDescriptor markerOverlapping = BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping);

        BitmapDescriptor markerFerryBitmapDiscriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_ferry_no_service);

        String marker_detail_title = fragmentContext.getString(R.string.marker_detail);

        String ferry_marker_popover_title = TAConfigurations.getString("ferries_marker_popover_title", "");
        String ferry_marker_popover_mapping_title = TAConfigurations.getString("ferries_marker_popover_mapping_title", "");
        String ferry_marker_popover_mapping_title_key = TAConfigurations.getString("ferries_marker_popover_mapping_title_key", "");

        String ferry_marker_icon = TAConfigurations.getString("ferries_marker_icon", "");
        String ferry_marker_mapping_icons = TAConfigurations.getString("ferries_marker_mapping_icons", "");
        String ferry_marker_mapping_icons_key = TAConfigurations.getString("ferries_marker_mapping_icons_key", "");
        boolean ferry_marker_multiple_mapping_key_enabled = TAConfigurations.getBoolean("ferriesmultiple_marker_mapping_key_enabled", false);
        String ferry_second_marker_mapping_icons_key = TAConfigurations.getString("ferriessecond_marker_mapping_icons_key", "");

        boolean noLabelMapping = true;
        Map<String, Integer> titleMapping = new HashMap<String, Integer>();
        if (ferry_marker_popover_mapping_title != null && !ferry_marker_popover_mapping_title.isEmpty() && ferry_marker_popover_mapping_title_key != null &&
                !ferry_marker_popover_mapping_title_key.isEmpty()) {
            noLabelMapping = false;
            String[] titleItems = ferry_marker_popover_mapping_title.split(";");
            for (String titleItem: titleItems) {
                if (titleItem != null) {
                    String[] titleItemPair = titleItem.split(",");
                    if (titleItemPair.length > 1) {
                        Integer titleStringRef = Utilities.titleStringMapping.get(titleItemPair[0]);
                        if (titleStringRef != null) {
                            titleMapping.put(titleItemPair[0], titleStringRef);
                        }
                    }
                }
            }
        }

        boolean noIconMapping = true;
        Map<String, Integer> iconMapping = new HashMap<String, Integer>();
        Map<String, Integer> titleMappingForIcon = new HashMap<String, Integer>();

        if (ferry_marker_mapping_icons != null && !ferry_marker_mapping_icons.isEmpty() && ferry_marker_mapping_icons_key != null && !ferry_marker_mapping_icons_key.isEmpty()) {
            noIconMapping = false;
            String[] mappingItems = ferry_marker_mapping_icons.split(";");
            for (String mappingItem: mappingItems) {
                if (mappingItem != null) {
                    String[] mappingItemPair = mappingItem.split(",");
                    if (mappingItemPair.length > 1) {
                        Integer titleStringRef = Utilities.titleStringMapping.get(mappingItemPair[0]);
                        if (titleStringRef != null) {
                            titleMappingForIcon.put(mappingItemPair[0], titleStringRef);
                        }
                        Integer iconId = Utilities.titleIconMapping.get(mappingItemPair[1]);
                        if (iconId != null) {
                            iconMapping.put(mappingItemPair[1], iconId);
                        }
                    }
                }
            }
        }

        // Without a mapping, title and icon are computed once and reused for every marker
        String previousMarkerTitle = null;
        BitmapDescriptor previousMarkerIcon = null;

        Integer markerZIndex = null;
        for (Ferry ferry: amaFerryArray) {
            try {
                if (ferry.isOverLapped() && !ferry.isVisibleByOverLapped()) continue;

                int clusterGroup = MARKER_TYPE_FERRY;

                final MarkerOptions amaMarker = new MarkerOptions();

                String markerTitleTemp = null;
                // Without a label mapping, the first ferry's title is reused for all ferries.
                if (!noLabelMapping || previousMarkerTitle == null) {
                    String ferryAsAString = gson.toJson(ferry);
                    markerTitleTemp = getMarkerTitleByLayerIDExt(fragmentContext, marker_detail_title, ferry_marker_popover_title,
                            ferry_marker_popover_mapping_title, ferry_marker_popover_mapping_title_key, ferryAsAString, titleMapping);
                    if (markerTitleTemp != null) {
                        previousMarkerTitle = markerTitleTemp;
                    } else if (maplayertitle != null) {
                        previousMarkerTitle = maplayertitle;
                    } else {
                        previousMarkerTitle = fragmentContext.getResources().getString(R.string.ferry_layer_name);
                    }
                }
                amaMarker.title(previousMarkerTitle);

                if (ferry.isOverLapped()) {
                    bitmapDescriptor = markerOverlapping;
                    amaMarker.icon(bitmapDescriptor);
                } else {
                    // Without an icon mapping, the first ferry's icon is reused, including a
                    // status-based icon, so later ferries with another status keep it.
                    if (!noIconMapping || previousMarkerIcon == null) {
                        String ferryAsAString = gson.toJson(ferry);
                        int markerLayerIcon = getMarkerIconByLayerIDExt(fragmentContext, ferry_marker_icon, ferry_marker_mapping_icons, ferry_marker_mapping_icons_key,
                                ferry_marker_multiple_mapping_key_enabled, ferry_second_marker_mapping_icons_key, ferryAsAString, iconMapping, titleMappingForIcon);
                        if (markerLayerIcon != 0) {
                            bitmapDescriptor = BitmapDescriptorFactory.fromResource(markerLayerIcon);
                        } else {
                            String ferryStatus = ferry.getStatus();
                            // These two status texts are matched ignoring case, before the status
                            // table is consulted; a null status throws here and the ferry is
                            // skipped by the catch below.
                            if (ferryStatus.equalsIgnoreCase("In service(normal operating hours)")) {
                                bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_ferry_full_service);
                            } else if (ferryStatus.equalsIgnoreCase("In service(modified operation)")) {
                                bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_ferry_part_service);
                            } else {
                                Integer ferryIcon = getFerryIconByStatus(ferryStatus);
                                if (ferryIcon != null) {
                                    bitmapDescriptor = BitmapDescriptorFactory.fromResource(ferryIcon);
                                } else {
                                    // An unknown status falls back to the no-service icon.
                                    bitmapDescriptor = markerFerryBitmapDiscriptor;
                                }
                            }
                        }
                        previousMarkerIcon = bitmapDescriptor;
                    } else {
                        bitmapDescriptor = previousMarkerIcon;
                    }
                    amaMarker.icon(bitmapDescriptor);
                }

                double amaCurrentAirportLatitude = ferry.getLatitude();
                double amaCurrentAirportLongitude = ferry.getLongitude();

                amaMarker.position(new LatLng(amaCurrentAirportLatitude, amaCurrentAirportLongitude));
                amaMarker.anchor(0.5f, 1f);
                amaMarker.clusterGroup(clusterGroup);

                // The z-index is taken from the first drawn ferry and applied to all ferries in
                // this call.
                if (markerZIndex == null) {markerZIndex = getZMarkerIndex(gson.toJson(ferry), "ferries");}
                amaMarker.zIndex(markerZIndex);

                marker = googleMap.addMarker(amaMarker);
                CurrentMapObjects.getInstance().getFerryMarkers().add(marker);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Each terminal gets its own title, icon and z-index; nothing is cached between items.
     */
    public static void drawFerryTerminalMarkers(FragmentActivity fragmentContext, GoogleMap googleMap, String maplayertitle, ArrayList<FerryTerminal> ferryTerminalArray) {
        if (ferryTerminalArray == null) {
            return;
        }

        fragmentContext.getWindow().getDecorView().getHandler();
        Logger.d("amatag", "amaCameraMarkers size = " + ferryTerminalArray.size());
        Gson gson = new Gson();
        ArrayList<FerryTerminal> amaFerryTerminalArray = new ArrayList<>(ferryTerminalArray);

        Marker marker = null;

        BitmapDescriptor bitmapDescriptor = null;

        for (FerryTerminal ferryTerminal: amaFerryTerminalArray) {
            try {
                if (ferryTerminal.isOverLapped() && !ferryTerminal.isVisibleByOverLapped()) continue;

                int clusterGroup = MARKER_TYPE_FERRY_TERMINAL;

                final MarkerOptions amaMarker = new MarkerOptions();

                String markerTitleTemp = null;
                String ferryTerminalAsAString = gson.toJson(ferryTerminal);
                markerTitleTemp = getMarkerTitleByLayerID(fragmentContext, "ferryterminal", ferryTerminalAsAString);

                if (ferryTerminal.isOverLapped()) {
                    bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping);
                    amaMarker.icon(bitmapDescriptor);
                } else {
                    ferryTerminalAsAString = gson.toJson(ferryTerminal);
                    int markerLayerIcon = getMarkerIconByLayerID(fragmentContext, "ferryterminal", ferryTerminalAsAString);
                    if (markerLayerIcon != 0) {
                        bitmapDescriptor = BitmapDescriptorFactory.fromResource(markerLayerIcon);
                        amaMarker.icon(bitmapDescriptor);
                    } else {
                        String ferryTerminalStatus = ferryTerminal.getStatus();
                        // A null status throws here, so that terminal is skipped by the catch
                        // below.
                        if (ferryTerminalStatus.equalsIgnoreCase("In service(normal operating hours)")) {
                            amaMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_ferry_full_service));
                        } else if (ferryTerminalStatus.equalsIgnoreCase("In service(modified operation)")) {
                            amaMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_ferry_part_service));
                        } else {
                            Integer ferryTerminalIcon = getFerryTerminalIconByStatus(ferryTerminalStatus);
                            if (ferryTerminalIcon != null) {
                                amaMarker.icon(BitmapDescriptorFactory.fromResource(ferryTerminalIcon));
                            } else {
                                amaMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_ferry_no_service));
                            }
                        }
                    }
                }

                if (markerTitleTemp != null) {
                    amaMarker.title(markerTitleTemp);
                } else if (maplayertitle != null) {
                    amaMarker.title(maplayertitle);
                } else {
                    amaMarker.title(fragmentContext.getResources().getString(R.string.ferry_terminal_layer_name));
                }

                double amaCurrentAirportLatitude = ferryTerminal.getLatitude();
                double amaCurrentAirportLongitude = ferryTerminal.getLongitude();

                amaMarker.position(new LatLng(amaCurrentAirportLatitude, amaCurrentAirportLongitude));
                amaMarker.anchor(0.5f, 1f);
                amaMarker.clusterGroup(clusterGroup);

                amaMarker.zIndex(getZMarkerIndex(gson.toJson(ferryTerminal), "ferryterminal"));

                marker = googleMap.addMarker(amaMarker);
                CurrentMapObjects.getInstance().getFerryTerminalMarkers().add(marker);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Removes each marker and then empties the list so the same markers are not removed twice. It
     * is not posted to the UI thread, so callers must already be on it.
     */
    public static void clearMarkers(FragmentActivity fragmentActivity, ArrayList<Marker> markersArray) {
        if (markersArray != null) {
            for (Marker marker : markersArray) {
                if (marker != null) {
                    marker.remove();
                }
            }
            markersArray.clear();
        }
    }

    /**
     * Each hide is posted to the UI thread because markers may only be changed there; the list
     * itself is kept.
     */
    public static void hideMarkers(FragmentActivity fragmentActivity, ArrayList<Marker> markersArray) {
        if (markersArray != null) {
            for (Marker marker : markersArray) {
                final Marker finiMarker = marker;
                fragmentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finiMarker != null) {
                            finiMarker.setVisible(false);
                        }
                    }
                });
            }
        }
    }

    /**
     * The removal is posted to the UI thread; the marker is not taken out of any CurrentMapObjects
     * list.
     */
    public static void clearMarker(FragmentActivity fragmentActivity, Marker marker) {
        if (marker != null) {
            fragmentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    marker.remove();
                }
            });
        }
    }

    /**
     * Only hides the marker; it stays on the map and can be shown again.
     */
    public static void hideMarker(FragmentActivity fragmentActivity, Marker marker) {
        if (marker != null) {
            fragmentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (marker != null) {
                        marker.setVisible(false);
                    }
                }
            });
        }
    }

    /**
     * Builds the options on the calling thread but adds the marker on the UI thread. The cluster
     * group also picks where the marker is stored.
     */
    public static void drawTintMarker(FragmentActivity fragmentContext, GoogleMap googleMap, Bitmap markerBitmap, LatLng latLng, int clusterGroup) {
        final MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.anchor(0.5f, 1f);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(markerBitmap));
        markerOptions.clusterGroup(clusterGroup);

        fragmentContext.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        Marker markerT = googleMap.addMarker(markerOptions);
                        // The cluster group decides where the new marker is stored
                        if (clusterGroup == MARKER_TYPE_INCIDENT) {
                            CurrentMapObjects.getInstance().getIncidentMarkers().add(markerT);
                        } else if (clusterGroup == MARKER_TYPE_START) {
                            CurrentMapObjects.getInstance().setStartMarker(markerT);
                        } else if (clusterGroup == MARKER_TYPE_DESTINATION) {
                            CurrentMapObjects.getInstance().setEndMarker(markerT);
                        } else if (clusterGroup == MARKER_TYPE_WAY_POINT) {
                            CurrentMapObjects.getInstance().getWayPointMarkers().add(markerT);
                        } else if (clusterGroup == MARKER_TYPE_ACTUAL_DESTINATION) {
                            CurrentMapObjects.getInstance().setActualEndMarker(markerT);
                        } else if (clusterGroup == WAY_POINT_MAP_MARKER_TYPE_START) {
                            CurrentMapObjects.getInstance().setWayPointMapStartMarker(markerT);
                        } else if (clusterGroup == WAY_POINT_MAP_MARKER_TYPE_DESTINATION) {
                            CurrentMapObjects.getInstance().setWayPointMapEndMarker(markerT);
                        } else if (clusterGroup == WAY_POINT_MAP_MARKER_TYPE_WAY_POINT) {
                            CurrentMapObjects.getInstance().getWayPointMapWayPointMarkers().add(markerT);
                        }
                    }
                });
    }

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
                if (MARKER_TYPE_INCIDENT == cluster) {
                    CurrentMapObjects.getInstance().getIncidentMarkers().add(marker);
                } else if (MARKER_TYPE_PA_INCIDENT == cluster) {
                    CurrentMapObjects.getInstance().getPaIncidentMarkers().add(marker);
                } else if (MARKER_TYPE_START == cluster) {
                    CurrentMapObjects.getInstance().setStartMarker(marker);
                } else if (MARKER_TYPE_DESTINATION == cluster) {
                    CurrentMapObjects.getInstance().setEndMarker(marker);
                } else if (MARKER_TYPE_WAY_POINT == cluster) {
                    CurrentMapObjects.getInstance().getWayPointMarkers().add(marker);
                } else if (MARKER_TYPE_ACTUAL_DESTINATION == cluster) {
                    CurrentMapObjects.getInstance().setActualEndMarker(marker);
                } else if (WAY_POINT_MAP_MARKER_TYPE_START == cluster) {
                    CurrentMapObjects.getInstance().setWayPointMapStartMarker(marker);
                } else if (WAY_POINT_MAP_MARKER_TYPE_DESTINATION == cluster) {
                    CurrentMapObjects.getInstance().setWayPointMapEndMarker(marker);
                } else if (WAY_POINT_MAP_MARKER_TYPE_WAY_POINT == cluster) {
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
        // Cluster group MARKER_TYPE_DESTINATION is the same group that drawMarker stores as the end marker.
        options.clusterGroup(MARKER_TYPE_DESTINATION);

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
    public static String constructMarkerPolylineUrl(String input) {
        String url = input;
        if (url != null) {
            // Replace language code tokens if present.
            if (url.contains("$<lang_code>")) {
                url = url.replace("$<lang_code>", Utilities.getCurrentLanguageCode());
            }
            if (url.contains("[langCode]")) {
                url = url.replace("[langCode]", Utilities.getCurrentLanguageCode());
            }

            // Update base_url or web_url if present.
            if (url.startsWith("http") || url.contains("$<web_url>") || url.contains("$<base_url>")) {
                // Have full path, just verify the placeholders for web_url and base_url are updated.
                if (url.contains("$<web_url>")) {
                    String webUrl = TAConfigurations.getString("web_url", "");
                    if (webUrl != null) {
                        if (webUrl.endsWith("/")) {
                            // The trailing slash is removed before substitution because the
                            // template is expected to supply its own slash after the token.
                            webUrl = webUrl.substring(0, webUrl.length() - 1);
                        }
                        url = url.replace("$<web_url>", webUrl);
                    }
                }
                if (url.contains("$<base_url>")) {
                    String baseUrl = TAConfigurations.getString("base_url", "");
                    if (baseUrl != null) {
                        if (baseUrl.endsWith("/")) {
                            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
                        }
                        // The base_url token expands to the base URL joined by a slash to the app
                        // identifier, so a template needs no separate app token.
                        url = url.replace("$<base_url>", baseUrl + "/" + TAConfigurations.getString("app_identifier", ""));
                    }
                }
            } else {
                // Needs the base url added, this is a server end-point.
                url = TAConfigurations.getString("base_url", "https://api.example/ext_api/") + TAConfigurations.getString("app_identifier", "") + url;
            }

            // Add the api_key to the url if not present.
            if (url.contains("$<web_api_key>")) {
                url = url.replace("$<web_api_key>", TAConfigurations.getString("web_api_key", ""));
            } else if (!url.contains(APIResource.KEY_API_KEY + "=")) {
                String apiKey =  TAConfigurations.getString(APIResource.KEY_API_KEY, "");
                if (url.endsWith("?")) {
                    url += APIResource.KEY_API_KEY + "=" + apiKey;
                } else if (url.contains("?")) {
                    url += "&" + APIResource.KEY_API_KEY + "=" + apiKey;
                } else {
                    url += "?" + APIResource.KEY_API_KEY + "=" + apiKey;
                }
            } else if (url.contains("$<api_key>")) {
                url = url.replace("$<api_key>", TAConfigurations.getString("api_key", ""));
            }

            // The bounding-box tokens are filled only when map bounds are known. Otherwise they
            // stay in the URL unreplaced. Northeast supplies the top-left latitude and longitude
            // tokens and southwest the bottom-right ones.
            LatLngBounds latLngBounds = CurrentMapObjects.getInstance().getLatLngBounds();
            if (latLngBounds != null) {
                url = url.replace("$<area_tl_lat>", String.valueOf(latLngBounds.northeast.latitude))
                        .replace("$<area_tl_lon>", String.valueOf(latLngBounds.northeast.longitude))
                        .replace("$<area_br_lat>", String.valueOf(latLngBounds.southwest.latitude))
                        .replace("$<area_br_lon>", String.valueOf(latLngBounds.southwest.longitude));
            }
            // A relative path can leave a leading slash. It is dropped unless the URL is just "/".
            if (url.startsWith("/") && url.length() > 1) {
                url = url.substring(1);
            }
        }
        return url;
    }
    public static String constructMarkerContentUrl(String input, String uid) {
        String url = input;
        // Both the template and uid are required. If either is null, the input is returned
        // unchanged.
        if (url != null && uid != null) {
            // Replace language code tokens if present.
            if (url.contains("$<lang_code>")) {
                url = url.replace("$<lang_code>", Utilities.getCurrentLanguageCode());
            }
            if (url.contains("[langCode]")) {
                url = url.replace("[langCode]", Utilities.getCurrentLanguageCode());
            }

            // Update web_url or base_url if present.
            if (url.contains("$<web_url>")) {
                String webUrl = TAConfigurations.getString("web_url", "");
                if (webUrl != null) {
                    if (webUrl.endsWith("/")) {
                        webUrl = webUrl.substring(0, webUrl.length() - 1);
                    }
                    url = url.replace("$<web_url>", webUrl);
                }
            } else if (url.contains("$<base_url>")) {
                String baseUrl = TAConfigurations.getString("base_url", "https://api.example/ext_api/") + TAConfigurations.getString("app_identifier", "");
                if (baseUrl != null) {
                    if (baseUrl.endsWith("/")) {
                        baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
                    }
                    url = url.replace("$<base_url>", baseUrl);
                }
            } else {
                // Needs the base url added, this is a server end-point.
                url = TAConfigurations.getString("base_url", "https://api.example/ext_api/") + TAConfigurations.getString("app_identifier", "") + url;
            }

            // Add the api_key to the url if not present.
            String apiKey =  TAConfigurations.getString(APIResource.KEY_API_KEY, "");
            if (url.contains("$<web_api_key>")) {
                url = url.replace("$<web_api_key>", TAConfigurations.getString("web_api_key", ""));
            } else if (!url.contains("api_key")) {
                String key = APIResource.KEY_API_KEY + "=" + apiKey;
                if (!url.contains("?")) {
                    url += "?";
                } else {
                    url += "&";
                }
                url += key;
            }
            // This runs after the append step, so a placeholder left in the template still
            // receives the key.
            url = url.replace("$<api_key>", apiKey);

            // Both device-id tokens are replaced by the same uid.
            url = url.replace("$<snowplow_device_id>", uid)
                    .replace("[lazy_id_value]", uid);

            if (url.startsWith("/") && url.length() > 1) {
                url = url.substring(1);
            }
        }
        return url;
    }

    /**
     * Maps a marker type code to the configuration key of its content URL. Unknown types return an
     * empty string without a configuration lookup.
     */
    public static String getMarkerContentUrl(int type) {
        String urlKey = "";
        switch (type) {
            case MARKER_TYPE_INCIDENT:
                urlKey = "incident_marker_content_url";
                break;

            case MARKER_TYPE_BRIDGE_RESTRICTION:
                urlKey = "bridge_restriction_marker_content_url";
                break;

            case MARKER_TYPE_PENNDOT_BRIDGE:
                urlKey = "penndotbridges_marker_content_url";
                break;

            case MARKER_TYPE_AMA_CAMERA:
                urlKey = "camera_marker_content_url";
                break;

            case MARKER_TYPE_FERRY:
                urlKey = "ferries_marker_content_url";
                break;

            case MARKER_TYPE_BORDER_WAIT_TIME:
                urlKey = "border_wait_times_marker_content_url";
                break;

            case MARKER_TYPE_MESSAGE_SIGN:
                urlKey = "message_sign_marker_content_url";
                break;

            case MARKER_TYPE_SNOWPLOW:
                urlKey = "snowplow_marker_content_url";
                break;

            case MARKER_TYPE_TRUCK_PARKING:
                urlKey = "truck_parking_marker_content_url";
                break;

            case MARKER_TYPE_TRUCK_RESTRICTION:
                urlKey = "truck_restriction_marker_content_url";
                break;

            case MARKER_TYPE_ROAD_WORK:
                urlKey = "roadwork_marker_content_url";
                break;

            case MARKER_TYPE_CONSTRUCTION:
                urlKey = "construction_marker_content_url";
                break;

            case MARKER_TYPE_TRUCK_INSPECTION:
                urlKey = "truck_inspection_marker_content_url";
                break;

            case MARKER_TYPE_TRUCK_REST:
                urlKey = "truck_rest_area_marker_content_url";
                break;

            case MARKER_TYPE_SEASONAL_LOAD:
                urlKey = "seasonal_load_marker_content_url";
                break;

            case MARKER_TYPE_ROUNDABOUT:
                urlKey = "roundabout_marker_content_url";
                break;

            case MARKER_TYPE_TRACK_MY_PLOW:
                urlKey = "track_my_plow_marker_content_url";
                break;

            case MARKER_TYPE_PUBLIC_REST_AREA:
                urlKey = "public_rest_area_marker_content_url";
                break;

            case MARKER_TYPE_REST_AREA:
                urlKey = "rest_area_marker_content_url";
                break;

            case MARKER_TYPE_CLOSURE:
                urlKey = "closures_marker_content_url";
                break;

            case MARKER_TYPE_SPECIAL_EVENT:
                urlKey = "specialevent_marker_content_url";
                break;

            case MARKER_TYPE_WEATHER_ALERT:
                urlKey = "weatheralert_marker_content_url";
                break;

            case MARKER_TYPE_WEATHER_INCIDENT:
                urlKey = "weatherIncident_marker_content_url";
                break;

            case MARKER_TYPE_EXPRESS_LANES:
                urlKey = "express_lanes_marker_content_url";
                break;

            case MARKER_TYPE_BORDER_CROSSING:
                urlKey = "bordercrossing_marker_content_url";
                break;

            case MARKER_TYPE_WEIGHT_RESTRICTION:
                urlKey = "weight_restriction_marker_content_url";
                break;

            case MARKER_TYPE_WEATHER_STATION:
                urlKey = "weather_stations_marker_content_url";
                break;

            case MARKER_TYPE_WEIGHT_STATION:
                urlKey = "weight_station_marker_content_url";
                break;

            case MARKER_TYPE_TRUCK_RAMP:
                urlKey = "truck_ramps_marker_content_url";
                break;

            case MARKER_TYPE_MARINE_WEATHER:
                urlKey = "marineweather_marker_content_url";
                break;

            case MARKER_TYPE_WRECKED_WIND:
                urlKey = "wreckhousewind_marker_content_url";
                break;

            case MARKER_TYPE_MOUNTAIN_PASS:
                urlKey = "mountainpasses_marker_content_url";
                break;

            case MARKER_TYPE_WEATHER_FORECAST:
                urlKey = "weatherforecast_marker_content_url";
                break;

            case MARKER_TYPE_WORK_ZONE:
                urlKey = "workzone_marker_content_url";
                break;

            case MARKER_TYPE_CONGESTION:
                urlKey = "congestion_marker_content_url";
                break;

            case MARKER_TYPE_DRAWBRIDGE:
                urlKey = "drawbridge_marker_content_url";
                break;

            case MARKER_TYPE_ROAD_WEATHER_ALERT:
                urlKey = "road_weather_alerts_marker_content_url";
                break;

            case MARKER_TYPE_OVER_DIMENSIONAL_LOAD:
                urlKey = "overdimensionalloads_marker_content_url";
                break;

            case MARKER_TYPE_EV_CHARGING_STATION:
                urlKey = "ev_charging_marker_content_url";
                break;

            case MARKER_TYPE_VARIABLE_SPEED:
                urlKey = "variablespeed_marker_content_url";
                break;

            case MARKER_TYPE_PA_CAMERA:
                urlKey = "pa_camera_marker_content_url";
                break;

            case MARKER_TYPE_PA_ACTIVE_ROADWORK:
                urlKey = "pa_active_roadwork_marker_content_url";
                break;

            case MARKER_TYPE_PA_PLANNED_ROADWORK:
                urlKey = "pa_planned_roadwork_marker_content_url";
                break;

            case MARKER_TYPE_PA_INCIDENT:
                urlKey = "pa_incident_marker_content_url";
                break;

            case MARKER_TYPE_RESTRICTION:
                urlKey = "weather_restrictions_marker_content_url";
                break;

            case MARKER_TYPE_PA_WEATHER_STATION:
                urlKey = "pa_weather_stations_marker_content_url";
                break;

            case MARKER_TYPE_HAZARDS:
                urlKey = "harzards_marker_content_url";
                break;

            case MARKER_TYPE_TRAVEL_ADVICE:
                urlKey = "traveladvice_marker_content_url";
                break;

            case MARKER_TYPE_SAFETY_MESSAGE:
                urlKey = "safetymessage_marker_content_url";
                break;

            case MARKER_TYPE_AIRPORT:
                urlKey = "airport_marker_content_url";
                break;

            case MARKER_TYPE_BRIDGE:
                urlKey = "bridges_marker_content_url";
                break;

            case MARKER_TYPE_WILDLIFE_ALERT:
                urlKey = "wildlife_alert_marker_content_url";
                break;

            case MARKER_TYPE_WEATHER_WARNING:
                urlKey = "weather_warning_marker_content_url";
                break;

            case MARKER_TYPE_WEATHER_CLOSURE:
                urlKey = "weatherClosure_marker_content_url";
                break;

            case MARKER_TYPE_WEATHER_REPORT:
                urlKey = "weatherreport_marker_content_url";
                break;

            case MARKER_TYPE_SCENIC_BYWAYS:
                urlKey = "scenicbyway_marker_content_url";
                break;

            case MARKER_TYPE_FERRY_TERMINAL:
                urlKey = "ferryterminal_marker_content_url";
                break;
        }
        if (urlKey.isEmpty()) {
            return "";
        }
        return TAConfigurations.getString(urlKey, "");
    }

    public static void drawDetailSnowPlowTrack(FragmentActivity activity, Canvas c, TileProjection projection, ArrayList<TrackMyPlow> snowplows, String selectedId) {
        Gson gson = new Gson();
        ArrayList<TrackMyPlow> vehicleLocations = new ArrayList<TrackMyPlow>();
        // Any failure, including bad JSON, a missing resource or a drawable that is not a
        // BitmapDrawable, is logged and ends drawing for this tile without throwing to the caller.
        try {
            if (selectedId != null) {
                // selectedId holds the selected plow as JSON. Only its vehicle ID is used, to pick
                // that plow's positions out of the full list.
                TrackMyPlow selPlow = gson.fromJson(selectedId, TrackMyPlow.class);
                if (selPlow.getVehicleID() != null) {
                    String vehicleID = selPlow.getVehicleID();
                    if (snowplows != null) {
                        //loop through 1st time for the matching vehicle id.
                        for (int i = 0; i < snowplows.size(); i++) {
                            // Vehicle IDs are compared without regard to case. Entries with no ID
                            // are skipped, so they never join a track.
                            if (snowplows.get(i).getVehicleID() != null && vehicleID.equalsIgnoreCase(snowplows.get(i).getVehicleID()))
                                vehicleLocations.add(snowplows.get(i));
                        }

                        //draw the track of the vehicle for the 2nd time based on all the locations found for it.
                        if (vehicleLocations.size() > 0) {

                            // Sorting ascending by last update time makes list order match time
                            // order, which the alpha ramp below relies on to fade older positions.
                            Collections.sort(vehicleLocations, new Comparator<TrackMyPlow>() {
                                @Override
                                public int compare(TrackMyPlow plow, TrackMyPlow plow2) {
                                    // A negative result puts plow first, so earlier updates come
                                    // first.
                                    return (int) (plow.getLastUpdated() - plow2.getLastUpdated());
                                }
                            });

                            Paint paint = new Paint();
                            TileProjection.DoublePoint pt = new TileProjection.DoublePoint(0.0, 0.0);
                            for (int i = 0; i < vehicleLocations.size(); i += 1) {
                                Drawable d;

                                Resources resources = activity.getApplicationContext().getResources();
                                d = resources.getDrawable(R.drawable.ic_snowcircle);

                                Bitmap b = ((BitmapDrawable) d).getBitmap();

                                double lat = vehicleLocations.get(i).getLatitude();
                                double log = vehicleLocations.get(i).getLongitude();

                                projection.latLngToPoint(lat, log, pt);
                                // Alpha ramps from faint to opaque across the sorted points, so
                                // the oldest point is faintest and the newest is fully opaque.
                                // With 4 points the values are 105, 155, 205 and 255: i=0 gives
                                // 200/4+55 and the last gives 200+55. Integer division keeps each
                                // value within 55..255.
                                paint.setAlpha(((i + 1) * 200) / vehicleLocations.size() + 55);

                                // The 10-pixel offset moves the bitmap's top-left corner so the
                                // icon sits around the projected point rather than starting at it.
                                c.drawBitmap(b, (float) pt.x - 10.0F, (float) pt.y - 10.0F, paint);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void drawDetailTrackMyPlowTrack(FragmentActivity activity, Canvas c, TileProjection projection, ArrayList<Snowplow> snowplows, String selectedId) {
        Gson gson = new Gson();
        ArrayList<Snowplow> vehicleLocations = new ArrayList<Snowplow>();
        try {
            if (selectedId != null) {
                Snowplow selPlow = gson.fromJson(selectedId, Snowplow.class);
                if (selPlow.getVehicleID() != null) {
                    String vehicleID = selPlow.getVehicleID();
                    if (snowplows != null) {
                        //loop through 1st time for the matching vehicle id.
                        for (int i = 0; i < snowplows.size(); i++) {
                            if (snowplows.get(i).getVehicleID() != null && vehicleID.equalsIgnoreCase(snowplows.get(i).getVehicleID()))
                                vehicleLocations.add(snowplows.get(i));
                        }

                        //draw the track of the vehicle for the 2nd time based on all the locations found for it.
                        if (vehicleLocations.size() > 0) {

                            // Ascending by last update so the newest position is drawn last and
                            // fully opaque.
                            Collections.sort(vehicleLocations, new Comparator<Snowplow>() {
                                @Override
                                public int compare(Snowplow plow, Snowplow plow2) {
                                    return (int) (plow.getLastUpdated() - plow2.getLastUpdated());
                                }
                            });

                            Paint paint = new Paint();
                            TileProjection.DoublePoint pt = new TileProjection.DoublePoint(0.0, 0.0);
                            for (int i = 0; i < vehicleLocations.size(); i += 1) {
                                Drawable d;

                                Resources resources = activity.getApplicationContext().getResources();
                                d = resources.getDrawable(R.drawable.ic_snowcircle);

                                Bitmap b = ((BitmapDrawable) d).getBitmap();

                                double lat = vehicleLocations.get(i).getLatitude();
                                double log = vehicleLocations.get(i).getLongitude();

                                projection.latLngToPoint(lat, log, pt);
                                // Same fade as the TrackMyPlow variant: with n points, point i
                                // gets (i+1)*200/n + 55, so the newest is 255.
                                paint.setAlpha(((i + 1) * 200) / vehicleLocations.size() + 55);

                                c.drawBitmap(b, (float) pt.x - 10.0F, (float) pt.y - 10.0F, paint);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void drawSnowPlowDetailTrack(FragmentActivity activity, Canvas c, TileProjection projection, ArrayList<Snowplow> snowplows) {
        new Gson();
        try {
            // Unlike the variants that take a selected ID, every entry in the list is drawn as one
            // track, so the caller must pass only one vehicle's positions.
            if (snowplows.size() > 0) {

                // This sorts the caller's list in place, so the caller sees it reordered by update
                // time afterwards.
                Collections.sort(snowplows, new Comparator<Snowplow>() {
                    @Override
                    public int compare(Snowplow plow, Snowplow plow2) {
                        return (int) (plow.getLastUpdated() - plow2.getLastUpdated());
                    }
                });

                Paint paint = new Paint();
                TileProjection.DoublePoint pt = new TileProjection.DoublePoint(0.0, 0.0);
                for (int i = 0; i < snowplows.size(); i += 1) {
                    Drawable d;

                    Resources resources = activity.getApplicationContext().getResources();
                    d = resources.getDrawable(R.drawable.ic_snowcircle);

                    Bitmap b = ((BitmapDrawable) d).getBitmap();

                    double lat = snowplows.get(i).getLatitude();
                    double log = snowplows.get(i).getLongitude();

                    projection.latLngToPoint(lat, log, pt);
                    // With a single point the alpha is 200/1+55 = 255, fully opaque.
                    paint.setAlpha(((i + 1) * 200) / snowplows.size() + 55);
                    c.drawBitmap(b, (float) pt.x - 10.0F, (float) pt.y - 10.0F, paint);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the previously drawn road-condition lines from the map and the cache before drawing
     * new ones, so repeated calls never stack duplicates.
     */
    public static void drawRoadConditionPolylines(GoogleMap map) {
        try {
            if (CurrentMapObjects.getInstance().getRoadConditionPolylines() != null) {
                for (Polyline line : CurrentMapObjects.getInstance().getRoadConditionPolylines()) {
                    line.remove();
                }
                CurrentMapObjects.getInstance().getRoadConditionPolylines().clear();
            }
            if (CurrentServerResponses.getInstance().getRoadConditions() != null) {
                PolylineOptions opt;
                for (RoadCondition rc : CurrentServerResponses.getInstance().getRoadConditions()) {
                    opt = new PolylineOptions();
                    // Color.parseColor throws on a malformed color. The catch below then stops
                    // drawing the remaining conditions.
                    opt.color(Color.parseColor(rc.getColor()));
                    opt.width(Convert.dpToPx(rc.getWidth()));
                    opt.zIndex(1);
                    opt.endCap(new RoundCap());
                    opt.startCap(new RoundCap());
                    opt.jointType(JointType.ROUND);

                    // A condition without an encoded polyline still produces a polyline with no
                    // points.
                    if (rc.getEncodedPolyline() != null && !rc.getEncodedPolyline().isEmpty()) {
                        List<Point> points = Utilities.decodeGPSPointsForRoute(rc.getEncodedPolyline());
                        for (int i = 0; i < points.size(); i++) {
                            opt.add(new LatLng(points.get(i).getLat(), points.get(i).getLog()));
                        }

                    }
                    // Lines are added to the map only while the cache list exists and a map is
                    // given. Otherwise nothing is drawn for that condition.
                    if (CurrentMapObjects.getInstance().getRoadConditionPolylines() != null) {
                        if (map != null)
                            CurrentMapObjects.getInstance().getRoadConditionPolylines().add(map.addPolyline(opt));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only toggles visibility, so the cached lines can be shown again without redrawing them.
     */
    public static void hideRoadConditionPolylines() {
        if (CurrentMapObjects.getInstance().getRoadConditionPolylines() != null) {
            for (Polyline line : CurrentMapObjects.getInstance().getRoadConditionPolylines()) {
                line.setVisible(false);
            }
        }
    }

    public static void showRoadConditionPolylines() {
        if (CurrentMapObjects.getInstance().getRoadConditionPolylines() != null) {
            for (Polyline line : CurrentMapObjects.getInstance().getRoadConditionPolylines()) {
                line.setVisible(true);
            }
        }
    }
    /**
     * Several type codes share one icon, and any unlisted type falls back to the incident icon.
     */
    public static int getIconImageByClusterType(int type) {
        switch (type) {
            case MARKER_TYPE_INCIDENT:
                return R.drawable.ic_marker_incident;

            case MARKER_TYPE_CONSTRUCTION:
                return R.drawable.ic_marker_construction;

            case MARKER_TYPE_ROAD_WORK:
            case MARKER_TYPE_PA_ACTIVE_ROADWORK:
                return R.drawable.ic_marker_roadwork;

            case MARKER_TYPE_SPECIAL_EVENT:
                return R.drawable.ic_marker_special_event;

            case MARKER_TYPE_ROAD_WEATHER_ALERT:
                return R.drawable.ic_marker_road_weather_alerts;

            case MARKER_TYPE_WEATHER_ALERT:
            case MARKER_TYPE_WEATHER_REPORT:
                return R.drawable.ic_marker_weatheralert;

            case MARKER_TYPE_WEATHER_WARNING:
                return R.drawable.ic_marker_weatherwarning;

            case MARKER_TYPE_WEATHER_INCIDENT:
                return R.drawable.ic_marker_severe_weather;

            case MARKER_TYPE_WEATHER_STATION:
            case MARKER_TYPE_PA_WEATHER_STATION:
                return R.drawable.ic_marker_weatherstation;

            case MARKER_TYPE_WEATHER_CLOSURE:
                return R.drawable.ic_marker_weatherclosures;

            case MARKER_TYPE_PA_PLANNED_ROADWORK:
                return R.drawable.ic_marker_future_event;

            case MARKER_TYPE_CLOSURE:
                return R.drawable.ic_marker_closure;

        }
        return R.drawable.ic_marker_incident;
    }
}

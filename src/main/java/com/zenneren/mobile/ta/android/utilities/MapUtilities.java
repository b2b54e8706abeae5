package com.zenneren.mobile.ta.android.utilities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.androidmapsextensions.Polygon;
import com.androidmapsextensions.Polyline;
import com.androidmapsextensions.PolylineOptions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.Polylines;
import com.zenneren.mobile.ta.android.json.WayPoints;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Map drawing helpers and lookups from event or layer identifiers to marker titles and icons. The
 * drawing helpers queue work onto the UI thread rather than touching the map directly.
 */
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
                wayPointMarkerOptions.clusterGroup(5);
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
}

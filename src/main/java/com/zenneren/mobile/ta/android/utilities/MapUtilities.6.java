package com.zenneren.mobile.ta.android.utilities;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentActivity;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.androidmapsextensions.PolygonOptions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.Construction;
import com.zenneren.mobile.ta.android.json.PAActiveRoadWork;
import com.zenneren.mobile.ta.android.json.PAPlannedRoadWork;
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.WeatherAlert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers that frame the camera on an event's geometry and draw event layers as markers and
 * polygons, recording each added map object in CurrentMapObjects.
 */
public class MapUtilities {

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
                } catch (IllegalStateException igae) {
                    igae.printStackTrace();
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
                } catch (IllegalStateException igae) {
                    igae.printStackTrace();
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
                markerOptions.clusterGroup(104);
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
                markerOptions.clusterGroup(105);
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
                    markerOptions.clusterGroup(218);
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
                    markerOptions.clusterGroup(18);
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

}

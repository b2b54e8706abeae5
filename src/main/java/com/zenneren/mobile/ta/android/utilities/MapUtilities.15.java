package com.zenneren.mobile.ta.android.utilities;
import android.graphics.Bitmap;
import androidx.fragment.app.FragmentActivity;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.Airport;
import com.zenneren.mobile.ta.android.json.Ferry;
import com.zenneren.mobile.ta.android.json.FerryTerminal;
import com.zenneren.mobile.ta.android.json.Roundabout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Draws layer markers and tracks the created markers in CurrentMapObjects so they can later be
 * hidden or removed.
 */
public class MapUtilities {

    /**
     * A null list draws nothing. The list is copied first so the loop is unaffected by later
     * changes to the caller's list.
     */
    public static void drawAirportMarkers(FragmentActivity fragmentContext, GoogleMap amagm, String maplayertitle, ArrayList<Airport> airportArray) {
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

                int clusterGroup = 114;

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

                marker = amagm.addMarker(amaMarker);
                CurrentMapObjects.getInstance().getAirportMarkers().add(marker);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Unlike airports and ferries, every roundabout gets its own title, icon and z-index lookup;
     * nothing is cached between items.
     */
    public static void drawRoundaboutMarkers(FragmentActivity fragmentContext, GoogleMap amagm, String maplayertitle, ArrayList<Roundabout> roundaboutArray) {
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

                int clusterGroup = 24;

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

                marker = amagm.addMarker(amaMarker);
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
    public static void drawFerryMarkers(FragmentActivity fragmentContext, GoogleMap amagm, String maplayertitle, ArrayList<Ferry> ferryArray) {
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

                int clusterGroup = 11;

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

                marker = amagm.addMarker(amaMarker);
                CurrentMapObjects.getInstance().getFerryMarkers().add(marker);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Each terminal gets its own title, icon and z-index; nothing is cached between items.
     */
    public static void drawFerryTerminalMarkers(FragmentActivity fragmentContext, GoogleMap amagm, String maplayertitle, ArrayList<FerryTerminal> ferryTerminalArray) {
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

                int clusterGroup = 122;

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

                marker = amagm.addMarker(amaMarker);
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
    public static void drawTintMarker(FragmentActivity fragmentContext, GoogleMap amagm, Bitmap markerBitmap, LatLng latLng, int clusterGroup) {
        final MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.anchor(0.5f, 1f);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(markerBitmap));
        markerOptions.clusterGroup(clusterGroup);

        fragmentContext.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        Marker markerT = amagm.addMarker(markerOptions);
                        // The cluster group decides where the new marker is stored
                        if (clusterGroup == 4) {
                            CurrentMapObjects.getInstance().getIncidentMarkers().add(markerT);
                        } else if (clusterGroup == 2) {
                            CurrentMapObjects.getInstance().setStartMarker(markerT);
                        } else if (clusterGroup == 3) {
                            CurrentMapObjects.getInstance().setEndMarker(markerT);
                        } else if (clusterGroup == 5) {
                            CurrentMapObjects.getInstance().getWayPointMarkers().add(markerT);
                        } else if (clusterGroup == 6) {
                            CurrentMapObjects.getInstance().setActualEndMarker(markerT);
                        } else if (clusterGroup == 62) {
                            CurrentMapObjects.getInstance().setWayPointMapStartMarker(markerT);
                        } else if (clusterGroup == 63) {
                            CurrentMapObjects.getInstance().setWayPointMapEndMarker(markerT);
                        } else if (clusterGroup == 65) {
                            CurrentMapObjects.getInstance().getWayPointMapWayPointMarkers().add(markerT);
                        }
                    }
                });
    }
}

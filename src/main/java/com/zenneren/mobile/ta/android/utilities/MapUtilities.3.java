package com.zenneren.mobile.ta.android.utilities;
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
import com.zenneren.mobile.ta.android.json.Aerodromes;
import com.zenneren.mobile.ta.android.json.ClosureOnRoad;
import com.zenneren.mobile.ta.android.json.ExpressLanes;
import com.zenneren.mobile.ta.android.json.Incidents;
import com.zenneren.mobile.ta.android.json.OldCurveSpeed;
import com.zenneren.mobile.ta.android.json.Snowplow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MapUtilities {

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
                    markerOptions.clusterGroup(4);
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
                markerOptions.clusterGroup(106);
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
                markerOptions.clusterGroup(66);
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
                markerOptions.clusterGroup(14);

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
                markerOptions.clusterGroup(70);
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
                markerOptions.clusterGroup(71);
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
                markerOptions.clusterGroup(99);
                markerOptions.zIndex(getZMarkerIndex(gson.toJson(item), "curvespeed"));
                final Marker marker = googleMap.addMarker(markerOptions);
                CurrentMapObjects.getInstance().getCurveSpeedMarkers().add(marker);
            }
        }
    }

}

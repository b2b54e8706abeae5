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
import com.zenneren.mobile.ta.android.json.MountainPass;
import com.zenneren.mobile.ta.android.json.TruckRest;
import com.zenneren.mobile.ta.android.json.WeatherForecast;
import com.zenneren.mobile.ta.android.json.WreckedWind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MapUtilities {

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
                markerOptions.clusterGroup(22);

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
                markerOptions.clusterGroup(82);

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
                markerOptions.clusterGroup(81);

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
                markerOptions.clusterGroup(83);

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

}

package com.zenneren.mobile.ta.android.utilities;

import android.util.Log;
import androidx.fragment.app.FragmentActivity;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.MarkerOptions;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.EVChargingStation;
import com.zenneren.mobile.ta.android.json.OverDimensionalLoad;
import com.zenneren.mobile.ta.android.json.PenndotBridge;
import com.zenneren.mobile.ta.android.json.RoadWeatherAlert;
import com.zenneren.mobile.ta.android.json.RoadWork;
import com.zenneren.mobile.ta.android.json.ScenicByways;
import com.zenneren.mobile.ta.android.json.ServicePlaza;
import com.zenneren.mobile.ta.android.json.TollPlaza;
import com.zenneren.mobile.ta.android.json.WeatherIncident;
import com.zenneren.mobile.ta.android.json.WeatherWarning;
import com.zenneren.mobile.ta.android.json.WildlifeAlert;

import java.util.ArrayList;

/**
 * Each draw method turns one layer's items into map markers and appends every added marker to that
 * layer's list in CurrentMapObjects. Nothing is removed here, so calling a method twice without
 * clearing that list leaves two markers per item.
 */
public class MapUtilities {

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
                markerOptions.clusterGroup(121);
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
                // Cluster group 95 is used only by road weather alerts.
                markerOptions.clusterGroup(95);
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
                markerOptions.clusterGroup(117);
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
                markerOptions.clusterGroup(116);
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
                markerOptions.clusterGroup(101);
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
                markerOptions.clusterGroup(102);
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
                markerOptions.clusterGroup(96);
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
                markerOptions.clusterGroup(100);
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
                // Cluster group 17 is used only by road work.
                markerOptions.clusterGroup(17);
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
                markerOptions.clusterGroup(97);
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
                // Cluster group 69 is used only by weather incidents.
                markerOptions.clusterGroup(69);
                markerOptions.zIndex(getZMarkerIndex(gson.toJson(weIncident), "weatherIncident"));
                CurrentMapObjects.getInstance().getWeatherIncidentMarkers().add(map.addMarker(markerOptions));
            }
        }

    }
}

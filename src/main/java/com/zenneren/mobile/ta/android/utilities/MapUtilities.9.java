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
import com.zenneren.mobile.ta.android.json.BorderWaitTime;
import com.zenneren.mobile.ta.android.json.BorderWaitTimePort;
import com.zenneren.mobile.ta.android.json.Cameras;
import com.zenneren.mobile.ta.android.json.RadioEvent;
import com.zenneren.mobile.ta.android.json.SpecialEvent;
import com.zenneren.mobile.ta.android.json.WeatherClosure;
import com.zenneren.mobile.ta.android.json.WeatherReport;
import com.zenneren.mobile.ta.android.json.WeatherStation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Draws map markers for each feed layer. Every marker it adds is also recorded in the matching
 * CurrentMapObjects list, so it can be found or removed later. A null input list or object draws
 * nothing and leaves those lists unchanged.
 */
public class MapUtilities {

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
                markerOptions.clusterGroup(119);

                // The z-index comes from the item's JSON and the layer name, so layers stack in a
                // consistent order.
                markerOptions.zIndex(getZMarkerIndex(gson.toJson(closure), layerName));

                Marker currentWeatherClosureMarker = map.addMarker(markerOptions);
                CurrentMapObjects.getInstance().getWeatherIncidentMarkers().add(currentWeatherClosureMarker);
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
                markerOptions.clusterGroup(120);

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
                markerOptions.clusterGroup(91);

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
                markerOptions.clusterGroup(77);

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
                markerOptions.clusterGroup(108);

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
                markerOptions.clusterGroup(67);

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
                    markerOptions.clusterGroup(103);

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
                    markerOptions.clusterGroup(10);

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

                    markerOptions.clusterGroup(12);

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
}

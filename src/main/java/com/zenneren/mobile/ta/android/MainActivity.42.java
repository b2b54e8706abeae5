/*
 * Shows and hides the map layers of a traveller information screen each time a layer switch is
 * toggled. A single method reads the switch's string tag and its checked state. Checked means the
 * layer is on, so the method removes that layer's markers, polylines, legend and cached tiles.
 * Unchecked means it is off, so the method draws it again from server data already held in
 * CurrentServerResponses. Everything drawn is recorded in the CurrentMapObjects singleton, so a
 * later toggle can clear exactly those objects. Afterwards the new state is written to
 * TAConfigurations under the switch's config key and read back into the switch.
 */
package com.zenneren.mobile.ta.android;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.LinearLayout;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.TileOverlay;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import java.util.ArrayList;

/**
 * The listed interfaces register the activity for text to speech start-up, map SDK start-up and
 * permission results. The layer toggling below uses only the fields declared here, the two cache
 * singletons, MapUtilities and TAConfigurations.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener,
        OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {
    /**
     * Bar of forecasted driving mode choices. It is made visible only on the path that turns
     * forecasted driving on, and hidden when that layer turns off. It may be null, so every use is
     * guarded.
     */
    private ConstraintLayout forecastedModes;
    /**
     * Legend panels, one per layer that needs a colour key. Turning a base layer on sets its own
     * legend VISIBLE and the competing ones GONE, so normally at most one legend shows at a time.
     * The traffic, road condition and tow zone legends are dereferenced without a null check on
     * several paths, so they must exist before any toggle runs.
     */
    private LinearLayout legendForecastedDrivingLayout;
    private LinearLayout legendRoadConditionLayout;
    private LinearLayout legendSeasonalLoadsLayout;
    private LinearLayout legendTowZoneLayout;
    private LinearLayout legendTrackMyPlowHistoryLayout;
    private LinearLayout legendTrafficLayout;
    private LinearLayout legendWinterRoadZoneLayout;
    /**
     * Map passed to every draw call. On the traffic paths it is also used to switch the map's
     * built-in traffic layer, and there it is guarded against null.
     */
    private GoogleMap mapView;
    /**
     * Milepost tile overlays. Toggling them in either direction only clears the tile cache, which
     * makes the overlay request its tiles again. What those tiles then show is decided by the
     * overlay's tile provider, not by the toggle.
     */
    private TileOverlay milepostOverlay;
    private TileOverlay paMilepostOverlay;
    /**
     * Its cached tiles are dropped whenever road conditions turn on or off. The road condition
     * polylines are drawn and hidden separately through MapUtilities.
     */
    private TileOverlay roadConditionTileOverlay;
    /**
     * Sub-type selections, here for closures and on the next line for congestion. Each is handed
     * to its draw call so that only the chosen kinds of item appear. This method only reads these
     * lists and never changes them.
     */
    private ArrayList<String> selectedSubClosures;
    private ArrayList<String> selectedSubCongestion;
    /**
     * Snow plow tile overlay. Its cache is cleared when either the snowplow layer or the
     * track_my_plow layer is turned off. Nothing in the on paths touches it.
     */
    private TileOverlay snowPlowTileOverlay;
    /**
     * History tiles for track my plow. They are cleared together with the history legend when that
     * layer turns off.
     */
    private TileOverlay tackMyPlowHistoryOverlay;
    /**
     * Traffic tiles. They are used instead of the map's built-in traffic layer only when
     * enable_map_tiles is true and android_traffic_tiles_url is non-empty.
     */
    private TileOverlay trafficTileOverlay;
    /**
     * More sub-type filters, each passed as the last argument to exactly one draw call: incidents,
     * the pa_incident layer, cameras, EV charging, the penndotbridges layer, road work, weather
     * reports and restrictions.
     */
    private ArrayList<String> selectedSubIncidentModes;
    private ArrayList<String> selectedSubIncidentModesForTurnpike;
    private ArrayList<String> selectedSubCameraModes;
    private ArrayList<String> selectedSubEVModes;
    private ArrayList<String> selectedSubPennDotModes;
    private ArrayList<String> selectedSubRoadWorkModes;
    private ArrayList<String> selectedSubWeatherReportModes;
    private ArrayList<String> selectedSubRestrictionModes;

    /**
     * Flips one layer between shown and hidden. parentLayout is the row holding the switch and may
     * be null. If layerButton is null, a new switch is built from configKey. configKey names the
     * stored visibility flag. The switch's checked state on entry picks the branch, and both the
     * stored flag and the switch end up holding the opposite of that entry state.
     */
    private void toggleLayerButton(View parentLayout, SwitchCompat layerButton, final String configKey) {
        // With a null key nothing happens at all, including the flag update and the accessibility
        // text.
        if (configKey != null) {
            if (layerButton == null) {
                // Without a switch, the tag comes from the key: the key is split on underscores
                // and the second piece is used. For example, "layer_camera" gives the pieces
                // "layer" and "camera", so the tag becomes "camera".
                String[] configItems = configKey.split("_");
                layerButton = new SwitchCompat(this);
                // A key with no underscore splits into one piece, and the new switch gets no tag.
                if(configItems.length >= 2) {
                    layerButton.setTag(configItems[1]);
                }
                // The new switch starts from the stored flag, and a missing flag reads as true. So
                // a key that was never saved counts as a visible layer, and this call hides it.
                layerButton.setChecked(TAConfigurations.getBoolean(configKey, true));
            }

            // Checked on entry means the layer is currently shown, so this branch removes whatever
            // the tag drew. Removal runs even when enable_feature_overlapped_marker is set; only
            // drawing is skipped in that mode.
            if (layerButton.isChecked()) {
                // Road conditions use both polylines and an optional tile overlay, so both are
                // removed together with the legend. The overlay is checked for null because it may
                // not have been created.
                if (layerButton.getTag().equals("road_condition")) {
                    legendRoadConditionLayout.setVisibility(View.GONE);
                    if (roadConditionTileOverlay != null)
                        roadConditionTileOverlay.clearTileCache();
                    MapUtilities.hideRoadConditionPolylines();
                    // A layer can bring a linked marker layer with it through a
                    // "<tag>_associated_layer_ids" setting. Those markers are removed with the
                    // parent only when their own visibility flag is false, which is also the only
                    // case in which the parent's on path draws them. When the flag is true or
                    // unset, the markers are left for their own switch to manage.
                    if(TAConfigurations.getString("road_condition_feature_data_associated_layer_ids", "").equalsIgnoreCase("aerodrome")) {
                        if(!TAConfigurations.getBoolean("aerodrome_visibility", true)) {
                            MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getAerodromeMarkers());
                        }
                    }
                } else if (layerButton.getTag().equals("weatherradar")) {
                    // Weather radar is handled entirely by dedicated methods in both directions.
                    // No markers or polylines are cleared here for it.
                    turnOffWeatherRadarToggleButton();
                } else if (layerButton.getTag().equals("towzone")) {
                    // Turning tow zones off hides the tow zone legend, runs the seasonal load
                    // helper and removes the tow zone polylines. Tow yard markers are also removed
                    // when they came with this layer.
                    legendTowZoneLayout.setVisibility(View.GONE);
                    turnOffSesonalLoadLegendAndPolyline();
                    MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getTowZonePolylines());
                    // Same linked-layer rule as for road conditions: tow yard markers go only when
                    // towyard_visibility is false. equalsIgnoreCase means the associated ids
                    // setting must hold exactly "towyard", in any letter case, not a list
                    // containing it.
                    if(TAConfigurations.getString("towzone_associated_layer_ids", "").equalsIgnoreCase("towyard")) {
                        if(!TAConfigurations.getBoolean("towyard_visibility", true)) {
                            MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTowYardMarkers());
                        }
                    }
                } else if (layerButton.getTag().equals("parkways")) {
                    // Parkways have no legend and no linked layer, so only their polylines are
                    // removed.
                    MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getParkwayPolylines());
                } else if (layerButton.getTag().equals("forcasteddriving")) {
                    // Off hides both the forecasted driving legend and the mode bar that the on
                    // path shows.
                    legendForecastedDrivingLayout.setVisibility(View.GONE);
                    MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getForecastedDrivingPolylines());
                    if(forecastedModes != null) forecastedModes.setVisibility(View.GONE);
                } else if (layerButton.getTag().equals("closures_polyline")) {
                    // The closure polyline layer may carry two linked marker layers. Each is
                    // tested with contains rather than equalsIgnoreCase, so the associated ids
                    // setting can list more than one id.
                    MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getClosurePolylines());
                    if(TAConfigurations.getString("closures_polyline_associated_layer_ids", "").contains("closures")) {
                        if(!TAConfigurations.getBoolean("closures_visibility", true)) {
                            MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getClosureMarkers());
                        }
                    }
                    // Future closure markers follow the same rule, keyed on
                    // futureclosures_visibility.
                    if(TAConfigurations.getString("closures_polyline_associated_layer_ids", "").contains("futureclosures")) {
                        if(!TAConfigurations.getBoolean("futureclosures_visibility", true)) {
                            MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getFutureClosureMarkers());
                        }
                    }
                } else if (layerButton.getTag().equals("winterroadzone")) {
                    // The winter road zone legend may be absent, hence the guard. Its polylines
                    // and markers are removed through one helper.
                    if (legendWinterRoadZoneLayout != null) legendWinterRoadZoneLayout.setVisibility(View.GONE);
                    turnOffWinterRoadZonePolylineAndMarkers();
                } else if (layerButton.getTag().equals("evacuationroutes")) {
                    MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getEvacuationRoutesPolylines());
                } else if (layerButton.getTag().equals("traffic")) {
                    // Traffic comes from one of two sources. When map tiles are enabled and a tile
                    // URL is configured, the tile overlay's cache is cleared. Otherwise the map's
                    // built-in traffic layer is switched off. The on path tests the same
                    // condition, so both directions act on the same source as long as the settings
                    // do not change in between.
                    legendTrafficLayout.setVisibility(View.GONE);
                    if(TAConfigurations.getBoolean("enable_map_tiles", false) && !TAConfigurations.getString("android_traffic_tiles_url", "").isEmpty()) {
                        if (trafficTileOverlay != null) {
                            trafficTileOverlay.clearTileCache();
                        }
                    }
                    else if (mapView != null) mapView.setTrafficEnabled(false);
                } else if (layerButton.getTag().equals("milepost")) {
                    // Milepost layers are tile overlays only. Both directions just drop the cached
                    // tiles.
                    if (milepostOverlay != null) milepostOverlay.clearTileCache();
                } else if (layerButton.getTag().equals("pa_milepost")) {
                    if (paMilepostOverlay != null) paMilepostOverlay.clearTileCache();
                } else if (layerButton.getTag().equals("camera")) {
                    // From here most tags follow one pattern: remove the markers recorded for that
                    // tag in CurrentMapObjects. The server lists in CurrentServerResponses are
                    // left alone, so turning the layer back on redraws from the same cached data.
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getCameraMarkers());
                } else if (layerButton.getTag().equals("pa_camera")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getPaCameraMarkers());
                } else if (layerButton.getTag().equals("incident")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getIncidentMarkers());
                } else if (layerButton.getTag().equals("pa_incident")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getPaIncidentMarkers());
                } else if (layerButton.getTag().equals("snowplow")) {
                    // Turning snowplow off also empties the cached plow detail responses and
                    // clears the plow tile overlay. As a result, no plow details stay cached while
                    // the layer is hidden.
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getSnowPlowMarkers());
                    CurrentServerResponses.getInstance().getSnowPlowDetailResponse().clear();
                    if (snowPlowTileOverlay != null) snowPlowTileOverlay.clearTileCache();
                } else if (layerButton.getTag().equals("express_lanes")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getExpressLanesMarkers());
                } else if (layerButton.getTag().equals("curvespeed")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getCurveSpeedMarkers());
                    // Curve speed can have polylines as well as markers. The polylines are cleared
                    // only when at least one was recorded.
                    if (CurrentMapObjects.getInstance().getCurveSpeedPolylines().size() > 0)
                        MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getCurveSpeedPolylines());
                } else if (layerButton.getTag().equals("traffic_speed")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTrafficSpeedMarkers());
                } else if (layerButton.getTag().equals("aerodrome")) {
                    // This is the same aerodrome marker list that road conditions clear and redraw
                    // through their linked-layer rule.
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getAerodromeMarkers());
                } else if (layerButton.getTag().equals("infocenter")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWelcomeCenterMarkers());
                } else if (layerButton.getTag().equals("roadwork")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getRoadWorkMarkers());

                } else if (layerButton.getTag().equals("pa_active_roadwork")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getPaActiveRoadWorkMarkers());
                } else if (layerButton.getTag().equals("pa_planned_roadwork")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getPaPlannedRoadWorkMarkers());
                } else if (layerButton.getTag().equals("construction")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getConstructionMarkers());
                } else if (layerButton.getTag().equals("closures")) {
                    // This is the closure marker list that closures_polyline also clears when its
                    // linked closures are off.
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getClosureMarkers());
                } else if (layerButton.getTag().equals("futureclosures")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getFutureClosureMarkers());
                } else if (layerButton.getTag().equals("futureconstruction")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getFutureConstructionMarkers());
                } else if (layerButton.getTag().equals("specialevent")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getSpecialEventMarkers());
                } else if (layerButton.getTag().equals("scenicbyway")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getScenicBywaysMarkers());
                } else if (layerButton.getTag().equals("weatheralert")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWeatherAlertMarkers());
                } else if (layerButton.getTag().equals("road_weather_alerts")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getRoadWeatherAlertMarkers());
                } else if (layerButton.getTag().equals("weather_warning")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWeatherWarningMarkers());
                } else if (layerButton.getTag().equals("wildlife_alert")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWildlifeAlertMarkers());
                } else if (layerButton.getTag().equals("weatherIncident")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWeatherIncidentMarkers());
                } else if (layerButton.getTag().equals("weatherClosure")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWeatherClosureMarkers());
                } else if (layerButton.getTag().equals("weatherreport")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWeatherReportMarkers());
                } else if (layerButton.getTag().equals("radioevent")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getRadioEventMarkers());
                } else if (layerButton.getTag().equals("weather_stations")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWeatherStationMarkers());
                } else if (layerButton.getTag().equals("pa_weather_stations")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getPaWeatherStationMarkers());
                } else if (layerButton.getTag().equals("ferries")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getFerryMarkers());
                } else if (layerButton.getTag().equals("ferryterminal")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getFerryTerminalMarkers());
                } else if (layerButton.getTag().equals("border_wait_times")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getBorderWaitTimeMarkers());
                } else if (layerButton.getTag().equals("bordercrossing")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getBorderCrossingMarkers());
                } else if (layerButton.getTag().equals("congestion")) {
                    // Congestion markers are removed in full, whatever sub-types
                    // selectedSubCongestion chose when they were drawn.
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getCongestionMarkers());
                } else if (layerButton.getTag().equals("overdimensionalloads")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getOverDimensionalLoadMarkers());
                } else if (layerButton.getTag().equals("ev_charging")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getEVChargingStationMarkers());
                } else if (layerButton.getTag().equals("penndotbridges")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getPenndotBridgeMarkers());
                } else if (layerButton.getTag().equals("tollplaza")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTollPlazaMarkers());
                } else if (layerButton.getTag().equals("serviceplaza")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getServicePlazaMarkers());
                } else if (layerButton.getTag().equals("workzone")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWorkzoneMarkers());
                } else if (layerButton.getTag().equals("drawbridge")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getDrawbridgeMarkers());
                } else if (layerButton.getTag().equals("detour")) {
                    // Detours are polylines only. The size check skips the clear call when none
                    // were drawn.
                    if (CurrentMapObjects.getInstance().getDetourPolylines().size() > 0)
                        MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getDetourPolylines());
                } else if (layerButton.getTag().equals("weight_restriction")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWeightRestrictionMarkers());
                } else if (layerButton.getTag().equals("height")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getHeightRestrictionMarkers());
                } else if (layerButton.getTag().equals("bridge_restriction")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getBridgeRestrictionMarkers());
                } else if (layerButton.getTag().equals("message_sign")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getMessageSignMarkers());
                } else if (layerButton.getTag().equals("harzards")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getHazardMarkers());
                } else if (layerButton.getTag().equals("traveladvice")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTravelAdviceMarkers());
                } else if (layerButton.getTag().equals("safetymessage")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getSafetyMessageMarkers());
                } else if (layerButton.getTag().equals("variablespeed")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getVariableSpeedMarkers());
                } else if (layerButton.getTag().equals("truck_parking")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTruckParkingMarkers());
                } else if (layerButton.getTag().equals("truck_restriction")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTruckRestrictionMarkers());
                } else if (layerButton.getTag().equals("weather_restrictions")) {
                    // Restriction markers are always removed. The restriction polylines are
                    // removed only when the associated ids setting is exactly
                    // weather_restrictions_polyline, the same test the on path uses before drawing
                    // them.
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getRestrictionMarkers());
                    if(TAConfigurations.getString("weather_restrictions_associated_layer_ids", "").equalsIgnoreCase("weather_restrictions_polyline")) {
                        MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getWeatherRestrictionPolylines());
                    }
                } else if (layerButton.getTag().equals("truck_rest_area")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTruckRestMarkers());
                } else if (layerButton.getTag().equals("seasonal_load")) {
                    // Seasonal loads are drawn either as polylines with a legend or as plain
                    // markers, chosen by seasonal_load_marker_type. Only the value "polyline", in
                    // any letter case, selects polylines; an empty or any other value means
                    // markers. The on path applies the same test.
                    if(!TAConfigurations.getString("seasonal_load_marker_type", "").isEmpty() && 
                            TAConfigurations.getString("seasonal_load_marker_type", "").equalsIgnoreCase("polyline")) {
                        MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getSeasonalLoadPolylines());
                        if (legendSeasonalLoadsLayout != null) legendSeasonalLoadsLayout.setVisibility(View.GONE);
                    } else {
                        MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getSeasonalLoadMarkers());
                    }
                } else if (layerButton.getTag().equals("truck_inspection")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTruckInspectionMarkers());
                } else if (layerButton.getTag().equals("parkride")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getParkRideMarkers());
                } else if (layerButton.getTag().equals("septa")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getSeptaMarkers());
                } else if (layerButton.getTag().equals("weight_station")) {
                    // weight_station clears the same marker list as truck_inspection, so turning
                    // either tag off removes markers drawn for the other.
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTruckInspectionMarkers());
                } else if (layerButton.getTag().equals("truck_ramps")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTruckRampMarkers());
                } else if (layerButton.getTag().equals("marineweather")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getMarineWeatherMarkers());
                } else if (layerButton.getTag().equals("wreckhousewind")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWreckedWindMarkers());
                } else if (layerButton.getTag().equals("weatherforecast")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWeatherForecastMarkers());
                } else if (layerButton.getTag().equals("mountainpasses")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getMountainPassMarkers());
                } else if (layerButton.getTag().equals("roundabout")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getRoundaboutMarkers());
                } else if (layerButton.getTag().equals("airport")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getAirportMarkers());
                } else if (layerButton.getTag().equals("bridges")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getBridgeMarkers());
                } else if (layerButton.getTag().equals("public_rest_area")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getPublicRestMarkers());
                } else if (layerButton.getTag().equals("rest_area")) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getRestAreaMarkers());
                } else if (layerButton.getTag().equals("track_my_plow")) {
                    // Track my plow off resets everything this layer keeps: its markers, the
                    // breadcrumb data (set to null), the cached plow details, both plow tile
                    // overlays and the history legend.
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTrackMyPlowMarkers());
                    CurrentMapObjects.getInstance().setCurrentSnowPlowBreadCrumbData(null);
                    CurrentServerResponses.getInstance().getSnowPlowDetailResponse().clear();
                    if (snowPlowTileOverlay != null) snowPlowTileOverlay.clearTileCache();
                    if (tackMyPlowHistoryOverlay != null) tackMyPlowHistoryOverlay.clearTileCache();
                    if (legendTrackMyPlowHistoryLayout != null) legendTrackMyPlowHistoryLayout.setVisibility(View.GONE);
                }
            } else {   // if layerButton is disabled draw its markers
                 // Unchecked on entry means the layer is hidden, so this branch draws it. Base
                 // layers and tile layers are handled first, whatever the overlapped-marker
                 // setting; ordinary point layers are handled further down.
                 if (layerButton.getTag().equals("road_condition")) {
                     // Road conditions act as a base layer. They hide the traffic, seasonal load,
                     // tow zone and winter zone legends, show their own, and switch off tow zones,
                     // winter road zones, traffic and track my plow. They also switch off
                     // forecasted driving and parkways when those features are enabled.
                     legendTrafficLayout.setVisibility(View.GONE);
                     legendRoadConditionLayout.setVisibility(View.VISIBLE);
                     turnOffSesonalLoadLegendAndPolyline();
                     if (legendTowZoneLayout != null) legendTowZoneLayout.setVisibility(View.GONE);
                     turnOffTowZoneToggleButton();
                     // Forecasted driving is switched off only when its feature flag is set. With
                     // the flag unset, its switch is assumed never to be on.
                     if (TAConfigurations.getBoolean("enable_feature_forcasteddriving", false))
                         turnOffForecastedDrivingToggleButton();
                     if (legendWinterRoadZoneLayout != null) legendWinterRoadZoneLayout.setVisibility(View.GONE);
                     turnOffWinterRoadZoneToggleButton();
                     // Old tiles are dropped before the polylines are drawn, so the overlay
                     // reloads after this change.
                     if (roadConditionTileOverlay != null) roadConditionTileOverlay.clearTileCache(); //remove any previous map tiles
                     MapUtilities.drawRoadConditionPolylines(mapView);
                     turnOffTrafficConditionsToggleButton();
                     turnOffTrackMyPlowIfNeeded();
                     // Linked aerodrome markers are drawn with road conditions when
                     // aerodrome_visibility is false. As before every draw in this method, they
                     // are cleared first, so a repeated on replaces the markers instead of adding
                     // a second set.
                     if(TAConfigurations.getString("road_condition_feature_data_associated_layer_ids", "").equalsIgnoreCase("aerodrome")) {
                         if(!TAConfigurations.getBoolean("aerodrome_visibility", true)) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getAerodromeMarkers());
                             String title = getLayerTitle("Aerodromes");
                             // getLayerTitle looks up a display name and may give null. The string
                             // resource is then used, so a title is always passed.
                             if (title == null) title = getString(R.string.road_condition_pop_up_title);
                             MapUtilities.drawAerodromesMarkers(this, mapView, title, CurrentServerResponses.getInstance().getAerodromes());
                         }
                     }
                     // The parkway switch is touched only when the parkway feature is enabled.
                     if (TAConfigurations.getBoolean("enable_feature_parkways", false))
                         turnOffParkwayToggleButton();
                 } else if (layerButton.getTag().equals("weatherradar")) {
                     // Radar drawing is delegated entirely to its own method.
                     turnOnWeatherRadarViews();
                 } else if (layerButton.getTag().equals("towzone")) {
                     // Tow zones hide the traffic, road condition, seasonal load and winter zone
                     // legends and show their own. They then draw from the cached tow zone list
                     // and switch off traffic, road conditions, winter road zones and track my
                     // plow.
                     legendTrafficLayout.setVisibility(View.GONE);
                     legendRoadConditionLayout.setVisibility(View.GONE);
                     turnOffSesonalLoadLegendAndPolyline();
                     legendTowZoneLayout.setVisibility(View.VISIBLE);
                     if (legendWinterRoadZoneLayout != null) legendWinterRoadZoneLayout.setVisibility(View.GONE);
                     turnOffWinterRoadZoneToggleButton();
                     MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getTowZonePolylines());
                     // getLayerTitleById looks up by tag id, while getLayerTitle takes a display
                     // name such as "Tow yard". Each may give null, so every call falls back to a
                     // string resource.
                     String title = getLayerTitleById("towzone");
                     if (title == null ) title = getString(R.string.towzone_pop_up_title);
                     MapUtilities.drawTowZonePolylines(this, mapView, title, CurrentServerResponses.getInstance().getTowZones());
                     turnOffTrafficConditionsToggleButton();
                     turnOffRoadConditionsToggleButton();
                     turnOffTrackMyPlowIfNeeded();
                     // Tow yard markers follow the linked-layer rule: they are cleared and drawn
                     // with the tow zones only when towyard_visibility is false.
                     if(TAConfigurations.getString("towzone_associated_layer_ids", "").equalsIgnoreCase("towyard")) {
                         if(!TAConfigurations.getBoolean("towyard_visibility", true)) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTowYardMarkers());
                             String layerTitle = getLayerTitle("Tow yard");
                             if (layerTitle == null) layerTitle = getString(R.string.towyard_pop_up_title);
                             MapUtilities.drawTowYardMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getTowYards());
                         }
                     }
                 } else if (layerButton.getTag().equals("parkways")) {
                     // Parkways hide the traffic, road condition and winter zone legends. Unlike
                     // the other base layers, they leave the tow zone legend, the seasonal load
                     // legend and the forecast mode bar unchanged.
                     legendTrafficLayout.setVisibility(View.GONE);
                     legendRoadConditionLayout.setVisibility(View.GONE);
                     if (legendWinterRoadZoneLayout != null) legendWinterRoadZoneLayout.setVisibility(View.GONE);
                     turnOffWinterRoadZoneToggleButton();
                     MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getParkwayPolylines());
                     String title = getLayerTitleById("parkways");
                     if (title == null) title = getString(R.string.parkway_pop_up_title);
                     MapUtilities.drawParkwayPolylines(this, mapView, title, CurrentServerResponses.getInstance().getParkways());
                     turnOffTrafficConditionsToggleButton();
                     turnOffRoadConditionsToggleButton();
                     turnOffTrackMyPlowIfNeeded();
                 } else if (layerButton.getTag().equals("forcasteddriving")) {
                     // Forecasted driving switches off every other base layer, including tow zones
                     // and parkways. It hides their legends and shows its own legend and mode bar.
                     legendTrafficLayout.setVisibility(View.GONE);
                     legendRoadConditionLayout.setVisibility(View.GONE);
                     legendTowZoneLayout.setVisibility(View.GONE);
                     turnOffSesonalLoadLegendAndPolyline();
                     if (legendWinterRoadZoneLayout != null) legendWinterRoadZoneLayout.setVisibility(View.GONE);
                     turnOffWinterRoadZoneToggleButton();
                     if (legendForecastedDrivingLayout != null) legendForecastedDrivingLayout.setVisibility(View.VISIBLE);
                     MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getForecastedDrivingPolylines());
                     String title = getLayerTitleById("Forecasted Driving");
                     if (title == null) title = getString(R.string.forecastdriving_pop_up_title);
                     // tag 1 by default
                     TAConfigurations.setString("forecasted_driving_tag", "1");
                     String activeTag = TAConfigurations.getString("forecasted_driving_tag", "1");
                     // The polylines are drawn for the active mode only. The cached conditions
                     // list is passed whole and filtered by activeTag inside MapUtilities.
                     MapUtilities.drawForecastedDrivingPolylines(this, mapView, title, CurrentServerResponses.getInstance().getForecastedDrivingConditions(), activeTag);
                     // The mode bar is shown and its background refreshed only when the bar
                     // exists, after the polylines for mode 1 are drawn.
                     if(forecastedModes != null) {
                         forecastedModes.setVisibility(View.VISIBLE);
                         refreshForcasteDrivingBg();
                     }
                     turnOffTrafficConditionsToggleButton();
                     turnOffRoadConditionsToggleButton();
                     turnOffTowZoneToggleButton();
                     turnOffTrackMyPlowIfNeeded();
                     if (TAConfigurations.getBoolean("enable_feature_parkways", false))
                         turnOffParkwayToggleButton();
                 } else if (layerButton.getTag().equals("closures_polyline")) {
                     // Closure polylines are not a base layer: no legend changes and no other
                     // switch is turned off.
                     MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getClosurePolylines());
                     String title = getLayerTitleById("closures_polyline");
                     if (title == null) title = getString(R.string.closure_polyline_pop_up_title);
                     MapUtilities.drawClosurePolylines(this, mapView, title, CurrentServerResponses.getInstance().getClosures());
                     // Linked closure markers are drawn with the polylines when
                     // closures_visibility is false. They pass selectedSubClosures, so they show
                     // the same sub-types the closures layer itself would.
                     if(TAConfigurations.getString("closures_polyline_associated_layer_ids", "").contains("closures")) {
                         if(!TAConfigurations.getBoolean("closures_visibility", true)) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getClosureMarkers());
                             String layerTitle = getLayerTitle("closures");
                             if (layerTitle == null) layerTitle = getString(R.string.closure);
                             layerTitle = getLayerTitle("Closures");
                             if (layerTitle == null) layerTitle = getString(R.string.closures_layer_name);
                             MapUtilities.drawClosureMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getClosures(), selectedSubClosures);
                         }
                     }
                     // Linked future closure markers follow the same rule with
                     // futureclosures_visibility. Their draw call takes no title argument.
                     if(TAConfigurations.getString("closures_polyline_associated_layer_ids", "").contains("futureclosures")) {
                         if(!TAConfigurations.getBoolean("futureclosures_visibility", true)) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getFutureClosureMarkers());
                             String layerTitle = getLayerTitle("Future Closures");
                             if (layerTitle == null) layerTitle = getString(R.string.future_closure_layer_name);
                             MapUtilities.drawFutureClosureMarkers(this, mapView, CurrentServerResponses.getInstance().getFutureClosures());
                         }
                     }
                } else if (layerButton.getTag().equals("winterroadzone")) {
                     // Winter road zones switch off traffic, road conditions, track my plow,
                     // seasonal loads and tow zones. They also switch off forecasted driving and
                     // parkways when those features are enabled, and hide those layers' legends
                     // before showing their own.
                     legendTrafficLayout.setVisibility(View.GONE);
                     legendRoadConditionLayout.setVisibility(View.GONE);
                     turnOffTrafficConditionsToggleButton();
                     turnOffRoadConditionsToggleButton();
                     turnOffTrackMyPlowIfNeeded();
                     turnOffSesonalLoadLegendAndPolyline();
                     if (legendTowZoneLayout != null) legendTowZoneLayout.setVisibility(View.GONE);
                     turnOffTowZoneToggleButton();
                     if (TAConfigurations.getBoolean("enable_feature_forcasteddriving", false))
                         turnOffForecastedDrivingToggleButton();
                     if (TAConfigurations.getBoolean("enable_feature_parkways", false))
                         turnOffParkwayToggleButton();
                     if (legendWinterRoadZoneLayout != null) legendWinterRoadZoneLayout.setVisibility(View.VISIBLE);
                     MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getWinterRoadZonePolylines());
                     // Unlike the other polyline layers, this draw call takes no title argument.
                     MapUtilities.drawWinterRoadZonePolylines(this, mapView, CurrentServerResponses.getInstance().getWinterRoadZones());
                     // Winter road markers are drawn with the zones when the associated ids
                     // setting is exactly "winterroad", in any case, and winterroad_visibility is
                     // false.
                     if(TAConfigurations.getString("winterroadzone_associated_layer_ids", "").equalsIgnoreCase("winterroad")) {
                         if(!TAConfigurations.getBoolean("winterroad_visibility", true)) {
                             String layerTitle = getLayerTitle("Winter Road Location");
                             if (layerTitle == null) layerTitle = getString(R.string.winter_road_pop_up_title);
                             MapUtilities.drawWinterRoadMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getWinterRoads());
                         }
                     }
                 } else if (layerButton.getTag().equals("evacuationroutes")) {
                     // Evacuation routes are a plain polyline layer. They are cleared and redrawn
                     // without touching any other layer or legend.
                     MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getEvacuationRoutesPolylines());
                     String title = getLayerTitle("Evacuation Routes");
                     if (title == null) title = getString(R.string.evacuation_routes_pop_up_title);
                     MapUtilities.drawEvacuationRoutesPolylines(this, mapView, title, CurrentServerResponses.getInstance().getEvacuationRoutes());
                } else if (layerButton.getTag().equals("traffic")) {
                     // Traffic shows its legend, hides the road condition, tow zone and winter
                     // zone legends, and switches off every other base layer. It then turns on
                     // whichever traffic source applies.
                     legendTrafficLayout.setVisibility(View.VISIBLE);
                     legendRoadConditionLayout.setVisibility(View.GONE);
                     if (legendTowZoneLayout != null) legendTowZoneLayout.setVisibility(View.GONE);
                     if (TAConfigurations.getBoolean("enable_feature_parkways", false))
                         turnOffParkwayToggleButton();
                     if (TAConfigurations.getBoolean("enable_feature_forcasteddriving", false))
                         turnOffForecastedDrivingToggleButton();
                     turnOffSesonalLoadLegendAndPolyline();
                     turnOffTowZoneToggleButton();
                     if (legendWinterRoadZoneLayout != null) legendWinterRoadZoneLayout.setVisibility(View.GONE);
                     turnOffWinterRoadZoneToggleButton();
                     turnOffRoadConditionsToggleButton();
                     turnOffTrackMyPlowIfNeeded();
                     // With tiles configured, the on path only clears the tile cache. The built-in
                     // traffic layer is enabled only when tiles are not configured, mirroring the
                     // off path.
                     if(TAConfigurations.getBoolean("enable_map_tiles", false) && !TAConfigurations.getString("android_traffic_tiles_url", "").isEmpty()) {
                         if (trafficTileOverlay != null) trafficTileOverlay.clearTileCache();
                     }
                     else if (mapView != null) mapView.setTrafficEnabled(true);
                } else if (layerButton.getTag().equals("milepost")) {
                    // Same as the off path: milepost layers only reload their tiles.
                    if (milepostOverlay != null) milepostOverlay.clearTileCache();
                } else if (layerButton.getTag().equals("pa_milepost")) {
                    if (paMilepostOverlay != null) paMilepostOverlay.clearTileCache();
                } else {
                     // When enable_feature_overlapped_marker is true, none of the point layers
                     // below are drawn here. The stored flag is still flipped, and
                     // checkOverlappedMarkers runs at the end instead.
                     if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                         // Every point layer follows one pattern: clear its recorded markers,
                         // resolve a title by display name with a string resource fallback, then
                         // draw from the cached server list. Clearing first keeps a repeated on
                         // from leaving two sets on the map.
                         if (layerButton.getTag().equals("camera")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getCameraMarkers());
                             String layerTitle = getLayerTitle("Camera");
                             if (layerTitle == null) layerTitle = getString(R.string.camera);
                             // Layers with a sub-type selection pass it as the last argument, so
                             // only the selected kinds are drawn.
                             MapUtilities.drawAmaCameraMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getAmaCameras(), selectedSubCameraModes);
                         } else if (layerButton.getTag().equals("pa_camera")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getPaCameraMarkers());
                             String layerTitle = getLayerTitle("PA Camera");
                             if (layerTitle == null) layerTitle = getString(R.string.pa_camera_layer);
                             MapUtilities.drawPACameraMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getPaCameras());
                         } else if (layerButton.getTag().equals("incident")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getIncidentMarkers());
                             String layerTitle = getLayerTitle("Incidents");
                             if (layerTitle == null) layerTitle = getString(R.string.incident);
                             MapUtilities.drawIncidentMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getIncidents(), selectedSubIncidentModes);
                         } else if (layerButton.getTag().equals("pa_incident")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getPaIncidentMarkers());
                             // Some draw calls take no title, so no title lookup is made for them.
                             MapUtilities.drawPAIncidentMarkers(this, mapView, CurrentServerResponses.getInstance().getPaIncidents(), selectedSubIncidentModesForTurnpike);
                         } else if (layerButton.getTag().equals("radioevent")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getRadioEventMarkers());
                             MapUtilities.drawRadioEventMarkers(this, mapView, CurrentServerResponses.getInstance().getRadioEvents());
                         } else if (layerButton.getTag().equals("snowplow")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getSnowPlowMarkers());
                             String layerTitle = getLayerTitle("Snowplow");
                             if (layerTitle == null) layerTitle = getString(R.string.snowplow_layer_name);
                             // Snowplow on draws markers only. The plow tile overlay that the off
                             // path clears is not touched here.
                             MapUtilities.drawSnowPlowMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getSnowPlows());
                         } else if (layerButton.getTag().equals("curvespeed")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getCurveSpeedMarkers());
                             String layerTitle = getLayerTitle("Curve Speed");
                             if (layerTitle == null) layerTitle = getString(R.string.curvespeed_layer_name);
                             MapUtilities.drawCurveSpeedMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getCurveSpeeds());
                         } else if (layerButton.getTag().equals("traffic_speed")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTrafficSpeedMarkers());
                             String layerTitle = getLayerTitle("Traffic Speed");
                             if (layerTitle == null) layerTitle = getString(R.string.traffic_speed_layer_name);
                             MapUtilities.drawTrafficSpeedMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getTrafficSpeeds());
                         } else if (layerButton.getTag().equals("express_lanes")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getExpressLanesMarkers());
                             String layerTitle = getLayerTitle("Express Lanes");
                             if (layerTitle == null) layerTitle = getString(R.string.express_lanes_layer_name);
                             MapUtilities.drawExpressLanesMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getExpressLanes());
                         } else if (layerButton.getTag().equals("aerodrome")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getAerodromeMarkers());
                             String layerTitle = getLayerTitle("Aerodromes");
                             if (layerTitle == null) layerTitle = getString(R.string.road_condition_pop_up_title);
                             // This draws into the same aerodrome list that the road condition
                             // path draws into when aerodromes are linked to it.
                             MapUtilities.drawAerodromesMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getAerodromes());
                         } else if (layerButton.getTag().equals("infocenter")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWelcomeCenterMarkers());
                             String layerTitle = getLayerTitle("Welcome Centers");
                             if (layerTitle == null) layerTitle = getString(R.string.welcomecenter_marker_name);
                             MapUtilities.drawWelcomeCenterMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getWelcomeCenters());
                         } else if (layerButton.getTag().equals("roadwork")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getRoadWorkMarkers());
                             MapUtilities.drawRoadWorkMarkers(this, mapView, CurrentServerResponses.getInstance().getRoadWorks(), selectedSubRoadWorkModes);
                         } else if (layerButton.getTag().equals("pa_active_roadwork")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getPaActiveRoadWorkMarkers());
                             MapUtilities.drawPAActiveRoadWorkMarkers(this, mapView, CurrentServerResponses.getInstance().getPaActiveRoadWorks());
                         } else if (layerButton.getTag().equals("pa_planned_roadwork")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getPaPlannedRoadWorkMarkers());
                             MapUtilities.drawPAPlannedRoadWorkMarkers(this, mapView, CurrentServerResponses.getInstance().getPaPlannedRoadWorks());
                         } else if (layerButton.getTag().equals("construction")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getConstructionMarkers());
                             String layerTitle = getLayerTitle("Construction");
                             if (layerTitle == null) layerTitle = getString(R.string.construction_layer_name);
                             MapUtilities.drawConstructionMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getConstructions());
                         } else if (layerButton.getTag().equals("closures")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getClosureMarkers());
                             String layerTitle = getLayerTitle("Closures");
                             if (layerTitle == null) layerTitle = getString(R.string.closures_layer_name);
                             // Drawn with the same sub-type filter as the linked closure markers
                             // on the closures_polyline path.
                             MapUtilities.drawClosureMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getClosures(), selectedSubClosures);
                         } else if (layerButton.getTag().equals("futureclosures")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getFutureClosureMarkers());
                             String layerTitle = getLayerTitle("Future Closures");
                             if (layerTitle == null) layerTitle = getString(R.string.future_closure_layer_name);
                             MapUtilities.drawFutureClosureMarkers(this, mapView, CurrentServerResponses.getInstance().getFutureClosures());
                         } else if (layerButton.getTag().equals("futureconstruction")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getFutureConstructionMarkers());
                             String layerTitle = getLayerTitle("Future Construction");
                             if (layerTitle == null) layerTitle = getString(R.string.future_construction_layer_name);
                             MapUtilities.drawFutureConstructionMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getFutureConstruction());
                         } else if (layerButton.getTag().equals("specialevent")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getSpecialEventMarkers());
                             MapUtilities.drawSpecialEventMarkers(this, mapView, CurrentServerResponses.getInstance().getSpecialEvents());
                         } else if (layerButton.getTag().equals("scenicbyway")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getScenicBywaysMarkers());
                             String layerTitle = getLayerTitle("Scenic Byways");
                             if (layerTitle == null) layerTitle = getString(R.string.scenic_byways_layer_name);
                             MapUtilities.drawScenicBywaysMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getScenicBywayss());
                         } else if (layerButton.getTag().equals("weatheralert")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWeatherAlertMarkers());
                             String layerTitle = getLayerTitle("Weather Alerts");
                             if (layerTitle == null) layerTitle = getString(R.string.weather_alerts_layer_name);
                             MapUtilities.drawWeatherAlertMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getWeatherAlerts());
                         } else if (layerButton.getTag().equals("road_weather_alerts")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getRoadWeatherAlertMarkers());
                             String layerTitle = getLayerTitle("Road Weather Alerts");
                             if (layerTitle == null) layerTitle = getString(R.string.road_weather_alerts_layer_name);
                             MapUtilities.drawRoadWeatherAlertMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getRoadWeatherAlerts());
                         } else if (layerButton.getTag().equals("weather_warning")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWeatherWarningMarkers());
                             String layerTitle = getLayerTitle("Weather Warning");
                             if (layerTitle == null) layerTitle = getString(R.string.weather_warning_layer_name);
                             MapUtilities.drawWeatherWarningMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getWeatherWarnings());
                         } else if (layerButton.getTag().equals("wildlife_alert")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWildlifeAlertMarkers());
                             String layerTitle = getLayerTitle("Wildlife Alert");
                             if (layerTitle == null) layerTitle = getString(R.string.wildlife_layer_name);
                             MapUtilities.drawWildlifeAlertMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getWildlifeAlerts());
                         } else if (layerButton.getTag().equals("weatherIncident")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWeatherIncidentMarkers());
                             String layerTitle = getLayerTitle("Weather Incident");
                             if (layerTitle == null) layerTitle = getString(R.string.weather_incident_layer_name);
                             MapUtilities.drawWeatherIncidentMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getWeatherIncidents());
                         } else if (layerButton.getTag().equals("weatherClosure")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWeatherClosureMarkers());
                             String layerTitle = getLayerTitle("Weather Closure");
                             if (layerTitle == null) layerTitle = getString(R.string.weather_closure_layer_name);
                             MapUtilities.drawWeatherClosureMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getWeatherClosures());
                         } else if (layerButton.getTag().equals("weatherreport")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWeatherReportMarkers());
                             String layerTitle = getLayerTitle("Weather Reports");
                             if (layerTitle == null) layerTitle = getString(R.string.weather_report_layer_name);
                             // Weather reports are filtered by selectedSubWeatherReportModes, so
                             // an empty selection may draw fewer markers than the cached list
                             // holds.
                             MapUtilities.drawWeatherReportMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getWeatherReports(), selectedSubWeatherReportModes);
                         } else if (layerButton.getTag().equals("weather_stations")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWeatherStationMarkers());
                             String layerTitle = getLayerTitle("Weather Stations");
                             if (layerTitle == null) layerTitle = getString(R.string.weather_stations_layer_name);
                             MapUtilities.drawWeatherStationMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getWeatherStations());
                         } else if (layerButton.getTag().equals("pa_weather_stations")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getPaWeatherStationMarkers());
                             String layerTitle = getLayerTitle("Turnpike Weather Stations");
                             if (layerTitle == null)
                                 layerTitle = getString(R.string.pa_weather_stations_layer_name);
                             MapUtilities.drawPAWeatherStationMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getPaWeatherStations());
                         } else if (layerButton.getTag().equals("ferries")) {
                             Logger.e("openmarker", "draw ferry markers");
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getFerryMarkers());
                             String layerTitle = getLayerTitle("Ferries");
                             if (layerTitle == null) layerTitle = getString(R.string.ferry_layer_name);
                             MapUtilities.drawFerryMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getFerries());
                         } else if (layerButton.getTag().equals("ferryterminal")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getFerryTerminalMarkers());
                             String layerTitle = getLayerTitle("Ferry Terminals");
                             if (layerTitle == null) layerTitle = getString(R.string.ferry_terminal_layer_name);
                             MapUtilities.drawFerryTerminalMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getFerryTerminals());
                         } else if (layerButton.getTag().equals("border_wait_times")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getBorderWaitTimeMarkers());
                             String layerTitle = getLayerTitle("Border Wait Times");
                             if (layerTitle == null) layerTitle = getString(R.string.border_wait_times_layer_name);
                             MapUtilities.drawBorderWaitTimeMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getBorderWaitTime());
                         } else if (layerButton.getTag().equals("bordercrossing")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getBorderCrossingMarkers());
                             String layerTitle = getLayerTitle("Border Crossing");
                             if (layerTitle == null) layerTitle = getString(R.string.border_crossings_layer_name);
                             MapUtilities.drawBorderCrossingMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getBorderCrossings());
                         } else if (layerButton.getTag().equals("congestion")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getCongestionMarkers());
                             String layerTitle = getLayerTitle("Congestion");
                             if (layerTitle == null) layerTitle = getString(R.string.congestion_layer_name);
                             // Congestion markers are filtered by selectedSubCongestion.
                             MapUtilities.drawCongestionMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getCongestions(), selectedSubCongestion);
                         } else if (layerButton.getTag().equals("overdimensionalloads")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getOverDimensionalLoadMarkers());
                             String layerTitle = getLayerTitle("Over Dimensional Loads");
                             if (layerTitle == null) layerTitle = getString(R.string.over_dimensional_load);
                             MapUtilities.drawOverDimensionalLoadMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getOverDimensionalLoads());
                         } else if (layerButton.getTag().equals("ev_charging")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getEVChargingStationMarkers());
                             String layerTitle = getLayerTitle("Electric Vehicle Charging Station");
                             if (layerTitle == null) layerTitle = getString(R.string.electric_vehicle_charging_station);
                             // EV charging markers are filtered by selectedSubEVModes.
                             MapUtilities.drawEVChargingStationMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getEvChargingStations(), selectedSubEVModes);
                         } else if (layerButton.getTag().equals("penndotbridges")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getPenndotBridgeMarkers());
                             String layerTitle = getLayerTitle("PennDot Bridges");
                             if (layerTitle == null) layerTitle = getString(R.string.penndot_bridges);
                             MapUtilities.drawPenndotBridgeMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getPenndotBridges(), selectedSubPennDotModes);
                         } else if (layerButton.getTag().equals("tollplaza")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTollPlazaMarkers());
                             String layerTitle = getLayerTitle("Toll Plaza");
                             if (layerTitle == null) layerTitle = getString(R.string.toll_plazas);
                             MapUtilities.drawTollPlazaMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getTollPlazas());
                         } else if (layerButton.getTag().equals("serviceplaza")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getServicePlazaMarkers());
                             String layerTitle = getLayerTitle("Service Plazas");
                             if (layerTitle == null) layerTitle = getString(R.string.service_plazas);
                             MapUtilities.drawServicePlazaMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getServicePlazas());
                         } else if (layerButton.getTag().equals("workzone")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWorkzoneMarkers());
                             String layerTitle = getLayerTitle("WorkZone");
                             if (layerTitle == null) layerTitle = getString(R.string.workzone_layer_name);
                             MapUtilities.drawWorkZoneMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getWorkZones());
                         } else if (layerButton.getTag().equals("drawbridge")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getDrawbridgeMarkers());
                             String layerTitle = getLayerTitle("Drawbridge Crossing");
                             if (layerTitle == null) layerTitle = getString(R.string.drawbridge_layer_name);
                             MapUtilities.drawDrawbridgeMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getDrawbridges());
                         } else if (layerButton.getTag().equals("detour")) {
                             // Detours are polylines and are drawn with an empty title string, so
                             // no title lookup is made.
                             if (CurrentMapObjects.getInstance().getDetourPolylines().size() > 0)
                                 MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getDetourPolylines());
                             MapUtilities.drawDetourPolylines(this, mapView, "", CurrentServerResponses.getInstance().getDetours());
                         } else if (layerButton.getTag().equals("weight_restriction")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWeightRestrictionMarkers());
                             String layerTitle = getLayerTitle("Weight Restrictions");
                             if (layerTitle == null) layerTitle = getString(R.string.weight_restriction_layer_name);
                             MapUtilities.drawWeightRestrictionMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getWeightRestrictions());
                         } else if (layerButton.getTag().equals("height")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getHeightRestrictionMarkers());
                             String layerTitle = getLayerTitle("Height Restrictions");
                             if (layerTitle == null) layerTitle = getString(R.string.height_restriction_layer_name);
                             MapUtilities.drawHeightRestrictionMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getHeightRestrictions());
                         } else if (layerButton.getTag().equals("bridge_restriction")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getBridgeRestrictionMarkers());
                             String layerTitle = getLayerTitle("Bridge Restrictions");
                             if (layerTitle == null) layerTitle = getString(R.string.bridge_restriction_layer_name);
                             MapUtilities.drawBridgeRestrictionMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getBridgeRestrictions());
                         } else if (layerButton.getTag().equals("message_sign")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getMessageSignMarkers());
                             String layerTitle = getLayerTitle("Message Signs");
                             if (layerTitle == null) layerTitle = getString(R.string.message_signs_layer_name);
                             MapUtilities.drawMessageSignMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getMessageSignsArrayList());
                         } else if (layerButton.getTag().equals("harzards")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getHazardMarkers());
                             String layerTitle = getLayerTitle("Hazards");
                             if (layerTitle == null) layerTitle = getString(R.string.hazard_layer_name);
                             MapUtilities.drawHazardMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getHazardArrayList());
                         } else if (layerButton.getTag().equals("traveladvice")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTravelAdviceMarkers());
                             String layerTitle = getLayerTitle("Travel Advice");
                             if (layerTitle == null) layerTitle = getString(R.string.travel_advice_layer_name);
                             MapUtilities.drawTravelAdviceMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getTravelAdviceArrayList());
                         } else if (layerButton.getTag().equals("safetymessage")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getSafetyMessageMarkers());
                             String layerTitle = getLayerTitle("Safety Message");
                             if (layerTitle == null) layerTitle = getString(R.string.safety_message_layer_name);
                             MapUtilities.drawSafetyMessageMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getSafetyMessageArrayList());
                         } else if (layerButton.getTag().equals("variablespeed")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getVariableSpeedMarkers());
                             String layerTitle = getLayerTitle("Variable Speed Sign");
                             if (layerTitle == null) layerTitle = getString(R.string.variable_speed_pop_up_title);
                             MapUtilities.drawVariableSpeedMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getVariableSpeeds());
                         } else if (layerButton.getTag().equals("truck_parking")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTruckParkingMarkers());
                             String layerTitle = getLayerTitle("Truck Parking");
                             if (layerTitle == null) layerTitle = getString(R.string.truck_parking_layer_name);
                             MapUtilities.drawTruckParkingMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getTruckParkings());
                         } else if (layerButton.getTag().equals("truck_restriction")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTruckRestrictionMarkers());
                             String layerTitle = getLayerTitle("Truck Restriction");
                             if (layerTitle == null) layerTitle = getString(R.string.truck_restriction);
                             MapUtilities.drawTruckRestrictionMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getTruckRestrictions());
                         } else if (layerButton.getTag().equals("weather_restrictions")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getRestrictionMarkers());
                             String layerTitle = getLayerTitle("Restrictions");
                             if (layerTitle == null) layerTitle = getString(R.string.restrictions);
                             // Restrictions draw filtered markers. When
                             // weather_restrictions_associated_layer_ids is exactly
                             // weather_restrictions_polyline, polylines built from the same
                             // restriction list are also cleared and drawn.
                             MapUtilities.drawRestrictionMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getRestrictions(), selectedSubRestrictionModes);
                             if(TAConfigurations.getString("weather_restrictions_associated_layer_ids", "").equalsIgnoreCase("weather_restrictions_polyline")) {
                                 MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getWeatherRestrictionPolylines());
                                 MapUtilities.drawWeatherRestrictionPolylines(this, mapView, CurrentServerResponses.getInstance().getRestrictions());
                             }
                         } else if (layerButton.getTag().equals("truck_rest_area")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTruckRestMarkers());
                             // Truck rest markers take no title argument.
                             MapUtilities.drawTruckRestMarkers(this, mapView, CurrentServerResponses.getInstance().getTruckRests());
                         } else if (layerButton.getTag().equals("truck_inspection")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTruckInspectionMarkers());
                             String layerTitle = getLayerTitle("Truck Inspection");
                             if (layerTitle == null) layerTitle = getString(R.string.truck_inspection);
                             MapUtilities.drawInspectionMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getTruckInspections());
                         } else if (layerButton.getTag().equals("parkride")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getParkRideMarkers());
                             String layerTitle = getLayerTitle("Park & Ride");
                             if (layerTitle == null) layerTitle = getString(R.string.park_ride_layer_name);
                             MapUtilities.drawParkRideMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getParkRides());
                         } else if (layerButton.getTag().equals("septa")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getSeptaMarkers());
                             String layerTitle = getLayerTitle("SEPTA Stations");
                             if (layerTitle == null) layerTitle = getString(R.string.septa_layer_name);
                             MapUtilities.drawSeptaMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getSeptas());
                         } else if (layerButton.getTag().equals("weight_station")) {
                             // Like the off path, weight_station uses the truck inspection marker
                             // list and the truck inspection data, but with its own draw method
                             // and title.
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTruckInspectionMarkers());
                             String layerTitle = getLayerTitle("Weigh Station");
                             if (layerTitle == null) layerTitle = getString(R.string.weight_station);
                             MapUtilities.drawWeightStationMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getTruckInspections());
                         } else if (layerButton.getTag().equals("truck_ramps")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTruckRampMarkers());
                             String layerTitle = getLayerTitle("Truck Ramps");
                             if (layerTitle == null) layerTitle = getString(R.string.truck_ramp_layer_title);
                             MapUtilities.drawTruckRampMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getTruckRamps());
                         } else if (layerButton.getTag().equals("marineweather")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getMarineWeatherMarkers());
                             String layerTitle = getLayerTitle("Marine Weather");
                             if (layerTitle == null) layerTitle = getString(R.string.marine_weather_marker_title);
                             MapUtilities.drawMarineWeatherMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getMarineWeathers());
                         } else if (layerButton.getTag().equals("wreckhousewind")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWreckedWindMarkers());
                             String layerTitle = getLayerTitle("Wreckhouse Wind");
                             if (layerTitle == null) layerTitle = getString(R.string.wrecked_wind_marker_title);
                             MapUtilities.drawWreckedWindMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getWreckedWinds());
                         } else if (layerButton.getTag().equals("weatherforecast")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWeatherForecastMarkers());
                             String layerTitle = getLayerTitle("Weather Forecast");
                             if (layerTitle == null) layerTitle = getString(R.string.weather_forecast_marker_title);
                             MapUtilities.drawWeatherForecastMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getWeatherForecasts());
                         } else if (layerButton.getTag().equals("mountainpasses")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getMountainPassMarkers());
                             String layerTitle = getLayerTitle("Mountain Passes");
                             if (layerTitle == null) layerTitle = getString(R.string.mountain_pass_marker_title);
                             MapUtilities.drawMountainPassMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getMountainPasses());
                         } else if (layerButton.getTag().equals("seasonal_load")) {
                             String layerTitle = getLayerTitle("Seasonal Loads");
                             if (layerTitle == null) layerTitle = getString(R.string.seasonal_load_layer_name);
                             // In polyline form, seasonal loads behave like a base layer: they
                             // show their legend, hide the road condition and traffic legends and
                             // switch those two layers off. In marker form they affect no other
                             // layer.
                             if(!TAConfigurations.getString("seasonal_load_marker_type", "").isEmpty() && 
                                     TAConfigurations.getString("seasonal_load_marker_type", "").equalsIgnoreCase("polyline")) {
                                 MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getSeasonalLoadPolylines());
                                 // The title is resolved before the branch because both the
                                 // polyline and marker forms use it.
                                 MapUtilities.drawSeasonalLoadPolylines(this, mapView, layerTitle, CurrentServerResponses.getInstance().getSeasonalLoads());
                                 if (legendSeasonalLoadsLayout != null) { legendSeasonalLoadsLayout.setVisibility(View.VISIBLE); }
                                 if (legendRoadConditionLayout != null) { legendRoadConditionLayout.setVisibility(View.GONE); }
                                 if (legendTrafficLayout != null) { legendTrafficLayout.setVisibility(View.GONE); }
                                 turnOffTrafficConditionsToggleButton();
                                 turnOffRoadConditionsToggleButton();
                             } else {
                                 MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getSeasonalLoadMarkers());
                                 MapUtilities.drawSeasonalLoadMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getSeasonalLoads());
                             }
                         } else if (layerButton.getTag().equals("roundabout")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getRoundaboutMarkers());
                             String layerTitle = getLayerTitle("Roundabout");
                             if (layerTitle == null) layerTitle = getString(R.string.roundabout_layer_name);
                             MapUtilities.drawRoundaboutMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getRoundabouts());
                         } else if (layerButton.getTag().equals("airport")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getAirportMarkers());
                             String layerTitle = getLayerTitle("Airport");
                             if (layerTitle == null) layerTitle = getString(R.string.airport_layer_name);
                             MapUtilities.drawAirportMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getAirports());
                         } else if (layerButton.getTag().equals("bridges")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getBridgeMarkers());
                             String layerTitle = getLayerTitle("Bridges");
                             if (layerTitle == null) layerTitle = getString(R.string.bridge_layer_name);
                             MapUtilities.drawBridgeMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getBridges());
                         } else if (layerButton.getTag().equals("public_rest_area")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getPublicRestMarkers());
                             String layerTitle = getLayerTitle("Rest Areas");
                             if (layerTitle == null) layerTitle = getString(R.string.public_rest_layer_name);
                             MapUtilities.drawPublicRestMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getPublicRests());
                         } else if (layerButton.getTag().equals("rest_area")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getRestAreaMarkers());
                             // Rest area markers take no title argument.
                             MapUtilities.drawRestAreaMarkers(this, mapView, CurrentServerResponses.getInstance().getRestAreas());
                         } else if (layerButton.getTag().equals("track_my_plow")) {
                             MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTrackMyPlowMarkers());
                             String layerTitle = getLayerTitle("Track My Plow");
                             if (layerTitle == null) layerTitle = getString(R.string.track_my_plow_layer_name);
                             // Track my plow markers are drawn from a cached marker list held in
                             // CurrentServerResponses.
                             MapUtilities.drawTrackMyPlowMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getTrackMyPlowMarkers());
                             // This is the only point layer whose on path reaches beyond its own
                             // markers; afterwards it calls a helper that may switch other layers
                             // off.
                             turnOffOtherLayersForTrackMyPlowHistoryIfNeeded();
                         }
                     }
                 }
            }

            // store the toggled state and sync the button with it
            TAConfigurations.setBoolean(configKey, !layerButton.isChecked());
            // The read default of true never applies because the key was just written. Example:
            // entry unchecked, layer drawn, true stored, switch set checked.
            layerButton.setChecked(TAConfigurations.getBoolean(configKey, true));

            // The row's accessibility text becomes the layer title plus the on or off string, so a
            // title T on a checked switch gives "T" followed by the on string. This is done only
            // when the row exists and the tag resolves to a title; otherwise the old description
            // stays.
            if (parentLayout != null) {
                String layerTitle = getLayerTitleById(layerButton.getTag().toString());
                if (layerTitle != null) {
                    parentLayout.setContentDescription(layerTitle + " " + ((layerButton.isChecked()) ? getString(R.string.on) : getString(R.string.off)));
                }
            }

            // In overlapped-marker mode, this runs after every toggle, base layers included,
            // because the point-layer drawing above was skipped.
            if (TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                checkOverlappedMarkers();
            }
        }
    }

}

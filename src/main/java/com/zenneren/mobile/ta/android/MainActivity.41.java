/*
 * Drives the map's layer switches: each switch's on/off state is read from stored configuration,
 * announced for accessibility, and then used to show or hide the map content named by the switch's
 * tag. Point layers map to marker collections held by the CurrentMapObjects singleton. Line layers
 * are cleared and redrawn from data cached in CurrentServerResponses, and tile layers only have
 * their overlay caches cleared. Full-map layers (traffic, road condition, tow zone, parkways,
 * forecasted driving, winter road zone, weather radar, seasonal loads drawn as polylines) switch
 * off competing layers and hide competing legends through turnOff helpers. The fields hold the
 * map, legend views and tile overlays this work touches, and some of them are used without null
 * checks.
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
import com.zenneren.mobile.ta.android.utilities.Utilities;

/**
 * Through the interfaces it implements, the activity also serves as the text-to-speech init
 * listener, the Maps SDK initialization callback and the receiver of permission results from
 * TsPermissions.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback,
        TsPermissions.PermissionCallbacks {

    /**
     * The map that the layer drawing targets; it may be null, so the traffic branches check it
     * before calling setTrafficEnabled, while the polyline draw helpers receive it as it stands.
     */
    private GoogleMap mapView;
    /**
     * The legend hidden when the track_my_plow switch is turned off; nothing in the toggle method
     * makes it visible.
     */
    private LinearLayout legendTrackMyPlowHistoryLayout;
    /**
     * Shown only by the traffic branch, and hidden by the road condition, tow zone, parkways,
     * forecasted driving and winter road zone branches without a null check, so it must be
     * assigned before any of those switches is initialized.
     */
    private LinearLayout legendTrafficLayout;
    /**
     * Shown only by the road condition branch and hidden by the other full-map branches; like the
     * traffic legend, most callers use it without a null check.
     */
    private LinearLayout legendRoadConditionLayout;
    /**
     * The tow zone legend: guarded by null checks wherever it is hidden for another layer, but
     * used without a check when the towzone switch itself is turned off.
     */
    private LinearLayout legendTowZoneLayout;
    /**
     * The winter road zone legend, shown only while that layer is on and hidden by every other
     * full-map layer that is switched on.
     */
    private LinearLayout legendWinterRoadZoneLayout;
    /**
     * Made visible only when seasonal loads are drawn in polyline mode and hidden when that mode
     * is switched off; marker mode never touches it.
     */
    private LinearLayout legendSeasonalLoadsLayout;
    /**
     * The forecasted driving legend: guarded when shown, but hidden without a null check when the
     * forcasteddriving switch is turned off.
     */
    private LinearLayout legendForecastedDrivingLayout;
    /**
     * A container shown together with the forecasted driving polylines; refreshForcasteDrivingBg
     * is called only after it has been made visible, and only when the container exists.
     */
    private ConstraintLayout forecastedModes;
    /**
     * Holds the raw forecasted_driving_tag value read the last time forecasted driving was
     * switched on, captured before a stored "-1" is reset to "1".
     */
    private String previousTag;
    /**
     * The snowplow tile overlay; its cache is cleared when either the snowplow or the
     * track_my_plow switch is turned off, never when one is turned on.
     */
    private TileOverlay snowPlowTileOverlay;
    /**
     * The plow-history tile overlay, cleared only when track_my_plow is turned off.
     */
    private TileOverlay tackMyPlowHistoryOverlay;
    /**
     * The milepost tile overlay; both the on and off branches only clear its tile cache, and
     * nothing here adds it to or removes it from the map.
     */
    private TileOverlay milepostOverlay;
    /**
     * The tile overlay for the pa_milepost tag, handled exactly like the milepost overlay: its
     * cache is cleared on both on and off.
     */
    private TileOverlay paMilepostOverlay;
    /**
     * Used only when enable_map_tiles is true and a traffic tile URL is configured; otherwise
     * traffic falls back to the map's built-in traffic layer.
     */
    private TileOverlay trafficTileOverlay;
    /**
     * The road condition tile overlay, cleared on both on and off, alongside drawing or hiding the
     * road condition polylines.
     */
    private TileOverlay roadConditionTileOverlay;

    /*
     * Sets the toggle state from the stored configuration and shows or hides the matching map layer.
     * @param layerButton
     * @param layername
     * @param defaultChecked
     */
    private void initToggleLayerButton(SwitchCompat layerButton, String layername, boolean defaultChecked) {
        // The stored flag is looked up by layername, but everything below dispatches on the
        // switch's tag, so the two must name the same layer for the stored state and the visible
        // content to agree. defaultChecked applies only when no value is stored under layername.
        layerButton.setChecked(TAConfigurations.getBoolean(layername, defaultChecked));
        Logger.i("map2", "initToggleLayerButton....toggleButton.isChecked():" + layerButton.isChecked());
        // getRootView returns the top of the view hierarchy the switch belongs to, so the spoken
        // description is placed there and not on the switch. For example, a title "Cameras" on a
        // checked switch gives "Cameras " followed by the R.string.on text.
        if (layerButton.getRootView() != null) {
            // toString() needs a non-null tag; a switch with no tag throws here before any layer
            // work happens.
            String title = getLayerTitleById(layerButton.getTag().toString());
            // When getLayerTitleById finds no title for the tag, the existing content description
            // is left as it was.
            if (title != null) {
                String on = layerButton.isChecked() ? getString(R.string.on) : getString(R.string.off);
                layerButton.getRootView().setContentDescription(title + " " + on);
            }
        }
        // The tag is cast to String, so a non-String tag throws a ClassCastException. Content is
        // shown only when the switch is checked and the tag belongs to the current group layer. A
        // checked camera switch outside the current group therefore falls into the off branch, and
        // its markers are cleared.
        boolean isInsideGroupLayer = Utilities.isInsideCurrentGroupLayer((String) layerButton.getTag());
        if (layerButton.isChecked() && isInsideGroupLayer) {

            // Dispatch uses exact, case-sensitive tag equality, and tags are matched as they stand
            // (for example "harzards", "forcasteddriving", "weatherIncident"). A tag that matches
            // no branch does nothing in either the on or off path.
            if (layerButton.getTag().equals("incident")) {
                // Plain marker layers only call showMarkers on a collection already built in
                // CurrentMapObjects; nothing is fetched or created here, so a collection that is
                // still empty shows nothing.
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getIncidentMarkers());
            } else if (layerButton.getTag().equals("pa_incident")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getPaIncidentMarkers());

            } else if (layerButton.getTag().equals("snowplow")) {
                // Turning snowplow on only shows its markers; the snowplow tile overlay and the
                // detail responses are handled only on the off path.
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getSnowPlowMarkers());

            } else if (layerButton.getTag().equals("express_lanes")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getExpressLanesMarkers());

            } else if (layerButton.getTag().equals("aerodrome")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getAerodromeMarkers());

            } else if (layerButton.getTag().equals("infocenter")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getWelcomeCenterMarkers());

            } else if (layerButton.getTag().equals("roadwork")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getRoadWorkMarkers());
            } else if (layerButton.getTag().equals("pa_active_roadwork")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getPaActiveRoadWorkMarkers());
            } else if (layerButton.getTag().equals("pa_planned_roadwork")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getPaPlannedRoadWorkMarkers());
            } else if (layerButton.getTag().equals("construction")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getConstructionMarkers());

            } else if (layerButton.getTag().equals("closures")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getClosureMarkers());

            } else if (layerButton.getTag().equals("futureclosures")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getFutureClosureMarkers());

            } else if (layerButton.getTag().equals("futureconstruction")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getFutureConstructionMarkers());

            } else if (layerButton.getTag().equals("specialevent")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getSpecialEventMarkers());

            } else if (layerButton.getTag().equals("scenicbyway")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getScenicBywaysMarkers());

            } else if (layerButton.getTag().equals("weatheralert")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getWeatherAlertMarkers());

            } else if (layerButton.getTag().equals("road_weather_alerts")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getRoadWeatherAlertMarkers());
            } else if (layerButton.getTag().equals("weather_warning")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getWeatherWarningMarkers());

            } else if (layerButton.getTag().equals("wildlife_alert")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getWildlifeAlertMarkers());

            } else if (layerButton.getTag().equals("weatherIncident")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getWeatherIncidentMarkers());

            } else if (layerButton.getTag().equals("weatherClosure")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getWeatherClosureMarkers());

            } else if (layerButton.getTag().equals("weatherreport")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getWeatherReportMarkers());

            } else if (layerButton.getTag().equals("radioevent")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getRadioEventMarkers());

            } else if (layerButton.getTag().equals("weather_stations")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getWeatherStationMarkers());

            } else if (layerButton.getTag().equals("pa_weather_stations")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getPaWeatherStationMarkers());

            } else if (layerButton.getTag().equals("traffic")) {
                // Traffic claims the legend area: it shows its own legend, hides the road
                // condition legend, and switches off road conditions, plow tracking, tow zones,
                // seasonal-load polylines and winter road zones. Forecasted driving and parkways
                // are switched off only when their feature flags are enabled. Both legend fields
                // are dereferenced without null checks.
                legendTrafficLayout.setVisibility(View.VISIBLE);
                legendRoadConditionLayout.setVisibility(View.GONE);
                turnOffRoadConditionsToggleButton();
                turnOffTrackMyPlowIfNeeded();
                if (legendTowZoneLayout != null)
                    legendTowZoneLayout.setVisibility(View.GONE);
                turnOffTowZoneToggleButton();
                turnOffSesonalLoadLegendAndPolyline();
                // With the feature flag off, the forecasted driving switch is left alone; the same
                // pattern guards parkways just below.
                if (TAConfigurations.getBoolean("enable_feature_forcasteddriving", false)) {
                    turnOffForecastedDrivingToggleButton();
                }
                if (TAConfigurations.getBoolean("enable_feature_parkways", false)) {
                    turnOffParkwayToggleButton();
                }
                if (legendWinterRoadZoneLayout != null)
                    legendWinterRoadZoneLayout.setVisibility(View.GONE);

                turnOffWinterRoadZoneToggleButton();
                // Traffic tiles
                if (TAConfigurations.getBoolean("enable_map_tiles", false)
                        && !TAConfigurations.getString("android_traffic_tiles_url", "")
                        .isEmpty()) {
                    // The tile path is taken only when enable_map_tiles is true and
                    // android_traffic_tiles_url is set. With tiles enabled but no URL, the
                    // built-in traffic layer is used instead. On the tile path the overlay's cache
                    // is simply cleared, and the off branch does the same.
                    if (trafficTileOverlay != null)
                        trafficTileOverlay.clearTileCache();
                } else {
                    // Default traffic layer
                    if (mapView != null) {
                        // When mapView is null, turning traffic on changes only the legends and
                        // the other switches, and no traffic layer is drawn.
                        mapView.setTrafficEnabled(true);
                    }
                }
            } else if (layerButton.getTag().equals("camera")) {
                // Cameras are shown with showMarkers, but the off branch uses clearMarkers rather
                // than hideMarkers for this collection.
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getCameraMarkers());
            } else if (layerButton.getTag().equals("pa_camera")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getPaCameraMarkers());
            } else if (layerButton.getTag().equals("ferries")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getFerryMarkers());
            } else if (layerButton.getTag().equals("ferryterminal")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getFerryTerminalMarkers());
            } else if (layerButton.getTag().equals("border_wait_times")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getBorderWaitTimeMarkers());
            } else if (layerButton.getTag().equals("bordercrossing")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getBorderCrossingMarkers());
            } else if (layerButton.getTag().equals("congestion")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getCongestionMarkers());
            } else if (layerButton.getTag().equals("overdimensionalloads")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getOverDimensionalLoadMarkers());
            } else if (layerButton.getTag().equals("ev_charging")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getEVChargingStationMarkers());
            } else if (layerButton.getTag().equals("penndotbridges")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getPenndotBridgeMarkers());
            } else if (layerButton.getTag().equals("tollplaza")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getTollPlazaMarkers());
            } else if (layerButton.getTag().equals("serviceplaza")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getServicePlazaMarkers());
            } else if (layerButton.getTag().equals("workzone")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getWorkzoneMarkers());
            } else if (layerButton.getTag().equals("drawbridge")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getDrawbridgeMarkers());
            } else if (layerButton.getTag().equals("detour")) {
                // Detours are drawn with an empty title from the cached detour responses. The off
                // branch removes them through the separate detour polyline collection in
                // CurrentMapObjects.
                MapUtilities.drawDetourPolylines(this, mapView, "",
                        CurrentServerResponses.getInstance().getDetours());
            } else if (layerButton.getTag().equals("weight_restriction")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getWeightRestrictionMarkers());
            } else if (layerButton.getTag().equals("height")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getHeightRestrictionMarkers());
            } else if (layerButton.getTag().equals("bridge_restriction")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getBridgeRestrictionMarkers());
            } else if (layerButton.getTag().equals("message_sign")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getMessageSignMarkers());
            } else if (layerButton.getTag().equals("harzards")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getHazardMarkers());
            } else if (layerButton.getTag().equals("traveladvice")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getTravelAdviceMarkers());
            } else if (layerButton.getTag().equals("safetymessage")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getSafetyMessageMarkers());
            } else if (layerButton.getTag().equals("variablespeed")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getVariableSpeedMarkers());
            } else if (layerButton.getTag().equals("truck_parking")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getTruckParkingMarkers());
            } else if (layerButton.getTag().equals("truck_restriction")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getTruckRestrictionMarkers());
            } else if (layerButton.getTag().equals("weather_restrictions")) {
                // Restriction markers are always shown. The restriction polylines are cleared and
                // then redrawn only when weather_restrictions_associated_layer_ids equals
                // "weather_restrictions_polyline", ignoring case. Any other value, including none,
                // leaves the polylines untouched.
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getRestrictionMarkers());
                if (TAConfigurations.getString("weather_restrictions_associated_layer_ids", "")
                        .equalsIgnoreCase("weather_restrictions_polyline")) {
                    MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getWeatherRestrictionPolylines());
                    MapUtilities.drawWeatherRestrictionPolylines(this, mapView, CurrentServerResponses.getInstance().getRestrictions());
                }
            } else if (layerButton.getTag().equals("truck_rest_area")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getTruckRestMarkers());
            } else if (layerButton.getTag().equals("seasonal_load")) {

                // The title comes from the configured "Seasonal Loads" layer title, with a string
                // resource as fallback when that lookup returns null.
                String title = getLayerTitle("Seasonal Loads");
                if (title == null) {
                    title = getString(R.string.seasonal_load_layer_name);
                }
                // Polyline mode applies only when seasonal_load_marker_type equals "polyline",
                // ignoring case; an absent or different value falls through to the marker
                // collection. In polyline mode the layer also takes over the legend area, showing
                // its own legend and switching off traffic and road conditions.
                if (!TAConfigurations.getString("seasonal_load_marker_type", "").isEmpty()
                        && TAConfigurations.getString("seasonal_load_marker_type", "")
                        .equalsIgnoreCase("polyline")) {
                    MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getSeasonalLoadPolylines());
                    MapUtilities.drawSeasonalLoadPolylines(this, mapView,
                            title, CurrentServerResponses.getInstance().getSeasonalLoads());

                    // Show the seasonal load legend too
                    if (legendSeasonalLoadsLayout != null)
                        legendSeasonalLoadsLayout.setVisibility(View.VISIBLE);
                    if (legendRoadConditionLayout != null)
                        legendRoadConditionLayout.setVisibility(View.GONE);
                    if (legendTrafficLayout != null)
                        legendTrafficLayout.setVisibility(View.GONE);
                    turnOffTrafficConditionsToggleButton();
                    turnOffRoadConditionsToggleButton();
                } else {
                    // Marker mode leaves the legends and the other switches untouched.
                    MapUtilities.showMarkers(CurrentMapObjects.getInstance().getSeasonalLoadMarkers());
                }
            } else if (layerButton.getTag().equals("truck_inspection")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getTruckInspectionMarkers());
            } else if (layerButton.getTag().equals("parkride")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getParkRideMarkers());
            } else if (layerButton.getTag().equals("septa")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getSeptaMarkers());
            } else if (layerButton.getTag().equals("weight_station")) {
                // weight_station shares the truck-inspection marker collection with
                // truck_inspection, so either switch shows or hides the same markers.
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getTruckInspectionMarkers());
            } else if (layerButton.getTag().equals("truck_ramps")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getTruckRampMarkers());
            } else if (layerButton.getTag().equals("marineweather")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getMarineWeatherMarkers());
            } else if (layerButton.getTag().equals("wreckhousewind")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getWreckedWindMarkers());
            } else if (layerButton.getTag().equals("weatherforecast")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getWeatherForecastMarkers());
            } else if (layerButton.getTag().equals("mountainpasses")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getMountainPassMarkers());
            } else if (layerButton.getTag().equals("roundabout")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getRoundaboutMarkers());
            } else if (layerButton.getTag().equals("airport")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getAirportMarkers());
            } else if (layerButton.getTag().equals("bridges")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getBridgeMarkers());
            } else if (layerButton.getTag().equals("public_rest_area")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getPublicRestMarkers());
            } else if (layerButton.getTag().equals("rest_area")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getRestAreaMarkers());
            } else if (layerButton.getTag().equals("track_my_plow")) {
                // After its markers are shown, the plow-tracking layer asks
                // turnOffOtherLayersForTrackMyPlowHistoryIfNeeded to switch off layers that
                // conflict with the plow history.
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getTrackMyPlowMarkers());
                turnOffOtherLayersForTrackMyPlowHistoryIfNeeded();
            } else if (layerButton.getTag().equals("curvespeed")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getCurveSpeedMarkers());
            } else if (layerButton.getTag().equals("traffic_speed")) {
                MapUtilities.showMarkers(CurrentMapObjects.getInstance().getTrafficSpeedMarkers());
            } else if (layerButton.getTag().equals("road_condition")) {
                // Road condition mirrors the traffic branch: it swaps the two legends, switches
                // off traffic, plow tracking, tow zones, seasonal-load polylines and winter road
                // zones, and uses both legend fields without null checks.
                legendTrafficLayout.setVisibility(View.GONE);
                legendRoadConditionLayout.setVisibility(View.VISIBLE);
                turnOffTrafficConditionsToggleButton();
                turnOffTrackMyPlowIfNeeded();
                if (legendTowZoneLayout != null)
                    legendTowZoneLayout.setVisibility(View.GONE);
                turnOffTowZoneToggleButton();
                turnOffSesonalLoadLegendAndPolyline();
                if (legendWinterRoadZoneLayout != null)
                    legendWinterRoadZoneLayout.setVisibility(View.GONE);
                turnOffWinterRoadZoneToggleButton();
                // Road Condition Tiles
                if (roadConditionTileOverlay != null)
                    roadConditionTileOverlay.clearTileCache();
                // The road condition polylines are drawn right after the tile cache is cleared, so
                // both the tile and the line form of the layer are refreshed on every switch-on.
                MapUtilities.drawRoadConditionPolylines(mapView);
                // Associated-layer rule: when road_condition_feature_data_associated_layer_ids
                // equals "aerodrome" and aerodrome_visibility is stored as false, aerodrome
                // markers come on with road conditions. If aerodrome_visibility is absent, its
                // default of true means nothing is shown here.
                if (TAConfigurations.getString("road_condition_feature_data_associated_layer_ids", "")
                        .equalsIgnoreCase("aerodrome")) {
                    if (!TAConfigurations.getBoolean("aerodrome_visibility", true))
                        MapUtilities.showMarkers(CurrentMapObjects.getInstance().getAerodromeMarkers());
                }
                if (TAConfigurations.getBoolean("enable_feature_parkways", false)) {
                    turnOffParkwayToggleButton();
                }

            } else if (layerButton.getTag().equals("evacuationroutes")) {

                // Evacuation routes are cleared before they are redrawn, and the pop-up title
                // falls back to a string resource when no layer title is configured.
                MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getEvacuationRoutesPolylines());
                String title = getLayerTitle("Evacuation Routes");
                if (title == null) title = getString(R.string.evacuation_routes_pop_up_title);
                MapUtilities.drawEvacuationRoutesPolylines(this, mapView,
                        title, CurrentServerResponses.getInstance().getEvacuationRoutes());

            } else if (layerButton.getTag().equals("weatherradar")) {
                // Weather radar turns on its own views and then switches off tow zones,
                // seasonal-load polylines, and, behind their feature flags, forecasted driving and
                // parkways. The traffic and road condition legends are not touched by this branch.
                turnOnWeatherRadarViews();

                if (legendTowZoneLayout != null)
                    legendTowZoneLayout.setVisibility(View.GONE);
                turnOffTowZoneToggleButton();
                turnOffSesonalLoadLegendAndPolyline();
                if (TAConfigurations.getBoolean("enable_feature_forcasteddriving", false)) {
                    turnOffForecastedDrivingToggleButton();
                }
                if (TAConfigurations.getBoolean("enable_feature_parkways", false)) {
                    turnOffParkwayToggleButton();
                }

            } else if (layerButton.getTag().equals("towzone")) {
                // Tow zone claims the legend area: traffic and road condition legends are hidden
                // and their switches turned off, winter road zones and plow tracking are switched
                // off, and the tow zone legend is shown when it exists.
                legendTrafficLayout.setVisibility(View.GONE);
                legendRoadConditionLayout.setVisibility(View.GONE);
                turnOffTrafficConditionsToggleButton();
                turnOffSesonalLoadLegendAndPolyline();
                if (legendTowZoneLayout != null)
                    legendTowZoneLayout.setVisibility(View.VISIBLE);
                if (legendWinterRoadZoneLayout != null)
                    legendWinterRoadZoneLayout.setVisibility(View.GONE);
                turnOffWinterRoadZoneToggleButton();
                turnOffRoadConditionsToggleButton();
                turnOffTrackMyPlowIfNeeded();
                // The title is looked up by the tag; a null or empty result falls back to
                // R.string.towzone_pop_up_title before the polylines are cleared and redrawn from
                // the cached tow zones.
                String title = getLayerTitleById(layerButton.getTag().toString());
                MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getTowZonePolylines());
                if (title == null || title.isEmpty()) {
                    title = getString(R.string.towzone_pop_up_title);
                }
                MapUtilities.drawTowZonePolylines(this, mapView,
                        title, CurrentServerResponses.getInstance().getTowZones());
                // When towzone_associated_layer_ids equals "towyard", ignoring case, and
                // towyard_visibility is stored as false, tow yard markers are shown with the tow
                // zones; the off branch hides them under the same two conditions.
                if (TAConfigurations.getString("towzone_associated_layer_ids", "")
                        .equalsIgnoreCase("towyard")) {
                    if (!TAConfigurations.getBoolean("towyard_visibility", true))
                        MapUtilities.showMarkers(CurrentMapObjects.getInstance().getTowYardMarkers());
                }

            } else if (layerButton.getTag().equals("parkways")) {
                // Parkways hides the traffic, road condition, tow zone and winter road zone
                // legends, switches off traffic, road conditions, winter road zones and plow
                // tracking, and then redraws the parkway polylines from the cached responses.
                legendTrafficLayout.setVisibility(View.GONE);
                legendRoadConditionLayout.setVisibility(View.GONE);
                turnOffTrafficConditionsToggleButton();
                turnOffSesonalLoadLegendAndPolyline();
                if (legendTowZoneLayout != null)
                    legendTowZoneLayout.setVisibility(View.GONE);
                if (legendWinterRoadZoneLayout != null)
                    legendWinterRoadZoneLayout.setVisibility(View.GONE);
                turnOffWinterRoadZoneToggleButton();
                turnOffRoadConditionsToggleButton();
                turnOffTrackMyPlowIfNeeded();
                String title = getLayerTitleById(layerButton.getTag().toString());
                MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getParkwayPolylines());
                // An empty or missing configured title falls back to
                // R.string.parkway_pop_up_title.
                if (title == null || title.isEmpty()) {
                    title = getString(R.string.parkway_pop_up_title);
                }
                MapUtilities.drawParkwayPolylines(this, mapView,
                        title, CurrentServerResponses.getInstance().getParkways());
            } else if (layerButton.getTag().equals("forcasteddriving")) {
                // Forecasted driving claims the legend area like tow zone does, and it also
                // switches the tow zone layer off before showing its own legend.
                legendTrafficLayout.setVisibility(View.GONE);
                legendRoadConditionLayout.setVisibility(View.GONE);
                turnOffTrafficConditionsToggleButton();
                turnOffSesonalLoadLegendAndPolyline();
                if (legendTowZoneLayout != null)
                    legendTowZoneLayout.setVisibility(View.GONE);
                if (legendForecastedDrivingLayout != null)
                    legendForecastedDrivingLayout.setVisibility(View.VISIBLE);
                if (legendWinterRoadZoneLayout != null)
                    legendWinterRoadZoneLayout.setVisibility(View.GONE);
                turnOffWinterRoadZoneToggleButton();
                turnOffTowZoneToggleButton();
                turnOffRoadConditionsToggleButton();
                turnOffTrackMyPlowIfNeeded();
                String title = getLayerTitleById(layerButton.getTag().toString());
                MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getForecastedDrivingPolylines());

                if (title == null || title.isEmpty()) {
                    title = getString(R.string.forecastdriving_pop_up_title);
                }
                // forecasted_driving_tag defaults to "1". previousTag keeps the raw stored value.
                // A stored "-1" is rewritten to "1" and read back, so the polylines are never
                // drawn with "-1". Example: stored "-1" gives previousTag "-1", a stored value of
                // "1", and drawing with "1".
                String value = TAConfigurations.getString("forecasted_driving_tag", "1");
                previousTag = value;
                if (value.equalsIgnoreCase("-1")) {
                    TAConfigurations.setString("forecasted_driving_tag", "1");
                    value = TAConfigurations.getString("forecasted_driving_tag", "1");
                }

                // The drawing helper receives the resolved tag value, which decides which forecast
                // data set the polylines show.
                MapUtilities.drawForecastedDrivingPolylines(this, mapView,
                        title, CurrentServerResponses.getInstance().getForecastedDrivingConditions(), value);
                // The mode container is shown and its background refreshed only when the container
                // exists; without it the polylines are still drawn.
                if (forecastedModes != null) {
                    forecastedModes.setVisibility(View.VISIBLE);
                    refreshForcasteDrivingBg();
                }
                if (TAConfigurations.getBoolean("enable_feature_parkways", false)) {
                    turnOffParkwayToggleButton();
                }


            } else if (layerButton.getTag().equals("closures_polyline")) {
                // Closure polylines are cleared and then redrawn, with a string-resource title
                // used when no configured title is found.
                String title = getLayerTitleById(layerButton.getTag().toString());
                MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getClosurePolylines());
                if (title == null || title.isEmpty()) {
                    title = getString(R.string.closure_polyline_pop_up_title);
                }
                MapUtilities.drawClosurePolylines(this, mapView,
                        title, CurrentServerResponses.getInstance().getClosures());
                // Associated layers are matched with contains, not equality. A value of
                // "futureclosures" contains "closures" as well, so it satisfies both checks. Each
                // marker set is then shown only when its own visibility flag is stored as false.
                if (TAConfigurations.getString("closures_polyline_associated_layer_ids", "")
                        .contains("closures")) {
                    if (!TAConfigurations.getBoolean("closures_visibility", true))
                        MapUtilities.showMarkers(CurrentMapObjects.getInstance().getClosureMarkers());
                }
                if (TAConfigurations.getString("closures_polyline_associated_layer_ids", "")
                        .contains("futureclosures")) {
                    if (!TAConfigurations.getBoolean("futureclosures_visibility", true))
                        MapUtilities.showMarkers(CurrentMapObjects.getInstance().getFutureClosureMarkers());
                }

            } else if (layerButton.getTag().equals("winterroadzone")) {
                // Winter road zone switches off traffic, road conditions, plow tracking,
                // seasonal-load polylines and tow zones, and, behind their flags, forecasted
                // driving and parkways, before showing its own legend.
                legendTrafficLayout.setVisibility(View.GONE);
                legendRoadConditionLayout.setVisibility(View.GONE);
                turnOffTrafficConditionsToggleButton();
                turnOffRoadConditionsToggleButton();
                turnOffTrackMyPlowIfNeeded();
                turnOffSesonalLoadLegendAndPolyline();
                if (legendTowZoneLayout != null)
                    legendTowZoneLayout.setVisibility(View.GONE);
                turnOffTowZoneToggleButton();
                if (TAConfigurations.getBoolean("enable_feature_forcasteddriving", false)) {
                    turnOffForecastedDrivingToggleButton();
                }
                if (TAConfigurations.getBoolean("enable_feature_parkways", false)) {
                    turnOffParkwayToggleButton();
                }
                if (legendWinterRoadZoneLayout != null)
                    legendWinterRoadZoneLayout.setVisibility(View.VISIBLE);
                // The winter zone polylines are cleared and then redrawn from the cached
                // responses; this layer passes no pop-up title.
                MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getWinterRoadZonePolylines());
                MapUtilities.drawWinterRoadZonePolylines(this, mapView,
                        CurrentServerResponses.getInstance().getWinterRoadZones());
                // Winter road markers come along only when winterroadzone_associated_layer_ids
                // equals "winterroad" and winterroad_visibility is stored as false.
                if (TAConfigurations.getString("winterroadzone_associated_layer_ids", "")
                        .equalsIgnoreCase("winterroad")) {
                    if (!TAConfigurations.getBoolean("winterroad_visibility", true))
                        MapUtilities.showMarkers(CurrentMapObjects.getInstance().getWinterRoadMarkers());
                }
            } else if (layerButton.getTag().equals("milepost")) {
                // Milepost layers only have their tile caches cleared on the on path, and the off
                // branch does the same.
                if (milepostOverlay != null)
                    milepostOverlay.clearTileCache();
            } else if (layerButton.getTag().equals("pa_milepost")) {
                if (paMilepostOverlay != null)
                    paMilepostOverlay.clearTileCache();
            }
        }

        /*
         * If layer toggle is off
         */
        else {

            // The off path runs both for unchecked switches and for checked ones whose tag lies
            // outside the current group layer. Most point layers simply have their markers hidden.
            if (layerButton.getTag().equals("incident")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getIncidentMarkers());
            } else if (layerButton.getTag().equals("pa_incident")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getPaIncidentMarkers());
            } else if (layerButton.getTag().equals("snowplow")) {
                // Snowplow off also empties the shared snowplow detail responses and clears the
                // snowplow tile cache. The same detail list is emptied when track_my_plow is
                // turned off.
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getSnowPlowMarkers());
                CurrentServerResponses.getInstance().getSnowPlowDetailResponse().clear();

                if (snowPlowTileOverlay != null) {
                    snowPlowTileOverlay.clearTileCache();

                }
            } else if (layerButton.getTag().equals("express_lanes")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getExpressLanesMarkers());
            } else if (layerButton.getTag().equals("aerodrome")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getAerodromeMarkers());
            } else if (layerButton.getTag().equals("infocenter")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getWelcomeCenterMarkers());
            } else if (layerButton.getTag().equals("roadwork")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getRoadWorkMarkers());
            } else if (layerButton.getTag().equals("pa_active_roadwork")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getPaActiveRoadWorkMarkers());
            } else if (layerButton.getTag().equals("pa_planned_roadwork")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getPaPlannedRoadWorkMarkers());
            } else if (layerButton.getTag().equals("construction")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getConstructionMarkers());

            } else if (layerButton.getTag().equals("closures")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getClosureMarkers());
            } else if (layerButton.getTag().equals("futureclosures")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getFutureClosureMarkers());
            } else if (layerButton.getTag().equals("futureconstruction")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getFutureConstructionMarkers());
            } else if (layerButton.getTag().equals("specialevent")) {
                // These layers use the hideMarkers overload that also takes the activity, whereas
                // the earlier marker layers use the single-argument form.
                MapUtilities.hideMarkers(this, CurrentMapObjects.getInstance().getSpecialEventMarkers());
            } else if (layerButton.getTag().equals("scenicbyway")) {
                MapUtilities.hideMarkers(this, CurrentMapObjects.getInstance().getScenicBywaysMarkers());
            } else if (layerButton.getTag().equals("weatheralert")) {
                MapUtilities.hideMarkers(this, CurrentMapObjects.getInstance().getWeatherAlertMarkers());
            } else if (layerButton.getTag().equals("road_weather_alerts")) {
                MapUtilities.hideMarkers(this, CurrentMapObjects.getInstance().getRoadWeatherAlertMarkers());
            } else if (layerButton.getTag().equals("weather_warning")) {
                MapUtilities.hideMarkers(this, CurrentMapObjects.getInstance().getWeatherWarningMarkers());
            } else if (layerButton.getTag().equals("wildlife_alert")) {
                MapUtilities.hideMarkers(this, CurrentMapObjects.getInstance().getWildlifeAlertMarkers());
            } else if (layerButton.getTag().equals("weatherIncident")) {
                MapUtilities.hideMarkers(this, CurrentMapObjects.getInstance().getWeatherIncidentMarkers());

            } else if (layerButton.getTag().equals("weatherClosure")) {
                MapUtilities.hideMarkers(this, CurrentMapObjects.getInstance().getWeatherClosureMarkers());

            } else if (layerButton.getTag().equals("weatherreport")) {
                MapUtilities.hideMarkers(this, CurrentMapObjects.getInstance().getWeatherReportMarkers());
            } else if (layerButton.getTag().equals("radioevent")) {
                MapUtilities.hideMarkers(this, CurrentMapObjects.getInstance().getRadioEventMarkers());
            } else if (layerButton.getTag().equals("weather_stations")) {
                MapUtilities.hideMarkers(this, CurrentMapObjects.getInstance().getWeatherStationMarkers());
            } else if (layerButton.getTag().equals("pa_weather_stations")) {
                MapUtilities.hideMarkers(this, CurrentMapObjects.getInstance().getPaWeatherStationMarkers());
            } else if (layerButton.getTag().equals("traffic")) {
                // Traffic tiles
                if (TAConfigurations.getBoolean("enable_map_tiles", false)
                        && !TAConfigurations.getString("android_traffic_tiles_url", "")
                        .isEmpty()) {
                    // As on the on path, the traffic tile overlay is only cache-cleared. When
                    // tiles are not in use, the built-in traffic layer is disabled instead,
                    // provided mapView exists.
                    if (trafficTileOverlay != null)
                        trafficTileOverlay.clearTileCache();
                } else {
                    if (mapView != null) {
                        mapView.setTrafficEnabled(false);
                    }
                }
                // The traffic legend is hidden without a null check after either path.
                legendTrafficLayout.setVisibility(View.GONE);

            } else if (layerButton.getTag().equals("camera")) {
                // Cameras, like hazards, travel advice and safety messages below, go through
                // clearMarkers with the activity rather than hideMarkers.
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getCameraMarkers());
            } else if (layerButton.getTag().equals("pa_camera")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getPaCameraMarkers());
            } else if (layerButton.getTag().equals("ferries")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getFerryMarkers());
            } else if (layerButton.getTag().equals("ferryterminal")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getFerryTerminalMarkers());
            } else if (layerButton.getTag().equals("border_wait_times")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getBorderWaitTimeMarkers());
            } else if (layerButton.getTag().equals("bordercrossing")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getBorderCrossingMarkers());
            } else if (layerButton.getTag().equals("congestion")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getCongestionMarkers());
            } else if (layerButton.getTag().equals("overdimensionalloads")) {
                MapUtilities.hideMarkers(this, CurrentMapObjects.getInstance().getOverDimensionalLoadMarkers());
            } else if (layerButton.getTag().equals("ev_charging")) {
                MapUtilities.hideMarkers(this, CurrentMapObjects.getInstance().getEVChargingStationMarkers());
            } else if (layerButton.getTag().equals("penndotbridges")) {
                MapUtilities.hideMarkers(this, CurrentMapObjects.getInstance().getPenndotBridgeMarkers());
            } else if (layerButton.getTag().equals("tollplaza")) {
                MapUtilities.hideMarkers(this, CurrentMapObjects.getInstance().getTollPlazaMarkers());
            } else if (layerButton.getTag().equals("serviceplaza")) {
                MapUtilities.hideMarkers(this, CurrentMapObjects.getInstance().getServicePlazaMarkers());
            } else if (layerButton.getTag().equals("workzone")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getWorkzoneMarkers());
            } else if (layerButton.getTag().equals("drawbridge")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getDrawbridgeMarkers());
            } else if (layerButton.getTag().equals("detour")) {
                // Detours are removed through the detour polyline collection that the on branch's
                // draw helper is given the responses for.
                MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getDetourPolylines());
            } else if (layerButton.getTag().equals("weight_restriction")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getWeightRestrictionMarkers());
            } else if (layerButton.getTag().equals("height")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getHeightRestrictionMarkers());
            } else if (layerButton.getTag().equals("bridge_restriction")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getBridgeRestrictionMarkers());
            } else if (layerButton.getTag().equals("message_sign")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getMessageSignMarkers());
            } else if (layerButton.getTag().equals("harzards")) {
                // The tag is matched as "harzards", the same spelling the on branch uses.
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getHazardMarkers());
            } else if (layerButton.getTag().equals("traveladvice")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTravelAdviceMarkers());
            } else if (layerButton.getTag().equals("safetymessage")) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getSafetyMessageMarkers());
            } else if (layerButton.getTag().equals("variablespeed")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getVariableSpeedMarkers());
            } else if (layerButton.getTag().equals("truck_parking")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getTruckParkingMarkers());
            } else if (layerButton.getTag().equals("truck_restriction")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getTruckRestrictionMarkers());
            } else if (layerButton.getTag().equals("weather_restrictions")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getRestrictionMarkers());
                // The restriction polylines are cleared only under the same associated-layer
                // condition that drew them; the markers are hidden in every case.
                if (TAConfigurations.getString("weather_restrictions_associated_layer_ids", "")
                        .equalsIgnoreCase("weather_restrictions_polyline")) {
                    MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getWeatherRestrictionPolylines());
                }
            } else if (layerButton.getTag().equals("truck_rest_area")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getTruckRestMarkers());
            } else if (layerButton.getTag().equals("seasonal_load")) {
                // This is the exact inverse of the on-path test: marker mode hides the markers,
                // and polyline mode clears the polylines and hides the seasonal load legend.
                if (TAConfigurations.getString("seasonal_load_marker_type", "").isEmpty()
                        || !TAConfigurations.getString("seasonal_load_marker_type", "")
                        .equalsIgnoreCase("polyline")) {
                    MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getSeasonalLoadMarkers());
                } else {
                    MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getSeasonalLoadPolylines());
                    if (legendSeasonalLoadsLayout != null) {
                        legendSeasonalLoadsLayout.setVisibility(View.GONE);
                    }
                }
            } else if (layerButton.getTag().equals("truck_inspection")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getTruckInspectionMarkers());
            } else if (layerButton.getTag().equals("parkride")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getParkRideMarkers());
            } else if (layerButton.getTag().equals("septa")) {

                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getSeptaMarkers());
            } else if (layerButton.getTag().equals("weight_station")) {
                // weight_station hides the same truck-inspection collection as truck_inspection.
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getTruckInspectionMarkers());
            } else if (layerButton.getTag().equals("truck_ramps")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getTruckRampMarkers());
            } else if (layerButton.getTag().equals("marineweather")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getMarineWeatherMarkers());
            } else if (layerButton.getTag().equals("wreckhousewind")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getWreckedWindMarkers());
            } else if (layerButton.getTag().equals("weatherforecast")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getWeatherForecastMarkers());
            } else if (layerButton.getTag().equals("mountainpasses")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getMountainPassMarkers());
            } else if (layerButton.getTag().equals("roundabout")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getRoundaboutMarkers());
            } else if (layerButton.getTag().equals("airport")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getAirportMarkers());
            } else if (layerButton.getTag().equals("bridges")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getBridgeMarkers());
            } else if (layerButton.getTag().equals("public_rest_area")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getPublicRestMarkers());
            } else if (layerButton.getTag().equals("rest_area")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getRestAreaMarkers());
            } else if (layerButton.getTag().equals("curvespeed")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getCurveSpeedMarkers());
            } else if (layerButton.getTag().equals("traffic_speed")) {
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getTrafficSpeedMarkers());
            } else if (layerButton.getTag().equals("track_my_plow")) {
                // Plow tracking off hides its markers and resets the current breadcrumb data to
                // null. It also empties the snowplow detail responses, clears both the snowplow
                // and plow-history tile caches, and hides the history legend when it exists.
                MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getTrackMyPlowMarkers());
                CurrentMapObjects.getInstance().setCurrentSnowPlowBreadCrumbData(null);
                CurrentServerResponses.getInstance().getSnowPlowDetailResponse().clear();
                if (snowPlowTileOverlay != null)
                    snowPlowTileOverlay.clearTileCache();
                if (tackMyPlowHistoryOverlay != null)
                    tackMyPlowHistoryOverlay.clearTileCache();
                if (legendTrackMyPlowHistoryLayout != null) {
                    legendTrackMyPlowHistoryLayout.setVisibility(View.GONE);
                }
            } else if (layerButton.getTag().equals("road_condition")) {
                // The road condition legend is hidden without a null check. Road condition
                // polylines are hidden through hideRoadConditionPolylines rather than cleared,
                // unlike the other line layers on this path.
                legendRoadConditionLayout.setVisibility(View.GONE);
                // Road Condition Tiles
                if (roadConditionTileOverlay != null)
                    roadConditionTileOverlay.clearTileCache();
                MapUtilities.hideRoadConditionPolylines();
                // The aerodrome markers are hidden only under the same associated-layer and
                // visibility conditions that showed them on the on path.
                if (TAConfigurations.getString("road_condition_feature_data_associated_layer_ids", "")
                        .equalsIgnoreCase("aerodrome")) {
                    if (!TAConfigurations.getBoolean("aerodrome_visibility", true))
                        MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getAerodromeMarkers());
                }
            } else if (layerButton.getTag().equals("weatherradar")) {
                // Weather radar teardown is handed to turnOffWeatherRadarToggleButton.
                turnOffWeatherRadarToggleButton();

            } else if (layerButton.getTag().equals("closures_polyline")) {
                // Closure polylines are cleared, and the associated closure and future-closure
                // markers are hidden under the same contains-based rule used on the on path.
                MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getClosurePolylines());
                if (TAConfigurations.getString("closures_polyline_associated_layer_ids", "")
                        .contains("closures")) {
                    if (!TAConfigurations.getBoolean("closures_visibility", true))
                        MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getClosureMarkers());
                }
                if (TAConfigurations.getString("closures_polyline_associated_layer_ids", "")
                        .contains("futureclosures")) {
                    if (!TAConfigurations.getBoolean("futureclosures_visibility", true))
                        MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getFutureClosureMarkers());
                }
            } else if (layerButton.getTag().equals("towzone")) {
                // The tow zone legend is used without a null check here. Turning tow zones off
                // also calls turnOffSesonalLoadLegendAndPolyline before clearing the tow zone
                // polylines.
                legendTowZoneLayout.setVisibility(View.GONE);
                turnOffSesonalLoadLegendAndPolyline();
                MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getTowZonePolylines());
                if (TAConfigurations.getString("towzone_associated_layer_ids", "")
                        .equalsIgnoreCase("towyard")) {
                    if (!TAConfigurations.getBoolean("towyard_visibility", true))
                        MapUtilities.hideMarkers(CurrentMapObjects.getInstance().getTowYardMarkers());
                }
            } else if (layerButton.getTag().equals("parkways")) {
                // Parkways off only clears the parkway polylines; the legends hidden when it was
                // switched on stay hidden.
                MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getParkwayPolylines());
            } else if (layerButton.getTag().equals("forcasteddriving")) {
                // The forecasted driving legend is hidden without a null check. previousTag and
                // the stored forecasted_driving_tag are left as they are, so the next switch-on
                // reuses that tag.
                legendForecastedDrivingLayout.setVisibility(View.GONE);
                MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getForecastedDrivingPolylines());
                if (forecastedModes != null)
                    forecastedModes.setVisibility(View.GONE);
            } else if (layerButton.getTag().equals("winterroadzone")) {
                // The winter road zone legend is hidden when it exists, and the polylines and
                // associated markers are removed by turnOffWinterRoadZonePolylineAndMarkers.
                if (legendWinterRoadZoneLayout != null)
                    legendWinterRoadZoneLayout.setVisibility(View.GONE);
                turnOffWinterRoadZonePolylineAndMarkers();
            } else if (layerButton.getTag().equals("evacuationroutes")) {
                // Evacuation routes are removed by clearing their polyline collection.
                MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getEvacuationRoutesPolylines());
            } else if (layerButton.getTag().equals("milepost")) {
                // As on the on path, the milepost tile cache is cleared; the overlay itself is not
                // removed here.
                if (milepostOverlay != null)
                    milepostOverlay.clearTileCache();
            } else if (layerButton.getTag().equals("pa_milepost")) {
                if (paMilepostOverlay != null)
                    paMilepostOverlay.clearTileCache();
            }
        }
    }

}

/*
 * Turns a layer type string into the work of showing or hiding that layer on the map. Showing
 * usually clears the layer's drawn markers or polylines from the shared CurrentMapObjects
 * collection, looks up a display title, and redraws from data cached in CurrentServerResponses.
 * Hiding usually only clears or hides what was drawn. Several area layers (road conditions,
 * traffic, tow zones, forecasted driving, parkways, evacuation routes, polyline seasonal loads)
 * are handled as a group: turning one on hides other group members' legends and calls their
 * turn-off helpers, and turnOnParkways follows the same pattern. Feature flags and
 * associated-layer settings read from TAConfigurations decide optional steps, such as drawing
 * linked markers alongside a polyline layer.
 */
package com.zenneren.mobile.ta.android;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.TileOverlay;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import java.util.ArrayList;

/**
 * Implements the text-to-speech init, map SDK init and permission callback interfaces, so the
 * activity itself can be passed to those APIs as the listener. All map layer state that the layer
 * switching below reads and writes lives in the fields declared here.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {
    /**
     * Map handed to every draw call in controlMarkersByGroupLayer and turnOnParkways. Only the
     * traffic branches check it for null before use; every other branch passes it to MapUtilities
     * as it is.
     */
    private GoogleMap mapView;
    /**
     * Road condition tile overlay. Showing and hiding road conditions both clear its tile cache
     * when it is non-null. Neither adds nor removes the overlay itself.
     */
    private TileOverlay roadConditionTileOverlay;
    /**
     * Used for traffic only when enable_map_tiles is true and android_traffic_tiles_url is
     * non-empty. Otherwise traffic is switched with the map's own setTrafficEnabled, and this
     * overlay is not touched.
     */
    private TileOverlay trafficTileOverlay;
    /**
     * Its tile cache is cleared when either the snowplow or the track_my_plow layer is hidden,
     * right after the shared snow plow detail response list is emptied.
     */
    private TileOverlay snowPlowTileOverlay;

    /**
     * History overlay tied to track_my_plow. Its cache is cleared only when that layer is hidden,
     * in the same step that hides legendTrackMyPlowHistoryLayout.
     */
    private TileOverlay tackMyPlowHistoryOverlay;

    /**
     * The road_condition branch is the only one that makes this legend visible. Most other
     * area-layer branches set it to GONE, some with a null check and some without, so it must be
     * set before those branches run.
     */
    private LinearLayout legendRoadConditionLayout;
    /**
     * Made visible only by the towzone branch. The towzone and forecasteddriving show paths and
     * the towzone hide path dereference it without a check, while road_condition, evacuationroutes
     * and traffic check for null first.
     */
    private LinearLayout legendTowZoneLayout;
    /**
     * Shown only when seasonal loads are drawn as polylines. The marker form of that layer leaves
     * it unchanged.
     */
    private LinearLayout legendSeasonalLoadsLayout;
    /**
     * Shown with a null check when forecasted driving is enabled, but hidden without one when that
     * layer is hidden.
     */
    private LinearLayout legendForecastedDrivingLayout;
    /**
     * Every show-side branch hides this legend after a null check. The winterroadzone hide branch
     * dereferences it directly.
     */
    private LinearLayout legendWinterRoadZoneLayout;
    /**
     * Made visible only by the traffic branch. Many branches set it to GONE without a null check,
     * so it must exist before any of them runs.
     */
    private LinearLayout legendTrafficLayout;
    /**
     * Hidden, after a null check, only when track_my_plow is turned off.
     */
    private LinearLayout legendTrackMyPlowHistoryLayout;

    /**
     * The selectedSub* lists are passed unchanged as the last argument of the matching draw call.
     * selectedSubClosures serves both the closures branch and the linked closure markers drawn by
     * closures_polyline.
     */
    private ArrayList<String> selectedSubClosures;
    private ArrayList<String> selectedSubCongestion;
    private ArrayList<String> selectedSubIncidentModes;
    /**
     * Passed only to drawPAIncidentMarkers, which keeps it separate from the list used by the
     * plain incident branch.
     */
    private ArrayList<String> selectedSubIncidentModesForTurnpike;
    private ArrayList<String> selectedSubCameraModes;
    private ArrayList<String> selectedSubEVModes;
    private ArrayList<String> selectedSubPennDotModes;
    private ArrayList<String> selectedSubRoadWorkModes;
    private ArrayList<String> selectedSubWeatherReportModes;
    private ArrayList<String> selectedSubRestrictionModes;

    // Shows or hides the map layer named by groupLayerType, together with its legend and associated layers
    private void controlMarkersByGroupLayer(String groupLayerType, boolean isVisible) {

        // Null is the only value rejected up front. Any other string that matches no branch falls
        // through every else-if and does nothing, in both the show chain and the hide chain.
        // Matching uses equals, so case matters: "Traffic" does not match "traffic", and that call
        // has no effect.
        if (groupLayerType == null) {
            return;
        }

        // isVisible splits the method into two separate else-if chains. The first redraws the
        // named layer from cached server data and may switch off other layers. The second only
        // clears, hides or resets. A type string must appear in both chains for it to be both
        // shown and hidden.
        if (isVisible) {


            // Road conditions are the one area layer whose branch shows its own legend and then
            // switches off traffic, track my plow, tow zone, seasonal load, forecasted driving,
            // parkways and winter road zone, all before anything is redrawn.
            if (groupLayerType.equals("road_condition")) {

                // legendTrafficLayout and legendRoadConditionLayout are used here with no null
                // check, so this branch needs both to exist. The tow zone and winter road zone
                // legends further down are checked first.
                legendTrafficLayout.setVisibility(View.GONE);
                legendRoadConditionLayout.setVisibility(View.VISIBLE);

                //turnOff Traffic Layer
                turnOffTrafficConditionsToggleButton();

                //turnOff track my plow if needed
                turnOffTrackMyPlowIfNeeded();


                if (legendTowZoneLayout != null) {
                    legendTowZoneLayout.setVisibility(View.GONE);
                }
                //turn off the Tow Zone toggle button
                turnOffTowZoneToggleButton();

                //Turn off seasonal load
                turnOffSesonalLoadLegendAndPolyline();

                //Turn off Forecasted Driving toggle button if needed
                if (TAConfigurations.getBoolean("enable_feature_forcasteddriving", false)) {
                    // The forecasted driving and parkway turn-offs are gated by flags that default
                    // to false. When a flag is missing from the configuration, that helper is
                    // never called from here.
                    turnOffForecastedDrivingToggleButton();
                }

                if (TAConfigurations.getBoolean("enable_feature_parkways", false)) {
                    //Turn off Parkways toggle button
                    turnOffParkwayToggleButton();
                }

                //turn off Winter Road Zone legend
                if (legendWinterRoadZoneLayout != null) {
                    // The winter road zone is switched off legend first and toggle helper second.
                    // The towzone, forecasteddriving, traffic and evacuationroutes branches and
                    // turnOnParkways repeat this order.
                    legendWinterRoadZoneLayout.setVisibility(View.GONE);
                }
                //turn off the Winter Road Zone toggle button
                turnOffWinterRoadZoneToggleButton();

                //re-draw the Road Conditions Layer
                if (roadConditionTileOverlay != null) {
                    // Only the overlay's cached tiles are dropped, so the map requests them again
                    // from its tile provider. The overlay stays on the map, and the road condition
                    // polylines are drawn separately just after.
                    roadConditionTileOverlay.clearTileCache();
                }

                //redraw road conditions polylines
                MapUtilities.drawRoadConditionPolylines(mapView);

                //If Pop Up Link is given then clear markers and re-draw markers with Pop Up Window
                if (TAConfigurations.getString("road_condition_feature_data_associated_layer_ids", "").equalsIgnoreCase("aerodrome")
                        && !TAConfigurations.getBoolean("aerodrome_visibility", true)) {
                    // Linked aerodrome markers are redrawn with road conditions only when the
                    // associated-layer id equals "aerodrome" ignoring case and
                    // aerodrome_visibility is explicitly false. A missing visibility key defaults
                    // to true and skips this. Example: ids "Aerodrome" with visibility false
                    // clears and redraws the markers; ids "aerodrome,closures" fails
                    // equalsIgnoreCase and draws nothing extra.
                    MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getAerodromeMarkers());
                    // getLayerTitle may return null, and then the string resource is the fallback.
                    // Nearly every branch repeats this title-then-resource step; only the key
                    // passed to getLayerTitle and the resource change. The aerodrome branch
                    // further down uses the same key and resource, so aerodromes get one title
                    // whether they are drawn alone or with road conditions.
                    String groupLayerName = getLayerTitle("Aerodromes");
                    if (groupLayerName == null) {
                        groupLayerName = getString(R.string.road_condition_pop_up_title);
                    }
                    MapUtilities.drawAerodromesMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getAerodromes());
                }
            } else if (groupLayerType.equals("evacuationroutes")) {
                //Turn off traffic layer
                legendTrafficLayout.setVisibility(View.GONE);
                // legendTrafficLayout was hidden on the line above with no null check. This branch
                // then switches off tow zone, seasonal load, the flag-gated forecasted driving and
                // parkway layers, road conditions, winter road zone and track my plow, all before
                // the evacuation route polylines are redrawn.
                turnOffTrafficConditionsToggleButton();

                //Turn off the Tow Zone Toggle Button
                if (legendTowZoneLayout != null) {
                    legendTowZoneLayout.setVisibility(View.GONE);
                }
                turnOffTowZoneToggleButton();

                //Turn off seasonal load
                turnOffSesonalLoadLegendAndPolyline();

                //Turn off Forecasted Driving toggle button if needed
                if (TAConfigurations.getBoolean("enable_feature_forcasteddriving", false)) {
                    turnOffForecastedDrivingToggleButton();
                }

                if (TAConfigurations.getBoolean("enable_feature_parkways", false)) {
                    //Turn off Parkways toggle button
                    turnOffParkwayToggleButton();
                }

                //turn off road conditions
                if (legendRoadConditionLayout != null) {
                    legendRoadConditionLayout.setVisibility(View.GONE);
                }
                // Road conditions are switched off legend first, after a null check, and toggle
                // helper second. The traffic, towzone and forecasteddriving branches call the same
                // helper but set the legend differently or not at all.
                turnOffRoadConditionsToggleButton();

                //turn off winter road zones
                if (legendWinterRoadZoneLayout != null) {
                    legendWinterRoadZoneLayout.setVisibility(View.GONE);
                }
                turnOffWinterRoadZoneToggleButton();

                //turn off track my plow if needed
                turnOffTrackMyPlowIfNeeded();


                //Evacuation Routes Layer
                MapUtilities.clearPolylines(MainActivity.this, CurrentMapObjects.getInstance().getEvacuationRoutesPolylines());
                // The evacuation route collection has been cleared before this title lookup, so
                // the redraw does not pile onto whatever the previous enable left in the shared
                // collection. The polylines are drawn from getEvacuationRoutes with the resolved
                // title.
                String groupLayerName = getLayerTitle("Evacuation Routes");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.evacuation_routes_pop_up_title);
                }
                MapUtilities.drawEvacuationRoutesPolylines(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getEvacuationRoutes());
            } else if (groupLayerType.equals("weatherradar")) {
                // Weather radar has no clearing, legend or exclusion logic in this method. All of
                // it is left to turnOnWeatherRadarViews, and the hide chain mirrors this with
                // turnOffWeatherRadarViews.
                turnOnWeatherRadarViews();
            } else if (groupLayerType.equals("towzone")) {
                //Turn off the Traffic legend
                legendTrafficLayout.setVisibility(View.GONE);
                //Road Condition Layer
                legendRoadConditionLayout.setVisibility(View.GONE);
                //Turn on the Tow Zone legend
                legendTowZoneLayout.setVisibility(View.VISIBLE);

                //Turn off seasonal load
                turnOffSesonalLoadLegendAndPolyline();

                // Three legends have already been set without null checks, so legendTrafficLayout,
                // legendRoadConditionLayout and legendTowZoneLayout must all exist whenever tow
                // zones are enabled. The tow zone polylines are then cleared and redrawn from
                // getTowZones.
                MapUtilities.clearPolylines(MainActivity.this, CurrentMapObjects.getInstance().getTowZonePolylines());
                String groupLayerName = getLayerTitle("Tow Zone");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.towzone_pop_up_title);
                }
                MapUtilities.drawTowZonePolylines(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getTowZones());

                // Uses the same rule as the aerodrome link: the ids must equal "towyard" ignoring
                // case, and towyard_visibility must be explicitly false. The tow yard title goes
                // in its own popupName variable, separate from the tow zone title already passed
                // to the polyline draw.
                if (TAConfigurations.getString("towzone_associated_layer_ids", "").equalsIgnoreCase("towyard")
                        && !TAConfigurations.getBoolean("towyard_visibility", true)) {
                    MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTowYardMarkers());
                    String popupName = getLayerTitle("Tow Yard");
                    if (popupName == null) {
                        popupName = getString(R.string.towyard_pop_up_title);
                    }
                    MapUtilities.drawTowYardMarkers(MainActivity.this, mapView, popupName, CurrentServerResponses.getInstance().getTowYards());
                }

                //Turn off traffic layer
                turnOffTrafficConditionsToggleButton();
                //Turn off Road Condition Layer
                turnOffRoadConditionsToggleButton();
                //Turn off Track My Plow If Needed
                turnOffTrackMyPlowIfNeeded();

                //turn off winter road zones
                if (legendWinterRoadZoneLayout != null) {
                    // Unlike road_condition, this branch turns off the other area layers after its
                    // own layer is drawn. It never calls the forecasted driving or parkway
                    // turn-off helpers that road_condition and traffic call under their flags.
                    legendWinterRoadZoneLayout.setVisibility(View.GONE);
                }
                turnOffWinterRoadZoneToggleButton();

            } else if (groupLayerType.equals("parkways")) {
                // Parkways are handled by turnOnParkways. No flag is checked on this path,
                // although other branches check enable_feature_parkways before turning parkways
                // off.
                turnOnParkways();
            } else if (groupLayerType.equals("forcasteddriving")) {
                //Turn off traffic layer
                legendTrafficLayout.setVisibility(View.GONE);

                //Turn Off the Road Condition Layer
                legendRoadConditionLayout.setVisibility(View.GONE);

                //Turn Off the Tow Zone legend
                legendTowZoneLayout.setVisibility(View.GONE);


                //Turn off seasonal load
                turnOffSesonalLoadLegendAndPolyline();

                //Turn ON the Forecasted Driving legend
                if (legendForecastedDrivingLayout != null) {
                    // The traffic, road condition and tow zone legends were just hidden with no
                    // null checks, so all three must exist here. The forecasted driving legend is
                    // checked, but the hide chain sets it GONE unchecked, so it must exist before
                    // this layer is ever hidden.
                    legendForecastedDrivingLayout.setVisibility(View.VISIBLE);
                }

                //Forecasted Driving Layer
                MapUtilities.clearPolylines(MainActivity.this, CurrentMapObjects.getInstance().getForecastedDrivingPolylines());
                // The forecasted driving polylines were cleared just above. This title and the tag
                // read next are the only inputs to the redraw besides the cached forecast data.
                String groupLayerName = getLayerTitle("Forecasted Driving");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.forecastdriving_pop_up_title);
                }

                // The tag is read as a string and passed straight to the draw call. When the key
                // is absent, the literal "1" is used. This method never parses or checks the
                // value.
                String forcastedDrivingTag = TAConfigurations.getString("forecasted_driving_tag", "1");
                MapUtilities.drawForecastedDrivingPolylines(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getForecastedDrivingConditions(), forcastedDrivingTag);

                //Show the Forecast Modes Background if needed
                if (forecastedModes != null) {
                    // forecastedModes is a field declared after this method. The refresh runs only
                    // when the view exists and has just been made visible, so
                    // refreshForcasteDrivingBg is never called while it is null.
                    forecastedModes.setVisibility(View.VISIBLE);
                    refreshForcasteDrivingBg();
                }

                //turn off traffic
                turnOffTrafficConditionsToggleButton();

                //turn off road conditions
                turnOffRoadConditionsToggleButton();

                //turn off the tow zones toggle button
                turnOffTowZoneToggleButton();

                //turn off track my plow if needed
                turnOffTrackMyPlowIfNeeded();

                //turn off winter road zones
                if (legendWinterRoadZoneLayout != null) {
                    legendWinterRoadZoneLayout.setVisibility(View.GONE);
                }
                // The tow zone toggle helper is called here without touching legendTowZoneLayout
                // again, because that legend was already hidden at the top of this branch.
                turnOffWinterRoadZoneToggleButton();


                // The parkway turn-off comes last in this branch, while road_condition and traffic
                // check the same flag near the top of theirs. The layers that end up off are the
                // same either way.
                if (TAConfigurations.getBoolean("enable_feature_parkways", false)) {
                    //Turn off Parkways toggle button
                    turnOffParkwayToggleButton();
                }

            } else if (groupLayerType.equals("closures_polyline")) {
                //Closure Polyline Layer
                //clear polyline
                MapUtilities.clearPolylines(MainActivity.this, CurrentMapObjects.getInstance().getClosurePolylines());
                // The polyline title falls back to closure_polyline_pop_up_title. That resolved
                // title is also what the linked closure markers receive below.
                String groupLayerName = getLayerTitle("Closures Polyline");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.closure_polyline_pop_up_title);
                }

                //redraw closure polyline
                MapUtilities.drawClosurePolylines(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getClosures());

                //If Pop Up Link is given then clear markers and re-draw markers with Pop Up Window
                if (TAConfigurations.getString("closures_polyline_associated_layer_ids", "").contains("closures")
                        && !TAConfigurations.getBoolean("closures_visibility", true)) {
                    // contains is used here, not equalsIgnoreCase, so the id string may list
                    // several layers, and the test is case-sensitive. Example: ids
                    // "closures,futureclosures" with both visibility keys false pass both tests
                    // and draw both marker sets. Because "futureclosures" itself contains
                    // "closures", ids of just "futureclosures" also pass this first test when
                    // closures_visibility is false.
                    MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getClosureMarkers());
                    String popupName = getLayerTitle("Closures");
                    if (popupName == null) {
                        popupName = getString(R.string.closure);
                    }

                    if (groupLayerName == null) {
                        groupLayerName = getString(R.string.closures_layer_name);
                    }
                    // The linked closure markers are drawn with the closures polyline title and
                    // selectedSubClosures. The closures branch uses the same list and the same
                    // marker collection, so either path redraws the whole closure marker set.
                    MapUtilities.drawClosureMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getClosures(), selectedSubClosures);

                }
                //Future closure markers
                if (TAConfigurations.getString("closures_polyline_associated_layer_ids", "").contains("futureclosures")
                        && !TAConfigurations.getBoolean("futureclosures_visibility", true)) {
                    MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getFutureClosureMarkers());
                    String popupName = getLayerTitle("Future Closures");
                    if (popupName == null) {
                        popupName = getString(R.string.future_closure_layer_name);
                    }

                    // drawFutureClosureMarkers takes only the activity, the map and the data, both
                    // here and in the futureclosures branch. No title or sub-mode list reaches it.
                    MapUtilities.drawFutureClosureMarkers(MainActivity.this, mapView, CurrentServerResponses.getInstance().getFutureClosures());
                }
            } else if (groupLayerType.equals("traffic")) {
                //Traffic Layer
                legendTrafficLayout.setVisibility(View.VISIBLE);
                // Traffic is the only branch that shows legendTrafficLayout. Both it and
                // legendRoadConditionLayout are used here unchecked, while the tow zone and winter
                // road zone legends below are null-checked.
                legendRoadConditionLayout.setVisibility(View.GONE);

                //Turn off seasonal load
                turnOffSesonalLoadLegendAndPolyline();

                if (legendTowZoneLayout != null) {
                    legendTowZoneLayout.setVisibility(View.GONE);
                }

                //turn off winter road zones
                if (legendWinterRoadZoneLayout != null) {
                    legendWinterRoadZoneLayout.setVisibility(View.GONE);
                }
                turnOffWinterRoadZoneToggleButton();

                //turn off road conditions
                turnOffRoadConditionsToggleButton();

                //turn off the tow zones toggle button
                turnOffTowZoneToggleButton();

                //turn off track my plow if needed
                turnOffTrackMyPlowIfNeeded();

                //Turn off Forecasted Driving toggle button if needed
                if (TAConfigurations.getBoolean("enable_feature_forcasteddriving", false)) {
                    turnOffForecastedDrivingToggleButton();
                }

                if (TAConfigurations.getBoolean("enable_feature_parkways", false)) {
                    //Turn off Parkways toggle button
                    turnOffParkwayToggleButton();
                }

                //Use the traffic tiles if configured, otherwise the map's own traffic layer
                if (TAConfigurations.getBoolean("enable_map_tiles", false)
                        && !TAConfigurations.getString("android_traffic_tiles_url", "").isEmpty()) {
                    // Traffic has two sources. With enable_map_tiles true and a non-empty
                    // android_traffic_tiles_url, only the tile cache is cleared and
                    // setTrafficEnabled is left alone. Otherwise the map's own traffic layer is
                    // switched on. Example: flag true but url absent or empty takes the built-in
                    // path. Both defaults lead to the built-in path, so a configuration without
                    // these keys always uses setTrafficEnabled.
                    if (trafficTileOverlay != null) {
                        trafficTileOverlay.clearTileCache();
                    }
                } else {
                    // When mapView is null, the built-in traffic layer is simply not enabled; the
                    // legend is already visible and the other layers are already off by this
                    // point.
                    if (mapView != null) {
                        mapView.setTrafficEnabled(true);
                    }
                }
            } else if (groupLayerType.equals("camera")) {
                //Camera Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getCameraMarkers());
                // Camera markers are drawn from getAmaCameras and receive selectedSubCameraModes.
                // This makes camera one of the few marker layers filtered by a sub-mode list.
                String groupLayerName = getLayerTitle("Camera");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.camera);
                }

                MapUtilities.drawAmaCameraMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getAmaCameras(), selectedSubCameraModes);
            } else if (groupLayerType.equals("pa_camera")) {
                //PA Camera Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getPaCameraMarkers());
                // No sub-mode list is passed for pa_camera, unlike the camera branch. It has its
                // own marker collection and data list, so showing one camera type never clears the
                // other.
                String groupLayerName = getLayerTitle("PA Camera");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.pa_camera_layer);
                }

                MapUtilities.drawPACameraMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getPaCameras());
            } else if (groupLayerType.equals("incident")) {
                //Incident Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getIncidentMarkers());
                // Incidents get the title "Incidents" or R.string.incident, plus the
                // selectedSubIncidentModes list. pa_incident below uses a different list and no
                // title.
                String groupLayerName = getLayerTitle("Incidents");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.incident);
                }

                MapUtilities.drawIncidentMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getIncidents(), selectedSubIncidentModes);
            } else if (groupLayerType.equals("pa_incident")) {
                //PA Incident Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getPaIncidentMarkers());
                // This branch has no title lookup. The draw call gets only the data and
                // selectedSubIncidentModesForTurnpike, so anything that varies by title is left to
                // drawPAIncidentMarkers.
                MapUtilities.drawPAIncidentMarkers(MainActivity.this, mapView, CurrentServerResponses.getInstance().getPaIncidents(), selectedSubIncidentModesForTurnpike);
            } else if (groupLayerType.equals("radioevent")) {
                //Radio Event Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getRadioEventMarkers());
                // Radio events are cleared and redrawn with no title and no filter list. Like the
                // other branches, it relies on the cached getRadioEvents data already being
                // filled.
                MapUtilities.drawRadioEventMarkers(MainActivity.this, mapView, CurrentServerResponses.getInstance().getRadioEvents());
            } else if (groupLayerType.equals("snowplow")) {
                //Snow Plow Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getSnowPlowMarkers());
                // Snowplow markers are redrawn on enable, but the snow plow detail response and
                // snowPlowTileOverlay are reset only in the hide chain.
                String groupLayerName = getLayerTitle("Snowplow");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.snowplow_layer_name);
                }

                MapUtilities.drawSnowPlowMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getSnowPlows());
            } else if (groupLayerType.equals("curvespeed")) {
                //Curve Speed Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getCurveSpeedMarkers());
                // Curve speed and traffic_speed follow the plain marker pattern: clear the layer's
                // collection, resolve the title, then draw from the cached list.
                String groupLayerName = getLayerTitle("Curve Speed");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.curvespeed_layer_name);
                }

                MapUtilities.drawCurveSpeedMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getCurveSpeeds());

            } else if (groupLayerType.equals("traffic_speed")) {
                //Traffic Speed Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTrafficSpeedMarkers());
                String groupLayerName = getLayerTitle("Traffic Speed");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.traffic_speed_layer_name);
                }

                MapUtilities.drawTrafficSpeedMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getTrafficSpeeds());

            } else if (groupLayerType.equals("express_lanes")) {
                //Express Lanes Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getExpressLanesMarkers());
                // The express lanes layer has its own marker collection and title fallback, and no
                // sub-mode list.
                String groupLayerName = getLayerTitle("Express Lanes");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.express_lanes_layer_name);
                }

                MapUtilities.drawExpressLanesMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getExpressLanes());
            } else if (groupLayerType.equals("aerodrome")) {
                //Aerodromes Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getAerodromeMarkers());
                String groupLayerName = getLayerTitle("Aerodromes");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.road_condition_pop_up_title);
                }

                MapUtilities.drawAerodromesMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getAerodromes());
            } else if (groupLayerType.equals("infocenter")) {
                //Welcome Center Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWelcomeCenterMarkers());
                // The type string "infocenter" and the title key "Welcome Centers" differ. The
                // argument to getLayerTitle is a separate display key and does not need to match
                // the type string.
                String groupLayerName = getLayerTitle("Welcome Centers");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.welcomecenter_marker_name);
                }

                MapUtilities.drawWelcomeCenterMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getWelcomeCenters());
            } else if (groupLayerType.equals("roadwork")) {
                //Road Work Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getRoadWorkMarkers());
                // Road work has no title lookup. It passes selectedSubRoadWorkModes, while the two
                // pa_ road work branches below pass neither a title nor a list.
                MapUtilities.drawRoadWorkMarkers(MainActivity.this, mapView, CurrentServerResponses.getInstance().getRoadWorks(), selectedSubRoadWorkModes);
            } else if (groupLayerType.equals("pa_active_roadwork")) {
                //PA Active Road Work Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getPaActiveRoadWorkMarkers());
                MapUtilities.drawPAActiveRoadWorkMarkers(MainActivity.this, mapView, CurrentServerResponses.getInstance().getPaActiveRoadWorks());
            } else if (groupLayerType.equals("pa_planned_roadwork")) {
                //PA Planned Road Work Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getPaPlannedRoadWorkMarkers());
                // Planned and active pa_ road works use separate collections and data lists, so
                // showing or hiding one leaves the other as drawn.
                MapUtilities.drawPAPlannedRoadWorkMarkers(MainActivity.this, mapView, CurrentServerResponses.getInstance().getPaPlannedRoadWorks());
            } else if (groupLayerType.equals("construction")) {
                //Construction Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getConstructionMarkers());
                String groupLayerName = getLayerTitle("Construction");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.construction_layer_name);
                }
                // Construction and futureconstruction use separate collections. Showing current
                // construction does not touch future construction markers.
                MapUtilities.drawConstructionMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getConstructions());
            } else if (groupLayerType.equals("closures")) {
                //Closures Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getClosureMarkers());
                String groupLayerName = getLayerTitle("Closures");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.closures_layer_name);
                }

                // This branch and the closures_polyline link both clear and redraw the single
                // closure marker collection with selectedSubClosures. Whichever runs last decides
                // what is on the map.
                MapUtilities.drawClosureMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getClosures(), selectedSubClosures);
            } else if (groupLayerType.equals("futureclosures")) {
                //Future Closures Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getFutureClosureMarkers());
                String groupLayerName = getLayerTitle("Future Closures");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.future_closure_layer_name);
                }

                // A title is resolved here like in the other branches, but the draw call receives
                // only the activity, map and future closure data.
                MapUtilities.drawFutureClosureMarkers(MainActivity.this, mapView, CurrentServerResponses.getInstance().getFutureClosures());
            } else if (groupLayerType.equals("futureconstruction")) {
                //Future Construction Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getFutureConstructionMarkers());
                String groupLayerName = getLayerTitle("Future Construction");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.future_construction_layer_name);
                }

                MapUtilities.drawFutureConstructionMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getFutureConstruction());
            } else if (groupLayerType.equals("specialevent")) {
                //Special Event Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getSpecialEventMarkers());

                // Special events are drawn with no title and no filter, from getSpecialEvents.
                MapUtilities.drawSpecialEventMarkers(MainActivity.this, mapView, CurrentServerResponses.getInstance().getSpecialEvents());
            } else if (groupLayerType.equals("weatheralert")) {
                //Weather Alerts Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWeatherAlertMarkers());
                String groupLayerName = getLayerTitle("Weather Alerts");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.weather_alerts_layer_name);
                }

                // The weather-related marker layers from here down each keep their own marker
                // collection, title key and fallback resource. None of them switches off any other
                // layer.
                MapUtilities.drawWeatherAlertMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getWeatherAlerts());
            } else if (groupLayerType.equals("scenicbyway")) {
                //Scenic Byways Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getScenicBywaysMarkers());
                String groupLayerName = getLayerTitle("Scenic Byways");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.scenic_byways_layer_name);
                }

                // The data getter is named getScenicBywayss exactly. A rename must match its
                // declaration in CurrentServerResponses.
                MapUtilities.drawScenicBywaysMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getScenicBywayss());
            } else if (groupLayerType.equals("road_weather_alerts")) {
                //Road Weather Alerts Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getRoadWeatherAlertMarkers());
                String groupLayerName = getLayerTitle("Road Weather Alerts");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.road_weather_alerts_layer_name);
                }

                // Road weather alerts are separate from the weatheralert layer above: each has its
                // own collection, title key and data getter.
                MapUtilities.drawRoadWeatherAlertMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getRoadWeatherAlerts());

            } else if (groupLayerType.equals("weather_warning")) {
                //Weather Warning Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWeatherWarningMarkers());
                String groupLayerName = getLayerTitle("Weather Warning");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.weather_warning_layer_name);
                }

                // Weather warnings follow the plain pattern, with the title key "Weather Warning".
                MapUtilities.drawWeatherWarningMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getWeatherWarnings());
            } else if (groupLayerType.equals("wildlife_alert")) {
                //Wild Life Alerts Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWildlifeAlertMarkers());
                String groupLayerName = getLayerTitle("Wildlife Alert");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.wildlife_layer_name);
                }

                // Wildlife alerts use the title key "Wildlife Alert" and fall back to
                // R.string.wildlife_layer_name.
                MapUtilities.drawWildlifeAlertMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getWildlifeAlerts());
            } else if (groupLayerType.equals("weatherIncident")) {
                //Weather Incidents Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWeatherIncidentMarkers());
                String groupLayerName = getLayerTitle("Weather Incident");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.weather_incident_layer_name);
                }

                // The type string here is "weatherIncident", with a capital I. Since matching is
                // case-sensitive, "weatherincident" would match nothing.
                MapUtilities.drawWeatherIncidentMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getWeatherIncidents());
            } else if (groupLayerType.equals("weatherClosure")) {
                //Weather Closures Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWeatherClosureMarkers());
                String groupLayerName = getLayerTitle("Weather Closure");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.weather_closure_layer_name);
                }

                // "weatherClosure" is also camel-cased, and its markers are separate from the road
                // closure markers above.
                MapUtilities.drawWeatherClosureMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getWeatherClosures());
            } else if (groupLayerType.equals("weatherreport")) {
                //Weather Reports Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWeatherReportMarkers());
                String groupLayerName = getLayerTitle("Weather Reports");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.weather_report_layer_name);
                }

                // Weather reports are the only weather layer here drawn with a sub-mode list,
                // selectedSubWeatherReportModes.
                MapUtilities.drawWeatherReportMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getWeatherReports(), selectedSubWeatherReportModes);
            } else if (groupLayerType.equals("weather_stations")) {
                //Weather Station Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWeatherStationMarkers());
                String groupLayerName = getLayerTitle("Weather Stations");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.weather_stations_layer_name);
                }

                // Weather stations and pa_weather_stations use separate collections and data
                // lists.
                MapUtilities.drawWeatherStationMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getWeatherStations());
            } else if (groupLayerType.equals("pa_weather_stations")) {
                //PA Weather Station Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getPaWeatherStationMarkers());
                String groupLayerName = getLayerTitle("Turnpike Weather Stations");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.pa_weather_stations_layer_name);
                }

                // The title key "Turnpike Weather Stations" differs from the type string
                // pa_weather_stations. The resource pa_weather_stations_layer_name is used when
                // getLayerTitle returns null.
                MapUtilities.drawPAWeatherStationMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getPaWeatherStations());
            } else if (groupLayerType.equals("ferries")) {
                //Ferry Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getFerryMarkers());
                String groupLayerName = getLayerTitle("Ferries");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.ferry_layer_name);
                }

                // Ferries and ferry terminals are separate layers with separate collections,
                // titles and data lists.
                MapUtilities.drawFerryMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getFerries());
            } else if (groupLayerType.equals("ferryterminal")) {
                //Ferry Terminal Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getFerryTerminalMarkers());
                String groupLayerName = getLayerTitle("Ferry Terminals");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.ferry_terminal_layer_name);
                }

                MapUtilities.drawFerryTerminalMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getFerryTerminals());
            } else if (groupLayerType.equals("border_wait_times")) {
                //Border Wait Time Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getBorderWaitTimeMarkers());
                String groupLayerName = getLayerTitle("Border Wait Times");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.border_wait_times_layer_name);
                }

                // The data getter is the singular getBorderWaitTime, while the marker collection
                // getter is the plural getBorderWaitTimeMarkers.
                MapUtilities.drawBorderWaitTimeMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getBorderWaitTime());
            } else if (groupLayerType.equals("bordercrossing")) {
                //Border Crossing Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getBorderCrossingMarkers());
                String groupLayerName = getLayerTitle("Border Crossing");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.border_crossings_layer_name);
                }

                // Border crossings are separate from border wait times: each has its own
                // collection and title key.
                MapUtilities.drawBorderCrossingMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getBorderCrossings());
            } else if (groupLayerType.equals("congestion")) {
                //Congestion Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getCongestionMarkers());
                String groupLayerName = getLayerTitle("Congestion");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.congestion_layer_name);
                }

                // Congestion markers are filtered by selectedSubCongestion. This layer does not
                // touch the traffic legend or the traffic overlay.
                MapUtilities.drawCongestionMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getCongestions(), selectedSubCongestion);
            } else if (groupLayerType.equals("overdimensionalloads")) {
                //Over Dimensional Load Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getOverDimensionalLoadMarkers());
                String groupLayerName = getLayerTitle("Over Dimensional Loads");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.over_dimensional_load);
                }

                // Over dimensional loads follow the plain pattern, with the title key "Over
                // Dimensional Loads".
                MapUtilities.drawOverDimensionalLoadMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getOverDimensionalLoads());
            } else if (groupLayerType.equals("ev_charging")) {
                //EV Charging Station Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getEVChargingStationMarkers());
                String groupLayerName = getLayerTitle("Electric Vehicle Charging Station");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.electric_vehicle_charging_station);
                }

                // EV charging stations pass selectedSubEVModes. The title key is the full phrase
                // "Electric Vehicle Charging Station".
                MapUtilities.drawEVChargingStationMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getEvChargingStations(), selectedSubEVModes);
            } else if (groupLayerType.equals("penndotbridges")) {
                //Penn DOT Bridge Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getPenndotBridgeMarkers());
                String groupLayerName = getLayerTitle("PennDot Bridges");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.penndot_bridges);
                }

                // penndotbridges passes selectedSubPennDotModes as its filter list. Its collection
                // is separate from the bridges and bridge_restriction layers.
                MapUtilities.drawPenndotBridgeMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getPenndotBridges(), selectedSubPennDotModes);
            } else if (groupLayerType.equals("tollplaza")) {
                //Toll Plaza Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTollPlazaMarkers());
                String groupLayerName = getLayerTitle("Toll Plaza");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.toll_plazas);
                }

                MapUtilities.drawTollPlazaMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getTollPlazas());
            } else if (groupLayerType.equals("serviceplaza")) {
                //Service Plaza Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getServicePlazaMarkers());
                String groupLayerName = getLayerTitle("Service Plazas");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.service_plazas);
                }

                // Service plaza and toll plaza markers use separate collections.
                MapUtilities.drawServicePlazaMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getServicePlazas());
            } else if (groupLayerType.equals("workzone")) {
                //WorkZone Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWorkzoneMarkers());
                String groupLayerName = getLayerTitle("WorkZone");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.workzone_layer_name);
                }

                // The title key is "WorkZone", with no space, while the fallback is
                // R.string.workzone_layer_name.
                MapUtilities.drawWorkZoneMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getWorkZones());
            } else if (groupLayerType.equals("drawbridge")) {
                //Drawbridge Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getDrawbridgeMarkers());
                String groupLayerName = getLayerTitle("Drawbridge Crossing");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.drawbridge_layer_name);
                }

                // The type string is "drawbridge", but the title key is "Drawbridge Crossing".
                MapUtilities.drawDrawbridgeMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getDrawbridges());
            } else if (groupLayerType.equals("detour")) {
                //Detour Polylines Layer
                if (CurrentMapObjects.getInstance().getDetourPolylines().size() > 0) {
                    // Detours are cleared only when the collection already holds polylines. They
                    // are then drawn with an empty title string instead of a looked-up one.
                    MapUtilities.clearPolylines(MainActivity.this, CurrentMapObjects.getInstance().getDetourPolylines());
                }
                MapUtilities.drawDetourPolylines(MainActivity.this, mapView, "", CurrentServerResponses.getInstance().getDetours());
            } else if (groupLayerType.equals("weight_restriction")) {
                //Weight Restriction Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWeightRestrictionMarkers());
                String groupLayerName = getLayerTitle("Weight Restrictions");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.weight_restriction_layer_name);
                }

                // Weight, height and bridge restrictions each have their own collection, title key
                // and data list. Showing one leaves the others alone.
                MapUtilities.drawWeightRestrictionMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getWeightRestrictions());
            } else if (groupLayerType.equals("height")) {
                //Height Restriction Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getHeightRestrictionMarkers());
                String groupLayerName = getLayerTitle("Height Restrictions");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.height_restriction_layer_name);
                }

                MapUtilities.drawHeightRestrictionMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getHeightRestrictions());
            } else if (groupLayerType.equals("bridge_restriction")) {
                //Bridge Restriction Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getBridgeRestrictionMarkers());
                String groupLayerName = getLayerTitle("Bridge Restrictions");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.bridge_restriction_layer_name);
                }

                MapUtilities.drawBridgeRestrictionMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getBridgeRestrictions());
            } else if (groupLayerType.equals("message_sign")) {
                //Message Sign Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getMessageSignMarkers());
                String groupLayerName = getLayerTitle("Message Signs");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.message_signs_layer_name);
                }

                // Message signs are drawn from getMessageSignsArrayList, following the plain
                // marker pattern.
                MapUtilities.drawMessageSignMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getMessageSignsArrayList());
            } else if (groupLayerType.equals("harzards")) {
                //Hazard Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getHazardMarkers());
                String groupLayerName = getLayerTitle("Hazards");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.hazard_layer_name);
                }

                // The type string is "harzards" exactly. A caller sending "hazards" matches no
                // branch and nothing happens.
                MapUtilities.drawHazardMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getHazardArrayList());
            } else if (groupLayerType.equals("traveladvice")) {
                //TravelAdvice Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTravelAdviceMarkers());
                String groupLayerName = getLayerTitle("Travel Advice");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.travel_advice_layer_name);
                }

                // Travel advice and safety messages come from their ...ArrayList getters and
                // follow the plain marker pattern.
                MapUtilities.drawTravelAdviceMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getTravelAdviceArrayList());
            } else if (groupLayerType.equals("safetymessage")) {
                //Safety Message Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getSafetyMessageMarkers());
                String groupLayerName = getLayerTitle("Safety Message");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.safety_message_layer_name);
                }

                MapUtilities.drawSafetyMessageMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getSafetyMessageArrayList());
            } else if (groupLayerType.equals("variablespeed")) {
                //Variable Speed Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getVariableSpeedMarkers());
                String groupLayerName = getLayerTitle("Variable Speed Sign");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.variable_speed_pop_up_title);
                }

                // Variable speed signs fall back to variable_speed_pop_up_title when getLayerTitle
                // returns null.
                MapUtilities.drawVariableSpeedMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getVariableSpeeds());
            } else if (groupLayerType.equals("truck_parking")) {
                //Truck Parking Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTruckParkingMarkers());
                String groupLayerName = getLayerTitle("Truck Parking");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.truck_parking_layer_name);
                }

                MapUtilities.drawTruckParkingMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getTruckParkings());
            } else if (groupLayerType.equals("truck_restriction")) {
                //Truck Restriction Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTruckRestrictionMarkers());
                String groupLayerName = getLayerTitle("Truck Restriction");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.truck_restriction);
                }

                // Truck parking and truck restriction markers have separate collections, titles
                // and data lists.
                MapUtilities.drawTruckRestrictionMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getTruckRestrictions());
            } else if (groupLayerType.equals("weather_restrictions")) {
                //Weather Restriction Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getRestrictionMarkers());
                String groupLayerName = getLayerTitle("Restrictions");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.restrictions);
                }

                // Restriction markers pass selectedSubRestrictionModes. The same getRestrictions
                // list also feeds the optional polylines below.
                MapUtilities.drawRestrictionMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getRestrictions(), selectedSubRestrictionModes);

                // Restriction polylines are drawn when the id equals
                // "weather_restrictions_polyline" ignoring case. No visibility flag is checked,
                // unlike the aerodrome, tow yard and closure links.
                if (TAConfigurations.getString("weather_restrictions_associated_layer_ids", "").equalsIgnoreCase("weather_restrictions_polyline")) {
                    //clear polyline

                    MapUtilities.clearPolylines(MainActivity.this, CurrentMapObjects.getInstance().getWeatherRestrictionPolylines());
                    MapUtilities.drawWeatherRestrictionPolylines(MainActivity.this, mapView, CurrentServerResponses.getInstance().getRestrictions());
                }
            } else if (groupLayerType.equals("truck_rest_area")) {
                //Truck Rest Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTruckRestMarkers());

                // Truck rest markers are cleared and redrawn with no title and no filter list.
                MapUtilities.drawTruckRestMarkers(MainActivity.this, mapView, CurrentServerResponses.getInstance().getTruckRests());
            } else if (groupLayerType.equals("seasonal_load")) {
                //Seasonal Load Markers Layer
                String groupLayerName = getLayerTitle("Seasonal Loads");
                // The title is resolved before the form is chosen, because both the polyline and
                // the marker form take it.
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.seasonal_load_layer_name);
                }

                // The isEmpty test never changes the result, since an empty value cannot equal
                // "polyline". Example: "Polyline" takes the polyline path; "", "marker" or a
                // missing key take the marker path.
                if (!TAConfigurations.getString("seasonal_load_marker_type", "").isEmpty() && TAConfigurations.getString("seasonal_load_marker_type", "").equalsIgnoreCase("polyline")) {
                    //Draw the polyline for the season load

                    //Clear the existing polylines
                    MapUtilities.clearPolylines(MainActivity.this, CurrentMapObjects.getInstance().getSeasonalLoadPolylines());

                    //draw the polyline
                    MapUtilities.drawSeasonalLoadPolylines(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getSeasonalLoads());
                    if (legendSeasonalLoadsLayout != null) {
                        // Only the polyline form shows the seasonal load legend and hides the road
                        // condition and traffic legends. All three are null-checked here, unlike
                        // in most area-layer branches.
                        legendSeasonalLoadsLayout.setVisibility(View.VISIBLE);
                    }

                    if (legendRoadConditionLayout != null) {
                        legendRoadConditionLayout.setVisibility(View.GONE);
                    }

                    if (legendTrafficLayout != null) {
                        legendTrafficLayout.setVisibility(View.GONE);
                    }

                    //turn off traffic and road conditions
                    turnOffTrafficConditionsToggleButton();
                    // The polyline form turns off only traffic and road conditions. Tow zone,
                    // parkways, forecasted driving, winter road zone and track my plow are left as
                    // they are.
                    turnOffRoadConditionsToggleButton();

                } else {
                    //Render the markers
                    MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getSeasonalLoadMarkers());

                    // The marker form changes no legends and turns off no other layer. It only
                    // clears and redraws seasonal load markers.
                    MapUtilities.drawSeasonalLoadMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getSeasonalLoads());
                }
            } else if (groupLayerType.equals("truck_inspection")) {
                //Inspection Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTruckInspectionMarkers());

                String groupLayerName = getLayerTitle("Truck Inspection");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.truck_inspection);
                }
                // Inspection markers come from getTruckInspections, the same list the
                // weight_station branch draws from.
                MapUtilities.drawInspectionMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getTruckInspections());
            } else if (groupLayerType.equals("parkride")) {
                //Park& Ride Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getParkRideMarkers());
                // The title key "Park & Ride" includes the ampersand, so getLayerTitle must be
                // given exactly that spelling.
                String groupLayerName = getLayerTitle("Park & Ride");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.park_ride_layer_name);
                }

                MapUtilities.drawParkRideMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getParkRides());
            } else if (groupLayerType.equals("septa")) {
                //Septa Stations Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getSeptaMarkers());
                String groupLayerName = getLayerTitle("SEPTA Stations");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.septa_layer_name);
                }

                // The septa layer follows the plain marker pattern, with the title key "SEPTA
                // Stations".
                MapUtilities.drawSeptaMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getSeptas());
            } else if (groupLayerType.equals("weight_station")) {
                //Weigh Station Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTruckInspectionMarkers());
                // weight_station clears the truck inspection marker collection and draws from
                // getTruckInspections with drawWeightStationMarkers. Because the collection is
                // shared, hiding either truck_inspection or weight_station clears the same
                // collection.
                String groupLayerName = getLayerTitle("Weigh Station");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.weight_station);
                }

                //Draw the weight station markers
                MapUtilities.drawWeightStationMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getTruckInspections());
            } else if (groupLayerType.equals("truck_ramps")) {
                //Truck Ramp Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTruckRampMarkers());
                String groupLayerName = getLayerTitle("Truck Ramps");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.truck_ramp_layer_title);
                }

                // Truck ramps follow the plain marker pattern, with the title key "Truck Ramps".
                MapUtilities.drawTruckRampMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getTruckRamps());
            } else if (groupLayerType.equals("marineweather")) {
                //Marine Weather Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getMarineWeatherMarkers());
                String groupLayerName = getLayerTitle("Marine Weather");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.marine_weather_marker_title);
                }

                MapUtilities.drawMarineWeatherMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getMarineWeathers());
            } else if (groupLayerType.equals("wreckhousewind")) {
                //Wreckhouse Wind Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWreckedWindMarkers());
                String groupLayerName = getLayerTitle("Wreckhouse Wind");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.wrecked_wind_marker_title);
                }

                // The type string is "wreckhousewind", while the collection, data getter and draw
                // call use WreckedWind names.
                MapUtilities.drawWreckedWindMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getWreckedWinds());
            } else if (groupLayerType.equals("weatherforecast")) {
                //Weather Forecast Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWeatherForecastMarkers());
                String groupLayerName = getLayerTitle("Weather Forecast");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.weather_forecast_marker_title);
                }

                // Weather forecast markers are separate from the forecasteddriving polylines;
                // neither layer touches the other.
                MapUtilities.drawWeatherForecastMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getWeatherForecasts());
            } else if (groupLayerType.equals("mountainpasses")) {
                //Mountain Passes Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getMountainPassMarkers());
                String groupLayerName = getLayerTitle("Mountain Passes");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.mountain_pass_marker_title);
                }

                // Mountain passes follow the plain marker pattern.
                MapUtilities.drawMountainPassMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getMountainPasses());
            } else if (groupLayerType.equals("roundabout")) {
                //Roundabout Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getRoundaboutMarkers());
                String groupLayerName = getLayerTitle("Roundabout");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.roundabout_layer_name);
                }

                MapUtilities.drawRoundaboutMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getRoundabouts());
            } else if (groupLayerType.equals("airport")) {
                //Airport Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getAirportMarkers());
                String groupLayerName = getLayerTitle("Airport");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.airport_layer_name);
                }

                // Airport markers are separate from aerodrome markers, with their own collection
                // and title key.
                MapUtilities.drawAirportMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getAirports());
            } else if (groupLayerType.equals("bridges")) {
                //Bridge Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getBridgeMarkers());
                String groupLayerName = getLayerTitle("Bridges");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.bridge_layer_name);
                }

                // Bridges are separate from penndotbridges and bridge_restriction, with their own
                // collection and title key.
                MapUtilities.drawBridgeMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getBridges());
            } else if (groupLayerType.equals("public_rest_area")) {
                //Public Rest Areas Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getPublicRestMarkers());
                String groupLayerName = getLayerTitle("Rest Areas");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.public_rest_layer_name);
                }

                // public_rest_area uses getPublicRestMarkers and the title key "Rest Areas".
                // rest_area below is a different layer with no title.
                MapUtilities.drawPublicRestMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getPublicRests());
            } else if (groupLayerType.equals("rest_area")) {
                //Rest Areas Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getRestAreaMarkers());

                // rest_area is drawn with no title argument, only the activity, map and
                // getRestAreas.
                MapUtilities.drawRestAreaMarkers(MainActivity.this, mapView,  CurrentServerResponses.getInstance().getRestAreas());
            } else if (groupLayerType.equals("track_my_plow")) {
                //Track My Plow Markers Layer

                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTrackMyPlowMarkers());
                String groupLayerName = getLayerTitle("Track My Plow");
                if (groupLayerName == null) {
                    groupLayerName = getString(R.string.track_my_plow_layer_name);
                }
                // Enabling track_my_plow switches off no other layer. The area-layer branches are
                // the ones that call turnOffTrackMyPlowIfNeeded when they turn on.
                MapUtilities.drawTrackMyPlowMarkers(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getTrackMyPlowMarkers());
            }
        } else {

            // From here every branch only removes or hides. No branch in this chain turns any
            // other layer back on, so layers switched off by a show call stay off until they are
            // shown again.
            if (groupLayerType.equals("road_condition")) {
                //Road Condition Layer
                legendRoadConditionLayout.setVisibility(View.GONE);
                // legendRoadConditionLayout was hidden above without a null check. The tile cache
                // is cleared here as on show, so the overlay's tiles are requested again rather
                // than the overlay being removed.
                if (roadConditionTileOverlay != null) {
                    roadConditionTileOverlay.clearTileCache();
                }
                // Road condition polylines are hidden, not cleared. Most other polyline layers in
                // this chain call clearPolylines instead.
                MapUtilities.hideRoadConditionPolylines();

                //Remove the associated aerodrome markers
                if (TAConfigurations.getString("road_condition_feature_data_associated_layer_ids", "").equalsIgnoreCase("aerodrome")
                        && !TAConfigurations.getBoolean("aerodrome_visibility", true)) {
                    // The linked aerodrome markers are removed under the same two conditions that
                    // drew them. With aerodrome_visibility true or missing, aerodrome markers
                    // drawn by the aerodrome layer itself are left alone.
                    MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getAerodromeMarkers());
                }
            } else if (groupLayerType.equals("weatherradar")) {
                // Weather radar hiding is delegated entirely to turnOffWeatherRadarViews, matching
                // the show side.
                turnOffWeatherRadarViews();
            } else if (groupLayerType.equals("towzone")) {
                //Tow Zone Layer
                legendTowZoneLayout.setVisibility(View.GONE);
                // legendTowZoneLayout is hidden without a check. The polylines are cleared only
                // when the shared collection holds any.
                if (CurrentMapObjects.getInstance().getTowZonePolylines().size() > 0) {
                    MapUtilities.clearPolylines(MainActivity.this, CurrentMapObjects.getInstance().getTowZonePolylines());
                }

                //Remove the associated tow yard markers
                if (TAConfigurations.getString("towzone_associated_layer_ids", "").equalsIgnoreCase("towyard")
                        && !TAConfigurations.getBoolean("towyard_visibility", true)) {
                    // Tow yard markers are removed only under the same id and visibility rules
                    // that drew them. Hiding tow zones then also calls the seasonal load turn-off,
                    // which showing tow zones did too.
                    MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTowYardMarkers());
                }

                //Turn off seasonal load
                turnOffSesonalLoadLegendAndPolyline();
            } else if (groupLayerType.equals("parkways")) {
                //Parkway Polylines Layer
                if (CurrentMapObjects.getInstance().getParkwayPolylines().size() > 0) {
                    // Hiding parkways touches no legend or other layer. It only clears the parkway
                    // polylines when any exist.
                    MapUtilities.clearPolylines(MainActivity.this, CurrentMapObjects.getInstance().getParkwayPolylines());
                }
            } else if (groupLayerType.equals("forcasteddriving")) {
                //Forecasted Driving Layer
                legendForecastedDrivingLayout.setVisibility(View.GONE);
                // legendForecastedDrivingLayout is used unchecked here, though the show side
                // checks it. The polylines are cleared only if some exist.
                if (CurrentMapObjects.getInstance().getForecastedDrivingPolylines().size() > 0) {
                    MapUtilities.clearPolylines(MainActivity.this, CurrentMapObjects.getInstance().getForecastedDrivingPolylines());
                }

                //Hide the Forecast Modes Background
                if (forecastedModes != null) {
                    // forecastedModes is null-checked, so forecasted driving can be hidden even
                    // when that view is absent.
                    forecastedModes.setVisibility(View.GONE);
                }
            } else if (groupLayerType.equals("closures_polyline")) {
                //Closure Polyline Layer
                if (CurrentMapObjects.getInstance().getClosurePolylines().size() > 0) {
                    // The closure polylines are cleared only when any exist. The linked markers
                    // are then handled by the same contains tests used on show.
                    MapUtilities.clearPolylines(MainActivity.this, CurrentMapObjects.getInstance().getClosurePolylines());
                }

                //Remove the associated closure markers
                if (TAConfigurations.getString("closures_polyline_associated_layer_ids", "").contains("closures")
                        && !TAConfigurations.getBoolean("closures_visibility", true)) {
                    // Example: ids "futureclosures" with closures_visibility false also clear the
                    // standalone closure markers here, because "futureclosures" contains
                    // "closures".
                    MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getClosureMarkers());
                }

                //Remove the associated future closure markers
                if (TAConfigurations.getString("closures_polyline_associated_layer_ids", "").contains("futureclosures")
                        && !TAConfigurations.getBoolean("futureclosures_visibility", true)) {
                    MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getFutureClosureMarkers());
                }
            } else if (groupLayerType.equals("winterroadzone")) {
                //Winter Road Zone Layer
                legendWinterRoadZoneLayout.setVisibility(View.GONE);
                // legendWinterRoadZoneLayout is hidden without a null check, although every
                // show-side branch checks it first.
                if (CurrentMapObjects.getInstance().getWinterRoadZonePolylines().size() > 0) {
                    MapUtilities.clearPolylines(MainActivity.this, CurrentMapObjects.getInstance().getWinterRoadZonePolylines());
                }

                //Remove the associated winter road markers
                if (TAConfigurations.getString("winterroadzone_associated_layer_ids", "").equalsIgnoreCase("winterroad")
                        && !TAConfigurations.getBoolean("winterroad_visibility", true)) {
                    // Winter road markers are removed only when the ids equal "winterroad"
                    // ignoring case and winterroad_visibility is explicitly false.
                    MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWinterRoadMarkers());
                }
            } else if (groupLayerType.equals("evacuationroutes")) {
                //Evacuation Routes Layer
                if (CurrentMapObjects.getInstance().getEvacuationRoutesPolylines().size() > 0) {
                    // Evacuation routes hide no legend; only the polylines are cleared, when any
                    // exist.
                    MapUtilities.clearPolylines(MainActivity.this, CurrentMapObjects.getInstance().getEvacuationRoutesPolylines());
                }
            } else if (groupLayerType.equals("curvespeed")) {
                // Most hide branches from here on are a single clear of that layer's marker
                // collection. No legend or other layer changes.
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getCurveSpeedMarkers());
            } else if (groupLayerType.equals("traffic_speed")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTrafficSpeedMarkers());
            } else if (groupLayerType.equals("traffic")) {
                //Traffic Layer
                legendTrafficLayout.setVisibility(View.GONE);
                // This mirrors the show side. With tiles configured, only the legend is hidden and
                // the tile cache cleared, and setTrafficEnabled is not called. Otherwise the
                // built-in traffic layer is switched off when the map exists.
                if (TAConfigurations.getBoolean("enable_map_tiles", false)
                        && !TAConfigurations.getString("android_traffic_tiles_url", "").isEmpty()) {
                    if (trafficTileOverlay != null) {
                        trafficTileOverlay.clearTileCache();
                    }
                } else {
                    if (mapView != null) {
                        mapView.setTrafficEnabled(false);
                    }
                }
            } else if (groupLayerType.equals("camera")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getCameraMarkers());
            } else if (groupLayerType.equals("pa_camera")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getPaCameraMarkers());
            } else if (groupLayerType.equals("incident")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getIncidentMarkers());
            } else if (groupLayerType.equals("pa_incident")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getPaIncidentMarkers());
            } else if (groupLayerType.equals("snowplow")) {
                // Besides clearing the markers, hiding snowplows empties the shared snow plow
                // detail response and clears the snow plow tile cache. The track_my_plow hide
                // branch resets the same state.
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getSnowPlowMarkers());

                //Clear Snowplow Breadcrumb Trail
                CurrentServerResponses.getInstance().getSnowPlowDetailResponse().clear();
                // The detail list has already been emptied by this point, so tiles requested after
                // the cache is cleared come after that reset.
                if (snowPlowTileOverlay != null) {
                    snowPlowTileOverlay.clearTileCache();
                }
            } else if (groupLayerType.equals("express_lanes")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getExpressLanesMarkers());
            } else if (groupLayerType.equals("aerodrome")) {
                // This clears the same aerodrome collection that the road_condition link fills.
                // Hiding aerodromes also removes markers drawn through road conditions.
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getAerodromeMarkers());
            } else if (groupLayerType.equals("roadwork")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getRoadWorkMarkers());
            } else if (groupLayerType.equals("pa_active_roadwork")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getPaActiveRoadWorkMarkers());
            } else if (groupLayerType.equals("pa_planned_roadwork")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getPaPlannedRoadWorkMarkers());
            } else if (groupLayerType.equals("construction")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getConstructionMarkers());
            } else if (groupLayerType.equals("closures")) {
                // This closure marker collection is shared with the closures_polyline link. Hiding
                // closures removes those linked markers too.
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getClosureMarkers());
            } else if (groupLayerType.equals("futureclosures")) {
                // This future closure collection is shared with the closures_polyline link, in the
                // same way.
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getFutureClosureMarkers());
            } else if (groupLayerType.equals("futureconstruction")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getFutureConstructionMarkers());
            } else if (groupLayerType.equals("infocenter")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWelcomeCenterMarkers());
            } else if (groupLayerType.equals("specialevent")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getSpecialEventMarkers());
            } else if (groupLayerType.equals("scenicbyway")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getScenicBywaysMarkers());
            } else if (groupLayerType.equals("weatheralert")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWeatherAlertMarkers());
            } else if (groupLayerType.equals("road_weather_alerts")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getRoadWeatherAlertMarkers());
            } else if (groupLayerType.equals("weather_warning")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWeatherWarningMarkers());
            } else if (groupLayerType.equals("wildlife_alert")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWildlifeAlertMarkers());
            } else if (groupLayerType.equals("weatherIncident")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWeatherIncidentMarkers());
            } else if (groupLayerType.equals("weatherClosure")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWeatherClosureMarkers());
            } else if (groupLayerType.equals("weatherreport")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWeatherReportMarkers());
            } else if (groupLayerType.equals("radioevent")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getRadioEventMarkers());
            } else if (groupLayerType.equals("weather_stations")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWeatherStationMarkers());
            } else if (groupLayerType.equals("pa_weather_stations")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getPaWeatherStationMarkers());
            } else if (groupLayerType.equals("ferries")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getFerryMarkers());
            } else if (groupLayerType.equals("ferryterminal")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getFerryTerminalMarkers());
            } else if (groupLayerType.equals("border_wait_times")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getBorderWaitTimeMarkers());
            } else if (groupLayerType.equals("bordercrossing")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getBorderCrossingMarkers());
            } else if (groupLayerType.equals("congestion")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getCongestionMarkers());
            } else if (groupLayerType.equals("overdimensionalloads")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getOverDimensionalLoadMarkers());
            } else if (groupLayerType.equals("ev_charging")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getEVChargingStationMarkers());
            } else if (groupLayerType.equals("penndotbridges")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getPenndotBridgeMarkers());
            } else if (groupLayerType.equals("tollplaza")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTollPlazaMarkers());
            } else if (groupLayerType.equals("serviceplaza")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getServicePlazaMarkers());
            } else if (groupLayerType.equals("workzone")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWorkzoneMarkers());
            } else if (groupLayerType.equals("drawbridge")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getDrawbridgeMarkers());
            } else if (groupLayerType.equals("detour")) {
                //Detour Polylines Layer
                if (CurrentMapObjects.getInstance().getDetourPolylines().size() > 0) {
                    // Detour polylines are cleared only when the collection holds any, which
                    // matches the guard on the show side.
                    MapUtilities.clearPolylines(MainActivity.this, CurrentMapObjects.getInstance().getDetourPolylines());
                }
            } else if (groupLayerType.equals("weight_restriction")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWeightRestrictionMarkers());
            } else if (groupLayerType.equals("height")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getHeightRestrictionMarkers());
            } else if (groupLayerType.equals("bridge_restriction")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getBridgeRestrictionMarkers());
            } else if (groupLayerType.equals("message_sign")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getMessageSignMarkers());
            } else if (groupLayerType.equals("harzards")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getHazardMarkers());
            } else if (groupLayerType.equals("traveladvice")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTravelAdviceMarkers());
            } else if (groupLayerType.equals("safetymessage")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getSafetyMessageMarkers());
            } else if (groupLayerType.equals("variablespeed")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getVariableSpeedMarkers());
            } else if (groupLayerType.equals("truck_parking")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTruckParkingMarkers());
            } else if (groupLayerType.equals("truck_restriction")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTruckRestrictionMarkers());
            } else if (groupLayerType.equals("weather_restrictions")) {
                // Restriction markers are cleared first. The polylines are then cleared under the
                // same id test that drew them, with no visibility flag involved.
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getRestrictionMarkers());

                //Remove the associated weather restriction polylines
                if (TAConfigurations.getString("weather_restrictions_associated_layer_ids", "").equalsIgnoreCase("weather_restrictions_polyline")) {
                    MapUtilities.clearPolylines(MainActivity.this, CurrentMapObjects.getInstance().getWeatherRestrictionPolylines());
                }
            } else if (groupLayerType.equals("truck_rest_area")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTruckRestMarkers());
            } else if (groupLayerType.equals("seasonal_load")) {
                //Seasonal loads are drawn either as polylines or as markers
                if (!TAConfigurations.getString("seasonal_load_marker_type", "").isEmpty() && TAConfigurations.getString("seasonal_load_marker_type", "").equalsIgnoreCase("polyline")) {
                    // The form is chosen with the same configuration test used on show, so the
                    // setting must be unchanged since the layer was shown for this to clear what
                    // was drawn. The seasonal load legend is not hidden here.
                    MapUtilities.clearPolylines(MainActivity.this, CurrentMapObjects.getInstance().getSeasonalLoadPolylines());
                } else {
                    MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getSeasonalLoadMarkers());
                }
            } else if (groupLayerType.equals("truck_inspection")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTruckInspectionMarkers());
            } else if (groupLayerType.equals("parkride")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getParkRideMarkers());
            } else if (groupLayerType.equals("septa")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getSeptaMarkers());
            } else if (groupLayerType.equals("weight_station")) {
                // This clears the truck inspection collection, the same one weight_station drew
                // into, so any truck inspection markers in it go too.
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTruckInspectionMarkers());
            } else if (groupLayerType.equals("truck_ramps")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTruckRampMarkers());
            } else if (groupLayerType.equals("marineweather")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getMarineWeatherMarkers());
            } else if (groupLayerType.equals("wreckhousewind")) {
                // Hiding wreckhousewind clears the WreckedWind marker collection that its show
                // branch filled.
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWreckedWindMarkers());
            } else if (groupLayerType.equals("weatherforecast")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWeatherForecastMarkers());
            } else if (groupLayerType.equals("mountainpasses")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getMountainPassMarkers());
            } else if (groupLayerType.equals("roundabout")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getRoundaboutMarkers());
            } else if (groupLayerType.equals("airport")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getAirportMarkers());
            } else if (groupLayerType.equals("bridges")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getBridgeMarkers());
            } else if (groupLayerType.equals("public_rest_area")) {
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getPublicRestMarkers());
            } else if (groupLayerType.equals("rest_area")) {
                // Hiding rest_area leaves public_rest_area markers in place, since they use a
                // different collection.
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getRestAreaMarkers());
            } else if (groupLayerType.equals("track_my_plow")) {
                //Track My Plow Markers Layer
                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTrackMyPlowMarkers());

                //Remove the bread crumb trail and history
                CurrentMapObjects.getInstance().setCurrentSnowPlowBreadCrumbData(null);
                // The breadcrumb data is set to null, then the detail response is emptied, and
                // only then are both overlay caches cleared. The snowplow hide branch does the
                // same apart from the breadcrumb data and the history overlay.
                CurrentServerResponses.getInstance().getSnowPlowDetailResponse().clear();
                if (snowPlowTileOverlay != null) {
                    snowPlowTileOverlay.clearTileCache();
                }

                // The history overlay's cache is cleared only here. Hiding the snowplow layer
                // leaves it alone.
                if (tackMyPlowHistoryOverlay != null) {
                    tackMyPlowHistoryOverlay.clearTileCache();
                }

                // The history legend is null-checked, so this step is skipped when that view is
                // absent.
                if (legendTrackMyPlowHistoryLayout != null) {
                    legendTrackMyPlowHistoryLayout.setVisibility(View.GONE);
                }
            }
        }

    }


    /**
     * View shown by the forecasted driving branch and hidden when that layer is hidden. Both uses
     * check for null, so a layout may leave it out.
     */
    private ConstraintLayout forecastedModes;


    /**
     * Shows parkways using the tow zone pattern: hide two legends, clear and redraw the parkway
     * polylines with a title fallback, then switch off traffic, road conditions, track my plow and
     * winter road zone. Tow zone, seasonal load and forecasted driving stay as they are.
     */
    private void turnOnParkways() {
        // legendTrafficLayout and legendRoadConditionLayout are both used unchecked here, so they
        // must exist before parkways are turned on.
        legendTrafficLayout.setVisibility(View.GONE);
        //Road Condition Layer
        legendRoadConditionLayout.setVisibility(View.GONE);
        //Parkway Layer
        MapUtilities.clearPolylines(MainActivity.this, CurrentMapObjects.getInstance().getParkwayPolylines());
        // The title comes from getLayerTitle("Parkways") when set, otherwise from
        // parkway_pop_up_title.
        String groupLayerName = getLayerTitle("Parkways");
        if (groupLayerName == null) {
            groupLayerName = getString(R.string.parkway_pop_up_title);
        }

        // Parkways are drawn before the other layers are switched off. The hide chain's parkways
        // branch clears this same collection.
        MapUtilities.drawParkwayPolylines(MainActivity.this, mapView, groupLayerName, CurrentServerResponses.getInstance().getParkways());

        //turn off the Traffic Layer
        turnOffTrafficConditionsToggleButton();
        //turn off the Road Condition Layer
        turnOffRoadConditionsToggleButton();

        //Turn off Track My Plow If needed
        turnOffTrackMyPlowIfNeeded();

        //turn off winter road zones
        if (legendWinterRoadZoneLayout != null) {
            // The winter road zone legend is null-checked before the toggle helper runs, the same
            // legend-then-helper order used in the area-layer branches of
            // controlMarkersByGroupLayer.
            legendWinterRoadZoneLayout.setVisibility(View.GONE);
        }
        turnOffWinterRoadZoneToggleButton();
    }
}

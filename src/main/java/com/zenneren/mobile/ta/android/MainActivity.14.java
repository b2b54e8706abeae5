/*
 * Looks up the cached server record behind a tapped map marker, opens the matching detail screen,
 * and switches on a map layer named by a string id. getMarkerData reads the marker's cluster group
 * and position and uses them to fetch a JSON string from the CurrentServerResponses singleton.
 * showMarkerDetailById then takes that data (and the crowdsource info) and either launches a
 * camera activity or hands the text to showMarkerDetail. turnOnLayerAutomatically shares the many
 * layer switch fields with the rest of the activity, and its effect depends on the currentMode
 * field.
 */
package com.zenneren.mobile.ta.android;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import androidx.appcompat.widget.SwitchCompat;
import com.androidmapsextensions.Marker;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.FeedData;
import com.zenneren.mobile.ta.android.utilities.Logger;

public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {

    /**
     * Current map mode.
     */
    private int currentMode = 0;

    /**
     * One switch per map layer, read and changed by turnOnLayerAutomatically. Each switch's parent
     * view is treated as its row layout, and its tag holds the id passed to getLayerTitleById. A
     * switch that is still null when a layer id maps to it leaves that layer id with no effect.
     */
    private SwitchCompat weatherAlertsToggleButton;
    private SwitchCompat roadWorkToggleButton;
    private SwitchCompat trackMyPlowToggleButton;
    private SwitchCompat variableSpeedToggleButton;
    private SwitchCompat expressLanesToggleButton;
    private SwitchCompat safetyMessageToggleButton;
    private SwitchCompat truckParkingToggleButton;
    private SwitchCompat travelAdviceToggleButton;
    private SwitchCompat restAreaToggleButton;
    private SwitchCompat bridgeToggleButton;
    private SwitchCompat inspectionToggleButton;
    private SwitchCompat roadCamerasToggleButton;
    private SwitchCompat hazardToggleButton;
    private SwitchCompat incidentsToggleButton;
    private SwitchCompat towZoneToggleButton;
    private SwitchCompat radioEventToggleButton;
    private SwitchCompat forecastedDrivingToggleButton;
    private SwitchCompat snowplowToggleButton;
    private SwitchCompat constructionToggleButton;
    private SwitchCompat truckRestToggleButton;
    private SwitchCompat truckRestrictionToggleButton;
    private SwitchCompat roundaboutToggleButton;
    private SwitchCompat overDimensionalLoadToggleButton;
    private SwitchCompat weightStationToggleButton;
    private SwitchCompat scenicBywaysToggleButton;
    private SwitchCompat seasonalLoadToggleButton;
    private SwitchCompat futureClosuresToggleButton;
    private SwitchCompat airportToggleButton;
    private SwitchCompat drawbridgeToggleButton;
    private SwitchCompat roadWeatherAlertsToggleButton;
    private SwitchCompat weightRestrictionToggleButton;
    private SwitchCompat bridgeRestrictionToggleButton;
    private SwitchCompat publicRestToggleButton;
    private SwitchCompat truckRampToggleButton;
    private SwitchCompat weatherIncidentToggleButton;
    private SwitchCompat weatherReportToggleButton;
    private SwitchCompat weatherClosureToggleButton;
    private SwitchCompat evChargingStationToggleButton;
    private SwitchCompat weatherStationToggleButton;
    private SwitchCompat penndotBridgeToggleButton;
    private SwitchCompat heightRestrictionToggleButton;
    private SwitchCompat ferryToggleButton;
    private SwitchCompat congestionToggleButton;
    private SwitchCompat wildlifeAlertsToggleButton;
    private SwitchCompat specialEventsToggleButton;
    private SwitchCompat workzoneToggleButton;
    private SwitchCompat restrictionToggleButton;
    private SwitchCompat futureConstructionToggleButton;
    private SwitchCompat tollPlazaToggleButton;
    private SwitchCompat servicePlazaToggleButton;
    private SwitchCompat parkwayToggleButton;
    private SwitchCompat aerodromesToggleButton;
    private SwitchCompat weatherWarningToggleButton;
    private SwitchCompat welcomeCenterToggleButton;
    private SwitchCompat borderCrossingToggleButton;
    private SwitchCompat detourToggleButton;
    private SwitchCompat borderWaitTimesToggleButton;
    private SwitchCompat ferryTerminalToggleButton;
    private SwitchCompat messageSignToggleButton;
    private SwitchCompat paCamerasToggleButton;
    private SwitchCompat paActiveRoadWorkToggleButton;
    private SwitchCompat paPlannedRoadWorkToggleButton;
    private SwitchCompat paIncidentsToggleButton;
    private SwitchCompat paWeatherStationToggleButton;
    /**
     * Closures and closure polylines are separate layers with their own switches, picked by the
     * ids "closures" and "closures_polyline".
     */
    private SwitchCompat closuresToggleButton;
    private SwitchCompat closurePolylineToggleButton;

    /**
     * Opens the detail view for one marker. Camera groups always launch a camera activity; every
     * other group goes to showMarkerDetail, preferring crowdsource info over marker data. Nothing
     * happens if either string is null, even when the other holds usable text.
     */
    private void showMarkerDetailById(String markerData, String markerCrowdsourceInfo, int clusterGroupId) {
        // Both inputs must be non-null, because the later branches call isEmpty on each without
        // further checks.
        if (markerData == null || markerCrowdsourceInfo == null) {
            return;
        }

        // 10: camera, 103: PA camera
        if (clusterGroupId == 10 || clusterGroupId == 103) {
            // Camera markers take this branch before the empty-string checks below, so a camera
            // screen opens even when both strings are empty.
            Log.i("map2", "is ama camera marker");
            Intent intent;
            // The feature flag defaults to false, so the non-grouping camera activity is used
            // unless the setting has been set to true.
            if (TAConfigurations.getBoolean("enable_feature_group_camera", false)) {
                intent = new Intent(this, NewTrafficCameraActivity.class);
            } else {
                intent = new Intent(this, NewTrafficCameraNoGroupingActivity.class);
            }
            // Gson is used here only to parse markerData into a FeedData, so that its member value
            // can be sent on as the camera id.
            Gson gson = new GsonBuilder().serializeNulls().create();
            // If markerData is not valid JSON for FeedData, the exception is caught and only
            // printed. The intent then has no "camera_id" extra but is still launched with
            // "camera_data".
            try {
                FeedData marker = gson.fromJson(markerData, FeedData.class);
                intent.putExtra("camera_id", marker.getMember());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The crowdsource info string is passed through as-is, including when it is empty.
            intent.putExtra("camera_data", markerCrowdsourceInfo);

            // The flag is always set explicitly, so the receiving activity sees true for group 103
            // and false for group 10, never a missing extra.
            if (clusterGroupId == 103) {
                intent.putExtra("isPACamera", true);
            } else {
                intent.putExtra("isPACamera", false);
            }
            // 9527 is the request code that Android returns with this launch's result, so a result
            // handler can match it.
            startActivityForResult(intent, 9527);
            // Returning here means camera groups never reach showMarkerDetail.
            return;
        }

        // Empty crowdsource info falls back to markerData. For example, markerData "{...}" with
        // info "" shows markerData; both empty shows nothing; non-empty info is always shown,
        // whatever markerData holds.
        if (markerCrowdsourceInfo.isEmpty()) {
            if (!markerData.isEmpty()) {
                showMarkerDetail(clusterGroupId, markerData);
            }
            return;
        }

        // Non-empty crowdsource info takes precedence over markerData.
        showMarkerDetail(clusterGroupId, markerCrowdsourceInfo);
    }

    /**
     * Returns the cached JSON text for a marker by dispatching on its cluster group and looking
     * the record up by latitude and longitude. Returns null for a null marker, for a group id with
     * no case, or whenever the chosen getter itself yields null.
     */
    private String getMarkerData(Marker marker) {
        if (marker == null) {
            return null;
        }

        // The marker's coordinates are the only lookup key passed to each getter, so the cached
        // record is found by position within the chosen group.
        double markerLatitude = marker.getPosition().latitude;
        double markerLongitude = marker.getPosition().longitude;

        // The cluster group id chooses which cached response type to search. These ids must match
        // the ones showMarkerDetailById tests, such as 10 and 103 for cameras.
        int clusterGroupId = marker.getClusterGroup();
        switch (clusterGroupId) {
            case 4:
                return CurrentServerResponses.getInstance().getIncidentData(markerLatitude, markerLongitude);
            case 10:
                return CurrentServerResponses.getInstance().getCameraData(markerLatitude, markerLongitude);
            case 11:
                return CurrentServerResponses.getInstance().getFerryData(markerLatitude, markerLongitude);
            case 12:
                return CurrentServerResponses.getInstance().getBorderWaitTimeData(markerLatitude, markerLongitude);
            case 13:
                return CurrentServerResponses.getInstance().getMessageSignsData(markerLatitude, markerLongitude);
            case 14:
                return CurrentServerResponses.getInstance().getSnowPlowData(markerLatitude, markerLongitude);
            case 15:
                return CurrentServerResponses.getInstance().getTruckParkingData(markerLatitude, markerLongitude);
            case 16:
                return CurrentServerResponses.getInstance().getTruckRestrictionData(markerLatitude, markerLongitude);
            case 17:
                return CurrentServerResponses.getInstance().getRoadworkData(markerLatitude, markerLongitude);
            case 18:
                return CurrentServerResponses.getInstance().getConstructionData(markerLatitude, markerLongitude);
            case 21:
                return CurrentServerResponses.getInstance().getTruckInspectionData(markerLatitude, markerLongitude);
            case 22:
                return CurrentServerResponses.getInstance().getTruckRestData(markerLatitude, markerLongitude);
            case 23:
                return CurrentServerResponses.getInstance().getSeasonalLoadData(markerLatitude, markerLongitude);
            case 24:
                return CurrentServerResponses.getInstance().getRoundaboutData(markerLatitude, markerLongitude);
            case 25:
                return CurrentServerResponses.getInstance().getTrackMyPlowData(markerLatitude, markerLongitude);
            case 26:
                return CurrentServerResponses.getInstance().getPublicRestData(markerLatitude, markerLongitude);
            case 27:
                return CurrentServerResponses.getInstance().getRestAreaData(markerLatitude, markerLongitude);
            case 66:
                return CurrentServerResponses.getInstance().getClosureData(markerLatitude, markerLongitude);
            case 67:
                return CurrentServerResponses.getInstance().getSpecialEventData(markerLatitude, markerLongitude);
            case 68:
                return CurrentServerResponses.getInstance().getWeatherAlertData(markerLatitude, markerLongitude);
            case 69:
                return CurrentServerResponses.getInstance().getWeatherIncidentData(markerLatitude, markerLongitude);
            case 70:
                return CurrentServerResponses.getInstance().getExpressLanesData(markerLatitude, markerLongitude);
            case 71:
                return CurrentServerResponses.getInstance().getAerdromesData(markerLatitude, markerLongitude);
            case 73:
                return CurrentServerResponses.getInstance().getTowYardData(markerLatitude, markerLongitude);
            case 74:
                return CurrentServerResponses.getInstance().getWelcomeCentersData(markerLatitude, markerLongitude);
            case 75:
                return CurrentServerResponses.getInstance().getBorderCrossingData(markerLatitude, markerLongitude);
            case 76:
                return CurrentServerResponses.getInstance().getWeightRestrictionData(markerLatitude, markerLongitude);
            case 77:
                return CurrentServerResponses.getInstance().getWeatherStationData(markerLatitude, markerLongitude);
            // Groups 21 and 78 both read getTruckInspectionData, so markers from either group are
            // looked up in the same cache.
            case 78:
                return CurrentServerResponses.getInstance().getTruckInspectionData(markerLatitude, markerLongitude);
            case 79:
                return CurrentServerResponses.getInstance().getTruckRampData(markerLatitude, markerLongitude);
            case 80:
                return CurrentServerResponses.getInstance().getMarineWeatherData(markerLatitude, markerLongitude);
            case 81:
                return CurrentServerResponses.getInstance().getWreckedWindData(markerLatitude, markerLongitude);
            case 82:
                return CurrentServerResponses.getInstance().getMountainPassData(markerLatitude, markerLongitude);
            case 83:
                return CurrentServerResponses.getInstance().getWeatherForecastData(markerLatitude, markerLongitude);
            case 85:
                return CurrentServerResponses.getInstance().getWinterRoadData(markerLatitude, markerLongitude);
            case 86:
                return CurrentServerResponses.getInstance().getFutureClosureData(markerLatitude, markerLongitude);
            case 87:
                return CurrentServerResponses.getInstance().getBridgeRestrictionData(markerLatitude, markerLongitude);
            case 91:
                return CurrentServerResponses.getInstance().getRadioEventData(markerLatitude, markerLongitude);
            case 92:
                return CurrentServerResponses.getInstance().getWorkzoneData(markerLatitude, markerLongitude);
            case 93:
                return CurrentServerResponses.getInstance().getCongestionData(markerLatitude, markerLongitude);
            case 94:
                return CurrentServerResponses.getInstance().getDrawbridgeData(markerLatitude, markerLongitude);
            case 95:
                return CurrentServerResponses.getInstance().getRoadWeatherAlertData(markerLatitude, markerLongitude);
            case 96:
                return CurrentServerResponses.getInstance().getOverDimensionalLoadData(markerLatitude, markerLongitude);
            case 97:
                return CurrentServerResponses.getInstance().getEvChargingStationData(markerLatitude, markerLongitude);
            case 98:
                return CurrentServerResponses.getInstance().getVariableSpeedData(markerLatitude, markerLongitude);
            case 99:
                return CurrentServerResponses.getInstance().getCurveSpeedData(markerLatitude, markerLongitude);
            case 100:
                return CurrentServerResponses.getInstance().getPenndotBridgeData(markerLatitude, markerLongitude);
            case 101:
                return CurrentServerResponses.getInstance().getTollPlazaData(markerLatitude, markerLongitude);
            case 102:
                return CurrentServerResponses.getInstance().getServicePlazaData(markerLatitude, markerLongitude);
            // Group 103 is the PA camera group. Its data goes to showMarkerDetailById, which
            // routes it to the camera activity with isPACamera set to true.
            case 103:
                return CurrentServerResponses.getInstance().getPACameraData(markerLatitude, markerLongitude);
            case 104:
                return CurrentServerResponses.getInstance().getPAActiveRoadworkData(markerLatitude, markerLongitude);
            case 105:
                return CurrentServerResponses.getInstance().getPAPlannedRoadworkData(markerLatitude, markerLongitude);
            case 106:
                return CurrentServerResponses.getInstance().getPAIncidentData(markerLatitude, markerLongitude);
            case 107:
                return CurrentServerResponses.getInstance().getRestrictionData(markerLatitude, markerLongitude);
            case 108:
                return CurrentServerResponses.getInstance().getPaWeatherStationData(markerLatitude, markerLongitude);
            case 109:
                return CurrentServerResponses.getInstance().getHeightRestrictionData(markerLatitude, markerLongitude);
            case 110:
                return CurrentServerResponses.getInstance().getHazardData(markerLatitude, markerLongitude);
            case 111:
                return CurrentServerResponses.getInstance().getTravelAdviceData(markerLatitude, markerLongitude);
            case 112:
                return CurrentServerResponses.getInstance().getSafetyMessageData(markerLatitude, markerLongitude);
            case 114:
                return CurrentServerResponses.getInstance().getAirportData(markerLatitude, markerLongitude);
            case 115:
                return CurrentServerResponses.getInstance().getBridgeData(markerLatitude, markerLongitude);
            case 116:
                return CurrentServerResponses.getInstance().getWildlifeAlertData(markerLatitude, markerLongitude);
            case 117:
                return CurrentServerResponses.getInstance().getWeatherWarningData(markerLatitude, markerLongitude);
            case 118:
                return CurrentServerResponses.getInstance().getTrafficSpeedData(markerLatitude, markerLongitude);
            case 119:
                return CurrentServerResponses.getInstance().getWeatherClosureData(markerLatitude, markerLongitude);
            case 120:
                return CurrentServerResponses.getInstance().getWeatherReportData(markerLatitude, markerLongitude);
            case 121:
                return CurrentServerResponses.getInstance().getScenicBywaysData(markerLatitude, markerLongitude);
            case 122:
                return CurrentServerResponses.getInstance().getFerryTerminalData(markerLatitude, markerLongitude);
            case 218:
                return CurrentServerResponses.getInstance().getFutureConstructionData(markerLatitude, markerLongitude);
            case 219:
                return CurrentServerResponses.getInstance().getParkRideData(markerLatitude, markerLongitude);
            case 220:
                return CurrentServerResponses.getInstance().getSeptaData(markerLatitude, markerLongitude);
            // Group ids with no case here, for example 84, 88 or 113, fall through to the null
            // return below.
            default:
                break;
        }

        return null;
    }

    /**
     * Makes sure the switch for the given layer id is on, without ever turning one off. A null,
     * unknown or already-checked id does nothing. In mode 0 the change is delegated to
     * toggleLayerButton; in any other mode the setting, the switch and the accessibility text are
     * updated directly.
     */
    private void turnOnLayerAutomatically(final String layerId) {
        // This guard is required, because a Java switch on a null String throws
        // NullPointerException.
        if (layerId == null) {
            return;
        }

        // Stays null for any id that no case below matches, and that null is what makes the method
        // do nothing.
        SwitchCompat toggleButtonToSet = null;

        // Matching uses String.equals, so it is exact and case-sensitive. Ids must be spelled
        // exactly as written, for example "harzards", "forcasteddriving" and the camel-case
        // "weatherIncident".
        switch (layerId) {
            case "weatheralert":
                toggleButtonToSet = weatherAlertsToggleButton;
                break;
            case "aerodrome":
                toggleButtonToSet = aerodromesToggleButton;
                break;
            case "harzards":
                toggleButtonToSet = hazardToggleButton;
                break;
            case "forcasteddriving":
                toggleButtonToSet = forecastedDrivingToggleButton;
                break;
            case "incident":
                toggleButtonToSet = incidentsToggleButton;
                break;
            case "camera":
                toggleButtonToSet = roadCamerasToggleButton;
                break;
            case "radioevent":
                toggleButtonToSet = radioEventToggleButton;
                break;
            case "snowplow":
                toggleButtonToSet = snowplowToggleButton;
                break;
            case "futureclosures":
                toggleButtonToSet = futureClosuresToggleButton;
                break;
            case "track_my_plow":
                toggleButtonToSet = trackMyPlowToggleButton;
                break;
            case "closures":
                toggleButtonToSet = closuresToggleButton;
                break;
            case "closures_polyline":
                toggleButtonToSet = closurePolylineToggleButton;
                break;
            case "express_lanes":
                toggleButtonToSet = expressLanesToggleButton;
                break;
            case "construction":
                toggleButtonToSet = constructionToggleButton;
                break;
            case "workzone":
                toggleButtonToSet = workzoneToggleButton;
                break;
            case "detour":
                toggleButtonToSet = detourToggleButton;
                break;
            case "roundabout":
                toggleButtonToSet = roundaboutToggleButton;
                break;
            case "congestion":
                toggleButtonToSet = congestionToggleButton;
                break;
            case "scenicbyway":
                toggleButtonToSet = scenicBywaysToggleButton;
                break;
            case "bridges":
                toggleButtonToSet = bridgeToggleButton;
                break;
            case "truck_inspection":
                toggleButtonToSet = inspectionToggleButton;
                break;
            case "truck_rest_area":
                toggleButtonToSet = truckRestToggleButton;
                break;
            case "truck_restriction":
                toggleButtonToSet = truckRestrictionToggleButton;
                break;
            case "infocenter":
                toggleButtonToSet = welcomeCenterToggleButton;
                break;
            case "truck_parking":
                toggleButtonToSet = truckParkingToggleButton;
                break;
            case "weather_stations":
                toggleButtonToSet = weatherStationToggleButton;
                break;
            case "weather_warning":
                toggleButtonToSet = weatherWarningToggleButton;
                break;
            case "weatherIncident":
                toggleButtonToSet = weatherIncidentToggleButton;
                break;
            case "weatherClosure":
                toggleButtonToSet = weatherClosureToggleButton;
                break;
            case "towyard":
                toggleButtonToSet = towZoneToggleButton;
                break;
            case "airport":
                toggleButtonToSet = airportToggleButton;
                break;
            case "futureconstruction":
                toggleButtonToSet = futureConstructionToggleButton;
                break;
            case "traveladvice":
                toggleButtonToSet = travelAdviceToggleButton;
                break;
            case "roadwork":
                toggleButtonToSet = roadWorkToggleButton;
                break;
            case "bridge_restriction":
                toggleButtonToSet = bridgeRestrictionToggleButton;
                break;
            case "pa_camera":
                toggleButtonToSet = paCamerasToggleButton;
                break;
            case "pa_active_roadwork":
                toggleButtonToSet = paActiveRoadWorkToggleButton;
                break;
            case "pa_planned_roadwork":
                toggleButtonToSet = paPlannedRoadWorkToggleButton;
                break;
            case "pa_incident":
                toggleButtonToSet = paIncidentsToggleButton;
                break;
            case "pa_weather_stations":
                toggleButtonToSet = paWeatherStationToggleButton;
                break;
            case "variablespeed":
                toggleButtonToSet = variableSpeedToggleButton;
                break;
            case "weatherreport":
                toggleButtonToSet = weatherReportToggleButton;
                break;
            case "safetymessage":
                toggleButtonToSet = safetyMessageToggleButton;
                break;
            case "message_sign":
                toggleButtonToSet = messageSignToggleButton;
                break;
            case "ev_charging":
                toggleButtonToSet = evChargingStationToggleButton;
                break;
            case "weather_restrictions":
                toggleButtonToSet = restrictionToggleButton;
                break;
            case "overdimensionalloads":
                toggleButtonToSet = overDimensionalLoadToggleButton;
                break;
            case "weight_station":
                toggleButtonToSet = weightStationToggleButton;
                break;
            case "drawbridge":
                toggleButtonToSet = drawbridgeToggleButton;
                break;
            case "road_weather_alerts":
                toggleButtonToSet = roadWeatherAlertsToggleButton;
                break;
            case "weight_restriction":
                toggleButtonToSet = weightRestrictionToggleButton;
                break;
            case "truck_ramps":
                toggleButtonToSet = truckRampToggleButton;
                break;
            case "public_rest_area":
                toggleButtonToSet = publicRestToggleButton;
                break;
            case "rest_area":
                toggleButtonToSet = restAreaToggleButton;
                break;
            case "seasonal_load":
                toggleButtonToSet = seasonalLoadToggleButton;
                break;
            case "specialevent":
                toggleButtonToSet = specialEventsToggleButton;
                break;
            // The ferry ids are the only cases that log their match. That helps trace why a ferry
            // layer did or did not turn on.
            case "ferries":
                toggleButtonToSet = ferryToggleButton;
                Logger.e("openMarker", "ferryToggleButton");
                break;
            case "ferryterminal":
                toggleButtonToSet = ferryTerminalToggleButton;
                Logger.e("openMarker", "ferryTerminalToggleButton");
                break;
            case "height":
                toggleButtonToSet = heightRestrictionToggleButton;
                break;
            case "bordercrossing":
                toggleButtonToSet = borderCrossingToggleButton;
                break;
            case "border_wait_times":
                toggleButtonToSet = borderWaitTimesToggleButton;
                break;
            case "penndotbridges":
                toggleButtonToSet = penndotBridgeToggleButton;
                break;
            case "wildlife_alert":
                toggleButtonToSet = wildlifeAlertsToggleButton;
                break;
            case "serviceplaza":
                toggleButtonToSet = servicePlazaToggleButton;
                break;
            case "tollplaza":
                toggleButtonToSet = tollPlazaToggleButton;
                break;
            case "parkways":
                toggleButtonToSet = parkwayToggleButton;
                break;
            // An unknown id leaves toggleButtonToSet null, so the block below is skipped.
            default:
                break;
        }

        // Acting only when a switch was found keeps unknown ids from touching any settings.
        if (toggleButtonToSet != null) {
            // The switch's parent is used as the row view. It is passed to toggleLayerButton and
            // given the accessibility description.
            View toggleLayout = (View) toggleButtonToSet.getParent();
            // The settings key comes from the raw id. For example, "camera" gives
            // "layer_camera_toggle" and "pa_incident" gives "layer_pa_incident_toggle".
            final String settingValue = "layer_" + layerId + "_toggle";
            // Logs the switch's state before any change, so the log shows whether the layer was
            // already on.
            Logger.e("openMarker", "ToggleButton checked:" + toggleButtonToSet.isChecked());

            // An already-checked switch is left alone, which makes repeated calls with the same id
            // harmless. A switch with no parent is also skipped, since the steps below need the
            // row view.
            if (null != toggleLayout && !toggleButtonToSet.isChecked()) {
                // In mode 0 the switch, its row and the settings key go to toggleLayerButton. In
                // other modes the same end state is set by hand below.
                if (currentMode == 0) {
                    toggleLayerButton(toggleLayout, toggleButtonToSet, settingValue);
                } else {
                    // Saves the layer as on before the switch is checked, so the saved setting and
                    // the switch agree after this branch.
                    TAConfigurations.setBoolean(settingValue, true);
                    toggleButtonToSet.setChecked(true);
                    // The switch's tag is turned into a string and used as the id for looking up
                    // the layer's display title.
                    String title = getLayerTitleById(toggleButtonToSet.getTag().toString());
                    // When no title is found, the row's content description is left unchanged,
                    // while the switch and the setting are still turned on.
                    if (title != null)
                        toggleLayout.setContentDescription(title + " " + getString(R.string.on));
                }
            }
        }
    }
}

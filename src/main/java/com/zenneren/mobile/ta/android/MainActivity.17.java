/*
 * Decides when the main screen's loading phase is over by checking a long list of feature
 * managers, each reached through its singleton getInstance(). Every check is gated by a boolean
 * configuration flag read from TAConfigurations, so only features turned on in configuration can
 * hold the screen in its loading state. When every enabled manager reports it has finished
 * loading, an optional overlapped-marker check runs and the linear progress indicator is hidden.
 * The method does nothing when any enabled manager is still loading, so it only takes effect on a
 * call made after the last enabled manager has finished.
 */
package com.zenneren.mobile.ta.android;

import android.speech.tts.TextToSpeech;
import android.view.View;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.zenneren.mobile.ta.android.managers.AerodromesManager;
import com.zenneren.mobile.ta.android.managers.AirportManager;
import com.zenneren.mobile.ta.android.managers.BorderCrossingManager;
import com.zenneren.mobile.ta.android.managers.BorderWaitTimesManager;
import com.zenneren.mobile.ta.android.managers.BridgeManager;
import com.zenneren.mobile.ta.android.managers.BridgeRestrictionManager;
import com.zenneren.mobile.ta.android.managers.ClosurePolylineManager;
import com.zenneren.mobile.ta.android.managers.ClosuresManager;
import com.zenneren.mobile.ta.android.managers.CongestionManager;
import com.zenneren.mobile.ta.android.managers.ConstructionManager;
import com.zenneren.mobile.ta.android.managers.CurveSpeedManager;
import com.zenneren.mobile.ta.android.managers.DetourManager;
import com.zenneren.mobile.ta.android.managers.DrawbridgeManager;
import com.zenneren.mobile.ta.android.managers.EVChargingStationManager;
import com.zenneren.mobile.ta.android.managers.EvacuationRoutesManager;
import com.zenneren.mobile.ta.android.managers.ExpressLanesManager;
import com.zenneren.mobile.ta.android.managers.FerryManager;
import com.zenneren.mobile.ta.android.managers.FerryTerminalManager;
import com.zenneren.mobile.ta.android.managers.ForecastedDrivingConditionManager;
import com.zenneren.mobile.ta.android.managers.FutureClosureManager;
import com.zenneren.mobile.ta.android.managers.FutureConstructionManager;
import com.zenneren.mobile.ta.android.managers.HazardManager;
import com.zenneren.mobile.ta.android.managers.HeightRestrictionManager;
import com.zenneren.mobile.ta.android.managers.MarineWeatherManager;
import com.zenneren.mobile.ta.android.managers.MessageSignsManager;
import com.zenneren.mobile.ta.android.managers.MountainPassManager;
import com.zenneren.mobile.ta.android.managers.OverDimensionalLoadManager;
import com.zenneren.mobile.ta.android.managers.PAActiveRoadWorkManager;
import com.zenneren.mobile.ta.android.managers.PAPlannedRoadWorkManager;
import com.zenneren.mobile.ta.android.managers.PATrafficCameraManager;
import com.zenneren.mobile.ta.android.managers.PAWeatherStationManager;
import com.zenneren.mobile.ta.android.managers.ParkRideManager;
import com.zenneren.mobile.ta.android.managers.ParkwayManager;
import com.zenneren.mobile.ta.android.managers.PenndotBridgeManager;
import com.zenneren.mobile.ta.android.managers.PublicRestAreaManager;
import com.zenneren.mobile.ta.android.managers.RadioEventManager;
import com.zenneren.mobile.ta.android.managers.RestAreaManager;
import com.zenneren.mobile.ta.android.managers.RestrictionManager;
import com.zenneren.mobile.ta.android.managers.RoadConditionManager;
import com.zenneren.mobile.ta.android.managers.RoadWeatherAlertManager;
import com.zenneren.mobile.ta.android.managers.RoadWorkManager;
import com.zenneren.mobile.ta.android.managers.RoundaboutManager;
import com.zenneren.mobile.ta.android.managers.SafetyMessageManager;
import com.zenneren.mobile.ta.android.managers.ScenicBywaysManager;
import com.zenneren.mobile.ta.android.managers.SeasonalLoadManager;
import com.zenneren.mobile.ta.android.managers.SeptaManager;
import com.zenneren.mobile.ta.android.managers.ServicePlazaManager;
import com.zenneren.mobile.ta.android.managers.SnowPlowManager;
import com.zenneren.mobile.ta.android.managers.SpecialEventManager;
import com.zenneren.mobile.ta.android.managers.TollPlazaManager;
import com.zenneren.mobile.ta.android.managers.TowYardManager;
import com.zenneren.mobile.ta.android.managers.TowZoneManager;
import com.zenneren.mobile.ta.android.managers.TrackMyPlowManager;
import com.zenneren.mobile.ta.android.managers.TrafficCameraManager;
import com.zenneren.mobile.ta.android.managers.TrafficIncidentManager;
import com.zenneren.mobile.ta.android.managers.TrafficPAIncidentManager;
import com.zenneren.mobile.ta.android.managers.TrafficSpeedManager;
import com.zenneren.mobile.ta.android.managers.TravelAdviceManager;
import com.zenneren.mobile.ta.android.managers.TruckInspectionManager;
import com.zenneren.mobile.ta.android.managers.TruckParkingManager;
import com.zenneren.mobile.ta.android.managers.TruckRampManager;
import com.zenneren.mobile.ta.android.managers.TruckRestManager;
import com.zenneren.mobile.ta.android.managers.TruckRestrictionManager;
import com.zenneren.mobile.ta.android.managers.VariableSpeedManager;
import com.zenneren.mobile.ta.android.managers.WeatherAlertManager;
import com.zenneren.mobile.ta.android.managers.WeatherClosureManager;
import com.zenneren.mobile.ta.android.managers.WeatherForecastManager;
import com.zenneren.mobile.ta.android.managers.WeatherIncidentManager;
import com.zenneren.mobile.ta.android.managers.WeatherReportManager;
import com.zenneren.mobile.ta.android.managers.WeatherStationManager;
import com.zenneren.mobile.ta.android.managers.WeatherWarningManager;
import com.zenneren.mobile.ta.android.managers.WeightRestrictionManager;
import com.zenneren.mobile.ta.android.managers.WeightStationManager;
import com.zenneren.mobile.ta.android.managers.WelcomeCenterManager;
import com.zenneren.mobile.ta.android.managers.WildlifeAlertManager;
import com.zenneren.mobile.ta.android.managers.WinterRoadManager;
import com.zenneren.mobile.ta.android.managers.WinterRoadZoneManager;
import com.zenneren.mobile.ta.android.managers.WorkZoneManager;
import com.zenneren.mobile.ta.android.managers.WreckhouseWindManager;

/**
 * Besides the loading check, the activity registers itself as the listener for text-to-speech
 * engine initialisation, Maps SDK initialisation and TsPermissions permission callbacks, so those
 * libraries call back into this class directly rather than through separate listener objects.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {

    /**
     * Progress bar shown while feature data loads; the only change made here is setting it to
     * GONE. It may still be null when finishLoadingChecking runs, so every use below is
     * null-guarded.
     */
    private LinearProgressIndicator lpiMovingProgress;

    // Hides the moving-progress indicator once every enabled feature manager has finished loading.
    private void finishLoadingChecking() {
        // Each clause reads "flag off, or manager finished". A disabled feature makes its clause
        // true at once, and because of short-circuiting its manager's getInstance() is never
        // called. Every lookup defaults to false, so a key missing from configuration counts as
        // disabled rather than blocking the indicator. The clauses are joined with &&, so
        // evaluation stops at the first enabled manager that is still loading. For example, with
        // only the incident and camera flags on and the incident manager done but the camera
        // manager not, the camera clause is false and the method returns without hiding anything.
        // Keys are looked up by exact string, so they must match the configuration spelling as
        // written. A new feature needs its own clause here, or the indicator will not wait for it.
        if ((!TAConfigurations.getBoolean("enable_feature_incident", false) || TrafficIncidentManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_pa_incident", false) || TrafficPAIncidentManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_camera", false) || TrafficCameraManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_pa_camera", false) || PATrafficCameraManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_ferries", false) || FerryManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_ferryterminal", false) || FerryTerminalManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_border_wait_times", false) || BorderWaitTimesManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_bordercrossing", false) || BorderCrossingManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_congestion", false) || CongestionManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_overdimensionalloads", false) || OverDimensionalLoadManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_ev_charging", false) || EVChargingStationManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_penndotbridges", false) || PenndotBridgeManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_tollplaza", false) || TollPlazaManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_serviceplaza", false) || ServicePlazaManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_workzone", false) || WorkZoneManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_drawbridge", false) || DrawbridgeManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_detour", false) || DetourManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_weight_restriction", false) || WeightRestrictionManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_height", false) || HeightRestrictionManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_bridge_restriction", false) || BridgeRestrictionManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_message_sign", false) || MessageSignsManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_harzards", false) || HazardManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_traveladvice", false) || TravelAdviceManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_safetymessage", false) || SafetyMessageManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_variablespeed", false) || VariableSpeedManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_snowplow", false) || SnowPlowManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_express_lanes", false) || ExpressLanesManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_aerodrome", false) || AerodromesManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_infocenter", false) || WelcomeCenterManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_towyard", false) || TowYardManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_towzone", false) || TowZoneManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_parkways", false) || ParkwayManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_forcasteddriving", false) || ForecastedDrivingConditionManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_winterroad", false) || WinterRoadManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_winterroadzone", false) || WinterRoadZoneManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_evacuationroutes", false) || EvacuationRoutesManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_curvespeed", false) || CurveSpeedManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_traffic_speed", false) || TrafficSpeedManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_roadwork", false) || RoadWorkManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_pa_active_roadwork", false) || PAActiveRoadWorkManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_pa_planned_roadwork", false) || PAPlannedRoadWorkManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_construction", false) || ConstructionManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_closures", false) || ClosuresManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_futureclosures", false) || FutureClosureManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_futureconstruction", false) || FutureConstructionManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_closures_polyline", false) || ClosurePolylineManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_specialevent", false) || SpecialEventManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_weatheralert", false) || WeatherAlertManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_scenicbyway", false) || ScenicBywaysManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_road_weather_alerts", false) || RoadWeatherAlertManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_weather_warning", false) || WeatherWarningManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_wildlife_alert", false) || WildlifeAlertManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_weatherIncident", false) || WeatherIncidentManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_weatherClosure", false) || WeatherClosureManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_weatherreport", false) || WeatherReportManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_radioevent", false) || RadioEventManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_weather_stations", false) || WeatherStationManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_pa_weather_stations", false) || PAWeatherStationManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_truck_parking", false) || TruckParkingManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_truck_restriction", false) || TruckRestrictionManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_weather_restrictions", false) || RestrictionManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_seasonal_load", false) || SeasonalLoadManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_truck_inspection", false) || TruckInspectionManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_parkride", false) || ParkRideManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_septa", false) || SeptaManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_weight_station", false) || WeightStationManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_truck_ramps", false) || TruckRampManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_marineweather", false) || MarineWeatherManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_wreckhousewind", false) || WreckhouseWindManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_weatherforecast", false) || WeatherForecastManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_mountainpasses", false) || MountainPassManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_truck_rest_area", false) || TruckRestManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_roundabout", false) || RoundaboutManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_airport", false) || AirportManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_bridges", false) || BridgeManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_public_rest_area", false) || PublicRestAreaManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_rest_area", false) || RestAreaManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_track_my_plow", false) || TrackMyPlowManager.getInstance().isFinishLoading()) &&
                (!TAConfigurations.getBoolean("enable_feature_road_conditions", false) || TAConfigurations.getString("road_condition_feed_url", "").isEmpty() || RoadConditionManager.getInstance().isFinishLoading())) {
            // This runs only after every enabled manager has finished, so it sees the state left
            // by all the enabled features rather than a partial set. It has its own flag, which
            // defaults to false, and it runs before the indicator is hidden. There is no guard
            // against repeats, so each later call that finds everything finished runs it again.
            if (TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) checkOverlappedMarkers();
            // GONE removes the indicator from layout instead of only hiding it, so it frees its
            // space. Repeated calls after loading has finished just set GONE again with no further
            // effect, and nothing in this method ever makes the indicator visible again.
            if (lpiMovingProgress != null) lpiMovingProgress.setVisibility(View.GONE);
        }
    }

}

/*
 * Starts the app's background feature managers by reading feature flags from TAConfigurations and
 * starting each matching singleton manager obtained through getInstance(). Every flag is read with
 * a default of false, so a key missing from the configuration leaves that feature off. Sensor data
 * collection is the exception: it is started every time, through a new SensorDataManager that the
 * activity keeps in a field. Road conditions need both their flag and a non-empty feed URL before
 * they start. The PA incident feature is the one entry driven through immediatelyRefresh() instead
 * of start(). All checks run in a fixed order on the calling thread.
 */
package com.zenneren.mobile.ta.android;
import android.speech.tts.TextToSpeech;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.managers.AerodromesManager;
import com.zenneren.mobile.ta.android.managers.AirportManager;
import com.zenneren.mobile.ta.android.managers.BorderCrossingManager;
import com.zenneren.mobile.ta.android.managers.BorderWaitTimesManager;
import com.zenneren.mobile.ta.android.managers.BridgeAlertManager;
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
import com.zenneren.mobile.ta.android.managers.ParkwayAlertManager;
import com.zenneren.mobile.ta.android.managers.ParkwayManager;
import com.zenneren.mobile.ta.android.managers.PenndotBridgeManager;
import com.zenneren.mobile.ta.android.managers.PublicRestAreaManager;
import com.zenneren.mobile.ta.android.managers.RadioEventManager;
import com.zenneren.mobile.ta.android.managers.RegionRadioManager;
import com.zenneren.mobile.ta.android.managers.RestAreaManager;
import com.zenneren.mobile.ta.android.managers.RestrictionManager;
import com.zenneren.mobile.ta.android.managers.RoadConditionManager;
import com.zenneren.mobile.ta.android.managers.RoadWeatherAlertManager;
import com.zenneren.mobile.ta.android.managers.RoadWorkManager;
import com.zenneren.mobile.ta.android.managers.RoundaboutManager;
import com.zenneren.mobile.ta.android.managers.SafetyMessageManager;
import com.zenneren.mobile.ta.android.managers.ScenicBywaysManager;
import com.zenneren.mobile.ta.android.managers.SchoolBusManager;
import com.zenneren.mobile.ta.android.managers.SeasonalLoadManager;
import com.zenneren.mobile.ta.android.managers.SensorDataManager;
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
 * The activity declares itself as the listener for text-to-speech initialization, Maps SDK
 * initialization and permission results, and it passes itself as the context for the sensor data
 * collector created in startManagers.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {
    /**
     * Set by startManagers and never cleared in the code shown here; unlike the feature managers
     * it is a per-activity instance rather than a shared singleton, and each call to startManagers
     * replaces it with a fresh instance.
     */
    private SensorDataManager sensorDataManager;

    /**
     * Each flag is checked on its own, so turning one feature on or off never changes whether
     * another starts; for example, with only enable_feature_camera set to true, this method starts
     * TrafficCameraManager and the sensor data collector and nothing else.
     */
    private void startManagers() {
        // The getBoolean default of false means a configuration without this key never starts the
        // incident manager from here.
        if (TAConfigurations.getBoolean("enable_feature_incident", false))
            TrafficIncidentManager.getInstance().start();
        // Unlike every other feature in this method, this manager is triggered with
        // immediatelyRefresh() rather than start(), so anything done only in its start() method
        // does not happen here.
        if (TAConfigurations.getBoolean("enable_feature_pa_incident", false))
            TrafficPAIncidentManager.getInstance().immediatelyRefresh();
        // The general and PA camera features use separate keys, so with both set to true both
        // camera managers run side by side.
        if (TAConfigurations.getBoolean("enable_feature_camera", false))
            TrafficCameraManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_pa_camera", false))
            PATrafficCameraManager.getInstance().start();
        // Ferries and ferry terminals are controlled by separate keys and can be enabled
        // independently of each other.
        if (TAConfigurations.getBoolean("enable_feature_ferries", false))
            FerryManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_ferryterminal", false))
            FerryTerminalManager.getInstance().start();
        // Border wait times and border crossings have their own flags; enabling one does not start
        // the other.
        if (TAConfigurations.getBoolean("enable_feature_border_wait_times", false))
            BorderWaitTimesManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_bordercrossing", false))
            BorderCrossingManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_congestion", false))
            CongestionManager.getInstance().start();
        // Each remaining check follows the same pattern: read one boolean key, default false, and
        // call start() on that manager's shared instance when the key is true.
        if (TAConfigurations.getBoolean("enable_feature_overdimensionalloads", false))
            OverDimensionalLoadManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_ev_charging", false))
            EVChargingStationManager.getInstance().start();
        // This bridge feature is separate from the enable_feature_bridges and
        // enable_feature_bridgealert keys read further down; each of the three starts a different
        // manager.
        if (TAConfigurations.getBoolean("enable_feature_penndotbridges", false))
            PenndotBridgeManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_tollplaza", false))
            TollPlazaManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_serviceplaza", false))
            ServicePlazaManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_workzone", false))
            WorkZoneManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_drawbridge", false))
            DrawbridgeManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_detour", false))
            DetourManager.getInstance().start();
        // Weight, height and bridge restrictions are three independent keys, so a configuration
        // can enable any combination of them.
        if (TAConfigurations.getBoolean("enable_feature_weight_restriction", false))
            WeightRestrictionManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_height", false))
            HeightRestrictionManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_bridge_restriction", false))
            BridgeRestrictionManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_message_sign", false))
            MessageSignsManager.getInstance().start();
        // Keys are matched exactly as written here, so the configuration must use this same
        // spelling for the hazard manager to start.
        if (TAConfigurations.getBoolean("enable_feature_harzards", false))
            HazardManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_traveladvice", false))
            TravelAdviceManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_safetymessage", false))
            SafetyMessageManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_variablespeed", false))
            VariableSpeedManager.getInstance().start();
        // Snow plows and track-my-plow, checked near the end of the method, use different keys and
        // start different managers.
        if (TAConfigurations.getBoolean("enable_feature_snowplow", false))
            SnowPlowManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_express_lanes", false))
            ExpressLanesManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_aerodrome", false))
            AerodromesManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_infocenter", false))
            WelcomeCenterManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_towyard", false))
            TowYardManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_towzone", false))
            TowZoneManager.getInstance().start();
        // This key is distinct from enable_feature_parkwaysalert near the end of the method, which
        // starts ParkwayAlertManager instead.
        if (TAConfigurations.getBoolean("enable_feature_parkways", false))
            ParkwayManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_forcasteddriving", false))
            ForecastedDrivingConditionManager.getInstance().start();
        // Winter roads and winter road zones are separate features with separate managers.
        if (TAConfigurations.getBoolean("enable_feature_winterroad", false))
            WinterRoadManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_winterroadzone", false))
            WinterRoadZoneManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_evacuationroutes", false))
            EvacuationRoutesManager.getInstance().start();
        // General road work, PA active road work and PA planned road work are three independent
        // flags; enabling all three starts all three managers.
        if (TAConfigurations.getBoolean("enable_feature_roadwork", false))
            RoadWorkManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_pa_active_roadwork", false))
            PAActiveRoadWorkManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_pa_planned_roadwork", false))
            PAPlannedRoadWorkManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_construction", false))
            ConstructionManager.getInstance().start();
        // Current closures, future closures and closure polylines are each controlled by their own
        // key.
        if (TAConfigurations.getBoolean("enable_feature_closures", false))
            ClosuresManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_curvespeed", false))
            CurveSpeedManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_traffic_speed", false))
            TrafficSpeedManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_futureclosures", false))
            FutureClosureManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_futureconstruction", false))
            FutureConstructionManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_closures_polyline", false))
            ClosurePolylineManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_specialevent", false))
            SpecialEventManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_scenicbyway", false))
            ScenicBywaysManager.getInstance().start();
        // Weather alerts, road weather alerts, weather warnings, weather incidents, weather
        // closures and weather reports are read from six separate keys and start six separate
        // managers.
        if (TAConfigurations.getBoolean("enable_feature_weatheralert", false))
            WeatherAlertManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_road_weather_alerts", false))
            RoadWeatherAlertManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_weather_warning", false))
            WeatherWarningManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_wildlife_alert", false))
            WildlifeAlertManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_weatherIncident", false))
            WeatherIncidentManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_weatherClosure", false))
            WeatherClosureManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_weatherreport", false))
            WeatherReportManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_radioevent", false))
            RadioEventManager.getInstance().start();
        // General and PA weather stations are independent, like the camera pair above.
        if (TAConfigurations.getBoolean("enable_feature_weather_stations", false))
            WeatherStationManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_pa_weather_stations", false))
            PAWeatherStationManager.getInstance().start();
        // The truck-related features (parking, restrictions, inspection, weight stations, ramps
        // and the truck rest area further down) each have their own key.
        if (TAConfigurations.getBoolean("enable_feature_truck_parking", false))
            TruckParkingManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_truck_restriction", false))
            TruckRestrictionManager.getInstance().start();
        // Although this key is named for weather restrictions, the manager started here is
        // RestrictionManager, not one of the weather managers.
        if (TAConfigurations.getBoolean("enable_feature_weather_restrictions", false))
            RestrictionManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_seasonal_load", false))
            SeasonalLoadManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_truck_inspection", false))
            TruckInspectionManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_parkride", false))
            ParkRideManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_septa", false))
            SeptaManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_weight_station", false))
            WeightStationManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_truck_ramps", false))
            TruckRampManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_marineweather", false))
            MarineWeatherManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_wreckhousewind", false))
            WreckhouseWindManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_weatherforecast", false))
            WeatherForecastManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_mountainpasses", false))
            MountainPassManager.getInstance().start();
        // Truck rest areas, public rest areas and general rest areas are three separate keys; a
        // configuration can turn on any of them without the others.
        if (TAConfigurations.getBoolean("enable_feature_truck_rest_area", false))
            TruckRestManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_roundabout", false))
            RoundaboutManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_airport", false))
            AirportManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_bridges", false))
            BridgeManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_public_rest_area", false))
            PublicRestAreaManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_rest_area", false))
            RestAreaManager.getInstance().start();
        if (TAConfigurations.getBoolean("enable_feature_track_my_plow", false))
            TrackMyPlowManager.getInstance().start();

        // Created on every call, regardless of any flag, with this activity passed as its context.
        sensorDataManager = new SensorDataManager(MainActivity.this);
        // Collection starts right after construction, so the field always holds a manager that has
        // already been started.
        sensorDataManager.startSensorDataCollection();

        // Needs two configuration values: the flag must be true and road_condition_feed_url must
        // be non-empty; because of short-circuit evaluation the URL is read only when the flag is
        // true, and a missing URL key falls back to "" and so keeps the manager stopped.
        if (TAConfigurations.getBoolean("enable_feature_road_conditions", false) && !(TAConfigurations.getString("road_condition_feed_url", "").isEmpty()))
            RoadConditionManager.getInstance().start();
        // Region radio is started separately from the radio event manager above, which uses
        // enable_feature_radioevent.
        if (TAConfigurations.getBoolean("enable_feature_region_radio", false))
            RegionRadioManager.getInstance().start();
        // Starts only when enable_feature_schoolbus is true; as elsewhere, a missing key counts as
        // false.
        if (TAConfigurations.getBoolean("enable_feature_schoolbus", false))
            SchoolBusManager.getInstance().start();
        // This alert manager has its own key and starts whether or not the parkway manager above
        // was enabled.
        if (TAConfigurations.getBoolean("enable_feature_parkwaysalert", false))
            ParkwayAlertManager.getInstance().start();
        // Last check in the method; bridge alerts depend only on this key, not on
        // enable_feature_bridges or enable_feature_penndotbridges.
        if (TAConfigurations.getBoolean("enable_feature_bridgealert", false))
            BridgeAlertManager.getInstance().start();
    }
}

/*
 * Builds one change callback per map feature layer for the main map screen, and clears the map's
 * layer graphics on demand. Each callback runs when its manager reports new data. It reads
 * TAConfigurations flags in a fixed order: feature enabled, optional pan-refresh bookkeeping, the
 * layer toggle with its _default fallback, currentMode 0, and membership in the current group
 * layer. It then either posts a Runnable on handler, which clears that layer's markers or
 * polylines held in CurrentMapObjects and redraws them on mapView from the CurrentServerResponses
 * singleton, or defers to checkOverlappedMarkers when overlapped-marker mode is on. The Runnables
 * read server data, titles and sub-mode selections when they run, not when the callback fired.
 * clearAllLayerMarkers removes every marker at once, plus the polyline sets of the polyline
 * features that are enabled.
 */
package com.zenneren.mobile.ta.android;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.LinearLayout;
import com.androidmapsextensions.GoogleMap;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.config.LayerFeatureDetail;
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
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;

/**
 * Hosts the map and owns the per-layer change callbacks built in initFeatureListeners. It is
 * declared as a TextToSpeech.OnInitListener, an OnMapsSdkInitializedCallback and a
 * TsPermissions.PermissionCallbacks, so an instance can be passed wherever those callback types
 * are expected.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback,
        TsPermissions.PermissionCallbacks {
    /**
     * Each listener field holds the anonymous callback that initFeatureListeners assigns. Like any
     * Java object field, it is null until that method has run.
     */
    private AerodromesManager.AerodromesListener aerodromesListener;
    private AirportManager.AirportListener airportListener;
    private BorderCrossingManager.BorderCrossingListener borderCrossingListener;
    private BorderWaitTimesManager.BorderWaitTimesListener borderWaitTimesListener;
    private BridgeManager.BridgeListener bridgeListener;
    private BridgeRestrictionManager.BridgeRestrictionListener bridgeRestrictionListener;
    private ClosuresManager.ClosureListener closureListener;
    private ClosurePolylineManager.ClosurePolylineListener closurePolylineListener;
    private CongestionManager.CongestionListener congestionListener;
    private ConstructionManager.ConstructionListener constructionListener;
    private CurveSpeedManager.CurveSpeedListener curveSpeedListener;
    private DetourManager.DetourListener detourListener;
    private DrawbridgeManager.DrawbridgeListener drawbridgeListener;
    private EVChargingStationManager.EVChargingStationListener evChargingStationListener;
    private EvacuationRoutesManager.EvacuationRoutesListener evacuationRoutesListener;
    private ExpressLanesManager.ExpressLanesListener expressLanesListener;
    private FerryManager.FerryListener ferryListener;
    private FerryTerminalManager.FerryTerminalListener ferryTerminalListener;
    /**
     * Named forecastedDrivingListener, but it holds the ForecastedDrivingConditionManager callback
     * whose flags use the stem forcasteddriving.
     */
    private ForecastedDrivingConditionManager.ForecastedDrivingConditionListener forecastedDrivingListener;
    private FutureClosureManager.FutureClosureListener futureClosureListener;
    private FutureConstructionManager.FutureConstructionListener futureConstructionListener;
    /**
     * Every redraw Runnable in initFeatureListeners is posted here instead of running inside the
     * callback. The posted work runs on whatever looper this handler is bound to. If the field is
     * still null when a callback reaches a post, the call throws NullPointerException.
     */
    private Handler handler;
    private HazardManager.HazardListener hazardListener;
    private HeightRestrictionManager.HeightRestrictionListener heightRestrictionListener;
    /**
     * Only the seasonal load polyline path touches this layout, and only after a null check, so it
     * may be left unset without breaking that path.
     */
    private LinearLayout legendSeasonalLoadsLayout;
    /**
     * Target map for every draw call. The Runnables read this field at run time, so they draw onto
     * whatever map it holds then, not the one present when the callback fired.
     */
    private GoogleMap mapView;
    private MarineWeatherManager.MarineWeatherListener marineWeatherListener;
    private MessageSignsManager.MessageSignsListener messageSignsListener;
    private MountainPassManager.MountainPassListener mountainPassListener;
    private OverDimensionalLoadManager.OverDimensionalLoadListener overDimensionalLoadListener;
    private PAActiveRoadWorkManager.PAActiveRoadWorkListener paActiveRoadWorkListener;
    private PAPlannedRoadWorkManager.PAPlannedRoadWorkListener paPlannedRoadWorkListener;
    private PATrafficCameraManager.PATrafficCameraListener paTrafficCameraListener;
    /**
     * Its type is PAWeatherStationManager.WeatherStationListener. That type shares the method name
     * weatherStationChanged with the non-PA weather station listener, so the two fields must not
     * be swapped.
     */
    private PAWeatherStationManager.WeatherStationListener paWeatherStationListener;
    private ParkRideManager.ParkRideListener parkRideListener;
    private ParkwayManager.ParkwayListener parkwayListener;
    private PenndotBridgeManager.PenndotBridgeListener penndotBridgeListener;
    private PublicRestAreaManager.PublicRestListener publicRestListener;
    private RadioEventManager.RadioEventListener radioEventListener;
    private RestAreaManager.RestAreaListener restAreaListener;
    private RestrictionManager.RestrictionListener restrictionListener;
    private RoadConditionManager.RoadConditionListener roadConditionListener;
    private RoadWeatherAlertManager.RoadWeatherAlertListener roadWeatherAlertListener;
    private RoadWorkManager.RoadWorkListener roadWorkListener;
    private RoundaboutManager.RoundaboutListener roundaboutListener;
    private SafetyMessageManager.SafetyMessageListener safetyMessageListener;
    private ScenicBywaysManager.ScenicBywaysListener scenicBywaysListener;
    private SeasonalLoadManager.SeasonalLoadListener seasonalLoadListener;
    /**
     * Sub-type selection for closures. Both closure marker paths pass it to drawClosureMarkers,
     * and it is read when the Runnable runs.
     */
    private ArrayList<String> selectedSubClosures;
    /**
     * Sub-type selection for congestion, passed with the congestion data to drawCongestionMarkers
     * at Runnable run time.
     */
    private ArrayList<String> selectedSubCongestion;
    private SeptaManager.SeptaListener septaListener;
    private ServicePlazaManager.ServicePlazaListener servicePlazaListener;
    private SnowPlowManager.SnowPlowListener snowplowListener;
    private SpecialEventManager.SpecialEventListener specialEventListener;
    private TollPlazaManager.TollPlazaListener tollPlazaListener;
    private TowYardManager.TowYardListener towYardListener;
    private TowZoneManager.TowZoneListener towZoneListener;
    private TrackMyPlowManager.TrackMyPlowListener trackMyPlowListener;
    private TrafficCameraManager.TrafficCameraListener trafficCameraListener;
    private TrafficIncidentManager.TrafficIncidentListener trafficIncidentListener;
    /**
     * Typed as TrafficPAIncidentManager.TrafficIncidentListener. That interface has the same
     * method name, trafficIncidentChanged, as the one behind trafficIncidentListener, so the
     * declared type is what tells the two apart.
     */
    private TrafficPAIncidentManager.TrafficIncidentListener trafficPAIncidentListener;
    private TrafficSpeedManager.TrafficSpeedListener trafficSpeedListener;
    private TravelAdviceManager.TravelAdviceListener travelAdviceListener;
    private TruckInspectionManager.TruckInspectionListener truckInspectionListener;
    private TruckParkingManager.TruckParkingListener truckParkingListener;
    private TruckRampManager.TruckRampListener truckRampListener;
    private TruckRestManager.TruckRestListener truckRestListener;
    private TruckRestrictionManager.TruckRestrictionListener truckRestrictionListener;
    private WeightStationManager.WeightStationListener weightStationListener;

    /**
     * Assigns every listener field a new anonymous callback. Building them evaluates nothing: each
     * configuration read, currentMode check and group-layer check runs each time a callback fires.
     * A flag changed after this method runs therefore takes effect on the next change
     * notification. Calling the method again replaces every field with a fresh callback object.
     */
    private void initFeatureListeners() {

        // Camera callback. Unlike most layers here, its feature flag falls back to true. It is
        // also the only layer that passes selectedSubCameraModes, so drawAmaCameraMarkers receives
        // the chosen camera sub-modes together with the camera list.
        trafficCameraListener = new TrafficCameraManager.TrafficCameraListener() {
            @Override
            public void trafficCameraChanged() {
                // Master switch for the feature. When it is false the callback returns without
                // touching the map or the pan-refresh bookkeeping.
                if (TAConfigurations.getBoolean("enable_feature_camera", true)) {
                    // With map pan refresh on, finishLoadingChecking runs before any layer toggle,
                    // mode or group check. Every notification for an enabled feature reaches it,
                    // even when nothing will be drawn.
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Two-level toggle: the user key layer_camera_toggle is read with
                    // layer_camera_toggle_default as its fallback, and that key falls back to
                    // true. Example: with neither key set the result is true. With only the
                    // default set to false it is false. With the toggle set to true and the
                    // default false it is still true.
                    if (TAConfigurations.getBoolean("layer_camera_toggle", TAConfigurations.getBoolean("layer_camera_toggle_default", true))) {
                        // Drawing only happens while currentMode is 0. In any other mode the new
                        // data stays in CurrentServerResponses and this callback draws nothing.
                        if (currentMode == 0) {
                            // The camera layer must also belong to the current group layer,
                            // checked by the id camera.
                            if (Utilities.isInsideCurrentGroupLayer("camera")) {
                                // With overlapped-marker mode off, this layer clears and redraws
                                // its own markers. With it on, no per-layer redraw happens and
                                // checkOverlappedMarkers is used instead.
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    // The clear-and-draw is queued on handler rather than run in
                                    // the callback, so it happens later on handler's looper. The
                                    // gates above are not checked again when it runs.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The clear comes before the draw, so the previous
                                            // camera markers held in CurrentMapObjects are handed
                                            // to clearMarkers first. In the other order the clear
                                            // would target a collection that may already hold the
                                            // markers just drawn.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getCameraMarkers());
                                            // getLayerTitle is looked up by display name. A null
                                            // result means no configured title, and the camera
                                            // string resource is used instead.
                                            String layerTitle = getLayerTitle("Camera");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.camera);
                                            }
                                            // The camera list and the sub-mode selection are read
                                            // when the Runnable runs. If a newer response is
                                            // stored before then, that newer data is drawn.
                                            MapUtilities.drawAmaCameraMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getAmaCameras(), selectedSubCameraModes);
                                        }
                                    });
                                } else {
                                    // Under pan refresh checkOverlappedMarkers is not called from
                                    // here. With overlapped markers on, finishLoadingChecking is
                                    // then this callback's only effect.
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // PA camera callback. It follows the camera gate sequence with its own pa_camera keys and
        // group id, and is likewise enabled by default, but drawPACameraMarkers receives no
        // sub-mode filter.
        paTrafficCameraListener = new PATrafficCameraManager.PATrafficCameraListener() {
            @Override
            public void paTrafficCameraChanged() {
                // enable_feature_pa_camera falls back to true, so the layer is active unless
                // configuration turns it off.
                if (TAConfigurations.getBoolean("enable_feature_pa_camera", true)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }

                    // Resolution order: layer_pa_camera_toggle, then
                    // layer_pa_camera_toggle_default, then true.
                    if (TAConfigurations.getBoolean("layer_pa_camera_toggle", TAConfigurations.getBoolean("layer_pa_camera_toggle_default", true))) {
                        if (currentMode == 0) {
                            // Group membership is checked by the id pa_camera, which is distinct
                            // from the plain camera id.
                            if (Utilities.isInsideCurrentGroupLayer("pa_camera")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    // Queued on handler so the marker work runs after this
                                    // callback has returned.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // PA camera markers live in their own
                                            // CurrentMapObjects collection, so clearing them
                                            // leaves the ordinary camera markers in place.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getPaCameraMarkers());
                                            // The lookup name is PA Camera. Without a configured
                                            // title, the pa_camera_layer string is shown.
                                            String layerTitle = getLayerTitle("PA Camera");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.pa_camera_layer);
                                            }
                                            // The PA camera list is read from the cache at run
                                            // time, not captured when the callback fired.
                                            MapUtilities.drawPACameraMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getPaCameras());
                                        }
                                    });
                                } else {
                                    // As for the other marker layers, the overlapped check is
                                    // skipped while pan refresh is on.
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Truck parking callback. It is off unless enable_feature_truck_parking is set, since that
        // flag falls back to false.
        truckParkingListener = new TruckParkingManager.TruckParkingListener() {
            @Override
            public void truckParkingChanged() {
                // Each gate reads configuration afresh on every notification, so flipping a flag
                // changes behaviour at the next data change without rebuilding the listener.
                if (TAConfigurations.getBoolean("enable_feature_truck_parking", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Fallback chain example: with layer_truck_parking_toggle and
                    // layer_truck_parking_toggle_default both absent, the layer counts as on.
                    if (TAConfigurations.getBoolean("layer_truck_parking_toggle", TAConfigurations.getBoolean("layer_truck_parking_toggle_default", true))) {
                        if (currentMode == 0) {
                            // Group membership is checked by the id truck_parking.
                            if (Utilities.isInsideCurrentGroupLayer("truck_parking")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    // The redraw is deferred to handler. By the time it runs, the
                                    // truck parking list may already have been replaced by a newer
                                    // response.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Old truck parking markers are cleared before the new
                                            // list is drawn, whatever the new list holds.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTruckParkingMarkers());
                                            // The lookup name is Truck Parking, with
                                            // truck_parking_layer_name used when no title is
                                            // configured.
                                            String layerTitle = getLayerTitle("Truck Parking");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.truck_parking_layer_name);
                                            }
                                            // getTruckParkings is read at run time from the
                                            // CurrentServerResponses singleton.
                                            MapUtilities.drawTruckParkingMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getTruckParkings());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        // Reached only with overlapped-marker mode on and pan
                                        // refresh off.
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Truck restriction callback, off by default. Its markers are kept apart from the weather
        // restriction markers handled by the restriction callback that follows.
        truckRestrictionListener = new TruckRestrictionManager.TruckRestrictionListener() {
            @Override
            public void truckRestrictionChanged() {
                // Gate key enable_feature_truck_restriction. When it is false, even pan-refresh
                // bookkeeping is skipped.
                if (TAConfigurations.getBoolean("enable_feature_truck_restriction", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_truck_restriction_toggle, then
                    // layer_truck_restriction_toggle_default, then true.
                    if (TAConfigurations.getBoolean("layer_truck_restriction_toggle", TAConfigurations.getBoolean("layer_truck_restriction_toggle_default", true))) {
                        if (currentMode == 0) {
                            // Group membership is checked by the id truck_restriction.
                            if (Utilities.isInsideCurrentGroupLayer("truck_restriction")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    // Posted so that map changes happen on handler's looper rather
                                    // than in the manager's callback.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Only the truck restriction marker collection is
                                            // cleared, so other restriction layers stay on the
                                            // map.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTruckRestrictionMarkers());
                                            // The lookup name is Truck Restriction. The
                                            // truck_restriction string is the fallback title.
                                            String layerTitle = getLayerTitle("Truck Restriction");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.truck_restriction);
                                            }
                                            // Draws from getTruckRestrictions as stored when the
                                            // Runnable runs.
                                            MapUtilities.drawTruckRestrictionMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getTruckRestrictions());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        // Overlapped handling for this layer is left entirely to
                                        // checkOverlappedMarkers.
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Weather restriction callback. It has two blocks selected by multi_level_PA
        // Turnpike_toggle. The ordinary block supports overlapped markers and an optional polyline
        // redraw. The turnpike block uses its own toggle key and always redraws the markers
        // directly.
        restrictionListener = new RestrictionManager.RestrictionListener() {
            @Override
            public void restrictionChanged() {
                // enable_feature_weather_restrictions falls back to false and gates both blocks
                // together.
                if (TAConfigurations.getBoolean("enable_feature_weather_restrictions", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Ordinary block toggle: layer_weather_restrictions_toggle, falling back to
                    // layer_weather_restrictions_toggle_default and then to true.
                    if (TAConfigurations.getBoolean("layer_weather_restrictions_toggle", TAConfigurations.getBoolean("layer_weather_restrictions_toggle_default", true))) {
                        if (currentMode == 0) {
                            // Both blocks check group membership with the same id,
                            // weather_restrictions.
                            if (Utilities.isInsideCurrentGroupLayer("weather_restrictions")) {
                                // Runs only when the multi-level turnpike toggle is off. When that
                                // toggle is on, this block does nothing and the second block takes
                                // over.
                                if (!TAConfigurations.getBoolean("multi_level_PA Turnpike_toggle", false)) {
                                    if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The restriction markers are cleared, then redrawn
                                                // with selectedSubRestrictionModes, so the chosen
                                                // sub-modes go to drawRestrictionMarkers with the
                                                // data.
                                                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getRestrictionMarkers());
                                                String layerTitle = getLayerTitle("Restrictions");
                                                if (layerTitle == null) {
                                                    layerTitle = getString(R.string.restrictions);
                                                }
                                                MapUtilities.drawRestrictionMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getRestrictions(), selectedSubRestrictionModes);
                                                // Polylines are redrawn only if
                                                // weather_restrictions_associated_layer_ids equals
                                                // weather_restrictions_polyline, ignoring case. The
                                                // whole string is compared, so a comma list that
                                                // contains that id alongside others does not match.
                                                if (TAConfigurations.getString("weather_restrictions_associated_layer_ids", "").equalsIgnoreCase("weather_restrictions_polyline")) {
                                                    // The polylines get their own clear-then-draw pair.
                                                    // They are built from the same getRestrictions list
                                                    // as the markers, and no title is passed.
                                                    MapUtilities.clearPolylines(MainActivity.this, CurrentMapObjects.getInstance().getWeatherRestrictionPolylines());
                                                    MapUtilities.drawWeatherRestrictionPolylines(MainActivity.this, mapView, CurrentServerResponses.getInstance().getRestrictions());
                                                }
                                            }
                                        });
                                    } else {
                                        if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                            // With pan refresh on, this branch skips the
                                            // overlapped check, as the other layers do.
                                            checkOverlappedMarkers();
                                        }
                                    }
                                }
                            }
                        }
                    }


                    // Turnpike block toggle: layer_weather_restrictions_toggle_for_turnpike, whose
                    // fallback is the shared layer_weather_restrictions_toggle_default rather than
                    // a turnpike-only default. Example: turnpike key unset and shared default
                    // false gives false, hiding the layer in both blocks.
                    if (TAConfigurations.getBoolean("layer_weather_restrictions_toggle_for_turnpike", TAConfigurations.getBoolean("layer_weather_restrictions_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("weather_restrictions")) {
                                // Runs only when the multi-level toggle is on, which is exactly
                                // when the first block skipped. For a configuration that does not
                                // change between the two reads, only one block posts a redraw.
                                if (TAConfigurations.getBoolean("multi_level_PA Turnpike_toggle", false)) {
                                    // There is no overlapped-marker check on this path. It always
                                    // posts a direct marker redraw and leaves the weather
                                    // restriction polylines as they are.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getRestrictionMarkers());
                                            String layerTitle = getLayerTitle("Restrictions");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.restrictions);
                                            }
                                            MapUtilities.drawRestrictionMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getRestrictions(), selectedSubRestrictionModes);
                                        }
                                    });
                                }
                            }
                        }
                    }

                }
            }
        };

        // Truck rest area callback. drawTruckRestMarkers takes no layer title, so no getLayerTitle
        // lookup happens on this path.
        truckRestListener = new TruckRestManager.TruckRestListener() {
            @Override
            public void truckRestChanged() {
                // enable_feature_truck_rest_area falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_truck_rest_area", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_truck_rest_area_toggle, then
                    // layer_truck_rest_area_toggle_default, then true.
                    if (TAConfigurations.getBoolean("layer_truck_rest_area_toggle", TAConfigurations.getBoolean("layer_truck_rest_area_toggle_default", true))) {
                        if (currentMode == 0) {
                            // Group membership is checked by the id truck_rest_area.
                            if (Utilities.isInsideCurrentGroupLayer("truck_rest_area")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Clear first, then draw from getTruckRests read at
                                            // run time.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTruckRestMarkers());
                                            MapUtilities.drawTruckRestMarkers(MainActivity.this, mapView, CurrentServerResponses.getInstance().getTruckRests());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        // Reached only with overlapped markers on and pan refresh
                                        // off.
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };


        // Public rest area callback. It is separate from the plain rest area callback below, with
        // its own keys, group id public_rest_area and marker collection.
        publicRestListener = new PublicRestAreaManager.PublicRestListener() {
            @Override
            public void publicRestChanged() {
                // enable_feature_public_rest_area falls back to false, so configuration must turn
                // the layer on.
                if (TAConfigurations.getBoolean("enable_feature_public_rest_area", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_public_rest_area_toggle, then its _default key, then
                    // true.
                    if (TAConfigurations.getBoolean("layer_public_rest_area_toggle", TAConfigurations.getBoolean("layer_public_rest_area_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("public_rest_area")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    // Deferred redraw on handler, reading the public rest list
                                    // only when it runs.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Only the public rest markers are cleared. Rest area
                                            // and truck rest markers are untouched.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getPublicRestMarkers());
                                            // The lookup name is Rest Areas, with
                                            // public_rest_layer_name as the fallback.
                                            String layerTitle = getLayerTitle("Rest Areas");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.public_rest_layer_name);
                                            }
                                            MapUtilities.drawPublicRestMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getPublicRests());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Rest area callback. Like the truck rest layer, it draws without a layer title.
        restAreaListener = new RestAreaManager.RestAreaListener() {
            @Override
            public void restAreaChanged() {
                // enable_feature_rest_area falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_rest_area", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_rest_area_toggle, then
                    // layer_rest_area_toggle_default, then true.
                    if (TAConfigurations.getBoolean("layer_rest_area_toggle", TAConfigurations.getBoolean("layer_rest_area_toggle_default", true))) {
                        if (currentMode == 0) {
                            // Group membership is checked by the id rest_area, separate from
                            // public_rest_area and truck_rest_area.
                            if (Utilities.isInsideCurrentGroupLayer("rest_area")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Clear before draw, so the earlier rest area markers
                                            // are handed to clearMarkers before getRestAreas is
                                            // drawn.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getRestAreaMarkers());
                                            MapUtilities.drawRestAreaMarkers(MainActivity.this, mapView, CurrentServerResponses.getInstance().getRestAreas());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        // With overlapped markers on, the overlapped check runs
                                        // only when pan refresh is off.
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Track-my-plow callback. It is distinct from the snowplow callback further down, with its
        // own track_my_plow keys and marker collection.
        trackMyPlowListener = new TrackMyPlowManager.TrackMyPlowListener() {
            @Override
            public void trackMyPlowChanged() {
                // enable_feature_track_my_plow falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_track_my_plow", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_track_my_plow_toggle, then
                    // layer_track_my_plow_toggle_default, then true.
                    if (TAConfigurations.getBoolean("layer_track_my_plow_toggle", TAConfigurations.getBoolean("layer_track_my_plow_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("track_my_plow")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Clears the track-my-plow markers. The snowplow
                                            // markers are not affected.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTrackMyPlowMarkers());
                                            // The lookup name is Track My Plow.
                                            // track_my_plow_layer_name is used when it yields
                                            // null.
                                            String layerTitle = getLayerTitle("Track My Plow");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.track_my_plow_layer_name);
                                            }
                                            // getTrackMyPlowMarkers is read from the server
                                            // response cache at run time.
                                            MapUtilities.drawTrackMyPlowMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getTrackMyPlowMarkers());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Seasonal load callback. It is the only layer whose Runnable chooses between markers and
        // polylines at run time, based on seasonal_load_marker_type.
        seasonalLoadListener = new SeasonalLoadManager.SeasonalLoadListener() {
            @Override
            public void seasonalLoadChanged() {
                // enable_feature_seasonal_load falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_seasonal_load", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_seasonal_load_toggle, then
                    // layer_seasonal_load_toggle_default, then true.
                    if (TAConfigurations.getBoolean("layer_seasonal_load_toggle", TAConfigurations.getBoolean("layer_seasonal_load_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("seasonal_load")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    // The marker-type string is read inside the Runnable, so its
                                    // value at run time decides the branch.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The title is resolved first because both drawing
                                            // branches use it.
                                            String layerTitle = getLayerTitle("Seasonal Loads");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.seasonal_load_layer_name);
                                            }
                                            // An empty or unset marker type goes to the marker
                                            // branch at the bottom.
                                            if (!TAConfigurations.getString("seasonal_load_marker_type", "").isEmpty()) {
                                                // Example: polyline or POLYLINE selects polylines.
                                                // Any other non-empty value, such as pin, falls to
                                                // markers, the same as an empty value.
                                                if (TAConfigurations.getString("seasonal_load_marker_type", "").equalsIgnoreCase("polyline")) {
                                                    // In the polyline case only the seasonal load
                                                    // polylines are cleared. The seasonal load markers
                                                    // are not touched in this branch.
                                                    MapUtilities.clearPolylines(MainActivity.this, CurrentMapObjects.getInstance().getSeasonalLoadPolylines());
                                                    MapUtilities.drawSeasonalLoadPolylines(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getSeasonalLoads());
                                                    // The legend layout is optional and null-checked.
                                                    // This path only ever makes it visible; nothing here
                                                    // hides it again.
                                                    if (legendSeasonalLoadsLayout != null) {
                                                        legendSeasonalLoadsLayout.setVisibility(View.VISIBLE);
                                                    }
                                                } else {
                                                    // A non-empty, non-polyline type redraws markers
                                                    // only and leaves the seasonal load polylines
                                                    // untouched.
                                                    MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getSeasonalLoadMarkers());
                                                    MapUtilities.drawSeasonalLoadMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getSeasonalLoads());
                                                }
                                            } else {
                                                // The same marker redraw as the branch above,
                                                // reached when the type is empty.
                                                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getSeasonalLoadMarkers());
                                                MapUtilities.drawSeasonalLoadMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getSeasonalLoads());
                                            }
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        // With overlapped markers on, the whole seasonal branch
                                        // choice is bypassed and only checkOverlappedMarkers may
                                        // run.
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Roundabout callback, off by default, keyed on the roundabout stem.
        roundaboutListener = new RoundaboutManager.RoundaboutListener() {
            @Override
            public void roundaboutChanged() {
                // enable_feature_roundabout falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_roundabout", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_roundabout_toggle, then
                    // layer_roundabout_toggle_default, then true.
                    if (TAConfigurations.getBoolean("layer_roundabout_toggle", TAConfigurations.getBoolean("layer_roundabout_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("roundabout")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Roundabout markers are cleared before the new list
                                            // is drawn.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getRoundaboutMarkers());
                                            // The lookup name is Roundabout, with
                                            // roundabout_layer_name as the fallback.
                                            String layerTitle = getLayerTitle("Roundabout");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.roundabout_layer_name);
                                            }
                                            // getRoundabouts is read when the Runnable runs.
                                            MapUtilities.drawRoundaboutMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getRoundabouts());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Airport callback, off by default, keyed on the airport stem.
        airportListener = new AirportManager.AirportListener() {
            @Override
            public void airportChanged() {
                // enable_feature_airport falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_airport", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_airport_toggle, then layer_airport_toggle_default,
                    // then true.
                    if (TAConfigurations.getBoolean("layer_airport_toggle", TAConfigurations.getBoolean("layer_airport_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("airport")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Only the airport marker collection is cleared. The
                                            // separate aerodrome markers are left alone.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getAirportMarkers());
                                            // The lookup name is Airport. airport_layer_name is
                                            // used when no title is configured.
                                            String layerTitle = getLayerTitle("Airport");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.airport_layer_name);
                                            }
                                            // getAirports is read from the cache at run time.
                                            MapUtilities.drawAirportMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getAirports());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Bridge callback using the bridges keys. Its markers are separate from the PennDot bridge
        // and bridge restriction layers further down.
        bridgeListener = new BridgeManager.BridgeListener() {
            @Override
            public void bridgeChanged() {
                // enable_feature_bridges falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_bridges", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_bridges_toggle, then layer_bridges_toggle_default,
                    // then true.
                    if (TAConfigurations.getBoolean("layer_bridges_toggle", TAConfigurations.getBoolean("layer_bridges_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("bridges")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Clears only the bridge markers, so PennDot bridge
                                            // and bridge restriction markers survive this redraw.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getBridgeMarkers());
                                            // The lookup name is Bridges, falling back to
                                            // bridge_layer_name.
                                            String layerTitle = getLayerTitle("Bridges");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.bridge_layer_name);
                                            }
                                            // getBridges is read when the Runnable runs.
                                            MapUtilities.drawBridgeMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getBridges());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Inspection station callback. The lookup name Inspection Stations differs from the
        // truck_inspection key stem.
        truckInspectionListener = new TruckInspectionManager.TruckInspectionListener() {
            @Override
            public void truckInspectionChanged() {
                // enable_feature_truck_inspection falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_truck_inspection", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_truck_inspection_toggle, then
                    // layer_truck_inspection_toggle_default, then true.
                    if (TAConfigurations.getBoolean("layer_truck_inspection_toggle", TAConfigurations.getBoolean("layer_truck_inspection_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("truck_inspection")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Clears the truck inspection markers before drawing.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTruckInspectionMarkers());
                                            String layerTitle = getLayerTitle("Inspection Stations");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.truck_inspection);
                                            }
                                            // drawInspectionMarkers receives getTruckInspections
                                            // as stored at run time.
                                            MapUtilities.drawInspectionMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getTruckInspections());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Station callback keyed on the septa stem, off by default.
        septaListener = new SeptaManager.SeptaListener() {
            @Override
            public void septaChanged() {
                // enable_feature_septa falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_septa", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_septa_toggle, then layer_septa_toggle_default, then
                    // true.
                    if (TAConfigurations.getBoolean("layer_septa_toggle", TAConfigurations.getBoolean("layer_septa_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("septa")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The septa marker collection is cleared before
                                            // drawing.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getSeptaMarkers());
                                            // The lookup name is SEPTA Stations, with
                                            // septa_layer_name as the fallback.
                                            String layerTitle = getLayerTitle("SEPTA Stations");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.septa_layer_name);
                                            }
                                            // getSeptas is read at run time.
                                            MapUtilities.drawSeptaMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getSeptas());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Park and ride callback. Its config keys use the stem parkride with no underscore, so the
        // keys must be written exactly as here.
        parkRideListener = new ParkRideManager.ParkRideListener() {
            @Override
            public void parkRideChanged() {
                // enable_feature_parkride falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_parkride", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_parkride_toggle, then layer_parkride_toggle_default,
                    // then true.
                    if (TAConfigurations.getBoolean("layer_parkride_toggle", TAConfigurations.getBoolean("layer_parkride_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("parkride")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Park and ride markers are cleared, then redrawn.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getParkRideMarkers());
                                            // The lookup name is Park & Ride, with the ampersand.
                                            // park_ride_layer_name is used when it yields null.
                                            String layerTitle = getLayerTitle("Park & Ride");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.park_ride_layer_name);
                                            }
                                            MapUtilities.drawParkRideMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getParkRides());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Weigh station callback, keyed on the weight_station stem and off by default.
        weightStationListener = new WeightStationManager.WeightStationListener() {
            @Override
            public void weightStationChanged() {
                // enable_feature_weight_station falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_weight_station", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_weight_station_toggle, then
                    // layer_weight_station_toggle_default, then true.
                    if (TAConfigurations.getBoolean("layer_weight_station_toggle", TAConfigurations.getBoolean("layer_weight_station_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("weight_station")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Only the weight station markers are cleared on this
                                            // path.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWeightStationMarkers());
                                            // The lookup name is Weigh Station, with the
                                            // weight_station string as the fallback.
                                            String layerTitle = getLayerTitle("Weigh Station");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.weight_station);
                                            }
                                            MapUtilities.drawWeightStationMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getTruckInspections());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Truck ramp callback. Its keys use the plural stem truck_ramps.
        truckRampListener = new TruckRampManager.TruckRampListener() {
            @Override
            public void truckRampChanged() {
                // enable_feature_truck_ramps falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_truck_ramps", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_truck_ramps_toggle, then
                    // layer_truck_ramps_toggle_default, then true.
                    if (TAConfigurations.getBoolean("layer_truck_ramps_toggle", TAConfigurations.getBoolean("layer_truck_ramps_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("truck_ramps")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Truck ramp markers are cleared before the fresh list
                                            // is drawn.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTruckRampMarkers());
                                            // The lookup name is Truck Ramps, with
                                            // truck_ramp_layer_title as the fallback.
                                            String layerTitle = getLayerTitle("Truck Ramps");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.truck_ramp_layer_title);
                                            }
                                            // getTruckRamps is read at run time.
                                            MapUtilities.drawTruckRampMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getTruckRamps());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Marine weather callback. Its id marineweather is also one of the ids the weather alert
        // callback passes to Utilities.markerIsVisible when it decides whether a hidden alert
        // layer should still be drawn.
        marineWeatherListener = new MarineWeatherManager.MarineWeatherListener() {
            @Override
            public void marineWeatherChanged() {
                // enable_feature_marineweather falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_marineweather", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_marineweather_toggle, then
                    // layer_marineweather_toggle_default, then true.
                    if (TAConfigurations.getBoolean("layer_marineweather_toggle", TAConfigurations.getBoolean("layer_marineweather_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("marineweather")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Marine weather markers are cleared, then redrawn.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getMarineWeatherMarkers());
                                            // The lookup name is Marine Weather, with
                                            // marine_weather_marker_title as the fallback.
                                            String layerTitle = getLayerTitle("Marine Weather");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.marine_weather_marker_title);
                                            }
                                            // getMarineWeathers is read when the Runnable runs.
                                            MapUtilities.drawMarineWeatherMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getMarineWeathers());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Callback keyed on the wreckhousewind stem, off by default, drawing from getWreckedWinds.
        wreckWindListener = new WreckhouseWindManager.WreckhouseWindListener() {
            @Override
            public void wreckhouseWindChanged() {
                // enable_feature_wreckhousewind falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_wreckhousewind", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_wreckhousewind_toggle, then its _default key, then
                    // true.
                    if (TAConfigurations.getBoolean("layer_wreckhousewind_toggle", TAConfigurations.getBoolean("layer_wreckhousewind_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("wreckhousewind")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Clears the collection returned by
                                            // getWreckedWindMarkers before drawing.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWreckedWindMarkers());
                                            // The lookup name is Wreckhouse Wind, with
                                            // wrecked_wind_marker_title as the fallback.
                                            String layerTitle = getLayerTitle("Wreckhouse Wind");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.wrecked_wind_marker_title);
                                            }
                                            MapUtilities.drawWreckedWindMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getWreckedWinds());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Weather forecast callback. The id weatherforecast is also checked by the weather alert
        // callback through markerIsVisible.
        weatherForecastListener = new WeatherForecastManager.WeatherForecastListener() {
            @Override
            public void weatherForecastChanged() {
                // enable_feature_weatherforecast falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_weatherforecast", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_weatherforecast_toggle, then
                    // layer_weatherforecast_toggle_default, then true.
                    if (TAConfigurations.getBoolean("layer_weatherforecast_toggle", TAConfigurations.getBoolean("layer_weatherforecast_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("weatherforecast")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Forecast markers are cleared, then redrawn from the
                                            // cached list.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWeatherForecastMarkers());
                                            // The lookup name is Weather Forecast, with
                                            // weather_forecast_marker_title as the fallback.
                                            String layerTitle = getLayerTitle("Weather Forecast");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.weather_forecast_marker_title);
                                            }
                                            MapUtilities.drawWeatherForecastMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getWeatherForecasts());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Mountain pass callback. Its keys use the stem mountainpasses.
        mountainPassListener = new MountainPassManager.MountainPassListener() {
            @Override
            public void mountainPassChanged() {
                // enable_feature_mountainpasses falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_mountainpasses", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_mountainpasses_toggle, then
                    // layer_mountainpasses_toggle_default, then true.
                    if (TAConfigurations.getBoolean("layer_mountainpasses_toggle", TAConfigurations.getBoolean("layer_mountainpasses_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("mountainpasses")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Mountain pass markers are cleared before drawing.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getMountainPassMarkers());
                                            // The lookup name is Mountain Passes, with
                                            // mountain_pass_marker_title as the fallback.
                                            String layerTitle = getLayerTitle("Mountain Passes");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.mountain_pass_marker_title);
                                            }
                                            MapUtilities.drawMountainPassMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getMountainPasses());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Ferry callback. Its markers are kept apart from the ferry terminal markers of the next
        // callback.
        ferryListener = new FerryManager.FerryListener() {
            @Override
            public void ferryChanged() {
                // enable_feature_ferries falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_ferries", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_ferries_toggle, then layer_ferries_toggle_default,
                    // then true.
                    if (TAConfigurations.getBoolean("layer_ferries_toggle", TAConfigurations.getBoolean("layer_ferries_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("ferries")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Only the ferry markers are cleared. Terminal markers
                                            // remain.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getFerryMarkers());
                                            // The lookup name is Ferries, with ferry_layer_name as
                                            // the fallback.
                                            String layerTitle = getLayerTitle("Ferries");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.ferry_layer_name);
                                            }
                                            MapUtilities.drawFerryMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getFerries());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Ferry terminal callback, keyed on the ferryterminal stem.
        ferryTerminalListener = new FerryTerminalManager.FerryTerminalListener() {
            @Override
            public void ferryTerminalChanged() {
                // enable_feature_ferryterminal falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_ferryterminal", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_ferryterminal_toggle, then its _default key, then
                    // true.
                    if (TAConfigurations.getBoolean("layer_ferryterminal_toggle", TAConfigurations.getBoolean("layer_ferryterminal_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("ferryterminal")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Clears only the ferry terminal markers.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getFerryTerminalMarkers());
                                            // The lookup name is Ferry Terminals, with
                                            // ferry_terminal_layer_name as the fallback.
                                            String layerTitle = getLayerTitle("Ferry Terminals");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.ferry_terminal_layer_name);
                                            }
                                            MapUtilities.drawFerryTerminalMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getFerryTerminals());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Border wait time callback. Its keys use border_wait_times, while the crossing layer
        // below uses bordercrossing.
        borderWaitTimesListener = new BorderWaitTimesManager.BorderWaitTimesListener() {
            @Override
            public void borderWaitTimesChanged() {
                // enable_feature_border_wait_times falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_border_wait_times", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_border_wait_times_toggle, then its _default key,
                    // then true.
                    if (TAConfigurations.getBoolean("layer_border_wait_times_toggle", TAConfigurations.getBoolean("layer_border_wait_times_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("border_wait_times")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Border wait time markers are cleared before drawing.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getBorderWaitTimeMarkers());
                                            String layerTitle = getLayerTitle("Border Wait Times");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.border_wait_times_layer_name);
                                            }
                                            // getBorderWaitTime, singular, supplies the list at
                                            // run time.
                                            MapUtilities.drawBorderWaitTimeMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getBorderWaitTime());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Border crossing callback, separate from the wait-time layer above.
        borderCrossingListener = new BorderCrossingManager.BorderCrossingListener() {
            @Override
            public void borderCrossingChanged() {
                // enable_feature_bordercrossing falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_bordercrossing", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_bordercrossing_toggle, then
                    // layer_bordercrossing_toggle_default, then true.
                    if (TAConfigurations.getBoolean("layer_bordercrossing_toggle", TAConfigurations.getBoolean("layer_bordercrossing_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("bordercrossing")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Only the border crossing markers are cleared here.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getBorderCrossingMarkers());
                                            // The lookup name is Border Crossing, with
                                            // border_crossings_layer_name as the fallback.
                                            String layerTitle = getLayerTitle("Border Crossing");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.border_crossings_layer_name);
                                            }
                                            MapUtilities.drawBorderCrossingMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getBorderCrossings());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Over-dimensional load callback, keyed on the overdimensionalloads stem.
        overDimensionalLoadListener = new OverDimensionalLoadManager.OverDimensionalLoadListener() {
            @Override
            public void overDimensionalLoadChanged() {
                // enable_feature_overdimensionalloads falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_overdimensionalloads", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_overdimensionalloads_toggle, then its _default key,
                    // then true.
                    if (TAConfigurations.getBoolean("layer_overdimensionalloads_toggle", TAConfigurations.getBoolean("layer_overdimensionalloads_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("overdimensionalloads")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Over-dimensional load markers are cleared before
                                            // drawing.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getOverDimensionalLoadMarkers());
                                            // The lookup name is Over Dimensional Loads, with
                                            // over_dimensional_load as the fallback.
                                            String layerTitle = getLayerTitle("Over Dimensional Loads");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.over_dimensional_load);
                                            }
                                            MapUtilities.drawOverDimensionalLoadMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getOverDimensionalLoads());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // EV charging station callback. It passes selectedSubEVModes, so the sub-mode choice goes
        // to drawEVChargingStationMarkers with the station list.
        evChargingStationListener = new EVChargingStationManager.EVChargingStationListener() {
            @Override
            public void evChargingStationChanged() {
                // enable_feature_ev_charging falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_ev_charging", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_ev_charging_toggle, then
                    // layer_ev_charging_toggle_default, then true.
                    if (TAConfigurations.getBoolean("layer_ev_charging_toggle", TAConfigurations.getBoolean("layer_ev_charging_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("ev_charging")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The charging station markers are cleared before the
                                            // filtered redraw.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getEVChargingStationMarkers());
                                            // The lookup name is Electric Vehicle Charging
                                            // Station, with the matching string resource as the
                                            // fallback.
                                            String layerTitle = getLayerTitle("Electric Vehicle Charging Station");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.electric_vehicle_charging_station);
                                            }
                                            // The station list and selectedSubEVModes are both
                                            // read when the Runnable runs, so a sub-mode change
                                            // made before then is applied.
                                            MapUtilities.drawEVChargingStationMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getEvChargingStations(), selectedSubEVModes);
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // PennDot bridge callback. It passes selectedSubPennDotModes to the draw call, like the
        // other sub-mode layers.
        penndotBridgeListener = new PenndotBridgeManager.PenndotBridgeListener() {
            @Override
            public void penndotBridgeChanged() {
                // enable_feature_penndotbridges falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_penndotbridges", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_penndotbridges_toggle, then its _default key, then
                    // true.
                    if (TAConfigurations.getBoolean("layer_penndotbridges_toggle", TAConfigurations.getBoolean("layer_penndotbridges_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("penndotbridges")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // PennDot bridge markers are cleared independently of
                                            // the plain bridge markers.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getPenndotBridgeMarkers());
                                            // The lookup name is PennDot Bridges, with
                                            // penndot_bridges as the fallback.
                                            String layerTitle = getLayerTitle("PennDot Bridges");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.penndot_bridges);
                                            }
                                            // Both the bridge list and the sub-mode selection are
                                            // read at run time.
                                            MapUtilities.drawPenndotBridgeMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getPenndotBridges(), selectedSubPennDotModes);
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Toll plaza callback. Like the restriction callback, it splits into an ordinary block and
        // a multi-level turnpike block, and both redraw the same toll plaza markers.
        tollPlazaListener = new TollPlazaManager.TollPlazaListener() {
            @Override
            public void tollPlazaChanged() {
                // enable_feature_tollplaza falls back to false and gates both blocks.
                if (TAConfigurations.getBoolean("enable_feature_tollplaza", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Ordinary block toggle: layer_tollplaza_toggle, then
                    // layer_tollplaza_toggle_default, then true.
                    if (TAConfigurations.getBoolean("layer_tollplaza_toggle", TAConfigurations.getBoolean("layer_tollplaza_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("tollplaza")) {
                                // Skipped when the multi-level turnpike toggle is on. The block
                                // after this one handles that case.
                                if (!TAConfigurations.getBoolean("multi_level_PA Turnpike_toggle", false)) {
                                    if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Clear-then-draw for the ordinary case, identical
                                                // to the turnpike Runnable except for the gates that
                                                // lead to it.
                                                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTollPlazaMarkers());
                                                // The lookup name is Toll Plaza, with toll_plazas as
                                                // the fallback.
                                                String layerTitle = getLayerTitle("Toll Plaza");
                                                if (layerTitle == null) {
                                                    layerTitle = getString(R.string.toll_plazas);
                                                }
                                                MapUtilities.drawTollPlazaMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getTollPlazas());
                                            }
                                        });
                                    } else {
                                        if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                            // The overlapped check exists only in this ordinary
                                            // block.
                                            checkOverlappedMarkers();
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Turnpike toggle layer_tollplaza_toggle_for_turnpike, falling back to the
                    // shared layer_tollplaza_toggle_default and then true.
                    if (TAConfigurations.getBoolean("layer_tollplaza_toggle_for_turnpike", TAConfigurations.getBoolean("layer_tollplaza_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("tollplaza")) {
                                // Only with the multi-level toggle on, the complement of the
                                // ordinary block's condition.
                                if (TAConfigurations.getBoolean("multi_level_PA Turnpike_toggle", false)) {
                                    // Posts a direct redraw with no overlapped-marker check, even
                                    // when enable_feature_overlapped_marker is true.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTollPlazaMarkers());
                                            String layerTitle = getLayerTitle("Toll Plaza");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.toll_plazas);
                                            }
                                            MapUtilities.drawTollPlazaMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getTollPlazas());
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        };

        // Service plaza callback with the same two-block turnpike split as the toll plaza layer.
        servicePlazaListener = new ServicePlazaManager.ServicePlazaListener() {
            @Override
            public void servicePlazaChanged() {
                // enable_feature_serviceplaza falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_serviceplaza", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Ordinary block toggle: layer_serviceplaza_toggle, then
                    // layer_serviceplaza_toggle_default, then true.
                    if (TAConfigurations.getBoolean("layer_serviceplaza_toggle", TAConfigurations.getBoolean("layer_serviceplaza_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("serviceplaza")) {
                                // Ordinary block, active only when the multi-level turnpike toggle
                                // is off.
                                if (!TAConfigurations.getBoolean("multi_level_PA Turnpike_toggle", false)) {
                                    if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Service plaza markers are cleared before the
                                                // redraw.
                                                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getServicePlazaMarkers());
                                                // The lookup name is Service Plazas, with
                                                // service_plazas as the fallback.
                                                String layerTitle = getLayerTitle("Service Plazas");
                                                if (layerTitle == null) {
                                                    layerTitle = getString(R.string.service_plazas);
                                                }
                                                MapUtilities.drawServicePlazaMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getServicePlazas());
                                            }
                                        });
                                    } else {
                                        if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                            // Reached with overlapped markers on and pan refresh
                                            // off, and only in the ordinary block.
                                            checkOverlappedMarkers();
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Turnpike toggle layer_serviceplaza_toggle_for_turnpike, falling back to the
                    // shared default key.
                    if (TAConfigurations.getBoolean("layer_serviceplaza_toggle_for_turnpike", TAConfigurations.getBoolean("layer_serviceplaza_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("serviceplaza")) {
                                // Runs only when the multi-level toggle is on. Its redraw ignores
                                // overlapped-marker mode.
                                if (TAConfigurations.getBoolean("multi_level_PA Turnpike_toggle", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getServicePlazaMarkers());
                                            String layerTitle = getLayerTitle("Service Plazas");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.service_plazas);
                                            }
                                            MapUtilities.drawServicePlazaMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getServicePlazas());
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        };

        // Congestion callback. It passes the selectedSubCongestion field to the draw call, so the
        // sub-type choice filters the congestion markers.
        congestionListener = new CongestionManager.CongestionListener() {
            @Override
            public void congestionChanged() {
                // enable_feature_congestion falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_congestion", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_congestion_toggle, then
                    // layer_congestion_toggle_default, then true.
                    if (TAConfigurations.getBoolean("layer_congestion_toggle", TAConfigurations.getBoolean("layer_congestion_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("congestion")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Congestion markers are cleared before the filtered
                                            // redraw.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getCongestionMarkers());
                                            // The lookup name is Congestion, with
                                            // congestion_layer_name as the fallback.
                                            String layerTitle = getLayerTitle("Congestion");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.congestion_layer_name);
                                            }
                                            // selectedSubCongestion is read from the field at run
                                            // time, not copied when the callback fired.
                                            MapUtilities.drawCongestionMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getCongestions(), selectedSubCongestion);
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Detour callback. It draws polylines, so it has no overlapped-marker branch and always
        // posts the redraw once the gates pass.
        detourListener = new DetourManager.DetourListener() {
            @Override
            public void detourChanged() {
                // enable_feature_detour falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_detour", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_detour_toggle, then layer_detour_toggle_default,
                    // then true.
                    if (TAConfigurations.getBoolean("layer_detour_toggle", TAConfigurations.getBoolean("layer_detour_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("detour")) {
                                // Posted directly. Overlapped-marker mode does not affect polyline
                                // layers.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Detour polylines are cleared and then redrawn with an
                                        // empty title, so no getLayerTitle lookup happens.
                                        MapUtilities.clearPolylines(MainActivity.this, CurrentMapObjects.getInstance().getDetourPolylines());
                                        MapUtilities.drawDetourPolylines(MainActivity.this, mapView, "", CurrentServerResponses.getInstance().getDetours());
                                    }
                                });
                            }
                        }
                    }
                }
            }
        };

        // Drawbridge callback, off by default, keyed on the drawbridge stem.
        drawbridgeListener = new DrawbridgeManager.DrawbridgeListener() {
            @Override
            public void drawbridgeChanged() {
                // enable_feature_drawbridge falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_drawbridge", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_drawbridge_toggle, then
                    // layer_drawbridge_toggle_default, then true.
                    if (TAConfigurations.getBoolean("layer_drawbridge_toggle", TAConfigurations.getBoolean("layer_drawbridge_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("drawbridge")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Drawbridge markers are cleared before drawing.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getDrawbridgeMarkers());
                                            // The lookup name is Drawbridge Crossing, with
                                            // drawbridge_layer_name as the fallback.
                                            String layerTitle = getLayerTitle("Drawbridge Crossing");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.drawbridge_layer_name);
                                            }
                                            MapUtilities.drawDrawbridgeMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getDrawbridges());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Work zone callback, keyed on the workzone stem.
        workZoneListener = new WorkZoneManager.WorkZoneListener() {
            @Override
            public void workZoneChanged() {
                // enable_feature_workzone falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_workzone", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_workzone_toggle, then layer_workzone_toggle_default,
                    // then true.
                    if (TAConfigurations.getBoolean("layer_workzone_toggle", TAConfigurations.getBoolean("layer_workzone_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("workzone")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The collection returned by getWorkzoneMarkers is
                                            // cleared before drawing.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWorkzoneMarkers());
                                            // The lookup name is WorkZone, written as one word,
                                            // with workzone_layer_name as the fallback.
                                            String layerTitle = getLayerTitle("WorkZone");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.workzone_layer_name);
                                            }
                                            MapUtilities.drawWorkZoneMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getWorkZones());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Weight restriction callback. It is separate from the height and bridge restriction
        // layers that follow.
        weightRestrictionListener = new WeightRestrictionManager.WeightRestrictionListener() {
            @Override
            public void weightRestrictionChanged() {
                // enable_feature_weight_restriction falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_weight_restriction", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_weight_restriction_toggle, then its _default key,
                    // then true.
                    if (TAConfigurations.getBoolean("layer_weight_restriction_toggle", TAConfigurations.getBoolean("layer_weight_restriction_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("weight_restriction")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Only the weight restriction markers are cleared.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWeightRestrictionMarkers());
                                            // The lookup name is Weight Restrictions, with
                                            // weight_restriction_layer_name as the fallback.
                                            String layerTitle = getLayerTitle("Weight Restrictions");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.weight_restriction_layer_name);
                                            }
                                            MapUtilities.drawWeightRestrictionMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getWeightRestrictions());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Height restriction callback. Its keys use the short stem height, as in
        // enable_feature_height and layer_height_toggle.
        heightRestrictionListener = new HeightRestrictionManager.HeightRestrictionListener() {
            @Override
            public void heightRestrictionChanged() {
                // enable_feature_height falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_height", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_height_toggle, then layer_height_toggle_default,
                    // then true.
                    if (TAConfigurations.getBoolean("layer_height_toggle", TAConfigurations.getBoolean("layer_height_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("height")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Height restriction markers are cleared before
                                            // drawing.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getHeightRestrictionMarkers());
                                            // The lookup name is Height Restrictions, with
                                            // height_restriction_layer_name as the fallback.
                                            String layerTitle = getLayerTitle("Height Restrictions");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.height_restriction_layer_name);
                                            }
                                            MapUtilities.drawHeightRestrictionMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getHeightRestrictions());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Bridge restriction callback, keyed on the bridge_restriction stem.
        bridgeRestrictionListener = new BridgeRestrictionManager.BridgeRestrictionListener() {
            @Override
            public void bridgeRestrictionChanged() {
                // enable_feature_bridge_restriction falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_bridge_restriction", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_bridge_restriction_toggle, then its _default key,
                    // then true.
                    if (TAConfigurations.getBoolean("layer_bridge_restriction_toggle", TAConfigurations.getBoolean("layer_bridge_restriction_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("bridge_restriction")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Bridge restriction markers are cleared independently
                                            // of the bridge markers.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getBridgeRestrictionMarkers());
                                            // The lookup name is Bridge Restrictions, with
                                            // bridge_restriction_layer_name as the fallback.
                                            String layerTitle = getLayerTitle("Bridge Restrictions");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.bridge_restriction_layer_name);
                                            }
                                            MapUtilities.drawBridgeRestrictionMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getBridgeRestrictions());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }

                }
            }
        };

        // Message sign callback with the two-block turnpike split. Both blocks draw
        // getMessageSignsArrayList into the same marker collection.
        messageSignsListener = new MessageSignsManager.MessageSignsListener() {
            @Override
            public void messageSignsChanged() {
                // enable_feature_message_sign falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_message_sign", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Ordinary block toggle: layer_message_sign_toggle, then
                    // layer_message_sign_toggle_default, then true.
                    if (TAConfigurations.getBoolean("layer_message_sign_toggle", TAConfigurations.getBoolean("layer_message_sign_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("message_sign")) {
                                // Ordinary block, used only while the multi-level turnpike toggle
                                // is off.
                                if (!TAConfigurations.getBoolean("multi_level_PA Turnpike_toggle", false)) {
                                    if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Message sign markers are cleared before drawing.
                                                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getMessageSignMarkers());
                                                // The lookup name is Message Signs, with
                                                // message_signs_layer_name as the fallback.
                                                String layerTitle = getLayerTitle("Message Signs");
                                                if (layerTitle == null) {
                                                    layerTitle = getString(R.string.message_signs_layer_name);
                                                }
                                                MapUtilities.drawMessageSignMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getMessageSignsArrayList());
                                            }
                                        });
                                    } else {
                                        if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                            checkOverlappedMarkers();
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Turnpike toggle layer_message_sign_toggle_for_turnpike, falling back to the
                    // shared default key and then true.
                    if (TAConfigurations.getBoolean("layer_message_sign_toggle_for_turnpike", TAConfigurations.getBoolean("layer_message_sign_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("message_sign")) {
                                // Runs only with the multi-level toggle on. It posts a direct
                                // redraw without checking overlapped-marker mode.
                                if (TAConfigurations.getBoolean("multi_level_PA Turnpike_toggle", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getMessageSignMarkers());
                                            String layerTitle = getLayerTitle("Message Signs");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.message_signs_layer_name);
                                            }
                                            MapUtilities.drawMessageSignMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getMessageSignsArrayList());
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        };

        // Hazard callback. Its keys and group id use the stem harzards, and configuration must use
        // that exact spelling for the layer to appear.
        hazardListener = new HazardManager.HazardListener() {
            @Override
            public void hazardChanged() {
                // enable_feature_harzards falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_harzards", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_harzards_toggle, then layer_harzards_toggle_default,
                    // then true.
                    if (TAConfigurations.getBoolean("layer_harzards_toggle", TAConfigurations.getBoolean("layer_harzards_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("harzards")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Hazard markers are cleared before drawing.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getHazardMarkers());
                                            // The lookup name is Hazards, with hazard_layer_name
                                            // as the fallback.
                                            String layerTitle = getLayerTitle("Hazards");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.hazard_layer_name);
                                            }
                                            MapUtilities.drawHazardMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getHazardArrayList());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Travel advice callback, keyed on the traveladvice stem.
        travelAdviceListener = new TravelAdviceManager.TravelAdviceListener() {
            @Override
            public void travelAdviceChanged() {
                // enable_feature_traveladvice falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_traveladvice", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_traveladvice_toggle, then its _default key, then
                    // true.
                    if (TAConfigurations.getBoolean("layer_traveladvice_toggle", TAConfigurations.getBoolean("layer_traveladvice_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("traveladvice")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Travel advice markers are cleared before drawing.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTravelAdviceMarkers());
                                            // The lookup name is Travel Advice, with
                                            // travel_advice_layer_name as the fallback.
                                            String layerTitle = getLayerTitle("Travel Advice");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.travel_advice_layer_name);
                                            }
                                            MapUtilities.drawTravelAdviceMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getTravelAdviceArrayList());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Safety message callback, keyed on the safetymessage stem.
        safetyMessageListener = new SafetyMessageManager.SafetyMessageListener() {
            @Override
            public void safetyMessageChanged() {
                // enable_feature_safetymessage falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_safetymessage", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_safetymessage_toggle, then its _default key, then
                    // true.
                    if (TAConfigurations.getBoolean("layer_safetymessage_toggle", TAConfigurations.getBoolean("layer_safetymessage_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("safetymessage")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Safety message markers are cleared before drawing.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getSafetyMessageMarkers());
                                            // The lookup name is Safety Message, with
                                            // safety_message_layer_name as the fallback.
                                            String layerTitle = getLayerTitle("Safety Message");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.safety_message_layer_name);
                                            }
                                            MapUtilities.drawSafetyMessageMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getSafetyMessageArrayList());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Variable speed sign callback, keyed on the variablespeed stem.
        variableSpeedListener = new VariableSpeedManager.VariableSpeedListener() {
            @Override
            public void variableSpeedChanged() {
                // enable_feature_variablespeed falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_variablespeed", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_variablespeed_toggle, then its _default key, then
                    // true.
                    if (TAConfigurations.getBoolean("layer_variablespeed_toggle", TAConfigurations.getBoolean("layer_variablespeed_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("variablespeed")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Variable speed markers are cleared before drawing.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getVariableSpeedMarkers());
                                            // The lookup name is Variable Speed Sign, with
                                            // variable_speed_pop_up_title as the fallback.
                                            String layerTitle = getLayerTitle("Variable Speed Sign");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.variable_speed_pop_up_title);
                                            }
                                            MapUtilities.drawVariableSpeedMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getVariableSpeeds());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Snowplow callback, separate from the track-my-plow layer, with its own snowplow keys.
        snowplowListener = new SnowPlowManager.SnowPlowListener() {
            @Override
            public void snowplowChanged() {
                // enable_feature_snowplow falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_snowplow", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_snowplow_toggle, then layer_snowplow_toggle_default,
                    // then true.
                    if (TAConfigurations.getBoolean("layer_snowplow_toggle", TAConfigurations.getBoolean("layer_snowplow_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("snowplow")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Only the snowplow markers are cleared. Track-my-plow
                                            // markers stay.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getSnowPlowMarkers());
                                            // The lookup name is Snowplow, with
                                            // snowplow_layer_name as the fallback.
                                            String layerTitle = getLayerTitle("Snowplow");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.snowplow_layer_name);
                                            }
                                            MapUtilities.drawSnowPlowMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getSnowPlows());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Express lanes callback, keyed on the express_lanes stem.
        expressLanesListener = new ExpressLanesManager.ExpressLanesListener() {
            @Override
            public void expressLanesChanged() {
                // enable_feature_express_lanes falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_express_lanes", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_express_lanes_toggle, then its _default key, then
                    // true.
                    if (TAConfigurations.getBoolean("layer_express_lanes_toggle", TAConfigurations.getBoolean("layer_express_lanes_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("express_lanes")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Express lane markers are cleared before drawing.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getExpressLanesMarkers());
                                            // The lookup name is Express lanes, with a lowercase
                                            // l, and express_lanes_layer_name is the fallback.
                                            String layerTitle = getLayerTitle("Express lanes");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.express_lanes_layer_name);
                                            }
                                            MapUtilities.drawExpressLanesMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getExpressLanes());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Aerodrome callback. aerodrome_visibility picks one of two ways to show aerodromes: as a
        // layer of their own, or folded into the road condition layer. Both ways clear and draw
        // the same aerodrome marker collection.
        aerodromesListener = new AerodromesManager.AerodromesListener() {
            @Override
            public void aerodromesChanged() {
                // enable_feature_aerodrome falls back to false and gates both ways.
                if (TAConfigurations.getBoolean("enable_feature_aerodrome", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }

                    // aerodrome_visibility falls back to true, so aerodromes normally form their
                    // own layer, with the usual toggle, mode, group and overlapped checks.
                    if (TAConfigurations.getBoolean("aerodrome_visibility", true)) {
                        // Own-layer toggle: layer_aerodrome_toggle, then
                        // layer_aerodrome_toggle_default, then true.
                        if (TAConfigurations.getBoolean("layer_aerodrome_toggle", TAConfigurations.getBoolean("layer_aerodrome_toggle_default", true))) {
                            if (currentMode == 0) {
                                // In the own-layer case, group membership is checked by the id
                                // aerodrome.
                                if (Utilities.isInsideCurrentGroupLayer("aerodrome")) {
                                    if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Aerodrome markers are cleared before drawing, with
                                                // the title taken from the Road Condition lookup.
                                                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getAerodromeMarkers());
                                                String layerTitle = getLayerTitle("Road Condition");
                                                if (layerTitle == null) {
                                                    layerTitle = getString(R.string.road_condition_pop_up_title);
                                                }
                                                MapUtilities.drawAerodromesMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getAerodromes());
                                            }
                                        });
                                    } else {
                                        if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                            // Overlapped handling applies only in the own-layer
                                            // case. The road condition way below always posts
                                            // directly.
                                            checkOverlappedMarkers();
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Aerodromes are shown as part of the road condition layer when that layer lists them.
                        if (TAConfigurations.getString("road_condition_feature_data_associated_layer_ids", "").equalsIgnoreCase("aerodrome")) {
                            // Here the road condition layer's toggle and group id decide, not the
                            // aerodrome ones. The associated-id test above compares the whole
                            // string, so a comma list holding aerodrome alongside other ids does
                            // not match.
                            if (TAConfigurations.getBoolean("layer_road_condition_toggle", TAConfigurations.getBoolean("layer_road_condition_toggle_default", true))) {
                                if (currentMode == 0) {
                                    if (Utilities.isInsideCurrentGroupLayer("road_condition")) {
                                        // Posted with no overlapped-marker check, since the
                                        // aerodromes are drawn as part of road conditions.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getAerodromeMarkers());
                                                String layerTitle = getLayerTitle("Road Condition");
                                                if (layerTitle == null) {
                                                    layerTitle = getString(R.string.road_condition_pop_up_title);
                                                }
                                                MapUtilities.drawAerodromesMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getAerodromes());
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Callback keyed on the infocenter stem, while its title lookup uses Welcome Centers.
        welcomeCenterListener = new WelcomeCenterManager.WelcomeCenterListener() {
            @Override
            public void welcomeCenterChanged() {
                // enable_feature_infocenter falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_infocenter", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_infocenter_toggle, then
                    // layer_infocenter_toggle_default, then true.
                    if (TAConfigurations.getBoolean("layer_infocenter_toggle", TAConfigurations.getBoolean("layer_infocenter_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("infocenter")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The title is resolved before the clear. That order
                                            // has no effect on the result, because the title is
                                            // only used by the draw.
                                            String layerTitle = getLayerTitle("Welcome Centers");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.welcomecenter_marker_name);
                                            }
                                            // Welcome center markers are cleared immediately
                                            // before the draw.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWelcomeCenterMarkers());
                                            MapUtilities.drawWelcomeCenterMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getWelcomeCenters());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Tow zone callback. It draws polylines, so there is no overlapped branch. It adds a
        // towzone_visibility gate, and the tow yard callback further down reuses this layer's
        // toggle and group id.
        towZoneListener = new TowZoneManager.TowZoneListener() {
            @Override
            public void towZoneChanged() {
                // enable_feature_towzone falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_towzone", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // towzone_visibility falls back to true. Setting it to false stops tow zone
                    // polylines from being drawn here.
                    if (TAConfigurations.getBoolean("towzone_visibility", true)) {
                        // Resolution order: layer_towzone_toggle, then
                        // layer_towzone_toggle_default, then true.
                        if (TAConfigurations.getBoolean("layer_towzone_toggle", TAConfigurations.getBoolean("layer_towzone_toggle_default", true))) {
                            if (currentMode == 0) {
                                if (Utilities.isInsideCurrentGroupLayer("towzone")) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Tow zone polylines are cleared before the redraw.
                                            MapUtilities.clearPolylines(MainActivity.this, CurrentMapObjects.getInstance().getTowZonePolylines());
                                            // The lookup name is Tow Zone, with
                                            // towzone_pop_up_title as the fallback.
                                            String layerTitle = getLayerTitle("Tow Zone");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.towzone_pop_up_title);
                                            }
                                            // getTowZones is read when the Runnable runs.
                                            MapUtilities.drawTowZonePolylines(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getTowZones());
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        };

        // Parkway callback. It draws polylines behind a parkways_visibility gate, like the tow
        // zone layer.
        parkwayListener = new ParkwayManager.ParkwayListener() {
            @Override
            public void parkwayChanged() {
                // enable_feature_parkways falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_parkways", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // parkways_visibility falls back to true. When it is false, nothing is drawn.
                    if (TAConfigurations.getBoolean("parkways_visibility", true)) {
                        // Resolution order: layer_parkways_toggle, then
                        // layer_parkways_toggle_default, then true.
                        if (TAConfigurations.getBoolean("layer_parkways_toggle", TAConfigurations.getBoolean("layer_parkways_toggle_default", true))) {
                            if (currentMode == 0) {
                                if (Utilities.isInsideCurrentGroupLayer("parkways")) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Parkway polylines are cleared before drawing.
                                            MapUtilities.clearPolylines(MainActivity.this, CurrentMapObjects.getInstance().getParkwayPolylines());
                                            // The lookup name is Parkways, with
                                            // parkway_pop_up_title as the fallback.
                                            String layerTitle = getLayerTitle("Parkways");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.parkway_pop_up_title);
                                            }
                                            MapUtilities.drawParkwayPolylines(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getParkways());
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        };

        // Forecasted driving condition callback. It draws polylines and also passes a configured
        // tag string to the draw call.
        forecastedDrivingListener = new ForecastedDrivingConditionManager.ForecastedDrivingConditionListener() {
            @Override
            public void forecastedDrivingConditionChanged() {
                // enable_feature_forcasteddriving falls back to false. The stem is spelled
                // forcasteddriving throughout.
                if (TAConfigurations.getBoolean("enable_feature_forcasteddriving", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_forcasteddriving_toggle, then its _default key, then
                    // true.
                    if (TAConfigurations.getBoolean("layer_forcasteddriving_toggle", TAConfigurations.getBoolean("layer_forcasteddriving_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("forcasteddriving")) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Forecasted driving polylines are cleared before the
                                        // redraw.
                                        MapUtilities.clearPolylines(MainActivity.this, CurrentMapObjects.getInstance().getForecastedDrivingPolylines());
                                        // The lookup name is Forecasted Driving, with
                                        // forecastdriving_pop_up_title as the fallback.
                                        String layerTitle = getLayerTitle("Forecasted Driving");
                                        if (layerTitle == null) {
                                            layerTitle = getString(R.string.forecastdriving_pop_up_title);
                                        }
                                        // forecasted_driving_tag is read at run time and falls
                                        // back to "1" when it is unset.
                                        String tag = TAConfigurations.getString("forecasted_driving_tag", "1");
                                        MapUtilities.drawForecastedDrivingPolylines(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getForecastedDrivingConditions(), tag);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        };

        // Closure polyline callback. It draws polylines from getClosures, the same list the
        // closure marker callback draws, into a separate polyline collection.
        closurePolylineListener = new ClosurePolylineManager.ClosurePolylineListener() {
            @Override
            public void closurePolylineChanged() {
                // enable_feature_closures_polyline falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_closures_polyline", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Here layer_closures_polyline_toggle falls back through its _default key to
                    // true. The closure marker callback reads the same keys with a false fallback.
                    if (TAConfigurations.getBoolean("layer_closures_polyline_toggle", TAConfigurations.getBoolean("layer_closures_polyline_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("closures_polyline")) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Closure polylines are cleared before drawing. Closure
                                        // markers are left to the closure callback.
                                        MapUtilities.clearPolylines(MainActivity.this, CurrentMapObjects.getInstance().getClosurePolylines());
                                        // The lookup name is Closures Polyline, with
                                        // closure_polyline_pop_up_title as the fallback.
                                        String layerTitle = getLayerTitle("Closures Polyline");
                                        if (layerTitle == null) {
                                            layerTitle = getString(R.string.closure_polyline_pop_up_title);
                                        }
                                        MapUtilities.drawClosurePolylines(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getClosures());
                                    }
                                });
                            }
                        }
                    }
                }
            }
        };

        // Future closure callback. It is gated by futureclosures_visibility as well as the usual
        // checks, and has no overlapped-marker branch.
        futureClosureListener = new FutureClosureManager.FutureClosureListener() {
            @Override
            public void futureClosureChanged() {
                // enable_feature_futureclosures falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_futureclosures", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // futureclosures_visibility falls back to true. When it is false, nothing is
                    // drawn.
                    if (TAConfigurations.getBoolean("futureclosures_visibility", true)) {
                        // Resolution order: layer_futureclosures_toggle, then its _default key,
                        // then true.
                        if (TAConfigurations.getBoolean("layer_futureclosures_toggle", TAConfigurations.getBoolean("layer_futureclosures_toggle_default", true))) {
                            if (currentMode == 0) {
                                if (Utilities.isInsideCurrentGroupLayer("futureclosures")) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (getLayerTitle("Future Closures") == null) {
                                                getString(R.string.future_closure_layer_name);
                                            }
                                            // Future closure markers are cleared, then
                                            // drawFutureClosureMarkers is called with only the
                                            // activity, the map and the list.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getFutureClosureMarkers());
                                            MapUtilities.drawFutureClosureMarkers(MainActivity.this, mapView, CurrentServerResponses.getInstance().getFutureClosures());
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        };

        // Future construction callback. Like future closures, it has a visibility gate and no
        // overlapped branch.
        futureConstructionListener = new FutureConstructionManager.FutureConstructionListener() {
            @Override
            public void futureConstructionChanged() {
                // enable_feature_futureconstruction falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_futureconstruction", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // futureconstruction_visibility falls back to true.
                    if (TAConfigurations.getBoolean("futureconstruction_visibility", true)) {
                        // Resolution order: layer_futureconstruction_toggle, then its _default
                        // key, then true.
                        if (TAConfigurations.getBoolean("layer_futureconstruction_toggle", TAConfigurations.getBoolean("layer_futureconstruction_toggle_default", true))) {
                            if (currentMode == 0) {
                                if (Utilities.isInsideCurrentGroupLayer("futureconstruction")) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The title is resolved first, and the clear and draw
                                            // follow back to back.
                                            String layerTitle = getLayerTitle("Future Construction");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.future_construction_layer_name);
                                            }
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getFutureConstructionMarkers());
                                            // getFutureConstruction is read when the Runnable
                                            // runs.
                                            MapUtilities.drawFutureConstructionMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getFutureConstruction());
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        };

        // Evacuation route callback. It draws polylines behind an evacuationroutes_visibility
        // gate.
        evacuationRoutesListener = new EvacuationRoutesManager.EvacuationRoutesListener() {
            @Override
            public void evacuationRoutesChanged() {
                // enable_feature_evacuationroutes falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_evacuationroutes", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // evacuationroutes_visibility falls back to true.
                    if (TAConfigurations.getBoolean("evacuationroutes_visibility", true)) {
                        // Resolution order: layer_evacuationroutes_toggle, then its _default key,
                        // then true.
                        if (TAConfigurations.getBoolean("layer_evacuationroutes_toggle", TAConfigurations.getBoolean("layer_evacuationroutes_toggle_default", true))) {
                            if (currentMode == 0) {
                                if (Utilities.isInsideCurrentGroupLayer("evacuationroutes")) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Evacuation route polylines are cleared before
                                            // drawing.
                                            MapUtilities.clearPolylines(MainActivity.this, CurrentMapObjects.getInstance().getEvacuationRoutesPolylines());
                                            // The lookup name is Evacuation Routes, with
                                            // evacuation_routes_pop_up_title as the fallback.
                                            String layerTitle = getLayerTitle("Evacuation Routes");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.evacuation_routes_pop_up_title);
                                            }
                                            MapUtilities.drawEvacuationRoutesPolylines(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getEvacuationRoutes());
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        };

        // Curve speed callback. It draws markers with no overlapped branch, and
        // finishLoadingChecking can run even when pan refresh is off.
        curveSpeedListener = new CurveSpeedManager.CurveSpeedListener() {
            @Override
            public void curveSpeedChanged() {
                // enable_feature_curvespeed falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_curvespeed", false)) {
                    // finishLoadingChecking also runs when app_identifier equals one particular
                    // identifier, ignoring case, regardless of the pan-refresh flag.
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false) || TAConfigurations.getString("app_identifier", "").equalsIgnoreCase("fl511")) {
                        finishLoadingChecking();
                    }
                    // curvespeed_visibility falls back to true.
                    if (TAConfigurations.getBoolean("curvespeed_visibility", true)) {
                        // Resolution order: layer_curvespeed_toggle, then its _default key, then
                        // true.
                        if (TAConfigurations.getBoolean("layer_curvespeed_toggle", TAConfigurations.getBoolean("layer_curvespeed_toggle_default", true))) {
                            if (currentMode == 0) {
                                if (Utilities.isInsideCurrentGroupLayer("curvespeed")) {
                                    // Posted directly. This marker layer never defers to
                                    // checkOverlappedMarkers.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Curve speed markers are cleared before drawing.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getCurveSpeedMarkers());
                                            // The lookup name is Curve Speed, with
                                            // curvespeed_pop_up_title as the fallback.
                                            String layerTitle = getLayerTitle("Curve Speed");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.curvespeed_pop_up_title);
                                            }
                                            MapUtilities.drawCurveSpeedMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getCurveSpeeds());
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        };

        // Traffic speed callback. It uses the same pattern as curve speed: an app_identifier
        // exception for finishLoadingChecking, a visibility gate, and no overlapped branch.
        trafficSpeedListener = new TrafficSpeedManager.TrafficSpeedListener() {
            @Override
            public void trafficSpeedChanged() {
                // enable_feature_traffic_speed falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_traffic_speed", false)) {
                    // Either pan refresh or the matching app_identifier triggers
                    // finishLoadingChecking here.
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false) || TAConfigurations.getString("app_identifier", "").equalsIgnoreCase("fl511")) {
                        finishLoadingChecking();
                    }
                    // traffic_speed_visibility falls back to true.
                    if (TAConfigurations.getBoolean("traffic_speed_visibility", true)) {
                        // Resolution order: layer_traffic_speed_toggle, then its _default key,
                        // then true.
                        if (TAConfigurations.getBoolean("layer_traffic_speed_toggle", TAConfigurations.getBoolean("layer_traffic_speed_toggle_default", true))) {
                            if (currentMode == 0) {
                                if (Utilities.isInsideCurrentGroupLayer("traffic_speed")) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Traffic speed markers are cleared before drawing.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTrafficSpeedMarkers());
                                            // The lookup name is Traffic Speed, with
                                            // traffic_speed_pop_up_title as the fallback.
                                            String layerTitle = getLayerTitle("Traffic Speed");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.traffic_speed_pop_up_title);
                                            }
                                            MapUtilities.drawTrafficSpeedMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getTrafficSpeeds());
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        };

        // Winter road zone callback. It draws polylines behind a visibility gate. Its toggle and
        // group id are also used by the winter road callback that follows.
        winterRoadZoneListener = new WinterRoadZoneManager.WinterRoadZoneListener() {
            @Override
            public void winterRoadZoneChanged() {
                // enable_feature_winterroadzone falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_winterroadzone", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // winterroadzone_visibility falls back to true.
                    if (TAConfigurations.getBoolean("winterroadzone_visibility", true)) {
                        // Resolution order: layer_winterroadzone_toggle, then its _default key,
                        // then true.
                        if (TAConfigurations.getBoolean("layer_winterroadzone_toggle", TAConfigurations.getBoolean("layer_winterroadzone_toggle_default", true))) {
                            if (currentMode == 0) {
                                if (Utilities.isInsideCurrentGroupLayer("winterroadzone")) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The zone polylines are cleared, then redrawn without
                                            // a title.
                                            MapUtilities.clearPolylines(MainActivity.this, CurrentMapObjects.getInstance().getWinterRoadZonePolylines());
                                            MapUtilities.drawWinterRoadZonePolylines(MainActivity.this, mapView, CurrentServerResponses.getInstance().getWinterRoadZones());
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        };

        // Winter road callback. It draws markers only when winterroad_visibility is false and the
        // winter road zone layer lists winterroad as its associated id, so it rides on the zone
        // layer's toggle and group.
        winterRoadListener = new WinterRoadManager.WinterRoadListener() {
            @Override
            public void winterRoadChanged() {
                // enable_feature_winterroad falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_winterroad", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // The test is inverted: with winterroad_visibility unset, its fallback of true
                    // means nothing is drawn here.
                    if (!TAConfigurations.getBoolean("winterroad_visibility", true)) {
                        // winterroadzone_associated_layer_ids must equal winterroad as a whole
                        // string, ignoring case.
                        if (TAConfigurations.getString("winterroadzone_associated_layer_ids", "").equalsIgnoreCase("winterroad")) {
                            // The zone layer's toggle decides here, not a winter road toggle.
                            if (TAConfigurations.getBoolean("layer_winterroadzone_toggle", TAConfigurations.getBoolean("layer_winterroadzone_toggle_default", true))) {
                                if (currentMode == 0) {
                                    // Group membership is checked by the zone id winterroadzone.
                                    if (Utilities.isInsideCurrentGroupLayer("winterroadzone")) {
                                        if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Winter road markers are cleared before drawing.
                                                    // The zone polylines are left alone.
                                                    MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWinterRoadMarkers());
                                                    // The lookup name is Winter Road Location, with
                                                    // winter_road_pop_up_title as the fallback.
                                                    String layerTitle = getLayerTitle("Winter Road Location");
                                                    if (layerTitle == null) {
                                                        layerTitle = getString(R.string.winter_road_pop_up_title);
                                                    }
                                                    MapUtilities.drawWinterRoadMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getWinterRoads());
                                                }
                                            });
                                        } else {
                                            if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                                checkOverlappedMarkers();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Tow yard callback. Like winter roads, it draws only when its own visibility flag is
        // false and the tow zone layer lists towyard as its associated id.
        towYardListener = new TowYardManager.TowYardListener() {
            @Override
            public void towYardChanged() {
                // enable_feature_towyard falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_towyard", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Inverted visibility test: towyard_visibility falls back to true, which skips
                    // drawing.
                    if (!TAConfigurations.getBoolean("towyard_visibility", true)) {
                        // towzone_associated_layer_ids must equal towyard as a whole string,
                        // ignoring case.
                        if (TAConfigurations.getString("towzone_associated_layer_ids", "").equalsIgnoreCase("towyard")) {
                            // The tow zone layer's toggle and group id decide whether tow yard
                            // markers are shown.
                            if (TAConfigurations.getBoolean("layer_towzone_toggle", TAConfigurations.getBoolean("layer_towzone_toggle_default", true))) {
                                if (currentMode == 0) {
                                    if (Utilities.isInsideCurrentGroupLayer("towzone")) {
                                        if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Tow yard markers are cleared before drawing. Tow
                                                    // zone polylines are untouched.
                                                    MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getTowYardMarkers());
                                                    // The lookup name is Tow Yard, with
                                                    // towyard_pop_up_title as the fallback.
                                                    String layerTitle = getLayerTitle("Tow Yard");
                                                    if (layerTitle == null) {
                                                        layerTitle = getString(R.string.towyard_pop_up_title);
                                                    }
                                                    MapUtilities.drawTowYardMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getTowYards());
                                                }
                                            });
                                        } else {
                                            if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                                checkOverlappedMarkers();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Road work callback. It passes selectedSubRoadWorkModes and uses no layer title.
        roadWorkListener = new RoadWorkManager.RoadWorkListener() {
            @Override
            public void roadWorkChanged() {
                // enable_feature_roadwork falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_roadwork", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_roadwork_toggle, then layer_roadwork_toggle_default,
                    // then true.
                    if (TAConfigurations.getBoolean("layer_roadwork_toggle", TAConfigurations.getBoolean("layer_roadwork_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("roadwork")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Road work markers are cleared, then drawn with the
                                            // sub-mode selection read at run time.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getRoadWorkMarkers());
                                            MapUtilities.drawRoadWorkMarkers(MainActivity.this, mapView, CurrentServerResponses.getInstance().getRoadWorks(), selectedSubRoadWorkModes);
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Callback for PA active road work, separate from the planned road work layer, and drawn
        // without a title.
        paActiveRoadWorkListener = new PAActiveRoadWorkManager.PAActiveRoadWorkListener() {
            @Override
            public void paActiveRoadWorkChanged() {
                // enable_feature_pa_active_roadwork falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_pa_active_roadwork", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_pa_active_roadwork_toggle, then its _default key,
                    // then true.
                    if (TAConfigurations.getBoolean("layer_pa_active_roadwork_toggle", TAConfigurations.getBoolean("layer_pa_active_roadwork_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("pa_active_roadwork")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Only the PA active road work markers are cleared.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getPaActiveRoadWorkMarkers());
                                            MapUtilities.drawPAActiveRoadWorkMarkers(MainActivity.this, mapView, CurrentServerResponses.getInstance().getPaActiveRoadWorks());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }

                }
            }
        };

        // Callback for PA planned road work, mirroring the active one with its own keys and
        // collection.
        paPlannedRoadWorkListener = new PAPlannedRoadWorkManager.PAPlannedRoadWorkListener() {
            @Override
            public void paPlannedRoadWorkChanged() {
                // enable_feature_pa_planned_roadwork falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_pa_planned_roadwork", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_pa_planned_roadwork_toggle, then its _default key,
                    // then true.
                    if (TAConfigurations.getBoolean("layer_pa_planned_roadwork_toggle", TAConfigurations.getBoolean("layer_pa_planned_roadwork_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("pa_planned_roadwork")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Only the PA planned road work markers are cleared.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getPaPlannedRoadWorkMarkers());
                                            MapUtilities.drawPAPlannedRoadWorkMarkers(MainActivity.this, mapView, CurrentServerResponses.getInstance().getPaPlannedRoadWorks());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Construction callback, separate from the future construction layer.
        constructionListener = new ConstructionManager.ConstructionListener() {
            @Override
            public void constructionChanged() {
                // enable_feature_construction falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_construction", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_construction_toggle, then
                    // layer_construction_toggle_default, then true.
                    if (TAConfigurations.getBoolean("layer_construction_toggle", TAConfigurations.getBoolean("layer_construction_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("construction")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Current construction markers are cleared. Future
                                            // construction markers are not.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getConstructionMarkers());
                                            // The lookup name is Construction, with
                                            // construction_layer_name as the fallback.
                                            String layerTitle = getLayerTitle("Construction");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.construction_layer_name);
                                            }
                                            MapUtilities.drawConstructionMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getConstructions());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Closure marker callback. It draws closures either as a layer of their own or through the
        // closures polyline layer when its own gates fail. Both paths pass selectedSubClosures.
        closureListener = new ClosuresManager.ClosureListener() {
            @Override
            public void closureChanged() {
                // enable_feature_closures falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_closures", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // All four own-layer conditions must hold: toggle, mode 0, group id closures,
                    // and closures_visibility, which falls back to true. If any fails, the
                    // polyline-layer route below is tried.
                    if (TAConfigurations.getBoolean("layer_closures_toggle", TAConfigurations.getBoolean("layer_closures_toggle_default", true))
                            && currentMode == 0
                            && Utilities.isInsideCurrentGroupLayer("closures")
                            && TAConfigurations.getBoolean("closures_visibility", true)) {
                        if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Closure markers are cleared, then drawn with
                                    // selectedSubClosures.
                                    MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getClosureMarkers());
                                    // The lookup name is Closures, with closures_layer_name as the
                                    // fallback.
                                    String layerTitle = getLayerTitle("Closures");
                                    if (layerTitle == null) {
                                        layerTitle = getString(R.string.closures_layer_name);
                                    }
                                    MapUtilities.drawClosureMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getClosures(), selectedSubClosures);
                                }
                            });
                        } else {
                            if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                // Own-layer route with overlapped markers on and pan refresh off.
                                checkOverlappedMarkers();
                            }
                        }
                    } else {
                        // Closure markers may still be shown through the closures polyline layer.
                        if (TAConfigurations.getString("closures_polyline_associated_layer_ids", "").contains("closures")) {
                            // Here the closures polyline toggle falls back through its _default
                            // key to false, so with neither key set this route draws nothing. Note
                            // that closures_polyline_associated_layer_ids is matched with
                            // contains, so a value such as closures_polyline also counts.
                            if (TAConfigurations.getBoolean("layer_closures_polyline_toggle", TAConfigurations.getBoolean("layer_closures_polyline_toggle_default", false))) {
                                if (currentMode == 0) {
                                    // Group membership is checked by the polyline layer's id,
                                    // closures_polyline.
                                    if (Utilities.isInsideCurrentGroupLayer("closures_polyline")) {
                                        if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Same clear-and-draw as the own-layer route,
                                                    // targeting the same marker collection.
                                                    MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getClosureMarkers());
                                                    String layerTitle = getLayerTitle("Closures");
                                                    if (layerTitle == null) {
                                                        layerTitle = getString(R.string.closures_layer_name);
                                                    }
                                                    MapUtilities.drawClosureMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getClosures(), selectedSubClosures);
                                                }
                                            });
                                        } else {
                                            if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                                // Overlapped handling applies on this route as well.
                                                checkOverlappedMarkers();
                                            }
                                        }
                                    }
                                }
                            }

                        }

                    }
                }
            }
        };

        // Special event callback. drawSpecialEventMarkers takes no title.
        specialEventListener = new SpecialEventManager.SpecialEventListener() {
            @Override
            public void specialEventChanged() {
                // enable_feature_specialevent falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_specialevent", false)) {

                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_specialevent_toggle, then its _default key, then
                    // true.
                    if (TAConfigurations.getBoolean("layer_specialevent_toggle", TAConfigurations.getBoolean("layer_specialevent_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("specialevent")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Special event markers are cleared before drawing.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getSpecialEventMarkers());
                                            MapUtilities.drawSpecialEventMarkers(MainActivity.this, mapView, CurrentServerResponses.getInstance().getSpecialEvents());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Scenic byway callback, keyed on the scenicbyway stem.
        scenicBywaysListener = new ScenicBywaysManager.ScenicBywaysListener() {
            @Override
            public void scenicBywaysChanged() {
                // enable_feature_scenicbyway falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_scenicbyway", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_scenicbyway_toggle, then its _default key, then
                    // true.
                    if (TAConfigurations.getBoolean("layer_scenicbyway_toggle", TAConfigurations.getBoolean("layer_scenicbyway_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("scenicbyway")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Scenic byway markers are cleared before drawing.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getScenicBywaysMarkers());
                                            String layerTitle = getLayerTitle("Scenic Byways");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.scenic_byways_layer_name);
                                            }
                                            // getScenicBywayss, with a double s, supplies the list
                                            // at run time.
                                            MapUtilities.drawScenicBywaysMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getScenicBywayss());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Road weather alert callback, keyed on the road_weather_alerts stem.
        roadWeatherAlertListener = new RoadWeatherAlertManager.RoadWeatherAlertListener() {
            @Override
            public void roadWeatherAlertChanged() {
                // enable_feature_road_weather_alerts falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_road_weather_alerts", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_road_weather_alerts_toggle, then its _default key,
                    // then true.
                    if (TAConfigurations.getBoolean("layer_road_weather_alerts_toggle", TAConfigurations.getBoolean("layer_road_weather_alerts_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("road_weather_alerts")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Road weather alert markers are cleared before
                                            // drawing.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getRoadWeatherAlertMarkers());
                                            // The lookup name is Road Weather Alerts, with
                                            // road_weather_alerts_layer_name as the fallback.
                                            String layerTitle = getLayerTitle("Road Weather Alerts");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.road_weather_alerts_layer_name);
                                            }
                                            MapUtilities.drawRoadWeatherAlertMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getRoadWeatherAlerts());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }

                }
            }
        };

        // Weather warning callback, keyed on the weather_warning stem.
        weatherWarningListener = new WeatherWarningManager.WeatherWarningListener() {
            @Override
            public void weatherWarningChanged() {
                // enable_feature_weather_warning falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_weather_warning", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_weather_warning_toggle, then its _default key, then
                    // true.
                    if (TAConfigurations.getBoolean("layer_weather_warning_toggle", TAConfigurations.getBoolean("layer_weather_warning_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("weather_warning")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Weather warning markers are cleared before drawing.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWeatherWarningMarkers());
                                            String layerTitle = getLayerTitle("Road Weather Alerts");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.weather_warning_layer_name);
                                            }
                                            MapUtilities.drawWeatherWarningMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getWeatherWarnings());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }

                }
            }


        };

        // Wildlife alert callback, keyed on the wildlife_alert stem.
        wildlifeAlertListener = new WildlifeAlertManager.WildlifeAlertListener() {
            @Override
            public void wildlifeAlertChanged() {
                // enable_feature_wildlife_alert falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_wildlife_alert", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_wildlife_alert_toggle, then its _default key, then
                    // true.
                    if (TAConfigurations.getBoolean("layer_wildlife_alert_toggle", TAConfigurations.getBoolean("layer_wildlife_alert_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("wildlife_alert")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Wildlife alert markers are cleared before drawing.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWildlifeAlertMarkers());
                                            // The lookup name is written wildlife Alerts, with
                                            // wildlife_layer_name as the fallback.
                                            String layerTitle = getLayerTitle("wildlife Alerts");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.wildlife_layer_name);
                                            }
                                            MapUtilities.drawWildlifeAlertMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getWildlifeAlerts());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Weather alert callback. Instead of fixed gates, it builds hasVisibleLayer from a JSON
        // feature description in configuration, then redraws or defers to the overlapped check.
        weatherAlertListener = new WeatherAlertManager.WeatherAlertListener() {
            @Override
            public void weatherAlertChanged() {
                // enable_feature_weatheralert falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_weatheralert", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // A JSON description of the layer. When it is empty, hasVisibleLayer stays
                    // true, so the toggle, currentMode and group-layer checks are all bypassed and
                    // the layer is drawn.
                    String layerFeatureData = TAConfigurations.getString("weatheralert_feature_data", "");
                    // Starts true. Each branch below can only switch it off, or recompute it from
                    // associated layers.
                    boolean hasVisibleLayer = true;

                    if (!layerFeatureData.isEmpty()) {
                        // Parsed on every notification. Malformed JSON makes Gson throw, and
                        // nothing in this callback catches it.
                        LayerFeatureDetail layerFeatureDetail = new Gson().fromJson(layerFeatureData, LayerFeatureDetail.class);
                        // The hidden-layer case: visibility must be present and false. A null
                        // layer or null visibility falls to the toggle checks in the else-if
                        // branch.
                        if (layerFeatureDetail.getLayer() != null && layerFeatureDetail.getLayer().getVisibility() != null
                                && !layerFeatureDetail.getLayer().getVisibility()) {
                            // A hidden alert layer is drawn when one of its associated layers is visible.
                            String layerIds = layerFeatureDetail.getLayer().getAssociatedLayerIds();
                            // A hidden layer with no associated ids keeps hasVisibleLayer true and
                            // is drawn.
                            if (layerIds != null && !layerIds.isEmpty()) {
                                // The split does not trim, so an id with a space after a comma
                                // will not match any of the names below.
                                String[] layerIdArray = layerIds.split(",");
                                // Reset to false so that only a visible associated layer can turn
                                // drawing back on.
                                hasVisibleLayer = false;
                                // An unknown id leaves the value from the previous id, which is
                                // false at that point because any true result breaks out. Example:
                                // ids marineweather,weatherforecast with marine weather hidden and
                                // forecasts visible end true at the second id.
                                for (String layerIdValue : layerIdArray) {
                                    if (layerIdValue.equalsIgnoreCase("weatherIncident")) {
                                        hasVisibleLayer = Utilities.markerIsVisible(currentMode, "weatherIncident");
                                    } else if (layerIdValue.equalsIgnoreCase("weatherClosure")) {
                                        hasVisibleLayer = Utilities.markerIsVisible(currentMode, "weatherClosure");
                                    } else if (layerIdValue.equalsIgnoreCase("weather_stations")) {
                                        hasVisibleLayer = Utilities.markerIsVisible(currentMode, "weather_stations");
                                    } else if (layerIdValue.equalsIgnoreCase("pa_weather_stations")) {
                                        hasVisibleLayer = Utilities.markerIsVisible(currentMode, "pa_weather_stations");
                                    } else if (layerIdValue.equalsIgnoreCase("marineweather")) {
                                        hasVisibleLayer = Utilities.markerIsVisible(currentMode, "marineweather");
                                    } else if (layerIdValue.equalsIgnoreCase("weatherforecast")) {
                                        hasVisibleLayer = Utilities.markerIsVisible(currentMode, "weatherforecast");
                                    }
                                    // Stops at the first visible associated layer. Later ids
                                    // cannot reset the result.
                                    if (hasVisibleLayer) {
                                        break;
                                    }
                                }
                            }
                        } else if (!TAConfigurations.getBoolean("layer_weatheralert_toggle", TAConfigurations.getBoolean("layer_weatheralert_toggle_default", true))
                                || currentMode != 0
                                || !Utilities.isInsideCurrentGroupLayer("weatheralert")) {
                            // A visible or unspecified layer is drawn only if its toggle passes,
                            // currentMode is 0 and weatheralert is inside the current group layer.
                            hasVisibleLayer = false;
                        }
                    }


                    if (hasVisibleLayer) {
                        if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Weather alert markers are cleared, then redrawn from
                                    // getWeatherAlerts at run time.
                                    MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWeatherAlertMarkers());
                                    // The lookup name is Weather Alerts, with
                                    // weather_alerts_layer_name as the fallback.
                                    String layerTitle = getLayerTitle("Weather Alerts");
                                    if (layerTitle == null) {
                                        layerTitle = getString(R.string.weather_alerts_layer_name);
                                    }
                                    MapUtilities.drawWeatherAlertMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getWeatherAlerts());
                                }
                            });
                        } else {
                            if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                // Overlapped handling follows the same rule as the other layers
                                // once hasVisibleLayer is true.
                                checkOverlappedMarkers();
                            }
                        }
                    }
                }

            }
        };

        // Weather incident callback. Its id weatherIncident, in mixed case, is one the weather
        // alert callback checks.
        weatherIncidentListener = new WeatherIncidentManager.WeatherIncidentListener() {
            @Override
            public void weatherIncidentChanged() {

                // enable_feature_weatherIncident falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_weatherIncident", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_weatherIncident_toggle, then its _default key, then
                    // true.
                    if (TAConfigurations.getBoolean("layer_weatherIncident_toggle", TAConfigurations.getBoolean("layer_weatherIncident_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("weatherIncident")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Weather incident markers are cleared before drawing.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWeatherIncidentMarkers());
                                            // The lookup name is Weather Incident, with
                                            // weather_incident_layer_name as the fallback.
                                            String layerTitle = getLayerTitle("Weather Incident");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.weather_incident_layer_name);
                                            }
                                            MapUtilities.drawWeatherIncidentMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getWeatherIncidents());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Weather closure callback. The id weatherClosure is also checked by the weather alert
        // callback.
        weatherClosureListener = new WeatherClosureManager.WeatherClosureListener() {
            @Override
            public void weatherClosureChanged() {
                // enable_feature_weatherClosure falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_weatherClosure", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_weatherClosure_toggle, then its _default key, then
                    // true.
                    if (TAConfigurations.getBoolean("layer_weatherClosure_toggle", TAConfigurations.getBoolean("layer_weatherClosure_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("weatherClosure")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Weather closure markers are cleared before drawing.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWeatherClosureMarkers());
                                            // The lookup name is Weather Closure, with
                                            // weather_closure_layer_name as the fallback.
                                            String layerTitle = getLayerTitle("Weather Closure");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.weather_closure_layer_name);
                                            }
                                            MapUtilities.drawWeatherClosureMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getWeatherClosures());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Weather report callback. It passes selectedSubWeatherReportModes to the draw call.
        weatherReportListener = new WeatherReportManager.WeatherReportListener() {
            @Override
            public void weatherReportChanged() {
                // enable_feature_weatherreport falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_weatherreport", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_weatherreport_toggle, then its _default key, then
                    // true.
                    if (TAConfigurations.getBoolean("layer_weatherreport_toggle", TAConfigurations.getBoolean("layer_weatherreport_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("weatherreport")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Weather report markers are cleared before drawing.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWeatherReportMarkers());
                                            String layerTitle = getLayerTitle("Weather Reports");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.weather_incident_layer_name);
                                            }
                                            // The report list and the sub-mode selection are both
                                            // read when the Runnable runs.
                                            MapUtilities.drawWeatherReportMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getWeatherReports(), selectedSubWeatherReportModes);
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Radio event callback. drawRadioEventMarkers takes no title.
        radioEventListener = new RadioEventManager.RadioEventListener() {
            @Override
            public void radioEventChanged() {
                // enable_feature_radioevent falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_radioevent", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_radioevent_toggle, then its _default key, then true.
                    if (TAConfigurations.getBoolean("layer_radioevent_toggle", TAConfigurations.getBoolean("layer_radioevent_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("radioevent")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Radio event markers are cleared before drawing.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getRadioEventMarkers());
                                            if (getLayerTitle("Radio Events") == null) {
                                                getString(R.string.radio_event_layer_name);
                                            }
                                            MapUtilities.drawRadioEventMarkers(MainActivity.this, mapView, CurrentServerResponses.getInstance().getRadioEvents());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }

                }
            }
        };

        // Weather station callback. The id weather_stations is also checked by the weather alert
        // callback.
        weatherStationListener = new WeatherStationManager.WeatherStationListener() {
            @Override
            public void weatherStationChanged() {
                // enable_feature_weather_stations falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_weather_stations", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_weather_stations_toggle, then its _default key, then
                    // true.
                    if (TAConfigurations.getBoolean("layer_weather_stations_toggle", TAConfigurations.getBoolean("layer_weather_stations_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("weather_stations")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Weather station markers are cleared independently of
                                            // the PA weather stations.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWeatherStationMarkers());
                                            // The lookup name is Weather Stations, with
                                            // weather_stations_layer_name as the fallback.
                                            String layerTitle = getLayerTitle("Weather Stations");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.weather_stations_layer_name);
                                            }
                                            MapUtilities.drawWeatherStationMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getWeatherStations());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // PA weather station callback, with its own pa_weather_stations keys. That id is also
        // checked by the weather alert callback.
        paWeatherStationListener = new PAWeatherStationManager.WeatherStationListener() {
            @Override
            public void weatherStationChanged() {
                // enable_feature_pa_weather_stations falls back to false.
                if (TAConfigurations.getBoolean("enable_feature_pa_weather_stations", false)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_pa_weather_stations_toggle, then its _default key,
                    // then true.
                    if (TAConfigurations.getBoolean("layer_pa_weather_stations_toggle", TAConfigurations.getBoolean("layer_pa_weather_stations_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("pa_weather_stations")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Only the PA weather station markers are cleared.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getPaWeatherStationMarkers());
                                            // The lookup name is Turnpike Weather Stations, with
                                            // pa_weather_stations_layer_name as the fallback.
                                            String layerTitle = getLayerTitle("Turnpike Weather Stations");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.pa_weather_stations_layer_name);
                                            }
                                            MapUtilities.drawPAWeatherStationMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getPaWeatherStations());
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Incident callback. It is enabled by default and passes selectedSubIncidentModes to the
        // draw call.
        trafficIncidentListener = new TrafficIncidentManager.TrafficIncidentListener() {
            @Override
            public void trafficIncidentChanged() {
                // enable_feature_incident falls back to true, one of the few feature flags here
                // that does.
                if (TAConfigurations.getBoolean("enable_feature_incident", true)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_incident_toggle, then layer_incident_toggle_default,
                    // then true.
                    if (TAConfigurations.getBoolean("layer_incident_toggle", TAConfigurations.getBoolean("layer_incident_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("incident")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Incident markers are cleared independently of the PA
                                            // incident markers.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getIncidentMarkers());
                                            // The lookup name is Incidents, with the incident
                                            // string as the fallback.
                                            String layerTitle = getLayerTitle("Incidents");
                                            if (layerTitle == null) {
                                                layerTitle = getString(R.string.incident);
                                            }
                                            // The incident list and sub-modes are read when the
                                            // Runnable runs.
                                            MapUtilities.drawIncidentMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getIncidents(), selectedSubIncidentModes);
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

        // Road condition callback. It has no currentMode, overlapped or clear step. When the flag,
        // toggle and group checks pass, it calls drawRoadConditionPolylines with only mapView,
        // directly in the callback rather than through handler.
        roadConditionListener = new RoadConditionManager.RoadConditionListener() {
            @Override
            public void roadConditionChanged() {
                // enable_feature_road_conditions falls back to true.
                if (TAConfigurations.getBoolean("enable_feature_road_conditions", true)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_road_condition_toggle, then
                    // layer_road_condition_toggle_default, then true. The same keys also gate
                    // aerodromes shown through this layer.
                    if (TAConfigurations.getBoolean("layer_road_condition_toggle", TAConfigurations.getBoolean("layer_road_condition_toggle_default", true))) {
                        if (Utilities.isInsideCurrentGroupLayer("road_condition")) {

                            MapUtilities.drawRoadConditionPolylines(mapView);
                        }
                    }
                }
            }
        };

        // PA incident callback. It is enabled by default, passes
        // selectedSubIncidentModesForTurnpike, and draws without a title.
        trafficPAIncidentListener = new TrafficPAIncidentManager.TrafficIncidentListener() {
            @Override
            public void trafficIncidentChanged() {

                // enable_feature_pa_incident falls back to true.
                if (TAConfigurations.getBoolean("enable_feature_pa_incident", true)) {
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                        finishLoadingChecking();
                    }
                    // Resolution order: layer_pa_incident_toggle, then its _default key, then
                    // true.
                    if (TAConfigurations.getBoolean("layer_pa_incident_toggle", TAConfigurations.getBoolean("layer_pa_incident_toggle_default", true))) {
                        if (currentMode == 0) {
                            if (Utilities.isInsideCurrentGroupLayer("pa_incident")) {
                                if (!TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // PA incident markers are cleared, then drawn with the
                                            // turnpike sub-mode selection read at run time.
                                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getPaIncidentMarkers());
                                            MapUtilities.drawPAIncidentMarkers(MainActivity.this, mapView, CurrentServerResponses.getInstance().getPaIncidents(), selectedSubIncidentModesForTurnpike);
                                        }
                                    });
                                } else {
                                    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
                                        checkOverlappedMarkers();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };

    }

    /**
     * Clears the map's layer graphics in one pass, directly on the calling thread rather than
     * through handler. Every marker goes through getAllMarkers. Polylines are cleared only for the
     * six polyline sets listed, each only while its feature flag is on, so a polyline set whose
     * flag is off is left as it is.
     */
    private void clearAllLayerMarkers() {
        // All markers are cleared first in a single call, whatever their layer.
        MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getAllMarkers());
        // Each polyline clear uses the same enable key and false fallback as the callback that
        // draws that polyline set.
        if (TAConfigurations.getBoolean("enable_feature_towzone", false)) {
            MapUtilities.clearPolylines(MainActivity.this, CurrentMapObjects.getInstance().getTowZonePolylines());
        }
        if (TAConfigurations.getBoolean("enable_feature_parkways", false)) {
            MapUtilities.clearPolylines(MainActivity.this, CurrentMapObjects.getInstance().getParkwayPolylines());
        }
        if (TAConfigurations.getBoolean("enable_feature_forcasteddriving", false)) {
            MapUtilities.clearPolylines(MainActivity.this, CurrentMapObjects.getInstance().getForecastedDrivingPolylines());
        }
        if (TAConfigurations.getBoolean("enable_feature_closures_polyline", false)) {
            MapUtilities.clearPolylines(MainActivity.this, CurrentMapObjects.getInstance().getClosurePolylines());
        }
        if (TAConfigurations.getBoolean("enable_feature_winterroadzone", false)) {
            MapUtilities.clearPolylines(MainActivity.this, CurrentMapObjects.getInstance().getWinterRoadZonePolylines());
        }
        // Seasonal load polylines are included because that layer can draw polylines when
        // seasonal_load_marker_type is polyline.
        if (TAConfigurations.getBoolean("enable_feature_seasonal_load", false)) {
            MapUtilities.clearPolylines(MainActivity.this, CurrentMapObjects.getInstance().getSeasonalLoadPolylines());
        }
    }

}

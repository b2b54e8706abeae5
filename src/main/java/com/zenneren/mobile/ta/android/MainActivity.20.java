/*
 * An activity built on BaseActivity that keeps one optional listener for each map data layer
 * manager and also implements the callback interfaces for text-to-speech startup, Maps SDK
 * initialization and permission results. Each listener field is typed by the interface nested in
 * its manager and stays null until it is assigned. refreshAllLayerMarkers is the single fan-out
 * point: it walks the fields in a fixed order and invokes each set listener's change callback, so
 * one call prompts every active layer to redraw. Layers with no listener are skipped, so a
 * partially configured set of layers is handled without special cases.
 */
package com.zenneren.mobile.ta.android;

import android.speech.tts.TextToSpeech;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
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
 * Because it implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback and
 * TsPermissions.PermissionCallbacks, the activity itself can be passed wherever those interfaces
 * are expected. It can receive the text-to-speech engine's init status, the Maps SDK renderer
 * initialization result and permission outcomes without separate adapter objects.
 */
public class MainActivity extends BaseActivity
        implements
        TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {
    /**
     * Each field holds the callback for one map layer. A null value means no listener is set for
     * that layer, and the refresh pass skips it silently. The fields are private, so only code
     * inside this class can set or clear them, and a refresh reads whatever value each field holds
     * at the moment its check runs.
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
     * The field name is shortened from its type, but the callback it receives in the refresh is
     * forecastedDrivingConditionChanged, so search by type or callback rather than by field name.
     */
    private ForecastedDrivingConditionManager.ForecastedDrivingConditionListener forecastedDrivingListener;
    private FutureClosureManager.FutureClosureListener futureClosureListener;
    private FutureConstructionManager.FutureConstructionListener futureConstructionListener;
    private HazardManager.HazardListener hazardListener;
    private HeightRestrictionManager.HeightRestrictionListener heightRestrictionListener;
    private MarineWeatherManager.MarineWeatherListener marineWeatherListener;
    private MessageSignsManager.MessageSignsListener messageSignsListener;
    private MountainPassManager.MountainPassListener mountainPassListener;
    private OverDimensionalLoadManager.OverDimensionalLoadListener overDimensionalLoadListener;
    /**
     * The PA-prefixed managers are separate types from RoadWorkManager, TrafficCameraManager and
     * WeatherStationManager. Their listeners therefore live in separate fields, and each is
     * notified on its own line in the refresh, alongside the non-PA counterpart.
     */
    private PAActiveRoadWorkManager.PAActiveRoadWorkListener paActiveRoadWorkListener;
    private PAPlannedRoadWorkManager.PAPlannedRoadWorkListener paPlannedRoadWorkListener;
    private PATrafficCameraManager.PATrafficCameraListener paTrafficCameraListener;
    /**
     * This is the WeatherStationListener nested in PAWeatherStationManager, not the one in
     * WeatherStationManager. The two types share a simple name and a callback name, so imports and
     * qualified names must be kept exact when editing either.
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
    private SeptaManager.SeptaListener septaListener;
    private ServicePlazaManager.ServicePlazaListener servicePlazaListener;
    /**
     * Spelled snowplowListener with a lowercase p. It is a different layer from
     * trackMyPlowListener below, and the two are notified at different points of the refresh.
     */
    private SnowPlowManager.SnowPlowListener snowplowListener;
    private SpecialEventManager.SpecialEventListener specialEventListener;
    private TollPlazaManager.TollPlazaListener tollPlazaListener;
    private TowYardManager.TowYardListener towYardListener;
    private TowZoneManager.TowZoneListener towZoneListener;
    private TrackMyPlowManager.TrackMyPlowListener trackMyPlowListener;
    private TrafficCameraManager.TrafficCameraListener trafficCameraListener;
    private TrafficIncidentManager.TrafficIncidentListener trafficIncidentListener;
    /**
     * TrafficPAIncidentManager also calls its nested interface TrafficIncidentListener. Only the
     * outer class distinguishes this field's type from the one declared just above, and both
     * receive a callback named trafficIncidentChanged.
     */
    private TrafficPAIncidentManager.TrafficIncidentListener trafficPAIncidentListener;
    private TrafficSpeedManager.TrafficSpeedListener trafficSpeedListener;
    private TravelAdviceManager.TravelAdviceListener travelAdviceListener;
    private TruckInspectionManager.TruckInspectionListener truckInspectionListener;
    private TruckParkingManager.TruckParkingListener truckParkingListener;
    private TruckRampManager.TruckRampListener truckRampListener;
    private TruckRestManager.TruckRestListener truckRestListener;
    private TruckRestrictionManager.TruckRestrictionListener truckRestrictionListener;
    private VariableSpeedManager.VariableSpeedListener variableSpeedListener;
    private WeatherAlertManager.WeatherAlertListener weatherAlertListener;
    private WeatherForecastManager.WeatherForecastListener weatherForecastListener;

    /**
     * Notifies every registered layer listener that its data has changed,
     * so each layer can redraw its markers.
     */
    private void refreshAllLayerMarkers() {
        // There is no collection or loop here: each layer has its own hand-written guarded call,
        // so a listener field with no line in this method never receives the refresh. Each null
        // check is separate, so one unset layer does not stop the others. For example, if only
        // ferryListener and hazardListener are set, exactly two callbacks run: ferryChanged first,
        // then hazardChanged further down.
        if (ferryListener != null) ferryListener.ferryChanged();
        if (ferryTerminalListener != null) ferryTerminalListener.ferryTerminalChanged();
        if (borderWaitTimesListener != null) borderWaitTimesListener.borderWaitTimesChanged();
        if (borderCrossingListener != null) borderCrossingListener.borderCrossingChanged();
        if (congestionListener != null) congestionListener.congestionChanged();
        // The indented line is the whole body of this brace-less if. A second statement added
        // beneath it without braces would run even when the listener is null. The same holds for
        // every wrapped if in this method.
        if (overDimensionalLoadListener != null)
            overDimensionalLoadListener.overDimensionalLoadChanged();
        if (evChargingStationListener != null)
            evChargingStationListener.evChargingStationChanged();
        if (penndotBridgeListener != null) penndotBridgeListener.penndotBridgeChanged();
        if (tollPlazaListener != null) tollPlazaListener.tollPlazaChanged();
        if (servicePlazaListener != null) servicePlazaListener.servicePlazaChanged();
        if (detourListener != null) detourListener.detourChanged();
        if (drawbridgeListener != null) drawbridgeListener.drawbridgeChanged();
        // The order of calls does not follow the field declarations or the alphabet. The sequence
        // in this method is the only ordering that defines which layer is told first.
        if (workZoneListener != null) workZoneListener.workZoneChanged();
        if (weightRestrictionListener != null)
            weightRestrictionListener.weightRestrictionChanged();
        if (heightRestrictionListener != null)
            heightRestrictionListener.heightRestrictionChanged();
        if (bridgeRestrictionListener != null)
            bridgeRestrictionListener.bridgeRestrictionChanged();
        if (messageSignsListener != null) messageSignsListener.messageSignsChanged();
        if (hazardListener != null) hazardListener.hazardChanged();
        if (travelAdviceListener != null) travelAdviceListener.travelAdviceChanged();
        if (safetyMessageListener != null) safetyMessageListener.safetyMessageChanged();
        if (variableSpeedListener != null) variableSpeedListener.variableSpeedChanged();
        // The snowplow layer is notified here, but the track-my-plow layer is notified much later.
        // Each is checked against its own field, so either can be set without the other.
        if (snowplowListener != null) snowplowListener.snowplowChanged();
        if (expressLanesListener != null) expressLanesListener.expressLanesChanged();
        if (aerodromesListener != null) aerodromesListener.aerodromesChanged();
        if (welcomeCenterListener != null) welcomeCenterListener.welcomeCenterChanged();
        if (towYardListener != null) towYardListener.towYardChanged();
        if (towZoneListener != null) towZoneListener.towZoneChanged();
        if (parkwayListener != null) parkwayListener.parkwayChanged();
        if (forecastedDrivingListener != null)
            forecastedDrivingListener.forecastedDrivingConditionChanged();
        // The closure polyline layer and the closure layer further down are independent fields
        // with independent callbacks. Setting one does not cause the other to be notified.
        if (closurePolylineListener != null)
            closurePolylineListener.closurePolylineChanged();
        if (winterRoadListener != null) winterRoadListener.winterRoadChanged();
        if (winterRoadZoneListener != null) winterRoadZoneListener.winterRoadZoneChanged();
        if (evacuationRoutesListener != null)
            evacuationRoutesListener.evacuationRoutesChanged();
        if (curveSpeedListener != null) curveSpeedListener.curveSpeedChanged();
        if (trafficSpeedListener != null) trafficSpeedListener.trafficSpeedChanged();
        if (roadWorkListener != null) roadWorkListener.roadWorkChanged();
        if (paActiveRoadWorkListener != null)
            paActiveRoadWorkListener.paActiveRoadWorkChanged();
        if (paPlannedRoadWorkListener != null)
            paPlannedRoadWorkListener.paPlannedRoadWorkChanged();
        if (constructionListener != null) constructionListener.constructionChanged();
        if (truckParkingListener != null) truckParkingListener.truckParkingChanged();
        if (truckRestrictionListener != null)
            truckRestrictionListener.truckRestrictionChanged();
        // restrictionListener is checked separately from the truck, weight, height and bridge
        // restriction listeners. Each restriction-related layer must be set on its own to receive
        // a refresh.
        if (restrictionListener != null) restrictionListener.restrictionChanged();
        if (truckRestListener != null) truckRestListener.truckRestChanged();
        if (truckInspectionListener != null)
            truckInspectionListener.truckInspectionChanged();
        if (septaListener != null) septaListener.septaChanged();
        if (parkRideListener != null) parkRideListener.parkRideChanged();
        if (weightStationListener != null) weightStationListener.weightStationChanged();
        if (truckRampListener != null) truckRampListener.truckRampChanged();
        if (marineWeatherListener != null) marineWeatherListener.marineWeatherChanged();
        if (wreckWindListener != null) wreckWindListener.wreckhouseWindChanged();
        if (weatherForecastListener != null)
            weatherForecastListener.weatherForecastChanged();
        if (mountainPassListener != null) mountainPassListener.mountainPassChanged();
        if (roundaboutListener != null) roundaboutListener.roundaboutChanged();
        if (airportListener != null) airportListener.airportChanged();
        if (bridgeListener != null) bridgeListener.bridgeChanged();
        if (seasonalLoadListener != null) seasonalLoadListener.seasonalLoadChanged();
        // Both this call and the next invoke a method named trafficIncidentChanged, but on
        // listeners of two different interface types. Merging or removing either line would drop
        // the notification for one of the two incident layers.
        if (trafficIncidentListener != null)
            trafficIncidentListener.trafficIncidentChanged();
        if (trafficPAIncidentListener != null)
            trafficPAIncidentListener.trafficIncidentChanged();
        if (radioEventListener != null) radioEventListener.radioEventChanged();
        if (trafficCameraListener != null) trafficCameraListener.trafficCameraChanged();
        if (paTrafficCameraListener != null)
            paTrafficCameraListener.paTrafficCameraChanged();
        // Current and future closures are separate layers, and so are current and future
        // construction. Each is notified only through its own field.
        if (closureListener != null) closureListener.closureChanged();
        if (futureClosureListener != null)
            futureClosureListener.futureClosureChanged();
        if (futureConstructionListener != null)
            futureConstructionListener.futureConstructionChanged();
        if (specialEventListener != null) specialEventListener.specialEventChanged();
        if (scenicBywaysListener != null) scenicBywaysListener.scenicBywaysChanged();
        if (weatherAlertListener != null) weatherAlertListener.weatherAlertChanged();
        if (weatherReportListener != null) weatherReportListener.weatherReportChanged();
        if (roadWeatherAlertListener != null)
            roadWeatherAlertListener.roadWeatherAlertChanged();
        if (weatherWarningListener != null)
            weatherWarningListener.weatherWarningChanged();
        if (wildlifeAlertListener != null) wildlifeAlertListener.wildlifeAlertChanged();
        if (weatherIncidentListener != null)
            weatherIncidentListener.weatherIncidentChanged();
        // As with the incident pair above, two different listener types expose
        // weatherStationChanged. Both guarded calls are needed so the general and PA weather
        // station layers each redraw.
        if (weatherStationListener != null)
            weatherStationListener.weatherStationChanged();
        if (paWeatherStationListener != null)
            paWeatherStationListener.weatherStationChanged();
        if (trackMyPlowListener != null) trackMyPlowListener.trackMyPlowChanged();
        if (publicRestListener != null) publicRestListener.publicRestChanged();
        if (restAreaListener != null) restAreaListener.restAreaChanged();
        // This is the last call of the pass. Once it returns, every listener that was non-null
        // when its check ran has been called once, synchronously, on the thread that invoked this
        // method. An exception thrown by any callback propagates out immediately and leaves all
        // listeners below it in this method unnotified for this pass.
        if (roadConditionListener != null) roadConditionListener.roadConditionChanged();
    }

}

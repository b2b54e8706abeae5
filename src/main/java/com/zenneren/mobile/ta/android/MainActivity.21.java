/*
 * Hosts the main GoogleMap screen, using the map-extensions library's map type, and receives
 * text-to-speech initialisation, Maps SDK initialisation and permission results through the
 * interfaces it implements. It keeps one listener object per feature manager in fields, and
 * addFeatureListeners hands each one to that manager's shared getInstance() object so feature
 * updates reach this activity. initStaticLocationMarker draws a fixed icon at the position cached
 * in CurrentLocation. isParallel and isParallelAlongPolyline test whether a travel bearing and a
 * feature's bearing agree within 15 degrees. Call order matters: the listener fields must be
 * assigned before addFeatureListeners runs, and mapView must be set before
 * initStaticLocationMarker finds a cached location.
 */
package com.zenneren.mobile.ta.android;

import android.speech.tts.TextToSpeech;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.MarkerOptions;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.zenneren.mobile.ta.android.cache.CurrentLocation;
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
import com.zenneren.mobile.ta.android.utilities.Logger;

/**
 * This is our main activity.
 *
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {

    /**
     * The map that markers are drawn on; initStaticLocationMarker calls addMarker on it without a
     * null check, so it must be assigned before that method runs with a cached location present.
     */
    private GoogleMap mapView;

    /**
     * Each field below holds the callback this activity gives to one manager. addFeatureListeners
     * registers the value a field holds at the moment it runs, so a field still null then is
     * registered as null. Assigning a new object to the field afterwards does not change what the
     * manager already holds.
     */
    private TowZoneManager.TowZoneListener towZoneListener;
    private SeasonalLoadManager.SeasonalLoadListener seasonalLoadListener;
    private VariableSpeedManager.VariableSpeedListener variableSpeedListener;
    private TrafficIncidentManager.TrafficIncidentListener trafficIncidentListener;
    /**
     * Its type is the TrafficIncidentListener nested in TrafficPAIncidentManager, a different type
     * from the one on the field above even though the simple names match, so the two fields cannot
     * be swapped.
     */
    private TrafficPAIncidentManager.TrafficIncidentListener trafficPAIncidentListener;
    private TrafficCameraManager.TrafficCameraListener trafficCameraListener;
    /**
     * The nested type name matches the manager's own prefix, PATrafficCameraListener, unlike the
     * PA incident and PA weather station listeners, which reuse the plain nested names.
     */
    private PATrafficCameraManager.PATrafficCameraListener paTrafficCameraListener;
    private RadioEventManager.RadioEventListener radioEventListener;
    private FerryManager.FerryListener ferryListener;
    private FerryTerminalManager.FerryTerminalListener ferryTerminalListener;
    private BorderWaitTimesManager.BorderWaitTimesListener borderWaitTimesListener;
    private BorderCrossingManager.BorderCrossingListener borderCrossingListener;
    private CongestionManager.CongestionListener congestionListener;
    private DetourManager.DetourListener detourListener;
    private DrawbridgeManager.DrawbridgeListener drawbridgeListener;
    private BridgeRestrictionManager.BridgeRestrictionListener bridgeRestrictionListener;
    private HeightRestrictionManager.HeightRestrictionListener heightRestrictionListener;
    private MessageSignsManager.MessageSignsListener messageSignsListener;
    private HazardManager.HazardListener hazardListener;
    private TravelAdviceManager.TravelAdviceListener travelAdviceListener;
    private SafetyMessageManager.SafetyMessageListener safetyMessageListener;
    private SnowPlowManager.SnowPlowListener snowplowListener;
    private ExpressLanesManager.ExpressLanesListener expressLanesListener;
    private AerodromesManager.AerodromesListener aerodromesListener;
    private TowYardManager.TowYardListener towYardListener;
    private ParkwayManager.ParkwayListener parkwayListener;
    private ForecastedDrivingConditionManager.ForecastedDrivingConditionListener forecastedDrivingListener;
    private ClosurePolylineManager.ClosurePolylineListener closurePolylineListener;
    private EvacuationRoutesManager.EvacuationRoutesListener evacuationRoutesListener;
    private CurveSpeedManager.CurveSpeedListener curveSpeedListener;
    private TrafficSpeedManager.TrafficSpeedListener trafficSpeedListener;
    private RoadWorkManager.RoadWorkListener roadWorkListener;
    private PAActiveRoadWorkManager.PAActiveRoadWorkListener paActiveRoadWorkListener;
    private PAPlannedRoadWorkManager.PAPlannedRoadWorkListener paPlannedRoadWorkListener;
    private ConstructionManager.ConstructionListener constructionListener;
    /**
     * The manager class is ClosuresManager (plural) while its nested type is ClosureListener
     * (singular); both names must be used exactly as written here.
     */
    private ClosuresManager.ClosureListener closureListener;
    private FutureClosureManager.FutureClosureListener futureClosureListener;
    private FutureConstructionManager.FutureConstructionListener futureConstructionListener;
    private SpecialEventManager.SpecialEventListener specialEventListener;
    private WeatherAlertManager.WeatherAlertListener weatherAlertListener;
    private ScenicBywaysManager.ScenicBywaysListener scenicBywaysListener;
    private RoadWeatherAlertManager.RoadWeatherAlertListener roadWeatherAlertListener;
    /**
     * Typed as PAWeatherStationManager.WeatherStationListener, the nested type of the PA manager.
     * It is separate from the listener given to WeatherStationManager in addFeatureListeners.
     */
    private PAWeatherStationManager.WeatherStationListener paWeatherStationListener;
    private TruckParkingManager.TruckParkingListener truckParkingListener;
    private TruckRestrictionManager.TruckRestrictionListener truckRestrictionListener;
    private RestrictionManager.RestrictionListener restrictionListener;
    private TruckRestManager.TruckRestListener truckRestListener;
    private TruckInspectionManager.TruckInspectionListener truckInspectionListener;
    private SeptaManager.SeptaListener septaListener;
    private ParkRideManager.ParkRideListener parkRideListener;
    private TruckRampManager.TruckRampListener truckRampListener;
    private MarineWeatherManager.MarineWeatherListener marineWeatherListener;
    private WeatherForecastManager.WeatherForecastListener weatherForecastListener;
    private MountainPassManager.MountainPassListener mountainPassListener;
    private RoundaboutManager.RoundaboutListener roundaboutListener;
    private AirportManager.AirportListener airportListener;
    private BridgeManager.BridgeListener bridgeListener;
    /**
     * The nested type is PublicRestListener, without "Area", although the manager is
     * PublicRestAreaManager.
     */
    private PublicRestAreaManager.PublicRestListener publicRestListener;
    private RestAreaManager.RestAreaListener restAreaListener;
    private TrackMyPlowManager.TrackMyPlowListener trackMyPlowListener;
    private OverDimensionalLoadManager.OverDimensionalLoadListener overDimensionalLoadListener;
    private EVChargingStationManager.EVChargingStationListener evChargingStationListener;
    private PenndotBridgeManager.PenndotBridgeListener penndotBridgeListener;
    private TollPlazaManager.TollPlazaListener tollPlazaListener;
    private ServicePlazaManager.ServicePlazaListener servicePlazaListener;
    /**
     * The last listener field; its registration is the final line of addFeatureListeners.
     */
    private RoadConditionManager.RoadConditionListener roadConditionListener;


    /**
     * Registers the listeners with each feature manager
     */
    private void addFeatureListeners(){
        // Every line follows one pattern: fetch the manager through getInstance() and pass it the
        // matching listener field. Because the managers are reached through getInstance() rather
        // than held here, these registrations do not depend on any state of this activity beyond
        // the listener fields themselves.
        TrafficIncidentManager.getInstance().addListener(trafficIncidentListener);
        TrafficPAIncidentManager.getInstance().addListener(trafficPAIncidentListener);
        TrafficCameraManager.getInstance().addListener(trafficCameraListener);
        PATrafficCameraManager.getInstance().addListener(paTrafficCameraListener);
        RadioEventManager.getInstance().addListener(radioEventListener);
        FerryManager.getInstance().addListener(ferryListener);
        FerryTerminalManager.getInstance().addListener(ferryTerminalListener);
        BorderWaitTimesManager.getInstance().addListener(borderWaitTimesListener);
        BorderCrossingManager.getInstance().addListener(borderCrossingListener);
        CongestionManager.getInstance().addListener(congestionListener);
        DetourManager.getInstance().addListener(detourListener);
        DrawbridgeManager.getInstance().addListener(drawbridgeListener);
        // Fields such as workZoneListener, weightRestrictionListener and welcomeCenterListener are
        // registered like the rest. A new feature needs a field of the manager's listener type
        // plus one line here.
        WorkZoneManager.getInstance().addListener(workZoneListener);
        WeightRestrictionManager.getInstance().addListener(weightRestrictionListener);
        HeightRestrictionManager.getInstance().addListener(heightRestrictionListener);
        BridgeRestrictionManager.getInstance().addListener(bridgeRestrictionListener);
        MessageSignsManager.getInstance().addListener(messageSignsListener);
        HazardManager.getInstance().addListener(hazardListener);
        TravelAdviceManager.getInstance().addListener(travelAdviceListener);
        SafetyMessageManager.getInstance().addListener(safetyMessageListener);
        VariableSpeedManager.getInstance().addListener(variableSpeedListener);
        SnowPlowManager.getInstance().addListener(snowplowListener);
        ExpressLanesManager.getInstance().addListener(expressLanesListener);
        AerodromesManager.getInstance().addListener(aerodromesListener);
        WelcomeCenterManager.getInstance().addListener(welcomeCenterListener);
        TowYardManager.getInstance().addListener(towYardListener);
        TowZoneManager.getInstance().addListener(towZoneListener);
        ParkwayManager.getInstance().addListener(parkwayListener);
        ForecastedDrivingConditionManager.getInstance().addListener(forecastedDrivingListener);
        ClosurePolylineManager.getInstance().addListener(closurePolylineListener);
        WinterRoadManager.getInstance().addListener(winterRoadListener);
        WinterRoadZoneManager.getInstance().addListener(winterRoadZoneListener);
        EvacuationRoutesManager.getInstance().addListener(evacuationRoutesListener);
        CurveSpeedManager.getInstance().addListener(curveSpeedListener);
        TrafficSpeedManager.getInstance().addListener(trafficSpeedListener);
        RoadWorkManager.getInstance().addListener(roadWorkListener);
        PAActiveRoadWorkManager.getInstance().addListener(paActiveRoadWorkListener);
        PAPlannedRoadWorkManager.getInstance().addListener(paPlannedRoadWorkListener);
        ConstructionManager.getInstance().addListener(constructionListener);
        ClosuresManager.getInstance().addListener(closureListener);
        FutureClosureManager.getInstance().addListener(futureClosureListener);
        FutureConstructionManager.getInstance().addListener(futureConstructionListener);
        SpecialEventManager.getInstance().addListener(specialEventListener);
        WeatherAlertManager.getInstance().addListener(weatherAlertListener);
        ScenicBywaysManager.getInstance().addListener(scenicBywaysListener);
        WeatherReportManager.getInstance().addListener(weatherReportListener);
        RoadWeatherAlertManager.getInstance().addListener(roadWeatherAlertListener);
        WeatherWarningManager.getInstance().addListener(weatherWarningListener);
        WildlifeAlertManager.getInstance().addListener(wildlifeAlertListener);
        WeatherIncidentManager.getInstance().addListener(weatherIncidentListener);
        WeatherStationManager.getInstance().addListener(weatherStationListener);
        PAWeatherStationManager.getInstance().addListener(paWeatherStationListener);
        TruckParkingManager.getInstance().addListener(truckParkingListener);
        TruckRestrictionManager.getInstance().addListener(truckRestrictionListener);
        RestrictionManager.getInstance().addListener(restrictionListener);
        TruckRestManager.getInstance().addListener(truckRestListener);
        TruckInspectionManager.getInstance().addListener(truckInspectionListener);
        SeptaManager.getInstance().addListener(septaListener);
        ParkRideManager.getInstance().addListener(parkRideListener);
        WeightStationManager.getInstance().addListener(weightStationListener);
        TruckRampManager.getInstance().addListener(truckRampListener);
        MarineWeatherManager.getInstance().addListener(marineWeatherListener);
        // The field passed to WreckhouseWindManager is named wreckWindListener, a shorter name
        // than the manager's.
        WreckhouseWindManager.getInstance().addListener(wreckWindListener);
        WeatherForecastManager.getInstance().addListener(weatherForecastListener);
        MountainPassManager.getInstance().addListener(mountainPassListener);
        RoundaboutManager.getInstance().addListener(roundaboutListener);
        AirportManager.getInstance().addListener(airportListener);
        BridgeManager.getInstance().addListener(bridgeListener);
        SeasonalLoadManager.getInstance().addListener(seasonalLoadListener);
        PublicRestAreaManager.getInstance().addListener(publicRestListener);
        RestAreaManager.getInstance().addListener(restAreaListener);
        TrackMyPlowManager.getInstance().addListener(trackMyPlowListener);
        OverDimensionalLoadManager.getInstance().addListener(overDimensionalLoadListener);
        EVChargingStationManager.getInstance().addListener(evChargingStationListener);
        PenndotBridgeManager.getInstance().addListener(penndotBridgeListener);
        TollPlazaManager.getInstance().addListener(tollPlazaListener);
        ServicePlazaManager.getInstance().addListener(servicePlazaListener);
        // Nothing runs after the registrations, so the method's only effect is that each manager
        // now holds its listener.
        RoadConditionManager.getInstance().addListener(roadConditionListener);

    }

    /**
     * Adds the marker icon of current location
     */
    private void initStaticLocationMarker(){
        // With no cached location the method does nothing: no marker is added and
        // staticLocationMarker keeps whatever it held before.
        if(CurrentLocation.getInstance().getCurrentLocation() != null) {
            MarkerOptions markerOptions = new MarkerOptions();
            // flat(false) keeps the icon facing the screen instead of lying on the map surface
            // when the map is tilted or rotated.
            markerOptions.flat(false);
            // Anchoring at (0.5, 0.5) puts the icon's centre on the position. The library default
            // is bottom-centre, which would draw a round location icon half an icon-height above
            // the true point.
            markerOptions.anchor(0.5f, 0.5f);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_current_location_red));
            // The position is rebuilt from the cached location's latitude and longitude, reading
            // CurrentLocation three times.
            markerOptions.position(new LatLng(CurrentLocation.getInstance().getCurrentLocation().getLatitude(), CurrentLocation.getInstance().getCurrentLocation().getLongitude()));
            // addMarker returns the marker now on the map, and it is stored in
            // staticLocationMarker. Calling this method again adds a second marker and replaces
            // the stored reference with the newest one.
            staticLocationMarker = mapView.addMarker(markerOptions);
        }
    }

    /**
     * Checks whether the moving bearing and the incident bearing point the same way
     * @param movingBearing bearing of recent move
     * @param incidentBearing bearing of the incident
     * @return true if two bearings are within ~ +-15
     */
    private boolean isParallel(double movingBearing, double incidentBearing) {
        // Adding 720 shifts the difference up by two full turns, so for bearings in [0, 360) the
        // difference falls in (360, 1080) and Java's % stays non-negative. Example: movingBearing
        // 350, incidentBearing 5 gives delta 1065.
        double delta = movingBearing - incidentBearing + 720;
        // Continuing the example, 1065 % 360 = 345. When inputs are far enough outside 0–360 that
        // delta is negative, % gives a negative remainder and abs flips it. The accept window
        // below is symmetric around 0 and 360, so the flip does not change the result.
        double parallaxity = Math.abs(delta % 360);
        // The result is true when the angle gap is at most 15 degrees either way across north;
        // both ends are inclusive. 345 from the example passes, because 350 and 5 are 15 degrees
        // apart. Moving 10 against incident 30 gives 700 % 360 = 340 and fails. Opposite
        // directions, 100 and 280, give 540 % 360 = 180 and fail.
        boolean isParallel = parallaxity <= 15 || parallaxity >= 345;
        // Logs at error level under the tag "checking" on every call, with the outcome and both
        // bearings, so the message appears whatever the outcome.
        Logger.e("checking", "isParallel:" + isParallel + ",movingBearing:" + movingBearing + ",incidentBearing:" + incidentBearing);

        return isParallel;
    }

    /**
     * Checks whether the moving bearing and the incident bearing point the same way
     * @param movingBearing bearing of recent move
     * @param incidentBearing bearing of the incident
     * @return true if two bearings are within ~ +-15
     */
    private boolean isParallelAlongPolyline(double movingBearing, double incidentBearing) {
        // Same arithmetic as isParallel. Example: movingBearing 90, incidentBearing 80 gives 730,
        // and 730 % 360 = 10, which lies within the 15-degree window. A bearing and its reverse,
        // such as 0 and 180, give 180 and are rejected, so direction of travel along the line
        // matters, not just the line itself.
        double delta = movingBearing - incidentBearing + 720;
        double parallaxity = Math.abs(delta % 360);
        // Like isParallel, both limits are inclusive, so a gap of exactly 15 or exactly 345 counts
        // as parallel.
        boolean isParallel = parallaxity <= 15 || parallaxity >= 345;
        // Uses the same tag and message format as isParallel, so log output does not show which of
        // the two methods produced a line.
        Logger.e("checking", "isParallel:" + isParallel + ",movingBearing:" + movingBearing + ",incidentBearing:" + incidentBearing);

        return isParallel;
    }

}

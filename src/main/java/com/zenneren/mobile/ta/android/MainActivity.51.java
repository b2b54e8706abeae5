/*
 * Takes single-record changes pushed by the server, each given as an integer type code and a JSON
 * string, and merges them into the shared cache held by the CurrentServerResponses singleton. For
 * each known code, the update method decodes the JSON with Gson into that type's model class. It
 * then finds the cached entry with the same key, swaps in the new record, writes the list back
 * through the singleton's setter and calls the no-argument change callback on the listener field
 * for that type. Those listener fields are the only state this class keeps; the record data itself
 * lives only in the singleton cache. A null payload, an unknown code, or a type whose cache has
 * not been filled yet leaves everything unchanged and notifies no one.
 */
package com.zenneren.mobile.ta.android;

import android.speech.tts.TextToSpeech;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.Aerodromes;
import com.zenneren.mobile.ta.android.json.Airport;
import com.zenneren.mobile.ta.android.json.BorderCrossing;
import com.zenneren.mobile.ta.android.json.BorderWaitTime;
import com.zenneren.mobile.ta.android.json.BorderWaitTimePort;
import com.zenneren.mobile.ta.android.json.Bridge;
import com.zenneren.mobile.ta.android.json.BridgeRestriction;
import com.zenneren.mobile.ta.android.json.Closure;
import com.zenneren.mobile.ta.android.json.Congestion;
import com.zenneren.mobile.ta.android.json.Construction;
import com.zenneren.mobile.ta.android.json.Drawbridge;
import com.zenneren.mobile.ta.android.json.EVChargingStation;
import com.zenneren.mobile.ta.android.json.ExpressLanes;
import com.zenneren.mobile.ta.android.json.Ferry;
import com.zenneren.mobile.ta.android.json.FerryTerminal;
import com.zenneren.mobile.ta.android.json.Hazard;
import com.zenneren.mobile.ta.android.json.HeightRestriction;
import com.zenneren.mobile.ta.android.json.Incidents;
import com.zenneren.mobile.ta.android.json.MarineWeather;
import com.zenneren.mobile.ta.android.json.MessageSigns;
import com.zenneren.mobile.ta.android.json.MountainPass;
import com.zenneren.mobile.ta.android.json.OldCurveSpeed;
import com.zenneren.mobile.ta.android.json.OverDimensionalLoad;
import com.zenneren.mobile.ta.android.json.PAActiveRoadWork;
import com.zenneren.mobile.ta.android.json.PAPlannedRoadWork;
import com.zenneren.mobile.ta.android.json.ParkRide;
import com.zenneren.mobile.ta.android.json.PenndotBridge;
import com.zenneren.mobile.ta.android.json.RadioEvent;
import com.zenneren.mobile.ta.android.json.RestArea;
import com.zenneren.mobile.ta.android.json.Restriction;
import com.zenneren.mobile.ta.android.json.RoadWeatherAlert;
import com.zenneren.mobile.ta.android.json.RoadWork;
import com.zenneren.mobile.ta.android.json.Roundabout;
import com.zenneren.mobile.ta.android.json.SafetyMessage;
import com.zenneren.mobile.ta.android.json.ScenicByways;
import com.zenneren.mobile.ta.android.json.SeasonalLoad;
import com.zenneren.mobile.ta.android.json.Septa;
import com.zenneren.mobile.ta.android.json.ServicePlaza;
import com.zenneren.mobile.ta.android.json.Snowplow;
import com.zenneren.mobile.ta.android.json.SpecialEvent;
import com.zenneren.mobile.ta.android.json.TollPlaza;
import com.zenneren.mobile.ta.android.json.TowYard;
import com.zenneren.mobile.ta.android.json.TowZone;
import com.zenneren.mobile.ta.android.json.TrackMyPlow;
import com.zenneren.mobile.ta.android.json.TrafficSpeed;
import com.zenneren.mobile.ta.android.json.TravelAdvice;
import com.zenneren.mobile.ta.android.json.TruckInspection;
import com.zenneren.mobile.ta.android.json.TruckParking;
import com.zenneren.mobile.ta.android.json.TruckRamp;
import com.zenneren.mobile.ta.android.json.TruckRest;
import com.zenneren.mobile.ta.android.json.TruckRestriction;
import com.zenneren.mobile.ta.android.json.VariableSpeed;
import com.zenneren.mobile.ta.android.json.WeatherAlert;
import com.zenneren.mobile.ta.android.json.WeatherClosure;
import com.zenneren.mobile.ta.android.json.WeatherForecast;
import com.zenneren.mobile.ta.android.json.WeatherIncident;
import com.zenneren.mobile.ta.android.json.WeatherReport;
import com.zenneren.mobile.ta.android.json.WeatherStation;
import com.zenneren.mobile.ta.android.json.WeatherWarning;
import com.zenneren.mobile.ta.android.json.WeightRestriction;
import com.zenneren.mobile.ta.android.json.WelcomeCenters;
import com.zenneren.mobile.ta.android.json.WildlifeAlert;
import com.zenneren.mobile.ta.android.json.WinterRoad;
import com.zenneren.mobile.ta.android.json.WorkZone;
import com.zenneren.mobile.ta.android.json.WreckedWind;
import com.zenneren.mobile.ta.android.managers.AerodromesManager;
import com.zenneren.mobile.ta.android.managers.AirportManager;
import com.zenneren.mobile.ta.android.managers.BorderCrossingManager;
import com.zenneren.mobile.ta.android.managers.BorderWaitTimesManager;
import com.zenneren.mobile.ta.android.managers.BridgeManager;
import com.zenneren.mobile.ta.android.managers.BridgeRestrictionManager;
import com.zenneren.mobile.ta.android.managers.ClosuresManager;
import com.zenneren.mobile.ta.android.managers.CongestionManager;
import com.zenneren.mobile.ta.android.managers.ConstructionManager;
import com.zenneren.mobile.ta.android.managers.CurveSpeedManager;
import com.zenneren.mobile.ta.android.managers.DrawbridgeManager;
import com.zenneren.mobile.ta.android.managers.EVChargingStationManager;
import com.zenneren.mobile.ta.android.managers.ExpressLanesManager;
import com.zenneren.mobile.ta.android.managers.FerryManager;
import com.zenneren.mobile.ta.android.managers.FerryTerminalManager;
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
import com.zenneren.mobile.ta.android.managers.PAWeatherStationManager;
import com.zenneren.mobile.ta.android.managers.ParkRideManager;
import com.zenneren.mobile.ta.android.managers.PenndotBridgeManager;
import com.zenneren.mobile.ta.android.managers.PublicRestAreaManager;
import com.zenneren.mobile.ta.android.managers.RadioEventManager;
import com.zenneren.mobile.ta.android.managers.RestAreaManager;
import com.zenneren.mobile.ta.android.managers.RestrictionManager;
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
import com.zenneren.mobile.ta.android.managers.WelcomeCenterManager;
import com.zenneren.mobile.ta.android.managers.WildlifeAlertManager;
import com.zenneren.mobile.ta.android.managers.WinterRoadManager;
import com.zenneren.mobile.ta.android.managers.WorkZoneManager;
import com.zenneren.mobile.ta.android.managers.WreckhouseWindManager;
import java.util.ArrayList;

/**
 * Activity that is registered for text-to-speech initialisation, maps SDK initialisation and
 * permission results, and that holds one listener reference per cached map data type. The private
 * update method below routes server-pushed record changes into the cache and then on to the
 * listener for that type.
 */
public class MainActivity extends BaseActivity implements
        TextToSpeech.OnInitListener,
        OnMapsSdkInitializedCallback,
        TsPermissions.PermissionCallbacks {

    /**
     * One listener reference per cached data type. Each field is read only inside the switch
     * below, and each is null-checked right before its callback. A field that was never set
     * therefore means that type's updates still reach the cache but trigger no callback.
     */
    private AerodromesManager.AerodromesListener aerodromesListener;
    private AirportManager.AirportListener airportListener;
    private BorderCrossingManager.BorderCrossingListener borderCrossingListener;
    private BorderWaitTimesManager.BorderWaitTimesListener borderWaitTimesListener;
    private BridgeManager.BridgeListener bridgeListener;
    private BridgeRestrictionManager.BridgeRestrictionListener bridgeRestrictionListener;
    private ClosuresManager.ClosureListener closureListener;
    private CongestionManager.CongestionListener congestionListener;
    private ConstructionManager.ConstructionListener constructionListener;
    private CurveSpeedManager.CurveSpeedListener curveSpeedListener;
    private DrawbridgeManager.DrawbridgeListener drawbridgeListener;
    private EVChargingStationManager.EVChargingStationListener evChargingStationListener;
    private ExpressLanesManager.ExpressLanesListener expressLanesListener;
    private FerryManager.FerryListener ferryListener;
    private FerryTerminalManager.FerryTerminalListener ferryTerminalListener;
    private FutureClosureManager.FutureClosureListener futureClosureListener;
    private FutureConstructionManager.FutureConstructionListener futureConstructionListener;
    private HazardManager.HazardListener hazardListener;
    private HeightRestrictionManager.HeightRestrictionListener heightRestrictionListener;
    private MarineWeatherManager.MarineWeatherListener marineWeatherListener;
    private MessageSignsManager.MessageSignsListener messageSignsListener;
    private MountainPassManager.MountainPassListener mountainPassListener;
    private OverDimensionalLoadManager.OverDimensionalLoadListener overDimensionalLoadListener;
    private PAActiveRoadWorkManager.PAActiveRoadWorkListener paActiveRoadWorkListener;
    private PAPlannedRoadWorkManager.PAPlannedRoadWorkListener paPlannedRoadWorkListener;
    /**
     * This listener type is nested in PAWeatherStationManager but has the simple name
     * WeatherStationListener, the same as the weatherStationListener field below. The two are
     * distinct types fed by different cases: code 108 reaches this one and code 77 reaches the
     * other.
     */
    private PAWeatherStationManager.WeatherStationListener paWeatherStationListener;
    private ParkRideManager.ParkRideListener parkRideListener;
    private PenndotBridgeManager.PenndotBridgeListener penndotBridgeListener;
    /**
     * Notified by case 26. That case updates the truck-rest list rather than a list of its own, so
     * this listener and truckRestListener both end up watching the same cached list, through codes
     * 26 and 22.
     */
    private PublicRestAreaManager.PublicRestListener publicRestListener;
    private RadioEventManager.RadioEventListener radioEventListener;
    private RestAreaManager.RestAreaListener restAreaListener;
    private RestrictionManager.RestrictionListener restrictionListener;
    private RoadWeatherAlertManager.RoadWeatherAlertListener roadWeatherAlertListener;
    private RoadWorkManager.RoadWorkListener roadWorkListener;
    private RoundaboutManager.RoundaboutListener roundaboutListener;
    private SafetyMessageManager.SafetyMessageListener safetyMessageListener;
    private ScenicBywaysManager.ScenicBywaysListener scenicBywaysListener;
    private SeasonalLoadManager.SeasonalLoadListener seasonalLoadListener;
    private SeptaManager.SeptaListener septaListener;
    private ServicePlazaManager.ServicePlazaListener servicePlazaListener;
    private SnowPlowManager.SnowPlowListener snowplowListener;
    private SpecialEventManager.SpecialEventListener specialEventListener;
    private TollPlazaManager.TollPlazaListener tollPlazaListener;
    private TowYardManager.TowYardListener towYardListener;
    private TowZoneManager.TowZoneListener towZoneListener;
    private TrackMyPlowManager.TrackMyPlowListener trackMyPlowListener;
    /**
     * Listener for the list behind getIncidents, updated by case 4.
     */
    private TrafficIncidentManager.TrafficIncidentListener trafficIncidentListener;
    /**
     * A different nested type with the same simple name as the field above, fed by case 106 from
     * the separate PA incident list. Both fields expose trafficIncidentChanged, so only the field
     * tells them apart.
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
    private WeatherClosureManager.WeatherClosureListener weatherClosureListener;
    private WeatherForecastManager.WeatherForecastListener weatherForecastListener;
    private WeatherIncidentManager.WeatherIncidentListener weatherIncidentListener;
    private WeatherReportManager.WeatherReportListener weatherReportListener;
    private WeatherStationManager.WeatherStationListener weatherStationListener;
    private WeatherWarningManager.WeatherWarningListener weatherWarningListener;
    private WeightRestrictionManager.WeightRestrictionListener weightRestrictionListener;
    private WelcomeCenterManager.WelcomeCenterListener welcomeCenterListener;
    private WildlifeAlertManager.WildlifeAlertListener wildlifeAlertListener;

    /*
     * Applies a changed record received from the server to the cached list of its type
     * and notifies the matching listener.
     */
    private void updateLocalCacheAndRefreshMarkers(int type, String data) {
        // A fresh Gson instance is built on every call, even when data is null and nothing else
        // happens. Every case parses with it. If the string is malformed JSON, fromJson throws
        // Gson's syntax exception out of this method before any list is touched, so the cache is
        // left exactly as it was.
        Gson gson = new Gson();
        // A null payload is ignored for every type code, known or not, so no getter, setter or
        // listener is reached.
        if (data != null) {
            // These two locals are declared outside the switch and used only by case 106. Every
            // other case declares its own locals inside its own braces.
            ArrayList<Incidents> paIncident;
            Incidents trafficPa;
            // Dispatch on the type code. Nearly every case runs the same steps: fetch the cached
            // list, skip the case if the list is null because nothing has been loaded for that
            // type, decode the JSON, check the key is present, replace the first cached entry
            // whose key matches, store the list back, and notify. Only an existing entry is ever
            // replaced. A record whose key matches nothing is not appended, yet the store-back and
            // the notification still run.
            switch (type) {
                // General traffic incidents, keyed by getID with equals. Example: cached [I1, I2,
                // I3] and an update for I2 gives [I1, I3, I2'], because the old entry is removed
                // and the new one appended. List order therefore shifts with every update, and
                // anything that relies on position must not assume it is stable.
                case 4: {
                    ArrayList<Incidents> incidentList = CurrentServerResponses.getInstance().getIncidents();
                    if (incidentList != null) {
                        // Decoding happens only after the cached list is known to exist, so an
                        // update for a type whose list is still null costs no parsing.
                        Incidents incident = gson.fromJson(data, Incidents.class);
                        // A decoded incident with a null ID stops the case here, with no
                        // store-back and no notification. This is the only guard against records
                        // that cannot be matched.
                        if (incident.getID() != null) {
                            // The loop removes from the very list it is iterating. The break right
                            // after add is required: if the for-each went on to its next step
                            // after remove, the iterator would throw
                            // ConcurrentModificationException. Because of the break, at most one
                            // entry is replaced even when several share the ID.
                            for (Incidents oldIncident : incidentList) {
                                if (incident.getID().equals(oldIncident.getID())) {
                                    incidentList.remove(oldIncident);
                                    incidentList.add(incident);
                                    break;
                                }
                            }
                            // Reached whether or not a match was found. When nothing matched, the
                            // same unchanged list is simply stored again.
                            CurrentServerResponses.getInstance().setIncidents(incidentList);
                            // The callback carries no data, so the updated record is available to
                            // the listener only through the cache. Storing the list first is what
                            // lets a listener that reads from the cache see the change.
                            if (trafficIncidentListener != null) {
                                trafficIncidentListener.trafficIncidentChanged();
                            }
                        }
                    }
                    break;
                }
                // Bridges are keyed by getName rather than an ID. If two cached bridges share a
                // name, only the first one found is ever replaced, and the second keeps its old
                // data permanently.
                case 115: {
                    ArrayList<Bridge> bridges = CurrentServerResponses.getInstance().getBridges();
                    if (bridges != null) {
                        Bridge obj = gson.fromJson(data, Bridge.class);
                        // A bridge decoded without a name is dropped here, with no store-back or
                        // notification.
                        if (obj.getName() != null) {
                            for (Bridge oldBridge : bridges) {
                                if (obj.getName().equals(oldBridge.getName())) {
                                    bridges.remove(oldBridge);
                                    bridges.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setBridges(bridges);
                            if (bridgeListener != null) {
                                bridgeListener.bridgeChanged();
                            }
                        }
                    }
                    break;
                }
                // Restrictions are keyed by getID and follow the common path: a null ID ends the
                // case early, and otherwise the first equal ID is swapped and restrictionListener
                // is told.
                case 107: {
                    ArrayList<Restriction> restrictions = CurrentServerResponses.getInstance().getRestrictions();
                    if (restrictions != null) {
                        Restriction obj = gson.fromJson(data, Restriction.class);
                        if (obj.getID() != null) {
                            for (Restriction oldRestriction : restrictions) {
                                if (obj.getID().equals(oldRestriction.getID())) {
                                    restrictions.remove(oldRestriction);
                                    restrictions.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setRestrictions(restrictions);
                            if (restrictionListener != null) {
                                restrictionListener.restrictionChanged();
                            }
                        }
                    }
                    break;
                }
                // Airports are matched by name, like bridges. For example, an update named X
                // replaces the first cached airport named X and appends it to the end of the list.
                // An update with an unknown name leaves the list as it was, but airportListener is
                // still called.
                case 114: {
                    ArrayList<Airport> airports = CurrentServerResponses.getInstance().getAirports();
                    if (airports != null) {
                        Airport airport = gson.fromJson(data, Airport.class);
                        if (airport.getName() != null) {
                            for (Airport oldAirport : airports) {
                                if (airport.getName().equals(oldAirport.getName())) {
                                    airports.remove(oldAirport);
                                    airports.add(airport);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setAirports(airports);
                            if (airportListener != null) {
                                airportListener.airportChanged();
                            }
                        }
                    }
                    break;
                }
                // Bridge restrictions are keyed by getID. They sit in their own list, separate
                // from both the bridges of case 115 and the height restrictions of case 109, and
                // have their own listener.
                case 87: {
                    ArrayList<BridgeRestriction> bridgeRestrictions = CurrentServerResponses.getInstance().getBridgeRestrictions();
                    if (bridgeRestrictions != null) {
                        BridgeRestriction obj = gson.fromJson(data, BridgeRestriction.class);
                        if (obj.getID() != null) {
                            for (BridgeRestriction oldBridgeRestrictions : bridgeRestrictions) {
                                if (obj.getID().equals(oldBridgeRestrictions.getID())) {
                                    bridgeRestrictions.remove(oldBridgeRestrictions);
                                    bridgeRestrictions.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setBridgeRestrictions(bridgeRestrictions);
                            if (bridgeRestrictionListener != null) {
                                bridgeRestrictionListener.bridgeRestrictionChanged();
                            }
                        }
                    }
                    break;
                }
                // Truck restrictions are keyed by getID and use the same remove, append, break
                // sequence as the other ID-keyed cases.
                case 16: {
                    ArrayList<TruckRestriction> truckRestrictions = CurrentServerResponses.getInstance().getTruckRestrictions();
                    if (truckRestrictions != null) {
                        TruckRestriction obj = gson.fromJson(data, TruckRestriction.class);
                        if (obj.getID() != null) {
                            for (TruckRestriction oldTruckRestriction : truckRestrictions) {
                                if (obj.getID().equals(oldTruckRestriction.getID())) {
                                    truckRestrictions.remove(oldTruckRestriction);
                                    truckRestrictions.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setTruckRestrictions(truckRestrictions);
                            if (truckRestrictionListener != null) {
                                truckRestrictionListener.truckRestrictionChanged();
                            }
                        }
                    }
                    break;
                }
                // Truck parking is keyed by getName. The getter and setter are the plural
                // getTruckParkings and setTruckParkings, while the local holding the list has a
                // singular name.
                case 15: {
                    ArrayList<TruckParking> truckParking = CurrentServerResponses.getInstance().getTruckParkings();
                    if (truckParking != null) {
                        TruckParking obj = gson.fromJson(data, TruckParking.class);
                        if (obj.getName() != null) {
                            for (TruckParking oldTruckParking : truckParking) {
                                if (obj.getName().equals(oldTruckParking.getName())) {
                                    truckParking.remove(oldTruckParking);
                                    truckParking.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setTruckParkings(truckParking);
                            if (truckParkingListener != null) {
                                truckParkingListener.truckParkingChanged();
                            }
                        }
                    }
                    break;
                }
                // Truck rests are keyed by getName. Case 26 further down reads and writes this
                // same list through getTruckRests and setTruckRests. A change arriving under
                // either code therefore lands here, but only the listener tied to that code is
                // called.
                case 22: {
                    ArrayList<TruckRest> truckRest = CurrentServerResponses.getInstance().getTruckRests();
                    if (truckRest != null) {
                        TruckRest obj = gson.fromJson(data, TruckRest.class);
                        if (obj.getName() != null) {
                            for (TruckRest oldTruckRest : truckRest) {
                                if (obj.getName().equals(oldTruckRest.getName())) {
                                    truckRest.remove(oldTruckRest);
                                    truckRest.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setTruckRests(truckRest);
                            if (truckRestListener != null) {
                                truckRestListener.truckRestChanged();
                            }
                        }
                    }
                    break;
                }
                // Road works are keyed by getID. This list is separate from both the PA active and
                // the PA planned road-work lists of cases 104 and 105.
                case 17: {
                    ArrayList<RoadWork> Roadworks = CurrentServerResponses.getInstance().getRoadWorks();
                    if (Roadworks != null) {
                        RoadWork roadWork = gson.fromJson(data, RoadWork.class);
                        if (roadWork.getID() != null) {
                            for (RoadWork oldRoadWork : Roadworks) {
                                if (roadWork.getID().equals(oldRoadWork.getID())) {
                                    Roadworks.remove(oldRoadWork);
                                    Roadworks.add(roadWork);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setRoadWorks(Roadworks);
                            if (roadWorkListener != null) {
                                roadWorkListener.roadWorkChanged();
                            }
                        }
                    }
                    break;
                }
                // PA incidents are decoded into the same Incidents class as case 4 but applied to
                // a separate list obtained from getPaIncidents. IDs are compared only within this
                // list, so an ID that also exists in the general incident list is left alone
                // there.
                case 106: {
                    paIncident = CurrentServerResponses.getInstance().getPaIncidents();
                    if (paIncident != null) {
                        // Uses the two locals declared before the switch instead of block-scoped
                        // ones. The remaining steps match case 4.
                        trafficPa = gson.fromJson(data, Incidents.class);
                        if (trafficPa.getID() != null) {
                            for (Incidents oldIncident : paIncident) {
                                if (trafficPa.getID().equals(oldIncident.getID())) {
                                    paIncident.remove(oldIncident);
                                    paIncident.add(trafficPa);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setPaIncidents(paIncident);
                            // Goes to trafficPAIncidentListener, not trafficIncidentListener, even
                            // though the method name is the same.
                            if (trafficPAIncidentListener != null) {
                                trafficPAIncidentListener.trafficIncidentChanged();
                            }
                        }
                    }
                    break;
                }
                // Construction records are keyed by getID. Case 218 decodes the same Construction
                // class but updates the separate future-construction list, so one JSON shape can
                // land in either list depending only on the code.
                case 18: {
                    ArrayList<Construction> constructions = CurrentServerResponses.getInstance().getConstructions();
                    if (constructions != null) {
                        Construction obj = gson.fromJson(data, Construction.class);
                        if (obj.getID() != null) {
                            for (Construction oldConstruction : constructions) {
                                if (obj.getID().equals(oldConstruction.getID())) {
                                    constructions.remove(oldConstruction);
                                    constructions.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setConstructions(constructions);
                            if (constructionListener != null) {
                                constructionListener.constructionChanged();
                            }
                        }
                    }
                    break;
                }
                // Ferries are keyed by getId, spelled with a lower-case d, unlike incidents and
                // restrictions. Each model class has its own accessor, so the key method must be
                // checked per type when adding a case.
                case 11: {
                    ArrayList<Ferry> ferryList = CurrentServerResponses.getInstance().getFerries();
                    if (ferryList != null) {
                        Ferry ferry = gson.fromJson(data, Ferry.class);
                        if (ferry.getId() != null) {
                            for (Ferry oldFerry : ferryList) {
                                if (ferry.getId().equals(oldFerry.getId())) {
                                    ferryList.remove(oldFerry);
                                    ferryList.add(ferry);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setFerries(ferryList);
                            if (ferryListener != null) {
                                ferryListener.ferryChanged();
                            }
                        }
                    }
                    break;
                }
                // Snowplows are matched by getVehicleID. A position update for a vehicle already
                // cached replaces that entry. An update for a vehicle not yet in the list is
                // dropped, yet snowplowListener still fires.
                case 14: {
                    ArrayList<Snowplow> snowPlows = CurrentServerResponses.getInstance().getSnowPlows();
                    if (snowPlows != null) {
                        Snowplow obj = gson.fromJson(data, Snowplow.class);
                        if (obj.getVehicleID() != null) {
                            for (Snowplow oldSnowPlow : snowPlows) {
                                if (obj.getVehicleID().equals(oldSnowPlow.getVehicleID())) {
                                    snowPlows.remove(oldSnowPlow);
                                    snowPlows.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setSnowPlows(snowPlows);
                            if (snowplowListener != null) {
                                snowplowListener.snowplowChanged();
                            }
                        }
                    }
                    break;
                }
                // Track-my-plow records are also matched by getVehicleID but live in their own
                // list with their own listener. The same vehicle can appear in both this list and
                // the snowplow list, and each is updated only by its own code.
                case 25: {
                    ArrayList<TrackMyPlow> trackMyPlows = CurrentServerResponses.getInstance().getTrackMyPlows();
                    if (trackMyPlows != null) {
                        TrackMyPlow obj = gson.fromJson(data, TrackMyPlow.class);
                        if (obj.getVehicleID() != null) {
                            for (TrackMyPlow oldTrackMyPlows : trackMyPlows) {
                                if (obj.getVehicleID().equals(oldTrackMyPlows.getVehicleID())) {
                                    trackMyPlows.remove(oldTrackMyPlows);
                                    trackMyPlows.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setTrackMyPlows(trackMyPlows);
                            if (trackMyPlowListener != null) {
                                trackMyPlowListener.trackMyPlowChanged();
                            }
                        }
                    }
                    break;
                }
                // Toll plazas are keyed by getId. A decoded plaza with a null id ends the case
                // without storing or notifying.
                case 101: {
                    ArrayList<TollPlaza> tollPlazas = CurrentServerResponses.getInstance().getTollPlazas();
                    if (tollPlazas != null) {
                        TollPlaza obj = gson.fromJson(data, TollPlaza.class);
                        if (obj.getId() != null) {
                            for (TollPlaza oldTollPlaza : tollPlazas) {
                                if (obj.getId().equals(oldTollPlaza.getId())) {
                                    tollPlazas.remove(oldTollPlaza);
                                    tollPlazas.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setTollPlazas(tollPlazas);
                            if (tollPlazaListener != null) {
                                tollPlazaListener.tollPlazaChanged();
                            }
                        }
                    }
                    break;
                }
                // Service plazas follow the same pattern as toll plazas, keyed by getId, but with
                // their own list and servicePlazaListener.
                case 102: {
                    ArrayList<ServicePlaza> servicePlazas = CurrentServerResponses.getInstance().getServicePlazas();
                    if (servicePlazas != null) {
                        ServicePlaza obj = gson.fromJson(data, ServicePlaza.class);
                        if (obj.getId() != null) {
                            for (ServicePlaza oldServicePlaza : servicePlazas) {
                                if (obj.getId().equals(oldServicePlaza.getId())) {
                                    servicePlazas.remove(oldServicePlaza);
                                    servicePlazas.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setServicePlazas(servicePlazas);
                            if (servicePlazaListener != null) {
                                servicePlazaListener.servicePlazaChanged();
                            }
                        }
                    }
                    break;
                }
                // Radio events are keyed by getID and notify radioEventListener after the list is
                // stored back.
                case 91: {
                    ArrayList<RadioEvent> radioEvents = CurrentServerResponses.getInstance().getRadioEvents();
                    if (radioEvents != null) {
                        RadioEvent obj = gson.fromJson(data, RadioEvent.class);
                        if (obj.getID() != null) {
                            for (RadioEvent oldRadioEvent : radioEvents) {
                                if (obj.getID().equals(oldRadioEvent.getID())) {
                                    radioEvents.remove(oldRadioEvent);
                                    radioEvents.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setRadioEvents(radioEvents);
                            if (radioEventListener != null) {
                                radioEventListener.radioEventChanged();
                            }
                        }
                    }
                    break;
                }
                // Codes 21 and 78 fall through to one block. Both update the same truck-inspection
                // list, keyed by getName, and call the same listener. The code value is not kept,
                // so nothing afterwards can tell which of the two codes produced a change.
                case 21:
                case 78: {
                    ArrayList<TruckInspection> truckInspections = CurrentServerResponses.getInstance().getTruckInspections();
                    if (truckInspections != null) {
                        TruckInspection obj = gson.fromJson(data, TruckInspection.class);
                        if (obj.getName() != null) {
                            for (TruckInspection oldTruckInspection : truckInspections) {
                                if (obj.getName().equals(oldTruckInspection.getName())) {
                                    truckInspections.remove(oldTruckInspection);
                                    truckInspections.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setTruckInspections(truckInspections);
                            if (truckInspectionListener != null) {
                                truckInspectionListener.truckInspectionChanged();
                            }
                        }
                    }
                    break;
                }
                // Roundabouts are keyed by getName. A decoded roundabout with a null name ends the
                // case early, with no store-back and no callback.
                case 24: {
                    ArrayList<Roundabout> roundabouts = CurrentServerResponses.getInstance().getRoundabouts();
                    if (roundabouts != null) {
                        Roundabout obj = gson.fromJson(data, Roundabout.class);
                        if (obj.getName() != null) {
                            for (Roundabout oldRoundabout : roundabouts) {
                                if (obj.getName().equals(oldRoundabout.getName())) {
                                    roundabouts.remove(oldRoundabout);
                                    roundabouts.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setRoundabouts(roundabouts);
                            if (roundaboutListener != null) {
                                roundaboutListener.roundaboutChanged();
                            }
                        }
                    }
                    break;
                }
                // Seasonal loads are matched by getSegmentName. Example: cached segments [S1, S2]
                // and an update for S1 give [S2, S1'], the replaced segment moving to the end.
                case 23: {
                    ArrayList<SeasonalLoad> seasonalLoads = CurrentServerResponses.getInstance().getSeasonalLoads();
                    if (seasonalLoads != null) {
                        SeasonalLoad obj = gson.fromJson(data, SeasonalLoad.class);
                        if (obj.getSegmentName() != null) {
                            for (SeasonalLoad oldSeasonalLoads : seasonalLoads) {
                                if (obj.getSegmentName().equals(oldSeasonalLoads.getSegmentName())) {
                                    seasonalLoads.remove(oldSeasonalLoads);
                                    seasonalLoads.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setSeasonalLoads(seasonalLoads);
                            if (seasonalLoadListener != null) {
                                seasonalLoadListener.seasonalLoadChanged();
                            }
                        }
                    }
                    break;
                }
                // Message signs are keyed by getId. The list is read and written through
                // getMessageSignsArrayList and setMessageSignsArrayList, not a plural getter like
                // most other types.
                case 13: {
                    ArrayList<MessageSigns> messageSigns = CurrentServerResponses.getInstance().getMessageSignsArrayList();
                    if (messageSigns != null) {
                        MessageSigns obj = gson.fromJson(data, MessageSigns.class);
                        if (obj.getId() != null) {
                            for (MessageSigns oldMessageSigns : messageSigns) {
                                if (obj.getId().equals(oldMessageSigns.getId())) {
                                    messageSigns.remove(oldMessageSigns);
                                    messageSigns.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setMessageSignsArrayList(messageSigns);
                            if (messageSignsListener != null) {
                                messageSignsListener.messageSignsChanged();
                            }
                        }
                    }
                    break;
                }
                // Special events are keyed by getID and notify specialEventListener once the list
                // is stored back.
                case 67: {
                    ArrayList<SpecialEvent> specialEvents = CurrentServerResponses.getInstance().getSpecialEvents();
                    if (specialEvents != null) {
                        SpecialEvent obj = gson.fromJson(data, SpecialEvent.class);
                        if (obj.getID() != null) {
                            for (SpecialEvent oldEvent : specialEvents) {
                                if (obj.getID().equals(oldEvent.getID())) {
                                    specialEvents.remove(oldEvent);
                                    specialEvents.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setSpecialEvents(specialEvents);
                            if (specialEventListener != null) {
                                specialEventListener.specialEventChanged();
                            }
                        }
                    }
                    break;
                }
                // Current closures are keyed by getID. Case 86 decodes the same Closure class into
                // a different list, so which list changes depends only on the code.
                case 66: {
                    ArrayList<Closure> closures = CurrentServerResponses.getInstance().getClosures();
                    if (closures != null) {
                        Closure obj = gson.fromJson(data, Closure.class);
                        if (obj.getID() != null) {
                            for (Closure oldClosure : closures) {
                                if (obj.getID().equals(oldClosure.getID())) {
                                    closures.remove(oldClosure);
                                    closures.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setClosures(closures);
                            if (closureListener != null) {
                                closureListener.closureChanged();
                            }
                        }
                    }
                    break;
                }
                // Border wait times are cached as one BorderWaitTime object that wraps a list of
                // ports, so this update works one level down. Both the wrapper and its port list
                // must be non-null, ports are matched by getBorder, and the wrapper is what gets
                // stored back.
                case 12: {
                    BorderWaitTime borderWaitTimes = CurrentServerResponses.getInstance().getBorderWaitTime();
                    if (borderWaitTimes != null) {
                        ArrayList<BorderWaitTimePort> borderPorts = borderWaitTimes.getPort();
                        if (borderPorts != null) {
                            // Parsing happens only once both the wrapper and its port list exist,
                            // so nothing is decoded while border data has not been loaded.
                            BorderWaitTimePort obj = gson.fromJson(data, BorderWaitTimePort.class);
                            // A port decoded with a null border value is ignored entirely.
                            if (obj.getBorder() != null) {
                                for (BorderWaitTimePort oldBorderWaitTimes : borderPorts) {
                                    if (obj.getBorder().equals(oldBorderWaitTimes.getBorder())) {
                                        borderPorts.remove(oldBorderWaitTimes);
                                        borderPorts.add(obj);
                                        break;
                                    }
                                }
                                // Only the wrapper is stored back. The port replacement reaches
                                // the cache only through the list that getPort returned.
                                CurrentServerResponses.getInstance().setBorderWaitTime(borderWaitTimes);
                                if (borderWaitTimesListener != null) {
                                    borderWaitTimesListener.borderWaitTimesChanged();
                                }
                            }
                        }
                    }
                    break;
                }
                // Weather alerts are keyed by getID, with the usual null-ID early exit.
                case 68: {
                    ArrayList<WeatherAlert> weatherAlerts = CurrentServerResponses.getInstance().getWeatherAlerts();
                    if (weatherAlerts != null) {
                        WeatherAlert obj = gson.fromJson(data, WeatherAlert.class);
                        if (obj.getID() != null) {
                            for (WeatherAlert oldWeatherAlerts : weatherAlerts) {
                                if (obj.getID().equals(oldWeatherAlerts.getID())) {
                                    weatherAlerts.remove(oldWeatherAlerts);
                                    weatherAlerts.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setWeatherAlerts(weatherAlerts);
                            if (weatherAlertListener != null) {
                                weatherAlertListener.weatherAlertChanged();
                            }
                        }
                    }
                    break;
                }
                // Traffic speed is the one case that checks only that decoding produced a non-null
                // object, instead of checking a key for null. Ids are compared with ==. As with
                // the others, an id that matches no cached entry still leads to store-back and
                // notification.
                case 118: {
                    ArrayList<TrafficSpeed> trafficSpeeds = CurrentServerResponses.getInstance().getTrafficSpeeds();
                    if (trafficSpeeds != null) {
                        TrafficSpeed obj = gson.fromJson(data, TrafficSpeed.class);
                        if (obj != null) {
                            for (TrafficSpeed oldTrafficSpeeds : trafficSpeeds) {
                                // This comparison uses == on the getId results rather than equals.
                                if (obj.getId() == oldTrafficSpeeds.getId()) {
                                    trafficSpeeds.remove(oldTrafficSpeeds);
                                    trafficSpeeds.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setTrafficSpeeds(trafficSpeeds);
                            if (trafficSpeedListener != null) {
                                trafficSpeedListener.trafficSpeedChanged();
                            }
                        }
                    }
                    break;
                }
                // Express lanes are keyed by getId. A null id stops the case before any change or
                // callback.
                case 70: {
                    ArrayList<ExpressLanes> expressLanes = CurrentServerResponses.getInstance().getExpressLanes();
                    if (expressLanes != null) {
                        ExpressLanes obj = gson.fromJson(data, ExpressLanes.class);
                        if (obj.getId() != null) {
                            for (ExpressLanes oldExpressLanes : expressLanes) {
                                if (obj.getId().equals(oldExpressLanes.getId())) {
                                    expressLanes.remove(oldExpressLanes);
                                    expressLanes.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setExpressLanes(expressLanes);
                            if (expressLanesListener != null) {
                                expressLanesListener.expressLanesChanged();
                            }
                        }
                    }
                    break;
                }
                // Aerodromes have no key check at all. The decoded object is used directly, and
                // ids are compared with ==. Cases 72, 73, 27, 219, 220 and 79 have the same shape.
                case 71: {
                    ArrayList<Aerodromes> aerodromes = CurrentServerResponses.getInstance().getAerodromes();
                    if (aerodromes != null) {
                        Aerodromes obj = gson.fromJson(data, Aerodromes.class);
                        // With no key guard, the loop runs for any decoded record. When no id
                        // matches, the list goes through unchanged and aerodromesListener is still
                        // called.
                        for (Aerodromes oldAerodromes : aerodromes) {
                            if (obj.getId() == oldAerodromes.getId()) {
                                aerodromes.remove(oldAerodromes);
                                aerodromes.add(obj);
                                break;
                            }
                        }
                        CurrentServerResponses.getInstance().setAerodromes(aerodromes);
                        if (aerodromesListener != null) {
                            aerodromesListener.aerodromesChanged();
                        }
                    }
                    break;
                }
                // Tow zones use the unguarded == id match. A change for an unknown zone notifies
                // towZoneListener without changing the list.
                case 72: {
                    ArrayList<TowZone> towZones = CurrentServerResponses.getInstance().getTowZones();
                    if (towZones != null) {
                        TowZone obj = gson.fromJson(data, TowZone.class);
                        for (TowZone oldTowZones : towZones) {
                            if (obj.getId() == oldTowZones.getId()) {
                                towZones.remove(oldTowZones);
                                towZones.add(obj);
                                break;
                            }
                        }
                        CurrentServerResponses.getInstance().setTowZones(towZones);
                        if (towZoneListener != null) {
                            towZoneListener.towZoneChanged();
                        }
                    }
                    break;
                }
                // Tow yards follow the same unguarded pattern as tow zones, with their own list
                // and listener.
                case 73: {
                    ArrayList<TowYard> towYards = CurrentServerResponses.getInstance().getTowYards();
                    if (towYards != null) {
                        TowYard obj = gson.fromJson(data, TowYard.class);
                        for (TowYard oldTowYards : towYards) {
                            if (obj.getId() == oldTowYards.getId()) {
                                towYards.remove(oldTowYards);
                                towYards.add(obj);
                                break;
                            }
                        }
                        CurrentServerResponses.getInstance().setTowYards(towYards);
                        if (towYardListener != null) {
                            towYardListener.towYardChanged();
                        }
                    }
                    break;
                }
                // Weather forecasts are keyed by getId with equals and the usual null-id exit.
                case 83: {
                    ArrayList<WeatherForecast> weatherForecasts = CurrentServerResponses.getInstance().getWeatherForecasts();
                    if (weatherForecasts != null) {
                        WeatherForecast obj = gson.fromJson(data, WeatherForecast.class);
                        if (obj.getId() != null) {
                            for (WeatherForecast oldWeatherForecasts : weatherForecasts) {
                                if (obj.getId().equals(oldWeatherForecasts.getId())) {
                                    weatherForecasts.remove(oldWeatherForecasts);
                                    weatherForecasts.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setWeatherForecasts(weatherForecasts);
                            if (weatherForecastListener != null) {
                                weatherForecastListener.weatherForecastChanged();
                            }
                        }
                    }
                    break;
                }
                // Curve speeds are cached as OldCurveSpeed records under getCurveSpeeds, matched
                // by getObjectID, and notify curveSpeedListener. The model class, the key and the
                // cache accessor all carry different names from each other.
                case 99: {
                    ArrayList<OldCurveSpeed> curveSpeeds = CurrentServerResponses.getInstance().getCurveSpeeds();
                    if (curveSpeeds != null) {
                        OldCurveSpeed obj = gson.fromJson(data, OldCurveSpeed.class);
                        if (obj.getObjectID() != null) {
                            for (OldCurveSpeed oldCurveSpeeds : curveSpeeds) {
                                if (obj.getObjectID().equals(oldCurveSpeeds.getObjectID())) {
                                    curveSpeeds.remove(oldCurveSpeeds);
                                    curveSpeeds.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setCurveSpeeds(curveSpeeds);
                            if (curveSpeedListener != null) {
                                curveSpeedListener.curveSpeedChanged();
                            }
                        }
                    }
                    break;
                }
                // Variable speed records are keyed by getId. The loop swaps the first match and
                // appends it, so a sign that changes often tends to drift to the end of the list.
                case 98: {
                    ArrayList<VariableSpeed> variableSpeeds = CurrentServerResponses.getInstance().getVariableSpeeds();
                    if (variableSpeeds != null) {
                        VariableSpeed obj = gson.fromJson(data, VariableSpeed.class);
                        if (obj.getId() != null) {
                            for (VariableSpeed oldVariableSpeeds : variableSpeeds) {
                                if (obj.getId().equals(oldVariableSpeeds.getId())) {
                                    variableSpeeds.remove(oldVariableSpeeds);
                                    variableSpeeds.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setVariableSpeeds(variableSpeeds);
                            if (variableSpeedListener != null) {
                                variableSpeedListener.variableSpeedChanged();
                            }
                        }
                    }
                    break;
                }
                // Weight restrictions are keyed by getID. They are kept apart from the bridge,
                // height and truck restriction lists, each of which has its own code.
                case 76: {
                    ArrayList<WeightRestriction> weightRestrictions = CurrentServerResponses.getInstance().getWeightRestrictions();
                    if (weightRestrictions != null) {
                        WeightRestriction obj = gson.fromJson(data, WeightRestriction.class);
                        if (obj.getID() != null) {
                            for (WeightRestriction oldWeightRestrictions : weightRestrictions) {
                                if (obj.getID().equals(oldWeightRestrictions.getID())) {
                                    weightRestrictions.remove(oldWeightRestrictions);
                                    weightRestrictions.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setWeightRestrictions(weightRestrictions);
                            if (weightRestrictionListener != null) {
                                weightRestrictionListener.weightRestrictionChanged();
                            }
                        }
                    }
                    break;
                }
                // Rest areas use the unguarded == id match. This list is separate from the
                // truck-rest list that codes 22 and 26 share.
                case 27: {
                    ArrayList<RestArea> restAreas = CurrentServerResponses.getInstance().getRestAreas();
                    if (restAreas != null) {
                        RestArea obj = gson.fromJson(data, RestArea.class);
                        for (RestArea oldRestAreas : restAreas) {
                            if (obj.getId() == oldRestAreas.getId()) {
                                restAreas.remove(oldRestAreas);
                                restAreas.add(obj);
                                break;
                            }
                        }
                        CurrentServerResponses.getInstance().setRestAreas(restAreas);
                        if (restAreaListener != null) {
                            restAreaListener.restAreaChanged();
                        }
                    }
                    break;
                }
                // Weather incidents are keyed by getID, with their own list and listener.
                case 69: {
                    ArrayList<WeatherIncident> weatherIncidents = CurrentServerResponses.getInstance().getWeatherIncidents();
                    if (weatherIncidents != null) {
                        WeatherIncident obj = gson.fromJson(data, WeatherIncident.class);
                        if (obj.getID() != null) {
                            for (WeatherIncident oldWeatherIncidents : weatherIncidents) {
                                if (obj.getID().equals(oldWeatherIncidents.getID())) {
                                    weatherIncidents.remove(oldWeatherIncidents);
                                    weatherIncidents.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setWeatherIncidents(weatherIncidents);
                            if (weatherIncidentListener != null) {
                                weatherIncidentListener.weatherIncidentChanged();
                            }
                        }
                    }
                    break;
                }
                // Weather warnings are keyed by getId, with the lower-case d used by the newer
                // types, rather than getID.
                case 117: {
                    ArrayList<WeatherWarning> weatherWarnings = CurrentServerResponses.getInstance().getWeatherWarnings();
                    if (weatherWarnings != null) {
                        WeatherWarning obj = gson.fromJson(data, WeatherWarning.class);
                        if (obj.getId() != null) {
                            for (WeatherWarning oldWeatherWarnings : weatherWarnings) {
                                if (obj.getId().equals(oldWeatherWarnings.getId())) {
                                    weatherWarnings.remove(oldWeatherWarnings);
                                    weatherWarnings.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setWeatherWarnings(weatherWarnings);
                            if (weatherWarningListener != null) {
                                weatherWarningListener.weatherWarningChanged();
                            }
                        }
                    }
                    break;
                }
                // Weather closures are keyed by getId. They live apart from the road closures of
                // cases 66 and 86.
                case 119: {
                    ArrayList<WeatherClosure> weatherClosures = CurrentServerResponses.getInstance().getWeatherClosures();
                    if (weatherClosures != null) {
                        WeatherClosure obj = gson.fromJson(data, WeatherClosure.class);
                        if (obj.getId() != null) {
                            for (WeatherClosure oldWeatherClosures : weatherClosures) {
                                if (obj.getId().equals(oldWeatherClosures.getId())) {
                                    weatherClosures.remove(oldWeatherClosures);
                                    weatherClosures.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setWeatherClosures(weatherClosures);
                            if (weatherClosureListener != null) {
                                weatherClosureListener.weatherClosureChanged();
                            }
                        }
                    }
                    break;
                }
                // Weather stations are keyed by getID. Case 108 decodes the same WeatherStation
                // class into the separate PA list.
                case 77: {
                    ArrayList<WeatherStation> weatherStations = CurrentServerResponses.getInstance().getWeatherStations();
                    if (weatherStations != null) {
                        WeatherStation obj = gson.fromJson(data, WeatherStation.class);
                        if (obj.getID() != null) {
                            for (WeatherStation oldWeatherStations : weatherStations) {
                                if (obj.getID().equals(oldWeatherStations.getID())) {
                                    weatherStations.remove(oldWeatherStations);
                                    weatherStations.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setWeatherStations(weatherStations);
                            if (weatherStationListener != null) {
                                weatherStationListener.weatherStationChanged();
                            }
                        }
                    }
                    break;
                }
                // Weather reports are keyed by getId and notify weatherReportListener.
                case 120: {
                    ArrayList<WeatherReport> weatherReports = CurrentServerResponses.getInstance().getWeatherReports();
                    if (weatherReports != null) {
                        WeatherReport obj = gson.fromJson(data, WeatherReport.class);
                        if (obj.getId() != null) {
                            for (WeatherReport oldWeatherReports : weatherReports) {
                                if (obj.getId().equals(oldWeatherReports.getId())) {
                                    weatherReports.remove(oldWeatherReports);
                                    weatherReports.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setWeatherReports(weatherReports);
                            if (weatherReportListener != null) {
                                weatherReportListener.weatherReportChanged();
                            }
                        }
                    }
                    break;
                }
                // Park-and-ride records use the unguarded == id match. A change for an unknown lot
                // still calls parkRideListener.
                case 219: {
                    ArrayList<ParkRide> parkRides = CurrentServerResponses.getInstance().getParkRides();
                    if (parkRides != null) {
                        ParkRide obj = gson.fromJson(data, ParkRide.class);
                        for (ParkRide oldParkRides : parkRides) {
                            if (obj.getId() == oldParkRides.getId()) {
                                parkRides.remove(oldParkRides);
                                parkRides.add(obj);
                                break;
                            }
                        }
                        CurrentServerResponses.getInstance().setParkRides(parkRides);
                        if (parkRideListener != null) {
                            parkRideListener.parkRideChanged();
                        }
                    }
                    break;
                }
                // Future closures use the Closure class, like case 66, but are read and written
                // through getFutureClosures and setFutureClosures. A record with the same ID in
                // both lists is therefore updated only in whichever list its code names.
                case 86: {
                    ArrayList<Closure> futureClosures = CurrentServerResponses.getInstance().getFutureClosures();
                    if (futureClosures != null) {
                        Closure obj = gson.fromJson(data, Closure.class);
                        if (obj.getID() != null) {
                            for (Closure oldFutureClosure : futureClosures) {
                                if (obj.getID().equals(oldFutureClosure.getID())) {
                                    futureClosures.remove(oldFutureClosure);
                                    futureClosures.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setFutureClosures(futureClosures);
                            if (futureClosureListener != null) {
                                futureClosureListener.futureClosureChanged();
                            }
                        }
                    }
                    break;
                }
                // These records use the unguarded == id match on getId, notifying septaListener.
                case 220: {
                    ArrayList<Septa> septaList = CurrentServerResponses.getInstance().getSeptas();
                    if (septaList != null) {
                        Septa obj = gson.fromJson(data, Septa.class);
                        for (Septa oldSepta : septaList) {
                            if (obj.getId() == oldSepta.getId()) {
                                septaList.remove(oldSepta);
                                septaList.add(obj);
                                break;
                            }
                        }
                        CurrentServerResponses.getInstance().setSeptas(septaList);
                        if (septaListener != null) {
                            septaListener.septaChanged();
                        }
                    }
                    break;
                }
                // Future construction uses the Construction class of case 18 but a separate list,
                // reached through the singular getFutureConstruction and setFutureConstruction.
                case 218: {
                    ArrayList<Construction> futureConstructions = CurrentServerResponses.getInstance().getFutureConstruction();
                    if (futureConstructions != null) {
                        Construction obj = gson.fromJson(data, Construction.class);
                        if (obj.getID() != null) {
                            for (Construction oldFutureConstructions : futureConstructions) {
                                if (obj.getID().equals(oldFutureConstructions.getID())) {
                                    futureConstructions.remove(oldFutureConstructions);
                                    futureConstructions.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setFutureConstruction(futureConstructions);
                            if (futureConstructionListener != null) {
                                futureConstructionListener.futureConstructionChanged();
                            }
                        }
                    }
                    break;
                }
                // Drawbridges are keyed by getID. They are a separate list from the name-keyed
                // bridges of case 115.
                case 94: {
                    ArrayList<Drawbridge> drawbridges = CurrentServerResponses.getInstance().getDrawbridges();
                    if (drawbridges != null) {
                        Drawbridge obj = gson.fromJson(data, Drawbridge.class);
                        if (obj.getID() != null) {
                            for (Drawbridge oldDrawbridges : drawbridges) {
                                if (obj.getID().equals(oldDrawbridges.getID())) {
                                    drawbridges.remove(oldDrawbridges);
                                    drawbridges.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setDrawbridges(drawbridges);
                            if (drawbridgeListener != null) {
                                drawbridgeListener.drawbridgeChanged();
                            }
                        }
                    }
                    break;
                }
                // Congestion records are keyed by getID and notify congestionListener after the
                // store-back.
                case 93: {
                    ArrayList<Congestion> congestions = CurrentServerResponses.getInstance().getCongestions();
                    if (congestions != null) {
                        Congestion obj = gson.fromJson(data, Congestion.class);
                        if (obj.getID() != null) {
                            for (Congestion oldCongestions : congestions) {
                                if (obj.getID().equals(oldCongestions.getID())) {
                                    congestions.remove(oldCongestions);
                                    congestions.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setCongestions(congestions);
                            if (congestionListener != null) {
                                congestionListener.congestionChanged();
                            }
                        }
                    }
                    break;
                }
                // Truck ramps use the unguarded == id match, like rest areas and tow yards.
                case 79: {
                    ArrayList<TruckRamp> truckRamps = CurrentServerResponses.getInstance().getTruckRamps();
                    if (truckRamps != null) {
                        TruckRamp obj = gson.fromJson(data, TruckRamp.class);
                        for (TruckRamp oldTruckRamps : truckRamps) {
                            if (obj.getId() == oldTruckRamps.getId()) {
                                truckRamps.remove(oldTruckRamps);
                                truckRamps.add(obj);
                                break;
                            }
                        }
                        CurrentServerResponses.getInstance().setTruckRamps(truckRamps);
                        if (truckRampListener != null) {
                            truckRampListener.truckRampChanged();
                        }
                    }
                    break;
                }
                // EV charging stations are keyed by getId. The getter and setter use the
                // getEvChargingStations casing, not the class name's EV casing.
                case 97: {
                    ArrayList<EVChargingStation> evChargingStations = CurrentServerResponses.getInstance().getEvChargingStations();
                    if (evChargingStations != null) {
                        EVChargingStation obj = gson.fromJson(data, EVChargingStation.class);
                        if (obj.getId() != null) {
                            for (EVChargingStation oldEvChargingStations : evChargingStations) {
                                if (obj.getId().equals(oldEvChargingStations.getId())) {
                                    evChargingStations.remove(oldEvChargingStations);
                                    evChargingStations.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setEvChargingStations(evChargingStations);
                            if (evChargingStationListener != null) {
                                evChargingStationListener.evChargingStationChanged();
                            }
                        }
                    }
                    break;
                }
                // Penndot bridges are keyed by getId. They are a third bridge list, separate from
                // those of cases 115 and 94.
                case 100: {
                    ArrayList<PenndotBridge> penndotBridges = CurrentServerResponses.getInstance().getPenndotBridges();
                    if (penndotBridges != null) {
                        PenndotBridge obj = gson.fromJson(data, PenndotBridge.class);
                        if (obj.getId() != null) {
                            for (PenndotBridge oldPenndotBridges : penndotBridges) {
                                if (obj.getId().equals(oldPenndotBridges.getId())) {
                                    penndotBridges.remove(oldPenndotBridges);
                                    penndotBridges.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setPenndotBridges(penndotBridges);
                            if (penndotBridgeListener != null) {
                                penndotBridgeListener.penndotBridgeChanged();
                            }
                        }
                    }
                    break;
                }
                // Road weather alerts are keyed by getId, in a list separate from the weather
                // alerts of case 68.
                case 95: {
                    ArrayList<RoadWeatherAlert> roadWeatherAlerts = CurrentServerResponses.getInstance().getRoadWeatherAlerts();
                    if (roadWeatherAlerts != null) {
                        RoadWeatherAlert obj = gson.fromJson(data, RoadWeatherAlert.class);
                        if (obj.getId() != null) {
                            for (RoadWeatherAlert oldRoadWeatherAlerts : roadWeatherAlerts) {
                                if (obj.getId().equals(oldRoadWeatherAlerts.getId())) {
                                    roadWeatherAlerts.remove(oldRoadWeatherAlerts);
                                    roadWeatherAlerts.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setRoadWeatherAlerts(roadWeatherAlerts);
                            if (roadWeatherAlertListener != null) {
                                roadWeatherAlertListener.roadWeatherAlertChanged();
                            }
                        }
                    }
                    break;
                }
                // Scenic byways are keyed by getId, cached through getScenicBywayss and
                // setScenicBywayss.
                case 121: {
                    ArrayList<ScenicByways> scenicBywayss = CurrentServerResponses.getInstance().getScenicBywayss();
                    if (scenicBywayss != null) {
                        ScenicByways obj = gson.fromJson(data, ScenicByways.class);
                        if (obj.getId() != null) {
                            for (ScenicByways oldScenicByways : scenicBywayss) {
                                if (obj.getId().equals(oldScenicByways.getId())) {
                                    scenicBywayss.remove(oldScenicByways);
                                    scenicBywayss.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setScenicBywayss(scenicBywayss);
                            if (scenicBywaysListener != null) {
                                scenicBywaysListener.scenicBywaysChanged();
                            }
                        }
                    }
                    break;
                }
                // Mountain passes are keyed by getId. A pass decoded with a null id is skipped
                // without notification.
                case 82: {
                    ArrayList<MountainPass> mountainPasses = CurrentServerResponses.getInstance().getMountainPasses();
                    if (mountainPasses != null) {
                        MountainPass obj = gson.fromJson(data, MountainPass.class);
                        if (obj.getId() != null) {
                            for (MountainPass oldMountainPasses : mountainPasses) {
                                if (obj.getId().equals(oldMountainPasses.getId())) {
                                    mountainPasses.remove(oldMountainPasses);
                                    mountainPasses.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setMountainPasses(mountainPasses);
                            if (mountainPassListener != null) {
                                mountainPassListener.mountainPassChanged();
                            }
                        }
                    }
                    break;
                }
                // WreckedWind records are keyed by getID. The notification goes to
                // wreckWindListener through its wreckhouseWindChanged method, not a method named
                // after the model class.
                case 81: {
                    ArrayList<WreckedWind> wreckedWinds = CurrentServerResponses.getInstance().getWreckedWinds();
                    if (wreckedWinds != null) {
                        WreckedWind obj = gson.fromJson(data, WreckedWind.class);
                        if (obj.getID() != null) {
                            for (WreckedWind oldWreckedWindsa : wreckedWinds) {
                                if (obj.getID().equals(oldWreckedWindsa.getID())) {
                                    wreckedWinds.remove(oldWreckedWindsa);
                                    wreckedWinds.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setWreckedWinds(wreckedWinds);
                            if (wreckWindListener != null) {
                                wreckWindListener.wreckhouseWindChanged();
                            }
                        }
                    }
                    break;
                }
                // Marine weather records are keyed by getId and notify marineWeatherListener.
                case 80: {
                    ArrayList<MarineWeather> marineWeathers = CurrentServerResponses.getInstance().getMarineWeathers();
                    if (marineWeathers != null) {
                        MarineWeather obj = gson.fromJson(data, MarineWeather.class);
                        if (obj.getId() != null) {
                            for (MarineWeather oldMarineWeathers : marineWeathers) {
                                if (obj.getId().equals(oldMarineWeathers.getId())) {
                                    marineWeathers.remove(oldMarineWeathers);
                                    marineWeathers.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setMarineWeathers(marineWeathers);
                            if (marineWeatherListener != null) {
                                marineWeatherListener.marineWeatherChanged();
                            }
                        }
                    }
                    break;
                }
                // Hazards are keyed by getID, cached through getHazardArrayList and
                // setHazardArrayList.
                case 110: {
                    ArrayList<Hazard> hazards = CurrentServerResponses.getInstance().getHazardArrayList();
                    if (hazards != null) {
                        Hazard obj = gson.fromJson(data, Hazard.class);
                        if (obj.getID() != null) {
                            for (Hazard oldHazards : hazards) {
                                if (obj.getID().equals(oldHazards.getID())) {
                                    hazards.remove(oldHazards);
                                    hazards.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setHazardArrayList(hazards);
                            if (hazardListener != null) {
                                hazardListener.hazardChanged();
                            }
                        }
                    }
                    break;
                }
                // Height restrictions are matched by getBridgeId. A decoded restriction with a
                // null bridge id is ignored, and two cached restrictions on one bridge cannot both
                // be updated by one message.
                case 109: {
                    ArrayList<HeightRestriction> heightRestrictions = CurrentServerResponses.getInstance().getHeightRestrictions();
                    if (heightRestrictions != null) {
                        HeightRestriction obj = gson.fromJson(data, HeightRestriction.class);
                        if (obj.getBridgeId() != null) {
                            for (HeightRestriction oldHeightRestrictions : heightRestrictions) {
                                if (obj.getBridgeId().equals(oldHeightRestrictions.getBridgeId())) {
                                    heightRestrictions.remove(oldHeightRestrictions);
                                    heightRestrictions.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setHeightRestrictions(heightRestrictions);
                            if (heightRestrictionListener != null) {
                                heightRestrictionListener.heightRestrictionChanged();
                            }
                        }
                    }
                    break;
                }
                // PA weather stations reuse the WeatherStation class and getID key of case 77 but
                // are read and written through getPaWeatherStations and setPaWeatherStations.
                case 108: {
                    ArrayList<WeatherStation> paWeatherStations = CurrentServerResponses.getInstance().getPaWeatherStations();
                    if (paWeatherStations != null) {
                        WeatherStation obj = gson.fromJson(data, WeatherStation.class);
                        if (obj.getID() != null) {
                            for (WeatherStation oldPaWeatherStations : paWeatherStations) {
                                if (obj.getID().equals(oldPaWeatherStations.getID())) {
                                    paWeatherStations.remove(oldPaWeatherStations);
                                    paWeatherStations.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setPaWeatherStations(paWeatherStations);
                            // The callback here is weatherStationChanged on
                            // paWeatherStationListener. Code 77 calls the same-named method on
                            // weatherStationListener, so the field, not the method name, decides
                            // who hears about it.
                            if (paWeatherStationListener != null) {
                                paWeatherStationListener.weatherStationChanged();
                            }
                        }
                    }
                    break;
                }
                // Code 26 updates the truck-rest list through getTruckRests and setTruckRests, the
                // same list that code 22 uses. It is matched by getName but reported to
                // publicRestListener instead of truckRestListener.
                case 26: {
                    ArrayList<TruckRest> paTruckRests = CurrentServerResponses.getInstance().getTruckRests();
                    if (paTruckRests != null) {
                        TruckRest obj = gson.fromJson(data, TruckRest.class);
                        if (obj.getName() != null) {
                            for (TruckRest oldPaRestAreas : paTruckRests) {
                                if (obj.getName().equals(oldPaRestAreas.getName())) {
                                    paTruckRests.remove(oldPaRestAreas);
                                    paTruckRests.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setTruckRests(paTruckRests);
                            // The list stored just before is the truck-rest list, so a listener
                            // here that reads the cache sees truck-rest records.
                            if (publicRestListener != null) {
                                publicRestListener.publicRestChanged();
                            }
                        }
                    }
                    break;
                }
                // Safety messages are keyed by getID, cached through getSafetyMessageArrayList and
                // setSafetyMessageArrayList.
                case 112: {
                    ArrayList<SafetyMessage> safetyMessages = CurrentServerResponses.getInstance().getSafetyMessageArrayList();
                    if (safetyMessages != null) {
                        SafetyMessage obj = gson.fromJson(data, SafetyMessage.class);
                        if (obj.getID() != null) {
                            for (SafetyMessage oldSafetyMessages : safetyMessages) {
                                if (obj.getID().equals(oldSafetyMessages.getID())) {
                                    safetyMessages.remove(oldSafetyMessages);
                                    safetyMessages.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setSafetyMessageArrayList(safetyMessages);
                            if (safetyMessageListener != null) {
                                safetyMessageListener.safetyMessageChanged();
                            }
                        }
                    }
                    break;
                }
                // Travel advice is keyed by getID. A decoded advice with a null ID ends the case
                // before any store-back.
                case 111: {
                    ArrayList<TravelAdvice> travelAdviceArrayList = CurrentServerResponses.getInstance().getTravelAdviceArrayList();
                    if (travelAdviceArrayList != null) {
                        TravelAdvice obj = gson.fromJson(data, TravelAdvice.class);
                        if (obj.getID() != null) {
                            for (TravelAdvice oldTravelAdvice : travelAdviceArrayList) {
                                if (obj.getID().equals(oldTravelAdvice.getID())) {
                                    travelAdviceArrayList.remove(oldTravelAdvice);
                                    travelAdviceArrayList.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setTravelAdviceArrayList(travelAdviceArrayList);
                            if (travelAdviceListener != null) {
                                travelAdviceListener.travelAdviceChanged();
                            }
                        }
                    }
                    break;
                }
                // PA active road work is keyed by getID, in its own list and with its own
                // listener, separate from case 17.
                case 104: {
                    ArrayList<PAActiveRoadWork> paActiveRoadWorks = CurrentServerResponses.getInstance().getPaActiveRoadWorks();
                    if (paActiveRoadWorks != null) {
                        PAActiveRoadWork obj = gson.fromJson(data, PAActiveRoadWork.class);
                        if (obj.getID() != null) {
                            for (PAActiveRoadWork oldPAActiveRoadWorks : paActiveRoadWorks) {
                                if (obj.getID().equals(oldPAActiveRoadWorks.getID())) {
                                    paActiveRoadWorks.remove(oldPAActiveRoadWorks);
                                    paActiveRoadWorks.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setPaActiveRoadWorks(paActiveRoadWorks);
                            if (paActiveRoadWorkListener != null) {
                                paActiveRoadWorkListener.paActiveRoadWorkChanged();
                            }
                        }
                    }
                    break;
                }
                // PA planned road work is keyed by getID, mirroring case 104 but with a separate
                // list and listener.
                case 105: {
                    ArrayList<PAPlannedRoadWork> paPlannedRoadWorks = CurrentServerResponses.getInstance().getPaPlannedRoadWorks();
                    if (paPlannedRoadWorks != null) {
                        PAPlannedRoadWork obj = gson.fromJson(data, PAPlannedRoadWork.class);
                        if (obj.getID() != null) {
                            for (PAPlannedRoadWork oldPAPlannedRoadWorks : paPlannedRoadWorks) {
                                if (obj.getID().equals(oldPAPlannedRoadWorks.getID())) {
                                    paPlannedRoadWorks.remove(oldPAPlannedRoadWorks);
                                    paPlannedRoadWorks.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setPaPlannedRoadWorks(paPlannedRoadWorks);
                            if (paPlannedRoadWorkListener != null) {
                                paPlannedRoadWorkListener.paPlannedRoadWorkChanged();
                            }
                        }
                    }
                    break;
                }
                // Welcome centers have no separate key check. Ids are compared with
                // equalsIgnoreCase, so an update with id "ab" replaces a cached center whose id is
                // "AB".
                case 74: {
                    ArrayList<WelcomeCenters> welcomeCenters = CurrentServerResponses.getInstance().getWelcomeCenters();
                    if (welcomeCenters != null) {
                        WelcomeCenters obj = gson.fromJson(data, WelcomeCenters.class);
                        for (WelcomeCenters oldWelcomeCenters : welcomeCenters) {
                            if (obj.getId().equalsIgnoreCase(oldWelcomeCenters.getId())) {
                                welcomeCenters.remove(oldWelcomeCenters);
                                welcomeCenters.add(obj);
                                break;
                            }
                        }
                        CurrentServerResponses.getInstance().setWelcomeCenters(welcomeCenters);
                        if (welcomeCenterListener != null) {
                            welcomeCenterListener.welcomeCenterChanged();
                        }
                    }
                    break;
                }
                // Border crossings are keyed by getId. They are cached in their own list, separate
                // from the port-level border wait times of case 12.
                case 75: {
                    ArrayList<BorderCrossing> borderCrossings = CurrentServerResponses.getInstance().getBorderCrossings();
                    if (borderCrossings != null) {
                        BorderCrossing obj = gson.fromJson(data, BorderCrossing.class);
                        if (obj.getId() != null) {
                            for (BorderCrossing oldBorderCrossings : borderCrossings) {
                                if (obj.getId().equals(oldBorderCrossings.getId())) {
                                    borderCrossings.remove(oldBorderCrossings);
                                    borderCrossings.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setBorderCrossings(borderCrossings);
                            if (borderCrossingListener != null) {
                                borderCrossingListener.borderCrossingChanged();
                            }
                        }
                    }
                    break;
                }
                // Winter roads are keyed by getId and reported through winterRoadListener's
                // winterRoadChanged.
                case 85: {
                    ArrayList<WinterRoad> winterRoads = CurrentServerResponses.getInstance().getWinterRoads();
                    if (winterRoads != null) {
                        WinterRoad obj = gson.fromJson(data, WinterRoad.class);
                        if (obj.getId() != null) {
                            for (WinterRoad oldWinterRoads : winterRoads) {
                                if (obj.getId().equals(oldWinterRoads.getId())) {
                                    winterRoads.remove(oldWinterRoads);
                                    winterRoads.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setWinterRoads(winterRoads);
                            if (winterRoadListener != null) {
                                winterRoadListener.winterRoadChanged();
                            }
                        }
                    }
                    break;
                }
                // Work zones are keyed by getID and reported through workZoneListener's
                // workZoneChanged.
                case 92: {
                    ArrayList<WorkZone> workZones = CurrentServerResponses.getInstance().getWorkZones();
                    if (workZones != null) {
                        WorkZone obj = gson.fromJson(data, WorkZone.class);
                        if (obj.getID() != null) {
                            for (WorkZone oldWorkZones : workZones) {
                                if (obj.getID().equals(oldWorkZones.getID())) {
                                    workZones.remove(oldWorkZones);
                                    workZones.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setWorkZones(workZones);
                            if (workZoneListener != null) {
                                workZoneListener.workZoneChanged();
                            }
                        }
                    }
                    break;
                }
                // Over-dimensional loads are keyed by getID, with the usual remove, append and
                // break sequence.
                case 96: {
                    ArrayList<OverDimensionalLoad> overDimensionalLoads = CurrentServerResponses.getInstance().getOverDimensionalLoads();
                    if (overDimensionalLoads != null) {
                        OverDimensionalLoad obj = gson.fromJson(data, OverDimensionalLoad.class);
                        if (obj.getID() != null) {
                            for (OverDimensionalLoad oldOverDimensionalLoads : overDimensionalLoads) {
                                if (obj.getID().equals(oldOverDimensionalLoads.getID())) {
                                    overDimensionalLoads.remove(oldOverDimensionalLoads);
                                    overDimensionalLoads.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setOverDimensionalLoads(overDimensionalLoads);
                            if (overDimensionalLoadListener != null) {
                                overDimensionalLoadListener.overDimensionalLoadChanged();
                            }
                        }
                    }
                    break;
                }
                // Wildlife alerts are guarded by id > 0 instead of a null check, so an alert
                // decoded with id 0 or a negative id is ignored entirely. For example, an alert
                // with id 7 replaces the cached alert 7 and moves it to the end.
                case 116: {
                    ArrayList<WildlifeAlert> wildlifeAlerts = CurrentServerResponses.getInstance().getWildlifeAlerts();
                    if (wildlifeAlerts != null) {
                        WildlifeAlert obj = gson.fromJson(data, WildlifeAlert.class);
                        if (obj.getId() > 0) {
                            for (WildlifeAlert oldWildlifeAlerts : wildlifeAlerts) {
                                // Ids are compared with ==, after the guard has already rejected
                                // values of zero or below.
                                if (obj.getId() == oldWildlifeAlerts.getId()) {
                                    wildlifeAlerts.remove(oldWildlifeAlerts);
                                    wildlifeAlerts.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setWildlifeAlerts(wildlifeAlerts);
                            if (wildlifeAlertListener != null) {
                                wildlifeAlertListener.wildlifeAlertChanged();
                            }
                        }
                    }
                    break;
                }
                // Ferry terminals are keyed by getId, in a list separate from the ferries of case
                // 11.
                case 122: {
                    ArrayList<FerryTerminal> ferryTerminals = CurrentServerResponses.getInstance().getFerryTerminals();
                    if (ferryTerminals != null) {
                        FerryTerminal obj = gson.fromJson(data, FerryTerminal.class);
                        if (obj.getId() != null) {
                            for (FerryTerminal oldFerryTerminals : ferryTerminals) {
                                if (obj.getId().equals(oldFerryTerminals.getId())) {
                                    ferryTerminals.remove(oldFerryTerminals);
                                    ferryTerminals.add(obj);
                                    break;
                                }
                            }
                            CurrentServerResponses.getInstance().setFerryTerminals(ferryTerminals);
                            if (ferryTerminalListener != null) {
                                ferryTerminalListener.ferryTerminalChanged();
                            }
                        }
                    }
                    break;
                }
                // A code with no case, such as 5 or 200, is ignored: no cache change and no
                // listener call.
                default:
                    break;
            }
        }
    }

}

/*
 * Keeps one process-wide store of the most recently parsed feed lists, reached through
 * getInstance, with a plain getter and setter per feed. Setters store the caller's list by
 * reference and getters return that same live list, so whoever fills a list and whoever reads it
 * share one object. The lookup methods all go through the private findData helpers. Those
 * serialize each cached item with one shared Gson into a JSON tree, match it by an id key or by
 * exact latitude and longitude, and return the first match serialized again as a JSON string, or
 * null. getAllEvents converts the items of twelve lists into AllEvents records, each tagged with a
 * fixed number for its list, and the helpers lock on each list object while they scan it.
 */
package com.zenneren.mobile.ta.android.cache;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenneren.mobile.ta.android.json.Aerodromes;
import com.zenneren.mobile.ta.android.json.Airport;
import com.zenneren.mobile.ta.android.json.AllEvents;
import com.zenneren.mobile.ta.android.json.BorderCrossing;
import com.zenneren.mobile.ta.android.json.BorderWaitTime;
import com.zenneren.mobile.ta.android.json.Bridge;
import com.zenneren.mobile.ta.android.json.BridgeAlert;
import com.zenneren.mobile.ta.android.json.BridgeRestriction;
import com.zenneren.mobile.ta.android.json.Cameras;
import com.zenneren.mobile.ta.android.json.Closure;
import com.zenneren.mobile.ta.android.json.Congestion;
import com.zenneren.mobile.ta.android.json.Construction;
import com.zenneren.mobile.ta.android.json.Detour;
import com.zenneren.mobile.ta.android.json.Drawbridge;
import com.zenneren.mobile.ta.android.json.EVChargingStation;
import com.zenneren.mobile.ta.android.json.EvacuationRoutes;
import com.zenneren.mobile.ta.android.json.ExpressLanes;
import com.zenneren.mobile.ta.android.json.Ferry;
import com.zenneren.mobile.ta.android.json.FerryTerminal;
import com.zenneren.mobile.ta.android.json.ForecastedDrivingCondition;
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
import com.zenneren.mobile.ta.android.json.Parkway;
import com.zenneren.mobile.ta.android.json.ParkwayAlert;
import com.zenneren.mobile.ta.android.json.PenndotBridge;
import com.zenneren.mobile.ta.android.json.Polylines;
import com.zenneren.mobile.ta.android.json.RadioEvent;
import com.zenneren.mobile.ta.android.json.RegionRadio;
import com.zenneren.mobile.ta.android.json.RestArea;
import com.zenneren.mobile.ta.android.json.Restriction;
import com.zenneren.mobile.ta.android.json.RoadCondition;
import com.zenneren.mobile.ta.android.json.RoadWeatherAlert;
import com.zenneren.mobile.ta.android.json.RoadWork;
import com.zenneren.mobile.ta.android.json.Roundabout;
import com.zenneren.mobile.ta.android.json.SafetyMessage;
import com.zenneren.mobile.ta.android.json.ScenicByways;
import com.zenneren.mobile.ta.android.json.SchoolBus;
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
import com.zenneren.mobile.ta.android.json.WinterRoadZone;
import com.zenneren.mobile.ta.android.json.WorkZone;
import com.zenneren.mobile.ta.android.json.WreckedWind;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the latest parsed response of every map feed. The managers store into it and the map
 * screen draws from it; the getXData lookups return an item as the same JSON its marker is built
 * from.
 */
public class CurrentServerResponses {

    /**
     * The single shared instance, created lazily by getInstance; being static, it lives as long as
     * the class stays loaded.
     */
    private static CurrentServerResponses instance;
    /**
     * One Gson shared by every static helper, used both to turn items into JSON trees for matching
     * and to produce the strings the lookups return.
     */
    private static final Gson gson = new Gson();
    /**
     * The default id keys, tried in this order for each item when a lookup passes no keys of its
     * own. The match on key names is case-sensitive, so a field spelled any other way is never
     * consulted.
     */
    private static final String[] ID_KEYS = {"ID", "Id", "id"};

    /**
     * Every list field starts as an empty list rather than null, so before any setter runs the
     * getters return an empty list and the lookups simply return null. A setter can still store
     * null, and the helpers treat a null list the same as no data.
     */
    private ArrayList<Aerodromes> aerodromes = new ArrayList<>();
    private ArrayList<Airport> airports = new ArrayList<>();
    /**
     * This list backs getCameraData and the camera group in getAllEvents; paCameras is a separate
     * list with its own lookups.
     */
    private ArrayList<Cameras> amaCameras = new ArrayList<>();
    private ArrayList<BorderCrossing> borderCrossings = new ArrayList<>();
    /**
     * The only feed held as a single object instead of a list. Its port list is what the border
     * wait lookups search, and while this field is null those lookups return null.
     */
    private BorderWaitTime borderWaitTime;
    private ArrayList<BridgeAlert> bridgeAlerts = new ArrayList<>();
    private ArrayList<BridgeRestriction> bridgeRestrictions = new ArrayList<>();
    private ArrayList<Bridge> bridges = new ArrayList<>();
    private ArrayList<Closure> closures = new ArrayList<>();
    private ArrayList<Congestion> congestions = new ArrayList<>();
    private ArrayList<Construction> constructions = new ArrayList<>();
    /**
     * Only a position lookup reads this list; no id lookup exists for curve speeds.
     */
    private ArrayList<OldCurveSpeed> curveSpeeds = new ArrayList<>();
    private ArrayList<Detour> detours = new ArrayList<>();
    private ArrayList<Drawbridge> drawbridges = new ArrayList<>();
    private ArrayList<EVChargingStation> evChargingStations = new ArrayList<>();
    private ArrayList<EvacuationRoutes> evacuationRoutes = new ArrayList<>();
    private ArrayList<ExpressLanes> expressLanes = new ArrayList<>();
    private ArrayList<Cameras> favCamerasData = new ArrayList<>();
    private ArrayList<Ferry> ferries = new ArrayList<>();
    private ArrayList<FerryTerminal> ferryTerminals = new ArrayList<>();
    private ArrayList<ForecastedDrivingCondition> forecastedDrivingConditions = new ArrayList<>();
    /**
     * Future closures and future construction are kept apart from closures and constructions, so
     * the future lookups and the current lookups search different lists, and getAllEvents counts
     * only the current ones.
     */
    private ArrayList<Closure> futureClosures = new ArrayList<>();
    private ArrayList<Construction> futureConstruction = new ArrayList<>();
    private ArrayList<Hazard> hazardArrayList = new ArrayList<>();
    private ArrayList<HeightRestriction> heightRestrictions = new ArrayList<>();
    private ArrayList<Incidents> incidents = new ArrayList<>();
    private ArrayList<MarineWeather> marineWeathers = new ArrayList<>();
    private ArrayList<MessageSigns> messageSignsArrayList = new ArrayList<>();
    private ArrayList<MountainPass> mountainPasses = new ArrayList<>();
    private ArrayList<OverDimensionalLoad> overDimensionalLoads = new ArrayList<>();
    private ArrayList<PAActiveRoadWork> paActiveRoadWorks = new ArrayList<>();
    private ArrayList<Cameras> paCameras = new ArrayList<>();
    /**
     * This list uses the same Incidents type as incidents but is a separate list with its own
     * lookups and its own number in getAllEvents.
     */
    private ArrayList<Incidents> paIncidents = new ArrayList<>();
    private ArrayList<PAPlannedRoadWork> paPlannedRoadWorks = new ArrayList<>();
    private ArrayList<WeatherStation> paWeatherStations = new ArrayList<>();
    private ArrayList<ParkRide> parkRides = new ArrayList<>();
    private ArrayList<ParkwayAlert> parkwayAlerts = new ArrayList<>();
    private ArrayList<Parkway> parkways = new ArrayList<>();
    private ArrayList<PenndotBridge> penndotBridges = new ArrayList<>();
    /**
     * This list uses the TruckRest type like truckRests but is a separate list, searched only by
     * the public rest lookups.
     */
    private ArrayList<TruckRest> publicRests = new ArrayList<>();
    private ArrayList<RadioEvent> radioEvents = new ArrayList<>();
    private ArrayList<RegionRadio> regionRadios = new ArrayList<>();
    private ArrayList<RestArea> restAreas = new ArrayList<>();
    private ArrayList<Restriction> restrictions = new ArrayList<>();
    private ArrayList<RoadCondition> roadConditions = new ArrayList<>();
    private ArrayList<RoadWeatherAlert> roadWeatherAlerts = new ArrayList<>();
    private ArrayList<RoadWork> roadWorks = new ArrayList<>();
    private ArrayList<Roundabout> roundabouts = new ArrayList<>();
    private ArrayList<SafetyMessage> safetyMessageArrayList = new ArrayList<>();
    private ArrayList<ScenicByways> scenicBywayss = new ArrayList<>();
    private ArrayList<SchoolBus> schoolBuses = new ArrayList<>();
    private ArrayList<SeasonalLoad> seasonalLoads = new ArrayList<>();
    private ArrayList<Septa> septas = new ArrayList<>();
    private ArrayList<ServicePlaza> servicePlazas = new ArrayList<>();
    /**
     * Three lists of the same Snowplow type. Only snowPlows is searched by getSnowPlowData, and
     * this first one has a getter but no setter, so it stays the list created here and changes
     * only through the reference its getter returns.
     */
    private ArrayList<Snowplow> snowPlowDetailResponse = new ArrayList<>();
    private ArrayList<Snowplow> snowPlowResponse = new ArrayList<>();
    private ArrayList<Snowplow> snowPlows = new ArrayList<>();
    private ArrayList<SpecialEvent> specialEvents = new ArrayList<>();
    private ArrayList<TollPlaza> tollPlazas = new ArrayList<>();
    private ArrayList<TowYard> towYards = new ArrayList<>();
    private ArrayList<TowZone> towZones = new ArrayList<>();
    /**
     * Two lists of the same TrackMyPlow type; the getTrackMyPlowData lookups search this marker
     * list, not trackMyPlows.
     */
    private ArrayList<TrackMyPlow> trackMyPlowMarkers = new ArrayList<>();
    private ArrayList<TrackMyPlow> trackMyPlows = new ArrayList<>();
    private ArrayList<Polylines> trafficPolylines = new ArrayList<>();
    private ArrayList<TrafficSpeed> trafficSpeeds = new ArrayList<>();
    private ArrayList<TravelAdvice> travelAdviceArrayList = new ArrayList<>();
    private ArrayList<TruckInspection> truckInspections = new ArrayList<>();
    private ArrayList<TruckParking> truckParkings = new ArrayList<>();
    private ArrayList<TruckRamp> truckRamps = new ArrayList<>();
    private ArrayList<TruckRestriction> truckRestrictions = new ArrayList<>();
    private ArrayList<TruckRest> truckRests = new ArrayList<>();
    private ArrayList<VariableSpeed> variableSpeeds = new ArrayList<>();
    private ArrayList<WeatherAlert> weatherAlerts = new ArrayList<>();
    private ArrayList<WeatherClosure> weatherClosures = new ArrayList<>();
    private ArrayList<WeatherForecast> weatherForecasts = new ArrayList<>();
    private ArrayList<WeatherIncident> weatherIncidents = new ArrayList<>();
    private ArrayList<WeatherReport> weatherReports = new ArrayList<>();
    private ArrayList<WeatherStation> weatherStations = new ArrayList<>();
    private ArrayList<WeatherWarning> weatherWarnings = new ArrayList<>();
    private ArrayList<WeightRestriction> weightRestrictions = new ArrayList<>();
    private ArrayList<WelcomeCenters> welcomeCenters = new ArrayList<>();
    private ArrayList<WildlifeAlert> wildlifeAlerts = new ArrayList<>();
    private ArrayList<WinterRoadZone> winterRoadZones = new ArrayList<>();
    private ArrayList<WinterRoad> winterRoads = new ArrayList<>();
    private ArrayList<WorkZone> workZones = new ArrayList<>();
    private ArrayList<WreckedWind> wreckedWinds = new ArrayList<>();

    /**
     * The constructor is private, so getInstance is the only way to obtain the object.
     */
    private CurrentServerResponses() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * all getters, setters and lookups act on one shared set of lists.
     */
    public static CurrentServerResponses getInstance() {
        if (instance == null)
            instance = new CurrentServerResponses();

        return instance;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or clearing it changes what the
     * aerodrome lookups see right away.
     */
    public ArrayList<Aerodromes> getAerodromes() {
        return aerodromes;
    }

    /**
     * Stores the given reference as is. A later change the caller makes through its own reference
     * shows up here too, and passing null makes both aerodrome lookups return null.
     */
    public void setAerodromes(ArrayList<Aerodromes> aerodromes) {
        this.aerodromes = aerodromes;
    }

    public ArrayList<Airport> getAirports() {
        return airports;
    }

    public void setAirports(ArrayList<Airport> airports) {
        this.airports = airports;
    }

    /**
     * Returns the live camera list that getCameraData and getAllEvents read.
     */
    public ArrayList<Cameras> getAmaCameras() {
        return amaCameras;
    }

    /**
     * Replacing this list changes both the camera lookups and the camera entries of the next
     * getAllEvents call.
     */
    public void setAmaCameras(ArrayList<Cameras> amaCameras) {
        this.amaCameras = amaCameras;
    }

    public ArrayList<BorderCrossing> getBorderCrossings() {
        return borderCrossings;
    }

    public void setBorderCrossings(ArrayList<BorderCrossing> borderCrossings) {
        this.borderCrossings = borderCrossings;
    }

    public BorderWaitTime getBorderWaitTime() {
        return borderWaitTime;
    }

    /**
     * Replacing this object also replaces the port list that both border wait lookups scan; null
     * turns those lookups into a plain null result.
     */
    public void setBorderWaitTime(BorderWaitTime borderWaitTime) {
        this.borderWaitTime = borderWaitTime;
    }

    public ArrayList<BridgeAlert> getBridgeAlerts() {
        return bridgeAlerts;
    }

    public void setBridgeAlerts(ArrayList<BridgeAlert> bridgeAlerts) {
        this.bridgeAlerts = bridgeAlerts;
    }

    public ArrayList<BridgeRestriction> getBridgeRestrictions() {
        return bridgeRestrictions;
    }

    public void setBridgeRestrictions(ArrayList<BridgeRestriction> bridgeRestrictions) {
        this.bridgeRestrictions = bridgeRestrictions;
    }

    public ArrayList<Bridge> getBridges() {
        return bridges;
    }

    public void setBridges(ArrayList<Bridge> bridges) {
        this.bridges = bridges;
    }

    public ArrayList<Closure> getClosures() {
        return closures;
    }

    /**
     * Replaces the list that getClosureData searches and that getAllEvents tags with 66; the
     * future closure list is unaffected.
     */
    public void setClosures(ArrayList<Closure> closures) {
        this.closures = closures;
    }

    public ArrayList<Congestion> getCongestions() {
        return congestions;
    }

    public void setCongestions(ArrayList<Congestion> congestions) {
        this.congestions = congestions;
    }

    public ArrayList<Construction> getConstructions() {
        return constructions;
    }

    /**
     * Replaces the list that getConstructionData searches and that getAllEvents tags with 18.
     */
    public void setConstructions(ArrayList<Construction> constructions) {
        this.constructions = constructions;
    }

    public ArrayList<OldCurveSpeed> getCurveSpeeds() {
        return curveSpeeds;
    }

    public void setCurveSpeeds(ArrayList<OldCurveSpeed> curveSpeeds) {
        this.curveSpeeds = curveSpeeds;
    }

    public ArrayList<Detour> getDetours() {
        return detours;
    }

    public void setDetours(ArrayList<Detour> detours) {
        this.detours = detours;
    }

    public ArrayList<Drawbridge> getDrawbridges() {
        return drawbridges;
    }

    public void setDrawbridges(ArrayList<Drawbridge> drawbridges) {
        this.drawbridges = drawbridges;
    }

    public ArrayList<EVChargingStation> getEvChargingStations() {
        return evChargingStations;
    }

    public void setEvChargingStations(ArrayList<EVChargingStation> evChargingStations) {
        this.evChargingStations = evChargingStations;
    }

    public ArrayList<EvacuationRoutes> getEvacuationRoutes() {
        return evacuationRoutes;
    }

    public void setEvacuationRoutes(ArrayList<EvacuationRoutes> evacuationRoutes) {
        this.evacuationRoutes = evacuationRoutes;
    }

    public ArrayList<ExpressLanes> getExpressLanes() {
        return expressLanes;
    }

    public void setExpressLanes(ArrayList<ExpressLanes> expressLanes) {
        this.expressLanes = expressLanes;
    }

    public ArrayList<Cameras> getFavCamerasData() {
        return favCamerasData;
    }

    public void setFavCamerasData(ArrayList<Cameras> favCamerasData) {
        this.favCamerasData = favCamerasData;
    }

    public ArrayList<Ferry> getFerries() {
        return ferries;
    }

    public void setFerries(ArrayList<Ferry> ferries) {
        this.ferries = ferries;
    }

    public ArrayList<FerryTerminal> getFerryTerminals() {
        return ferryTerminals;
    }

    public void setFerryTerminals(ArrayList<FerryTerminal> ferryTerminals) {
        this.ferryTerminals = ferryTerminals;
    }

    public ArrayList<ForecastedDrivingCondition> getForecastedDrivingConditions() {
        return forecastedDrivingConditions;
    }

    public void setForecastedDrivingConditions(ArrayList<ForecastedDrivingCondition> forecastedDrivingConditions) {
        this.forecastedDrivingConditions = forecastedDrivingConditions;
    }

    public ArrayList<Closure> getFutureClosures() {
        return futureClosures;
    }

    /**
     * Sets the list the future closure lookups search; getAllEvents never reads it.
     */
    public void setFutureClosures(ArrayList<Closure> futureClosures) {
        this.futureClosures = futureClosures;
    }

    public ArrayList<Construction> getFutureConstruction() {
        return futureConstruction;
    }

    public void setFutureConstruction(ArrayList<Construction> futureConstruction) {
        this.futureConstruction = futureConstruction;
    }

    public ArrayList<Hazard> getHazardArrayList() {
        return hazardArrayList;
    }

    public void setHazardArrayList(ArrayList<Hazard> hazardArrayList) {
        this.hazardArrayList = hazardArrayList;
    }

    public ArrayList<HeightRestriction> getHeightRestrictions() {
        return heightRestrictions;
    }

    /**
     * Items stored here are matched by their BridgeId key in getHeightRestrictionData rather than
     * by the usual id keys.
     */
    public void setHeightRestrictions(ArrayList<HeightRestriction> heightRestrictions) {
        this.heightRestrictions = heightRestrictions;
    }

    public ArrayList<Incidents> getIncidents() {
        return incidents;
    }

    /**
     * Replaces the list that getIncidentData searches and that getAllEvents tags with 4;
     * paIncidents is kept separately.
     */
    public void setIncidents(ArrayList<Incidents> incidents) {
        this.incidents = incidents;
    }

    public ArrayList<MarineWeather> getMarineWeathers() {
        return marineWeathers;
    }

    public void setMarineWeathers(ArrayList<MarineWeather> marineWeathers) {
        this.marineWeathers = marineWeathers;
    }

    public ArrayList<MessageSigns> getMessageSignsArrayList() {
        return messageSignsArrayList;
    }

    public void setMessageSignsArrayList(ArrayList<MessageSigns> messageSignsArrayList) {
        this.messageSignsArrayList = messageSignsArrayList;
    }

    public ArrayList<MountainPass> getMountainPasses() {
        return mountainPasses;
    }

    public void setMountainPasses(ArrayList<MountainPass> mountainPasses) {
        this.mountainPasses = mountainPasses;
    }

    public ArrayList<OverDimensionalLoad> getOverDimensionalLoads() {
        return overDimensionalLoads;
    }

    public void setOverDimensionalLoads(ArrayList<OverDimensionalLoad> overDimensionalLoads) {
        this.overDimensionalLoads = overDimensionalLoads;
    }

    public ArrayList<PAActiveRoadWork> getPaActiveRoadWorks() {
        return paActiveRoadWorks;
    }

    public void setPaActiveRoadWorks(ArrayList<PAActiveRoadWork> paActiveRoadWorks) {
        this.paActiveRoadWorks = paActiveRoadWorks;
    }

    public ArrayList<Cameras> getPaCameras() {
        return paCameras;
    }

    public void setPaCameras(ArrayList<Cameras> paCameras) {
        this.paCameras = paCameras;
    }

    public ArrayList<Incidents> getPaIncidents() {
        return paIncidents;
    }

    /**
     * Replaces the list that the PA incident lookups search and that getAllEvents tags with 106.
     */
    public void setPaIncidents(ArrayList<Incidents> paIncidents) {
        this.paIncidents = paIncidents;
    }

    public ArrayList<PAPlannedRoadWork> getPaPlannedRoadWorks() {
        return paPlannedRoadWorks;
    }

    public void setPaPlannedRoadWorks(ArrayList<PAPlannedRoadWork> paPlannedRoadWorks) {
        this.paPlannedRoadWorks = paPlannedRoadWorks;
    }

    public ArrayList<WeatherStation> getPaWeatherStations() {
        return paWeatherStations;
    }

    public void setPaWeatherStations(ArrayList<WeatherStation> paWeatherStations) {
        this.paWeatherStations = paWeatherStations;
    }

    public ArrayList<ParkRide> getParkRides() {
        return parkRides;
    }

    public void setParkRides(ArrayList<ParkRide> parkRides) {
        this.parkRides = parkRides;
    }

    public ArrayList<ParkwayAlert> getParkwayAlerts() {
        return parkwayAlerts;
    }

    public void setParkwayAlerts(ArrayList<ParkwayAlert> parkwayAlerts) {
        this.parkwayAlerts = parkwayAlerts;
    }

    public ArrayList<Parkway> getParkways() {
        return parkways;
    }

    public void setParkways(ArrayList<Parkway> parkways) {
        this.parkways = parkways;
    }

    public ArrayList<PenndotBridge> getPenndotBridges() {
        return penndotBridges;
    }

    public void setPenndotBridges(ArrayList<PenndotBridge> penndotBridges) {
        this.penndotBridges = penndotBridges;
    }

    public ArrayList<TruckRest> getPublicRests() {
        return publicRests;
    }

    /**
     * Sets the list searched by the public rest lookups; truckRests, which has the same item type,
     * is not touched.
     */
    public void setPublicRests(ArrayList<TruckRest> publicRests) {
        this.publicRests = publicRests;
    }

    public ArrayList<RadioEvent> getRadioEvents() {
        return radioEvents;
    }

    public void setRadioEvents(ArrayList<RadioEvent> radioEvents) {
        this.radioEvents = radioEvents;
    }

    public ArrayList<RegionRadio> getRegionRadios() {
        return regionRadios;
    }

    public void setRegionRadios(ArrayList<RegionRadio> regionRadios) {
        this.regionRadios = regionRadios;
    }

    public ArrayList<RestArea> getRestAreas() {
        return restAreas;
    }

    public void setRestAreas(ArrayList<RestArea> restAreas) {
        this.restAreas = restAreas;
    }

    public ArrayList<Restriction> getRestrictions() {
        return restrictions;
    }

    public void setRestrictions(ArrayList<Restriction> restrictions) {
        this.restrictions = restrictions;
    }

    public ArrayList<RoadCondition> getRoadConditions() {
        return roadConditions;
    }

    public void setRoadConditions(ArrayList<RoadCondition> roadConditions) {
        this.roadConditions = roadConditions;
    }

    public ArrayList<RoadWeatherAlert> getRoadWeatherAlerts() {
        return roadWeatherAlerts;
    }

    public void setRoadWeatherAlerts(ArrayList<RoadWeatherAlert> roadWeatherAlerts) {
        this.roadWeatherAlerts = roadWeatherAlerts;
    }

    public ArrayList<RoadWork> getRoadWorks() {
        return roadWorks;
    }

    /**
     * Replaces the list that getRoadworkData searches and that getAllEvents tags with 17.
     */
    public void setRoadWorks(ArrayList<RoadWork> roadWorks) {
        this.roadWorks = roadWorks;
    }

    public ArrayList<Roundabout> getRoundabouts() {
        return roundabouts;
    }

    public void setRoundabouts(ArrayList<Roundabout> roundabouts) {
        this.roundabouts = roundabouts;
    }

    public ArrayList<SafetyMessage> getSafetyMessageArrayList() {
        return safetyMessageArrayList;
    }

    public void setSafetyMessageArrayList(ArrayList<SafetyMessage> safetyMessageArrayList) {
        this.safetyMessageArrayList = safetyMessageArrayList;
    }

    public ArrayList<ScenicByways> getScenicBywayss() {
        return scenicBywayss;
    }

    public void setScenicBywayss(ArrayList<ScenicByways> scenicBywayss) {
        this.scenicBywayss = scenicBywayss;
    }

    public ArrayList<SchoolBus> getSchoolBuses() {
        return schoolBuses;
    }

    public void setSchoolBuses(ArrayList<SchoolBus> schoolBuses) {
        this.schoolBuses = schoolBuses;
    }

    public ArrayList<SeasonalLoad> getSeasonalLoads() {
        return seasonalLoads;
    }

    public void setSeasonalLoads(ArrayList<SeasonalLoad> seasonalLoads) {
        this.seasonalLoads = seasonalLoads;
    }

    public ArrayList<Septa> getSeptas() {
        return septas;
    }

    public void setSeptas(ArrayList<Septa> septas) {
        this.septas = septas;
    }

    public ArrayList<ServicePlaza> getServicePlazas() {
        return servicePlazas;
    }

    public void setServicePlazas(ArrayList<ServicePlaza> servicePlazas) {
        this.servicePlazas = servicePlazas;
    }

    /**
     * Always returns the list created with the object, since no setter replaces it; callers can
     * change its contents only through this reference.
     */
    public ArrayList<Snowplow> getSnowPlowDetailResponse() {
        return snowPlowDetailResponse;
    }

    public ArrayList<Snowplow> getSnowPlowResponse() {
        return snowPlowResponse;
    }

    /**
     * Stores a list that no lookup in this class searches; getSnowPlowData reads snowPlows
     * instead.
     */
    public void setSnowPlowResponse(ArrayList<Snowplow> snowPlowResponse) {
        this.snowPlowResponse = snowPlowResponse;
    }

    public ArrayList<Snowplow> getSnowPlows() {
        return snowPlows;
    }

    /**
     * Items stored here are matched by VehicleID in getSnowPlowData and by Latitude and Longitude
     * in the position lookup.
     */
    public void setSnowPlows(ArrayList<Snowplow> snowPlows) {
        this.snowPlows = snowPlows;
    }

    public ArrayList<SpecialEvent> getSpecialEvents() {
        return specialEvents;
    }

    public void setSpecialEvents(ArrayList<SpecialEvent> specialEvents) {
        this.specialEvents = specialEvents;
    }

    public ArrayList<TollPlaza> getTollPlazas() {
        return tollPlazas;
    }

    public void setTollPlazas(ArrayList<TollPlaza> tollPlazas) {
        this.tollPlazas = tollPlazas;
    }

    public ArrayList<TowYard> getTowYards() {
        return towYards;
    }

    public void setTowYards(ArrayList<TowYard> towYards) {
        this.towYards = towYards;
    }

    public ArrayList<TowZone> getTowZones() {
        return towZones;
    }

    public void setTowZones(ArrayList<TowZone> towZones) {
        this.towZones = towZones;
    }

    public ArrayList<TrackMyPlow> getTrackMyPlowMarkers() {
        return trackMyPlowMarkers;
    }

    /**
     * The list stored here is the one the getTrackMyPlowData lookups search, with ids matched by
     * VehicleID.
     */
    public void setTrackMyPlowMarkers(ArrayList<TrackMyPlow> trackMyPlowMarkers) {
        this.trackMyPlowMarkers = trackMyPlowMarkers;
    }

    public ArrayList<TrackMyPlow> getTrackMyPlows() {
        return trackMyPlows;
    }

    /**
     * This list is separate from trackMyPlowMarkers, and neither getTrackMyPlowData overload reads
     * it.
     */
    public void setTrackMyPlows(ArrayList<TrackMyPlow> trackMyPlows) {
        this.trackMyPlows = trackMyPlows;
    }

    public void setTrafficPolylines(ArrayList<Polylines> trafficPolylines) {
        this.trafficPolylines = trafficPolylines;
    }

    public ArrayList<TrafficSpeed> getTrafficSpeeds() {
        return trafficSpeeds;
    }

    public void setTrafficSpeeds(ArrayList<TrafficSpeed> trafficSpeeds) {
        this.trafficSpeeds = trafficSpeeds;
    }

    public ArrayList<TravelAdvice> getTravelAdviceArrayList() {
        return travelAdviceArrayList;
    }

    public void setTravelAdviceArrayList(ArrayList<TravelAdvice> travelAdviceArrayList) {
        this.travelAdviceArrayList = travelAdviceArrayList;
    }

    public ArrayList<TruckInspection> getTruckInspections() {
        return truckInspections;
    }

    public void setTruckInspections(ArrayList<TruckInspection> truckInspections) {
        this.truckInspections = truckInspections;
    }

    public ArrayList<TruckParking> getTruckParkings() {
        return truckParkings;
    }

    public void setTruckParkings(ArrayList<TruckParking> truckParkings) {
        this.truckParkings = truckParkings;
    }

    public ArrayList<TruckRamp> getTruckRamps() {
        return truckRamps;
    }

    public void setTruckRamps(ArrayList<TruckRamp> truckRamps) {
        this.truckRamps = truckRamps;
    }

    public ArrayList<TruckRestriction> getTruckRestrictions() {
        return truckRestrictions;
    }

    public void setTruckRestrictions(ArrayList<TruckRestriction> truckRestrictions) {
        this.truckRestrictions = truckRestrictions;
    }

    public ArrayList<TruckRest> getTruckRests() {
        return truckRests;
    }

    public void setTruckRests(ArrayList<TruckRest> truckRests) {
        this.truckRests = truckRests;
    }

    public ArrayList<VariableSpeed> getVariableSpeeds() {
        return variableSpeeds;
    }

    public void setVariableSpeeds(ArrayList<VariableSpeed> variableSpeeds) {
        this.variableSpeeds = variableSpeeds;
    }

    public ArrayList<WeatherAlert> getWeatherAlerts() {
        return weatherAlerts;
    }

    /**
     * Replaces the list that getWeatherAlertData searches and that getAllEvents tags with 68.
     */
    public void setWeatherAlerts(ArrayList<WeatherAlert> weatherAlerts) {
        this.weatherAlerts = weatherAlerts;
    }

    public ArrayList<WeatherClosure> getWeatherClosures() {
        return weatherClosures;
    }

    public void setWeatherClosures(ArrayList<WeatherClosure> weatherClosures) {
        this.weatherClosures = weatherClosures;
    }

    public ArrayList<WeatherForecast> getWeatherForecasts() {
        return weatherForecasts;
    }

    public void setWeatherForecasts(ArrayList<WeatherForecast> weatherForecasts) {
        this.weatherForecasts = weatherForecasts;
    }

    public ArrayList<WeatherIncident> getWeatherIncidents() {
        return weatherIncidents;
    }

    public void setWeatherIncidents(ArrayList<WeatherIncident> weatherIncidents) {
        this.weatherIncidents = weatherIncidents;
    }

    public ArrayList<WeatherReport> getWeatherReports() {
        return weatherReports;
    }

    /**
     * Replaces the list that getWeatherReportData searches and that getAllEvents tags with 120.
     */
    public void setWeatherReports(ArrayList<WeatherReport> weatherReports) {
        this.weatherReports = weatherReports;
    }

    public ArrayList<WeatherStation> getWeatherStations() {
        return weatherStations;
    }

    /**
     * Sets the list getWeatherStationData searches; the PA weather station list is separate and
     * only has a position lookup.
     */
    public void setWeatherStations(ArrayList<WeatherStation> weatherStations) {
        this.weatherStations = weatherStations;
    }

    public ArrayList<WeatherWarning> getWeatherWarnings() {
        return weatherWarnings;
    }

    public void setWeatherWarnings(ArrayList<WeatherWarning> weatherWarnings) {
        this.weatherWarnings = weatherWarnings;
    }

    public ArrayList<WeightRestriction> getWeightRestrictions() {
        return weightRestrictions;
    }

    public void setWeightRestrictions(ArrayList<WeightRestriction> weightRestrictions) {
        this.weightRestrictions = weightRestrictions;
    }

    public ArrayList<WelcomeCenters> getWelcomeCenters() {
        return welcomeCenters;
    }

    public void setWelcomeCenters(ArrayList<WelcomeCenters> welcomeCenters) {
        this.welcomeCenters = welcomeCenters;
    }

    public ArrayList<WildlifeAlert> getWildlifeAlerts() {
        return wildlifeAlerts;
    }

    public void setWildlifeAlerts(ArrayList<WildlifeAlert> wildlifeAlerts) {
        this.wildlifeAlerts = wildlifeAlerts;
    }

    public ArrayList<WinterRoadZone> getWinterRoadZones() {
        return winterRoadZones;
    }

    public void setWinterRoadZones(ArrayList<WinterRoadZone> winterRoadZones) {
        this.winterRoadZones = winterRoadZones;
    }

    public ArrayList<WinterRoad> getWinterRoads() {
        return winterRoads;
    }

    public void setWinterRoads(ArrayList<WinterRoad> winterRoads) {
        this.winterRoads = winterRoads;
    }

    public ArrayList<WorkZone> getWorkZones() {
        return workZones;
    }

    public void setWorkZones(ArrayList<WorkZone> workZones) {
        this.workZones = workZones;
    }

    public ArrayList<WreckedWind> getWreckedWinds() {
        return wreckedWinds;
    }

    public void setWreckedWinds(ArrayList<WreckedWind> wreckedWinds) {
        this.wreckedWinds = wreckedWinds;
    }

    /**
     * The cached events the route summary counts, each tagged with its layer's cluster group.
     */
    public ArrayList<AllEvents> getAllEvents() {
        // A fresh list is built on every call, so callers may change it freely. Entries come in
        // the order of the calls below, and within each call in the order of that list.
        ArrayList<AllEvents> allEvents = new ArrayList<>();
        // Each number is stored as the event type of every item from the list beside it. For
        // example, every entry taken from incidents carries 4 and every entry taken from closures
        // carries 66, so changing a number changes the group those items land in.
        addEvents(allEvents, incidents, 4);
        addEvents(allEvents, amaCameras, 10);
        addEvents(allEvents, roadWorks, 17);
        addEvents(allEvents, constructions, 18);
        // Only the current closures and constructions are added; the future lists and all other
        // feeds, such as snow plows or rest areas, are left out.
        addEvents(allEvents, closures, 66);
        addEvents(allEvents, weatherAlerts, 68);
        addEvents(allEvents, weatherIncidents, 69);
        addEvents(allEvents, paActiveRoadWorks, 104);
        addEvents(allEvents, paPlannedRoadWorks, 105);
        // paIncidents shares the Incidents type with incidents but gets its own number, so the two
        // sources stay distinguishable in the result.
        addEvents(allEvents, paIncidents, 106);
        addEvents(allEvents, weatherClosures, 119);
        addEvents(allEvents, weatherReports, 120);
        // With every listed field empty or null the result is an empty list, never null.
        return allEvents;
    }

    /**
     * Returns the aerodrome whose ID, Id or id value equals the given string, as JSON, or null
     * when none matches or when id is null.
     */
    public String getAerdromesData(String id) {
        return findData(aerodromes, id);
    }

    /**
     * Returns only an aerodrome whose Latitude and Longitude both equal these values exactly, as
     * JSON, or null.
     */
    public String getAerdromesData(double latitude, double longitude) {
        return findData(aerodromes, latitude, longitude);
    }

    public String getAirportData(String id) {
        return findData(airports, id);
    }

    public String getAirportData(double latitude, double longitude) {
        return findData(airports, latitude, longitude);
    }

    public String getBorderCrossingData(String id) {
        return findData(borderCrossings, id);
    }

    public String getBorderCrossingData(double latitude, double longitude) {
        return findData(borderCrossings, latitude, longitude);
    }

    public String getBridgeData(String id) {
        return findData(bridges, id);
    }

    public String getBridgeData(double latitude, double longitude) {
        return findData(bridges, latitude, longitude);
    }

    public String getBridgeRestrictionData(String id) {
        return findData(bridgeRestrictions, id);
    }

    public String getBridgeRestrictionData(double latitude, double longitude) {
        return findData(bridgeRestrictions, latitude, longitude);
    }

    /**
     * Searches amaCameras only; PA cameras are found through getPACameraData.
     */
    public String getCameraData(String id) {
        return findData(amaCameras, id);
    }

    public String getCameraData(double latitude, double longitude) {
        return findData(amaCameras, latitude, longitude);
    }

    public String getClosureData(String id) {
        return findData(closures, id);
    }

    public String getClosureData(double latitude, double longitude) {
        return findData(closures, latitude, longitude);
    }

    public String getCongestionData(String id) {
        return findData(congestions, id);
    }

    public String getCongestionData(double latitude, double longitude) {
        return findData(congestions, latitude, longitude);
    }

    public String getConstructionData(String id) {
        return findData(constructions, id);
    }

    public String getConstructionData(double latitude, double longitude) {
        return findData(constructions, latitude, longitude);
    }

    /**
     * Curve speeds can be found only by position, through the default Latitude and Longitude keys.
     */
    public String getCurveSpeedData(double latitude, double longitude) {
        return findData(curveSpeeds, latitude, longitude);
    }

    /**
     * Detours can be found only by id; no position lookup exists for them.
     */
    public String getDetourData(String id) {
        return findData(detours, id);
    }

    public String getDrawbridgeData(String id) {
        return findData(drawbridges, id);
    }

    public String getDrawbridgeData(double latitude, double longitude) {
        return findData(drawbridges, latitude, longitude);
    }

    public String getEvChargingStationData(String id) {
        return findData(evChargingStations, id);
    }

    public String getEvChargingStationData(double latitude, double longitude) {
        return findData(evChargingStations, latitude, longitude);
    }

    public String getExpressLanesData(String id) {
        return findData(expressLanes, id);
    }

    public String getExpressLanesData(double latitude, double longitude) {
        return findData(expressLanes, latitude, longitude);
    }

    public String getFerryData(String id) {
        return findData(ferries, id);
    }

    public String getFerryData(double latitude, double longitude) {
        return findData(ferries, latitude, longitude);
    }

    public String getFerryTerminalData(String id) {
        return findData(ferryTerminals, id);
    }

    public String getFerryTerminalData(double latitude, double longitude) {
        return findData(ferryTerminals, latitude, longitude);
    }

    /**
     * Searches futureClosures, so an id that only exists among current closures returns null here.
     */
    public String getFutureClosureData(String id) {
        return findData(futureClosures, id);
    }

    public String getFutureClosureData(double latitude, double longitude) {
        return findData(futureClosures, latitude, longitude);
    }

    public String getFutureConstructionData(String id) {
        return findData(futureConstruction, id);
    }

    public String getFutureConstructionData(double latitude, double longitude) {
        return findData(futureConstruction, latitude, longitude);
    }

    public String getHazardData(String id) {
        return findData(hazardArrayList, id);
    }

    public String getHazardData(double latitude, double longitude) {
        return findData(hazardArrayList, latitude, longitude);
    }

    /**
     * Passing BridgeId replaces the default keys, so an item with only an ID field never matches.
     * For example, an item whose BridgeId is "12" is returned for id "12".
     */
    public String getHeightRestrictionData(String id) {
        return findData(heightRestrictions, id, "BridgeId");
    }

    /**
     * The position lookup for height restrictions still uses the default Latitude and Longitude
     * keys.
     */
    public String getHeightRestrictionData(double latitude, double longitude) {
        return findData(heightRestrictions, latitude, longitude);
    }

    /**
     * Searches the incidents list only; the PA incident list is searched by getPAIncidentData.
     */
    public String getIncidentData(String id) {
        return findData(incidents, id);
    }

    public String getIncidentData(double latitude, double longitude) {
        return findData(incidents, latitude, longitude);
    }

    /**
     * Marine weather items can be found only by exact position.
     */
    public String getMarineWeatherData(double latitude, double longitude) {
        return findData(marineWeathers, latitude, longitude);
    }

    public String getMessageSignsData(String id) {
        return findData(messageSignsArrayList, id);
    }

    public String getMessageSignsData(double latitude, double longitude) {
        return findData(messageSignsArrayList, latitude, longitude);
    }

    public String getMountainPassData(double latitude, double longitude) {
        return findData(mountainPasses, latitude, longitude);
    }

    public String getOverDimensionalLoadData(String id) {
        return findData(overDimensionalLoads, id);
    }

    public String getOverDimensionalLoadData(double latitude, double longitude) {
        return findData(overDimensionalLoads, latitude, longitude);
    }

    public String getPAActiveRoadworkData(String id) {
        return findData(paActiveRoadWorks, id);
    }

    public String getPAActiveRoadworkData(double latitude, double longitude) {
        return findData(paActiveRoadWorks, latitude, longitude);
    }

    /**
     * Searches paCameras, not the list that getCameraData uses.
     */
    public String getPACameraData(String id) {
        return findData(paCameras, id);
    }

    public String getPACameraData(double latitude, double longitude) {
        return findData(paCameras, latitude, longitude);
    }

    public String getPAIncidentData(String id) {
        return findData(paIncidents, id);
    }

    public String getPAIncidentData(double latitude, double longitude) {
        return findData(paIncidents, latitude, longitude);
    }

    public String getPAPlannedRoadworkData(String id) {
        return findData(paPlannedRoadWorks, id);
    }

    public String getPAPlannedRoadworkData(double latitude, double longitude) {
        return findData(paPlannedRoadWorks, latitude, longitude);
    }

    /**
     * PA weather stations have only this position lookup; the id lookup getWeatherStationData
     * searches weatherStations.
     */
    public String getPaWeatherStationData(double latitude, double longitude) {
        return findData(paWeatherStations, latitude, longitude);
    }

    /**
     * Searches parkRides by the default id keys; the matching position lookup is getParkRideData.
     */
    public String getParkRidaData(String id) {
        return findData(parkRides, id);
    }

    public String getParkRideData(double latitude, double longitude) {
        return findData(parkRides, latitude, longitude);
    }

    public String getPenndotBridgeData(String id) {
        return findData(penndotBridges, id);
    }

    public String getPenndotBridgeData(double latitude, double longitude) {
        return findData(penndotBridges, latitude, longitude);
    }

    /**
     * Searches publicRests only, even though truckRests holds items of the same type.
     */
    public String getPublicRestData(String id) {
        return findData(publicRests, id);
    }

    public String getPublicRestData(double latitude, double longitude) {
        return findData(publicRests, latitude, longitude);
    }

    public String getRadioEventData(String id) {
        return findData(radioEvents, id);
    }

    public String getRadioEventData(double latitude, double longitude) {
        return findData(radioEvents, latitude, longitude);
    }

    public String getRestAreaData(String id) {
        return findData(restAreas, id);
    }

    public String getRestAreaData(double latitude, double longitude) {
        return findData(restAreas, latitude, longitude);
    }

    public String getRestrictionData(String id) {
        return findData(restrictions, id);
    }

    public String getRestrictionData(double latitude, double longitude) {
        return findData(restrictions, latitude, longitude);
    }

    public String getRoadWeatherAlertData(String id) {
        return findData(roadWeatherAlerts, id);
    }

    public String getRoadWeatherAlertData(double latitude, double longitude) {
        return findData(roadWeatherAlerts, latitude, longitude);
    }

    public String getRoadworkData(String id) {
        return findData(roadWorks, id);
    }

    public String getRoadworkData(double latitude, double longitude) {
        return findData(roadWorks, latitude, longitude);
    }

    public String getRoundaboutData(String id) {
        return findData(roundabouts, id);
    }

    public String getRoundaboutData(double latitude, double longitude) {
        return findData(roundabouts, latitude, longitude);
    }

    public String getSafetyMessageData(String id) {
        return findData(safetyMessageArrayList, id);
    }

    public String getSafetyMessageData(double latitude, double longitude) {
        return findData(safetyMessageArrayList, latitude, longitude);
    }

    public String getScenicBywaysData(String id) {
        return findData(scenicBywayss, id);
    }

    public String getScenicBywaysData(double latitude, double longitude) {
        return findData(scenicBywayss, latitude, longitude);
    }

    public String getSeasonalLoadData(String id) {
        return findData(seasonalLoads, id);
    }

    public String getSeasonalLoadData(double latitude, double longitude) {
        return findData(seasonalLoads, latitude, longitude);
    }

    public String getSeptaData(String id) {
        return findData(septas, id);
    }

    public String getSeptaData(double latitude, double longitude) {
        return findData(septas, latitude, longitude);
    }

    public String getServicePlazaData(String id) {
        return findData(servicePlazas, id);
    }

    public String getServicePlazaData(double latitude, double longitude) {
        return findData(servicePlazas, latitude, longitude);
    }

    /**
     * Matches VehicleID only, so a plow whose JSON has an ID but no VehicleID is not found by this
     * method.
     */
    public String getSnowPlowData(String id) {
        return findData(snowPlows, id, "VehicleID");
    }

    /**
     * The position lookup for snow plows uses the default keys on the same snowPlows list.
     */
    public String getSnowPlowData(double latitude, double longitude) {
        return findData(snowPlows, latitude, longitude);
    }

    public String getSpecialEventData(String id) {
        return findData(specialEvents, id);
    }

    public String getSpecialEventData(double latitude, double longitude) {
        return findData(specialEvents, latitude, longitude);
    }

    public String getTollPlazaData(String id) {
        return findData(tollPlazas, id);
    }

    public String getTollPlazaData(double latitude, double longitude) {
        return findData(tollPlazas, latitude, longitude);
    }

    public String getTowYardData(String id) {
        return findData(towYards, id);
    }

    public String getTowYardData(double latitude, double longitude) {
        return findData(towYards, latitude, longitude);
    }

    /**
     * Searches trackMyPlowMarkers by VehicleID; the trackMyPlows list is not consulted.
     */
    public String getTrackMyPlowData(String id) {
        return findData(trackMyPlowMarkers, id, "VehicleID");
    }

    public String getTrackMyPlowData(double latitude, double longitude) {
        return findData(trackMyPlowMarkers, latitude, longitude);
    }

    /**
     * Traffic speeds can be found only by exact position.
     */
    public String getTrafficSpeedData(double latitude, double longitude) {
        return findData(trafficSpeeds, latitude, longitude);
    }

    public String getTravelAdviceData(String id) {
        return findData(travelAdviceArrayList, id);
    }

    public String getTravelAdviceData(double latitude, double longitude) {
        return findData(travelAdviceArrayList, latitude, longitude);
    }

    public String getTruckInspectionData(String id) {
        return findData(truckInspections, id);
    }

    public String getTruckInspectionData(double latitude, double longitude) {
        return findData(truckInspections, latitude, longitude);
    }

    public String getTruckParkingData(String id) {
        return findData(truckParkings, id);
    }

    public String getTruckParkingData(double latitude, double longitude) {
        return findData(truckParkings, latitude, longitude);
    }

    public String getTruckRampData(String id) {
        return findData(truckRamps, id);
    }

    public String getTruckRampData(double latitude, double longitude) {
        return findData(truckRamps, latitude, longitude);
    }

    public String getTruckRestData(String id) {
        return findData(truckRests, id);
    }

    public String getTruckRestData(double latitude, double longitude) {
        return findData(truckRests, latitude, longitude);
    }

    public String getTruckRestrictionData(String id) {
        return findData(truckRestrictions, id);
    }

    public String getTruckRestrictionData(double latitude, double longitude) {
        return findData(truckRestrictions, latitude, longitude);
    }

    public String getVariableSpeedData(String id) {
        return findData(variableSpeeds, id);
    }

    public String getVariableSpeedData(double latitude, double longitude) {
        return findData(variableSpeeds, latitude, longitude);
    }

    public String getWeatherAlertData(String id) {
        return findData(weatherAlerts, id);
    }

    public String getWeatherAlertData(double latitude, double longitude) {
        return findData(weatherAlerts, latitude, longitude);
    }

    public String getWeatherClosureData(String id) {
        return findData(weatherClosures, id);
    }

    public String getWeatherClosureData(double latitude, double longitude) {
        return findData(weatherClosures, latitude, longitude);
    }

    public String getWeatherForecastData(double latitude, double longitude) {
        return findData(weatherForecasts, latitude, longitude);
    }

    public String getWeatherIncidentData(String id) {
        return findData(weatherIncidents, id);
    }

    public String getWeatherIncidentData(double latitude, double longitude) {
        return findData(weatherIncidents, latitude, longitude);
    }

    public String getWeatherReportData(String id) {
        return findData(weatherReports, id);
    }

    public String getWeatherReportData(double latitude, double longitude) {
        return findData(weatherReports, latitude, longitude);
    }

    /**
     * Searches weatherStations; paWeatherStations is reached only by position through
     * getPaWeatherStationData.
     */
    public String getWeatherStationData(String id) {
        return findData(weatherStations, id);
    }

    public String getWeatherStationData(double latitude, double longitude) {
        return findData(weatherStations, latitude, longitude);
    }

    public String getWeatherWarningData(String id) {
        return findData(weatherWarnings, id);
    }

    public String getWeatherWarningData(double latitude, double longitude) {
        return findData(weatherWarnings, latitude, longitude);
    }

    public String getWeightRestrictionData(String id) {
        return findData(weightRestrictions, id);
    }

    public String getWeightRestrictionData(double latitude, double longitude) {
        return findData(weightRestrictions, latitude, longitude);
    }

    public String getWelcomeCentersData(String id) {
        return findData(welcomeCenters, id);
    }

    public String getWelcomeCentersData(double latitude, double longitude) {
        return findData(welcomeCenters, latitude, longitude);
    }

    public String getWildlifeAlertData(String id) {
        return findData(wildlifeAlerts, id);
    }

    public String getWildlifeAlertData(double latitude, double longitude) {
        return findData(wildlifeAlerts, latitude, longitude);
    }

    /**
     * Winter roads have only a position lookup; winterRoadZones has none at all.
     */
    public String getWinterRoadData(double latitude, double longitude) {
        return findData(winterRoads, latitude, longitude);
    }

    public String getWorkzoneData(String id) {
        return findData(workZones, id);
    }

    public String getWorkzoneData(double latitude, double longitude) {
        return findData(workZones, latitude, longitude);
    }

    public String getWreckedWindData(double latitude, double longitude) {
        return findData(wreckedWinds, latitude, longitude);
    }

    /**
     * With no border wait object stored, the null list makes findData return null at once.
     * Otherwise the ports of the current object are searched by the default id keys.
     */
    public String getBorderWaitTimeData(String id) {
        return findData(borderWaitTime == null ? null : borderWaitTime.getPort(), id);
    }

    /**
     * Ports carry their position under lat and lng, so those keys replace Latitude and Longitude.
     * For example, a port with lat 49.0 and lng -122.75 is returned only for exactly 49.0 and
     * -122.75.
     */
    public String getBorderWaitTimeData(double latitude, double longitude) {
        return findData(borderWaitTime == null ? null : borderWaitTime.getPort(), latitude, longitude, "lat", "lng");
    }

    /**
     * Copies every item of one list into a new AllEvents by round-tripping it through a JSON tree,
     * so only fields whose JSON names match AllEvents fields carry over. A null list adds nothing.
     */
    private static void addEvents(ArrayList<AllEvents> allEvents, List<?> items, int eventType) {
        if (items == null)
            return;
        // Locks on the list object, so a writer that also synchronizes on that same list waits
        // until the copy is done. A setter that swaps in another list does not affect a pass
        // already running.
        synchronized (items) {
            for (Object item : items) {
                // Each item produces a new AllEvents and the cached item is only read, so setting
                // the type below leaves the cached data unchanged.
                AllEvents event = gson.fromJson(gson.toJsonTree(item), AllEvents.class);
                // The type is applied after parsing, so the caller's number is the last value
                // written for it.
                event.setEventType(eventType);
                allEvents.add(event);
            }
        }
    }

    /**
     * Finds the first item whose id key ("ID", "Id" or "id" unless other keys are given) equals id.
     */
    private static String findData(List<?> items, String id, String... keys) {
        // A null list or a null id returns null before any work; an empty list falls through the
        // loop to the same null.
        if (items == null || id == null)
            return null;
        // Locks on the list itself for the whole scan, so a writer synchronizing on the same list
        // cannot change it between items.
        synchronized (items) {
            for (Object item : items) {
                // Serializing the item lets one loop read the id key from any item type by its
                // JSON field name. Each scanned item costs one serialization, so a lookup grows
                // with the size of the list.
                JsonObject json = gson.toJsonTree(item).getAsJsonObject();
                // Keys given by the caller replace ID_KEYS entirely. All keys are tried on one
                // item before the next item, so with items {"Id":"7"} then {"ID":"7"} and id "7"
                // the first item is returned.
                for (String key : keys.length > 0 ? keys : ID_KEYS) {
                    // getAsString renders a number as its JSON text, so an int field 42 matches
                    // "42", while a double field holding 42.0 only matches "42.0". A key that is
                    // present with a different value does not stop the search; the next key is
                    // still tried.
                    if (json.has(key) && id.equals(json.get(key).getAsString()))
                        return gson.toJson(item);
                }
            }
        }
        // Reached when no item has a matching key, including when the list is empty.
        return null;
    }

    /**
     * These default position keys are used by every position lookup except the border wait ports.
     */
    private static String findData(List<?> items, double latitude, double longitude) {
        return findData(items, latitude, longitude, "Latitude", "Longitude");
    }

    /**
     * Finds the first item placed exactly at the marker's position.
     */
    private static String findData(List<?> items, double latitude, double longitude, String latitudeKey, String longitudeKey) {
        // A null list returns null at once; an empty list reaches the same result after the loop.
        if (items == null)
            return null;
        // Holds the list's own lock during the scan, in the same way as the id lookup.
        synchronized (items) {
            for (Object item : items) {
                // Each item is serialized in turn until one matches, so items after the match are
                // never converted.
                JsonObject json = gson.toJsonTree(item).getAsJsonObject();
                // Both keys must exist and both values must equal the arguments exactly, with no
                // tolerance. For example, an item at 45.5, -73.6 matches a marker at 45.5, -73.6
                // but not one at 45.500001. When several items share a position the earliest in
                // the list wins, and getAsDouble also accepts a numeric string such as "45.5".
                if (json.has(latitudeKey) && json.has(longitudeKey)
                        && json.get(latitudeKey).getAsDouble() == latitude && json.get(longitudeKey).getAsDouble() == longitude)
                    return gson.toJson(item);
            }
        }
        // Null here means no item in the list sits at exactly that position.
        return null;
    }
}

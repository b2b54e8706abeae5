/*
 * Keeps the map shapes in one lazily created object shared by every caller of getInstance. It
 * holds one list of markers, polylines or polygons per layer, plus single markers, a bounds, a
 * tile coordinate and a string. The lists are created with the object, and their getters hand them
 * out directly, so callers add and remove shapes on the same lists that getAllMarkers later reads.
 * The single values stay null until a setter stores them. getAllMarkers gathers the marker lists
 * into one new list.
 */
package com.zenneren.mobile.ta.android.cache;

import com.androidmapsextensions.Marker;
import com.androidmapsextensions.Polygon;
import com.androidmapsextensions.Polyline;
import com.google.android.gms.maps.model.LatLngBounds;
import com.zenneren.mobile.ta.android.json.XYZCoordinate;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds what is drawn on the map: the markers, polylines and polygons of each layer, the route
 * markers, and the visible bounds and tile of the last map pan.
 */
public class CurrentMapObjects {

    /**
     * Static, so its contents stay until some caller changes them, whichever screen is open.
     */
    private static CurrentMapObjects instance;

    /**
     * Each single marker is null until its setter is called, and a later call overwrites it rather
     * than adding to it.
     */
    private Marker actualEndMarker;
    /**
     * Stored and returned unchanged; nothing in this class reads or parses it.
     */
    private String currentSnowPlowBreadCrumbData;
    private Marker endMarker;
    /**
     * Null until setLatLngBounds is called; the getter returns whatever was last stored, which may
     * describe an earlier view.
     */
    private LatLngBounds latLngBounds;
    private Marker myLocationMarker;
    private Marker startMarker;
    /**
     * The waypoint-map start and end markers are kept apart from startMarker and endMarker, so
     * each pair is set and read on its own.
     */
    private Marker wayPointMapEndMarker;
    private Marker wayPointMapStartMarker;
    /**
     * Same rules as latLngBounds: null until set, and replaced whole on each set.
     */
    private XYZCoordinate xyzCoordinate;
    /**
     * Every list is created here with the object, so no list getter ever returns null; an empty
     * list means nothing is stored for that layer.
     */
    private ArrayList<Marker> aerodromeMarkers = new ArrayList<>();
    private ArrayList<Marker> airportMarkers = new ArrayList<>();
    private ArrayList<Marker> borderCrossingMarkers = new ArrayList<>();
    private ArrayList<Marker> borderWaitTimeMarkers = new ArrayList<>();
    private ArrayList<Marker> bridgeMarkers = new ArrayList<>();
    /**
     * A layer's markers, lines and detour lines sit in separate lists, so its lines never mix with
     * its markers, and getAllMarkers collects only the marker lists.
     */
    private ArrayList<Polyline> bridgeRestrictionDetourPolylines = new ArrayList<>();
    private ArrayList<Marker> bridgeRestrictionMarkers = new ArrayList<>();
    private ArrayList<Polyline> bridgeRestrictionPolylines = new ArrayList<>();
    private ArrayList<Marker> cameraMarkers = new ArrayList<>();
    private ArrayList<Polyline> closureDetourPolylines = new ArrayList<>();
    private ArrayList<Marker> closureMarkers = new ArrayList<>();
    private ArrayList<Polyline> closurePolylines = new ArrayList<>();
    private ArrayList<Marker> congestionMarkers = new ArrayList<>();
    private ArrayList<Marker> constructionMarkers = new ArrayList<>();
    private ArrayList<Marker> curveSpeedMarkers = new ArrayList<>();
    private ArrayList<Polyline> curveSpeedPolylines = new ArrayList<>();
    private ArrayList<Polyline> detourPolylines = new ArrayList<>();
    private ArrayList<Marker> drawbridgeMarkers = new ArrayList<>();
    private ArrayList<Marker> evChargingStationMarkers = new ArrayList<>();
    private ArrayList<Polyline> evacuationRoutesPolylines = new ArrayList<>();
    private ArrayList<Polyline> eventPopupPolylines = new ArrayList<>();
    private ArrayList<Marker> expressLanesMarkers = new ArrayList<>();
    private ArrayList<Marker> ferryMarkers = new ArrayList<>();
    private ArrayList<Marker> ferryTerminalMarkers = new ArrayList<>();
    private ArrayList<Polyline> forecastedDrivingPolylines = new ArrayList<>();
    private ArrayList<Polyline> futureClosureDetourPolylines = new ArrayList<>();
    private ArrayList<Marker> futureClosureMarkers = new ArrayList<>();
    private ArrayList<Polyline> futureClosurePolylines = new ArrayList<>();
    private ArrayList<Marker> futureConstructionMarkers = new ArrayList<>();
    private ArrayList<Marker> hazardMarkers = new ArrayList<>();
    private ArrayList<Marker> heightRestrictionMarkers = new ArrayList<>();
    private ArrayList<Polyline> incidentDetourPolylines = new ArrayList<>();
    private ArrayList<Marker> incidentMarkers = new ArrayList<>();
    private ArrayList<Polyline> incidentPolylines = new ArrayList<>();
    private ArrayList<Marker> marineWeatherMarkers = new ArrayList<>();
    private ArrayList<Marker> messageSignMarkers = new ArrayList<>();
    private ArrayList<Marker> mountainPassMarkers = new ArrayList<>();
    private ArrayList<Marker> overDimensionalLoadMarkers = new ArrayList<>();
    private ArrayList<Marker> paActiveRoadWorkMarkers = new ArrayList<>();
    private ArrayList<Marker> paCameraMarkers = new ArrayList<>();
    private ArrayList<Marker> paIncidentMarkers = new ArrayList<>();
    private ArrayList<Marker> paPlannedRoadWorkMarkers = new ArrayList<>();
    private ArrayList<Marker> paWeatherStationMarkers = new ArrayList<>();
    private ArrayList<Marker> parkRideMarkers = new ArrayList<>();
    private ArrayList<Polyline> parkwayPolylines = new ArrayList<>();
    private ArrayList<Marker> penndotBridgeMarkers = new ArrayList<>();
    private ArrayList<Marker> publicRestMarkers = new ArrayList<>();
    private ArrayList<Marker> radioEventMarkers = new ArrayList<>();
    private ArrayList<Marker> restAreaMarkers = new ArrayList<>();
    private ArrayList<Polyline> restrictionDetourPolylines = new ArrayList<>();
    private ArrayList<Marker> restrictionMarkers = new ArrayList<>();
    private ArrayList<Polyline> restrictionPolylines = new ArrayList<>();
    private ArrayList<Polyline> roadConditionPolylines = new ArrayList<>();
    private ArrayList<Marker> roadWeatherAlertMarkers = new ArrayList<>();
    private ArrayList<Marker> roadWorkMarkers = new ArrayList<>();
    private ArrayList<Marker> roundaboutMarkers = new ArrayList<>();
    private ArrayList<Marker> safetyMessageMarkers = new ArrayList<>();
    private ArrayList<Marker> scenicBywaysMarkers = new ArrayList<>();
    private ArrayList<Polyline> scenicBywaysPolylines = new ArrayList<>();
    private ArrayList<Marker> seasonalLoadMarkers = new ArrayList<>();
    private ArrayList<Polyline> seasonalLoadPolylines = new ArrayList<>();
    private ArrayList<Marker> septaMarkers = new ArrayList<>();
    private ArrayList<Marker> servicePlazaMarkers = new ArrayList<>();
    /**
     * snowPlowMarkers and snowplowPolylines are separate lists despite their near-identical names;
     * only the markers reach getAllMarkers.
     */
    private ArrayList<Marker> snowPlowMarkers = new ArrayList<>();
    private ArrayList<Polyline> snowplowPolylines = new ArrayList<>();
    private ArrayList<Marker> specialEventMarkers = new ArrayList<>();
    private ArrayList<Marker> tollPlazaMarkers = new ArrayList<>();
    private ArrayList<Marker> towYardMarkers = new ArrayList<>();
    private ArrayList<Polyline> towZonePolylines = new ArrayList<>();
    private ArrayList<Marker> trackMyPlowMarkers = new ArrayList<>();
    private ArrayList<Marker> trafficSpeedMarkers = new ArrayList<>();
    private ArrayList<Marker> travelAdviceMarkers = new ArrayList<>();
    private ArrayList<Marker> truckInspectionMarkers = new ArrayList<>();
    private ArrayList<Marker> truckParkingMarkers = new ArrayList<>();
    private ArrayList<Marker> truckRampMarkers = new ArrayList<>();
    private ArrayList<Marker> truckRestMarkers = new ArrayList<>();
    private ArrayList<Marker> truckRestrictionMarkers = new ArrayList<>();
    private ArrayList<Marker> variableSpeedMarkers = new ArrayList<>();
    /**
     * Neither waypoint marker list is part of getAllMarkers, so callers that need these markers
     * must read them directly.
     */
    private ArrayList<Marker> wayPointMapWayPointMarkers = new ArrayList<>();
    private ArrayList<Marker> wayPointMarkers = new ArrayList<>();
    private ArrayList<Marker> weatherAlertMarkers = new ArrayList<>();
    /**
     * The only list of polygons; like the polylines, it is left out of getAllMarkers.
     */
    private ArrayList<Polygon> weatherAlertPolygon = new ArrayList<>();
    private ArrayList<Marker> weatherClosureMarkers = new ArrayList<>();
    private ArrayList<Marker> weatherForecastMarkers = new ArrayList<>();
    private ArrayList<Marker> weatherIncidentMarkers = new ArrayList<>();
    private ArrayList<Marker> weatherReportMarkers = new ArrayList<>();
    private ArrayList<Polyline> weatherRestrictionPolylines = new ArrayList<>();
    private ArrayList<Marker> weatherStationMarkers = new ArrayList<>();
    private ArrayList<Marker> weatherWarningMarkers = new ArrayList<>();
    private ArrayList<Polyline> weightRestrictionDetourPolylines = new ArrayList<>();
    private ArrayList<Marker> weightRestrictionMarkers = new ArrayList<>();
    private ArrayList<Polyline> weightRestrictionPolylines = new ArrayList<>();
    private ArrayList<Marker> welcomeCenterMarkers = new ArrayList<>();
    private ArrayList<Marker> wildlifeAlertMarkers = new ArrayList<>();
    private ArrayList<Marker> winterRoadMarkers = new ArrayList<>();
    private ArrayList<Polyline> winterRoadZonePolylines = new ArrayList<>();
    private ArrayList<Marker> workzoneMarkers = new ArrayList<>();
    private ArrayList<Marker> wreckedWindMarkers = new ArrayList<>();

    /**
     * Private, so getInstance is the only way to obtain an object.
     */
    private CurrentMapObjects() {

    }

    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static CurrentMapObjects getInstance() {
        if (instance == null)
            instance = new CurrentMapObjects();

        return instance;
    }

    public void setActualEndMarker(Marker actualEndMarker) {
        this.actualEndMarker = actualEndMarker;
    }

    /**
     * Each list getter returns the stored list itself, not a copy. Adding a Marker to the result
     * stores it for that layer, and clearing the result forgets every marker of that layer here;
     * this class does nothing to the markers themselves.
     */
    public ArrayList<Marker> getAerodromeMarkers() {
        return aerodromeMarkers;
    }

    public ArrayList<Marker> getAirportMarkers() {
        return airportMarkers;
    }

    public ArrayList<Marker> getBorderCrossingMarkers() {
        return borderCrossingMarkers;
    }

    public ArrayList<Marker> getBorderWaitTimeMarkers() {
        return borderWaitTimeMarkers;
    }

    public ArrayList<Marker> getBridgeMarkers() {
        return bridgeMarkers;
    }

    public ArrayList<Polyline> getBridgeRestrictionDetourPolylines() {
        return bridgeRestrictionDetourPolylines;
    }

    public ArrayList<Marker> getBridgeRestrictionMarkers() {
        return bridgeRestrictionMarkers;
    }

    public ArrayList<Polyline> getBridgeRestrictionPolylines() {
        return bridgeRestrictionPolylines;
    }

    public ArrayList<Marker> getCameraMarkers() {
        return cameraMarkers;
    }

    public ArrayList<Polyline> getClosureDetourPolylines() {
        return closureDetourPolylines;
    }

    public ArrayList<Marker> getClosureMarkers() {
        return closureMarkers;
    }

    public ArrayList<Polyline> getClosurePolylines() {
        return closurePolylines;
    }

    public ArrayList<Marker> getCongestionMarkers() {
        return congestionMarkers;
    }

    public ArrayList<Marker> getConstructionMarkers() {
        return constructionMarkers;
    }

    /**
     * The breadcrumb string, or null before the first setCurrentSnowPlowBreadCrumbData call.
     */
    public String getCurrentSnowPlowBreadCrumbData() {
        return currentSnowPlowBreadCrumbData;
    }

    public void setCurrentSnowPlowBreadCrumbData(String currentSnowPlowBreadCrumbData) {
        this.currentSnowPlowBreadCrumbData = currentSnowPlowBreadCrumbData;
    }

    public ArrayList<Marker> getCurveSpeedMarkers() {
        return curveSpeedMarkers;
    }

    public ArrayList<Polyline> getCurveSpeedPolylines() {
        return curveSpeedPolylines;
    }

    public ArrayList<Polyline> getDetourPolylines() {
        return detourPolylines;
    }

    public ArrayList<Marker> getDrawbridgeMarkers() {
        return drawbridgeMarkers;
    }

    public ArrayList<Marker> getEVChargingStationMarkers() {
        return evChargingStationMarkers;
    }

    /**
     * Null until setEndMarker is called; setting null clears it again.
     */
    public Marker getEndMarker() {
        return endMarker;
    }

    public void setEndMarker(Marker endMarker) {
        this.endMarker = endMarker;
    }

    public ArrayList<Polyline> getEvacuationRoutesPolylines() {
        return evacuationRoutesPolylines;
    }

    public ArrayList<Polyline> getEventPopupPolylines() {
        return eventPopupPolylines;
    }

    public ArrayList<Marker> getExpressLanesMarkers() {
        return expressLanesMarkers;
    }

    public ArrayList<Marker> getFerryMarkers() {
        return ferryMarkers;
    }

    public ArrayList<Marker> getFerryTerminalMarkers() {
        return ferryTerminalMarkers;
    }

    public ArrayList<Polyline> getForecastedDrivingPolylines() {
        return forecastedDrivingPolylines;
    }

    public ArrayList<Polyline> getFutureClosureDetourPolylines() {
        return futureClosureDetourPolylines;
    }

    public ArrayList<Marker> getFutureClosureMarkers() {
        return futureClosureMarkers;
    }

    public ArrayList<Polyline> getFutureClosurePolylines() {
        return futureClosurePolylines;
    }

    public ArrayList<Marker> getFutureConstructionMarkers() {
        return futureConstructionMarkers;
    }

    public ArrayList<Marker> getHazardMarkers() {
        return hazardMarkers;
    }

    public ArrayList<Marker> getHeightRestrictionMarkers() {
        return heightRestrictionMarkers;
    }

    public ArrayList<Polyline> getIncidentDetourPolylines() {
        return incidentDetourPolylines;
    }

    public ArrayList<Marker> getIncidentMarkers() {
        return incidentMarkers;
    }

    public ArrayList<Polyline> getIncidentPolylines() {
        return incidentPolylines;
    }

    /**
     * Returns the last stored bounds, or null if none was ever set.
     */
    public LatLngBounds getLatLngBounds() {
        return latLngBounds;
    }

    /**
     * Replaces the stored bounds; passing null clears them.
     */
    public void setLatLngBounds(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }

    public ArrayList<Marker> getMarineWeatherMarkers() {
        return marineWeatherMarkers;
    }

    public ArrayList<Marker> getMessageSignMarkers() {
        return messageSignMarkers;
    }

    public ArrayList<Marker> getMountainPassMarkers() {
        return mountainPassMarkers;
    }

    /**
     * Storing a new location marker replaces only the reference; this class does not remove the
     * marker it replaces.
     */
    public Marker getMyLocationMarker() {
        return myLocationMarker;
    }

    public void setMyLocationMarker(Marker myLocationMarker) {
        this.myLocationMarker = myLocationMarker;
    }

    public ArrayList<Marker> getOverDimensionalLoadMarkers() {
        return overDimensionalLoadMarkers;
    }

    public ArrayList<Marker> getPaActiveRoadWorkMarkers() {
        return paActiveRoadWorkMarkers;
    }

    public ArrayList<Marker> getPaCameraMarkers() {
        return paCameraMarkers;
    }

    public ArrayList<Marker> getPaIncidentMarkers() {
        return paIncidentMarkers;
    }

    public ArrayList<Marker> getPaPlannedRoadWorkMarkers() {
        return paPlannedRoadWorkMarkers;
    }

    public ArrayList<Marker> getPaWeatherStationMarkers() {
        return paWeatherStationMarkers;
    }

    public ArrayList<Marker> getParkRideMarkers() {
        return parkRideMarkers;
    }

    public ArrayList<Polyline> getParkwayPolylines() {
        return parkwayPolylines;
    }

    public ArrayList<Marker> getPenndotBridgeMarkers() {
        return penndotBridgeMarkers;
    }

    public ArrayList<Marker> getPublicRestMarkers() {
        return publicRestMarkers;
    }

    public ArrayList<Marker> getRadioEventMarkers() {
        return radioEventMarkers;
    }

    public ArrayList<Marker> getRestAreaMarkers() {
        return restAreaMarkers;
    }

    public ArrayList<Polyline> getRestrictionDetourPolylines() {
        return restrictionDetourPolylines;
    }

    public ArrayList<Marker> getRestrictionMarkers() {
        return restrictionMarkers;
    }

    public ArrayList<Polyline> getRestrictionPolylines() {
        return restrictionPolylines;
    }

    public ArrayList<Polyline> getRoadConditionPolylines() {
        return roadConditionPolylines;
    }

    public ArrayList<Marker> getRoadWeatherAlertMarkers() {
        return roadWeatherAlertMarkers;
    }

    public ArrayList<Marker> getRoadWorkMarkers() {
        return roadWorkMarkers;
    }

    public ArrayList<Marker> getRoundaboutMarkers() {
        return roundaboutMarkers;
    }

    public ArrayList<Marker> getSafetyMessageMarkers() {
        return safetyMessageMarkers;
    }

    public ArrayList<Marker> getScenicBywaysMarkers() {
        return scenicBywaysMarkers;
    }

    public ArrayList<Polyline> getScenicBywaysPolylines() {
        return scenicBywaysPolylines;
    }

    public ArrayList<Marker> getSeasonalLoadMarkers() {
        return seasonalLoadMarkers;
    }

    public ArrayList<Polyline> getSeasonalLoadPolylines() {
        return seasonalLoadPolylines;
    }

    public ArrayList<Marker> getSeptaMarkers() {
        return septaMarkers;
    }

    public ArrayList<Marker> getServicePlazaMarkers() {
        return servicePlazaMarkers;
    }

    public ArrayList<Marker> getSnowPlowMarkers() {
        return snowPlowMarkers;
    }

    public ArrayList<Polyline> getSnowplowPolylines() {
        return snowplowPolylines;
    }

    public ArrayList<Marker> getSpecialEventMarkers() {
        return specialEventMarkers;
    }

    /**
     * These route start and end markers are independent of the waypoint-map start and end markers,
     * so setting one pair leaves the other unchanged.
     */
    public Marker getStartMarker() {
        return startMarker;
    }

    public void setStartMarker(Marker startMarker) {
        this.startMarker = startMarker;
    }

    public ArrayList<Marker> getTollPlazaMarkers() {
        return tollPlazaMarkers;
    }

    public ArrayList<Marker> getTowYardMarkers() {
        return towYardMarkers;
    }

    public ArrayList<Polyline> getTowZonePolylines() {
        return towZonePolylines;
    }

    public ArrayList<Marker> getTrackMyPlowMarkers() {
        return trackMyPlowMarkers;
    }

    public ArrayList<Marker> getTrafficSpeedMarkers() {
        return trafficSpeedMarkers;
    }

    public ArrayList<Marker> getTravelAdviceMarkers() {
        return travelAdviceMarkers;
    }

    public ArrayList<Marker> getTruckInspectionMarkers() {
        return truckInspectionMarkers;
    }

    public ArrayList<Marker> getTruckParkingMarkers() {
        return truckParkingMarkers;
    }

    public ArrayList<Marker> getTruckRampMarkers() {
        return truckRampMarkers;
    }

    public ArrayList<Marker> getTruckRestMarkers() {
        return truckRestMarkers;
    }

    public ArrayList<Marker> getTruckRestrictionMarkers() {
        return truckRestrictionMarkers;
    }

    public ArrayList<Marker> getVariableSpeedMarkers() {
        return variableSpeedMarkers;
    }

    /**
     * Null until setWayPointMapEndMarker is called.
     */
    public Marker getWayPointMapEndMarker() {
        return wayPointMapEndMarker;
    }

    public void setWayPointMapEndMarker(Marker wayPointMapEndMarker) {
        this.wayPointMapEndMarker = wayPointMapEndMarker;
    }

    public Marker getWayPointMapStartMarker() {
        return wayPointMapStartMarker;
    }

    public void setWayPointMapStartMarker(Marker wayPointMapStartMarker) {
        this.wayPointMapStartMarker = wayPointMapStartMarker;
    }

    /**
     * The live list of waypoint-map markers, returned without copying; it is not collected by
     * getAllMarkers.
     */
    public ArrayList<Marker> getWayPointMapWayPointMarkers() {
        return wayPointMapWayPointMarkers;
    }

    public ArrayList<Marker> getWayPointMarkers() {
        return wayPointMarkers;
    }

    public ArrayList<Marker> getWeatherAlertMarkers() {
        return weatherAlertMarkers;
    }

    /**
     * Returns the live list of weather alert polygons, which getAllMarkers does not read.
     */
    public ArrayList<Polygon> getWeatherAlertPolygon() {
        return weatherAlertPolygon;
    }

    public ArrayList<Marker> getWeatherClosureMarkers() {
        return weatherClosureMarkers;
    }

    public ArrayList<Marker> getWeatherForecastMarkers() {
        return weatherForecastMarkers;
    }

    public ArrayList<Marker> getWeatherIncidentMarkers() {
        return weatherIncidentMarkers;
    }

    public ArrayList<Marker> getWeatherReportMarkers() {
        return weatherReportMarkers;
    }

    public ArrayList<Polyline> getWeatherRestrictionPolylines() {
        return weatherRestrictionPolylines;
    }

    public ArrayList<Marker> getWeatherStationMarkers() {
        return weatherStationMarkers;
    }

    public ArrayList<Marker> getWeatherWarningMarkers() {
        return weatherWarningMarkers;
    }

    public ArrayList<Polyline> getWeightRestrictionDetourPolylines() {
        return weightRestrictionDetourPolylines;
    }

    public ArrayList<Marker> getWeightRestrictionMarkers() {
        return weightRestrictionMarkers;
    }

    public ArrayList<Polyline> getWeightRestrictionPolylines() {
        return weightRestrictionPolylines;
    }

    public ArrayList<Marker> getWelcomeCenterMarkers() {
        return welcomeCenterMarkers;
    }

    public ArrayList<Marker> getWildlifeAlertMarkers() {
        return wildlifeAlertMarkers;
    }

    public ArrayList<Marker> getWinterRoadMarkers() {
        return winterRoadMarkers;
    }

    public ArrayList<Polyline> getWinterRoadZonePolylines() {
        return winterRoadZonePolylines;
    }

    public ArrayList<Marker> getWorkzoneMarkers() {
        return workzoneMarkers;
    }

    public ArrayList<Marker> getWreckedWindMarkers() {
        return wreckedWindMarkers;
    }

    /**
     * Returns the last stored XYZCoordinate, or null if none was set.
     */
    public XYZCoordinate getXYZCoordinate() {
        return xyzCoordinate;
    }

    /**
     * Replaces the stored coordinate; passing null clears it.
     */
    public void setXYZCoordinate(XYZCoordinate xyzCoordinate) {
        this.xyzCoordinate = xyzCoordinate;
    }

    /**
     * A new list with the markers of every layer; the layer lists themselves are not emptied.
     */
    public ArrayList<Marker> getAllMarkers() {
        // A new list, so adding to or clearing the result leaves every layer list unchanged,
        // though it holds the same Marker objects that the layers hold.
        ArrayList<Marker> allMarkers = new ArrayList<>();
        // Arrays.asList only wraps the listed lists without copying them. They are visited in
        // argument order, and each keeps its own order: with 1 aerodrome and 2 airport markers
        // stored and nothing else, the result has 3 markers, the aerodrome one first.
        for (ArrayList<Marker> markers : Arrays.asList(
                aerodromeMarkers, airportMarkers, borderCrossingMarkers, borderWaitTimeMarkers, bridgeMarkers,
                bridgeRestrictionMarkers, cameraMarkers, closureMarkers, congestionMarkers, constructionMarkers,
                curveSpeedMarkers, drawbridgeMarkers, evChargingStationMarkers, expressLanesMarkers,
                ferryMarkers, ferryTerminalMarkers, futureClosureMarkers, futureConstructionMarkers,
                hazardMarkers, heightRestrictionMarkers, incidentMarkers, marineWeatherMarkers,
                messageSignMarkers, mountainPassMarkers, overDimensionalLoadMarkers, paActiveRoadWorkMarkers,
                paCameraMarkers, paIncidentMarkers, paPlannedRoadWorkMarkers, paWeatherStationMarkers,
                parkRideMarkers, penndotBridgeMarkers, publicRestMarkers, radioEventMarkers, restAreaMarkers,
                restrictionMarkers, roadWeatherAlertMarkers, roadWorkMarkers, roundaboutMarkers,
                safetyMessageMarkers, scenicBywaysMarkers, seasonalLoadMarkers, septaMarkers,
                servicePlazaMarkers, snowPlowMarkers, specialEventMarkers, tollPlazaMarkers, towYardMarkers,
                trackMyPlowMarkers, trafficSpeedMarkers, travelAdviceMarkers, truckInspectionMarkers,
                truckParkingMarkers, truckRampMarkers, truckRestMarkers, truckRestrictionMarkers,
                variableSpeedMarkers, weatherAlertMarkers, weatherClosureMarkers, weatherForecastMarkers,
                weatherIncidentMarkers, weatherReportMarkers, weatherStationMarkers, weatherWarningMarkers,
                weightRestrictionMarkers, welcomeCenterMarkers, wildlifeAlertMarkers, winterRoadMarkers,
                workzoneMarkers, wreckedWindMarkers)) {
            // A marker stored in two layer lists appears twice, since addAll keeps duplicates; an
            // empty layer adds nothing.
            allMarkers.addAll(markers);
        }
        // Empty when no collected list holds a marker, and never null.
        return allMarkers;
    }
}

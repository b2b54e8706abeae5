/*
 * Keeps one process-wide record of the route the user currently has active, holding its addresses,
 * end points, decoded polylines, step directions and distances, type, travel time and lengths.
 * Callers reach it only through getInstance, which creates the object on first use and returns
 * that same object afterwards, so every caller reads and writes the same state. Setters store
 * whatever reference they are given and getters return the stored reference, so a list taken from
 * a getter and later changed by its holder also changes the cached route.
 */
package com.zenneren.mobile.ta.android.cache;

import com.google.android.gms.maps.model.LatLng;
import com.zenneren.mobile.ta.android.json.Polylines;

import java.util.ArrayList;

/**
 * This class holds information regarding the currently active route on the user's device.
 * There can only be one route active at any one time.
 */
public class CurrentRoute {

    /**
     * Shared instance; it stays null until the first getInstance call, and nothing in this class
     * sets it back to null.
     */
    private static CurrentRoute instance;
    /**
     * Values meant for routeType; setRouteType accepts any int, so nothing keeps routeType within
     * these three values.
     */
    public static final int TYPE_DRIVE = 0;
    public static final int TYPE_TRANSIT = 1;
    public static final int TYPE_DRIVE_TRANSIT = 3;

    /**
     * These two addresses default to empty strings, unlike originalAddress and destinationAddress
     * below, which stay null until set, so callers must check the two pairs differently.
     */
    private String activeRouteStartAddress = "";
    private String activeRouteDestAddress = "";

    private String overviewPolyline; // Compressed polyline
    /**
     * Stays null until setTotalDistance is called.
     */
    private String totalDistance = null;

    private boolean isRouteActive = false;
    private boolean isMy511RouteActive = false;
    private String activeRouteID = "";
    private String activeRouteName = "";
    private String originalAddress;
    private String destinationAddress;
    private LatLng startPoint = null;
    private LatLng destinationPoint = null;
    /**
     * Starts as an empty list, while directions and distances start null, so before any setter
     * runs only getPolylines returns a non-null list.
     */
    private ArrayList<Polylines> polylines = new ArrayList<>();
    /**
     * The default of 0 equals TYPE_DRIVE, so a route whose type was never set reads as a drive
     * route.
     */
    private int routeType; // Drive, transit, etc
    private ArrayList<String> directions;
    private ArrayList<Double> distances;
    private long timeActivated;
    private boolean isRouteHintDisplayed;

    private int travelTimeMins;
    private double totalLength;
    private double totalDirectDistance = 0;

    /**
     * Private so that the only way to get an instance is through getInstance.
     */
    private CurrentRoute() {

    }

    /**
     * Creates the instance only when none exists yet, so every call after the first returns the
     * same object.
     */
    public static CurrentRoute getInstance() {
        if (instance == null)
            instance = new CurrentRoute();

        return instance;
    }

    public void setRouteActive(boolean isRouteActive) {
        this.isRouteActive = isRouteActive;
    }

    public boolean isRouteActive() { return this.isRouteActive; }

    public boolean isMy511RouteActive() {
        return this.isMy511RouteActive;
    }

    public void setMy511RouteActive(boolean isMy511RouteActive) {
        this.isMy511RouteActive = isMy511RouteActive;
    }

    public void setActiveRouteID(String id) {
        this.activeRouteID = id;
    }

    public String getActiveRouteID() {
        return this.activeRouteID;
    }

    public void setActiveRouteName(String name) {
        this.activeRouteName = name;
    }

    public String getActiveRouteName() {
        return activeRouteName;
    }

    public LatLng getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(LatLng startPoint) {
        this.startPoint = startPoint;
    }

    public LatLng getDestinationPoint() {
        return destinationPoint;
    }

    public void setDestinationPoint(LatLng destinationPoint) {
        this.destinationPoint = destinationPoint;
    }

    public ArrayList<Polylines> getPolylines() {
        return polylines;
    }

    public void setPolylines(ArrayList<Polylines> polylines) {
        // Stores the caller's list itself; passing null makes getPolylines return null afterwards.
        this.polylines =polylines;
    }

    public int getRouteType() {
        return routeType;
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public ArrayList<String> getDirections() {
        return this.directions;
    }

    public void setDirections(ArrayList<String> directions) {
        this.directions = directions;
    }

    public ArrayList<Double> getDistances() {
        return this.distances;
    }

    public void setDistances(ArrayList<Double> distances) {
        this.distances = distances;
    }

    public long getTimeActivated() {
        return timeActivated;
    }

    /**
     * Stores the value as given; this class never reads or compares it.
     */
    public void setTimeActivated(long timeSet) {
        this.timeActivated = timeSet;
    }

    public boolean isRouteHintDisplayed() {
        return isRouteHintDisplayed;
    }

    public void setRouteHintDisplayed(boolean routeHintDisplayed) {
        isRouteHintDisplayed = routeHintDisplayed;
    }

    public String getActiveRouteStartAddress() {
        return activeRouteStartAddress;
    }

    public void setActiveRouteStartAddress(String activeRouteStartAddress) {
        this.activeRouteStartAddress = activeRouteStartAddress;
    }

    public String getActiveRouteDestAddress() {
        return activeRouteDestAddress;
    }

    public void setActiveRouteDestAddress(String activeRouteDestAddress) {
        this.activeRouteDestAddress = activeRouteDestAddress;
    }

    public String getOverviewPolyline() {
        return overviewPolyline;
    }

    public void setOverviewPolyline(String overviewPolyline) {
        this.overviewPolyline = overviewPolyline;
    }

    public String getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(String totalDistance) {
        this.totalDistance = totalDistance;
    }

    public String getOriginalAddress() {
        return originalAddress;
    }

    public void setOriginalAddress(String originalAddress) {
        this.originalAddress = originalAddress;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public int getTravelTimeMins() {
        return travelTimeMins;
    }

    public void setTravelTimeMins(int travelTimeMins) {
        this.travelTimeMins = travelTimeMins;
    }

    public double getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(double totalLength) {
        this.totalLength = totalLength;
    }


    public double getTotalDirectDistance() {
        return totalDirectDistance;
    }

    public void setTotalDirectDistance(double totalDirectDistance) {
        this.totalDirectDistance = totalDirectDistance;
    }
}

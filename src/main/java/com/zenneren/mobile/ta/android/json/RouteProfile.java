/*
 * Route profile extending Profile. The snake_case fields hold the route as read: id, name,
 * polyline, type, endpoints, update time, favorite flag and profile id. The camel-case fields
 * carry data set from code: addresses, a distance label, LatLng endpoints, stored polylines,
 * directions with distances, and an ETA. The endpoints are therefore held twice, as boxed doubles
 * and as LatLng, and nothing in this class keeps the two in step.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class RouteProfile extends Profile {

    private int id;
    private String name;
    private String route_polyline;
    private int route_type;
    /**
     * Boxed, so the getters return null for a profile read without endpoints, and unboxing
     * getStartLat() into a double then throws NullPointerException.
     */
    private Double start_lat;
    private Double start_lng;
    private Double end_lat;
    private Double end_lng;
    /**
     * Read-only and 0 when absent; this class does not fix its unit.
     */
    private long last_updated_time;
    private boolean is_favorite;
    /**
     * A String, unlike the int id, and it has a setter, so it can be assigned after the profile is
     * read.
     */
    private String profile_id;
    private String originalAddress;
    private String destinationAddress;
    /**
     * Kept as text rather than a number, so it can't be summed or compared without parsing it
     * first.
     */
    private String totalDistance;
    private LatLng startPoint;
    private LatLng destinationPoint;
    /**
     * These three lists are null until set and are returned as the same objects. Directions and
     * distances are separate lists, so a caller that pairs them by index has to keep their lengths
     * equal.
     */
    private ArrayList<Polylines> storedPolylines;
    private ArrayList<String> directions;
    private ArrayList<Double> distances;
    /**
     * Set only through setRouteETA, and null until then.
     */
    private RouteETA routeETA;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getRoutePolyline() {
        return route_polyline;
    }

    public int getRouteType() {
        return route_type;
    }

    public Double getStartLat() {
        return start_lat;
    }

    public void setStartLat(Double startLat) {
        this.start_lat = startLat;
    }

    public Double getStartLng() {
        return start_lng;
    }

    public void setStartLng(Double startLng) {
        this.start_lng = startLng;
    }

    public Double getEndLat() {
        return end_lat;
    }

    public void setEndLat(Double endLat) {
        this.end_lat = endLat;
    }

    public Double getEndLng() {
        return end_lng;
    }

    public void setEndLng(Double endLng) {
        this.end_lng = endLng;
    }

    public long getLastUpdatedTime() {
        return last_updated_time;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }

    public String getProfile_id() {
        return profile_id;
    }

    public void setProfile_id(String profile_id) {
        this.profile_id = profile_id;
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

    public String getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(String totalDistance) {
        this.totalDistance = totalDistance;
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

    public ArrayList<Polylines> getStoredPolylines() {
        return storedPolylines;
    }

    public void setStoredPolylines(ArrayList<Polylines> storedPolylines) {
        this.storedPolylines = storedPolylines;
    }

    public ArrayList<String> getDirections() {
        return directions;
    }

    public void setDirections(ArrayList<String> directions) {
        this.directions = directions;
    }

    public ArrayList<Double> getDistances() {
        return distances;
    }

    public void setDistances(ArrayList<Double> distances) {
        this.distances = distances;
    }

    public RouteETA getRouteETA() {
        return routeETA;
    }

    public void setRouteETA(RouteETA routeETA) {
        this.routeETA = routeETA;
    }
}

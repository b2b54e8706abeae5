/*
 * Route read in with a name, a segment id, a length in meters, encoded polyline strings, encoded
 * markers and instructions. An ETA can be attached afterwards.
 */
package com.zenneren.mobile.ta.android.json;

import java.util.ArrayList;

public class Remote511Route {

    private String RouteName;
    private String SegmentId;
    private int LengthMeters;
    /**
     * A list rather than one string, so a single route can hold several encoded polyline strings.
     */
    private ArrayList<String> EncodedPolyline;
    private String EncodedMarkers;
    private ArrayList<Remote511RouteInstruction> Instructions;
    /**
     * The only field with a setter, and the only lower-case one, so the ETA can be attached after
     * the other fields are read.
     */
    private RouteETA routeETA;

    public String getRouteName() {
        return RouteName;
    }

    public String getSegmentId() {
        return SegmentId;
    }

    public int getLengthMeters() {
        return LengthMeters;
    }

    public ArrayList<String> getEncodedPolyline() {
        return EncodedPolyline;
    }

    public String getEncodedMarkers() {
        return EncodedMarkers;
    }

    public ArrayList<Remote511RouteInstruction> getInstructions() {
        return Instructions;
    }

    public RouteETA getRouteETA() {
        return routeETA;
    }

    public void setRouteETA(RouteETA routeETA) {
        this.routeETA = routeETA;
    }
}

/*
 * Write-only route request body: a unit, a language code, start and end points, way points, toll
 * and highway avoidance flags, a provider and a mode.
 */
package com.zenneren.mobile.ta.android.json;

import java.util.ArrayList;

public class RequestRouteSelection {

    private String unit;
    private String language_code;
    /**
     * The coordinates are boxed and start out null, but their setters take primitive doubles, so
     * once set they can't be cleared back to null.
     */
    private Double start_lat;
    private Double start_lng;
    private Double end_lat;
    private Double end_lng;
    /**
     * Starts empty. Callers add each way point as a Double array through getWayPoints, and every
     * entry should use the same element order.
     */
    private ArrayList<Double[]> way_points = new ArrayList<>();
    /**
     * Both avoidance flags default to false.
     */
    private boolean no_tolls;
    private boolean no_hwys;
    private String provider;
    private String mode;

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setLanguageCode(String languageCode) {
        this.language_code = languageCode;
    }

    public void setStartLat(double startLat) {
        this.start_lat = startLat;
    }

    public void setStartLng(double startLng) {
        this.start_lng = startLng;
    }

    public void setEndLat(double endLat) {
        this.end_lat = endLat;
    }

    public void setEndLng(double endLng) {
        this.end_lng = endLng;
    }

    public ArrayList<Double[]> getWayPoints() {
        return way_points;
    }

    public void setNoTolls(boolean noTolls) {
        this.no_tolls = noTolls;
    }

    public void setNoHwys(boolean noHwys) {
        this.no_hwys = noHwys;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}

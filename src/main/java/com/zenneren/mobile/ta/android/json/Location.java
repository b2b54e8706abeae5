/*
 * Coordinate holder that keeps one horizontal value in three fields, lng, log and lon, next to
 * lat.
 */
package com.zenneren.mobile.ta.android.json;

public class Location {

    private double lat;
    private double lng;
    private double log;
    private double lon;

    public Location() {
    }

    /**
     * Copies lng into log and lon as well, but each setter updates only its own field, so the
     * three can drift apart after construction; getLng reads only lng.
     */
    public Location(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
        this.log = lng;
        this.lon = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setLog(double log) {
        this.log = log;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}

/*
 * A route point built from a map LatLng, keeping the latitude in lat and the longitude in log. The
 * address is optional and stays null until setAddress fills it.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public class WayPoints implements Serializable {

    private double lat;
    private double log;
    private String address;

    public WayPoints(LatLng latLng) {
        this.lat = latLng.latitude;
        this.log = latLng.longitude;
    }

    public double getLat() {
        return lat;
    }

    public double getLog() {
        return log;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}

/*
 * Write-only ETA request body holding a polyline string and a units name.
 */
package com.zenneren.mobile.ta.android.json;

public class GetETARequest {

    private String polyline;
    private String units;

    public void setPolyline(String polyline) {
        this.polyline = polyline;
    }

    public void setUnits(String units) {
        this.units = units;
    }
}

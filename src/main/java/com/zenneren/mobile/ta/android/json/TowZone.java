/*
 * One tow zone drawn as a polyline, with an id, color, stroke width and path string.
 * setPolylinePath can replace the path after parsing.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class TowZone {

    /**
     * Accepts "Id", "ID" or "id" as the key; Width likewise reads 0 when absent.
     */
    @SerializedName(value = "Id", alternate = {"ID", "id"})
    private int Id;
    private String Color;
    private int Width;
    private String PolylinePath;
    private String markerDetailData;

    public int getId() {
        return Id;
    }

    public String getColor() {
        return Color;
    }

    public int getWidth() {
        return Width;
    }

    public String getPolylinePath() {
        return PolylinePath;
    }

    public void setPolylinePath(String polylinePath) {
        PolylinePath = polylinePath;
    }

    public void setMarkerDetailData(String markerDetailData) {
        this.markerDetailData = markerDetailData;
    }
}

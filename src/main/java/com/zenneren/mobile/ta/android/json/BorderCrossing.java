/*
 * Border crossing read from JSON, holding an id and coordinates. Two overlap flags and a detail
 * string sit beside them and change only through their setters.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class BorderCrossing {

    /**
     * Accepts Id, ID or id as the key. If more than one of these is present, Gson keeps the one it
     * processes last.
     */
    @SerializedName(value = "Id", alternate = {"ID", "id"})
    private String Id;
    /**
     * Matches either Latitude or latitude, and reads 0.0 when neither key is present.
     */
    @SerializedName(value = "Latitude", alternate = "latitude")
    private double Latitude;
    @SerializedName(value = "Longitude", alternate = "longitude")
    private double Longitude;
    /**
     * Both overlap flags start false. They have no SerializedName, so a JSON key would have to
     * match their Java names exactly to fill them.
     */
    private boolean isOverLapped = false;
    private boolean isVisibleByOverLapped = false;
    private String markerDetailData;

    public String getId() {
        return Id;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public boolean isOverLapped() {
        return isOverLapped;
    }

    public void setOverLapped(boolean overLapped) {
        isOverLapped = overLapped;
    }

    public boolean isVisibleByOverLapped() {
        return isVisibleByOverLapped;
    }

    public void setVisibleByOverLapped(boolean visibleByOverLapped) {
        isVisibleByOverLapped = visibleByOverLapped;
    }

    public void setMarkerDetailData(String markerDetailData) {
        this.markerDetailData = markerDetailData;
    }
}

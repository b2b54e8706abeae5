/*
 * One tracked vehicle position: identifier, coordinates, a direction string, bearing and last
 * update time. It also has client-side overlap flags that start false and are changed only through
 * their setters.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class TrackMyPlow {

    private boolean isOverLapped = false;
    private boolean isVisibleByOverLapped = false;
    private String VehicleID;
    /**
     * Either "Latitude" or "latitude" fills this field, and the same holds for longitude below.
     */
    @SerializedName(value = "Latitude", alternate = "latitude")
    private double Latitude;
    @SerializedName(value = "Longitude", alternate = "longitude")
    private double Longitude;
    private String Direction;
    /**
     * Boxed, so a missing bearing reads as null; callers must check before unboxing it to double.
     */
    private Double Bearing;
    /**
     * Reads 0 when the key is absent.
     */
    private long LastUpdated;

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

    public String getVehicleID() {
        return VehicleID;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public String getDirection() {
        return Direction;
    }

    public Double getBearing() {
        return Bearing;
    }

    public long getLastUpdated() {
        return LastUpdated;
    }
}

/*
 * Holds one roundabout entry read from JSON by Gson: name, type, location and region text,
 * coordinates, marker detail text and two overlap flags, with every method reading or writing one
 * field directly. Unlike RoadWork it does not implement Serializable.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class Roundabout {
    private String Name = null;
    private String Type = null;
    private String Location = null;
    private String Region = null;
    /**
     * Gson accepts "Latitude" or "latitude" (and likewise for longitude) and writes the
     * capitalised key; a missing key leaves 0.0.
     */
    @SerializedName(alternate = "latitude", value = "Latitude")
    private double Latitude = 0.0;
    @SerializedName(alternate = "longitude", value = "Longitude")
    private double Longitude = 0.0;
    /**
     * Marker detail text has no initializer and is null until set.
     */
    private String markerDetailData;
    /**
     * The overlap flags start false and change only through their setters or a matching JSON key.
     */
    private boolean isOverLapped = false;
    private boolean isVisibleByOverLapped = false;


    public boolean isVisibleByOverLapped() {
        return isVisibleByOverLapped;
    }

    public void setVisibleByOverLapped(boolean visibleByOverLapped) {
        isVisibleByOverLapped = visibleByOverLapped;
    }

    public boolean isOverLapped() {
        return isOverLapped;
    }

    public void setOverLapped(boolean overLapped) {
        isOverLapped = overLapped;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getRegion() {
        return Region;
    }

    public void setRegion(String region) {
        Region = region;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public String getMarkerDetailData() {
        return markerDetailData;
    }

    public void setMarkerDetailData(String markerDetailData) {
        this.markerDetailData = markerDetailData;
    }
}

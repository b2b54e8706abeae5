/*
 * Gson-mapped record for one aerodrome map point: an id, area and roadway names, coordinates, a
 * last-update value and two status texts. It also carries two overlap flags and a detail string
 * that the map-marker code sets. It implements Serializable, so instances can be written with Java
 * serialization, for example as Intent or Bundle extras.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Class boundary for the Serializable record above.
 */
public class Aerodromes implements Serializable {
    /**
     * Matched by Gson to the JSON key "Id" and parsed as an int; a missing key leaves 0.
     */
    private int Id;
    private String AreaName;
    private String RoadwayName;
    /**
     * Accepts "Latitude" or "latitude"; a missing key leaves 0.0.
     */
    @SerializedName(value = "Latitude", alternate = "latitude")
    private double Latitude;
    @SerializedName(value = "Longitude", alternate = "longitude")
    private double Longitude;
    /**
     * Kept as a raw long; nothing here converts it.
     */
    private long LastUpdated;
    /**
     * Both overlap flags start false and carry no serialized-name mapping. They are set through
     * the setters after parsing.
     */
    private boolean isOverLapped = false;
    private boolean isVisibleByOverLapped = false;

    /**
     * The JSON key contains a space, which a Java field name cannot, so the annotation provides
     * the mapping.
     */
    @SerializedName(value = "Primary Status")
    private String primaryStatus;
    @SerializedName(value = "Secondary Conditions")
    private String secondaryConditions;

    private String markerDetailData; //extra data for detail view in map marker

    public boolean isVisibleByOverLapped() {
        return isVisibleByOverLapped;
    }

    public void setVisibleByOverLapped(boolean visibleByOverLapped) {
        isVisibleByOverLapped = visibleByOverLapped;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public String getRoadwayName() {
        return RoadwayName;
    }

    public void setRoadwayName(String roadwayName) {
        RoadwayName = roadwayName;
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

    public long getLastUpdated() {
        return LastUpdated;
    }

    public void setLastUpdated(long lastUpdated) {
        LastUpdated = lastUpdated;
    }

    public boolean isOverLapped() {
        return isOverLapped;
    }

    public void setOverLapped(boolean overLapped) {
        isOverLapped = overLapped;
    }

    public String getPrimaryStatus() {
        return primaryStatus;
    }

    public void setPrimaryStatus(String primaryStatus) {
        this.primaryStatus = primaryStatus;
    }

    public String getSecondaryConditions() {
        return secondaryConditions;
    }

    public void setSecondaryConditions(String secondaryConditions) {
        this.secondaryConditions = secondaryConditions;
    }

    public String getMarkerDetailData() {
        return markerDetailData;
    }

    public void setMarkerDetailData(String markerDetailData) {
        this.markerDetailData = markerDetailData;
    }


}

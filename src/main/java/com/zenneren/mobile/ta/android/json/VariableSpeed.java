/*
 * Holds one variable speed sign reading parsed from JSON by Gson: device name, current speed as
 * text, roadway, direction, last update time and coordinates. Coordinates accept either key
 * capitalization, and the overlap flags and marker detail text are extra state with their own
 * setters.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class VariableSpeed {
    /**
     * Boxed Long, so Id and LastUpdated are null when their keys are missing.
     */
    private Long Id;
    private String DeviceName;
    /**
     * CurrentSpeed is text as received, so callers must parse it and handle null.
     */
    private String CurrentSpeed;
    private String Roadway;
    private String Direction;
    @SerializedName(alternate = {"latitude"}, value = "Latitude")
    private double Latitude;
    @SerializedName(alternate = {"longitude"}, value = "Longitude")
    private double Longitude;

    private Long LastUpdated;
    private String markerDetailData;

    private boolean isOverLapped = false;
    private boolean isVisibleByOverLapped = false;

    public Long getId() {
        return Id;
    }

    public void setId(Long id) {
        Id = id;
    }

    /**
     * The field is a primitive double, so this getter boxes it and never returns null. A missing
     * key yields 0.0.
     */
    public Double getLatitude() {
        return Latitude;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException instead of clearing the
     * coordinate. setLongitude behaves the same way.
     */
    public void setLatitude(Double latitude) {
        Latitude = latitude;
    }

    public Double getLongitude() {
        return Longitude;
    }

    public void setLongitude(Double longitude) {
        Longitude = longitude;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public String getCurrentSpeed() {
        return CurrentSpeed;
    }

    public void setCurrentSpeed(String currentSpeed) {
        CurrentSpeed = currentSpeed;
    }

    public String getRoadway() {
        return Roadway;
    }

    public void setRoadway(String roadway) {
        Roadway = roadway;
    }

    public String getDirection() {
        return Direction;
    }

    public void setDirection(String direction) {
        Direction = direction;
    }

    public Long getLastUpdated() {
        return LastUpdated;
    }

    public void setLastUpdated(Long lastUpdated) {
        LastUpdated = lastUpdated;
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

    public String getMarkerDetailData() {
        return markerDetailData;
    }

    public void setMarkerDetailData(String markerDetailData) {
        this.markerDetailData = markerDetailData;
    }
}

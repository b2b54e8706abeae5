/*
 * Models one express lane entry read from JSON by Gson. It also implements Serializable, so an
 * instance can go through Java serialization, and every field is a String, a number or a boolean,
 * all of which that mechanism handles. The coordinates accept either "Latitude"/"latitude" or
 * "Longitude"/"longitude". The other keys must match the capitalized field names.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExpressLanes implements Serializable {

    private String Id;
    @SerializedName(value = "Latitude", alternate = {"latitude"})
    private double Latitude;
    @SerializedName(value = "Longitude", alternate = {"longitude"})
    private double Longitude;
    private String Name;
    private String Status;
    private String Description;
    /**
     * Held as text, not a number, so any numeric use needs parsing first.
     */
    private String Rotation;
    /**
     * A primitive long, so an absent or null key gives 0 rather than null, unlike the boxed
     * LastUpdated in Ferry.
     */
    private long LastUpdated;
    /**
     * Both overlap flags start false on every instance. They are not transient, so Gson and Java
     * serialization both write them along with the data fields.
     */
    private boolean isOverLapped=false;
    private boolean isVisibleByOverLapped=false;
    /**
     * ShoulderStatus, BeginRoadway and EndRoadway stay null when their capitalized keys are
     * missing.
     */
    private String ShoulderStatus;
    private String BeginRoadway;
    private String EndRoadway;
    /**
     * Read and written under the lower-case key markerDetailData, unlike the capitalized keys
     * around it.
     */
    private String markerDetailData;

    public boolean isVisibleByOverLapped() {
        return isVisibleByOverLapped;
    }

    public void setVisibleByOverLapped(boolean visibleByOverLapped) {
        isVisibleByOverLapped = visibleByOverLapped;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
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

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getRotation() {
        return Rotation;
    }

    public void setRotation(String rotation) {
        Rotation = rotation;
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

    public String getShoulderStatus() {
        return ShoulderStatus;
    }

    public void setShoulderStatus(String shoulderStatus) {
        ShoulderStatus = shoulderStatus;
    }

    public String getBeginRoadway() {
        return BeginRoadway;
    }

    public void setBeginRoadway(String beginRoadway) {
        BeginRoadway = beginRoadway;
    }

    public String getEndRoadway() {
        return EndRoadway;
    }

    public void setEndRoadway(String endRoadway) {
        EndRoadway = endRoadway;
    }

    public String getMarkerDetailData() {
        return markerDetailData;
    }

    public void setMarkerDetailData(String markerDetailData) {
        this.markerDetailData = markerDetailData;
    }
}

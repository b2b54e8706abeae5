/*
 * Holds one record with roadway, location, a list of detail strings, status, comment and
 * description text, mapped by Gson from JSON. It has getters and setters and no other logic. It
 * shares the capitalized or lower-camel encoded and detour polyline triples, the coordinates, and
 * the overlap flags with the other records. Its update time is a primitive long, so it never reads
 * as null. The class does not implement Serializable.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WreckedWind {
    @SerializedName(alternate = "encodedPolyline", value = "EncodedPolyline")
    private String EncodedPolyline;
    @SerializedName(alternate = "encodedColor", value = "EncodedColor")
    private String EncodedColor;
    @SerializedName(alternate = "encodedWidth", value = "EncodedWidth")
    private int EncodedWidth;
    /**
     * Unannotated, so unlike the work zone ID it takes no "Id" alternate key.
     */
    private String ID;
    private String Organization;
    private String RoadwayName;
    private String Location;
    /**
     * Null when the key is absent; otherwise Gson builds an ArrayList of strings from the JSON
     * array.
     */
    private ArrayList<String> Details;
    /**
     * A primitive long, unlike the boxed LastUpdated in the work zone record, so a missing key
     * reads as 0 rather than null.
     */
    private long LastUpdated;
    /**
     * Falls back to 0.0 when absent, so a missing position reads the same as the point 0,0.
     */
    @SerializedName(alternate = "latitude", value = "Latitude")
    private double Latitude;
    @SerializedName(alternate = "longitude", value = "Longitude")
    private double Longitude;
    private String Status;

    /**
     * Not transient, so Gson writes both overlap flags out and reads keys with these exact names.
     */
    private boolean isOverLapped = false;
    private boolean isVisibleByOverLapped = false;
    //详细信息
    private String markerDetailData;

    private String Comment;
    private String Description;
    @SerializedName(alternate = "detourPolyline", value = "DetourPolyline")
    private String DetourPolyline;
    @SerializedName(alternate = "detourColor", value = "DetourColor")
    private String DetourColor;
    @SerializedName(alternate = "detourWidth", value = "DetourWidth")
    private int DetourWidth;

    public boolean isVisibleByOverLapped() {
        return isVisibleByOverLapped;
    }

    public void setVisibleByOverLapped(boolean visibleByOverLapped) {
        isVisibleByOverLapped = visibleByOverLapped;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getOrganization() {
        return Organization;
    }

    public void setOrganization(String organization) {
        Organization = organization;
    }

    public String getRoadwayName() {
        return RoadwayName;
    }

    public void setRoadwayName(String roadwayName) {
        RoadwayName = roadwayName;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's edits change this record's
     * details.
     */
    public ArrayList<String> getDetails() {
        return Details;
    }

    /**
     * Stores the caller's list as given, so later changes to that list are seen here, and null is
     * accepted.
     */
    public void setDetails( ArrayList<String> details) {
        Details = details;
    }

    public long getLastUpdated() {
        return LastUpdated;
    }

    public void setLastUpdated(long lastUpdated) {
        LastUpdated = lastUpdated;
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

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public boolean isOverLapped() {
        return isOverLapped;
    }

    public void setOverLapped(boolean overLapped) {
        isOverLapped = overLapped;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getDetourPolyline() {
        return DetourPolyline;
    }

    public void setDetourPolyline(String detourPolyline) {
        DetourPolyline = detourPolyline;
    }

    public String getDetourColor() {
        return DetourColor;
    }

    public void setDetourColor(String detourColor) {
        DetourColor = detourColor;
    }

    public int getDetourWidth() {
        return DetourWidth;
    }

    public void setDetourWidth(int detourWidth) {
        DetourWidth = detourWidth;
    }

    public String getEncodedPolyline() {
        return EncodedPolyline;
    }

    public void setEncodedPolyline(String encodedPolyline) {
        EncodedPolyline = encodedPolyline;
    }

    public String getEncodedColor() {
        return EncodedColor;
    }

    public void setEncodedColor(String encodedColor) {
        EncodedColor = encodedColor;
    }

    public int getEncodedWidth() {
        return EncodedWidth;
    }

    public void setEncodedWidth(int encodedWidth) {
        EncodedWidth = encodedWidth;
    }

    public String getMarkerDetailData() {
        return markerDetailData;
    }

    public void setMarkerDetailData(String markerDetailData) {
        this.markerDetailData = markerDetailData;
    }
}

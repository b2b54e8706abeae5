/*
 * Holds one winter road zone record mapped by Gson, with getters and setters only and Java
 * serialization through Serializable. It carries the same encoded and detour polyline, color and
 * width triples as the winter road record. It adds plain Width and Color fields and has no
 * coordinates, timestamps or overlap flags.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

    public class WinterRoadZone implements Serializable {
    @SerializedName(alternate = "encodedPolyline", value = "EncodedPolyline")
    private String EncodedPolyline;
    @SerializedName(alternate = "encodedColor", value = "EncodedColor")
    private String EncodedColor;
    @SerializedName(alternate = "encodedWidth", value = "EncodedWidth")
    private int EncodedWidth;
    /**
     * Unannotated, so unlike the encoded and detour fields it has no lower-camel alternate key.
     */
    private String Id;
    private String Roadway;
    private String Location;
    /**
     * Kept apart from EncodedWidth: a "Width" key fills this field, while an "EncodedWidth" or
     * "encodedWidth" key fills the other, and neither setter touches the other field.
     */
    private int Width;
    private String Color;
    private String Status;
    //详细信息
    private String markerDetailData;

    @SerializedName(alternate = "detourPolyline", value = "DetourPolyline")
    private String DetourPolyline;
    @SerializedName(alternate = "detourColor", value = "DetourColor")
    private String DetourColor;
    /**
     * Defaults to 0 when absent, as do Width and EncodedWidth.
     */
    @SerializedName(alternate = "detourWidth", value = "DetourWidth")
    private int DetourWidth;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getRoadway() {
        return Roadway;
    }

    public void setRoadway(String roadway) {
        Roadway = roadway;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getEncodedPolyline() {
        return EncodedPolyline;
    }

    public void setEncodedPolyline(String encodedPolyline) {
        EncodedPolyline = encodedPolyline;
    }

    public int getWidth() {
        return Width;
    }

    public void setWidth(int width) {
        Width = width;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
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

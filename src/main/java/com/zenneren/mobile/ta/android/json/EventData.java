/*
 * Carries one map event read from JSON by Gson, along with client-side state: whether and when it
 * was played, plus two overlap flags. The coordinates and the six detour and encoded line fields
 * accept both a capitalized and a lower-case key. The fields id, eventName and data match only
 * keys spelled exactly as they are. Missing keys leave nulls, zeros and false.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class EventData {

    private String id;
    private String eventName;
    private String data;
    @SerializedName(value = "Latitude", alternate = {"latitude"})
    private double latitude;
    @SerializedName(value = "Longitude", alternate = {"longitude"})
    private double longitude;
    /**
     * Starts false, and playedTimestamp starts at 0. The two are set separately through their
     * setters, so nothing here keeps them in step.
     */
    private boolean isPlayed=false;
    /**
     * 0 means not yet set. The unit is whatever the caller passes to setPlayedTimestamp.
     */
    private long playedTimestamp=0;
    private boolean isOverLapped=false;
    private boolean isVisibleByOverLapped=false;
    /**
     * Has no annotation and starts lower-case, so Gson reads and writes it under
     * "markerDetailData". It is not transient, so it is serialized with the rest of the record.
     */
    private String markerDetailData;
    @SerializedName(value = "DetourPolyline", alternate = {"detourPolyline"})
    private String DetourPolyline;
    @SerializedName(value = "DetourColor", alternate = {"detourColor"})
    private String DetourColor;
    @SerializedName(value = "DetourWidth", alternate = {"detourWidth"})
    private int DetourWidth;
    @SerializedName(value = "EncodedPolyline", alternate = {"encodedPolyline"})
    private String EncodedPolyline;
    @SerializedName(value = "EncodedColor", alternate = {"encodedColor"})
    private String EncodedColor;
    @SerializedName(value = "EncodedWidth", alternate = {"encodedWidth"})
    private int EncodedWidth;

    public boolean isVisibleByOverLapped() {
        return isVisibleByOverLapped;
    }

    public void setVisibleByOverLapped(boolean visibleByOverLapped) {
        isVisibleByOverLapped = visibleByOverLapped;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isPlayed() {
        return isPlayed;
    }

    public void setPlayed(boolean played) {
        isPlayed = played;
    }

    public long getPlayedTimestamp() {
        return playedTimestamp;
    }

    public void setPlayedTimestamp(long playedTimestamp) {
        this.playedTimestamp = playedTimestamp;
    }

    public boolean isOverLapped() {
        return isOverLapped;
    }

    public void setOverLapped(boolean overLapped) {
        isOverLapped = overLapped;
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

/*
 * Holds one vehicle record: identifier, position, bearing, last update time, and an encoded
 * polyline with its color and width. It also carries client-side flags for playback and marker
 * overlap, plus a marker detail string, all set through setters after parsing.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class Snowplow {

    /**
     * Client-side playback state. The initializers give each new record false and 0 until
     * setPlayed and setPlayedTimestamp change them.
     */
    private boolean isPlayed = false;
    private long playedTimestamp = 0;
    /**
     * Both overlap flags start false for every new record and are only changed through their
     * setters.
     */
    private boolean isOverLapped = false;
    private boolean isVisibleByOverLapped = false;
    private String VehicleID;
    /**
     * Accepts either "Latitude" or "latitude" as the key; serialization writes "Latitude".
     */
    @SerializedName(value = "Latitude", alternate = "latitude")
    private double Latitude;
    @SerializedName(value = "Longitude", alternate = "longitude")
    private double Longitude;
    private float Bearing;
    private long LastUpdated;
    private String EncodedPolyline;
    private String EncodedColor;
    /**
     * Boxed, so an absent width stays null rather than 0; unboxing it without a null check throws.
     */
    private Integer EncodedWidth;
    private String markerDetailData;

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

    public float getBearing() {
        return Bearing;
    }

    public long getLastUpdated() {
        return LastUpdated;
    }

    public String getEncodedPolyline() {
        return EncodedPolyline;
    }

    public String getEncodedColor() {
        return EncodedColor;
    }

    public Integer getEncodedWidth() {
        return EncodedWidth;
    }

    public void setMarkerDetailData(String markerDetailData) {
        this.markerDetailData = markerDetailData;
    }
}

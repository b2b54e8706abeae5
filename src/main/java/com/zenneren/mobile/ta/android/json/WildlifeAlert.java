/*
 * Holds one wildlife alert that Gson parses from JSON, filling the private fields by reflection
 * using field names, or the @SerializedName names for the coordinates. The accessors give other
 * code plain access to those fields. Besides the feed data, the object carries overlap, played and
 * marker state, which Gson also reads and writes because none of it is transient.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class WildlifeAlert {
    /**
     * Numeric id: Gson accepts a JSON number or a quoted integer string, and throws a
     * JsonSyntaxException for any other text. An absent key leaves 0.
     */
    private int Id;
    /**
     * Primitive long, so an alert with no "LastReported" key reads 0.
     */
    private long LastReported;
    private String Description;
    private String RoadName;
    private String RoadName2;
    /**
     * GroupId is a string, unlike the int Id, so any JSON text is accepted for it.
     */
    private String GroupId;
    @SerializedName( value = "Latitude", alternate = "latitude" )
    private double Latitude;
    @SerializedName( value = "Longitude", alternate = "longitude" )
    private double Longitude;
    private boolean isOverLapped=false;
    private boolean isVisibleByOverLapped=false;

    /**
     * playedTimestamp is a primitive long and stays 0 until it is set or read from JSON.
     */
    private boolean isPlayed;
    private long playedTimestamp;
    private String markerDetailData;

    public int getId ( ) {
        return Id;
    }
    public void setId ( int value ) {
        Id = value;
    }

    public long getLastReported ( ) {
        return LastReported;
    }
    public void setLastReported ( long value ) {
        LastReported = value;
    }

    public String getDescription ( ) {
        return Description;
    }
    public void setDescription ( String value ) {
        Description = value;
    }

    public String getRoadName ( ) {
        return RoadName;
    }
    public void setRoadName ( String value ) {
        RoadName = value;
    }

    public String getRoadName2 ( ) {
        return RoadName2;
    }
    public void setRoadName2 ( String value ) {
        RoadName2 = value;
    }

    public String getGroupId ( ) {
        return GroupId;
    }
    public void setGroupId ( String value ) {
        GroupId = value;
    }

    public double getLatitude ( ) {
        return Latitude;
    }
    public void setLatitude ( double value ) {
        Latitude = value;
    }

    public double getLongitude ( ) {
        return Longitude;
    }
    public void setLongitude ( double value ) {
        Longitude = value;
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

    public String getMarkerDetailData() {
        return markerDetailData;
    }

    public void setMarkerDetailData(String markerDetailData) {
        this.markerDetailData = markerDetailData;
    }
}

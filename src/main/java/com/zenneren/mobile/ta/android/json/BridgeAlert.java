/*
 * Gson-mapped alert for a bridge, with id, name, coordinates, height, crossed feature, bearing and
 * announcement text. Like Bridge, it tracks whether and when its announcement was played, but it
 * has no overlap flags.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class BridgeAlert {

    /**
     * The Java field is "ID" and the annotation also accepts "Id".
     */
    @SerializedName(value = "ID", alternate = "Id")
    private String ID;
    private String BridgeName;
    @SerializedName(value = "Latitude", alternate = "latitude")
    private double Latitude;
    @SerializedName(value = "Longitude", alternate = "longitude")
    private double Longitude;
    /**
     * Height stays as text, unparsed.
     */
    private String Height;
    private String Crosses;
    private double Bearing;
    /**
     * Play state starts false with timestamp 0 and is changed only through the setters.
     */
    private boolean isPlayed= false;
    private long playedTimestamp = 0;
    private String AnnouncementText;
    private String markerDetailData; //extra data for detail view in map marker

    public double getBearing() {
        return Bearing;
    }

    public void setBearing(double bearing) {
        Bearing = bearing;
    }

    public String getCrosses() {
        return Crosses;
    }

    public void setCrosses(String crosses) {
        Crosses = crosses;
    }

    public String getHeight() {
        return Height;
    }

    public void setHeight(String height) {
        Height = height;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getBridgeName() {
        return BridgeName;
    }

    public void setBridgeName(String bridgeName) {
        BridgeName = bridgeName;
    }

    public String getAnnouncementText() {
        return AnnouncementText;
    }

    public void setAnnouncementText(String announcementText) {
        AnnouncementText = announcementText;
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

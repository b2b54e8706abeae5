/*
 * Gson-mapped record for one bridge map point. It holds the bridge number and name, over- and
 * under-clearance heights, region, route, milepost and coordinates, plus overlap flags and a
 * marker detail string. It also keeps announcement state: a bearing, announcement text, and
 * whether and when the announcement was played. That state is mutated through setPlayed and
 * setPlayedTimestamp after parsing.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class Bridge {
    /**
     * Accepts either "ID" or "Id" as the key.
     */
    @SerializedName(value = "ID", alternate = "Id")
    private String Id;
    private String BridgeNumber;
    private String Name;
    /**
     * Heights stay as text, so any units or formatting in the feed are kept unchanged.
     */
    private String OverHeight;
    private String UnderHeight;
    private String Region;
    private String RouteName;
    private String MilePost;
    /**
     * Each coordinate accepts a capitalised or lowercase key; a missing key leaves 0.0.
     */
    @SerializedName(value = "Latitude", alternate = "latitude")
    private double Latitude;
    @SerializedName(value = "Longitude", alternate = "longitude")
    private double Longitude;
    private boolean isOverLapped = false;
    private boolean isVisibleByOverLapped = false;

    /**
     * Starts unplayed with a timestamp of 0 until the setters record a play.
     */
    private boolean isPlayed= false;
    private long playedTimestamp = 0;
    /**
     * Defaults to 0.0 when absent, which cannot be told apart from a real bearing of 0.
     */
    private double Bearing;
    private String AnnouncementText;
    private String markerDetailData; //extra data for detail view in map marker

    public String getAnnouncementText() {
        return AnnouncementText;
    }

    public void setAnnouncementText(String announcementText) {
        AnnouncementText = announcementText;
    }

    public double getBearing() {
        return Bearing;
    }

    public void setBearing(double bearing) {
        Bearing = bearing;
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

    public String getBridgeNumber() {
        return BridgeNumber;
    }

    public void setBridgeNumber(String bridgeNumber) {
        BridgeNumber = bridgeNumber;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getOverHeight() {
        return OverHeight;
    }

    public void setOverHeight(String overHeight) {
        OverHeight = overHeight;
    }

    public String getUnderHeight() {
        return UnderHeight;
    }

    public void setUnderHeight(String underHeight) {
        UnderHeight = underHeight;
    }

    public String getRegion() {
        return Region;
    }

    public void setRegion(String region) {
        Region = region;
    }

    public String getRouteName() {
        return RouteName;
    }

    public void setRouteName(String routeName) {
        RouteName = routeName;
    }

    public String getMilePost() {
        return MilePost;
    }

    public void setMilePost(String milePost) {
        MilePost = milePost;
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

/*
 * Holds one work zone event as Gson maps it from JSON, with getters and setters and no other
 * logic. The event has identity, road and location text, timestamps, primary and secondary
 * coordinates, an attached list of camera views, and encoded and detour polyline styling.
 * Annotated fields accept both a capitalized and a lower-camel key, and ID accepts "ID" or "Id".
 * isPlayed, playedTimestamp and the overlap flags start false or 0 and change only through their
 * setters. Unlike the two winter classes, this class does not implement Serializable.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

    public class WorkZone {
    @SerializedName(alternate = "encodedPolyline", value = "EncodedPolyline")
    private String EncodedPolyline;
    @SerializedName(alternate = "encodedColor", value = "EncodedColor")
    private String EncodedColor;
    @SerializedName(alternate = "encodedWidth", value = "EncodedWidth")
    private int EncodedWidth;
    /**
     * Accepts "ID" or "Id" on input and writes "ID"; the winter road Id field takes no such
     * alternate.
     */
    @SerializedName(alternate = "Id", value = "ID")
    private String ID;
    private String Organization;
    private String Member;
    private String RoadwayName;
    private String DirectionOfTravel;
    private String Description;
    /**
     * Boxed, as are EndDate and PlannedEndDate, so an absent key stays null; Reported and
     * StartDate below are primitive and read 0 instead.
     */
    private Long LastUpdated;
    private long Reported;
    private long StartDate;
    @SerializedName(alternate = "latitude", value = "Latitude")
    private double Latitude;
    @SerializedName(alternate = "longitude", value = "Longitude")
    private double Longitude;
    /**
     * No annotation, so unlike Latitude and Longitude only one key spelling maps here; an absent
     * key leaves 0.0, as with the paired LongitudeSecondary.
     */
    private double LatitudeSecondary;
    private double LongitudeSecondary;
    private String EventType;
    private String LinkId;
    private String Comment;
    private String Severity;
    private String Region;
    private String Recurrence;
    private String MPStart;
    private String MPEnd;
    private String Location;
    private String County;
    private Long EndDate;
    private Long PlannedEndDate;
    /**
     * Null when the payload has no key for it; when present, Gson fills an ArrayList of
     * CameraOnEventView.
     */
    private ArrayList<CameraOnEventView> Views;
    private boolean isPlayed = false; // 在地圖上播放
    /**
     * Starts at 0 and changes only through setPlayedTimestamp; nothing here ties it to isPlayed,
     * so setting one leaves the other as it was.
     */
    private long playedTimestamp = 0;
    /**
     * Not transient, like isPlayed and playedTimestamp, so Gson writes these flags out and reads
     * keys with these exact names.
     */
    private boolean isOverLapped = false;
    private boolean isVisibleByOverLapped = false;
    private String DataSource;

    //详细信息
    private String markerDetailData;

    @SerializedName(alternate = "detourPolyline", value = "DetourPolyline")
    private String DetourPolyline;
    @SerializedName(alternate = "detourColor", value = "DetourColor")
    private String DetourColor;
    @SerializedName(alternate = "detourWidth", value = "DetourWidth")
    private int DetourWidth;

    public String getDataSource() {
        return DataSource;
    }

    public void setDataSource(String dataSource) {
        DataSource = dataSource;
    }

    public boolean isVisibleByOverLapped() {
        return isVisibleByOverLapped;
    }

    public void setVisibleByOverLapped(boolean visibleByOverLapped) {
        isVisibleByOverLapped = visibleByOverLapped;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it shows up in this object.
     */
    public  ArrayList<CameraOnEventView> getViews() {
        return Views;
    }

    public void setViews( ArrayList<CameraOnEventView> views) {
        Views = views;
    }

    public boolean isOverLapped() {
        return isOverLapped;
    }

    public void setOverLapped(boolean overLapped) {
        isOverLapped = overLapped;
    }

    public String getMember() {
        return Member;
    }

    public void setMember(String member) {
        Member = member;
    }

    public String getID() {
        return ID;
    }

    public void setID(String id) {
        ID = id;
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

    public String getDirectionOfTravel() {
        return DirectionOfTravel;
    }

    public void setDirectionOfTravel(String directionOfTravel) {
        DirectionOfTravel = directionOfTravel;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public Long getLastUpdated() {
        return LastUpdated;
    }

    /**
     * Takes a boxed Long, unlike the primitive setters for Reported and StartDate, so null can be
     * passed to clear the update time.
     */
    public void setLastUpdated(Long lastUpdated) {
        LastUpdated = lastUpdated;
    }

    public long getReported() {
        return Reported;
    }

    public void setReported(long reported) {
        Reported = reported;
    }

    /**
     * Returns 0 when no start date was parsed or set, because the field is a primitive long.
     */
    public long getStartDate() {
        return StartDate;
    }

    public void setStartDate(long startDate) {
        StartDate = startDate;
    }

    public Long getPlannedEndDate() {
        return PlannedEndDate;
    }

    public void setPlannedEndDate(Long plannedEndDate) {
        PlannedEndDate = plannedEndDate;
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

    public double getLatitudeSecondary() {
        return LatitudeSecondary;
    }

    public void setLatitudeSecondary(double latitudeSecondary) {
        LatitudeSecondary = latitudeSecondary;
    }

    public double getLongitudeSecondary() {
        return LongitudeSecondary;
    }

    public void setLongitudeSecondary(double longitudeSecondary) {
        LongitudeSecondary = longitudeSecondary;
    }

    public String getEventType() {
        return EventType;
    }

    public void setEventType(String eventType) {
        EventType = eventType;
    }

    public String getLinkId() {
        return LinkId;
    }

    public void setLinkId(String linkId) {
        LinkId = linkId;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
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

    public String getSeverity() {
        return Severity;
    }

    public void setSeverity(String severity) {
        Severity = severity;
    }

    public String getRegion() {
        return Region;
    }

    public void setRegion(String region) {
        Region = region;
    }

    public String getRecurrence() {
        return Recurrence;
    }

    public void setRecurrence(String recurrence) {
        Recurrence = recurrence;
    }

    public String getMPStart() {
        return MPStart;
    }

    public void setMPStart(String MPStart) {
        this.MPStart = MPStart;
    }

    public String getMPEnd() {
        return MPEnd;
    }

    public void setMPEnd(String MPEnd) {
        this.MPEnd = MPEnd;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getCounty() {
        return County;
    }

    public void setCounty(String county) {
        County = county;
    }

    /**
     * Returns null when no end date was parsed or set; the same holds for getPlannedEndDate and
     * getLastUpdated.
     */
    public Long getEndDate() {
        return EndDate;
    }

    public void setEndDate(Long endDate) {
        EndDate = endDate;
    }

    public String getMarkerDetailData() {
        return markerDetailData;
    }

    public void setMarkerDetailData(String markerDetailData) {
        this.markerDetailData = markerDetailData;
    }
}

/*
 * Holds one road restriction or closure event parsed from JSON by Gson. It combines size, weight
 * and speed limits, event details, detour and encoded route geometry, and time values. Times and
 * flags use boxed Long and Boolean so that an absent key stays null, while widths and coordinates
 * are primitives that default to 0. Latitude and longitude accept either key capitalization, and
 * the other fields match their exact field names under Gson's default naming. The overlap flags
 * and marker detail text are extra state set through their own setters.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class TruckRestriction {
    private String Roadway;
    /**
     * Restriction limits are strings as received, with no unit parsing, so a caller comparing them
     * against a vehicle's size must convert them and handle null.
     */
    private String RestrictionsWidth;
    private String RestrictionsHeight;
    private String RestrictionsWeight;
    private String RestrictionsSpeed;
    private String County;
    private String Location;
    private boolean isOverLapped = false;
    private boolean isVisibleByOverLapped = false;
    private String ID;
    private String Organization;
    private String RoadwayName;
    private String DirectionOfTravel;
    /**
     * Boxed Long, so getStartDate returns null when the key is absent, and unboxing that into a
     * long throws NullPointerException. The same holds for PlannedEndDate, Reported and
     * LastUpdated.
     */
    private Long StartDate;
    private String ClosureType;
    private String DetourInstructions;
    /**
     * The detour polyline, color and width are stored separately from the Encoded polyline, color
     * and width below. Both polylines stay as encoded strings that nothing here decodes, and each
     * width is an int that reads 0 when absent.
     */
    private String DetourPolyline;
    private String DetourColor;
    private int DetourWidth;

    private String EncodedColor;
    private String EncodedPolyline;
    private int EncodedWidth;

    private Long PlannedEndDate;

    private String Description;
    /**
     * EventType and Event511Type are separate keys and neither is mapped to the other, so a caller
     * must choose which to read.
     */
    private String EventType;
    private String Event511Type;
    private String LanesAffected;
    private String Comment;
    /**
     * Boolean rather than boolean, so a missing key gives null, and a test like if
     * (getAutoTTSPlay()) then throws NullPointerException. Comparing with Boolean.TRUE avoids
     * that.
     */
    private Boolean AutoTTSPlay;
    /**
     * Gson matches the key IsFullClosure, but the accessors are named getFullClosure and
     * setFullClosure, so a search for the key name will not find them. Like AutoTTSPlay, the value
     * can be null.
     */
    private Boolean IsFullClosure;
    private Long Reported;
    private Long LastUpdated;
    /**
     * Recurrence is kept as raw text, and nothing here expands it into dates.
     */
    private String Recurrence;
    @SerializedName(alternate = {"latitude"}, value = "Latitude")
    private double Latitude;
    /**
     * The alternate is given as a single string rather than an array. Java treats that as a
     * one-element array, so this behaves the same as the Latitude annotation.
     */
    @SerializedName( alternate = "longitude", value = "Longitude")
    private double Longitude;
    private String markerDetailData;

    public boolean isVisibleByOverLapped() {
        return isVisibleByOverLapped;
    }

    public void setVisibleByOverLapped(boolean visibleByOverLapped) {
        isVisibleByOverLapped = visibleByOverLapped;
    }

    public boolean isOverLapped() {
        return isOverLapped;
    }

    public void setOverLapped(boolean overLapped) {
        isOverLapped = overLapped;
    }
    public String getRoadway() {
        return Roadway;
    }

    public void setRoadway(String roadway) {
        Roadway = roadway;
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

    public String getRestrictionsWidth() {
        return RestrictionsWidth;
    }

    public void setRestrictionsWidth(String restrictionsWidth) {
        RestrictionsWidth = restrictionsWidth;
    }

    public String getRestrictionsHeight() {
        return RestrictionsHeight;
    }

    public void setRestrictionsHeight(String restrictionsHeight) {
        RestrictionsHeight = restrictionsHeight;
    }

    public String getRestrictionsWeight() {
        return RestrictionsWeight;
    }

    public void setRestrictionsWeight(String restrictionsWeight) {
        RestrictionsWeight = restrictionsWeight;
    }

    public String getRestrictionsSpeed() {
        return RestrictionsSpeed;
    }

    public void setRestrictionsSpeed(String restrictionsSpeed) {
        RestrictionsSpeed = restrictionsSpeed;
    }

    public String getCounty() {
        return County;
    }

    public void setCounty(String county) {
        County = county;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    /**
     * ID is a String, whereas TruckRamp and VariableSpeed use numeric ids. It is returned as
     * received and may be null.
     */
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

    public String getEventType() {
        return EventType;
    }

    public void setEventType(String eventType) {
        EventType = eventType;
    }

    public String getEvent511Type() {
        return Event511Type;
    }

    public void setEvent511Type(String event511Type) {
        Event511Type = event511Type;
    }

    public String getLanesAffected() {
        return LanesAffected;
    }

    public void setLanesAffected(String lanesAffected) {
        LanesAffected = lanesAffected;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public Boolean getAutoTTSPlay() {
        return AutoTTSPlay;
    }

    public void setAutoTTSPlay(Boolean autoTTSPlay) {
        AutoTTSPlay = autoTTSPlay;
    }

    public Boolean getFullClosure() {
        return IsFullClosure;
    }

    public void setFullClosure(Boolean fullClosure) {
        IsFullClosure = fullClosure;
    }

    public Long getReported() {
        return Reported;
    }

    public void setReported(Long reported) {
        Reported = reported;
    }

    public Long getLastUpdated() {
        return LastUpdated;
    }

    public void setLastUpdated(Long lastUpdated) {
        LastUpdated = lastUpdated;
    }

    public Long getStartDate() {
        return StartDate;
    }

    public void setStartDate(Long startDate) {
        StartDate = startDate;
    }

    public String getClosureType() {
        return ClosureType;
    }

    public void setClosureType(String closureType) {
        ClosureType = closureType;
    }

    public String getDetourInstructions() {
        return DetourInstructions;
    }

    public void setDetourInstructions(String detourInstructions) {
        DetourInstructions = detourInstructions;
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

    public String getRecurrence() {
        return Recurrence;
    }

    public void setRecurrence(String recurrence) {
        Recurrence = recurrence;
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

    public Long getPlannedEndDate() {
        return PlannedEndDate;
    }

    public void setPlannedEndDate(Long plannedEndDate) {
        PlannedEndDate = plannedEndDate;
    }


    public String getMarkerDetailData() {
        return markerDetailData;
    }

    public void setMarkerDetailData(String markerDetailData) {
        this.markerDetailData = markerDetailData;
    }
}

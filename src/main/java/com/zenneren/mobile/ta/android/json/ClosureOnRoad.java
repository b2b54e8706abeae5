package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model for a closure on a road. It implements Serializable, but there is no
 * serialVersionUID, so adding, removing or retyping a field changes the computed id and stops
 * older serialised instances from loading. Every field type here is a String, a primitive or a
 * boxed primitive.
 */
public class ClosureOnRoad implements Serializable {

    /**
     * Accepts "ID" or "Id", and the last one read wins.
     */
    @SerializedName(alternate={"Id"}, value="ID")
    private String ID;
    private String Description;
    private String DirectionOfTravel;
    private long StartDate;
    /**
     * Here this is a primitive long, while Closure uses Long. A missing key gives 0, not null.
     */
    private long LastUpdated;
    private boolean isPlayed = false;
    /**
     * A value of 0 means no play time has been recorded. This field and isPlayed are serialised
     * with the object.
     */
    private long playedTimestamp = 0;
    private String EventType;
    /**
     * Either casing binds. If both are present, the later value wins.
     */
    @SerializedName(alternate={"latitude"}, value="Latitude")
    private double Latitude;
    @SerializedName(alternate={"longitude"}, value="Longitude")
    private double Longitude;
    private String Comment;
    /**
     * This is boxed, so it stays null when the key is absent. That gives three states, where
     * Closure has only two.
     */
    private Boolean IsFullClosure;
    private String Organization;
    private String Member;
    private boolean isOverLapped=false;
    private long Reported;
    /**
     * This is null when no planned end was sent. Check it before unboxing.
     */
    private Long PlannedEndDate;
    /**
     * Region and Severity bind only to their capitalised keys, unlike the alternates Closure
     * accepts.
     */
    private String Region;
    private String Severity;
    
    
    
    private String DetourPolyline;
    private String DetourColor;
    /**
     * The width ints read as 0 when absent.
     */
    private int DetourWidth;
    private String Recurrence;
    private String EncodedPolyline;
    private String EncodedColor;
    private int EncodedWidth;
    
    
    /**
     * These flag initializers run through the implicit no-arg constructor, and matching JSON keys
     * replace them.
     */
    private boolean isVisibleByOverLapped=false;
    
    /**
     * This is part of both Gson and Java serialisation, so whatever is stored here persists with
     * the object.
     */
    private String markerDetailData;

    /**
     * @return the isVisibleByOverLapped
     */
    public boolean isVisibleByOverLapped() {
        return isVisibleByOverLapped;
    }

    /**
     * @param isVisibleByOverLapped the isVisibleByOverLapped to set
     */
    public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
        this.isVisibleByOverLapped = isVisibleByOverLapped;
    }

    /**
     * @return the isOverLapped
     */
    public boolean isOverLapped() {
        return isOverLapped;
    }

    /**
     * @param isOverLapped the isOverLapped to set
     */
    public void setOverLapped(boolean isOverLapped) {
        this.isOverLapped = isOverLapped;
    }

    /**
     * @return the member
     */
    public String getMember() {
        return Member;
    }

    /**
     * @param member the member to set
     */
    public void setMember(String member) {
        Member = member;
    }

    /**
     * @return the organization
     */
    public String getOrganization() {
        return Organization;
    }

    /**
     * @param organization the organization to set
     */
    public void setOrganization(String organization) {
        Organization = organization;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return Description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        Description = description;
    }

    /**
     * @return the eventType
     */
    public String getEventType() {
        return EventType;
    }

    /**
     * @param eventType the eventType to set
     */
    public void setEventType(String eventType) {
        EventType = eventType;
    }

    /**
     * @return the latitude
     */
    public double getLatitude() {
        return Latitude;
    }

    /**
     * @param latitude the latitude to set
     */
    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    /**
     * @return the longitude
     */
    public double getLongitude() {
        return Longitude;
    }

    /**
     * @param longitude the longitude to set
     */
    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    /**
     * @return the iD
     */
    public String getID() {
        return ID;
    }

    /**
     * @param iD the iD to set
     */
    public void setID(String iD) {
        ID = iD;
    }

    /**
     * @return the directionOfTravel
     */
    public String getDirectionOfTravel() {
        return DirectionOfTravel;
    }

    /**
     * @param directionOfTravel the directionOfTravel to set
     */
    public void setDirectionOfTravel(String directionOfTravel) {
        DirectionOfTravel = directionOfTravel;
    }

    /**
     * @return the startDate
     */
    public long getStartDate() {
        return StartDate;
    }

    /**
     * @param startDate the startDate to set
     */
    public void setStartDate(long startDate) {
        StartDate = startDate;
    }

    /**
     * @return the lastUpdated
     */
    public long getLastUpdated() {
        return LastUpdated;
    }

    /**
     * @param lastUpdated the lastUpdated to set
     */
    public void setLastUpdated(long lastUpdated) {
        LastUpdated = lastUpdated;
    }

    /**
     * @return the isPlayed
     */
    public boolean isPlayed() {
        return isPlayed;
    }

    /**
     * @param isPlayed the isPlayed to set
     */
    public void setPlayed(boolean isPlayed) {
        this.isPlayed = isPlayed;
    }

    /**
     * @return the playedTimestamp
     */
    public long getPlayedTimestamp() {
        return playedTimestamp;
    }

    /**
     * @param playedTimestamp the playedTimestamp to set
     */
    public void setPlayedTimestamp(long playedTimestamp) {
        this.playedTimestamp = playedTimestamp;
    }

    /**
     * @return the comment
     */
    public String getComment() {
        return Comment;
    }

    /**
     * @param comment the comment to set
     */
    public void setComment(String comment) {
        Comment = comment;
    }

    /**
     * @return the isFullClosure
     */
    public Boolean getFullClosure() {
        return IsFullClosure;
    }

    /**
     * @param isFullClosure the isFullClosure to set
     */
    public void setFullClosure(Boolean isFullClosure) {
        IsFullClosure = isFullClosure;
    }

    /**
     * @return the detourPolyline
     */
    public String getDetourPolyline() {
        return DetourPolyline;
    }

    /**
     * @param detourPolyline the detourPolyline to set
     */
    public void setDetourPolyline(String detourPolyline) {
        DetourPolyline = detourPolyline;
    }

    /**
     * @return the detourColor
     */
    public String getDetourColor() {
        return DetourColor;
    }

    /**
     * @param detourColor the detourColor to set
     */
    public void setDetourColor(String detourColor) {
        DetourColor = detourColor;
    }

    /**
     * @return the detourWidth
     */
    public int getDetourWidth() {
        return DetourWidth;
    }

    /**
     * @param detourWidth the detourWidth to set
     */
    public void setDetourWidth(int detourWidth) {
        DetourWidth = detourWidth;
    }

    /**
     * @return the recurrence
     */
    public String getRecurrence() {
        return Recurrence;
    }

    /**
     * @param recurrence the recurrence to set
     */
    public void setRecurrence(String recurrence) {
        Recurrence = recurrence;
    }

    /**
     * @return the encodedPolyline
     */
    public String getEncodedPolyline() {
        return EncodedPolyline;
    }

    /**
     * @param encodedPolyline the encodedPolyline to set
     */
    public void setEncodedPolyline(String encodedPolyline) {
        EncodedPolyline = encodedPolyline;
    }

    /**
     * @return the encodedColor
     */
    public String getEncodedColor() {
        return EncodedColor;
    }

    /**
     * @param encodedColor the encodedColor to set
     */
    public void setEncodedColor(String encodedColor) {
        EncodedColor = encodedColor;
    }

    /**
     * @return the encodedWidth
     */
    public int getEncodedWidth() {
        return EncodedWidth;
    }

    /**
     * @param encodedWidth the encodedWidth to set
     */
    public void setEncodedWidth(int encodedWidth) {
        EncodedWidth = encodedWidth;
    }

    /**
     * @return the reported
     */
    public long getReported() {
        return Reported;
    }

    /**
     * @param reported the reported to set
     */
    public void setReported(long reported) {
        Reported = reported;
    }

    /**
     * @return the plannedEndDate
     */
    public Long getPlannedEndDate() {
        return PlannedEndDate;
    }

    /**
     * @param plannedEndDate the plannedEndDate to set
     */
    public void setPlannedEndDate(Long plannedEndDate) {
        PlannedEndDate = plannedEndDate;
    }

    /**
     * @return the severity
     */
    public String getSeverity() {
        return Severity;
    }

    /**
     * @param severity the severity to set
     */
    public void setSeverity(String severity) {
        Severity = severity;
    }

    /**
     * @return the region
     */
    public String getRegion() {
        return Region;
    }

    /**
     * @param region the region to set
     */
    public void setRegion(String region) {
        Region = region;
    }

	/**
	 * @return the markerDetailData
	 */
	public String getMarkerDetailData() {
		return markerDetailData;
	}

	/**
	 * @param markerDetailData the markerDetailData to set
	 */
	public void setMarkerDetailData(String markerDetailData) {
		this.markerDetailData = markerDetailData;
	}
    
    

}

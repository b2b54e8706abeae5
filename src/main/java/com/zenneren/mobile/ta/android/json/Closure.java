package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model for one closure or event. The field names act as JSON keys unless the Gson instance
 * sets a naming policy.
 */
public class Closure {

	/**
	 * Accepts "ID" or "Id", and whichever appears last in the object wins. The rest of the class
	 * has no alternates except the ones marked.
	 */
	@SerializedName(alternate={"Id"}, value="ID")
	private String ID;
	private String RoadwayName;
	private String DirectionOfTravel;
	private String Description;
	/**
	 * This is boxed, so it is null when absent. Reported and StartDate are primitives and fall
	 * back to 0 instead, so null checks are needed only here and on PlannedEndDate.
	 */
	private Long LastUpdated;
	private long Reported;
	private long StartDate;
	/**
	 * Null means no planned end was sent. Unboxing it without a check throws NullPointerException.
	 */
	private Long PlannedEndDate;
	@SerializedName(alternate={"latitude"}, value="Latitude")
	private double Latitude;
	@SerializedName(alternate={"longitude"}, value="Longitude")
	private double Longitude;
	/**
	 * There is no alternate key here. An absent value gives 0.0, which is indistinguishable from a
	 * real coordinate.
	 */
	private double LatitudeSecondary;
	private double LongitudeSecondary;
	private String EventType;
	private String LinkId;
	private String Comment;
	/**
	 * These defaults hold only until Gson sees keys with these exact names. Both fields are also
	 * serialised, so saved JSON carries the played state with it.
	 */
	private boolean isPlayed = false;
	/**
	 * A value of 0 means no play time has been recorded.
	 */
	private long playedTimestamp = 0;
	private String Event511Type;
	/**
	 * A missing key gives false.
	 */
	private boolean AutoTTSPlay;
	/**
	 * A missing key reads as not a full closure.
	 */
	private boolean IsFullClosure;
	private String LanesAffected;
	private String EventSubType;
	private String Organization;
	private String Member;
	private String DetourInstructions;
	private boolean isOverLapped=false;
	
	private String DetourPolyline;
	private String DetourColor;
	/**
	 * The width ints fall back to 0 when absent.
	 */
	private int DetourWidth;
	private String Recurrence;
	private String EncodedPolyline;
	private String EncodedColor;
	private int EncodedWidth;
	
	private String ClosureType;
	
	
	/**
	 * Accepts "Severity" or "severity", and the last value read wins.
	 */
	@SerializedName(alternate={"severity"}, value="Severity")
	private String Severity;
	private String Cause;

	/**
	 * Accepts "Region" or "region". ClosureOnRoad.Region has no lowercase alternate.
	 */
	@SerializedName(alternate={"region"}, value="Region")
	private String Region;
	
	
	/**
	 * This is not transient, so it is deserialised and serialised like the feed fields.
	 */
	private boolean isVisibleByOverLapped=false;
	
	private String markerDetailData;
	
	/**
	 * This is null when absent. The getter returns the same list instance.
	 */
	private ArrayList<CameraOnEventView> Views;
	
	private String DataSource;

	/**
	 * @return the dataSource
	 */
	public String getDataSource() {
		return DataSource;
	}

	/**
	 * @param dataSource the dataSource to set
	 */
	public void setDataSource(String dataSource) {
		DataSource = dataSource;
	}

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
	 * @return the views
	 */
	public ArrayList<CameraOnEventView> getViews() {
		return Views;
	}

	/**
	 * @param views the views to set
	 */
	public void setViews(ArrayList<CameraOnEventView> views) {
		Views = views;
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
	 * @return the roadwayName
	 */
	public String getRoadwayName() {
		return RoadwayName;
	}

	/**
	 * @param roadwayName the roadwayName to set
	 */
	public void setRoadwayName(String roadwayName) {
		RoadwayName = roadwayName;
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
	 * @return the lastUpdated
	 */
	public Long getLastUpdated() {
		return LastUpdated;
	}

	/**
	 * @param lastUpdated the lastUpdated to set
	 */
	public void setLastUpdated(Long lastUpdated) {
		LastUpdated = lastUpdated;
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
	 * @return the latitudeSecondary
	 */
	public double getLatitudeSecondary() {
		return LatitudeSecondary;
	}

	/**
	 * @param latitudeSecondary the latitudeSecondary to set
	 */
	public void setLatitudeSecondary(double latitudeSecondary) {
		LatitudeSecondary = latitudeSecondary;
	}

	/**
	 * @return the longitudeSecondary
	 */
	public double getLongitudeSecondary() {
		return LongitudeSecondary;
	}

	/**
	 * @param longitudeSecondary the longitudeSecondary to set
	 */
	public void setLongitudeSecondary(double longitudeSecondary) {
		LongitudeSecondary = longitudeSecondary;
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
	 * @return the linkId
	 */
	public String getLinkId() {
		return LinkId;
	}

	/**
	 * @param linkId the linkId to set
	 */
	public void setLinkId(String linkId) {
		LinkId = linkId;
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
	 * @return the event511Type
	 */
	public String getEvent511Type() {
		return Event511Type;
	}

	/**
	 * @param event511Type the event511Type to set
	 */
	public void setEvent511Type(String event511Type) {
		Event511Type = event511Type;
	}

	/**
	 * @return the autoTTSPlay
	 */
	public boolean isAutoTTSPlay() {
		return AutoTTSPlay;
	}

	/**
	 * @param autoTTSPlay the autoTTSPlay to set
	 */
	public void setAutoTTSPlay(boolean autoTTSPlay) {
		AutoTTSPlay = autoTTSPlay;
	}

	/**
	 * @return the isFullClosure
	 */
	public boolean isFullClosure() {
		return IsFullClosure;
	}

	/**
	 * @param isFullClosure the isFullClosure to set
	 */
	public void setFullClosure(boolean isFullClosure) {
		IsFullClosure = isFullClosure;
	}

	/**
	 * @return the lanesAffected
	 */
	public String getLanesAffected() {
		return LanesAffected;
	}

	/**
	 * @param lanesAffected the lanesAffected to set
	 */
	public void setLanesAffected(String lanesAffected) {
		LanesAffected = lanesAffected;
	}

	/**
	 * @return the eventSubType
	 */
	public String getEventSubType() {
		return EventSubType;
	}

	/**
	 * @param eventSubType the eventSubType to set
	 */
	public void setEventSubType(String eventSubType) {
		EventSubType = eventSubType;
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
	 * @return the cause
	 */
	public String getCause() {
		return Cause;
	}

	/**
	 * @param cause the cause to set
	 */
	public void setCause(String cause) {
		Cause = cause;
	}

	/**
	 * @return the detourInstructions
	 */
	public String getDetourInstructions() {
		return DetourInstructions;
	}

	/**
	 * @param detourInstructions the detourInstructions to set
	 */
	public void setDetourInstructions(String detourInstructions) {
		DetourInstructions = detourInstructions;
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
	 * @return the closureType
	 */
	public String getClosureType() {
		return ClosureType;
	}

	/**
	 * @param closureType the closureType to set
	 */
	public void setClosureType(String closureType) {
		this.ClosureType = closureType;
	}

	/**
	 * @return the Region
	 */
	public String getRegion() {
		return Region;
	}

	/**
	 * @param region the Region to set
	 */
	public void setRegion(String region) {
		this.Region = region;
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

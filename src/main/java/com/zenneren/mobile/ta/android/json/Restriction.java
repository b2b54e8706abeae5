package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model for one restriction event, kept Serializable so it can be passed whole between
 * Android components.
 */
public class Restriction implements Serializable
{

	/**
	 * The identifier is read from either "ID" or "Id", and is kept as a string.
	 */
	@SerializedName(value = "ID", alternate = "Id")
    private String ID;
    private String Organization;
    private String RoadwayName;
    private String Description;
    
    private String RestrictionTier;

	/**
	 * Boxed Long so an absent time stays null instead of reading as 0.
	 */
	private Long Reported;
	private Long LastUpdated;
	private Long StartDate;

	/**
	 * Accepts either capitalisation; when a key is missing the primitive stays 0.0.
	 */
	@SerializedName(value = "Latitude", alternate = "latitude")
    private double Latitude;
    @SerializedName(value = "Longitude", alternate = "longitude")
    private double Longitude;

    private String EventType;
    /**
     * Boxed Boolean, so the value may be null when the feed omits it; unboxing it straight into a
     * boolean would throw.
     */
    private Boolean IsFullClosure;
    private String EventSubType;
    private String LaneStatus;

    /**
     * These detour and line fields have no alternate names, so only the capitalised keys fill
     * them; missing widths stay 0.
     */
    private String DetourColor;
    private int DetourWidth;

    private String Recurrence;

    private String EncodedPolyline; // type: string
    private String EncodedColor; //string
    private int EncodedWidth; //integer
    
    private String markerDetailData;

    private boolean isOverLapped = false;
    private boolean isVisibleByOverLapped = false;
    
    /**
     * The played flag and its time start false and 0, and only change through the setters.
     */
    private boolean isPlayed = false;
    private long playedTimestamp = 0;


    public String getRestrictionTier() {
        return RestrictionTier;
    }

    public void setRestrictionTier(String restrictionTier) {
        RestrictionTier = restrictionTier;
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

    /**
	 * @return the iD
	 */
	public String getID()
	{
		return ID;
	}

	/**
	 * @param iD the iD to set
	 */
	public void setID(String iD)
	{
		ID = iD;
	}

	/**
	 * @return the organization
	 */
	public String getOrganization()
	{
		return Organization;
	}

	/**
	 * @param organization the organization to set
	 */
	public void setOrganization(String organization)
	{
		Organization = organization;
	}

	/**
	 * @return the roadwayName
	 */
	public String getRoadwayName()
	{
		return RoadwayName;
	}

	/**
	 * @param roadwayName the roadwayName to set
	 */
	public void setRoadwayName(String roadwayName)
	{
		RoadwayName = roadwayName;
	}

	/**
	 * @return the description
	 */
	public String getDescription()
	{
		return Description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description)
	{
		Description = description;
	}

	/**
	 * @return the reported
	 */
	public Long getReported()
	{
		return Reported;
	}

	/**
	 * @param reported the reported to set
	 */
	public void setReported(Long reported)
	{
		Reported = reported;
	}

	/**
	 * @return the lastUpdated
	 */
	public Long getLastUpdated()
	{
		return LastUpdated;
	}

	/**
	 * @param lastUpdated the lastUpdated to set
	 */
	public void setLastUpdated(Long lastUpdated)
	{
		LastUpdated = lastUpdated;
	}

	/**
	 * @return the startDate
	 */
	public Long getStartDate()
	{
		return StartDate;
	}

	/**
	 * @param startDate the startDate to set
	 */
	public void setStartDate(Long startDate)
	{
		StartDate = startDate;
	}

	/**
	 * @return the latitude
	 */
	public double getLatitude()
	{
		return Latitude;
	}

	/**
	 * @param latitude the latitude to set
	 */
	public void setLatitude(double latitude)
	{
		Latitude = latitude;
	}

	/**
	 * @return the longitude
	 */
	public double getLongitude()
	{
		return Longitude;
	}

	/**
	 * @param longitude the longitude to set
	 */
	public void setLongitude(double longitude)
	{
		Longitude = longitude;
	}

	/**
	 * @return the eventType
	 */
	public String getEventType()
	{
		return EventType;
	}

	/**
	 * @param eventType the eventType to set
	 */
	public void setEventType(String eventType)
	{
		EventType = eventType;
	}

	/**
	 * @return the isFullClosure
	 */
	public Boolean getFullClosure()
	{
		return IsFullClosure;
	}

	/**
	 * @param isFullClosure the isFullClosure to set
	 */
	public void setFullClosure(Boolean isFullClosure)
	{
		IsFullClosure = isFullClosure;
	}

	/**
	 * @return the eventSubType
	 */
	public String getEventSubType()
	{
		return EventSubType;
	}

	/**
	 * @param eventSubType the eventSubType to set
	 */
	public void setEventSubType(String eventSubType)
	{
		EventSubType = eventSubType;
	}

	/**
	 * @return the laneStatus
	 */
	public String getLaneStatus()
	{
		return LaneStatus;
	}

	/**
	 * @param laneStatus the laneStatus to set
	 */
	public void setLaneStatus(String laneStatus)
	{
		LaneStatus = laneStatus;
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
	public void setDetourColor(String detourColor)
	{
		this.DetourColor = detourColor;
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
		this.DetourWidth = detourWidth;
	}

	/**
	 * @return the recurrence
	 */
	public String getRecurrence()
	{
		return Recurrence;
	}

	/**
	 * @param recurrence the recurrence to set
	 */
	public void setRecurrence(String recurrence)
	{
		Recurrence = recurrence;
	}

	/**
	 * @return the encodedPolyline
	 */
	public String getEncodedPolyline()
	{
		return EncodedPolyline;
	}

	/**
	 * @param encodedPolyline the encodedPolyline to set
	 */
	public void setEncodedPolyline(String encodedPolyline) {
		this.EncodedPolyline = encodedPolyline;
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
		this.EncodedColor = encodedColor;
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
		this.EncodedWidth = encodedWidth;
	}

	public boolean isOverLapped()
	{
		return isOverLapped;
	}

	public void setOverLapped(boolean isOverLapped)
	{
		this.isOverLapped = isOverLapped;

	}

	public boolean isVisibleByOverLapped()
	{
		return isVisibleByOverLapped;
	}

	public void setVisibleByOverLapped(boolean isVisibleByOverLapped)
	{
		this.isVisibleByOverLapped = isVisibleByOverLapped;
	}

	public String getMarkerDetailData() {
		return markerDetailData;
	}

	public void setMarkerDetailData(String markerDetailData) {
		this.markerDetailData = markerDetailData;
	}
}

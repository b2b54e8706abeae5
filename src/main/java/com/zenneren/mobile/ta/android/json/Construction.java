package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of one construction event. It shares most keys with Congestion but differs in a few
 * types, so the two are not interchangeable.
 */
public class Construction
{
	/**
	 * Accepts "ID" or "Id" when parsing; it is written back out as "ID".
	 */
	@SerializedName(value = "ID", alternate = "Id")
	private String ID;
	private long StartDate;
	private String RoadwayName;
	private String EventType;
	private String Member;
	private String DataSource;
	private String DirectionOfTravel;
	private String Description;
	/**
	 * Boxed so a missing planned end stays null. Unbox only after a null check.
	 */
	private Long PlannedEndDate;
	/**
	 * Binds "Latitude" or "latitude"; a missing value leaves 0.0.
	 */
	@SerializedName(value = "Latitude", alternate = "latitude")
	private double Latitude;
	private double LatitudeSecondary;
	@SerializedName(value = "Longitude", alternate = "longitude")
	private double Longitude;
	private double LongitudeSecondary;
	/**
	 * Primitive long here, unlike Congestion's boxed Long, so a missing LastUpdated reads as 0
	 * rather than null.
	 */
	private long LastUpdated;
	private long Reported;
	private String Organization;
	/**
	 * Client-side play state with no server key. The timestamp stays 0 until it is set.
	 */
	private boolean isPlayed = false;
	private long playedTimestamp = 0;
	private String LinkId;
	private String EventCategory;

	/**
	 * Overlap flags are set by the client and default to false.
	 */
	private boolean isOverLapped = false;
	private boolean isVisibleByOverLapped = false;

	public boolean isVisibleByOverLapped() {
		return isVisibleByOverLapped;
	}

	public void setVisibleByOverLapped(boolean visibleByOverLapped) {
		isVisibleByOverLapped = visibleByOverLapped;
	}

	/**
	 * May be null when the payload has no Views.
	 */
	public ArrayList<CameraOnEventView> getViews() {
		return Views;
	}

	public void setViews(ArrayList<CameraOnEventView> views) {
		Views = views;
	}

	private ArrayList<CameraOnEventView> Views;

	public boolean isOverLapped() {
		return isOverLapped;
	}

	public void setOverLapped(boolean overLapped) {
		isOverLapped = overLapped;
	}

	public String getMember()
	{
		return this.Member;
	}

	public void setMember(String member)
	{
		this.Member = member;
	}

	public String getID()
	{
		return ID;
	}

	public void setID(String iD)
	{
		ID = iD;
	}

	/**
	 * @return the organization
	 */
	public String getOrganization()
	{
		return this.Organization;
	}

	/**
	 * @param organization
	 *            the organization to set
	 */
	public void setOrganization(String organization)
	{
		this.Organization = organization;
	}

	/**
	 * @return the roadwayName
	 */
	public String getRoadwayName()
	{
		return this.RoadwayName;
	}

	/**
	 * @param roadwayName
	 *            the roadwayName to set
	 */
	public void setRoadwayName(String roadwayName)
	{
		this.RoadwayName = roadwayName;
	}

	/**
	 * @return the directionOfTravel
	 */
	public String getDirectionOfTravel()
	{
		return this.DirectionOfTravel;
	}

	/**
	 * @param directionOfTravel
	 *            the directionOfTravel to set
	 */
	public void setDirectionOfTravel(String directionOfTravel)
	{
		this.DirectionOfTravel = directionOfTravel;
	}

	/**
	 * @return the description
	 */
	public String getDescription()
	{
		return this.Description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description)
	{
		this.Description = description;
	}

	/**
	 * @return the LastUpdated
	 */
	public long getLastUpdated()
	{
		return LastUpdated;
	}

	/**
	 * @param lastUpdated
	 *            the lastUpdated to set
	 */
	public void setLastUpdated(long lastUpdated)
	{
		this.LastUpdated = lastUpdated;
	}

	/**
	 * @return the Reported
	 */
	public long getReported()
	{
		return Reported;
	}

	/**
	 * @param reported
	 *            the Reported to set
	 */
	public void setReported(long reported)
	{
		this.Reported = reported;
	}

	/**
	 * @return the startDate
	 */
	public long getStartDate()
	{
		return this.StartDate;
	}

	/**
	 * @param startDate
	 *            the startDate to set
	 */
	public void setStartDate(long startDate)
	{
		this.StartDate = startDate;
	}

	/**
	 * @return the plannedEndDate
	 */
	public Long getPlannedEndDate()
	{
		return this.PlannedEndDate;
	}

	/**
	 * @param plannedEndDate
	 *            the plannedEndDate to set
	 */
	public void setPlannedEndDate(Long plannedEndDate)
	{
		this.PlannedEndDate = plannedEndDate;
	}

	/**
	 * @return the latitude
	 */
	public double getLatitude()
	{
		return this.Latitude;
	}

	/**
	 * @param latitude
	 *            the latitude to set
	 */
	public void setLatitude(double latitude)
	{
		this.Latitude = latitude;
	}

	/**
	 * @return the longitude
	 */
	public double getLongitude()
	{
		return this.Longitude;
	}

	/**
	 * @param longitude
	 *            the longitude to set
	 */
	public void setLongitude(double longitude)
	{
		this.Longitude = longitude;
	}

	/**
	 * @return the secondary latitude
	 */
	public double getLatitudeSecondary()
	{
		return this.LatitudeSecondary;
	}

	/**
	 * @param latitude
	 *            the secondary latitude to set
	 */
	public void setLatitudeSecondary(double latitude)
	{
		this.LatitudeSecondary = latitude;
	}

	/**
	 * @return the dataSource
	 */
	public String getDataSource()
	{
		return DataSource;
	}

	/**
	 * @param dataSource
	 *            the dataSource to set
	 */
	public void setDataSource(String dataSource)
	{
		DataSource = dataSource;
	}

	/**
	 * @return the secondary longitude
	 */
	public double getLongitudeSecondary()
	{
		return this.LongitudeSecondary;
	}

	/**
	 * @param longitudeSecondary
	 *            the secondary longitude to set
	 */
	public void setLongitudeSecondary(double longitudeSecondary)
	{
		this.LongitudeSecondary = longitudeSecondary;
	}

	/**
	 * @return the eventType
	 */
	public String getEventType()
	{
		return this.EventType;
	}

	/**
	 * @param eventType
	 *            the eventType to set
	 */
	public void setEventType(String eventType)
	{
		this.EventType = eventType;
	}

	/**
	 * @return the linkId
	 */
	public String getLinkId()
	{
		return this.LinkId;
	}

    public String getEventCategory() {
        return EventCategory;
    }

    public void setEventCategory(String eventCategory) {
        EventCategory = eventCategory;
    }

    /**
	 * @param linkId
	 *            the linkId to set
	 */
	public void setLinkId(String linkId)
	{
		this.LinkId = linkId;
	}

	private String Comment;
	

	public String getComment()
	{
		return Comment;
	}

	public void setComment(String comment)
	{
		Comment = comment;
	}

	/**
	 * @return the isPlayed
	 */
	public boolean isPlayed()
	{
		return isPlayed;
	}

	/**
	 * @param isPlayed
	 *            the isPlayed to set
	 */
	public void setPlayed(boolean isPlayed)
	{
		this.isPlayed = isPlayed;
	}

	public long getPlayedTimestamp() {
		return playedTimestamp;
	}

	public void setPlayedTimestamp(long playedTimestamp) {
		this.playedTimestamp = playedTimestamp;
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
	 * Placed after the getters, but annotated the same way as in Congestion so both casings bind.
	 */
	@SerializedName(value = "DetourPolyline", alternate = "detourPolyline")
	private String DetourPolyline;

	@SerializedName(value = "DetourColor", alternate = "detourColor")
	private String DetourColor;

	@SerializedName(value = "DetourWidth", alternate = "detourWidth")
	private int DetourWidth;
	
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

	@SerializedName(value = "EncodedColor", alternate = "encodedColor")
    private String EncodedColor;

	@SerializedName(value = "EncodedWidth", alternate = "encodedWidth")
    private int EncodedWidth;

	@SerializedName(value = "EncodedPolyline", alternate = "encodedPolyline")
    private String EncodedPolyline;
    
	private String Severity;

	private String Region;
	/**
	 * MPStart and MPEnd are kept as raw strings, so any numeric comparison has to parse them
	 * first.
	 */
	private String Recurrence;
	private String MPStart;
	private String MPEnd;
	private String Location;
	private String County;

	private String markerDetailData;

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
	 * @return the mPStart
	 */
	public String getMPStart() {
		return MPStart;
	}

	/**
	 * @param mPStart the mPStart to set
	 */
	public void setMPStart(String mPStart) {
		MPStart = mPStart;
	}

	/**
	 * @return the mPEnd
	 */
	public String getMPEnd() {
		return MPEnd;
	}

	/**
	 * @param mPEnd the mPEnd to set
	 */
	public void setMPEnd(String mPEnd) {
		MPEnd = mPEnd;
	}

	/**
	 * @return the location
	 */
	public String getLocation() {
		return Location;
	}

	/**
	 * @param location the location to set
	 */
	public void setLocation(String location) {
		Location = location;
	}

	/**
	 * @return the county
	 */
	public String getCounty() {
		return County;
	}

	/**
	 * @param county the county to set
	 */
	public void setCounty(String county) {
		County = county;
	}
	
	public String getMarkerDetailData()
	{
		return markerDetailData;
	}

	public void setMarkerDetailData(String markerDetailData)
	{
		this.markerDetailData = markerDetailData;
	}

	/**
	 * Gson binds this to the JSON key "Event511Type" exactly.
	 */
	private String Event511Type;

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
	 * An absent key reads as false.
	 */
	private boolean AutoTTSPlay;

	public boolean isAutoTTSPlay()
	{
		return AutoTTSPlay;
	}

	public void setAutoTTSPlay(boolean autoTTSPlay)
	{
		AutoTTSPlay = autoTTSPlay;
	}

	private String LanesAffected;

	public String getLanesAffected()
	{
		return this.LanesAffected;
	}

	public void setLanesAffected(String lanesAffected)
	{
		this.LanesAffected = lanesAffected;
	}
	
	
	private String Cause;

	/**
	 * @return the cause
	 */
	public String getCause() {
		return this.Cause;
	}

	/**
	 * @param cause the cause to set
	 */
	public void setCause(String cause) {
		this.Cause = cause;
	}
	
	/**
	 * This field has no SerializedName, so unlike in Congestion only the capitalised
	 * "DetourInstructions" key binds.
	 */
	private String DetourInstructions;


	public String getDetourInstructions() {
		return DetourInstructions;
	}

	public void setDetourInstructions(String detourInstructions) {
		DetourInstructions = detourInstructions;
	}
	
	/**
	 * A missing key reads as false.
	 */
	private boolean IsFullClosure;
	
	public boolean isFullClosure()
	{
		return IsFullClosure;
	}

	public void setFullClosure(boolean isFullClosure)
	{
		this.IsFullClosure = isFullClosure;
	}
}

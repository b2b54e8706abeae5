package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of one congestion event. Fields keep their wire-style capitalised names, so renaming
 * a field changes the JSON key it binds to unless it carries a SerializedName.
 */
public class Congestion
{
	/**
	 * Accepts either "ID" or "Id" when parsing; Gson writes it back out as "ID".
	 */
	@SerializedName(value = "ID", alternate = "Id")
	private String ID;
	private String DataSource;
	/**
	 * Client-side state with no matching server key. Gson leaves these at their defaults unless
	 * the payload happens to contain the same names.
	 */
	private boolean isPlayed = false;
	/**
	 * Stays 0 until a play time is recorded, so 0 means never played.
	 */
	private long playedTimestamp = 0;

	/**
	 * Overlap flags are set by the client for marker handling, not read from the server.
	 */
	private boolean isOverLapped = false;
	private boolean isVisibleByOverLapped = false;

	public boolean isOverLapped() {
		return isOverLapped;
	}

	public boolean isVisibleByOverLapped() {
		return isVisibleByOverLapped;
	}

	public void setVisibleByOverLapped(boolean visibleByOverLapped) {
		isVisibleByOverLapped = visibleByOverLapped;
	}

	/**
	 * Returns the live list, or null when the payload had no Views; callers must check for null.
	 */
	public ArrayList<CameraOnEventView> getViews() {
		return Views;
	}

	public void setViews(ArrayList<CameraOnEventView> views) {
		Views = views;
	}

	private ArrayList<CameraOnEventView> Views;

	public void setOverLapped(boolean overLapped) {
		isOverLapped = overLapped;
	}

	public String getMember() {
		return Member;
	}

	public String getDataSource() {
		return DataSource;
	}

	public void setDataSource(String dataSource) {
		DataSource = dataSource;
	}

	public void setMember(String member) {
		Member = member;
	}

	private String Member;

	public String getID()
	{
		return ID;
	}

	public void setID(String iD)
	{
		ID = iD;
	}

	private String Organization;
	private String RoadwayName;
	private String DirectionOfTravel;
	private String Description;
	/**
	 * Boxed Long so a missing or null LastUpdated stays null rather than 0, unlike the primitive
	 * Reported and StartDate.
	 */
	private Long LastUpdated;
	private long Reported;
	private long StartDate;
	/**
	 * Boxed so an event with no planned end reads as null. Unboxing it without a check throws.
	 */
	private Long PlannedEndDate;
	/**
	 * Both "Latitude" and "latitude" bind here. A missing key leaves 0.0, which cannot be told
	 * apart from a real zero.
	 */
	@SerializedName(value = "Latitude", alternate = "latitude")
	private double Latitude;
	@SerializedName(value = "Longitude", alternate = "longitude")
	private double Longitude;
	/**
	 * The secondary coordinates have no alternate name, so only the exact capitalised keys are
	 * read.
	 */
	private double LatitudeSecondary;
	private double LongitudeSecondary;
	private String EventType;
	private String LinkId;
	private String Comment;
	/**
	 * A primitive boolean, so an absent key reads as false.
	 */
	private boolean AutoTTSPlay;
	@SerializedName(value = "DetourInstructions", alternate = "detourInstructions")
	private String DetourInstructions;
	/**
	 * The field is IsFullClosure, but the accessors drop the "Is" prefix.
	 */
	private boolean IsFullClosure;
	private String ClosureType;

	@SerializedName(value = "DetourPolyline", alternate = "detourPolyline")
	private String DetourPolyline;

	@SerializedName(value = "DetourColor", alternate = "detourColor")
	private String DetourColor;

	/**
	 * Primitive int, so an absent width reads as 0.
	 */
	@SerializedName(value = "DetourWidth", alternate = "detourWidth")
	private int DetourWidth;

	@SerializedName(value = "EncodedColor", alternate = "encodedColor")
	private String EncodedColor;

	@SerializedName(value = "EncodedWidth", alternate = "encodedWidth")
	private int EncodedWidth;

	@SerializedName(value = "EncodedPolyline", alternate = "encodedPolyline")
	private String EncodedPolyline;

	private String Severity;

	private String Region;

	/**
	 * Not given a SerializedName, so Gson binds it under the lowercase key "markerDetailData".
	 */
	private String markerDetailData;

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
	public Long getLastUpdated()
	{
		return LastUpdated;
	}

	/**
	 * @param lastUpdated
	 *            the lastUpdated to set
	 */
	public void setLastUpdated(Long lastUpdated)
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
	 * @param latitudeSecondary
	 *            the secondary latitude to set
	 */
	public void setLatitudeSecondary(double latitudeSecondary)
	{
		this.LatitudeSecondary = latitudeSecondary;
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

	/**
	 * @param linkId
	 *            the linkId to set
	 */
	public void setLinkId(String linkId)
	{
		this.LinkId = linkId;
	}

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

	public boolean isAutoTTSPlay()
	{
		return AutoTTSPlay;
	}

	public void setAutoTTSPlay(boolean autoTTSPlay)
	{
		AutoTTSPlay = autoTTSPlay;
	}

	/**
	 * @return the isFullClosure
	 */
	public boolean isFullClosure()
	{
		return IsFullClosure;
	}

	/**
	 * @param isFullClosure
	 *            the isFullClosure to set
	 */
	public void setFullClosure(boolean isFullClosure)
	{
		this.IsFullClosure = isFullClosure;
	}

	/**
	 * @return the closureType
	 */
	public String getClosureType()
	{
		return ClosureType;
	}

	/**
	 * @param closureType
	 *            the closureType to set
	 */
	public void setClosureType(String closureType)
	{
		this.ClosureType = closureType;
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

	public String getDetourInstructions() {
		return DetourInstructions;
	}

	public void setDetourInstructions(String detourInstructions) {
		DetourInstructions = detourInstructions;
	}

	/**
	 * Kept as a String rather than a boolean, so callers compare the text value.
	 */
	private String OnMainRoadNetwork;

	public String getOnMainRoadNetwork()
	{
		return OnMainRoadNetwork;
	}

	public void setOnMainRoadNetwork(String onMainRoadNetwork)
	{
		OnMainRoadNetwork = onMainRoadNetwork;
	}

	public String getMarkerDetailData()
	{
		return markerDetailData;
	}

	public void setMarkerDetailData(String markerDetailData)
	{
		this.markerDetailData = markerDetailData;
	}

}

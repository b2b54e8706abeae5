package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one bridge restriction. Unless the Gson instance sets a naming policy, each field
 * name is the exact JSON key, so renaming a field changes the key it reads and writes.
 */
public class BridgeRestriction {

	private String ID;
	private String Organization;
	private String RoadwayName;
	private String DirectionOfTravel;
	private String Description;
	private String LanesAffected;
	private String EventType;
	/**
	 * A missing key leaves these primitive timestamps at 0, which callers cannot tell apart from a
	 * real value of 0.
	 */
	private long Reported;
	private long LastUpdated;
	private long StartDate;
	/**
	 * This is boxed, unlike StartDate, so a missing or null key stays null and shows there is no
	 * planned end. Callers that unbox it must check for null first.
	 */
	private Long PlannedEndDate;
	/**
	 * Accepts "Latitude" or "latitude". If both keys appear in one object, Gson keeps the last one
	 * it reads.
	 */
	@SerializedName(alternate = { "latitude" }, value = "Latitude")
	private double Latitude;
	@SerializedName(alternate = { "longitude" }, value = "Longitude")
	private double Longitude;
	/**
	 * The secondary point has no alternate key, so only the capitalised name binds. When it is
	 * absent it reads as 0.0, 0.0, a valid coordinate.
	 */
	private double LatitudeSecondary;
	private double LongitudeSecondary;
	/**
	 * If the key is absent this defaults to false, which reads as "not a full closure" rather than
	 * "unknown".
	 */
	private boolean IsFullClosure;
	private String DetourPolyline;
	private String DetourColor;
	/**
	 * The widths are ints, so a missing key gives 0.
	 */
	private int DetourWidth;
	private String Recurrence;
	private String EncodedPolyline;
	private String EncodedColor;
	private int EncodedWidth;
	private String DetourInstructions;

	private String Comment;
	private String BridgeId;
	private String Crosses;
	private String Carries;
	private String HeightUnderRestrictions;
	private String HeightRestriction;
	private String WeightRestriction;
	
	/**
	 * These initializers run because the class has an implicit no-arg constructor. The flags are
	 * not transient, so Gson also fills them from matching JSON keys and writes them out when
	 * serialising.
	 */
	private boolean isOverLapped=false;
	private boolean isVisibleByOverLapped=false;
	
	/**
	 * This is not transient either, so anything stored here goes into any Gson output of this
	 * object.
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
	 * @return the iD
	 */
	public String getID() {
		return ID;
	}

	/**
	 * @param iD
	 *            the iD to set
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
	 * @param organization
	 *            the organization to set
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
	 * @param roadwayName
	 *            the roadwayName to set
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
	 * @param directionOfTravel
	 *            the directionOfTravel to set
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
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		Description = description;
	}

	/**
	 * @return the lanesAffected
	 */
	public String getLanesAffected() {
		return LanesAffected;
	}

	/**
	 * @param lanesAffected
	 *            the lanesAffected to set
	 */
	public void setLanesAffected(String lanesAffected) {
		LanesAffected = lanesAffected;
	}

	/**
	 * @return the eventType
	 */
	public String getEventType() {
		return EventType;
	}

	/**
	 * @param eventType
	 *            the eventType to set
	 */
	public void setEventType(String eventType) {
		EventType = eventType;
	}

	/**
	 * @return the reported
	 */
	public long getReported() {
		return Reported;
	}

	/**
	 * @param reported
	 *            the reported to set
	 */
	public void setReported(long reported) {
		Reported = reported;
	}

	/**
	 * @return the lastUpdated
	 */
	public long getLastUpdated() {
		return LastUpdated;
	}

	/**
	 * @param lastUpdated
	 *            the lastUpdated to set
	 */
	public void setLastUpdated(long lastUpdated) {
		LastUpdated = lastUpdated;
	}

	/**
	 * @return the startDate
	 */
	public long getStartDate() {
		return StartDate;
	}

	/**
	 * @param startDate
	 *            the startDate to set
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
	 * @param plannedEndDate
	 *            the plannedEndDate to set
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
	 * @param latitude
	 *            the latitude to set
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
	 * @param longitude
	 *            the longitude to set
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
	 * @param latitudeSecondary
	 *            the latitudeSecondary to set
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
	 * @param longitudeSecondary
	 *            the longitudeSecondary to set
	 */
	public void setLongitudeSecondary(double longitudeSecondary) {
		LongitudeSecondary = longitudeSecondary;
	}

	/**
	 * @return the isFullClosure
	 */
	public boolean isFullClosure() {
		return IsFullClosure;
	}

	/**
	 * @param isFullClosure
	 *            the isFullClosure to set
	 */
	public void setFullClosure(boolean isFullClosure) {
		IsFullClosure = isFullClosure;
	}

	/**
	 * @return the isOverLapped
	 */
	public boolean isOverLapped() {
		return isOverLapped;
	}

	/**
	 * @param isOverLapped
	 *            the isOverLapped to set
	 */
	public void setOverLapped(boolean isOverLapped) {
		this.isOverLapped = isOverLapped;
	}

	/**
	 * @return the detourPolyline
	 */
	public String getDetourPolyline() {
		return DetourPolyline;
	}

	/**
	 * @param detourPolyline
	 *            the detourPolyline to set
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
	 * @param detourColor
	 *            the detourColor to set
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
	 * @param detourWidth
	 *            the detourWidth to set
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
	 * @param recurrence
	 *            the recurrence to set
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
	 * @param encodedPolyline
	 *            the encodedPolyline to set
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
	 * @param encodedColor
	 *            the encodedColor to set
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
	 * @param encodedWidth
	 *            the encodedWidth to set
	 */
	public void setEncodedWidth(int encodedWidth) {
		EncodedWidth = encodedWidth;
	}

	/**
	 * @return the detourInstructions
	 */
	public String getDetourInstructions() {
		return DetourInstructions;
	}

	/**
	 * @param detourInstructions
	 *            the detourInstructions to set
	 */
	public void setDetourInstructions(String detourInstructions) {
		DetourInstructions = detourInstructions;
	}

	/**
	 * @return the comment
	 */
	public String getComment() {
		return Comment;
	}

	/**
	 * @param comment
	 *            the comment to set
	 */
	public void setComment(String comment) {
		Comment = comment;
	}

	/**
	 * @return the bridgeId
	 */
	public String getBridgeId() {
		return BridgeId;
	}

	/**
	 * @param bridgeId
	 *            the bridgeId to set
	 */
	public void setBridgeId(String bridgeId) {
		BridgeId = bridgeId;
	}

	/**
	 * @return the crosses
	 */
	public String getCrosses() {
		return Crosses;
	}

	/**
	 * @param crosses
	 *            the crosses to set
	 */
	public void setCrosses(String crosses) {
		Crosses = crosses;
	}

	/**
	 * @return the carries
	 */
	public String getCarries() {
		return Carries;
	}

	/**
	 * @param carries
	 *            the carries to set
	 */
	public void setCarries(String carries) {
		Carries = carries;
	}

	/**
	 * @return the heightUnderRestrictions
	 */
	public String getHeightUnderRestrictions() {
		return HeightUnderRestrictions;
	}

	/**
	 * @param heightUnderRestrictions
	 *            the heightUnderRestrictions to set
	 */
	public void setHeightUnderRestrictions(String heightUnderRestrictions) {
		HeightUnderRestrictions = heightUnderRestrictions;
	}

	/**
	 * @return the heightRestriction
	 */
	public String getHeightRestriction() {
		return HeightRestriction;
	}

	/**
	 * @param heightRestriction
	 *            the heightRestriction to set
	 */
	public void setHeightRestriction(String heightRestriction) {
		HeightRestriction = heightRestriction;
	}

	/**
	 * @return the weightRestriction
	 */
	public String getWeightRestriction() {
		return WeightRestriction;
	}

	/**
	 * @param weightRestriction
	 *            the weightRestriction to set
	 */
	public void setWeightRestriction(String weightRestriction) {
		WeightRestriction = weightRestriction;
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

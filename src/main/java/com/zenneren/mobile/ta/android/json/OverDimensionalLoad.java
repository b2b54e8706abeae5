/*
 * Holds one over-dimensional-load event as Gson reads it from JSON. It covers road and direction,
 * time fields, closure and detour details, drawing data for detour and event lines, and camera
 * views, plus the two overlap flags used on the map. Fields without @SerializedName are matched by
 * their exact Java name under Gson's default naming, so keys such as IsFullClosure or
 * EventPolygone must be spelled that way in the JSON. Boxed Long fields stay null when their key
 * is missing, while double fields fall back to 0.0. Each accessor touches only its own field.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OverDimensionalLoad
{
	/**
	 * Client-side flag, false until setOverLapped is called. Gson still serializes it because it
	 * is not transient.
	 */
	private boolean isOverLapped = false;
	private boolean isVisibleByOverLapped = false;
	private String ID;
	private String Organization;
	private String RoadwayName;
	private String DirectionOfTravel;
	private String Description;
	/**
	 * Boxed Long, so an event without a Reported, LastUpdated, StartDate or PlannedEndDate key
	 * keeps null. Unboxing one of these into a long without a null check throws
	 * NullPointerException.
	 */
	private Long Reported;
	private Long LastUpdated;
	private Long StartDate;
	private Long PlannedEndDate;
	/**
	 * Accepts "Latitude" or "latitude"; missing coordinates read as 0.0.
	 */
	@SerializedName(alternate = "latitude", value = "Latitude")
	private double Latitude;
	@SerializedName(alternate = "longitude", value = "Longitude")
	private double Longitude;
	// this type shows which category this event belongs to
	private String EventType;
	// this shows which subtype of EventType this event belongs to
	private String Event511Type;
	/**
	 * Primitive booleans default to false when the JSON omits them, so an absent IsFullClosure
	 * reads the same as an explicit false.
	 */
	private boolean AutoTTSPlay;
	private boolean IsFullClosure;
	private String LanesAffected;

	/**
	 * The plain text fields from here to Location are copied as received, and any of them stays
	 * null when its key is missing.
	 */
	private String County;
	private String Restrictions;
	private String Comment;
	private String Details;
	private String EventSubType;
	private String Severity;
	private String Cause;
	private String Region;
	private String ClosureType;
	private String EventCategory;
	private String DetourInstructions;
	private String DetourPolyline;
	private String DetourColor;
	/**
	 * Double here, so a fractional width such as 2.5 is kept; PAActiveRoadWork stores the same
	 * keys as int.
	 */
	private double DetourWidth;
	private String Recurrence;
	/**
	 * Kept as the raw encoded string; nothing in this class decodes it or applies EncodedColor and
	 * EncodedWidth.
	 */
	private String EncodedPolyline;
	private String EncodedColor;
	private double EncodedWidth;
	/**
	 * The JSON key must be spelled EventPolygone, matching this field, under Gson's default
	 * naming.
	 */
	private String EventPolygone;
	/**
	 * Long here, so Gson parses a quoted numeric string into a number but rejects the record on a
	 * fractional value such as 12.5. PAActiveRoadWork keeps the same keys as String.
	 */
	private Long MPStart;
	private Long MPEnd;
	private String Location;
	/**
	 * Null when the Views key is absent. getViews returns this same list, so changes made through
	 * it change the event.
	 */
	private ArrayList<CameraOnEventView> Views;
	private String markerDetailData;

	public boolean isOverLapped() {
		return isOverLapped;
	}

	public void setOverLapped(boolean isOverLapped1) {
		this.isOverLapped = isOverLapped1;
	}

	public boolean isVisibleByOverLapped() {
		return isVisibleByOverLapped;
	}

	public void setVisibleByOverLapped(boolean isVisibleByOverLapped1) {
		this.isVisibleByOverLapped = isVisibleByOverLapped1;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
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

	public String getEventType() {
		return EventType;
	}

	public void setEventType(String eventType) {
		EventType = eventType;
	}

	public String getEvent511Type() {
		return Event511Type;
	}

	/**
	 * Stores into Event511Type; despite its parameter name, it never writes the EventSubType
	 * field.
	 */
	public void setEvent511Type(String eventSubType) {
		Event511Type = eventSubType;
	}

	public boolean isAutoTTSPlay() {
		return AutoTTSPlay;
	}

	public void setAutoTTSPlay(boolean autoTTSPlay) {
		AutoTTSPlay = autoTTSPlay;
	}

	public boolean isFullClosure() {
		return IsFullClosure;
	}

	/**
	 * Writes the IsFullClosure field; the JSON key stays IsFullClosure, not a bean-style
	 * FullClosure.
	 */
	public void setFullClosure(boolean isFullClosure) {
		IsFullClosure = isFullClosure;
	}

	public String getLanesAffected() {
		return LanesAffected;
	}

	public void setLanesAffected(String lanesAffected) {
		LanesAffected = lanesAffected;
	}

	public String getCounty() {
		return County;
	}

	public void setCounty(String county) {
		County = county;
	}

	public String getRestrictions() {
		return Restrictions;
	}

	public void setRestrictions(String restrictions) {
		Restrictions = restrictions;
	}

	public String getComment() {
		return Comment;
	}

	public void setComment(String comment) {
		Comment = comment;
	}

	public String getDetails() {
		return Details;
	}

	public void setDetails(String details) {
		Details = details;
	}

	public String getEventSubType() {
		return EventSubType;
	}

	public void setEventSubType(String eventSubType) {
		EventSubType = eventSubType;
	}

	public String getSeverity() {
		return Severity;
	}

	public void setSeverity(String severity) {
		Severity = severity;
	}

	public String getCause() {
		return Cause;
	}

	public void setCause(String cause) {
		Cause = cause;
	}

	public String getRegion() {
		return Region;
	}

	public void setRegion(String region) {
		Region = region;
	}

	public String getClosureType() {
		return ClosureType;
	}

	public void setClosureType(String closureType) {
		ClosureType = closureType;
	}

	public String getEventCategory() {
		return EventCategory;
	}

	public void setEventCategory(String eventCategory) {
		EventCategory = eventCategory;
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

	public double getDetourWidth() {
		return DetourWidth;
	}

	public void setDetourWidth(double detourWidth) {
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

	public double getEncodedWidth() {
		return EncodedWidth;
	}

	public void setEncodedWidth(double encodedWidth) {
		EncodedWidth = encodedWidth;
	}

	public String getEventPolygone() {
		return EventPolygone;
	}

	public void setEventPolygone(String eventPolygone) {
		EventPolygone = eventPolygone;
	}

	public Long getMPStart() {
		return MPStart;
	}

	public void setMPStart(Long mPStart) {
		MPStart = mPStart;
	}

	public Long getMPEnd() {
		return MPEnd;
	}

	public void setMPEnd(Long mPEnd) {
		MPEnd = mPEnd;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		Location = location;
	}

	public ArrayList<CameraOnEventView> getViews() {
		return Views;
	}

	public void setViews(ArrayList<CameraOnEventView> views) {
		Views = views;
	}

	public String getMarkerDetailData() {
		return markerDetailData;
	}

	public void setMarkerDetailData(String markerDetailData) {
		this.markerDetailData = markerDetailData;
	}
}

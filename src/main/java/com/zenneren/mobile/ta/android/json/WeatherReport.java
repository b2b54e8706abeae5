/*
 * Holds one report record that Gson fills from JSON by reflection, with getters and setters for
 * the app to read or change it afterwards. Each parsed field carries @SerializedName with a
 * capitalised primary key and a camel-case alternate, so both spellings of a feed parse into the
 * same object, while Gson writes only the primary key back out. Beyond fields it shares with
 * WeatherIncident, it holds closure, lane, detour and polyline data, plus two untyped values,
 * mpStart and mpEnd. The last five fields are client-side state set after parsing. They have no
 * annotation, so with Gson's default settings they bind to their own field names.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WeatherReport {

	/**
	 * Reads "ID" or "id" and writes "ID". WeatherIncident accepts "Id" instead, so a payload using
	 * "Id" leaves this field null. If both accepted keys appear, the one Gson processes last wins.
	 */
	@SerializedName(value = "ID", alternate = {"id"})
	private String ID;

	/**
	 * Because the JSON keys come from the annotations, renaming a field here does not change
	 * parsing. Changing an annotation value or alternate does, and breaks any feed that uses the
	 * old key.
	 */
	@SerializedName(value = "Comment", alternate = {"comment"})
	private String comment;

	@SerializedName(value = "Organization", alternate = {"organization"})
	private String organization;

	@SerializedName(value = "RoadwayName", alternate = {"roadwayName"})
	private String roadwayName;

	@SerializedName(value = "DirectionOfTravel", alternate = {"directionOfTravel"})
	private String directionOfTravel;

	@SerializedName(value = "Description", alternate = {"description"})
	private String description;
	
	/**
	 * Primitive, so an absent or JSON-null key leaves 0, which is indistinguishable from a real 0;
	 * startDate below behaves the same way.
	 */
	@SerializedName(value = "Reported", alternate = {"reported"})
	private long reported;

	@SerializedName(value = "StartDate", alternate = {"startDate"})
	private long startDate;

	/**
	 * Boxed, so it stays null when the key is missing or null; plannedEndDate below is the same.
	 */
	@SerializedName(value = "LastUpdated", alternate = {"lastUpdated"})
	private Long lastUpdated;
	
	@SerializedName(value = "PlannedEndDate", alternate = {"plannedEndDate"})
	private Long plannedEndDate;

	/**
	 * Stays 0.0 when neither "Latitude" nor "latitude" is present; longitude behaves the same way.
	 */
	@SerializedName(value = "Latitude", alternate = {"latitude"})
	private double latitude;

	@SerializedName(value = "Longitude", alternate = {"longitude"})
	private double longitude;

	@SerializedName(value = "EventType", alternate = {"eventType"})
	private String eventType;

	@SerializedName(value = "Event511Type", alternate = {"event511Type"})
	private String event511Type;

	/**
	 * False when absent, as is isFullClosure below, so a missing key reads the same as an explicit
	 * false.
	 */
	@SerializedName(value = "AutoTTSPlay", alternate = {"autoTTSPlay"})
	private boolean autoTTSPlay;

	/**
	 * The accessors are isFullClosure() and setFullClosure, not derived from the key name.
	 */
	@SerializedName(value = "IsFullClosure", alternate = {"isFullClosure"})
	private boolean isFullClosure;
	
	@SerializedName(value = "LanesAffected", alternate = {"lanesAffected"})
	private String lanesAffected;
	
	@SerializedName(value = "County", alternate = {"county"})
	private String county;
	
	@SerializedName(value = "Restrictions", alternate = {"restrictions"})
	private String restrictions;
	
	/**
	 * Capitalised unlike its neighbours, but the key still comes from the annotation. Its
	 * accessors are getDetails and setDetails.
	 */
	@SerializedName(value = "Details", alternate = {"details"})
	private String Details;
	
	@SerializedName(value = "EventSubType", alternate = {"eventSubType"})
	private String eventSubType;
	
	@SerializedName(value = "Severity", alternate = {"severity"})
	private String severity;
	
	@SerializedName(value = "Cause", alternate = {"cause"})
	private String cause;

	@SerializedName(value = "Region", alternate = {"region"})
	private String region;

	@SerializedName(value = "ClosureType", alternate = {"closureType"})
	private String closureType;

	@SerializedName(value = "EventCategory", alternate = {"eventCategory"})
	private String eventCategory;
	
	@SerializedName(value = "DetourInstructions", alternate = {"detourInstructions"})
	private String detourInstructions;
	
	@SerializedName(value = "DetourPolyline", alternate = {"detourPolyline"})
	private String detourPolyline;
	
	@SerializedName(value = "DetourColor", alternate = {"detourColor"})
	private String detourColor;
	
	/**
	 * An int that stays 0 when absent. A JSON number with a fractional part cannot be read into
	 * it, so Gson fails the whole parse; encodedWidth below is the same.
	 */
	@SerializedName(value = "DetourWidth", alternate = {"detourWidth"})
	private int detourWidth;
	
	@SerializedName(value = "Recurrence", alternate = {"recurrence"})
	private String recurrence;
	
	@SerializedName(value = "EncodedPolyline", alternate = {"encodedPolyline"})
	private String encodedPolyline;
	
	@SerializedName(value = "EncodedColor", alternate = {"encodedColor"})
	private String encodedColor;
	
	@SerializedName(value = "EncodedWidth", alternate = {"encodedWidth"})
	private int encodedWidth;
	
	/**
	 * The name is matched as spelled, so a key written "EventPolygon" does not fill this field.
	 */
	@SerializedName(value = "EventPolygone", alternate = {"eventPolygone"})
	private String eventPolygone;
	
	/**
	 * Declared as Object, so with Gson's default settings a JSON number arrives as a Double, a
	 * string as a String, an object as a map and an array as a list. Callers must check the
	 * runtime type before casting; mpEnd is handled the same way.
	 */
	@SerializedName(value = "MPStart", alternate = {"mpStart"})
	private Object mpStart;
	
	@SerializedName(value = "MPEnd", alternate = {"mpEnd"})
	private Object mpEnd;
	
	@SerializedName(value = "Location", alternate = {"location"})
	private String location;
	
	@SerializedName(value = "OnMainRoadNetwork", alternate = {"onMainRoadNetwork"})
	private String onMainRoadNetwork;
	
	@SerializedName(value = "DataSource", alternate = {"dataSource"})
	private String dataSource;
	
	/**
	 * Null when the key is absent, so callers must check before iterating.
	 */
	@SerializedName(value = "Views", alternate = {"views"})
	private ArrayList<CameraOnEventView> Views;
	
	/**
	 * Starts false and is changed only through setPlayed. playedTimestamp is not updated with it,
	 * so callers must set both.
	 */
	private boolean isPlayed = false;
	
	private long playedTimestamp = 0;
	
	/**
	 * Both overlap flags start false and are set independently, with no code here tying one to the
	 * other.
	 */
	private boolean isVisibleByOverLapped = false;
	private boolean isOverLapped = false;
	
	// Extra data for marker detail
	private String markerDetailData;
	
	
	public String getId() {
		// Named getId here, while WeatherIncident exposes the same value as getID.
		return ID;
	}

	public void setId(String id) {
		this.ID = id;
	}

	public String getOrganization() {
		return organization;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public String getRoadwayName() {
		return roadwayName;
	}

	public void setRoadwayName(String roadwayName) {
		this.roadwayName = roadwayName;
	}

	public String getDirectionOfTravel() {
		return directionOfTravel;
	}

	public void setDirectionOfTravel(String directionOfTravel) {
		this.directionOfTravel = directionOfTravel;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getReported() {
		return reported;
	}

	public void setReported(long reported) {
		this.reported = reported;
	}

	public Long getLastUpdated() {
		// May return null; unboxing the result into a long then throws NullPointerException.
		return lastUpdated;
	}

	public void setLastUpdated(Long lastUpdated) {
		this.lastUpdated = lastUpdated;
	}
	
	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	/**
	 * @return the plannedEndDate
	 */
	public Long getPlannedEndDate() {
		// May return null when the feed had no end-date key.
		return plannedEndDate;
	}

	/**
	 * @param plannedEndDate the plannedEndDate to set
	 */
	public void setPlannedEndDate(Long plannedEndDate) {
		this.plannedEndDate = plannedEndDate;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getEventType() {
		return eventType;
	}

	/**
	 * @param eventType the eventType to set
	 */
	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public String getEvent511Type() {
		return event511Type;
	}

	/**
	 * @param event511Type the event511Type to set
	 */
	public void setEvent511Type(String event511Type) {
		this.event511Type = event511Type;
	}

	public boolean isAutoTTSPlay() {
		return autoTTSPlay;
	}

	public void setAutoTTSPlay(boolean autoTTSPlay) {
		this.autoTTSPlay = autoTTSPlay;
	}

	public boolean isFullClosure() {
		return isFullClosure;
	}

	public void setFullClosure(boolean isFullClosure) {
		this.isFullClosure = isFullClosure;
	}

	public String getLanesAffected() {
		return lanesAffected;
	}

	public void setLanesAffected(String lanesAffected) {
		this.lanesAffected = lanesAffected;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getRestrictions() {
		return restrictions;
	}

	public void setRestrictions(String restrictions) {
		this.restrictions = restrictions;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
	
	public String getDetails() {
		return Details;
	}

	public void setDetails(String details) {
		Details = details;
	}

	/**
	 * @return the eventSubType
	 */
	public String getEventSubType() {
		return eventSubType;
	}

	/**
	 * @param eventSubType the eventSubType to set
	 */
	public void setEventSubType(String eventSubType) {
		this.eventSubType = eventSubType;
	}

	public String getSeverity() {
		return severity;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}

	public String getCause() {
		return cause;
	}

	public void setCause(String cause) {
		this.cause = cause;
	}

	/**
	 * @return the region
	 */
	public String getRegion() {
		return region;
	}

	/**
	 * @param region the region to set
	 */
	public void setRegion(String region) {
		this.region = region;
	}

	/**
	 * @return the closureType
	 */
	public String getClosureType() {
		return closureType;
	}

	/**
	 * @param closureType the closureType to set
	 */
	public void setClosureType(String closureType) {
		this.closureType = closureType;
	}

	/**
	 * @return the eventCategory
	 */
	public String getEventCategory() {
		return eventCategory;
	}

	/**
	 * @param eventCategory the eventCategory to set
	 */
	public void setEventCategory(String eventCategory) {
		this.eventCategory = eventCategory;
	}
	
	public String getDetourInstructions() {
		return detourInstructions;
	}

	public void setDetourInstructions(String detourInstructions) {
		this.detourInstructions = detourInstructions;
	}

	public String getDetourPolyline() {
		return detourPolyline;
	}

	public void setDetourPolyline(String detourPolyline) {
		this.detourPolyline = detourPolyline;
	}

	public String getDetourColor() {
		return detourColor;
	}

	public void setDetourColor(String detourColor) {
		this.detourColor = detourColor;
	}

	public int getDetourWidth() {
		return detourWidth;
	}

	public void setDetourWidth(int detourWidth) {
		this.detourWidth = detourWidth;
	}
	
	public String getRecurrence() {
		return recurrence;
	}

	public void setRecurrence(String recurrence) {
		this.recurrence = recurrence;
	}

	public String getEncodedPolyline() {
		return encodedPolyline;
	}

	public void setEncodedPolyline(String encodedPolyline) {
		this.encodedPolyline = encodedPolyline;
	}

	public String getEncodedColor() {
		return encodedColor;
	}

	public void setEncodedColor(String encodedColor) {
		this.encodedColor = encodedColor;
	}

	public int getEncodedWidth() {
		return encodedWidth;
	}

	public void setEncodedWidth(int encodedWidth) {
		this.encodedWidth = encodedWidth;
	}

	public String getEventPolygone() {
		return eventPolygone;
	}

	public void setEventPolygone(String eventPolygone) {
		this.eventPolygone = eventPolygone;
	}

	public Object getMpStart() {
		// Returns whatever runtime type Gson chose while parsing, or null when the key was absent.
		return mpStart;
	}

	public void setMpStart(Object mpStart) {
		this.mpStart = mpStart;
	}

	public Object getMpEnd() {
		return mpEnd;
	}

	public void setMpEnd(Object mpEnd) {
		this.mpEnd = mpEnd;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getOnMainRoadNetwork() {
		return onMainRoadNetwork;
	}

	public void setOnMainRoadNetwork(String onMainRoadNetwork) {
		this.onMainRoadNetwork = onMainRoadNetwork;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public ArrayList<CameraOnEventView> getViews() {
		// Returns the stored list itself, so changes made through it affect this report.
		return Views;
	}

	public void setViews(ArrayList<CameraOnEventView> views) {
		Views = views;
	}

	public boolean isPlayed() {
		return isPlayed;
	}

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

	public String getMarkerDetailData() {
		// Null until a caller sets it, unless the JSON carried a "markerDetailData" key.
		return markerDetailData;
	}

	public void setMarkerDetailData(String markerDetailData) {
		this.markerDetailData = markerDetailData;
	}
	
}

/*
 * Holds one travel-advice event as mutable fields covering location, timing, closure and detour
 * details, filled by Gson and read through one getter and setter per field. The accessors only
 * read or replace a field, so any null or default value from the JSON reaches callers unchanged.
 * Only ID, Region, Latitude, Longitude and Severity accept a second key spelling; every other feed
 * key must match its field name exactly. The played, overlap and marker-detail fields start at
 * false, 0 or null and are changed through setters.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TravelAdvice {

	/**
	 * Read from "ID" or "Id" and written as "ID"; when both keys appear, the one parsed last wins.
	 */
	@SerializedName(value = "ID", alternate = "Id")
	private String ID;

	/**
	 * Region here also accepts the lower-camel key "region", which the same field in SpecialEvent
	 * does not.
	 */
	@SerializedName(value = "Region", alternate = "region")
	private String Region;
	private String RoadwayName;
	private String DirectionOfTravel;
	private String Description;
	/**
	 * These three times are primitive longs that read as 0 when missing, whereas PlannedEndDate
	 * further down is a boxed Long that stays null.
	 */
	private long Reported;
	private long StartDate;
	private long LastUpdated;
	/**
	 * Because these are typed as Object, Gson's default Object handling decides the runtime type.
	 * A JSON number such as 12 becomes the Double 12.0, text becomes a String, a nested object
	 * becomes a map, and null stays null, so callers must check the type before casting.
	 */
	private Object MPStart;
	private Object MPEnd;

	@SerializedName(value = "Latitude", alternate = "latitude")
	private double Latitude;

	@SerializedName(value = "Longitude", alternate = "longitude")
	private double Longitude;

	/**
	 * The secondary coordinates have no alternate key and read 0.0 when the JSON omits them.
	 */
	private double LatitudeSecondary;
	private double LongitudeSecondary;
	private String EventType;
	private String Event511Type;
	private String LinkId;
	private String Cause;
	private String Comment;
	/**
	 * Boxed so that an absent end date is null; unboxing it into a long without a null check
	 * throws NullPointerException.
	 */
	private Long PlannedEndDate;
	private String Member;
	private String Organization;

	/**
	 * Gson runs the implicit no-argument constructor first, so these initial values of false and 0
	 * remain when the JSON lacks the keys.
	 */
	private boolean isPlayed = false;
	private long playedTimestamp = 0;

	/**
	 * The detour and encoded route fields here have no alternate spelling, so only the capitalised
	 * keys fill them; widths read 0 when absent.
	 */
	private String DetourPolyline;
	private String DetourColor;
	private int DetourWidth;
	private String EncodedPolyline;
	/**
	 * Gson fills this only from a key spelled "EventPolygone" exactly.
	 */
	private String EventPolygone;
	private String EncodedColor;

	private int EncodedWidth;
	private String ClosureType;
	private String DetourInstructions;
	private String EventCategory;
	private String EventSubType;
	private String Details;

	@SerializedName(value = "Severity", alternate = "severity")
	private String Severity;
	private String Restrictions;
	private String LanesAffected;
	/**
	 * Gson matches the key "IsFullClosure" to this field, while its accessors are named
	 * isFullClosure and setFullClosure. This flag and AutoTTSPlay read false when their keys are
	 * missing.
	 */
	private boolean IsFullClosure;
	private boolean AutoTTSPlay;
	private String Recurrence;
	private String County;
	private String Location;
	/**
	 * OnMainRoadNetwork is a String, not a boolean, so it holds whatever text the feed sends.
	 */
	private String OnMainRoadNetwork;
	private String DataSource;
	private String markerDetailData;

	/**
	 * Gson creates this list with CameraOnEventView elements from the generic type. It is null
	 * when the key is missing, and getViews and setViews share the reference without copying it.
	 */
	private ArrayList<CameraOnEventView> Views; //Used for camera list on each event details
	/**
	 * The overlap flags start false; because they are not transient, default Gson serialization
	 * writes them out along with the feed fields.
	 */
	private boolean isOverLapped = false;
	private boolean isVisibleByOverLapped = false;

	public String getDataSource() {
		return DataSource;
	}

	public void setDataSource(String dataSource) {
		DataSource = dataSource;
	}

	public boolean isVisibleByOverLapped() {
		return isVisibleByOverLapped;
	}

	public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
		this.isVisibleByOverLapped = isVisibleByOverLapped;
	}

	public ArrayList<CameraOnEventView> getViews() {
		return Views;
	}

	public void setViews(ArrayList<CameraOnEventView> views) {
		Views = views;
	}

	public boolean isOverLapped() {
		return isOverLapped;
	}

	public void setOverLapped(boolean isOverLapped) {
		this.isOverLapped = isOverLapped;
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

	public long getLastUpdated() {
		return LastUpdated;
	}

	public void setLastUpdated(long lastUpdated) {
		LastUpdated = lastUpdated;
	}

	public long getReported() {
		return Reported;
	}

	public void setReported(long reported) {
		Reported = reported;
	}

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

	public void setPlayed(boolean isPlayed) {
		this.isPlayed = isPlayed;
	}

	public long getPlayedTimestamp() {
		return playedTimestamp;
	}

	public void setPlayedTimestamp(long playedTimestamp) {
		this.playedTimestamp = playedTimestamp;
	}

	public String getEvent511Type() {
		return Event511Type;
	}

	public void setEvent511Type(String event511Type) {
		Event511Type = event511Type;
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

	public void setFullClosure(boolean isFullClosure) {
		IsFullClosure = isFullClosure;
	}

	public String getLanesAffected() {
		return LanesAffected;
	}

	public void setLanesAffected(String lanesAffected) {
		LanesAffected = lanesAffected;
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

	public String getClosureType() {
		return ClosureType;
	}

	public void setClosureType(String closureType) {
		ClosureType = closureType;
	}

	public String getRegion() {
		return Region;
	}

	public void setRegion(String region) {
		Region = region;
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

	public String getDetails() {
		return Details;
	}

	public void setDetails(String details) {
		Details = details;
	}

	public String getEventCategory() {
		return EventCategory;
	}

	public void setEventCategory(String eventCategory) {
		EventCategory = eventCategory;
	}

	public String getEventPolygone() {
		return EventPolygone;
	}

	public void setEventPolygone(String eventPolygone) {
		EventPolygone = eventPolygone;
	}

	/**
	 * Returns the raw deserialized Object, which may be a Double, String, map or null depending on
	 * what the feed sent.
	 */
	public Object getMPStart() {
		return MPStart;
	}

	public void setMPStart(Object mPStart) {
		MPStart = mPStart;
	}

	public Object getMPEnd() {
		return MPEnd;
	}

	public void setMPEnd(Object mPEnd) {
		MPEnd = mPEnd;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		Location = location;
	}

	public String getOnMainRoadNetwork() {
		return OnMainRoadNetwork;
	}

	public void setOnMainRoadNetwork(String onMainRoadNetwork) {
		OnMainRoadNetwork = onMainRoadNetwork;
	}

	public String getMarkerDetailData() {
		return markerDetailData;
	}

	public void setMarkerDetailData(String markerDetailData) {
		this.markerDetailData = markerDetailData;
	}

}

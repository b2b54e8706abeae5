/*
 * Holds one safety event record as filled by Gson from JSON: identity and source text, three
 * timestamps, primary and secondary coordinates, and severity and type labels. It also carries
 * drawing data for an encoded route and a detour, a list of camera views, and flags for playback
 * and map overlap. Five fields also accept a second spelling of their key through @SerializedName,
 * and every other field is matched by its exact name. The constructor clears the playback and
 * overlap flags. All accessors only store and return values, so any rule tying the flags together
 * has to be kept by callers.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SafetyMessage {

	/**
	 * Gson reads this from either "ID" or "Id" and writes it back as "ID". If a payload carries
	 * both keys, the value read last is kept.
	 */
	@SerializedName(alternate = "Id", value = "ID")
	private String ID;
	private String Organization;
	private String RoadwayName;
	private String DirectionOfTravel;
	private String Description;
	/**
	 * The three timestamps are primitive longs, so a missing key leaves 0 rather than null, and
	 * callers cannot tell an absent time from a zero one.
	 */
	private long LastUpdated;
	private long Reported;
	private long StartDate;
	/**
	 * Gson accepts "Latitude" or "latitude" here. If neither key is present, the value stays 0.0,
	 * which is also a valid coordinate.
	 */
	@SerializedName(alternate = "latitude", value = "Latitude")
	private double Latitude;
	@SerializedName(alternate = "longitude", value = "Longitude")
	private double Longitude;
	/**
	 * The secondary coordinates have no lowercase alternate, so only the exact key fills them, and
	 * they stay 0.0 otherwise.
	 */
	private double LatitudeSecondary;
	private double LongitudeSecondary;
	@SerializedName(alternate = "severity", value = "Severity")
	private String Severity;
	@SerializedName(alternate = "region", value = "Region")
	private String Region;

	private String Details;
	private String Recurrence;

	private String EventType;
	private String EventCategory;
	private String EventSubType;

	private String LinkId;
	private String Location;
	private String OnMainRoadNetwork;
	/**
	 * MPStart and MPEnd are typed Object, so Gson stores whatever JSON type arrives: a string, a
	 * number read as Double, a map for an object or a list for an array. Callers must check the
	 * runtime type before casting.
	 */
	private Object MPStart;
	private Object MPEnd;
	private String EventPolygone;
	private String EncodedPolyline;
	private String EncodedColor;
	private int EncodedWidth;
	/**
	 * These DetourPolyline accessors sit above the field they use, which Java allows, and Gson
	 * still maps that field by its own name.
	 */
	public String getDetourPolyline() {
		return DetourPolyline;
	}

	public void setDetourPolyline(String detourPolyline) {
		DetourPolyline = detourPolyline;
	}

	private String DetourPolyline;
	private String DetourColor;
	/**
	 * Both widths are primitive ints and read 0 when their keys are missing.
	 */
	private int DetourWidth;

	/**
	 * Unlike the other times, PlannedEndDate is a boxed Long, so it is null when the key is absent
	 * or null. Unboxing the getter's result into a long then throws NullPointerException.
	 */
	private Long PlannedEndDate;

	private String Comment;
	private String Event511Type;
	private boolean AutoTTSPlay;

	/**
	 * Gson builds this from a JSON array of CameraOnEventView objects, and it is null when the key
	 * is absent. getViews hands out this same list, so edits made through it change this object.
	 */
	private ArrayList<CameraOnEventView> Views;
	private String markerDetailData;
	/**
	 * Overlapping Handling
	 */
	private boolean isPlayed;
	/**
	 * None of these playback and overlap fields is transient, so Gson also writes them out and
	 * would overwrite them from same-named keys in a payload.
	 */
	private boolean isOverLapped;
	private boolean isVisibleByOverLapped;
	private String ClosureType;
	public String getClosureType() {
		return ClosureType;
	}

	public void setClosureType(String closureType) {
		ClosureType = closureType;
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

	/**
	 * Starts at 0 from the constructor and changes only through setPlayedTimestamp. Nothing here
	 * keeps it in step with isPlayed.
	 */
	private long playedTimestamp;

	private String DataSource;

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

	/**
	 * Gson uses this no-arg constructor before filling fields, so these starting values hold for
	 * any flag the JSON does not name. They equal the values Java would assign anyway.
	 */
	public SafetyMessage() {
		isPlayed = false;
		playedTimestamp = 0;
		isOverLapped = false;
		isVisibleByOverLapped = false;
	}

	private String Member;

	public String getMember() {
		return Member;
	}

	public void setMember(String member) {
		Member = member;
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

	/**
	 * The JSON key is IsFullClosure with a capital I, while the accessors drop the prefix. A
	 * missing key reads as false.
	 */
	private boolean IsFullClosure;

	public boolean isFullClosure() {
		return IsFullClosure;
	}

	public void setFullClosure(boolean isFullClosure) {
		IsFullClosure = isFullClosure;
	}

	private String LanesAffected;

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

	private String Cause;

	public String getCause() {
		return Cause;
	}

	public void setCause(String cause) {
		Cause = cause;
	}

	private String DetourInstructions;

	public String getDetourInstructions() {
		return DetourInstructions;
	}

	public void setDetourInstructions(String detourInstructions) {
		DetourInstructions = detourInstructions;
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

	public String getRegion() {
		return Region;
	}

	public void setRegion(String region) {
		Region = region;
	}

	private String County;

	public String getCounty() {
		return County;
	}

	public void setCounty(String county) {
		County = county;
	}

	private String Restrictions;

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

	public void setEventCategory(String eventCategory) {
		EventCategory = eventCategory;
	}

	public String getEventPolygone() {
		return EventPolygone;
	}

	public void setEventPolygone(String eventPolygone) {
		EventPolygone = eventPolygone;
	}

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

	public String getEventCategory() {
		return EventCategory;
	}
}

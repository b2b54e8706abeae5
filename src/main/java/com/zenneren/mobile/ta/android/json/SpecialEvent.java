/*
 * Holds one special-event record as mutable fields that Gson fills from a JSON object and callers
 * read back through getters. No method computes, checks or converts anything: each accessor reads
 * or replaces a single field, so any null or default value from the JSON reaches callers
 * unchanged. Fields marked with @SerializedName accept two spellings of their key, while the
 * others match only a key spelled exactly like the field. The played, overlap and marker-detail
 * fields start at false, 0 or null and keep those values unless a setter or a same-named JSON key
 * changes them.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SpecialEvent {

	/**
	 * Gson reads this from either "ID" or "Id" and writes it as "ID"; if an object holds both
	 * keys, the one parsed last wins, and any other casing such as "id" leaves the field null.
	 */
	@SerializedName(value = "ID", alternate = "Id")
	private String ID;
	/**
	 * Unannotated fields map to a key with exactly the field's name under Gson's default naming,
	 * so "Organization" fills this field but "organization" does not.
	 */
	private String Organization;
	private String Member;
	private String RoadwayName;
	private String DirectionOfTravel;
	private String Description;
	/**
	 * Reported and LastUpdated are primitive longs, so a missing key reads as 0 rather than null,
	 * and callers cannot tell an absent time from a zero one.
	 */
	private long Reported;
	private long LastUpdated;
	
	/**
	 * StartDate is primitive and falls back to 0, while PlannedEndDate is a boxed Long that stays
	 * null when its key is missing or null, so unboxing it without a check throws
	 * NullPointerException.
	 */
	private long StartDate;
	private Long PlannedEndDate;
	/**
	 * Coordinates read 0.0 when absent; for example {"latitude": 40.7} fills Latitude through the
	 * alternate key and leaves Longitude at 0.0.
	 */
	@SerializedName(value = "Latitude", alternate = "latitude")
	private double Latitude;

	@SerializedName(value = "Longitude", alternate = "longitude")
	private double Longitude;

	/**
	 * The secondary pair has no alternate spelling, so only "LatitudeSecondary" and
	 * "LongitudeSecondary" fill it, and both read 0.0 otherwise.
	 */
	private double LatitudeSecondary;
	
	private double LongitudeSecondary;
	private String EventType;
	private String LinkId;
	private String Comment;
	
	/**
	 * Gson uses the implicit no-argument constructor before filling fields, so these initial
	 * values of false and 0 survive when the JSON omits the keys.
	 */
	private boolean isPlayed = false;
	private long playedTimestamp = 0;
	/**
	 * The detour and encoded route fields each accept a capitalised or a lower-camel key; a
	 * missing width reads as 0 and a missing string as null.
	 */
	@SerializedName(value = "DetourPolyline", alternate = "detourPolyline")
	private String DetourPolyline;
	@SerializedName(value = "DetourColor", alternate = "detourColor")
	private String DetourColor;
	@SerializedName(value = "DetourWidth", alternate = "detourWidth")
	private int DetourWidth;
	@SerializedName(value = "EncodedPolyline", alternate = "encodedPolyline")
	private String EncodedPolyline;
	@SerializedName(value = "EncodedColor", alternate = "encodedColor")
	private String EncodedColor;
	@SerializedName(value = "EncodedWidth", alternate = "encodedWidth")
	private int EncodedWidth;
	private String Severity;
	private String Region;
	private String Recurrence;
	private String DetourInstructions;
	/**
	 * Gson builds this list with CameraOnEventView elements taken from the field's generic type.
	 * It is null when the key is absent, and getViews and setViews share the same list reference
	 * rather than copying it.
	 */
	private ArrayList<CameraOnEventView> Views; //Used for camera list on special events
	private String markerDetailData;
	/**
	 * The overlap flags carry no annotation and start false; because they are not transient,
	 * default Gson serialization writes them out along with the feed fields.
	 */
	private boolean isOverLapped = false;
	private boolean isVisibleByOverLapped = false;
	public boolean isVisibleByOverLapped() {
		return isVisibleByOverLapped;
	}

	public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
		this.isVisibleByOverLapped = isVisibleByOverLapped;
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

	public String getSeverity() {
		return Severity;
	}

	public void setSeverity(String severity) {
		Severity = severity;
	}

	public String getRegion() {
		return Region;
	}

	public void setRegion(String region) {
		Region = region;
	}

	public String getRecurrence() {
		return Recurrence;
	}

	public void setRecurrence(String recurrence) {
		Recurrence = recurrence;
	}

	public String getDetourInstructions() {
		return DetourInstructions;
	}

	public void setDetourInstructions(String detourInstructions) {
		DetourInstructions = detourInstructions;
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

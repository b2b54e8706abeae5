/*
 * Holds one incident record that Gson fills from JSON by reflection and that the app then reads
 * and annotates through plain getters and setters. Only ID, Latitude and Longitude carry
 * @SerializedName, so only they also accept an alternate key spelling. Every other field binds,
 * under Gson's default naming, to a key spelled exactly like the field. Alongside the parsed data
 * it keeps client-side state that callers set after parsing: the played flag and time, two overlap
 * flags and marker detail text. None of these fields is transient, so with Gson's default settings
 * they are also written out and read back under their field names.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WeatherIncident {

	/**
	 * Gson reads the id from either "ID" or "Id" and always writes it back as "ID". If one object
	 * holds both keys, the one Gson processes last wins.
	 */
	@SerializedName(value = "ID", alternate = {"Id"})
	private String ID;

	/**
	 * Without an annotation, this binds only to the key "DirectionOfTravel", so a lower-case
	 * "directionOfTravel" is ignored and the field stays null. The same holds for every
	 * unannotated field below.
	 */
	private String DirectionOfTravel;

	private String Description;

	/**
	 * Filled from "Latitude" or "latitude". Being a primitive, it stays 0.0 when both keys are
	 * absent or null, so a missing coordinate reads as 0.0 rather than failing.
	 */
	@SerializedName(value = "Latitude", alternate = {"latitude"})
	private double Latitude;

	@SerializedName(value = "Longitude", alternate = {"longitude"})
	private double Longitude;

	private String Organization;

	private String RoadwayName;

	private String Member;
	
	/**
	 * A primitive long keeps 0 when the key is absent or JSON null, so a real 0 and a missing
	 * value look the same; StartDate and TimeStamp behave the same way.
	 */
	private long Reported;

	/**
	 * Boxed, so it stays null when the key is missing or null, unlike Reported and StartDate,
	 * which fall back to 0.
	 */
	private Long LastUpdated;

	private long StartDate;
	
	/**
	 * Boxed like LastUpdated, so null whenever the key is absent or null.
	 */
	private Long PlannedEndDate;

	/**
	 * The two secondary coordinates match only "LatitudeSecondary" and "LongitudeSecondary" and
	 * stay 0.0 when absent.
	 */
	private double LatitudeSecondary;
	private double LongitudeSecondary;

	private String EventType;

	private String LinkId;

	private String Comment;

	private String City;

	private String Type;

	private String Priority;

	private String Region;

	private String Url;

	private long TimeStamp;

	private String Severity;
	
	private String EventSubType;
	
	/**
	 * Starts false and is changed only through setPlayed. Nothing here updates playedTimestamp
	 * along with it, so callers must set both.
	 */
	private boolean isPlayed = false;
	
	private long playedTimestamp = 0;
	
	private String DetourInstructions;
	
	private String DetourPolyline;
	
	private String DetourColor;
	
	private int DetourWidth;
	
	/**
	 * Null when the key is absent, so callers must check before iterating.
	 */
	private ArrayList<CameraOnEventView> Views;
	
	/**
	 * Both overlap flags start false and are set independently. No code here keeps them consistent
	 * with each other.
	 */
	private boolean isOverLapped = false;
	private boolean isVisibleByOverLapped = false;
	
	// Extra data for marker detail
	private String markerDetailData;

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

	public ArrayList<CameraOnEventView> getViews() {
		// Returns the stored list itself, so adding to or removing from it changes this incident.
		return Views;
	}

	public void setViews(ArrayList<CameraOnEventView> views) {
		Views = views;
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

	public Long getLastUpdated() {
		// May return null; unboxing the result into a long then throws NullPointerException.
		return LastUpdated;
	}

	public void setLastUpdated(Long lastUpdated) {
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
		// May return null for the same reason as getLastUpdated.
		return PlannedEndDate;
	}

	public void setPlannedEndDate(Long plannedEndDate) {
		PlannedEndDate = plannedEndDate;
	}

	public double getLatitude() {
		// Returns 0.0 when the feed gave neither latitude key.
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
		// Stays 0 until a caller sets it; it is not tied to isPlayed.
		return playedTimestamp;
	}

	/**
	 * @param playedTimestamp the playedTimestamp to set
	 */
	public void setPlayedTimestamp(long playedTimestamp) {
		this.playedTimestamp = playedTimestamp;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getPriority() {
		return Priority;
	}

	public void setPriority(String priority) {
		Priority = priority;
	}

	public String getRegion() {
		return Region;
	}

	public void setRegion(String region) {
		Region = region;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public long getTimeStamp() {
		return TimeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		TimeStamp = timeStamp;
	}

	public String getSeverity() {
		return Severity;
	}

	public void setSeverity(String severity) {
		Severity = severity;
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

	public String getMarkerDetailData() {
		// Null until a caller sets it, unless the JSON happened to carry a "markerDetailData" key.
		return markerDetailData;
	}

	public void setMarkerDetailData(String markerDetailData) {
		this.markerDetailData = markerDetailData;
	}
	
}

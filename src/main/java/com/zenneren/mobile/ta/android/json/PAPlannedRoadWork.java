/*
 * Holds one planned road-work record as a Serializable bean that Gson fills from JSON, using each
 * field's own name as the key unless an annotation lists another spelling. Getters and setters
 * store and return values unchanged, with no validation or derived values. Alongside the feed data
 * sit client-side flags, a timestamp and a marker string that start at false, 0 or null and change
 * only through their setters. Nothing here orders calls or checks ranges, so any rule on
 * coordinates, times or strings must be kept by the code that fills or reads the object.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PAPlannedRoadWork implements Serializable {
	/**
	 * Gson writes this key as "ID" but also accepts "Id" when reading.
	 */
	@SerializedName( value = "ID", alternate = "Id") private String ID ;
	private String Organization ;
	private String RoadwayName ;
	private String DirectionOfTravel ;
	private String Description ;
	/**
	 * StartDate and LastUpdated are primitives, so a missing or null key leaves them at 0.
	 * PlannedEndDate is a boxed Long and stays null, so unboxing getPlannedEndDate() into a long
	 * for a record with no end date throws NullPointerException.
	 */
	private long StartDate ;
	private Long PlannedEndDate ;
	private long LastUpdated ;
	/**
	 * These are primitive doubles, so a record without a position reads as 0.0, 0.0 rather than
	 * null, and a missing position cannot be told apart from that point.
	 */
	@SerializedName( value = "Latitude", alternate = "latitude") private double Latitude ;
	@SerializedName( value = "Longitude", alternate = "longitude") private double Longitude ;
	private String EventType ;
	private String Event511Type ;
	private String Member;
	private String Severity;
	private String Region;
	private String Recurrence;
	/**
	 * isPlayed and playedTimestamp are not linked. setPlayed(true) does not stamp a time, so a
	 * caller that needs the time must also call setPlayedTimestamp.
	 */
	private boolean isPlayed = false ;
	private long playedTimestamp = 0;
	/**
	 * isOverLapped and isVisibleByOverLapped are independent, and either can be true without the
	 * other.
	 */
	private boolean isOverLapped = false ;
	/**
	 * Views is null when the key is absent, not an empty list. getViews returns this same list
	 * object, so edits made through it change this record.
	 */
	private ArrayList<CameraOnEventView> Views ;
	private boolean isVisibleByOverLapped = false ;
	
	/**
	 * The detour and encoded paths each come as a string, a colour string and an int width. A
	 * missing width reads 0 and a missing string reads null.
	 */
	@SerializedName( value = "DetourPolyline", alternate = "detourPolyline") private String DetourPolyline ;
	@SerializedName( value = "DetourColor", alternate = "detourColor") private String DetourColor ;
	@SerializedName( value = "DetourWidth", alternate = "detourWidth") private int DetourWidth ;
	@SerializedName( value = "EncodedPolyline", alternate = "encodedPolyline") private String EncodedPolyline ;
	@SerializedName( value = "EncodedColor", alternate = "encodedColor") private String EncodedColor ;
	@SerializedName( value = "EncodedWidth", alternate = "encodedWidth") private int EncodedWidth ;
	
	/**
	 * markerDetailData has no alias and is a free string carried with the record.
	 */
	private String markerDetailData;
	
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
	public long getLastUpdated() {
		return LastUpdated;
	}
	public void setLastUpdated(long lastUpdated) {
		LastUpdated = lastUpdated;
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
	public void setEvent511Type(String event511Type) {
		Event511Type = event511Type;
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
	public String getMember() {
		return Member;
	}
	public void setMember(String member) {
		Member = member;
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
	public boolean isOverLapped() {
		return isOverLapped;
	}
	public void setOverLapped(boolean isOverLapped) {
		this.isOverLapped = isOverLapped;
	}
	public ArrayList<CameraOnEventView> getViews() {
		return Views;
	}
	public void setViews(ArrayList<CameraOnEventView> views) {
		Views = views;
	}
	public boolean isVisibleByOverLapped() {
		return isVisibleByOverLapped;
	}
	public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
		this.isVisibleByOverLapped = isVisibleByOverLapped;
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
	public String getMarkerDetailData() {
		return markerDetailData;
	}
	public void setMarkerDetailData(String markerDetailData) {
		this.markerDetailData = markerDetailData;
	}
}

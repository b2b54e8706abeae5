/*
 * Holds one active road-work event read from JSON by Gson, and implements Serializable so it can
 * also be passed on by Java serialization. Alongside the event data it keeps client-side playback
 * and overlap flags. These are ordinary non-transient fields, so they travel with both Gson output
 * and Java serialization. Each accessor reads or writes only its own field. Several field types
 * differ from the similar OverDimensionalLoad, which matters when one JSON shape is fed to both.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PAActiveRoadWork implements Serializable
{
	/**
	 * Starts false. Neither setPlayed nor setPlayedTimestamp changes the other, so a caller
	 * recording a play sets both.
	 */
	private boolean isPlayed = false;
	/**
	 * time in milliseconds of the previous played marker. set to 0 as default.
	 */
	private long playedTimestamp = 0;
	private boolean isOverLapped = false;
	private boolean isVisibleByOverLapped = false;
	/**
	 * Both "ID" and "Id" fill this field; when writing, Gson uses ID.
	 */
	@SerializedName(alternate = "Id", value = "ID")
	private String ID;
	private String Organization;
	private String RoadwayName;
	private String DirectionOfTravel;
	private String Description;
	/**
	 * StartDate and LastUpdated are primitive longs and read as 0 when absent. PlannedEndDate is a
	 * boxed Long that stays null, so only the end date can tell a missing value apart from a real
	 * 0.
	 */
	private long StartDate;
	private Long PlannedEndDate;
	private long LastUpdated;
	/**
	 * Either spelling fills each coordinate; absent ones stay 0.0.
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
	 * Member, Severity, Region and Recurrence are kept as plain text and stay null when missing.
	 */
	private String Member;
	private String Severity;
	private String Region;
	private String Recurrence;
	/**
	 * Each detour and encoded-line field accepts its capitalized or camelCase key.
	 */
	@SerializedName(alternate = "detourPolyline", value = "DetourPolyline")
	private String DetourPolyline;
	@SerializedName(alternate = "detourColor", value = "DetourColor")
	private String DetourColor;
	/**
	 * Int here, so a width such as 2.5 in the JSON makes Gson fail on the whole record;
	 * OverDimensionalLoad reads the same key as double.
	 */
	@SerializedName(alternate = "detourWidth", value = "DetourWidth")
	private int DetourWidth;
	@SerializedName(alternate = "encodedPolyline", value = "EncodedPolyline")
	private String EncodedPolyline;
	@SerializedName(alternate = "encodedColor", value = "EncodedColor")
	private String EncodedColor;
	@SerializedName(alternate = "encodedWidth", value = "EncodedWidth")
	private int EncodedWidth;
	private String markerDetailData;
	/**
	 * String here, so any JSON value for these keys, quoted or numeric, is kept as text;
	 * OverDimensionalLoad reads them as Long.
	 */
	private String MPStart;
	private String MPEnd;
	/**
	 * Null when the JSON has no Views key. getViews returns this list itself, not a copy.
	 */
	private ArrayList<CameraOnEventView> Views;

	public String getMPStart() {
		return MPStart;
	}

	public void setMPStart(String mPStart) {
		MPStart = mPStart;
	}

	public String getMPEnd() {
		return MPEnd;
	}

	public void setMPEnd(String mPEnd) {
		MPEnd = mPEnd;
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

	public void setOverLapped(boolean isOverLapped1) {
		this.isOverLapped = isOverLapped1;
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

	public void setVisibleByOverLapped(boolean isVisibleByOverLapped1) {
		this.isVisibleByOverLapped = isVisibleByOverLapped1;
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

/*
 * Holds one road work event as read from JSON by Gson, and implements Serializable. It covers
 * location, milepost and timing values, descriptive strings, detour and encoded polyline drawing
 * attributes, and a list of camera views. Alongside the parsed data it keeps client-side state: a
 * played flag with its timestamp, two overlap flags and marker detail text. None of that state is
 * annotated, so Gson maps it by field name like the rest. The class has no logic; every method
 * reads or writes one field directly.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RoadWork implements Serializable
{
	/**
	 * Both milepost fields start null: the shared declaration gives only MPStart an explicit
	 * initializer, but MPEnd defaults to null as any object field does.
	 */
	private String MPEnd, MPStart = null;
	private String Member = null;
	/**
	 * Gson reads the identifier from either an "ID" or an "Id" key and writes it back under "ID";
	 * the same value/alternate pattern on the annotated fields below accepts both capitalised and
	 * lower-case spellings.
	 */
	@SerializedName(alternate = "Id", value = "ID")
	private String ID = null;
	private String Organization = null;
	private String RoadwayName = null;
	private String DirectionOfTravel = null;
	private String Description = null;
	/**
	 * StartDate and LastUpdated are primitives, so a missing key leaves them at 0, while
	 * PlannedEndDate is a boxed Long that stays null when absent, which keeps "no planned end"
	 * distinct from a zero value.
	 */
	private long StartDate = 0;
	private Long PlannedEndDate = null;
	private long LastUpdated = 0;

	/**
	 * A missing coordinate reads as 0.0, which cannot be told apart from a real zero latitude or
	 * longitude.
	 */
	@SerializedName(alternate = "latitude", value = "Latitude")
	private double Latitude = 0.0;

	@SerializedName(alternate = "longitude", value = "Longitude")
	private double Longitude = 0.0;
	private String EventType = null;
	private String Event511Type = null;
	/**
	 * The played flag and its timestamp are separate fields: setPlayed does not touch
	 * playedTimestamp, so callers have to set both.
	 */
	private boolean isPlayed = false;
	private long playedTimestamp = 0L;

	@SerializedName(alternate = "detourPolyline", value = "DetourPolyline")
	private String DetourPolyline = null;

	@SerializedName(alternate = "detourColor", value = "DetourColor")
	private String DetourColor = null;

	@SerializedName(alternate = "detourWidth", value = "DetourWidth")
	private int DetourWidth = 0;

	/**
	 * These four fields have no initializer and stay null until parsed or set; OnMainRoadNetwork
	 * is held as text, not as a boolean.
	 */
	private String Severity;

	private String Region;

	private String Recurrence;

	private String OnMainRoadNetwork;

	private String markerDetailData;
	private boolean isOverLapped = false;
	private boolean isVisibleByOverLapped = false;
	/**
	 * Elements must also be Serializable for Java serialization of a RoadWork with a non-null list
	 * to succeed.
	 */
	private ArrayList<CameraOnEventView> Views = null;

	@SerializedName(alternate = "encodedPolyline", value = "EncodedPolyline")
	private String EncodedPolyline = null;

	@SerializedName(alternate = "encodedColor", value = "EncodedColor")
	private String EncodedColor = null;

	@SerializedName(alternate = "encodedWidth", value = "EncodedWidth")
	private int EncodedWidth = 0;

	public boolean isVisibleByOverLapped() {
		return isVisibleByOverLapped;
	}

	public void setVisibleByOverLapped(boolean visibleByOverLapped) {
		isVisibleByOverLapped = visibleByOverLapped;
	}

	public ArrayList<CameraOnEventView> getViews() {
		return Views;
	}

	/**
	 * Stores the caller's list itself, and getViews returns that same reference, so changes made
	 * through either are shared with this object.
	 */
	public void setViews(ArrayList<CameraOnEventView> views) {
		Views = views;
	}

	public boolean isOverLapped() {
		return isOverLapped;
	}

	public void setOverLapped(boolean overLapped) {
		isOverLapped = overLapped;
	}

	public String getMember() {
		return Member;
	}

	public String getMPStart() {
		return MPStart;
	}

	public void setMPStart(String MPStart) {
		this.MPStart = MPStart;
	}

	public String getMPEnd() {
		return MPEnd;
	}

	public void setMPEnd(String MPEnd) {
		this.MPEnd = MPEnd;
	}

	public void setMember(String member) {
		Member = member;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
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

	/**
	 * A null here is kept as is; unboxing the result of getPlannedEndDate into a long without a
	 * null check throws NullPointerException.
	 */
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

	public void setPlayed(boolean played) {
		isPlayed = played;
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

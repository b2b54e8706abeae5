/*
 * Holds one radio event as read from JSON: identity and app fields, message, address, an audio
 * clip reference, position, hot-zone radius, street, direction, status, a list of stretches and
 * several times held as Long, each returned unchanged by its getter. Client-side state shares the
 * object: a played flag with its timestamp, two overlap flags and a marker string, all starting at
 * false, 0 or null and changed only by setters. The class has no logic and is not Serializable, so
 * any rule linking times or status lives in the code that uses it.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RadioEvent  {
	/**
	 * ID is a boxed Integer and is null when absent, so unboxing a missing ID throws
	 * NullPointerException. AppID and Type are primitive ints and read 0 when absent.
	 */
	private Integer ID ;
	private int AppID ;
	private String AppName ;
	private String Name ;
	private int Type ;
	private String TextMessage ;
	private String IncidentAddress ;
	/**
	 * All six times are boxed Longs, so each can be null on its own. Nothing here checks their
	 * order, and code comparing them must guard each one for null before unboxing.
	 */
	private Long StartDateTime ;
	private Long EndDateTime ;
	private Long TerminatedTime ;
	/**
	 * The audio clip is held both as a URI string and as an id string, with no check that the two
	 * refer to the same clip.
	 */
	private String AudioClipUri ;
	private String AudioClipId ;
	@SerializedName( value = "Latitude", alternate = "latitude") private double Latitude ;
	@SerializedName( value = "Longitude", alternate = "longitude") private double Longitude ;
	private Long CreatedTime ;
	private Long LastUpdatedTime ;
	/**
	 * Stretches is null, not an empty list, when the key is missing. getStretches returns this
	 * same list object, so edits made through it change this event.
	 */
	private ArrayList<String> Stretches ;
	/**
	 * HotZoneRadius is a plain int with no range check, and it reads 0 when absent.
	 */
	private int HotZoneRadius ;
	private String StreetName ;
	private String Direction ;
	private String Status ;
	private String markerDetailData;
	private boolean isOverLapped = false ;
	private boolean isPlayed = false ;
	private long playedTimestamp = 0;
	private boolean isVisibleByOverLapped = false ;
	
	
	public boolean isVisibleByOverLapped() {
		return isVisibleByOverLapped;
	}
	public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
		this.isVisibleByOverLapped = isVisibleByOverLapped;
	}
	public long getPlayedTimestamp() {
		return playedTimestamp;
	}
	public void setPlayedTimestamp(long playedTimestamp) {
		this.playedTimestamp = playedTimestamp;
	}
	public boolean isPlayed() {
		return isPlayed;
	}
	public void setPlayed(boolean isPlayed) {
		this.isPlayed = isPlayed;
	}
	public Integer getID() {
		return ID;
	}
	public void setID(Integer iD) {
		ID = iD;
	}
	public int getAppID() {
		return AppID;
	}
	public void setAppID(int appID) {
		AppID = appID;
	}
	public String getAppName() {
		return AppName;
	}
	public void setAppName(String appName) {
		AppName = appName;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		Type = type;
	}
	public String getTextMessage() {
		return TextMessage;
	}
	public void setTextMessage(String textMessage) {
		TextMessage = textMessage;
	}
	public String getIncidentAddress() {
		return IncidentAddress;
	}
	public void setIncidentAddress(String incidentAddress) {
		IncidentAddress = incidentAddress;
	}
	public Long getStartDateTime() {
		return StartDateTime;
	}
	public void setStartDateTime(Long startDateTime) {
		StartDateTime = startDateTime;
	}
	public Long getEndDateTime() {
		return EndDateTime;
	}
	public void setEndDateTime(Long endDateTime) {
		EndDateTime = endDateTime;
	}
	public Long getTerminatedTime() {
		return TerminatedTime;
	}
	public void setTerminatedTime(Long terminatedTime) {
		TerminatedTime = terminatedTime;
	}
	public String getAudioClipUri() {
		return AudioClipUri;
	}
	public void setAudioClipUri(String audioClipUri) {
		AudioClipUri = audioClipUri;
	}
	public String getAudioClipId() {
		return AudioClipId;
	}
	public void setAudioClipId(String audioClipId) {
		AudioClipId = audioClipId;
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
	public Long getCreatedTime() {
		return CreatedTime;
	}
	public void setCreatedTime(Long createdTime) {
		CreatedTime = createdTime;
	}
	public Long getLastUpdatedTime() {
		return LastUpdatedTime;
	}
	public void setLastUpdatedTime(Long lastUpdatedTime) {
		LastUpdatedTime = lastUpdatedTime;
	}
	public ArrayList<String> getStretches() {
		return Stretches;
	}
	public void setStretches(ArrayList<String> stretches) {
		Stretches = stretches;
	}
	public int getHotZoneRadius() {
		return HotZoneRadius;
	}
	public void setHotZoneRadius(int hotZoneRadius) {
		HotZoneRadius = hotZoneRadius;
	}
	public String getStreetName() {
		return StreetName;
	}
	public void setStreetName(String streetName) {
		StreetName = streetName;
	}
	public String getDirection() {
		return Direction;
	}
	public void setDirection(String direction) {
		Direction = direction;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public boolean isOverLapped() {
		return isOverLapped;
	}
	public void setOverLapped(boolean isOverLapped) {
		this.isOverLapped = isOverLapped;
	}
	public String getMarkerDetailData() {
		return markerDetailData;
	}
	public void setMarkerDetailData(String markerDetailData) {
		this.markerDetailData = markerDetailData;
	}
}

/*
 * Holds one message-sign record for Gson to read from JSON. It also keeps client-side flags for
 * map overlap and playback that the JSON does not need to carry. Gson builds it through the
 * implicit no-argument constructor, so the flags start false and the timestamp starts at 0 before
 * any JSON values are applied. Each accessor reads or writes only its own field, so no call order
 * is imposed.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class MessageSigns
{
	/**
	 * Starts false and changes only through setOverLapped. Because it is an ordinary field, Gson
	 * also writes it under the key isOverLapped when serializing this object.
	 */
	private boolean isOverLapped = false;
	private boolean isVisibleByOverLapped = false;
	/**
	 * Either key fills this field. A record with no coordinates keeps 0.0, which places it at
	 * latitude 0, longitude 0.
	 */
	@SerializedName(alternate = "latitude", value = "Latitude")
	private double Latitude;
	@SerializedName(alternate = "longitude", value = "Longitude")
	private double Longitude;
	/**
	 * Boxed, so it stays null when the key is absent, unlike the double coordinates, which fall
	 * back to 0.0.
	 */
	private Long LastUpdated;
	private String Id;
	private String Name;
	private String Roadway;
	private String DirectionOfTravel;
	private String Messages;
	@SerializedName(alternate = "status", value = "Status")
	private String status;
	/**
	 * Independent of playedTimestamp: setPlayed does not touch the timestamp, so a caller that
	 * marks a play must set both.
	 */
	private boolean isPlayed = false;
	/**
	 * time in milliseconds of the previous played marker. set to 0 as default.
	 */
	private long playedTimestamp = 0;
	private String markerDetailData;

	public boolean isVisibleByOverLapped() {
		return isVisibleByOverLapped;
	}

	public void setVisibleByOverLapped(boolean isVisibleByOverLapped1) {
		this.isVisibleByOverLapped = isVisibleByOverLapped1;
	}

	public boolean isOverLapped() {
		return isOverLapped;
	}

	public void setOverLapped(boolean isOverLapped1) {
		this.isOverLapped = isOverLapped1;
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

	public Long getLastUpdated() {
		return LastUpdated;
	}

	public void setLastUpdated(Long lastTime) {
		this.LastUpdated = lastTime;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		this.Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getRoadway() {
		return Roadway;
	}

	public void setRoadway(String roadway) {
		this.Roadway = roadway;
	}

	public String getDirectionOfTravel() {
		return DirectionOfTravel;
	}

	public void setDirectionOfTravel(String direction) {
		this.DirectionOfTravel = direction;
	}

	public String getMessages() {
		return Messages;
	}

	public void setMessages(String messages) {
		this.Messages = messages;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public String getMarkerDetailData() {
		return markerDetailData;
	}

	public void setMarkerDetailData(String markerDetailData) {
		this.markerDetailData = markerDetailData;
	}
}

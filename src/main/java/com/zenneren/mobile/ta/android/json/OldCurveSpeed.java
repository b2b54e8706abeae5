/*
 * Holds one curve-speed record read from JSON by Gson, with client-side playback and overlap flags
 * next to the data fields. Each accessor only reads or writes its own field.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class OldCurveSpeed
{
	/**
	 * Starts false. setPlayed and setPlayedTimestamp are separate, so marking a play needs both
	 * calls.
	 */
	private boolean isPlayed = false;
	/**
	 * time in milliseconds of the previous played marker. set to 0 as default.
	 */
	private long playedTimestamp = 0;
	private boolean isOverLapped = false;
	private boolean isVisibleByOverLapped = false;
	private String ObjectID;
	/**
	 * Primitive int, so a missing Speed reads as 0. A fractional value such as 35.5 makes Gson
	 * fail on the whole record.
	 */
	private int Speed;
	/**
	 * Kept as the raw string from the JSON; nothing here decodes it.
	 */
	private String Polyline;
	private String DataSource;
	/**
	 * Either spelling fills the field; without one, the coordinate stays 0.0.
	 */
	@SerializedName(alternate = "latitude", value = "Latitude")
	private double Latitude;
	@SerializedName(alternate = "longitude", value = "Longitude")
	private double Longitude;
	/**
	 * Set by its setter in this class. With Gson's default naming, a markerDetailData key in the
	 * JSON would also fill it.
	 */
	private String markerDetailData;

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

	public boolean isOverLapped() {
		return isOverLapped;
	}

	public void setOverLapped(boolean isOverLapped1) {
		this.isOverLapped = isOverLapped1;
	}

	public boolean isVisibleByOverLapped() {
		return isVisibleByOverLapped;
	}

	public void setVisibleByOverLapped(boolean isVisibleByOverLapped1) {
		this.isVisibleByOverLapped = isVisibleByOverLapped1;
	}

	public String getObjectID() {
		return ObjectID;
	}

	public void setObjectID(String objectID) {
		ObjectID = objectID;
	}

	public int getSpeed() {
		return Speed;
	}

	public void setSpeed(int speed) {
		Speed = speed;
	}

	public String getPolyline() {
		return Polyline;
	}

	public void setPolyline(String polyline) {
		Polyline = polyline;
	}

	public String getDataSource() {
		return DataSource;
	}

	public void setDataSource(String dataSource) {
		this.DataSource = dataSource;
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

	public String getMarkerDetailData() {
		return markerDetailData;
	}

	public void setMarkerDetailData(String markerDetailData) {
		this.markerDetailData = markerDetailData;
	}
}

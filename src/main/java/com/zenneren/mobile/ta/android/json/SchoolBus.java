/*
 * Holds one school bus position record: heading, id, coordinates, a power string, speed and a
 * time, plus a playback flag and its timestamp. No field carries @SerializedName, so Gson needs
 * keys that match the field names exactly, including case. It is Serializable, and every field is
 * a primitive or a String, so Java serialization writes all of them.
 */
package com.zenneren.mobile.ta.android.json;

import java.io.Serializable;

public class SchoolBus implements Serializable {

	/**
	 * All numeric fields are primitives, so absent keys read as 0 and cannot be told apart from
	 * real zeros.
	 */
	private double	Heading;
	private int		Id;
	private double	Latitude;
	private double	Longitude;
	private String	Power;
	private double	Speed;
	private long	Time;
	private String	markerDetailData;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		this.Id = id;
	}

	public double getHeading() {
		return Heading;
	}

	public void setHeading(double heading) {
		this.Heading = heading;
	}

	public long getTime() {
		return Time;
	}

	public void setTime(long time) {
		this.Time = time;
	}

	public double getSpeed() {
		return Speed;
	}

	public void setSpeed(double speed) {
		this.Speed = speed;
	}

	public String getPower() {
		return Power;
	}

	public void setPower(String power) {
		this.Power = power;
	}

	public double getLatitude() {
		return Latitude;
	}

	public void setLatitude(double latitude) {
		this.Latitude = latitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	public void setLongitude(double longitude) {
		this.Longitude = longitude;
	}

	private boolean	isPlayed;
	private long	playedTimestamp;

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

	/**
	 * Starts the playback flag and timestamp at false and 0, the values Java would assign anyway,
	 * and Gson keeps them unless the JSON names them.
	 */
	public SchoolBus() {
		isPlayed = false;
		playedTimestamp = 0;
	}

	public String getMarkerDetailData() {
		return markerDetailData;
	}

	public void setMarkerDetailData(String markerDetailData) {
		this.markerDetailData = markerDetailData;
	}

}

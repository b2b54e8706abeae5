/*
 * Holds one traffic-speed reading with its position, direction, bearing and announcement text,
 * filled by Gson and usable with Java serialization. Every feed field is annotated; most accept a
 * capitalised key or a lower-camel alternate. The played and overlap fields are unannotated and
 * start at false and 0. toString prints every field except markerDetailData.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrafficSpeed implements Serializable {

	/**
	 * Gson reads the id from "ID" or "Id". Because it is an int, the value must be a whole number:
	 * 12.0 is accepted as 12, but 12.5 makes parsing fail with JsonSyntaxException.
	 */
	@SerializedName(value = "ID", alternate = "Id")
	private int id;
	/**
	 * IntersectionName and AnnouncementText have no alternate, so only that exact capitalisation
	 * fills them.
	 */
	@SerializedName("IntersectionName")
	private String intersectionName;
	/**
	 * A missing speed or bearing reads as 0, which cannot be told apart from a real zero.
	 */
	@SerializedName(value = "Speed", alternate = "speed")
	private int speed;
	@SerializedName(value = "Latitude", alternate = "latitude")
	private double latitude;
	@SerializedName(value = "Longitude", alternate = "longitude")
	private double longitude;
	@SerializedName(value = "Direction", alternate = "direction")
	private String direction;
	@SerializedName(value = "Bearing", alternate = "bearing")
	private int bearing;
	@SerializedName("AnnouncementText")
	private String announcementText;
	/**
	 * isPlayed and playedTimestamp start at false and 0 and keep those values until a setter runs
	 * or the JSON carries the same-named keys.
	 */
	private boolean isPlayed = false;
	private long playedTimestamp = 0;
	private boolean isOverLapped = false;
	public boolean isOverLapped() {
		return isOverLapped;
	}

	public void setOverLapped(boolean isOverLapped) {
		this.isOverLapped = isOverLapped;
	}

	public boolean isVisibleByOverLapped() {
		return isVisibleByOverLapped;
	}

	public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
		this.isVisibleByOverLapped = isVisibleByOverLapped;
	}

	/**
	 * Declared below the accessors that use it, which Java allows for instance fields; like
	 * isOverLapped it starts false.
	 */
	private boolean isVisibleByOverLapped = false;
	private String markerDetailData;
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIntersectionName() {
		return intersectionName;
	}

	public void setIntersectionName(String intersectionName) {
		this.intersectionName = intersectionName;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public int getBearing() {
		return bearing;
	}

	public void setBearing(int bearing) {
		this.bearing = bearing;
	}

	public String getAnnouncementText() {
		return announcementText;
	}

	public void setAnnouncementText(String announcementText) {
		this.announcementText = announcementText;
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

	/**
	 * Unset string fields print as the text null; intersectionName and direction are wrapped in
	 * single quotes but announcementText is not.
	 */
	@Override
	public String toString() {
		return "TrafficSpeed{" +
				"id=" + id +
				", intersectionName='" + intersectionName + '\'' +
				", speed=" + speed +
				", latitude=" + latitude +
				", longitude=" + longitude +
				", direction='" + direction + '\'' +
				", bearing=" + bearing +
				", announcementText=" + announcementText +
				", isPlayed=" + isPlayed +
				", playedTimestamp=" + playedTimestamp +
				", isOverLapped=" + isOverLapped +
				", isVisibleByOverLapped=" + isVisibleByOverLapped +
				'}';
	}
}

/*
 * Represents one parkway alert: an id, parkway name, announcement text, position and bearing read
 * from JSON. A played flag, a played timestamp and a marker string ride along, each changed only
 * by its setter. The class does not implement Serializable.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class ParkwayAlert {
	/**
	 * ID is a string that can be read from either "ID" or "Id", and it stays null when both keys
	 * are missing.
	 */
	@SerializedName(value = "ID", alternate = "Id" ) private String ID ;
	private String ParkwayName ;
	private String AnnouncementText ;
	@SerializedName( value = "Latitude", alternate = "latitude") private double Latitude ;
	@SerializedName( value = "Longitude", alternate = "longitude") private double Longitude ;
	/**
	 * Bearing has no alias and is a primitive double, so it reads 0.0 when absent.
	 */
	private double Bearing ;
	private boolean isPlayed = false ;
	private long playedTimestamp = 0;
	private String markerDetailData;
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getParkwayName() {
		return ParkwayName;
	}
	public void setParkwayName(String parkwayName) {
		ParkwayName = parkwayName;
	}
	public String getAnnouncementText() {
		return AnnouncementText;
	}
	public void setAnnouncementText(String announcementText) {
		AnnouncementText = announcementText;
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
	public double getBearing() {
		return Bearing;
	}
	public void setBearing(double bearing) {
		Bearing = bearing;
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

/*
 * Describes one region's radio feed: an id, region name, radio URL and polygon string, each read
 * from either a capitalised or a lower-case key. A played flag, its timestamp and a marker string
 * change only through their setters.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class RegionRadio {
	/**
	 * Id is a primitive int, so a missing key gives 0.
	 */
	@SerializedName( value = "Id", alternate = "id") private int Id ;
	@SerializedName( value = "Region", alternate = "region") private String Region ;
	@SerializedName( value = "RadioUrl", alternate = "radioUrl") private String RadioUrl ;
	/**
	 * Polygon stays a raw string, so any code that tests a point against the region must parse it
	 * first.
	 */
	@SerializedName( value = "Polygon", alternate = "polygon") private String Polygon ;
	private boolean isPlayed = false ;
	private long playedTimestamp = 0;
	private String markerDetailData;
	
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public String getRegion() {
		return Region;
	}
	public void setRegion(String region) {
		Region = region;
	}
	public String getRadioUrl() {
		return RadioUrl;
	}
	public void setRadioUrl(String radioUrl) {
		RadioUrl = radioUrl;
	}
	public String getPolygon() {
		return Polygon;
	}
	public void setPolygon(String polygon) {
		Polygon = polygon;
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

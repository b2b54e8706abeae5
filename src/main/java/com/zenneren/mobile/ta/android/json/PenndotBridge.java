/*
 * Holds one bridge record as a Serializable bean filled from JSON: identity, place, direction,
 * status, posted-weight and type strings plus a position, all stored and returned unchanged.
 * Client-side state shares the object: two overlap flags, a played flag with its timestamp, and a
 * marker string. Each starts at false, 0 or null and changes only through its setter.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PenndotBridge implements Serializable{
	/**
	 * Id is a boxed Long, so it is null when the key is missing, and unboxing getId() into a long
	 * in that case throws NullPointerException.
	 */
	private Long Id ;
	private String Name ;
	private String Location ;
	private String Intersects ;
	private String Direction ;
	private String Status ;
	/**
	 * Posted weights are strings as received, not numbers. Comparing them against a weight needs
	 * parsing, and the caller must handle null or non-numeric values.
	 */
	private String PostedWeight ;
	private String PostedWeightCombination ;
	/**
	 * TypeCode and Type are stored side by side with no check that they agree.
	 */
	private String TypeCode ;
	private String Type ;
	@SerializedName( value = "Latitude", alternate = "latitude") private double Latitude ;
	@SerializedName( value = "Longitude", alternate = "longitude") private double Longitude ;
	private String markerDetailData;
	private boolean isOverLapped = false ;
	private boolean isVisibleByOverLapped = false ;
	/**
	 * setPlayed does not touch playedTimestamp, so a caller that marks the bridge played must set
	 * the time separately if it needs one.
	 */
	private boolean isPlayed = false ;
	private long playedTimestamp = 0;
	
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
	public Long getId() {
		return Id;
	}
	public void setId(Long id) {
		Id = id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getLocation() {
		return Location;
	}
	public void setLocation(String location) {
		Location = location;
	}
	public String getIntersects() {
		return Intersects;
	}
	public void setIntersects(String intersects) {
		Intersects = intersects;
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
	public String getPostedWeight() {
		return PostedWeight;
	}
	public void setPostedWeight(String postedWeight) {
		PostedWeight = postedWeight;
	}
	public String getPostedWeightCombination() {
		return PostedWeightCombination;
	}
	public void setPostedWeightCombination(String postedWeightCombination) {
		PostedWeightCombination = postedWeightCombination;
	}
	public String getTypeCode() {
		return TypeCode;
	}
	public void setTypeCode(String typeCode) {
		TypeCode = typeCode;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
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
	public String getMarkerDetailData() {
		return markerDetailData;
	}
	public void setMarkerDetailData(String markerDetailData) {
		this.markerDetailData = markerDetailData;
	}
}

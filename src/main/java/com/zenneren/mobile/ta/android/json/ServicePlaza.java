/*
 * Holds one service plaza record with a nullable id, a position that accepts capitalized or
 * lowercase keys, name, direction and website strings, and two map-overlap flags. It is
 * Serializable, and its fields are primitives, String or Long, so Java serialization can write it
 * whole. The constructor clears the flags, and the accessors only store and return values.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServicePlaza implements Serializable {

	/**
	 * Id is boxed, so it is null when the JSON has no Id key. Compare ids with equals rather than
	 * ==.
	 */
	private Long Id;

	@SerializedName(alternate = "latitude", value = "Latitude")
	private double Latitude;

	@SerializedName(alternate = "longitude", value = "Longitude")
	private double Longitude;

	private String Name;
	private String Direction;
	private String Website;
	private String markerDetailData;

	private boolean isOverLapped;
	private boolean isVisibleByOverLapped;

	/**
	 * Gson calls this no-arg constructor, so both overlap flags start false unless the JSON names
	 * them.
	 */
	public ServicePlaza() {
		isOverLapped = false;
		isVisibleByOverLapped = false;
	}

	public String getWebsite() {
		return Website;
	}

	public void setWebsite(String website) {
		Website = website;
	}

	public Long getId() {
		return Id;
	}

	public void setId(Long id) {
		this.Id = id;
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

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getDirection() {
		return Direction;
	}

	public void setDirection(String direction) {
		this.Direction = direction;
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

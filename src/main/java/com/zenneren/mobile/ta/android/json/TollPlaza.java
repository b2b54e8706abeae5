/*
 * Holds one toll-plaza record as mutable fields with plain accessors, filled by Gson and usable
 * with Java serialization. Only the coordinates accept two key spellings; every other key must
 * match its field name exactly.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure, and
 * adding or removing a field changes it.
 */
public class TollPlaza implements Serializable{
	
	public String getWebsite() {
		return Website;
	}

	public void setWebsite(String website) {
		Website = website;
	}

	public String getDirection() {
		return Direction;
	}

	public void setDirection(String direction) {
		Direction = direction;
	}

	public String getRoute() {
		return Route;
	}

	public void setRoute(String route) {
		Route = route;
	}

	public String getMilePost() {
		return MilePost;
	}

	public void setMilePost(String milePost) {
		MilePost = milePost;
	}

	/**
	 * Id is a boxed Long, so it stays null when the JSON has no "Id" key, while the coordinates
	 * below fall back to 0.0.
	 */
	private Long Id;
	@SerializedName(value = "Latitude", alternate = "latitude")
	private double Latitude;
	@SerializedName(value = "Longitude", alternate = "longitude")
	private double Longitude;
	private String Name;
	private String Website;
	private String Direction;
	private String Route;
	private String MilePost;
	/**
	 * markerDetailData and the overlap flags start as null and false, and change only through
	 * their setters or a same-named JSON key.
	 */
	private String markerDetailData;
	private boolean isOverLapped = false;
	private boolean isVisibleByOverLapped = false;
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

	public Long getId() {
		return Id;
	}

	public void setId(Long id) {
		Id = id;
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

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getMarkerDetailData() {
		return markerDetailData;
	}

	public void setMarkerDetailData(String markerDetailData) {
		this.markerDetailData = markerDetailData;
	}

}

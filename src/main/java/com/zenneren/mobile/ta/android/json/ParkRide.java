/*
 * Carries one park-and-ride lot as a Serializable bean that Gson fills from JSON, accepting
 * "latitude" and "longitude" in lower case as well. Plain getters and setters expose every field
 * unchanged. The two overlap flags start false and change only through their setters.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ParkRide implements Serializable {
	/**
	 * Id is a primitive long, so a missing key yields 0, which cannot be told apart from a real id
	 * of 0.
	 */
	private long Id;
	private String Description;
	private String Route;
	private String Exit;
	/**
	 * The three space counts are kept as strings exactly as received. Arithmetic or comparison on
	 * them needs parsing by the caller, which must also handle null or non-numeric values.
	 */
	private String TotalParkingSpaces;
	private String AvailableParkingSpaces;
	private String HandicappedParkingSpaces;
	@SerializedName( value = "Latitude", alternate = "latitude") private double Latitude ;
	@SerializedName( value = "Longitude", alternate = "longitude") private double Longitude ;
	private String markerDetailData;
	/**
	 * The two flags are not linked, so setting one leaves the other as it was.
	 */
	private boolean isOverLapped = false ;
	private boolean isVisibleByOverLapped = false ;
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
	public long getId() {
		return Id;
	}
	public void setId(long id) {
		Id = id;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getRoute() {
		return Route;
	}
	public void setRoute(String route) {
		Route = route;
	}
	public String getExit() {
		return Exit;
	}
	public void setExit(String exit) {
		Exit = exit;
	}
	public String getTotalParkingSpaces() {
		return TotalParkingSpaces;
	}
	public void setTotalParkingSpaces(String totalParkingSpaces) {
		TotalParkingSpaces = totalParkingSpaces;
	}
	public String getAvailableParkingSpaces() {
		return AvailableParkingSpaces;
	}
	public void setAvailableParkingSpaces(String availableParkingSpaces) {
		AvailableParkingSpaces = availableParkingSpaces;
	}
	public String getHandicappedParkingSpaces() {
		return HandicappedParkingSpaces;
	}
	public void setHandicappedParkingSpaces(String handicappedParkingSpaces) {
		HandicappedParkingSpaces = handicappedParkingSpaces;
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

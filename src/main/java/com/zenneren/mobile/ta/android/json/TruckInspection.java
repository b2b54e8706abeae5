/*
 * Holds one truck inspection station record, covering position, roadway, station type, contact and
 * aerial-view text, filled by Gson and exposed through plain getters and setters. Only Latitude
 * and Longitude accept a lower-camel alternate key; the other fields match only their exact names,
 * so a lowercase "highway" key would leave Highway null. The overlap flags and markerDetailData
 * start at false and null and change through their setters.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class TruckInspection {
	private String Direction;
	private String Highway;
	/**
	 * Coordinates read 0.0 when absent; {"Latitude": 41.2, "longitude": -74.1} fills both, one
	 * through each spelling.
	 */
	@SerializedName(value = "Latitude", alternate = "latitude")
	private double Latitude;
	@SerializedName(value = "Longitude", alternate = "longitude")
	private double Longitude;
	private String Location;
	private String MileMarker;
	private String Name;
	/**
	 * WIM is a String holding whatever text the feed sends under the exact key "WIM".
	 */
	private String WIM;
	private String Region;
	private String Roadway;
	private String StationType;
	private String ContactInformation;
	private String AerialView;
	private String markerDetailData;
	/**
	 * The overlap flags are unannotated and start false; under default Gson settings they are
	 * serialized along with the feed fields.
	 */
	private boolean isOverLapped = false;
	private boolean isVisibleByOverLapped = false;
	
	public boolean isVisibleByOverLapped() {
		return isVisibleByOverLapped;
	}

	public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
		this.isVisibleByOverLapped = isVisibleByOverLapped;
	}

	public boolean isOverLapped() {
		return isOverLapped;
	}

	public void setOverLapped(boolean isOverLapped) {
		this.isOverLapped = isOverLapped;
	}

	public String getName() {
		return Name;
	}
	
	public String getAerialView() {
		return AerialView;
	}

	public void setAerialView(String aerialView) {
		AerialView = aerialView;
	}

	public String getWIM() {
		return WIM;
	}

	public void setWIM(String wIM) {
		WIM = wIM;
	}

	public String getStationType() {
		return StationType;
	}

	public void setStationType(String stationType) {
		StationType = stationType;
	}


	public String getRoadway() {
		return Roadway;
	}

	public void setRoadway(String roadway) {
		Roadway = roadway;
	}

	/**
	 * setName sits apart from getName but writes the same Name field.
	 */
	public void setName(String name) {
		Name = name;
	}

	public String getHighway() {
		return Highway;
	}

	public void setHighway(String highway) {
		Highway = highway;
	}

	public String getDirection() {
		return Direction;
	}

	public void setDirection(String direction) {
		Direction = direction;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		Location = location;
	}

	public String getContactInformation() {
		return ContactInformation;
	}

	public void setContactInformation(String contactInformation) {
		ContactInformation = contactInformation;
	}

	public String getRegion() {
		return Region;
	}

	public void setRegion(String region) {
		Region = region;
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

	public String getMileMarker() {
		return MileMarker;
	}

	public void setMileMarker(String mileMarker) {
		MileMarker = mileMarker;
	}

	public String getMarkerDetailData() {
		return markerDetailData;
	}

	public void setMarkerDetailData(String markerDetailData) {
		this.markerDetailData = markerDetailData;
	}

}

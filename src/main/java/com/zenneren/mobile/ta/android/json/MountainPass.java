/*
 * Holds one mountain-pass record read from JSON by Gson. It carries location text, road
 * conditions, coordinates, linked camera groups and sensor readings, plus the same two overlap
 * flags the other marker records carry. Each getter and setter reads or writes only its own field.
 * The collection getters hand back the stored list itself, so a caller that adds to or clears it
 * changes this object.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class MountainPass
{
	private boolean isOverLapped = false;
	private boolean isVisibleByOverLapped = false;
	private String Id;
	private String Name;
	private String Roadway;
	/**
	 * Elevation and grade are kept as text, so any numeric use needs parsing by the caller.
	 */
	private String MaxElevation;
	private String MaxGradePercentage;
	private String Direction;
	private String CameraId;
	private String LocationDescription;
	private String RoadConditions;
	/**
	 * Accepts "Latitude" or "latitude"; absent coordinates read as 0.0.
	 */
	@SerializedName(alternate = "latitude", value = "Latitude")
	private double Latitude;
	@SerializedName(alternate = "longitude", value = "Longitude")
	private double Longitude;
	/**
	 * Primitive int, so a record without this key reads as 0 rather than null.
	 */
	private int WtaId;
	/**
	 * Stays null when the JSON has no Views key, because Gson builds a list only when the key is
	 * present.
	 */
	private ArrayList<GroupedCameras> Views;
	private String markerDetailData;
	/**
	 * Each list element is one flat map of string keys to string values, so a nested JSON object
	 * inside a reading cannot be read into this type.
	 */
	private ArrayList<HashMap<String, String>> SensorData;

	public boolean isVisibleByOverLapped() {
		return isVisibleByOverLapped;
	}

	public void setVisibleByOverLapped(boolean isVisibleByOverLapped1) {
		this.isVisibleByOverLapped = isVisibleByOverLapped1;
	}

	public boolean isOverLapped() {
		return isOverLapped;
	}

	public void setOverLapped(boolean isOverLapped1) {
		this.isOverLapped = isOverLapped1;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getRoadway() {
		return Roadway;
	}

	public void setRoadway(String roadWay) {
		Roadway = roadWay;
	}

	public String getMaxElevation() {
		return MaxElevation;
	}

	public void setMaxElevation(String maxElevation) {
		MaxElevation = maxElevation;
	}

	public String getMaxGradePercentage() {
		return MaxGradePercentage;
	}

	public void setMaxGradePercentage(String maxGradePercentage) {
		MaxGradePercentage = maxGradePercentage;
	}

	public String getDirection() {
		return Direction;
	}

	public void setDirection(String direction) {
		Direction = direction;
	}

	public String getCameraId() {
		return CameraId;
	}

	public void setCameraId(String cameraId) {
		CameraId = cameraId;
	}

	public String getLocationDescription() {
		return LocationDescription;
	}

	public void setLocationDescription(String locationDescription) {
		LocationDescription = locationDescription;
	}

	public String getRoadConditions() {
		return RoadConditions;
	}

	public void setRoadConditions(String roadConditions) {
		RoadConditions = roadConditions;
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

	public int getWtaId() {
		return WtaId;
	}

	public void setWtaId(int wtaId) {
		WtaId = wtaId;
	}

	public ArrayList<GroupedCameras> getViews() {
		return Views;
	}

	public void setViews(ArrayList<GroupedCameras> views) {
		Views = views;
	}

	public ArrayList<HashMap<String, String>> getSensorData() {
		return SensorData;
	}

	public void setSensorData(ArrayList<HashMap<String, String>> sensorData) {
		SensorData = sensorData;
	}

	public String getMarkerDetailData() {
		return markerDetailData;
	}

	public void setMarkerDetailData(String markerDetailData) {
		this.markerDetailData = markerDetailData;
	}
}

/*
 * Holds the fields that marker records share, with alternate JSON keys so that records using
 * different casing or underscores fill the same field. Gson accepts any listed key when reading,
 * but writes only the main key, such as RoadwayName, when serializing.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class OverlappedMarkerDetail
{
	/**
	 * Primitive doubles: a detail with no coordinate key reads as 0.0.
	 */
	@SerializedName(alternate = "latitude", value = "Latitude")
	private double Latitude;
	@SerializedName(alternate = "longitude", value = "Longitude")
	private double Longitude;
	@SerializedName(alternate = "description", value = "Description")
	private String Description;
	/**
	 * Accepts Url or url; stays null when neither is present.
	 */
	@SerializedName(alternate = "url", value = "Url")
	private String Url;
	@SerializedName(alternate = "name", value = "Name")
	private String Name;
	/**
	 * Has five alternates. JSON from a record that uses Roadway, as MessageSigns and MountainPass
	 * do, fills this field just as RoadwayName from OverDimensionalLoad or PAActiveRoadWork does.
	 */
	@SerializedName(alternate = { "roadwayName", "roadway_name", "Roadway_Name", "Roadway" }, value = "RoadwayName")
	private String RoadwayName;
	@SerializedName(alternate = {"serviceName", "service_name", "Service_Name" }, value = "ServiceName")
	private String ServiceName;
	@SerializedName(alternate = { "facilityName"}, value = "FacilityName")
	private String FacilityName;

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

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getRoadwayName() {
		return RoadwayName;
	}

	public void setRoadwayName(String roadwayName) {
		RoadwayName = roadwayName;
	}

	public String getServiceName() {
		return ServiceName;
	}

	public void setServiceName(String serviceName) {
		ServiceName = serviceName;
	}

	public String getFacilityName() {
		return FacilityName;
	}

	public void setFacilityName(String facilityName) {
		FacilityName = facilityName;
	}
}

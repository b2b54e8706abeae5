/*
 * Holds one record for a route segment: an id, a single encoded polyline with its color and width,
 * route, segment and weight-restriction text, region and station names, and status and date
 * strings. It also carries a last-updated time and a marker position. Only Latitude and Longitude
 * accept a lowercase key, and the rest match their field names exactly. The constructor clears the
 * two overlap flags, and every accessor only stores or returns a value.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class SeasonalLoad {

	private String	ID;
	/**
	 * Unlike ScenicByways, this holds one polyline string rather than a list, with one color and
	 * one width.
	 */
	private String	Polyline;
	private String	Color;
	/**
	 * Width is a primitive int and reads 0 when the key is missing.
	 */
	private int		Width;

	private String	RouteName;
	private String	WeightRestrictions;

	private String	Region;
	private String	District;
	private String	Station;
	private String	Type;

	/**
	 * LastUpdated is a primitive long, so an absent key reads 0.
	 */
	private long	LastUpdated;

	private boolean	isOverLapped;
	private boolean	isVisibleByOverLapped;

	private String	markerDetailData;

	/**
	 * Gson calls this no-arg constructor, so both overlap flags start false unless the JSON names
	 * them.
	 */
	public SeasonalLoad() {
		isOverLapped = false;
		isVisibleByOverLapped = false;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getPolyline() {
		return Polyline;
	}

	public void setPolyline(String polyline) {
		Polyline = polyline;
	}

	public String getColor() {
		return Color;
	}

	public void setColor(String color) {
		Color = color;
	}

	public int getWidth() {
		return Width;
	}

	public void setWidth(int width) {
		Width = width;
	}

	public String getRouteName() {
		return RouteName;
	}

	public void setRouteName(String routeName) {
		RouteName = routeName;
	}

	public String getWeightRestrictions() {
		return WeightRestrictions;
	}

	public void setWeightRestrictions(String weightRestrictions) {
		WeightRestrictions = weightRestrictions;
	}

	public String getRegion() {
		return Region;
	}

	public void setRegion(String region) {
		Region = region;
	}

	public String getDistrict() {
		return District;
	}

	public void setDistrict(String district) {
		District = district;
	}

	public String getStation() {
		return Station;
	}

	public void setStation(String station) {
		Station = station;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public long getLastUpdated() {
		return LastUpdated;
	}

	public void setLastUpdated(long lastUpdated) {
		LastUpdated = lastUpdated;
	}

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

	public String getMarkerDetailData() {
		return markerDetailData;
	}

	public void setMarkerDetailData(String markerDetailData) {
		this.markerDetailData = markerDetailData;
	}

	/**
	 * The segment, route description, status and date fields below are plain strings, matched by
	 * exact name and null when absent.
	 */
	private String SegmentName;

	public String getSegmentName() {
		return SegmentName;
	}

	public void setSegmentName(String segmentName) {
		SegmentName = segmentName;
	}

	private String RouteDescription;

	public String getRouteDescription() {
		return RouteDescription;
	}

	public void setRouteDescription(String routeDescription) {
		RouteDescription = routeDescription;
	}

	private String Status;

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	/**
	 * Date is kept as the raw JSON string, because Gson does no date parsing for a String field.
	 */
	private String Date;

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	/**
	 * Gson accepts "Latitude" or "latitude" here and leaves 0.0 when both are absent, the same as
	 * for Longitude below.
	 */
	@SerializedName(alternate = "latitude", value = "Latitude")
	private double Latitude;

	public double getLatitude() {
		return Latitude;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	@SerializedName(alternate = "longitude", value = "Longitude")
	private double Longitude;

	public double getLongitude() {
		return Longitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

}

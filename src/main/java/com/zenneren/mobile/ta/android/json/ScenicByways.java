/*
 * Holds one scenic byway record read by Gson: a nullable id, a marker position, name and
 * description text, a list of encoded polyline strings with one shared color, width and fill
 * alpha, and two map-overlap flags. The position keys accept capitalized or lowercase spellings,
 * and every other field is matched by its exact name. The constructor clears both flags, and all
 * accessors only store and return values.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ScenicByways {

	/**
	 * Id is boxed, so it is null when the JSON has no Id. Compare two ids with equals, because ==
	 * on Long compares references once values leave the small cached range.
	 */
	private Long					Id;
	@SerializedName(alternate = "latitude", value = "Latitude")
	private double					Latitude;
	@SerializedName(alternate = "longitude", value = "Longitude")
	private double					Longitude;
	private String					RoadwayName;
	private String					Description;
	/**
	 * Gson builds this from a JSON array of strings, and it is null when absent. getPolylines
	 * returns the same list, not a copy.
	 */
	private ArrayList<String>		Polylines;
	private String					PolylineColor;
	/**
	 * Width and fill alpha are primitive ints, so they read 0 when their keys are missing.
	 */
	private int						PolylineWidth;
	private int						PolygonFillAlpha;
	private long					LastUpdated;
	private String					markerDetailData;

	public boolean isVisibleByOverLapped() {
		return isVisibleByOverLapped;
	}

	public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
		this.isVisibleByOverLapped = isVisibleByOverLapped;
	}

	/**
	 * These flags are not transient, so Gson writes them out with the rest.
	 */
	private boolean isOverLapped;
	private boolean isVisibleByOverLapped;

	/**
	 * Gson calls this no-arg constructor, so both flags start false unless the JSON names them.
	 */
	public ScenicByways() {
		isOverLapped = false;
		isVisibleByOverLapped = false;
	}

	public boolean isOverLapped() {
		return isOverLapped;
	}

	public void setOverLapped(boolean isOverLapped) {
		this.isOverLapped = isOverLapped;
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

	public String getRoadwayName() {
		return RoadwayName;
	}

	public void setRoadwayName(String roadwayName) {
		this.RoadwayName = roadwayName;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		this.Description = description;
	}

	public ArrayList<String> getPolylines() {
		return Polylines;
	}

	public void setPolylines(ArrayList<String> polylines) {
		this.Polylines = polylines;
	}

	public String getPolylineColor() {
		return PolylineColor;
	}

	public void setPolylineColor(String polylineColor) {
		this.PolylineColor = polylineColor;
	}

	public int getPolylineWidth() {
		return PolylineWidth;
	}

	public void setPolylineWidth(int polylineWidth) {
		this.PolylineWidth = polylineWidth;
	}

	public int getPolygonFillAlpha() {
		return PolygonFillAlpha;
	}

	public void setPolygonFillAlpha(int polygonFillAlpha) {
		this.PolygonFillAlpha = polygonFillAlpha;
	}

	public long getLastUpdated() {
		return LastUpdated;
	}

	public void setLastUpdated(long lastUpdated) {
		this.LastUpdated = lastUpdated;
	}

	public String getMarkerDetailData() {
		return markerDetailData;
	}

	public void setMarkerDetailData(String markerDetailData) {
		this.markerDetailData = markerDetailData;
	}

}

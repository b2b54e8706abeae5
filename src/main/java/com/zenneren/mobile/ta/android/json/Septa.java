/*
 * Holds one station record with an id, a position, a station name, a source id and a last-updated
 * time, plus one SeptaTrain for each direction and two map-overlap flags. Gson matches every key
 * by exact field name, since nothing here uses @SerializedName. Because it is Serializable,
 * SeptaTrain must also be Serializable for both train objects to be written with it.
 */
package com.zenneren.mobile.ta.android.json;

import java.io.Serializable;

public class Septa implements Serializable {

	/**
	 * Id and the times are primitive longs, so missing keys read as 0.
	 */
	private long		Id;
	private double		Latitude;
	private double		Longitude;
	private String		StationName;
	private String		SourceId;
	private long		LastUpdated;
	/**
	 * Null when the JSON has no entry for that direction. The getters return the same SeptaTrain
	 * instance, so changes made through it show here.
	 */
	private SeptaTrain	NorthboundTrain;
	private SeptaTrain	SouthboundTrain;
	private String		markerDetailData;
	private boolean		isOverLapped;
	private boolean		isVisibleByOverLapped;

	/**
	 * Gson calls this no-arg constructor, so both overlap flags start false unless the JSON names
	 * them.
	 */
	public Septa() {
		isOverLapped = false;
		isVisibleByOverLapped = false;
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

	public long getId() {
		return Id;
	}

	public void setId(long id) {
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

	public String getStationName() {
		return StationName;
	}

	public void setStationName(String stationName) {
		this.StationName = stationName;
	}

	public String getSourceId() {
		return SourceId;
	}

	public void setSourceId(String sourceId) {
		this.SourceId = sourceId;
	}

	public long getLastUpdated() {
		return LastUpdated;
	}

	public void setLastUpdated(long lastUpdated) {
		this.LastUpdated = lastUpdated;
	}

	public SeptaTrain getNorthboundTrain() {
		return NorthboundTrain;
	}

	public void setNorthboundTrain(SeptaTrain northboundTrain) {
		this.NorthboundTrain = northboundTrain;
	}

	public SeptaTrain getSouthboundTrain() {
		return SouthboundTrain;
	}

	public void setSouthboundTrain(SeptaTrain southboundTrain) {
		this.SouthboundTrain = southboundTrain;
	}

	public String getMarkerDetailData() {
		return markerDetailData;
	}

	public void setMarkerDetailData(String markerDetailData) {
		this.markerDetailData = markerDetailData;
	}

}

/*
 * Holds one bridge restriction record decoded by Gson, with accessors over each field and no logic
 * between them. The weight and height values stay strings exactly as the JSON gives them, and only
 * the coordinates accept a lower-case key. The overlap flags and marker detail text are extra
 * client-side state that start false or null.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Because the class implements Serializable, Java serialization writes every non-transient field,
 * including the overlap flags and the marker text, along with the JSON fields.
 */
public class HeightRestriction implements Serializable {
	
	private String Carries;
	private String BridgeId;
	private String Crosses;
	private String WeightRestriction;
	private String HeightUnderRestrictions;
	private String HeightRestriction;
	private String Comment;
	/**
	 * A missing coordinate key leaves 0.0, which cannot be told apart from a real zero coordinate.
	 */
	@SerializedName(value="Latitude", alternate={"latitude"})
	private double Latitude;
	@SerializedName(value="Longitude", alternate={"longitude"})
	private double Longitude;
	/**
	 * A primitive long, so a record without this key reads as 0.
	 */
	private long LastUpdated;
	
	public String getCarries() {
		return Carries;
	}
	public void setCarries(String value) {
		Carries = value;
	}
	public String getBridgeId() {
		return BridgeId;
	}
	public void setBridgeId(String value) {
		BridgeId = value;
	}
	public String getCrosses() {
		return Crosses;
	}
	public void setCrosses(String value) {
		Crosses = value;
	}
	public String getWeightRestriction() {
		return WeightRestriction;
	}
	public void setWeightRestriction(String value) {
		WeightRestriction = value;
	}
	public String getHeightUnderRestrictions() {
		return HeightUnderRestrictions;
	}
	public void setHeightUnderRestrictions(String value) {
		HeightUnderRestrictions = value;
	}
	public String getHeightRestriction() {
		return HeightRestriction;
	}
	public void setHeightRestriction(String value) {
		HeightRestriction = value;
	}
	public String getComment() {
		return Comment;
	}
	public void setComment(String value) {
		Comment = value;
	}
	public double getLatitude() {
		return Latitude;
	}
	public void setLatitude(double value) {
		Latitude = value;
	}
	public double getLongitude() {
		return Longitude;
	}
	public void setLongitude(double value) {
		Longitude = value;
	}
	public long getLastUpdated() {
		return LastUpdated;
	}
	public void setLastUpdated(long value) {
		LastUpdated = value;
	}
	
	/**
	 * These flags are not bound to any JSON key, but a default Gson instance would still emit them
	 * under their field names.
	 */
	private boolean isOverLapped = false;
	
	private boolean isVisibleByOverLapped = false;
	
	private String markerDetailData;
	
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

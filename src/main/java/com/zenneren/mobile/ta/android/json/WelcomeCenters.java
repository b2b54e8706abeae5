/*
 * Holds one welcome center record that Gson parses from JSON, setting the fields by reflection and
 * matching keys by field name or @SerializedName. The accessors just read and write those fields.
 * The class implements Serializable, so instances can pass through Java serialization along with
 * their overlap flags and marker text.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the fields, and changing them
 * breaks reading instances serialized earlier.
 */
public class WelcomeCenters implements Serializable {
	private String Id;
	/**
	 * Amenities arrives as one string and is not split into items here.
	 */
	private String Amenities;
	private String Name;
	@SerializedName( value = "Latitude", alternate = "latitude" )
	private double Latitude;
	@SerializedName( value = "Longitude", alternate = "longitude" )
	private double Longitude;
	private boolean isOverLapped=false;
	private boolean isVisibleByOverLapped=false;

	private String Description;
	private String EventType;
	private String EventSubType;
	/**
	 * Speed and Reported are primitives, so a missing key leaves 0.0 or 0.
	 */
	private double Speed;
	private long Reported;
	private String markerDetailData;

	public boolean isVisibleByOverLapped() {
		return isVisibleByOverLapped;
	}

	public void setVisibleByOverLapped(boolean visibleByOverLapped) {
		isVisibleByOverLapped = visibleByOverLapped;
	}

	public String getId ( ) {
		return Id;
	}
	public void setId ( String value ) {
		Id = value;
	}

	public String getAmenities ( ) {
		return Amenities;
	}
	public void setAmenities ( String value ) {
		Amenities = value;
	}

	public String getName ( ) {
		return Name;
	}
	public void setName ( String value ) {
		Name = value;
	}

	public double getLatitude ( ) {
		return Latitude;
	}
	public void setLatitude ( double value ) {
		Latitude = value;
	}

	public double getLongitude ( ) {
		return Longitude;
	}
	public void setLongitude ( double value ) {
		Longitude = value;
	}

	public boolean isOverLapped() {
		return isOverLapped;
	}

	public void setOverLapped(boolean overLapped) {
		isOverLapped = overLapped;
	}

	public String getDescription ( ) {
		return Description;
	}
	public void setDescription ( String value ) {
		Description = value;
	}

	public String getEventType ( ) {
		return EventType;
	}
	public void setEventType ( String value ) {
		EventType = value;
	}

	public String getEventSubType ( ) {
		return EventSubType;
	}
	public void setEventSubType ( String value ) {
		EventSubType = value;
	}

	public double getSpeed ( ) {
		return Speed;
	}
	public void setSpeed ( double value ) {
		Speed = value;
	}

	public long getReported ( ) {
		return Reported;
	}
	public void setReported ( long value ) {
		Reported = value;
	}

	public String getMarkerDetailData() {
		return markerDetailData;
	}

	public void setMarkerDetailData(String markerDetailData) {
		this.markerDetailData = markerDetailData;
	}
}

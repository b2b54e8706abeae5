/*
 * Holds one weather forecast point as Gson maps it from JSON: an id, city, position, description
 * and timestamp, a list of views, plus client-side overlap flags and a marker detail string. Only
 * Latitude and Longitude are annotated to accept a lower-case key when reading. The other fields
 * bind only under their exact Java names, so "Id" matches but "ID" or "id" does not. Every method
 * is a plain getter or setter.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WeatherForecast {
    
    private String Id;
    private String City;
    
    
    @SerializedName(value = "Latitude", alternate = "latitude")
    private double Latitude;
    @SerializedName(value = "Longitude", alternate = "longitude")
    private double Longitude;
    private String Description;
    /**
     * Defaults to 0 when the key is absent.
     */
    private long TimeStamp;
    
    /**
     * Stays null when the key is absent. The accessors pass the list by reference.
     */
    private ArrayList<CameraOnEventView> Views;

    public ArrayList<CameraOnEventView> getViews() {
		return Views;
	}

	public void setViews(ArrayList<CameraOnEventView> views) {
		Views = views;
	}

	/**
	 * Both flags start false. They are not transient, so Gson writes them out and reads them back
	 * under these exact names.
	 */
	private boolean isOverLapped = false;
	private boolean isVisibleByOverLapped = false;

	public boolean isVisibleByOverLapped() {
		return isVisibleByOverLapped;
	}

	public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
		this.isVisibleByOverLapped = isVisibleByOverLapped;
	}
    
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCity() {
        return City;
    }
    
    public void setCity(String city) {
        City = city;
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
    
    public String getDescription() {
        return Description;
    }
    
    public void setDescription(String description) {
        Description = description;
    }
    
    public long getTimeStamp() {
        return TimeStamp;
    }
    
    public void setTimeStamp(long timeStamp) {
        TimeStamp = timeStamp;
    }

    public boolean isOverLapped() {
        return isOverLapped;
    }

    public void setOverLapped(boolean overLapped) {
        isOverLapped = overLapped;
    }

    private String markerDetailData;

    public String getMarkerDetailData() {
        return markerDetailData;
    }

    public void setMarkerDetailData(String markerDetailData) {
        this.markerDetailData = markerDetailData;
    }

}

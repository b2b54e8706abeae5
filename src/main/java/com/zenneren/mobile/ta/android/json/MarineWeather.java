/*
 * Holds one marine weather location decoded by Gson: an id, a type, a place name and coordinates,
 * plus five forecast lists. The accessors only store and return references, with no logic between
 * them. The overlap flags and marker detail text are client-side state that start false or null.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MarineWeather {

	/**
	 * Binds only to the key "Id", with no "ID" alternate.
	 */
	private String Id;
	private String Type;
	private String Location;
	@SerializedName(value="Latitude", alternate={"latitude"})
	private double Latitude;
	@SerializedName(value = "Longitude", alternate = { "longitude" })
	private double Longitude;
	/**
	 * These lists are package-private, so other classes in this package can read or replace them
	 * without the accessors. Gson binds them by field name whatever their access, and a missing
	 * key leaves a list null, not empty.
	 */
	ArrayList<ForecastInfo> ExtendedForecast;
	ArrayList<ForecastInfo> WaveForecast;
	ArrayList<ForecastInfo> Warning;
	ArrayList<ForecastInfo> IceForecast;
	ArrayList<ForecastInfo> RegularForecast;
	
	public boolean isVisibleByOverLapped() {
        return isVisibleByOverLapped;
    }

    public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
        this.isVisibleByOverLapped = isVisibleByOverLapped;
    }

    /**
     * These flags are not read from the JSON, but a default Gson instance still writes them under
     * these field names.
     */
    private boolean isOverLapped = false;
	
	private boolean isVisibleByOverLapped = false;
	
	private String markerDetailData;
	
	public String getId() {
		return Id;
	}

	public void setId(String value) {
		Id = value;
	}

	public String getType() {
		return Type;
	}

	public void setType(String value) {
		Type = value;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String value) {
		Location = value;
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
	
	public ArrayList<ForecastInfo> getExtendedForecast() {
		return ExtendedForecast;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through the
	 * getter.
	 */
	public void setExtendedForecast(ArrayList<ForecastInfo> forecasts) {
		ExtendedForecast = forecasts;
	}
	
	public ArrayList<ForecastInfo> getWaveForecast() {
		return WaveForecast;
	}

	public void setWaveForecast(ArrayList<ForecastInfo> forecasts) {
		WaveForecast = forecasts;
	}
	
	public ArrayList<ForecastInfo> getWarning() {
		return Warning;
	}

	public void setWarning(ArrayList<ForecastInfo> forecasts) {
		Warning = forecasts;
	}
	
	public ArrayList<ForecastInfo> getIceForecast() {
		return IceForecast;
	}

	public void setIceForecast(ArrayList<ForecastInfo> forecasts) {
		IceForecast = forecasts;
	}
	
	public  boolean isOverLapped() {
        return isOverLapped;
    }

    public void setOverLapped(boolean isOverLapped) {
        this.isOverLapped = isOverLapped;
    }
    
    public ArrayList<ForecastInfo> getRegularForecast() {
		return RegularForecast;
	}

	public void setRegularForecast(ArrayList<ForecastInfo> forecasts) {
		RegularForecast = forecasts;
	}

	public String getMarkerDetailData() {
		return markerDetailData;
	}

	public void setMarkerDetailData(String markerDetailData) {
		this.markerDetailData = markerDetailData;
	}
	
}

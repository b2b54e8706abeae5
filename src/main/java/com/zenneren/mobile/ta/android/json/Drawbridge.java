package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a drawbridge marker. Status is kept as free text exactly as received.
 */
public class Drawbridge
{
	/**
	 * Accepts "ID" or "Id" when parsing; it is written back out as "ID".
	 */
	@SerializedName(value = "ID", alternate = "Id")
	private String ID;
	private String Name;
	private String Status;
	private String Location;
	private String Roadway;
	private String County;
	/**
	 * Binds "Latitude" or "latitude"; a missing value leaves 0.0.
	 */
	@SerializedName(value = "Latitude", alternate = "latitude")
	private double Latitude;
	@SerializedName(value = "Longitude", alternate = "longitude")
	private double Longitude;
	/**
	 * Client-side overlap flags with no server key, both false by default.
	 */
	private boolean isOverLapped = false;

	public boolean isVisibleByOverLapped() {
		return isVisibleByOverLapped;
	}

	public void setVisibleByOverLapped(boolean visibleByOverLapped) {
		isVisibleByOverLapped = visibleByOverLapped;
	}

	/**
	 * Declared after its accessors. Its default of false still applies to every new instance.
	 */
	private boolean isVisibleByOverLapped = false;

	public String getID()
	{
		return ID;
	}

	public void setID(String iD)
	{
		ID = iD;
	}

	/**
	 * @return the Name
	 */
	public String getName()
	{
		return this.Name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name)
	{
		this.Name = name;
	}

	/**
	 * @return the Status
	 */
	public String getStatus()
	{
		return this.Status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status)
	{
		this.Status = status;
	}

	/**
	 * @return the Location
	 */
	public String getLocation()
	{
		return this.Location;
	}

	/**
	 * @param location
	 *            the location to set
	 */
	public void setLocation(String location)
	{
		this.Location = location;
	}

	/**
	 * @return the Roadway
	 */
	public String getRoadway()
	{
		return this.Roadway;
	}

	/**
	 * @param roadway
	 *            the roadway to set
	 */
	public void setRoadway(String roadway)
	{
		this.Roadway = roadway;
	}

	/**
	 * @return the County
	 */
	public String getCounty()
	{
		return this.County;
	}

	/**
	 * @param county
	 *            the county to set
	 */
	public void setCounty(String county)
	{
		this.County = county;
	}

	/**
	 * @return the latitude
	 */
	public double getLatitude()
	{
		return this.Latitude;
	}

	/**
	 * @param latitude
	 *            the latitude to set
	 */
	public void setLatitude(double latitude)
	{
		this.Latitude = latitude;
	}

	/**
	 * @return the longitude
	 */
	public double getLongitude()
	{
		return this.Longitude;
	}

	/**
	 * @param longitude
	 *            the longitude to set
	 */
	public void setLongitude(double longitude)
	{
		this.Longitude = longitude;
	}

	public boolean isOverLapped() {
		return isOverLapped;
	}

	public void setOverLapped(boolean overLapped) {
		isOverLapped = overLapped;
	}

	/**
	 * Binds only the lowercase key "markerDetailData".
	 */
	private String markerDetailData;

	public String getMarkerDetailData()
	{
		return markerDetailData;
	}

	public void setMarkerDetailData(String markerDetailData)
	{
		this.markerDetailData = markerDetailData;
	}

}

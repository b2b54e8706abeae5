/*
 * Holds one road-weather alert: id, title, description, a list of associated views, and a map
 * position that Gson reads from either capitalized or lowercase keys. It also carries overlap and
 * visibility flags, a played flag with its timestamp, and marker detail text. Every method is a
 * plain accessor, so callers decide how these flags are set and read together.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RoadWeatherAlert
{

	private String Id;
	private String Title;
	private String Description;

	/**
	 * Has no initializer, so getViews returns null until the value is set. The setter keeps the
	 * passed list itself, not a copy.
	 */
	private ArrayList<CameraOnEventView> Views;

	/**
	 * Gson reads this from "Latitude" or "latitude" and writes it as "Latitude". If neither key is
	 * present it stays 0.0, so a missing position looks the same as one at zero.
	 */
	@SerializedName(value = "Latitude", alternate = "latitude")
	private double Latitude;
	@SerializedName(value = "Longitude", alternate = "longitude")
	private double Longitude;

	private boolean isOverLapped = false;
	private boolean isVisibleByOverLapped = false;

	private boolean isPlayed = false;
	private long playedTimestamp = 0;
	
	private String markerDetailData;


	public boolean isVisibleByOverLapped()
	{
		return isVisibleByOverLapped;
	}

	public void setVisibleByOverLapped(boolean isVisibleByOverLapped)
	{
		this.isVisibleByOverLapped = isVisibleByOverLapped;
	}

	public boolean isOverLapped()
	{
		return isOverLapped;
	}

	public void setOverLapped(boolean isOverLapped)
	{
		this.isOverLapped = isOverLapped;
	}
	/**
	 * @return the id
	 */
	public String getId()
	{
		return Id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id)
	{
		this.Id = id;
	}

	/**
	 * @return the title
	 */
	public String getTitle()
	{
		return Title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title)
	{
		this.Title = title;
	}

	/**
	 * @return the description
	 */
	public String getDescription()
	{
		return Description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description)
	{
		this.Description = description;
	}

	/**
	 * @return the latitude
	 */
	public double getLatitude()
	{
		return Latitude;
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
		return Longitude;
	}

	/**
	 * @param longitude
	 *            the longitude to set
	 */
	public void setLongitude(double longitude)
	{
		this.Longitude = longitude;
	}

	public ArrayList<CameraOnEventView> getViews()
	{
		return Views;
	}

	public void setViews(ArrayList<CameraOnEventView> views)
	{
		Views = views;
	}

	public boolean isPlayed() {
		return isPlayed;
	}

	public void setPlayed(boolean played) {
		isPlayed = played;
	}

	public long getPlayedTimestamp() {
		return playedTimestamp;
	}

	public void setPlayedTimestamp(long playedTimestamp) {
		this.playedTimestamp = playedTimestamp;
	}
	
	public String getMarkerDetailData() {
		return markerDetailData;
	}

	public void setMarkerDetailData(String markerDetailData) {
		this.markerDetailData = markerDetailData;
	}
}

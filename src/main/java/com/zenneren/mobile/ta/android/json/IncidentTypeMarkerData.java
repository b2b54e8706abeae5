/*
 * Holds a small set of event fields decoded by Gson, with plain accessors and no logic between
 * them.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class IncidentTypeMarkerData {
	
	private String DataSource;
	private String EventType;
	/**
	 * Unlike the other fields here, the primary key is the lower-case "description". Input also
	 * accepts "Description", and output writes the lower-case form.
	 */
	@SerializedName(value="description", alternate={"Description"})
	private String description;
	private String Comment;
	@SerializedName(value="ID", alternate={"Id"})
	private String ID;
	/**
	 * The list is held by reference and is null when the key is absent.
	 */
	private ArrayList<CameraOnEventView> Views;
	/**
	 * Boxed, so a missing start date stays null rather than 0.
	 */
	private Long StartDate;
	
	public String getDataSource() {
		return DataSource;
	}

	public void setDataSource(String value) {
		this.DataSource = value;
	}
	
	public String getComment() {
		return Comment;
	}

	public void setComment(String value) {
		this.Comment = value;
	}
	
	public ArrayList<CameraOnEventView> getViews() {
		return Views;
	}

	public void setViews(ArrayList<CameraOnEventView> views) {
		Views = views;
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getEventType() {
		return EventType;
	}

	public void setEventType(String value) {
		this.EventType = value;
	}
	
	public Long getStartDate() {
		return StartDate;
	}

	public void setStartDate(Long value) {
		this.StartDate = value;
	}
	
	public String getID() {
		return ID;
	}

	public void setID(String value) {
		this.ID = value;
	}

}

/*
 * Holds one alert message with its notes, region list, start and end times and id, plus a read
 * flag and an importance flag, all set and read through plain accessors.
 */
package com.zenneren.mobile.ta.android.json;

import java.util.ArrayList;

public class RecentAlert {
	private String Message ;
	private String Notes ;
	/**
	 * Regions is null, not empty, when the key is missing.
	 */
	private ArrayList<String> Regions ;
	private long StartTime ;
	private long EndTime ;
	private String Id ;
	/**
	 * isRead starts false and changes only through setRead. HighImportance starts false and stays
	 * false unless the JSON or setHighImportance sets it.
	 */
	private boolean isRead = false ;
	private boolean HighImportance = false;
	
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public String getNotes() {
		return Notes;
	}
	public void setNotes(String notes) {
		Notes = notes;
	}
	public ArrayList<String> getRegions() {
		return Regions;
	}
	public void setRegions(ArrayList<String> regions) {
		Regions = regions;
	}
	public long getStartTime() {
		return StartTime;
	}
	public void setStartTime(long startTime) {
		StartTime = startTime;
	}
	public long getEndTime() {
		return EndTime;
	}
	public void setEndTime(long endTime) {
		EndTime = endTime;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public boolean isRead() {
		return isRead;
	}
	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}
	public boolean isHighImportance() {
		return HighImportance;
	}
	public void setHighImportance(boolean isHigh) {
		this.HighImportance = isHigh;
	}
	
}

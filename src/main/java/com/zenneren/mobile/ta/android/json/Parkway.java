/*
 * Holds one parkway line record: an id, name, restriction text, colour string, int width and
 * polyline string, each stored and returned unchanged. It has no @SerializedName aliases, so a
 * mapper matching by field name needs JSON keys spelled exactly as these fields.
 */
package com.zenneren.mobile.ta.android.json;

import java.io.Serializable;

public class Parkway implements Serializable {	
	private int ID;
	private String Parkway ;
	private String Restriction;
	private String Color;
	private int Width;
	private String Polyline ;
	private String markerDetailData;
	
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getParkway() {
		return Parkway;
	}
	public void setParkway(String parkway) {
		Parkway = parkway;
	}
	public String getRestriction() {
		return Restriction;
	}
	public void setRestriction(String restriction) {
		Restriction = restriction;
	}
	public String getColor() {
		return Color;
	}
	public void setColor(String color) {
		Color = color;
	}
	public int getWidth() {
		return Width;
	}
	public void setWidth(int width) {
		Width = width;
	}
	public String getPolyline() {
		return Polyline;
	}
	public void setPolyline(String polyline) {
		Polyline = polyline;
	}
	public String getMarkerDetailData() {
		return markerDetailData;
	}
	public void setMarkerDetailData(String markerDetailData) {
		this.markerDetailData = markerDetailData;
	}
}

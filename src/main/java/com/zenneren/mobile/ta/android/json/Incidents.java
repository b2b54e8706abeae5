/*
 * Holds one incident record decoded by Gson, with a getter and setter per field and no logic
 * between them. PlannedEndDate, Reported, LastUpdated and IsFullClosure are boxed, so an absent
 * key leaves them null. StartDate and the two widths stay primitive and default to 0. The overlap
 * flags, the played state and the marker detail text are client-side state that change only
 * through their setters.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization writes every non-transient field, so the played state and the overlap flags
 * travel along with the JSON data.
 */
public class Incidents implements Serializable{

	private String Organization;
	private String Description;
	@SerializedName(value="Latitude", alternate={"latitude"})
	private double Latitude;
	@SerializedName(value="Longitude", alternate={"longitude"})
	private double Longitude;
	@SerializedName(value="ID", alternate={"Id"})
	private String ID;
	private String EventType;
	private String DirectionOfTravel;
	/**
	 * A primitive long that reads 0 when missing, unlike the boxed times further down, which stay
	 * null.
	 */
	private long StartDate;
	private String Severity;
	/**
	 * The mile points are Strings, so a numeric JSON value arrives as its text form.
	 */
	private String MPStart;
	private String MPEnd;
	
	private String markerDetailData;

	private String Recurrence;
	private String EncodedPolyline;
	/**
	 * Boxed, so getFullClosure returns null when the key is absent. Callers that need a boolean
	 * must handle null first, since unboxing null throws NullPointerException.
	 */
	private Boolean IsFullClosure;
	private Long PlannedEndDate;
	private String Comment;
	private String EncodedColor;
	private int EncodedWidth;
	private String DetourPolyline;
	private String DetourColor;
	private int DetourWidth;
	/**
	 * Region has no alternate spelling here, so only the exact key "Region" binds.
	 */
	private String Region;
	private Long Reported;
	private String DetourInstructions;
	private String DataSource;
	private String OnMainRoadNetwork;
	
	/**
	 * The list is held by reference: the setter stores the caller's list itself, and the getter
	 * hands back that same object. It is null when the key is absent.
	 */
	private ArrayList<CameraOnEventView> Views;
	
	/**
	 * These flags are not fed from the JSON, but nothing marks them transient, so a default Gson
	 * instance writes them under these names.
	 */
	private boolean isOverLapped = false;
	
	private boolean isVisibleByOverLapped = false;
	
	public String getMPStart() {
		return MPStart;
	}

	public void setMPStart(String value) {
		this.MPStart = value;
	}
	
	public String getMPEnd() {
		return MPEnd;
	}

	public void setMPEnd(String value) {
		this.MPEnd = value;
	}
	
	public String getDataSource() {
		return DataSource;
	}

	public void setDataSource(String value) {
		this.DataSource = value;
	}
	
	public String getDetourInstructions() {
		return DetourInstructions;
	}

	public void setDetourInstructions(String value) {
		this.DetourInstructions = value;
	}
	
	public boolean isVisibleByOverLapped() {
        return isVisibleByOverLapped;
    }

    public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
        this.isVisibleByOverLapped = isVisibleByOverLapped;
    }
    
    public ArrayList<CameraOnEventView> getViews() {
		return Views;
	}

	public void setViews(ArrayList<CameraOnEventView> views) {
		Views = views;
	}
	
	public boolean isOverLapped() {
        return isOverLapped;
    }

    public void setOverLapped(boolean isOverLapped) {
        this.isOverLapped = isOverLapped;
    }
		
	/**
	 * Member is declared among the accessors, but field order does not affect binding, and Gson
	 * finds it by name like the rest.
	 */
	private String Member;
	
	public String getMember() {
		return Member;
	}

	public void setMember(String value) {
		this.Member = value;
	}
	
	public String getOrganization() {
		return Organization;
	}

	public void setOrganization(String value) {
		this.Organization = value;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String value) {
		this.Description = value;
	}
	
	public String getEventType() {
		return EventType;
	}

	public void setEventType(String value) {
		this.EventType = value;
	}

	public double getLatitude() {
		return Latitude;
	}

	public void setLatitude(double value) {
		this.Latitude = value;
	}

	public double getLongitude() {
		return Longitude;
	}

	public void setLongitude(double value) {
		this.Longitude = value;
	}
	
	public String getID() {
		return ID;
	}

	public void setID(String value) {
		this.ID = value;
	}
	
	public String getDirectionOfTravel() {
		return DirectionOfTravel;
	}

	public void setDirectionOfTravel(String value) {
		this.DirectionOfTravel = value;
	}
	
	public long getStartDate() {
		return StartDate;
	}

	public void setStartDate(long value) {
		this.StartDate = value;
	}
	
	public Long getLastUpdated() {
		return LastUpdated;
	}

	public void setLastUpdated(Long value) {
		this.LastUpdated = value;
	}
	
	/**
	 * Declared after its accessors, which Java allows. It is boxed, so a missing key leaves null.
	 */
	private Long LastUpdated;
	
    /**
     * Playback state that only outside callers set. The timestamp stays 0 until setPlayedTimestamp
     * is called, and the two setters must be called together to keep the values consistent.
     */
    private boolean isPlayed = false;
    private long playedTimestamp = 0;
    
    public boolean isPlayed() {
        return isPlayed;
    }

    public void setPlayed(boolean isPlayed) {
        this.isPlayed = isPlayed;
    }

    public long getPlayedTimestamp() {
        return playedTimestamp;
    }

    public void setPlayedTimestamp(long playedTimestamp) {
        this.playedTimestamp = playedTimestamp;
    }
	
	public String getComment() {
		return Comment;
	}

	public void setComment(String value) {
		this.Comment = value;
	}
	
	public Boolean getFullClosure() {
		return IsFullClosure;
	}

	public void setFullClosure(Boolean value) {
		this.IsFullClosure = value;
	}
	
	public String getDetourPolyline() {
		return DetourPolyline;
	}

	public void setDetourPolyline(String value) {
		this.DetourPolyline = value;
	}
	public String getDetourColor() {
		return DetourColor;
	}

	public void setDetourColor(String value) {
		this.DetourColor = value;
	}

	public int getDetourWidth() {
		return DetourWidth;
	}

	public void setDetourWidth(int value) {
		this.DetourWidth = value;
	}
	public String getRecurrence() {
		return Recurrence;
	}

	public void setRecurrence(String value) {
		this.Recurrence = value;
	}

	public String getEncodedPolyline() {
		return EncodedPolyline;
	}

	public void setEncodedPolyline(String value) {
		this.EncodedPolyline = value;
	}
	public String getEncodedColor() {
		return EncodedColor;
	}

	public void setEncodedColor(String value) {
		this.EncodedColor = value;
	}

	public int getEncodedWidth() {
		return EncodedWidth;
	}

	public void setEncodedWidth(int value) {
		this.EncodedWidth = value;
	}
	
	public Long getReported() {
		return Reported;
	}

	public void setReported(Long value) {
		this.Reported = value;
	}
	
	public Long getPlannedEndDate() {
		return PlannedEndDate;
	}

	public void setPlannedEndDate(Long value) {
		this.PlannedEndDate = value;
	}
	
	public String getSeverity() {
		return Severity;
	}

	public void setSeverity(String value) {
		this.Severity = value;
	}
	
	public String getRegion() {
		return Region;
	}

	public void setRegion(String value) {
		this.Region = value;
	}
	
	public String getOnMainRoadNetwork() {
		return OnMainRoadNetwork;
	}

	public void setOnMainRoadNetwork(String value) {
		this.OnMainRoadNetwork = value;
	}

	public String getMarkerDetailData() {
		return markerDetailData;
	}

	public void setMarkerDetailData(String markerDetailData) {
		this.markerDetailData = markerDetailData;
	}
}

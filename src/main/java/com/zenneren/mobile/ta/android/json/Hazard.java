/*
 * Holds one roadway event decoded by Gson from JSON, with a plain getter and setter per field and
 * no logic between them. Most fields bind to a JSON key spelled exactly like the field, while the
 * annotated ones also accept a second spelling on input. Next to the JSON fields it keeps
 * client-side state: overlap and visibility flags, a played flag with its timestamp, and a marker
 * detail string. These start at false, 0 or null and change only through their setters, so
 * whatever code reads them must first set them.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Hazard {

	/**
	 * A field without a SerializedName annotation binds only to a JSON key spelled exactly as the
	 * field, case included, under Gson's default naming. A key such as "dataSource" would leave
	 * this field null.
	 */
	private String DataSource;
	private String Member;
	/**
	 * Accepts "ID" or "Id" on input and writes "ID" on output. If a payload carries both keys, the
	 * one read later overwrites the earlier.
	 */
	@SerializedName(value="ID", alternate={"Id"})
	private String ID;
	private String Organization;
	private String RoadwayName;
	private String DirectionOfTravel;
	private String Description;
	/**
	 * These three times are primitive longs, so a missing key leaves 0 rather than null, and
	 * callers cannot tell an absent time from a zero one.
	 */
	private long LastUpdated;
	private long Reported;
	private long StartDate;
	/**
	 * Boxed, so an event without a planned end stays null instead of 0.
	 */
	private Long PlannedEndDate;
	private String Comment;
	/**
	 * A missing coordinate key leaves 0.0, which reads the same as a real zero latitude or
	 * longitude.
	 */
	@SerializedName(value="Latitude", alternate={"latitude"})
	private double Latitude;
	@SerializedName(value="Longitude", alternate={"longitude"})
	private double Longitude;
	/**
	 * Declared as Object, so Gson picks the runtime type from the JSON token: a number becomes a
	 * Double, a string a String and a nested object a map. Readers of getMPStart and getMPEnd must
	 * check the type before casting.
	 */
	private Object MPStart;
	private Object MPEnd;

	/**
	 * Unlike the primary pair, the secondary coordinates have no alternate spellings, so only
	 * these exact keys bind.
	 */
	private double LatitudeSecondary;
	private double LongitudeSecondary;
	private String EventType;
	private String LinkId;
	private String EncodedPolyline;
	private String EncodedColor;
	/**
	 * The widths are ints and default to 0 when the key is absent.
	 */
	private int EncodedWidth;
	private String DetourPolyline;
	private String DetourColor;
	private int DetourWidth;
	private String DetourInstructions;
	private String Recurrence;
	/**
	 * Bound by the key "IsFullClosure", while its accessors drop the prefix and are named
	 * isFullClosure and setFullClosure.
	 */
	private boolean IsFullClosure;
	private String ClosureType;
	@SerializedName(value="Region", alternate={"region"})
	private String Region;
	private String County;
	private String LanesAffected;
	private String Restrictions;

	private String Details;

	private String Event511Type;
	private String EventCategory;
	private boolean AutoTTSPlay;
	private String EventPolygone;
	private String EventSubType;
	@SerializedName(value="Severity", alternate={"severity"})
	private String Severity;
	private String Cause;
    private String Location;
    private String OnMainRoadNetwork;
	
	/**
	 * The list is held by reference: the getter returns the same list the setter stored or Gson
	 * built, so changes made through either are visible here. It is null when the key is absent.
	 */
	private ArrayList<CameraOnEventView> Views;
	
	/**
	 * These flags have no matching key in the event data. Nothing marks them transient, so a
	 * default Gson instance still writes them and would read them back under these field names.
	 */
	private boolean isOverLapped = false;
	
	private boolean isVisibleByOverLapped = false;
	
	/**
	 * Text kept with the event for its map marker. It starts null and changes only through
	 * setMarkerDetailData.
	 */
	private String markerDetailData;

	public String getDataSource() {
		return DataSource;
	}

	public void setDataSource(String value) {
		this.DataSource = value;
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

    public String getMember() {
		return Member;
	}

	public void setMember(String value) {
		this.Member = value;
	}

	public String getID() {
		return ID;
	}

	public void setID(String value) {
		this.ID = value;
	}

	public String getOrganization() {
		return Organization;
	}

	public void setOrganization(String value) {
		this.Organization = value;
	}

	public String getRoadwayName() {
		return RoadwayName;
	}

	public void setRoadwayName(String value) {
		this.RoadwayName = value;
	}

	public String getDirectionOfTravel() {
		return DirectionOfTravel;
	}

	public void setDirectionOfTravel(String value) {
		this.DirectionOfTravel = value;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String value) {
		this.Description = value;
	}

	public long getLastUpdated() {
		return LastUpdated;
	}

	public void setLastUpdated(long value) {
		this.LastUpdated = value;
	}

	public long getReported() {
		return Reported;
	}

	public void setReported(long value) {
		this.Reported = value;
	}

	public long getStartDate() {
		return StartDate;
	}

	public void setStartDate(long value) {
		this.StartDate = value;
	}

	public Long getPlannedEndDate() {
		return PlannedEndDate;
	}

	public void setPlannedEndDate(Long value) {
		this.PlannedEndDate = value;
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

	public double getLatitudeSecondary() {
		return LatitudeSecondary;
	}

	public void setLatitudeSecondary(double value) {
		this.LatitudeSecondary = value;
	}

	public double getLongitudeSecondary() {
		return LongitudeSecondary;
	}

	public void setLongitudeSecondary(double value) {
		this.LongitudeSecondary = value;
	}

	public String getEventType() {
		return EventType;
	}

	public void setEventType(String value) {
		this.EventType = value;
	}

	public String getLinkId() {
		return LinkId;
	}

	public void setLinkId(String value) {
		this.LinkId = value;
	}

	public String getComment() {
		return Comment;
	}

	public void setComment(String value) {
		this.Comment = value;
	}
	
    /**
     * Playback state that only outside callers set. Both values start cleared, and the timestamp
     * stays 0 until setPlayedTimestamp is called. The two setters are independent, so callers must
     * update them together to keep them consistent.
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

	public String getEvent511Type() {
		return Event511Type;
	}

	public void setEvent511Type(String value) {
		this.Event511Type = value;
	}

	/**
	 * Reads the AutoTTSPlay key, and is false when that key is absent.
	 */
	public boolean isAutoTTSPlay() {
		return AutoTTSPlay;
	}

	public void setAutoTTSPlay(boolean value) {
		this.AutoTTSPlay = value;
	}

	public boolean isFullClosure() {
		return IsFullClosure;
	}

	public void setFullClosure(boolean value) {
		this.IsFullClosure = value;
	}

	public String getLanesAffected() {
		return LanesAffected;
	}

	public void setLanesAffected(String value) {
		this.LanesAffected = value;
	}

	public String getEventSubType() {
		return EventSubType;
	}

	public void setEventSubType(String value) {
		this.EventSubType = value;
	}
	
	public String getSeverity() {
		return Severity;
	}
	
	public void setSeverity(String value) {
		this.Severity = value;
	}
	
	public String getCause() {
		return Cause;
	}
	
	public void setCause(String value) {
		this.Cause = value;
	}

	public String getDetourInstructions() {
		return DetourInstructions;
	}

	public void setDetourInstructions(String value) {
		this.DetourInstructions = value;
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

	public String getClosureType() {
		return ClosureType;
	}

	public void setClosureType(String value) {
		this.ClosureType = value;
	}

	public String getRegion() {
		return Region;
	}

	public void setRegion(String value) {
		this.Region = value;
	}

	public String getCounty() {
		return County;
	}

	public void setCounty(String value) {
		this.County = value;
	}

	public String getRestrictions() {
		return Restrictions;
	}

	public void setRestrictions(String value) {
		this.Restrictions = value;
	}

	public String getDetails() {
		return Details;
	}

	public void setDetails(String value) {
		this.Details = value;
	}

	public String getEventCategory() {
		return EventCategory;
	}

	public void setEventCategory(String value) {
		this.EventCategory = value;
	}

	public String getEventPolygone() {
		return EventPolygone;
	}

	public void setEventPolygone(String value) {
		this.EventPolygone = value;
	}

	public Object getMPStart() {
		return MPStart;
	}

	public void setMPStart(Object value) {
		this.MPStart = value;
	}

	public Object getMPEnd() {
		return MPEnd;
	}

	public void setMPEnd(Object value) {
		this.MPEnd = value;
	}
	
	public String getLocation() {
		return Location;
	}

	public void setLocation(String value) {
		this.Location = value;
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

/*
 * Holds one road-closure event as Gson maps it from JSON. Every payload field is annotated, so
 * reading accepts both a capitalised key such as "RoadwayName" and its camel-case form
 * "roadwayName", while writing always uses the capitalised one. The payload covers location,
 * timing, lanes and closure details, detour and encoded polyline drawing data, and two milepost
 * values typed as Object. Alongside it sit client-side played and overlap flags and a marker
 * detail string; these have no annotation, so each binds only under its exact field name. All
 * methods are plain getters and setters.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WeatherClosure {

    
    /**
     * The Java name is "id", but the annotation sets the keys: Gson reads "ID" or "id" and writes
     * "ID". If both keys appear, the later one in the JSON overwrites the earlier.
     */
    @SerializedName(value = "ID", alternate = "id")
    private String id;
    @SerializedName(value = "Organization", alternate = "organization")
    private String organization;
    @SerializedName(value = "RoadwayName", alternate = "roadwayName")
    private String roadwayName;
    @SerializedName(value = "DirectionOfTravel", alternate = "directionOfTravel")
    private String directionOfTravel;
    @SerializedName(value = "Description", alternate = "description")
    private String description;
    /**
     * A missing "Reported" key leaves 0, while the boxed lastUpdated beside it stays null. Code
     * that compares the two must handle each default.
     */
    @SerializedName(value = "Reported", alternate = "reported")
    private long reported;
    /**
     * Boxed, unlike the primitive LastUpdated on the alert class, so an absent value shows up as
     * null. Unboxing it without a check throws NullPointerException.
     */
    @SerializedName(value = "LastUpdated", alternate = "lastUpdated")
    private Long lastUpdated;
    /**
     * Primitive, so an absent start date reads as 0.
     */
    @SerializedName(value = "StartDate", alternate = "startDate")
    private long startDate;

    /**
     * Stays null when the payload gives no planned end.
     */
    @SerializedName(value = "PlannedEndDate", alternate = "plannedEndDate")
    private Long plannedEndDate;

    @SerializedName(value = "Latitude", alternate = "latitude")
    private double latitude;

    @SerializedName(value = "Longitude", alternate = "longitude")
    private double longitude;

    @SerializedName(value = "EventType", alternate = "eventType")
    private String eventType;

    /**
     * Kept apart from eventType. Both are free strings, and nothing here relates one to the other.
     */
    @SerializedName(value = "Event511Type", alternate = "event511Type")
    private String event511Type;

    /**
     * These four fields are neither annotated nor transient. Gson matches them only under
     * "isPlayed", "playedTimestamp", "isVisibleByOverLapped" and "isOverLapped", and writes them
     * out when serialising. Their initial values hold after reading only because Gson builds the
     * object through the no-argument constructor this class has by default.
     */
    private boolean isPlayed = false;
    private long playedTimestamp = 0;

    private boolean isVisibleByOverLapped = false;
    private boolean isOverLapped = false;

    /**
     * Both "Views" and "views" fill the same list. An absent key leaves it null, not empty.
     */
    @SerializedName(value = "Views", alternate = "views")
    private ArrayList<CameraOnEventView> views;

    /**
     * Defaults to false when absent, like isFullClosure below.
     */
    @SerializedName(value = "AutoTTSPlay", alternate = "autoTTSPlay")
    private boolean autoTTSPlay;

    /**
     * Gson binds by the annotation, so the key is "IsFullClosure". The accessors isFullClosure and
     * setFullClosure play no part in the mapping.
     */
    @SerializedName(value = "IsFullClosure", alternate = "isFullClosure")
    private boolean isFullClosure;

    @SerializedName(value = "LanesAffected", alternate = "lanesAffected")
    private String lanesAffected;

    @SerializedName(value = "County", alternate = "county")
    private String county;

    @SerializedName(value = "Restrictions", alternate = "restrictions")
    private String restrictions;

    @SerializedName(value = "Comment", alternate = "comment")
    private String comment;

    /**
     * The capitalised Java name has no effect on mapping; the annotation fixes the keys to
     * "Details" and "details".
     */
    @SerializedName(value = "Details", alternate = "details")
    private String Details;
    
    @SerializedName(value = "Severity", alternate = "severity")
    private String severity;

    @SerializedName(value = "Cause", alternate = "cause")
    private String cause;

    @SerializedName(value = "Region", alternate = "region")
    private String region;

    @SerializedName(value = "ClosureType", alternate = "closureType")
    private String closureType;

    @SerializedName(value = "EventCategory", alternate = "eventCategory")
    private String eventCategory;

    @SerializedName(value = "DetourInstructions", alternate = "detourInstructions")
    private String detourInstructions;

    @SerializedName(value = "DetourPolyline", alternate = "detourPolyline")
    private String detourPolyline;

    @SerializedName(value = "DetourColor", alternate = "detourColor")
    private String detourColor;

    /**
     * Widths are ints and read as 0 when absent, so a zero cannot be told apart from a missing
     * key.
     */
    @SerializedName(value = "DetourWidth", alternate = "detourWidth")
    private int detourWidth;

    @SerializedName(value = "Recurrence", alternate = "recurrence")
    private String recurrence;

    /**
     * The encoded polyline, colour and width form their own set, separate from the detour set
     * above. Each field is read independently, so a payload may fill some of them and not others.
     */
    @SerializedName(value = "EncodedPolyline", alternate = "encodedPolyline")
    private String encodedPolyline;

    @SerializedName(value = "EncodedColor", alternate = "encodedColor")
    private String encodedColor;

    @SerializedName(value = "EncodedWidth", alternate = "encodedWidth")
    private int encodedWidth;

    /**
     * The keys keep the "Polygone" spelling, so a payload that sends "EventPolygon" leaves this
     * null.
     */
    @SerializedName(value = "EventPolygone", alternate = "eventPolygone")
    private String eventPolygone;

    /**
     * Typed Object, so Gson's default object adapter chooses the Java type from the JSON. A number
     * becomes Double (for example "MPStart": 12 reads as 12.0), a string stays a String, an object
     * becomes a Map and an array becomes a List. Callers must check the runtime type before using
     * the value.
     */
    @SerializedName(value = "MPStart", alternate = "mpStart")
    private Object mpStart;
    
    /**
     * Mapped the same way as mpStart. The two may come back as different runtime types within one
     * closure.
     */
    @SerializedName(value = "MPEnd", alternate = "mpEnd")
    private Object mpEnd;
    
    @SerializedName(value = "Location", alternate = "location")
    private String location;
    
    /**
     * A string rather than a boolean, so whatever text the payload sends is kept as is.
     */
    @SerializedName(value = "OnMainRoadNetwork", alternate = "onMainRoadNetwork")
    private String onMainRoadNetwork;
    
    @SerializedName(value = "DataSource", alternate = "dataSource")
    private String dataSource;
    
    @SerializedName(value = "EventSubType", alternate = "eventSubType")
    private String eventSubType;
    
    
	public String getEventSubType() {
		return eventSubType;
	}

	public void setEventSubType(String eventSubType) {
		this.eventSubType = eventSubType;
	}
    
	public String getSeverity() {
		return severity;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}

	public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getClosureType() {
        return closureType;
    }

    public void setClosureType(String closureType) {
        this.closureType = closureType;
    }

    public String getEventCategory() {
        return eventCategory;
    }

    public void setEventCategory(String eventCategory) {
        this.eventCategory = eventCategory;
    }

    public String getDetourInstructions() {
        return detourInstructions;
    }

    public void setDetourInstructions(String detourInstructions) {
        this.detourInstructions = detourInstructions;
    }

    public String getDetourPolyline() {
        return detourPolyline;
    }

    public void setDetourPolyline(String detourPolyline) {
        this.detourPolyline = detourPolyline;
    }

    public String getDetourColor() {
        return detourColor;
    }

    public void setDetourColor(String detourColor) {
        this.detourColor = detourColor;
    }

    public int getDetourWidth() {
        return detourWidth;
    }

    public void setDetourWidth(int detourWidth) {
        this.detourWidth = detourWidth;
    }

    public String getRecurrence() {
        return recurrence;
    }

    public void setRecurrence(String recurrence) {
        this.recurrence = recurrence;
    }

    public String getEncodedPolyline() {
        return encodedPolyline;
    }

    public void setEncodedPolyline(String encodedPolyline) {
        this.encodedPolyline = encodedPolyline;
    }

    public String getEncodedColor() {
        return encodedColor;
    }

    public void setEncodedColor(String encodedColor) {
        this.encodedColor = encodedColor;
    }

    public int getEncodedWidth() {
        return encodedWidth;
    }

    public void setEncodedWidth(int encodedWidth) {
        this.encodedWidth = encodedWidth;
    }

    public String getEventPolygone() {
        return eventPolygone;
    }

    public void setEventPolygone(String eventPolygone) {
        this.eventPolygone = eventPolygone;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDetails() {
        return Details;
    }

    public void setDetails(String details) {
        this.Details = details;
    }

    public String getRestrictions() {
        return restrictions;
    }

    public void setRestrictions(String restrictions) {
        this.restrictions = restrictions;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getLanesAffected() {
        return lanesAffected;
    }

    public void setLanesAffected(String lanesAffected) {
        this.lanesAffected = lanesAffected;
    }

    public boolean isFullClosure() {
        return isFullClosure;
    }

    public void setFullClosure(boolean fullClosure) {
        isFullClosure = fullClosure;
    }

    public boolean isAutoTTSPlay() {
        return autoTTSPlay;
    }

    public void setAutoTTSPlay(boolean autoTTSPlay) {
        this.autoTTSPlay = autoTTSPlay;
    }

    public String getEvent511Type() {
        return event511Type;
    }

    public void setEvent511Type(String event511Type) {
        this.event511Type = event511Type;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getRoadwayName() {
        return roadwayName;
    }

    public void setRoadwayName(String roadwayName) {
        this.roadwayName = roadwayName;
    }

    public String getDirectionOfTravel() {
        return directionOfTravel;
    }

    public void setDirectionOfTravel(String directionOfTravel) {
        this.directionOfTravel = directionOfTravel;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getReported() {
        return reported;
    }

    public void setReported(long reported) {
        this.reported = reported;
    }

    /**
     * May return null. Assigning the result to a long unboxes it and throws when it is null.
     */
    public Long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public Long getPlannedEndDate() {
        return plannedEndDate;
    }

    public void setPlannedEndDate(Long plannedEndDate) {
        this.plannedEndDate = plannedEndDate;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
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

    public boolean isVisibleByOverLapped() {
        return isVisibleByOverLapped;
    }

    public void setVisibleByOverLapped(boolean visibleByOverLapped) {
        isVisibleByOverLapped = visibleByOverLapped;
    }

    public boolean isOverLapped() {
        return isOverLapped;
    }

    public void setOverLapped(boolean overLapped) {
        isOverLapped = overLapped;
    }

    public ArrayList<CameraOnEventView> getViews() {
        return views;
    }

    public void setViews(ArrayList<CameraOnEventView> views) {
        this.views = views;
    }

    /**
     * Has no annotation, so it binds only to the key "markerDetailData".
     */
    private String markerDetailData;

    public String getMarkerDetailData() {
        return markerDetailData;
    }

    public void setMarkerDetailData(String markerDetailData) {
        this.markerDetailData = markerDetailData;
    }

    /**
     * Returns whatever runtime type Gson produced: Double, String, Map, List or null.
     */
    public Object getMpStart() {
		return mpStart;
	}

	public void setMpStart(Object mpStart) {
		this.mpStart = mpStart;
	}

	public Object getMpEnd() {
		return mpEnd;
	}

	public void setMpEnd(Object mpEnd) {
		this.mpEnd = mpEnd;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getOnMainRoadNetwork() {
		return onMainRoadNetwork;
	}

	public void setOnMainRoadNetwork(String onMainRoadNetwork) {
		this.onMainRoadNetwork = onMainRoadNetwork;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}
}

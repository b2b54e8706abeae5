/*
 * Holds one weather alert as Gson maps it from JSON, together with a few flags the app sets on it
 * afterwards. Most fields carry no annotation, so under Gson's default naming each binds only to a
 * JSON key spelled exactly like the field, such as "RoadwayName". The few annotated fields also
 * accept a lower-case or mixed-case key when reading, but Gson always writes them back under the
 * capitalised name. Besides the payload there are map-drawing values (polygons, stroke and fill
 * styles), detour data, and client-side overlap and played state, which Gson reads and writes like
 * any other non-transient field. Every method is a plain getter or setter with no checks.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WeatherAlert {

		/**
		 * Gson reads either "ID" or "Id" into this field. If a payload carries both, each one is
		 * read into the field in turn, so the key that appears later in the JSON wins.
		 */
		@SerializedName(value = "ID", alternate = "Id")
		private String ID;
		/**
		 * With no annotation, Gson matches only the exact key "Organization", so a camel-case
		 * "organization" leaves this null. The same holds for every unannotated field below.
		 */
		private String Organization;
		private String RoadwayName;
		private String DirectionOfTravel;
		@SerializedName(value = "Description", alternate = "description")
		private String Description;
		/**
		 * Primitive timestamps default to 0 when the key is absent, so a zero here cannot be told
		 * apart from a missing value.
		 */
		private long LastUpdated;
		private long Reported;
		private long StartDate;
		/**
		 * Boxed, so an absent or JSON-null end date stays null instead of 0. Callers must
		 * null-check before unboxing it into a long.
		 */
		private Long PlannedEndDate;
		/**
		 * Coordinates default to 0.0 when absent. That is a real point, not a marker of missing
		 * data.
		 */
		@SerializedName(value = "Latitude", alternate = "latitude")
		private double Latitude;
		@SerializedName(value = "Longitude", alternate = "longitude")
		private double Longitude;
		/**
		 * The secondary pair has no alternate names, so only "LatitudeSecondary" and
		 * "LongitudeSecondary" bind to it.
		 */
		private double LatitudeSecondary;
		private double LongitudeSecondary;
		private String EventType;
		private String LinkId;
		private String Comment;
		   
		private String City;
		private String Type;
		private String Priority;
		private String Region;
		private String Url;
		private long TimeStamp;
		/**
		 * A single polygon string, separate from the polygons list below, which binds to the key
		 * "polygons". Nothing in this class merges the two.
		 */
		@SerializedName(value = "Polygon", alternate = "polygon")
		private String Polygon;
		/**
		 * When the key is absent this stays null rather than an empty list. The getter and setter
		 * pass the list by reference, so a caller's edits to it show up here.
		 */
		private ArrayList<CameraOnEventView> Views;
		
		private String DetourInstructions;
		private String DetourPolyline;
		private String DetourColor;
		private String Member;
		private int DetourWidth;
	
		private ArrayList<String> polygons;
		
		private String event; 
		  
		private String strokeColor; 
		  
		/**
		 * The opacity floats and the stroke weight default to 0 when their keys are absent.
		 */
		private float strokeOpacity; 
		  
		private int strokeWeight; 
		  
		private String fillColor; 
		  
		private float fillOpacity; 
		  
		/**
		 * Like the other primitive times, this defaults to 0 when absent.
		 */
		private long effective; 
		  
		private String markerDetailData; 
		
		/**
		 * Reads a flag that is declared further down, beside isOverLapped. Both start false and
		 * change only through their setters or a matching JSON key.
		 */
		public boolean isVisibleByOverLapped() {
			return isVisibleByOverLapped;
		}

		public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
			this.isVisibleByOverLapped = isVisibleByOverLapped;
		}

		public String getDetourInstructions() {
			return DetourInstructions;
		}

		public void setDetourInstructions(String detourInstructions) {
			DetourInstructions = detourInstructions;
		}

		public String getDetourPolyline() {
			return DetourPolyline;
		}

		public void setDetourPolyline(String detourPolyline) {
			DetourPolyline = detourPolyline;
		}

		public String getDetourColor() {
			return DetourColor;
		}

		public void setDetourColor(String detourColor) {
			DetourColor = detourColor;
		}

		public int getDetourWidth() {
			return DetourWidth;
		}

		public void setDetourWidth(int detourWidth) {
			DetourWidth = detourWidth;
		}

		public ArrayList<CameraOnEventView> getViews() {
			return Views;
		}

		public void setViews(ArrayList<CameraOnEventView> views) {
			Views = views;
		}

		/**
		 * These flags are not transient, so Gson also writes them out and will set them from keys
		 * named "isOverLapped" or "isVisibleByOverLapped".
		 */
		private boolean isOverLapped = false;
		private boolean isVisibleByOverLapped = false;

		public boolean isOverLapped() {
			return isOverLapped;
		}

		public void setOverLapped(boolean isOverLapped) {
			this.isOverLapped = isOverLapped;
		}

		public String getMember() {
			return Member;
		}

		public void setMember(String member) {
			Member = member;
		}

		public String getID() {
			return ID;
		}

		public void setID(String iD) {
			ID = iD;
		}

		public String getOrganization() {
			return Organization;
		}

		public void setOrganization(String organization) {
			Organization = organization;
		}

		public String getRoadwayName() {
			return RoadwayName;
		}

		public void setRoadwayName(String roadwayName) {
			RoadwayName = roadwayName;
		}

		public String getDirectionOfTravel() {
			return DirectionOfTravel;
		}

		public void setDirectionOfTravel(String directionOfTravel) {
			DirectionOfTravel = directionOfTravel;
		}

		public String getDescription() {
			return Description;
		}

		public void setDescription(String description) {
			Description = description;
		}

		public long getLastUpdated() {
			return LastUpdated;
		}

		public void setLastUpdated(long lastUpdated) {
			LastUpdated = lastUpdated;
		}

		public long getReported() {
			return Reported;
		}

		public void setReported(long reported) {
			Reported = reported;
		}

		public long getStartDate() {
			return StartDate;
		}

		public void setStartDate(long startDate) {
			StartDate = startDate;
		}

		public Long getPlannedEndDate() {
			return PlannedEndDate;
		}

		public void setPlannedEndDate(Long plannedEndDate) {
			PlannedEndDate = plannedEndDate;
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

		public double getLatitudeSecondary() {
			return LatitudeSecondary;
		}

		public void setLatitudeSecondary(double latitudeSecondary) {
			LatitudeSecondary = latitudeSecondary;
		}

		public double getLongitudeSecondary() {
			return LongitudeSecondary;
		}

		public void setLongitudeSecondary(double longitudeSecondary) {
			LongitudeSecondary = longitudeSecondary;
		}

		public String getEventType() {
			return EventType;
		}

		public void setEventType(String eventType) {
			EventType = eventType;
		}

		public String getLinkId() {
			return LinkId;
		}

		public void setLinkId(String linkId) {
			LinkId = linkId;
		}

		public String getComment() {
			return Comment;
		}

		public void setComment(String comment) {
			Comment = comment;
		}

		/**
		 * setPlayed does not touch the timestamp, so a caller that marks an alert as played must
		 * set playedTimestamp separately.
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

		public String getCity() {
			return City;
		}

		public void setCity(String city) {
			City = city;
		}

		public String getType() {
			return Type;
		}

		public void setType(String type) {
			Type = type;
		}

		public String getPriority() {
			return Priority;
		}

		public void setPriority(String priority) {
			Priority = priority;
		}

		public String getRegion() {
			return Region;
		}

		public void setRegion(String region) {
			Region = region;
		}

		public String getUrl() {
			return Url;
		}

		public void setUrl(String url) {
			Url = url;
		}

		public long getTimeStamp() {
			return TimeStamp;
		}

		public void setTimeStamp(long timeStamp) {
			TimeStamp = timeStamp;
		}

		/**
		 * Returns the stored list itself, so changes made through it alter this alert.
		 */
		public ArrayList<String> getPolygons() {
			return polygons;
		}

		public void setPolygons(ArrayList<String> polygons) {
			this.polygons = polygons;
		}

		public String getPolygon() {
			return Polygon;
		}

		public void setPolygon(String polygon) {
			Polygon = polygon;
		}

		public String getEvent() {
			return event;
		}

		public void setEvent(String event) {
			this.event = event;
		}
 
		public String getStrokeColor() {
			return strokeColor;
		}
 
		public void setStrokeColor(String strokeColor) {
			this.strokeColor = strokeColor;
		}
 
		public float getStrokeOpacity() {
			return strokeOpacity;
		}
 
		public void setStrokeOpacity(float strokeOpacity) {
			this.strokeOpacity = strokeOpacity;
		}
 
		public int getStrokeWeight() {
			return strokeWeight;
		}
 
		public void setStrokeWeight(int strokeWeight) {
			this.strokeWeight = strokeWeight;
		}
 
		public String getFillColor() {
			return fillColor;
		}
 
		public void setFillColor(String fillColor) {
			this.fillColor = fillColor;
		}
 
		public float getFillOpacity() {
			return fillOpacity;
		}
 
		public void setFillOpacity(float fillOpacity) {
			this.fillOpacity = fillOpacity;
		}
 
		public long getEffective() {
			return effective;
		}
 
		public void setEffective(long effective) {
			this.effective = effective;
		}
 
		public String getMarkerDetailData() {
			return markerDetailData;
		}
 
		public void setMarkerDetailData(String markerDetailData) {
			this.markerDetailData = markerDetailData;
		}

	
	
}

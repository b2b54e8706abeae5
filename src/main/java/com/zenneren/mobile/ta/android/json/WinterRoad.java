/*
 * Holds one winter road record as Gson maps it from JSON, with getters and setters and no other
 * logic. Each annotated field reads either a capitalized or a lower-camel key and writes the
 * capitalized one. The other fields map by their own field names under the Gson naming policy in
 * use. Boxed Long timestamps stay null when their key is absent, while primitive fields fall back
 * to 0, 0.0 or false. The class implements Serializable, and every field is a String, a primitive
 * or a Long, so a whole instance can go through Java serialization.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WinterRoad implements Serializable {

    /**
     * Gson reads this from either "EncodedPolyline" or "encodedPolyline" and writes
     * "EncodedPolyline"; if a payload carries both spellings, the one read last wins. The same
     * pairing holds for each annotated field below.
     */
    @SerializedName(alternate = "encodedPolyline", value = "EncodedPolyline")
    private String EncodedPolyline;
    @SerializedName(alternate = "encodedColor", value = "EncodedColor")
    private String EncodedColor;
    /**
     * A primitive int, so a missing key leaves 0, and an absent width cannot be told apart from a
     * width of zero.
     */
    @SerializedName(alternate = "encodedWidth", value = "EncodedWidth")
    private int EncodedWidth;

    /**
     * No annotation, so only the key that Gson's naming policy derives from this field name maps
     * here; no lower-camel alternate is accepted for this field or for the other unannotated
     * fields.
     */
    private String Id;
    private String Roadway;
    private String Location;
    private String Status;
    private String Visibility;
    private boolean RoughSections;
    private boolean Impassable;
    /**
     * Boxed so that an absent key leaves null, unlike the primitive booleans and doubles around
     * it.
     */
    private Long AnticipatedClosingDate;
    /**
     * Falls back to 0.0 when absent, so a missing position reads the same as the point 0,0.
     */
    @SerializedName(alternate = "latitude", value = "Latitude")
    private double Latitude;
    @SerializedName(alternate = "longitude", value = "Longitude")
    private double Longitude;
    private Long LastUpdated;
    /**
     * Not transient, so Gson writes this flag out and reads a key with this exact name, and Java
     * serialization carries it as well; the same holds for isVisibleByOverLapped.
     */
    private boolean isOverLapped = false;
    private boolean isVisibleByOverLapped = false;


    private String Website;
    private String AdditionalInformation;

    //详细信息
    private String markerDetailData;


    @SerializedName(alternate = "detourPolyline", value = "DetourPolyline")
    private String DetourPolyline;
    @SerializedName(alternate = "detourColor", value = "DetourColor")
    private String DetourColor;
    @SerializedName(alternate = "detourWidth", value = "DetourWidth")
    private int DetourWidth;




    public boolean isVisibleByOverLapped() {
        return isVisibleByOverLapped;
    }

    public void setVisibleByOverLapped(boolean visibleByOverLapped) {
        isVisibleByOverLapped = visibleByOverLapped;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getRoadway() {
        return Roadway;
    }

    public void setRoadway(String roadway) {
        Roadway = roadway;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getVisibility() {
        return Visibility;
    }

    public void setVisibility(String visibility) {
        Visibility = visibility;
    }

    public boolean isRoughSections() {
        return RoughSections;
    }

    public void setRoughSections(boolean roughSections) {
        RoughSections = roughSections;
    }

    public boolean isImpassable() {
        return Impassable;
    }

    public void setImpassable(boolean impassable) {
        Impassable = impassable;
    }

    /**
     * Returns null if no closing date was parsed or set.
     */
    public Long getAnticipatedClosingDate() {
        return AnticipatedClosingDate;
    }

    /**
     * Takes a primitive, so once a date is set it cannot be cleared back to null through this
     * setter; only a parse without the key leaves the field null.
     */
    public void setAnticipatedClosingDate(long AnticipatedClosingDate) {
        this.AnticipatedClosingDate = AnticipatedClosingDate;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        this.Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        this.Longitude = longitude;
    }

    /**
     * Like the closing date, returns null if LastUpdated was not parsed or set.
     */
    public Long getLastUpdated() {
        return LastUpdated;
    }

    /**
     * Autoboxes, so once this is called the getter above no longer returns null.
     */
    public void setLastUpdated(long LastUpdated) {
        this.LastUpdated = LastUpdated;
    }

    public boolean isOverLapped() {
        return isOverLapped;
    }

    public void setOverLapped(boolean overLapped) {
        isOverLapped = overLapped;
    }

    public String getWebsite() {
        return Website;
    }

    public void setWebsite(String website) {
        Website = website;
    }

    public String getAdditionalInformation() {
        return AdditionalInformation;
    }

    public void setAdditionalInformation(String AdditionalInformation) {
        this.AdditionalInformation = AdditionalInformation;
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

    public String getEncodedPolyline() {
        return EncodedPolyline;
    }

    public void setEncodedPolyline(String encodedPolyline) {
        EncodedPolyline = encodedPolyline;
    }

    public String getEncodedColor() {
        return EncodedColor;
    }

    public void setEncodedColor(String encodedColor) {
        EncodedColor = encodedColor;
    }

    public int getEncodedWidth() {
        return EncodedWidth;
    }

    public void setEncodedWidth(int encodedWidth) {
        EncodedWidth = encodedWidth;
    }

    public String getMarkerDetailData() {
        return markerDetailData;
    }

    public void setMarkerDetailData(String markerDetailData) {
        this.markerDetailData = markerDetailData;
    }
}

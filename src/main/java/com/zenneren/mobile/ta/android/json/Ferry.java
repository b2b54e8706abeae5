/*
 * Models one ferry record read from JSON by Gson, with the overlap flags and marker detail text
 * alongside. Several fields are boxed or untyped. LastUpdated and Bearing are null when absent
 * instead of 0, and Area, Delays and ServiceDisruption take whatever JSON shape arrives. getId is
 * the only accessor that does not return its field as stored, because it swaps null for an empty
 * string. All other fields default to null, and the flags default to false.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Ferry {
    private String Name;
    private String From;
    private String To;
    private String Status;
    private String AdditionalInformation;
    private String Id;
    @SerializedName(value = "Latitude", alternate = {"latitude"})
    private double Latitude;
    @SerializedName(value = "Longitude", alternate = {"longitude"})
    private double Longitude;
    private String Address;
    /**
     * A boxed Long, so a missing key leaves null. Unboxing it into a long without a null check
     * throws NullPointerException.
     */
    private Long LastUpdated;
    private boolean isOverLapped=false;
    private boolean isVisibleByOverLapped=false;
    private String IconColor;
    /**
     * Null when "Details" is absent. The getter returns this same list, so changes the caller
     * makes show up here.
     */
    private ArrayList<String> Details;
    /**
     * Only the exact key "Service_Name" fills this field, since no alternate spelling is declared.
     * Output uses the same key.
     */
    @SerializedName("Service_Name")
    private String ServiceName;
    /**
     * Only "Vessel_Name", with the underscore, matches this field; a "VesselName" key would be
     * ignored.
     */
    @SerializedName("Vessel_Name")
    private String VesselName;
    private String Restriction;
    private String markerDetailData;
    private String Description;
    private String Region;
    /**
     * Declared as Object, so Gson builds a generic value from the JSON. Objects become maps,
     * arrays become lists and numbers become Double, while strings and booleans stay as they are.
     * Check the runtime type before casting; the same applies to Delays and ServiceDisruption.
     */
    private Object Area;
    private Object Delays;
    private Object ServiceDisruption;
    private String LocationDescription;
    private String OperatedBy;
    private String Website;
    private String Twitter;
    @SerializedName(value = "Bearing", alternate = {"bearing"})
    private Float Bearing=null;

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

    public String getIconColor() {
        return IconColor;
    }

    public void setIconColor(String iconColor) {
        IconColor = iconColor;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getFrom() {
        return From;
    }

    public void setFrom(String from) {
        From = from;
    }

    public String getTo() {
        return To;
    }

    public void setTo(String to) {
        To = to;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getAdditionalInformation() {
        return AdditionalInformation;
    }

    public void setAdditionalInformation(String additionalInformation) {
        AdditionalInformation = additionalInformation;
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

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public Long getLastUpdated() {
        return LastUpdated;
    }

    public void setLastUpdated(Long lastUpdated) {
        LastUpdated = lastUpdated;
    }

    /**
     * A null Id, whether from a missing key or from setId(null), comes back as "". For example, an
     * object without "Id" yields "" here. Callers can compare or concatenate without a null check,
     * but cannot tell an absent id from an empty one.
     */
    public String getId() {
        return Id != null ? Id : "";
    }

    public void setId(String id) {
        Id = id;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public ArrayList<String> getDetails() {
        return Details;
    }

    public void setDetails(ArrayList<String> details) {
        Details = details;
    }

    public String getVesselName() {
        return VesselName;
    }

    public void setVesselName(String vesselName) {
        VesselName = vesselName;
    }

    public String getRestriction() {
        return Restriction;
    }

    public void setRestriction(String restriction) {
        Restriction = restriction;
    }

    public String getRegion() {
        return Region;
    }

    public void setRegion(String region) {
        Region = region;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public Object getArea() {
        return Area;
    }

    public void setArea(Object area) {
        Area = area;
    }

    public Object getDelays() {
        return Delays;
    }

    public void setDelays(Object delays) {
        Delays = delays;
    }

    public Object getServiceDisruption() {
        return ServiceDisruption;
    }

    public void setServiceDisruption(Object serviceDisruption) {
        ServiceDisruption = serviceDisruption;
    }

    public String getLocationDescription() {
        return LocationDescription;
    }

    public void setLocationDescription(String locationDescription) {
        LocationDescription = locationDescription;
    }

    public String getOperatedBy() {
        return OperatedBy;
    }

    public void setOperatedBy(String operatedBy) {
        OperatedBy = operatedBy;
    }

    public String getWebsite() {
        return Website;
    }

    public void setWebsite(String website) {
        Website = website;
    }

    public String getTwitter() {
        return Twitter;
    }

    public void setTwitter(String twitter) {
        Twitter = twitter;
    }

    public String getMarkerDetailData() {
        return markerDetailData;
    }

    public void setMarkerDetailData(String markerDetailData) {
        this.markerDetailData = markerDetailData;
    }

    public Float getBearing() {
        return Bearing;
    }

    public void setBearing(Float bearing) {
        Bearing = bearing;
    }
}

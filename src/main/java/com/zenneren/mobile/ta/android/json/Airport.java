/*
 * Data holder for one airport map point: text id, name, FAA id, owner, website, status and notice,
 * plus coordinates. It also carries two overlap flags and a marker detail string for the map view.
 * It has no @SerializedName annotations, so a name-based mapper such as Gson matches JSON keys to
 * the capitalised field names exactly.
 */
package com.zenneren.mobile.ta.android.json;

public class Airport {
    /**
     * The id is text here, unlike the int id in Aerodromes.
     */
    private String Id;
    private String Name;
    private String FAAID;
    private String Owner;
    private String Website;
    private String Status;
    private String Notice;
    /**
     * Only the exact keys "Latitude" and "Longitude" fill these; lowercase keys are not accepted
     * as they are in the annotated classes, and a miss leaves 0.0.
     */
    private double Latitude;
    private double Longitude;
    /**
     * Both flags start false and are changed only through the setters.
     */
    private boolean isOverLapped = false;
    private boolean isVisibleByOverLapped = false;

    private String markerDetailData; //extra data for detail view in map marker


    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getFAAID() {
        return FAAID;
    }

    public void setFAAID(String FAAID) {
        this.FAAID = FAAID;
    }

    public String getOwner() {
        return Owner;
    }

    public void setOwner(String owner) {
        Owner = owner;
    }

    public String getWebsite() {
        return Website;
    }

    public void setWebsite(String website) {
        Website = website;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getNotice() {
        return Notice;
    }

    public void setNotice(String notice) {
        Notice = notice;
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

    public boolean isOverLapped() {
        return isOverLapped;
    }

    public void setOverLapped(boolean overLapped) {
        isOverLapped = overLapped;
    }
    public boolean isVisibleByOverLapped() {
        return isVisibleByOverLapped;
    }

    public void setVisibleByOverLapped(boolean visibleByOverLapped) {
        isVisibleByOverLapped = visibleByOverLapped;
    }

    public String getMarkerDetailData() {
        return markerDetailData;
    }

    public void setMarkerDetailData(String markerDetailData) {
        this.markerDetailData = markerDetailData;
    }

}

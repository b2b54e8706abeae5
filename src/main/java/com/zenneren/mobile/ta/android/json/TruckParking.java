/*
 * Holds one truck parking facility read from JSON by Gson, together with extra per-instance state
 * for overlap, playback and marker detail text. Gson fills the capitalized fields by matching keys
 * to their exact field names under its default naming, and fills the coordinates through
 * annotations that accept either capitalization. Every other member is a plain getter or setter
 * with no validation or conversion. None of the extra-state fields is transient, so Gson with
 * default settings also writes them out and would read them back from matching keys.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class TruckParking {
    private String Address;
    /**
     * Space counts are kept as strings exactly as received, so a caller that needs a number must
     * parse them and handle null when the key is absent. TotalSpaces and TotalParkingSpaces are
     * separate keys, and nothing here keeps them in step.
     */
    private String TotalSpaces;
    private String County;
    private String StatusDescription;
    private String CustomerWebSite;
    /**
     * Starts false for every new instance because Gson uses the implicit no-argument constructor,
     * which runs this initializer before fields are filled. A JSON key with this exact name would
     * still overwrite it.
     */
    private boolean isOverLapped = false;
    private boolean isVisibleByOverLapped = false;
    private String FacilityName;
    private String Roadway;
    private String TotalParkingSpaces;
    private String AvailableParkingSpaces;
    private String Trend;
    private String Open;
    private String Amenities;
    /**
     * Gson reads the key Latitude or latitude into this field and writes it back as Latitude. If
     * neither key is present the value stays 0.0, which cannot be told apart from a real zero
     * coordinate.
     */
    @SerializedName(alternate = {"latitude"}, value = "Latitude")

    private double Latitude;
    @SerializedName(alternate = {"longitude"},value = "Longitude")
    private double Longitude;
    private String Name;
    /**
     * isPlayed and playedTimestamp are independent: setPlayed does not stamp a time, so a caller
     * recording a play must call both setters. A timestamp of 0 means none was set.
     */
    private boolean isPlayed = false;
    private long playedTimestamp = 0;
    private String markerDetailData;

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



    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getTotalSpaces() {
        return TotalSpaces;
    }

    public void setTotalSpaces(String totalSpaces) {
        TotalSpaces = totalSpaces;
    }

    public String getCounty() {
        return County;
    }

    public void setCounty(String county) {
        County = county;
    }

    public String getStatusDescription() {
        return StatusDescription;
    }

    public void setStatusDescription(String statusDescription) {
        StatusDescription = statusDescription;
    }

    public String getCustomerWebSite() {
        return CustomerWebSite;
    }

    public void setCustomerWebSite(String customerWebSite) {
        CustomerWebSite = customerWebSite;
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
    public String getFacilityName() {
        return FacilityName;
    }

    public void setFacilityName(String facilityName) {
        FacilityName = facilityName;
    }

    public String getRoadway() {
        return Roadway;
    }

    public void setRoadway(String roadway) {
        Roadway = roadway;
    }
    public String getTotalParkingSpaces() {
        return TotalParkingSpaces;
    }

    public void setTotalParkingSpaces(String totalParkingSpaces) {
        TotalParkingSpaces = totalParkingSpaces;
    }
    public String getAvailableParkingSpaces() {
        return AvailableParkingSpaces;
    }

    public void setAvailableParkingSpaces(String availableParkingSpaces) {
        AvailableParkingSpaces = availableParkingSpaces;
    }

    public String getTrend() {
        return Trend;
    }

    public void setTrend(String trend) {
        Trend = trend;
    }

    public String getOpen() {
        return Open;
    }

    public void setOpen(String open) {
        Open = open;
    }

    public String getAmenities() {
        return Amenities;
    }

    public void setAmenities(String amenities) {
        Amenities = amenities;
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

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getMarkerDetailData() {
        return markerDetailData;
    }

    public void setMarkerDetailData(String markerDetailData) {
        this.markerDetailData = markerDetailData;
    }
}

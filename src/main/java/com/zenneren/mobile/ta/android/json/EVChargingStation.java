/*
 * Holds one EV charging station record that Gson reads from JSON, plus a few fields the app sets
 * itself for map marker handling. Gson builds the object through the implicit no-argument
 * constructor, so field initializers run first. Any key missing from the JSON leaves its field at
 * the default: null for strings and the list, 0 for the port count and coordinates. The getters
 * and setters only read and write the fields, with no checks and no copies.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EVChargingStation {
    /**
     * Fields without an annotation match JSON keys spelled exactly like the field, capital letter
     * included, under Gson's default naming. Renaming one of these fields changes the key it
     * reads.
     */
    private String Id;
    private String Name;
    private String Address;
    /**
     * Both "Latitude" and "latitude" fill this field, and output uses "Latitude". If an object has
     * both keys, the one that comes later wins. A missing key leaves 0.0, which looks the same as
     * a real zero coordinate.
     */
    @SerializedName(value = "Latitude", alternate = {"latitude"})
    private double Latitude;
    @SerializedName(value = "Longitude", alternate = {"longitude"})
    private double Longitude;
    private String Charging;
    private String WebsiteLink;
    private String markerDetailData;
    /**
     * Starts false and is changed through its setter. It is not transient, so Gson also writes it
     * out and would fill it from a key of the same name.
     */
    private boolean isOverLapped=false;
    private boolean isVisibleByOverLapped=false;
    /**
     * Gson builds each element as an EVSInfo from the "Evses" array. The list is null, not empty,
     * when the key is absent, so check it before iterating.
     */
    private ArrayList<EVSInfo> Evses;
    private String Type;
    private String Pricing;
    private String Availability;
    private String Organization;
    /**
     * A primitive int, so an absent or null "Ports" key leaves 0.
     */
    private int Ports;
    private String ConnectorTypes;
    private String FacilityType;
    private String ChargingNetwork;
    private String LastConfirmedDate;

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

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getCharging() {
        return Charging;
    }

    public void setCharging(String charging) {
        Charging = charging;
    }

    public String getWebsiteLink() {
        return WebsiteLink;
    }

    public void setWebsiteLink(String websiteLink) {
        WebsiteLink = websiteLink;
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

    /**
     * Returns the stored list itself, so changes the caller makes show up in this object.
     */
    public ArrayList<EVSInfo> getEvses() {
        return Evses;
    }

    public void setEvses(ArrayList<EVSInfo> evses) {
        Evses = evses;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getPricing() {
        return Pricing;
    }

    public void setPricing(String pricing) {
        Pricing = pricing;
    }

    public String getAvailability() {
        return Availability;
    }

    public void setAvailability(String availability) {
        Availability = availability;
    }

    public String getOrganization() {
        return Organization;
    }

    public void setOrganization(String organization) {
        Organization = organization;
    }

    public int getPorts() {
        return Ports;
    }

    public void setPorts(int ports) {
        Ports = ports;
    }

    public String getConnectorTypes() { return ConnectorTypes; }

    public void setConnectorTypes(String connectorTypes) { ConnectorTypes = connectorTypes; }

    public String getFacilityType() { return FacilityType; }

    public void setFacilityType(String facilityType) { FacilityType = facilityType; }

    public String getChargingNetwork() { return ChargingNetwork; }

    public void setChargingNetwork(String chargingNetwork) { ChargingNetwork = chargingNetwork; }

    public String getLastConfirmedDate() {
        return LastConfirmedDate;
    }

    public void setLastConfirmedDate(String lastConfirmedDate) {
        LastConfirmedDate = lastConfirmedDate;
    }

    public String getMarkerDetailData() {
        return markerDetailData;
    }

    public void setMarkerDetailData(String markerDetailData) {
        this.markerDetailData = markerDetailData;
    }
}

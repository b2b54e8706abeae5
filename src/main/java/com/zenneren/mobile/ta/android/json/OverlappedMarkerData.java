/*
 * Mutable record for one marker among overlapping ones: a group number, a layer id, a data string
 * and coordinates.
 */
package com.zenneren.mobile.ta.android.json;

public class OverlappedMarkerData {

    /**
     * Starts at 0, so a caller grouping by it puts every record with no group set into group 0.
     */
    private int markerGroup;
    private String layerID;
    /**
     * Free text; this class gives it no fixed format and does not check it.
     */
    private String data;
    private double latitude;
    private double longitude;

    public int getMarkerGroup() {
        return markerGroup;
    }

    public void setMarkerGroup(int markerGroup) {
        this.markerGroup = markerGroup;
    }

    public String getLayerID() {
        return layerID;
    }

    public void setLayerID(String layerID) {
        this.layerID = layerID;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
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
}

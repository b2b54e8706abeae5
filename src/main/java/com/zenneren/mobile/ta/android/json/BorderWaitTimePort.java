/*
 * Root record for one border crossing port. It holds the name and crossing name, coordinates,
 * hours, border, date and the construction notice. Three nested lane objects hold commercial,
 * passenger and pedestrian waits, and a last-updated date and time are kept separately. Two
 * overlap flags and a marker detail string support map display. Field names are snake_case, so
 * JSON keys must match them exactly.
 */
package com.zenneren.mobile.ta.android.json;

public class BorderWaitTimePort {

    private String port_name;
    /**
     * The explicit null equals the field default, so a port without this key keeps it null.
     */
    private String crossing_name = null;
    /**
     * Named lat/lng, not Latitude/Longitude as in the other map records, so the JSON keys must be
     * "lat" and "lng".
     */
    private double lat;
    private double lng;
    private String hours;
    private String border;
    private String date;
    /**
     * Each nested lane object is null when its key is absent, so callers must check before reading
     * the lanes.
     */
    private BorderWaitTimeCommercialVehicleLanes commercial_vehicle_lanes;
    private BorderWaitTimePassengerVehicleLanes passenger_vehicle_lanes;
    private BorderWaitTimePedestrianLanes pedestrian_lanes;
    private String construction_notice;
    /**
     * The update time and date arrive as two separate strings and are not parsed here.
     */
    private String last_updated_time;
    private String last_updated_date;
    /**
     * Both flags start false and are set only by the setters.
     */
    private boolean isOverLapped = false;
    private boolean isVisibleByOverLapped = false;

    private String markerDetailData; //extra data for detail view in map marker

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

    public String getBorder() {
        return border;
    }

    public void setBorder(String border) {
        this.border = border;
    }
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getPort_name() {
        return port_name;
    }

    public void setPort_name(String port_name) {
        this.port_name = port_name;
    }

    public BorderWaitTimeCommercialVehicleLanes getCommercial_vehicle_lanes() {
        return commercial_vehicle_lanes;
    }

    public void setCommercial_vehicle_lanes(BorderWaitTimeCommercialVehicleLanes commercial_vehicle_lanes) {
        this.commercial_vehicle_lanes = commercial_vehicle_lanes;
    }

    public BorderWaitTimePassengerVehicleLanes getPassenger_vehicle_lanes() {
        return passenger_vehicle_lanes;
    }

    public void setPassenger_vehicle_lanes(BorderWaitTimePassengerVehicleLanes passenger_vehicle_lanes) {
        this.passenger_vehicle_lanes = passenger_vehicle_lanes;
    }

    public BorderWaitTimePedestrianLanes getPedestrian_lanes() {
        return pedestrian_lanes;
    }

    public void setPedestrian_lanes(BorderWaitTimePedestrianLanes pedestrian_lanes) {
        this.pedestrian_lanes = pedestrian_lanes;
    }

    public String getConstruction_notice() {
        return construction_notice;
    }

    public void setConstruction_notice(String construction_notice) {
        this.construction_notice = construction_notice;
    }

    public String getCrossing_name() {
        return crossing_name;
    }

    public void setCrossing_name(String crossing_name) {
        this.crossing_name = crossing_name;
    }

    public String getLast_updated_time() {
        return last_updated_time;
    }

    public void setLast_updated_time(String last_updated_time) {
        this.last_updated_time = last_updated_time;
    }

    public String getLast_updated_date() {
        return last_updated_date;
    }

    public void setLast_updated_date(String last_updated_date) {
        this.last_updated_date = last_updated_date;
    }

    public String getMarkerDetailData() {
        return markerDetailData;
    }

    public void setMarkerDetailData(String markerDetailData) {
        this.markerDetailData = markerDetailData;
    }
}

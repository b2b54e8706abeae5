/*
 * Write-only request body for adding a route profile. Each camel-case setter stores its value in a
 * snake_case field, so the field names carry the key spelling.
 */
package com.zenneren.mobile.ta.android.json;

public class AddRouteProfileRequest {

    private int app_id;
    private String device_id;
    private String name;
    private String route_polyline;
    /**
     * The coordinates are boxed Double and stay null until set, while app_id reads 0 when never
     * set.
     */
    private Double start_lat;
    private Double start_lng;
    private Double end_lat;
    private Double end_lng;

    public void setAppId(int appId) {
        this.app_id = appId;
    }

    public void setDeviceId(String deviceId) {
        this.device_id = deviceId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoutePolyline(String routePolyline) {
        this.route_polyline = routePolyline;
    }

    public void setStartLat(Double startLat) {
        this.start_lat = startLat;
    }

    public void setStartLng(Double startLng) {
        this.start_lng = startLng;
    }

    public void setEndLat(Double endLat) {
        this.end_lat = endLat;
    }

    public void setEndLng(Double endLng) {
        this.end_lng = endLng;
    }
}

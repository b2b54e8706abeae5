/*
 * Write-only delete body that identifies a route by app id, device id and route id. Both int ids
 * read 0 until their setters run.
 */
package com.zenneren.mobile.ta.android.json;

public class DeleteRouteRequest {

    private int app_id;
    private String device_id;
    private int route_id;

    public void setAppId(int appId) {
        this.app_id = appId;
    }

    public void setDeviceId(String deviceId) {
        this.device_id = deviceId;
    }

    public void setRouteId(int routeId) {
        this.route_id = routeId;
    }
}

/*
 * Notification payload with an optional route id, a marker to open and a message.
 */
package com.zenneren.mobile.ta.android.json;

public class NotificationResponse {

    /**
     * Boxed, so getRouteId returns null rather than 0 when no id was given.
     */
    private Integer route_id;
    private OpenMarker open_marker;
    private String msg;

    public Integer getRouteId() {
        return route_id;
    }

    public OpenMarker getOpenMarker() {
        return open_marker;
    }

    public String getMsg() {
        return msg;
    }
}

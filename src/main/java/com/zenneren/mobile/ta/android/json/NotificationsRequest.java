/*
 * Write-only schedule body: a device id, a route id, a departure time, an active flag, days of the
 * week and a time zone name.
 */
package com.zenneren.mobile.ta.android.json;

public class NotificationsRequest {

    private String device_id;
    private int route_id;
    /**
     * The time, days and time zone are stored as plain strings with no format check, so the caller
     * decides their format. route_id defaults to 0 and active to false.
     */
    private String departure_time;
    private boolean active;
    private String days_of_week;
    private String timezone;

    public void setDeviceId(String deviceId) {
        this.device_id = deviceId;
    }

    public void setRouteId(int routeId) {
        this.route_id = routeId;
    }

    public void setDepartureTime(String departureTime) {
        this.departure_time = departureTime;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setDaysOfWeek(String daysOfWeek) {
        this.days_of_week = daysOfWeek;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}

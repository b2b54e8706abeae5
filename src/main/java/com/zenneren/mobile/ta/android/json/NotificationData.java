/*
 * Notification schedule entry: an advmon id, a route id, a device id, a departure time, days of
 * the week and an active flag. The time and the days are kept as unparsed strings.
 */
package com.zenneren.mobile.ta.android.json;

public class NotificationData {

    private int advmon_id;
    private int route_id;
    /**
     * Has a setter but no getter, so it can be filled in but not read back through this class.
     */
    private String device_id;
    private String departure_time;
    private String days_of_week;
    /**
     * Starts false, and both int ids start at 0, when nothing sets them.
     */
    private boolean active;

    public int getAdvMonId() {
        return advmon_id;
    }

    public void setAdvMonId(int advMonId) {
        this.advmon_id = advMonId;
    }

    public int getRouteId() {
        return route_id;
    }

    public void setRouteId(int routeId) {
        this.route_id = routeId;
    }

    public void setDeviceId(String deviceId) {
        this.device_id = deviceId;
    }

    public String getDepartureTime() {
        return departure_time;
    }

    public void setDepartureTime(String departureTime) {
        this.departure_time = departureTime;
    }

    public String getDaysOfWeek() {
        return days_of_week;
    }

    public void setDaysOfWeek(String daysOfWeek) {
        this.days_of_week = daysOfWeek;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}

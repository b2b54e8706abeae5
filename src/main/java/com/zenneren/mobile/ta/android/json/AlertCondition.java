/*
 * Read-only alert threshold: a speed range kept as unparsed text, a distance in meters and an
 * angle-difference limit, with both numbers 0 until assigned.
 */
package com.zenneren.mobile.ta.android.json;

public class AlertCondition {

    private String speed_range_kmh;
    private double distance_meters;
    private double angle_diff_less_than;

    public String getSpeed_range_kmh() {
        return speed_range_kmh;
    }

    public double getDistance_meters() {
        return distance_meters;
    }

    public double getAngle_diff_less_than() {
        return angle_diff_less_than;
    }
}

/*
 * Serializable point with double lat and log values, plus int latInt and logInt fields that are
 * kept on their own.
 */
package com.zenneren.mobile.ta.android.json;

import java.io.Serializable;

public class Point implements Serializable {

    private double lat;
    private double log;
    /**
     * Never computed from lat or log; both stay 0 until their setters are called.
     */
    private int latInt;
    private int logInt;

    public Point() {
    }

    /**
     * Takes log first and lat second, so new Point(1.5, 2.5) sets log to 1.5 and lat to 2.5.
     */
    public Point(double log, double lat) {
        this.log = log;
        this.lat = lat;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLog() {
        return log;
    }

    public void setLog(double log) {
        this.log = log;
    }

    public int getLatInt() {
        return latInt;
    }

    public void setLatInt(int latInt) {
        this.latInt = latInt;
    }

    public int getLogInt() {
        return logInt;
    }

    public void setLogInt(int logInt) {
        this.logInt = logInt;
    }
}

/*
 * Read-only ETA: a distance and travel times in minutes with and without traffic, each 0 when
 * absent.
 */
package com.zenneren.mobile.ta.android.json;

public class RouteETA {

    private double distance;
    private int travelTimeMins;
    private int travelTimeMinsNoTraffic;

    public double getDistance() {
        return distance;
    }

    public int getTravelTimeMins() {
        return travelTimeMins;
    }

    public int getTravelTimeMinsNoTraffic() {
        return travelTimeMinsNoTraffic;
    }
}

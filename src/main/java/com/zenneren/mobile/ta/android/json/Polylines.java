/*
 * Serializable holder for an array of Point and a display string.
 */
package com.zenneren.mobile.ta.android.json;

import java.io.Serializable;

public class Polylines implements Serializable {

    /**
     * Null until set. getPoints returns this same array, so writing into it changes this object.
     */
    private Point[] points;
    private String display;

    public Point[] getPoints() {
        return points;
    }

    public void setPoints(Point[] points) {
        this.points = points;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }
}

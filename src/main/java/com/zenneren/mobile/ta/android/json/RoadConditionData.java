/*
 * Carries the drawing data for one road-condition line: an encoded polyline, its color and a
 * location text. Each has an unchecked getter and setter.
 */
package com.zenneren.mobile.ta.android.json;

public class RoadConditionData {

    private String EncodedPolyline;
    private String Color;
    /**
     * Left null when never set; no default is supplied.
     */
    private String LocationDescription;

    public String getLocationDescription() {
        return LocationDescription;
    }

    public void setLocationDescription(String locationDescription) {
        LocationDescription = locationDescription;
    }

    /**
     * @return the encodedPolyline
     */
    public String getEncodedPolyline()
    {
        return EncodedPolyline;
    }

    /**
     * @param encodedPolyline the encodedPolyline to set
     */
    public void setEncodedPolyline(String encodedPolyline) {
        this.EncodedPolyline = encodedPolyline;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

}

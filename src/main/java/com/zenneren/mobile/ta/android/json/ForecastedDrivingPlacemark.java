/*
 * Describes one forecast road segment read by Gson: the roadway, its condition, the reason, the
 * time frame and the data for drawing its line. Each key must match its capitalized field name.
 */
package com.zenneren.mobile.ta.android.json;

public class ForecastedDrivingPlacemark {

    private String Roadway;
    private String RoadCondition;
    private String ForecastReason;
    private String TimeFrame;
    /**
     * Stored as the raw string from the JSON; nothing in this class decodes it.
     */
    private String Polyline;
    private String Color;
    /**
     * A double, unlike the int widths in EventData, so a fractional width such as 2.5 is kept. A
     * missing key gives 0.
     */
    private double Width;
    private String Id;

    public String getRoadway() {
        return Roadway;
    }

    public void setRoadway(String roadway) {
        Roadway = roadway;
    }

    public String getRoadCondition() {
        return RoadCondition;
    }

    public void setRoadCondition(String roadCondition) {
        RoadCondition = roadCondition;
    }

    public String getForecastReason() {
        return ForecastReason;
    }

    public void setForecastReason(String forecastReason) {
        ForecastReason = forecastReason;
    }

    public String getTimeFrame() {
        return TimeFrame;
    }

    public void setTimeFrame(String timeFrame) {
        TimeFrame = timeFrame;
    }

    public String getPolyline() {
        return Polyline;
    }

    public void setPolyline(String polyline) {
        Polyline = polyline;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    public double getWidth() {
        return Width;
    }

    public void setWidth(double width) {
        Width = width;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }
}

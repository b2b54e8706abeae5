/*
 * Holds one truck ramp entry parsed from JSON by Gson, with grade and elevation figures kept as
 * strings and coordinates as doubles. Latitude, longitude, description and comment accept either a
 * capitalized or a lowercase key. The other fields match only their exact field names under Gson's
 * default naming. The overlap flags and marker detail text are extra state with their own setters.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class TruckRamp {

    /**
     * Primitive int, so a missing Id key leaves 0 rather than null, and that cannot be told apart
     * from an explicit 0.
     */
    private int Id;
    private String Name;
    private String Roadway;
    /**
     * SteepGrade, MaxGrade and MaxElevation stay as received text, so any numeric comparison needs
     * a parse that copes with null or non-numeric values.
     */
    private String SteepGrade;
    private String MaxGrade;
    private String MaxElevation;
    @SerializedName(alternate = {"latitude"}, value = "Latitude")
    private double Latitude;
    @SerializedName(alternate = {"longitude"}, value = "Longitude")
    private double Longitude;
    /**
     * When a JSON object carries both Description and description, Gson keeps whichever of the two
     * it processes last. The same holds for the other annotated fields.
     */
    @SerializedName(alternate = {"description"}, value = "Description")
    private String Description;

    private boolean isOverLapped = false;
    private boolean isVisibleByOverLapped = false;
    @SerializedName(alternate = {"comment"}, value = "Comment")
    private String Comment;
    private String markerDetailData;

    public boolean isVisibleByOverLapped() {
        return isVisibleByOverLapped;
    }

    public void setVisibleByOverLapped(boolean visibleByOverLapped) {
        isVisibleByOverLapped = visibleByOverLapped;
    }
    public boolean isOverLapped() {
        return isOverLapped;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getRoadway() {
        return Roadway;
    }

    public void setRoadway(String roadway) {
        Roadway = roadway;
    }

    public String getSteepGrade() {
        return SteepGrade;
    }

    public void setSteepGrade(String steepGrade) {
        SteepGrade = steepGrade;
    }

    public String getMaxGrade() {
        return MaxGrade;
    }

    public void setMaxGrade(String maxGrade) {
        MaxGrade = maxGrade;
    }

    public String getMaxElevation() {
        return MaxElevation;
    }

    public void setMaxElevation(String maxElevation) {
        MaxElevation = maxElevation;
    }


    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setOverLapped(boolean overLapped) {
        isOverLapped = overLapped;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }
    public String getMarkerDetailData() {
        return markerDetailData;
    }

    public void setMarkerDetailData(String markerDetailData) {
        this.markerDetailData = markerDetailData;
    }
}

/*
 * Holds one weight or height restriction record that Gson parses from JSON. The record has roadway
 * event data, bridge details, two coordinate pairs, and detour and encoded polyline drawing data.
 * Gson fills the private fields by reflection, matching keys by field name except where
 * @SerializedName gives a name and alternate, and the accessors only expose the fields to other
 * code. Unlike WeatherWarning and WelcomeCenters the class is not Serializable, so Java
 * serialization rejects its instances.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class WeightRestriction {
    private String ID;
    private String Organization;
    private String RoadwayName;
    private String DirectionOfTravel;
    private String Description;
    private String LanesAffected;
    private String EventType;
    /**
     * Reported, LastUpdated and StartDate are primitive longs and read 0 when the key is absent.
     * PlannedEndDate is boxed and stays null, so a missing end date can be told apart from 0.
     */
    private long Reported;
    private long LastUpdated;
    private long StartDate;
    private Long PlannedEndDate;
    /**
     * Reads "Latitude" or "latitude". An absent or null value leaves 0.0, which looks the same as
     * a real zero coordinate.
     */
    @SerializedName( value = "Latitude", alternate = "latitude" )
    private double Latitude;
    @SerializedName( value = "Longitude", alternate = "longitude" )
    private double Longitude;
    private double LatitudeSecondary;
    private double LongitudeSecondary;
    /**
     * Gson maps this field to the "IsFullClosure" key by its name. The accessor names
     * isFullClosure and setFullClosure have no effect on the JSON key.
     */
    private boolean IsFullClosure;
    private String ClosureType;
    private String DetourInstructions;
    private String DetourPolyline;
    private String DetourColor;
    /**
     * The widths are ints, so a missing key gives 0, and a fractional or non-numeric value makes
     * Gson throw a JsonSyntaxException.
     */
    private int DetourWidth;
    private String Recurrence;
    /**
     * The encoded polyline is kept as the exact string the feed sends, and nothing here decodes
     * it.
     */
    private String EncodedPolyline;
    private String EncodedColor;
    private int EncodedWidth;
    private String Comment;
    /**
     * markerDetailData and the two overlap flags are not transient, so Gson reads them from JSON
     * and writes them back along with the feed fields.
     */
    private String markerDetailData;
    private boolean isOverLapped=false;
    private boolean isVisibleByOverLapped=false;
    /**
     * Named like the class, which Java allows. As an int it rejects non-integer JSON values, while
     * the two height fields that follow keep their values as text.
     */
    private int WeightRestriction;
    private String HeightUnderRestrictions;
    private String HeightRestriction;
    private String BridgeId;
    private String Crosses;
    private String Carries;

    public String getCarries() {
        return Carries;
    }

    public void setCarries(String value) {
        Carries = value;
    }

    public String getBridgeId() {
        return BridgeId;
    }

    public void setBridgeId(String value) {
        BridgeId = value;
    }

    public String getCrosses() {
        return Crosses;
    }

    public void setCrosses(String value) {
        Crosses = value;
    }

    public int getWeightRestriction() {
        return WeightRestriction;
    }

    public void setWeightRestriction(int value) {
        WeightRestriction = value;
    }

    public String getHeightUnderRestrictions() {
        return HeightUnderRestrictions;
    }

    public void setHeightUnderRestrictions(String value) {
        HeightUnderRestrictions = value;
    }

    public String getHeightRestriction() {
        return HeightRestriction;
    }

    public void setHeightRestriction(String value) {
        HeightRestriction = value;
    }

    public boolean isVisibleByOverLapped() {
        return isVisibleByOverLapped;
    }

    public void setVisibleByOverLapped(boolean visibleByOverLapped) {
        this.isVisibleByOverLapped = visibleByOverLapped;
    }

    public String getID ( ) {
         return ID;
    }
    public void setID ( String value ) {
         ID = value;
    }

    public String getOrganization ( ) {
         return Organization;
    }
    public void setOrganization ( String value ) {
         Organization = value;
    }

    public String getRoadwayName ( ) {
         return RoadwayName;
    }
    public void setRoadwayName ( String value ) {
         RoadwayName = value;
    }

    public String getDirectionOfTravel ( ) {
         return DirectionOfTravel;
    }
    public void setDirectionOfTravel ( String value ) {
         DirectionOfTravel = value;
    }

    public String getDescription ( ) {
         return Description;
    }
    public void setDescription ( String value ) {
         Description = value;
    }

    public String getLanesAffected ( ) {
         return LanesAffected;
    }
    public void setLanesAffected ( String value ) {
         LanesAffected = value;
    }

    public String getEventType ( ) {
         return EventType;
    }
    public void setEventType ( String value ) {
         EventType = value;
    }

    public long getReported ( ) {
         return Reported;
    }
    public void setReported ( long value ) {
         Reported = value;
    }

    public long getLastUpdated ( ) {
         return LastUpdated;
    }
    public void setLastUpdated ( long value ) {
         LastUpdated = value;
    }

    public long getStartDate ( ) {
         return StartDate;
    }
    public void setStartDate ( long value ) {
         StartDate = value;
    }

    /**
     * May return null, and unboxing the result straight into a long then throws a
     * NullPointerException.
     */
    public Long getPlannedEndDate ( ) {
         return PlannedEndDate;
    }
    public void setPlannedEndDate ( Long value ) {
         PlannedEndDate = value;
    }

    public double getLatitude ( ) {
         return Latitude;
    }
    public void setLatitude ( double value ) {
         Latitude = value;
    }

    public double getLongitude ( ) {
         return Longitude;
    }
    public void setLongitude ( double value ) {
         Longitude = value;
    }

    public double getLatitudeSecondary ( ) {
         return LatitudeSecondary;
    }
    public void setLatitudeSecondary ( double value ) {
         LatitudeSecondary = value;
    }

    public double getLongitudeSecondary ( ) {
         return LongitudeSecondary;
    }
    public void setLongitudeSecondary ( double value ) {
         LongitudeSecondary = value;
    }

    public boolean isFullClosure ( ) {
         return IsFullClosure;
    }
    public void setFullClosure ( boolean value ) {
         IsFullClosure = value;
    }

    public boolean isOverLapped() {
        return isOverLapped;
    }

    public void setOverLapped(boolean overLapped) {
        isOverLapped = overLapped;
    }

    public String getClosureType ( ) {
         return ClosureType;
    }
    public void setClosureType ( String value ) {
         ClosureType = value;
    }

    public String getDetourInstructions ( ) {
         return DetourInstructions;
    }
    public void setDetourInstructions ( String value ) {
         DetourInstructions = value;
    }

    public String getDetourPolyline ( ) {
         return DetourPolyline;
    }
    public void setDetourPolyline ( String value ) {
         DetourPolyline = value;
    }

    public String getDetourColor ( ) {
         return DetourColor;
    }
    public void setDetourColor ( String value ) {
         DetourColor = value;
    }

    public int getDetourWidth ( ) {
         return DetourWidth;
    }
    public void setDetourWidth ( int value ) {
         DetourWidth = value;
    }

    public String getRecurrence ( ) {
         return Recurrence;
    }
    public void setRecurrence ( String value ) {
         Recurrence = value;
    }

    public String getEncodedPolyline ( ) {
         return EncodedPolyline;
    }
    public void setEncodedPolyline ( String value ) {
         EncodedPolyline = value;
    }

    public String getEncodedColor ( ) {
         return EncodedColor;
    }
    public void setEncodedColor ( String value ) {
         EncodedColor = value;
    }

    public int getEncodedWidth ( ) {
         return EncodedWidth;
    }
    public void setEncodedWidth ( int value ) {
         EncodedWidth = value;
    }

    public String getComment ( ) {
         return Comment;
    }
    public void setComment ( String value ) {
         Comment = value;
    }

    public String getMarkerDetailData() {
        return markerDetailData;
    }

    public void setMarkerDetailData(String markerDetailData) {
        this.markerDetailData = markerDetailData;
    }
}

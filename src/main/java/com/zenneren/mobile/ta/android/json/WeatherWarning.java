/*
 * Carries one weather warning that Gson parses from JSON, filling the fields by reflection and
 * matching keys by field name or @SerializedName. The accessors are plain field reads and writes
 * for other code. Implementing Serializable lets whole instances, including the overlap, played
 * and marker state, pass through Java serialization.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding, removing
 * or retyping a field makes instances serialized before the change fail to deserialize.
 */
public class WeatherWarning implements Serializable{
private String Id;
private String City;
private String Type;
private String Priority;
private String Region;
private String Url;
private String Description;
/**
 * Primitive long, so a missing or null "TimeStamp" key leaves 0.
 */
private long TimeStamp;
@SerializedName( value = "Latitude", alternate = "latitude" )
private double Latitude;
@SerializedName( value = "Longitude", alternate = "longitude" )
private double Longitude;
/**
 * The polygon is kept as the raw string from "Polygon" or "polygon". Nothing here parses it, and
 * it stays null when absent.
 */
@SerializedName( value = "Polygon", alternate = "polygon" )
private String Polygon;
/**
 * The explicit false matches the default. Gson builds instances through the implicit no-argument
 * constructor, so these initializers run before any JSON values overwrite them.
 */
private boolean isOverLapped=false;
private boolean isVisibleByOverLapped=false;

private boolean isPlayed;
private long playedTimestamp;
private String markerDetailData;

    public boolean isOverLapped() {
        return isOverLapped;
    }

    public void setOverLapped(boolean overLapped) {
        isOverLapped = overLapped;
    }

    public boolean isVisibleByOverLapped() {
        return isVisibleByOverLapped;
    }

    public void setVisibleByOverLapped(boolean visibleByOverLapped) {
        isVisibleByOverLapped = visibleByOverLapped;
    }

    public boolean isPlayed() {
    return isPlayed;
}

public void setPlayed(boolean played) {
    isPlayed = played;
}

public long getPlayedTimestamp() {
    return playedTimestamp;
}

public void setPlayedTimestamp(long playedTimestamp) {
    this.playedTimestamp = playedTimestamp;
}

public String getId ( ) {
         return Id;
    }
public void setId ( String value ) {
         Id = value;
    }

public String getCity ( ) {
         return City;
    }
public void setCity ( String value ) {
         City = value;
    }

public String getType ( ) {
         return Type;
    }
public void setType ( String value ) {
         Type = value;
    }

public String getPriority ( ) {
         return Priority;
    }
public void setPriority ( String value ) {
         Priority = value;
    }

public String getRegion ( ) {
         return Region;
    }
public void setRegion ( String value ) {
         Region = value;
    }

public String getUrl ( ) {
         return Url;
    }
public void setUrl ( String value ) {
         Url = value;
    }

public String getDescription ( ) {
         return Description;
    }
public void setDescription ( String value ) {
         Description = value;
    }

public long getTimeStamp ( ) {
         return TimeStamp;
    }
public void setTimeStamp ( long value ) {
         TimeStamp = value;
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

public String getPolygon ( ) {
         return Polygon;
    }
public void setPolygon ( String value ) {
         Polygon = value;
    }
    public String getMarkerDetailData() {
        return markerDetailData;
    }

    public void setMarkerDetailData(String markerDetailData) {
        this.markerDetailData = markerDetailData;
    }
}

/*
 * Holds one record that Gson parses from a JSON feed, with station readings, roadway event fields
 * and per-item display state in one flat class. Gson sets the private fields directly by
 * reflection. It matches each JSON key to a field name, or to a @SerializedName value or
 * alternate, and never calls the accessors, which only give other code plain read and write
 * access. Several readings exist twice under different keys, such as "RelativeHumidity" and
 * "Relative Humidity", so which field gets filled depends on the key the feed sends. Absent keys
 * leave object fields null and primitives at zero or false.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WeatherStation{

/**
 * Reading accepts "ID" or "Id", and Gson writes "ID" when serializing. If one JSON object carries
 * both keys, the one Gson reads last wins.
 */
@SerializedName( value = "ID", alternate = "Id" )
private String ID;
/**
 * A missing or JSON-null latitude leaves this primitive at 0.0, so a real 0.0 cannot be told apart
 * from no value. Longitude behaves the same way.
 */
@SerializedName( value = "Latitude", alternate = "latitude" )
private double Latitude;
@SerializedName( value = "Longitude", alternate = "longitude" )
private double Longitude;
private String StationName;
private String AirTemperature;
private String RelativeHumidity;
private String Rain;
private String Dewpoint;
private String Wind;
private String WindGust;
/**
 * Filled as raw text from the "Last Updated" key, separate from the Long LastUpdated field, which
 * Gson matches to "LastUpdated". Outside Gson, only setLastUpdated(String) writes it, and no
 * accessor here returns it.
 */
@SerializedName("Last Updated")
private String lastUpdated;
/**
 * These fields are not transient, so Gson also reads isPlayed and playedTimestamp from the JSON
 * and writes them back when serializing. The same holds for isOverLapped, isVisibleByOverLapped
 * and markerDetailData.
 */
private boolean isPlayed;
private long playedTimestamp;
/**
 * Boxed, so an absent timestamp stays null, and unboxing getLastUpdated() into a long then throws
 * a NullPointerException. StartDate, by contrast, is a primitive that falls back to 0.
 */
private Long LastUpdated;
private String Member;
private boolean isOverLapped;
private String DirectionOfTravel;
private String Description;
private long StartDate;
private String EventType;
private String Organization;
private String RoadwayName;
private String Type;
/**
 * Reads "Air Temp" or "Air Temperature" with a space. The unspaced "AirTemperature" key fills the
 * separate AirTemperature field instead.
 */
@SerializedName( value="Air Temp" ,alternate="Air Temperature" )
private String AirTemp;
@SerializedName( value="Surface Temp" ,alternate="Surface Temperature" )
private String SurfaceTemperature;
@SerializedName( "Surface Status" )
private String SurfaceStatus;
/**
 * Keeps the raw text of the "Precip (Yes/No)" key. Precipitation below is filled from its own
 * "Precipitation" key.
 */
@SerializedName( "Precip (Yes/No)" )
private String Precip;
@SerializedName( "Surface Friction" )
private String SurfaceFriction;
private String Visibility;
@SerializedName( "Wind Speed (avg)" )
private String WindSpeedavg;
@SerializedName( "Wind Speed (gust)" )
private String WindSpeedgust;
@SerializedName( "Dewpoint Temp" )
private String DewpointTemp;
@SerializedName( "Atmospheric Pressure" )
private String AtmosphericPressure;
@SerializedName( "Wind Direction (avg)" )
private String WindDirectionavg;
@SerializedName( "Wind Direction (gust)" )
private String WindDirectiongust;
@SerializedName( "Precip Rate" )
private String PrecipRate;
private String Precipitation;
@SerializedName( "Precip One Hour" )
private String PrecipOneHour;
@SerializedName( "Precip Three Hours" )
private String PrecipThreeHour;
@SerializedName( "Precip Six Hours" )
private String PrecipSixHour;
@SerializedName( "Precip Twelve Hours" )
private String PrecipTwelveHour;
@SerializedName( "Precip 24 Hours" )
private String Precip24Hour;
@SerializedName( "Sub-Surface Temp" )
private String SubSurfaceTemperature;
@SerializedName( "Wind Direction" )
private String WindDirection;
/**
 * Second humidity field: "Relative Humidity" fills this one, while "RelativeHumidity" fills the
 * RelativeHumidity field that getRelativeHumidity() returns. No accessor here returns this field.
 */
@SerializedName("Relative Humidity")
private String relativeHumidity;
@SerializedName( value="TabularLink" ,alternate="tabularLink" )
private String TabularLink;
private String markerDetailData;

public String getID ( ) {
         return ID;
    }
public void setID ( String value ) {
         ID = value;
    }

public double getLatitude ( ) {
         return Latitude;
    }
public void setLatitude (double value ) {
         Latitude = value;
    }

public double getLongitude ( ) {
         return Longitude;
    }
public void setLongitude ( double value ) {
         Longitude = value;
    }

public String getStationName ( ) {
         return StationName;
    }
public void setStationName ( String value ) {
         StationName = value;
    }

public String getAirTemperature ( ) {
         return AirTemperature;
    }
public void setAirTemperature ( String value ) {
         AirTemperature = value;
    }

public String getRelativeHumidity ( ) {
         return RelativeHumidity;
    }
public void setRelativeHumidity ( String value ) {
         RelativeHumidity = value;
    }

public String getRain ( ) {
         return Rain;
    }
public void setRain ( String value ) {
         Rain = value;
    }

public String getDewpoint ( ) {
         return Dewpoint;
    }
public void setDewpoint ( String value ) {
         Dewpoint = value;
    }

public String getWind ( ) {
         return Wind;
    }
public void setWind ( String value ) {
         Wind = value;
    }

public String getWindGust ( ) {
         return WindGust;
    }
public void setWindGust ( String value ) {
         WindGust = value;
    }

/**
 * Returns the boxed numeric timestamp, not the "Last Updated" string, and may be null.
 */
public Long getLastUpdated ( ) {
         return LastUpdated;
    }
public void setLastUpdated ( Long value ) {
         LastUpdated = value;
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

public String getMember ( ) {
         return Member;
    }
public void setMember ( String value ) {
         Member = value;
    }

public boolean isOverLapped() {
    return isOverLapped;
}

public void setOverLapped(boolean overLapped) {
    isOverLapped = overLapped;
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

public long getStartDate ( ) {
         return StartDate;
    }
public void setStartDate ( long value ) {
         StartDate = value;
    }

public String getEventType ( ) {
         return EventType;
    }
public void setEventType ( String value ) {
         EventType = value;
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

public String getType ( ) {
         return Type;
    }
public void setType ( String value ) {
         Type = value;
    }

public String getAirTemp ( ) {
         return AirTemp;
    }
public void setAirTemp ( String value ) {
         AirTemp = value;
    }

public String getSurfaceStatus ( ) {
         return SurfaceStatus;
    }
public void setSurfaceStatus ( String value ) {
         SurfaceStatus = value;
    }

public String getPrecip ( ) {
         return Precip;
    }
public void setPrecip ( String value ) {
         Precip = value;
    }

public String getSurfaceFriction ( ) {
         return SurfaceFriction;
    }
public void setSurfaceFriction ( String value ) {
         SurfaceFriction = value;
    }

public String getVisibility ( ) {
         return Visibility;
    }
public void setVisibility ( String value ) {
         Visibility = value;
    }

public String getWindSpeedavg ( ) {
         return WindSpeedavg;
    }
public void setWindSpeedavg ( String value ) {
         WindSpeedavg = value;
    }

public String getWindSpeedgust ( ) {
         return WindSpeedgust;
    }
public void setWindSpeedgust ( String value ) {
         WindSpeedgust = value;
    }

    /**
     * Overload of setLastUpdated(Long) that writes the string field instead. A bare null argument
     * matches both overloads, so it needs a cast to compile.
     */
    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }
public String getDewpointTemp ( ) {
         return DewpointTemp;
    }
public void setDewpointTemp ( String value ) {
         DewpointTemp = value;
    }

public String getSurfaceTemperature ( ) {
         return SurfaceTemperature;
    }
public void setSurfaceTemperature ( String value ) {
         SurfaceTemperature = value;
    }

public String getAtmosphericPressure ( ) {
         return AtmosphericPressure;
    }
public void setAtmosphericPressure ( String value ) {
         AtmosphericPressure = value;
    }

public String getWindDirectionavg ( ) {
         return WindDirectionavg;
    }
public void setWindDirectionavg ( String value ) {
         WindDirectionavg = value;
    }

public String getWindDirectiongust ( ) {
         return WindDirectiongust;
    }
public void setWindDirectiongust ( String value ) {
         WindDirectiongust = value;
    }

public String getPrecipRate ( ) {
         return PrecipRate;
    }
public void setPrecipRate ( String value ) {
         PrecipRate = value;
    }

public String getPrecipitation ( ) {
         return Precipitation;
    }
public void setPrecipitation ( String value ) {
         Precipitation = value;
    }

public String getPrecipOneHour ( ) {
         return PrecipOneHour;
    }
public void setPrecipOneHour ( String value ) {
         PrecipOneHour = value;
    }

public String getPrecipThreeHour ( ) {
         return PrecipThreeHour;
    }
public void setPrecipThreeHour ( String value ) {
         PrecipThreeHour = value;
    }

public String getPrecipSixHour ( ) {
         return PrecipSixHour;
    }
public void setPrecipSixHour ( String value ) {
         PrecipSixHour = value;
    }

public String getPrecipTwelveHour ( ) {
         return PrecipTwelveHour;
    }
public void setPrecipTwelveHour ( String value ) {
         PrecipTwelveHour = value;
    }

public String getPrecip24Hour ( ) {
         return Precip24Hour;
    }
public void setPrecip24Hour ( String value ) {
         Precip24Hour = value;
    }

/**
 * Nested list read from the "Views" key, with each element mapped by Gson to a
 * GroupedWeatherStation. It stays null when the key is absent. The getter hands back the same list
 * instance, so changes made to it show up in this object.
 */
private ArrayList<GroupedWeatherStation> Views;
public ArrayList<GroupedWeatherStation> getViews ( ) {
  return Views;
}
public void setViews ( ArrayList<GroupedWeatherStation> views) {
  Views = views;
}

public String getSubSurfaceTemperature ( ) {
         return SubSurfaceTemperature;
    }
public void setSubSurfaceTemperature ( String value ) {
         SubSurfaceTemperature = value;
    }

public String getWindDirection ( ) {
         return WindDirection;
    }
public void setWindDirection ( String value ) {
         WindDirection = value;
    }

public String getTabularLink ( ) {
   return TabularLink;
}
public void setTabularLink ( String value ) {
  this.TabularLink = value;
}

public boolean isVisibleByOverLapped() {
    return isVisibleByOverLapped;
}

public void setVisibleByOverLapped(boolean visibleByOverLapped) {
    isVisibleByOverLapped = visibleByOverLapped;
}

/**
 * Declared after its accessors, which Java allows. It starts false and, like the other state
 * flags, Gson fills it when the JSON carries an "isVisibleByOverLapped" key.
 */
private boolean isVisibleByOverLapped;

public String getMarkerDetailData() {
    return markerDetailData;
}

public void setMarkerDetailData(String markerDetailData) {
    this.markerDetailData = markerDetailData;
}
}

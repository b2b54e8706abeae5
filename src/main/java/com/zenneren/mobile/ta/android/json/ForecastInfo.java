/*
 * Holds one forecast entry read from JSON by Gson. Every field except Issued is a string that its
 * getter returns unchanged, and it is null when the key is missing. No field has a SerializedName
 * annotation, so each key must match its field name exactly, capitals included.
 */
package com.zenneren.mobile.ta.android.json;

public class ForecastInfo {
    /**
     * A primitive long, so a missing "Issued" key yields 0. Nothing in this class interprets the
     * number.
     */
    private long Issued;
    private String ForecastPeriod;
    private String Forecast;
    private String PeriodOfCoverage;
    private String Wind;
    /**
     * Starts lower-case, unlike the fields around it, so the JSON key must be "weatherVisibility".
     * A capitalized "WeatherVisibility" key would be ignored.
     */
    private String weatherVisibility;
    private String TextSummary;
    private String Location;
    private String Type;
    private String Name;
    private String Category;
    private String Status;

    public String getPeriodOfCoverage() {
        return PeriodOfCoverage;
    }

    public void setPeriodOfCoverage(String periodOfCoverage) {
        PeriodOfCoverage = periodOfCoverage;
    }

    public String getWind() {
        return Wind;
    }

    public void setWind(String wind) {
        Wind = wind;
    }

    public String getWeatherVisibility() {
        return weatherVisibility;
    }

    public void setWeatherVisibility(String weatherVisibility) {
        this.weatherVisibility = weatherVisibility;
    }

    public long getIssued() {
        return Issued;
    }

    public void setIssued(long issued) {
        Issued = issued;
    }

    public String getForecastPeriod() {
        return ForecastPeriod;
    }

    public void setForecastPeriod(String forecastPeriod) {
        ForecastPeriod = forecastPeriod;
    }

    public String getForecast() {
        return Forecast;
    }

    public void setForecast(String forecast) {
        Forecast = forecast;
    }

    public String getTextSummary() {
        return TextSummary;
    }

    public void setTextSummary(String textSummary) {
        TextSummary = textSummary;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}

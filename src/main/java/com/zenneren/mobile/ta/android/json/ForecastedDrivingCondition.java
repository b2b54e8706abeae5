/*
 * Groups a titled set of forecast road placemarks read by Gson. Placemarks is null when its key is
 * absent, and the getter returns the stored list rather than a copy.
 */
package com.zenneren.mobile.ta.android.json;

import java.util.ArrayList;

public class ForecastedDrivingCondition {
    private String Id;
    private String Title;
    private ArrayList<ForecastedDrivingPlacemark> Placemarks;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public ArrayList<ForecastedDrivingPlacemark> getPlacemarks() {
        return Placemarks;
    }

    public void setPlacemarks(ArrayList<ForecastedDrivingPlacemark> placemarks) {
        Placemarks = placemarks;
    }
}

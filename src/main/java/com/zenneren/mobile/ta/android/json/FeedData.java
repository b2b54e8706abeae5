/*
 * Feed item read from JSON, holding an id, a member string and coordinates.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class FeedData {

    /**
     * Any of ID, Id or id fills this field, and the coordinates match either capital or lower
     * case. Member has no alternate names, so only that exact key fills it.
     */
    @SerializedName(value = "ID", alternate = {"Id", "id"})
    private String ID;
    private String Member;
    @SerializedName(value = "Latitude", alternate = "latitude")
    private double Latitude;
    @SerializedName(value = "Longitude", alternate = "longitude")
    private double Longitude;

    public String getID() {
        return ID;
    }

    public String getMember() {
        return Member;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }
}

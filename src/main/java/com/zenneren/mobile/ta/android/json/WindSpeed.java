/*
 * Wraps a single wind speed text value that Gson reads from the "Wind Speed" key of a JSON object.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class WindSpeed {
    @SerializedName( "Wind Speed" )
    private String WindSpeed;
    public String getWindSpeed ( ) {
        return WindSpeed;
    }
    public void setWindSpeed ( String value ) {
        WindSpeed = value;
    }
}

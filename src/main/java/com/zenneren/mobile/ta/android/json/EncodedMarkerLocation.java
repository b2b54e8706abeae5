/*
 * Wraps a single Name string that Gson reads from JSON.
 */
package com.zenneren.mobile.ta.android.json;

public class EncodedMarkerLocation {
    private String Name;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}

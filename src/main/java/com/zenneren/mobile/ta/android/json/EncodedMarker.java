/*
 * Wraps a single EncodedMarkerLocation held in the capitalized field Location.
 */
package com.zenneren.mobile.ta.android.json;

public class EncodedMarker {

    private EncodedMarkerLocation Location;

    public EncodedMarkerLocation getLocation() {
        return Location;
    }
}

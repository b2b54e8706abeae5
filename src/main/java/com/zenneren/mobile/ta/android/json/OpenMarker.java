/*
 * Names one marker by its layer id and its marker id, both read-only strings.
 */
package com.zenneren.mobile.ta.android.json;

public class OpenMarker {

    private String layer_id;
    private String marker_id;

    public String getLayerId() {
        return layer_id;
    }

    public String getMarkerId() {
        return marker_id;
    }
}

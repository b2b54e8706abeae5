/*
 * Pairs a layer name with its feature detail; the name has a setter, so it can be assigned after
 * parsing.
 */
package com.zenneren.mobile.ta.android.json.config;

public class LayerFeature {
    private String layerName;
    private LayerFeatureDetail detail;

    public String getLayerName() {
        return layerName;
    }

    public void setLayerName(String layerName) {
        this.layerName = layerName;
    }

    public LayerFeatureDetail getDetail() {
        return detail;
    }
}

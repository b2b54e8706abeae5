/*
 * Adds a map layer to a style only when no layer with its id is present, placing it below or above
 * a named layer, or at the top when that id is null.
 */
package com.mapbox.navigation.ui.internal.utils;

import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.Layer;

public final class MapUtils {
    private MapUtils() {
    }

    public static void addLayerToMap(Style style, Layer layer, String belowLayerId) {
        // Checking by id keeps repeated calls from adding the same layer twice.
        if (layer == null || style.getLayer(layer.getId()) == null) {
            if (belowLayerId == null) {
                style.addLayer(layer);
            } else {
                style.addLayerBelow(layer, belowLayerId);
            }
        }
    }

    public static void addLayerToMapAbove(Style style, Layer layer, String aboveLayerId) {
        if (layer == null || style.getLayer(layer.getId()) == null) {
            if (aboveLayerId == null) {
                style.addLayer(layer);
            } else {
                style.addLayerAbove(layer, aboveLayerId);
            }
        }
    }
}

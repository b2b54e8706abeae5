// Stand-in for the Mapbox Maps SDK's Style (stubs/, see README): a loaded style's layers, kept in order; the stand-in draws none of them.
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.style.layers.Layer;

import java.util.ArrayList;
import java.util.List;

public class Style {
    public static final String MAPBOX_STREETS = "mapbox://styles/mapbox/streets-v11";

    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }

    private final List<Layer> layers = new ArrayList<>();

    Style() {
    }

    public Layer getLayer(String layerId) {
        for (Layer layer : layers) {
            if (layer.getId().equals(layerId)) {
                return layer;
            }
        }
        return null;
    }

    public void addLayer(Layer layer) {
        layers.add(layer);
    }

    public void addLayerBelow(Layer layer, String below) {
        layers.add(indexOf(below), layer);
    }

    public void addLayerAbove(Layer layer, String above) {
        layers.add(indexOf(above) + 1, layer);
    }

    private int indexOf(String layerId) {
        Layer layer = getLayer(layerId);
        if (layer == null) {
            throw new IllegalArgumentException("No layer " + layerId + " in the style");
        }
        return layers.indexOf(layer);
    }
}

// Stand-in for the Mapbox Maps SDK's Layer (stubs/, see README): a style layer, known by its id.
package com.mapbox.mapboxsdk.style.layers;

public abstract class Layer {
    public abstract String getId();
}

// Stand-in for the Mapbox Maps SDK's OnMapReadyCallback (stubs/, see README).
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {
    void onMapReady(MapboxMap mapboxMap);
}

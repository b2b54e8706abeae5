// Stand-in for Android Maps Extensions' OnMapReadyCallback (stubs/, see README).
package com.androidmapsextensions;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}

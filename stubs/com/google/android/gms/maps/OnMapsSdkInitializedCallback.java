// Stand-in for Google Maps SDK's OnMapsSdkInitializedCallback (stubs/, see README).
package com.google.android.gms.maps;

public interface OnMapsSdkInitializedCallback {
    void onMapsSdkInitialized(MapsInitializer.Renderer renderer);
}

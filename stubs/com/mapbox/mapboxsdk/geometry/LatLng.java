// Stand-in for the Mapbox Maps SDK's LatLng (stubs/, see README): a latitude / longitude pair.
package com.mapbox.mapboxsdk.geometry;

public final class LatLng {
    private final double latitude;
    private final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}

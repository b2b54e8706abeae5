// Stand-in for Google Maps SDK's CameraUpdateFactory (stubs/, see README): makes camera changes.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(p -> cameraPosition);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(p -> new CameraPosition(latLng, p.camera.zoom, p.camera.tilt, p.camera.bearing));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(p -> new CameraPosition(latLng, zoom, p.camera.tilt, p.camera.bearing));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        // Unlike the Maps SDK, which throws when the map has no size yet, this always computes a
        // camera; sizes below one pixel count as one in fit.
        return new CameraUpdate(p -> fit(bounds, p.width - p.padding[0] - p.padding[2] - 2 * padding,
                p.height - p.padding[1] - p.padding[3] - 2 * padding, p.density));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate(p -> fit(bounds, width - 2 * padding, height - 2 * padding, p.density));
    }

    private static CameraPosition fit(LatLngBounds bounds, int width, int height, float density) {
        double west = Projection.worldX(bounds.southwest.longitude);
        double east = Projection.worldX(bounds.northeast.longitude);
        if (east < west) {
            east += 1.0;
        }
        double north = Projection.worldY(bounds.northeast.latitude);
        double south = Projection.worldY(bounds.southwest.latitude);
        double scale = Math.min(Math.max(width, 1) / Math.max(east - west, 1e-9), Math.max(height, 1) / Math.max(south - north, 1e-9));
        float zoom = (float) (Math.log(scale / (256.0 * density)) / Math.log(2));
        return new CameraPosition(Projection.fromWorld(((west + east) / 2) % 1.0, (north + south) / 2), zoom, 0f, 0f);
    }
}

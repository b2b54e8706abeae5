// Stand-in for the Mapbox Maps SDK's CameraUpdate (stubs/, see README): a camera fitting bounds in a view with padding, which places points on the screen (Mercator).
package com.mapbox.mapboxsdk.camera;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

public final class CameraUpdate {
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.bounds = bounds;
        this.padding = padding;
    }

    public PointF toScreen(LatLng point, int width, int height) {
        double west = bounds.getLonWest();
        double east = bounds.getLonEast();
        double north = y(bounds.getLatNorth());
        double south = y(bounds.getLatSouth());
        double scale = Math.min(Math.max(width - 2 * padding, 1) / Math.max(east - west, 1e-9),
                Math.max(height - 2 * padding, 1) / Math.max(north - south, 1e-9));
        return new PointF((float) (width / 2.0 + (point.getLongitude() - (west + east) / 2) * scale),
                (float) (height / 2.0 - (y(point.getLatitude()) - (north + south) / 2) * scale));
    }

    private static double y(double latitude) {
        return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2)));
    }
}

// Stand-in for Google Maps SDK's Projection (stubs/, see README): Web Mercator between the map's view and the earth.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    final CameraPosition camera;
    final int width;
    final int height;
    final int[] padding;
    final float density;

    public Projection(CameraPosition camera, int width, int height, int[] padding, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.density = density;
    }

    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng fromWorld(double x, double y) {
        return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y) * 2 * Math.PI)) - Math.PI / 2), x * 360.0 - 180.0);
    }

    public double worldSize() {
        return 256.0 * density * Math.pow(2, camera.zoom);
    }

    float centerX() {
        return padding[0] + (width - padding[0] - padding[2]) / 2f;
    }

    float centerY() {
        return padding[1] + (height - padding[1] - padding[3]) / 2f;
    }

    /**
     * Tilt is ignored here and in fromScreenLocation and getVisibleRegion, so the map is projected
     * as if seen from straight above, unlike the Maps SDK.
     */
    public Point toScreenLocation(LatLng location) {
        double size = worldSize();
        double dx = (worldX(location.longitude) - worldX(camera.target.longitude)) * size;
        double dy = (worldY(location.latitude) - worldY(camera.target.latitude)) * size;
        if (dx > size / 2) {
            dx -= size;
        } else if (dx < -size / 2) {
            dx += size;
        }
        double b = Math.toRadians(camera.bearing);
        return new Point((int) Math.round(centerX() + dx * Math.cos(b) + dy * Math.sin(b)),
                (int) Math.round(centerY() - dx * Math.sin(b) + dy * Math.cos(b)));
    }

    public LatLng fromScreenLocation(Point point) {
        double size = worldSize();
        double x = point.x - centerX();
        double y = point.y - centerY();
        double b = Math.toRadians(camera.bearing);
        double wx = worldX(camera.target.longitude) + (x * Math.cos(b) - y * Math.sin(b)) / size;
        double wy = worldY(camera.target.latitude) + (x * Math.sin(b) + y * Math.cos(b)) / size;
        return fromWorld(wx, Math.max(0.0, Math.min(1.0, wy)));
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        LatLngBounds bounds = LatLngBounds.builder().include(nearLeft).include(nearRight).include(farLeft).include(farRight).build();
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }
}

/*
 * A TileProjection is fixed to one tile's pixel size, column, row and zoom. latLngToPoint converts
 * a coordinate into pixels relative to that tile's top-left corner, and getTileBounds gives the
 * tile's geographic extent from its row and column edges.
 */
package com.zenneren.mobile.ta.android.utilities;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Maps geographic coordinates to pixels of one map tile (Web Mercator, x/y/zoom tile numbering).
 */
public class TileProjection {
    private final int dimension;
    private final int x;
    private final int y;
    private final int zoom;

    /**
     * Filled in place by latLngToPoint, so one instance can serve many calls.
     */
    public static class DoublePoint {
        public double x;
        public double y;

        public DoublePoint(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }

    public TileProjection(int dimension, int x, int y, int zoom) {
        this.dimension = dimension;
        this.x = x;
        this.y = y;
        this.zoom = zoom;
    }

    public void latLngToPoint(double latitude, double longitude, DoublePoint point) {
        // Example with 256-pixel tile (1, 0) at zoom 1: latitude 0 and longitude 0 give worldX 0.5
        // and worldY 0.5, scaled by 2 to 1 and 1, so the point is (0, 256), the tile's bottom-left
        // corner. Points outside the tile come out negative or beyond dimension.
        double scale = 1 << zoom;
        double sinLatitude = Math.sin(Math.toRadians(latitude));
        double worldX = (longitude + 180) / 360;
        double worldY = 0.5 - Math.log((1 + sinLatitude) / (1 - sinLatitude)) / (4 * Math.PI);
        point.x = (worldX * scale - x) * dimension;
        point.y = (worldY * scale - y) * dimension;
    }

    // The east edge of the last column stays below 180, which LatLng would turn into -180.
    public LatLngBounds getTileBounds() {
        // Rows grow southward, so the south edge is row y + 1 and the north edge is row y.
        return new LatLngBounds(new LatLng(latitudeOfTileRow(y + 1), longitudeOfTileColumn(x)),
                new LatLng(latitudeOfTileRow(y), Math.min(longitudeOfTileColumn(x + 1), 179.999999)));
    }

    private double longitudeOfTileColumn(int column) {
        // Example: zoom 2, column 1 gives 1 * 360 / 4 - 180 = -90.
        return column * 360.0 / (1 << zoom) - 180;
    }

    private double latitudeOfTileRow(int row) {
        // Inverse Mercator: row 0 gives about 85.05 degrees, the map's top edge, and row
        // 2^(zoom-1) gives 0.
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2.0 * row / (1 << zoom)))));
    }

    public int getZoomLevel() {
        return zoom;
    }
}

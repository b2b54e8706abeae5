// Stand-in for the Mapbox Maps SDK's LatLngBounds (stubs/, see README): the box around a set of points.
package com.mapbox.mapboxsdk.geometry;

import java.util.ArrayList;
import java.util.List;

public final class LatLngBounds {
    private final double latNorth;
    private final double lonEast;
    private final double latSouth;
    private final double lonWest;

    LatLngBounds(double latNorth, double lonEast, double latSouth, double lonWest) {
        this.latNorth = latNorth;
        this.lonEast = lonEast;
        this.latSouth = latSouth;
        this.lonWest = lonWest;
    }

    public double getLatNorth() {
        return latNorth;
    }

    public double getLonEast() {
        return lonEast;
    }

    public double getLatSouth() {
        return latSouth;
    }

    public double getLonWest() {
        return lonWest;
    }

    public static final class Builder {
        private final List<LatLng> points = new ArrayList<>();

        public Builder includes(List<LatLng> points) {
            this.points.addAll(points);
            return this;
        }

        public LatLngBounds build() {
            // Fewer than two points throw IllegalStateException here, whereas the Mapbox SDK
            // throws its InvalidLatLngBoundsException with this message.
            if (points.size() < 2) {
                throw new IllegalStateException("Cannot create a LatLngBounds from " + points.size() + " items");
            }
            double north = -90, east = -180, south = 90, west = 180;
            for (LatLng point : points) {
                north = Math.max(north, point.getLatitude());
                east = Math.max(east, point.getLongitude());
                south = Math.min(south, point.getLatitude());
                west = Math.min(west, point.getLongitude());
            }
            return new LatLngBounds(north, east, south, west);
        }
    }
}

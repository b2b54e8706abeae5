/*
 * One search hit: id, name, two descriptions, page and video URLs, start and update times as
 * longs, and a nested location. The location path runs locations.main.pointLocation to reach lat
 * and lon, alongside directionOfTravel as a list of strings. Any level may be null when its key is
 * absent, so callers walking the chain must check each step.
 */
package com.zenneren.mobile.ta.android.json.datalake;

import java.util.ArrayList;

public class DataLakeAPIHit {

    private String id;
    private String name;
    private String description;
    private String travelIqDescription;
    private String url;
    private String videoUrl;
    private long startDate;
    private long lastUpdated;
    private Locations locations;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getTravelIqDescription() {
        return travelIqDescription;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public Locations getLocations() {
        return locations;
    }

    /**
     * Holds only the main location; null when the hit has no locations key.
     */
    public static class Locations {

        private Location main;

        public Location getMain() {
            return main;
        }
    }

    public static class Location {

        private ArrayList<String> directionOfTravel;
        private PointLocation pointLocation;

        public ArrayList<String> getDirectionOfTravel() {
            return directionOfTravel;
        }

        public PointLocation getPointLocation() {
            return pointLocation;
        }
    }

    /**
     * lat and lon read 0 when absent, which is a valid coordinate, so a missing point shows up as
     * pointLocation being null, not in these values.
     */
    public static class PointLocation {

        private double lat;
        private double lon;

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }
    }
}

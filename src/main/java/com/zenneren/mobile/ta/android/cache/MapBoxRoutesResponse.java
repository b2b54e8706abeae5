/*
 * Turns Mapbox directions routes into the app's Routes objects and decodes encoded step polylines
 * into point lists, alongside a set of plain fields describing one route. dataMapRoutes walks each
 * DirectionsRoute, rounding its duration, converting metres to kilometres and collecting each
 * step's instruction, geometry and length from the first leg into three lists. decodePolylines
 * works on this object itself: it turns a list of encoded strings into one Polylines per non-empty
 * string plus one flat list of all their points in order, replacing decodedPolylines and
 * sortedPoints. Some fields carry Gson SerializedName keys so that JSON such as start_lat maps
 * onto them.
 */
package com.zenneren.mobile.ta.android.cache;

import com.google.gson.annotations.SerializedName;
import com.zenneren.mobile.ta.android.json.AnnotationGeoPoint;
import com.zenneren.mobile.ta.android.json.Description_Mp3s;
import com.zenneren.mobile.ta.android.json.Incidents;
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.Polylines;
import com.zenneren.mobile.ta.android.json.Routes;
import com.zenneren.mobile.ta.android.json.Time_Saving_Mp3s;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.api.directions.v5.models.LegStep;
import com.mapbox.api.directions.v5.models.RouteLeg;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds route information built from a Mapbox directions response.
 */
public class MapBoxRoutesResponse {

    private static MapBoxRoutesResponse instance;

    private boolean isSaved = false;
    private String originalAddress;
    private String destinationAddress;
    /**
     * These lists start empty rather than null, so their getters can be appended to before any
     * setter has run.
     */
    private ArrayList<String> legsInstructions = new ArrayList<>();
    private ArrayList<Double> legsLengthsKM = new ArrayList<>();
    /**
     * Gson reads the JSON key overview_polyline into this field; without the annotation it would
     * look for a key named overviewPolyline.
     */
    @SerializedName("overview_polyline")
    private String overviewPolyline; // Compressed polyline

    private double lengthKM = 0;
    private ArrayList<String> polylines = new ArrayList<>();
    private int travelTimeMins = 0;
    private int travelTimeMinsNoTraffic = 0; // Typical travel time of the route without traffic
    private String alerts="";
    private AnnotationGeoPoint annotationGeoPoint=new AnnotationGeoPoint();
    private String id = "";
    private String avoidReason;
    /**
     * Starts as an empty list, while sortedPoints starts null; both are replaced only by
     * decodePolylines or their setters.
     */
    private ArrayList<Polylines> decodedPolylines = new ArrayList<>();
    private ArrayList<Point> sortedPoints;
    private ArrayList<Description_Mp3s> description_mp3s;
    private ArrayList<Time_Saving_Mp3s> time_saving_mp3s;
    /**
     * Boxed Double so that a coordinate absent from the JSON stays null instead of reading as 0.0.
     */
    @SerializedName("start_lat")
    Double startLat = null;
    @SerializedName("start_lng")
    Double startLng = null;
    @SerializedName("end_lat")
    Double endLat = null;
    @SerializedName("end_lng")
    Double endLng = null;

    private Incidents[] incidents;
    private ArrayList<Incidents> closuresOnRoad;
    private int numOfRoadClosureMatchDirection;
    private int numOfRoadClosureNotMatchDirection;
    private int routeType;

    public MapBoxRoutesResponse() {

    }

    /**
     * Has the user saved this route to their device?
     */
    public boolean isSaved() {
        return isSaved;
    }
    /**
     * Set if this route has been saved
     */
    public void setSaved(boolean saved) {
        isSaved = saved;
    }
    /**
     * Get the original search address (may be a location name)
     */
    public String getOriginalAddress() {
        return originalAddress;
    }
    /**
     * Set original search address
     */
    public void setOriginalAddress(String originalAddress) {
        this.originalAddress = originalAddress;
    }
    /**
     * Get the destination address
     */
    public String getDestinationAddress() {
        return destinationAddress;
    }
    /**
     * Set the destination address
     */
    public void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    /**
     * Get the route alerts
     */
    public String getAlerts() {
        return alerts;
    }
    public void setAlerts(String alerts) {
        this.alerts = alerts;
    }

    /**
     * Get the route annotation points
     */
    public AnnotationGeoPoint getAnnotationGeoPoint() {
        return annotationGeoPoint;
    }
    public void setAnnotationGeoPoint(AnnotationGeoPoint annotationGeoPoint) {
        this.annotationGeoPoint = annotationGeoPoint;
    }

    /**
     * Get/Set the route id
     */
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Get/Set the incidents for this route
     */
    public Incidents[] getIncidents() {
        return incidents;
    }
    public void setIncidents( Incidents[] incidents) {
        this.incidents = incidents;
    }

    /**
     * Get total length in KM
     */
    public double getLengthKM() {
        return lengthKM;
    }
    /**
     * Set the total length in KM
     */
    public void setLengthKM(double lengthKM) {
        this.lengthKM = lengthKM;
    }

    /**
     * Get total length in miles
     */
    public double getLengthMI() {
        // Multiplies by 0.621371 miles per kilometre, so a lengthKM of 10 gives 6.21371; the miles
        // value is computed on each call and never stored.
        return lengthKM * 0.621371;
    }

    /**
     * Get the total travel time (in seconds)
     */
    public int getTravelTimeMins() {
        return travelTimeMins;
    }
    /**
     * Set the total travel time (in seconds)
     */
    public void setTravelTimeMins(int travelTimeMins) {
        this.travelTimeMins = travelTimeMins;
    }

    /**
     * Set the total travel time without traffic (in seconds)
     */
    public void setTravelTimeMinsNoTraffic(int travelTimeMins) {
        this.travelTimeMinsNoTraffic = travelTimeMins;
    }


    /**
     * Get the total travel time without traffic (in seconds)
     */
    public int getTravelTimeMinsNoTraffic() {
        return travelTimeMinsNoTraffic;
    }

    public void setAvoidReason(String avoidReason) {this.avoidReason = avoidReason;}
    public String getAvoidReason() { return this.avoidReason; }

    /**
     * Get the decoded polylines
     */
    public ArrayList<Polylines> getDecodedPolylines() {
        return decodedPolylines;
    }
    /**
     * Set the decoded polylines
     */
    public void setDecodedPolylines(ArrayList<Polylines> decodedPolylines) {
        this.decodedPolylines = decodedPolylines;
    }

    /**
     * Get the sorted decoded points
     */
    public ArrayList<Point> getSortedPoints() { return this.sortedPoints; }

    /**
     * Set the sorted decoded points
     */
    public void setSortedPoints( ArrayList<Point> sortedPoints) { this.sortedPoints = sortedPoints; }


    /**
     * Get the Description MP3s
     */
    public ArrayList<Description_Mp3s> getDescription_mp3s() { return this.description_mp3s; }
    /**
     * Set the Description MP3s
     */
    public void setDescription_mp3s( ArrayList<Description_Mp3s> description_mp3s) { this.description_mp3s = description_mp3s; }

    /**
     * Get the Time Saving MP3s
     */
    public ArrayList<Time_Saving_Mp3s> getTime_saving_mp3s() { return this.time_saving_mp3s; }
    /**
     * Set the Time Saving MP3s
     */
    public void setTime_saving_mp3s( ArrayList<Time_Saving_Mp3s> time_saving_mp3s) { this.time_saving_mp3s = time_saving_mp3s; }

    public int getRouteType() {
        return routeType;
    }
    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public ArrayList<String> getLegsInstructions() { return this.legsInstructions; }
    public void setLegsInstructions(ArrayList<String> instructions) { this.legsInstructions=instructions; }

    public ArrayList<Double> getLegsLengthsKM() { return this.legsLengthsKM; }
    public void setLegsLengthsKM(ArrayList<Double> lengthsKM) { this.legsLengthsKM=lengthsKM; }

    public String getOverviewPolyline() {
        return overviewPolyline;
    }
    public void setOverviewPolyline(String overviewPolyline) {
        this.overviewPolyline = overviewPolyline;
    }

    public Double getStartLat() {return this.startLat;}
    public void setStartLat(Double startLat) {this.startLat = startLat;}
    public Double getStartLng() {return this.startLng;}
    public void setStartLng(Double startLng) {this.startLng = startLng;}
    public Double getEndLat() {return this.endLat;}
    public void setEndLat(Double endLat) {this.endLat = endLat;}
    public Double getEndLng() {return this.endLng;}
    public void setEndLng(Double endLng) {this.endLng = endLng;}

    public int getNumOfRoadClosureMatchDirection() {return this.numOfRoadClosureMatchDirection;};
    public void setNumOfRoadClosureMatchDirection(int numOfClosures) {this.numOfRoadClosureMatchDirection = numOfClosures;}

    public int getNumOfRoadClosureNotMatchDirection() {return this.numOfRoadClosureNotMatchDirection;};
    public void setNumOfRoadClosureNotMatchDirection(int numOfClosures) {this.numOfRoadClosureNotMatchDirection = numOfClosures;}

    public ArrayList<Incidents> getClosuresOnRoad() {return this.closuresOnRoad;};
    public void setClosuresOnRoad(ArrayList<Incidents> closuresOnRoad) {this.closuresOnRoad = closuresOnRoad;}

    public ArrayList<String> getPolylines() {
        return polylines;
    }

    public void setPolylines(ArrayList<String> polylines) {
        this.polylines = polylines;
    }

    public void decodePolylines(ArrayList<String> polylines) {

        // A null or empty input returns before anything changes, leaving the previous
        // decodedPolylines and sortedPoints in place.
        if (polylines == null || polylines.isEmpty()) {
            return;
        }
        ArrayList<Polylines> decodedPolylines = new ArrayList<>();

        // Clearing the old list also empties it for any caller still holding the reference that
        // getSortedPoints returned earlier, before a fresh list takes its place.
        if (this.sortedPoints!=null) {
            this.sortedPoints.clear();
        }

        this.sortedPoints = new ArrayList<>();

        // Each input string yields one Polylines, in input order, except null or empty strings,
        // which are skipped; three strings whose second is empty give two entries, so the result's
        // indexes no longer line up with the input or with legsInstructions.
        for (int i = 0; i < polylines.size(); i++) {

            String polyline = polylines.get(i);

            if (polyline == null || polyline.isEmpty()) {
                continue;
            }

            List<com.zenneren.mobile.ta.android.json.Point> leg_points = Utilities.decodeGPSPointsForRoute(polyline);

            com.zenneren.mobile.ta.android.json.Polylines decodedPolyline = new com.zenneren.mobile.ta.android.json.Polylines();

            // Copies the decoded list into an array because Polylines takes its points as an
            // array.
            int num_decoded_points = leg_points.size();
            Point[] points = new Point[num_decoded_points];
            for (int j = 0; j < num_decoded_points; j++) {
                points[j] = leg_points.get(j);
            }
            // sortedPoints receives the points of every non-empty string back to back, so its
            // order is input order, then point order within each string.
            this.sortedPoints.addAll(leg_points);
            decodedPolyline.setPoints(points);
            decodedPolylines.add(decodedPolyline);
        }
        // The old list is cleared as well, which also empties it for anyone holding a reference
        // from getDecodedPolylines or a list passed earlier to setDecodedPolylines.
        if (this.decodedPolylines!=null) {
            this.decodedPolylines.clear();
        }
        this.decodedPolylines = decodedPolylines;


    }

    /**
     * Builds one Routes per DirectionsRoute, in the given order; the argument must not be null,
     * and an empty list gives an empty result.
     */
    public ArrayList<Routes> dataMapRoutes(List<DirectionsRoute> localMapBoxResponse) {

        ArrayList<Routes> routesAlternatives = new ArrayList<>();

        for (DirectionsRoute paths : localMapBoxResponse) {

            Routes routes = new Routes();
            // duration() is a Double rounded to the nearest whole number, so 754.6 becomes 755;
            // Math.round returns a long, hence the int cast.
            routes.setTravelTimeMins((int) Math.round(paths.duration()));

            // durationTypical may be absent, in which case the no-traffic time keeps its default.
            if (paths.durationTypical() != null)
                routes.setTravelTimeMinsNoTraffic((int) Math.round(paths.durationTypical()));

            // distance() is in metres, so 12345.0 becomes a length of 12.345.
            routes.setLengthKM(paths.distance() / 1000);

            // Only the steps of the first leg are collected
            RouteLeg leg = paths.legs().get(0);
            // The get(0) above needs at least one leg per route; with none it throws
            // IndexOutOfBoundsException and no list is returned at all.
            ArrayList<LegStep> steps = (ArrayList<LegStep>) leg.steps();
            // Every step adds exactly one entry to each of legsInstructions, polylines and
            // legsLengthsKM, using an empty string for missing text or geometry, so index i in all
            // three lists refers to step i.
            for (LegStep step : steps) {

                // If the instruction is null or empty we add an empty string instead
                if (step.maneuver().instruction() != null && !step.maneuver().instruction().isEmpty())
                    routes.getLegsInstructions().add(step.maneuver().instruction());
                else
                    routes.getLegsInstructions().add("");


                // If these geometry strings are later passed to decodePolylines, the empty
                // placeholders are skipped there rather than decoded.
                if (step.geometry() != null && !step.geometry().isEmpty())
                    routes.getPolylines().add(step.geometry());
                else
                    routes.getPolylines().add("");


                // Step distances are converted from metres to kilometres, like the total length.
                routes.getLegsLengthsKM().add(step.distance() / 1000);
            }

            routesAlternatives.add(routes);
        }
        return routesAlternatives;
    }
}

/*
 * Models one computed route: distance and travel times, raw encoded polyline chunks and their
 * decoded points, per-leg instructions and lengths, and audio description lists. It also holds the
 * closures and incidents found on the road, plus per-category event counts, images and marker
 * lists. The constructor allocates the leg instruction, leg length and polyline lists, while the
 * seven marker lists stay null until initAllMarkers creates them. decodePolylines turns encoded
 * chunks into Polylines objects and a single flat point list, choosing the decoder from the
 * EnableMapBoxNavigation configuration flag. The remaining members are plain field accessors, and
 * nothing here derives the counts from the marker lists.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import com.mapbox.geojson.utils.PolylineUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Routes implements Serializable
{
	private Incidents[] incidents;

	/**
	 * Length is stored in kilometres only; getLengthMI derives miles on each call.
	 */
	private double lengthKM;

	private int travelTimeMins, travelTimeMinsNoTraffic;

	private int routeType;

	private String originalAddress;

	private String destinationAddress;

	private ArrayList<String> polylines;

	private ArrayList<String> legsInstructions;

	private ArrayList<Double> legsLengthsKM;

	private ArrayList<Description_Mp3s> description_mp3s;

	private ArrayList<Time_Saving_Mp3s> time_saving_mp3s;

	private String id;

	private String avoidReason;

	private String alerts;

	private AnnotationGeoPoint annotationGeoPoint;

	/**
	 * Null until decodePolylines runs with at least one chunk; after that it has one entry per
	 * non-empty chunk.
	 */
	private ArrayList<Polylines> decodedPolylines;

	/**
	 * Every decoded point from every non-blank chunk, appended in chunk order with no reordering;
	 * it holds the same Point objects that the matching Polylines arrays hold.
	 */
	private ArrayList<Point> sortedPoints;

	private int numOfRoadClosureMatchDirection, numOfRoadClosureNotMatchDirection;

	private ArrayList<Incidents> incidentOnRoads;

	private ArrayList<Incidents> roadworkOnRoads;


	/**
	 * The endpoint coordinates are boxed and package-private, mapped from snake_case keys; each
	 * stays null when its key is missing.
	 */
	@SerializedName("end_lat")
	Double endLat;

	@SerializedName("end_lng")
	Double endLng;

	@SerializedName("overview_polyline")
	private String overviewPolyline = null;

	@SerializedName("start_lat")
	Double startLat;

	@SerializedName("start_lng")
	Double startLng;

	/**
	 * Starts at -1 while each per-category count starts at 0; nothing in this class sums the
	 * categories into it, so it stays -1 until setTotalEvents is called.
	 */
	private int totalEvents = -1;

	private int incidentEvents = 0;

	private int roadworkEvents = 0;

	private int constructionEvents = 0;

	private int closureEvents = 0;

	private int cameraEvents = 0;

	private int weatherEvents = 0;

	private int weatherIncidentEvents = 0;

	/**
	 * Image values are ints supplied by callers and are 0 until set.
	 */
	private int incidentImage;

	private int roadworkImage;

	private int constructionImage;

	private int closureImage;

	private int cameraImage;

	private int weatherImage;

	private int weatherIncidentImage;

	private ArrayList<ClosureOnRoad> closuresOnRoad;

	/**
	 * All seven marker lists are null until initAllMarkers, so adding to a getter's result before
	 * that call throws NullPointerException.
	 */
	private ArrayList<AllEvents> incidentMarkers, roadworkMarkers, constructionMarkers, closureMarkers, cameraMarkers, weatherMarkers, weatherIncidentMarkers;

	private ArrayList<Closure> closuresOnWinterRoads;

	private boolean isSaved = false;

	/**
	 * Gson uses this no-arg constructor when one exists; after the field initializers run, the
	 * body gives the leg instruction, leg length and polyline lists empty non-null values, which
	 * setters or JSON parsing can still replace.
	 */
	public Routes()
	{
		setLegsInstructions(new ArrayList<String>());
		setLegsLengthsKM(new ArrayList<Double>());
		setPolylines(new ArrayList<String>());
	}

	public boolean isSaved() {
		return isSaved;
	}

	public void setSaved(boolean saved) {
		isSaved = saved;
	}

	public String getOriginalAddress() {
		return originalAddress;
	}

	public void setOriginalAddress(String originalAddress) {
		this.originalAddress = originalAddress;
	}

	public String getDestinationAddress() {
		return destinationAddress;
	}

	public void setDestinationAddress(String destinationAddress) {
		this.destinationAddress = destinationAddress;
	}

	public String getAlerts() {
		return alerts;
	}

	public void setAlerts(String alerts) {
		this.alerts = alerts;
	}

	public AnnotationGeoPoint getAnnotationGeoPoint() {
		return annotationGeoPoint;
	}

	public void setAnnotationGeoPoint(AnnotationGeoPoint annotationGeoPoint) {
		this.annotationGeoPoint = annotationGeoPoint;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public Incidents[] getIncidents()
	{
		return incidents;
	}

	public void setIncidents(Incidents[] incidents)
	{
		this.incidents = incidents;
	}

	public double getLengthKM()
	{
		return lengthKM;
	}

	public void setLengthKM(double lengthKM)
	{
		this.lengthKM = lengthKM;
	}
	
	/**
	 * Converts on each call with a fixed factor, so 10 km gives 6.21371 mi; changing lengthKM
	 * changes this result too.
	 */
	public double getLengthMI()
	{
		return lengthKM * .621371 ;
	}

	public int getTravelTimeMins()
	{
		return travelTimeMins;
	}

	public void setTravelTimeMins(int travelTimeMins)
	{
		this.travelTimeMins = travelTimeMins;
	}
	
	public void setTravelTimeMinsNoTraffic(int travelTimeMinsNoTraffic)
	{
		this.travelTimeMinsNoTraffic = travelTimeMinsNoTraffic;
	}
	
	public int getTravelTimeMinsNoTraffic()
	{
		return travelTimeMinsNoTraffic;
	}

	public void setAvoidReason(String avoidReason)
	{
		this.avoidReason = avoidReason;
	}

	public String getAvoidReason()
	{
		return avoidReason;
	}

	public ArrayList<Polylines> getDecodedPolylines()
	{
		return decodedPolylines;
	}

	public void setDecodedPolylines(ArrayList<Polylines> decodedPolylines)
	{
		this.decodedPolylines = decodedPolylines;
	}

	/**
	 * Returns the live list; the next decodePolylines call with input clears it before building a
	 * new one, so a reference kept from here is emptied.
	 */
	public ArrayList<Point> getSortedPoints() {
		return sortedPoints;
	}
	public void setSortedPoints(ArrayList<Point> sorted ){
		this.sortedPoints = sorted;
	}

	public ArrayList<Description_Mp3s> getDescription_mp3s()
	{
		return description_mp3s;
	}

	public void setDescription_mp3s(ArrayList<Description_Mp3s> description_mp3s)
	{
		this.description_mp3s = description_mp3s;
	}

	public ArrayList<Time_Saving_Mp3s> getTime_saving_mp3s()
	{
		return time_saving_mp3s;
	}

	public void setTime_saving_mp3s(ArrayList<Time_Saving_Mp3s> time_saving_mp3s)
	{
		this.time_saving_mp3s = time_saving_mp3s;
	}

	public int getRouteType()
	{
		return routeType;
	}

	public void setRouteType(int routeType)
	{
		this.routeType = routeType;
	}

	public ArrayList<String> getLegsInstructions()
	{
		return legsInstructions;
	}

	public void setLegsInstructions(ArrayList<String> legsInstructions)
	{
		this.legsInstructions = legsInstructions;
	}

	public ArrayList<Double> getLegsLengthsKM()
	{
		return legsLengthsKM;
	}

	public void setLegsLengthsKM(ArrayList<Double> legsLengthsKM)
	{
		this.legsLengthsKM = legsLengthsKM;
	}

	public String getOverviewPolyline()
	{
		return overviewPolyline;
	}

	public void setOverviewPolyline(String overviewPolyline)
	{
		this.overviewPolyline = overviewPolyline;
	}

	public Double getStartLat()
	{
		return startLat;
	}

	public void setStartLat(Double startLat)
	{
		this.startLat = startLat;
	}

	public Double getStartLng()
	{
		return startLng;
	}

	public void setStartLng(Double startLng)
	{
		this.startLng = startLng;
	}

	public Double getEndLat()
	{
		return endLat;
	}

	public void setEndLat(Double endLat)
	{
		this.endLat = endLat;
	}

	public Double getEndLng()
	{
		return endLng;
	}

	public void setEndLng(Double endLng)
	{
		this.endLng = endLng;
	}

	public int getNumOfRoadClosureMatchDirection() {
		return numOfRoadClosureMatchDirection;
	}

	public void setNumOfRoadClosureMatchDirection(int numOfRoadClosureMatchDirection) {
		this.numOfRoadClosureMatchDirection = numOfRoadClosureMatchDirection;
	}

	public int getNumOfRoadClosureNotMatchDirection() {
		return numOfRoadClosureNotMatchDirection;
	}

	public void setNumOfRoadClosureNotMatchDirection(int numOfRoadClosureNotMatchDirection) {
		this.numOfRoadClosureNotMatchDirection = numOfRoadClosureNotMatchDirection;
	}

	public ArrayList<ClosureOnRoad> getClosuresOnRoad() {
		return closuresOnRoad;
	}

	public int getTotalEvents()
	{
		return totalEvents;
	}

	public void setTotalEvents(int totalEvents)
	{
		this.totalEvents = totalEvents;
	}

	public int getIncidentEvents()
	{
		return incidentEvents;
	}

	public void setIncidentEvents(int incidentEvents)
	{
		this.incidentEvents = incidentEvents;
	}

	public int getIncidentImage()
	{
		return incidentImage;
	}

	public void setIncidentImage(int incidentImage)
	{
		this.incidentImage = incidentImage;
	}

	public int getRoadworkEvents()
	{
		return roadworkEvents;
	}

	public void setRoadworkEvents(int roadworkEvents)
	{
		this.roadworkEvents = roadworkEvents;
	}

	public int getRoadworkImage()
	{
		return roadworkImage;
	}

	public void setRoadworkImage(int roadworkImage)
	{
		this.roadworkImage = roadworkImage;
	}

	public int getConstructionEvents()
	{
		return constructionEvents;
	}

	public void setConstructionEvents(int constructionEvents)
	{
		this.constructionEvents = constructionEvents;
	}

	public int getConstructionImage()
	{
		return constructionImage;
	}

	public void setConstructionImage(int constructionImage)
	{
		this.constructionImage = constructionImage;
	}

	public int getClosureEvents()
	{
		return closureEvents;
	}

	public void setClosureEvents(int closureEvents)
	{
		this.closureEvents = closureEvents;
	}

	public int getClosureImage()
	{
		return closureImage;
	}

	public void setClosureImage(int closureImage)
	{
		this.closureImage = closureImage;
	}

	public int getCameraEvents()
	{
		return cameraEvents;
	}

	public void setCameraEvents(int cameraEvents)
	{
		this.cameraEvents = cameraEvents;
	}

	public int getCameraImage()
	{
		return cameraImage;
	}

	public void setCameraImage(int cameraImage)
	{
		this.cameraImage = cameraImage;
	}

	public int getWeatherEvents()
	{
		return weatherEvents;
	}

	public void setWeatherEvents(int weatherEvents)
	{
		this.weatherEvents = weatherEvents;
	}

	public int getWeatherImage()
	{
		return weatherImage;
	}

	public void setWeatherImage(int weatherImage)
	{
		this.weatherImage = weatherImage;
	}

	public int getWeatherIncidentEvents()
	{
		return weatherIncidentEvents;
	}

	public void setWeatherIncidentEvents(int weatherIncidentEvents)
	{
		this.weatherIncidentEvents = weatherIncidentEvents;
	}

	public int getWeatherIncidentImage()
	{
		return weatherIncidentImage;
	}

	public void setWeatherIncidentImage(int weatherIncidentImage)
	{
		this.weatherIncidentImage = weatherIncidentImage;
	}

	public void setClosuresOnRoad(ArrayList<ClosureOnRoad> closuresOnRoad) {
		this.closuresOnRoad = closuresOnRoad;
	}

	public void setPolylines(ArrayList<String> polylines)
	{
		this.polylines = polylines;
	}

	public ArrayList<AllEvents> getIncidentMarkers()
	{
		return incidentMarkers;
	}

	public ArrayList<AllEvents> getRoadworkMarkers()
	{
		return roadworkMarkers;
	}

	public ArrayList<Closure> getClosuresOnWinterRoads()
	{
		return closuresOnWinterRoads;
	}

	public void setClosuresOnWinterRoads(ArrayList<Closure> closuresOnWinterRoads) {
		this.closuresOnWinterRoads = closuresOnWinterRoads;
	}

	public ArrayList<Incidents> getIncidentOnRoads() {
		return incidentOnRoads;
	}

	public void setIncidentOnRoads(ArrayList<Incidents> incidentOnRoads) {
		this.incidentOnRoads = incidentOnRoads;
	}

	public ArrayList<Incidents> getRoadworkOnRoads() {
		return roadworkOnRoads;
	}

	public void setRoadworkOnRoads(ArrayList<Incidents> roadworkOnRoads) {
		this.roadworkOnRoads = roadworkOnRoads;
	}

	public ArrayList<String> getPolylines()
	{
		return polylines;
	}

	public ArrayList<AllEvents> getConstructionMarkers()
	{
		return constructionMarkers;
	}

	public ArrayList<AllEvents> getClosureMarkers()
	{
		return closureMarkers;
	}

	public ArrayList<AllEvents> getCameraMarkers()
	{
		return cameraMarkers;
	}

	public ArrayList<AllEvents> getWeatherMarkers()
	{
		return weatherMarkers;
	}

	public ArrayList<AllEvents> getWeatherIncidentMarkers()
	{
		return weatherIncidentMarkers;
	}

	/**
	 * Replaces each marker list with a new empty one, discarding earlier contents; lists already
	 * handed out keep their old elements but are no longer attached to this route.
	 */
	public void initAllMarkers()
	{
		incidentMarkers = new ArrayList<AllEvents>();
		roadworkMarkers = new ArrayList<AllEvents>();
		constructionMarkers = new ArrayList<AllEvents>();
		closureMarkers = new ArrayList<AllEvents>();
		cameraMarkers = new ArrayList<AllEvents>();
		weatherMarkers = new ArrayList<AllEvents>();
		weatherIncidentMarkers = new ArrayList<AllEvents>();

	}

	/**
	 * Decode the route polylines and add them to the class
	 */
	public void decodePolylines(ArrayList<String> nullableChunks)
	{
		// Null or empty input returns at once and leaves decodedPolylines and sortedPoints exactly
		// as they were.
		if (nullableChunks == null || nullableChunks.isEmpty())
			return;

		// Results go into a local list so the field keeps its old value until the loop has
		// finished.
		ArrayList<Polylines> decodedPolylines = new ArrayList<Polylines>();
		// The old point list is cleared in place before being replaced, which empties any
		// reference a caller got earlier from getSortedPoints.
		if (sortedPoints != null )
			sortedPoints.clear();
		sortedPoints = new ArrayList<>();
		for (int i = 0; i < nullableChunks.size(); i++)
		{

			String chunk = nullableChunks.get(i);
			// Blank chunks are skipped without an entry, so output indexes can differ from input
			// indexes: input A, empty, B yields two Polylines, the second built from index 2.
			if (chunk == null || chunk.isEmpty())
				continue;

			List<Point> decoded;

			// The flag defaults to false, so without that configuration key the Utilities decoder
			// is used.
			if (TAConfigurations.getBoolean("EnableMapBoxNavigation", false))
			{

				decoded = new ArrayList<Point>();

				// Precision 6 means the chunk's coordinates were encoded scaled by 10^6; a chunk
				// encoded at another precision would decode to misplaced points.
				List<com.mapbox.geojson.Point> decodedList = PolylineUtils.decode(chunk, 6);

				for (int j = 0; j < decodedList.size(); j++)
					decoded.add(new Point(decodedList.get(j).longitude(), decodedList.get(j).latitude()));
			}
			else
				decoded = Utilities.decodeGPSPointsForRoute(chunk);

			Polylines polyline = new Polylines();
			// Polylines takes an array, so the decoded list is copied into one in the same order.
			Point[] thePoints = new Point[decoded.size()];

			for (int j = 0; j < decoded.size(); j++){
				thePoints[j] = decoded.get(j);
			}
			sortedPoints.addAll(decoded);
			polyline.setPoints(thePoints);
			decodedPolylines.add(polyline);

		}

		// The previous Polylines list is cleared in place before the field switches to the new
		// one, so a list obtained earlier from getDecodedPolylines is emptied; if every chunk was
		// blank, both fields end up as new empty lists rather than null.
		if (this.decodedPolylines != null)
			this.decodedPolylines.clear();

		this.decodedPolylines = decodedPolylines;
	}

}

/*
 * Holds shared navigation and route state in a process-wide singleton and finds which server
 * events lie along each candidate route. The single MapboxNavigation instance is created lazily,
 * either by getMapBoxInstance or by findRoute, and findRoute then requests driving routes with
 * optional toll and motorway exclusions. calculateEventsOnAllRouts adds extra points along each
 * route, matches the cached server events to those points by distance, and stores the counts and
 * markers on each route. Observers are told through java.util.Observable once that work is done.
 */
package com.zenneren.mobile.ta.android.managers

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log

import com.google.android.gms.maps.model.LatLng
import com.zenneren.mobile.ta.android.R
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses
import com.zenneren.mobile.ta.android.json.AllEvents
import com.zenneren.mobile.ta.android.json.Routes
import com.zenneren.mobile.ta.android.json.Point as JsonPoint
import com.zenneren.mobile.ta.android.utilities.Logger
import com.zenneren.mobile.ta.android.utilities.Utilities
import com.mapbox.api.directions.v5.DirectionsCriteria
import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.api.directions.v5.models.RouteOptions
import com.mapbox.geojson.Point
import com.mapbox.navigation.base.extensions.applyDefaultNavigationOptions
import com.mapbox.navigation.base.extensions.applyLanguageAndVoiceUnitOptions
import com.mapbox.navigation.base.options.NavigationOptions
import com.mapbox.navigation.base.route.RouterCallback
import com.mapbox.navigation.core.MapboxNavigation

import java.util.Observable

import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@SuppressLint("StaticFieldLeak")
object MapBoxManager: Observable() {
    /**
     * Lazily built by getMapBoxInstance or findRoute; the setter can replace it or set it back to
     * null, after which the next call builds a fresh instance.
     */
    private var mapboxNavigation: MapboxNavigation? = null
    private var currentMapBoxRoutes: List<DirectionsRoute>? = null //Total Mapbox Routes
    private var currentRoutes : List<Routes>? = null //Total Routes With Points and Events
    /**
     * Defaults to 0 and is never checked against the size of either route list.
     */
    private var currentSelectedPosition : Int = 0
    private var currentSelectedRoute : DirectionsRoute? = null
    private var currentCoordinates :List<Point>? = null
    var isNavigationStart = false

    private var currentSelectedEvents:List<AllEvents>? = null

    fun getCurrentMapBoxRoutes(): List<DirectionsRoute>? {
        return currentMapBoxRoutes
    }
    fun setCurrentMapBoxRoutes(routes: List<DirectionsRoute>?) {
        currentMapBoxRoutes = routes
    }
    fun getCurrentRoutes(): List<Routes>? {
        return currentRoutes
    }
    fun setCurrentRoutes(routes: List<Routes>?) {
        currentRoutes = routes
    }
    fun getCurrentSelectedPosition(): Int {
        return currentSelectedPosition
    }
    fun setCurrentSelectedPosition(routes: Int) {
        currentSelectedPosition = routes
    }
    fun getCurrentSelectedRoute(): DirectionsRoute? {
        return currentSelectedRoute
    }
    fun setCurrentSelectedRoute(routes: DirectionsRoute?) {
        currentSelectedRoute = routes
    }
    fun getMapboxNavigation(): MapboxNavigation? {
        return mapboxNavigation
    }
    fun setMapboxNavigation(navigation: MapboxNavigation?) {
        mapboxNavigation = navigation
    }
    fun getCurrentCoordinates(): List<Point>? {
        return currentCoordinates
    }
    fun setCurrentCoordinates(currentIntCoordinates : List<Point>?) {
        currentCoordinates = currentIntCoordinates
    }

    fun getCurrentSelectedEvents():List<AllEvents>? {
        return currentSelectedEvents
    }

    fun setCurrentSelectedEvents(events:List<AllEvents>?) {
        currentSelectedEvents = events
    }

    /**
     * Only the first call builds the instance, using the access token from string resources; later
     * calls return the cached one and ignore their context.
     */
    fun getMapBoxInstance(context : Context): MapboxNavigation {
        if(mapboxNavigation == null) {
            val options = NavigationOptions.Builder(context)
                .accessToken(context.getString(R.string.mapbox_access_token))
                .build()
            mapboxNavigation =  MapboxNavigation(options)
        }
        return mapboxNavigation!!
    }

    /**
     * Does nothing when no routes are stored. Only the first route's total is checked to decide
     * whether the work has already been done.
     */
    fun calculateEventsOnAllRouts() {
        if (currentRoutes.isNullOrEmpty()) return

        // Events already calculated: only notify the observers.
        if (currentRoutes!![0].getTotalEvents() >= 0) {
            try {
                // Observable only delivers notifyObservers after setChanged, so both calls are
                // needed and must stay in this order.
                setChanged()
                notifyObservers()
            } catch (ex: java.lang.Exception) {
                Logger.e("MapBoxManager", ex.stackTraceToString())
            }
            return
        }

        // The distance matching runs in a GlobalScope coroutine, so observers are notified on that
        // coroutine's thread rather than the caller's.
        GlobalScope.launch {
            currentRoutes!!.forEach { route ->
                calculateEventsOnRoute(route)
            }
            try {
                setChanged()
                notifyObservers()
            } catch (ex: java.lang.Exception) {
                Logger.e("MapBoxManager", ex.stackTraceToString())
            }
        }
    }

    /**
     * Adds interpolated points between the route's sorted points, then keeps each cached event
     * that lies within buffer metres of any point. The matched events are sorted into marker lists
     * and counters on the route.
     */
    internal fun calculateEventsOnRoute(route : Routes) {
        var buffer = 20.0 // Distance buffer.
        val points =  route.getSortedPoints()
        val addedPoints = ArrayList<JsonPoint>()
        addedPoints.addAll(points)
        //Update the Route with some more Points.

        val morePoints = ArrayList<JsonPoint>()
        // The range is empty when the route has fewer than two points, so no points are added.
        for (i in 0..points.size-2) {
            val lat1 =  points[i].getLat()
            val lon1 =  points[i].getLog()
            val lat2 =  points[i+1].getLat()
            val lon2 =  points[i+1].getLog()
            val lt1 = LatLng(lat1, lon1)
            val lt2 =  LatLng(lat2, lon2)

            val distance = Utilities.getDistance(lt1, lt2)
            // Only gaps longer than twice the buffer get extra points. For example, a 100 m gap
            // with a 20 m buffer gives totalPoints = 5, which places points at yMin plus 0, 1/5,
            // 2/5, 3/5 and 4/5 of the latitude span.
            if (distance > buffer*2) {
                val line = workoutLine(lat1, lon1, lat2, lon2)
                val yMin = min(lat1, lat2)
                val yMax = max(lat1, lat2)
                val totalPoints = (distance/buffer).toInt()
                // Interpolation steps by latitude from the lower end. Longitude then comes from
                // the line equation, which is why workoutLine takes latitude as x.
                val yDiff = (yMax-yMin)/totalPoints

                for (i in 0 until totalPoints) {
                    val x:Double = yMin+ i*yDiff
                    // When both latitudes are equal the line's slope is not usable, so longitude
                    // is interpolated linearly between the two ends instead.
                    val y:Double = if (lat1 == lat2) min(lon1, lon2) + i*(max(lon1, lon2)-min(lon1, lon2))/totalPoints else line[0]* x + line[1]
                    // The computed longitude is passed first and the latitude second.
                    morePoints.add(JsonPoint(y, x))
                }
            }
        }

        addedPoints.addAll(morePoints)

        // Get All Events on this route by comparing.
        val allEvents = ArrayList<AllEvents >()
        // Copies the cached event list so the loops below work on a snapshot.
        allEvents.addAll(CurrentServerResponses.getInstance().allEvents)
        val newAddedEvents = ArrayList<AllEvents>()
        // Each event is tested against every point until the first one within the buffer. The
        // break stops the scan there, and the contains check keeps an event that appears twice in
        // the server list from being added twice.
        if (addedPoints.size > 0 && allEvents.size > 0) {
            for (i in allEvents.indices) {
                val eventLatLng = LatLng(allEvents[i].getLatitude(), allEvents[i].getLongitude())
                for (j in addedPoints.indices) {
                    val pointLatLng = LatLng(addedPoints[j].getLat(), addedPoints[j].getLog())
                    val distance = Utilities.getDistance(pointLatLng, eventLatLng)
                    if (distance <= buffer) {
                        if (!newAddedEvents.contains(allEvents[i])) {
                            newAddedEvents.add(allEvents[i])
                        }
                        break
                    }
                }
            }
        }


        // Counts every matched event, including types not handled below, so the per-type counts
        // can add up to less than this total.
        var totalEvents = newAddedEvents.size
        var incidentEvents = 0
        var roadworkEvents = 0
        var cameraEvents = 0
        var constructionEvents = 0
        var closureEvents = 0
        var weatherEvents = 0
        var weatherIncidentEvent = 0

        // Must run before the marker lists are filled below.
        route.initAllMarkers()
        newAddedEvents.forEach {
            // Each handled type code adds to its own counter and marker list. Any other code
            // contributes only to totalEvents.
            when (it.getEventType()) {
                4 -> {
                    incidentEvents++
                    route.getIncidentMarkers().add(it)
                }
                17 -> {
                    roadworkEvents++
                    route.getRoadworkMarkers().add(it)
                }
                10 -> {
                    cameraEvents++
                    route.getCameraMarkers().add(it)
                }
                68 -> {
                    weatherEvents++
                    route.getWeatherMarkers().add(it)
                }
                69 -> {
                    weatherIncidentEvent++
                    route.getWeatherIncidentMarkers().add(it)
                }
                18 -> {
                    constructionEvents++
                    route.getConstructionMarkers().add(it)
                }
                66 -> {
                    closureEvents++
                    route.getClosureMarkers().add(it)
                }
            }
        }

        // Storing a total of zero or more is what makes calculateEventsOnAllRouts treat the routes
        // as already calculated on later calls.
        route.setTotalEvents(totalEvents)
        route.setIncidentEvents(incidentEvents)
        route.setRoadworkEvents(roadworkEvents)
        route.setConstructionEvents(constructionEvents)
        route.setClosureEvents(closureEvents)
        route.setCameraEvents(cameraEvents)
        route.setWeatherEvents(weatherEvents)
        route.setWeatherIncidentEvents(weatherIncidentEvent)

        Log.d("totalevent", "total event :$totalEvents cameras :$cameraEvents incidents:$incidentEvents construction : $constructionEvents" +
                "road work : $roadworkEvents")
    }


    /**
     * Returns the slope and intercept of the line through (x1, y1) and (x2, y2). For example, (0,
     * 0) and (2, 4) give slope 2 and intercept 0.
     */
    private fun workoutLine(x1:Double, y1:Double, x2:Double, y2:Double): DoubleArray {
        val line = DoubleArray(2)
        line[0] = (y2 - y1)/(x2 - x1)
        line[1] = y1-line[0]*x1
        return line
    }

    /**
     * Returns the request id from requestRoutes, and results arrive through the callback.
     * Alternatives are enabled, so more than one route may come back. The four branches differ
     * only in which road types are excluded.
     */
    fun findRoute(context : Context,
                  coordinates: List<Point>,
                  isAvoidToll: Boolean,
                  isAvoidHighway: Boolean,
                  callback: RouterCallback): Long {
        // Same lazy setup as getMapBoxInstance, so a route request can be made before any other
        // call has created the instance.
        if(mapboxNavigation == null) {
            val options = NavigationOptions.Builder(context)
                .accessToken(context.getString(R.string.mapbox_access_token))
                .build()
            mapboxNavigation =  MapboxNavigation(options)
        }
        // When both flags are set, the two exclusions are sent as a single comma-joined value.
        return if (isAvoidToll && isAvoidHighway) {
            mapboxNavigation!!.requestRoutes(RouteOptions.builder().applyDefaultNavigationOptions()
                .applyLanguageAndVoiceUnitOptions(context)
                .coordinates(coordinates)
                .alternatives(true)
                .profile(DirectionsCriteria.PROFILE_DRIVING_TRAFFIC)
                .exclude("${DirectionsCriteria.EXCLUDE_TOLL},${DirectionsCriteria.EXCLUDE_MOTORWAY}")
                .build(), callback)

        } else if (isAvoidHighway) {
            mapboxNavigation!!.requestRoutes(RouteOptions.builder().applyDefaultNavigationOptions()
                .applyLanguageAndVoiceUnitOptions(context)
                .coordinates(coordinates)
                .alternatives(true)
                .profile(DirectionsCriteria.PROFILE_DRIVING_TRAFFIC)
                .exclude(DirectionsCriteria.EXCLUDE_MOTORWAY)
                .build(), callback)
        }else if (isAvoidToll) {
            mapboxNavigation!!.requestRoutes(RouteOptions.builder().applyDefaultNavigationOptions()
                .applyLanguageAndVoiceUnitOptions(context)
                .coordinates(coordinates)
                .alternatives(true)
                .profile(DirectionsCriteria.PROFILE_DRIVING_TRAFFIC)
                .exclude(DirectionsCriteria.EXCLUDE_TOLL)
                .build(), callback)
        } else {
            mapboxNavigation!!.requestRoutes(RouteOptions.builder().applyDefaultNavigationOptions()
                .applyLanguageAndVoiceUnitOptions(context)
                .coordinates(coordinates)
                .alternatives(true)
                .profile(DirectionsCriteria.PROFILE_DRIVING_TRAFFIC)
                .build(), callback)
        }
    }
}

// Stand-in for Mapbox Navigation's MapboxNavigation (stubs/, see README): an on-device router that joins the requested points with straight legs and answers with DirectionsRoute objects.
package com.mapbox.navigation.core;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.mapbox.api.directions.v5.DirectionsCriteria;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.api.directions.v5.models.LegStep;
import com.mapbox.api.directions.v5.models.RouteLeg;
import com.mapbox.api.directions.v5.models.RouteOptions;
import com.mapbox.api.directions.v5.models.StepManeuver;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.utils.PolylineUtils;
import com.mapbox.navigation.base.options.NavigationOptions;
import com.mapbox.navigation.base.route.RouterCallback;
import com.mapbox.navigation.base.route.RouterFailure;
import com.mapbox.navigation.base.route.RouterOrigin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class MapboxNavigation {
    private static final String[] DIRECTIONS = {"north", "northeast", "east", "southeast", "south", "southwest", "west", "northwest"};
    private static final ExecutorService ROUTER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "onboard-router");
        thread.setDaemon(true);
        return thread;
    });

    private final NavigationOptions navigationOptions;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AtomicLong lastRequestId = new AtomicLong();
    private final Map<Long, RouterCallback> pending = new ConcurrentHashMap<>();
    private final Map<Long, RouteOptions> requests = new ConcurrentHashMap<>();

    public MapboxNavigation(NavigationOptions navigationOptions) {
        this.navigationOptions = navigationOptions;
    }

    /**
     * Always answers with a single route, posted to the main thread, while Mapbox Navigation can
     * return alternatives when the options ask for them.
     */
    public long requestRoutes(RouteOptions routeOptions, RouterCallback callback) {
        long id = lastRequestId.incrementAndGet();
        pending.put(id, callback);
        requests.put(id, routeOptions);
        ROUTER.execute(() -> {
            List<DirectionsRoute> routes = null;
            RuntimeException error = null;
            try {
                routes = Collections.singletonList(route(routeOptions.toBuilder().accessToken(navigationOptions.getAccessToken())
                        .requestUuid(UUID.randomUUID().toString()).build()));
            } catch (RuntimeException e) {
                error = e;
            }
            List<DirectionsRoute> answer = routes;
            RuntimeException failure = error;
            main.post(() -> {
                requests.remove(id);
                if (pending.remove(id) == null) {
                    return;
                }
                if (answer != null) {
                    callback.onRoutesReady(answer, RouterOrigin.Onboard.INSTANCE);
                } else {
                    callback.onFailure(Collections.singletonList(new RouterFailure(failure.getMessage(), RouterOrigin.Onboard.INSTANCE, failure)), routeOptions);
                }
            });
        });
        return id;
    }

    public void cancelRouteRequest(long requestId) {
        RouterCallback callback = pending.remove(requestId);
        RouteOptions routeOptions = requests.remove(requestId);
        if (callback != null) {
            main.post(() -> callback.onCanceled(routeOptions, RouterOrigin.Onboard.INSTANCE));
        }
    }

    /**
     * Works on the device with no network call: each leg is a straight segment between consecutive
     * coordinates, measured with Location.distanceBetween and timed at a fixed speed per profile,
     * with one depart and one arrive step, whereas Mapbox Navigation fetches road-following
     * routes.
     */
    private static DirectionsRoute route(RouteOptions options) {
        List<Point> points = options.coordinates();
        if (points == null || points.size() < 2) {
            throw new IllegalArgumentException("At least two coordinates are needed for a route");
        }
        int precision = DirectionsCriteria.GEOMETRY_POLYLINE.equals(options.geometries()) ? 5 : 6;
        double speed = DirectionsCriteria.PROFILE_WALKING.equals(options.profile()) ? 1.4
                : DirectionsCriteria.PROFILE_CYCLING.equals(options.profile()) ? 4.2 : 13.9;
        String mode = DirectionsCriteria.PROFILE_WALKING.equals(options.profile()) ? "walking"
                : DirectionsCriteria.PROFILE_CYCLING.equals(options.profile()) ? "cycling" : "driving";
        List<RouteLeg> legs = new ArrayList<>();
        double distance = 0;
        for (int i = 0; i + 1 < points.size(); i++) {
            Point from = points.get(i);
            Point to = points.get(i + 1);
            float[] measured = new float[2];
            Location.distanceBetween(from.latitude(), from.longitude(), to.latitude(), to.longitude(), measured);
            double bearing = (measured[1] + 360.0) % 360.0;
            String arrival = i + 2 == points.size() ? "You have arrived at your destination" : "You have arrived at stop " + (i + 1);
            LegStep depart = LegStep.builder().distance(measured[0]).duration(measured[0] / speed).weight(measured[0] / speed).mode(mode)
                    .geometry(PolylineUtils.encode(Arrays.asList(from, to), precision))
                    .maneuver(StepManeuver.builder().rawLocation(new double[]{from.longitude(), from.latitude()}).type(StepManeuver.DEPART)
                            .bearingBefore(0.0).bearingAfter(bearing).instruction("Head " + DIRECTIONS[(int) Math.round(bearing / 45.0) % 8]).build())
                    .build();
            LegStep arrive = LegStep.builder().distance(0).duration(0).weight(0).mode(mode)
                    .geometry(PolylineUtils.encode(Arrays.asList(to, to), precision))
                    .maneuver(StepManeuver.builder().rawLocation(new double[]{to.longitude(), to.latitude()}).type(StepManeuver.ARRIVE)
                            .bearingBefore(bearing).bearingAfter(0.0).instruction(arrival).build())
                    .build();
            legs.add(RouteLeg.builder().distance((double) measured[0]).duration(measured[0] / speed).durationTypical(measured[0] / speed)
                    .summary("").steps(Arrays.asList(depart, arrive)).build());
            distance += measured[0];
        }
        return DirectionsRoute.builder().distance(distance).duration(distance / speed).durationTypical(distance / speed)
                .weight(distance / speed).weightName("duration").geometry(PolylineUtils.encode(points, precision))
                .legs(legs).routeOptions(options).voiceLanguage(options.language()).build();
    }
}

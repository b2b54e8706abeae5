// Stand-in for Mapbox Navigation's RouterCallback (stubs/, see README).
package com.mapbox.navigation.base.route;

import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.api.directions.v5.models.RouteOptions;

import java.util.List;

public interface RouterCallback {
    void onRoutesReady(List<? extends DirectionsRoute> routes, RouterOrigin routerOrigin);

    void onFailure(List<RouterFailure> reasons, RouteOptions routeOptions);

    void onCanceled(RouteOptions routeOptions, RouterOrigin routerOrigin);
}

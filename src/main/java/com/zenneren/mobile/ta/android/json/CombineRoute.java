/*
 * Holds a Remote511Route next to a local RouteProfile. Each side stays null until set, so one
 * holder may carry either one, both or neither, and callers have to check which.
 */
package com.zenneren.mobile.ta.android.json;

public class CombineRoute {

    private Remote511Route remote511Route;
    private RouteProfile localRoute;

    public Remote511Route getRemote511Route() {
        return remote511Route;
    }

    public void setRemote511Route(Remote511Route remote511Route) {
        this.remote511Route = remote511Route;
    }

    public RouteProfile getLocalRoute() {
        return localRoute;
    }

    public void setLocalRoute(RouteProfile localRoute) {
        this.localRoute = localRoute;
    }
}

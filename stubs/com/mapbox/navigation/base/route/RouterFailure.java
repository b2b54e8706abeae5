// Stand-in for Mapbox Navigation's RouterFailure (stubs/, see README): why a route request failed.
package com.mapbox.navigation.base.route;

public final class RouterFailure {
    private final String message;
    private final RouterOrigin routerOrigin;
    private final Throwable throwable;

    public RouterFailure(String message, RouterOrigin routerOrigin, Throwable throwable) {
        this.message = message;
        this.routerOrigin = routerOrigin;
        this.throwable = throwable;
    }

    @Override
    public String toString() {
        return "RouterFailure(message=" + message + ", routerOrigin=" + routerOrigin + ", throwable=" + throwable + ")";
    }
}

/*
 * Reply holding a list of Routes. getRoutes returns this same list, which is null when absent.
 */
package com.zenneren.mobile.ta.android.json;

import java.util.ArrayList;

public class ResponseRouteSelection {

    private ArrayList<Routes> routes;

    public ArrayList<Routes> getRoutes() {
        return routes;
    }

    public void setRoutes(ArrayList<Routes> routes) {
        this.routes = routes;
    }
}

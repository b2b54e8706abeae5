/*
 * Reply to an add-route request, carrying either a route id or an error message.
 */
package com.zenneren.mobile.ta.android.json;

public class AddRouteProfileResponse {

    private int route_id;
    private String error_msg;

    public int getRouteId() {
        return route_id;
    }

    public String getError_msg() {
        return error_msg;
    }

    /**
     * A null or empty message counts as success; any other text, even a single space, counts as an
     * error.
     */
    public boolean hasError() {
        return error_msg != null && !error_msg.isEmpty();
    }
}

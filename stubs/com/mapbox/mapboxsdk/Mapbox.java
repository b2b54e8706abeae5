// Stand-in for the Mapbox Maps SDK's Mapbox (stubs/, see README): the SDK's one instance; the stand-in map needs no access token.
package com.mapbox.mapboxsdk;

import android.content.Context;

public final class Mapbox {
    private static Mapbox instance;

    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        if (instance == null) {
            instance = new Mapbox();
        }
        return instance;
    }
}

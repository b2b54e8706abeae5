// Stand-in for the Places SDK's Places (stubs/, see README): the client searches the place list in stubs/data/places.tsv (class-path resource /data/places.tsv).
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private static String apiKey;

    public static synchronized void initialize(Context context, String key) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("API Key must not be null or empty.");
        }
        apiKey = key;
    }

    public static void initializeWithNewPlacesApiEnabled(Context context, String key) {
        initialize(context, key);
    }

    public static synchronized boolean isInitialized() {
        return apiKey != null;
    }

    public static PlacesClient createClient(Context context) {
        if (!isInitialized()) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return new PlacesClient(Places.class.getResourceAsStream("/data/places.tsv"));
    }
}

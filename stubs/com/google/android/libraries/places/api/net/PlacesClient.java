// Stand-in for the Places SDK's PlacesClient (stubs/, see README): autocomplete and fetch over a local place list (tab-separated: id, name, address, country code, latitude, longitude).
package com.google.android.libraries.places.api.net;

import android.location.Location;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PlacesClient {
    private static final int NOT_FOUND = 9012;
    private static final int MAX_PREDICTIONS = 5;
    private final List<String[]> places = new ArrayList<>();

    public PlacesClient(InputStream data) {
        if (data == null) {
            throw new IllegalStateException("Place list /data/places.tsv is not on the class path");
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(data, StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] columns = line.split("\t");
                if (columns.length == 6 && !line.startsWith("#")) {
                    places.add(columns);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Place list unreadable", e);
        }
    }

    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        String query = request.query == null ? "" : request.query.trim().toLowerCase(Locale.ROOT);
        List<String[]> matches = new ArrayList<>();
        if (!query.isEmpty()) {
            for (String[] place : places) {
                if (request.countries != null && !request.countries.isEmpty() && !containsIgnoreCase(request.countries, place[3])) {
                    continue;
                }
                if (fullText(place).toLowerCase(Locale.ROOT).contains(query)) {
                    matches.add(place);
                }
            }
        }
        matches.sort(Comparator.comparingInt((String[] p) -> request.locationBias != null && request.locationBias.contains(latLng(p)) ? 0 : 1)
                .thenComparingDouble(p -> request.origin == null ? 0 : distance(request.origin, latLng(p))));
        List<AutocompletePrediction> predictions = new ArrayList<>();
        for (String[] place : matches.subList(0, Math.min(MAX_PREDICTIONS, matches.size()))) {
            int start = fullText(place).toLowerCase(Locale.ROOT).indexOf(query);
            predictions.add(new AutocompletePrediction(place[0], fullText(place), start, start + query.length()));
        }
        return Tasks.forResult(new FindAutocompletePredictionsResponse(predictions));
    }

    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        for (String[] place : places) {
            if (place[0].equals(request.placeId)) {
                return Tasks.forResult(new FetchPlaceResponse(new Place(place[0], place[1], place[2], latLng(place), request.fields)));
            }
        }
        return Tasks.forException(new ApiException(new Status(NOT_FOUND, "NOT_FOUND: " + request.placeId)));
    }

    private static String fullText(String[] place) {
        return place[1] + ", " + place[2];
    }

    private static LatLng latLng(String[] place) {
        return new LatLng(Double.parseDouble(place[4]), Double.parseDouble(place[5]));
    }

    private static boolean containsIgnoreCase(List<String> countries, String country) {
        for (String candidate : countries) {
            if (candidate.equalsIgnoreCase(country)) {
                return true;
            }
        }
        return false;
    }

    private static double distance(LatLng a, LatLng b) {
        float[] result = new float[1];
        Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, result);
        return result[0];
    }
}

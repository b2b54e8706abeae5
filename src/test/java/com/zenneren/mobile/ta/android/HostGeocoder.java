// Stand-in for the device's geocoder service on the test host: answers the nearest place of the stand-in place list.
package com.zenneren.mobile.ta.android;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/** Registered for every test in robolectric.properties; reads the place list from the class path (/data/places.tsv). */
@Implements(Geocoder.class)
public class HostGeocoder {

    /**
     * Reports a geocoder as present, so app code that checks isPresent goes on to call
     * getFromLocation.
     */
    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        // The resource is opened again on each call; if it is missing, getResourceAsStream gives
        // null and building the reader throws NullPointerException.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(HostGeocoder.class.getResourceAsStream("/data/places.tsv"), StandardCharsets.UTF_8))) {
            // The longitude difference is scaled by the cosine of the latitude, so at latitude 60
            // one degree of longitude counts as half a degree of latitude in the distance.
            double scale = Math.cos(Math.toRadians(latitude));
            // Lines starting with "#" and lines without exactly six tab-separated fields are
            // dropped; the rest are sorted by distance, and the maxResults nearest become
            // addresses built from fields 2 to 5. A non-numeric coordinate throws
            // NumberFormatException.
            return reader.lines().filter(line -> !line.startsWith("#")).map(line -> line.split("\t")).filter(p -> p.length == 6)
                    .sorted(Comparator.comparingDouble(p -> Math.hypot(Double.parseDouble(p[4]) - latitude, (Double.parseDouble(p[5]) - longitude) * scale)))
                    .limit(maxResults).map(p -> {
                        Address address = new Address(Locale.getDefault());
                        address.setAddressLine(0, p[2]);
                        address.setCountryCode(p[3]);
                        address.setLatitude(Double.parseDouble(p[4]));
                        address.setLongitude(Double.parseDouble(p[5]));
                        return address;
                    }).collect(Collectors.toList());
        }
    }
}

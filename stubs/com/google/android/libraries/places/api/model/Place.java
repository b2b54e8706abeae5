// Stand-in for the Places SDK's Place (stubs/, see README): a place with the fields a request asked for.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public final class Place {
    public enum Field {
        ID, NAME, ADDRESS, LAT_LNG
    }

    private final String id;
    private final String name;
    private final String address;
    private final LatLng latLng;

    public Place(String id, String name, String address, LatLng latLng, List<Field> fields) {
        this.id = fields.contains(Field.ID) ? id : null;
        this.name = fields.contains(Field.NAME) ? name : null;
        this.address = fields.contains(Field.ADDRESS) ? address : null;
        this.latLng = fields.contains(Field.LAT_LNG) ? latLng : null;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}

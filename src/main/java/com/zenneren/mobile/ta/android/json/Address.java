/*
 * Plain holder that pairs an address string with a place id. Both values are null until set, and
 * nothing here checks them.
 */
package com.zenneren.mobile.ta.android.json;

public class Address {

    private String address;
    private String placeId;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }
}

/*
 * Holds one rest area entry read from JSON by Gson. Nearly every descriptive field, from parking
 * and amenities to status and image, is a string copied as received, and only the coordinates are
 * numeric. The annotated latitude and longitude fields take either key capitalization, while the
 * rest match their exact field names under Gson's default naming. The overlap flags, played state
 * and marker detail text are extra per-instance state with their own setters. None of them is
 * transient, so Gson with default settings also serializes them.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class TruckRest {
    private String Name;
    /**
     * CarParking, CarTrailerParking and TruckParking are free text rather than counts or booleans,
     * so callers must parse them and treat null as missing. The TruckParking field here is a
     * String and is unrelated to the TruckParking class in the same package.
     */
    private String CarParking;
    private String CarTrailerParking;
    private String Phone;
    private String Amenities;
    private String Description;
    private String Roadway;
    private String Direction;
    private String Location;
    private String Type;
    private String Open;
    private String TruckParking;
    private String Lavatory;
    private String Accessible;
    private String FoodServices;
    private String Fuel;
    private String Region;
    private String Comments;
    private String Status;
    /**
     * Missing coordinate keys leave 0.0 here, since primitives have no null, so a caller that must
     * skip entries without a position has to test for that value itself.
     */
    @SerializedName(alternate = {"latitude"}, value = "Latitude")
    private double Latitude;
    @SerializedName(alternate = {"longitude"}, value = "Longitude")
    private double Longitude;
    /**
     * Played state starts false with timestamp 0. Setting one does not touch the other, so
     * recording a play takes two setter calls.
     */
    private boolean isPlayed = false;
    private long playedTimestamp = 0;

    private String markerDetailData;
    private boolean isOverLapped = false;
    private boolean isVisibleByOverLapped = false;

    /**
     * Image, IconMapping and Accommodations have no alternate spelling, so a lowercase key in the
     * JSON leaves them null.
     */
    private String Image;
    private String IconMapping;
    private String Accommodations;

    public boolean isVisibleByOverLapped() {
        return isVisibleByOverLapped;
    }

    public void setVisibleByOverLapped(boolean visibleByOverLapped) {
        isVisibleByOverLapped = visibleByOverLapped;
    }

    public boolean isOverLapped() {
        return isOverLapped;
    }

    public void setOverLapped(boolean overLapped) {
        isOverLapped = overLapped;
    }

    /**
     * The accessors are not grouped by field, and setName appears further down. Each accessor only
     * reads or writes its field, with no trimming, defaulting or null check.
     */
    public String getName() {
        return Name;
    }

    public String getImage() {
        return Image;
    }

    public String getAccommodations() {
        return Accommodations;
    }

    public void setAccommodations(String accommodations) {
        Accommodations = accommodations;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getCarParking() {
        return CarParking;
    }

    public String getIconMapping() {
        return IconMapping;
    }

    public void setIconMapping(String iconMapping) {
        IconMapping = iconMapping;
    }

    public void setCarParking(String carParking) {
        CarParking = carParking;
    }

    public String getCarTrailerParking() {
        return CarTrailerParking;
    }

    public void setCarTrailerParking(String carTrailerParking) {
        CarTrailerParking = carTrailerParking;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getAmenities() {
        return Amenities;
    }

    public void setAmenities(String amenities) {
        Amenities = amenities;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getRoadway() {
        return Roadway;
    }

    public void setRoadway(String roadway) {
        Roadway = roadway;
    }

    public String getDirection() {
        return Direction;
    }

    public void setDirection(String direction) {
        Direction = direction;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getOpen() {
        return Open;
    }

    public void setOpen(String open) {
        Open = open;
    }

    public String getTruckParking() {
        return TruckParking;
    }

    public void setTruckParking(String truckParking) {
        TruckParking = truckParking;
    }

    public String getLavatory() {
        return Lavatory;
    }

    public void setLavatory(String lavatory) {
        Lavatory = lavatory;
    }

    public String getAccessible() {
        return Accessible;
    }

    public void setAccessible(String accessible) {
        Accessible = accessible;
    }

    public String getFoodServices() {
        return FoodServices;
    }

    public void setFoodServices(String foodServices) {
        FoodServices = foodServices;
    }

    public String getFuel() {
        return Fuel;
    }

    public void setFuel(String fuel) {
        Fuel = fuel;
    }

    public String getRegion() {
        return Region;
    }

    public void setRegion(String region) {
        Region = region;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public boolean isPlayed() {
        return isPlayed;
    }

    public void setPlayed(boolean played) {
        isPlayed = played;
    }

    public long getPlayedTimestamp() {
        return playedTimestamp;
    }

    /**
     * Accepts any long, including negative values, and nothing checks it against isPlayed.
     */
    public void setPlayedTimestamp(long playedTimestamp) {
        this.playedTimestamp = playedTimestamp;
    }



    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getMarkerDetailData() {
        return markerDetailData;
    }

    public void setMarkerDetailData(String markerDetailData) {
        this.markerDetailData = markerDetailData;
    }
}

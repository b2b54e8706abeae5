/*
 * Keeps the latest device location in a lazily created singleton, stores its coordinates in
 * TAConfigurations as floats, remembers the first location received, and sets a driving flag once
 * movement crosses a threshold.
 */
package com.zenneren.mobile.ta.android.cache;

import android.location.Location;

import com.zenneren.mobile.ta.android.TAConfigurations;

public class CurrentLocation {

    private static CurrentLocation instance;

    private Location currentLocation;
    private Location originLocation;
    private boolean isDriving;

    private CurrentLocation() {
        super();
        isDriving = false;
    }

    public static CurrentLocation getInstance() {
        if(instance == null) {
            instance = new CurrentLocation();
        }
        return instance;
    }

    /**
     * Accurate means an accuracy above zero and at most location_accuracy_radius (default 30);
     * e.g. 25 passes, while 0 and 40 fail.
     */
    public boolean isCurrentLocationAccurate(){
        if(currentLocation != null && currentLocation.getAccuracy() <= TAConfigurations.getInt("location_accuracy_radius", 30) &&
                currentLocation.getAccuracy() != 0.0f)
            return true;
        return false;
    }

    public Location getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(Location location) {
        // Null locations are ignored, leaving all stored state as it was.
        if (location != null) {
            TAConfigurations.setFloat("current_lat", (float)location.getLatitude());
            TAConfigurations.setFloat("current_lon", (float)location.getLongitude());
            if(originLocation == null){
                originLocation = location;
            }
            // The flag only ever turns on, at a speed of at least 2.77778 m/s or a distance of
            // 2000 m from the first location.
            if(isDriving == false && (location.getSpeed() >= 2.77778f /*10 km/h*/ || location.distanceTo(originLocation) >= 2000.0f)){
                isDriving = true;
            }
            this.currentLocation = location;
        }
    }

    public boolean isDriving() {
        return isDriving;
    }
}

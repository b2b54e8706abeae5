/*
 * Holds a saved destination as a Profile subtype: an id, name, address, the lat/log and
 * actual_lat/actual_log pairs, carpool, transit-hub and CAAStore flags, and an optional waypoint
 * list. Fields are plain values set and read through accessors, and no method checks or derives
 * them. toString and equals are the only methods with logic.
 */
package com.zenneren.mobile.ta.android.json;

import java.util.ArrayList;

public class DestinationProfile extends Profile {

	private String destination_id;
	
	private String name;
	
	private String address;
	
	private double lat;
	
	private double log;

	private double actual_lat;

	private double actual_log;
	
	private boolean isCarPool;

	
	public boolean isTransitHub() {
		return isTransitHub;
	}

	public void setIsTransitHub(boolean isTransitHub) {
		this.isTransitHub = isTransitHub;
	}

	public boolean isCarPool() {
		return isCarPool;
	}

	public void setIsCarPool(boolean isCarPool) {
		this.isCarPool = isCarPool;
	}

	private boolean isTransitHub;

	
	private boolean isCAAStore = false;	
	
	public boolean isCAAStore() {
		return isCAAStore;
	}

	public void setCAAStore(boolean isCAAStore) {
		this.isCAAStore = isCAAStore;
	}

	
	public String getDestination_id() {
		return destination_id;
	}

	public void setDestination_id(String destination_id) {
		this.destination_id = destination_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLog() {
		return log;
	}

	public void setLog(double log) {
		this.log = log;
	}

	@Override
	public String toString() {
		// Shows the first non-empty label. For example, a null name with a set address returns the
		// address; with neither set it returns "n/a". equalsIgnoreCase("") acts only as an
		// emptiness test.
		if(name != null && !name.equalsIgnoreCase("")) {
			return name;
		} else if(address !=null && !address.equalsIgnoreCase("")) {
			return address;	
		} else {
			return "n/a";
		}
		
	}
	
	/**
	 * Matches on destination id, or else on address when the other profile has no name.
	 */
	@Override
	public boolean equals(Object comparisonObject) {
		if(this == comparisonObject) {
			return true;
		}
		// The id match needs both ids to be non-null and ignores case. The address fallback also
		// ignores case. It runs only when the other object's name is null, so two profiles with
		// different ids can still be equal by address.
		if(getDestination_id()!= null && ((DestinationProfile)comparisonObject).getDestination_id() != null && getDestination_id().equalsIgnoreCase(((DestinationProfile)comparisonObject).getDestination_id())) {
			return true;
		} else if(((DestinationProfile)comparisonObject).getName() == null && getAddress() != null && getAddress().equalsIgnoreCase(((DestinationProfile)comparisonObject).getAddress())) {
			return true;
		}
		return false;
	}

	public double getActual_lat() {
		return actual_lat;
	}

	public void setActual_lat(double actual_lat) {
		this.actual_lat = actual_lat;
	}

	public double getActual_log() {
		return actual_log;
	}

	public void setActual_log(double actual_log) {
		this.actual_log = actual_log;
	}

	/**
	 * Stays null until setWaypoints is called, so callers of getWaypoints must handle null.
	 */
	private ArrayList<WayPoints> waypoints;

	public void setWaypoints(ArrayList<WayPoints> waypoints)
	{
		this.waypoints = waypoints;
	}
	
    public ArrayList<WayPoints> getWaypoints() {
        return waypoints;
    }

}

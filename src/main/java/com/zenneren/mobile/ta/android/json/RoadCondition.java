/*
 * Holds one road-condition record: an ID, description and condition text, an encoded polyline with
 * its drawing color and width, and an update time. It also holds client-side fields: a point list,
 * and a played flag with its timestamp. Every member is a plain getter or setter with no checks,
 * so any validation or ordering lives with the callers.
 */
package com.zenneren.mobile.ta.android.json;

import java.util.ArrayList;

public class RoadCondition {

	private String ID;
	private String Description;
	private String EncodedPolyline;
	private String Condition;
	private String Color;
	private int Width;
	private long LastUpdated;

    /**
     * Starts as an empty list, so the getter returns a non-null list unless a caller passes null
     * to the setter. The getter hands out this same list, so changes to it change the record.
     */
    private ArrayList<Point> intermediatePoints = new ArrayList<>();

    private boolean isPlayed = false;
    /**
     * Stays 0 until it is set; nothing here keeps it in step with isPlayed.
     */
    private long playedTimestamp = 0;


	public String getID() {
		return ID;
	}

	public void setID(String id) {
		ID = id;
	}
	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	/**
	 * @return the encodedPolyline
	 */
	public String getEncodedPolyline()
	{
		return EncodedPolyline;
	}

	/**
	 * @param encodedPolyline the encodedPolyline to set
	 */
	public void setEncodedPolyline(String encodedPolyline) {
		this.EncodedPolyline = encodedPolyline;
	}

	public String getCondition() {
		return Condition;
	}

	public void setCondition(String condition) {
		Condition = condition;
	}

	public String getColor() {
		return Color;
	}

	public void setColor(String color) {
		Color = color;
	}

    public int getWidth()
    {
        return Width;
    }

    public void setWidth(int width)
    {
        Width = width;
    }

	public long getLastUpdated() {
		return LastUpdated;
	}

	public void setLastUpdated(long lastUpdated) {
		LastUpdated = lastUpdated;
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

    public void setPlayedTimestamp(long playedTimestamp) {
        this.playedTimestamp = playedTimestamp;
    }

    public ArrayList<Point> getIntermediatePoints() {
        return intermediatePoints;
    }

    public void setIntermediatePoints(ArrayList<Point> intermediatePoints) {
        this.intermediatePoints = intermediatePoints;
    }

}

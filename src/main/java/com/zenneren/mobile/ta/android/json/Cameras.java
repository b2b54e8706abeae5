package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Gson model for one camera. Unless a naming policy is set, each field name is the JSON key, so
 * the capitalised names must stay as they are.
 */
public class Cameras {

    private String Id;
    private String Name;
    private String RoadwayName;
    private String Url;
    private String VideoUrl;
    private String Description;
    /**
     * This stays null when the key is absent, and it is not an empty list. The getter returns this
     * same list, so changes a caller makes show up here.
     */
    private ArrayList<HashMap<String, String>> SensorData;
    /**
     * A missing SortId reads as 0, which then sorts alongside any camera whose real SortId is 0.
     */
    private int SortId;
    
    private String Member;
    private String Organization;
    
    /**
     * @return the organization
     */
    public String getOrganization() {
        return Organization;
    }

    /**
     * @param organization the organization to set
     */
    public void setOrganization(String organization) {
        Organization = organization;
    }

    /**
     * Either casing binds. If both appear, the value read last wins.
     */
    @SerializedName(alternate={"latitude"}, value="Latitude")
    private double Latitude;
    @SerializedName(alternate={"longitude"}, value="Longitude")
    private double Longitude;
    /**
     * This is null when absent. The getter hands out the live list, not a copy.
     */
    private ArrayList<GroupedCameras> Views;
    
    /**
     * This is a plain String field that happens to be named like a method. It binds to the JSON
     * key of the same name.
     */
    private String GetCameraById;
    
    /**
     * This field is not transient, so it is written back out whenever Gson serialises this object.
     */
    private String Authorization;
    private String GetSecureTokenUriBySourceId;    
    
    /**
     * These initializers apply because the implicit no-arg constructor exists. JSON keys with
     * these exact names would overwrite them.
     */
    private boolean isOverLapped=false;
    private boolean isVisibleByOverLapped=false;
    
    

    /**
	 * @return the isVisibleByOverLapped
	 */
	public boolean isVisibleByOverLapped() {
		return isVisibleByOverLapped;
	}

	/**
	 * @param isVisibleByOverLapped the isVisibleByOverLapped to set
	 */
	public void setVisibleByOverLapped(boolean isVisibleByOverLapped) {
		this.isVisibleByOverLapped = isVisibleByOverLapped;
	}

	public boolean isOverLapped() {
		return isOverLapped;
	}

	public void setOverLapped(boolean isOverLapped) {
		this.isOverLapped = isOverLapped;
	}

	/**
     * @return the member
     */
    public String getMember() {
        return Member;
    }

    /**
     * @param member the member to set
     */
    public void setMember(String member) {
        Member = member;
    }

    /**
     * @return the latitude
     */
    public double getLatitude() {
        return Latitude;
    }

    /**
     * @param latitude the latitude to set
     */
    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    /**
     * @return the longitude
     */
    public double getLongitude() {
        return Longitude;
    }

    /**
     * @param longitude the longitude to set
     */
    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    /**
     * @return the id
     */
    public String getId() {
        return Id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        Id = id;
    }

    /**
     * @return the name
     */
    public String getName() {
        return Name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        Name = name;
    }

    /**
     * @return the roadwayName
     */
    public String getRoadwayName() {
        return RoadwayName;
    }

    /**
     * @param roadwayName the roadwayName to set
     */
    public void setRoadwayName(String roadwayName) {
        RoadwayName = roadwayName;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return Url;
    }

    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        Url = url;
    }

    /**
     * @return the videoUrl
     */
    public String getVideoUrl() {
        return VideoUrl;
    }

    /**
     * @param videoUrl the videoUrl to set
     */
    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return Description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        Description = description;
    }

    /**
     * @return the sensorData
     */
    public ArrayList<HashMap<String, String>> getSensorData() {
        return SensorData;
    }

    /**
     * @param sensorData the sensorData to set
     */
    public void setSensorData(ArrayList<HashMap<String, String>> sensorData) {
        SensorData = sensorData;
    }

    /**
     * @return the views
     */
    public ArrayList<GroupedCameras> getViews() {
        return Views;
    }

    /**
     * @param views the views to set
     */
    public void setViews(ArrayList<GroupedCameras> views) {
        Views = views;
    }

	/**
	 * @return the sortId
	 */
	public int getSortId() {
		return SortId;
	}

	/**
	 * @param sortId the sortId to set
	 */
	public void setSortId(int sortId) {
		SortId = sortId;
	}

	/**
	 * @return the getCameraById
	 */
	public String getGetCameraById() {
		return GetCameraById;
	}

	/**
	 * @param getCameraById the getCameraById to set
	 */
	public void setGetCameraById(String getCameraById) {
		GetCameraById = getCameraById;
	}

	/**
	 * @return the authorization
	 */
	public String getAuthorization() {
		return Authorization;
	}

	/**
	 * @param authorization the authorization to set
	 */
	public void setAuthorization(String authorization) {
		Authorization = authorization;
	}

	/**
	 * @return the getSecureTokenUriBySourceId
	 */
	public String getGetSecureTokenUriBySourceId() {
		return GetSecureTokenUriBySourceId;
	}

	/**
	 * @param getSecureTokenUriBySourceId the getSecureTokenUriBySourceId to set
	 */
	public void setGetSecureTokenUriBySourceId(
			String getSecureTokenUriBySourceId) {
		GetSecureTokenUriBySourceId = getSecureTokenUriBySourceId;
	}
    
	
}

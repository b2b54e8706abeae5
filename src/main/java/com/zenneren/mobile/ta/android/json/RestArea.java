package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RestArea implements Serializable
{

    /**
     * Accepts either "Latitude" or "latitude" from the feed; when a key is missing the primitive
     * stays 0.0, so a missing position and a real 0,0 point look the same.
     */
    @SerializedName(value = "Latitude", alternate = "latitude")
	private double Latitude;
    @SerializedName(value = "Longitude", alternate = "longitude")
    private double Longitude;
	
	/**
	 * Without an annotation only the exact key "Id" fills this field; an absent key leaves it at
	 * 0.
	 */
	private int Id;
    
    private String City;
    
    /* Amenities */
    private String Restroom;
    private String Ramada;
    private String InformationCenter;
    private String VendingMachine;
    /**
     * Space counts are strings too; any numeric use must parse them and handle null or non-numeric
     * text.
     */
    private String TotalTruckSpaces;
    private String AvailableTruckSpaces;

    
    private String Name;

	private String Website;
	private String Roadway;
	private String MileMarker;
	private String Category;
	private String EventType;
	private String Location;
	private String Status;
	private String Hours;

    private String Town;
    private String FamilyAssistRestroom;
    private String HandicapAccessible;
    private String VisitorCenterHours;

    private String TruckParkingSpaces;
    private String VehicleParkingSpaces;
    private String HandicapParkingSpaces;
    private String YearBuilt;
    /**
     * The field name is matched literally against the JSON key, so correcting its spelling would
     * stop it being filled.
     */
    private String Trucktalls;
    private String CarStalls;
    private String NearestCommunities;

    private String VisitorCenter;
    /**
     * Declared as Object so Gson can hold whatever JSON shape arrives here, such as a string,
     * array or object; callers must check the runtime type before use.
     */
    private Object ImageUrl;
    private String ReportUrl;
    private String DataUrl;


    private String Amenities;
    private String PublicDetails;

    /**
     * Detour fields accept both capitalised and camel-case keys; DetourWidth stays 0 when the key
     * is absent.
     */
    @SerializedName(value = "DetourPolyline", alternate = "detourPolyline")
    private String DetourPolyline;
    @SerializedName(value = "DetourColor", alternate = "detourColor")
    private String DetourColor;
    @SerializedName(value = "DetourWidth", alternate = "detourWidth")
    private int DetourWidth;


    /**
     * Encoded line fields accept both key spellings; EncodedWidth stays 0 when the key is absent.
     */
    @SerializedName(value = "EncodedPolyline", alternate = "encodedPolyline")
    private String EncodedPolyline; // type: string
    @SerializedName(value = "EncodedColor", alternate = "encodedColor")
    private String EncodedColor; //string
    @SerializedName(value = "EncodedWidth", alternate = "encodedWidth")
    private int EncodedWidth; //integer

    /**
     * Not annotated, so only a JSON key spelled exactly "markerDetailData" fills it; otherwise it
     * stays null until set in code.
     */
    private String markerDetailData;


	/**
	 * Map overlap flags start false and are kept on the object itself, so Java serialization
	 * carries them along with the feed data.
	 */
	private boolean isOverLapped = false;
	private boolean isVisibleByOverLapped = false;

    public String getPublicDetails() {
        return PublicDetails;
    }

    public void setPublicDetails(String publicDetails) {
        PublicDetails = publicDetails;
    }

    /**
     * Reports the value last stored by setVisibleByOverLapped; it is false until set.
     */
    public boolean isVisibleByOverLapped()
	{
		return isVisibleByOverLapped;
	}

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getRestroom() {
        return Restroom;
    }

    public void setRestroom(String restroom) {
        Restroom = restroom;
    }

    public String getRamada() {
        return Ramada;
    }

    public void setRamada(String ramada) {
        Ramada = ramada;
    }


    public String getVisitorCenter() {
        return VisitorCenter;
    }

    public void setVisitorCenter(String visitorCenter) {
        VisitorCenter = visitorCenter;
    }

    public String getInformationCenter() {
        return InformationCenter;
    }

    public void setInformationCenter(String informationCenter) {
        InformationCenter = informationCenter;
    }


    public String getVendingMachine() {
        return VendingMachine;
    }

    public void setVendingMachine(String vendingMachine) {
        VendingMachine = vendingMachine;
    }

    public String getTotalTruckSpaces() {
        return TotalTruckSpaces;
    }

    public void setTotalTruckSpaces(String totalTruckSpaces) {
        TotalTruckSpaces = totalTruckSpaces;
    }

    public String getAvailableTruckSpaces() {
        return AvailableTruckSpaces;
    }

    public void setAvailableTruckSpaces(String availableTruckSpaces) {
        AvailableTruckSpaces = availableTruckSpaces;
    }


    public void setVisibleByOverLapped(boolean isVisibleByOverLapped)
	{
		this.isVisibleByOverLapped = isVisibleByOverLapped;
	}

	/**
	 * Reports the value last stored by setOverLapped; it is false until set.
	 */
	public boolean isOverLapped()
	{
		return isOverLapped;
	}

	public void setOverLapped(boolean isOverLapped)
	{
		this.isOverLapped = isOverLapped;
	}

	/**
	 * @return the id
	 */
	public int getId()
	{
		return Id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id)
	{
		this.Id = id;
	}

	/**
	 * @return the latitude
	 */
	public double getLatitude()
	{
		return Latitude;
	}

	/**
	 * @param latitude the latitude to set
	 */
	public void setLatitude(double latitude)
	{
		this.Latitude = latitude;
	}

	/**
	 * @return the longitude
	 */
	public double getLongitude()
	{
		return Longitude;
	}

	/**
	 * @param longitude the longitude to set
	 */
	public void setLongitude(double longitude)
	{
		this.Longitude = longitude;
	}

	/**
	 * @return the name
	 */
	public String getName()
	{
		return Name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name)
	{
		this.Name = name;
	}

	/**
	 * @return the website
	 */
	public String getWebsite()
	{
		return Website;
	}

	/**
	 * @param website the website to set
	 */
	public void setWebsite(String website)
	{
		this.Website = website;
	}

	/**
	 * @return the roadway
	 */
	public String getRoadway()
	{
		return Roadway;
	}

	/**
	 * @param roadway the roadway to set
	 */
	public void setRoadway(String roadway)
	{
		this.Roadway = roadway;
	}

	/**
	 * @return the mileMarker
	 */
	public String getMileMarker()
	{
		return MileMarker;
	}

	/**
	 * @param mileMarker the mileMarker to set
	 */
	public void setMileMarker(String mileMarker)
	{
		this.MileMarker = mileMarker;
	}

	/**
	 * @return the amenities
	 */
	public String getAmenities()
	{
		return Amenities;
	}

	/**
	 * @param amenities the amenities to set
	 */
	public void setAmenities(String amenities)
	{
		this.Amenities = amenities;
	}

	/**
	 * @return the category
	 */
	public String getCategory()
	{
		return Category;
	}

	/**
	 * @param category the category to set
	 */
	public void setCategory(String category)
	{
		this.Category = category;
	}

	/**
	 * @return the eventType
	 */
	public String getEventType()
	{
		return EventType;
	}

	/**
	 * @param eventType the eventType to set
	 */
	public void setEventType(String eventType)
	{
		this.EventType = eventType;
	}

	/**
	 * @return the location
	 */
	public String getLocation()
	{
		return Location;
	}

	/**
	 * @param location the location to set
	 */
	public void setLocation(String location)
	{
		this.Location = location;
	}

	/**
	 * @return the status
	 */
	public String getStatus()
	{
		return Status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status)
	{
		this.Status = status;
	}

	/**
	 * @return the hours
	 */
	public String getHours()
	{
		return Hours;
	}

	/**
	 * @param hours the hours to set
	 */
	public void setHours(String hours)
	{
		this.Hours = hours;
	}

    /**
     * @return the town
     */
    public String getTown()
    {
        return Town;
    }

    /**
     * @param town the town to set
     */
    public void setTown(String town)
    {
        this.Town = town;
    }

    /**
     * @return the familyAssistRestroom
     */
    public String getFamilyAssistRestroom()
    {
        return FamilyAssistRestroom;
    }

    /**
     * @param familyAssistRestroom the familyAssistRestroom to set
     */
    public void setFamilyAssistRestroom(String familyAssistRestroom)
    {
        this.FamilyAssistRestroom = familyAssistRestroom;
    }

    /**
     * @return the handicapAccessible
     */
    public String getHandicapAccessible() {
        return HandicapAccessible;
    }

    /**
     * @param handicapAccessible the handicapAccessible to set
     */
    public void setHandicapAccessible(String handicapAccessible) {
        this.HandicapAccessible = handicapAccessible;
    }

    /**
     * @return the visitorCenterHours
     */
    public String getVisitorCenterHours()
    {
        return VisitorCenterHours;
    }

    /**
     * @param visitorCenterHours the visitorCenterHours to set
     */
    public void setVisitorCenterHours(String visitorCenterHours)
    {
        this.VisitorCenterHours = visitorCenterHours;
    }

    /**
     * @return the truckParkingSpaces
     */
    public String getTruckParkingSpaces()
    {
        return TruckParkingSpaces;
    }

    /**
     * @param truckParkingSpaces the truckParkingSpaces to set
     */
    public void setTruckParkingSpaces(String truckParkingSpaces)
    {
        this.TruckParkingSpaces = truckParkingSpaces;
    }

    /**
     * @return the vehicleParkingSpaces
     */
    public String getVehicleParkingSpaces()
    {
        return VehicleParkingSpaces;
    }

    /**
     * @param vehicleParkingSpaces the vehicleParkingSpaces to set
     */
    public void setVehicleParkingSpaces(String vehicleParkingSpaces)
    {
        this.VehicleParkingSpaces = vehicleParkingSpaces;
    }

    /**
     * @return the handicapParkingSpaces
     */
    public String getHandicapParkingSpaces()
    {
        return HandicapParkingSpaces;
    }

    /**
     * @param handicapParkingSpaces the handicapParkingSpaces to set
     */
    public void setHandicapParkingSpaces(String handicapParkingSpaces)
    {
        this.HandicapParkingSpaces = handicapParkingSpaces;
    }

    /**
     * @return the yearBuilt
     */
    public String getYearBuilt()
    {
        return YearBuilt;
    }

    /**
     * @param yearBuilt the yearBuilt to set
     */
    public void setYearBuilt(String yearBuilt)
    {
        this.YearBuilt = yearBuilt;
    }

    /**
     * @return the carStalls
     */
    public String getCarStalls()
    {
        return CarStalls;
    }

    /**
     * @param carStalls the carStalls to set
     */
    public void setCarStalls(String carStalls) {
        this.CarStalls = carStalls;
    }

    /**
     * @return the trucktalls
     */
    public String getTrucktalls()
    {
        return Trucktalls;
    }

    /**
     * @param trucktalls the trucktalls to set
     */
    public void setTrucktalls(String trucktalls)
    {
        this.Trucktalls = trucktalls;
    }

    /**
     * @return the nearestCommunities
     */
    public String getNearestCommunities()
    {
        return NearestCommunities;
    }

    /**
     * @param nearestCommunities the nearestCommunities to set
     */
    public void setNearestCommunities(String nearestCommunities)
    {
        this.NearestCommunities = nearestCommunities;
    }

    /**
     * @return the imageUrl
     */
    public Object getImageUrl()
    {
        return ImageUrl;
    }

    /**
     * @param imageUrl the imageUrl to set
     */
    public void setImageUrl(Object imageUrl)
    {
        this.ImageUrl = imageUrl;
    }

    public String getReportUrl() {
        return ReportUrl;
    }

    public void setReportUrl(String reportUrl) {
        ReportUrl = reportUrl;
    }

    /**
     * Returns the raw string from the feed, or null when the key was absent.
     */
    public String getDataUrl()
    {
        return DataUrl;
    }

    public void setDataUrl(String dataUrl)
    {
        DataUrl = dataUrl;
    }

    /**
     * @return the detourPolyline
     */
    public String getDetourPolyline() {
        return DetourPolyline;
    }

    /**
     * @param detourPolyline the detourPolyline to set
     */
    public void setDetourPolyline(String detourPolyline) {
        this.DetourPolyline = detourPolyline;
    }

    /**
     * @return the detourColor
     */
    public String getDetourColor() {
        return DetourColor;
    }

    /**
     * @param detourColor the detourColor to set
     */
    public void setDetourColor(String detourColor) {
        this.DetourColor = detourColor;
    }

    /**
     * @return the detourWidth
     */
    public int getDetourWidth() {
        return DetourWidth;
    }

    /**
     * @param detourWidth the detourWidth to set
     */
    public void setDetourWidth(int detourWidth) {
        this.DetourWidth = detourWidth;
    }

    /**
     * @return the encodedPolyline
     */
    public String getEncodedPolyline() {
        return EncodedPolyline;
    }

    /**
     * @param encodedPolyline the encodedPolyline to set
     */
    public void setEncodedPolyline(String encodedPolyline) {
        this.EncodedPolyline = encodedPolyline;
    }

    /**
     * @return the encodedColor
     */
    public String getEncodedColor() {
        return EncodedColor;
    }

    /**
     * @param encodedColor the encodedColor to set
     */
    public void setEncodedColor(String encodedColor) {
        this.EncodedColor = encodedColor;
    }

    /**
     * @return the encodedWidth
     */
    public int getEncodedWidth() {
        return EncodedWidth;
    }

    /**
     * @param encodedWidth the encodedWidth to set
     */
    public void setEncodedWidth(int encodedWidth) {
        this.EncodedWidth = encodedWidth;
    }


    public String getMarkerDetailData() {
        return markerDetailData;
    }

    public void setMarkerDetailData(String markerDetailData) {
        this.markerDetailData = markerDetailData;
    }
}

package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a detour's route lines. The Detour fields have no alternate names, while the
 * Encoded fields accept either casing.
 */
public class Detour
{
	@SerializedName(value = "ID", alternate = "Id")
	private String ID;

	/**
	 * @return the iD
	 */
	public String getID()
	{
		return ID;
	}

	/**
	 * @param iD
	 *            the iD to set
	 */
	public void setID(String iD)
	{
		ID = iD;
	}

	/**
	 * @return the detourPolyline
	 */
	public String getDetourPolyline()
	{
		return DetourPolyline;
	}

	/**
	 * @param detourPolyline
	 *            the detourPolyline to set
	 */
	public void setDetourPolyline(String detourPolyline)
	{
		DetourPolyline = detourPolyline;
	}

	/**
	 * @return the detourColor
	 */
	public String getDetourColor()
	{
		return DetourColor;
	}

	/**
	 * @param detourColor
	 *            the detourColor to set
	 */
	public void setDetourColor(String detourColor)
	{
		DetourColor = detourColor;
	}

	/**
	 * @return the detourWidth
	 */
	public int getDetourWidth()
	{
		return DetourWidth;
	}

	/**
	 * @param detourWidth
	 *            the detourWidth to set
	 */
	public void setDetourWidth(int detourWidth)
	{
		DetourWidth = detourWidth;
	}
	
	/**
	 * Without SerializedName these bind only to the exact capitalised keys.
	 */
	private String DetourPolyline;

	private String DetourColor;

	/**
	 * An absent width reads as 0.
	 */
	private int DetourWidth;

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
		EncodedPolyline = encodedPolyline;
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
		EncodedColor = encodedColor;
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
		EncodedWidth = encodedWidth;
	}

	/**
	 * These accept both capitalised and lowercase keys.
	 */
	@SerializedName(value = "EncodedColor", alternate = "encodedColor")
    private String EncodedColor;

	@SerializedName(value = "EncodedWidth", alternate = "encodedWidth")
    private int EncodedWidth;

	@SerializedName(value = "EncodedPolyline", alternate = "encodedPolyline")
    private String EncodedPolyline;

    /**
     * Binds under the lowercase key "markerDetailData".
     */
    private String markerDetailData;

	/**
	 * @return the markerDetailData
	 */
	public String getMarkerDetailData() {
		return markerDetailData;
	}

	/**
	 * @param markerDetailData the markerDetailData to set
	 */
	public void setMarkerDetailData(String markerDetailData) {
		this.markerDetailData = markerDetailData;
	}
	
}

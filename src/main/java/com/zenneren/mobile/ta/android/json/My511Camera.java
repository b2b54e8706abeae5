/*
 * Camera entry with an id and a camera id, a display name, two description lines, coordinates, a
 * sort position and a URL. Every field is read-only except Url.
 */
package com.zenneren.mobile.ta.android.json;

public class My511Camera {

    private String Id;
    private String CameraId;
    private String DisplayName;
    private String Description1;
    private String Description2;
    private double Latitude;
    private double Longitude;
    /**
     * Reads 0 when absent, so a caller that orders cameras by SortId places such entries at
     * position 0.
     */
    private int SortId;
    private String Url;

    public String getId() {
        return Id;
    }

    public String getCameraId() {
        return CameraId;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public String getDescription1() {
        return Description1;
    }

    public String getDescription2() {
        return Description2;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public int getSortId() {
        return SortId;
    }

    public String getUrl() {
        return Url;
    }

    /**
     * Lets a caller replace the URL after loading while every other field keeps the value it was
     * read with.
     */
    public void setUrl(String url) {
        Url = url;
    }
}

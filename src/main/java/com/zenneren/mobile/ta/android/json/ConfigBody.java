/*
 * Write-only config request body carrying an app version, a revision number and an optional
 * position.
 */
package com.zenneren.mobile.ta.android.json;

public class ConfigBody {

    private double app_version;
    private int revision;
    /**
     * The position is boxed and stays null until set, while app_version and revision read 0 when
     * unset.
     */
    private Double latitude;
    private Double longitude;

    public void setAppVersion(double appVersion) {
        this.app_version = appVersion;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}

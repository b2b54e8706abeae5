/*
 * Write-only device registration body. It carries a region, a position, a device id, client and OS
 * versions, a platform, a registration string and a reinstall flag, each stored in a snake_case
 * field by its camel-case setter.
 */
package com.zenneren.mobile.ta.android.json;

public class DeviceRegisterRequest {

    private String region_id;
    /**
     * lat and lng are primitives, so an unset position reads 0.0, 0.0 and looks the same as a real
     * point at those coordinates.
     */
    private double lat;
    private double lng;
    private String device_id;
    private String client_version;
    private String platform;
    private String os_version;
    private String registration_info1;
    /**
     * Stays false unless setReinstall(true) is called.
     */
    private boolean reinstall;

    public void setRegionId(String regionId) {
        this.region_id = regionId;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setDeviceId(String deviceId) {
        this.device_id = deviceId;
    }

    public void setClientVersion(String clientVersion) {
        this.client_version = clientVersion;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setOsVersion(String osVersion) {
        this.os_version = osVersion;
    }

    public void setRegistrationInfo1(String registrationInfo1) {
        this.registration_info1 = registrationInfo1;
    }

    public void setReinstall(boolean reinstall) {
        this.reinstall = reinstall;
    }
}

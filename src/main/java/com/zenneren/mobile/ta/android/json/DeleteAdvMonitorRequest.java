/*
 * Write-only delete body naming a device and an advmon_id. The id reads 0 if its setter never
 * runs.
 */
package com.zenneren.mobile.ta.android.json;

public class DeleteAdvMonitorRequest {

    private String device_id;
    private int advmon_id;

    public void setDeviceId(String deviceId) {
        this.device_id = deviceId;
    }

    public void setAdvmonId(int advmonId) {
        this.advmon_id = advmonId;
    }
}

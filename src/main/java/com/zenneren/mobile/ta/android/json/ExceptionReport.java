/*
 * Write-only body describing an exception: an action, its description, a device id and a message.
 * All four are strings and stay null unless set.
 */
package com.zenneren.mobile.ta.android.json;

public class ExceptionReport {

    private String action;
    private String action_desc;
    private String device_id;
    private String message;

    public void setAction(String action) {
        this.action = action;
    }

    public void setActionDesc(String actionDesc) {
        this.action_desc = actionDesc;
    }

    public void setDeviceId(String deviceId) {
        this.device_id = deviceId;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

/*
 * Extends NotificationsRequest with two integer ids, written as advmon_id and app_id, each 0
 * unless set.
 */
package com.zenneren.mobile.ta.android.json;

public class UpdateNotificationsRequest extends NotificationsRequest {

    private int advmon_id;
    private int app_id;

    public void setAdvMonId(int advMonId) {
        this.advmon_id = advMonId;
    }

    public void setAppId(int appId) {
        this.app_id = appId;
    }
}

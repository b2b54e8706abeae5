/*
 * Reply holding a message and a list of NotificationData. getAdvs returns this same list, which is
 * null when absent.
 */
package com.zenneren.mobile.ta.android.json;

import java.util.ArrayList;

public class NotificationDataV7 {

    private String message;
    private ArrayList<NotificationData> advs;

    public String getMessage() {
        return message;
    }

    public ArrayList<NotificationData> getAdvs() {
        return advs;
    }
}

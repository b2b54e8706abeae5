package com.zenneren.mobile.ta.android.json.config;

import com.google.gson.annotations.SerializedName;

/**
 * One configured menu entry: title, action and value strings, an icon, a sort order, and an on
 * flag read from is_on.
 */
public class MenuItem {
    private String title;
    private String action;
    private String value;
    private String icon;
    /**
     * Reads 0 when absent, and on likewise reads false.
     */
    private int order;
    @SerializedName("is_on")
    private boolean on;

    public String getTitle() {
        return title;
    }

    public String getAction() {
        return action;
    }

    public String getValue() {
        return value;
    }

    public String getIcon() {
        return icon;
    }

    public int getOrder() {
        return order;
    }

    public boolean isOn() {
        return on;
    }
}

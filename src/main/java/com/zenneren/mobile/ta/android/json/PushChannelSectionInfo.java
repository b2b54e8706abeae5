/*
 * Section that groups push channels under an id, a name and an icon, with a flag saying whether it
 * starts expanded.
 */
package com.zenneren.mobile.ta.android.json;

import java.util.ArrayList;

public class PushChannelSectionInfo {

    private String id;
    private String name;
    private String icon;
    private boolean default_expanded;
    /**
     * Starts as an empty list, so getPushChannels returns null only if deserialization stores null
     * here. The getter returns this same list, so anything added to it shows up in this section.
     */
    private ArrayList<PushChannel> pushChannels = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isDefaultExpanded() {
        return default_expanded;
    }

    public void setDefaultExpanded(boolean defaultExpanded) {
        this.default_expanded = defaultExpanded;
    }

    public ArrayList<PushChannel> getPushChannels() {
        return pushChannels;
    }
}

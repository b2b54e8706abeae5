/*
 * One section of grouped map layers in the configuration: a title, a layer_ids string, conflict
 * groups, icon, texts, order and three flags. There are only getters, so every value comes from
 * the parsed JSON.
 */
package com.zenneren.mobile.ta.android.json.config;

import com.google.gson.annotations.SerializedName;

public class GroupLayer {
    @SerializedName("layer_section_title")
    private String layerSectionTitle;
    /**
     * One string rather than a list, and conflictGroups below is also a single string; any
     * splitting is left to callers.
     */
    @SerializedName("layer_ids")
    private String layerIds;
    @SerializedName("conflict_groups")
    private String conflictGroups;
    private String icon;
    @SerializedName("enable_text")
    private String enableText;
    @SerializedName("map_bottom_banner_text")
    private String mapBottomBannerText;
    /**
     * Reads 0 when absent, so unordered sections tie with an explicit 0.
     */
    private int order;
    /**
     * The JSON keys use an is_ prefix, and an absent key leaves the flag false.
     */
    @SerializedName("is_enabled")
    private boolean enabled;
    @SerializedName("is_default")
    private boolean isDefault;
    @SerializedName("show_visible_toggle")
    private boolean showVisibleToggle;

    public String getLayerSectionTitle() {
        return layerSectionTitle;
    }

    public String getLayerIds() {
        return layerIds;
    }

    public String getConflictGroups() {
        return conflictGroups;
    }

    public String getIcon() {
        return icon;
    }

    public String getEnableText() {
        return enableText;
    }

    public String getMapBottomBannerText() {
        return mapBottomBannerText;
    }

    public int getOrder() {
        return order;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isShowVisibleToggle() {
        return showVisibleToggle;
    }
}

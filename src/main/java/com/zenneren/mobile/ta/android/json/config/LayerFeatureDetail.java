package com.zenneren.mobile.ta.android.json.config;

import com.google.gson.annotations.SerializedName;

/**
 * Feature detail holding an is_enabled flag, which is false when absent, and the DetailLayer it
 * applies to.
 */
public class LayerFeatureDetail {
    @SerializedName("is_enabled")
    private boolean enabled;
    private DetailLayer layer;

    public boolean isEnabled() {
        return enabled;
    }

    public DetailLayer getLayer() {
        return layer;
    }
}

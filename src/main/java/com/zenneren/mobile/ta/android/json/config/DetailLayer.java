/*
 * Configuration of one map layer read from snake_case keys: id, title, icon, order, on state,
 * z-index, associated layer ids and a parameter block. visibility uses its own field name as the
 * key and is the only field with a setter, so code can change it after parsing.
 */
package com.zenneren.mobile.ta.android.json.config;

import com.google.gson.annotations.SerializedName;

public class DetailLayer {
    @SerializedName("layer_id")
    private String layerId;
    @SerializedName("layer_title")
    private String layerTitle;
    @SerializedName("layer_icon")
    private String layerIcon;
    @SerializedName("layer_order")
    private int layerOrder;
    /**
     * Defaults to true, so a layer whose JSON omits layer_on counts as on; an explicit false
     * overrides this.
     */
    @SerializedName("layer_on")
    private boolean layerOn = true;
    /**
     * Three states: null when neither the JSON nor setVisibility supplied a value, otherwise true
     * or false.
     */
    private Boolean visibility;
    /**
     * Boxed, so a missing layer_z_index is null rather than 0.
     */
    @SerializedName("layer_z_index")
    private Integer layerZIndex;
    /**
     * A single string rather than a list; any splitting into ids is up to the caller.
     */
    @SerializedName("associated_layer_ids")
    private String associatedLayerIds;
    @SerializedName("layer_parameters")
    private DetailLayerParameters layerParameters;

    public String getLayerId() {
        return layerId;
    }

    public String getLayerTitle() {
        return layerTitle;
    }

    public String getLayerIcon() {
        return layerIcon;
    }

    public int getLayerOrder() {
        return layerOrder;
    }

    public boolean isLayerOn() {
        return layerOn;
    }

    public Boolean getVisibility() {
        return visibility;
    }

    public void setVisibility(Boolean visibility) {
        this.visibility = visibility;
    }

    public Integer getLayerZIndex() {
        return layerZIndex;
    }

    public String getAssociatedLayerIds() {
        return associatedLayerIds;
    }

    public DetailLayerParameters getLayerParameters() {
        return layerParameters;
    }
}

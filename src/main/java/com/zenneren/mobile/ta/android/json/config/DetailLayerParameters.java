/*
 * Per-layer settings read from snake_case keys: tile server, legend HTML, marker refresh interval
 * in seconds, popover title, and the marker_ivr_field and marker_tts_field values.
 */
package com.zenneren.mobile.ta.android.json.config;

import com.google.gson.annotations.SerializedName;

public class DetailLayerParameters {
    @SerializedName("tile_server")
    private String tileServer;
    @SerializedName("legend_html_detail")
    private String legendHtmlDetail;
    /**
     * Boxed, so null means no interval was given; callers must check before unboxing.
     */
    @SerializedName("marker_refresh_interval_secs")
    private Integer markerRefreshIntervalSecs;
    @SerializedName("marker_popover_title")
    private String markerPopoverTitle;
    @SerializedName("marker_ivr_field")
    private String markerivrField;
    @SerializedName("marker_tts_field")
    private String markerttsField;

    public String getTileServer() {
        return tileServer;
    }

    public String getLegendHtmlDetail() {
        return legendHtmlDetail;
    }

    public Integer getMarkerRefreshIntervalSecs() {
        return markerRefreshIntervalSecs;
    }

    public String getMarkerPopoverTitle() {
        return markerPopoverTitle;
    }

    public String getMarkerivrField() {
        return markerivrField;
    }

    public String getMarkerttsField() {
        return markerttsField;
    }
}

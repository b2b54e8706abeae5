/*
 * Holds the theme colour values read from a JSON configuration, one string per UI element, for
 * Gson to fill and the rest of the app to read. Each field is bound to a snake_case JSON key
 * through @SerializedName, so the Java field names can change freely but the keys must match the
 * configuration exactly. The strings are stored with no parsing or validation, so turning them
 * into usable colours is left to whoever calls the getters. Because the class implements
 * Serializable, a whole theme can go through Java serialization, which needs every field to stay
 * serializable.
 */
package com.zenneren.mobile.ta.android.json.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson creates instances by reflection and writes the fields directly, so the setters play no part
 * in deserialization. A key missing from the JSON leaves its field null, which means any getter
 * here may return null.
 */
public class ThemeColor implements Serializable {
    /**
     * These are the three base palette colours. The JSON must use the key strings on these
     * annotations, not the field names.
     */
    @SerializedName("primary_color")
    private String primaryColor;
    @SerializedName("secondary_color")
    private String secondaryColor;
    @SerializedName("tertiary_color")
    private String tertiaryColor;

    @SerializedName("foreground_color")
    private String foregroundColor;

    /**
     * The background colours are the primary and secondary backgrounds plus the mask background,
     * each matched to its own key.
     */
    @SerializedName("primary_background_color")
    private String primaryBackgroundColor;
    @SerializedName("secondary_background_color")
    private String secondaryBackgroundColor;
    @SerializedName("mask_background_color")
    private String maskBackgroundColor;

    /**
     * This key and the camera detail key below write menulogo-style words as one token, such as
     * cameradetail and brandinfo, while the fields use camel case. A renamed JSON key must keep
     * this exact spelling.
     */
    @SerializedName("menu_logo_color")
    private String menuLogoColor;

    @SerializedName("cameradetail_title_brandinfo_color")
    private String cameraDetailTitleBrandInfoColor;

    /**
     * The on and off toggle colours are independent values, so a theme that supplies only one
     * leaves the other null.
     */
    @SerializedName("toggle_on_color")
    private String toggleOnColor;
    @SerializedName("toggle_off_color")
    private String toggleOffColor;

    //maps
    @SerializedName("map_logo_foreground_color")
    private String mapLogoForegroundColor;
    /**
     * Like the map logo colour above it, this value has no default here and stays null when its
     * key is absent.
     */
    @SerializedName("moving_progress_color")
    private String movingProgressColor;
    @SerializedName("map_overlap_stroke_color")
    private String mapOverlapStrokeColor;

    /**
     * There are two push channel text colours, one for the channel text and one for individual
     * items, read from keys that write pushchannel as a single word.
     */
    @SerializedName("pushchannel_text_color")
    private String pushChannelTextColor;
    @SerializedName("pushchannel_item_text_color")
    private String pushChannelItemTextColor;

    /**
     * Cluster marker colours come as three separate keys for foreground, text and background, so
     * each part of a cluster marker can be styled on its own.
     */
    @SerializedName("map_marker_cluster_foreground_color")
    private String mapMarkerClusterForegroundColor;
    @SerializedName("map_marker_cluster_text_color")
    private String mapMarkerClusterTextColor;

    @SerializedName("map_marker_cluster_background_color")
    private String mapMarkerClusterBackgroundColor;

    /**
     * The layer panel background is read from the key layerpanel_background_color.
     */
    @SerializedName("layerpanel_background_color")
    private String layerPanelBackgroundColor;

    /**
     * These are the drive mode entries: foreground colours for the voicemail and phone number
     * buttons, plus the logo colour at the next annotation.
     */
    @SerializedName("drivemode_button_voicemail_foreground_color")
    private String driveModeButtonVoicemailForegroundColor;

    @SerializedName("drivemode_button_phonenumber_foreground_color")
    private String driveModeButtonPhonenumberForegroundColor;

    @SerializedName("drivemode_logo_color")
    private String driveModeLogoColor;

    /**
     * The waypoint entries are the marker foreground colour and the add button foreground colour.
     */
    @SerializedName("waypoint_marker_foreground_color")
    private String waypointMarkerForegroundColor;

    @SerializedName("waypoint_add_button_foreground_color")
    private String waypointAddButtonForegroundColor;

    /**
     * These two keys have no _color suffix, unlike every other key in this class. The JSON must
     * therefore spell them exactly as map_bottom_banner_frame and
     * map_bottom_banner_frame_background.
     */
    @SerializedName("map_bottom_banner_frame")
    private String mapBottomBannerFrame;
    @SerializedName("map_bottom_banner_frame_background")
    private String mapBottomBannerFrameBackground;

    /**
     * Getters return the stored string unchanged, which is null when the JSON left out the key, so
     * callers need a fallback before parsing it as a colour.
     */
    public String getPrimaryColor() {
        return primaryColor;
    }

    /**
     * Setters store the argument without validation, keeping null and empty strings as given, so
     * code can override a loaded entry at run time.
     */
    public void setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public String getTertiaryColor() {
        return tertiaryColor;
    }

    public void setTertiaryColor(String tertiaryColor) {
        this.tertiaryColor = tertiaryColor;
    }

    public String getForegroundColor() {
        return foregroundColor;
    }

    public void setForegroundColor(String foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public String getPrimaryBackgroundColor() {
        return primaryBackgroundColor;
    }

    public void setPrimaryBackgroundColor(String primaryBackgroundColor) {
        this.primaryBackgroundColor = primaryBackgroundColor;
    }

    public String getSecondaryBackgroundColor() {
        return secondaryBackgroundColor;
    }

    public void setSecondaryBackgroundColor(String secondaryBackgroundColor) {
        this.secondaryBackgroundColor = secondaryBackgroundColor;
    }

    public String getMaskBackgroundColor() {
        return maskBackgroundColor;
    }

    public void setMaskBackgroundColor(String maskBackgroundColor) {
        this.maskBackgroundColor = maskBackgroundColor;
    }

    public String getMenuLogoColor() {
        return menuLogoColor;
    }

    public void setMenuLogoColor(String menuLogoColor) {
        this.menuLogoColor = menuLogoColor;
    }

    public String getCameraDetailTitleBrandInfoColor() {
        return cameraDetailTitleBrandInfoColor;
    }

    public void setCameraDetailTitleBrandInfoColor(String cameraDetailTitleBrandInfoColor) {
        this.cameraDetailTitleBrandInfoColor = cameraDetailTitleBrandInfoColor;
    }

    public String getToggleOnColor() {
        return toggleOnColor;
    }

    public void setToggleOnColor(String toggleOnColor) {
        this.toggleOnColor = toggleOnColor;
    }

    public String getToggleOffColor() {
        return toggleOffColor;
    }

    public void setToggleOffColor(String toggleOffColor) {
        this.toggleOffColor = toggleOffColor;
    }

    public String getMapLogoForegroundColor() {
        return mapLogoForegroundColor;
    }

    public void setMapLogoForegroundColor(String mapLogoForegroundColor) {
        this.mapLogoForegroundColor = mapLogoForegroundColor;
    }

    public String getMovingProgressColor() {
        return movingProgressColor;
    }

    public void setMovingProgressColor(String movingProgressColor) {
        this.movingProgressColor = movingProgressColor;
    }

    public String getMapOverlapStrokeColor() {
        return mapOverlapStrokeColor;
    }

    public void setMapOverlapStrokeColor(String mapOverlapStrokeColor) {
        this.mapOverlapStrokeColor = mapOverlapStrokeColor;
    }

    public String getPushChannelTextColor() {
        return pushChannelTextColor;
    }

    public void setPushChannelTextColor(String pushChannelTextColor) {
        this.pushChannelTextColor = pushChannelTextColor;
    }

    public String getPushChannelItemTextColor() {
        return pushChannelItemTextColor;
    }

    public void setPushChannelItemTextColor(String pushChannelItemTextColor) {
        this.pushChannelItemTextColor = pushChannelItemTextColor;
    }

    public String getMapMarkerClusterForegroundColor() {
        return mapMarkerClusterForegroundColor;
    }

    public void setMapMarkerClusterForegroundColor(String mapMarkerClusterForegroundColor) {
        this.mapMarkerClusterForegroundColor = mapMarkerClusterForegroundColor;
    }

    public String getMapMarkerClusterTextColor() {
        return mapMarkerClusterTextColor;
    }

    public void setMapMarkerClusterTextColor(String mapMarkerClusterTextColor) {
        this.mapMarkerClusterTextColor = mapMarkerClusterTextColor;
    }

    public String getMapMarkerClusterBackgroundColor() {
        return mapMarkerClusterBackgroundColor;
    }

    public void setMapMarkerClusterBackgroundColor(String mapMarkerClusterBackgroundColor) {
        this.mapMarkerClusterBackgroundColor = mapMarkerClusterBackgroundColor;
    }

    public String getLayerPanelBackgroundColor() {
        return layerPanelBackgroundColor;
    }

    public void setLayerPanelBackgroundColor(String layerPanelBackgroundColor) {
        this.layerPanelBackgroundColor = layerPanelBackgroundColor;
    }

    public String getDriveModeButtonVoicemailForegroundColor() {
        return driveModeButtonVoicemailForegroundColor;
    }

    public void setDriveModeButtonVoicemailForegroundColor(String driveModeButtonVoicemailForegroundColor) {
        this.driveModeButtonVoicemailForegroundColor = driveModeButtonVoicemailForegroundColor;
    }

    public String getDriveModeButtonPhonenumberForegroundColor() {
        return driveModeButtonPhonenumberForegroundColor;
    }

    public void setDriveModeButtonPhonenumberForegroundColor(String driveModeButtonPhonenumberForegroundColor) {
        this.driveModeButtonPhonenumberForegroundColor = driveModeButtonPhonenumberForegroundColor;
    }

    public String getDriveModeLogoColor() {
        return driveModeLogoColor;
    }

    public void setDriveModeLogoColor(String driveModeLogoColor) {
        this.driveModeLogoColor = driveModeLogoColor;
    }

    public String getWaypointMarkerForegroundColor() {
        return waypointMarkerForegroundColor;
    }

    public void setWaypointMarkerForegroundColor(String waypointMarkerForegroundColor) {
        this.waypointMarkerForegroundColor = waypointMarkerForegroundColor;
    }

    public String getWaypointAddButtonForegroundColor() {
        return waypointAddButtonForegroundColor;
    }

    public void setWaypointAddButtonForegroundColor(String waypointAddButtonForegroundColor) {
        this.waypointAddButtonForegroundColor = waypointAddButtonForegroundColor;
    }

    public String getMapBottomBannerFrame() {
        return mapBottomBannerFrame;
    }

    public void setMapBottomBannerFrame(String mapBottomBannerFrame) {
        this.mapBottomBannerFrame = mapBottomBannerFrame;
    }

    /**
     * This returns null whenever map_bottom_banner_frame_background was absent from the loaded
     * JSON.
     */
    public String getMapBottomBannerFrameBackground() {
        return mapBottomBannerFrameBackground;
    }

    public void setMapBottomBannerFrameBackground(String mapBottomBannerFrameBackground) {
        this.mapBottomBannerFrameBackground = mapBottomBannerFrameBackground;
    }
}

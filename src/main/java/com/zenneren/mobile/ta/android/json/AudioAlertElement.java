/*
 * Mutable record of one audio alert: an id, a description, a cluster group, an audio URL and the
 * time it was last played. Every field goes through plain accessors with no checks.
 */
package com.zenneren.mobile.ta.android.json;

public class AudioAlertElement {

    private String alertID;
    private String description;
    /**
     * Reads 0 when never set, so an unassigned group can't be told apart from group 0.
     */
    private int clustergroup;
    private String audioUrl;
    /**
     * Starts at 0 until setPlayedTimestamp runs. This class does not fix its unit, so every caller
     * has to use the same one.
     */
    private long playedTimestamp;

    public String getAlertID() {
        return alertID;
    }

    public void setAlertID(String alertID) {
        this.alertID = alertID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getClustergroup() {
        return clustergroup;
    }

    public void setClustergroup(int clustergroup) {
        this.clustergroup = clustergroup;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public long getPlayedTimestamp() {
        return playedTimestamp;
    }

    public void setPlayedTimestamp(long playedTimestamp) {
        this.playedTimestamp = playedTimestamp;
    }
}

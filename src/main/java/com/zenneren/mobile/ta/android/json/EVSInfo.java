/*
 * Describes one entry in a station's Evses array as Gson reads it. The status, its colour string
 * and the connector names stay null when their keys are absent.
 */
package com.zenneren.mobile.ta.android.json;

import java.util.ArrayList;

public class EVSInfo {
    private String Status;
    private String StatusColor;
    private ArrayList<String> Connectors;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getStatusColor() {
        return StatusColor;
    }

    public void setStatusColor(String statusColor) {
        StatusColor = statusColor;
    }

    public ArrayList<String> getConnectors() {
        return Connectors;
    }

    public void setConnectors(ArrayList<String> connectors) {
        Connectors = connectors;
    }
}

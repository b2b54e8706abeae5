/*
 * Wrapper for a list of TrackMyPlow records under logRecords. The setter lets code replace the
 * list after parsing.
 */
package com.zenneren.mobile.ta.android.json;

import java.util.ArrayList;

public class TrackMyPlowResponse {

    private ArrayList<TrackMyPlow> logRecords;

    public ArrayList<TrackMyPlow> getLogRecords() {
        return logRecords;
    }

    public void setLogRecords(ArrayList<TrackMyPlow> logRecords) {
        this.logRecords = logRecords;
    }
}

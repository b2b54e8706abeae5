/*
 * Wrapper whose logRecords list holds the Snowplow records of one response; null when the key is
 * absent.
 */
package com.zenneren.mobile.ta.android.json;

import java.util.ArrayList;

public class SnowPlowResponse {

    private ArrayList<Snowplow> logRecords;

    public ArrayList<Snowplow> getLogRecords() {
        return logRecords;
    }
}

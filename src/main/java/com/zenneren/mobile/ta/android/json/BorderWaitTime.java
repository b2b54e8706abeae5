/*
 * Wait-time snapshot: a list of ports plus a last-update date and time kept as separate, unparsed
 * strings.
 */
package com.zenneren.mobile.ta.android.json;

import java.util.ArrayList;

public class BorderWaitTime {

    /**
     * Null until it is set or read in. getPort returns this same list, so any change a caller
     * makes to it alters this object.
     */
    private ArrayList<BorderWaitTimePort> port;
    private String last_updated_date;
    private String last_updated_time;

    public ArrayList<BorderWaitTimePort> getPort() {
        return port;
    }

    public void setPort(ArrayList<BorderWaitTimePort> port) {
        this.port = port;
    }

    public String getLast_updated_date() {
        return last_updated_date;
    }

    public String getLast_updated_time() {
        return last_updated_time;
    }
}

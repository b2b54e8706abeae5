/*
 * Status, update time, delay and open-lane count of one lane, all kept as strings.
 */
package com.zenneren.mobile.ta.android.json;

public class BorderWaitTimePortLane {

    private String operational_status;
    private String update_time;
    private String delay_minutes;
    private String lanes_open;
}

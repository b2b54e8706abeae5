/*
 * Standard and ready lane details, plus a maximum lane count kept as text.
 */
package com.zenneren.mobile.ta.android.json;

public class BorderWaitTimePedestrianLanes {

    private BorderWaitTimePortLane standard_lanes;
    private BorderWaitTimePortLane ready_lanes;
    private String maximum_lanes;
}

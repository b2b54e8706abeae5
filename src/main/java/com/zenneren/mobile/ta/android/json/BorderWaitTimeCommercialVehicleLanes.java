/*
 * Gson-style holder for the commercial-vehicle lanes of a border port: standard and FAST lane
 * details plus a maximum-lanes value.
 */
package com.zenneren.mobile.ta.android.json;

public class BorderWaitTimeCommercialVehicleLanes {

    private BorderWaitTimePortLane standard_lanes;
    /**
     * The field name must match the JSON key's case exactly, including "FAST".
     */
    private BorderWaitTimePortLane FAST_lanes;
    /**
     * Kept as text, not parsed as a number.
     */
    private String maximum_lanes;

    public BorderWaitTimePortLane getStandard_lanes() {
        return standard_lanes;
    }

    public void setStandard_lanes(BorderWaitTimePortLane standard_lanes) {
        this.standard_lanes = standard_lanes;
    }

    public BorderWaitTimePortLane getFAST_lanes() {
        return FAST_lanes;
    }

    public void setFAST_lanes(BorderWaitTimePortLane FAST_lanes) {
        this.FAST_lanes = FAST_lanes;
    }

    public String getMaximum_lanes() {
        return maximum_lanes;
    }

    public void setMaximum_lanes(String maximum_lanes) {
        this.maximum_lanes = maximum_lanes;
    }


}

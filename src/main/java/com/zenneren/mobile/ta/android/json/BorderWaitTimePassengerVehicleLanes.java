/*
 * Holder for the passenger-vehicle lanes of a border port: standard, ready and NEXUS/SENTRI lane
 * details plus a maximum-lanes value kept as text.
 */
package com.zenneren.mobile.ta.android.json;

public class BorderWaitTimePassengerVehicleLanes {

    private BorderWaitTimePortLane standard_lanes;
    private BorderWaitTimePortLane ready_lanes;
    private String maximum_lanes;
    /**
     * Matched only by the exact key "NEXUS_SENTRI_lanes", case included.
     */
    private BorderWaitTimePortLane NEXUS_SENTRI_lanes;

    public BorderWaitTimePortLane getStandard_lanes() {
        return standard_lanes;
    }

    public void setStandard_lanes(BorderWaitTimePortLane standard_lanes) {
        this.standard_lanes = standard_lanes;
    }

    public BorderWaitTimePortLane getReady_lanes() {
        return ready_lanes;
    }

    public void setReady_lanes(BorderWaitTimePortLane ready_lanes) {
        this.ready_lanes = ready_lanes;
    }

    public String getMaximum_lanes() {
        return maximum_lanes;
    }

    public void setMaximum_lanes(String maximum_lanes) {
        this.maximum_lanes = maximum_lanes;
    }

    public BorderWaitTimePortLane getNEXUS_SENTRI_lanes() {
        return NEXUS_SENTRI_lanes;
    }

    public void setNEXUS_SENTRI_lanes(BorderWaitTimePortLane NEXUS_SENTRI_lanes) {
        this.NEXUS_SENTRI_lanes = NEXUS_SENTRI_lanes;
    }

}

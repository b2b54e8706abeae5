/*
 * One evacuation route: a color string, a width and a polyline path string.
 */
package com.zenneren.mobile.ta.android.json;

public class EvacuationRoutes {

    private String Color;
    private int Width;
    /**
     * PolylinePath is the only loaded field with a setter, so it alone can be rewritten after
     * reading; Width reads 0 when absent.
     */
    private String PolylinePath;
    private String markerDetailData;

    public String getColor() {
        return Color;
    }

    public int getWidth() {
        return Width;
    }

    public String getPolylinePath() {
        return PolylinePath;
    }

    public void setPolylinePath(String polylinePath) {
        PolylinePath = polylinePath;
    }

    public void setMarkerDetailData(String markerDetailData) {
        this.markerDetailData = markerDetailData;
    }
}

package com.zenneren.mobile.ta.android.json;

/**
 * One evacuation route: its line colour, width in dp and encoded polyline.
 */
public class EvacuationRoutes {

    private String Color;
    private String PolylinePath;
    private int Width;

    public String getColor() {
        return Color;
    }

    public String getPolylinePath() {
        return PolylinePath;
    }

    public int getWidth() {
        return Width;
    }

    public void setPolylinePath(String PolylinePath) {
        this.PolylinePath = PolylinePath;
    }
}

package com.zenneren.mobile.ta.android.json;

import java.io.Serializable;

/**
 * One polyline: its points and its display spec (colour and style, "0xRRGGBB|...").
 */
public class Polylines implements Serializable {

    private String display;
    private Point[] points;

    public String getDisplay() {
        return display;
    }

    public Point[] getPoints() {
        return points;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setPoints(Point[] points) {
        this.points = points;
    }
}

package com.zenneren.mobile.ta.android.json;

/**
 * A map tile address: column x, row y, zoom z.
 */
public class XYZCoordinate {

    private int x;
    private int y;
    private int z;

    public XYZCoordinate(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }
}

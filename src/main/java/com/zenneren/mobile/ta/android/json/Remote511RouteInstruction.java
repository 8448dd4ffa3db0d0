package com.zenneren.mobile.ta.android.json;

/**
 * One turn instruction (HTML) of a 511 route and the length of its leg.
 */
public class Remote511RouteInstruction {

    private String instruction;
    private double length;

    public String getInstruction() {
        return instruction;
    }

    public double getLength() {
        return length;
    }
}

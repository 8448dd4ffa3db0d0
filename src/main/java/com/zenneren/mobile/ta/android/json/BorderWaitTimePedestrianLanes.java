package com.zenneren.mobile.ta.android.json;

/**
 * Pedestrian lanes of a border wait-time port.
 */
public class BorderWaitTimePedestrianLanes {
}

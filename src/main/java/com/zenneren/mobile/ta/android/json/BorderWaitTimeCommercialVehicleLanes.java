package com.zenneren.mobile.ta.android.json;

/**
 * Commercial lanes of a border wait-time port.
 */
public class BorderWaitTimeCommercialVehicleLanes {
}

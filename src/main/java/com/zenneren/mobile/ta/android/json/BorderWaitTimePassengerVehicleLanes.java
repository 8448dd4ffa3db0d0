package com.zenneren.mobile.ta.android.json;

/**
 * Passenger lanes of a border wait-time port.
 */
public class BorderWaitTimePassengerVehicleLanes {
}

package com.zenneren.mobile.ta.android.json;

/**
 * Request body for deleting an advanced monitor.
 */
public class DeleteAdvMonitorRequest {

    private int advmonId;
    private String deviceId;

    public void setAdvmonId(int advmonId) {
        this.advmonId = advmonId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}

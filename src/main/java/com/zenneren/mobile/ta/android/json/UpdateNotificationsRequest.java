package com.zenneren.mobile.ta.android.json;

/**
 * Request body for changing an advanced monitor: the monitor's ids and the fields of an added one.
 */
public class UpdateNotificationsRequest extends NotificationsRequest {

    private int advMonId;
    private int appId;

    @Override
    public String toString() {
        return "UpdateNotificationsRequest{advMonId=" + advMonId + ", appId=" + appId + ", "
                + super.toString().substring("NotificationsRequest{".length());
    }

    public void setAdvMonId(int advMonId) {
        this.advMonId = advMonId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }
}

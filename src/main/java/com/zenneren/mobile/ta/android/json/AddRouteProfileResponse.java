package com.zenneren.mobile.ta.android.json;

/**
 * Server answer to an add-route request: the new route id, or an error message.
 */
public class AddRouteProfileResponse {

    private String error_msg;
    private int routeId;

    public String getError_msg() {
        return error_msg;
    }

    public int getRouteId() {
        return routeId;
    }

    public boolean hasError() {
        return error_msg != null && !error_msg.isEmpty();
    }
}

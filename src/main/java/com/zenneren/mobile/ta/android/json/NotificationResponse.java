/*
 * Holds a reply made of a message string and a route number, read with Gson.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class NotificationResponse {

    private String msg;
    /**
     * Filled from the "route_id" key. Being boxed, it is null when that key is missing.
     */
    @SerializedName("route_id")
    private Integer routeId;

    public String getMsg() {
        return msg;
    }

    public Integer getRouteId() {
        return routeId;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRouteId(Integer routeId) {
        this.routeId = routeId;
    }
}

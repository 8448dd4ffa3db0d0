package com.zenneren.mobile.ta.android.json;

import java.util.ArrayList;

/**
 * The border wait-time feed: its update date and time and the list of ports.
 */
public class BorderWaitTime {

    private String last_updated_date;
    private String last_updated_time;
    private ArrayList<BorderWaitTimePort> port;

    public String getLast_updated_date() {
        return last_updated_date;
    }

    public String getLast_updated_time() {
        return last_updated_time;
    }

    public ArrayList<BorderWaitTimePort> getPort() {
        return port;
    }
}

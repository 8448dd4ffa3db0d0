package com.zenneren.mobile.ta.android.json.config;

/**
 * One drawer-menu entry of the menu feature (not android.view.MenuItem). value is a URL or phone number.
 */
public class MenuItem {

    private String title;
    private String icon;
    private String action;
    private String value;
    private int order;
    private boolean on;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getAction() {
        return action;
    }

    public String getValue() {
        return value;
    }

    public int getOrder() {
        return order;
    }

    public boolean isOn() {
        return on;
    }
}

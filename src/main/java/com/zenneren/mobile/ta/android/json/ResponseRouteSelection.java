package com.zenneren.mobile.ta.android.json;

import java.util.ArrayList;

/**
 * The routes found for a route request.
 */
public class ResponseRouteSelection {

    private ArrayList<Routes> routes;

    public ArrayList<Routes> getRoutes() {
        return routes;
    }

    public void setRoutes(ArrayList<Routes> routes) {
        this.routes = routes;
    }
}

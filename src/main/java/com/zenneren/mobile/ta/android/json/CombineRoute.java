package com.zenneren.mobile.ta.android.json;

/**
 * One saved-routes list entry: either a local RouteProfile or a route saved on the 511 server.
 */
public class CombineRoute {

    private RouteProfile localRoute;
    private Remote511Route remote511Route;

    public RouteProfile getLocalRoute() {
        return localRoute;
    }

    public Remote511Route getRemote511Route() {
        return remote511Route;
    }

    public void setLocalRoute(RouteProfile localRoute) {
        this.localRoute = localRoute;
    }

    public void setRemote511Route(Remote511Route remote511Route) {
        this.remote511Route = remote511Route;
    }
}

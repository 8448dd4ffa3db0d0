// Stand-in for Mapbox Navigation's RouterFailure (not served here): why a route request failed.
package com.mapbox.navigation.base.route;

import java.net.URL;

/**
 * Unlike Mapbox's class, this stub has no getters; its values show only in toString.
 */
public final class RouterFailure {
    private final URL url;
    private final RouterOrigin routerOrigin;
    private final String message;
    private final Integer code;
    private final Throwable throwable;

    public RouterFailure(URL url, RouterOrigin routerOrigin, String message, Integer code, Throwable throwable) {
        this.url = url;
        this.routerOrigin = routerOrigin;
        this.message = message;
        this.code = code;
        this.throwable = throwable;
    }

    @Override public String toString() {
        return "RouterFailure(url=" + url + ", routerOrigin=" + routerOrigin + ", message=" + message + ", code=" + code + ", throwable=" + throwable + ")";
    }
}

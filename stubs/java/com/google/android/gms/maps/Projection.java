// Stand-in for play-services-maps' Projection (not on this host): Web Mercator between the map view's pixels and
// LatLng, for the camera and view size the stand-in map has (north up, tilt and bearing not drawn).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    static final double TILE_SIZE = 256;
    public static final float MIN_ZOOM = 2f;
    /**
     * These zoom limits are fixed here, while the SDK reports a map's limits through
     * GoogleMap.getMinZoomLevel and getMaxZoomLevel.
     */
    public static final float MAX_ZOOM = 21f;

    final CameraPosition camera;
    final int width;
    final int height;
    final float density;

    /**
     * This stub has a public constructor, while in the SDK a Projection is only obtained from
     * GoogleMap.getProjection.
     */
    public Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    static double x(double lng) { return (lng + 180.0) / 360.0; }

    static double y(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    private double worldPx() { return TILE_SIZE * density * Math.pow(2, camera.zoom); }

    public Point toScreenLocation(LatLng p) {
        double w = worldPx();
        double dx = x(p.longitude) - x(camera.target.longitude);
        if (dx > 0.5) dx -= 1; else if (dx < -0.5) dx += 1;
        return new Point((int) Math.round(width / 2.0 + dx * w), (int) Math.round(height / 2.0 + (y(p.latitude) - y(camera.target.latitude)) * w));
    }

    public LatLng fromScreenLocation(Point p) {
        double w = worldPx();
        double mx = x(camera.target.longitude) + (p.x - width / 2.0) / w;
        double my = y(camera.target.latitude) + (p.y - height / 2.0) / w;
        double lat = Math.toDegrees(2 * Math.atan(Math.exp((0.5 - my) * 2 * Math.PI)) - Math.PI / 2);
        return new LatLng(lat, mx * 360.0 - 180.0);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height)), nearRight = fromScreenLocation(new Point(width, height));
        LatLng farLeft = fromScreenLocation(new Point(0, 0)), farRight = fromScreenLocation(new Point(width, 0));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }
}

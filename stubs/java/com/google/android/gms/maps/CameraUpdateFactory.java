// Stand-in for play-services-maps' CameraUpdateFactory (not on this host).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * This stub needs no setup first, unlike the SDK's CameraUpdateFactory, which throws until the
 * maps SDK has been initialized through MapsInitializer or a map.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {}

    public static CameraUpdate newCameraPosition(CameraPosition position) { return new CameraUpdate((from, v) -> position); }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate((from, v) -> new CameraPosition(target, from.zoom, from.tilt, from.bearing));
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate((from, v) -> new CameraPosition(target, zoom, from.tilt, from.bearing));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((from, v) -> fit(bounds, v.width, v.height, padding, v.density));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate((from, v) -> fit(bounds, width, height, padding, v.density));
    }

    /** The highest zoom at which the bounds fit in width x height less padding, centred on them, north up. */
    private static CameraPosition fit(LatLngBounds b, int width, int height, int padding, float density) {
        if (width <= 0 || height <= 0) throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0.");
        double dx = Projection.x(b.northeast.longitude) - Projection.x(b.southwest.longitude);
        if (dx < 0) dx += 1;
        double dy = Projection.y(b.southwest.latitude) - Projection.y(b.northeast.latitude);
        double tile = Projection.TILE_SIZE * density;
        double zx = dx == 0 ? Projection.MAX_ZOOM : log2(Math.max(1, width - 2 * padding) / (dx * tile));
        double zy = dy == 0 ? Projection.MAX_ZOOM : log2(Math.max(1, height - 2 * padding) / (dy * tile));
        float zoom = (float) Math.max(Projection.MIN_ZOOM, Math.min(Projection.MAX_ZOOM, Math.min(zx, zy)));
        return new CameraPosition(b.getCenter(), zoom, 0f, 0f);
    }

    private static double log2(double v) { return Math.log(v) / Math.log(2); }
}

// Stand-in for play-services-maps' LatLngBounds (not on this host): a latitude span and a longitude span that may
// cross the antimeridian, computed as the SDK documents it.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        if (northeast.latitude < southwest.latitude)
            throw new IllegalArgumentException("southern latitude exceeds northern latitude");
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public boolean contains(LatLng p) {
        return southwest.latitude <= p.latitude && p.latitude <= northeast.latitude && containsLng(p.longitude);
    }

    private boolean containsLng(double lng) {
        double w = southwest.longitude, e = northeast.longitude;
        return w <= e ? w <= lng && lng <= e : w <= lng || lng <= e;
    }

    public LatLngBounds including(LatLng p) {
        double s = Math.min(southwest.latitude, p.latitude), n = Math.max(northeast.latitude, p.latitude);
        double w = southwest.longitude, e = northeast.longitude;
        if (!containsLng(p.longitude)) {
            if (((w - p.longitude) + 360.0) % 360.0 < ((p.longitude - e) + 360.0) % 360.0) w = p.longitude; else e = p.longitude;
        }
        return new LatLngBounds(new LatLng(s, w), new LatLng(n, e));
    }

    public LatLng getCenter() {
        double w = southwest.longitude, e = northeast.longitude;
        double lng = w <= e ? (w + e) / 2.0 : (w + e + 360.0) / 2.0;
        return new LatLng((southwest.latitude + northeast.latitude) / 2.0, lng);
    }

    public static Builder builder() { return new Builder(); }

    @Override public boolean equals(Object o) {
        return o instanceof LatLngBounds && southwest.equals(((LatLngBounds) o).southwest) && northeast.equals(((LatLngBounds) o).northeast);
    }

    @Override public int hashCode() { return southwest.hashCode() * 31 + northeast.hashCode(); }

    @Override public String toString() { return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}"; }

    public static final class Builder {
        private LatLngBounds bounds;

        public Builder include(LatLng p) {
            bounds = bounds == null ? new LatLngBounds(p, p) : bounds.including(p);
            return this;
        }

        public LatLngBounds build() {
            if (bounds == null) throw new IllegalStateException("no included points");
            return bounds;
        }
    }
}

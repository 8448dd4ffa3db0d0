// Stand-in for the Places SDK's RectangularBounds (not served here): the area that predictions are biased to.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class RectangularBounds {
    private final LatLngBounds bounds;

    private RectangularBounds(LatLngBounds bounds) { this.bounds = bounds; }

    public static RectangularBounds newInstance(LatLng southwest, LatLng northeast) {
        return new RectangularBounds(new LatLngBounds(southwest, northeast));
    }

    public boolean contains(LatLng p) { return bounds.contains(p); }
}

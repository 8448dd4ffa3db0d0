// Stand-in for play-services-maps' BitmapDescriptor (not on this host): names the image of a marker.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) { this.resourceId = resourceId; }
}

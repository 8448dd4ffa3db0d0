// Stand-in for play-services-maps' CameraUpdate (not on this host): a camera move, applied by the stand-in map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Move { CameraPosition apply(CameraPosition from, Projection viewport); }

    private final Move move;

    CameraUpdate(Move move) { this.move = move; }

    /** The camera after this move, from the camera and the map viewport before it. */
    public CameraPosition applyTo(CameraPosition from, Projection viewport) { return move.apply(from, viewport); }
}

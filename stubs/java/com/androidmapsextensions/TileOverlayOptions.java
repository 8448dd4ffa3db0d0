// Stand-in for android-maps-extensions' TileOverlayOptions (not on this host).
package com.androidmapsextensions;

import com.google.android.gms.maps.model.TileProvider;

public class TileOverlayOptions {
    TileProvider tileProvider;
    float zIndex;
    boolean visible = true;
    boolean fadeIn = true;
    Object data;

    public TileOverlayOptions tileProvider(TileProvider tileProvider) { this.tileProvider = tileProvider; return this; }

    public TileOverlayOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }

    public TileOverlayOptions visible(boolean visible) { this.visible = visible; return this; }

    public TileOverlayOptions fadeIn(boolean fadeIn) { this.fadeIn = fadeIn; return this; }

    public TileOverlayOptions data(Object data) { this.data = data; return this; }
}

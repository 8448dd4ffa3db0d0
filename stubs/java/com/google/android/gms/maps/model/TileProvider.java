// Stand-in for play-services-maps' TileProvider (not on this host).
package com.google.android.gms.maps.model;

public interface TileProvider {
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}

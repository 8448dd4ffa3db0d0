// Stand-in for android-maps-extensions' TileOverlay (not on this host): a tile layer the stand-in map keeps; it
// caches the tiles fetched from its provider until clearTileCache.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.util.HashMap;
import java.util.Map;

public class TileOverlay {
    private final GoogleMap map;
    private final TileOverlayOptions o;
    private final Map<String, Tile> cache = new HashMap<>();

    TileOverlay(GoogleMap map, TileOverlayOptions options) {
        this.map = map;
        this.o = options;
    }

    /** The tile that the renderer would draw at x, y, zoom. */
    public Tile getTile(int x, int y, int zoom) {
        String key = zoom + "/" + x + "/" + y;
        Tile tile = cache.get(key);
        if (tile == null && (tile = o.tileProvider.getTile(x, y, zoom)) != null && tile != TileProvider.NO_TILE) cache.put(key, tile);
        return tile;
    }

    public void clearTileCache() { cache.clear(); }

    public void setVisible(boolean visible) { o.visible = visible; }

    public void setZIndex(float zIndex) { o.zIndex = zIndex; }

    @SuppressWarnings("unchecked")
    public <T> T getData() { return (T) o.data; }

    public void setData(Object data) { o.data = data; }

    public void remove() { map.tileOverlays.remove(this); }
}

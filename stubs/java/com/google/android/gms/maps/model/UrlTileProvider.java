// Stand-in for play-services-maps' UrlTileProvider (not on this host): fetches the tile image from the URL that the
// subclass names.
package com.google.android.gms.maps.model;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public abstract class UrlTileProvider implements TileProvider {
    private final int width;
    private final int height;

    public UrlTileProvider(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public abstract URL getTileUrl(int x, int y, int zoom);

    @Override
    public final Tile getTile(int x, int y, int zoom) {
        URL url = getTileUrl(x, y, zoom);
        if (url == null) return NO_TILE;
        try (InputStream in = url.openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new Tile(width, height, out.toByteArray());
        } catch (Exception e) {
            return null;
        }
    }
}

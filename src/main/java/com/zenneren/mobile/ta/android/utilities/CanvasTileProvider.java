/*
 * Answers each map tile request with a 256-pixel ARGB bitmap. The subclass paints it in onDraw
 * using a TileProjection built for that tile's x, y and zoom, and the bitmap is returned
 * PNG-encoded, so subclasses only draw.
 */
package com.zenneren.mobile.ta.android.utilities;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.ByteArrayOutputStream;

// Tile provider whose tiles are drawn on a Canvas by onDraw, then handed to the map as PNG.
public abstract class CanvasTileProvider implements TileProvider {

    private static final int TILE_SIZE = 256;

    @Override
    public Tile getTile(int x, int y, int zoom) {
        Bitmap bitmap = Bitmap.createBitmap(TILE_SIZE, TILE_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        onDraw(canvas, new TileProjection(TILE_SIZE, x, y, zoom));
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        // Recycled only after compress has written the pixels into the stream, which frees the
        // bitmap's memory for every tile.
        bitmap.recycle();
        return new Tile(TILE_SIZE, TILE_SIZE, stream.toByteArray());
    }

    public abstract void onDraw(Canvas canvas, TileProjection tileProjection);
}

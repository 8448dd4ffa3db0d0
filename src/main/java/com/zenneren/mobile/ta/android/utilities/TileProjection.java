package com.zenneren.mobile.ta.android.utilities;

// Web-Mercator projection of lat/lng into the pixel space of one map tile (x, y, zoom).
public class TileProjection {

    private final int tileSize;
    private final int x;
    private final int y;
    private final int zoom;

    public TileProjection(int tileSize, int x, int y, int zoom) {
        this.tileSize = tileSize;
        this.x = x;
        this.y = y;
        this.zoom = zoom;
    }

    // Writes the pixel position inside this tile into out (may fall outside 0..tileSize).
    public void latLngToPoint(double lat, double lng, DoublePoint out) {
        double worldSize = tileSize * Math.pow(2, zoom);
        double sinLat = Math.sin(Math.toRadians(lat));
        sinLat = Math.min(Math.max(sinLat, -0.9999), 0.9999);
        double worldX = (lng + 180.0) / 360.0 * worldSize;
        double worldY = (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * worldSize;
        out.x = worldX - (double) x * tileSize;
        out.y = worldY - (double) y * tileSize;
    }

    public static class DoublePoint {
        public double x;
        public double y;

        public DoublePoint(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }
}

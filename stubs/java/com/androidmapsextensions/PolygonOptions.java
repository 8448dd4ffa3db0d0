// Stand-in for android-maps-extensions' PolygonOptions (not on this host).
package com.androidmapsextensions;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolygonOptions {
    final List<LatLng> points = new ArrayList<>();
    int strokeColor = 0xff000000;
    int fillColor = 0;
    float zIndex;
    boolean visible = true;
    Object data;

    public PolygonOptions add(LatLng point) { points.add(point); return this; }

    public PolygonOptions add(LatLng... points) { for (LatLng p : points) this.points.add(p); return this; }

    public PolygonOptions addAll(Iterable<LatLng> points) { for (LatLng p : points) this.points.add(p); return this; }

    public PolygonOptions strokeColor(int color) { strokeColor = color; return this; }

    public PolygonOptions fillColor(int color) { fillColor = color; return this; }

    public PolygonOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }

    public PolygonOptions visible(boolean visible) { this.visible = visible; return this; }

    public PolygonOptions data(Object data) { this.data = data; return this; }

    public List<LatLng> getPoints() { return points; }
}

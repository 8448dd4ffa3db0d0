// Stand-in for android-maps-extensions' PolylineOptions (not on this host).
package com.androidmapsextensions;

import com.google.android.gms.maps.model.Cap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    float width = 10f;
    int color = 0xff000000;
    float zIndex;
    boolean visible = true;
    Cap startCap, endCap;
    int jointType;
    List<PatternItem> pattern;
    Object data;

    public PolylineOptions add(LatLng point) { points.add(point); return this; }

    public PolylineOptions add(LatLng... points) { for (LatLng p : points) this.points.add(p); return this; }

    public PolylineOptions addAll(Iterable<LatLng> points) { for (LatLng p : points) this.points.add(p); return this; }

    public PolylineOptions width(float width) { this.width = width; return this; }

    public PolylineOptions color(int color) { this.color = color; return this; }

    public PolylineOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }

    public PolylineOptions visible(boolean visible) { this.visible = visible; return this; }

    public PolylineOptions startCap(Cap cap) { startCap = cap; return this; }

    public PolylineOptions endCap(Cap cap) { endCap = cap; return this; }

    public PolylineOptions jointType(int jointType) { this.jointType = jointType; return this; }

    public PolylineOptions pattern(List<PatternItem> pattern) { this.pattern = pattern; return this; }

    public PolylineOptions data(Object data) { this.data = data; return this; }

    public List<LatLng> getPoints() { return points; }
}

// Stand-in for android-maps-extensions' Polyline (not on this host): a line the stand-in map keeps.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private final GoogleMap map;
    private final PolylineOptions o;

    /**
     * Shares the caller's options, so edits on either side, setPoints included, show in the other,
     * unlike the SDK.
     */
    Polyline(GoogleMap map, PolylineOptions options) {
        this.map = map;
        this.o = options;
    }

    public List<LatLng> getPoints() { return new ArrayList<>(o.points); }

    public void setPoints(List<LatLng> points) { o.points.clear(); o.points.addAll(points); }

    public int getColor() { return o.color; }

    public void setColor(int color) { o.color = color; }

    public void setZIndex(float zIndex) { o.zIndex = zIndex; }

    public void setVisible(boolean visible) { o.visible = visible; }

    @SuppressWarnings("unchecked")
    public <T> T getData() { return (T) o.data; }

    public void setData(Object data) { o.data = data; }

    public void remove() { map.polylines.remove(this); }
}

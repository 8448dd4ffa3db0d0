// Stand-in for android-maps-extensions' Polygon (not on this host): an area the stand-in map keeps.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Polygon {
    private final GoogleMap map;
    private final PolygonOptions o;

    /**
     * Shares the caller's options, so later edits to them change this polygon, unlike the SDK.
     */
    Polygon(GoogleMap map, PolygonOptions options) {
        this.map = map;
        this.o = options;
    }

    public List<LatLng> getPoints() { return new ArrayList<>(o.points); }

    public int getFillColor() { return o.fillColor; }

    public int getStrokeColor() { return o.strokeColor; }

    public void setVisible(boolean visible) { o.visible = visible; }

    @SuppressWarnings("unchecked")
    public <T> T getData() { return (T) o.data; }

    public void setData(Object data) { o.data = data; }

    public void remove() { map.polygons.remove(this); }
}

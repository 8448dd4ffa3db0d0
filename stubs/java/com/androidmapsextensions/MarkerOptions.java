// Stand-in for android-maps-extensions' MarkerOptions (not on this host).
package com.androidmapsextensions;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

public class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;
    String title;
    String snippet;
    float anchorU = 0.5f, anchorV = 1.0f;
    float rotation;
    float zIndex;
    boolean flat;
    boolean visible = true;
    int clusterGroup;
    Object data;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }

    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }

    public MarkerOptions title(String title) { this.title = title; return this; }

    public MarkerOptions snippet(String snippet) { this.snippet = snippet; return this; }

    public MarkerOptions anchor(float u, float v) { anchorU = u; anchorV = v; return this; }

    public MarkerOptions rotation(float rotation) { this.rotation = rotation; return this; }

    public MarkerOptions zIndex(float zIndex) { this.zIndex = zIndex; return this; }

    public MarkerOptions flat(boolean flat) { this.flat = flat; return this; }

    public MarkerOptions visible(boolean visible) { this.visible = visible; return this; }

    public MarkerOptions clusterGroup(int clusterGroup) { this.clusterGroup = clusterGroup; return this; }

    public MarkerOptions data(Object data) { this.data = data; return this; }

    public LatLng getPosition() { return position; }

    /** The options as they are now: the map keeps its own copy, as the SDK does, so later changes to these don't move the marker. */
    MarkerOptions copy() {
        return new MarkerOptions().position(position).icon(icon).title(title).snippet(snippet).anchor(anchorU, anchorV)
                .rotation(rotation).zIndex(zIndex).flat(flat).visible(visible).clusterGroup(clusterGroup).data(data);
    }
}

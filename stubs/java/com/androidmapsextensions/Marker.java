// Stand-in for android-maps-extensions' Marker (not on this host): a marker the stand-in map keeps.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Marker is a class here whose constructor is package-private; in android-maps-extensions, Marker
 * is an interface.
 */
public class Marker {
    private final GoogleMap map;
    private final MarkerOptions o;
    private final List<Marker> clustered;

    Marker(GoogleMap map, MarkerOptions options, List<Marker> clustered) {
        this.map = map;
        this.o = options;
        this.clustered = clustered;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData() { return (T) o.data; }

    public void setData(Object data) { o.data = data; }

    public LatLng getPosition() { return o.position; }

    public void setPosition(LatLng position) { o.position = position; }

    public void setIcon(BitmapDescriptor icon) { o.icon = icon; }

    public BitmapDescriptor getIcon() { return o.icon; }

    public String getTitle() { return o.title; }

    public void setTitle(String title) { o.title = title; }

    public String getSnippet() { return o.snippet; }

    public void setVisible(boolean visible) { o.visible = visible; }

    public void setRotation(float rotation) { o.rotation = rotation; }

    public float getRotation() { return o.rotation; }

    public void setZIndex(float zIndex) { o.zIndex = zIndex; }

    public int getClusterGroup() { return o.clusterGroup; }

    /** True for a marker that stands for several markers of one cluster group (see GoogleMap.displayedMarkers). */
    public boolean isCluster() { return clustered != null; }

    MarkerOptions options() { return o; }

    public void remove() { map.markers.remove(this); }
}

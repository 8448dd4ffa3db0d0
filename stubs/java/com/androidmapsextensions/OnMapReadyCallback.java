// Stand-in for android-maps-extensions' OnMapReadyCallback (not on this host).
package com.androidmapsextensions;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}

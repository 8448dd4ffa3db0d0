// Stand-in for play-services-maps' OnMapsSdkInitializedCallback (not on this host).
package com.google.android.gms.maps;

public interface OnMapsSdkInitializedCallback {
    void onMapsSdkInitialized(MapsInitializer.Renderer renderer);
}
